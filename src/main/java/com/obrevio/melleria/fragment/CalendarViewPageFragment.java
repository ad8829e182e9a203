/*
 * Shows one month page of a swipeable calendar as a grid of 28, 35 or 42 day cells (four to six
 * week rows). Event data is drawn either as bars across each week row or as per-cell lists and
 * markers. The page's month is the reference month (MyApplication.nowgc, or now) shifted by
 * position minus 6000. Setup happens in onCreateView: initdata1 loads the signed-in user, the
 * circle members and the grid dates into daynum, then initdata binds every cell. refresh runs
 * MyTask, whose background getevent fills per-day and per-row maps; onPostExecute then swaps in
 * the day map on the UI thread and redraws. Taps open the day's event list or the new-event
 * screen, and long presses go to the host's popup through SetFragmentInterface.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CalendarShowEventList;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.EventInfoadapter;
import com.obrevio.melleria.dao.BirthdayRecord;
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
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.MonthView;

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
 * The interface methods click, showview, showguide and refresh are overridden below, and the
 * item-click handlers only act for the list whose id is cal_lv.
 */
public class CalendarViewPageFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LongClickInterface,EventDataHelper.LongViewClick{
	/**
	 * Set to the hosting activity in onCreate; it is used for resources, window size and starting
	 * activities, so nothing here may run before onCreate.
	 */
	private Activity context;
	private View view;
	private LinearLayout showweeknum_lin;
	/**
	 * One frame per week row; drawweekview adds event-bar views to it, and onPostExecute empties
	 * all six before each redraw so bars do not stack up.
	 */
	private FrameLayout lin1,lin2,lin3,lin4,lin5,lin6;
	/**
	 * Row containers; only rl5 and rl6 have their visibility switched, to match a grid of 28, 35
	 * or 42 cells.
	 */
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6;
	/**
	 * The 42 day cells, named by row (1-6) then column (1-7); setdayrel gives them the 1-based
	 * indices 1..42 in row-major order, so dayRC maps to daynum[(R-1)*7 + C - 1].
	 */
	private MonthView day11_rl,day12_rl,day13_rl,day14_rl,day15_rl,day16_rl,day17_rl,day21_rl,day22_rl,day23_rl,day24_rl,day25_rl,day26_rl,day27_rl,day31_rl,day32_rl,day33_rl,day34_rl,day35_rl,day36_rl,day37_rl
	,day41_rl,day42_rl,day43_rl,day44_rl,day45_rl,day46_rl,day47_rl,day51_rl,day52_rl,day53_rl,day54_rl,day55_rl,day56_rl,day57_rl,day61_rl,day62_rl,day63_rl,day64_rl,day65_rl,day66_rl,day67_rl;
	/**
	 * week1..7 are the weekday headers; weeknum1..6 show a week-of-year number at the left of each
	 * row when week numbers are enabled.
	 */
	private TextView week1_tv,week2_tv,week3_tv,week4_tv,week5_tv,week6_tv,week7_tv,weeknum1_tv,weeknum2_tv,weeknum3_tv,weeknum4_tv,weeknum5_tv,weeknum6_tv;
	/**
	 * Day key ("yyyy-MM-dd", same shape as daynum) to that day's events; the UI thread replaces it
	 * only in onPostExecute, from loadedeventlist.
	 */
	private TreeMap<String, ArrayList<EventDao>> meventlist = new TreeMap<String, ArrayList<EventDao>>();
	/**
	 * Hand-off from the background getevent to onPostExecute; it is set to null once consumed.
	 */
	private TreeMap<String, ArrayList<EventDao>> loadedeventlist;

	private int duesoon;
	private int width;
	private int height;
	private UserDao userDao;
	private ArrayList<UserDao> userDaos;
	private ArrayList<EventDao> eventDaos;
	private EventInfoadapter infoadapter;
	private GregorianCalendar gc;
	private SPHelper spHelper;
	private String time;
	private CircleDBHelper db;
	private String circleid;
	private String allemails;
	private String userid;
	/**
	 * Written only by setweeknumtv: the number of the week holding January 1 and the Monday that
	 * begins that week.
	 */
	private int startweeknum;
	private GregorianCalendar startweek;
	/**
	 * True when the page shows the same month and year as nowgc; when false, setdayrel preselects
	 * day 1 of the page month.
	 */
	private boolean currentmontth;
	/**
	 * Index into daynum of the selected day; it drives time, the list shown and lastclick.
	 */
	private int selwhich;
	/**
	 * 0..6 with 0 meaning Sunday, following the switch in setdayrel; it is also used as an index
	 * into weekstring for the header labels.
	 */
	private int firstdayofweek;
	private TimeZone timeZone;
	private ArrayList<MonthView> monthViews;
	/**
	 * 20dp in pixels, taken off the usable width when the week-number column is shown.
	 */
	private int dipweeknum;
	/**
	 * The "today" reference for highlighting, a clone so later changes to MyApplication.nowgc do
	 * not affect this page.
	 */
	private GregorianCalendar nowgc;
	private Typeface typeface; 
	/**
	 * True draws event bars across week rows; false shows per-cell event lists with markers.
	 */
	private boolean isshowtext;
	private String showothercolors;
	private boolean haveaddone;
	
	private LongClick longClick;


	private String starttime;
	private String endtime;
	/**
	 * One midnight calendar per grid cell, in the same order as daynum; it is used to build the
	 * mGroup day keys.
	 */
	private ArrayList<GregorianCalendar> mDayNumberList = new ArrayList<>();

	private EventDataHelper mEventDataHelper;
	/**
	 * One dp in pixels; MonthView receives three times this value.
	 */
	private int dip1;

	/**
	 * Per week row, day key to events, built by getMonthData in getweekdata and merged by
	 * addNonAlldayData; they are replaced on every load.
	 */
	private TreeMap<String, ArrayList<EventDao>> mAllData1,mAllData2,mAllData3,mAllData4,mAllData5,mAllData6;

	/**
	 * The seven day keys of each week row, formatted with sdf; mGroup5 and mGroup6 stay empty when
	 * the grid has fewer rows.
	 */
	private ArrayList<String> mGroup1 = new ArrayList<>();
	private ArrayList<String> mGroup2 = new ArrayList<>();
	private ArrayList<String> mGroup3 = new ArrayList<>();
	private ArrayList<String> mGroup4 = new ArrayList<>();
	private ArrayList<String> mGroup5 = new ArrayList<>();
	private ArrayList<String> mGroup6 = new ArrayList<>();


	/**
	 * Per-row maps cleared before each load and passed with the row's data to getDataView.
	 */
	private HashMap<String, ArrayList<Integer>> mG1 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG2 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG3 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG4 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG5 = new HashMap<>();
	private HashMap<String, ArrayList<Integer>> mG6 = new HashMap<>();

	/**
	 * Grid labels as "yyyy-MM-dd" strings with length 28, 35 or 42, produced by getCalendar; most
	 * methods parse year, month and day back out of fixed substrings.
	 */
	private String[] daynum;
	/**
	 * Formats mDayNumberList into the same key shape as daynum; its time zone is set in onCreate
	 * and again in changefirstday so keys match timeZone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * When true, the leading and trailing days from neighbouring months also get event bars,
	 * because stratposition and endosition are widened to the whole grid.
	 */
	private boolean shownextday;

	/**
	 * Tracks setUserVisibleHint so initviews can start a load if the page became visible before
	 * its views existed.
	 */
	private boolean isIsvisible = false;
	
	/**
	 * Last touch point inside a cell, recorded by the touch listener and passed along with a long
	 * press.
	 */
	private float touchX;
	private float touchY;
	
	
	
	/**
	 * Pager index; the page month is the reference month plus (position - 6000) months, so 6000 is
	 * the current month and 5999 the one before it.
	 */
	private int position = 0;
	/**
	 * stratposition is the first grid index of the page month and endosition the last; they bound
	 * the first and last week rows' event ranges.
	 */
	private int stratposition;
	private int endosition;
	Controller controller = null;
	private int textsize11;
	private int textsize12;
	/**
	 * Becomes true at the end of initviews; refresh requests from setUserVisibleHint are ignored
	 * until then.
	 */
	private boolean candraw =false;
	/**
	 * View id of the previously selected cell, which equals its grid index because setdayrel calls
	 * setId(which-1).
	 */
	private int lastclick;
	/**
	 * User filter passed to EventDataColorHelper and to the day list activity; getevent turns null
	 * into an empty string.
	 */
	private String showwhouserid;
	private SetFragmentInterface fragmentInterface;


	/**
	 * The framework recreates fragments through this constructor; an instance built this way keeps
	 * position 0 (6000 months before the reference month) and a null fragmentInterface, so long
	 * presses then show no popup.
	 */
	public CalendarViewPageFragment(){
		
	}

	/**
	 * position fixes the page month and fragmentInterface receives popup requests; both must be
	 * set before onCreateView, since initdata1 reads position.
	 */
	public CalendarViewPageFragment(String showwhouserid, int position, SetFragmentInterface fragmentInterface){
		this.showwhouserid = showwhouserid;
		this.position = position;
		this.fragmentInterface = fragmentInterface;
	}
	
	/**
	 * Changes only the filter for the next getevent; it does not start a reload itself.
	 */
	public void setshowwho(String showwhouserid){
		this.showwhouserid = showwhouserid;
	}

