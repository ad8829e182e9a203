/*
 * Turns a week's calendar items into per-day display buckets and then into positioned views.
 * splitEventsByDay sorts the items by begin time and works out for each one how many day cells it
 * spans (kuaday) and whether it continues from before the week (is_pre) or past it (is_next). It
 * files copies under "yyyy-MM-dd" keys through addToMap, which relies on copyEvent and
 * birthdayComparator. getEventRect turns a span into a pixel Rect. drawEvents builds one
 * GestureView per BoundsHolder and adds it to the parent layout. The instance field dateFormat is
 * shared state whose time zone splitEventsByDay resets branch by branch.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.data.callback.BillingAwsLogger;
import app.calendar.view.GestureView;
import com.obrevio.melleria.view.MyImageSpan;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BoundsHolder;
import com.obrevio.melleria.dao.CalendarItem;
import listeners.RefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Instance state serves drawEvents and the click and touch listeners it creates, which receive
 * this helper. The comparators, addToMap, copyEvent and getEventRect are static and need no
 * instance.
 */
public final class EventLayoutHelper {

	/**
	 * Formats the day keys. splitEventsByDay sets its zone to UTC for repeat all-day items and to
	 * the display zone otherwise, so its zone after a call depends on the last item handled; each
	 * branch sets the zone before formatting.
	 */
	public final SimpleDateFormat dateFormat;
	public final Activity activity;
	public final MonthEventRenderer.EventViewListener listener;
	public final RefreshListener callback;
    /**
     * Passed to setTextSize for every event view drawEvents creates.
     */
    public final int textSize;

    public final AppPreferences colorHelper;

	/**
	 * Holds the activity for view and drawable creation, and keeps both listeners for use outside
	 * the constructor.
	 */
	public EventLayoutHelper(Activity activity, MonthEventRenderer.EventViewListener listener,RefreshListener callback) {

		this.activity = activity;
		this.listener = listener;
		this.callback = callback;

		// The pattern is zero-padded year first, so the TreeMap's string order of keys matches
		// calendar order for four-digit years, for example "2023-12-31" sorts before "2024-01-01".
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Display size setting 2 selects 13, and any other value selects 11.
        if (MyApplication.DisplayTextSize == 2){
            textSize = 13;
        }else {
            textSize = 11;
        }

        colorHelper = AppPreferences.getInstance(activity);

	}

