/*
 * Draws one week page of a calendar: a header row of seven dates, a strip of bars above a
 * scrollable 24-hour grid, and the grid itself with item views and a current-time marker. onCreate
 * works out which week to show from the "position" argument, counted in whole weeks from 6000. It
 * also reads the time zone, user and circle ids. onCreateView measures the columns, builds the
 * hour grid and headers, fills weekDays and dayKeys in the same order, then calls refresh. refresh
 * starts an EventLoadTask that splits the week's items into per-day maps and layout lists held in
 * fields; its onPostExecute places the grid views through layoutDayEvents and stacks the strip
 * bars. Taps and long presses open detail screens or go to the Refreshable listener.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.calendar.view.CircleLineTextView;
import app.calendar.view.GestureView;
import app.calendar.view.HourLabelView;
import listeners.RefreshListener;
import listeners.Refreshable;
import app.dialog.EventDetailsPopup;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.data.callback.BillingAwsLogger;
import app.ui.StringUtils;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BoundsHolder;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventLayoutHelper;
import com.obrevio.melleria.helper.EventLayoutHelper2;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.google.android.gms.measurement.internal.Snippets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Acts as the renderer's EventViewListener, where only onEventAction does any work, and as the
 * click listener for the show_allday toggle of the strip.
 */
public final class WeekFragment2 extends Fragment implements MonthEventRenderer.EventViewListener, View.OnClickListener {
    // Birthdays first, then trips, then longer / all-day items before the rest.
    public static final Comparator<CalendarItem> eventOrderComparator = new Comparator<CalendarItem>() {
        @Override
        public int compare(CalendarItem lhs, CalendarItem rhs) {
            boolean lobp = lhs.isIstrip();
            boolean robp = rhs.isIstrip();
            // Example: a birthday compared with a non-birthday trip returns -1 here, before the
            // trip flag is read, so the birthday sorts first.
            if (lhs.isIsbirthday() != rhs.isIsbirthday()) {
                return lhs.isIsbirthday() ? -1 : 1;
            }
            if (lobp != robp) {
                return lobp ? -1 : 1;
            }
            // Items spanning more than one day come first, then all-day items. Pairs that match
            // on both compare as equal.
            boolean lmulti = lhs.getKuaday() > 1;
            boolean rmulti = rhs.getKuaday() > 1;
            if (lmulti != rmulti) {
                return lmulti ? -1 : 1;
            }
            boolean lallday = lhs.getRepeatIsAllDay() == 1;
            boolean rallday = rhs.getRepeatIsAllDay() == 1;
            if (lallday != rallday) {
                return lallday ? -1 : 1;
            }
            return 0;
        }
    };

    /**
     * Pager position of this page. 6000 is the week holding the start date from
     * DateTimeUtils.initCalendar; each step up or down moves seven days (see onCreate). Today's
     * column is highlighted only when this is 6000.
     */
    public int pageType;
    /**
     * Set in onCreate to the initialised date, moved by whole weeks. Its weekday decides which
     * column getWeekStartCalendar treats as the current day.
     */
    public GregorianCalendar startCalendar;
    /**
     * Text size for item titles in layoutDayEvents: 13 when MyApplication.DisplayTextSize is 2,
     * otherwise 11.
     */
    public int textSizeBig;
    /**
     * Text size for header labels: 12 when MyApplication.DisplayTextSize is 2, otherwise 11.
     */
    public int textSizeSmall;
    /**
     * Rectangle with a 100px radius on every corner, filled with the theme's dark colour. In the
     * newUI layout it sits behind today's date label.
     */
    public GradientDrawable circleDrawable;
    public ImageView showAllDayIcon;
    public RelativeLayout showAllDayButton;
    /**
     * Number of hour rows in the grid, set to hoursPerDay (24) in onCreateView; the grid height is
     * this times gridHourHeight.
     */
    public int gridRowCount;
    /**
     * Toggled by onClick on show_allday. onPostExecute reads it only when the strip needs more
     * than three rows.
     */
    public boolean allDayExpanded = false;
    /**
     * Row count from the last onPostExecute, copied from its local of the same name. onClick uses
     * it to size the expanded strip.
     */
    public int allDayRowCount;
    /**
     * Height of one strip row, 20dp. Overlapping bars are pushed down by this plus 1px.
     */
    public int allDayRowHeight;
    /**
     * Height of one hour in the grid, 50dp. Half of it (integer division) is one 30-minute slot
     * for long-press hit tests.
     */
    public int gridHourHeight;
    /**
     * Width of all seven day columns together, not of one column. One column is dayColumnWidth /
     * 7, as used for the marker, the previews and the long-press hit tests.
     */
    public int dayColumnWidth;
    /** Width of the page as measured by the pager host; 0 until CalendarPagerAdapter.setRealWidth sets it. */
    public int realWidth;
    /**
     * Width of the hour-label column, 33dp. It is added to X for everything placed in eventFrame,
     * because item bounds start at the first day column.
     */
    public int timeColumnWidth;
    /**
     * Left and right padding of titled item views, 5dp.
     */
    public int horizontalPadding;
    /**
     * Height given to the current-time marker view, 13dp.
     */
    public int headerHeight;
    /**
     * 1dp line thickness, passed to the hour grid, the marker and EventLayoutHelper2.layoutEvents.
     */
    public int lineWidth;

    public RelativeLayout notAllDayLayout;
    public FamilyDataStore dataManager;

