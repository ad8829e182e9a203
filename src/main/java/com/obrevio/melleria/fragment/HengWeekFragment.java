/*
 * Shows a calendar week view as a horizontally paged ViewPager, whose page 6000 is the current
 * week, under a toolbar title giving the year and month of the selected week's first day. onCreate
 * reads the user and circle IDs from the default shared preferences, and onCreateView then loads
 * the matching rows from the local database and builds the pager adapter. The adapter's pages call
 * back into this fragment through refresh and showpopwindow. When a slot or event is reported, a
 * popup offers new, copy, paste, edit and delete actions. Copy stores the event in an
 * application-wide field that later popups read to offer paste, and both new and paste open the
 * CircleEvent editor.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.HengWeekPageAdapter;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.ReminderHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.SetStatusBarColorUntil;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.setview.ClickDialog;
import com.obrevio.melleria.view.TextViewBorder;
import com.obrevio.melleria.view.TodayDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Week pager fragment that also serves as the adapter's SetFragmentInterface and
 * LongClickInterface callback, so the pages can ask it to refresh or show the action popup.
 */
public class HengWeekFragment extends Fragment implements View.OnClickListener, SetFragmentInterface, LongClickInterface {
    private Toolbar toolbar;
    private ViewPager viewPager;

    /**
     * Local database helper, created in onCreate and used to load the user rows and to delete
     * events.
     */
    private CircleDBHelper db;

    private String userID,circleID;

    private ArrayList<UserDao> userDaos = new ArrayList<>();

    /**
     * Current user's row, read for first day of week, default duration and alert settings. It must
     * be loaded before getweekfirstday or paste run.
     */
    private UserDao userDao;

    private RelativeLayout today_rl;
    private TextView title_tv,today_tv;
    private FloatingActionButton  add_iv;

    /**
     * Host activity, captured in onCreate and used as the Context for helpers, intents and
     * inflating the popup.
     */
    private Activity context;

    private HengWeekPageAdapter adapter;

    /**
     * Snapshot of the application-wide copied event, taken again at the start of every
     * showpopwindow call. It stays null when nothing has been copied.
     */
    private EventDao copyevent;

