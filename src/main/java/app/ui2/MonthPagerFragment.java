/*
 * Shows one month page of a swipeable calendar and loads the events inside it. onCreateView
 * derives the month from pageOffset and today, then fills dateStrings with a 28-, 35- or 42-cell
 * grid of yyyy-MM-dd strings, along with per-cell calendars and per-row key lists, and binds each
 * MonthView cell through refreshWeekViews and bindDayView. refresh starts ReadSharedMainEventTask,
 * which queries the visible range and groups events per row and per day off the main thread;
 * onPostExecute then draws row bars or per-cell lists and icons. Cell taps open the day's events
 * or a new-event screen, and long presses go to the Refreshable listener.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.StringUtils2;

import adapter.EventListAdapter;

import listeners.RefreshListener;
import listeners.Refreshable;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CalendarShowEventList;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.view.MonthView;
import com.google.android.gms.measurement.internal.Snippets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * One page of the month calendar pager.
 */
public final class MonthPagerFragment extends Fragment
        implements
        RefreshListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        MonthEventRenderer.EventViewListener {
    // 纪念日在前，其次生日，再全天事件，然后按开始时间、标题、islocal 排序。
    public static final Comparator<CalendarItem> EVENT_ORDER = new Comparator<CalendarItem>() {
        // Returns a negative value when a sorts first. The checks run in a fixed order, so a pair
        // that differs in several ways is decided by the first rule that tells them apart:
        // anniversary flag, then birthday flag, then all-day value, then start time, title and
        // islocal. The background task and selectDay both sort with this order, so changing it
        // changes the order of the per-day lists and of the list handed to the day adapter.
        @Override
        public int compare(CalendarItem a, CalendarItem b) {
            // An anniversary beats any item that is not one, whatever its other fields hold, so an
            // item flagged as both birthday and anniversary ranks as an anniversary.
            if (a.isIsanniverary() != b.isIsanniverary()) {
                return a.isIsanniverary() ? -1 : 1;
            }
            // Two anniversaries are ranked by title alone with String.compareTo, which compares
            // UTF-16 code units case-sensitively, so "Zoo" sorts before "apple"; equal titles tie,
            // and the equals check returns the same 0 that compareTo would.
            if (a.isIsanniverary()) {
                return a.getTitle().equals(b.getTitle()) ? 0 : a.getTitle().compareTo(b.getTitle());
            }
            // Reached only when neither item is an anniversary.
            if (a.isIsbirthday() != b.isIsbirthday()) {
                return a.isIsbirthday() ? -1 : 1;
            }
            // Birthdays are ranked by birthdayname; both names are dereferenced, so a birthday
            // item needs a non-null name here, just as titles must be non-null in the other
            // branches.
            if (a.isIsbirthday()) {
                return a.getBirthdayname().equals(b.getBirthdayname()) ? 0 : a.getBirthdayname().compareTo(b.getBirthdayname());
            }
            // For ordinary events getRepeatIsAllDay is compared as an int; equal values go on to
            // the start time, and unequal values are handled at the bottom of the method.
            if (a.getRepeatIsAllDay() == b.getRepeatIsAllDay()) {
                // Same start time: the title decides, and only identical titles reach islocal,
                // where the smaller value sorts first. Example: two timed events at the same
                // millisecond titled "B" and "A" come out as "A", "B"; two titled "A" with islocal
                // 1 and 0 come out with 0 first.
                if (a.getRepeatStartTime() == b.getRepeatStartTime()) {
                    if (!a.getTitle().equals(b.getTitle())) {
                        return a.getTitle().compareTo(b.getTitle());
                    }
                    if (a.getIslocal() > b.getIslocal()) return 1;
                    if (a.getIslocal() < b.getIslocal()) return -1;
                    return 0;
                }
                // The earlier start sorts first; this branch never returns 0 because equal start
                // times were handled above.
                if (a.getRepeatStartTime() > b.getRepeatStartTime()) return 1;
                return -1;
            }
            // Different all-day values: the larger one sorts first, so an item with 1 comes before
            // an item with 0 regardless of start time. Example: an all-day item starting at noon
            // still precedes a timed item starting at 08:00.
            if (a.getRepeatIsAllDay() < b.getRepeatIsAllDay()) return 1;
            return -1;
        }
    };

    // 月度聚合列表：
    // - pageOffset: View Pager 第几页相对于 6000；用于从 todayCalendar 加月份得到当前页月份。
    // - selectedPosition/selectedIndex: 当前选中单元格 id/line；dateStrings[selectedIndex] 是被点中的日期。
    // - selectedDayEvents: 当前选中日期的事件列表。
    // - screenWidth/Height: 总尺寸；screenWidth 会减去周号列宽，screenHeight/12 直接当作 MonthView 单元格基准高度。
    public FragmentActivity activityRef;
    /**
     * Date keys for grid rows 1 to 6, rebuilt in onCreateView. collectWeekEvents uses them to pick
     * which dates receive the mode-1 grouping, and addWeekRowViews hands them to the renderer.
     * Rows the grid does not have stay empty.
     */
    public final ArrayList<String> weekKeys1 = new ArrayList<>();
    public final ArrayList<String> weekKeys2 = new ArrayList<>();
    public final ArrayList<String> weekKeys3 = new ArrayList<>();
    public final ArrayList<String> weekKeys4 = new ArrayList<>();
    public final ArrayList<String> weekKeys5 = new ArrayList<>();
    public final ArrayList<String> weekKeys6 = new ArrayList<>();
    public AppPreferences settingsHelper;
    public FamilyDataStore eventDbHelper;
    /**
     * True when displayedMonth has today's month and year; bindDayView pre-selects the first of
     * the month only when this is false.
     */
    public boolean isDisplayedMonthCurrent;
    /**
     * One midnight calendar per grid cell in cell order, the same length as dateStrings; it is
     * read when the weekKeys lists are built.
     */
    public final ArrayList<GregorianCalendar> dateCalendars = new ArrayList<>();
    /**
     * Its zone is set to the preference zone in onCreate, so keys formatted with it name the same
     * calendar days as dateStrings.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Per-row mark maps passed to MonthEventRenderer.buildMonthLayout; every background load
     * empties all six before collecting rows.
     */
    public final HashMap<String, ArrayList<Integer>> dayMarks1 = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> dayMarks2 = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> dayMarks3 = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> dayMarks4 = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> dayMarks5 = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> dayMarks6 = new HashMap<>();
    /**
     * User filter given to the constructor; the loader turns null into "" and passes it to both
     * event queries and to CalendarShowEventList.
     */
    public String showWhoUserId;
    public String userId;
    public String circleId;
    public UserSettings circleInfo;
    /**
     * Space-separated text built from circleList, rebuilt from "" in onCreateView and
     * setCircleData and passed to EventListBuilder.buildEvents.
     */
    public String circleIdsText;
    public String otherUserColors;
    public ArrayList<UserSettings> circleList;
    public GregorianCalendar displayedMonth;
    public int pageOffset;
    /**
     * The grid as yyyy-MM-dd strings, 28, 35 or 42 long; cell i sits in row i / 7 and column i %
     * 7, and every per-cell array and list in this class follows that index.
     */
    public String[] dateStrings;
    /**
     * First and last grid cells, used as the bounds of the background query.
     */
    public String firstDateString;
    public String lastDateString;
    /**
     * Final map whose entries are replaced only in onPostExecute by clear and putAll, so every
     * reference to the map keeps seeing current data.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> eventsByDate = new TreeMap<>();
    /**
     * Per-row day maps, replaced by the background task and filled by collectWeekEvents; row 1
     * covers cells firstRowIndex to 6, and the grid's last row ends at lastRowIndex.
     */
    public TreeMap<String, ArrayList<CalendarItem>> eventsWeek1;
    public TreeMap<String, ArrayList<CalendarItem>> eventsWeek2;
    public TreeMap<String, ArrayList<CalendarItem>> eventsWeek3;
    public TreeMap<String, ArrayList<CalendarItem>> eventsWeek4;
    public TreeMap<String, ArrayList<CalendarItem>> eventsWeek5;
    public TreeMap<String, ArrayList<CalendarItem>> eventsWeek6;
    /**
     * Renderer created anew at the start of each load; it is null until the first load reaches
     * that point, and collectWeekEvents and addWeekRowViews need it.
     */
    public MonthEventRenderer dayRowHelper;
    /**
     * The running or most recent load; onDestroy cancels it, and refresh cancels it before
     * starting another.
     */
    public ReadSharedMainEventTask loadTask;
    /**
     * Taken from circleInfo.isIsmonthtext. In onPostExecute, true draws event bars in the row
     * containers, while false gives each cell its own event list.
     */
    public boolean isMonthText;
    public String selectedDateString;
    /**
     * Preference isShowNext. When true, the event rows span the whole grid, and every cell
     * receives the value as isPressed.
     */
    public boolean showAdjacentDays;
    public ItemLongClickDialog eventAdapterHelper;
    /**
     * Set when refresh starts a load and cleared only at the end of onPostExecute; while it is
     * set, refresh does nothing.
     */
    public boolean isRefreshing;
    /**
     * Receives cell long presses and event-bar actions; may be null, in which case both are
     * ignored.
     */
    public Refreshable dayLongPressListener;
    public EventListAdapter dayAdapter;
    /**
     * Bound cells in binding order. Index i matches dateStrings[i] because bindDayView appends in
     * cell order and unused rows are not bound.
     */
    public ArrayList<MonthView> dayViews;
    public int selectedPosition;
    public int selectedIndex;
    /**
     * First and last cells of the displayed month, or 0 and length − 1 when adjacent days are
     * shown; they bound the first and last event rows.
     */
    public int firstRowIndex;
    public int lastRowIndex;
    public GregorianCalendar todayCalendar;
    public int screenWidth;
    public int screenHeight;
    public int weekNumberWidth;
    /**
     * First column's weekday, 0 to 6, from circle settings; bindDayView maps 0 to SUNDAY and 6 to
     * SATURDAY, and the value shifts both the grid and the header labels.
     */
    public int firstDayOfWeek;
    /**
     * The eventsByDate list for the selected cell, shared rather than copied, or null when that
     * day has no stored items.
     */
    public ArrayList<CalendarItem> selectedDayEvents;
    public TimeZone timeZone;
    /**
     * Last touch point inside a cell, recorded by the touch listener and sent along with long
     * presses.
     */
    public float touchX;
    public float touchY;
    public View rootView;
    /**
     * 1 dp in pixels; bindDayView uses three times this as the dot radius.
     */
    public int dayCellPadding;
    public String[] weekdayNames;
    public TextView weekday1View;
    public TextView weekday2View;
    public TextView weekday3View;
    public TextView weekday4View;
    public TextView weekday5View;
    public TextView weekday6View;
    public TextView weekday7View;
    public LinearLayout weekNumberLayout;
    public TextView weekNum1View;
    public TextView weekNum2View;
    public TextView weekNum3View;
    public TextView weekNum4View;
    public TextView weekNum6View;
    public FrameLayout weekRow1Container;
    public FrameLayout weekRow2Container;
    public FrameLayout weekRow3Container;
    public FrameLayout weekRow4Container;
    public FrameLayout weekRow5Container;
    public FrameLayout weekRow6Container;
    public TextView weekNum5View;
    public RelativeLayout rowLayout5;
    public RelativeLayout rowLayout6;
    public MonthView dayView11;
    public MonthView dayCell12;
    public MonthView dayCell13;
    public MonthView dayCell14;
    public MonthView dayCell15;
    public MonthView dayCell16;
    public MonthView dayCell17;
    public MonthView dayCell21;
    public MonthView dayCell22;
    public MonthView dayCell23;
    public MonthView dayCell24;
    public MonthView dayCell25;
    public MonthView dayCell26;
    public MonthView dayCell27;
    public MonthView dayCell31;
    public MonthView dayCell32;
    public MonthView dayCell33;
    public MonthView dayCell34;
    public MonthView dayCell35;
    public MonthView dayCell36;
    public MonthView dayCell37;
    public MonthView dayCell41;
    public MonthView dayCell42;
    public MonthView dayCell43;
    public MonthView dayCell44;
    public MonthView dayCell45;
    public MonthView dayCell46;
    public MonthView dayCell47;
    public MonthView dayCell51;
    public MonthView dayCell52;
    public MonthView dayCell53;
    public MonthView dayCell54;
    public MonthView dayCell55;
    public MonthView dayCell56;
    public MonthView dayCell57;
    public MonthView dayCell61;
    public MonthView dayCell62;
    public MonthView dayCell63;
    public MonthView dayCell64;
    public MonthView dayCell65;
    public MonthView dayCell66;
    public MonthView dayCell67;
    /**
     * Sizes in sp set in onCreate, used for week numbers and weekday headers respectively.
     */
    public int weekNumTextSize;
    public int dayTextSize;
    /**
     * Set when the page became visible before its views existed; onCreateView then starts the load
     * itself.
     */
    public boolean pendingRefresh = false;
    public boolean viewCreated = false;

    /**
     * The fragment framework re-creates fragments through the public no-argument constructor. Such
     * an instance has a null showWhoUserId, no listener and pageOffset 0, so onCreateView places
     * its page 6000 months before today's month.
     */
    public MonthPagerFragment() {}

    /**
     * showWhoUserId is the filter passed to the event queries, separate from the signed-in userId
     * that onCreateView reads from preferences; the listener receives cell long presses and
     * event-bar actions.
     */
    public MonthPagerFragment(String userId, int pageOffset, Refreshable listener) {
        this.showWhoUserId = userId;
        this.pageOffset = pageOffset;
        dayLongPressListener = listener;
    }

    // 把 startIndex..endIndex 这一周的事件条加入行容器。
    public static void addWeekRowViews(MonthPagerFragment fragment, FrameLayout layout, ArrayList list, int startIndex, int endIndex,
            TreeMap map, HashMap marks, ArrayList keys) {
        // The row window runs from 00:00:00.000 of the start cell to 23:59:59.999 of the end cell
        // in the fragment's zone.
        // Both indices must lie inside dateStrings, and dayRowHelper must already exist, which
        // only holds once a load has run.
        GregorianCalendar weekBegin = new GregorianCalendar(fragment.timeZone);
        // Year, month and day are filled from character ranges 0–4, 5–7 and 8–10 of the cell's
        // yyyy-MM-dd string before the time fields are pinned.
        ActivityUtils.setCalendarField(fragment.dateStrings[startIndex], 0, 4, weekBegin, Calendar.YEAR);
        Snippets.setFieldFromDigits(fragment.dateStrings[startIndex], 5, 7, 1, weekBegin, Calendar.MONTH);
        ActivityUtils.setCalendarField(fragment.dateStrings[startIndex], 8, 10, weekBegin, Calendar.DATE);
        weekBegin.set(Calendar.HOUR_OF_DAY, 0);
        weekBegin.set(Calendar.MINUTE, 0);
        weekBegin.set(Calendar.SECOND, 0);
        weekBegin.set(Calendar.MILLISECOND, 0);
        GregorianCalendar weekEnd = new GregorianCalendar(fragment.timeZone);
        ActivityUtils.setCalendarField(fragment.dateStrings[endIndex], 0, 4, weekEnd, Calendar.YEAR);
        Snippets.setFieldFromDigits(fragment.dateStrings[endIndex], 5, 7, 1, weekEnd, Calendar.MONTH);
        ActivityUtils.setCalendarField(fragment.dateStrings[endIndex], 8, 10, weekEnd, Calendar.DATE);
        weekEnd.set(Calendar.HOUR_OF_DAY, 23);
        weekEnd.set(Calendar.MINUTE, 59);
        weekEnd.set(Calendar.SECOND, 59);
        weekEnd.set(Calendar.MILLISECOND, 999);
        // The renderer gets the seven column offsets, the grid's cell count, the row's mark map,
        // date keys and day map plus the window, and returns one view that is appended to the row
        // container. onPostExecute empties the containers first, so repeated loads replace the
        // bars instead of stacking them.
        layout.addView(fragment.dayRowHelper.buildMonthLayout(list, fragment.dateStrings.length, marks, keys, map, weekBegin, weekEnd,
                fragment.timeZone));
    }

    /**
     * Forwards an event-bar action from the renderer to the Refreshable listener together with the
     * touch point. It passes a NoOpCallback, so nothing runs when the action completes, and does
     * nothing when no listener was given.
     */
    @Override
    public void onEventAction(int action, View view, CalendarItem item, long time, float x, float y) {
        if (this.dayLongPressListener != null) {
            this.dayLongPressListener.showLongPressPopup(action, view, item, time, x, y, new NoOpCallback());
        }
    }

    /**
     * Left empty, so this notification does not reload the page; reloads go through refresh.
     */
    @Override
    public void onDataChanged() {
    }

    /**
     * For every date key in list, appends the source map's events for that key to the target map's
     * list. A key missing from target receives source's own list object, so later appends through
     * either map show in both; a key missing from both maps is stored with a null value. Source
     * entries whose keys are not in list are dropped, and an empty list leaves target untouched.
     * target must be non-null.
     */
    public void mergeEventMaps(ArrayList<String> list, TreeMap<String, ArrayList<CalendarItem>> target, TreeMap<String, ArrayList<CalendarItem>> source) {
        if (list.size() > 0) {
            for (String key : list) {
                ArrayList<CalendarItem> local;
                if (!target.containsKey(key)) {
                    local = source.get(key);
                } else {
                    local = target.get(key);
                    ArrayList<CalendarItem> temp = source.get(key);
                    // A null or empty source list adds nothing, but the key is still written back.
                    if (temp != null && !temp.isEmpty()){
                        for (CalendarItem item : temp) {
                            local.add(item);
                        }
                    }
                }
                // This matters only for a new key; for an existing key it stores the same list
                // object again.
                target.put(key, local);
            }
        }
    }


    /**
     * Fills dateStrings for a one-based month. The grid starts with the tail of the previous
     * month, continues with every day of the month, and ends with the start of the next month
     * until the last row is full. The length is the smallest of 28, 35 or 42 that holds the
     * leading cells plus the month. Every string must be exactly yyyy-MM-dd, because other methods
     * slice it at 0–4, 5–7 and 8–10 and compare it with formatted keys.
     */
    public void buildDateStrings(int year, int monthOneBased) {
        boolean leapYear = DateTimeUtils.isLeapYear(year);
        int daysInMonth = DateTimeUtils.getMonthDays(monthOneBased, leapYear);
        int firstDayOfMonth = DateTimeUtils.getFirstWeekdayOfMonth(year, monthOneBased);
        int leadingDays;
        // Leading cells are the distance from the first column's weekday to the month's first
        // weekday, wrapping past the end of the week. Example: firstDayOfMonth 4 and
        // firstDayOfWeek 1 give 4 − 1 = 3; firstDayOfMonth 0 and firstDayOfWeek 1 give 0 + (7 − 1)
        // = 6. With both values in 0–6 the result stays in 0–6.
        if (this.firstDayOfWeek <= firstDayOfMonth) {
            leadingDays = firstDayOfMonth - this.firstDayOfWeek;
        } else {
            leadingDays = firstDayOfMonth + (7 - this.firstDayOfWeek);
        }
        int previousMonth = monthOneBased - 1;
        // Day number of the first leading cell. Example: a 30-day previous month with 3 leading
        // cells gives 30 − 3 + 1 = 28, so the cells read 28, 29 and 30. The leap flag for year is
        // reused, which for March is February of the same year; for January previousMonth is 0,
        // and year and month are corrected only when the strings are built.
        int previousMonthDay = DateTimeUtils.getMonthDays(previousMonth, leapYear) - leadingDays + 1;
        int nextDay = 1;
        int totalVisibleCells = leadingDays + daysInMonth;
        // Example: 6 leading cells + 31 days = 37 > 35 gives 42 cells; 3 + 30 = 33 gives 35; 0 +
        // 28 = 28 gives 28, the only case with exactly four rows.
        if (totalVisibleCells > 35) {
            this.dateStrings = new String[42];
        } else if (totalVisibleCells > 28) {
            this.dateStrings = new String[35];
        } else {
            this.dateStrings = new String[28];
        }

        for (int i = 0; i < this.dateStrings.length; i++) {
            if (i < leadingDays) {
                // previousMonth below 1 means the page shows January, so the leading cells belong
                // to December of the year before.
                int previousYear = previousMonth < 1 ? year - 1 : year;
                int previousMonth2 = previousMonth < 1 ? 12 : previousMonth;
                this.dateStrings[i] = StringUtils2.newBuilder(previousYear, "-")
                        .append(DateTimeUtils.twoDigits(previousMonth2))
                        .append("-")
                        .append(DateTimeUtils.twoDigits(previousMonthDay))
                        .toString();
                previousMonthDay++;
            } else if (i < totalVisibleCells) {
                // For current-month cells the day is the cell index minus the leading count plus
                // one, so the cell at index leadingDays is day 1.
                this.dateStrings[i] = StringUtils2.newBuilder(year, "-")
                        .append(DateTimeUtils.twoDigits(monthOneBased))
                        .append("-")
                        .append(DateTimeUtils.twoDigits(i - leadingDays + 1))
                        .toString();
            } else {
                // For trailing cells nextDay counts up from 1, and after December the month rolls
                // over to January of the following year.
                int nextMonth = monthOneBased + 1;
                int nextYear;
                if (nextMonth > 12) {
                    nextYear = year + 1;
                    nextMonth = 1;
                } else {
                    nextYear = year;
                }

                this.dateStrings[i] = StringUtils2.newBuilder(nextYear, "-")
                        .append(DateTimeUtils.twoDigits(nextMonth))
                        .append("-")
                        .append(DateTimeUtils.twoDigits(nextDay))
                        .toString();
                nextDay++;
            }
        }

    }

    /**
     * Selects a cell by grid index and takes its day list from eventsByDate. The list is the same
     * object stored in the map, so the in-place sort also reorders the stored list; a day without
     * events leaves selectedDayEvents null. index must be valid for dateStrings. The cell
     * highlight is left to the caller; this method only updates the selection fields that
     * openDayEvents and the list callbacks read.
     */
    public void selectDay(int index) {
        this.selectedIndex = index;
        this.selectedDayEvents = this.eventsByDate.get(this.dateStrings[index]);
        if (this.selectedDayEvents != null) {
            Collections.sort(this.selectedDayEvents, EVENT_ORDER);
        }

        this.selectedDateString = this.dateStrings[index];
        this.selectedPosition = index;
        this.selectedIndex = index;
    }

    /**
     * Picks the events that overlap one grid row (cells startIndex to endIndex). It stores them
     * grouped by day in the eventsWeek map chosen by weekType 1 to 6; any other weekType stores
     * nothing. Each event is taken through DataMapper.copyEvent instead of being used
     * directly.
     */
    public void collectWeekEvents(int startIndex, int endIndex, int weekType, ArrayList<CalendarItem> events, ArrayList<String> targetKeys) {
        // Events overlapping this row, each as returned by DataMapper.copyEvent; only this list
        // reaches the grouping calls below.
        ArrayList<CalendarItem> visibleEvents = new ArrayList<>();
        GregorianCalendar monthBegin = new GregorianCalendar(this.timeZone);
        ActivityUtils.setCalendarField(this.dateStrings[startIndex], 0, 4, monthBegin, Calendar.YEAR);
        Snippets.setFieldFromDigits(this.dateStrings[startIndex], 5, 7, 1, monthBegin, Calendar.MONTH);
        ActivityUtils.setCalendarField(this.dateStrings[startIndex], 8, 10, monthBegin, Calendar.DATE);
        monthBegin.set(Calendar.HOUR_OF_DAY, 0);
        monthBegin.set(Calendar.MINUTE, 0);
        monthBegin.set(Calendar.SECOND, 0);
        monthBegin.set(Calendar.MILLISECOND, 0);
        GregorianCalendar monthEnd = new GregorianCalendar(this.timeZone);
        ActivityUtils.setCalendarField(this.dateStrings[endIndex], 0, 4, monthEnd, Calendar.YEAR);
        Snippets.setFieldFromDigits(this.dateStrings[endIndex], 5, 7, 1, monthEnd, Calendar.MONTH);
        ActivityUtils.setCalendarField(this.dateStrings[endIndex], 8, 10, monthEnd, Calendar.DATE);
        monthEnd.set(Calendar.HOUR_OF_DAY, 23);
        monthEnd.set(Calendar.MINUTE, 59);
        monthEnd.set(Calendar.SECOND, 59);
        monthEnd.set(Calendar.MILLISECOND, 999);

        for (int i = 0; i < events.size(); i++) {
            CalendarItem item = DataMapper.copyEvent(events.get(i));
            // For all-day items the window is shifted later by the zone's raw offset, which
            // getRawOffset gives without daylight saving. Testing start < end + raw is the same as
            // testing start − raw < end, the shift the background task applies before assigning
            // all-day items to days. Example: with a 28,800,000 ms offset an item must start
            // before 07:59:59.999 on the day after the end cell. All-day items with a non-empty
            // dataSpareField1 or the trip flag are left out, while timed items are not filtered on
            // those fields.
            if (item.getRepeatIsAllDay() == 1) {
                int raw = this.timeZone.getRawOffset();
                if (item.getRepeatStartTime() < monthEnd.getTimeInMillis() + (long) raw
                        && item.getRepeatEndTime() > monthBegin.getTimeInMillis() + (long) raw
                        && (item.getDataSpareField1() == null
                        || item.getDataSpareField1().equals(""))
                        && !item.isIstrip()) {
                    visibleEvents.add(item);
                }
            } else if (item.getRepeatStartTime() < monthEnd.getTimeInMillis()) {
                if (item.getRepeatEndTime() > monthBegin.getTimeInMillis()) {
                    visibleEvents.add(item);
                } else if (item.getRepeatEndTime() == monthBegin.getTimeInMillis()
                        && item.getRepeatEndTime() == item.getRepeatStartTime()) {
                    visibleEvents.add(item);
                }
            }
        }
        // The mode-0 grouping over the row window becomes the row map. The mode-1 grouping is then
        // merged into it through mergeEventMaps, only for the dates listed in targetKeys. Each
        // case replaces its row's earlier map; a weekType outside 1–6 returns without changing any
        // of them.
        switch (weekType) {
            case 1:
                this.eventsWeek1 = this.dayRowHelper.groupEventsByDate(0, visibleEvents, monthBegin, monthEnd, this.timeZone);
                TreeMap<String, ArrayList<CalendarItem>> tempMap = this.dayRowHelper.groupEventsByDate(1, visibleEvents, monthBegin, monthEnd, this.timeZone);
                mergeEventMaps(targetKeys, this.eventsWeek1, tempMap);
                break;
            case 2:
                this.eventsWeek2 = this.dayRowHelper.groupEventsByDate(0, visibleEvents, monthBegin, monthEnd, this.timeZone);
                tempMap = this.dayRowHelper.groupEventsByDate(1, visibleEvents, monthBegin, monthEnd, this.timeZone);
                mergeEventMaps(targetKeys, this.eventsWeek2, tempMap);
                break;
            case 3:
                this.eventsWeek3 = this.dayRowHelper.groupEventsByDate(0, visibleEvents, monthBegin, monthEnd, this.timeZone);
                tempMap = this.dayRowHelper.groupEventsByDate(1, visibleEvents, monthBegin, monthEnd, this.timeZone);
                mergeEventMaps(targetKeys, this.eventsWeek3, tempMap);
                break;
            case 4:
                this.eventsWeek4 = this.dayRowHelper.groupEventsByDate(0, visibleEvents, monthBegin, monthEnd, this.timeZone);
                tempMap = this.dayRowHelper.groupEventsByDate(1, visibleEvents, monthBegin, monthEnd, this.timeZone);
                mergeEventMaps(targetKeys, this.eventsWeek4, tempMap);
                break;
            case 5:
                this.eventsWeek5 = this.dayRowHelper.groupEventsByDate(0, visibleEvents, monthBegin, monthEnd, this.timeZone);
                tempMap = this.dayRowHelper.groupEventsByDate(1, visibleEvents, monthBegin, monthEnd, this.timeZone);
                mergeEventMaps(targetKeys, this.eventsWeek5, tempMap);
                break;
            case 6:
                this.eventsWeek6 = this.dayRowHelper.groupEventsByDate(0, visibleEvents, monthBegin, monthEnd, this.timeZone);
                tempMap = this.dayRowHelper.groupEventsByDate(1, visibleEvents, monthBegin, monthEnd, this.timeZone);
                mergeEventMaps(targetKeys, this.eventsWeek6, tempMap);
                break;
            default:
                return;
        }

    }


    /**
     * Weekday name for the header column at offset from the first column, wrapping once past index
     * 6. Example: firstDay 5 and offset 3 give 8 − 7 = 1. With firstDay and offset in 0–6 the
     * index stays in 0–6, so weekdayNames needs seven entries.
     */
    public String weekdayLabel(int firstDay, int offset) {
        int weekday = firstDay + offset;
        if (weekday > 6) {
            weekday -= 7;
        }

        return this.weekdayNames[weekday];
    }

    /**
     * Reads the settings the grid needs before any view exists. activityRef is captured here and
     * then used for every later resource, preference and launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = getActivity();
        settingsHelper = AppPreferences.getInstance(activityRef);
        // Every calendar built by this page uses the preference zone; setting it on dateFormat as
        // well makes the weekKeys strings and the dateStrings name the same calendar days.
        timeZone = settingsHelper.getTimeZone();
        dateFormat.setTimeZone(timeZone);
        eventDbHelper = new FamilyDataStore(activityRef);
        showAdjacentDays = settingsHelper.isShowNext();
        // DisplayTextSize 2 selects the larger pair. TextView.setTextSize(float) treats these
        // numbers as sp, so weekday headers get 14 sp instead of 12.
        if (MyApplication.DisplayTextSize == 2) {
            weekNumTextSize = 13;
            dayTextSize = 14;
        } else {
            weekNumTextSize = 11;
            dayTextSize = 12;
        }
    }

    /**
     * Builds the page in a fixed order: it finds the views, reads the signed-in user's circle
     * settings, computes the month and its grid, and then binds the cells. refreshWeekViews and
     * the background load read dateStrings, the weekKeys lists and dayViews, so all of these are
     * prepared before the refresh call at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean newGrid = MyApplication.newUI;
        // MyApplication.newUI picks one of two layouts, and each must declare every id looked up
        // below. Inflating without a parent returns a detached view, which the framework attaches
        // after this method returns.
        rootView = newGrid ? LayoutInflater.from(this.activityRef).inflate(R.layout.setcalview_new, (ViewGroup) null) : LayoutInflater.from(this.activityRef).inflate(R.layout.setcalview, (ViewGroup) null);
        this.weekNumberLayout = (LinearLayout) rootView.findViewById(R.id.showweeknum_lin);
        this.weekdayNames = this.activityRef.getResources().getStringArray(R.array.weekstring);
        this.weekday1View = (TextView) rootView.findViewById(R.id.week1_tv);
        this.weekday2View = (TextView) rootView.findViewById(R.id.week2_tv);
        this.weekday3View = (TextView) rootView.findViewById(R.id.week3_tv);
        this.weekday4View = (TextView) rootView.findViewById(R.id.week4_tv);
        this.weekday5View = (TextView) rootView.findViewById(R.id.week5_tv);
        this.weekday6View = (TextView) rootView.findViewById(R.id.week6_tv);
        this.weekday7View = (TextView) rootView.findViewById(R.id.week7_tv);
        this.weekNum1View = (TextView) rootView.findViewById(R.id.weeknum1_tv);
        this.weekNum2View = (TextView) rootView.findViewById(R.id.weeknum2_tv);
        this.weekNum3View = (TextView) rootView.findViewById(R.id.weeknum3_tv);
        this.weekNum4View = (TextView) rootView.findViewById(R.id.weeknum4_tv);
        this.weekNum5View = (TextView) rootView.findViewById(R.id.weeknum5_tv);
        this.weekNum6View = (TextView) rootView.findViewById(R.id.weeknum6_tv);
        this.weekRow1Container = (FrameLayout) rootView.findViewById(R.id.heng1_fl);
        this.weekRow2Container = (FrameLayout) rootView.findViewById(R.id.heng2_fl);
        this.weekRow3Container = (FrameLayout) rootView.findViewById(R.id.heng3_fl);
        this.weekRow4Container = (FrameLayout) rootView.findViewById(R.id.heng4_fl);
        this.weekRow5Container = (FrameLayout) rootView.findViewById(R.id.heng5_fl);
        this.weekRow6Container = (FrameLayout) rootView.findViewById(R.id.heng6_fl);
        RelativeLayout rowLayout1 = (RelativeLayout) rootView.findViewById(R.id.heng1_rl);
        RelativeLayout rowLayout2 = (RelativeLayout) rootView.findViewById(R.id.heng2_rl);
        RelativeLayout rowLayout3 = (RelativeLayout) rootView.findViewById(R.id.heng3_rl);
        RelativeLayout rowLayout4 = (RelativeLayout) rootView.findViewById(R.id.heng4_rl);
        rowLayout5 = (RelativeLayout) rootView.findViewById(R.id.heng5_rl);
        rowLayout6 = (RelativeLayout) rootView.findViewById(R.id.heng6_rl);
        dayView11 = (MonthView) rootView.findViewById(R.id.heng11_lin);
        dayCell12 = (MonthView) rootView.findViewById(R.id.heng12_lin);
        dayCell13 = (MonthView) rootView.findViewById(R.id.heng13_lin);
        dayCell14 = (MonthView) rootView.findViewById(R.id.heng14_lin);
        dayCell15 = (MonthView) rootView.findViewById(R.id.heng15_lin);
        dayCell16 = (MonthView) rootView.findViewById(R.id.heng16_lin);
        dayCell17 = (MonthView) rootView.findViewById(R.id.heng17_lin);
        dayCell21 = (MonthView) rootView.findViewById(R.id.heng21_lin);
        dayCell22 = (MonthView) rootView.findViewById(R.id.heng22_lin);
        dayCell23 = (MonthView) rootView.findViewById(R.id.heng23_lin);
        dayCell24 = (MonthView) rootView.findViewById(R.id.heng24_lin);
        dayCell25 = (MonthView) rootView.findViewById(R.id.heng25_lin);
        dayCell26 = (MonthView) rootView.findViewById(R.id.heng26_lin);
        dayCell27 = (MonthView) rootView.findViewById(R.id.heng27_lin);
        dayCell31 = (MonthView) rootView.findViewById(R.id.heng31_lin);
        dayCell32 = (MonthView) rootView.findViewById(R.id.heng32_lin);
        dayCell33 = (MonthView) rootView.findViewById(R.id.heng33_lin);
        dayCell34 = (MonthView) rootView.findViewById(R.id.heng34_lin);
        dayCell35 = (MonthView) rootView.findViewById(R.id.heng35_lin);
        dayCell36 = (MonthView) rootView.findViewById(R.id.heng36_lin);
        dayCell37 = (MonthView) rootView.findViewById(R.id.heng37_lin);
        dayCell41 = (MonthView) rootView.findViewById(R.id.heng41_lin);
        dayCell42 = (MonthView) rootView.findViewById(R.id.heng42_lin);
        dayCell43 = (MonthView) rootView.findViewById(R.id.heng43_lin);
        dayCell44 = (MonthView) rootView.findViewById(R.id.heng44_lin);
        dayCell45 = (MonthView) rootView.findViewById(R.id.heng45_lin);
        dayCell46 = (MonthView) rootView.findViewById(R.id.heng46_lin);
        dayCell47 = (MonthView) rootView.findViewById(R.id.heng47_lin);
        dayCell51 = (MonthView) rootView.findViewById(R.id.heng51_lin);
        dayCell52 = (MonthView) rootView.findViewById(R.id.heng52_lin);
        dayCell53 = (MonthView) rootView.findViewById(R.id.heng53_lin);
        dayCell54 = (MonthView) rootView.findViewById(R.id.heng54_lin);
        dayCell55 = (MonthView) rootView.findViewById(R.id.heng55_lin);
        dayCell56 = (MonthView) rootView.findViewById(R.id.heng56_lin);
        dayCell57 = (MonthView) rootView.findViewById(R.id.heng57_lin);
        dayCell61 = (MonthView) rootView.findViewById(R.id.heng61_lin);
        dayCell62 = (MonthView) rootView.findViewById(R.id.heng62_lin);
        dayCell63 = (MonthView) rootView.findViewById(R.id.heng63_lin);
        dayCell64 = (MonthView) rootView.findViewById(R.id.heng64_lin);
        dayCell65 = (MonthView) rootView.findViewById(R.id.heng65_lin);
        dayCell66 = (MonthView) rootView.findViewById(R.id.heng66_lin);
        dayCell67 = (MonthView) rootView.findViewById(R.id.heng67_lin);
        // The signed-in user id is read from shared preferences, with an empty string when none is
        // stored, and is used to find the user's current circle.
        this.userId = Snippets.getSharedPreferences(activityRef.getPackageName(), "_preferences", this.activityRef, Context.MODE_PRIVATE).getString("userID", "");
        // circleInfo is dereferenced right away and in nearly every later step, so
        // findUserInCurrentCircle has to return a record here.
        this.circleInfo = this.eventDbHelper.findUserInCurrentCircle(this.userId);
        this.otherUserColors = this.circleInfo.getOtherusercolors();
        this.circleId = this.circleInfo.getCircleID();
        this.circleList = this.eventDbHelper.getUsersWithColors(this.circleId, this.otherUserColors, this.userId);
        this.circleIdsText = "";

        // circleIdsText is rebuilt from an empty string by appending each circle user with a space
        // separator.
        for (int i = 0; i < this.circleList.size(); ++i) {
            StringBuilder sb = new StringBuilder().append(this.circleIdsText);
            this.circleIdsText = StringUtils.appendWithSeparator(this.circleList.get(i), sb, " ");
        }

        this.circleInfo.getUpComingMean();
        // Full display size in pixels. refreshWeekViews reloads the width and subtracts the week
        // number column, and bindDayView divides the height by 12 for the cell metrics.
        Display display = this.activityRef.getWindow().getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        this.weekNumberWidth = DateTimeUtils.dpToPx(this.activityRef, 20.0F);
        if (this.circleInfo.isIsmonthtext()) {
            this.isMonthText = true;
        } else {
            this.isMonthText = false;
        }

        this.firstDayOfWeek = this.circleInfo.getFirstDayofWeek();
        // When MyApplication.nowgc is set, a clone of it is used, so month arithmetic on derived
        // calendars cannot change the shared instance; otherwise today is the current time in the
        // page's zone.
        if (MyApplication.nowgc == null) {
            this.todayCalendar = new GregorianCalendar(this.timeZone);
        } else {
            this.todayCalendar = (GregorianCalendar) MyApplication.nowgc.clone();
        }

        DateTimeUtils.initTodayCalendar(this.settingsHelper, this.todayCalendar, null, null);
        // displayedMonth is a clone, so the month arithmetic below leaves todayCalendar unchanged.
        // Calendar.add rolls the year, so three months past November lands in February of the
        // following year.
        this.displayedMonth = (GregorianCalendar) this.todayCalendar.clone();
        // Page 6000 is today's month and 6001 the next. Example:
        // pageOffset 5998 moves two months back.
        this.displayedMonth.add(Calendar.MONTH, this.pageOffset - 6000);
        // Calendar months start at 0, so one is added to give buildDateStrings its one-based
        // month.
        this.buildDateStrings(this.displayedMonth.get(Calendar.YEAR), this.displayedMonth.get(Calendar.MONTH) + 1);
        if (this.displayedMonth.get(Calendar.MONTH) == this.todayCalendar.get(Calendar.MONTH) && this.displayedMonth.get(Calendar.YEAR) == this.todayCalendar.get(Calendar.YEAR)) {
            this.isDisplayedMonthCurrent = true;
        } else {
            this.isDisplayedMonthCurrent = false;
        }

        // selectedIndex is 0 on a new instance; bindDayView later moves it to today's cell or to
        // the first of the month.
        this.selectedPosition = this.selectedIndex;
        // The first and last cells bound the range the background task queries.
        this.firstDateString = this.dateStrings[0];
        this.lastDateString = this.dateStrings[this.dateStrings.length - 1];
        this.eventAdapterHelper = new ItemLongClickDialog(this.activityRef, this.circleId, this.eventDbHelper, this.circleInfo);
        this.eventAdapterHelper.refresher = this;
        this.dayCellPadding = DateTimeUtils.dpToPx(this.activityRef, 1.0F);
        // Midnight of the first cell in the page's zone. The loop below clones it once per cell
        // and advances it one day at a time, so dateCalendars ends with one calendar for each
        // dateStrings entry.
        GregorianCalendar firstDay = new GregorianCalendar(this.timeZone);
        ActivityUtils.setCalendarField(this.dateStrings[0], 0, 4, firstDay, Calendar.YEAR);
        Snippets.setFieldFromDigits(this.dateStrings[0], 5, 7, 1, firstDay, Calendar.MONTH);
        ActivityUtils.setCalendarField(this.dateStrings[0], 8, 10, firstDay, Calendar.DATE);
        firstDay.set(Calendar.HOUR, 0);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        this.dateCalendars.clear();
        this.lastRowIndex = this.dateStrings.length - 1;

        for (int i = 0; i < this.dateStrings.length; ++i) {
            // In the first row, a change of month digits from the previous cell marks the first
            // day of the displayed month. Example: with 6 leading cells the change is at cell 6,
            // so firstRowIndex becomes 6. When the month starts at cell 0 no change is found and
            // the earlier value is kept.
            if (i != 0 && i < 7 && !this.dateStrings[i].substring(5, 7).equals(this.dateStrings[i - 1].substring(5, 7))) {
                this.firstRowIndex = i;
            }

            // After the first row, a change of month digits to the next cell marks the last day of
            // the displayed month. Example: 6 leading cells and 31 days make cell 36 the last day,
            // because cell 37 starts the next month. With no trailing cells lastRowIndex stays at
            // length − 1.
            if (i > 7 && i != this.dateStrings.length - 1 && !this.dateStrings[i].substring(5, 7).equals(this.dateStrings[i + 1].substring(5, 7))) {
                this.lastRowIndex = i;
            }

            new GregorianCalendar(this.timeZone);
            this.dateCalendars.add((GregorianCalendar) firstDay.clone());
            firstDay.add(Calendar.DATE, 1);
        }

        // When adjacent days are shown, the event rows run across the whole grid instead of
        // stopping at the displayed month's first and last day.
        if (this.showAdjacentDays) {
            this.firstRowIndex = 0;
            this.lastRowIndex = this.dateStrings.length - 1;
        }

        // The key lists are rebuilt in full each time the view is created. Each
        // ActivityUtils.addDateAndGet call receives the current day, the formatter, the row's key
        // list and the index of the following cell in dateCalendars, and its result becomes day
        // for the next call. Rows 1 to 3 get seven calls each. Row 4 and the grid's last row end
        // with addFormattedDate, which takes no index, so the highest index passed is length − 1.
        this.weekKeys1.clear();
        this.weekKeys2.clear();
        this.weekKeys3.clear();
        this.weekKeys4.clear();
        this.weekKeys5.clear();
        this.weekKeys6.clear();
        GregorianCalendar day = this.dateCalendars.get(0);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys1, this.dateCalendars, 1);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys1, this.dateCalendars, 2);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys1, this.dateCalendars, 3);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys1, this.dateCalendars, 4);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys1, this.dateCalendars, 5);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys1, this.dateCalendars, 6);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys1, this.dateCalendars, 7);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys2, this.dateCalendars, 8);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys2, this.dateCalendars, 9);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys2, this.dateCalendars, 10);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys2, this.dateCalendars, 11);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys2, this.dateCalendars, 12);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys2, this.dateCalendars, 13);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys2, this.dateCalendars, 14);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys3, this.dateCalendars, 15);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys3, this.dateCalendars, 16);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys3, this.dateCalendars, 17);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys3, this.dateCalendars, 18);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys3, this.dateCalendars, 19);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys3, this.dateCalendars, 20);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys3, this.dateCalendars, 21);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys4, this.dateCalendars, 22);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys4, this.dateCalendars, 23);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys4, this.dateCalendars, 24);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys4, this.dateCalendars, 25);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys4, this.dateCalendars, 26);
        day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys4, this.dateCalendars, 27);
        ActivityUtils.addFormattedDate(day, this.dateFormat, this.weekKeys4);
        // Row 5 restarts from dateCalendars.get(28) rather than continuing from row 4's last call.
        // A 35-cell grid feeds only weekKeys5; a 42-cell grid sends seven calls to weekKeys5 and
        // the rest to weekKeys6; a 28-cell grid leaves both lists empty.
        if (this.dateStrings.length == 35) {
            day = this.dateCalendars.get(28);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 29);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 30);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 31);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 32);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 33);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 34);
            ActivityUtils.addFormattedDate(day, this.dateFormat, this.weekKeys5);
        } else if (this.dateStrings.length == 42) {
            day = this.dateCalendars.get(28);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 29);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 30);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 31);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 32);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 33);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 34);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys5, this.dateCalendars, 35);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys6, this.dateCalendars, 36);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys6, this.dateCalendars, 37);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys6, this.dateCalendars, 38);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys6, this.dateCalendars, 39);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys6, this.dateCalendars, 40);
            day = (GregorianCalendar) ActivityUtils.addDateAndGet(day, this.dateFormat, this.weekKeys6, this.dateCalendars, 41);
            ActivityUtils.addFormattedDate(day, this.dateFormat, this.weekKeys6);
        }

        // refreshWeekViews runs before viewCreated is set, so any refresh that setUserVisibleHint
        // starts from now on finds bound cells. A visibility report that arrived earlier left
        // pendingRefresh set and is acted on here.
        this.refreshWeekViews();
        this.viewCreated = true;
        if (this.pendingRefresh) {
            this.refresh();
        }

        // In the new layout the week numbers take the theme's dark color.
        if (MyApplication.newUI) {
            this.weekNum1View.setTextColor(ThemeHelper.getThemeDarkColor(this.activityRef));
            this.weekNum2View.setTextColor(ThemeHelper.getThemeDarkColor(this.activityRef));
            this.weekNum3View.setTextColor(ThemeHelper.getThemeDarkColor(this.activityRef));
            this.weekNum4View.setTextColor(ThemeHelper.getThemeDarkColor(this.activityRef));
            this.weekNum5View.setTextColor(ThemeHelper.getThemeDarkColor(this.activityRef));
            this.weekNum6View.setTextColor(ThemeHelper.getThemeDarkColor(this.activityRef));
        }
        Log.e("Tag",  "CalendarViewPageFragment 1111111111111：");
        return this.rootView;
    }

    /**
     * Cancelling requests interruption of a running load. AsyncTask does not call onPostExecute
     * for a cancelled task, so a late result is not applied to the views of a destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

    }

    /**
     * Handles taps in the day event list with id cal_lv. position is used as an index into
     * selectedDayEvents, so that list view must show this list in this order.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (adapter.getId() == R.id.cal_lv) {
            // A user who skipped registration gets the register prompt instead of the item.
            if (this.settingsHelper != null && this.settingsHelper.isSkipRegister()) {
                (new RegisterPromptDialog(this.activityRef, this.settingsHelper)).showRegisterDialog();
                return;
            }

            // A birthday opens BirthdayActivity by birthdayID with neworupdate 1; any other item
            // is passed whole as a Serializable extra to EventDetails.
            if (this.selectedDayEvents.get(position).isIsbirthday()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("birthdayID", this.selectedDayEvents.get(position).getBirthdayID());
                bundle.putInt("neworupdate", 1);
                intent.putExtras(bundle);
                intent.setClass(this.activityRef, BirthdayActivity.class);
                this.activityRef.startActivity(intent);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                CalendarItem testitem = this.selectedDayEvents.get(position);
                intent.setClass(this.activityRef, EventDetails.class);
                bundle.putSerializable("eventdao", this.selectedDayEvents.get(position));
                intent.putExtras(bundle);
                this.activityRef.startActivity(intent);
            }
        }

    }

    /**
     * A long press in the day list opens the item menu through ItemLongClickDialog. The method
     * returns true for every list, so the press counts as consumed and no click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        if (adapter.getId() == R.id.cal_lv) {
            if (this.settingsHelper != null && this.settingsHelper.isSkipRegister()) {
                (new RegisterPromptDialog(this.activityRef, this.settingsHelper)).showRegisterDialog();
                return true;
            }

            // A birthday is passed as a new BirthdayRecord that holds only the circle id and
            // birthday id, in its own argument slot with mode 5; any other item goes in the first
            // slot with mode 1.
            if (this.selectedDayEvents.get(position).isIsbirthday()) {
                BirthdayRecord  birthdayDao = new BirthdayRecord();
                birthdayDao.setCircleID(this.circleId);
                birthdayDao.setBirthdayID(this.selectedDayEvents.get(position).getBirthdayID());
                this.eventAdapterHelper.showItemMenu(null, null, null, null, birthdayDao, 5);
            } else {
                this.eventAdapterHelper.showItemMenu(this.selectedDayEvents.get(position), null, null, null, null, 1);
            }

            return true;
        } else {
            return true;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    // 按主题设置网格线和星期标题颜色，并绑定每个日期单元格。
    public void refreshWeekViews() {
        // Rebinds the headers and every cell for the current dateStrings and resets dayViews, so
        // it must finish before a load result is applied to the cells.
        View root = this.rootView;
        // Grid lines exist only in the old layout. Their color depends on backtheme and on
        // whichtheme 0–3; any other whichtheme leaves color at 0, which as an ARGB int is fully
        // transparent.
        if (!MyApplication.newUI) {
            int color = 0;
            TextView rowLine1 = (TextView) root.findViewById(R.id.heng1_line);
            TextView rowLine2 = (TextView) root.findViewById(R.id.heng2_line);
            TextView rowLine3 = (TextView) root.findViewById(R.id.heng3_line);
            TextView rowLine4 = (TextView) root.findViewById(R.id.heng4_line);
            TextView rowLine5 = (TextView) root.findViewById(R.id.heng5_line);
            TextView rowLine6 = (TextView) root.findViewById(R.id.heng6_line);
            TextView columnLine1  = (TextView) root.findViewById(R.id.shu1_line);
            TextView columnLine2  = (TextView) root.findViewById(R.id.shu2_line);
            TextView columnLine3  = (TextView) root.findViewById(R.id.shu3_line);
            TextView columnLine4 = (TextView) root.findViewById(R.id.shu4_line);
            TextView columnLine5 = (TextView) root.findViewById(R.id.shu5_line);
            TextView columnLine6 = (TextView) root.findViewById(R.id.shu6_line);
            TextView columnLine7 = (TextView) root.findViewById(R.id.shu7_line);
            if (MyApplication.backtheme) {
                int theme = MyApplication.whichtheme;
                if (theme == 0) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backblueblack);
                } else if (theme == 1) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backorangeblack);
                } else if (theme == 2) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backgreenblack);
                } else if (theme == 3) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backpurpleblack);
                }
            } else {
                int theme = MyApplication.whichtheme;
                if (theme == 0) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backblue);
                } else if (theme == 1) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backorange);
                } else if (theme == 2) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backgreen);
                } else if (theme == 3) {
                    color = this.activityRef.getResources().getColor(R.color.calendar_backpurple);
                }
            }

            rowLine1.setBackgroundColor(color);
            rowLine2.setBackgroundColor(color);
            rowLine3.setBackgroundColor(color);
            rowLine4.setBackgroundColor(color);
            rowLine5.setBackgroundColor(color);
            rowLine6.setBackgroundColor(color);
            columnLine1.setBackgroundColor(color);
            columnLine2.setBackgroundColor(color);
            columnLine3.setBackgroundColor(color);
            columnLine4.setBackgroundColor(color);
            columnLine5.setBackgroundColor(color);
            columnLine6.setBackgroundColor(color);
            columnLine7.setBackgroundColor(color);
        }

        // Today is read again on each rebind, so the today mark and isDisplayedMonthCurrent follow
        // the latest MyApplication.nowgc.
        this.todayCalendar = MyApplication.nowgc == null ? new GregorianCalendar(this.timeZone) : (GregorianCalendar) MyApplication.nowgc.clone();
        this.dayViews = new ArrayList<>();
        if (this.circleInfo.isIsmonthtext()) {
            this.isMonthText = true;
        } else {
            this.isMonthText = false;
        }

        // The width is reloaded before the week number column is subtracted, so repeated calls do
        // not shrink it twice. Example: a 1080 px display with a 60 px week number column leaves
        // 1020 px for the seven day columns.
        this.screenWidth = this.activityRef.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        if (this.circleInfo.getShowweeknum() == 1) {
            this.screenWidth -= this.weekNumberWidth;
            this.weekNumberLayout.setVisibility(View.VISIBLE);
        } else {
            this.weekNumberLayout.setVisibility(View.GONE);
        }

        if (this.displayedMonth.get(Calendar.MONTH) == this.todayCalendar.get(Calendar.MONTH) && this.displayedMonth.get(Calendar.YEAR) == this.todayCalendar.get(Calendar.YEAR)) {
            this.isDisplayedMonthCurrent = true;
        } else {
            this.isDisplayedMonthCurrent = false;
        }

        // Header colors: the new layout uses one color for every weekday, while the old layout
        // greys the weekdays and colors the weekend columns separately.
        int textColor;
        int weekendColor;
        if (MyApplication.newUI) {
            if (MyApplication.backtheme) {
                textColor = this.activityRef.getResources().getColor(R.color.weekdark_white);
                weekendColor = this.activityRef.getResources().getColor(R.color.weekdark_white);
            } else {
                textColor = this.activityRef.getResources().getColor(R.color.addphotograynew);
                weekendColor = this.activityRef.getResources().getColor(R.color.addphotograynew);
            }
        } else {
            weekendColor = this.activityRef.getResources().getColor(R.color.weekenddaycolor);
            textColor = this.activityRef.getResources().getColor(R.color.circle_gray);
        }

        this.dayViews = new ArrayList<>();
        this.weekday1View.setTextColor(textColor);
        this.weekday2View.setTextColor(textColor);
        this.weekday3View.setTextColor(textColor);
        this.weekday4View.setTextColor(textColor);
        this.weekday5View.setTextColor(textColor);
        this.weekday6View.setTextColor(textColor);
        this.weekday7View.setTextColor(textColor);
        this.weekday1View.setTextSize((float) this.dayTextSize);
        this.weekday2View.setTextSize((float) this.dayTextSize);
        this.weekday3View.setTextSize((float) this.dayTextSize);
        this.weekday4View.setTextSize((float) this.dayTextSize);
        this.weekday5View.setTextSize((float) this.dayTextSize);
        this.weekday6View.setTextSize((float) this.dayTextSize);
        this.weekday7View.setTextSize((float) this.dayTextSize);
        this.weekNum1View.setTextSize((float) this.weekNumTextSize);
        this.weekNum2View.setTextSize((float) this.weekNumTextSize);
        this.weekNum3View.setTextSize((float) this.weekNumTextSize);
        this.weekNum4View.setTextSize((float) this.weekNumTextSize);
        this.weekNum5View.setTextSize((float) this.weekNumTextSize);
        this.weekNum6View.setTextSize((float) this.weekNumTextSize);
        // Labels start at firstDayOfWeek and wrap through weekdayLabel, so column k shows
        // weekdayNames[(firstDayOfWeek + k − 1) mod 7].
        int startDay = this.firstDayOfWeek;
        this.weekday1View.setText(this.weekdayNames[startDay]);
        this.weekday2View.setText(this.weekdayLabel(startDay, 1));
        this.weekday3View.setText(this.weekdayLabel(startDay, 2));
        this.weekday4View.setText(this.weekdayLabel(startDay, 3));
        this.weekday5View.setText(this.weekdayLabel(startDay, 4));
        this.weekday6View.setText(this.weekdayLabel(startDay, 5));
        this.weekday7View.setText(this.weekdayLabel(startDay, 6));
        // Colors the two weekend columns, taking 0 as Sunday and 6 as Saturday, as bindDayView's
        // week mapping does. Example: firstDayOfWeek 2 lays the columns out from Tuesday to
        // Monday, which puts Saturday in column 5 and Sunday in column 6.
        switch (this.firstDayOfWeek) {
            case 0:
                this.weekday1View.setTextColor(weekendColor);
                this.weekday7View.setTextColor(weekendColor);
                break;
            case 1:
                this.weekday6View.setTextColor(weekendColor);
                this.weekday7View.setTextColor(weekendColor);
                break;
            case 2:
                this.weekday5View.setTextColor(weekendColor);
                this.weekday6View.setTextColor(weekendColor);
                break;
            case 3:
                this.weekday4View.setTextColor(weekendColor);
                this.weekday5View.setTextColor(weekendColor);
                break;
            case 4:
                this.weekday3View.setTextColor(weekendColor);
                this.weekday4View.setTextColor(weekendColor);
                break;
            case 5:
                this.weekday2View.setTextColor(weekendColor);
                this.weekday3View.setTextColor(weekendColor);
                break;
            case 6:
                this.weekday1View.setTextColor(weekendColor);
                this.weekday2View.setTextColor(weekendColor);
        }

        // Cells are bound with one-based numbers in row-major order, 1–7 for the first row through
        // 36–42 for the sixth. Only the rows the grid needs are bound, so dayViews ends with
        // exactly dateStrings.length cells and its index i matches dateStrings[i].
        this.bindDayView(this.dayView11, 1);
        this.bindDayView(this.dayCell12, 2);
        this.bindDayView(this.dayCell13, 3);
        this.bindDayView(this.dayCell14, 4);
        this.bindDayView(this.dayCell15, 5);
        this.bindDayView(this.dayCell16, 6);
        this.bindDayView(this.dayCell17, 7);
        this.bindDayView(this.dayCell21, 8);
        this.bindDayView(this.dayCell22, 9);
        this.bindDayView(this.dayCell23, 10);
        this.bindDayView(this.dayCell24, 11);
        this.bindDayView(this.dayCell25, 12);
        this.bindDayView(this.dayCell26, 13);
        this.bindDayView(this.dayCell27, 14);
        this.bindDayView(this.dayCell31, 15);
        this.bindDayView(this.dayCell32, 16);
        this.bindDayView(this.dayCell33, 17);
        this.bindDayView(this.dayCell34, 18);
        this.bindDayView(this.dayCell35, 19);
        this.bindDayView(this.dayCell36, 20);
        this.bindDayView(this.dayCell37, 21);
        this.bindDayView(this.dayCell41, 22);
        this.bindDayView(this.dayCell42, 23);
        this.bindDayView(this.dayCell43, 24);
        this.bindDayView(this.dayCell44, 25);
        this.bindDayView(this.dayCell45, 26);
        this.bindDayView(this.dayCell46, 27);
        this.bindDayView(this.dayCell47, 28);
        // A 35-cell grid shows row 5 and hides row 6, a 42-cell grid shows both, and a 28-cell
        // grid hides both rows along with their week numbers.
        if (this.dateStrings.length > 28 && this.dateStrings.length <= 35) {
            this.bindDayView(this.dayCell51, 29);
            this.bindDayView(this.dayCell52, 30);
            this.bindDayView(this.dayCell53, 31);
            this.bindDayView(this.dayCell54, 32);
            this.bindDayView(this.dayCell55, 33);
            this.bindDayView(this.dayCell56, 34);
            this.bindDayView(this.dayCell57, 35);
            this.rowLayout5.setVisibility(View.VISIBLE);
            this.rowLayout6.setVisibility(View.GONE);
            this.weekNum5View.setVisibility(View.VISIBLE);
            this.weekNum6View.setVisibility(View.GONE);
        } else if (this.dateStrings.length > 35) {
            this.bindDayView(this.dayCell51, 29);
            this.bindDayView(this.dayCell52, 30);
            this.bindDayView(this.dayCell53, 31);
            this.bindDayView(this.dayCell54, 32);
            this.bindDayView(this.dayCell55, 33);
            this.bindDayView(this.dayCell56, 34);
            this.bindDayView(this.dayCell57, 35);
            this.bindDayView(this.dayCell61, 36);
            this.bindDayView(this.dayCell62, 37);
            this.bindDayView(this.dayCell63, 38);
            this.bindDayView(this.dayCell64, 39);
            this.bindDayView(this.dayCell65, 40);
            this.bindDayView(this.dayCell66, 41);
            this.bindDayView(this.dayCell67, 42);
            this.rowLayout5.setVisibility(View.VISIBLE);
            this.rowLayout6.setVisibility(View.VISIBLE);
            this.weekNum5View.setVisibility(View.VISIBLE);
            this.weekNum6View.setVisibility(View.VISIBLE);
        } else {
            this.weekNum5View.setVisibility(View.GONE);
            this.weekNum6View.setVisibility(View.GONE);
            this.rowLayout5.setVisibility(View.GONE);
            this.rowLayout6.setVisibility(View.GONE);
        }

        // bindDayView may have moved selectedIndex to today or to the first of the month, so the
        // selected date string is taken only afterwards.
        this.selectedDateString = this.dateStrings[this.selectedIndex];
    }

    @Override
    public void refresh() {
        // 后台加载当前页日期范围内的事件。
        if (!this.isRefreshing) {
            // A call that arrives while isRefreshing is set starts nothing. The flag is cleared
            // only at the end of onPostExecute, so at most one load started here is in flight.
            this.isRefreshing = true;
            // Reaching this point means any earlier task has already delivered its result, so
            // cancelling it has no visible effect.
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }

            this.loadTask = new ReadSharedMainEventTask();
            // THREAD_POOL_EXECUTOR lets pages load side by side instead of queuing on AsyncTask's
            // default serial executor. doInBackground does not read the empty string argument.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
    }

    /**
     * Visibility can be reported before onCreateView has run. pendingRefresh remembers a visible
     * page whose views do not exist yet, so that onCreateView starts the load; when the views
     * exist, the load starts at once. Hiding the page clears the flag but does not cancel a load
     * already running.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.pendingRefresh = true;
            if (this.viewCreated) {
                this.refresh();
            }
        } else {
            this.pendingRefresh = false;
        }

    }

    /**
     * Replaces the circle settings and user list, and recomputes firstDayOfWeek and circleIdsText
     * from them. dateStrings is not rebuilt here, so the grid keeps its layout until onCreateView
     * runs again, while the next load already uses the new list, settings and circleIdsText.
     */
    public void setCircleData(UserSettings settings, ArrayList<UserSettings> list) {
        this.circleList = list;
        this.circleInfo = settings;
        settings.getUpComingMean();
        this.firstDayOfWeek = settings.getFirstDayofWeek();
        this.circleIdsText = "";

        for (int i = 0; i < list.size(); i++) {
            StringBuilder sb = new StringBuilder().append(this.circleIdsText);
            this.circleIdsText = StringUtils.appendWithSeparator(list.get(i), sb, " ");
        }

    }

    /**
     * Selects the cell for a point in time and opens that day, as a tap would, but without
     * changing the cell highlight. The date string is built in the page's zone with a zero-padded
     * month and day so that it matches dateStrings.
     */
    @Override
    public void onTimeChanged(long dateMillis) {
        Calendar day = new GregorianCalendar(this.timeZone);
        day.setTimeInMillis(dateMillis);
        String dateString = day.get(Calendar.YEAR) + "-" + DateTimeUtils.twoDigits(day.get(Calendar.MONTH) + 1) + "-" + DateTimeUtils.twoDigits(day.get(Calendar.DATE));
        // When the date is not on this page, the loop finds no match and cell 0, the first grid
        // cell, is opened.
        int selectedIndex = 0;

        for (int i = 0; i < this.dateStrings.length; i++) {
            if (this.dateStrings[i].equals(dateString)) {
                selectedIndex = i;
                break;
            }
        }

        this.selectDay(selectedIndex);
        this.openDayEvents();
    }

    /**
     * Binds one cell, numbered from 1, to its date. It reads day, year and month from
     * dateStrings[dayCell − 1], sets sizes, icons and flags on the MonthView, fills its row's week
     * number, updates the selection fields and installs the tap, touch and long-press handlers. It
     * appends the cell to dayViews, so calls must come in cell order after dayViews has been
     * reset.
     */
    public void bindDayView(MonthView dayView, int dayCell) {
        int dialDay = Integer.parseInt(this.dateStrings[dayCell - 1].substring(8, 10));
        int year = Integer.parseInt(this.dateStrings[dayCell - 1].substring(0, 4));
        int month = Integer.parseInt(this.dateStrings[dayCell - 1].substring(5, 7));
        boolean showWeekNumber = this.circleInfo.getShowweeknum() == 1;
        dayView.day = dialDay;
        dayView.setisselected(false);
        // Metrics come from the usable width and the display height. Example: 1020 px gives
        // columns of 145.7 px; if dayCellPadding is 3 px the dot radius is 9 px, and dotSpacing is
        // (145.7 − 90) ÷ 6 ≈ 9.3 px, the gap that fits five dots and six gaps across one column.
        float columnWidth = this.screenWidth / 7.0F;
        int cellHeight = this.screenHeight / 12;
        int dotRadius = this.dayCellPadding * 3;

        dayView.cellWidth = cellHeight;
        dayView.typeface = null;
        dayView.firstRowY = cellHeight * 12 / 6 / 3;
        dayView.dotRadius = dotRadius;
        dayView.dotSpacing = (columnWidth - dotRadius * 2.0F * 5.0F) / 6.0F;
        Context context = dayView.context;
        dayView.rowSpacing = MonthView.dpToPx(context, 4.0F);
        dayView.firstRowY = MonthView.dpToPx(context, 18.0F) + MonthView.dpToPx(context, 5.0F);
        // DisplayTextSize 2 gives 15 dp day numbers; any other value gives 14 dp.
        if (MyApplication.DisplayTextSize == 2) {
            dayView.textSize = MonthView.dpToPx(context, 15.0F);
        } else {
            dayView.textSize = MonthView.dpToPx(context, 14.0F);
        }

        // The new layout uses the same bitmaps whether or not the cell is today and takes
        // todayColor from ThemeHelper.getThemeAccentColor; the old layout loads separate white
        // variants for today's cell.
        if (MyApplication.newUI) {
            dayView.anniversaryIcon = dayView.loadBitmap("icon_anniversaries_s");
            dayView.birthdayIcon = dayView.loadBitmap("icon_birthdya_s");
            dayView.taskIcon = dayView.loadBitmap("icon_trip_s");
            dayView.holidayIcon = dayView.loadBitmap("icon_recipe_s");
            dayView.anniversaryIconToday = dayView.loadBitmap("icon_anniversaries_s");
            dayView.birthdayIconToday = dayView.loadBitmap("icon_birthdya_s");
            dayView.taskIconToday = dayView.loadBitmap("icon_trip_s");
            dayView.holidayIconToday = dayView.loadBitmap("icon_recipe_s");
            dayView.todayColor = ThemeHelper.getThemeAccentColor(context);
        } else {
            dayView.anniversaryIcon = dayView.loadBitmap("smallanniver");
            dayView.birthdayIcon = dayView.loadBitmap("smallbirthday");
            dayView.taskIcon = dayView.loadBitmap("smalltrip");
            dayView.holidayIcon = dayView.loadBitmap("smallrecipe_icon");
            dayView.anniversaryIconToday = dayView.loadBitmap("smallanniverwhite");
            dayView.birthdayIconToday = dayView.loadBitmap("smallbirthdaywhite");
            dayView.taskIconToday = dayView.loadBitmap("smalltrip_white");
            dayView.holidayIconToday = dayView.loadBitmap("smallrecipe_whiteicon");
        }

        if(showWeekNumber) {
            // Only the first cell of each row sets a week number: dayCell 1, 8, 15, 22, 29 and 36
            // leave remainder 1, and dayCell / 7 gives the row, for example 15 / 7 = 2 for
            // weekNum3View.
            if (dayCell % 7 == 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, dialDay);
                // This calendar uses the default time zone and locale, with its week start set to
                // the page's first weekday, so WEEK_OF_YEAR follows that start and the locale's
                // minimal days in the first week.
                switch(this.firstDayOfWeek) {
                    case 0:
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        break;
                    case 1:
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        break;
                    case 2:
                        calendar.setFirstDayOfWeek(Calendar.TUESDAY);
                        break;
                    case 3:
                        calendar.setFirstDayOfWeek(Calendar.WEDNESDAY);
                        break;
                    case 4:
                        calendar.setFirstDayOfWeek(Calendar.THURSDAY);
                        break;
                    case 5:
                        calendar.setFirstDayOfWeek(Calendar.FRIDAY);
                        break;
                    case 6:
                        calendar.setFirstDayOfWeek(Calendar.SATURDAY);
                }

                int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
                switch(dayCell / 7) {
                    case 0:
                        this.weekNum1View.setText(weekOfYear + "");
                        break;
                    case 1:
                        this.weekNum2View.setText(weekOfYear + "");
                        break;
                    case 2:
                        this.weekNum3View.setText(weekOfYear + "");
                        break;
                    case 3:
                        this.weekNum4View.setText(weekOfYear + "");
                        break;
                    case 4:
                        this.weekNum5View.setText(weekOfYear + "");
                        break;
                    case 5:
                        this.weekNum6View.setText(weekOfYear + "");
                }
            }
        }

        // Today's cell stores its index in selectedIndex and gets the today mark; every other cell
        // has the mark cleared.
        if (year == this.todayCalendar.get(Calendar.YEAR) && month == this.todayCalendar.get(Calendar.MONTH) + 1 && dialDay == this.todayCalendar.get(Calendar.DATE)) {
            this.selectedIndex = dayCell - 1;
            dayView.setistoday(true);
        } else {
            dayView.setistoday(false);
        }

        // On other months the first day of the displayed month is pre-selected and becomes
        // selectedIndex. A non-zero MyApplication.notifitime also marks the cell with that month
        // and day as selected, without moving selectedIndex. Cells bind in order, so the last
        // matching cell decides selectedIndex.
        if (!this.isDisplayedMonthCurrent) {
            if (month == this.displayedMonth.get(Calendar.MONTH) + 1 && dialDay == 1) {
                dayView.setisselected(true);
                this.selectedIndex = dayCell - 1;
            }

            if (MyApplication.notifitime != 0L) {
                Calendar calendar = new GregorianCalendar(this.timeZone);
                calendar.setTimeInMillis(MyApplication.notifitime);
                if (month == calendar.get(Calendar.MONTH) + 1 && dialDay == calendar.get(Calendar.DATE)) {
                    dayView.setisselected(true);
                }
            }
        }

        // selectedPosition follows selectedIndex after every cell, so the tap handler can find the
        // previously selected cell by its id.
        this.selectedPosition = this.selectedIndex;
        // isThisMonth separates displayed-month cells from adjacent ones, while isPressed carries
        // showAdjacentDays in both branches.
        if (year == this.displayedMonth.get(Calendar.YEAR) && month == this.displayedMonth.get(Calendar.MONTH) + 1) {
            boolean showAdjacentDays = this.showAdjacentDays;
            dayView.isThisMonth = true;
            dayView.isPressed = showAdjacentDays;
            dayView.invalidate();
        } else {
            boolean showAdjacentDays = this.showAdjacentDays;
            dayView.isThisMonth = false;
            dayView.isPressed = showAdjacentDays;
            dayView.invalidate();
        }

        // The view id is the grid index, which the tap handler passes to findViewById to reach the
        // previous selection.
        dayView.setId(dayCell - 1);
        // A tap clears the previously selected cell, marks this one, selects its day and opens it
        // through openDayEvents.
        dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthView previous = (MonthView) MonthPagerFragment.this.rootView.findViewById(MonthPagerFragment.this.selectedPosition);
                if (previous != null) {
                    previous.setisselected(false);
                }

                dayView.setisselected(true);
                MonthPagerFragment.this.selectDay(dayCell - 1);
                MonthPagerFragment.this.openDayEvents();
            }
        });
        // Records the last touch point for the long-press popup and returns false, so click and
        // long-click detection still run.
        dayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MonthPagerFragment.this.touchX = event.getX();
                MonthPagerFragment.this.touchY = event.getY();
                return false;
            }
        });
        // A long press sends the cell's date to the Refreshable listener with action 0, no item
        // and the recorded touch point. It returns true, so the tap handler does not also fire.
        dayView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MonthPagerFragment.this.dayLongPressListener != null) {
                    Calendar calendar = new GregorianCalendar(MonthPagerFragment.this.timeZone);
                    // set(year, month, day) leaves the time fields of the new calendar unchanged,
                    // so the millis passed on point into the cell's day at the present clock time.
                    calendar.set(year, month - 1, dialDay);
                    MonthPagerFragment.this.dayLongPressListener.showLongPressPopup(0, dayView, null, calendar.getTimeInMillis(), MonthPagerFragment.this.touchX, MonthPagerFragment.this.touchY, null);
                }

                return true;
            }
        });
        // onPostExecute pairs dayViews[i] with dateStrings[i], which relies on this binding order.
        this.dayViews.add(dayView);
    }


    /**
     * Shows the selected day. When it has events, CalendarShowEventList opens for that date and
     * user filter; when it has none, CircleEvent opens to create an event on that date, or the
     * register prompt appears for a user who skipped registration. The day adapter, if one exists,
     * first receives the selected list.
     */
    public void openDayEvents() {
        if (this.dayAdapter != null) {
            this.dayAdapter.updateEvents(this.selectedDayEvents);
            this.dayAdapter.notifyDataSetChanged();
        }
        if (this.selectedDayEvents != null && this.selectedDayEvents.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(this.activityRef, CalendarShowEventList.class);
            Bundle bundle = new Bundle();
            bundle.putString("date", this.dateStrings[this.selectedIndex]);
            bundle.putString("showwhouserid", this.showWhoUserId);
            intent.putExtras(bundle);
            this.startActivity(intent);
        } else {
            if (this.settingsHelper != null && this.settingsHelper.isSkipRegister()) {
                new RegisterPromptDialog(this.activityRef, this.settingsHelper).showRegisterDialog();
                return;
            }

            // Calendar for the new event: year, month and day come from character ranges of
            // selectedDateString, and when no date is selected the calendar stays at the current
            // time.
            GregorianCalendar calendar = new GregorianCalendar(this.timeZone);
            String selectedDate = this.selectedDateString;
            if (selectedDate != null) {
                ActivityUtils.setCalendarField(selectedDate, 0, 4, calendar, Calendar.YEAR);
                Snippets.setFieldFromDigits(selectedDate, 5, 7, 1, calendar, Calendar.MONTH);
                ActivityUtils.setCalendarField(selectedDate, 8, 10, calendar, Calendar.DATE);
            }

            Intent intent = new Intent();
            // The helper is given CircleEvent and neworupdate 0. allday 0 and the calendar are
            // added before the screen is launched for a result with request code 1.
            Bundle bundle = Snippets.setClassAndBundle(intent, this.activityRef, CircleEvent.class, "neworupdate", 0);
            bundle.putInt("allday", 0);
            bundle.putSerializable("calendar", calendar);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, 1);
        }

    }


    /**
     * Loads the page's events on a worker thread. doInBackground writes fragment fields directly
     * (dayRowHelper, eventsWeek1–6, the dayMarks maps and showWhoUserId) and builds the per-day
     * lists in loadedByDate. onPostExecute, on the main thread, copies those lists into
     * eventsByDate and redraws the cells. As an inner class it keeps a reference to the fragment.
     */
    public final class ReadSharedMainEventTask extends android.os.AsyncTask<String, Integer, String> {
        // Per-day lists built off the main thread and handed over in onPostExecute.
        private final TreeMap<String, ArrayList<CalendarItem>> loadedByDate = new TreeMap<>();
        @Override
        public String doInBackground(String... params) {
            // Every step sits inside one try block. An exception is logged, doInBackground still
            // returns null, and onPostExecute applies whatever loadedByDate holds at that point,
            // which may be a partial day map.
            try {
                boolean hasTripModule = false;
                if (circleInfo != null) {
                    if (circleInfo.getUserSpareField6() != null) {
                        Iterator iterator = DataMapper.parseModules(activityRef, -1, circleInfo.getUserSpareField6()).iterator();

                        while (iterator.hasNext()) {
                            CategoryInfo module = (CategoryInfo) iterator.next();
                            module.label.equals("main_shopping");
                            module.label.equals("main_task");
                            // The flag is set only by a module labelled main_trip whose count is
                            // 0; when it is set, the collectEventsInRange pass below is skipped.
                            if (module.label.equals("main_trip") && module.count == 0) {
                                hasTripModule = true;
                            }
                            module.label.equals("main_note");
                            module.label.equals("main_birthday");
                            module.label.equals("main_anniversaries");
                            module.label.equals("main_recipe");
                        }
                    }
                }

                // A new renderer is made for each load, sized by the usable width and a fortieth
                // of the display height, so 2400 px gives 60. collectWeekEvents and
                // addWeekRowViews use it, so it must exist before either runs; the fragment is
                // passed as its EventViewListener.
                dayRowHelper = new MonthEventRenderer(activityRef, null, screenWidth, screenHeight / 40, MonthPagerFragment.this);
                loadedByDate.clear();
                // The query runs from midnight of the first cell to the last millisecond of the
                // last cell, in the page's zone. The month digits are reduced by one because
                // Calendar months start at 0, so "03" becomes 2.
                GregorianCalendar dbStart = new GregorianCalendar(timeZone);
                dbStart.set(Calendar.YEAR, Integer.parseInt(firstDateString.substring(0, 4)));
                dbStart.set(Calendar.MONTH, Integer.parseInt(firstDateString.substring(5, 7)) - 1);
                dbStart.set(Calendar.DATE, Integer.parseInt(firstDateString.substring(8, 10)));
                dbStart.set(Calendar.HOUR_OF_DAY, 0);
                dbStart.set(Calendar.MINUTE, 0);
                dbStart.set(Calendar.SECOND, 0);
                dbStart.set(Calendar.MILLISECOND, 0);
                GregorianCalendar dbEnd = new GregorianCalendar(timeZone);
                dbEnd.set(Calendar.YEAR, Integer.parseInt(lastDateString.substring(0, 4)));
                dbEnd.set(Calendar.MONTH, Integer.parseInt(lastDateString.substring(5, 7)) - 1);
                dbEnd.set(Calendar.DATE, Integer.parseInt(lastDateString.substring(8, 10)));
                dbEnd.set(Calendar.HOUR_OF_DAY, 23);
                dbEnd.set(Calendar.MINUTE, 59);
                dbEnd.set(Calendar.SECOND, 59);
                dbEnd.set(Calendar.MILLISECOND, 999);
                // null becomes an empty string so that split and the queries get a value. The
                // field itself is changed, so the extras sent later by openDayEvents carry "" as
                // well.
                if (showWhoUserId == null) {
                    showWhoUserId = "";
                }
                String[] filterUsers = showWhoUserId.split(" ");
                // buildEvents returns the events in range for the circle and user filters, and
                // collectEventsInRange may add further items to the same list before it is sorted.
                ArrayList<CalendarItem> monthEvents = EventListBuilder.buildEvents(false, eventDbHelper, circleId, userId, dbStart, dbEnd, circleIdsText, showWhoUserId, circleList, circleInfo, timeZone);
                if (!hasTripModule) {
                    eventDbHelper.collectEventsInRange(dbStart.getTimeInMillis(), dbEnd.getTimeInMillis(), monthEvents, circleId, userId, showWhoUserId);
                }

                // New row maps and emptied mark maps, so nothing from the previous load carries
                // into this one.
                eventsWeek1 = new TreeMap<String, ArrayList<CalendarItem>>();
                eventsWeek2 = new TreeMap<String, ArrayList<CalendarItem>>();
                eventsWeek3 = new TreeMap<String, ArrayList<CalendarItem>>();
                eventsWeek4 = new TreeMap<String, ArrayList<CalendarItem>>();
                eventsWeek5 = new TreeMap<String, ArrayList<CalendarItem>>();
                eventsWeek6 = new TreeMap<String, ArrayList<CalendarItem>>();
                dayMarks1.clear();
                dayMarks2.clear();
                dayMarks3.clear();
                dayMarks4.clear();
                dayMarks5.clear();
                dayMarks6.clear();
                // Sorting before any grouping means every per-day list receives its items in
                // EVENT_ORDER.
                Collections.sort(monthEvents, EVENT_ORDER);
                // The first row starts at firstRowIndex and the last ends at lastRowIndex, while
                // the rows between cover whole weeks. Example for 42 cells: firstRowIndex–6, 7–13,
                // 14–20, 21–27, 28–34 and 35–lastRowIndex. A 28-cell grid has only the first four
                // rows.
                collectWeekEvents(firstRowIndex, 6, 1, monthEvents, weekKeys1);
                collectWeekEvents(7, 13, 2, monthEvents, weekKeys2);
                collectWeekEvents(14, 20, 3, monthEvents, weekKeys3);
                collectWeekEvents(21, 27, 4, monthEvents, weekKeys4);
                if (dateStrings.length != 28) {
                    if (dateStrings.length > 35) {
                        collectWeekEvents(28, 34, 5, monthEvents, weekKeys5);
                        collectWeekEvents(35, lastRowIndex, 6, monthEvents, weekKeys6);
                    } else if (dateStrings.length <= 35) {
                        collectWeekEvents(28, lastRowIndex, 5, monthEvents, weekKeys5);
                    }
                }

                // Per-day lists keyed by date. An item that spans several days sits in several
                // lists, and each list keeps the sorted order.
                TreeMap<String, ArrayList<CalendarItem>> dayLookup = loadedByDate;
                long rawOffset = timeZone.getRawOffset();
                for (int eventIndex = 0; eventIndex < monthEvents.size(); eventIndex++) {
                    CalendarItem itemTemp = monthEvents.get(eventIndex);
                    ArrayList<CalendarItem> dayEvents;
                    // A birthday-flagged item goes to exactly one day: anniversaries take the key
                    // from getBegin, plain birthdays from getBirthdaydate.
                    if (itemTemp.isIsbirthday()) {
                        if (itemTemp.isIsanniverary()) {
                            String key = DateTimeUtils.formatDateKey(itemTemp.getBegin());
                            if (!dayLookup.containsKey(key)) {
                                dayEvents = new ArrayList<CalendarItem>();
                            } else {
                                dayEvents = dayLookup.get(key);
                            }

                            itemTemp.setIsbirthday(true);
                            itemTemp.setIsanniverary(true);
                            dayEvents.add(itemTemp);
                            dayLookup.put(key, dayEvents);
                            Log.v("mtest", "anni" + key + "   " + itemTemp.getTitle());
                        } else {
                            String key = DateTimeUtils.formatDateKey(itemTemp.getBirthdaydate());
                            if (!dayLookup.containsKey(key)) {
                                dayEvents = new ArrayList<CalendarItem>();
                            } else {
                                dayEvents = dayLookup.get(key);
                            }

                            itemTemp.setIsbirthday(true);
                            dayEvents.add(itemTemp);
                            dayLookup.put(key, dayEvents);
                        }
                    } else {
                        Log.v("mtest", "aaaaaaass1  " + itemTemp.getDataSpareField1() + "  " + itemTemp.getTitle());
                        long startMillis = itemTemp.getRepeatStartTime();
                        long endMillis = itemTemp.getRepeatEndTime();
                        int daySpan;
                        // For all-day items both ends move back by the raw offset; the length
                        // stays the same and the first key is computed from the shifted start. The
                        // day count truncates the length divided by 86,400,000. Example:
                        // 172,800,000 ms gives daySpan 2 and three day keys, while 86,399,999 ms
                        // gives 0 and one key.
                        if (itemTemp.getRepeatIsAllDay() == 1) {
                            long offsetStart = startMillis - rawOffset;
                            long offsetEnd = endMillis - rawOffset;
                            daySpan = (int) ((offsetEnd - offsetStart) / 3600L / 24L / 1000L);
                            startMillis = offsetStart;
                        } else {
                            GregorianCalendar tempBegin = new GregorianCalendar(timeZone);
                            GregorianCalendar tempEnd = new GregorianCalendar(timeZone);
                            tempBegin.setTimeInMillis(startMillis);
                            tempEnd.setTimeInMillis(endMillis);
                            // A timed item that ends exactly at 00:00:00.000 local time, and is
                            // not zero-length, has its end moved back one millisecond into the
                            // previous day, so an item from 22:00 to midnight has both ends on one
                            // calendar day.
                            if (startMillis != endMillis && tempEnd.get(Calendar.MILLISECOND) == 0 && tempEnd.get(Calendar.MINUTE) == 0 && tempEnd.get(Calendar.HOUR_OF_DAY) == 0) {
                                tempEnd.setTimeInMillis(endMillis - 1L);
                            }

                            daySpan = (int) DateTimeUtils.daysBetweenMidnight(tempBegin, tempEnd);
                        }

                        // One key per covered day: offsets 0 to daySpan are added to the start in
                        // the page's zone, and the same item object is added to every day it
                        // covers.
                        for (int dayOffset = 0; dayOffset < daySpan + 1; dayOffset++) {
                            GregorianCalendar eventDay = new GregorianCalendar(timeZone);
                            eventDay.setTimeInMillis(startMillis);
                            eventDay.add(Calendar.DAY_OF_MONTH, dayOffset);
                            String key = DateTimeUtils.formatCalendarIso(eventDay);
                            if (!dayLookup.containsKey(key)) {
                                dayEvents = new ArrayList<CalendarItem>();
                            } else {
                                dayEvents = dayLookup.get(key);
                            }

                            // An empty or null title is replaced on the shared item before it is
                            // stored, so every list that holds the item shows the placeholder.
                            if (itemTemp.getTitle() == null || itemTemp.getTitle().equals("")) {
                                itemTemp.setTitle("No Title");
                            }

                            itemTemp.setIsevent(true);
                            dayEvents.add(itemTemp);
                            dayLookup.put(key, dayEvents);
                        }
                    }
                }

            } catch (Exception e) {
                Log.v("mtest", "isVisibleToUser   anni" + e.toString());
            }
            return null;
        }

        /**
         * Runs on the main thread after a load. eventsByDate is cleared and refilled rather than
         * replaced, so other holders of the map see the new content; the selected day's list and
         * the adapter are rebuilt before the cells are redrawn. isRefreshing is cleared at the end
         * even when no cells are bound.
         */
        @Override
        public void onPostExecute(String result) {
            eventsByDate.clear();
            eventsByDate.putAll(loadedByDate);
            // selectedIndex must point into dateStrings; a day without stored items leaves
            // selectedDayEvents null.
            selectedDayEvents = eventsByDate.get(dateStrings[selectedIndex]);
            if (selectedDayEvents != null) {
                Collections.sort(selectedDayEvents, EVENT_ORDER);
            }

            selectedDateString = dateStrings[selectedIndex];
            // The adapter is recreated with the new selected list, and openDayEvents later pushes
            // each new selection into it.
            dayAdapter = new EventListAdapter(activityRef, selectedDayEvents, circleList, circleInfo, timeZone,null,null,null);
            // Drawing needs bound cells; without them only the data above is updated.
            if (dayViews != null && !dayViews.isEmpty()) {
                // The row containers are emptied first, so each load replaces the previous bars
                // instead of adding to them.
                weekRow1Container.removeAllViews();
                weekRow2Container.removeAllViews();
                weekRow3Container.removeAllViews();
                weekRow4Container.removeAllViews();
                weekRow5Container.removeAllViews();
                weekRow6Container.removeAllViews();
                TreeMap<String, ArrayList<CalendarItem>> day = eventsByDate;
                // With isMonthText, event bars are drawn in the row containers and the cells show
                // icons only; otherwise each cell draws its own event list.
                if (isMonthText) {
                    ArrayList<Integer> leftList = new ArrayList<Integer>();
                    ArrayList<Integer> widthList = new ArrayList<Integer>();
                    // Left edges of the seven columns. screenWidth / 7 is integer division done
                    // before the float conversion, so 1020 / 7 = 145 gives offsets 0, 145, 290 and
                    // so on up to 870.
                    float columnWidth = screenWidth / 7;
                    leftList.add(Integer.valueOf(0));
                    leftList.add(Integer.valueOf((int) (columnWidth * 1.0F)));
                    leftList.add(Integer.valueOf((int) (columnWidth * 2.0F)));
                    leftList.add(Integer.valueOf((int) (columnWidth * 3.0F)));
                    leftList.add(Integer.valueOf((int) (columnWidth * 4.0F)));
                    leftList.add(Integer.valueOf((int) (columnWidth * 5.0F)));
                    leftList.add(Integer.valueOf((int) (columnWidth * 6.0F)));
                    widthList.add(Integer.valueOf((int) columnWidth));
                    widthList.add(Integer.valueOf((int) columnWidth));
                    widthList.add(Integer.valueOf((int) columnWidth));
                    widthList.add(Integer.valueOf((int) columnWidth));
                    widthList.add(Integer.valueOf((int) columnWidth));
                    widthList.add(Integer.valueOf((int) columnWidth));
                    widthList.add(Integer.valueOf((int) columnWidth));
                    // These are the same row windows used for collection in doInBackground, so
                    // each container draws the row map built for it.
                    MonthPagerFragment.addWeekRowViews(MonthPagerFragment.this, MonthPagerFragment.this.weekRow1Container, leftList, MonthPagerFragment.this.firstRowIndex, 6, MonthPagerFragment.this.eventsWeek1, MonthPagerFragment.this.dayMarks1, MonthPagerFragment.this.weekKeys1);
                    MonthPagerFragment.addWeekRowViews(MonthPagerFragment.this, MonthPagerFragment.this.weekRow2Container, leftList, 7, 13, MonthPagerFragment.this.eventsWeek2, MonthPagerFragment.this.dayMarks2, MonthPagerFragment.this.weekKeys2);
                    MonthPagerFragment.addWeekRowViews(MonthPagerFragment.this, MonthPagerFragment.this.weekRow3Container, leftList, 14, 20, MonthPagerFragment.this.eventsWeek3, MonthPagerFragment.this.dayMarks3, MonthPagerFragment.this.weekKeys3);
                    MonthPagerFragment.addWeekRowViews(MonthPagerFragment.this, MonthPagerFragment.this.weekRow4Container, leftList, 21, 27, MonthPagerFragment.this.eventsWeek4, MonthPagerFragment.this.dayMarks4, MonthPagerFragment.this.weekKeys4);
                    if (MonthPagerFragment.this.dateStrings.length != 28) {
                        if (MonthPagerFragment.this.dateStrings.length > 35) {
                            MonthPagerFragment.addWeekRowViews(MonthPagerFragment.this, MonthPagerFragment.this.weekRow5Container, leftList, 28, 34, MonthPagerFragment.this.eventsWeek5, MonthPagerFragment.this.dayMarks5, MonthPagerFragment.this.weekKeys5);
                            MonthPagerFragment.addWeekRowViews(MonthPagerFragment.this, MonthPagerFragment.this.weekRow6Container, leftList, 35, MonthPagerFragment.this.lastRowIndex, MonthPagerFragment.this.eventsWeek6, MonthPagerFragment.this.dayMarks6, MonthPagerFragment.this.weekKeys6);
                        } else {
                            MonthPagerFragment.addWeekRowViews(MonthPagerFragment.this, MonthPagerFragment.this.weekRow5Container, leftList, 28, MonthPagerFragment.this.lastRowIndex, MonthPagerFragment.this.eventsWeek5, MonthPagerFragment.this.dayMarks5, MonthPagerFragment.this.weekKeys5);
                        }
                    }

                    // The icon flags are reset and then set by category: any anniversary, a
                    // birthday that is not an anniversary, a trip, and a non-empty dataSpareField1
                    // for the holiday icon. One matching item is enough for each category.
                    for (int i = 0; i < MonthPagerFragment.this.dayViews.size(); i++) {
                        ArrayList<CalendarItem> event = day.get(MonthPagerFragment.this.dateStrings[i]);
                        MonthPagerFragment.this.dayViews.get(i).hasBirthday = false;
                        MonthPagerFragment.this.dayViews.get(i).invalidate();
                        MonthPagerFragment.this.dayViews.get(i).hasHoliday = false;
                        MonthPagerFragment.this.dayViews.get(i).invalidate();
                        MonthPagerFragment.this.dayViews.get(i).hasAnniversary = false;
                        MonthPagerFragment.this.dayViews.get(i).hasTask = false;
                        MonthPagerFragment.this.dayViews.get(i).invalidate();
                        if (event != null && !event.isEmpty()) {
                            for (int j = 0; j < event.size(); j++) {
                                if (event.get(j).isIsanniverary()) {
                                    MonthPagerFragment.this.dayViews.get(i).hasAnniversary = true;
                                    break;
                                }
                            }

                            for (int j = 0; j < event.size(); j++) {
                                if (event.get(j).isIsbirthday() && !event.get(j).isIsanniverary()) {
                                    MonthPagerFragment.this.dayViews.get(i).hasBirthday = true;
                                    MonthPagerFragment.this.dayViews.get(i).invalidate();
                                    break;
                                }
                            }

                            for (int j = 0; j < event.size(); j++) {
                                if (event.get(j).isIstrip()) {
                                    MonthPagerFragment.this.dayViews.get(i).hasTask = true;
                                    MonthPagerFragment.this.dayViews.get(i).invalidate();
                                    break;
                                }
                            }

                            for (int j = 0; j < event.size(); j++) {
                                if (event.get(j).getDataSpareField1() != null && !event.get(j).getDataSpareField1().equals("")) {
                                    MonthPagerFragment.this.dayViews.get(i).hasHoliday = true;
                                    MonthPagerFragment.this.dayViews.get(i).invalidate();
                                    break;
                                }
                            }
                        }

                        // Cells drop any event list left from an earlier load without month text,
                        // since the rows draw the bars.
                        MonthPagerFragment.this.dayViews.get(i).showEvents = false;
                        MonthPagerFragment.this.dayViews.get(i).events = null;
                        MonthPagerFragment.this.dayViews.get(i).invalidate();
                    }
                } else {
                    // Cell mode: each cell gets its own new list of plain events along with its
                    // icon flags.
                    for (int i = 0; i < dayViews.size(); i++) {
                        ArrayList<CalendarItem> event = day.get(dateStrings[i]);
                        ArrayList<CalendarItem> show = new ArrayList<CalendarItem>();
                        dayViews.get(i).hasBirthday = false;
                        dayViews.get(i).invalidate();
                        dayViews.get(i).hasAnniversary = false;
                        dayViews.get(i).hasTask = false;
                        dayViews.get(i).hasHoliday = false;
                        dayViews.get(i).invalidate();
                        if (event != null && !event.isEmpty()) {
                            for (int j = 0; j < event.size(); j++) {
                                if (event.get(j).isIsanniverary()) {
                                    dayViews.get(i).hasAnniversary = true;
                                    break;
                                }
                            }

                            // One pass sorts the items through an if/else chain. A non-anniversary
                            // birthday sets only the birthday icon, and a trip sets only the trip
                            // icon. Any remaining item goes into the cell list only when it is not
                            // birthday-flagged and its dataSpareField1 is empty, so any
                            // birthday-flagged item, anniversaries with that flag included, stays
                            // out of the list.
                            for (int j = 0; j < event.size(); j++) {
                                if (event.get(j).isIsbirthday() && !event.get(j).isIsanniverary()) {
                                    dayViews.get(i).hasBirthday = true;
                                    dayViews.get(i).invalidate();
                                } else if (event.get(j).isIstrip()) {
                                    dayViews.get(i).hasTask = true;
                                    dayViews.get(i).invalidate();
                                } else if (!event.get(j).isIsbirthday() && (event.get(j).getDataSpareField1() == null || event.get(j).getDataSpareField1().equals(""))) {
                                    show.add(event.get(j));
                                }
                            }

                            // The first item with a non-empty dataSpareField1 sets the holiday
                            // icon.
                            for (int j = 0; j < event.size(); j++) {
                                if (event.get(j).getDataSpareField1() != null && !event.get(j).getDataSpareField1().equals("")) {
                                    dayViews.get(i).hasHoliday = true;
                                    dayViews.get(i).invalidate();
                                    break;
                                }
                            }
                            Log.v("mtest", "aaaaaaass1  dddd" + show.size() + "  " + i);
                            // The list is set even when the filter left it empty, so showEvents is
                            // true for every day that has stored items.
                            dayViews.get(i).showEvents = true;
                            dayViews.get(i).events = show;
                            dayViews.get(i).invalidate();
                        } else {
                            dayViews.get(i).showEvents = false;
                            dayViews.get(i).events = null;
                            dayViews.get(i).invalidate();
                        }
                    }
                }
            }

            // This is the last step, so a new refresh is accepted only after this result has been
            // applied.
            isRefreshing = false;
        }
    }
}
