package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.databinding.NewmainactivityBinding;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.notification.AnniverService;
import com.obrevio.melleria.notification.BirthdayService;
import com.obrevio.melleria.notification.EventService;
import com.obrevio.melleria.notification.TasksService;
import com.obrevio.melleria.notification.TripService;

import java.util.ArrayList;

import adapter.ChooseAdapter;
import app.dialog.ExclusiveOfferDialog;
import app.dialog.FeedbackEmailListener;
import app.dialog.RateAppListener;
import app.dialog.RateDialog;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui2.AnniverFragment;
import app.ui2.BirthdayFragment;
import app.ui2.CalendarFragment;
import app.ui2.ContactListFragment;
import app.ui2.ContactListFragment2;
import app.ui2.MonthFragment;
import app.ui2.NotesFragment;
import app.ui2.RecipeFragment;
import app.ui2.TaskListFragment;
import app.ui2.TaskListFragment2;
import app.ui2.TodayFragment;
import app.ui2.TripFragment;
import app.ui2.MonthFragment2;
import listeners.DataChangeListener;
import listeners.MainHostListener;
import listeners.OnTripSelectedListener;

/**
 * Phone main screen: a drawer listing the modules the user's arrangement enables (user field
 * userSpareField6) and a content frame showing the fragment of MyApplication.whichview.
 */
