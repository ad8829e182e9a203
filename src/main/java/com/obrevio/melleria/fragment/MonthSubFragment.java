/*
 * Shows one month page of a paged calendar, with a grid of day cells and a list of the selected
 * day's items below it. The month shown is today (nowgc) moved by position minus 6000 months, and
 * getCalendar turns it into daynum, a 28-, 35- or 42-entry grid of date strings that includes the
 * neighbouring months' days. onCreateView runs initviews, then initdata1, then initdata, which
 * binds every cell through setdayrl. Once views exist and the page is visible, refresh starts
 * MyTask: getevent builds a date-keyed map of events off the main thread, and onPostExecute
 * installs it, fills the list and flags each cell. selwhich, lastclick and hasclick carry the
 * selected cell across these steps.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.EventInfoadapter;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.dialog.EventDetailsDailog;
import com.obrevio.melleria.dialog.RemindGoldDialog;
import com.obrevio.melleria.dialog.TripDetailsDailog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataColorHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.MonthPointView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Handles taps and long presses on the day's item list, and implements LongClickInterface, whose
 * refresh reloads the month data.
 */
public class MonthSubFragment extends Fragment implements AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener, LongClickInterface {

    private Activity context;
    private CircleDBHelper db;
    private SPHelper spHelper;
    /**
     * The displayed month: a clone of nowgc moved by position minus 6000 months. Only its year and
     * month are read.
     */
    private GregorianCalendar gc;
    /**
     * Today: a clone of MyApplication.nowgc when that is set, otherwise the current time in
     * timeZone.
     */
    private GregorianCalendar nowgc;
    private UserDao userDao;
    private ArrayList<EventDao> eventDaos;
    /**
     * Maps a grid date string to the items on that day. It is replaced wholesale by loadedlist in
     * onPostExecute and is never filled in place on the worker thread.
     */
    private TreeMap<String,ArrayList<EventDao>> meventlist=new TreeMap<String, ArrayList<EventDao>>();
    /**
     * The map built by getevent on the worker thread. onPostExecute moves it into meventlist and
     * then sets it back to null; it stays null when getevent throws.
     */
    private TreeMap<String,ArrayList<EventDao>> loadedlist;

    private ArrayList<UserDao>userDaos=new ArrayList<UserDao>();
    /**
     * True when gc has nowgc's year and month. In that case today's cell becomes the default
     * selection; otherwise the 1st of the month does.
     */
    private boolean currentmontth;
    /**
     * A 0..6 index into weekstring naming the weekday of the first column. setdayrl maps 0 to
     * Calendar.SUNDAY through 6 to SATURDAY.
     */
    private int firstdayofweek;
    /**
     * Grid index of the displayed month's last day, set only when trailing next-month days exist;
     * otherwise it keeps its previous value.
     */
    private int endposition;
    /**
     * Grid index of the displayed month's first day, set only when leading previous-month days
     * exist; otherwise it keeps its previous value (0 at first).
     */
    private int startpositon;
    private String userid;


    private ListView mlistview;
    private TextView zhanwei_tv;
    private TextView week1_tv, week2_tv, week3_tv, week4_tv, week5_tv, week6_tv ,week7_tv;
    private TextView weeknum1_tv,weeknum2_tv,weeknum3_tv,weeknum4_tv,weeknum5_tv,weeknum6_tv;
    private MonthPointView day11_tv,day12_tv,day13_tv,day14_tv,day15_tv,day16_tv,day17_tv;
    private MonthPointView day21_tv,day22_tv,day23_tv,day24_tv,day25_tv,day26_tv,day27_tv;
    private MonthPointView day31_tv,day32_tv,day33_tv,day34_tv,day35_tv,day36_tv,day37_tv;
    private MonthPointView day41_tv,day42_tv,day43_tv,day44_tv,day45_tv,day46_tv,day47_tv;
    private MonthPointView day51_tv,day52_tv,day53_tv,day54_tv,day55_tv,day56_tv,day57_tv;
    private MonthPointView day61_tv,day62_tv,day63_tv,day64_tv,day65_tv,day66_tv,day67_tv;
    /**
     * The bound cells in grid order, so monthViews.get(i) shows daynum[i]. initdata recreates it
     * and setdayrl appends to it, giving exactly daynum.length entries.
     */
    private ArrayList<MonthPointView> monthViews;

    private LinearLayout heng1_lin , heng2_lin , heng3_lin , heng4_lin , heng5_lin ,heng6_lin;

    private int width;
    private int height;
    private int dip1;
    /**
     * 20dp converted to pixels. initdata takes it off the cell width when the week-number column
     * is shown.
     */
    private int dipweeknum;
    /**
     * Pager page index; 6000 is the month of nowgc, 6001 the month after it, 5999 the month before
     * it.
     */
    private int position;
    /**
     * Filter string passed to EventDataColorHelper and addTripToEvents. getevent turns null into
     * an empty string.
     */
    private String showwhouserid;
    /**
     * Date string of the selected cell, returned by gettime.
     */
    private String time;
    /**
     * Grid dates. Every reader parses them with substring(0,4), (5,7) and (8,10) as year, month
     * and day, so each entry must keep that fixed layout.
     */
    private String[]daynum;
    /**
     * Seven labels from R.array.weekstring, read by index 0..6.
     */
    private String[] weekstring;

    /**
     * Grid index of the selected cell. It indexes daynum, so it must stay below daynum.length.
     */
    private int selwhich;
    /**
     * Grid index of the cell to unselect on the next tap. Cell view ids equal their grid index, so
     * getlastclickrl finds the view by this value.
     */
    private int lastclick;
    /**
     * Every circle user's id, each followed by one space.
     */
    private String allemails;

    /**
     * Week number of the first week of gc's year, computed by setweeknumtv.
     */
    private int startweeknum;
    /**
     * The date computed by setweeknumtv as the start of that first week.
     */
    private GregorianCalendar startweek;
    /**
     * True once a cell was tapped or a notification day was picked. While true, rebinding keeps
     * selwhich instead of jumping to today or to the 1st.
     */
    private boolean hasclick;
    private EventInfoadapter infoadapter;
    private String starttime;
    private String endtime;
    private LongClick longClick;
    private TimeZone timeZone;

    /**
     * Set while a load is in flight so refresh does not start a second one; reset at the end of
     * onPostExecute.
     */
    private boolean isgetdata;
    /**
     * Becomes true after onCreateView has found and bound the views. Together with isvisible it
     * decides whether refresh may run.
     */
    private boolean candraw=false;
    private boolean isvisible;
    private MyTask signintask;
    private boolean haveaddone;
    /**
     * Text sizes in sp: 13/14/12 when MyApplication.DisplayTextSize is 2, otherwise 11/12/10.
     */
    private int textsize11,textsize10,textsize12;
    private String showothercolors;
    private String circleid;
    /**
     * When true, cells of the neighbouring months react to taps and setisthismonth receives it for
     * drawing.
     */
    private boolean shownextday;
    private LinearLayout showweeknum_lin;
    private View view;
    private Typeface typeface;

    /**
     * Factory that stores the two arguments onCreate and initdata1 read back. Creating the
     * fragment any other way leaves getArguments null.
     */
    public static MonthSubFragment getInstance(String title ,int position){
        MonthSubFragment sf = new MonthSubFragment();
        Bundle args=new Bundle();
        args.putString("showuserid", title);
        args.putInt("position", position);
        sf.setArguments(args);
        return sf;
    }

