/*
 * Supplies pages to a pager in one of three modes and keeps its own record of every fragment it
 * has handed out. getItem builds a fragment, stores it in fragmentMap under the position written
 * as a string, and appends that key to fragmentKeys. destroyItem removes both entries again.
 * updateFragments walks fragmentKeys and makes each recorded fragment reload its data. It then
 * copies that data, theme colors, text sizes and an attendee list into the fragment's TodayAdapter
 * and redraws it. Its cast means every recorded fragment must be a TodayFragment2, which holds in
 * mode 2.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventBundle;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ThemeUtils;

import app.ui.StringUtils;
import app.ui2.MonthViewFragment;
import app.ui2.RecipeListFragment;
import app.ui2.TodayFragment2;
import listeners.RefreshListener2;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Pager adapter with three modes chosen by the constructor: 0 shows a MonthViewFragment per
 * position, 1 shows a RecipeListFragment per title, and 2 shows a TodayFragment2 per day. The
 * runtime type of data depends on mode, and getItem, getCount and getPageTitle cast it without
 * checking.
 */
public final class FragmentTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Set once by whichever constructor ran: 0 for the String user id, 1 for the String[] titles,
     * 2 for the RefreshListener2.
     */
    public final int mode;
    /**
     * Holds a String user id in mode 0, a String[] of titles in mode 1, or a RefreshListener2 in
     * mode 2; each reader casts it to the type of the current mode.
     */
    public Object data;
    /**
     * Keys are positions written as decimal strings, for example "3" for position 3. A TreeMap
     * orders them as text, so "10" sorts before "2".
     */
    public final TreeMap fragmentMap;
    /**
     * Keys in the order getItem produced them; updateFragments iterates this list rather than the
     * map.
     */
    public final ArrayList fragmentKeys;

    /**
     * Mode 0: each MonthViewFragment receives this id as its "showuserid" argument.
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, String userid) {
        super(fragmentManager);
        this.fragmentMap = new TreeMap();
        this.fragmentKeys = new ArrayList();
        this.mode = 0;
        this.data = userid;
    }

    /**
     * Mode 2: data is the listener handed to each TodayFragment2.
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, RefreshListener2 refreshListener) {
        super(fragmentManager);
        this.fragmentMap = new TreeMap();
        this.fragmentKeys = new ArrayList();
        this.mode = 2;
        this.data = refreshListener;
    }

    /**
     * Both branches act the same: the superclass releases the page, then its record is dropped so
     * updateFragments no longer reaches a destroyed fragment.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        switch (this.mode) {
            case 0:
                super.destroyItem(container, position, object);
                // "" + position yields the same key that getItem stored, so the lookup matches.
                this.fragmentMap.remove("" + position);
                // The argument is a String, so ArrayList.remove(Object) runs and deletes the first
                // equal key, not the element at index position.
                this.fragmentKeys.remove("" + position);
                return;
            default:
                super.destroyItem(container, position, object);
                this.fragmentMap.remove("" + position);
                this.fragmentKeys.remove("" + position);
                return;
        }
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                // Mode 0 reports a fixed 12000 pages; each MonthViewFragment gets its position
                // unchanged as an argument.
                return 12000;
            case 1:
                // Mode 1 has one page per title, so a three-element array gives three pages.
                return ((String[]) this.data).length;
            default:
                // Today and the next six days, one page per day tab of TodayFragment.
                return 7;
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (this.mode) {
            case 1:
                // Only mode 1 has tab titles, taken from the same array that sets the count.
                return ((String[]) this.data)[position];
            default:
                return null;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        switch (this.mode) {
            case 0:
                return super.isViewFromObject(view, object);
            default:
                return super.isViewFromObject(view, object);
        }
    }

    /**
     * Overridden to do nothing in every mode, so the superclass's change notification never runs.
     * Existing pages receive new data through updateFragments, which refreshes each fragment's own
     * adapter instead.
     */
    @Override
    public final void notifyDataSetChanged() {
        switch (this.mode) {
            default:
                return;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.mode) {
            case 0:
                MonthViewFragment monthViewFragment = new MonthViewFragment();
                Bundle bundle = new Bundle();
                // In mode 0, data is the user id from the first constructor.
                bundle.putString("showuserid", (String) this.data);
                bundle.putInt("position", position);
                monthViewFragment.setArguments(bundle);
                // put replaces any fragment already stored under this position.
                this.fragmentMap.put("" + position, monthViewFragment);
                this.fragmentKeys.add("" + position);
                return monthViewFragment;
            case 1:
                RecipeListFragment recipeListFragment = new RecipeListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", position);
                recipeListFragment.setArguments(bundle1);
                this.fragmentMap.put("" + position, recipeListFragment);
                this.fragmentKeys.add("" + position);
                return recipeListFragment;
            default:
                // The position is the page's day offset from today; showuserid is left null.
                TodayFragment2 todayFragment2 = new TodayFragment2((RefreshListener2) this.data);
                Bundle bundle2 = new Bundle();
                bundle2.putString("showuserid", null);
                bundle2.putInt("position", position);
                todayFragment2.setArguments(bundle2);
                this.fragmentMap.put("" + position, todayFragment2);
                this.fragmentKeys.add("" + position);
                return todayFragment2;
        }
    }

    /**
     * Mode 1: the titles array supplies both the page count and each page title.
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, String[] events) {
        super(fragmentManager);
        this.fragmentMap = new TreeMap();
        this.fragmentKeys = new ArrayList();
        this.mode = 1;
        this.data = events;
    }

    /**
     * Returns the live map itself, so callers see later puts and removes.
     */
    public final TreeMap getFragments() {
        return this.fragmentMap;
    }

    public final void updateFragments() {
        for (int i = 0; i < this.fragmentKeys.size(); i++) {
            TodayFragment2 fragment = (TodayFragment2) this.fragmentMap.get(this.fragmentKeys.get(i));
            // loadData runs first, so the fields read below hold the values present after loading.
            fragment.loadData();
            TodayAdapter todayAdapter = fragment.adapter;
            // If the fragment has no adapter yet, its data is still reloaded, but nothing is
            // copied and noDataView keeps its visibility.
            if (todayAdapter != null) {
                ArrayList<EventBundle> rows = fragment.rows;
                ArrayList<UserSettings> users = fragment.members;
                UserSettings owner = fragment.circle;
                // The chained assignment sets the adapter's time zone and keeps it in a local for
                // the time formatter.
                TimeZone timeZone = todayAdapter.timeZone = fragment.timeZone;
                todayAdapter.items = rows;
                todayAdapter.members = users;
                todayAdapter.ownerUser = owner;
                // attendees, members and users are the same list object, not copies. Placeholders
                // appended below therefore also appear in the fragment's members.
                todayAdapter.attendees = users;
                todayAdapter.timeFormat.setTimeZone(timeZone);
                // memberIds is built before the trip placeholders are added, so it holds real
                // members only. attendeeIds, built afterwards, includes the placeholders.
                todayAdapter.memberIds = "";
                for (int index = 0; index < users.size(); index++) {
                    StringBuilder builder = new StringBuilder().append(todayAdapter.memberIds);
                    todayAdapter.memberIds = StringUtils.appendUser(users.get(index), builder, " ");
                }
                boolean backtheme = MyApplication.backtheme;
                Context context = todayAdapter.activity;
                if (backtheme) {
                    context.getResources().getColor(R.color.blackthemecard);
                    todayAdapter.secondaryTextColor = context.getResources().getColor(R.color.blackgraytext);
                    todayAdapter.privacyIcon = context.getResources().getDrawable(2131231589);
                    todayAdapter.userNameColor = context.getResources().getColor(R.color.usercolorblack);
                    todayAdapter.hintColor = context.getResources().getColor(R.color.blackgraytext);
                    todayAdapter.primaryTextColor = context.getResources().getColor(R.color.blackthemetextcolor);
                    todayAdapter.lineColor = context.getResources().getColor(R.color.blackline_color);
                    // Alpha 120 of 255 makes the shade a little under half opaque: dark gray (64,
                    // 64, 64) here, and light gray (229, 229, 229) in the light theme.
                    todayAdapter.shadeColor = Color.argb(120, 64, 64, 64);
                } else {
                    context.getResources().getColor(R.color.white);
                    todayAdapter.hintColor = context.getResources().getColor(R.color.circle_gray);
                    todayAdapter.primaryTextColor = context.getResources().getColor(R.color.circle_black);
                    todayAdapter.lineColor = context.getResources().getColor(R.color.line_color);
                    todayAdapter.secondaryTextColor = context.getResources().getColor(R.color.tasks_gray);
                    todayAdapter.privacyIcon = context.getResources().getDrawable(2131231586);
                    todayAdapter.userNameColor = context.getResources().getColor(R.color.usercolor);
                    todayAdapter.shadeColor = Color.argb(120, 229, 229, 229);
                }
                todayAdapter.applyTheme();
                todayAdapter.cardBackgroundColor = ThemeUtils.getCardBackgroundColor(context);
                todayAdapter.cardBgRes = 2131231424;
                // Setting 2 makes every size two larger; for example the title becomes 17 instead
                // of 15.
                if (MyApplication.DisplayTextSize == 2) {
                    todayAdapter.smallTextSize = 14;
                    todayAdapter.subTextSize = 15;
                    todayAdapter.titleTextSize = 17;
                    todayAdapter.bodyTextSize = 16;
                    todayAdapter.noteTextSize = 18;
                    todayAdapter.headerTextSize = 20;
                } else {
                    todayAdapter.smallTextSize = 12;
                    todayAdapter.subTextSize = 13;
                    todayAdapter.titleTextSize = 15;
                    todayAdapter.bodyTextSize = 14;
                    todayAdapter.noteTextSize = 16;
                    todayAdapter.headerTextSize = 18;
                }
                // trip participants that are not circle members are listed as removed users
                for (EventBundle item : rows) {
                    ArrayList<CalendarItem> events = item.events;
                    if (events != null) {
                        for (CalendarItem event : events) {
                            if (event.isIstrip()) {
                                String whichPeople = event.getFc_whichPeople();
                                if (whichPeople != null && !whichPeople.equals("")) {
                                    // The id list is space-separated, so "a b" yields the ids "a"
                                    // and "b".
                                    String[] ids = whichPeople.split(" ");
                                    for (int index = 0; index < ids.length; index++) {
                                        int userIndex = 0;
                                        boolean missing;
                                        // A linear search over users; missing becomes true only
                                        // after every user has been compared without a match.
                                        while (true) {
                                            if (userIndex >= users.size()) {
                                                missing = true;
                                                break;
                                            }
                                            if (ids[index].equals(users.get(userIndex).getUserID())) {
                                                missing = false;
                                                break;
                                            }
                                            userIndex++;
                                        }
                                        if (missing) {
                                            String userId = ids[index];
                                            String userName = !userId.endsWith(".com") && userId.length() == 36
                                                    ? context.getString(R.string.no_email_show) : userId;
                                            UserSettings removedUser = new UserSettings();
                                            removedUser.setUserID(userId);
                                            removedUser.setUserName(userName);
                                            // Color 18 and the removed flag mark the entry as a
                                            // placeholder rather than a circle member.
                                            removedUser.setSetedshowcolor(18);
                                            removedUser.setRemovb(true);
                                            // attendees is the same list as users, so the search
                                            // above also sees placeholders already added. An id
                                            // listed in two trips therefore gets only one
                                            // placeholder.
                                            todayAdapter.attendees.add(removedUser);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Rebuilt from the attendee list after the placeholders are added, using the same
                // space-separated append as memberIds.
                todayAdapter.attendeeIds = "";
                for (int index = 0; index < todayAdapter.attendees.size(); index++) {
                    StringBuilder builder = new StringBuilder().append(todayAdapter.attendeeIds);
                    todayAdapter.attendeeIds = StringUtils.appendUser(todayAdapter.attendees.get(index), builder, " ");
                }
                // Called only after every field is assigned, so the redraw uses the new rows,
                // colors and sizes together.
                todayAdapter.notifyDataSetChanged();
                // The empty view shows only when there are
                // no rows.
                if (fragment.rows.size() == 0) {
                    fragment.noDataView.setVisibility(View.VISIBLE);
                } else {
                    fragment.noDataView.setVisibility(View.GONE);
                }
            }
        }
    }
}
