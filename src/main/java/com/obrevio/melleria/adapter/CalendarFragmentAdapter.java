/*
 * Supplies a ViewPager with month pages of a calendar: page 6000 shows the current month, and
 * every other position is offset from it by position minus 6000 months. For each page,
 * instantiateItem inflates a grid layout and setview drives the steps. getCalendar and getweek
 * fill dayNumber with one year-month-day string per cell, initviews binds the page's views into
 * fields, and initdata labels the weekday header and hands each cell to setdayrel. The view
 * fields, gc, dayNumber, selwhich and monthViews are shared state overwritten on every page build,
 * so a page's own data is copied into a ViewInfoDao kept as the view's tag. Cell clicks are
 * reported through the calendarclick object given to setimp.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ViewInfoDao;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.calendarclick;
import com.obrevio.melleria.view.MonthView;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * The view fields are reassigned by every setview call, so they always refer to the most recently
 * built page; an older page's data must be read from its tag.
 */
@SuppressLint("ResourceAsColor")
public class CalendarFragmentAdapter extends PagerAdapter {

	/**
	 * Used for inflation and resources, and for the screen size read in the constructor.
	 */
	private Activity context;
	// 是否为闰年
	private boolean isLeapyear;
	// 每月多少天
	private int daysOfMonth = 0;
	// 某月的第一天为星期几
	private int dayOfWeek = 0;
	// 上一个月的总天数
	private int lastDaysOfMonth = 0;
	/**
	 * Screen size in pixels, read once in the constructor; setdayrel derives each cell's size from
	 * it.
	 */
	private int height, width;
	/**
	 * Weekday of the first column; initdata labels value 0 as a Sunday-first week and 6 as a
	 * Saturday-first week, and getCalendar shifts the leading offset by it.
	 */
	private int firstdayofweek;
	private int showweeknum;
	/**
	 * Pixel size of one dip from DateFormateHelper.dip2px, passed to every cell's setdata.
	 */
	private int dip1;

	private FrameLayout heng1_lin;
	private FrameLayout heng2_lin;
	private FrameLayout heng3_lin;
	private FrameLayout heng4_lin;
	private FrameLayout heng5_lin;
	private FrameLayout heng6_lin;

	/**
	 * Row containers; initdata only changes the visibility of the fifth and sixth, and the rest
	 * are just looked up.
	 */
	private RelativeLayout heng1_rl;
	private RelativeLayout heng2_rl;
	private RelativeLayout heng3_rl;
	private RelativeLayout heng4_rl;
	private RelativeLayout heng5_rl;
	private RelativeLayout heng6_rl;

	/**
	 * Weekday header cells from left to right; initdata sets their text and colours the two
	 * weekend columns.
	 */
	private TextView week1_tv;
	private TextView week2_tv;
	private TextView week3_tv;
	private TextView week4_tv;
	private TextView week5_tv;
	private TextView week6_tv;
	private TextView week7_tv;

	/**
	 * The 42 day cells, named by row then column; initdata maps row r, column c to grid index
	 * (r-1)*7+c-1, so day11_rl is index 0 and day67_rl is index 41.
	 */
	private MonthView day11_rl, day12_rl, day13_rl, day14_rl, day15_rl,
			day16_rl, day17_rl;
	private MonthView day21_rl, day22_rl, day23_rl, day24_rl, day25_rl,
			day26_rl, day27_rl;
	private MonthView day31_rl, day32_rl, day33_rl, day34_rl, day35_rl,
			day36_rl, day37_rl;
	private MonthView day41_rl, day42_rl, day43_rl, day44_rl, day45_rl,
			day46_rl, day47_rl;
	private MonthView day51_rl, day52_rl, day53_rl, day54_rl, day55_rl,
			day56_rl, day57_rl;
	private MonthView day61_rl, day62_rl, day63_rl, day64_rl, day65_rl,
			day66_rl, day67_rl;