    /**
     * Takes new users and a filter from the host, rereads the time zone and next-day setting, then
     * rebuilds the grid with initdata. initdata reloads userDao, userDaos and allemails from the
     * database, so the values set here are overwritten before the next load. Needs onCreate and
     * onCreateView to have run, because it uses spHelper and view.
     */
    public void setdata(ArrayList<UserDao> listdate, UserDao userdao,String showwhouserid) {
        userDaos = listdate;
        userDao = userdao;      
        this.showwhouserid=showwhouserid;
        firstdayofweek=userDao.getFirstDayofWeek();

        allemails="";
        for (int i = 0; i < listdate.size(); i++) {
            allemails+=listdate.get(i).getUserID()+" ";
        }

        timeZone = spHelper.getTimeZone();
        shownextday=spHelper.isShownextday();
        // With out-of-month cells no longer selectable, a previous tap on such a cell must not
        // stay selected.
        if (!shownextday && hasclick){

            MonthPointView lastclickrl = getlastclickrl();
            if (lastclickrl!=null) {
                if(!lastclickrl.getisthismonth()){
                    lastclickrl.setisselected(false);
                    // Outside startpositon..endposition means a neighbouring month's day. For
                    // example, in a 35-cell grid whose month spans indices 3..33, a selection at
                    // 34 moves to 3.
                    if (selwhich<startpositon || selwhich>endposition){
                        selwhich=startpositon;
                        lastclick=selwhich;
                        MonthPointView tv = getlastclickrl();
                        if (tv != null) {
                            tv.setisselected(true);
                        }
                    }


                }
            }
        }
        initdata();
    }

    public void setshowwho(String showwhouserid) {
        this.showwhouserid = showwhouserid;
    }

    /**
     * Reads the page and filter arguments and opens the CircleDBHelper that onDestroy disposes.
     * The arguments bundle is dereferenced directly, so the fragment must come from getInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        showwhouserid = bundle.getString("showuserid", "");
        db = new CircleDBHelper(context);

        dipweeknum = DateFormateHelper.dip2px(context, 20);
        spHelper = SPHelper.getInstance(context);
        timeZone=spHelper.getTimeZone();
        shownextday=spHelper.isShownextday();

        if(MyApplication.DisplayTextSize ==2){
            textsize11=13;
            textsize12=14;
            textsize10=12;
        }else {
            textsize11=11;
            textsize12=12;
            textsize10=10;
        }

    }

    /**
     * The order matters: initviews finds the views, initdata1 sets user and month state, and
     * initdata binds the cells. The page may have become visible before its views existed, so a
     * pending refresh runs here once candraw is set.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(context).inflate(R.layout.newmonthviewitem, null);
        initviews(view);
        initdata1();
        initdata();
        candraw=true;
        if (isvisible){
            refresh();
        }
        Log.e("Tag", "MonthSubFragment 1111111111111：");
        return view;
    }

    /**
     * Looks up every grid view. Cell fields follow a row-and-column naming, so day34_tv is row 3,
     * column 4.
     */
    private void initviews(View view){
        showweeknum_lin = (LinearLayout) view.findViewById(R.id.showweeknum_lin);


        // Screen size in pixels; width is recomputed in initdata before cells use it.
        Display mDisplay = this.context.getWindow().getWindowManager().getDefaultDisplay();
        width = mDisplay.getWidth();
        height = mDisplay.getHeight();

        mlistview= (ListView)view.findViewById(R.id.mlistview);

        heng1_lin=(LinearLayout)view.findViewById(R.id.heng1_lin);
        heng2_lin=(LinearLayout)view.findViewById(R.id.heng2_lin);
        heng3_lin=(LinearLayout)view.findViewById(R.id.heng3_lin);
        heng4_lin=(LinearLayout)view.findViewById(R.id.heng4_lin);
        heng5_lin=(LinearLayout)view.findViewById(R.id.heng5_lin);
        heng6_lin=(LinearLayout)view.findViewById(R.id.heng6_lin);

        day11_tv=(MonthPointView)view.findViewById(R.id.heng11_tv);
        day12_tv=(MonthPointView)view.findViewById(R.id.heng12_tv);
        day13_tv=(MonthPointView)view.findViewById(R.id.heng13_tv);
        day14_tv=(MonthPointView)view.findViewById(R.id.heng14_tv);
        day15_tv=(MonthPointView)view.findViewById(R.id.heng15_tv);
        day16_tv=(MonthPointView)view.findViewById(R.id.heng16_tv);
        day17_tv=(MonthPointView)view.findViewById(R.id.heng17_tv);

        day21_tv=(MonthPointView)view.findViewById(R.id.heng21_tv);
        day22_tv=(MonthPointView)view.findViewById(R.id.heng22_tv);
        day23_tv=(MonthPointView)view.findViewById(R.id.heng23_tv);
        day24_tv=(MonthPointView)view.findViewById(R.id.heng24_tv);
        day25_tv=(MonthPointView)view.findViewById(R.id.heng25_tv);
        day26_tv=(MonthPointView)view.findViewById(R.id.heng26_tv);
        day27_tv=(MonthPointView)view.findViewById(R.id.heng27_tv);

        day31_tv=(MonthPointView)view.findViewById(R.id.heng31_tv);
        day32_tv=(MonthPointView)view.findViewById(R.id.heng32_tv);
        day33_tv=(MonthPointView)view.findViewById(R.id.heng33_tv);
        day34_tv=(MonthPointView)view.findViewById(R.id.heng34_tv);
        day35_tv=(MonthPointView)view.findViewById(R.id.heng35_tv);
        day36_tv=(MonthPointView)view.findViewById(R.id.heng36_tv);
        day37_tv=(MonthPointView)view.findViewById(R.id.heng37_tv);

        day41_tv=(MonthPointView)view.findViewById(R.id.heng41_tv);
        day42_tv=(MonthPointView)view.findViewById(R.id.heng42_tv);
        day43_tv=(MonthPointView)view.findViewById(R.id.heng43_tv);
        day44_tv=(MonthPointView)view.findViewById(R.id.heng44_tv);
        day45_tv=(MonthPointView)view.findViewById(R.id.heng45_tv);
        day46_tv=(MonthPointView)view.findViewById(R.id.heng46_tv);
        day47_tv=(MonthPointView)view.findViewById(R.id.heng47_tv);

        day51_tv=(MonthPointView)view.findViewById(R.id.heng51_tv);
        day52_tv=(MonthPointView)view.findViewById(R.id.heng52_tv);
        day53_tv=(MonthPointView)view.findViewById(R.id.heng53_tv);
        day54_tv=(MonthPointView)view.findViewById(R.id.heng54_tv);
        day55_tv=(MonthPointView)view.findViewById(R.id.heng55_tv);
        day56_tv=(MonthPointView)view.findViewById(R.id.heng56_tv);
        day57_tv=(MonthPointView)view.findViewById(R.id.heng57_tv);

        day61_tv=(MonthPointView)view.findViewById(R.id.heng61_tv);
        day62_tv=(MonthPointView)view.findViewById(R.id.heng62_tv);
        day63_tv=(MonthPointView)view.findViewById(R.id.heng63_tv);
        day64_tv=(MonthPointView)view.findViewById(R.id.heng64_tv);
        day65_tv=(MonthPointView)view.findViewById(R.id.heng65_tv);
        day66_tv=(MonthPointView)view.findViewById(R.id.heng66_tv);
        day67_tv=(MonthPointView)view.findViewById(R.id.heng67_tv);

        week1_tv=(TextView)view.findViewById(R.id.week1_tv);
        week2_tv=(TextView)view.findViewById(R.id.week2_tv);
        week3_tv=(TextView)view.findViewById(R.id.week3_tv);
        week4_tv=(TextView)view.findViewById(R.id.week4_tv);
        week5_tv=(TextView)view.findViewById(R.id.week5_tv);
        week6_tv=(TextView)view.findViewById(R.id.week6_tv);
        week7_tv=(TextView)view.findViewById(R.id.week7_tv);

        weeknum1_tv=(TextView)view.findViewById(R.id.weeknum1_tv);
        weeknum2_tv=(TextView)view.findViewById(R.id.weeknum2_tv);
        weeknum3_tv=(TextView)view.findViewById(R.id.weeknum3_tv);
        weeknum4_tv=(TextView)view.findViewById(R.id.weeknum4_tv);
        weeknum5_tv=(TextView)view.findViewById(R.id.weeknum5_tv);
        weeknum6_tv=(TextView)view.findViewById(R.id.weeknum6_tv);

        zhanwei_tv=(TextView)view.findViewById(R.id.zhanwei_tv);

        // The list shows the selected day's items; both handlers index eventDaos by position.
        mlistview.setOnItemClickListener(this);
        mlistview.setOnItemLongClickListener(this);

    }

