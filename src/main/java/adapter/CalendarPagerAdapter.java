/*
 * Feeds a ViewPager with 12000 week pages, each a WeekFragment2 built in getItem with its position
 * and a pixel width passed as the "position" and "realwidth" arguments. Created pages are recorded
 * under their position string in fragments and fragmentKeys, and destroyItem drops them again, so
 * the two collections list the pages the pager currently holds. refreshAll and setRealWidth walk
 * that list to reach live pages, and setRealWidth also changes the width that later getItem calls
 * hand out.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import listeners.RefreshListener;
import listeners.Refreshable;
import app.ui2.WeekFragment2;
import app.calendar.view.HourLabelView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Hands out WeekFragment2 pages and tracks the ones still alive, so refreshAll and setRealWidth can
 * reach them.
 */
public final class CalendarPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keys are decimal position strings such as "42"; the loops never rely on the map's string
     * sort order, they go through fragmentKeys.
     */
    public final TreeMap<String, Fragment> fragments = new TreeMap<String, Fragment>();
    /**
     * Read by index up to fragments.size(), so both collections must hold the same keys for the
     * loops to stay in range.
     */
    public final ArrayList<String> fragmentKeys=new ArrayList<String>();
    public int screenWidth;
    public final Refreshable listener;
    public final RefreshListener dataSource;

    public CalendarPagerAdapter(FragmentActivity activity, FragmentManager fm, Refreshable listener, RefreshListener source) {
        super(fm);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Starting width in pixels; setRealWidth replaces it once a nonzero, different width is
        // reported.
        screenWidth = wm.getDefaultDisplay().getWidth();
        this.listener = listener;
        dataSource = source;
    }

    // Creates the week page for the given position and keeps track of it
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new WeekFragment2(listener, dataSource);
        Bundle args = new Bundle();
        args.putInt("position", position);
        int viewWidth = screenWidth;
        args.putInt("realwidth", viewWidth);
        fragment.setArguments(args);
        fragments.put(position + "", fragment);
        fragmentKeys.add(position + "");
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    // Intentionally does nothing
    @Override
    public Parcelable saveState() {
        return null;
    }

    // Number of pages
    @Override
    public int getCount() {
        return 12000;
    }

    /**
     * Each tracked entry is cast to WeekFragment2, which holds because getItem only creates that
     * type.
     */
    public void refreshAll() {
        for (int i = 0; i < fragments.size(); i++) {
            WeekFragment2 f = (WeekFragment2) fragments.get(fragmentKeys.get(i));
            f.refresh();
        }
    }

    // Forgets the page that is being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove("" + position);
        // The argument is a String, so this is remove(Object): it drops the first equal key, not
        // the element at index position.
        fragmentKeys.remove("" + position);
    }

    public void setRealWidth(int width) {
        // A width of 0, or the width already in use, leaves everything as it is.
        if(width!=0) {
            if (screenWidth != width) {

                screenWidth = width;

                // Every live page gets the new width, a recomputed day column width and a rebuilt
                // hour label column before it refreshes.
                for (int i = 0; i < fragments.size(); i++) {
                    WeekFragment2 fragment = (WeekFragment2) fragments.get(fragmentKeys.get(i));
                    fragment.realWidth = screenWidth;
                    if (fragment.realWidth != 0) {
                        // Example: width 1080 and timeColumnWidth 120 give dayColumnWidth 960. The
                        // hour labels then span 960 plus 33 dp.
                        fragment.dayColumnWidth = fragment.realWidth - fragment.timeColumnWidth;
                    } else {
                        WindowManager wmManager = (WindowManager) fragment.activity.getSystemService(Context.WINDOW_SERVICE);
                        fragment.dayColumnWidth = wmManager.getDefaultDisplay().getWidth() - fragment.timeColumnWidth;
                    }
                    if (fragment.realWidth != 0) {
                        fragment.dayColumnWidth = fragment.realWidth - fragment.timeColumnWidth;
                    } else {
                        WindowManager wmManager = (WindowManager) fragment.activity.getSystemService(Context.WINDOW_SERVICE);
                        fragment.dayColumnWidth = wmManager.getDefaultDisplay().getWidth() - fragment.timeColumnWidth;
                    }

                    HourLabelView hls = new HourLabelView(fragment.activity, fragment.gridHourHeight,
                            fragment.timeColumnWidth, fragment.lineWidth / 2, fragment.dayColumnWidth + WeekFragment2.dpToPx(fragment.activity, 33), fragment.gridRowCount, WeekFragment2.dpToPx(fragment.activity, 10), 1 * fragment.lineWidth);
                    hls.setX(0);
                    hls.setY(0);
                    // Walking the children from the end keeps the indices still to be checked
                    // valid while old HourLabelViews are removed.
                    for (int c = fragment.notAllDayLayout.getChildCount() - 1; c >= 0; c--) {
                        if (fragment.notAllDayLayout.getChildAt(c) instanceof HourLabelView) {
                            fragment.notAllDayLayout.removeViewAt(c);
                        }
                    }
                    fragment.notAllDayLayout.addView(hls);
                    // After addView the label view has layout params from the layout, so this
                    // object can be resized; the same object is then set on eventFrame, so both
                    // views share one size.
                    ViewGroup.LayoutParams param2 = hls.getLayoutParams();
                    param2.width = fragment.dayColumnWidth + WeekFragment2.dpToPx(fragment.activity, 33);
                    // Example: gridHourHeight 60 and gridRowCount 24 give a height of 1440 px.
                    param2.height = fragment.gridHourHeight * fragment.gridRowCount;

                    hls.setLayoutParams(param2);
                    fragment.eventFrame.setLayoutParams(param2);
                    // Old event views are cleared, then the labels and the event frame are brought
                    // forward, eventFrame last so it ends up on top, before refresh runs.
                    fragment.eventFrame.removeAllViews();
                    fragment.notAllDayLayout.bringToFront();
                    fragment.eventFrame.bringToFront();

                    fragment.refresh();
                }
            }
        }
    }
}
