/*
 * Shows a month calendar as a ViewPager of month pages, keeping the toolbar title, a shared month
 * cursor and the set of users whose events are shown in step. onCreate reads the user, circle and
 * saved selection from preferences. onCreateView binds views, and initdata builds the adapter and
 * picks the starting page. onResume reloads the circle's users and rebuilds the selection for the
 * adapter. A page's distance from page 6000 is its month offset from the current month, and
 * onPageSelected moves MyApplication.gc by one month whenever the page number changes.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.MonthPageAdapter;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.InviatePeopleDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.GetShareEmails;
import com.obrevio.melleria.view.MonthPointView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MonthFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener,GetShareEmails, ActivityInterface {
	private TextView bar_tv;
	private ImageView xiabiao_iv;

	private ViewPager viewPager;

	private SPHelper spHelper;
	private TimeZone timeZone;
	private FloatingActionButton add_iv;
	private Toolbar toolbar;

	MonthPageAdapter adapter ;

	private CircleDBHelper db;

	private String circleID;
	private String userid;
	private UserDao userDao;
	/**
	 * Labels offered by the share dialog: "All" first when there are two or more users, then each
	 * user's name, or their email when the name is null.
	 */
	private ArrayList<String> userarray = new ArrayList<>();
	private String[] monthStringsall;

	private Activity context;

	/**
	 * Both hold user IDs, each followed by one space; lastshareemail is the saved selection and
	 * shareemails is the one in use.
	 */
	private String lastshareemail,shareemails="";

	private String showothercolors;

	/**
	 * Every user ID the circle query returns, in the same space-terminated form, used to check
	 * whether a selection is still valid.
	 */
	private String allemails="";
	private ArrayList<UserDao> userDaos=new ArrayList<>();

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		db = new CircleDBHelper(context);
		// This is the default shared-preferences file name, so these keys are shared with other
		// screens that use default preferences.
		SharedPreferences sp = context.getSharedPreferences((context.getPackageName()) + "_preferences",
				Activity.MODE_PRIVATE);
		userid = sp.getString("userID", "");
		circleID = sp.getString("circleID", "");
		monthStringsall = context.getResources().getStringArray(R.array.monthStringsall);

		lastshareemail = sp.getString("calendarshowemail","");

		SharedPreferences.Editor edit = sp.edit();
		// Written on every creation, so the stored default view always points at this month screen
		// after it opens; commit writes synchronously.
		edit.putInt("defaultview", 3);
		edit.commit();
		spHelper = SPHelper.getInstance(context);
		timeZone = spHelper.getTimeZone();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.monthfragment, container, false);
		initviews(view);
		initdata();
		return view;
	}

	/*
	 * FUNCTION: findviews
	 * */
	private void initviews(View view) {
		// The toolbar, arrow and title are looked up in the host activity, not this fragment's
		// view, so the activity layout must already contain them.
		toolbar = context.findViewById(R.id.toolbar);
		toolbar.setOnMenuItemClickListener(onMenuItemClick);
		xiabiao_iv = context.findViewById(R.id.xiabiao_iv);
		add_iv = view.findViewById(R.id.add_iv);
		viewPager =  view.findViewById(R.id.viewpager);
		bar_tv = context.findViewById(R.id.mian_title_tv);
		viewPager.setOnPageChangeListener(this);
		add_iv.setOnClickListener(this);
		xiabiao_iv.setVisibility(View.VISIBLE);
	}

	/*
	 * FUNCTION: initdata
	 * */
	private void initdata() {
		userDao = db.getuserbyuserID(userid);
		showothercolors = userDao.getOtherusercolors();
		// Builds all IDs from the query, e.g. users a and b give "a b ".
		userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors,userid);
		shareemails = "";
		for (int i = 0; i < userDaos.size();i++){
			shareemails = shareemails +userDaos.get(i).getUserID()+" ";
		}
		allemails = shareemails;

		// An empty saved selection means everyone is shown.
		if(lastshareemail== null|| lastshareemail.equals("")){
			lastshareemail =shareemails;
		}
		shareemails = lastshareemail;
		String[] shareemailss = shareemails.split(" ");
		boolean isstillhave= false;
		for(int i = 0; i< shareemailss.length; i++ ){
			// This is a whole-ID test against the space-joined IDs. One saved ID still present is
			// enough to keep the saved selection.
			if((" " + allemails).contains(" " + shareemailss[i] + " ")){
				isstillhave = true;
                break;
			}
		}
		if (!isstillhave){
			shareemails = allemails;
		}

		// The adapter gets the selection at creation; later changes go through setchangefirstday
		// or setshowwho.
		adapter = new MonthPageAdapter(getChildFragmentManager(), shareemails);

		viewPager.setAdapter(adapter);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(timeZone);
		// j is the 1-based month, so its extra 1 cancels the leading 1 below.
		int i = calendar.get(Calendar.YEAR);
		int j = 1 + calendar.get(Calendar.MONTH);
		// page 6000 is the current month; shift by the months between now and gc
		MyApplication.oldposition = 6000;
		calendar = new GregorianCalendar(timeZone);
		if (MyApplication.gc == null) MyApplication.gc = (GregorianCalendar) ((GregorianCalendar) calendar).clone();
		// nowgc records "today" as of view creation, which settoday later reuses.
		MyApplication.nowgc = (GregorianCalendar) ((GregorianCalendar) calendar).clone();
		// A nonzero notification time makes the pager open on that notification's month.
		if (MyApplication.notifitime != 0L) {
			((GregorianCalendar) calendar).setTimeInMillis(MyApplication.notifitime);
			MyApplication.gc = (GregorianCalendar) ((GregorianCalendar) calendar).clone();
		}
		// Example: if gc is two months after the current month, the year terms cancel and 1 + 2 -
		// 1 leaves 2, so the page becomes 6002.
		i = 1 + (12 * MyApplication.gc.get(Calendar.YEAR) + MyApplication.gc.get(Calendar.MONTH)) - (12 * i + j);
		MyApplication.oldposition = (i + MyApplication.oldposition);

		viewPager.setCurrentItem(MyApplication.oldposition);
	}

	/*
	 * FUNCTION: settoday
	 * */
	public void settoday() {
		GregorianCalendar calendar;
		if (MyApplication.nowgc == null) {
			calendar = new GregorianCalendar(timeZone);
		} else {
			calendar = (GregorianCalendar) MyApplication.nowgc.clone();
		}
		// Resetting oldposition to 6000 before paging keeps onPageSelected from shifting gc away
		// from today.
		MyApplication.gc = (GregorianCalendar) calendar.clone();
		MyApplication.oldposition = 6000;
		viewPager.setCurrentItem(MyApplication.oldposition);
		if (adapter.getfragement() != null) {
			// Adapter fragments are keyed by page position as a string; the page may not exist
			// yet, hence the null checks.
			MonthSubFragment monthSubFragment = (MonthSubFragment) adapter.getfragement().get(viewPager.getCurrentItem() + "");
			if (monthSubFragment != null) {
				MonthPointView monthPointView = monthSubFragment.getlastclickrl();
				monthSubFragment.settodaytime(calendar.get(Calendar.YEAR) + "-"
						+ DateFormateHelper.changedate( calendar.get(Calendar.MONTH) + 1) + "-"
						+ DateFormateHelper.changedate( calendar.get(Calendar.DAY_OF_MONTH)));
				// Clears the highlight on the last tapped day so only today's date stays marked.
				if (monthPointView != null) monthPointView.setisselected(false);
			}
		}
		bar_tv.setText( monthStringsall[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp = context.getSharedPreferences((context.getPackageName()) + "_preferences",
				Activity.MODE_PRIVATE);
		timeZone = spHelper.getTimeZone();
		// Set elsewhere when the shown-users choice changes; the flag is cleared so the saved
		// value is reloaded only once.
		if(MyApplication.changeshowwho){
			lastshareemail = sp.getString("calendarshowemail","");
			if(lastshareemail != null && !lastshareemail.equals("")){
				shareemails = lastshareemail;
			}
			MyApplication.changeshowwho = false;
		}

		userid = sp.getString("userID", "");
		userDao = db.getuserbyuserID(userid);
		showothercolors = userDao.getOtherusercolors();
		userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors,userid);
		String[] shareemailss = shareemails.split(" ");
		allemails = "";
		for (int i = 0; i < userDaos.size();i++){
			allemails = allemails +userDaos.get(i).getUserID()+" ";
		}
		boolean isstillhave = false;
		String[] split = shareemails.split(" ");
		// Same whole-ID test as in initdata, now against the freshly queried users.
		for(int i = 0; i< split.length; i++ ){
			if((" " + allemails).contains(" " + split[i] + " ")){
				isstillhave = true;
				break;
			}
		}
		if (!isstillhave){
			shareemails = allemails;
		}else {
			shareemails = "";
			for (int i = 0; i < userDaos.size();i++){
				for (int j = 0; j< shareemailss.length;j++){
					if (userDaos.get(i).getUserID().equals(shareemailss[j])){
						shareemails = shareemails +userDaos.get(i).getUserID()+" ";
					}
				}

			}
		}


		// With no users the label list and the selection both end empty.
		if (userDaos.size() == 0) {
			userarray.clear();
			if (userDaos.size() > 1) userarray.add("All");
			for (int i = 0; i < userDaos.size();i++){
				if(userDaos.get(i).getUserName() == null){
					userarray.add(userDaos.get(i).getUserEmail());
				} else {
					userarray.add(userDaos.get(i).getUserName());
				}

			}
			shareemails = "";
			for (int i = 0; i < userDaos.size();i++){
				shareemails = shareemails +userDaos.get(i).getUserID()+" ";
			}
		}else if(userDaos.size() == 1){
			userarray.clear();
			for (int i = 0; i < userDaos.size();i++){
				if(userDaos.get(i).getUserName() == null){
					userarray.add(userDaos.get(i).getUserEmail());
				}else {
					userarray.add(userDaos.get(i).getUserName());
				}
			}
		}else{
			userarray.clear();
			userarray.add("All");
			for (int i = 0; i < userDaos.size();i++){
				if(userDaos.get(i).getUserName() == null){
					userarray.add(userDaos.get(i).getUserEmail());
				}else {
					userarray.add(userDaos.get(i).getUserName());
				}
			}
		}
		adapter.setchangefirstday(userDaos, userDao, shareemails);
	}



	public void onPageSelected(int position) {
		Log.v("mtest", "monthonPageSelected" + position);
		// Only the direction of the change counts, so each call moves gc by exactly one month
		// whatever the page jump.
		if (MyApplication.oldposition > position) {
			MyApplication.gc.add(Calendar.MONTH,-1);

		} else {

			if( MyApplication.oldposition < position) {
				MyApplication.gc.add(Calendar.MONTH,1);
			}
		}

		MyApplication.oldposition = position;

		// monthStringsall is indexed by the 0-based Calendar month, so it needs twelve entries.
		bar_tv.setText( monthStringsall[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));

	}


	private Toolbar.OnMenuItemClickListener onMenuItemClick =  new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {  // 菜单事件
			int menuid = item.getItemId();
			switch (menuid) {
				case R.id.title_today_rl:
					settoday();
					break;
				case R.id.title_coll_rl:
					// The dialog gets this fragment as its callback and reports the user's choice
					// back through getshareemail.
					InviatePeopleDialog inviatePeopleDialog = new InviatePeopleDialog(context,userDaos,shareemails,userarray,null,1,true);
					inviatePeopleDialog.show();
					inviatePeopleDialog.setsharegaremeail(MonthFragment.this);
					break;

				case R.id.festivals:
					if(getActivity() instanceof MainActivity){
						((MainActivity)getActivity()).jumpFestivals();
					}
					break;
			}

			// Every menu item is reported as handled, including ids not matched above.
			return true;

		}
	};

	@Override
	public void fragmentrefresh(boolean flag) {
		// Skips the update when the fragment is detached, since the context and button may not be
		// usable then.
		if(!isAdded()){
			return;
		}
		if (flag) {
			// Theme values outside 0 to 3 leave the button tint as it was.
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
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.add_iv:
				// Starts from now in the saved time zone, so the time of day stays current and
				// only the date moves to the tapped day.
				GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
				if (adapter.getfragement() != null) {
					MonthSubFragment monthSubFragment = (MonthSubFragment) adapter.getfragement().get(viewPager.getCurrentItem()+"");
					String truetime = monthSubFragment.gettime();
					if(truetime!= null){
						// Expects a year-month-day string with a four-digit year and two-digit
						// month and day at fixed offsets, the same form settoday builds; the month
						// is made 0-based for Calendar.
						gregorianCalendar.set(Calendar.YEAR,Integer.parseInt(truetime.substring(0,4)));
						gregorianCalendar.set(Calendar.MONTH,Integer.parseInt(truetime.substring(5,7))-1);
						gregorianCalendar.set(Calendar.DATE,Integer.parseInt(truetime.substring(8, 10)));
					}
				}
				Intent intent = new Intent();
				intent.setClass(context, CircleEvent.class);
				Bundle bundle = new Bundle();
				// The zero values are passed as the new-or-update and all-day flags; the preset
				// day travels as the serialized calendar.
				bundle.putInt("neworupdate", 0);
				bundle.putInt("allday", 0);
				bundle.putSerializable("calendar", gregorianCalendar);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				break;
		}
	}



	@Override
	public void getshareemail(String shareemails) {
		// Stored here so onResume and the next dialog start from the user's latest choice.
		this.shareemails = shareemails;
		if(adapter!= null){
			adapter.setshowwho(shareemails);
		}
	}


}