    /**
     * Runs on the AsyncTask worker. It loads every item in the grid's whole date range and groups
     * it by day into a local map, which is handed over through loadedlist. The local eventDaos and
     * meventlist shadow the fields, so the map the UI uses is never changed here. Any exception
     * ends the load with loadedlist left as it was.
     */
    private void getevent(){
        try{
            boolean trip_hide=false;
            // The user's main-view configuration, decoded by DaoHelper. An entry with id
            // "main_trip" and visible 0 keeps trips out of the month.
            if (userDao!=null && userDao.getUserSpareField6()!=null) {
                ArrayList<MainViewDao> viewlist =DaoHelper.trunMainViewDao(context,userDao.getUserSpareField6(), -1);
                 for (MainViewDao ls : viewlist){
                     if (ls.getDataId().equals("main_trip") && ls.getVisible()==0){
                         trip_hide=true;
                     }
                 }
            }

            ArrayList<EventDao> eventDaos = new ArrayList<EventDao>();
            TreeMap<String,ArrayList<EventDao>> meventlist = new TreeMap<String, ArrayList<EventDao>>();

            // Start of the first grid day at 00:00:00.000 in timeZone. HOUR_OF_DAY is set after
            // HOUR, so Calendar's field resolution uses it.
            GregorianCalendar viewstarttime = new GregorianCalendar(timeZone);
            viewstarttime.set(Calendar.YEAR, Integer.parseInt(starttime.substring(0, 4)));
            viewstarttime.set(Calendar.MONTH, Integer.parseInt(starttime.substring(5, 7)) - 1);
            viewstarttime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(starttime.substring(8, 10)));
            viewstarttime.set(Calendar.HOUR, 0);
            viewstarttime.set(Calendar.HOUR_OF_DAY, 0);
            viewstarttime.set(Calendar.MINUTE, 0);
            viewstarttime.set(Calendar.SECOND, 0);
            viewstarttime.set(Calendar.MILLISECOND, 0);

            // End of the last grid day at 23:59:59.999, so items on that day fall inside the
            // window.
            GregorianCalendar viewendtime = new GregorianCalendar(timeZone);
            viewendtime.set(Calendar.YEAR, Integer.parseInt(endtime.substring(0, 4)));
            viewendtime.set(Calendar.MONTH, Integer.parseInt(endtime.substring(5, 7)) - 1);
            viewendtime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(endtime.substring(8, 10)));
            viewendtime.set(Calendar.HOUR, 11);
            viewendtime.set(Calendar.HOUR_OF_DAY, 23);
            viewendtime.set(Calendar.MINUTE, 59);
            viewendtime.set(Calendar.SECOND, 59);
            viewendtime.set(Calendar.MILLISECOND, 999);

            if (showwhouserid == null) {
                showwhouserid = "";
            }
            showwhouserid.split(" ");
            ArrayList<EventDao> events = EventDataColorHelper.geteventdataandsetcolorbyshowuserid(
                    false, db, circleid, userid, viewstarttime, viewendtime, allemails,
                    showwhouserid, userDaos, userDao, timeZone);

            // Trips are added into the same list as the other items, so one grouping pass handles
            // both.
            if(!trip_hide){
                db.addTripToEvents(viewstarttime.getTimeInMillis(), viewendtime.getTimeInMillis(),
                        events,circleid, userid, true, showwhouserid);
            }
            // Raw offset without daylight saving, used to move all-day times back before days are
            // counted.
            long rawOffset = timeZone.getRawOffset();
            for (int i = 0; i < events.size(); i++) {
                EventDao ls = events.get(i);
                // Anniversaries and birthdays are placed on one day only. Anniversaries are keyed
                // by their begin time, birthdays by their birthday date, both through
                // getutcstringtime.
                if (ls.isIsbirthday()) {
                    if (ls.isIsanniverary()) {
                        String key = DateFormateHelper.getutcstringtime(ls.getBegin());
                        ArrayList<EventDao> list;
                        if (!meventlist.containsKey(key)) {
                            list = new ArrayList<EventDao>();
                        } else {
                            list = meventlist.get(key);
                        }
                        ls.setIsbirthday(true);
                        ls.setIsanniverary(true);
                        list.add(ls);
                        meventlist.put(key, list);
                        Log.v("mtest", "anni" + key + "   " + ls.getTitle());

                    } else {
                        String key = DateFormateHelper.getutcstringtime(ls.getBirthdaydate());
                        ArrayList<EventDao> list;
                        if (!meventlist.containsKey(key)) {
                            list = new ArrayList<EventDao>();
                        } else {
                            list = meventlist.get(key);
                        }
                        ls.setIsbirthday(true);
                        list.add(ls);
                        meventlist.put(key, list);
                    }
                } else {
                    // Other items are added to every day from their start to their end, and the
                    // same EventDao object goes into each day's list.
                    long starttimemills = ls.getRepeatStartTime();
                    long endtimemills = ls.getRepeatEndTime();
                    int daysub;
                    // All-day span in whole days by integer division. For example, 172800000 ms
                    // gives 2, and the loop below then fills three day keys.
                    if (ls.getRepeatIsAllDay() == 1) {
                        starttimemills -= rawOffset;
                        endtimemills -= rawOffset;

                        daysub = (int) ((endtimemills - starttimemills) / 3600 / 24 / 1000);
                    } else {
                        GregorianCalendar gc = new GregorianCalendar(timeZone);
                        GregorianCalendar gc1 = new GregorianCalendar(timeZone);
                        gc.setTimeInMillis(starttimemills);
                        gc1.setTimeInMillis(endtimemills);
                        // A timed item ending exactly at midnight is pulled back by 1 ms so it
                        // does not spill into the next day. For example, 22:00 to 00:00 the next
                        // day ends at 23:59:59.999 the same day. Zero-length items are left alone.
                        if (starttimemills != endtimemills
                                && gc1.get(Calendar.MILLISECOND) == 0 && gc1.get(Calendar.MINUTE) == 0
                                && gc1.get(Calendar.HOUR_OF_DAY) == 0) {
                            gc1.setTimeInMillis(endtimemills - 1);
                        }
                        daysub = (int) DateFormateHelper.getDaySub(gc, gc1);
                    }

                    Log.v("mtest", "daytest" + daysub + ls.getTitle());
                    for (int j = 0; j < daysub + 1; j++) {
                        GregorianCalendar c = new GregorianCalendar(timeZone);
                        c.setTimeInMillis(starttimemills);
                        c.add(Calendar.DAY_OF_MONTH, j);
                        // Keys come from getstringtime and must match the daynum layout for a cell
                        // to find its items.
                        String key = DateFormateHelper.getstringtime(c);
                        Log.v("mtest", "daytest" + key + ls.getTitle());
                        ArrayList<EventDao> list;
                        if (!meventlist.containsKey(key)) {
                            list = new ArrayList<EventDao>();
                        } else {
                            list = meventlist.get(key);
                        }
                        // The comparator calls getTitle().equals, so items that reach the list
                        // need a non-null title.
                        if (ls.getTitle() == null || ls.getTitle().equals("")) {
                            ls.setTitle("No Title");
                        }
                        ls.setIsevent(true);
                        list.add(ls);
                        meventlist.put(key, list);
                    }
                }
            }

