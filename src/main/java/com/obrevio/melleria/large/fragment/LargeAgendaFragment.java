/*
 * Shows the agenda list: events, device calendar entries, trips, birthdays and anniversaries,
 * grouped under "yyyy-MM-dd" day keys in a list that supports pull-down and load-more.
 * onCreateView sets a 60-day range from the app-wide MyApplication.gc date and runs getdata on a
 * worker thread. Its result is posted through handler to setlvadapter on the main thread. Every
 * load runs the same pipeline: query the range, skip hidden categories, keep entries of the
 * members selected in shareemails, colour them, add birthdays and anniversaries, then bucket them
 * by day with getData and fenFaData. mRealData (day key to entries) and mRealGroup (the ordered
 * keys shown) are the state handed to the adapter; onRefresh prepends earlier days, onLoadMore
 * appends later ones, and refresh reloads the whole agendastart..agendaend range. Scrolling and
 * the today action write the visible month back into MyApplication.gc, and long presses open a
 * popup for new, copy, paste, edit and delete.
 */
package com.obrevio.melleria.large.fragment;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.AdagentAdapter;
import com.obrevio.melleria.dao.EventRecord;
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
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.AgendaListenerInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.setview.ClickDialog;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.LoadMoreListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The fragment itself is passed as the list's pull listener, its scroll listener, the add button's
 * click listener and the long-click receiver, so those callbacks all land in the methods below and
 * share the fields declared here.
 */
