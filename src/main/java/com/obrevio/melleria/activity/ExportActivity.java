/*
 * Sets up the export screen and keeps its export settings in public fields that MenuClickListener
 * and ExportTask read. onCreate loads the current user's circle members from FamilyDataStore and
 * checks whether that user has matching events. It then builds the default selection of all
 * members and fills a tab pager of ExportFragment pages. As the CircleSelectionListener, the
 * activity copies each change of member selection, private toggle or date into its own fields and
 * into every fragment the adapter has created. The callbacks check pagerAdapter for null, so calls
 * that arrive before onCreate sets the adapter only update the fields.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import adapter.TabPagerAdapter;
import util.DialogHelper;
import util.StringHelper;
import app.melleria.store.FamilyDataStore;
import app.ui2.ExportFragment;
import listeners.CircleSelectionListener;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ExportRenderer;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ExportActivity extends BaseAppCompatActivity implements CircleSelectionListener {
    public Toolbar toolbar;
    public ExportRenderer renderer;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public GregorianCalendar calendar;
    public TimeZone timeZone;
    public String[] tabTitles;
    /**
     * Read from the "type" intent extra, defaulting to 1. Value 1 gives the email title here and
     * the share chooser in ExportTask; any other value gives the print title and printing.
     */
    public int exportType;
    /**
     * True when the event query below returns at least one row; TabPagerAdapter receives it.
     */
    public boolean hasEvents;
    /**
     * Picks the renderer in ExportTask: 1 day, 2 week, 3 month. Before each export it is
     * overwritten with the current fragment's viewMode.
     */
    public int displayMode = 1;

    /**
     * Space-separated ids, as split in onUserIdsChanged. It starts as every loaded user and is
     * replaced by selection callbacks and by the current fragment before each export.
     */
    public String selectedUserIds = "";
    public ArrayList<UserSettings> users = new ArrayList<>();
    /**
     * Display labels: "All" first when there are two or more users, then each user's name, or
     * their email when the name is null.
     */
    public final ArrayList<String> userNames = new ArrayList<>();
    public FamilyDataStore databaseHelper;
    public AppPreferences appConfig;
    public String userIdsString = "";
    /**
     * Blocks a second export while one is running. MenuClickListener clears it, and ExportTask
     * sets it again after it has handled a rendered bitmap.
     */
    public boolean readyToExport = true;
    /**
     * Mirrors the private toggle from onAllCheckedChanged and is passed to every renderer call.
     */
    public boolean allChecked = false;
    /**
     * Holds this activity so the menu handler and ExportTask can read and write the fields above.
     */
    public final MenuClickListener menuClickListener = new MenuClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI){
            setContentView(R.layout.exportactivity_new);
        }else {
            setContentView(R.layout.exportactivity);
        }
        appConfig = AppPreferences.getInstance(this);
        timeZone = appConfig.getTimeZone();
        databaseHelper = new FamilyDataStore(this);
        renderer = new ExportRenderer(this);
        new ThemeHelper().initIconsWithExtra(this);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);

        toolbar.inflateMenu(R.menu.circleeventmenu);
        // The save item from the shared menu is relabelled with the completed label;
        // MenuClickListener matches it by id.
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.completed_label));
        toolbar.setOnMenuItemClickListener(menuClickListener);
        DialogHelper.applyToolbarStyle(getResources(),toolbar);
        toolbar.setNavigationOnClickListener(new ExportBackClickListener(this));

        tabLayout = findViewById(R.id.tablayout);

        // Built in the configured time zone, then initialised by DateTimeUtils with both optional
        // arguments left null.
        calendar = new GregorianCalendar(timeZone);
        DateTimeUtils.initCalendar(appConfig, calendar, null, null);

        // Reads the package's default preferences file; a missing user or circle id comes back as
        // an empty string.
        SharedPreferences appInfoSP = getSharedPreferences(this.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String userID = appInfoSP.getString("userID", "");
        String circleIDNeedLoad = appInfoSP.getString("circleID", "");
        // The other-user colour string of this user feeds the member lookup further down.
        UserSettings currentUser = databaseHelper.findUserInCurrentCircle(userID);
        String colors = currentUser.getOtherusercolors();
        // Matches this circle's events owned by the user, with spare field 2 set to '1' and not
        // deleted; only the row count is used.
        String selection = "eCircleID = ?" +
                "and dataUserID = ?" +
                "and dataSpareField2 = '1'" +
                "and hasDeleted ==0";
        SQLiteDatabase database = databaseHelper.database;
        Cursor cursor = database.query("event", null, selection, new String[]{circleIDNeedLoad, userID}, null, null, null);
        // The cursor is used only for its count and is closed straight away.
        hasEvents = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }

        users = databaseHelper.getUsersWithColors(currentUser.getCircleID(), colors, userID);
        // With one user there is no "All" entry, so userNames and users line up index for index;
        // with two or more, userNames is shifted by one.
        if (users.size() > 1) {
            userNames.add("All");
        }
        userIdsString = "";
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserName() == null) {
                userNames.add(users.get(i).getUserEmail());
            } else {
                userNames.add(users.get(i).getUserName());
            }
            // A builder seeded with the string so far is passed with a space separator, so
            // userIdsString grows user by user. The result becomes the initial selectedUserIds.
            userIdsString = StringHelper.appendUserName(users.get(i), new StringBuilder().append(userIdsString), " ");
        }
        selectedUserIds = userIdsString;

        tabTitles = getResources().getStringArray(R.array.tabtitles);
        Intent intent = this.getIntent();
        exportType = intent.getIntExtra("type", 1);
        // setupWithViewPager also follows later adapter changes, so the tabs are filled once
        // setAdapter runs on the next lines.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, hasEvents);
        viewPager.setAdapter(pagerAdapter);
        if (exportType == 1) {
            toolbar.setTitle(getResources().getString(R.string.export_email));
        } else {
            toolbar.setTitle(getResources().getString(R.string.export_print));
        }
    }

    /**
     * Saves the new selection, then rebuilds the avatar row of each fragment the adapter has
     * created; fragments are looked up by tag and missing ones are skipped.
     */
    @Override
    public void onUserIdsChanged(String userIdsString) {
        selectedUserIds = userIdsString;
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.fragments.size(); i++) {
                ExportFragment temp = (ExportFragment) pagerAdapter.fragments.get(pagerAdapter.fragmentTags.get(i));
                if (temp != null) {
                    temp.shareUserIds = userIdsString;
                    temp.shareLayout.removeAllViews();
                    // A null or empty selection leaves the row empty after removeAllViews.
                    if (userIdsString != null && !userIdsString.equals("")) {
                        // When the selection equals the fragment's shareText, one generic icon
                        // bound to a null user stands for the whole selection.
                        if (userIdsString.equals(temp.shareText)) {
                            MyUserIcon tempIcon = new MyUserIcon(temp.context);
                            tempIcon.bindUser(null, 10, true);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(temp.iconSize, temp.iconSize);
                            layoutParams.setMargins(0, 0, temp.iconSpacing, 0);
                            tempIcon.setLayoutParams(layoutParams);
                            temp.shareLayout.addView(tempIcon);
                        } else {
                            // as many icons as fit into the row
                            int iconCount = ((temp.context.getWindowManager().getDefaultDisplay().getWidth() - DateTimeUtils.dpToPx(temp.context, 45.0F)) / DateTimeUtils.dpToPx(temp.context, 25.0F));
                            String[] finalUserIds = temp.shareUserIds.split(" ");
                            // The icon count is capped by the number of ids. For example, on a
                            // 1080 px wide screen at density 3 the fit is (1080 − 135) / 75 = 12
                            // in integer division. With 20 selected ids, 12 icons are drawn and 8
                            // are left over.
                            iconCount = finalUserIds.length > iconCount ? iconCount : finalUserIds.length;

                            for (int j = 0; j < iconCount; j++) {
                                MyUserIcon tempIcon = new MyUserIcon(temp.context);
                                UserSettings tempUser = temp.findUserById(finalUserIds[j]);

                                // Avatar data is decoded into a circular bitmap; when decoding
                                // yields null, the icon draws the user through bindUser instead.
                                Bitmap userIconBitmap = ImageUtils.toCircleBitmapFromBase64(tempUser.getUserIcon(), true);

                                if (userIconBitmap != null) {
                                    tempIcon.setImageBitmap(userIconBitmap);
                                } else {
                                    tempIcon.bindUser(tempUser, 10, false);
                                }

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(temp.iconSize, temp.iconSize);
                                layoutParams.setMargins(0, 0, temp.iconSpacing, 0);
                                tempIcon.setLayoutParams(layoutParams);
                                temp.shareLayout.addView(tempIcon);
                            }

                            // Only when ids were cut off does a text view follow the icons, built
                            // from " +" plus whatever appendOverflow adds from the total and shown
                            // counts.
                            if (finalUserIds.length > iconCount) {
                                TextView moreTextview = new TextView(temp.context);
                                moreTextview.setPadding(0, temp.iconSpacing, 0, 0);
                                StringBuilder moreText = new StringBuilder(" +");
                                DialogHelper.appendOverflow(finalUserIds.length, iconCount, moreText, "",moreTextview);
                                temp.shareLayout.addView(moreTextview);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the private toggle and sets each created fragment's privateShown flag and its on or
     * off icon to match.
     */
    @Override
    public void onAllCheckedChanged(boolean isChecked) {
        this.allChecked = isChecked;
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.fragments.size(); i++) {
                ExportFragment nowFrag = (ExportFragment) pagerAdapter.fragments.get(pagerAdapter.fragmentTags.get(i));
                if (nowFrag != null) {
                    nowFrag.privateShown = isChecked;
                    if (isChecked) {
                        nowFrag.privateIcon.setImageResource(nowFrag.privateIconOn);
                    } else {
                        nowFrag.privateIcon.setImageResource(nowFrag.privateIconOff);
                    }
                }
            }
        }
    }

    /**
     * The same calendar object is assigned to the activity and to every created fragment, so they
     * all share one instance. updateTimeText then refreshes each fragment's date label.
     */
    @Override
    public void onDateChanged(GregorianCalendar gregorianCalendar) {
        this.calendar = gregorianCalendar;
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.fragmentTags.size(); i++) {
                Log.v("mtest", "asssss" + pagerAdapter.fragmentTags.get(i) + "    " + pagerAdapter.fragmentTags.size());
                ExportFragment nowFrag = (ExportFragment) pagerAdapter.fragments.get(pagerAdapter.fragmentTags.get(i));
                if (nowFrag != null) {
                    nowFrag.calendar = gregorianCalendar;
                    nowFrag.updateTimeText();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