public class MainActivity extends BaseActivity implements ChooseAdapter.ChooseListener, DataChangeListener, MainHostListener,
        OnTripSelectedListener {
    /**
     * Read by DialogButtonListener; no dialog of this screen sets it yet.
     */
    public static final class DialogState {
        public static int showDialog;
    }

    public NewmainactivityBinding binding;
    public Fragment currentFragment;
    public AppPreferences settingsHelper;
    public FamilyDataStore dataStore;
    public UserSettings currentUser;
    public DrawerLayout drawerLayout;
    public ChooseAdapter menuAdapter;
    public ArrayList<CategoryInfo> eventList = new ArrayList<>();
    public View bannerView;
    public View userBackLayout;
    public boolean bannerMeasured;
    public boolean skipResize;
    public boolean hasPendingDialog;
    public boolean isLandscape;
    /**
     * True when another screen opened this one for a single module; the toolbar back then closes
     * it (MainBackClickListener).
     */
    public boolean fromActivity;
    /** The "type" extra forwarded by StartActivity; 0 when none was given. */
    public int launchType;
    /** The view a purchase dialog was opened for. */
    public int pendingViewType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chosen theme colour, before the layout inflates, as the other screens apply it.
        ThemeUtils.applyActivityThemeLocked(this);
        settingsHelper = AppPreferences.getInstance(this);
        dataStore = new FamilyDataStore(this);
        binding = NewmainactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        drawerLayout = binding.drawerLayout;
        bannerView = binding.userBackRl;
        userBackLayout = binding.userBackRl;
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ActivityUtils.setNavigationIcon(getResources(), binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(new MainBackClickListener(this));
        binding.userBackRl.getViewTreeObserver().addOnPreDrawListener(new MainActivityPreDrawListener(this));
        binding.settingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        binding.faqRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FaqActivity.class));
            }
        });
        binding.helpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedback(MainActivity.this);
            }
        });
        binding.searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NewSearchActivity.class));
            }
        });

        Intent intent = getIntent();
        fromActivity = intent.getBooleanExtra("fromactivity", false);
        launchType = intent.getIntExtra("type", 0);
        int whichview = intent.getIntExtra("whichview", 0);
        if (whichview > 0) {
            MyApplication.whichview = whichview;
        } else if (MyApplication.whichview <= 0) {
            MyApplication.whichview = 1;
        }
        // A feed entry names its item, which the module's list picks out, as on the tablet; without
        // the extra, an item a notification handed over stays.
        if (intent.getStringExtra("actionID") != null) {
            MyApplication.actionID = intent.getStringExtra("actionID");
        }

        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        currentUser = dataStore.findUserInCurrentCircle(prefs.getString("userID", ""));
        loadModules();
        menuAdapter = new ChooseAdapter(this, eventList, MyApplication.whichview);
        menuAdapter.listener = this;
        binding.leftLv.setLayoutManager(new LinearLayoutManager(this));
        binding.leftLv.setAdapter(menuAdapter);
        if (currentUser != null) {
            binding.userNameTv.setText(currentUser.getUserName());
            binding.userCirlcenameTv.setText(currentUser.getCircleName());
        }
        setview(MyApplication.whichview);

        startReminderChains(this);
        // The circle sync and the version check run only for a signed-in account; the sample
        // family (skip_register) stays local, and SyncManager skips it as well. A screen another
        // screen opened for one item leaves them to the main screen beneath, whose start ran them:
        // the refresh that ends a sync would rebuild the module and lose the item picked out.
        if (!fromActivity && prefs.getBoolean("hassingin", false) && !settingsHelper.isSkipRegister()) {
            groupManager.listener = new VersionSelectListener(this);
            syncCircle();
            groupManager.runSyncTaskOnPool(ServerOperation.GETVERSION);
        }
    }

    /**
     * The circle sync: uploads what was saved on this device and brings down the family's changes
     * (at the start, and from Today's sync item). A family that skipped registering stays local.
     */
    public void syncCircle() {
        // The shared manager reports to the screen created last; this sync's end is the main screen's.
        groupManager.getProgressCallback = this;
        syncCircle(settingsHelper, groupManager);
    }

    /** The circle sync of either main screen (this one or the tablet's) through its sync manager. */
    public static void syncCircle(AppPreferences settings, SyncManager manager) {
        if (settings.prefs.getBoolean("hassingin", false) && !settings.isSkipRegister()) {
            // GET_CIRCLE_DATA syncs the circle and member these two name.
            manager.circleId = settings.prefs.getString("circleID", "");
            manager.email = settings.prefs.getString("userID", "");
            manager.runSyncTaskOnPool(ServerOperation.GET_CIRCLE_DATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a screen that changed the data: the reminders it set are armed now, and a
        // saved module arrangement shows in the drawer.
        if (MyApplication.needupdate) {
            startReminderChains(this);
            currentUser = dataStore.findUserInCurrentCircle(settingsHelper.prefs.getString("userID", ""));
            loadModules();
            menuAdapter.notifyDataSetChanged();
        }
        showBanner(binding.addViewContainer, null);
    }

    /** A free family sees a banner in the ad slot; Gold hides the slot. */
    public static void showBanner(ViewGroup slot, AdListener listener) {
        slot.setVisibility(MyApplication.isIAB ? View.GONE : View.VISIBLE);
        if (!MyApplication.isIAB && slot.getChildCount() == 0) {
            AdView banner = new AdView(slot.getContext());
            banner.setAdSize(AdSize.BANNER);
            banner.setAdUnitId(MyApplication.AdID);
            if (listener != null) {
                banner.setAdListener(listener);
            }
            slot.addView(banner);
            banner.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Help: the feedback mail, with the user's words and the device's details, or rating the app on its store listing. */
    public static void showFeedback(Activity activity) {
        EditText words = new EditText(activity);
        RateDialog rateDialog = new RateDialog(activity);
        new AlertDialog.Builder(activity).setTitle("Help").setView(words)
                .setPositiveButton(R.string.dialogok, new FeedbackEmailListener(rateDialog, words))
                .setNeutralButton(R.string.rate_app, new RateAppListener(rateDialog))
                .setNegativeButton(R.string.dialogcancel, null).show();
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
     * The enabled modules in the user's order; without an arrangement the default one.
     */
    public void loadModules() {
        eventList.clear();
        eventList.addAll(DataMapper.parseModules(this, 1, arrangement(currentUser)));
    }

    /** The user's module arrangement, or the default modules' while the user has saved none. */
    public static String arrangement(UserSettings user) {
        String modules = user == null ? null : user.getUserSpareField6();
        return modules == null || modules.trim().length() == 0 ? DataMapper.modulesToJson(DataMapper.defaultModules()) : modules;
    }

    /**
     * Each reminder chain re-arms itself from its own daily alarm; the first start is here.
     */
    public static void startReminderChains(Context context) {
        Class[] services = {EventService.class, TasksService.class, BirthdayService.class,
                AnniverService.class, TripService.class};
        for (Class service : services) {
            try {
                context.startService(new Intent(context, service));
            } catch (Exception e) {
                // Background start limits: the chain starts from its next alarm instead.
            }
        }
    }

    public static int viewForTag(String tag) {
        switch (tag) {
            case "main_calendar": return 2;
            case "main_shopping": return 3;
            case "main_task": return 4;
            case "main_note": return 5;
            case "main_contacts": return 6;
            case "main_birthday": return 7;
            case "main_anniversaries": return 14;
            case "main_recipe": return 15;
            case "main_trip": return 16;
            default: return 1;
        }
    }

    @Override
    public void onItemSelected(int position) {
        String tag = eventList.get(position).label;
        drawerLayout.closeDrawer(GravityCompat.START);
        if (tag.equals("main_export")) {
            Intent intent = new Intent();
            intent.setClass(this, ExportSetActivity.class);
            startActivity(intent);
            return;
        }
        // Contacts, birthdays and anniversaries are Gold modules.
        if (!MyApplication.isIAB && (tag.equals("main_contacts") || tag.equals("main_birthday") || tag.equals("main_anniversaries"))) {
            pendingViewType = viewForTag(tag);
            openGiftDialog(-1, viewForTag(tag) == 6 ? 2 : (viewForTag(tag) == 7 ? 3 : 4));
            return;
        }
        int view = viewForTag(tag);
        if (view == 2) {
            // The calendar opens in the default view the settings name: 2 agenda, 3 month list.
            int defaultview = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).getInt("defaultview", 0);
            view = defaultview == 2 ? 8 : (defaultview == 3 ? 10 : 2);
            if (view == 2 && !MyApplication.isIAB) {
                view = 10;
            }
        }
        if (view != MyApplication.whichview) {
            setview(view);
        }
    }

    public void setview(long view) {
        setview((int) view);
    }

    /**
     * Shows the module numbered as in MyApplication.whichview.
     */
    public void setview(int view) {
        if (view == 2 && !MyApplication.isIAB) {
            view = 10;
        }
        MyApplication.whichview = view;
        // The module's actions sit in the toolbar's menu, which its fragment looks up.
        int menu = 0;
        switch (view) {
            case 2:
            case 8:
                currentFragment = new CalendarFragment();
                menu = R.menu.hengweekmenu;
                break;
            case 9:
                currentFragment = new MonthFragment2();
                menu = R.menu.hengweekmenu;
                break;
            case 10:
                currentFragment = new MonthFragment();
                menu = R.menu.hengweekmenu;
                break;
            case 3:
                currentFragment = TaskListFragment.newInstance(true);
                menu = R.menu.listsmenu;
                break;
            case 4:
                currentFragment = TaskListFragment.newInstance(false);
                menu = R.menu.listsmenu;
                break;
            case 11:
                currentFragment = TaskListFragment2.newInstance(settingsHelper.prefs.getString("chooseshoppinglist", ""), true);
                menu = R.menu.tasklistmenu;
                break;
            case 12:
                currentFragment = TaskListFragment2.newInstance(settingsHelper.prefs.getString("chooselist", ""), false);
                menu = R.menu.tasklistmenu;
                break;
            case 5:
                currentFragment = new NotesFragment();
                menu = R.menu.festivalsmenu;
                break;
            case 6:
                currentFragment = new ContactListFragment();
                menu = R.menu.contactgroupmenu;
                break;
            case 13:
                // The contacts of the group picked in the group list ("all" = every contact).
                Bundle groupArgs = new Bundle();
                groupArgs.putString("groupID", settingsHelper.prefs.getString("choosegroup", "all"));
                currentFragment = new ContactListFragment2();
                currentFragment.setArguments(groupArgs);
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
                currentFragment = new RecipeFragment();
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
        clearMenu(binding.toolbar.getMenu());
        if (menu != 0) {
            binding.toolbar.inflateMenu(menu);
        }
        // The module's name as the drawer shows it; a fragment that titles itself sets its own. The
        // calendar's arrow goes with it; the calendar views show it again.
        binding.mianTitleTv.setText(DataMapper.moduleTitle(this, ChooseAdapter.categoryKey(MyApplication.whichview)));
        binding.xiabiaoIv.setVisibility(View.GONE);
        // In the calendar views the title opens the view switch.
        binding.mainTitleRl.setOnClickListener(menu == R.menu.hengweekmenu ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewMenu();
            }
        } : null);
        replaceFragment(currentFragment);
    }

    /**
     * Clears a main screen's toolbar menu. Today's sync icon, spinning while the sync runs, stops
     * first: a view taken off while its animation runs goes on being drawn, and the spin never ends.
     */
    public static void clearMenu(Menu menu) {
        MenuItem sync = menu.findItem(R.id.title_sync_rl);
        if (sync != null && sync.getActionView() != null) {
            sync.getActionView().clearAnimation();
        }
        menu.clear();
    }

    /** The calendar's view switch: agenda, month list, month grid (Gold) and week. */
    public void showViewMenu() {
        View content = getLayoutInflater().inflate(R.layout.showcal_pop, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        int[] items = {R.id.showada_lin, R.id.showmonth_lin, R.id.showcalendar_lin, R.id.showweek_lin};
        for (int i = 0; i < items.length; i++) {
            content.findViewById(items[i]).setOnClickListener(new MainMenuItemClickListener(this, popup, i));
        }
        popup.showAsDropDown(binding.mainTitleRl);
    }

    public void replaceFragment(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        updateDrawerSelection(MyApplication.whichview);
    }

    public void updateDrawerSelection(int view) {
        if (menuAdapter != null) {
            menuAdapter.setSelectedType(view);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-shows the current module after its data changed.
     */
    public void postViewRefresh() {
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setview(MyApplication.whichview);
                }
            }
        });
    }

    public void refreshData() {
        postViewRefresh();
    }

    public void syncrefresh() {
        postViewRefresh();
    }

    @Override
    public void refresh() {
        postViewRefresh();
    }

    /**
     * After a list's or a group's sort: the navigation button the sort mode took off comes back as
     * onCreate sets it; the bar keeps the theme's colour of its layout, which the sort leaves alone.
     */
    public void applyToolbarColor() {
        ActivityUtils.setNavigationIcon(getResources(), binding.toolbar);
    }

    /**
     * Opens the Gold purchase screen; from and clickBuyType as ColorUtil.startGoldPurchase takes
     * them.
     */
    public void openGiftDialog(int from, int clickBuyType) {
        ColorUtil.startGoldPurchase(this, settingsHelper.isChristmas(), from, clickBuyType);
    }

    /** The festivals toolbar item: the current offer. */
    public void openNewEvent() {
        showFestivals();
    }

    public void jumpFestivals() {
        showFestivals();
    }

    public void showFestivals() {
        if (!MyApplication.isIAB) {
            new ExclusiveOfferDialog(this, this).showExclusiveDialog();
        }
    }

    public void showTrialWorksDialog() {
        if (!MyApplication.isIAB) {
            Intent intent = new Intent();
            intent.setClass(this, TrialWorksActivity.class);
            startActivity(intent);
        }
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
        postViewRefresh();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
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
}
