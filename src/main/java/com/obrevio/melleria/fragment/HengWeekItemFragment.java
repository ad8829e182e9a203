/*
 * Shows one week of a shared calendar as a swipeable page: a header with seven dates and weekday
 * names, a strip of all-day events, and a scrollable hour grid holding timed events and a
 * current-time marker. onCreate works out which week the page shows from its pager position.
 * onCreateView finds the views and builds the grid, then refresh starts a background task. That
 * task loads the week's events from the database, splits them into all-day and timed groups, and
 * gives each timed event a rectangle. Its UI-thread half turns those rectangles into views. Long
 * presses on events or on empty cells are passed to a SetFragmentInterface callback, which shows a
 * popup with the pressed time.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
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

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.DODayData;
import com.obrevio.melleria.dao.DoWeekData;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.UIDOEvent;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.dialog.EventDetailsDailog;
import com.obrevio.melleria.helper.EventDataColorHelper;
import com.obrevio.melleria.helper.EventDataDayHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.WeekNewHelper;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.view.Currenttimeline;
import com.obrevio.melleria.view.TextViewBorder;
import com.obrevio.melleria.view.WeekBackView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Implements EventDataHelper.LongViewClick so helpers that build event views can call back into
 * showview, and OnClickListener for the button that expands the all-day strip.
 */
public class HengWeekItemFragment extends Fragment implements EventDataHelper.LongViewClick,View.OnClickListener{

    private RelativeLayout back1;
    private RelativeLayout back2;
    private RelativeLayout back3;
    private RelativeLayout back4;
    private RelativeLayout back5;
    private RelativeLayout back6;
    private RelativeLayout back7;

    private SetFragmentInterface fragmentInterface;
    private LongClickInterface longClickInterface;

    /**
     * Position 6000 is the current week, and each step away from it moves one week: 5999 is last
     * week and 6001 is next week.
     */
    private int position;//Current week position in the pager
    private Activity context;
    private CircleDBHelper db;
    private String userID;
    RelativeLayout mweekfram;// The layout used to display the background grid of the week
    private FrameLayout mAllDayFrame;//This frame layout is used to display all-day events.
    private RelativeLayout linearLayout;// This relative layout is used to place all-day event controls
    private FrameLayout mMyFrame;//Used to display the empty pane in the week. The events in the week are placed on it.
    private String circleID;
    private int firstdayofweek;
    private int dayofweek;
    private TextView day1_tv;
    private TextView day2_tv;
    private TextView day3_tv;
    private TextView day4_tv;
    private TextView day5_tv;
    private TextView day6_tv;
    private TextView day7_tv;
    private TextView week1_tv;
    private TextView week2_tv;
    private TextView week3_tv;
    private TextView week4_tv;
    private TextView week5_tv;
    private TextView week6_tv;
    private TextView week7_tv;
    private String[] weekshortstring;
    private int realwidth;//The actual width of this frame layout
    private int height;//The height of every hour line of the week view
    private ArrayList<UserDao> userDaos = new ArrayList<UserDao>();
    private String allemails;// Space-separated IDs of all users in the circle
    private int mWidth;//The width of this frame layout. It is realwidth minus the left column width 33

    /**
     * Set in onCreate and again in getdata to now plus (position - 6000) * 7 days. Only its
     * weekday is used, to find the week's first day.
     */
    private GregorianCalendar currentgc;//A day in the week shown by this page.
    private GregorianCalendar nowCalendar;// This is the GregorianCalendar representing the current time. Mainly used to display the current time line
    private int nowposition;//The day in this week where the current time is located.

    private int mEveryHeight; //The height of each line displayed when displaying all-day events.

    /**
     * Not assigned anywhere in this class, so it keeps Java's default 0. With hourend 24 the grid
     * therefore has 24 hour rows, and every "minus hourstart" offset below is zero.
     */
    private int hourstart;// First hour shown in the week view
    private int hourend=24;
    private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
    private UserDao userDao;
    private Currenttimeline mCurrentTimeLine;
    private TimeZone timeZone;
    private Runnable  mRunnable1;// Used to remove the control's runnable when it needs to be removed after a long press on an empty area
    private Runnable mRunnable4;
    private Handler mHandler4;// Urilizzato per rimuovere control dopo una pressione prolungata su un'area vuota Handler
    public GregorianCalendar mClickCalendar;// This variable, it is also a GregorianCalendar variable, is used to process long-pressing the empty area.

    private MyTask myTask;
    private WeekBackView mWeekBackView;
    private int firstwidth; //The value corresponding to dip33
    private int dip13;//The value corresponding to dip13, which is used to set the height of current line.
    private int dip5;//The value corresponding to dip5, mainly used to set the filling around the text.
    private int dip1;//The value corresponding to dip1, which is used to set the line width.

    /**
     * Filled once in initdata by cloning the first day and adding 0 to 6 days. Index i is column
     * i, and the click helpers and all per-day lists follow this order.
     */
    private ArrayList<GregorianCalendar> mGres = new ArrayList<GregorianCalendar>();//Store the 7 GregorianCalendar between the start and the end of this week.
    private int weeknum = 7;

    /**
     * Keyed by the yyyy-MM-dd text of a day. This one holds the events drawn in the all-day strip
     * and mDownData holds the timed ones; both are replaced whenever getdata runs.
     */
    private TreeMap<String, ArrayList<EventDao>> mUpData = new TreeMap<String, ArrayList<EventDao>>();
    private TreeMap<String, ArrayList<EventDao>> mDownData = new TreeMap<String, ArrayList<EventDao>>();

    /**
     * One entry per column, in the same order as mGres. getdata rebuilds both lists and
     * add24HourEvents reads entry i for column i, so the two lists must stay the same length as
     * mGres.
     */
    private ArrayList<ArrayList<UIDOEvent>> mDownList = new ArrayList<ArrayList<UIDOEvent>>();
    private ArrayList<HashMap<Integer, Integer>> mMap = new ArrayList<HashMap<Integer, Integer>>();
    /**
     * The seven date keys in column order, so the all-day loop can walk mUpData column by column
     * and pass the right column index to getRectbyTime.
     */
    private ArrayList<String> mGroup1 = new ArrayList<String>();

