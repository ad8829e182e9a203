/*
 * Shows the circle's calendar items as a scrolling agenda grouped by day, keyed by "yyyy-MM-dd"
 * strings held in dayKeys and dayEvents and handed to AgendaAdapter. onCreateView resolves the
 * user, members and member selection, builds a 60-day window from MyApplication.gc and runs
 * LoadEvents; handler message 0 then installs a fresh adapter. onLoadPreviousRange and
 * onLoadNextRange add older or later days, and refresh reloads the whole startDate..endDate
 * window. Every loader follows the same order: resetFilters, fetch from FamilyDataStore, drop
 * hidden kinds and unselected members, add local items, colour them, add birthdays and
 * anniversaries, then bucket by day through groupEventMap and addEventToDays. Scrolling posts
 * message 2 so the title month follows the first visible day, and onEventAction opens a popup for
 * new, copy, paste, edit and delete.
 */
package app.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import adapter.AgendaAdapter;
import app.melleria.dialog.CategorySyncHolder;
import app.melleria.dialog.ItemLongClickDialog;
import app.ui.CalendarFieldUtils;
import app.ui.StringUtils;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.LoadMoreListView;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.content.ContextCompat;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import listeners.PageListener;
import listeners.RefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import android.content.Context;

/**
 * The fragment is its own listener for the list's load and scroll callbacks, the add button and
 * the adapter's event actions; the mHandler code passes this instance twice to the AgendaAdapter
 * constructor.
 */
public final class LargeAgendaFragment extends Fragment implements RefreshListener, AbsListView.OnScrollListener, PageListener, View.OnClickListener, MonthEventRenderer.EventViewListener {
    /**
     * The loaders call stopRefresh and stopLoadMore on this list when they finish, and the
     * handlers move its selection.
     */
    public LoadMoreListView adagenLV;
    /**
     * Made visible by updateEmptyView whenever dayKeys is empty and hidden otherwise.
     */
    public TextView noTV;
    /**
     * Display names for the members: "All" first when there are two or more, then each user name,
     * or the email when the name is null.
     */
    public final ArrayList<String> userNameList;
    public String userID;
    public ArrayList<UserSettings> members = new ArrayList();
    /**
     * Space-separated member entries currently shown. Items are kept when their whoMembers text
     * contains one of its tokens; when it equals allMemberIDs, every item is kept, even one that
     * no token matches.
     */
    public String selectedViews;
    /**
     * Every member appended through StringUtils.appendUserName with a space. The loaders compare
     * selectedViews against it to tell whether all members are selected.
     */
    public String allMemberIDs;
    /**
     * Saved selection from the "calendarshowemail" preference. It becomes the starting
     * selectedViews only when it is non-empty and at least one of its tokens still occurs in
     * allMemberIDs.
     */
    public String calendarshowemail;
    /**
     * Items per day key. The TreeMap keeps its keys sorted, and yyyy-MM-dd strings sort in date
     * order. Some loaders replace this object instead of refilling it, so the adapter receives the
     * current one through applyTheme or through a new adapter.
     */
    public TreeMap<String, ArrayList<CalendarItem>> dayEvents = new TreeMap();
    /**
     * Days per load step. The initial window ends this many days after its start day, and the
     * load-more spans are this value times loadnum or reloadnum.
     */
    public final int range = 60;
    public AgendaAdapter ada;
    /**
     * Day keys in display order. The handlers map list positions to days through indexOf and get
     * on this list.
     */
    public ArrayList<String> dayKeys = new ArrayList();
    public ItemLongClickDialog listHelper;
    public String circleid;
    /**
     * Multiplier for the onLoadNextRange span. It grows by one after each fetch that yields
     * nothing, so successive empty fetches from the same start cover 60, 120, then 180 days.
     */
    public int loadnum = 1;
    /**
     * Multiplier for the onLoadPreviousRange span. Like loadnum, it is raised after an empty
     * fetch, so the next pull reaches further back.
     */
    public int reloadnum = 1;
    public PopupWindow popupWindow;
    /**
     * Shared day-key formatter. Its time zone is switched between UTC and timezone from item to
     * item, so every format call has to follow a setTimeZone that matches the calendar being
     * formatted.
     */
    public final SimpleDateFormat df;
    public FamilyDataStore dataSource;
    public FragmentActivity activity;
    public SharedPreferences pref;
    public UserSettings userSetting;
    /**
     * Start of the loaded window, at 00:00:00.000 in timezone. onLoadPreviousRange moves it back,
     * LoadEvents can widen it by months, and refresh reloads from it.
     */
    public GregorianCalendar startDate;
    /**
     * End of the loaded window, at 23:59:59.999. onLoadNextRange sets it to the end of its fetch
     * span even when only some of the fetched days are kept.
     */
    public GregorianCalendar endDate;
    public String[] monthStringsshort;
    public TextView mianTv;
    public TextView minititle;
    public AppPreferences calendarSettings;
    /**
     * Snapshot of MyApplication.copyevent taken each time onEventAction opens. The paste handler
     * edits this same object.
     */
    public CalendarItem copyevent;
    public TextView titleTV;
    public FloatingActionButton addIV;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Raw UTC offset plus the DST saving of timezone, in milliseconds. The DST part is added
     * whether or not DST applies on a given day, so a zone at +1 h with a 1 h saving gives
     * 7,200,000.
     */
    public int offsetTimes;
    public TimeZone timezone;

