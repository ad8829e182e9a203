/*
 * Renders an agenda list in which each row stands for one date key from group and holds a date
 * header above a stack of event cards built from the matching list in data. getView parses the key
 * into a calendar day, hides the header when the previous key falls on the same day, tints today's
 * header with the theme colour, sorts the day's events with the static comparator and inflates one
 * card per event, which seteventtext fills with icons, time text and member avatars. Colours, text
 * sizes and the time zone are resolved in the constructor and can be replaced through setdata and
 * setuserdaos. A touch listener on each card stores coordinates in touchX and touchY that the
 * long-click handler later reads, and getuser leaves its last match in shareuserDao for the avatar
 * fallback.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.EventDetailsDailog;
import com.obrevio.melleria.dialog.RemindGoldDialog;
import com.obrevio.melleria.dialog.TripDetailsDailog;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ViewUtils;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.ColorLineTextView;
import com.obrevio.melleria.view.MyUserIcon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Theme colours, text sizes and formatters are held in fields so that each bind reads ready values
 * instead of resolving resources per card.
 */
@SuppressLint("SimpleDateFormat")
public class AdagentAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Events grouped by date key; getView looks up each row's list here by the key at the same
     * position in group.
     */
    private TreeMap<String, ArrayList<EventDao>> data;
    /**
     * Ordered date keys, one per list row; getCount returns its size, and each key must carry a
     * four-digit year at characters 0-4, month at 5-7 and day at 8-10.
     */
    private ArrayList<String> group;
    private ArrayList<UserDao> userDaos;
    private CircleDBHelper db;
    private String circleID;
    private Typeface typeface;
    private LongClick longClick;
    private UserDao userDao;
    /**
     * Holds 22dp converted to pixels; used as both width and height of every member avatar and as
     * the step for spacing them.
     */
    private int dip24;

    /**
     * Replaced with a fresh calendar in the adapter's zone on every getView call, so its value is
     * the moment of the latest bind.
     */
    private GregorianCalendar nowgc;

    /**
     * Formats a timed event's start as hours and minutes; its zone is set in the constructor and
     * again in setdata so it matches timeZone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    /**
     * Space-separated user IDs with a trailing space, built from the constructor's list.
     * setuserdaos rebuilds it from the new list.
     */
    private String allemails = "";

    /**
     * In search mode the header includes the year and the pad-only extra indentation is not
     * applied.
     */
    private boolean issearch;

    private  int redcolor;
    private  int bluecolor;
    private int orangecolor;
    private  int greencolor;
    private  int purplecolor;
    private int graycolor;
    private String alldaystring;
    private String [] weekstring;
    /**
     * Used for header text that is not today and for card titles; chosen by
     * MyApplication.backtheme.
     */
    private int textcolor;
    /**
     * Colour of the "+N" label shown when an event has more than three members.
     */
    private int moretextcolor;
    private int linecolor;
    /**
     * Colour of the time line under each card title.
     */
    private int graytextcolor;
    private int backcolor;
    /**
     * Chosen once here by theme; setdata re-reads the colours but does not reselect this drawable.
     */
    private Drawable privacydrawable;
    /**
     * Text sizes in sp for setTextSize; each is raised by 2 when MyApplication.DisplayTextSize is
     * 2.
     */
    private int textsize11;
    private int textsize13;
    private int textsize15;
    private int textsize14;
    private int tripcolor;
    /**
     * 6dp in pixels: how far each avatar overlaps the one before it.
     */
    private int margindip;
    /**
     * When non-null, a long click on a card is handed to this callback instead of the LongClick
     * menus.
     */
    private EventDataHelper.LongViewClick longViewClick;

    /**
     * Labels indexed by the number stored in an event's DataSpareField3, shown in place of the
     * time for recipe entries.
     */
    private String [] recipetimes;

    private TimeZone timeZone;

    /**
     * Passed into the trip and event detail dialogs opened on click.
     */
    private LongClickInterface longClickInterface;

    /**
     * Last user matched by getuser, or null until a match happens; it is the user passed to
     * MyUserIcon.setinfo for the group icon and for avatars whose icon cannot be decoded.
     */
    private UserDao shareuserDao;

    /**
     * Stores the shared collaborators, builds allemails from userDaos and resolves every theme and
     * size value once; userDaos must be non-null because its size is read straight away.
     */
    public AdagentAdapter(Activity context, TreeMap<String, ArrayList<EventDao>> data, ArrayList<String> group,
                          ArrayList<UserDao> userDaos, CircleDBHelper db, String circleID, Typeface typeface,
                          LongClick longClick, UserDao userDao, TimeZone timeZone, EventDataHelper.LongViewClick longViewClick,
                          LongClickInterface longClickInterface,boolean issearch) {
        super();
        this.longClickInterface=longClickInterface;
        this.timeZone=timeZone;
        this.context = context;
        this.data = data;
        this.group = group;
        this.userDaos = userDaos;
        this.db = db;
        this.circleID = circleID;
        this.typeface = typeface;
        this.longClick = longClick;
        this.userDao = userDao;
        // dip24 is built from 22dp even though its name says 24.
        dip24 = dip2px(context, 22);

        nowgc = new GregorianCalendar(timeZone);

        // Each ID is followed by one space, e.g. users "a" and "b" give "a b ", the same shape
        // seteventtext builds when filtering members, so the two strings can be compared with
        // equals.
        for (int i = 0; i < userDaos.size(); i++) {
            allemails += userDaos.get(i).getUserID() + " ";
        }

        this.issearch=issearch;


        // Only some of these colours are read later; the today header looks its theme colour up
        // again in getView.
        redcolor=context.getResources().getColor(R.color.weekenddaycolor);
        bluecolor=context.getResources().getColor(R.color.blue_theme);
        orangecolor=context.getResources().getColor(R.color.orange_theme);
        greencolor=context.getResources().getColor(R.color.green_theme);
        purplecolor=context.getResources().getColor(R.color.purple_theme);
        graycolor=context.getResources().getColor(R.color.circle_gray);
        alldaystring=context.getResources().getString(R.string.allday);
        weekstring= context.getResources().getStringArray(R.array.weekstring);

        sdf.setTimeZone(timeZone);

        // Dark theme picks light text and the white privacy icon; the light theme picks dark text
        // and the normal icon.
        if (MyApplication.backtheme){
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            moretextcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor=context.getResources().getColor(R.color.blackline_color);
            graytextcolor=context.getResources().getColor(R.color.blackgraytext);
            backcolor=context.getResources().getColor(R.color.blacktheme);
            privacydrawable=context.getResources().getDrawable(R.drawable.privacywhite_iv);
        }else {
            textcolor=context.getResources().getColor(R.color.circle_black);
            moretextcolor=context.getResources().getColor(R.color.circle_black);
            linecolor=context.getResources().getColor(R.color.line_color);
            graytextcolor=context.getResources().getColor(R.color.circle_gray);
            backcolor=context.getResources().getColor(R.color.white);
            privacydrawable= context.getResources().getDrawable(R.drawable.privacy_iv);
        }

        // Size 2 shifts every text size up by 2sp, e.g. titles go from 15 to 17.
        if (MyApplication.DisplayTextSize==2){
            textsize11=13;
            textsize13=15;
            textsize15=17;
            textsize14=16;
        }else {
            textsize11=11;
            textsize13=13;
            textsize15=15;
            textsize14=14;
        }

        tripcolor= ThemeHelper.getThemeColor(context);
        margindip= DateFormateHelper.dip2px(context,6);
        this.longViewClick=longViewClick;

        // Read once; recipe entries index into it by the number in DataSpareField3.
        recipetimes=context.getResources().getStringArray(R.array.event_time);

    }

    /**
     * Row count is the number of date keys, not the number of events.
     */
    @Override
    public int getCount() {
        return group.size();
    }

    /**
     * Rows have no backing item object, so callers get null here and 0 from getItemId.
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
     * Swaps in a new map and key list and a new zone, then re-reads theme colours and text sizes
     * so a theme or size switch in MyApplication shows on the next bind; the privacy drawable
     * keeps its constructor value.
     */
    public void setdata( TreeMap<String, ArrayList<EventDao>> data, ArrayList<String> group,TimeZone timeZone) {
        this.data = data;
        this.group = group;
        this.timeZone=timeZone;
        // The formatter must follow the new zone or timed events would show their start in the old
        // one.
        sdf.setTimeZone(timeZone);
        if (MyApplication.backtheme){
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            moretextcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor=context.getResources().getColor(R.color.blackline_color);
            graytextcolor=context.getResources().getColor(R.color.blackgraytext);
            backcolor=context.getResources().getColor(R.color.blacktheme);
        }else {
            textcolor=context.getResources().getColor(R.color.circle_black);
            moretextcolor=context.getResources().getColor(R.color.circle_black);
            linecolor=context.getResources().getColor(R.color.line_color);
            graytextcolor=context.getResources().getColor(R.color.circle_gray);
            backcolor=context.getResources().getColor(R.color.white);
        }

        if (MyApplication.DisplayTextSize==2){
            textsize11=13;
            textsize13=15;
            textsize15=17;
            textsize14=16;
        }else {
            textsize11=11;
            textsize13=13;
            textsize15=15;
            textsize14=14;
        }
    }

    /**
     * allemails is rebuilt here from the new list.
     */
    public void setuserdaos(ArrayList<UserDao> userDaos, UserDao userDao) {
        this.userDaos = userDaos;
        this.userDao = userDao;
        // Cleared first, otherwise the new IDs would be appended after the old ones and the equals
        // check in seteventtext would stop matching.
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails += userDaos.get(i).getUserID() + " ";
        }
    }

    /** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g.
        // 22dp at density 2.0 gives 44.5 and then 44, and at 1.5 gives 33.5 and then 33.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Binds one date row: reuses or inflates the row, shows or hides the date header, colours it,
     * and rebuilds the stack of event cards from scratch on every call.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder;
        // ViewHolder pattern: a new row is inflated and its views cached in the tag; a recycled
        // row reads them back, so every property below must be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adagenteitem, null);
            viewHolder = new ViewHolder();

            viewHolder.add_lin = (LinearLayout) convertView
                    .findViewById(R.id.add_view);

            viewHolder.month_tv = (TextView) convertView
                    .findViewById(R.id.month_tv);
            viewHolder.all_lin=(LinearLayout)convertView
                    .findViewById(R.id.all_lin);


            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.month_tv.setTypeface(typeface);
        viewHolder.month_tv.setTextSize(textsize14);

        // Header indent is 24dp, or 52dp on a pad when not searching.
        int left=DateFormateHelper.dip2px(context,24);
        if(MyApplication.ispad&&(!issearch)){
            left=DateFormateHelper.dip2px(context,52);
        }

        if (MyApplication.ispad&&MyApplication.backtheme&&issearch){
            viewHolder.all_lin.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
        }

        // New params each bind so the header margins are 10dp above and 4dp below with the indent
        // on the left.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int top=DateFormateHelper.dip2px(context,10);
        int bottom=DateFormateHelper.dip2px(context,4);
        lp.setMargins(left,top,0,bottom);
        viewHolder.month_tv.setLayoutParams(lp);


        final String key = group.get(position);
        // Only fixed character positions are read, so the separators at positions 4 and 7 can be
        // any character; non-digit text there throws NumberFormatException.
        int year = Integer.parseInt(key.substring(0, 4));
        // Calendar months start at 0, so characters "03" in positions 5-7 give MONTH 2.
        int month = Integer.parseInt(key.substring(5, 7))
                - 1;
        int day=Integer.parseInt(key.substring(8,10));

        // Created at the current moment and then given the key's year, month and day, so its time
        // of day stays the current clock time; the long-click handler reads its millis.
        final GregorianCalendar gc = new GregorianCalendar(timeZone);

        gc.set(Calendar.YEAR, year);
        gc.set(Calendar.MONTH,month);
        gc.set(Calendar.DAY_OF_MONTH, day);

        // The first row always shows its header since there is no earlier row to compare with.
        if(position==0){
            viewHolder.month_tv.setVisibility(View.VISIBLE);
        }
        else
        {
            // The previous key is parsed the same way; only characters 0-10 count, so keys that
            // differ after the day share a single header.
            final String keytwo = group.get(position - 1);
            GregorianCalendar gc2 = new GregorianCalendar(timeZone);
            gc2.set(Calendar.YEAR, Integer.parseInt(keytwo.substring(0, 4)));
            gc2.set(Calendar.MONTH,Integer.parseInt(keytwo.substring(5, 7))-1 );
            gc2.set(Calendar.DAY_OF_MONTH,Integer.parseInt(keytwo.substring(8,10)) );

            // the date header is shown only for the first item of each day
            if(gc.get(gc.YEAR)==gc2.get(gc2.YEAR)&&gc.get(gc.MONTH)==gc2.get(gc2.MONTH)&&gc.get(gc.DAY_OF_MONTH)==gc2.get(gc2.DAY_OF_MONTH)){
                viewHolder.month_tv.setVisibility(View.GONE);
            }
            else {
                viewHolder.month_tv.setVisibility(View.VISIBLE);
            }

        }

        // nowgc is refreshed on each bind, so the "today" colour follows the current day and the
        // adapter's current zone.
        nowgc = new GregorianCalendar(timeZone);
        // A row is treated as today when its year, month and day all match the fresh nowgc in the
        // adapter's zone.
        int nowmonth=nowgc.get(nowgc.MONTH);
        int nowyear=nowgc.get(nowgc.YEAR);
        if ((gc.get(gc.DAY_OF_MONTH)==nowgc.get(nowgc.DAY_OF_MONTH))
                &&gc.get(gc.MONTH)==nowmonth&&gc.get(gc.YEAR)==nowyear){

            int color=0;
            // Theme index 0-3 selects blue, orange, green or purple for today's header.
            switch (MyApplication.whichtheme){
                case 0: color=context.getResources().getColor(R.color.blue_theme);
                    break;
                case 1: color=context.getResources().getColor(R.color.orange_theme);
                    break;
                case 2: color=context.getResources().getColor(R.color.green_theme);
                    break;
                case 3: color=context.getResources().getColor(R.color.purple_theme);
                    break;
            }

            viewHolder.month_tv.setTextColor(color);
        }
        else {
            viewHolder.month_tv.setTextColor(textcolor);
        }

        // Search results can span years, so the header includes the year there and only month, day
        // and weekday otherwise.
        if(issearch){
            viewHolder.month_tv.setText(DateFormateHelper.getyearmonthdayweek(context,gc));
        }else {
            viewHolder.month_tv.setText(DateFormateHelper.getmonthdayweek(context,gc));
        }

        // A key with no list in data gives a row with only a header.
        ArrayList<EventDao> list = data.get(group.get(position));

        // Recycled rows still hold the cards of the day they showed before, so they are removed
        // before new ones are added.
        viewHolder.add_lin.removeAllViews();
        if(list!=null){
            // Sorts the map's own list in place on each bind, so data is reordered as a side
            // effect.
            Collections.sort(list,comparator);

            for(int i=0;i<list.size();i++){

                final EventDao eventDao=list.get(i);
                // Cards are inflated fresh on every bind and are never recycled.
                final View listItemView =LayoutInflater.from(context).inflate(R.layout.eventinfo,null);

                seteventtext(listItemView,eventDao,i);

                final RelativeLayout item = (RelativeLayout) listItemView.findViewById(R.id.all_lin);


                // Records where the finger went down inside this card and returns false so click
                // and long-click handling still run; the values go into fields shared by all
                // cards, so the long click reads the latest touch.
                listItemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        touchX=event.getX();
                        touchY=event.getY();
                        return false;
                    }
                });


                // Long click returns true so the click listener does not also fire; it either
                // delegates to longViewClick with mode 2 or opens the menu for the event's kind.
                listItemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (longViewClick!=null){
                            // The clone's millis give the row's day at the time of day gc was
                            // created.
                            GregorianCalendar task1=(GregorianCalendar)gc.clone();
                            longViewClick.showview(2, item, eventDao, task1.getTimeInMillis(), touchX, touchY);
                        }
                        else {
                            // Anniversaries are a kind of birthday entry here: they go out as an
                            // EventRecord with menu code 6, plain birthdays as a BirthdayRecord
                            // with code 5.
                            if(eventDao.isIsbirthday()){
                                if(eventDao.isIsanniverary()){
                                    EventRecord annivDao=new EventRecord();
                                    annivDao.setCircleID(circleID);
                                    annivDao.setDataID(eventDao.getEventID());
                                    annivDao.setNotify(eventDao.getNotifyMembers());
                                    annivDao.setTitle(eventDao.getTitle());
                                    longClick.showanniverlongclick(annivDao, 6);
                                }else {
                                    BirthdayRecord birthdayDao=new BirthdayRecord();
                                    birthdayDao.setCircleID(circleID);
                                    birthdayDao.setBirthdayID(eventDao.getBirthdayID());
                                    birthdayDao.setBirthdayNotify(eventDao.getBirthdaynofify());
                                    birthdayDao.setBirthdayName(eventDao.getBirthdayname());
                                    longClick.showlongclick(null,null,null,null,birthdayDao,5);
                                }
                            }else {
                                // Ordinary events open menu code 1; a trip gets no menu on this
                                // path.
                                if(!eventDao.isIstrip()){
                                    longClick.showlongclick(eventDao,null,null,null,null,1);
                                }
                            }
                        }

                        return true;
                    }
                });

                // Click opens the editor for birthdays and anniversaries when MyApplication.isIAB
                // is set, with "neworupdate" 1 and the birthday ID, otherwise a RemindGoldDialog
                // (type 4 for anniversaries, 3 for birthdays); trips open trip details by event ID
                // and other events open event details.
                listItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(eventDao.isIsbirthday()){
                            if(eventDao.isIsanniverary()){

                                Intent intent=new Intent();
                                if (MyApplication.isIAB){
                                    Bundle bundle=new Bundle();
                                    bundle.putString("anniverID",eventDao.getBirthdayID());
                                    bundle.putInt("neworupdate", 1);
                                    intent.putExtras(bundle);
                                    intent.setClass(context, AnniverActivity.class);
                                    context.startActivity(intent);
                                }else {
                                    RemindGoldDialog remindGoldDialog=new RemindGoldDialog(context,4);
                                    remindGoldDialog.show();
                                }
                            }else {

                                Intent intent=new Intent();
                                if (MyApplication.isIAB){
                                    Bundle bundle=new Bundle();
                                    bundle.putString("birthdayID",eventDao.getBirthdayID());
                                    bundle.putInt("neworupdate", 1);
                                    intent.putExtras(bundle);
                                    intent.setClass(context, BirthdayActivity.class);
                                    context.startActivity(intent);
                                }else {
                                    RemindGoldDialog remindGoldDialog=new RemindGoldDialog(context,3);
                                    remindGoldDialog.show();
                                }
                            }
                        }else {
                            if (eventDao.isIstrip()){
                                TripDetailsDailog tripDetailsDailog = new TripDetailsDailog(context,eventDao.getEventID(),longClickInterface);
                                tripDetailsDailog.showdialog();
                            }else {
                                EventDetailsDailog eventDetailsDailog = new EventDetailsDailog(context, eventDao,longClickInterface);
                                eventDetailsDailog.showdialog();
                            }
                        }
                    }
                });

                viewHolder.add_lin.addView(listItemView);

            }
        }

        return convertView;
    }

    /**
     * Static order for one day's events: anniversaries first, sorted by title; then birthdays,
     * sorted by name; then other events, all-day before timed, and within the same all-day flag
     * trips before non-trips.
     */
    static Comparator<EventDao> comparator=new Comparator<EventDao>() {
        // Null handling: two nulls compare equal, and a null value sorts before a non-null one.
        public int compare(String o1, String o2) {
            if(o1==null){
                return o2==null?0:-1;
            }
            if(o2==null){
                return 1;
            }
            if(o1.equals(o2)){
                return 0;
            }

            // Plain String.compareTo, so the order is by character codes and is case-sensitive,
            // e.g. "Zoo" sorts before "apple".
            return o1.compareTo(o2);
        }
        @Override
        public int compare(EventDao lhs, EventDao rhs) {
            int anniverarlhs=lhs.isIsanniverary()?1:0;
            int anniverarrhs=rhs.isIsanniverary()?1:0;

            int birthdaylhs=lhs.isIsbirthday()?1:0;
            int birthdayrhs=rhs.isIsbirthday()?1:0;

            int triplhs=lhs.isIstrip()?1:0;
            int triprhs=rhs.isIstrip()?1:0;

            // The anniversary flag is compared first; when the flags differ, the anniversary gets
            // -1 and sorts earlier.
            if (anniverarlhs==anniverarrhs) {
                if (anniverarlhs==0) {

                            // Birthdays sort before other non-anniversary events; two birthdays
                            // are ordered by birthday name.
                            if (birthdaylhs == birthdayrhs) {

                                if (birthdaylhs==0) {

                                    // A larger getRepeatIsAllDay sorts first, e.g. an all-day
                                    // event with 1 comes before a timed one with 0.
                                    if (lhs.getRepeatIsAllDay()==rhs.getRepeatIsAllDay()){

                                        if(triplhs==triprhs){
                                            if (triplhs==0){
                                                // Non-trip events sort by start time ascending, then
                                                // by title, then by getIslocal ascending, e.g. same
                                                // start and title with islocal 0 and 1 gives the 0
                                                // one first.
                                                if (lhs.getRepeatStartTime()==rhs.getRepeatStartTime()){
                                                    if (lhs.getTitle().equals(rhs.getTitle())){

                                                        if (lhs.getIslocal()>rhs.getIslocal()){
                                                            return 1;
                                                        }

                                                        if(lhs.getIslocal()<rhs.getIslocal()){
                                                            return -1;
                                                        }

                                                        if(lhs.getIslocal()==rhs.getIslocal()){
                                                            return 0;
                                                        }
                                                    }else {
                                                        return compare(lhs.getTitle(),rhs.getTitle());
                                                    }
                                                }else {
                                                    // Different start times: e.g. 9:00 against 8:00
                                                    // returns 1, so the earlier event comes first.
                                                    if (lhs.getRepeatStartTime()==rhs.getRepeatStartTime()){
                                                        return 0;
                                                    }
                                                    else if(lhs.getRepeatStartTime()>rhs.getRepeatStartTime()){
                                                        return 1;
                                                    }
                                                    else if(lhs.getRepeatStartTime()<rhs.getRepeatStartTime()){
                                                        return -1;
                                                    }
                                                }
                                            }else {
                                                // trips are ordered by start time, latest first
                                                if (lhs.getRepeatStartTime()==rhs.getRepeatStartTime()){
                                                    return 0;
                                                }
                                                else if(lhs.getRepeatStartTime()>rhs.getRepeatStartTime()){
                                                    return -1;
                                                }
                                                else if(lhs.getRepeatStartTime()<rhs.getRepeatStartTime()){
                                                    return 1;
                                                }
                                            }

                                        }else {
                                            // With equal all-day flags, a trip gives -1 against a
                                            // non-trip and is placed above it.
                                            if (triplhs>triprhs){
                                                return -1;
                                            }

                                            if (triplhs<triprhs){
                                                return 1;
                                            }

                                            if (triplhs==triprhs){
                                                return 0;
                                            }
                                        }
                                    }else {
                                        if (lhs.getRepeatIsAllDay()>rhs.getRepeatIsAllDay()){
                                            return -1;
                                        }

                                        if (lhs.getRepeatIsAllDay()<rhs.getRepeatIsAllDay()){
                                            return 1;
                                        }

                                        if (lhs.getRepeatIsAllDay()==rhs.getRepeatIsAllDay()){
                                            return 0;
                                        }
                                    }
                                } else {
                                    return compare(lhs.getBirthdayname(), rhs.getBirthdayname());
                                }

                            } else {
                                if (birthdaylhs > birthdayrhs) {
                                    return -1;
                                } else if(birthdaylhs<birthdayrhs){
                                    return 1;
                                }
                            }

                } else {
                    return compare(lhs.getTitle(), rhs.getTitle());
                }
            }
            else {
                if(anniverarlhs>anniverarrhs){
                    return -1;
                }else if (anniverarlhs<anniverarrhs){
                    return 1;
                }
                else {
                    return 0;
                }
            }

            return 0;
        }
    };

    /**
     * Fills one freshly inflated card: icon beside the title, margins, title and time text,
     * privacy marker, colour dot or line, and member avatars, choosing among birthday or
     * anniversary, local event and shared event layouts.
     */
    @SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
    private void seteventtext(final View convertView,final EventDao eventDao, int index){
        CardView cardViewsso =(CardView)convertView.findViewById(R.id.all_rl);
        RelativeLayout cgl= (RelativeLayout)convertView.findViewById(R.id.all_lin);
        RelativeLayout backrl= (RelativeLayout)convertView.findViewById(R.id.back_rl);

        ImageView recipeiv= (ImageView)convertView.findViewById(R.id.recipe_iv);

        boolean showrecipe=false;
        // A non-empty DataSpareField1 marks a recipe entry: it shows the recipe icon and lets
        // DataSpareField3 replace the time text later; otherwise trips show the trip icon and
        // other events none.
        if (eventDao.getDataSpareField1()!=null&&(!eventDao.getDataSpareField1().equals(""))){
            showrecipe=true;
            recipeiv.setVisibility(View.VISIBLE);
            recipeiv.setImageResource(R.drawable.recipe_icon);
        }else {
            if (eventDao.isIstrip()){
                recipeiv.setVisibility(View.VISIBLE);
                recipeiv.setImageResource(R.drawable.trip_icon);
            }else {
                recipeiv.setVisibility(View.GONE);
            }
        }

        // Card indent is 12dp on both sides, or 40dp on a pad outside search.
        int left=DateFormateHelper.dip2px(context,12);
        if(MyApplication.ispad&&(!issearch)){
            left=DateFormateHelper.dip2px(context,40);
        }

        if (MyApplication.ispad&&MyApplication.backtheme&&issearch){
            cgl.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
            backrl.setBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
        }

        ImageView userIcon=(ImageView) convertView.findViewById(R.id.event_color);
        TextView eventtime_tv=(TextView) convertView.findViewById(R.id.event_time);
        TextView eventtitle_tv=(TextView) convertView.findViewById(R.id.event_title);
        ColorLineTextView colorLineTextView = (ColorLineTextView) convertView.findViewById(R.id.color_line);
        RelativeLayout addmenber=(RelativeLayout)convertView.findViewById(R.id.menber_lin);
        ImageView birthdayimage=(ImageView)convertView.findViewById(R.id.birthday_icon);
        ImageView privacyiv=(ImageView)convertView.findViewById(R.id.privacy_iv);
        privacyiv.setImageDrawable(privacydrawable);

        eventtitle_tv.setTextSize(textsize15);

        eventtime_tv.setTextSize(textsize13);

        eventtitle_tv.setText(eventDao.getTitle());

        eventtitle_tv.setTextColor(textcolor);
        eventtime_tv.setTextColor(graytextcolor);

        RelativeLayout.LayoutParams relayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Bottom margin is 0; the first card of a day has no top gap and later ones get 8dp.
        int chang=0;
        if (index==0){
            relayoutParams.setMargins(left,0,left,chang);
        }else {
            int top=DateFormateHelper.dip2px(context,8);
            relayoutParams.setMargins(left,top,left,chang);
        }

        cardViewsso.setLayoutParams(relayoutParams);

        // Birthday entries hide the colour line, privacy marker, colour dot and member area and
        // show the birthday name as title.
        if(eventDao.isIsbirthday()){
            colorLineTextView.setVisibility(View.GONE);
            privacyiv.setVisibility(View.GONE);
            eventtitle_tv.setText(eventDao.getBirthdayname());
            userIcon.setVisibility(View.GONE);
            addmenber.setVisibility(View.GONE);

            birthdayimage.setVisibility(View.VISIBLE);

            if(eventDao.isIsanniverary()){
                birthdayimage.setImageResource(R.drawable.anniicon);
                // Anniversaries show their full date; birthdays with getBirthwithoutyear 1 show
                // only month and day in the adapter's zone.
                eventtime_tv.setText(DateFormateHelper.setdate(context,eventDao.getBirthdayrealdate()));
            }else {
                birthdayimage.setImageResource(R.drawable.birthdayicon);
                if (eventDao.getBirthwithoutyear()==1){
                    eventtime_tv.setText(DateFormateHelper.getmonthday(context,eventDao.getBirthdayrealdate(),timeZone));
                }else {
                    eventtime_tv.setText(DateFormateHelper.setdate(context,eventDao.getBirthdayrealdate()));
                }
            }

        }else {
            colorLineTextView.setVisibility(View.VISIBLE);

            // Trips hide the colour line; other events take their stored colour.
            if (eventDao.isIstrip()){
                colorLineTextView.setVisibility(View.GONE);
            }else {
                colorLineTextView.setColor(eventDao.getWhichcolor());
            }

            birthdayimage.setVisibility(View.GONE);
            addmenber.setVisibility(View.VISIBLE);

            final long t=eventDao.getRepeatStartTime();
            // Member icons are rebuilt from nothing for this event.
            addmenber.removeAllViews();

            // All-day trips show their start-to-end range, passed as millis turned into strings;
            // other all-day events show the all-day label.
            if (eventDao.getRepeatIsAllDay()==1){
                if (eventDao.isIstrip()){
                    eventtime_tv.setText(DateFormateHelper.getDate(eventDao.getRepeatStartTime()+"",eventDao.getRepeatEndTime()+"",timeZone));
                }else {
                    eventtime_tv.setText(alldaystring);
                }

                // For recipe entries, DataSpareField3 is read as an index into recipetimes; text
                // that is not a number or an index out of range is caught and the earlier time
                // text stays.
                try {
                    if (showrecipe){
                        if (eventDao.getDataSpareField3()!=null&&(!eventDao.getDataSpareField3().equals(""))){
                            int whichone=Integer.parseInt(eventDao.getDataSpareField3());
                            eventtime_tv.setText(recipetimes[whichone]);
                        }
                    }
                }catch (Exception e){

                }

            }
            else {
                // Timed events show a begin-to-end range when the current user's ShowEventEndTime
                // is 1, otherwise only the start time formatted as hours and minutes in the
                // adapter's zone.
                if (userDao.getShoweventendtime()==1){
                    eventtime_tv.setText(DateFormateHelper.geteventbegintoendtime(context,eventDao,timeZone));

                }else {
                    eventtime_tv.setText(DateFormateHelper.set24hour(sdf.format(new Date(t))));

                }

            }

            // Local events (islocal 1) show a coloured dot in place of member avatars, tinted with
            // the event colour or, when that is 0, the calendar colour.
            if (eventDao.getIslocal()==1){
                privacyiv.setVisibility(View.GONE);
                int eventcor=eventDao.getEvent_color();
                if (eventcor==0){
                    eventcor=eventDao.getCalendar_color();
                }
                userIcon.setColorFilter(eventcor);
                userIcon.setVisibility(View.VISIBLE);
            }else {

                // Shared events show or hide the privacy marker from DataSpareField2 and show
                // member avatars instead of the dot.
                ViewUtils.setviewvisiblebyprivacy(privacyiv,eventDao.getDataSpareField2());

                userIcon.setVisibility(View.GONE);
                String dd=eventDao.getWhoMembers();
                if (dd!=null&&!dd.equals("")){
                    // keep only the members that are still in the circle
                    String[] split=dd.split(" ");
                    // dd is rebuilt as IDs each followed by a space, the same shape as allemails;
                    // IDs not in userDaos, and empty entries from repeated spaces, are dropped.
                    dd="";
                    for (int i=0;i<split.length;i++){
                        boolean isinthelist=false;
                        for (int j=0;j<userDaos.size();j++){
                            if (split[i].equals(userDaos.get(j).getUserID())){
                                isinthelist=true;
                                break;
                            }
                        }

                        if (isinthelist){
                            dd+=split[i]+" ";
                        }
                    }
                }

                if (dd!=null&&!dd.equals("")){
                    //整理一下成员...

                    if (dd.equals(allemails)){
                        // All circle members take part, so one icon built from shareuserDao stands
                        // for the whole circle.
                        MyUserIcon imageView=new MyUserIcon(context);
                        imageView.setinfo(shareuserDao,3,true);
                        addmenber.addView(imageView);
                        RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(dip24,dip24);
                        lp.setMargins(DateFormateHelper.dip2px(context,5),0,0,0);
                        imageView.setLayoutParams(lp);
                    }else {
                        // At most the first three remaining members get an avatar; split drops the
                        // trailing empty entry, so "a b " yields two IDs.
                        String[] split=dd.split(" ");
                        int size=0;
                        if (split.length>3){
                            size=3;
                        }else {
                            size=split.length;
                        }

                        ArrayList<MyUserIcon> imageViews=new ArrayList<>();
                        for (int i=0;i<size;i++){

                            MyUserIcon imageView=new MyUserIcon(context);

                            // getuser also updates shareuserDao, so when an icon cannot be decoded
                            // the fallback shows the user just matched, or the user left from an
                            // earlier lookup.
                            Bitmap output = ImageUtils.toCircleBitmapFromBase64(getuser(split[i]), true);
                            if (output!=null){
                                imageView.setImageBitmap(output);
                            }else {
                                imageView.setinfo(shareuserDao,3,false);
                            }

                            RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(dip24,dip24);
                            // Each avatar is shifted left by dip24 minus margindip times its
                            // index, e.g. at density 2 with dip24 44 and margindip 12 the offsets
                            // are 0, 32 and 64 pixels.
                            lp.setMargins(((dip24-margindip)*(i)), 0, 0, 0);
                            addmenber.addView(imageView);
                            imageViews.add(imageView);

                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            imageView.setLayoutParams(lp);

                        }
                        // bringToFront moves a child to the end of the draw order; calling it from
                        // last to first leaves the first avatar drawn on top of the overlap.
                        for (int i=imageViews.size()-1;i>=0;i--){
                            imageViews.get(i).bringToFront();
                        }

                        // Members past three are counted in a label, e.g. five members give " +2",
                        // placed after the third avatar at 3 times (dip24 minus margindip) plus
                        // 4dp.
                        if (split.length>3){
                            TextView morefriends=new TextView(context);
                            morefriends.setText(" +"+(split.length-3));
                            morefriends.setTextColor(moretextcolor);
                            RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int le=(dip24-margindip)*3+ DateFormateHelper.dip2px(context,4);
                            lp.setMargins(le, 0, 0, 0);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            morefriends.setLayoutParams(lp);
                            addmenber.addView(morefriends);
                        }
                    }


                }

            }

        }


    }

    /**
     * Returns the icon of the last user whose ID equals userId, or null if none matches. It also
     * stores that user in shareuserDao as a side effect.
     */
    private String getuser(String userId){
        String svalue=null;

        for (int i=0;i<userDaos.size();i++){

            // The loop does not stop at a match, so with duplicate IDs the last matching user
            // supplies both the icon and shareuserDao.
            if (userDaos.get(i).getUserID().equals(userId)){
                svalue = userDaos.get(i).getUserIcon();
                shareuserDao=userDaos.get(i);
            }

        }

        return svalue;
    }

    /**
     * Caches the header and card container of a recycled row so getView does not look them up
     * again.
     */
    class ViewHolder {
        TextView month_tv;
        LinearLayout add_lin;
        LinearLayout all_lin;
        ColorLineTextView color_line;

    }




    /**
     * Last touch position inside a card, relative to that card; written by every card's touch
     * listener and read by the long-click handler.
     */
    private float touchX;
    private float touchY;

}