    /**
     * Orders all-day events for stacking: birthdays first, then trips. Among events of the same
     * kind, one that spans several days goes ahead of a one-day event, and a repeating all-day
     * event goes ahead of one that is not all-day. In every other case it returns 1.
     */
    static Comparator<EventDao> comparator3 = new Comparator<EventDao>() {
        @Override
        public int compare(EventDao o1, EventDao o2) {
            boolean istrip1=o1.isIstrip();
            boolean istrip2=o2.isIstrip();

            if(o1.isIsbirthday()==o2.isIsbirthday()){
                if(istrip1==istrip2){
                    if((o1.getKuaday()>1&&o2.getKuaday()==1)||(o1.getRepeatIsAllDay()==1&&o2.getRepeatIsAllDay()==0)){
                        return -1;
                    }else{
                        return 1;
                    }

                }else{
                    if(o1.isIstrip()){
                        return -1;
                    }else{
                        return 1;
                    }
                }

            }else{
                if(o1.isIsbirthday()){
                    return -1;
                }else{
                    return 1;
                }
            }

        }
    };

    private WeekNewHelper weekNewHelper;

    private ScrollView mScroll;
    private int mFirstEveLog;
    private ViewTreeObserver vto;
    private SPHelper spHelper;
    private String lastshareemail;
    /**
     * Handles message 0 by running the same layout pass as MyTask.onPostExecute, on whatever is
     * already in mMap, mDownList and mUpData. Unlike that pass, it does not update allupsize or
     * the expand button, and with more than three rows it fixes the height at three and a half
     * rows.
     */
    private Handler mHandler2=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                for(int i=0;i<mGres.size();i++){
                        if(i<mMap.size()&&i<mDownList.size()){
                            GregorianCalendar mTe=mGres.get(i);
                            add24HourEvents(mMap.get(i), mDownList.get(i),mTe,i);
                        }
                }

                mAllDayFrame.setVisibility(View.VISIBLE);
                ArrayList<UIDOEvent> upArray =new ArrayList<UIDOEvent>();
                ArrayList<Integer> ints=new ArrayList<Integer>();
                // An empty or null mUpData hides the all-day frame. Otherwise only events whose
                // isFirst is 1 get a rectangle, so an event that spans several days is placed
                // once.
                if(mUpData!=null&&!mUpData.isEmpty()){
                    for(int i=0;i<mGroup1.size();i++){
                        String key=mGroup1.get(i);
                        ArrayList<EventDao> mupeves=mUpData.get(key);
                        if (mupeves != null && !mupeves.isEmpty()) {
                            Collections.sort(mupeves, comparator3);
                            for(EventDao eventDao:mupeves){
                                if(eventDao.getIsFirst()==1){
                                    Rect rect=weekNewHelper.getRectbyTime(true, eventDao, mWidth, i, dip2px(context, 1), mEveryHeight);
                                    // The first event placed keeps the rectangle getRectbyTime
                                    // gave it, and nothing is added to ints for it.
                                    if(upArray.isEmpty()){

                                    }else{
                                        // push the rect down past any overlapping all-day event
                                        for(int k=0;k<3;k++){
                                            // Each of the three passes compares against every
                                            // event already placed, and moves the rect down one
                                            // row plus 1 px for each overlap. The bottom is
                                            // recorded after every comparison, so ints ends up
                                            // holding the lowest bottom reached.
                                            for(UIDOEvent uidoEvent:upArray){
                                                if(Rect.intersects(rect, uidoEvent.getRect())){
                                                    rect.top=rect.top+mEveryHeight+1;
                                                }
                                                rect.bottom = rect.top + mEveryHeight;
                                                ints.add(rect.bottom);
                                            }
                                        }
                                    }

                                    UIDOEvent uidoEvent=new UIDOEvent(eventDao);
                                    uidoEvent.setRect(rect);
                                    upArray.add(uidoEvent);

                                }
                            }
                        }

                    }

                }else{
                    mAllDayFrame.setVisibility(View.GONE);
                }