    /**
     * Creates one single-line GestureView per BoundsHolder, sized bounds.bounds.width() by
     * rowHeight, and places it at the rect's left and top with setX and setY. dayWidth is only
     * passed to CellTouchListener. mTimeZone is used both for the all-day test and by that
     * listener. An empty host list adds no views.
     */
    public final void drawEvents(RelativeLayout parent, int myrow, ArrayList<BoundsHolder> host, int rowHeight, int dayWidth, TimeZone mTimeZone){
        ArrayList<GestureView> mDynamic = new ArrayList<GestureView>();
        GradientDrawable nullgd = new GradientDrawable();
        nullgd.setShape(GradientDrawable.RECTANGLE);
        nullgd.setColor(ThemeHelper.getThemeDarkColor(activity));
        int radus = ColorUtil.dpToPx(activity, 4);
        nullgd.setCornerRadii(new float[]{ radus, radus,  radus, radus,  radus, radus,  radus, radus});
        for (BoundsHolder bounds : host) {
            Calendar sDate = new GregorianCalendar(mTimeZone);
            Calendar eDate = new GregorianCalendar(mTimeZone);
            // Start and end come from the repeat times in mTimeZone, not from begin and end, so
            // the midnight test below reflects local wall-clock time.
            sDate.setTimeInMillis(bounds.host.getRepeatStartTime());
            eDate.setTimeInMillis(bounds.host.getRepeatEndTime());
            boolean isallday = false;
            // Counts as all-day when both times have hour, minute and millisecond at zero. For
            // example, 00:00 to 00:00 the next day qualifies, while 00:00 to 09:00 does not.
            if (eDate.get(Calendar.HOUR_OF_DAY) == 0 && eDate.get(Calendar.MINUTE) == 0 && eDate.get(Calendar.MILLISECOND) == 0 && sDate.get(Calendar.HOUR_OF_DAY) == 0 && sDate.get(Calendar.MINUTE) == 0 && sDate.get(Calendar.MILLISECOND) == 0) {
                isallday = true;
            }
            // Falls back when the title is null or empty. The same string becomes the view tag
            // below, even when the view shows a birthday name instead.
            String title = "No Title";

            if (bounds.host.getTitle() != null && !bounds.host.getTitle().equals("")){
                title = bounds.host.getTitle();
            }

			GestureView gestureView;

			int eventColorInt = bounds.host.getWhichcolor();
            // Only a single-day timed item gets a plain GestureView with text coloured by
            // whichcolor. Items that continue across the week edge, span other than exactly one
            // day, are repeat all-day, or run midnight to midnight get the styled view from
            // ColorUtil.createEventView.
            if (bounds.host.getIs_pre() == 1 || bounds.host.getIs_next() == 1 || bounds.host.getKuaday() != 1 || bounds.host.getRepeatIsAllDay() == 1 || isallday){
                gestureView = ColorUtil.createEventView(activity, bounds.host);
            }else {
                gestureView = new GestureView(activity);
                gestureView.setTextColor(eventColorInt);
            }


            // Chooses the label in priority order: a birthday or anniversary name, then a title
            // marked by a non-empty DataSpareField1, then a trip title, then the plain title.
            // Every branch except the last puts an icon span over the leading "1".
            if (bounds.host.isIsbirthday()){
                boolean isanj = bounds.host.isIsanniverary();
                if (isanj){
                    // With newUI one drawable is used. Otherwise the white icon is used when
                    // ColorUtil.isDarkColorIndex reports colorint as dark, and the black icon when
                    // it does not.
                    boolean isDarkHistoColor = ColorUtil.isDarkColorIndex(bounds.host.getColorint());
                    // The MyImageSpan over index 0 to 1 draws the icon in place of the leading "1".
                    // The space separates the icon from the name.
                    String aniStr = "1 " + bounds.host.getBirthdayname();
                    SpannableString builder = new SpannableString(aniStr);
                    MyImageSpan span;
                    if(MyApplication.newUI) {
                        span = new MyImageSpan(activity, R.drawable.birthday_anniversary);
                    } else {
                        if (isDarkHistoColor) {
                            span = new MyImageSpan(activity, R.drawable.birthday_anniversary_white);
                        } else {
                            span = new MyImageSpan(activity, R.drawable.birthday_anniversary_black);
                        }
                    }
                    builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gestureView.setText(builder);
                }else {
                    boolean isDarkHistoColor = ColorUtil.isDarkColorIndex(bounds.host.getColorint());
                    // Builds the same layout as the anniversary case, but with cake drawables.
                    String aniStr = "1 " + bounds.host.getBirthdayname();
                    SpannableString builder = new SpannableString(aniStr);
                    MyImageSpan span;
                    if(MyApplication.newUI){
                        span = new MyImageSpan(activity, R.drawable.birthday_cake);
                    }else {
                        if (isDarkHistoColor){
                            span = new MyImageSpan(activity, R.drawable.birthday_cake_white);
                        }else {
                            span = new MyImageSpan(activity, R.drawable.birthday_cake_black);
                        }
                    }
                    builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gestureView.setText(builder);
                }
            }else {
                // A non-empty DataSpareField1 selects the health icon and shows the title rather
                // than a birthday name. copyEvent fills that field only for non-birthday,
                // non-local items.
                if (bounds.host.getDataSpareField1() != null && !bounds.host.getDataSpareField1().equals("")) {
                    boolean isDarkHistoColor = ColorUtil.isDarkColorIndex(bounds.host.getColorint());
                    String aniStr = "1 " + title;
                    SpannableString builder = new SpannableString(aniStr);
                    MyImageSpan span;
                    if (MyApplication.newUI) {
                        span = new MyImageSpan(activity, R.drawable.health_logo);
                    } else {
                        if (isDarkHistoColor) {
                            span = new MyImageSpan(activity, R.drawable.health_logo_white);
                        } else {
                            span = new MyImageSpan(activity, R.drawable.health_logo_black);
                        }
                    }
                    builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gestureView.setText(builder);
                }else{
                    // Trip items get the multitrip icon before the title, with the same newUI and
                    // dark-colour choice as above.
                    if (bounds.host.isIstrip()) {
                        boolean isDarkHistoColor = ColorUtil.isDarkColorIndex(bounds.host.getColorint());
                        String aniStr = "1 " + title;
                        SpannableString builder = new SpannableString(aniStr);
                        MyImageSpan span;
                        if (MyApplication.newUI) {
                            span = new MyImageSpan(activity, R.drawable.multitrip_nwe);
                        } else {
                            if (isDarkHistoColor) {
                                span = new MyImageSpan(activity, R.drawable.multitrip_white);
                            } else {
                                span = new MyImageSpan(activity, R.drawable.multitrip_black);
                            }
                        }
                        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        gestureView.setText(builder);
                    } else {
                        // Items with no icon show the title text alone.
                        gestureView.setText(title);
                    }
                }
            }
            // Single line with an end ellipsis keeps long labels inside the fixed width taken from
            // the bounds rect.
            gestureView.setEllipsize(TextUtils.TruncateAt.END);
            gestureView.setSingleLine(true);
            gestureView.setTypeface(null);
            gestureView.setTextSize(textSize);
            gestureView.setTag(title);
            gestureView.setGravity(Gravity.CENTER_VERTICAL);

			// The view's place comes from setX and setY below rather than from layout rules, so
			// only its width and height come from these params.
			gestureView.setLayoutParams(new LinearLayout.LayoutParams(bounds.bounds.width(), rowHeight));

            gestureView.setX(bounds.bounds.left);
            gestureView.setY(bounds.bounds.top);
            // The left padding of 10 is in pixels, because setPadding takes pixel values.
            gestureView.setPadding(10,0,0,0);


            // Each listener gets this helper and the same BoundsHolder. The touch listener also
            // receives dayWidth, the zone and the view itself.
            gestureView.setOnClickListener(new EventClickListener(this, bounds));
            gestureView.setviewListener(new CellTouchListener(this, bounds, dayWidth, mTimeZone, gestureView));

            // Views are appended in host order, so later entries are drawn on top where rects
            // overlap.
            parent.addView(gestureView);
            mDynamic.add(gestureView);

        }
    }

