/*
 * Builds one page of a month grid. It computes the 28, 35 or 42 "yyyy-MM-dd" date strings for the
 * month picked by the page position and binds them to a fixed 6×7 set of LargeMonthView cells,
 * then loads that span's events on a background task. onCreateView runs initviews, then initdata1
 * (user, screen size, date array, week-row groups), then initdata (header labels, cell binding). A
 * refresh starts only once the view exists and the page is visible. MyTask calls getevent off the
 * main thread to fill the per-day and per-row maps, and onPostExecute redraws the rows and cell
 * flags from them.
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CalendarShowEventList;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataColorHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.view.LargeMonthView;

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
 * Implements EventDataHelper.LongViewClick because getevent and setchangeconfigurewidth pass this
 * fragment into each new EventDataHelper; the helper's callbacks arrive in showview, click and
 * showguide below.
 */
public class LargeCalendarSubFragment extends Fragment implements EventDataHelper.LongViewClick {

	private Activity context;
	/**
	 * Grid dates in cell order, built by getCalendar. Every reader parses entries with fixed
	 * substrings (0–4 year, 5–7 month, 8–10 day), so each string must keep exactly that layout.
	 * The length is 28, 35 or 42 and decides how many week rows are shown and loaded.
	 */
	private String[] daynum;
			
	/**
	 * Calendar for the displayed month: a clone of nowgc moved by position − 6000 months. Only its
	 * year and month are read; its day of month is whatever nowgc had.
	 */
	private GregorianCalendar gc;
	private View view;
	private SPHelper spHelper;
	
	/**
	 * Index 0–6 into weekstring for the first column; setdayrel maps 0 to Calendar.SUNDAY through
	 * 6 to Calendar.SATURDAY when computing week numbers.
	 */
	private int firstdayofweek;
	private TextView week1_tv,week2_tv,week3_tv,week4_tv,week5_tv,week6_tv,week7_tv,weeknum1_tv,weeknum2_tv,weeknum3_tv,weeknum4_tv,weeknum5_tv,weeknum6_tv;
	private LargeMonthView day11_rl,day12_rl,day13_rl,day14_rl,day15_rl,day16_rl,day17_rl,
						day21_rl,day22_rl,day23_rl,day24_rl,day25_rl,day26_rl,day27_rl,
						day31_rl,day32_rl,day33_rl,day34_rl,day35_rl,day36_rl,day37_rl,
						day41_rl,day42_rl,day43_rl,day44_rl,day45_rl,day46_rl,day47_rl,
						day51_rl,day52_rl,day53_rl,day54_rl,day55_rl,day56_rl,day57_rl,
						day61_rl,day62_rl,day63_rl,day64_rl,day65_rl,day66_rl,day67_rl;
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6;
    private FrameLayout lin1,lin2,lin3,lin4,lin5,lin6;
	private LinearLayout showweeknum_lin;
	/**
	 * Page index from the arguments. 6000 is the month of nowgc, so for example 5999 shows the
	 * previous month and 6001 the next one.
	 */
	private int position;
	/**
	 * Index into daynum of the selected cell. setdayrel, notification handling, clicks and
	 * EventDataHelper's click callback can all change it, and time and the event list follow it.
	 */
	private int selwhich;
	
	private boolean isshowtext;

	private String starttime,endtime;
	private String time;
	private String userid, circleid;

	private CircleDBHelper db;
	private String showwhouserid;
	/**
	 * Maps a "yyyy-MM-dd" key to every event that touches that day. getevent builds a fresh map
	 * and swaps it in at the end, and the UI-thread code only reads it.
	 */
	private TreeMap<String, ArrayList<EventDao>> meventlist = new TreeMap<String, ArrayList<EventDao>>();
	private ArrayList<EventDao> eventDaos;
	/**
	 * Cell index of the current selection. It doubles as a view id because setdayrel gives each
	 * cell setId(which − 1), which lets getlastclickrl find the previous selection.
	 */
	private int lastclick;
	/**
	 * Reference "now" for today-highlighting and for the month offset. It is a clone of
	 * MyApplication.nowgc when that is set, otherwise the current time in timeZone.
	 */
	private GregorianCalendar nowgc;
	private int textsize11,textsize12;
	private String[] weekstring;
	private TimeZone timeZone;
	/**
	 * A refresh needs both isvisible (set by setUserVisibleHint) and candraw (set once
	 * onCreateView has bound the views), so whichever of the two events comes last starts the
	 * load.
	 */
	private boolean shownextday, isvisible=false, candraw=false;

	private int dipweeknum;
	private int width, height;
	private Typeface typeface;
	private ArrayList<LargeMonthView> monthViews;
	private boolean currentmontth;
	private int dip1;
	private boolean needintent;
	private String allemails;
	private UserDao userDao;
	private ArrayList<UserDao> userDaos=new ArrayList<>();
	private String showothercolors;
	private SetFragmentInterface fragmentInterface;
	/**
	 * Once true, the automatic choice of today or day 1 in setdayrel no longer overrides selwhich,
	 * and the chosen cell is re-highlighted on every rebind.
	 */
	private boolean hasclick ;
	/**
	 * Per-week-row event maps keyed by date. getevent replaces them through getweekdata, and
	 * drawweekview draws them into lin1–lin6 in text mode.
	 */
	private TreeMap<String, ArrayList<EventDao>> mAllData1;
	private TreeMap<String, ArrayList<EventDao>> mAllData2;
	private TreeMap<String, ArrayList<EventDao>> mAllData3;
	private TreeMap<String, ArrayList<EventDao>> mAllData4;
	private TreeMap<String, ArrayList<EventDao>> mAllData5;
	private TreeMap<String, ArrayList<EventDao>> mAllData6;

	private EventDataHelper mEventDataHelper;
	/**
	 * The seven formatted dates of each week row, filled from mDayNumberList. mGroup5 and mGroup6
	 * stay empty when the grid has fewer rows.
	 */
	private ArrayList<String> mGroup1 = new ArrayList<>();
	private ArrayList<String> mGroup2 = new ArrayList<>();
	private ArrayList<String> mGroup3 = new ArrayList<>();
	private ArrayList<String> mGroup4 = new ArrayList<>();
	private ArrayList<String> mGroup5 = new ArrayList<>();
	private ArrayList<String> mGroup6 = new ArrayList<>();

	private HashMap<String, ArrayList<Integer>> mG1 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG2 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG3 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG4 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG5 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG6 = new HashMap<>();

	/**
	 * One midnight calendar per daynum entry, in the same order. It is used only to format the
	 * mGroup date strings.
	 */
	private ArrayList<GregorianCalendar> mDayNumberList = new ArrayList<>();
	/**
	 * Uses the same pattern as daynum so that group dates and map keys compare equal. Its zone is
	 * set to timeZone in initdata1 and changefirstday before any formatting.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Last touch position inside a cell, recorded by the touch listener and handed to the host's
	 * popup when that cell is long-pressed.
	 */
	private float touchX;
	private float touchY;
	/**
	 * Set while a MyTask load is in flight so that refresh ignores overlapping requests;
	 * onPostExecute clears it.
	 */
	private boolean isgetdata;
	/**
	 * First and last daynum index handed to the first and last week row. They mark where the
	 * displayed month starts and ends, or span the whole grid when shownextday is set.
	 */
	private int stratposition;
	private int endosition;

	 /**
	  * Ordering for a day's events. Anniversaries come first, compared by title. Birthdays come
	  * next, compared by birthday name. The rest are ordered all-day first (larger
	  * getRepeatIsAllDay value first), then by ascending start time, then title, then ascending
	  * islocal. Titles and birthday names are dereferenced, so they must be non-null when
	  * compared; getevent fills blank non-birthday titles before sorting.
	  */
	 static Comparator<EventDao> comparator = new Comparator<EventDao>() {
		    @Override
			public int compare(EventDao object1, EventDao object2) {
				int isanniverary = object1.isIsanniverary() ? 1 : 0;
				int isanniverary1 = object2.isIsanniverary() ? 1 : 0;

				int isbirthday1 = object1.isIsbirthday() ? 1 : 0;
				int isbirthday2 = object2.isIsbirthday() ? 1 : 0;

				if (isanniverary == isanniverary1) {
					if (isanniverary == 0) {
						if (isbirthday1 == isbirthday2) {
							if (isbirthday1 == 0) {
								if (object1.getRepeatIsAllDay() == object2.getRepeatIsAllDay()) {

									if (object1.getRepeatStartTime() == object2.getRepeatStartTime()){
										if (object1.getTitle().equals(object2.getTitle())){
											if(object1.getIslocal() >object2.getIslocal())
												return 1;
											else if(object1.getIslocal() <object2.getIslocal())
												return -1;
											else {

												if (object1.getIslocal() == object2.getIslocal())
													return 0;
											}
										}else{
											// Resolves to the String overload declared on this
											// same anonymous comparator, not to
											// Comparator.compare.
											return this.compare(object1.getTitle(), object2.getTitle());
										}
									}else {
										if (object1.getRepeatStartTime() > object2.getRepeatStartTime()){
											return 1;
										}else if (object1.getRepeatStartTime() < object2.getRepeatStartTime())
											return -1;
										else {

											if (object1.getRepeatStartTime() == object2.getRepeatStartTime())
												return 0;
										}
									}
									return 0;
								} else {
                                    if (object1.getRepeatIsAllDay()>object2.getRepeatIsAllDay())
                                        return -1;
                                    else if (object1.getRepeatIsAllDay()<object2.getRepeatIsAllDay())
                                        return 1;
                                    else {
                                        if (object1.getRepeatIsAllDay() == object2.getRepeatIsAllDay())
                                            return 0;
                                    }
                                }
							} else {
								return this.compare(object1.getBirthdayname(), object2.getBirthdayname());
							}
						} else {
							if (isbirthday1 > isbirthday2)
								return -1;
							else if (isbirthday1 < isbirthday2)
								return 1;
							else {
								if (isbirthday1 == isbirthday1)
									return 0;
							}
						}
					} else {
						return this.compare(object1.getTitle(), object2.getTitle());
					}
				} else {
					if (isanniverary > isanniverary1)
						return -1;
					else if (isanniverary < isanniverary1)
						return 1;
					else {
						if (isanniverary == isanniverary1)
							return 0;
					}
				}
				return 0;
			}

		// Plain lexicographic comparison; the equals check returns the same 0 that compareTo
		// would. A null lhs throws.
		public int compare(String lhs, String rhs) {
			if (lhs.equals(rhs)) {
				return 0;
			}else
				return (lhs.compareTo(rhs));
		}
	};