	/**
	 * Cell click listener set by setimp; while it is null, clicks change nothing.
	 */
	private calendarclick calendardata;
	/**
	 * Cells of the page being built, in grid order; initdata allocates a new list each time, so
	 * each page's ViewInfoDao keeps its own list.
	 */
	private ArrayList<MonthView> monthViews = new ArrayList<MonthView>();
	/**
	 * Displayed month: the current date moved by position-6000 months, rebuilt in each setview;
	 * only its year and month are read.
	 */
	private GregorianCalendar gc;
	/**
	 * Cell dates; the fixed substring offsets in setdayrel require a four-digit year and a
	 * two-digit month and day separated by hyphens. getweek replaces the array with one of 28, 35
	 * or 42 entries.
	 */
	private String[] dayNumber = new String[42];
	/**
	 * Grid index of the cell marked as today or preselected as the first of the month during the
	 * last initdata run; copied into ViewInfoDao.
	 */
	private int selwhich;
	/**
	 * While true, positions 5999 and 6001 are created as blank placeholders instead of month
	 * grids.
	 */
	private boolean isfirstpress;
	/**
	 * Today's date, captured at construction, for marking the today cell and setting
	 * currentmontth.
	 */
	private GregorianCalendar nowgc;
	/**
	 * True when gc has today's year and month; in that case setdayrel does not preselect day 1.
	 */
	private boolean currentmontth;

	private Typeface typeface;

	private String time;

	/**
	 * Reads the default display size through the deprecated Display getters and starts with
	 * isfirstpress set.
	 */
	@SuppressWarnings("deprecation")
	public CalendarFragmentAdapter(Activity context, int firstdayofweek,Typeface tf, int showweeknum) {
		this.context = context;
		this.firstdayofweek = firstdayofweek;
		this.showweeknum = showweeknum;
		nowgc = new GregorianCalendar();
		WindowManager wm = this.context.getWindow().getWindowManager();
		Display display = wm.getDefaultDisplay();
		width =display.getWidth();
		height = display.getHeight();

		this.typeface=tf;
		this.isfirstpress=true;
		this.dip1=DateFormateHelper.dip2px(context, 1);
	}

	/**
	 * 12000 pages centred on 6000 give 6000 months, or 500 years, on either side of the current
	 * month.
	 */
	@Override
	public int getCount() {
		return 12000;
	}

	/**
	 * instantiateItem returns the page view itself as the key object, so an identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * Turning this off lets later instantiateItem calls for 5999 and 6001 build real grids;
	 * placeholders that already exist are not rebuilt here.
	 */
	public void setfirst(boolean isfirstpress){
		this.isfirstpress=isfirstpress;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Every page view, placeholder or grid, gets an id equal to its position, so a page can be
	 * found in the container by position.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;

		Log.v("mtest", "calendarinis0000000    "+position);
		
		// 首次显示时，相邻的两页先用空白布局占位
		if (isfirstpress&&(position==5999||position==6001)) {
			view = LayoutInflater.from(context).inflate(R.layout.calendarkong, null);
			view.setId(position);
			container.addView(view);
		}else{
			view = LayoutInflater.from(context).inflate(	R.layout.setcalview, null);
			Log.v("mtest", "calendarinis11111111111    ");
			setview(position,view,true);
			container.addView(view);
			Log.v("mtest", "calendarinis3333333");
		}
		
		
		return view;
	}

