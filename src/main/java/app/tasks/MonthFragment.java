/*
 * Shows one month as a grid of day cells with its events; the month shown is today's month moved
 * by the pager position minus 6000. onCreateView builds the grid's date keys, per-row date lists
 * and cell views through buildDayKeys and updateLayout, then starts a load if the page is already
 * visible. Otherwise setUserVisibleHint starts it, so loading waits for both dataReady and
 * userVisible. refresh runs LoadEventsTask: its background step queries the events for the grid's
 * date range and splits them into per-row maps with loadRowEvents and into a per-day map. Its
 * onPostExecute swaps the per-day map into eventsByDate and draws either event bars per row or
 * event lists per cell. Tapping a cell goes through selectDay and openSelectedDay, while long
 * presses and renderer actions go to the Refreshable given to the constructor.
 */
package app.tasks;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CalendarShowEventList;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.LargeMonthView;
import com.google.android.gms.measurement.internal.Snippets;

import listeners.Refreshable;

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
import android.content.Context;

/**
 * The fragment is passed to each MonthEventRenderer as its EventViewListener, so renderer
 * callbacks arrive in onEventAction, onDataChanged and onTimeChanged.
 */
public final class MonthFragment extends Fragment implements MonthEventRenderer.EventViewListener {
   // Anniversaries first, then birthdays, then all-day events, then by start time, title and local flag.
   public static final Comparator eventOrder = new Comparator() {
      @Override
      public final int compare(Object o, Object o1) {
         // Both arguments are cast to CalendarItem, so this raw comparator may only sort lists of
         // CalendarItem; titles and birthday names are dereferenced without null checks, so they
         // must be non-null wherever those branches compare them.
         CalendarItem first = (CalendarItem) o;
         CalendarItem second = (CalendarItem) o1;
         int firstAnniversary = first.isIsanniverary() ? 1 : 0;
         int secondAnniversary = second.isIsanniverary() ? 1 : 0;
         int firstBirthday = first.isIsbirthday() ? 1 : 0;
         int secondBirthday = second.isIsbirthday() ? 1 : 0;
         // Each branch returns 1 when first belongs after second and falls through to the final
         // return -1 when it belongs before; an anniversary compared with a non-anniversary ends
         // at -1, and the reverse returns 1.
         if (firstAnniversary == secondAnniversary) {
            if (firstAnniversary != 0) {
               String title = first.getTitle();
               String otherTitle = second.getTitle();
               if (title.equals(otherTitle)) {
                  return 0;
               }
               return title.compareTo(otherTitle);
            }
            if (firstBirthday == secondBirthday) {
               if (firstBirthday != 0) {
                  String name = first.getBirthdayname();
                  String otherName = second.getBirthdayname();
                  if (name.equals(otherName)) {
                     return 0;
                  }
                  return name.compareTo(otherName);
               }
               // With neither flag set, items are grouped by getRepeatIsAllDay; when the values
               // differ, the larger sorts first, so comparing 0 with 1 returns 1 and puts the
               // all-day item ahead.
               if (first.getRepeatIsAllDay() == second.getRepeatIsAllDay()) {
                  // Equal start times fall back to title order, then to getIslocal, where the
                  // larger value sorts later and equal values tie at 0.
                  if (first.getRepeatStartTime() == second.getRepeatStartTime()) {
                     if (!first.getTitle().equals(second.getTitle())) {
                        String title = first.getTitle();
                        String otherTitle = second.getTitle();
                        if (title.equals(otherTitle)) {
                           return 0;
                        }
                        return title.compareTo(otherTitle);
                     }
                     if (first.getIslocal() > second.getIslocal()) {
                        return 1;
                     }
                     if (first.getIslocal() >= second.getIslocal()) {
                        first.getIslocal();
                        second.getIslocal();
                        return 0;
                     }
                  } else {
                     // Different start times put the earlier one first: 9:00 against 10:00 fails
                     // the greater-than test and reaches the final return -1.
                     if (first.getRepeatStartTime() > second.getRepeatStartTime()) {
                        return 1;
                     }
                     if (first.getRepeatStartTime() >= second.getRepeatStartTime()) {
                        first.getRepeatStartTime();
                        second.getRepeatStartTime();
                        return 0;
                     }
                  }
               } else if (first.getRepeatIsAllDay() <= second.getRepeatIsAllDay()) {
                  if (first.getRepeatIsAllDay() < second.getRepeatIsAllDay()) {
                     return 1;
                  }
                  first.getRepeatIsAllDay();
                  second.getRepeatIsAllDay();
                  return 0;
               }
            } else if (firstBirthday <= secondBirthday) {
               if (firstBirthday < secondBirthday) {
                  return 1;
               }
               return 0;
            }
         } else if (firstAnniversary <= secondAnniversary) {
            if (firstAnniversary < secondAnniversary) {
               return 1;
            }
            return 0;
         }
         return -1;
      }
   };
   /**
    * Forty-two day cells named by row digit then column digit; setupDayCell numbers them 1 to 42
    * in reading order, so dayCell11 is cell 1 and dayCell67 is cell 42.
    */
   public LargeMonthView dayCell11;
   public LargeMonthView dayCell12;
   public LargeMonthView dayCell13;
   public LargeMonthView dayCell14;
   public LargeMonthView dayCell15;
   public LargeMonthView dayCell16;
   public LargeMonthView dayCell17;
   public LargeMonthView dayCell21;
   public LargeMonthView dayCell22;
   public LargeMonthView dayCell23;
   public LargeMonthView dayCell24;
   public LargeMonthView dayCell25;
   public LargeMonthView dayCell26;
   public LargeMonthView dayCell27;
   public LargeMonthView dayCell31;
   public LargeMonthView dayCell32;
   public LargeMonthView dayCell33;
   public LargeMonthView dayCell34;
   public LargeMonthView dayCell35;
   public LargeMonthView dayCell36;
   public LargeMonthView dayCell37;
   public LargeMonthView dayCell41;
   public LargeMonthView dayCell42;
   public LargeMonthView dayCell43;
   public LargeMonthView dayCell44;
   public LargeMonthView dayCell45;
   public LargeMonthView dayCell46;
   public LargeMonthView dayCell47;
   public LargeMonthView dayCell51;
   public LargeMonthView dayCell52;
   public LargeMonthView dayCell53;
   public LargeMonthView dayCell54;
   public LargeMonthView dayCell55;
   public LargeMonthView dayCell56;
   public LargeMonthView dayCell57;
   public LargeMonthView dayCell61;
   public LargeMonthView dayCell62;
   public LargeMonthView dayCell63;
   public LargeMonthView dayCell64;
   public LargeMonthView dayCell65;
   public LargeMonthView dayCell66;
   public LargeMonthView dayCell67;
   public boolean showMonthText;
   public AppPreferences settings;
   /**
    * Weekday names from R.array.weekstring, indexed 0 to 6 the same way as firstDayOfWeek.
    */
   public String[] weekdayNames;
   public boolean showFullGrid;
   /**
    * 20dp in pixels, taken off screenWidth when the week-number column is shown.
    */
   public int weekNumWidth;
   public int weekNumTextSize;
   /**
    * One yyyy-MM-dd key per grid cell in reading order, 28, 35 or 42 long; index i here, in
    * dayCalendars and in dayCells refers to the same day.
    */
   public String[] dateKeys;
   public int weekTextSize;
   /**
    * Zero-based index into dateKeys of the selected day; setupDayCell moves it to today or to day
    * 1 unless selectionPending is set.
    */
   public int selectedDayIndex;
   public String selectedDate;
   /**
    * Last touch position on a cell, stored by the touch listener and handed to the long-press
    * popup.
    */
   public float touchX;
   public float touchY;
   /**
    * True while a LoadEventsTask is outstanding; refresh does nothing while it is set and
    * onPostExecute clears it.
    */
   public boolean refreshing;
   public String circleId;
   public String userId;
   /**
    * Entries of circleList joined with spaces and passed to EventListBuilder.
    */
   public String visibleCircleIds;
   /**
    * First and last grid keys; LoadEventsTask loads events from the start of the first day to the
    * end of the last.
    */
   public String firstDateKey;
   public String lastDateKey;
   /**
    * Per-row maps from date key to the events drawn in that row, replaced on each load by
    * loadRowEvents.
    */
   public TreeMap<String, ArrayList<CalendarItem>> week1Events;
   public TreeMap<String, ArrayList<CalendarItem>> week2Events;
   public TreeMap<String, ArrayList<CalendarItem>> week3Events;
   public TreeMap<String, ArrayList<CalendarItem>> week4Events;
   public TreeMap<String, ArrayList<CalendarItem>> week5Events;
   public TreeMap<String, ArrayList<CalendarItem>> week6Events;
   /**
    * Sorted events of the selected day, or null when that day has none; openSelectedDay decides
    * from it between the day list and a new-event screen.
    */
   public ArrayList<CalendarItem> dayEvents;
   public TextView weekLabel1;
   public TextView weekLabel2;
   public TextView weekLabel3;
   public TextView weekLabel4;
   public TextView weekLabel5;
   public TextView weekLabel6;
   public TextView weekLabel7;
   public FrameLayout row1Container;
   public FrameLayout row2Container;
   public FrameLayout row3Container;
   public FrameLayout row4Container;
   public FrameLayout row5Container;
   public FrameLayout row6Container;
   public RelativeLayout row5Layout;
   public RelativeLayout row6Layout;
   public FragmentActivity activity;
   /**
    * Index in the first row where the displayed month begins; row 1 is loaded and drawn from here,
    * and showFullGrid resets it to 0.
    */
   public int monthStartIndex;
   /**
    * Pager position: the displayed month is today's month plus position minus 6000, so 6000 shows
    * the current month and 5999 the one before.
    */
   public int position;
   /**
    * Index of the displayed month's last day, or of the last cell when there are no trailing days
    * or showFullGrid is on; the last row is loaded and drawn only up to it.
    */
   public int monthEndIndex;
   public String showUserId;
   public MonthEventRenderer viewBuilder;
   public FamilyDataStore eventDatabase;
   /**
    * One dp in pixels; three times this value is passed to each cell through setCellLayout.
    */
   public int gridLineWidth;
   /**
    * Zero-based index of the selected cell, which is also that cell's view id, so the click
    * handler can find and clear the previous selection.
    */
   public int selectedCellIndex;
   public View rootView;
   public TextView weekNum1;
   public TextView weekNum2;
   public TextView weekNum3;
   public TextView weekNum4;
   public TextView weekNum5;
   public TextView weekNum6;
   public LoadEventsTask loadTask;
   public GregorianCalendar today;
   public UserSettings circleConfig;
   public String otherUserColors;
   public GregorianCalendar displayedMonth;
   /**
    * True when the displayed month and year equal today's; setupDayCell then selects today instead
    * of day 1.
    */
   public boolean isCurrentMonth;
   public ArrayList<LargeMonthView> dayCells;
   public int firstDayOfWeek;
   public LinearLayout weekNumContainer;
   /**
    * Full display height; cells get a twelfth of it and the renderer a fortieth.
    */
   public int screenHeight;
   /**
    * Set by a tap or by a pending notification time; while true, setupDayCell keeps
    * selectedDayIndex instead of moving it to today or day 1.
    */
   public boolean selectionPending;
   public Typeface typeface;
   /**
    * Set when a notification time picked a day; onPostExecute opens that day once events are
    * loaded and then clears it.
    */
   public boolean notifyPending;
   /**
    * Grid width in pixels: display width, less 300dp when the display is not taller than wide,
    * less weekNumWidth when week numbers show.
    */
   public int screenWidth;
   public TimeZone timeZone;
   /**
    * refresh is started by whichever comes second of onCreateView and setUserVisibleHint(true),
    * since each checks the other's flag.
    */
   public boolean userVisible = false;
   public boolean dataReady = false;
   public ArrayList<UserSettings> circleList = new ArrayList<>();
   /**
    * Day map the grid shows, keyed by date; its contents are replaced on the UI thread in
    * onPostExecute, and selectDay reads from it.
    */
   public final TreeMap<String, ArrayList<CalendarItem>> eventsByDate = new TreeMap<>();
   /**
    * Formatted dates of each grid row, filled in onCreateView and used to limit mergeEvents and
    * the row layouts.
    */
   public final ArrayList<String> week1Dates = new ArrayList<>();
   public final ArrayList<String> week2Dates = new ArrayList<>();
   public final ArrayList<String> week3Dates = new ArrayList<>();
   public final ArrayList<String> week4Dates = new ArrayList<>();
   public final ArrayList<String> week5Dates = new ArrayList<>();
   public final ArrayList<String> week6Dates = new ArrayList<>();
   /**
    * Per-row maps cleared before each load and handed to the renderer's buildMonthLayout.
    */
   public final HashMap<String, ArrayList<Integer>> week1Positions = new HashMap<>();
   public final HashMap<String, ArrayList<Integer>> week2Positions = new HashMap<>();
   public final HashMap<String, ArrayList<Integer>> week3Positions = new HashMap<>();
   public final HashMap<String, ArrayList<Integer>> week4Positions = new HashMap<>();
   public final HashMap<String, ArrayList<Integer>> week5Positions = new HashMap<>();
   public final HashMap<String, ArrayList<Integer>> week6Positions = new HashMap<>();
   /**
    * A midnight calendar for each grid cell, in dateKeys order.
    */
   public final ArrayList<GregorianCalendar> dayCalendars = new ArrayList<>();
   public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   /**
    * May be null; it is set only by the one-argument constructor, and every use checks for null
    * first.
    */
   public Refreshable dayListener;

