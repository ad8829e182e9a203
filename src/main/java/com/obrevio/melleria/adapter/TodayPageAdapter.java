/*
 * Gives a ViewPager a single TodaySubFragment page. Each fragment that is created is stored in a
 * map keyed by its position string, and the key also goes into a list, so refresh and
 * getismultievent can reach the live pages. getItem adds these entries and destroyItem removes
 * them.
 */
package com.obrevio.melleria.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.fragment.TodaySubFragment;
import com.obrevio.melleria.impletems.RefreshAllFragment;

import java.util.ArrayList;
import java.util.TreeMap;

public class TodayPageAdapter extends FragmentStatePagerAdapter {

	private TreeMap<String, Fragment> fragments=new TreeMap<>();
	private ArrayList<String> fragmebtkey=new ArrayList<>();

	private RefreshAllFragment refeshall;

	public TodayPageAdapter(FragmentManager fm,RefreshAllFragment refeshall) {
		super(fm);
		this.refeshall=refeshall;
	}
	
	public void refresh(){
		// Calls refreshfragment on every fragment that is currently stored.
		for (int i=0;i<fragmebtkey.size();i++){
			TodaySubFragment temp= (TodaySubFragment) fragments.get(fragmebtkey.get(i));
			temp.refreshfragment();
		}
	}

	/**
	 * Each loop pass overwrites the result, so the flag of the last stored fragment is returned.
	 * With no fragments stored, the result is false.
	 */
	public boolean getismultievent(){
		boolean ismultievent=false;
		for (int i=0;i<fragmebtkey.size();i++){
			TodaySubFragment temp= (TodaySubFragment) fragments.get(fragmebtkey.get(i));
			ismultievent=temp.ismultievent;
		}
		return ismultievent;
	}

	@Override
	public Fragment getItem(int position) {
		// The key is the position as text, so position 0 is stored under "0".
		TodaySubFragment f = TodaySubFragment.getInstance(null, position,refeshall);
		fragments.put(""+position, f);
		fragmebtkey.add(""+position);
		return f;
	}

	@Override
	public int getCount() {
		return 1;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(""+position);
		// The argument is a String, so this calls remove(Object) and drops the first matching key,
		// not the element at an index.
		fragmebtkey.remove(""+position);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}
	@Override
	public Parcelable saveState() {
		// Returning null means the adapter saves no fragment states when the pager saves its
		// state.
		return null;
	}


}