	/**
	 * With setid false, an existing page can be refilled without changing its view id. The order
	 * matters: getCalendar must fill dayNumber, and initviews must bind the cell fields, before
	 * initdata reads both.
	 */
	public  void setview(int position,final View view,boolean setid) {
		gc = new GregorianCalendar();
		// Example: at position 5998 in March, gc moves back two months to January of the same
		// year; at 6003 in November, it rolls into February of the next year.
		gc.add(GregorianCalendar.MONTH, (position-6000));
		// GregorianCalendar counts months from 0, so one is added to get the 1-based month that
		// getCalendar and the date strings use.
		getCalendar(gc.get(GregorianCalendar.YEAR), gc.get(GregorianCalendar.MONTH) + 1, 1);
		initviews(view);
		// The year and month fields are compared.
		if (gc.get(GregorianCalendar.YEAR)==nowgc.get(GregorianCalendar.YEAR)
				&& gc.get(GregorianCalendar.MONTH)==nowgc.get(GregorianCalendar.MONTH)) {
			currentmontth=true;
		}else {
			currentmontth=false;
		}
		
		Log.v("mtest", "calendarinis22222");
		// Must run after currentmontth is set, because setdayrel reads it to decide whether to
		// preselect day 1.
		initdata();

		// The array and list stored here stay this page's own, because getweek and initdata
		// allocate fresh ones on each build instead of clearing the old ones.
		ViewInfoDao viewInfoDao=new ViewInfoDao();
		viewInfoDao.setPosition(position);
		viewInfoDao.setSelwhich(selwhich);
		viewInfoDao.setDaynum(dayNumber);
		viewInfoDao.setMonthViews(monthViews);
		viewInfoDao.setFirstdayofweek(this.firstdayofweek);
		viewInfoDao.setGc(gc);
		
		view.setTag(viewInfoDao);
		if (setid) {
			view.setId(position);
		}
		
		
	}

	/**
	 * Colours the six horizontal and seven vertical grid lines with the accent for
	 * MyApplication.whichtheme; a theme index outside 0–3 leaves linecolor at 0, which Android
	 * treats as fully transparent.
	 */
	private void setlinecolor(View v) {
		TextView heng1_line = (TextView) v.findViewById(R.id.heng1_line);
		TextView heng2_line = (TextView) v.findViewById(R.id.heng2_line);
		TextView heng3_line = (TextView) v.findViewById(R.id.heng3_line);
		TextView heng4_line = (TextView) v.findViewById(R.id.heng4_line);
		TextView heng5_line = (TextView) v.findViewById(R.id.heng5_line);
		TextView heng6_line = (TextView) v.findViewById(R.id.heng6_line);

		TextView shu1_line = (TextView) v.findViewById(R.id.shu1_line);
		TextView shu2_line = (TextView) v.findViewById(R.id.shu2_line);
		TextView shu3_line = (TextView) v.findViewById(R.id.shu3_line);
		TextView shu4_line = (TextView) v.findViewById(R.id.shu4_line);
		TextView shu5_line = (TextView) v.findViewById(R.id.shu5_line);
		TextView shu6_line = (TextView) v.findViewById(R.id.shu6_line);
		TextView shu7_line = (TextView) v.findViewById(R.id.shu7_line);
		int linecolor = 0;

		switch (MyApplication.whichtheme) {
		case 0:
			linecolor = context.getResources()
					.getColor(R.color.calendar_backblue);
			break;
		case 1:
			linecolor = context.getResources().getColor(
					R.color.calendar_backorange);
			break;
		case 2:
			linecolor = context.getResources().getColor(
					R.color.calendar_backgreen);
			break;
		case 3:
			linecolor = context.getResources().getColor(
					R.color.calendar_backpurple);
			break;
		}

		heng1_line.setBackgroundColor(linecolor);
		heng2_line.setBackgroundColor(linecolor);
		heng3_line.setBackgroundColor(linecolor);
		heng4_line.setBackgroundColor(linecolor);
		heng5_line.setBackgroundColor(linecolor);
		heng6_line.setBackgroundColor(linecolor);

		shu1_line.setBackgroundColor(linecolor);
		shu2_line.setBackgroundColor(linecolor);
		shu3_line.setBackgroundColor(linecolor);
		shu4_line.setBackgroundColor(linecolor);
		shu5_line.setBackgroundColor(linecolor);
		shu6_line.setBackgroundColor(linecolor);
		shu7_line.setBackgroundColor(linecolor);
	}

