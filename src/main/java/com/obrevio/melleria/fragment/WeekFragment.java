/*
 * Runs a week-by-week calendar screen: a ViewPager of week pages where page 6000 is the week of
 * the shared date MyApplication.gc, and each page change moves that date by seven days and
 * rewrites the activity's title with a week number. onCreate reads preferences, onCreateView
 * inflates the layout and then calls initviews and initdata in that order, and onResume and
 * fragmentrefresh reload the circle's users and push them to the adapter. A long press reported
 * back from the pages reaches showpopwindow, which either opens the event editor directly or shows
 * a copy/paste/edit/delete/new popup. The clipboard event and the event being pasted live in
 * MyApplication, so they are shared with other screens.
 */
package com.obrevio.melleria.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.WeekPageAdapter;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.dialog.InviatePeopleDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.ReminderHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.GetShareEmails;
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

public class WeekFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, GetShareEmails, ActivityInterface,SetFragmentInterface, LongClickInterface {
    private FloatingActionButton add_iv;
    private String[] monthStringsall;
    private ViewPager viewPager;
    private WeekPageAdapter adapter;
    /**
     * Display names for the people picker, rebuilt in onResume: empty for no users, the single
     * name for one user, otherwise "All" followed by each name, with the email used when a name is
     * null.
     */
    private ArrayList<String> userarray = new ArrayList<>();//点击跳转  下拉展开的数据

    private Activity context;
    private TimeZone timeZone;
    private SPHelper spHelper;
    private ArrayList<UserDao> userDaos = new ArrayList<>();
    private Toolbar toolbar;


