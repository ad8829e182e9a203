/*
 * Pages through weeks in a pager of 12000 positions, building one WeekFragment2 per requested
 * position. Live fragments are kept in fragments, keyed by the position as a string, and
 * fragmentKeys lists the same keys. setUserId and updatePages walk fragmentKeys to push a new
 * shown user, or a fully recomputed week state, into each live fragment and refresh it.
 * destroyItem removes the key from both collections, so later updates skip pages the pager has
 * released.
 */
package adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.StringUtils;
import app.ui2.WeekFragment2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import listeners.RefreshListener;
import listeners.Refreshable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TreeMap;

public final class WeekPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keys are decimal strings, so the map orders them as text ("10" before "9"); the update loops
     * walk fragmentKeys instead.
     */
    public final TreeMap<String, Fragment> fragments = new TreeMap<>();
    public final ArrayList<String> fragmentKeys = new ArrayList<>();
    public String userId;
    public final Refreshable eventStore;
    public final RefreshListener settings;

    public WeekPagerAdapter (FragmentManager fm, String userId, Refreshable eventStore,
                             RefreshListener settings) {
        super(fm);
        this.userId = userId;
        this.eventStore = eventStore;
        this.settings = settings;
    }

    @Override
    public final Fragment getItem(int pos) {
        WeekFragment2 fragment = new WeekFragment2(eventStore, settings);
        Bundle b = new Bundle();
        b.putString("showuserid", userId);
        b.putInt("position", pos);
        fragment.setArguments(b);
        fragments.put(pos + "", fragment);
        fragmentKeys.add(pos + "");
        return fragment;
    }

    @Override
    public final int getCount() {
        return 12000;
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means this adapter contributes no saved page state.
        return null;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Both removals use the string form of the position, and ArrayList.remove(Object) drops
        // only the first equal key.
        fragments.remove(position + "");
        fragmentKeys.remove(position + "");
    }

    public final void setUserId(String userId) {
        this.userId = userId;
        for (int i = 0; i < fragmentKeys.size(); i++) {
            String f = fragmentKeys.get(i);
            WeekFragment2 fragment = (WeekFragment2) fragments.get(f);
            fragment.showUserId = userId;
            fragment.refresh();
        }
    }

    /**
     * Rebuilds each live page's week state before refreshing it. This covers the start and today
     * calendars in the configured time zone, the user and event data, the space-joined user id
     * string, the day list and its date keys.
     */
    public final void updatePages (UserSettings currentUser, String userId, ArrayList<UserSettings> eventList) {
        this.userId = userId;
        for (int i = 0; i < fragmentKeys.size(); i++) {
            String f = fragmentKeys.get(i);
            WeekFragment2 fragment = (WeekFragment2) fragments.get(f);
            fragment.showUserId = userId;
            String shownUserId = this.userId;
            fragment.timeZone = fragment.appConfig.getTimeZone();
            fragment.startCalendar = new GregorianCalendar(fragment.timeZone);
            // Normalization comes first, and the next line then moves the start by whole weeks:
            // pageType 6002 starts 14 days later and 5999 starts 7 days earlier.
            DateTimeUtils.normalizeCalendar(fragment.appConfig, fragment.startCalendar, null, null);
            // page 6000 is the current week
            fragment.startCalendar.add(Calendar.DAY_OF_MONTH, (fragment.pageType - 6000) * 7);
            // Records the weekday the shifted start falls on, as a Calendar constant from 1
            // (Sunday) to 7 (Saturday).
            fragment.firstDayOfWeekIndex = fragment.startCalendar.get(Calendar.DAY_OF_WEEK);
            fragment.todayCalendar = new GregorianCalendar(fragment.timeZone);
            DateTimeUtils.normalizeCalendar(fragment.appConfig, fragment.todayCalendar, null, null);
            fragment.eventList = eventList;
            fragment.currentUser = currentUser;
            fragment.showUserId = shownUserId;
            fragment.firstDayOfWeek = currentUser.getFirstDayofWeek();
            fragment.userIds = "";
            // userIds starts empty, and each user is appended with a space as separator.
            for (int j = 0; j < eventList.size(); j++) {
                StringBuilder builder = new StringBuilder().append(fragment.userIds);
                // Each call receives a builder that already holds the ids collected so far, and
                // its result replaces userIds before the next pass.
                fragment.userIds = StringUtils.appendUserId(eventList.get(j), builder, " ");
            }
            GregorianCalendar weekStart = fragment.getWeekStartCalendar();
            fragment.dayNames = fragment.activity.getResources().getStringArray(R.array.weekstring);
            ArrayList<GregorianCalendar> weekDays = fragment.weekDays;
            // Both lists are cleared because fragments keep them between updates; without this,
            // each call would append another week.
            weekDays.clear();
            ArrayList<String> weekDayStrings = fragment.dayKeys;
            weekDayStrings.clear();
            for (int j = 0; j < fragment.daysPerWeek; j++) {
                GregorianCalendar day = (GregorianCalendar) weekStart.clone();
                day.add(Calendar.DAY_OF_MONTH, j);
                weekDays.add(day);
            }
            fragment.applyTextSizes();
            // Day keys use year-month-day in the fragment's time zone, so each key matches the
            // local date of that day.
            fragment.dayKeyFormat = new SimpleDateFormat("yyyy-MM-dd");
            fragment.dayKeyFormat.setTimeZone(fragment.timeZone);
            // Keys are added for days 0 to 6, so weekDays must hold at least seven entries. A
            // smaller daysPerWeek makes get throw IndexOutOfBoundsException.
            ActivityUtils.addFormattedDate(weekDays.get(0), fragment.dayKeyFormat, weekDayStrings);
            ActivityUtils.addFormattedDate(weekDays.get(1), fragment.dayKeyFormat, weekDayStrings);
            ActivityUtils.addFormattedDate(weekDays.get(2), fragment.dayKeyFormat, weekDayStrings);
            ActivityUtils.addFormattedDate(weekDays.get(3), fragment.dayKeyFormat, weekDayStrings);
            ActivityUtils.addFormattedDate(weekDays.get(4), fragment.dayKeyFormat, weekDayStrings);
            ActivityUtils.addFormattedDate(weekDays.get(5), fragment.dayKeyFormat, weekDayStrings);
            weekDayStrings.add(fragment.dayKeyFormat.format(weekDays.get(6).getTime()));
            fragment.refresh();
        }
    }
}
