/*
 * Shows one week of a calendar as seven day columns: a scrolling hour grid for timed events, and a
 * strip above it with stacked bars for all-day events. The week comes from the pager position,
 * where 6000 is the week containing today and each step of one shifts it by seven days. onCreate
 * fixes that position, and onCreateView runs initviews and then initdata. initdata builds the
 * seven column calendars (mGres) and date keys (mGroup1) and starts refresh. refresh runs getdata
 * on a background AsyncTask, which fills the shared fields mUpData, mDownData, mMap and mDownList.
 * onPostExecute then turns those fields into positioned views on the main thread. Long-presses on
 * empty grid space resolve a day and half-hour slot and pass a popup request to the
 * SetFragmentInterface given at construction.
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
import com.obrevio.melleria.helper.DateFormateHelper;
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
 * Serves as the EventDataHelper.LongViewClick callback through showview, showguide and click, and
 * handles the all-day expand toggle through onClick.
 */
public class WeekSubFragment extends Fragment implements EventDataHelper.LongViewClick, View.OnClickListener {
	// birthdays first, then trips, then multi-day and all-day events
	static Comparator<EventDao> comparator3 = new Comparator<EventDao>() {
		@Override
		public int compare(EventDao lhs, EventDao rhs) {
			boolean lhsTrip = lhs.isIstrip();
			boolean rhsTrip = rhs.isIstrip();
			// A negative result puts lhs first. The birthday flag is compared before the trip
			// flag, so a birthday that is not a trip still sorts ahead of a trip.
			if (lhs.isIsbirthday() == rhs.isIsbirthday()) {
				if (lhsTrip == rhsTrip) {
					// Inside the same birthday and trip group, events spanning more than one day
					// go first, then events repeating all day; other pairs are reported as equal.
					int lhsMulti = lhs.getKuaday() > 1 ? 1 : 0;
					int rhsMulti = rhs.getKuaday() > 1 ? 1 : 0;
					if (lhsMulti != rhsMulti) {
						// Example: lhs spans 3 days (lhsMulti 1) and rhs spans 1 day (rhsMulti 0),
						// giving 0 - 1 = -1, so lhs sorts first.
						return rhsMulti - lhsMulti;
					}
					return (rhs.getRepeatIsAllDay() == 1 ? 1 : 0) - (lhs.getRepeatIsAllDay() == 1 ? 1 : 0);
				}
				// Both share the birthday flag but differ on the trip flag; whichever is the trip
				// sorts first.
				if (lhs.isIstrip()) {
					return -1;
				}
				return 1;
			}
			if (lhs.isIsbirthday()) {
				return -1;
			}
			return 1;
		}
	};
	private SPHelper spHelper;
	private Activity context;
	/**
	 * Pager index read from the arguments; onCreate and setdata turn it into a day offset of
	 * (position - 6000) * 7.
	 */
	private int position;
	private TextView day1_tv,day2_tv,day3_tv,day4_tv,day5_tv,day6_tv,day7_tv,week1_tv,
			week2_tv,week3_tv,week4_tv,week5_tv,week6_tv,week7_tv;
	private String 	userID,circleID;
	private  RelativeLayout back1,back2,back3,back4,back5,back6,back7;
	private RelativeLayout linearLayout;
	private RelativeLayout showallday_all;
	/**
	 * dayofweek is Calendar.DAY_OF_WEEK of currentgc (1 to 7). firstdayofweek is the user's
	 * setting, used as a 0-based shift in getweekfirstday and setdaytext. hourstart is the first
	 * hour row, and all vertical positions are measured from it.
	 */
	private int dayofweek ,firstdayofweek,hourstart ;
	private String  allemails ,showwhouserid;

    /**
     * textsize11 sizes the day and weekday header labels, and realtextsize11 sizes event titles;
     * both depend on MyApplication.DisplayTextSize.
     */
    private int textsize11,realtextsize11;
	private SimpleDateFormat sdf;
	/**
	 * The date and time chosen by the last long-press on the timed grid, snapped to the hour or
	 * the half hour.
	 */
	public GregorianCalendar mClickCalendar;

	private int dip50,dip33;
	private int dip5, dip13;
	/**
	 * Pixel width of all seven day columns together, without the 33dp hour gutter on the left;
	 * each column is mWidth / 7 wide.
	 */
	private int mWidth;
	private RelativeLayout mweekfram;
	/**
	 * Column index, 0 to 6, of currentgc's day within the shown week. getweekfirstday sets it, and
	 * add24HourEvents uses it to place the current-time line.
	 */
	private int nowposition;
	private TimeZone timeZone ;
    private UserDao userDao;
	/**
	 * Number of hour rows drawn in the grid background, hourend - hourstart.
	 */
	private int numlow;
	private ImageView   showallday_iv;
    /**
     * Last touch coordinates, recorded by the touch listeners because OnLongClickListener receives
     * no coordinates. The long-click listeners read them.
     */
    private float touchX,touchY;

	public WeekSubFragment() {

	}
	public void setshowwho(String who) {
		showwhouserid = who;
	}
	public WeekSubFragment(SetFragmentInterface setFragmentInterface, LongClickInterface longClickInterface) {
		fragmentInterface = setFragmentInterface;
		this.longClickInterface = longClickInterface;
	}
	public static WeekSubFragment getInstance(String userid,int position,SetFragmentInterface setFragmentInterface, LongClickInterface longClickInterface) {
		WeekSubFragment subFragment = new WeekSubFragment(setFragmentInterface,longClickInterface);
		Bundle bundle = new Bundle();
		bundle.putString("showuserid",userid);
		bundle.putInt("position",position);
		subFragment.setArguments(bundle);
		return subFragment;	
	}
	/**
	 * hourend is the hour after the last grid row. weeknum is the number of columns built into
	 * mGres.
	 */
	private int hourend = 24 , weeknum =7;
	private ArrayList<UserDao> userDaos = new ArrayList<UserDao>() ;
	/**
	 * All-day events keyed by "yyyy-MM-dd" date string. mDownData holds the timed events under the
	 * same keys. getdata replaces both.
	 */
	private TreeMap<String , ArrayList<EventDao>> mUpData = new TreeMap<>();
	private TreeMap<String , ArrayList<EventDao>> mDownData = new TreeMap<>();
	private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

	/**
	 * Per-day layout results from EventDataDayHelper, index-aligned with mGres. mMap is the
	 * matching per-day map that add24HourEvents reads per event type.
	 */
	private ArrayList<ArrayList<UIDOEvent>> mDownList = new ArrayList<ArrayList<UIDOEvent>>();
	private ArrayList<HashMap<Integer, Integer>> mMap = new ArrayList<HashMap<Integer, Integer>>();
	/**
	 * The seven date keys in column order; index j in this list is the column in which an all-day
	 * bar is placed.
	 */
	private ArrayList<String> mGroup1 =  new ArrayList<String>();
	
