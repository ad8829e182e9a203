/*
 * Shows one month as a grid of day cells above a list of the selected day's items, for a page
 * whose "position" argument is counted in months from 6000. onCreateView looks up the cells and
 * calls refreshMonthView. That method uses fillDayKeys to build a year-month-day key for every
 * cell, binds each cell through bindDayView and decides which day starts out selected. Once the
 * view exists and the page is visible, refresh starts a LoadEventsTask. The task groups the items
 * of the whole grid range by day key in the background, then on the main thread stores them in
 * eventsByDay, rebuilds the list adapter and sets each cell's markers. Taps on a cell go through
 * selectDay, and taps or long presses on the list open detail screens or action menus.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import adapter.EventListAdapter;

import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import app.dialog.EventDetailsPopup;
import app.dialog.SubscriptionDialog;
import app.dialog.TripDetailsDialog;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MonthPointView;

import listeners.RefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Acts as its own click and long-click listener for the list and as the RefreshListener given to
 * the action and detail dialogs, so a change made in one of them reloads this month through
 * refresh.
 */
public final class MonthViewFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RefreshListener {
    /**
     * Orders a day's items: anniversaries first, by title, then birthdays, by name, then the
     * larger getRepeatIsAllDay value, and within that trips before other items. Trips sort by
     * start time with the later start first. Other items sort by start time with the earlier start
     * first, with ties broken by title and then by ascending getIslocal. Example: two timed
     * non-trip items at 09:00 and 08:00 come out 08:00 first, while two trips at those times come
     * out 09:00 first.
     */
    public static final Comparator eventOrderComparator = new Comparator() {
        @Override
        public final int compare(Object o1, Object o2) {
            CalendarItem c1 = (CalendarItem) o1;
            CalendarItem c2 = (CalendarItem) o2;
            // Each flag becomes 0 or 1, so comparing the pair decides which group comes first.
            int est1 = c1.isIsanniverary() ? 1 : 0;
            int est2 = c2.isIsanniverary() ? 1 : 0;

            int bir1 = c1.isIsbirthday() ? 1 : 0;
            int bir2 = c2.isIsbirthday() ? 1 : 0;
            int trip1 = c1.isIstrip() ? 1 : 0;
            int trip2 = c2.isIstrip() ? 1 : 0;
            // When exactly one item is an anniversary, the code at the bottom returns -1 for it,
            // so it goes first.
            if (est1 == est2) {
                if (est1 != 0) {
                    String s1 = c1.getTitle();
                    String s2 = c2.getTitle();
                    if (!s1.equals(s2)) {
                        return s1.compareTo(s2);
                    }
                    return 0;
                }
                if (bir1 == bir2) {
                    if (bir1 != 0) {
                        String s1 = c1.getBirthdayname();
                        String s2 = c2.getBirthdayname();
                        if (!s1.equals(s2)) {
                            return s1.compareTo(s2);
                        }
                        return 0;
                    }
                    // Neither item is a birthday or an anniversary from here on; items with equal
                    // all-day values are split by the trip flag.
                    if (c1.getRepeatIsAllDay() == c2.getRepeatIsAllDay()) {
                        if (trip1 == trip2) {
                            if (trip1 != 0) {
                                // For two trips, a smaller start on c1 returns 1 and a larger one
                                // returns -1, so the later trip comes first; equal starts return
                                // 0.
                                if (c1.getRepeatStartTime() <= c2.getRepeatStartTime()) {
                                    if (c1.getRepeatStartTime() >= c2.getRepeatStartTime()) {
                                        if (c1.getRepeatStartTime() == c2.getRepeatStartTime()) ;
                                        return 0;
                                    }

                                    return 1;
                                }
                                return -1;
                            }

                            // Equal start times fall back to title order, then to getIslocal in
                            // ascending order.
                            if (c1.getRepeatStartTime() == c2.getRepeatStartTime()) {
                                if (!c1.getTitle().equals(c2.getTitle())) {
                                    String s1 = c1.getTitle();
                                    String s2 = c2.getTitle();
                                    if (!s1.equals(s2)) {
                                        return s1.compareTo(s2);
                                    }

                                    return 0;
                                }

                                if (c1.getIslocal() > c2.getIslocal()) {
                                    return 1;
                                }
                                if (c1.getIslocal() >= c2.getIslocal()) {
                                    if (c1.getIslocal() == c2.getIslocal()) ;
                                    return 0;
                                }

                                return -1;
                            }

                            // Different start times sort ascending, earliest first.
                            if (c1.getRepeatStartTime() > c2.getRepeatStartTime()) {
                                return 1;
                            }
                            if (c1.getRepeatStartTime() >= c2.getRepeatStartTime()) {
                                if (c1.getRepeatStartTime() == c2.getRepeatStartTime()) ;
                                return 0;
                            }
                            return -1;
                        }
                        // Exactly one item is a trip, and the trip ranks lower: trip1 = 1 and
                        // trip2 = 0 returns -1.
                        if (trip1 <= trip2) {

                            if (trip1 >= trip2) {

                                return 0;
                            }

                            return 1;
                        }
                        return -1;
                    }
                    // Different all-day values put the larger value first: 1 against 0 returns -1.
                    if (c1.getRepeatIsAllDay() <= c2.getRepeatIsAllDay()) {
                        if (c1.getRepeatIsAllDay() >= c2.getRepeatIsAllDay()) {
                            if (c1.getRepeatIsAllDay() == c2.getRepeatIsAllDay()) ;
                            return 0;
                        }

                        return 1;
                    }
                    return -1;
                }
                // Exactly one item is a birthday, and it sorts first.
                if (bir1 <= bir2) {

                    if (bir1 >= bir2) {

                        return 0;
                    }

                    return 1;
                }
                return -1;
            }
            if (est1 <= est2) {
                if (est1 >= est2) {

                    return 0;
                }

                return 1;
            }
            return -1;
        }
    };
    /**
     * Text sizes in sp for the weekday header and the week-number labels: 14 and 12 when
     * MyApplication.DisplayTextSize is 2, otherwise 12 and 10.
     */
    public int headerTextSize;
    public int dayTextSize;
    /**
     * One key per grid cell in row-major order, 28, 35 or 42 long, built by fillDayKeys; it
     * includes the last days of the previous month and the first days of the next.
     */
    public String[] dayKeys;
    public String[] weekNames;
    /**
     * Items shown in the list for the selected day, or null when that day has none. This is the
     * same list object stored in eventsByDay, so sorting it also sorts the stored one.
     */
    public ArrayList<CalendarItem> dayEvents;
    /**
     * First and last grid keys; LoadEventsTask loads items from the start of the first of these
     * days to the end of the last.
     */
    public String firstDayKey, lastDayKey;
    /**
     * True when the displayed month and year equal those of currentCalendar; in that case today,
     * not day 1, is selected by default.
     */
    public boolean isCurrentMonth;
    public View rootView;
    public LinearLayout weekNumberLayout;
    /**
     * Cells in the order bindDayView was called, so index i matches dayKeys[i]; onPostExecute
     * relies on this.
     */
    public ArrayList<MonthPointView> dayViews;
    public TextView weekdayLabel1;
    public TextView weekdayLabel2;
    public TextView weekdayLabel3;
    public TextView weekdayLabel4;
    public TextView weekdayLabel5;
    public TextView weekdayLabel6;
    public TextView weekdayLabel7;
    public TextView weekNumLabel1;
    public TextView weekNumLabel2;
    public TextView weekNumLabel3;
    public TextView weekNumLabel4;
    public TextView weekNumLabel5;
    public TextView weekNumLabel6;
    public TextView emptyDayPlaceholder;
    /**
     * currentCalendar holds now (a clone of MyApplication.nowgc when that is set);
     * displayedMonthCalendar is a clone moved by position - 6000 months.
     */
    public GregorianCalendar currentCalendar, displayedMonthCalendar;
    public MonthPointView dayCell1;
    public MonthPointView dayCell2;
    public MonthPointView dayCell3;
    public MonthPointView dayCell4;
    public MonthPointView dayCell5;
    /**
     * Circle members returned by getUsersWithColors, passed to EventListBuilder and to the list
     * adapter.
     */
    public ArrayList<UserSettings> circleUsers = new ArrayList<>();
    public MonthPointView dayCell7;
    /**
     * Display width in pixels, given to every cell through setdata; reduced by weekNumberWidth
     * when the week-number column is shown.
     */
    public int screenWidth;
    /**
     * Width of the week-number column, 20 dp converted to pixels.
     */
    public int weekNumberWidth;

