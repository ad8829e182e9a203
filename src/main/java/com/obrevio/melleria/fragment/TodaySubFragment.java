/*
 * Builds the content of one day's page: it reads the signed-in user and circle from preferences
 * and the database, works out the day window offset from today by the position argument, and
 * collects events, anniversaries, birthdays, trips with expenses, shopping and task lists and
 * notes into one flat list of ListPrivacyDao rows. Header rows are flagged as lists, and entry
 * rows carry EventDao payloads that TodaySubAdapterNew renders in a RecyclerView. getdatanew fills
 * groupdata, and setlvadapter or refreshfragment hands it to the adapter. Clicks, long clicks and
 * status changes come back through the listener methods, which write to the database and then call
 * refreshall on the RefreshAllFragment passed in. onCreate must run before onCreateView, because
 * the first load needs the preferences, database helper and SPHelper set up there.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.adapter.TodaySubAdapter;
import com.obrevio.melleria.adapter.TodaySubAdapterNew;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.ListPrivacyDao;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.dialog.EventDetailsDailog;
import com.obrevio.melleria.dialog.RemindGoldDialog;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.EventDataColorHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.FragmentInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.RefreshAllFragment;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideToday;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The fragment is its own item listener, so the adapter, EventDetailsDailog and LongClick all
 * report back here and end in refresh().
 */
public class TodaySubFragment extends Fragment implements LongClickInterface, TodaySubAdapterNew.OnItemClickListener {

    /**
     * The flat row list shown by the adapter. Each load replaces it with a new list, and the
     * adapter's click positions index straight into it.
     */
    private ArrayList<ListPrivacyDao> groupdata;
    /**
     * Only getdata adds to this, one child list per task list and one for notes. getdatanew
     * recreates it empty.
     */
    private ArrayList<ArrayList<EventDao>> childalldata;
    private ArrayList<UserDao> userDaos;
    /**
     * The hosting activity, captured in onCreate. It is used for resources, preferences,
     * broadcasts and receiver registration, and is cast to CalneVoActivity on tablets.
     */
    private Activity context;
    /**
     * Day offset from today, read from the arguments: 0 is today and 1 is tomorrow. Both ends of
     * the day window are shifted by this many days.
     */
    private int position;
    /**
     * getdatanew resets this to false on every load and sets it to true only when at least one
     * trip overlaps the day.
     */
    public boolean ismultievent = false;

    /**
     * Set in onAttach by casting the activity. An activity that does not implement
     * FragmentInterface makes that cast throw ClassCastException.
     */
    private FragmentInterface fragmentInterface;
    /**
     * Only the one-argument constructor sets this. With the no-argument constructor it stays null,
     * and refreshall() then does nothing.
     */
    private RefreshAllFragment refreshall;


    /**
     * The listener is passed through the constructor rather than the Bundle, so it is lost
     * whenever the framework recreates the fragment with the no-argument constructor.
     */
    public TodaySubFragment(RefreshAllFragment refreshAll) {
        this.refreshall = refreshAll;
    }

    /**
     * The fragment framework needs a public no-argument constructor to re-instantiate the
     * fragment. Arguments still come from the saved Bundle.
     */
    public TodaySubFragment() {
    }

    /**
     * Copied from the user record on each load. The value 1 makes getalltasks run with isfinished
     * true.
     */
    private int showcompleted;
    private SharedPreferences sp;
    private String userid;
    private String circleID;
    private UserDao userDao;
    private CircleDBHelper db;

    /**
     * Localized header titles for the events and notes sections, read once in onCreate.
     */
    private String eventstring;
    private String notestring;
    /**
     * Every circle member's email, each followed by a comma. It is rebuilt on each load and passed
     * to gettodaynote.
     */
    private String alluserstr;
    /**
     * Events for the displayed day, rebuilt on each load. The all-day entries that pass the
     * full-day check come first, then the timed ones, and the list is sorted afterwards.
     */
    private ArrayList<EventDao> eventDaos;
    private ArrayList<NoteRecord> noteDaos;
    /**
     * Display width in pixels, captured once in onCreate and handed to the adapter.
     */
    private int screenWidth;

    /**
     * Recreated on each load with the current circle and user, and registered with this fragment
     * so its actions end in refresh().
     */
    private LongClick noteLongClick;

    private TodaySubAdapter adapter;

    /**
     * Reread from SPHelper at the start of every load, so a change of the user's time zone applies
     * on the next refresh.
     */
    private TimeZone timeZone;

    private SPHelper spHelper;
    /**
     * Image loader whose cache directory is set in onCreate. The adapter uses it for row images.
     */
    private MSyncImageLoader mSyncImageLoader;

    /**
     * Listens for "downloadok" broadcasts between onCreate and onDestroy.
     */
    private DownloadOkReceiver downloadOkReceiver;

    /**
     * Factory that stores the user id and day offset in the arguments Bundle, which survives
     * re-creation. Only position is read back, in onCreate; the stored user id is not read
     * anywhere in the code shown.
     */
    public static TodaySubFragment getInstance(String userID, int position,
                                               RefreshAllFragment refreshAll) {
        TodaySubFragment sf = new TodaySubFragment(refreshAll);
        Bundle args = new Bundle();
        args.putString("showuserid", userID);
        args.putInt("position", position);
        sf.setArguments(args);
        return sf;
    }