	private ArrayList<GregorianCalendar> mGres = new ArrayList<GregorianCalendar>();
	/**
	 * Number of all-day rows from the last onPostExecute; onClick uses it to size the expanded
	 * strip.
	 */
	private int allupsize;
	private boolean showall = false;
	private FrameLayout mMyFrame;
	private FrameLayout mAllDayFrame;
	private ScrollView mScroll;
	/**
	 * Current time in the user's time zone, captured in onCreate and setdata. The initial scroll
	 * and today's time line use it.
	 */
	private GregorianCalendar nowCalendar;
	private Currenttimeline  mCurrentTimeLine;

	private ViewTreeObserver vto;
	private GregorianCalendar currentgc;
	private CircleDBHelper db ;
	
	/**
	 * height is one hour row (50dp in pixels), and mEveryHeight is one all-day row (20dp in
	 * pixels).
	 */
	private int height,mEveryHeight;
	private int dip1;
	
	/**
	 * Runs once after the first layout to scroll the current hour to the top. It then unregisters
	 * itself, so later layouts leave the user's scroll position alone. The offset uses dip50,
	 * which is 50dp per hour.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {

			int hour = nowCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = nowCalendar.get(Calendar.MINUTE);
			// Example: at 09:40 with hourstart 0 and dip50 of 150px (density 3), y = 9 * 150 =
			// 1350, so the 9 o'clock row lands at the top.
			int y = (hour - hourstart) * dip50;
			mFirstEveLog = y;
			mScroll.smoothScrollTo(0, mFirstEveLog);
			mScroll.getViewTreeObserver().removeGlobalOnLayoutListener(globalListener);
			
		}
	} ;

	/**
	 * The loader currently running; refresh cancels it before starting a new one.
	 */
	private MyTask  myTask;
	/**
	 * Set in onDestroy. getdata checks it so that it does not query a database that is being
	 * disposed.
	 */
	private boolean destroyed;
	private WeekNewHelper weekNewHelper;
	private SetFragmentInterface fragmentInterface;
	private LongClickInterface longClickInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = getActivity();
		db = new CircleDBHelper(context);
		spHelper = SPHelper.getInstance(context);
		timeZone = spHelper.getTimeZone();
		Bundle bundle = getArguments();
		// Without arguments the fragment falls back to 6000, which gives a zero-day offset and so
		// the current week.
		position = 6000;
		if (bundle != null) {
			position = bundle.getInt("position");
			showwhouserid = bundle.getString("showuserid","");
		}
		
		currentgc = new GregorianCalendar(timeZone) ;
		// Example: position 6002 moves currentgc 14 days ahead of now, and 5999 moves it 7 days
		// back.
		currentgc.add(Calendar.DATE ,(position - 6000)*7);//从今天开始算起
		dayofweek = currentgc.get(Calendar.DAY_OF_WEEK);
		db = new CircleDBHelper(context);
		// packageName + "_preferences" is the file that PreferenceManager uses for default shared
		// preferences, so the IDs come from the app's default settings.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    	userID = sp.getString("userID", "");
    	circleID = sp.getString("circleID", "");
    	
    	nowCalendar = new GregorianCalendar(timeZone);
		// Created on the main thread. It removes the temporary highlight views 200 ms after a
		// long-press.
		mHandler4 = new Handler();

		if(MyApplication.DisplayTextSize == 2) {
			textsize11 = 12;
            realtextsize11 = 13;
		}else {
			textsize11 = 11;
            realtextsize11 = 11;
		}
		mRunnable1 = new Runnable() {
			@Override
			public void run() {
				// Removes child 0 of mMyFrame, which is where the grid long-press inserts its
				// highlight.
				mMyFrame.removeViewAt(0);
			}
		} ;
		
