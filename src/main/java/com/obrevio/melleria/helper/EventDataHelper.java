/*
 * Lays out calendar events for one week row of a month grid as positioned Android views.
 * getMonthData groups events into a TreeMap keyed by "yyyy-MM-dd" day strings, clips multi-day
 * events to the week, and marks whether they continue before or after it. getDataView then walks
 * the row's day keys and has drawMonthView put each event into the first free row slot, or a "+ N"
 * label when a day overflows. A HashMap from day key to occupied row indexes is shared across
 * these calls, so a multi-day bar reserves its row on every later day it covers. The single
 * SimpleDateFormat field is re-zoned (UTC for all-day events, the given zone otherwise) before
 * each use, so key formatting depends on call order.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.view.TextViewBorder;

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
 * Per-row state (mline, daynum, huaguole, hassetguide and the shared formatter) lives in fields,
 * so one instance should lay out only one row at a time.
 */
public class EventDataHelper {

	/**
	 * Full pixel width of the week row; a seventh of it is one day column, used for the "+ N"
	 * label width and for mapping a tap's x to a day.
	 */
	public int mWidth;
	public int mHeight;

	/**
	 * Pixel height of one event row; row j is placed at roughly j times this value plus a top
	 * offset.
	 */
	public int mEveryHeight;

	private Activity mActivity;

	/**
	 * Cleared for each day column in getDataView and set by MiniMore2Show, so at most one "+ N"
	 * label is added per column in a pass.
	 */
	boolean huaguole = false;

	/**
	 * Set the first time an event view is built while a callback exists; nothing here clears it,
	 * so showguide fires at most once per instance.
	 */
	boolean hassetguide = false;

	private Handler handler;

	private View framlay;
	/**
	 * Cell count of the month grid as passed to getDataView; 28 and 35 raise the number of usable
	 * rows, and 42 drops the extra pixel per row when placing "+ N" labels.
	 */
	private int daynum;

	/**
	 * Pixel offsets above the first row: top for "+ N" labels, top1 for event bars; the pad branch
	 * of the constructor uses slightly smaller dp values.
	 */
	private int top;
	private int top1;

	/**
	 * Callbacks raised from event views; this class always passes 1 as the type and a time at
	 * local midnight of the tapped day.
	 */
	public static interface LongViewClick {
		void showview(int type, View view, EventDao dao, long timeInMillis, float x, float y);

		void click(long timeInMillis);

		void showguide(int callType, View view, EventDao eventDao, long timeInMillis);
	}

	public interface CopyShosGudie {
		void showcopyguide();
	}

	private LongViewClick longViewClick;
	private int drawpoint;
	private CharacterStyle span_3;
	private CharacterStyle span_1;

	private StrikethroughSpan span_4;

	private int alldaytextcolor;

	private int textcolor;

	private int textsize;

	private Typeface typeface;

	/**
	 * Captures the grid geometry and derives theme and size styling once; a null callback means
	 * taps and the guide are ignored.
	 */
	public EventDataHelper(Activity activity, Typeface typeface, int mWidth, int mHeight, int mEveryHeight, LongViewClick longViewClick) {
		this.longViewClick = longViewClick;
		mActivity = activity;
		this.mWidth = mWidth; // 周的宽度
		this.mHeight = mHeight;
		this.mEveryHeight = mEveryHeight;
		// With a density of 2.0, dip2px turns 18 dp into 36 px and 20 dp into 40 px.
		if (MyApplication.ispad) {
			top = dip2px(activity, 18);
			top1 = dip2px(activity, 19);
		} else {
			top = dip2px(activity, 20);
			top1 = dip2px(activity, 22);
		}

		span_3 = new ForegroundColorSpan(Color.rgb(155, 155, 155));
		span_1 = new ForegroundColorSpan(Color.rgb(229, 122, 10));

		span_4 = new StrikethroughSpan();

		weekwidth = this.mWidth;

		// The dark theme uses one resource color for both bar and plain text; otherwise bar text
		// is slightly darker than plain text.
		if (MyApplication.backtheme) {
			alldaytextcolor = mActivity.getResources().getColor(R.color.blackthemetextcolor);
			textcolor = mActivity.getResources().getColor(R.color.blackthemetextcolor);
		} else {
			alldaytextcolor = Color.rgb(29, 29, 29);
			textcolor = Color.rgb(62, 62, 62);
		}
		// DisplayTextSize 2 selects 12 sp event text; any other value gives 10 sp.
		if (MyApplication.DisplayTextSize == 2) {
			textsize = 12;
		} else {
			textsize = 10;
		}
	}

	/**
	 * The typeface field is assigned only here, so labels and bars get this font only for views
	 * built after this call.
	 */
	public void settypeface(Context mContext) {
		typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
	}

	/**
	 * Copy of mWidth taken in the constructor; later writes to mWidth do not change it.
	 */
	public int weekwidth;

	/**
	 * Returns a map from day key to events to draw on that day; an event spanning several days
	 * appears under each day key it covers, up to sunday's date. A null or empty list yields an
	 * empty map.
	 */
	public TreeMap<String, ArrayList<EventDao>> getMonthData(int weeknumber, ArrayList<EventDao> integers,
			GregorianCalendar thismonthcal, GregorianCalendar nextmothcal, TimeZone timezone) {

		TreeMap<String, ArrayList<EventDao>> pushdrawdata = new TreeMap<String, ArrayList<EventDao>>();
		// Clones keep the caller's calendars unchanged; monday is the range start that earlier
		// events are clamped to, sunday the last day keys are produced for.
		GregorianCalendar monday = (GregorianCalendar) thismonthcal.clone();
		GregorianCalendar sunday = (GregorianCalendar) nextmothcal.clone();
		if (integers != null && !integers.isEmpty()) {
			ArrayList<EventDao> daoList = new ArrayList<EventDao>();
			for (EventDao dao : integers) {
				// Fresh calendars per event, because addMonthData moves eventstart forward while
				// collecting day keys.
				GregorianCalendar eventstart = new GregorianCalendar(timezone);
				GregorianCalendar eventend = new GregorianCalendar(timezone);
				// All-day times are read in UTC, and the end is pulled back 1 ms so an exclusive
				// midnight end stays on the last real day: a one-day event ending at the next UTC
				// midnight then covers only its own date.
				if (dao.getRepeatIsAllDay() == 1) {

					eventstart.setTimeZone(TimeZone.getTimeZone("UTC"));
					eventend.setTimeZone(TimeZone.getTimeZone("UTC"));
					eventstart.setTimeInMillis(dao.getRepeatStartTime());
					eventend.setTimeInMillis(dao.getRepeatEndTime() - 1);
					// addMonthData formats keys with sdf, so the zone must match the calendars set
					// just above.
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

					// All-day events are kept only if they end after monday shifted by the zone's
					// raw offset plus monday's DST savings; with a raw offset of one hour and no
					// DST, an event ending at or before monday plus one hour is dropped.
					long defaultOffset = monday.getTimeZone().getDSTSavings();
					long defaultOffset2 = timezone.getRawOffset();
					if (monday.getTimeInMillis() + defaultOffset2 + defaultOffset < dao.getRepeatEndTime()) {
						addMonthData(weeknumber,daoList,dao, pushdrawdata, eventstart, eventend, monday, sunday, timezone);

					}


				} else {
					// Timed events use the given zone; an end exactly at midnight (only hour,
					// minute and millisecond are checked) is pulled back 1 ms so it does not
					// occupy the following day.
					eventstart.setTimeInMillis(dao.getRepeatStartTime());
					eventend.setTimeInMillis(dao.getRepeatEndTime());

					if (eventend.get(Calendar.HOUR_OF_DAY) == 0 && eventend.get(Calendar.MINUTE) == 0 && eventend.get(Calendar.MILLISECOND) == 0) {
						eventend.setTimeInMillis(dao.getRepeatEndTime() - 1);
					}
					sdf.setTimeZone(timezone);
					addMonthData(weeknumber, daoList,dao, pushdrawdata, eventstart, eventend, monday, sunday, timezone);
				}

			}

		}
		return pushdrawdata;

	}

