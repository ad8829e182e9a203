/*
 * Shows a paged week view of a circle's shared calendar, where ViewPager page 6000 is the week
 * containing today and the shared calendar MyApplication.gc follows the week on screen. onCreate
 * reads the user and circle IDs from preferences, and onCreateView wires the pager and jumps to
 * the page computed from gc. Each page change moves gc by seven days and rewrites the host
 * activity's week title. The selected user IDs in shareemails are checked against the circle's
 * current members on resume and passed to WeekPageAdapter. Long-press callbacks open a popup with
 * new, edit, copy, paste and delete actions, and a copied event stays in MyApplication.copyevent
 * between calls.
 */
package com.obrevio.melleria.large.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.WeekPageAdapter;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.ReminderHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.setview.ClickDialog;
import com.obrevio.melleria.view.TextViewBorder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Acts as its own page listener, add-button click listener and the callback target that
 * WeekPageAdapter receives for refreshes and long presses.
 */
public class LargeWeekFragment  extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SetFragmentInterface, LongClickInterface {
    /**
     * Host activity, captured in onCreate; initviews also looks up the title views through it, so
     * they must exist in the activity layout, not in this fragment's layout.
     */
    private Activity context;
    private CircleDBHelper db;
    private UserDao userDao;
    private String userid;
    private String circleID;
    /**
     * Converted again from MyApplication.copyevent on every showpopwindow call; null means nothing
     * has been copied, which hides the paste action.
     */
    private EventDao copyevent;
    /**
     * Circle members loaded by getuserbycircleidandsetcolor; their user IDs are the valid values
     * for shareemails.
     */
    private ArrayList<UserDao> userDaos=new ArrayList<>();
    /**
     * Display labels built in onResume: the member name, or the email when the name is null, with
     * "All" first when there are two or more members.
     */
    private ArrayList<String> userarray=new ArrayList<>();
    private ViewPager viewPager;
    private WeekPageAdapter adapter;
    /**
     * Week start as 0 for Sunday through 6 for Saturday, the same scale as DAY_OF_WEEK minus one
     * used in the week arithmetic below.
     */
    private int firstdayofweek;
    /**
     * Selected user IDs, space-separated with a trailing space, for example "a b "; this string is
     * what the adapter receives.
     */
    private String shareemails="";
    private TimeZone timeZone;
    /**
     * Every member ID in the same space-separated form, used to test whether a saved selection
     * still matches anyone.
     */
    private String allemails;
    private String showothercolors;
    private FloatingActionButton add_iv;
    private PopupWindow popupWindow;
    private SPHelper spHelper;
    /**
     * Selection saved under the "calendarshowemail" preference; an empty value falls back to all
     * members in initdata.
     */
    private String lastshareemail;
    private ImageView xiabiao_iv;
    private TextView title_tv;
    private TextView main_title_tv;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        db=new CircleDBHelper(context);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        String packname=context.getPackageName();
        // Reads the app's default preference file, named from the package name plus
        // "_preferences", which also holds the IDs read in onResume.
        SharedPreferences sharedPreferences=context.getSharedPreferences(packname+"_preferences", Context.MODE_PRIVATE);
        userid=sharedPreferences.getString("userID", "");
        circleID = sharedPreferences.getString("circleID", "");
        lastshareemail=sharedPreferences.getString("calendarshowemail","");
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Records 3 as the "defaultview" preference; commit writes it synchronously before the
        // fragment continues.
        editor.putInt("defaultview", 3);
        editor.commit();

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.largeweekfragment, container, false);
        // initviews must run first because initdata uses viewPager and the title views it looks
        // up.
        initviews(contentView);
        initdata();
        return contentView;
    }

    private void initviews(View contentView) {
        // These three views belong to the activity, so their ids must be present in the host
        // layout or the later setText calls will fail.
        xiabiao_iv=context.findViewById(R.id.xiabiao_iv);
        xiabiao_iv.setVisibility(View.VISIBLE);
        title_tv=context.findViewById(R.id.title_tv);
        main_title_tv=context.findViewById(R.id.mian_title_tv);
        add_iv=contentView.findViewById(R.id.add_iv);
        viewPager=contentView.findViewById(R.id.mviewpager);
        // Registering this fragment as the listener is what lets onPageSelected keep
        // MyApplication.gc in step with the page.
        viewPager.setOnPageChangeListener(this);
        add_iv.setOnClickListener(this);


    }

    /**
     * Writes a title from gc's own week number, then setweeknum replaces it with a number based on
     * the user's chosen first day of the week.
     */
    private void settitletext(){
        main_title_tv.setText(context.getResources().getString(R.string.mainweek)+" "+ MyApplication.gc.get(Calendar.WEEK_OF_YEAR)+", "+ MyApplication.gc.get(Calendar.YEAR));
        title_tv.setText(context.getResources().getString(R.string.mainweek)+" "+ MyApplication.gc.get(Calendar.WEEK_OF_YEAR)+", "+ MyApplication.gc.get(Calendar.YEAR));
        setweeknum();

    }

    /**
     * Steps back from gc to the first day of its week, then asks a Calendar with the matching
     * first day for that week's number and year.
     */
    private void setweeknum(){
        if (userDao!=null) {
            firstdayofweek= userDao.getFirstDayofWeek();
        }
        GregorianCalendar calendar=(GregorianCalendar) MyApplication.gc.clone();
        // which is 0 for Sunday through 6 for Saturday; subtractday is the number of days back to
        // the week start, e.g. first day Monday (1) and gc on a Sunday (0) gives 0+(7-1)=6.
        int which= calendar.get(Calendar.DAY_OF_WEEK)-1;
        int subtractday=0;
        if (firstdayofweek<=which){
            subtractday=which-firstdayofweek;
        }else{
            subtractday=which+(7-firstdayofweek);

        }
        calendar.add(Calendar.DATE,-subtractday);
        // Only the date is copied onto c, so its time of day stays at the moment of the call; it
        // serves only for the week number.
        Calendar c=Calendar.getInstance();
        c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Maps 0 to 6 onto SUNDAY through SATURDAY; any other value leaves the locale's default
        // first day in place.
        switch(firstdayofweek){
            case 0:
                c.setFirstDayOfWeek(Calendar.SUNDAY);
                break;
            case 1:
                c.setFirstDayOfWeek(Calendar.MONDAY);

                break;
            case 2:
                c.setFirstDayOfWeek(Calendar.TUESDAY);

                break;
            case 3:
                c.setFirstDayOfWeek(Calendar.WEDNESDAY);

                break;
            case 4:
                c.setFirstDayOfWeek(Calendar.THURSDAY);

                break;
            case 5:
                c.setFirstDayOfWeek(Calendar.FRIDAY);

                break;
            case 6:
                c.setFirstDayOfWeek(Calendar.SATURDAY);

                break;
        }
        // A week that starts in December but counts as week 1 is labelled with the next year, so
        // the title does not show week 1 of the year that is ending.
        int weekyear=calendar.get(Calendar.YEAR);
        if (c.get(Calendar.WEEK_OF_YEAR)==1&&calendar.get(Calendar.MONTH)==Calendar.DECEMBER) {
            weekyear=weekyear+1;
        }
        if (main_title_tv!=null) {
            main_title_tv.setText(context.getResources().getString(R.string.mainweek)+" " +c.get(Calendar.WEEK_OF_YEAR)+", "+ weekyear);
        }

        if (title_tv!=null) {
            title_tv.setText(context.getResources().getString(R.string.mainweek)+" " +c.get(Calendar.WEEK_OF_YEAR)+", "+ weekyear);
        }
    }


    /**
     * Builds the initial selection and then moves the pager to gc's week, measured in whole weeks
     * from today's week.
     */
    private void initdata() {
        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
        shareemails="";
        settitletext();
        // Joins every member ID with a trailing space to form the default "all members" selection.
        for (int i = 0; i <userDaos.size(); i++) {
            shareemails=shareemails+userDaos.get(i).getUserID()+" ";
        }
        allemails=shareemails;
        if (lastshareemail==null||lastshareemail.equals("")) {
            lastshareemail=shareemails;
        }
        shareemails=lastshareemail;
        String[] emailarray=shareemails.split(" ");
        boolean stillcontain=false;
        // Keeps the saved selection if any of its IDs still occurs in allemails; the test is a
        // substring match, not an exact match per ID.
        for (int i = 0; i <emailarray.length; i++) {
            if (allemails.contains(emailarray[i])) {
                stillcontain=true;
                break;
            }
        }
        if (stillcontain==false) {
            shareemails=allemails;
        }
        // This fragment is passed twice, once as SetFragmentInterface and once as
        // LongClickInterface.
        adapter = new WeekPageAdapter(getChildFragmentManager(), shareemails, this, this);
        viewPager.setAdapter(adapter);

        firstdayofweek = userDao.getFirstDayofWeek();
        GregorianCalendar today=new GregorianCalendar(timeZone);
        int which= today.get(Calendar.DAY_OF_WEEK)-1;
        // wholecount is the day difference getDaySub reports between today and a copy of gc; the
        // copy keeps gc itself unchanged.
        int wholecount = (int) DateFormateHelper.getDaySub(today, (GregorianCalendar) MyApplication.gc.clone());
        int subdays;
            // Pads wholecount by today's offset within its week before dividing by 7, so Java's
            // truncation toward zero lands on week boundaries. For example, with a Monday start
            // and today a Wednesday (which 3, offset 2), wholecount 4 gives (4+2)/7=0 and 5 gives
            // 1, while -2 gives (-2-4)/7=0 and -3 gives -7/7=-1.
            if (wholecount < 0) {
                if(firstdayofweek<=which){
                    subdays=wholecount+(which+1-firstdayofweek-7);
                    subdays = subdays / 7;
                }else {
                    subdays=wholecount-(firstdayofweek-which-1);
                    subdays = subdays / 7;
                }
            }else{
                if(firstdayofweek<=which){
                    subdays=wholecount+(which-firstdayofweek);
                    subdays = subdays / 7;
                }else {
                    subdays=wholecount+(which-firstdayofweek+7);
                    subdays = subdays / 7;
                }
            }

        // Page 6000 is today's week, so the result is the page that many weeks away.
        int viewpage = subdays + 6000;
        // oldposition is set before the jump so that onPageSelected sees no change and does not
        // move gc again by only seven days.
        MyApplication.oldposition = viewpage;
        viewPager.setCurrentItem(viewpage);
        Log.v("mtest", which + "  which"+ wholecount+"     "+subdays);
    }

    public void settoday(){
        // Resets the shared calendar to now in the user's time zone, then sets oldposition ahead
        // of the jump for the same reason as in initdata.
        MyApplication.gc =(GregorianCalendar) new GregorianCalendar(timeZone).clone();
        MyApplication.oldposition=6000;
        viewPager.setCurrentItem(6000);
        settitletext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads userID again and reloads the members, since the user or the circle membership may
        // have changed while the fragment was paused.
        String packname=context.getPackageName();
        SharedPreferences sharedPreferences=context.getSharedPreferences(packname+"_preferences", Context.MODE_PRIVATE);
        userid=sharedPreferences.getString("userID", "");

        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
        boolean stillcontain=false;
        String[] emailarray=shareemails.split(" ");
        allemails="";
        for (int i = 0; i <userDaos.size(); i++) {
            allemails=allemails+userDaos.get(i).getUserID()+" ";
        }
        emailarray=shareemails.split(" ");
        // Same substring test as in initdata: if no saved ID is still present, the selection falls
        // back to every member.
        for (int i = 0; i <emailarray.length; i++) {
            if (allemails.contains(emailarray[i])) {
                stillcontain=true;
                break;
            }
        }
        if (stillcontain==false) {
            shareemails=allemails;
        }else{
            // Otherwise the selection is rebuilt from exact ID matches, ordered as in userDaos, so
            // IDs that are no longer members are dropped.
            String showemail= "";
            for (int j = 0; j < userDaos.size(); j++) {
                for (int k = 0; k < emailarray.length; k++) {
                    if (userDaos.get(j).getUserID().equals(emailarray[k])) {
                        showemail=showemail+userDaos.get(j).getUserID()+" ";
                    }
                }
            }
            shareemails=showemail;
        }

        // With no members the loops add nothing, so userarray ends up empty and shareemails
        // becomes the empty string.
        if (userDaos.size()==0) {
            userarray.clear();
            if (userDaos.size()>1) {
                userarray.add("All");
            }
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName()==null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                }else{
                    userarray.add(userDaos.get(i).getUserName());
                }

            }
            String showemail= "";
            for (int j = 0; j < userDaos.size(); j++) {
                showemail=showemail+userDaos.get(j).getUserID()+" ";
            }
            shareemails=showemail;
        }else if(userDaos.size()==1){
            userarray.clear();
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName()==null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                }else{
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
        }else{
            userarray.clear();
            userarray.add("All");
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName()==null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                }else{
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
        }
        // Passes the reloaded members, the user and the reconciled selection to the adapter, then
        // recomputes the title, which can depend on the user's first day of the week.
        adapter.setchangefirstday(userDaos, userDao, shareemails);
        setweeknum();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each selection counts as one week: a lower position moves gc back 7 days and a higher one
     * forward 7. A jump of several pages therefore moves gc by only one week unless oldposition is
     * set to the target before the jump.
     */
    @Override
    public void onPageSelected(int position) {
        if (MyApplication.oldposition>position) {
            MyApplication.gc.add(Calendar.DATE, -7);
        }else if(MyApplication.oldposition<position){
            MyApplication.gc.add(Calendar.DATE, 7);
        }
        MyApplication.oldposition=position;
        settitletext();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Forwards configuration changes to the adapter; before onCreateView has created the adapter
     * this does nothing.
     */
    public void onConfigurechange(){
        if (adapter!=null) {
            adapter.setchangeconfigure();
        }
    }

    /**
     * Returns early when the fragment is detached or its views are not yet built, since both the
     * tint and the reload need them.
     */
    public void fragmentrefresh(boolean changetheme){
        if (!isAdded()) {
            return;
        }
        if (add_iv==null) {
            return;
        }
        if (changetheme){
            // Theme indexes 0 to 3 map to blue, orange, green and purple; any other index leaves
            // the button tint as it is.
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



        // Reloads the user and members from the database and pushes them with the unchanged
        // selection, so the pages redraw, for example after a delete.
        if (adapter!=null) {
            userDao = db.getuserbyuserID(userid);
            showothercolors = userDao.getOtherusercolors();
            userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
            adapter.setchangefirstday(userDaos, userDao, shareemails);
        }
    }

    /**
     * When the fragment is shown again, it repeats initdata's week-offset calculation so the pager
     * catches up with any change made to gc while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            settitletext();
            if (adapter!=null) {
                userDao = db.getuserbyuserID(userid);
                showothercolors = userDao.getOtherusercolors();
                userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
                firstdayofweek = userDao.getFirstDayofWeek();
                GregorianCalendar today=new GregorianCalendar(timeZone);
                int which= today.get(Calendar.DAY_OF_WEEK)-1;
                int wholecount = (int) DateFormateHelper.getDaySub(today, (GregorianCalendar) MyApplication.gc.clone());
                int subdays;
                if (wholecount < 0) {
                    if(firstdayofweek<=which){
                        subdays=wholecount+(which+1-firstdayofweek-7);
                        subdays = subdays / 7;
                    }else {
                        subdays=wholecount-(firstdayofweek-which-1);
                        subdays = subdays / 7;
                    }
                }else{
                    if(firstdayofweek<=which){
                        subdays=wholecount+(which-firstdayofweek);
                        subdays = subdays / 7;
                    }else {
                        subdays=wholecount+(which-firstdayofweek+7);
                        subdays = subdays / 7;
                    }
                }

                // oldposition is again set before setCurrentItem so this jump leaves gc unchanged.
                int viewpage = subdays + 6000;
                MyApplication.oldposition = viewpage;
                viewPager.setCurrentItem(viewpage);
                adapter.setchangefirstday(userDaos, userDao, shareemails);
            }
        }

    }

    /**
     * Called with a new selection string from elsewhere; it is stored so that later refreshes and
     * onResume reuse it.
     */
    public void setchildshareemail(String childshareemail){
        shareemails=childshareemail;
        if (adapter!=null) {
            adapter.setshowwho(childshareemail);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_iv:
                Intent intent=new Intent();
                intent.setClass(context, CircleEvent.class);
                Bundle bundle=new Bundle();
                // Opens the event editor as a new event (neworupdate 0), timed rather than
                // all-day, starting from the week's shared calendar, with request code 1.
                bundle.putInt("neworupdate", 0);
                int allday =0;
                bundle.putInt("allday", allday);
                bundle.putSerializable("calendar", MyApplication.gc);
                intent.putExtras(bundle);

                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    /**
     * Handles a long press from a page: type 0 or 2 is reported to analytics as a blank cell and
     * other types as an event. type 0 and 1 count as all-day for pasting and new events, and 2 or
     * more as timed. x is the touch position used to centre the popup and its arrow.
     */
    @Override
    public void showpopwindow(int type, View anchor, EventDao eventDao, long starttime, float x, float y , EventDataHelper.CopyShosGudie guideinter) {
        copyevent = EventDaoMapper.toEventDao(MyApplication.copyevent);
        // With nothing copied, a press on an empty cell skips the popup and opens a new event
        // directly, all-day for type 0 and timed for type 2, starting at the pressed time.
        if (copyevent==null&&(type==0||type==2)) {
            Intent intent=new Intent();
            GregorianCalendar gc1 =new GregorianCalendar(timeZone);
            gc1.setTimeInMillis(starttime);
            intent.setClass(context, CircleEvent.class);
            Bundle bundle=new Bundle();
            bundle.putInt("neworupdate", 0);
            if (type==0) {
                bundle.putInt("allday", 1);
            }else{
                bundle.putInt("allday", 0);
            }
            bundle.putSerializable("calendar", gc1);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }


        // An event with islocal 1 and an access level under 500 offers no actions when nothing is
        // copied, so the anchor's highlight is cleared and no popup is shown.
        if (eventDao!=null&&eventDao.getIslocal()==1&&eventDao.getCalendaracess_level()<500&&copyevent==null) {
            if (anchor instanceof TextViewBorder) {
                ((TextViewBorder)anchor).setbackcolor(false);
            }
            return;
        }

        View contentview=context.getLayoutInflater().inflate(R.layout.showlongpopup, null);
        // The popup is focusable and closes on outside touches; its width is replaced below once
        // the visible buttons are known.
        popupWindow=new PopupWindow(contentview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        if (copyevent == null) {
            firebaseAnalytics.logEvent("S_Week_CopyToolbar_Tap",null);
        } else {
            if (type==0||type==2) {
                firebaseAnalytics.logEvent("S_Week_PasteToolbar_Blank",null);
            } else {
                firebaseAnalytics.logEvent("S_Week_PasteToolbar_Event",null);
            }
        }

        ViewTreeObserver vto = contentview.getViewTreeObserver();
        // The arrow can be placed only after layout has given the popup a screen position; the
        // listener removes itself so the placement runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                autoAdjustArrorPos(contentview,anchor,(int)x);
                contentview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        RelativeLayout copylayout=contentview.findViewById(R.id.copy_rl);
        RelativeLayout pastelayout=contentview.findViewById(R.id.paste_rl);
        RelativeLayout editlayout=contentview.findViewById(R.id.edit_rl);
        RelativeLayout deletelayout=contentview.findViewById(R.id.delete_rl);
        RelativeLayout newjob=contentview.findViewById(R.id.new_rl);
        LinearLayout popuplayout=contentview.findViewById(R.id.content_lin);
        TextView topline_tv=contentview.findViewById(R.id.paste_line);
        ImageView iv=contentview.findViewById(R.id.imageview);
        if (MyApplication.backtheme) {
            popuplayout.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
        }else{
            popuplayout.setBackgroundResource(R.drawable.popupwindow_contentback);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
        }
        // howmuch counts the visible action buttons, each taken as 35dp wide when centring: paste
        // adds 1, new adds 1, edit and delete add 2 for birthdays and trips (copy hidden) and 3
        // otherwise with copy.
        int howmuch=0;
        if (copyevent!=null) {
            pastelayout.setVisibility(View.VISIBLE);
            howmuch=howmuch+1;
        }else {
            pastelayout.setVisibility(View.GONE);
        }
        if (eventDao==null) {
            copylayout.setVisibility(View.GONE);
            editlayout.setVisibility(View.GONE);
            deletelayout.setVisibility(View.GONE);
            newjob.setVisibility(View.VISIBLE);
            howmuch=howmuch+1;
            topline_tv.setVisibility(View.GONE);
        }else{
            newjob.setVisibility(View.GONE);
            copylayout.setVisibility(View.VISIBLE);
            deletelayout.setVisibility(View.VISIBLE);
            editlayout.setVisibility(View.VISIBLE);
            topline_tv.setVisibility(View.VISIBLE);
            // For the read-only local event case all event actions are hidden, so if something is
            // copied only paste remains.
            if (eventDao.getIslocal()==1&&eventDao.getCalendaracess_level()<500) {
                deletelayout.setVisibility(View.GONE);
                editlayout.setVisibility(View.GONE);
                copylayout.setVisibility(View.GONE);
                topline_tv.setVisibility(View.GONE);
            }else if(eventDao.isIsbirthday()){
                copylayout.setVisibility(View.GONE);
                howmuch=howmuch+2;
            }else if(eventDao.isIstrip()){
                copylayout.setVisibility(View.GONE);
                howmuch=howmuch+2;
            }else {
                howmuch=howmuch+3;
            }


        }
        popupWindow.setWidth(ColorUtil.measureChildrenWidth(popuplayout));
        if (popupWindow.isShowing() == false) {
            // Centres the popup on the touch: with 3 buttons and 35dp equal to 105px, half is 157,
            // so x=30 gives gravityx -127; if the anchor is at screen x 10, the sum is negative
            // and gravityx becomes -10, putting the popup's left edge at the screen edge.
            int half=howmuch*DateFormateHelper.dip2px(context,35)/2;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int gravityx=-half+(int)x;
            if (gravityx+location[0]<0) {
                gravityx=-location[0];
            }
            // showAsDropDown measures from the anchor's bottom-left, so a negative y lifts the
            // popup: 70dp for type 0, 95dp for type 2, and the anchor height plus 45dp for events
            // so it appears above the event.
            if (type==0||type==2) {
                if (type==0) {
                    popupWindow.showAsDropDown(anchor, gravityx,-DateFormateHelper.dip2px(context, 70));
                }else{
                    popupWindow.showAsDropDown(anchor, gravityx,-DateFormateHelper.dip2px(context, 95));
                }
            }else{
                popupWindow.showAsDropDown(anchor, gravityx,- anchor.getHeight()-DateFormateHelper.dip2px(context, 45));
            }

        }

        newjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null) {
                    popupWindow.dismiss();
                }
                Intent intent=new Intent();
                GregorianCalendar gc1 =new GregorianCalendar(timeZone);
                gc1.setTimeInMillis(starttime);
                intent.setClass(context, CircleEvent.class);
                Bundle bundle=new Bundle();
                bundle.putInt("neworupdate", 0);
                // Unlike the direct path above, type 1 also opens as all-day here, because every
                // type up to 1 is treated as all-day.
                if (type<=1) {
                    bundle.putInt("allday", 1);
                }else{
                    bundle.putInt("allday", 0);
                }
                bundle.putSerializable("calendar", gc1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        editlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null) {
                    popupWindow.dismiss();
                }
                ClickDialog clickdialog=new ClickDialog(context);
                clickdialog.showeditdialog(eventDao);
            }
        });
        copylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null) {
                    popupWindow.dismiss();
                }
                // Stores a full copy of the event in the shared application field, and the next
                // showpopwindow call picks it up to show paste.
                EventDao newevent= DaoHelper.getCopyEventAll(eventDao);
                MyApplication.copyevent = EventDaoMapper.toCalendarItem(newevent);
            }
        });
        pastelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null) {
                    popupWindow.dismiss();
                }
                if (copyevent!=null) {
                    // The copied event's duration is its repeat end minus its repeat start; the
                    // paste keeps it unless the all-day state changes below.
                    long startlast=copyevent.getRepeatStartTime();
                    long endlast=copyevent.getRepeatEndTime();
                    long subtime=endlast-startlast;
                    EventDao newevent=DaoHelper.getCopyEventAll(copyevent);

                    GregorianCalendar calendarnow=new GregorianCalendar(timeZone);
                    calendarnow.setTimeInMillis(starttime);


                    GregorianCalendar newstartcalendar=new GregorianCalendar(timeZone);
                    // The new start takes the pressed moment's date and time to the second in the
                    // user's time zone.
                    newstartcalendar.set(calendarnow.get(Calendar.YEAR), calendarnow.get(Calendar.MONTH), calendarnow.get(Calendar.DATE), calendarnow.get(Calendar.HOUR_OF_DAY), calendarnow.get(Calendar.MINUTE), calendarnow.get(Calendar.SECOND));

                    boolean isalertchanged=false;
                    // Pasting a timed event into an all-day row makes it all-day, resets alerts to
                    // the user's default all-day alert or none, and sets the length to 86399000
                    // ms, one second short of a day.
                    if (type <= 1) {
                        if (newevent.getRepeatIsAllDay()==0) {
                            isalertchanged=true;
                            newevent.setRepeatIsAllDay(1);
                            if (userDao.getIsshowalert()==1) {
                                ReminderHelper reminderHelper=new ReminderHelper(context);
                                String alertstring=reminderHelper.getdefaultalertsting(1, userDao);
                                newevent.setAlarmsString(alertstring);
                            }else{
                                newevent.setAlarmsString("");
                            }
                            subtime=86399000;
                        }
                    }else if(type >= 2){
                        if (newevent.getRepeatIsAllDay()==1) {
                            isalertchanged=true;
                            long defaultdurationminut = subtime;
                            // Pasting an all-day event into a timed slot uses the user's default
                            // duration code: codes 0 to 8 map to 0, 5, 15, 30, 45, 60, 90, 120 or
                            // 1440 minutes, e.g. code 5 gives 60 × 60000 = 3600000 ms.
                            switch (userDao.getDefaultDuration()) {
                                case 0:defaultdurationminut = 0;
                                    break;
                                case 1:defaultdurationminut = 5;
                                    break;
                                case 2:defaultdurationminut = 15;
                                    break;
                                case 3:defaultdurationminut = 30;
                                    break;
                                case 4:defaultdurationminut = 45;
                                    break;
                                case 5:defaultdurationminut = 60;
                                    break;
                                case 6:defaultdurationminut = 90;
                                    break;
                                case 7:defaultdurationminut = 120;
                                    break;
                                case 8: defaultdurationminut = 24*60;
                                    break;
                            }
                            subtime = 1000*60*defaultdurationminut;
                            newevent.setRepeatIsAllDay(0);
                            if (userDao.getIsshowalert()==1) {
                                ReminderHelper reminderHelper=new ReminderHelper(context);
                                String alertstring=reminderHelper.getdefaultalertsting(0, userDao);
                                newevent.setAlarmsString(alertstring);
                            }else{
                                newevent.setAlarmsString("");
                            }
                        }
                    }

                    newevent.setRepeatStartTime(newstartcalendar.getTimeInMillis());
                    newevent.setRepeatEndTime(newstartcalendar.getTimeInMillis()+subtime);
                    Intent intent=new Intent();
                    intent.setClass(context, CircleEvent.class);
                    Bundle bundle=new Bundle();
                    // Opens the editor in update mode with savewhich 3, as a one-time event placed
                    // in MyApplication.setevent, and changealert tells it whether the alerts were
                    // replaced.
                    bundle.putInt("neworupdate", 1);
                    bundle.putInt("savewhich", 3);
                    newevent.setRepeat("one time event");

                    MyApplication.setevent = EventDaoMapper.toCalendarItem(newevent);
                    bundle.putLong("starttime", newevent.getEventstarttime());
                    bundle.putLong("repeatstarttime", newevent.getRepeatStartTime());
                    bundle.putLong("repeatendtime", newevent.getRepeatEndTime());
                    bundle.putInt("occurtimes", newevent.getOccurretimes());
                    bundle.putString("eventID", newevent.getEventID());
                    bundle.putBoolean("changealert", isalertchanged);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, 1);



                }
            }
        });
        deletelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null) {
                    popupWindow.dismiss();
                }
                ClickDialog clickdialog=new ClickDialog(context);
                // After the dialog deletes the event, its callback reloads the pages through
                // fragmentrefresh without a theme change.
                clickdialog.showdeletedialog(eventDao, db, userDao, new ClickDialog.ClickRefresh() {
                    @Override
                    public void refreshdelete() {
                        fragmentrefresh(false);
                    }
                });

            }
        });

        // Any dismissal, whether by an action or an outside touch, clears the highlight on a
        // TextViewBorder anchor.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchor instanceof TextViewBorder) {
                    ((TextViewBorder)anchor).setbackcolor(false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps a popup that belongs to this fragment from staying on screen
        // over another one.
        if (popupWindow!=null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void refresh() {
        // Callback used by the adapter's pages; it reloads the data but keeps the current theme
        // tint.
        fragmentrefresh(false);
    }

    private void autoAdjustArrorPos(View v,View view,int x){
        //获取需要定位View的位置信息
        View img = v.findViewById(R.id.imageview);
        // One array is reused for both lookups, so left must be read before the second call
        // overwrites it.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        //获取点击View的位置信息
        view.getLocationOnScreen(location);
        int left_v = location[0];
        int x_padding=20;
        // Left margin that centres the arrow under the touch point within the popup, at least 20px
        // from its edge: popup at 40, anchor at 100, x 80 and an arrow 30 wide give
        // 80-40+100-15=125.
        int x_on_v=x-left+left_v-img.getWidth()/2;
        if (x_on_v<x_padding) {
            x_on_v=x_padding;
        }
        RelativeLayout.LayoutParams para= (RelativeLayout.LayoutParams)img.getLayoutParams();
        para.leftMargin=x_on_v;
        img.setLayoutParams(para);
    }
}