            // Prepares the selected day's list here. onPostExecute fetches and sorts it again from
            // the installed map.
            eventDaos = meventlist.get(daynum[selwhich]);
            if (eventDaos != null) {
                Collections.sort(eventDaos, comparator);
            }
            time = daynum[selwhich];
            // The hand-off to the main thread. onPostExecute moves it into meventlist.
            loadedlist = meventlist;
        }catch (Exception e){

        }


    }

    /**
     * First-time setup of user, circle and month state, run before initdata in onCreateView. The
     * user id comes from the default shared-preferences file, and the user record must exist,
     * since its fields are read without a null check. It registers this fragment with LongClick
     * and builds the month grid once, so daynum exists before initdata.
     */
    private void initdata1(){

        userid = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        if(timeZone == null){
            spHelper=SPHelper.getInstance(context);
            timeZone = spHelper.getTimeZone();
        }
        showothercolors = userDao.getOtherusercolors();
        circleid = userDao.getCircleID();
        userDaos = db.getuserbycircleidandsetcolor(circleid,showothercolors,userid);

        allemails="";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails+=userDaos.get(i).getUserID()+" ";
        }
        longClick = new LongClick(context,circleid,db,userDao);
        longClick.addlongclick(this);

        Display mDisplay = this.context.getWindow().getWindowManager().getDefaultDisplay();
        width = mDisplay.getWidth();
        height = mDisplay.getHeight();

        circleid=userDao.getCircleID();
        firstdayofweek=userDao.getFirstDayofWeek();

        if(MyApplication.nowgc==null){
            nowgc=new GregorianCalendar(timeZone);
        }else{
            nowgc = (GregorianCalendar) MyApplication.nowgc.clone();
        }
        gc=(GregorianCalendar)nowgc.clone();
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            showwhouserid = bundle.getString("showuserid", "");
        }

        // Calendar.add clamps the day of month, e.g. Jan 31 plus one month gives the last day of
        // February. Only year and month are read afterwards, so the clamped day does not matter.
        gc.add(Calendar.MONTH, position-6000);
        int year=gc.get(Calendar.YEAR);
        int month=gc.get(Calendar.MONTH);
        int day=1;
        // Calendar.MONTH counts from 0, while getCalendar takes 1..12.
        getCalendar(year, month + 1, day);
        if (gc.get(Calendar.MONTH)==nowgc.get(Calendar.MONTH)
                &&gc.get(Calendar.YEAR)==nowgc.get(Calendar.YEAR)){
            currentmontth = true;
        }else{
            currentmontth = false;
        }
        // selwhich is still its initial value here; setdayrl sets the real selection in initdata.
        lastclick=selwhich;
        starttime=daynum[0];
        endtime=daynum[daynum.length-1];

        dip1 = DateFormateHelper.dip2px(context, 1);
    }

    /**
     * Rebuilds the whole grid from the stored user settings: labels, colours, week-number column,
     * row count and every cell binding. Both onCreateView and setdata call it. It recreates
     * monthViews, so the cell flags are drawn again only after the next onPostExecute.
     */
    private void initdata() {
        monthViews = new ArrayList<MonthPointView>();
        dip1 = DateFormateHelper.dip2px(context, 1);
        if (MyApplication.DisplayTextSize == 2) {
            textsize11 = 13;
            textsize12 = 14;
            textsize10 = 12;
        } else {
            textsize10 = 10;
            textsize11 = 11;
            textsize12 = 12;
        }
        weekstring = context.getResources().getStringArray(R.array.weekstring);
        userid = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        Display mDisplay = this.context.getWindow().getWindowManager().getDefaultDisplay();
        width = mDisplay.getWidth();
        // The week-number column takes dipweeknum pixels, so cells get the remaining width through
        // setdata(width).
        if (userDao.getShowweeknum() == 1) {
            showweeknum_lin.setVisibility(View.VISIBLE);
            width = width - dipweeknum;
        } else {
            showweeknum_lin.setVisibility(View.GONE);
        }
        showothercolors = userDao.getOtherusercolors();
        circleid = userDao.getCircleID();
        userDaos = db.getuserbycircleidandsetcolor(circleid, showothercolors, userid);
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails += userDaos.get(i).getUserID() + " ";
        }

        firstdayofweek = userDao.getFirstDayofWeek();
        if (MyApplication.nowgc == null) {
            nowgc = new GregorianCalendar(timeZone);
        } else {
            nowgc = (GregorianCalendar) MyApplication.nowgc.clone();
        }
        gc = (GregorianCalendar) nowgc.clone();
        gc.add(Calendar.MONTH, position - 6000);
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH);
        int day = 1;
        getCalendar(year, month + 1, day);
        if (gc.get(Calendar.MONTH) == nowgc.get(Calendar.MONTH)
                && gc.get(Calendar.YEAR) == nowgc.get(Calendar.YEAR)) {
            currentmontth = true;
        } else {
            currentmontth = false;
        }
        starttime = daynum[0];
        endtime = daynum[daynum.length - 1];

        // Finds where the month changes in the grid. If the first three cells are last month's,
        // startpositon is 3. For a 31-day month in a 35-cell grid with three leading days, the
        // change after index 33 makes endposition 33.
        for (int i = 0; i < daynum.length; i++) {
            if (i != 0 && i < 7) {
                if (!daynum[i].substring(5, 7).equals(daynum[i - 1].substring(5, 7))) {
                    startpositon = i;
                }
            }
            if (i > 7 && i != daynum.length - 1) {
                if (!daynum[i].substring(5, 7).equals(daynum[i + 1].substring(5, 7))) {
                    endposition = i;
                }
            }
        }


        int weekendcolor = context.getResources().getColor(R.color.weekenddaycolor);
        int weeknumcolor = context.getResources().getColor(R.color.circle_gray);
        week1_tv.setTextColor(weeknumcolor);
        week2_tv.setTextColor(weeknumcolor);
        week3_tv.setTextColor(weeknumcolor);
        week4_tv.setTextColor(weeknumcolor);
        week5_tv.setTextColor(weeknumcolor);
        week6_tv.setTextColor(weeknumcolor);
        week7_tv.setTextColor(weeknumcolor);

        week1_tv.setTextSize(textsize12);
        week2_tv.setTextSize(textsize12);
        week3_tv.setTextSize(textsize12);
        week4_tv.setTextSize(textsize12);
        week5_tv.setTextSize(textsize12);
        week6_tv.setTextSize(textsize12);
        week7_tv.setTextSize(textsize12);

        weeknum1_tv.setTextSize(textsize10);
        weeknum2_tv.setTextSize(textsize10);
        weeknum3_tv.setTextSize(textsize10);
        weeknum4_tv.setTextSize(textsize10);
        weeknum5_tv.setTextSize(textsize10);
        weeknum6_tv.setTextSize(textsize10);

        // Column k shows weekstring[(firstdayofweek + k - 1) mod 7].
        setweektext(firstdayofweek);
        // In every case the two coloured columns are the ones showing weekstring[6] and
        // weekstring[0]. For example, with 2 the column showing index 6 is column 5 and the one
        // showing index 0 is column 6.
        switch (firstdayofweek) {
            case 0:
                week1_tv.setTextColor(weekendcolor);
                week7_tv.setTextColor(weekendcolor);
                break;
            case 1:
                week6_tv.setTextColor(weekendcolor);
                week7_tv.setTextColor(weekendcolor);
                break;
            case 2:
                week5_tv.setTextColor(weekendcolor);
                week6_tv.setTextColor(weekendcolor);
                break;
            case 3:
                week4_tv.setTextColor(weekendcolor);
                week5_tv.setTextColor(weekendcolor);
                break;
            case 4:
                week3_tv.setTextColor(weekendcolor);
                week4_tv.setTextColor(weekendcolor);
                break;
            case 5:
                week2_tv.setTextColor(weekendcolor);
                week3_tv.setTextColor(weekendcolor);
                break;
            case 6:
                week1_tv.setTextColor(weekendcolor);
                week2_tv.setTextColor(weekendcolor);
                break;
            default:
                break;
        }
        if (userDao.getShowweeknum() == 1) {
            zhanwei_tv.setVisibility(View.VISIBLE);
        } else {
            zhanwei_tv.setVisibility(View.GONE);
        }

        // A pending notification time picks the cell with the same month and day and counts as a
        // tap. It is cleared to 0, so it is used only once.
        if (MyApplication.notifitime != 0) {
            GregorianCalendar picktime = new GregorianCalendar(timeZone);
            picktime.setTimeInMillis(MyApplication.notifitime);
            for (int i = 0; i < daynum.length; i++) {
                int dayofmonth = Integer.parseInt(daynum[i].substring(8, 10));
                Integer.parseInt(daynum[i].substring(0, 4));
                int month1 = Integer.parseInt(daynum[i].substring(5, 7));
                if (month1 == picktime.get(Calendar.MONTH) + 1 && dayofmonth == picktime.get(Calendar.DAY_OF_MONTH)) {
                    selwhich = i;
                    hasclick = true;
                }
            }
            MyApplication.notifitime = 0;
        }
        // Cells are bound with a one-based position, and setdayrl reads daynum[which - 1].
        haveaddone = false;
        setdayrl(day11_tv,1);
        setdayrl(day12_tv,2);
        setdayrl(day13_tv,3);
        setdayrl(day14_tv,4);
        setdayrl(day15_tv,5);
        setdayrl(day16_tv,6);
        setdayrl(day17_tv,7);

        setdayrl(day21_tv,8);
        setdayrl(day22_tv,9);
        setdayrl(day23_tv,10);
        setdayrl(day24_tv,11);
        setdayrl(day25_tv,12);
        setdayrl(day26_tv,13);
        setdayrl(day27_tv,14);

        setdayrl(day31_tv,15);
        setdayrl(day32_tv,16);
        setdayrl(day33_tv,17);
        setdayrl(day34_tv,18);
        setdayrl(day35_tv,19);
        setdayrl(day36_tv,20);
        setdayrl(day37_tv,21);


        setdayrl(day41_tv,22);
        setdayrl(day42_tv,23);
        setdayrl(day43_tv,24);
        setdayrl(day44_tv,25);
        setdayrl(day45_tv,26);
        setdayrl(day46_tv,27);
        setdayrl(day47_tv,28);


        // Rows 5 and 6 are bound and shown only when the grid has that many entries, so monthViews
        // always matches daynum's length.
        if (daynum.length > 28 && daynum.length <= 35) {
            setdayrl(day51_tv,29);
            setdayrl(day52_tv,30);
            setdayrl(day53_tv,31);
            setdayrl(day54_tv,32);
            setdayrl(day55_tv,33);
            setdayrl(day56_tv,34);
            setdayrl(day57_tv,35);

            heng5_lin.setVisibility(View.VISIBLE);
            heng6_lin.setVisibility(View.GONE);
            weeknum5_tv.setVisibility(View.VISIBLE);
            weeknum6_tv.setVisibility(View.GONE);
        } else if (daynum.length > 35) {
            setdayrl(day51_tv,29);
            setdayrl(day52_tv,30);
            setdayrl(day53_tv,31);
            setdayrl(day54_tv,32);
            setdayrl(day55_tv,33);
            setdayrl(day56_tv,34);
            setdayrl(day57_tv,35);

            setdayrl(day61_tv,36);
            setdayrl(day62_tv,37);
            setdayrl(day63_tv,38);
            setdayrl(day64_tv,39);
            setdayrl(day65_tv,40);
            setdayrl(day66_tv,41);
            setdayrl(day67_tv,42);

            heng5_lin.setVisibility(View.VISIBLE);
            heng6_lin.setVisibility(View.VISIBLE);
            weeknum5_tv.setVisibility(View.VISIBLE);
            weeknum6_tv.setVisibility(View.VISIBLE);

        } else {
            weeknum5_tv.setVisibility(View.GONE);
            weeknum6_tv.setVisibility(View.GONE);

            heng5_lin.setVisibility(View.GONE);
            heng6_lin.setVisibility(View.GONE);
        }
        // selwhich was settled by the setdayrl calls, through today, the 1st of the month or a
        // kept tap.
        time = daynum[selwhich];
    }

    /**
     * Finds the week number of the first week of gc's year, and where that week starts, using
     * Calendar.getInstance in the default zone. If Jan 1 is Monday to Thursday it is week 1.
     * Otherwise it is 52, or 53 when the previous year's Jan 1 was Monday to Thursday.
     */
    private void  setweeknumtv(){
        int year = gc.get(Calendar.YEAR);
        if (userDao.getShowweeknum() == 1) {

            Calendar cal = Calendar.getInstance();
            cal.set(year, 0, 1);
            int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
            int weeknum = 0;
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so 2..5 is Monday to Thursday.
            if (day_of_week <= 5 && day_of_week > 1) {
                weeknum = 1;
            } else {
                Calendar backcal = Calendar.getInstance();
                backcal.set(year - 1, 0, 1);
                int back_day_of_week = backcal.get(Calendar.DAY_OF_WEEK);
                if (back_day_of_week <= 5 && back_day_of_week > 1) {
                    weeknum = 1;
                } else {
                    weeknum = 0;
                }
                weeknum = weeknum + 52;
            }
            GregorianCalendar gregorianCalendar = (GregorianCalendar) cal.clone();
            // Steps back to the Monday on or before Jan 1. Sunday (1) goes back 6 days; Wednesday
            // (4) goes back 2.
            if (day_of_week == 1) {
                gregorianCalendar.add(Calendar.DATE, -6);
            } else {
                gregorianCalendar.add(Calendar.DATE, -(day_of_week - 2));
            }


            startweek = (GregorianCalendar) gregorianCalendar.clone();
            startweeknum = weeknum;
        }
    }


    /**
     * Fills daynum for a 1-based month: leading days of the previous month, the month itself, then
     * the next month's days until the row is complete. beforestart is the weekday offset of day 1
     * modulo 7. For example, week 3 with firstdayofweek 1 gives 2, and week 0 with firstdayofweek
     * 1 gives 6.
     */
    public void getCalendar(int year, int month, int day) {
        boolean leap = DateFormateHelper.isLeapYear(year);
        int days = DateFormateHelper.getDaysOfMonth(leap, month);
        int week = DateFormateHelper.getWeekdayOfMonth(year, month);
        int beforestart;
        if (firstdayofweek <= week) {
            beforestart = week - firstdayofweek;
        } else {
            beforestart = 7 - firstdayofweek + week;
        }
        int lastdaysnum = DateFormateHelper.getDaysOfMonth(leap, month - 1);
        // First leading day number. With a 31-day previous month and two leading cells, the cells
        // show 30 and 31.
        lastdaysnum = lastdaysnum - beforestart + 1;
        int betweenstartandend = days + beforestart;
        // Row count: more than 35 cells needs 6 rows and more than 28 needs 5. Only a 28-day month
        // starting in the first column fits in 4.
        if (betweenstartandend > 35) {
            daynum = new String[42];
        } else if (betweenstartandend > 28) {
            daynum = new String[35];
        } else {
            daynum = new String[28];
        }
        int j = 1;
        for (int i = 0; i < daynum.length; i++) {
            if (i < beforestart) {
                int lastyear;
                int lastmonth = 12;
                // January's leading days belong to December of the previous year.
                if (month - 1 < 1) {
                    lastyear = year - 1;
                } else {
                    lastyear = year;
                    lastmonth = month - 1;
                }
                daynum[i] = lastyear + "-" + DateFormateHelper.changedate(lastmonth)
                        + "-" + DateFormateHelper.changedate(lastdaysnum);
                lastdaysnum++;
            } else {
                if (i < betweenstartandend) {
                    daynum[i] = year + "-" + DateFormateHelper.changedate(month)
                            + "-" +DateFormateHelper.changedate(i - beforestart+1);
                } else {
                    int nextyear;
                    int nextmonth = month + 1;
                    // December's trailing days roll into January of the next year.
                    if (nextmonth > 12) {
                        nextyear = year + 1;
                        nextmonth = 1;
                    } else {
                        nextyear = year;
                    }
                    daynum[i] = nextyear + "-" + DateFormateHelper.changedate(nextmonth)
                            + "-" + DateFormateHelper.changedate(j);
                    j++;
                }
            }
        }
    }

    public String gettime() {
        return time;
    }

    /**
     * f true numbers rows 1, 2, 3 and so on. Otherwise row 0 shows startweeknum, and when that is
     * 52 or 53 the next rows restart at 1, 2.
     */
    private void setweektvnum(TextView tv, int i, boolean f) {
        if (f) {
            tv.setText("" + (i + 1));
        } else {
            if (i == 0) {
                tv.setText("" + startweeknum);
            } else if (startweeknum == 1) {
                tv.setText("" + (i + 1));
            } else {
                tv.setText("" + i);
            }
        }
    }
    /**
     * Binds one cell: day number, width, today flag, selection, in-month flag, view id and tap
     * handler. Cells in a row's first column also fill that row's week number. It must run in grid
     * order, because lastclick ends up holding the final selection.
     */
    private void setdayrl(final MonthPointView tv, final int which){
        int day = Integer.parseInt(daynum[which-1].substring(8, 10));
        int year = Integer.parseInt(daynum[which-1].substring(0, 4));
        int month = Integer.parseInt(daynum[which-1].substring(5, 7));
        tv.setday(day);
        tv.setdata(width);

        if (userDao.getShowweeknum()==1){
            // which 1, 8, 15 and so on is the first column, and which / 7 gives its row: 1 gives
            // 0, 8 gives 1, 36 gives 5.
            if (which%7==1) {
                //显示周数
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                switch (firstdayofweek) {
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
                }
                // WEEK_OF_YEAR uses the first day set above, while the minimal days in the first
                // week stay the default locale's.
                int i = calendar.get(Calendar.WEEK_OF_YEAR);

                switch (which/7){
                    case 0:
                        weeknum1_tv.setText(""+i);
                        break;
                    case 1:
                        weeknum2_tv.setText(""+i);
                        break;
                    case 2:
                        weeknum3_tv.setText(""+i);
                        break;
                    case 3:
                        weeknum4_tv.setText(""+i);
                        break;
                    case 4:
                        weeknum5_tv.setText(""+i);
                        break;
                    case 5:
                        weeknum6_tv.setText(""+i);
                        break;
                }
            }
        }
        if (year == nowgc.get(Calendar.YEAR)
                && month == (nowgc.get(Calendar.MONTH) + 1)
                && day == nowgc.get(Calendar.DAY_OF_MONTH)) {

            // On the current month's page, today becomes the selection unless the user has already
            // picked a day.
            if (currentmontth) {
                if (!hasclick) {
                    selwhich = which-1;
                }
            }
            tv.setistoday(true);
        } else {
            tv.setistoday(false);
        }

        // On other months, the 1st of the displayed month becomes the default selection. The list
        // is refreshed only if an adapter already exists from an earlier load.
        if (!currentmontth && (month == (gc.get(Calendar.MONTH) + 1)) && day == 1) {
            if (!hasclick) {
                tv.setisselected(true);
                selwhich = which-1;

                if (infoadapter != null) {
                    eventDaos = meventlist.get(daynum[selwhich]);
                    infoadapter.setdata(eventDaos, userDao);
                }
            }
        }
        // Re-applies a kept user selection after the grid is rebound.
        if (selwhich==which-1&&hasclick) {
            tv.setisselected(true);
            if (infoadapter != null) {
                eventDaos = meventlist.get(daynum[selwhich]);
                infoadapter.setdata(eventDaos, userDao);
            }
        }

        if (year == (gc.get(Calendar.YEAR)) && (month == (gc.get(Calendar.MONTH) + 1))){
            tv.setisthismonth(true,shownextday);
        } else {
            tv.setisthismonth(false,shownextday);

        }
        // Tracks selwhich after each cell, so once all cells are bound it equals the final
        // selection.
        lastclick = selwhich;
        // The id equals the grid index, which is how getlastclickrl and the tap handler find the
        // previously selected cell.
        tv.setId(which-1);

        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cells of the displayed month can always be selected. Neighbouring-month cells
                // can be selected only when shownextday is on. Both paths clear the old selection
                // first, then getdaydate moves lastclick to this cell.
                if (tv.getisthismonth()) {
                    hasclick=true;
                    MonthPointView lastclickrl = getlastclickrl();
                    if (lastclickrl!=null) {
                        lastclickrl.setisselected(false);
                    }
                    tv.setisselected(true);
                    getdaydate(which-1);
                }else if (shownextday){
                    hasclick=true;
                    MonthPointView lastclickrl = getlastclickrl();
                    if (lastclickrl!=null) {
                        lastclickrl.setisselected(false);
                    }
                    tv.setisselected(true);
                    getdaydate(which-1);
                }

            }
        });

        monthViews.add(tv);
    }

    /**
     * Selects the cell whose date string equals s exactly and shows its items. With no match, only
     * time changes and the selection stays as it was.
     */
    public void settodaytime(String s){
        time = s;
        if (daynum!=null) {
            for (int i = 0; i < daynum.length; i++) {
                if (s.equals(daynum[i])) {
                    selwhich = i;
                    if (infoadapter != null) {
                        eventDaos = meventlist.get(daynum[selwhich]);
                        infoadapter.setdata(eventDaos, userDao);
                    }
                    return;
                }
            }
        }
    }


    /**
     * Returns null when no view in the page carries that id. Needs view to be inflated.
     */
    public MonthPointView getlastclickrl(){
        MonthPointView rl = (MonthPointView) view.findViewById(lastclick);
        return rl;
    }

    /**
     * Makes which the selection and returns that day's items sorted, or null if the day has none.
     * The sort reorders the list stored in meventlist itself.
     */
    public ArrayList<EventDao> getdaydate(int which){
        selwhich=which;
        eventDaos = meventlist.get(daynum[which]);
        if (eventDaos!=null) {
            Collections.sort(eventDaos, comparator);
        }
        time=daynum[which];
        lastclick=which;
        selwhich=which;
        if (infoadapter!=null){
            infoadapter.setdata(eventDaos,userDao);
        }
        return eventDaos;
    }


    /**
     * Wraps the index into 0..6: which 5 with plus 4 gives 9 - 7 = 2. Callers keep which + plus at
     * 13 or less.
     */
    private String getwhichtextset(int which,int plus){
        int i = which + plus;
        if (i > 6) {
            i = i - 7;
        }
        return weekstring[i];
    }

    private void setweektext(int which){
        week1_tv.setText(weekstring[which]);
        String week2Text = getwhichtextset(which, 1);
        week2_tv.setText(week2Text);
        String week3Text = getwhichtextset(which, 2);
        week3_tv.setText(week3Text);
        String week4Text = getwhichtextset(which, 3);
        week4_tv.setText(week4Text);
        String week5Text = getwhichtextset(which, 4);
        week5_tv.setText(week5Text);
        String week6Text = getwhichtextset(which, 5);
        week6_tv.setText(week6Text);
        String week7Text = getwhichtextset(which, 6);
        week7_tv.setText(week7Text);
    }


    /**
     * The pager reports visibility here. Loading waits until the views are ready; onCreateView
     * starts it otherwise.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isvisible=true;
            if (candraw){
                refresh();
            }
        }else {
            isvisible=false;
        }
    }

    /**
     * Opens the tapped item. Anniversaries and birthdays open their editor only when
     * MyApplication.isIAB is set, otherwise a RemindGoldDialog of kind 4 or 3. Trips open a trip
     * dialog by id, and everything else opens the event dialog. The size check skips positions the
     * current day list no longer has.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId()==R.id.mlistview){
            if (eventDaos.size()>i) {
                EventDao dao = eventDaos.get(i);
                if (dao.isIsbirthday()) {
                    if (dao.isIsanniverary()) {
                        Intent intent = new Intent();
                        if (MyApplication.isIAB) {
                            intent.setClass(context, AnniverActivity.class);
                            Bundle b = new Bundle();
                            b.putString("anniverID", eventDaos.get(i).getEventID());
                            b.putInt("neworupdate", 1);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        } else {
                            new RemindGoldDialog(context, 4).show();
                        }
                    } else {
                        Intent intent = new Intent();
                        if (MyApplication.isIAB) {
                            Bundle b = new Bundle();
                            b.putString("birthdayID", dao.getBirthdayID());
                            b.putInt("neworupdate", 1);
                            intent.putExtras(b);
                            intent.setClass(context, BirthdayActivity.class);
                            context.startActivity(intent);
                        } else {
                            new RemindGoldDialog(context, 3).show();
                        }
                    }
                } else {
                    if (dao.isIstrip()){
                        new TripDetailsDailog(context, dao.getEventID(), this).showdialog();
                    }else {
                        new EventDetailsDailog(context, dao, MonthSubFragment.this).showdialog();
                    }
                }
            }
        }
    }

    /**
     * Builds the record LongClick expects for each kind and passes the kind codes 6, 5, 8 and 1.
     * Returning true consumes the long press, so onItemClick does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId()==R.id.mlistview){
            if (eventDaos.size()>i) {
                EventDao dao = eventDaos.get(i);
                if (dao.isIsbirthday()) {
                    if (dao.isIsanniverary()) {
                        EventRecord annivDao=new EventRecord();
                        // Anniversaries keep their own circle id, while birthdays below take the
                        // fragment's circleid.
                        annivDao.setCircleID(dao.geteCircleID());
                        annivDao.setDataID(dao.getEventID());
                        annivDao.setNotify(dao.getNotifyMembers());
                        annivDao.setTitle(dao.getTitle());
                        longClick.showanniverlongclick(annivDao, 6);
                    } else {
                        BirthdayRecord birthdayDao=new BirthdayRecord();
                        birthdayDao.setCircleID(circleid);
                        birthdayDao.setBirthdayID(dao.getBirthdayID());
                        birthdayDao.setBirthdayNotify(dao.getBirthdaynofify());
                        birthdayDao.setBirthdayName(dao.getBirthdayname());
                        longClick.showlongclick(null, null, null, null, birthdayDao, 5);
                    }
                } else {
                    if (dao.isIstrip()){
                        // The trip is read again from the database by id, not taken from the list
                        // entry.
                        TripDao tripDao = db.gettripbyid(dao.getEventID(), 0, userid);
                        longClick.showtriplongclick(tripDao,8,false);
                    }else {
                        longClick.showlongclick(dao, null, null, null, null, 1);
                    }
                }
            }
        }
        return true;
    }

    /**
     * isgetdata lets only one load start until onPostExecute ends. THREAD_POOL_EXECUTOR lets pages
     * load in parallel instead of queuing on AsyncTask's serial executor.
     */
    @Override
    public void refresh() {
        if (!isgetdata){
            isgetdata=true;
            if (signintask != null) {
                signintask.cancel(true);
            }
            signintask = new MyTask();
            signintask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    /**
     * cancel(true) keeps onPostExecute from running on a destroyed page, and the database helper
     * opened in onCreate is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db!=null){
            db.disponse();
        }
        if (signintask != null) {
            signintask.cancel(true);
        }
    }

    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... url) {
            // This runs off the main thread and builds a new map that onPostExecute installs as
            // meventlist. Views are touched only in onPostExecute.
            getevent();
            return null;
        }

        /**
         * Runs on the main thread. It installs the new map, rebuilds the list adapter for the
         * selected day and sets each cell's flags. If getevent failed, loadedlist is null and the
         * previous map stays in use.
         */
        @Override
        protected void onPostExecute(String s) {
            if (loadedlist != null) {
                meventlist = loadedlist;
                loadedlist = null;
            }
            eventDaos = meventlist.get(daynum[selwhich]);
            if (eventDaos != null) {
                Collections.sort(eventDaos, comparator);
            }
            infoadapter = new EventInfoadapter(context, eventDaos, userDaos, true, userDao,
                    timeZone, null, null,null);
            mlistview.setAdapter(infoadapter);
            mlistview.setDivider(null);
            // Without bound cells there is nothing to flag; this return leaves isgetdata set.
            if (monthViews==null ||monthViews.isEmpty()){
                return;
            }
            for (int i = 0; i < monthViews.size(); i++) {
                ArrayList<EventDao> list = meventlist.get(daynum[i]);
                ArrayList<EventDao>normaldata=new  ArrayList<EventDao>();
                // Cells keep their flags between loads, so every flag is cleared before it is set
                // again.
                monthViews.get(i).hasbirthday(false);
                monthViews.get(i).hasaniverday(false);
                monthViews.get(i).hasrecipe(false);
                monthViews.get(i).hastrip(false);
                if (list != null && !list.isEmpty()) {

                    // Any anniversary on the day sets the anniversary mark.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isIsanniverary()) {
                            monthViews.get(i).hasaniverday(true);
                            break;
                        }
                    }

                    // Birthdays that are not anniversaries and trips set their own marks. Plain
                    // items, meaning no birthday, no trip and an empty DataSpareField1, are
                    // collected for hasevent.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isIsbirthday() && !list.get(j).isIsanniverary()) {
                            monthViews.get(i).hasbirthday(true);
                        }else if (list.get(j).isIstrip()){
                            monthViews.get(i).hastrip(true);
                        }else if (!list.get(j).isIsbirthday() && (list.get(j).getDataSpareField1()==null||list.get(j).getDataSpareField1().equals(""))&& !list.get(j).isIstrip()){
                            normaldata.add(list.get(j));
                        }
                    }

                    // Any item with a non-empty DataSpareField1 sets hasrecipe.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getDataSpareField1()!=null&&!list.get(j).getDataSpareField1().equals("")){
                            monthViews.get(i).hasrecipe(true);
                            break;
                        }
                    }
                    monthViews.get(i).hasevent(normaldata);
                } else {
                    // Days without items pass null, not an empty list.
                    monthViews.get(i).hasevent(null);
               }

            }
            isgetdata=false;
        }
    }

    /**
     * Orders a day's items: anniversaries first by title, then birthdays by birthdayname, then
     * all-day before timed items. Within the same all-day value, trips come first by descending
     * start, then plain items by ascending start, then title, then islocal. Titles and birthday
     * names must be non-null.
     */
    static Comparator<EventDao> comparator = new Comparator<EventDao>() {

        // Overload used for title and name ties; equal strings give 0, otherwise String.compareTo.
        public int compare(String s1, String s2) {
            if (s1.equals(s2)) {
                return 0;
            } else
                return s1.compareTo(s2);
        }

        @Override
        public int compare(EventDao o1, EventDao o2) {

            int anniversary1 = o1.isIsanniverary() ? 1 : 0;

            int anniversary2 = o2.isIsanniverary() ? 1 : 0;

            int birthday1 = o1.isIsbirthday() ? 1 : 0;

            int birthday2 = o2.isIsbirthday() ? 1 : 0;

            int trip1 = o1.isIstrip() ? 1 : 0;
            int trip2 = o2.isIstrip() ? 1 : 0;

            // Items with the same anniversary flag are compared by the deeper keys; otherwise the
            // anniversary sorts first.
            if (anniversary1 == anniversary2) {
                if (anniversary1 == 0) {
                    if (birthday1 == birthday2) {
                        if (birthday1 == 0) {
                             // A larger RepeatIsAllDay sorts first, so 1 comes before 0.
                             if (o1.getRepeatIsAllDay()== o2.getRepeatIsAllDay()){
                                if (trip1 == trip2) {
                                    if (trip1==0) {//简单事件
                                        // Same start time falls back to title, then to islocal
                                        // ascending.
                                        if (o1.getRepeatStartTime() == o2.getRepeatStartTime()) {
                                            if (o1.getTitle().equals(o2.getTitle())) {
                                                if (o1.getIslocal() > o2.getIslocal()) {
                                                    return 1;
                                                } else if (o1.getIslocal() < o2.getIslocal()) {
                                                    return -1;
                                                } else {
                                                    long dd1 = o1.getIslocal();
                                                    long dd2 = o2.getIslocal();
                                                    return 0;
                                                }
                                            } else {
                                                return compare(o1.getTitle(), o2.getTitle());
                                            }
                                        } else {
                                            if (o1.getRepeatStartTime() > o2.getRepeatStartTime()) {
                                                return 1;
                                            } else if (o1.getRepeatStartTime() < o2.getRepeatStartTime()) {
                                                return -1;
                                            } else {
                                                long dd1 = o1.getRepeatStartTime();
                                                long dd2 = o2.getRepeatStartTime();
                                                return 0;
                                            }
                                        }
                                    }else {//行程
                                        // Trips are ordered by descending start, the reverse of
                                        // plain items.
                                        if (o1.getRepeatStartTime() > o2.getRepeatStartTime()) {
                                            return -1;
                                        } else if (o1.getRepeatStartTime() < o2.getRepeatStartTime()) {
                                            return 1;
                                        } else {
                                            long dd1 = o1.getRepeatStartTime();
                                            long dd2 = o2.getRepeatStartTime();
                                            return 0;
                                        }
                                    }
                                } else{
                                    // A trip sorts before a plain item with the same all-day
                                    // value.
                                    if (trip1 > trip2) {
                                        return -1;
                                    } else if (trip1 < trip2) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }
                            }else if (o1.getRepeatIsAllDay() > o2.getRepeatIsAllDay()) {
                                 return -1;

                            } else if (o1.getRepeatIsAllDay() < o2.getRepeatIsAllDay()) {
                                return 1;
                            } else {
                                long dd1 = o1.getRepeatIsAllDay();
                                long dd2 = o2.getRepeatIsAllDay();
                                return 0;
                            }

                        } else {
                            return compare(o1.getBirthdayname(), o2.getBirthdayname());
                        }
                    } else {
                        // The birthday sorts before the non-birthday.
                        if (birthday1 > birthday2) {
                            return -1;
                        } else if (birthday1 < birthday2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                } else {
                    return compare(o1.getTitle(), o2.getTitle());
                }
            } else {
                if (anniversary1 > anniversary2) {
                    return -1;
                } else if (anniversary1 < anniversary2) {
                    return 1;
                } else {
                    return 0;
                }
            }

        }
    };
}