    /**
     * From the current user's settings. The week starts on the day whose Calendar.DAY_OF_WEEK is
     * this plus 1, and dayNames is read from this offset.
     */
    public int firstDayOfWeek;
    /**
     * Calendar.DAY_OF_WEEK of startCalendar (1 for Sunday up to 7 for Saturday), taken in
     * onCreate.
     */
    public int firstDayOfWeekIndex;
    /**
     * Column (0–6) of startCalendar within the shown week, set by getWeekStartCalendar.
     * layoutDayEvents places the time marker in this column.
     */
    public int todayColumnIndex;
    public GregorianCalendar todayCalendar;
    public String[] dayNames;
    public ScrollView scrollView;
    public AppPreferences appConfig;
    public RelativeLayout backDay1, backDay2, backDay3, backDay4, backDay5, backDay6, backDay7;
    public FrameLayout eventFrame;
    public RelativeLayout allDayContainer;
    public FrameLayout allDayFrame;
    public TextView dayLabel1, dayLabel2, dayLabel3, dayLabel4, dayLabel5, dayLabel6, dayLabel7;
    public TextView weekOfYearLabel, weekLabel1, weekLabel2, weekLabel3, weekLabel4, weekLabel5, weekLabel6, weekLabel7;
    public ViewTreeObserver scrollObserver;
    /**
     * 56dp per hour, used only by scrollToNowListener to work out its scroll target.
     */
    public int hourHeight;
    /**
     * Holds the circle's users with their colours, from getUsersWithColors. Their ids are joined
     * into userIds, and the list is passed on to EventListBuilder.
     */
    public ArrayList<UserSettings> eventList = new ArrayList<>();
    public UserSettings currentUser;
    public String userId;
    public String circleId;
    public String userIds;
    public String showUserId;
    public FragmentActivity activity;
    public final int hoursPerDay = 24;
    public final int daysPerWeek = 7;
    /**
     * Runs after a layout pass and scrolls so the current hour sits at the top. Example: at 14:40
     * with hourHeight 154px it scrolls to 14 × 154 = 2156; minutes are ignored. It removes itself,
     * so later layout passes do not pull the user back.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener scrollToNowListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            int hour = todayCalendar.get(Calendar.HOUR_OF_DAY);
            int min = todayCalendar.get(Calendar.MINUTE);
            int scrollHeight = ((hour - 0) * hourHeight);
            scrollView.smoothScrollTo(0, scrollHeight);
            scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(scrollToNowListener);
        }
    };
    {
        new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 0:
                        for (int col = 0; col< weekDays.size() && col < layoutPositionsByDay.size()
                                && col < layoutItemsByDay.size(); col++) {
                            GregorianCalendar dayDate = weekDays.get(col);
                            layoutDayEvents(layoutPositionsByDay.get(col),
                                    layoutItemsByDay.get(col), dayDate, col);
                        }
                        allDayFrame.setVisibility(View.VISIBLE);
                        ArrayList<BoundsHolder> holderList = new ArrayList<>();
                        ArrayList<Integer> allDayBottoms = new ArrayList<>();
                        if (eventsByDay == null || eventsByDay.isEmpty()) {
                            allDayFrame.setVisibility(View.GONE);
                        } else {
                            for (int day = 0; day < dayKeys.size(); day++) {
                                String dayKey = dayKeys.get(day);
                                ArrayList<CalendarItem> dayItems = eventsByDay.get(dayKey);
                                if (dayItems == null || dayItems.isEmpty()) {
                                    continue;
                                }
                                List<CalendarItem> sortedItems = dayItems;
                                Collections.sort(sortedItems, eventOrderComparator);
                                for (CalendarItem item : sortedItems) {
                                    if (item.getIsFirst() != 1) {
                                        continue;
                                    }

                                    int columnWidth = dayColumnWidth;
                                    int offsetInset = dpToPx(activity, 1.0F);
                                    int rowHeight = allDayRowHeight;
                                    Rect bounds = EventLayoutHelper.getEventRect(item,
                                            columnWidth, day, offsetInset, rowHeight);
                                    if (!holderList.isEmpty()) {
                                        int attempts = 3;
                                        for (int attemptIndex = 0; attemptIndex < attempts; attemptIndex++) {
                                            for (BoundsHolder holder : holderList) {
                                                if (Rect.intersects(bounds, holder.bounds)) {
                                                    bounds.top += allDayRowHeight + 1;
                                                }
                                                allDayBottoms.add(bounds.bottom
                                                        = bounds.top + allDayRowHeight);
                                            }
                                        }
                                    }
                                    final BoundsHolder holder = new BoundsHolder(item);
                                    holder.bounds = bounds;
                                    holderList.add(holder);
                                }
                            }
                        }
                        int allDayRowCount;
                        if (!allDayBottoms.isEmpty()) {
                            final int maxBottom = (int) Collections.max(allDayBottoms);
                            allDayRowCount = maxBottom / allDayRowHeight;
                        } else {
                            allDayRowCount = 1;
                        }
                        allDayContainer.removeAllViews();
                        weekEventLayout.drawEvents(allDayContainer, Color.rgb(11, 11, 11),
                                holderList, allDayRowHeight, dayColumnWidth, timeZone);
                        TableRow.LayoutParams containerParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                Snippets.sumOfProducts(allDayRowHeight, allDayRowCount, 4, allDayRowCount));
                        allDayContainer.setLayoutParams(containerParams);
                        if (eventsByDay != null && !eventsByDay.isEmpty())
                            switch (allDayRowCount) {
                                case 3:
                                    ViewGroup.LayoutParams frameParams = allDayFrame.getLayoutParams();
                                    frameParams.height = dpToPx(activity, 2.0F)
                                            + allDayRowHeight * 3 + 6;
                                    break;
                                case 2:
                                    frameParams = allDayFrame.getLayoutParams();
                                    frameParams.height = dpToPx(activity, 2.0F)
                                            + allDayRowHeight * 2 + 5;
                                    break;
                                case 1:
                                    frameParams = allDayFrame.getLayoutParams();
                                    frameParams.height = dpToPx(activity, 2.0F)
                                            + allDayRowHeight + 4;
                                    break;
                                default:
                                    frameParams = allDayFrame.getLayoutParams();
                                    frameParams.height = dpToPx(activity, 2.0F)
                                            + allDayRowHeight / 2 + (allDayRowHeight * 3 + 10);
                                    break;
                            }
                        break;
                }
            }
        };
    }

    /**
     * Passed to EventLayoutHelper and to each EventDetailsPopup that layoutDayEvents opens.
     */
    public RefreshListener weekHost;
    /**
     * Removes child 0 of eventFrame. The grid long press inserts its preview label at index 0 and
     * posts this 200 ms later.
     */
    public Runnable removeGridPreview;
    /**
     * Removes child 0 of allDayContainer 200 ms after the strip's long press inserts its
     * transparent label there.
     */
    public Runnable removeAllDayPreview;
    /**
     * Gets showLongPressPopup from onEventAction. When it is null, for example with the no-arg
     * constructor, long presses only draw and remove their previews.
     */
    public Refreshable weekActionListener;
    public CircleLineTextView timeIndicator;
    /**
     * Last touch Y seen by the eventFrame or allDayContainer touch listener. OnLongClickListener
     * gets no coordinates, so the long-click handlers read this instead.
     */
    public float touchY;
    public float touchX;
    /**
     * Taken from AppPreferences in onCreate. Used for every calendar, the day-key formatter and
     * the load task.
     */
    public TimeZone timeZone;
    /**
     * Created in onCreate on the thread that runs it. Used only to post the two preview-removal
     * runnables.
     */
    public Handler handler;

    /**
     * "yyyy-MM-dd" in timeZone. Its output is the key into eventsByDay and allDayEventsByDay, and
     * the content of dayKeys.
     */
    public SimpleDateFormat dayKeyFormat;
    /**
     * Replaced on each load by splitEventsByDay's state object. onPostExecute stacks its items,
     * day by day, as bars in allDayContainer.
     */
    public TreeMap<String, ArrayList<CalendarItem>> eventsByDay = new TreeMap<String, ArrayList<CalendarItem>>();
    /**
     * Replaced on each load by splitEventsByDay's delegate object. Each day's list here is what
     * EventLayoutHelper2.layoutEvents lays out for the hour grid.
     */
    public TreeMap<String, ArrayList<CalendarItem>> allDayEventsByDay = new TreeMap<String, ArrayList<CalendarItem>>();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * One list of positioned items per day, in weekDays order, rebuilt by each load and read by
     * onPostExecute.
     */
    public final ArrayList<ArrayList<BoundsHolder>> layoutItemsByDay = new ArrayList<>();
    /**
     * One map per day, in weekDays order, from item type to a value. layoutDayEvents compares that
     * value with 2 to decide whether the item view gets title text.
     */
    public final ArrayList<HashMap<Integer, Integer>> layoutPositionsByDay = new ArrayList<>();
    /**
     * Seven keys in weekDays order, filled once in onCreateView. onPostExecute passes a key's
     * index as the column to EventLayoutHelper.getEventRect.
     */
    public final ArrayList<String> dayKeys = new ArrayList<>();
    /**
     * Seven separate calendars, one per column from the week's first day, filled once in
     * onCreateView.
     */
    public final ArrayList<GregorianCalendar> weekDays = new ArrayList<>();
    public EventLayoutHelper weekEventLayout;
    /**
     * Time picked by the last grid long press, at :00 or :30 of the pressed hour. It is kept
     * across presses.
     */
    public GregorianCalendar pendingEventCalendar;
    /**
     * The running or last load. refresh and onDestroy cancel it.
     */
    public EventLoadTask loadTask;

