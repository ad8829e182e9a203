/*
 * Shows either one trip or, when the intent's isTabulateData flag is set, all of the circle's
 * trips within a date range, with a header summary above a two-page ViewPager of ChartFragment2
 * pages. onCreate reads the user, circle and intent extras and registers a receiver for the
 * downloadsync broadcast. onResume and that receiver call loadTripData, which loads and sums the
 * expense records, stores the range and total in fields, and calls bindSummary to draw the header.
 * In the new UI, updateLayoutForTab switches between a details header on page 0 and a chart header
 * on page 1, driven by the chart button and the back key. Fragments report totals through
 * sendAmountMessage, which reaches the header through a Handler, while older pages read the range,
 * total and records through the public getters.
 */
package com.obrevio.melleria.activity;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import adapter.TabPagerAdapter2;
import app.ui.binding.TripActivityBinding;
import app.dialog.TripFilterDialog;
import app.ui2.ChartFragment2;
import app.ui2.DataLoadTask;
import listeners.ChartListener;
import listeners.ExtraActionListener;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TripActivity extends ThemedActivity implements View.OnClickListener, ExtraActionListener, ChartListener {
    /**
     * Cleared in onCreate; no method here sets it to true.
     */
    public static boolean isRunning = false;
    /**
     * The trip shown in single-trip mode, assigned by loadTripData. In the all-trips view it is
     * never assigned and stays null, which onClick uses to choose the multievent extra.
     */
    public TripRecord trip;
    /**
     * tripId comes from the fc_dataId intent extra; circleId and userId come from preferences and
     * default to empty strings when absent.
     */
    public String tripId, circleId, userId;
    /**
     * Rebuilt on every loadTripData call; getExpenseDaos keeps only the database rows whose ids
     * appear in this list.
     */
    public ArrayList<TripRecord> expenseList;
    public SyncReceiver syncReceiver;
    public boolean isLandscape;
    public TripActivity activity;
    public FamilyDataStore dataHelper;
    public SharedPreferences preferences;
    public String[] tabTitles;
    public UserSettings currentUser, payerUser;
    /**
     * peopleText joins every circle member with spaces so bindSummary can test whether a trip is
     * shared with everyone; totalAmount is the formatted sum returned by getAllAmount.
     */
    public String peopleText, totalAmount;
    public TripActivityBinding binding;
    public MenuItem exportItem;
    /**
     * True for the all-trips view, read once from the intent in onCreate; almost every method
     * branches on it.
     */
    public boolean isTabulateData;
    public int accentColor;
    public TabPagerAdapter2 pagerAdapter;
    public AppPreferences themeHelper;
    public ImageView headerImage;
    public boolean isAddExpense;
    /**
     * Range bounds as millisecond timestamps written as decimal strings, used to filter records
     * and exposed through getStartTime and getEndTime.
     */
    public String startDate, endDate;

    /**
     * Joined to getExternalFilesDir("") and the trip's image id to find a cached header picture.
     */
    public final String imageFolderPath = "/MelleRia/IMAGESFOLDER";

    // Updates the summary header from a bundle posted by sendAmountMessage
    public final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only what == 1 is handled, the code sendAmountMessage sets; other messages are
            // ignored.
            if(msg.what == 1){
                Bundle bundle = msg.getData();
                String amount = bundle.getString("amount");
                String date = bundle.getString("date");
                boolean itabulateData = bundle.getBoolean("isTabulateData");
                int num = bundle.getInt("num", 0);
                // Both branches set the total and count; only the all-trips view also puts the
                // date text into titleText.
                if(itabulateData){
                    binding.totalExpenseText.setText(amount);
                    // A count above one picks the plural string; zero and one both pick the
                    // singular one.
                    if(num>1){
                        binding.newLayout.transactionCount.setText(new StringBuilder().append(DialogHelper.formatNumber(num," ")).append(activity.getResources().getString(R.string.transactions)).toString());
                    }else {
                        binding.newLayout.transactionCount.setText(new StringBuilder().append(DialogHelper.formatNumber(num," ")).append(activity.getResources().getString(R.string.transaction)).toString());
                    }
                    binding.newLayout.titleText.setText(date);
                    binding.newLayout.amountText.setText(amount);
                }else {
                    binding.totalExpenseText.setText(amount);
                    if(num>1){
                        binding.newLayout.transactionCount.setText(new StringBuilder().append(DialogHelper.formatNumber(num," ")).append(activity.getResources().getString(R.string.transactions)).toString());
                    }else {
                        binding.newLayout.transactionCount.setText(new StringBuilder().append(DialogHelper.formatNumber(num," ")).append(activity.getResources().getString(R.string.transaction)).toString());
                    }
                    binding.newLayout.amountText.setText(amount);
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    /**
     * Draws the new-UI header from the fields loadTripData has just filled, so it must run after
     * trip, totalAmount and the member data are loaded. In the old UI it does nothing. dateText is
     * the formatted trip range, or null in the all-trips view.
     */
    public final void bindSummary(String dateText) {
        if (MyApplication.newUI) {
            // Starts from a themed gradient, which stays in place when no cached image exists.
            GradientDrawable gradient = ThemeUtils.createRectDrawable(activity);
            binding.newLayout.headerImageView.setImageDrawable(gradient);
            if (isTabulateData) {
                binding.newLayout.nameText.setText(R.string.trip_expense);
                binding.newLayout.summaryText.setText(dateText);
                binding.newLayout.tripDetailsLayout.setVisibility(View.GONE);
                binding.newLayout.expenseDetailsLayout.setVisibility(View.VISIBLE);
            } else {
                binding.newLayout.tripDetailsLayout.setVisibility(View.VISIBLE);
                binding.newLayout.expenseDetailsLayout.setVisibility(View.GONE);
                String fc_imageId = trip.getFc_imageId();
                // The picture is shown only if the cached file exists; otherwise the gradient set
                // above remains.
                File cacheFile = new File(DialogHelper.buildPath(new StringBuilder().append(getExternalFilesDir("")),imageFolderPath,"/",fc_imageId));
                if (cacheFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    binding.newLayout.headerImageView.setImageDrawable(drawable);
                }
                binding.newLayout.nameText.setText(trip.getFc_title());
                binding.newLayout.summaryText.setText(dateText);
                // Icons are 22dp wide and each later icon overlaps the previous one by 6dp.
                final int iconSize = DateTimeUtils.dpToPx(activity, 22f);
                final int overlapOffset = DateTimeUtils.dpToPx(activity, 6f);
                // Cleared first because bindSummary runs on every resume and sync, and old icons
                // would otherwise pile up.
                binding.newLayout.peopleIconsLayout.removeAllViews();
                ArrayList<UserSettings> circleMemebers = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
                peopleText = "";
                for (int i = 0; i < circleMemebers.size(); i++) {
                    peopleText = StringHelper.appendUserName(circleMemebers.get(i), new StringBuilder(peopleText), " ");
                }
                String whichPeople = trip.getFc_whichPeople();
                // whichPeople holds space-separated user ids; ids no longer in the circle are
                // dropped, and if none remain the string ends up empty and no icons are drawn.
                if (whichPeople != null && !whichPeople.equals("")) {
                    String[] share_people_Ids = whichPeople.split(" ");
                    whichPeople = "";
                    boolean isdeletepeople;

                    // Keep only the shared people who are still in the circle
                    for (int i = 0; i < share_people_Ids.length; i++) {
                        isdeletepeople = true;
                        for (int j = 0; j < circleMemebers.size(); j++) {
                            if (share_people_Ids[i].equals(circleMemebers.get(j).getUserID())) {
                                isdeletepeople = false;
                                break;
                            }
                        }
                        if (!isdeletepeople) {
                            StringBuilder base = com.google.android.gms.measurement.internal.Snippets.builderOf(whichPeople);
                            String sharePeopleIds = share_people_Ids[i];
                            whichPeople = DialogHelper.appendSeparated(base, sharePeopleIds, " ");
                        }
                    }

                }
                if (whichPeople != null && !whichPeople.equals("")) {
                    // When the filtered share list equals the text built from every circle member,
                    // one icon for currentUser is shown instead of one icon per person.
                    if (whichPeople.equals(peopleText)) {
                        MyUserIcon icon = new MyUserIcon(activity);
                        icon.newUi  = false;
                        icon.bindUser(currentUser, 3, true);
                        // The margin is set after addView, so setLayoutParams is called a second
                        // time to apply the 5dp left offset.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                        icon.setLayoutParams(layoutParams);
                        binding.newLayout.peopleIconsLayout.addView(icon);
                        layoutParams.setMargins(DateTimeUtils.dpToPx(activity, 5), 0, 0, 0);
                        icon.setLayoutParams(layoutParams);
                    } else {
                        // At most three faces are drawn; the rest are summed up in a "+" count
                        // text.
                        int maxVisible = 3;
                        String[] shareLabels = whichPeople.split(" ");
                        int visibleCount = shareLabels.length > maxVisible ? maxVisible : shareLabels.length;
                        List<MyUserIcon> visibleIcons = new ArrayList<>();
                        for (int i = 0; i < visibleCount; i++) {
                            MyUserIcon icon = new MyUserIcon(activity);
                            String sharePeopleIds = shareLabels[i];
                            String staff_image = null;
                            // payerUser is a field, so this loop leaves it set to the last member
                            // drawn. The single-icon branch above does not read it.
                            payerUser = null;
                            // There is no break, so if an id matched more than one member the last
                            // one would win; payerUser stays null when nothing matches.
                            for (int j = 0; j < circleMemebers.size(); j++) {
                                if (circleMemebers.get(j).getUserID().equals(sharePeopleIds)) {
                                    staff_image = circleMemebers.get(j).getUserIcon();
                                    payerUser = circleMemebers.get(j);
                                }
                            }

                            // The member's stored image is used when it decodes; otherwise the
                            // icon is drawn from the member record with bindUser.
                            Bitmap circleBitmapFromBase64 = ImageUtils.toCircleBitmapFromBase64(staff_image, true);
                            icon.newUi  = false;
                            if (circleBitmapFromBase64 != null) {
                                icon.setImageBitmap(circleBitmapFromBase64);
                            } else {
                                icon.bindUser(payerUser, 3, false);
                            }
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                            // Each icon moves right by iconSize minus overlapOffset, 16dp in dp
                            // terms, so three icons start at 0, 16 and 32dp.
                            layoutParams.setMargins((iconSize - overlapOffset) * i, 0, 0, 0);
                            binding.newLayout.peopleIconsLayout.addView(icon);
                            visibleIcons.add(icon);
                            icon.setLayoutParams(layoutParams);
                        }
                        // Bringing icons forward from last to first leaves the first icon on top,
                        // so each face covers the edge of the one to its right.
                        for (int i = visibleIcons.size() - 1; i >= 0; i--) {
                            visibleIcons.get(i).bringToFront();
                        }
                        if (shareLabels.length > maxVisible) {
                            TextView countText = new TextView(this);
                            DialogHelper.setCountText(shareLabels.length, maxVisible, new StringBuilder(" +"), "", countText);
                            countText.setTextColor(ContextCompat.getColor(activity, R.color.alphawhite));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Placed just after the third icon: 3 × (22 − 6) + 4 = 52dp from the
                            // left.
                            layoutParams.setMargins((iconSize - overlapOffset) * 3 + DateTimeUtils.dpToPx(activity, 4), 0, 0, 0);
                            countText.setLayoutParams(layoutParams);
                            binding.newLayout.peopleIconsLayout.addView(countText);
                        }
                    }
                }
            }

            // updateLayoutForTab(0) selects page 1 and any other value selects page 0, so passing
            // the opposite index keeps the current page and only redraws its header: page 0 gives
            // 1, which selects page 0 again.
            int selectedTab = binding.viewPager.getCurrentItem();
            updateLayoutForTab(selectedTab == 0 ? 1 : 0);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so a sync finishing while the screen
     * exists reloads its data.
     */
    public final class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("downloadsync")) {
                onFilterSaved();
            }
        }
    }

    @Override
    public final void onFilterSaved() {
        loadTripData();
        if (pagerAdapter != null) {
            for (Map.Entry<String, Fragment> entry : pagerAdapter.fragments.entrySet()) {
                ChartFragment2 chartFragment = (ChartFragment2) entry.getValue();
                if (chartFragment != null && chartFragment.isAdded()) {
                    chartFragment.refresh();
                }
            }
        }
    }

    @Override
    public final void onTabSelected(int type, String text) {
        if (pagerAdapter != null) {
            for (Map.Entry<String, Fragment> entry : pagerAdapter.fragments.entrySet()) {
                ChartFragment2 fragment = (ChartFragment2) entry.getValue();
                if (fragment != null && fragment.isAdded()) {
                    if (fragment.tabIndex == 1 && fragment.pieFragment != null && fragment.records != null) {
                        DataLoadTask task = new DataLoadTask(type, 0, fragment, text);
                        fragment.executor.execute(task);
                    }
                }
            }
        }
    }

    /**
     * Fills expenseList, startDate, endDate and totalAmount, sets up the toolbar, then calls
     * bindSummary. It runs on every onResume and on each sync broadcast.
     */
    public final void loadTripData() {
        expenseList = new ArrayList<>();
        if (isTabulateData) {
            binding.dropdownImage.setVisibility(View.VISIBLE);
            binding.dateText.setVisibility(View.GONE);
            binding.mainTitleText.setText(R.string.maintrip_expenses);
            // Only the all-trips title opens the filter dialog; single-trip mode never sets this
            // listener.
            binding.mainTitleLayout.setOnClickListener(this);
            binding.toolbar.setTitle("");
            DialogHelper.styleToolbar(getResources(), binding.toolbar);
            if(binding.toolbar.getNavigationIcon() !=null){
                binding.toolbar.getNavigationIcon().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            }
            setSupportActionBar(binding.toolbar);
            binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
            // The default range starts at January 1 of the current year, 00:00:00.000 UTC.
            GregorianCalendar startCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            startCal.set(Calendar.MONTH, Calendar.JANUARY);
            startCal.set(Calendar.DAY_OF_MONTH, 1);
            startCal.set(Calendar.HOUR_OF_DAY, 0);
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);

            GregorianCalendar endCal = new GregorianCalendar();
            GregorianCalendar maxCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // The end bound is the last millisecond of a day chosen by DialogHelper.computeMaxDay,
            // then adjusted by normalizeRange with the stored preferences.
            maxCal.set(Calendar.DAY_OF_MONTH, DialogHelper.computeMaxDay(endCal, Calendar.MONTH, maxCal, Calendar.MONTH, Calendar.DAY_OF_MONTH));
            maxCal.set(Calendar.HOUR_OF_DAY, 23);
            maxCal.set(Calendar.MINUTE, 59);
            maxCal.set(Calendar.SECOND, 59);
            maxCal.set(Calendar.MILLISECOND, 999);
            DateTimeUtils.normalizeRange(themeHelper, maxCal, null, null);
            startDate = startCal.getTimeInMillis() + "";
            endDate = maxCal.getTimeInMillis() + "";
            // A saved filter overrides the default range only when it has exactly three
            // space-separated parts; part 0 is ignored and parts 1 and 2 must parse as longs, or
            // Long.parseLong throws. For example, "x 1000 2000" gives startDate "1000" and endDate
            // "2000". onCreate removes this value, so each new screen starts with the default
            // range.
            String filter = preferences.getString("trip_filter_value", "");
            if (filter.length() > 0) {
                String[] filterParts = filter.split(" ");
                if (filterParts.length == 3) {
                    GregorianCalendar filterStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    filterStart.setTimeInMillis(Long.parseLong(filterParts[1]));
                    GregorianCalendar filterEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    filterEnd.setTimeInMillis(Long.parseLong(filterParts[2]));
                    startDate = filterStart.getTimeInMillis() + "";
                    endDate = filterEnd.getTimeInMillis() + "";
                }
            }
            expenseList = dataHelper.loadTripsSorted(circleId, null, userId, 0);
            // Start times are converted with parseSecondsToMillis before filterEventsByTime
            // compares them with the millisecond bounds; filtering first would compare mismatched
            // values.
            for (TripRecord t : expenseList) {
                t.setFc_startTime("" + ColorUtil.parseSecondsToMillis(t.getFc_startTime()));
            }
            ColorUtil.filterEventsByTime(startDate, endDate, expenseList);
            // An empty range shows a formatted zero instead of summing nothing; otherwise
            // sumAmounts writes the total into a throwaway TripRecord.
            if (expenseList.size() <= 0) {
                totalAmount = ColorUtil.formatMoney("0.00");
            } else {
                TripRecord expseTrip = new TripRecord();
                dataHelper.sumAmounts(expseTrip, circleId, userId, expenseList);
                totalAmount = expseTrip.getFc_amount();
            }
            bindSummary(null);
        } else {
            binding.dropdownImage.setVisibility(View.GONE);
            binding.dateText.setVisibility(View.VISIBLE);
            // When the trip no longer exists the screen closes and bindSummary is skipped, so trip
            // keeps its earlier value or stays null.
            trip = dataHelper.findLatestTrip(0, tripId, circleId);
            if (trip == null) {
                finish();
            } else {
                // Both ends are converted to milliseconds before they become startDate and endDate
                // and are formatted for the date line.
                trip.setFc_startTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
                trip.setFc_endTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));
                startDate = trip.getFc_startTime();
                endDate = trip.getFc_endTime();
                String dateStr = DateTimeUtils.formatDateRangeStrings(startDate, endDate);
                binding.toolbar.setTitle("");
                binding.mainTitleText.setText(trip.getFc_title());
                binding.dateText.setText(dateStr);
                DialogHelper.styleToolbar(getResources(), binding.toolbar);
                if(binding.toolbar.getNavigationIcon() !=null){
                    binding.toolbar.getNavigationIcon().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                }
                setSupportActionBar(binding.toolbar);
                binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
                expenseList = dataHelper.loadTripsSorted(circleId, trip.getFc_dataId(), userId, 0);
                for (TripRecord t : expenseList) {
                    t.setFc_startTime("" + ColorUtil.parseSecondsToMillis(t.getFc_startTime()));
                }
                // Here the sum is written into the trip record itself, and its amount becomes the
                // header total.
                dataHelper.sumAmounts(trip, circleId, userId, expenseList);
                totalAmount = trip.getFc_amount();
                bindSummary(dateStr);
            }
        }
    }


    /**
     * Position 0 switches to the chart layout and selects page 1; any other value switches to the
     * details layout and selects page 0. Both paths reset the header to the themed gradient first.
     */
    public final void updateLayoutForTab(int position) {
        GradientDrawable gradient = ThemeUtils.createRectDrawable(activity);
        binding.newLayout.headerImageView.setImageDrawable(gradient);
        if (position == 0) {
            if (isTabulateData) {
                binding.newLayout.titleText.setText(R.string.trip_expense);
                binding.newLayout.expenseDetailsLayout.setVisibility(View.VISIBLE);
                binding.newLayout.tripDetailsLayout.setVisibility(View.GONE);
                binding.newLayout.detailToolbar.setTitle(activity.getString(R.string.trip_expense));
            } else {
                binding.newLayout.titleText.setText(trip.getFc_title());
                binding.newLayout.expenseDetailsLayout.setVisibility(View.VISIBLE);
                binding.newLayout.tripDetailsLayout.setVisibility(View.GONE);
                binding.newLayout.detailToolbar.setTitle(activity.getString(R.string.chart));
            }
            // The chart header is 260dp tall; single-trip details use 280dp to make room for the
            // trip picture and people row.
            binding.newLayout.chartContainer.getLayoutParams().height = ColorUtil.dpToPx(activity, 260f);
            binding.viewPager.setCurrentItem(1, false);
            binding.chartLayout.setVisibility(View.GONE);
            if(binding.newLayout.detailToolbar.getNavigationIcon() !=null){
                binding.newLayout.detailToolbar.setOverflowIcon(null);
            }
            binding.newLayout.actionButton.setVisibility(View.GONE);
            // View.setForeground exists only from API 23, hence the version check before clearing
            // the overlay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.newLayout.headerImageView.setForeground(null);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = binding.newLayout.chartContainer.getLayoutParams();
            if (isTabulateData) {
                layoutParams.height = ColorUtil.dpToPx(activity, 260f);
                binding.chartLayout.setVisibility(View.GONE);
                binding.newLayout.tripDetailsLayout.setVisibility(View.GONE);
                binding.newLayout.expenseDetailsLayout.setVisibility(View.VISIBLE);
                binding.newLayout.actionButton.setVisibility(View.GONE);
            } else {
                layoutParams.height = ColorUtil.dpToPx(activity, 280f);
                binding.chartLayout.setVisibility(View.VISIBLE);
                binding.newLayout.tripDetailsLayout.setVisibility(View.VISIBLE);
                binding.newLayout.expenseDetailsLayout.setVisibility(View.GONE);
                binding.newLayout.actionButton.setVisibility(View.VISIBLE);
                String fc_imageId = trip.getFc_imageId();
                File cacheFile = new File(DialogHelper.buildPath(new StringBuilder().append(getExternalFilesDir("")),imageFolderPath,"/",fc_imageId));
                if (cacheFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    binding.newLayout.headerImageView.setImageDrawable(drawable);
                }
                // The picture is loaded before the top and bottom gradient is laid over it, so
                // white toolbar icons stay readable.
                ThemeUtils.applyTopBottomGradient(this, binding.newLayout.headerImageView);
                binding.newLayout.detailToolbar.setOverflowIcon(ContextCompat.getDrawable(activity, R.drawable.white_more_vertical));
                binding.newLayout.detailToolbar.setTitle(null);
            }
            binding.viewPager.setCurrentItem(0, false);
        }
        // Re-tints icons because the overflow icon may just have been replaced.
        ThemeHelper.tintIcons(activity);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        themeHelper = AppPreferences.getInstance(this);
        MyApplication.DisplayTextSize = themeHelper.getFontSize();
        // A font size of 2 selects the large-text theme; every other value uses the normal one.
        if (MyApplication.DisplayTextSize == 2) {
            this.setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            this.setTheme(R.style.MelleRiaNormalTextTheme);
        }
        isRunning = false;
        ThemeUtils.applyActivityThemeLocked(this);
        accentColor = ThemeHelper.getThemeDarkColor(activity);
        dataHelper = new FamilyDataStore(this);
        // The package name plus "_preferences" is the file that PreferenceManager's default shared
        // preferences use, so values written through that API are read here.
        preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        // commit() removes any saved range at once, so loadTripData in the first onResume falls
        // back to the default range.
        preferences.edit().remove("trip_filter_value").commit();
        userId = preferences.getString("userID", "");
        currentUser = dataHelper.findUserInCurrentCircle(userId);
        circleId = preferences.getString("circleID", "");
        tabTitles = getResources().getStringArray(R.array.triptitles);
        tripId = getIntent().getStringExtra("fc_dataId");
        isTabulateData = getIntent().getBooleanExtra("isTabulateData", false);
        isAddExpense = getIntent().getBooleanExtra("isaddexpense", false);
        themeHelper.getTimeZone();
        // Any orientation other than landscape or portrait leaves isLandscape at its default
        // false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadsync");
        syncReceiver = new SyncReceiver();
        // From API 33 a dynamically registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(syncReceiver, filter);
        }
        binding = TripActivityBinding.inflate(getLayoutInflater(),null);
        setContentView(binding.getRoot());
        FragmentManager fm = getSupportFragmentManager();
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        pagerAdapter = new TabPagerAdapter2(fm, tabTitles, false, isTabulateData);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 reloads its data each time it is selected. The fragment is taken by index
                // from the manager's list, and any failure, such as a list shorter than two, is
                // caught and only printed.
                if (position == 1) {
                    try {
                        ChartFragment2 tripPrintFragment = (ChartFragment2) getSupportFragmentManager().getFragments().get(1);
                        tripPrintFragment.reloadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });


        headerImage = binding.dropdownImage;
        // The dropdown arrow is white on the dark theme and dark otherwise, tinted with SRC_IN so
        // only its shape is kept.
        int dropcolor = MyApplication.backtheme ? getResources().getColor(R.color.white) : getResources().getColor(R.color.blacktheme);
        Drawable drawable = getResources().getDrawable(R.drawable.dropdown_icon_png);
        drawable.setColorFilter(dropcolor, PorterDuff.Mode.SRC_IN);
        headerImage.setImageDrawable(drawable);
        // The isaddexpense extra opens the expense editor for this trip 100ms after creation;
        // without a trip id nothing is opened.
        if (isAddExpense && tripId != null) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(activity, CreateExpenseActivity.class);
                    intent.putExtra("tripId", tripId);
                    startActivity(intent);
                }
            }, 100);
        }


    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the editors this screen opens.
        loadTripData();
        if (MyApplication.newUI) {
            binding.viewPager.setNoScroll(false);
            Window window = getWindow();
            // Drops the translucent flags and draws behind the status bar with a transparent
            // colour; the header margin below keeps content clear of it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            binding.contentLayout.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            binding.toolbar.setBackground(null);
            binding.toolbar.setTitleTextAppearance(activity, R.style.ToolbarTheme);
            binding.dateText.setTextColor(ThemeUtils.getHintTextColor(activity));
            binding.mainTitleText.setTextColor(ThemeUtils.getPrimaryTextColor(activity));
            binding.chartLayout.setOnClickListener(this);
            binding.newLayout.actionButton.setOnClickListener(this);
            binding.newLayout.rootLayout.setVisibility(View.VISIBLE);

            binding.tabLayout.setSelectedTabIndicatorColor(ThemeHelper.getThemeDarkColor(activity));
            binding.tabLayout.setTabTextColors(ThemeUtils.getPrimaryTextColor(activity),ThemeHelper.getThemeDarkColor(activity));
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) binding.newLayout.headerContainer.getLayoutParams();
            headerParams.setMargins(0, MyApplication.statusBarHeight, 0, 0);

            // Only the all-trips view shows tabs and export; single-trip mode hides the tabs and
            // moves between pages through the chart button and the back key.
            if (isTabulateData) {
                binding.newLayout.detailToolbar.setTitle(R.string.trip_expense);
                binding.newLayout.exportLayout.setVisibility(View.VISIBLE);
                binding.newLayout.addExpenseButton.setOnClickListener(this);
                binding.oldAppbarLayout.setVisibility(View.GONE);
                binding.tabLayout.setVisibility(View.VISIBLE);
            } else {
                binding.oldAppbarLayout.setVisibility(View.GONE);
                binding.tabLayout.setVisibility(View.GONE);
                binding.newLayout.exportLayout.setVisibility(View.GONE);
                if (binding.viewPager.getCurrentItem() == 0) {
                    binding.newLayout.detailToolbar.setTitle("");
                }else{
                    binding.newLayout.detailToolbar.setTitle(R.string.chart);
                }
            }

            // The 12dp radius matches the -12dp top margin applied to viewPagerLayout, so its rounded
            // top overlaps the header by the same amount.
            int dp = ColorUtil.dpToPx(activity, 12f);
            GradientDrawable mDrawable = new GradientDrawable();
            mDrawable.setShape(GradientDrawable.RECTANGLE);
            mDrawable.setColor(ThemeUtils.getBackgroundColor(activity));
            // Round only the top corners
            mDrawable.setCornerRadii(new float[]{dp, dp, dp, dp, 0, 0, 0, 0});
            binding.viewPagerLayout.setBackground(mDrawable);
            DialogHelper.styleToolbar(getResources(), binding.newLayout.detailToolbar);
            if(binding.newLayout.detailToolbar.getNavigationIcon() !=null){
                binding.newLayout.detailToolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            if(binding.newLayout.detailToolbar.getOverflowIcon() !=null){
                binding.newLayout.detailToolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            // The detail toolbar becomes the action bar, so the options menu and its icons are
            // attached to it.
            setSupportActionBar(binding.newLayout.detailToolbar);
            binding.newLayout.detailToolbar.setNavigationOnClickListener(new TripBackClickListener(this));
            ((LinearLayout.LayoutParams) binding.viewPagerLayout.getLayoutParams()).setMargins(0, ColorUtil.dpToPx(activity, -12f), 0, 0);
            ((LinearLayout.LayoutParams) binding.tabLayout.getLayoutParams()).setMargins(0, ColorUtil.dpToPx(activity, 12f), 0, 0);
            ThemeHelper.tintIcons(activity);
        }else {
            // The old UI resets both margins to zero so the -12dp overlap from the new UI is not
            // left behind.
            binding.newLayout.rootLayout.setVisibility(View.GONE);
            binding.oldAppbarLayout.setVisibility(View.VISIBLE);
            binding.tabLayout.setVisibility(View.VISIBLE);
            binding.tabLayout.setBackgroundColor(ThemeUtils.getToolbarBackgroundColor(activity));
            ((LinearLayout.LayoutParams) binding.viewPagerLayout.getLayoutParams()).setMargins(0, 0,0, 0);
            ((LinearLayout.LayoutParams) binding.tabLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (isTabulateData) {
            getMenuInflater().inflate(R.menu.trip_export, menu);
            if (MyApplication.newUI) {
                exportItem = binding.newLayout.detailToolbar.getMenu().findItem(R.id.export_iv);
                if(exportItem != null){
                    if(exportItem.getIcon() != null){
                        exportItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    }
                }
            }else {
                exportItem = binding.toolbar.getMenu().findItem(R.id.export_iv);
                if(exportItem != null){
                    if(exportItem.getIcon() != null){
                        exportItem.getIcon().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        } else {
            getMenuInflater().inflate(R.menu.tripdetialsmenu, menu);
        }
        // The inflated menu is returned through the superclass, which decides whether it is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(syncReceiver);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (themeHelper != null && themeHelper.isSkipRegister()) {
            new RegisterPromptDialog(this, themeHelper).showRegisterDialog();
            return true;
        }
        final int itemId = item.getItemId();

        if (itemId == R.id.export_iv) {
            // Export type 2 with an empty uuid exports the whole range; type 1 passes the shown
            // trip's id.
            if (isTabulateData) {
                Intent intent = new Intent();
                intent.putExtra("exporttype", 2);
                intent.putExtra("uuid", "");
                intent.setClass(this, ExportSetActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.putExtra("exporttype", 1);
                intent.putExtra("uuid", trip.getFc_dataId());
                intent.setClass(this, ExportSetActivity.class);
                startActivity(intent);
            }
        } else if (itemId == R.id.edit_iv) {
            Intent intent = new Intent();
            intent.setClass(this, CreateTripActivity.class);
            // neworupdate 1 together with tripID opens the trip editor on this trip.
            Bundle bundle = ActivityUtils.makeIntBundle("neworupdate", 1);
            bundle.putString("tripID", trip.getFc_dataId());
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (itemId == R.id.delete_iv) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.tripdeletemessage).setPositiveButton(R.string.dialogok, null);
            AlertDialog createConfirmDialog = DialogHelper.createConfirmDialog(builder, R.string.dialogcancel, null, builder);
            // getButton returns the positive button only after the dialog is
            // shown, and a listener set directly on the button replaces the dialog's own click
            // handling.
            Button posbtn = createConfirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            posbtn.setOnClickListener(new DialogActionClickListener(3, this, createConfirmDialog));
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        if (binding.viewPager.getCurrentItem() == 1 && MyApplication.newUI && !isTabulateData) {
            updateLayoutForTab(1);
        } else {
            super.onBackPressed();
            MyApplication.needupdate = true;
        }
    }

    // The older trip pages (fragment.TripItemFragment, ChartViewFragment) read the shown trip,
    // range, total and expenses from their host through these, as older records.

    public boolean isTabulateData() {
        return isTabulateData;
    }

    public String getStartTime() {
        return startDate;
    }

    public String getEndTime() {
        return endDate;
    }

    public String getAllAmount() {
        return totalAmount;
    }

    /** The shown trip; null in the all-trips view. */
    public TripDao getTripDao() {
        // Reads the trip through a new CircleDBHelper on the calling thread on every call.
        return isTabulateData ? null : new CircleDBHelper(this).gettripbyid(tripId, 0, userId);
    }

    /** The expenses now listed (expenseList), in their older form. */
    public ArrayList<TripDao> getExpenseDaos() {
        // Loads every expense for the circle, or for the trip in single-trip mode, then keeps
        // those whose id is in expenseList. The result follows the database order: with rows a, b,
        // c and expenseList c, a it returns a, c, and the break adds each row at most once.
        ArrayList<TripDao> all = new CircleDBHelper(this).getallexpensParentId(circleId,
                isTabulateData ? null : tripId, 1, userId, "", 0);
        ArrayList<TripDao> shown = new ArrayList<>();
        for (TripDao e : all) {
            for (TripRecord r : expenseList) {
                if (e.getFc_dataId().equals(r.getFc_dataId())) {
                    shown.add(e);
                    break;
                }
            }
        }
        return shown;
    }

    /**
     * Kept as another entry point to loadTripData.
     */
    public void initdata() {
        loadTripData();
    }

    /**
     * Only the new UI has the header this updates, so in the old UI the call does nothing. The
     * message uses what = 1, the only code messageHandler handles.
     */
    public final void sendAmountMessage(int num, String amount, String date, boolean isTabulateData1) {
        if (MyApplication.newUI) {
            Bundle bundle = new Bundle();
            bundle.putString("amount", amount);
            bundle.putString("date", date);
            bundle.putInt("num", num);
            bundle.putBoolean("isTabulateData", isTabulateData1);

            Message message = new Message();
            message.setData(bundle);
            message.what = 1;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Both title views open the same filter dialog, one through a fragment transaction and one
        // through the fragment manager.
        if (v.getId() == R.id.main_title_rl) {
            TripFilterDialog tripFilterDialog = new TripFilterDialog(activity, this);
            tripFilterDialog.show(getSupportFragmentManager().beginTransaction(), "");
        } else if (v.getId() == R.id.chart_li) {
            // The chart button switches the header to the chart layout and selects page 1; back
            // reverses this.
            if (MyApplication.newUI) {
                updateLayoutForTab(0);
            }
        } else if (v.getId() == R.id.li_title) {
            TripFilterDialog tripFilterDialog = new TripFilterDialog(activity, this);
            tripFilterDialog.show(getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.add_iv) {
            // Adding an expense is gated by the same registration check as the menu. With no trip
            // loaded, the editor lets the user pick one of today's trips.
            if (themeHelper != null && themeHelper.isSkipRegister()) {
                new RegisterPromptDialog(this, themeHelper).showRegisterDialog();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, CreateExpenseActivity.class);
            // trip is null in the all-trips view, since loadTripData only assigns it in
            // single-trip mode.
            if (trip != null) {
                intent.putExtra("tripId", trip.getFc_dataId());
            } else {
                intent.putExtra("multievent", true);
            }
            startActivity(intent);
        }
    }
}
