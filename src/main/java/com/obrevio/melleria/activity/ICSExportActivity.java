/*
 * Lets the user pick calendar events and export the chosen ones, filtering by date range, by
 * member and by whether events flagged "1" in getDataSpareField2 are shown. A date-range change
 * starts a loader thread for that range. refreshEvents then filters allEvents, groups the result
 * by "yyyy-MM-dd" day key into eventsByDate and dateKeys, and posts message 1 so the handler
 * rebinds the adapter on the thread that built the activity. Picks live in selectedEvents, keyed
 * by event ID, and the select-all label, the count bar and each item's isnote flag follow that
 * map. A second instance started with the "resluts" extra lists only the picks; the two instances
 * pass the selection back and forth through the static ExportSetActivity.pendingExports map, with
 * request and result code 1.
 */
package com.obrevio.melleria.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import adapter.EventAgendaAdapter;
import app.dialog.AccountChoiceDialog;
import app.dialog.DateRangeDialog;
import listeners.OnChoicesConfirmedListener;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.ChooseItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.IcsBuilder;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.LoadMoreListView;
import com.obrevio.melleria.view.MyUserIcon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class ICSExportActivity extends BaseAppCompatActivity
        implements View.OnClickListener, OnChoicesConfirmedListener,
        DateRangeDialog.ExportHost, EventAgendaAdapter.SelectionListener {

    /**
     * Supplies the display time zone and the skip-register flag that blocks exporting.
     */
    public AppPreferences settings;
    public Typeface typeface;
    public ICSExportActivity activity;
    public SharedPreferences prefs;
    public FamilyDataStore dbHelper;
    public Toolbar toolbar;
    /**
     * Both ids are read from shared preferences in onCreate and default to an empty string.
     */
    public String userId;
    public String circleId;

    // 入口标识
    public int resultMode = 0;

    // 日期相关
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * startDate and endDate bound the day grouping in refreshEvents. It clones both, so they must
     * be set before it runs.
     */
    public GregorianCalendar startDate;
    public GregorianCalendar endDate;
    public TimeZone timeZone;

    // 视图
    public LoadMoreListView listView;
    public ProgressBar progressBar;
    public TextView noDataText;
    public TextView filterText;
    public TextView selectedCountText;

    public RelativeLayout showPrivateLayout;
    public RelativeLayout dateLayout;
    public RelativeLayout whoLayout;
    public TextView chooseText;
    public RelativeLayout resultLayout;
    public RelativeLayout memberIconsLayout;
    public ImageView privateIcon;
    public TextView categoryText;
    public RelativeLayout selectedLayout;
    public CardView card;

    // 适配器
    public EventAgendaAdapter adapter;

    // 数据
    public boolean showPrivate;
    public String allMembers;
    /**
     * Space-separated tokens, each matched as a whole word against an event's participants. When
     * it equals a non-empty allMembers, no member filter applies.
     */
    public String selectedUsers = "";
    public ArrayList<UserSettings> users;

    public UserSettings currentUser;
    /**
     * Holds the last user matched in showMemberIcons; the all-members icon is also bound to it.
     */
    public UserSettings iconUser;
    public ArrayList<ChooseItem> members;
    public ArrayList<String> memberEmails;
    public ArrayList<String> userEmails;

    // 日期过滤
    public int filterType = 0;
    /**
     * In mode 4 this holds "start-end", two epoch-millisecond values that are split on the hyphen.
     */
    public String filterValue = "";
    /**
     * Raw offset plus DST savings of timeZone, in milliseconds, used to shift range comparisons
     * into local time.
     */
    public int timeOffsetMillis;
    public DateRangeDialog dateDialog;

    // 事件 / 分组
    public ArrayList<CalendarItem> allEvents;
    public ArrayList<CalendarItem> filteredEvents;
    /**
     * Maps day keys in "yyyy-MM-dd" form to that day's events. The TreeMap keeps string order,
     * which for this pattern is date order.
     */
    public TreeMap<String, ArrayList<CalendarItem>> eventsByDate;
    public ArrayList<String> dateKeys;

    // 选中状态
    public HashMap<String, CalendarItem> selectedEvents;
    /**
     * In result mode this is the same map object as selectedEvents and pendingExports, not a copy.
     */
    public HashMap<String, CalendarItem> initialSelected;

    // 全选 / 全不选按钮文字模式
    // true：当前是“全选”模式，点击后执行“全选”；false：当前是“全不选”模式，点击后执行“全不选”
    public boolean selectAllMode = true;

    // 辅助
    public IcsBuilder eventLoader;
    /**
     * Shown while exporting; it is dismissed by any handler message other than 1 or 2.
     */
    public ProgressDialog progressDialog;

    // 图标资源
    public int privateIconRes;
    public int publicIconRes;
    public int screenHeight;

    // 线程 Handler
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Message 1 passes the adapter the current map and keys. This is needed because
            // refreshEvents replaces eventsByDate with a new map, and the adapter would otherwise
            // keep showing the old one.
            if (message.what == 1) {
                if (eventsByDate.size() > 0) {
                    adapter.updateData(eventsByDate, dateKeys, timeZone);
                    adapter.selectedEvents = selectedEvents;
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                updateSelectAllLabel();
            } else if (message.what == 2) {
                if (eventsByDate.size() > 0) {
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                updateSelectAllLabel();

            } else {
                // Any other message marks the end of an export; the dialog is dismissed only if it
                // is still on screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return false;
        }
    });

    /**
     * Orders CalendarItems by repeat start time, earliest first.
     */
    public final StartTimeComparator startTimeComparator = new StartTimeComparator();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why it comes before inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 主题设置
        if (MyApplication.DisplayTextSize == 2) {
            // A DisplayTextSize of 2 selects the large-text theme. It is set before inflating so
            // the inflated views take its styles.
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        ThemeUtils.applyActivityThemeLocked(this);

        activity = this;
        users = new ArrayList<>();
        userEmails = new ArrayList<>();

        View rootView = null;
        // Both branches bind the same view ids. They differ only in the layout resource, the
        // public and private icon drawables and, for the new UI, the list background colour.
        if (MyApplication.newUI) {
            rootView = getLayoutInflater().inflate(R.layout.ics_export_activity_new, null, false);
            listView = requireView(rootView, R.id.adagent_lv);
            card = requireView(rootView, R.id.card);
            categoryText = requireView(rootView, R.id.category_te);
            dateLayout = requireView(rootView, R.id.date_rl);
            filterText = requireView(rootView, R.id.filter);
            privateIcon = requireView(rootView, R.id.imageview);
            memberIconsLayout = requireView(rootView, R.id.menber_lin);
            noDataText = requireView(rootView, R.id.no_data_te);
            progressBar = requireView(rootView, R.id.progress);
            resultLayout = requireView(rootView, R.id.result_re);
            selectedLayout = requireView(rootView, R.id.selected_re);
            selectedCountText = requireView(rootView, R.id.selected_te);
            showPrivateLayout = requireView(rootView, R.id.showprivate_rl);
            chooseText = requireView(rootView, R.id.text_choose);
            // The result is discarded, so this call only checks that the layout has a toolbar; the
            // toolbar itself is fetched after setContentView.
            requireView(rootView, R.id.toolbar);
            whoLayout = requireView(rootView, R.id.who_rl);
            publicIconRes = R.drawable.task_status_drawable_new;
            privateIconRes = 2131231307;
            listView.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
        } else {
            rootView = getLayoutInflater().inflate(R.layout.ics_export_activity, null, false);
            listView = requireView(rootView, R.id.adagent_lv);
            card = requireView(rootView, R.id.card);
            categoryText = requireView(rootView, R.id.category_te);
            dateLayout = requireView(rootView, R.id.date_rl);
            filterText = requireView(rootView, R.id.filter);
            privateIcon = requireView(rootView, R.id.imageview);
            memberIconsLayout = requireView(rootView, R.id.menber_lin);
            noDataText = requireView(rootView, R.id.no_data_te);
            progressBar = requireView(rootView, R.id.progress);
            resultLayout = requireView(rootView, R.id.result_re);
            selectedLayout = requireView(rootView, R.id.selected_re);
            selectedCountText = requireView(rootView, R.id.selected_te);
            showPrivateLayout = requireView(rootView, R.id.showprivate_rl);
            chooseText = requireView(rootView, R.id.text_choose);
            requireView(rootView, R.id.toolbar);
            whoLayout = requireView(rootView, R.id.who_rl);
            publicIconRes = R.drawable.task_status_drawable;
            privateIconRes = 2131231769;
        }
        setContentView(rootView);

        settings = AppPreferences.getInstance(this);
        timeZone = settings.getTimeZone();
        // For example, a zone with a one-hour raw offset and one hour of DST savings gives
        // 3,600,000 + 3,600,000 = 7,200,000. The savings are added whether or not DST is in
        // effect.
        timeOffsetMillis = timeZone.getRawOffset() + timeZone.getDSTSavings();

        // Activity setup
        String pkg = activity.getPackageName();
        dbHelper = new FamilyDataStore(this);
        // Opens the package-name-plus "_preferences" file, the name that Android's default shared
        // preferences use.
        prefs = activity.getSharedPreferences(pkg + "_preferences", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        currentUser = dbHelper.findUserInCurrentCircle(userId);
        // The circle's members, with their colours taken from the current user's settings, form
        // the pool for the member chooser and the icons.
        users = dbHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);

        // 基础信息
        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        screenHeight = display.getHeight();
        // Icons are 22 dp square. Consecutive icons are shifted by 22 − 6 = 16 dp, so each
        // overlaps the one before it by 6 dp.
        memberIconSize = ColorUtil.dpToPx(this, 22);
        screenDensity = ColorUtil.dpToPx(this, 6);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        if (MyApplication.backtheme) {
            // Text colour for the "+N" label shown when more than three members are selected.
            privateIcon2 = getResources().getColor(R.color.blackgraytext);
        } else {
            privateIcon2 = getResources().getColor(R.color.tasks_gray);
        }

        eventLoader = new IcsBuilder(this, timeZone);
        allEvents = new ArrayList<>();
        filteredEvents = new ArrayList<>();
        eventsByDate = new TreeMap<>();
        dateKeys = new ArrayList<>();
        selectedEvents = new HashMap<>();
        initialSelected = new HashMap<>();

        // The "resluts" extra marks the picks-only instance. It shares the pending map rather than
        // building its own.
        if (getIntent().getExtras() != null&&getIntent().getExtras().containsKey("resluts")) {
            resultMode = 1;
            selectedEvents = ExportSetActivity.pendingExports;
            initialSelected = ExportSetActivity.pendingExports;

        }

        if (resultMode == 0) {
            // A normal launch empties the handoff map. This runs after the result-mode check, so a
            // picks-only instance keeps the selection it was given.
            if (ExportSetActivity.pendingExports != null) {
                ExportSetActivity.pendingExports.clear();
            }
        }

        new ThemeHelper().initIconsWithExtra(this);

        // toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.circleeventmenu);
        // Reuses a generic menu but retitles its save item as the export action.
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.exportdata));
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        DialogHelper.styleToolbar(getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new ICSExportBackListener(this));
        toolbar.setTitle(getResources().getString(R.string.export_ics));

        showPrivateLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        whoLayout.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        resultLayout.setOnClickListener(this);

        // Turns off pull-to-refresh and load-more, because the whole range is loaded at once.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setenable(false);

        // 结果页模式：隐藏筛选和底部栏，更换标题
        if (resultMode == 1) {
            // The picks-only view hides the filters and the bottom bar; only the list and the
            // select-all toggle stay.
            filterText.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
            selectedLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);

            toolbar.setTitle(getResources().getString(R.string.selected_events));

        }

        if (showPrivate) {
            privateIcon.setImageResource(privateIconRes);
        } else {
            privateIcon.setImageResource(publicIconRes);
        }

        chooseText.setTextColor(ThemeHelper.getThemeDarkColor(this));

        // 初始 who
        members = new ArrayList<>();
        memberEmails = new ArrayList<>();
        // members and memberEmails are built in parallel, with one entry per user and the email
        // serving as the chooser item's uuid.
        for (int i = 0; i < users.size(); i++) {
            userEmails.add(users.get(i).getUserEmail());
            ChooseItem item = new ChooseItem();
            item.setName(users.get(i).getUserName());
            item.setUuid(users.get(i).getUserEmail());
            members.add(item);
            memberEmails.add(users.get(i).getUserEmail());
        }
        allMembers = "";
        for (int i = 0; i < users.size(); i++) {
            // Every member is appended with a space separator, so allMembers holds one token per
            // user.
            allMembers = StringHelper.appendUserId(users.get(i), new StringBuilder().append(allMembers), " ");
        }
        // The view starts with everyone selected, which disables the member filter.
        selectedUsers = allMembers;
        showMemberIcons(selectedUsers);
        // The adapter receives the same map and list objects that refreshEvents clears and
        // refills.
        adapter = new EventAgendaAdapter(this, eventsByDate, dateKeys, users, typeface, currentUser, timeZone, this);
        this.listView.setDivider(null);
        // The footer is added before the adapter is attached.
        View footView = getLayoutInflater().inflate(R.layout.item_footview, null);
        this.listView.addFooterView(footView);
        listView.setAdapter(adapter);

        // 初始数据加载
        if (resultMode == 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            GregorianCalendar calendar2 = new GregorianCalendar();
            // initCalendar fills in the default range from the settings, and the loader thread
            // loads events for that range.
            DateTimeUtils.initCalendar(settings, calendar, calendar2, null);
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new Thread(new ICSExportLoadTask(this, calendar, calendar2)).start();
        } else {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Grouping is cleared before the picks-only loader starts, so stale days do not show
            // while it runs.
            eventsByDate.clear();
            dateKeys.clear();
            filteredEvents.clear();
            new Thread(new ICSExportRunnable(this)).start();
        }
    }

    // 布局缺少必需的视图时抛出异常
    private static <T extends View> T requireView(View root, int id) {
        // Fails fast with the missing view's resource name, instead of failing later with a bare
        // null dereference.
        T view = root.findViewById(id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    @Override
    public final void onBackPressed() {
        // The picks-only instance returns its edited selection as a shallow clone, so the map is
        // new but the CalendarItems are shared. Result code 1 with the "resluts" extra is what
        // onActivityResult in the caller looks for.
        if (resultMode == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ExportSetActivity.pendingExports = (HashMap<String, CalendarItem>) selectedEvents.clone();
            bundle.putSerializable("resluts", "");
            intent.putExtras(bundle);
            setResult(1, intent);
        }
        super.onBackPressed();
    }

    // Toolbar 菜单
    public final Toolbar.OnMenuItemClickListener menuItemClickListener = new ExportWriteTask();

    /**
     * Handles the export menu item and always consumes the click.
     */
    public final class ExportWriteTask implements Toolbar.OnMenuItemClickListener {
        public final ICSExportActivity activity = ICSExportActivity.this;

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // While registration is skipped, a register prompt is shown and nothing is exported.
            if (settings != null && settings.isSkipRegister()) {
                new RegisterPromptDialog(activity, settings).showRegisterDialog();
            } else {
                if (menuItem.getItemId() == R.id.save_rl) {
                    // 显示转圈
                    ArrayList<CalendarItem> listFinal = new ArrayList<>();
                    // Takes a snapshot of the selected values so the background task works on its
                    // own list.
                    for (Map.Entry<String, CalendarItem> entry : selectedEvents.entrySet()) {
                        listFinal.add(entry.getValue());
                    }
                    // An empty selection does nothing: no dialog is shown and no thread is
                    // started.
                    if (listFinal.size() > 0) {
                        progressDialog = ProgressDialog.show(activity,
                                getResources().getString(R.string.waiting),
                                getResources().getString(R.string.exporting), true);

                        // 后台导出
                        new Thread(new BackgroundTaskRunnable(0, this, listFinal)).start();
                    }
                }
            }
            return true;
        }
    }

    // DateRangeDialog.ExportHost 回调
    @Override
    public final void applyDateFilter(int mode, String selectedValue) {
        // Modes: 4 is a custom range, 1 this week, 2 this month, 3 this year, and anything else
        // today. Each mode sets the category label and then reloads for the range from to to.
        filterType = mode;
        GregorianCalendar from = new GregorianCalendar();
        GregorianCalendar to = new GregorianCalendar();
        filterValue = selectedValue;

        // If a custom range arrives with a null or empty value, from and to stay at the current
        // time and the label is left as it was.
        if (filterType == 4) {
            // 自定义 start-end
            if (filterValue != null && !filterValue.equals("")) {
                // Both halves are parsed as epoch milliseconds; a non-numeric half throws
                // NumberFormatException.
                String[] cutStr = filterValue.split("-");
                DateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                DateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
                DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                Calendar startCal = new GregorianCalendar();
                startCal.setTimeInMillis(Long.parseLong(cutStr[0]));
                Calendar endCal = new GregorianCalendar();
                endCal.setTimeInMillis(Long.parseLong(cutStr[1]));
                String rangeText;
                // Different years use "MMM dd, yyyy - MMM dd, yyyy". The same day uses one "MMM
                // dd, yyyy". Other ranges within a year use "MMM dd - MMM dd, yyyy".
                if (startCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                    rangeText = monthFormat.format(startCal.getTime()) + " " + dayFormat.format(startCal.getTime()) + ", "
                            + yearFormat.format(startCal.getTime()) + " - " + monthFormat.format(endCal.getTime()) + " "
                            + dayFormat.format(endCal.getTime()) + ", " + yearFormat.format(endCal.getTime());
                } else if (startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)
                        && startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH)) {
                    rangeText = monthFormat.format(startCal.getTime()) + " " + dayFormat.format(startCal.getTime()) + ", "
                            + yearFormat.format(endCal.getTime());
                } else {
                    rangeText = monthFormat.format(startCal.getTime()) + " " + dayFormat.format(startCal.getTime()) + " - "
                            + monthFormat.format(endCal.getTime()) + " " + dayFormat.format(endCal.getTime()) + ", "
                            + yearFormat.format(endCal.getTime());
                }
                categoryText.setText(rangeText);
                from.setTimeInMillis(Long.parseLong(cutStr[0]));
                to.setTimeInMillis(Long.parseLong(cutStr[1]));
            }
        } else if (filterType == 1) {
            // this week
            categoryText.setText(getResources().getString(R.string.this_week));
            int currentWeekDay = 0;
            GregorianCalendar today = new GregorianCalendar(timeZone);
            DateTimeUtils.initCalendar(settings, today, null, null);
            from = today;
            currentWeekDay = from.get(Calendar.DAY_OF_WEEK);
            to = (GregorianCalendar) from.clone();
            int weekStart = currentUser.getFirstDayofWeek();
            // The week starts on the day whose DAY_OF_WEEK is weekStart + 1. For example, with
            // weekStart 1 and today at DAY_OF_WEEK 1 (Sunday), offset is 1 − 1 − 1 = −1, wrapped
            // to 6, so the range runs from the previous Monday to Sunday.
            int offset = currentWeekDay - weekStart - 1;
            if (offset < 0) {
                offset += 7;
            }
            from.add(Calendar.DAY_OF_MONTH, -offset);
            to = (GregorianCalendar) from.clone();
            // The end is re-cloned from the shifted start so the range always covers seven days.
            to.add(Calendar.DAY_OF_MONTH, 6);
        } else if (filterType == 2) {
            // this month
            categoryText.setText(getResources().getString(R.string.this_month));
            DateTimeUtils.initCalendar(settings, from, to, null);
            // The month runs from day 1 to getActualMaximum, so February ends on day 28 or 29.
            from.set(Calendar.DAY_OF_MONTH, 1);
            to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if (filterType == 3) {
            // this year
            categoryText.setText(getResources().getString(R.string.this_year));
            DateTimeUtils.initCalendar(settings, from, to, null);
            from.set(Calendar.MONTH, 0);
            from.set(Calendar.DAY_OF_MONTH, 1);
            // December always has 31 days, so the range ends on the last day of the year.
            to.set(Calendar.MONTH, 11);
            to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            // today
            categoryText.setText(getResources().getString(R.string.main_today));
            GregorianCalendar today = new GregorianCalendar();
            DateTimeUtils.initCalendar(settings, today, null, null);
            from = today;
            // For today, start and end are the same initialized day.
            to = (GregorianCalendar) today.clone();
        }
        // The spinner covers the list until the loader's refresh posts message 1.
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);


        new Thread(new ICSExportLoadTask(this, from, to)).start();

    }

    public int privateIcon2;
    public int memberIconSize;
    public int screenDensity;

    /**
     * 刷新事件列表（根据 who 的筛选 + showPrivate）
     */
    public final void refreshEvents() {
        // 1. filter
        ArrayList<CalendarItem> filteredList = new ArrayList<>();

        // Both branches skip events with null participants and keep an event when any participant
        // is a selected token, or when every member is selected. Only this branch also hides
        // events whose getDataSpareField2 is "1".
        if (!showPrivate) {
            // 不显示私有事件

            for (CalendarItem item : allEvents) {

                if (item.getDataSpareField2() != null && item.getDataSpareField2().equals("1")) {
                    // dataspare2 = 1 的事件不显示
                    continue;
                }

                if (item.getWhoMembers() == null) {
                    //邮箱为空的不显示
                    continue;
                }

                // Participants are split on single spaces. Empty tokens from doubled spaces are
                // ignored by the check below.
                String[] participants = item.getWhoMembers().split(" ");

                boolean showEvent = false;
                boolean isAllMembers = false;
                // An empty selectedUsers never counts as all members, and no padded participant
                // can match it, so an empty selection shows nothing.
                if (!selectedUsers.equals("") && selectedUsers.equals(allMembers)) {
                    isAllMembers = true;
                }
                // 任意一个参与人在 selectedUsers 中就显示
                for (String participant : participants) {
                    // The participant must match a whole space-separated token of the
                    // selection.
                    if (!participant.isEmpty() && (" " + selectedUsers + " ").contains(" " + participant + " ")) {
                        // For example, with selectedUsers "ab cd", participant "cd" matches " ab
                        // cd ", but "c" does not, because the match needs spaces on both sides.
                        showEvent = true;
                        break;
                    }
                }

                // With all members selected, events pass even when no participant token matches.
                if (showEvent ||
                        isAllMembers == true) {
                    filteredList.add(item);
                }
            }

            filteredEvents.clear();
            filteredEvents.addAll(filteredList);
        } else {

            // 显示私有事件


            for (CalendarItem item : allEvents) {

                if (item.getWhoMembers() == null) {
                    //邮箱为空的不显示
                    continue;
                }

                String[] participants = item.getWhoMembers().split(" ");

                boolean showEvent = false;
                boolean isAllMembers = false;
                if (!selectedUsers.equals("") && selectedUsers.equals(allMembers)) {
                    isAllMembers = true;
                }
                // 任意一个参与人在 selectedUsers 中就显示
                for (String participant : participants) {
                    if (!participant.isEmpty() && (" " + selectedUsers + " ").contains(" " + participant + " ")) {
                        showEvent = true;
                        break;
                    }
                }

                if (showEvent ||
                        isAllMembers == true) {
                    filteredList.add(item);
                }
            }

            filteredEvents.clear();
            filteredEvents.addAll(filteredList);
        }
        // 2. 给 filtered 设置 color
        EventListBuilder.assignEventColors(filteredEvents, allMembers, userId, currentUser, users);
        // isnote mirrors membership in selectedEvents, so items refiltered after edits show the
        // right checkbox state.
        for (CalendarItem item : filteredEvents) {
            if (selectedEvents.containsKey(item.getEventID())) {
                item.setIsnote(true);
            } else {
                item.setIsnote(false);
            }

        }

        // 3. 重新按天分组

        eventsByDate.clear();
        // dateKeys is refilled by copyEntriesForKeys below, after the new grouping is built.
        dateKeys.clear();
        TreeMap<String, ArrayList<CalendarItem>> eventsByStartTime = null;
        {
            ArrayList<CalendarItem> events = filteredEvents;
            GregorianCalendar from = startDate;
            GregorianCalendar to = endDate;
            eventsByStartTime = new TreeMap<>();
            // The bounds are cloned because addEventToDays may read them while mutating its event
            // calendars.
            GregorianCalendar displayedStartTime = (GregorianCalendar) from.clone();
            GregorianCalendar displayedEndTime = (GregorianCalendar) to.clone();
            if (events != null && !events.isEmpty()) {
                for (CalendarItem event : events) {
                    // Birthdays are filed under the UTC date of their birthday timestamp only and
                    // never span several days.
                    if (event.isIsbirthday()) {
                        Calendar tempCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        tempCal.setTimeInMillis(event.getBirthdaydate());
                        // dateFormat is shared with addEventToDays, so its time zone has to be set
                        // before each key is formatted.
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String timeKey = dateFormat.format(tempCal.getTime());
                        ArrayList<CalendarItem> eventList = eventsByStartTime.containsKey(timeKey) ? eventsByStartTime.get(timeKey) : new ArrayList<CalendarItem>();
                        eventList.add(event);
                        eventsByStartTime.put(timeKey, eventList);
                    } else {
                        GregorianCalendar start = new GregorianCalendar(timeZone);
                        GregorianCalendar end = new GregorianCalendar(timeZone);
                        if (event.isIsevent()) {
                            // All-day events are read in UTC so their dates do not drift with the
                            // local offset. They are grouped only if their end is later than the
                            // local-shifted range start.
                            if (event.getRepeatIsAllDay() == 1) {
                                start.setTimeZone(TimeZone.getTimeZone("UTC"));
                                end.setTimeZone(TimeZone.getTimeZone("UTC"));
                                start.setTimeInMillis(event.getRepeatStartTime());
                                end.setTimeInMillis(event.getRepeatEndTime());
                                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                if (displayedStartTime.getTimeInMillis() + timeOffsetMillis < event.getRepeatEndTime()) {
                                    addEventToDays(event, eventsByStartTime, start, end, displayedStartTime, displayedEndTime);
                                }

                            } else {
                                start.setTimeInMillis(event.getRepeatStartTime());
                                end.setTimeInMillis(event.getRepeatEndTime());
                                // An end exactly at local midnight is moved back a day. For
                                // example, 10:00 to 00:00 next day stays on one day instead of
                                // also being listed under the next.
                                if (end.get(Calendar.HOUR) == 0 && end.get(Calendar.HOUR_OF_DAY) == 0 && end.get(Calendar.MINUTE) == 0 && end.get(Calendar.SECOND) == 0 && end.get(Calendar.MILLISECOND) == 0) {
                                    end.add(Calendar.DAY_OF_MONTH, -1);
                                }
                                dateFormat.setTimeZone(timeZone);
                                addEventToDays(event, eventsByStartTime, start, end, displayedStartTime, displayedEndTime);
                            }
                        } else {
                            // Non-event items are filed under the UTC date of their start alone.
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            start.setTimeZone(TimeZone.getTimeZone("UTC"));
                            end.setTimeZone(TimeZone.getTimeZone("UTC"));
                            start.setTimeInMillis(event.getRepeatStartTime());
                            String timeKey = dateFormat.format(start.getTime());
                            ArrayList<CalendarItem> eventList = eventsByStartTime.containsKey(timeKey) ? eventsByStartTime.get(timeKey) : new ArrayList<CalendarItem>();
                            eventList.add(event);
                            eventsByStartTime.put(timeKey, eventList);
                        }
                    }
                }
            }
        }


        // 排序
        ArrayList<String> keys = new ArrayList<>();

        // Iterating the TreeMap yields keys in ascending date order.
        Iterator<Map.Entry<String, ArrayList<CalendarItem>>> it = eventsByStartTime.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, ArrayList<CalendarItem>> entry = it.next();
            keys.add(entry.getKey());
        }
        // A new map replaces eventsByDate, which is why message 1 hands it to the adapter again.
        eventsByDate = copyEntriesForKeys(keys, eventsByStartTime);
        // Sent through the handler so the view changes run on the handler's thread.
        handler.sendEmptyMessage(1);
    }

    /**
     * Copies each listed key's bucket into a new TreeMap and appends the key to dateKeys as a side
     * effect. A key missing from the source maps to null.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> copyEntriesForKeys(ArrayList<String> changedDayKeys, TreeMap<String, ArrayList<CalendarItem>> allEvents) {
        TreeMap<String, ArrayList<CalendarItem>> result = new TreeMap<>();
        for (String key : changedDayKeys) {

            result.put(key, allEvents.get(key));
            dateKeys.add(key);
        }
        return result;
    }


    /**
     * 把一个事件放到它覆盖的每一天
     */
    public final void addEventToDays(CalendarItem event, TreeMap<String, ArrayList<CalendarItem>> eventsByDay, GregorianCalendar dayFrom, GregorianCalendar eventFrom, GregorianCalendar from, GregorianCalendar to) {
        // dayFrom is the event's start and eventFrom its end; both are changed in place. The event
        // goes into its first day's bucket and into each later day up to its end date or the range
        // end date, whichever comes first. For example, an event from day D to day D+2 inside the
        // range lands in the D, D+1 and D+2 buckets.
        ArrayList<String> list = new ArrayList<>();
        String res = "";


        if (dayFrom.before(from)) {
            // When the start falls before the range, it is moved into the range's year, and
            // computeDay then chooses the day of month, so the first key lies inside the visible
            // range.
            if (dayFrom.getTimeInMillis() - from.getTimeInMillis() < timeOffsetMillis) {
                dayFrom.set(Calendar.YEAR, from.get(Calendar.YEAR));
            }
            dayFrom.set(Calendar.DAY_OF_MONTH, DialogHelper.computeDay(from, Calendar.MONTH, dayFrom, Calendar.MONTH, Calendar.DAY_OF_MONTH));
            res = dateFormat.format(dayFrom.getTime());
        } else {
            res = dateFormat.format(dayFrom.getTime());
        }
        // An end before the start gets only its first-day bucket.
        if (!eventFrom.before(dayFrom)) {
            // The loop stops on the day equal to either the end date or the range end date. Each
            // step adds the next day's key.
            while ((eventFrom.get(Calendar.YEAR) != dayFrom.get(Calendar.YEAR) || eventFrom.get(Calendar.MONTH) != dayFrom.get(Calendar.MONTH) || eventFrom.get(Calendar.DAY_OF_MONTH) != dayFrom.get(Calendar.DAY_OF_MONTH)) && (to.get(Calendar.YEAR) != dayFrom.get(Calendar.YEAR) || to.get(Calendar.MONTH) != dayFrom.get(Calendar.MONTH) || to.get(Calendar.DAY_OF_MONTH) != dayFrom.get(Calendar.DAY_OF_MONTH))) {
                dayFrom.add(Calendar.DATE, 1);
                //不同的添加到表中
                list.add(dateFormat.format(dayFrom.getTime()));
            }
        }
        ArrayList<CalendarItem> listEvents;
        if (!eventsByDay.containsKey(res)) {
            listEvents = new ArrayList<CalendarItem>();
        } else {
            listEvents = eventsByDay.get(res);
        }
        listEvents.add(event);
        eventsByDay.put(res, listEvents);
        if (!list.isEmpty()) {

            for (String key : list) {
                ArrayList<CalendarItem> listEvent1;
                if (!eventsByDay.containsKey(key)) {
                    listEvent1 = new ArrayList<CalendarItem>();
                } else {
                    listEvent1 = eventsByDay.get(key);
                }
                listEvent1.add(event);
                eventsByDay.put(key, listEvent1);
            }
        }
    }

    public final void showMemberIcons(String selectedUsers) {
        // All members shows one grouped icon. Otherwise up to three overlapping user icons are
        // shown, plus a "+N" label when more are selected. An empty selection shows nothing.
        memberIconsLayout.removeAllViews();
        if (!selectedUsers.equals("")) {
            if (selectedUsers.equals(allMembers)) {
                MyUserIcon myUserIcon = new MyUserIcon(this);
                myUserIcon.bindUser(iconUser, 3, true);
                memberIconsLayout.addView(myUserIcon);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(memberIconSize, memberIconSize);
                lp.setMargins(ColorUtil.dpToPx(this, 5), 0, 0, 0);
                myUserIcon.setLayoutParams(lp);
            } else {
                // Tokens are matched against user IDs. For a token with no match, iconUser stays
                // null.
                String[] cutMembers = selectedUsers.split(" ");
                int showNum = cutMembers.length > 3 ? 3 : cutMembers.length;
                ArrayList<MyUserIcon> iconsList = new ArrayList<>();
                for (int i = 0; i < showNum; i++) {
                    MyUserIcon myUserIcon = new MyUserIcon(this);

                    String userIcon = null;
                    iconUser = null;
                    String userid = cutMembers[i];
                    // The loop does not break, so if IDs repeat, the last matching user wins.
                    for (int j = 0; j < users.size(); j++) {
                        if (users.get(j).getUserID().equals(userid)) {
                            userIcon = users.get(j).getUserIcon();
                            iconUser = users.get(j);
                        }
                    }

                    // The base64 avatar is used when it decodes. Otherwise the icon is drawn from
                    // the user's data.
                    Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(userIcon, true);
                    if (bitmap != null) {
                        myUserIcon.setImageBitmap(bitmap);
                    } else {
                        myUserIcon.bindUser(iconUser, 3, false);
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(memberIconSize, memberIconSize);
                    // Icon i sits i × (memberIconSize − screenDensity) from the left, which makes
                    // the stack overlap.
                    lp.setMargins((memberIconSize - screenDensity) * i, 0, 0, 0);

                    memberIconsLayout.addView(myUserIcon);
                    iconsList.add(myUserIcon);
                    myUserIcon.setLayoutParams(lp);
                }
                // Raising the icons from last to first leaves the first icon on top.
                for (int i = iconsList.size() - 1; i >= 0; i--) {
                    MyUserIcon iconTemp = iconsList.get(i);
                    iconTemp.bringToFront();
                }
                if (cutMembers.length > 3) {
                    TextView moreIcons = new TextView(this);
                    // The label is built from the selected count and the shown limit of 3.
                    DialogHelper.setCountText(cutMembers.length, 3, new StringBuilder(" +"), "", moreIcons);
                    moreIcons.setTextColor(privateIcon2);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The label starts just past the third icon slot, plus 4 dp.
                    int marginLeft = (memberIconSize - screenDensity) * 3;
                    lp.setMargins(marginLeft + ColorUtil.dpToPx(this, 4), 0, 0, 0);
                    moreIcons.setLayoutParams(lp);
                    memberIconsLayout.addView(moreIcons);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.showprivate_rl) {

            // Toggling the private flag refilters the loaded events without reloading them.
            if (showPrivate) {
                showPrivate = false;
            } else {
                showPrivate = true;
            }
            if (showPrivate) {
                privateIcon.setImageResource(privateIconRes);
            } else {
                privateIcon.setImageResource(publicIconRes);
            }


            refreshEvents();
            updateSelectAllLabel();
        } else if (view.getId() == R.id.date_rl) {
            dateDialog = new DateRangeDialog();
            // The dialog opens on the current mode and range and reports back through
            // applyDateFilter, because host is this activity.
            dateDialog.selectedMode = filterType;
            dateDialog.screenHeight = screenHeight;
            dateDialog.selectedRange = filterValue;
            dateDialog.host = this;
            dateDialog.weekStart = currentUser.getFirstDayofWeek();
            dateDialog.show(getSupportFragmentManager(), "");
        } else if (view.getId() == R.id.who_rl) {
            // The choice arrives in onChoicesConfirmed.
            AccountChoiceDialog se = new AccountChoiceDialog(this, getResources().getString(R.string.who), members, memberEmails, 2, this);
            se.show(getFragmentManager(), "");
        } else if (view.getId() == R.id.text_choose) {
            if (selectAllMode) {
                //全选
                if (!MyApplication.isIAB && filteredEvents.size() > 0) {
                    // Without the purchase flag, select-all with events listed opens the purchase
                    // flow and returns without changing anything.
                    ColorUtil.startGoldPurchaseWithType(this, false, 5, -1, 5);

                    return;
                }
                // The label flips straight away. The count bar is then updated with type 1, so
                // updateSelectAllLabel does not recompute the label.
                selectAllMode = false;
                chooseText.setText(getResources().getString(R.string.select_events_choose2));

                for (CalendarItem item : filteredEvents) {
                    item.setIsnote(true);
                }
                // Only events grouped under a listed day are added to the selection.
                Iterator<Map.Entry<String, ArrayList<CalendarItem>>> it = eventsByDate.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, ArrayList<CalendarItem>> entry = it.next();
                    ArrayList<CalendarItem> itemsTemp = entry.getValue();
                    for (CalendarItem item : itemsTemp) {
                        item.setIsnote(true);
                        selectedEvents.put(item.getEventID(), item);
                    }

                }
                adapter.updateData(eventsByDate, dateKeys, timeZone);
                adapter.selectedEvents = selectedEvents;
                adapter.notifyDataSetChanged();
                updateSelectionBar(selectedEvents, 1);
            } else {
                //全不选
                selectAllMode = true;
                chooseText.setText(getResources().getString(R.string.select_events_choose1));

                // Deselect removes only the listed events, so picks hidden by the current filters
                // stay selected.
                Iterator<Map.Entry<String, ArrayList<CalendarItem>>> it = eventsByDate.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, ArrayList<CalendarItem>> entry = it.next();
                    ArrayList<CalendarItem> itemsTemp = entry.getValue();
                    for (CalendarItem item : itemsTemp) {
                        item.setIsnote(false);
                        selectedEvents.remove(item.getEventID());
                    }

                }

                adapter.updateData(eventsByDate, dateKeys, timeZone);
                adapter.selectedEvents = selectedEvents;
                adapter.notifyDataSetChanged();

                updateSelectionBar(selectedEvents, 1);
            }
        } else if (view.getId() == R.id.result_re) {
            if (selectedEvents != null) {
                // The picks-only instance gets a shallow clone to edit; its result comes back in
                // onActivityResult.
                ExportSetActivity.pendingExports = (HashMap<String, CalendarItem>) selectedEvents.clone();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("resluts", "");
                intent.setClass(this, ICSExportActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }

        }
    }

    public final void updateSelectionBar(HashMap<String, CalendarItem> selectedEvents, int type) {
        // The bar is hidden at zero; one pick uses the singular label and more use the plural.
        if (selectedEvents.size() == 0) {

            resultLayout.setVisibility(View.GONE);
        } else if (selectedEvents.size() == 1) {
            resultLayout.setVisibility(View.VISIBLE);
            selectedCountText.setText(selectedEvents.size() + " " + getResources().getString(R.string.events_selected_sing));
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            selectedCountText.setText(selectedEvents.size() + " " + getResources().getString(R.string.events_selected));
        }
        // Type 0 also recomputes the select-all label from the current grouping.
        if (type == 0) {
            updateSelectAllLabel();
        }

    }

    public final void updateSelectAllLabel() {
        // If any listed event is unpicked, the button offers select-all; otherwise, including when
        // nothing is listed, it offers deselect-all.
        Iterator<Map.Entry<String, ArrayList<CalendarItem>>> it = eventsByDate.entrySet().iterator();
        boolean selectFlag = false;
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<CalendarItem>> entry = it.next();
            ArrayList<CalendarItem> eventsArray = entry.getValue();
            for (CalendarItem item : eventsArray) {
                if (!selectedEvents.containsKey(item.getEventID())) {
                    selectFlag = true;
                    break;
                }
            }
        }
        if (selectFlag) {
            chooseText.setText(getResources().getString(R.string.select_events_choose1));
            selectAllMode = true;
        } else {
            chooseText.setText(getResources().getString(R.string.select_events_choose2));
            selectAllMode = false;
        }

        // The button stays visible while anything is listed or selected.
        if (selectedEvents.size() > 0 || eventsByDate.size() > 0) {
            chooseText.setVisibility(View.VISIBLE);
        } else {
            chooseText.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user selected a set of events to export
        if (resultCode == 1 && requestCode == 1) {
            // The old map is cleared and then replaced by the returned one. The adapter keeps
            // pointing at the old map until it is reassigned below.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("resluts")) {
                selectedEvents.clear();
                selectedEvents = ExportSetActivity.pendingExports;
            }
            // The bar and the flags are refreshed from the current selection, even if the extra is
            // absent.
            updateSelectionBar(selectedEvents, 0);
            Iterator<Map.Entry<String, ArrayList<CalendarItem>>> it = eventsByDate.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, ArrayList<CalendarItem>> entry = it.next();
                ArrayList<CalendarItem> itemsTemp = entry.getValue();
                for (CalendarItem item : itemsTemp) {
                    if (selectedEvents.containsKey(item.getEventID())) {
                        item.setIsnote(true);
                    } else {
                        item.setIsnote(false);
                    }
                }

            }
            adapter.updateData(eventsByDate, dateKeys, timeZone);
            adapter.selectedEvents = selectedEvents;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onChoicesConfirmed(ArrayList<String> newSelectedMembersEmail, int type) {
        StringBuilder sb = new StringBuilder();
        selectedUsers = "";
        // The separator helper accumulates into sb, and the value after the last email is kept, so
        // an empty list leaves selectedUsers empty.
        for (String newSelectedMemberEmail : newSelectedMembersEmail) {
            selectedUsers = DialogHelper.appendWithSeparator(sb, newSelectedMemberEmail, " ");
        }
        // The icons come first, then the list is refiltered for the new members, then the label is
        // recomputed.
        showMemberIcons(selectedUsers);
        refreshEvents();
        updateSelectAllLabel();

    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