    public WeekFragment2() {
    }

    /**
     * Rounds to the nearest pixel. Example: 33dp at density 2.75 gives 90.75 + 0.5 = 91.25,
     * truncated to 91.
     */
    public static int dpToPx(FragmentActivity context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    @Override
    public final void onDataChanged() {
    }

    @Override
    public final void onTimeChanged(long time) {
    }

    /**
     * Stores the two listeners. Android recreates fragments through the no-arg constructor, and
     * then both stay null.
     */
    public WeekFragment2(Refreshable actionListener, RefreshListener hostListener) {
        this.weekActionListener = actionListener;
        this.weekHost = hostListener;
    }

    /**
     * Action codes sent from this class: 3 for a long press on an item view, 2 for the grid, 0 for
     * the strip. Each call gets a new WeekNoOpCallback.
     */
    @Override
    public final void onEventAction(int actionType, View eventView, CalendarItem calendarItem, long timeValue, float x, float y) {
        if (this.weekActionListener != null) {
            this.weekActionListener.showLongPressPopup(actionType, eventView, calendarItem, timeValue, x, y, new WeekNoOpCallback());
        }
    }

    /**
     * Lays out one day column. For each positioned item it builds a GestureView sized and placed
     * from its bounds and adds it to eventFrame. It adds the time marker when dayDate is today. It
     * then sets the touch and long-click listeners of eventFrame and allDayContainer again; each
     * call replaces the last, so those handlers keep the dayDate of the last column processed.
     */
    public final void layoutDayEvents(HashMap<Integer, Integer> queryLineItem, ArrayList<BoundsHolder> boundsHolders, GregorianCalendar dayDate, int dayIndex) {
        // Always 0, so item views are placed exactly at bounds.top.
        float halfHourHeight = 0 * gridHourHeight;
        if (boundsHolders != null && !boundsHolders.isEmpty()) {
            for (final BoundsHolder boundsHolder : boundsHolders) {
                GestureView eventTextView =
                        ColorUtil.createEventView(this.activity,
                                boundsHolder.host);
                int textColor = Color.rgb(11, 11, 11);
                eventTextView.setTag("WeekSubFragment");
                CalendarItem eventAccessor = boundsHolder.host;
                // Only when the value mapped for this item's type is 2 or less does the view get
                // its title, padding and left-aligned text. Otherwise it keeps what
                // createEventView gave it.
                if (queryLineItem.get(eventAccessor.getType()) <= 2) {
                    String displayTitle;
                    // A null or empty title becomes "No Title". The tag then holds the title in
                    // place of "WeekSubFragment".
                    if (eventAccessor.getTitle() == null || eventAccessor.getTitle().equals("")) {
                        displayTitle = "No Title";
                    } else {
                        displayTitle = eventAccessor.getTitle();
                    }
                    eventTextView.setTag(displayTitle);
                    SimpleDateFormat eventTimeFormatter = this.timeFormat;
                    validateTime(eventTimeFormatter.format(eventAccessor.getRepeatStartTime()));
                    validateTime(eventTimeFormatter.format(eventAccessor.getRepeatEndTime()));
                    eventTextView.setText(displayTitle);
                    eventTextView
                            .setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
                    eventTextView.setGravity(Gravity.START);
                }
                eventTextView.setTextSize(this.textSizeBig);
                // The view's size is the full bounds width and height computed by
                // EventLayoutHelper2.
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(boundsHolder.bounds.width(),
                        boundsHolder.bounds.height());
                eventTextView.setLayoutParams(tableRowParams);
                // Bounds are measured from the first day column, so the time column width is added
                // to X.
                eventTextView.setX(boundsHolder.bounds.left + this.timeColumnWidth);
                eventTextView.setY(boundsHolder.bounds.top - halfHourHeight);
                final GestureView eventView = eventTextView;//后面要用
                // When AppPreferences reports that registration was skipped, a tap shows the
                // register prompt. Otherwise it opens EventDetails with the item under "eventdao";
                // putSerializable requires CalendarItem to be Serializable.
                eventTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (appConfig != null && appConfig.isSkipRegister()) {
                            new RegisterPromptDialog(activity, appConfig).showRegisterDialog();
                        } else {
                            Intent eventDetailIntent = new Intent();
                            Bundle bundle = new Bundle();
                            eventDetailIntent.setClass(activity, EventDetails.class);
                            bundle.putSerializable("eventdao", boundsHolder.host);
                            eventDetailIntent.putExtras(bundle);
                            activity.startActivity(eventDetailIntent);

                        }
                    }
                });
                eventTextView.setviewListener(new GestureView.GestureCallback() {
                    @Override
                    public final void onLongPress2(float x, float y) {
                        // Turns the press point into a half-hour slot in the grid. Example:
                        // gridHourHeight 150 gives slots of 75. A view at Y 1200 pressed 40px down
                        // gives 1240 / 75 = 16, and 16 × 30 = 480 minutes after midnight, which is
                        // 08:00.
                        float eventTimeY = eventView.getY() + y;
                        int halfHourUnit = (int) (eventTimeY / (gridHourHeight / 2));
                        GregorianCalendar eventCalendar = new GregorianCalendar(timeZone);
                        eventCalendar.setTimeInMillis(boundsHolder.host.getRepeatStartTime());
                        // The event's start day is cut back to midnight in timeZone before the slot
                        // offset is added.
                        eventCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        eventCalendar.set(Calendar.MINUTE, 0);
                        eventCalendar.set(Calendar.SECOND, 0);
                        eventCalendar.set(Calendar.MILLISECOND, 0);
                        eventCalendar.add(Calendar.MINUTE, halfHourUnit * 30);
                        Log.v("mtest", "aaasssa haha " + halfHourUnit + "  " + dayIndex + "  "
                                + boundsHolder.host.getRepeatStartTime() +
                                "   " + eventView.getY() + "  " + boundsHolder.bounds.top);
                        eventView.setbackcolor(true);
                        onEventAction(
                                3, eventView, boundsHolder.host, eventCalendar.getTimeInMillis(), x,
                                y);
                    }

                    @Override
                    public final void onTap(float x) {
                        final EventDetailsPopup popup =
                                new EventDetailsPopup(activity, boundsHolder.host, weekHost);
                        popup.showDetails();
                    }
                });

                // Each item view is added on top of earlier ones. Views from the previous load
                // were cleared in onPostExecute.
                eventFrame.addView(eventTextView);
            }
        }
        // Only the column whose date is today gets
        // the current-time indicator.
        if (dayDate.get(Calendar.DAY_OF_MONTH) == this.todayCalendar.get(Calendar.DAY_OF_MONTH) && dayDate.get(Calendar.MONTH)
                == this.todayCalendar.get(Calendar.MONTH) && dayDate.get(Calendar.YEAR) == this.todayCalendar.get(Calendar.YEAR))
        {
            int currentDayOfWeek = this.todayCalendar.get(Calendar.DAY_OF_WEEK);
            int currentHour = this.todayCalendar.get(Calendar.HOUR_OF_DAY);
            int currentMinuteInHour = this.todayCalendar.get(Calendar.MINUTE);
            int hourSpan = this.gridHourHeight;

            // The marker is one column wide. Its X is taken from todayColumnIndex, the column
            // getWeekStartCalendar computed for startCalendar, not from dayIndex.
            timeIndicator = new CircleLineTextView(activity, dayColumnWidth / 7, lineWidth * 3, lineWidth);
            TableRow.LayoutParams tableRowParams2 =
                    new TableRow.LayoutParams(dayColumnWidth/7, headerHeight);
            timeIndicator.setLayoutParams(tableRowParams2);
            float minuteHeight = hourSpan / 60.0F;
            // Example: gridHourHeight 150 and now 14:20 give 150 / 60 = 2.5 px per minute, so 2.5
            // × 20 + 14 × 150 = 2150.
            timeIndicator.setY(minuteHeight * currentMinuteInHour + (currentHour - 0) * hourSpan);
            timeIndicator.setX(dayColumnWidth / 7 * this.todayColumnIndex + this.timeColumnWidth);
            this.eventFrame.addView(this.timeIndicator);
        }
        // Only records where the touch was. Returning false leaves the event unconsumed, so
        // eventFrame's long-click detection still sees it.
        eventFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                Log.v("mtest", "aaasssa" + touchX + " " + touchY);
                return false;
            }

        });

        // Same recording for the strip, which has no time column, so X is measured from the first
        // day.
        allDayContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                return false;
            }

        });
        // The long press is turned into a date at 00:00 UTC. Example: dayColumnWidth 980 gives
        // columns of 140; touchX 310 gives column 2. A press past the last column is clamped to 6.
        // A transparent label is inserted at index 0 and removed 200 ms later by
        // removeAllDayPreview.
        allDayContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                float offsetX = touchX;
                float offsetY = touchY;
                int dayIndex = (int) (offsetX / (dayColumnWidth / 7.0F));
                if (dayIndex >= 7) {
                    dayIndex = 6;
                }

                int dayNumber = weekDays.get(dayIndex).get(Calendar.DAY_OF_MONTH);
                int month = weekDays.get(dayIndex).get(Calendar.MONTH);
                int year = weekDays.get(dayIndex).get(Calendar.YEAR);
                TextView previewLabel = new TextView(activity);
                TableRow.LayoutParams labelParams = new TableRow.LayoutParams
                        (dayColumnWidth/7, gridHourHeight);
                previewLabel.setLayoutParams(labelParams);
                previewLabel.setX(dayColumnWidth / 7.0F * dayIndex);
                previewLabel.setY(offsetY);
                previewLabel.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                // The clone takes its year, month and day from weekDays at the pressed column, not
                // from dayDate. Only the zone and fields left unset here come from dayDate.
                GregorianCalendar selectionCalendarDAO = (GregorianCalendar) dayDate.clone();
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                selectionCalendarDAO.setTimeZone(timeZone);
                selectionCalendarDAO.set(Calendar.YEAR, year);
                selectionCalendarDAO.set(Calendar.MONTH, month);
                selectionCalendarDAO.set(Calendar.DAY_OF_MONTH, dayNumber);
                selectionCalendarDAO.set(Calendar.HOUR_OF_DAY, 0);
                selectionCalendarDAO.set(Calendar.MINUTE, 0);
                selectionCalendarDAO.set(Calendar.SECOND, 0);
                selectionCalendarDAO.set(Calendar.MILLISECOND, 0);
                // Only presses within the seven columns add the preview and report action 0. The X
                // passed on is relative to the label's left edge.
                if (offsetX >= 0.0F && offsetX <= dayColumnWidth) {
                    allDayContainer.addView(previewLabel, 0);
                    GregorianCalendar previewCalendar = (GregorianCalendar) selectionCalendarDAO.clone();
                    onEventAction(
                            0, previewLabel, null, previewCalendar.getTimeInMillis(),
                            touchX - previewLabel.getX(), 0.0F);
                    handler.postDelayed(removeAllDayPreview, 200L);
                }
                return false;
            }

        });
        // The press point is turned into a column and an hour. Example: timeColumnWidth 90,
        // columns of 140 and gridHourHeight 150; a press at (400, 1290) gives column (400 − 90) /
        // 140 = 2 and hour 1290 / 150 = 8. Since 1290 ≥ 1200 + 75, the second branch picks 08:30
        // and moves the label to Y 1277.
        eventFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                float offsetX = touchX;
                float offsetY = touchY;
                int dayIndex = (int) ((offsetX - timeColumnWidth) / (dayColumnWidth / 7.0F));
                int hourIndex = (int) (offsetY / gridHourHeight);
                // Equal to hourIndex. It becomes HOUR_OF_DAY of the picked time.
                int startDayIndex =0 + hourIndex;
                if (dayIndex >= 7) {
                    dayIndex = 6;
                }

                int dayNumber = weekDays.get(dayIndex).get(Calendar.DAY_OF_MONTH);
                int month = weekDays.get(dayIndex).get(Calendar.MONTH);
                int year = weekDays.get(dayIndex).get(Calendar.YEAR);
                TextView previewLabel = new TextView(activity);
                TableRow.LayoutParams labelParams = new TableRow.LayoutParams
                        (dayColumnWidth/7, gridHourHeight);
                previewLabel.setLayoutParams(labelParams);
                previewLabel.setX(dayColumnWidth / 7.0F * dayIndex + timeColumnWidth);
                previewLabel.setY(gridHourHeight * hourIndex);
                previewLabel.setBackgroundColor(Color.parseColor("#B0E0E6"));
                // This refers to dayDate itself, but both branches clone it before setting fields,
                // so dayDate is not changed.
                GregorianCalendar selectionCalendarDAO = dayDate;
                int slotTop = gridHourHeight * hourIndex;
                // The upper half of an hour selects :00 and the lower half selects :30. A Y
                // exactly on an hour line selects :00. If neither branch matches,
                // pendingEventCalendar keeps the value from an earlier press, or falls back to the
                // current time below if it was never set.
                if (offsetY >= slotTop && offsetY < slotTop + gridHourHeight / 2) {
                    previewLabel.setY(slotTop + 2);
                    pendingEventCalendar = (GregorianCalendar) selectionCalendarDAO.clone();
                    pendingEventCalendar.set(Calendar.YEAR, year);
                    pendingEventCalendar.set(Calendar.MONTH, month);
                    pendingEventCalendar.set(Calendar.DAY_OF_MONTH, dayNumber);
                    pendingEventCalendar.set(Calendar.HOUR_OF_DAY, startDayIndex);
                    pendingEventCalendar.set(Calendar.MINUTE, 0);
                    pendingEventCalendar.set(Calendar.SECOND, 0);
                    pendingEventCalendar.set(Calendar.MILLISECOND, 0);
                }

                // Lower-half test for the same hour. Its range starts where the upper-half test
                // ends.
                int topMargin = hourIndex * gridHourHeight;
                int halfSlot = gridHourHeight / 2;
                if (offsetY >= topMargin + halfSlot && offsetY < gridHourHeight * (hourIndex + 1)) {
                    previewLabel.setY(topMargin + 2 + halfSlot);
                    pendingEventCalendar = (GregorianCalendar) selectionCalendarDAO.clone();
                    pendingEventCalendar.set(Calendar.YEAR, year);
                    pendingEventCalendar.set(Calendar.MONTH, month);
                    pendingEventCalendar.set(Calendar.DAY_OF_MONTH, dayNumber);
                    pendingEventCalendar.set(Calendar.HOUR_OF_DAY, startDayIndex);
                    pendingEventCalendar.set(Calendar.MINUTE, 30);
                    pendingEventCalendar.set(Calendar.SECOND, 0);
                    pendingEventCalendar.set(Calendar.MILLISECOND, 0);
                }

                // Only presses between the time column and the right edge of the seventh column
                // add the tinted preview and report action 2.
                if (offsetX >= timeColumnWidth && offsetX <= timeColumnWidth + dayColumnWidth) {
                    eventFrame.addView(previewLabel, 0);
                    if (pendingEventCalendar == null) {
                        pendingEventCalendar = new GregorianCalendar(timeZone);
                    }

                    GregorianCalendar previewCalendar = (GregorianCalendar) pendingEventCalendar.clone();
                    onEventAction(
                            2, previewLabel, null, previewCalendar.getTimeInMillis(),
                            touchX - previewLabel.getX(), 0.0F);
                    // The preview was inserted at index 0, so removeGridPreview takes it out after
                    // 200 ms.
                    handler.postDelayed(removeGridPreview, 200L);
                }
                return false;
            }

        });
    }

    /**
     * Finds the week's first day by moving a copy of startCalendar back (firstDayOfWeekIndex −
     * firstDayOfWeek − 1) days, wrapped into 0–6. Example: firstDayOfWeek 1 and a Sunday start (1)
     * give −1, which wraps to 6, so it moves back six days to Monday and todayColumnIndex is 6. It
     * also highlights that column, so the header views must already be found.
     */
    public final GregorianCalendar getWeekStartCalendar() {
        GregorianCalendar firstDayCalendar = (GregorianCalendar) this.startCalendar.clone();
        byte daysFromSunday = 1;
        int index = this.firstDayOfWeekIndex - this.firstDayOfWeek - daysFromSunday;
        if (index < 0) {
            index += 7;
        }
        index = -index;

        firstDayCalendar.add(Calendar.DAY_OF_MONTH, index);
        // index was negated above, so this is the non-negative column, 0–6.
        todayColumnIndex =-index;

        // Highlighting applies only on the page of the initialised week.
        if (pageType == 6000) {
            int color2 = activity.getResources().getColor(R.color.white);
            // Stays 0 (fully transparent) when the old UI uses a theme number other than 0–3 and
            // the dark theme is off.
            int backColor = 0;
            if (MyApplication.newUI) {
                backColor = ThemeHelper.getThemeAccentColor(activity);
            } else if(MyApplication.backtheme){
                    backColor = activity.getResources().getColor(R.color.weektodaycolorblack);
            }else {
                switch (MyApplication.whichtheme) {
                    case 0:
                        backColor = activity.getResources().getColor(R.color.alphablue_theme);
                        break;
                    case 1:
                        backColor = activity.getResources().getColor(R.color.alphaorange_theme);
                        break;
                    case 2:
                        backColor = activity.getResources().getColor(R.color.alphagreen_theme);
                        break;
                    case 3:
                        backColor = activity.getResources().getColor(R.color.alphapurple_theme);
                        break;
                }
            }
            // Picks the column's background and, in the newUI layout, gives its date label the
            // rounded drawable and white text.
            switch (-index) {
                case 0:
                    if (MyApplication.newUI) {
                        this.dayLabel1.setBackground(this.circleDrawable);
                        this.dayLabel1.setTextColor(color2);
                    }                    this.backDay1.setBackgroundColor(backColor);
                    break;
                case 1:
                    if (MyApplication.newUI) {
                        this.dayLabel2.setBackground(this.circleDrawable);
                        this.dayLabel2.setTextColor(color2);
                    }
                    this.backDay2.setBackgroundColor(backColor);
                    break;
                case 2:
                    if (MyApplication.newUI) {
                        this.dayLabel3.setBackground(this.circleDrawable);
                        this.dayLabel3.setTextColor(color2);
                    }
                    this.backDay3.setBackgroundColor(backColor);
                    break;
                case 3:
                    if (MyApplication.newUI) {
                        this.dayLabel4.setBackground(this.circleDrawable);
                        this.dayLabel4.setTextColor(color2);
                    }
                    backDay4.setBackgroundColor(backColor);
                    break;
                case 4:
                    if (MyApplication.newUI) {
                        this.dayLabel5.setBackground(this.circleDrawable);
                        this.dayLabel5.setTextColor(color2);
                    }
                    backDay5.setBackgroundColor(backColor);
                    break;
                case 5:
                    if (MyApplication.newUI) {
                        this.dayLabel6.setBackground(this.circleDrawable);
                        this.dayLabel6.setTextColor(color2);
                    }
                    this.backDay6.setBackgroundColor(backColor);
                    break;
                case 6:
                    if (MyApplication.newUI) {
                        this.dayLabel7.setBackground(this.circleDrawable);
                        this.dayLabel7.setTextColor(color2);
                    }
                    this.backDay7.setBackgroundColor(backColor);
            }
        }
        return firstDayCalendar;
    }

    // Only parses the "HH:mm" parts; malformed input throws NumberFormatException.
    public final void validateTime(String time) {
        Integer.parseInt(time.substring(0, 2));
        Integer.parseInt(time.substring(3, 5));
        String tap = MyApplication.S_Text_CopyToolbar_Tap;
    }

    /**
     * Computes the text sizes again by the same rule as onCreate, then fills all seven headers. It
     * reads weekDays, so onCreateView calls it only after that list is filled.
     */
    public final void applyTextSizes() {
        if(MyApplication.DisplayTextSize == 2){
            this.textSizeSmall = 12;
            this.textSizeBig = 13;
        }else {
            this.textSizeSmall = 11;
            this.textSizeBig = 11;
        }
        setDayHeader(dayLabel1, weekLabel1, 0);
        setDayHeader(dayLabel2, weekLabel2, 1);
        setDayHeader(dayLabel3, weekLabel3, 2);
        setDayHeader(dayLabel4, weekLabel4, 3);
        setDayHeader(dayLabel5, weekLabel5, 4);
        setDayHeader(dayLabel6, weekLabel6, 5);
        setDayHeader(dayLabel7, weekLabel7, 6);

    }

    /**
     * Sets the day-of-month number and a weekday name, wrapping the name index past 6. Example:
     * column 5 with firstDayOfWeek 3 gives 8, then 8 − 7 = 1. The date label's text size is left
     * unchanged in the newUI layout.
     */
    public final void setDayHeader(TextView day, TextView week, int index) {
        String dayText = "" + (this.weekDays.get(index).get(Calendar.DAY_OF_MONTH));
        day.setText(dayText);
        int nameIndex = index + this.firstDayOfWeek;
        if(nameIndex >= 7){
            nameIndex = nameIndex - 7;
        }
        week.setText(this.dayNames[nameIndex]);

        if (!MyApplication.newUI) {
            day.setTextSize(this.textSizeSmall);
        }
        week.setTextSize(this.textSizeSmall);
    }

    /**
     * Handles the strip toggle. Collapsing sets the frame to the three-row height and turns the
     * arrow back to 0°. Expanding turns it to 180° and sizes the frame from the row count of the
     * last load, plus 2dp.
     */
    @Override
    public final void onClick(final View v) {
        if (v.getId() == R.id.show_allday) {
            if (this.allDayExpanded) {
                this.allDayExpanded = false;

                this.showAllDayIcon.setRotation(0.0F);
                ViewGroup.LayoutParams frameParams = this.allDayFrame.getLayoutParams();
                frameParams.height = Snippets.sumOfProducts(allDayRowHeight, 3, 2, 3);
                this.allDayFrame.setLayoutParams(frameParams);
            } else {
                this.showAllDayIcon.setRotation(180.0F);
                this.allDayExpanded = true;
                final int rows = allDayRowCount;
                ViewGroup.LayoutParams frameParams = this.allDayFrame.getLayoutParams();
                int expandedHeight = Snippets.sumOfProducts(allDayRowHeight, rows, 3, rows);
                frameParams.height = dpToPx(activity, 2.0F) + expandedHeight;
                this.allDayFrame.setLayoutParams(frameParams);
            }
        }
    }

    /**
     * Builds the fragment's state before any view exists. It reads preferences and the time zone,
     * works out the shown week from the page position, records today, prepares the rounded
     * drawable and text sizes, and creates the two runnables that remove the long-press previews.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dataManager = new FamilyDataStore(activity);
        appConfig = AppPreferences.getInstance(activity);
        timeZone = appConfig.getTimeZone();
        Bundle arguments = getArguments();
        // Default used only when there are no arguments at all. With arguments present, "position"
        // is read as given.
        this.pageType = 6000;
        if (arguments != null) {
            this.pageType = arguments.getInt("position");
            showUserId = arguments.getString("showuserid", "");
        }

        this.startCalendar = new GregorianCalendar(timeZone);
        DateTimeUtils.initCalendar(appConfig, this.startCalendar, null, null);
        // Example: position 6002 moves the start 14 days forward; 5999 moves it 7 days back.
        this.startCalendar.add(Calendar.DAY_OF_MONTH, (this.pageType - 6000) * 7);
        firstDayOfWeekIndex = this.startCalendar.get(Calendar.DAY_OF_WEEK);
        dataManager = new FamilyDataStore(activity);
        final SharedPreferences preferences = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        // Both ids fall back to "" when the preference is missing.
        userId = preferences.getString("userID", "");
        circleId = preferences.getString("circleID", "");
        this.todayCalendar = new GregorianCalendar(timeZone);
        DateTimeUtils.initCalendar(appConfig, this.todayCalendar, null, null);
        circleDrawable = new GradientDrawable();
        circleDrawable.setShape(GradientDrawable.RECTANGLE);
        circleDrawable.setColor(ThemeHelper.getThemeDarkColor(activity));
        circleDrawable.setCornerRadii(new float[]{100, 100, 100, 100, 100, 100, 100, 100});
        String tap = MyApplication.S_Text_CopyToolbar_Tap;
        this.handler = new Handler();
        if(MyApplication.DisplayTextSize == 2){
            this.textSizeSmall = 12;
            this.textSizeBig = 13;
        }else {
            this.textSizeSmall = 11;
            this.textSizeBig = 11;
        }

        removeGridPreview = new Runnable() {
            @Override
            public final void run() {
                eventFrame.removeViewAt(0);
            }
        };
        removeAllDayPreview = new Runnable() {
            @Override
            public final void run() {
                allDayContainer.removeViewAt(0);
            }
        };
    }

    /**
     * The order of steps matters. Views are found before getWeekStartCalendar paints the today
     * column. weekDays is filled before applyTextSizes. dayKeys and weekEventLayout must exist
     * before refresh, because EventLoadTask reads them.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        View itemView;
        if (MyApplication.newUI) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.weekitemview_new, null);
        } else {
            itemView = LayoutInflater.from(activity).inflate(R.layout.weekitemview, null);
        }
        this.backDay1 = itemView.findViewById(R.id.back1);
        this.backDay2 = itemView.findViewById(R.id.back2);
        this.backDay3 = itemView.findViewById(R.id.back3);
        this.backDay4 = itemView.findViewById(R.id.back4);
        this.backDay5 = itemView.findViewById(R.id.back5);
        this.backDay6 = itemView.findViewById(R.id.back6);
        this.backDay7 = itemView.findViewById(R.id.back7);
        this.notAllDayLayout = itemView.findViewById(R.id.notallday_rl);
        this.eventFrame = itemView.findViewById(R.id.myWeekFrame);
        this.allDayFrame = itemView.findViewById(R.id.allDayFrame);
        this.allDayContainer = itemView.findViewById(R.id.scrollinsi);
        this.dayLabel1 = itemView.findViewById(R.id.day1_tv);
        this.dayLabel2 = itemView.findViewById(R.id.day2_tv);
        this.dayLabel3 = itemView.findViewById(R.id.day3_tv);
        this.dayLabel4 = itemView.findViewById(R.id.day4_tv);
        this.dayLabel5 = itemView.findViewById(R.id.day5_tv);
        this.dayLabel6 = itemView.findViewById(R.id.day6_tv);
        this.dayLabel7 = itemView.findViewById(R.id.day7_tv);

        this.weekLabel1 = itemView.findViewById(R.id.week1_tv);
        this.weekLabel2 = itemView.findViewById(R.id.week2_tv);
        this.weekLabel3 = itemView.findViewById(R.id.week3_tv);
        this.weekLabel4 = itemView.findViewById(R.id.week4_tv);
        this.weekLabel5 = itemView.findViewById(R.id.week5_tv);
        this.weekLabel6 = itemView.findViewById(R.id.week6_tv);
        this.weekLabel7 = itemView.findViewById(R.id.week7_tv);

        scrollView = itemView.findViewById(R.id.myScroll);
        scrollObserver = scrollView.getViewTreeObserver();
        hourHeight = dpToPx(activity, 56.0F);
        showAllDayButton = itemView.findViewById(R.id.show_allday);
        showAllDayIcon = itemView.findViewById(R.id.showallday_iv);
        scrollObserver.addOnGlobalLayoutListener(scrollToNowListener);
        showAllDayButton.setOnClickListener(this);
        this.weekOfYearLabel = itemView.findViewById(R.id.weekofyear);
        // getOtherusercolors is called on the result straight away, so a user must exist for
        // userId in the current circle.
        currentUser = dataManager.findUserInCurrentCircle(userId);
        eventList = dataManager.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        userIds = "";

        // userIds is built by passing each user and a builder seeded with the string so far to
        // StringUtils.appendUserId, with " " as separator.
        for(int index = 0; index < eventList.size(); ++index) {
            StringBuilder stringBuilder = (new StringBuilder()).append(userIds);
            userIds = StringUtils.appendUserId(eventList.get(index), stringBuilder, " ");
        }

        this.firstDayOfWeek = currentUser.getFirstDayofWeek();
        GregorianCalendar weekStartCal = this.getWeekStartCalendar();
        // The week number is taken from the week's first day.
        int weekNumber = weekStartCal.get(Calendar.WEEK_OF_YEAR);
        this.weekOfYearLabel.setText("" + weekNumber);
        timeColumnWidth = dpToPx(activity, 33.0F);
        horizontalPadding = dpToPx(activity, 5.0F);
        lineWidth = dpToPx(activity, 1.0F);
        headerHeight =  dpToPx(activity, 13.0F);
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager windowmanager = (WindowManager)activity.getSystemService("window");
        int density;
        // Sorts pads into a width group stored in MyApplication.paddaxiao. Example: a display
        // 1600px wide gets 2.
        if (MyApplication.ispad){
            density = windowmanager.getDefaultDisplay().getWidth();
            if (density <= 1280) {
                MyApplication.paddaxiao = 1;
            } else if (density <= 1920) {
                MyApplication.paddaxiao = 2;
            } else {
                MyApplication.paddaxiao = 3;
            }
        }
        // On a tablet layout, 300dp is taken off only in landscape (height not greater than
        // width), then the time column is taken off. Example: 2560 wide at density 2 gives 2560 −
        // 600 − 66 = 1894.
        if(DateTimeUtils.isTabletLayout(activity)){
            dayColumnWidth = windowmanager.getDefaultDisplay().getWidth();
            if(windowmanager.getDefaultDisplay().getHeight() > windowmanager.getDefaultDisplay().getWidth()){
            }else {
                dayColumnWidth -= dpToPx(activity, 300.0F);
            }
            dayColumnWidth -= timeColumnWidth;
        }else {
            dayColumnWidth = windowmanager.getDefaultDisplay().getWidth() - timeColumnWidth;
        }
        gridHourHeight = dpToPx(activity, 50.0F);
        allDayRowHeight = dpToPx(activity, 20.0F);
        gridRowCount = this.hoursPerDay - 0;
        // The hour-label view spans the day columns plus 33dp for the time column. It draws
        // gridRowCount rows of gridHourHeight.
        HourLabelView view2 = new HourLabelView(activity, gridHourHeight, timeColumnWidth, lineWidth / 2,
                dayColumnWidth + dpToPx(activity, 33.0F), gridRowCount,
                dpToPx(activity, 10.0F), lineWidth * 1);
        view2.setX(0.0F);
        view2.setY(0.0F);
        notAllDayLayout.addView(view2);
        // eventFrame gets the same size as the hour-label view, 24 × gridHourHeight tall, so item
        // Y values line up with the hour rows.
        ViewGroup.LayoutParams params2 = view2.getLayoutParams();
        params2.width = dayColumnWidth + dpToPx(activity, 33.0F);
        params2.height = gridHourHeight * gridRowCount;
        view2.setLayoutParams(params2);
        this.eventFrame.setLayoutParams(params2);

        this.eventFrame.removeAllViews();
        // Raises eventFrame above the grid lines in z-order, so item views draw over them.
        this.notAllDayLayout.bringToFront();
        this.eventFrame.bringToFront();

        this.dayNames = this.activity.getResources().getStringArray(R.array.weekstring);
        GregorianCalendar calendar;
        // Each day is a fresh clone moved forward by its offset, so changing one calendar does not
        // move the others.
        for(int dayOffset = 0; dayOffset < daysPerWeek; ++dayOffset) {
            calendar = (GregorianCalendar) weekStartCal.clone();
            calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
            weekDays.add(calendar);
        }

        this.applyTextSizes();
        // Created before the keys are built and before refresh, because both the key list and the
        // load task format dates with it.
        dayKeyFormat = new SimpleDateFormat("yyyy-MM-dd");
        dayKeyFormat.setTimeZone(timeZone);
        ArrayList<String> dayKeys = this.dayKeys;
        SimpleDateFormat  formatter = this.dayKeyFormat;
        // The first six keys go through ActivityUtils.addFormattedDate with the same list and
        // formatter; the seventh is appended directly below.
        GregorianCalendar dayCalendar = weekDays.get(0);
        ActivityUtils.addFormattedDate(dayCalendar, formatter, dayKeys);
        dayKeys = this.dayKeys;
        formatter = this.dayKeyFormat;
        dayCalendar = weekDays.get(1);
        ActivityUtils.addFormattedDate(dayCalendar, formatter, dayKeys);
        dayKeys = this.dayKeys;
        formatter = this.dayKeyFormat;
        dayCalendar = weekDays.get(2);
        ActivityUtils.addFormattedDate(dayCalendar, formatter, dayKeys);
        dayKeys = this.dayKeys;
        formatter = this.dayKeyFormat;
        dayCalendar = weekDays.get(3);
        ActivityUtils.addFormattedDate(dayCalendar, formatter, dayKeys);
        dayKeys = this.dayKeys;
        formatter = this.dayKeyFormat;
        dayCalendar = weekDays.get(4);
        ActivityUtils.addFormattedDate(dayCalendar, formatter, dayKeys);
        dayKeys = this.dayKeys;
        formatter = this.dayKeyFormat;
        dayCalendar = weekDays.get(5);
        ActivityUtils.addFormattedDate(dayCalendar, formatter, dayKeys);
        dayKeys = this.dayKeys;
        formatter = this.dayKeyFormat;
        calendar = weekDays.get(6);
        dayKeys.add(formatter.format(calendar.getTime()));

        // Must exist before refresh, because the background task calls splitEventsByDay on it.
        this.weekEventLayout = new EventLayoutHelper(this.activity, this, weekHost);
        this.refresh();
        return itemView;
    }

    @Override
    public final void onDestroy() {
        // Cancelling the load task means its onPostExecute will not run once the fragment is gone.
        super.onDestroy();
        if (dataManager != null) {
            dataManager.getClass();
        }

        if (loadTask != null) {
            loadTask.cancel(true);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Cancels any earlier load so that only the newest one reaches onPostExecute; AsyncTask skips
     * onPostExecute for a cancelled task. THREAD_POOL_EXECUTOR runs it without waiting behind
     * other AsyncTasks on the default serial executor.
     */
    public final void refresh() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new EventLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Loads and lays out the week off the UI thread, then draws it on the UI thread. The
     * background step writes the fragment's shared maps and lists, which onPostExecute and
     * layoutDayEvents then read.
     */
    public final class EventLoadTask extends AsyncTask<String, String, String> {
        @Override
        public final String doInBackground(String... params) {
            // Becomes true only when the user's modules list "main_trip" with a count of 0. In
            // that case collectEventsInRange is skipped; the other labels change nothing.
            boolean tascheck = false;
            if (currentUser != null && currentUser.getUserSpareField6() != null) {
                ArrayList<CategoryInfo> modules = DataMapper.parseModules(activity, -1, currentUser.getUserSpareField6());
                for (CategoryInfo category : modules) {
                    if (category.label.equals("main_shopping")) {
                    } else if (category.label.equals("main_task")) {
                    } else if (category.label.equals("main_trip")) {
                        if (category.count == 0) {
                            tascheck = true;
                        }
                    } else if (category.label.equals("main_note")) {
                    } else if (category.label.equals("main_birthday")) {
                    } else if (category.label.equals("main_anniversaries")) {
                    } else if (category.label.equals("main_recipe")) {

                    }
                }
            }
            // The range runs from the first day at 00:00:00.000 to the last day at 23:59:59.999 in
            // the calendars' zone. HOUR_OF_DAY is set after HOUR, and Calendar resolves by the
            // field set last, so HOUR_OF_DAY decides the hour.
            GregorianCalendar weekStart = (GregorianCalendar) weekDays.get(0).clone();
            weekStart.set(Calendar.HOUR, 0);
            weekStart.set(Calendar.HOUR_OF_DAY, 0);
            weekStart.set(Calendar.MINUTE, 0);
            weekStart.set(Calendar.SECOND, 0);
            weekStart.set(Calendar.MILLISECOND, 0);
            GregorianCalendar weekEnd = (GregorianCalendar) weekDays.get(weekDays.size() - 1).clone();
            weekEnd.set(Calendar.HOUR, 11);
            weekEnd.set(Calendar.HOUR_OF_DAY, 23);
            weekEnd.set(Calendar.MINUTE, 59);
            weekEnd.set(Calendar.SECOND, 59);
            weekEnd.set(Calendar.MILLISECOND, 999);
            ArrayList<CalendarItem> events = EventListBuilder
                    .buildEvents(true, dataManager, circleId, userId,
                            weekStart, weekEnd, userIds, showUserId, eventList,
                            currentUser, timeZone);
            if (!tascheck) {
                dataManager.collectEventsInRange(weekStart.getTimeInMillis(), weekEnd.getTimeInMillis(),
                        events, circleId, userId, showUserId);
            }
            // The maps are replaced just below, while the two layout lists are emptied and then
            // refilled, one entry per day.
            eventsByDay.clear();
            allDayEventsByDay.clear();
            layoutPositionsByDay.clear();
            layoutItemsByDay.clear();
            BillingAwsLogger splitEvents = weekEventLayout
                    .splitEventsByDay(weekDays.size(), events, weekStart, weekEnd, timeZone);
            // Unchecked casts. The state object feeds the strip above the grid and the delegate
            // feeds the hour grid.
            eventsByDay = (TreeMap<String, ArrayList<CalendarItem>>) splitEvents.state;
            allDayEventsByDay = (TreeMap<String, ArrayList<CalendarItem>>) splitEvents.delegate;
            // Produces exactly one map and one bounds list per day, so their indexes match
            // weekDays. A day with no entry is laid out from an empty list.
            for (int day = 0; day < weekDays.size(); day++) {
                String dayKey = dayKeyFormat.format(weekDays.get(day).getTime());
                ArrayList<CalendarItem> dayList = new ArrayList<>();
                if (allDayEventsByDay.get(dayKey) != null && !allDayEventsByDay.get(dayKey).isEmpty()) {
                    dayList = allDayEventsByDay.get(dayKey);
                }
                BillingAwsLogger eventLayout = EventLayoutHelper2.layoutEvents(day, dayColumnWidth, dayList, gridHourHeight, timeZone.getID(), lineWidth);
                layoutPositionsByDay.add((HashMap<Integer, Integer>) eventLayout.delegate);
                layoutItemsByDay.add((ArrayList<BoundsHolder>) eventLayout.state);
            }

            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            // Clears the previous load's views, including any time marker, before layoutDayEvents
            // adds them again.
            eventFrame.removeAllViewsInLayout();
            // Stops at the shortest of the three lists, so a size mismatch draws fewer columns
            // instead of reading past an end.
            for (int day = 0; day < weekDays.size() && day < layoutPositionsByDay.size()
                    && day < layoutItemsByDay.size(); day++) {
                GregorianCalendar dayDate = weekDays.get(day);
                layoutDayEvents(layoutPositionsByDay.get(day),
                        layoutItemsByDay.get(day), dayDate, day);
            }
            allDayFrame.setVisibility(View.VISIBLE);
            ArrayList<BoundsHolder> holderList = new ArrayList<>();
            ArrayList<Integer> allDayBottoms = new ArrayList<>();
            // With no entries in eventsByDay the whole strip is hidden, and none of the row sizing
            // below applies.
            if (eventsByDay == null || eventsByDay.isEmpty()) {
                allDayFrame.setVisibility(View.GONE);
            } else {
                // Keys are read in dayKeys order, and the loop index is the column passed to
                // getEventRect.
                for (int day = 0; day < dayKeys.size(); day++) {
                    String dayKey = dayKeys.get(day);
                    ArrayList<CalendarItem> dayItems = eventsByDay.get(dayKey);
                    if (dayItems == null || dayItems.isEmpty()) {
                        continue;
                    }
                    List<CalendarItem> sortedItems = dayItems;
                    // Sorts in place, which also reorders the list stored in eventsByDay.
                    Collections.sort(sortedItems, eventOrderComparator);
                    for (CalendarItem item : sortedItems) {
                        // Only items whose getIsFirst is 1 become bars; all other items are
                        // skipped.
                        if (item.getIsFirst() != 1) {
                            continue;
                        }

                        int columnWidth = dayColumnWidth;
                        int offsetInset = dpToPx(activity, 1.0F);
                        int rowHeight = allDayRowHeight;
                        Rect bounds = EventLayoutHelper.getEventRect(item,
                                columnWidth, day, offsetInset, rowHeight);
                        // Pushes a new bar down past placed ones, in up to three passes over every
                        // placed bar. Each overlap moves its top down one row plus 1px, and each
                        // comparison records bottom = top + row. Example: row 55, two bars in one
                        // column at top 0; the second moves to top 56 and records bottom 111. The
                        // first bar placed records nothing.
                        if (!holderList.isEmpty()) {
                            int attempts = 3;
                            for (int attemptIndex = 0; attemptIndex < attempts; attemptIndex++) {
                                for (BoundsHolder holder : holderList) {
                                    if (Rect.intersects(bounds, holder.bounds)) {
                                        bounds.top += allDayRowHeight + 1;
                                    }
                                    allDayBottoms.add(bounds.bottom
                                            = bounds.top + allDayRowHeight);
                                }
                            }
                        }
                        final BoundsHolder holder = new BoundsHolder(item);
                        holder.bounds = bounds;
                        holderList.add(holder);
                    }
                }
            }
            // Rows = highest recorded bottom / row height, with integer division. Example: 111 /
            // 55 gives 2. With nothing recorded, 1 is used.
            int allDayRowCount;
            if (!allDayBottoms.isEmpty()) {
                final int maxBottom = (int) Collections.max(allDayBottoms);
                allDayRowCount = maxBottom / allDayRowHeight;
            } else {
                allDayRowCount = 1;
            }
            // Old bars are removed first, so drawEvents adds only this load's holders.
            allDayContainer.removeAllViews();
            weekEventLayout.drawEvents(allDayContainer, Color.rgb(11, 11, 11),
                    holderList, allDayRowHeight, dayColumnWidth, timeZone);
            TableRow.LayoutParams containerParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Snippets.sumOfProducts(allDayRowHeight, allDayRowCount, 4, allDayRowCount));
            allDayContainer.setLayoutParams(containerParams);
            // Copied to the field so a later tap on show_allday can size the expanded strip.
            WeekFragment2.this.allDayRowCount = allDayRowCount;
            // Hidden unless the default branch below shows it.
            showAllDayButton.setVisibility(View.INVISIBLE);
            if (eventsByDay != null && !eventsByDay.isEmpty()) {
                // For one to three rows, the frame is 2dp plus n rows plus (3 + n)px. Example: row
                // 55, 2dp = 6px and two rows give 6 + 110 + 5 = 121.
                switch (allDayRowCount) {
                    case 3:
                        ViewGroup.LayoutParams frameParams = allDayFrame.getLayoutParams();
                        frameParams.height = dpToPx(activity, 2.0F)
                                + allDayRowHeight * 3 + 6;
                        break;
                    case 2:
                        frameParams = allDayFrame.getLayoutParams();
                        frameParams.height = dpToPx(activity, 2.0F)
                                + allDayRowHeight * 2 + 5;
                        break;
                    case 1:
                        frameParams = allDayFrame.getLayoutParams();
                        frameParams.height = dpToPx(activity, 2.0F)
                                + allDayRowHeight + 4;
                        break;
                    // Reached for a row count of 0 or of four or more. The frame shows three rows
                    // unless already expanded, and the toggle button becomes visible.
                    default:
                        if (allDayExpanded) {
                            allDayFrame.getLayoutParams().height = Snippets
                                    .sumOfProducts(allDayRowHeight, allDayRowCount, 2, allDayRowCount);
                        } else {
                            allDayFrame.getLayoutParams().height = Snippets
                                    .sumOfProducts(allDayRowHeight, 3, 2, 3);
                        }
                        showAllDayButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


}
