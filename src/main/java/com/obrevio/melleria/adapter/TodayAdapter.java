/*
 * Feeds an ExpandableListView with a "today" screen built from parallel lists: groupdata holds
 * each group's header text and alldata holds that group's EventDao items at the same index. Each
 * child row uses one of three layouts, picked by comparing the header to the localized events and
 * memos labels. Event groups get one row per item, memo groups one row per note, and every other
 * group gets a single summary row listing up to five tasks. Recycled rows carry an R.id.fab_type
 * tag so a view is reused only with the layout it was built for. Member avatars are resolved
 * through getuser, which also leaves the matched user in shareuserDao for the fallback icons.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.TaskNotififidataset;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.melleria.widget.ProvideToday;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TodayAdapter extends BaseExpandableListAdapter {

	private CircleDBHelper db;
	private Activity context;
	/**
	 * Outer list is parallel to groupdata: alldata.get(i) holds the items shown under the header
	 * groupdata.get(i), so both lists must have the same length and order.
	 */
	private ArrayList<ArrayList<EventDao>> alldata;
	private ArrayList<String> groupdata;
	private UserDao userDao;
	private String circleID;
	private ArrayList<UserDao> userDaos;
	private int duesoon;
	private int dip24;
	/**
	 * Every circle member's user ID followed by one space, in userDaos order, e.g. "a b c ".
	 * seteventtext compares an event's filtered member string against it to detect an all-members
	 * event.
	 */
	private String allemails;
	/**
	 * Formats event start times as hours and minutes; its time zone is set to the adapter's
	 * timeZone in both the constructor and setdata.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	private Typeface typeface;
	private long nowmills;
	private MSyncImageLoader mSyncImageLoader;
	private ExpandableListView listView;
	private int imagewidth;
	/**
	 * Side channel written by getuser: the user matched by the most recent lookup, or null when
	 * that lookup found nobody. Fallback icons read it right after a lookup.
	 */
	private UserDao shareuserDao;
	private String eventsstring;
	private String shoopingsstring;
	private String memosstring;
	private String alldaystring;
	private TaskNotififidataset taskNotififidataset;
	private TimeZone timeZone;

	/**
	 * Swaps in fresh data without rebuilding the adapter. allemails is rebuilt from the new user
	 * list before notifyDataSetChanged, so member comparisons match the new circle. Every group is
	 * then expanded on the list passed in.
	 */
	public void setdata(ArrayList<ArrayList<EventDao>> alldata,
			ArrayList<String> groupdata, ArrayList<UserDao> userDaos,
			UserDao userDao, int duesoon, ExpandableListView listView, TimeZone timeZone) {
		this.timeZone = timeZone;
		this.alldata = alldata;
		this.groupdata = groupdata;
		this.userDaos = userDaos;
		this.userDao = userDao;
		this.duesoon = duesoon;
		sdf.setTimeZone(timeZone);
		allemails = "";
		// Rebuilt from scratch because the member list may have changed. An empty list leaves "",
		// which no non-empty filtered member string can equal.
		for (int i = 0; i < userDaos.size(); i++) {
			allemails += userDaos.get(i).getUserID() + " ";
		}
		
		GregorianCalendar ca = new GregorianCalendar();
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MILLISECOND, 0);
		ca.add(Calendar.MILLISECOND, timeZone.getRawOffset());
		nowmills = ca.getTimeInMillis();
		notifyDataSetChanged();
		// Expands every group so each child row is visible at once. This runs after
		// notifyDataSetChanged, so the group count matches the new groupdata.
		for(int i=0;i<groupdata.size();i++){
			listView.expandGroup(i);
		}
	}

	/**
	 * Resolves the localized group labels once, because group kinds are told apart by comparing
	 * header text with these strings.
	 */
	public TodayAdapter(Activity context, CircleDBHelper db, String circleID,
			UserDao userDao, ArrayList<UserDao> userDaos,
			ArrayList<ArrayList<EventDao>> alldata,
			ArrayList<String> groupdata, int duesoon, Typeface typeface,
			MSyncImageLoader mSyncImageLoader, ExpandableListView listView,
			int screenWidth, TimeZone timeZone) {
		this.timeZone = timeZone;
		this.context = context;
		this.eventsstring = context.getResources().getString(
				R.string.EVENTS);
		this.shoopingsstring = context.getResources().getString(
				R.string.SHOPPPING);
		this.memosstring = context.getResources().getString(
				R.string.MEMOS);
		this.alldaystring = context.getResources().getString(
				R.string.allday);
		this.alldata = alldata;
		this.groupdata = groupdata;
		this.userDao = userDao;
		this.db = db;
		this.circleID = circleID;
		this.userDaos = userDaos;
		this.duesoon = duesoon;
		// Avatar side in pixels, taken from 22 dp. At density 2.0 this gives (int)(44 + 0.5) = 44
		// px.
		dip24 = dip2px(context, 22);
		allemails = "";
		this.typeface = typeface;
		for (int i = 0; i < userDaos.size(); i++) {
			allemails += userDaos.get(i).getUserID() + " ";
		}
		GregorianCalendar ca = new GregorianCalendar();
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MILLISECOND, 0);
		ca.add(Calendar.MILLISECOND, timeZone.getRawOffset());
		nowmills = ca.getTimeInMillis();
		this.mSyncImageLoader = mSyncImageLoader;
		this.listView = listView;
		// Width of each of the three note thumbnails: the screen width minus 87 dp of fixed
		// spacing, split three ways. Example: a 1080 px screen at density 3 gives 87 dp = 261 px,
		// so (1080 - 261) / 3 = 273 px.
		imagewidth = (screenWidth - dip2px(context, 87))/3;
		sdf.setTimeZone(timeZone);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Child count depends on the group kind. Events and memos groups show one child per item. Any
	 * other header counts as a task group and always reports 1, because setnewtaskstext fits up to
	 * five tasks into that single row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Log.v("mtest", alldata.get(groupPosition).size()+"childcountsize  "+ groupPosition);
		if(groupdata.get(groupPosition).equals(eventsstring)){
			return alldata.get(groupPosition).size();
		}else if(groupdata.get(groupPosition).equals(memosstring)){
			return alldata.get(groupPosition).size();
		}else{
			return 1;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Each branch first checks that a recycled view carries the matching fab_type tag (1
		// events, 4 memos, 3 task summary). A view from another layout has a ViewHolder with
		// different fields filled in, so it is inflated afresh instead.
		if(groupdata.get(groupPosition).equals(eventsstring)){
			ViewHolder holder = null;
			// The Integer cast assumes every view handed back was tagged earlier; group headers
			// are tagged 0 in getGroupView, so none arrive untagged.
			if (convertView != null && (Integer)convertView.getTag(R.id.fab_type) == 1) {
				holder = (ViewHolder) convertView.getTag();
				Log.v("mtets", groupPosition+"  "+childPosition+ " loadevent");
			} else {
				holder = new ViewHolder();
				convertView =  LayoutInflater.from(context).inflate(R.layout.eventinfo, null);
				holder.color_iv = (ImageView) convertView.findViewById(R.id.event_color);
				holder.time_tv = (TextView) convertView.findViewById(R.id.event_time);
				holder.title_tv = (TextView) convertView.findViewById(R.id.event_title);
				holder.event_line = (TextView) convertView.findViewById(R.id.event_line);
				holder.icon_iv = (ImageView) convertView.findViewById(R.id.event_icon);
				holder.user_lin = (LinearLayout) convertView.findViewById(R.id.menber_lin);
				holder.birthday_icon = (ImageView)convertView.findViewById(R.id.birthday_icon);
				convertView.setTag(holder);
			}
			// The type and position tags are rewritten on every bind, so a recycled view always
			// reports the row it now shows.
			convertView.setTag(R.id.fab_type, 1);
			convertView.setTag(R.id.fab_childposition, childPosition);
			convertView.setTag(R.id.fab_groupposition, groupPosition);
			seteventtext(holder, alldata.get(groupPosition).get(childPosition), groupPosition, childPosition);
		}else if(groupdata.get(groupPosition).equals(memosstring)){
			ViewHolder holder = null;
			if (convertView != null && (Integer)convertView.getTag(R.id.fab_type) == 4) {
				holder = (ViewHolder) convertView.getTag();
				Log.v("mtets", groupPosition+"  "+childPosition+ " loadmemo");
			} else {
				holder = new ViewHolder();
				convertView =  LayoutInflater.from(context).inflate(R.layout.newnoteitemadapter, null);
				holder.note_content = (TextView) convertView.findViewById(R.id.note_content);
				holder.note_date = (TextView) convertView.findViewById(R.id.note_time);
				holder.user_icon = (MyUserIcon) convertView.findViewById(R.id.user_iv);
				holder.note_line = (TextView)convertView.findViewById(R.id.note_line);
				holder.showcomment_rl = (RelativeLayout)convertView.findViewById(R.id.showcomment_rl);
				holder.iv1 = (ImageView)convertView.findViewById(R.id.image1);
				holder.iv2 = (ImageView)convertView.findViewById(R.id.image2);
				holder.iv3 = (ImageView)convertView.findViewById(R.id.image3);
				holder.imagelin = (LinearLayout)convertView.findViewById(R.id.imagelin);
				holder.num_tv = (TextView)convertView.findViewById(R.id.num_tv);
				convertView.setTag(holder);
			}
			convertView.setTag(R.id.fab_type, 4);
			convertView.setTag(R.id.fab_childposition, childPosition);
			convertView.setTag(R.id.fab_groupposition, groupPosition);
			setnotetext(holder, alldata.get(groupPosition).get(childPosition), groupPosition, childPosition);
		}else{
			ViewHolder holder = null;
			if (convertView != null && (Integer)convertView.getTag(R.id.fab_type) == 3) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView =  LayoutInflater.from(context).inflate(R.layout.todaytaskitem, null);
				holder.heng1 = (RelativeLayout) convertView.findViewById(R.id.heng1);
				holder.title1 = (TextView)convertView.findViewById(R.id.list_addtitle1);
				holder.status1 = (ImageView)convertView.findViewById(R.id.taskitem_comp_cb1);
				holder.heng2 = (RelativeLayout) convertView.findViewById(R.id.heng2);
				holder.title2 = (TextView)convertView.findViewById(R.id.list_addtitle2);
				holder.status2 = (ImageView)convertView.findViewById(R.id.taskitem_comp_cb2);
				holder.heng3 = (RelativeLayout) convertView.findViewById(R.id.heng3);
				holder.title3 = (TextView)convertView.findViewById(R.id.list_addtitle3);
				holder.status3 = (ImageView)convertView.findViewById(R.id.taskitem_comp_cb3);
				holder.heng4 = (RelativeLayout) convertView.findViewById(R.id.heng4);
				holder.title4 = (TextView)convertView.findViewById(R.id.list_addtitle4);
				holder.status4 = (ImageView)convertView.findViewById(R.id.taskitem_comp_cb4);
				holder.heng5 = (RelativeLayout) convertView.findViewById(R.id.heng5);
				holder.title5 = (TextView)convertView.findViewById(R.id.list_addtitle5);
				holder.status5 = (ImageView)convertView.findViewById(R.id.taskitem_comp_cb5);
				holder.moretv = (TextView)convertView.findViewById(R.id.more_tv);
				convertView.setTag(holder);
			}
			convertView.setTag(R.id.fab_type, 3);
			convertView.setTag(R.id.fab_childposition, childPosition);
			convertView.setTag(R.id.fab_groupposition, groupPosition);
			// Task groups get the whole item list rather than one item, because their single child
			// row lays out all the tasks.
			setnewtaskstext(holder, alldata.get(groupPosition));
		}
		return convertView;
	}
	/**
	 * Fills the five fixed rows of the task summary. All rows are hidden first so that rows left
	 * over from a longer, earlier list do not stay visible. Example: 8 tasks show rows 1 to 5 and
	 * "+3 more". 3 tasks show rows 1 to 3 with the more label gone. An empty list shows nothing.
	 */
	private void setnewtaskstext(ViewHolder holder ,ArrayList<EventDao> eventdaos){
		int size = eventdaos.size();
		holder.heng1.setVisibility(View.GONE);
		holder.heng2.setVisibility(View.GONE);
		holder.heng3.setVisibility(View.GONE);
		holder.heng4.setVisibility(View.GONE);
		holder.heng5.setVisibility(View.GONE);
		// The "more" label takes the accent colour of MyApplication.whichtheme; an unknown theme
		// value keeps the current colour.
		switch(MyApplication.whichtheme){
		case 0:
			holder.moretv.setTextColor(context.getResources().getColor(R.color.blue_theme));
			break;
		case 1:
			holder.moretv.setTextColor(context.getResources().getColor(R.color.orange_theme));
			break;
		case 2:
			holder.moretv.setTextColor(context.getResources().getColor(R.color.green_theme));
			break;
		case 3:
			holder.moretv.setTextColor(context.getResources().getColor(R.color.purple_theme));
			break;
		default:
			break;
		}
		if(size > 5){
			holder.moretv.setText("+"+(size-5)+" more");
			holder.moretv.setVisibility(View.VISIBLE);
		}else{
			holder.moretv.setVisibility(View.GONE);
		}
		// Caps the loop at the five rows the layout provides; items past the fifth are only
		// counted in the "+N more" label.
		if(size > 5){
			size = 5;
		}
		for(int i= 0; i <size; i++){
			switch(i){
			case 0:
				sethengtasktext(eventdaos.get(i), holder.heng1, holder.title1, holder.status1);
				break;
			case 1:
				sethengtasktext(eventdaos.get(i), holder.heng2, holder.title2, holder.status2);
				break;
			case 2:
				sethengtasktext(eventdaos.get(i), holder.heng3, holder.title3, holder.status3);
				break;
			case 3:
				sethengtasktext(eventdaos.get(i), holder.heng4, holder.title4, holder.status4);
				break;
			case 4:
				sethengtasktext(eventdaos.get(i), holder.heng5, holder.title5, holder.status5);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Styles one task row. A task with taskstatus 1 is drawn grey and struck through, with the
	 * today_gou image. Any other status is drawn black, with today_quan for priority 0 and
	 * today_xing for any other priority. The row is made visible last, undoing the reset in
	 * setnewtaskstext.
	 */
	private void sethengtasktext(EventDao eventDao, RelativeLayout heng, TextView title, ImageView status){
		title.setText(eventDao.getTitle());
		if(eventDao.getTaskstatus() == 1){
			// The strikethrough span needs the title's length, so a null title keeps the plain
			// text set above and only gets the grey colour and check image.
			if(eventDao.getTitle() != null){
				SpannableString msp = new SpannableString(eventDao.getTitle());
				msp.setSpan(new StrikethroughSpan(), 0, eventDao.getTitle().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(msp);
			}
			title.setTextColor(context.getResources().getColor(R.color.circle_gray));
			status.setImageResource(R.drawable.today_gou);
		}else{
			title.setTextColor(context.getResources().getColor(R.color.circle_black));
			if(eventDao.getTaskpriority() == 0){
				status.setImageResource(R.drawable.today_quan);
			}else{
				status.setImageResource(R.drawable.today_xing);
			}
		}
		
		heng.setVisibility(View.VISIBLE);
	}
	/**
	 * Binds one event row. Birthdays show the person's name and date with a birthday icon. Other
	 * events show a time line and then either a colour dot for local events or member avatars for
	 * shared ones. Every visibility is set in both branches because the holder may have been
	 * showing the other kind before.
	 */
	private void seteventtext(ViewHolder holder ,EventDao eventDao, int groupposition, int childposition){
		
		holder.title_tv.setText(eventDao.getTitle());
		// Clears avatars added by an earlier bind of this recycled view; otherwise icons would
		// pile up on each scroll.
		holder.user_lin.removeAllViews();
		if(eventDao.isIsbirthday()){
			holder.title_tv.setText(eventDao.getBirthdayname());
			// With birthwithoutyear equal to 1 only the month and day are shown; otherwise the
			// full date goes through DateFormateHelper.setdate.
			if(eventDao.getBirthwithoutyear() == 1){
				holder.time_tv.setText(DateFormateHelper.getmonthday(context, eventDao.getBirthdaydate(), timeZone));
			}else{
				holder.time_tv.setText(DateFormateHelper.setdate(context, eventDao.getBirthdaydate()));
			}
			
			holder.color_iv.setVisibility(View.GONE);
			holder.icon_iv.setVisibility(View.GONE);
			holder.birthday_icon.setImageResource(R.drawable.birthdayicon);
			holder.user_lin.setVisibility(View.GONE);
			holder.birthday_icon.setVisibility(View.VISIBLE);
		}else{
			holder.birthday_icon.setVisibility(View.GONE);
			holder.user_lin.setVisibility(View.VISIBLE);
			long starttime = eventDao.getRepeatStartTime();
			
			// Time text: the all-day label when repeatIsAllDay is 1. Otherwise, when the user's
			// showeventendtime setting is 1, a begin-to-end range. In all other cases the start
			// time as HH:mm in timeZone, passed through set24hour.
			if(eventDao.getRepeatIsAllDay() == 1){
				holder.time_tv.setText(alldaystring);
			}else{
				if(userDao.getShoweventendtime() == 1){
					holder.time_tv.setText(DateFormateHelper.geteventbegintoendtime(context, eventDao, timeZone));
				}else{
					Date date = new Date(starttime);
					String timestring = sdf.format(date);
					holder.time_tv.setText(DateFormateHelper.set24hour(timestring));
				}
			}
			if(eventDao.getIslocal() == 1){
				int filtercolor = eventDao.getEvent_color();
				// A zero event colour counts as unset, so the dot falls back to the calendar's
				// colour.
				if(filtercolor == 0){
					filtercolor = eventDao
							.getCalendar_color();
				}
				holder.color_iv.setColorFilter(filtercolor);
				holder.color_iv.setVisibility(View.VISIBLE);
				holder.icon_iv.setVisibility(View.GONE);
			}else{
				holder.color_iv.setVisibility(View.GONE);
				holder.icon_iv.setVisibility(View.GONE);
				String showmembers = eventDao.getWhoMembers();
				// Drops member IDs that are not in the circle, keeping the event's order and a
				// trailing space after each ID. Example: with circle members a, b and c, the
				// string "a x b" becomes "a b ".
				if (showmembers == null || showmembers.equals("")) {
					
				} else {
					// keep only members that belong to the circle
					String[] whos = showmembers.split(" ");
					showmembers = "";
					for (int i = 0; i < whos.length; i++) {
						boolean has = false;
						for (int j = 0; j < userDaos.size(); j++) {
		
							if (whos[i].equals(userDaos.get(j).getUserID())) {
								has = true;
								break;
							}
						}
						if (has) {
							showmembers = showmembers + whos[i] + " ";
						}
					}
				}
				// Three outcomes: no remaining members shows no avatars. A string equal to
				// allemails (same IDs, same order) shows one icon with setinfo's last argument
				// true. Anything else shows individual avatars. The single icon uses shareuserDao
				// as left by the most recent getuser call.
				if(showmembers == null || showmembers.equals("")){
					
				}else if(showmembers.equals(allemails)){
					MyUserIcon imageView = new MyUserIcon(context);
					
					imageView.setinfo(shareuserDao, 3, true);
					holder.user_lin.addView(imageView);
					LayoutParams imageparams = new LayoutParams(dip24, dip24);
					imageparams.setMargins(dip2px(context, 5), 0, 0, 0);
					imageView.setLayoutParams(imageparams);
				}else{
					
					// String.split drops the trailing empty entry, so "a b " yields two IDs. At
					// most three avatars are drawn, and a " +N" label counts the rest. Example:
					// five members give three icons and " +2".
					String[] members = showmembers.split(" ");
					int addnum = 3;
					if(members.length>3){
						addnum = 3;
					}else{
						addnum = members.length;
					}
					for(int i =0; i<addnum; i++){
						MyUserIcon imageView = new MyUserIcon(context);
						// getuser runs before the bitmap check, so when the member's icon does not
						// decode to a bitmap, shareuserDao already holds that member for the
						// setinfo fallback.
						Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(getuser(members[i]), true);
						if(bitmap != null){
							imageView.setImageBitmap(bitmap);
						}else{
							imageView.setinfo(shareuserDao, 3, false);
						}
						LayoutParams imageparams = new LayoutParams(dip24, dip24);
						imageparams.setMargins(dip2px(context, 5), 0, 0, 0);
						holder.user_lin.addView(imageView);
						imageView.setLayoutParams(imageparams);
					}
					if(members.length > 3){
						TextView textView = new TextView(context);
						
						textView.setPadding(0, dip2px(context, 5), 0, 0);
						textView.setText(" +"+(members.length-3));
						holder.user_lin.addView(textView);
					}
					
				}
			}
		}
	}
	

	private void settasktext(View heng1, EventDao eventDao, int groupposition, int childposition){
		
		ImageView status_iv = (ImageView)heng1.findViewById(R.id.taskitem_comp_cb);
		TextView addproject_tv = (TextView)heng1.findViewById(R.id.list_addtitle);
		TextView more_tv= (TextView)heng1.findViewById(R.id.more_tv);
		switch(MyApplication.whichtheme){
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
		addproject_tv.setText(eventDao.getTitle());
		if(alldata.get(groupposition).size()>5 && childposition == 4){
			more_tv.setVisibility(View.VISIBLE);
			more_tv.setText("+"+(alldata.get(groupposition).size()-5)+" more");
		}else{
			more_tv.setVisibility(View.GONE);
		}
		if(eventDao.getTaskstatus() == 1){
			if(eventDao.getTitle() != null){
				SpannableString msp = new SpannableString(eventDao.getTitle());
				msp.setSpan(new StrikethroughSpan(), 0, eventDao.getTitle().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				addproject_tv.setText(msp);
			}
			addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
			status_iv.setImageResource(R.drawable.today_gou);
		}else{
			addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
			if(eventDao.getTaskpriority() == 0){
				status_iv.setImageResource(R.drawable.today_quan);
			}else{
				status_iv.setImageResource(R.drawable.today_xing);
			}
		}
	}
	private void settasktext(ViewHolder holder ,EventDao eventDao, int groupposition, int childposition){

		switch(MyApplication.whichtheme){
		case 0:
			holder.more_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
			break;
		case 1:
			holder.more_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
			break;
		case 2:
			holder.more_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
			break;
		case 3:
			holder.more_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
			break;
		default:
			break;
		}
		holder.addproject_tv.setText(eventDao.getTitle());
		if(alldata.get(groupposition).size()>5 && childposition == 4){
			holder.more_tv.setVisibility(View.VISIBLE);
			holder.more_tv.setText("+"+(alldata.get(groupposition).size()-5)+" more");
		}else{
			holder.more_tv.setVisibility(View.GONE);
		}
		if(eventDao.getTaskstatus() == 1){
			if(eventDao.getTitle() != null){
				SpannableString msp = new SpannableString(eventDao.getTitle());
				msp.setSpan(new StrikethroughSpan(), 0, eventDao.getTitle().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.addproject_tv.setText(msp);
			}
			holder.addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
			holder.status_iv.setImageResource(R.drawable.today_gou);
		}else{
			holder.addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
			if(eventDao.getTaskpriority() == 0){
				holder.status_iv.setImageResource(R.drawable.today_quan);
			}else{
				holder.status_iv.setImageResource(R.drawable.today_xing);
			}
		}
	}
	
	/**
	 * Binds one memo row: the divider, thumbnails, text, comment count, author avatar and date.
	 */
	private void setnotetext(ViewHolder holder ,EventDao eventDao, int groupposition, int childposition){
		// The divider under a note is hidden only for the last child of its group, e.g. child 2 of
		// a 3-note group.
		if(alldata.get(groupposition).size() == childposition+1){
			holder.note_line.setVisibility(View.GONE);
		}else{
			holder.note_line.setVisibility(View.VISIBLE);
		}
		
		// Thumbnail sizes are set on every bind because they depend on imagewidth. Thumbnails two
		// and three get an 8 dp left gap, so three tiles plus gaps fill the width that imagewidth
		// was derived from.
		LayoutParams iv1params = new LayoutParams(imagewidth, imagewidth);
		
		holder.iv1.setLayoutParams(iv1params);
		LayoutParams noimageparams = new LayoutParams(imagewidth, imagewidth);
		noimageparams.setMargins(dip2px(context, 8), 0, 0, 0);
		holder.iv2.setLayoutParams(noimageparams);
		holder.iv3.setLayoutParams(noimageparams);
		// A null or empty image list hides the whole thumbnail strip; onload then also hides each
		// slot.
		if(eventDao.getNoteimageids() == null || eventDao.getNoteimageids().equals("")){
			holder.imagelin.setVisibility(View.GONE);
		}else{
			holder.imagelin.setVisibility(View.VISIBLE);
		}
		
		
		onload(holder.iv1, holder.iv2, holder.iv3, eventDao.getNoteimageids(), eventDao.getNotepk());
		
		holder.note_content.setText(eventDao.getTitle());
		// The comment badge appears only when there is at least one comment, though the count text
		// is always written.
		if(eventDao.getNotecommentnum() == 0){
			holder.showcomment_rl.setVisibility(View.GONE);
		}else{
			holder.showcomment_rl.setVisibility(View.VISIBLE);
		}
		holder.num_tv.setText(""+eventDao.getNotecommentnum());

		holder.user_icon.setVisibility(View.VISIBLE);
		// Author avatar: the decoded base64 icon when there is one. Otherwise setinfo with the
		// author found by getuser. If the author is not in the circle, shareuserDao is null and
		// the icon is hidden.
		Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(getuser(eventDao.getNotecreateuserid()), true);
		if(bitmap != null){
			holder.user_icon.setImageBitmap(bitmap);
		}else{
			if(shareuserDao == null){
				holder.user_icon.setVisibility(View.GONE);
			}else{
				holder.user_icon.setinfo(shareuserDao, 8, false);
			}
		}

		long eventtime = eventDao.getRepeatStartTime();
		String timestring = DateFormateHelper.getmonthday(context, eventtime, timeZone);
		holder.note_date.setText(timestring);
		holder.note_date.setText(R.string.main_today);
	}
	
	/**
	 * Loads up to three thumbnails from a comma-separated list of image IDs. Each slot starts
	 * INVISIBLE rather than GONE, so unused slots keep their space and the tiles keep their sizes.
	 * Example: "p,q" fills slots one and two and leaves slot three as an empty gap. IDs after the
	 * third are ignored.
	 */
	public void onload(ImageView iv1, ImageView iv2, ImageView iv3,  String imagestring, String pk) {
		if(imagestring == null|| imagestring.equals("")){
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
		}else{
			String[] allimages = imagestring.split(",");
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			for(int i=0; i<allimages.length; i++){
				// Each slot gets its own listener, so a late callback for one image cannot
				// overwrite another slot.
				OnAvatarLoadListener mAvatarLoadListener = new OnAvatarLoadListener();
				if(i==0){
					iv1.setVisibility(View.VISIBLE);
					Log.v("mtest", "mSyncImageLoader  setdrawbale");
					// The view tag and the loader key are the same "_s"-suffixed string. When an
					// asynchronous load finishes, onLoaded finds the target view by this tag. If
					// the row has been rebound to another note in the meantime, the tag no longer
					// matches and the result is dropped.
					iv1.setTag(allimages[i]+"_s");
					// Whatever loadimage returns right away is shown at once; a null result shows
					// the loaddefault placeholder until the callback delivers the bitmap.
					mAvatarLoadListener.setDrawable(iv1, mSyncImageLoader.loadimage(allimages[i]+"_s", context, allimages[i]+"_s", mAvatarLoadListener));
				}else if(i==1){
					iv2.setVisibility(View.VISIBLE);
					iv2.setTag(allimages[i]+"_s");
					mAvatarLoadListener.setDrawable(iv2, mSyncImageLoader.loadimage(allimages[i]+"_s", context, allimages[i]+"_s", mAvatarLoadListener));
				}else if(i==2){
					iv3.setVisibility(View.VISIBLE);
					iv3.setTag(allimages[i]+"_s");
					mAvatarLoadListener.setDrawable(iv3, mSyncImageLoader.loadimage(allimages[i]+"_s", context, allimages[i]+"_s", mAvatarLoadListener));
				}
			}
		}
	}
	/**
	 * Linear search of the circle members by user ID. It resets shareuserDao to null, then keeps
	 * the last matching member, and returns that member's icon string. It returns null when the ID
	 * is not found or the ID is null.
	 */
	private String getuser(String userid) {
		String find = null;
		shareuserDao = null;
		for (int i = 0; i < userDaos.size(); i++) {
			if (userDaos.get(i).getUserID().equals(userid)) {
				find = userDaos.get(i).getUserIcon();
				shareuserDao = userDaos.get(i);
			}
		}
		return find;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return alldata.get(groupPosition).get(childPosition);
	}

	@Override
	public int getGroupCount() {
		Log.v("mtest", groupdata.size()+"groupsize");
		return groupdata.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public void setimplet(TaskNotififidataset impletementobject){
		this.taskNotififidataset = impletementobject;
	}
	/**
	 * Builds a group header. Event and memo headers show their label as is. Any other header is
	 * treated as a task list: it gets a name with a fixed suffix cut off and a hide control.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.todaygroup, null);

			holder.grouptitle_tv = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.grouphide_rl = (RelativeLayout) convertView
					.findViewById(R.id.hide_rl);
			holder.grouphide_tv = (TextView) convertView
					.findViewById(R.id.hide_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tagged 0 so that getChildView never reuses a header view as a child row, since 0 matches
		// none of the child types.
		convertView.setTag(R.id.fab_type, 0);
		switch(MyApplication.whichtheme){
		case 0:
			holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
			break;
		case 1:
			holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
			break;
		case 2:
			holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
			break;
		case 3:
			holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
			break;
		default:
			break;
		}
		holder.grouptitle_tv.setText(groupdata.get(groupPosition));
		holder.grouptitle_tv.setTypeface(typeface);
		if(groupdata.get(groupPosition).equals(eventsstring)){
			holder.grouphide_rl.setVisibility(View.GONE);
			holder.grouphide_tv.setVisibility(View.GONE);
		}else if(groupdata.get(groupPosition).equals(memosstring)){
			holder.grouphide_rl.setVisibility(View.GONE);
			holder.grouphide_tv.setVisibility(View.GONE);
		}else{
			String last = groupdata.get(groupPosition);
			
			// Task headers carry a suffix that is stripped for display: a header ending in "TASKS"
			// loses 5 characters, any other loses 8. Example: "HomeTASKS" shows as "Home". Such
			// headers must be at least 5 characters long, or at least 8 when they do not end in
			// "TASKS", or substring throws.
			if(last.substring(last.length()-5,last.length()).equals("TASKS")){
				
				holder.grouptitle_tv.setText(groupdata.get(groupPosition).toString()
						.substring(0, groupdata.get(groupPosition).toString().length()-5));
			}else{
				holder.grouptitle_tv.setText(groupdata.get(groupPosition).toString()
						.substring(0, groupdata.get(groupPosition).toString().length()-8));
			}
			holder.grouphide_rl.setVisibility(View.VISIBLE);
			holder.grouphide_tv.setVisibility(View.VISIBLE);
		}
		
		// A fresh listener is attached on every bind, and its captured groupPosition always
		// matches the row being shown.
		holder.grouphide_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String activityName = context.getPackageName();
			
				SharedPreferences.Editor editor = context.getSharedPreferences(
						activityName + "_preferences", Context.MODE_PRIVATE)
						.edit();
				// Toggles the list's shown or hidden state in the database, keyed by the first
				// item's tasklocalfk, so the group must hold at least one item. It then broadcasts
				// todaywidgetrefresh to ProvideToday so the home-screen widget redraws.
				if(groupPosition < alldata.size()){
					db.updatelistshoworhide(alldata.get(groupPosition).get(0).getTasklocalfk(), circleID);
					Intent intent = new Intent(context, ProvideToday.class);
					intent.setAction("todaywidgetrefresh");
					context.sendBroadcast(intent);
				}
				
				
				editor.commit();
				// Asks the screen to reload its data; setimplet must have been called before any
				// hide click, since taskNotififidataset starts as null.
				taskNotififidataset.getdate();
			}
		});
		
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupdata.get(groupPosition);
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder type serves all four layouts; only the fields of the layout it was inflated with
	 * are set, which is why reuse is gated on the fab_type tag.
	 */
	class ViewHolder {
		RelativeLayout grouphide_rl;
		RelativeLayout heng1, heng2, heng3, heng4, heng5;
		ImageView birthday_icon;
		TextView title1, title2, title3, title4, title5, moretv;
		ImageView status1, status2, status3, status4, status5;
		TextView grouptitle_tv, grouphide_tv;
		TextView addproject_tv;
		TextView more_tv;
		ImageView status_iv;
		TextView title_tv;
		TextView time_tv;
		ImageView color_iv;
		ImageView icon_iv;
		TextView event_line;
		LinearLayout user_lin;
		TextView note_content;
		TextView note_date;
		MyUserIcon user_icon;
		TextView note_line;
		RelativeLayout showcomment_rl;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		LinearLayout imagelin;
		TextView num_tv;
		LinearLayout add_lin;
	}

	/**
	 * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
	 * truncating. Example: 5 dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
	 */
	public static int dip2px(Context context, float dpValue) {

		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Bridges the image loader's callbacks to list rows. A finished load is matched to a view by
	 * searching the list for the URL tag set in onload.
	 */
	private abstract class OnImageLoadListener implements
			MSyncImageLoader.OnImageLoadListener {

		@Override
		public void onLoaded(String imageUrl, Bitmap bitmap) {

			// Returns null when no visible row carries this tag anymore, for example after
			// recycling; setDrawable then does nothing.
			ImageView imageView = (ImageView) listView.findViewWithTag(imageUrl);
			
			Log.v("mtest", "tag"+imageUrl+"childposition");
			setDrawable(imageView, bitmap);

		}

		@Override
		public void onFailed(IOException e, String imageUrl) {

		}

		public abstract void setDrawable(ImageView imageView, Bitmap bitmap);

	}

	/*
	 * 异步头像加载监听器
	 */
	private class OnAvatarLoadListener extends OnImageLoadListener {
		private int mImageSource = R.drawable.loaddefault;

		private OnAvatarLoadListener() {
			super();
		}

		@Override
		public void setDrawable(ImageView imageView, Bitmap bitmap) {
			Log.v("mtest", "setdrawbale");
			if (imageView == null)
				return;
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(mImageSource);
			}

		}

	}
}