    /**
     * Orders events: all-day first (a higher getRepeatIsAllDay comes earlier), then by ascending
     * repeat start time, then by title, then by ascending islocal. For example, an all-day event
     * (1) against a timed one (0) returns -1, so the all-day event sorts first. Both loaders
     * replace null or empty titles with "No Title" before sorting, so the title comparison never
     * sees null.
     */
    static Comparator<EventDao> comparator = new Comparator<EventDao>() {
        @Override
        public int compare(EventDao first, EventDao second) {
            if (first.getRepeatIsAllDay() == second.getRepeatIsAllDay()) {
                if (first.getRepeatStartTime() == second.getRepeatStartTime()) {

                    if (first.getTitle().equals(second.getTitle())) {
                        // 加入是否是本地数据的判断
                        if (first.getIslocal() == second.getIslocal()) {
                            return 0;
                        } else if (first.getIslocal() > second.getIslocal()) {
                            return 1;
                        } else {
                            return -1;
                        }

                    } else {
                        return compare(first.getTitle(), second.getTitle());
                    }
                } else if (first.getRepeatStartTime() > second.getRepeatStartTime()) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (first.getRepeatIsAllDay() > second.getRepeatIsAllDay()) {
                return -1;
            } else {
                return 1;
            }
        }

        // Plain lexicographic String.compareTo, so the order is case-sensitive and uppercase
        // letters sort before lowercase.
        public int compare(String s, String t1) {
            return s.compareTo(t1);
        }
    };
    /**
     * Orders task lists by descending status, then by ascending list sort number, then by title.
     * For example, a list with status 10 sorts before one with status 0, so lists with status 10
     * lead the list order.
     */
    static Comparator<TaskDao> comparator1 = new Comparator<TaskDao>() {
        @Override
        public int compare(TaskDao tasklistDao, TaskDao tasklistDao1) {
            if (tasklistDao.getTpStatus() == tasklistDao1.getTpStatus()) {
                if (tasklistDao.getTpListSortNumber() == tasklistDao1.getTpListSortNumber()) {


                    return compare(tasklistDao.getTpTitle(), tasklistDao1.getTpTitle());
                } else if (tasklistDao.getTpListSortNumber() > tasklistDao1.getTpListSortNumber()) {
                    return 1;
                } else {
                    return -1;
                }

            } else if (tasklistDao.getTpStatus() > tasklistDao1.getTpStatus()) {
                return -1;
            } else {
                return 1;
            }
        }

        // Returns 0 for equal titles, otherwise the lexicographic String.compareTo result.
        public int compare(String s, String t1) {
            if (s.equals(t1)) {
                return 0;
            } else {
                return s.compareTo(t1);
            }

        }
    };

    /**
     * Sets up everything the loaders read: the context, the database helper, preferences, user and
     * circle ids, localized strings, the day offset, the image cache, the time zone and the
     * download receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        db = new CircleDBHelper(getActivity());
        String packageNames = context.getPackageName();
        // A file named after the package plus "_preferences" is the same file Android's default
        // shared preferences use, so these keys are shared with the rest of the app.
        sp = context.getSharedPreferences(packageNames + "_preferences", Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        eventstring = context.getResources().getString(R.string.EVENTS);
        notestring = context.getResources().getString(R.string.MEMOS);
        Bundle args = getArguments();
        // With no arguments, for example when the fragment was built with the no-argument
        // constructor, the page shows today.
        if (args != null) {
            position = args.getInt("position");
        } else {
            position = 0;
        }
        WindowManager wm = context.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        mSyncImageLoader = new MSyncImageLoader();
        // Image files are cached under the app's external files directory.
        mSyncImageLoader.setCacheDir(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/");
        Log.v("mtest", "user    " + userid);
        // The user looked up by the stored id must exist, because its getOtherusercolors result is
        // used immediately to colour the circle members.
        userDao = db.getuserbyuserID(userid);
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();

        // Registered on the activity, so the receiver must be unregistered on the same context in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        downloadOkReceiver = new DownloadOkReceiver();
        context.registerReceiver(downloadOkReceiver, intentFilter);
    }


    /**
     * Inflates the layout with no parent, then loads data and attaches the adapter before
     * returning. initviews must come first because setlvadapter writes to recyclerView and not_tv.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.todayitemview, null);
        initviews(view);

        initdata();
        return view;
    }

    /**
     * A non-null activity is cast to FragmentInterface and kept for the list-selection click in
     * onItemclick.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            fragmentInterface = (FragmentInterface) activity;
        }

    }

    private RecyclerView recyclerView;

    private TextView not_tv;
    private TodaySubAdapterNew adapternew;

    /**
     * Binds the list view and the empty-state text that setlvadapter and refreshfragment toggle.
     */
    private void initviews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        not_tv = (TextView) view.findViewById(R.id.no_tv);

    }

    /**
     * The first load goes through getdatanew. Later loads go through refreshfragment, which reuses
     * the adapter instead of creating a new one.
     */
    private void initdata() {
        getdatanew();
        setlvadapter();

    }

