/*
 * Shows the signed-in user's circle calendar one month per page in a ViewPager, keeps the host
 * activity's title on the displayed month, and handles adding, copying, pasting, editing and
 * deleting events from a long-press popup. Page 6000 stands for today's month, and each page
 * further away is one month further away. The shared MyApplication.gc holds the displayed month
 * and moves one month in onPageSelected. Before each setCurrentItem call,
 * MyApplication.oldposition is set to the target page, so that move does not shift gc. The
 * space-separated user-ID string shareemails picks whose events the adapter draws; it is rebuilt
 * from the circle's users on create, resume, show and refresh.
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EventDataHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.SetFragmentInterface;
import com.obrevio.melleria.large.adapter.CalendarAdapter;
import com.obrevio.melleria.setview.ClickDialog;
import com.obrevio.melleria.view.TextViewBorder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Month-pager fragment; also the SetFragmentInterface callback that child pages use to open the
 * event popup.
 */
public class LargeCalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, SetFragmentInterface {
    private SPHelper spHelper;
    private TimeZone tz;
    private Activity context;
    private CalendarAdapter adapter;
    private ImageView xiabiao_iv;
    /**
     * Space-separated user IDs whose events are drawn, each followed by one space, e.g. "u1 u3 ".
     */
    private String shareemails = "";
    private ViewPager viewPager;
    /**
     * Saved selection read from the "calendarshowemail" preference; when empty, initdata uses
     * every circle user instead.
     */
    private String lastshareemail;
    private FloatingActionButton add_iv;
    private TextView title_tv;
    private String userid;
    private CircleDBHelper db;
    private UserDao userDao;
    private String[] monthStringsall;
    private TextView main_title_tv;
    private ArrayList<UserDao> userDaos = new ArrayList<>();
    private String circleID;
    /**
     * Every user ID in the circle, in the same space-separated form as shareemails, used to check
     * the selection.
     */
    private String allemails;
    private String showothercolors;
    private PopupWindow popupWindow;
    /**
     * Snapshot of MyApplication.copyevent taken at the start of each showpopwindow call; the paste
     * handler reads and changes this snapshot.
     */
    private EventDao copyevent;
    private FirebaseAnalytics firebaseAnalytics;
    private ArrayList<String> userarray = new ArrayList<>(); //要显示的user数组

    public LargeCalendarFragment() {
    }

    /**
     * Keeps the host activity as context and reads the user, circle and saved selection from
     * shared preferences before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        spHelper = SPHelper.getInstance(context);
        tz = spHelper.getTimeZone();
        String packageName = context.getPackageName();
        // The file named after the package with "_preferences" is the app's default
        // SharedPreferences file, so these keys match the rest of the app's settings.
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences",
                Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        monthStringsall = context.getResources().getStringArray(R.array.monthStringsall);
        lastshareemail = sp.getString("calendarshowemail", "");
        SharedPreferences.Editor editor = sp.edit();
        // Stores 1 under "defaultview", so this calendar view is recorded as the one last shown;
        // commit writes it before returning.
        editor.putInt("defaultview", 1);
        editor.commit();
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.largecalendarfragment, container, false);
        initviews(inflate);
        initdata();
        return inflate;
    }

    /**
     * The arrow icon and both title views are looked up in the activity's layout, not in this
     * fragment's view, so the host layout must contain them; the pager and add button come from
     * the inflated view.
     */
    private void initviews(View view) {
        xiabiao_iv = context.findViewById(R.id.xiabiao_iv);
        xiabiao_iv.setVisibility(View.VISIBLE);
        title_tv = context.findViewById(R.id.title_tv);
        main_title_tv = (TextView) context.findViewById(R.id.mian_title_tv);
        viewPager = view.findViewById(R.id.viewpager);
        add_iv = view.findViewById(R.id.add_iv);
        viewPager.setOnPageChangeListener(this);
        add_iv.setOnClickListener(this);

    }

    /**
     * Writes "<month name> <year>" for MyApplication.gc into both titles, e.g. month index 2 and
     * year Y gives the third array entry, a space, then Y.
     */
    private void settextview() {
        if (monthStringsall != null && main_title_tv != null) {
            // Calendar.MONTH is zero-based, so monthStringsall needs at least twelve entries in
            // calendar order.
            main_title_tv.setText(new StringBuilder().append(monthStringsall[MyApplication.gc.get(Calendar.MONTH)]).append(" ").append(String.valueOf(MyApplication.gc.get(Calendar.YEAR))).toString());
            title_tv.setText(new StringBuilder().append(monthStringsall[MyApplication.gc.get(Calendar.MONTH)]).append(" ").append(String.valueOf(MyApplication.gc.get(Calendar.YEAR))).toString());
        }
    }

