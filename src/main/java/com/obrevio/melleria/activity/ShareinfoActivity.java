/*
 * Shows the family circle's adult and child members in two lists that are sized to their full
 * content, and lets the user rename the circle, recolor members, add or edit members and delete
 * some of them. loadMembers rebuilds both lists from the database and the current user's saved
 * color map. onResume, refresh and color changes rerun it and push the lists into the two
 * adapters. Renaming and deleting each start a SyncManager task with this activity as its progress
 * callback, so pendingAction is set just before the task runs.
 */
package com.obrevio.melleria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import adapter.MemberListAdapter;
import app.data.callback.BillingAwsLogger;
import listeners.ColorSelectionListener;
import listeners.DayChangeListener;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.DialogHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ProgressDialogHelper;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.orderverify.event.UserBehaviorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;

/**
 * Screen for naming the family circle and managing its members, with adults and children in two
 * separate lists. Sync results arrive through refresh, and pendingAction decides what
 * that callback does.
 */
public class ShareinfoActivity extends LanguageChangeActivity implements ColorSelectionListener, View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, DayChangeListener {

    // 0: refresh the member lists when a sync finishes; 1: open the main screen when a sync finishes
    public int pendingAction = 0;

    /**
     * Adult members, with one extra row after the last member that opens AddMemberActivity.
     */
    public ListView membersListView;

    /**
     * Filled in place by loadMembers and wrapped by the adapters, so both lists stay the same
     * objects for the life of the screen.
     */
    public final ArrayList<UserSettings> memberList = new ArrayList<>();
    public final ArrayList<UserSettings> childMemberList = new ArrayList<>();

    public EditText circleNameEditText;

    public String userId;
    public String accountEmail;
    /**
     * Loaded in onCreate from the userID stored in the package's default preferences; its color
     * map and circle name are edited and written back by this screen.
     */
    public UserSettings currentUser;//the current user who login

    public String circleId;

    public FamilyDataStore databaseHelper;
    public BillingAwsLogger syncHelper;
    public AppPreferences preferenceHelper;

    /**
     * Every user of the circle, before the split into adult and child members.
     */
    public ArrayList<UserSettings> allMembers;
    public MemberListAdapter membersAdapter;
    public MemberListAdapter childMembersAdapter;
    public ListView childMembersListView;
    /**
     * Maps a member's userID to that member's color as a decimal string, as chosen by the current
     * user.
     */
    public HashMap<String, String> userColors = new HashMap<>();
    /**
     * The current user's member colors as JSON; parsed into userColors by loadMembers and
     * rewritten by onColorSelected.
     */
    public String otherUserColorsJson;

    public Toolbar toolbar;

