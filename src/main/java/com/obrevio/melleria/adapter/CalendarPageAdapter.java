/*
 * Pages a ViewPager through 12000 CalendarViewPageFragment instances, each built from its
 * position, the current showuertid and the shared SetFragmentInterface. getItem records each
 * created fragment under its position string and destroyItem removes it, so fragments and
 * fragmebtkey track the pages currently alive. setshowwho and setchangefirstday push new settings
 * to those live fragments, while pages created later pick up showuertid through getItem.
 */
package com.obrevio.melleria.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.fragment.CalendarViewPageFragment;
import com.obrevio.melleria.impletems.SetFragmentInterface;

import java.util.ArrayList;
import java.util.TreeMap;

public class CalendarPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Keys are position strings, so the TreeMap orders them as text ("10" before "2"); fragmebtkey
     * keeps creation order instead.
     */
    private TreeMap<String, Fragment> fragments = new TreeMap<>();
    private ArrayList<String> fragmebtkey = new ArrayList<>();
    private SetFragmentInterface fragmentInterface;
    private String showuertid;
    public CalendarPageAdapter(FragmentManager fm, String selectwho,SetFragmentInterface fragmentInterface) {
        super(fm);
        this.showuertid = selectwho;
        this.fragmentInterface = fragmentInterface;
    }

    public void setshowwho(String selectwho){
        this.showuertid = selectwho;
        for (int i = 0; i < fragmebtkey.size(); i++) {
            // The cast holds because getItem only ever stores CalendarViewPageFragment instances.
            CalendarViewPageFragment cvf = (CalendarViewPageFragment) fragments.get(fragmebtkey.get(i));
            cvf.setshowwho(selectwho);
            cvf.refresh();
        }
    }
    public void setchangefirstday(ArrayList<UserDao> userDaos,UserDao selectuser,String selectwho){
        this.showuertid = selectwho;
        for (int i = 0; i < fragmebtkey.size(); i++) {
            CalendarViewPageFragment cvf = (CalendarViewPageFragment) fragments.get(fragmebtkey.get(i));
            // On each fragment the calls run in this order: data and selected user, then the shown
            // user, then changefirstday.
            cvf.setdata(userDaos,selectuser);
            cvf.setshowwho(showuertid);
            cvf.changefirstday();
        }
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CalendarViewPageFragment(showuertid,position,fragmentInterface);
        fragments.put(""+position, fragment);
        fragments.put(""+position, fragment);
        fragmebtkey.add(""+position);
        return fragment;
    }
    @Override
    public int getCount() {
        return 12000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }




    @Override
    public void destroyItem(ViewGroup container, int position,Object object) {
        super.destroyItem(container, position, object);
            fragments.remove( ""+position);
            // ArrayList.remove(Object) drops the first key string equal to this position.
            fragmebtkey.remove(""+position);
    }


    public TreeMap<String, Fragment> getfragement(){
        return fragments;
    }
    @Override
    public Parcelable saveState() {
        // Returning null saves no fragment states for the pager to restore, so after a restore
        // pages are rebuilt through getItem.
        return null;
    }


}