	/**
	 * Must run before initdata, which writes into the header and cell fields bound here.
	 */
	private void initviews(View v) {
		setlinecolor(v);

		heng1_lin = (FrameLayout) v.findViewById(R.id.heng1_fl);
		heng2_lin = (FrameLayout) v.findViewById(R.id.heng2_fl);
		heng3_lin = (FrameLayout) v.findViewById(R.id.heng3_fl);
		heng4_lin = (FrameLayout) v.findViewById(R.id.heng4_fl);
		heng5_lin = (FrameLayout) v.findViewById(R.id.heng5_fl);
		heng6_lin = (FrameLayout) v.findViewById(R.id.heng6_fl);

		heng1_rl = (RelativeLayout) v.findViewById(R.id.heng1_rl);
		heng2_rl = (RelativeLayout) v.findViewById(R.id.heng2_rl);
		heng3_rl = (RelativeLayout) v.findViewById(R.id.heng3_rl);
		heng4_rl = (RelativeLayout) v.findViewById(R.id.heng4_rl);
		heng5_rl = (RelativeLayout) v.findViewById(R.id.heng5_rl);
		heng6_rl = (RelativeLayout) v.findViewById(R.id.heng6_rl);

		week1_tv = (TextView) v.findViewById(R.id.week1_tv);
		week2_tv = (TextView) v.findViewById(R.id.week2_tv);
		week3_tv = (TextView) v.findViewById(R.id.week3_tv);
		week4_tv = (TextView) v.findViewById(R.id.week4_tv);
		week5_tv = (TextView) v.findViewById(R.id.week5_tv);
		week6_tv = (TextView) v.findViewById(R.id.week6_tv);
		week7_tv = (TextView) v.findViewById(R.id.week7_tv);

		day11_rl = (MonthView) v.findViewById(R.id.heng11_lin);
		day12_rl = (MonthView) v.findViewById(R.id.heng12_lin);
		day13_rl = (MonthView) v.findViewById(R.id.heng13_lin);
		day14_rl = (MonthView) v.findViewById(R.id.heng14_lin);
		day15_rl = (MonthView) v.findViewById(R.id.heng15_lin);
		day16_rl = (MonthView) v.findViewById(R.id.heng16_lin);
		day17_rl = (MonthView) v.findViewById(R.id.heng17_lin);

		day21_rl = (MonthView) v.findViewById(R.id.heng21_lin);
		day22_rl = (MonthView) v.findViewById(R.id.heng22_lin);
		day23_rl = (MonthView) v.findViewById(R.id.heng23_lin);
		day24_rl = (MonthView) v.findViewById(R.id.heng24_lin);
		day25_rl = (MonthView) v.findViewById(R.id.heng25_lin);
		day26_rl = (MonthView) v.findViewById(R.id.heng26_lin);
		day27_rl = (MonthView) v.findViewById(R.id.heng27_lin);

		day31_rl = (MonthView) v.findViewById(R.id.heng31_lin);
		day32_rl = (MonthView) v.findViewById(R.id.heng32_lin);
		day33_rl = (MonthView) v.findViewById(R.id.heng33_lin);
		day34_rl = (MonthView) v.findViewById(R.id.heng34_lin);
		day35_rl = (MonthView) v.findViewById(R.id.heng35_lin);
		day36_rl = (MonthView) v.findViewById(R.id.heng36_lin);
		day37_rl = (MonthView) v.findViewById(R.id.heng37_lin);

		day41_rl = (MonthView) v.findViewById(R.id.heng41_lin);
		day42_rl = (MonthView) v.findViewById(R.id.heng42_lin);
		day43_rl = (MonthView) v.findViewById(R.id.heng43_lin);
		day44_rl = (MonthView) v.findViewById(R.id.heng44_lin);
		day45_rl = (MonthView) v.findViewById(R.id.heng45_lin);
		day46_rl = (MonthView) v.findViewById(R.id.heng46_lin);
		day47_rl = (MonthView) v.findViewById(R.id.heng47_lin);

		day51_rl = (MonthView) v.findViewById(R.id.heng51_lin);
		day52_rl = (MonthView) v.findViewById(R.id.heng52_lin);
		day53_rl = (MonthView) v.findViewById(R.id.heng53_lin);
		day54_rl = (MonthView) v.findViewById(R.id.heng54_lin);
		day55_rl = (MonthView) v.findViewById(R.id.heng55_lin);
		day56_rl = (MonthView) v.findViewById(R.id.heng56_lin);
		day57_rl = (MonthView) v.findViewById(R.id.heng57_lin);

		day61_rl = (MonthView) v.findViewById(R.id.heng61_lin);
		day62_rl = (MonthView) v.findViewById(R.id.heng62_lin);
		day63_rl = (MonthView) v.findViewById(R.id.heng63_lin);
		day64_rl = (MonthView) v.findViewById(R.id.heng64_lin);
		day65_rl = (MonthView) v.findViewById(R.id.heng65_lin);
		day66_rl = (MonthView) v.findViewById(R.id.heng66_lin);
		day67_rl = (MonthView) v.findViewById(R.id.heng67_lin);
	}

