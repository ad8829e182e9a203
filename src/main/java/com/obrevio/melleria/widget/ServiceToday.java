/*
 * Feeds a home-screen collection widget with the rows for the user's current day. The service
 * hands out a TodayViewsFactory whose loadItems rebuilds one flat list of CalendarItem rows in a
 * fixed order: a header with anniversaries, birthdays and events, then trip expenses, shopping
 * lists, task lists with subtasks, and memos. Each section after the first needs its widget
 * preference switched on and is suppressed by the user's module settings. getViewAt maps each row
 * to a RemoteViews layout by its flags, using bindEventItem for event rows and applyTheme for the
 * chosen theme and font size. The label strings, formatter, preferences and data store live on the
 * service and are filled by the factory constructor and loadItems, so a load must run before rows
 * are bound.
 */
package com.obrevio.melleria.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.TaskDefaultComparator;
import com.obrevio.melleria.helper.TaskSortComparator;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.google.android.gms.measurement.internal.Snippets;

import androidx.core.content.ContextCompat;
import app.util.MonthNames;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.calendar.view.SmallLetterAvatarDrawable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Its fields are shared with the inner factory, which assigns them in its constructor and in
 * loadItems; each new factory from onGetViewFactory overwrites them.
 */
public class ServiceToday extends RemoteViewsService {

    /**
     * Set by the factory constructor to the context handed over by onGetViewFactory, which is this
     * service itself; it supplies resources, the package name for layouts, and the context for
     * fill-in intents.
     */
    public Context context;
    /**
     * Opened in the factory constructor from the package name plus "_preferences". It is read for
     * "userID", the four per-section widget switches and the theme and font choices, all with
     * defaults, so a missing key yields "" or false.
     */
    public SharedPreferences prefs;
    /**
     * This and the label strings below are reloaded from resources at the start of every loadItems
     * call, so header and event rows pick up new text on the next refresh.
     */
    public String birthdayText;
    public String allDayText;
    public String anniversaryText;
    public String eventsTitle;
    public String memosTitle;
    /**
     * Indexed by the integer held in a recipe event's DataSpareField3; bindEventItem uses that
     * entry in place of the all-day label.
     */
    public String[] eventTimeLabels;
    /**
     * Always formats 24-hour time. loadItems sets its zone to the user's zone, and both that call
     * and format run inside synchronized blocks on this instance because SimpleDateFormat keeps
     * mutable state and the object is shared.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Source of users, events, birthdays, anniversaries, trips, tasks and notes; a fresh store is
     * created by each factory constructor.
     */
    public FamilyDataStore dataHelper;

    /**
     * Orders event rows: all-day items (higher RepeatIsAllDay) before timed ones, then earlier
     * RepeatStartTime first, then title with null ahead of any text, then the item with the
     * smaller Islocal first. Example: two timed events starting at 09:00 and 08:00 compare as 1,
     * so the 08:00 event sorts first. As a raw Comparator, it casts both arguments, so any element
     * that is not a CalendarItem raises ClassCastException.
     */
    public final static Comparator eventComparator = new Comparator() {
        public int compare(Object object1, Object object2) {
            CalendarItem event1 = (CalendarItem) object1;
            CalendarItem event2 = (CalendarItem) object2;

            // The same reference compares as equal before any getter runs.
            if (event1 == event2) {
                return 0;
            }

            if (event1.getRepeatIsAllDay()==event2.getRepeatIsAllDay()){
                if (event1.getRepeatStartTime()==event2.getRepeatStartTime()){
                    // nullsFirst lets untitled events compare without a NullPointerException and
                    // places them before titled ones.
                    int byTitle = Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(event1.getTitle(), event2.getTitle());
                    if (byTitle != 0){
                        return byTitle;
                    }else{
                        // When event1's Islocal is not smaller, control falls through to the final
                        // return.
                        if (event1.getIslocal()<event2.getIslocal()){
                            return -1;
                        }
                    }
                }else {
                    if (event1.getRepeatStartTime()>event2.getRepeatStartTime()){
                        return 1;
                    }else{
                        return -1;
                    }
                }
            }else {
                // The all-day flags differ here. For example, event1 all-day (1) against a timed
                // event2 (0) returns -1, which keeps all-day rows on top.
                if (event1.getRepeatIsAllDay()>event2.getRepeatIsAllDay()){
                    return -1;
                }else{
                    return 1;
                }
            }

            // Reached when all-day flag, start time and title all match and event1's Islocal is
            // not smaller: it returns 1 when Islocal is larger and 0 when equal.
            return event1.getIslocal() > event2.getIslocal() ? 1 : 0;
        }
    };
    /**
     * Orders list-type TaskDao rows for the shopping and task-list sections. A higher TpStatus
     * sorts first, then ascending TpListSortNumber, then title by String.compareTo. Example: a
     * list with status 10 sorts ahead of one with status 0, whatever their sort numbers. Titles
     * are dereferenced when status and sort number tie, so both must be non-null then.
     */
    public final static Comparator taskComparator = new Comparator() {
        public int compare(Object object1, Object object2) {
            TaskDao event1 = (TaskDao) object1;
            TaskDao event2 = (TaskDao) object2;

            if (event1.getTpStatus() == event2.getTpStatus()) {

                if (event1.getTpListSortNumber()==event2.getTpListSortNumber()){
                    // Equal titles return 0 directly, the same value compareTo would give.
                    if (event1.getTpTitle().equals(event2.getTpTitle())) {
                        return 0;
                    }

                    return event1.getTpTitle().compareTo(event2.getTpTitle());
                }else if (event1.getTpListSortNumber()>event2.getTpListSortNumber()){
                    return 1;
                }else{
                    return -1;
                }

            }

            // The statuses differ, and the larger one sorts first.
            if (event1.getTpStatus() > event2.getTpStatus()) {
                return -1;
            }

            return 1;
        }
    };