    public String userId;
    public TimeZone timeZone;
    public AppPreferences accountHelper;
    public FragmentActivity hostActivity;
    /**
     * Page index from the arguments, counted in months from 6000: 6001 shows the next month and
     * 5999 the previous one.
     */
    public int position;
    /**
     * Index from 0 to 6 into weekNames of the weekday shown in the first column; fillDayKeys also
     * uses it to count leading cells.
     */
    public int firstDayOfWeek;
    public FamilyDataStore calendarDataManager;
    public UserSettings userSettings;
    public ItemLongClickDialog eventActionHelper;

    public MonthPointView dayCell6;


    public String otherUserColors;
    public String circleId;
    /**
     * Each entry of circleUsers turned into text by string concatenation and followed by a space;
     * passed to EventListBuilder.
     */
    public String circleIdList;

    /**
     * Value of the showuserid argument, empty by default; passed to the item queries.
     */
    public String showUserId;
    /**
     * Read from AppPreferences.isShowNext; when true, cells of the neighbouring months also
     * respond to taps.
     */
    public boolean allowOtherMonthSelect;
    public LoadEventsTask loadEventsTask;
    /**
     * Set while a load runs, so refresh ignores new calls; cleared at the end of onPostExecute.
     */
    public boolean isRefreshing;
    public MonthPointView dayCell17;
    public MonthPointView dayCell18;
    public MonthPointView dayCell19;
    public MonthPointView dayCell20;
    public MonthPointView dayCell21;
    public MonthPointView dayCell22;
    public MonthPointView dayCell15;
    public MonthPointView dayCell16;
    public LinearLayout extraWeekRow1Layout;
    public MonthPointView dayCell11;
    public MonthPointView dayCell12;
    public MonthPointView dayCell13;
    public MonthPointView dayCell14;
    public MonthPointView dayCell9;
    public MonthPointView dayCell10;
    public LinearLayout extraWeekRow2Layout;
    public MonthPointView dayCell8;
    public MonthPointView dayCell23;
    public MonthPointView dayCell24;
    public MonthPointView dayCell25;
    public MonthPointView dayCell26;
    public MonthPointView dayCell27;
    public MonthPointView dayCell28;
    /**
     * Grid indices where the displayed month starts in the first row and where it ends in the
     * later rows; set in refreshMonthView.
     */
    public int firstMonthBoundaryIndex;
    public int secondMonthBoundaryIndex;
    public ListView eventListView;
    public EventListAdapter eventListAdapter;
    public TextView noDataText;
    public MonthPointView dayCell29;
    public MonthPointView dayCell30;
    public MonthPointView dayCell31;
    public MonthPointView dayCell32;
    public MonthPointView dayCell33;
    public MonthPointView dayCell34;
    public MonthPointView dayCell35;
    /**
     * isVisibleToUser and isViewReady together decide when the first load runs: whichever of
     * setUserVisibleHint and onCreateView finds the other flag already true calls refresh.
     */
    public boolean isVisibleToUser;
    public boolean isViewReady = false;
    public MonthPointView dayCell36;
    public MonthPointView dayCell37;
    public MonthPointView dayCell38;
    public MonthPointView dayCell39;
    public MonthPointView dayCell40;
    public MonthPointView dayCell41;
    public MonthPointView dayCell42;
    /**
     * Grid index of the selected cell. selectedDayId mirrors it and is also that cell's view id,
     * because bindDayView sets each cell's id to its index.
     */
    public int selectedDayIndex;
    public int selectedDayId;
    public String selectedDayKey;
    /**
     * Set when a day was chosen by a tap or by MyApplication.notifitime; while it is set, binding
     * keeps that choice instead of selecting today or day 1.
     */
    public boolean hasPendingSelection;
    /**
     * Items of the grid range keyed by day key. A TreeMap keeps the keys in date order because
     * every key has the same fixed-width layout. Its contents are replaced as a whole in
     * onPostExecute.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> eventsByDay = new TreeMap<>();

    /**
     * Fills dayKeys for the given year and 1-based month. Example: a 31-day month whose day 1
     * falls on weekday index 5, with firstDayOfWeek 1, gets 4 leading cells from the previous
     * month. That puts 4 + 31 = 35 cells in use, so the grid has 35 cells and none from the next
     * month.
     */
    public final void fillDayKeys(int year, int month) {
        boolean leap = DateTimeUtils.isLeapYear(year);
        int totalDays = DateTimeUtils.getMonthDays(month, leap);
        int firstWeekday = DateTimeUtils.getFirstWeekdayOfMonth(year, month);
        // Counts the cells before day 1 as the distance forward from firstDayOfWeek to the weekday
        // of day 1, wrapping after 7. firstWeekday 3 with firstDayOfWeek 1 gives 2; firstWeekday 2
        // with firstDayOfWeek 5 gives 2 + 2 = 4.
        int leadingBlanks = firstDayOfWeek <= firstWeekday ? firstWeekday - firstDayOfWeek : firstWeekday + (7 - firstDayOfWeek);

        int prevMonth = month - 1;
        // First previous-month day shown: with a 30-day previous month and 2 leading cells this is
        // 29, so cells 0 and 1 hold days 29 and 30.
        int startDay = DateTimeUtils.getMonthDays(prevMonth, leap) - leadingBlanks + 1;
        int prevYear = year;
        // For January, the key text wraps to December of the year before.
        if (prevMonth < 1) {
            prevYear = year - 1;
            prevMonth = 12;
        }
        // Index of the first next-month cell. The grid takes the smallest size of 28, 35 or 42
        // that holds the month: 36 gives 42 cells, and exactly 28 gives 28.
        int gridDiff = totalDays + leadingBlanks;
        if (gridDiff > 35) {
            dayKeys = new String[42];
        } else {
            if (gridDiff > 28) {
                dayKeys = new String[35];
            } else {
                dayKeys = new String[28];
            }
        }

        // Next-month days count up from 1, and month 13 turns into January of year + 1.
        int year1 = year;
        int month1 = month + 1;
        int counter = 1;
        for (int i = 0; i < dayKeys.length; i++) {
            if (i < leadingBlanks) {
                dayKeys[i] = prevYear + "-" + DateTimeUtils.twoDigits(prevMonth) + "-" + DateTimeUtils.twoDigits(startDay);
                startDay++;
            } else {
                if (i >= gridDiff) {
                    if (month1 > 12) {
                        year1 = year + 1;
                        month1 = 1;
                    }
                    dayKeys[i] = year1 + "-" + DateTimeUtils.twoDigits(month1) + "-" + DateTimeUtils.twoDigits(counter);
                    counter++;
                } else {
                    // Cells inside the month get day i - leadingBlanks + 1, so the cell at index
                    // leadingBlanks holds day 1.
                    dayKeys[i] = year + "-" + DateTimeUtils.twoDigits(month) + "-" + DateTimeUtils.twoDigits(i - leadingBlanks + 1);
                }
            }
        }

    }

    /**
     * Makes the cell at grid index the selected day: looks up its items, sorts them in place with
     * eventOrderComparator and shows them once the list adapter exists. Before the first load
     * finishes the adapter is null, so only the selection fields change.
     */
    public final void selectDay(int index) {
        selectedDayIndex = index;
        dayEvents = (ArrayList) eventsByDay.get(dayKeys[index]);
        if (dayEvents != null) {
            Collections.sort(dayEvents, eventOrderComparator);
        }
        selectedDayKey = dayKeys[index];
        selectedDayId = index;
        selectedDayIndex = index;
        if (eventListAdapter != null) {
            eventListAdapter.updateEvents(dayEvents);
            updateEventListVisibility();
        }
    }

    /**
     * Finds the selected cell by view id, which works because bindDayView gives each cell its grid
     * index as its id; returns null when no view has that id.
     */
    public final MonthPointView getSelectedDayView() {
        return rootView.findViewById(selectedDayId);
    }