	public void initdata() {
		int weekendcolor = context.getResources().getColor(
				R.color.weekenddaycolor);
		monthViews = new ArrayList<MonthView>();
		// Each case rotates the labels to start from firstdayofweek and colours the Saturday and
		// Sunday columns; a value outside 0–6 sets no labels.
		switch (firstdayofweek) {
		case 0:
			week1_tv.setText("Sun");
			week2_tv.setText("Mon");
			week3_tv.setText("Tue");
			week4_tv.setText("Wed");
			week5_tv.setText("Thu");
			week6_tv.setText("Fri");
			week7_tv.setText("Sat");
			week1_tv.setTextColor(weekendcolor);
			week7_tv.setTextColor(weekendcolor);
			break;
		case 1:
			week1_tv.setText("Mon");
			week2_tv.setText("Tue");
			week3_tv.setText("Wed");
			week4_tv.setText("Thu");
			week5_tv.setText("Fri");
			week6_tv.setText("Sat");
			week7_tv.setText("Sun");
			week6_tv.setTextColor(weekendcolor);
			week7_tv.setTextColor(weekendcolor);
			break;
		case 2:
			week1_tv.setText("Tue");
			week2_tv.setText("Wed");
			week3_tv.setText("Thu");
			week4_tv.setText("Fri");
			week5_tv.setText("Sat");
			week6_tv.setText("Sun");
			week7_tv.setText("Mon");
			week5_tv.setTextColor(weekendcolor);
			week6_tv.setTextColor(weekendcolor);
			break;
		case 3:
			week1_tv.setText("Wed");
			week2_tv.setText("Thu");
			week3_tv.setText("Fri");
			week4_tv.setText("Sat");
			week5_tv.setText("Sun");
			week6_tv.setText("Mon");
			week7_tv.setText("Tue");
			week4_tv.setTextColor(weekendcolor);
			week5_tv.setTextColor(weekendcolor);
			break;
		case 4:
			week1_tv.setText("Thu");
			week2_tv.setText("Fri");
			week3_tv.setText("Sat");
			week4_tv.setText("Sun");
			week5_tv.setText("Mon");
			week6_tv.setText("Tue");
			week7_tv.setText("Wed");
			week3_tv.setTextColor(weekendcolor);
			week4_tv.setTextColor(weekendcolor);
			break;
		case 5:
			week1_tv.setText("Fri");
			week2_tv.setText("Sat");
			week3_tv.setText("Sun");
			week4_tv.setText("Mon");
			week5_tv.setText("Tue");
			week6_tv.setText("Wed");
			week7_tv.setText("Thu");
			week2_tv.setTextColor(weekendcolor);
			week3_tv.setTextColor(weekendcolor);
			break;
		case 6:
			week1_tv.setText("Sat");
			week2_tv.setText("Sun");
			week3_tv.setText("Mon");
			week4_tv.setText("Tue");
			week5_tv.setText("Wed");
			week6_tv.setText("Thu");
			week7_tv.setText("Fri");
			week1_tv.setTextColor(weekendcolor);
			week2_tv.setTextColor(weekendcolor);
			break;
		}

		// The first four rows are always filled, because dayNumber has at least 28 entries.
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

		// The fifth row holds indices 28–34 when getweek produced 35 or 42 cells; this method only
		// ever makes rows visible and never hides them.
		if (dayNumber.length > 28) {
			setdayrel(day51_rl, 29);
			setdayrel(day52_rl, 30);
			setdayrel(day53_rl, 31);
			setdayrel(day54_rl, 32);
			setdayrel(day55_rl, 33);
			setdayrel(day56_rl, 34);
			setdayrel(day57_rl, 35);
			heng5_rl.setVisibility(View.VISIBLE);
		} else {
			// Unfilled cells still get ids equal to their grid index, the same ids setdayrel gives
			// filled cells, so ids 0–41 match grid positions whatever the row count.
			day51_rl.setId(28);
			day52_rl.setId(29);
			day53_rl.setId(30);
			day54_rl.setId(31);
			day55_rl.setId(32);
			day56_rl.setId(33);
			day57_rl.setId(34);
		}

		// The sixth row, indices 35–41, is filled only for 42-cell grids.
		if (dayNumber.length > 35) {
			setdayrel(day61_rl, 36);
			setdayrel(day62_rl, 37);
			setdayrel(day63_rl, 38);
			setdayrel(day64_rl, 39);
			setdayrel(day65_rl, 40);
			setdayrel(day66_rl, 41);
			setdayrel(day67_rl, 42);
			heng6_rl.setVisibility(View.VISIBLE);
		} else {
			day61_rl.setId(35);
			day62_rl.setId(36);
			day63_rl.setId(37);
			day64_rl.setId(38);
			day65_rl.setId(39);
			day66_rl.setId(40);
			day67_rl.setId(41);
		}
	}

