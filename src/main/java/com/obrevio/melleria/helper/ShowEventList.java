/*
 * Drives a dialog that lists the events of one day, which is given as a date string, and labels it
 * with "today" or a spelled-out date in a bar coloured by the current theme. A tap opens either
 * the birthday screen or the event detail screen. A long press goes to LongClick, which is
 * registered with this object. refresh rebuilds the day's list from the database. It keeps circle
 * events that match the shown members, then adds local calendar events and birthdays when those
 * are turned on. It places all-day events and birthdays ahead of timed events and sorts the result
 * with the shared comparator before handing it to the adapter.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.EventInfoadapter;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.setview.LongClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ShowEventList implements View.OnClickListener, LongClickInterface {

	private Activity context;

	private AlertDialog mdialog;

	private RelativeLayout cancel_rl;

	private ListView mlistview;
	private ArrayList<EventDao> eventDaos = new ArrayList<EventDao>();
	private View view;
	private EventInfoadapter infoadapter;
	private ArrayList<UserDao> userDaos = new ArrayList<UserDao>();
	private String date;
	private CircleDBHelper db;

	private String circleID;

	private LongClick noteLongClick;

	private UserDao userDao;

	/**
	 * Space-separated IDs of the members whose events are shown; refresh compares this against
	 * allemails.
	 */
	private String showwhouserid;

	private RelativeLayout bar_rl;
	private TextView title_tv;
	private String[] monthStringsall;
	private int month;
	private int day;
	private int year;
	/**
	 * Every member ID joined with spaces. When it equals showwhouserid, events that match no
	 * member are also kept.
	 */
	private String allemails;

	public ShowEventList(Activity context, AlertDialog alertDialog, View view,
			ArrayList<EventDao> eventDaos, ArrayList<UserDao> userDaos,
			String date, String circleID, CircleDBHelper db, UserDao userDao,
			String whos, String allemails) {
		this.context = context;
		this.mdialog = alertDialog;
		this.view = view;
		this.eventDaos = eventDaos;
		this.userDaos = userDaos;
		this.date = date;
		this.db = db;
		this.circleID = circleID;
		this.userDao = userDao;
		this.showwhouserid = whos;
		this.allemails = allemails;
		// Views must be bound before initdata, because initdata writes into title_tv and bar_rl.
		initviews();
		initdata();
	}

	private void initviews() {
		cancel_rl = (RelativeLayout) view.findViewById(R.id.cancel_rl);
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		bar_rl = (RelativeLayout) view.findViewById(R.id.dialog_title_rl);
		cancel_rl.setOnClickListener(this);
		mlistview = (ListView) view.findViewById(R.id.listview);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The handlers read the eventDaos field on each call, so they see the list that
				// refresh installs.
				if (eventDaos.get(position).isIsbirthday()) {
					Intent intent = new Intent();
					intent.setClass(context, BirthdayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("birthdayID", eventDaos.get(position)
							.getBirthdayID());
					// The birthday screen is opened with only the ID and this flag set to 1.
					bundle.putInt("neworupdate", 1);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(context, EventDetails.class);
					// The whole event is passed as a Serializable extra.
					bundle.putSerializable("eventdao", (Serializable) eventDaos.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);

				}
			}
		});
		mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (eventDaos.get(position).isIsbirthday()) {
					BirthdayRecord birthdayDao = new BirthdayRecord();
					EventDao dao = eventDaos.get(position);
					// Only the birthday ID is copied into the record handed to LongClick.
					birthdayDao.setBirthdayID(dao.getBirthdayID());

					noteLongClick.showlongclick(null, null, null, null,
							birthdayDao, 5);
				} else {
					noteLongClick.showlongclick(eventDaos.get(position), null,
							null, null, null, 1);

				}

				// Returning true uses up the long press, so the normal click does not fire as
				// well.
				return true;
			}
		});
	}

	private void initdata() {
		monthStringsall = context.getResources().getStringArray(
				R.array.monthStringsall);
		noteLongClick = new LongClick(context, circleID, db, userDao);
		noteLongClick.addlongclick(this);
        GregorianCalendar gc = new GregorianCalendar();
		// Reads the year, month and day from fixed positions: characters 0–3, 5–6 and 8–9.
		year = Integer.parseInt(date.substring(0, 4));
		 month = Integer.parseInt(date.substring(5, 7));
		day = Integer.parseInt(date.substring(8, 10));
		if(gc.get(Calendar.YEAR)==year&&(gc.get(Calendar.MONTH)+1)==month&&gc.get(Calendar.DAY_OF_MONTH)==day){
			title_tv.setText(context.getString(R.string.main_today));
		}else{
			// The month is 1-based in the string, so it is shifted down to index monthStringsall.
			title_tv.setText(monthStringsall[month-1]+" "+day+", "+year);
		}
		
		int color = 0;
		// A theme outside 0–3 leaves color at 0, which makes the bar transparent.
		switch (MyApplication.whichtheme) {
		case 0:
			color = context.getResources().getColor(R.color.blue_theme);
			break;
		case 1:
			color = context.getResources().getColor(R.color.orange_theme);
			break;
		case 2:
			color = context.getResources().getColor(R.color.green_theme);
			break;
		case 3:
			color = context.getResources().getColor(R.color.purple_theme);
			break;
		}
		bar_rl.setBackgroundColor(color);
		getdata();
		setlist();

	}

	private void getdata() {
	}

	private void setlist() {
		// The adapter first shows the list passed to the constructor; refresh later replaces its
		// data with setdata.
		infoadapter = new EventInfoadapter(context, eventDaos, userDaos, false,userDao,TimeZone.getTimeZone(Time.getCurrentTimezone()),null,null,null);
		mlistview.setAdapter(infoadapter);
		mlistview.setDivider(null);

	}

	/**
	 * Puts birthdays first, ordered by name. Timed and all-day events follow. All-day events (flag
	 * 1) come before timed ones, then earlier start times, then titles, then the lower islocal
	 * value. Example: two timed events with the same start and title, with islocal 0 and 1,
	 * compare as -1.
	 */
	static Comparator<EventDao> comparator = new Comparator<EventDao>() {
		// Helper overload used below to compare titles and birthday names.
		public int compare(String s1, String s2) {
			return s1.compareTo(s2);
		}

		@Override
		public int compare(EventDao left, EventDao right) {
			int info = 1;
			boolean leftbird = false;
			boolean rightbird = false;
			if (left.isIsbirthday()) {
				leftbird = true;
			}
			if (right.isIsbirthday()) {
				rightbird = true;
			}
			// The same object compares as 0 before any field is read.
			if (left == right) {
				info = 0;
			} else {
				if (leftbird == rightbird) { // 同为普通或者生日

					if (leftbird == false) {
						if (left.getRepeatIsAllDay() == right
								.getRepeatIsAllDay()) {
							if (left.getRepeatStartTime() == right
									.getRepeatStartTime()) {
								if (left.getTitle().equals(right.getTitle())) {
									// When left's islocal is greater, info stays at its starting
									// value of 1.
									if (left.getIslocal() < right.getIslocal()) {
										info = -1;
									} else if (left.getIslocal() == right.getIslocal()) {
										info = 0;
									}

								} else {
									info = compare(left.getTitle(),
											right.getTitle());
								}

							} else {
								if (left.getRepeatStartTime() <= right
										.getRepeatStartTime()) {
									info = -1;
								}
							}

						} else {
							if (left.getRepeatIsAllDay() > right
									.getRepeatIsAllDay()) {
								info = -1;
							}
						}
					} else {

						info = compare(left.getBirthdayname(),
								right.getBirthdayname());

					}

				} else {
					if (leftbird && !rightbird) { // 左生日

						info = -1;
					}
				}
			}
			return info;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_rl:
			mdialog.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public void refresh() {
		// The day's bounds run from 00:00:00.000 to 23:59:59.999 in the device's current time zone
		// and are passed to each query.
		GregorianCalendar begingc = new GregorianCalendar(
				TimeZone.getTimeZone(Time.getCurrentTimezone()));
		GregorianCalendar endgc = new GregorianCalendar(
				TimeZone.getTimeZone(Time.getCurrentTimezone()));
		begingc.set(Calendar.YEAR, year);
		begingc.set(Calendar.MONTH, month - 1);
		begingc.set(Calendar.DATE, day);
		begingc.set(Calendar.HOUR_OF_DAY, 0);
		begingc.set(Calendar.MINUTE, 0);
		begingc.set(Calendar.MILLISECOND, 0);
		begingc.set(Calendar.SECOND, 0);

		endgc.set(Calendar.YEAR, year);
		endgc.set(Calendar.MONTH, month - 1);
		endgc.set(Calendar.DATE, day);
		endgc.set(Calendar.HOUR_OF_DAY, 23);
		endgc.set(Calendar.MINUTE, 59);
		endgc.set(Calendar.MILLISECOND, 999);
		endgc.set(Calendar.SECOND, 59);
		// A new list is made instead of clearing the old one. The adapter still holds the old list
		// until setdata runs.
		this.eventDaos = new ArrayList<EventDao>();
		ArrayList<EventDao> circleevent = db.getalleventorquery(circleID, userDao.getUserID(),
				begingc.getTimeInMillis(), endgc.getTimeInMillis(), null, false, begingc.getTimeZone());

		ArrayList<EventDao> alldata = new ArrayList<EventDao>();
		String[] users = showwhouserid.split(" ");
		for (int i = 0; i < circleevent.size(); i++) {
			boolean hasadd = false;
			for (int j = 0; j < users.length; j++) {
				// An event is kept for the first shown member found in its members. Its colour
				// starts as the current user's and is then replaced by the colour of the member
				// whose ID equals the event's data-user ID.
				if (circleevent.get(i).getWhoMembers().contains(users[j])) {
					circleevent.get(i).setWhichcolor(
							MyApplication.COLOR_RGB_CALEN[userDao
									.getUserownercolor()]);
					if (userDaos != null && userDaos.size() > 0) {
						for (int m = 0; m < userDaos.size(); m++) {

							if (circleevent.get(i).getDataauserID() != null) {
								if (circleevent.get(i).getDataauserID()
										.equals(userDaos.get(m).getUserID())) {
									circleevent
											.get(i)
											.setWhichcolor(
													MyApplication.COLOR_RGB_CALEN[userDaos
															.get(m)
															.getUserownercolor()]);
									break;
								}
							}
						}

					}
					alldata.add(circleevent.get(i));
					hasadd = true;
					break;
				}
			}
			if (!hasadd) {
				if (allemails.equals(showwhouserid)) { // every member is shown, so keep unmatched events too
					alldata.add(circleevent.get(i));
				}
			}

		}

		 // Local calendar events are added only when this setting is 1, and they take the current
		 // user's colour.
		 if(userDao.getIsShowLocalCal()==1){
		 ArrayList<EventDao> locallist =
		 db.getlocaleventlist(begingc.getTimeInMillis(),endgc.getTimeInMillis(),
		 null, false, circleID);
		
		 for (int i = 0; i < locallist.size(); i++) {
		 locallist.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
		 locallist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
		 alldata.add(locallist.get(i));
		 }
		 }

		if (MyApplication.isIAB) {
			ArrayList<BirthdayRecord> mybirthdaos = db.getbirthdaysbymonth(
					circleID, begingc.getTimeInMillis(),
					endgc.getTimeInMillis(), begingc.get(Calendar.YEAR),
					endgc.get(Calendar.YEAR), null, false, begingc.getTimeZone());
			if (mybirthdaos.size() > 0) {

				// This local list shadows the field; its birthdays are only copied into alldata.
				ArrayList<EventDao> eventDaos = DaoHelper.changebirthdaydaotoeventdao(mybirthdaos);
				for (int i = 0; i < eventDaos.size(); i++) {
					Log.v("mtest", "birth    "+eventDaos.get(i).getBirthdaydate()+" "+eventDaos.get(i).getBirthdayname());
					alldata.add(eventDaos.get(i));
				}
			}

		}

		for (EventDao doEvent : alldata) {
			if ((!doEvent.isIsbirthday() && doEvent.getRepeatIsAllDay() == 1)) {
				// All-day events are checked against the selected date taken as a UTC day. An
				// event is kept only if it starts at or before UTC midnight and ends no earlier
				// than one second before the next UTC midnight.
				GregorianCalendar gc = new GregorianCalendar(
						TimeZone.getTimeZone("UTC"));
				gc.set(Calendar.YEAR, begingc.get(Calendar.YEAR));
				gc.set(Calendar.MONTH, begingc.get(Calendar.MONTH));
				gc.set(Calendar.DATE, begingc.get(Calendar.DAY_OF_MONTH));
				gc.set(Calendar.HOUR, 0);
				gc.set(Calendar.HOUR_OF_DAY, 0);
				gc.set(Calendar.MINUTE, 0);
				gc.set(Calendar.SECOND, 0);
				gc.set(Calendar.MILLISECOND, 0);

				GregorianCalendar gg = (GregorianCalendar) gc.clone();
				gg.add(Calendar.DAY_OF_MONTH, 1);
				if (gc.getTimeInMillis() >= doEvent.getRepeatStartTime()
						&& (gg.getTimeInMillis() - 1000) <= doEvent
								.getRepeatEndTime()) {
					eventDaos.add(doEvent);
				}
			} else if (doEvent.isIsbirthday()) {
				// Birthdays are always kept, because the query already limited them to this day.
				eventDaos.add(doEvent);
			}
		}

		// A second pass adds the timed events after the all-day events and birthdays; the sort
		// below then sets the final order.
		for (EventDao doEvent : alldata) {
			if (!doEvent.isIsbirthday() && doEvent.getRepeatIsAllDay() == 0) {
				eventDaos.add(doEvent);
			}
		}

		Collections.sort(eventDaos, comparator);

		// Pushes the sorted list to the adapter built in setlist.
		infoadapter.setdata(eventDaos, userDao);

	}

}
