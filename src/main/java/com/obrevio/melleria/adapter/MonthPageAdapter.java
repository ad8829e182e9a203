/*
 * A FragmentStatePagerAdapter for a month pager with a fixed 12000 pages, where each page is a
 * MonthSubFragment created for its position and the user id being shown. getItem records every
 * page it creates in a map keyed by the position string, and destroyItem removes it again.
 * setchangefirstday and setshowwho store the new user id, push the new data to each recorded page
 * and make it refresh, so the visible pages update without being rebuilt. Pages created later are
 * built with the stored id.
 */
package com.obrevio.melleria.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.fragment.MonthSubFragment;

import java.util.ArrayList;
import java.util.TreeMap;

public class MonthPageAdapter  extends FragmentStatePagerAdapter {

    /**
     * Live pages keyed by their position as a string; a TreeMap of strings sorts them as text, so
     * "10" comes before "9".
     */
    private TreeMap<String,Fragment> fragments= new TreeMap<>();
    private String showuserid;

    /**
     * Keys in the order the pages were created; the update methods walk this list to reach each
     * live page.
     */
    private  ArrayList<String> fragmebtkey=new ArrayList<>();

    public MonthPageAdapter(FragmentManager fm, String ShowWhoid) {
        super(fm);
        this.showuserid=ShowWhoid;
    }

    public TreeMap<String,Fragment> getfragement(){
        return  fragments;
    };

    /**
     * Each recorded page receives the user list, the current user record and the new shown id,
     * then refreshes. The cast holds because getItem stores only MonthSubFragment instances.
     */
    public void setchangefirstday(ArrayList<UserDao> userDaos, UserDao currentdao, String currentuser){
        this.showuserid=currentuser;
        for (int i = 0; i < fragmebtkey.size(); i++) {
            MonthSubFragment fragment= (MonthSubFragment) fragments.get(fragmebtkey.get(i));
            fragment.setdata(userDaos,currentdao,showuserid);
            fragment.refresh();
        }

    }

    /**
     * Changes only which user the live pages show and refreshes each one.
     */
    public void setshowwho(String userid){
        this.showuserid=userid;
        for (int i = 0; i < fragmebtkey.size(); i++) {
            MonthSubFragment fragment= (MonthSubFragment) fragments.get(fragmebtkey.get(i));
            fragment.setshowwho(showuserid);
            fragment.refresh();
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The string argument matches the map key and removes that key from the list.
        fragments.remove(""+position);
        fragmebtkey.remove(""+position);
    }

    @Override
    public int getCount() {
        // 500 * 24 gives 12000 pages.
        return 500*24;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager produces no saved state of its own.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // The page is built with whatever id is current, so pages created after setshowwho start
        // with the new user.
        Fragment fragment = MonthSubFragment.getInstance(showuserid,position);

        fragments.put(""+position,fragment);
        fragmebtkey.add(""+position);
        return  fragment;
    }
}