	/**
	 * Computes the month's length, its leading offset and the previous month's length, then builds
	 * dayNumber through getweek.
	 */
	public void getCalendar(int year, int month, int day) {
		isLeapyear = DateFormateHelper.isLeapYear(year); // 判断是否为闰年
		daysOfMonth = DateFormateHelper.getDaysOfMonth(isLeapyear, month);// 某月的总天数
		dayOfWeek = DateFormateHelper.getWeekdayOfMonth(year, month);// 某月第一天为星期几
		// Turns the first day's weekday into the number of leading cells before it. Example:
		// firstdayofweek 1 and dayOfWeek 0 give 7-1+0=6; firstdayofweek 1 and dayOfWeek 3 give 2.
		if (firstdayofweek <= dayOfWeek) {
			dayOfWeek = dayOfWeek - firstdayofweek;
		} else {
			dayOfWeek = (7 - firstdayofweek) + dayOfWeek;
		}
		lastDaysOfMonth = DateFormateHelper.getDaysOfMonth(isLeapyear, month - 1);
		getweek(year, month);
	}

	/**
	 * Indices below dayOfWeek take the tail of the previous month, the next daysOfMonth indices
	 * take the month itself, and the rest count up from 1 into the next month.
	 */
	private void getweek(int year, int month) {
		// First previous-month day shown. Example: a previous month of 30 days and an offset of 3
		// give 28, so the leading cells read 28, 29, 30.
		int last = lastDaysOfMonth - dayOfWeek+1;
		int j = 1;
		// Rows are sized to fit the offset plus the month length. Example: 31 days with offset 5
		// need 36 cells, so 42; 30 days with offset 2 need 32, so 35; a 28-day month starting in
		// the first column fits exactly 28.
		if ((daysOfMonth + dayOfWeek) > 35) {
			dayNumber = new String[42];
		} else if ((daysOfMonth + dayOfWeek) > 28) {
			dayNumber = new String[35];
		} else {
			dayNumber = new String[28];
		}
		for (int i = 0; i < dayNumber.length; i++) {

			int show = 0;
			int aa = 0;
			int bb = 0;
			if (i < dayOfWeek) { // 前一个月
				aa = month - 1;
				bb = year;
				// January's previous month wraps to December of the year before.
				if (aa < 1) {
					aa = 12;
					bb -= 1;
				}
				show = last;

				dayNumber[i] = bb + "-"
						+ DateFormateHelper.changedate(aa) + "-"
						+ DateFormateHelper.changedate(show);
				last++;
			} else if (i < (daysOfMonth + dayOfWeek)) { // 本月
				// Example: with offset 3, index 3 becomes day 1.
				show = i - dayOfWeek + 1;
				dayNumber[i] = year + "-"
						+ DateFormateHelper.changedate(month) + "-"
						+ DateFormateHelper.changedate(show);

			} else { // 下一个月
				aa = month + 1;
				bb = year;
				// December's next month wraps to January of the following year.
				if (aa > 12) {
					aa = 1;
					bb += 1;
				}
				show = j;

				dayNumber[i] = bb + "-"
						+ DateFormateHelper.changedate(aa) + "-"
						+ DateFormateHelper.changedate(show);

				j++;
			}

		}
	}

