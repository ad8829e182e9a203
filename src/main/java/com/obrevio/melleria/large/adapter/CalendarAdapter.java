/*
 * Pages through a calendar of 12000 positions, creating one LargeCalendarSubFragment per page from
 * the current user id and the page position. Each created page is recorded in a map keyed by its
 * position as text and in a list of those keys. It is removed from both when the pager destroys
 * it, so the setter methods can push new settings to every page still alive.
 */
package com.obrevio.melleria.large.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.large.fragment.LargeCalendarSubFragment;

import java.util.ArrayList;
import java.util.TreeMap;

public class CalendarAdapter extends FragmentStatePagerAdapter {
    private String showuserid;
    /**
     * Keys are positions as strings, so map order is textual ("10" before "9"); getfragement hands
     * out this map itself, not a copy.
     */
    private TreeMap<String, Fragment> fragments=new TreeMap<>();
    /**
     * Keys of live pages in creation order; the update loops walk this list and cast each mapped
     * page to LargeCalendarSubFragment.
     */
    private ArrayList<String> fragmebtkey=new ArrayList<>();
    private SetFragmentInterface fragmentInterface;

    public CalendarAdapter(FragmentManager fm, String showuserid, SetFragmentInterface fragmentInterface) {
        super(fm);
        this.showuserid=showuserid;
        this.fragmentInterface = fragmentInterface;
    }

    public TreeMap<String, Fragment> getfragement(){
        return fragments;
    }

    /**
     * The new user id is kept for pages created later, while each live page gets the lists and
     * user id and then a changefirstday call.
     */
    public void setchangefirstday( ArrayList<UserDao> userlists, UserDao userdao, String userid ){
        showuserid = userid;
        for (int i = 0; i < fragmebtkey.size(); i++) {
            LargeCalendarSubFragment fragment = (LargeCalendarSubFragment) fragments.get(fragmebtkey.get(i));
            fragment.setdata(userlists,userdao, showuserid);
            fragment.changefirstday();

        }
    }

    public void setchangeconfigure(){
        for (int i = 0; i < fragmebtkey.size(); i++) {
            LargeCalendarSubFragment fragment = (LargeCalendarSubFragment) fragments.get(fragmebtkey.get(i));
            fragment.setchangeconfigurewidth();

        }
    }

    /**
     * Stores the id for future pages and makes every live page switch to it and refresh.
     */
    public void setshowwho(String showwho){
        showuserid = showwho;
        for (int i = 0; i < fragmebtkey.size(); i++) {
            LargeCalendarSubFragment fragment = (LargeCalendarSubFragment) fragments.get(fragmebtkey.get(i));
            fragment.setshowwho(showuserid);
            fragment.refresh();

        }
    }


    @Override
    public Fragment getItem(int position) {
        LargeCalendarSubFragment fragment=LargeCalendarSubFragment.getInstance(showuserid,position, fragmentInterface);
        fragments.put(position+"",fragment);
        // If the pager asks for the same position again before destroying it, the key is added
        // twice and the map keeps only the newer fragment.
        fragmebtkey.add(position+"");
        return fragment;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position+"");
        // A String argument selects ArrayList.remove(Object), so this removes the first matching
        // key by value, not the entry at index position.
        fragmebtkey.remove(position+"");

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public int getCount() {
        // Fixed page count; positions run from 0 to 11999.
        return 12000;
    }

    @Override
    public Parcelable saveState() {
        // Returning null drops the saved fragment states that FragmentStatePagerAdapter would
        // otherwise restore.
        return null;
    }
}
