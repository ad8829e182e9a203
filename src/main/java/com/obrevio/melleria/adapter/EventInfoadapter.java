/*
 * Binds a list of EventDao records to rows of the eventinfo layout, drawing each row either as a
 * birthday or anniversary entry or as a regular event with a color line, a time text and a stack
 * of member icons. The constructor precomputes theme colors, text sizes, pixel sizes and a
 * space-joined string of all known user IDs, and setdata swaps in a new list and redraws. getView
 * reuses rows through a ViewHolder tag. When a LongViewClick is supplied, it also attaches touch,
 * long-click and click handlers: the touch handler records coordinates that the long-click passes
 * on together with a time built from the date string, and a click opens an anniversary screen, a
 * birthday screen, or an event or trip dialog, depending on the record.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.dialog.EventDetailsDailog;
import com.obrevio.melleria.dialog.TripDetailsDailog;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ViewUtils;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.view.ColorLineTextView;
import com.obrevio.melleria.view.MyUserIcon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EventInfoadapter extends BaseAdapter {
	/**
	 * Rows to show. It may be null, which getCount treats as empty.
	 */
	private ArrayList<EventDao> eventDaos;
	/**
	 * Holds the user last matched by getuser. It is passed to MyUserIcon.setinfo when a row draws
	 * a group icon or a fallback icon.
	 */
	private  UserDao userDao;
	private  Activity context;
	private boolean ismonth;
	private TimeZone timeZone;
	private ArrayList<UserDao> userDaos;

    /**
     * Side length in pixels of each member icon, converted in the constructor from 22dp.
     */
    private int dip24;

	private UserDao currentuserdao;
	/**
	 * Each known user ID followed by one space, in userDaos order, for example "a b ". getView
	 * compares it with the filtered member string to spot events that include every known user.
	 */
	private  String allemails="";
	/**
	 * Formats an event start as hour:minute. The constructor sets its zone to the adapter's
	 * timeZone instead of the device default.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	/**
	 * Pixel overlap between neighbouring member icons.
	 */
	private int margindip;
	/**
	 * When null, getView attaches no touch, click or long-click listeners.
	 */
	private EventDataHelper.LongViewClick longViewClick;
	/**
	 * Read by the long-click handler as year in characters 0 to 3, month in 5 to 6 and day in 8 to
	 * 9.
	 */
	private String date;
	private Drawable privacydrawable;



    /**
     * Caches the row's child views so a recycled row skips findViewById. It is stored as the row's
     * tag.
     */
    class ViewHolder {
		ColorLineTextView color_line;
		ImageView color_iv;
		RelativeLayout user_lin;
		TextView title_tv,time_tv;
		ImageView birthday_icon;
		ImageView privacy_iv;
		RelativeLayout all_lin,back_rl;
		ImageView recipe_iv;
	}
	private LongClickInterface longClickInterface;
	/**
	 * Title and time sizes, passed to TextView.setTextSize, which reads them as sp. A
	 * DisplayTextSize of 2 raises each by 2.
	 */
	private int textsize15;
	private int testsize13;
	private int moretextcolor,textcolor;
	private String alldaystring;
	/**
	 * Labels for recipe entries, indexed by the number stored in DataSpareField3.
	 */
	private String[] recipetimes;
	private int tripcolor;

	/**
	 * A null user keeps the current user already held. Text sizes are recomputed here because the
	 * display size setting may have changed since construction, and notifyDataSetChanged makes the
	 * list rebind every visible row.
	 */
	public void setdata(ArrayList<EventDao> eventDaos, UserDao currentuserdao)
	{
		if (currentuserdao!=null) {
			this.currentuserdao=currentuserdao;
		}
		this.eventDaos=eventDaos;
		if (MyApplication.DisplayTextSize == 2){
			testsize13 = 15;
			textsize15 = 17;
		}else {
			testsize13 = 13;
			textsize15 = 15;
		}
		notifyDataSetChanged();
	}
	/**
	 * userDaos must be non-null because it is iterated right away. Colors, the privacy drawable,
	 * text sizes and pixel sizes are resolved once here and reused for every row.
	 */
	public EventInfoadapter(Activity context, ArrayList<EventDao>eventDaos, ArrayList<UserDao> userDaos, boolean ismonth,final UserDao currentuserdao, TimeZone timeZone, EventDataHelper.LongViewClick longbacki, String date, final LongClickInterface longClickInterface)
	{
		this.longClickInterface=longClickInterface;
		this.date=date;
		this.longViewClick=longbacki;
		this.eventDaos=eventDaos;
		this.timeZone=timeZone;
		this.context=context;
		this.userDaos=userDaos;
		dip24 =dip2px(context,22);
		for (int i = 0; i < userDaos.size(); i++) {
			allemails=allemails+userDaos.get(i).getUserID()+" ";
		}
		this.currentuserdao=currentuserdao;
		alldaystring=context.getResources().getString(R.string.allday);
		this.ismonth=ismonth;
		sdf.setTimeZone(timeZone);
		// The dark theme uses the same light text color for the title and for the "+N" label, and
		// uses the white privacy icon.
		if (MyApplication.backtheme){
			moretextcolor=context.getResources().getColor(R.color.blackthemetextcolor);
			textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
			privacydrawable=context.getResources().getDrawable(R.drawable.privacywhite_iv);

		}else{
			moretextcolor=context.getResources().getColor(R.color.circle_black);
			textcolor=context.getResources().getColor(R.color.circle_black);
			privacydrawable=context.getResources().getDrawable(R.drawable.privacy_iv);
		}

		if (MyApplication.DisplayTextSize == 2){
			testsize13 = 15;
			textsize15 = 17;
		}else {
			testsize13 = 13;
			textsize15 = 15;
		}

		margindip= DateFormateHelper.dip2px(context,6);
		recipetimes=context.getResources().getStringArray(R.array.event_time);
		tripcolor= ThemeHelper.getThemeColor(context);
	}

	/**
	 * Returns 0 for a null list, so the list asks for no rows.
	 */
	@Override
	public int getCount() {
		int size=0;
        if (eventDaos == null)
        {
            size=0;
        }else {
            size=eventDaos.size();
        }
		
		return size;
	}


	/**
	 * Always null. The click handlers read eventDaos by position directly instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Shared by every row. The touch listener writes the latest coordinates, and the long-click
	 * handler of whichever row fires reads them.
	 */
	private float touchX, touchY;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView=null;
        final ViewHolder holder;
		// Inflates with a null parent, so the row's root layout params from XML are not applied.
		if (convertView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.eventinfo, null);
			// configure view holder
			holder = new ViewHolder();
            holder.color_iv=(ImageView) rowView.findViewById(R.id.event_color);
            holder.color_line=(ColorLineTextView) rowView.findViewById(R.id.color_line);
            holder.time_tv=(TextView) rowView.findViewById(R.id.event_time);
            holder.title_tv=(TextView) rowView.findViewById(R.id.event_title);
            holder.user_lin=(RelativeLayout) rowView.findViewById(R.id.menber_lin);
            holder.birthday_icon=(ImageView) rowView.findViewById(R.id.birthday_icon);
			holder.privacy_iv=(ImageView) rowView.findViewById(R.id.privacy_iv);
			holder.all_lin=(RelativeLayout) rowView.findViewById(R.id.all_lin);
			holder.back_rl=(RelativeLayout) rowView.findViewById(R.id.back_rl);
			holder.recipe_iv=(ImageView) rowView.findViewById(R.id.recipe_iv);
			rowView.setTag(holder);

		} else {
			rowView = convertView;			
			holder = (ViewHolder) rowView.getTag();
		}

		// Only pads in dark theme recolor the card and its backdrop.
		if (MyApplication.ispad){
			if (MyApplication.backtheme) {
				holder.all_lin.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
				holder.back_rl.setBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
			}
		}
        holder.title_tv.setTextColor(textcolor);
		holder.title_tv.setTextSize(textsize15);
        holder.time_tv.setTextSize(testsize13);
		final EventDao dao=eventDaos.get(position);

		holder.privacy_iv.setImageDrawable(privacydrawable);

		boolean isrecipe=false;

		// A non-empty DataSpareField1 marks a recipe, and the recipe icon takes precedence over
		// the trip icon.
		if (dao.getDataSpareField1()!=null&&!dao.getDataSpareField1().equals("")){
			isrecipe=true;
			holder.recipe_iv.setVisibility(View.VISIBLE);

			holder.recipe_iv.setImageResource(R.drawable.recipe_icon);
		}else{
			if (dao.isIstrip()){
				holder.recipe_iv.setVisibility(View.VISIBLE);
				holder.recipe_iv.setImageResource(R.drawable.trip_icon);
			}else{
				holder.recipe_iv.setVisibility(View.GONE);
			}

		}


		// Anniversaries are flagged inside birthday records, so both share this branch and hide
		// the color line, privacy icon and member icons.
		if (dao.isIsbirthday()) {
			holder.color_line.setVisibility(View.GONE);
			holder.privacy_iv.setVisibility(View.GONE);
			if (dao.isIsanniverary()){
                holder.title_tv.setText(dao.getTitle());
				holder.time_tv.setText(DateFormateHelper.setdate(context, dao.getBegin()));
				holder.color_iv.setVisibility(View.GONE);//不显示颜色
				holder.birthday_icon.setImageResource(R.drawable.anniicon);//显示Birthday标识
				holder.user_lin.setVisibility(View.GONE);
				holder.birthday_icon.setVisibility(View.VISIBLE);
			}else{
				holder.title_tv.setText(dao.getBirthdayname()); 
				// A value of 1 means the birth year is unknown, so only the month and day are
				// shown.
				if (dao.getBirthwithoutyear()==1){
					holder.time_tv.setText(DateFormateHelper.getmonthday(context,dao.getBirthdayrealdate(),timeZone));
				}else{
					holder.time_tv.setText(DateFormateHelper.setdate(context, dao.getBirthdayrealdate()));
				}
				holder.color_iv.setVisibility(View.GONE);//不显示颜色
				holder.birthday_icon.setImageResource(R.drawable.birthdayicon);//显示Birthday标识
				holder.user_lin.setVisibility(View.GONE);
				holder.birthday_icon.setVisibility(View.VISIBLE);
			}



		}else{
			holder.color_line.setVisibility(View.VISIBLE);
			// Trips hide the color line but still set it to the theme color.
			if (dao.isIstrip()) {
				holder.color_line.setVisibility(View.GONE);
				holder.color_line.setColor(tripcolor);
			}else{
				holder.color_line.setColor(dao.getWhichcolor());
			}
			
			holder.user_lin.setVisibility(View.VISIBLE);
			holder.birthday_icon.setVisibility(View.GONE);//不显示Birthday标识
			holder.title_tv.setText(dao.getTitle());
			long startmillions = dao.getRepeatStartTime();
			
			// For all-day entries, trips show a start-to-end date range and other events show the
			// "all day" string. A recipe then replaces that with recipetimes at the index in
			// DataSpareField3, so "2" selects recipetimes[2].
			if (dao.getRepeatIsAllDay() == 1) {
				if (dao.isIstrip()){
					String alldaystring = DateFormateHelper.getDate((dao.getRepeatStartTime()) + "", (dao.getRepeatEndTime()) + "",timeZone);
					holder.time_tv.setText(alldaystring);
				}else{
					holder.time_tv.setText(alldaystring);
				}

				// A non-numeric or out-of-range DataSpareField3 is swallowed here, leaving the
				// text set just above.
				try {
					if (isrecipe){
						if (dao.getDataSpareField3()!=null&&!dao.getDataSpareField3().equals("")){

							holder.time_tv.setText(recipetimes[Integer.parseInt(dao.getDataSpareField3())]);
						}
					}
				}catch (Exception e){

				}
			}else {
				// currentuserdao must be non-null here. A value of 1 shows a begin-to-end range
				// instead of the start time alone.
				if (currentuserdao.getShoweventendtime()==1){
                    holder.time_tv.setText(DateFormateHelper.geteventbegintoendtime(context,dao,
							timeZone));
				}else {
					String eventtime = sdf.format(new Date(startmillions));
					eventtime = DateFormateHelper.set24hour(eventtime);
					holder.time_tv.setText(eventtime);
				}
			}

			// A recycled row still holds the previous event's icons, so they are removed before
			// new ones are added.
			holder.user_lin.removeAllViews();

			// Local events show a tinted dot. An event color of 0 falls back to the calendar's
			// color.
			if (dao.getIslocal()==1) {
				holder.privacy_iv.setVisibility(View.GONE);
				int event_color=dao.getEvent_color();
				if (event_color==0){
					event_color=dao.getCalendar_color();
				}
				holder.color_iv.setColorFilter(event_color);
				holder.color_iv.setVisibility(View.VISIBLE);
			}else{
				ViewUtils.setviewvisiblebyprivacy(holder.privacy_iv,dao.getDataSpareField2());

				holder.color_iv.setVisibility(View.GONE);//不显示颜色
				// Keeps only the member IDs that match a known user and keeps their order. For "a
				// x b" with known users a and b, this gives "a b ", including a trailing space so
				// it can match allemails.
				String members = dao.getWhoMembers();
				if (null != members && !members.equals("")) {
					String[] memberlist = members.split(" ");
					members="";
					for (int i = 0; i < memberlist.length; i++) {
						boolean isandroid = true;
						for (int j = 0; j < userDaos.size(); j++) {
							if (memberlist[i].equals(userDaos.get(j).getUserID())) {
								isandroid = false;
								break;
							}
						}

						if (isandroid){
							continue;
						}

						members=members+memberlist[i]+" ";

					}
				}

				if (null != members && !members.equals("")) {
					// This matches only when the filtered members list every known user in the
					// same order as userDaos. One group icon is then drawn instead of individual
					// faces.
					if (members.equals(allemails)){
						MyUserIcon imageView=new MyUserIcon(context);
						imageView.setinfo(userDao, 3,true);

						holder.user_lin.addView(imageView);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip24, dip24);
						params.setMargins(DateFormateHelper.dip2px(context,5),0,0,0);
						imageView.setLayoutParams(params);
					}
					else {
						// At most three icons are drawn, each shifted left by i*(dip24-margindip)
						// so that they overlap. For example, with dip24 66 and margindip 18, the
						// left margins are 0, 48 and 96.
						String[] memberlist = members.split(" ");
						int count=memberlist.length;
						if (count>3){
							count=3;
						}
						ArrayList<View> views=new ArrayList<>();
						for (int i = 0; i < count; i++) {
							MyUserIcon imageView=new MyUserIcon(context);
							// getuser also sets userDao to the matched member, so the fallback
							// setinfo call draws that member when there is no decodable picture.
							Bitmap bitmap=ImageUtils.toCircleBitmapFromBase64(getuser(memberlist[i]),true);
							if (bitmap!=null){
								imageView.setImageBitmap(bitmap);
							}else{
								imageView.setinfo(userDao, 3,false);
							}
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip24, dip24);
							params.setMargins(i * (dip24-margindip), 0, 0, 0);
							holder.user_lin.addView(imageView);
							views.add(imageView);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							imageView.setLayoutParams(params);

						}
						// Raising the icons from last to first leaves the first icon drawn on top
						// of the stack.
						for (int i = views.size()-1; i>=0; i--) {
							views.get(i).bringToFront();
						}
						// With five members this shows " +2", placed just past the third icon's
						// slot plus 4dp.
						if (memberlist.length>3) {
							TextView more_tv = new TextView(context);
							more_tv.setText(" +" + (memberlist.length - 3));
							more_tv.setTextColor(moretextcolor);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(3 * (dip24-margindip) + DateFormateHelper.dip2px(context,4), 0, 0, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							more_tv.setLayoutParams(params);
							holder.user_lin.addView(more_tv);
						}
					}
				}

			}

		}

		if (longViewClick!=null){

			// Returning false lets the same gesture go on to the click and long-click listeners.
			holder.all_lin.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					touchX = motionEvent.getX();
					touchY = motionEvent.getY();
					return false;
				}
			});
			final View allLinView = holder.all_lin;
			holder.all_lin.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (longViewClick!=null){
						// The calendar starts at the current instant in timeZone, and only the
						// year, month and day are replaced. The time of day therefore stays at the
						// moment of the press. Month is zero-based, hence month-1.
						GregorianCalendar calendar = new GregorianCalendar(timeZone);
						int year = Integer.parseInt(date.substring(0, 4));
						int month = Integer.parseInt(date.substring(5, 7));
						int day = Integer.parseInt(date.substring(8, 10));
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, month-1);
						calendar.set(Calendar.DAY_OF_MONTH, day);


						GregorianCalendar calendar1 = (GregorianCalendar) calendar.clone();
						longViewClick.showview(2,allLinView,eventDaos.get(position), calendar1.getTimeInMillis(),touchX,touchY);
					}

					// Consuming the long press stops a click from also firing.
					return true;
				}
			});
			holder.all_lin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The record is read from eventDaos at click time using the position captured
					// when the row was bound.
					if (eventDaos.get(position).isIsbirthday()){
						if (eventDaos.get(position).isIsanniverary()){
							Intent intent=new Intent();
							intent.setClass(context,AnniverActivity.class);
							Bundle bundle=new Bundle();
							// Anniversaries are opened by event ID and birthdays by birthday ID.
							// Both pass neworupdate 1.
							bundle.putString("anniverID",eventDaos.get(position).getEventID());
							bundle.putInt("neworupdate",1);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}else{
							Intent intent=new Intent();
							intent.setClass(context,BirthdayActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("birthdayID",eventDaos.get(position).getBirthdayID());
							bundle.putInt("neworupdate",1);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}else{
						// Without a LongClickInterface, clicking a non-birthday row does nothing.
						if (longClickInterface!=null) {
							if (eventDaos.get(position).isIstrip()){
								new TripDetailsDailog(context, eventDaos.get(position).getEventID(),longClickInterface).showdialog();
							}else{
								new EventDetailsDailog(context, eventDaos.get(position), longClickInterface).showdialog();
							}
						}
					}
				}
			});
		}

		return rowView;
	}

	/**
	 * Scans every known user. It returns the icon of the last user whose ID matches and stores
	 * that user in userDao, or returns null and leaves userDao unchanged when no user matches.
	 */
	private String getuser(String emails) {
		String icon=null;
		for (int i = 0; i < userDaos.size(); i++) {
			if (userDaos.get(i).getUserID().equals(emails)) {
				icon=userDaos.get(i).getUserIcon();
				userDao=userDaos.get(i);
			}

		}
		return icon;
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel. For example, 22dp at a density of
	 * 2.625 gives 57.75 + 0.5, which truncates to 58.
	 */
	public static int dip2px(Context context, float value) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}

}