    /**
     * Returns the weekday name offset columns after firstIndex, wrapping once past 6: firstIndex 5
     * with offset 4 gives 9 - 7 = 2. This holds for firstIndex and offset each in 0 to 6.
     */
    public final String getWeekName(int firstIndex, int offset) {
        int calIndex = firstIndex + offset;
        if (calIndex > 6) {
            calIndex -= 7;
        }
        return weekNames[calIndex];
    }

    /**
     * Shows the list when the selected day has items and the no-data text otherwise; does nothing
     * until both views have been looked up.
     */
    public final void updateEventListVisibility() {
        if (noDataText != null && eventListView != null) {
            if (dayEvents != null && dayEvents.size() > 0) {
                noDataText.setVisibility(View.GONE);
                eventListView.setVisibility(View.VISIBLE);
            } else {
                eventListView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the page arguments and the account settings needed before the view is built.
     * getArguments must not be null here, because its values are read without a check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostActivity = getActivity();
        Bundle arguments = getArguments();
        position = arguments.getInt("position");
        this.showUserId = arguments.getString("showuserid", "");
        this.calendarDataManager = new FamilyDataStore(this.hostActivity);
        this.weekNumberWidth = DateTimeUtils.dpToPx(this.hostActivity, 20.0F);
        this.accountHelper = AppPreferences.getInstance(this.hostActivity);
        this.timeZone = this.accountHelper.getTimeZone();

        this.allowOtherMonthSelect = this.accountHelper.isShowNext();

        if (MyApplication.DisplayTextSize == 2) {
            headerTextSize = 14;
            dayTextSize = 12;
        } else {
            headerTextSize = 12;
            dayTextSize = 10;
        }


    }

    /**
     * Looks up every view, styles the list area, loads the user and circle, works out the
     * displayed month, builds the grid through refreshMonthView, and starts loading items if the
     * page is already visible. Most of the user, circle and calendar values are computed again
     * inside refreshMonthView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MyApplication.newUI picks one of two layouts, and each must define every id looked up
        // below.
        if(MyApplication.newUI){
            rootView = LayoutInflater.from(this.hostActivity).inflate(R.layout.newmonthviewitem_new, (ViewGroup) null);
        }else{
            rootView = LayoutInflater.from(this.hostActivity).inflate(R.layout.newmonthviewitem, (ViewGroup) null);
        }
        View rootView = this.rootView;
        this.weekNumberLayout = rootView.findViewById(R.id.showweeknum_lin);

        Display display = this.hostActivity.getWindow().getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        display.getHeight();
        this.noDataText = rootView.findViewById(R.id.no_data_te);
        this.eventListView = rootView.findViewById(R.id.mlistview);
        this.emptyDayPlaceholder = rootView.findViewById(R.id.zhanwei_tv);

        // Cells are looked up row by row, seven per row, so dayCellN is grid cell N - 1 in
        // row-major order.
        this.dayCell1 = rootView.findViewById(R.id.heng11_tv);
        this.dayCell2 = rootView.findViewById(R.id.heng12_tv);
        this.dayCell3 = rootView.findViewById(R.id.heng13_tv);
        this.dayCell4 = rootView.findViewById(R.id.heng14_tv);
        this.dayCell5 = rootView.findViewById(R.id.heng15_tv);
        this.dayCell6 = rootView.findViewById(R.id.heng16_tv);
        this.dayCell7 = rootView.findViewById(R.id.heng17_tv);
        this.dayCell8 = rootView.findViewById(R.id.heng21_tv);
        this.dayCell9 = rootView.findViewById(R.id.heng22_tv);
        this.dayCell10 = rootView.findViewById(R.id.heng23_tv);
        this.dayCell11 = rootView.findViewById(R.id.heng24_tv);
        this.dayCell12 = rootView.findViewById(R.id.heng25_tv);
        this.dayCell13 = rootView.findViewById(R.id.heng26_tv);
        this.dayCell14 = rootView.findViewById(R.id.heng27_tv);
        this.dayCell15 = rootView.findViewById(R.id.heng31_tv);
        this.dayCell16 = rootView.findViewById(R.id.heng32_tv);
        this.dayCell17 = rootView.findViewById(R.id.heng33_tv);
        this.dayCell18 = rootView.findViewById(R.id.heng34_tv);
        this.dayCell19 = rootView.findViewById(R.id.heng35_tv);
        this.dayCell20 = rootView.findViewById(R.id.heng36_tv);
        this.dayCell21 = rootView.findViewById(R.id.heng37_tv);
        this.dayCell22 = rootView.findViewById(R.id.heng41_tv);
        this.dayCell23 = rootView.findViewById(R.id.heng42_tv);
        this.dayCell24 = rootView.findViewById(R.id.heng43_tv);
        this.dayCell25 = rootView.findViewById(R.id.heng44_tv);
        this.dayCell26 = rootView.findViewById(R.id.heng45_tv);
        this.dayCell27 = rootView.findViewById(R.id.heng46_tv);
        this.dayCell28 = rootView.findViewById(R.id.heng47_tv);
        this.dayCell29 = rootView.findViewById(R.id.heng51_tv);
        this.dayCell30 = rootView.findViewById(R.id.heng52_tv);
        this.dayCell31 = rootView.findViewById(R.id.heng53_tv);
        this.dayCell32 = rootView.findViewById(R.id.heng54_tv);
        this.dayCell33 = rootView.findViewById(R.id.heng55_tv);
        this.dayCell34 = rootView.findViewById(R.id.heng56_tv);
        this.dayCell35 = rootView.findViewById(R.id.heng57_tv);
        this.dayCell36 = rootView.findViewById(R.id.heng61_tv);
        this.dayCell37 = rootView.findViewById(R.id.heng62_tv);
        this.dayCell38 = rootView.findViewById(R.id.heng63_tv);
        this.dayCell39 = rootView.findViewById(R.id.heng64_tv);
        this.dayCell40 = rootView.findViewById(R.id.heng65_tv);
        this.dayCell41 = rootView.findViewById(R.id.heng66_tv);
        this.dayCell42 = rootView.findViewById(R.id.heng67_tv);

        // The fifth and sixth rows are shown or hidden as a whole through these two layouts in
        // refreshMonthView.
        this.extraWeekRow1Layout = rootView.findViewById(R.id.heng5_lin);
        this.extraWeekRow2Layout = rootView.findViewById(R.id.heng6_lin);

        weekdayLabel1 = rootView.findViewById(R.id.week1_tv);
        weekdayLabel2 = rootView.findViewById(R.id.week2_tv);
        weekdayLabel3 = rootView.findViewById(R.id.week3_tv);
        weekdayLabel4 = rootView.findViewById(R.id.week4_tv);
        weekdayLabel5 = rootView.findViewById(R.id.week5_tv);
        weekdayLabel6 = rootView.findViewById(R.id.week6_tv);
        weekdayLabel7 = rootView.findViewById(R.id.week7_tv);
        weekNumLabel1 = rootView.findViewById(R.id.weeknum1_tv);
        weekNumLabel2 = rootView.findViewById(R.id.weeknum2_tv);
        weekNumLabel3 = rootView.findViewById(R.id.weeknum3_tv);
        weekNumLabel4 = rootView.findViewById(R.id.weeknum4_tv);
        weekNumLabel5 = rootView.findViewById(R.id.weeknum5_tv);
        weekNumLabel6 = rootView.findViewById(R.id.weeknum6_tv);

        this.eventListView.setOnItemClickListener(this);
        this.eventListView.setOnItemLongClickListener(this);
        LinearLayout monthView = rootView.findViewById(R.id.month_view);
        RelativeLayout mainList= rootView.findViewById(R.id.mian_list);
        View splitLine = rootView.findViewById(R.id.split_line);

        monthView.setBackgroundColor(ThemeUtils.getCardBackgroundColor(this.hostActivity));
        // The list area uses the theme background in the new UI; in the old UI it uses a dark or a
        // gray colour, depending on MyApplication.backtheme.
        mainList.setBackgroundColor(MyApplication.newUI ? ThemeUtils.getBackgroundColor(this.hostActivity)
                : (MyApplication.backtheme ? ContextCompat.getColor(this.hostActivity, R.color.blacktheme)
                : ContextCompat.getColor(this.hostActivity, R.color.grayback)));
        if (MyApplication.newUI) {
            splitLine.setVisibility(View.VISIBLE);
            // In the new UI the list's margins are cleared; this cast needs the list's parent to
            // give it MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) eventListView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            eventListView.setLayoutParams(lp);

        }else{
            splitLine.setVisibility(View.GONE);
        }
        // The user id comes from the app's default shared preferences file, named after the
        // package with a _preferences suffix; an empty id is used if none is stored.
        this.userId = this.hostActivity.getSharedPreferences(this.hostActivity.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("userID", "");
        // A user must be found, because the lines below call userSettings getters without a null
        // check.
        this.userSettings = this.calendarDataManager.findUserInCurrentCircle(this.userId);

        if (this.timeZone == null) {
            this.accountHelper = AppPreferences.getInstance(this.hostActivity);
            this.timeZone = this.accountHelper.getTimeZone();
        }
        this.otherUserColors = this.userSettings.getOtherusercolors();
        this.circleId = this.userSettings.getCircleID();
        this.circleUsers = this.calendarDataManager.getUsersWithColors(this.circleId, this.otherUserColors, this.userId);
        circleIdList = "";
        for (int i = 0; i < this.circleUsers.size(); i++) {
            circleIdList = circleIdList + this.circleUsers.get(i) + " ";
        }
        // The action helper gets this fragment as its refresher, so menu actions that change data
        // call back into refresh.
        this.eventActionHelper = new ItemLongClickDialog(this.hostActivity, this.circleId, this.calendarDataManager, this.userSettings);
        eventActionHelper.refresher = this;
        display = this.hostActivity.getWindow().getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        display.getHeight();
        this.circleId = this.userSettings.getCircleID();
        this.firstDayOfWeek = this.userSettings.getFirstDayofWeek();
        // Uses the shared MyApplication.nowgc clock when it is set, cloned so that moving it does
        // not change the shared one; otherwise it uses the current time in the account time zone.
        this.currentCalendar = MyApplication.nowgc == null ? new GregorianCalendar(this.timeZone)
                : (GregorianCalendar) MyApplication.nowgc.clone();
        DateTimeUtils.prepareCalendar(this.accountHelper, this.currentCalendar, null, null);
        this.displayedMonthCalendar = (GregorianCalendar) this.currentCalendar.clone();
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
            this.showUserId = arguments.getString("showuserid", "");
        }
        // position 6000 is the current month
        this.displayedMonthCalendar.add(Calendar.MONTH, position - 6000);
        // Calendar months are 0-based while fillDayKeys takes 1-based months, hence the + 1.
        // Calendar.add above rolls the year over when needed, so position 6002 in December shows
        // February of the next year.
        fillDayKeys(this.displayedMonthCalendar.get(Calendar.YEAR), this.displayedMonthCalendar.get(Calendar.MONTH) + 1);
        boolean highlight = true;
        if ((this.displayedMonthCalendar.get(Calendar.MONTH) != this.currentCalendar.get(Calendar.MONTH))
                || (this.displayedMonthCalendar.get(Calendar.YEAR) != this.currentCalendar.get(Calendar.YEAR))) {
            highlight = false;
        }
        this.isCurrentMonth = highlight;
        selectedDayId = selectedDayIndex;
        this.firstDayKey = this.dayKeys[0];
        this.lastDayKey = this.dayKeys[(this.dayKeys.length - 1)];
        DateTimeUtils.dpToPx(this.hostActivity, 1.0F);
        // Builds the grid cells; the same month calculation runs again inside it and replaces the
        // values set above.
        refreshMonthView();



        // The grid is now ready for a load; if setUserVisibleHint has already reported the page as
        // visible, loading starts at once.
        isViewReady = true;
        if (isVisibleToUser) {
            refresh();
        }
        Log.e("Tag", "MonthSubFragment 1111111111111\uff1a");
        return this.rootView;
    }

    /**
     * Rebuilds the whole grid from the current settings: the week-number column, the weekday
     * header texts and colours, the grid keys, any pending notification day and every cell. Each
     * call starts a fresh dayViews list, and cells are bound in grid order so that dayViews and
     * dayKeys indices match.
     */
    public final void refreshMonthView() {
        this.dayViews = new ArrayList<>();


        DateTimeUtils.dpToPx(this.hostActivity, 1.0F);
        if (MyApplication.DisplayTextSize == 2) {
            headerTextSize = 14;
            dayTextSize = 12;
        } else {
            headerTextSize = 12;
            dayTextSize = 10;
        }


        this.weekNames = this.hostActivity.getResources().getStringArray(R.array.weekstring);
        this.userId = this.hostActivity.getSharedPreferences(this.hostActivity.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("userID", "");
        this.userSettings = this.calendarDataManager.findUserInCurrentCircle(this.userId);

        Display display = this.hostActivity.getWindow().getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        // With the week-number column shown, the cells share the width left after that column.
        if (this.userSettings.getShowweeknum() == 1) {
            this.weekNumberLayout.setVisibility(View.VISIBLE);
            this.screenWidth -= this.weekNumberWidth;
        } else {
            this.weekNumberLayout.setVisibility(View.GONE);
        }
        this.otherUserColors = this.userSettings.getOtherusercolors();
        this.circleId = this.userSettings.getCircleID();
        this.circleUsers = this.calendarDataManager.getUsersWithColors(this.circleId, this.otherUserColors, this.userId);
        circleIdList = "";
        for (int i = 0; i < this.circleUsers.size(); i++) {
            circleIdList = circleIdList + this.circleUsers.get(i) + " ";
        }
        // firstDayOfWeek is read before fillDayKeys, which uses it to count leading cells.
        this.firstDayOfWeek = this.userSettings.getFirstDayofWeek();
        this.currentCalendar = MyApplication.nowgc == null ? new GregorianCalendar(this.timeZone)
                : (GregorianCalendar) MyApplication.nowgc.clone();
        DateTimeUtils.prepareCalendar(this.accountHelper, this.currentCalendar, null, null);
        this.displayedMonthCalendar = (GregorianCalendar) this.currentCalendar.clone();
        this.displayedMonthCalendar.add(Calendar.MONTH, position - 6000);

        fillDayKeys(this.displayedMonthCalendar.get(Calendar.YEAR), this.displayedMonthCalendar.get(Calendar.MONTH) + 1);
        this.isCurrentMonth = ((this.displayedMonthCalendar.get(Calendar.MONTH) == this.currentCalendar.get(Calendar.MONTH))
                && (this.displayedMonthCalendar.get(Calendar.YEAR) == this.currentCalendar.get(Calendar.YEAR)));
        this.firstDayKey = this.dayKeys[0];
        this.lastDayKey = this.dayKeys[(this.dayKeys.length - 1)];
        // Scans the first row for the index where the month changes, and the rows after it for the
        // last cell before a month change; the loop keeps the last match, and a field keeps its
        // old value when no change is found. Example: keys for days 30 and 31 of the previous
        // month followed by day 1 at index 2 give firstMonthBoundaryIndex 2; next-month days from
        // index 33 give secondMonthBoundaryIndex 32.
        for (int i = 0; i < this.dayKeys.length; i++) {
            if ((i != 0) && (i < 7)) {
                // Characters 5 and 6 of a key are the two-digit month.
                String cur = this.dayKeys[i].substring(5, 7);
                String prev = this.dayKeys[(i - 1)].substring(5, 7);
                if (!cur.equals(prev)) {
                    this.firstMonthBoundaryIndex = i;
                }
            }
            if ((i > 7) && (i != this.dayKeys.length - 1)) {
                String cur = this.dayKeys[i].substring(5, 7);
                String next = this.dayKeys[(i + 1)].substring(5, 7);
                if (!cur.equals(next)) {
                    this.secondMonthBoundaryIndex = i;
                }
            }
        }
        int normalColor;
        int weekendColor;
        // The new UI uses one colour for every header label; the old UI has a separate colour for
        // two of the columns.
        if(MyApplication.newUI) {
            if(MyApplication.backtheme){
                normalColor = this.hostActivity.getResources().getColor(R.color.weekdark_white);
                weekendColor = this.hostActivity.getResources().getColor(R.color.weekdark_white);
            }
            else {
                normalColor = this.hostActivity.getResources().getColor(R.color.addphotograynew);
                weekendColor = this.hostActivity.getResources().getColor(R.color.addphotograynew);
            }
            Typeface mediumTypeface = ThemeUtils.getMediumTypeface(this.hostActivity);
            Typeface regularTypeface = ThemeUtils.getRegularTypeface(this.hostActivity);
            weekdayLabel1.setTypeface(mediumTypeface);
            weekdayLabel2.setTypeface(mediumTypeface);
            weekdayLabel3.setTypeface(mediumTypeface);
            weekdayLabel4.setTypeface(mediumTypeface);
            weekdayLabel5.setTypeface(mediumTypeface);
            weekdayLabel6.setTypeface(mediumTypeface);
            weekdayLabel7.setTypeface(mediumTypeface);
            weekNumLabel1.setTypeface(regularTypeface);
            weekNumLabel2.setTypeface(regularTypeface);
            weekNumLabel3.setTypeface(regularTypeface);
            weekNumLabel4.setTypeface(regularTypeface);
            weekNumLabel5.setTypeface(regularTypeface);
            weekNumLabel6.setTypeface(regularTypeface);
        } else {
            normalColor = this.hostActivity.getResources().getColor(R.color.circle_gray);
            weekendColor = this.hostActivity.getResources().getColor(R.color.weekenddaycolor);
        }
        weekdayLabel1.setTextColor(normalColor);
        weekdayLabel2.setTextColor(normalColor);
        weekdayLabel3.setTextColor(normalColor);
        weekdayLabel4.setTextColor(normalColor);
        weekdayLabel5.setTextColor(normalColor);
        weekdayLabel6.setTextColor(normalColor);
        weekdayLabel7.setTextColor(normalColor);

        weekdayLabel1.setTextSize(headerTextSize);
        weekdayLabel2.setTextSize(headerTextSize);
        weekdayLabel3.setTextSize(headerTextSize);
        weekdayLabel4.setTextSize(headerTextSize);
        weekdayLabel5.setTextSize(headerTextSize);
        weekdayLabel6.setTextSize(headerTextSize);
        weekdayLabel7.setTextSize(headerTextSize);

        weekNumLabel1.setTextSize(dayTextSize);
        weekNumLabel2.setTextSize(dayTextSize);
        weekNumLabel3.setTextSize(dayTextSize);
        weekNumLabel4.setTextSize(dayTextSize);
        weekNumLabel5.setTextSize(dayTextSize);
        weekNumLabel6.setTextSize(dayTextSize);
        // Label k shows weekNames[(firstDay + k - 1) mod 7], so the columns follow firstDayOfWeek.
        int firstDay = this.firstDayOfWeek;
        weekdayLabel1.setText(weekNames[firstDay]);
        weekdayLabel2.setText(getWeekName(firstDay, 1));
        weekdayLabel3.setText(getWeekName(firstDay, 2));
        weekdayLabel4.setText(getWeekName(firstDay, 3));
        weekdayLabel5.setText(getWeekName(firstDay, 4));
        weekdayLabel6.setText(getWeekName(firstDay, 5));
        weekdayLabel7.setText(getWeekName(firstDay, 6));
        // Each case colours the two labels that show weekNames[0] and weekNames[6]. With firstDay
        // 2 these are labels 5 and 6, since 2 + 4 is 6 and 2 + 5 wraps to 0.
        switch (firstDay) {
            case 0:
                weekdayLabel1.setTextColor(weekendColor);
                weekdayLabel7.setTextColor(weekendColor);
                break;
            case 1:
                weekdayLabel6.setTextColor(weekendColor);
                weekdayLabel7.setTextColor(weekendColor);
                break;
            case 2:
                weekdayLabel5.setTextColor(weekendColor);
                weekdayLabel6.setTextColor(weekendColor);
                break;
            case 3:
                weekdayLabel4.setTextColor(weekendColor);
                weekdayLabel5.setTextColor(weekendColor);
                break;
            case 4:
                weekdayLabel3.setTextColor(weekendColor);
                weekdayLabel4.setTextColor(weekendColor);
                break;
            case 5:
                weekdayLabel2.setTextColor(weekendColor);
                weekdayLabel3.setTextColor(weekendColor);
                break;
            case 6:
                weekdayLabel1.setTextColor(weekendColor);
                weekdayLabel2.setTextColor(weekendColor);
                break;
        }
        // The placeholder follows the same week-number setting as the column.
        if (this.userSettings.getShowweeknum() == 1) {
            this.emptyDayPlaceholder.setVisibility(View.VISIBLE);
        } else {
            this.emptyDayPlaceholder.setVisibility(View.GONE);
        }
        // A non-zero MyApplication.notifitime asks for its day to be selected. The cell with the
        // same month and day of month becomes selectedDayIndex; the year is not compared, and a
        // later matching cell wins. hasPendingSelection keeps that choice while cells are bound,
        // and the time is reset to 0 so that only one page uses it.
        if (MyApplication.notifitime != 0L) {

            Calendar calendar = new GregorianCalendar(this.timeZone);
            calendar.setTimeInMillis(MyApplication.notifitime);
            for (int i = 0; i < this.dayKeys.length; i++) {
                // Key characters 8 and 9 are the day, 0 to 3 the year and 5 and 6 the month.
                int day = Integer.parseInt(this.dayKeys[i].substring(8, 10));
                int year = Integer.parseInt(this.dayKeys[i].substring(0, 4));
                int month = Integer.parseInt(this.dayKeys[i].substring(5, 7));
                if ((month == calendar.get(Calendar.MONTH) + 1) && (day == calendar.get(Calendar.DAY_OF_MONTH))) {
                    selectedDayIndex = i;
                    hasPendingSelection = true;
                }
            }
            MyApplication.notifitime = 0L;
        }


        // The first four rows are always bound because every grid has at least 28 cells.
        bindDayView(this.dayCell1, 1);
        bindDayView(this.dayCell2, 2);
        bindDayView(this.dayCell3, 3);
        bindDayView(this.dayCell4, 4);
        bindDayView(this.dayCell5, 5);
        bindDayView(this.dayCell6, 6);
        bindDayView(this.dayCell7, 7);

        bindDayView(this.dayCell8, 8);
        bindDayView(this.dayCell9, 9);
        bindDayView(this.dayCell10, 10);
        bindDayView(this.dayCell11, 11);
        bindDayView(this.dayCell12, 12);
        bindDayView(this.dayCell13, 13);
        bindDayView(this.dayCell14, 14);

        bindDayView(this.dayCell15, 15);
        bindDayView(this.dayCell16, 16);
        bindDayView(this.dayCell17, 17);
        bindDayView(this.dayCell18, 18);
        bindDayView(this.dayCell19, 19);
        bindDayView(this.dayCell20, 20);
        bindDayView(this.dayCell21, 21);

        bindDayView(this.dayCell22, 22);
        bindDayView(this.dayCell23, 23);
        bindDayView(this.dayCell24, 24);
        bindDayView(this.dayCell25, 25);
        bindDayView(this.dayCell26, 26);
        bindDayView(this.dayCell27, 27);
        bindDayView(this.dayCell28, 28);
        // A 35-cell grid shows the fifth row only; a 42-cell grid shows both extra rows; a 28-cell
        // grid hides both, along with their week-number labels.
        if ((this.dayKeys.length > 28) && (this.dayKeys.length <= 35)) {
            bindDayView(this.dayCell29, 29);
            bindDayView(this.dayCell30, 30);
            bindDayView(this.dayCell31, 31);
            bindDayView(this.dayCell32, 32);
            bindDayView(this.dayCell33, 33);
            bindDayView(this.dayCell34, 34);
            bindDayView(this.dayCell35, 35);
            extraWeekRow1Layout.setVisibility(View.VISIBLE);
            extraWeekRow2Layout.setVisibility(View.GONE);
            weekNumLabel5.setVisibility(View.VISIBLE);
            weekNumLabel6.setVisibility(View.GONE);
        } else {
            if (this.dayKeys.length > 35) {
                bindDayView(this.dayCell29, 29);
                bindDayView(this.dayCell30, 30);
                bindDayView(this.dayCell31, 31);
                bindDayView(this.dayCell32, 32);
                bindDayView(this.dayCell33, 33);
                bindDayView(this.dayCell34, 34);
                bindDayView(this.dayCell35, 35);

                bindDayView(this.dayCell36, 36);
                bindDayView(this.dayCell37, 37);
                bindDayView(this.dayCell38, 38);
                bindDayView(this.dayCell39, 39);
                bindDayView(this.dayCell40, 40);
                bindDayView(this.dayCell41, 41);
                bindDayView(this.dayCell42, 42);
                extraWeekRow1Layout.setVisibility(View.VISIBLE);
                extraWeekRow2Layout.setVisibility(View.VISIBLE);
                weekNumLabel5.setVisibility(View.VISIBLE);
                weekNumLabel6.setVisibility(View.VISIBLE);
            } else {
                weekNumLabel5.setVisibility(View.GONE);
                weekNumLabel6.setVisibility(View.GONE);
                extraWeekRow1Layout.setVisibility(View.GONE);
                extraWeekRow2Layout.setVisibility(View.GONE);
            }
        }
        // Binding may have moved selectedDayIndex to today, to day 1 of the month or to the
        // notification day, so the key is read only after all cells are bound.
        selectedDayKey = this.dayKeys[selectedDayIndex];


    }

    /**
     * Cancels a running load with interruption; AsyncTask does not call onPostExecute for a
     * cancelled task, so its result is not applied.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.calendarDataManager != null) {
            this.calendarDataManager.getClass();
        }
        if (this.loadEventsTask != null) {
            this.loadEventsTask.cancel(true);
        }
    }


    /**
     * Opens the tapped item of the day list: anniversaries and birthdays open their edit screens,
     * trips open a trip dialog and every other item opens a details popup.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must fall inside dayEvents, the list currently shown.
        if (parent.getId() == R.id.mlistview && dayEvents.size() > position) {
            CalendarItem clickedItem = dayEvents.get(position);
            // The anniversary check sits inside the birthday branch, so an item is handled as an
            // anniversary only when both flags are set; LoadEventsTask keeps both flags set on the
            // anniversaries it files.
            if (clickedItem.isIsbirthday()) {
                // Users who skipped registration get the register prompt instead of an edit
                // screen.
                if (this.accountHelper != null && this.accountHelper.isSkipRegister()) {
                    new RegisterPromptDialog(this.hostActivity, this.accountHelper).showRegisterDialog();
                    return;
                }
                if (clickedItem.isIsanniverary()) {
                    Intent intent = new Intent();
                    // Without MyApplication.isIAB, the subscription dialog is shown instead of the
                    // screen.
                    if (MyApplication.isIAB) {
                        intent.setClass(this.hostActivity, AnniverActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("anniverID", dayEvents.get(position).getEventID());
                        bundle.putInt("neworupdate", 1);
                        intent.putExtras(bundle);
                        this.hostActivity.startActivity(intent);
                    } else {
                        new SubscriptionDialog(this.hostActivity, 4).showDialog();
                    }
                } else {
                    Intent intent = new Intent();
                    if (MyApplication.isIAB) {
                        Bundle bundle = new Bundle();
                        bundle.putString("birthdayID", clickedItem.getBirthdayID());
                        bundle.putInt("neworupdate", 1);
                        intent.putExtras(bundle);
                        intent.setClass(this.hostActivity, BirthdayActivity.class);
                        this.hostActivity.startActivity(intent);
                    } else {
                        new SubscriptionDialog(this.hostActivity, 3).showDialog();
                    }
                }
            } else if (clickedItem.isIstrip()) {
                new TripDetailsDialog(this.hostActivity, clickedItem.getEventID(), this).showTripDialog();
            } else {
                new EventDetailsPopup(this.hostActivity, clickedItem, this).showDetails();
            }
        }
    }

    /**
     * Shows the action menu for the long-pressed item, building the record type that each
     * eventActionHelper menu takes. It always returns true, so the long press is consumed and no
     * click follows.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.mlistview) {
            // The registration check comes before the bounds check, so a user who skipped
            // registration sees the prompt on any long press in the list.
            if (this.accountHelper != null && this.accountHelper.isSkipRegister()) {
                new RegisterPromptDialog(this.hostActivity, this.accountHelper).showRegisterDialog();
                return true;
            }
            if (this.dayEvents.size() > position) {
                CalendarItem clickedItem = this.dayEvents.get(position);
                if (clickedItem.isIsbirthday()) {
                    if (clickedItem.isIsanniverary()) {
                        // An anniversary is passed as an EventRecord carrying its own circle id,
                        // while a birthday below gets the fragment's circleId.
                        EventRecord event = new EventRecord();
                        event.setCircleID(clickedItem.geteCircleID());
                        event.setDataID(clickedItem.getEventID());
                        event.setNotify(clickedItem.getNotifyMembers());
                        event.setTitle(clickedItem.getTitle());
                        this.eventActionHelper.showAnniversaryMenu(event);
                    } else {
                        BirthdayRecord birthday = new BirthdayRecord();
                        birthday.setCircleID(this.circleId);
                        birthday.setBirthdayID(clickedItem.getBirthdayID());
                        birthday.setBirthdayNotify(clickedItem.getBirthdaynofify());
                        birthday.setBirthdayName(clickedItem.getBirthdayname());
                        this.eventActionHelper.showItemMenu(null, null, null, null, birthday, 5);
                    }
                } else if (clickedItem.isIstrip()) {
                    // The trip menu needs the stored record, which is fetched by the item's event
                    // id within the current circle.
                    TripRecord trip = this.calendarDataManager.findLatestTrip(0, clickedItem.getEventID(), this.circleId);
                    this.eventActionHelper.showTripMenu(trip, false);
                } else {
                    this.eventActionHelper.showItemMenu(clickedItem, null, null, null, null, 1);
                }
            }
        }
        return true;
    }

    /**
     * Sets up the cell for the 1-based grid number day: its day of month, its width, an optional
     * week number, today and selection state, whether it belongs to the displayed month, its id
     * and its tap handler. The cell is then added to dayViews. This method may also move
     * selectedDayIndex.
     */
    public final void bindDayView(MonthPointView dayView, int day) {
        // The key text is split by position into day, year and month.
        int d = Integer.parseInt(this.dayKeys[(day - 1)].substring(8, 10));
        int y = Integer.parseInt(this.dayKeys[(day - 1)].substring(0, 4));
        int m = Integer.parseInt(this.dayKeys[(day - 1)].substring(5, 7));
        dayView.setday(d);
        dayView.setdata(this.screenWidth);
        // the first cell of each grid row carries the week number
        if((userSettings.getShowweeknum() == 1) &&
        (day % 7 == 1) ){
            // The week number is WEEK_OF_YEAR of the cell's date, with the first day of week
            // mapped from firstDayOfWeek (0 is Sunday through 6 for Saturday). This calendar uses
            // the default time zone and locale, not timeZone, so its minimal days in the first
            // week come from the locale.
            Calendar cal = Calendar.getInstance();
            cal.set(y, m - 1, d);
            switch (firstDayOfWeek){
                case 0:
                    cal.setFirstDayOfWeek(Calendar.SUNDAY);
                    break;
                case 1:
                    cal.setFirstDayOfWeek(Calendar.MONDAY);
                    break;
                case 2:
                    cal.setFirstDayOfWeek(Calendar.TUESDAY);
                    break;
                case 3:
                    cal.setFirstDayOfWeek(Calendar.WEDNESDAY);
                    break;
                case 4:
                    cal.setFirstDayOfWeek(Calendar.THURSDAY);
                    break;
                case 5:
                    cal.setFirstDayOfWeek(Calendar.FRIDAY);
                    break;
                case 6:
                    cal.setFirstDayOfWeek(Calendar.SATURDAY);
                    break;
            }
            int weekNum = cal.get(Calendar.WEEK_OF_YEAR);
            // Only cells 1, 8, 15, 22, 29 and 36 get here, and day / 7 maps them to rows 0 to 5:
            // 29 / 7 = 4 fills the fifth label.
            int week = day/7;
            switch (week){
                case 0:
                    //day1
                    weekNumLabel1.setText(""+weekNum);
                    break;
                case 1:
                    //day8
                    weekNumLabel2.setText(""+weekNum);
                    break;
                case 2:
                    //day15
                    weekNumLabel3.setText(""+weekNum);
                    break;
                case 3:
                    //day22
                    weekNumLabel4.setText(""+weekNum);
                    break;
                case 4:
                    //day29
                    weekNumLabel5.setText(""+weekNum);
                    break;
                case 5:
                    //day36
                    weekNumLabel6.setText(""+weekNum);
                    break;
            }
        }
        // Marks today's cell; in the current month it also becomes the selected cell unless a tap
        // or a notification chose another day.
        if ((y == this.currentCalendar.get(Calendar.YEAR)) && (m == this.currentCalendar.get(Calendar.MONTH) + 1) && (d == this.currentCalendar.get(Calendar.DAY_OF_MONTH))) {
            if ((this.isCurrentMonth) && (!hasPendingSelection)) {
                selectedDayIndex = (day - 1);
            }

            dayView.setistoday(true);
        } else {
            dayView.setistoday(false);
        }
        // In any other month, day 1 of the displayed month is selected by default, and its items
        // are shown at once if the adapter exists. The month check keeps the next month's day 1 in
        // the trailing rows from matching.
        if ((!this.isCurrentMonth) && (m == this.displayedMonthCalendar.get(Calendar.MONTH) + 1) && (d == 1) && (!hasPendingSelection)) {
            dayView.setisselected(true);
            selectedDayIndex = (day - 1);

            if (this.eventListAdapter != null) {
                dayEvents = (ArrayList) this.eventsByDay.get(this.dayKeys[(day - 1)]);
                this.eventListAdapter.updateEvents(dayEvents);
                updateEventListVisibility();
            }
        }
        // A pending choice selects the cell whose index matches and shows that day's items.
        if ((selectedDayIndex == day - 1) && (hasPendingSelection)) {

            dayView.setisselected(true);

            if (this.eventListAdapter != null) {
                dayEvents = (ArrayList) this.eventsByDay.get(this.dayKeys[selectedDayIndex]);

                this.eventListAdapter.updateEvents(dayEvents);
                updateEventListVisibility();
            }
        }
        // The tap handler reads isThisMonth to tell cells of the displayed month from those of the
        // neighbouring months.
        if ((y == this.displayedMonthCalendar.get(Calendar.YEAR)) && (m == this.displayedMonthCalendar.get(Calendar.MONTH) + 1)) {
            dayView.isThisMonth = true;
        } else {
            dayView.isThisMonth = false;
        }
        selectedDayId = selectedDayIndex;
        // The id equals the grid index, so getSelectedDayView can find this cell again with
        // findViewById.
        dayView.setId(day - 1);
        // Cells of the displayed month can always be selected by a tap, and other cells only when
        // allowOtherMonthSelect is set. The previous cell is found by id and cleared before
        // selectDay loads the new day's items.
        dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean currentDay = dayView.getisthismonth();
                int d = day;
                if (currentDay) {
                    // Marking the choice as pending keeps it selected when the grid is bound again
                    // later.
                    hasPendingSelection = true;
                    MonthPointView previous = getSelectedDayView();
                    if (previous != null) {
                        previous.setisselected(false);
                    }
                    dayView.setisselected(true);
                    selectDay(d - 1);
                } else if (allowOtherMonthSelect) {
                    hasPendingSelection = true;
                    MonthPointView previous = getSelectedDayView();
                    if (previous != null) {
                        previous.setisselected(false);
                    }
                    dayView.setisselected(true);
                    selectDay(d - 1);
                }
            }
        });
        this.dayViews.add(dayView);
    }