    /**
     * Picks the initial user selection, builds the adapter, then places the pager on the month
     * held in MyApplication.gc.
     */
    private void initdata() {
        settextview();
        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        // Loads the circle's users with their display colours applied, using the owner's
        // other-user colour setting.
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
        shareemails = "";
        boolean isin = false;
        // Each ID is followed by one space, so the string can later be split on " ".
        for (int i = 0; i < userDaos.size(); i++) {
            shareemails = shareemails + userDaos.get(i).getUserID() + " ";
        }
        allemails = shareemails;

        // With no saved selection, every circle user is shown.
        if (lastshareemail == null || lastshareemail.equals("")) {
            lastshareemail = shareemails;
        }
        shareemails = lastshareemail;
        // The saved selection is kept if at least one of its tokens appears in allemails; this is
        // a substring test, not an exact-ID match.
        String[] splits = shareemails.split(" ");
        for (int i = 0; i < splits.length; i++) {
            if (allemails.contains(splits[i])) {
                isin = true;
                break;
            }
        }
        // No saved ID belongs to the circle any more, so fall back to showing everyone.
        if (!isin) {
            shareemails = allemails;
        }
        // The adapter gets the selection and this fragment, so its pages can call back through
        // SetFragmentInterface.
        adapter = new CalendarAdapter(getChildFragmentManager(), shareemails, this);
        viewPager.setAdapter(adapter);
        Calendar today = Calendar.getInstance();
        today.setTimeZone(tz);
        int tyear = today.get(Calendar.YEAR);
        int tmonth = today.get(Calendar.MONTH) + 1;
        // Page 6000 is today's month; k below adds the month offset of the displayed month.
        MyApplication.oldposition = 6000;
        GregorianCalendar gc = new GregorianCalendar(tz);
        // gc is created only once, so a month chosen before the fragment was recreated is kept;
        // nowgc is always reset to the current time.
        if (MyApplication.gc == null) {
            MyApplication.gc = (GregorianCalendar) gc.clone();
        }
        MyApplication.nowgc = (GregorianCalendar) gc.clone();
        if (MyApplication.notifitime != 0) { //如果通知的时间不为0 则跳到该日期
            gc.setTimeInMillis(MyApplication.notifitime);
            MyApplication.gc = (GregorianCalendar) gc.clone();
        }
        // Month difference between the displayed month and today, using year*12+month; e.g.
        // displayed month 3 of year Y against today month 1 of year Y gives k = 2 and page 6002;
        // month 11 of year Y-1 against month 1 of year Y gives k = -2.
        int k = MyApplication.gc.get(Calendar.YEAR) * 12 + (MyApplication.gc.get(Calendar.MONTH) + 1) - tyear * 12 - tmonth;
        MyApplication.oldposition = MyApplication.oldposition + k;
        // oldposition already equals the target page, so the onPageSelected call this triggers
        // leaves gc as it is.
        viewPager.setCurrentItem(MyApplication.oldposition);
    }

    /**
     * Resets the displayed month to the stored "now" calendar, or a fresh one in tz, and jumps
     * back to page 6000.
     */
    public void settoday() {//返回当前月份
        MyApplication.gc = (GregorianCalendar) ((MyApplication.nowgc == null ? new GregorianCalendar(tz) : (GregorianCalendar) MyApplication.nowgc.clone()).clone());
        MyApplication.oldposition = 6000;
        // oldposition was set to 6000 first, so onPageSelected sees no change and does not move gc
        // again.
        viewPager.setCurrentItem(6000);
        LargeCalendarSubFragment largeCalendarSubFragment = null;
        if (adapter.getfragement() != null) {
            largeCalendarSubFragment = (LargeCalendarSubFragment) adapter.getfragement().get(viewPager.getCurrentItem() + "");
        }

        settextview();
    }

