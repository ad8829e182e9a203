/*
 * Lets the user rename one contact group. onCreate sets up the toolbar with a save item and hides
 * the privacy row. It takes the circle id from shared preferences and the contact id from the
 * intent extras, then loads the group through FamilyDataStore and shows its name for editing. The
 * save item rejects an empty name with a toast. Otherwise it writes the new name and a fresh
 * timestamp back through updateContact and closes. contactGroup and dataManager are set in
 * onCreate and read later by the menu listener.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;

public class EditContactGroupActivity extends BaseAppCompatActivity implements OnClickListener {

    public EditText titleEditText;

    public Toolbar toolbar;

    public String circleId;

    public Contact contactGroup;
    public FamilyDataStore dataManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI) {
            // The layout is chosen by MyApplication.newUI; both versions must provide the toolbar,
            // newlist_title and privacy_rl IDs used below.
            setContentView(R.layout.newtasklist_new);
        } else {
            setContentView(R.layout.newtasklist);
        }

        dataManager = new FamilyDataStore(this);
        new ThemeHelper().initIconsWithExtra(this);
        // Universal theme already applied above

        toolbar = (Toolbar) findViewById(R.id.toolbar);//获得toolbar实例
        toolbar.setTitle(getResources().getString(R.string.editgroup));//定义标题
        toolbar.inflateMenu(R.menu.circleeventmenu);

        // The save item's title is set in code, replacing whatever title the menu resource gives
        // it.
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.save));

        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        StringHelper.applyToolbarStyle(this.getResources(), toolbar);

        this.toolbar.setNavigationOnClickListener(new EditContactGroupCloseListener(this));// 为toolbar设置导航按钮事件

        titleEditText = findViewById(R.id.newlist_title);
        RelativeLayout privacyRL = (RelativeLayout) findViewById(R.id.privacy_rl);
        // GONE rather than INVISIBLE, so the row takes no space in the layout.
        privacyRL.setVisibility(RelativeLayout.GONE);


        // Reads the file named package name plus "_preferences", the same file Android's default
        // shared preferences use.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // An empty string is used when no circle id has been stored.
        circleId = prefs.getString("circleID", "");
        prefs.getString("userID", "");

        Bundle extras = this.getIntent().getExtras();
        String contactId = extras.getString("contactID");

        // Expects the query to return at least one contact; the first result is the group being
        // edited.
        contactGroup = dataManager.queryContacts(circleId, contactId).get(0);

        titleEditText.setText(contactGroup.groupName);
        titleEditText.setHint(R.string.groupname);
        // Puts the cursor after the last character; for a name of 6 characters the selection index
        // is 6.
        titleEditText.setSelection(contactGroup.groupName.length());
    }

    /**
     * Created with the activity but used only after onCreate attaches it to the toolbar, by which
     * time contactGroup and dataManager are set.
     */
    public final OnMenuItemClickListener menuItemClickListener = new OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            int i = item.getItemId();
            if (i == R.id.save_rl) {
                // When the helper reports the title as empty, nothing is saved and the screen
                // stays open.
                if (DialogHelper.isEmptyText(titleEditText, "")) {
                    Toast.makeText(EditContactGroupActivity.this, R.string.nogroupnametip, Toast.LENGTH_SHORT).show();
                } else {
                    contactGroup.groupName = titleEditText.getText().toString();
                    // The update time is in milliseconds since the epoch.
                    contactGroup.lastUpdateTime = System.currentTimeMillis();
                    dataManager.updateContact(contactGroup, true);

                    finish();
                }
            }
            // Returns true for every item, so each menu click counts as handled.
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