	/**
	 * Builds a full-size FrameLayout holding the row's event bars and "+ N" labels. isTure lists
	 * the day keys by column, mline gives column x offsets, and linemap records occupied rows per
	 * day and is updated in place. Null or empty pushdata returns an empty layout.
	 */
	public View getDataView(ArrayList<Integer> linelist, ArrayList<Integer> mline, int daynum,
			HashMap<String, ArrayList<Integer>> linemap, ArrayList<String> isTure, TreeMap<String, ArrayList<EventDao>> pushdata,
			GregorianCalendar thismonthcal, GregorianCalendar nextmothcal, TimeZone timezone) {

		// Stored in fields because MiniMore2Show and addMonthView2Show read them.
		this.mline = mline;
		this.daynum = daynum;

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout framlay = new FrameLayout(mActivity);
		framlay.setLayoutParams(flp);

		// The Boolean slots must be filled, since drawMonthView compares them with true and a null
		// would fail on unboxing; seven slots means column index i must stay below 7.
		Boolean[] moreshow = new Boolean[7];
		for (int i = 0; i < moreshow.length; i++) {
			moreshow[i] = false;
		}
		if (pushdata != null && (!pushdata.isEmpty())) {

			// 把所有日期与对应的事件数量存储在一个map
			TreeMap<String, Integer> allcheck = new TreeMap<String, Integer>();
			// Days with no events are stored as zero so allcheck.get never returns null when
			// drawMonthView compares a day's count with worknum+1.
			for (int i = 0; i < isTure.size(); i++) {
				ArrayList<EventDao> daodata = pushdata.get(isTure.get(i));
				if (daodata != null) {
					allcheck.put(isTure.get(i), daodata.size());

				} else {
					allcheck.put(isTure.get(i), 0);
				}
			}

			for (int i = 0; i < isTure.size(); i++) {
				// Allows one "+ N" label for this column.
				huaguole = false;
				String check = isTure.get(i);
				ArrayList<EventDao> daodata = pushdata.get(check);

				int worknum = 4;
				if (daynum == 28) {
					worknum = 6;
				} else if (daynum == 35) {
					worknum = 5;
				} else {
					worknum = 4;
				}

				if (daodata != null) {
					Log.v("mtest", check + "endtime111222    " + daodata.size());
					if (daodata.size() <= worknum) {
					}
					// Events are drawn in list order, so entries that getMonthData added first
					// claim the lower rows.
					for (int j = 0; j < daodata.size(); j++) {
						drawMonthView(linelist, mline, daynum, i, j, daodata.get(j), check, framlay, linemap, daodata, thismonthcal, nextmothcal,
								allcheck, isTure, moreshow, timezone);
					}
				}

			}

		}

		return framlay;
	}

	/**
	 * Resets and recomputes the event's continuation flags and its day count within the range,
	 * then files it under its start key (clamped to monday) and, for banner-type events, under
	 * each later key up to sunday. The datalist argument is not read.
	 */
	private void addMonthData(int weeknumber, ArrayList<EventDao> datalist, EventDao dao, TreeMap<String, ArrayList<EventDao>> pushdata, GregorianCalendar eventstart, GregorianCalendar eventend, GregorianCalendar monday, GregorianCalendar sunday, TimeZone timezone) {
				long myeventend = eventend.getTimeInMillis();
				long mythisweekend = sunday.getTimeInMillis();
				// Flags are cleared first so values from an earlier call on the same event do not
				// survive.
				dao.setIs_pre(0);
				dao.setIs_next(0);
			  int mystart=0;
				// For all-day events the zone's raw offset becomes the tolerance for the is_pre
				// test below; timed events use zero.
				if (dao.getRepeatIsAllDay()!=0) {
					mystart = timezone.getRawOffset();
				}
				String pushdata_key = "";
				// The difference is negative here, so a timed event always gets is_pre; an all-day
				// event in a zone with raw offset -5 h gets it only if it starts more than 5 h
				// before monday.
				if (eventstart.before(monday)) {
					long mystart1 = eventstart.getTimeInMillis();
					long thismonday = monday.getTimeInMillis();
					if (mystart1 - thismonday < mystart) {
						dao.setIs_pre(1);
					}

					// Only the date moves to monday's; time of day is kept, and the key is
					// formatted from the clamped date.
					eventstart.set(Calendar.YEAR, monday.get(Calendar.YEAR));
					eventstart.set(Calendar.MONTH,monday.get(Calendar.MONTH));
					eventstart.set(Calendar.DAY_OF_MONTH, monday.get(Calendar.DAY_OF_MONTH));
					pushdata_key = sdf.format(eventstart.getTime());
				} else {
					pushdata_key = sdf.format(eventstart.getTime());
				}

				// is_next is set when the end lies more than 1 ms after sunday's instant.
				if (myeventend - mythisweekend > 1) {
					dao.setIs_next(1);
				}



				// Steps one day at a time from the start date to the end date, adding each new
				// day's key. Start on day 3, end on day 5: keys day 4 and day 5, count 3.
				int kuaday = 1;
				ArrayList<String> keys = new ArrayList<String>();
				if (!(eventend.before(eventstart))) {
					while (!((eventend.get(Calendar.YEAR) == eventstart.get(Calendar.YEAR))
							&& (eventend.get(Calendar.MONTH) == eventstart.get(Calendar.MONTH)) && (eventend.get(Calendar.DAY_OF_MONTH) == eventstart
									.get(Calendar.DAY_OF_MONTH)))) {

						// Stepping stops once the start reaches sunday's date, so an event running
						// past the week yields no keys beyond it; from day 3 with sunday on day 7,
						// keys are day 4 to day 7 and the count is 5.
						if (!((sunday.get(Calendar.YEAR) == eventstart.get(Calendar.YEAR))
								&& (sunday.get(Calendar.MONTH) == eventstart.get(Calendar.MONTH)) && (sunday.get(Calendar.DAY_OF_MONTH) == eventstart
										.get(Calendar.DAY_OF_MONTH)))) {

							eventstart.add(Calendar.DAY_OF_MONTH, 1);
							String check = sdf.format(eventstart.getTime());
							keys.add(check);
							kuaday++;

						} else {
							break;
						}

					}

				}
				// The stored count is later read by addMonthView2Show to pick the bar width.
				dao.setKuaday(kuaday);
				// With weeknumber 0 only events that start earlier, span several days or are
				// all-day are filed; any other value files only the remaining single-day timed
				// events, so the two branches select complementary sets.
				if (weeknumber == 0) {
					if (dao.getIs_pre()==1 || kuaday>1|| dao.getRepeatIsAllDay() == 1) {
						ArrayList<EventDao> list = null;
						if (!pushdata.containsKey(pushdata_key)) {
							list = new ArrayList<EventDao>();
						} else {
							list = pushdata.get(pushdata_key);
						}
						list.add(dao);
						pushdata.put(pushdata_key, list);

						// Banner events are also listed under every later day they cover, so those
						// days know the row is taken.
						if (!keys.isEmpty()) {
							for (String key1 : keys) {
								list = null;
								if (!pushdata.containsKey(key1)) {
									list = new ArrayList<EventDao>();
								} else {
									list = pushdata.get(key1);
								}
								list.add(dao);
								pushdata.put(key1, list);
							}

						}
					}

				} else {
					// Single-day timed events go only under their start day.
					if (dao.getIs_pre()!=1&&kuaday<=1&&dao.getRepeatIsAllDay() != 1) {
						ArrayList<EventDao> list = null;
						if (!pushdata.containsKey(pushdata_key)) {
							list = new ArrayList<EventDao>();
						} else {
							list = pushdata.get(pushdata_key);
						}
						list.add(dao);
						pushdata.put(pushdata_key, list);
					}

				}

	}