    /**
     * Reloads the time zone, user and circle users, which may have changed on another screen, and
     * brings the selection back in line with the current circle before passing it to the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        tz = spHelper.getTimeZone();
        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences",
                Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        showothercolors = userDao.getOtherusercolors();
        userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
        // The old selection is split before allemails is rebuilt, so it can be checked against the
        // fresh user list.
        String[] splits = shareemails.split(" ");
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails + userDaos.get(i).getUserID() + " ";
        }
        String[] splits1 = shareemails.split(" ");
        boolean isin = false;
        for (int i = 0; i < splits1.length; i++) {
            if (allemails.contains(splits1[i])) {
                isin = true;
                break;
            }
        }
        // Same fallback as initdata: if none of the selected IDs is still in the circle, select
        // all users.
        if (!isin) {
            shareemails = allemails;
        } else {
            // Otherwise the selection is rebuilt with exact ID matches only, in the order of
            // userDaos, so IDs of users who left are dropped; e.g. old "u3 u9 " with circle users
            // u1, u3 gives "u3 ".
            shareemails = "";
            for (int i = 0; i < userDaos.size(); i++) {
                for (int j = 0; j < splits.length; j++) {
                    if (userDaos.get(i).getUserID().equals(splits[j])) {
                        shareemails = shareemails + userDaos.get(i).getUserID() + " ";
                    }
                }
            }
        }
        // userarray gets the display labels: the user name, or the email when the name is null. An
        // "All" entry comes first only when there are two or more users; with no users both the
        // labels and the selection end empty.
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
            // With exactly one user there is no "All" entry, only that user's label.
            userarray.clear();
            for (int i = 0; i < userDaos.size(); i++) {
                if (userDaos.get(i).getUserName() == null) {
                    userarray.add(userDaos.get(i).getUserEmail());
                } else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
        } else {
            // Two or more users: "All" comes first, then one label per user in userDaos order.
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

        // Hands the fresh users, the owner and the selection to the adapter so existing pages
        // redraw.
        adapter.setchangefirstday(userDaos, userDao, shareemails);
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Moves the displayed month one step in the swipe direction and records the new page; each
     * call moves gc by at most one month.
     */
    @Override
    public void onPageSelected(int position) {
        // A lower page than before means the user went back one month.
        if (MyApplication.oldposition > position) {
            MyApplication.gc.add(GregorianCalendar.MONTH, -1);
        } else if (MyApplication.oldposition < position) {
            MyApplication.gc.add(GregorianCalendar.MONTH, 1);
        }
        // Saving the position here is what lets setCurrentItem callers set oldposition first and
        // avoid a second shift.
        MyApplication.oldposition = position;
        settextview();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The add button opens the event editor for a new event, dated on the day the current page
     * reports or on today when it reports none.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_iv) {
            GregorianCalendar gc = new GregorianCalendar(tz);
            LargeCalendarSubFragment largeCalendarSubFragment = null;
            if (adapter.getfragement() != null) {
                // Child pages are stored by page position as a string key, so the current item is
                // turned into a string to find the visible month page.
                largeCalendarSubFragment = (LargeCalendarSubFragment) adapter.getfragement().get(viewPager.getCurrentItem() + "");
                String timestring = largeCalendarSubFragment.gettime();
                if (timestring != null) {
                    // The returned string is read by fixed offsets: year from characters 0–3,
                    // month from 5–6 and day from 8–9; one is taken from the month because
                    // Calendar months start at zero.
                    gc.set(Calendar.YEAR, Integer.parseInt(timestring.substring(0, 4)));
                    gc.set(Calendar.MONTH, Integer.parseInt(timestring.substring(5, 7)) - 1);
                    gc.set(Calendar.DAY_OF_MONTH, Integer.parseInt(timestring.substring(8, 10)));
                }
            }
            // neworupdate 0 and allday 0 ask CircleEvent for a new timed event starting from the
            // calendar in the bundle.
            Intent intent = new Intent();
            intent.setClass(context, CircleEvent.class); // 新的activity
            Bundle bundle = new Bundle();
            bundle.putInt("neworupdate", 0);
            bundle.putInt("allday", 0);
            bundle.putSerializable("calendar", gc);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1); // 传递数据给新的activity
        }

    }

    /**
     * Replaces the user selection and passes it to the adapter, so pages redraw with only those
     * users.
     */
    public void setchildshareemail(String shareemail) {
        this.shareemails = shareemail;
        if (adapter != null) {
            adapter.setshowwho(shareemail);
        }
    }


    /**
     * Forwards a configuration change to the adapter when it exists.
     */
    public void onConfigurechange() {
        if (adapter != null) {
            adapter.setchangeconfigure();
        }
    }


    /**
     * Reloads users and time zone and redraws the pages; when b is true it also tints the add
     * button to match MyApplication.whichtheme.
     */
    public void fragmentrefresh(boolean b) {

        // Returns early when the fragment is not attached or its views are not created yet,
        // because resources and views are used below.
        if (!isAdded()) {
            return;
        }
        if (add_iv==null) {
            return;
        }
        // Theme values 0 to 3 map to blue, orange, green and purple; any other value leaves the
        // tint unchanged.
        if (b) {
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

        // The time zone is re-read on every refresh, even when no tint change is asked for.
        tz = spHelper.getTimeZone();
        if (adapter != null) {
            userDao = db.getuserbyuserID(userid);
            showothercolors = userDao.getOtherusercolors();
            userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
            adapter.setchangefirstday(userDaos, userDao, shareemails);
        }
    }

    /**
     * When the fragment is shown again, it refreshes the title, user list and page position;
     * nothing happens on hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            settextview();
            if (adapter != null) {
                userDao = db.getuserbyuserID(userid);
                showothercolors = userDao.getOtherusercolors();
                userDaos = db.getuserbycircleidandsetcolor(circleID, showothercolors, userid);
                Calendar today = Calendar.getInstance();
                today.setTimeZone(tz);
                int tyear = today.get(Calendar.YEAR);
                int tmonth = today.get(Calendar.MONTH) + 1;
                MyApplication.oldposition = 6000;
                // Recomputes the page for MyApplication.gc relative to today, the same way as
                // initdata, in case gc or the date changed while hidden.
                int k = MyApplication.gc.get(Calendar.YEAR) * 12 + (MyApplication.gc.get(Calendar.MONTH) + 1) - tyear * 12 - tmonth;
                MyApplication.oldposition = MyApplication.oldposition + k;
                viewPager.setCurrentItem(MyApplication.oldposition);
                adapter.setchangefirstday(userDaos, userDao, shareemails);
            }
        }
    }
    /**
     * Long-press popup. from is 0, 1 or 2 and only changes the early exit, the analytics event and
     * the vertical offset; eventdao null means an empty slot was pressed, and starttime is the
     * time under the press.
     */
    @Override
    public void showpopwindow(final int from, final View view, final EventDao eventdao, final long starttime, final float downx, float downy, EventDataHelper.CopyShosGudie copyShosGudie) {
        // Re-read on every call, so an event copied in an earlier popup shows up here as
        // pasteable.
        copyevent = EventDaoMapper.toEventDao(MyApplication.copyevent);
        // For from 0, the popup opens only when there is something to paste.
        if (from==0) {
            if (copyevent == null) {
                return;
            }
        }
        // A local event with access level below 500 cannot be copied, edited or deleted, so with
        // nothing to paste there is no menu; the pressed cell's highlight is cleared before
        // returning.
        if (eventdao != null && eventdao.getIslocal() == 1 &&eventdao.getCalendaracess_level()<500&& copyevent == null) {
            if (view instanceof TextViewBorder) {
                ((TextViewBorder) view).setbackcolor(false);
            }
            return;
        }
        // The popup is focusable and closes on an outside touch; the field keeps it so onPause and
        // the button handlers can dismiss it.
        View contentView = context.getLayoutInflater().inflate(R.layout.showlongpopup, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Logs which toolbar is used: paste or copy for from 1, and paste only for other values of
        // from.
        if (from == 1) {
            if (copyevent != null) {
                firebaseAnalytics.logEvent("S_Text_PasteToolbar_Event", null);
            }else{
                firebaseAnalytics.logEvent("S_Text_CopyToolbar_Tap", null);
            }
        }else{
            if (copyevent != null) {
                firebaseAnalytics.logEvent("S_Text_PasteToolbar_Blank", null);
            }
        }
        // The arrow can only be placed once the content has a screen position, so this runs after
        // the first layout pass and then removes itself.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoAdjustArrorPos(contentView, view, (int) downx);
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        final RelativeLayout copy_rl = (RelativeLayout) contentView.findViewById(R.id.copy_rl);
        final RelativeLayout paste_rl = (RelativeLayout) contentView.findViewById(R.id.paste_rl);
        final RelativeLayout edit_rl = (RelativeLayout) contentView.findViewById(R.id.edit_rl);
        final RelativeLayout delete_rl = (RelativeLayout) contentView.findViewById(R.id.delete_rl);
        final RelativeLayout new_rl = (RelativeLayout) contentView.findViewById(R.id.new_rl);
        final LinearLayout content_lin = (LinearLayout) contentView.findViewById(R.id.content_lin);
        final TextView paste_line = (TextView) contentView.findViewById(R.id.paste_line);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.imageview);
        // Dark and light backgrounds and arrow images follow MyApplication.backtheme.
        if (MyApplication.backtheme){
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
        }else{
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
        }
        // showitem counts menu entries, and only the horizontal offset below uses it.
        int showitem = 0;//要显示的item数量
        if (copyevent != null) {
            paste_rl.setVisibility(View.VISIBLE);
            showitem++;
        } else {
            paste_rl.setVisibility(View.GONE);
        }
        // An empty slot offers only "new", plus "paste" when something is copied.
        if (eventdao == null) {
            copy_rl.setVisibility(View.GONE);
            edit_rl.setVisibility(View.GONE);
            delete_rl.setVisibility(View.GONE);
            new_rl.setVisibility(View.VISIBLE);
            showitem++;
            paste_line.setVisibility(View.GONE);
        } else {
            new_rl.setVisibility(View.GONE);
            copy_rl.setVisibility(View.VISIBLE);
            delete_rl.setVisibility(View.VISIBLE);
            edit_rl.setVisibility(View.VISIBLE);
            paste_line.setVisibility(View.VISIBLE);
            // A local event below access level 500 hides copy, edit and delete; because of the
            // early return above, paste is visible here.
            if (eventdao.getIslocal() == 1 && eventdao.getCalendaracess_level()<500) {
                delete_rl.setVisibility(View.GONE);
                edit_rl.setVisibility(View.GONE);
                copy_rl.setVisibility(View.GONE);
                showitem++;
                paste_line.setVisibility(View.GONE);
            } else {
                // Birthday events cannot be copied, so they offer only edit and delete; other
                // events offer copy, edit and delete.
                if (eventdao.isIsbirthday()){
                    copy_rl.setVisibility(View.GONE);
                    showitem = showitem + 2;
                }else{
                    showitem = showitem + 3;
                }
            }
        }

        // The width comes from the measured width of the visible children, so hidden entries do
        // not widen the popup.
        popupWindow.setWidth(ColorUtil.measureChildrenWidth(content_lin));

        if (!popupWindow.isShowing()) {
            // Centres an estimated popup width of 35dp per entry on the touch x; e.g. 3 entries at
            // 70px each give 210px, so a touch at x=300 gives xpos = 300 − 105 = 195.
            int xpos = - (showitem * DateFormateHelper.dip2px(context, 35)) / 2+ (int) downx;

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // If that would put the popup's left edge left of the screen, shift it so it starts at
            // screen x 0.
            if (location[0] + xpos < 0) {
                xpos = -location[0];
            }
            int ypos = (int) downy;
            // showAsDropDown puts the popup under the anchor, so negative offsets lift it: from 2
            // goes up 95dp, from 1 sits 45dp above the anchor's top, and other values are also
            // lowered by the touch y.
            if (from == 2) {
                popupWindow.showAsDropDown(view, xpos, -DateFormateHelper.dip2px(context,95));
            } else if (from == 1) {
                popupWindow.showAsDropDown(view, xpos, -view.getHeight() - DateFormateHelper.dip2px(context, 45));
            } else {
                popupWindow.showAsDropDown(view, xpos, -view.getHeight() - DateFormateHelper.dip2px(context, 45) + ypos);
            }
        }
        // Creates a new event at the pressed time; unlike the add button, no result is requested.
        new_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();
                GregorianCalendar gc = new GregorianCalendar(tz);
                gc.setTimeInMillis(starttime);
                intent.setClass(context, CircleEvent.class); // 新的activity
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", gc);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Editing goes through ClickDialog, which receives the pressed event.
        edit_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ClickDialog clickDialog = new ClickDialog(context);
                clickDialog.showeditdialog(eventdao);
            }
        });
        // Copying only stores a copy of the event in MyApplication.copyevent; pasting happens in a
        // later popup.
        copy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The stored item is what the next showpopwindow call maps back into copyevent.
                MyApplication.copyevent = EventDaoMapper.toCalendarItem(DaoHelper.getCopyEventAll(eventdao));
            }
        });
        // Pastes the copied event onto the pressed day, keeping its time of day and length, and
        // opens it in CircleEvent as a one-time event.
        paste_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (copyevent != null) {
                    // The length is taken from the repeat start and end times before they are
                    // changed below.
                    long eventstart = copyevent.getRepeatStartTime();
                    long eventend = copyevent.getRepeatEndTime();
                    long duriation = copyevent.getRepeatEndTime() - copyevent.getRepeatStartTime();
                    GregorianCalendar newtime = new GregorianCalendar(tz);
                    GregorianCalendar startgc = new GregorianCalendar(tz);
                    startgc.setTimeInMillis(starttime); //centerpoint
                    GregorianCalendar copygc = new GregorianCalendar(tz);
                    // All-day events are read and rebuilt in UTC, so their midnight start does not
                    // move with the user's time zone.
                    if (copyevent.getRepeatIsAllDay() == 1) {
                        copygc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        newtime.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    copygc.setTimeInMillis(eventstart);
                    // Date from the pressed time, hour, minute and second from the copied start;
                    // e.g. a copy running 09:30–10:30 pasted on day D becomes D 09:30–10:30.
                    newtime.set(startgc.get(Calendar.YEAR), startgc.get(Calendar.MONTH), startgc.get(Calendar.DAY_OF_MONTH), copygc.get(Calendar.HOUR_OF_DAY), copygc.get(Calendar.MINUTE), copygc.get(Calendar.SECOND));
                    copyevent.setRepeatStartTime(newtime.getTimeInMillis());
                    // The end is the new start plus the original length, 3,600,000 ms in the
                    // example above.
                    copyevent.setRepeatEndTime(newtime.getTimeInMillis() + duriation);
                    Intent intent = new Intent();
                    intent.setClass(context, CircleEvent.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 1);
                    bundle.putInt("savewhich", 3);
                    // The pasted copy is saved as a one-time event; it is passed through
                    // MyApplication.setevent and the bundle, with savewhich 3 and neworupdate 1.
                    copyevent.setRepeat("one time event");
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(copyevent);
                    bundle.putLong("starttime", copyevent.getEventstarttime());
                    bundle.putLong("repeatstarttime", copyevent.getRepeatStartTime());
                    bundle.putLong("repeatendtime", copyevent.getRepeatEndTime());
                    bundle.putInt("occurtimes", copyevent.getOccurretimes());
                    bundle.putString("eventID", copyevent.getEventID());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Deleting goes through ClickDialog, which uses the database and owner; the callback
        // reloads the pages.
        delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ClickDialog clickDialog = new ClickDialog(context);
                clickDialog.showdeletedialog(eventdao, db, userDao, new ClickDialog.ClickRefresh() {
                    @Override
                    public void refreshdelete() {
                        // false reloads users and pages without re-tinting the add button.
                        fragmentrefresh(false);
                    }
                });
            }
        });
        // However the popup closes, the pressed cell's highlight is cleared.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (view instanceof TextViewBorder) {
                    ((TextViewBorder) view).setbackcolor(false);
                }
            }
        });
    }

    /**
     * Moves the popup's arrow under the touch point once the popup has been laid out.
     */
    private void autoAdjustArrorPos(View contentView, View view, int downx) {
        View arrowView = contentView.findViewById(R.id.imageview);
        int[] contentViewLocation = new int[2];
        contentView.getLocationOnScreen(contentViewLocation);
        int contentViewLeft = contentViewLocation[0];
        view.getLocationOnScreen(contentViewLocation);
        // downx is relative to the anchor, so adding the anchor's screen x and subtracting the
        // content's gives a position inside the popup; half the arrow width is taken off to centre
        // it, e.g. 80 − 150 + 100 − 15 = 15.
        int arrowLeft = (downx - contentViewLeft + contentViewLocation[0]) - arrowView.getWidth() / 2;
        // The arrow's left margin is at least 20px, so the example above is moved to 20.
        if (arrowLeft < 20) {
            arrowLeft = 20;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        layoutParams.leftMargin = arrowLeft;
        arrowView.setLayoutParams(layoutParams);
    }
    /**
     * An open popup is dismissed when the fragment pauses, so it does not stay over the next
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