	/**
	 * Order matters: views must be bound first, then initdata1 computes user data and daynum, and
	 * only then can initdata bind the cells. candraw opens the gate for later refresh calls.
	 */
	private void initviews(View root) {
		showweeknum_lin = root.findViewById(R.id.showweeknum_lin);
		// Needed before initdata, whose setweektext indexes this array by firstdayofweek.
		weekstring = context.getResources().getStringArray(R.array.weekstring);
		week1_tv = view.findViewById(R.id.week1_tv);
		week2_tv = view.findViewById(R.id.week2_tv);
		week3_tv = view.findViewById(R.id.week3_tv);
		week4_tv = view.findViewById(R.id.week4_tv);
		week5_tv = view.findViewById(R.id.week5_tv);
		week6_tv = view.findViewById(R.id.week6_tv);
		week7_tv = view.findViewById(R.id.week7_tv);
		weeknum1_tv = (TextView) root.findViewById(R.id.weeknum1_tv);
		weeknum2_tv = (TextView) root.findViewById(R.id.weeknum2_tv);
		weeknum3_tv = (TextView) root.findViewById(R.id.weeknum3_tv);
		weeknum4_tv = (TextView) root.findViewById(R.id.weeknum4_tv);
		weeknum5_tv = (TextView) root.findViewById(R.id.weeknum5_tv);
		weeknum6_tv = (TextView) root.findViewById(R.id.weeknum6_tv);

		lin1 =  root.findViewById(R.id.heng1_fl);
		lin2 =  root.findViewById(R.id.heng2_fl);
		lin3 =  root.findViewById(R.id.heng3_fl);
		lin4 =  root.findViewById(R.id.heng4_fl);
		lin5 =  root.findViewById(R.id.heng5_fl);
		lin6 = root.findViewById(R.id.heng6_fl);

		rl1 = root.findViewById(R.id.heng1_rl);
		rl2 = root.findViewById(R.id.heng2_rl);
		rl3 = root.findViewById(R.id.heng3_rl);
		rl4 = root.findViewById(R.id.heng4_rl);
		rl5 = root.findViewById(R.id.heng5_rl);
		rl6 = root.findViewById(R.id.heng6_rl);

		day11_rl = root.findViewById(R.id.heng11_lin);
		day12_rl = root.findViewById(R.id.heng12_lin);
		day13_rl = root.findViewById(R.id.heng13_lin);
		day14_rl = root.findViewById(R.id.heng14_lin);
		day15_rl = root.findViewById(R.id.heng15_lin);
		day16_rl = root.findViewById(R.id.heng16_lin);
		day17_rl = root.findViewById(R.id.heng17_lin);
		day21_rl = root.findViewById(R.id.heng21_lin);
		day22_rl = root.findViewById(R.id.heng22_lin);
		day23_rl = root.findViewById(R.id.heng23_lin);
		day24_rl = root.findViewById(R.id.heng24_lin);
		day25_rl = root.findViewById(R.id.heng25_lin);
		day26_rl = root.findViewById(R.id.heng26_lin);
		day27_rl = root.findViewById(R.id.heng27_lin);
		day31_rl = root.findViewById(R.id.heng31_lin);
		day32_rl = root.findViewById(R.id.heng32_lin);
		day33_rl = root.findViewById(R.id.heng33_lin);
		day34_rl = root.findViewById(R.id.heng34_lin);
		day35_rl = root.findViewById(R.id.heng35_lin);
		day36_rl = root.findViewById(R.id.heng36_lin);
		day37_rl = root.findViewById(R.id.heng37_lin);
		day41_rl = root.findViewById(R.id.heng41_lin);
		day42_rl = root.findViewById(R.id.heng42_lin);
		day43_rl = root.findViewById(R.id.heng43_lin);
		day44_rl = root.findViewById(R.id.heng44_lin);
		day45_rl = root.findViewById(R.id.heng45_lin);
		day46_rl = root.findViewById(R.id.heng46_lin);
		day47_rl = root.findViewById(R.id.heng47_lin);
		day51_rl = root.findViewById(R.id.heng51_lin);
		day52_rl = root.findViewById(R.id.heng52_lin);
		day53_rl = root.findViewById(R.id.heng53_lin);
		day54_rl = root.findViewById(R.id.heng54_lin);
		day55_rl = root.findViewById(R.id.heng55_lin);
		day56_rl = root.findViewById(R.id.heng56_lin);
		day57_rl = root.findViewById(R.id.heng57_lin);
		day61_rl = root.findViewById(R.id.heng61_lin);
		day62_rl = root.findViewById(R.id.heng62_lin);
		day63_rl = root.findViewById(R.id.heng63_lin);
		day64_rl = root.findViewById(R.id.heng64_lin);
		day65_rl = root.findViewById(R.id.heng65_lin);
		day66_rl = root.findViewById(R.id.heng66_lin);
		day67_rl = root.findViewById(R.id.heng67_lin);


		initdata1();
		
		initdata();



		candraw = true;

		// Covers the case where the page was made visible before its views existed, because
		// setUserVisibleHint skipped refresh while candraw was false.
		if(isIsvisible){
			refresh();
		}

	}

	private String[] weekstring;

	/**
	 * Callback with a timestamp: it is turned into a day key in timeZone, the matching grid index
	 * is found, and that day is selected and opened through setlistview.
	 */
	@Override
	public void click(long time) {
		GregorianCalendar gc = new GregorianCalendar(timeZone);
		gc.setTimeInMillis(time);
		// Built to have the same form as the daynum entries so the string comparison below can
		// match.
		String getsel = ""+gc.get(Calendar.YEAR)+ "-"
				+ DateFormateHelper.changedate(gc.get(Calendar.MONTH) + 1) + "-"
				+ DateFormateHelper.changedate(gc.get(Calendar.DAY_OF_MONTH));
		// Stays 0 when the day is not on this page, so the first grid cell is opened instead.
		int selposition = 0;
		for (int i = 0; i < daynum.length; i++) {
			if(daynum[i].equals(getsel)){
				selposition = i;
				break;
			}
		}

		getdaydate(selposition);
		setlistview();

	}

	@Override
	public void showview(int type, View rl, EventDao eventDao, long currentTimeMillis,float y,float x) {
		if(fragmentInterface !=null){
			fragmentInterface.showpopwindow(type, rl, eventDao, currentTimeMillis, y, x, new EventDataHelper.CopyShosGudie() {

				@Override
				public void showcopyguide() {

				}
			});
		}





	}

	@Override
	public void showguide(int type, View rl, EventDao eventDao, long currentTimeMillis) {
	}

