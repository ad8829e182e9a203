/*
 * Supplies month pages to a fragment pager over 12000 positions, building one of two fragment
 * kinds picked once by viewType: MonthPagerFragment for 0 and MonthFragment for any other value.
 * getItem records each new page in a TreeMap under its position string and appends that key to
 * fragmentKeys, and destroyItem removes both, so the pair tracks the pages the pager holds.
 * updateCircleData and setShowUserId walk fragmentKeys to push a new user id, and for
 * updateCircleData new circle settings, into every held page. updateCircleData also rebuilds each
 * page's today, displayed month, day calendars, month-boundary indices and week lists before
 * asking the page to redraw. getItem reads the shared userId field too, so pages created after an
 * update start with the latest id.
 */
package adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.tasks.MonthFragment;
import app.ui.StringUtils;
import app.ui2.MonthPagerFragment;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.android.gms.measurement.internal.Snippets;

import listeners.Refreshable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TreeMap;

/**
 * Every page is of the one fragment type picked by viewType. The casts in updateCircleData and
 * setShowUserId rely on this, and they hold because viewType is final and getItem switches on the
 * same value.
 */
public final class CalendarPagerAdapter2 extends FragmentStatePagerAdapter {
    /**
     * Held pages keyed by position as decimal text. TreeMap orders these keys as strings, so "10"
     * sorts before "9"; the update loops go through fragmentKeys instead and see pages in creation
     * order.
     */
    public final TreeMap fragments;
    /**
     * Position keys in the order getItem created them, one entry per getItem call; destroyItem
     * takes out the first equal entry through ArrayList.remove(Object).
     */
    public final ArrayList fragmentKeys;
    /**
     * Id of the user whose data the pages show. getItem hands it to new pages, and both update
     * methods replace it before pushing it into held pages.
     */
    public String userId;
    public final Refreshable settings;
    /**
     * 0 selects MonthPagerFragment pages; every other value selects MonthFragment pages.
     */
    public final int viewType;

    /**
     * Starts with no held pages; fragments and fragmentKeys fill only as the pager calls getItem.
     */
    public CalendarPagerAdapter2(FragmentManager fm, String userId, Refreshable settings, int viewType) {
        super(fm);
        fragments = new TreeMap();
        fragmentKeys = new ArrayList();
        this.viewType = viewType;
        this.userId = userId;
        this.settings = settings;
    }

    @Override
    public final int getCount() {
        // Fixed page count. updateCircleData shifts each page by its offset minus 6000, so offset
        // 0 is 6000 months (500 years) before today's month and offset 11999 is 5999 months after
        // it.
        return 12000;
    }

