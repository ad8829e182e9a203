/*
 * Shows the user's circle calendar either as a month pager or as a scrolling agenda list grouped
 * by day, and lets the user add, copy, paste, edit and delete events from it. In agenda mode each
 * load runs the same path: query events for a time window, add trips, drop hidden or null entries,
 * keep events of the selected members, add local device events, colour them and add birthdays and
 * anniversaries. The result is then grouped into "yyyy-MM-dd" day keys by getData and fenFaData.
 * The day lists are kept in mRealData and their display order in mRealGroup, and both are handed
 * to AdagentAdapter. MyApplication.gc holds the selected date shared with the pager pages, and
 * MyApplication.oldposition holds the page index, where page 6000 is the current month. The first
 * agenda load runs on a worker thread under the fragment's lock and is handed to the main thread
 * through a Handler before the list adapter is built.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.AdagentAdapter;
import com.obrevio.melleria.adapter.CalendarPageAdapter;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.dialog.InviatePeopleDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataColorHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.AgendaListenerInterface;
import com.obrevio.melleria.impletems.GetShareEmails;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.setview.ClickDialog;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.LoadMoreListView;
import com.obrevio.melleria.view.MonthView;
import com.obrevio.melleria.view.TextViewBorder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Besides the pager and scroll callbacks, the fragment is the list's pull-to-refresh and load-more
 * listener (onRefresh and onLoadMore) and receives the member selection from the share dialog
 * (getshareemail). It also handles long-press popups from the agenda rows and pager cells
 * (showview and showpopwindow) and full reloads (refresh and fragmentrefresh).
 */
public class CalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, AgendaListenerInterface, AbsListView.OnScrollListener, LongClickInterface, ActivityInterface, GetShareEmails, EventDataHelper.LongViewClick, SetFragmentInterface {
    /**
     * Host activity, captured in onCreate. It serves for resources and preferences, and it is the
     * root for finding the activity-level toolbar and title views.
     */
    private Activity context;
    /**
     * Shared formatter for the day keys. getData, fenFaData and the today action switch its time
     * zone between UTC and timeZone, so each formatting call uses whatever zone was set last. Set
     * the zone before any new use.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * bar_tv shows "Month Year" using monthStringsall. nodata_tv is the empty-agenda label that
     * settextviewshow toggles.
     */
    private TextView bar_tv, nodata_tv;
    /**
     * Activity-level image that initviews makes visible whenever this fragment builds its views.
     */
    private ImageView xiabiao_iv;
    private Toolbar toolbar;
    /**
     * Month pager. Page index 6000 is the current month and each page step is one month.
     */
    private ViewPager viewPager;
    private CalendarPageAdapter adapter;
    private FloatingActionButton add_iv;
    /**
     * The user's setting string, passed unchanged to the database when loading the circle members
     * and their colours.
     */
    private String showothercolors;
    private CircleDBHelper db;
    private UserDao userDao;
    /**
     * Current user ID from the "userID" preference. It is re-read in onResume and used to decide
     * whether local device events are added.
     */
    private String userid;
    /**
     * Circle of the current user. It scopes every event, birthday and anniversary query.
     */
    private String circleID;
    /**
     * True from onCreate until the first onResume. While set, page changes do not post mRunnable,
     * and the first onResume takes the initial-title branch.
     */
    private boolean isfirstcoming;
    /**
     * Members of the circle with their display colours. It is rebuilt in onResume and before page
     * refreshes, so names and colours stay current.
     */
    private ArrayList<UserDao> userDaos;

    /**
     * Month names indexed by Calendar.MONTH (0 to 11), used for every title update.
     */
    private String[] monthStringsall;
    /**
     * Main-thread handler used to post mRunnable after page changes and on the first resume.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Raw offset plus DST savings of timeZone in milliseconds. For a zone eight hours ahead with
     * no DST it is 28,800,000. getData and fenFaData use it to align the local range start with
     * UTC all-day times. It is recomputed each time timeZone is re-read.
     */
    private int rowofset;
    /**
     * Display time zone from SPHelper. It is re-read on refresh, theme refresh and needupdate, so
     * a changed setting applies on the next reload.
     */
    private TimeZone timeZone;
    private SPHelper spHelper;

    /**
     * Activity title bar. The agenda/month chooser popup drops down from it.
     */
    private RelativeLayout title_rl;