    /**
     * Builds the day page without the main-view visibility settings. Compared with getdatanew, it
     * adds one type 10 row per event instead of one row holding them all, and it types list
     * headers 2 or 3 with child rows 11 or 12. It also fills childalldata, and it neither colours
     * events nor adds trips or the ad row.
     */
    private synchronized void getdata() {
        timeZone = spHelper.getTimeZone();

        // User, circle and members are reread so changes made elsewhere show up on this load.
        userDao = db.getuserbyuserID(userid);
        showcompleted = userDao.getShowcompleted();
        circleID = userDao.getCircleID();
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        alluserstr = "";

        for (int i = 0; i < userDaos.size(); i++) {
            alluserstr = alluserstr + userDaos.get(i).getUserEmail() + ",";
        }


        noteLongClick = new LongClick(context, circleID, db,
                userDao);
        noteLongClick.addlongclick(this);
        // New lists are created on each load, so an adapter still holding the previous list keeps
        // its own copy until setdata is called.
        groupdata = new ArrayList<>();
        childalldata = new ArrayList<>();
        groupdata.clear();
        childalldata.clear();

        // The day window runs from 00:00:00.000 to 23:59:59.999 in the user's time zone. Both ends
        // are then moved by position days; position 2, for example, covers the whole day after
        // tomorrow.
        GregorianCalendar calendarstart = new GregorianCalendar(timeZone);
        GregorianCalendar calendarend = new GregorianCalendar(timeZone);
        calendarstart.set(Calendar.HOUR_OF_DAY, 0);
        calendarstart.set(Calendar.MINUTE, 0);
        calendarstart.set(Calendar.MILLISECOND, 0);
        calendarstart.set(Calendar.SECOND, 0);
        calendarend.set(Calendar.HOUR_OF_DAY, 23);
        calendarend.set(Calendar.MINUTE, 59);
        calendarend.set(Calendar.MILLISECOND, 999);
        calendarend.set(Calendar.SECOND, 59);

        calendarstart.add(Calendar.DAY_OF_MONTH, position);
        calendarend.add(Calendar.DAY_OF_MONTH, position);

        eventDaos = new ArrayList<>();
        ArrayList<EventDao> rocentgroups = db.getalleventorquery(circleID,
                userid, calendarstart.getTimeInMillis(),
                calendarend.getTimeInMillis(), null, false, timeZone);

        // Device calendar events are merged in only when the user enables them. Each one is
        // recoloured with the owner's colour picked from COLOR_RGB_CALEN by the owner's colour
        // index.
        if (userDao.getIsShowLocalCal() == 1) {
            ArrayList<EventDao> localevents = db.getlocaleventlist(calendarstart.getTimeInMillis(),
                    calendarend.getTimeInMillis(), null, false, circleID);
            for (int i = 0; i < localevents.size(); i++) {
                localevents.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                rocentgroups.add(localevents.get(i));
            }
        }

        for (EventDao eventDao : rocentgroups) {
            if (eventDao.getRepeatIsAllDay() == 1) {

                if (eventDao.getTitle() == null || eventDao.getTitle().equals("")) {
                    eventDao.setTitle("No Title");
                }

                // All-day events are checked against the same calendar date taken as UTC midnight,
                // M. An event is kept only if it starts at or before M and ends no earlier than
                // the next midnight minus one minute, that is M + 86,340,000 ms. An event ending
                // at 23:59 UTC of that date passes; one ending earlier, or starting after M, is
                // dropped.
                GregorianCalendar gccall = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                gccall.set(Calendar.YEAR,
                        calendarstart.get(Calendar.YEAR));
                gccall.set(Calendar.MONTH,
                        calendarstart.get(Calendar.MONTH));
                gccall.set(Calendar.DAY_OF_MONTH,
                        calendarstart.get(Calendar.DAY_OF_MONTH));
                gccall.set(Calendar.HOUR, 0);
                gccall.set(Calendar.HOUR_OF_DAY, 0);
                gccall.set(Calendar.MILLISECOND, 0);
                gccall.set(Calendar.SECOND, 0);
                gccall.set(Calendar.MINUTE, 0);

                GregorianCalendar endcalendar = (GregorianCalendar) gccall
                        .clone();
                endcalendar.add(Calendar.DAY_OF_MONTH, 1);
                if (gccall.getTimeInMillis() < eventDao.getRepeatStartTime()
                        || (endcalendar.getTimeInMillis() - 60 * 1000) > eventDao
                        .getRepeatEndTime()) {
                } else {
                    eventDaos.add(eventDao);
                }

            }

        }
        // Timed events are appended after the all-day ones without any further range check.
        for (EventDao eventDao : rocentgroups) {
            if (eventDao.getRepeatIsAllDay() == 0) {

                if (eventDao.getTitle() == null || eventDao.getTitle().equals("")) {
                    eventDao.setTitle("No Title");
                }
                eventDaos.add(eventDao);
            }
        }

        Collections.sort(eventDaos, comparator);


        // The section order is anniversaries, then birthdays, then the sorted events.
        // Anniversaries and birthdays are converted to EventDao and are not sorted by comparator.
        ArrayList<EventDao> eventannivers = new ArrayList<>();
        ArrayList<EventRecord> annivDaos1 = db.getanniverarybymonth(userDao.getCircleID(), calendarstart.getTimeInMillis(),
                calendarend.getTimeInMillis(), null, false, timeZone, userDao);

        if (annivDaos1.size() > 0) {
            ArrayList<EventDao> eventDaosann = DaoHelper.changeanniverdaytoeventdao(annivDaos1);
            for (int i = 0; i < eventDaosann.size(); i++) {
                eventannivers.add(eventDaosann.get(i));
            }
        }
        ArrayList<BirthdayRecord> birthdayDaos = db.gettodaybirthdays(circleID, timeZone,
                calendarstart.getTimeInMillis());
        if (birthdayDaos.size() > 0) {
            ArrayList<EventDao> eventDaosbir = DaoHelper.changebirthdaydaotoeventdao(birthdayDaos);
            for (int i = 0; i < eventDaosbir.size(); i++) {
                eventannivers.add(eventDaosbir.get(i));
            }
        }
        if (eventDaos.size() > 0) {
            for (int i = 0; i < eventDaos.size(); i++) {
                eventannivers.add(eventDaos.get(i));
            }
        }
        // The events header is added only when the section has at least one entry.
        if (eventannivers.size() > 0) {
            ListPrivacyDao dao = new ListPrivacyDao();
            dao.setIsprivate(false);
            dao.setTitle(eventstring);
            dao.setIslist(true);
            dao.setType(1);

            groupdata.add(dao);
            for (int i = 0; i < eventannivers.size(); i++) {
                ListPrivacyDao dao3 = new ListPrivacyDao();
                dao3.setIslist(false);
                dao3.setEventDao(eventannivers.get(i));
                dao3.setType(10);
                groupdata.add(dao3);


            }

        }

        boolean isfinished = (showcompleted == 1);
        ArrayList<TaskDao> alltasks = db.getalltasks(circleID, userid, isfinished);

        // Tasks are grouped by the local key of their parent: lists go to their own list, projects
        // are skipped, and tasks with a null parent key are dropped.
        TreeMap<String, ArrayList<TaskDao>> treeMap = new TreeMap<>();
        ArrayList<TaskDao> lists = new ArrayList<>();
        for (int i = 0; i < alltasks.size(); i++) {
            TaskDao tk = alltasks.get(i);
            if (tk.isTpIsList()) {
                lists.add(tk);

            } else if (tk.isTpIsProject()) {
                continue;
            } else {
                String fk = tk.getTpLocalFK();
                if (fk != null) {
                    ArrayList<TaskDao> tempdata;
                    if (treeMap.containsKey(fk)) {
                        tempdata = treeMap.get(fk);
                    } else {
                        tempdata = new ArrayList<>();
                    }
                    tempdata.add(tk);
                    treeMap.put(fk, tempdata);
                }
            }
        }

        Collections.sort(lists, comparator1);

        for (int i = 0; i < lists.size(); i++) {
            TaskDao list = lists.get(i);
            // Only lists with isshowlist equal to 1 are shown. A list with no child tasks adds
            // neither a header nor a row.
            if (list.getIsshowlist() == 1) {
                boolean isshopping = false;
                if (list.getTpStatus() == 10) {
                    isshopping = true;

                }

                // Children are found by using the list's local primary key as the child's parent
                // key.
                ArrayList<TaskDao> childs = treeMap.get(list.getTpLocalPK());
                if (childs != null) {
                    if (childs.size() > 0) {
                        ListPrivacyDao dao = new ListPrivacyDao();
                        if (isshopping) {
                            dao.setType(2);
                        } else {
                            dao.setType(3);
                        }
                        dao.setTitle(list.getTpTitle());
                        dao.setListpk(list.getTpLocalPK());
                        dao.setIslist(true);
                        // The value "1" in the list's DataSpareField2 marks the list header as
                        // private.
                        if (list.getDataSpareField2() != null) {
                            if (list.getDataSpareField2().equals("1")) {
                                dao.setIsprivate(true);
                            }
                        }
                        groupdata.add(dao);

                        ArrayList<EventDao> eventDaoss = new ArrayList<>();
                        for (int j = 0; j < childs.size(); j++) {
                            TaskDao taskDao = childs.get(j);
                            // Two levels are flattened: each direct task is followed by its own
                            // children, sorted with spHelper.comparator. For list L, task A
                            // (parent L) and subtask A1 (parent A), the rows become [A, A1], and a
                            // task whose parent is A1 would not appear.
                            taskDao.setIsparenttask(true);
                            EventDao e = DaoHelper.changetaskdaotoeventdao(taskDao, isshopping);
                            eventDaoss.add(e);
                            ArrayList<TaskDao> tasktree = treeMap.get(taskDao.getTpLocalPK());
                            if (tasktree != null) {
                                if (tasktree.size() > 0) {
                                    Collections.sort(tasktree, spHelper.comparator);

                                    ArrayList<EventDao> childchildeventdaos = DaoHelper.changetaskdaotoeventdao(tasktree, false);
                                    eventDaoss.addAll(childchildeventdaos);

                                }
                            }
                        }

                        childalldata.add(eventDaoss);
                        ListPrivacyDao dao2 = new ListPrivacyDao();
                        dao2.setIslist(false);
                        if (isshopping) {
                            dao2.setType(11);
                        } else {
                            dao2.setType(12);
                        }
                        dao2.setEventDaos(eventDaoss);
                        groupdata.add(dao2);

                    }
                }
            }
        }

        noteDaos = new ArrayList<>();
        // Notes are matched against a window rebuilt in UTC. The zone is switched on the existing
        // calendars and the time fields are then reset, so the boundaries fall on UTC midnight and
        // 23:59:59.999.
        calendarstart.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarend.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarstart.set(Calendar.HOUR_OF_DAY, 0);
        calendarstart.set(Calendar.MINUTE, 0);
        calendarstart.set(Calendar.MILLISECOND, 0);
        calendarstart.set(Calendar.SECOND, 0);
        calendarend.set(Calendar.HOUR_OF_DAY, 23);
        calendarend.set(Calendar.MINUTE, 59);
        calendarend.set(Calendar.MILLISECOND, 999);
        calendarend.set(Calendar.SECOND, 59);
        ArrayList<NoteRecord> noteroups = db.gettodaynote(circleID, userid,
                calendarstart, calendarend, alluserstr);
        for (int i = 0; i < noteroups.size(); i++) {
            noteDaos.add(noteroups.get(i));
        }

        // Each note becomes its own type 13 row under a type 4 header.
        if (noteDaos.size() > 0) {
            ListPrivacyDao dao = new ListPrivacyDao();
            dao.setIsprivate(false);
            dao.setTitle(notestring);
            dao.setType(4);
            dao.setIslist(true);
            groupdata.add(dao);

            ArrayList<EventDao> daos = DaoHelper.changenotedaotoeventdao(noteDaos);
            childalldata.add(daos);
            for (int i = 0; i < daos.size(); i++) {
                ListPrivacyDao dao2 = new ListPrivacyDao();
                dao2.setType(13);
                dao2.setIslist(false);
                dao2.setEventDao(daos.get(i));
                groupdata.add(dao2);

            }

        }
        Log.v("mtest", "datalast");

    }