	/**
	 * Styles the headers, binds every cell through setdayrel and shows four to six rows. It needs
	 * daynum, gc, userDao and weekstring to be set, and it resets monthViews so a redraw covers
	 * only the cells bound here.
	 */
	public void initdata(){

		setlinecolor(view);

		if (MyApplication.nowgc == null) {
			nowgc = new GregorianCalendar(timeZone);
		} else {
			nowgc = (GregorianCalendar) MyApplication.nowgc.clone();
		}
		monthViews = new ArrayList<MonthView>();
		if (userDao.isIsmonthtext()) {
			isshowtext = true;
		} else {
			isshowtext = false;
		}
		
		// Full display width in pixels; with week numbers shown it loses dipweeknum, and setdayrel
		// and the bar layout divide it by 7.
		width = context.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		if (userDao.getShowweeknum() == 1) {
			width = width - dipweeknum;
			showweeknum_lin.setVisibility(View.VISIBLE);
		}else {
			showweeknum_lin.setVisibility(View.GONE);
		}
		if (gc.get(Calendar.MONTH) == nowgc.get(Calendar.MONTH)
				&& gc.get(Calendar.YEAR) == nowgc.get(Calendar.YEAR)) {
			currentmontth = true;
		} else {
			currentmontth = false;
		}

		int textcolor = context.getResources().getColor(R.color.weekenddaycolor);

		int monthtextcolor = context.getResources().getColor(R.color.circle_gray);

		monthViews = new ArrayList<MonthView>();
		week1_tv.setTextColor(monthtextcolor);
		week2_tv.setTextColor(monthtextcolor);
		week3_tv.setTextColor(monthtextcolor);
		week4_tv.setTextColor(monthtextcolor);
		week5_tv.setTextColor(monthtextcolor);
		week6_tv.setTextColor(monthtextcolor);
		week7_tv.setTextColor(monthtextcolor);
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
		// Colours the two weekend headers; column = (weekday index - firstdayofweek) mod 7 + 1 for
		// indices 6 and 0. For example, firstdayofweek 2 puts 6 in column 5 and 0 in column 6.
		switch (firstdayofweek) {
		case 0:
			week1_tv.setTextColor(textcolor);
			week7_tv.setTextColor(textcolor);
			break;
		case 1:
			week6_tv.setTextColor(textcolor);
			week7_tv.setTextColor(textcolor);
			break;
		case 2:
			week5_tv.setTextColor(textcolor);
			week6_tv.setTextColor(textcolor);
			break;
		case 3:
			week4_tv.setTextColor(textcolor);
			week5_tv.setTextColor(textcolor);
			break;
		case 4:
			week3_tv.setTextColor(textcolor);
			week4_tv.setTextColor(textcolor);
			break;
		case 5:
			week2_tv.setTextColor(textcolor);
			week3_tv.setTextColor(textcolor);
			break;
		case 6:
			week1_tv.setTextColor(textcolor);
			week2_tv.setTextColor(textcolor);
			break;
		}

		haveaddone = false;

		// The first four rows exist in every grid; rows 5 and 6 depend on daynum's length.
		setdayrel(day11_rl, 1);
		setdayrel(day12_rl, 2);
		setdayrel(day13_rl, 3);
		setdayrel(day14_rl, 4);
		setdayrel(day15_rl, 5);
		setdayrel(day16_rl, 6);
		setdayrel(day17_rl, 7);

		setdayrel(day21_rl, 8);
		setdayrel(day22_rl, 9);
		setdayrel(day23_rl, 10);
		setdayrel(day24_rl, 11);
		setdayrel(day25_rl, 12);
		setdayrel(day26_rl, 13);
		setdayrel(day27_rl, 14);

		setdayrel(day31_rl, 15);
		setdayrel(day32_rl, 16);
		setdayrel(day33_rl, 17);
		setdayrel(day34_rl, 18);
		setdayrel(day35_rl, 19);
		setdayrel(day36_rl, 20);
		setdayrel(day37_rl, 21);

		setdayrel(day41_rl, 22);
		setdayrel(day42_rl, 23);
		setdayrel(day43_rl, 24);
		setdayrel(day44_rl, 25);
		setdayrel(day45_rl, 26);
		setdayrel(day46_rl, 27);
		setdayrel(day47_rl, 28);

		// A 35-cell grid shows row 5 only and a 42-cell grid shows both rows. A 28-cell grid hides
		// both, and its rows keep their previous listeners but are not added to monthViews.
		if (daynum.length > 28 && daynum.length <= 35) {
			setdayrel(day51_rl, 29);
			setdayrel(day52_rl, 30);
			setdayrel(day53_rl, 31);
			setdayrel(day54_rl, 32);
			setdayrel(day55_rl, 33);
			setdayrel(day56_rl, 34);
			setdayrel(day57_rl, 35);
			rl5.setVisibility(View.VISIBLE);
			rl6.setVisibility(View.GONE);
			weeknum5_tv.setVisibility(View.VISIBLE);
			weeknum6_tv.setVisibility(View.GONE);
		} else if(daynum.length>35) {
			setdayrel(day51_rl, 29);
			setdayrel(day52_rl, 30);
			setdayrel(day53_rl, 31);
			setdayrel(day54_rl, 32);
			setdayrel(day55_rl, 33);
			setdayrel(day56_rl, 34);
			setdayrel(day57_rl, 35);
			setdayrel(day61_rl, 36);
			setdayrel(day62_rl, 37);
			setdayrel(day63_rl, 38);
			setdayrel(day64_rl, 39);
			setdayrel(day65_rl, 40);
			setdayrel(day66_rl, 41);
			setdayrel(day67_rl, 42);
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

		// selwhich was set by setdayrel to today's index, or to day 1 of a non-current month;
		// otherwise it keeps its previous value.
		time = daynum[selwhich];

	}
	/**
	 * Works out week 1 the way ISO numbering does. If January 1 falls Monday to Thursday it starts
	 * week 1; otherwise it belongs to week 52, plus one when the previous year's January 1 fell
	 * Monday to Thursday. It uses the device's default time zone.
	 */
	private void setweeknumtv(){
		int nowyear = gc.get(Calendar.YEAR);
		int weeknuminyear = 0;

		if (userDao.getShowweeknum() == 1) {
			Calendar start = Calendar.getInstance();
			start.set(nowyear, 0, 1);
			int startdayofweek = start.get(Calendar.DAY_OF_WEEK);
			if (startdayofweek <= Calendar.THURSDAY&& startdayofweek> Calendar.SUNDAY) {
				weeknuminyear = weeknuminyear+1;
			}else {
				Calendar lastcalendar = Calendar.getInstance();
				lastcalendar.set(nowyear-1, 0, 1);
				int lastdayofweek = lastcalendar.get(Calendar.DAY_OF_WEEK);
				if (lastdayofweek<= Calendar.THURSDAY&& lastdayofweek> Calendar.SUNDAY) {
					weeknuminyear = weeknuminyear+1;
				}
				weeknuminyear = weeknuminyear+52;			
			}


			// Steps back to the Monday on or before January 1, e.g. a Wednesday (4) goes back 4-2
			// = 2 days and a Sunday goes back 6.
			GregorianCalendar gc = (GregorianCalendar) start.clone();
			if (startdayofweek == Calendar.SUNDAY) {
				gc.add(Calendar.DAY_OF_MONTH, -6);

			}else{
				gc.add(Calendar.DAY_OF_MONTH, -(startdayofweek-Calendar.MONDAY));
			}
			startweek =  (GregorianCalendar) gc.clone();
			startweeknum = weeknuminyear;
		}
	}
	/**
	 * Wraps firstday+offset into 0..6, e.g. first day 5 with offset 3 gives 8, which becomes 1.
	 */
	private String getwhichtextset(int fristday,int offset){
		int startday =fristday+offset;
		if (startday>6) {
			startday= startday-7;
		}
		return weekstring[startday];
	}

	/**
	 * Header columns run from firstdayofweek onward, wrapping past 6 back to 0.
	 */
	private void setweektext(int firstdayofweek) {
		week1_tv.setText(weekstring[firstdayofweek]);
		week2_tv.setText(getwhichtextset(firstdayofweek,1));
		week3_tv.setText(getwhichtextset(firstdayofweek,2));
		week4_tv.setText(getwhichtextset(firstdayofweek,3));
		week5_tv.setText(getwhichtextset(firstdayofweek,4));
		week6_tv.setText(getwhichtextset(firstdayofweek,5));
		week7_tv.setText(getwhichtextset(firstdayofweek,6));
	}
	/**
	 * Reapplies settings that may have changed (text size, time zone, next-day display, first
	 * weekday), rebuilds the grid dates and row groups, then rebinds the cells and reloads events.
	 */
	public void  changefirstday(){
		if(MyApplication.DisplayTextSize==2) {
			textsize11 = 13;
			textsize12 = 14;
		}else{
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
		gc = (GregorianCalendar) nowgc.clone();
		// Only year and month are read afterwards; Calendar.add clamps a day such as 31 into a
		// shorter month, so the day-of-month cannot push the month over.
		gc.add(Calendar.MONTH,position-6000);

		// getCalendar takes a 1-based month, hence the +1.
		getCalendar(gc.get(Calendar.YEAR),gc.get(Calendar.MONTH)+1,1);

		if (gc.get(Calendar.MONTH) == nowgc.get(Calendar.MONTH)
				&& gc.get(Calendar.YEAR) == nowgc.get(Calendar.YEAR)) {
			currentmontth = true;
		} else {
			currentmontth = false;
		}

		// Bounds of the whole grid, which getevent uses as the query range.
		starttime = daynum[0];
		endtime = daynum[daynum.length-1];

		// Midnight of the first cell; the loop steps it one day per cell.
		GregorianCalendar start = new GregorianCalendar(timeZone);
		start.set(Calendar.YEAR, Integer.parseInt(daynum[0].substring(0,4)));
		start.set(Calendar.MONTH, Integer.parseInt(daynum[0].substring(5,7))-1);
		start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[0].substring(8,10)));
		start.set(Calendar.HOUR,0);start.set(Calendar.HOUR_OF_DAY,0);start.set(Calendar.MINUTE,0);
		start.set(Calendar.SECOND,0);start.set(Calendar.MILLISECOND,0);

		mDayNumberList.clear();

		endosition = daynum.length-1;
		stratposition = 0;


		// The page month starts where the month changes within row 1, and ends where it changes
		// after row 1. For example, with two leading days stratposition becomes 2; a 30-day month
		// with three leading days ends at endosition 32.
		for (int i=0;i<daynum.length;i++){
			if(i!=0&&i<7&&!daynum[i].substring(5,7).equals(daynum[i-1].substring(5,7))){
				stratposition = i;
			}
			if(i>7&&i!=daynum.length-1&&!daynum[i].substring(5,7).equals(daynum[i+1].substring(5,7))){
				endosition = i;
			}
			GregorianCalendar geigemonth = new GregorianCalendar(timeZone);
			// Each list entry is a clone, so advancing start does not change days already stored.
			geigemonth = (GregorianCalendar) start.clone();
			mDayNumberList.add(geigemonth);
			start.add(Calendar.DAY_OF_MONTH,1);
		}

		// Showing neighbouring days means event bars cover the whole grid.
		if(shownextday){
			stratposition = 0;
			endosition = daynum.length-1;
		}


		mGroup1.clear();
		mGroup2.clear();
		mGroup3.clear();
		mGroup4.clear();
		mGroup5.clear();
		mGroup6.clear();

		// Row groups are always built for rows 1-4; rows 5 and 6 follow daynum's length below.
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
		}else if(daynum.length == 42){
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
		// The grid dates have changed, so the cells are rebound before the events are reloaded.
		initdata();
		refresh();
	}
	/**
	 * When xuanze is set, a row shows its 1-based index. Otherwise row 0 shows startweeknum, and
	 * later rows show row+1 if startweeknum is 1, or the plain row index if not (e.g. startweeknum
	 * 53, row 2 shows 2).
	 */
	private void setweektvnum(TextView tv, int startrow, boolean xuanze) {
		if (xuanze) {
			tv.setText(""+(startrow+1));
		}else {
			if (startrow==0) {
				tv.setText(""+startweeknum);
			}else {

				if (startweeknum==1) {
					tv.setText(""+(startrow+1));
				}else {
					startrow = startrow+1;
					tv.setText(""+(startrow-1));
				}

			}
		}
	}

