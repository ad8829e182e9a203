/*
 * Shows one export settings panel with three parts: a day, week or month date label chosen by the
 * tab position, a row of avatars for the users being shared with, and a private-events toggle.
 * onAttach takes the date, the share list and the private flag from an ExportActivity and keeps
 * that activity as the ExportInterface that each later change is reported to. onCreate reads the
 * arguments, and onCreateView wires the views and then runs initdata. initdata loads the signed-in
 * user and their circle members from the database, drops share IDs that are no longer members,
 * draws the avatars and formats the date label. The host can later push new values through
 * setdate, setshowprivate and setshareemails, which redraw the matching views.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ExportActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.InviatePeopleDialog;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.ExportInterface;
import com.obrevio.melleria.impletems.GetShareEmails;
import com.obrevio.melleria.view.MyUserIcon;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ExportFragment extends Fragment implements OnClickListener,GetShareEmails,DatePickerDialog.OnDateSetListener {
	private LinearLayout time_lin;
	private TextView time_tv;
	/**
	 * Zero-based first weekday, where 0 means Sunday: getweekfirstday subtracts it plus one from
	 * Calendar.DAY_OF_WEEK, and the date picker is given this value plus one.
	 */
	private int firstdayofweek;
	private Activity conttext;
	private boolean haveprivateevent;
	private GregorianCalendar gc;
	private String[] monthStringsshort;
	/**
	 * 1 is the day view, 2 the week view and 3 the month view; onCreate sets it to the position
	 * argument plus one.
	 */
	private int whichview=1;
	private ExportInterface exportInterface;
    private SPHelper spHelper;
    private TimeZone timeZone;
    private CircleDBHelper db;
    private int dip5;
	private ImageView imageview;
	private LinearLayout share_lin;
	private LinearLayout share_clicklin;
	private boolean isshowprivate;
	/**
	 * Space-separated user IDs, each followed by a space, such as "u1 u3 "; an empty string means
	 * nobody is selected.
	 */
	private String shareemails="";
	private ArrayList<UserDao> userDaos=new ArrayList<>();
	private ArrayList<String> userarray=new ArrayList<>();
	/**
	 * Built the same way from every circle member's ID, so an exact match with shareemails means
	 * everyone is selected.
	 */
	private String allemails="";
	private RelativeLayout showprivate_rl;
	private ArrayList<GregorianCalendar> mGres=new ArrayList<>();
	private String[] monthStringsall;
	private DatePickerDialog formdatedialog;
	private int type=0;
	private boolean isdark;
	/**
	 * Holds 20dp converted to pixels and is used as the avatar width and height.
	 */
	private int dip25;
	/**
	 * Stores the zero-based tab position and the private flag in the arguments bundle, which
	 * Fragment keeps when it is re-created.
	 */
	public static ExportFragment getInstance(int position,boolean haveprivate){
		ExportFragment exportFragment=new ExportFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("position", position);
		bundle.putBoolean("haveprivateevent", haveprivate);
		exportFragment.setArguments(bundle);
		return exportFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle bundle=getArguments();
			// With no position argument the default 0 still gives the day view.
			whichview=bundle.getInt("position", 0)+1;
			haveprivateevent=bundle.getBoolean("haveprivateevent", false);
		}
		conttext=getActivity();
		spHelper=SPHelper.getInstance(conttext);
		timeZone=spHelper.getTimeZone();
		db=new CircleDBHelper(conttext);
		monthStringsshort=getResources().getStringArray(R.array.monthStringsshort);
		monthStringsall=getResources().getStringArray(R.array.monthStringsall);
		if (MyApplication.backtheme) {
			isdark=true;
		}else {
			isdark=false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's layout_* attributes from the
		// XML are not applied.
		View view=inflater.inflate(R.layout.exportfragment, null);
		initviews(view);
		initdata();
		return view;
	}

	private void initviews(View view) {
		time_lin = (LinearLayout) view.findViewById(R.id.time_lin);
		share_lin = (LinearLayout) view.findViewById(R.id.share_lin);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		share_clicklin = (LinearLayout) view.findViewById(R.id.share_clicklin);
		showprivate_rl = (RelativeLayout) view.findViewById(R.id.showprivate_rl);
		imageview = (ImageView) view.findViewById(R.id.imageview);
		share_clicklin.setOnClickListener(this);
		time_lin.setOnClickListener(this);
		showprivate_rl.setOnClickListener(this);
		showprivate_rl.setVisibility(View.VISIBLE);

	}
	
	private void initdata() {
		dip5 = DateFormateHelper.dip2px(conttext, 5);
		dip25=DateFormateHelper.dip2px(conttext, 20);
		// Reads userID from the app's default preferences file, mode 0 being MODE_PRIVATE. A user
		// record for that ID must exist, because its fields are read directly.
		SharedPreferences sp = conttext.getSharedPreferences(conttext.getPackageName()+"_preferences", 0);
		String user_id = sp.getString("userID", "");
		UserDao userDao=db.getuserbyuserID(user_id);
		firstdayofweek=userDao.getFirstDayofWeek();
		String othercolo=userDao.getOtherusercolors();
		userDaos = db.getuserbycircleidandsetcolor(userDao.getCircleID(), othercolo,user_id);
        userarray.clear();
        // "All" is added only when there are at least two members, so userarray is then one entry
        // ahead of userDaos by index.
        if (userDaos.size()>1) {
			userarray.add("All");
		}
		allemails="";
        for (int i = 0; i < userDaos.size(); i++) {
			// A member with no user name is labelled by e-mail instead.
			if (userDaos.get(i).getUserName()==null) {
				userarray.add(userDaos.get(i).getUserEmail());
			}else {
				userarray.add(userDaos.get(i).getUserName());
			}
			allemails=allemails+userDaos.get(i).getUserID()+" ";	
		}

        if (isshowprivate) {
				imageview.setImageResource(R.drawable.yougou_hui);
		}else {
			imageview.setImageResource(R.drawable.task_status_drawable);
		}
		// This compares the share list before the pruning below runs, and a match draws one group
		// icon instead of one avatar per user.
		if (allemails.equals(shareemails)) {
			MyUserIcon myUserIcon=new MyUserIcon(conttext);
			myUserIcon.setinfo(null, 10, true);
			LayoutParams layoutParams = new LayoutParams(dip25, dip25);
			layoutParams.setMargins(0, 0, dip5, 0);
			myUserIcon.setLayoutParams(layoutParams);
			share_lin.addView(myUserIcon);
		}else if (!shareemails.equals("")) {
			// The number of avatars that fit is (screen width − 45dp) / 25dp. For example, at
			// density 3 on a 1080px screen: (1080 − 135) / 75 = 12.
			int widthPixels2 = conttext.getWindowManager().getDefaultDisplay().getWidth()-DateFormateHelper.dip2px(conttext, 45);
			int max = (widthPixels2/DateFormateHelper.dip2px(conttext, 25));
			if (shareemails!=null&&!shareemails.equals("")) {
				// keep only the ids of users that are still in the circle
				String[] string = shareemails.split(" ");
				shareemails="";
				for (int j = 0; j < string.length; j++) {	
					// An ID is kept only if some member has it; order and duplicates are kept, and
					// each kept ID gets a trailing space.
					boolean deleted=true;
					for (int k = 0; k < userDaos.size(); k++) {
						if (string[j].equals(userDaos.get(k).getUserID())) {
							deleted=false;
							break;
						}
					}
					if (!deleted) {
						shareemails=shareemails+string[j]+" ";
					}	
				}
			}
			// If nothing is left after pruning, no avatars are drawn, and the empty string is not
			// split.
			String[] split2 = shareemails.isEmpty() ? new String[0] : shareemails.split(" ");
			int realshow=(split2.length>max)?max:split2.length;
			for (int j = 0; j < realshow; j++) {
				MyUserIcon myUserIcon=new MyUserIcon(conttext);
				// getuser finds a member here because the pruning above kept only IDs present in
				// userDaos.
				UserDao userbyuserId = getuser(split2[j]);
				// When the stored icon gives no bitmap, MyUserIcon draws the user from their info
				// instead.
				Bitmap toRoundBitmap = ImageUtils.toCircleBitmapFromBase64(userbyuserId.getUserIcon(),true);
				if (toRoundBitmap!=null) {
					myUserIcon.setImageBitmap(toRoundBitmap);
				}else {
					myUserIcon.setinfo(userbyuserId, 10, false);
				}
				LayoutParams layoutParams = new LayoutParams(dip25, dip25);
				layoutParams.setMargins(0, 0, dip5, 0);
				myUserIcon.setLayoutParams(layoutParams);
				share_lin.addView(myUserIcon);
			}
			// Hidden users are counted in a label: 15 IDs with room for 12 show " +3".
			if (split2.length>max) {
				TextView textView=new TextView(conttext);
				textView.setPadding(0, dip5, 0, 0);
				textView.setText(" +"+(split2.length-max));
				share_lin.addView(textView);
			}
		}
    	
        // gc is null only when onAttach supplied none, and then it starts at the current time in
        // the configured time zone.
        if (gc==null) {
			gc=new GregorianCalendar(timeZone);
			
		}
        setview();
	}

	/**
	 * Only writes the label. Week mode builds seven consecutive days from the week start and shows
	 * the first and the last, and any whichview other than 1–3 leaves the text unchanged.
	 */
	private void setview() {
		if (whichview==1) {
			time_tv.setText(DateFormateHelper.printdaytime(conttext, gc));
		}else if (whichview==2) {
			mGres.clear();
			GregorianCalendar weekfirstday = getweekfirstday(gc);

			for (int i = 0; i < 7; i++) {
				// Each day is a separate clone, so adding days to one never moves another, and add
				// carries over month ends.
				GregorianCalendar gregorianCalendar =(GregorianCalendar) weekfirstday.clone();
				gregorianCalendar.add(Calendar.DAY_OF_MONTH, i);
				mGres.add(gregorianCalendar);
			}
			time_tv.setText(DateFormateHelper.printweeektime(conttext, mGres.get(0), mGres.get(6), monthStringsshort));
		}else if(whichview==3){
			time_tv.setText(DateFormateHelper.printmonthtime(conttext, gc,monthStringsall));
		}
	}

	/**
	 * A linear scan in which the last match wins; it returns null if no member has the ID. Every
	 * member must have a non-null user ID.
	 */
	private UserDao getuser(String userID) {
		UserDao userDao = null;
		for (int i = 0; i < userDaos.size(); i++) {
			if (userDaos.get(i).getUserID().equals(userID)) {
				userDao = userDaos.get(i);
			}
			
		}
		return userDao;
	}

	/**
	 * Wednesday is DAY_OF_WEEK 4. With firstdayofweek 1 (Monday), 4 − 1 − 1 = 2 days back gives
	 * Monday. On Sunday (1), 1 − 1 − 1 = −1 wraps to 6 days back, again Monday.
	 */
	private GregorianCalendar getweekfirstday(GregorianCalendar currentday) {
		int reallyday=0;
		int day_week = currentday.get(Calendar.DAY_OF_WEEK);
		GregorianCalendar resultday = (GregorianCalendar) currentday.clone();
		reallyday = day_week - firstdayofweek-1;
		reallyday = reallyday < 0 ? reallyday + 7 : reallyday;
		resultday.add(Calendar.DAY_OF_MONTH, -reallyday);
		return resultday;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_lin:
			if (whichview==1) {
				// Adding 1 turns the zero-based first weekday into Calendar's constants (Sunday =
				// 1). The year range 1902–2036 matches the month picker below.
				formdatedialog = DatePickerDialog.newInstance(this,
						gc.get(Calendar.YEAR),
						gc.get(Calendar.MONTH),
						gc.get(Calendar.DAY_OF_MONTH),
						timeZone, isdark);
				formdatedialog.setFirstDayOfWeek(firstdayofweek+1);
				formdatedialog.setYearRange(1902, 2036);
				formdatedialog.setCloseOnSingleTapDay(false);
				formdatedialog.show(conttext.getFragmentManager(), "1");
			}else if (whichview==2) {

				formdatedialog=DatePickerDialog.newInstance(this,
						gc.get(Calendar.YEAR),
						gc.get(Calendar.MONTH),
						gc.get(Calendar.DAY_OF_MONTH),
						false, true, timeZone, isdark);
				formdatedialog.setFirstDayOfWeek(firstdayofweek+1);
				formdatedialog.setYearRange(1902, 2036);
				formdatedialog.setCloseOnSingleTapDay(false);
				formdatedialog.show(conttext.getFragmentManager(), "1");
			}else {
				// month view: pick year and month with two number pickers
				final View view1=View.inflate(conttext, R.layout.priority_numpicker, null);
				 final Builder builder=new AlertDialog.Builder(conttext);
				 builder.setView(view1);
				 	final AlertDialog alertDialog=builder.create();
					alertDialog.setCanceledOnTouchOutside(true);
					alertDialog.show();
					TextView title = (TextView) view1.findViewById(R.id.title);
					RelativeLayout cancel = (RelativeLayout) view1.findViewById(R.id.cancel);
					RelativeLayout ok = (RelativeLayout) view1.findViewById(R.id.ok);
					TextView ok_tv = (TextView) view1.findViewById(R.id.ok_tv);
					TextView cancel_tv = (TextView) view1.findViewById(R.id.cancel_tv);
					title.setText("Pick Date...");
					cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					alertDialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				// Go by the code, not the view IDs: shuzi_np is the year picker and zimu_np the
				// month picker.
				final NumberPicker shuzi_np = (NumberPicker) view1.findViewById(R.id.add_numpicker_zimm_np);
				final NumberPicker zimu_np = (NumberPicker) view1.findViewById(R.id.add_numpicker_shuzi_np);
				shuzi_np.setMinValue(0);
				zimu_np.setMinValue(0);
				zimu_np.setMaxValue(11);
				zimu_np.setValue(gc.get(Calendar.MONTH));
				// 135 entries cover 1902 to 2036, and the picker value is the year minus 1902, so
				// 2024 is stored as 122.
				String[] yearstring=new String[135];
				for (int i = 0; i < 135; i++) {
					yearstring[i]=""+(1902+i);
				}
				shuzi_np.setMaxValue(134);
				shuzi_np.setDisplayedValues(yearstring);
				shuzi_np.setValue(gc.get(Calendar.YEAR)-1902);
				// NumberPicker needs at least as many displayed values as its range holds, so
				// monthStringsshort must have at least 12 entries.
				zimu_np.setDisplayedValues(monthStringsshort);
				// Blocking descendant focus stops the picker's text field from taking focus, so
				// values change only by scrolling.
				shuzi_np.setFocusable(false);
				zimu_np.setFocusable(false);
				shuzi_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				zimu_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				// Neither listener affects the result, since both values are read only when OK is
				// pressed.
				shuzi_np.setOnValueChangedListener(new OnValueChangeListener() {
					
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					System.out.println("asdasdsaddd");
					}
				});
				zimu_np.setOnValueChangedListener(new OnValueChangeListener() {
					
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						
					}
				});
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Only year and month change; the day of month already in gc is kept, capped at the new month's length.
						int day=gc.get(Calendar.DAY_OF_MONTH);
						// Moving to day 1 first stops the year or month change from overflowing.
						// Without it, getActualMaximum would compute Feb 31, which rolls into
						// March. With it, Jan 31 2023 moved to Feb 2023 ends as Feb 28.
						gc.set(Calendar.DAY_OF_MONTH, 1);
						gc.set(Calendar.YEAR, (shuzi_np.getValue()+1902));
	                    gc.set(Calendar.MONTH, zimu_np.getValue());
						gc.set(Calendar.DAY_OF_MONTH, Math.min(day, gc.getActualMaximum(Calendar.DAY_OF_MONTH)));
						// exportInterface is null when the host is not an ExportActivity, and then
						// the change stays local.
						if (exportInterface!=null) {
							exportInterface.setdate(gc);
						}
					}
				});
			}
			break;
		
		case R.id.share_clicklin:
			// Opens the invite dialog with the members, the current share IDs and their labels.
			// The chosen IDs come back through getshareemail, because this fragment is registered
			// as the callback.
			InviatePeopleDialog inviatePeopleDialog = new InviatePeopleDialog(conttext, userDaos, shareemails, userarray, null, 1, false);
			inviatePeopleDialog.show(conttext.getFragmentManager(), "");
				inviatePeopleDialog.setsharegaremeail(this);
			break;
		case R.id.showprivate_rl:
			// Flips the flag, updates the icon to match and reports the new value to the host.
			if (isshowprivate) {
				isshowprivate=false;
			}else{
				isshowprivate=true;
			}
			if (isshowprivate) {
					imageview.setImageResource(R.drawable.yougou_hui);
			}else {
				imageview.setImageResource(R.drawable.task_status_drawable);
			}
			if (exportInterface!=null) {
				exportInterface.setisprivate(isshowprivate);
			}
			break;
		}
		

	}


	/**
	 * onAttach runs before onCreate, so the date, share list and private flag from the activity
	 * are in place before initdata reads them.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity!=null&&activity instanceof ExportActivity) {
			ExportActivity myapplication=(ExportActivity) activity;
			gc=myapplication.setGc();
			shareemails=myapplication.setShareemails();
			isshowprivate=myapplication.setShowPriavte();
			exportInterface=(ExportInterface)activity;
		}
	}
	@Override
	public void getshareemail(String emails) {
		shareemails=emails;
		if (exportInterface!=null) {
			exportInterface.setShareemails(emails);
		}
	}
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
		gc.set(Calendar.YEAR, year);
		gc.set(Calendar.MONTH, monthOfYear);
		gc.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		if (exportInterface!=null) {
			exportInterface.setdate(gc);
		}
	}
	public GregorianCalendar getdate(){
		return gc;
	}
	/**
	 * Swaps in a new calendar and rewrites the label; it must be called after onCreateView has
	 * found time_tv.
	 */
	public void setdate(GregorianCalendar gregorianCalendar){
		gc=gregorianCalendar;
		setview();
	}
	public int getWhichview(){
		return whichview;
	}
	/**
	 * Updates only the icon and does not notify the host; imageview must already exist.
	 */
	public void setshowprivate(boolean isprivate) {
		isshowprivate=isprivate;
		if (isshowprivate) {
			imageview.setImageResource(R.drawable.yougou_hui);
		}else {
			imageview.setImageResource(R.drawable.task_status_drawable);
		}	
	}
	public String getshares(){
		return shareemails;
		
	}
	/**
	 * Clears and redraws the avatar row: null or empty leaves it blank, and a match with allemails
	 * shows the group icon. No pruning is done here, so each ID must belong to a current member
	 * for getuser to find it.
	 */
	public void setshareemails(String emails){
				shareemails=emails;
				share_lin.removeAllViews();
				if (shareemails!=null&&!shareemails.equals("")) {
					if (shareemails.equals(allemails)) {
						MyUserIcon myUserIcon=new MyUserIcon(conttext);
						myUserIcon.setinfo(null, 10, true);
						LayoutParams layoutParams = new LayoutParams(dip25, dip25);
						layoutParams.setMargins(0, 0, dip5, 0);
						myUserIcon.setLayoutParams(layoutParams);
						share_lin.addView(myUserIcon);
					}else {
						int widthPixels2 = conttext.getWindowManager().getDefaultDisplay().getWidth()-DateFormateHelper.dip2px(conttext, 45);
						int max = (widthPixels2/DateFormateHelper.dip2px(conttext, 25));
						String[] split2 = shareemails.split(" ");
						int realshow=(split2.length>max)?max:split2.length;
						for (int j = 0; j < realshow; j++) {
							MyUserIcon myUserIcon=new MyUserIcon(conttext);
							UserDao userbyuserId = getuser(split2[j]);
							Bitmap toRoundBitmap = ImageUtils.toCircleBitmapFromBase64(userbyuserId.getUserIcon(), true);
							if (toRoundBitmap!=null) {
								myUserIcon.setImageBitmap(toRoundBitmap);
							}else {
								myUserIcon.setinfo(userbyuserId, 10, false);
							}
							LayoutParams layoutParams = new LayoutParams(dip25, dip25);
							layoutParams.setMargins(0, 0, dip5, 0);
							myUserIcon.setLayoutParams(layoutParams);
							share_lin.addView(myUserIcon);
						}
						if (split2.length>max) {
							TextView textView=new TextView(conttext);
							textView.setPadding(0, dip5, 0, 0);
							textView.setText(" +"+(split2.length-max));
							share_lin.addView(textView);
						}
					}
				}
		}
}
