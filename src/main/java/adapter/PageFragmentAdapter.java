/*
 * Supplies a two-page pager whose pages are both CategoryPagerFragment instances, told apart only
 * by the "position" argument, 0 or 1.
 */
package adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui2.CategoryPagerFragment;

public final class PageFragmentAdapter extends FragmentPagerAdapter {

    public PageFragmentAdapter(FragmentManager fm) {

        super(fm);

    }

    @Override

    public final int getCount() {

        return 2;//页卡数

    }


    @Override

    public final Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when the manager holds no fragment for the page
        // yet, so a new fragment is created each time it is called.
        Fragment fragment = new CategoryPagerFragment();

        Bundle args = new Bundle();

        args.putInt("position", position);

        fragment.setArguments(args);

        return fragment;

    }

    @Override

    public final void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);

    }

    @Override

    public final Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);

    }

}