    /**
     * Sorts ascending by begin. It compares with == and > instead of subtracting, so large long
     * values cannot overflow into a wrong int sign.
     */
    public static final Comparator<CalendarItem> beginComparator = new Comparator<CalendarItem>() {

		@Override
		public int compare(CalendarItem e1, CalendarItem e2) {
			if (e1.getBegin() == e2.getBegin()){
				return 0;
			} else if (e1.getBegin() > e2.getBegin()) {
				return 1;
			} else {
				return -1;
			}
		}
	};

	/**
	 * Anniversaries come first, sorted by birthdayname, then birthdays, then everything else.
	 * Within the same kind, items spanning more than one day come before the others, then repeat
	 * all-day items come before the rest. Items that tie on both return 0.
	 */
	public static final Comparator<CalendarItem> birthdayComparator = new Comparator<CalendarItem>() {
		@Override
		public int compare(CalendarItem o1, CalendarItem o2) {
			if (o1.isIsanniverary() == o2.isIsanniverary()){
                if (o1.isIsanniverary()){
                    // Two anniversaries are ordered by name alone. Their kuaday and all-day values
                    // are not consulted.
                    return o1.getBirthdayname().compareTo(o2.getBirthdayname());
                }else {
                    if (o1.isIsbirthday() == o2.isIsbirthday()){
                        // For example, if o1 has kuaday 3 and o2 has kuaday 1, the result is -1,
                        // so the spanning bar sorts first. If both span more than one day, the
                        // all-day flag decides.
                        if ((o1.getKuaday() > 1) != (o2.getKuaday() > 1)){
                            return o1.getKuaday() > 1 ? -1 : 1;
                        }else if ((o1.getRepeatIsAllDay() == 1) != (o2.getRepeatIsAllDay() == 1)){
                            return o1.getRepeatIsAllDay() == 1 ? -1 : 1;
                        }else {
                            // Ties keep their current order, because Collections.sort is stable.
                            // Since splitEventsByDay appends in begin order, tied items stay
                            // ordered by begin time.
                            return 0;
                        }
                    }else {
                        if (o1.isIsbirthday()){
                            return -1;
                        }else {
                            return 1;
                        }
                    }
                }
            }else {
                if (o1.isIsanniverary()){
                    return -1;
                }else {
                    return 1;
                }
            }
		}
	};


	/**
	 * Appends a copy of calendarItem to the list under key, keeping the item's isFirst, and
	 * re-sorts that list. Each date in list then receives a second copy with isFirst 0, marking it
	 * as a continuation. A missing key gets a new list. A null or empty list touches only key.
	 */
	public static void addToMap(TreeMap<String, ArrayList<CalendarItem>> map, CalendarItem calendarItem, String key, ArrayList<String> list) {
		ArrayList<CalendarItem> alist;
		if (!map.containsKey(key)) {
			alist = new ArrayList<CalendarItem>();
		} else {
			alist = map.get(key);
		}
        // The map stores copies, so splitEventsByDay's flag changes on its input items cannot
        // change entries already filed.
        CalendarItem copyC = copyEvent(calendarItem, calendarItem.getIsFirst());
		alist.add(copyC);
        // The property asks Collections.sort for the legacy merge sort instead of TimSort.
        // birthdayComparator gives a consistent order, so either sort handles these lists,
        // including the second sort below.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(alist, birthdayComparator);
		// The put is required when the list was just created, and it is harmless for an existing
		// one.
		map.put(key, alist);

        if (list != null && !list.isEmpty()){
            // One copy instance is shared by every continuation day, so a change to it on one day
            // shows on all of them.
            CalendarItem copyC2  = copyEvent(calendarItem, 0);
		    for(String s : list){
                if (!map.containsKey(s)){
                    alist = new ArrayList<CalendarItem>();
                }else {
                    alist = map.get(s);
                }
                // A date already in list that equals key would receive the continuation copy as
                // well as the first copy.
                alist.add(copyC2);

                Collections.sort(alist, birthdayComparator);
                map.put(s, alist);
            }
        }

	}


