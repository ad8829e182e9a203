package com.obrevio.melleria.large.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.BaseActivity;
import com.obrevio.melleria.activity.FaqActivity;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewSearchActivity;
import com.obrevio.melleria.activity.ShowExpenseListActivity;
import com.obrevio.melleria.activity.TrialWorksActivity;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.databinding.ActivityMainBinding;
import com.obrevio.melleria.databinding.LargemainrightBinding;
import com.obrevio.melleria.databinding.MainLeftBinding;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;

import adapter.ChooseAdapter;
import app.calnevo.AdLoadListener;
import app.calnevo.AdShowTask;
import app.calnevo.CalneVoTask;
import app.calnevo.MainMenuClickListener;
import app.calnevo.UpdateResultListener;
import app.calnevo.ViewMenuClickListener;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.tasks.GroupContactsFragment;
import app.tasks.LargeCalendarAllFragment;
import app.tasks.NotesFragment;
import app.tasks.RecipeListFragment;
import app.tasks.TaskListFragment;
import app.tasks.TripFragment;
import app.ui2.AnniverFragment;
import app.ui2.BirthdayFragment;
import app.ui2.TodayFragment;
import listeners.DataChangeListener;

/**
 * Tablet main screen: the module list of the user's arrangement on the left (MainMenuClickListener)
 * and the fragment of MyApplication.whichview on the right. In landscape the left pane stands 300dp
 * wide beside the modules (layout-land/activity_main.xml), as the calendar grids size themselves;
 * in portrait it is the drawer that the toolbar's navigation opens.
 */
