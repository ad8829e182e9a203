/*
 * Pages through a fragment list supplied by setFragments, with position n showing
 * fragments.get(n). setFragments must be called before the pager asks for its count, because
 * getCount reads the list directly. destroyItem and instantiateItem only delegate to
 * FragmentPagerAdapter.
 */
package com.obrevio.melleria.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ChartViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference and public, so other code can change the list that the pager reads.
     */
    public List<Fragment> fragments;


    public ChartViewPagerAdapter( FragmentManager fm) {
        super(fm);
    }
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
    @Override
    public Fragment getItem(int position) {
        // Positions index the list directly and must stay below its size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 销毁原先位置上的fragment
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        super.destroyItem(container, position, object);
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