	/**
	 * Builds a new CalendarItem field by field and sets isFirst from the argument, not from the
	 * source. Which fields are copied depends on the kind of item: birthday, local (islocal 1), or
	 * other. Any field not named in a branch keeps whatever a newly constructed CalendarItem
	 * holds.
	 */
	public static CalendarItem copyEvent(CalendarItem calendarItem, int isfirst) {
		CalendarItem mvent = new CalendarItem();

        // Birthday copies carry birthday data, span flags, begin and end, and colours, but not
        // title or repeat start and end times.
        if (calendarItem.isIsbirthday()){
            if (calendarItem.isIsanniverary()){
                mvent.setBirthdaydate(calendarItem.getBirthdaydate());
                mvent.setIsanniverary(true);
            }else {
                mvent.setIsanniverary(false);
                mvent.setBirthdaydate(calendarItem.getBirthdaydate());
            }
            mvent.setBirthdayID(calendarItem.getBirthdayID());
            mvent.setBirthdayname(calendarItem.getBirthdayname());
            mvent.setBirthdaynofify(calendarItem.getBirthdaynofify());
            mvent.setIs_next(calendarItem.getIs_next());
            mvent.setIs_pre(calendarItem.getIs_pre());
            mvent.setKuaday(calendarItem.getKuaday());
            mvent.setIsFirst(isfirst);
            mvent.setBegin(calendarItem.getBegin());
            mvent.setEnd(calendarItem.getEnd());
            mvent.setIsbirthday(true);
            mvent.setWhichcolor(calendarItem.getWhichcolor());
            mvent.setColorint(calendarItem.getColorint());
            mvent.setRepeatIsAllDay(calendarItem.getRepeatIsAllDay());


        }else {
            // Span flags, colours, begin and end, the local flag and the trip flag are copied for
            // every non-birthday item before the split on islocal.
            mvent.setIs_next(calendarItem.getIs_next());
            mvent.setIs_pre(calendarItem.getIs_pre());
            mvent.setKuaday(calendarItem.getKuaday());
            mvent.setIsFirst(isfirst);
            mvent.setWhichcolor(calendarItem.getWhichcolor());
            mvent.setColorint(calendarItem.getColorint());
            mvent.setBegin(calendarItem.getBegin());
            mvent.setEnd(calendarItem.getEnd());
            mvent.setIslocal(calendarItem.getIslocal());
            mvent.setIstrip(calendarItem.isIstrip());

            // Local items copy their calendar, timezone, sync and status fields. They do not copy
            // the DataSpareField values.
            if (calendarItem.getIslocal() == 1) {
                mvent.setCalendaracess_level(calendarItem.getCalendaracess_level());
                mvent.setContent(calendarItem.getContent());
                mvent.setTitle(calendarItem.getTitle());
                mvent.setWhere(calendarItem.getWhere());
                mvent.setCalendar_color(calendarItem.getCalendar_color());
                mvent.setEvent_color(calendarItem.getEvent_color());
                mvent.setLocal_id(calendarItem.getLocal_id());
                mvent.setEvent_color_key(calendarItem.getEvent_color_key());
                mvent.setOldevent_color(calendarItem.getOldevent_color());
                mvent.setIslocal(calendarItem.getIslocal());
                mvent.setIsevent(calendarItem.isIsevent());
                mvent.setCalendar_name(calendarItem.getCalendar_name());
                mvent.setDtstart(calendarItem.getDtstart());
                mvent.setDtend(calendarItem.getDtend());
                mvent.setTimezone(calendarItem.getTimezone());
                mvent.setCalendar_id(calendarItem.getCalendar_id());
                mvent.setRepeat(calendarItem.getRepeat());
                mvent.setRepeatIsAllDay(calendarItem.getRepeatIsAllDay());
                mvent.setRepeatStartTime(calendarItem.getRepeatStartTime());
                mvent.setRepeatEndTime(calendarItem.getRepeatEndTime());
                mvent.setOriginalEventID(calendarItem.getOriginalEventID());
                mvent.setEvent_sync_id(calendarItem.getEvent_sync_id());
                mvent.setEventstatus(calendarItem.getEventstatus());
            } else {
                mvent.setContent(calendarItem.getContent());
                mvent.seteCircleID(calendarItem.geteCircleID());
                mvent.setEventID(calendarItem.getEventID());
                mvent.setHasDeleted(calendarItem.getHasDeleted());
                mvent.setLastUpdatateTime(calendarItem.getLastUpdatateTime());
                mvent.setOriginalEndTime(calendarItem.getOriginalEndTime());
                mvent.setOriginalStartTime(calendarItem.getOriginalStartTime());
                mvent.setOriginalEventID(calendarItem.getOriginalEventID());
                mvent.setRepeat(calendarItem.getRepeat());
                mvent.setRepeatIsAllDay(calendarItem.getRepeatIsAllDay());
                mvent.setRepeatStartTime(calendarItem.getRepeatStartTime());
                mvent.setRepeatEndTime(calendarItem.getRepeatEndTime());
                mvent.setTitle(calendarItem.getTitle());
                mvent.setWhere(calendarItem.getWhere());
                mvent.setWhoEdit(calendarItem.getWhoEdit());
                // Non-local copies are always marked as events, whatever the source item's flag
                // was.
                mvent.setIsevent(true);
                mvent.setAlarmsString(calendarItem.getAlarmsString());
                mvent.setDataauserID(calendarItem.getDataauserID());
                mvent.setWhoMembers(calendarItem.getWhoMembers());
                mvent.setNotifyMembers(calendarItem.getNotifyMembers());
                mvent.setLocal_id(calendarItem.getLocal_id());
                mvent.setIslocal(calendarItem.getIslocal());
                mvent.setSharebylocal(calendarItem.getSharebylocal());
                mvent.setShowcolor(calendarItem.getShowcolor());

                // Only this branch copies the spare fields, so only non-local copies can show the
                // health icon in drawEvents.
                mvent.setDataSpareField1(calendarItem.getDataSpareField1());
                mvent.setDataSpareField2(calendarItem.getDataSpareField2());
                mvent.setDataSpareField3(calendarItem.getDataSpareField3());
                mvent.setDataSpareField4(calendarItem.getDataSpareField4());
                mvent.setDataSpareField5(calendarItem.getDataSpareField5());
            }
        }

		return mvent;
	}


