/*
 * Shows a list of expense records for the uuid, or trip, given in the intent, headed by a total
 * and a date range drawn in one of two layouts chosen by MyApplication.newUI. onCreate reads the
 * user and circle from shared preferences, loads the circle's members, sets the title from the
 * intent type, wires the adapter and swipe helper, registers a receiver for the downloadsync
 * broadcast and calls refreshExpenses. refreshExpenses queues an ActivityTaskRunner on a
 * one-thread executor, and message 1 on the handler then writes expenses, total, transactionCount,
 * startTime and endTime into the views. onResume and each broadcast queue another reload, and
 * onDestroy unregisters the receiver and stops the executor.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapter.ExpenseAdapter;
import app.ui.binding.ContentToolbarBinding;
import app.melleria.store.FamilyDataStore;
import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;
import app.ui.StringUtils2;

public class ShowExpenseListActivity extends ThemedActivity {

    /**
     * Created while the activity is constructed, normally on the main thread, so its callback runs
     * on that thread and may touch views. Only what 1 is handled; other codes fall through.
     * Returning false lets Handler.handleMessage run as well.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    // total must already be set when message 1 arrives. The BigDecimal goes
                    // through a double and then a string before formatMoney, so 12.5 becomes
                    // "12.5".
                    binding.totalInfo.amountTv.setText(MyApplication.symbol+ColorUtil.formatMoney(total.doubleValue()+""));
                    // Computed once and used for both the classic header and the newUI header
                    // below.
                    String date=DateTimeUtils.formatDateRange(startTime,endTime);
                    // showHeader is false only when the intent carried tripUuid, so trip lists
                    // hide the date range in both layouts.
                    if (showHeader){
                        binding.totalInfo.dateTv.setVisibility(View.VISIBLE);
                    }else {
                        binding.totalInfo.dateTv.setVisibility(View.GONE);
                    }
                    binding.totalInfo.dateTv.setText(date);
                    // The members and timeZone passed here are the same ones the adapter was built
                    // with in onCreate.
                    expenseAdapter.updateExpenses(expenses,"",members,timeZone);
                    // The newUI layout has its own header, so the date, title, count and total are
                    // written a second time into those views.
                    if (MyApplication.newUI){
                        if (showHeader){
                            binding.listBinding.dateText.setVisibility(View.VISIBLE);
                        }else {
                            binding.listBinding.dateText.setVisibility(View.GONE);
                        }
                        binding.listBinding.dateText.setText(date);
                        binding.listBinding.detailToolbar.setTitle(title);
                        // Only counts above one use the plural string; 0 and 1 both use the
                        // singular, so 0 shows as "0" plus the singular word.
                        if (transactionCount>1){
                            binding.listBinding.transactionCount.setText(transactionCount+" "+context.getResources().getString(R.string.transactions));
                        }else {
                            binding.listBinding.transactionCount.setText(transactionCount+" "+context.getResources().getString(R.string.transaction));
                        }
                        binding.listBinding.amountText.setText(MyApplication.symbol+ColorUtil.formatMoney(total.doubleValue()+""));
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * A single worker thread runs queued reloads one after another in submit order, never two at
     * once.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    public ArrayList<TripRecord> expenses;
    public ArrayList<UserSettings> members;
    public ExpenseAdapter expenseAdapter;
    public String uuid;
    public String tripUuid=null;
    public int type;
    /**
     * Fallback for the type extra when the intent has none.
     */
    public static final int DEFAULT_ZERO = 0b00000000;
    public ExpenseSyncReceiver downloadReceiver;
    public FamilyDataStore dbHelper;
    public String userId;
    public UserSettings currentUser;
    public String circleId;
    public int transactionCount;
    public BigDecimal total;
    public String title;
    public TripRecord item;
    public int navColor;
    public AlertDialog dialog;
    public ContentToolbarBinding binding;
    public boolean showHeader;
    public ArrayList<TripRecord> expenseCache ;
    public AppPreferences settingsHelper;
    public TimeZone timeZone;
    public ShowExpenseListActivity context;
    public String startTime;
    public String endTime;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView below. Font size 2 selects the large-text
        // theme, and any other value selects the normal one.
        settingsHelper= AppPreferences.getInstance(this);
        MyApplication.DisplayTextSize=settingsHelper.getFontSize();
        if (MyApplication.DisplayTextSize==2){
            setTheme(R.style.MelleRiaLargeTextTheme);
        }else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        context=this;
        ThemeUtils.applyActivityThemeLocked(this);
        navColor = ThemeHelper.getThemeDarkColor(context);
        dbHelper=new FamilyDataStore(this);
        // The same preference file name that StartActivity reads userID and circleID from.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = prefs.getString("userID","");
        currentUser = dbHelper.findUserInCurrentCircle(userId);
        circleId = prefs.getString("circleID","");
        // currentUser is dereferenced here, so this screen needs findUserInCurrentCircle to return
        // a user for the stored userID.
        members = dbHelper.getUsersWithColors(circleId,currentUser.getOtherusercolors(),userId);
        timeZone=settingsHelper.getTimeZone();
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadsync");
        downloadReceiver = new ExpenseSyncReceiver();
        // On TIRAMISU and later the receiver is registered as not exported, so only broadcasts
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(downloadReceiver, filter);
        }
        uuid=getIntent().getStringExtra("uuid");
        // A tripUuid extra marks a trip-scoped list, which turns the date header off.
        if (getIntent().hasExtra("tripUuid")){
            tripUuid=getIntent().getStringExtra("tripUuid");
            showHeader=false;
        }else {
            showHeader=true;
        }
        type=getIntent().getIntExtra("type",DEFAULT_ZERO);
        startTime=getIntent().getStringExtra("startTime");
        endTime=getIntent().getStringExtra("endTime");
        binding = ContentToolbarBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        // Types 1 and 2 take the title from the intent. Every other type reads it from the
        // category found by uuid; the built-in Default category has no record.
        if (type==1){
            title=getIntent().getStringExtra("title");
        }else if (type==2){
            title=getIntent().getStringExtra("title");
        }else {
            item = dbHelper.findLatestTrip(2, uuid, circleId);
            title = item == null ? getResources().getString(R.string.default_label) : item.getFc_title();
        }
        expenseAdapter = new ExpenseAdapter(context,
            members,
            timeZone);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(expenseAdapter);
        if (type==1){
            expenseAdapter.splitAmount=true;
        }
        expenseAdapter.itemListener = new ExpenseItemActionListener(this);
        // ItemTouchCallback wraps ItemTouchCallbackStub, and DragSwipeAttacher hooks them to the
        // RecyclerView once, here.
        ItemTouchCallback mItemTouchCallback = new ItemTouchCallback(new ItemTouchCallbackStub());
        DragSwipeAttacher touchHelper = new DragSwipeAttacher(mItemTouchCallback,context);
        touchHelper.attachToRecyclerView(binding.recyclerView);

        // a uuid that matches no member's email is shown as an account member subtitle
        boolean isMember=true;
        if (type==1){
            if (uuid!=null){
                isMember=false;
                for (UserSettings member : members) {
                    if (member.getUserEmail().equals(uuid)){
                        isMember=true;
                    }
                }
            }

        }

        binding.toolbar.setTitle(title);
        if (!isMember){
            binding.toolbar.setSubtitle(R.string.account_member);
        }
        StringUtils2.styleToolbar(getResources(), binding.toolbar);
        // The navigation icon is tinted with the theme's dark color. The null check covers
        // toolbars that have no navigation icon.
        if (binding.toolbar.getNavigationIcon()!=null){
            binding.toolbar
                    .getNavigationIcon()
                    .setColorFilter(navColor, PorterDuff.Mode.SRC_IN);
        }
        // The classic toolbar becomes the action bar first. In newUI the detail toolbar replaces
        // it further down.
        setSupportActionBar(binding.toolbar);
        // Built with 0 here and with 1 for the newUI detail toolbar.
        binding.toolbar.setNavigationOnClickListener(new ExpenseListBackClickListener(this,0));
        if (MyApplication.newUI){
            // Lets content draw under a transparent status bar. The header is then pushed down by
            // statusBarHeight so that it does not sit beneath the status bar.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams headLp = (RelativeLayout.LayoutParams) binding.listBinding.headerContainer.getLayoutParams();
            headLp.setMargins(0, MyApplication.statusBarHeight, 0, 0);
            binding.contentRoot.setBackgroundColor(ThemeUtils.getThemeAccentColor(context));
            // Hides the classic app bar and total view and shows the newUI header, so only one
            // header style is visible.
            binding.appBar.setVisibility(View.GONE);
            binding.totalInfo.rootView.setVisibility(View.GONE);
            binding.listBinding.rootLayout.setVisibility(View.VISIBLE);
            binding.listBinding.optionLayout.setVisibility(View.GONE);
            binding.listBinding.infoLayout.setVisibility(View.GONE);
            binding.listBinding.bottomLayout.setVisibility(View.VISIBLE);
            if (!isMember){
                binding.listBinding.detailToolbar.setSubtitle(R.string.account_member);
            }
            StringUtils2.styleToolbar(getResources(), binding.listBinding.detailToolbar);
            setSupportActionBar(binding.listBinding.detailToolbar);
            binding.listBinding.detailToolbar.setNavigationOnClickListener(new ExpenseListBackClickListener(this,1));

            binding.listBinding.headerBackground.setBackground(ThemeUtils.createRectDrawable(context));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.listBinding.headerBackground.getLayoutParams();
            // The header is 220 dp tall. The content is pulled up 12 dp so that its rounded top
            // overlaps the header.
            lp.height = ColorUtil.dpToPx(context, 220.0F);
            LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) binding.contentLayout.getLayoutParams();
            contentLp.setMargins(0, ColorUtil.dpToPx(context,-12.0F), 0, 0);
            int r = ColorUtil.dpToPx(context,12.0F);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(ThemeUtils.getThemeAccentColor(context));
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the two top
            // corners get the 12 dp radius r.
            shape.setCornerRadii(new float[]{r, r, r, r, 0f, 0f, 0f, 0f});            binding. contentLayout.setBackground(shape);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) binding.listBinding.bottomLayout.getLayoutParams();
            bottomParams.setMargins(0, 0, 0, ColorUtil.dpToPx(context,24.0F));
            context.getResources().getDrawable(ThemeHelper.getSearchIconId()).setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_IN);
        }
        // Starts the first load. onResume, which follows onCreate, queues a second one.
        refreshExpenses();
    }



    /**
     * Each call queues a new ActivityTaskRunner built with 3. Repeated calls are not merged, so
     * every broadcast or resume adds one full reload to the single-thread queue.
     */
    public final void refreshExpenses() {
        ActivityTaskRunner taskRunner = new ActivityTaskRunner(this,3);
        executor.execute(taskRunner);
    }
  @Override
    public final void onDestroy() {
        // Unregistering first stops broadcasts from queuing new loads. shutdownNow then drops the
        // queued runners and interrupts the one that is running.
        super.onDestroy();
      unregisterReceiver(downloadReceiver);
      executor.shutdownNow();
    }
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public final class ExpenseSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread and only queues a reload; the action check mirrors the
            // single action in the filter.
            if(intent.getAction().equals("downloadsync")){
                refreshExpenses();
            }
        }
    }
    @Override
    public final void onResume() {
        // Reloads every time the screen comes back to the foreground, so changes made on other
        // screens appear in the list.
        super.onResume();
        refreshExpenses();
    }
}