		mRunnable4 = new Runnable() {
			@Override
			public void run() {
				// Removes child 0 of linearLayout, which is where the all-day long-press inserts
				// its transparent marker.
				linearLayout.removeViewAt(0);
			}
		} ;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.weekitemview, null);
		// initviews must come first, because initdata draws into the views it binds and then
		// starts loading.
		initviews(view);
		initdata();
		return view;
	}
	
	
	private void initviews(View view) {

		back1 = (RelativeLayout) view.findViewById(R.id.back1);
		back2 = (RelativeLayout) view.findViewById(R.id.back2);
		back3 = (RelativeLayout) view.findViewById(R.id.back3);
		back4 = (RelativeLayout) view.findViewById(R.id.back4);
		back5 = (RelativeLayout) view.findViewById(R.id.back5);
		back6 = (RelativeLayout) view.findViewById(R.id.back6);
		back7 = (RelativeLayout) view.findViewById(R.id.back7);
		mweekfram = (RelativeLayout) view.findViewById(R.id.notallday_rl);
		mMyFrame = (FrameLayout) view.findViewById(R.id.myWeekFrame);
		mAllDayFrame = (FrameLayout) view.findViewById(R.id.allDayFrame);

		linearLayout = (RelativeLayout) view.findViewById(R.id.scrollinsi);

		day1_tv = (TextView) view.findViewById(R.id.day1_tv);
		day2_tv = (TextView) view.findViewById(R.id.day2_tv);
		day3_tv = (TextView) view.findViewById(R.id.day3_tv);
		day4_tv = (TextView) view.findViewById(R.id.day4_tv);
		day5_tv = (TextView) view.findViewById(R.id.day5_tv);
		day6_tv = (TextView) view.findViewById(R.id.day6_tv);
		day7_tv = (TextView) view.findViewById(R.id.day7_tv);
		week1_tv = (TextView) view.findViewById(R.id.week1_tv);
		week2_tv = (TextView) view.findViewById(R.id.week2_tv);
		week3_tv = (TextView) view.findViewById(R.id.week3_tv);
		week4_tv = (TextView) view.findViewById(R.id.week4_tv);
		week5_tv = (TextView) view.findViewById(R.id.week5_tv);
		week6_tv = (TextView) view.findViewById(R.id.week6_tv);
		week7_tv = (TextView) view.findViewById(R.id.week7_tv);
		mScroll = (ScrollView) view.findViewById(R.id.myScroll);
        vto = mScroll.getViewTreeObserver(); 
        
		// dip50 has to be set here, before the first layout, because globalListener reads it when
		// it fires.
		dip50 = dip2px(context, 50);
		showallday_all = (RelativeLayout) view.findViewById(R.id.show_allday);
		showallday_iv = (ImageView) view.findViewById(R.id.showallday_iv);
		vto.addOnGlobalLayoutListener(globalListener);
		showallday_all.setOnClickListener(this);
	}

	/**
	 * Recomputes mWidth for the current window and rebuilds the timed and all-day views from data
	 * already in memory, without querying the database. It depends on sdf, weekNewHelper and the
	 * loaded fields, so the initial load must have run first.
	 */
	public void setchangeconfigurewidth(){
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		if(DateFormateHelper.isTablet(context)){//平板或者工程机
			int width = manager.getDefaultDisplay().getWidth();
			int heights = manager.getDefaultDisplay().getHeight();
			// When the display is not taller than wide, 300dp is taken off the width first.
			// Example: 2560 x 1600px at density 2 gives 2560 - 600 - 66 = 1894px.
			mWidth = heights > width ? (width):(width-dip2px(context, 300)); // 宽的尺寸
			mWidth = mWidth - dip33;
		}else {
			mWidth = manager.getDefaultDisplay().getWidth()-dip33; // 宽的尺寸
		}
		// Drops the old event views and time line without requesting a layout pass; the views
		// added below replace them.
		mMyFrame.removeAllViewsInLayout();
		mMap.clear();
		mDownList.clear();

		// The day layouts depend on mWidth, so they are recomputed here instead of reusing mMap
		// and mDownList.
		for (int i = 0; i < mGres.size() ; i++) {
			String key = sdf.format(mGres.get(i).getTime());
			ArrayList<EventDao> daos = new ArrayList<EventDao>();
			if(mDownData.get(key) != null && !mDownData.get(key).isEmpty()) {
				daos = mDownData.get(key);
			}
			DODayData data = EventDataDayHelper.getUIDoevents(false, i, mWidth, daos, height, timeZone.getID(), dip1);
			mMap.add(data.getMap());
			mDownList.add(data.getResult());
		}
		for (int i = 0; i < mGres.size() ; i++) {
			if (i < mMap.size() && i <mDownList.size()) {
				GregorianCalendar gregorianCalendar = mGres.get(i);
				add24HourEvents(mMap.get(i), mDownList.get(i),gregorianCalendar, i);
			}
		}

		mAllDayFrame.setVisibility(View.VISIBLE);
		ArrayList<UIDOEvent> draws = new ArrayList<UIDOEvent>();
		ArrayList<Integer> height = new ArrayList<Integer>();
		if (mUpData!=null && mUpData.isEmpty() == false) {
		for (int j = 0; j < mGroup1.size(); j++) {
			String datekey = mGroup1.get(j);
			ArrayList<EventDao> upList = mUpData.get(datekey);
			
				if (upList != null && !upList.isEmpty()) {
					Collections.sort(upList, comparator3);
					for (EventDao ueve : upList) {
						// Only entries with getIsFirst() == 1 get a bar; entries without it
						// produce no bar under any date key.
						if (ueve.getIsFirst()==1) {

							// Asks weekNewHelper for the bar's rectangle in column j, with rows
							// mEveryHeight tall.
							Rect rect = weekNewHelper.getRectbyTime(true, ueve, mWidth, j, dip2px(context, 1), mEveryHeight);
							if (!draws.isEmpty()) {

								// The placed bars are scanned three times. Each overlap pushes
								// this bar down one row plus 1px, and every check records its
								// bottom. Example with 60px rows: a bar at top 0 that hits a bar
								// in row 0 moves to top 61, bottom 121.
								for(int b = 0; b< 3; b++) {
									for (UIDOEvent uidoEvent : draws) {
										if (Rect.intersects(rect, uidoEvent.getRect())) {
											rect.top = rect.top + mEveryHeight + 1;
										}
										rect.bottom = rect.top + mEveryHeight;
										height.add(rect.bottom);
									}
								}
							}

							UIDOEvent uiEvent = new UIDOEvent(ueve);
							uiEvent.setRect(rect);
							draws.add(uiEvent);
						}
					}
				}
		    }
		}else {
			mAllDayFrame.setVisibility(View.GONE);
		}
		
		// Row count is the deepest recorded bottom divided by the row height, with integer
		// division. Example: bottom 121 with 60px rows gives 2. It stays 1 when no bar had a
		// predecessor.
		int mapmax = 1;
		if (!height.isEmpty()) {
			int maxheight = Collections.max(height);
			mapmax = maxheight/mEveryHeight;
		}

		linearLayout.removeAllViews();
		weekNewHelper.addWeekView2Show(linearLayout, Color.rgb(11, 11, 11), null, draws, mapmax, mEveryHeight, false ,mWidth,timeZone);
		TableRow.LayoutParams ldp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Each row gets 1px extra plus 4px. Example: 2 rows of 60px give 120 + 4 + 2 = 126.
		ldp.height = mEveryHeight*mapmax + 4 + mapmax;
		linearLayout.setLayoutParams(ldp);
		showallday_all.setVisibility(View.INVISIBLE);
		if (mUpData!=null && mUpData.isEmpty() == false) {
			// Up to three rows are shown in full. Beyond that the strip is three and a half rows
			// tall, and the expand control becomes visible.
			switch(mapmax) {
			case 1 :
				mAllDayFrame.getLayoutParams().height = (mEveryHeight+4) +  dip2px(context, 2);
				break;
			case 2 :
				mAllDayFrame.getLayoutParams().height = (mEveryHeight*2+5) +  dip2px(context, 2);
				break;
			case 3 :
				mAllDayFrame.getLayoutParams().height = (mEveryHeight*3+6) +  dip2px(context, 2);
				break;
			default :
				mAllDayFrame.getLayoutParams().height = (mEveryHeight*3 + 10 +mEveryHeight/2) + dip2px(context, 2);
				showallday_all.setVisibility(View.VISIBLE);
				break;
			}
		}

	}
	
	
	/**
	 * Rebinds the fragment to a user, a member list and a shown user, and rebuilds mGres, mGroup1
	 * and the header labels from the stored time zone. It does not reload events; that takes
	 * refresh().
	 */
	public void setdata(UserDao userDao, ArrayList<UserDao> alluser, String nowshowname) {
		timeZone = spHelper.getTimeZone();
		currentgc = new GregorianCalendar(timeZone) ;	
		currentgc.add(Calendar.DATE ,(position - 6000)*7);//从今天开始算起
		dayofweek = currentgc.get(Calendar.DAY_OF_WEEK);
    	nowCalendar = new GregorianCalendar(timeZone);
		this.userDaos= alluser;
		this.userDao= userDao;
		this.showwhouserid = nowshowname;
		
		firstdayofweek = userDao.getFirstDayofWeek();
		allemails = "";
		// Produces the member IDs joined by spaces with a trailing space, for example "u1 u2 ".
		for(int i=0;i<alluser.size();i++){
			allemails += alluser.get(i).getUserID() + " ";
		}
		
		GregorianCalendar tempg = getweekfirstday();
		weekshortstring = context.getResources().getStringArray(R.array.weekstring);
		mGres.clear();
		mGroup1.clear();
		for (int i=0;i<weeknum;i++){
			// Each day is a separate clone, so shifting one calendar leaves the week start and the
			// other days unchanged.
			GregorianCalendar tg = (GregorianCalendar) tempg.clone();
			tg.add(Calendar.DATE, i);
			mGres.add(tg);
		}
		setdayandweektext();
		
		// The date keys are formatted in the user's time zone, so they match the keys that
		// getdata's helpers produce for mUpData and mDownData.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(timeZone);
		mGroup1.add(sdf.format(mGres.get(0).getTime()));
		mGroup1.add(sdf.format(mGres.get(1).getTime()));	
		mGroup1.add(sdf.format(mGres.get(2).getTime()));
		mGroup1.add(sdf.format(mGres.get(3).getTime()));
		mGroup1.add(sdf.format(mGres.get(4).getTime()));
		mGroup1.add(sdf.format(mGres.get(5).getTime()));
		mGroup1.add(sdf.format(mGres.get(6).getTime()));	
	}
	
	/**
	 * Called once from onCreateView. It loads the signed-in user and the circle members, fixes
	 * pixel sizes and mWidth, and draws the hour grid background. It then builds the week and
	 * starts the first load.
	 */
	private void initdata() {
		userDao = db.getuserbyuserID(userID);
		
	    userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userID);
	    
		allemails = "";
		for(int i=0;i<userDaos.size();i++){
			allemails += userDaos.get(i).getUserID() + " ";
		}
		firstdayofweek = userDao.getFirstDayofWeek();
		GregorianCalendar tempg = getweekfirstday();	
		dip33 = dip2px(context, 33);
		dip5 = dip2px(context, 5);
        dip1 = dip2px(context, 1);
        dip13= dip2px(context, 13);
		WindowManager manager1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int desitydpi = manager1.getDefaultDisplay().getWidth();
		// On pads, MyApplication.paddaxiao is bucketed by display width in pixels: up to 1280
		// gives 1, up to 1920 gives 2, and anything wider gives 3.
		if(MyApplication.ispad){
			if(desitydpi <=1280){
				MyApplication.paddaxiao = 1;
			}else if(desitydpi <=1920){
				MyApplication.paddaxiao = 2;
			}else {
				MyApplication.paddaxiao = 3;
			}
		}

		if(DateFormateHelper.isTablet(context)){//平板或者工程机/
			
			int width = manager1.getDefaultDisplay().getWidth(); 
			int heights = manager1.getDefaultDisplay().getHeight();
			mWidth = heights > width ? (width):(width-dip2px(context, 300)); // 宽的尺寸
			mWidth = mWidth - dip33;
		}else{
			mWidth = manager1.getDefaultDisplay().getWidth()-dip33;
		}
		height = dip2px(context, 50);
		mEveryHeight = dip2px(context, 20);

		numlow = hourend-hourstart;
		// The grid background covers the full width including the 33dp gutter, plus numlow hour
		// rows. mMyFrame gets the same params so that events line up with the grid. Example: 24
		// rows of 150px make 3600px.
		WeekBackView backview = new WeekBackView(context, height, dip33, dip1/2, mWidth+dip2px(context, 33),numlow ,dip2px(context, 10), dip1* 1);
		backview.setX(0);
		backview.setY(0);
		mweekfram.addView(backview);
		ViewGroup.LayoutParams layoutParams = backview.getLayoutParams();
		layoutParams.width=mWidth+dip2px(context, 33);
		layoutParams.height=height*numlow;
		backview.setLayoutParams(layoutParams);
		mMyFrame.setLayoutParams(layoutParams);
		mMyFrame.removeAllViews();
		mweekfram.bringToFront();
		mMyFrame.bringToFront();

		weekshortstring = context.getResources().getStringArray(R.array.weekstring);
		
		mGres.clear();
		mGroup1.clear();
		for (int i=0;i<weeknum;i++){
			GregorianCalendar tg  = (GregorianCalendar)tempg.clone();
			tg.add(Calendar.DATE, i);
			mGres.add(tg);
		}
		setdayandweektext();

		sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(timeZone);
		mGroup1.add(sdf.format(mGres.get(0).getTime()));
		mGroup1.add(sdf.format(mGres.get(1).getTime()));
		mGroup1.add(sdf.format(mGres.get(2).getTime()));
		mGroup1.add(sdf.format(mGres.get(3).getTime()));
		mGroup1.add(sdf.format(mGres.get(4).getTime()));
		mGroup1.add(sdf.format(mGres.get(5).getTime()));
		mGroup1.add(sdf.format(mGres.get(6).getTime()));
		
		// weekNewHelper must exist before refresh, because both getdata and onPostExecute call it.
		weekNewHelper = new WeekNewHelper(context, this,longClickInterface);
		refresh();
		
	}
	
	/**
	 * Returns a clone of currentgc moved back to the week's first column, and stores that offset
	 * in nowposition. Only the pager's current week tints today's column.
	 */
	private GregorianCalendar getweekfirstday() {
		GregorianCalendar currentgc1 = (GregorianCalendar) currentgc.clone();
		// The offset is wrapped into 0..6. Example: Calendar.WEDNESDAY is 4, so with
		// firstdayofweek 0 it steps back 3 days to Calendar.SUNDAY, and with firstdayofweek 1 it
		// steps back 2 days to Monday.
		int ittt= dayofweek - firstdayofweek -1;
		if(ittt<0){
			ittt+=7;
		}
		currentgc1.add(Calendar.DATE, -ittt);
		nowposition = ittt;
		if(position == 6000){
			int ca =0;
			if(MyApplication.backtheme){
				ca = context.getResources().getColor(R.color.weektodaycolorblack);
			}else{
				switch (MyApplication.whichtheme){
				case 0 :
					ca = context.getResources().getColor(R.color.alphablue_theme);
					break;
				case 1 :
					ca = context.getResources().getColor(R.color.alphaorange_theme);
					 break;
				case 2 :
					ca = context.getResources().getColor(R.color.alphagreen_theme);
					 break;
				case 3 :
					ca = context.getResources().getColor(R.color.alphapurple_theme);
					break;
				}
				
			}
			// Because currentgc is now on the current week, ittt is also today's column, so its
			// background gets the theme tint.
			switch(ittt){
			case 0:
				back1.setBackgroundColor(ca);
				break;
			case 1:
				back2.setBackgroundColor(ca);
				break;
			case 2:
				back3.setBackgroundColor(ca);
				break;
			case 3:
				back4.setBackgroundColor(ca);
				break;
			case 4:
				back5.setBackgroundColor(ca);
				break;
			case 5:
				back6.setBackgroundColor(ca);
				break;
			case 6:
				back7.setBackgroundColor(ca);
				break;
			default:
				break;
			}
		}
		
		return currentgc1;
	}
	
	/**
	 * Weekday labels from R.array.weekstring, indexed by (column + firstdayofweek) mod 7.
	 */
	private String[]  weekshortstring;
	private void setdayandweektext() {
	      if(MyApplication.DisplayTextSize== 2) {
	            textsize11 = 12;
	            realtextsize11 = 13;
	        }else {
	            textsize11 = 11;
	            realtextsize11 = 11;
	        }
		setdaytext(day1_tv, week1_tv,  0);
		setdaytext(day2_tv, week2_tv,  1);
		setdaytext(day3_tv, week3_tv,  2);
		setdaytext(day4_tv, week4_tv,  3);
		setdaytext(day5_tv, week5_tv,  4);
		setdaytext(day6_tv, week6_tv,  5);
		setdaytext(day7_tv, week7_tv,  6);
	}
	
	/**
	 * Example: num 5 with firstdayofweek 3 gives 8, which wraps to label index 1.
	 */
	private void setdaytext(TextView day_tv,TextView week_tv,int num) {
		day_tv.setText(""+mGres.get(num).get(Calendar.DAY_OF_MONTH));
		int position = num + firstdayofweek;
		if(position>=7){
			position -= 7;
		}
		week_tv.setText(weekshortstring[position]);
		day_tv.setTextSize(textsize11);
		 week_tv.setTextSize(textsize11);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * Cancels the loader and disposes the database on a pool thread while holding this fragment's
	 * monitor. getdata is synchronized on the same object, so disposal waits for a running query
	 * to finish.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if(myTask!=null){
			myTask.cancel(true);
		}
		if(db!=null){
			final CircleDBHelper helper = db;
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					synchronized (WeekSubFragment.this) {
						helper.disponse();
					}
				}
			});
		}

	}
	
	/**
	 * Runs on a background thread from MyTask. It queries the week's events, adds trips unless
	 * they are turned off, and splits the result into all-day and timed maps. It then computes
	 * each day's timed layout into mMap and mDownList for onPostExecute.
	 */
	private synchronized void getdata() {
		if (destroyed) {
			return;
		}
		 boolean visible_trip = false;
		 // visible_trip becomes true when the user's main view settings hold a "main_trip" entry
		 // with visibility 0; trips are then not merged in.
		 if(userDao != null && userDao.getUserSpareField6()!= null){
			 ArrayList<MainViewDao>  mainViewDaos = DaoHelper.trunMainViewDao(context,
					 userDao.getUserSpareField6(),-1);
			 for(MainViewDao mainViewDao : mainViewDaos){
				 if(mainViewDao.getDataId().equals("main_trip") && mainViewDao.getVisible()==0){
					 visible_trip = true;
				 }
			 }
		 }

		// The range runs from midnight of column 0 to the last millisecond of column 6.
		// HOUR_OF_DAY is set after HOUR, so Calendar resolves the hour from it.
		GregorianCalendar foweek = (GregorianCalendar) mGres.get(0).clone();
		foweek.set(Calendar.HOUR, 0);
		foweek.set(Calendar.HOUR_OF_DAY, 0);
		foweek.set(Calendar.MINUTE, 0);
		foweek.set(Calendar.SECOND, 0);
		foweek.set(Calendar.MILLISECOND, 0);
		GregorianCalendar laweek = (GregorianCalendar) mGres.get(mGres.size()-1).clone();
		laweek.set(Calendar.HOUR, 11);
		laweek.set(Calendar.HOUR_OF_DAY, 23);
		laweek.set(Calendar.MINUTE, 59);
		laweek.set(Calendar.SECOND, 59);
		laweek.set(Calendar.MILLISECOND, 999);
		ArrayList<EventDao> weeklists;
		weeklists = EventDataColorHelper.geteventdataandsetcolorbyshowuserid(true, db,circleID,userID,foweek,laweek,allemails,showwhouserid,userDaos,userDao,timeZone);

		if(!visible_trip){
			db.addTripToEvents(foweek.getTimeInMillis(),laweek.getTimeInMillis(), weeklists,circleID,userID,true,showwhouserid);

		}

		mUpData.clear();
		mDownData.clear();
		mMap.clear();
		mDownList.clear();
		// When getWeekData returns null, both maps stay as the empty maps cleared just above.
		DoWeekData doWeekData = weekNewHelper.getWeekData(weeklists, foweek,laweek,mGres.size(),timeZone);
		if (doWeekData !=null) {
			mUpData=doWeekData.getUpData();
			mDownData=doWeekData.getDownData();
		}

		// A day with no timed events still gets an entry built from an empty list, so mMap and
		// mDownList stay aligned with mGres.
		for (int i = 0; i < mGres.size() ; i++) {
			String key = sdf.format(mGres.get(i).getTime());
				ArrayList<EventDao> daos = new ArrayList<EventDao>();
				if(mDownData.get(key) != null && !mDownData.get(key).isEmpty()) {
					daos = mDownData.get(key);
				}
				DODayData data = EventDataDayHelper.getUIDoevents(false, i, mWidth, daos, height, timeZone.getID(), dip1);
				mMap.add(data.getMap());
				mDownList.add(data.getResult());
		}	
	}
	/**
	 * Toggles the all-day strip between three rows and allupsize rows, and flips the arrow. The
	 * control is visible only when there are more than three rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_allday:
            if(showall == true){
            	showall = false;
            	showallday_iv.setRotation(0f);
            	mAllDayFrame.getLayoutParams().height = (mEveryHeight*3 + 2 + 3);
            	mAllDayFrame.setLayoutParams(mAllDayFrame.getLayoutParams());
            }else{
            	showallday_iv.setRotation(180f);
            	showall = true;
            	int size = allupsize;
            	// Example: allupsize 5 with 60px rows at density 3 gives 300 + 3 + 5 + 6 = 314px.
            	mAllDayFrame.getLayoutParams().height = (mEveryHeight*size) + 3 + size+ dip2px(context, 2);
            	mAllDayFrame.setLayoutParams(mAllDayFrame.getLayoutParams());
            }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message 0 redraws from the current fields with the same steps as onPostExecute, but leaves
	 * allupsize, showall and the expand control as they are.
	 */
	private Handler mHandler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:	
				for (int i = 0; i < mGres.size() ; i++) {
					if (i < mMap.size() && i <mDownList.size()) {
						GregorianCalendar gregorianCalendar = mGres.get(i);
						add24HourEvents(mMap.get(i), mDownList.get(i),gregorianCalendar, i);
					}
				}
				mAllDayFrame.setVisibility(View.VISIBLE);
				ArrayList<UIDOEvent> draws = new ArrayList<UIDOEvent>();
				ArrayList<Integer> height = new ArrayList<Integer>();
				if (mUpData!=null && mUpData.isEmpty() == false) {
				for (int j = 0; j < mGroup1.size(); j++) {
					String datekey = mGroup1.get(j);
					ArrayList<EventDao> upList = mUpData.get(datekey);
					
						if (upList != null && !upList.isEmpty()) {
							Collections.sort(upList, comparator3);
							for (EventDao ueve : upList) {
								if (ueve.getIsFirst()==1) {

									Rect rect = weekNewHelper.getRectbyTime(true, ueve, mWidth, j, dip2px(context, 1), mEveryHeight);
									if (!draws.isEmpty()) {

										for(int b = 0; b< 3; b++) {
											for (UIDOEvent uidoEvent : draws) {
												if (Rect.intersects(rect, uidoEvent.getRect())) {
													rect.top = rect.top + mEveryHeight + 1;
												}
												rect.bottom = rect.top + mEveryHeight;
												height.add(rect.bottom);
											}
										}
									}

									UIDOEvent uiEvent = new UIDOEvent(ueve);
									uiEvent.setRect(rect);
									draws.add(uiEvent);
								}
							}
						}
				    }
				}else {
					mAllDayFrame.setVisibility(View.GONE);
				}
				
				int mapmax = 1;
				if (!height.isEmpty()) {
					int maxheight = Collections.max(height);
					mapmax = maxheight/mEveryHeight;
				}

				linearLayout.removeAllViews();
				weekNewHelper.addWeekView2Show(linearLayout, Color.rgb(11, 11, 11), null, draws, mapmax, mEveryHeight, false ,mWidth,timeZone);
				TableRow.LayoutParams ldp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				ldp.height = mEveryHeight*mapmax + 4 + mapmax;
				linearLayout.setLayoutParams(ldp);
				
				if (mUpData!=null && mUpData.isEmpty() == false) {
				switch(mapmax) {
				case 1 :
					mAllDayFrame.getLayoutParams().height = (mEveryHeight+4) +  dip2px(context, 2);
					break;
				case 2 :
					mAllDayFrame.getLayoutParams().height = (mEveryHeight*2+5) + dip2px(context, 2);
					break;
				case 3 :
					mAllDayFrame.getLayoutParams().height = (mEveryHeight*3+6) +  dip2px(context, 2);
					break;
				default :
					mAllDayFrame.getLayoutParams().height = (mEveryHeight*3 + 10 +mEveryHeight/2)+ dip2px(context, 2);
					
					break;
				}
				}
				break;
			}
		}
		
	};

	/**
	 * Adds one view per timed event of day `which` at its rectangle, adds today's time line if mTe
	 * is today, and installs the touch and long-press listeners on both containers. Each call
	 * replaces those listeners, so the ones kept come from the last day. They take year, month and
	 * day from the pressed column and only the remaining fields from mTe.
	 */
	public void add24HourEvents(HashMap<Integer, Integer> map1, ArrayList<UIDOEvent> mList, GregorianCalendar mTe, final int which){
		final float firsty;

		// Pixel height of the hours above hourstart, subtracted from every rectangle top so that
		// the first shown hour sits at y 0.
		firsty = hourstart * height;
		if(mList != null && !mList.isEmpty()){
			for (final UIDOEvent duiv : mList) {
				final TextViewBorder eventtv =  ColorUtil.createEventBorderView(context, duiv.d, Color.rgb(11, 11, 11));
				eventtv.setTag("WeekSubFragment");
				EventDao itemEve = duiv.d;
				// Only events whose map1 entry for their type is at most 2 get a title label and
				// padding; the rest keep what ColorUtil.createEventBorderView set.
				if(map1.get(duiv.d.getType()) <= 2){
					String tempstr ="";
					if(duiv.d.getTitle()!=null && !duiv.d.getTitle().equals("")){
						tempstr = duiv.d.getTitle();
					}else{
						tempstr = "No Title";
					}
					eventtv.setTag(tempstr);
					String start = sdf1.format(itemEve.getRepeatStartTime());
					String end = sdf1.format(itemEve.getRepeatEndTime());
					start= set24hour(start);
					end =  set24hour(end);
					eventtv.setText(tempstr);
					eventtv.setPadding( dip5,0, dip5, 0);
					eventtv.setGravity(Gravity.START);
				}

				eventtv.setTextSize(realtextsize11);
				TableRow.LayoutParams ldp = new TableRow.LayoutParams(duiv.getRect().width(), duiv.getRect().height());
				eventtv.setLayoutParams(ldp);
				// Rectangles are measured from the first column, so the 33dp gutter is added.
				eventtv.setX(dip33+duiv.getRect().left);
				eventtv.setY(duiv.getRect().top - firsty);
				
				// A plain click opens EventDetails with the serialized event. TextViewBorder's own
				// listener below handles its click and long-click callbacks.
				eventtv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(context, EventDetails.class);
						bundle.putSerializable("eventdao", duiv.d);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				eventtv.setviewListener(new TextViewBorder.ViewListener() {
					@Override
					public void onclick(float x, float y) {
						new EventDetailsDailog(context,duiv.d,longClickInterface).showdialog();
					}
					@Override
					public void onlongclick(float x, float y) {
						// Converts the press position into a half-hour slot of the event's start
						// day. Example: with 150px hours the slot is 75px, and a view at y 700
						// pressed 50px down gives 750 / 75 = 10, which is 05:00.
						int index = (int) ((eventtv.getY() + y) / (height/2));
						GregorianCalendar clickd = new GregorianCalendar(timeZone);
						clickd.setTimeInMillis(duiv.d.getRepeatStartTime());
						clickd.set(Calendar.HOUR_OF_DAY, 0);
						clickd.set(Calendar.MINUTE, 0);
						clickd.set(Calendar.SECOND, 0);
						clickd.set(Calendar.MILLISECOND, 0);
						clickd.add(Calendar.MINUTE, index*30);
						Log.v("mtest", "aaasssa haha " + index + "  " + which + "  "
								+ duiv.getDoEvent().getRepeatStartTime() + "   " + eventtv.getY() + "  "
								+ duiv.getRect().top);
						eventtv.setbackcolor(true);
						// Type 3 asks for the event popup, carrying the slot time and the press
						// point inside the view.
						showview(3, eventtv, duiv.d, clickd.getTimeInMillis(), x, y);
					}
				});
				mMyFrame.addView(eventtv);
			}
		
		}
		// The line is drawn only for the column whose date equals nowCalendar's year, month and
		// day.
		if(mTe.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH)
				&& mTe.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)
				&& mTe.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)){
			int i = nowCalendar.get(Calendar.DAY_OF_WEEK);
			int hour = nowCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = nowCalendar.get(Calendar.MINUTE);
			// Example: at 14:30 with 150px hours and hourstart 0, y = 14 * 150 + 30 * 2.5 = 2175.
			float y = (hour - hourstart)*height + minute*(height/60F);
			mCurrentTimeLine = new Currenttimeline(context, (mWidth)/7, dip1*3, dip1);
			TableRow.LayoutParams ldp = new TableRow.LayoutParams((mWidth)/7, dip13);
			mCurrentTimeLine.setLayoutParams(ldp);
			mCurrentTimeLine.setY(y);
			// The horizontal position comes from nowposition, today's column, and not from
			// `which`.
			mCurrentTimeLine.setX((mWidth)/7 *nowposition+dip33);
			mMyFrame.addView(mCurrentTimeLine);
		}

		// Returns false so that the event still reaches the long-click handling; the only effect
		// is recording the coordinates.
		mMyFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchX = event.getX();
				touchY = event.getY();
				Log.v("mtest", "aaasssa"+ touchX + " " + touchY);
				return false;
			}
		});
		linearLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchX = event.getX();
				touchY = event.getY();
				return false;
			}
		});
		linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				float xx = touchX;
				float yy = touchY;
				// The all-day strip has no gutter, so the column is x / (mWidth / 7), clamped to
				// 6. Example: mWidth 1014 and x 500 give 500 / 144.86, which is column 3.
				int index = (int) ((xx-0) /( (mWidth)/(float)7));
				if(index>=7){
					index = 6;
				}

				int day = getClickDay(index + 1);
				int month = getClickMonth(index + 1);
				int year = getClickYear(index + 1);

				TextView tvview = new TextView(context);
				tvview.setLayoutParams(new TableRow.LayoutParams( (mWidth)/7, height));
				tvview.setX(( (mWidth)/(float)7*index));
				tvview.setY(yy);
				tvview.setBackgroundColor(Color.parseColor("#00FFFFFF"));

				GregorianCalendar tempg = (GregorianCalendar) mTe.clone();
				// The pressed date is set to midnight UTC, and that instant is what the type 0
				// popup receives.
				tempg.setTimeZone(TimeZone.getTimeZone("UTC"));
				tempg.set(Calendar.YEAR, year);
				tempg.set(Calendar.MONTH, month);
				tempg.set(Calendar.DAY_OF_MONTH, day);
				tempg.set(Calendar.HOUR_OF_DAY, 0);
				tempg.set(Calendar.MINUTE, 0);
				tempg.set(Calendar.SECOND, 0);
				tempg.set(Calendar.MILLISECOND, 0);
				// Presses inside the strip width add a transparent marker at index 0, request
				// popup type 0, and remove the marker after 200 ms through mRunnable4.
				if(xx >= 0 && xx <= mWidth){
					linearLayout.addView(tvview,0);
					if(tempg == null){
						tempg = new GregorianCalendar(timeZone);
					}
					GregorianCalendar temp = (GregorianCalendar) tempg.clone();
					showview(0, tvview, null , temp.getTimeInMillis(), touchX-tvview.getX(), 0);
					mHandler4.postDelayed(mRunnable4, 200);
				}
				return false;
			}
		});
		mMyFrame.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				float xx = touchX;
				float yy = touchY;
				// The 33dp gutter is subtracted before dividing by the column width. index1 is the
				// hour row under the press.
				int index = (int) ((xx-dip33) /( (mWidth)/(float)7));
				int index1 = (int) (yy /height);
				int hour = hourstart + index1;
				if(index>=7){
					index = 6;
				}

				int day = getClickDay(index + 1);
				int month = getClickMonth(index + 1);
				int year = getClickYear(index + 1);

				TextView tvview = new TextView(context);
				tvview.setLayoutParams(new TableRow.LayoutParams( (mWidth)/7, height));
				tvview.setX(( (mWidth)/(float)7*index + dip33));
				tvview.setY(height*index1);
				tvview.setBackgroundColor(Color.parseColor("#B0E0E6"));

                // The upper half of a row snaps to the full hour and the lower half to half past.
                // Example: 150px rows and yy 400 give row 2, and 400 >= 375, so 02:30 with
                // hourstart 0.
                if(yy>=height*index1 && yy<(height*index1 +height/2)){
                    tvview.setY(height*index1   +2  );
                    mClickCalendar = (GregorianCalendar) mTe.clone();
					mClickCalendar.set(Calendar.YEAR, year);
					mClickCalendar.set(Calendar.MONTH, month);
					mClickCalendar.set(Calendar.DAY_OF_MONTH, day);
                    mClickCalendar.set(Calendar.HOUR_OF_DAY, hour);
					mClickCalendar.set(Calendar.MINUTE, 0);
					mClickCalendar.set(Calendar.SECOND, 0);
					mClickCalendar.set(Calendar.MILLISECOND, 0);
                } 
                // A press exactly on a row boundary counts as the upper half of that row.
                if(yy>= (height*index1 +height/2) && yy<(index1+1)*height){
                    tvview.setY(index1*height  + 2 + height/2 );
					mClickCalendar = (GregorianCalendar) mTe.clone();
					mClickCalendar.set(Calendar.YEAR, year);
					mClickCalendar.set(Calendar.MONTH, month);
					mClickCalendar.set(Calendar.DAY_OF_MONTH, day);
					mClickCalendar.set(Calendar.HOUR_OF_DAY, hour);
					mClickCalendar.set(Calendar.MINUTE, 30);
					mClickCalendar.set(Calendar.SECOND, 0);
					mClickCalendar.set(Calendar.MILLISECOND, 0);
                }
				// Only presses over the day columns open popup type 2. The highlight is added at
				// index 0 and removed after 200 ms through mRunnable1. With no snapped time, the
				// current time is used.
				if(xx >= dip33 && xx <= (mWidth +dip33)){
					mMyFrame.addView(tvview,0);
					if(mClickCalendar == null){
						mClickCalendar = new GregorianCalendar(timeZone);
					}
					GregorianCalendar temp = (GregorianCalendar) mClickCalendar.clone();
					showview(2, tvview, null, temp.getTimeInMillis(), touchX-tvview.getX(), 0);
					mHandler4.postDelayed(mRunnable1, 200);
				}	
				return false;
			}
		});
	}

	/**
	 * Index is 1-based; 1 reads mGres[0].
	 */
	public int getClickDay(int index) {
		return mGres.get(index-1).get(Calendar.DAY_OF_MONTH);
	}
	public int getClickMonth(int index) {
		return  mGres.get(index-1).get(Calendar.MONTH);
	}
	public int getClickYear(int index) {
		return   mGres.get(index-1).get(Calendar.YEAR);
	}

	/**
	 * Forwards to fragmentInterface.showpopwindow with an empty copy-guide callback. It does
	 * nothing when the fragment was made with the no-argument constructor, which leaves
	 * fragmentInterface null.
	 */
	@Override
	public void showview(int x,View v,EventDao itemEve, long visibletime, float c, float v1){
		if(fragmentInterface !=null){
			fragmentInterface.showpopwindow(x,v,itemEve,visibletime, c, v1, new EventDataHelper.CopyShosGudie(){

				@Override
				public void showcopyguide() {

				}
			});
		}
	}

	/**
	 * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest load
	 * draws. The pool executor lets several week pages load in parallel.
	 */
	public void refresh(){
		if(myTask!=null){
			myTask.cancel(true);
		}
		myTask = new MyTask();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	private Handler mHandler4;
	private Runnable  mRunnable4,mRunnable1;
	private int mFirstEveLog;
	@Override
	public void showguide(int point,View v,EventDao itemEve, long visibletime) {

	}
	
	/**
	 * doInBackground fills the shared fields off the main thread, and onPostExecute builds the
	 * views from them on the main thread.
	 */
	private class MyTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			getdata();
			return null;
		}

		
		@Override
		protected void onPostExecute(String result) {
			// Clears the previous load's event views and time line before the timed events are
			// added again.
			mMyFrame.removeAllViewsInLayout();
			for (int i = 0; i < mGres.size() ; i++) {
				if (i < mMap.size() && i <mDownList.size()) {
					GregorianCalendar gregorianCalendar = mGres.get(i);
					add24HourEvents(mMap.get(i), mDownList.get(i),gregorianCalendar, i);
				}
			}
			mAllDayFrame.setVisibility(View.VISIBLE);
			ArrayList<UIDOEvent> draws = new ArrayList<UIDOEvent>();
			ArrayList<Integer> height = new ArrayList<Integer>();
			if (mUpData!=null && mUpData.isEmpty() == false) {
			for (int j = 0; j < mGroup1.size(); j++) {
				String datekey = mGroup1.get(j);
				ArrayList<EventDao> upList = mUpData.get(datekey);
				
					if (upList != null && !upList.isEmpty()) {
						Collections.sort(upList, comparator3);
						for (EventDao ueve : upList) {
							if (ueve.getIsFirst()==1) {

								Rect rect = weekNewHelper.getRectbyTime(true, ueve, mWidth, j, dip2px(context, 1), mEveryHeight);
								if (!draws.isEmpty()) {

									for(int b = 0; b< 3; b++) {
										for (UIDOEvent uidoEvent : draws) {
											if (Rect.intersects(rect, uidoEvent.getRect())) {
												rect.top = rect.top + mEveryHeight + 1;
											}
											rect.bottom = rect.top + mEveryHeight;
											height.add(rect.bottom);
										}
									}
								}

								UIDOEvent uiEvent = new UIDOEvent(ueve);
								uiEvent.setRect(rect);
								draws.add(uiEvent);
							}
						}
					}
			    }
			}else {
				mAllDayFrame.setVisibility(View.GONE);
			}
			
			int mapmax = 1;
			if (!height.isEmpty()) {
				int maxheight = Collections.max(height);
				mapmax = maxheight/mEveryHeight;
			}

			linearLayout.removeAllViews();
			weekNewHelper.addWeekView2Show(linearLayout, Color.rgb(11, 11, 11), null, draws, mapmax, mEveryHeight, false ,mWidth,timeZone);
			TableRow.LayoutParams ldp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ldp.height = mEveryHeight*mapmax + 4 + mapmax;
			linearLayout.setLayoutParams(ldp);
			// Kept so that onClick can size the expanded strip to every row.
			allupsize = mapmax;
			showallday_all.setVisibility(View.INVISIBLE);
			if (mUpData!=null && mUpData.isEmpty() == false) {
			switch(mapmax) {
			case 1 :
				mAllDayFrame.getLayoutParams().height = (mEveryHeight+4) +  dip2px(context, 2);
				break;
			case 2 :
				mAllDayFrame.getLayoutParams().height = (mEveryHeight*2+5) + dip2px(context, 2);
				break;
			case 3 :
				mAllDayFrame.getLayoutParams().height = (mEveryHeight*3+6) +  dip2px(context, 2);
				break;
			default :
				// Preserves the expand state across reloads: expanded shows every row, and
				// collapsed shows three rows plus 5px.
				if(showall) {
					mAllDayFrame.getLayoutParams().height = (mEveryHeight*mapmax) + 2 + mapmax;
				}else {
				mAllDayFrame.getLayoutParams().height = (mEveryHeight*3) + 3 + 2;
				}
				showallday_all.setVisibility(View.VISIBLE);
				break;
			}
			}

		}
	}
	
	/**
	 * Rounds to the nearest pixel. Example: 33dp at density 2.625 gives 86.625 + 0.5 = 87.125,
	 * which becomes 87.
	 */
	public static int dip2px(Context context,float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public void click(long nowTime) {

	}
	/**
	 * Takes "HH:mm" as produced by sdf1. With systemhour 2, a whole hour drops its minutes
	 * ("09:00" becomes "9") and other times are unchanged. Otherwise the result is 12-hour with a
	 * "P" suffix for the afternoon: "13:05" becomes "1:05P", "12:00" becomes "12P", and "00:30"
	 * becomes "0:30".
	 */
	public String set24hour(String time1){

        int te = Integer.parseInt(time1.substring(0, 2));
        int te1 = Integer.parseInt(time1.substring(3, 5));
        if(MyApplication.systemhour == 2){
        	if(te1 == 0){
        		time1 = te+"";
        	}
        }else{
    		if(te > 12){
				if(te1 == 0){
					time1 = (te-12)+"P";
				}else{
					if(te1<10){
						time1 = (te-12) +":0"+te1+"P";
					}else{
						time1 = (te-12) +":"+te1+"P";
					}
				}
			}else {
               String String_AM="";
               if(te == 12){
            	   String_AM="P";
               }
				if(te1 == 0){
					time1 = te +String_AM;
				}else{
					if(te1<10){
						time1 = te +":0"+te1+String_AM;
					}else{
						time1 = te +":"+te1+String_AM;
					}
				}
				
			}
        }
		return time1;
	}

}
