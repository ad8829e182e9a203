/*
 * Feeds a ViewPager of 12000 week pages, each a WeekSubFragment created for the currently shown
 * user id. Created fragments are recorded by position string in a map and a key list until they
 * are destroyed. The three setters walk those keys to push a new user, new data or a width change
 * into every live page. showuserid is also stored so that pages created later start with the
 * latest id.
 */
package com.obrevio.melleria.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.fragment.WeekSubFragment;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.SetFragmentInterface;

import java.util.ArrayList;
import java.util.TreeMap;

public class WeekPageAdapter extends FragmentStatePagerAdapter {

    private SetFragmentInterface fragmentInterface;
    private TreeMap<String, Fragment> fragments;
    private ArrayList<String> fragmebtkey;
    private LongClickInterface longClickInterface;
    private String showuserid;

    public WeekPageAdapter(FragmentManager fm, String id, SetFragmentInterface fragmentInterface,LongClickInterface longClickInterface) {
        super(fm);
        this.fragments = new TreeMap<>();
        this.fragmebtkey = new ArrayList<>();
        this.showuserid = id;
        this.fragmentInterface = fragmentInterface;
        this.longClickInterface = longClickInterface;
    }

    public void setchangefirstday(ArrayList<UserDao> shareusers, UserDao userDao, String showwho){
        showuserid = showwho;
        for (int i = 0; i < fragmebtkey.size(); i++) {
            // The cast holds because getItem only ever creates WeekSubFragment instances.
            WeekSubFragment weekSubFragment = (WeekSubFragment) fragments.get(fragmebtkey.get(i));
            weekSubFragment.setshowwho(showwho);
            weekSubFragment.setdata(userDao, shareusers, showuserid);
            weekSubFragment.refresh();
        }
    }

    public void setchangeconfigure(){
        for (int i = 0; i < fragmebtkey.size(); i++) {
            WeekSubFragment weekSubFragment = (WeekSubFragment) fragments.get(fragmebtkey.get(i));
            weekSubFragment.setchangeconfigurewidth();

        }
    }

    public void setshowwho(String id){
        // Kept so that pages created after this call also get the new id.
        showuserid = id;

        for (int i = 0; i < fragmebtkey.size(); i++) {
            WeekSubFragment weekSubFragment = (WeekSubFragment) fragments.get(fragmebtkey.get(i));
            weekSubFragment.setshowwho(id);
            weekSubFragment.refresh();

        }

    }


    @Override
    public Fragment getItem(int position) {
        WeekSubFragment fragment = WeekSubFragment.getInstance(showuserid, position, fragmentInterface, longClickInterface);
        fragments.put(position+"", fragment);
        fragmebtkey.add(position+"");
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position+"");
        // Passing a String deletes the first equal key rather than an index.
        fragmebtkey.remove(position+"");
    }

    @Override
    public Parcelable saveState() {
        // With null returned, no fragment state is saved through the adapter.
        return null;
    }

    @Override
    public int getCount() {
        // 24 * 50 * 10 gives 12000 pages.
        return 24*50*10;
    }
}