    /**
     * Starts a new LoadEventsTask on the thread-pool executor unless a load is already marked as
     * running; any older task still held is cancelled first.
     */
    @Override
    public final void refresh() {
        if (!isRefreshing) {
            isRefreshing = true;
            if (loadEventsTask != null) {
                loadEventsTask.cancel(true);
            }
            loadEventsTask = new LoadEventsTask();
            // doInBackground does not read the single empty-string argument.
            loadEventsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }

    }


    /**
     * Records visibility for onCreateView; a page that becomes visible after its view exists loads
     * its items now.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            if (isViewReady) {
                refresh();
            }
        } else {
            this.isVisibleToUser = false;
        }
    }

    /**
     * Builds the items for the whole grid range off the main thread. onPostExecute then puts them
     * into eventsByDay and fills the list and the day-cell markers.
     */
    public final class LoadEventsTask extends AsyncTask<String, String, String> {
        /**
         * Built up in the background and given to eventsByDay only in onPostExecute, so the main
         * thread never sees a half-built map; it stays null when loading fails.
         */
        private TreeMap<String, ArrayList<CalendarItem>> loadedEvents;
        @Override
        public final String doInBackground(String params[]) {
            boolean hasMainTrip;
            try {
                hasMainTrip = false;

                // Looks through the modules parsed from the user's spare field 6 for one labelled
                // main_trip with count 0; finding it sets hasMainTrip, which skips the extra range
                // query below. Any failure here returns early with loadedEvents still null, so
                // onPostExecute keeps the previous eventsByDay.
                if (userSettings != null && userSettings.getUserSpareField6() != null) {
                    Iterator iterator = DataMapper.parseModules(hostActivity, -1, userSettings.getUserSpareField6()).iterator();
                    while (iterator.hasNext()) {
                        CategoryInfo info = (CategoryInfo) iterator.next();
                        String calendarMainTripTitle = "main_trip";
                        if(info.label.equals(calendarMainTripTitle)) {
                            if (info.count == 0) {
                                hasMainTrip = true;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                return null;
            }
            try {
                loadedEvents = new TreeMap<>();

                // Start is 00:00:00.000 of the first grid day.
                GregorianCalendar start = new GregorianCalendar(timeZone);
                start.set(Calendar.YEAR, Integer.parseInt(firstDayKey.substring(0, 4)));
                start.set(Calendar.MONTH, Integer.parseInt(firstDayKey.substring(5, 7)) - 1);
                start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(firstDayKey.substring(8, 10)));
                // A new calendar starts at the current time, so every field below the day is set.
                // HOUR_OF_DAY is set after HOUR, so the calendar takes the hour from HOUR_OF_DAY.
                start.set(Calendar.HOUR, 0);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);

                // The end is 23:59:59.999 of the last grid day in the same time zone, so the range
                // covers every cell.
                GregorianCalendar end = new GregorianCalendar(timeZone);
                end.set(Calendar.YEAR, Integer.parseInt(lastDayKey.substring(0, 4)));
                end.set(Calendar.MONTH, Integer.parseInt(lastDayKey.substring(5, 7)) - 1);
                end.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lastDayKey.substring(8, 10)));
                end.set(Calendar.HOUR, 11);
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                end.set(Calendar.MILLISECOND, 999);

                if (showUserId == null) {
                    showUserId = "";
                }
                showUserId.split(" ");
                // EventListBuilder fills the list for the range; unless hasMainTrip is set,
                // collectEventsInRange then adds to that same list using the millisecond bounds.
                ArrayList<CalendarItem> eventItems = EventListBuilder.buildEvents(false, calendarDataManager, circleId, userId, start, end, circleIdList, showUserId, circleUsers, userSettings, timeZone);

                if (!hasMainTrip) {
                    calendarDataManager.collectEventsInRange(start.getTimeInMillis(), end.getTimeInMillis(), eventItems, circleId, userId, showUserId);
                }

                // Raw offset of timeZone in milliseconds, which leaves out daylight saving; used
                // to shift all-day items.
                int timezoneOffset = timeZone.getRawOffset();
                for (int i = 0; i < eventItems.size(); i++) {
                    CalendarItem tmpeEventItem = eventItems.get(i);
                    // Birthdays and anniversaries go under a single day key, anniversaries by
                    // getBegin and birthdays by getBirthdaydate, both formatted with
                    // formatDateIsoUtc; they are never spread over several days.
                    if (tmpeEventItem.isIsbirthday()){
                        if(tmpeEventItem.isIsanniverary()){
                            ArrayList items;
                            String key = DateTimeUtils.formatDateIsoUtc(tmpeEventItem.getBegin());
                            // Gets or creates the list for the key; the same pattern is used for
                            // every key below.
                            if (!loadedEvents.containsKey(key)) {
                                items = new ArrayList<>();
                            } else {
                                items = (ArrayList) loadedEvents.get(key);
                            }
                            tmpeEventItem.setIsbirthday(true);
                            tmpeEventItem.setIsanniverary(true);
                            items.add(tmpeEventItem);
                            loadedEvents.put(key, items);
                            Log.v("mtest","anni" + key + "   " + tmpeEventItem.getTitle());
                        }else{
                            ArrayList items;
                            String key = DateTimeUtils.formatDateIsoUtc(tmpeEventItem.getBirthdaydate());
                            if (!loadedEvents.containsKey(key)) {
                                items = new ArrayList<>();
                            } else {
                                items = (ArrayList) loadedEvents.get(key);
                            }
                            tmpeEventItem.setIsbirthday(true);
                            items.add(tmpeEventItem);
                            loadedEvents.put(key, items);
                        }
                        continue;
                    }
                    // Every other item is added to each day from its start to its end, so one
                    // CalendarItem object can sit in several day lists.
                    long eventBegin = tmpeEventItem.getRepeatStartTime();


                    long eventEndTime = tmpeEventItem.getRepeatEndTime();

                    int dayRange = 0;
                    // For all-day items, both ends move back by the raw offset, and the span is
                    // counted in whole days by integer division. Example: an end 86,400,000 ms
                    // after the begin gives dayRange 1, so the item lands on two days; 86,399,999
                    // ms gives 0 and a single day.
                    if (tmpeEventItem.getRepeatIsAllDay() == 1) {
                        eventEndTime = tmpeEventItem.getRepeatEndTime() - timezoneOffset;
                        eventBegin -= timezoneOffset;
                        dayRange = (int) ((eventEndTime - eventBegin) / 3600L/24L/1000L);

                    } else {
                        // For timed items, the span comes from daysBetweenMidnight applied to the
                        // begin and end calendars in timeZone.
                        final GregorianCalendar sevEndC = new GregorianCalendar(timeZone);
                        final GregorianCalendar sevBeginC = new GregorianCalendar(timeZone);
                        sevBeginC.setTimeInMillis(eventBegin);
                        sevEndC.setTimeInMillis(eventEndTime);
                        // an event ending exactly at midnight does not occupy the following day
                        if (eventBegin != eventEndTime && (sevEndC.get(GregorianCalendar.MILLISECOND) == 0 && sevEndC.get(GregorianCalendar.MINUTE) == 0) && sevEndC.get(GregorianCalendar.HOUR_OF_DAY) == 0) {
                            // Example: an item from 22:00 to 00:00 the next day is measured
                            // against 23:59:59.999 of its start day, so it gets dayRange 0.
                            sevEndC.setTimeInMillis(eventEndTime - 1L);
                        }
                        dayRange = (int) DateTimeUtils.daysBetweenMidnight(sevBeginC, sevEndC);
                    }

                    Log.v("mtest","daytest" +dayRange + tmpeEventItem.getTitle());

                    // dayRange + 1 days are filled, and dayOffset 0 is the begin day itself.
                    for (int dayOffset = 0; dayOffset < dayRange + 1; dayOffset++) {

                        // Each key is the begin time plus dayOffset calendar days in timeZone, so
                        // a day made longer or shorter by daylight saving does not skip or repeat
                        // a key.
                        final GregorianCalendar weatherC = new GregorianCalendar(timeZone);
                        weatherC.setTimeInMillis(eventBegin);
                        weatherC.add(Calendar.DATE, dayOffset);


                        ArrayList<CalendarItem> ev;
                        final String weatherKey = DateTimeUtils.formatCalendarIso(weatherC);

                        Log.v("mtest","daytest" +weatherKey + tmpeEventItem.getTitle());
                        if (!loadedEvents.containsKey(weatherKey)) {
                            ev = new ArrayList<>();

                        } else {
                            ev = (ArrayList) loadedEvents.get(weatherKey);

                        }
                        //能来到着里的应该都是非生日事件和纪念日

                        if (tmpeEventItem.getTitle() == null || tmpeEventItem.getTitle().equals("")) {
                            // The title is replaced on the shared item itself, so every day list
                            // holding it shows No Title.
                            tmpeEventItem.setTitle("No Title");
                        }

                        tmpeEventItem.setIsevent(true);
                        ev.add(tmpeEventItem);
                        loadedEvents.put(weatherKey, ev);
                    }

                }

                // Pre-sorts the selected day's list; onPostExecute sorts it again once it becomes
                // dayEvents.
                ArrayList<CalendarItem> selectedEvents = loadedEvents.get(dayKeys[selectedDayIndex]);
                if (selectedEvents != null) {
                    Collections.sort(selectedEvents, MonthViewFragment.eventOrderComparator);
                }
                selectedDayKey = dayKeys[selectedDayIndex];

            } catch (Exception e) {
                // Any failure while building sets loadedEvents to null, so the old eventsByDay is
                // kept.
                Log.e("MonthViewFragment", "Loading month items failed", e);
                loadedEvents = null;
            }
            return null;
        }