   /**
    * Leaves dayListener null, so renderer actions and long presses on cells open no popup for such
    * an instance.
    */
   public MonthFragment() {
   }

   public MonthFragment(Refreshable listener) {
      this.dayListener = listener;
   }

   /**
    * Forwards a renderer event action to the listener with an EmptyCallback, so nothing runs after
    * the popup's action finishes.
    */
   @Override
   public final void onEventAction(int type, View view, CalendarItem item, long time, float x, float y) {
      Refreshable listener = this.dayListener;
      if (listener != null) {
         listener.showLongPressPopup(type, view, item, time, x, y, new EmptyCallback());
      }
   }

   /**
    * Renderer data-change notices are ignored; the grid reloads through refresh.
    */
   @Override
   public final void onDataChanged() {
   }

   /**
    * For each date in dates, appends extra's events to target's list for that date, or stores
    * extra's list when target has no entry, so a date absent from both ends up mapped to null.
    * target's existing lists are changed in place; dates not in the list are left as they were,
    * and an empty list changes nothing.
    */
   public final void mergeEvents(ArrayList<String> dates, TreeMap<String, ArrayList<CalendarItem>> target,
         TreeMap<String, ArrayList<CalendarItem>> extra) {
      if (dates.size() > 0) {
         for (String date : dates) {
            ArrayList<CalendarItem> items;
            if (!target.containsKey(date)) {
               items = extra.get(date);
            } else {
               items = target.get(date);
               ArrayList<CalendarItem> extraItems = extra.get(date);
               if (extraItems != null && !extraItems.isEmpty()) {
                  for (CalendarItem item : extraItems) {
                     items.add(item);
                  }
               }
            }
            target.put(date, items);
         }
      }
   }

   /**
    * Builds the row's time range from midnight of the key at startIndex to 23:59:59.999 of the key
    * at endIndex in timeZone, and adds the renderer's layout for that range to the row container.
    */
   public final void addWeekRow(FrameLayout container, ArrayList<Integer> widths, ArrayList<Integer> offsets, int startIndex,
         int endIndex, TreeMap<String, ArrayList<CalendarItem>> events, HashMap<String, ArrayList<Integer>> positions,
         ArrayList<String> dates) {
      GregorianCalendar start = new GregorianCalendar(this.timeZone);
      ActivityUtils.setCalendarField(this.dateKeys[startIndex], 0, 4, start, Calendar.YEAR);
      Snippets.setFieldFromDigits(this.dateKeys[startIndex], 5, 7, 1, start, Calendar.MONTH);
      ActivityUtils.setCalendarField(this.dateKeys[startIndex], 8, 10, start, Calendar.DATE);
      start.set(Calendar.HOUR_OF_DAY, 0);
      start.set(Calendar.MINUTE, 0);
      start.set(Calendar.SECOND, 0);
      start.set(Calendar.MILLISECOND, 0);
      GregorianCalendar end = new GregorianCalendar(this.timeZone);
      ActivityUtils.setCalendarField(this.dateKeys[endIndex], 0, 4, end, Calendar.YEAR);
      Snippets.setFieldFromDigits(this.dateKeys[endIndex], 5, 7, 1, end, Calendar.MONTH);
      ActivityUtils.setCalendarField(this.dateKeys[endIndex], 8, 10, end, Calendar.DATE);
      end.set(Calendar.HOUR_OF_DAY, 23);
      end.set(Calendar.MINUTE, 59);
      end.set(Calendar.SECOND, 59);
      end.set(Calendar.MILLISECOND, 999);
      container.addView(this.viewBuilder.buildMonthLayout(offsets, this.dateKeys.length, positions, dates, events, start, end, this.timeZone));
   }

   // Fills dateKeys ("yyyy-MM-dd") with the days shown in the grid, including the trailing and leading days of the neighbouring months.
   public final void buildDayKeys(int year, int month) {
      boolean leapYear = DateTimeUtils.isLeapYear(year);
      int daysInMonth = DateTimeUtils.getDaysInMonth(month, leapYear);
      int firstWeekday = DateTimeUtils.getFirstWeekday(year, month);
      int firstDay = this.firstDayOfWeek;
      int leadingDays;
      // Counts the leading cells from firstDay forward to the month's first weekday, wrapping past
      // 7: first weekday 3 with firstDay 1 gives 2, first weekday 0 with firstDay 1 gives 0 + 6 =
      // 6.
      if (firstDay <= firstWeekday) {
         leadingDays = firstWeekday - firstDay;
      } else {
         leadingDays = firstWeekday + (7 - firstDay);
      }

      int previousMonth = month - 1;
      // The leading cells end on the previous month's last day: a 30-day previous month with 2
      // leading cells starts at 29 and shows 29 and 30.
      int previousDay = DateTimeUtils.getDaysInMonth(previousMonth, leapYear) - leadingDays + 1;
      int monthEnd = daysInMonth + leadingDays;
      // The grid is as many whole weeks as needed: 31 days plus 5 leading cells is 36, giving 42
      // keys; 30 plus 2 is 32, giving 35; 28 keys only fit a 28-day month that starts on firstDay.
      if (monthEnd > 35) {
         this.dateKeys = new String[42];
      } else if (monthEnd > 28) {
         this.dateKeys = new String[35];
      } else {
         this.dateKeys = new String[28];
      }

      int nextDay = 1;
      for (int i = 0; i < this.dateKeys.length; i++) {
         String[] keys = this.dateKeys;
         // keyMonth starts at 12 for the case where the month is January, so its leading days fall
         // in December of year - 1.
         int keyMonth = 12;
         if (i < leadingDays) {
            int keyYear;
            if (previousMonth < 1) {
               keyYear = year - 1;
            } else {
               keyYear = year;
               keyMonth = previousMonth;
            }
            keys[i] = StringUtils2.intWithSep(keyYear, "-").append(DateTimeUtils.twoDigits(keyMonth)).append("-")
                  .append(DateTimeUtils.twoDigits(previousDay)).toString();
            previousDay++;
         } else if (i < monthEnd) {
            keys[i] = StringUtils2.intWithSep(year, "-").append(DateTimeUtils.twoDigits(month)).append("-")
                  .append(DateTimeUtils.twoDigits(i - leadingDays + 1)).toString();
         } else {
            // Trailing days count up from 1 in the next month, rolling December over to January of
            // year + 1.
            int nextMonth = month + 1;
            int nextYear;
            if (nextMonth > 12) {
               nextYear = year + 1;
               nextMonth = 1;
            } else {
               nextYear = year;
            }
            keys[i] = StringUtils2.intWithSep(nextYear, "-").append(DateTimeUtils.twoDigits(nextMonth)).append("-")
                  .append(DateTimeUtils.twoDigits(nextDay)).toString();
            nextDay++;
         }
      }
   }

   /**
    * Sorts the day's list in place, so the list inside eventsByDate is reordered too;
    * selectedCellIndex is updated so the next tap can clear this cell's highlight.
    */
   public final void selectDay(int index) {
      this.selectedDayIndex = index;
      ArrayList list = this.eventsByDate.get(this.dateKeys[index]);
      this.dayEvents = list;
      if (list != null) {
         Collections.sort(list, eventOrder);
      }
      this.selectedDate = this.dateKeys[index];
      this.selectedCellIndex = index;
      this.selectedDayIndex = index;
   }

