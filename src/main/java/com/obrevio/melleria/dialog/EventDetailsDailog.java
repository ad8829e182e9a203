/*
 * Shows a details popup for one calendar event and runs its edit, delete, export, share and recipe
 * actions. Events with islocal == 1 come from the device calendar, and changes go through
 * CalHelper with CalendarContract values; other events live in the circle database and change
 * through CircleDBHelper. The constructor caches the screen size, time zone and helpers.
 * showdialog then inflates the layout, initviews binds the views and initdata fills them, so
 * showdialog must run before any tap reaches onClick. Edits open CircleEvent with a savewhich mode
 * in the bundle and the event in MyApplication.setevent. Every change sets
 * MyApplication.needupdate, closes the popup and calls longClickInterface.refresh.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeDetails;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.DOReminder;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.dao.MemoPattersDao;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.db.CalHelper;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EditEventHelper;
import com.obrevio.melleria.helper.IcsExporter;
import app.melleria.store.FamilyDataStore;
import com.obrevio.melleria.helper.ReminderHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.SetColorUtils;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.push.PushHelper;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Serves as the click listener for the five action views registered in initviews; choice dialogs
 * use their own anonymous listeners.
 */
public class EventDetailsDailog implements OnClickListener {

	private CalHelper mCalendarHelper;
	private TimeZone timeZone;
	/**
	 * Reminders for the event, filled in initdata from the device calendar by local id or from the
	 * circle event; may be null, which hides the alert row.
	 */
	private ArrayList<DOReminder> mReminderList;
	private ReminderHelper mReminderHelper;
	/**
	 * Only one of dialog and alertDialog is created per showdialog call (Dialog on phones,
	 * AlertDialog on pads), so every dismiss path null-checks both.
	 */
	private Dialog dialog;
	private AlertDialog alertDialog;
	/**
	 * circleID and userID are read from the default shared preferences in initdata and are empty
	 * strings when the keys are absent.
	 */
	private String circleID;
	private CircleDBHelper db;
	private String userID;
	private RelativeLayout edit_rl,delete_rl,export_rl,share_rl;
	private TextView details_title,details_time,details_repeat,details_location,details_bywho;
	private SPHelper spHelper;
	
	private ImageView details_tv;
	/**
	 * Labels from R.array.event_time, indexed by the integer stored in the event's
	 * DataSpareField3.
	 */
	private String[] recipetimes;
	private TextView recipetime_tv,desc_tv;
	private UserDao userDao;
	/**
	 * Members of the current circle; getuser searches only this list, so IDs outside the circle
	 * resolve to null.
	 */
	private ArrayList<UserDao> userDaos;
	/**
	 * Space-separated user IDs, each followed by a space. It starts as all circle members and is
	 * replaced by the event's WhoMembers filtered to the circle; share and deletethis strip the
	 * trailing space before storing it.
	 */
	private String shareemails="";
	/**
	 * All member IDs in userDaos order with a trailing space, e.g. "a b "; an equal member string
	 * means the event is shared with everyone.
	 */
	private String allemails = "";
	private RelativeLayout invalite_rl;
	private LinearLayout share_lin;
	private TextView invite_line;
	/**
	 * Pixel sizes for the 25 dp avatar icons and their 5 dp right margin, recomputed on each
	 * showdialog.
	 */
	private int dip25,dip5;
	/**
	 * The event's NotifyMembers with one trailing space added, or "" when null.
	 */
	private String assignemails;
	private EventDao eventDao;
	private IcsExporter icsHelper;
	/**
	 * List position chosen in a choice dialog; -1 means nothing is chosen yet and keeps OK
	 * disabled. The OK handlers remap it to a save mode before it goes into the bundle.
	 */
	private int savewhich = -1;
	private RelativeLayout privacy_rl;
	/**
	 * Parsed from DataSpareField2; 0 shows the public label, and publish sends notifications only
	 * while it is 0.
	 */
	private int privacy=0;
	private ImageView privacy_iv;
	private TextView privacy_tv,notify_tv;
	private Activity context;

	private RelativeLayout notify_rl;

	private Typeface typeface;

	private TextView share_tv;

	private LinearLayout alert_lin;

	private RelativeLayout alert_rl;
	private TextView desc_line;
	private RelativeLayout desc_rl;
	private TextView notify_line,privacy_line,alert_line;
	/**
	 * Height cap for the phone dialog: 80% of the screen height in pixels.
	 */
	private int maxheight;
	/**
	 * Screen size in pixels at construction; pad sizing uses the shorter side or the orientation.
	 */
	private int width,height;
	/**
	 * Root view inflated in showdialog; initviews looks up every child view inside it.
	 */
	private View view;

	/**
	 * May be null; when set, refresh() is called after each share, edit-free delete or save.
	 */
	private LongClickInterface longClickInterface;

	
	/**
	 * Only prepares helpers and measurements; nothing is shown until showdialog is called.
	 */
	public EventDetailsDailog(Activity context,EventDao eventDao,
			LongClickInterface longClickInterface) {
		this.context = context;
		this.longClickInterface = longClickInterface;
		this.eventDao = eventDao;

		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		int screenheight = d.getHeight();
		spHelper = SPHelper.getInstance(context);
		timeZone = spHelper.getTimeZone();
		// Multiplying before dividing keeps integer precision: a 1920 px screen gives 1920*8/10 =
		// 1536, whereas 8/10 alone would be 0.
		maxheight = screenheight * 8/10;
		width = d.getWidth(); // 获取屏幕宽度
		height=d.getHeight();
		db=new CircleDBHelper(context);
		// The exporter gets the user's time zone so exported times match what this popup shows.
		icsHelper = new IcsExporter(context, new FamilyDataStore(context), timeZone);
		mCalendarHelper = new CalHelper();
		mReminderHelper = new ReminderHelper(context);
		SetColorUtils setColorUtils = new SetColorUtils();
		
		typeface = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
		setColorUtils.seteventdetailsiconcolorfilter(context);
		// Loaded once here so initdata can index it with the event's stored recipe time.
		recipetimes = context.getResources().getStringArray(R.array.event_time);
	}

