/*
 * Drives a "today" screen: a strip of seven day cells (today plus the next six) paired with a
 * ViewPager, a floating menu for creating notes, tasks, shopping items, events and expenses, a bar
 * announcing new comments, and a festival sale banner. onCreate loads the signed-in user, the
 * circle and the saved layout entries from SharedPreferences and the database, and onCreateView
 * builds views and fills them only when that user exists. The selected page index in
 * currentposition is shared by the pager listener, the cell clicks, the cell highlight and the
 * floating menu. onResume, refresh and fragmentrefresh reload data later, rebuilding the floating
 * menu only when the layout entries' visibility flags change.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActionActivity;
import com.obrevio.melleria.activity.ChristmasActivity;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewComment;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.adapter.TodayPageAdapter;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.floatingbutton.FloatingActionFabLayout;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.LanguageUtil;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.FragmentInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.RefreshAllFragment;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Serves as click listener for the day cells, the banner and the comment bar, and as the refresh
 * target that the host activity and adapter call through RefreshAllFragment and the other
 * interfaces.
 */
public class TodayFragment extends Fragment implements View.OnClickListener, LongClickInterface, ActivityInterface, RefreshAllFragment {

    /**
     * Host activity captured in onCreate; used for resources, launching screens and finding the
     * toolbar views outside this fragment's own layout.
     */
    private Activity context;
    /**
     * Package-wide default preferences file, read for the current user and circle IDs.
     */
    private SharedPreferences sp;
    private RelativeLayout showsale_rl, showsale_backrl, fabLayout, today_rl;
    private ImageView chahua1;
    private RelativeLayout chahua2;
    private TextView showsale_tv, go_tv, main_title_tv;
    private Drawable showsale_d;
    private MyUserIcon newcomment_ic;
    private RelativeLayout newcomment_rl;
    private LinearLayout week1_rl, week2_rl, week3_rl, week4_rl, week5_rl, week6_rl;
    private TextView today_tv, week1_week_tv, week2_week_tv, week3_week_tv, week4_week_tv, week5_week_tv, week6_week_tv, week1_day_tv, week2_day_tv, week3_day_tv, week4_day_tv, week5_day_tv, week6_day_tv;
    private int go_c, gotext_c;
    private TextView newcomment_tv;
    private ViewPager viewPager;
    private TodayPageAdapter viewadapter;
    private FragmentInterface fragmentInterface;
    private MenuItem today_menu;
    private TimeZone timeZone;
    /**
     * Midnight at the start of today in the user's time zone, set by initdata; page N's date is
     * this plus N days.
     */
    private GregorianCalendar nowgc;
    /**
     * Weekday labels indexed from 0, looked up with Calendar.DAY_OF_WEEK minus 1, so it needs at
     * least seven entries.
     */
    private String[] weekstring;
    private CircleDBHelper db;

    /**
     * Members of the current circle, searched by user ID to find who wrote the newest comment.
     */
    private ArrayList<UserDao> userDaos;
    private String userid;
    private UserDao userDao;
    private String circleID;
    /**
     * Comments shown on the today screen; only the size and the first entry are used.
     */
    private ArrayList<FamilyComments> commentsDaos = new ArrayList<>();
    /**
     * First comment from the last load; the comment bar opens the comment screen only when it is
     * set.
     */
    private FamilyComments currentcomment;
    private View fabView;
    private FloatingActionButtonCollection floatingcollection;
    private FloatingActionButton addexpense, addevent, addtask, addshopping, addnote;
    private FloatingActionFabLayout ffexpense, ffevent, ffitem, fftask, ffnote;
    /**
     * Index of the selected page: 0 is today, 1 to 6 are the following days. New items created
     * from the floating menu are dated by it.
     */
    private int currentposition = 0;
    /**
     * Saved layout entries keyed by data ID with a visible flag; they decide which floating
     * buttons appear and are compared against fresh data in refresh.
     */
    private ArrayList<MainViewDao> mainViewDaos;
    private boolean has_today_trip;
    private SPHelper spHelper;