    /**
     * The loader used by the view. The user id is reread from preferences on each call so a change
     * of account is picked up. It also applies the per-section visibility settings, event colours,
     * trips and the ad row.
     */
    private synchronized void getdatanew() {
        userid = sp.getString("userID", "");
        timeZone = spHelper.getTimeZone();
        userDao = db.getuserbyuserID(userid);
        showcompleted = userDao.getShowcompleted();
        circleID = userDao.getCircleID();
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);

        // The flags stay 0 (shown) unless the user record's UserSpareField6 lists that section as
        // invisible. No flag exists for plain events, so the events section is always built.
        ArrayList<MainViewDao> mainViewDaos = new ArrayList<>();
        int is_show_shopping = 0;
        int is_show_task = 0;
        int is_show_trip = 0;
        int is_show_note = 0;
        int is_show_birthday = 0;
        int is_show_anniver = 0;
        int is_show_recipe = 0;
        if (userDao != null && userDao.getUserSpareField6() != null) {
            mainViewDaos = DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1);
        }


        // a section whose main view entry is invisible (0) gets its flag set to 1 and is skipped
        for (MainViewDao dao : mainViewDaos) {
            if (dao.getDataId().equals("main_shopping")) {//购物
                if (dao.getVisible() == 0) {
                    is_show_shopping = 1;
                }
            }
            if (dao.getDataId().equals("main_task")) {//任务
                if (dao.getVisible() == 0) {
                    is_show_task = 1;
                }
            }
            if (dao.getDataId().equals("main_trip")) {//旅行
                if (dao.getVisible() == 0) {
                    is_show_trip = 1;
                }
            }
            if (dao.getDataId().equals("main_note")) {//备忘
                if (dao.getVisible() == 0) {
                    is_show_note = 1;
                }
            }
            if (dao.getDataId().equals("main_birthday")) {//生日
                if (dao.getVisible() == 0) {
                    is_show_birthday = 1;
                }
            }
            if (dao.getDataId().equals("main_anniversaries")) {//纪念日
                if (dao.getVisible() == 0) {
                    is_show_anniver = 1;
                }
            }
            if (dao.getDataId().equals("main_recipe")) {//菜谱
                if (dao.getVisible() == 0) {
                    is_show_recipe = 1;
                }
            }
        }

        alluserstr = "";

        for (int i = 0; i < userDaos.size(); i++) {
            alluserstr = alluserstr + userDaos.get(i).getUserEmail() + ",";
        }

        noteLongClick = new LongClick(context, circleID, db,
                userDao);
        noteLongClick.addlongclick(this);
        groupdata = new ArrayList<>();
        childalldata = new ArrayList<>();
        groupdata.clear();
        childalldata.clear();

        GregorianCalendar calendarstart = new GregorianCalendar(timeZone);
        GregorianCalendar calendarend = new GregorianCalendar(timeZone);
        calendarstart.set(Calendar.HOUR_OF_DAY, 0);
        calendarstart.set(Calendar.MINUTE, 0);
        calendarstart.set(Calendar.MILLISECOND, 0);
        calendarstart.set(Calendar.SECOND, 0);
        calendarend.set(Calendar.HOUR_OF_DAY, 23);
        calendarend.set(Calendar.MINUTE, 59);
        calendarend.set(Calendar.MILLISECOND, 999);
        calendarend.set(Calendar.SECOND, 59);

        calendarstart.add(Calendar.DAY_OF_MONTH, position);
        calendarend.add(Calendar.DAY_OF_MONTH, position);

        eventDaos = new ArrayList<>();
        ArrayList<EventDao> rocentgroups = db.getalleventorquery(circleID,
                userid, calendarstart.getTimeInMillis(),
                calendarend.getTimeInMillis(), null, false, timeZone);

        if (userDao.getIsShowLocalCal() == 1) {
            ArrayList<EventDao> localevents = db.getlocaleventlist(calendarstart.getTimeInMillis(),
                    calendarend.getTimeInMillis(), null, false, circleID);
            for (int i = 0; i < localevents.size(); i++) {
                localevents.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                rocentgroups.add(localevents.get(i));
            }
        }

        for (EventDao eventDao : rocentgroups) {
            if (eventDao.getRepeatIsAllDay() == 1) {
                // An all-day event with a non-empty DataSpareField1 counts as a recipe entry. Only
                // these all-day entries are hidden by the recipe flag; timed events are appended
                // whatever their DataSpareField1 holds.
                boolean isrecipe = false;
                if (eventDao.getDataSpareField1() != null) {
                    if (!eventDao.getDataSpareField1().equals("")) {
                        //菜谱
                        isrecipe = true;
                    }
                }
                if (eventDao.getTitle() == null || eventDao.getTitle().equals("")) {
                    eventDao.setTitle("No Title");
                }

                GregorianCalendar gccall = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                gccall.set(Calendar.YEAR,
                        calendarstart.get(Calendar.YEAR));
                gccall.set(Calendar.MONTH,
                        calendarstart.get(Calendar.MONTH));
                gccall.set(Calendar.DAY_OF_MONTH,
                        calendarstart.get(Calendar.DAY_OF_MONTH));
                gccall.set(Calendar.HOUR, 0);
                gccall.set(Calendar.HOUR_OF_DAY, 0);
                gccall.set(Calendar.MILLISECOND, 0);
                gccall.set(Calendar.SECOND, 0);
                gccall.set(Calendar.MINUTE, 0);

                GregorianCalendar endcalendar = (GregorianCalendar) gccall
                        .clone();
                endcalendar.add(Calendar.DAY_OF_MONTH, 1);
                // The same full-day check as in getdata: the event must start by UTC midnight of
                // the date and end no earlier than one minute before the next UTC midnight.
                if (gccall.getTimeInMillis() < eventDao.getRepeatStartTime()
                        || (endcalendar.getTimeInMillis() - 60 * 1000) > eventDao
                        .getRepeatEndTime()) {

                } else {
                    if (isrecipe) {
                        if (is_show_recipe == 0) {
                            eventDaos.add(eventDao);
                        }
                    } else {
                        eventDaos.add(eventDao);
                    }


                }

            }

        }
        for (EventDao eventDao : rocentgroups) {
            if (eventDao.getRepeatIsAllDay() == 0) {

                if (eventDao.getTitle() == null || eventDao.getTitle().equals("")) {
                    eventDao.setTitle("No Title");
                }
                eventDaos.add(eventDao);
            }
        }

        // Member ids are joined with trailing spaces for the colour helper. Colours are assigned
        // before sorting and do not affect the order.
        String userids = "";
        for (int i = 0; i < userDaos.size(); i++) {
            userids += userDaos.get(i).getUserID() + " ";
        }
        EventDataColorHelper.seteventscolor(eventDaos, userids, userid, userDao, userDaos);
        Collections.sort(eventDaos, comparator);


        ArrayList<EventDao> eventannivers = new ArrayList<>();
        // Anniversaries and birthdays are queried only when their sections are visible, and they
        // still precede the sorted events.
        if (is_show_anniver == 0) {
            ArrayList<EventRecord> annivDaos1 = db.getanniverarybymonth(userDao.getCircleID(), calendarstart.getTimeInMillis(),
                    calendarend.getTimeInMillis(), null, false, timeZone, userDao);

            if (annivDaos1.size() > 0) {
                ArrayList<EventDao> eventDaosann = DaoHelper.changeanniverdaytoeventdao(annivDaos1);
                for (int i = 0; i < eventDaosann.size(); i++) {
                    eventannivers.add(eventDaosann.get(i));
                }
            }
        }

        if (is_show_birthday == 0) {
            ArrayList<BirthdayRecord> birthdayDaos = db.gettodaybirthdays(circleID, timeZone,
                    calendarstart.getTimeInMillis());
            if (birthdayDaos.size() > 0) {
                ArrayList<EventDao> eventDaosbir = DaoHelper.changebirthdaydaotoeventdao(birthdayDaos);
                for (int i = 0; i < eventDaosbir.size(); i++) {
                    eventannivers.add(eventDaosbir.get(i));
                }
            }
        }

        if (eventDaos.size() > 0) {
            for (int i = 0; i < eventDaos.size(); i++) {
                eventannivers.add(eventDaos.get(i));
            }
        }
        // The events header is always the first thing added, so when this section exists it sits
        // at index 0 and its single type 10 row, holding every entry, sits at index 1. onItemclick
        // and onItemLongClick case 1 read groupdata.get(1) and rely on this.
        if (eventannivers.size() > 0) {
            ListPrivacyDao dao = new ListPrivacyDao();
            dao.setIsprivate(false);
            dao.setTitle(eventstring);
            dao.setIslist(true);
            dao.setType(1);

            groupdata.add(dao);

            ListPrivacyDao dao3 = new ListPrivacyDao();
            dao3.setIslist(false);
            dao3.setEventDaos(eventannivers);
            dao3.setType(10);
            groupdata.add(dao3);


        }
        // The ad row appears only when isIAB is false and the ischristmas flag is off. A stored
        // showtodayad of 0 turns back to 1, and is saved, once more than 1000*60*60*24*2 =
        // 172,800,000 ms have passed since the last close. A close three days ago (259,200,000 ms)
        // brings it back; one a day ago does not.
        if (!MyApplication.isIAB && !spHelper.isIschristmas()) {
            int showadtoday = spHelper.getShowtodayad();
            if (showadtoday == 0) {
                if ((System.currentTimeMillis() - spHelper.getlastcloseadtime()) > 1000 * 60 * 60 * 24 * 2) {// two days
                    showadtoday = 1;
                    spHelper.setShowtodayad(showadtoday);
                }
            }
            if (showadtoday == 1) {
                // With nothing else on the page, an events header is added first, so the ad row
                // still lands at index 1 under a header.
                if (groupdata.size() == 0) {
                    ListPrivacyDao dao = new ListPrivacyDao();
                    dao.setIsprivate(false);
                    dao.setTitle(eventstring);
                    dao.setIslist(true);
                    dao.setType(1);
                    groupdata.add(dao);
                }

                // The ad row carries an empty EventDao only so the adapter has a payload.
                ListPrivacyDao dao3 = new ListPrivacyDao();
                dao3.setIslist(false);
                dao3.setEventDao(new EventDao());
                dao3.setType(11);
                groupdata.add(dao3);
            }

        }


        // The flag is cleared before the trip query so it reflects only this load.
        ismultievent = false;
        calendarstart.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarend.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarstart.set(Calendar.HOUR_OF_DAY, 0);

        calendarstart.set(Calendar.MINUTE, 0);
        calendarstart.set(Calendar.MILLISECOND, 0);
        calendarstart.set(Calendar.SECOND, 0);
        calendarend.set(Calendar.HOUR_OF_DAY, 23);
        calendarend.set(Calendar.MINUTE, 59);
        calendarend.set(Calendar.MILLISECOND, 999);
        calendarend.set(Calendar.SECOND, 59);
        // Trips use the UTC window built just above. The integer arguments to getalltripType are
        // passed as they stand.
        if (is_show_trip == 0) {
            ArrayList<TripDao> allTripDaos;
            // Start and end times are passed through ColorUtil.parseSecondsToMillis and stored back as strings
            // before quaryTripToTime matches them against the UTC window.
            allTripDaos = db.getalltripType(circleID, 0, userid, "", 2);
            for (TripDao tripDao : allTripDaos) {
                tripDao.setFc_startTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_startTime()) + "");
                tripDao.setFc_endTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_endTime()) + "");

            }
            ArrayList<TripDao> trips = db.quaryTripToTime(allTripDaos, calendarstart, calendarend);
            if (trips.size() > 0) {
                // The trip header is added once, and only when at least one trip overlaps the
                // window.
                ismultievent = true;
                ListPrivacyDao dao = new ListPrivacyDao();
                dao.setTitle(getResources().getString(R.string.maintrip_expenses));
                dao.setIslist(true);

                groupdata.add(dao);
                for (TripDao tripDao : trips) {
                    ListPrivacyDao dao2 = new ListPrivacyDao();
                    dao2.setIslist(false);
                    dao2.setType(14);
                    // A trip whose Fc_dataVisible is 1 is shown as public; any other value marks
                    // the row private.
                    if (tripDao.getFc_dataVisible() == 1) {
                        dao2.setIsprivate(false);
                    } else {
                        dao2.setIsprivate(true);
                    }
                    dao2.setTitle(tripDao.getFc_title());


                    // The trip total sums every expense of the trip, rounded to two places with
                    // HALF_UP at each step, whether or not it falls on this day. Only expenses
                    // whose start lies inside the window are listed. For example, 12.345 and 7.1
                    // add up as 12.35 + 7.10 = 19.45. A non-numeric amount or start time makes
                    // BigDecimal or Long.parseLong throw NumberFormatException.
                    ArrayList<TripDao> childs = db.getallexpensParentId(circleID, tripDao.getFc_dataId(), 1, userid, "", 3);
                    ArrayList<TripDao> childrenstodays = new ArrayList<>();
                    BigDecimal preamount = new BigDecimal("0");
                    for (TripDao du : childs) {
                        du.setFc_startTime(ColorUtil.parseSecondsToMillis(du.getFc_startTime()) + "");
                        BigDecimal currentamount = new BigDecimal(du.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                        preamount = preamount.add(currentamount).setScale(2, RoundingMode.HALF_UP);
                        long starttime = Long.parseLong(du.getFc_startTime());
                        if (calendarend.getTimeInMillis() >= starttime && calendarstart.getTimeInMillis() <= starttime) {
                            childrenstodays.add(du);
                        }
                    }
                    // The formatted total is written into the trip before conversion, so the trip
                    // row's EventDao shows the whole trip's total while its list holds only the
                    // day's expenses.
                    tripDao.setFc_amount(ColorUtil.formatMoney(preamount.toString()));
                    dao2.setEventDao(DaoHelper.changetripdaotoeventdao(tripDao));
                    dao2.setEventDaos(DaoHelper.changetripdaotoeventdao(childrenstodays));
                    groupdata.add(dao2);
                }

            }
        }


        // Tasks are grouped into lists and parent buckets exactly as in getdata; both the shopping
        // and task sections below read from this grouping.
        boolean isfinished = (showcompleted == 1);
        ArrayList<TaskDao> alltasks = db.getalltasks(circleID, userid, isfinished);

        TreeMap<String, ArrayList<TaskDao>> treeMap = new TreeMap<>();
        ArrayList<TaskDao> lists = new ArrayList<>();
        for (int i = 0; i < alltasks.size(); i++) {
            TaskDao tk = alltasks.get(i);
            if (tk.isTpIsList()) {
                lists.add(tk);

            } else if (tk.isTpIsProject()) {
                continue;
            } else {
                String fk = tk.getTpLocalFK();
                if (fk != null) {
                    ArrayList<TaskDao> tempdata;
                    if (treeMap.containsKey(fk)) {
                        tempdata = treeMap.get(fk);
                    } else {
                        tempdata = new ArrayList<>();
                    }
                    tempdata.add(tk);
                    treeMap.put(fk, tempdata);
                }
            }
        }

        Collections.sort(lists, comparator1);
        // Shopping covers the visible lists with status 10. A single SHOPPING header goes in
        // before the first such list that has children, and each of those lists becomes one type 2
        // row carrying its title, key, privacy flag and flattened children.
        if (is_show_shopping == 0) {
            boolean isaddshopping = false;
            for (int i = 0; i < lists.size(); i++) {
                TaskDao list = lists.get(i);
                if (list.getIsshowlist() == 1) {


                    if (list.getTpStatus() == 10) {

                        ArrayList<TaskDao> childs = treeMap.get(list.getTpLocalPK());
                        if (childs != null) {
                            if (childs.size() > 0) {
                                ListPrivacyDao dao = new ListPrivacyDao();

                                dao.setTitle(getResources().getString(R.string.SHOPPPING));

                                dao.setIslist(true);
                                if (!isaddshopping) {
                                    groupdata.add(dao);
                                    isaddshopping = true;
                                }


                                // Direct children are converted with the shopping flag set to
                                // true, while their own children are converted with false; in both
                                // cases at most two levels are flattened.
                                ArrayList<EventDao> eventDaoss = new ArrayList<>();
                                for (int j = 0; j < childs.size(); j++) {
                                    TaskDao taskDao = childs.get(j);
                                    taskDao.setIsparenttask(true);
                                    EventDao e = DaoHelper.changetaskdaotoeventdao(taskDao, true);
                                    eventDaoss.add(e);
                                    ArrayList<TaskDao> tasktree = treeMap.get(taskDao.getTpLocalPK());
                                    if (tasktree != null) {
                                        if (tasktree.size() > 0) {
                                            Collections.sort(tasktree, spHelper.comparator);

                                            ArrayList<EventDao> childchildeventdaos = DaoHelper.changetaskdaotoeventdao(tasktree, false);
                                            eventDaoss.addAll(childchildeventdaos);

                                        }
                                    }
                                }


                                ListPrivacyDao dao2 = new ListPrivacyDao();
                                dao2.setIslist(false);
                                dao2.setType(2);
                                dao2.setTitle(list.getTpTitle());
                                dao2.setListpk(list.getTpLocalPK());

                                if (list.getDataSpareField2() != null) {
                                    if (list.getDataSpareField2().equals("1")) {
                                        dao2.setIsprivate(true);
                                    }
                                }
                                dao2.setEventDaos(eventDaoss);
                                groupdata.add(dao2);

                            }
                        }
                    }
                }
            }
        }

        // Every other visible list is handled the same way, with i1 keeping the task header to
        // one: each list with children becomes one type 3 row.
        if (is_show_task == 0) {
            int i1 = 0;
            for (int i = 0; i < lists.size(); i++) {
                TaskDao list = lists.get(i);
                if (list.getIsshowlist() == 1) {
                    if (list.getTpStatus() != 10) {

                        ArrayList<TaskDao> childs = treeMap.get(list.getTpLocalPK());
                        if (childs != null) {
                            if (childs.size() > 0) {
                                ListPrivacyDao dao = new ListPrivacyDao();

                                dao.setTitle(getResources().getString(R.string.main_task));
                                dao.setIslist(true);

                                if (i1 == 0) {
                                    groupdata.add(dao);
                                    i1 = 1;
                                }

                                ArrayList<EventDao> eventDaoss = new ArrayList<>();
                                for (int j = 0; j < childs.size(); j++) {
                                    TaskDao taskDao = childs.get(j);
                                    taskDao.setIsparenttask(true);
                                    EventDao e = DaoHelper.changetaskdaotoeventdao(taskDao, false);
                                    eventDaoss.add(e);
                                    ArrayList<TaskDao> tasktree = treeMap.get(taskDao.getTpLocalPK());
                                    if (tasktree != null) {
                                        if (tasktree.size() > 0) {
                                            Collections.sort(tasktree, spHelper.comparator);

                                            ArrayList<EventDao> childchildeventdaos = DaoHelper.changetaskdaotoeventdao(tasktree, false);
                                            eventDaoss.addAll(childchildeventdaos);

                                        }
                                    }
                                }


                                ListPrivacyDao dao2 = new ListPrivacyDao();
                                dao2.setIslist(false);
                                dao2.setType(3);
                                dao2.setTitle(list.getTpTitle());
                                dao2.setListpk(list.getTpLocalPK());

                                if (list.getDataSpareField2() != null) {
                                    if (list.getDataSpareField2().equals("1")) {
                                        dao2.setIsprivate(true);
                                    }
                                }
                                dao2.setEventDaos(eventDaoss);
                                groupdata.add(dao2);

                            }
                        }
                    }
                }
            }
        }
        // Notes use the UTC window. Each note becomes a type 13 row under a type 4 header, and the
        // section is skipped when there are no notes.
        if (is_show_note == 0) {
            noteDaos = new ArrayList<>();
            ArrayList<NoteRecord> noteroups = db.gettodaynote(circleID, userid,
                    calendarstart, calendarend, alluserstr);
            for (int i = 0; i < noteroups.size(); i++) {
                noteDaos.add(noteroups.get(i));
            }

            if (noteDaos.size() > 0) {
                ListPrivacyDao dao = new ListPrivacyDao();
                dao.setIsprivate(false);
                dao.setTitle(notestring);
                dao.setType(4);
                dao.setIslist(true);
                groupdata.add(dao);

                ArrayList<EventDao> daos = DaoHelper.changenotedaotoeventdao(noteDaos);
                for (int i = 0; i < daos.size(); i++) {
                    ListPrivacyDao dao2 = new ListPrivacyDao();

                    dao2.setType(13);
                    dao2.setIslist(false);
                    dao2.setEventDao(daos.get(i));
                    groupdata.add(dao2);

                }

            }
        }

    }

    /**
     * Creates a new adapter on every call and passes this fragment as its click listener. The
     * empty-state text is shown only when groupdata has no rows, which includes a page showing
     * nothing but the ad row.
     */
    public void setlvadapter() {
        if (groupdata.size() == 0) {
            not_tv.setVisibility(View.VISIBLE);
        } else {
            not_tv.setVisibility(View.GONE);
        }

        adapternew = new TodaySubAdapterNew(context, groupdata,
                timeZone, userDao, userDaos, screenWidth, mSyncImageLoader, recyclerView,this);
        recyclerView.setAdapter(adapternew);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }


    /**
     * Callback used by LongClick and the dialogs. It goes through refreshall instead of reloading
     * only this page, so the owner decides which pages reload.
     */
    @Override
    public void refresh() {

        refreshall();
    }

    /**
     * Reloads the data and pushes the new lists into whichever adapter exists, keeping the current
     * RecyclerView adapter. When no adapter exists yet, only the fields are updated.
     */
    public void refreshfragment() {

        getdatanew();
        if (adapter != null) {
            adapter.setdata(groupdata, userDaos, userDao, timeZone);
            if (groupdata.size() == 0) {
                not_tv.setVisibility(View.VISIBLE);
            } else {
                not_tv.setVisibility(View.GONE);
            }
        }
        if (adapternew != null) {
            adapternew.setdata(groupdata, userDaos, userDao, timeZone);
            if (groupdata.size() == 0) {
                not_tv.setVisibility(View.VISIBLE);
            } else {
                not_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the fragment was created without a RefreshAllFragment.
     */
    public void refreshall() {
        if (refreshall != null) {
            refreshall.refreshall();
        }
    }

    /**
     * The tapped item is read from the row's EventDaos list, so only rows holding a list can
     * report status changes. An item with status 1 is set back to 0, and if it is not a parent
     * task, its parent is also set to 0 when the parent has status 1. Otherwise the item is set to
     * 1, and for a parent with children every child still at 0 is also set to 1. For example, with
     * parent P and children C1 (0) and C2 (1), setting P also sets C1, and C2 is untouched.
     */
    @Override
    public void onStatusChange(String listtitle, int groupPosition, int childPosition, boolean finished) {
        EventDao dao = groupdata.get(groupPosition).getEventDaos().get(childPosition);

        if (dao.getTaskstatus() == 1) {
            justupdatestatus(dao, 0, finished);
            if (!dao.isTaskisparent()) {
                TaskDao taskDad = db.gettaskbylocalfk(circleID, dao.getTasklocalfk());
                if (taskDad != null) {
                    if (taskDad.getTpStatus() == 1) {
                        justupdatestatus(taskDad, 0, finished);
                    }
                }

            }


        } else {

            if (dao.isTaskisparent()) {


                ArrayList<TaskDao> childs = db.gettasksbypk(circleID, dao.getTasklocalpk());
                if (childs != null && childs.size() > 0) {
                    justupdatestatus(dao, 1, finished);
                    for (int i = 0; i < childs.size(); i++) {
                        if (childs.get(i).getTpStatus() == 0) {
                            justupdatestatus(childs.get(i), 1, finished);
                        }

                    }

                } else {
                    justupdatestatus(dao, 1, finished);
                }
            } else {
                justupdatestatus(dao, 1, finished);
            }
        }

        // All writes are done before the refresh, so the reload sees the new statuses.
        refresh();

    }

    /**
     * Writes the new status using the event's task keys, but with the current user's circle.
     */
    private void justupdatestatus(EventDao dao, int i, boolean finished) {
        db.updatestatusisprivate(userDao.getCircleID(), dao.getTasklocalpk(), i, dao.getTitle(),
                userDao.getUserID(), userDao.getUserName(), dao.getTasklocalfk(), finished);
    }

    /**
     * Same write for a task loaded from the database, using the task's own circle id.
     */
    private void justupdatestatus(TaskDao dao, int i, boolean finished) {
        db.updatestatusisprivate(dao.getTpCircleID(), dao.getTpLocalPK(), i, dao.getTpTitle(),
                userDao.getUserID(), userDao.getUserName(), dao.getTpLocalFK(), finished);
    }


    /**
     * groupPos works as an action code from the adapter, not a row index. childPos is the
     * groupdata row for cases 0, 3, 4, 14, 15 and 16, an index into the single events row for case
     * 1, and is ignored by cases 11 and 12.
     */
    @Override
    public void onItemclick(int groupPos, int childPos) {
        Intent intent1 = new Intent();
        Bundle bundle1 = new Bundle();
        switch (groupPos) {
            case 0:


                int st = groupdata.get(childPos).getType();
                // Only list rows, types 2 and 3, change their show or hide state. The today widget
                // is asked to refresh before the pages reload.
                if (st == 2 || st == 3) {
                    db.updatelistshoworhide(groupdata.get(childPos).getListpk(),
                            circleID);
                    Intent wdintent = new Intent(context, ProvideToday.class);
                    wdintent.setAction("todaywidgetrefresh");
                    context.sendBroadcast(wdintent);
                    refresh();
                }

                break;
            case 1:

                // Relies on the events row always being at index 1 whenever the events section
                // exists.
                EventDao dao = groupdata.get(1).getEventDaos().get(childPos);
                if (dao.isIsbirthday()) {
                    if (dao.isIsanniverary()) {
                        // Anniversary and birthday editors open only when isIAB is true; otherwise
                        // RemindGoldDialog is shown with the code 4 or 3 as given.
                        if (MyApplication.isIAB) {
                            bundle1.putString("anniverID", dao.getBirthdayID());
                            bundle1.putInt("neworupdate", 1);
                            intent1.putExtras(bundle1);
                            intent1.setClass(context, AnniverActivity.class);
                            startActivity(intent1);
                        } else {
                            //提示 升级付费
                            new RemindGoldDialog(context, 4).show();
                        }
                    } else {
                        if (MyApplication.isIAB) {
                            bundle1.putString("birthdayID", dao.getBirthdayID());
                            bundle1.putInt("neworupdate", 1);
                            intent1.putExtras(bundle1);
                            intent1.setClass(context, BirthdayActivity.class);
                            startActivity(intent1);
                        } else {
                            //提示 升级付费
                            new RemindGoldDialog(context, 3).show();
                        }
                    }


                } else {
                    // Plain events open a details dialog that reports back to this fragment.
                    new EventDetailsDailog(context, dao, this).showdialog();
                }
                break;
            case 3:
                int st1 = groupdata.get(childPos).getType();
                if (st1 == 2 || st1 == 3) {
                    // Every list row is built with at least one child, and each child's parent key
                    // is the list's key, so the first child gives the list id.
                    EventDao dao1 = groupdata.get(childPos).getEventDaos().get(0);
                    SharedPreferences sp;
                    String packageName = context.getPackageName();
                    sp = context.getSharedPreferences(packageName + "_preferences",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    String listid = dao1.getTasklocalfk();
                    if (st1 == 2) {
                        edit.putString("chooseshoppinglist", listid);
                        // commit writes synchronously, so the chosen list is stored before
                        // activityrefresh runs.
                        edit.commit();
                        MyApplication.whichview = 3;
                    } else {
                        edit.putString("chooselist", listid);
                        edit.commit();
                        MyApplication.whichview = 4;
                    }

                    fragmentInterface.activityrefresh();
                }
                break;
            case 4:
                //备忘录
                if (groupdata.get(childPos).getType() == 13) {
                    EventDao noteDao = groupdata.get(childPos).getEventDao();
                    intent1.setClass(context, NoteDetials.class);
                    bundle1.putString("id", noteDao.getNotepk());
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;

            // The purchase is started with the current ischristmas flag.
            case 11:
                //购物删除广告
                ColorUtil.startGoldPurchase(context,spHelper.isIschristmas(),0,-1);
                break;
            case 12:
                // Closing the ad stores 0 and the close time. getdatanew then keeps the ad hidden
                // until more than two days have passed.
                spHelper.setShowtodayad(0);
                spHelper.setlastcloseadtime(System.currentTimeMillis());
                refresh();
                break;
            case 14:
                //点击行程，跳转行程详情
                if (MyApplication.ispad) {
                    ((CalneVoActivity) context).setHide();
                    ((CalneVoActivity) context).initTripFragment(0, groupdata.get(childPos).getEventDao().getFc_dataId(),
                            groupdata.get(childPos).getEventDao().getFc_title(),false);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.putExtra("fc_dataId", groupdata.get(childPos).getEventDao().getFc_dataId());
                    intent.setClass(context, TripActivity.class);
                    startActivity(intent);
                }
                break;
            case 15:
                // Updates the trip's show or hide state with the value 1, then sends the same
                // intent first to the ProvideToday provider and then, after setClass, to
                // ProvideMonth.
                String tripID = groupdata.get(childPos).getEventDao().getFc_dataId();

                db.updatetriplistshoworhide(tripID, circleID, 1);
                Intent tdintent = new Intent(context, ProvideToday.class);
                tdintent.setAction("tripinfochange");
                context.sendBroadcast(tdintent);
                tdintent.setClass(context, ProvideMonth.class);
                context.sendBroadcast(tdintent);

                refresh();
                break;
            case 16:
                // Opens expense creation with the trip's id as the parent.
                String parentid = groupdata.get(childPos).getEventDao().getFc_dataId();
                Intent intent = new Intent();
                intent.setClass(context, CreateExpenseActivity.class);
                intent.putExtra("tripId", parentid);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onItemLongClick(int groupPos, int childPos) {
        // Long clicks rebuild a minimal record from the row's EventDao for LongClick. The numeric
        // codes passed to LongClick are used as they stand.
        switch (groupPos) {
            case 1:
                // Uses the same index-1 events row as onItemclick.
                EventDao dao = groupdata.get(1).getEventDaos().get(childPos);
                if (dao.isIsbirthday()) {
                    if (dao.isIsanniverary()) {
                        EventRecord dao1 = new EventRecord();
                        dao1.setCircleID(circleID);
                        dao1.setDataID(dao.getEventID());
                        dao1.setNotify(dao.getNotifyMembers());
                        dao1.setTitle(dao.getTitle());
                        noteLongClick.showanniverlongclick(dao1, 6);
                    } else {
                        BirthdayRecord dao11 = new BirthdayRecord();
                        dao11.setCircleID(circleID);
                        dao11.setBirthdayID(dao.getBirthdayID());
                        dao11.setBirthdayName(dao.getBirthdayname());
                        dao11.setBirthdayNotify(dao.getBirthdaynofify());
                        noteLongClick.showlongclick(null, null, null, null, dao11, 5);
                    }
                } else {
                    noteLongClick.showlongclick(dao, null, null, null, null, 1);
                }

                break;
            case 4:

                //备忘录
                if (groupdata.get(childPos).getType() == 13) {
                    // Copies the note fields LongClick needs, with the title field holding the
                    // note's HTML content.
                    EventDao noteDao1 = groupdata.get(childPos).getEventDao();
                    NoteRecord noteDao = new NoteRecord();
                    noteDao.setnCircleID(circleID);
                    noteDao.setNoteimageids(noteDao1.getNoteimageids());
                    noteDao.setnContentHtml(noteDao1.getTitle());
                    noteDao.setnLocalPK(noteDao1.getNotepk());
                    noteDao.setDataSpareField1(noteDao1.getDataSpareField1());
                    noteDao.setnDate(noteDao1.getRepeatStartTime());
                    noteLongClick.showlongclick(null, null, noteDao, null,
                            null, 3);
                }
                break;


            default:
                break;
        }
    }

    /**
     * Unregisters on the same activity context used in onCreate, before the base class tears the
     * fragment down.
     */
    @Override
    public void onDestroy() {
        context.unregisterReceiver(downloadOkReceiver);
        super.onDestroy();

    }

    /**
     * Inner receiver, so it can reach recyclerView; it reacts to "downloadok" broadcasts.
     */
    public class DownloadOkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rows tag their ImageView with the image's uuid. When a visible row matches, the
            // image is loaded from that uuid and set directly; otherwise MyApplication.needrefresh
            // is set instead.
            String uuid = intent.getStringExtra("uuid");
            ImageView imageView = (ImageView) recyclerView.findViewWithTag(uuid);

            if (imageView != null) {
                uuid.substring(0, uuid.length() - 2);

                Bitmap bitmap = ImageUtils.loadScaledImage(context, uuid);
                imageView.setImageBitmap(bitmap);
            } else {
                MyApplication.needrefresh = true;
            }


        }
    }

}