	/**
	 * Places one event for column i: finds the lowest free row for the day, draws the bar there or
	 * shows "+ N" when the visible rows are used up, and marks the row taken on later days the
	 * event covers. It reads and updates linemap and moreshow, which are shared across all events
	 * of the row.
	 */
	private void drawMonthView(ArrayList<Integer> linelist, ArrayList<Integer> mline, int daynum, int i, int j,
			EventDao dao, String check, FrameLayout itemWeekFramLayout, HashMap<String, ArrayList<Integer>> linemap,
			ArrayList<EventDao> daodata, GregorianCalendar thismonthcal, GregorianCalendar nextmothcal, TreeMap<String, Integer>
			allcheck,ArrayList<String> isTure, Boolean[]moreshow, TimeZone timezone) {

		GregorianCalendar thisday = new GregorianCalendar(timezone);
		// thismonthday is formatted in the given zone before sdf may switch to UTC below; for
		// all-day events sdf stays in UTC after this call.
		sdf.setTimeZone(timezone);
		String thismonthday = sdf.format(thismonthcal.getTime());    //当前月第一天的日期
		if(dao.getRepeatIsAllDay()==1){
			thisday.setTimeZone(TimeZone.getTimeZone("UTC"));
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		thisday.setTimeInMillis(dao.getRepeatStartTime());
		String daostarttimekey = sdf.format(thisday.getTime());

		ArrayList<Integer> lines = linemap.get(check);   //哪些位置有事件的集合
		// worknum is the last row index that can hold a bar or label: 28 cells give 5, 35 give 4,
		// anything else 3.
		int worknum = 3;
		if (daynum == 28) {
			worknum = 5;
		} else if (daynum == 35) {
			worknum = 4;
		} else {
			worknum = 3;
		}

		int maxline = 0;    //记录最大的一列
		if (lines != null && (!lines.isEmpty())) {
			// Sorting puts the highest occupied row last.
			Collections.sort(lines, comparator2);
			maxline = lines.get(lines.size() - 1);
		} else {
			maxline = 0;
		}

		if (maxline > worknum) {  //要有more 的情况
			maxline = worknum;
		}
		// Candidate rows are 0 through maxline inclusive.
		ArrayList<Integer> firsttrue = new ArrayList<Integer>();
		for (int ii = 0; ii <= maxline; ii++) {
			firsttrue.add(ii);
		}
		// Free gaps are candidates not yet taken for this day; when lines is null no gaps are
		// listed and the later branch handles the event.
		ArrayList<Integer> secondtrue = new ArrayList<Integer>();
		if (!firsttrue.isEmpty()) {
			for (Integer temp : firsttrue) {
				if ((!(lines == null)) && (!lines.contains(temp))) {
					Log.v("mtest", "endtime2  " + temp + "  " + dao.getTitle());
					secondtrue.add(temp);

				}
			}
		}
		// newnum counts free gaps above the label row, minus the events that start on this day.
		int newnum = 0;
		if (!secondtrue.isEmpty()) {  //如果有没有填充的列数
			// When the label row is reached and an earlier column has asked this one to show "+
			// N", the hidden count is recomputed.
			if (maxline == worknum && moreshow[i] == true) {
				for (int kk = 0; kk < secondtrue.size(); kk++) {
					int fill = secondtrue.get(kk);
					if (fill < worknum) {
						newnum++;
					}
				}
				// Each event in the day's list that starts here, or began before the range on its
				// first day, uses up one gap; the loop stops once the count goes negative.
				for(int daoIndex = 0 ; daoIndex <daodata.size(); daoIndex++){
					EventDao model = daodata.get(daoIndex);
					GregorianCalendar start = new GregorianCalendar(timezone);
					SimpleDateFormat que = new SimpleDateFormat("yyyy-MM-dd");
					que.setTimeZone(timezone);
					if(model.getRepeatIsAllDay()==1){
						que.setTimeZone(TimeZone.getTimeZone("UTC"));
						start.setTimeZone(TimeZone.getTimeZone("UTC"));
					}
					start.setTimeInMillis(model.getRepeatStartTime());
					Boolean timecheck = (que.format(start.getTime()).equals(check)) || (model.getIs_pre()==1&&check.equals(thismonthday));
					if(timecheck ){
						newnum--;
						if(newnum<0){
							break;
						}
					}
					}
				if(newnum<=0){
					newnum=0;
				}

				// The cast makes remove drop the value worknum rather than the element at that
				// position.
				linemap.get(check).remove((Integer) worknum);
				// Hidden count is the day's total minus the rows actually in use, at least 1:
				// worknum 3, newnum 1 and 6 events give 6 - 2, shown as "+ 4".
				MiniMore2Show(i, worknum, itemWeekFramLayout, daodata, check, daodata.size() - (worknum - newnum) < 1 ? 1 : daodata.size() - (worknum -
						newnum));
				Log.v("mtest", "endtime  moreshow  num " + newnum + "   " + maxline + "  " + dao.getTitle());

			}

			// A first free gap at the label row means no bar can fit, so only the "+ N" label is
			// shown and the event is not drawn.
			if (secondtrue.get(0) >= worknum) {
				MiniMore2Show(i, secondtrue.get(0), itemWeekFramLayout, daodata, check, daodata.size() - worknum);
				return;
			}
			// An event is drawn only on its start day, or on the first day of the range when it
			// began earlier; other days just keep the reserved row.
			if (daostarttimekey.equals(check) || (dao.getIs_pre()==1&&check.equals(thismonthday))) {
				addMonthView2Show(linelist, dao, i, secondtrue.get(0), itemWeekFramLayout, check, timezone);
				// lines cannot be null here, because gaps exist only when lines was present.
				lines.add(secondtrue.get(0));
				Collections.sort(lines, comparator2);
				linemap.put(check, lines);

				// A multi-day event recounts its days from its start, clamped to the month range
				// start, and stops at nextmothcal's date.
				if(dao.getKuaday() != 1){
					GregorianCalendar mystart = new GregorianCalendar(timezone);
					GregorianCalendar myend = new GregorianCalendar(timezone);

					if(dao.getRepeatIsAllDay() == 1){
						mystart.setTimeZone(TimeZone.getTimeZone("UTC"));
						myend.setTimeZone(TimeZone.getTimeZone("UTC"));
						mystart.setTimeInMillis(dao.getRepeatStartTime());
						myend.setTimeInMillis(dao.getRepeatEndTime()-1);
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					}else{
						mystart.setTimeInMillis(dao.getRepeatStartTime());
						myend.setTimeInMillis(dao.getRepeatEndTime());
						if(myend.get(Calendar.HOUR_OF_DAY)==0&&myend.get(Calendar.MINUTE)==0&&myend.get(Calendar.MILLISECOND)==0){
							myend.setTimeInMillis(dao.getRepeatEndTime()-1);
						}
						sdf.setTimeZone(timezone);
					}

					if(mystart.before(thismonthcal)){
						mystart.set(Calendar.YEAR, thismonthcal.get(Calendar.YEAR));
						mystart.set(Calendar.MONTH,thismonthcal.get(Calendar.MONTH));
						mystart.set(Calendar.DAY_OF_MONTH, thismonthcal.get(Calendar.DAY_OF_MONTH));
					}
					int kuaday = 1;
					ArrayList<String> keys = new ArrayList<String>();
					if(!(myend.before(mystart))){
						while (!((myend.get(Calendar.YEAR)==mystart.get(Calendar.YEAR)) &&(myend.get(Calendar.MONTH)==mystart.get(Calendar.MONTH)) && (myend.get(Calendar.DAY_OF_MONTH)==mystart.get(Calendar.DAY_OF_MONTH)))) {
							if(!((nextmothcal.get(Calendar.YEAR) == mystart.get(Calendar.YEAR)) && (nextmothcal.get(Calendar.MONTH) == mystart.get(Calendar.MONTH)) && (nextmothcal.get(Calendar.DAY_OF_MONTH) == mystart.get(Calendar.DAY_OF_MONTH)))){
								mystart.add(Calendar.DAY_OF_MONTH,1);
								String check2 = sdf.format(mystart.getTime());
								keys.add(check2);
								kuaday++;
							}else{
								break;
							}
						}
					}
					dao.setKuaday(kuaday);

					// The same row is reserved on each later day so their events skip it.
					if(!keys.isEmpty())
						for (String key : keys) {
							if(!linemap.containsKey(key)) {
								ArrayList<Integer> mylinelist = new ArrayList<Integer>();
								mylinelist.add(secondtrue.get(0));
								linemap.put(key,mylinelist);
							}else{
								ArrayList<Integer> mylinelist = linemap.get(key);
								mylinelist.add(secondtrue.get(0));
								linemap.put(key,mylinelist);
							}
						}
				}
			}

		} else {    //如果没有没有填充的列数（也就是全部都有事件了）
			// With no gaps the next row is one past the highest taken; when the day has no list
			// yet, j stays the event's position in the day's list.
			if (lines != null) {
				j = maxline + 1;
			}
			Log.v("mtest", "endtime3  meiyoushihou  " + j + "  " + dao.getTitle());
			// Below the label row the event fits and is drawn on its start day.
			if (j < worknum) {
				if (daostarttimekey.equals(check) || (dao.getIs_pre()==1&&check.equals(thismonthday))) {
					Log.v("mtest", "endtime4  addmonthview " + thismonthday+"  "+dao.getTitle()+"   "+daostarttimekey+"  "+dao.getIs_pre());

					drawview(linelist,linemap, dao, i, j, check, lines, itemWeekFramLayout, thisday,thismonthcal,nextmothcal,timezone);

				}else{
					Log.v("mtest", "endtime4  meiyouaddmonthview " + thismonthday+"  "+dao.getTitle()+"  "+daostarttimekey+"   "+dao.getIs_pre());
				}

			} else if (j == worknum) {

				// At the label row in a column flagged by an earlier event, a "+ N" label is shown
				// instead of the bar.
				if (moreshow[i] == true) {
					MiniMore2Show(i, j, itemWeekFramLayout, daodata, check, daodata.size() - worknum);

					// qishi to jieshu is the column range the event covers from this column,
					// capped at 6: column 4 with a count of 5 gives 4 to 6.
					int qishi =0;
					int jieshu = 0;
					if(daostarttimekey.equals(check)){
						 qishi = i;
						 jieshu = i+dao.getKuaday()-1;
						if(jieshu>6){
							jieshu = 6;
						}
					}else{	
						if(dao.getIs_pre()==1&&check.equals(thismonthday)){
							qishi = 0;
							jieshu = 0+dao.getKuaday()-1;
							if(jieshu>6){
								jieshu = 6;
							}
						}
					}
					// Both zero means a one-day event in column 0 or an event not starting here,
					// so no neighbor check is done.
					if((qishi+jieshu)!=0){
						boolean xinjia_more=false;
						for (int ii = qishi;ii <= jieshu;ii++){
							String time = isTure.get(ii);
							// A covered day with more than worknum+1 events cannot show every
							// event, so the following covered columns are flagged to show "+ N"
							// too; the current column is not flagged.
							if(allcheck.get(time)>(worknum+1)){
								xinjia_more= true;
								Log.v("mtest", "endtime  time"+time+"   "+String.valueOf(allcheck.get(time)));
								break;
							}
						}
						Log.v("mtest", "endtime showmore"+dao.getTitle()+"  "+qishi+"  "+jieshu+"   "+xinjia_more);
						if(xinjia_more) {
							for (int ii = qishi+1 ; ii <= jieshu ; ii++) {
								moreshow[ii] = true;
							}
						}
					}

					// The label row is still recorded for this day, and AfterMoreData records it
					// for later days.
					if (lines == null) {
						lines = new ArrayList<Integer>();
					}
					lines.add(j);
					linemap.put(check, lines);


					Log.v("mtest", "endtime5  mimore view meizai"+dao.getTitle());
					AfterMoreData(j,dao, check, linemap,nextmothcal,timezone);

				} else if (dao.getKuaday() > 1) {
					// A multi-day event at the label row in an unflagged column draws normally
					// unless a covered day overflows.
					Log.v("mtest", "endtime showmore" + dao.getTitle() + dao.getKuaday());
					int qishi, jieshu;
					if(daostarttimekey.equals(check)){
						qishi = i ;
						jieshu = i+dao.getKuaday()-1;
						if(jieshu>6){
							jieshu = 6;
						}
					}else{
						if(dao.getIs_pre()==1&&check.equals(thismonthday)){
							Log.v("mtest", "endtime  kueday" + dao.getTitle() + "  "+dao.getKuaday());
							qishi = 0;
							jieshu = 0+dao.getKuaday()-1;
							if(jieshu>6){
								jieshu = 6;
							}
						}else{
							// Not starting here and not the first day for an earlier event, so
							// both stay zero and nothing is drawn.
							qishi =0;
							jieshu =0;

						}
					}
					if((qishi+jieshu)!=0){
						boolean xinjia_more=false;
						for (int ii = qishi;ii <= jieshu;ii++){
							String time = isTure.get(ii);
							if(allcheck.get(time)>(worknum+1)){
								xinjia_more= true;
								Log.v("mtest", "endtime  time"+time+"   "+String.valueOf(allcheck.get(time)));
								break;
							}
						}
						Log.v("mtest", "endtime showmore"+dao.getTitle()+"  "+qishi+"  "+jieshu+"   "+xinjia_more);
						if (xinjia_more) {
							MiniMore2Show(i, j, itemWeekFramLayout, daodata, check, daodata.size() - worknum);
							for (int ii = qishi + 1; ii <= jieshu; ii++) {
								String time = isTure.get(ii);
								moreshow[ii] = true;


							}
							if (lines == null) {
								lines = new ArrayList<Integer>();
							}
							lines.add(j);
							linemap.put(check, lines);
							Log.v("mtest", "endtime5  mimore view meizai"+dao.getTitle());
							AfterMoreData(j,dao, check, linemap,nextmothcal,timezone);
						} else {
							drawview(linelist, linemap, dao, i, j, check, lines, itemWeekFramLayout,thisday,thismonthcal,nextmothcal,timezone);
						}

					}



				} else {
					// A single-day event in the last slot is drawn only when exactly worknum+1
					// events exist: with worknum 3, four events show all four bars, five show "+
					// 2".
					if (worknum+1 == daodata.size()) {
						drawview(linelist, linemap, dao, i, j, check, lines, itemWeekFramLayout,thisday,thismonthcal,nextmothcal,timezone);
					} else {
						MiniMore2Show(i, j, itemWeekFramLayout, daodata, check, daodata.size() - worknum);
						if (lines == null) {
							lines = new ArrayList<Integer>();
						}
						lines.add(j);
						linemap.put(check, lines);
						Log.v("mtest", "endtime5  mimore view meizai"+dao.getTitle());
						AfterMoreData(j,dao, check, linemap,nextmothcal,timezone);
					}
				}
			} else {
				// Past the label row a flagged column shows "+ N" at row worknum, since num is
				// capped there.
				if (moreshow[i]) {
					int num = j > worknum ? worknum : j;
					MiniMore2Show(i, num, itemWeekFramLayout, daodata, check, daodata.size() - worknum);
					int qishi = 0;
					int jieshu = 0;
					if(daostarttimekey.equals(check)){
						 qishi = i;
						 jieshu = i+dao.getKuaday()-1;
						if(jieshu>6){
							jieshu = 6;
						}
					}else{
						if(dao.getIs_pre()==1&&check.equals(thismonthday)){
							 qishi = 0;
							 jieshu = 0+dao.getKuaday()-1;
							if(jieshu>6){
								jieshu = 6;
							}
						}
					}
					if((qishi+jieshu)!=0){
						boolean xinjia_more=false;
						for (int ii = qishi;ii <= jieshu;ii++){
							String time = isTure.get(ii);
							if(allcheck.get(time)>(worknum+1)){
								xinjia_more= true;
								Log.v("mtest", "endtime  time"+time+"   "+String.valueOf(allcheck.get(time)));
								break;
							}
						}
						Log.v("mtest", "endtime showmore"+dao.getTitle()+"  "+qishi+"  "+jieshu+"   "+xinjia_more);
						if(xinjia_more) {
							for (int ii = qishi+1 ; ii <= jieshu ; ii++) {
								moreshow[ii] = true;

							}
							Log.v("mtest", "endtime5  mimore view meizai"+dao.getTitle());
							// Only later days get the row reserved here; this day's list is not
							// changed in this branch.
							AfterMoreData(j,dao, check, linemap,nextmothcal,timezone);
						}


					}
				} else {
					// In an unflagged column the label appears only on the event's start day or on
					// the first day for an earlier event.
					if(daostarttimekey.equals(check) || (dao.getIs_pre()==1&&check.equals(thismonthday))){
						int num = j > worknum ? worknum : j;
						MiniMore2Show(i, num, itemWeekFramLayout, daodata, check, daodata.size() - worknum);

						if (lines == null) {
							lines = new ArrayList<Integer>();
						}
						lines.add(j);
						linemap.put(check, lines);
						Log.v("mtest", "endtime5  mimore view meizai"+dao.getTitle());
						AfterMoreData(j,dao, check, linemap,nextmothcal,timezone);
					}

				}

			}

		}
	}

	/**
	 * Draws the event at row j, records the row for this day, and for multi-day events reserves
	 * row j on each later day up to nextmothcal's date. The thisdaycal argument is not read.
	 */
	private void drawview(ArrayList<Integer> linelist,HashMap<String, ArrayList<Integer>> linemap, EventDao dao, int i, int j, String check, ArrayList<Integer> lines, FrameLayout itemWeekFramLayout, GregorianCalendar thisdaycal, GregorianCalendar thismonthcal, GregorianCalendar nextmothcal, TimeZone timezone) {

		addMonthView2Show(linelist, dao, i, j, itemWeekFramLayout,check,timezone);
		if (lines == null) {
			lines = new ArrayList<Integer>();
		}
		lines.add(j);
		linemap.put(check, lines);


		// Same day walk as in getMonthData, but the start is clamped to thismonthcal and stepping
		// stops at nextmothcal.
		if(dao.getKuaday() != 1){
			GregorianCalendar mystart = new GregorianCalendar(timezone);
			GregorianCalendar myend = new GregorianCalendar(timezone);

			if(dao.getRepeatIsAllDay() == 1){
				mystart.setTimeZone(TimeZone.getTimeZone("UTC"));
				myend.setTimeZone(TimeZone.getTimeZone("UTC"));


				mystart.setTimeInMillis(dao.getRepeatStartTime());
				myend.setTimeInMillis(dao.getRepeatEndTime()-1);

				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			}else{

				mystart.setTimeInMillis(dao.getRepeatStartTime());
				myend.setTimeInMillis(dao.getRepeatEndTime());
				if(myend.get(Calendar.HOUR_OF_DAY)==0&&myend.get(Calendar.MINUTE)==0&&myend.get(Calendar.MILLISECOND)==0){
					myend.setTimeInMillis(dao.getRepeatEndTime()-1);
				}
				sdf.setTimeZone(timezone);
			}


			if(mystart.before(thismonthcal)){
				mystart.set(Calendar.YEAR, thismonthcal.get(Calendar.YEAR));
				mystart.set(Calendar.MONTH,thismonthcal.get(Calendar.MONTH));
				mystart.set(Calendar.DAY_OF_MONTH, thismonthcal.get(Calendar.DAY_OF_MONTH));
			}
			int kuaday = 1;
			ArrayList<String> keys = new ArrayList<String>();
			if(!(myend.before(mystart))){
				while (!((myend.get(Calendar.YEAR)==mystart.get(Calendar.YEAR)) &&(myend.get(Calendar.MONTH)==mystart.get(Calendar.MONTH)) && (myend.get(Calendar.DAY_OF_MONTH)==mystart.get(Calendar.DAY_OF_MONTH)))) {

					if(!((nextmothcal.get(Calendar.YEAR) == mystart.get(Calendar.YEAR)) && (nextmothcal.get(Calendar.MONTH) == mystart.get(Calendar.MONTH)) && (nextmothcal.get(Calendar.DAY_OF_MONTH) == mystart.get(Calendar.DAY_OF_MONTH)))){
						mystart.add(Calendar.DAY_OF_MONTH,1);
						String check2 = sdf.format(mystart.getTime());
						keys.add(check2);
						kuaday++;
					}else{
						break;
					}
				}

			}
			dao.setKuaday(kuaday);




			if(!keys.isEmpty())
				for (String key : keys) {
					if(!linemap.containsKey(key)) {
						ArrayList<Integer> mylinelist = new ArrayList<Integer>();
						mylinelist.add(j);
						linemap.put(key,mylinelist);
					}else{
						ArrayList<Integer> mylinelist = linemap.get(key);
						mylinelist.add(j);
						linemap.put(key,mylinelist);

					}



				}
			}

	}

	/**
	 * Reserves row j on the days after check that the event covers, without drawing anything. The
	 * fifth argument is the stop date, despite its name; every call here passes nextmothcal.
	 */
	private void AfterMoreData(int j, EventDao dao, String check, HashMap<String, ArrayList<Integer>> linemap, GregorianCalendar thismonthcal, TimeZone timezone) {
		if(dao.getKuaday() != 1){
			Log.v("mtest", "endtime6"+dao.getTitle()+"   "+dao.getKuaday());
			GregorianCalendar mystart = new GregorianCalendar(timezone);
			GregorianCalendar myend = new GregorianCalendar(timezone);

			if(dao.getRepeatIsAllDay() == 1){
				mystart.setTimeZone(TimeZone.getTimeZone("UTC"));
				myend.setTimeZone(TimeZone.getTimeZone("UTC"));


				mystart.setTimeInMillis(dao.getRepeatStartTime());
				myend.setTimeInMillis(dao.getRepeatEndTime()-1);

				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			}else{

				mystart.setTimeInMillis(dao.getRepeatStartTime());
				myend.setTimeInMillis(dao.getRepeatEndTime());
				if(myend.get(Calendar.HOUR_OF_DAY)==0&&myend.get(Calendar.MINUTE)==0&&myend.get(Calendar.MILLISECOND)==0){
					myend.setTimeInMillis(dao.getRepeatEndTime()-1);
				}

				sdf.setTimeZone(timezone);
			}

			GregorianCalendar thismothcal = new GregorianCalendar(timezone);
			// check must be "yyyy-MM-dd": year from characters 0-4, month from 5-7, day from 8-10;
			// the month is made zero-based for Calendar.
			int Ayear =Integer.valueOf(check.substring(0,4));
			int AMonth = Integer.valueOf(check.substring(5,7));
			int ADay = Integer.valueOf(check.substring(8,10));
			thismothcal.set(Calendar.YEAR,Ayear);
			thismothcal.set(Calendar.MONTH,AMonth-1);
			thismothcal.set(Calendar.DAY_OF_MONTH,ADay);

			// Unlike drawview, the start is clamped to the day being drawn, so only days after
			// check are reserved.
			if(mystart.before(thismothcal)){
				mystart.set(Calendar.YEAR, thismothcal.get(Calendar.YEAR));
				mystart.set(Calendar.MONTH,thismothcal.get(Calendar.MONTH));
				mystart.set(Calendar.DAY_OF_MONTH, thismothcal.get(Calendar.DAY_OF_MONTH));
			}
			int kuaday = 1;
			ArrayList<String> keys = new ArrayList<String>();
			if(!(myend.before(mystart))){
				while (!((myend.get(Calendar.YEAR)==mystart.get(Calendar.YEAR)) &&(myend.get(Calendar.MONTH)==mystart.get(Calendar.MONTH)) && (myend.get(Calendar.DAY_OF_MONTH)==mystart.get(Calendar.DAY_OF_MONTH)))) {

					if(!((thismonthcal.get(Calendar.YEAR) == mystart.get(Calendar.YEAR)) && (thismonthcal.get(Calendar.MONTH) == mystart.get(Calendar.MONTH)) && (thismonthcal.get(Calendar.DAY_OF_MONTH) == mystart.get(Calendar.DAY_OF_MONTH)))){
						mystart.add(Calendar.DAY_OF_MONTH,1);
						String check2 = sdf.format(mystart.getTime());
						keys.add(check2);
						kuaday++;
					}else{
						break;
					}
				}

			}
			dao.setKuaday(kuaday);




			if(!keys.isEmpty())
				for (String key : keys) {

						Log.v("mtest", "endtime6"+dao.getTitle()+"   "+key+"   "+j);
					if(!linemap.containsKey(key)) {
						ArrayList<Integer> mylinelist = new ArrayList<Integer>();
						mylinelist.add(j);
						linemap.put(key,mylinelist);
					}else{
						ArrayList<Integer> mylinelist = linemap.get(key);
						mylinelist.add(j);
						linemap.put(key,mylinelist);

					}



				}
		}
	}

	/**
	 * Shared formatter whose zone each method sets before formatting; as a field initializer it
	 * exists before the constructor body runs.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Column x offsets set by getDataView; entries 1 to 6 are also used as bar widths by
	 * addMonthView2Show, so it needs at least seven entries.
	 */
	private ArrayList<Integer> mline;
	/**
	 * Adds a "+ num" label at column i, row j, unless this column already has one in the current
	 * pass. date and daodata are not read.
	 */
	private void MiniMore2Show(int i, int j, FrameLayout itemWeekFramLayout, ArrayList<EventDao> daodata, String date, int num) {
		TextView textView = new TextView(mActivity);
		textView.setTextColor(alldaytextcolor);
		textView.setText("+ " + (num));
		textView.setSingleLine();
		textView.setTextSize(11);
		textView.setLayoutParams(new LinearLayout.LayoutParams(mWidth / 7, mEveryHeight));
		textView.setX(mline.get(i));
		// With mEveryHeight 30 and top 40, row 3 sits at y 130 in a 42-cell grid and 133
		// otherwise, the extra pixel per row matching the bar spacing.
		if (daynum == 42) {
			textView.setY(j * mEveryHeight + top);
		} else {
			textView.setY(j + j * mEveryHeight + top);
		}
		textView.setTypeface(typeface);
		textView.setPadding(dip2px(mActivity, 7), 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		if (!huaguole) {
			itemWeekFramLayout.addView(textView);
		}
		Log.v("mtest", huaguole + "endtime huoguole");
		huaguole = true;
	}

	/**
	 * Like MiniMore2Show, but always adds the view and uses a fixed dark color and an 18 dp
	 * offset.
	 */
	private void morekuashow(int i, int j, FrameLayout itemWeekFramLayout, String date, int num) {
		TextView textView = new TextView(mActivity);
		textView.setTextColor(Color.rgb(29, 29, 29));
		textView.setText("+ " + (num));
		textView.setSingleLine();
		textView.setTextSize(11);
		textView.setLayoutParams(new LinearLayout.LayoutParams(mWidth / 7, mEveryHeight));
		textView.setX(mline.get(i));
		if (daynum == 42) {
			textView.setY(j * mEveryHeight + dip2px(mActivity, 18));
		} else {
			textView.setY(j + j * mEveryHeight + dip2px(mActivity, 18));
		}
		textView.setTypeface(typeface);
		textView.setPadding(dip2px(mActivity, 7), 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		itemWeekFramLayout.addView(textView);
	}

	/**
	 * Builds one styled TextViewBorder bar for the event at column i, row j, sized by the event's
	 * day count, wires tap and long-press callbacks, and adds it to the layout. The integers
	 * argument is not read.
	 */
	private void addMonthView2Show(ArrayList<Integer> integers, EventDao dao, int i, int j, FrameLayout layout, String check, TimeZone timezone) {

		GregorianCalendar mystart = new GregorianCalendar(timezone);
		GregorianCalendar myend = new GregorianCalendar(timezone);

		mystart.setTimeInMillis(dao.getRepeatStartTime());
		myend.setTimeInMillis(dao.getRepeatEndTime());
		boolean allday = false;
		// An event whose start and end both fall at midnight (hour, minute, millisecond) and
		// differ is styled like an all-day banner.
		if(myend.get(Calendar.HOUR_OF_DAY)==0&&myend.get(Calendar.MINUTE)==0&&myend.get(Calendar.MILLISECOND)==0){
			if(mystart.get(Calendar.HOUR_OF_DAY)==0&&mystart.get(Calendar.MINUTE)==0&&mystart.get(Calendar.MILLISECOND)==0){
				if(!mystart.equals(myend)){
					allday = true;
				}

			}
		}

		// The packed color is split into bytes: 0xFF3366CC gives red 51, green 102, blue 204.
		int xx = dao.getWhichcolor();
		int xx3 = xx&0xFF;
		int xx1 =(xx&0x00FF0000)>>16 ;
		int xx0 = (xx&0x0000FF00)>>8 ;

		// The background keeps the event's RGB with alpha fixed at 82 of 255, so it is
		// translucent.
		int xx2_back = 82;
		int xx3_back = xx3;
		int xx1_back = xx1;
		int xx0_back = xx0;
		int localback_color = Color.argb(xx2_back,xx1_back,xx0_back,xx3_back);

		// The third HSV component is lowered by 0.6 to give the darker border color passed to
		// setColor.
		float[] myhsv = GuideDismissListener.rgbToHsv(xx1,xx0,xx3);
		myhsv = myhsv.clone();
		myhsv[2] =(float) (myhsv[2] - 0.6);

		TextViewBorder tv = new TextViewBorder(mActivity);

		drawpoint = 0;

		// Null or empty titles show "No Title".
		String mytitle = "No Title";

		int kuaday = dao.getKuaday();

		Log.v("mtest", "endtime5"+kuaday+"   "+dao.getTitle());
		if (dao.getTitle()!=null&&(!dao.getTitle().equals(""))){
			mytitle = dao.getTitle();
		}
		SpannableString ss2 = new SpannableString(mytitle);
		tv.setTypeface(typeface);

		int maohao = mytitle.indexOf("\n");
		// All-day events always get the bordered, tinted bar with the theme's bar text color.
		if (dao.getRepeatIsAllDay() == 1) {

		
			tv.setColor(mActivity,Color.HSVToColor(myhsv),false,xx,true);
			tv.setBackgroundColor(localback_color);
			tv.setTextColor(alldaytextcolor);

			if(dao.getIs_pre()==1){
				if(dao.getIs_next() ==1){
					tv.setText(mytitle);
				}else{
					tv.setText(mytitle);
				}
			}else{
				if(dao.getIs_next() ==1){
					tv.setText(mytitle);
				}else{
					tv.setText(mytitle);
				}
			}

		} else {
			// Timed events that span days, continue across the range edge or look all-day get the
			// same bar style.
			if(kuaday>1||dao.getIs_pre()==1||dao.getIs_next() ==1||allday){
				
				tv.setColor(mActivity,Color.HSVToColor(myhsv),false,xx,true);
				tv.setBackgroundColor(localback_color);
				tv.setTextColor(alldaytextcolor);
				if(dao.getIs_pre()==1){
					if(dao.getIs_next() ==1){
						// Text for an event continuing past the range comes from ColorUtil using
						// the offset of column 6 - i: at column 2 that is mline.get(4).
						String numday = ColorUtil.repeatTitleAtOffset(10,tv,mytitle, mline.get(7-i-1));
						
						tv.setText(numday);
					}else{
						tv.setText(mytitle);
					}
				}else{
					if(dao.getIs_next() ==1){
						String numday = ColorUtil.repeatTitleAtOffset(10,tv,mytitle, mline.get(7-i-1));
						
						tv.setText(numday);
					}else{
						tv.setText(mytitle);
					}
				}
			}else{
				
				// Plain single-day events get no background and the normal text color.
				tv.setColor(mActivity,Color.HSVToColor(myhsv),false,xx,true);
				tv.setTextColor(textcolor);
				tv.setisnoback(true);
				
				drawpoint = 1;
				tv.setText(""+mytitle);
			}

		}
		// The first bar built while a callback exists triggers the guide once, with check's date
		// at local midnight.
		if(longViewClick != null){
			if(!hassetguide){
				hassetguide = true;
				GregorianCalendar mymon = new GregorianCalendar(timezone);
				mymon.set(Calendar.YEAR,Integer.parseInt(check.substring(0,4)));
				mymon.set(Calendar.MONTH,Integer.parseInt(check.substring(5,7))-1);
				mymon.set(Calendar.DAY_OF_MONTH,Integer.parseInt(check.substring(8,10)));
				mymon.set(Calendar.HOUR_OF_DAY,0);
				mymon.set(Calendar.MINUTE,0);
				mymon.set(Calendar.SECOND,0);
				mymon.set(Calendar.MILLISECOND,0);
				mymon.add(Calendar.DAY_OF_MONTH,0);
				longViewClick.showguide(1,tv,dao,mymon.getTimeInMillis());
			}
		}

		tv.setviewListener(new TextViewBorder.ViewListener() {
			@Override
			public void onclick(float x, float y) {
				if(longViewClick != null){
					// The tap's x picks the day column: with mWidth 700 each column is 100 px, so
					// x 250 gives 2 and the callback gets two days after check, clamped to 0 to 6.
					int whichday = (int) (x/(mWidth/7));
					GregorianCalendar mymon = new GregorianCalendar(timezone);
					mymon.set(Calendar.YEAR,Integer.parseInt(check.substring(0,4)));
					mymon.set(Calendar.MONTH,Integer.parseInt(check.substring(5,7))-1);
					mymon.set(Calendar.DAY_OF_MONTH,Integer.parseInt(check.substring(8,10)));
					mymon.set(Calendar.HOUR_OF_DAY,0);
					mymon.set(Calendar.MINUTE,0);
					mymon.set(Calendar.SECOND,0);
					mymon.set(Calendar.MILLISECOND,0);
					if(whichday<0){
						whichday = 0;
					}
					if(whichday>6){
						whichday=6;
					}
					mymon.add(Calendar.DAY_OF_MONTH,whichday);
					longViewClick.click(mymon.getTimeInMillis());

				}
			}
			@Override
			public void onlongclick(float x, float y) {
				if(longViewClick != null){
					int whichday = (int) (x/(mWidth/7));
					GregorianCalendar mymon = new GregorianCalendar(timezone);
					mymon.set(Calendar.YEAR,Integer.parseInt(check.substring(0,4)));
					mymon.set(Calendar.MONTH,Integer.parseInt(check.substring(5,7))-1);
					mymon.set(Calendar.DAY_OF_MONTH,Integer.parseInt(check.substring(8,10)));
					mymon.set(Calendar.HOUR_OF_DAY,0);
					mymon.set(Calendar.MINUTE,0);
					mymon.set(Calendar.SECOND,0);
					mymon.set(Calendar.MILLISECOND,0);
					if(whichday<0){
						whichday = 0;
					}
					if(whichday>6){
						whichday=6;
					}
					// The bar is highlighted before the long-press callback runs.
					tv.setbackcolor(true);
					mymon.add(Calendar.DAY_OF_MONTH,whichday);
					longViewClick.showview(1,tv,dao,mymon.getTimeInMillis(),x,y);
				}
			}
		});

		tv.setTypeface(typeface);
		tv.setSingleLine();
		tv.setTextSize(textsize);

		int mywidth = 0;
		// A count of k days uses mline.get(k) as the width, 7 uses the full width minus 1; any
		// other count logs an error and leaves the width 0.
		switch (kuaday) {
		case 1:
			mywidth = mline.get(1);
			break;
		case 2:
			mywidth = mline.get(2);
			break;
		case 3:
			mywidth = mline.get(3);

			break;
		case 4:
			mywidth = mline.get(4);

			break;
		case 5:
			mywidth = mline.get(5);

			break;
		case 6:
			mywidth = mline.get(6);

			break;
		case 7:
			mywidth = mWidth - 1;

			break;
		default:
			Log.e("==========>", "error");
			break;
		}
		// When paddaxiao is 1 one pixel is added to the width.
		if(MyApplication.paddaxiao ==1){
			mywidth = mywidth + 1;
		}
		Log.v("mtest", "gao"+mywidth+"  "+dao.getTitle()+"  "+kuaday);
		tv.setLayoutParams(new LinearLayout.LayoutParams(mywidth - 1, mEveryHeight));
		tv.setX(mline.get(i)+dip2px(mActivity,1));
		// Bars are spaced one pixel apart: row 2 with mEveryHeight 30 and top1 44 sits at y 106.
		tv.setY(j * mEveryHeight + j + top1);
		tv.setPadding(dip2px(mActivity,5),-dip2px(mActivity,2),dip2px(mActivity,5),0);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(tv);
	}

	/**
	 * Rounds dp to pixels by adding 0.5 before truncating: 18 dp at density 1.5 is 27.5, giving 27
	 * px.
	 */
	public static int dip2px(Activity activity, float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Used to sort row lists so the highest occupied row ends up last.
	 */
	static Comparator<Integer> comparator2 = new Comparator<Integer>() {
		@Override
		public int compare(Integer a, Integer b) {
			if (a == b) {
				return 0;
			} else if (a < b) {
				return -1;
			} else {
				return 1;
			}
		}
	};
}
