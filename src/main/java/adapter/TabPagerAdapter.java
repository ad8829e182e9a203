/*
 * Pages one ExportFragment per title, passing each its position and the private-event flag as
 * arguments. A map from the position, written as a string, to the live fragment lets callers reach
 * a page. Entries are added in getItem or instantiateItem and removed in destroyItem.
 */
package adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui2.ExportFragment;

import java.util.ArrayList;
import java.util.TreeMap;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    // Fragment管理
    public final TreeMap<String,Fragment> fragments= new TreeMap<String, Fragment>();
    /**
     * Holds the same position strings as the map's keys, in the order they were added.
     */
    public final ArrayList<String> fragmentTags=new ArrayList<String>();

    public final String[] titles;
    public final boolean privateEvent;



    public TabPagerAdapter(FragmentManager fm, String[] labels, boolean haveprivate) {
        super(fm);
        titles = labels;
        privateEvent=haveprivate;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Checks identity, not equality. A fragment restored from saved state arrives here without
        // getItem having run, so it is registered now; a fragment that getItem just made is
        // already in the map and is skipped.
        if (fragments.get("" + position) != item) {
            fragments.put("" + position, (Fragment) item);
            fragmentTags.add("" + position);
        }
        return item;
    }

    /**
     * 页面销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        //销毁对应位置的Fragment
        fragments.remove(""+position);
        // ArrayList.remove(Object) removes only the first string equal to the position.
        fragmentTags.remove(""+position);
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = new ExportFragment();
        Bundle args = new Bundle();
        // These are the argument keys the fragment receives; the same keys must be used when
        // reading them back.
        args.putInt("position", pos);
        args.putBoolean("haveprivateevent", privateEvent);
        fragment.setArguments(args);
        fragments.put(""+pos,fragment);
        fragmentTags.add(""+pos);
        return fragment;
    }
    /**
     * 判断2个对象是否是一样的 父类方法
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        //比较2个对象是否一样
        return super.isViewFromObject(view, object);
    }

}