    /**
     * Most recently shown action popup, kept so onPause and the button handlers can dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Time zone from SPHelper. Every calendar built here uses it, so week boundaries and tapped
     * times follow the user's setting and not the device default.
     */
    private TimeZone timeZone;
    private SPHelper spHelper;
    private FirebaseAnalytics firebaseAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context  = getActivity();
        db = new CircleDBHelper(context);
        String packname = context.getPackageName();
        // The file name packageName + "_preferences" is the one Android's default shared
        // preferences use. Missing IDs come back as empty strings.
        SharedPreferences shared = context.getSharedPreferences(packname+"_preferences", Context.MODE_PRIVATE);
        userID = shared.getString("userID", "");
        circleID = shared.getString("circleID", "");
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hengweekfragment,container,false);
        initviews(v);
        initdata();
        return v;
    }

    private void initviews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.hengweekmenu);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        DrawerLayout drawerlayout = (DrawerLayout) context.findViewById(R.id.drawer_layout);
        // Whenever the navigation bar is shown or hidden, the drawer's first child is re-measured
        // and its width is passed to the adapter, so pages can resize. Both branches pass the same
        // value and differ only in the log text.
        context.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if ((i & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    Log.v("mtest", "aaaaassss  visible" + drawerlayout.getChildAt(0).getWidth());
                    if (adapter!=null) {
                        adapter.setwidth(drawerlayout.getChildAt(0).getWidth());
                    }
                } else {
                    if (adapter!=null) {
                        adapter.setwidth(drawerlayout.getChildAt(0).getWidth());
                    }
                    Log.v("mtest", "aaaaassss  gone" + drawerlayout.getChildAt(0).getWidth());
                }
            }
        });
        drawerlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.v("mtest", "aaaaassss" + drawerlayout.getChildAt(0).getWidth() + "     " + drawerlayout.getChildAt(0).getHeight() + "    " + drawerlayout.getChildAt(1).getWidth() + "    " + drawerlayout.getChildAt(1).getHeight() + "    " + SetStatusBarColorUntil.getStatusBarHeigh(context));
                if (adapter != null) {
                    // Child 0's width is passed, as the system UI listener above does. The listener
                    // then removes itself so this runs only on the first layout, along with closing
                    // the drawers.
                    adapter.setwidth(drawerlayout.getChildAt(0).getWidth());
                }
                drawerlayout.closeDrawers();
                drawerlayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        today_rl = (RelativeLayout) v.findViewById(R.id.title_today_rl);
        today_tv = (TextView) v.findViewById(R.id.title_today_tv);
        title_tv = (TextView) v.findViewById(R.id.title_tv);
        viewPager = v.findViewById(R.id.viewpager);
        add_iv = (FloatingActionButton) v.findViewById(R.id.add_iv);
        today_rl.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        // Each time a page is selected, the title is recomputed from that page's first day of the
        // week, so the month shown follows the week being viewed.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                GregorianCalendar cal = getweekfirstday(position);
                title_tv.setText(DateFormateHelper.getyearmonthno(context,cal));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initdata() {
        // Today's day of the month is shown both in today_tv and as a TodayDrawable icon on the
        // toolbar menu item that shares the title_today_rl id.
        GregorianCalendar cal = new GregorianCalendar(timeZone);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        today_tv.setText(day + "");
        TodayDrawable todayDrawable=new TodayDrawable(context,day+"");
        toolbar.getMenu().findItem(R.id.title_today_rl).setIcon(todayDrawable);
        // The user and circle rows are loaded before the adapter is created. getweekfirstday
        // dereferences userDao as soon as a page is selected.
        userDao = db.getuserbyuserID(userID);
        userDaos = db.getuserbycircleid(circleID);
        title_tv.setText(DateFormateHelper.getyearmonthno(context,cal));
        // This fragment is passed twice, as the refresh callback and as the popup callback.
        adapter = new HengWeekPageAdapter(context,getFragmentManager(),this,this);
        viewPager.setAdapter(adapter);
        // Starting at page 6000 leaves about 6000 weeks reachable in each direction.
        viewPager.setCurrentItem(6000);
    }

    // page 6000 is the current week
    private GregorianCalendar getweekfirstday(int position) {
        // Moves today by seven days per page away from 6000, for example position 5998 gives today
        // minus 14 days, and keeps the current time of day.
        GregorianCalendar nowwekcal = (GregorianCalendar) new GregorianCalendar(timeZone).clone();
        nowwekcal.add(Calendar.DATE,(position-6000)*7);
        int weeksday=nowwekcal.get(Calendar.DAY_OF_WEEK);
        GregorianCalendar firstday = (GregorianCalendar) nowwekcal.clone();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this counts days back to the user's first
        // weekday, where 0 means Sunday and 1 means Monday. Example: Wednesday (4) with first day
        // 1 gives 4-1-1=2, so two days back, to Monday. A single +7 correction assumes a first day
        // between 0 and 6.
        weeksday = weeksday -userDao.getFirstDayofWeek() -1;
        if (weeksday < 0){
            weeksday = weeksday +7;
        }
        firstday.add(Calendar.DATE,-weeksday);
        return firstday;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user ID and row are read again on every resume, so later week and paste calculations
        // use the stored settings, and then the adapter refreshes its pages.
        String packname = context.getPackageName();
        SharedPreferences shared = context.getSharedPreferences(packname+"_preferences", Context.MODE_PRIVATE);
        userID = shared.getString("userID", "");
        userDao = db.getuserbyuserID(userID);
        if (adapter!=null) {
            adapter.fragmentrefresh();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_today_rl:
                viewPager.setCurrentItem(6000);
                break;
            // Opens the editor for a new timed event starting now, with neworupdate 0 meaning
            // create and allday 0 meaning not all-day.
            case R.id.add_iv:
                GregorianCalendar itemcalendar = new GregorianCalendar(timeZone);
                Intent intent = new Intent();
                intent.setClass(context, CircleEvent.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate",0);
                bundle.putInt("allday",0);
                bundle.putSerializable("calendar", itemcalendar);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showpopwindow(int type, View ancor, EventDao setevent, long itemstart, float x, float y, EventDataHelper.CopyShosGudie copyShosGudie) {
        // Re-reads the copied event on each call, so a copy made from any popup becomes pasteable
        // on the next one.
        this.copyevent = EventDaoMapper.toEventDao(MyApplication.copyevent);
        // types 0 and 2 are blank slots (0: all-day row), 1 and 3 hold an event
        if (copyevent==null && (type==0||type==2) ){
            Intent intent=new Intent();
            GregorianCalendar itemcalendar = new GregorianCalendar(timeZone);
            itemcalendar.setTimeInMillis(itemstart);
            intent.setClass(context,CircleEvent.class);
            Bundle bundle= new Bundle();
            bundle.putInt("neworupdate",0);
            if (type==0){
                bundle.putInt("allday",1);
            }else {
                bundle.putInt("allday",0);
            }
            bundle.putSerializable("calendar", itemcalendar);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }
        // An event with islocal 1 and access level below 500 gets no popup while nothing is
        // copied. Its highlight is cleared and the method returns.
        if (setevent!=null &&setevent.getIslocal()==1 && setevent.getCalendaracess_level()<500  && copyevent==null){
            if (ancor instanceof TextViewBorder){
                ((TextViewBorder) ancor).setbackcolor(false);
            }
            return;
        }
        // Logs which kind of toolbar is about to appear: a copy toolbar when nothing is copied,
        // otherwise a paste toolbar for a blank slot or for an event.
        if (copyevent==null){
            firebaseAnalytics.logEvent("S_Week_CopyToolbar_Tap",null);
        }else if (type==0||type==2){
            firebaseAnalytics.logEvent("S_Week_PasteToolbar_Blank",null);
        }else {
            firebaseAnalytics.logEvent("S_Week_PasteToolbar_Event",null);
        }
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View popview = layoutInflater.inflate(R.layout.showlongpopup, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Arrow placement waits for the popup's first layout, because screen positions and the
        // arrow image width are only known then. The listener removes itself so the arrow is
        // placed only once.
        popview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoAdjustArrorPos(popview,ancor,(int)x);
                popview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        RelativeLayout copy_rl = (RelativeLayout) popview.findViewById(R.id.copy_rl);
        RelativeLayout paste_rl = (RelativeLayout) popview.findViewById(R.id.paste_rl);
        RelativeLayout edit_rl = (RelativeLayout) popview.findViewById(R.id.edit_rl);
        RelativeLayout delete_rl = (RelativeLayout) popview.findViewById(R.id.delete_rl);
        RelativeLayout new_rl = (RelativeLayout) popview.findViewById(R.id.new_rl);
        LinearLayout content_lin = (LinearLayout) popview.findViewById(R.id.content_lin);
        TextView paste_line = (TextView) popview.findViewById(R.id.paste_line);
        ImageView imageView = (ImageView) popview.findViewById(R.id.imageview);
        // margins accumulates a count per visible option, used later as the popup's estimated
        // width in 35dp units.
        int margins =0;
        // Chooses the dark or light background and arrow drawables from the application-wide theme
        // flag.
        if(MyApplication.backtheme){
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
            imageView.setImageDrawable( getResources().getDrawable( R.drawable.popupwindow_down_dark));
        }else {
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback);
            imageView.setImageDrawable( getResources().getDrawable( R.drawable.popupwindow_down));
        }
        // Paste appears only while an event is copied, on blank slots and on events alike.
        if (copyevent!=null){
            margins=margins+1;
            paste_rl.setVisibility(View.VISIBLE);
        }else {
            paste_rl.setVisibility(View.GONE);
        }
        // A blank slot shows only new (plus paste when something is copied). An event shows copy,
        // edit and delete, trimmed below for restricted local events, birthdays and trips.
        if (setevent==null){
            copy_rl.setVisibility(View.GONE);
            edit_rl.setVisibility(View.GONE);
            delete_rl.setVisibility(View.GONE);
            new_rl.setVisibility(View.VISIBLE);
            margins=margins+1;
            paste_line.setVisibility(View.GONE);
        }else {
            new_rl.setVisibility(View.GONE);
            copy_rl.setVisibility(View.VISIBLE);
            delete_rl.setVisibility(View.VISIBLE);
            edit_rl.setVisibility(View.VISIBLE);
            paste_line.setVisibility(View.VISIBLE);
            if (setevent.getIslocal()==1 && setevent.getCalendaracess_level()<500){
                copy_rl.setVisibility(View.GONE);
                edit_rl.setVisibility(View.GONE);
                delete_rl.setVisibility(View.GONE);
                margins=margins+1;
                paste_line.setVisibility(View.GONE);
            }else if (setevent.isIsbirthday()){
                copy_rl.setVisibility(View.GONE);
                margins=margins+2;
            }else {
                if (!setevent.isIstrip()){
                    margins = margins+3;
                }else {
                    copy_rl.setVisibility(View.GONE);
                    margins=margins+2;
                }
            }
        }

        // Sizes the popup to the measured width of its option row, after the visibility changes
        // above.
        popupWindow.setWidth(ColorUtil.measureChildrenWidth(content_lin));
        if (!popupWindow.isShowing()){
            // Centres the popup on the tap x by shifting it left by half its estimated width.
            // Example: 3 options at 35dp with density 2 give 210px, so the shift is 105. With x=50
            // and the anchor at screen x 30, 50-105+30 is -25, which is below 0, so the offset
            // becomes -30 and the popup starts at the screen's left edge.
            int showwith = DateFormateHelper.dip2px(context,35);
            showwith = margins * showwith;
            showwith = showwith/2;
            int[] a = new int[2];
            ancor.getLocationOnScreen(a);
            if ((-showwith+(int)x)+a[0] <0){
                showwith=-a[0];
            }else {
                showwith=-showwith+(int)x;
            }
            // Event types lift the popup by the anchor height plus 45dp so that it sits above the
            // item. Blank type 0 is lifted 70dp and blank type 2 is lifted 95dp.
            if (type!=0 && type!=2){
                popupWindow.showAsDropDown(ancor,showwith,-ancor.getHeight()-DateFormateHelper.dip2px(context,45));
            }else {
                if (type==0){
                    popupWindow.showAsDropDown(ancor,showwith,-DateFormateHelper.dip2px(context,70));                }else {
                    popupWindow.showAsDropDown(ancor,showwith,-DateFormateHelper.dip2px(context,95));
                }
            }
        }
        new_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                Intent intent=new Intent();
                GregorianCalendar itemcalendar = new GregorianCalendar(timeZone);
                itemcalendar.setTimeInMillis(itemstart);
                intent.setClass(context,CircleEvent.class);
                Bundle bundle= new Bundle();
                bundle.putInt("neworupdate",0);
                // Types 0 and 1 are treated as all-day slots, and 2 and 3 as timed ones.
                if (type<=1){
                    bundle.putInt("allday",1);
                }else {
                    bundle.putInt("allday",0);
                }
                bundle.putSerializable("calendar", itemcalendar);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        edit_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                ClickDialog clickDialog = new ClickDialog(context);
                clickDialog.showeditdialog(setevent);
            }
        });
        copy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                // Stores a copy of the event in the application-wide field, which enables paste in
                // later popups.
                MyApplication.copyevent = EventDaoMapper.toCalendarItem(DaoHelper.getCopyEventAll(setevent));
            }
        });
        paste_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                if (copyevent!=null){
                    // The pasted event keeps the original duration (end minus start) unless its
                    // all-day status has to change for the target slot.
                    long repeatstarttime = copyevent.getRepeatStartTime();
                    long repeatendtime =  copyevent.getRepeatEndTime();
                    long prepeattime = 0;
                    prepeattime = copyevent.getRepeatEndTime()-copyevent.getRepeatStartTime();
                    EventDao neweventDao =   DaoHelper.getCopyEventAll(copyevent);
                    GregorianCalendar itemcal = new GregorianCalendar(timeZone);
                    itemcal.setTimeInMillis(itemstart);
                    GregorianCalendar copycal = new GregorianCalendar(timeZone);
                    // Copies the tapped slot's date and time fields into a calendar in the user's
                    // time zone, to serve as the pasted event's new start.
                    copycal.set(itemcal.get(Calendar.YEAR),itemcal.get(Calendar.MONTH),itemcal.get(Calendar.DATE),itemcal.get(Calendar.HOUR_OF_DAY),itemcal.get(Calendar.MINUTE),itemcal.get(Calendar.SECOND));

                    boolean ischangealert = false;
                    // A timed event pasted into an all-day slot becomes all-day, lasting 24h minus
                    // 1s (86,399,000 ms). Its alarms are replaced by the user's default all-day
                    // alert, or cleared when alerts are off.
                    if (type<=1){
                        if (neweventDao.getRepeatIsAllDay()==0){
                            neweventDao.setRepeatIsAllDay(1);
                            if (userDao.getIsshowalert()==1){
                                ReminderHelper reminderHelper =new ReminderHelper(context);
                                String alertstr=    reminderHelper.getdefaultalertsting(1,userDao);
                                neweventDao.setAlarmsString(alertstr);
                            }else {
                                neweventDao.setAlarmsString("");
                            }
                            prepeattime = 24*3600*1000-1000;
                            ischangealert=true;
                        }
                    }else if (type>=2){
                        // An all-day event pasted into a timed slot becomes timed, with the user's
                        // default duration. Example: index 3 gives 30 minutes, times 60,000, so
                        // 1,800,000 ms. Its alarms are replaced by the default timed alert.
                        if (neweventDao.getRepeatIsAllDay()==1){
                            // default duration in minutes
                            switch (userDao.getDefaultDuration()){
                                case 0:
                                    prepeattime = 0;
                                    break;
                                case 1:
                                    prepeattime = 5;
                                    break;
                                case 2:
                                    prepeattime = 15;
                                    break;
                                case 3:
                                    prepeattime = 30;
                                    break;
                                case 4:
                                    prepeattime = 45;
                                    break;
                                case 5:
                                    prepeattime = 60;
                                    break;
                                case 6:
                                    prepeattime = 90;
                                    break;
                                case 7:
                                    prepeattime = 120;
                                    break;
                                case 8:
                                    prepeattime = 24*60;
                                    break;
                            }
                            prepeattime = prepeattime*60*1000;
                            neweventDao.setRepeatIsAllDay(0);
                            if (userDao.getIsshowalert()==1){
                                ReminderHelper reminderHelper =new ReminderHelper(context);
                                String alertstr=    reminderHelper.getdefaultalertsting(0,userDao);
                                neweventDao.setAlarmsString(alertstr);
                            }else {
                                neweventDao.setAlarmsString("");
                            }
                            ischangealert=true;
                        }
                    }

                    neweventDao.setRepeatStartTime(copycal.getTimeInMillis());
                    neweventDao.setRepeatEndTime(copycal.getTimeInMillis()+prepeattime);
                    Intent intent=new Intent();
                    intent.setClass(context,CircleEvent.class);
                    Bundle bundle= new Bundle();
                    // The editor gets the pasted event through MyApplication.setevent along with
                    // its times and ID. neworupdate 1 and savewhich 3 are passed to the editor,
                    // and changealert tells it whether the alarms were replaced above.
                    bundle.putInt("neworupdate",1);
                    bundle.putInt("savewhich", 3);
                    // Pasting always produces a single occurrence, whatever the original's repeat
                    // rule was.
                    neweventDao.setRepeat("one time event");
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(neweventDao);
                    bundle.putLong("starttime", neweventDao.getEventstarttime());
                    bundle.putLong("repeatstarttime",neweventDao.getRepeatStartTime());
                    bundle.putLong("repeatendtime",neweventDao.getRepeatEndTime());
                    bundle.putInt("occurtimes",neweventDao.getOccurretimes());
                    bundle.putString("eventID",neweventDao.getEventID());
                    bundle.putBoolean("changealert",ischangealert);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,1);
                }
            }
        });
        delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                ClickDialog clickDialog = new ClickDialog(context);
                // Once the dialog reports a delete, the adapter refreshes so the removed event
                // disappears from the pages.
                clickDialog.showdeletedialog(setevent, db,userDao, new ClickDialog.ClickRefresh() {
                    @Override
                    public void refreshdelete() {
                        if(adapter!=null){
                            adapter.fragmentrefresh();
                        }
                    }
                });
            }
        });
        // However the popup closes, the anchor's highlight is cleared when it is a TextViewBorder.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ancor instanceof  TextViewBorder){
                    ((TextViewBorder) ancor).setbackcolor(false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open popup when the fragment pauses, so it does not stay attached to a hidden
        // view.
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }


    /**
     * The toolbar's today item jumps back to the current week's page. Every item click is reported
     * as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick= new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemid = menuItem.getItemId();
            if (itemid == R.id.title_today_rl) {
                viewPager.setCurrentItem(6000);
            }
            return true;
        }
    };

    @Override
    public void refresh() {
        // Ignores refresh requests while the fragment is not attached to an activity.
        if(!isAdded()){
            return;
        }
        adapter.fragmentrefresh();
    }

    /**
     * Moves the popup's arrow so that it points at the tap. Converting the anchor-relative itemx
     * to screen space and subtracting the popup's screen x gives the arrow position inside the
     * popup. Example: anchor at 30, itemx 50 and popup at 0 give 80. With a 24px arrow this
     * becomes 80-12=68, and any result below 20px is raised to 20.
     */
    private void autoAdjustArrorPos(View popview,View ancor,int itemx){
        View imageView = popview.findViewById(R.id.imageview);
        int[] popupwindow_pos = new int[2];
        popview.getLocationOnScreen(popupwindow_pos);
        int xpos = popupwindow_pos[0];
        int[] anchor_pos=new int[2];
        ancor.getLocationOnScreen(anchor_pos);
        int anchorX = anchor_pos[0];
        int arrorX = itemx - xpos + anchorX;
        int halfWidthOfArrorImage = imageView.getWidth() / 2;
        int finalArrowX = arrorX - halfWidthOfArrorImage;
        if(finalArrowX < 20){
            finalArrowX = 20;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = finalArrowX;
        imageView.setLayoutParams(layoutParams);

    }
}