                // The row count is the lowest bottom divided by the row height. With mEveryHeight
                // 60 and a rect pushed from top 0 to 61, the bottom is 121 and 121 / 60 gives 2
                // rows. With nothing stacked it falls back to 1.
                int addnum;
                if(!ints.isEmpty()){
                    int max= Collections.max(ints);
                    addnum=max/mEveryHeight;
                }else{
                    addnum=1;
                }
                linearLayout.removeAllViews();
                weekNewHelper.addWeekView2Show(linearLayout, Color.rgb(11, 11, 11), null, upArray, addnum, mEveryHeight, false, mWidth,timeZone);
                // The inner strip gets every row plus 4 px of padding plus 1 px per row for the
                // gaps; with rows of 60 px and addnum 2 that is 126 px.
                TableRow.LayoutParams lp33 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mEveryHeight * addnum+4+addnum);


                linearLayout.setLayoutParams(lp33);
                // The outer frame grows a little for one to three rows, each with a 2dp margin.
                // With mEveryHeight 60 and 2dp = 6 px, one row gives 70 px.
                if(mUpData==null||mUpData.isEmpty()){
                }else if(addnum==1){
                    mAllDayFrame.getLayoutParams().height=mEveryHeight+4+dip2px(context, 2);
                }else if(addnum==2){
                    mAllDayFrame.getLayoutParams().height=(mEveryHeight)*2+5+dip2px(context, 2);
                }else if(addnum==3){
                    mAllDayFrame.getLayoutParams().height=(mEveryHeight)*3+6+dip2px(context, 2);
                }else{
                    mAllDayFrame.getLayoutParams().height=(mEveryHeight) * 3+10+mEveryHeight/2+dip2px(context, 2);
                }

            }
        }
    };
    private int textsize14;
    private int textsize11;
    private ImageView showallday_iv;
    private RelativeLayout showallday_all;
    private int allupsize;
    private boolean showall=false;

    /**
     * Used by getInstance. The two callbacks receive the popups and long-click actions; code that
     * reads them checks for null first.
     */
    public HengWeekItemFragment(SetFragmentInterface fragmentInterface, LongClickInterface longClickInterface ) {
        this.fragmentInterface = fragmentInterface;
        this.longClickInterface=longClickInterface;
    }
    /**
     * Leaves both callbacks null, so showview does nothing on a page built this way.
     */
    public HengWeekItemFragment() {
    }

    /**
     * Puts position and realwidth into the arguments Bundle, where onCreate reads them. A
     * realwidth of 0 makes initdata fall back to the display width.
     */
    public static HengWeekItemFragment getInstance(int position,int realwidth, SetFragmentInterface fragmentInterface,
                                                   LongClickInterface longClickInterface) {
        HengWeekItemFragment fragment = new HengWeekItemFragment(fragmentInterface,longClickInterface);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("realwidth", realwidth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        context = activity;
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        Bundle bundle = getArguments();
        // Without arguments the page shows the current week and realwidth stays 0.
        position = 6000;
        if (bundle != null) {
            position = bundle.getInt("position");
            realwidth = bundle.getInt("realwidth");
        }
        currentgc = new GregorianCalendar(timeZone);
        // For example, position 6002 gives beforeweek 2, which moves currentgc forward 14 days.
        int beforeweek=position-6000;
        currentgc.add(Calendar.DAY_OF_MONTH, beforeweek * 7);

        dayofweek = currentgc.get(Calendar.DAY_OF_WEEK);
        db = new CircleDBHelper(context);
        String packstring = context.getPackageName();
        // Reads the default shared preferences file (package name plus "_preferences"). A missing
        // userID or circleID becomes an empty string.
        SharedPreferences sharedPreferences = context.getSharedPreferences(packstring + "_preferences",
                Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("userID", "");
        circleID = sharedPreferences.getString("circleID", "");
        nowCalendar = new GregorianCalendar(timeZone);
        // Holds the IDs whose events are shown; getdata replaces an empty value with every circle
        // member.
        lastshareemail=sharedPreferences.getString("calendarshowemail","");
        mHandler4 = new Handler();
        // Display text size setting 2 makes event text 13 and header text 16; any other value
        // gives 11 and 14.
        if (MyApplication.DisplayTextSize == 2) {
            textsize11 = 13;
            textsize14 = 16;
        } else {
            textsize11 = 11;
            textsize14 = 14;
        }
        // Removes whatever is at child index 0 of mMyFrame, so it only works as intended right
        // after a placeholder has been inserted at index 0.
        mRunnable1 = new Runnable() {

            @Override
            public void run() {
                mMyFrame.removeViewAt(0);
            }
        };

        // Posted 200 ms after the all-day long press inserts its transparent placeholder at index
        // 0 of linearLayout, and removes that placeholder.
        mRunnable4 = new Runnable() {

            @Override
            public void run() {
                linearLayout.removeViewAt(0);
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates with the Activity captured in onCreate and no parent; initviews must run before
        // initdata, because initdata and the task write into these views.
        View view = layoutInflater.inflate(R.layout.hengweekitemview, null);
        initviews(view);
        initdata();
        return view;
    }

    /**
     * Finds every view the page draws into and sets dip50, which the global layout listener needs.
     * The listener is registered last so that dip50 is ready when it fires.
     */
    private void initviews(View view) {
        back1= (RelativeLayout) view.findViewById(R.id.back1);
        back2= (RelativeLayout) view.findViewById(R.id.back2);
        back3= (RelativeLayout) view.findViewById(R.id.back3);
        back4= (RelativeLayout) view.findViewById(R.id.back4);
        back5= (RelativeLayout) view.findViewById(R.id.back5);
        back6= (RelativeLayout) view.findViewById(R.id.back6);
        back7= (RelativeLayout) view.findViewById(R.id.back7);
        mweekfram = (RelativeLayout) view.findViewById(R.id.notallday_rl);
        mMyFrame = (FrameLayout) view.findViewById(R.id.myWeekFrame);
        mAllDayFrame = (FrameLayout) view.findViewById(R.id.allDayFrame);
        linearLayout = (RelativeLayout) view.findViewById(R.id.scrollinsi);
        day1_tv= (TextView) view.findViewById(R.id.day1_tv);
        day2_tv= (TextView) view.findViewById(R.id.day2_tv);
        day3_tv= (TextView) view.findViewById(R.id.day3_tv);
        day4_tv= (TextView) view.findViewById(R.id.day4_tv);
        day5_tv= (TextView) view.findViewById(R.id.day5_tv);
        day6_tv= (TextView) view.findViewById(R.id.day6_tv);
        day7_tv= (TextView) view.findViewById(R.id.day7_tv);
        week1_tv= (TextView) view.findViewById(R.id.week1_tv);
        week2_tv= (TextView) view.findViewById(R.id.week2_tv);
        week3_tv= (TextView) view.findViewById(R.id.week3_tv);
        week4_tv= (TextView) view.findViewById(R.id.week4_tv);
        week5_tv= (TextView) view.findViewById(R.id.week5_tv);
        week6_tv= (TextView) view.findViewById(R.id.week6_tv);
        week7_tv= (TextView) view.findViewById(R.id.week7_tv);
        mScroll = (ScrollView) view.findViewById(R.id.myScroll);
        vto = mScroll.getViewTreeObserver();
        dip50 = dip2px(context, 50);
        showallday_all= (RelativeLayout) view.findViewById(R.id.show_allday);
        showallday_iv= (ImageView) view.findViewById(R.id.showallday_iv);
        vto.addOnGlobalLayoutListener(globalListener);
        showallday_all.setOnClickListener(this);
    }

    /**
     * Runs on the first global layout and scrolls the grid so the current hour is at the top. For
     * example, at 9 o'clock with hourstart 0 and a density of 3 (dip50 = 150 px), it scrolls to 9
     * * 150 = 1350 px.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int Hour = nowCalendar.get(Calendar.HOUR_OF_DAY);
            int Minute = nowCalendar.get(Calendar.MINUTE);
            float mAllHeight1 = (((Hour - hourstart)) * dip50);
            mFirstEveLog = (int) (mAllHeight1);
            mScroll.smoothScrollTo(0, mFirstEveLog);
            // Removes itself, so later layouts, such as a refresh or a width change, do not scroll
            // the user back to the current hour.
            mScroll.getViewTreeObserver().removeGlobalOnLayoutListener(globalListener);
        }
    };

    /**
     * Number of hour rows in the grid: hourend - hourstart, which is 24 here.
     */
    private int numlow=0;

    /**
     * Sets up the page once its views exist. It loads the users, sizes the grid and its overlay
     * frame, builds the seven column dates and their keys, and creates the helper. Only then does
     * it start the first load, because MyTask reads all of these.
     */
    private void initdata() {
        userDao = db.getuserbyuserID(userID);
        // Loads the circle members with colors taken from the current user's settings. A missing
        // current user makes userDao null, and the calls on it then throw.
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userID);
        allemails = "";
        // Builds a space-separated ID list with a trailing space, for example "a b ", which is
        // passed to the event query.
        for(int i=0;i<userDaos.size();i++){
            allemails=allemails+userDaos.get(i).getUserID()+" ";
        }
        firstdayofweek=userDao.getFirstDayofWeek();
        // Also sets nowposition and highlights today's column, so it must run before mGres is
        // built from its result.
        GregorianCalendar currentFirstGc = getweekfirstday();
        firstwidth = dip2px(context, 33);
        dip5 = dip2px(context, 5);
        dip1 = dip2px(context, 1);
        dip13 = dip2px(context, 13);
        // mWidth is the area for the seven day columns, after the 33dp hour-label column is taken
        // off. Each column is mWidth / 7 wide.
        if (realwidth != 0) {
            mWidth = realwidth - firstwidth;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mWidth = windowManager.getDefaultDisplay().getWidth() - firstwidth;
        }
        // Each hour row is 50dp tall and each all-day row 20dp. These two values turn times and
        // row counts into pixels in every layout step below.
        height = dip2px(context, 50);
        mEveryHeight = dip2px(context, 20);

        numlow = hourend - hourstart;
        // Draws the hour lines across the full width, including the label column, over numlow rows
        // of height px.
        WeekBackView weekBackView = new WeekBackView(context, height, firstwidth, dip1 / 2,
                mWidth + dip2px(context, 33), numlow, dip2px(context, 10), 1 * dip1);
        weekBackView.setX(0);
        weekBackView.setY(0);
        mweekfram.addView(weekBackView);
        mWeekBackView = weekBackView;
        ViewGroup.LayoutParams lp3 = weekBackView.getLayoutParams();
        lp3.width = mWidth + dip2px(context, 33);
        lp3.height = height * numlow;
        weekBackView.setLayoutParams(lp3);
        // The event frame gets the same size as the grid, so event rectangles, measured from the
        // grid's top-left, line up with the grid lines.
        mMyFrame.setLayoutParams(lp3);
        mMyFrame.removeAllViews();
        // Brings the grid and then the event frame to the front, so events and the time line are
        // drawn above the grid.
        mweekfram.bringToFront();
        mMyFrame.bringToFront();
        weekshortstring=context.getResources().getStringArray(R.array.weekstring);
        for (int i = 0; i < weeknum; i++) {
            GregorianCalendar temp = (GregorianCalendar) currentFirstGc.clone();
            temp.add(Calendar.DAY_OF_MONTH, i);
            mGres.add(temp);
        }
        setdayandweektext();
        // The formatter uses the user's time zone, so the keys match the ones getWeekData produces
        // for the same days.
        sdf=new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(timeZone);
        mGroup1.add(sdf.format(mGres.get(0).getTime()));
        mGroup1.add(sdf.format(mGres.get(1).getTime()));
        mGroup1.add(sdf.format(mGres.get(2).getTime()));
        mGroup1.add(sdf.format(mGres.get(3).getTime()));
        mGroup1.add(sdf.format(mGres.get(4).getTime()));
        mGroup1.add(sdf.format(mGres.get(5).getTime()));
        mGroup1.add(sdf.format(mGres.get(6).getTime()));
        // Creates the helper before refresh, because the task's getdata calls getWeekData on it.
        weekNewHelper = new WeekNewHelper(context,this,longClickInterface);
        refresh();
    }

    //Returns the first day of this week and, on the current week's page, highlights today's column
    private GregorianCalendar getweekfirstday() {
        GregorianCalendar temp = (GregorianCalendar) currentgc.clone();
        // Calendar numbers Sunday as 1. With firstdayofweek 1 and a Wednesday (4), nowDat = 4 - 1
        // - 1 = 2, so the week starts two days back, on Monday. With firstdayofweek 0 on a Sunday,
        // nowDat is -1 and becomes 6.
        int nowDat=dayofweek-firstdayofweek-1;

        if(nowDat<0){
            nowDat=nowDat+7;
        }

        temp.add(Calendar.DAY_OF_MONTH,-nowDat);
        nowposition = nowDat;
        // Only the current-week page tints today's column. The tint comes from the app theme, in a
        // dark or light variant; an unknown theme index leaves the color at 0.
        if (position == 6000) {
            int weekcolor=0;
            if(MyApplication.backtheme){
                if (MyApplication.whichtheme == 0) {
                    weekcolor= context.getResources().getColor(R.color.blackalphablue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    weekcolor = context.getResources().getColor(R.color.blackalphaorange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    weekcolor = context.getResources().getColor(R.color.blackalphagreen_theme);
                } else if (MyApplication.whichtheme == 3) {
                    weekcolor = context.getResources().getColor(R.color.blackalphapurple_theme);
                }
            }else{
                if (MyApplication.whichtheme == 0) {
                    weekcolor= context.getResources().getColor(R.color.alphablue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    weekcolor = context.getResources().getColor(R.color.alphaorange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    weekcolor = context.getResources().getColor(R.color.alphagreen_theme);
                } else if (MyApplication.whichtheme == 3) {
                    weekcolor = context.getResources().getColor(R.color.alphapurple_theme);
                }
            }


            switch (nowDat) {
                case 0:
                    back1.setBackgroundColor(weekcolor);
                    break;
                case 1:
                    back2.setBackgroundColor(weekcolor);
                    break;
                case 2:
                    back3.setBackgroundColor(weekcolor);
                    break;
                case 3:
                    back4.setBackgroundColor(weekcolor);
                    break;
                case 4:
                    back5.setBackgroundColor(weekcolor);
                    break;
                case 5:
                    back6.setBackgroundColor(weekcolor);
                    break;
                case 6:
                    back7.setBackgroundColor(weekcolor);
                    break;
            }
        }
        return temp;

    }

    private void setdayandweektext() {
        if (MyApplication.DisplayTextSize == 2) {
            textsize11 = 13;
            textsize14 = 16;
        } else {
            textsize11 = 11;
            textsize14 = 14;
        }
        setdaytext(day1_tv, week1_tv, 0);
        setdaytext(day2_tv, week2_tv, 1);
        setdaytext(day3_tv, week3_tv, 2);
        setdaytext(day4_tv, week4_tv, 3);
        setdaytext(day5_tv, week5_tv, 4);
        setdaytext(day6_tv, week6_tv, 5);
        setdaytext(day7_tv, week7_tv, 6);

    }

    /**
     * Writes the day-of-month of column position1 into tv1 and that column's weekday name into
     * tv2. Both use the header text size.
     */
    private void setdaytext(TextView tv1, TextView tv2, int position1) {
        tv1.setText(mGres.get(position1).get(Calendar.DAY_OF_MONTH) + "");
        // The weekday name index wraps at 7. With firstdayofweek 3, column 5 gives 8, which
        // becomes index 1 of the weekday array.
        int weeknom=firstdayofweek+position1;
        if(weeknom>=7){
            weeknom=weeknom-7;
        }
        tv2.setText(weekshortstring[weeknom]);
        tv2.setTextSize(textsize14);
        tv1.setTextSize(textsize14);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Releases the database helper and cancels any load still running, so a late task does not
     * touch the views of a destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.disponse();
        }
        if(myTask!=null){
            myTask.cancel(true);
        }

    }

    private SimpleDateFormat sdf;

    /**
     * Runs on the background thread. It rebuilds mUpData, mDownData, mMap and mDownList for the
     * seven days in mGres. It touches no views, so onPostExecute must be the one to draw the
     * result.
     */
    private void getdata(){
        int hasdata=0;
        // hasdata becomes 1 only when the saved view settings hold a "main_trip" entry with
        // visibility 0; in that case trips are not merged into the week's events below.
        if(userDao!=null&&userDao.getUserSpareField6()!=null){
            String viewsstr = userDao.getUserSpareField6();
            ArrayList<MainViewDao> viewdaoAllList = DaoHelper.trunMainViewDao(context, viewsstr, -1);

            for (MainViewDao motaviewdao : viewdaoAllList) {
                if (motaviewdao.getDataId().equals("main_shopping")) {
                    if (motaviewdao.getVisible() == 0) {
                    } else {
                    }
                }
                if (motaviewdao.getDataId().equals("main_task")) {
                    if (motaviewdao.getVisible() == 0) {
                    } else {
                    }
                }
                if (motaviewdao.getDataId().equals("main_trip")) {
                    if (motaviewdao.getVisible() == 0) {
                        hasdata=1;
                    } else {
                    }
                }
                if (motaviewdao.getDataId().equals("main_note")) {
                    if (motaviewdao.getVisible() == 0) {
                    } else {
                    }
                }
                if (motaviewdao.getDataId().equals("main_birthday")) {
                    if (motaviewdao.getVisible() == 0) {
                    } else {
                    }
                }
                if (motaviewdao.getDataId().equals("main_anniversaries")) {
                    if (motaviewdao.getVisible() == 0) {
                    } else {
                    }
                }
                if (motaviewdao.getDataId().equals("main_recipe")) {
                    if (motaviewdao.getVisible() == 0) {
                    } else {
                    }
                }
            }


        }
        // Re-reads the time zone and recomputes the current-week values, so a time-zone change is
        // picked up on each refresh. mGres itself is not rebuilt.
        timeZone = spHelper.getTimeZone();
        currentgc = new GregorianCalendar(timeZone);
        int beforeweek=position-6000;
        currentgc.add(Calendar.DAY_OF_MONTH, beforeweek*7);
        dayofweek = currentgc.get(Calendar.DAY_OF_WEEK);
        nowCalendar = new GregorianCalendar(timeZone);
        // Range start is midnight of the first column. HOUR_OF_DAY is set after HOUR, so it
        // decides the hour.
        GregorianCalendar mTs = (GregorianCalendar) mGres.get(0).clone();
        mTs.set(Calendar.HOUR, 0);
        mTs.set(Calendar.HOUR_OF_DAY,0);
        mTs.set(Calendar.MINUTE, 0);
        mTs.set(Calendar.SECOND, 0);
        mTs.set(Calendar.MILLISECOND, 0);
        // Range end is 23:59:59.999 of the last column, so events that start at any time on that
        // day are included.
        GregorianCalendar mTe = (GregorianCalendar) mGres.get(mGres.size()-1).clone();
        mTe.set(Calendar.HOUR, 11);
        mTe.set(Calendar.HOUR_OF_DAY,23);
        mTe.set(Calendar.MINUTE, 59);
        mTe.set(Calendar.SECOND,59);
        mTe.set(Calendar.MILLISECOND,999);
        String showallemails= allemails;
        // With no saved selection, every circle member's events are shown.
        if(lastshareemail==null||lastshareemail.equals("")){
            lastshareemail=showallemails;
        }

        // Fetches the week's events in the range, filtered by the selected user IDs, with each
        // event colored for its owner.
        ArrayList<EventDao> temp = EventDataColorHelper.geteventdataandsetcolorbyshowuserid(true,db, circleID, userID,
                mTs, mTe,allemails,lastshareemail,userDaos,userDao,timeZone);
        if(hasdata==0){
            db.addTripToEvents(mTs.getTimeInMillis(), mTe.getTimeInMillis(), temp, circleID, userID, true,lastshareemail);
        }
        // Clears the old results first; if getWeekData returns null, both maps stay empty and
        // every day gets an empty list.
        mUpData.clear();
        mDownData.clear();
        mMap.clear();
        mDownList.clear();
        DoWeekData data=weekNewHelper.getWeekData(temp, mTs, mTe, mGres.size(), timeZone);
        if(data!=null){
            mUpData=data.getUpData();
            mDownData=data.getDownData();
        }
        // Looks up each column's timed events by its date key; a day with none gets an empty list,
        // so every column still adds one map and one list.
        for(int i=0;i<mGres.size();i++){
            String group = sdf.format(mGres.get(i).getTime());
            ArrayList<EventDao> list = new ArrayList<EventDao>();
            if(mDownData.get(group)==null||mDownData.get(group).isEmpty()){
            }else{
                list=mDownData.get(group);
            }
            // Turns a day's timed events into rectangles for column i, using the column width and
            // the hour-row height, and also returns the per-type map that add24HourEvents reads.
            DODayData uiDoevents = EventDataDayHelper.getUIDoevents(false, i, mWidth, list, height, timeZone.getID(),dip1);
            mMap.add(uiDoevents.getMap());
            mDownList.add(uiDoevents.getResult());
        }

    }

    /**
     * Last touch position on either frame, stored by the touch listeners and read by the
     * long-click listeners that run after them.
     */
    private float touchX;
    private float touchY;
    private boolean has;

    /**
     * Passes a tap or long press to the hosting screen's popup: type 0 is an all-day cell, 2 is an
     * hour cell and 3 is an event. The copy-guide callback it supplies does nothing.
     */
    @Override
    public void showview( int type,View v, EventDao uidoevent, long mClickTime,float x,float y) {
        if (fragmentInterface != null) {
            fragmentInterface.showpopwindow( type,v, uidoevent, mClickTime,x,y,new EventDataHelper.CopyShosGudie() {
                @Override
                public void showcopyguide() {

                }
            });
        }
    }
    @Override
    public void showguide(int type, View v, EventDao uidoevent, long mClickTime) {

    }

    /**
     * Loads the week off the UI thread and lays it out on the UI thread. A cancelled task does not
     * reach onPostExecute, so only the most recent refresh draws.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Locks on the fragment so two loads of the same page cannot fill the shared lists at
            // the same time.
            synchronized (HengWeekItemFragment.this) {
                getdata();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clears the event frame before drawing, which also drops any current-time line or
            // placeholder left from the last draw.
            mMyFrame.removeAllViewsInLayout();
            for(int i=0;i<mGres.size();i++){
                if(i<mMap.size()&&i<mDownList.size()){
                    GregorianCalendar mTe=mGres.get(i);
                    Log.v("mtest","ccccs"+position+"  "+has);
                    add24HourEvents(mMap.get(i), mDownList.get(i),mTe,i);
                }
            }

            mAllDayFrame.setVisibility(View.VISIBLE);
            ArrayList<UIDOEvent> upArray =new ArrayList<UIDOEvent>();
            ArrayList<Integer> ints=new ArrayList<Integer>();

            if(mUpData!=null&&!mUpData.isEmpty()){
                for(int i=0;i<mGroup1.size();i++){
                    String key=mGroup1.get(i);
                    ArrayList<EventDao> mupeves=mUpData.get(key);
                    if (mupeves != null && !mupeves.isEmpty()) {
                        Collections.sort(mupeves, comparator3);
                        for(EventDao eventDao:mupeves){
                            if(eventDao.getIsFirst()==1){
                                Rect rect=weekNewHelper.getRectbyTime(true, eventDao, mWidth, i, dip2px(context, 1), mEveryHeight);
                                if(upArray.isEmpty()){

                                }else{
                                    // push the rect down past any overlapping all-day event
                                    for(int k=0;k<3;k++){
                                        for(UIDOEvent uidoEvent:upArray){
                                            if(Rect.intersects(rect, uidoEvent.getRect())){
                                                rect.top=rect.top+mEveryHeight+1;
                                            }
                                            rect.bottom = rect.top + mEveryHeight;
                                            ints.add(rect.bottom);
                                        }
                                    }
                                }

                                UIDOEvent uidoEvent=new UIDOEvent(eventDao);
                                uidoEvent.setRect(rect);
                                upArray.add(uidoEvent);

                            }
                        }
                    }

                }

            }else{
                mAllDayFrame.setVisibility(View.GONE);
            }

            int addnum;
            if(!ints.isEmpty()){
                int max= Collections.max(ints);
                addnum=max/mEveryHeight;
            }else{
                addnum=1;
            }
            linearLayout.removeAllViews();
            weekNewHelper.addWeekView2Show(linearLayout, Color.rgb(11, 11, 11), null, upArray, addnum, mEveryHeight, false, mWidth,timeZone);
            TableRow.LayoutParams lp33 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mEveryHeight * addnum+4+addnum);
            linearLayout.setLayoutParams(lp33);
            // Remembered so the expand button can size the strip to show every row.
            allupsize=addnum;
            // The expand button stays hidden unless there are more than three rows.
            showallday_all.setVisibility(View.INVISIBLE);
            if(mUpData==null||mUpData.isEmpty()){


            }else if(addnum==1){
                mAllDayFrame.getLayoutParams().height=mEveryHeight+4+dip2px(context, 2);
            }else if(addnum==2){
                mAllDayFrame.getLayoutParams().height=(mEveryHeight)*2+5+dip2px(context, 2);
            }else if(addnum==3){
                mAllDayFrame.getLayoutParams().height=(mEveryHeight)*3+6+dip2px(context, 2);
            }else{
                // More than three rows start collapsed at three rows (3 * mEveryHeight + 5) unless
                // the user has already expanded the strip.
                if(showall){
                    mAllDayFrame.getLayoutParams().height=(mEveryHeight) * addnum+2+addnum;
                }else{
                    mAllDayFrame.getLayoutParams().height=(mEveryHeight) * 3+2+3;
                }
                showallday_all.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Adds the views for one column's timed events to mMyFrame, and the current-time line if this
     * column is today. It then sets the frame's touch and long-click listeners. It runs once per
     * column, so the listeners are set seven times with the same behavior.
     */
    public void add24HourEvents(HashMap<Integer, Integer> hashMap2, final ArrayList<UIDOEvent> draw24HourEvent, final GregorianCalendar mTe,final int position1) {
        // Event rectangles are measured from midnight and the grid starts at hourstart, so tops
        // are moved up by that many hours.
        float mAllHeight = (hourstart * height);
        if (draw24HourEvent == null || draw24HourEvent.isEmpty()) {

        } else {
            for (final UIDOEvent doe : draw24HourEvent) {

                final TextViewBorder tvb = ColorUtil.createEventBorderView(context, doe.getDoEvent(), Color.rgb(11, 11, 11));
                tvb.setTag("WeekSubFragment");
                EventDao doevent = doe.getDoEvent();
                // Title and padding are set only when the map's value for the event's type is 2 or
                // less; otherwise the view keeps just the text size. With no entry for that type,
                // unboxing the value throws.
                if (hashMap2.get(doe.getDoEvent().getType()) <= 2) {
                    String title = doe.getDoEvent().getTitle();
                    if (doe.getDoEvent().getTitle() == null || doe.getDoEvent().getTitle().equals("")) {
                        title = "No Title";
                    }
                    tvb.setTag(title);

                    set24hour(sdf1.format(doevent.getRepeatStartTime()));

                    set24hour(sdf1.format(doevent.getRepeatEndTime()));

                    tvb.setText(title);

                    tvb.setPadding(dip5, 0, dip5, 0);
                    tvb.setGravity(Gravity.START);
                }
                tvb.setTextSize(textsize11);
                // The view takes the width and height of its rectangle, so overlapping events keep
                // the narrower widths the day helper gave them.
                TableRow.LayoutParams params = new TableRow.LayoutParams(doe.getRect().width(), doe.getRect().height());
                tvb.setLayoutParams(params);

                // Moved right by the label column, since rectangle x values start at the first day
                // column.
                tvb.setX(doe.getRect().left + firstwidth);
                tvb.setY(doe.getRect().top - mAllHeight);
                // The plain click listener opens the event details screen with the event passed as
                // a Serializable extra.
                tvb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(context, EventDetails.class);
                        bundle.putSerializable("eventdao", doe.getDoEvent());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                tvb.setviewListener(new TextViewBorder.ViewListener() {

                    @Override
                    public void onlongclick(float x, float y) {
                        // half-hour slot index under the touch point
                        int mPosition = (int) ((tvb.getY() + y) / (height / 2));


                        // Time of the pressed half-hour on the event's start date. With height
                        // 150, a view at y 1350 pressed 40 px down gives (1350 + 40) / 75 = 18,
                        // which is 540 minutes after midnight, 09:00.
                        GregorianCalendar mTs1 = new GregorianCalendar(timeZone);
                        mTs1.setTimeInMillis(doe.getDoEvent().getRepeatStartTime());
                        mTs1.set(Calendar.HOUR_OF_DAY, 0);
                        mTs1.set(Calendar.MINUTE, 0);
                        mTs1.set(Calendar.SECOND, 0);
                        mTs1.set(Calendar.MILLISECOND, 0);
                        mTs1.add(Calendar.MINUTE, mPosition * 30);

                        // Highlights the event view before asking the host to show the popup for
                        // it.
                        tvb.setbackcolor(true);
                        Log.v("mtest","aaasssa haha "+mPosition+"  "+position1+"  "+doe.getDoEvent().getRepeatStartTime()+"   "+ tvb.getY()+"  "+ doe.getRect().top);
                        showview( 3, tvb, doe.getDoEvent(), mTs1.getTimeInMillis(),x,y);
                    }

                    @Override
                    public void onclick(float x, float y) {
                        // A tap reported through the border view's own listener opens the event
                        // dialog instead of the details screen.
                        new EventDetailsDailog(context, doe.getDoEvent(), longClickInterface).showdialog();
                    }
                });

                mMyFrame.addView(tvb);

            }
        }
        GregorianCalendar showNowTime;
        showNowTime = mTe;
        // The time line is drawn only in the column whose date matches today's day, month and
        // year.
        if(showNowTime.get(Calendar.DAY_OF_MONTH)==nowCalendar.get(Calendar.DAY_OF_MONTH)
                &&showNowTime.get(Calendar.MONTH)==nowCalendar.get(Calendar.MONTH)&&showNowTime.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR)){
            int nowDay=nowCalendar.get(Calendar.DAY_OF_WEEK);
            int nowHour=nowCalendar.get(Calendar.HOUR_OF_DAY);
            int nowMin=nowCalendar.get(Calendar.MINUTE);
            nowHour=nowHour-hourstart;
            // For 14:30 with height 150: 14 * 150 + (150 / 60) * 30 = 2175 px from the top.
            float mAllHeight1 = (nowHour* height+(height/60.0f)*nowMin);
            mCurrentTimeLine = new Currenttimeline(context, mWidth/7, dip1*3, dip1);
            TableRow.LayoutParams params = new TableRow.LayoutParams(mWidth/7,
                    dip13);
            mCurrentTimeLine.setLayoutParams(params);
            mCurrentTimeLine.setY(mAllHeight1);
            // The line is placed in today's column by nowposition, in the same column as the date
            // match.
            mCurrentTimeLine.setX(nowposition*(mWidth/7)+firstwidth);
            mMyFrame.addView(mCurrentTimeLine);
        }
        // Only stores the coordinates and returns false, so the view still detects the long press
        // that reads them.
        mMyFrame.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX=event.getX();
                touchY=event.getY();
                return false;
            }

        });
        linearLayout.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX=event.getX();
                touchY=event.getY();
                return false;
            }

        });
        // A long press on the all-day strip offers to create an all-day item on the pressed day. A
        // transparent placeholder anchors the popup and is removed 200 ms later.
        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                float tx = touchX;
                float ty = touchY;
                // No label-column offset here: x is measured inside the strip. A press past the
                // last column is clamped to column 6.
                int whichDay = (int) (tx / (mWidth/7f));
                if(whichDay>=7){
                    whichDay=6;
                }
                // Turns the 0-based column back into the 1-based index the click helpers expect.
                int t1=getClickDay(whichDay+1);
                int m1=getClickMonth(whichDay+1);
                int y1=getClickYear(whichDay+1);
                final TextView tv = new TextView(context);
                TableRow.LayoutParams lp234 = new TableRow.LayoutParams(mWidth/7,
                        height);
                tv.setLayoutParams(lp234);
                tv.setX(whichDay*(mWidth/7f));
                tv.setY(ty);
                tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                // The day's midnight is built in UTC, so the value passed on is UTC midnight of
                // the pressed date, not local midnight.
                final GregorianCalendar  dayStart=(GregorianCalendar) mTe.clone();
                dayStart.setTimeZone(TimeZone.getTimeZone("UTC"));
                dayStart.set(Calendar.YEAR, y1);
                dayStart.set(Calendar.MONTH, m1);
                dayStart.set(Calendar.DAY_OF_MONTH,t1);
                dayStart.set(Calendar.HOUR_OF_DAY,0);
                dayStart.set(Calendar.MINUTE,0);
                dayStart.set(Calendar.SECOND, 0);
                dayStart.set(Calendar.MILLISECOND,0);

                // Presses to the right of the seven columns get no placeholder and no popup.
                if(tx>=0&&tx<=mWidth){
                    linearLayout.addView(tv,0);
                    GregorianCalendar mTs =dayStart;
                    if (mTs == null) {
                        mTs = new GregorianCalendar(timeZone);
                    }
                    GregorianCalendar mTs1 = (GregorianCalendar) mTs.clone();
                    showview( 0, tv, null, mTs1.getTimeInMillis(),0,0);
                    mHandler4.postDelayed(mRunnable4, 200);

                }

                return false;
            }
        });
        // A long press on an empty hour cell picks the pressed day and half-hour and shows a
        // colored block there. It then asks the host for the popup with that time, and removes the
        // block after 200 ms.
        mMyFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                float tx = touchX;
                float ty = touchY;
                // Integer column width is used here. The label column is removed first, so x =
                // firstwidth is column 0.
                int whichDay = (int) ((tx-firstwidth) / (mWidth/7));
                // With height 150, y 1400 gives hour 9.
                int hour=(int) (ty / height);
                int temp=hourstart+hour;
                if(whichDay>=7){
                    whichDay=6;
                }
                int t1=getClickDay(whichDay+1);
                int m1=getClickMonth(whichDay+1);
                int y1=getClickYear(whichDay+1);
                final TextView tv = new TextView(context);
                TableRow.LayoutParams lp234 = new TableRow.LayoutParams(mWidth/7,
                        height);
                tv.setLayoutParams(lp234);
                tv.setX(whichDay*(mWidth/7)+firstwidth);
                tv.setY(hour*height);
                tv.setBackgroundColor(Color.parseColor("#B0E0E6"));
                int halfheight=height/2;
                // The top half of the row picks :00. y 1400 is above 1350 + 75, so the press at 9
                // selects 09:00.
                if(ty>hour*height&&ty<hour*height+halfheight){
                    tv.setY(hour*height+2);
                    mClickCalendar= (GregorianCalendar) mTe.clone();
                    mClickCalendar.set(Calendar.YEAR,y1);
                    mClickCalendar.set(Calendar.MONTH,m1);
                    mClickCalendar.set(Calendar.DAY_OF_MONTH,t1);
                    mClickCalendar.set(Calendar.HOUR_OF_DAY,temp);
                    mClickCalendar.set(Calendar.MINUTE,0);
                    mClickCalendar.set(Calendar.SECOND,0);
                    mClickCalendar.set(Calendar.MILLISECOND,0);
                }

                // The bottom half picks :30; y 1430 selects 09:30. A press exactly on a row line
                // matches neither branch, which leaves mClickCalendar as the last press set it.
                if(ty>=hour*height+halfheight&&ty<(hour+1)*height){
                    tv.setY(hour*height+2+halfheight);
                    mClickCalendar= (GregorianCalendar) mTe.clone();
                    mClickCalendar.set(Calendar.YEAR,y1);
                    mClickCalendar.set(Calendar.MONTH,m1);
                    mClickCalendar.set(Calendar.DAY_OF_MONTH,t1);
                    mClickCalendar.set(Calendar.HOUR_OF_DAY,temp);
                    mClickCalendar.set(Calendar.MINUTE,30);
                    mClickCalendar.set(Calendar.SECOND,0);
                    mClickCalendar.set(Calendar.MILLISECOND,0);
                }

                // The popup needs a press inside the day columns and a click time set by this
                // press or an earlier one.
                if(tx>=firstwidth&&tx<=mWidth+firstwidth&&mClickCalendar!=null){
                    mMyFrame.addView(tv,0);
                    GregorianCalendar mTs =mClickCalendar;
                    GregorianCalendar mTs1 = (GregorianCalendar) mTs.clone();
                    showview( 2, tv, null, mTs1.getTimeInMillis(),0,0);
                    // The highlight view itself is removed after 200 ms.
                    mHandler4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMyFrame.removeView(tv);
                        }
                    }, 200);

                }


                return false;
            }
        });


    }

    /**
     * temp is 1-based (1 = first column) and must be 1 to 7, because it indexes mGres directly.
     */
    public int getClickDay(int temp) {
        return mGres.get(temp-1).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns Calendar's 0-based month, which the callers pass straight back to Calendar.set.
     */
    public int getClickMonth(int temp) {
       return mGres.get(temp-1).get(Calendar.MONTH);
    }

    public int getClickYear(int temp) {
        return mGres.get(temp-1).get(Calendar.YEAR);
    }

    /**
     * Rebuilds the grid for a new page width: recompute mWidth, replace the grid view, resize and
     * clear the event frame, then reload. The reload comes last because event rectangles depend on
     * the new mWidth.
     */
    public void widthrefresh(int realwidth) {
        this.realwidth = realwidth;
        if (realwidth != 0) {
            mWidth = realwidth - firstwidth;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mWidth = windowManager.getDefaultDisplay().getWidth() - firstwidth;
        }
        if (realwidth != 0) {
            mWidth = realwidth - firstwidth;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mWidth = windowManager.getDefaultDisplay().getWidth() - firstwidth;
        }
        // The old grid is removed so grids drawn at different widths do not pile up in the layout.
        if (mWeekBackView != null) {
            mweekfram.removeView(mWeekBackView);
        }
        WeekBackView weekBackView = new WeekBackView(context, height, firstwidth, dip1 / 2,
                mWidth + dip2px(context, 33), numlow, dip2px(context, 10), 1 * dip1);
        weekBackView.setX(0);
        weekBackView.setY(0);
        mweekfram.addView(weekBackView);
        mWeekBackView = weekBackView;
        ViewGroup.LayoutParams lp3 = weekBackView.getLayoutParams();
        lp3.width = mWidth + dip2px(context, 33);
        lp3.height = height * numlow;
        weekBackView.setLayoutParams(lp3);
        mMyFrame.setLayoutParams(lp3);
        mMyFrame.removeAllViews();
        mweekfram.bringToFront();
        mMyFrame.bringToFront();
        refresh();

    }

    private int dip50;

    /**
     * Rounds to the nearest pixel: 33dp at density 2.625 gives 86.625 + 0.5, which is 87 after the
     * cast.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Cancels the running load before starting a new one, so only the newest result is drawn. The
     * thread pool executor lets pages load in parallel instead of one at a time.
     */
    public void refresh(){
        if(myTask!=null){
            myTask.cancel(true);
        }
        myTask = new MyTask();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");

    }

    @Override
    public void click(long te) {

    }

    /**
     * Formats an "HH:mm" string for the user's clock setting. The input must have two-digit hours
     * and minutes in those positions, or parseInt throws.
     */
    public String set24hour(String time){
        String ss="";
        int hourtemp=Integer.parseInt(time.substring(0,2));
        int mintemp=Integer.parseInt(time.substring(3,5));
        // In 24-hour mode, a whole hour drops its minutes ("14:00" gives "14"); any other time is
        // returned unchanged ("14:05").
        if (MyApplication.systemhour ==2) {
            if (mintemp == 0) {
                ss = hourtemp + "";
            } else {
                ss = time;
            }
        } else {
            // In 12-hour mode, hours after noon lose 12 and get a "P": "14:00" gives "2P" and
            // "14:05" gives "2:05P".
            if (hourtemp > 12) {
                if(mintemp==0){
                    time=(hourtemp-12)+"P";
                }else{
                    if (mintemp < 10) {
                        time = (hourtemp - 12) + ":0" + mintemp + "P";
                    } else {
                        time = (hourtemp - 12) + ":" + mintemp + "P";
                    }
                }

            } else {
                String temp="";
                // Noon keeps 12 and gets "P" ("12:30" gives "12:30P"). Morning hours lose their
                // leading zero and get no marker ("09:00" gives "9"); "00:15" gives "0:15".
                if (hourtemp == 12) {
                    temp="P";
                }
                if(mintemp==0){
                    time=hourtemp+temp;
                }else{
                    if (mintemp < 10) {
                        time = hourtemp + ":0" + mintemp + temp;
                    } else {
                        time = hourtemp + ":" + mintemp + temp;
                    }
                }
            }
            ss = time;
        }

        return ss;

    }

    /**
     * Toggles the all-day strip between three rows and all allupsize rows. The arrow icon is
     * rotated 180 degrees while the strip is expanded.
     */
    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.show_allday){
            if(showall){
                showall=false;
                showallday_iv.setRotation(0);
                ViewGroup.LayoutParams lp = mAllDayFrame.getLayoutParams();
                // The collapsed height matches the one MyTask uses for more than three rows, so
                // toggling back returns to the same size.
                lp.height=3*mEveryHeight+2+3;
                mAllDayFrame.setLayoutParams(lp);
            }else{
                showallday_iv.setRotation(180);
                showall=true;
                ViewGroup.LayoutParams lp = mAllDayFrame.getLayoutParams();
                // The expanded height is every row plus gaps and padding. With rows of 60 px, 5
                // rows and 2dp = 6 px, that is 300 + 3 + 5 + 6 = 314 px.
                lp.height=(mEveryHeight) * allupsize+3+allupsize+dip2px(context, 2);
                mAllDayFrame.setLayoutParams(lp);
            }
        }
    }
}