public class LargeAgendaFragment extends Fragment implements LongClickInterface, AbsListView.OnScrollListener,
		AgendaListenerInterface, OnClickListener, EventDataHelper.LongViewClick {
	private TextView  main_title_tv;
	private Activity context;
	private TextView  title_tv;
	private FloatingActionButton add_iv;
	private ImageView xiabiao_iv;
	private LoadMoreListView adagent_lv;
	/**
	 * Maps a day key ("yyyy-MM-dd") to the entries listed under that day; because the keys are
	 * zero-padded dates in a TreeMap, iteration order is chronological.
	 */
	private TreeMap<String, ArrayList<EventDao>> mRealData = new TreeMap<String, ArrayList<EventDao>>();;
	/**
	 * Day keys in display order, handed to the adapter together with mRealData. onRefresh,
	 * onLoadMore, settoday and the scroll handler read entries back as dates through fixed
	 * substrings, so every key must keep the yyyy-MM-dd layout.
	 */
	private ArrayList<String> mRealGroup = new ArrayList<String>();;
	private AdagentAdapter adagentadapter;
	/**
	 * Also sets the span of the first window and, multiplied by mRefCount or mLoadCount, the span
	 * of each pull-down or load-more query.
	 */
	private int mGrouth = 60;// 每次加载60天
	/**
	 * Raised only when a load-more finds nothing, so the next attempt spans a wider range: after
	 * one empty attempt it covers 120 days. Nothing in this class resets it.
	 */
	private int mLoadCount = 1;// 向后加载更多的计数
	/**
	 * Raised only when a pull-down finds nothing, widening the next pull the same way; nothing in
	 * this class resets it.
	 */
	private int mRefCount = 1;// 向前下拉刷新的计数
	private UserDao userDao;
	private String userid;
	private CircleDBHelper db;
	/**
	 * Space-separated user IDs, each followed by a space, of the members whose entries are shown.
	 * It equals allemails when everyone is selected, and in that case the member filter also lets
	 * through entries that match no selected ID.
	 */
	private String shareemails = "";
	private String circleID;
	private String showothercolors;

	/**
	 * Selection saved under "calendarshowemail"; when blank, onCreateView uses the full member
	 * list.
	 */
	private String lastshareemail;
	/**
	 * Shared formatter for day keys. Its time zone is switched between UTC and the user's zone
	 * right before each use, so fenFaData formats in whichever zone getData set last.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private ArrayList<UserDao> userDaos = new ArrayList<UserDao>();
	private ArrayList<String> userarray = new ArrayList<String>();
	/**
	 * Start of the loaded range, at midnight. onRefresh and getdata's widening loop move it
	 * earlier, and refresh() reloads from it.
	 */
	private GregorianCalendar agendastart;
	/**
	 * End of the loaded range, at 23:59:59.999. onLoadMore and getdata's widening loop move it
	 * later.
	 */
	private GregorianCalendar agendaend;
	/**
	 * Space-separated IDs of every member returned for the circle; compared with shareemails to
	 * tell whether all members are selected.
	 */
	private String allemails;
	private int firstdayofweek;
	/**
	 * Taken from MyApplication.copyevent at each long press; null means there is nothing to paste.
	 */
	private EventDao copyevent;
	private PopupWindow popupWindow;
	private LongClick longClick;
	private TextView nodata_tv;
	private boolean isfirstpress;
	private SharedPreferences sp;
	/**
	 * The user zone's raw offset plus its DST savings, in milliseconds; for example 28,800,000 for
	 * a zone eight hours east with no DST. It is added to local instants so they can be compared
	 * with all-day times kept in UTC.
	 */
	private int rowofset;
	private SPHelper spHelper;
	private boolean stopscroll;// 列表是否已静止

	private String[] monthStringsall;

	private FirebaseAnalytics firebaseAnalytics;
	private TimeZone timeZone;
	private Typeface typeface;

	/**
	 * Category visibility flags. getGoupGone resets them to visible and rereads them from the
	 * user's main-view settings before each load; the recipe, trip, birthday and anniversary flags
	 * make the queries below skip those items.
	 */
	private boolean tripGone = false;
	private boolean shoppGone = false;
	private boolean taskGone = false;
	private boolean noteGone = false;
	private boolean birthdayGone = false;
	private boolean anniversariesGone = false;
	private boolean recipeGone = false;


	/**
	 * Prepares the database helper, preferences, time zone and the shared date before any view
	 * exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as context for the database, preferences, resources and view
		// lookups throughout the class.
		context = getActivity();
		db = new CircleDBHelper(context);
		spHelper = SPHelper.getInstance(context);
		timeZone = spHelper.getTimeZone();
		// Also recomputed in refresh(), so a changed zone setting applies on the next reload.
		rowofset = timeZone.getRawOffset() + timeZone.getDSTSavings();
		GregorianCalendar tempgc = new GregorianCalendar(timeZone);
		// MyApplication.gc is the date shared across views; it is set to now only when no other
		// view has set it yet.
		if(MyApplication.gc==null){
			MyApplication.gc = (GregorianCalendar) tempgc.clone();
		}

		// A pending time in notifitime overrides the shared date and is then cleared, so it is
		// applied only once.
		if (MyApplication.notifitime != 0) {
			tempgc.setTimeInMillis(MyApplication.notifitime);
			MyApplication.notifitime = 0;
			MyApplication.gc = (GregorianCalendar) tempgc.clone();
		}
		String packageName = context.getPackageName();
        sp = context.getSharedPreferences(packageName
				+ "_preferences", Context.MODE_PRIVATE);
		monthStringsall = context.getResources().getStringArray(R.array.monthStringsall);

		// Read here so onCreateView can restore the previous member selection.
		lastshareemail = sp.getString("calendarshowemail", "");
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("defaultview", 2);
		editor.commit();
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * Inflates the list, loads the user and members, restores the member selection and starts the
	 * first load in the background.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.agendafragment, container,
				false);
		// initviews also looks up title views in the host activity, so the activity's layout must
		// already contain those IDs.
		initviews(v);

		isfirstpress = true;
		// The user record supplies the circle ID and the colour setting passed to the member
		// query, as well as the first day of week.
		userid = sp.getString("userID", "");
		userDao = db.getuserbyuserID(userid);
		circleID = userDao.getCircleID();
		showothercolors = userDao.getOtherusercolors();
		userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
		longClick = new LongClick(context, circleID, db,userDao);
		firstdayofweek = userDao.getFirstDayofWeek();
		// Registers this fragment as LongClick's callback target.
		longClick.addlongclick(LargeAgendaFragment.this);

		// Labels for member choice: "All" comes first only when there is more than one member,
		// followed by each member's name, or the email when the name is null.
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

		// Builds the full selection as IDs each followed by a space, for example "u1 u2 ".
		for (int i = 0; i < userDaos.size(); i++) {
			shareemails += userDaos.get(i).getUserID() + " ";
		}
		allemails = shareemails;
		if (lastshareemail == null || lastshareemail.equals("")) {
			lastshareemail = shareemails;
		}
		shareemails = lastshareemail;
		// String.split drops the trailing empty piece, so "u1 u2 " yields two IDs, and contains is
		// a substring test on allemails. If none of the saved IDs is found, for example saved "u7
		// " against "u1 u2 ", the selection falls back to all members.
		String[] mm = shareemails.split(" ");
		boolean isin = false;
		for (int k = 0; k < mm.length; k++) {
			if (allemails.contains(mm[k])) {
				isin = true;
				break;
			}
		}
		if (!isin) {
			shareemails = allemails;
		}

		mRealData = new TreeMap<String, ArrayList<EventDao>>();
		mRealGroup = new ArrayList<String>();
		// Initial window runs from midnight of the shared date to 23:59:59.999 sixty days later,
		// so from day D to the end of day D+60. HOUR_OF_DAY is set after HOUR, so it is the field
		// that fixes the hour.
		Calendar startc = (Calendar) MyApplication.gc.clone();
		Calendar	endc = (Calendar) MyApplication.gc.clone();

		startc.set(Calendar.HOUR, 0);
		startc.set(Calendar.HOUR_OF_DAY, 0);
		startc.set(Calendar.MINUTE, 0);
		startc.set(Calendar.SECOND, 0);
		startc.set(Calendar.MILLISECOND, 0);
		endc.add(Calendar.DATE, mGrouth);
		endc.set(Calendar.HOUR, 11);
		endc.set(Calendar.HOUR_OF_DAY, 23);
		endc.set(Calendar.MINUTE, 59);
		endc.set(Calendar.SECOND, 59);
		endc.set(Calendar.MILLISECOND, 999);
		agendastart = (GregorianCalendar)startc.clone();
		agendaend = (GregorianCalendar)endc.clone();
		// Database work runs off the main thread. handler is bound to the looper of the thread
		// that constructed the fragment, so message 0 runs setlvadapter there once initdata has
		// filled mRealData and mRealGroup.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initdata();
				handler.sendEmptyMessage(0);
			}
		}).start();

		return v;
	}

	private void initviews(View view) {
		// These three views belong to the host activity's layout, not to this fragment's inflated
		// view.
		xiabiao_iv = (ImageView) context.findViewById(R.id.xiabiao_iv);
		xiabiao_iv.setVisibility(View.VISIBLE);
		nodata_tv = view.findViewById(R.id.no_tv);
		main_title_tv = context.findViewById(R.id.mian_title_tv);
		title_tv = context.findViewById(R.id.title_tv);
		
		add_iv = (FloatingActionButton) view.findViewById(R.id.add_iv);
		adagent_lv = (LoadMoreListView) view.findViewById(R.id.adagent_lv);
		// Both pull directions are enabled. This fragment receives their callbacks, which
		// onRefresh and onLoadMore serve by extending the loaded range backward or forward.
		adagent_lv.setXListViewListener(this);
		adagent_lv.setPullLoadEnable(true);
		adagent_lv.setPullRefreshEnable(true);
		// Scroll callbacks drive the month title through mHandler2.
		adagent_lv.setOnScrollListener(this);

		add_iv.setOnClickListener(this);
	}

	private void settextview() {

		// monthStringsall is indexed by Calendar.MONTH, which starts at 0, so the array needs at
		// least twelve entries; both title views get the same text.
		main_title_tv.setText(monthStringsall[MyApplication.gc.get(
				Calendar.MONTH)]
				+ " " + MyApplication.gc.get(Calendar.YEAR));

		title_tv.setText(monthStringsall[MyApplication.gc.get(
				Calendar.MONTH)]
				+ " " + MyApplication.gc.get(Calendar.YEAR));

	}

	/**
	 * Synchronized on the fragment, like refresh(), so the worker-thread load and a reload on
	 * another thread never run at the same time.
	 */
	private synchronized void initdata() {
		// addNonAlldayData appends to mRealGroup, so the list is emptied first; mRealData is
		// replaced at the end of getdata.
		mRealGroup.clear();
		getdata(agendastart, agendaend);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					setlvadapter();
					break;

				default:
					break;
			}
		}

	};

	private void setlvadapter() {

		// A new adapter wraps the shared mRealData and mRealGroup, and the fragment fills two
		// listener slots.
		adagentadapter = new AdagentAdapter(context, mRealData, mRealGroup,
				userDaos, db, circleID, typeface, longClick,userDao,timeZone,this,this,false);
		adagent_lv.setDivider(null);
		adagent_lv.setAdapter(adagentadapter);
		isfirstpress = false;
		settextviewshow();
	}

	private void settextviewshow() {
		// The no-data text shows whenever no day key is loaded.
		if (mRealGroup!=null&&mRealGroup.size() > 0) {

			nodata_tv.setVisibility(View.GONE);
		} else {

			nodata_tv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Loads the range for the first display and widens it when empty. It keeps only the earliest
	 * days, up to the first day that pushes the entry count past 25.
	 */
	private void getdata(GregorianCalendar startall, GregorianCalendar endall){
			// Flags are reread first so every query below skips the items the user has hidden.
			getGoupGone();
			GregorianCalendar gc = startall;
			// start2 and start4 are the working bounds. The widening loop moves them and,
			// separately, the agendastart and agendaend fields.
			GregorianCalendar start2 = (GregorianCalendar) gc.clone();
			GregorianCalendar start4 = (GregorianCalendar) endall.clone();

			long sstartmillis = start2.getTimeInMillis();
			long sendmillis = start4.getTimeInMillis();

			ArrayList<EventDao> realdata = new ArrayList<EventDao>();
			// IDs used by the member filter below.
			String[] emails = shareemails.split(" ");
			realdata = db.getalleventorquery(circleID, userid, sstartmillis,
					sendmillis, null, false, timeZone);

			// With recipes visible, both branches keep the event, so this pass only drops null
			// entries. With recipes hidden, recipe entries are dropped as well.
			if (realdata.size() > 0) {
				ArrayList<EventDao> temprecipe = new ArrayList<EventDao>();
				for (int i = 0; i < realdata.size(); i++) {
					if(realdata.get(i)!=null){
						if(realdata.get(i).getDataSpareField1() != null&&!realdata.get(i).getDataSpareField1().equals("")){
							if (!recipeGone) {
								temprecipe.add(realdata.get(i));
							}
						}else {
							temprecipe.add(realdata.get(i));
						}
					}
				}
				realdata.clear();
				realdata.addAll(temprecipe);
			}
			//trip
			if (!tripGone) {
				// The call's result is not assigned, so any trips reach the member filter only
				// through the realdata list handed to it.
				db.addTripToEvents(sstartmillis, sendmillis, realdata, circleID, userid, true, shareemails);
			}
			ArrayList<EventDao> realdata2 = new ArrayList<EventDao>();
			for (int i = 0; i < realdata.size(); i++) {
				boolean isahref = false;
				// Member filter: an entry stays when its WhoMembers text contains any selected ID,
				// as a substring. Entries matching none, including those with null WhoMembers,
				// stay only when every member is selected. For example, with selection "u1 " an
				// entry for "u2" is dropped, but with all members selected it is kept.
				if (realdata.get(i).getWhoMembers() != null) {
					for (int j = 0; j < emails.length; j++) {
						if( realdata.get(i).getWhoMembers().contains(emails[j])) {

							Log.e("Tag","333::::" +realdata.get(i).getTitle()+" "+ realdata.get(i).getWhoMembers().contains(emails[j]) + " "+
									shareemails);
							realdata2.add(realdata.get(i));
							isahref = true;
							break;
						}
					}
				}

				if (!isahref && shareemails.equals(allemails)) {
					realdata2.add(realdata.get(i));
				}
			}


			// Device calendar entries are added only when the user's own ID is selected and the
			// user's IsShowLocalCal is 1. They skip the member filter, take the user's own colour
			// from COLOR_RGB_CALEN, and get "No Title" when the title is null or blank.
			if (shareemails.contains(userid) && userDao.getIsShowLocalCal() == 1) {
				ArrayList<EventDao> localevent = db.getlocaleventlist(sstartmillis, sendmillis, null, false, circleID);
				for (int i = 0; i < localevent.size(); i++) {
					localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
					if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
						localevent.get(i).setTitle("No Title");
					}

					realdata2.add(localevent.get(i));
				}

			}

			// Colours are applied after device entries join the list and before birthdays and
			// anniversaries are added.
			EventDataColorHelper.seteventscolor(realdata2, allemails, userid,
					userDao,userDaos);


		if (!birthdayGone) {
			// The birthday query needs the start and end years as well as the millisecond range.
			// Results are converted to EventDao so getData can key them like other entries.
			ArrayList<BirthdayRecord> findbirth = db.getbirthdaysbymonth(
					circleID, sstartmillis, sendmillis, start2.get(Calendar.YEAR),
					start4.get(Calendar.YEAR), null, false, timeZone);

			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changebirthdaydaotoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}

		if (!anniversariesGone) {
			// Anniversary records are converted the same way and appended.
			ArrayList<EventRecord> findbirth = db.getanniverarybymonth(circleID,
					sstartmillis, sendmillis, null, false,timeZone,userDao);

			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changeanniverdaytoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}

		// Runs only when the first window produced nothing. Each pass widens the query by one
		// month on each side and moves agendastart and agendaend with it, so later calls to
		// refresh() reload the wider range. Trips, birthdays and anniversaries inside the loop
		// use the widened range as well.
		while (realdata2.size() == 0) { // 没有数据时，前后各扩展一个月继续查找
			// Each pass adds a month at each end, so the span grows by two months. realdata2 is
			// rebuilt from scratch within the pass.
			start2.add(Calendar.MONTH, -1);
			start4.add(Calendar.MONTH, 1);
			if (agendastart != null) {
				agendastart.add(Calendar.MONTH, -1);
			}
			if (agendaend != null) {
				agendaend.add(Calendar.MONTH, 1);
			}
			realdata = db.getalleventorquery(circleID, userid,
					start2.getTimeInMillis(), start4.getTimeInMillis(), null,
					false, timeZone);

			if (realdata.size() > 0) {
				ArrayList<EventDao> temprecipe = new ArrayList<EventDao>();
				for (int i = 0; i < realdata.size(); i++) {
					if(realdata.get(i)!=null){
						if(realdata.get(i).getDataSpareField1() != null&&!realdata.get(i).getDataSpareField1().equals("")){
							if (!recipeGone) {
								temprecipe.add(realdata.get(i));
							}
						}else {

							temprecipe.add(realdata.get(i));
						}
					}
				}
				realdata.clear();
				realdata.addAll(temprecipe);
			}
			//trip
			if (!tripGone) {
				db.addTripToEvents(start2.getTimeInMillis(), start4.getTimeInMillis(), realdata, circleID, userid, true, shareemails);
			}
			realdata2 = new ArrayList<EventDao>();
			for (int i = 0; i < realdata.size(); i++) {
				boolean isahref = false;
				if (realdata.get(i).getWhoMembers() != null) {
					for (int j = 0; j < emails.length; j++) {
						if (realdata.get(i).getWhoMembers()
								.contains(emails[j])) {
							realdata2.add(realdata.get(i));
							isahref = true;
							break;
						}
					}
				}

				if (!isahref && shareemails.equals(allemails)) {
					realdata2.add(realdata.get(i));

				}
			}

			if (shareemails.contains(userid) && userDao.getIsShowLocalCal() == 1) {
				ArrayList<EventDao> localevent = db.getlocaleventlist(
						start2.getTimeInMillis(), start4.getTimeInMillis(), null, false, circleID);
				for (int i = 0; i < localevent.size(); i++) {
					localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
					if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
						localevent.get(i).setTitle("No Title");
					}

					realdata2.add(localevent.get(i));
				}
			}

			EventDataColorHelper.seteventscolor(realdata2, allemails, userid,
					userDao,userDaos);


			if (!birthdayGone) {
				ArrayList<BirthdayRecord> findbirth = db.getbirthdaysbymonth(
						circleID, start2.getTimeInMillis(),
						start4.getTimeInMillis(), start2.get(Calendar.YEAR),
						start4.get(Calendar.YEAR), null, false, timeZone);

				if (findbirth.size() > 0) {
					ArrayList<EventDao> eventdaofindbirth = DaoHelper
							.changebirthdaydaotoeventdao(findbirth);
					for (int i = 0; i < eventdaofindbirth.size(); i++) {
						realdata2.add(eventdaofindbirth.get(i));
					}
				}
			}

			if (!anniversariesGone) {
				ArrayList<EventRecord> findbirth = db.getanniverarybymonth(circleID,
						start2.getTimeInMillis(), start4.getTimeInMillis(), null, false, timeZone, userDao);

				if (findbirth.size() > 0) {
					ArrayList<EventDao> eventdaofindbirth = DaoHelper
							.changeanniverdaytoeventdao(findbirth);
					for (int i = 0; i < eventdaofindbirth.size(); i++) {
						realdata2.add(eventdaofindbirth.get(i));
					}
				}
			}

			// Ends on the first pass that finds data, or once the span exceeds 12 months, which
			// stops an empty database from looping without end.
			if (realdata2.size() > 0
					|| Math.abs(DateFormateHelper.getmonthSub(
					start2, start4)) > 12) {// 有数据或跨度超过12个月就退出
				break;
			}
		}

		// Buckets by day between the possibly widened bounds; fenFaData clamps multi-day entries
		// to these same bounds.
		TreeMap<String, ArrayList<EventDao>> data = this.getData(realdata2,
				start2, start4);

		// TreeMap iteration yields the keys in ascending date order.
		ArrayList<String> realgroup = new ArrayList<String>();
		Iterator<Map.Entry<String, ArrayList<EventDao>>> iterator = data
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ArrayList<EventDao>> entry = iterator.next();
			String key = entry.getKey();

			realgroup.add(key);
		}

		// Only the leading days that fit the 25-entry cut are kept, and later days in the range
		// are dropped. onLoadMore starts from the day after the last kept key, so those days are
		// queried again then.
		mRealData = addNonAlldayData(
				realgroup, data);
	}
	/**
	 * Copies mDatas into a new map in mHeaders order and appends each copied key to mRealGroup,
	 * stopping after the day that lifts the running count above 25. For example, with days holding
	 * 10, 10, 8 and 5 entries, the count reaches 28 at the third day, so three days are kept and
	 * the fourth is not.
	 */
	private TreeMap<String, ArrayList<EventDao>> addNonAlldayData(
			ArrayList<String> mHeaders,
			TreeMap<String, ArrayList<EventDao>> mDatas) {
		TreeMap<String, ArrayList<EventDao>> tempdata = new TreeMap<String, ArrayList<EventDao>>();
		int count = 0;
		for (String key : mHeaders) {
			tempdata.put(key, mDatas.get(key));
			mRealGroup.add(key);
			if (!tempdata.get(key).isEmpty()) {

				count += tempdata.get(key).size();
			}
			if (count > 25) { // 大于 25条数据时，先显示给用户
				break;
			}
		}

		return tempdata;
	}

	/**
	 * Groups entries by day key. Birthdays and non-event items get one key each; events go through
	 * fenFaData, which can place them on several days. The bounds are cloned before being passed
	 * to fenFaData as the window.
	 */
	private TreeMap<String, ArrayList<EventDao>> getData(
			ArrayList<EventDao> eventdaos, GregorianCalendar start2,
			GregorianCalendar start4) {

		TreeMap<String, ArrayList<EventDao>> data = new TreeMap<String, ArrayList<EventDao>>();
		GregorianCalendar tempstart2 = (GregorianCalendar) start2.clone();
		GregorianCalendar tempend2 = (GregorianCalendar) start4.clone();
		if (eventdaos != null && !eventdaos.isEmpty()) {
			for (EventDao dao : eventdaos) {
				// Birthdays are keyed by their date as read in UTC.
				if (dao.isIsbirthday()) {
					GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
					gc.setTimeInMillis(dao.getBirthdaydate());

                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					String key = sdf.format(gc.getTime());
					ArrayList<EventDao> cal = null;
					if (!data.containsKey(key)) {
						cal = new ArrayList<EventDao>();
					} else {
						cal = data.get(key);
					}
					cal.add(dao);
					data.put(key, cal);
				} else {
					// Both calendars start in the user zone; all-day events switch them to UTC.
					GregorianCalendar startend = new GregorianCalendar(timeZone);
					GregorianCalendar endend = new GregorianCalendar(timeZone);
					if (dao.isIsevent()) {
						if (dao.getRepeatIsAllDay() == 1) {//如果是allday，那么取时间的时候是去utc里取
							startend.setTimeZone(TimeZone.getTimeZone("UTC"));
							endend.setTimeZone(TimeZone.getTimeZone("UTC"));
							startend.setTimeInMillis(dao.getRepeatStartTime());
							endend.setTimeInMillis(dao.getRepeatEndTime());
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
							// Adding rowofset turns the window's local midnight into the UTC
							// midnight of the same date, the form all-day times use. At eight
							// hours east, local midnight is 16:00 UTC the day before, and adding 8
							// h gives 00:00 UTC of the local date. All-day events ending at or
							// before that point are skipped.
							if (tempstart2.getTimeInMillis() + rowofset < dao.getRepeatEndTime()) {
								fenFaData(dao, data, startend, endend, tempstart2, tempend2);
							}
						} else {
							startend.setTimeInMillis(dao.getRepeatStartTime());
							endend.setTimeInMillis(dao.getRepeatEndTime());
							// An end of exactly 00:00:00.000 is moved back a day so the event does
							// not appear on the following day; for example, 22:00 to 00:00 is
							// listed only on the first day.
							if ((endend.get(Calendar.HOUR) == 0)
									&& (endend.get(Calendar.HOUR_OF_DAY) == 0)
									&& (endend.get(Calendar.MINUTE) == 0)
									&& (endend.get(Calendar.SECOND) == 0)
									&& (endend.get(Calendar.MILLISECOND) == 0)) {
								endend.add(Calendar.DATE, -1);
							}

							// Timed events are keyed in the user's zone.
							sdf.setTimeZone(timeZone);

							fenFaData(dao, data, startend, endend, tempstart2, tempend2);
						}
					} else {

                        // Items that are neither birthdays nor events are listed once, on the UTC
                        // date of their repeat start.
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        startend.setTimeZone(TimeZone.getTimeZone("UTC"));
                        endend.setTimeZone(TimeZone.getTimeZone("UTC"));
                        startend.setTimeInMillis(dao.getRepeatStartTime());
                        String key = sdf.format(startend.getTime());
						ArrayList<EventDao> cal = null;
						if (!data.containsKey(key)) {

							cal = new ArrayList<EventDao>();
						} else {

							cal = data.get(key);
						}
						cal.add(dao);
						data.put(key, cal);
					}
				}
			}
		}
		return data;
	}

	/**
	 * Adds dao under its first day and under each later day up to its end or the window end,
	 * whichever comes first. startend is advanced in place, and day keys come from sdf in the zone
	 * the caller set.
	 */
	private void fenFaData(EventDao dao,
			TreeMap<String, ArrayList<EventDao>> data,
			GregorianCalendar startend, GregorianCalendar endend,
			GregorianCalendar tempstart2, GregorianCalendar tempend2) {
		String key = null;
		// A start before the window is moved onto the window's first day, so the entry appears at
		// the top of the range. The difference below is negative, so with a rowofset of zero or
		// more the year is always copied. With rowofset -18,000,000, a start 2 h before the window
		// gives -7,200,000, which is not below the offset, so the year is left as is.
		if (startend.before(tempstart2)) {
			if (startend.getTimeInMillis() - tempstart2.getTimeInMillis() < rowofset) {
				startend.set(Calendar.YEAR, tempstart2.get(Calendar.YEAR));
			}
			startend.set(Calendar.MONTH, tempstart2.get(Calendar.MONTH));
			startend.set(Calendar.DATE, tempstart2.get(Calendar.DATE));

			key = sdf.format(startend.getTime());
		} else {

			key = sdf.format(startend.getTime());
		}
		ArrayList<String> otherdate = new ArrayList<String>();
		// An end before the possibly moved start adds no further days, which also keeps the loop
		// below finite.
		if (!endend.before(startend)) {
			// 跨天事件：把之后的每一天（直到结束日或查询结束日）都记下来

			while ((endend.get(Calendar.YEAR) != startend.get(Calendar.YEAR))
					|| (endend.get(Calendar.MONTH) != startend
							.get(Calendar.MONTH))
					|| (endend.get(Calendar.DATE) != startend
							.get(Calendar.DATE))) {
				// Stops at the window's last day. For example, an event from day D 10:00 to D+2
				// 09:00, with the window ending on D+1, gets key D and the other day D+1 only.
				if ((tempend2.get(Calendar.YEAR) == startend
						.get(Calendar.YEAR))
						&& (tempend2.get(Calendar.MONTH) == startend
								.get(Calendar.MONTH))
						&& (tempend2.get(Calendar.DATE) == startend
								.get(Calendar.DATE))) {
					break;
				}
				startend.add(Calendar.DATE, 1);
				otherdate.add(sdf.format(startend.getTime()));
			}
		}
		ArrayList<EventDao> cal = null;
		if (!data.containsKey(key)) {
			cal = new ArrayList<EventDao>();
		} else {
			cal = data.get(key);
		}
		cal.add(dao);
		data.put(key, cal);
		if (!otherdate.isEmpty()) {
			for (String string : otherdate) {
				ArrayList<EventDao> cal2 = null;
				if (!data.containsKey(string)) {
					cal2 = new ArrayList<EventDao>();
				} else {
					cal2 = data.get(string);
				}
				cal2.add(dao);

				data.put(string, cal2);
			}
		}
	}

	/**
	 * Reloads the whole agendastart..agendaend range on the calling thread, without the 25-entry
	 * cut, and pushes the result into the adapter when one exists.
	 */
	@Override
	public synchronized void refresh() {
		// The zone and offset are reread so a changed zone setting applies to this reload.
		timeZone = spHelper.getTimeZone();
		rowofset = timeZone.getRawOffset() + timeZone.getDSTSavings();
		// Emptied in place; when no adapter exists yet, the refilled fields are what setlvadapter
		// later wraps.
		mRealData.clear();
		mRealGroup.clear();

		getGoupGone();
		GregorianCalendar gc = agendastart;
		GregorianCalendar start2 = (GregorianCalendar) gc.clone();
		GregorianCalendar start4 = (GregorianCalendar) agendaend.clone();
		long sstartmillis = start2.getTimeInMillis();
		long sendmillis = start4.getTimeInMillis();

		ArrayList<EventDao> realdata = new ArrayList<EventDao>();
		String[] emails = shareemails.split(" ");

		realdata = db.getalleventorquery(circleID, userid, sstartmillis,
				sendmillis, null, false, timeZone);

		if (realdata.size() > 0) {
			ArrayList<EventDao> temprecipe = new ArrayList<EventDao>();
			for (int i = 0; i < realdata.size(); i++) {
				if(realdata.get(i)!=null){
					if(realdata.get(i).getDataSpareField1()!= null&&!realdata.get(i).getDataSpareField1().equals("")){
						if (!recipeGone) {
							temprecipe.add(realdata.get(i));
						}
					}else {

						temprecipe.add(realdata.get(i));
					}
				}
			}
			realdata.clear();
			realdata.addAll(temprecipe);
		}

		//trip
		if (!tripGone) {
			db.addTripToEvents(sstartmillis, sendmillis, realdata, circleID, userid, true, shareemails);
		}
		ArrayList<EventDao> realdata2 = new ArrayList<EventDao>();
		for (int i = 0; i < realdata.size(); i++) {
			boolean isahref = false;
			if (realdata.get(i).getWhoMembers() != null) {
				for (int j = 0; j < emails.length; j++) {
					if (realdata.get(i).getWhoMembers()
							.contains(emails[j])) {
						realdata2.add(realdata.get(i));
						isahref = true;
						break;
					}
				}
			}
				if (!isahref && shareemails.equals(allemails)) {
					realdata2.add(realdata.get(i));
			}
		}
		if (shareemails.contains(userid) && userDao.getIsShowLocalCal() == 1) {
			ArrayList<EventDao> localevent = db.getlocaleventlist(
					sstartmillis, sendmillis, null, false, circleID);
			for (int i = 0; i < localevent.size(); i++) {
				localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
				if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
					localevent.get(i).setTitle("No Title");
				}

				realdata2.add(localevent.get(i));
			}
		}

		EventDataColorHelper.seteventscolor(realdata2, allemails, userid,
				userDao,userDaos);
		if (!birthdayGone) {
			// Years come from the range fields, which hold the same instants as start2 and start4
			// here.
			ArrayList<BirthdayRecord> findbirth = db.getbirthdaysbymonth(
					circleID, sstartmillis, sendmillis, agendastart.get(Calendar.YEAR),
					agendaend.get(Calendar.YEAR), null, false, timeZone);

			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changebirthdaydaotoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}

		if (!anniversariesGone) {
			ArrayList<EventRecord> findbirth = db.getanniverarybymonth(circleID,
					sstartmillis, sendmillis, null, false, timeZone, userDao);

			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changeanniverdaytoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}


		// When nothing is found, both collections stay empty and the adapter update below shows
		// the no-data text.
		if (realdata2.size() > 0) {
			TreeMap<String, ArrayList<EventDao>> data = this.getData(realdata2, agendastart, agendaend);

			ArrayList<String> realgroup = new ArrayList<String>();
			Iterator<Map.Entry<String, ArrayList<EventDao>>> iterator = data
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<EventDao>> entry = iterator.next();
				String key = entry.getKey();
				realgroup.add(key);
			}
			TreeMap<String, ArrayList<EventDao>> tempgroup = new TreeMap<String, ArrayList<EventDao>>();
			ArrayList<String> mheader = new ArrayList<String>();

				for (String key : realgroup) {
					tempgroup.put(key, data.get(key));
					mheader.add(key);
				}
				// Keys come from a TreeMap and the collections were cleared at the top, so each
				// key is added once, in ascending order.
				for (String key : mheader) {
					if (!mRealGroup.contains(key)) {
						mRealGroup.add(key);
					}
					if (mRealData.get(key) == null)
						mRealData.put(key, tempgroup.get(key));
				}
		}
		// Before the first load finishes there is no adapter, so only the fields are updated.
		if (adagentadapter != null) {
			adagentadapter.setdata(mRealData, mRealGroup,timeZone);
			adagentadapter.setuserdaos(userDaos,userDao);
			adagentadapter.notifyDataSetChanged();
			settextviewshow();
		}
	}

