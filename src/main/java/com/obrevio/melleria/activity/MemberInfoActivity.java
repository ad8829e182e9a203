/*
 * Shows the name and, for members other than children, the email of the member chosen in the
 * caller, and offers delete and, for children, edit from the toolbar. Member data comes from the
 * local store, keyed by the "clickuserID" extra. MenuItemListener and MemberDeleteConfirmListener
 * read this activity's public fields (member, serverTime, dateformat, helper, database). It
 * finishes with RESULT_OK after a successful edit or a refresh call.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import listeners.ColorSelectionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class MemberInfoActivity extends BaseAppCompatActivity implements View.OnClickListener, ColorSelectionListener {

    public Toolbar toolbar;
    public TextView nameText;
    public LinearLayout emailLayout;
    public TextView emailText;
    /**
     * From the "ischild" extra: 1 shows the edit item and hides the email row, 0 hides the edit
     * item and shows the email.
     */
    public int isChild;
    public FamilyDataStore database;
    public UserSettings member;
    public String clickedUserId;
    public MemberInfoActivity activity;
    public String userId;
    public String circleId;
    /**
     * Filled in later by a background thread, so it can still be null when the delete item is
     * tapped; MenuItemListener then uses the device clock instead.
     */
    public Long serverTime;
    public BillingAwsLogger helper;
    /**
     * Set to UTC in onCreate; MenuItemListener uses it to parse the member's expiry date.
     */
    public final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final MenuItemListener menuListener = new MenuItemListener(this);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isChild = getIntent().getIntExtra("ischild", 0);
        activity = this;
        ThemeUtils.applyActivityThemeLocked(this);

        if (MyApplication.newUI) {
            setContentView(R.layout.memberinfo_new);
        } else {
            setContentView(R.layout.memberinfo);
        }
        database = new FamilyDataStore(this);
        helper = new BillingAwsLogger(this);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        database.findUserInCurrentCircle(userId);
        clickedUserId = getIntent().getStringExtra("clickuserID");
        // Can be null if the user is not found, in which case the name and email views keep their
        // layout defaults.
        member = database.findUserInCurrentCircle(clickedUserId);

        ArrayList<UserSettings> list = database.getUsersInCircle(circleId);
        UserSettings userSettings = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isRegister()) {
                userSettings = list.get(i);
                break;
            }
        }
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.initIconsWithExtra(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.memberinfo));
        toolbar.inflateMenu(R.menu.notedetialsmenu);
        toolbar.setOnMenuItemClickListener(menuListener);
        DialogHelper.styleToolbar(activity.getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new MemberInfoCloseListener(this));
        nameText = (TextView) findViewById(R.id.name_tv);
        emailLayout = (LinearLayout) findViewById(R.id.email_lin);

        emailText = (TextView) findViewById(R.id.email_tv);

        if (isChild == 0) {
            toolbar.getMenu().findItem(R.id.edit_iv).setVisible(false);
        } else {
            toolbar.getMenu().findItem(R.id.edit_iv).setVisible(true);
        }


        if (member != null) {
            nameText.setText(member.getUserName());

            if (isChild == 1) {
                emailLayout.setVisibility(View.GONE);
            } else {
                emailLayout.setVisibility(View.VISIBLE);
                emailText.setText(member.getShowEmail());
            }
        }

        // The server time is fetched off the UI thread because the call may block.
        new Thread(new Runnable() {
            @Override
            public final void run() {

                serverTime = DateTimeUtils.getServerTime();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

    }


    /**
     * Request code 1 is the edit screen started by MenuItemListener; on success this screen passes
     * RESULT_OK up and closes.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Called through ColorSelectionListener; it ends this screen with RESULT_OK so the caller
     * reloads.
     */
    @Override
    public final void refresh() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The member is read again only when the global needupdate flag is set, and only the name
        // view is refreshed.
        if (MyApplication.needupdate) {
            member = database.findUserInCurrentCircle(clickedUserId);
            if (member != null) {
                nameText.setText(member.getUserName());
            }
        }

    }

}
