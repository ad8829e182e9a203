/*
 * Pages between exactly two fragments, each obtained from CategoryPagerFragment.getFragment with
 * the page position. destroyItem and instantiateItem only delegate to FragmentPagerAdapter, which
 * keeps each page's fragment attached in the FragmentManager.
 */
package com.obrevio.melleria.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrevio.melleria.fragment.CategoryPagerFragment;

public class CategoryViewPagerAdapter extends FragmentPagerAdapter {

    public CategoryViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return CategoryPagerFragment.getFragment(position);
    }

    @Override
    public int getCount() {
        // A fixed page count, so getItem is only asked for positions 0 and 1.
        return 2;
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