	/*
	 * 控制其显示内容
	 */
	public void setdayrel(final MonthView tv, final int which) {
		// Day, year and month are cut from fixed positions of the cell's date string and parsed as
		// integers, which drops leading zeros.
		int	day=Integer.parseInt(dayNumber[(which-1)].substring(8, 10));
		int	showyear=Integer.parseInt(dayNumber[(which-1)].substring(0, 4));
		int		showmonth=Integer.parseInt(dayNumber[(which-1)].substring(5, 7));
		
		tv.day = day;
		// Cell width is a seventh of the screen width, and height is a twelfth of the screen
		// height, using integer division.
		tv.setdata(width/7f, height/12, dip1, typeface);
		
		// Only the date is compared, so today can also match a spill-over cell from a neighbouring
		// month.
		if (showyear == nowgc.get(GregorianCalendar.YEAR)
				&& showmonth == nowgc.get(GregorianCalendar.MONTH) + 1
				&& day == nowgc.get(GregorianCalendar.DAY_OF_MONTH))// 如果是今天的话
		{
			selwhich = which-1;
			tv.setistoday(true);
		}else {
			tv.setistoday(false);
		}
		// Cells are processed in grid order, so selwhich ends as the last index matched by either
		// this rule or the today rule.
		if (!currentmontth) {
			if (showmonth == gc.get(GregorianCalendar.MONTH) + 1
					&& day == 1)// 选中的月份初始为第一天
			{
				tv.setisselected(true);
				selwhich = which-1;
			}
		}
		
		// Only cells of the displayed month count as this month; the click handler ignores the
		// rest.
		if (showyear == this.gc.get(GregorianCalendar.YEAR)
				&& showmonth == this.gc.get(GregorianCalendar.MONTH) + 1) {
            tv.isThisMonth = true;
		} else {
			tv.isThisMonth = false;
		}

		tv.setId(which-1);

		// The handler reads calendardata when the click happens, so setimp may be called after the
		// page is built.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tv.getisthismonth()) {
					if (calendardata != null) {
						// Clears the highlight on the cell the listener reports as last clicked
						// before highlighting this one.
						MonthView last_rl = calendardata.getlastclickrl();
						if (last_rl != null) {
							last_rl.setisselected(false);
						}

						tv.setisselected(true);
						
						// Reports the grid index 0–41, then asks the listener to refresh its list.
						calendardata.getdaydate(which-1);
						calendardata.setlistview();
					}
				}

			}
		});
		// Cells are appended in call order, which initdata keeps equal to grid order.
		monthViews.add(tv);
	}
	
	public String gettime(){
		return time;
	}

	/**
	 * Registers the listener that every cell's click handler reads.
	 */
	public void setimp(calendarclick sss) {
		this.calendardata = sss;
		Log.v("mtest", "calendarclick");
	}

}