   /**
    * Filters the events that touch the row's day range, groups them by date through the renderer
    * and stores the result in the week map chosen by row; rows outside 1 to 6 are ignored.
    */
   public final void loadRowEvents(int startIndex, int endIndex, int row, ArrayList<CalendarItem> events, ArrayList<String> dates) {
      ArrayList<CalendarItem> rowEvents = new ArrayList<>();
      GregorianCalendar start = new GregorianCalendar(this.timeZone);
      ActivityUtils.setCalendarField(this.dateKeys[startIndex], 0, 4, start, Calendar.YEAR);
      Snippets.setFieldFromDigits(this.dateKeys[startIndex], 5, 7, 1, start, Calendar.MONTH);
      ActivityUtils.setCalendarField(this.dateKeys[startIndex], 8, 10, start, Calendar.DATE);
      start.set(Calendar.HOUR_OF_DAY, 0);
      start.set(Calendar.MINUTE, 0);
      start.set(Calendar.SECOND, 0);
      start.set(Calendar.MILLISECOND, 0);
      GregorianCalendar end = new GregorianCalendar(this.timeZone);
      ActivityUtils.setCalendarField(this.dateKeys[endIndex], 0, 4, end, Calendar.YEAR);
      Snippets.setFieldFromDigits(this.dateKeys[endIndex], 5, 7, 1, end, Calendar.MONTH);
      ActivityUtils.setCalendarField(this.dateKeys[endIndex], 8, 10, end, Calendar.DATE);
      end.set(Calendar.HOUR_OF_DAY, 23);
      end.set(Calendar.MINUTE, 59);
      end.set(Calendar.SECOND, 59);
      end.set(Calendar.MILLISECOND, 999);

      for (int i = 0; i < events.size(); i++) {
         CalendarItem event = DataMapper.copyEvent(events.get(i));
         // All-day items are compared against the row bounds shifted by the zone's raw offset, and
         // items with a non-empty spare field 1 or marked as trips are left out of the row.
         if (event.getRepeatIsAllDay() == 1) {
            long rawOffset = this.timeZone.getRawOffset();
            if (event.getRepeatStartTime() < end.getTimeInMillis() + rawOffset
                  && event.getRepeatEndTime() > start.getTimeInMillis() + rawOffset
                  && (event.getDataSpareField1() == null || event.getDataSpareField1().equals("")) && !event.isIstrip()) {
               rowEvents.add(event);
            }
         } else if (event.getRepeatStartTime() < end.getTimeInMillis()) {
            if (event.getRepeatEndTime() > start.getTimeInMillis()) {
               rowEvents.add(event);
            } else if (event.getRepeatEndTime() == start.getTimeInMillis()
                  && event.getRepeatEndTime() == event.getRepeatStartTime()) {
               rowEvents.add(event);
            }
         }
      }

      // Each row is grouped twice, with modes 0 and 1, and the second result is merged into the
      // first only for that row's own dates.
      switch (row) {
         case 1: {
            this.week1Events = this.viewBuilder.groupEventsByDate(0, rowEvents, start, end, this.timeZone);
            TreeMap<String, ArrayList<CalendarItem>> extra = this.viewBuilder.groupEventsByDate(1, rowEvents, start, end, this.timeZone);
            this.mergeEvents(dates, this.week1Events, extra);
            break;
         }
         case 2: {
            this.week2Events = this.viewBuilder.groupEventsByDate(0, rowEvents, start, end, this.timeZone);
            TreeMap<String, ArrayList<CalendarItem>> extra = this.viewBuilder.groupEventsByDate(1, rowEvents, start, end, this.timeZone);
            this.mergeEvents(dates, this.week2Events, extra);
            break;
         }
         case 3: {
            this.week3Events = this.viewBuilder.groupEventsByDate(0, rowEvents, start, end, this.timeZone);
            TreeMap<String, ArrayList<CalendarItem>> extra = this.viewBuilder.groupEventsByDate(1, rowEvents, start, end, this.timeZone);
            this.mergeEvents(dates, this.week3Events, extra);
            break;
         }
         case 4: {
            this.week4Events = this.viewBuilder.groupEventsByDate(0, rowEvents, start, end, this.timeZone);
            TreeMap<String, ArrayList<CalendarItem>> extra = this.viewBuilder.groupEventsByDate(1, rowEvents, start, end, this.timeZone);
            this.mergeEvents(dates, this.week4Events, extra);
            break;
         }
         case 5: {
            this.week5Events = this.viewBuilder.groupEventsByDate(0, rowEvents, start, end, this.timeZone);
            TreeMap<String, ArrayList<CalendarItem>> extra = this.viewBuilder.groupEventsByDate(1, rowEvents, start, end, this.timeZone);
            this.mergeEvents(dates, this.week5Events, extra);
            break;
         }
         case 6: {
            this.week6Events = this.viewBuilder.groupEventsByDate(0, rowEvents, start, end, this.timeZone);
            TreeMap<String, ArrayList<CalendarItem>> extra = this.viewBuilder.groupEventsByDate(1, rowEvents, start, end, this.timeZone);
            this.mergeEvents(dates, this.week6Events, extra);
            break;
         }
         default:
            break;
      }
   }