    /**
     * Handler created with the fragment, so handleMessage runs on that thread; the 300 ms
     * background thread in initviews posts to it rather than touching views itself.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 0 reapplies the font scale from the saved settings.
                case 0:
                    LanguageUtil.setfontscale(context, spHelper);
                    break;
                // Message 1 calls collesitems on the floating collection; it is only sent when the
                // screen was opened with MyApplication.fromtodaywidget set.
                case 1:
                    floatingcollection.collesitems();
                    break;
            }
        }
    };
    private Toolbar toolbar;
    private Toolbar toolbarheng;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Loads user, circle and layout entries before any view exists, because onCreateView and
        // initFloatingActionButton read them.
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(getActivity());
        String packageName = context.getPackageName();
        // Reads the file named after the package plus "_preferences"; missing keys give empty IDs,
        // which then find no user.
        sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        // A null result means no local record for the stored ID; the host activity is then
        // finished and onCreateView skips all view setup.
        userDao = db.getuserbyuserID(userid);
        if (userDao != null) {
            userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
            if (userDao.getUserSpareField6() != null) {
                // Layout entries are parsed from getUserSpareField6 with -1 as the last argument;
                // a null field gives an empty list, so every floating button stays visible.
                mainViewDaos = DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1);
            } else {
                mainViewDaos = new ArrayList<>();
            }
        } else {
            getActivity().finish();
        }
        spHelper = SPHelper.getInstance(context);
        // Time zone from the saved settings; initdata and the pager listener build their dates in
        // it.
        timeZone = spHelper.getTimeZone();
        weekstring = getResources().getStringArray(R.array.weekstring);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The host activity must implement FragmentInterface or this cast throws
            // ClassCastException; onResume reads the sale value through it.
            fragmentInterface = (FragmentInterface) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.todayfragment, container, false);
        // Views are bound and filled only when onCreate found the user; otherwise an empty layout
        // is returned while the activity finishes.
        if (userDao != null) {
            initviews(view);
            initdata();
        }
        return view;
    }

    /**
     * Labels the seven day cells, installs the pager adapter, highlights today and fills the
     * new-comment bar; initviews must run first because every view here is bound there.
     */
    private void initdata() {
        // Clearing hour, minute, second and millisecond turns the current moment into midnight of
        // today in the saved time zone.
        GregorianCalendar gc = new GregorianCalendar(timeZone);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.MILLISECOND, 0);
        gc.set(Calendar.SECOND, 0);
        // nowgc keeps a snapshot of today's midnight, and gc then moves to the next day's midnight.
        // gc itself keeps advancing to fill the six day cells.
        nowgc = (GregorianCalendar) gc.clone();
        gc.add(Calendar.DAY_OF_MONTH, 1);
        today_tv.setText(getResources().getString(R.string.main_today));
        week1_day_tv.setText(gc.get(Calendar.DAY_OF_MONTH) + "");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus 1. Adding days rolls
        // over month ends: if today is Friday 31 January, this cell shows 1 and weekstring[6],
        // because Saturday is 7.
        week1_week_tv.setText(weekstring[gc.get(Calendar.DAY_OF_WEEK) - 1]);
        gc.add(Calendar.DAY_OF_MONTH, 1);
        week2_day_tv.setText(gc.get(Calendar.DAY_OF_MONTH) + "");
        week2_week_tv.setText(weekstring[gc.get(Calendar.DAY_OF_WEEK) - 1]);
        gc.add(Calendar.DAY_OF_MONTH, 1);
        week3_day_tv.setText(gc.get(Calendar.DAY_OF_MONTH) + "");
        week3_week_tv.setText(weekstring[gc.get(Calendar.DAY_OF_WEEK) - 1]);
        gc.add(Calendar.DAY_OF_MONTH, 1);
        week4_day_tv.setText(gc.get(Calendar.DAY_OF_MONTH) + "");
        week4_week_tv.setText(weekstring[gc.get(Calendar.DAY_OF_WEEK) - 1]);
        gc.add(Calendar.DAY_OF_MONTH, 1);
        week5_day_tv.setText(gc.get(Calendar.DAY_OF_MONTH) + "");
        week5_week_tv.setText(weekstring[gc.get(Calendar.DAY_OF_WEEK) - 1]);
        gc.add(Calendar.DAY_OF_MONTH, 1);
        week6_day_tv.setText(gc.get(Calendar.DAY_OF_MONTH) + "");
        week6_week_tv.setText(weekstring[gc.get(Calendar.DAY_OF_WEEK) - 1]);
        // The adapter gets this fragment as a callback; pages are indexed by days after today in
        // step with the cells.
        viewadapter = new TodayPageAdapter(getFragmentManager(), this);
        // Highlights today before the pager gets its adapter, matching the pager's starting page
        // 0.
        setweekitemback(0);
        viewPager.setAdapter(viewadapter);
        // Loads the circle's comments for this screen; an empty list hides the bar instead.
        commentsDaos = db.getallshowtodaycomments(circleID);
        if (commentsDaos.size() > 0) {
            currentcomment = commentsDaos.get(0);
            newcomment_rl.setVisibility(View.VISIBLE);
            UserDao newuserDao = null;
            // Finds the author by matching the comment's getCommentUserEmail against each member's
            // user ID; if nobody matches, the icon keeps whatever it showed before.
            for (int i = 0; i < userDaos.size(); i++) {
                if (currentcomment.getCommentUserEmail().equals(userDaos.get(i).getUserID())) {
                    newuserDao = userDaos.get(i);
                    break;
                }
            }
            if (newuserDao != null) {
                String userIcon = newuserDao.getUserIcon();
                // A non-empty icon string is decoded by ImageUtils.toCircleBitmapFromBase64;
                // otherwise MyUserIcon.setinfo draws the member's default badge.
                if (userIcon != null && !userIcon.equals("")) {
                    Bitmap rf_fab_bg = ImageUtils.toCircleBitmapFromBase64(userIcon, false);
                    newcomment_ic.setImageBitmap(rf_fab_bg);
                } else {
                    newcomment_ic.setinfo(newuserDao, 8, false);
                }
            }
            int length = commentsDaos.size();
            // One comment uses the singular string; for more, the digit 2 in the plural template
            // is replaced by the count, so 5 comments gives that sentence with 5.
            if (length == 1) {
                newcomment_tv.setText(context.getString(R.string.Memo_1NewComment));
            } else {
                newcomment_tv.setText(context.getString(R.string.Memo_2NewComments).replace("2", length + ""));
            }
        } else {
            newcomment_rl.setVisibility(View.GONE);
        }
        // Reapplies the saved font scale after all texts are set.
        LanguageUtil.setfontscale(context, spHelper);

    }

    /**
     * Styles the sale banner for the current festival: picks the tablet or phone artwork, the "go"
     * text colour, the pressable background built by newSelector(int) and the backdrop colour.
     */
    private void hengfuinit() {
        if (MyApplication.typefestival == 2) {//2 blackfriday
            // MyApplication.ispad selects the wider tablet banner drawable; each festival has both
            // variants.
            if (MyApplication.ispad) {
                showsale_d = ContextCompat.getDrawable(context, R.drawable.tab_blackfriday_banner);
            } else {
                showsale_d = ContextCompat.getDrawable(context, R.drawable.banner_blackfriday_bg);
            }
            go_tv.setTextColor(ContextCompat.getColor(context, R.color.circle_black));
            showsale_backrl.setBackground(newSelector(ContextCompat.getColor(context, R.color.white)));
            chahua1.setImageDrawable(showsale_d);
            chahua2.setBackgroundColor(ContextCompat.getColor(context, R.color.black1));
        } else if (MyApplication.typefestival == 1) {
            if (MyApplication.ispad) {
                showsale_d = ContextCompat.getDrawable(context, R.drawable.tab_christmas_banner);
            } else {
                showsale_d = ContextCompat.getDrawable(context, R.drawable.banner_christmas_bg);
            }
            go_tv.setTextColor(ContextCompat.getColor(context, R.color.yellow1));
            showsale_backrl.setBackground(newSelector(ContextCompat.getColor(context, R.color.yellow)));
            chahua1.setImageDrawable(showsale_d);
            chahua2.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else {//0 newyear
            if (MyApplication.ispad) {
                showsale_d = ContextCompat.getDrawable(context, R.drawable.tab_newyear_banner);
            } else {
                showsale_d = ContextCompat.getDrawable(context, R.drawable.banner_newyear_bg);
            }
            go_tv.setTextColor(ContextCompat.getColor(context, R.color.br_chris_black));
            showsale_backrl.setBackground(newSelector(ContextCompat.getColor(context, R.color.white)));
            chahua1.setImageDrawable(showsale_d);
            chahua2.setBackgroundColor(ContextCompat.getColor(context, R.color.br_newyear));
        }
    }

    /**
     * Binds the fragment and toolbar views, wires click and page listeners and builds the floating
     * menu. It must run before initdata, refresh and setweekitemback, which use these fields
     * without null checks.
     */
    private void initviews(View view) {
        //themebasecolor
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.circlethemecolor, R.attr.circlealphathemecolor});
        int dp2pxthemeBase = ta.getColor(0, getResources().getColor(R.color.blue_theme));
        ColorUtil.withAlpha(0.2f, dp2pxthemeBase);
        ta.recycle();
        chahua1 = view.findViewById(R.id.chahua1);
        chahua2 = view.findViewById(R.id.chahua2);
        go_tv = view.findViewById(R.id.go_tv);
        showsale_backrl = view.findViewById(R.id.show_back_rl);
        // Both toolbars belong to the host activity's layout, so they are looked up on the
        // activity; toolbar must exist, while toolbarheng is optional and checked for null.
        toolbar = context.findViewById(R.id.toolbar);
        toolbarheng = context.findViewById(R.id.toolbarheng);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        if (toolbarheng != null) {
            toolbarheng.setOnMenuItemClickListener(onMenuItemClick);
        }
        main_title_tv = context.findViewById(R.id.mian_title_tv);
        // Menu item that jumps back to today; onPageSelected makes it visible once a later day is
        // shown.
        today_menu = toolbar.getMenu().findItem(R.id.title_today_rl);

        showsale_rl = view.findViewById(R.id.showsale_rl);
        showsale_tv = view.findViewById(R.id.tip_tv);
        go_tv = view.findViewById(R.id.go_tv);
        newcomment_ic = view.findViewById(R.id.user_iv);
        newcomment_rl = view.findViewById(R.id.new_rl);
        newcomment_tv = view.findViewById(R.id.new_tv);
        today_rl = view.findViewById(R.id.today_rl);
        week1_rl = view.findViewById(R.id.week1_rl);
        week2_rl = view.findViewById(R.id.week2_rl);
        week3_rl = view.findViewById(R.id.week3_rl);
        week4_rl = view.findViewById(R.id.week4_rl);
        week5_rl = view.findViewById(R.id.week5_rl);
        week6_rl = view.findViewById(R.id.week6_rl);
        today_tv = view.findViewById(R.id.today_tv);
        week1_week_tv = view.findViewById(R.id.week1_week_tv);
        week1_day_tv = view.findViewById(R.id.week1_day_tv);
        week2_week_tv = view.findViewById(R.id.week2_week_tv);
        week2_day_tv = view.findViewById(R.id.week2_day_tv);
        week3_week_tv = view.findViewById(R.id.week3_week_tv);
        week3_day_tv = view.findViewById(R.id.week3_day_tv);
        week4_week_tv = view.findViewById(R.id.week4_week_tv);
        week4_day_tv = view.findViewById(R.id.week4_day_tv);
        week5_week_tv = view.findViewById(R.id.week5_week_tv);
        week5_day_tv = view.findViewById(R.id.week5_day_tv);
        week6_week_tv = view.findViewById(R.id.week6_week_tv);
        week6_day_tv = view.findViewById(R.id.week6_day_tv);
        today_rl.setOnClickListener(this);
        week1_rl.setOnClickListener(this);
        week2_rl.setOnClickListener(this);
        week3_rl.setOnClickListener(this);
        week4_rl.setOnClickListener(this);
        week5_rl.setOnClickListener(this);
        week6_rl.setOnClickListener(this);
        showsale_rl.setOnClickListener(this);

        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int positionw) {
                // Date of the chosen page is today's midnight plus the page index, e.g. page 3 on
                // Friday 31 January gives Monday 3 February for the title.
                GregorianCalendar ungc = (GregorianCalendar) nowgc.clone();
                ungc.add(Calendar.DAY_OF_MONTH, positionw);
                // Page 0 shows the localized "today" title; any later page shows its month and day
                // formatted by DateFormateHelper in the saved time zone.
                if (positionw != 0) {
                    if (today_menu != null) {
                        today_menu.setVisible(true);
                    }
                    main_title_tv.setText(DateFormateHelper.getmonthday(context, ungc.getTimeInMillis(), timeZone));
                } else {
                    main_title_tv.setText(getResources().getString(R.string.main_today));
                }
                // Storing the index here keeps the cell highlight and the date of new items in
                // step with swipes as well as cell taps.
                currentposition = positionw;
                setweekitemback(currentposition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fabLayout = (RelativeLayout) view.findViewById(R.id.fabLayout);
        initFloatingActionButton();
        newcomment_rl.setOnClickListener(this);
        // MyApplication.fromtodaywidget is cleared at once so this runs only on the first view
        // build after it was set.
        if (MyApplication.fromtodaywidget) {
            MyApplication.fromtodaywidget = false;
            // Waits 300 ms on a background thread, then posts message 1 so the floating collection
            // call happens on the handler's thread after layout.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    /**
     * Builds the floating action menu, wires its item clicks and shows or hides each button from
     * the saved layout entries; refresh calls it again when those entries change.
     */
    private void initFloatingActionButton() {
        // Clearing the container first keeps repeated calls from stacking a second copy of the
        // menu.
        fabLayout.removeAllViews();
        fabView = getLayoutInflater().inflate(R.layout.todayfragment_floatingactionbutton_layout, null);
        floatingcollection = fabView.findViewById(R.id.floatingcollection);
        addexpense = fabView.findViewById(R.id.addexpense1);
        addevent = fabView.findViewById(R.id.addevent1);
        addshopping = fabView.findViewById(R.id.additem1);
        addtask = fabView.findViewById(R.id.addtask1);
        addnote = fabView.findViewById(R.id.addmemo1);

        ffexpense = fabView.findViewById(R.id.ffexpense);
        ffevent = fabView.findViewById(R.id.ffevent);
        ffitem = fabView.findViewById(R.id.ffitem);
        fftask = fabView.findViewById(R.id.fftask);
        ffnote = fabView.findViewById(R.id.ffnote);

        fabLayout.addView(fabView);
        // Every branch calls extenditems on the collection after handling the tap, including when
        // a toast replaces the launch.
        floatingcollection.setOnItemClickListener((position, id) -> {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            // Starts from the current moment in the saved time zone, not midnight, so the time of
            // day is kept: at 14:30 with page 3 selected it becomes 14:30 three days later.
            GregorianCalendar gc = new GregorianCalendar(timeZone);
            b.putSerializable("calendar", gc);
            gc.add(Calendar.DAY_OF_MONTH, currentposition);
            if (id == R.id.ffnote) {//新建备忘录
                intent.setClass(context, NewMemo.class);
                intent.putExtras(b);
                startActivity(intent);
                floatingcollection.extenditems();
            } else if (id == R.id.fftask) {//新建任务
                // A task can only be created into an existing list; with none, a toast is shown
                // and no screen opens.
                ArrayList<TaskDao> task_lists = db.gettasklists(circleID, userid);
                ArrayList<TaskDao> lists = new ArrayList<>();
                for (int i = 0; i < task_lists.size(); i++) {
                    lists.add(task_lists.get(i));
                }
                // The copied list holds the same entries as task_lists, so this check is the same
                // as checking task_lists for zero entries.
                if (lists.size() == 0) {
                    Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(context, EditTask.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
                floatingcollection.extenditems();
            } else if (id == R.id.ffitem) {//新建购物项
                // Same rule as tasks, using the shopping lists; the "isshopping" flag tells
                // EditTask which kind to create.
                ArrayList<TaskDao> shopping_lists = db.getshoppinglists(circleID, userid);
                ArrayList<TaskDao> lists = new ArrayList<>();
                for (int i = 0; i < shopping_lists.size(); i++) {
                    lists.add(shopping_lists.get(i));
                }
                if (lists.size() == 0) {
                    Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                } else {
                    b.putBoolean("isshopping", true);
                    intent.setClass(context, EditTask.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
                floatingcollection.extenditems();
            } else if (id == R.id.ffevent) {//新建事件
                intent.setClass(context, CircleEvent.class);
                // The event screen is opened with 0 for both "neworupdate" and "allday", along
                // with the selected day's calendar.
                b.putInt("neworupdate", 0);
                b.putInt("allday", 0);
                intent.putExtras(b);
                startActivity(intent);
                floatingcollection.extenditems();
            } else if (id == R.id.ffexpense) {//新建花费
                intent.setClass(context, CreateExpenseActivity.class);
                // The expense screen is given only the "multievent" flag and not the bundle, so it
                // receives no selected date.
                intent.putExtra("multievent", true);
                startActivity(intent);
                floatingcollection.extenditems();
            }
        });
        // Each button starts visible and is hidden only by a matching entry; entries with other
        // data IDs have no effect, and a missing entry leaves its button shown.
        int expensecolable = View.VISIBLE;
        int shoppingcolable = View.VISIBLE;
        int taskcolable = View.VISIBLE;
        int notecolable = View.VISIBLE;
        for (MainViewDao mainViewDao : mainViewDaos) {
            if (mainViewDao.getDataId().equals("main_trip")) {
                // The expense buttons follow the trip entry, hiding when that entry is switched
                // off or when isHasTodayTrip finds no trip covering today; that database query
                // runs only when a trip entry exists.
                if (mainViewDao.getVisible() == 0 || !isHasTodayTrip()) {
                    expensecolable = View.GONE;
                }
            } else if (mainViewDao.getDataId().equals("main_shopping")) {
                if (mainViewDao.getVisible() == 0) {
                    shoppingcolable = View.GONE;
                }
            } else if (mainViewDao.getDataId().equals("main_task")) {
                if (mainViewDao.getVisible() == 0) {
                    taskcolable = View.GONE;
                }
            } else if (mainViewDao.getDataId().equals("main_note")) {
                if (mainViewDao.getVisible() == 0) {
                    notecolable = View.GONE;
                }
            }
        }
        // Each category controls both its labelled layout and its small button, so the pair always
        // shows or hides together.
        ffexpense.setVisibility(expensecolable);
        addexpense.setVisibility(expensecolable);
        ffitem.setVisibility(shoppingcolable);
        addshopping.setVisibility(shoppingcolable);
        fftask.setVisibility(taskcolable);
        addtask.setVisibility(taskcolable);
        ffnote.setVisibility(notecolable);
        addnote.setVisibility(notecolable);
    }

    /**
     * Builds a rounded, pressable background: the given colour by default and the same colour at
     * 40% opacity when pressed, focused or selected.
     */
    private StateListDrawable newSelector(int color) {
        // ColorUtil.withAlpha gives the pressed colour with the given opacity, here 0.4.
        int pressedColor = ColorUtil.withAlpha(0.4f, color);
        // A zero-pixel stroke, so the outline adds nothing beyond the fill.
        int width = DateFormateHelper.dip2px(context, 0);
        int top = DateFormateHelper.dip2px(context, 15);
        int bottom = DateFormateHelper.dip2px(context, 15);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(width, color);
        shape.setColor(color);
        // Eight values, an x and y radius for each of the four corners, all 15 dp, give fully
        // rounded ends.
        shape.setCornerRadii(new float[]{top, top, top, top, top, top, top, top});
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setStroke(width, pressedColor);
        shape2.setColor(pressedColor);
        shape2.setCornerRadii(new float[]{bottom, bottom, bottom, bottom, bottom, bottom, bottom, bottom});
        // A StateListDrawable uses the first state set that matches, so the pressed and focused
        // cases come before the catch-all.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, shape2);
        sld.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, shape2);
        sld.addState(new int[]{android.R.attr.state_focused}, shape2);
        sld.addState(new int[]{android.R.attr.state_selected}, shape2);
        // WILD_CARD matches any state and must stay last or it would hide the pressed look.
        sld.addState(StateSet.WILD_CARD, shape);
        return sld;
    }

    /**
     * Rewrites the banner text with a discount amount put in place of "XX" in the saleoff string,
     * and sets its left margin: 46 dp for typefestival 2, otherwise 16 dp.
     */
    private void setsaleofftv(String ssale) {
        Log.v("mtest", "ssale" + ssale);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) showsale_tv.getLayoutParams();
        // Festival styling is applied only when isIsbfriday is set; otherwise the new-year wording
        // is used without calling hengfuinit.
        if (spHelper.isIsbfriday()) {
            hengfuinit();
            if (MyApplication.typefestival == 2) {
                showsale_tv.setText(context.getResources().getString(R.string.blackfridaysale) + ". " + context.getResources().getString(R.string.saleoff).replace("XX", ssale));
                lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 46);
            } else if (MyApplication.typefestival == 1) {
                showsale_tv.setText(context.getResources().getString(R.string.Christmassale) + ". " + context.getResources().getString(R.string.saleoff).replace("XX", ssale));
                lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 16);
            } else {
                showsale_tv.setText(context.getResources().getString(R.string.newyearsale) + " " + context.getResources().getString(R.string.saleoff).replace("XX", ssale));
                lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 16);
            }
        } else {
            showsale_tv.setText(context.getResources().getString(R.string.newyearsale) + " " + context.getResources().getString(R.string.saleoff).replace("XX", ssale));
            lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 16);
        }
    }

    /**
     * Reloads the user and members, since either may have changed while the screen was away, then
     * updates the sale banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The user ID is read again from preferences, but circleID keeps its onCreate value.
        userid = sp.getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        if (userDao != null) {
            userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        }
        // Re-reads the time zone so later pager titles and new-item dates follow a changed
        // setting; the cell labels are not rebuilt here.
        timeZone = spHelper.getTimeZone();
        // MyApplication.needupdate is a global flag set elsewhere; it is cleared after one
        // refresh.
        if (MyApplication.needupdate) {
            refresh();
            MyApplication.needupdate = false;
        }
        // Views were never bound when onCreate found no user, so the banner code is skipped.
        if (showsale_rl == null) {
            return;
        }
        // The banner shows only when MyApplication.isIAB is false and the festival setting is on;
        // otherwise it is hidden.
        if (!MyApplication.isIAB && spHelper.isIsfestivals()) {
            showsale_rl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) showsale_tv.getLayoutParams();
            // With isIsbfriday set, typefestival 0, 1 or 2 picks the festival wording and any
            // other value hides the banner; without it, the limited-time tip is shown.
            if (spHelper.isIsbfriday()) {
                hengfuinit();
                if (MyApplication.typefestival == 2) {
                    showsale_tv.setText(context.getResources().getString(R.string.blackfridaysale) + ". " + context.getResources().getString(R.string.saleoff));
                    lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 46);
                } else if (MyApplication.typefestival == 1) {
                    showsale_tv.setText(context.getResources().getString(R.string.Christmassale) + ". " + context.getResources().getString(R.string.saleoff));
                    lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 16);
                } else if (MyApplication.typefestival == 0) {
                    showsale_tv.setText(context.getResources().getString(R.string.newyearsale) + " " + context.getResources().getString(R.string.saleoff));
                    lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 16);
                } else {
                    showsale_rl.setVisibility(View.GONE);
                }

            } else {
                showsale_tv.setText(context.getResources().getString(R.string.limitedtimetip));
                lp.leftMargin = DateFormateHelper.dip2px(getActivity(), 16);
            }

            // getsale is asked twice; a zero value keeps the wording chosen above.
            if (fragmentInterface != null && fragmentInterface.getsale() != 0) {
                String ssale = fragmentInterface.getsale() + "";
                // A non-zero sale replaces the plain text with the percentage wording, keeping
                // only the part before the decimal point. For example, 35.0 becomes "35".
                setsaleofftv(ssale.contains(".") ? ssale.substring(0, ssale.indexOf(".")) : ssale);
            }
        } else {
            showsale_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Handles toolbar menu taps for both toolbars; it always returns true, marking each tap as
     * handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                // The sync item only starts a spinning icon through showAnimate.
                case R.id.title_sync_rl:
                    MenuItem item1 = toolbar.getMenu().findItem(R.id.title_sync_rl);
                    if (item1 != null) {
                        showAnimate(item1);
                    }

                    break;
                case R.id.title_christmas_rl:
                    Intent intent2 = new Intent();
                    intent2.setClass(context, ChristmasActivity.class);
                    // Started through the host activity with request code 1, so the result goes to
                    // the activity's onActivityResult, not this fragment's.
                    context.startActivityForResult(intent2, 1);

                    break;
                case R.id.title_action_rl:
                    // On tablets the action screen is started through the activity for a result
                    // with code 1; on phones the fragment starts it without asking for a result.
                    if (MyApplication.ispad) {
                        Intent intent1 = new Intent();
                        intent1.setClass(context, ActionActivity.class);
                        context.startActivityForResult(intent1, 1);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setClass(context, ActionActivity.class);
                        startActivity(intent1);
                    }
                    break;
                // Jumping to page 0 triggers onPageSelected when the page changes, which resets
                // the title and highlight.
                case R.id.title_today_rl:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Swaps the menu item's icon for an inflated ImageView running the loadingrefresh animation
     * for 1000 ms; the action view stays on the item after this call.
     */
    private void showAnimate(MenuItem item) {
        Animation loadingrefresh = AnimationUtils.loadAnimation(context, R.anim.loadingrefresh);
        loadingrefresh.setDuration(1000);
        // The layout root must be an ImageView or this cast fails.
        ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.action_view, null);
        iv.setImageResource(R.drawable.title_sync);
        item.setActionView(iv);
        iv.startAnimation(loadingrefresh);
    }

    /**
     * Paints all seven cells with the plain background, black or white by MyApplication.backtheme,
     * then gives only the cell at the index the rounded blue highlight; an index outside 0 to 6
     * leaves every cell plain.
     */
    private void setweekitemback(int currentposition) {
        int c;
        if (MyApplication.backtheme) {
            c = getResources().getColor(R.color.blacktheme);
        } else {
            c = getResources().getColor(R.color.white);
        }
        today_rl.setBackgroundColor(c);
        week1_rl.setBackgroundColor(c);
        week2_rl.setBackgroundColor(c);
        week3_rl.setBackgroundColor(c);
        week4_rl.setBackgroundColor(c);
        week5_rl.setBackgroundColor(c);
        week6_rl.setBackgroundColor(c);
        switch (currentposition) {
            case 0:
                today_rl.setBackground(newSelector());
                break;
            case 1:
                week1_rl.setBackground(newSelector());
                break;
            case 2:
                week2_rl.setBackground(newSelector());
                break;
            case 3:
                week3_rl.setBackground(newSelector());
                break;
            case 4:
                week4_rl.setBackground(newSelector());
                break;
            case 5:
                week5_rl.setBackground(newSelector());
                break;
            case 6:
                week6_rl.setBackground(newSelector());
                break;

        }
    }

    /**
     * Builds a new blue_theme rectangle with 20 dp corners on each call, since one Drawable
     * instance should not be shared between views.
     */
    private Drawable newSelector() {
        int colorSelected = getResources().getColor(R.color.blue_theme);
        int width1 = DateFormateHelper.dip2px(context, 20);
        GradientDrawable gdNormal = new GradientDrawable();
        gdNormal.setShape(GradientDrawable.RECTANGLE);          //画框
        gdNormal.setColor(colorSelected);
        gdNormal.setCornerRadii(new float[]{width1, width1, width1, width1, width1, width1, width1, width1});
        return gdNormal;
    }

    /**
     * Day cells set the highlight first and then move the pager; when the page actually changes,
     * onPageSelected sets the same highlight again and updates currentposition and the title.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The banner starts the purchase flow through ColorUtil.startGoldPurchase, passing the
            // isIsbfriday flag and -1 for its last two arguments.
            case R.id.showsale_rl:
                ColorUtil.startGoldPurchase(context, spHelper.isIsbfriday(), -1, -1);
                break;
            case R.id.today_rl:
                setweekitemback(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.week1_rl:
                setweekitemback(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.week2_rl:
                setweekitemback(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.week3_rl:
                setweekitemback(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.week4_rl:
                setweekitemback(4);
                viewPager.setCurrentItem(4);
                break;
            case R.id.week5_rl:
                setweekitemback(5);
                viewPager.setCurrentItem(5);
                break;
            case R.id.week6_rl:
                setweekitemback(6);
                viewPager.setCurrentItem(6);
                break;
            // The comment bar opens the comment screen only after a load has found a comment.
            case R.id.new_rl:
                if (currentcomment != null) {
                    Intent intent7 = new Intent();
                    intent7.setClass(context, NewComment.class);
                    context.startActivity(intent7);
                }
                break;
        }
    }

    /**
     * Lets callers show or hide the banner and set a discount; the null checks cover calls made
     * before the views are bound.
     */
    public void setsaleoff(boolean show, double ssale) {
        Log.e("mtest", "ssale" + show + "  " + ssale);
        if (show) {
            if (showsale_rl != null) {
                showsale_rl.setVisibility(View.VISIBLE);
            }
        } else {
            if (showsale_rl != null) {
                showsale_rl.setVisibility(View.GONE);
            }
        }
        if (showsale_tv != null) {
            // A zero discount leaves the banner text as it is.
            if (ssale != 0) {
                String ssales = ssale + "";
                // Keeps the first two characters of the number's text, e.g. 35.0 becomes "35".
                setsaleofftv(ssales.substring(0, 2));
            }
        }
    }

    /**
     * Reloads the user's layout entries, rebuilds the floating menu if any visibility flag
     * changed, refreshes the pager pages and reloads the comment bar; it does nothing while the
     * fragment is not added to an activity.
     */
    @Override
    public void refresh() {
        if (!isAdded()) {
            return;
        }
        userDao = db.getuserbyuserID(userid);
        // Without a user or a saved layout, the fresh list stays empty, so no entry can differ and
        // the menu is kept.
        ArrayList<MainViewDao> mainViewDaos1 = new ArrayList<>();
        if (userDao != null) {
            if (userDao.getUserSpareField6() != null) {
                mainViewDaos1 = DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1);
            }
        }
        // Only entries with the same data ID in both lists are compared; the search stops at the
        // first changed visible flag, and added or removed entries alone do not trigger a rebuild.
        boolean needinit = false;
        for (MainViewDao mainViewDao : mainViewDaos) {
            for (MainViewDao viewDao1 : mainViewDaos1) {
                if (mainViewDao.getDataId().equals(viewDao1.getDataId())) {
                    if (mainViewDao.getVisible() != viewDao1.getVisible()) {
                        needinit = true;
                        break;
                    }
                }
            }
            if (needinit) {
                break;
            }
        }
        // The list is refilled in place, so the field keeps the same list object, before
        // initFloatingActionButton reads it.
        if (needinit) {
            mainViewDaos.clear();
            mainViewDaos.addAll(mainViewDaos1);
            initFloatingActionButton();
            if (viewadapter != null) {
                viewadapter.refresh();
            }
        }
        if (viewadapter != null) {
            viewadapter.refresh();
        }
        // Same comment-bar logic as initdata: newest first entry, author lookup by user ID,
        // singular or counted wording.
        commentsDaos = db.getallshowtodaycomments(circleID);
        if (commentsDaos.size() > 0) {
            currentcomment = commentsDaos.get(0);
            newcomment_rl.setVisibility(View.VISIBLE);
            UserDao newuserDao = null;
            for (int i = 0; i < userDaos.size(); i++) {
                if (currentcomment.getCommentUserEmail().equals(userDaos.get(i).getUserID())) {
                    newuserDao = userDaos.get(i);
                    break;
                }
            }
            if (newuserDao != null) {
                String userIcon = newuserDao.getUserIcon();
                if (userIcon != null && !userIcon.equals("")) {
                    Bitmap rf_fab_bg = ImageUtils.toCircleBitmapFromBase64(userIcon, false);
                    newcomment_ic.setImageBitmap(rf_fab_bg);
                } else {
                    newcomment_ic.setinfo(newuserDao, 8, false);
                }
            }
            int length = commentsDaos.size();
            if (length == 1) {
                newcomment_tv.setText(context.getString(R.string.Memo_1NewComment));
            } else {
                newcomment_tv.setText(context.getString(R.string.Memo_2NewComments).replace("2", length + ""));
            }
        } else {
            newcomment_rl.setVisibility(View.GONE);
        }
    }

    /**
     * A reset repaints the floating collection and all five add buttons in the colour of
     * MyApplication.whichtheme, then a full refresh always follows.
     */
    @Override
    public void fragmentrefresh(boolean reset) {
        if (!isAdded()) {
            return;
        }
        if (reset) {
            // Themes 0 to 3 map to blue, orange, green and purple; any other value leaves the
            // current colours.
            switch (MyApplication.whichtheme) {
                case 0:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.blue_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.blue_theme))));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.blue_theme))));
                    addtask.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.blue_theme))));
                    addnote.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.blue_theme))));
                    addexpense.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.blue_theme))));
                    break;
                case 1:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.orange_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.orange_theme))));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.orange_theme))));
                    addtask.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.orange_theme))));
                    addnote.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.orange_theme))));
                    addexpense.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.orange_theme))));
                    break;
                case 2:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.green_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.green_theme))));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.green_theme))));
                    addtask.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.green_theme))));
                    addnote.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.green_theme))));
                    addexpense.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.green_theme))));
                    break;
                case 3:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.purple_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.purple_theme))));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.purple_theme))));
                    addtask.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.purple_theme))));
                    addnote.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.purple_theme))));
                    addexpense.setBackgroundTintList(ColorStateList.valueOf((context.getResources().getColor(R.color.purple_theme))));
                    break;

            }
        }
        refresh();
    }


    /**
     * Refreshes only the pager pages, leaving the floating menu and comment bar as they are.
     */
    @Override
    public void refreshall() {
        if (viewadapter != null) {
            viewadapter.refresh();
        }
    }


    /**
     * Reports whether any trip from the database falls within the current calendar day, taken in
     * UTC rather than the saved time zone.
     */
    private boolean isHasTodayTrip() {
        GregorianCalendar todaystart = new GregorianCalendar();
        GregorianCalendar todayend = new GregorianCalendar();
        // Both bounds use the current date in UTC: today start is 00:00:00.000 and today end is
        // 23:59:59.999.
        todaystart.setTimeZone(TimeZone.getTimeZone("UTC"));
        todayend.setTimeZone(TimeZone.getTimeZone("UTC"));

        todaystart.set(Calendar.HOUR_OF_DAY, 0);
        todaystart.set(Calendar.MINUTE, 0);
        todaystart.set(Calendar.MILLISECOND, 0);
        todaystart.set(Calendar.SECOND, 0);
        todayend.set(Calendar.HOUR_OF_DAY, 23);
        todayend.set(Calendar.MINUTE, 59);
        todayend.set(Calendar.MILLISECOND, 999);
        todayend.set(Calendar.SECOND, 59);
        // Loads the circle's trips for this user with the fixed arguments 0, empty string and 2.
        ArrayList<TripDao> tripDaos = db.getalltripType(circleID, 0, userid, "", 2);
        // Each trip's start and end are rewritten as strings through
        // ColorUtil.parseSecondsToMillis before the range check; the trip objects are changed in
        // place.
        for (TripDao o : tripDaos) {
            o.setFc_startTime("" + ColorUtil.parseSecondsToMillis(o.getFc_startTime()));
            o.setFc_endTime("" + ColorUtil.parseSecondsToMillis(o.getFc_endTime()));
        }
        // True when quaryTripToTime returns at least one trip for the day's bounds.
        return db.quaryTripToTime(tripDaos, todaystart, todayend).size() > 0;
    }


    /**
     * Has an empty body; calling it has no effect.
     */
    public void doNothing(){

    }
}