    @Override
    public final Fragment getItem(int position) {
        // A new fragment is built each time the pager asks, and it replaces any map entry already
        // stored under the same position key.
        switch(viewType) {
            case 0:
                MonthPagerFragment monthPagerFragment = new MonthPagerFragment(userId, position, settings);
                String key = String.valueOf(position);
                // The key is the decimal position string, the same form that destroyItem and the
                // update loops use to find the page.
                fragments.put(key, monthPagerFragment);
                key = String.valueOf(position);
                fragments.put(key, monthPagerFragment);
                key = String.valueOf(position);
                // The key is recorded only after the map entry exists, so each key in fragmentKeys
                // resolves to a page in fragments.
                fragmentKeys.add(key);
                return (Fragment)monthPagerFragment;
            default:
                // This page gets settings through its constructor, but user id and position
                // through its arguments Bundle under the keys "showuserid" and "position".
                MonthFragment monthFragment = new MonthFragment(settings);
                Bundle bundle = new Bundle();
                bundle.putString("showuserid", userId);
                bundle.putInt("position", position);
                monthFragment.setArguments(bundle);
                String monthKey = String.valueOf(position);
                fragments.put(monthKey, monthFragment);
                monthKey = String.valueOf(position);
                fragmentKeys.add(monthKey);
                return (Fragment)monthFragment;
        }
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means the adapter hands the pager no saved per-page state, so pages come
        // back through getItem rather than from saved fragment state.
        return null;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Both branches delegate to the superclass, so the answer does not depend on viewType.
        switch(viewType) {
            case 0:
                return super.isViewFromObject(view, object);
            default:
                return super.isViewFromObject(view, object);
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        switch(viewType) {
            case 0:
                super.destroyItem(container, position, object);
                String key = String.valueOf(position);
                // The superclass call runs first. Dropping the map entry and one matching key
                // afterwards keeps the update loops from touching a page the pager no longer
                // holds.
                fragments.remove(key);
                key = String.valueOf(position);
                fragmentKeys.remove(key);
                break;
            default:
                super.destroyItem(container, position, object);
                key = String.valueOf(position);
                fragments.remove(key);
                key = String.valueOf(position);
                fragmentKeys.remove(key);
        }

    }

    /**
     * Returns the live map itself, so callers see later additions and removals made by getItem and
     * destroyItem.
     */
    public final TreeMap getFragments() {
        return this.fragments;
    }

    /**
     * Both branches do the same work on their own fragment type's fields: set the user id and
     * circle data, recompute today and the displayed month, rebuild the day calendars and week
     * lists, then redraw. Each held page needs a non-empty date array, since element 0 is read
     * directly.
     */
    public final void updateCircleData(UserSettings circleConfig, String userId, ArrayList circleList) {
        switch(viewType) {
            case 0:
                this.userId = userId;
                int pageCount = this.fragmentKeys.size();

                for(int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
                    // The cast holds because with viewType 0 getItem stores only
                    // MonthPagerFragment pages.
                    MonthPagerFragment page = (MonthPagerFragment)this.fragments.get(this.fragmentKeys.get(pageIndex));
                    page.setCircleData(circleConfig, circleList);
                    page.showWhoUserId = this.userId;
                    // DisplayTextSize 2 gives 13 for week numbers and 14 for days; any other value
                    // gives 11 and 12.
                    if (MyApplication.DisplayTextSize == 2) {
                        page.weekNumTextSize = 13;
                        page.dayTextSize = 14;
                    } else {
                        page.weekNumTextSize = 11;
                        page.dayTextSize = 12;
                    }

                    // Time zone and adjacent-days setting are read again on each call, so a changed
                    // setting reaches pages already created.
                    page.timeZone = page.settingsHelper.getTimeZone();
                    page.showAdjacentDays = page.settingsHelper.isShowNext();
                    page.dateFormat.setTimeZone(page.timeZone);
                    page.firstDayOfWeek = page.circleInfo.getFirstDayofWeek();
                    // When MyApplication.nowgc is set, today is a clone of it, so the adjustment
                    // below leaves the shared calendar untouched. Otherwise today is the current
                    // time in the page's time zone.
                    if (MyApplication.nowgc == null) {
                        page.todayCalendar = new GregorianCalendar(page.timeZone);
                    } else {
                        page.todayCalendar = (GregorianCalendar)MyApplication.nowgc.clone();
                    }

                    DateTimeUtils.adjustCalendar(page.settingsHelper, page.todayCalendar, null, null);
                    // page 6000 of 12000 shows the current month
                    page.displayedMonth = (GregorianCalendar)page.todayCalendar.clone();
                    // Position 6000 keeps today's month and 5999 is
                    // one month back. From a January today, 5999 lands on December of the previous
                    // year. Calendar.add clamps the day, so a 31st moved into a 30-day month
                    // becomes the 30th; only year and month are read afterwards.
                    page.displayedMonth.add(Calendar.MONTH, page.pageOffset - 6000);
                    // Calendar.MONTH counts from 0, so the +1 hands buildDateStrings a month from
                    // 1 to 12; for March, MONTH is 2 and 3 is passed.
                    page.buildDateStrings(page.displayedMonth.get(Calendar.YEAR), page.displayedMonth.get(Calendar.MONTH) + 1);
                    // Month and year are both compared, so the same month in another year is not
                    // marked current.
                    if (page.displayedMonth.get(Calendar.MONTH) == page.todayCalendar.get(Calendar.MONTH) && page.displayedMonth.get(Calendar.YEAR) == page.todayCalendar.get(Calendar.YEAR)) {
                        page.isDisplayedMonthCurrent = true;
                    } else {
                        page.isDisplayedMonthCurrent = false;
                    }

                    // First and last grid days. These can fall in the neighbouring months when the
                    // grid holds days outside the displayed month.
                    page.firstDateString = page.dateStrings[0];
                    page.lastDateString = page.dateStrings[page.dateStrings.length - 1];
                    GregorianCalendar calendar = new GregorianCalendar(page.timeZone);
                    // Seeds the walking calendar from the first grid string, reading year, month
                    // and day from character ranges 0–4, 5–7 and 8–10. The boundary loop below
                    // compares the same 5–7 range.
                    ActivityUtils.setCalendarField(page.dateStrings[0], 0, 4, calendar, Calendar.YEAR);
                    Snippets.setFieldFromDigits(page.dateStrings[0], 5, 7, 1, calendar, Calendar.MONTH);
                    ActivityUtils.setCalendarField(page.dateStrings[0], 8, 10, calendar, Calendar.DAY_OF_MONTH);
                    // Every day cloned below sits at midnight in the page's time zone.
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Cleared so the loop below leaves exactly one calendar per date string;
                    // without it, a second call would append a second copy of the grid.
                    page.dateCalendars.clear();
                    page.lastRowIndex = page.dateStrings.length - 1;
                    page.firstRowIndex = 0;

                    int dayIndex;
                    // One pass both builds the day calendars and finds where the displayed month
                    // starts and ends, by comparing the month digits of neighbouring strings.
                    for(dayIndex = 0; dayIndex < page.dateStrings.length; ++dayIndex) {
                        // The start is sought only in cells 1–6. If the grid opens with three days
                        // of the previous month, the digits change at cell 3, which becomes
                        // firstRowIndex; with no change there it stays 0.
                        if (dayIndex != 0 && dayIndex < 7 && !page.dateStrings[dayIndex].substring(5, 7).equals(page.dateStrings[dayIndex - 1].substring(5, 7))) {
                            page.firstRowIndex = dayIndex;
                        }

                        // The end is sought from cell 8 up to the second-to-last cell. In a
                        // 35-cell grid whose last four cells belong to the next month, cell 30
                        // differs from cell 31 and becomes lastRowIndex; with no change it stays
                        // at the last cell.
                        if (dayIndex > 7 && dayIndex != page.dateStrings.length - 1 && !page.dateStrings[dayIndex].substring(5, 7).equals(page.dateStrings[dayIndex + 1].substring(5, 7))) {
                            page.lastRowIndex = dayIndex;
                        }

                        new GregorianCalendar(page.timeZone);
                        // A clone is stored because calendar keeps being advanced. Storing
                        // calendar itself would leave every cell on one object holding the final
                        // date.
                        page.dateCalendars.add((GregorianCalendar) calendar.clone());
                        // GregorianCalendar carries the step over month
                        // and year ends, so the cells stay consecutive days.
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    // With adjacent days shown, the whole grid counts as in range and the
                    // month-boundary indices found above are dropped.
                    if (page.showAdjacentDays) {
                        page.firstRowIndex = 0;
                        page.lastRowIndex = page.dateStrings.length - 1;
                    }

                    // Emptied so the chains below fill each week list from nothing on every call.
                    page.weekKeys1.clear();
                    page.weekKeys2.clear();
                    page.weekKeys3.clear();
                    page.weekKeys4.clear();
                    page.weekKeys5.clear();
                    page.weekKeys6.clear();

                    // Java evaluates the innermost call first, so this chain starts from cell 0
                    // and passes indices 1 through 27 in rising order. The list argument switches
                    // from weekKeys1 to weekKeys2, weekKeys3 and weekKeys4 at indices 8, 15 and
                    // 22, and the chain ends in addFormattedDate with weekKeys4. Each call's
                    // result is cast and becomes the first argument of the next.
                    ActivityUtils.addFormattedDate(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            page.dateCalendars.get(0),
                            page.dateFormat, page.weekKeys1, page.dateCalendars, 1), page.dateFormat, page.weekKeys1, page.dateCalendars, 2), page.dateFormat, page.weekKeys1, page.dateCalendars, 3), page.dateFormat, page.weekKeys1, page.dateCalendars, 4), page.dateFormat, page.weekKeys1, page.dateCalendars, 5), page.dateFormat, page.weekKeys1, page.dateCalendars, 6), page.dateFormat, page.weekKeys1, page.dateCalendars, 7),
                            page.dateFormat, page.weekKeys2, page.dateCalendars, 8), page.dateFormat, page.weekKeys2, page.dateCalendars, 9), page.dateFormat, page.weekKeys2, page.dateCalendars, 10), page.dateFormat, page.weekKeys2, page.dateCalendars, 11), page.dateFormat, page.weekKeys2, page.dateCalendars, 12), page.dateFormat, page.weekKeys2, page.dateCalendars, 13), page.dateFormat, page.weekKeys2, page.dateCalendars, 14),
                            page.dateFormat, page.weekKeys3, page.dateCalendars, 15), page.dateFormat, page.weekKeys3, page.dateCalendars, 16), page.dateFormat, page.weekKeys3, page.dateCalendars, 17), page.dateFormat, page.weekKeys3, page.dateCalendars, 18), page.dateFormat, page.weekKeys3, page.dateCalendars, 19), page.dateFormat, page.weekKeys3, page.dateCalendars, 20), page.dateFormat, page.weekKeys3, page.dateCalendars, 21),
                            page.dateFormat, page.weekKeys4, page.dateCalendars, 22), page.dateFormat, page.weekKeys4, page.dateCalendars, 23), page.dateFormat, page.weekKeys4, page.dateCalendars, 24), page.dateFormat, page.weekKeys4, page.dateCalendars, 25), page.dateFormat, page.weekKeys4, page.dateCalendars, 26), page.dateFormat, page.weekKeys4, page.dateCalendars, 27),
                            page.dateFormat, page.weekKeys4);
                    int dayCount = page.dateStrings.length;
                    // Later rows depend on grid size. 35 cells continue the chain from cell 28
                    // into weekKeys5, and 42 cells also fill weekKeys6; any other length leaves
                    // both lists empty after the clear above.
                    if (dayCount == 35) {
                        ActivityUtils.addFormattedDate(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                (GregorianCalendar)ActivityUtils.addDateAndGet(
                                page.dateCalendars.get(28),
                                page.dateFormat, page.weekKeys5, page.dateCalendars, 29), page.dateFormat, page.weekKeys5, page.dateCalendars, 30), page.dateFormat, page.weekKeys5, page.dateCalendars, 31), page.dateFormat, page.weekKeys5, page.dateCalendars, 32), page.dateFormat, page.weekKeys5, page.dateCalendars, 33), page.dateFormat, page.weekKeys5, page.dateCalendars, 34),
                                page.dateFormat, page.weekKeys5);
                    } else if (dayCount == 42) {
                        // For 42 cells, indices 29 through 35 go with weekKeys5 and 36 through 41
                        // with weekKeys6, and the chain closes on weekKeys6.
                        ActivityUtils.addFormattedDate(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                page.dateCalendars.get(28),
                                page.dateFormat, page.weekKeys5, page.dateCalendars, 29), page.dateFormat, page.weekKeys5, page.dateCalendars, 30), page.dateFormat, page.weekKeys5, page.dateCalendars, 31), page.dateFormat, page.weekKeys5, page.dateCalendars, 32), page.dateFormat, page.weekKeys5, page.dateCalendars, 33), page.dateFormat, page.weekKeys5, page.dateCalendars, 34), page.dateFormat, page.weekKeys5, page.dateCalendars, 35),
                                page.dateFormat, page.weekKeys6, page.dateCalendars, 36), page.dateFormat, page.weekKeys6, page.dateCalendars, 37), page.dateFormat, page.weekKeys6, page.dateCalendars, 38), page.dateFormat, page.weekKeys6, page.dateCalendars, 39), page.dateFormat, page.weekKeys6, page.dateCalendars, 40), page.dateFormat, page.weekKeys6, page.dateCalendars, 41),
                                page.dateFormat, page.weekKeys6);
                    }

                    // Called only once the week lists, boundary indices and current-month flag are
                    // all set, so the page redraws from the rebuilt data.
                    page.refreshWeekViews();
                    page.refresh();
                }

                // Returns rather than breaking; without it the switch would fall into the
                // MonthFragment branch.
                return;
            default:
                // Same rebuild for MonthFragment pages, with circleList and circleConfig stored
                // straight on the page instead of through a setter.
                this.userId = userId;
                int monthCount = this.fragmentKeys.size();

                for(int monthIndex = 0; monthIndex < monthCount; ++monthIndex) {
                    // The cast holds because for any viewType other than 0, getItem stores only
                    // MonthFragment pages.
                    MonthFragment month = (MonthFragment)this.fragments.get(this.fragmentKeys.get(monthIndex));
                    String showUserId = this.userId;
                    month.circleList = circleList;
                    month.circleConfig = circleConfig;
                    month.showUserId = showUserId;
                    month.firstDayOfWeek = circleConfig.getFirstDayofWeek();
                    // Reset before the loop, so the id string is rebuilt from circleList alone. An
                    // empty list leaves it empty, and a null list throws at size().
                    month.visibleCircleIds = "";

                    for(int circleIndex = 0; circleIndex < circleList.size(); ++circleIndex) {
                        StringBuilder builder = new StringBuilder().append(month.visibleCircleIds);
                        // Each round seeds a builder with the text so far, passes it to
                        // StringUtils.appendEntry with the current circle and a space separator,
                        // and takes the result as the new visibleCircleIds.
                        month.visibleCircleIds = StringUtils.appendEntry((UserSettings)circleList.get(circleIndex), builder, " ");
                    }

                    if (MyApplication.DisplayTextSize == 2) {
                        month.weekNumTextSize = 13;
                        month.weekTextSize = 14;
                    } else {
                        month.weekNumTextSize = 11;
                        month.weekTextSize = 12;
                    }

                    month.timeZone = month.settings.getTimeZone();
                    month.showFullGrid = month.settings.isShowNext();
                    // dateFormat gets the page's time zone, so keys formatted from the day
                    // calendars, which are built in that same zone, name the same days.
                    month.dateFormat.setTimeZone(month.timeZone);
                    month.firstDayOfWeek = month.circleConfig.getFirstDayofWeek();
                    if (MyApplication.nowgc == null) {
                        month.today = new GregorianCalendar(month.timeZone);
                    } else {
                        month.today = (GregorianCalendar)MyApplication.nowgc.clone();
                    }

                    DateTimeUtils.adjustCalendar(month.settings, month.today, null, null);
                    // page 6000 of 12000 shows the current month
                    month.displayedMonth = (GregorianCalendar)month.today.clone();
                    // month.position 6012 gives twelve months after today's month: the same month
                    // number in the next year.
                    month.displayedMonth.add(Calendar.MONTH, month.position - 6000);
                    month.buildDayKeys(month.displayedMonth.get(Calendar.YEAR), month.displayedMonth.get(Calendar.MONTH) + 1);
                    if (month.displayedMonth.get(Calendar.MONTH) == month.today.get(Calendar.MONTH) && month.displayedMonth.get(Calendar.YEAR) == month.today.get(Calendar.YEAR)) {
                        month.isCurrentMonth = true;
                    } else {
                        month.isCurrentMonth = false;
                    }

                    month.firstDateKey = month.dateKeys[0];
                    month.lastDateKey = month.dateKeys[month.dateKeys.length - 1];
                    GregorianCalendar monthCalendar = new GregorianCalendar(month.timeZone);
                    ActivityUtils.setCalendarField(month.dateKeys[0], 0, 4, monthCalendar, Calendar.YEAR);
                    Snippets.setFieldFromDigits(month.dateKeys[0], 5, 7, 1, monthCalendar, Calendar.MONTH);
                    ActivityUtils.setCalendarField(month.dateKeys[0], 8, 10, monthCalendar, Calendar.DAY_OF_MONTH);
                    monthCalendar.set(Calendar.HOUR, 0);
                    monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    monthCalendar.set(Calendar.MINUTE, 0);
                    monthCalendar.set(Calendar.SECOND, 0);
                    monthCalendar.set(Calendar.MILLISECOND, 0);
                    // Cleared before the loop refills one calendar per date key.
                    month.dayCalendars.clear();
                    month.monthEndIndex = month.dateKeys.length - 1;
                    month.monthStartIndex = 0;

                    int keyIndex;
                    // Same boundary search as the other branch. monthStartIndex is the first cell
                    // of the displayed month, found in cells 1–6, and monthEndIndex is the last
                    // cell before the month digits change, found from cell 8 on.
                    for(keyIndex = 0; keyIndex < month.dateKeys.length; ++keyIndex) {
                        if (keyIndex != 0 && keyIndex < 7 && !month.dateKeys[keyIndex].substring(5, 7).equals(month.dateKeys[keyIndex - 1].substring(5, 7))) {
                            month.monthStartIndex = keyIndex;
                        }

                        if (keyIndex > 7 && keyIndex != month.dateKeys.length - 1 && !month.dateKeys[keyIndex].substring(5, 7).equals(month.dateKeys[keyIndex + 1].substring(5, 7))) {
                            month.monthEndIndex = keyIndex;
                        }

                        new GregorianCalendar(month.timeZone);
                        month.dayCalendars.add((GregorianCalendar)monthCalendar.clone());
                        monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    if (month.showFullGrid) {
                        month.monthStartIndex = 0;
                        month.monthEndIndex = month.dateKeys.length - 1;
                    }

                    month.week1Dates.clear();
                    month.week2Dates.clear();
                    month.week3Dates.clear();
                    month.week4Dates.clear();
                    month.week5Dates.clear();
                    month.week6Dates.clear();

                    // Same chain as the other branch on this page's fields: it starts at
                    // dayCalendars.get(0) and passes indices 1–27, with the list switching from
                    // week1Dates through week4Dates at 8, 15 and 22.
                    ActivityUtils.addFormattedDate(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                            month.dayCalendars.get(0),
                            month.dateFormat, month.week1Dates, month.dayCalendars, 1), month.dateFormat, month.week1Dates, month.dayCalendars, 2), month.dateFormat, month.week1Dates, month.dayCalendars, 3), month.dateFormat, month.week1Dates, month.dayCalendars, 4), month.dateFormat, month.week1Dates, month.dayCalendars, 5), month.dateFormat, month.week1Dates, month.dayCalendars, 6), month.dateFormat, month.week1Dates, month.dayCalendars, 7),
                            month.dateFormat, month.week2Dates, month.dayCalendars, 8), month.dateFormat, month.week2Dates, month.dayCalendars, 9), month.dateFormat, month.week2Dates, month.dayCalendars, 10), month.dateFormat, month.week2Dates, month.dayCalendars, 11), month.dateFormat, month.week2Dates, month.dayCalendars, 12), month.dateFormat, month.week2Dates, month.dayCalendars, 13), month.dateFormat, month.week2Dates, month.dayCalendars, 14),
                            month.dateFormat, month.week3Dates, month.dayCalendars, 15), month.dateFormat, month.week3Dates, month.dayCalendars, 16), month.dateFormat, month.week3Dates, month.dayCalendars, 17), month.dateFormat, month.week3Dates, month.dayCalendars, 18), month.dateFormat, month.week3Dates, month.dayCalendars, 19), month.dateFormat, month.week3Dates, month.dayCalendars, 20), month.dateFormat, month.week3Dates, month.dayCalendars, 21),
                            month.dateFormat, month.week4Dates, month.dayCalendars, 22), month.dateFormat, month.week4Dates, month.dayCalendars, 23), month.dateFormat, month.week4Dates, month.dayCalendars, 24), month.dateFormat, month.week4Dates, month.dayCalendars, 25), month.dateFormat, month.week4Dates, month.dayCalendars, 26), month.dateFormat, month.week4Dates, month.dayCalendars, 27),
                            month.dateFormat, month.week4Dates);
                    int keyCount = month.dateKeys.length;
                    // 35 keys add a fifth row from cell 28 with indices 29–34, 42 keys add fifth
                    // and sixth rows, and other counts leave week5Dates and week6Dates empty.
                    if (keyCount == 35) {
                        ActivityUtils.addFormattedDate(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                (GregorianCalendar)ActivityUtils.addDateAndGet(
                                month.dayCalendars.get(28),
                                month.dateFormat, month.week5Dates, month.dayCalendars, 29), month.dateFormat, month.week5Dates, month.dayCalendars, 30), month.dateFormat, month.week5Dates, month.dayCalendars, 31), month.dateFormat, month.week5Dates, month.dayCalendars, 32), month.dateFormat, month.week5Dates, month.dayCalendars, 33), month.dateFormat, month.week5Dates, month.dayCalendars, 34),
                                month.dateFormat, month.week5Dates);
                    } else if (keyCount == 42) {
                        ActivityUtils.addFormattedDate(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                (GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet((GregorianCalendar)ActivityUtils.addDateAndGet(
                                month.dayCalendars.get(28),
                                month.dateFormat, month.week5Dates, month.dayCalendars, 29), month.dateFormat, month.week5Dates, month.dayCalendars, 30), month.dateFormat, month.week5Dates, month.dayCalendars, 31), month.dateFormat, month.week5Dates, month.dayCalendars, 32), month.dateFormat, month.week5Dates, month.dayCalendars, 33), month.dateFormat, month.week5Dates, month.dayCalendars, 34), month.dateFormat, month.week5Dates, month.dayCalendars, 35),
                                month.dateFormat, month.week6Dates, month.dayCalendars, 36), month.dateFormat, month.week6Dates, month.dayCalendars, 37), month.dateFormat, month.week6Dates, month.dayCalendars, 38), month.dateFormat, month.week6Dates, month.dayCalendars, 39), month.dateFormat, month.week6Dates, month.dayCalendars, 40), month.dateFormat, month.week6Dates, month.dayCalendars, 41),
                                month.dateFormat, month.week6Dates);
                    }

                    // updateLayout runs before refresh, after every field above is set.
                    month.updateLayout();
                    month.refresh();
                }
        }

    }

    /**
     * Lighter than updateCircleData: only the user id changes and each held page redraws, with no
     * grid rebuild. The default label comes first in the source, but viewType 0 still goes to case
     * 0.
     */
    public final void setShowUserId(String userId) {
        switch(this.viewType) {
            default:
                this.userId = userId;
                int monthCount = this.fragmentKeys.size();

                for(int monthIndex = 0; monthIndex < monthCount; ++monthIndex) {
                    MonthFragment month = (MonthFragment)this.fragments.get(this.fragmentKeys.get(monthIndex));
                    month.showUserId = userId;
                    month.refresh();
                }
                // Without this break, control would fall into case 0 and cast held MonthFragment
                // pages to MonthPagerFragment, throwing ClassCastException.
                break;
            case 0:
                this.userId = userId;
                int pageCount = this.fragmentKeys.size();

                for(int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
                    MonthPagerFragment page = (MonthPagerFragment)this.fragments.get(this.fragmentKeys.get(pageIndex));
                    // Only the page's user id is replaced, so its dates, boundaries and week lists
                    // stay as the last updateCircleData left them.
                    page.showWhoUserId = userId;
                    page.refresh();
                }
        }

    }
}