	/**
	 * Builds the pad or phone variant of the popup, then binds and fills it; initviews must run
	 * before initdata because initdata writes into the views it binds.
	 */
	public void showdialog(){
		
		dip25 = DateFormateHelper.dip2px(context, 25);
		dip5 = DateFormateHelper.dip2px(context, 5);
		
		
		// Pads use an AlertDialog with the pad layout, no title and dismissal on an outside touch;
		// its background follows the black-theme flag.
		if(MyApplication.ispad){
			view = LayoutInflater.from(context).inflate(R.layout.eventdetailspoppad, null);
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setView(view);
			alertDialog.show();
			RelativeLayout linearlayout = (RelativeLayout) view.findViewById(R.id.linearlayout);
			if(MyApplication.backtheme){
				linearlayout.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
			}else{
				linearlayout.setBackgroundColor(context.getResources().getColor(R.color.grayback));
			}
			
			Window window = alertDialog.getWindow();
			  window.getDecorView().setPadding(0, 0, 0, 0);
			  WindowManager.LayoutParams lp = window.getAttributes();
			  lp.width = LayoutParams.WRAP_CONTENT;
			  // Height is 90% of the shorter screen side, e.g. 2560x1600 gives 1600*9/10 = 1440;
			  // width wraps the content.
			  lp.height = (width > height ? height : width) * 9/10;
			  window.setAttributes(lp);
		}else {
			// Phones use a plain Dialog with the MyDialog style, shown before its window
			// attributes are changed.
			view = LayoutInflater.from(context).inflate(R.layout.eventdetailspop, null);
			dialog = new Dialog(context, R.style.MyDialog);
			dialog.setContentView(view);
			dialog.show();

			  Window window = dialog.getWindow();
	
			  window.getDecorView().setPadding(0, 0, 0, 0);
			  WindowManager.LayoutParams lp = window.getAttributes();
			  
			  if(MyApplication.ispad){
				  
				  if(width > height){
					  lp.width = width*6/10;  
				  }else{
					  lp.width = width*8/10;  
				  }
				  
				  
			  }else{
				  lp.width =  LayoutParams.MATCH_PARENT;
			  }
			  // The phone window starts as tall as its content and anchored to the bottom of the
			  // screen; the pre-draw listener below caps it if the content is too tall.
			  lp.height = LayoutParams.WRAP_CONTENT;
			  lp.gravity = Gravity.BOTTOM;  
			  window.setAttributes(lp);
			
			final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll);
			final LinearLayout relativeLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
			if(MyApplication.backtheme){
				relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
			}else{
				relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.grayback));
			}
			
			// Runs on the first pre-draw, when the content height is known. If it exceeds
			// maxheight, the window is fixed at maxheight and the scroll view at maxheight minus
			// 56 dp. For example, with maxheight 1536 and density 3, the scroll view gets 1536 -
			// 168 = 1368 px.
			relativeLayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					if(relativeLayout.getHeight()>maxheight){
						Window window2 = dialog.getWindow();
						  window2.getDecorView().setPadding(0, 0, 0, 0);
						  WindowManager.LayoutParams lp2 = window2.getAttributes();
						  lp2.width =  LayoutParams.MATCH_PARENT;
						  lp2.height = maxheight;
						  lp2.gravity = Gravity.BOTTOM;
						  
						  android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxheight - DateFormateHelper.dip2px(context, 56));
						  scrollView.setLayoutParams(layoutParams);
						  if(MyApplication.ispad){
							  
							  if(width > height){
								  lp2.width = width*6/10;  
								}else{
									lp2.width = width*8/10;  
								}

						  }else{
							  lp2.width =  LayoutParams.MATCH_PARENT;
							  
						  }
						  
						  window2.setAttributes(lp2);
					}
					// Removing itself makes the resize check run once; returning false cancels
					// this draw pass so the next pass uses the new sizes.
					relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);

					return false;
				}
			});
		}
		initviews();
		initdata();
	}
	
	/**
	 * Every id is looked up in whichever layout showdialog inflated; findViewById returns null for
	 * a missing id, and the first use of that view then fails.
	 */
	private void initviews() {
		edit_rl= (RelativeLayout)view.findViewById(R.id.edit_rl);
		share_rl= (RelativeLayout)view.findViewById(R.id.share_rl);
		export_rl = (RelativeLayout)view.findViewById(R.id.export_rl);
		delete_rl= (RelativeLayout)view.findViewById(R.id.delete_rl);
		details_title=(TextView)view.findViewById(R.id.details_title);
		details_time=(TextView) view.findViewById(R.id.details_time);
		details_repeat=(TextView)view.findViewById(R.id.details_repeat);
		details_location=(TextView)view.findViewById(R.id.details_location);
		details_bywho=(TextView)view.findViewById(R.id.details_bywho);
		details_tv= (ImageView)view.findViewById(R.id.recipe_details);
		invalite_rl = (RelativeLayout)view.findViewById(R.id.invite_rl);
		share_lin = (LinearLayout)view.findViewById(R.id.share_lin);
		invite_line = (TextView)view.findViewById(R.id.invite_line);
		recipetime_tv = (TextView)view.findViewById(R.id.recipe_time_tv);
		privacy_rl= (RelativeLayout)view.findViewById(R.id.privacy_rl);
		privacy_iv = (ImageView)view.findViewById(R.id.privacy_iv);
		privacy_line = (TextView) view.findViewById(R.id.privacy_line);
		privacy_tv = (TextView)view.findViewById(R.id.privacy_tv);
		share_tv = (TextView)view.findViewById(R.id.share_tv);
		// Only the share label gets the Roboto Medium typeface loaded in the constructor.
		share_tv.setTypeface(typeface);
		notify_rl= (RelativeLayout)view.findViewById(R.id.notify_rl);
		notify_tv= (TextView) view.findViewById(R.id.notify_tv);
		notify_line = (TextView)view.findViewById(R.id.notify_line);
		desc_rl= (RelativeLayout)view.findViewById(R.id.desc_rl);
		desc_tv = (TextView)view.findViewById(R.id.details_desc);
		desc_line = (TextView)view.findViewById(R.id.desc_line);
		alert_lin = (LinearLayout)view.findViewById(R.id.alert_lin);
		alert_line = (TextView) view.findViewById(R.id.alert_line);
		alert_rl = (RelativeLayout)view.findViewById(R.id.alert_rl);
		
		
		// These five views route to onClick, which switches on their ids.
		edit_rl.setOnClickListener(this);
		delete_rl.setOnClickListener(this);
		export_rl.setOnClickListener(this);
		share_rl.setOnClickListener(this);
		details_tv.setOnClickListener(this);
	}

	/**
	 * Sets row visibility by event source and permissions, then fills the title, place,
	 * description, time, repeat rule, creator, recipe, reminders and member icons.
	 */
	private void initdata() {
		// Reads the file named package name plus "_preferences", the same file PreferenceManager's
		// default shared preferences use.
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName()+"_preferences", context.MODE_PRIVATE);
		this.userID = sharedPreferences.getString("userID", "");
		this.circleID = sharedPreferences.getString("circleID", "");
		
		// Device-calendar events hide the invite row and export and show share. Edit and delete
		// appear only at access level 500 or above, which is CalendarContract's
		// CAL_ACCESS_CONTRIBUTOR, so editor, owner and root levels also qualify.
		if(eventDao.getIslocal() == 1){
			invalite_rl.setVisibility(View.GONE);
			invite_line.setVisibility(View.GONE);
			share_rl.setVisibility(View.VISIBLE);
			if(eventDao.getCalendaracess_level()>=500){
				delete_rl.setVisibility(View.VISIBLE);
				edit_rl.setVisibility(View.VISIBLE);
			}else{
				delete_rl.setVisibility(View.GONE);
				edit_rl.setVisibility(View.GONE);
			}
			export_rl.setVisibility(View.GONE);
		}else{
			// Circle events hide share; edit, delete and export keep the visibility the layout
			// gives them.
			share_rl.setVisibility(View.GONE);
		}
		
		// Members come back with colours taken from the current user's record.
		userDao = db.getuserbyuserID(userID);
		userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(),userID);
		
		// Both strings get one trailing space per member, e.g. members a and b give "a b ".
		for (UserDao userDao2 : userDaos) {
			shareemails = shareemails + userDao2.getUserID()+" ";
			allemails = allemails + userDao2.getUserID()+" ";

		}
		
		if(eventDao.getIslocal() == 1){
			// Device-calendar reminders are looked up by local id; notify and privacy rows do not
			// apply to these events.
			mReminderList = mReminderHelper .getAllReminder(eventDao.getLocal_id());
			notify_rl.setVisibility(View.GONE);
			privacy_rl.setVisibility(View.GONE);
			
			notify_line.setVisibility(View.GONE);
			privacy_line.setVisibility(View.GONE);
		}else{
			if(eventDao.getDataSpareField2()!= null && !eventDao.getDataSpareField2().equals("")){

				// Integer.parseInt throws NumberFormatException on a non-numeric field; an empty
				// or null field leaves privacy at 0.
				privacy = Integer.parseInt(eventDao.getDataSpareField2());

			}
			if(privacy == 0){
				privacy_tv.setText(context.getResources().getString(R.string.publicstr));
				privacy_iv.setImageResource(R.drawable.public_iv);
			}else{
				privacy_tv.setText(context.getResources().getString(R.string.privatestr));
				privacy_iv.setImageResource(R.drawable.private_iv);
			}
			// Circle reminders are derived from the event itself.
			mReminderList = mReminderHelper .getcircleremind(eventDao);
			assignemails=eventDao.getNotifyMembers();
			if(assignemails==null){
				assignemails="";
			}else{
				assignemails=assignemails+" ";
			}
			String assistname="";
			if(assignemails!=null &&!assignemails.equals("") && !assignemails.equals(" ")){
				String[] email=assignemails.split(" ");
				for (int i=0;i<email.length;i++) {
					UserDao userDao=getuser(email[i]);
					if(userDao!=null){
						if(i!=(email.length-1)){
							assistname=assistname+userDao.getUserName()+", " ;
						}else{
							assistname=assistname+userDao.getUserName();
						}
					}
				}
			}
			// Only the creator of the event sees the privacy row.
			if((eventDao.getDataauserID() != null) && userID.equals(eventDao.getDataauserID())){
				privacy_rl.setVisibility(View.VISIBLE);
				privacy_line.setVisibility(View.VISIBLE);
			}else{
				privacy_rl.setVisibility(View.GONE);
				privacy_line.setVisibility(View.GONE);
			}
			// A private event ("1" in DataSpareField2) hides the notify row, whatever the member
			// list holds.
			if(eventDao.getDataSpareField2()!=null && eventDao.getDataSpareField2().equals("1")){
				notify_rl.setVisibility(View.GONE);
				notify_line.setVisibility(View.GONE);
			}else{
				if(assistname.equals("")){
					notify_rl.setVisibility(View.GONE);
					notify_line.setVisibility(View.GONE);
				}else{
					if(assistname.length()>=2&& assistname.substring(assistname.length()-2, assistname.length()).equals(", ")){
						assistname=assistname.substring(0, assistname.length()-2);
					}
					notify_rl.setVisibility(View.VISIBLE);
					notify_tv.setText("Notify "+assistname);
				}
			}
		}
		
		// Runs for both event sources after mReminderList is set.
		initreminder(mReminderList);
		details_title.setText(eventDao.getTitle());

		if(eventDao.getWhere()!=null && !eventDao.getWhere().equals("")){
			details_location.setVisibility(View.VISIBLE);
			details_location.setText(eventDao.getWhere());
		}
		else{
			details_location.setVisibility(View.GONE);
		}

		if(eventDao.getContent()!=null && !eventDao.getContent().equals("")){
			desc_line.setVisibility(View.VISIBLE);
			desc_rl.setVisibility(View.VISIBLE);
			desc_tv.setText(eventDao.getContent());
			// Called after the plain setText, so text with no phone numbers or URLs keeps the
			// plain version.
			setlinks();
		}else{
			desc_rl.setVisibility(View.GONE);
			desc_line.setVisibility(View.GONE);
		}
		
		
		// All-day start times are read in UTC, timed ones in the user's zone, before the repeat
		// rule is turned into display text.
		GregorianCalendar startcal = new GregorianCalendar(timeZone);
		if(eventDao.getRepeatIsAllDay() == 1){
			startcal.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		
		startcal.setTimeInMillis(eventDao.getRepeatStartTime());

		// "one time event" is the stored repeat value for a non-repeating event; any other value
		// is treated as a rule.
		if(eventDao.getRepeat().equals("one time event")){
			details_repeat.setVisibility(View.GONE);
		}else{
			details_repeat.setVisibility(View.VISIBLE);
			details_repeat.setText(EditEventHelper.getRule2Show(context, eventDao.getRepeat(), startcal, true,timeZone));
		}
		

		details_time.setText(DateFormateHelper.getdetailstime(context, eventDao, timeZone));
		String createuser="";
		String creatby = eventDao.getDataauserID();
		// Finds the creator's name among circle members; if several match, the last wins. An
		// unknown creator hides the row.
		for (int i = 0; i < userDaos.size(); i++) {
			if(userDaos.get(i).getUserID().equals(creatby)){
				createuser=userDaos.get(i).getUserName();
			}
		}
		if(!createuser.equals("")){
			details_bywho.setText(context.getString(R.string.Event_CreateBy)+" "+createuser);
			details_bywho.setVisibility(View.VISIBLE);
		}else{
			details_bywho.setVisibility(View.GONE);
		}
		
		// DataSpareField1 holds a recipe id, which shows the recipe button that onClick handles;
		// DataSpareField3, when present, picks the meal-time label.
		if(eventDao.getDataSpareField1()!= null && !eventDao.getDataSpareField1().equals("")){

			details_tv.setVisibility(View.VISIBLE);
			if(eventDao.getDataSpareField3()!= null && !eventDao.getDataSpareField3().equals("")){
				recipetime_tv.setText(recipetimes[Integer.parseInt(eventDao.getDataSpareField3())]);
				recipetime_tv.setVisibility(View.VISIBLE);
			}

		}else{
			details_tv.setVisibility(View.GONE);
		}
		// WhoMembers uses the same space-separated ID format as allemails but without the trailing
		// space, hence the appended space in the comparison below.
		String friend=eventDao.getWhoMembers();
		
		
		share_lin.removeAllViews();
		// Shared with everyone in allemails order: a single "all members" icon stands in for the
		// avatars.
		if((friend+" ").equals(allemails)){
			
			MyUserIcon myUserIcon = new MyUserIcon(context);
			myUserIcon.setinfo(null, 5, true);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dip25, dip25);
			layoutParams2.setMargins(0, 0, dip5, 0);
			myUserIcon.setLayoutParams(layoutParams2);
			share_lin.addView(myUserIcon);
		} else{
			if(friend!=null){
				shareemails = friend;
				// This local width shadows the field and is reused to count avatar slots.
				WindowManager m = context.getWindowManager();
				Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
				int width = d.getWidth(); // 获取屏幕宽度
				width = (int) ((float)width - DateFormateHelper.dip2px(context, 44 * 2)) ;
				
				int dip30 = DateFormateHelper.dip2px(context, 30);
				
				
				// Number of 30 dp slots in the screen width minus 88 dp. For example, 1080 px at
				// density 3 gives (1080 - 264) / 90 = 9 icons.
				int showlen = width / dip30;

				// keep only members that belong to the circle
				if(shareemails != null && !shareemails.equals("")){
					// Rebuilds shareemails with only IDs found in userDaos, in WhoMembers order,
					// each followed by a space.
					String[] temp = shareemails.split(" ");
					shareemails = "";
					for (int i = 0; i < temp.length; i++) {
						boolean has = false;
						for (int j = 0; j < userDaos.size(); j++) {
							UserDao userDao = userDaos.get(j);
							if(temp[i].equals(userDao.getUserID())){
								has = true;
								break;
							}
						}
						if(has){
							shareemails = shareemails + temp[i] + " ";
						}
					}
				}
				if(shareemails != null && !shareemails.equals("")){
					String[] temp = shareemails.split(" ");

					for (int i = 0; i < (temp.length > showlen? showlen:temp.length); i++) {
						MyUserIcon myUserIcon = new MyUserIcon(context);
						// Never null here, because every ID left in shareemails was matched
						// against userDaos by the filter above.
						UserDao userdao=getuser(temp[i]);
						Bitmap roundBitmap = ImageUtils.toCircleBitmapFromBase64(userdao.getUserIcon(),true);

						// A decodable base64 avatar is shown as a round bitmap; otherwise the icon
						// draws itself from the user record.
						if(roundBitmap != null){
							myUserIcon.setImageBitmap(roundBitmap);
						}else{
							
							myUserIcon.setinfo(userdao, 5, false);
						}
						
						LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dip25, dip25);
						layoutParams2.setMargins(0, 0, dip5, 0);
						myUserIcon.setLayoutParams(layoutParams2);
						share_lin.addView(myUserIcon);
					
					}

					// The remainder is shown as text, e.g. 12 members with 9 slots gives " +3".
					if(temp.length > showlen){
						TextView textView = new TextView(context);
						textView.setPadding(0, 0, 0, dip5);
						textView.setText(" +"+(temp.length - showlen));
						share_lin.addView(textView);
					}
				}
				
				// The filtered list can equal allemails even when the raw WhoMembers did not, for
				// example after non-members were dropped; then the icons are replaced by the
				// single "all members" icon.
				if(shareemails.equals(allemails)){

					share_lin.removeAllViews();

					MyUserIcon myUserIcon = new MyUserIcon(context);
					myUserIcon.setinfo(null, 5, true);

					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dip25, dip25);
					layoutParams2.setMargins(0, 0, dip5, 0);
					myUserIcon.setLayoutParams(layoutParams2);
					share_lin.addView(myUserIcon);
					
				}
			}
		}
		
	}

	/**
	 * Shows at most five reminders and hides the alert row when there are none; the loop reads the
	 * field mReminderList, which initdata passes in as the argument.
	 */
	private void initreminder(ArrayList<DOReminder> mReminderList2) {
		int size = 0;
		if(mReminderList2 !=null){
			size = mReminderList2.size() <= 5 ? mReminderList2.size() : 5;
		}
		if(size == 0){
			alert_rl.setVisibility(View.GONE);
			alert_line.setVisibility(View.GONE);
		}
		for (int i = 0; i < size; i++) {
			AlertItem reminditemdao = new AlertItem();

			reminditemdao.setAttime(mReminderList.get(i).getAttime());
			reminditemdao.setType(mReminderList.get(i).getMethod());
			reminditemdao.setMinute(mReminderList.get(i).getMinutes());
			addalertview(reminditemdao,true);
		}
	}
	
	
	
	/**
	 * Adds one read-only row per reminder: the delete control is hidden and the row's text view
	 * carries the item as its tag.
	 */
	private void addalertview(final AlertItem reminditemdao,boolean hasadd){
		View view = LayoutInflater.from(context).inflate(R.layout.alertviewitem, null);
		alert_lin.addView(view);
		TextView alert_tv = (TextView) view.findViewById(R.id.remind_tv);
		RelativeLayout delete_rl = (RelativeLayout) view.findViewById(R.id.remind_delete);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.remind_rl);

		alert_tv.setText(setnotificationtext(reminditemdao));
		delete_rl.setVisibility(View.GONE);
		
		alert_tv.setTag(reminditemdao);
	}
	
	/**
	 * Turns a reminder's minutes into text by picking the largest whole unit. Timed events: 90
	 * gives "90 minutes", 120 gives "2 hours", 2880 gives "2 days", 10080 gives "1 week". All-day
	 * events count only days or weeks: 2880 gives "2 days", 20160 gives "2 weeks". A nonzero type
	 * appends the e-mail label.
	 */
	public String setnotificationtext(AlertItem reminditemdao){
		String notiString = null;
		int time = reminditemdao.getMinute();
		int type = reminditemdao.getType();
		// Clears the at-time on the passed item itself, so device-calendar and timed events never
		// show the "at" suffix.
		if(eventDao.getIslocal() == 1 || eventDao.getRepeatIsAllDay() == 0 ){
			reminditemdao.setAttime("");
		}
		String attime = reminditemdao.getAttime();
	
		int calcuteflag =0;
		int calctime = 0;
		String at = null;
		if (time == 0) {
			if(eventDao.getRepeatIsAllDay() == 1)
				at = context.getResources().getString(R.string.ondayofevent);
			else{
				at = context.getResources().getString(R.string.attimeofevent);
			}
		}else {
			if(eventDao.getRepeatIsAllDay() == 1){
				// All-day reminders that are not whole weeks are shown in days using integer
				// division by 1440.
				if((time % 10080) != 0){
					calctime = time / 1440;
					calcuteflag = 2;
				}else{
					calctime = time / 10080;
					calcuteflag = 3;
				}
			}else{
				// A count not divisible by 60 stays in minutes; otherwise hours, then days and
				// weeks are tried in turn while the value divides evenly.
				if((time % 60)!= 0){
					calctime = time;
					calcuteflag = 0;
				}else{
					calctime = time / 60;
					if((calctime % 24) != 0){
						calcuteflag = 1;
					}else{
						calctime = calctime / 24;
						if((calctime % 7)!= 0){
							calcuteflag = 2;
						}else{
							calctime = calctime / 7;
							calcuteflag = 3;
						}
					}
				}
			}
			switch (calcuteflag) {
			case 0:
				if(calctime == 1){
					at = calctime + " "+context.getResources().getString(R.string.beforebyminute);
				}else{
					at = calctime + " "+context.getResources().getString(R.string.beforebyminutes);
				}

				break;
			case 1:
				if(calctime == 1){
					at = calctime + " "+context.getResources().getString(R.string.beforebyhour);
				}else{
					at = calctime + " "+context.getResources().getString(R.string.beforebyhours);
				}
				break;
			case 2:
				if(calctime == 1){
					at = calctime + " "+context.getResources().getString(R.string.beforebyday);
				}else{
					at = calctime + " "+context.getResources().getString(R.string.beforebydays);
				}

				break;
			case 3:
				if(calctime == 1){
					at = calctime + " "+context.getResources().getString(R.string.beforebyweek);
				}else{
					at = calctime + " "+context.getResources().getString(R.string.beforebyweeks);
				}

				break;
			}

		}
		notiString = at;
		String email ="";
		if(type != 0){
			email = context.getString(R.string.asemail);
			notiString = notiString + " " +email;
		}
		
		
		// Only circle all-day events carry an at-time. It is read as "HHMM", e.g. "0930" gives
		// hour 9 and minute 30, and the formatted time replaces the literal "09:00" in
		// R.string.attime.
		if(eventDao.getRepeatIsAllDay() == 1 && eventDao.getIslocal() != 1){
			if(attime != null && !attime.equals("")){
				String hour = attime.substring(0, 2);
				String minite = attime.substring(2, 4);
				String replaceString = DateFormateHelper.getattimeformate(Integer.parseInt(hour), Integer.parseInt(minite));
				String attimemsg = " "+context.getResources().getString(R.string.attime).replace("09:00", replaceString);
				
				notiString = notiString + attimemsg ;
				
			}
		}

		return notiString;
		
	}

	/**
	 * Sets the alpha of the host activity's window, not the popup's.
	 */
	private void backgroundAlpha(float alpha){
		Window window = context.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = alpha;
		window.setAttributes(lp);
	}
	

	
	
	
	/**
	 * Marks phone numbers and web addresses in the description. Both passes add spans to the same
	 * SpannableString, so the second setText keeps the phone spans. LinkMovementMethod is needed
	 * for the spans to receive taps.
	 */
	private void setlinks() {
		
		String memotext = eventDao.getContent();
		ArrayList<MemoPattersDao> phonenumbers = DateFormateHelper.getPhonenumbers(memotext);
		SpannableString ss = new SpannableString(memotext);
		if(phonenumbers != null && phonenumbers.size() > 0){
			for (int i = 0; i < phonenumbers.size(); i++) {
				final MemoPattersDao mempdaos = phonenumbers.get(i);
				UnderlineSpan underlineSpan = new UnderlineSpan();
				ss.setSpan(underlineSpan, mempdaos.getStart(), mempdaos.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ClickableSpan clickableSpan = new ClickableSpan() {

					@Override
					public void onClick(View v) {
						try {
							// Opens the dialer with the number; any exception from starting the
							// activity is ignored.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mempdaos.getContent()));
							context.startActivity(intent);
						} catch (Exception e) {
						}
					}

				};
				ss.setSpan(clickableSpan, mempdaos.getStart(), mempdaos.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			desc_tv.setText(ss);
			desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
		}

		ArrayList<MemoPattersDao> urls =  DateFormateHelper.getmemourls(memotext);
		if(urls != null && urls.size() > 0){
			for (int i = 0; i < urls.size(); i++) {
				MemoPattersDao mempdaos = urls.get(i);
				PackageManager packageManager = context.getPackageManager();
				if(!mempdaos.getContent().contains("http")){
					mempdaos.setContent("http://"+mempdaos.getContent());
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mempdaos.getContent()));
				List<ResolveInfo> appList =  packageManager.queryIntentActivities(intent, 0);
				// A URL span is added only when some activity can handle the VIEW intent;
				// otherwise that address stays plain text.
				if(!appList.isEmpty()){
					URLSpan urlSpan = new URLSpan(mempdaos.getContent());
					ss.setSpan(urlSpan, mempdaos.getStart(), mempdaos.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			desc_tv.setText(ss);
			desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	@Override
	public void onClick(View v) {
		// Edit and delete branch on event source: device-calendar events use the local helpers,
		// circle events use the circle dialogs.
		switch (v.getId()) {
		case R.id.edit_rl:
		
			if(eventDao.getIslocal() == 1){
				editlocaldailog();
			}else{
				eventchoosedialog();
			}
			
			break;

		case R.id.delete_rl:

			if(eventDao.getIslocal() == 1){
				deletelocal(context);
			}else{
				deletedialog();
			}
			
			break;
		case R.id.export_rl:
			// Exports the event as an iCalendar share through IcsExporter after mapping it to a
			// calendar item.
			icsHelper.shareEvent(EventDaoMapper.toCalendarItem(eventDao));
			break;
		case R.id.recipe_details:

			 // Looks up the recipe even if it is marked deleted. A live recipe closes the popup
			 // and opens RecipeDetails; a deleted one shows a notice with "XXX" replaced by the
			 // deleting user's name when known; a missing recipe does nothing.
			 RecipeDao recipeDao = db.getrecipebyidcheckdelete(eventDao.getDataSpareField1());
			 if(recipeDao !=null){
				 if(recipeDao.getIsDelete() == 0){
					 if(alertDialog != null && alertDialog.isShowing()){
						 alertDialog.dismiss();
					 }
					 if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
					 }
					 Intent intent = new Intent();
					 intent.setClass(context, RecipeDetails.class);
					 Bundle bundle = new Bundle();
					 bundle.putString("recipeID", eventDao.getDataSpareField1());
					 intent.putExtras(bundle);
					 context.startActivity(intent);
					
				 }else{
					 
						String msgString = context.getResources().getString(R.string.recipedelete);
						String deleteuser = recipeDao.getDeleteUser();
						if(deleteuser == null || deleteuser.equals("")){
							deleteuser = "";
						}
						if(!deleteuser.equals("")){
							msgString = msgString.replace("XXX", deleteuser);
						}
						                
						AlertDialog.Builder builder = new AlertDialog.Builder(context);		                 
						builder.setTitle(context.getResources().getString(R.string.norecipe)).setMessage(msgString).setPositiveButton(R.string.dialogok, null);
						// This local alertDialog shadows the field, so dismissing the popup
						// elsewhere does not touch this notice.
						AlertDialog alertDialog = builder.create();
						alertDialog.setCanceledOnTouchOutside(true);
						alertDialog.show();					                 
				 }
				 
			 }
			 
			break;

		// Copies a device-calendar event into the circle database as a new event with a fresh
		// UUID, keeping the local id and marking it shared from local.
		case R.id.share_rl:
			
			EventDao eventDao2 = new EventDao();
            eventDao2.setContent(eventDao.getContent());
            eventDao2.seteCircleID(circleID);
            eventDao2.setEventID(UUID.randomUUID().toString());
            eventDao2.setLocal_id(eventDao.getLocal_id());
            eventDao2.setHasDeleted(0);
			if(shareemails != null && !shareemails.equals("")){
				shareemails = DateFormateHelper.deletelastspace(shareemails);
			}
			
			eventDao2.setWhoMembers(shareemails);
			eventDao2.setLastUpdatateTime(System.currentTimeMillis());
			// For a repeating event, the copy starts at the tapped occurrence and keeps the
			// series' duration. For example, repeat start 1000, repeat end 4600 and occurrence
			// start 90000 give start 90000 and end 93600.
			if(eventDao.getRepeat() == null || eventDao.getRepeat().equals("") || eventDao.getRepeat().equals("one time event")){
				eventDao2.setRepeat("one time event");
				eventDao2.setRepeatStartTime(eventDao.getRepeatStartTime());
				eventDao2.setRepeatEndTime(eventDao.getRepeatEndTime());
			}else{
				eventDao2.setRepeat(eventDao.getRepeat());
				eventDao2.setRepeatEndTime(eventDao.getEventstarttime()+eventDao.getRepeatEndTime() - eventDao.getRepeatStartTime());
				eventDao2.setRepeatStartTime(eventDao.getEventstarttime());
			}


            eventDao2.setRepeatIsAllDay(eventDao.getRepeatIsAllDay());
            eventDao2.setTitle(eventDao.getTitle());
            eventDao2.setWhere(eventDao.getWhere());
            eventDao2.setWhoEdit("Android");
            eventDao2.setSharebylocal(1);
            eventDao2.setAlarmsString("");
            eventDao2.setSyncstatus(1);
            eventDao2.setShowcolor(userID);
            // Stored as the current user with syncstatus 1 and no alarms.
            db.insertevent(eventDao2, true,userDao.getUserID(),userDao.getUserName());
            MyApplication.needupdate = true;
            if(dialog!=null){
            	if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
            }
            if(alertDialog != null && alertDialog.isShowing()){
            	alertDialog.dismiss();
            }
            if(longClickInterface !=null){
            	longClickInterface.refresh();
            }
			
			break;
		}
	}
	
	
	/**
	 * Edits a device-calendar event in CircleEvent; the event travels through
	 * MyApplication.setevent, not the bundle.
	 */
	private void editlocaldailog(){
		if(eventDao.getRepeat().equals("one time event")){
			Intent intent = new Intent();
			intent.setClass(context, CircleEvent.class);
			Bundle bundle = new Bundle();
			// A one-time event goes straight to CircleEvent with save mode 1.
			savewhich = 1;

			bundle.putInt("savewhich", 1);
			bundle.putInt("neworupdate", 1);
			MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
			intent.putExtras(bundle);
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			if(alertDialog != null && alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			context.startActivity(intent);
		}else{
			final ArrayList<String> chooseList;
			
			View view = null;
			savewhich = -1;
			// Without a sync id the list omits the "only this" label, so positions map differently
			// on OK.
			if(eventDao.getEvent_sync_id() == null){
				chooseList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_noonlythislabel)));
			}else{
				chooseList  = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
			}
			
			 view = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(view)
			            .setTitle(R.string.dialogedit)
			            .setPositiveButton(R.string.dialogok, null)
			            .setNegativeButton(R.string.dialogcancel, null);
			final AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
			// getButton only returns the button after show(). Replacing its listener keeps OK from
			// closing the dialog on its own, so the handler dismisses it itself.
			final  Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	        ListView choice_lv = (ListView) view.findViewById(R.id.choice_item_lv);
	        choice_lv.setAdapter(new ArrayAdapter<String>(context,
	                R.layout.my_simple_list_item_single_choice, chooseList));
	        choice_lv.setDivider(null);
	        // savewhich was just set to -1, so OK starts disabled until an item is tapped.
	        if (savewhich == -1) {
	            ok.setEnabled(false);
	        }

	        choice_lv.setOnItemClickListener(new OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	                    long id) {
	            	savewhich = position;
	            	ok.setEnabled(true);
	            }
	        });

	        
	        
	        ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(context, CircleEvent.class);
					Bundle bundle = new Bundle();
					// map the chosen list position to the save mode
					if(eventDao.getEvent_sync_id() == null){
						switch (savewhich) {
						case 0:
							savewhich = 0;
							break;
						case 1:
							savewhich = 1;
							break;
						default:
							break;
						}
					}else{
						switch (savewhich) {
						case 0:
							savewhich = 2;
							break;
						case 1:
							savewhich = 0;
							break;
						case 2:
							savewhich = 1;
							break;
						default:
							break;
						}
						
					}
					
					bundle.putInt("savewhich", savewhich);
					bundle.putInt("neworupdate", 1);
					MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
					intent.putExtras(bundle);
					if (dialog != null && dialog.isShowing()) {

						dialog.dismiss();

					}
					// The choice dialog is the local alertDialog, so the popup's own AlertDialog
					// is reached through EventDetailsDailog.this.
					if(EventDetailsDailog.this.alertDialog != null && EventDetailsDailog.this.alertDialog.isShowing()){
						EventDetailsDailog.this.alertDialog.dismiss();
					}
					context.startActivity(intent);
					
					
				}
			});
		}	
		
	}

	/**
	 * Edits a circle event in CircleEvent. Besides the save mode and MyApplication.setevent, the
	 * bundle carries the occurrence start, repeat start and end, occurrence count and event id.
	 */
	private void eventchoosedialog() {

		if(eventDao.getRepeat().equals("one time event")){
			Intent intent = new Intent();
			intent.setClass(context, CircleEvent.class);
			Bundle bundle = new Bundle();
			savewhich = 1;

			bundle.putInt("savewhich", 1);
			bundle.putInt("neworupdate", 1);
			MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
			bundle.putLong("starttime", eventDao.getEventstarttime());
			bundle.putLong("repeatstarttime", eventDao.getRepeatStartTime());
			bundle.putLong("repeatendtime", eventDao.getRepeatEndTime());
			bundle.putInt("occurtimes", eventDao.getOccurretimes());
			bundle.putString("eventID", eventDao.getEventID());
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			if(alertDialog != null && alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			intent.putExtras(bundle);
			context.startActivity(intent);
			
		}else{
			final ArrayList<String> chooseList;
			View view = null;
			
			

			{
				// Repeating circle events always use the full label list and reset savewhich, so
				// OK stays disabled until a choice is made.
				savewhich = -1;
				view = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(view)
				            .setTitle(R.string.dialogedit)
				            .setPositiveButton(R.string.dialogok, null)
				            .setNegativeButton(R.string.dialogcancel, null);
				final AlertDialog alertDialog = builder.create();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
				final  Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						alertDialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(context, CircleEvent.class);
						Bundle bundle = new Bundle();
						// Maps list positions to save modes: 0 becomes 2, 1 becomes 0 and 2
						// becomes 1, as in the sync-id case of editlocaldailog.
						switch (savewhich) {
						case 0:
							savewhich = 2;
							break;
						case 1:
							savewhich = 0;
							break;
						case 2:
							savewhich = 1;
							break;
						default:
							break;
						}
						bundle.putInt("savewhich", savewhich);
						bundle.putInt("neworupdate", 1);
						MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
						
						bundle.putLong("starttime", eventDao.getEventstarttime());
						bundle.putLong("repeatstarttime", eventDao.getRepeatStartTime());
						bundle.putLong("repeatendtime", eventDao.getRepeatEndTime());
						bundle.putInt("occurtimes", eventDao.getOccurretimes());
						bundle.putString("eventID", eventDao.getEventID());

						intent.putExtras(bundle);
						
						if (dialog != null && dialog.isShowing()) {

							dialog.dismiss();

						}
						if(EventDetailsDailog.this.alertDialog != null && EventDetailsDailog.this.alertDialog.isShowing()){
							EventDetailsDailog.this.alertDialog.dismiss();
						}
						context.startActivity(intent);
						
					}
				});
		        ListView choice_lv = (ListView) view.findViewById(R.id.choice_item_lv);
		        chooseList  = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
		        choice_lv.setAdapter(new ArrayAdapter<String>(context,
		                R.layout.my_simple_list_item_single_choice, chooseList));
		        choice_lv.setDivider(null);
				if (savewhich == -1) {
		            ok.setEnabled(false);
		        }

		        choice_lv.setOnItemClickListener(new OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position,
		                    long id) {
		            	savewhich = position;
		            	ok.setEnabled(true);
		            }
		        });
		        
			}
			
		}
	
		
	
	}

	/**
	 * One-time device-calendar events are confirmed and then deleted whole. Repeating ones offer a
	 * choice list whose length depends on whether the event has a sync id.
	 */
	private void deletelocal(final Activity context) {
		if(eventDao.getRepeat().equals("one time event")){
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			AlertDialog.Builder builder4 = new AlertDialog.Builder(
					context);
			builder4.setMessage(R.string.deleteeventtap)
					.setPositiveButton(R.string.dialogok, null)
					.setNegativeButton(R.string.dialogcancel, null);
			final AlertDialog alertDialog = builder4.create();
			alertDialog.show();
		
			alertDialog.getButton(
					DialogInterface.BUTTON_POSITIVE)
					.setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {

									alertDialog.dismiss();

									deletelocalall(context);

								}
							});

		}else{
			final ArrayList<String> chooseList;
			boolean hasonlythis = true;
			View view = null;

			{
				// Cancelling a single instance needs the series' sync id (see
				// deletelocalonlythis), so the "only this" label is offered only when one exists.
				if(eventDao.getEvent_sync_id() != null){
					chooseList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
					hasonlythis = true;
				}else{
					chooseList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_noonlythislabel)));
					hasonlythis = false;
				}
				savewhich = -1;
				view = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(view)
				            .setTitle(R.string.dialogdelete)
				            .setPositiveButton(R.string.dialogok, null)
				            .setNegativeButton(R.string.dialogcancel, null);
				final AlertDialog alertDialog = builder.create();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
				final  Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		        ListView choice_lv = (ListView) view.findViewById(R.id.choice_item_lv);
		        choice_lv.setAdapter(new ArrayAdapter<String>(context,
		                R.layout.my_simple_list_item_single_choice, chooseList));
		        choice_lv.setDivider(null);
				if (savewhich == -1) {
		            ok.setEnabled(false);
		        }

		        choice_lv.setOnItemClickListener(new OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position,
		                    long id) {
		            	savewhich = position;
		            	ok.setEnabled(true);
		            }
		        });
		        final boolean hasonlythisfinal = hasonlythis;
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						int finalsavewhich = 0;
						// With "only this": 0 gives 3 (this instance), 1 gives 1 (this and later),
						// 2 gives 2 (all). Without it: 0 gives 1 and 1 gives 2. Any other value
						// stays 0 and deletes nothing.
						if(hasonlythisfinal){
							switch (savewhich) {
							case 0:
								finalsavewhich = 3;
								break;
							case 1:
								finalsavewhich = 1;
								break;
							case 2:
								finalsavewhich = 2;
								break;
							default:
								break;
							}
						}else{
							
							switch (savewhich) {
							case 0:
								finalsavewhich = 1;
								break;
							case 1:
								finalsavewhich = 2;
								break;
							default:
								break;
							}
							
							
						}
						
						switch (finalsavewhich) {
						case 1:
							deleteloaclfeture(context);
							break;
						case 2:
							deletelocalall(context);
							break;
						case 3:
							deletelocalonlythis(context);
							break;
						default:
							break;
						}
						
						
						
					}
				});
			}
			
		
		}

	}

	/**
	 * Ends a device-calendar series before the tapped occurrence by rewriting its RRULE UNTIL.
	 */
	private void deleteloaclfeture(Activity context) {
		// If the tapped occurrence is the series start, nothing would be left, so the whole event
		// is deleted instead; a result of -1 or 0 counts as failure.
		if(eventDao.getDtstart() == eventDao.getRepeatStartTime()){
			int result = mCalendarHelper.delEvents(context, Long.parseLong(eventDao.getLocal_id()));
			if(result == -1|| result == 0){
				Toast.makeText(context, R.string.deletefailed, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, R.string.deletesucess, Toast.LENGTH_SHORT).show();
			}
			MyApplication.needupdate = true;
			if(dialog != null){
				dialog.dismiss();
			}
			if(alertDialog != null && alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			if(longClickInterface != null){
				longClickInterface.refresh();
			}
			return;
		
		}
		EventRecurrence mRecurrence = new EventRecurrence();
		mRecurrence.parse(eventDao.getRepeat());

		String UNTIL = null;
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		// All-day: UNTIL is UTC midnight one day before the occurrence. Timed: the occurrence's
		// date in the user's zone, at midnight in the event's own zone, minus one second, i.e.
		// 23:59:59 of the previous day there.
		if (eventDao.getRepeatIsAllDay() == 1) {
			gregorianCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			gregorianCalendar.setTimeInMillis(eventDao.getRepeatStartTime());
			gregorianCalendar.add(Calendar.DAY_OF_MONTH, -1);
			UNTIL = DateFormateHelper.format2445(gregorianCalendar.getTimeInMillis());
		}else {
			gregorianCalendar.setTimeZone(timeZone);
			gregorianCalendar.setTimeInMillis(eventDao.getRepeatStartTime());
			GregorianCalendar gregorianCalendar2 = new GregorianCalendar(TimeZone.getTimeZone(eventDao.getTimezone()));
			gregorianCalendar2.set(Calendar.YEAR, gregorianCalendar.get(Calendar.YEAR));
			gregorianCalendar2.set(Calendar.MONTH,gregorianCalendar.get(Calendar.MONTH));
			gregorianCalendar2.set(Calendar.DAY_OF_MONTH, gregorianCalendar.get(Calendar.DAY_OF_MONTH));
			gregorianCalendar2.set(Calendar.HOUR_OF_DAY, 0);
			gregorianCalendar2.set(Calendar.MINUTE, 0);
			gregorianCalendar2.set(Calendar.SECOND, 0);
			gregorianCalendar2.set(Calendar.MILLISECOND, 0);
			UNTIL = DateFormateHelper.format2445(gregorianCalendar2.getTimeInMillis() - 1000);

		}
		
		mRecurrence.until = UNTIL;
		ContentValues values = new ContentValues();
		// DTSTART is written back unchanged alongside the new RRULE.
		values.put(Events.DTSTART, eventDao.getDtstart());
		values.put(Events.RRULE, mRecurrence.toString());
		mCalendarHelper.modifyEventForCalendar(context, Long.parseLong(eventDao.getLocal_id()), values);
		MyApplication.needupdate = true;

		if(dialog != null){
			dialog.dismiss();
        }
        if(alertDialog != null && alertDialog.isShowing()){
        	alertDialog.dismiss();
        }
        if(longClickInterface !=null){
        	longClickInterface.refresh();
        }
		
		
	
			
	}

	/**
	 * Cancels one instance the CalendarContract way, by inserting an exception row.
	 * ORIGINAL_SYNC_ID and ORIGINAL_INSTANCE_TIME point at the series and occurrence, and
	 * STATUS_CANCELED hides it.
	 */
	private void deletelocalonlythis(Activity context) {
		

		ContentValues values = new ContentValues();
		
		values.put(Events.TITLE,eventDao.getTitle());
		values.put(Events.EVENT_TIMEZONE, eventDao.getTimezone());
		values.put(Events.ALL_DAY, eventDao.getRepeatIsAllDay() == 1 ? 1 : 0);
		values.put(Events.CALENDAR_ID, eventDao.getCalendar_id());// 插入账户的calendar_id
		
		values.put(Events.DTSTART, eventDao.getRepeatStartTime());
		values.put(Events.DTEND, eventDao.getRepeatEndTime());
		values.put(Events.ORIGINAL_SYNC_ID, eventDao.getEvent_sync_id());
		values.put(Events.ORIGINAL_INSTANCE_TIME, eventDao.getRepeatStartTime());
		values.put(Events.STATUS,Events.STATUS_CANCELED);
		// All-day series also mark the exception with ORIGINAL_ALL_DAY so the instance time is
		// matched as an all-day value.
		if(eventDao.getRepeatIsAllDay()==1){
			values.put(Events.ORIGINAL_ALL_DAY, 1);
		}
		mCalendarHelper.insertEventForCalendar(context, values);
		MyApplication.needupdate = true;
		if(dialog != null){
			dialog.dismiss();
		}
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		if(longClickInterface != null){
			longClickInterface.refresh();
		}
		
	}

	/**
	 * Deletes the whole device-calendar event by local id; -1 or 0 from delEvents shows the
	 * failure toast, any other result the success toast.
	 */
	private void deletelocalall(Activity context) {
		
		int result = mCalendarHelper.delEvents(context, Long.parseLong(eventDao.getLocal_id()));
		if(result == -1|| result == 0){
			Toast.makeText(context, R.string.deletefailed, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, R.string.deletesucess, Toast.LENGTH_SHORT).show();
		}
		MyApplication.needupdate = true;
		if(dialog != null){
			dialog.dismiss();
		}
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		if(longClickInterface != null){
			longClickInterface.refresh();
		}

		
	}


	/**
	 * Deletes a circle event. A one-time event is soft-deleted after confirmation; a repeating one
	 * offers this occurrence, this and later, or all. Each path then notifies the event's notify
	 * members.
	 */
	private void deletedialog() {
			
		if(eventDao.getRepeat().equals("one time event")){
			AlertDialog.Builder builder4 = new AlertDialog.Builder(
					context);
			builder4.setMessage(R.string.deleteeventtap)
					.setPositiveButton(R.string.dialogok, null)
					.setNegativeButton(R.string.dialogcancel, null);
			final AlertDialog alertDialog = builder4.create();
			alertDialog.show();

			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();

							deleteall();

							publish(eventDao, null, null,eventDao.getNotifyMembers());

						}
					});

		}else{
			final ArrayList<String> chooseList;
			View view = null;
			
			{
				savewhich = -1;
				view = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(view)
				            .setTitle(R.string.dialogdelete)
				            .setPositiveButton(R.string.dialogok, null)
				            .setNegativeButton(R.string.dialogcancel, null);
				final AlertDialog alertDialog = builder.create();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
				final  Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

		        ListView choice_lv = (ListView) view.findViewById(R.id.choice_item_lv);
		        chooseList  = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
		        
		        choice_lv.setAdapter(new ArrayAdapter<String>(context,
		                R.layout.my_simple_list_item_single_choice, chooseList));
		        choice_lv.setDivider(null);
		        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
		        
		     
		        if (savewhich == -1) {
		            ok.setEnabled(false);
		        }

		        choice_lv.setOnItemClickListener(new OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position,
		                    long id) {
		            	savewhich = position;
		            	ok.setEnabled(true);
		            }
		        });
		        
		        ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Truncating before the series' first occurrence would leave nothing, so
						// "this and later" on the first occurrence becomes delete-all.
						if (savewhich == 1 && eventDao != null && eventDao.getRepeatStartTime() == eventDao.getEventstarttime()) {
							savewhich = 2;
						}
						
						switch (savewhich) {
						case 0:
							deletethis();
							break;
						case 1:
							deletefeture();
							break;
						case 2:
							deleteall();
							break;

						default:
							break;
						}

						// Runs after whichever delete was chosen, with the event as it stands
						// after that change.
						publish(eventDao, null, null,eventDao.getNotifyMembers());
						
					}
				});
			}
			
			
		}

	}

	
	
	/**
	 * Notifies members only when at least one notify ID belongs to the circle and privacy is 0.
	 * The push and mails run on a new background thread, off the main thread.
	 */
	private void publish(final EventDao eventDao2, final TaskDao taskDao2,
			final BirthdayRecord birthdayDao2, String notifymember) {

		String assistname="";
		if(notifymember!=null &&!notifymember.equals("")){
			String[] email=notifymember.split(" ");
			for (int i=0;i<email.length;i++) {
				UserDao userDao=getuser(email[i]);
				if(userDao!=null){
					if(i!=(email.length-1)){
						assistname=assistname+userDao.getUserName()+", " ;
					}else{
						assistname=assistname+userDao.getUserName();
					}
				}
			}
		}
		if(!(assistname==null ||assistname.equals("") )&& (privacy == 0 )){
			new Thread(new Runnable() {
				
				public void run() {
					PushHelper pushHelper = new PushHelper(context, userDao.getCircleID(),db);
					// The returned text is split at its first newline: the part before is the mail
					// subject, the rest the body.
					String publish = pushHelper.setsnsid(context, eventDao2, taskDao2, birthdayDao2, null, null, null, userDao.getUserName(), false, userID);
					try {
						pushHelper.setpublish();
					} catch (IOException e) {
						e.printStackTrace();
					}

					String[] email=notifymember.split(" ");
					int indexOf = publish.indexOf("\n");
					int length = publish.length();

					String subject = publish.substring(0, indexOf);
					String body = publish.substring(indexOf+1, length);

					for (int i=0;i<email.length;i++) {
						UserDao userDao=getuser(email[i]);
						// Mails only circle members who enabled e-mail notification, skipping a
						// member whose e-mail equals the current userID.
						if(userDao!=null&&(userDao.getEmailnotification()==1) && (!userDao.getUserEmail().equals(userID))){

							GregorianCalendar today= new GregorianCalendar(timeZone);

							DateFormateHelper.sendemail(context, userDao.getUserEmail(), subject, body, EventDetailsDailog.this.userDao.getUserName(), userDao.getUserName());

							
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Soft-deletes the whole event by flagging it and stamping the update time, so the change is
	 * recorded with the current user's id and name.
	 */
	private void deleteall() {
		eventDao.setHasDeleted(1);
		eventDao.setLastUpdatateTime(System.currentTimeMillis());
		db.updatedelete(eventDao, userDao.getUserID(), userDao.getUserName());
		MyApplication.needupdate = true;
		if(dialog!=null){
			dialog.dismiss();
		}
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		if(longClickInterface != null){
			longClickInterface.refresh();
		}

	}

	/**
	 * Removes one occurrence of a circle series by inserting a deleted one-time record. Its
	 * original event id and original start and end point at the series' repeat start and end, and
	 * it gets a fresh UUID.
	 */
	private void deletethis() {

		EventDao eventDao2 =new EventDao();
		eventDao2.setContent(eventDao.getContent());
		eventDao2.seteCircleID(eventDao.geteCircleID());
		eventDao2.setEventID(UUID.randomUUID().toString());
		eventDao2.setHasDeleted(1);
		eventDao2.setLastUpdatateTime(System.currentTimeMillis());
		eventDao2.setOriginalEventID(eventDao.getEventID());
		eventDao2.setOriginalStartTime(eventDao.getRepeatStartTime());
		eventDao2.setOriginalEndTime(eventDao.getRepeatEndTime());
		eventDao2.setRepeat("one time event");
		if(shareemails != null && !shareemails.equals("")){
			shareemails = DateFormateHelper.deletelastspace(shareemails);
		}
		
		eventDao2.setWhoMembers(shareemails);
		eventDao2.setRepeatIsAllDay(eventDao.getRepeatIsAllDay());
					
		eventDao2.setRepeatStartTime(eventDao.getRepeatStartTime());
		eventDao2.setRepeatEndTime(eventDao.getRepeatEndTime());
		eventDao2.setTitle(eventDao.getTitle());
		eventDao2.setWhere(eventDao.getWhere());
		eventDao2.setWhoEdit("Android");
		eventDao2.setSyncstatus(1);
		db.insertevent(eventDao2, true,userDao.getUserID(),userDao.getUserName());
		MyApplication.needupdate = true;
		if(dialog!=null){
			dialog.dismiss();
		}
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		if(longClickInterface != null){
			longClickInterface.refresh();
		}

	}

	/**
	 * Ends the circle series before the tapped occurrence by editing the rule string. WKST is cut
	 * out and appended at the end, COUNT is removed, and UNTIL is replaced or appended. For
	 * example, "FREQ=WEEKLY;COUNT=10;WKST=MO" becomes "FREQ=WEEKLY;UNTIL=<end>;WKST=MO".
	 */
	private void deletefeture(){

		String Rule = eventDao.getRepeat();

		String WKST = null;


		
		String editRepeatEnd = "";
		GregorianCalendar endcal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// All-day: UNTIL is the UTC day before the repeat start. Timed: the repeat start's date in
		// the user's zone, moved back one day, at 23:59:59 on the UTC calendar.
		if(eventDao.getRepeatIsAllDay() == 1){
			endcal.setTimeInMillis(eventDao.getRepeatStartTime());
			endcal.add(Calendar.DAY_OF_MONTH, -1);

		}else{

			GregorianCalendar endcal2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			endcal2.setTimeZone(timeZone);
			endcal2.setTimeInMillis(eventDao.getRepeatStartTime());

			endcal.setTimeInMillis(eventDao.getRepeatStartTime());
			endcal.set(endcal2.get(Calendar.YEAR), endcal2.get(Calendar.MONTH), endcal2.get(Calendar.DAY_OF_MONTH));
			endcal.add(Calendar.DAY_OF_MONTH, -1);

			endcal.set(Calendar.HOUR_OF_DAY, 23);
			endcal.set(Calendar.MINUTE, 59);
			endcal.set(Calendar.SECOND, 59);

		}
		
		
		editRepeatEnd= "UNTIL="+DateFormateHelper.format2445(endcal.getTimeInMillis())+";";
		String rulestr = Rule;
		// WKST is taken out here and appended again at the end
		if(rulestr.contains("WKST")){
			String wkst = "";
			int start = rulestr.indexOf("WKST=")+5;
			for(int i = start; i<rulestr.length() && i<rulestr.length();i++){
				if(rulestr.charAt(i) != ';'){
					wkst = wkst + rulestr.charAt(i);
				}else{
					break;
				}
			}

			String temwkst = "WKST="+wkst   +";"; 
			if(!rulestr.contains(temwkst)){
				temwkst = "WKST="+wkst;
			}
			WKST = temwkst;
			rulestr = rulestr.replace(temwkst, "");
			
		}
		// COUNT and UNTIL cannot both bound the series, so COUNT is removed before UNTIL is set.
		if(rulestr.contains("COUNT")){
			String wkst = "";
			int start = rulestr.indexOf("COUNT=")+6;
			for(int i = start; i<rulestr.length() && i<rulestr.length();i++){
				if(rulestr.charAt(i) != ';'){
					wkst = wkst + rulestr.charAt(i);
				}else{
					break;
				}
			}

			
			String temwkst = "COUNT="+wkst+";"; 
			if(!rulestr.contains(temwkst)){
				temwkst = "COUNT="+wkst;
			}
			rulestr = rulestr.replace(temwkst, "");
		}
		if(rulestr.contains("UNTIL")){
			String wkst = "";
			int start = rulestr.indexOf("UNTIL=")+6;
			for(int i = start; i<rulestr.length() && i<rulestr.length();i++){
				if(rulestr.charAt(i) != ';'){
					wkst = wkst + rulestr.charAt(i);
				}else{
					break;
				}
			}

			String temwkst = "UNTIL="+wkst+";"; 
			if(!rulestr.contains(temwkst)){
				temwkst = "UNTIL="+wkst;
			}
			// An existing UNTIL is swapped for the new one. Otherwise the new clause is appended,
			// with a separating ';' added when the rule does not already end in one.
			rulestr = rulestr.replace(temwkst, editRepeatEnd);
		}else{
			if(rulestr.length()>=1 ){
				String lastchar = rulestr.substring(rulestr.length()-1, rulestr.length());
				if(lastchar.equals(";")){
					rulestr = rulestr + editRepeatEnd;
				}else{
					rulestr = rulestr+";"+editRepeatEnd;
				}
			}else{
				rulestr = rulestr+editRepeatEnd;
			}
		}
		
		
		rulestr = rulestr + (WKST != null?WKST:"");
		
		eventDao.setRepeat(rulestr);
		eventDao.setLastUpdatateTime(System.currentTimeMillis());
		// The end is computed before the start is overwritten because it uses the old repeat
		// start; the duration is kept, e.g. start 1000 and end 4600 with occurrence 90000 give
		// 90000 and 93600.
		eventDao.setRepeatEndTime(eventDao.getEventstarttime()+eventDao.getRepeatEndTime() - eventDao.getRepeatStartTime());
		eventDao.setRepeatStartTime(eventDao.getEventstarttime());
		
		db.updaterepeat(eventDao, userDao.getUserID(),userDao.getUserName());
		MyApplication.needupdate = true;
		if(dialog!=null){
			dialog.dismiss();
		}
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		if(longClickInterface != null){
			longClickInterface.refresh();
		}

	}

	/**
	 * Linear search of circle members by user ID; the last match wins, and null means the ID is
	 * not in this circle.
	 */
	private UserDao getuser(String email) {
		UserDao userDao = null;
		for (int i = 0; i < userDaos.size(); i++) {
			if(userDaos.get(i).getUserID().equals(email)){
				userDao = userDaos.get(i);
			}
		}
		return userDao;
	}


}