	/**
	 * clumnWidth is the width of the whole seven-day row. Left is the start column times one
	 * seventh of that width, plus half the divider. Right is left plus kuaday sevenths, minus half
	 * the divider. For example, width 700, column 2, divider 4 and kuaday 3 give the rect (202, 1,
	 * 500, rowHeight).
	 */
	public static Rect getEventRect(CalendarItem currentEvent ,int clumnWidth ,
			int columnIndex, int testDivier ,int rowHeight ) {
        double mExceedDivider = testDivier / (double)2;
		Rect src = new Rect();
		int kDay = currentEvent.getKuaday();

		double startLeft = (clumnWidth / (double)7) * columnIndex + mExceedDivider;// (column * Month_Cell_Width)+ mExceedDivider
		// When paddaxiao is 1, a further half divider is inset on each side, and another on the
		// left for columns after 2. With the numbers above, the left edge becomes 204.
		if (MyApplication.paddaxiao == 1){
		    startLeft +=  mExceedDivider;
		    if (columnIndex > 2){
		        startLeft +=  mExceedDivider;
            }
        }
		// endRight is the bar's width, not an x coordinate; it is added to the left edge at the
		// end.
		double endRight = (clumnWidth / (double)7) * kDay - mExceedDivider;

        // With paddaxiao 1 and kuaday 3, the width 298 loses 2 and then 2 more, giving 294, so the
        // rect becomes (204, 1, 498, rowHeight).
        if (MyApplication.paddaxiao == 1){
            endRight -=  mExceedDivider;
            if (kDay > 2){
                endRight -=  mExceedDivider;
            }
        }

		// Left and width are truncated separately, and the top is fixed at 1.
		src.set((int)startLeft, 1, (int)startLeft+(int)endRight, rowHeight);
		return src;
	}