    private ImageView xiabiao_iv;
    /**
     * Although named for emails, shareemails and allemails hold user IDs, each followed by one
     * space, e.g. "a b ". shareemails is the current selection passed to the adapter and allemails
     * is every user in the circle.
     */
    private String userid, circleID, shareemails = "";
    private UserDao userDao;
    private CircleDBHelper db;
    private String showothercolors, allemails = "";
    private TextView bar_tv;
    /**
     * startweek and startweeknum are written only by setweeknumtv: the Monday on or before 1
     * January of the shown year, and the week number that Monday's week carries.
     */
    private GregorianCalendar startweek;
    private int startweeknum;
    private String lastshareemail;
    private PopupWindow popupWindow;
    private EventDao copyevent;
    private int firstdayofweek;
    /**
     * Flips to true the first time setweeknumtv handles a year-boundary week, so the first such
     * week gets 0 and later ones get 1.
     */
    private boolean haveaddone;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);

        // Same preference file as in onResume. The saved user, circle and selected-IDs strings are
        // read here, and defaultview is set to 2 with a synchronous commit.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userID", "");
        circleID = sharedPreferences.getString("circleID", "");
        monthStringsall = context.getResources().getStringArray(R.array.monthStringsall);
        lastshareemail = sharedPreferences.getString("calendarshowemail", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("defaultview", 2);
        editor.commit();
        spHelper = SPHelper.getInstance(context);
        // Every "now" calendar in this class is built with this time zone.
        timeZone = spHelper.getTimeZone();

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monthfragment, container, false);

        // initviews must run first, because initdata calls setAdapter and setCurrentItem on the
        // viewPager found there.
        initviews(view);
        initdata();
        return view;

    }

    private void initviews(View view) {
        // The toolbar, the xiabiao_iv image and the title text are looked up in the hosting
        // activity, not in the fragment's layout, so this fragment changes views the activity
        // shares with its other screens.
        toolbar = context.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        xiabiao_iv = context.findViewById(R.id.xiabiao_iv);

        add_iv = view.findViewById(R.id.add_iv);
        viewPager = view.findViewById(R.id.viewpager);

        bar_tv = context.findViewById(R.id.mian_title_tv);
        viewPager.setOnPageChangeListener(this);
        add_iv.setOnClickListener(this);

        xiabiao_iv.setVisibility(View.VISIBLE);
    }

    private void initdata() {
        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
        // Builds the ID list for every circle member, e.g. members "a" and "b" give "a b ".
        shareemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            shareemails = shareemails + userDaos.get(i).getUserID() + " ";
        }

        allemails = shareemails;
        // With no saved selection, the selection falls back to everyone.
        if (lastshareemail == null || lastshareemail.equals("")) {
            lastshareemail = shareemails;
        }

        shareemails = lastshareemail;
        // The saved selection is kept if any of its IDs occurs in allemails (a substring test on
        // the joined string); otherwise it is replaced by all members.
        String[] split = shareemails.split(" ");
        boolean haveexist = false;
        for (int i = 0; i < split.length; i++) {
            if (allemails.contains(split[i])) {
                haveexist = true;
                break;
            }

        }
        if (!haveexist) {
            shareemails = allemails;
        }


        // The fragment is passed twice as a listener, so the adapter's pages can call back into
        // it, for example for long presses.
        adapter = new WeekPageAdapter(getFragmentManager(), shareemails, this, this);
        viewPager.setAdapter(adapter);
        firstdayofweek = userDao.getFirstDayofWeek();

        // cuurentday is today's weekday on a 0 (Sunday) to 6 scale, the same scale as
        // firstdayofweek. The branches turn the day difference into whole weeks aligned to the
        // chosen week start. Java division truncates toward zero, so the negative branches
        // subtract extra days to round down. Example, week starting Monday (1) and today Wednesday
        // (3): daysub -2 gives (-2-4)/7 = 0, daysub -3 gives (-3-4)/7 = -1, and daysub 5 gives
        // (5+2)/7 = 1.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
        int cuurentday = gregorianCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        long daysub = DateFormateHelper.getDaySub(gregorianCalendar, (GregorianCalendar) MyApplication.gc.clone());
        int currentitem;
        if (daysub < 0) {
            if (firstdayofweek <= cuurentday) {
                currentitem = (int) ((daysub + (cuurentday + 1 - firstdayofweek - 7)) / 7);
            } else {
                currentitem = (int) ((daysub - (firstdayofweek - cuurentday - 1)) / 7);
            }
        } else {
            if (firstdayofweek <= cuurentday) {
                currentitem = (int) ((daysub + (cuurentday - firstdayofweek)) / 7);
            } else {
                currentitem = (int) ((daysub + cuurentday - firstdayofweek + 7) / 7);
            }
        }
        currentitem = currentitem + 6000;
        // oldposition is set before setCurrentItem so that the resulting onPageSelected sees equal
        // positions and does not move gc by another week.
        MyApplication.oldposition = currentitem;
        viewPager.setCurrentItem(currentitem);
    }

    //获取点击事件
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                case R.id.title_today_rl:
                    Log.e("Tag", "11111111");
                    settoday();
                    break;
                case R.id.festivals:
                    if (getActivity() instanceof MainActivity){
                        ((MainActivity) getActivity()).jumpFestivals();
                    }
                    break;
                case R.id.title_coll_rl:
                    // The picker gets the current members, the selection and the names, and
                    // returns the new selection through getshareemail.
                    InviatePeopleDialog inviatePeopleDialog_show = new InviatePeopleDialog(context, userDaos, shareemails, userarray, null, 1, true);
                    inviatePeopleDialog_show.show();
                    inviatePeopleDialog_show.setsharegaremeail(WeekFragment.this);
                    break;
            }
            return true;
        }
    };

    /**
     * Resets the shared date to now and the pager to page 6000. oldposition is updated first so
     * that onPageSelected does not shift the date. The plain WEEK_OF_YEAR title is then replaced
     * by setweeknum's version.
     */
    public void settoday() {//跳转到天
        MyApplication.gc = (GregorianCalendar) new GregorianCalendar(timeZone).clone();
        MyApplication.oldposition = 6000;
        viewPager.setCurrentItem(6000);
        bar_tv.setText(context.getResources().getString(R.string.mainweek)+" "+MyApplication.gc.get(Calendar.WEEK_OF_YEAR)+", "+MyApplication.gc.get(Calendar.YEAR));
        setweeknum();
    }

    /**
     * Steps a copy of gc back to the user's first day of week, then reads WEEK_OF_YEAR from a
     * default Calendar with that first weekday set. Example, week start Monday (1) and gc on a
     * Sunday (0): the else branch moves back 0 + 6 = 6 days to the previous Monday. The year shown
     * is that of the week's first day.
     */
    private void setweeknum() {
        firstdayofweek = userDao.getFirstDayofWeek();
        GregorianCalendar gregorianCalendar = (GregorianCalendar) MyApplication.gc.clone();
        int cuurentday = gregorianCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (firstdayofweek <= cuurentday) {
            gregorianCalendar.add(Calendar.DAY_OF_MONTH, -(cuurentday - firstdayofweek));
        } else {
            gregorianCalendar.add(Calendar.DAY_OF_MONTH, -(cuurentday + (7 - firstdayofweek)));
        }

        Calendar gc = Calendar.getInstance();
        gc.set(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH), gregorianCalendar.get(Calendar.DAY_OF_MONTH));
        switch (firstdayofweek) {
            case 0:
                gc.setFirstDayOfWeek(Calendar.SUNDAY);
                break;
            case 1:
                gc.setFirstDayOfWeek(Calendar.MONDAY);
                break;
            case 2:
                gc.setFirstDayOfWeek(Calendar.TUESDAY);
                break;
            case 3:
                gc.setFirstDayOfWeek(Calendar.WEDNESDAY);
                break;
            case 4:
                gc.setFirstDayOfWeek(Calendar.THURSDAY);
                break;
            case 5:
                gc.setFirstDayOfWeek(Calendar.FRIDAY);
                break;
            case 6:
                gc.setFirstDayOfWeek(Calendar.SATURDAY);
                break;

        }

        bar_tv.setText(context.getResources().getString(R.string.mainweek)+" "+gc.get(Calendar.WEEK_OF_YEAR)+", "+gregorianCalendar.get(Calendar.YEAR));

    }
    /**
     * Computes a week number from a Monday-based count. If 1 January falls Monday to Thursday
     * (DAY_OF_WEEK 2 to 5), the count starts at week 1. Otherwise it starts at 52, or 53 when the
     * previous year's 1 January also fell Monday to Thursday.
     */
    private  void setweeknumtv(){

        int yearPlus = MyApplication.gc.get(Calendar.YEAR);
        int weekOfYear = 0;

        Calendar cd = Calendar.getInstance();
        cd.set(yearPlus, 0, 1);
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        boolean bullean1 = dayOfWeek <= 5 && dayOfWeek > 1;
        if (bullean1) {// means 1 starts in the first week, means we have a week before 1

            weekOfYear += 1;
        } else {
            Calendar cd1 = Calendar.getInstance();
            cd1.set(yearPlus - 1, 0, 1);
            int dayOfWeek1 = cd1.get(Calendar.DAY_OF_WEEK);
            boolean bullean2 = dayOfWeek1 <= 5 && dayOfWeek1 > 1;
            if (bullean2) {
                weekOfYear += 1;
            }
            weekOfYear += 52;
        }

        // Steps back from 1 January to the Monday on or before it: 6 days back when it is a Sunday
        // (1), otherwise dayOfWeek - 2 days.
        GregorianCalendar starttime = (GregorianCalendar) cd.clone();
        if (dayOfWeek == 1) {
            starttime.add(Calendar.DAY_OF_MONTH, -6);
        } else {
            starttime.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 2));
        }
        startweek = (GregorianCalendar) starttime.clone();
        startweeknum = weekOfYear;
        // Reuses dayOfWeek as the 1-based index of Monday in the displayed week. A week starting
        // Sunday (0) gives MONDAY = 2, so index 1. A week starting Tuesday (2) gives SATURDAY = 7,
        // so index 6, which is again Monday.
        switch (firstdayofweek) {
            case 0:

                dayOfWeek = Calendar.MONDAY;
                break;
            case 1:

                dayOfWeek = Calendar.SUNDAY;
                break;
            case 2:

                dayOfWeek = Calendar.SATURDAY;
                break;
            case 3:
                dayOfWeek = Calendar.FRIDAY;
                break;
            case 4:

                dayOfWeek = Calendar.THURSDAY;
                break;
            case 5:

                dayOfWeek = Calendar.WEDNESDAY;
                break;
            case 6:

                dayOfWeek = Calendar.TUESDAY;
                break;

        }
        ArrayList<GregorianCalendar> weekfirstday = getweekallday();
        for (int i = 0; i < weekfirstday.size(); i++) {
            if (i + 1 == dayOfWeek) {
                int year = weekfirstday.get(i).get(Calendar.YEAR);
                int month = weekfirstday.get(i).get(Calendar.MONTH) + 1;
                int day = weekfirstday.get(i).get(Calendar.DAY_OF_MONTH);

                GregorianCalendar starttime1 = (GregorianCalendar) startweek.clone();
                starttime1.set(year, month - 1, day);
                // Whole weeks between startweek and that Monday, computed from milliseconds
                // divided by one week (604,800,000 ms).
                long weeksub = (starttime1.getTimeInMillis() - startweek.getTimeInMillis()) / (24 * 60 * 60 * 1000 * 7);
                int weeknum = (int) weeksub;
                boolean isfirstweek = false;
                // A count of 50 or more for a Monday from 29 December on, or in January, is
                // treated as week one of the next year rather than a continuation.
                if (weeknum >= 50) {
                    if (month == 12 && day >= 29) {
                        isfirstweek = true;
                        if (!haveaddone) {
                            haveaddone = true;
                            weeknum = 0;
                        } else {
                            weeknum = 1;
                        }

                    } else if (month == 1) {
                        isfirstweek = true;
                        if (!haveaddone) {
                            haveaddone = true;
                            weeknum = 0;
                        } else {
                            weeknum = 1;
                        }

                    }


                }
                setweektvnum(bar_tv, weeknum, year, isfirstweek);
                break;
            }
        }
    }
    /**
     * Turns the raw offset into the number shown. For a first week, 0 becomes 1. Otherwise 0
     * becomes startweeknum, and other values are shifted by one only when the year started at week
     * 1.
     */
    private void setweektvnum(TextView bar_tv, int weeknum,int year,boolean isfirst) {
        if (!isfirst) {//不是第一周
            if (weeknum == 0) {
                weeknum = startweeknum;
            } else {
                if (startweeknum == 1) {
                    weeknum = weeknum + 1;
                }
            }

        } else {
            weeknum = weeknum + 1;
        }
        bar_tv.setText(context.getResources().getString(R.string.mainweek)+" "+weeknum+", "+year);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // changeshowwho is a one-shot flag: the saved selection is reloaded only when it is set,
        // and the flag is cleared here.
        if (MyApplication.changeshowwho) {

            lastshareemail = sharedPreferences.getString("calendarshowemail", "");
            if (lastshareemail != null && !lastshareemail.equals("")) {
                shareemails = lastshareemail;
            }
            MyApplication.changeshowwho = false;
        }
        userid = sharedPreferences.getString("userID", "");

        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);

        // Keeps only the selected IDs that still belong to a circle member, in member order, using
        // exact equality. Example: selection "a c " with members a and b gives "a ". If none
        // match, the whole circle is selected.
        String[] all = shareemails.split(" ");
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails + userDaos.get(i).getUserID() + " ";
        }
        String[] split = shareemails.split(" ");
        boolean haveexist = false;
        for (int i = 0; i < split.length; i++) {
            if (allemails.contains(split[i])) {
                haveexist = true;
                break;
            }

        }
        if (!haveexist) {
            shareemails = allemails;
        } else {
            shareemails = "";
            for (int i = 0; i < userDaos.size(); i++) {
                for (int j = 0; j < all.length; j++) {
                    if (userDaos.get(i).getUserID().equals(all[j])) {
                        shareemails = shareemails + userDaos.get(i).getUserID() + " ";
                    }
                }
            }
        }

        // With no members the names list and the selection both end up empty.
        if (userDaos.size() == 0) {
            userarray.clear();
            if (userDaos.size() > 1) {
                userarray.add("All");
            }
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName() == null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                } else {
                    userarray.add(userDaos.get(i).getUserName());
                }

            }
            shareemails = "";
            for (int i = 0; i < userDaos.size(); i++) {

                shareemails = shareemails + userDaos.get(i).getUserID() + " ";

            }
        } else if (userDaos.size() == 1) {
            userarray.clear();
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName() == null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                } else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
        } else {
            userarray.clear();
            userarray.add("All");
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName() == null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                } else {
                    userarray.add(userDaos.get(i).getUserName());
                }

            }

        }
        // The adapter gets the reloaded users and selection before the title is recomputed.
        adapter.setchangefirstday(userDaos, userDao, shareemails);
        setweeknum();
    }

    @Override
    public void fragmentrefresh(boolean ischangetheme) {
        if(!isAdded()){
            return;
        }
        if (ischangetheme) {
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

        if (adapter != null) {
            userDao = db.getuserbyuserID(userid);
            showothercolors = userDao.getOtherusercolors();
            userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
            adapter.setchangefirstday(userDaos, userDao, shareemails);
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (MyApplication.oldposition > position) {
            MyApplication.gc.add(Calendar.DAY_OF_MONTH, -7);
        } else if (MyApplication.oldposition < position) {
            MyApplication.gc.add(Calendar.DAY_OF_MONTH, 7);
        }
        MyApplication.oldposition = position;
        bar_tv.setText(context.getResources().getString(R.string.mainweek)+" "+MyApplication.gc.get(Calendar.WEEK_OF_YEAR)+", "+MyApplication.gc.get(Calendar.YEAR));
        setweeknum();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_iv:
                Intent intent = new Intent();
                intent.setClass(context, CircleEvent.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", MyApplication.gc);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void getshareemail(String shareemail) {
        this.shareemails = shareemail;
        if(adapter!=null){
            adapter.setshowwho(shareemails);
        }

    }


    //获取当前周的整周日期
    private ArrayList<GregorianCalendar> getweekallday() {
        GregorianCalendar starttime = getweekfirstday(MyApplication.gc);
        ArrayList<GregorianCalendar> daysofthisweek = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            GregorianCalendar day = (GregorianCalendar) starttime.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            daysofthisweek.add(day);                //循环获得当前周日的每一天
        }
        return daysofthisweek;
    }

    //获取当前周第一天的日期
    private GregorianCalendar getweekfirstday(GregorianCalendar gregorianCalendar) {
        int nowday = gregorianCalendar.get(Calendar.DAY_OF_WEEK); //得到今天是星期几
        GregorianCalendar starttime = (GregorianCalendar) gregorianCalendar.clone();
        int addday = nowday - firstdayofweek - 1;
        if (addday < 0) {
            addday = addday + 7;
        }
        starttime.add(Calendar.DAY_OF_MONTH, -addday);//获得这周第一天是几号
        return starttime;
    }


    @Override
    public void showpopwindow(int flag, View v, EventDao eventDao, long longtime, float downx, float downy, EventDataHelper.CopyShosGudie copyShosGudie) {
        // The clipboard is read again from MyApplication on every press, so a copy made on another
        // screen is available here.
        copyevent = EventDaoMapper.toEventDao(MyApplication.copyevent);
        // With nothing copied, a press on an empty slot opens the new-event editor directly and
        // shows no popup.
        if (copyevent == null && (flag == 0 || flag == 2)) {
            Intent intent = new Intent();
            GregorianCalendar startime = new GregorianCalendar(timeZone);
            startime.setTimeInMillis(longtime);

            intent.setClass(context, CircleEvent.class);
            Bundle bundle = new Bundle();
            bundle.putInt("neworupdate", 0);
            if (flag == 0) {
                bundle.putInt("allday", 1);
            } else {
                bundle.putInt("allday", 0);
            }
            bundle.putSerializable("calendar", startime);
            intent.putExtras(bundle);
            startActivity(intent);

            return;
        }
        // Events with islocal 1 and an access level below 500 get no popup while the clipboard is
        // empty. Only their highlight is cleared.
        if (eventDao != null && eventDao.getIslocal() == 1 && eventDao.getCalendaracess_level() < 500 && copyevent == null) {
            if (v instanceof TextViewBorder) {
                TextViewBorder tv = (TextViewBorder) v;
                tv.setbackcolor(false);
            }
            return;
        }
        View contentView = context.getLayoutInflater().inflate(R.layout.showlongpopup, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being outside-touchable and focusable lets a tap elsewhere or the back key dismiss the
        // popup.
        popupWindow.setOutsideTouchable(true);// 设置同意在外点击消失
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // The arrow can only be placed once the popup has been laid out and has a screen position.
        // The listener removes itself so this runs just once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoAdjustArrorPos(contentView, v, (int) downx);
                ViewTreeObserver obs = contentView.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
        if (copyevent == null) {
            firebaseAnalytics.logEvent("S_Week_CopyToolbar_Tap", null);

        } else {
            if (flag == 0 || flag == 2) {
                firebaseAnalytics.logEvent("S_Week_PasteToolbar_Blank", null);

            } else {
                firebaseAnalytics.logEvent("S_Week_PasteToolbar_Event", null);

            }
        }
        RelativeLayout copy_rl = contentView.findViewById(R.id.copy_rl);
        RelativeLayout paste_rl = contentView.findViewById(R.id.paste_rl);
        RelativeLayout edit_rl = contentView.findViewById(R.id.edit_rl);
        RelativeLayout delete_rl = contentView.findViewById(R.id.delete_rl);
        RelativeLayout new_rl = contentView.findViewById(R.id.new_rl);
        LinearLayout content_lin = contentView.findViewById(R.id.content_lin);
        TextView paste_line = contentView.findViewById(R.id.paste_line);

        ImageView imageView = contentView.findViewById(R.id.imageview);
     if(MyApplication.backtheme){
         content_lin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
         imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
     }else{
         content_lin.setBackgroundResource(R.drawable.popupwindow_contentback);
         imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
     }

        // itemsize counts visible actions and is used only to centre the popup on the touch point.
        // Example: a plain event with something copied counts paste 1 + edit and delete 2 + copy 1
        // = 4, so popupWidth is 4 × 35 dp. Birthday and trip events leave copy hidden and do not
        // add it.
        int itemsize = 0;
        if (copyevent != null) {
            paste_rl.setVisibility(View.VISIBLE);
            itemsize += 1;
        } else {
            paste_rl.setVisibility(View.GONE);
        }
        if (eventDao == null) {//空白

            copy_rl.setVisibility(View.GONE);
            edit_rl.setVisibility(View.GONE);
            delete_rl.setVisibility(View.GONE);
            new_rl.setVisibility(View.VISIBLE);
            itemsize += 1;
            paste_line.setVisibility(View.GONE);
        } else {//有事件
            new_rl.setVisibility(View.GONE);
            copy_rl.setVisibility(View.VISIBLE);
            delete_rl.setVisibility(View.VISIBLE);
            edit_rl.setVisibility(View.VISIBLE);
            paste_line.setVisibility(View.VISIBLE);
            itemsize += 2;
            // The same restricted-event test as above hides every event action, so only paste can
            // remain.
            if (eventDao.getIslocal() == 1 && eventDao.getCalendaracess_level() < 500) {

                delete_rl.setVisibility(View.GONE);
                edit_rl.setVisibility(View.GONE);
                copy_rl.setVisibility(View.GONE);
                paste_line.setVisibility(View.GONE);
                itemsize -= 2;
            } else if (eventDao.isIsbirthday()) {//生日事件
                copy_rl.setVisibility(View.GONE);

            } else if (eventDao.isIstrip()) {
                copy_rl.setVisibility(View.GONE);
            } else {
                itemsize += 1;
            }

        }
        // The real width comes from measuring the visible children, while the itemsize estimate
        // only sets the x offset.
        popupWindow.setWidth(ColorUtil.measureChildrenWidth(content_lin));

        if (!popupWindow.isShowing()) {
            int mPopupMargin = DateFormateHelper.dip2px(context, 35);
            int popupWidth = mPopupMargin * itemsize;
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int left = location[0];
            // Centres the popup on the touch point, then clamps it so its left edge does not go
            // past the left of the screen. Empty slots open 70 dp (flag 0) or 95 dp (flag 2) above
            // the view's bottom, and events open 45 dp above the view's top.
            int xPos = (int) downx - popupWidth / 2;
            if (left + xPos < 0) {
                xPos = -left;
            }

            if (flag == 0 || flag == 2) {
                if (flag == 0) {
                    popupWindow.showAsDropDown(v, xPos, 0 - DateFormateHelper.dip2px(context, 70));
                } else {
                    popupWindow.showAsDropDown(v, xPos, 0 - DateFormateHelper.dip2px(context, 95));
                }

            } else {
                popupWindow.showAsDropDown(v, xPos, 0 - v.getHeight() - DateFormateHelper.dip2px(context, 45));
            }
        }

        // Starts a new event at the pressed time, all-day when flag is 0 or 1.
        new_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();
                GregorianCalendar startime = new GregorianCalendar(timeZone);
                startime.setTimeInMillis(longtime);

                intent.setClass(context, CircleEvent.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                if (flag <= 1) {
                    bundle.putInt("allday", 1);
                } else {
                    bundle.putInt("allday", 0);
                }
                bundle.putSerializable("calendar", startime);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        edit_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                new ClickDialog(context).showeditdialog(eventDao);
            }
        });
        copy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Stores the copy in MyApplication, where the next call to showpopwindow picks it
                // up for paste.
                MyApplication.copyevent = EventDaoMapper.toCalendarItem(DaoHelper.getCopyEventAll(eventDao));
            }
        });
        paste_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The paste keeps the copied event's length and starts it at the pressed time.
                if (copyevent != null) {
                    long eventstart = copyevent.getRepeatStartTime();
                    long eventend = copyevent.getRepeatEndTime();
                    long dueation = eventend - eventstart;
                    long newdueation = dueation;
                    Intent intent = new Intent();
                    EventDao setevent = DaoHelper.getCopyEventAll(copyevent);
                    GregorianCalendar startime = new GregorianCalendar(timeZone);
                    startime.setTimeInMillis(longtime);
                    GregorianCalendar calendarst = new GregorianCalendar(timeZone);
                    calendarst.set(startime.get(Calendar.YEAR), startime.get(Calendar.MONTH), startime.get(Calendar.DAY_OF_MONTH)
                            , startime.get(Calendar.HOUR_OF_DAY), startime.get(Calendar.MINUTE), startime.get(Calendar.SECOND));
                    boolean isneedchangealert = false;
                    // Pasting a timed event into the all-day area makes it all-day, lasting 24 h -
                    // 1 s = 86,399,000 ms, with the default all-day alerts when the user has
                    // alerts on, or none otherwise.
                    if (flag <= 1) {
                        if (setevent.getRepeatIsAllDay() == 0) {
                            setevent.setRepeatIsAllDay(1);
                            newdueation = 24 * 60 * 60 * 1000 - 1000;
                            isneedchangealert = true;
                            if (userDao.getIsshowalert() == 1) {
                                ReminderHelper reminderHelper = new ReminderHelper(context);
                                String allDayEventAlarmsByString = reminderHelper.getdefaultalertsting(1, userDao);
                                setevent.setAlarmsString(allDayEventAlarmsByString);
                            } else {
                                setevent.setAlarmsString("");
                            }

                        }

                    } else if (flag >= 2) {
                        // Pasting an all-day event into the timed area takes its length from the
                        // default-duration setting. Example: index 3 gives 30 minutes, 30 × 60 ×
                        // 1000 = 1,800,000 ms. Alerts switch to the timed defaults.
                        if (setevent.getRepeatIsAllDay() == 1) {
                            long startDuration = newdueation;

                            switch (userDao.getDefaultDuration()) {
                                case 0:
                                    startDuration = 0;//"0 minutes";
                                    break;
                                case 1:
                                    startDuration = 5;//5 minutes";
                                    break;
                                case 2:
                                    startDuration = 15;//15 minutes";
                                    break;
                                case 3:
                                    startDuration = 30;//30 minutes";
                                    break;
                                case 4:
                                    startDuration = 45;//45 minutes";
                                    break;
                                case 5:
                                    startDuration = 60;//1 hour";
                                    break;
                                case 6:
                                    startDuration = 90;//1 hour 30 minutes";
                                    break;
                                case 7:
                                    startDuration = 120;//2 hours";
                                    break;
                                case 8:
                                    startDuration = 1440;//1 day";
                                    break;

                            }
                            newdueation = startDuration * 60 * 1000;
                            setevent.setRepeatIsAllDay(0);
                            isneedchangealert = true;
                            if (userDao.getIsshowalert() == 1) {
                                ReminderHelper reminderHelper = new ReminderHelper(context);
                                String allDayEventAlarmsByString = reminderHelper.getdefaultalertsting(0, userDao);
                                setevent.setAlarmsString(allDayEventAlarmsByString);
                            } else {
                                setevent.setAlarmsString("");
                            }

                        }
                    }

                    // The pasted event becomes a single occurrence. It is placed in
                    // MyApplication.setevent, and the editor opens in update mode (neworupdate 1,
                    // savewhich 3) with the times, ID and alert flag in the bundle.
                    setevent.setRepeatStartTime(calendarst.getTimeInMillis());
                    setevent.setRepeatEndTime(calendarst.getTimeInMillis() + newdueation);
                    intent.setClass(context, CircleEvent.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 1);
                    bundle.putInt("savewhich", 3);
                    bundle.putBoolean("changealert",isneedchangealert);
                    setevent.setRepeat("one time event");
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(setevent);
                    bundle.putLong("starttime", setevent.getEventstarttime());
                    bundle.putLong("repeatstarttime", setevent.getRepeatStartTime());
                    bundle.putLong("repeatendtime", setevent.getRepeatEndTime());
                    bundle.putInt("occurtimes", setevent.getOccurretimes());
                    bundle.putString("eventID", setevent.getEventID());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }

            }
        });
        delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                ClickDialog clickRepeatSetDialog = new ClickDialog(context);
                // After a delete, the pages are reloaded through fragmentrefresh without a theme
                // change.
                clickRepeatSetDialog.showdeletedialog(eventDao, db, userDao, new ClickDialog.ClickRefresh() {
                    @Override
                    public void refreshdelete() {
                        fragmentrefresh(false);
                    }
                });

            }
        });

        // Dismissing the popup, however it happens, clears the pressed event's highlight.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (v instanceof TextViewBorder) {
                    TextViewBorder tv = (TextViewBorder) v;
                    tv.setbackcolor(false);
                }
            }
        });
    }

    /**
     * Moves the popup's arrow under the touch point. The touch x is converted from v's screen
     * position to the popup's, then half the arrow width is subtracted, with a minimum of 20 px.
     * Example: popup at 100, v at 0, touch at 300 and a 40 px arrow give 300 - 100 + 0 - 20 = 180.
     */
    private void autoAdjustArrorPos(View contentView, View v, int downx) {
        View v1 = contentView.findViewById(R.id.imageview);
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int pleft = location[0];

        v.getLocationOnScreen(location);
        int vleft = location[0];

        int left = downx - pleft + vleft - v1.getWidth() / 2;
        if (left < 20) {
            left = 20;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v1.getLayoutParams();
        layoutParams.leftMargin = left;
        v1.setLayoutParams(layoutParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dismissed when the fragment pauses, so it does not stay on screen over
        // another activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    @Override
    public void refresh() {
        fragmentrefresh(false);
    }
}