   /**
    * Wraps once past 6: firstDay 5 with offset 4 gives 9 and then index 2; firstDay + offset must
    * stay below 14.
    */
   public final String getWeekdayName(int firstDay, int offset) {
      int day = firstDay + offset;
      int index = day > 6 ? day - 7 : day;
      return this.weekdayNames[index];
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.activity = this.getActivity();
      Bundle arguments = this.getArguments();
      // getArguments must not be null here, since getInt is called on it directly.
      this.position = arguments.getInt("position");
      this.showUserId = arguments.getString("showuserid", "");
      this.eventDatabase = new FamilyDataStore(this.activity);
      Log.v("mtest", "position" + this.position);
      this.timeZone = (this.settings = AppPreferences.getInstance(this.activity)).getTimeZone();
      this.showFullGrid = this.settings.isShowNext();
      // Display size setting 2 selects the larger week-number and weekday text sizes, 13 and 14;
      // any other value gives 11 and 12.
      if (MyApplication.DisplayTextSize == 2) {
         this.weekNumTextSize = 13;
         this.weekTextSize = 14;
      } else {
         this.weekNumTextSize = 11;
         this.weekTextSize = 12;
      }

      // typeface stays null unless the new UI is on, and is passed on as is to cells and the
      // renderer.
      if (MyApplication.newUI) {
         this.typeface = ThemeUtils.getMediumTypeface(this.activity);
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // Inflates without a parent, so the group argument is not used.
      View view = LayoutInflater.from(this.activity).inflate(R.layout.largesetcalview, null);
      this.rootView = view;
      this.weekNumContainer = (LinearLayout) view.findViewById(R.id.showweeknum_lin);
      this.weekdayNames = this.activity.getResources().getStringArray(R.array.weekstring);
      this.weekLabel1 = (TextView) view.findViewById(R.id.week1_tv);
      this.weekLabel2 = (TextView) view.findViewById(R.id.week2_tv);
      this.weekLabel3 = (TextView) view.findViewById(R.id.week3_tv);
      this.weekLabel4 = (TextView) view.findViewById(R.id.week4_tv);
      this.weekLabel5 = (TextView) view.findViewById(R.id.week5_tv);
      this.weekLabel6 = (TextView) view.findViewById(R.id.week6_tv);
      this.weekLabel7 = (TextView) view.findViewById(R.id.week7_tv);
      this.row1Container = (FrameLayout) view.findViewById(R.id.heng1_fl);
      this.row2Container = (FrameLayout) view.findViewById(R.id.heng2_fl);
      this.row3Container = (FrameLayout) view.findViewById(R.id.heng3_fl);
      this.row4Container = (FrameLayout) view.findViewById(R.id.heng4_fl);
      this.row5Container = (FrameLayout) view.findViewById(R.id.heng5_fl);
      this.row6Container = (FrameLayout) view.findViewById(R.id.heng6_fl);
      this.weekNum1 = (TextView) view.findViewById(R.id.weeknum1_tv);
      this.weekNum2 = (TextView) view.findViewById(R.id.weeknum2_tv);
      this.weekNum3 = (TextView) view.findViewById(R.id.weeknum3_tv);
      this.weekNum4 = (TextView) view.findViewById(R.id.weeknum4_tv);
      this.weekNum5 = (TextView) view.findViewById(R.id.weeknum5_tv);
      this.weekNum6 = (TextView) view.findViewById(R.id.weeknum6_tv);
      this.dayCell11 = (LargeMonthView) view.findViewById(R.id.heng11_lin);
      this.dayCell12 = (LargeMonthView) view.findViewById(R.id.heng12_lin);
      this.dayCell13 = (LargeMonthView) view.findViewById(R.id.heng13_lin);
      this.dayCell14 = (LargeMonthView) view.findViewById(R.id.heng14_lin);
      this.dayCell15 = (LargeMonthView) view.findViewById(R.id.heng15_lin);
      this.dayCell16 = (LargeMonthView) view.findViewById(R.id.heng16_lin);
      this.dayCell17 = (LargeMonthView) view.findViewById(R.id.heng17_lin);
      this.dayCell21 = (LargeMonthView) view.findViewById(R.id.heng21_lin);
      this.dayCell22 = (LargeMonthView) view.findViewById(R.id.heng22_lin);
      this.dayCell23 = (LargeMonthView) view.findViewById(R.id.heng23_lin);
      this.dayCell24 = (LargeMonthView) view.findViewById(R.id.heng24_lin);
      this.dayCell25 = (LargeMonthView) view.findViewById(R.id.heng25_lin);
      this.dayCell26 = (LargeMonthView) view.findViewById(R.id.heng26_lin);
      this.dayCell27 = (LargeMonthView) view.findViewById(R.id.heng27_lin);
      this.dayCell31 = (LargeMonthView) view.findViewById(R.id.heng31_lin);
      this.dayCell32 = (LargeMonthView) view.findViewById(R.id.heng32_lin);
      this.dayCell33 = (LargeMonthView) view.findViewById(R.id.heng33_lin);
      this.dayCell34 = (LargeMonthView) view.findViewById(R.id.heng34_lin);
      this.dayCell35 = (LargeMonthView) view.findViewById(R.id.heng35_lin);
      this.dayCell36 = (LargeMonthView) view.findViewById(R.id.heng36_lin);
      this.dayCell37 = (LargeMonthView) view.findViewById(R.id.heng37_lin);
      this.dayCell41 = (LargeMonthView) view.findViewById(R.id.heng41_lin);
      this.dayCell42 = (LargeMonthView) view.findViewById(R.id.heng42_lin);
      this.dayCell43 = (LargeMonthView) view.findViewById(R.id.heng43_lin);
      this.dayCell44 = (LargeMonthView) view.findViewById(R.id.heng44_lin);
      this.dayCell45 = (LargeMonthView) view.findViewById(R.id.heng45_lin);
      this.dayCell46 = (LargeMonthView) view.findViewById(R.id.heng46_lin);
      this.dayCell47 = (LargeMonthView) view.findViewById(R.id.heng47_lin);
      this.dayCell51 = (LargeMonthView) view.findViewById(R.id.heng51_lin);
      this.dayCell52 = (LargeMonthView) view.findViewById(R.id.heng52_lin);
      this.dayCell53 = (LargeMonthView) view.findViewById(R.id.heng53_lin);
      this.dayCell54 = (LargeMonthView) view.findViewById(R.id.heng54_lin);
      this.dayCell55 = (LargeMonthView) view.findViewById(R.id.heng55_lin);
      this.dayCell56 = (LargeMonthView) view.findViewById(R.id.heng56_lin);
      this.dayCell57 = (LargeMonthView) view.findViewById(R.id.heng57_lin);
      this.dayCell61 = (LargeMonthView) view.findViewById(R.id.heng61_lin);
      this.dayCell62 = (LargeMonthView) view.findViewById(R.id.heng62_lin);
      this.dayCell63 = (LargeMonthView) view.findViewById(R.id.heng63_lin);
      this.dayCell64 = (LargeMonthView) view.findViewById(R.id.heng64_lin);
      this.dayCell65 = (LargeMonthView) view.findViewById(R.id.heng65_lin);
      this.dayCell66 = (LargeMonthView) view.findViewById(R.id.heng66_lin);
      this.dayCell67 = (LargeMonthView) view.findViewById(R.id.heng67_lin);
      RelativeLayout row1Layout = (RelativeLayout) view.findViewById(R.id.heng1_rl);
      RelativeLayout row2Layout = (RelativeLayout) view.findViewById(R.id.heng2_rl);
      RelativeLayout row3Layout = (RelativeLayout) view.findViewById(R.id.heng3_rl);
      RelativeLayout row4Layout = (RelativeLayout) view.findViewById(R.id.heng4_rl);
      this.row5Layout = (RelativeLayout) view.findViewById(R.id.heng5_rl);
      this.row6Layout = (RelativeLayout) view.findViewById(R.id.heng6_rl);
      if (this.timeZone == null) {
         this.timeZone = (this.settings = AppPreferences.getInstance(this.activity)).getTimeZone();
      }

      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.position = arguments.getInt("position");
         this.showUserId = arguments.getString("showuserid", "");
      }

      // Reads the stored userID, empty when absent; it identifies the user for circle lookup and
      // event queries.
      String currentUserId = this.userId = Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", this.activity, Context.MODE_PRIVATE)
            .getString("userID", "");
      // findUserInCurrentCircle must return a config, since its colour setting is read at once;
      // circleConfig then drives week numbers, month text mode and the first weekday.
      this.otherUserColors = (this.circleConfig = this.eventDatabase.findUserInCurrentCircle(currentUserId)).getOtherusercolors();
      String currentCircleId = this.circleId = this.circleConfig.getCircleID();
      // visibleCircleIds starts empty and grows by one entry per user in circleList.
      this.circleList = this.eventDatabase.getUsersWithColors(currentCircleId, this.otherUserColors, this.userId);
      this.visibleCircleIds = "";
      for (int i = 0; i < this.circleList.size(); i++) {
         StringBuilder builder = new StringBuilder().append(this.visibleCircleIds);
         this.visibleCircleIds = StringUtils.appendWithSeparator(this.circleList.get(i), builder, " ");
      }

      Display display = this.activity.getWindow().getWindowManager().getDefaultDisplay();
      this.weekNumWidth = DateTimeUtils.dpToPx(this.activity, 20.0F);
      int width = display.getWidth();
      this.screenWidth = width;
      // Sets the global size class from display width: 1080 gives 1, 1440 gives 2, 2560 gives 3.
      if (width <= 1280) {
         MyApplication.paddaxiao = 1;
      } else if (width <= 1920) {
         MyApplication.paddaxiao = 2;
      } else {
         MyApplication.paddaxiao = 3;
      }

      // When the display is not taller than wide, 300dp is taken off the grid width.
      if (display.getHeight() <= display.getWidth()) {
         this.screenWidth -= DateTimeUtils.dpToPx(this.activity, 300.0F);
      }

      if (this.circleConfig.getShowweeknum() == 1) {
         this.screenWidth -= this.weekNumWidth;
      }

      this.screenHeight = display.getHeight();
      if (this.circleConfig.isIsmonthtext()) {
         this.showMonthText = true;
      } else {
         this.showMonthText = false;
      }

      this.circleId = this.circleConfig.getCircleID();
      this.firstDayOfWeek = this.circleConfig.getFirstDayofWeek();
      GregorianCalendar now = MyApplication.nowgc;
      if (now == null) {
         this.today = new GregorianCalendar(this.timeZone);
      } else {
         this.today = (GregorianCalendar) now.clone();
      }

      DateTimeUtils.initCalendar(this.settings, this.today, null, null);
      (this.displayedMonth = (GregorianCalendar) this.today.clone()).add(2, this.position - 6000);
      this.buildDayKeys(this.displayedMonth.get(Calendar.YEAR), this.displayedMonth.get(Calendar.MONTH) + 1);
      if (this.displayedMonth.get(Calendar.MONTH) == this.today.get(Calendar.MONTH) && this.displayedMonth.get(Calendar.YEAR) == this.today.get(Calendar.YEAR)) {
         this.isCurrentMonth = true;
      } else {
         this.isCurrentMonth = false;
      }

      // These keys bound the background load, so they must be taken after dateKeys is rebuilt.
      this.firstDateKey = this.dateKeys[0];
      this.lastDateKey = this.dateKeys[this.dateKeys.length - 1];
      this.gridLineWidth = DateTimeUtils.dpToPx(this.activity, 1.0F);
      GregorianCalendar calendar = new GregorianCalendar(this.timeZone);
      ActivityUtils.setCalendarField(this.dateKeys[0], 0, 4, calendar, Calendar.YEAR);
      Snippets.setFieldFromDigits(this.dateKeys[0], 5, 7, 1, calendar, Calendar.MONTH);
      ActivityUtils.setCalendarField(this.dateKeys[0], 8, 10, calendar, Calendar.DATE);
      // HOUR and HOUR_OF_DAY are both cleared so every clone below starts at
      // midnight.
      calendar.set(Calendar.HOUR, 0);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      ArrayList<GregorianCalendar> calendars = this.dayCalendars;
      calendars.clear();
      this.monthEndIndex = this.dateKeys.length - 1;
      // Marks where the displayed month starts in the first row and ends in the last rows.
      for (int i = 0; i < this.dateKeys.length; i++) {
         // monthStartIndex becomes the first index in row 1 whose month differs from the key
         // before it; with 2 leading days that is 2, and with no leading days it keeps its
         // previous value.
         if (i != 0 && i < 7 && !this.dateKeys[i].substring(5, 7).equals(this.dateKeys[i - 1].substring(5, 7))) {
            this.monthStartIndex = i;
         }

         // monthEndIndex becomes the last index past 7 whose next key is in another month, i.e.
         // the displayed month's last day.
         if (i > 7) {
            if (i != this.dateKeys.length - 1 && !this.dateKeys[i].substring(5, 7).equals(this.dateKeys[i + 1].substring(5, 7))) {
               this.monthEndIndex = i;
            }
         }

         new GregorianCalendar(this.timeZone);
         // Each cell gets its own midnight copy, then the shared calendar moves on one day.
         calendars.add((GregorianCalendar) calendar.clone());
         calendar.add(Calendar.DATE, 1);
      }

      // With showFullGrid on, neighbouring-month days are loaded and drawn like the displayed
      // month's.
      if (this.showFullGrid) {
         this.monthStartIndex = 0;
         this.monthEndIndex = this.dateKeys.length - 1;
      }

      ArrayList<String> week1 = this.week1Dates;
      week1.clear();
      ArrayList<String> week2 = this.week2Dates;
      week2.clear();
      ArrayList<String> week3 = this.week3Dates;
      week3.clear();
      ArrayList<String> week4 = this.week4Dates;
      week4.clear();
      ArrayList<String> week5 = this.week5Dates;
      week5.clear();
      ArrayList<String> week6 = this.week6Dates;
      week6.clear();
      SimpleDateFormat format = this.dateFormat;
      // The chain pairs each day's calendar with the list of its row: cells 0 to 6 go with
      // week1Dates, 7 to 13 with week2Dates, 14 to 20 with week3Dates and 21 to 27 with
      // week4Dates.
      ActivityUtils.addFormattedDate((GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
            (GregorianCalendar) ActivityUtils.addDateAndGet(calendars.get(0),
            format, week1, calendars, 1), format, week1, calendars, 2), format, week1, calendars, 3), format, week1, calendars, 4),
            format, week1, calendars, 5), format, week1, calendars, 6), format, week1, calendars, 7), format, week2, calendars, 8),
            format, week2, calendars, 9), format, week2, calendars, 10), format, week2, calendars, 11), format, week2, calendars, 12),
            format, week2, calendars, 13), format, week2, calendars, 14), format, week3, calendars, 15), format, week3, calendars, 16),
            format, week3, calendars, 17), format, week3, calendars, 18), format, week3, calendars, 19), format, week3, calendars, 20),
            format, week3, calendars, 21), format, week4, calendars, 22), format, week4, calendars, 23), format, week4, calendars, 24),
            format, week4, calendars, 25), format, week4, calendars, 26), format, week4, calendars, 27), format, week4);
      // The fifth row takes cells 28 to 34 in a 35-key grid; a 42-key grid adds cells 35 to 41 as
      // the sixth row.
      if (this.dateKeys.length == 35) {
         ActivityUtils.addFormattedDate((GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(calendars.get(28),
               format, week5, calendars, 29), format, week5, calendars, 30), format, week5, calendars, 31), format, week5, calendars, 32),
               format, week5, calendars, 33), format, week5, calendars, 34), format, week5);
      } else if (this.dateKeys.length == 42) {
         ActivityUtils.addFormattedDate((GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet((GregorianCalendar) ActivityUtils.addDateAndGet(
               (GregorianCalendar) ActivityUtils.addDateAndGet(calendars.get(28),
               format, week5, calendars, 29), format, week5, calendars, 30), format, week5, calendars, 31), format, week5, calendars, 32),
               format, week5, calendars, 33), format, week5, calendars, 34), format, week5, calendars, 35), format, week6, calendars, 36),
               format, week6, calendars, 37), format, week6, calendars, 38), format, week6, calendars, 39), format, week6, calendars, 40),
               format, week6, calendars, 41), format, week6);
      }

      // updateLayout reads dateKeys and displayedMonth, so it must run after both are built;
      // dataReady is set only then, so refresh cannot start on a half-built grid.
      this.updateLayout();
      this.dataReady = true;
      if (this.userVisible) {
         this.refresh();
      }

      return this.rootView;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Cancels a running load; a cancelled AsyncTask does not run onPostExecute.
      LoadEventsTask task = this.loadTask;
      if (task != null) {
         task.cancel(true);
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
   }

   /**
    * Colours the grid lines and weekday headers, recomputes today and the available size, and
    * wires every visible cell through setupDayCell; it needs onCreateView's views, dateKeys and
    * displayedMonth in place.
    */
   public final void updateLayout() {
      View root = this.rootView;
      TextView line1 = (TextView) root.findViewById(R.id.heng1_line);
      TextView line2 = (TextView) root.findViewById(R.id.heng2_line);
      TextView line3 = (TextView) root.findViewById(R.id.heng3_line);
      TextView line4 = (TextView) root.findViewById(R.id.heng4_line);
      TextView line5 = (TextView) root.findViewById(R.id.heng5_line);
      TextView line6 = (TextView) root.findViewById(R.id.heng6_line);
      TextView column1 = (TextView) root.findViewById(R.id.shu1_line);
      TextView column2 = (TextView) root.findViewById(R.id.shu2_line);
      TextView column3 = (TextView) root.findViewById(R.id.shu3_line);
      TextView column4 = (TextView) root.findViewById(R.id.shu4_line);
      TextView column5 = (TextView) root.findViewById(R.id.shu5_line);
      TextView column6 = (TextView) root.findViewById(R.id.shu6_line);
      TextView column7 = (TextView) root.findViewById(R.id.shu7_line);
      int lineColor;
      // An unknown theme number leaves the line colour at 0, which is transparent.
      if (MyApplication.newUI) {
         lineColor = ThemeUtils.getNewLineColor(this.activity);
      } else if (MyApplication.backtheme) {
         lineColor = this.activity.getResources().getColor(R.color.blackthemecard);
      } else {
         switch (MyApplication.whichtheme) {
            case 0:
               lineColor = this.activity.getResources().getColor(R.color.calendar_backblue);
               break;
            case 1:
               lineColor = this.activity.getResources().getColor(R.color.calendar_backorange);
               break;
            case 2:
               lineColor = this.activity.getResources().getColor(R.color.calendar_backgreen);
               break;
            case 3:
               lineColor = this.activity.getResources().getColor(R.color.calendar_backpurple);
               break;
            default:
               lineColor = 0;
               break;
         }
      }

      line1.setBackgroundColor(lineColor);
      line2.setBackgroundColor(lineColor);
      line3.setBackgroundColor(lineColor);
      line4.setBackgroundColor(lineColor);
      line5.setBackgroundColor(lineColor);
      line6.setBackgroundColor(lineColor);
      column1.setBackgroundColor(lineColor);
      column2.setBackgroundColor(lineColor);
      column3.setBackgroundColor(lineColor);
      column4.setBackgroundColor(lineColor);
      column5.setBackgroundColor(lineColor);
      column6.setBackgroundColor(lineColor);
      column7.setBackgroundColor(lineColor);
      GregorianCalendar now = MyApplication.nowgc;
      if (now == null) {
         this.today = new GregorianCalendar(this.timeZone);
      } else {
         this.today = (GregorianCalendar) now.clone();
      }

      DateTimeUtils.initCalendar(this.settings, this.today, null, null);
      if (this.circleConfig.isIsmonthtext()) {
         this.showMonthText = true;
      } else {
         this.showMonthText = false;
      }

      Display display = this.activity.getWindow().getWindowManager().getDefaultDisplay();
      int width = display.getWidth();
      this.screenWidth = width;
      if (width <= 1280) {
         MyApplication.paddaxiao = 1;
      } else if (width <= 1920) {
         MyApplication.paddaxiao = 2;
      } else {
         MyApplication.paddaxiao = 3;
      }

      if (display.getHeight() <= display.getWidth()) {
         this.screenWidth -= DateTimeUtils.dpToPx(this.activity, 300.0F);
      }

      // The week-number column is shown and its width taken off the grid only when the setting is
      // 1.
      if (this.circleConfig.getShowweeknum() == 1) {
         this.screenWidth -= this.weekNumWidth;
         this.weekNumContainer.setVisibility(View.VISIBLE);
      } else {
         this.weekNumContainer.setVisibility(View.GONE);
      }

      this.screenHeight = display.getHeight();
      if (this.displayedMonth.get(Calendar.MONTH) == this.today.get(Calendar.MONTH) && this.displayedMonth.get(Calendar.YEAR) == this.today.get(Calendar.YEAR)) {
         this.isCurrentMonth = true;
      } else {
         this.isCurrentMonth = false;
      }

      int weekdayColor;
      int weekendColor;
      if (MyApplication.newUI) {
         if (MyApplication.backtheme) {
            weekdayColor = this.activity.getResources().getColor(R.color.weekdark_white);
            weekendColor = this.activity.getResources().getColor(R.color.weekdark_white);
         } else {
            weekdayColor = this.activity.getResources().getColor(R.color.addphotograynew);
            weekendColor = this.activity.getResources().getColor(R.color.addphotograynew);
         }
      } else {
         weekendColor = this.activity.getResources().getColor(R.color.weekenddaycolor);
         weekdayColor = this.activity.getResources().getColor(R.color.circle_gray);
      }

      this.dayCells = new ArrayList<>();
      this.weekLabel1.setTextColor(weekdayColor);
      this.weekLabel2.setTextColor(weekdayColor);
      this.weekLabel3.setTextColor(weekdayColor);
      this.weekLabel4.setTextColor(weekdayColor);
      this.weekLabel5.setTextColor(weekdayColor);
      this.weekLabel6.setTextColor(weekdayColor);
      this.weekLabel7.setTextColor(weekdayColor);
      this.weekLabel1.setTextSize(this.weekTextSize);
      this.weekLabel2.setTextSize(this.weekTextSize);
      this.weekLabel3.setTextSize(this.weekTextSize);
      this.weekLabel4.setTextSize(this.weekTextSize);
      this.weekLabel5.setTextSize(this.weekTextSize);
      this.weekLabel6.setTextSize(this.weekTextSize);
      this.weekLabel7.setTextSize(this.weekTextSize);
      this.weekNum1.setTextSize(this.weekNumTextSize);
      this.weekNum2.setTextSize(this.weekNumTextSize);
      this.weekNum3.setTextSize(this.weekNumTextSize);
      this.weekNum4.setTextSize(this.weekNumTextSize);
      this.weekNum5.setTextSize(this.weekNumTextSize);
      this.weekNum6.setTextSize(this.weekNumTextSize);
      int firstDay = this.firstDayOfWeek;
      // Column 1 shows weekdayNames[firstDay] and the others wrap through getWeekdayName; firstDay
      // 1 labels the columns with indexes 1 to 6 and then 0.
      this.weekLabel1.setText(this.weekdayNames[firstDay]);
      this.weekLabel2.setText(this.getWeekdayName(firstDay, 1));
      this.weekLabel3.setText(this.getWeekdayName(firstDay, 2));
      this.weekLabel4.setText(this.getWeekdayName(firstDay, 3));
      this.weekLabel5.setText(this.getWeekdayName(firstDay, 4));
      this.weekLabel6.setText(this.getWeekdayName(firstDay, 5));
      this.weekLabel7.setText(this.getWeekdayName(firstDay, 6));
      // Colour the two weekend columns.
      switch (this.firstDayOfWeek) {
         // The weekend columns are those labelled with indexes 6 and 0: with firstDayOfWeek 1,
         // column 6 shows 1 + 5 = 6 and column 7 shows 1 + 6 - 7 = 0.
         case 0:
            this.weekLabel1.setTextColor(weekendColor);
            this.weekLabel7.setTextColor(weekendColor);
            break;
         case 1:
            this.weekLabel6.setTextColor(weekendColor);
            this.weekLabel7.setTextColor(weekendColor);
            break;
         case 2:
            this.weekLabel5.setTextColor(weekendColor);
            this.weekLabel6.setTextColor(weekendColor);
            break;
         case 3:
            this.weekLabel4.setTextColor(weekendColor);
            this.weekLabel5.setTextColor(weekendColor);
            break;
         case 4:
            this.weekLabel3.setTextColor(weekendColor);
            this.weekLabel4.setTextColor(weekendColor);
            break;
         case 5:
            this.weekLabel2.setTextColor(weekendColor);
            this.weekLabel3.setTextColor(weekendColor);
            break;
         case 6:
            this.weekLabel1.setTextColor(weekendColor);
            this.weekLabel2.setTextColor(weekendColor);
            break;
         default:
            break;
      }

      // A pending notification time selects the cell with the same month and day and marks the
      // selection pending; the global time is cleared so this happens once.
      if (MyApplication.notifitime != 0L) {
         this.notifyPending = true;
         Calendar calendar = new GregorianCalendar(this.timeZone);
         calendar.setTimeInMillis(MyApplication.notifitime);
         for (int i = 0; i < this.dateKeys.length; i++) {
            int day = Integer.parseInt(this.dateKeys[i].substring(8, 10));
            Integer.parseInt(this.dateKeys[i].substring(0, 4));
            if (Integer.parseInt(this.dateKeys[i].substring(5, 7)) == calendar.get(Calendar.MONTH) + 1 && day == calendar.get(Calendar.DATE)) {
               this.selectedDayIndex = i;
               this.selectionPending = true;
            }
         }

         MyApplication.notifitime = 0L;
      }

      // Indexes are 1-based; the first four rows are set up for every grid size.
      this.setupDayCell(this.dayCell11, 1);
      this.setupDayCell(this.dayCell12, 2);
      this.setupDayCell(this.dayCell13, 3);
      this.setupDayCell(this.dayCell14, 4);
      this.setupDayCell(this.dayCell15, 5);
      this.setupDayCell(this.dayCell16, 6);
      this.setupDayCell(this.dayCell17, 7);
      this.setupDayCell(this.dayCell21, 8);
      this.setupDayCell(this.dayCell22, 9);
      this.setupDayCell(this.dayCell23, 10);
      this.setupDayCell(this.dayCell24, 11);
      this.setupDayCell(this.dayCell25, 12);
      this.setupDayCell(this.dayCell26, 13);
      this.setupDayCell(this.dayCell27, 14);
      this.setupDayCell(this.dayCell31, 15);
      this.setupDayCell(this.dayCell32, 16);
      this.setupDayCell(this.dayCell33, 17);
      this.setupDayCell(this.dayCell34, 18);
      this.setupDayCell(this.dayCell35, 19);
      this.setupDayCell(this.dayCell36, 20);
      this.setupDayCell(this.dayCell37, 21);
      this.setupDayCell(this.dayCell41, 22);
      this.setupDayCell(this.dayCell42, 23);
      this.setupDayCell(this.dayCell43, 24);
      this.setupDayCell(this.dayCell44, 25);
      this.setupDayCell(this.dayCell45, 26);
      this.setupDayCell(this.dayCell46, 27);
      this.setupDayCell(this.dayCell47, 28);
      // Rows 5 and 6 and their week numbers are shown only when the grid has those rows; cells of
      // hidden rows are not set up, so dayCells stays aligned with dateKeys.
      if (this.dateKeys.length > 28 && this.dateKeys.length <= 35) {
         this.setupDayCell(this.dayCell51, 29);
         this.setupDayCell(this.dayCell52, 30);
         this.setupDayCell(this.dayCell53, 31);
         this.setupDayCell(this.dayCell54, 32);
         this.setupDayCell(this.dayCell55, 33);
         this.setupDayCell(this.dayCell56, 34);
         this.setupDayCell(this.dayCell57, 35);
         this.row5Layout.setVisibility(View.VISIBLE);
         this.row6Layout.setVisibility(View.GONE);
         this.weekNum5.setVisibility(View.VISIBLE);
         this.weekNum6.setVisibility(View.GONE);
      } else if (this.dateKeys.length > 35) {
         this.setupDayCell(this.dayCell51, 29);
         this.setupDayCell(this.dayCell52, 30);
         this.setupDayCell(this.dayCell53, 31);
         this.setupDayCell(this.dayCell54, 32);
         this.setupDayCell(this.dayCell55, 33);
         this.setupDayCell(this.dayCell56, 34);
         this.setupDayCell(this.dayCell57, 35);
         this.setupDayCell(this.dayCell61, 36);
         this.setupDayCell(this.dayCell62, 37);
         this.setupDayCell(this.dayCell63, 38);
         this.setupDayCell(this.dayCell64, 39);
         this.setupDayCell(this.dayCell65, 40);
         this.setupDayCell(this.dayCell66, 41);
         this.setupDayCell(this.dayCell67, 42);
         this.row5Layout.setVisibility(View.VISIBLE);
         this.row6Layout.setVisibility(View.VISIBLE);
         this.weekNum5.setVisibility(View.VISIBLE);
         this.weekNum6.setVisibility(View.VISIBLE);
      } else {
         this.weekNum5.setVisibility(View.GONE);
         this.weekNum6.setVisibility(View.GONE);
         this.row5Layout.setVisibility(View.GONE);
         this.row6Layout.setVisibility(View.GONE);
      }

      // Read after the cells are set up, because setupDayCell may have moved selectedDayIndex to
      // today or day 1.
      this.selectedDate = this.dateKeys[this.selectedDayIndex];
      // In the new UI week numbers use the theme's dark colour and regular face, and weekday
      // labels the medium face.
      if (MyApplication.newUI) {
         int weekNumColor = ThemeHelper.getThemeDarkColor(this.activity);
         Typeface regularTypeface = ThemeUtils.getRegularTypeface(this.activity);
         Typeface mediumTypeface = ThemeUtils.getMediumTypeface(this.activity);
         this.weekNum1.setTextColor(weekNumColor);
         this.weekNum2.setTextColor(weekNumColor);
         this.weekNum3.setTextColor(weekNumColor);
         this.weekNum4.setTextColor(weekNumColor);
         this.weekNum5.setTextColor(weekNumColor);
         this.weekNum6.setTextColor(weekNumColor);
         this.weekNum1.setTypeface(regularTypeface);
         this.weekNum2.setTypeface(regularTypeface);
         this.weekNum3.setTypeface(regularTypeface);
         this.weekNum4.setTypeface(regularTypeface);
         this.weekNum5.setTypeface(regularTypeface);
         this.weekNum6.setTypeface(regularTypeface);
         this.weekLabel1.setTypeface(mediumTypeface);
         this.weekLabel2.setTypeface(mediumTypeface);
         this.weekLabel3.setTypeface(mediumTypeface);
         this.weekLabel4.setTypeface(mediumTypeface);
         this.weekLabel5.setTypeface(mediumTypeface);
         this.weekLabel6.setTypeface(mediumTypeface);
         this.weekLabel7.setTypeface(mediumTypeface);
      }
   }

   public final void refresh() {
      // Overlapping calls are dropped while a load is outstanding; the flag is cleared only in
      // onPostExecute.
      if (!this.refreshing) {
         this.refreshing = true;
         // An earlier task is cancelled before a new one starts on the thread pool executor, which
         // runs in parallel rather than on AsyncTask's default serial executor.
         LoadEventsTask task = this.loadTask;
         if (task != null) {
            task.cancel(true);
         }

         (this.loadTask = new LoadEventsTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
      }
   }

   @Override
   public final void setUserVisibleHint(boolean visible) {
      super.setUserVisibleHint(visible);
      // Loads only once the views exist; before that, onCreateView starts the load when it sees
      // userVisible.
      if (visible) {
         this.userVisible = true;
         if (this.dataReady) {
            this.refresh();
         }
      } else {
         this.userVisible = false;
      }
   }

   public final void setupDayCell(final LargeMonthView cell, final int index) {
      // index is 1-based and cellIndex is its zero-based position in dateKeys; the day, month and
      // year come from the key's fixed positions.
      final int cellIndex = index - 1;
      final int day = Integer.parseInt(this.dateKeys[cellIndex].substring(8, 10));
      final int year = Integer.parseInt(this.dateKeys[cellIndex].substring(0, 4));
      final int month = Integer.parseInt(this.dateKeys[cellIndex].substring(5, 7));
      Log.v("mtest", StringUtils2.buildLogMessage("ttttte", day, "  ", month, "    ").append(year).toString());
      this.circleConfig.getShowweeknum();
      cell.dayNumber = day;
      cell.setisselected(false);
      // Each cell gets a seventh of the grid width and a twelfth of the display height: 1400 by
      // 2400 gives 200 by 200 pixels.
      cell.setCellLayout(this.screenWidth / 7, this.screenHeight / 12, this.gridLineWidth * 3, this.typeface);
      cell.setlinecount(this.dateKeys.length / 7);
      // Only first-column cells, where index % 7 is 1, set a week number.
      if (this.circleConfig.getShowweeknum() == 1 && index % 7 == 1) {
         // This calendar uses the default zone and locale, so week numbering also follows the
         // locale's minimal days in the first week.
         Calendar calendar = Calendar.getInstance();
         calendar.set(year, month - 1, day);
         switch (this.firstDayOfWeek) {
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
               break;
            default:
               break;
         }

         int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
         // The row comes from the 1-based index: 1 gives row 0 and weekNum1, 8 gives row 1, and 36
         // gives row 5 and weekNum6.
         int row = index / 7;
         if (row != 0) {
            if (row != 1) {
               if (row != 2) {
                  if (row != 3) {
                     if (row != 4) {
                        if (row == 5) {
                           this.weekNum6.setText("" + weekOfYear);
                        }
                     } else {
                        this.weekNum5.setText("" + weekOfYear);
                     }
                  } else {
                     this.weekNum4.setText("" + weekOfYear);
                  }
               } else {
                  this.weekNum3.setText("" + weekOfYear);
               }
            } else {
               this.weekNum2.setText("" + weekOfYear);
            }
         } else {
            this.weekNum1.setText("" + weekOfYear);
         }
      }

      // In the current month, today becomes the selected index unless a tap or notification
      // already chose one.
      if (year == this.today.get(Calendar.YEAR) && month == this.today.get(Calendar.MONTH) + 1 && day == this.today.get(Calendar.DATE)) {
         if (this.isCurrentMonth && !this.selectionPending) {
            this.selectedDayIndex = cellIndex;
         }
         cell.setistoday(true);
      } else {
         cell.setistoday(false);
      }

      // In other months the displayed month's day 1 is highlighted and selected; leading and
      // trailing days carry other months, so they never match.
      if (!this.isCurrentMonth && month == this.displayedMonth.get(Calendar.MONTH) + 1 && day == 1 && !this.selectionPending) {
         cell.setisselected(true);
         this.selectedDayIndex = cellIndex;
      }

      // While a selection is pending, only the cell at selectedDayIndex is highlighted.
      if (this.selectedDayIndex == cellIndex && this.selectionPending) {
         cell.setisselected(true);
      }

      // Follows selectedDayIndex after every cell, so it ends on whatever the last change made it.
      this.selectedCellIndex = this.selectedDayIndex;
      if (year == this.displayedMonth.get(Calendar.YEAR) && month == this.displayedMonth.get(Calendar.MONTH) + 1) {
         cell.isThisMonth = true;
         // forceHighlight follows showFullGrid for both current-month and neighbouring-month
         // cells.
         cell.forceHighlight = this.showFullGrid;
         cell.invalidate();
      } else {
         cell.isThisMonth = false;
         cell.forceHighlight = this.showFullGrid;
         cell.invalidate();
      }

      // The view id equals the zero-based index, which the click handler relies on to find the
      // previous selection.
      cell.setId(cellIndex);
      cell.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Marks the selection as chosen so a later rebuild keeps it, moves the highlight, then
            // selects and opens the day.
            MonthFragment.this.selectionPending = true;
            LargeMonthView previous = (LargeMonthView) MonthFragment.this.rootView.findViewById(MonthFragment.this.selectedCellIndex);
            if (previous != null) {
               previous.setisselected(false);
            }
            cell.setisselected(true);
            MonthFragment.this.selectDay(index - 1);
            MonthFragment.this.openSelectedDay();
         }
      });
      cell.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public final boolean onTouch(View view, MotionEvent event) {
            // Returns false so clicks and long clicks still reach the cell; the coordinates are
            // kept for the long-press popup.
            MonthFragment.this.touchX = event.getX();
            MonthFragment.this.touchY = event.getY();
            return false;
         }
      });
      cell.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public final boolean onLongClick(View view) {
            if (MonthFragment.this.dayListener != null) {
               // set(year, month, day) keeps the current time of day, so the popup gets that date
               // at the current clock time.
               Calendar calendar = new GregorianCalendar(MonthFragment.this.timeZone);
               calendar.set(year, month - 1, day);
               MonthFragment.this.dayListener.showLongPressPopup(0, cell, null, calendar.getTimeInMillis(), MonthFragment.this.touchX,
                     MonthFragment.this.touchY, null);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
         }
      });
      // Cells are added in index order, matching dateKeys.
      this.dayCells.add(cell);
   }

   @Override
   public final void onTimeChanged(long time) {
      Calendar calendar = new GregorianCalendar(this.timeZone);
      calendar.setTimeInMillis(time);
      String key = calendar.get(Calendar.YEAR) + "-" + DateTimeUtils.twoDigits(calendar.get(Calendar.MONTH) + 1) + "-"
            + DateTimeUtils.twoDigits(calendar.get(Calendar.DATE));
      // A time outside the grid leaves index 0, so the first cell is selected.
      int index = 0;
      for (int i = 0; i < this.dateKeys.length; i++) {
         if (this.dateKeys[i].equals(key)) {
            index = i;
            break;
         }
      }

      this.selectDay(index);
      this.openSelectedDay();
   }

   public final void openSelectedDay() {
      ArrayList<CalendarItem> events = this.dayEvents;
      // A day with events opens the event list; an empty or null dayEvents leads to the register
      // prompt or to a new-event screen.
      if (events != null && events.size() > 0) {
         Intent intent = new Intent();
         intent.setClass(this.activity, CalendarShowEventList.class);
         Bundle bundle = new Bundle();
         bundle.putString("date", this.dateKeys[this.selectedDayIndex]);
         bundle.putString("showwhouserid", this.showUserId);
         intent.putExtras(bundle);
         this.startActivity(intent);
      } else {
         AppPreferences preferences = this.settings;
         // When registration was skipped, the prompt is shown instead of the new-event screen.
         if (preferences != null && preferences.isSkipRegister()) {
            new RegisterPromptDialog(this.activity, this.settings).showRegisterDialog();
            return;
         }

         // The new event's calendar gets the selected date but keeps the current time of day; with
         // no selected date it is the current moment.
         GregorianCalendar calendar = new GregorianCalendar(this.timeZone);
         String date = this.selectedDate;
         if (date != null) {
            ActivityUtils.setCalendarField(date, 0, 4, calendar, Calendar.YEAR);
            Snippets.setFieldFromDigits(date, 5, 7, 1, calendar, Calendar.MONTH);
            ActivityUtils.setCalendarField(date, 8, 10, calendar, Calendar.DATE);
         }

         Intent intent = new Intent();
         // Opens the event editor in new mode, not all-day, with request code 1.
         Bundle bundle = Snippets.setClassAndBundle(intent, this.activity, CircleEvent.class, "neworupdate", 0);
         bundle.putInt("allday", 0);
         bundle.putSerializable("calendar", calendar);
         intent.putExtras(bundle);
         this.startActivityForResult(intent, 1);
      }
   }

   /**
    * Loads events for the whole grid in the background and fills the row maps and a day map.
    * onPostExecute moves the day map into eventsByDate and draws them.
    */
   public final class LoadEventsTask extends AsyncTask<String, Void, String> {
      /**
       * Stays null if the load fails before the day map is created, so onPostExecute then keeps
       * the previous eventsByDate.
       */
      private TreeMap<String, ArrayList<CalendarItem>> loadedEvents;
      @Override
      public final String doInBackground(String... params) {
         MonthFragment fragment = MonthFragment.this;
         try {
            boolean hideTrips = false;
            UserSettings config = fragment.circleConfig;
            if (config != null && config.getUserSpareField6() != null) {
               // Of the parsed categories, only main_trip with count 0 has an effect: it sets
               // hideTrips.
               Iterator iterator = DataMapper.parseModules(fragment.activity, -1, fragment.circleConfig.getUserSpareField6()).iterator();
               while (iterator.hasNext()) {
                  CategoryInfo category = (CategoryInfo) iterator.next();
                  category.label.equals("main_shopping");
                  category.label.equals("main_task");
                  // Trips are left out of the load when the main_trip category has count 0.
                  if (category.label.equals("main_trip") && category.count == 0) {
                     hideTrips = true;
                  }
                  category.label.equals("main_note");
                  category.label.equals("main_birthday");
                  category.label.equals("main_anniversaries");
                  category.label.equals("main_recipe");
               }
            }

            // A new renderer is built on every load with this fragment as listener; addWeekRow
            // uses it later in onPostExecute.
            fragment.viewBuilder = new MonthEventRenderer(fragment.activity, fragment.typeface, fragment.screenWidth,
                  fragment.screenHeight / 40, fragment);
            fragment.dayEvents = new ArrayList<>();
            TreeMap<String, ArrayList<CalendarItem>> eventsByDate = new TreeMap<>();
            this.loadedEvents = eventsByDate;
            // The query covers midnight of the first grid day to 23:59:59.999 of the last, in the
            // fragment's zone.
            GregorianCalendar start = new GregorianCalendar(fragment.timeZone);
            start.set(Calendar.YEAR, Integer.parseInt(fragment.firstDateKey.substring(0, 4)));
            start.set(Calendar.MONTH, Integer.parseInt(fragment.firstDateKey.substring(5, 7)) - 1);
            start.set(Calendar.DATE, Integer.parseInt(fragment.firstDateKey.substring(8, 10)));
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            GregorianCalendar end = new GregorianCalendar(fragment.timeZone);
            end.set(Calendar.YEAR, Integer.parseInt(fragment.lastDateKey.substring(0, 4)));
            end.set(Calendar.MONTH, Integer.parseInt(fragment.lastDateKey.substring(5, 7)) - 1);
            end.set(Calendar.DATE, Integer.parseInt(fragment.lastDateKey.substring(8, 10)));
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            end.set(Calendar.MILLISECOND, 999);
            // A null filter is replaced by an empty string before being passed to the queries.
            if (fragment.showUserId == null) {
               fragment.showUserId = "";
            }

            fragment.showUserId.split(" ");
            ArrayList<CalendarItem> events = EventListBuilder.buildEvents(false, fragment.eventDatabase, fragment.circleId,
                  fragment.userId, start, end, fragment.visibleCircleIds, fragment.showUserId, fragment.circleList,
                  fragment.circleConfig, fragment.timeZone);
            // The second query receives the same list and is skipped when hideTrips is set.
            if (!hideTrips) {
               fragment.eventDatabase.collectEventsInRange(start.getTimeInMillis(), end.getTimeInMillis(), events,
                     fragment.circleId, fragment.userId, fragment.showUserId);
            }

            // Row maps are replaced and position maps cleared before the rows are refilled.
            fragment.week1Events = new TreeMap<>();
            fragment.week2Events = new TreeMap<>();
            fragment.week3Events = new TreeMap<>();
            fragment.week4Events = new TreeMap<>();
            fragment.week5Events = new TreeMap<>();
            fragment.week6Events = new TreeMap<>();
            fragment.week1Positions.clear();
            fragment.week2Positions.clear();
            fragment.week3Positions.clear();
            fragment.week4Positions.clear();
            fragment.week5Positions.clear();
            fragment.week6Positions.clear();
            Comparator order = MonthFragment.eventOrder;
            // Sorting first gives every row and day list items in eventOrder.
            Collections.sort(events, order);
            // Row 1 starts at monthStartIndex and the last row ends at monthEndIndex; the rows in
            // between use fixed bounds of seven cells each.
            fragment.loadRowEvents(fragment.monthStartIndex, 6, 1, events, fragment.week1Dates);
            fragment.loadRowEvents(7, 13, 2, events, fragment.week2Dates);
            fragment.loadRowEvents(14, 20, 3, events, fragment.week3Dates);
            fragment.loadRowEvents(21, 27, 4, events, fragment.week4Dates);
            // A 28-key grid has rows 1 to 4 only; a 42-key grid loads row 5 in full and row 6 up
            // to monthEndIndex, and a 35-key grid loads row 5 up to monthEndIndex.
            if (fragment.dateKeys.length != 28) {
               if (fragment.dateKeys.length > 35) {
                  fragment.loadRowEvents(28, 34, 5, events, fragment.week5Dates);
                  fragment.loadRowEvents(35, fragment.monthEndIndex, 6, events, fragment.week6Dates);
               } else {
                  fragment.loadRowEvents(28, fragment.monthEndIndex, 5, events, fragment.week5Dates);
               }
            }

            int rawOffset = fragment.timeZone.getRawOffset();
            for (int i = 0; i < events.size(); i++) {
               CalendarItem event = events.get(i);
               // Birthday items are listed under a single date: those also flagged as
               // anniversaries under their begin date, the rest under their birthday date; an
               // anniversary without the birthday flag is spread over days like an ordinary event.
               if (event.isIsbirthday()) {
                  if (event.isIsanniverary()) {
                     String key = DateTimeUtils.getDateString(event.getBegin());
                     ArrayList<CalendarItem> items;
                     if (!eventsByDate.containsKey(key)) {
                        items = new ArrayList<>();
                     } else {
                        items = eventsByDate.get(key);
                     }
                     event.setIsbirthday(true);
                     event.setIsanniverary(true);
                     items.add(event);
                     eventsByDate.put(key, items);
                     Log.v("mtest", "anni" + key + "   " + event.getTitle());
                  } else {
                     String key = DateTimeUtils.getDateString(event.getBirthdaydate());
                     ArrayList<CalendarItem> items;
                     if (!eventsByDate.containsKey(key)) {
                        items = new ArrayList<>();
                     } else {
                        items = eventsByDate.get(key);
                     }
                     event.setIsbirthday(true);
                     items.add(event);
                     eventsByDate.put(key, items);
                  }
               } else {
                  long startTime = event.getRepeatStartTime();
                  long endTime = event.getRepeatEndTime();
                  int days;
                  // For all-day items the raw offset cancels out of the count: 24 hours from start
                  // to end gives days 1, so the loop below lists two dates, while 23 hours gives
                  // 0.
                  if (event.getRepeatIsAllDay() == 1) {
                     long offset = rawOffset;
                     startTime -= offset;
                     days = (int) ((endTime - offset - startTime) / 3600L / 24L / 1000L);
                  } else {
                     GregorianCalendar startDay = new GregorianCalendar(fragment.timeZone);
                     GregorianCalendar endDay = new GregorianCalendar(fragment.timeZone);
                     startDay.setTimeInMillis(startTime);
                     endDay.setTimeInMillis(endTime);
                     // An event ending exactly at midnight does not cover the following day.
                     if (startTime != endTime && (endDay.get(Calendar.MILLISECOND) == 0 && endDay.get(Calendar.MINUTE) == 0) && endDay.get(Calendar.HOUR_OF_DAY) == 0) {
                        endDay.setTimeInMillis(endTime - 1L);
                     }
                     // After the midnight adjustment, an event from 22:00 to the next midnight
                     // counts 0 days and is listed under one key.
                     days = DateTimeUtils.daysBetween(startDay, endDay);
                  }

                  // The loop runs days + 1 times, so an event within one day visits one key. Each
                  // pass advances the key by one day from the start date.
                  for (int dayOffset = 0; dayOffset < days + 1; dayOffset++) {
                     GregorianCalendar calendar = new GregorianCalendar(fragment.timeZone);
                     calendar.setTimeInMillis(startTime);
                     calendar.add(Calendar.DATE, dayOffset);
                     String key;
                     // Trip keys are formatted from the calendar itself; all other keys from its
                     // millisecond time in timeZone.
                     if (event.isIstrip()) {
                        key = DateTimeUtils.formatCalendar(calendar);
                     } else {
                        key = DateTimeUtils.formatTime(calendar.getTimeInMillis(), fragment.timeZone);
                     }
                     ArrayList<CalendarItem> items = !eventsByDate.containsKey(key) ? new ArrayList<>() : eventsByDate.get(key);
                     // The same event object is stored under each date it covers and is changed
                     // here: an untitled event gets the title No Title, and every item passing
                     // here is marked as an event.
                     if (event.getTitle() == null || event.getTitle().equals("")) {
                        event.setTitle("No Title");
                     }
                     event.setIsevent(true);
                     items.add(event);
                     eventsByDate.put(key, items);
                  }
               }
            }

            // The selected day's list is sorted so dayEvents is ready for openSelectedDay.
            ArrayList<CalendarItem> selected = eventsByDate.get(fragment.dateKeys[fragment.selectedDayIndex]);
            fragment.dayEvents = selected;
            if (selected != null) {
               Collections.sort(selected, order);
            }
            fragment.selectedDate = fragment.dateKeys[fragment.selectedDayIndex];
         } catch (Exception e) {
            // Loading failures leave the grid with whatever was loaded so far.
         }
         // The result is not read by onPostExecute; the loaded data travels through loadedEvents
         // and the fragment's fields.
         return null;
      }

      @Override
      public final void onPostExecute(String result) {
         MonthFragment fragment = MonthFragment.this;
         // Runs on the UI thread; the day map is copied into the existing eventsByDate, whose
         // instance never changes.
         if (this.loadedEvents != null) {
            fragment.eventsByDate.clear();
            fragment.eventsByDate.putAll(this.loadedEvents);
         }
         ArrayList<LargeMonthView> cells = fragment.dayCells;
         // Nothing is drawn until updateLayout has built dayCells; refreshing is still cleared at
         // the end.
         if (cells != null && !cells.isEmpty()) {
            fragment.row1Container.removeAllViews();
            fragment.row2Container.removeAllViews();
            fragment.row3Container.removeAllViews();
            fragment.row4Container.removeAllViews();
            fragment.row5Container.removeAllViews();
            fragment.row6Container.removeAllViews();
            TreeMap<String, ArrayList<CalendarItem>> eventsByDate = fragment.eventsByDate;
            // In month text mode, events are drawn as bars in each row container and cells only
            // get marker flags.
            if (fragment.showMonthText) {
               ArrayList<Integer> offsets = new ArrayList<>();
               ArrayList<Integer> widths = new ArrayList<>();
               // Cell left edges are truncated multiples of a seventh of the width: 1000 pixels
               // gives 0, 142, 285, 428, 571, 714 and 857.
               double cellWidth = fragment.screenWidth / 7.0;
               offsets.add(0);
               offsets.add((int) (1.0 * cellWidth));
               offsets.add((int) (2.0 * cellWidth));
               offsets.add((int) (3.0 * cellWidth));
               offsets.add((int) (4.0 * cellWidth));
               offsets.add((int) (5.0 * cellWidth));
               offsets.add((int) (6.0 * cellWidth));
               int width = (int) cellWidth;
               widths.add(width);
               widths.add(width);
               widths.add(width);
               widths.add(width);
               widths.add(width);
               widths.add(width);
               widths.add(width);
               // Row bounds match those used in loadRowEvents, so each row draws the events it was
               // loaded with.
               fragment.addWeekRow(fragment.row1Container, widths, offsets, fragment.monthStartIndex, 6, fragment.week1Events, fragment.week1Positions, fragment.week1Dates);
               fragment.addWeekRow(fragment.row2Container, widths, offsets, 7, 13, fragment.week2Events, fragment.week2Positions, fragment.week2Dates);
               fragment.addWeekRow(fragment.row3Container, widths, offsets, 14, 20, fragment.week3Events, fragment.week3Positions, fragment.week3Dates);
               fragment.addWeekRow(fragment.row4Container, widths, offsets, 21, 27, fragment.week4Events, fragment.week4Positions, fragment.week4Dates);
               if (fragment.dateKeys.length != 28) {
                  if (fragment.dateKeys.length > 35) {
                     fragment.addWeekRow(fragment.row5Container, widths, offsets, 28, 34, fragment.week5Events, fragment.week5Positions, fragment.week5Dates);
                     fragment.addWeekRow(fragment.row6Container, widths, offsets, 35, fragment.monthEndIndex, fragment.week6Events, fragment.week6Positions, fragment.week6Dates);
                  } else {
                     fragment.addWeekRow(fragment.row5Container, widths, offsets, 28, fragment.monthEndIndex, fragment.week5Events, fragment.week5Positions, fragment.week5Dates);
                  }
               }

               // Each cell's markers are reset, then set from its day's items: anniversary,
               // birthday that is not an anniversary, trip, and a non-empty spare field 1 for
               // hasRecipe.
               for (int i = 0; i < fragment.dayCells.size(); i++) {
                  ArrayList<CalendarItem> items = eventsByDate.get(fragment.dateKeys[i]);
                  fragment.dayCells.get(i).setHasBirthday(false);
                  LargeMonthView cell = fragment.dayCells.get(i);
                  cell.hasRecipe = false;
                  cell.invalidate();
                  LargeMonthView tripCell = fragment.dayCells.get(i);
                  tripCell.hasTrip = false;
                  tripCell.invalidate();
                  fragment.dayCells.get(i).hasAnniversary = false;
                  if (items != null && !items.isEmpty()) {
                     for (int k = 0; k < items.size(); k++) {
                        if (items.get(k).isIsanniverary()) {
                           fragment.dayCells.get(i).hasAnniversary = true;
                           break;
                        }
                     }

                     for (int k = 0; k < items.size(); k++) {
                        if (items.get(k).isIsbirthday() && !items.get(k).isIsanniverary()) {
                           fragment.dayCells.get(i).setHasBirthday(true);
                           break;
                        }
                     }

                     for (int k = 0; k < items.size(); k++) {
                        if (items.get(k).isIstrip()) {
                           LargeMonthView marked = fragment.dayCells.get(i);
                           marked.hasTrip = true;
                           marked.invalidate();
                           break;
                        }
                     }

                     for (int k = 0; k < items.size(); k++) {
                        if (items.get(k).getDataSpareField1() != null && !items.get(k).getDataSpareField1().equals("")) {
                           LargeMonthView marked = fragment.dayCells.get(i);
                           marked.hasRecipe = true;
                           marked.invalidate();
                           break;
                        }
                     }
                  }

                  // Cells in this mode get no event list of their own.
                  fragment.dayCells.get(i).setEvents(null, false);
               }
            } else {
               // Without month text, each cell gets its own list of ordinary events plus the same
               // markers.
               for (int i = 0; i < fragment.dayCells.size(); i++) {
                  ArrayList<CalendarItem> items = eventsByDate.get(fragment.dateKeys[i]);
                  ArrayList<CalendarItem> cellEvents = new ArrayList<>();
                  fragment.dayCells.get(i).setHasBirthday(false);
                  fragment.dayCells.get(i).hasAnniversary = false;
                  LargeMonthView cell = fragment.dayCells.get(i);
                  cell.hasRecipe = false;
                  cell.hasTrip = false;
                  cell.invalidate();
                  if (items != null && !items.isEmpty()) {
                     for (int k = 0; k < items.size(); k++) {
                        if (items.get(k).isIsanniverary()) {
                           fragment.dayCells.get(i).hasAnniversary = true;
                           break;
                        }
                     }

                     // Birthdays that are not anniversaries and trips only set markers; other
                     // items go into the cell list unless they carry the birthday flag or a
                     // non-empty spare field 1.
                     for (int k = 0; k < items.size(); k++) {
                        if (items.get(k).isIsbirthday() && !items.get(k).isIsanniverary()) {
                           fragment.dayCells.get(i).setHasBirthday(true);
                        } else if (items.get(k).isIstrip()) {
                           LargeMonthView marked = fragment.dayCells.get(i);
                           marked.hasTrip = true;
                           marked.invalidate();
                        } else if (!items.get(k).isIsbirthday() && (items.get(k).getDataSpareField1() == null
                              || items.get(k).getDataSpareField1().equals(""))) {
                           cellEvents.add(items.get(k));
                        }
                     }

                     for (int k = 0; k < items.size(); k++) {
                        if (items.get(k).getDataSpareField1() != null && !items.get(k).getDataSpareField1().equals("")) {
                           LargeMonthView marked = fragment.dayCells.get(i);
                           marked.hasRecipe = true;
                           marked.invalidate();
                           break;
                        }
                     }

                     // A day whose items are all markers gets an empty list, while a day without
                     // items gets null.
                     fragment.dayCells.get(i).setEvents(cellEvents, true);
                  } else {
                     fragment.dayCells.get(i).setEvents(null, false);
                  }
               }
            }

            // A day chosen by a notification time opens once its events are loaded, unless an
            // action id is pending; that case is handled just below instead.
            if (fragment.notifyPending && MyApplication.actionID == null) {
               fragment.selectDay(fragment.selectedDayIndex);
               fragment.openSelectedDay();
               fragment.notifyPending = false;
            }

            // A pending action id opens the first matching event's details, then is cleared along
            // with notifyPending so it is handled once.
            String actionID = MyApplication.actionID;
            if (actionID != null) {
               ArrayList<CalendarItem> found = fragment.eventDatabase.getEventsByIds(actionID, fragment.circleId, fragment.userId);
               if (found.size() > 0) {
                  Intent intent = new Intent();
                  Bundle bundle = new Bundle();
                  intent.setClass(fragment.activity, EventDetails.class);
                  bundle.putSerializable("eventdao", found.get(0));
                  intent.putExtras(bundle);
                  fragment.startActivity(intent);
               }

               MyApplication.actionID = null;
               fragment.notifyPending = false;
            }
         }

         // Cleared even when nothing was drawn, so the next refresh can start.
         fragment.refreshing = false;
      }
   }
}
