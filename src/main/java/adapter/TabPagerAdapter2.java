/*
 * Supplies one pager page per title. On a tablet with useTabulate each page is a TabulateFragment
 * given its position and isTabulateData; otherwise it is a ChartFragment2 given its position. The
 * fragments map tracks each live page by its position string and is filled in getItem and
 * instantiateItem and cleared in destroyItem. refreshFragments goes through that map to reach the
 * pages currently held.
 */
package adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.activity.MyApplication;

import app.tasks.TabulateFragment;
import app.ui2.ChartFragment2;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class TabPagerAdapter2 extends FragmentStatePagerAdapter {
	/**
	 * Keys are position strings, so the TreeMap orders them as text, e.g. "10" before "2", and
	 * refreshFragments visits pages in that order.
	 */
	public final TreeMap<String, Fragment> fragments = new TreeMap<String, Fragment>();
	public final ArrayList<String> fragmentKey = new ArrayList<String>();
	public final String[] titles;
    public final boolean useTabulate;
	public final boolean isTabulateData;
	
	public TabPagerAdapter2(FragmentManager fm, String[] titles, boolean useTabulate, boolean isTabulateData) {
		super(fm);
		this.titles = titles;
		this.useTabulate = useTabulate;
		this.isTabulateData = isTabulateData;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		// ispad is read for each new page, so pages built later follow its value at that time.
		if (MyApplication.ispad && useTabulate) {
			f = new TabulateFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
            args.putBoolean("isTabulateData", this.isTabulateData);
            f.setArguments(args);
		} else {
			f = new ChartFragment2();
			Bundle args = new Bundle();
			args.putInt("position", position);
            f.setArguments(args);
		}
		fragments.put(position + "", f);
		fragmentKey.add(position + "");
		return f;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	public void refreshFragments() {
		for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
			Fragment value = entry.getValue();
			// Only TabulateFragment pages are refreshed; ChartFragment2 pages are skipped.
			if (value instanceof TabulateFragment) {
				((TabulateFragment) value).refresh();
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// The fragment manager can return a fragment restored from saved state without calling
		// getItem; the map is updated so refreshFragments reaches that instance.
		if (fragments.get(position + "") != item) {
			fragments.put(position + "", (Fragment) item);
			fragmentKey.add(position + "");
		}
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Dropping the entry keeps refreshFragments from calling a destroyed page; the list's
		// remove takes out one matching key.
		fragments.remove(position + "");
		fragmentKey.remove(position + "");
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}
}