public class CalneVoActivity extends BaseActivity implements DataChangeListener, listeners.OnTripSelectedListener,
        app.listener.OnTripSelectedListener, listeners.MainHostListener {
    /**
     * Read by DialogButtonListener; no dialog of this screen sets it yet.
     */
    public static final class DialogState {
        public static int showDialog;
    }

    public ActivityMainBinding binding;
    public MainLeftBinding leftBinding;
    public LargemainrightBinding rightBinding;
    public AppPreferences settingsHelper;
    public FamilyDataStore dataStore;
    public UserSettings currentUser;
    public DrawerLayout drawerLayout;
    public ArrayList<CategoryInfo> eventList = new ArrayList<>();
    public ChooseAdapter mainAdapter;
    public ChooseAdapter bottomAdapter;
    public ChooseAdapter menuAdapter;
    public Fragment currentFragment;
    public MenuItem actionMenuItem;
    public MenuItem searchItem;
    public TextView main_title_tv;
    public TextView title_tv;
    /** Set by MainMenuClickListener when a drawer choice switches the module. */
    public boolean drawerActionPending;
    /** Landscape: the left pane is always shown beside the modules and never closes. */
    public boolean paneShown;
    public boolean isAdShown;
    public boolean isAdLoaded;
    /** The Gold module (2 contacts, 3 birthdays, 4 anniversaries, 1 calendar) a paywall was opened for. */
    public int calendarType;
    public int lastClickedId;
    public boolean tripMode;
    /** The trip shown in the right pane by initTripFragment (trip details and its expense charts). */
    public com.obrevio.melleria.large.fragment.TripFragment tripFragment;
    /** The trip and range the expense charts of the trip module read (getFragmentCalendar/TagP/TagQ). */
    public TripRecord currentTrip;
    public String rangeStart;
    public String rangeEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chosen theme colour, before the layout inflates; full window, as the tablet's settings host.
        ThemeUtils.applyDefaultTheme(this);
        settingsHelper = AppPreferences.getInstance(this);
        dataStore = new FamilyDataStore(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        drawerLayout = binding.drawerLayout;
        paneShown = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        leftBinding = MainLeftBinding.inflate(getLayoutInflater(), binding.leftDrawer, true);
        rightBinding = LargemainrightBinding.inflate(getLayoutInflater(), binding.allRl, false);
        // The right pane: toolbar on top, the module fragment below it.
        LinearLayout right = new LinearLayout(this);
        right.setOrientation(LinearLayout.VERTICAL);
        right.addView(rightBinding.getRoot());
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content_frame);
        right.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        drawerLayout.addView(right, 0, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main_title_tv = rightBinding.mianTitleTv;
        title_tv = rightBinding.mianTitleTv;
        tintNavigationIcon();
        if (!paneShown) {
            rightBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
        // The toolbar's search item opens the search over events, tasks and notes.
        searchItem = rightBinding.toolbar.getMenu().add(android.R.string.search_go);
        searchItem.setIcon(R.drawable.main_search_bai);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(CalneVoActivity.this, NewSearchActivity.class));
                return true;
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // A choice made in the drawer takes effect once the drawer has closed.
                applyDrawerChoice();
            }
        });

        int whichview = getIntent().getIntExtra("whichview", 0);
        if (whichview > 0) {
            MyApplication.whichview = whichview;
        } else if (MyApplication.whichview <= 0) {
            MyApplication.whichview = 1;
        }
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        currentUser = dataStore.findUserInCurrentCircle(prefs.getString("userID", ""));
        eventList.addAll(DataMapper.parseModules(this, 1, MainActivity.arrangement(currentUser)));
        mainAdapter = new ChooseAdapter(this, eventList, MyApplication.whichview);
        final MainMenuClickListener menuListener = new MainMenuClickListener(this);
        mainAdapter.listener = new ChooseAdapter.ChooseListener() {
            @Override
            public void onItemSelected(int position) {
                menuListener.onItemSelected(position);
                // The pane shown beside the modules has no close to wait for.
                if (paneShown) {
                    applyDrawerChoice();
                }
            }
        };
        bottomAdapter = mainAdapter;
        menuAdapter = mainAdapter;
        leftBinding.leftLv.setLayoutManager(new LinearLayoutManager(this));
        leftBinding.leftLv.setAdapter(mainAdapter);
        if (currentUser != null) {
            leftBinding.userNameTv.setText(currentUser.getUserName());
            leftBinding.userCirlcenameTv.setText(currentUser.getCircleName());
        }
        leftBinding.settingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CalneVoActivity.this, LargeSettingActivity.class);
                startActivity(intent);
            }
        });
        leftBinding.faqRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CalneVoActivity.this, FaqActivity.class));
            }
        });
        leftBinding.helpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.showFeedback(CalneVoActivity.this);
            }
        });
        leftBinding.searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CalneVoActivity.this, NewSearchActivity.class));
            }
        });
        setview(MyApplication.whichview);
        MainActivity.startReminderChains(this);

        if (prefs.getBoolean("hassingin", false) && !settingsHelper.isSkipRegister()) {
            groupManager.listener = new UpdateResultListener(this);
            syncCircle();
            groupManager.runSyncTaskOnPool(ServerOperation.GETVERSION);
        }
    }

    /** The circle sync, as on the phone's main screen (MainActivity.syncCircle). */
    public void syncCircle() {
        groupManager.getProgressCallback = this;
        MainActivity.syncCircle(settingsHelper, groupManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a screen that changed the data: the reminders it set are armed now, and a
        // saved module arrangement shows in the drawer.
        if (MyApplication.needupdate) {
            MainActivity.startReminderChains(this);
            currentUser = dataStore.findUserInCurrentCircle(settingsHelper.prefs.getString("userID", ""));
            eventList.clear();
            eventList.addAll(DataMapper.parseModules(this, 1, MainActivity.arrangement(currentUser)));
            mainAdapter.notifyDataSetChanged();
        }
        MainActivity.showBanner((ViewGroup) findViewById(R.id.add_view_container), new AdLoadListener(this));
    }

    /** The answer to a permission a module asked for on this screen's behalf goes to that module. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A feed entry tapped on the tablet (ActionActivity, request 1) comes back as its result code:
     * the module of its kind is shown and picks the item out by MyApplication.actionID (events by
     * notifitime); lists and tasks show in the lists module of their chosen list; a trip opens as
     * the trip list opens a tapped trip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            return;
        }
        switch (resultCode) {
            case 20:
                setview(2);
                break;
            case 15:
            case 17:
                setview(3);
                break;
            case 16:
            case 18:
                setview(4);
                break;
            case 19:
                setview(5);
                break;
            case 12:
                setview(7);
                break;
            case 13:
                setview(14);
                break;
            case 21:
                setview(15);
                break;
            case 24:
                TripRecord trip = (TripRecord) data.getSerializableExtra("tripDao");
                showTripFragment(trip.getFc_dataId(), false);
                break;
            default:
                break;
        }
    }

    /** The navigation that opens the drawer; none in landscape, where the pane is always shown. */
    public void tintNavigationIcon() {
        if (!paneShown) {
            ActivityUtils.setNavigationIcon(getResources(), rightBinding.toolbar);
        }
    }

    /** Shows the module chosen in the left pane, or the Gold screen for a locked one. */
    public void applyDrawerChoice() {
        if (drawerActionPending) {
            drawerActionPending = false;
            setview(MyApplication.whichview);
        } else if (!MyApplication.isIAB && calendarType != 0) {
            openEditor(calendarType, calendarType);
        }
    }

    public void setview(long view) {
        setview((int) view);
    }

    public void setview(int view) {
        if (view == 2 && !MyApplication.isIAB) {
            view = 10;
        }
        MyApplication.whichview = view;
        // The module's actions sit in the second toolbar's menu, which its fragment looks up.
        int menu = 0;
        switch (view) {
            case 2:
            case 8:
            case 10:
                currentFragment = new LargeCalendarAllFragment();
                menu = R.menu.hengweekmenu;
                break;
            case 3:
                currentFragment = TaskListFragment.newInstance(true);
                menu = R.menu.tasklistmenu;
                break;
            case 4:
                currentFragment = TaskListFragment.newInstance(false);
                menu = R.menu.tasklistmenu;
                break;
            case 5:
                currentFragment = new NotesFragment();
                menu = R.menu.festivalsmenu;
                break;
            case 6:
                currentFragment = new GroupContactsFragment();
                menu = R.menu.contactlistmenu;
                break;
            case 7:
                currentFragment = new BirthdayFragment();
                break;
            case 14:
                currentFragment = new AnniverFragment();
                menu = R.menu.anniversarymenu;
                break;
            case 15:
                currentFragment = new RecipeListFragment();
                menu = R.menu.festivalsmenu;
                break;
            case 16:
                currentFragment = new TripFragment();
                menu = R.menu.tripsmenu;
                break;
            default:
                MyApplication.whichview = 1;
                currentFragment = new TodayFragment();
                menu = R.menu.todaymenu;
                break;
        }
        androidx.appcompat.widget.Toolbar heng = findViewById(R.id.toolbarheng);
        MainActivity.clearMenu(heng.getMenu());
        if (menu != 0) {
            heng.inflateMenu(menu);
        }
        if (menu == R.menu.tasklistmenu) {
            heng.inflateMenu(R.menu.festivalsmenu);
            // The phone's actions that app/tasks/TaskListFragment doesn't carry out (its list's rows do)
            heng.getMenu().removeItem(R.id.checkall_rl);
            heng.getMenu().removeItem(R.id.uncheckall_rl);
            heng.getMenu().removeItem(R.id.deleteall_rl);
        }
        // The module's name as the drawer shows it; a fragment that titles itself sets its own. The
        // calendar's arrow and view switch row go with it; the calendar shows them again.
        main_title_tv.setText(DataMapper.moduleTitle(this, ChooseAdapter.categoryKey(MyApplication.whichview)));
        rightBinding.xiabiaoIv.setVisibility(View.GONE);
        findViewById(R.id.monthtitle_rl_new).setVisibility(View.GONE);
        // In the calendar views the title opens the view switch.
        rightBinding.mainTitleRl.setOnClickListener(MyApplication.whichview == 2 || MyApplication.whichview == 8 || MyApplication.whichview == 10 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewMenu();
            }
        } : null);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment).commitAllowingStateLoss();
        updateAdapters(MyApplication.whichview);
    }

    /** The calendar's view switch: agenda, week and month grid (Gold); the phone's month list has no tablet view. */
    public void showViewMenu() {
        View content = getLayoutInflater().inflate(R.layout.showcal_pop, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        content.findViewById(R.id.showmonth_lin).setVisibility(View.GONE);
        int[] items = {R.id.showada_lin, R.id.showweek_lin, R.id.showcalendar_lin};
        for (int i = 0; i < items.length; i++) {
            content.findViewById(items[i]).setOnClickListener(new ViewMenuClickListener(this, popup, i));
        }
        popup.showAsDropDown(rightBinding.mainTitleRl);
    }

    public void updateAdapters(int view) {
        mainAdapter.setSelectedType(view);
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Called after a module switch made from the bottom or popup menus: closes overlays and shows
     * the module now in MyApplication.whichview.
     */
    public void hideOverlayViews() {
        drawerLayout.closeDrawers();
        setview(MyApplication.whichview);
    }

    /** Opens the Gold screen for a locked module. */
    public void openEditor(int type, int from) {
        lastClickedId = from;
        calendarType = 0;
        new AdShowTask(this, false).run();
    }

    public void updateBanner() {
        jumpFestivals();
    }

    public void jumpFestivals() {
        if (!MyApplication.isIAB) {
            new CalneVoTask(this, 1).run();
        }
    }

    public void hiddFestivals() {
        if (actionMenuItem != null) {
            actionMenuItem.setVisible(false);
        }
    }

    public void showTripFragment(String tripId, boolean isTabulate) {
        Intent intent = new Intent();
        intent.setClass(this, TripActivity.class);
        intent.putExtra("fc_dataId", tripId);
        intent.putExtra("isTabulateData", isTabulate);
        startActivity(intent);
    }

    /** Hides the Today toolbar items before another module's page takes the right pane. */
    public void setHide() {
        hiddFestivals();
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
    }

    /**
     * Shows a trip (or, with isTabulate, the expenses of all trips) in the right pane; the
     * trip's pages read it back through getTripDao, getStartTime, getEndTime, getAllAmount and
     * getExpenseDaos.
     */
    public void initTripFragment(int position, String tripId, String title, boolean isTabulate) {
        MyApplication.whichview = 16;
        updateAdapters(16);
        tripFragment = new com.obrevio.melleria.large.fragment.TripFragment(tripId, isTabulate);
        // The pane's actions: a trip's edit, export and delete, or the export of all trips.
        androidx.appcompat.widget.Toolbar heng = findViewById(R.id.toolbarheng);
        heng.getMenu().clear();
        heng.inflateMenu(R.menu.tripmenu);
        heng.getMenu().setGroupVisible(R.id.trip_group, !isTabulate);
        heng.getMenu().findItem(R.id.trip_export_iv).setVisible(isTabulate);
        currentFragment = tripFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tripFragment).commitAllowingStateLoss();
        if (title != null) {
            initTripFragmentTitle(title);
        }
    }

    public void initTripFragmentTitle(String title) {
        main_title_tv.setText(title);
    }

    /** Back to the trip list, e.g. after the shown trip was deleted. */
    public void initTripExpense() {
        tripFragment = null;
        setview(16);
    }

    public void hideExpenseFragment() {
        initTripExpense();
    }

    /** The expenses of one category (type 0), person (1) or bar period (2) of the shown trip. */
    public void initExpenseDetails(int type, String id, String tripId, String name, String startTime, String endTime) {
        if (tripFragment != null) {
            tripFragment.setExpenseDetails(id, tripId, type, startTime, endTime);
            initTripFragmentTitle(name);
        }
    }

    /** The expense list of one category or person, as the phone opens it from the charts. */
    public void showExpenseDetails(String id, String tripId, int type, String name, String startTime, String endTime) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("uuid", id);
        if (tripId != null) {
            intent.putExtra("tripUuid", tripId);
        }
        intent.putExtra("title", name);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.setClass(this, ShowExpenseListActivity.class);
        startActivity(intent);
    }

    public TripDao getTripDao() {
        return tripFragment == null ? null : tripFragment.getTripDao();
    }

    public String getStartTime() {
        return tripFragment == null ? null : tripFragment.getStartTime();
    }

    public String getEndTime() {
        return tripFragment == null ? null : tripFragment.getEndTime();
    }

    public String getAllAmount() {
        return tripFragment == null ? null : tripFragment.getAllAmount();
    }

    public ArrayList<TripDao> getExpenseDaos() {
        return tripFragment == null ? new ArrayList<TripDao>() : tripFragment.getExpenseDaos();
    }

    public TripRecord getFragmentCalendar() {
        return currentTrip;
    }

    public String getFragmentTagP() {
        return rangeStart;
    }

    public String getFragmentTagQ() {
        return rangeEnd;
    }

    /** The trial-works page for a user who closed the Gold offer, once the current frame is drawn. */
    public void scheduleTrialCheck() {
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (!MyApplication.isIAB && !isFinishing()) {
                    Intent intent = new Intent();
                    intent.setClass(CalneVoActivity.this, TrialWorksActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void setTripMode(boolean tripMode) {
        this.tripMode = tripMode;
    }

    public void syncrefresh() {
        onRefreshData();
    }

    public void onRefreshData() {
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setview(MyApplication.whichview);
                }
            }
        });
    }

    @Override
    public void refresh() {
        onRefreshData();
    }

    @Override
    public void onDialogClosed() {
    }

    @Override
    public void onOfferClosed() {
    }

    @Override
    public void onOfferExpired() {
    }

    @Override
    public void onPurchaseCompleted() {
        onRefreshData();
    }

    /** The sale's percent off that TodayFragment puts on its sale banner; 0 shows none. */
    public double discount;

    @Override
    public double getDiscount() {
        return discount;
    }

    /** A module page chose another module (MyApplication.whichview): show it. */
    @Override
    public void refreshMainView() {
        setview(MyApplication.whichview);
    }

    /** The calendar switched between month, agenda and week: the side menu marks the new view. */
    @Override
    public void onViewChanged(boolean changed) {
        updateAdapters(MyApplication.whichview);
    }
}