    /**
     * No service-level setup beyond the superclass; all widget state is built by the factory.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
    }

    /**
     * Each call builds a fresh factory bound to this service, and its constructor reassigns the
     * service's context, store and preferences.
     */
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TodayViewsFactory(this);
    }

    /**
     * A non-static inner class, so its methods read and write the service's fields directly. The
     * framework calls onCreate or onDataSetChanged to fill items, then getCount and getViewAt to
     * render them.
     */
    public final class TodayViewsFactory implements RemoteViewsFactory {

        /**
         * The flat row list: each header row (type 1) is followed by the rows of its section.
         * loadItems clears and refills it, and getCount and getViewAt read it.
         */
        public final ArrayList<CalendarItem> items = new ArrayList<>();
        /**
         * Scratch slot, cleared for every note row and then set to the member whose ID matches the
         * note's creator.
         */
        public UserSettings currentUser;// creator of the current note
        /**
         * Filled by the task-list part of loadItems. utcDayStart is UTC midnight of the user's
         * local date, localDayStart is the instant of the refresh in the user's zone, and dayEnd
         * is the last millisecond of that UTC day.
         */
        public GregorianCalendar utcDayStart, localDayStart, dayEnd;

        /**
         * Read from AppPreferences at the start of each load; it drives the day bounds, the time
         * formatter and the relative dates on task rows.
         */
        public TimeZone timeZone;
        /**
         * Incremented once for each section that produced rows: the events block, trips, the
         * shopping and task lists together, and memos.
         */
        public int sectionCount;
        public String circleId;
        public String userId;
        /**
         * Circle members with their colors, replaced on each load; the note branch of getViewAt
         * scans it for a note's creator.
         */
        public ArrayList<UserSettings> members = new ArrayList<>();
        /**
         * Supplies the user's time zone and the two task comparators used when ordering list
         * contents.
         */
        public AppPreferences helper;

        /**
         * The Context passed in is the service, so the outer context, store and preferences are
         * all set from it before any load runs.
         */
        public TodayViewsFactory(Context context) {

            ServiceToday.this.context = context;
            helper = AppPreferences.getInstance(context);
            ServiceToday.this.dataHelper = new FamilyDataStore(ServiceToday.this.context);
            ServiceToday.this.prefs = StringUtils2.getSharedPrefs(ServiceToday.this.context.getPackageName(), "_preferences", ServiceToday.this.context, 0);

            helper = AppPreferences.getInstance(ServiceToday.this.context);
        }


        @Override
        public final void onCreate() {
            // The framework calls this once after construction, so the first getCount already sees
            // a built list.
            loadItems(); // 第一次加载
        }

        @Override
        public final void onDataSetChanged() {
            // The framework runs this synchronously after the provider reports a data change, so
            // the database queries in loadItems do not run on the UI thread.
            loadItems(); // RemoteService 数据改变时，Widget 更新
        }

        @Override
        public final void onDestroy() {
        }

        /**
         * Returns null for a position past the end of items. Header rows (type 1) get the title
         * layout. Other rows use the first matching flag in the order event, birthday, task, note,
         * trip, and a row with none of these flags yields a null view.
         */
        @Override
        public final RemoteViews getViewAt(int position) {
            if (position < items.size()) {
                RemoteViews rvEntry = null;
                if (items.get(position).getType() == 1) {
                    rvEntry = new RemoteViews(context.getPackageName(), R.layout.widgettitletype);
                    rvEntry.setTextViewText(R.id.type_tv, items.get(position).getTypename());

                    // A header for a private list or trip shows the privacy icon; GONE takes it
                    // out of the layout instead of leaving a gap.
                    if (items.get(position).isIsprivate()) {
                        rvEntry.setViewVisibility(R.id.privacy_iv, View.VISIBLE);
                    } else {
                        rvEntry.setViewVisibility(R.id.privacy_iv, View.GONE);
                    }

                    // Trip headers are built with istrip set, which shows the trip marker next to
                    // the title.
                    if (items.get(position).isIstrip()){
                        rvEntry.setViewVisibility(R.id.trip_iv, View.VISIBLE);
                    }else {
                        rvEntry.setViewVisibility(R.id.trip_iv, View.GONE);
                    }

                    applyTheme(rvEntry, 4);
                } else {

                    // Events and birthdays share the event layout; bindEventItem tells them apart
                    // by isIsbirthday.
                    if(items.get(position).isIsevent()) {

                        rvEntry = new RemoteViews(context.getPackageName(), R.layout.widgeteventitem);
                        bindEventItem(items.get(position), rvEntry);

                    }else if (items.get(position).isIsbirthday()) {
                        rvEntry = new RemoteViews(context.getPackageName(), R.layout.widgeteventitem);

                        bindEventItem(items.get(position), rvEntry);
                    }else if (items.get(position).isIstask()) {
                        rvEntry = new RemoteViews(context.getPackageName(), R.layout.widgettaskitem);

                        CalendarItem event = items.get(position);//task
                        String title = event.getTitle();
                        // Rows built as parent tasks hide all_rl, and subtask rows show it.
                        if (event.isTaskisparent()){
                            rvEntry.setViewVisibility(R.id.all_rl, View.GONE);
                        }else {
                            rvEntry.setViewVisibility(R.id.all_rl, View.VISIBLE);
                        }
                        if (event.getTaskstatus() == 0) {
                            // An open task shows the red empty box when it has a TaskDao, its
                            // Taskissiopping flag is false, and isDue is set. In the task-list
                            // section, loadItems sets isDue on tasks dated before the day's
                            // bounds.
                            if (event.getTaskdao()!=null && !event.isTaskissiopping()&& event.getTaskdao().isDue()){
                                rvEntry.setImageViewResource(R.id.taskitem_comp_cb, R.drawable.widget_uncheck_red);
                            }else{
                                rvEntry.setImageViewResource(R.id.taskitem_comp_cb, R.drawable.widget_uncheck);
                            }

                            rvEntry.setTextViewText(R.id.shopping_title, title);

                        } else {//sub completed

                            rvEntry.setImageViewResource(R.id.taskitem_comp_cb, R.drawable.widget_check);
                            SpannableString ss = new SpannableString(title);
                            ss.setSpan(new StrikethroughSpan(), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rvEntry.setTextViewText(R.id.shopping_title, ss);
                        }

                        // Priority 0 hides the priority icon; any other value shows it with the
                        // high-priority image.
                        if (event.getTaskpriority() == 0) {
                            rvEntry.setImageViewResource(R.id.priority_iv, R.drawable.task_want_high);
                            rvEntry.setViewVisibility(R.id.priority_iv, View.GONE);
                        } else {
                            rvEntry.setViewVisibility(R.id.priority_iv, View.VISIBLE);
                            rvEntry.setImageViewResource(R.id.priority_iv, R.drawable.task_save_high);
                        }

                        // Taskissiopping rows never show a date label. Their alert icon appears
                        // when DataSpareField3 holds any non-empty text.
                        if (event.isTaskissiopping()){

                            if (event.getDataSpareField3() != null && !event.getDataSpareField3().equals("")){
                                rvEntry.setViewVisibility(R.id.alert_iv, View.VISIBLE);
                            }else{
                                rvEntry.setViewVisibility(R.id.alert_iv, View.GONE);
                            }
                            rvEntry.setViewVisibility(R.id.when_tv, View.GONE);
                        }else {
                            rvEntry.setViewVisibility(R.id.alert_iv, View.GONE);

                            if (event.getTaskdao()!=null) {
                                // A WhenTime of zero or less means the task has no date, so the
                                // label is hidden. Otherwise displayRelativeDate formats the date
                                // in the user's zone.
                                if (event.getTaskdao().getWhenTime() > 0) {
                                    rvEntry.setViewVisibility(R.id.when_tv, View.VISIBLE);
                                    rvEntry.setTextViewText(R.id.when_tv, DateTimeUtils.displayRelativeDate(context, null, event.getTaskdao().getWhenTime(), event.getTaskdao().getWhenAllday(), timeZone));
                                    // Gray is applied first and then replaced by the due color
                                    // when isDue is set, so the later call wins.
                                    rvEntry.setInt(R.id.when_tv, "setTextColor", ContextCompat.getColor(context, R.color.circle_gray));
                                    if (event.getTaskdao().isDue()) {
                                        rvEntry.setInt(R.id.when_tv, "setTextColor", ContextCompat.getColor(context, R.color.task_due));
                                    }
                                }else{
                                    rvEntry.setViewVisibility(R.id.when_tv, View.GONE);
                                }
                            }else{
                                rvEntry.setViewVisibility(R.id.when_tv, View.GONE);
                            }
                        }

                        applyTheme(rvEntry, 2);

                        // falg is false for rows marked as parent tasks and true for subtask rows,
                        // and both click intents carry it.
                        boolean falg = false;
                        if (event.isTaskisparent()){
                            falg = false;
                        }else{
                            falg = true;
                        }
                        // Clicking on a list item fills in the
                        // interior of the template widget, creating a 'View
                        // details' action.
                        rvEntry.setOnClickFillInIntent(R.id.taskitem_comp_rl, ProvideToday.createTodayIntent(
                                context, 4, event.getTasklocalpk(), null, (event.isTaskissiopping()), falg));

                        // Whole-row taps use kind 2, while the checkbox area above uses kind 4.
                        // Both carry the task's local key, the Taskissiopping flag and falg, and
                        // are merged into the list's shared click template.
                        rvEntry.setOnClickFillInIntent(R.id.all_lin, ProvideToday.createTodayIntent(
                                context, 2, event.getTasklocalpk(), null, (event.isTaskissiopping()), falg));

                    } else if(items.get(position).isIsnote()){
                        // Note rows show the note text, the color tag from DataSpareField2 and the
                        // creator's avatar, and open kind 3 with the note key.
                        rvEntry = new RemoteViews(context.getPackageName(), R.layout.widgetnoteitem);
                        CalendarItem event = items.get(position);
                        rvEntry.setTextViewText(R.id.note_content, event.getTitle());
                        MonthNames.applyColorTag(rvEntry, event.getDataSpareField2());
                        applyTheme(rvEntry, 3);

                        String userid = event.getNotecreateuserid();
                        String imgStr = null;
                        currentUser = null;
                        // The scan does not stop at a match, so the last member with that ID wins.
                        // currentUser was cleared first, so a previous note's creator is not
                        // reused when no member matches.
                        for (int m = 0; m < members.size(); m++) {
                            if (members.get(m).getUserID().equals(userid)) {

                                imgStr = members.get(m).getUserIcon();
                                currentUser = members.get(m);//UserSetting
                            }
                        }
                        // When ImageUtils returns a bitmap for the creator's icon, it is used.
                        // Otherwise a letter avatar is drawn from the creator's name and color.
                        // When the creator is not among the members, user_iv keeps its layout
                        // default.
                        Bitmap mHeadBitmap = ImageUtils.toCircleBitmapFromBase64(imgStr, true);
                        if (mHeadBitmap != null) {
                            rvEntry.setImageViewBitmap(R.id.user_iv, mHeadBitmap);
                        } else {
                            if (currentUser != null) {
                                Drawable tileDrawable = new SmallLetterAvatarDrawable(context, currentUser.getUserName(), currentUser.getUserownercolor());

                                rvEntry.setImageViewBitmap(R.id.user_iv, ImageUtils.drawableToBitmap(tileDrawable));
                            }
                        }

                        rvEntry.setOnClickFillInIntent(R.id.all_lin, ProvideToday.createTodayIntent(
                                context, 3, event.getNotepk(), null, false, false));
                    }else if (items.get(position).isIstrip()){
                        rvEntry = new RemoteViews(context.getPackageName(), R.layout.widgettripitem);
                        CalendarItem event = items.get(position);

                        rvEntry.setTextViewText(R.id.note_content, event.getFc_title());
                        Intent intent = null;
                        // "jot_trip" marks the placeholder row that loadItems adds when a trip has
                        // no expense today. It opens kind 12 and hides the amount.
                        if (event.getFc_dataId().equals("jot_trip")) {//点击空白trip条目

                            intent = ProvideToday.createTodayIntent(context, 12, event.getNotepk(), event, false, false);
                            rvEntry.setViewVisibility(R.id.trip_amout,View.GONE);
                        } else {

                            // Expense rows show MyApplication.symbol followed by the amount
                            // formatted by ColorUtil.formatMoney, and open kind 11. Both kinds
                            // pass the row object itself along with the note key.
                            rvEntry.setTextViewText(R.id.trip_amout, MyApplication.symbol + ColorUtil.formatMoney(event.getFc_amount()));

                            intent = ProvideToday.createTodayIntent(context, 11, event.getNotepk(), event, false, false);
                            rvEntry.setViewVisibility(R.id.trip_amout,View.VISIBLE);
                        }
                        MonthNames.applyColorTag(rvEntry, event.getDataSpareField2());

                        applyTheme(rvEntry, 5);

                        rvEntry.setOnClickFillInIntent(R.id.all_lin, intent);

                    }

                }
                // Still null when no flag matched.
                return rvEntry;
            }

            return null;
        }


        @Override
        public final RemoteViews getLoadingView() {
            // Returning null lets the widget host show its default loading view.
            return null;
        }

        @Override
        public final int getViewTypeCount() {
            // One type per row layout: header, event, task, note and trip.
            return 5; // 返回列表中view的类型数量
        }

        @Override
        public final long getItemId(int position) {
            // With hasStableIds false, the host does not rely on these IDs, so every row reports
            // 0.
            return 0; // 返回指定位置的item ID
        }

        @Override
        public final int getCount() {
            return items.size(); // 返回列表中的item数量
        }

        @Override
        public final boolean hasStableIds() {
            return false;
        }

        /**
         * Rebuilds items from scratch on every call. If no userID is stored or the user is not
         * found in the current circle, the list stays empty after the clear. Sections are appended
         * in a fixed order: the events block, trips, shopping lists, task lists, memos. Every
         * section but the first needs its widget preference on and its module not flagged off.
         */
        public final void loadItems() {

            this.timeZone = helper.getTimeZone();

            birthdayText = context.getResources().getString(R.string.main_birthday);
            anniversaryText = context.getResources().getString(R.string.main_anniversary);
            allDayText = context.getResources().getString(R.string.allday);
            eventsTitle = context.getResources().getString(R.string.EVENTS);
            String shoppingTitle = context.getResources().getString(R.string.SHOPPPING);
            memosTitle = context.getResources().getString(R.string.MEMOS);

            // getResources() is the service's own, the same object that context refers to.
            eventTimeLabels = getResources().getStringArray(R.array.event_time);
            items.clear();

            // An empty ID means no user is signed in, and nothing below runs.
            userId = prefs.getString("userID", "");

            if (!userId.equals("")) {
                UserSettings user = dataHelper.findUserInCurrentCircle(userId);
                if (user != null) {
                    // Hour format 1 sets MyApplication.systemhour to 2 and syshour to true; any
                    // other value sets 1 and false. These statics are written before any row is
                    // bound.
                    if (user.getHourformat() == 1) {// 24hour
                        MyApplication.systemhour = 2;

                        MyApplication.syshour = true;
                    } else {// 12 hour
                        MyApplication.systemhour = 1;

                        MyApplication.syshour = false;
                    }

                    circleId = user.getCircleID();

                    // Members of the user's circle, with the user's overrides for other users'
                    // colors applied by the store.
                    members = dataHelper.getUsersWithColors(circleId, user.getOtherusercolors(),
                            userId);

                    // Each flag turns true when the user's module list holds that label with a
                    // count of 0. A true flag suppresses its section: shopping lists, task lists,
                    // trips, memos, birthdays together with anniversaries, and recipe events. When
                    // UserSpareField6 is null, every flag stays false.
                    boolean showshopping = false;
                    boolean showTask = false;
                    boolean showTrip = false;
                    boolean showNote = false;
                    boolean showBirth = false;
                    boolean showRec = false;
                    if (user.getUserSpareField6() != null) {
                        ArrayList<CategoryInfo> categaryInfos = DataMapper.parseModules(dataHelper.context,
                                -1, user.getUserSpareField6());
                        for (CategoryInfo info : categaryInfos) {

                            if (info.label.equals("main_shopping") && info.count == 0) {
                                showshopping = true;//在删除的集合中的项不显示
                            }
                            if (info.label.equals("main_task") && info.count == 0) {
                                showTask = true;
                            }
                            if (info.label.equals("main_trip") && info.count == 0) {
                                showTrip = true;
                            }
                            if (info.label.equals("main_note") && info.count == 0) {
                                showNote = true;
                            }
                            if (info.label.equals("main_birthday") && info.count == 0) {
                                showBirth = true;
                            }
                            if (info.label.equals("main_recipe") && info.count == 0) {
                                showRec = true;
                            }
                        }
                    }
                    int sys = user.getUpComingMean();

                    synchronized (timeFormat) {
                        // Set under the same lock used when formatting, so bindEventItem always
                        // formats times in the user's zone.
                        timeFormat.setTimeZone(timeZone);
                    }

                    // Local day bounds in the user's zone, 00:00:00.000 through 23:59:59.999 of
                    // today's date, used for events, birthdays and anniversaries.
                    GregorianCalendar todayStart = new GregorianCalendar(timeZone);
                    GregorianCalendar todayEnd = new GregorianCalendar(timeZone);

                    todayStart.set(Calendar.HOUR_OF_DAY, 0);
                    todayStart.set(Calendar.MINUTE, 0);
                    todayStart.set(Calendar.MILLISECOND, 0);
                    todayStart.set(Calendar.SECOND, 0);

                    todayEnd.set(Calendar.HOUR_OF_DAY, 23);
                    todayEnd.set(Calendar.MINUTE, 59);
                    todayEnd.set(Calendar.MILLISECOND, 999);
                    todayEnd.set(Calendar.SECOND, 59);
                    ArrayList<CalendarItem> returnAllEvents = new ArrayList<>();
                    String activeMemberIds = "";
                    // For each member, the member, a builder holding the text so far and a
                    // single-space separator go to StringUtils.appendWithSeparator; the final
                    // string goes to buildLocalEvents.
                    for (int m = 0; m < members.size(); m++) {
                        StringBuilder builder = Snippets.builderOf(activeMemberIds);
                        activeMemberIds = StringUtils.appendWithSeparator(members.get(m), builder, " ");
                    }
                    ArrayList<CalendarItem> allEvents = EventListBuilder.buildLocalEvents(
                            dataHelper,
                            circleId,
                            userId,
                            todayStart,
                            todayEnd,
                            activeMemberIds,
                            members,
                            user,
                            timeZone
                    );
                    // Null entries are dropped. Entries with a non-empty DataSpareField1 are the
                    // recipe events, and they are kept only while showRec is false.
                    ArrayList<CalendarItem> temp = new ArrayList<>();//过滤掉recipes事件
                    for (int k = 0; k < allEvents.size(); k++) {
                        if (allEvents.get(k) != null) {

                            if (allEvents.get(k).getDataSpareField1() != null && !allEvents.get(k).getDataSpareField1().equals("")) {//recipes
                                if (!showRec) {
                                    temp.add(allEvents.get(k));
                                }
                            }else {
                                temp.add(allEvents.get(k));
                            }

                        }
                    }
                    // The filtered list is copied back so the loops below read one list.
                    allEvents.clear();
                    allEvents.addAll(temp);

                    for (CalendarItem localEvent : allEvents) {
                        // An all-day event is kept when it covers the whole UTC calendar day that
                        // matches the local date. Its start must be at or before that day's
                        // midnight, and its end no earlier than one minute before the next
                        // midnight.
                        if (localEvent.getRepeatIsAllDay() == 1) {//all day event

                            GregorianCalendar utcValue2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));//今天的日期（UTC）


                            // The month comes from StringUtils2.copyFieldThenGet, called with
                            // todayStart, this calendar and the YEAR and MONTH fields. The day of
                            // month is copied directly, and the clock fields are zeroed after.
                            utcValue2.set(Calendar.MONTH, StringUtils2.copyFieldThenGet(todayStart, Calendar.YEAR, utcValue2, Calendar.YEAR, Calendar.MONTH));
                            utcValue2.set(Calendar.DAY_OF_MONTH, todayStart.get(Calendar.DAY_OF_MONTH));
                            utcValue2.set(Calendar.HOUR, 0);
                            utcValue2.set(Calendar.HOUR_OF_DAY, 0);
                            utcValue2.set(Calendar.MINUTE, 0);
                            utcValue2.set(Calendar.SECOND, 0);
                            utcValue2.set(Calendar.MILLISECOND, 0);

                            // 在当前天的日期加一天
                            GregorianCalendar temp2 = (GregorianCalendar) utcValue2.clone();
                            temp2.add(Calendar.DAY_OF_MONTH, 1);

                            // Example: local date 5 March gives 5 March 00:00 UTC and 6 March
                            // 00:00 UTC. An event stored from 5 March 00:00 to 5 March 23:59 UTC
                            // passes, since 6 March 00:00 minus 60000 ms is 23:59:00.
                            if (utcValue2.getTimeInMillis() >= localEvent.getRepeatStartTime() && temp2.getTimeInMillis() - 60000L <= localEvent.getRepeatEndTime()) {
                                returnAllEvents.add(localEvent);
                            }
                        }
                    }

                    // Timed events get no date check here. They rely on the window passed to
                    // buildLocalEvents and are appended after the all-day ones.
                    for (CalendarItem localEvent : allEvents) {//Timed
                        if (localEvent.getRepeatIsAllDay() == 0) {
                            returnAllEvents.add(localEvent);
                        }
                    }

                    // Sorting puts all-day events first, then timed ones by start time, then by
                    // title.
                    Collections.sort(returnAllEvents, eventComparator);
                    ArrayList<BirthdayRecord> todayBirthdays = new ArrayList<>();
                    // When showBirth is true, both the birthday and anniversary lists stay empty.
                    if (showBirth) {

                    } else {
                        todayBirthdays = dataHelper.getBirthdaysOnDate(
                                circleId, timeZone,
                                todayStart.getTimeInMillis());
                    }

                    ArrayList<EventRecord> todayAnniversaries = new ArrayList<>();
                    if (showBirth) {

                    } else {
                        todayAnniversaries = dataHelper.getAnniversaries(circleId,
                                todayStart.getTimeInMillis(),
                                todayEnd.getTimeInMillis(), null, false, timeZone,user);
                    }

                    // One header covers events, birthdays and anniversaries and appears when any
                    // of them is non-empty. Its rows follow in the order anniversaries, birthdays,
                    // events.
                    int todayTotal = returnAllEvents.size() + todayBirthdays.size();

                    if (todayTotal + todayAnniversaries.size() > 0) {
                        CalendarItem dayDivider = new CalendarItem();
                        dayDivider.setType(1);
                        dayDivider.setTypename(eventsTitle);
                        dayDivider.setIsprivate(false);
                        items.add(dayDivider);
                    }
                    if (todayAnniversaries.size() > 0) {
                        ArrayList<CalendarItem> events = DataMapper.scheduleToBirthdayEvents(todayAnniversaries);
                        for (int m = 0; m < events.size(); m++) {
                            items.add(events.get(m));
                        }
                    }
                    if (todayBirthdays.size() > 0) {
                        ArrayList<CalendarItem> events = DataMapper.birthdaysToEvents(todayBirthdays);
                        for (int m = 0; m < events.size(); m++) {
                            items.add(events.get(m));
                        }
                    }
                    if (returnAllEvents.size() > 0) {//先是all day event 然后再是timed event

                        for (int l = 0; l < returnAllEvents.size(); l++) {
                            items.add(returnAllEvents.get(l));
                        }
                    }

                    // At this point only the events block can have added rows.
                    if(items.size() > 0){
                        sectionCount++;
                    }

                    //trip模块
                    if (prefs.getBoolean("preferences_widget_showtrip_day", false)) {
                        if(!showTrip) {
                            // The same two calendars are switched to UTC and re-zeroed, so trip
                            // times are compared against a UTC day. The memo section later reuses
                            // these mutated calendars.
                            todayStart.setTimeZone(TimeZone.getTimeZone("UTC"));
                            todayEnd.setTimeZone(TimeZone.getTimeZone("UTC"));
                            todayStart.set(Calendar.HOUR_OF_DAY, 0);
                            todayStart.set(Calendar.MINUTE, 0);
                            todayStart.set(Calendar.MILLISECOND, 0);
                            todayStart.set(Calendar.SECOND, 0);
                            todayEnd.set(Calendar.HOUR_OF_DAY, 23);
                            todayEnd.set(Calendar.MINUTE, 59);
                            todayEnd.set(Calendar.MILLISECOND, 999);
                            todayEnd.set(Calendar.SECOND, 59);

                            ArrayList<TripRecord> alltrips = dataHelper.getTrips(circleId, 0, 1, userId, "");
                            for (TripRecord trip : alltrips) {
                                // The start and end strings are replaced with the results of
                                // ColorUtil.parseSecondsToMillis before filterByRange compares
                                // them with the bounds.
                                trip.setFc_startTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
                                trip.setFc_endTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));
                            }
                            alltrips = FamilyDataStore.filterByRange(alltrips, todayStart, todayEnd);

                            if (alltrips.size() > 0) {

                                // One count for the whole trip section, however many trips match.
                                sectionCount++;
                                for (TripRecord trip : alltrips) {
                                    // For each trip, loadTripsSorted is queried with the trip's ID
                                    // and 3. Each entry's start string is converted the same way,
                                    // and Long.parseLong throws if the result is not numeric.
                                    ArrayList<TripRecord> zidingyifeiyong = dataHelper.loadTripsSorted(circleId, trip.getFc_dataId(),
                                            userId, 3);

                                    ArrayList<TripRecord> events = new ArrayList<>();
                                    BigDecimal big = new BigDecimal("0");
                                    for (TripRecord her : zidingyifeiyong) {
                                        her.setFc_startTime("" + ColorUtil.parseSecondsToMillis(her.getFc_startTime()));
                                        big = big.add(new BigDecimal(her.getFc_amount()).setScale(2, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);
                                        long startTime = Long.parseLong(her.getFc_startTime());
                                        // The range is inclusive, so an expense starting exactly
                                        // at 00:00:00.000 or 23:59:59.999 UTC is kept.
                                        if (todayEnd.getTimeInMillis() >= startTime && todayStart.getTimeInMillis() <= startTime) {
                                            events.add(her);
                                        }
                                    }

                                    // Every matching trip gets its own header with istrip set. The
                                    // header is private unless fc_dataVisible is 1.
                                    CalendarItem dayDivider = new CalendarItem();
                                    dayDivider.setType(1);
                                    dayDivider.setIstrip(true);

                                    dayDivider.setTypename(trip.getFc_title());

                                    if (trip.getFc_dataVisible() == 1) {
                                        dayDivider.setIsprivate(false);
                                    } else {
                                        dayDivider.setIsprivate(true);
                                    }

                                    items.add(dayDivider);

                                    // A trip with no expense today gets one placeholder row:
                                    // dataId "jot_trip", the trip's ID as parent and the jot_trip
                                    // text. getViewAt turns it into a tap target.
                                    if (events.size() == 0) {
                                        ArrayList<CalendarItem> jotevents = new ArrayList<>();
                                        CalendarItem event = new CalendarItem();
                                        event.setIstrip(true);
                                        event.setFc_dataId("jot_trip");
                                        event.setFc_parentId(trip.getFc_dataId());
                                        event.setFc_title(context.getResources().getString(R.string.jot_trip));
                                        jotevents.add(event);
                                        items.addAll(jotevents);
                                    } else {
                                        ArrayList<CalendarItem> events1 = DataMapper.otherListToEvents(events);
                                        items.addAll(events1);
                                    }

                                }
                            }
                        }
                    }

                    // showTask2 records whether the shopping or task-list sections added rows, so
                    // the two add one section count between them.
                    boolean showTask2 = false;
                    boolean todayend = false;
                    // Passed to getActiveTasks when the user's show-completed setting is 1.
                    if (user.getShowcompleted() == 1) {
                        todayend = true;
                    }

                    if (prefs.getBoolean("preferences_widget_showshopping_day", false)) {//shopping

                        if(!showshopping) {
                            ArrayList<TaskDao> tasks = dataHelper.getActiveTasks(circleId,
                                    userId, todayend);
                            TreeMap<String, ArrayList<TaskDao>> sortedTaskParents =
                                    new TreeMap<String, ArrayList<TaskDao>>();
                            ArrayList<TaskDao> sortedTaskArray = new ArrayList<TaskDao>();

                            // Lists with status 10 become shopping lists, and lists with other
                            // statuses are ignored here. Tasks that are neither lists nor projects
                            // are grouped under their parent key, so a list's direct tasks and a
                            // task's subtasks sit in the same map. Tasks with a null parent key
                            // are dropped.
                            for (int t = 0; t < tasks.size(); t++) {
                                TaskDao task = tasks.get(t);

                                if (task.isTpIsList()) {

                                    if (task.getTpStatus() == 10) {

                                        task.setFromshopping(true);
                                        sortedTaskArray.add(task);
                                    }

                                } else if (!task.isTpIsProject()) {

                                    // associate parentID with whichList
                                    String parentID = task.getTpLocalFK();
                                    if (parentID != null) {
                                        ArrayList<TaskDao> sortedTasks = null;
                                        // Get-or-create: the bucket is put back after the add in
                                        // both cases.
                                        if (sortedTaskParents
                                                .containsKey(parentID)) {
                                            sortedTasks = sortedTaskParents
                                                    .get(parentID);
                                        } else {
                                            sortedTasks = new ArrayList<TaskDao>();
                                        }
                                        sortedTasks.add(task);
                                        sortedTaskParents.put(parentID, sortedTasks);
                                    }

                                }

                            }
                            Collections.sort(sortedTaskArray, taskComparator);
                            for (int t = 0; t < sortedTaskArray.size(); t++) {
                                TaskDao sTask = sortedTaskArray.get(t);

                                // A list needs Isshowlist 1 and at least one grouped task. Without
                                // both, neither its header nor any rows are added.
                                if (sTask.getIsshowlist() == 1) {

                                    CalendarItem dayDivider = new CalendarItem();
                                    dayDivider.setType(1);
                                    dayDivider.setTypename(sTask.getTpTitle());
                                    // A DataSpareField2 of "1" marks the list private, which shows
                                    // the privacy icon on its header.
                                    if (sTask.getDataSpareField2() != null
                                            && sTask.getDataSpareField2().equals("1")) {
                                        dayDivider.setIsprivate(true);
                                    }
                                    boolean ishopping = sTask.isFromshopping();
                                    ArrayList<TaskDao> sortedTasks = sortedTaskParents
                                            .get(sTask.getTpLocalPK());
                                    if (sortedTasks != null && sortedTasks.size() > 0) {
                                        showTask2 = true;
                                        // The list's tasks are ordered by helper.taskComparator.
                                        // Each is marked as a parent row and followed by its own
                                        // sorted subtasks. Nesting stops at two levels, since the
                                        // subtasks' children are not looked up.
                                        TaskDefaultComparator sorter = helper
                                                .taskComparator;
                                        items.add(dayDivider);

                                        Collections.sort(sortedTasks, sorter);

                                        for (int j = 0; j < sortedTasks.size(); j++) {//按顺序排在一起
                                            TaskDao eTaks = sortedTasks.get(j);
                                            eTaks.setIsparenttask(true);
                                            items.add(DataMapper.taskToEvent(eTaks, ishopping));
                                            ArrayList<TaskDao> child = sortedTaskParents
                                                    .get(eTaks.getTpLocalPK());

                                            if (child != null && child.size() > 0) {
                                                Collections.sort(child, sorter);

                                                ArrayList<CalendarItem> subEvents = DataMapper
                                                        .tasksToEvents(child, ishopping);
                                                items.addAll(subEvents);
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }


                    // show task lists
                    if (prefs.getBoolean("preferences_widget_showlist_day", false)) {
                        if (!showTask) {
                            // localDayStart keeps the current moment in the user's zone rather
                            // than midnight. It is the lower bound for timed tasks and the cutoff
                            // for overdue ones.
                            localDayStart = new GregorianCalendar(timeZone);
                            utcDayStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

                            utcDayStart.set(Calendar.HOUR_OF_DAY, 0);
                            utcDayStart.set(Calendar.MINUTE, 0);
                            utcDayStart.set(Calendar.MILLISECOND, 0);
                            utcDayStart.set(Calendar.SECOND, 0);
                            // This is UTC midnight of the local year, month and day-of-month.
                            // All-day task times are compared
                            // against this UTC day, and timed tasks against local bounds.
                            utcDayStart.set(localDayStart.get(Calendar.YEAR), localDayStart.get(Calendar.MONTH), localDayStart.get(Calendar.DAY_OF_MONTH));
                            dayEnd = new GregorianCalendar();
                            // Example: local date 5 March gives utcDayStart 5 March 00:00:00.000
                            // UTC and dayEnd 5 March 23:59:59.999 UTC, since 86400000 ms is one
                            // day.
                            dayEnd.setTimeInMillis(utcDayStart.getTimeInMillis() + 86400000L - 1);

                            boolean isshowcomp = false;
                            if (user.getShowcompleted() == 1) {
                                isshowcomp = true;
                            }
                            ArrayList<TaskDao> tasks = dataHelper.getActiveTasks(circleId,
                                    userId, isshowcomp);

                            TreeMap<String, ArrayList<TaskDao>> sortedTaskParents =
                                    new TreeMap<String, ArrayList<TaskDao>>();
                            ArrayList<TaskDao> sortedTaskArray = new ArrayList<TaskDao>();
                            final ArrayList<TaskDao> todayTasks = new ArrayList<>();
                            // Built in the device's default zone, unlike the bounds above, and
                            // used as the upper bound for timed tasks and timed subtasks.
                            Calendar todayEndCal = new GregorianCalendar();
                            todayEndCal.set(Calendar.HOUR_OF_DAY, 23);
                            todayEndCal.set(Calendar.MINUTE, 59);
                            todayEndCal.set(Calendar.MILLISECOND, 999);
                            todayEndCal.set(Calendar.SECOND, 59);

                            // Grouped from every active task before date filtering. The parent
                            // check below and the subtasks shown later therefore include subtasks
                            // of any date.
                            TreeMap<String, ArrayList<TaskDao>> todaySortedTaskParents = new TreeMap<String, ArrayList<TaskDao>>();
                            for (int t = 0; t < tasks.size(); t++) {
                                TaskDao task = tasks.get(t);

                                if (!task.isTpIsList() && !task.isTpIsProject()) {
                                    // associate parentID with whichList
                                    String parentID = task.getTpLocalFK();
                                    if (parentID != null) {
                                        ArrayList<TaskDao> sortedTasks = null;
                                        if (todaySortedTaskParents
                                                .containsKey(parentID)) {
                                            sortedTasks = todaySortedTaskParents
                                                    .get(parentID);
                                        } else {
                                            sortedTasks = new ArrayList<TaskDao>();
                                        }
                                        sortedTasks.add(task);
                                        todaySortedTaskParents.put(parentID, sortedTasks);
                                    }

                                }

                            }


                            // Filter pass: status-10 rows and every list are kept. A task with no
                            // date (WhenTime 0 or less) is always kept. Dated tasks go through the
                            // checks below.
                            for (int t = 0; t < tasks.size(); t++) {
                                TaskDao task = tasks.get(t);
                                if (task.getTpStatus() == 10) {
                                    todayTasks.add(task);
                                    continue;
                                }

                                if (task.isTpIsList()) {
                                    todayTasks.add(task);
                                } else {
                                    // get all normal tasks for today = overdue + today
                                    if (task.getWhenTime() > 0) {
                                        boolean wasadd = false;
                                        // Status 1 tasks are kept only when they fall inside the
                                        // ranges below and are never marked due. Other statuses
                                        // also keep earlier dates and set isDue, which turns the
                                        // checkbox red and the date label to the due color.
                                        if (task.getTpStatus() == 1) {
                                            if (task.getWhenAllday() == 1) {
                                                // All-day dates are compared with the UTC day from
                                                // utcDayStart to dayEnd, and timed dates with
                                                // localDayStart through todayEndCal.
                                                if (task.getWhenTime() >= utcDayStart
                                                        .getTimeInMillis()
                                                        && task.getWhenTime() <= dayEnd.getTimeInMillis()) {

                                                    todayTasks.add(task);
                                                    wasadd = true;
                                                }

                                            } else {
                                                if (task.getWhenTime() >= localDayStart
                                                        .getTimeInMillis()
                                                        && task.getWhenTime() <= todayEndCal.getTimeInMillis()) {

                                                    todayTasks.add(task);
                                                    wasadd = true;
                                                }
                                            }
                                        } else {
                                            if (task.getWhenAllday() == 1) {
                                                if (task.getWhenTime() < utcDayStart
                                                        .getTimeInMillis()) {
                                                    task.setDue(true);
                                                    todayTasks.add(task);
                                                    wasadd = true;
                                                } else if (task.getWhenTime() >= utcDayStart
                                                        .getTimeInMillis()
                                                        && task.getWhenTime() <= dayEnd.getTimeInMillis()) {

                                                    todayTasks.add(task);
                                                    wasadd = true;
                                                }

                                            } else {
                                                // Example: for a refresh at 10:00, a timed task at
                                                // 07:00 is before localDayStart, so it is marked due
                                                // and kept. One at 15:00 that day falls in the
                                                // second range.
                                                if (task.getWhenTime() < localDayStart
                                                        .getTimeInMillis()) {
                                                    task.setDue(true);
                                                    todayTasks.add(task);
                                                    wasadd = true;
                                                } else if (task.getWhenTime() >= localDayStart
                                                        .getTimeInMillis()
                                                        && task.getWhenTime() <= todayEndCal.getTimeInMillis()) {

                                                    todayTasks.add(task);
                                                    wasadd = true;
                                                }
                                            }
                                        }
                                        // If the parent task is not for today, but any subtasks are, the parent task gets added anyway
                                        long startTime = localDayStart.getTimeInMillis();
                                        Calendar utcStart = utcDayStart;
                                        Calendar endTime = dayEnd;
                                        // Any exception from the subtask check is caught and
                                        // ignored, leaving the task's inclusion as decided above.
                                        try {
                                            ArrayList<TaskDao> child = null;
                                            child = todaySortedTaskParents.get(task.getTpLocalPK());

                                            if (child != null && child.size() > 0) {

                                                boolean found = false;
                                                for (TaskDao tTasks : child) {

                                                    // A subtask counts when it has a date no later than
                                                    // today's end: dayEnd for all-day, todayEndCal for
                                                    // timed. Overdue subtasks therefore also pull their
                                                    // parent in.
                                                    if (tTasks.getWhenTime() <= 0) continue;
                                                    if (tTasks.getWhenAllday() == 1) {
                                                        if (tTasks.getWhenTime() > endTime.getTimeInMillis()) {
                                                            continue;
                                                        }
                                                    } else {
                                                        if (tTasks.getWhenTime() > todayEndCal.getTimeInMillis()) {
                                                            continue;
                                                        }
                                                    }

                                                    found = true;
                                                    break;
                                                }
                                                // wasadd keeps a parent that was already added from
                                                // appearing twice.
                                                if (found && !wasadd) {
                                                    todayTasks.add(task);
                                                }

                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        todayTasks.add(task);
                                    }

                                }

                            }

                            // rebuild models now with only the today task set
                            tasks.clear();
                            tasks.addAll(todayTasks);

                            for (int t = 0; t < tasks.size(); t++) {
                                TaskDao task = tasks.get(t);

                                // Lists whose status is not 10 become task lists with fromshopping
                                // false, so status-10 lists stay in the shopping section. The
                                // other tasks from the filtered set are grouped by parent key.
                                if (task.isTpIsList()) {
                                    if (task.getTpStatus() != 10) {
                                        task.setFromshopping(false);
                                        sortedTaskArray.add(task);
                                    }

                                } else if (!task.isTpIsProject()) {

                                    // associate parentID with whichList
                                    String parentID = task.getTpLocalFK();
                                    if (parentID != null) {
                                        ArrayList<TaskDao> sortedTasks = null;
                                        if (sortedTaskParents
                                                .containsKey(parentID)) {
                                            sortedTasks = sortedTaskParents
                                                    .get(parentID);
                                        } else {
                                            sortedTasks = new ArrayList<TaskDao>();
                                        }
                                        sortedTasks.add(task);
                                        sortedTaskParents.put(parentID, sortedTasks);
                                    }

                                }

                            }
                            Collections.sort(sortedTaskArray, taskComparator);
                            for (int t = 0; t < sortedTaskArray.size(); t++) {
                                TaskDao sTask = sortedTaskArray.get(t);

                                // Headers follow the same rules as in the shopping section:
                                // Isshowlist 1, at least one task kept for today, and privacy from
                                // DataSpareField2.
                                if (sTask.getIsshowlist() == 1) {
                                    CalendarItem dayDivider = new CalendarItem();
                                    dayDivider.setType(1);
                                    dayDivider.setTypename(sTask.getTpTitle());

                                    if (sTask.getDataSpareField2() != null
                                            && sTask.getDataSpareField2().equals("1")) {
                                        dayDivider.setIsprivate(true);
                                    }
                                    boolean ishopping = sTask.isFromshopping();
                                    ArrayList<TaskDao> sortedTasks = sortedTaskParents
                                            .get(sTask.getTpLocalPK());
                                    if (sortedTasks != null && sortedTasks.size() > 0) {
                                        showTask2 = true;
                                        items.add(dayDivider);

                                        // computeSortTimes runs with the user's zone before each
                                        // sort by helper.taskSortComparator, both for the list's
                                        // tasks and for each subtask group.
                                        DataMapper.computeSortTimes(sortedTasks, timeZone);
                                        TaskSortComparator sorter = helper
                                                .taskSortComparator;
                                        Collections.sort(sortedTasks, sorter);

                                        for (int j = 0; j < sortedTasks.size(); j++) {
                                            TaskDao eTaks = sortedTasks.get(j);
                                            eTaks.setIsparenttask(true);
                                            items.add(DataMapper.taskToEvent(eTaks, ishopping));

                                            // Subtasks come from the unfiltered grouping, so a
                                            // task shown today lists all its subtasks regardless
                                            // of their dates.
                                            ArrayList<TaskDao> child = todaySortedTaskParents
                                                    .get(eTaks.getTpLocalPK());
                                            if (child != null && child.size() > 0) {
                                                DataMapper.computeSortTimes(child, timeZone);
                                                Collections.sort(child, sorter);

                                                ArrayList<CalendarItem> subEvents = DataMapper
                                                        .tasksToEvents(child, ishopping);
                                                items.addAll(subEvents);
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }

                    if(showTask2){
                        sectionCount++;
                    }

                    //memos模块
                    if (prefs.getBoolean("preferences_widget_shownote_day", false)) {
                        if(!showNote) {

                            // The bounds are switched to UTC and re-zeroed again, so this section
                            // works whether or not the trip section ran before it.
                            todayStart.setTimeZone(TimeZone.getTimeZone("UTC"));
                            todayEnd.setTimeZone(TimeZone.getTimeZone("UTC"));

                                    todayStart.set(Calendar.HOUR_OF_DAY, 0);
                                    todayStart.set(Calendar.MINUTE, 0);
                                    todayStart.set(Calendar.MILLISECOND, 0);
                                    todayStart.set(Calendar.SECOND, 0);
                                    todayEnd.set(Calendar.HOUR_OF_DAY, 23);
                                    todayEnd.set(Calendar.MINUTE, 59);
                                    todayEnd.set(Calendar.MILLISECOND, 999);
                                    todayEnd.set(Calendar.SECOND, 59);

                                    ArrayList<NoteRecord> todayNotes = dataHelper.getNotesInRange(circleId, userId, todayStart, todayEnd, "");

                                    // The memo header and its section count are added only when
                                    // the query returned notes.
                                    if (todayNotes.size() > 0) {
                                        sectionCount++;

                                        CalendarItem dayDivider = new CalendarItem();
                                        dayDivider.setType(1);
                                        dayDivider.setTypename(memosTitle);
                                        dayDivider.setIsprivate(false);
                                        items.add(dayDivider);

                                        ArrayList<CalendarItem> notes = DataMapper.notesToEvents(todayNotes);
                                        items.addAll(notes);
                                    }
                                }
                    }
                }

            }
        }


        /**
         * Fills the shared event layout in two ways. Birthday and anniversary rows get a tag
         * image, a fixed label and a click kind keyed by birthday ID. Regular events get a color
         * dot or recipe tag, a time label and click kind 1.
         */
        public final void bindEventItem(CalendarItem event, RemoteViews rvEntry) {
            boolean isrecipe = false;
            if (event.isIsbirthday()) {
                rvEntry.setViewVisibility(R.id.privacy_iv, View.GONE);
                // Anniversary rows show the anniversary label with the name and the anniversary
                // tag, and open kind 6.
                if (event.isIsanniverary()) {

                    rvEntry.setTextViewText(R.id.event_time, anniversaryText);
                    rvEntry.setTextViewText(R.id.event_title, event.getBirthdayname());
                    applyTheme(rvEntry, 1);
                    rvEntry.setOnClickFillInIntent(R.id.all_lin, ProvideToday.createTodayIntent(
                            context, 6, event.getBirthdayID(), null, false, false));

                    rvEntry.setViewVisibility(R.id.widgetbirthiv, View.VISIBLE);
                    rvEntry.setViewVisibility(R.id.widgeteventcolor, View.GONE);
                    rvEntry.setInt(R.id.widgetbirthiv, "setImageResource", R.drawable.anniversary_birthday_tag);
                } else {

                    // Birthday title is R.string.suffix_birthday with "XXX" replaced by the name.
                    // A null name skips the template and sets the null name as the text.
                    if (event.getBirthdayname() != null) {
                        rvEntry.setTextViewText(R.id.event_title,
                                context.getResources().getString(R.string.suffix_birthday)
                                        .replace("XXX", event.getBirthdayname()));
                    } else {
                        rvEntry.setTextViewText(R.id.event_title, event.getBirthdayname());
                    }
                    rvEntry.setTextViewText(R.id.event_time, birthdayText);
                    applyTheme(rvEntry, 1);
                    rvEntry.setOnClickFillInIntent(R.id.all_lin, ProvideToday.createTodayIntent(
                            context, 5, event.getBirthdayID(), null, false, false));

                    rvEntry.setViewVisibility(R.id.widgetbirthiv, View.VISIBLE);
                    rvEntry.setViewVisibility(R.id.widgeteventcolor, View.GONE);
                    rvEntry.setInt(R.id.widgetbirthiv, "setImageResource", R.drawable.birthday_tag);
                }

            } else {
                // Local events hide the privacy icon. Others get MonthNames.applyColorTag with
                // their DataSpareField2.
                if (event.getIslocal() == 1) {
                    rvEntry.setViewVisibility(R.id.privacy_iv, View.GONE);
                } else {
                    MonthNames.applyColorTag(rvEntry, event.getDataSpareField2());
                }
                // Same recipe test as the filter in loadItems: any non-empty DataSpareField1.
                if (event.getDataSpareField1() != null && !event.getDataSpareField1().equals("")) {//recipes
                    isrecipe = true;
                    rvEntry.setViewVisibility(R.id.widgetbirthiv, View.VISIBLE);
                    rvEntry.setViewVisibility(R.id.widgeteventcolor, View.GONE);
                    rvEntry.setInt(R.id.widgetbirthiv, "setImageResource", R.drawable.recipe_tag);
                } else {
                    rvEntry.setViewVisibility(R.id.widgetbirthiv, View.GONE);
                    rvEntry.setViewVisibility(R.id.widgeteventcolor, View.VISIBLE);
                }

                if (event.getRepeatIsAllDay() == 1) {
                    rvEntry.setTextViewText(R.id.event_time, allDayText);
                    if (isrecipe) {
                        // For recipes, DataSpareField3 is parsed as an index into eventTimeLabels.
                        // A non-numeric value or an index out of range throws, is caught, and
                        // leaves allDayText in place.
                        try {
                            if (event.getDataSpareField3() != null && !event.getDataSpareField3().equals("")) {
                                rvEntry.setTextViewText(R.id.event_time, eventTimeLabels[Integer.parseInt(event.getDataSpareField3())]);
                            }
                        } catch (Exception e) {

                        }
                    }


                } else {

                    long startLong = event.getRepeatStartTime();

                    String time;
                    synchronized (timeFormat) {
                        // Example: a start at 14:30 in the user's zone formats as "14:30", which
                        // then goes to DateTimeUtils.to12HourTime.
                        time = timeFormat.format(new Date(startLong));
                    }

                    time = DateTimeUtils.to12HourTime(time);
                    rvEntry.setTextViewText(R.id.event_time, time);
                }

                // Whichcolor is applied as a color filter over the oval image, tinting the dot per
                // event.
                int tempint = event.getWhichcolor();

                rvEntry.setInt(R.id.widgeteventcolor, "setImageResource",
                        R.drawable.widget_event_oval);
                rvEntry.setInt(R.id.widgeteventcolor, "setColorFilter", tempint);
                rvEntry.setTextViewText(R.id.event_title, event.getTitle());
                applyTheme(rvEntry, 1);
                // Kind 1 passes the event object itself instead of a key.
                rvEntry.setOnClickFillInIntent(R.id.all_lin, ProvideToday.createTodayIntent(
                        context, 1, null, event, false, false));
            }
        }


        /**
         * Reads the theme and font preferences on every call; type selects the view set: 1 event,
         * 2 task, 3 note, 4 header, 5 trip. Theme values "0" to "3" pick the light, dark and two
         * translucent backgrounds with matching text, line and privacy images. Any other theme
         * value, including the default "", leaves the layout's own look. Font "0" and "1" give the
         * small and middle sizes, and anything else gives the largest, all multiplied by
         * MyApplication.scale in dip.
         */
        public final void applyTheme(RemoteViews remoteViews, int type) {
            String picture = prefs.getString("preferences_widget_theme_day", "");
            String font = prefs.getString("preferences_widget_font_day", "");
            switch (type) {
                case 1://event

                    switch (picture) {
                        case "0":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                            // Passes RGB 80,80,80 with event_time and 41,44,47 with event_title;
                            // the dark themes use 187,187,187 and white.
                            ActivityUtils.setTwoTextColors(80, 80, 80, remoteViews, R.id.event_time, 41, 44, 47, R.id.event_title);
                            remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linelight);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "1":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                            ActivityUtils.setTwoTextColors(187, 187, 187, remoteViews, R.id.event_time, 255, 255, 255, R.id.event_title);
                            remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linedark);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                        case "2":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                            ActivityUtils.setTwoTextColors(80, 80, 80, remoteViews, R.id.event_time, 41, 44, 47, R.id.event_title);
                            remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linealphalight);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "3":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                            ActivityUtils.setTwoTextColors(187, 187, 187, remoteViews, R.id.event_time, 255, 255, 255, R.id.event_title);
                            remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linealphadark);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                    }
                    int fontdp1, fontdp2;
                    // Example: font "1" with scale 1.0 gives a 13dp time and a 16dp title. The
                    // default "" falls through to 15dp and 18dp.
                    if (font.equals("0")) {
                        fontdp1 = 11;
                        fontdp2 = 14;
                    } else if (font.equals("1")) {
                        fontdp1 = 13;
                        fontdp2 = 16;
                    } else {
                        fontdp1 = 15;
                        fontdp2 = 18;
                    }
                    remoteViews.setTextViewTextSize(R.id.event_time, TypedValue.COMPLEX_UNIT_DIP, fontdp1 * MyApplication.scale);
                    remoteViews.setTextViewTextSize(R.id.event_title, TypedValue.COMPLEX_UNIT_DIP, fontdp2 * MyApplication.scale);
                    break;
                case 2://task

                    switch (picture) {
                        case "0":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                            // Passes RGB 41,44,47 for shopping_title, plus task_line with the
                            // setBackgroundResource method and the linelight color.
                            Snippets.setTextColorAndInt(41, 44, 47, remoteViews, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linelight);
                            break;
                        case "1":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                            Snippets.setTextColorAndInt(255, 255, 255, remoteViews, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linedark);
                            break;
                        case "2":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                            Snippets.setTextColorAndInt(41, 44, 47, remoteViews, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linealphalight);
                            break;
                        case "3":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                            Snippets.setTextColorAndInt(255, 255, 255, remoteViews, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linealphadark);
                            break;
                    }
                    int fontdptes;
                    // Task titles use 14, 16 or 18 dp before scaling.
                    if (font.equals("0")) {
                        fontdptes = 14;
                    } else if (font.equals("1")) {
                        fontdptes = 16;
                    } else {
                        fontdptes = 18;
                    }
                    remoteViews.setTextViewTextSize(R.id.shopping_title, TypedValue.COMPLEX_UNIT_DIP, fontdptes * MyApplication.scale);
                    break;
                case 3://notes

                    switch (picture) {
                        case "0":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                            // Note rows take the same color pairs as task rows, applied to
                            // note_content and note_line, plus the privacy image.
                            Snippets.setTextColorAndInt(41, 44, 47, remoteViews, R.id.note_content, R.id.note_line, "setBackgroundResource", R.color.linelight);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "1":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                            Snippets.setTextColorAndInt(255, 255, 255, remoteViews, R.id.note_content, R.id.note_line, "setBackgroundResource", R.color.linedark);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                        case "2":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                            Snippets.setTextColorAndInt(41, 44, 47, remoteViews, R.id.note_content, R.id.note_line, "setBackgroundResource", R.color.linealphalight);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "3":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                            Snippets.setTextColorAndInt(255, 255, 255, remoteViews, R.id.note_content, R.id.note_line, "setBackgroundResource", R.color.linealphadark);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                    }
                    int fontdpmemos;
                    if (font.equals("0")) {
                        fontdpmemos = 14;
                    } else if (font.equals("1")) {
                        fontdpmemos = 16;
                    } else {
                        fontdpmemos = 18;
                    }
                    remoteViews.setTextViewTextSize(R.id.note_content, TypedValue.COMPLEX_UNIT_DIP, fontdpmemos * MyApplication.scale);
                    break;
                case 4://title type


                    // Header rows set only the background and privacy image here; type_tv keeps
                    // its layout text color.
                    switch (picture) {
                        case "0":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "1":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                        case "2":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "3":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                    }
                    int fontdptitletype;
                    // Header text is one step below the note and task sizes: 13, 15 or 17 dp.
                    if (font.equals("0")) {
                        fontdptitletype = 13;
                    } else if (font.equals("1")) {
                        fontdptitletype = 15;
                    } else {
                        fontdptitletype = 17;
                    }
                    remoteViews.setTextViewTextSize(R.id.type_tv, TypedValue.COMPLEX_UNIT_DIP, fontdptitletype * MyApplication.scale);
                    break;
                case 5://trip

                    switch (picture) {
                        case "0":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                            // The trip amount is red (255,0,0) in all four themes, while the title
                            // color follows the theme.
                            ActivityUtils.setTwoTextColors(41, 44, 47, remoteViews, R.id.note_content, 255, 0, 0, R.id.trip_amout);
                            remoteViews.setInt(R.id.note_line, "setBackgroundResource", R.color.linelight);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "1":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                            ActivityUtils.setTwoTextColors(255, 255, 255, remoteViews, R.id.note_content, 255, 0, 0, R.id.trip_amout);
                            remoteViews.setInt(R.id.note_line, "setBackgroundResource", R.color.linedark);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                        case "2":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                            ActivityUtils.setTwoTextColors(41, 44, 47, remoteViews, R.id.note_content, 255, 0, 0, R.id.trip_amout);
                            remoteViews.setInt(R.id.note_line, "setBackgroundResource", R.color.linealphalight);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_center_privacy);
                            break;
                        case "3":
                            remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                            ActivityUtils.setTwoTextColors(255, 255, 255, remoteViews, R.id.note_content, 255, 0, 0, R.id.trip_amout);
                            remoteViews.setInt(R.id.note_line, "setBackgroundResource", R.color.linealphadark);
                            remoteViews.setImageViewResource(R.id.privacy_iv, R.drawable.widget_vday_privacy);
                            break;
                    }
                    int fontdpmemos4;
                    if (font.equals("0")) {
                        fontdpmemos4 = 14;
                    } else if (font.equals("1")) {
                        fontdpmemos4 = 16;
                    } else {
                        fontdpmemos4 = 18;
                    }
                    remoteViews.setTextViewTextSize(R.id.note_content, TypedValue.COMPLEX_UNIT_DIP, fontdpmemos4 * MyApplication.scale);
                    // Title and amount share one size: 14, 16 or 18 dp before scaling.
                    remoteViews.setTextViewTextSize(R.id.trip_amout, TypedValue.COMPLEX_UNIT_DIP, fontdpmemos4 * MyApplication.scale);
                    break;
            }
        }


    }


}