    /**
     * Agenda data: day key to that day's events. Because the keys are zero-padded "yyyy-MM-dd",
     * TreeMap's string order is also date order.
     */
    private TreeMap<String, ArrayList<EventDao>> mRealData;
    /**
     * Display order of the day keys shown in the agenda. The list position of a key is its index
     * here, which the scroll handling and setSelection rely on. Earlier pages are put in front
     * (onRefresh) and later pages appended (onLoadMore), so the order stays by date.
     */
    private ArrayList<String> mRealGroup = new ArrayList<String>();
    private LoadMoreListView adagent_lv;
    /**
     * Size of one agenda window in days (60). Load-more and refresh multiply it by their retry
     * counters.
     */
    private int mGrouth = 60;
    /**
     * Span the agenda currently covers. refresh, onActivityResult and the mode switch reload
     * exactly this span. onRefresh moves agendastart earlier and onLoadMore moves agendaend later.
     */
    private GregorianCalendar agendastart, agendaend;
    /**
     * Multiplier for the load-more window. It grows by one each time a load finds nothing, so the
     * next try spans 120, then 180 days, and so on.
     */
    private int mLoadCount = 1;
    /**
     * Multiplier for the pull-to-refresh window. It grows the same way when an earlier page comes
     * back empty.
     */
    private int mRefCount = 1;
    private AdagentAdapter adagentadapter;
    /**
     * Selected members as user IDs, each followed by a space, such as "u1 u2 ". It is compared
     * with allemails to tell a full selection from a partial one.
     */
    private String shareemails = "";
    /**
     * True while the agenda list is shown instead of the month pager.
     */
    private boolean showadagent = false;
    /**
     * True while the agenda list is idle. onScroll only updates the title during an active scroll.
     */
    private boolean stopscroll;
    /**
     * Main-thread handler for agenda list updates. Message 1 refreshes the list and scrolls to the
     * day key in the "key" extra. Message 2 updates the title month from the first visible day.
     * Returning false lets the handler's own handleMessage run too.
     */
    private Handler mHandler2 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Day key to jump to. If it is not in mRealGroup, indexOf gives -1.
                String key = msg.getData().getString("key");
                if (adagentadapter != null) {
                    adagentadapter.notifyDataSetChanged();
                    adagent_lv.setSelection(mRealGroup.indexOf(key));
                    settextviewshow();
                }
            } else if (msg.what == 2) {
                // Index of the first visible row, used directly as an index into mRealGroup.
                int poi = msg.getData().getInt("item");
                GregorianCalendar gc = new GregorianCalendar(timeZone);
                // Any parse or index failure is swallowed, and gc then keeps the current time. The
                // same holds when mRealGroup is empty.
                try {
                    if (mRealGroup.size() > 0 && mRealGroup != null) {
                        String getdata = mRealGroup.get(poi);
                        // Key characters 0–4 are the year, 5–7 the month (1-based, hence the -1)
                        // and 8–10 the day.
                        gc.set(GregorianCalendar.YEAR, Integer.parseInt(getdata.substring(0, 4)));
                        gc.set(GregorianCalendar.MONTH, Integer.parseInt(getdata.substring(5, 7)) - 1);
                        gc.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(getdata.substring(8, 10)));
                    }
                } catch (Exception e) {
                }


                // Only year and month are copied into the shared selected date. Its day of month
                // stays as it was.
                MyApplication.gc.set(GregorianCalendar.YEAR, gc.get(GregorianCalendar.YEAR));
                MyApplication.gc.set(GregorianCalendar.MONTH, gc.get(GregorianCalendar.MONTH));
                // The title is only rewritten in view modes 2 and 8, the two modes onCreate maps
                // to month and agenda.
                if (MyApplication.whichview == 2 || MyApplication.whichview == 8) {
                    bar_tv.setText(monthStringsall[MyApplication.gc.get(GregorianCalendar.MONTH)] + " " + MyApplication.gc.get(GregorianCalendar.YEAR));
                }
            }

            return false;
        }
    });
    /**
     * Fonts handed to AdagentAdapter when it is built.
     */
    private Typeface typeface, typeface2;
    /**
     * Long-press helper, built in onCreateView with the circle and user and registered with this
     * fragment as its listener.
     */
    private LongClick longClick;
    /**
     * Receives message 0 from the initial loader thread and builds the agenda adapter on the
     * thread that created the fragment, so views are only touched there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setlvadapter();
                    break;
            }
        }
    };
    /**
     * Every circle member's ID followed by a space. shareemails equal to this string means "All"
     * is selected, and then events with no matching member are kept as well.
     */
    private String allemails;
    /**
     * Last member selection saved under "calendarshowemail". An empty value means nothing was
     * saved.
     */
    private String lastshareemail;
    private SharedPreferences sp;
    /**
     * True until the agenda adapter exists. Switching to agenda mode does a full build when it is
     * set and a background reload when it is not.
     */
    private boolean isfirstpress;
    /**
     * Labels for the member selection dialog: "All" first when there is more than one member, then
     * each member's name, or the email when the name is null.
     */
    private ArrayList<String> userarray = new ArrayList<String>();
    /**
     * Receives message 0 from the background reload started by switching to agenda mode. It pushes
     * the new data into the adapter, then allows another reload by setting notifinok.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The adapter may not exist yet when the reload finishes. In that case only
                    // the guard flag is reset.
                    if (adagentadapter != null) {
                        adagentadapter.setdata(mRealData, mRealGroup, timeZone);
                        adagentadapter.notifyDataSetChanged();
                    }
                    notifinok = true;
                    break;
            }
        }
    };
    /**
     * Hidden-module flags, recomputed by getGoupGone before each load. tripGone skips adding
     * trips, birthdayGone and anniversariesGone skip those entries, and recipeGone drops entries
     * with a non-empty DataSpareField1.
     */
    private boolean tripGone = false;
    private boolean shoppGone = false;
    private boolean taskGone = false;
    private boolean noteGone = false;
    private boolean birthdayGone = false;
    private boolean anniversariesGone = false;
    private boolean recipeGone = false;
    /**
     * Toolbar actions: jump to today, open the member selection dialog, or open the festivals
     * screen.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemid = item.getItemId();
            switch (itemid) {
                case R.id.title_today_rl:
                    GregorianCalendar nowcal = null;
                    // nowgc is set in onCreate. If it is missing, a fresh "now" in the display
                    // zone is used.
                    if (MyApplication.nowgc == null) {
                        nowcal = new GregorianCalendar(timeZone);
                    } else {
                        nowcal = (GregorianCalendar) MyApplication.nowgc.clone();
                    }
                    Log.e("Tag", "0000000000");
                    MyApplication.gc = (GregorianCalendar) nowcal.clone();
                    // In agenda mode the list scrolls to today's group, or to the nearest loaded
                    // day when today has no events. With an empty list, jumptime stays today's
                    // string and indexOf gives -1.
                    if (showadagent) {
                        // The formatter's zone is set here because other code may have left it on
                        // UTC.
                        sdf.setTimeZone(timeZone);
                        String jumptime = sdf.format(nowcal.getTime());
                        if (!mRealGroup.contains(jumptime)) {
                            if(mRealGroup.size()>0){
                                jumptime = getLatelyData(nowcal, mRealGroup);
                            }
                        }
                        // The selected date is rebuilt from the key, so it matches the day the
                        // list jumps to rather than the real today.
                        MyApplication.gc.set(GregorianCalendar.YEAR, Integer.parseInt(jumptime.substring(0, 4)));
                        MyApplication.gc.set(GregorianCalendar.MONTH, Integer.parseInt(jumptime.substring(5, 7)) - 1);
                        MyApplication.gc.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(jumptime.substring(8, 10)));
                        adagent_lv.setSelection(mRealGroup.indexOf(jumptime));

                    } else {
                          // oldposition is set before the jump so onPageSelected sees no page
                          // difference and leaves the already-set MyApplication.gc alone.
                          MyApplication.oldposition = 6000;
                    viewPager.setCurrentItem(6000);
                    }

                    // The adapter keeps created page fragments keyed by position as a string, so
                    // the current page's fragment is looked up that way.
                    if (adapter.getfragement() != null) {
                        fragment = (CalendarViewPageFragment) adapter.getfragement().get(viewPager.getCurrentItem() + "");
                        if (fragment != null) {
                            MonthView ll_today = fragment.getlastclickrl();
                            // Marks today on the current page using a year-month-day string built
                            // from nowcal, whose MONTH is 0-based and so has 1 added.
                            fragment.settodaytime(nowcal.get(GregorianCalendar.YEAR) + "-" + DateFormateHelper.changedate(nowcal.get(GregorianCalendar.MONTH) + 1) + "-" + DateFormateHelper.changedate(nowcal.get(GregorianCalendar.DATE)));

                            // Clears the highlight of the cell the user last tapped, so only today
                            // stays marked.
                            if (ll_today != null) {
                                ll_today.setisselected(false);
                            }
                        }
                    }
                    bar_tv.setText(monthStringsall[MyApplication.gc.get(GregorianCalendar.MONTH)] + " " + MyApplication.gc.get(GregorianCalendar.YEAR));
                    break;
                case R.id.title_coll_rl:
                    // The dialog gets the current selection and labels. The chosen members come
                    // back through getshareemail.
                    InviatePeopleDialog dialog = new InviatePeopleDialog(context, userDaos, shareemails, userarray, null, 1, true);
                    dialog.show();
                    dialog.setsharegaremeail(CalendarFragment.this);
                    break;
                // There is no break here. Control falls through to the default case, which only
                // breaks.
                case R.id.festivals:
                    ((MainActivity)getActivity()).jumpFestivals();
                default:
                    break;
            }
            // Returning true marks every menu click as handled.
            return true;
        }
    };
    /**
     * The long-press popup currently shown, kept so onPause can dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Event to paste. It is re-read from MyApplication.copyevent each time a popup opens and is
     * null when nothing was copied.
     */
    private EventDao copyevent;

    /**
     * Page fragment most recently looked up from the pager adapter.
     */
    private CalendarViewPageFragment fragment;


    /**
     * Guards the background reload started when switching back to agenda mode. It is cleared when
     * a reload starts and set again by handler2, so taps in between start nothing.
     */
    private boolean notifinok = true;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Returns the key in mRealGroup whose date is nearest to calendar, starting from the first
     * key. A key is only taken when strictly closer, so on a tie the earlier key wins. With keys 3
     * days and 1 day away, the second is returned. It expects a non-empty list and resets
     * calendar's time to midnight.
     */
    private String getLatelyData(GregorianCalendar calendar, ArrayList<String> mRealGroup) {
        // The candidate keys are parsed into calendars in the default zone and compared by
        // milliseconds.
        GregorianCalendar gc2 = new GregorianCalendar(Integer.parseInt(mRealGroup.get(0).substring(0, 4)), Integer.parseInt(mRealGroup.get(0).substring(5, 7)) - 1, Integer.parseInt(mRealGroup.get(0).substring(8, 10)));
        long timeSub = Math.abs(gc2.getTimeInMillis() - calendar.getTimeInMillis());
        int index = 0;
        for (int i = 0; i < mRealGroup.size(); i++) {
            String getstringtime = mRealGroup.get(i);
            gc2 = new GregorianCalendar(Integer.parseInt(getstringtime.substring(0, 4)), Integer.parseInt(getstringtime.substring(5, 7)) - 1, Integer.parseInt(getstringtime.substring(8, 10)));
            // Zeroing the target's time makes whole-day keys compare fairly against it.
            calendar.set(GregorianCalendar.HOUR, 0);
            calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
            calendar.set(GregorianCalendar.MINUTE, 0);
            calendar.set(GregorianCalendar.SECOND, 0);
            calendar.set(GregorianCalendar.MILLISECOND, 0);
            // When a closer key is found, both the smallest gap and its index are updated.
            if (timeSub > Math.abs(gc2.getTimeInMillis() - calendar.getTimeInMillis())) {
                timeSub = Math.abs(gc2.getTimeInMillis() - calendar.getTimeInMillis());
                index = i;
            }
        }
        return mRealGroup.get(index);
    }

    /**
     * Sets up the shared date state before any view exists. MyApplication.gc is only initialised
     * when null, so the selected date survives recreation, while nowgc is refreshed every time. A
     * non-zero MyApplication.notifitime overrides the selected date once and is then reset to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Database helper used by every query in this fragment.
        db = new CircleDBHelper(context);
        isfirstcoming = true;
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        // DST savings are always added, whether or not DST is currently in effect.
        rowofset = timeZone.getRawOffset() + timeZone.getDSTSavings();
        GregorianCalendar gc = new GregorianCalendar(timeZone);
        if (MyApplication.gc == null) {
            MyApplication.gc = (GregorianCalendar) gc.clone();
        }
        MyApplication.nowgc = (GregorianCalendar) gc.clone();
        if (MyApplication.notifitime != 0) {
            gc.setTimeInMillis(MyApplication.notifitime);
            MyApplication.notifitime = 0;
            MyApplication.gc = (GregorianCalendar) gc.clone();
        }
        // Starts the pager bookkeeping at the current-month page. onCreateView shifts it to the
        // selected month.
        MyApplication.oldposition = 6000;
        mHandler = new Handler();
        // Twelve month names indexed by Calendar.MONTH.
        monthStringsall = context.getResources().getStringArray(R.array.monthStringsall);

        String packageName = context.getPackageName();
        // Shared preferences file named after the package with "_preferences". The same file is
        // read for "userID" and "calendarshowemail".
        sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        lastshareemail = sp.getString("calendarshowemail", "");

        SharedPreferences.Editor editor = sp.edit();


        // View mode 2 selects the month pager and stores defaultview 4. Mode 8 selects the agenda
        // and stores defaultview 1. Other modes leave the month pager and store nothing.
        if (MyApplication.whichview == 2) {
            showadagent = false;
            editor.putInt("defaultview", 4);
        } else if (MyApplication.whichview == 8) {
            editor.putInt("defaultview", 1);
            showadagent = true;
        }
        // commit writes synchronously, so the stored default view is in place before the views are
        // built.
        editor.commit();

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Log.e("Tag", "aaaa CalendarFragment======");
    }

    /**
     * Builds the views, loads the user and circle members, restores and checks the member
     * selection, positions the pager on the selected month and starts the first agenda load on a
     * worker thread. initviews runs first and reads showadagent, which onCreate has already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendarfragment, container, false);
        initviews(view);

        // No agenda adapter exists yet, so the first switch to agenda mode does a full build.
        isfirstpress = true;
        String packageName = context.getPackageName();
        userid = context.getSharedPreferences(packageName + "_preferences",
                Context.MODE_PRIVATE).getString("userID", "");
        // The user record supplies the circle, colour settings, first day of week and the
        // local-calendar flag.
        userDao = db.getuserbyuserID(userid);
        circleID = userDao.getCircleID();
        showothercolors = userDao.getOtherusercolors();
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
        // LongClick is built with this fragment's circle and user and registered with this
        // fragment as its callback.
        longClick = new LongClick(context, circleID, db, userDao);
        firstdayofweek = userDao.getFirstDayofWeek();
        longClick.addlongclick(this);

        // "All" is offered only when there is more than one member.
        userarray.clear();
        if (userDaos.size() > 1) {
            userarray.add("All");
        }
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserName() == null) {
                userarray.add(userDaos.get(i).getUserEmail());
            } else {
                userarray.add(userDaos.get(i).getUserName());
            }
        }

        // Each member ID is appended with a trailing space, so two members give "u1 u2 ".
        // allemails keeps this full list.
        for (int i = 0; i < userDaos.size(); i++) {
            shareemails += userDaos.get(i).getUserID() + " ";
        }
        allemails = shareemails;

        // Without a saved selection, all members are selected.
        if (lastshareemail == null || lastshareemail.equals("")) {
            lastshareemail = shareemails;
        }

        shareemails = lastshareemail;
        // The saved selection is kept only if at least one of its IDs still belongs to the circle.
        // Padding both sides with spaces stops partial matches: " u1 u12 " does not contain " u2
        // ".
        String[] shareids = shareemails.split(" ");
        boolean isin = false;
        for (int i = 0; i < shareids.length; i++) {
            if ((" " + allemails).contains(" " + shareids[i] + " ")) {
                isin = true;
                break;
            }
        }

        // No saved ID matched a current member, so the selection falls back to everyone.
        if (!isin) {
            shareemails = allemails;

        }
        Calendar calendar = Calendar.getInstance();// 当前日期
        calendar.setTimeZone(timeZone);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // Month difference between the selected date and the real current month. Both sides are
        // year*12+month with the same +1, so it cancels. A selection two months ahead of today
        // gives 2 and page 6002.
        MyApplication.oldposition = 6000;
        // month offset of the selected date from the current month
        int currentposition = (MyApplication.gc.get(Calendar.YEAR) * 12 + MyApplication.gc.get(Calendar.MONTH) + 1) - ((year) * 12 + month);
        MyApplication.oldposition += currentposition;
        // The pager adapter receives the member selection and this fragment, and it builds a page
        // fragment per month.
        adapter = new CalendarPageAdapter(getChildFragmentManager(), shareemails, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(MyApplication.oldposition);

        // The first agenda load runs off the main thread while holding the fragment's monitor, the
        // same lock onResume takes, so their updates of the shared fields do not interleave.
        // Message 0 then builds the list adapter on the main thread.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                synchronized (CalendarFragment.this) {
                    initdata();
                }
                handler.sendEmptyMessage(0);
            }
        });
        thread.start();
        return view;
    }

    /**
     * Finds the views and sets their listeners. Toolbar, title and the extra image belong to the
     * activity and are found through context. The pager, list, add button and empty label come
     * from the inflated layout.
     */
    private void initviews(View view) {

        xiabiao_iv = (ImageView) context.findViewById(R.id.xiabiao_iv);
        xiabiao_iv.setVisibility(View.VISIBLE);

        bar_tv = (TextView) context.findViewById(R.id.mian_title_tv);
        toolbar = context.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);//显示日历的核心控件
        add_iv = (FloatingActionButton) view.findViewById(R.id.add_iv);//点击添加事件的 按钮
        add_iv.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        adagent_lv = (LoadMoreListView) view.findViewById(R.id.adagent_lv);
        nodata_tv = (TextView) view.findViewById(R.id.no_tv);
        title_rl = (RelativeLayout) context.findViewById(R.id.main_title_rl);
        // Registers this fragment for the list's pull-to-refresh (onRefresh) and load-more
        // (onLoadMore) callbacks.
        adagent_lv.setXListViewListener(this);
        adagent_lv.setPullLoadEnable(true);
        adagent_lv.setPullRefreshEnable(true);
        adagent_lv.setOnScrollListener(this);
        // Only one of pager and list is visible. In agenda mode the empty label is left for
        // settextviewshow to set after the data loads.
        if (showadagent) {
            viewPager.setVisibility(View.GONE);
            adagent_lv.setVisibility(View.VISIBLE);
        } else {
            nodata_tv.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            adagent_lv.setVisibility(View.GONE);
        }


    }

    /**
     * Loads the first agenda window from MyApplication.gc. The range runs from the selected day at
     * 00:00:00.000 to 60 days later at 23:59:59.999. It does nothing in month mode.
     */
    private void initdata() {
        if (showadagent) {
            // Fresh containers, so getdata's appends to mRealGroup start from an empty list.
            mRealData = new TreeMap<String, ArrayList<EventDao>>();
            mRealGroup = new ArrayList<String>();
            GregorianCalendar start = (GregorianCalendar) MyApplication.gc.clone();
            GregorianCalendar end = (GregorianCalendar) MyApplication.gc.clone();

            // HOUR_OF_DAY is set after HOUR, so the later hour-of-day value decides the time.
            start.set(GregorianCalendar.HOUR, 0);
            start.set(GregorianCalendar.HOUR_OF_DAY, 0);
            start.set(GregorianCalendar.MINUTE, 0);
            start.set(GregorianCalendar.SECOND, 0);
            start.set(GregorianCalendar.MILLISECOND, 0);

            end.add(GregorianCalendar.DAY_OF_MONTH, mGrouth);
            end.set(GregorianCalendar.HOUR, 11);
            end.set(GregorianCalendar.HOUR_OF_DAY, 23);
            end.set(GregorianCalendar.MINUTE, 59);
            end.set(GregorianCalendar.SECOND, 59);
            end.set(GregorianCalendar.MILLISECOND, 999);

            // Clones keep the stored span separate from the calendars passed into getdata.
            agendastart = (GregorianCalendar) start.clone();
            agendaend = (GregorianCalendar) end.clone();

            // Fills mRealData and appends the loaded day keys to mRealGroup.
            getdata(start, end);


        }
    }

    /**
     * Runs on the main thread after initdata. It builds the agenda adapter over the loaded data
     * and shows or hides the empty label. The fragment is passed twice, once for each listener
     * interface the adapter takes.
     */
    private void setlvadapter() {
        if (showadagent) {
            adagentadapter = new AdagentAdapter(context, mRealData, mRealGroup, userDaos, db, circleID, typeface, longClick, userDao, timeZone, this,this,false);
            adagent_lv.setDivider(null);
            adagent_lv.setAdapter(adagentadapter);
            // From now on, switching back to agenda mode reloads into the existing adapter.
            isfirstpress = false;
            settextviewshow();
        }
    }

    /**
     * The empty label shows exactly when no day group is loaded.
     */
    private void settextviewshow() {
        if (mRealGroup != null && mRealGroup.size() > 0) {
            nodata_tv.setVisibility(View.GONE);
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the first agenda page for start..end. If nothing is found, the range is widened one
     * month on each side per pass until events appear or it spans more than 12 months. The days
     * are then grouped and the first groups, up to just over 25 events, are stored in mRealData
     * and appended to mRealGroup.
     */
    private void getdata(GregorianCalendar start, GregorianCalendar end) {

        // Refreshes the hidden-module flags before the filters below read them.
        getGoupGone();
        // Clones, so widening the range leaves the caller's calendars unchanged.
        GregorianCalendar begincalendar = (GregorianCalendar) start.clone();
        GregorianCalendar endcalendar = (GregorianCalendar) end.clone();

        long starttime = begincalendar.getTimeInMillis();
        long endtime = endcalendar.getTimeInMillis();
        // Selected member IDs. The trailing space yields no empty last element, because split
        // drops trailing empty strings.
        String[] shareids = shareemails.split(" ");

        ArrayList<EventDao> allevents = db.getalleventorquery(circleID, userid, starttime, endtime, null, false, timeZone);
        if (!tripGone) {
            // Trips in the range are appended into allevents when the trip module is visible.
            db.addTripToEvents(starttime, endtime, allevents, circleID, userid, true, shareemails);
        }
        ArrayList<EventDao> list = new ArrayList<>();
        ArrayList<EventDao> NoRecipeevents = new ArrayList<>();
        // This cleanup runs only when recipes are hidden or a null entry is present. Nulls are
        // always dropped here. Entries with a non-empty DataSpareField1 are dropped only when
        // recipeGone is set.
        if(recipeGone || allevents.contains(null)){
            for (int i = 0; i < allevents.size(); i++) {
                if (allevents.get(i) != null) {
                    if (allevents.get(i).getDataSpareField1() != null && !allevents.get(i).getDataSpareField1().equals("")) {
                        if (!recipeGone) {
                            NoRecipeevents.add(allevents.get(i));
                        }
                    } else {
                        NoRecipeevents.add(allevents.get(i));
                    }
                }
            }
            allevents.clear();
            allevents.addAll(NoRecipeevents);
        }
        // Keeps an event if its member field contains any selected ID. With the full member list
        // selected, events with no matching member are kept as well. With selection "u1 " out of
        // "u1 u2 ", an event for u2 alone is dropped.
        for (int i = 0; i < allevents.size(); i++) {
            boolean isin = false;
            if (allevents.get(i).getWhoMembers() != null) {
                for (int j = 0; j < shareids.length; j++) {
                    if (allevents.get(i).getWhoMembers().contains(shareids[j])) {
                        isin = true;
                        list.add(allevents.get(i));
                        break;
                    }
                }
            }
            if (!isin) {
                if (shareemails.equals(allemails)) {
                    list.add(allevents.get(i));
                }
            }
        }

        // Local device events are added only when the current user is selected and the user has
        // the local calendar switched on. They take the user's own colour, and an empty title
        // becomes "No Title".
        if (shareemails.contains(userid)) {
            if (userDao.getIsShowLocalCal() == 1) {
                ArrayList<EventDao> localevent = db.getlocaleventlist(starttime, endtime, null, false, circleID);
                for (int i = 0; i < localevent.size(); i++) {
                    localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                    if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
                        localevent.get(i).setTitle("No Title");
                    }
                    list.add(localevent.get(i));
                }
            }
        }
        // Colouring happens here before birthdays and anniversaries are added, so those keep their
        // own colours.
        colorAndAddBirthdaysAndAnniversaries(list, starttime, endtime, begincalendar.get(Calendar.YEAR), endcalendar.get(Calendar.YEAR));
        // widen the range a month on each side until something is found or a year is covered
        while (list.size() == 0) {
            // Each pass rebuilds the list from scratch over the wider range instead of adding to
            // the previous pass.
            begincalendar.add(GregorianCalendar.MONTH, -1);
            endcalendar.add(GregorianCalendar.MONTH, 1);

            ArrayList<EventDao> alleventsarray = db.getalleventorquery(circleID, userid, begincalendar.getTimeInMillis(), endcalendar.getTimeInMillis(), null, false, timeZone);
            if (!tripGone) {
                db.addTripToEvents(begincalendar.getTimeInMillis(), endcalendar.getTimeInMillis(), alleventsarray, circleID, userid, true, shareemails);
            }
            list = new ArrayList<>();
            if(recipeGone || alleventsarray.contains(null)){
                NoRecipeevents = new ArrayList<>();
                for (int i = 0; i < alleventsarray.size(); i++) {
                    if (alleventsarray.get(i) != null) {
                        if (alleventsarray.get(i).getDataSpareField1() != null && !alleventsarray.get(i).getDataSpareField1().equals("")) {
                            if (!recipeGone) {
                                NoRecipeevents.add(alleventsarray.get(i));
                            }
                        } else {
                            NoRecipeevents.add(alleventsarray.get(i));
                        }
                    }
                }
                alleventsarray.clear();
                alleventsarray.addAll(NoRecipeevents);
            }
            for (int i = 0; i < alleventsarray.size(); i++) {
                boolean isin = false;
                if (alleventsarray.get(i).getWhoMembers() != null) {
                    for (int j = 0; j < shareids.length; j++) {
                        if (alleventsarray.get(i).getWhoMembers().contains(shareids[j])) {
                            list.add(alleventsarray.get(i));
                            isin = true;
                            break;
                        }
                    }
                }
                if (!isin) {
                    if (shareemails.equals(allemails)) {
                        list.add(alleventsarray.get(i));
                    }
                }
            }

            if (shareemails.contains(userid)) {
                if (userDao.getIsShowLocalCal() == 1) {
                    ArrayList<EventDao> localevent = db.getlocaleventlist(begincalendar.getTimeInMillis(), endcalendar.getTimeInMillis(), null, false, circleID);
                    for (int i = 0; i < localevent.size(); i++) {
                        localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                        if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
                            localevent.get(i).setTitle("No Title");
                        }
                        list.add(localevent.get(i));
                    }
                }
            }
            colorAndAddBirthdaysAndAnniversaries(list, begincalendar.getTimeInMillis(), endcalendar.getTimeInMillis(), begincalendar.get(Calendar.YEAR), endcalendar.get(Calendar.YEAR));
            // Stops as soon as the widened range yields anything.
            if (list.size() > 0)
                break;
            // Gives up once DateFormateHelper reports a gap of more than 12 months between the
            // ends. The list may then still be empty.
            long getmonthsub = DateFormateHelper.getmonthSub(begincalendar, endcalendar);
            if (Math.abs(getmonthsub) > 12) {
                break;
            }
        }

        // Grouping uses the possibly widened range, so multi-day events are clipped to it.
        TreeMap<String, ArrayList<EventDao>> result = getData(list, begincalendar, endcalendar);

        // TreeMap entries come out in ascending key order, so the keys are in date order.
        ArrayList<String> getlongtime = new ArrayList<>();
        Set<Map.Entry<String, ArrayList<EventDao>>> entrys = result.entrySet();
        for (Map.Entry<String, ArrayList<EventDao>> entry : entrys) {
            getlongtime.add(entry.getKey());
        }
        // Only leading days up to just over 25 events are kept. Their keys are appended to
        // mRealGroup.
        mRealData = addNonAlldayData(getlongtime, result);
    }

    /**
     * Reconciles state changed while the fragment was hidden. It runs under the same lock as the
     * initial loader thread. It reloads a changed member selection, refreshes the user and
     * members, and trims the selection to current members. It then handles first display,
     * first-day-of-week changes or general update flags, in that order of priority.
     */
    @Override
    public void onResume() {
        super.onResume();
        synchronized (this) {

        // changeshowwho is raised when the selection is changed elsewhere. The saved value is
        // taken only if non-empty, and the flag is reset.
        if (MyApplication.changeshowwho) {
            String packageName = context.getPackageName();
            sp = context.getSharedPreferences(packageName + "_preferences",
                    Context.MODE_PRIVATE);

            lastshareemail = sp.getString("calendarshowemail", "");
            if (lastshareemail != null && !lastshareemail.equals("")) {
                shareemails = lastshareemail;
            }
            MyApplication.changeshowwho = false;

        }

        sp.edit();
        // The user ID is re-read in case the signed-in user changed.
        userid = sp.getString("userID", "");

        // IDs taken from the selection before it is reconciled below.
        String[] shareids = shareemails.split(" ");
        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
        allemails = "";

        // allemails is rebuilt from the current members, in member order.
        for (int i = 0; i < userDaos.size(); i++) {
            allemails += userDaos.get(i).getUserID() + " ";
        }

        boolean isin = false;
        // Same space-padded membership test as in onCreateView. If no selected ID is still a
        // member, everyone is selected.
        String[] allemailss = shareemails.split(" ");
        for (int i = 0; i < allemailss.length; i++) {
            if ((" " + allemails).contains(" " + allemailss[i] + " ")) {
                isin = true;
                break;
            }
        }

        if (!isin) {
            shareemails = allemails;
        } else {
            // Otherwise the selection is rebuilt to hold only IDs that are still members, in
            // member order. Selection "u3 u1 " with members u1 and u2 becomes "u1 ".
            shareemails = "";
            for (int i = 0; i < userDaos.size(); i++) {
                for (int j = 0; j < shareids.length; j++) {
                    if (userDaos.get(i).getUserID().equals(shareids[j])) {
                        shareemails += userDaos.get(i).getUserID() + " ";//就是将当前存在的shareid刷进去。
                    }
                }
            }
        }
        // Rebuilds the dialog labels for the current member count. With no members, the selection
        // becomes empty as well.
        if (userDaos.size() == 0) {
            userarray.clear();
            if (userDaos.size() > 1) {
                userarray.add("All");
            }
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName() == null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                } else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
            shareemails = "";
            for (int i = 0; i < userDaos.size(); i++) {
                shareemails += userDaos.get(i).getUserID() + " ";
            }
        } else if (userDaos.size() == 1) {
            // A single member gets no "All" entry.
            userarray.clear();
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName() == null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                } else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
        } else {
            userarray.clear();
            userarray.add("All");
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName() == null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                } else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
        }
        // First resume: set the title for the selected month and clear the update flag, since the
        // data was just loaded.
        if (isfirstcoming) {
            bar_tv.setText(monthStringsall[MyApplication.gc.get(GregorianCalendar.MONTH)] + " " + MyApplication.gc.get(GregorianCalendar.YEAR));
            userDao = db.getuserbyuserID(userid);
            mHandler.postDelayed(mRunnable, 0);
            MyApplication.needupdate = false;
            isfirstcoming = false;
        } else if (MyApplication.firstdaychange) {
            // First day of week changed: the pager pages are rebuilt, and in agenda mode the
            // agenda is reloaded.
            userDao = db.getuserbyuserID(userid);
            if (adapter != null) {
                adapter.setchangefirstday(userDaos, userDao, shareemails);
            }

            if (showadagent) {
                refresh();
            }
            MyApplication.firstdaychange = false;

        } else if (MyApplication.needupdate) {
            // General update: reload the agenda, or refresh the time zone and the pager pages in
            // month mode.
            MyApplication.needupdate = false;
            userDao = db.getuserbyuserID(userid);
            if (showadagent) {
                refresh();
            } else {
                // refresh() re-reads the time zone itself, so only the month path does it here.
                timeZone = spHelper.getTimeZone();
                rowofset = timeZone.getRawOffset() + timeZone.getDSTSavings();
                if (adapter != null) {
                    adapter.setchangefirstday(userDaos, userDao, shareemails);
                }

            }
        }
        }
    }

    /**
     * Colours the events in list, then adds the birthdays and anniversaries from start to end
     * whose modules are not hidden, so those keep the colours the DaoHelper conversion gives them.
     */
    private void colorAndAddBirthdaysAndAnniversaries(ArrayList<EventDao> list, long start, long end, int startYear, int endYear) {
        // EventDataColorHelper colours the list from the member data, using the full member list
        // and the current user.
        EventDataColorHelper.seteventscolor(list, allemails, userid, userDao, userDaos);

        if (!birthdayGone) {
            // The year bounds are passed alongside the millisecond range.
            ArrayList<BirthdayRecord> daolist = db.getbirthdaysbymonth(circleID, start, end, startYear, endYear,
                    null, false, timeZone);
            if (daolist.size() > 0) {
                // DaoHelper converts the birthday records into event entries, which getData then
                // groups by their birthday date in UTC.
                ArrayList<EventDao> eventlist = DaoHelper.changebirthdaydaotoeventdao(daolist);
                for (int i = 0; i < eventlist.size(); i++) {
                    list.add(eventlist.get(i));
                }
            }
        }
        if (!anniversariesGone) {
            // Anniversaries are queried with the current user record and converted the same way.
            ArrayList<EventRecord> daolist2 = db.getanniverarybymonth(circleID, start, end, null, false, timeZone, userDao);
            if (daolist2.size() > 0) {
                ArrayList<EventDao> eventlist2 = DaoHelper.changeanniverdaytoeventdao(daolist2);
                for (int i = 0; i < eventlist2.size(); i++) {
                    list.add(eventlist2.get(i));
                }
            }
        }
    }

    /**
     * Opens the member selection dialog, the same one as the toolbar action. The chosen members
     * come back through getshareemail.
     */
    public void sort() {
        InviatePeopleDialog dialog = new InviatePeopleDialog(context, userDaos, shareemails, userarray, null, 1, true);
        dialog.show();
        dialog.setsharegaremeail(this);
    }


    /**
     * Handles the title-bar chooser that switches between agenda and month view, and the add
     * button that opens the event editor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_rl:
                // The chooser is a new popup on every click, dropping down from the title bar.
                // Outside touches dismiss it.
                final View popupView = context.getLayoutInflater().inflate(R.layout.showcal_pop, null);
                final PopupWindow more_pop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                more_pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.touming));
                more_pop.setOutsideTouchable(true);
                more_pop.update();
                more_pop.setTouchable(true);
                more_pop.setFocusable(true);
                if (!more_pop.isShowing()) {
                    more_pop.showAsDropDown(title_rl);

                }
                LinearLayout showada_lin = (LinearLayout) popupView.findViewById(R.id.showada_lin);
                LinearLayout showcalendar_lin = (LinearLayout) popupView.findViewById(R.id.showcalendar_lin);
                // Switching to agenda mode: the first time, the data is built synchronously on the
                // main thread. After that, the span already covered is reloaded on a worker
                // thread.
                showada_lin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        more_pop.dismiss();
                        if (!showadagent) {
                            showadagent = true;
                            viewPager.setVisibility(View.GONE);
                            adagent_lv.setVisibility(View.VISIBLE);
                            // First switch: the same 60-day window as initdata, loaded and bound
                            // at once.
                            if (isfirstpress) {

                                isfirstpress = false;
                                mRealData = new TreeMap<String, ArrayList<EventDao>>();
                                mRealGroup = new ArrayList<String>();
                                GregorianCalendar start = (GregorianCalendar) MyApplication.gc.clone();
                                GregorianCalendar end = (GregorianCalendar) MyApplication.gc.clone();
                                start.set(GregorianCalendar.HOUR, 0);
                                start.set(GregorianCalendar.HOUR_OF_DAY, 0);
                                start.set(GregorianCalendar.MINUTE, 0);
                                start.set(GregorianCalendar.SECOND, 0);
                                start.set(GregorianCalendar.MILLISECOND, 0);

                                end.add(GregorianCalendar.DAY_OF_MONTH, mGrouth);
                                end.set(GregorianCalendar.HOUR, 11);
                                end.set(GregorianCalendar.HOUR_OF_DAY, 23);
                                end.set(GregorianCalendar.MINUTE, 59);
                                end.set(GregorianCalendar.SECOND, 59);
                                end.set(GregorianCalendar.MILLISECOND, 999);

                                agendastart = (GregorianCalendar) start.clone();
                                agendaend = (GregorianCalendar) end.clone();

                                getdata(agendastart, agendaend);
                                adagentadapter = new AdagentAdapter(context, mRealData, mRealGroup, userDaos, db,
                                        circleID, typeface, longClick, userDao, timeZone, CalendarFragment.this, CalendarFragment.this,false);
                                settextviewshow();
                                adagent_lv.setDivider(null);
                                adagent_lv.setAdapter(adagentadapter);

                            } else {
                                // Later switches reuse agendastart and agendaend. notifinok stops
                                // a second reload from starting before handler2 has run.
                                if (notifinok) {
                                    notifinok=false;
                                    Runnable runnable = new Runnable() {
                                        public void run() {

                                            // Both containers are cleared first, so the merge
                                            // below fills them from scratch.
                                            mRealData.clear();
                                            mRealGroup.clear();
                                            // The hidden-module flags are re-read before
                                            // filtering.
                                            getGoupGone();
                                            GregorianCalendar begincalendar = (GregorianCalendar) agendastart.clone();
                                            GregorianCalendar endcalendar = (GregorianCalendar) agendaend.clone();

                                            long starttime = begincalendar.getTimeInMillis();
                                            long endtime = endcalendar.getTimeInMillis();
                                            String[] shareids = shareemails.split(" ");

                                            ArrayList<EventDao> alleventsarray = db.getalleventorquery(circleID, userid, starttime, endtime, null, false, timeZone);
                                            if (!tripGone) {
                                                db.addTripToEvents(starttime, endtime, alleventsarray,circleID, userid, true, shareemails);
                                            }
                                            ArrayList<EventDao> list = new ArrayList<>();
                                            ArrayList<EventDao> NoRecipeevents = new ArrayList<>();
                                            if(recipeGone || alleventsarray.contains(null)){
                                                for (int i = 0; i < alleventsarray.size(); i++) {
                                                    if (alleventsarray.get(i) != null) {
                                                        if (alleventsarray.get(i).getDataSpareField1() != null && !alleventsarray.get(i).getDataSpareField1().equals("")) {
                                                            if (!recipeGone) {
                                                                NoRecipeevents.add(alleventsarray.get(i));
                                                            }
                                                        } else {
                                                            NoRecipeevents.add(alleventsarray.get(i));
                                                        }
                                                    }
                                                }
                                                alleventsarray.clear();
                                                alleventsarray.addAll(NoRecipeevents);
                                            }
                                            for (int i = 0; i < alleventsarray.size(); i++) {
                                                boolean isin = false;
                                                if (alleventsarray.get(i).getWhoMembers() != null) {
                                                    for (int j = 0; j < shareids.length; j++) {
                                                        if (alleventsarray.get(i).getWhoMembers().contains(shareids[j])) {
                                                            list.add(alleventsarray.get(i));
                                                            isin = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (!isin) {
                                                    if (shareemails.equals(allemails)) {
                                                        list.add(alleventsarray.get(i));
                                                    }
                                                }
                                            }

                                            if (shareemails.contains(userid)) {
                                                if (userDao.getIsShowLocalCal() == 1) {
                                                    ArrayList<EventDao> localevent = db.getlocaleventlist(starttime, endtime, null, false, circleID);
                                                    for (int i = 0; i < localevent.size(); i++) {
                                                        localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                                                        if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
                                                            localevent.get(i).setTitle("No Title");
                                                        }
                                                        list.add(localevent.get(i));
                                                    }
                                                }
                                            }
                                            // Groups the reloaded events and merges them. Since
                                            // the containers were just cleared, the keys arrive in
                                            // ascending order.
                                            if (list.size() > 0) {
                                                TreeMap<String, ArrayList<EventDao>> result = getData(list,
                                                        agendastart, agendaend);

                                                ArrayList<String> getlongtime2 = new ArrayList<>();
                                                Set<Map.Entry<String, ArrayList<EventDao>>> entrys = result.entrySet();
                                                for (Map.Entry<String, ArrayList<EventDao>> entry : entrys) {
                                                    getlongtime2.add(entry.getKey());
                                                }
                                                TreeMap<String, ArrayList<EventDao>> mRealData1 = new TreeMap<String, ArrayList<EventDao>>();
                                                ArrayList<String> mRealGroup2 = new ArrayList<String>();
                                                for (String key : getlongtime2) {
                                                    mRealData1.put(key, result.get(key));
                                                    mRealGroup2.add(key);
                                                }

                                                // A key is added only if missing, and an existing
                                                // day list is never overwritten.
                                                for (String key : mRealGroup2) {
                                                    if (!mRealGroup.contains(key)) {
                                                        mRealGroup.add(key);
                                                    }

                                                    if (mRealData.get(key) == null) {
                                                        mRealData.put(key, mRealData1.get(key));
                                                    }
                                                }
                                            }
                                            // Adapter updates must happen on the main thread, so
                                            // they are handed to handler2.
                                            handler2.sendEmptyMessage(0);
                                        }
                                    };
                                    Thread thread = new Thread(runnable);
                                    thread.start();

                                }
                            }


                        }

                    }
                });
                // Switching to month mode: moves the pager to the month of MyApplication.gc and
                // refreshes the current page with fresh member data.
                showcalendar_lin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        more_pop.dismiss();
                        if (showadagent) {
                            showadagent = false;
                            viewPager.setVisibility(View.VISIBLE);
                            adagent_lv.setVisibility(View.GONE);
                            nodata_tv.setVisibility(View.GONE);
                            final Calendar calendar = Calendar.getInstance();// 当前日期
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int year = calendar.get(Calendar.YEAR);
                            // oldposition is set to the target before setCurrentItem, so
                            // onPageSelected does not move MyApplication.gc again.
                            MyApplication.oldposition = 6000;
                            int currentposition = (MyApplication.gc.get(Calendar.YEAR) * 12 + MyApplication.gc.get(Calendar.MONTH) + 1) - ((year) * 12 + month);
                            MyApplication.oldposition += currentposition;
                            viewPager.setCurrentItem(6000 + currentposition);

                            // If the adapter has created page fragments, the current one is
                            // refreshed directly. Otherwise mRunnable is posted.
                            if (adapter.getfragement() != null) {
                                userDao = db.getuserbyuserID(userid);
                                showothercolors = userDao.getOtherusercolors();
                                userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
                                // The page fragment receives the current members, user and member
                                // selection before it refreshes.
                                fragment = (CalendarViewPageFragment) adapter.getfragement().get(viewPager.getCurrentItem() + "");
                                if (fragment != null) {
                                    fragment.setdata(userDaos, userDao);
                                    fragment.setshowwho(shareemails);
                                    fragment.refresh();
                                }
                            } else {
                                mHandler.post(mRunnable);
                            }
                        }

                    }
                });
                break;
            // Opens the event editor for a new event. In month mode the date comes from the cell
            // selected on the current page, keeping the current time of day. In agenda mode, or
            // with no selected cell, it is the current time.
            case R.id.add_iv:
                GregorianCalendar calendar = new GregorianCalendar(timeZone);
                if (!showadagent) {
                    if (adapter.getfragement() != null) {
                        fragment = (CalendarViewPageFragment) adapter.getfragement().get(viewPager.getCurrentItem() + "");
                        String time = null;
                        if (fragment != null) {
                            // The page returns the selected cell's date as a year-month-day
                            // string, or null when none is selected.
                            time = fragment.gettime();
                        }
                        if (time != null) {
                            calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
                            calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(5, 7)) - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(8, 10)));
                        }
                    }
                }

                Intent intent = new Intent();
                intent.setClass(context, CircleEvent.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", calendar);
                intent.putExtras(bundle);
                // Request code 1 brings the result back to onActivityResult, which reloads the
                // agenda.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Required by the page change interface. Nothing happens here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Required by the page change interface. Nothing happens here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps MyApplication.gc in step with the pager by moving it one month per selected page
     * relative to oldposition, then updates the title. Code that jumps several pages sets
     * oldposition to the target first and sets the month itself.
     */
    @Override
    public void onPageSelected(int position) {
        Log.v("mtest", "calendaronPageSelected" + position);
        // Only the direction counts. A jump from 6000 to 6003 with a stale oldposition would move
        // the date by one month, not three.
        if (MyApplication.oldposition > position) {
            MyApplication.gc.add(GregorianCalendar.MONTH, -1);
        } else if (MyApplication.oldposition < position) {
            MyApplication.gc.add(GregorianCalendar.MONTH, 1);
        }
        MyApplication.oldposition = position;
        bar_tv.setText(monthStringsall[MyApplication.gc.get(GregorianCalendar.MONTH)] + " "
                + MyApplication.gc.get(GregorianCalendar.YEAR));
        // Page changes before the first resume do not post mRunnable.
        if (!isfirstcoming) {
            mHandler.postDelayed(mRunnable, 100);
        }
    }

    /**
     * After the editor returns result 1 to request 1 (from the add button or paste), the agenda
     * reloads its current span and scrolls to the day the editor reports in the "time" extra.
     * Month mode does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            if (showadagent) {
                    mRealData.clear();
                    mRealGroup.clear();
                getGoupGone();
                // Day key of the saved event, used below to scroll the list to it.
                String time = data.getStringExtra("time");

                // Reloads exactly the span already loaded, not only the edited day.
                GregorianCalendar begincalendar = (GregorianCalendar) agendastart.clone();
                GregorianCalendar endcalendar = (GregorianCalendar) agendaend.clone();

                long starttime = begincalendar.getTimeInMillis();
                long endtime = endcalendar.getTimeInMillis();
                String[] shareids = shareemails.split(" ");
                ArrayList<EventDao> alleventsarray = db.getalleventorquery(circleID, userid, starttime, endtime, null, false, timeZone);
                if (!tripGone) {
                    db.addTripToEvents(starttime, endtime, alleventsarray, circleID, userid, true, shareemails);
                }
                ArrayList<EventDao> list = new ArrayList<>();
                ArrayList<EventDao> NoRecipeevents = new ArrayList<>();
                if(recipeGone || alleventsarray.contains(null)){
                    for (int i = 0; i < alleventsarray.size(); i++) {
                        if (alleventsarray.get(i) != null) {
                            if (alleventsarray.get(i).getDataSpareField1() != null && !alleventsarray.get(i).getDataSpareField1().equals("")) {
                                if (!recipeGone) {
                                    NoRecipeevents.add(alleventsarray.get(i));
                                }
                            } else {
                                NoRecipeevents.add(alleventsarray.get(i));
                            }
                        }
                    }
                    alleventsarray.clear();
                    alleventsarray.addAll(NoRecipeevents);
                }
                for (int i = 0; i < alleventsarray.size(); i++) {
                    boolean isin = false;
                    if (alleventsarray.get(i).getWhoMembers() != null) {
                        for (int j = 0; j < shareids.length; j++) {
                            if (alleventsarray.get(i).getWhoMembers().contains(shareids[j])) {
                                list.add(alleventsarray.get(i));
                                isin = true;
                                break;
                            }
                        }
                    }
                    if (!isin) {
                        if (shareemails.equals(allemails)) {
                            list.add(alleventsarray.get(i));
                        }
                    }
                }

                if (shareemails.contains(userid)) {
                    if (userDao.getIsShowLocalCal() == 1) {
                        ArrayList<EventDao> localevent = db.getlocaleventlist(starttime, endtime, null, false, circleID);
                        for (int i = 0; i < localevent.size(); i++) {
                            localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                            if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
                                localevent.get(i).setTitle("No Title");
                            }
                            list.add(localevent.get(i));
                        }
                    }
                }
                // Colouring and birthday and anniversary merging are applied here the same way as
                // in getdata.
                colorAndAddBirthdaysAndAnniversaries(list, starttime, endtime, begincalendar.get(Calendar.YEAR), endcalendar.get(Calendar.YEAR));
                if (list.size() > 0) {
                    TreeMap<String, ArrayList<EventDao>> result = getData(list,
                            agendastart, agendaend);

                    ArrayList<String> getlongtime2 = new ArrayList<>();
                    Set<Map.Entry<String, ArrayList<EventDao>>> entrys = result.entrySet();
                    for (Map.Entry<String, ArrayList<EventDao>> entry : entrys) {
                        getlongtime2.add(entry.getKey());
                    }
                    TreeMap<String, ArrayList<EventDao>> mRealData1 = new TreeMap<String, ArrayList<EventDao>>();
                    ArrayList<String> mRealGroup2 = new ArrayList<String>();
                    for (String key : getlongtime2) {
                        mRealData1.put(key, result.get(key));
                        mRealGroup2.add(key);
                    }

                    // Keys are added only if missing and day lists only if absent. Since both
                    // containers were cleared above, this rebuilds them in date order.
                    for (String key : mRealGroup2) {
                        if (!mRealGroup.contains(key)) {
                            mRealGroup.add(key);
                        }
                        if (mRealData.get(key) == null) {
                            mRealData.put(key, mRealData1.get(key));
                        }
                    }
                    // Data is set here, and the message below notifies the adapter and scrolls,
                    // after this result handling returns.
                    if (adagentadapter != null) {
                        adagentadapter.setdata(mRealData, mRealGroup, timeZone);
                        settextviewshow();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("key", time);
                    msg.setData(bundle);
                    mHandler2.sendMessage(msg);
                } else if (adagentadapter != null) {
                    adagentadapter.setdata(mRealData, mRealGroup, timeZone);
                    adagentadapter.notifyDataSetChanged();
                    settextviewshow();
                }


            }
        }
    }

    /**
     * Copies the given groups in order into a new map and appends their keys to mRealGroup,
     * stopping after the group that pushes the running event count over 25. With group sizes 10,
     * 10 and 10, all three are kept, since the total reaches 30 only at the third, and later
     * groups are dropped.
     */
    private TreeMap<String, ArrayList<EventDao>> addNonAlldayData(
            ArrayList<String> getlongtime, TreeMap<String, ArrayList<EventDao>> result) {
        TreeMap<String, ArrayList<EventDao>> treeMap = new TreeMap<String, ArrayList<EventDao>>();
        int sumcount = 0;
        for (String key : getlongtime) {
            treeMap.put(key, result.get(key));
            // This appends to mRealGroup directly, so callers start from an empty list to keep the
            // order clean.
            mRealGroup.add(key);
            if (!treeMap.get(key).isEmpty()) {
                sumcount += treeMap.get(key).size();
            }
            // The group that crosses the limit is kept, so a page can hold more than 25 events.
            if (sumcount > 25) {
                break;
            }
        }
        return treeMap;
    }


    /**
     * Groups events into day keys within start..end. Birthdays use the UTC date of their birthday.
     * Timed events use the display zone. All-day events use UTC. Other entries use the UTC date of
     * their start only. Multi-day entries are spread over their days by fenFaData. A null or empty
     * list gives an empty map.
     */
    private TreeMap<String, ArrayList<EventDao>> getData(ArrayList<EventDao> daos, GregorianCalendar start, GregorianCalendar end) {
        TreeMap<String, ArrayList<EventDao>> treeMap = new TreeMap<String, ArrayList<EventDao>>();
        GregorianCalendar begincalendar = (GregorianCalendar) start.clone();
        GregorianCalendar endcalendar = (GregorianCalendar) end.clone();

        if (daos == null || daos.isEmpty()) {
            return treeMap;
        }

        // The formatter's zone is set in each branch before formatting, because branches differ in
        // zone.
        for (EventDao eventDao : daos) {
            ArrayList<EventDao> list = null;
            if(eventDao.isIsbirthday()){
                // The birthday date is read in UTC, so the key does not shift with the display
                // zone.
                GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                gc.setTimeInMillis(eventDao.getBirthdaydate());
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String groupStr = sdf.format(gc.getTime());
                if (!treeMap.containsKey(groupStr)) {
                    list = new ArrayList<EventDao>();
                } else {
                    list = treeMap.get(groupStr);
                }

                list.add(eventDao);
                treeMap.put(groupStr, list);
            }else{
                GregorianCalendar gc = new GregorianCalendar(timeZone);
                GregorianCalendar bgc = new GregorianCalendar(timeZone);
                // isIsevent entries use start and end. Other entries get a single group.
                if (eventDao.isIsevent()) {
                    // All-day times are read in UTC, so the same calendar day is shown in every
                    // display zone.
                    if (eventDao.getRepeatIsAllDay() == 1) {
                        gc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        bgc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        gc.setTimeInMillis(eventDao.getRepeatStartTime());
                        bgc.setTimeInMillis(eventDao.getRepeatEndTime());
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Skips all-day events that end before the local range start moved to UTC.
                        // With rowofset at eight hours, a range starting at local midnight becomes
                        // UTC midnight of that day, and events ending at or before it are skipped.
                        if(begincalendar.getTimeInMillis() + rowofset < eventDao.getRepeatEndTime()){
                            fenFaData(eventDao,treeMap,gc,bgc,begincalendar,endcalendar);
                        }

                    } else {
                        // Timed events use the display zone for both ends.
                        gc.setTimeInMillis(eventDao.getRepeatStartTime());
                        bgc.setTimeInMillis(eventDao.getRepeatEndTime());
                        // an end exactly at midnight belongs to the previous day
                        if (bgc.get(GregorianCalendar.HOUR) == 0
                                && bgc.get(GregorianCalendar.HOUR_OF_DAY) == 0
                                && bgc.get(GregorianCalendar.MINUTE) == 0
                                && bgc.get(GregorianCalendar.SECOND) == 0
                                && bgc.get(GregorianCalendar.MILLISECOND) == 0) {
                            bgc.add(GregorianCalendar.DAY_OF_MONTH,-1);
                        }
                        // fenFaData formats with the shared formatter, so its zone has to match
                        // these calendars.
                        sdf.setTimeZone(timeZone);
                        fenFaData(eventDao,treeMap,gc,bgc,begincalendar,endcalendar);
                    }

                } else {
                    // Non-event entries are keyed by the UTC date of their start and never span
                    // several days.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    gc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    bgc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    gc.setTimeInMillis(eventDao.getRepeatStartTime());

                    String groupStr = sdf.format(gc.getTime());
                    if (!treeMap.containsKey(groupStr)) {
                        list = new ArrayList<EventDao>();
                    } else {
                        list = treeMap.get(groupStr);
                    }
                    list.add(eventDao);
                    treeMap.put(groupStr, list);
                }
            }

        }
        return treeMap;
    }

    // adds the event to every day group it spans, clipped to the given range
    private void fenFaData(EventDao eventDao,TreeMap<String, ArrayList<EventDao>> treeMap,GregorianCalendar gc,GregorianCalendar bgc,
                           GregorianCalendar begincalendar,GregorianCalendar endcalendar){
        // The first group is the start day, or the range start's day when the event began earlier.
        String groupStr="";

        // Events that began before the range are placed on its first day. Month and day are copied
        // from the range start, and the year only when the gap is below rowofset.
        if(gc.before(begincalendar)){
            if(gc.getTimeInMillis()-begincalendar.getTimeInMillis()<rowofset){
                gc.set(GregorianCalendar.YEAR,begincalendar.get(GregorianCalendar.YEAR));

            }
            gc.set(GregorianCalendar.MONTH,begincalendar.get(GregorianCalendar.MONTH));
            gc.set(GregorianCalendar.DAY_OF_MONTH,begincalendar.get(GregorianCalendar.DAY_OF_MONTH));
            groupStr  = sdf.format(gc.getTime());

        }else{
            groupStr  = sdf.format(gc.getTime());
        }

        ArrayList<String> otherGroupStr = new ArrayList<>();
        // Adds one group for each following day until gc reaches the end's day, or the range end's
        // day, whichever comes first. Start day 5 and end day 7 give days 6 and 7 here. A range
        // ending on day 6 gives day 6 only. An end before the start adds nothing.
        if(!bgc.before(gc)){
            while (true){
                if(bgc.get(GregorianCalendar.YEAR) == gc.get(GregorianCalendar.YEAR)
                        && bgc.get(GregorianCalendar.MONTH) == gc.get(GregorianCalendar.MONTH)
                        && bgc.get(GregorianCalendar.DAY_OF_MONTH) == gc.get(GregorianCalendar.DAY_OF_MONTH)){
                    break;
                }

                if(endcalendar.get(GregorianCalendar.YEAR) == gc.get(GregorianCalendar.YEAR)
                        && endcalendar.get(GregorianCalendar.MONTH) == gc.get(GregorianCalendar.MONTH)
                        && endcalendar.get(GregorianCalendar.DAY_OF_MONTH) == gc.get(GregorianCalendar.DAY_OF_MONTH)){
                    break;
                }

                // gc itself is advanced, so the caller's calendar is changed.
                gc.add(GregorianCalendar.DAY_OF_MONTH,1);
                String otherGroupStrName = sdf.format(gc.getTime());
                otherGroupStr.add(otherGroupStrName);
            }
        }


        // The event goes into its first group, then into each following day's group, creating
        // lists as needed.
        ArrayList<EventDao> list = null;
        if (!treeMap.containsKey(groupStr)) {
            list = new ArrayList<EventDao>();
        } else {
            list = treeMap.get(groupStr);
        }
        list.add(eventDao);
        treeMap.put(groupStr, list);

        if(!otherGroupStr.isEmpty()){
            for(String otherGgroupStrName: otherGroupStr){
                if (!treeMap.containsKey(otherGgroupStrName)) {
                    list = new ArrayList<EventDao>();
                } else {
                    list = treeMap.get(otherGgroupStrName);
                }
                list.add(eventDao);
                treeMap.put(otherGgroupStrName, list);
            }
        }

    }


    /**
     * Pull-to-refresh loads days before the first loaded day. The window ends at 23:59:59.999 of
     * the day before the first key, or at the current moment when nothing is loaded. It covers 60
     * days times mRefCount. New groups are put before the existing ones, up to just over 25 events
     * counted from the latest day backwards.
     */
    @Override
    public void onRefresh() {

        // The hidden-module flags are re-read before filtering.
        getGoupGone();
        GregorianCalendar gc = null;
        if (mRealGroup == null || mRealGroup.size() == 0) {
            gc = new GregorianCalendar(timeZone);
        } else {
            // The first key is the earliest loaded day, since mRealGroup is in date order.
            String mgc = mRealGroup.get(0);
            int year = Integer.parseInt(mgc.substring(0, 4));
            int month = Integer.parseInt(mgc.substring(5, 7)) - 1;
            int day = Integer.parseInt(mgc.substring(8, 10));

            gc = new GregorianCalendar(timeZone);
            gc.set(GregorianCalendar.YEAR, year);
            gc.set(GregorianCalendar.MONTH, month);
            gc.set(GregorianCalendar.DAY_OF_MONTH, day);
            // The day before the earliest loaded day is the new window's end. The line after sets
            // HOUR, and the hour-of-day value set later wins.
            gc.add(GregorianCalendar.DAY_OF_MONTH, -1);
            gc.set(GregorianCalendar.HOUR, 11);
            gc.set(GregorianCalendar.HOUR_OF_DAY, 23);
            gc.set(GregorianCalendar.MINUTE, 59);
            gc.set(GregorianCalendar.SECOND, 59);
            gc.set(GregorianCalendar.MILLISECOND, 999);

        }
        // The window end is copied before gc is moved back to the window start.
        GregorianCalendar end = (GregorianCalendar) gc.clone();

        // With mRefCount at 2, the window starts 120 days before its end, at midnight.
        gc.add(GregorianCalendar.DAY_OF_MONTH, -mGrouth * mRefCount);
        gc.set(GregorianCalendar.HOUR, 0);
        gc.set(GregorianCalendar.HOUR_OF_DAY, 0);

        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);

        // The stored span moves back to the whole window, even when fewer days are kept below.
        agendastart = (GregorianCalendar) gc.clone();

        long starttime = gc.getTimeInMillis();
        long endtime = end.getTimeInMillis();
        String[] shareids = shareemails.split(" ");
        // Same filter pipeline as getdata: query, trips, recipe and null cleanup, member filter,
        // local events, then colouring with birthdays and anniversaries.
        ArrayList<EventDao> alleventsarray = db.getalleventorquery(circleID, userid, starttime, endtime, null, false, timeZone);
        if (!tripGone) {
            db.addTripToEvents(starttime, endtime, alleventsarray, circleID, userid, true, shareemails);
        }
        if(recipeGone || alleventsarray.contains(null)){
            ArrayList<EventDao> NoRecipeevents = new ArrayList<>();
            for (int i = 0; i < alleventsarray.size(); i++) {
                if (alleventsarray.get(i) != null) {
                    if (alleventsarray.get(i).getDataSpareField1() != null && !alleventsarray.get(i).getDataSpareField1().equals("")) {
                        if (!recipeGone) {
                            NoRecipeevents.add(alleventsarray.get(i));
                        }
                    } else {
                        NoRecipeevents.add(alleventsarray.get(i));
                    }
                }
            }
            alleventsarray.clear();
            alleventsarray.addAll(NoRecipeevents);
        }

        ArrayList<EventDao> list = new ArrayList<>();
        for (int i = 0; i < alleventsarray.size(); i++) {
            boolean isin = false;
            if (alleventsarray.get(i).getWhoMembers() != null) {
                for (int j = 0; j < shareids.length; j++) {
                    if (alleventsarray.get(i).getWhoMembers().contains(shareids[j])) {
                        list.add(alleventsarray.get(i));
                        isin = true;
                        break;
                    }
                }
            }
            if (!isin) {
                if (shareemails.equals(allemails)) {
                    list.add(alleventsarray.get(i));
                }
            }
        }

        if (shareemails.contains(userid)) {
            if (userDao.getIsShowLocalCal() == 1) {
                ArrayList<EventDao> localevent = db.getlocaleventlist(starttime, endtime, null, false, circleID);
                for (int i = 0; i < localevent.size(); i++) {
                    localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                    if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
                        localevent.get(i).setTitle("No Title");
                    }
                    list.add(localevent.get(i));
                }
            }
        }
        colorAndAddBirthdaysAndAnniversaries(list, starttime, endtime, gc.get(Calendar.YEAR), end.get(Calendar.YEAR));
        // An empty window raises mRefCount, so the next pull searches further back. A successful
        // pull leaves the count as it is.
        if (list.size() > 0) {
            TreeMap<String, ArrayList<EventDao>> result = getData(list, gc, end);

            ArrayList<String> getlongtime2 = new ArrayList<>();
            Set<Map.Entry<String, ArrayList<EventDao>>> entrys = result.entrySet();
            for (Map.Entry<String, ArrayList<EventDao>> entry : entrys) {
                getlongtime2.add(entry.getKey());
            }
            TreeMap<String, ArrayList<EventDao>> mRealData1 = new TreeMap<String, ArrayList<EventDao>>();
            ArrayList<String> mRealGroup2 = new ArrayList<String>();
            // take the latest days first, up to about 25 events
            Collections.reverse(getlongtime2);
            // Counting from the latest day backwards keeps the days nearest to what is already
            // shown. The group that crosses 25 events is included.
            int eventcount2 = 0;
            for (String key : getlongtime2) {
                mRealData1.put(key, result.get(key));
                mRealGroup2.add(key);
                if (!mRealData1.get(key).isEmpty()) {
                    eventcount2 += mRealData1.get(key).size();
                }
                if (eventcount2 > 25) {
                    break;
                }
            }

            // The old order is saved, the new keys are put back in ascending order, and the old
            // keys follow any that are not already present.
            ArrayList<String> mRealGroup3 = (ArrayList<String>) mRealGroup.clone();
            Collections.reverse(mRealGroup2);


            mRealGroup = mRealGroup2;
            for (String key : mRealGroup3) {
                if (!mRealGroup.contains(key)) {
                    mRealGroup.add(key);
                }
            }

            // New day lists are written first, then every old key is restored from the saved copy,
            // so on a shared key the already-loaded list wins.
            TreeMap<String, ArrayList<EventDao>> mRealData3 = (TreeMap<String, ArrayList<EventDao>>) mRealData.clone();
            for (String key : mRealGroup2) {
                mRealData.put(key, mRealData1.get(key));
            }
            for (String key : mRealGroup3) {
                mRealData.put(key, mRealData3.get(key));
            }
            if (adagentadapter != null) {
                adagentadapter.setdata(mRealData, mRealGroup, timeZone);
                settextviewshow();
            }

            // Stops both list loading indicators.
            onLoad();
        } else {
            mRefCount++;
            adagent_lv.stopRefresh();
        }
        // Scrolls to the day before the old first day, the newest of the added groups. If that day
        // had no events, indexOf gives -1.
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        // The formatter keeps the zone it was last set to.
        bundle.putString("key", sdf.format(end.getTime()));
        msg.setData(bundle);
        mHandler2.sendMessage(msg);
    }

    /**
     * Load-more fetches days after the last loaded day. The window starts at 00:00 of the day
     * after the last key, or at the current moment when nothing is loaded. It ends at 23:59:59.999
     * after 60 days times mLoadCount. New groups are appended, up to just over 25 events.
     */
    @Override
    public void onLoadMore() {

        // The hidden-module flags are re-read before filtering.
        getGoupGone();
        GregorianCalendar gc = null;
        if (mRealGroup == null || mRealGroup.size() == 0) {
            gc = new GregorianCalendar(timeZone);
        } else {
            // The last key is the latest loaded day.
            String maxgroup = mRealGroup.get(mRealGroup.size() - 1);
            int year = Integer.parseInt(maxgroup.substring(0, 4));
            int month = Integer.parseInt(maxgroup.substring(5, 7)) - 1;
            int day = Integer.parseInt(maxgroup.substring(8, 10));

            gc = new GregorianCalendar(timeZone);
            gc.set(GregorianCalendar.YEAR, year);
            gc.set(GregorianCalendar.MONTH, month);
            gc.set(GregorianCalendar.DAY_OF_MONTH, day);
            gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
            gc.set(GregorianCalendar.HOUR, 0);
            gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
            gc.set(GregorianCalendar.MINUTE, 0);
            gc.set(GregorianCalendar.SECOND, 0);
            gc.set(GregorianCalendar.MILLISECOND, 0);
        }
        GregorianCalendar start = (GregorianCalendar) gc.clone();
        GregorianCalendar end = (GregorianCalendar) start.clone();
        // With mLoadCount at 3, the window spans 180 days from its start.
        end.add(GregorianCalendar.DAY_OF_MONTH, mGrouth * mLoadCount);

        end.set(GregorianCalendar.HOUR, 11);
        end.set(GregorianCalendar.HOUR_OF_DAY, 23);
        end.set(GregorianCalendar.MINUTE, 59);
        end.set(GregorianCalendar.SECOND, 59);
        end.set(GregorianCalendar.MILLISECOND, 999);

        // The stored span moves forward to the whole window, even when fewer days are kept below.
        agendaend = (GregorianCalendar) end.clone();

        long starttime = start.getTimeInMillis();
        long endtime = end.getTimeInMillis();
        String[] shareids = shareemails.split(" ");
        ArrayList<EventDao> alleventsarray = db.getalleventorquery(circleID, userid, starttime, endtime, null, false, timeZone);
        if (!tripGone) {
            db.addTripToEvents(starttime, endtime, alleventsarray, circleID, userid, true, shareemails);
        }
        if(recipeGone || alleventsarray.contains(null)){
            ArrayList<EventDao> NoRecipeevents = new ArrayList<>();

            for (int i = 0; i < alleventsarray.size(); i++) {
                if (alleventsarray.get(i) != null) {
                    if (alleventsarray.get(i).getDataSpareField1() != null && !alleventsarray.get(i).getDataSpareField1().equals("")) {
                        if (!recipeGone) {
                            NoRecipeevents.add(alleventsarray.get(i));
                        }
                    } else {
                        NoRecipeevents.add(alleventsarray.get(i));
                    }
                }
            }
            alleventsarray.clear();
            alleventsarray.addAll(NoRecipeevents);
        }
        ArrayList<EventDao> list = new ArrayList<>();
        for (int i = 0; i < alleventsarray.size(); i++) {
            boolean isin = false;
            if (alleventsarray.get(i).getWhoMembers() != null) {
                for (int j = 0; j < shareids.length; j++) {
                    if (alleventsarray.get(i).getWhoMembers().contains(shareids[j])) {
                        list.add(alleventsarray.get(i));
                        isin = true;
                        break;
                    }
                }
            }
            if (!isin) {
                if (shareemails.equals(allemails)) {
                    list.add(alleventsarray.get(i));
                }
            }
        }

        if (shareemails.contains(userid)) {
            if (userDao.getIsShowLocalCal() == 1) {
                ArrayList<EventDao> localevent = db.getlocaleventlist(starttime, endtime, null, false, circleID);
                for (int i = 0; i < localevent.size(); i++) {
                    localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                    if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
                        localevent.get(i).setTitle("No Title");
                    }
                    list.add(localevent.get(i));
                }
            }
        }
        colorAndAddBirthdaysAndAnniversaries(list, starttime, endtime, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        // Same filter pipeline as the other loaders. Grouping is clipped to start..end.
        if (list.size() > 0) {
            TreeMap<String, ArrayList<EventDao>> result = getData(list, start, end);

            ArrayList<String> getlongtime2 = new ArrayList<>();
            Set<Map.Entry<String, ArrayList<EventDao>>> entrys = result.entrySet();
            for (Map.Entry<String, ArrayList<EventDao>> entry : entrys) {
                getlongtime2.add(entry.getKey());
            }
            TreeMap<String, ArrayList<EventDao>> mRealData1 = new TreeMap<String, ArrayList<EventDao>>();
            ArrayList<String> mRealGroup2 = new ArrayList<String>();
            // Counts events from the earliest new day forward and keeps the group that crosses 25.
            int eventcount2 = 0;
            for (String key : getlongtime2) {
                mRealData1.put(key, result.get(key));
                mRealGroup2.add(key);
                if (!mRealData1.get(key).isEmpty()) {
                    eventcount2 += mRealData1.get(key).size();
                }
                if (eventcount2 > 25) {
                    break;
                }
            }


            // New keys are appended after the existing ones, and existing day lists are kept.
            for (String key : mRealGroup2) {
                if (!mRealGroup.contains(key)) {
                    mRealGroup.add(key);
                }
                if (mRealData.get(key) == null) {
                    mRealData.put(key, mRealData1.get(key));
                }
            }
            if (adagentadapter != null) {
                adagentadapter.setdata(mRealData, mRealGroup, timeZone);
                adagentadapter.notifyDataSetChanged();
                settextviewshow();
            }

            onLoad();
        } else {
            // An empty window raises mLoadCount, so the next load searches further ahead. A
            // successful load leaves the count as it is.
            mLoadCount++;
            adagent_lv.stopLoadMore();
        }

    }

    /**
     * Ends both the refresh and the load-more indicator, whichever is running.
     */
    private void onLoad() {
        adagent_lv.stopRefresh();
        adagent_lv.stopLoadMore();

    }

    /**
     * Records whether the list is idle, so onScroll skips title updates when the list is not being
     * scrolled.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            stopscroll = true;
        } else {
            stopscroll = false;
        }
    }


    /**
     * While the agenda is scrolling, the first visible row is passed to mHandler2 as message 2, so
     * the title follows the month of the top visible day.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        Message msg = mHandler2.obtainMessage();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("item", firstVisibleItem);
        msg.setData(bundle);
        if (!stopscroll) {
            if (showadagent) {
                mHandler2.sendMessage(msg);
            }
        }

    }

    /**
     * Required by the long-click interface. Nothing happens here.
     */
    @Override
    public void click(long starttime) {
    }

    /**
     * Required by the listener interface. Nothing happens here.
     */
    @Override
    public void showguide(final int type, View v, final EventDao eventDao, final long starttime){

    }

    /**
     * Receives the chosen members as space-separated IDs from the selection dialog. The agenda
     * reloads its current span, and the pager adapter gets the new selection. The choice is not
     * written to preferences here.
     */
    @Override
    public void getshareemail(String getallemailaddress) {

        shareemails = getallemailaddress;
        if (showadagent) {
            refresh();
        } else {
            if (adapter != null){
                adapter.setshowwho(getallemailaddress);
            }

        }
    }

    /**
     * Long-press entry point without a copy-guide step. An empty guide callback is passed.
     */
    @Override
    public void showview(final int type, final View v, final EventDao eventDao, final long starttime, final float x, final float y) {
        showviewpop(type, v, eventDao, starttime, x, y, new EventDataHelper.CopyShosGudie() {
            @Override
            public void showcopyguide() {
            }
        });
    }

    /**
     * Long-press entry point that passes its copy-guide callback on to the popup.
     */
    @Override
    public void showpopwindow(final int type, final View v, final EventDao eventDao, final long starttime,
                              final float x, final float y, final EventDataHelper.CopyShosGudie copyShosGudie) {
        showviewpop(type, v, eventDao, starttime, x, y, copyShosGudie);
    }

    /**
     * Dismisses a shown long-press popup before pausing, so it does not stay open over a paused
     * screen.
     */
    @Override
    public void onPause() {
        if (popupWindow != null) {

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        super.onPause();
    }

    /**
     * Shows the long-press popup for an event or an empty slot. type 0 is a press with nothing to
     * paste and shows nothing. Local read-only events, with access level below 500 and nothing
     * copied, only lose their highlight. Otherwise it logs the analytics event, picks the buttons,
     * places the popup near the touch point and wires each button.
     */
    public void showviewpop(final int type, final View v, final EventDao eventDao, final long time, final float x, final float y, final EventDataHelper.CopyShosGudie copyShosGudie) {
        Log.v("mtest", "aaaaaaass  show   " + time);
        // Re-reads the copied event each time, so a copy made elsewhere shows up as a paste
        // option.
        copyevent = EventDaoMapper.toEventDao(MyApplication.copyevent);
        if (type == 0 && copyevent == null) {
            return;
        }
        // No actions apply to local read-only events when nothing is copied, so only the cell
        // highlight is reset.
        if(eventDao != null && eventDao.getIslocal() == 1 && eventDao.getCalendaracess_level() < 500 && copyevent == null) {
            if(v instanceof TextViewBorder){
                ((TextViewBorder) v).setbackcolor(false);
            }
            return;
        }

        // Agenda presses log agenda events. Pager presses log text events for type 1, and
        // blank-slot events for other types but only when something is copied.
        if (showadagent) {
            if (copyevent != null) {
                firebaseAnalytics.logEvent("S_Agenda_PasteToolbar_Event",null);
            } else {
                firebaseAnalytics.logEvent("S_Agenda_CopyToolbar_Tap",null);
            }

        } else {
            if (type == 1) {
                if (copyevent != null) {
                    firebaseAnalytics.logEvent("S_Text_PasteToolbar_Event",null);
                } else {
                    firebaseAnalytics.logEvent("S_Text_CopyToolbar_Tap",null);
                }
            } else {
                if (copyevent != null) {
                    firebaseAnalytics.logEvent("S_Text_PasteToolbar_Blank",null);
                }
            }
        }

        final View popupView = context.getLayoutInflater().inflate(R.layout.showlongpopup, null);


        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // Focusable, with a background set, so touches outside close the popup.
        popupWindow.setFocusable(true);

        // 获取控件树的视图观察者
        ViewTreeObserver viewTreeObserver = popupView.getViewTreeObserver();
        // 注册视图树的全局Layout改变监听
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoAdjustArrorPos(popupView, v, (int) x);
                // 不要忘记在视图树全局Layout改变监听方法中，移除监听
                ViewTreeObserver viewTreeObserver = popupView.getViewTreeObserver();
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        });

        RelativeLayout copy_rl = (RelativeLayout) popupView.findViewById(R.id.copy_rl);
        RelativeLayout paste_rl = (RelativeLayout) popupView.findViewById(R.id.paste_rl);
        RelativeLayout edit_rl = (RelativeLayout) popupView.findViewById(R.id.edit_rl);
        RelativeLayout delete_rl = (RelativeLayout) popupView.findViewById(R.id.delete_rl);
        RelativeLayout new_rl = (RelativeLayout) popupView.findViewById(R.id.new_rl);
        LinearLayout content_lin = (LinearLayout) popupView.findViewById(R.id.content_lin);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.imageview);

        if(MyApplication.backtheme){
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
        }else {
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
        }

        TextView paste_line = (TextView) popupView.findViewById(R.id.paste_line);
        // number of visible buttons, used to center the popup
        int number = 0;
        // number counts the visible buttons, and the popup is shifted left by half of that many 35
        // dp slots.
        if (copyevent != null) {
            paste_rl.setVisibility(View.VISIBLE);
            number++;
        } else {
            paste_rl.setVisibility(View.GONE);
        }
        // An empty slot offers only New, plus Paste when something is copied.
        if (eventDao == null) {
            copy_rl.setVisibility(View.GONE);
            edit_rl.setVisibility(View.GONE);
            delete_rl.setVisibility(View.GONE);
            new_rl.setVisibility(View.VISIBLE);
            number++;
            paste_line.setVisibility(View.GONE);
        } else {
            new_rl.setVisibility(View.GONE);
            copy_rl.setVisibility(View.VISIBLE);
            delete_rl.setVisibility(View.VISIBLE);
            edit_rl.setVisibility(View.VISIBLE);
            paste_line.setVisibility(View.VISIBLE);
            // A local read-only event shows only Paste, since it can reach this point only with a
            // copied event.
            if (eventDao.getIslocal() == 1 && eventDao.getCalendaracess_level() < 500) {
                delete_rl.setVisibility(View.GONE);
                edit_rl.setVisibility(View.GONE);
                copy_rl.setVisibility(View.GONE);
                number++;
                paste_line.setVisibility(View.GONE);
            } else {
                // Birthdays and trips cannot be copied, so they show Edit and Delete.
                if (eventDao.isIsbirthday()) {
                    copy_rl.setVisibility(View.GONE);
                    number = number + 2;
                } else if (eventDao.isIstrip()) {
                    copy_rl.setVisibility(View.GONE);
                    number = number + 2;
                } else {
                    number = number + 3;
                }
            }
        }
        // The width is measured from the visible buttons, so hidden ones take no space.
        popupWindow.setWidth(ColorUtil.measureChildrenWidth(content_lin));
        if (!popupWindow.isShowing()) {
            // At density 2, three buttons give 3*70/2 = 105 px to the left of the touch point.
            int Xoff = number * DateFormateHelper.dip2px(context, 35) / 2;
            int[] arrayC = new int[2];
            v.getLocationOnScreen(arrayC);
            int ss = arrayC[0];

            int d = -Xoff + (int) x;
            // If the popup would start left of the screen edge, it is moved right to align with x
            // = 0.
            if (d + ss < 0) {
                d = -ss;
            }
            // Vertical placement by caller type: type 2 sits 95 dp above the anchor's bottom, type
            // 1 sits 45 dp above the anchor's top, and other types also move down by the touch y.
            if (type == 2) {
                popupWindow.showAsDropDown(v, d, -DateFormateHelper.dip2px(context, 95));
            } else if (type == 1) {
                popupWindow.showAsDropDown(v, d, -v.getHeight() - DateFormateHelper.dip2px(context, 45));
            } else {
                popupWindow.showAsDropDown(v, d,
                        -v.getHeight() - DateFormateHelper.dip2px(context, 45) + (int) y);
            }
        }

        // Opens the editor for a new event at the pressed time. It is started without a result, so
        // the agenda is not reloaded through onActivityResult.
        new_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();
                GregorianCalendar gc = new GregorianCalendar(timeZone);
                gc.setTimeInMillis(time);
                intent.setClass(context, CircleEvent.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", gc);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // Edit opens the ClickDialog edit flow for the pressed event.
        edit_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                final ClickDialog clickDialog = new ClickDialog(context);
                clickDialog.showeditdialog(eventDao);

            }
        });


        // Stores a copy of the pressed event application-wide. Any later popup, on any page, then
        // offers Paste.
        copy_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // DaoHelper produces the copy and EventDaoMapper converts it for storage in
                // MyApplication.
                MyApplication.copyevent = EventDaoMapper.toCalendarItem(DaoHelper.getCopyEventAll(eventDao));
                if(copyShosGudie != null){
                    copyShosGudie.showcopyguide();
                }

            }


        });

        // Pastes the copied event onto the pressed date. Its time of day and duration are kept,
        // and it is saved as a one-time event through the editor.
        paste_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                if (copyevent != null) {
                    long getstarttime = copyevent.getRepeatStartTime();
                    copyevent.getRepeatEndTime();
                    // Duration to keep: a copy from 09:30 to 10:45 gives 75 minutes. Pasting it
                    // places 09:30–10:45 on the pressed day.
                    long timesubs = copyevent.getRepeatEndTime() - copyevent.getRepeatStartTime();

                    // keep the copied time of day, move it to the pressed date
                    GregorianCalendar getnewGC = new GregorianCalendar(timeZone);
                    GregorianCalendar gc2 = new GregorianCalendar(timeZone);
                    gc2.setTimeInMillis(time);
                    GregorianCalendar gc = new GregorianCalendar(timeZone);
                    // All-day events keep their UTC time of day, so the pasted day does not shift
                    // with the display zone.
                    if (copyevent.getRepeatIsAllDay() == 1) {
                        gc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        getnewGC.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }

                    gc.setTimeInMillis(getstarttime);
                    // Year, month and day come from the pressed time, while hour, minute and
                    // second come from the copied start. Milliseconds are cleared.
                    getnewGC.set(gc2.get(GregorianCalendar.YEAR), gc2.get(GregorianCalendar.MONTH), gc2.get(GregorianCalendar.DAY_OF_MONTH), gc.get(GregorianCalendar.HOUR_OF_DAY), gc.get(GregorianCalendar.MINUTE), gc.get(GregorianCalendar.SECOND));
                    getnewGC.set(GregorianCalendar.MILLISECOND, 0);

                    copyevent.setRepeatStartTime(getnewGC.getTimeInMillis());
                    copyevent.setRepeatEndTime(getnewGC.getTimeInMillis() + timesubs);

                    Intent intent = new Intent();
                    intent.setClass(context, CircleEvent.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 1);
                    bundle.putInt("savewhich", 3);
                    // Pasted events lose any repeat rule before they are handed to the editor.
                    copyevent.setRepeat("one time event");
                    // a pasted event is always saved as a one-time event
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(copyevent);
                    // The editor reads the full event from MyApplication.setevent and these
                    // extras. Request code 1 brings the agenda reload through onActivityResult.
                    bundle.putLong("starttime", copyevent.getEventstarttime());
                    bundle.putLong("repeatstarttime", copyevent.getRepeatStartTime());
                    bundle.putLong("repeatendtime", copyevent.getRepeatEndTime());
                    bundle.putInt("occurtimes", copyevent.getOccurretimes());
                    bundle.putString("eventID", copyevent.getEventID());

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }

            }
        });


        // Delete asks for confirmation through ClickDialog. A completed delete reloads the view
        // through fragmentrefresh without a theme change.
        delete_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                final ClickDialog clickDialog = new ClickDialog(context);
                clickDialog.showdeletedialog(eventDao, db, userDao, new ClickDialog.ClickRefresh() {

                    @Override
                    public void refreshdelete() {
                        fragmentrefresh(false);
                    }
                });

            }
        });

        // 当popupWindow消失的时候
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (v instanceof TextViewBorder) {
                    ((TextViewBorder) v).setbackcolor(false);
                }
            }
        });
    }

    // moves the popup arrow under the touch point
    private void autoAdjustArrorPos(View contentView, View anchorBtn, int centerX) {
        // Places the popup's arrow under the touch point. centerX is measured from the anchor's
        // left edge.
        View arrow = contentView.findViewById(R.id.imageview);
        int[] contentViewLocation = new int[2];
        contentView.getLocationOnScreen(contentViewLocation);
        int contentLeft = contentViewLocation[0];
        anchorBtn.getLocationOnScreen(contentViewLocation);
        // Arrow margin = anchor screen x + touch offset − popup screen x − half the arrow width.
        // An anchor at 100, touch at 50, popup at 40 and an arrow 20 wide give 100.
        int leftDis = centerX - contentLeft + contentViewLocation[0] - arrow.getWidth() / 2;

        // The margin never goes below 20 px, so the arrow stays inside the popup's left side.
        if (leftDis < 20) {
            leftDis = 20;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        layoutParams.leftMargin = leftDis;
        arrow.setLayoutParams(layoutParams);
    }


    /**
     * Reloads the whole span already loaded in the agenda with the current time zone, selection
     * and members, and rebinds the adapter. It needs agendastart and agendaend, which exist once
     * the agenda has been loaded.
     */
    @Override
    public void refresh() {
        // The time zone and rowofset are re-read, so a changed zone setting applies to this
        // reload.
        timeZone = spHelper.getTimeZone();
        rowofset = timeZone.getRawOffset() + timeZone.getDSTSavings();
        // The containers are cleared before the reload, and the merge below fills them in date
        // order.
        mRealData.clear();
        mRealGroup.clear();
        getGoupGone();
        GregorianCalendar begincalendar = (GregorianCalendar) agendastart.clone();
        GregorianCalendar endcalendar = (GregorianCalendar) agendaend.clone();

        long starttime = begincalendar.getTimeInMillis();
        long endtime = endcalendar.getTimeInMillis();
        String[] shareids = shareemails.split(" ");
        ArrayList<EventDao> alleventsarray = db.getalleventorquery(circleID, userid, starttime, endtime, null, false, timeZone);
        if (!tripGone) {
            db.addTripToEvents(starttime, endtime, alleventsarray, circleID, userid, true, shareemails);
        }
        if(recipeGone || alleventsarray.contains(null)){
            ArrayList<EventDao> NoRecipeevents = new ArrayList<>();
            for (int i = 0; i < alleventsarray.size(); i++) {
                if (alleventsarray.get(i) != null) {
                    if (alleventsarray.get(i).getDataSpareField1() != null && !alleventsarray.get(i).getDataSpareField1().equals("")) {
                        if (!recipeGone) {
                            NoRecipeevents.add(alleventsarray.get(i));
                        }
                    } else {
                        NoRecipeevents.add(alleventsarray.get(i));
                    }
                }
            }
            alleventsarray.clear();
            alleventsarray.addAll(NoRecipeevents);
        }

        ArrayList<EventDao> list = new ArrayList<EventDao>();
        for (int i = 0; i < alleventsarray.size(); i++) {
            boolean isin = false;
            if (alleventsarray.get(i).getWhoMembers() != null) {
                for (int j = 0; j < shareids.length; j++) {
                    if (alleventsarray.get(i).getWhoMembers().contains(shareids[j])) {

                        list.add(alleventsarray.get(i));
                        isin = true;
                        break;

                    }
                }
            }

            if (!isin) {
                if (shareemails.equals(allemails)) {

                    list.add(alleventsarray.get(i));
                }

            }

        }

        if (shareemails.contains(userid)) {
            if (userDao.getIsShowLocalCal() == 1) {
                ArrayList<EventDao> localevent = db.getlocaleventlist(starttime, endtime, null, false, circleID);
                for (int i = 0; i < localevent.size(); i++) {
                    localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                    if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
                        localevent.get(i).setTitle("No Title");
                    }
                    list.add(localevent.get(i));
                }
            }
        }

        // Same pipeline as getdata over agendastart..agendaend, including colours, birthdays and
        // anniversaries.
        colorAndAddBirthdaysAndAnniversaries(list, starttime, endtime, agendastart.get(Calendar.YEAR), agendaend.get(Calendar.YEAR));
        if (list.size() > 0) {

            TreeMap<String, ArrayList<EventDao>> result = getData(list,
                    agendastart, agendaend);

            ArrayList<String> getlongtime2 = new ArrayList<String>();
            Set<Map.Entry<String, ArrayList<EventDao>>> entrys = result.entrySet();
            for (Map.Entry<String, ArrayList<EventDao>> entry : entrys) {

                getlongtime2.add(entry.getKey());

            }
            TreeMap<String, ArrayList<EventDao>> mRealData1 = new TreeMap<String, ArrayList<EventDao>>();
            ArrayList<String> mRealGroup2 = new ArrayList<String>();
            for (String key : getlongtime2) {
                mRealData1.put(key, result.get(key));

                mRealGroup2.add(key);
            }

            // Keys are added only if missing and day lists only if absent. Since the containers
            // were cleared, this rebuilds them in date order.
            for (String key : mRealGroup2) {
                if (!mRealGroup.contains(key)) {
                    mRealGroup.add(key);
                }

                if (mRealData.get(key) == null) {
                    mRealData.put(key, mRealData1.get(key));
                }

            }
        }
        if (adagentadapter != null) {
            adagentadapter.setdata(mRealData, mRealGroup, timeZone);
            // The adapter also receives the current members and user, so colours and names follow
            // any change.
            adagentadapter.setuserdaos(userDaos, userDao);
            adagentadapter.notifyDataSetChanged();
            settextviewshow();
        }
    }

    /**
     * Reloads after an edit, a delete or a theme change. It returns early when the fragment is not
     * attached. For a theme change it tints the add button for themes 0 to 3, leaving other values
     * alone. It then re-reads the time zone and reloads the agenda or the pager pages.
     */
    @Override
    public void fragmentrefresh(boolean refreshtheme) {
        if (!isAdded()) {
            return;
        }
        if (refreshtheme) {
            switch (MyApplication.whichtheme) {
                case 0:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue_theme)));
                    break;
                case 1:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_theme)));
                    break;
                case 2:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_theme)));
                    break;
                case 3:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.purple_theme)));
                    break;
            }

        }
        timeZone = spHelper.getTimeZone();
        rowofset = timeZone.getRawOffset() + timeZone.getDSTSavings();
        // Agenda mode reloads its span. Month mode rebuilds the pages with fresh member data and
        // the current selection.
        if (showadagent) {
            refresh();
        } else {
            if (adapter != null) {
                userDao = db.getuserbyuserID(userid);
                showothercolors = userDao.getOtherusercolors();
                userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
                String showemail = shareemails;
                adapter.setchangefirstday(userDaos, userDao, showemail);
            }
        }
    }

    // reads which feature groups the user has hidden on the main view
    private void getGoupGone() {
        // Every flag is cleared first, so a module the user shows again is no longer hidden. With
        // no user or no stored setting, nothing is hidden.
        tripGone = false;
        shoppGone = false;
        taskGone = false;
        noteGone = false;
        birthdayGone = false;
        anniversariesGone = false;
        recipeGone = false;
        if (userDao != null && userDao.getUserSpareField6() != null) {
            // The stored setting is parsed into entries by DaoHelper. An entry with visible 0
            // hides the module named by its data ID.
            for (MainViewDao mainViewDao : DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1)) {
                if (mainViewDao.getDataId().equals("main_shopping") && mainViewDao.getVisible() == 0) {
                    shoppGone = true;
                }
                if (mainViewDao.getDataId().equals("main_task") && mainViewDao.getVisible() == 0) {
                    taskGone = true;
                }
                if (mainViewDao.getDataId().equals("main_trip") && mainViewDao.getVisible() == 0) {
                    tripGone = true;
                }
                if (mainViewDao.getDataId().equals("main_note") && mainViewDao.getVisible() == 0) {
                    noteGone = true;
                }
                if (mainViewDao.getDataId().equals("main_birthday") && mainViewDao.getVisible() == 0) {
                    birthdayGone = true;
                }
                if (mainViewDao.getDataId().equals("main_anniversaries") && mainViewDao.getVisible() == 0) {
                    anniversariesGone = true;
                }
                if (mainViewDao.getDataId().equals("main_recipe") && mainViewDao.getVisible() == 0) {
                    recipeGone = true;
                }
            }
        }
    }


    /**
     * First day of week from the user record, read in onCreateView.
     */
    private int firstdayofweek;

}
