/*
 * Creates one RecipeItemFragment per title as the pager asks for pages. It records each live
 * fragment under its position, as a string, in a map and a key list that callers read through the
 * two getters. destroyItem removes a page's entries when the pager drops it. saveState returns
 * null, so the adapter keeps no fragment state across restores.
 */
package com.obrevio.melleria.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.fragment.RecipeItemFragment;

import java.util.ArrayList;
import java.util.TreeMap;

public class RecipeTabViewAdapter extends FragmentStatePagerAdapter {
    /**
     * String keys sort as text, so "10" comes before "2" when iterating.
     */
    private TreeMap<String, Fragment> fragments = new TreeMap<String, Fragment>();
    private ArrayList<String> fragmentkeys = new ArrayList<String>();
    private String[] titleList;

    public RecipeTabViewAdapter(@NonNull FragmentManager fm, String[] titleList) {
        super(fm);
        this.titleList = titleList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment one = RecipeItemFragment.getInstance(position);
        fragments.put("" + position, one);
        // If getItem runs again for a position that was never destroyed, the key is listed twice,
        // and destroyItem removes only the first copy.
        fragmentkeys.add("" + position);
        return one;
    }

    @Override
    public int getCount() {
        return titleList.length;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragments.remove("" + position);
        fragmentkeys.remove("" + position);
    }

    public TreeMap<String, Fragment> getfragement() {
        return fragments;
    }

    public ArrayList<String> getFragmentkeys() {
        return fragmentkeys;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return super.isViewFromObject(view, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles also fix the page count, so position indexes straight into the array.
        return titleList[position];
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