// OnScrollListener ==========================================================================

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 0) {// 表示静止不动了。
			stopscroll = true;
		} else {
			stopscroll = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Every scroll callback posts message 2 with the first visible position; mHandler2 maps it
		// to a day key and updates the shared month and title.
		Bundle bundle = new Bundle();
		Message message = mHandler2.obtainMessage();
		message.what = 2;
		bundle.putInt("item", firstVisibleItem);
		message.setData(bundle);
		mHandler2.sendMessage(message);
	}

	private void onLoad() {
		// Ends both pull indicators. It is called only when a pull found data; the empty paths
		// stop their own indicator.
		adagent_lv.stopRefresh();
		adagent_lv.stopLoadMore();
	}

	/**
	 * Pull-down: loads days before the first loaded key and puts up to the nearest 25-plus entries
	 * in front of the current list.
	 */
	@Override
	public void onRefresh() {

		getGoupGone();
		GregorianCalendar start2 = null;
		// The anchor is 23:59:59.999 on the day before the first key, or now when nothing is
		// loaded; keys are parsed through fixed substrings of yyyy-MM-dd.
		if(mRealGroup==null||mRealGroup.size()==0){
			start2 = new GregorianCalendar(timeZone);
		}else {
			String year = mRealGroup.get(0).substring(0, 4);
			String month = mRealGroup.get(0).substring(5, 7);
			String date = mRealGroup.get(0).substring(8, 10);
			start2=new GregorianCalendar(timeZone);
			start2.set(Calendar.YEAR, Integer.parseInt(year));
			start2.set(Calendar.MONTH, Integer.parseInt(month)-1);
			start2.set(Calendar.DATE, Integer.parseInt(date));
			start2.add(Calendar.DATE,-1);
			start2.set(Calendar.HOUR, 11);
			start2.set(Calendar.HOUR_OF_DAY, 23);
			start2.set(Calendar.MINUTE, 59);
			start2.set(Calendar.SECOND, 59);
			start2.set(Calendar.MILLISECOND, 999);
		}
		GregorianCalendar start4 = (GregorianCalendar) start2.clone();
		GregorianCalendar start5 = (GregorianCalendar) start4.clone();
		// The query reaches 60 × mRefCount days back from the anchor, starting at midnight. For
		// example, with the first key on day D and mRefCount 1, it runs from D-61 00:00 to D-1
		// 23:59:59.999.
		start5.add(Calendar.DATE, -mGrouth * mRefCount);
		start5.set(Calendar.HOUR, 0);
		start5.set(Calendar.HOUR_OF_DAY, 0);
		start5.set(Calendar.MINUTE, 0);
		start5.set(Calendar.SECOND, 0);
		start5.set(Calendar.MILLISECOND, 0);
		// agendastart moves even when nothing is found, so refresh() later covers the searched
		// span.
		agendastart = (GregorianCalendar)start5.clone();
		long sstartmillis = start5.getTimeInMillis();
		long sendmillis = start4.getTimeInMillis();

		ArrayList<EventDao> realdata = new ArrayList<EventDao>();
		String[] emails = shareemails.split(" ");

		realdata = db.getalleventorquery(circleID, userid, sstartmillis,
				sendmillis, null, false, timeZone);

		if (realdata.size() > 0) {
			ArrayList<EventDao> temprecipe = new ArrayList<EventDao>();
			for (int i = 0; i < realdata.size(); i++) {
				if(realdata.get(i)!=null){
					if(realdata.get(i).getDataSpareField1() != null&&!realdata.get(i).getDataSpareField1().equals("")){
						if (!recipeGone) {
							temprecipe.add(realdata.get(i));
						}
					}else {

						temprecipe.add(realdata.get(i));
					}
				}
			}
			realdata.clear();
			realdata.addAll(temprecipe);
		}
		//trip
		if (!tripGone) {
			db.addTripToEvents(sstartmillis, sendmillis, realdata, circleID, userid, true, shareemails);
		}
		ArrayList<EventDao> realdata2 = new ArrayList<EventDao>();
		for (int i = 0; i < realdata.size(); i++) {
			boolean isahref = false;
			if (realdata.get(i).getWhoMembers() != null) {
				for (int j = 0; j < emails.length; j++) {
					if (realdata.get(i).getWhoMembers()
							.contains(emails[j])) {
						realdata2.add(realdata.get(i));
						isahref = true;
						break;
					}
				}
			}
				if (!isahref && shareemails.equals(allemails)) {
				realdata2.add(realdata.get(i));
			}
		}
		if (shareemails.contains(userid) && userDao.getIsShowLocalCal() == 1) {
			ArrayList<EventDao> localevent = db.getlocaleventlist(
					sstartmillis, sendmillis, null, false, circleID);
			for (int i = 0; i < localevent.size(); i++) {
				localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
				if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
					localevent.get(i).setTitle("No Title");
				}

				realdata2.add(localevent.get(i));
			}

		}

		EventDataColorHelper.seteventscolor(realdata2, allemails, userid,
				userDao,userDaos);
		if (!birthdayGone) {
			ArrayList<BirthdayRecord> findbirth = db.getbirthdaysbymonth(
					circleID, sstartmillis, sendmillis, start5.get(Calendar.YEAR),
					start4.get(Calendar.YEAR), null, false, timeZone);

			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changebirthdaydaotoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}

		if (!anniversariesGone) {
			ArrayList<EventRecord> findbirth = db.getanniverarybymonth(circleID,
					sstartmillis, sendmillis, null, false, timeZone, userDao);
			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changeanniverdaytoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}

		if (realdata2.size() > 0) {
			TreeMap<String, ArrayList<EventDao>> data = this.getData(
					realdata2, start5, start4);

			ArrayList<String> realgroup = new ArrayList<String>();
			Iterator<Map.Entry<String, ArrayList<EventDao>>> iterator = data
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<EventDao>> entry = iterator.next();
				String key = entry.getKey();
				realgroup.add(key);
			}
			TreeMap<String, ArrayList<EventDao>> tempgroup = new TreeMap<String, ArrayList<EventDao>>();

			int count = 0;
			ArrayList<String> mheader = new ArrayList<String>();
			// Reversed so the walk starts at the day nearest the existing list and moves back,
			// dropping the earliest days past the cut. For example, with five days of 10 entries
			// each, the last three are kept (30 > 25). The next pull anchors on the first kept
			// key, so the dropped days are queried again.
			Collections.reverse(realgroup);

			for (String key : realgroup) {
				tempgroup.put(key, data.get(key));
				mheader.add(key);
				if (!tempgroup.get(key).isEmpty()) {

					count += tempgroup.get(key).size();
				}
				if (count > 25) { // 大于 25条数据时，先显示给用户
					break;
				}
			}
			// The new keys, back in ascending order, go in front; old keys follow unless already
			// present.
			ArrayList<String> tempheader = (ArrayList<String>) mRealGroup
					.clone();
			Collections.reverse(mheader);
			mRealGroup = mheader;
			for (String templatse : tempheader) {
				if (!mRealGroup.contains(templatse)) {
					mRealGroup.add(templatse);
				}
			}
			// Old entries are written after the new ones, so for a day present in both, the
			// existing list wins.
			TreeMap<String, ArrayList<EventDao>> old = (TreeMap<String, ArrayList<EventDao>>) mRealData
					.clone();
			for (String key : mheader) {
				mRealData.put(key, tempgroup.get(key));
			}
			for (String templatse : tempheader) {
				mRealData.put(templatse, old.get(templatse));
			}
			// The adapter is notified when mHandler2 handles message 1 below, not here.
			if (adagentadapter != null) {
				adagentadapter.setdata(mRealData, mRealGroup,timeZone);
				settextviewshow();
			}
			onLoad();
		} else {
			// An empty result widens the next pull by another 60 days.
			mRefCount++;
			adagent_lv.stopRefresh();
		}
		// Sent on both paths. Message 1 notifies the adapter and selects the anchor day's group,
		// the day just before the previous first key.
		Message message = new Message();
		message.what = 1;
		Bundle bundle = new Bundle();
		sdf.setTimeZone(timeZone);
		bundle.putString("key", sdf.format(start4.getTime()));
		message.setData(bundle);
		mHandler2.sendMessage(message);

	}


	/**
	 * Pull-up: loads days after the last loaded key and appends up to the first 25-plus entries.
	 */
	@Override
	public void onLoadMore() {
		getGoupGone();
		GregorianCalendar start2 = null;
		// The anchor is midnight of the day after the last key, or now when nothing is loaded.
		if(mRealGroup==null||mRealGroup.size()==0){
			start2 = new GregorianCalendar(timeZone);
		}else {
			String year = mRealGroup.get(mRealGroup.size()-1).substring(0, 4);
			String month = mRealGroup.get(mRealGroup.size()-1).substring(5, 7);
			String date = mRealGroup.get(mRealGroup.size()-1).substring(8, 10);
			start2=new GregorianCalendar(timeZone);
			start2.set(Calendar.YEAR, Integer.parseInt(year));
			start2.set(Calendar.MONTH, Integer.parseInt(month)-1);
			start2.set(Calendar.DATE, Integer.parseInt(date));
			start2.add(Calendar.DATE,1);
			start2.set(Calendar.HOUR, 0);
			start2.set(Calendar.HOUR_OF_DAY, 0);
			start2.set(Calendar.MINUTE, 0);
			start2.set(Calendar.SECOND, 0);
			start2.set(Calendar.MILLISECOND, 0);
		}

		GregorianCalendar start4 = (GregorianCalendar) start2.clone();
		GregorianCalendar start5 = (GregorianCalendar) start4.clone();
		// The window spans 60 × mLoadCount days from the anchor to 23:59:59.999; with last key D
		// and mLoadCount 1 that is D+1 00:00 to the end of D+61. agendaend moves even when nothing
		// is found.
		start5.add(Calendar.DATE, mGrouth * mLoadCount);
		start5.set(Calendar.HOUR, 11);
		start5.set(Calendar.HOUR_OF_DAY, 23);
		start5.set(Calendar.MINUTE, 59);
		start5.set(Calendar.SECOND, 59);
		start5.set(Calendar.MILLISECOND, 999);
		agendaend = (GregorianCalendar)start5.clone();


		long sstartmillis = start4.getTimeInMillis();
		long sendmillis = start5.getTimeInMillis();

		ArrayList<EventDao> realdata = new ArrayList<EventDao>();
		String[] emails = shareemails.split(" ");

		realdata = db.getalleventorquery(circleID, userid, sstartmillis,
				sendmillis, null, false, timeZone);

		if (realdata.size() > 0) {
			ArrayList<EventDao> temprecipe = new ArrayList<EventDao>();
			for (int i = 0; i < realdata.size(); i++) {
				if(realdata.get(i)!=null){
					if(realdata.get(i).getDataSpareField1() != null&&!realdata.get(i).getDataSpareField1().equals("")){
						if (!recipeGone) {
							temprecipe.add(realdata.get(i));
						}
					}else {

						temprecipe.add(realdata.get(i));
					}
				}
			}
			realdata.clear();
			realdata.addAll(temprecipe);
		}
		//trip
		if (!tripGone) {
			db.addTripToEvents(sstartmillis, sendmillis, realdata, circleID, userid, true, shareemails);
		}
		ArrayList<EventDao> realdata2 = new ArrayList<EventDao>();
		for (int i = 0; i < realdata.size(); i++) {
			boolean isahref = false;
			if (realdata.get(i).getWhoMembers() != null) {
				for (int j = 0; j < emails.length; j++) {
					if (realdata.get(i).getWhoMembers()
							.contains(emails[j])) {
						realdata2.add(realdata.get(i));
						isahref = true;
						break;
					}
				}
			}
				if (!isahref && shareemails.equals(allemails)) {
				realdata2.add(realdata.get(i));
			}
		}
		if (shareemails.contains(userid) && userDao.getIsShowLocalCal() == 1) {
			ArrayList<EventDao> localevent = db.getlocaleventlist(
					sstartmillis, sendmillis, null, false, circleID);
			for (int i = 0; i < localevent.size(); i++) {
				localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
				if (localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals("")) {
					localevent.get(i).setTitle("No Title");
				}

				realdata2.add(localevent.get(i));
			}
		}

		EventDataColorHelper.seteventscolor(realdata2, allemails, userid,
				userDao,userDaos);
		if (!birthdayGone) {
			ArrayList<BirthdayRecord> findbirth = db.getbirthdaysbymonth(
					circleID, sstartmillis, sendmillis, start4.get(Calendar.YEAR),
					start5.get(Calendar.YEAR), null, false, timeZone);

			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changebirthdaydaotoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}

		if (!anniversariesGone) {
			ArrayList<EventRecord> findbirth = db.getanniverarybymonth(circleID,
					sstartmillis, sendmillis, null, false, timeZone, userDao);

			if (findbirth.size() > 0) {
				ArrayList<EventDao> eventdaofindbirth = DaoHelper
						.changeanniverdaytoeventdao(findbirth);
				for (int i = 0; i < eventdaofindbirth.size(); i++) {
					realdata2.add(eventdaofindbirth.get(i));
				}
			}
		}

		if (realdata2.size() > 0) {
			TreeMap<String, ArrayList<EventDao>> data = this.getData(
					realdata2, start4, start5);

			ArrayList<String> realgroup = new ArrayList<String>();
			Iterator<Map.Entry<String, ArrayList<EventDao>>> iterator = data
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<EventDao>> entry = iterator.next();
				String key = entry.getKey();
				realgroup.add(key);
			}
			TreeMap<String, ArrayList<EventDao>> tempgroup = new TreeMap<String, ArrayList<EventDao>>();

			int count = 0;
			ArrayList<String> mheader = new ArrayList<String>();
			// Ascending walk with the same cut as addNonAlldayData. The next load anchors on the
			// last kept key, so later days past the cut are queried again then.
			for (String key : realgroup) {
				tempgroup.put(key, data.get(key));
				mheader.add(key);
				if (!tempgroup.get(key).isEmpty()) {

					count += tempgroup.get(key).size();
				}
				if (count > 25) { // 大于25条数据时，先显示给用户
					break;
				}
			}

			// Keys already loaded keep their existing entries; only new days are added at the end.
			for (String key : mheader) {
				if (!mRealGroup.contains(key)) {
					mRealGroup.add(key);
				}

				if (mRealData.get(key) == null)
					mRealData.put(key, tempgroup.get(key));
			}
			if (adagentadapter != null) {
				adagentadapter.setdata(mRealData, mRealGroup,timeZone);
				adagentadapter.notifyDataSetChanged();
				settextviewshow();
			}

			onLoad();
		} else {
			// An empty result widens the next load by another 60 days.
			mLoadCount++;
			adagent_lv.stopLoadMore();

		}

	}

	/**
	 * Runs on the looper of the thread that constructed the fragment. Message 1 follows onRefresh,
	 * and message 2 follows every scroll callback.
	 */
	private Handler mHandler2 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				String key = bundle.getString("key");

				adagentadapter.notifyDataSetChanged();
				adagent_lv.setSelection(mRealGroup.indexOf(key));
				settextviewshow();

			} else if (msg.what == 2) {
				Bundle bundle = msg.getData();
				int item = bundle.getInt("item");
                // Starts at now, so when the list is empty or the position cannot be read as a day
                // key, the title falls back to the current month. The list position is used
                // directly as an index into mRealGroup.
                GregorianCalendar tempgc = new GregorianCalendar(timeZone);
				try {
					if (mRealGroup.size() > 0 && mRealGroup != null) {
						String time = mRealGroup.get(item);
						tempgc.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));

						tempgc.set(
								Calendar.MONTH, Integer.parseInt(time
										.substring(5, 7)) - 1);
						tempgc.set(Calendar.DATE, Integer.parseInt(time
								.substring(8, 10)));
					}
				} catch (Exception e) {
				}

				// Only year and month are copied; the day of the shared date is kept.
				MyApplication.gc.set(Calendar.YEAR, tempgc.get(Calendar.YEAR));
				MyApplication.gc.set(Calendar.MONTH, tempgc.get(Calendar.MONTH));
				if (MyApplication.whichview == 2 || MyApplication.whichview == 8) {
					settextview();
				}


			}
			// Returning false also lets Handler call its own handleMessage, which is empty here
			// because the Handler is not subclassed.
			return false;
		}
	});


	@Override
	public void click(long starttime) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_iv:
            // Opens the editor for a new, non-all-day event at the current time in the user zone,
            // asking for a result with request code 1.
            GregorianCalendar tempgc = new GregorianCalendar(timeZone);
			Intent it1 = new Intent();
			it1.setClass(context, CircleEvent.class);
			Bundle bdl = new Bundle();
			bdl.putInt("neworupdate", 0);
			bdl.putInt("allday", 0);
			bdl.putSerializable("calendar", tempgc);
			it1.putExtras(bdl);
			startActivityForResult(it1, 1);
			break;
		case R.id.settoday_tv:
			settoday();
			break;
		default:
			break;
		}
	}

	/**
	 * Re-reads the user and the member list, prunes the selection to members that still exist,
	 * rebuilds the labels, and reloads when a flag in MyApplication asks for it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String packageName = context.getPackageName();
		SharedPreferences sp1 = context.getSharedPreferences(packageName
				+ "_preferences", Context.MODE_PRIVATE);
		userid = sp1.getString("userID", "");
		// Selection IDs taken before anything changes; used below to keep only members that still
		// exist.
		String emails[] = shareemails.split(" ");
		userDao = db.getuserbyuserID(userid);
		showothercolors = userDao.getOtherusercolors();
		userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
		// Rebuilt from the current members, so a removed member no longer counts toward "all".
		allemails = "";
		for (int i = 0; i < userDaos.size(); i++) {
			allemails += userDaos.get(i).getUserID() + " ";
		}
		String emailss[] = shareemails.split(" ");
		boolean isin = false;
		for (int k = 0; k < emailss.length; k++) {
			if (allemails.contains(emailss[k])) {
				isin = true;
				break;
			}
		}
		// If no saved ID is found, the selection becomes all members; otherwise it keeps only IDs
		// equal to a current member's, in member order. For example, "u9 u1 " with members u1 and
		// u2 becomes "u1 ".
		if (!isin) {
			shareemails = allemails;
		}else {
			shareemails = "";
			for (int i = 0; i < userDaos.size(); i++) {
				for (int j = 0; j < emails.length; j++) {
					if (userDaos.get(i).getUserID().equals(emails[j])) {
						shareemails += userDaos.get(i).getUserID() + " ";
					}
				}
			}
		}

		// With no members, the labels and the selection end up empty. With one member there is no
		// "All" label; with more, "All" comes first.
		if(userDaos.size()==0){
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

		}else if(userDaos.size()==1){
			userarray.clear();
			for (int i = 0; i < userDaos.size(); i++) {
				if (userDaos.get(i).getUserName() == null) {
					userarray.add(userDaos.get(i).getUserEmail());
				} else {
					userarray.add(userDaos.get(i).getUserName());
				}
			}

		}else{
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


		// firstdaychange is checked first; if both flags are set, needupdate stays set until a
		// later resume.
		if(MyApplication.firstdaychange){
			userDao = db.getuserbyuserID(userid);
			refresh();
			MyApplication.firstdaychange = false;


		} else if(MyApplication.needupdate){
			MyApplication.needupdate = false;
			userDao = db.getuserbyuserID(userid);
			refresh();
		}
	}
	public String getshareemail(){
		return shareemails;
	}

	/**
	 * Moves the shared date to today, or to the loaded day nearest today when today has no group,
	 * then scrolls there and updates the titles.
	 */
	public void settoday() {

        GregorianCalendar today = new GregorianCalendar(timeZone);
		MyApplication.gc = (GregorianCalendar) today.clone();
        sdf.setTimeZone(timeZone);
        String key = sdf.format(today.getTime());
		// When the list is empty, the key stays today's date and indexOf finds no group for it.
		if (!mRealGroup.contains(key)) {
			if(mRealGroup.size()>0){
				key = getLatelyData(today, mRealGroup);
			}
		}
		// The key is parsed back so the shared date holds the chosen day, which may differ from
		// today.
		MyApplication.gc.set(Calendar.YEAR, Integer.parseInt(key.substring(0, 4)));
		MyApplication.gc.set(Calendar.MONTH, Integer.parseInt(key.substring(5, 7)) - 1);
		MyApplication.gc.set(Calendar.DATE, Integer.parseInt(key.substring(8, 10)));
		adagent_lv.setSelection(mRealGroup.indexOf(key));
		settextview();
	}

	/**
	 * Returns the day key nearest today by absolute millisecond distance; for example, keys for
	 * D-3 and D+2 give D+2. On equal distances the earlier index wins because the test is strict.
	 * Candidates are built at midnight in the device's default zone, while today is zeroed to
	 * midnight in its own zone and changed in place.
	 */
	private String getLatelyData(Calendar today, ArrayList<String> data) {
		String lastdata = data.get(0);
		int year = Integer.parseInt(lastdata.substring(0, 4));
		int month = Integer.parseInt(lastdata.substring(5, 7)) - 1;
		int day = Integer.parseInt(lastdata.substring(8, 10));
		GregorianCalendar tempdata = new GregorianCalendar(year, month, day);
		int resultIndex = 0;
		long resultData = Math.abs(tempdata.getTimeInMillis()
				- today.getTimeInMillis());

		for (int i = 0; i < data.size(); i++) {
			lastdata = data.get(i);
			year = Integer.parseInt(lastdata.substring(0, 4));
			month = Integer.parseInt(lastdata.substring(5, 7)) - 1;
			day = Integer.parseInt(lastdata.substring(8, 10));
			GregorianCalendar tempgc = new GregorianCalendar(year, month, day);
			today.set(Calendar.HOUR, 0);
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			if (Math.abs(tempgc.getTimeInMillis() - today.getTimeInMillis()) < resultData) {
				resultIndex = i;
				resultData = Math.abs(tempgc.getTimeInMillis()
						- today.getTimeInMillis());
			}
			
		}
		return data.get(resultIndex);
	}
	
	/**
	 * When the fragment is shown again, rebuilds the default 60-day range if none exists and
	 * reloads it, so data changed while hidden appears.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Same window as onCreateView: from midnight of the shared date to the end of the day
			// 60 days later.
			if(agendastart == null||agendaend == null){

                GregorianCalendar startc = (GregorianCalendar) MyApplication.gc.clone();
				GregorianCalendar endc = (GregorianCalendar) MyApplication.gc.clone();

				startc.set(Calendar.HOUR, 0);
				startc.set(Calendar.HOUR_OF_DAY, 0);
				startc.set(Calendar.MINUTE, 0);
				startc.set(Calendar.SECOND, 0);
				startc.set(Calendar.MILLISECOND, 0);
				endc.add(Calendar.DATE, mGrouth);
				endc.set(Calendar.HOUR, 11);
				endc.set(Calendar.HOUR_OF_DAY, 23);
				endc.set(Calendar.MINUTE, 59);
				endc.set(Calendar.SECOND, 59);
				endc.set(Calendar.MILLISECOND, 999);
				agendastart = (GregorianCalendar)startc.clone();
				agendaend = (GregorianCalendar)endc.clone();
			}
			refresh();
			settextview();
		}
	}

	/**
	 * When istheme is true, recolours the add button for theme indexes 0 to 3, then reloads. It
	 * does nothing before the fragment is attached and its views exist.
	 */
	public void fragmentrefresh(boolean istheme) {
		if(!isAdded()){
			return;
		}
		if(add_iv==null){
			return;
		}
		if(istheme){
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
				default:
					break;
			}
		}
		refresh();
	}

	/**
	 * Takes a new selection in the same space-separated ID form and reloads with it.
	 */
	public void setchildshareemail(String childshareemail) {
		shareemails = childshareemail;
		refresh();
	}

	/**
	 * Builds and shows the long-press popup for an entry, or for an empty slot when eventDao is
	 * null, at touch point x, y relative to view. starttime is the pressed time used by new and
	 * paste.
	 */
	@Override
	public void showview(final int which, View view, final EventDao eventDao, final long starttime, float x, float y) {
		// 若没有可粘贴的事件，直接返回
		copyevent = EventDaoMapper.toEventDao(MyApplication.copyevent);
		// Only which 0 with nothing copied ends here; other which values still open a popup.
		if ((which == 0) && (copyevent == null)) {
			return;
		}
		final float leftmargin = x;

		LayoutInflater inflater = context.getLayoutInflater();
		final View popwin = inflater.inflate(R.layout.showlongpopup,null);
		popupWindow = new PopupWindow(popwin, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		// The arrow can be placed only once the popup is laid out, so the listener runs once and
		// then removes itself.
		popwin.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						autoAdjustArrorPos(popwin, view, (int)leftmargin);
						popwin.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});

		// The logged event name depends only on whether something is copied.
		if (copyevent != null) {
			firebaseAnalytics.logEvent("S_Agenda_PasteToolbar_Event",null);
		}else {
			firebaseAnalytics.logEvent("S_Agenda_CopyToolbar_Tap",null);
		}

		RelativeLayout copy_rl = (RelativeLayout) popwin
				.findViewById(R.id.copy_rl);
		RelativeLayout paste_rl = (RelativeLayout) popwin
				.findViewById(R.id.paste_rl);

		RelativeLayout edit_rl = (RelativeLayout) popwin
				.findViewById(R.id.edit_rl);

		RelativeLayout delete_rl = (RelativeLayout) popwin
				.findViewById(R.id.delete_rl);
		RelativeLayout new_rl = (RelativeLayout) popwin.findViewById(R.id.new_rl);

		LinearLayout content_lin = (LinearLayout) popwin.findViewById(R.id.content_lin);

		TextView paste_line = popwin.findViewById(R.id.paste_line);

		ImageView imageView = popwin.findViewById(R.id.imageview);
		if(MyApplication.backtheme){
			content_lin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
			imageView.setImageDrawable( getResources().getDrawable(R.drawable.popupwindow_down_dark));
		}else {
			content_lin.setBackgroundResource(R.drawable.popupwindow_contentback);
			imageView.setImageDrawable( getResources().getDrawable(R.drawable.popupwindow_down));
		}


		// number is a width weight: the horizontal offset below centres a strip of number × 35 dp
		// on the touch point.
		int number=0;

		// 如果没有粘贴的事件，粘贴隐藏之。
		if(copyevent==null){
			paste_rl.setVisibility(View.GONE);
		}else{
			paste_rl.setVisibility(View.VISIBLE);
			number++;
		}
		if (eventDao == null) {
			copy_rl.setVisibility(View.GONE);
			edit_rl.setVisibility(View.GONE);
			delete_rl.setVisibility(View.GONE);
			new_rl.setVisibility(View.VISIBLE);
			number+=1;
			paste_line.setVisibility(View.GONE);
		} else {
			new_rl.setVisibility(View.GONE);
			copy_rl.setVisibility(View.VISIBLE);
			delete_rl.setVisibility(View.VISIBLE);
			edit_rl.setVisibility(View.VISIBLE);
			paste_line.setVisibility(View.VISIBLE);
			// Device calendar entries with an access level below 500 show at most the paste item.
			if (eventDao.getIslocal() == 1&&eventDao.getCalendaracess_level()<500) {
				delete_rl.setVisibility(View.GONE);
				edit_rl.setVisibility(View.GONE);
				copy_rl.setVisibility(View.GONE);
				number += 1;
				paste_line.setVisibility(View.GONE);
			} else if (eventDao.isIsbirthday()) {

				// Birthdays keep edit and delete but cannot be copied.
				copy_rl.setVisibility(View.GONE);

				number += 2;
			} else {
				// Other entries show copy, edit and delete, except trips, which lose copy.
				if (!eventDao.isIstrip()) {
					number+=3;
				} else {
					copy_rl.setVisibility(View.GONE);
					number += 2;
				}

			}
		}

		int width = ColorUtil.measureChildrenWidth(content_lin);
		popupWindow.setWidth(width);
		if (popupWindow.isShowing()) {
		} else {
			// For example, with number 3 at 2 px per dp, 3 × 70 / 2 = 105, so the popup starts 105
			// px left of the touch point, clamped below so it does not pass the screen's left
			// edge.
			int xoff =  - number * DateFormateHelper.dip2px(context, 35) / 2;
			int[] a = new int[2];
			view.getLocationOnScreen(a);
			int viewx = a[0];
			xoff+=(int)leftmargin;
			if(xoff+viewx<0){//如果位置太靠左
				xoff = -viewx;
			}

			// which 2 places the popup 95 dp above the anchor's bottom, which 1 places it 45 dp
			// above the anchor's top, and other values also add the touch y.
			if(which==2){
				popupWindow.showAsDropDown(view, xoff, -DateFormateHelper.dip2px(context, 95));
			}else if(which==1){
				popupWindow.showAsDropDown(view, xoff, -view.getHeight()-DateFormateHelper.dip2px(context, 45));
			}else {
				popupWindow.showAsDropDown(view, xoff, -view.getHeight()-DateFormateHelper.dip2px(context, 45)+(int)y);
			}

		}

		new_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				// The new event starts at the pressed time; startActivity is used, so no result
				// comes back here.
				Intent it1 = new Intent();
                GregorianCalendar startgc = new GregorianCalendar(timeZone);
				startgc.setTimeInMillis(starttime);
				it1.setClass(context, CircleEvent.class);
				Bundle bdl = new Bundle();
				bdl.putInt("neworupdate", 0);
				bdl.putInt("allday", 0);
				bdl.putSerializable("calendar", startgc);
				it1.putExtras(bdl);
				startActivity(it1);
			}
		});
		edit_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				ClickDialog clickdialog = new ClickDialog(context);
				clickdialog.showeditdialog(eventDao);
			}
		});

		copy_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Stores a copy in MyApplication.copyevent, which the next long press reads as the
				// paste source.
				MyApplication.copyevent = EventDaoMapper.toCalendarItem(DaoHelper.getCopyEventAll(eventDao));
			}
		});

		paste_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// 去新建页
				if (copyevent == null) {
					return;
				}
				// For example, a copied 09:30–11:00 event pasted on another day starts there at
				// 09:30 and ends 90 minutes later.
				long start = copyevent.getRepeatStartTime();
				long end = copyevent.getRepeatEndTime();
				long different = copyevent.getRepeatEndTime()
						- copyevent.getRepeatStartTime();
				// 粘贴到长按处的日期，沿用原事件的时刻和持续时长
				GregorianCalendar finalstart = new GregorianCalendar(timeZone);
                GregorianCalendar nowstart = new GregorianCalendar(timeZone);
				GregorianCalendar tempstart = new GregorianCalendar(timeZone);
				nowstart.setTimeInMillis(starttime);
				
				if(copyevent.getRepeatIsAllDay()==1){//allday事件，在utc中获取时间
					tempstart.setTimeZone(TimeZone.getTimeZone("UTC"));
					finalstart.setTimeZone(TimeZone.getTimeZone("UTC"));
				}
				tempstart.setTimeInMillis(start);
				// The date comes from the pressed time in the user zone. Hour, minute and second
				// come from the copied start, read in UTC for all-day events.
				finalstart.set(nowstart.get(Calendar.YEAR), nowstart.get(Calendar.MONTH), nowstart.get(Calendar.DAY_OF_MONTH),
						tempstart.get(Calendar.HOUR_OF_DAY), tempstart.get(Calendar.MINUTE), tempstart.get(Calendar.SECOND));
				
				copyevent.setRepeatStartTime(finalstart.getTimeInMillis());
				copyevent.setRepeatEndTime(finalstart.getTimeInMillis()+ different);
				Intent it1 = new Intent();
				it1.setClass(context, CircleEvent.class);
				Bundle bdl = new Bundle();
				bdl.putInt("neworupdate", 1);
				bdl.putInt("savewhich", 3);
				// The pasted copy is saved as a single occurrence and handed over through
				// MyApplication.setevent as well as the bundle.
				copyevent.setRepeat("one time event");
				MyApplication.setevent = EventDaoMapper.toCalendarItem(copyevent);
				bdl.putLong("starttime",
						copyevent.getEventstarttime());
				bdl.putLong("repeatstarttime",
						copyevent.getRepeatStartTime());
				bdl.putLong("repeatendtime", copyevent.getRepeatEndTime());
				bdl.putInt("occurtimes", copyevent.getOccurretimes());
				bdl.putString("eventID", copyevent.getEventID());
				it1.putExtras(bdl);
				startActivityForResult(it1, 1);

			}
		});

		delete_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				ClickDialog clickdialog = new ClickDialog(context);
				clickdialog.showdeletedialog(eventDao, db,userDao, new ClickDialog.ClickRefresh() {
					@Override
					public void refreshdelete() {

						// After a delete, the list reloads without recolouring.
						fragmentrefresh(false);
					}
				});
			}
		});
	}

	@Override
	public void showguide(int i, View view, EventDao dao, long l) {

	}


	/**
	 * 调整显示时小箭头的位置
	 *
	 * @param parent 弹窗内容控件
	 * @param anchor 弹窗的锚点控件
	 * @param leftmargin 长按处相对锚点的横坐标
	 */
	private void autoAdjustArrorPos(View parent, View anchor, int leftmargin) {
		View view = parent.findViewById(R.id.imageview);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		int x = location[0];
		anchor.getLocationOnScreen(location);
		
		int x2 = location[0];

		// Converts the touch x from anchor to popup coordinates and centres the arrow on it, at
		// least 20 px in. For example, with popup left 100, anchor left 40, touch 150 and an arrow
		// 30 wide: 150 - 100 + 40 - 15 = 75.
		int tempmargin = leftmargin  - x + x2 - view.getWidth()/2;
		if (tempmargin < 20) {
			tempmargin = 20;
		}
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
		param.leftMargin = tempmargin;
	}

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the popup so it does not stay on screen after the fragment pauses.
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }


	/**
	 * Resets every category to visible, then hides each one whose entry in the user's
	 * UserSpareField6 setting has visible 0. With no setting, all categories stay visible.
	 */
	private void getGoupGone(){
		tripGone = false;
		shoppGone = false;
		taskGone = false;
		noteGone = false;
		birthdayGone = false;
		anniversariesGone = false;
		recipeGone = false;
		if(userDao!=null&&userDao.getUserSpareField6()!=null){
			ArrayList<MainViewDao> temp = DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1);
			for (MainViewDao dao : temp){
				if(dao.getDataId().equals("main_shopping")&&dao.getVisible()==0){
					shoppGone = true;
				}
				if(dao.getDataId().equals("main_task")&&dao.getVisible()==0){
					taskGone = true;
				}
				if(dao.getDataId().equals("main_trip")&&dao.getVisible()==0){
					tripGone = true;
				}
				if(dao.getDataId().equals("main_note")&&dao.getVisible()==0){
					noteGone = true;
				}
				if(dao.getDataId().equals("main_birthday")&&dao.getVisible()==0){
					birthdayGone = true;
				}
				if(dao.getDataId().equals("main_anniversaries")&&dao.getVisible()==0){
					anniversariesGone = true;
				}
				if(dao.getDataId().equals("main_recipe")&&dao.getVisible()==0){
					recipeGone = true;
				}
			}
		}

	}
}
