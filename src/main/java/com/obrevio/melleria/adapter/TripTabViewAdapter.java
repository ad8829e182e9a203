/*
 * Supplies one trip-list fragment per tab title to a ViewPager, using the large-layout fragment on
 * a pad when island is set. Each created fragment is recorded by position string in both a TreeMap
 * and a key list; getItem fills them and destroyItem empties them. refresh and the two getters
 * therefore see only the pages the pager has created and not yet destroyed.
 */
package com.obrevio.melleria.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.fragment.TripItemFragment;
import com.obrevio.melleria.large.fragment.LargeTripItemFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class TripTabViewAdapter extends FragmentStatePagerAdapter {
    private String[] titleList;
    /**
     * Keys are strings, so the map orders them as text: "10" sorts before "2".
     */
    private TreeMap<String, Fragment> fragments;
    private ArrayList<String> fragmentkeys;
    private boolean island;
    private boolean isTabulateData;

    public TripTabViewAdapter(FragmentManager fm, String[] titleList, boolean island, boolean isTabulateData) {
        super(fm);
        fragments = new TreeMap<>();
        fragmentkeys = new ArrayList<>();
        this.titleList = titleList;
        this.island = island;
        this.isTabulateData = isTabulateData;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (MyApplication.ispad && island){
            fragment = LargeTripItemFragment.getInstance(position, isTabulateData);
        }else {
            fragment = TripItemFragment.getInstance(position);
        }
        fragments.put(position+"", fragment);
        fragmentkeys.add(position+"");
        return fragment;
    }


    public void refresh(){
        for(Map.Entry<String, Fragment> entry: fragments.entrySet())
        {
            Fragment fragment = entry.getValue();
            // Only large-layout fragments are refreshed; plain trip fragments are skipped.
            if (fragment instanceof LargeTripItemFragment){
                ((LargeTripItemFragment)fragment).refresh();
            }

        }
    }


    @Override
    public Parcelable saveState() {
        // Returning null means no page state is saved through the adapter, so pages are rebuilt by
        // getItem rather than restored.
        return null;
    }

    @Override
    public int getCount() {
        return titleList.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position+"");
        // Passing a String calls remove(Object), which deletes the first equal entry rather than
        // an index.
        fragmentkeys.remove(position+"");
    }

    public TreeMap<String, Fragment> getfragement(){
        return fragments;
    }

    public ArrayList<String> getFragmentkeys(){
        return fragmentkeys;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}
