/*
 * Pages HengWeekItemFragment instances in a pager with a fixed page count, giving each one its
 * position, the current width and the two callback interfaces. Live fragments are tracked in a map
 * keyed by the position as a string, with a parallel key list; getItem fills both and destroyItem
 * trims them. The refresh methods walk that key list to push a data refresh or a new width to each
 * tracked fragment. The width starts as the default display width and changes only through
 * setwidth.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.fragment.HengWeekItemFragment;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.SetFragmentInterface;

import java.util.ArrayList;
import java.util.TreeMap;

public class HengWeekPageAdapter extends FragmentStatePagerAdapter {
	private SetFragmentInterface fragmentInterface;
	private LongClickInterface longClickInterface;
	private TreeMap<String, Fragment> fragments = new TreeMap<String, Fragment>();
	private ArrayList<String> fragmebtkey = new ArrayList<>();
	private int width;
	private int realwidth;


	public HengWeekPageAdapter(Context context, FragmentManager fm, SetFragmentInterface fragmentInterface, LongClickInterface longClickInterface) {
		super(fm);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		width = display.getWidth();
		this.fragmentInterface = fragmentInterface;
		this.longClickInterface=longClickInterface;
	}

	public void setwidth(int width) {
		// Zero and unchanged widths are ignored, so fragments are re-laid-out only when a real new
		// width arrives.
		if (width != 0 && this.width != width) {
			this.width = width;
			fragmentwidthrefresh();
		} 
	}
	public void fragmentrefresh(){
		for (int i = 0; i < fragments.size(); i++) {
			( (HengWeekItemFragment)fragments.get(fragmebtkey.get(i))).refresh();
		}
	}
	public void fragmentwidthrefresh(){
		for (int i = 0; i < fragments.size(); i++) {
			( (HengWeekItemFragment)fragments.get(fragmebtkey.get(i))).widthrefresh(width);
		}
	}
	@Override
	public Fragment getItem(int position) {
		HengWeekItemFragment fragment=HengWeekItemFragment.getInstance(position, width, fragmentInterface, longClickInterface);
		// Keys are strings, so the TreeMap orders them as text, putting "10" before "2".
		fragments.put(position+"", fragment);
		fragmebtkey.add(position+"");
		return fragment;
	}

	public TreeMap<String, Fragment> getfragement(){
		return fragments;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		
		fragments.remove(position+"");
		fragmebtkey.remove(position+"");
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}

	@Override
	public int getCount() {
		// The pager always reports 12000 pages, whatever the fragments hold.
		return 12000;
	}


	@Override
	public Parcelable saveState() {
		// Returning null means no fragment state is saved for this pager.
		return null;
	}

}
