/*
 * Feeds a ViewPager2 from a fixed list of prebuilt fragments, returning the element at each
 * position and using the list size as the page count.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager适配器
 */
public final class TaskPagerAdapter extends FragmentStateAdapter {
    /**
     * Records which constructor ran: 0 for the activity form, 1 for the manager and lifecycle
     * form. getItemCount returns the list size either way.
     */
    public final int kind;
    public final List fragments;

    public TaskPagerAdapter(FragmentActivity activity, List fragments) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        this.kind = 0;
        this.fragments = fragments;
    }

    public TaskPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List fragments) {
        super(fragmentManager, lifecycle);
        this.kind = 1;
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // The raw list is cast on each request, so every element must be a Fragment.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        switch (kind) {
            case 0:
                return fragments.size();
            default:
                return fragments.size();
        }
    }
}
