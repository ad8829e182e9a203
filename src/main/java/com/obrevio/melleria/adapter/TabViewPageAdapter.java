/*
 * Supplies one ExportFragment page per title and tracks the live fragments, so callers can reach
 * current pages through getfragement and getFragmentkeys. getItem and instantiateItem record a
 * fragment under its position as a string, and destroyItem drops that entry.
 */
package com.obrevio.melleria.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.fragment.ExportFragment;

import java.util.ArrayList;
import java.util.TreeMap;

public class TabViewPageAdapter extends FragmentStatePagerAdapter {
	private String[] titleList;
	private boolean haveprivateevent;
	/**
	 * String keys sort lexically, so "10" comes before "2" here.
	 */
	private TreeMap<String, Fragment> fragments = new TreeMap<String, Fragment>();
	private ArrayList<String> fragmentkeys = new ArrayList<String>();

	public TabViewPageAdapter(FragmentManager fm, String[] titleList, boolean havepriv) {
		super(fm);
		this.titleList = titleList;
		this.haveprivateevent = havepriv;
	}

	@Override
	public Fragment getItem(int position) {
		ExportFragment fragment = ExportFragment.getInstance(position, haveprivateevent);
		fragments.put("" + position, fragment);
		// A key is added each time; the key list can hold the same position more than once.
		fragmentkeys.add("" + position);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// When super.instantiateItem built the page through getItem, the stored fragment is the
		// same object and nothing is added again; a different object, such as one the superclass
		// already held, is recorded here.
		if (fragments.get("" + position) != item) {
			fragments.put("" + position, (Fragment) item);
			fragmentkeys.add("" + position);
		}
		return item;
	}

	@Override
	public int getCount() {
		return titleList.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove("" + position);
		// Removing a String from the list drops only its first occurrence.
		fragmentkeys.remove("" + position);
	}

	public TreeMap<String, Fragment> getfragement() {

		return fragments;
	}

	public ArrayList<String> getFragmentkeys() {
		return fragmentkeys;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return super.isViewFromObject(arg0, arg1);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList[position];
	}

}
