/*
 * Renders a ListView with one row per title in groupdata, where the row at index i shows the
 * EventDao list at alldata index i. Each row's title picks what it holds: event and birthday
 * entries, note entries with up to three thumbnails, or task entries capped at five. Clicks open
 * detail activities, and long clicks pass a record to LongClick. Tapping the row body or its hide
 * area writes a preference or database flag, then asks the host through FragmentInterface or
 * TaskNotififidataset to refresh. setdata swaps all three lists together, and shareuserDao is
 * shared state that getuser sets for the caller to read right after.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.FragmentInterface;
import com.obrevio.melleria.impletems.TaskNotififidataset;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class NewTodayAdapter extends BaseAdapter{


	/**
	 * Parallel to alldata: the title at index i labels the list at the same index, so both must
	 * have the same length.
	 */
	private ArrayList<String> groupdata;
	private ArrayList<ArrayList<EventDao>> alldata;
	private Activity context;
	private CircleDBHelper db;
	private String circleID;
	private UserDao userDao;
	private ArrayList<UserDao> userDaos;
	private Typeface typeface;
	private FragmentInterface fragmentInterface;
	private LongClick longClick;
	/**
	 * Holds 22dp converted to pixels, used as the square size of each member avatar.
	 */
	private int dip24;
	private TaskNotififidataset taskNotififidataset;  
	/**
	 * Every circle member's user ID followed by one space, in userDaos order, for example "a b ".
	 * seteventtext compares an event's filtered member string with it to detect an event shared
	 * with everyone.
	 */
	private String allemails;
	/**
	 * Localized titles loaded once; getView compares group titles with eventsstring and
	 * memosstring to choose the row kind.
	 */
	private String eventsstring;
	private String shoopingsstring;
	private String memosstring;
	private String alldaystring;
	private ListView listView;
	private MSyncImageLoader mSyncImageLoader;
	/**
	 * Side length of a note thumbnail: screen width minus 87dp, split three ways. For example, a
	 * 1080px screen at density 3 gives (1080-261)/3 = 273px.
	 */
	private int imagewidth;
	

	public NewTodayAdapter(Activity context,CircleDBHelper db,String circleID,UserDao userDao,ArrayList<UserDao> userDaos,ArrayList<ArrayList<EventDao>> alldata,ArrayList<String> groupdata,Typeface typeface,FragmentInterface fragmentInterface,LongClick longClick,TaskNotififidataset taskNotififidataset,MSyncImageLoader mSyncImageLoader,ListView listView,int screenwidth) {
		super();
		this.context = context;
		this.alldata=alldata;
		this.groupdata=groupdata;
		this.db=db;
		this.circleID=circleID;
		this.userDao=userDao;
		this.userDaos=userDaos;
		this.typeface = typeface;
		this.fragmentInterface=fragmentInterface;
		this.longClick=longClick;
		// Computed once from the activity's density, so avatars keep this size for the adapter's
		// lifetime.
		this.dip24 = dip2px(context,22);
		this.taskNotififidataset=taskNotififidataset;
		allemails="";
		// userDaos must not be null here, because the loop reads its size before any row is drawn.
		for (int i = 0; i < userDaos.size(); i++) {
			allemails+=userDaos.get(i).getUserID()+" ";
		}
		eventsstring=context.getResources().getString(R.string.EVENTS);
		shoopingsstring=context.getResources().getString(R.string.SHOPPPING);
		memosstring=context.getResources().getString(R.string.MEMOS);
		alldaystring=context.getResources().getString(R.string.allday);

		this.listView=listView;
		this.mSyncImageLoader=mSyncImageLoader;
		imagewidth=(screenwidth-dip2px(context,87))/3;
	}
	
	/**
	 * Replaces all three lists together and rebuilds allemails, so the "everyone" check matches
	 * the new member set before the redraw.
	 */
	public void setdata(ArrayList<ArrayList<EventDao>> alldata,ArrayList<String> groupdata,ArrayList<UserDao> userDaos){
		this.alldata=alldata;
		this.groupdata=groupdata;
		this.userDaos=userDaos;
		allemails="";
		for (int i = 0; i < userDaos.size(); i++) {
			allemails+=userDaos.get(i).getUserID()+" ";
		}
		NewTodayAdapter.this.notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		// One row per group title, and alldata is indexed by the same position in getView.
		return groupdata.size();
	}

	@Override
	public Object getItem(int position) {
		// Row content is read from alldata by position inside getView, not through getItem.
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.v("mtest", "positio11n"+position);
		ViewHolder holder;
		int type = 0;
		// Standard holder reuse: a recycled row keeps its four child views in its tag, so they are
		// looked up only once.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.todayallittem, null);
			holder=new ViewHolder();
			holder.add_lin=(LinearLayout)convertView.findViewById(R.id.add_view);
			holder.title_tv=(TextView)convertView.findViewById(R.id.title_tv);
			holder.hide_rl= (RelativeLayout) convertView.findViewById(R.id.hide_rl);
			holder.hide_tv= (TextView) convertView.findViewById(R.id.hide_tv);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// whichtheme values 0 to 3 pick the title color; any other value leaves whatever color the
		// recycled view already had.
		switch (MyApplication.whichtheme) {
		case 0:
			holder.title_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
			break;
		case 1:
			holder.title_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
			break;
		case 2:
			holder.title_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
			break;
		case 3:		
			holder.title_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
			break;

		default:
			break;
		}

		holder.title_tv.setText(groupdata.get(position));
		holder.title_tv.setTypeface(typeface);
		ArrayList<EventDao> events=alldata.get(position);
		// A recycled row still holds the previous group's children, so they must be cleared before
		// new ones are added.
		holder.add_lin.removeAllViews();
		int num=events.size();
		
		// Row kinds: 1 for events, 4 for memos, 3 for titles ending in "TASKS", and 2 for anything
		// else. Any other title must be at least 5 characters long, and at least 8 for kind 2,
		// because fixed-length suffixes are cut off.
		if (groupdata.get(position).equals(eventsstring)) {
			 type = 1;
			holder.hide_rl.setVisibility(View.GONE);
			holder.hide_tv.setVisibility(View.GONE);

		}else if (groupdata.get(position).equals(memosstring)) {
			type = 4;
			holder.hide_rl.setVisibility(View.GONE);
			holder.hide_tv.setVisibility(View.GONE);
		}else {
			
			// For example, "WorkTASKS" shows as "Work" with kind 3, while a kind 2 title loses its
			// last 8 characters.
			if (groupdata.get(position).substring(groupdata.get(position).length()-5, groupdata.get(position).length()).equals("TASKS")) {
			 type = 3;
				holder.title_tv.setText(groupdata.get(position).toString().substring(0,groupdata.get(position).toString().length()-5));

			}else {
				holder.title_tv.setText(groupdata.get(position).toString().substring(0,groupdata.get(position).toString().length()-8));
			 type = 2;
			}
			holder.hide_rl.setVisibility(View.VISIBLE);
			holder.hide_tv.setVisibility(View.VISIBLE);
			// Task and shopping groups show at most five children; settasktext adds the "+N more"
			// label on the fifth. Events and memos are not capped.
			if (num>5) {
				num=5;
			}

		}

		// Child views are inflated fresh on every bind and are not recycled.
		for (int i = 0; i < num; i++) {
			View	view = null;
			if (groupdata.get(position).equals(eventsstring)) {
			 view = LayoutInflater.from(context).inflate(R.layout.eventinfo, null);
				seteventtext(view, alldata.get(position).get(i),position,i);
				// The listeners capture the indexes and read alldata only when clicked, so after
				// setdata they see the new list at the same position.
				final int ii=i;
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
					
						if (alldata.get(position).get(ii).isIsbirthday()) {
							// Only the circle ID and birthday ID are filled in the record passed
							// to the long-click handler.
							BirthdayRecord birthdayDao = new BirthdayRecord();
							birthdayDao.setCircleID(circleID);
							birthdayDao.setBirthdayID(alldata.get(position).get(ii).getBirthdayID());
							// Birthdays go to the long-click handler as a BirthdayRecord with code 5,
							// other events as the EventDao with code 1, and notes with code 3.
							longClick.showlongclick(null, null, null, null, birthdayDao, 5);
						}else {
							longClick.showlongclick(alldata.get(position).get(ii), null, null, null, null, 1);
						}
						
						return true;
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Birthdays open BirthdayActivity with neworupdate 1. Other events are
						// sent to EventDetails with request code 1, and the cast needs the
						// EventDao to be Serializable at runtime.
						if (alldata.get(position).get(ii).isIsbirthday()) {
							Intent intent=new Intent();
							Bundle bundle=new Bundle();
							bundle.putString("birthdayID", alldata.get(position).get(ii).getBirthdayID());
							bundle.putInt("neworupdate", 1);
							intent.putExtras(bundle);
							intent.setClass(context, BirthdayActivity.class);
							context.startActivity(intent);
						}else {
							Intent intent=new Intent();
							intent.setClass(context, EventDetails.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("eventdao", (Serializable) alldata.get(position).get(ii));
							intent.putExtras(bundle);
							context.startActivityForResult(intent,1);
						}
					}
				});
			}else if (groupdata.get(position).equals(memosstring)) {
				view = LayoutInflater.from(context).inflate(R.layout.newnoteitemadapter, null);
				EventDao eventDao=alldata.get(position).get(i);
				setnotetext(view, eventDao,position,i);
				final int ii=i;
				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// A note is rebuilt from EventDao fields: title becomes the HTML content
						// and notepk the local key.
						NoteRecord noteDao=new NoteRecord();
					
						noteDao.setnCircleID(circleID);
						noteDao.setNoteimageids(alldata.get(position).get(ii).getNoteimageids());
						noteDao.setnContentHtml(alldata.get(position).get(ii).getTitle());
						noteDao.setnLocalPK(alldata.get(position).get(ii).getNotepk());
						longClick.showlongclick(null, null, noteDao, null, null, 3);
						return true;
					}
				});
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =new Intent();
						Bundle bundle =new Bundle();
						intent.setClass(context, NoteDetials.class);
						// NoteDetials receives only the note's local key, under "id".
						bundle.putString("id", alldata.get(position).get(ii).getNotepk());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}else {
			 // Task children get no listeners of their own here.
			 view = LayoutInflater.from(context).inflate(R.layout.newtaskitem, null);
				EventDao eventDao=alldata.get(position).get(i);
				settasktext(view, eventDao,position,i);
			}
			
			holder.add_lin.addView(view);
		}

		// Toggles the show or hide flag of the task list, identified by its first item's
		// tasklocalfk, so the group must not be empty. Then taskNotififidataset.getdate() is
		// called to reload.
		holder.hide_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pakegename=context.getPackageName();
				SharedPreferences sp=context.getSharedPreferences(pakegename+"_preferences", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				// Guards against alldata having shrunk since this row was bound.
				if (position<alldata.size()) {
					db.updatelistshoworhide(alldata.get(position).get(0).getTasklocalfk(),circleID);
				}

				editor.commit();
				taskNotififidataset.getdate();

			}
		});
		// Copies the row kind into a final local so the click listener below can use it.
		final int i=type;
		// Sets MyApplication.whichview before activityrefresh: 2 for events, 5 for memos, 3 for
		// shopping lists, 4 for task lists. For lists, the first item's tasklocalfk is first
		// stored under "chooseshoppinglist" or "chooselist" in the package's default preferences
		// file.
		holder.add_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupdata.get(position).equals(eventsstring)) {
				 	MyApplication.whichview=2;
					fragmentInterface.activityrefresh();
				}else if (groupdata.get(position).equals(memosstring)) {
				 	MyApplication.whichview=5;
					fragmentInterface.activityrefresh();
				}else {
					String pakegename=context.getPackageName();
					SharedPreferences sp=context.getSharedPreferences(pakegename+"_preferences", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					String pk=alldata.get(position).get(0).getTasklocalfk();

					if (i==2) {
						editor.putString("chooseshoppinglist", pk);
						editor.commit();
					 	MyApplication.whichview=3;
					}else {
						editor.putString("chooselist", pk);
						editor.commit();
					 	MyApplication.whichview=4;
					}
					fragmentInterface.activityrefresh();
				}
			}
		});
		return convertView;
	}


	private void seteventtext(View convertView,final EventDao event,final int groundposition,final int childposition){
		ImageView color_iv=(ImageView)convertView.findViewById(R.id.event_color);
		TextView time_tv=(TextView)convertView.findViewById(R.id.event_time);
		TextView title_tv=(TextView)convertView.findViewById(R.id.event_title);
		TextView event_line=(TextView)convertView.findViewById(R.id.event_line);
		ImageView icon_iv=(ImageView)convertView.findViewById(R.id.event_icon);
		LinearLayout user_lin=(LinearLayout)convertView.findViewById(R.id.menber_lin);
		ImageView birthday_icon=(ImageView)convertView.findViewById(R.id.birthday_icon);

		title_tv.setText(event.getTitle());
		user_lin.removeAllViews();
		// The divider is hidden under the last child of the group and shown under every other one.
		if (alldata.get(groundposition).size()==childposition+1) {
			event_line.setVisibility(View.GONE);
		}else {
			event_line.setVisibility(View.VISIBLE);
		}
		// Birthday entries show the name and date, with the birthday icon instead of color, icon
		// and member views.
		if (event.isIsbirthday()) {
			title_tv.setText(event.getBirthdayname());
			time_tv.setText(DateFormateHelper.setdate(context,event.getBirthdaydate()));
			color_iv.setVisibility(View.GONE);
			icon_iv.setVisibility(View.GONE);
			birthday_icon.setImageResource(R.drawable.main_birthday);
			user_lin.setVisibility(View.GONE);
			birthday_icon.setVisibility(View.VISIBLE);

		}else {
			birthday_icon.setVisibility(View.GONE);
			user_lin.setVisibility(View.VISIBLE);
			long time =event.getRepeatStartTime();
			// All-day events show the localized all-day text; others show the start time as HH:mm
			// in the device time zone, passed through set24hour.
			if (event.getRepeatIsAllDay()==1) {
				time_tv.setText(alldaystring);
			}else {
				time_tv.setText(DateFormateHelper.set24hour(sdf.format(new Date(time))));
			}

			// Local events use their own color, or the calendar color when the event color is 0.
			if(event.getIslocal()==1){
				int color=event.getEvent_color();
				if (color==0) {
					color=event.getCalendar_color();
				}
				color_iv.setColorFilter(color);
				color_iv.setVisibility(View.VISIBLE);
				icon_iv.setVisibility(View.GONE);
			}
			else{
				color_iv.setVisibility(View.GONE);
				icon_iv.setVisibility(View.GONE);
				String whomember=event.getWhoMembers();
				boolean removebycircle;
				// keep only members that still belong to the circle
				if (whomember!=null&&!whomember.equals("")) {
					// Rebuilds whomember with a trailing space per kept ID, so it can match
					// allemails exactly. For example, "a x b" with members a and b becomes "a b ".
					String[] users=whomember.split(" ");
					whomember="";
					for (int i = 0; i < users.length; i++) {
						removebycircle=true;
						for (int j = 0; j <userDaos.size() ; j++) {
							if (users[i].equals(userDaos.get(j).getUserID())) {
								removebycircle=false;
								break;
							}
						}
						if (!removebycircle) {
							whomember+=users[i]+" ";
						}
					}
				}
				if (whomember!=null&&!whomember.equals("")) {
					// The single group icon uses shareuserDao as the most recent getuser call left
					// it, and this branch makes no such call itself.
					if (whomember.equals(allemails)) {
						MyUserIcon iv = new MyUserIcon(context);
						iv.setinfo(shareuserDao,3,true);
						user_lin.addView(iv);
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dip24,dip24);
						params.setMargins(dip2px(context,5),0,0,0);
						iv.setLayoutParams(params);
					}else {
						// Shows at most three member avatars; for example, five members give three
						// icons and a " +2" label.
						String[] users=whomember.split(" ");
						int max;
				 		if (users.length>3) {
							max=3;
						}else {
							max=users.length;
						}
						for (int i = 0; i < max; i++) {
							MyUserIcon iv = new MyUserIcon(context);
							// getuser also sets shareuserDao to this member, or to null if no
							// member matches, for the fallback icon below.
							String icon = getuser(users[i]);
							Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(icon,true);
							if (bitmap!=null) {
								iv.setImageBitmap(bitmap);
							}else {
								iv.setinfo(shareuserDao,3,false);
							}
							LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dip24,dip24);
							params.setMargins(dip2px(context,5),0,0,0);
							user_lin.addView(iv);
							iv.setLayoutParams(params);
						}
						if (users.length>3) {
							TextView tv=new TextView(context);
							tv.setPadding(0,dip2px(context,5),0,0);
							tv.setText(" +"+(users.length-3));
							user_lin.addView(tv);
						}
					}
				}
			}
		}
	}
	private void settasktext(View convertView,final EventDao event,final int groundposition,final int childposition){
		ImageView status_iv=(ImageView)convertView.findViewById(R.id.taskitem_comp_cb);
		TextView addproject_tv=(TextView)convertView.findViewById(R.id.list_addtitle);
		TextView more_tv=(TextView)convertView.findViewById(R.id.more_tv);
		switch (MyApplication.whichtheme) {
		case 0:
			more_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
			break;
		case 1:
			more_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
			break;
		case 2:
			more_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
			break;
		case 3:		
			more_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
			break;

		default:
			break;
		}
		addproject_tv.setText(event.getTitle());
		
		// Only the fifth child (index 4) of a group with more than five items gets the label; for
		// example, 8 tasks show "+3 more".
		if (alldata.get(groundposition).size()>5&&childposition==4) {
			more_tv.setVisibility(View.VISIBLE);
			more_tv.setText("+"+(alldata.get(groundposition).size()-5)+" more");
		}else {
			more_tv.setVisibility(View.GONE);
		}
		// Status 1 marks a completed task: the title is struck through and grayed with the check
		// icon. Otherwise the icon depends on whether priority is 0.
		if (event.getTaskstatus()==1) {
			
			if (event.getTitle()!=null) {
				SpannableString ss = new SpannableString(event.getTitle());
				ss.setSpan(new StrikethroughSpan(), 0, event.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				addproject_tv.setText(ss);
			 }
			
			addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
			status_iv.setImageResource(R.drawable.today_gou);
		}else {
			addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
			if(event.getTaskpriority()==0){
				status_iv.setImageResource(R.drawable.today_quan);
			}else{
				status_iv.setImageResource(R.drawable.today_xing);
			}
		}
	}
	private void inserttask(TaskDao taskDao){
		// Marks the task with sync status 1 before it is stored under the current user's ID and
		// name.
		taskDao.setSyncstatus(1);
		db.inserttask(taskDao, true, userDao.getUserID(), userDao.getUserName(), null);
	}
	/**
	 * Computes the next due date of a repeating task as midnight UTC. It starts from the stored
	 * due date in UTC when isTpDueDateNo is true, and from the current time otherwise.
	 */
	private long getnewdate(TaskDao taskDao){
		GregorianCalendar gc=new GregorianCalendar();
		if (taskDao.isTpDueDateNo()) {
			gc.setTimeZone(TimeZone.getTimeZone("UTC"));
			gc.setTimeInMillis(taskDao.getTpDueDate());

		}
		int repeatcycle=taskDao.getTpRepeatCycle();
		// The stored cycle is one less than the step: a cycle of 0 advances by one day, week or
		// month.
		repeatcycle=repeatcycle+1;
		int repeattype=taskDao.getTpRepeatType();
		if (repeattype==0) {
			gc.add(GregorianCalendar.DAY_OF_MONTH, repeatcycle);
		}else if (repeattype==1) {
			gc.add(GregorianCalendar.DAY_OF_MONTH, repeatcycle*7);
		}else {
			// Monthly repeat. Past December, 12 is subtracted once and the year advanced; for
			// example, November plus 3 becomes February of the next year.
			int month=gc.get(GregorianCalendar.MONTH)+1;
			int year=gc.get(GregorianCalendar.YEAR);
			int day=gc.get(GregorianCalendar.DAY_OF_MONTH);
			month=month+repeatcycle;
			if (month>12) {
				month=month-12;
				year=year+1;
			}
			// Clamps the day to the target month's length; for example, January 31 plus one month
			// becomes the last day of February.
			if (day>DateFormateHelper.getmaxday(month, year)) {

				day=DateFormateHelper.getmaxday(month, year);
			}
			gc.set(GregorianCalendar.DAY_OF_MONTH, day);
			gc.set(GregorianCalendar.MONTH, month-1);
			gc.set(GregorianCalendar.YEAR, year);


		}
		// Drops the time of day so the result is the start of the resulting date in UTC.
		gc.setTimeZone(TimeZone.getTimeZone("UTC"));
		gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
		gc.set(GregorianCalendar.MINUTE, 0);
		gc.set(GregorianCalendar.SECOND, 0);
		gc.set(GregorianCalendar.MILLISECOND, 0);
		return gc.getTimeInMillis();

	}

	private void setnotetext(View convertView,EventDao event,int groundposition,int childposition){
		TextView note_content=(TextView)convertView.findViewById(R.id.note_content);
		TextView note_date=(TextView)convertView.findViewById(R.id.note_time);		
		MyUserIcon user_icon=(MyUserIcon)convertView.findViewById(R.id.user_iv);

		TextView note_line=(TextView)convertView.findViewById(R.id.note_line);	
		RelativeLayout showcomment_rl=(RelativeLayout)convertView.findViewById(R.id.showcomment_rl);
		// The divider is hidden under the group's last note only.
		if (alldata.get(groundposition).size()==childposition+1) {
			note_line.setVisibility(View.GONE);
		}else {
			note_line.setVisibility(View.VISIBLE);
		}
		ImageView iv1=(ImageView)convertView.findViewById(R.id.image1);
		ImageView iv2=(ImageView)convertView.findViewById(R.id.image2);
		ImageView iv3=(ImageView)convertView.findViewById(R.id.image3);
		LinearLayout imagelin=(LinearLayout)convertView.findViewById(R.id.imagelin);
		TextView num_tv=(TextView)convertView.findViewById(R.id.num_tv);
		LinearLayout.LayoutParams layoutParams;

		// The first thumbnail has no margin; the second and third are offset 8dp so the three fit
		// the width used for imagewidth.
		layoutParams=new LinearLayout.LayoutParams(
				imagewidth, imagewidth);
		iv1.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(imagewidth, imagewidth);
		layoutParams1.setMargins(dip2px(context,8), 0,0, 0);
		iv2.setLayoutParams(layoutParams1);
		iv3.setLayoutParams(layoutParams1);

		if (event.getNoteimageids()!=null&&!event.getNoteimageids().equals("")) {
			imagelin.setVisibility(View.VISIBLE);
		}
		onload(iv1, iv2, iv3, event.getNoteimageids(),event.getNotepk());
		note_content.setText(event.getTitle());
		// The comment badge is hidden when the note has no comments.
		if (event.getNotecommentnum()==0) {
			showcomment_rl.setVisibility(View.GONE);
		}else {
			showcomment_rl.setVisibility(View.VISIBLE);
		}
		num_tv.setText(""+event.getNotecommentnum());
		user_icon.setVisibility(View.VISIBLE);
		// Falls back to shareuserDao, set by this same getuser call, and hides the avatar when the
		// creator is not a circle member.
		String icon=getuser(event.getNotecreateuserid());
		Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(icon,true);
		if (bitmap!=null) {
			user_icon.setImageBitmap(bitmap);
		}else {
			if (shareuserDao==null) {
				user_icon.setVisibility(View.GONE);
			}else {
				user_icon.setinfo(shareuserDao,8,false);
			}
		}
		String monthDay=DateFormateHelper.getmonthday(context, event.getRepeatStartTime());
		note_date.setText(monthDay);
		note_date.setText(R.string.main_today);
	}



	/**
	 * imageids is a comma-separated list; only the first three IDs are shown. Each view is tagged
	 * with its ID plus "_s" so the async callback can find it later.
	 */
	public void onload(final ImageView iv1,final ImageView iv2,final ImageView iv3,String imageids,String noteid) {
		if (imageids!=null&&!imageids.equals("")) {
			String []imageid=imageids.split(",");
			// Slots start INVISIBLE so unused ones keep their space; for example, "a,b" shows the
			// first two and leaves the third blank. With no IDs all three are GONE.
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			for (int i = 0; i < imageid.length; i++) {
				OnAvatarLoadListener onAvatarLoadListener=new OnAvatarLoadListener();
				if (i==0) {
					iv1.setVisibility(View.VISIBLE);
					Log.v("mtest", "mSyncImageLoader  setdrawbale");
					iv1.setTag(imageid[i]+"_s");
					// loadimage returns a bitmap at once, possibly null, and setDrawable then
					// shows it or the placeholder until the listener is called.
					Bitmap bitmap1= mSyncImageLoader.loadimage(imageid[i]+"_s", context,imageid[i]+"_s", onAvatarLoadListener);
					onAvatarLoadListener.setDrawable(iv1, bitmap1);
				}else if (i==1) {
					iv2.setVisibility(View.VISIBLE);
					iv2.setTag(imageid[i]+"_s");
					Bitmap bitmap2= mSyncImageLoader.loadimage(imageid[i]+"_s", context, imageid[i]+"_s", onAvatarLoadListener);
					onAvatarLoadListener.setDrawable(iv2, bitmap2);
				}else if (i==2) {
					iv3.setVisibility(View.VISIBLE);
					iv3.setTag(imageid[i]+"_s");
					Bitmap bitmap3= mSyncImageLoader.loadimage(imageid[i]+"_s", context,imageid[i]+"_s", onAvatarLoadListener);
					onAvatarLoadListener.setDrawable(iv3, bitmap3);
				}
			}
		}else{
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
		}

	}

	/**
	 * Resolves the target view by tag across the whole ListView, so a row rebound to other images
	 * no longer matches and is skipped.
	 */
	private abstract class OnImageLoadListener implements MSyncImageLoader.OnImageLoadListener{

		@SuppressLint("NewApi")
		@Override
		public void onLoaded(String tag, Bitmap drawable) {

			// 找到当前子条目对应的ImageView
			ImageView icon =(ImageView) listView.findViewWithTag(tag);


			Log.v("mtest","tag"+tag+"childposition");
			setDrawable(icon, drawable);

		}

		@Override
		public void onFailed(IOException e, String imageUrl) {

		}

		public abstract void setDrawable(ImageView icon, Bitmap drawable);

	}

	private class OnAvatarLoadListener extends OnImageLoadListener{
		@SuppressLint("ResourceAsColor")
		private int mImageSource = R.drawable.loaddefault; // 图片加载过程中显示的图片

		@SuppressLint("ResourceAsColor")
		@Override
		public void setDrawable(ImageView icon, Bitmap drawable) {
			Log.v("mtest", "setdrawbale"); 
			if (icon != null) {
				if (drawable != null) { 
					icon.setImageBitmap(drawable);
				} else { 
					icon.setImageResource(mImageSource);
				}
			}
		}
	}



	/**
	 * Per-row cache of the container, title and hide views, stored in the row's tag.
	 */
	class ViewHolder{
		LinearLayout add_lin;
		TextView title_tv;
		RelativeLayout hide_rl;
		TextView hide_tv;
	}
	/**
	 * Formats event start times in 24-hour form in the device's default time zone.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
	/**
	 * Written only by getuser: the member matching the last lookup, or null when none matched.
	 */
	private UserDao shareuserDao;
	@SuppressLint("UseValueOf")
	private String getuser(String userid){
		String icon=null;
		shareuserDao=null;
		for (int i = 0; i < userDaos.size(); i++) {
			if (userDaos.get(i).getUserID().equals(userid)) {
				icon=	userDaos.get(i).getUserIcon()	;
				shareuserDao =	userDaos.get(i);
			}
		}
		return icon;
	} 
	/**
	 * Rounds to the nearest pixel; for example, 22dp at density 2.75 gives 60.5 + 0.5 = 61px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = (context).getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	} 

}