        /**
         * Runs on the main thread: swaps in the loaded map, shows the selected day's items in a
         * new adapter and recomputes the markers of every cell.
         */
        @Override
        public final void onPostExecute(String result) {
            // Copying into the final eventsByDay keeps the same map object that selectDay and
            // bindDayView read.
            if (loadedEvents != null) {
                eventsByDay.clear();
                eventsByDay.putAll(loadedEvents);
            }
            // The selected day may have no items; then dayEvents is null and the no-data text is
            // shown.
            dayEvents = (ArrayList) eventsByDay.get(dayKeys[selectedDayIndex]);

            if (dayEvents != null) {
                Collections.sort(dayEvents, MonthViewFragment.eventOrderComparator);
            }
            // A new adapter is built on every load instead of updating the old one.
            eventListAdapter = new EventListAdapter(hostActivity, dayEvents, circleUsers, userSettings, timeZone, null, null, null);
            updateEventListVisibility();
            eventListView.setAdapter(eventListAdapter);

            eventListView.setDivider(null);

            // dayViews index i is grid index i, because bindDayView adds the cells in grid order.
            if (dayViews != null && !dayViews.isEmpty()) {
                for (int i = 0; i < dayViews.size(); i++) {
                    ArrayList<CalendarItem> monthPointList = eventsByDay.get(dayKeys[i]);
                    ArrayList<CalendarItem> datatoAdd = new ArrayList<>();

                    // All marker flags are cleared first, so markers from an earlier load do not
                    // remain.
                    dayViews.get(i).hasBirthday = false;//bir
                    dayViews.get(i).invalidate();
                    dayViews.get(i).hasAnniversary = false;
                    dayViews.get(i).hasSpareData = false;
                    dayViews.get(i).invalidate();
                    dayViews.get(i).hasTrip = false;//trip
                    dayViews.get(i).invalidate();

                    if (monthPointList != null && !monthPointList.isEmpty()) {
                        // hasAnniversary is set if any item of the day is an anniversary.
                        for (int j = 0; j < monthPointList.size(); j++) {
                            if (monthPointList.get(j).isIsanniverary()) {
                                dayViews.get(i).hasAnniversary = true;
                                break;
                            }
                        }
                        // Birthdays that are not anniversaries set hasBirthday and trips set
                        // hasTrip. Items that are neither, and whose DataSpareField1 is null or
                        // empty, are collected for setEvents.
                        for (int j = 0; j < monthPointList.size(); j++) {
                            if (monthPointList.get(j).isIsbirthday() && !monthPointList.get(j).isIsanniverary()) {
                                dayViews.get(i).hasBirthday = true;
                                dayViews.get(i).invalidate();
                            } else if (monthPointList.get(j).isIstrip()) {
                                dayViews.get(i).hasTrip = true;
                                dayViews.get(i).invalidate();
                            } else if (!monthPointList.get(j).isIsbirthday() && (monthPointList.get(j).getDataSpareField1() == null || monthPointList.get(j).getDataSpareField1().equals(""))
                                    && !monthPointList.get(j).isIstrip()) {
                                datatoAdd.add(monthPointList.get(j));
                            }
                        }
                        // hasSpareData is set if any item has a non-empty DataSpareField1; such
                        // items are kept out of setEvents.
                        for (int j = 0; j < monthPointList.size(); j++) {
                            if (monthPointList.get(j).getDataSpareField1() != null && !monthPointList.get(j).getDataSpareField1().equals("")) {
                                dayViews.get(i).hasSpareData = true;
                                dayViews.get(i).invalidate();
                                break;

                            }
                        }

                        dayViews.get(i).setEvents(datatoAdd);
                    } else {
                        dayViews.get(i).setEvents(null);
                    }
                }
                // Cleared after the cells are updated, which lets the next refresh call start a
                // new load.
                isRefreshing = false;
            }
        }
    }
}