    /**
     * Both handlers are bound to the looper of the thread that constructs the fragment. The
     * loaders post to them, so adapter and list updates run on that thread.
     */
    public LargeAgendaFragment() {
        // The selection stays empty until onCreateView builds it from the member list.
        this.selectedViews = "";
        // The pattern fixes character positions in every key: substring(0,4) is the year, (5,7)
        // the month and (8,10) the day, as parsed throughout the class.
        this.df = new SimpleDateFormat("yyyy-MM-dd");
        this.userNameList = new ArrayList();
        // All hide flags start false, and resetFilters recomputes them before each load.
        this.hidetrip = false;
        this.hidebirthdy = false;
        this.hideanniversary = false;
        this.hiderecipe = false;
        this.mHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // Sent after LoadEvents finishes. A new adapter is built because the loaders
                // replace the dayEvents and dayKeys objects rather than filling the old ones.
                if (msg.what == 0) {
                    // The adapter receives the current dayEvents, dayKeys, members, circle,
                    // listHelper, userSetting and timezone, with false as its last argument.
                    // setDivider(null) removes row dividers before the adapter is attached.
                    ada = new AgendaAdapter(LargeAgendaFragment.this.activity, dayEvents, dayKeys, members, LargeAgendaFragment.this.circleid, listHelper, LargeAgendaFragment.this.userSetting, timezone,LargeAgendaFragment.this,LargeAgendaFragment.this,false);
                    LargeAgendaFragment.this.adagenLV.setDivider(null);
                    LargeAgendaFragment.this.adagenLV.setAdapter(LargeAgendaFragment.this.ada);
                    LargeAgendaFragment.this.updateEmptyView();
                }
            }
        };
        this.rHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                // Sent by onLoadPreviousRange with the key of the day just before the previous first day.
                // Jumping there keeps the earlier top of the list in view after older days are
                // prepended. If that day has no events, indexOf gives -1.
                if (msg.what == 1) {
                    String key = msg.getData().getString("key");
                    if (LargeAgendaFragment.this.ada != null) {
                        LargeAgendaFragment.this.ada.notifyDataSetChanged();
                    }
                    LargeAgendaFragment.this.adagenLV.setSelection(LargeAgendaFragment.this.dayKeys.indexOf(key));
                    LargeAgendaFragment.this.updateEmptyView();
                } else {
                    // Message 2 comes from onScroll with the first visible position, which is used
                    // directly as an index into dayKeys.
                    if (msg.what == 2) {
                        int i = msg.getData().getInt("item");
                        GregorianCalendar maybeitemDate = new GregorianCalendar(LargeAgendaFragment.this.timezone);
                        // If the index is past the end of dayKeys or the key fails to parse, the
                        // exception is swallowed. maybeitemDate then keeps the current time, or
                        // only the fields set before the failure.
                        try {
                            if (dayKeys.size() > 0 && dayKeys != null) {
                                String sret1 = dayKeys.get(i);
                                // Month digits are reduced by one because Calendar months start at
                                // zero; a key with month "03" becomes index 2.
                                maybeitemDate.set(Calendar.YEAR, Integer.parseInt(sret1.substring(0, 4)));
                                maybeitemDate.set(Calendar.MONTH, Integer.parseInt(sret1.substring(5, 7)) - 1);
                                maybeitemDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sret1.substring(8, 10)));
                            }
                        } catch (Exception e) {
                        }
                        // Only the year and month are copied, so the day in MyApplication.gc is
                        // kept, limited to the length of the new month. The title follows only
                        // when whichview is 2 or 8.
                        MyApplication.gc.set(Calendar.DAY_OF_MONTH, Math.min(MyApplication.gc.get(Calendar.DAY_OF_MONTH), maybeitemDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        MyApplication.gc.set(Calendar.YEAR,maybeitemDate.get(Calendar.YEAR));
                        MyApplication.gc.set(Calendar.MONTH,maybeitemDate.get(Calendar.MONTH));
                        if (MyApplication.whichview == 2 ||MyApplication.whichview == 8) {
                            updateTitle();
                        }
                    }

                }
                // Returning false lets the Handler's own handleMessage run too, and a plain
                // Handler leaves that method empty.
                return false;
            }
        });

    }

    @Override
    public final void onClick(View param1View) {
        // Dispatches on the clicked view id. The add button opens the editor and the today label
        // calls settoday; any other id does nothing.
        switch (param1View.getId()) {
            case R.id.add_iv:
                // When registration was skipped, the register prompt appears instead of the event
                // editor, and nothing else happens on this click.
                if (calendarSettings != null && calendarSettings.isSkipRegister()) {
                    new RegisterPromptDialog(activity, calendarSettings).showRegisterDialog();
                    break;
                }
                // The new item starts at the current moment in timezone. It is passed as a
                // serialized calendar with allday 0 and neworupdate 0, and request code 1 is used
                // for the result.
                GregorianCalendar initial = new GregorianCalendar(this.timezone);
                Intent intent = new Intent();

                Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", initial);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.settoday_tv:
                settoday();
                break;
        }
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The host activity is cached here, and every later method uses this field instead of
        // calling getActivity() again.
        activity = this.getActivity();


        this.dataSource = new FamilyDataStore(this.activity);

        this.calendarSettings = AppPreferences.getInstance(this.activity);

        // timezone and offsetTimes are read here and again at the start of refresh. Every other
        // loader uses whichever values were read last.
        this.timezone = this.calendarSettings.getTimeZone();
        this.offsetTimes = (this.timezone.getRawOffset() + this.timezone.getDSTSavings());
        GregorianCalendar initial = new GregorianCalendar(this.timezone);
        // initial starts as now in timezone and is then adjusted by DateTimeUtils.initCalendar
        // with the settings, before it seeds the shared date.
        DateTimeUtils.initCalendar(this.calendarSettings, initial, null, null);


        // MyApplication.gc is the date the views share. It is seeded only when unset, so a date
        // chosen in another view carries over into this fragment.
        if (MyApplication.gc == null) {
            MyApplication.gc = ((GregorianCalendar) initial.clone());
        }

        // A pending notification time overrides gc once and is then cleared to 0, so later
        // creations keep whatever gc holds.
        if (MyApplication.notifitime != 0L) {
            initial.setTimeInMillis(MyApplication.notifitime);
            MyApplication.notifitime = 0L;
            MyApplication.gc = ((GregorianCalendar) initial.clone());
        }
        this.pref = Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);

        this.monthStringsshort = this.activity.getResources().getStringArray(R.array.monthStringsshort);
        // An absent preference reads as an empty string, which onCreateView treats as selecting
        // all members.
        this.calendarshowemail = this.pref.getString("calendarshowemail", "");
        // Each creation stores 2 under "defaultview" in the same preferences.
        StringUtils.saveInt(this.pref, "defaultview", 2);

        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Tag", "LargeAgendaFragment========");
        View rootView = inflater.inflate(R.layout.agendafragment, container, false);
        // These title views belong to the host activity, not to this fragment's layout.
        // updateTitle null-checks only minititle.
        this.minititle = (TextView) this.activity.findViewById(R.id.mini_title);
        ImageView xiabiaoIV = (ImageView) this.activity.findViewById(R.id.xiabiao_iv);
        xiabiaoIV.setVisibility(View.VISIBLE);
        this.noTV = (TextView) rootView.findViewById(R.id.no_tv);
        this.mianTv = (TextView) this.activity.findViewById(R.id.mian_title_tv);
        this.titleTV = (TextView) this.activity.findViewById(R.id.title_tv);
        this.addIV = (FloatingActionButton) rootView.findViewById(R.id.add_iv);
        this.adagenLV = (LoadMoreListView) rootView.findViewById(R.id.adagent_lv);
        // setXListViewListener(this) makes this fragment receive the list's load callbacks, and
        // both pull directions are switched on.
        this.adagenLV.setXListViewListener(this);
        this.adagenLV.setPullLoadEnable(true);
        this.adagenLV.setPullRefreshEnable(true);
        this.adagenLV.setOnScrollListener(this);
        this.addIV.setOnClickListener(this);
        // With the new UI, the background, the add icon and the button tint follow ThemeUtils
        // colours.
        if (MyApplication.newUI) {
            rootView.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            addIV.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add));
            addIV.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
        }

        // circleid, member colours, listHelper and the selection all come from the userSetting
        // found for this userID.
        this.userID = this.pref.getString("userID", "");
        this.userSetting = this.dataSource.findUserInCurrentCircle(this.userID);
        this.circleid = this.userSetting.getCircleID();
        String colorstr = this.userSetting.getOtherusercolors();
        this.members = this.dataSource.getUsersWithColors(this.circleid, colorstr, this.userID);
        // listHelper gets this fragment as its refresher, so actions taken through it can call
        // back into refresh.
        this.listHelper = new ItemLongClickDialog(this.activity, this.circleid, this.dataSource, this.userSetting);
        this.userSetting.getFirstDayofWeek();
        this.listHelper.refresher = this;
        this.userNameList.clear();
        // The "All" entry leads the names only when there are at least two members.
        if (this.members.size() > 1) {
            this.userNameList.add("All");
        }
        String userName;
        int i = 0;
        for (i = 0; i < this.members.size(); i++) {
            userName = null;
            if (this.members.get(i).getUserName() == null) {
                userName = this.members.get(i).getUserEmail();
            } else {
                userName = this.members.get(i).getUserName();
            }
            userNameList.add(userName);
        }
        i = 0;
        // Builds the all-members selection by appending each member with a space separator, and
        // the result becomes allMemberIDs.
        while (i < this.members.size()) {
            this.selectedViews = StringUtils.appendUserName(this.members.get(i), new StringBuilder().append(this.selectedViews), " ");
            i++;
        }
        this.allMemberIDs = this.selectedViews;
        // An empty saved selection means all members.
        if (this.calendarshowemail == null || this.calendarshowemail.equals("")) {
            this.calendarshowemail = this.selectedViews;
        }
        this.selectedViews = this.calendarshowemail;
        // The saved selection is kept if any of its tokens occurs in allMemberIDs. contains is a
        // substring test, so a token that is part of a longer entry also counts; with no match at
        // all, the selection falls back to every member.
        String[] tmpViews = this.selectedViews.split(" ");
        boolean find = false;
        i = 0;
        while (true) {
            if (i >= tmpViews.length) {
                break;
            }
            if (this.allMemberIDs.contains(tmpViews[i])) {
                find = true;
                break;
            }
            i++;
        }
        if (!find) {
            this.selectedViews = this.allMemberIDs;
        }
        // Fresh objects, so the adapter built for message 0 shares no lists with an earlier
        // adapter.
        this.dayEvents = new TreeMap();
        this.dayKeys = new ArrayList();
        // The window starts at 00:00:00.000 on gc's day and ends range (60) days later at
        // 23:59:59.999. HOUR_OF_DAY is set after HOUR, so it decides the hour. For gc at 14:20 on
        // day D, the window runs from D 00:00 to D+60 23:59:59.999.
        GregorianCalendar today = (GregorianCalendar) MyApplication.gc.clone();
        GregorianCalendar end = (GregorianCalendar) MyApplication.gc.clone();
        today.set(Calendar.HOUR, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.DAY_OF_MONTH, range);
        end.set(Calendar.HOUR, 11);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        this.startDate = (GregorianCalendar) today.clone();
        this.endDate = (GregorianCalendar) end.clone();

        // Loading runs on the UI thread, as the other loaders do. The list stays without an adapter
        // until message 0 arrives.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LoadEvents(LargeAgendaFragment.this);
                LargeAgendaFragment.this.mHandler.sendEmptyMessage(0);
            }
        });
        return rootView;
    }

    @Override
    public final void onDataChanged() {

    }

    @Override
    public final void onTimeChanged(long time) {

    }

    @Override
    public final void onLoadNextRange() {
        // Filters are re-read first so the hide flags match the current module settings.
        resetFilters();
        GregorianCalendar max = new GregorianCalendar(this.timezone);
        boolean isEmpty;
        // With no days listed, the new range starts at the current moment rather than at a
        // midnight.
        if (this.dayKeys != null && this.dayKeys.size() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (isEmpty) {
            max = new GregorianCalendar(this.timezone);
        } else {
            // Otherwise the range starts at 00:00:00.000 on the day after the key returned by
            // StringUtils.getItemAt(dayKeys, 1).
            String sret1 = StringUtils.getItemAt(this.dayKeys, 1).substring(0, 4);
            String sret2 = StringUtils.getItemAt(this.dayKeys, 1).substring(5, 7);
            String sret3 = StringUtils.getItemAt(this.dayKeys, 1).substring(8, 10);
            max.set(Calendar.YEAR, Integer.parseInt(sret1));
            max.set(Calendar.MONTH, Integer.parseInt(sret2) - 1);
            max.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sret3));
            max.add(Calendar.DAY_OF_MONTH, 1);
            max.set(Calendar.HOUR, 0);
            max.set(Calendar.HOUR_OF_DAY, 0);
            max.set(Calendar.MINUTE, 0);
            max.set(Calendar.SECOND, 0);
            max.set(Calendar.MILLISECOND, 0);
        }
        GregorianCalendar initbegincal = (GregorianCalendar) max.clone();
        GregorianCalendar initendcal = (GregorianCalendar) initbegincal.clone();
        // The span grows with loadnum: 60 days on a first call, and 120 after one empty fetch from
        // the same start.
        initendcal.add(Calendar.DAY_OF_MONTH, range * this.loadnum);
        initendcal.set(Calendar.HOUR, 11);
        initendcal.set(Calendar.HOUR_OF_DAY, 23);
        initendcal.set(Calendar.MINUTE, 59);
        initendcal.set(Calendar.SECOND, 59);
        initendcal.set(Calendar.MILLISECOND, 999);
        this.endDate = (GregorianCalendar) initendcal.clone();
        long starttime = initbegincal.getTimeInMillis();
        long endtime = initendcal.getTimeInMillis();
        // Tokens of the current selection, used for the whoMembers match below.
        String[] tmpViews = this.selectedViews.split(" ");

        ArrayList<CalendarItem> items = this.dataSource.getEventsInRange(this.circleid, this.userID, starttime, endtime, null, false, this.timezone);
        ArrayList<CalendarItem> items3;
        int j;
        // With hiderecipe set, only non-null items whose DataSpareField1 is null or empty survive,
        // and the list is refilled in place.
        if (hiderecipe) {
            items3 = new ArrayList();
            for (j = 0; j < items.size(); ++j) {
                if (items.get(j) != null) {
                    if (items.get(j).getDataSpareField1() == null || items.get(j).getDataSpareField1().equals("")) {
                        items3.add(items.get(j));
                    } else if (!hiderecipe) {
                        items3.add(items.get(j));
                    }
                }
            }
            items.clear();
            items.addAll(items3);
        }
        // collectEventsInRange runs over the same span and selection and receives the list that
        // the recipe filter has already reduced. hidetrip skips it.
        if (!hidetrip) {
            this.dataSource.collectEventsInRange(starttime, endtime, items, this.circleid, this.userID, this.selectedViews);
        }
        ArrayList<CalendarItem> eventsData = new ArrayList();
        boolean isviewmem = false;
        // An item is kept on the first token its whoMembers text contains. When all members are
        // selected, an unmatched item is also kept. Example: with selection "a" out of "a b", an
        // item for "b" alone is dropped.
        for (int i = 0; i < items.size(); i++) {
            isviewmem = false;
            if (items.get(i).getWhoMembers() != null) {
                for (int k = 0; k < tmpViews.length; k++) {
                    if (items.get(i).getWhoMembers().contains(tmpViews[k])) {
                        eventsData.add(items.get(i));
                        isviewmem = true;
                        break;
                    }
                }
            }
            if (!isviewmem && this.selectedViews.equals(this.allMemberIDs)) {
                eventsData.add(items.get(i));
            }
        }
        // Local calendar items join only when the selection contains the user's ID and the user
        // has local calendars switched on. Each gets the user's owner colour and "No Title" when
        // blank, and none passes through the member filter.
        if (this.selectedViews.contains(this.userID) && this.userSetting.getIsShowLocalCal() == 1) {
            ArrayList<CalendarItem> localItems = this.dataSource.loadEventsInRange(null, this.circleid, starttime, endtime);
            for (j = 0; j < localItems.size(); j++) {
                localItems.get(j).setEvent_color(MyApplication.COLOR_RGB_CALEN[this.userSetting.getUserownercolor()]);
                if ((localItems.get(j).getTitle() == null) || (localItems.get(j).getTitle().equals(""))) {
                    localItems.get(j).setTitle("No Title");
                }
                eventsData.add(localItems.get(j));
            }
        }
        // Colours are assigned before birthdays and anniversaries are added, so those items are
        // not passed to assignEventColors.
        EventListBuilder.assignEventColors(eventsData, this.allMemberIDs, this.userID, this.userSetting, this.members);
        if (!hidebirthdy) {
            // Birthdays are fetched with the calendar years of both span ends, since the span can
            // cross a year end.
            ArrayList<BirthdayRecord> items1 = this.dataSource.getBirthdays(this.circleid, starttime, endtime, initbegincal.get(Calendar.YEAR), initendcal.get(Calendar.YEAR), null, false, this.timezone);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> items2 = DataMapper.birthdaysToEvents(items1);
                for (j = 0; j < items2.size(); j++) {
                    eventsData.add(items2.get(j));
                }
            }
        }
        // Anniversary records are converted by scheduleToBirthdayEvents and appended after the
        // birthdays.
        if (!hideanniversary) {
            ArrayList<EventRecord> items1 = this.dataSource.getAnniversaries(this.circleid, starttime, endtime, null, false, this.timezone, this.userSetting);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> anniversaryEvent = DataMapper.scheduleToBirthdayEvents(items1);
                for (j = 0; j < anniversaryEvent.size(); j++) {
                    eventsData.add(anniversaryEvent.get(j));
                }
            }
        }
        // When nothing is found, the next call spans one more range from the same start. This path
        // calls only stopLoadMore.
        if (eventsData.size()==0){
            this.loadnum++;
            this.adagenLV.stopLoadMore();
            return;
        }
        // Groups the items by day over the exact fetch span.
        TreeMap<String, ArrayList<CalendarItem>> map = groupEventMap(eventsData, initbegincal, initendcal);

        ArrayList<String> keys = new ArrayList();
        // The keys come out of the TreeMap in ascending date order.
        Iterator entry = map.entrySet().iterator();
        while (entry.hasNext()) {
            Map.Entry thisEntry = (Map.Entry) entry.next();
            keys.add((String) thisEntry.getKey());
        }
        // take whole days until more than 25 items are collected
        int count = 0;
        TreeMap<String, ArrayList<CalendarItem>> divideTmp = new TreeMap<String, ArrayList<CalendarItem>>();
        ArrayList<String> islessdivide = new ArrayList<String>();
        for (String key : keys) {
            divideTmp.put(key, map.get(key));
            islessdivide.add(key);
            if (!(divideTmp.get(key).isEmpty())) {
                count += divideTmp.get(key).size();
            }
            // Days holding 10, 10 and 8 items give counts 10, 20 and 28. The third day passes 25
            // and ends the loop, so all three days are kept whole and any later fetched days are
            // not kept.
            if (count > 25) break;
        }
        // New days go after the existing ones. A day that is already listed keeps its current item
        // list and is not merged with the new fetch.
        for (String islessstr:islessdivide) {
            if (dayKeys.contains(islessstr)==false) {
                dayKeys.add(islessstr);
            }
            if (dayEvents.get(islessstr)==null){
                dayEvents.put(islessstr, divideTmp.get(islessstr));
            }
        }

        // The adapter is null until message 0 of the first load is handled. Until then, only the
        // data is updated.
        if (ada != null) {
            // The adapter only exists after message 0, so before that this fetch updates only the
            // data.
            ada.applyTheme(dayEvents,dayKeys,timezone);
            ada.notifyDataSetChanged();
            updateEmptyView();
        }

        // Both list indicators are stopped after a fetch that found items.
        this.adagenLV.stopRefresh();
        this.adagenLV.stopLoadMore();
    }



    /**
     * Buckets items into day keys within initbegincal..initendcal, working on clones of the
     * bounds. Birthdays and non-event items go to a single day based on a UTC date. Timed and
     * all-day events go through addEventToDays, which may list them on several days. The shared df
     * has its zone set to match before each use.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> groupEventMap(ArrayList<CalendarItem> eventsData, GregorianCalendar initbegincal, GregorianCalendar initendcal) {
        TreeMap<String, ArrayList<CalendarItem>> align = new TreeMap();
        GregorianCalendar grBegin = (GregorianCalendar) initbegincal.clone();
        GregorianCalendar grEnd = (GregorianCalendar) initendcal.clone();
        GregorianCalendar maybeitemDate;
        GregorianCalendar maybeitemEndDate;
        String dateKey;
        ArrayList thisDay;
        if (!eventsData.isEmpty()) {
            Iterator eventIterator = eventsData.iterator();
            while (eventIterator.hasNext()) {
                CalendarItem currItem = (CalendarItem) eventIterator.next();
                // Birthday items are keyed by the UTC date of getBirthdaydate and are not checked
                // against the range here.
                if (currItem.isIsbirthday()) {
                    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    calendar.setTimeInMillis(currItem.getBirthdaydate());
                    this.df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dateKey = this.df.format(calendar.getTime());
                    thisDay = null;
                    if (!align.containsKey(dateKey)) {
                        thisDay = new ArrayList();
                    } else {
                        thisDay = align.get(dateKey);
                    }
                    thisDay.add(currItem);
                    align.put(dateKey, thisDay);
                } else {
                    maybeitemDate = new GregorianCalendar(this.timezone);
                    maybeitemEndDate = new GregorianCalendar(this.timezone);
                    // Events split into all-day ones, read in UTC, and timed ones, read in
                    // timezone.
                    if (currItem.isIsevent()) {
                        if (currItem.getRepeatIsAllDay() == 1) {
                            // All-day start and end are read and formatted in UTC, so their keys
                            // are the UTC dates of the stored times.
                            maybeitemDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                            maybeitemEndDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                            maybeitemDate.setTimeInMillis(currItem.getRepeatStartTime());
                            maybeitemEndDate.setTimeInMillis(currItem.getRepeatEndTime());
                            this.df.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // An all-day event is kept only if it ends after the window start
                            // shifted by offsetTimes. In UTC+8 with no DST saving, a
                            // local-midnight start on D is 16:00 UTC of D-1, and adding 28,800,000
                            // ms gives 00:00 UTC of D, so an event ending at exactly that instant
                            // is left out.
                            if (grBegin.getTimeInMillis() + (long) this.offsetTimes < currItem.getRepeatEndTime()) {
                                addEventToDays(currItem, align, maybeitemDate, maybeitemEndDate, grBegin, grEnd);
                            }
                        } else {
                            // Timed events use timezone both for the dates and for the key
                            // formatter.
                            maybeitemDate.setTimeInMillis(currItem.getRepeatStartTime());
                            maybeitemEndDate.setTimeInMillis(currItem.getRepeatEndTime());
                            // an end exactly at midnight belongs to the previous day
                            if (maybeitemEndDate.get(Calendar.HOUR) == 0 && maybeitemEndDate.get(Calendar.HOUR_OF_DAY) == 0 && maybeitemEndDate.get(Calendar.MINUTE) == 0 && maybeitemEndDate.get(Calendar.SECOND) == 0 && maybeitemEndDate.get(Calendar.MILLISECOND) == 0) {
                                // An event from 22:00 on D to 00:00 on D+1 gets its end moved to
                                // 00:00 on D, so it is listed on D only.
                                maybeitemEndDate.add(Calendar.DAY_OF_MONTH, -1);
                            }
                            this.df.setTimeZone(this.timezone);
                            addEventToDays(currItem, align, maybeitemDate, maybeitemEndDate, grBegin, grEnd);
                        }
                    } else {
                        // Items that are neither birthdays nor events get one key from the UTC
                        // date of their repeat start, with no range check and no spreading across
                        // days.
                        this.df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        maybeitemDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                        maybeitemEndDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                        maybeitemDate.setTimeInMillis(currItem.getRepeatStartTime());
                        dateKey = this.df.format(maybeitemDate.getTime());
                        thisDay = null;
                        if (!align.containsKey(dateKey)) {
                            thisDay = new ArrayList();

                        } else {
                            thisDay = align.get(dateKey);
                        }
                        thisDay.add(currItem);
                        align.put(dateKey, thisDay);
                    }
                }
            }
        }
        return align;
    }


    /**
     * Adds thisEvent to d1's day and to each following day through d2's day, stopping early at
     * endcal's day. d1 is changed in place while walking, so every caller passes calendars made
     * for this item alone. Each day's list gets the same item object.
     */
    public final void addEventToDays(CalendarItem thisEvent, TreeMap<String, ArrayList<CalendarItem>> align, GregorianCalendar d1, GregorianCalendar d2, GregorianCalendar begincal, GregorianCalendar endcal) {
        // When d1 is before begincal, it is adjusted in place: its year is taken from begincal
        // under the condition below, and its day of month from CalendarFieldUtils.clampDay, while
        // its month field stays. d1 minus begincal is negative here, so the condition holds
        // whenever offsetTimes is zero or positive.
        if (d1.before(begincal)) {
            if (((d1.getTimeInMillis() - begincal.getTimeInMillis()) < offsetTimes)) {
                d1.set(Calendar.YEAR, begincal.get(Calendar.YEAR));
            }
            d1.set(Calendar.DAY_OF_MONTH, CalendarFieldUtils.clampDay(begincal, Calendar.MONTH, d1, Calendar.MONTH, Calendar.DAY_OF_MONTH));
        }
        // The first key is formatted in whichever zone the caller set on df.
        String dateKey = this.df.format(d1.getTime());
        ArrayList<String> datesCopyM = new ArrayList();
        // list every following day up to the event's end or the range end
        if (!d2.before(d1)) {
            while (true) {
                // Dates are compared field by field, each in its own calendar's zone. An item from
                // 09:00 on D to 18:00 on D+2 yields D, D+1 and D+2. If d1 is already past endcal's
                // day, only d2 stops the walk; if d2 is before d1, only the start day is used.
                if (d2.get(Calendar.YEAR) != d1.get(Calendar.YEAR) || d2.get(Calendar.MONTH) != d1.get(Calendar.MONTH) || d2.get(Calendar.DAY_OF_MONTH) != d1.get(Calendar.DAY_OF_MONTH)) {
                    if (endcal.get(Calendar.YEAR) != d1.get(Calendar.YEAR) || endcal.get(Calendar.MONTH) != d1.get(Calendar.MONTH) || endcal.get(Calendar.DAY_OF_MONTH) != d1.get(Calendar.DAY_OF_MONTH)) {
                        d1.add(Calendar.DAY_OF_MONTH, 1);
                        String tmpDateKey = this.df.format(d1.getTime());
                        datesCopyM.add(tmpDateKey);
                        continue;
                    }
                }
                break;
            }
        }

        ArrayList<CalendarItem> thisDay;
        // A key's list is created on first use, and later items for the same day are appended
        // after the ones already there.
        if (!align.containsKey(dateKey)) {
            thisDay = new ArrayList();
        } else {
            thisDay = align.get(dateKey);
        }
        thisDay.add(thisEvent);
        align.put(dateKey, thisDay);
        thisDay = null;
        if (!datesCopyM.isEmpty()) {
            for (String tmpdateKey : datesCopyM) {
                thisDay = null;
                if (!align.containsKey(tmpdateKey)) {
                    thisDay = new ArrayList();
                } else {
                    thisDay = align.get(tmpdateKey);
                }
                thisDay.add(thisEvent);
                align.put(tmpdateKey, thisDay);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // userID, userSetting and the members are re-read because they can change while the
        // fragment is paused. The circleid set in onCreateView stays in use.
        this.userID = Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", this.activity, Context.MODE_PRIVATE).getString("userID", "");
        // Tokens of the old selection, kept so the selection can be rebuilt in member order below.
        String[] tmpMember = this.selectedViews.split(" ");
        this.userSetting = this.dataSource.findUserInCurrentCircle(this.userID);
        String colorstr = this.userSetting.getOtherusercolors();
        this.members = this.dataSource.getUsersWithColors(this.circleid, colorstr, this.userID);
        // allMemberIDs is rebuilt from the current members before the old selection is checked
        // against it.
        this.allMemberIDs = "";
        for (int i = 0; i < this.members.size(); i++) {
            this.allMemberIDs = StringUtils.appendUserName(this.members.get(i), new StringBuilder().append(this.allMemberIDs), " ");
        }
        String[] tmpViews = this.selectedViews.split(" ");
        boolean find = false;
        for (int i = 0; i < tmpViews.length; i++) {
            if (this.allMemberIDs.contains(tmpViews[i])) {
                find = true;
                break;
            }
        }
        // If no old token is left in allMemberIDs, all members are selected. Otherwise only
        // members whose getUserID equals an old token stay, in member-list order, so old tokens "b
        // a" with members a, b and c rebuild as a then b.
        if (!find) {
            this.selectedViews = this.allMemberIDs;
        } else {
            this.selectedViews = "";
            for (int i = 0; i < this.members.size(); i++) {
                for (int j = 0; j < tmpMember.length; j++) {
                    if (this.members.get(i).getUserID().equals(tmpMember[j])) {
                        this.selectedViews = StringUtils.appendUserName(this.members.get(i), new StringBuilder().append(this.selectedViews), " ");
                    }
                }
            }
        }
        // With no members, both the names list and selectedViews end up empty, because the size
        // check and the loops inside this branch cannot add anything.
        if (this.members.size() == 0) {
            this.userNameList.clear();
            if (this.members.size() > 1) {
                this.userNameList.add("All");
            }
            String userNickname;
            int i = 0;
            for (i = 0; i < this.members.size(); i++) {
                userNickname = null;
                if (this.members.get(i).getUserName() == null) {
                    userNickname = this.members.get(i).getUserEmail();
                } else {
                    userNickname = this.members.get(i).getUserName();
                }
                this.userNameList.add(userNickname);
            }
            this.selectedViews = "";
            i = 0;
            while (i < this.members.size()) {
                this.selectedViews = StringUtils.appendUserName(this.members.get(i), new StringBuilder().append(this.selectedViews), " ");
                i++;
            }
        } else if (this.members.size() == 1) {
            this.userNameList.clear();
            for (int i = 0; i < this.members.size(); i++) {
                String userNickname2 = null;
                if (this.members.get(i).getUserName() == null) {
                    userNickname2 = this.members.get(i).getUserEmail();
                } else {
                    userNickname2 = this.members.get(i).getUserName();
                }
                this.userNameList.add(userNickname2);
            }
        } else {
            // Two or more members get "All" first, then each name with the email fallback.
            this.userNameList.clear();
            this.userNameList.add("All");
            String memberNickname;
            int i = 0;
            for (i = 0; i < this.members.size(); i++) {
                memberNickname = null;
                if (this.members.get(i).getUserName() == null) {
                    memberNickname = this.members.get(i).getUserEmail();
                } else {
                    memberNickname = this.members.get(i).getUserName();
                }
                this.userNameList.add(memberNickname);
            }
        }
        // firstdaychange is checked first, so when both flags are set only it is cleared, and
        // needupdate causes another refresh on a later resume.
        if (MyApplication.firstdaychange) {
            this.userSetting = this.dataSource.findUserInCurrentCircle(this.userID);
            refresh();
            MyApplication.firstdaychange = false;
        } else if (MyApplication.needupdate) {
            MyApplication.needupdate = false;
            this.userSetting = this.dataSource.findUserInCurrentCircle(this.userID);
            refresh();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public final void refresh() {
        // The time zone and offset are re-read first because the fetches and groupEventMap below
        // depend on them.
        this.timezone = this.calendarSettings.getTimeZone();
        this.offsetTimes = (this.timezone.getRawOffset() + this.timezone.getDSTSavings());

        // The current maps are cleared in place, so anything holding them sees them empty until
        // they are refilled below.
        this.dayEvents.clear();
        this.dayKeys.clear();
        resetFilters();
        // The whole startDate..endDate window is reloaded with a single fetch.
        long starttime = this.startDate.getTimeInMillis();
        long endtime = this.endDate.getTimeInMillis();
        String[] tmpViews = this.selectedViews.split(" ");


        ArrayList<CalendarItem> items = this.dataSource.getEventsInRange(this.circleid, this.userID, starttime, endtime, null, false, this.timezone);
        ArrayList<CalendarItem> items3;
        int j;
        if (hiderecipe) {
            items3 = new ArrayList();
            for (j = 0; j < items.size(); ++j) {
                if (items.get(j) != null) {
                    if (items.get(j).getDataSpareField1() == null || items.get(j).getDataSpareField1().equals("")) {
                        items3.add(items.get(j));
                    } else if (!hiderecipe) {
                        items3.add(items.get(j));
                    }
                }
            }
            items.clear();
            items.addAll(items3);
        }
        if (!hidetrip) {
            this.dataSource.collectEventsInRange(starttime, endtime, items, this.circleid, this.userID, this.selectedViews);
        }
        ArrayList<CalendarItem> eventsData = new ArrayList();
        boolean isviewmem = false;
        for (int i = 0; i < items.size(); i++) {
            isviewmem = false;
            if (items.get(i).getWhoMembers() != null) {
                for (int k = 0; k < tmpViews.length; k++) {
                    if (items.get(i).getWhoMembers().contains(tmpViews[k])) {
                        eventsData.add(items.get(i));
                        isviewmem = true;
                        break;
                    }
                }
            }
            if (!isviewmem && this.selectedViews.equals(this.allMemberIDs)) {
                eventsData.add(items.get(i));
            }
        }
        if (this.selectedViews.contains(this.userID) && this.userSetting.getIsShowLocalCal() == 1) {
            ArrayList<CalendarItem> localItems = this.dataSource.loadEventsInRange(null, this.circleid, starttime, endtime);
            for (j = 0; j < localItems.size(); j++) {
                localItems.get(j).setEvent_color(MyApplication.COLOR_RGB_CALEN[this.userSetting.getUserownercolor()]);
                if ((localItems.get(j).getTitle() == null) || (localItems.get(j).getTitle().equals(""))) {
                    localItems.get(j).setTitle("No Title");
                }
                eventsData.add(localItems.get(j));
            }
        }
        EventListBuilder.assignEventColors(eventsData, this.allMemberIDs, this.userID, this.userSetting, this.members);
        if (!hidebirthdy) {
            ArrayList<BirthdayRecord> items1 = this.dataSource.getBirthdays(this.circleid, starttime, endtime, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), null, false, this.timezone);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> items2 = DataMapper.birthdaysToEvents(items1);
                for (j = 0; j < items2.size(); j++) {
                    eventsData.add(items2.get(j));
                }
            }
        }
        if (!hideanniversary) {
            ArrayList<EventRecord> items1 = this.dataSource.getAnniversaries(this.circleid, starttime, endtime, null, false, this.timezone, this.userSetting);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> anniversaryEvent = DataMapper.scheduleToBirthdayEvents(items1);
                for (j = 0; j < anniversaryEvent.size(); j++) {
                    eventsData.add(anniversaryEvent.get(j));
                }
            }
        }
        // Unlike the other loaders, refresh applies no 25-item cap. Every grouped day is kept, so
        // afterwards the list covers the full window, including days that a load-more step fetched
        // but did not keep.
        if (eventsData.size() > 0) {
            TreeMap<String, ArrayList<CalendarItem>> map = groupEventMap(eventsData, this.startDate, this.endDate);

            ArrayList<String> keys = new ArrayList();
            Iterator entry = map.entrySet().iterator();
            while (entry.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entry.next();
                keys.add((String) thisEntry.getKey());
            }
            TreeMap<String, ArrayList<CalendarItem>> divideTmp = new TreeMap<String, ArrayList<CalendarItem>>();
            ArrayList<String> islessdivide = new ArrayList<String>();
            for (String key : keys) {
                divideTmp.put(key, map.get(key));
                islessdivide.add(key);
            }

            // Keys are added in the TreeMap's ascending order, so dayKeys ends up sorted by date.
            for (String islessstr:islessdivide) {
                if (dayKeys.contains(islessstr)==false) {
                    dayKeys.add(islessstr);
                }
                if (dayEvents.get(islessstr)==null){
                    dayEvents.put(islessstr, divideTmp.get(islessstr));
                }
            }
        }
        if (ada != null) {

            // applyTheme hands the adapter the current dayEvents and dayKeys, which other paths
            // may have replaced with new objects. members and currentMember are pushed as well,
            // since onResume may have reloaded them.
            ada.applyTheme(dayEvents,dayKeys,timezone);
            ada.members = members;
            ada.currentMember = userSetting;
            ada.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, a missing window is rebuilt around gc as in
        // onCreateView, and then the data and the title are refreshed.
        if (!hidden) {
            if (this.startDate == null || this.endDate == null) {
                GregorianCalendar today = (GregorianCalendar) MyApplication.gc.clone();
                GregorianCalendar end = (GregorianCalendar) MyApplication.gc.clone();
                today.set(Calendar.HOUR, 0);
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);
                end.add(Calendar.DAY_OF_MONTH, range);
                end.set(Calendar.HOUR, 11);
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                end.set(Calendar.MILLISECOND, 999);
                this.startDate = (GregorianCalendar) today.clone();
                this.endDate = (GregorianCalendar) end.clone();
            }
            refresh();
            updateTitle();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll callback posts its own message 2 carrying the first visible position. The
        // title update therefore runs on the handler's looper after this call returns.
        Message msg = this.rHandler.obtainMessage();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putInt("item", firstVisibleItem);
        msg.setData(data);
        this.rHandler.sendMessage(msg);
    }

    @Override
    public final void onLoadPreviousRange() {
        // Filters are re-read before the older range is fetched.
        resetFilters();
        GregorianCalendar endcal = new GregorianCalendar(this.timezone);
        // With no days listed, the range ends at the current moment. Otherwise it ends at
        // 23:59:59.999 of the day before the first listed key.
        boolean isEmpty = (this.dayKeys == null || this.dayKeys.size() == 0);
        String sret1, sret2, sret3;
        if (isEmpty) {
            endcal = new GregorianCalendar(this.timezone);
        } else {
            sret1 = this.dayKeys.get(0).substring(0, 4);
            sret2 = this.dayKeys.get(0).substring(5, 7);
            sret3 = this.dayKeys.get(0).substring(8, 10);
            endcal.set(Calendar.YEAR, Integer.parseInt(sret1));
            endcal.set(Calendar.MONTH, Integer.parseInt(sret2) - 1);
            endcal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sret3));
            endcal.add(Calendar.DAY_OF_MONTH, -1);
            endcal.set(Calendar.HOUR, 11);
            endcal.set(Calendar.HOUR_OF_DAY, 23);
            endcal.set(Calendar.MINUTE, 59);
            endcal.set(Calendar.SECOND, 59);
            endcal.set(Calendar.MILLISECOND, 999);
        }
        GregorianCalendar initbegincal = (GregorianCalendar) endcal.clone();
        GregorianCalendar initendcal = (GregorianCalendar) initbegincal.clone();
        // The span grows with reloadnum. With the first key on day D and reloadnum 1, the fetch
        // runs from D-61 00:00 to D-1 23:59:59.999.
        initbegincal.add(Calendar.DAY_OF_MONTH, -range * this.reloadnum);
        initbegincal.set(Calendar.HOUR, 0);
        initbegincal.set(Calendar.HOUR_OF_DAY, 0);
        initbegincal.set(Calendar.MINUTE, 0);
        initbegincal.set(Calendar.SECOND, 0);
        initbegincal.set(Calendar.MILLISECOND, 0);
        // startDate moves back even when this fetch finds nothing.
        this.startDate = (GregorianCalendar) initbegincal.clone();
        long starttime = initbegincal.getTimeInMillis();
        long endtime = initendcal.getTimeInMillis();
        String[] tmpViews = this.selectedViews.split(" ");

        ArrayList<CalendarItem> items = this.dataSource.getEventsInRange(this.circleid, this.userID, starttime, endtime, null, false, this.timezone);
        ArrayList<CalendarItem> items3;
        int j;
        if (hiderecipe) {
            items3 = new ArrayList();
            for (j = 0; j < items.size(); ++j) {
                if (items.get(j) != null) {
                    if (items.get(j).getDataSpareField1() == null || items.get(j).getDataSpareField1().equals("")) {
                        items3.add(items.get(j));
                    } else if (!hiderecipe) {
                        items3.add(items.get(j));
                    }
                }
            }
            items.clear();
            items.addAll(items3);
        }
        if (!hidetrip) {
            this.dataSource.collectEventsInRange(starttime, endtime, items, this.circleid, this.userID, this.selectedViews);
        }
        ArrayList<CalendarItem> eventsData = new ArrayList();
        boolean isviewmem = false;
        for (int i = 0; i < items.size(); i++) {
            isviewmem = false;
            if (items.get(i).getWhoMembers() != null) {
                for (int k = 0; k < tmpViews.length; k++) {
                    if (items.get(i).getWhoMembers().contains(tmpViews[k])) {
                        eventsData.add(items.get(i));
                        isviewmem = true;
                        break;
                    }
                }
            }
            if (!isviewmem && this.selectedViews.equals(this.allMemberIDs)) {
                eventsData.add(items.get(i));
            }
        }
        if (this.selectedViews.contains(this.userID) && this.userSetting.getIsShowLocalCal() == 1) {
            ArrayList<CalendarItem> localItems = this.dataSource.loadEventsInRange(null, this.circleid, starttime, endtime);
            for (j = 0; j < localItems.size(); j++) {
                localItems.get(j).setEvent_color(MyApplication.COLOR_RGB_CALEN[this.userSetting.getUserownercolor()]);
                if ((localItems.get(j).getTitle() == null) || (localItems.get(j).getTitle().equals(""))) {
                    localItems.get(j).setTitle("No Title");
                }
                eventsData.add(localItems.get(j));
            }
        }
        EventListBuilder.assignEventColors(eventsData, this.allMemberIDs, this.userID, this.userSetting, this.members);
        if (!hidebirthdy) {
            ArrayList<BirthdayRecord> items1 = this.dataSource.getBirthdays(this.circleid, starttime, endtime, initbegincal.get(Calendar.YEAR), initendcal.get(Calendar.YEAR), null, false, this.timezone);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> items2 = DataMapper.birthdaysToEvents(items1);
                for (j = 0; j < items2.size(); j++) {
                    eventsData.add(items2.get(j));
                }
            }
        }
        if (!hideanniversary) {
            ArrayList<EventRecord> items1 = this.dataSource.getAnniversaries(this.circleid, starttime, endtime, null, false, this.timezone, this.userSetting);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> anniversaryEvent = DataMapper.scheduleToBirthdayEvents(items1);
                for (j = 0; j < anniversaryEvent.size(); j++) {
                    eventsData.add(anniversaryEvent.get(j));
                }
            }
        }
        if (eventsData.size() > 0) {
            TreeMap<String, ArrayList<CalendarItem>> map = groupEventMap(eventsData, initbegincal, initendcal);

            ArrayList<String> keys = new ArrayList();
            Iterator entry = map.entrySet().iterator();
            while (entry.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entry.next();
                keys.add((String) thisEntry.getKey());
            }
            TreeMap<String, ArrayList<CalendarItem>> divideTmp = new TreeMap<String, ArrayList<CalendarItem>>();
            ArrayList<String> islessdivide = new ArrayList<String>();
            // walk backwards from the newest day, taking days until more than 25 items are collected
            Collections.reverse(keys);
            int count = 0;
            for (String key : keys) {
                divideTmp.put(key, map.get(key));
                islessdivide.add(key);
                if (!(divideTmp.get(key).isEmpty())) {
                    count += divideTmp.get(key).size();
                }
                // Newest first, days holding 20 and 10 items bring the count to 30 on the second
                // day and stop the loop. Older days in the span are not kept.
                if (count > 25) break;
            }
            // The new days, put back in ascending order, go in front of the existing keys. dayKeys
            // becomes a new list object, which reaches the adapter through applyTheme.
            ArrayList<String> existingKeys = (ArrayList<String>) dayKeys.clone();
            Collections.reverse(islessdivide);
            dayKeys = islessdivide;
            for (String key:existingKeys) {
                if (dayKeys.contains(key)==false) {
                    dayKeys.add(key);
                }
            }

            // Existing days are written back from a shallow copy after the new ones are added, so
            // on a shared key the list already shown wins.
            TreeMap<String, ArrayList<CalendarItem>> copyevents = (TreeMap<String, ArrayList<CalendarItem>>) dayEvents.clone();
            for (String islessstr:islessdivide) {
                dayEvents.put(islessstr,divideTmp.get(islessstr));
            }

            for (String key:existingKeys) {
                dayEvents.put(key,copyevents.get(key));
            }

            // notifyDataSetChanged is left to the message 1 handler, which runs after this method
            // has swapped the data.
            if (ada!=null) {
                ada.applyTheme(dayEvents,dayKeys,timezone);
                updateEmptyView();
            }

            this.adagenLV.stopRefresh();
            this.adagenLV.stopLoadMore();
        } else {
            this.reloadnum++;
            this.adagenLV.stopRefresh();
        }
        // Message 1 is sent on both paths with endcal's day key in timezone, which is the current
        // day's key when the list was empty.
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        this.df.setTimeZone(this.timezone);
        data.putString("key", this.df.format(endcal.getTime()));
        msg.setData(data);
        this.rHandler.sendMessage(msg);
    }


    public final void updateEmptyView() {
        if (this.dayKeys == null || this.dayKeys.size() <= 0) {
            this.noTV.setVisibility(View.VISIBLE);
        } else {
            this.noTV.setVisibility(View.GONE);
        }
    }
    /**
     * Opens a popup of item actions beside anchor at the touch point. copyevent is refreshed from
     * MyApplication first, and type 0 with nothing copied returns without a popup. The buttons
     * shown depend on whether an item was passed, its kind and access level, and whether something
     * is copied; type picks the vertical offset.
     */
    @Override
    public final void onEventAction(int type, View anchor, final CalendarItem event, final long time, final float touchX, final float touchY) {
        this.copyevent = MyApplication.copyevent;
        if (type == 0 && this.copyevent == null) return;
        final View contentView = this.activity.getLayoutInflater().inflate(R.layout.showlongpopup, null);
        // -2 is WRAP_CONTENT for both sides. The width is set again below from the measured
        // buttons.
        this.popupWindow = new PopupWindow(contentView, -2, -2);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        ViewTreeObserver vto = contentView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // point the popup's arrow at the touch position
                int locationXV = (int) touchX;
                View imageview = contentView.findViewById(R.id.imageview);
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                // The arrow's left margin is the touch x moved from the anchor's screen position
                // into the popup's, minus half the arrow width, and at least 20 px. The listener
                // removes itself after one layout pass.
                locationXV -= location[0];
                anchor.getLocationOnScreen(location);
                locationXV += location[0];
                locationXV -= imageview.getWidth() / 2;
                if (locationXV < 20) {
                    locationXV = 20;
                }
                ((RelativeLayout.LayoutParams) imageview.getLayoutParams()).leftMargin = locationXV;
                imageview.requestLayout();
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // A different analytics event is logged depending on whether a copied item is waiting to
        // be pasted.
        if (this.copyevent != null) {
            this.mFirebaseAnalytics.logEvent("S_Agenda_PasteToolbar_Event", null);
        } else {
            this.mFirebaseAnalytics.logEvent("S_Agenda_CopyToolbar_Tap", null);
        }

        RelativeLayout copy_rl = (RelativeLayout) contentView.findViewById(R.id.copy_rl);
        RelativeLayout paste_rl = (RelativeLayout) contentView.findViewById(R.id.paste_rl);
        RelativeLayout edit_rl = (RelativeLayout) contentView.findViewById(R.id.edit_rl);
        RelativeLayout delete_rl = (RelativeLayout) contentView.findViewById(R.id.delete_rl);
        RelativeLayout new_rl = (RelativeLayout) contentView.findViewById(R.id.new_rl);
        LinearLayout contentlin = (LinearLayout) contentView.findViewById(R.id.content_lin);
        TextView pasteline = (TextView) contentView.findViewById(R.id.paste_line);
        ImageView imageview = (ImageView) contentView.findViewById(R.id.imageview);
        if (MyApplication.backtheme) {
            contentlin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
        } else {
            contentlin.setBackgroundResource(R.drawable.popupwindow_contentback);
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
        }
        // number of visible buttons, used to center the popup
        int showgezi = 0;
        // Paste shows only while a copied item exists.
        if (this.copyevent != null) {
            paste_rl.setVisibility(View.VISIBLE);
            ++showgezi;
        } else {
            paste_rl.setVisibility(View.GONE);
        }

        // With no item, only the new button and, when something is copied, the paste button can
        // show.
        if (event == null) {
            copy_rl.setVisibility(View.GONE);
            edit_rl.setVisibility(View.GONE);
            delete_rl.setVisibility(View.GONE);
            new_rl.setVisibility(View.VISIBLE);
            showgezi++;
            pasteline.setVisibility(View.GONE);
        } else {
            new_rl.setVisibility(View.GONE);
            copy_rl.setVisibility(View.VISIBLE);
            delete_rl.setVisibility(View.VISIBLE);
            edit_rl.setVisibility(View.VISIBLE);
            pasteline.setVisibility(View.VISIBLE);
            // Local items with an access level below 500 hide copy, edit and delete.
            if (event.getIslocal() == 1 && event.getCalendaracess_level() < 500) {
                delete_rl.setVisibility(View.GONE);
                edit_rl.setVisibility(View.GONE);
                copy_rl.setVisibility(View.GONE);
                showgezi++;
                pasteline.setVisibility(View.GONE);

            } else {
                // Birthdays and trips keep edit and delete without copy. Other items show copy,
                // edit and delete, and showgezi grows by 2 or 3 to match.
                if (event.isIsbirthday()) {
                    copy_rl.setVisibility(View.GONE);
                    showgezi += 2;
                } else if (!event.isIstrip()) {
                    showgezi += 3;
                } else {
                    copy_rl.setVisibility(View.GONE);
                    showgezi += 2;
                }
            }
        }
        int width = ColorUtil.measureChildrenWidth(contentlin);
        this.popupWindow.setWidth(width);
        if (!this.popupWindow.isShowing()) {
            // The horizontal offset is touch x minus 35 dp times showgezi, halved with integer
            // division. If 35 dp is 105 px and showgezi is 3, the shift is 157, so a touch at x
            // 400 gives 243; when anchor x plus the offset would be negative, the offset is raised
            // so their sum is 0.
            int xoffset = DateTimeUtils.dpToPx(this.activity, 35) * showgezi / 2;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int anchorToScreenX = location[0];
            xoffset = -xoffset + (int) touchX;
            if ((anchorToScreenX + xoffset) < 0) {
                xoffset -= anchorToScreenX + xoffset;
            }
            // type 2 lifts the popup by 95 dp, and type 1 lifts it by the anchor height plus 45
            // dp. Any other type lifts it the same way and then moves it down by touchY.
            if (type == 2) {
                this.popupWindow.showAsDropDown(anchor, xoffset, -DateTimeUtils.dpToPx(this.activity, 95));
            } else if (type == 1) {
                this.popupWindow.showAsDropDown(anchor, xoffset, -anchor.getHeight() - DateTimeUtils.dpToPx(this.activity, 45));
            } else {
                this.popupWindow.showAsDropDown(anchor, xoffset, (-anchor.getHeight() - DateTimeUtils.dpToPx(this.activity, 45)) + (int) touchY);
            }
        }
        // Opens the editor for a new item at the time passed with the action. It starts without a
        // result request, unlike the add button.
        new_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();

                Calendar c = new GregorianCalendar(timezone);

                c.setTimeInMillis(time);
                Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", c);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Editing goes through CategorySyncHolder for the item the popup was opened on.
        edit_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                CategorySyncHolder categoryHelper = new CategorySyncHolder(activity);
                categoryHelper.editEvent(event);
            }
        });
        // Stores a copy made by DataMapper.copyEvent in MyApplication.copyevent, where later
        // popups find it for pasting.
        copy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                MyApplication.copyevent = DataMapper.copyEvent(event);
            }
        });
        paste_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (copyevent != null) {
                    long eventrecord_start_time = copyevent.getRepeatStartTime();
                    copyevent.getRepeatEndTime();
                    // The copied item keeps its duration and time of day and moves to the chosen
                    // date. Copied 09:30 to 11:00 and pasted on day D gives a start of D 09:30 and
                    // an end of D 11:00, a 5,400,000 ms duration. All-day items are handled in
                    // UTC, and milliseconds are set to zero.
                    long duration = copyevent.getRepeatEndTime() - copyevent.getRepeatStartTime();
                    // keep the copied time of day, move it to the chosen date
                    GregorianCalendar c = new GregorianCalendar(timezone);
                    GregorianCalendar cl1 = new GregorianCalendar(timezone);
                    cl1.setTimeInMillis(time);
                    GregorianCalendar cl2 = new GregorianCalendar(timezone);
                    if (copyevent.getRepeatIsAllDay() == 1) {
                        cl2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        c.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    cl2.setTimeInMillis(eventrecord_start_time);
                    c.set(cl1.get(Calendar.YEAR), cl1.get(Calendar.MONTH), cl1.get(Calendar.DAY_OF_MONTH), cl2.get(Calendar.HOUR_OF_DAY), cl2.get(Calendar.MINUTE), cl2.get(Calendar.SECOND));
                    c.set(Calendar.MILLISECOND, 0);
                    // These setters change the object taken from MyApplication.copyevent when the
                    // popup opened, and the repeat is also set to a single occurrence.
                    copyevent.setRepeatStartTime(c.getTimeInMillis());
                    copyevent.setRepeatEndTime(c.getTimeInMillis() + duration);

                    Intent intent = new Intent();
                    // Opens the editor with neworupdate 1 and savewhich 3. The item goes into
                    // MyApplication.setevent, and its times, occurrence count and ID go into the
                    // bundle; request code is 1.
                    Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 1);
                    int repeatswitch = 3;
                    bundle.putInt("savewhich", repeatswitch);
                    String repeat = "one time event";
                    copyevent.setRepeat(repeat);
                    MyApplication.setevent = copyevent;
                    bundle.putLong("starttime", MyApplication.setevent.getEventstarttime());
                    bundle.putLong("repeatstarttime", MyApplication.setevent.getRepeatStartTime());
                    bundle.putLong("repeatendtime", MyApplication.setevent.getRepeatEndTime());
                    bundle.putInt("occurtimes", MyApplication.setevent.getOccurretimes());
                    bundle.putString("eventID", MyApplication.setevent.getEventID());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });
        delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                CategorySyncHolder categoryHelper = new CategorySyncHolder(activity);
                // Once the deletion completes, applyThemeColor(false) reloads the list without
                // changing the button tint.
                categoryHelper.deleteEvent(event, dataSource, userSetting, new CategorySyncHolder.EditActionCallback() {
                    @Override
                    public final void onComplete() {
                        applyThemeColor(false);
                    }
                });
            }
        });
    }

    /**
     * This resets MyApplication.gc to now. If today is already listed, the list scrolls to it.
     * Otherwise the window is rebuilt around today on the UI thread, but only when some days are
     * listed. An empty list is left as it is.
     */
    public final void settoday() {
        GregorianCalendar nowcalendar = new GregorianCalendar(this.timezone);
        DateTimeUtils.initCalendar(this.calendarSettings, nowcalendar, null, null);
        MyApplication.gc = (GregorianCalendar) nowcalendar.clone();

        // nowkey is formatted in timezone, the same zone used to key timed items.
        this.df.setTimeZone(this.timezone);
        String nowkey = this.df.format(nowcalendar.getTime());
        if (this.dayKeys.contains(nowkey)) {
            // gc's year, month and day are set again from the key's digits, and then the list
            // jumps to that day's position and the title follows.
            ActivityUtils.setCalendarField(nowkey, 0, 4, MyApplication.gc, Calendar.YEAR);
            Snippets.setFieldFromDigits(nowkey, 5, 7, 1, MyApplication.gc, Calendar.MONTH);
            ActivityUtils.setCalendarField(nowkey, 8, 10, MyApplication.gc, Calendar.DAY_OF_MONTH);
            this.adagenLV.setSelection(this.dayKeys.indexOf(nowkey));
            updateTitle();
        } else {
            if (this.dayKeys.size() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // New objects replace the maps, so message 0 builds a new adapter around
                        // them.
                        dayEvents = new TreeMap();
                        dayKeys = new ArrayList();
                        GregorianCalendar today = (GregorianCalendar) MyApplication.gc.clone();
                        GregorianCalendar end = (GregorianCalendar) MyApplication.gc.clone();
                        today.set(Calendar.HOUR, 0);
                        today.set(Calendar.HOUR_OF_DAY, 0);
                        today.set(Calendar.MINUTE, 0);
                        today.set(Calendar.SECOND, 0);
                        today.set(Calendar.MILLISECOND, 0);
                        end.add(Calendar.DAY_OF_MONTH, range);
                        end.set(Calendar.HOUR, 11);
                        end.set(Calendar.HOUR_OF_DAY, 23);
                        end.set(Calendar.MINUTE, 59);
                        end.set(Calendar.SECOND, 59);
                        end.set(Calendar.MILLISECOND, 999);
                        startDate = (GregorianCalendar) today.clone();
                        endDate = (GregorianCalendar) end.clone();
                        LoadEvents(LargeAgendaFragment.this);
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
        }
    }

    /**
     * Static loader run on the UI thread. It fills dayKeys and dayEvents for startDate..endDate
     * and keeps just over 25 items, as the load-more paths do. If nothing is found, the search is
     * widened by one month per side on each pass, so the span grows by two months each time.
     */
    public static void LoadEvents(final LargeAgendaFragment thisEntry) {
        // min and max are the fragment's own calendars, not copies, and the widening loop below
        // moves them along with the local clones.
        GregorianCalendar min = thisEntry.startDate;
        GregorianCalendar max = thisEntry.endDate;
        // Filters are refreshed before the first fetch, and the widening passes reuse the flags
        // set here.
        thisEntry.resetFilters();
        GregorianCalendar initbegincal = (GregorianCalendar) min.clone();
        GregorianCalendar initendcal = (GregorianCalendar) max.clone();
        long starttime = initbegincal.getTimeInMillis();
        long endtime = initendcal.getTimeInMillis();
        String[] tmpViews = thisEntry.selectedViews.split(" ");

        ArrayList<CalendarItem> items = thisEntry.dataSource.getEventsInRange(thisEntry.circleid, thisEntry.userID, starttime, endtime, null, false, thisEntry.timezone);
        ArrayList<CalendarItem> items3;
        int j;
        if (thisEntry.hiderecipe) {
            items3 = new ArrayList();
            for (j = 0; j < items.size(); ++j) {
                if (items.get(j) != null) {
                    if (items.get(j).getDataSpareField1() == null || items.get(j).getDataSpareField1().equals("")) {
                        items3.add(items.get(j));
                    } else if (!thisEntry.hiderecipe) {
                        items3.add(items.get(j));
                    }
                }
            }
            items.clear();
            items.addAll(items3);
        }
        if (!thisEntry.hidetrip) {
            thisEntry.dataSource.collectEventsInRange(starttime, endtime, items, thisEntry.circleid, thisEntry.userID, thisEntry.selectedViews);
        }
        ArrayList<CalendarItem> eventsData = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            boolean torf = false;
            if (items.get(i).getWhoMembers() != null) {
                for (int k = 0; k < tmpViews.length; k++) {
                    if (items.get(i).getWhoMembers().contains(tmpViews[k])) {
                        eventsData.add(items.get(i));
                        torf = true;
                        break;
                    }
                }
            }
            // This is the same member rule as in the other loaders: an item is kept on a
            // whoMembers match with any token, and every item is kept when all members are
            // selected.
            if (!torf && thisEntry.selectedViews.equals(thisEntry.allMemberIDs)) {
                eventsData.add(items.get(i));
            }
        }
        if (thisEntry.selectedViews.contains(thisEntry.userID) && thisEntry.userSetting.getIsShowLocalCal() == 1) {
            ArrayList<CalendarItem> localItems = thisEntry.dataSource.loadEventsInRange(null, thisEntry.circleid, starttime, endtime);
            for (j = 0; j < localItems.size(); j++) {
                localItems.get(j).setEvent_color(MyApplication.COLOR_RGB_CALEN[thisEntry.userSetting.getUserownercolor()]);
                if ((localItems.get(j).getTitle() == null) || (localItems.get(j).getTitle().equals(""))) {
                    localItems.get(j).setTitle("No Title");
                }
                eventsData.add(localItems.get(j));
            }
        }
        EventListBuilder.assignEventColors(eventsData, thisEntry.allMemberIDs, thisEntry.userID, thisEntry.userSetting, thisEntry.members);
        if (!thisEntry.hidebirthdy) {
            ArrayList<BirthdayRecord> items1 = thisEntry.dataSource.getBirthdays(thisEntry.circleid, starttime, endtime, initbegincal.get(Calendar.YEAR), initendcal.get(Calendar.YEAR), null, false, thisEntry.timezone);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> items2 = DataMapper.birthdaysToEvents(items1);
                for (j = 0; j < items2.size(); j++) {
                    eventsData.add(items2.get(j));
                }
            }
        }
        if (!thisEntry.hideanniversary) {
            ArrayList<EventRecord> items1 = thisEntry.dataSource.getAnniversaries(thisEntry.circleid, starttime, endtime, null, false, thisEntry.timezone, thisEntry.userSetting);
            if (items1.size() > 0) {
                ArrayList<CalendarItem> anniversaryEvent = DataMapper.scheduleToBirthdayEvents(items1);
                for (j = 0; j < anniversaryEvent.size(); j++) {
                    eventsData.add(anniversaryEvent.get(j));
                }
            }
        }
        // widen the range by a month on each side until something is found or it spans more than a year
        while (eventsData.size() == 0) {
            initbegincal.add(java.util.Calendar.MONTH, -1);
            initendcal.add(java.util.Calendar.MONTH, 1);
            // startDate and endDate move in step with the search span, so refresh and later load
            // steps work from the widened window.
            if (thisEntry.startDate != null) {
                thisEntry.startDate.add(java.util.Calendar.MONTH, -1);
            }
            if (thisEntry.endDate != null) {
                thisEntry.endDate.add(java.util.Calendar.MONTH, 1);
            }
            // Each pass refetches the whole widened span and rebuilds eventsData from scratch with
            // the same filters. tmpViews is not recomputed.
            items = thisEntry.dataSource.getEventsInRange(thisEntry.circleid, thisEntry.userID, initbegincal.getTimeInMillis(), initendcal.getTimeInMillis(), null, false, thisEntry.timezone);
            if (thisEntry.hiderecipe) {
                items3 = new ArrayList();
                for (j = 0; j < items.size(); ++j) {
                    if (items.get(j) != null) {
                        if (items.get(j).getDataSpareField1() == null || items.get(j).getDataSpareField1().equals("")) {
                            items3.add(items.get(j));
                        } else if (!thisEntry.hiderecipe) {
                            items3.add(items.get(j));
                        }
                    }
                }
                items.clear();
                items.addAll(items3);
            }
            if (!thisEntry.hidetrip) {
                thisEntry.dataSource.collectEventsInRange(initbegincal.getTimeInMillis(), initendcal.getTimeInMillis(), items, thisEntry.circleid, thisEntry.userID, thisEntry.selectedViews);
            }
            eventsData = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                boolean torf = false;
                if (items.get(i).getWhoMembers() != null) {
                    for (int k = 0; k < tmpViews.length; k++) {
                        if (items.get(i).getWhoMembers().contains(tmpViews[k])) {
                            eventsData.add(items.get(i));
                            torf = true;
                            break;
                        }
                    }
                }
                if (!torf && thisEntry.selectedViews.equals(thisEntry.allMemberIDs)) {
                    eventsData.add(items.get(i));
                }
            }
            if (thisEntry.selectedViews.contains(thisEntry.userID) && thisEntry.userSetting.getIsShowLocalCal() == 1) {
                ArrayList<CalendarItem> localItems = thisEntry.dataSource.loadEventsInRange(null, thisEntry.circleid, initbegincal.getTimeInMillis(), initendcal.getTimeInMillis());
                for (j = 0; j < localItems.size(); j++) {
                    localItems.get(j).setEvent_color(MyApplication.COLOR_RGB_CALEN[thisEntry.userSetting.getUserownercolor()]);
                    if ((localItems.get(j).getTitle() == null) || (localItems.get(j).getTitle().equals(""))) {
                        localItems.get(j).setTitle("No Title");
                    }
                    eventsData.add(localItems.get(j));
                }
            }
            EventListBuilder.assignEventColors(eventsData, thisEntry.allMemberIDs, thisEntry.userID, thisEntry.userSetting, thisEntry.members);
            if (!thisEntry.hidebirthdy) {
                ArrayList<BirthdayRecord> items1 = thisEntry.dataSource.getBirthdays(thisEntry.circleid, initbegincal.getTimeInMillis(), initendcal.getTimeInMillis(), initbegincal.get(Calendar.YEAR), initendcal.get(Calendar.YEAR), null, false, thisEntry.timezone);
                if (items1.size() > 0) {
                    ArrayList<CalendarItem> items2 = DataMapper.birthdaysToEvents(items1);
                    for (j = 0; j < items2.size(); j++) {
                        eventsData.add(items2.get(j));
                    }
                }
            }
            if (!thisEntry.hideanniversary) {
                ArrayList<EventRecord> items1 = thisEntry.dataSource.getAnniversaries(thisEntry.circleid, initbegincal.getTimeInMillis(), initendcal.getTimeInMillis(), null, false, thisEntry.timezone, thisEntry.userSetting);
                if (items1.size() > 0) {
                    ArrayList<CalendarItem> anniversaryEvent = DataMapper.scheduleToBirthdayEvents(items1);
                    for (j = 0; j < anniversaryEvent.size(); j++) {
                        eventsData.add(anniversaryEvent.get(j));
                    }
                }
            }
            // The loop stops once items are found or once DateTimeUtils.monthsBetween reports more
            // than 12 months. An empty result then leads to no days being listed.
            if (eventsData.size() > 0 || Math.abs(DateTimeUtils.monthsBetween(initbegincal, initendcal)) > 12) {
                break;
            }
        }
        // The items are grouped over the final, possibly widened, span.
        TreeMap<String, ArrayList<CalendarItem>> map = thisEntry.groupEventMap(eventsData, initbegincal, initendcal);

        ArrayList<String> keys = new ArrayList();
        Iterator entry = map.entrySet().iterator();
        while (entry.hasNext()) {
            Map.Entry thisEntry1 = (Map.Entry) entry.next();
            keys.add((String) thisEntry1.getKey());
        }
        int count = 0;
        TreeMap<String, ArrayList<CalendarItem>> divideTmp = new TreeMap<String, ArrayList<CalendarItem>>();
        ArrayList<String> islessdivide = new ArrayList<String>();
        for (String key : keys) {
            divideTmp.put(key, map.get(key));
            islessdivide.add(key);
            if (!(divideTmp.get(key).isEmpty())) {
                count += divideTmp.get(key).size();
            }
            // The same cap as onLoadNextRange applies: whole days are taken from the earliest
            // until more than 25 items are collected.
            if (count > 25) break;
        }

        for (String islessstr:islessdivide) {
            // Keys are appended without a duplicate check, and both callers pass in a freshly
            // created dayKeys. dayEvents is then replaced by the capped map, so the new adapter
            // from message 0 sees only the kept days.
            thisEntry.dayKeys.add(islessstr);
        }
        thisEntry.dayEvents = divideTmp;
    }

    /**
     * Writes the entry at gc's month index in monthStringsshort, a space and gc's year into each
     * title view. Only minititle is null-checked.
     */
    public final void updateTitle() {
        this.mianTv.setText(monthStringsshort[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
        this.titleTV.setText(monthStringsshort[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
        if (this.minititle != null) {
            this.minititle.setText(monthStringsshort[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
        }

    }

    /**
     * Returns early when the fragment is detached or the button does not exist yet. With flag set,
     * themes 0 to 3 tint addIV with their colour resource and other values leave it as it is.
     * Every call that passes the guards ends with refresh.
     */
    public final void applyThemeColor(boolean flag) {

        if (!isAdded()) return;
        if (addIV == null) return;
        if (flag) {
            switch (MyApplication.whichtheme) {
                default:
                    break;
                case 0:
                    ActivityUtils.setButtonTintFromColor(activity,R.color.blue_theme,addIV);
                    break;
                case 1:
                    ActivityUtils.setButtonTintFromColor(activity,R.color.orange_theme,addIV);
                    break;
                case 2:
                    ActivityUtils.setButtonTintFromColor(activity,R.color.green_theme,addIV);
                    break;
                case 3:
                    ActivityUtils.setButtonTintFromColor(activity,R.color.purple_theme,addIV);
                    break;


            }


        }
        refresh();
    }
    /**
     * Clears the four hide flags, then sets each one whose module in userSetting's spare field 6
     * parses with count 0. Shopping, task and note labels are matched but change nothing. With no
     * userSetting, or with the field null, every kind is shown.
     */
    public final void resetFilters() {
        this.hidetrip = false;
        this.hidebirthdy = false;
        this.hideanniversary = false;
        this.hiderecipe = false;
        if (this.userSetting != null && this.userSetting.getUserSpareField6() != null) {

            ArrayList<CategoryInfo> cadatas = DataMapper.parseModules(activity,-1,this.userSetting.getUserSpareField6());
            for (CategoryInfo cadata : cadatas) {
                if (cadata.label.equals("main_shopping")) {
                }
                if (cadata.label.equals("main_task")) {
                }
                if (cadata.label.equals("main_trip")) {
                    if (cadata.count == 0) {
                        this.hidetrip = true;
                    }
                }
                if (cadata.label.equals("main_note")) {
                }
                if (cadata.label.equals("main_birthday")) {
                    if (cadata.count == 0) {
                        this.hidebirthdy = true;
                    }
                }
                if (cadata.label.equals("main_anniversaries")) {
                    if (cadata.count == 0) {
                        this.hideanniversary = true;
                    }
                }
                if (cadata.label.equals("main_recipe")) {
                    if (cadata.count == 0) {
                        this.hiderecipe = true;
                    }
                }

            }
        }
    }

    /**
     * When set, the collectEventsInRange call is skipped, and hidebirthdy and hideanniversary skip
     * their fetches. hiderecipe drops items whose DataSpareField1 is non-empty.
     */
    public boolean hidetrip;
    public boolean hidebirthdy;
    public boolean hideanniversary;
    public boolean hiderecipe;
    /**
     * mHandler handles message 0 and rHandler handles messages 1 and 2; both are created in the
     * constructor.
     */
    public final Handler mHandler, rHandler;
}