	/**
	 * Framework-recreated instances use this constructor, so fragmentInterface stays null and
	 * long-press popups and showview do nothing for them.
	 */
	public LargeCalendarSubFragment()
	{

	}

	public LargeCalendarSubFragment(SetFragmentInterface fragmentInterface)
	{
        this.fragmentInterface = fragmentInterface;
	}

	/**
	 * Stores the group id under the "showuserid" key, which onCreate and initdata1 read back as
	 * showwhouserid.
	 */
	public static LargeCalendarSubFragment getInstance(String groupid, int position, SetFragmentInterface fragmentInterface) {
		LargeCalendarSubFragment panelFragment = new LargeCalendarSubFragment(fragmentInterface);

		Bundle arguments = new Bundle();
		arguments.putString("showuserid", groupid);
		arguments.putInt("position", position);
		panelFragment.setArguments(arguments);
		return panelFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
        // Arguments are read without a null check here, so the fragment must be created with
        // arguments, as getInstance does.
        Bundle arguments = getArguments();
        position = arguments.getInt("position");
        showwhouserid = arguments.getString("showuserid","");

		db = new CircleDBHelper(context);
        Log.v("mtest", "position" + position);

		spHelper = SPHelper.getInstance(context);

		timeZone = spHelper.getTimeZone();
		shownextday = spHelper.isShownextday();

		// Display size 2 selects the larger pair. textsize11 is used for the week-number labels
		// and textsize12 for the weekday headers.
		if (MyApplication.DisplayTextSize == 2){
			textsize11 = 13;
			textsize12 = 14;
		}else {
			textsize11 = 11;
			textsize12 = 12;
		}

		Log.e("Tag", "qqqqq::::LargeCalendarSubFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// initdata1 must run before initdata because initdata reads gc, daynum, userDao,
			// firstdayofweek and dipweeknum, which initdata1 sets.
			view = LayoutInflater.from(context).inflate(R.layout.largesetcalview, null);
			initviews(view);
			initdata1();
			initdata();

		// candraw becomes true only after the cells are bound, so a visibility hint that arrived
		// earlier gets its refresh here instead.
		candraw = true;
		if (isvisible)
			refresh();

		return view;
	}

	/**
	 * Looks up the 42 cells in row-major order, heng{row}{column}. Rows 5 and 6 exist in the
	 * layout even when they are hidden.
	 */
	private void initviews(View view) {
		showweeknum_lin = view.findViewById(R.id.showweeknum_lin);
		// Seven weekday labels. setweektext rotates them by firstdayofweek.
		weekstring = context.getResources().getStringArray(R.array.weekstring);
        week1_tv =(TextView) view.findViewById(R.id.week1_tv);
        week2_tv =(TextView) view.findViewById(R.id.week2_tv);
        week3_tv =(TextView) view.findViewById(R.id.week3_tv);
        week4_tv =(TextView) view.findViewById(R.id.week4_tv);
        week5_tv =(TextView) view.findViewById(R.id.week5_tv);
        week6_tv =(TextView) view.findViewById(R.id.week6_tv);
        week7_tv =(TextView) view.findViewById(R.id.week7_tv);

		lin1 = (FrameLayout) view.findViewById(R.id.heng1_fl);
		lin2 = (FrameLayout) view.findViewById(R.id.heng2_fl);
		lin3 = (FrameLayout) view.findViewById(R.id.heng3_fl);
		lin4 = (FrameLayout) view.findViewById(R.id.heng4_fl);
		lin5 = (FrameLayout) view.findViewById(R.id.heng5_fl);
		lin6 = (FrameLayout) view.findViewById(R.id.heng6_fl);


        weeknum1_tv =(TextView) view.findViewById(R.id.weeknum1_tv);
        weeknum2_tv =(TextView) view.findViewById(R.id.weeknum2_tv);
        weeknum3_tv =(TextView) view.findViewById(R.id.weeknum3_tv);
        weeknum4_tv =(TextView) view.findViewById(R.id.weeknum4_tv);
        weeknum5_tv =(TextView) view.findViewById(R.id.weeknum5_tv);
        weeknum6_tv =(TextView) view.findViewById(R.id.weeknum6_tv);

        day11_rl =(LargeMonthView) view.findViewById(R.id.heng11_lin);
        day12_rl =(LargeMonthView) view.findViewById(R.id.heng12_lin);
        day13_rl =(LargeMonthView) view.findViewById(R.id.heng13_lin);
        day14_rl =(LargeMonthView) view.findViewById(R.id.heng14_lin);
        day15_rl =(LargeMonthView) view.findViewById(R.id.heng15_lin);
        day16_rl =(LargeMonthView) view.findViewById(R.id.heng16_lin);
        day17_rl =(LargeMonthView) view.findViewById(R.id.heng17_lin);
                            
        day21_rl =(LargeMonthView) view.findViewById(R.id.heng21_lin);
        day22_rl =(LargeMonthView) view.findViewById(R.id.heng22_lin);
        day23_rl =(LargeMonthView) view.findViewById(R.id.heng23_lin);
        day24_rl =(LargeMonthView) view.findViewById(R.id.heng24_lin);
        day25_rl =(LargeMonthView) view.findViewById(R.id.heng25_lin);
        day26_rl =(LargeMonthView) view.findViewById(R.id.heng26_lin);
        day27_rl =(LargeMonthView) view.findViewById(R.id.heng27_lin);
                            
        day31_rl =(LargeMonthView) view.findViewById(R.id.heng31_lin);
        day32_rl =(LargeMonthView) view.findViewById(R.id.heng32_lin);
        day33_rl =(LargeMonthView) view.findViewById(R.id.heng33_lin);
        day34_rl =(LargeMonthView) view.findViewById(R.id.heng34_lin);
        day35_rl =(LargeMonthView) view.findViewById(R.id.heng35_lin);
        day36_rl =(LargeMonthView) view.findViewById(R.id.heng36_lin);
        day37_rl =(LargeMonthView) view.findViewById(R.id.heng37_lin);
                            
        day41_rl =(LargeMonthView) view.findViewById(R.id.heng41_lin);
        day42_rl =(LargeMonthView) view.findViewById(R.id.heng42_lin);
        day43_rl =(LargeMonthView) view.findViewById(R.id.heng43_lin);
        day44_rl =(LargeMonthView) view.findViewById(R.id.heng44_lin);
        day45_rl =(LargeMonthView) view.findViewById(R.id.heng45_lin);
        day46_rl =(LargeMonthView) view.findViewById(R.id.heng46_lin);
        day47_rl =(LargeMonthView) view.findViewById(R.id.heng47_lin);
                            
        day51_rl =(LargeMonthView) view.findViewById(R.id.heng51_lin);
        day52_rl =(LargeMonthView) view.findViewById(R.id.heng52_lin);
        day53_rl =(LargeMonthView) view.findViewById(R.id.heng53_lin);
        day54_rl =(LargeMonthView) view.findViewById(R.id.heng54_lin);
        day55_rl =(LargeMonthView) view.findViewById(R.id.heng55_lin);
        day56_rl =(LargeMonthView) view.findViewById(R.id.heng56_lin);
        day57_rl =(LargeMonthView) view.findViewById(R.id.heng57_lin);
                            
        day61_rl =(LargeMonthView) view.findViewById(R.id.heng61_lin);
        day62_rl =(LargeMonthView) view.findViewById(R.id.heng62_lin);
        day63_rl =(LargeMonthView) view.findViewById(R.id.heng63_lin);
        day64_rl =(LargeMonthView) view.findViewById(R.id.heng64_lin);
        day65_rl =(LargeMonthView) view.findViewById(R.id.heng65_lin);
        day66_rl =(LargeMonthView) view.findViewById(R.id.heng66_lin);
        day67_rl =(LargeMonthView) view.findViewById(R.id.heng67_lin);
                            
        rl1 =(RelativeLayout) view.findViewById(R.id.heng1_rl);
        rl2 =(RelativeLayout) view.findViewById(R.id.heng2_rl);
        rl3 =(RelativeLayout) view.findViewById(R.id.heng3_rl);
        rl4 =(RelativeLayout) view.findViewById(R.id.heng4_rl);
        rl5 =(RelativeLayout) view.findViewById(R.id.heng5_rl);
        rl6 =(RelativeLayout) view.findViewById(R.id.heng6_rl);

	}
	
	/**
	 * Repeats initdata1's width calculation and also toggles the week-number column. It resets
	 * selection state through setdayrel and rebuilds monthViews, so changefirstday can call it
	 * again to rebind the grid.
	 */
	private void initdata() {
        setlinecolor(view);

		if (MyApplication.nowgc==null){
            nowgc = new GregorianCalendar(timeZone);
        }else {
            nowgc = (GregorianCalendar) MyApplication.nowgc.clone();
        }

        // isshowtext picks the text-row drawing path (drawweekview) over per-cell item lists in
        // onPostExecute and setchangeconfigurewidth.
        if (userDao.isIsmonthtext())
            isshowtext = true;
        else
            isshowtext = false;

	        Display display = context.getWindow().getWindowManager().getDefaultDisplay();
	        width = display.getWidth();
	  	   // Maps the screen width to a padding level: up to 1280 gives 1, up to 1920 gives 2, and
	  	   // anything wider gives 3. For example, a width of 1600 gives 2.
	  	   if (width <=1280)
			{
				MyApplication.paddaxiao=1;
			}else if (width <=1920)
			{
				MyApplication.paddaxiao=2;
			}else {
			MyApplication.paddaxiao=3;
		}
        // In landscape (height not greater than width), 300dp converted by dip2px is removed from
        // the width that the cells share.
        if (display.getHeight() <= display.getWidth()){
			width = width - DateFormateHelper.dip2px(context,300);
		}

		if (userDao.getShowweeknum() == 1 )
		{
			// Makes room for the week-number column (dipweeknum, 20dp) before the width is split
			// into seven columns.
			width=width - dipweeknum;
			showweeknum_lin.setVisibility(View.VISIBLE);
		}else {
			showweeknum_lin.setVisibility(View.GONE);
		}
        height = display.getHeight();
            
        if (gc.get(Calendar.MONTH)==nowgc.get(Calendar.MONTH) 
        		&& gc.get(Calendar.YEAR)==nowgc.get(Calendar.YEAR))
        {
        	currentmontth=true;
        }else {
			currentmontth = false;
		}

        // All headers start gray; the switch below then recolors two of them as weekend columns.
        int weekendtextcolor = context.getResources().getColor(R.color.weekenddaycolor);
        int weekdaycolor= context.getResources().getColor(R.color.circle_gray);
        monthViews =new ArrayList<LargeMonthView>();

            week1_tv.setTextColor(weekdaycolor);
            week2_tv.setTextColor(weekdaycolor);
            week3_tv.setTextColor(weekdaycolor);
            week4_tv.setTextColor(weekdaycolor);
            week5_tv.setTextColor(weekdaycolor);
            week6_tv.setTextColor(weekdaycolor);
            week7_tv.setTextColor(weekdaycolor);

		week1_tv.setTextSize(textsize12);
		week2_tv.setTextSize(textsize12);
		week3_tv.setTextSize(textsize12);
		week4_tv.setTextSize(textsize12);
		week5_tv.setTextSize(textsize12);
		week6_tv.setTextSize(textsize12);
		week7_tv.setTextSize(textsize12);

		weeknum1_tv.setTextSize(textsize11);
		weeknum2_tv.setTextSize(textsize11);
		weeknum3_tv.setTextSize(textsize11);
		weeknum4_tv.setTextSize(textsize11);
		weeknum5_tv.setTextSize(textsize11);
		weeknum6_tv.setTextSize(textsize11);

		setweektext(firstdayofweek);
        // Recolors the header slots holding weekstring indexes 6 and 0. For first day s, index k
        // lands in slot (k − s + 7) % 7 + 1. For example, s = 1 puts index 6 in slot 6 and index 0
        // in slot 7, which is case 1.
        switch (firstdayofweek) {
            case 0:
                week1_tv.setTextColor(weekendtextcolor);
                week7_tv.setTextColor(weekendtextcolor);
                break;
            case 1:
                week6_tv.setTextColor(weekendtextcolor);
                week7_tv.setTextColor(weekendtextcolor);
                break;
            case 2:
                week5_tv.setTextColor(weekendtextcolor);
                week6_tv.setTextColor(weekendtextcolor);
                break;
            case 3:
                week4_tv.setTextColor(weekendtextcolor);
                week5_tv.setTextColor(weekendtextcolor);
                break;

            case 4:
                week3_tv.setTextColor(weekendtextcolor);
                week4_tv.setTextColor(weekendtextcolor);
                break;
            case 5:
                week2_tv.setTextColor(weekendtextcolor);
                week3_tv.setTextColor(weekendtextcolor);
                break;
            case 6:
                week1_tv.setTextColor(weekendtextcolor);
                week2_tv.setTextColor(weekendtextcolor);
                break;
        }

        // A pending notification time preselects the cell with the same month and day (the year is
        // not compared) and marks it as clicked. needintent makes onPostExecute open that day once
        // events are loaded. notifitime is zeroed so that only this page handles it.
        if (MyApplication.notifitime != 0) {
            needintent = true;
            GregorianCalendar c = new GregorianCalendar(timeZone);
            c.setTimeInMillis(MyApplication.notifitime);

            for (int i = 0; i < daynum.length; i++) {
                int day = Integer.parseInt(daynum[i].substring(8, 10));
                int year = Integer.parseInt(daynum[i].substring(0, 4));
                int month = Integer.parseInt(daynum[i].substring(5, 7));
                if (month == c.get(Calendar.MONTH) + 1 && day == c.get(Calendar.DAY_OF_MONTH)) {
                    selwhich = i;
                    hasclick = true;
                }
            }
            MyApplication.notifitime = 0;
        }

		// which is 1-based; rows 1–4 always exist, and the branches below bind row 5 for 35
		// entries and rows 5 and 6 for 42.
		setdayrel(day11_rl,1);
		setdayrel(day12_rl,2);
		setdayrel(day13_rl,3);
		setdayrel(day14_rl,4);
		setdayrel(day15_rl,5);
		setdayrel(day16_rl,6);
		setdayrel(day17_rl,7);

		setdayrel(day21_rl,8);
		setdayrel(day22_rl,9);
		setdayrel(day23_rl,10);
		setdayrel(day24_rl,11);
		setdayrel(day25_rl,12);
		setdayrel(day26_rl,13);
		setdayrel(day27_rl,14);

		setdayrel(day31_rl,15);
		setdayrel(day32_rl,16);
		setdayrel(day33_rl,17);
		setdayrel(day34_rl,18);
		setdayrel(day35_rl,19);
		setdayrel(day36_rl,20);
		setdayrel(day37_rl,21);

		setdayrel(day41_rl,22);
		setdayrel(day42_rl,23);
		setdayrel(day43_rl,24);
		setdayrel(day44_rl,25);
		setdayrel(day45_rl,26);
		setdayrel(day46_rl,27);
		setdayrel(day47_rl,28);
		
		// daynum.length is one of 28, 35 or 42, so these branches show four, five or six rows and
		// hide the rest together with their week-number labels.
		if (daynum.length>28 && daynum.length<=35){
		setdayrel(day51_rl,29);
		setdayrel(day52_rl,30);
		setdayrel(day53_rl,31);
		setdayrel(day54_rl,32);
		setdayrel(day55_rl,33);
		setdayrel(day56_rl,34);
		setdayrel(day57_rl,35);
		rl5.setVisibility(View.VISIBLE);
		rl6.setVisibility(View.GONE);
		weeknum5_tv.setVisibility(View.VISIBLE);
		weeknum6_tv.setVisibility(View.GONE);
		}else if (daynum.length>35){
			setdayrel(day51_rl,29);
			setdayrel(day52_rl,30);
			setdayrel(day53_rl,31);
			setdayrel(day54_rl,32);
			setdayrel(day55_rl,33);
			setdayrel(day56_rl,34);
			setdayrel(day57_rl,35);

			setdayrel(day61_rl,36);
			setdayrel(day62_rl,37);
			setdayrel(day63_rl,38);
			setdayrel(day64_rl,39);
			setdayrel(day65_rl,40);
			setdayrel(day66_rl,41);
			setdayrel(day67_rl,42);
			rl5.setVisibility(View.VISIBLE);
			rl6.setVisibility(View.VISIBLE);
			weeknum5_tv.setVisibility(View.VISIBLE);
			weeknum6_tv.setVisibility(View.VISIBLE);
		}else {
			weeknum5_tv.setVisibility(View.GONE);
			weeknum6_tv.setVisibility(View.GONE);
			rl5.setVisibility(View.GONE);
			rl6.setVisibility(View.GONE);
		}
        // Runs after every setdayrel call because those calls can still change selwhich.
        time = daynum[selwhich];

	}
	
	

	/**
	 * Rotates a weekday index by number, wrapping once past 6. For example, offset 5 and number 3
	 * gives 8, then 1. offset must be 0–6 and number at most 6 so that a single subtraction keeps
	 * the result in range.
	 */
	private String getwhichtextset(int offset, int number)
	{
		int starnumber =offset+number;

		if (starnumber>6)
		{
			starnumber=starnumber-7;
		}
		return weekstring[starnumber];
	}

	/**
	 * Binds cell which (1-based) to daynum[which − 1]. It resets selection and today flags, fills
	 * the week number for first-column cells, chooses the default selection, and installs click,
	 * touch and long-press listeners. The cell is then appended to monthViews, so list order
	 * matches daynum order.
	 */
	public void setdayrel(final LargeMonthView day_rl, final int which)
	{
		int day=Integer.parseInt(daynum[which-1].substring(8, 10)) ;
		int yer=Integer.parseInt(daynum[which-1].substring(0, 4)) ;
		int month=Integer.parseInt(daynum[which-1].substring(5, 7)) ;
		Log.v("mtest", "ttttte" + day + "  " + month + "    " + yer);

		day_rl.dayNumber = day;
		day_rl.setisselected(false);
		// Each cell gets width/7 by height/12, plus a padding of three times the 1dp value in
		// pixels.
		day_rl.setCellLayout(width/7,height/12,dip1*3, typeface);
        day_rl.setlinecount(daynum.length/7);
		// Only first-column cells (which 1, 8, 15 and so on) set a week number. which / 7 picks
		// the label row; for example, which 15 gives 2, so weeknum3_tv. The number comes from
		// WEEK_OF_YEAR with the first day of the week set to match the grid; other week rules come
		// from the default Calendar instance.
		if (userDao.getShowweeknum() == 1 && which%7 == 1) {
			Calendar c = Calendar.getInstance();
			c.set(yer, month-1,day);
			switch (firstdayofweek) {
				case 0:
					c.setFirstDayOfWeek(Calendar.SUNDAY);
					break;
				case 1:
					c.setFirstDayOfWeek(Calendar.MONDAY);
					break;
				case 2:
					c.setFirstDayOfWeek(Calendar.TUESDAY);
					break;
				case 3:
					c.setFirstDayOfWeek(Calendar.WEDNESDAY);
					break;
				case 4:
					c.setFirstDayOfWeek(Calendar.THURSDAY);
					break;
				case 5:
					c.setFirstDayOfWeek(Calendar.FRIDAY);
					break;
				case 6:
					c.setFirstDayOfWeek(Calendar.SATURDAY);
					break;
			}
			int weelnumber = c.get(Calendar.WEEK_OF_YEAR);
			switch (which/7){
				case 0:
					weeknum1_tv.setText(""+weelnumber);
					break;
				case 1:
					weeknum2_tv.setText(""+weelnumber);
					break;
				case 2:
					weeknum3_tv.setText(""+weelnumber);
					break;
				case 3:
					weeknum4_tv.setText(""+weelnumber);
					break;
				case 4:
					weeknum5_tv.setText(""+weelnumber);
					break;
				case 5:
					weeknum6_tv.setText(""+weelnumber);
					break;
			}

		}
        // Today's cell always gets the today flag, but it becomes the selection only when the
        // displayed month is the current one and nothing has been clicked.
        if (yer == nowgc.get(Calendar.YEAR) && month == nowgc.get(Calendar.MONTH) + 1 && day == nowgc.get(Calendar.DAY_OF_MONTH)) {
            if (currentmontth && !hasclick)
                selwhich = which - 1;
            day_rl.setistoday(true);
        }else {
            day_rl.setistoday(false);
        }
        // For any other month, day 1 of the displayed month becomes the default selection until a
        // click happens.
        if (!currentmontth) {
            if (month == gc.get(Calendar.MONTH) + 1 && day == 1&&!hasclick) {
                day_rl.setisselected(true);
                selwhich = which - 1;
            }
        }
        // After a click, hasclick keeps that cell highlighted each time the grid is rebound.
        if (selwhich == which - 1 && hasclick) {
            day_rl.setisselected(true);
        }
        // Runs for every cell, so after the last call lastclick holds the final selwhich.
        lastclick = selwhich;

		// isThisMonth separates the displayed month's days from the leading and trailing days;
		// forceHighlight copies the shownextday preference into every cell.
		if (yer==gc.get(Calendar.YEAR) 
                        	&& month==gc.get(Calendar.MONTH)+1 )
		{
			day_rl.isThisMonth = true; day_rl.forceHighlight = shownextday; day_rl.invalidate();
		}else {
			day_rl.isThisMonth = false; day_rl.forceHighlight = shownextday; day_rl.invalidate();
		}
		// The id equals the cell index, which is what getlastclickrl looks up with findViewById.
		day_rl.setId(which - 1);
		day_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves the highlight from the previous cell to this one, loads and sorts this
				// day's events through getdaydate, and then opens either the list or the creation
				// screen.
				hasclick=true;
                LargeMonthView lastclickrl = getlastclickrl();
                if (lastclickrl != null)
                    lastclickrl.setisselected(false);
                day_rl.setisselected(true);
                getdaydate(which - 1);
                //点击事件
                setlistview();
			}
		});

		// Only records the touch point. Returning false leaves the event to the click and
		// long-click handling.
		day_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取手指X坐标
				touchX = event.getX();

				// 获取手指Y坐标

				touchY = event.getY();
				return false; //返回 false 才能触发长按
			}
		});

		// c keeps the current time of day and replaces only the date, so the popup gets that date
		// at the present clock time in timeZone. A null fragmentInterface skips the popup, but the
		// long press is still consumed.
		day_rl.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (fragmentInterface != null) {
					GregorianCalendar c = new GregorianCalendar(timeZone);
					c.set(yer,month-1,day);
					fragmentInterface.showpopwindow(0, day_rl, null, c.getTimeInMillis(), touchX, touchY, null);
				}
				return true;
			}
		});
		// onPostExecute and setchangeconfigurewidth pair monthViews.get(i) with daynum[i], so
		// cells must be added in which order.
		monthViews.add(day_rl);
	}
	
	/**
	 * Returns null when no view in this page has the id lastclick; callers check for that.
	 */
	public LargeMonthView getlastclickrl()
	{
		LargeMonthView rll = (LargeMonthView) view.findViewById(lastclick);
	
		return rll;
	}
	

	
	
	/**
	 * Selects cell i and returns that day's events sorted in place, which also reorders the list
	 * held in meventlist. It returns null when the day has no events, and it updates time and
	 * lastclick.
	 */
	public ArrayList<EventDao> getdaydate(int i)
	{
			selwhich=i;
			ArrayList<EventDao> list = meventlist.get(daynum[selwhich]);

			eventDaos = list;
			if (eventDaos != null)
			Collections.sort(eventDaos, comparator);

		time = daynum[selwhich];
			lastclick = i;

			this.selwhich = i;
			return eventDaos;
	}
	/**
	 * A day with events opens CalendarShowEventList for that date and owner filter. An empty day
	 * opens CircleEvent with a calendar set to the selected date at the current clock time, using
	 * request code 1.
	 */
	public void setlistview() {

        if (eventDaos != null && eventDaos.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(context, CalendarShowEventList.class);
            Bundle bundle = new Bundle();
            bundle.putString("date", daynum[selwhich]);
            bundle.putString("showwhouserid", showwhouserid);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // This local calendar shadows the gc field; only the date parts from time are changed.
            GregorianCalendar gc = new GregorianCalendar(timeZone);
            String date = gettime();
            if (date != null) {
                gc.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
                gc.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
                gc.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(8, 10)));
            }
            Intent intent = new Intent();
            intent.setClass(context, CircleEvent.class);
            Bundle bundle = new Bundle();
            bundle.putInt("neworupdate", 0);
            bundle.putInt("allday", 0);
            bundle.putSerializable("calendar", gc);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

	/**
	 * For example, start 1 labels the columns weekstring[1] through weekstring[6] and then
	 * weekstring[0].
	 */
	private void setweektext(int start)
	{
        week1_tv.setText(weekstring[start]);
        week2_tv.setText(getwhichtextset(start,1));
        week3_tv.setText(getwhichtextset(start,2));
        week4_tv.setText(getwhichtextset(start,3));
        week5_tv.setText(getwhichtextset(start,4));
        week6_tv.setText(getwhichtextset(start,5));
        week7_tv.setText(getwhichtextset(start,6));
	}

    /**
     * Paints all grid lines with one theme color. backtheme overrides whichtheme, and a whichtheme
     * outside 0–3 leaves the color at 0.
     */
    private void setlinecolor(View v)
    {
		TextView heng1_line = v.findViewById(R.id.heng1_line);
		TextView heng2_line = v.findViewById(R.id.heng2_line);
		TextView heng3_line = v.findViewById(R.id.heng3_line);
		TextView heng4_line = v.findViewById(R.id.heng4_line);
		TextView heng5_line = v.findViewById(R.id.heng5_line);
		TextView heng6_line = v.findViewById(R.id.heng6_line);

		TextView shu1_line = v.findViewById(R.id.shu1_line);
		TextView shu2_line = v.findViewById(R.id.shu2_line);
		TextView shu3_line = v.findViewById(R.id.shu3_line);
		TextView shu4_line = v.findViewById(R.id.shu4_line);
		TextView shu5_line = v.findViewById(R.id.shu5_line);
		TextView shu6_line = v.findViewById(R.id.shu6_line);
		TextView shu7_line = v.findViewById(R.id.shu7_line);


			int color= 0 ;
		if (MyApplication.backtheme){
			color = context.getResources().getColor(R.color.blackthemecard);
		}else {
			switch (MyApplication.whichtheme) {
				case 0:
					color = context.getResources().getColor(R.color.calendar_backblue);
					break;
				case 1:
					color = context.getResources().getColor(R.color.calendar_backorange);
					break;
				case 2:
					color = context.getResources().getColor(R.color.calendar_backgreen);
					break;
				case 3:
					color = context.getResources().getColor(R.color.calendar_backpurple);
					break;

			}
		}
		heng1_line.setBackgroundColor(color);
		heng2_line.setBackgroundColor(color);
		heng3_line.setBackgroundColor(color);
		heng4_line.setBackgroundColor(color);
		heng5_line.setBackgroundColor(color);
		heng6_line.setBackgroundColor(color);

		shu1_line.setBackgroundColor(color);
		shu2_line.setBackgroundColor(color);
		shu3_line.setBackgroundColor(color);
		shu4_line.setBackgroundColor(color);
		shu5_line.setBackgroundColor(color);
		shu6_line.setBackgroundColor(color);
		shu7_line.setBackgroundColor(color);

    }

    /**
     * Forwards EventDataHelper's popup request to the host with a guide callback that does
     * nothing. Without a host, nothing happens.
     */
    @Override
    public void showview(int who, View v, EventDao lists, long millis, float touchX, float touchY) {
        if (fragmentInterface != null) {
            fragmentInterface.showpopwindow(who, v, lists, millis, touchX, touchY, new EventDataHelper.CopyShosGudie() {
                @Override
                public void showcopyguide() {

                    }});
        }
    }

    /**
     * Turns millis into a daynum key in timeZone. If no cell matches, the index stays 0 and the
     * first cell is opened.
     */
    @Override
    public void click(long millis) {
		GregorianCalendar c = new GregorianCalendar(timeZone);
		c.setTimeInMillis(millis);
		String dayKey = c.get(Calendar.YEAR) + "-" + DateFormateHelper.changedate(c.get(Calendar.MONTH) + 1) + "-" + DateFormateHelper.changedate(c.get(Calendar.DAY_OF_MONTH));
		int wptiion = 0;
		for (int i = 0; i < daynum.length; i++) {
			if (daynum[i].equals(dayKey)) {
				wptiion = i;
				break;
			}
		}
		getdaydate(wptiion);
		setlistview();
    }

	@Override
	public void showguide(int who, View v, EventDao lists, long millis) {

	}


	/**
	 * Order matters here: timeZone before sdf, userDao before firstdayofweek, and firstdayofweek
	 * before getCalendar, because the date array and the week groups depend on them.
	 */
	private void initdata1() {

		if (timeZone == null) {
			spHelper = SPHelper.getInstance(context);

			timeZone = spHelper.getTimeZone();
		}
		sdf.setTimeZone(timeZone);

		Bundle arguments = getArguments();
		if (arguments != null) {
			position = arguments.getInt("position");
			showwhouserid = arguments.getString("showuserid", "");
		}

		String TAG = "userID";
		String PREFS_NAME = context.getPackageName() + "_preferences";
		// Reads the current user id from the package's default preferences file; it is an empty
		// string when absent.
		userid = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(TAG, "");

		userDao = db.getuserbyuserID(userid);
		showothercolors = userDao.getOtherusercolors();
		circleid = userDao.getCircleID();
		userDaos = db.getuserbycircleidandsetcolor(circleid,showothercolors,userid);
		// Space-separated user ids of the circle members, with a trailing space, passed to the
		// event query.
		allemails = "";
		for (int i = 0; i < userDaos.size(); i++) {
			allemails = allemails + userDaos.get(i).getUserID() + " ";
		}

		Display display = context.getWindow().getWindowManager().getDefaultDisplay();
		dipweeknum = DateFormateHelper.dip2px(context,20);
		width = display.getWidth();
		if (width <=1280)
		{
			MyApplication.paddaxiao=1;
		}else if (width <=1920)
		{
			MyApplication.paddaxiao=2;
		}else {
			MyApplication.paddaxiao=3;
		}
		if (display.getHeight() <= display.getWidth()){
			width = width - DateFormateHelper.dip2px(context,300);
		}
		if (userDao.getShowweeknum() == 1 )
		{
			width=width - dipweeknum;
		}
		height = display.getHeight();


		if (userDao.isIsmonthtext())
			isshowtext = true;
		else
			isshowtext = false;

		circleid = userDao.getCircleID();


		firstdayofweek = userDao.getFirstDayofWeek();


		if (MyApplication.nowgc == null) {
			nowgc = new GregorianCalendar(timeZone);
		} else {
			nowgc = (GregorianCalendar) MyApplication.nowgc.clone();
		}
		// If nowgc is in month 11, position 6002 lands on month 1 of the next year. getCalendar
		// gets a 1-based month.
		gc=(GregorianCalendar) nowgc.clone();

		gc.add(Calendar.MONTH, position-6000);
		getCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, 1);

		if (gc.get(Calendar.MONTH)==nowgc.get(Calendar.MONTH)
				&& gc.get(Calendar.YEAR)==nowgc.get(Calendar.YEAR))
		{
			currentmontth = true;
		} else {
			currentmontth = false;
		}

		// starttime and endtime bound the event query in getevent to the whole visible grid,
		// including the neighboring months' days.
		starttime = daynum[0];
		endtime = daynum[daynum.length - 1];
		dip1 = DateFormateHelper.dip2px(context,1);

		// This local calendar shadows the gc field. It starts at midnight of the first grid day
		// and advances one day per entry.
		GregorianCalendar gc = new GregorianCalendar(timeZone);
		gc.set(Calendar.YEAR, Integer.parseInt(daynum[0].substring(0, 4)));
		gc.set(Calendar.MONTH, Integer.parseInt(daynum[0].substring(5, 7)) - 1);
		gc.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[0].substring(8, 10)));
		gc.set(Calendar.HOUR, 0);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);

		mDayNumberList.clear();
		endosition = daynum.length - 1;
		// In the first row, stratposition becomes the index where the month changes, for example 3
		// when three leading days belong to the previous month. After index 7, endosition becomes
		// the last index before the month changes again. Both stay at their earlier values when no
		// change is found.
		for (int i = 0; i < daynum.length; i++) {
			if (i != 0 && i < 7) {
				if (!(daynum[i].substring(5, 7).equals(daynum[i - 1].substring(5, 7)))) {
					stratposition = i;
				}
			}
			if (i > 7 && i != daynum.length - 1) {
				if (!(daynum[i].substring(5, 7).equals(daynum[i + 1].substring(5, 7)))) {
					endosition = i;
				}
			}

			GregorianCalendar cc = new GregorianCalendar(timeZone);

			GregorianCalendar daynumCalendar = (GregorianCalendar) gc.clone();
			mDayNumberList.add(daynumCalendar);
			gc.add(Calendar.DATE, 1);

		}
		// With shownextday, the first and last rows cover the full grid instead of only the
		// displayed month's days.
		if (shownextday) {
			stratposition = 0;
			endosition = daynum.length - 1;
		}

			// Groups are rebuilt from scratch. Rows 5 and 6 are filled only for 35 or 42 entries,
			// matching the rows getevent loads.
			mGroup1.clear();
			mGroup2.clear();
			mGroup3.clear();
			mGroup4.clear();
			mGroup5.clear();
			mGroup6.clear();
			mGroup1.add(sdf.format(mDayNumberList.get(0).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(1).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(2).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(3).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(4).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(5).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(6).getTime()));

			mGroup2.add(sdf.format(mDayNumberList.get(7).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(8).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(9).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(10).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(11).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(12).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(13).getTime()));

			mGroup3.add(sdf.format(mDayNumberList.get(14).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(15).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(16).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(17).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(18).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(19).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(20).getTime()));

			mGroup4.add(sdf.format(mDayNumberList.get(21).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(22).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(23).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(24).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(25).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(26).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(27).getTime()));

			if (daynum.length == 35) {
				mGroup5.add(sdf.format(mDayNumberList.get(28).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(29).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(30).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(31).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(32).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(33).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(34).getTime()));
			} else if (daynum.length == 42) {
				mGroup5.add(sdf.format(mDayNumberList.get(28).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(29).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(30).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(31).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(32).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(33).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(34).getTime()));

				mGroup6.add(sdf.format(mDayNumberList.get(35).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(36).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(37).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(38).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(39).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(40).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(41).getTime()));
			}

	}

	/**
	 * Leading days l = (dayOfWeek − firstdayofweek) mod 7; for example, dayOfWeek 3 with firstday
	 * 1 gives 2. dayOfWeek must use the same 0–6 numbering as firstdayofweek. The leading days
	 * count up from daysInPreviousMonth − l + 1, for example 30 and 31 for a 31-day month. The day
	 * argument is not read.
	 */
	public void getCalendar(int y, int month, int day) {
		boolean isLeapYear = DateFormateHelper.isLeapYear(y);
		int daysOfMonth = DateFormateHelper.getDaysOfMonth(isLeapYear, month);
		int dayOfWeek = DateFormateHelper.getWeekdayOfMonth(y, month);
		int l = 0;
		if (firstdayofweek <= dayOfWeek)
			l = dayOfWeek - firstdayofweek;
		else
			l = dayOfWeek + (7 - firstdayofweek);
		int lastdaystart = DateFormateHelper.getDaysOfMonth(isLeapYear, month - 1) - l + 1;

		// Picks the smallest whole number of weeks: above 35 cells needs six rows, above 28 needs
		// five, otherwise four. Four rows happen only when a 28-day month starts in the first
		// column.
		if (l + daysOfMonth > 35)
			daynum = new String[42];
		else if (l + daysOfMonth > 28)
			daynum = new String[35];
		else
			daynum = new String[28];


		int j = 1, p = lastdaystart;
		// Three ranges follow: leading previous-month days (the year drops by one before January),
		// the displayed month, and trailing next-month days numbered from 1 (the year rises after
		// December).
		for (int i = 0; i < daynum.length; i++) {
			if (i < l) {
				if (month - 1 < 1) {
					daynum[i] = (y - 1) + "-" + DateFormateHelper.changedate(12) + "-" + DateFormateHelper.changedate(p);
				} else {
					daynum[i] = y + "-" + DateFormateHelper.changedate(month - 1) + "-" + DateFormateHelper.changedate(p);
				}
				p++;
			} else if (i < daysOfMonth + l) {
				daynum[i] = y + "-" + DateFormateHelper.changedate(month) + "-" + DateFormateHelper.changedate(i - l + 1);
			} else {
				if (month + 1 > 12) {
					daynum[i] = (y + 1) + "-" + DateFormateHelper.changedate(1) + "-" + DateFormateHelper.changedate(j);
				} else {
					daynum[i] = y + "-" + DateFormateHelper.changedate(month + 1) + "-" + DateFormateHelper.changedate(j);

				}
				j++;
			}
		}

	}

	public String gettime() {
		return time;
	}

	/**
	 * Runs on MyTask's worker thread. It queries every event for the grid span, splits them into
	 * week-row maps, and builds a per-day map that replaces meventlist only at the end. Any
	 * exception is caught and dropped, which leaves meventlist and time as they were, although the
	 * mAllData maps may already have been replaced.
	 */
	private void getevent() {
		boolean hastrip = false;
		try {
			// hastrip becomes true when the user's main-view list holds a "main_trip" entry with
			// visibility 0; trips are added to the list only when it stays false.
			if (userDao != null && userDao.getUserSpareField6() != null) {
				for (MainViewDao mainViewDao : DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1)) {
					if (mainViewDao.getDataId().equals("main_trip") && mainViewDao.getVisible() == 0) {
						hastrip = true;
					}
				}
			}

			// A new helper each load, so it uses the current width, height and row height (height
			// / 40).
			mEventDataHelper = new EventDataHelper(context, typeface, width, height, height / 40, LargeCalendarSubFragment.this);
			eventDaos = new ArrayList<>();
			TreeMap<String, ArrayList<EventDao>> meventlist = new TreeMap<String, ArrayList<EventDao>>();

            // The query span runs from 00:00:00.000 on the first grid day to 23:59:59.999 on the
            // last, both in timeZone.
            GregorianCalendar gc = new GregorianCalendar(timeZone);
            gc.set(Calendar.YEAR, Integer.parseInt(starttime.substring(0, 4)));
            gc.set(Calendar.MONTH, Integer.parseInt(starttime.substring(5, 7)) - 1);
            gc.set(Calendar.DATE, Integer.parseInt(starttime.substring(8, 10)));
            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);

            GregorianCalendar gc2 = new GregorianCalendar(timeZone);
            gc2.set(Calendar.YEAR, Integer.parseInt(endtime.substring(0, 4)));
            gc2.set(Calendar.MONTH, Integer.parseInt(endtime.substring(5, 7)) - 1);
            gc2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(endtime.substring(8, 10)));
            gc2.set(Calendar.HOUR_OF_DAY, 23);
            gc2.set(Calendar.MINUTE, 59);
            gc2.set(Calendar.SECOND, 59);
            gc2.set(Calendar.MILLISECOND, 999);

            if (showwhouserid == null)
                showwhouserid = "";
            ArrayList<EventDao> listevent = EventDataColorHelper.geteventdataandsetcolorbyshowuserid(false, db, circleid, userid, gc, gc2, allemails, showwhouserid, userDaos, userDao, timeZone);
            if (!hastrip)
				db.addTripToEvents(gc.getTimeInMillis(), gc2.getTimeInMillis(), listevent, circleid, userid, true, showwhouserid);

			mAllData1=new TreeMap<>();
			mAllData2=new TreeMap<>();
			mAllData3=new TreeMap<>();
			mAllData4=new TreeMap<>();
			mAllData5=new TreeMap<>();
			mAllData6=new TreeMap<>();

			mG1.clear();
			mG2.clear();
			mG3.clear();
			mG4.clear();
			mG5.clear();
			mG6.clear();

			// Blank titles on non-birthday entries become "No Title" before the sort, because the
			// comparator calls equals and compareTo on titles.
			for (EventDao titledao : listevent) {
				if (!titledao.isIsbirthday() && (titledao.getTitle() == null || titledao.getTitle().equals(""))) {
					titledao.setTitle("No Title");
				}
			}
			Collections.sort(listevent,comparator);
			// The first row starts at stratposition and the last row ends at endosition, so days
			// outside the displayed month get no row data unless shownextday widened the range.
			getweekdata(stratposition, 6, 1, listevent, mGroup1);
			getweekdata(7, 13, 2, listevent, mGroup2);
			getweekdata(14,20, 3, listevent, mGroup3);
			getweekdata( 21, 27, 4, listevent, mGroup4);

			if (daynum.length!=28) {
				if (daynum.length > 35) {
					getweekdata(28, 34, 5, listevent, mGroup5);
					getweekdata(35, endosition, 6, listevent, mGroup6);
				} else if (daynum.length <= 35) {
					getweekdata(28, endosition, 5, listevent, mGroup5);
				}
			}


			// The raw offset ignores daylight saving, so the all-day shift below is the same all
			// year.
			int offset=timeZone.getRawOffset();
			for (int i = 0; i < listevent.size(); i++) {
				EventDao dao = listevent.get(i);
				// Birthdays and anniversaries are keyed only by a single day, taken from getBegin
				// for anniversaries and from getBirthdaydate for birthdays, formatted by
				// getutcstringtime.
				if (dao.isIsbirthday()) {
					if (dao.isIsanniverary()) {
						String starttime = DateFormateHelper.getutcstringtime(dao.getBegin());
						ArrayList<EventDao> tlist;
						if (meventlist.containsKey(starttime)) {
							tlist = meventlist.get(starttime);
						} else {
							tlist = new ArrayList<>();
						}

						dao.setIsbirthday(true);
						dao.setIsanniverary(true);
						tlist.add(dao);
						meventlist.put(starttime, tlist);
						Log.v("mtest", "anni" + starttime + "   " + dao.getTitle());
					} else {
						String biretime = DateFormateHelper.getutcstringtime(dao.getBirthdaydate());
						ArrayList<EventDao> tlist;
						if (meventlist.containsKey(biretime)) {
							tlist = meventlist.get(biretime);
						} else {
							tlist = new ArrayList<>();
						}
						dao.setIsbirthday(true);
						tlist.add(dao);
						meventlist.put(biretime, tlist);
					}
				} else {
					long starttimel = dao.getRepeatStartTime();
					long endtimel = dao.getRepeatEndTime();
					int isallday = dao.getRepeatIsAllDay();
					int spcount;
					// For example, an all-day event from S to S + 2 days gives spcount = ((S + 2d
					// − o) − (S − o)) / 1 day = 2, so it is keyed on three consecutive days
					// starting at S − o.
					if (isallday==1) {
						// all-day times are stored without the zone offset; the shifted start is also used below
						starttimel = starttimel - offset;
						spcount = (int) ((endtimel - offset - starttimel) / 3600 / 24 / 1000);
					} else {
						GregorianCalendar date1 = new GregorianCalendar(timeZone);
						GregorianCalendar date2 = new GregorianCalendar(timeZone);
						date1.setTimeInMillis(starttimel);
						date2.setTimeInMillis(endtimel);
						// A timed event ending exactly at midnight is moved back by 1 ms so that
						// the next day is not counted. For example, 22:00 to 00:00 stays on one
						// day. Zero-length events keep their end.
						if (starttimel != endtimel) {
							if (date2.get(Calendar.MILLISECOND) == 0
									&& date2.get(Calendar.MINUTE) == 0
									&& date2.get(Calendar.HOUR_OF_DAY) == 0) {
								date2.setTimeInMillis(endtimel - 1);
							}
						}
						spcount = (int) DateFormateHelper.getDaySub(date1, date2);
					}
					// Runs spcount + 1 passes, moving the key forward one day per pass.
					for (int j = 0; j < spcount + 1; j++) {
						ArrayList<EventDao> tlist;
						GregorianCalendar calendarstar = new GregorianCalendar(timeZone);
						calendarstar.setTimeInMillis(starttimel);
						calendarstar.add(Calendar.DAY_OF_MONTH, j);
						String stime;
						// Trips are keyed by formatting the calendar directly; other events format
						// its millis in timeZone.
						if (dao.isIstrip()) {
							stime = DateFormateHelper.getstringtime(calendarstar);
						} else {
							stime = DateFormateHelper.getstringtime(calendarstar.getTimeInMillis(), timeZone);
						}

						if (meventlist.containsKey(stime)) {
							tlist = meventlist.get(stime);
						} else {
							tlist = new ArrayList<>();
						}
						if (dao.getTitle() == null || dao.getTitle().equals("")) {
							dao.setTitle("No Title");
						}
						// The same object goes into every day it spans, so a change to it shows on
						// each of those days.
						dao.setIsevent(true);
						tlist.add(dao);
						meventlist.put(stime, tlist);
					}
				}
			}
            // Re-reads the selected day from the new map so that getdaydate and setlistview see
            // fresh data once meventlist is swapped in.
            eventDaos = meventlist.get(daynum[selwhich]);
            if (eventDaos != null)
                Collections.sort(eventDaos, comparator);
            time = daynum[selwhich];
            this.meventlist = meventlist;

		}catch (Exception e){
		}
	}

	/**
	 * Draws the events for daynum[start..end] into one row frame, covering midnight of the first
	 * day through 23:59:59.999 of the last. It only adds a view, so callers clear the frame first,
	 * as setchangeconfigurewidth and onPostExecute do.
	 */
	private void drawweekview(FrameLayout lin1, ArrayList<Integer> widthList, ArrayList<Integer> startlist, int start, int end,
							  TreeMap<String, ArrayList<EventDao>> mAllData, HashMap<String, ArrayList<Integer>> g, ArrayList<String> groupValues ) {
		GregorianCalendar starcalendar = new GregorianCalendar(timeZone);
		starcalendar.set(Calendar.YEAR, Integer.parseInt(daynum[start].substring(0, 4)));
		starcalendar.set(Calendar.MONTH, Integer.parseInt(daynum[start].substring(5, 7)) - 1);
		starcalendar.set(Calendar.DATE, Integer.parseInt(daynum[start].substring(8, 10)));
		starcalendar.set(Calendar.HOUR_OF_DAY, 0);
		starcalendar.set(Calendar.MINUTE, 0);
		starcalendar.set(Calendar.SECOND, 0);
		starcalendar.set(Calendar.MILLISECOND, 0);
		GregorianCalendar endcalendar = new GregorianCalendar(timeZone);
		endcalendar.set(Calendar.YEAR, Integer.parseInt(daynum[end].substring(0, 4)));
		endcalendar.set(Calendar.MONTH, Integer.parseInt(daynum[end].substring(5, 7)) - 1);
		endcalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[end].substring(8, 10)));
		endcalendar.set(Calendar.HOUR_OF_DAY, 23);
		endcalendar.set(Calendar.MINUTE, 59);
		endcalendar.set(Calendar.SECOND, 59);
		endcalendar.set(Calendar.MILLISECOND, 999);
		View dview = mEventDataHelper.getDataView(widthList, startlist, daynum.length, g, groupValues, mAllData, starcalendar, endcalendar, timeZone);
		lin1.addView(dview);
	}

	/**
	 * Collects copies of the events that overlap the row's span, so per-row processing leaves
	 * listevent untouched. It builds the row map from getMonthData mode 0 and merges mode 1 into
	 * it. All-day entries are compared against bounds shifted by the raw offset, and all-day trips
	 * and entries with a non-empty DataSpareField1 are skipped.
	 */
	private void getweekdata(int start,int end,int week,ArrayList<EventDao> listevent,ArrayList<String> glist)
	{
		ArrayList<EventDao> tlist=new ArrayList<>();
		GregorianCalendar starcalendar = new GregorianCalendar(timeZone);
		starcalendar.set(Calendar.YEAR, Integer.parseInt(daynum[start].substring(0, 4)));
		starcalendar.set(Calendar.MONTH, Integer.parseInt(daynum[start].substring(5, 7)) - 1);
		starcalendar.set(Calendar.DATE, Integer.parseInt(daynum[start].substring(8, 10)));
		starcalendar.set(Calendar.HOUR_OF_DAY, 0);
		starcalendar.set(Calendar.MINUTE, 0);
		starcalendar.set(Calendar.SECOND, 0);
		starcalendar.set(Calendar.MILLISECOND, 0);
		GregorianCalendar endcalendar = new GregorianCalendar(timeZone);
		endcalendar.set(Calendar.YEAR, Integer.parseInt(daynum[end].substring(0, 4)));
		endcalendar.set(Calendar.MONTH, Integer.parseInt(daynum[end].substring(5, 7)) - 1);
		endcalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[end].substring(8, 10)));
		endcalendar.set(Calendar.HOUR_OF_DAY, 23);
		endcalendar.set(Calendar.MINUTE, 59);
		endcalendar.set(Calendar.SECOND, 59);
		endcalendar.set(Calendar.MILLISECOND, 999);
		for (int i = 0; i < listevent.size(); i++) {
			EventDao dao = DaoHelper.getCopyEventAll(listevent.get(i));

			if (dao.getRepeatIsAllDay() == 1) {
				int off = timeZone.getRawOffset();
				if (dao.getRepeatStartTime() < endcalendar.getTimeInMillis() + off) {
					if (dao.getRepeatEndTime() > starcalendar.getTimeInMillis() + off) {
						if ((dao.getDataSpareField1() == null || dao.getDataSpareField1().equals("")) && !dao.isIstrip())
						tlist.add(dao);
					}
				}
			} else {
				// Timed events need a strict overlap with the row. A zero-length event placed
				// exactly at the row's first midnight is also kept, since the strict test would
				// drop it.
				if (dao.getRepeatStartTime() < endcalendar.getTimeInMillis()) {
					if (dao.getRepeatEndTime() > starcalendar.getTimeInMillis())
						tlist.add(dao);
					else if (dao.getRepeatEndTime() == starcalendar.getTimeInMillis() && dao.getRepeatEndTime() == dao.getRepeatStartTime()) {
						tlist.add(dao);
					}
				}
			}

		}
		// week selects which mAllData field receives the result; any value outside 1–6 builds the
		// list but stores nothing.
		switch (week){
			case 1:
				mAllData1 = mEventDataHelper.getMonthData(0, tlist, starcalendar, endcalendar, timeZone);
				TreeMap<String, ArrayList<EventDao>> nonalldaydata1 = mEventDataHelper.getMonthData(1, tlist, starcalendar, endcalendar, timeZone);
				addNonAlldayData(glist,mAllData1,nonalldaydata1);
				break;
			case 2:
				mAllData2 = mEventDataHelper.getMonthData(0, tlist, starcalendar, endcalendar, timeZone);
				TreeMap<String, ArrayList<EventDao>> nonalldaydata2 = mEventDataHelper.getMonthData(1, tlist, starcalendar, endcalendar, timeZone);
				addNonAlldayData(glist,mAllData2,nonalldaydata2);
				break;
			case 3:
				mAllData3 = mEventDataHelper.getMonthData(0, tlist, starcalendar, endcalendar, timeZone);
				TreeMap<String, ArrayList<EventDao>> nonalldaydata3 = mEventDataHelper.getMonthData(1, tlist, starcalendar, endcalendar, timeZone);
				addNonAlldayData(glist,mAllData3,nonalldaydata3);
				break;
			case 4:
				mAllData4 = mEventDataHelper.getMonthData(0, tlist, starcalendar, endcalendar, timeZone);
				TreeMap<String, ArrayList<EventDao>> nonalldaydata4 = mEventDataHelper.getMonthData(1, tlist, starcalendar, endcalendar, timeZone);
				addNonAlldayData(glist,mAllData4,nonalldaydata4);
				break;
			case 5:
				mAllData5 = mEventDataHelper.getMonthData(0, tlist, starcalendar, endcalendar, timeZone);
				TreeMap<String, ArrayList<EventDao>> nonalldaydata5 = mEventDataHelper.getMonthData(1, tlist, starcalendar, endcalendar, timeZone);
				addNonAlldayData(glist,mAllData5,nonalldaydata5);
				break;
			case 6:
				mAllData6 = mEventDataHelper.getMonthData(0, tlist, starcalendar, endcalendar, timeZone);
				TreeMap<String, ArrayList<EventDao>> nonalldaydata6 = mEventDataHelper.getMonthData(1, tlist, starcalendar, endcalendar, timeZone);
				addNonAlldayData(glist,mAllData6,nonalldaydata6);
				break;
		}

	}

	/**
	 * Every date in glist becomes a key of mAllData. A date missing from mAllData takes the mode-1
	 * list, which may be null. Otherwise the mode-1 entries are appended after the existing ones;
	 * for example, 2 existing plus 1 gives 3, in that order. An empty glist leaves the map
	 * unchanged.
	 */
	private void addNonAlldayData(ArrayList<String> glist, TreeMap<String, ArrayList<EventDao>> mAllData, TreeMap<String, ArrayList<EventDao>> nonalldaydata) {
		if (glist.size()>0){
			for (String date:glist){
			ArrayList<EventDao> alllist;
				if (!mAllData.containsKey(date)) {
					alllist=nonalldaydata.get(date);
				} else {
					alllist=mAllData.get(date);
					ArrayList<EventDao> nonalllist = nonalldaydata.get(date);
					if (nonalllist!=null&&!nonalllist.isEmpty()){
						for (EventDao dao:nonalllist){
							alllist.add(dao);
						}
					}
				}
				mAllData.put(date,alllist);
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();


	}


	/**
	 * Recomputes width and height after a configuration change and redraws from the already loaded
	 * maps without querying again. It returns early when no cells are bound yet, although the
	 * width, height and week-number column are still updated.
	 */
	public void setchangeconfigurewidth() {
		Display display = context.getWindow().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		if (width <=1280)
		{
			MyApplication.paddaxiao=1;
		}else if (width <=1920)
		{
			MyApplication.paddaxiao=2;
		}else {
			MyApplication.paddaxiao=3;
		}
		if (display.getHeight() <= display.getWidth()){
			width = width - DateFormateHelper.dip2px(context,300);
		}
		if (userDao.getShowweeknum() == 1 )
		{
			width=width - dipweeknum;
			showweeknum_lin.setVisibility(View.VISIBLE);
		}else {
			showweeknum_lin.setVisibility(View.GONE);
		}
		height = display.getHeight();

		if (monthViews==null||monthViews.isEmpty())
			return;
		mEventDataHelper = new EventDataHelper(context, typeface, width, height, height / 40, LargeCalendarSubFragment.this);
		lin1.removeAllViews();
		lin2.removeAllViews();
		lin3.removeAllViews();
		lin4.removeAllViews();
		lin5.removeAllViews();
		lin6.removeAllViews();
		if (isshowtext) {

			ArrayList<Integer>startlist=new ArrayList<>();
			ArrayList<Integer>widthList=new ArrayList<>();
			// Column starts are multiples of width / 7, truncated. For example, width 1000 gives
			// 142.857, so starts 0, 142, 285, 428, 571, 714, 857 and a width of 142 for every
			// column.
			double v = width / 7.0;
			startlist.add(0);
			startlist.add((int)(1*v));
			startlist.add((int)(2*v));
			startlist.add((int)(3*v));
			startlist.add((int)(4*v));
			startlist.add((int)(5*v));
			startlist.add((int)(6*v));

			int mwidth = (int) v;
			widthList.add(mwidth);
			widthList.add(mwidth);
			widthList.add(mwidth);
			widthList.add(mwidth);
			widthList.add(mwidth);
			widthList.add(mwidth);
			widthList.add(mwidth);

				// The helper maps are emptied before drawing, as getevent does before a load.
				mG1.clear();
				mG2.clear();
				mG3.clear();
				mG4.clear();
				mG5.clear();
				mG6.clear();
				drawweekview(lin1, widthList, startlist, stratposition, 6, mAllData1,  mG1,  mGroup1);
				drawweekview(lin2, widthList, startlist,7, 13, mAllData2, mG2,mGroup2);
				drawweekview(lin3, widthList, startlist,14, 20, mAllData3,  mG3, mGroup3);
				drawweekview(lin4, widthList, startlist,21, 27, mAllData4,  mG4,mGroup4);

			if (daynum.length!=28) {
				if (daynum.length > 35) {
					drawweekview(lin5, widthList, startlist,28, 34, mAllData5,  mG5, mGroup5);
					drawweekview(lin6, widthList, startlist,35, endosition, mAllData6,mG6,mGroup6);
				} else
					drawweekview(lin5, widthList, startlist,28, endosition, mAllData5,  mG5,mGroup5);
			}



			// In text mode the rows draw the events, so cells only get the birthday flag and an
			// empty item list.
			for (int i = 0; i < monthViews.size(); i++) {
				ArrayList<EventDao> arrayList = meventlist.get(daynum[i]);

				monthViews.get(i).setHasBirthday(false);
				if (arrayList != null && !arrayList.isEmpty()) {
					for (int k = 0; k < arrayList.size(); k++) {
						if (arrayList.get(k).isIsbirthday() && !arrayList.get(k).isIsanniverary()) {
							monthViews.get(i).setHasBirthday(true);
							break;
						}
					}

					monthViews.get(i).setEvents(null, false);
				} else {
					monthViews.get(i).setEvents(null, false);
				}

			}


		} else {
			// Without text rows, each cell is resized and receives its own items. Birthday and
			// anniversary entries are left out because both have the birthday flag set, and only a
			// non-anniversary birthday sets the birthday marker.
			for (int i = 0; i < monthViews.size(); i++) {
				monthViews.get(i).setCellLayout(width/7, height/12, dip1*3, typeface);
				ArrayList<EventDao> arrayList = meventlist.get(daynum[i]);
				ArrayList<EventDao> tril = new ArrayList<>();
				monthViews.get(i).setHasBirthday(false);
				if (arrayList != null && !arrayList.isEmpty()) {
					for (int j = 0; j < arrayList.size(); j++) {
						if (arrayList.get(j).isIsbirthday()&&!arrayList.get(j).isIsanniverary()) {
							monthViews.get(i).setHasBirthday(true);
						} else {
							if (!arrayList.get(j).isIsbirthday())
								tril.add(arrayList.get(j));
						}
					}
					monthViews.get(i).setEvents(EventDaoMapper.toCalendarItems(tril), true);
				} else {
					monthViews.get(i).setEvents(null, false);
				}

			}
		}
	}

	/**
	 * Reapplies preferences that can change while the page exists (text size, time zone,
	 * shownextday, first weekday). It rebuilds daynum, the row bounds and the groups, rebinds the
	 * cells through initdata, and reloads events. Unlike initdata1, it resets stratposition to 0
	 * before scanning.
	 */
	public void changefirstday() {
		if (MyApplication.DisplayTextSize == 2){
			textsize11 = 13;
			textsize12 = 14;
		}else {
			textsize11 = 11;
			textsize12 = 12;
		}

		timeZone = spHelper.getTimeZone();
		shownextday = spHelper.isShownextday();
		sdf.setTimeZone(timeZone);

		firstdayofweek = userDao.getFirstDayofWeek();

		if (MyApplication.nowgc == null) {
			nowgc = new GregorianCalendar(timeZone);
		} else {
			nowgc = (GregorianCalendar) MyApplication.nowgc.clone();
		}
		gc=(GregorianCalendar) nowgc.clone();

		gc.add(Calendar.MONTH, position-6000);
		getCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, 1);
		if (gc.get(Calendar.MONTH)==nowgc.get(Calendar.MONTH)
				&& gc.get(Calendar.YEAR)==nowgc.get(Calendar.YEAR))
		{
			currentmontth = true;
		} else {
			currentmontth = false;
		}
		starttime = daynum[0];
		endtime = daynum[daynum.length - 1];


		GregorianCalendar gc = new GregorianCalendar(timeZone);
		gc.set(Calendar.YEAR, Integer.parseInt(daynum[0].substring(0, 4)));
		gc.set(Calendar.MONTH, Integer.parseInt(daynum[0].substring(5, 7)) - 1);
		gc.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[0].substring(8, 10)));
		gc.set(Calendar.HOUR, 0);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);

		mDayNumberList.clear();
		endosition = daynum.length - 1;
        stratposition = 0;

		for (int i = 0; i < daynum.length; i++) {
			if (i != 0 && i < 7) {
				if (!(daynum[i].substring(5, 7).equals(daynum[i - 1].substring(5, 7)))) {
					stratposition = i;
				}
			}
			if (i > 7 && i != daynum.length - 1) {

				if (!(daynum[i].substring(5, 7).equals(daynum[i + 1].substring(5, 7)))) {
					endosition = i;
				}
			}

			GregorianCalendar daynumCalendar = new GregorianCalendar(timeZone);

			daynumCalendar = (GregorianCalendar) gc.clone();
			mDayNumberList.add(daynumCalendar);
			gc.add(Calendar.DATE, 1);

		}
		if (shownextday) {
			stratposition = 0;
			endosition = daynum.length - 1;
		}

			mGroup1.clear();
			mGroup2.clear();
			mGroup3.clear();
			mGroup4.clear();
			mGroup5.clear();
			mGroup6.clear();
			mGroup1.add(sdf.format(mDayNumberList.get(0).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(1).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(2).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(3).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(4).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(5).getTime()));
			mGroup1.add(sdf.format(mDayNumberList.get(6).getTime()));

			mGroup2.add(sdf.format(mDayNumberList.get(7).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(8).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(9).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(10).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(11).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(12).getTime()));
			mGroup2.add(sdf.format(mDayNumberList.get(13).getTime()));

			mGroup3.add(sdf.format(mDayNumberList.get(14).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(15).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(16).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(17).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(18).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(19).getTime()));
			mGroup3.add(sdf.format(mDayNumberList.get(20).getTime()));

			mGroup4.add(sdf.format(mDayNumberList.get(21).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(22).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(23).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(24).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(25).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(26).getTime()));
			mGroup4.add(sdf.format(mDayNumberList.get(27).getTime()));

			if (daynum.length == 35) {
				mGroup5.add(sdf.format(mDayNumberList.get(28).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(29).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(30).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(31).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(32).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(33).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(34).getTime()));
			} else if (daynum.length == 42) {
				mGroup5.add(sdf.format(mDayNumberList.get(28).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(29).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(30).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(31).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(32).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(33).getTime()));
				mGroup5.add(sdf.format(mDayNumberList.get(34).getTime()));

				mGroup6.add(sdf.format(mDayNumberList.get(35).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(36).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(37).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(38).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(39).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(40).getTime()));
				mGroup6.add(sdf.format(mDayNumberList.get(41).getTime()));
			}

		initdata();

		refresh();
    }


	/**
	 * Replaces the user context used by the next load. firstdayofweek changes here, but the grid
	 * is rebuilt only by changefirstday.
	 */
	public void setdata(ArrayList<UserDao> userDaos, UserDao userDao, String showwhouserid) {

        this.userDaos = userDaos;
        this.userDao = userDao;
        this.showwhouserid = showwhouserid;
        firstdayofweek = userDao.getFirstDayofWeek();
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails + userDaos.get(i).getUserID() + " ";
        }
    }

    public void setshowwho(String showwhouserid) {
        this.showwhouserid = showwhouserid;
    }

    private MyTask signintask;
    /**
     * Does nothing while a load is marked in progress. Otherwise it cancels any earlier task and
     * runs a new MyTask on the shared thread pool, so loads from several pages can run in
     * parallel.
     */
    public void refresh() {
		if (!isgetdata){
			isgetdata=true;
			if (signintask!=null)
				signintask.cancel(true);
			signintask = new MyTask();
			signintask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		}

    }

	/**
	 * Called as the pager changes pages; the page loads when it becomes visible and its views
	 * already exist.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isvisible = true;
			if (candraw)
				refresh();
		} else {
			isvisible = false;
		}
	}


	/**
	 * Releases the database helper and cancels a pending load so that onPostExecute does not run
	 * after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (db != null)
			db.disponse();
		if (signintask != null)
			signintask.cancel(true);
	}

	/**
	 * doInBackground runs getevent on a worker thread; onPostExecute runs on the main thread and
	 * rebuilds the rows and cell flags from the fields getevent filled.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		public MyTask() {
		}


		@Override
		protected String doInBackground(String... params) {

			getevent();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Skipped when initdata has not bound any cells yet, but isgetdata is still cleared at
			// the end.
			if (monthViews != null&&!monthViews.isEmpty()){
				lin1.removeAllViews();
				lin2.removeAllViews();
				lin3.removeAllViews();
				lin4.removeAllViews();
				lin5.removeAllViews();
				lin6.removeAllViews();
				if (isshowtext) {

					ArrayList<Integer>startlist=new ArrayList<>();
					ArrayList<Integer>widthList=new ArrayList<>();
					double v = width / 7.0;
					startlist.add(0);
					startlist.add((int)(1*v));
					startlist.add((int)(2*v));
					startlist.add((int)(3*v));
					startlist.add((int)(4*v));
					startlist.add((int)(5*v));
					startlist.add((int)(6*v));

					int mwidth = (int) v;
					widthList.add(mwidth);
					widthList.add(mwidth);
					widthList.add(mwidth);
					widthList.add(mwidth);
					widthList.add(mwidth);
					widthList.add(mwidth);
					widthList.add(mwidth);

						drawweekview(lin1, widthList, startlist, stratposition, 6, mAllData1,  mG1,  mGroup1);
						drawweekview(lin2, widthList, startlist,7, 13, mAllData2, mG2,mGroup2);
						drawweekview(lin3, widthList, startlist,14, 20, mAllData3,  mG3, mGroup3);
						drawweekview(lin4, widthList, startlist,21, 27, mAllData4,  mG4,mGroup4);

					if (daynum.length!=28) {
						if (daynum.length > 35) {
							drawweekview(lin5, widthList, startlist,28, 34, mAllData5,  mG5, mGroup5);
							drawweekview(lin6, widthList, startlist,35, endosition, mAllData6,mG6,mGroup6);
						} else
							drawweekview(lin5, widthList, startlist,28, endosition, mAllData5,  mG5,mGroup5);
					}


					// Each cell's flags are reset before scanning, so a day that lost its events
					// also loses its markers.
					for (int i = 0; i < monthViews.size(); i++) {
						ArrayList<EventDao> arrayList = meventlist.get(daynum[i]);

						monthViews.get(i).setHasBirthday(false);
						monthViews.get(i).hasRecipe = false;
						monthViews.get(i).hasTrip = false;
						monthViews.get(i).hasAnniversary = false;
						if (arrayList != null && !arrayList.isEmpty()) {

							for (int k = 0; k < arrayList.size(); k++) {
								if (arrayList.get(k).isIsanniverary()) {
									monthViews.get(i).hasAnniversary = true;
									break;
								}
							}

							for (int k = 0; k < arrayList.size(); k++) {
								if ( arrayList.get(k).isIsbirthday() &&!arrayList.get(k).isIsanniverary()) {
									monthViews.get(i).setHasBirthday(true);
									break;
								}
							}
							for (int k = 0; k < arrayList.size(); k++) {
								if ( arrayList.get(k).isIstrip()) {
									monthViews.get(i).hasTrip = true;
									break;
								}
							}
							for (int k = 0; k < arrayList.size(); k++) {
								if ( arrayList.get(k).getDataSpareField1()!=null && !arrayList.get(k).getDataSpareField1().equals("")) {
									monthViews.get(i).hasRecipe = true;
									break;
								}
							}
							monthViews.get(i).setEvents(null, false);
						} else {
							monthViews.get(i).setEvents(null, false);
						}

					}


				} else {
					for (int i = 0; i < monthViews.size(); i++) {
						ArrayList<EventDao> arrayList = meventlist.get(daynum[i]);
						ArrayList<EventDao> tril = new ArrayList<>();
						monthViews.get(i).setHasBirthday(false);
						monthViews.get(i).hasAnniversary = false;
						monthViews.get(i).hasRecipe = false;
						monthViews.get(i).hasTrip = false;
						if (arrayList != null && !arrayList.isEmpty()) {
							for (int k = 0; k < arrayList.size(); k++) {
								if (arrayList.get(k).isIsanniverary()) {
									monthViews.get(i).hasAnniversary = true;
									break;
								}
							}
							// Only plain events reach the cell item list. Birthdays,
							// anniversaries, trips and entries with a non-empty DataSpareField1
							// are routed to their own flags or skipped.
							for (int j = 0; j < arrayList.size(); j++) {
								if (arrayList.get(j).isIsbirthday() &&!arrayList.get(j).isIsanniverary()) {
									monthViews.get(i).setHasBirthday(true);
								} else {
									if (arrayList.get(j).isIstrip()){
										monthViews.get(i).hasTrip = true;
									}else if (!arrayList.get(j).isIsbirthday())
									if (arrayList.get(j).getDataSpareField1()==null || arrayList.get(j).getDataSpareField1().equals(""))
										tril.add(arrayList.get(j));
								}
							}
							for (int k = 0; k < arrayList.size(); k++) {
								if ( arrayList.get(k).getDataSpareField1()!=null && !arrayList.get(k).getDataSpareField1().equals("")) {
									monthViews.get(i).hasRecipe = true;
									break;
								}
							}
							monthViews.get(i).setEvents(EventDaoMapper.toCalendarItems(tril), true);
						} else {
							monthViews.get(i).setEvents(null, false);
						}

					}
				}

				// Opens the day preselected from a notification once its events are loaded, unless
				// an action id takes precedence below.
				if (needintent&&MyApplication.actionID==null) {
					getdaydate(selwhich);
					setlistview();
					needintent=false;
				}

				// Opens the details of the first event matching the action id, then clears the id
				// and the pending day request so that each runs only once.
				if (MyApplication.actionID != null) {

					ArrayList<EventDao> listevent = db.getnotificationeventbyeventid(MyApplication.actionID,circleid,userid);
					if (listevent != null && listevent.size()>0) {
						Intent intent1 = new Intent();
						Bundle bundle = new Bundle();
						intent1.setClass(context, EventDetails.class);
						bundle.putSerializable("eventdao", listevent.get(0));
						intent1.putExtras(bundle);
						startActivity(intent1);
					}
					MyApplication.actionID=null;
					needintent=false;
				}

			}


			// Allows the next refresh to start a new load.
			isgetdata = false;
		}
	}

}
