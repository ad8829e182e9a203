/*
 * Builds the screen where the user reorders home modules and moves them between an enabled list
 * and an available list. onCreate reads the current user's arrangement string into modulesConfig,
 * parses it twice into the two RecyclerView lists, and attaches drag support to the enabled list
 * only. refreshModules rebuilds both lists from the current modulesConfig and resizes them through
 * updateListHeights. The save menu item writes only when changed is true: it re-parses the config,
 * copies each module's index in the enabled list into its position, stores the JSON on the user
 * record and broadcasts a refresh to five widget providers.
 */
package com.obrevio.melleria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ArrangeAdapter;
import app.ui.binding.ToolbarLayoutBinding;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.google.android.material.appbar.AppBarLayout;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;
import app.ui.StringUtils;
import app.ui.ViewFinder;

import java.util.ArrayList;

/**
 * Fields are public so that the listener and callback classes built with this activity can read
 * and update the lists, adapters, modulesConfig and changed.
 */
public class ArranegModulesActivity extends BaseAppCompatActivity {
    public final boolean ready = true;
    public FamilyDataStore dataManager;
    public ToolbarLayoutBinding binding;
    public UserSettings userInfo;
    public Toolbar toolbar;
    public ArrayList<CategoryInfo> savedModules;
    public ArrayList<CategoryInfo> enabledModules;
    public ArrayList<CategoryInfo> availableModules;
    public ArrangeAdapter enabledAdapter;
    public ArrangeAdapter availableAdapter;
    public String modulesConfig;
    /**
     * Gate for saving; while false, the save item only closes the screen.
     */
    public boolean changed;
    public DownloadSyncReceiver downloadReceiver;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content view is set, so this has to stay
        // ahead of setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        SharedPreferences spref = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadsyncmain");
        downloadReceiver = new DownloadSyncReceiver();
        // From Android 13 a receiver registered at run time must state whether other apps can
        // reach it; here it is kept private to the app. Older versions take no flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, filter);
        }

        dataManager = new FamilyDataStore(this);
        // An empty string is used when no userID preference exists, so the lookup always receives
        // a non-null id.
        userInfo = dataManager.findUserInCurrentCircle(spref.getString("userID", ""));
        modulesConfig = MainActivity.arrangement(userInfo);
        View rootView = getLayoutInflater().inflate(R.layout.arrange_modules_activity, null, false);
        // Bind the required views; the id of the first missing one is reported below
        int missingId = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout) ViewFinder.findView(R.id.appbar, rootView);
        if (appbar != null) {
            missingId = R.id.card;
            CardView firstCard = (CardView) ViewFinder.findView(R.id.card, rootView);
            if (firstCard != null) {
                missingId = R.id.card1;
                CardView secondCard = (CardView) ViewFinder.findView(R.id.card1, rootView);
                if (secondCard != null) {
                    missingId = R.id.change_to_adult;
                    LinearLayout changeToAdult = (LinearLayout) ViewFinder.findView(R.id.change_to_adult, rootView);
                    if (changeToAdult != null) {
                        // The layout's root must be a RelativeLayout; the same instance is passed
                        // twice to the binding.
                        RelativeLayout rootLayout = (RelativeLayout) rootView;
                        RecyclerView firstRecyclerView = (RecyclerView) ViewFinder.findView(R.id.recyleview1, rootView);
                        if (firstRecyclerView != null) {
                            RecyclerView secondRecyclerView = (RecyclerView) ViewFinder.findView(R.id.recyleview2, rootView);
                            if (secondRecyclerView != null) {
                                Toolbar bar = (Toolbar) ViewFinder.findView(R.id.toolbar, rootView);
                                if (bar != null) {
                                    TextView titleText = (TextView) ViewFinder.findView(R.id.tvdis, rootView);
                                    if (titleText != null) {
                                        binding = new ToolbarLayoutBinding(rootLayout, appbar, firstCard, secondCard,
                                                changeToAdult, rootLayout, firstRecyclerView, secondRecyclerView, bar,
                                                titleText);
                                        ThemeUtils.applyAppBarStyle(this, appbar, bar, rootLayout);
                                        // The new UI uses a 15sp title and square cards, while the
                                        // older style uses an 18sp title and cards rounded by 10dp
                                        // converted to pixels.
                                        if (MyApplication.newUI) {
                                            binding.titleText.setTypeface(ThemeUtils.getRegularTypeface(this));
                                            binding.titleText.setTextSize(15);
                                            binding.firstCard.setRadius(0);
                                            binding.secondCard.setRadius(0);
                                        } else {
                                            binding.titleText.setTypeface(ThemeUtils.getMediumTypeface(this));
                                            binding.titleText.setTextSize(18);
                                            binding.firstCard.setRadius(ColorUtil.dpToPx(this, 10.0f));
                                            binding.secondCard.setRadius(ColorUtil.dpToPx(this, 10.0f));
                                        }
                                        binding.titleText.setTextColor(MyApplication.newUI ? ThemeUtils.getPrimaryTextColor(this) : MyApplication.backtheme ? ContextCompat.getColor(this, com.obrevio.melleria.R.color.blackthemetextcolor) :
                                                ContextCompat.getColor(this, com.obrevio.melleria.R.color.trip_text_black1));
                                        binding.firstCard.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(this));
                                        binding.secondCard.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(this));
                                        // Content is set only after the binding is complete, so
                                        // toolbar lookups below resolve against this layout.
                                        setContentView(binding.rootView);
                                        ThemeHelper helper = new ThemeHelper();
                                        helper.initIconsWithExtra(this);
                                        toolbar = findViewById(R.id.toolbar);
                                        toolbar.inflateMenu(R.menu.eventdetialsmenu);
                                        toolbar.setOnMenuItemClickListener(this.saveMenuListener);
                                        toolbar.setTitle(getResources().getString(R.string.arrange_center));
                                        StringUtils.styleToolbar(getResources(), toolbar);
                                        NavigationClickListener customMenuBuilder = new NavigationClickListener(this);
                                        toolbar.setNavigationOnClickListener(customMenuBuilder);
                                        // The shared menu resource carries an export item that
                                        // this screen hides; the save item is retitled so the menu
                                        // shows only Save.
                                        toolbar.getMenu().findItem(R.id.export_rl).setVisible(false);
                                        MenuItem menuItem = toolbar.getMenu().findItem(R.id.save_rl);
                                        menuItem.setTitle(R.string.save);
                                        binding.containerLayout.setOnClickListener(new ArrangeModulesClickListener(this));

                                        // Enabled modules (first RecyclerView)
                                        enabledModules = DataMapper.parseModules(this, 1, modulesConfig);
                                        enabledAdapter = new ArrangeAdapter(this, enabledModules, false);
                                        binding.firstRecyclerView.setLayoutManager(new NoVerticalScrollLayoutManager(this));
                                        binding.firstRecyclerView.setAdapter(enabledAdapter);
                                        enabledAdapter.itemClickListener = new ModuleArrangeListener(this);

                                        // Available modules (second RecyclerView)
                                        availableModules = DataMapper.parseModules(this, 0, modulesConfig);
                                        availableAdapter = new ArrangeAdapter(this, availableModules, true);
                                        binding.secondRecyclerView.setLayoutManager(new NonScrollingLayoutManager2(this));
                                        binding.secondRecyclerView.setAdapter(availableAdapter);
                                        availableAdapter.itemClickListener = new ArrangeModuleSelectListener(this);
                                        // Set initial heights
                                        updateListHeights();
                                        ArrangeModulesTouchCallback arrangeCallback = new ArrangeModulesTouchCallback(this);
                                        ItemTouchCallback touchCallback = new ItemTouchCallback(arrangeCallback);
                                        DragSwipeAttacher dragSwipeAttacher = new DragSwipeAttacher(touchCallback, this);
                                        // Only the enabled list gets drag handling, so the
                                        // available list cannot be reordered.
                                        dragSwipeAttacher.attachToRecyclerView(binding.firstRecyclerView);
                                        return;
                                    }
                                    missingId = R.id.tvdis;
                                } else {
                                    missingId = R.id.toolbar;
                                }
                            } else {
                                missingId = R.id.recyleview2;
                            }
                        } else {
                            missingId = R.id.recyleview1;
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final Toolbar.OnMenuItemClickListener saveMenuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.save_rl) {
                if (changed) {
                    // The config is parsed with -1, not with the 1 or 0 used for the two displayed
                    // lists, and each parsed module receives its order from enabledModules.
                    savedModules = DataMapper.parseModules(ArranegModulesActivity.this, -1, modulesConfig);
                    for (CategoryInfo module : savedModules) {
                        // Labels are compared and the first match wins; a module not found in
                        // enabledModules keeps the position it was parsed with. Example: enabled
                        // labels [B, A] give B position 0 and A position 1.
                        for (int i = 0; i < enabledModules.size(); i++) {
                            if (module.label.equals(enabledModules.get(i).label)) {
                                module.position = i;
                                break;
                            }
                        }
                    }
                    modulesConfig = DataMapper.modulesToJson(savedModules);
                    // The new JSON is also kept in modulesConfig, so a later refreshModules call
                    // reflects what was saved.
                    dataManager.updateUserSpareField6(userInfo, modulesConfig);
                    MyApplication.needupdate = true;

                    // One intent with action eventinfochange is retargeted with setClass before
                    // each send, so every broadcast goes to a single provider class: today, month,
                    // events, list and shopping.
                    Intent changeIntent = new Intent(ArranegModulesActivity.this, ProvideToday.class);
                    changeIntent.setAction("eventinfochange");
                    sendBroadcast(changeIntent);
                    changeIntent.setClass(ArranegModulesActivity.this, ProvideMonth.class);
                    sendBroadcast(changeIntent);
                    changeIntent.setClass(ArranegModulesActivity.this, ProvideEvents.class);
                    sendBroadcast(changeIntent);
                    changeIntent.setClass(ArranegModulesActivity.this, ProvideList.class);
                    sendBroadcast(changeIntent);
                    changeIntent.setClass(ArranegModulesActivity.this, ProvideShopping.class);
                    sendBroadcast(changeIntent);
                }
                // Runs whether or not anything changed, so Save also acts as close.
                finish();
            }
            return true;
        }
    };

    /**
     * Sets each RecyclerView to a fixed height of 48dp per item, so every row is laid out without
     * the list scrolling. Example: 5 enabled modules give 5 × 48dp converted to pixels; an empty
     * list gets height 0.
     */
    public void updateListHeights() {
        // First RecyclerView
        ViewGroup.LayoutParams layoutParams = binding.firstRecyclerView.getLayoutParams();
        int itemHeight = DateTimeUtils.dpToPx(this, 48.0f);
        layoutParams.height = enabledModules.size() * itemHeight;
        binding.firstRecyclerView.setLayoutParams(layoutParams);

        // Second RecyclerView
        layoutParams = binding.secondRecyclerView.getLayoutParams();
        itemHeight = DateTimeUtils.dpToPx(this, 48.0f);
        layoutParams.height = availableModules.size() * itemHeight;
        binding.secondRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Static helper that reloads both lists from activity.modulesConfig, gives the adapters the
     * new lists, redraws them and resizes the views; the adapters must already exist, so it can
     * only run after onCreate completes.
     */
    public static void refreshModules(ArranegModulesActivity activity) {
        activity.enabledModules = DataMapper.parseModules(activity, 1, activity.modulesConfig);
        activity.enabledAdapter.items = activity.enabledModules;
        activity.enabledAdapter.notifyDataSetChanged();
        activity.availableModules = DataMapper.parseModules(activity, 0, activity.modulesConfig);
        activity.availableAdapter.items = activity.availableModules;
        activity.availableAdapter.notifyDataSetChanged();
        activity.updateListHeights();
    }

    public final class DownloadSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is only checked; nothing else happens on this broadcast
            intent.getAction().equals("downloadsyncmain");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is registered for the activity's
        // whole life.
        unregisterReceiver(downloadReceiver);
    }
}