	/**
	 * Returns a BillingAwsLogger whose state holds all-day and multi-day day lists, and whose
	 * delegate holds single-day timed lists, each keyed by date string. The events list is sorted
	 * in place, and each item's is_pre, is_next, isFirst and kuaday are overwritten. rowCount
	 * becomes kuaday for items covering the whole week. Empty input gives two empty maps.
	 */
	public final BillingAwsLogger splitEventsByDay(int rowCount,ArrayList<CalendarItem> events, GregorianCalendar weekStart, GregorianCalendar weekEnd, TimeZone mtz){



		TreeMap<String, ArrayList<CalendarItem>> map = new TreeMap<String, ArrayList<CalendarItem>>();
		TreeMap<String, ArrayList<CalendarItem>> other_map = new TreeMap<String, ArrayList<CalendarItem>>();

        // Every range test uses these clones. Each day walker clones again before calling add, so
        // the week bounds stay fixed for all items.
        GregorianCalendar weekStart2 = (GregorianCalendar) weekStart.clone();
        GregorianCalendar weekEnd2 = (GregorianCalendar) weekEnd.clone();
        long timezoneOffset;
        long daylightOffset;

        // getDSTSavings returns the zone's DST amount whether or not DST is in effect at
        // weekStart. Both offsets are used only in the skip test below.
        timezoneOffset = weekStart.getTimeZone().getRawOffset();
        daylightOffset = weekStart.getTimeZone().getDSTSavings();

		if (!events.isEmpty()) {
			// Sorting first means each day list is filled in begin order, and birthdayComparator's
			// stable ties keep that order.
			Collections.sort(events,beginComparator);

			for (CalendarItem calendarItem : events) {
				// Flags are reset for each item, so values from an earlier call on the same
				// objects do not survive into this week.
				calendarItem.setIs_next(0);
				calendarItem.setIs_pre(0);
                calendarItem.setIsFirst(1);

				// A new formatter per item, set to the display zone, builds the continuation-day
				// keys for repeat all-day items.
				SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");


                // Repeat all-day items store begin and end as UTC dates, so their date arithmetic
                // runs in UTC.
                if (calendarItem.getRepeatIsAllDay() == 1) {

                    // The end is shifted by the offsets before comparing. With a +8h zone and no
                    // DST, an item whose exclusive end is UTC midnight of the week's first date
                    // lands exactly on weekStart and is skipped.
                    if (!(calendarItem.getEnd() - timezoneOffset - daylightOffset > weekStart2.getTimeInMillis())){
                        continue;
                    }

                    // In UTC, formatting sDate gives the item's stored date without a zone shift.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    dateFormat1.setTimeZone(mtz);

                    GregorianCalendar sDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    Calendar eDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    sDate.setTimeInMillis(calendarItem.getBegin());
                    eDate.setTimeInMillis(calendarItem.getEnd());


                    long b = calendarItem.getBegin();
                    String tid = mtz.getID();
                    int utcOffset = ColorUtil.ZERO;
                    long bt;
                    {
                        // The time is read as UTC wall-clock, relabelled with the display zone,
                        // then normalized. This yields the same wall-clock date and time in mtz,
                        // so a UTC-midnight begin becomes local midnight of that date.
                        Time ES = new Time();
                        ES.timezone = "UTC";
                        ES.set(b);
                        ES.timezone = tid;
                        bt = ES.normalize(true);
                    }
                    long e = calendarItem.getEnd();
                    tid = mtz.getID();
                    long et;
                    {
                        Time EE = new Time();
                        EE.timezone = "UTC";
                        EE.set(e);
                        EE.timezone = tid;
                        et = EE.normalize(true);
                    }

                    // Counts UTC day boundaries from begin to the exclusive end. Begin D at 00:00
                    // and end D+1 at 00:00 give 1, and end D+3 gives 3.
                    int dcount = 0;
                    GregorianCalendar g = (GregorianCalendar) sDate.clone();
                    while (g.before(eDate)) {
                        if (g.get(Calendar.YEAR) == eDate.get(Calendar.YEAR) && g.get(Calendar.MONTH) == eDate.get(Calendar.MONTH) && g.get(Calendar.DAY_OF_MONTH) == eDate.get(Calendar.DAY_OF_MONTH)){
                            break;
                        }
                        g.add(Calendar.DATE, 1);
                        dcount = dcount + 1;
                    }

                    // A one-day item is filed only when it lies within the week, with 1 ms of
                    // slack on each edge. Its key is its UTC date.
                    if (dcount <= 1) {
                        if (bt >= weekStart2.getTimeInMillis() - 1 && et <= weekEnd2.getTimeInMillis() + 1) {
                            calendarItem.setKuaday(1);
                            addToMap(map, calendarItem, dateFormat.format(sDate.getTime()), null);
                        }
                    }else if (bt < weekStart2.getTimeInMillis() - 1 && et > weekEnd2.getTimeInMillis() + 1){
                        calendarItem.setIs_pre(1);
                        calendarItem.setIs_next(1);
                        calendarItem.setKuaday(rowCount);

                        String sBegin = dateFormat1.format(weekStart2.getTime());
                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();

                        for(int i = 1;i < 7 ; i ++){
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat1.format(g22.getTime()));
                        }

                        addToMap(map, calendarItem, sBegin, addStrings);
                    }else if (bt < weekStart2.getTimeInMillis() - 1 && et > weekStart2.getTimeInMillis()) {
                        calendarItem.setIs_pre(1);
                        calendarItem.setIs_next(0);

                        int dcount2 = 1;
                        GregorianCalendar g2 = (GregorianCalendar) weekStart2.clone();
                        Calendar e2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        e2.setTimeInMillis(calendarItem.getEnd() - 1);
                        while (g2.before(e2)) {
                            if (g2.get(Calendar.YEAR) == e2.get(Calendar.YEAR) && g2.get(Calendar.MONTH) == e2.get(Calendar.MONTH) && g2.get(Calendar.DAY_OF_MONTH) == e2.get(Calendar.DAY_OF_MONTH)){
                                break;
                            }
                            g2.add(Calendar.DATE, 1);
                            dcount2 = dcount2 + 1;
                        }
                        calendarItem.setKuaday(dcount2);

                        String sBegin = dateFormat1.format(weekStart2.getTime());
                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();

                        // Keys for days 2 to kuaday follow the week's first day.
                        for(int i = 1;i < calendarItem.getKuaday(); i ++){
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat1.format(g22.getTime()));
                        }
                        addToMap(map, calendarItem, sBegin, addStrings);
                    }else if (bt < weekEnd2.getTimeInMillis() + 1 && et > weekEnd2.getTimeInMillis() + 1){

                        calendarItem.setIs_pre(0);
                        calendarItem.setIs_next(1);

                        long daycount = 1 + ((weekEnd2.getTimeInMillis() - 1 - bt) / (1000 * 60 * 60 * 24));
                        calendarItem.setKuaday((int) daycount);

                        // The first key comes from the UTC date of sDate, and the continuation
                        // keys step from bt in mtz. Because bt is that same date at local
                        // midnight, the two sequences line up.
                        String sBegin = dateFormat.format(sDate.getTime());
                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();

                        g22.setTimeInMillis(bt);

                        for(int i = 1;i < calendarItem.getKuaday(); i ++){
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat1.format(g22.getTime()));
                        }
                        addToMap(map, calendarItem, sBegin, addStrings);
                    }else if (bt >= weekStart2.getTimeInMillis() - 1 && et <= weekEnd2.getTimeInMillis() + 1){
                        String sBegin = dateFormat.format(sDate.getTime());

                        calendarItem.setIs_pre(0);
                        calendarItem.setIs_next(0);
                        calendarItem.setKuaday(dcount);
                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();
                        g22.setTimeInMillis(bt);

                        for (int i = 1; i < calendarItem.getKuaday(); i++) {
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat1.format(g22.getTime()));
                        }
                        addToMap(map, calendarItem, sBegin, addStrings);
                    }

                } else {
                    // Timed and non-repeat items are keyed by their date in the display zone.
                    dateFormat.setTimeZone(mtz);

                    GregorianCalendar sDate = new GregorianCalendar(mtz);
                    GregorianCalendar eDate = new GregorianCalendar(mtz);
                    sDate.setTimeInMillis(calendarItem.getBegin());
                    eDate.setTimeInMillis(calendarItem.getEnd());

                    // HOUR is the 12-hour field, so both it and HOUR_OF_DAY must be 0 to match
                    // midnight and not noon.
                    boolean allDay = (eDate.get(Calendar.HOUR) == 0
                            && eDate.get(Calendar.HOUR_OF_DAY) == 0
                            && eDate.get(Calendar.MINUTE) == 0
                            && eDate.get(Calendar.SECOND) == 0
                            && eDate.get(Calendar.MILLISECOND) == 0);

                    // Only a span that also begins at midnight counts as all-day.
                    if (allDay
                            && (sDate.get(Calendar.HOUR) != 0
                            || sDate.get(Calendar.HOUR_OF_DAY) != 0
                            || sDate.get(Calendar.MINUTE) != 0
                            || sDate.get(Calendar.SECOND) != 0
                            || sDate.get(Calendar.MILLISECOND) != 0)) {
                        allDay = false;
                    }

                    // A begin and end at the same midnight has zero length, so it is not treated
                    // as all-day.
                    if (allDay
                            && sDate.get(Calendar.YEAR) == eDate.get(Calendar.YEAR)
                            && sDate.get(Calendar.MONTH) == eDate.get(Calendar.MONTH)
                            && sDate.get(Calendar.DAY_OF_MONTH) == eDate.get(Calendar.DAY_OF_MONTH)) {
                        allDay = false;

                    }

                    // An end exactly at midnight is exclusive, so stepping back a day keeps that
                    // final day out of the count. For example, Mon 00:00 to Wed 00:00 covers Mon
                    // and Tue, giving 2.
                    if (eDate.get(Calendar.HOUR) == 0
                            && eDate.get(Calendar.HOUR_OF_DAY) == 0
                            && eDate.get(Calendar.MINUTE) == 0
                            && eDate.get(Calendar.SECOND) == 0
                            && eDate.get(Calendar.MILLISECOND) == 0) {
                        eDate.add(Calendar.DATE, -1);
                    }



                    // This count includes the first day, unlike the repeat branch, which starts at
                    // 0. For example, Mon 10:00 to Tue 09:00 gives 2, and Mon 10:00 to Tue 00:00
                    // gives 1.
                    int dcount = 1;
                    GregorianCalendar g = (GregorianCalendar) sDate.clone();
                    while (g.before(eDate)) {

                        if (g.get(Calendar.YEAR) == eDate.get(Calendar.YEAR) && g.get(Calendar.MONTH) == eDate.get(Calendar.MONTH) && g.get(Calendar.DAY_OF_MONTH) == eDate.get(Calendar.DAY_OF_MONTH)){
                            break;
                        }

                        g.add(Calendar.DATE, 1);
                        dcount = dcount + 1;
                    }


                    // A single-day item has no week-range test and is keyed by its own date.
                    // All-day items go to map, and timed ones go to other_map.
                    if (dcount == 1) {
                        if (allDay) {
                            calendarItem.setKuaday(1);
                            addToMap(map, calendarItem, dateFormat.format(sDate.getTime()), null);
                        }else {
                            calendarItem.setKuaday(1);
                            addToMap(other_map, calendarItem, dateFormat.format(sDate.getTime()), null);
                        }
                    } else if (calendarItem.getBegin() < weekStart2.getTimeInMillis() - 1 && calendarItem.getEnd() > weekEnd2.getTimeInMillis() + 1) {
                        calendarItem.setIs_pre(1);
                        calendarItem.setIs_next(1);
                        calendarItem.setKuaday(rowCount);
                        String sBegin = dateFormat.format(weekStart2.getTime());
                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();

                        for(int i = 1;i < 7 ; i ++){
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat.format(g22.getTime()));
                        }

                        addToMap(map, calendarItem, sBegin, addStrings);
                    } else if (calendarItem.getBegin() < weekStart2.getTimeInMillis() - 1 && calendarItem.getEnd() > weekStart2.getTimeInMillis()) {
                        calendarItem.setIs_pre(1);
                        calendarItem.setIs_next(0);
                        // Counts whole days from the week's start to 1 ms before the end. An end
                        // 36 hours after weekStart2 gives 1 + 1, so kuaday is 2.
                        long daycount = 1 + ((calendarItem.getEnd() - weekStart2.getTimeInMillis() - 1) / (1000 * 60 * 60 * 24));
                        calendarItem.setKuaday((int) daycount);
                        String sBegin = dateFormat.format(weekStart2.getTime());

                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();

                        for(int i = 1;i < calendarItem.getKuaday(); i ++){
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat.format(g22.getTime()));
                        }

                        addToMap(map, calendarItem, sBegin, addStrings);

                    } else if (calendarItem.getEnd() > weekEnd2.getTimeInMillis() + 1 && calendarItem.getBegin() < weekEnd2.getTimeInMillis() + 1) {
                        calendarItem.setIs_pre(0);
                        calendarItem.setIs_next(1);
                        // Counts whole days from begin to 1 ms before the week's end. A begin 30
                        // hours before weekEnd2 gives kuaday 2.
                        long daycount = 1 + ((weekEnd2.getTimeInMillis() - calendarItem.getBegin() - 1) / (1000 * 60 * 60 * 24));
                        calendarItem.setKuaday((int) daycount);
                        String sBegin = dateFormat.format(sDate.getTime());
                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();

                        g22.setTimeInMillis(calendarItem.getBegin());

                        for(int i = 1;i < calendarItem.getKuaday(); i ++){
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat.format(g22.getTime()));
                        }

                        addToMap(map, calendarItem, sBegin, addStrings);

                    } else if (calendarItem.getBegin() >= weekStart2.getTimeInMillis() - 1 && calendarItem.getEnd() <= weekEnd2.getTimeInMillis() + 1) {

                        String sBegin = dateFormat.format(sDate.getTime());
                        calendarItem.setIs_pre(0);
                        calendarItem.setIs_next(0);
                        calendarItem.setKuaday(dcount);
                        ArrayList<String> addStrings = new ArrayList<>();

                        GregorianCalendar g22 = (GregorianCalendar) weekStart2.clone();

                        g22.setTimeInMillis(calendarItem.getBegin());

                        for(int i = 1;i < calendarItem.getKuaday(); i ++){
                            g22.add(Calendar.DAY_OF_MONTH, 1);
                            addStrings.add(dateFormat.format(g22.getTime()));
                        }
                        addToMap(map, calendarItem, sBegin, addStrings);


                    }

                }


			}



		}
        // This is a verbose log line marking the end of the split.
        Log.v("mtest", "mid over");
		// The null argument is cast to Object when constructing the result. The two maps are then
		// attached as state and delegate, and the result is returned.
		BillingAwsLogger lw = new BillingAwsLogger((Object) null);
        lw.state = map;
        lw.delegate = other_map;
        return lw;
	}


}