	/**
	 * Binds cell number which (1-based) to daynum[which-1]. It sets its today, selected and
	 * this-month flags, registers click, touch and long-press listeners, and adds the cell to
	 * monthViews in call order.
	 */
	public void setdayrel(final MonthView tv,final int which) {
		int day = Integer.parseInt(daynum[which - 1].substring(8,10));
		int year =Integer.parseInt(daynum[which - 1].substring(0,4));
		int month = Integer.parseInt(daynum[which - 1].substring(5,7));
		tv.day = day;
		tv.setisselected(false);
		// Each cell is a seventh of the usable width wide and a twelfth of the display height
		// tall.
		tv.setdata(width / 7f,height/12,3*dip1, typeface);
		if (userDao.getShowweeknum() == 1) {
			// Only the first column of each row (which = 1, 8, 15, ...) writes the row's week
			// number; which/7 maps these to rows 0..5, e.g. 36/7 = 5.
			if (which % 7 == 1) {

				Calendar cl = Calendar.getInstance();
				cl.set(year,month-1,day);

				// The calendar's first weekday is aligned with the grid, so WEEK_OF_YEAR counts
				// weeks that start on the displayed first column.
				switch (firstdayofweek) {
					case 0:
						cl.setFirstDayOfWeek(Calendar.SUNDAY);
						break;
					case 1:
						cl.setFirstDayOfWeek(Calendar.MONDAY);
						break;
					case 2:
						cl.setFirstDayOfWeek(Calendar.TUESDAY);
						break;
					case 3:
						cl.setFirstDayOfWeek(Calendar.WEDNESDAY);
						break;
					case 4:
						cl.setFirstDayOfWeek(Calendar.THURSDAY);
						break;
					case 5:
						cl.setFirstDayOfWeek(Calendar.FRIDAY);
						break;
					case 6:
						cl.setFirstDayOfWeek(Calendar.SATURDAY);
						break;
				}

				int weeknuminyear = cl.get(Calendar.WEEK_OF_YEAR);
				switch (which/7) {
				case 0:
					weeknum1_tv.setText(""+ weeknuminyear);
					break;
				case 1:
					weeknum2_tv.setText(""+ weeknuminyear);
					break;
				case 2:
					weeknum3_tv.setText(""+ weeknuminyear);
					break;
				case 3:
					weeknum4_tv.setText(""+ weeknuminyear);
					break;
				case 4:
					weeknum5_tv.setText(""+ weeknuminyear);
					break;
				case 5:
					weeknum6_tv.setText(""+ weeknuminyear);
					break;
				}
			}
		}


		// Today's cell is highlighted and becomes the selection; in the current month no other
		// cell overrides this.
		if (year == nowgc.get(Calendar.YEAR)
				&&month == nowgc.get(Calendar.MONTH)+1
				&&day == nowgc.get(Calendar.DAY_OF_MONTH)) {
			selwhich = which-1;
			tv.setistoday(true);
		}else {
			tv.setistoday(false);
		}

		// Outside the current month, day 1 of the page month is preselected. A cell whose month
		// and day match MyApplication.notifitime is also marked, with the match made on month and
		// day only.
		if (!currentmontth) {
			if (month== gc.get(Calendar.MONTH)+1&&day==1) {
				tv.setisselected(true);
				selwhich = which-1;
			}
			if (MyApplication.notifitime!=0) {
				GregorianCalendar gc2 = new GregorianCalendar(timeZone);
				gc2.setTimeInMillis(MyApplication.notifitime);
				if (month== gc2.get(Calendar.MONTH)+1&&day==gc2.get(Calendar.DAY_OF_MONTH)) {
					tv.setisselected(true);
				}
			}

		}
		// Lets the first tap deselect the preselected cell through getlastclickrl.
		lastclick = selwhich;
		
		// isThisMonth separates page-month days from neighbouring ones; isPressed carries the
		// shownextday setting into the cell.
		if (year == gc.get(Calendar.YEAR)&&month == gc.get(Calendar.MONTH)+1) {
			tv.isThisMonth = true; tv.isPressed = shownextday; tv.invalidate();
		}else {
			tv.isThisMonth = false; tv.isPressed = shownextday; tv.invalidate();
		}
		
		
		// The id equals the grid index, which is what getlastclickrl looks up via lastclick.
		tv.setId(which-1);

		// The previous selection is cleared, then this day becomes the selection and its list or
		// new-event screen opens.
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MonthView provioustv = getlastclickrl();
				if (provioustv!=null) {
					provioustv.setisselected(false);
				}
				tv.setisselected(true);
				getdaydate(which-1);
				setlistview();
			}
		});
		// Records where the finger went down and returns false so click and long-click handling
		// still run.
		tv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchX = event.getX();
				touchY = event.getY();
				return false;
			}
		});
		// Sends the cell's date to the host popup; set(year, month, day) keeps the current time of
		// day from the new calendar. The press is consumed even with no fragmentInterface.
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(fragmentInterface != null){
					GregorianCalendar mgc = new GregorianCalendar(timeZone);
					mgc.set(year, month-1, day);
					fragmentInterface.showpopwindow(0, tv, null, mgc.getTimeInMillis(), touchX,touchY,null);
				}


				return true;
			}
		});
		monthViews.add(tv);
		
	}
	/**
	 * Fills daynum for a 1-based month with leading days from the previous month, the month itself
	 * and trailing days of the next month, up to 28, 35 or 42 cells. For example, firstdayofweek 1
	 * and a month beginning on weekday 0 gives 7-1+0 = 6 leading days; with 31 days that is 37, so
	 * 42 cells.
	 */
	public void getCalendar(int nowyear, int nowmonth,int day) {

		boolean isleapyear = DateFormateHelper.isLeapYear(nowyear);
		int thismonthdaynum = DateFormateHelper.getDaysOfMonth(isleapyear, nowmonth);
		int monthdayofweek = DateFormateHelper.getWeekdayOfMonth(nowyear, nowmonth);

		int lastmonthendwhich = 0;

		// Leading days are the distance from the first grid column back to the month's first
		// weekday, wrapping by 7 when the month starts before firstdayofweek.
		if (firstdayofweek <= monthdayofweek) {
			lastmonthendwhich = monthdayofweek - firstdayofweek;
		} else {
			lastmonthendwhich = 7 - firstdayofweek + monthdayofweek;
		}

		int lastmonth = nowmonth - 1;
		int lastmonthtrue = DateFormateHelper.getDaysOfMonth(isleapyear, lastmonth);
		// First leading day number, e.g. a 30-day previous month and 6 leading days give 25, so
		// cells read 25..30.
		int compelte = lastmonthtrue - lastmonthendwhich + 1;

		int daynumall = lastmonthendwhich + thismonthdaynum;

		if (daynumall > 35) {
			daynum = new String[42];
		} else if (daynumall > 28) {
			daynum = new String[35];
		} else {
			daynum = new String[28];
		}

		// days of the following month always count from the 1st
		int nextmonthday = 1;

		for (int i = 0; i < daynum.length; i++) {
			if (i < lastmonthendwhich) {
				int lastyearl;
				int lastmonthl = 12;
				// In January the leading days are labelled December of the previous year.
				if(lastmonth<1){
					lastyearl = nowyear - 1;
				}else{
					lastyearl = nowyear;
					lastmonthl = lastmonth;
				}
				daynum[i]= lastyearl+ "-"
						+ DateFormateHelper.changedate(lastmonthl) + "-"
						+ DateFormateHelper.changedate(compelte);
				compelte = compelte+1;
			} else if (i < daynumall) {
				// Page-month days are numbered from 1 at index lastmonthendwhich.
				daynum[i]=	nowyear+ "-"
						+ DateFormateHelper.changedate(nowmonth) + "-"
						+ DateFormateHelper.changedate(i - lastmonthendwhich
						+ 1);
			} else {
				int nextmonthl = nowmonth + 1;
				int nextyearl;
				// In December the trailing days roll into January of the next year.
				if(nextmonthl>12){
					nextyearl = nowyear +1;
					nextmonthl = 1;
				}else{
					nextyearl = nowyear;
				}
				daynum[i]=	nextyearl+ "-"
						+ DateFormateHelper.changedate(nextmonthl) + "-"
						+ DateFormateHelper.changedate(nextmonthday);
				nextmonthday = nextmonthday+1;
			}
		}
	}
	
	/**
	 * Runs on the background thread. It queries events for the whole grid, adds trips unless they
	 * are hidden, buckets events per week row into mAllData1..6 and per day into a new map, and
	 * publishes that map in loadedeventlist. Any exception is logged and swallowed, so no new day
	 * map is published and onPostExecute keeps the old one.
	 */
	private void getevent(){
		try {
			boolean tripint = false;
			if(userDao!=null){
				if(userDao.getUserSpareField6()!=null){
					for (MainViewDao mainviewdao : DaoHelper.trunMainViewDao(context,userDao.getUserSpareField6(),-1)) {
						if(mainviewdao.getDataId().equals("main_shopping")){
							mainviewdao.getVisible();
						}
						if(mainviewdao.getDataId().equals("main_task")){
							mainviewdao.getVisible();
						}
						// Of the main-view entries, only main_trip affects loading: a visible
						// value of 0 sets tripint, which skips adding trips.
						if(mainviewdao.getDataId().equals("main_trip")){
							int is = mainviewdao.getVisible();
							if(is==0){
								tripint = true;
							}
						}
						if(mainviewdao.getDataId().equals("main_note")){
							mainviewdao.getVisible();
						}
						if(mainviewdao.getDataId().equals("main_birthday")){
							mainviewdao.getVisible();
						}
						if(mainviewdao.getDataId().equals("main_anniversaries")){
							mainviewdao.getVisible();
						}
						if(mainviewdao.getDataId().equals("main_recipe")){
							mainviewdao.getVisible();
						}
					}
				}
			}

			// A new helper is created for each load, with a row height of height/40 and this
			// fragment as its callback; drawweekview later relies on this instance.
			mEventDataHelper = new EventDataHelper(context,typeface,width,height,height/40,this);
			ArrayList<EventDao> eventDaos = new ArrayList<>();
			// This local map shadows the field; the UI thread only sees it through
			// loadedeventlist.
			TreeMap<String, ArrayList<EventDao>> meventlist = new TreeMap<String, ArrayList<EventDao>>();
			
			String start_time = starttime;
			String end_time = endtime;
			
			
			// Query range from midnight of the first cell to the last millisecond of the last
			// cell, in timeZone.
			GregorianCalendar css = new GregorianCalendar(timeZone);
			css.set(Calendar.YEAR, Integer.parseInt(start_time.substring(0,4)));
			css.set(Calendar.MONTH, Integer.parseInt(start_time.substring(5,7))-1);
			css.set(Calendar.DAY_OF_MONTH, Integer.parseInt(start_time.substring(8,10)));
			css.set(Calendar.HOUR_OF_DAY, 0); css.set(Calendar.MINUTE, 0);
			css.set(Calendar.SECOND, 0); css.set(Calendar.MILLISECOND,0);

			GregorianCalendar cs = new GregorianCalendar(timeZone);
			cs.set(Calendar.YEAR, Integer.parseInt(end_time.substring(0,4)));
			cs.set(Calendar.MONTH, Integer.parseInt(end_time.substring(5,7))-1);
			cs.set(Calendar.DAY_OF_MONTH, Integer.parseInt(end_time.substring(8,10)));
			cs.set(Calendar.HOUR_OF_DAY, 23);cs.set(Calendar.MINUTE, 59);
			cs.set(Calendar.SECOND, 59); cs.set(Calendar.MILLISECOND,999);
	        if(showwhouserid ==null){
	            showwhouserid="";
	        }
	        showwhouserid.split(" ");

			// Events for the circle within the range, coloured per member and limited by
			// showwhouserid.
			ArrayList<EventDao> eventdaos = EventDataColorHelper.geteventdataandsetcolorbyshowuserid(false,db,circleid,userid,css,cs,allemails,showwhouserid,userDaos,userDao,timeZone);
			// tripint is true when the trip entry's visible value is 0, and then no trips are
			// merged.
			if (!tripint) {
				//行程数据
				db.addTripToEvents(css.getTimeInMillis(), cs.getTimeInMillis(), eventdaos, circleid, userid, true, showwhouserid);
			}


			mAllData1 = new TreeMap<>();
			mAllData2 = new TreeMap<>();
			mAllData3 = new TreeMap<>();
			mAllData4 = new TreeMap<>();
			mAllData5 = new TreeMap<>();
			mAllData6 = new TreeMap<>();

			mG1.clear();
			mG2.clear();
			mG3.clear();
			mG4.clear();
			mG5.clear();
			mG6.clear();
			// Sorting first makes the row buckets and day lists follow comparator order.
			Collections.sort(eventdaos, comparator);

			// Row 1 starts at stratposition and the last row ends at endosition, so unless
			// shownextday is set, neighbouring-month cells get no bars.
			getweekdata(stratposition,6,1,eventdaos,mGroup1);
			getweekdata(7,13,2,eventdaos,mGroup2);
			getweekdata(14,20,3,eventdaos,mGroup3);
			getweekdata(21,27,4,eventdaos,mGroup4);

			if (daynum.length != 28) {
				if (daynum.length > 35) {
					getweekdata(28,34,5,eventdaos,mGroup5);
					getweekdata(35,endosition,6,eventdaos,mGroup6);
				} else if(daynum.length <= 35) {
					getweekdata(28,endosition,5,eventdaos,mGroup5);
				}
			}
			// Raw offset only, without daylight saving, used to shift all-day times stored
			// relative to UTC.
			int offset = timeZone.getRawOffset();
			for (int i = 0; i < eventdaos.size(); i++) {
				EventDao newevent = eventdaos.get(i);
				// Birthdays and anniversaries land on a single day key: anniversaries by their
				// begin time, birthdays by their birthday date.
				if(newevent.isIsbirthday()) {
					if(newevent.isIsanniverary()) {
						String key = DateFormateHelper.getutcstringtime(newevent.getBegin());
						ArrayList<EventDao> list = new ArrayList<>();
						if (!meventlist.containsKey(key)) {
							list = new ArrayList<>();
						} else {
							list = meventlist.get(key);
						}
						newevent.setIsbirthday(true);
						newevent.setIsanniverary(true);
						list.add(newevent);
						meventlist.put(key, list);
						Log.v("mtest", "anni"+key+"   "+newevent.getTitle());
					}else {
						String key = DateFormateHelper.getutcstringtime(newevent.getBirthdaydate());
						ArrayList<EventDao> list = new ArrayList<>();
						if (!meventlist.containsKey(key)) {
							list = new ArrayList<>();
						} else {
							list = meventlist.get(key);
						}
						newevent.setIsbirthday(true);
						list.add(newevent);
						meventlist.put(key, list);
					}
				}else {
					Log.v("mtest", "aaaaaaass1  "+newevent.getDataSpareField1()+"  "+newevent.getTitle());
					// Other events are added to every day from their start through their end.
					long thisstart = newevent.getRepeatStartTime();
					long thisend = newevent.getRepeatEndTime();

					int a ;
					// For all-day events the two offsets cancel, so a is the whole number of days
					// in end minus start; for example, 86,400,000 ms gives a = 1 and the loop adds
					// two day keys starting at the shifted start.
					if (newevent.getRepeatIsAllDay() == 1) {
						thisstart = thisstart - offset;

						a = (int) ((thisend - offset - thisstart) / 3600 / 24 / 1000);
					} else {
						GregorianCalendar firstday = new GregorianCalendar(timeZone);
						GregorianCalendar lastday = new GregorianCalendar(timeZone);
						firstday.setTimeInMillis(thisstart);
						lastday.setTimeInMillis(thisend);

						// A timed event ending exactly at midnight is counted as ending the
						// previous day (e.g. 22:00 to 00:00 stays on one day), except for
						// zero-length events.
						if ((thisstart != thisend) && (lastday.get(Calendar.MILLISECOND) == 0)
								&& (lastday.get(Calendar.MINUTE) == 0) && (lastday.get(Calendar.HOUR_OF_DAY) == 0)) {
							lastday.setTimeInMillis(thisend - 1);
						}
						a = (int) DateFormateHelper.getDaySub(firstday, lastday);
					}

					for (int j = 0; j < a + 1; j++) {
						GregorianCalendar cs1 = new GregorianCalendar(timeZone);
						cs1.setTimeInMillis(thisstart);
						cs1.add(Calendar.DAY_OF_MONTH, j);
						String key = DateFormateHelper.getstringtime(cs1);
						ArrayList<EventDao> list1;
						if (!meventlist.containsKey(key)) {
							list1 = new ArrayList<>();
						} else {
							list1 = meventlist.get(key);
						}
						// The placeholder title is written into the event object itself, so later
						// views see it too.
						if (newevent.getTitle() == null || newevent.getTitle().equals("")) {
							newevent.setTitle("No Title");
						}
						newevent.setIsevent(true);
						list1.add(newevent);
						meventlist.put(key, list1);

					}
				}

			}

			// Sorts the selected day's list in place inside the new map; the assignment goes to
			// the local list, not the field.
			eventDaos = meventlist.get(daynum[selwhich]);
			if (eventDaos != null) {
				Collections.sort(eventDaos, comparator);
			}
			time = daynum[selwhich];
			// Published last, after all buckets are filled, for onPostExecute to pick up.
			loadedeventlist = meventlist;
		} catch (Exception e) {
			Log.v("mtest", "isVisibleToUser   anni" + e.toString());
		}
	}

	public void settodaytime(String time){
		this.time = time;
	}
	
	/**
	 * fromyearmonth is a daynum index. The method reads the field meventlist (the last published
	 * map), sorts that day's list in place, and updates time and lastclick; it returns null when
	 * the day has no events.
	 */
	public ArrayList<EventDao> getdaydate(int fromyearmonth){
		selwhich = fromyearmonth;
		eventDaos = meventlist.get(daynum[selwhich]);

		if (eventDaos!=null) {
			Collections.sort(eventDaos, comparator);
		}
		time = daynum[selwhich];
		lastclick = selwhich;


		selwhich = fromyearmonth;
		return eventDaos;
	}
	
	/**
	 * Builds the row's time range like getweekdata and adds the helper's drawn view to the row
	 * frame; it must run after the getevent that created the current mEventDataHelper.
	 */
	private void drawweekview(FrameLayout frl,ArrayList<Integer> with,ArrayList<Integer>marginleft,int startrow,int endrow,TreeMap<String, ArrayList<EventDao>> mAllData,HashMap<String, ArrayList<Integer>> mG,ArrayList<String> mGroup){
		GregorianCalendar cs= new GregorianCalendar(timeZone);
		cs.set(Calendar.YEAR, Integer.parseInt(daynum[startrow].substring(0,4)));
		cs.set(Calendar.MONTH, Integer.parseInt(daynum[startrow].substring(5,7))-1);
		cs.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[startrow].substring(8,10)));
		cs.set(Calendar.HOUR_OF_DAY, 0);cs.set(Calendar.MINUTE, 0);
		cs.set(Calendar.SECOND, 0); cs.set(Calendar.MILLISECOND,0);

		GregorianCalendar ce = new GregorianCalendar(timeZone);
		ce.set(Calendar.YEAR, Integer.parseInt(daynum[endrow].substring(0,4)));
		ce.set(Calendar.MONTH, Integer.parseInt(daynum[endrow].substring(5,7))-1);
		ce.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[endrow].substring(8,10)));
		ce.set(Calendar.HOUR_OF_DAY, 23);ce.set(Calendar.MINUTE, 59);
		ce.set(Calendar.SECOND, 59); ce.set(Calendar.MILLISECOND,999);
		// 这个时间是周的开始和结束时间
			frl.addView(mEventDataHelper.getDataView(with, marginleft, daynum.length, mG, mGroup, mAllData,cs, ce, timeZone));
	}

	/**
	 * Collects the events overlapping one week row (cells stratrow..endrow) and stores the
	 * helper's day map for that row in the matching mAllData field, then merges the second map
	 * into it through addNonAlldayData.
	 */
	private void getweekdata(int stratrow,int endrow,int whichlayout,ArrayList<EventDao> eventslist,ArrayList<String> mGroup){
		ArrayList<EventDao> events = new ArrayList<>();

		GregorianCalendar cs= new GregorianCalendar(timeZone);
		cs.set(Calendar.YEAR, Integer.parseInt(daynum[stratrow].substring(0,4)));
		cs.set(Calendar.MONTH, Integer.parseInt(daynum[stratrow].substring(5,7))-1);
		cs.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[stratrow].substring(8,10)));
		cs.set(Calendar.HOUR_OF_DAY, 0);
		cs.set(Calendar.MINUTE, 0);
		cs.set(Calendar.SECOND, 0);
		cs.set(Calendar.MILLISECOND,0);
		GregorianCalendar ce = new GregorianCalendar(timeZone);
		ce.set(Calendar.YEAR, Integer.parseInt(daynum[endrow].substring(0,4)));
		ce.set(Calendar.MONTH, Integer.parseInt(daynum[endrow].substring(5,7))-1);
		ce.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[endrow].substring(8,10)));
		ce.set(Calendar.HOUR_OF_DAY, 23);ce.set(Calendar.MINUTE, 59);
		ce.set(Calendar.SECOND, 59); ce.set(Calendar.MILLISECOND,999);
		// 这个时间是周的开始和结束时间

	
		for (int i = 0; i < eventslist.size(); i++) {
			EventDao eventdao = DaoHelper.getCopyEventAll(eventslist.get(i));
			// All-day events are compared against the week bounds shifted by the raw offset. Those
			// with a non-empty DataSpareField1 (shown as holiday markers in refresh) and trips are
			// left out of the bars.
			if (eventdao.getRepeatIsAllDay() == 1) {
				int offset = timeZone.getRawOffset();
				if (eventdao.getRepeatStartTime() < ce.getTimeInMillis()+offset
						&&eventdao.getRepeatEndTime()>cs.getTimeInMillis()+offset) {
					if((eventdao.getDataSpareField1()==null
							||eventdao.getDataSpareField1().equals(""))
							&&!eventdao.isIstrip()
					) {
						events.add(eventdao);
					}
				}
			} else {
				// Timed events count when they overlap the week strictly; one ending exactly at
				// the week start counts only if it is zero-length (start equals end).
				if (eventdao.getRepeatStartTime()<ce.getTimeInMillis()){
					if (eventdao.getRepeatEndTime()>cs.getTimeInMillis()){
						events.add(eventdao);
					}else  {
						if (eventdao.getRepeatEndTime()==cs.getTimeInMillis()) {
							if (eventdao.getRepeatEndTime()==eventdao.getRepeatStartTime()) {
								events.add(eventdao);
							}
						}
					}
				}
				
			} 
		}
		

		// whichlayout selects which mAllData field receives the result; only 1 to 6 are handled.
		switch (whichlayout) {
		case 1:
			mAllData1 = mEventDataHelper.getMonthData(0,events, cs, ce, timeZone);
			TreeMap<String, ArrayList<EventDao>> mAllAllData1 = mEventDataHelper.getMonthData(1,events,cs,ce,timeZone);
			addNonAlldayData(mGroup, mAllData1,mAllAllData1);
			break;
		case 2:
			mAllData2 = mEventDataHelper.getMonthData(0,events, cs, ce,timeZone);
			TreeMap<String, ArrayList<EventDao>> mAllAllData2 = mEventDataHelper.getMonthData(1,events,cs,ce,timeZone);
			addNonAlldayData(mGroup, mAllData2,mAllAllData2);
			break;
		case 3:
			mAllData3 = mEventDataHelper.getMonthData(0,events, cs, ce,timeZone);
			TreeMap<String, ArrayList<EventDao>> mAllAllData3 = mEventDataHelper.getMonthData(1,events,cs,ce,timeZone);
			addNonAlldayData(mGroup, mAllData3,mAllAllData3);
			break;
		case 4:
			mAllData4 = mEventDataHelper.getMonthData(0,events, cs, ce,timeZone);
			TreeMap<String, ArrayList<EventDao>> mAllAllData4 = mEventDataHelper.getMonthData(1,events,cs,ce,timeZone);
			addNonAlldayData(mGroup, mAllData4,mAllAllData4);
			break;
		case 5:
			mAllData5 = mEventDataHelper.getMonthData(0,events, cs, ce,timeZone);
			TreeMap<String, ArrayList<EventDao>> mAllAllData5 = mEventDataHelper.getMonthData(1,events,cs,ce,timeZone);
			addNonAlldayData(mGroup, mAllData5,mAllAllData5);
			break;
		case 6:
			mAllData6 = mEventDataHelper.getMonthData(0,events, cs, ce,timeZone);
			TreeMap<String, ArrayList<EventDao>> mAllAllData6 = mEventDataHelper.getMonthData(1,events,cs,ce,timeZone);

			addNonAlldayData(mGroup, mAllData6,mAllAllData6);
			break;
		default:
			break;
		}
		


	}

	/**
	 * Uses the eventDaos field set by getdaydate. A day with events opens CalendarShowEventList
	 * for that date and filter; an empty day opens CircleEvent to create an event at the selected
	 * date, with request code 1.
	 */
	public void setlistview(){
		if (infoadapter!=null) {
			infoadapter.setdata(eventDaos,userDao);
			infoadapter.notifyDataSetChanged();
		}
		if (eventDaos!=null&&eventDaos.size()>0) {
			Intent intent = new Intent();
			intent.setClass(context, CalendarShowEventList.class);
			Bundle bundle = new Bundle();
			bundle.putString("date", daynum[selwhich]);
            bundle.putString("showwhouserid",showwhouserid);
			intent.putExtras(bundle);
			startActivity(intent);
		}else {
			GregorianCalendar currentcalendar = new GregorianCalendar(timeZone);
			String selectdate = gettime();
			int year1 = currentcalendar.get(Calendar.YEAR);// years
			int month1 = currentcalendar.get(Calendar.MONTH);// month
			int day1 = currentcalendar.get(Calendar.DAY_OF_MONTH);// days
			// time holds a daynum key, so its fixed substrings give year, 0-based month and day;
			// the time of day stays as now.
			if (selectdate != null) {
				year1 = Integer.parseInt(selectdate.substring(0, 4));
				month1 = Integer.parseInt(selectdate.substring(5, 7)) - 1;
				day1 = Integer.parseInt(selectdate.substring(8, 10));
			}

			currentcalendar.set(year1, month1, day1);
			Intent intent = new Intent();
			intent.setClass(context, CircleEvent.class);
			Bundle bundle = new Bundle();
			bundle.putInt("neworupdate", 0);
			bundle.putInt("allday", 0);
			bundle.putSerializable("calendar", currentcalendar);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		if (av.getId() == R.id.cal_lv) {
			if (eventDaos.get(position).isIsbirthday()) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("birthdayID", eventDaos.get(position).getBirthdayID());
				bundle.putInt("neworupdate", 1);
				intent.putExtras(bundle);
				intent.setClass(context, BirthdayActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent2 = new Intent();
				Bundle bundle2 = new Bundle();
				EventDao event = eventDaos.get(position);
				intent2.setClass(context, EventDetails.class);
				bundle2.putSerializable("eventdao", eventDaos.get(position));
				intent2.putExtras(bundle2);
				context.startActivity(intent2);
			}
		}

	}

	
	
	/**
	 * Finds the cell whose id equals lastclick (0..41, see setdayrel); the result is null when
	 * nothing has that id.
	 */
	public MonthView getlastclickrl(){

		return 	view.findViewById(lastclick);


	}

	
	public String gettime(){
		return time;
	}
	

	/**
	 * Replaces the user data from outside; allemails becomes the member ids joined with a space
	 * after each, e.g. "a b ".
	 */
	public void setdata(ArrayList<UserDao> userDaos, UserDao userDao){
		this.userDaos = userDaos;
		this.userDao = userDao;
		duesoon = userDao.getUpComingMean()+1;
		firstdayofweek =  userDao.getFirstDayofWeek();
		allemails = "";
		for (int i = 0; i < userDaos.size(); i++) {
			allemails = allemails + userDaos.get(i).getUserID() + " ";
		}
	}

	/**
	 * While set, further refresh calls do nothing; onPostExecute clears it, so only one load runs
	 * per page at a time.
	 */
	private boolean isgetdata;
	@Override
	public void refresh() {
		if (!isgetdata) {
			isgetdata = true;

			if (signintask != null) {
				signintask.cancel(true);
			}
			signintask = new MyTask();
			// Runs on the thread-pool executor, so pages loading at once do not queue behind each
			// other.
			signintask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		}

		
	}

	private MyTask signintask;
	/**
	 * doInBackground runs getevent off the UI thread; onPostExecute adopts its result and redraws
	 * on the UI thread.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
            getevent();
            return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The new day map is adopted only if getevent finished; reselecting the day then
			// refreshes eventDaos and time from it.
			if (loadedeventlist != null) {
				meventlist = loadedeventlist;
				loadedeventlist = null;
				getdaydate(selwhich);
			}
			infoadapter = new EventInfoadapter(context, eventDaos, userDaos, false,userDao,timeZone,null,null,null);



			// With no bound cells nothing is drawn, but the loading guard is still cleared below.
			if (monthViews==null||monthViews.isEmpty()) {

			}else {
					lin1.removeAllViews();
					lin2.removeAllViews();
					lin3.removeAllViews();
					lin4.removeAllViews();
					lin5.removeAllViews();
					lin6.removeAllViews();
				// Bar mode uses seven equal columns; width/7 is integer division, so a width of
				// 1080 gives 154 and left margins of 0, 154, ..., 924.
				if (isshowtext) {

					float w = width/7;

					ArrayList<Integer>line1ml = new ArrayList<>();
					ArrayList<Integer>line1w = new ArrayList<>();

					line1ml.add(0);
					line1ml.add((int) (1*w));
					line1ml.add((int) (2*w));
					line1ml.add((int) (3*w));
					line1ml.add((int) (4*w));
					line1ml.add((int) (5*w));
					line1ml.add((int) (6*w));

					line1w.add((int) w);
					line1w.add((int) w);
					line1w.add((int) w);
					line1w.add((int) w);
					line1w.add((int) w);
					line1w.add((int) w);
					line1w.add((int) w);


					drawweekview(lin1,line1w,line1ml,stratposition,6,mAllData1,mG1,mGroup1);
					drawweekview(lin2,line1w,line1ml,7,13,mAllData2,mG2,mGroup2);
					drawweekview(lin3,line1w,line1ml,14,20,mAllData3,mG3,mGroup3);
					drawweekview(lin4,line1w,line1ml,21,27,mAllData4,mG4,mGroup4);

					// Rows 5 and 6 are drawn only when the grid has them, mirroring the row
					// loading in getevent.
					if (daynum.length != 28) {
						if (daynum.length > 35) {
							drawweekview(lin5,line1w,line1ml,28,34,mAllData5,mG5,mGroup5);
							drawweekview(lin6,line1w,line1ml,35,endosition,mAllData6,mG6,mGroup6);
						} else if(daynum.length <= 35) {
							drawweekview(lin5,line1w,line1ml,28,endosition,mAllData5,mG5,mGroup5);
						}
					}



					// monthViews is in grid order, so index i matches daynum[i]; in bar mode cells
					// only show markers, not event lists.
					for (int i = 0; i < monthViews.size(); i++) {
						ArrayList<EventDao> events = meventlist.get(daynum[i]);

						monthViews.get(i).hasBirthday = false;
						monthViews.get(i).hasHoliday = false;
						monthViews.get(i).hasAnniversary = false;
						monthViews.get(i).hasTask = false;




						if (events!=null&&!events.isEmpty()) {

							for (int j = 0; j < events.size(); j++) {
								if (events.get(j).isIsanniverary()) {
									monthViews.get(i).hasAnniversary = true;
									break;
								}
							}

							for (int j = 0; j < events.size(); j++) {
								if (events.get(j).isIsbirthday()&&!events.get(j).isIsanniverary()) {
									monthViews.get(i).hasBirthday = true;
									break;
								}
							}

							for (int j = 0; j < events.size(); j++) {
								if (events.get(j).isIstrip()) {
									monthViews.get(i).hasTask = true;
									break;
								}
							}

							for (int j = 0; j < events.size(); j++) {
								if (events.get(j).getDataSpareField1()!=null
										&&!events.get(j).getDataSpareField1().equals("")) {
									monthViews.get(i).hasHoliday = true;
									break;
								}
							}
						}
						monthViews.get(i).showEvents = false; monthViews.get(i).events = null; monthViews.get(i).invalidate();


					}



				}else {

					// List mode gives each cell its own list of plain events, excluding birthdays,
					// anniversaries, trips and entries with a DataSpareField1 value, which become
					// markers.
					for (int i = 0; i < monthViews.size(); i++) {
						ArrayList<EventDao> events = meventlist.get(daynum[i]);
						ArrayList<EventDao> useevents = new ArrayList<>();

						monthViews.get(i).hasBirthday = false;
						monthViews.get(i).hasAnniversary = false;
						monthViews.get(i).hasHoliday = false;
						monthViews.get(i).hasTask = false;

						if (events!=null&&!events.isEmpty()) {

							for (int j = 0; j < events.size(); j++) {
								if (events.get(j).isIsanniverary()) {
									monthViews.get(i).hasAnniversary = true;
									break;
								}
							}



							// Anniversaries also carry the birthday flag (see getevent), so they
							// reach the last branch but are kept out of useevents by the
							// isIsbirthday check.
							for (int j = 0; j < events.size(); j++) {
								if (events.get(j).isIsbirthday()&&!events.get(j).isIsanniverary()) {
									monthViews.get(i).hasBirthday = true;
								}else if(events.get(j).isIstrip()){
									monthViews.get(i).hasTask = true;
								}else {
									if (!events.get(j).isIsbirthday()) {
										if (events.get(j).getDataSpareField1()==null
												||events.get(j).getDataSpareField1().equals("")) {
											useevents.add(events.get(j));
										}
									}
								}
							}

							for (int j = 0; j < events.size(); j++) {
								if (events.get(j).getDataSpareField1()!=null
										&&!events.get(j).getDataSpareField1().equals("")) {
									monthViews.get(i).hasHoliday = true;
									break;
								}
							}

							Log.v("mtest", "aaaaaaass1  dddd"+useevents.size()+"  "+i);
							monthViews.get(i).showEvents = true; monthViews.get(i).events = EventDaoMapper.toCalendarItems(useevents); monthViews.get(i).invalidate();

						}else {

							// Days without events clear any list from an earlier redraw.
							monthViews.get(i).showEvents = false; monthViews.get(i).events = null; monthViews.get(i).invalidate();
						}


						
					}
				}
			}
			isgetdata = false;
		}

		

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.cal_lv) {
			if (eventDaos.get(position).isIsbirthday()) {
				BirthdayRecord birthdayDao = new BirthdayRecord();
				birthdayDao.setCircleID(circleid);
				birthdayDao.setBirthdayID(eventDaos.get(position).getBirthdayID());
				longClick.showlongclick(null, null, null, null, birthdayDao, 5);
			} else {
				longClick.showlongclick(eventDaos.get(position), null, null, null,null,1);
			}
		}
		return true;
	}
	/**
	 * Makes mData hold an entry for every day key of the row. If mData lacks a key, it takes
	 * allmData's list, which may be null; otherwise allmData's entries are appended to mData's
	 * list. For example, {d1:[x]} and {d1:[y], d2:[z]} give {d1:[x,y], d2:[z]}.
	 */
	private void addNonAlldayData(ArrayList<String> mTitles,
								  TreeMap<String, ArrayList<EventDao>> mData,TreeMap<String, ArrayList<EventDao>> allmData) {
		if (mTitles.size()>0) {
			for (String key :  mTitles) {
				ArrayList<EventDao> list = new ArrayList<EventDao>();
				if (!mData.containsKey(key)) {
					list = allmData.get(key);
				}else {
					list = mData.get(key);
					ArrayList<EventDao> list1 = allmData.get(key);
					if (list1!=null&&!list1.isEmpty()) {
						for (EventDao eventDao : list1) {
							list.add(eventDao);
						}
					}
				}
				mData.put(key, list);
			}
		}

	}

	/**
	 * Order is anniversaries first (by title), then birthdays (by birthday name), then other
	 * events. Among those, all-day comes before timed, then earlier start time, then title, then
	 * lower islocal.
	 */
	static Comparator<EventDao> comparator = new Comparator<EventDao>() {
		public int compare(String o1, String o2) {
			if (o1.equals(o2)) {
				return 0;
			} else {
				return o1.compareTo(o2);
			}
		}

		@Override
		public int compare(EventDao list1, EventDao list2) {
			int islocal1 = list1.isIsanniverary() ? 1 : 0;

			int islocal2 = list2.isIsanniverary() ? 1 : 0;
			int islocal11 = list1.isIsbirthday() ? 1 : 0;

			int islocal22 = list2.isIsbirthday() ? 1 : 0;
			if (islocal1 == islocal2) {
				if (islocal1 == 0) {
					if (islocal11 == islocal22) {
						if (islocal11 == 0) {
							if (list1.getRepeatIsAllDay() == list2.getRepeatIsAllDay()) {
								if (list1.getRepeatStartTime() == list2.getRepeatStartTime()) {
									if (list1.getTitle().equals(list2.getTitle())) {
										if (list1.getIslocal() > list2.getIslocal()) {
											return 1;
										} else if (list1.getIslocal() < list2.getIslocal()) {
											return -1;
										} else {
											int a = list1.getIslocal();
											int b = list2.getIslocal();
											return 0;
										}
									} else {
										return compare(list1.getTitle(), list2.getTitle());
									}
								} else {
									if (list1.getRepeatStartTime() > list2.getRepeatStartTime()) {
										return 1;
									} else if (list1.getRepeatStartTime() < list2.getRepeatStartTime()) {
										return -1;
									} else {
										long a = list1.getRepeatStartTime();
										long b = list2.getRepeatStartTime();
										return 0;
									}
								}
							} else {
								if (list1.getRepeatIsAllDay() > list2.getRepeatIsAllDay()) {
									return -1;
								} else if (list1.getRepeatIsAllDay() < list2.getRepeatIsAllDay()) {
									return +1;
								} else {
									int a = list1.getRepeatIsAllDay();
									int b = list2.getRepeatIsAllDay();
									return 0;
								}

							}
						} else {
							return compare(list1.getBirthdayname(), list2.getBirthdayname());
						}
					} else {
						if (islocal11 > islocal22) {
							return -1;
						} else if (islocal11 < islocal22) {
							return 1;
						} else {
							return 0;
						}

					}
				} else {
					return compare(list1.getTitle(), list2.getTitle());
				}
			} else {
				if (islocal1 > islocal2) {
					return -1;
				} else if (islocal1 < islocal2) {
					return 1;
				} else {
					return 0;
				}

			}

		}
	};

    /**
     * Gives all grid lines one theme colour; backtheme picks the dark variant of themes 0-3, and
     * any other theme gets colour 0, which Android treats as transparent.
     */
    private void setlinecolor(View rootview){
		TextView heng1_line = rootview.findViewById(R.id.heng1_line);
		TextView heng2_line = rootview.findViewById(R.id.heng2_line);
		TextView heng3_line = rootview.findViewById(R.id.heng3_line);
		TextView heng4_line = rootview.findViewById(R.id.heng4_line);
		TextView heng5_line = rootview.findViewById(R.id.heng5_line);
		TextView heng6_line = rootview.findViewById(R.id.heng6_line);

		TextView shu1_line = rootview.findViewById(R.id.shu1_line);
		TextView shu2_line = rootview.findViewById(R.id.shu2_line);
		TextView shu3_line = rootview.findViewById(R.id.shu3_line);
		TextView shu4_line = rootview.findViewById(R.id.shu4_line);
		TextView shu5_line = rootview.findViewById(R.id.shu5_line);
		TextView shu6_line = rootview.findViewById(R.id.shu6_line);
		TextView shu7_line = rootview.findViewById(R.id.shu7_line);

		int displayobjectcolor;

		if(MyApplication.backtheme){
			if(MyApplication.whichtheme== 0){
				displayobjectcolor= context.getResources().getColor(R.color.calendar_backblueblack);
			}else if(MyApplication.whichtheme== 1){
				displayobjectcolor= context.getResources().getColor(R.color.calendar_backorangeblack);
			}else if(MyApplication.whichtheme== 2){
				displayobjectcolor= context.getResources().getColor(R.color.calendar_backgreenblack);
			}else if(MyApplication.whichtheme== 3){
				displayobjectcolor= context.getResources().getColor(R.color.calendar_backpurpleblack);
			}
			else{
				displayobjectcolor = 0;
			}
		}else {
			if(MyApplication.whichtheme== 0){
				displayobjectcolor =  context.getResources().getColor(R.color.calendar_backblue);
			}else if(MyApplication.whichtheme== 1){
				displayobjectcolor =  context.getResources().getColor(R.color.calendar_backorange);
			}else if(MyApplication.whichtheme== 2){
				displayobjectcolor =  context.getResources().getColor(R.color.calendar_backgreen);
			}else if(MyApplication.whichtheme== 3){
				displayobjectcolor =  context.getResources().getColor(R.color.calendar_backpurple);
			}
			else{
				displayobjectcolor = 0;
			}
		}

		heng1_line.setBackgroundColor(displayobjectcolor);
		heng2_line.setBackgroundColor(displayobjectcolor);
		heng3_line.setBackgroundColor(displayobjectcolor);
		heng4_line.setBackgroundColor(displayobjectcolor);
		heng5_line.setBackgroundColor(displayobjectcolor);
		heng6_line.setBackgroundColor(displayobjectcolor);

		shu1_line.setBackgroundColor(displayobjectcolor);
		shu2_line.setBackgroundColor(displayobjectcolor);
		shu3_line.setBackgroundColor(displayobjectcolor);
		shu4_line.setBackgroundColor(displayobjectcolor);
		shu5_line.setBackgroundColor(displayobjectcolor);
		shu6_line.setBackgroundColor(displayobjectcolor);
		shu7_line.setBackgroundColor(displayobjectcolor);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        context = getActivity();
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        sdf.setTimeZone(timeZone);
        db = new CircleDBHelper(context);
        shownextday = spHelper.isShownextday();
        if(MyApplication.DisplayTextSize==2) {
            textsize11 = 13;
            textsize12 = 14;
        }else{
            textsize11 = 11;
            textsize12 = 12;
        }

	}


	@Override
	public View onCreateView(LayoutInflater layoutInflater2, ViewGroup viewgroup2, Bundle bundle) {
		view = LayoutInflater.from(context).inflate(R.layout.setcalview, null);
        initviews(view);
		Log.e("Tag","CalendarViewPageFragment 1111111111111：");
		return view;
	}

    /**
     * Loads the signed-in user id from the app's default shared preferences file, then the user,
     * circle and members, the display size and the page's grid dates and row groups. It ends
     * without binding cells, which initdata does.
     */
    private void initdata1() {
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        circleid = userDao.getCircleID();
        userDaos = db.getuserbycircleidandsetcolor(circleid, showothercolors, userid);

        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails + userDaos.get(i).getUserID() + " ";
        }
        duesoon = userDao.getUpComingMean() + 1;

        Display display = context.getWindow().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        dipweeknum = DateFormateHelper.dip2px(context, 20);
        if (userDao.isIsmonthtext()) {
            isshowtext = true;
        } else {
            isshowtext = false;
        }
        firstdayofweek = userDao.getFirstDayofWeek();

        if (MyApplication.nowgc == null) {
            nowgc = new GregorianCalendar(timeZone);
        } else {
            nowgc = (GregorianCalendar) MyApplication.nowgc.clone();
        }
        gc = (GregorianCalendar) nowgc.clone();
        // Same month offset as in changefirstday: position 6000 is the reference month.
        gc.add(Calendar.MONTH, position - 6000);

        getCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, 1);

        if (gc.get(Calendar.MONTH) == nowgc.get(Calendar.MONTH)
                && gc.get(Calendar.YEAR) == nowgc.get(Calendar.YEAR)) {
            currentmontth = true;
        } else {
            currentmontth = false;
        }

        // selwhich still holds its earlier value here (0 on first creation); setdayrel updates
        // both later.
        lastclick = selwhich;

        starttime = daynum[0];
        endtime = daynum[daynum.length - 1];
        // Long-click actions report back to this fragment through addlongclick.
        longClick = new LongClick(context, circleid, db,userDao);
        longClick.addlongclick(this);

        dip1 = DateFormateHelper.dip2px(context, 1);


        GregorianCalendar start = new GregorianCalendar(timeZone);
        start.set(Calendar.YEAR, Integer.parseInt(daynum[0].substring(0, 4)));
        start.set(Calendar.MONTH, Integer.parseInt(daynum[0].substring(5, 7)) - 1);
        start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(daynum[0].substring(8, 10)));
        start.set(Calendar.HOUR, 0);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        mDayNumberList.clear();

        // stratposition is not reset here, so it depends on the field's starting value of 0 unless
        // the loop sets it.
        endosition = daynum.length - 1;


        for (int i = 0; i < daynum.length; i++) {
            if (i != 0 && i < 7 && !daynum[i].substring(5, 7).equals(daynum[i - 1].substring(5, 7))) {
                stratposition = i;
            }
            if (i > 7 && i != daynum.length - 1 && !daynum[i].substring(5, 7).equals(daynum[i + 1].substring(5, 7))) {
                endosition = i;
            }
            GregorianCalendar geigemonth = new GregorianCalendar(timeZone);
            geigemonth = (GregorianCalendar) start.clone();
            mDayNumberList.add(geigemonth);
            start.add(Calendar.DAY_OF_MONTH, 1);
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
    }

	@Override
	public void onResume() {
		super.onResume();

	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			isIsvisible = true;
			if (candraw) {
				refresh();
			}
		}else {
			isIsvisible = false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        if(db!=null){
            db.disponse();
        }
        if (signintask!=null) {
            signintask.cancel(true);
        }

	}

}