    /**
     * Sets the list view's height to the total height of its items and dividers.
     *
     * @param listView the list view to resize
     */
    public static void setListViewHeightToContent(ListView listView) {
        // Each row is measured with MeasureSpec 0, which means UNSPECIFIED in both directions, so
        // a row reports its natural height.
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View itemView = listAdapter.getView(i, null, listView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dh = (listView.getDividerHeight());
        // Three rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px, so every row shows
        // without the list scrolling inside itself.
        params.height = totalHeight + (dh * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preferenceHelper = AppPreferences.getInstance(this);
        // A new account starts on the blue circle theme (index 0). When the screen is recreated
        // (a theme or language change posts "changelanguage"), the theme picked since is kept.
        if (savedInstanceState == null) {
            preferenceHelper.setWhichTheme(0);
            MyApplication.whichtheme = 0;
        }
        if (!DateTimeUtils.isTabletDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        switch (MyApplication.whichtheme) {
            case 0:
                setTheme(R.style.Circlebluetheme);
                break;
            case 1:
                setTheme(R.style.Circleorangetheme);
                break;
            case 2:
                setTheme(R.style.Circlegreentheme);
                break;
            case 3:
                setTheme(R.style.Circlepurpletheme);
                break;
            default:
                break;
        }
        if (MyApplication.newUI) {
            setContentView(R.layout.shareinto_new);
        } else {
            setContentView(R.layout.shareinto);

        }

        // Both lists, the color map and all saves in this screen go through this store.
        databaseHelper = new FamilyDataStore(this);

        syncHelper = new BillingAwsLogger(this);

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        currentUser = databaseHelper.findUserInCurrentCircle(userId);
        // Read before loadMembers runs below, so the first load already applies the saved member
        // colors.
        otherUserColorsJson = currentUser.getOtherusercolors();
        ThemeHelper treeMap = new ThemeHelper();
        treeMap.initIconsWithExtra(this);

        //initialize the toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        String calname = getResources().getString(R.string.myfamily);
        toolbar.setTitle(calname);
        // The save item is hidden at first and is turned back on elsewhere; a tap on it runs
        // menuItemClickListener.
        toolbar.inflateMenu(R.menu.circleeventmenu);
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.completed_label));
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        circleNameEditText = findViewById(R.id.circle_name_et);
        toolbar.getMenu().findItem(R.id.save_rl).setVisible(false);

        membersListView = findViewById(R.id.circle_members_lv);
        childMembersListView = findViewById(R.id.circle_childmembers_lv);
        membersListView.setOnItemClickListener(this);
        childMembersListView.setOnItemClickListener(this);
        membersListView.setOnItemLongClickListener(this);
        childMembersListView.setOnItemLongClickListener(this);

        circleNameEditText.requestFocus();
        Timer tm = new Timer();
        // Runs once on the Timer's own thread 200 ms after the name field asks for focus.
        tm.schedule(new ShareinfoKeyboardTask(this), 200);
        circleNameEditText.addTextChangedListener(new ShareinfoTextWatcher(this));

        // Must run before the adapters are created, because they wrap memberList and
        // childMemberList as they are now.
        loadMembers();

        membersAdapter = new MemberListAdapter(memberList, this, this, true);
        membersListView.setAdapter(membersAdapter);
        // With no divider drawable the divider height is 0, so setListViewHeightToContent adds
        // nothing for dividers here.
        membersListView.setDivider(null);

        childMembersAdapter = new MemberListAdapter(childMemberList, this, this, true);
        childMembersListView.setAdapter(childMembersAdapter);
        childMembersListView.setDivider(null);

        // Runs after setAdapter, since the height is measured from the adapter's rows.
        setListViewHeightToContent(membersListView);
        setListViewHeightToContent(childMembersListView);

        UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(this);
        try {
            UserBehaviorManager.getInstance().logEventRealTimeWithName("enter_addfamily", userBehaviorLogger.userId, null, userBehaviorLogger);
        } catch (Exception e) {
            // event logging failures are ignored
        }


    }

    /**
     * Loads the circle's users, applies the per-user colors and splits them into adult and child members.
     */
    public final void loadMembers() {


        // The colors below are set on these objects, which then become the items of both adapters.
        allMembers = databaseHelper.getUsersInCircle(circleId);

        // If the JSON is null or empty, or fails to parse, userColors keeps whatever it held
        // before.
        if (otherUserColorsJson != null) {
            if (!otherUserColorsJson.equals("")) {
                try {
                    userColors = DateTimeUtils.parseColorMap(otherUserColorsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared first so that the repeated calls from onResume, refresh and onColorSelected
        // never list a member twice.
        childMemberList.clear();
        memberList.clear();
        for (int i = 0; i < allMembers.size(); i++) {
            String temp = allMembers.get(i).getUserID();
            if (userColors.containsKey(temp)) {
                // A member with a saved entry such as "123" shows color 123; any other member
                // shows its own owner color.
                allMembers.get(i).setSetedshowcolor(Integer.parseInt(userColors.get(temp)));
            } else {
                allMembers.get(i).setSetedshowcolor(allMembers.get(i).getUserownercolor());
            }

            // Only the value 1 marks a child account; any other value puts the member in the adult
            // list.
            if (allMembers.get(i).getIschildaccount() == 1) {
                childMemberList.add(allMembers.get(i));
            } else {
                memberList.add(allMembers.get(i));
            }
        }

    }

    public final Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.save_rl) {
                final Dialog progressDialog = ProgressDialogHelper.createDialog(ShareinfoActivity.this);
                progressDialog.show();

                // The new name is taken from the field and set on the current user right before
                // the sync sends it.
                currentUser.setCircleName(circleNameEditText.getText().toString());

                SyncManager manager = new SyncManager(ShareinfoActivity.this, syncHelper, databaseHelper);
                manager.getProgressCallback = ShareinfoActivity.this;
                // Set before the task starts, so the sync's refresh call opens the main screen and
                // does not reload the lists.
                pendingAction = 1;
                manager.currentUser = currentUser;
                // The dialog is handed to the manager and is not dismissed here.
                manager.getProgressDialog = progressDialog;
                manager.runSyncTaskOnPool(ServerOperation.UPDATE_FAMILYNAME);

                UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(ShareinfoActivity.this);
                try {
                    UserBehaviorManager.getInstance().logEventRealTimeWithName("tap_addfamily_finish", userBehaviorLogger.userId, null, userBehaviorLogger);
                } catch (Exception e) {
                    // event logging failures are ignored
                }

            }

            // Returns true for every item, handled or not.
            return true;
        }
    };


    @Override
    public final void onResume() {
        super.onResume();
        // Reloads after returning from AddMemberActivity, and also right after onCreate on first
        // start. Heights are recomputed because the row count may have changed.
        loadMembers();
        childMembersAdapter.updateList(childMemberList);
        membersAdapter.updateList(memberList);
        setListViewHeightToContent(membersListView);
        setListViewHeightToContent(childMembersListView);
    }


    @Override
    public final void refresh() {
        // Values other than 0 and 1 make this callback do nothing.
        if (pendingAction == 0) {

            loadMembers();
            membersAdapter.updateList(memberList);
            childMembersAdapter.updateList(childMemberList);

            setListViewHeightToContent(membersListView);
            setListViewHeightToContent(childMembersListView);
        } else if (pendingAction == 1) {
            if (preferenceHelper != null) {
                boolean trialworks = false;
                // Clears the trial, gift and limited-offer flags and zeroes the offer time; commit
                // writes the change before the next screen starts.
                ActivityUtils.saveBoolean(preferenceHelper.prefs, "trialworks", trialworks);
                ActivityUtils.saveBoolean(preferenceHelper.prefs, "exclusive_gift", false);
                preferenceHelper.setLimitedTimeOfferEnd(false);
                SharedPreferences.Editor e_temp = preferenceHelper.prefs.edit();
                e_temp.putLong("limited_time_offer", 0);
                e_temp.commit();
            }
            Intent intent = new Intent();
            intent.putExtra("fromfirstcoming", true);
            // Tablets open CalneVoActivity and phones open MainActivity; either gets
            // fromfirstcoming set to true.
            if (MyApplication.ispad) {
                intent.setClass(ShareinfoActivity.this, CalneVoActivity.class);
            } else {
                intent.setClass(ShareinfoActivity.this, MainActivity.class);
            }
            // FLAG_ACTIVITY_CLEAR_TOP closes any screens above the target if it is already on the
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }


    @Override
    public final void onColorSelected(Boolean isotheruser, int selectedColor, UserSettings eventsUid) {
        // true means a color for another member, keyed by that member's userID; false means the
        // current user's own color.
        if (isotheruser) {
            // A null member leaves everything unchanged.
            if (eventsUid != null) {
                String tempUserName = eventsUid.getUserID();
                if (userColors.containsKey(tempUserName)) {
                    userColors.remove(tempUserName);
                }

                // Stored as a decimal string, which loadMembers turns back into an int with
                // Integer.parseInt.
                userColors.put(tempUserName, "" + selectedColor);

                otherUserColorsJson = DateTimeUtils.toColorJson(userColors);
                currentUser.setOtherusercolors(otherUserColorsJson);

                // Only the otherusercolors field is written, and it is saved under the current
                // user, not the recolored member.
                databaseHelper.updateUserField(currentUser, "otherusercolors");

                // Reloading applies the new color, since loadMembers computes each member's shown
                // color again.
                loadMembers();
                membersAdapter.updateList(memberList);
                childMembersAdapter.updateList(childMemberList);

            }

        } else {

            // The user's own color is the fallback for anyone who has no entry in another user's
            // color map.
            currentUser.setUserownercolor(selectedColor);

            databaseHelper.updateUserField(currentUser, "userOwnColor");

            loadMembers();
            membersAdapter.updateList(memberList);
            childMembersAdapter.updateList(childMemberList);

        }

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {

            case R.id.circle_members_lv:
                // Position memberList.size() is the extra row after the last adult, which opens
                // the add screen. Taps on existing adult members do nothing.
                if (position == memberList.size()) {
                    Intent intent = new Intent();
                    intent.setClass(ShareinfoActivity.this, AddMemberActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.circle_childmembers_lv:
                // The extra last row adds a child; any other row opens that child for editing.
                if (position == childMemberList.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("ischild", 1);
                    intent.setClass(ShareinfoActivity.this, AddMemberActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ischild", 1);
                    bundle.putInt("isedit", 1);
                    // The child's email is passed under the key clickuserID.
                    bundle.putString("clickuserID", childMemberList.get(position).getUserEmail());
                    intent.putExtras(bundle);
                    intent.setClass(ShareinfoActivity.this, AddMemberActivity.class);
                    // Started with request code 100; the lists are reloaded by onResume on return
                    // either way.
                    startActivityForResult(intent, 100);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        switch (parent.getId()) {

            case R.id.circle_members_lv:
                // The extra last row has no member, so it gets no menu.
                if (position != memberList.size()) {
                    // Only a registered current user gets the menu, and for adults only when the
                    // member is not registered; every child member qualifies.
                    if (currentUser.isRegister()) {
                        if (!memberList.get(position).isRegister()) {
                            showMemberLongClickMenu(this, memberList.get(position));
                        }
                    }
                }
                break;
            case R.id.circle_childmembers_lv:
                if (position != childMemberList.size()) {
                    if (currentUser.isRegister()) {
                        showMemberLongClickMenu(this, childMemberList.get(position));
                    }
                }
                break;
            default:
                break;
        }

        // Returning true marks the long press as consumed, so no item click follows it.
        return true;
    }


    public final void showMemberLongClickMenu(Context context, UserSettings member) {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View menuView = inflater.inflate(R.layout.longclick, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog myDialog = builder.create();
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setView(menuView);
        myDialog.show();
        RelativeLayout edit = menuView.findViewById(R.id.longclickedit_rl);
        RelativeLayout delete = menuView.findViewById(R.id.longclickdelete_rl);
        RelativeLayout sort = menuView.findViewById(R.id.longclicksort_rl);
        // Sort and edit are hidden, so the menu offers delete only.
        sort.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        delete.setOnClickListener(new DeleteMemberListener(this, myDialog, context, member));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("fromwhich", 1);
            intent.setClass(ShareinfoActivity.this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        return false;
    }


    /**
     * Handles the long-press menu's delete option: closes that menu and asks for confirmation.
     */
    public static final class DeleteMemberListener implements View.OnClickListener {

        private final ShareinfoActivity activity;
        private final AlertDialog dialog;
        private final Context context;
        private final UserSettings member;

        public DeleteMemberListener(ShareinfoActivity activity, AlertDialog dialog, Context context, UserSettings member) {
            this.activity = activity;
            this.dialog = dialog;
            this.context = context;
            this.member = member;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The positive button is built with no listener and gets DeleteConfirmListener
            // afterwards. That listener sits on the Button itself, so the dialog does not close on
            // its own and DeleteConfirmListener dismisses it.
            AlertDialog.Builder confirmBuilder = builder.setMessage(R.string.deletemembertap).setPositiveButton(R.string.dialogok, null);
            AlertDialog alertDialog = DialogHelper.createCancelDialog(confirmBuilder, R.string.dialogcancel, null, builder);
            Button deleteButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            deleteButton.setOnClickListener(new DeleteConfirmListener(this, alertDialog));
        }
    }

    /**
     * Runs the delete once the user confirms it.
     */
    public static final class DeleteConfirmListener implements View.OnClickListener {
        private final DeleteMemberListener outer;
        private final AlertDialog dialog;

        public DeleteConfirmListener(DeleteMemberListener outer, AlertDialog dialog) {
            this.outer = outer;
            this.dialog = dialog;

        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
            final Dialog progressDialog = ProgressDialogHelper.createDialog(outer.context);
            progressDialog.show();

            SyncManager manager = new SyncManager(outer.context, outer.activity.syncHelper, outer.activity.databaseHelper);
            // The member object from the list is changed in place; the next loadMembers rebuilds
            // the lists from the database.
            UserSettings user = outer.member;
            // the marker suffix flags the member for deletion on the server
            user.setCircleName(user.getCircleName() + "------UserDelete------");
            manager.currentUser = user;
            manager.getProgressDialog = progressDialog;
            // Set to 0 so the sync's refresh call reloads both lists, which takes the deleted
            // member out.
            outer.activity.pendingAction = 0;
            manager.getProgressCallback = outer.activity;
            manager.emailChanged = true;
            manager.runSyncTask(ServerOperation.UPDATE_USER);
        }
    }

}
