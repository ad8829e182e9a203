/*
 * Runs the circle settings screen, where the user edits their own name, email, icon and color and
 * the circle's name and background, and manages the other members. onCreate wires the rows and
 * lists to this activity and calls refreshView, which loads currentUser, circleOwner and the
 * member lists from FamilyDataStore. Most server actions set pendingAction first and then start a
 * SyncManager task with this activity as progress callback, so refresh can pick the follow-up step
 * from that value. While resumed, a 15-second timer downloads the user whenever needUserRefresh is
 * set, and onUserDownloaded raises that flag again and redraws. Color edits set dataChanged, and
 * the Back key then sends UPDATE_NORMAL_USER before finishing.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import adapter.ColorPickerAdapter;
import adapter.MemberListAdapter;
import app.data.callback.BillingAwsLogger;
import app.dialog.OwnerChoiceDialog;
import listeners.ActionCallback;
import listeners.ColorSelectionListener;
import listeners.DayChangeListener;
import listeners.OnSyncListener;
import listeners.OnUserChangedListener;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.DialogHelper;
import util.StringHelper;

import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PhotoHelper;
import com.obrevio.melleria.helper.ProgressDialogHelper;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideToday;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * My Family screen: manage circle members, profile info, and account settings.
 *
 * <p>Key behaviors:
 * <ul>
 * <li>Profile display and editing (name, email, icon, backgrounds, color)</li>
 * <li>Circle member management: add, edit, delete, change owner</li>
 * <li>Password change and account cancellation</li>
 * <li>Periodic refresh to pick up remote changes</li>
 * </ul>
 *
 * @see UserSettings
 */
public class MyFamilyActivity extends BaseActivity implements
        View.OnClickListener, ColorSelectionListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        DayChangeListener, OnUserChangedListener, ActionCallback, OnSyncListener {

    /**
     * Request codes for startActivityForResult: CALENDAR_CHOICER when an existing member is opened
     * for editing, ADDMEMBERS when the add entry is tapped. Both must stay below 100, because
     * onActivityResult passes every code of 100 or more to photoHelper.
     */
    private static final int CALENDAR_CHOICER = 11;
    private static final int ADDMEMBERS = 10;

    public TextView userNameText;
    public TextView circleNameText;
    public TextView emailText;
    public TextView addMemberText;
    public ImageView colorDot;
    public ListView membersList;
    public ListView childMembersList;

    /**
     * Members of the circle other than the current user, split by getIschildaccount. The lists are
     * final and reloadMembers clears and refills them in place, so the adapters built in
     * refreshView keep seeing the same list objects.
     */
    public final ArrayList<UserSettings> adultMembers = new ArrayList<>();
    public final ArrayList<UserSettings> childMembers = new ArrayList<>();
    /**
     * Local store for every user lookup and field update on this screen; onCreate creates it
     * before refreshView, which needs it.
     */
    public FamilyDataStore dataStore;

    /**
     * 0 targets the current user's own icon; any other value (onClick sets 1) targets the circle
     * background. Both showPhotoOptions and onPhotoChanged branch on it, so it must be set before
     * the photo options open.
     */
    public int pictureTarget;

    public MemberListAdapter membersAdapter;
    public MemberListAdapter childMembersAdapter;

    public MyUserIcon userIcon;
    public ImageView circleIcon;
    public ImageView noBackIcon;

    public RelativeLayout changePasswordRow;
    public LinearLayout changePasswordLayout;

    /**
     * Polling pair created in onResume and cancelled and set to null in onPause, so the timer runs
     * only while the screen is in front.
     */
    public TimerTask refreshTask;
    public Timer refreshTimer;

    public String userId;
    public String circleId;
    /**
     * JSON text of the colors the current user picked for other members, keyed by user ID;
     * reloadMembers parses it into colorMap.
     */
    public String otherUserColors;

    /**
     * Shared callback handed to the SyncManager instances that this activity creates from its
     * fields.
     */
    public BillingAwsLogger dataCallback;
    public RelativeLayout userNameRow;
    public RelativeLayout familyNameRow;
    public RelativeLayout userIconRow;
    public RelativeLayout familyBackRow;
    public RelativeLayout userColorRow;

    public RelativeLayout userEmailRow;
    public boolean firstLoad = true;
    /**
     * currentUser comes from findUserInCurrentCircle(userId). circleOwner is the first user in the
     * circle whose isRegister() is true, and it stays null when the circle has none.
     */
    public UserSettings currentUser;
    public UserSettings circleOwner;
    public Toolbar toolbar;

    /**
     * Tells refresh what to do when a sync task reports back. 1 stores the new password, 2
     * finishes a member delete, 3 and 6 sign out, 4 reloads the email, 5 shows the reset-email
     * notice and 7 reloads after an owner change. refresh never resets it, so a value stays until
     * the next flow sets another one.
     */
    public int pendingAction = 0;
    public String pendingPassword;
    public PhotoHelper photoHelper;


    /**
     * Maps user ID to a color index held as a decimal string. reloadMembers replaces it whenever
     * otherUserColors is non-empty, and onColorSelected edits it.
     */
    public HashMap<String, String> colorMap = new HashMap<>();

    public LinearLayout cancelLayout;
    public RelativeLayout cancelAccountRow;
    public ScrollView scrollView;


    /**
     * Sent under the "userdao" extra when refresh handles pendingAction 6.
     */
    public UserSettings userSettings;
    public LinearLayout changeOwnerLayout;
    public RelativeLayout changeOwnerRow;
    /**
     * needUserRefresh is raised by onResume and onUserDownloaded and cleared by the timer task as
     * it starts a download. destroyed is set in onDestroy so that late download callbacks skip
     * refreshView.
     */
    public boolean needUserRefresh = false;
    public boolean destroyed = false;

    public SyncManager syncManager;
    /**
     * Server clock in milliseconds, fetched on the thread started in onCreate; it stays null until
     * that fetch returns. The quit and delete flows compare paid-until times against it.
     */
    public Long serverTime;
    public RelativeLayout quitGroupRow;
    public RelativeLayout resetPasswordRow;

    /**
     * iapPending is set when a member being deleted has paid time left; refresh for pendingAction
     * 2 then clears MyApplication.isIAB and zeroes the owner's gold. dataChanged is set by color
     * edits and makes Back push the user to the server.
     */
    public boolean iapPending = false;
    public boolean dataChanged;
    /** Set by ChangePasswordClickListener while it checks the three password fields. */
    public boolean validInput;
    /**
     * When isSkipRegister() is true, every row click and list click shows the register prompt
     * instead of its action.
     */
    public AppPreferences appPrefs;

    /**
     * Sizes a ListView to the full height of all its rows so it shows everything inside the
     * ScrollView. It measures every row the adapter gives, then adds one divider between each
     * pair. For example, 3 rows of 120 px with 2 px dividers give 360 + 2 * 2 = 364 px.
     */
    public static void setListViewHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height from the layout stays as
        // it is.
        if (listAdapter == null)
            return;
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0 for both axes, so each row reports
            // its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }


    @Override
    public final void onPhotoChanged(Bitmap bitmap) {
        if (pictureTarget == 0) {
            String userIconString = ImageUtils.encodeBase64Thumbnail(bitmap, false);
            currentUser.setUserIcon(userIconString);
            dataStore.updateUserField(currentUser, "userIcon");
            // The stored thumbnail is made from the uncropped bitmap; only the copy on screen is
            // cropped to a circle.
            bitmap = ImageUtils.toCircleBitmap(bitmap);
            // Raising needupdate makes onResume reload the lists and notify the widgets.
            MyApplication.needupdate = true;
            userIcon.setImageBitmap(bitmap);
        } else {
            noBackIcon.setVisibility(View.GONE);
            circleIcon.setVisibility(View.VISIBLE);
            circleIcon.setImageBitmap(bitmap);
            String circleIconString = ImageUtils.encodeBase64Thumbnail(bitmap, true);
            if (circleOwner != null) {
                circleOwner.setCircleImg(circleIconString);
                dataStore.updateUserField(circleOwner, "circleImg");
            }
        }
    }

    @Override
    public final void onUserChanged(int which, final String email) {
        // The progress dialog goes to the SyncManager along with the request. This method
        // dismisses it itself only when no member matches the email.
        final Dialog progressDialog = ProgressDialogHelper.createProgressDialog(this);
        progressDialog.show();
        UserSettings userSetting = null;
        for (int i = 0; i < adultMembers.size(); i++) {
            if (adultMembers.get(i).getUserEmail().equals(email)) {
                userSetting = adultMembers.get(i);
                break;
            }
        }
        if (userSetting != null) {
            try {
                // The melleria_calendar and melleria_url keys move from the current owner's spare
                // field 9 to the new owner's. A new owner with no JSON yet gets zeroed defaults
                // for its other keys. If the current owner has no JSON either, the new owner gets
                // 0 and "" for the moved keys. An existing JSON on the new owner keeps all its
                // other keys.
                String melleria = currentUser.getUserSpareField9();
                String user = userSetting.getUserSpareField9();
                if (melleria == null || melleria.equals("")) {
                    if (user == null || user.equals("")) {
                        JSONObject jObj = new JSONObject();
                        jObj.put("my_calendar", 0);
                        jObj.put("my_url", "");
                        jObj.put("my_private", 0);
                        jObj.put("other_public", 0);
                        jObj.put("melleria_calendar", 0);
                        jObj.put("melleria_url", "");
                        userSetting.setUserSpareField9(jObj.toJSONString());
                    } else {
                        JSONObject jObj = JSONObject.parseObject(user);
                        jObj.put("melleria_calendar", 0);
                        jObj.put("melleria_url", "");
                        userSetting.setUserSpareField9(jObj.toJSONString());
                    }
                } else {
                    // Example: the current owner holds
                    // {"my_calendar":1,"melleria_calendar":5,"melleria_url":"a"} and the new owner
                    // has nothing. The new owner gets the four zeroed keys plus melleria_calendar
                    // 5 and melleria_url "a", and the current owner is left with
                    // {"my_calendar":1}.
                    JSONObject famObj = JSONObject.parseObject(melleria);
                    if (user == null || user.equals("")) {
                        JSONObject jObj = new JSONObject();
                        jObj.put("my_calendar", 0);
                        jObj.put("my_url", "");
                        jObj.put("my_private", 0);
                        jObj.put("other_public", 0);

                        jObj.put("melleria_calendar", famObj.get("melleria_calendar"));
                        jObj.put("melleria_url", famObj.get("melleria_url"));
                        userSetting.setUserSpareField9(jObj.toJSONString());
                    } else {
                        JSONObject jObj = JSONObject.parseObject(user);
                        jObj.put("melleria_calendar", famObj.get("melleria_calendar"));
                        jObj.put("melleria_url", famObj.get("melleria_url"));
                        userSetting.setUserSpareField9(jObj.toJSONString());
                    }
                    // The keys are removed from the current owner only in this branch. When the
                    // current owner had no JSON, nothing is written back to currentUser.
                    famObj.remove("melleria_calendar");
                    famObj.remove("melleria_url");
                    currentUser.setUserSpareField9(famObj.toJSONString());
                }
            } catch (Exception ignored) {

            }
            // Any exception thrown while the JSON is read or written is swallowed above, and the
            // ownership change still runs with the fields set up to that point. The manager
            // carries the old owner as currentUser and the chosen member as getPendingUser.
            SyncManager syncManager1 = new SyncManager(this, dataCallback, dataStore);
            syncManager1.getProgressDialog = progressDialog;
            syncManager1.getProgressCallback = this;
            syncManager1.currentUser = currentUser;
            syncManager1.getPendingUser = userSetting;
            syncManager1.runSyncTaskOnPool(ServerOperation.CHANGE_OWNER);
        } else {
            progressDialog.dismiss();
        }


    }

    @Override
    public final void onIconRemoved() {
        userIcon.setImageBitmap(null);
        currentUser.setUserIcon(null);
        currentUser.setUserSpareField2("");

        dataStore.updateUserField(currentUser, "userIcon");
        currentUser.setSetedshowcolor(currentUser.getUserownercolor());
        userIcon.bindUser(currentUser, 2, false);
    }

    @Override
    public final void onUserDownloaded() {
        needUserRefresh = true;
        if (destroyed) return;
        try {
            if (!isFinishing()) {
                refreshView();
            }
        } catch (Exception ignored) {

        }
    }

    public final void showPhotoOptions() {
        // Remove is offered only for the user's own icon, and only when one is stored; the circle
        // background never gets it.
        boolean showRemove = pictureTarget == 0 && currentUser.getUserIcon() != null && !currentUser.getUserIcon().equals("");
        photoHelper.showLongClickDialog(pictureTarget, showRemove);
    }


    /**
     * Rebuilds the whole screen from the store. It is called from onCreate and after each
     * download. findUserInCurrentCircle must return a user for the stored ID, because its fields
     * are read at once.
     */
    public final void refreshView() {
        // This is the file that the default shared preferences use. It holds the signed-in user
        // and circle IDs, and sign-out clears them.
        SharedPreferences e = this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        userId = e.getString("userID", "");
        circleId = e.getString("circleID", "");

        currentUser = dataStore.findUserInCurrentCircle(userId);
        otherUserColors = currentUser.getOtherusercolors();
        // ownerColor indexes MyApplication.COLOR_RGB_CALEN, so it must lie within that array.
        ownerColor = currentUser.getUserownercolor();
        colorDot.getDrawable().setColorFilter(MyApplication.COLOR_RGB_CALEN[ownerColor], PorterDuff.Mode.SRC_IN);

        allUsers = dataStore.getUsersInCircle(circleId);

        // The owner is the first registered user in store order. When none is found, circleOwner
        // keeps its earlier value instead of being reset.
        for (int i = 0; i < allUsers.size(); i++) {
            if (allUsers.get(i).isRegister()) {
                circleOwner = allUsers.get(i);
                break;
            }
        }
        // This call must follow the reads of currentUser and otherUserColors, since reloadMembers
        // uses isRegister() and parses that color string.
        reloadMembers();

        userNameText.setText(currentUser.getUserName());
        // A non-null showEmail replaces the login email on screen.
        if (currentUser.getShowEmail() == null) {
            emailText.setText(currentUser.getUserEmail());
        } else {
            emailText.setText(currentUser.getShowEmail());
        }
        addMemberText.setVisibility(View.VISIBLE);

        // A stored icon is decoded and drawn; when that gives null, bindUser draws the user from
        // its settings instead.
        Bitmap userIconBitmap = ImageUtils.toCircleBitmapFromBase64(currentUser.getUserIcon(), false);
        if (userIconBitmap == null) {
            userIcon.bindUser(currentUser, 2, false);
        } else {
            userIcon.setImageBitmap(userIconBitmap);
        }

        // A registered user gets the change-password section, and any other member gets the
        // quit-group row instead.
        if (currentUser.isRegister()) {
            changePasswordLayout.setVisibility(View.VISIBLE);
            quitGroupRow.setVisibility(View.GONE);

        } else {
            changePasswordLayout.setVisibility(View.GONE);
            quitGroupRow.setVisibility(View.VISIBLE);
        }

        // The owner's circle name wins when an owner was found; otherwise the current user's copy
        // is shown.
        circleNameText.setText(circleOwner != null ? circleOwner.getCircleName() : currentUser.getCircleName());

        // New adapters are built on each refresh, but they wrap the same two lists that
        // reloadMembers refills. Later updateList calls pass those same lists again.
        membersAdapter = new MemberListAdapter(adultMembers, this, this, false);
        membersList.setAdapter(membersAdapter);
        membersList.setDivider(null);

        childMembersAdapter = new MemberListAdapter(childMembers, this, this, false);
        childMembersList.setAdapter(childMembersAdapter);
        childMembersList.setDivider(null);

        // A registered user reads their own circleImg and anyone else reads the owner's. With no
        // owner, null is decoded, and when decoding gives null the noBackIcon placeholder is
        // shown.
        String standardData = null;
        if (currentUser.isRegister()) {
            standardData = currentUser.getCircleImg();
        } else {
            if (circleOwner != null) {
                standardData = circleOwner.getCircleImg();
            }
        }

        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(standardData);
        if (bitmap == null) {
            circleIcon.setVisibility(View.GONE);
            noBackIcon.setVisibility(View.VISIBLE);
        } else {
            circleIcon.setVisibility(View.VISIBLE);
            noBackIcon.setVisibility(View.GONE);
            circleIcon.setImageBitmap(bitmap);
        }

        // Heights are set only after the adapters are attached, since setListViewHeight measures
        // rows through them.
        setListViewHeight(membersList);
        setListViewHeight(childMembersList);
    }

    @Override
    public final void refresh() {

        if (pendingAction == 1) {
            // Value 1 copies pendingPassword onto currentUser in memory only; nothing is written
            // to dataStore here.
            currentUser.setUserPwd(pendingPassword);

        } else if (pendingAction == 2) {

            // After a paid member is deleted, the purchase flag is cleared and the owner's gold is
            // set to 0, when an owner is known.
            if (iapPending) {
                MyApplication.isIAB = false;
                iapPending = false;
                if (circleOwner != null) {
                    dataStore.updateUserGold(0, circleOwner);
                }
            }

            // Value 2 rebuilds both lists and their heights, then sends "eventinfochange" to the
            // three widget providers. One intent is reused, and only its target class changes
            // between sends.
            reloadMembers();
            membersAdapter.updateList(adultMembers);
            childMembersAdapter.updateList(childMembers);
            setListViewHeight(membersList);
            setListViewHeight(childMembersList);
            Intent intent = new Intent(this, ProvideToday.class);
            intent.setAction("eventinfochange");
            sendBroadcast(intent);
            intent.setClass(this, ProvideMonth.class);
            sendBroadcast(intent);
            intent.setClass(this, ProvideEvents.class);
            sendBroadcast(intent);
        } else if (pendingAction == 3) {
            // Value 3 clears the IDs and the signed-in flag, clears the store's account
            // preferences and opens Welcoming.
            MyApplication.isIAB = false;
            SharedPreferences.Editor userEditor = this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit();
            userEditor.putString("circleID", "");
            userEditor.putString("userID", "");
            userEditor.putBoolean("hassingin", false);
            // commit() writes to disk before it returns, so the cleared IDs are saved before the
            // next screen starts.
            userEditor.commit();
            dataStore.clearAccountPrefs();
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, Welcoming.class);
            startActivity(loginIntent);
        } else if (pendingAction == 4) {

            // Value 4 reads the user ID from preferences again, reloads the user and shows the
            // current email, with showEmail taking priority.
            SharedPreferences e = this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
            userId = e.getString("userID", "");
            currentUser = dataStore.findUserInCurrentCircle(userId);

            if (currentUser.getShowEmail() == null) {
                emailText.setText(currentUser.getUserEmail());
            } else {
                emailText.setText(currentUser.getShowEmail());
            }

        } else if (pendingAction == 5) {
            // Value 5 shows only a notice; its OK button gets a listener that dismisses the
            // dialog.
            AlertDialog.Builder exDialog = new AlertDialog.Builder(this);
            exDialog.setMessage(R.string.resetemail)
                    .setPositiveButton(R.string.dialogok, null);
            AlertDialog dia = exDialog.create();
            dia.show();
            dia.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new DialogDismissListener(dia));
        } else if (pendingAction == 6) {

            // Value 6 clears the same three preference keys as value 3 but does not call
            // clearAccountPrefs. It then opens RemoveChangePasword with userSettings and finishes
            // this screen.
            SharedPreferences.Editor userEditor = this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit();
            userEditor.putString("circleID", "");
            userEditor.putString("userID", "");
            userEditor.putBoolean("hassingin", false);
            userEditor.commit();

            Intent loginIntent = new Intent();
            Bundle intentBundle = new Bundle();
            intentBundle.putSerializable("userdao", userSettings);
            loginIntent.putExtras(intentBundle);
            loginIntent.setClass(this, RemoveChangePasword.class);
            // NEW_TASK together with CLEAR_TASK starts the next screen in a fresh task and removes
            // every activity of the old one, so Back cannot return here.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finish();

        } else if (pendingAction == 7) {
            // Value 7 runs after an owner change. It reloads the user and the owner and swaps the
            // password and quit rows, since currentUser may no longer be registered, then refills
            // the members. Only the adult adapter is updated in this branch.
            currentUser = dataStore.findUserInCurrentCircle(userId);
            allUsers = dataStore.getUsersInCircle(circleId);

            for (int i = 0; i < allUsers.size(); i++) {
                if (allUsers.get(i).isRegister()) {
                    circleOwner = allUsers.get(i);
                    break;
                }
            }
            if (currentUser.isRegister()) {
                changePasswordLayout.setVisibility(View.VISIBLE);
                quitGroupRow.setVisibility(View.GONE);
            } else {
                changePasswordLayout.setVisibility(View.GONE);
                quitGroupRow.setVisibility(View.VISIBLE);
            }
            reloadMembers();
            membersAdapter.updateList(adultMembers);
        }
        MyApplication.needupdate = true;

    }

    /**
     * Reloads the circle, removes the current user, gives each member a show color and splits
     * members into children and adults. If the circle is just one user, cancel-account is shown
     * and change-owner hidden; otherwise change-owner shows only for a registered user. Example:
     * an owner with one child gives size 2, so change-owner shows at first. After the split no
     * adults remain, so the last check hides it and shows cancel-account.
     */
    public final void reloadMembers() {
        allUsers = dataStore.getUsersInCircle(circleId);
        if (allUsers.size() == 1) {
            cancelLayout.setVisibility(View.VISIBLE);
            changeOwnerLayout.setVisibility(View.GONE);
        } else {
            if (currentUser.isRegister()) {
                changeOwnerLayout.setVisibility(View.VISIBLE);
            } else {
                changeOwnerLayout.setVisibility(View.GONE);
            }
            cancelLayout.setVisibility(View.GONE);
        }

        // A null or empty string keeps the map from the last parse. A JSONException is printed,
        // and the previous map stays as well.
        if (otherUserColors != null && !otherUserColors.equals("")) {
            try {
                colorMap = DateTimeUtils.parseColorMap(otherUserColors);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int curIndex;
        // Only the first entry whose ID equals userId is removed, so allUsers holds the circle
        // minus the current user from here on.
        for (curIndex = 0; curIndex < allUsers.size(); curIndex++) {
            if (allUsers.get(curIndex).getUserID().equals(userId)) {
                allUsers.remove(curIndex);
                break;
            }
        }
        childMembers.clear();
        adultMembers.clear();
        for (int i = 0; i < allUsers.size(); i++) {
            String key = allUsers.get(i).getUserID();
            // Color order for each member: the current user's pick in colorMap comes first, then
            // getColorForCurUser when it is not -1, then the member's own owner color. Example:
            // with colorMap {"b":"4"}, member b shows 4; member c, with -1 and owner color 2,
            // shows 2.
            if (colorMap.containsKey(key) && !userId.equals(allUsers.get(i).getUserID())) {
                allUsers.get(i).setSetedshowcolor(Integer.parseInt(colorMap.get(key)));
            } else {
                if (allUsers.get(i).getColorForCurUser() != -1 && !userId.equals(allUsers.get(i).getUserID())) {
                    allUsers.get(i).setSetedshowcolor(allUsers.get(i).getColorForCurUser());
                } else {
                    allUsers.get(i).setSetedshowcolor(allUsers.get(i).getUserownercolor());
                }
            }

            // getIschildaccount equal to 1 puts a member in the child list; any other value puts
            // it with the adults.
            if (allUsers.get(i).getIschildaccount() == 1) {
                childMembers.add(allUsers.get(i));
            } else {

                adultMembers.add(allUsers.get(i));
            }
        }

        if (adultMembers.size() < 1) {

            changeOwnerLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the shared long-click layout with its sort and edit rows hidden, so only delete is
     * left. DeleteMemberListener receives this dialog so it can close it before asking for
     * confirmation.
     */
    public final void showMemberOptions(Context context, UserSettings selectedUser) {

        LayoutInflater factory = LayoutInflater.from(context);
        final View dialogView = factory.inflate(
                R.layout.longclick, null);
        AlertDialog dia = new AlertDialog.Builder(context).create();
        // A window feature has to be requested before the dialog's content is created, and the
        // dialog creates its content when show() is called.
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setView(dialogView);
        dia.show();
        RelativeLayout editlayout = dialogView.findViewById(R.id.longclickedit_rl);
        RelativeLayout deleteLayout = dialogView.findViewById(R.id.longclickdelete_rl);
        RelativeLayout sortLayout = dialogView.findViewById(R.id.longclicksort_rl);
        sortLayout.setVisibility(View.GONE);

        editlayout.setVisibility(View.GONE);

        deleteLayout.setOnClickListener(new DeleteMemberListener(this, dia, selectedUser, context));

    }


    @Override
    public final void onColorSelected(Boolean forOtherUser, int color, UserSettings forUser) {
        if (!forOtherUser) {
            ownerColor = color;
            currentUser.setUserownercolor(color);
            dataChanged = true;
            dataStore.updateUser(currentUser);
            Bitmap userbitmap = ImageUtils.toCircleBitmapFromBase64(currentUser.getUserIcon(), false);
            if (userbitmap == null) {
                currentUser.setSetedshowcolor(ownerColor);
                userIcon.bindUser(currentUser, 2, false);
            }
        } else {
            if (forUser != null) {
                String key = forUser.getUserID();
                if (colorMap.containsKey(key)) {
                    colorMap.remove(key);
                }
                // The color is stored as a decimal string, so 7 becomes "7", which reloadMembers
                // reads back with Integer.parseInt.
                colorMap.put(key, color + "");
                otherUserColors = DateTimeUtils.toJsonString(colorMap);
                currentUser.setOtherusercolors(otherUserColors);
                dataChanged = true;
                dataStore.updateUser(currentUser);
                reloadMembers();
                membersAdapter.updateList(adultMembers);
                childMembersAdapter.updateList(childMembers);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Tag", "MyFamilyActivity onActivityResult-------requestCode" + requestCode + " resultCode:" + resultCode);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode >= 100) {
            if (photoHelper != null) {
                photoHelper.handleActivityResult(requestCode, resultCode, data);
            }
            return;
        }

        if ((requestCode == ADDMEMBERS)) {

            reloadMembers();
            membersAdapter.updateList(adultMembers);
            childMembersAdapter.updateList(childMembers);
            setListViewHeight(membersList);
            setListViewHeight(childMembersList);
        } else if ((requestCode == CALENDAR_CHOICER)) {
            currentUser = dataStore.findUserInCurrentCircle(userId);
            otherUserColors = currentUser.getOtherusercolors();
            reloadMembers();
            membersAdapter.updateList(adultMembers);
            childMembersAdapter.updateList(childMembers);
            setListViewHeight(membersList);
            setListViewHeight(childMembersList);
            Intent intent = new Intent(this, ProvideToday.class);
            intent.setAction("eventinfochange");
            sendBroadcast(intent);
            intent.setClass(this, ProvideMonth.class);
            sendBroadcast(intent);
            intent.setClass(this, ProvideEvents.class);
            sendBroadcast(intent);
            // Clearing needupdate keeps the onResume that follows this result from rebuilding the
            // lists and broadcasting a second time.
            MyApplication.needupdate = false;
        }

    }

    /**
     * ownerColor is the current user's own index into COLOR_RGB_CALEN. After reloadMembers,
     * allUsers holds the circle without the current user.
     */
    public int ownerColor;
    public ArrayList<UserSettings> allUsers;

    @Override
    public void onClick(View v) {
        if (appPrefs != null && appPrefs.isSkipRegister()) {
            new RegisterPromptDialog(this, appPrefs).showRegisterDialog();
            return;
        }
        switch (v.getId()) {
            // Rename dialog: the hint shows the current name, and MyFamilyNameDialogClickListener
            // handles OK.
            case R.id.user_name_lin:
                LayoutInflater factory = LayoutInflater.from(MyFamilyActivity.this);
                final View renameView = factory.inflate(
                        R.layout.changenamedialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                AlertDialog dia = StringHelper.addCancelButton(DialogHelper.createDialogWithView(builder, renameView, R.string.changename, R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
                EditText newName = (EditText) renameView.findViewById(R.id.send_name);
                newName.setHint(currentUser.getUserName());
                dia.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new MyFamilyNameDialogClickListener(this, newName, dia));
                break;
            case R.id.user_icon_rl:
                pictureTarget = 0;
                showPhotoOptions();
                break;
            case R.id.user_email_lin:
                // Spare field 4 equal to "1" blocks email changes; a notice is shown instead of
                // the change dialog.
                if (currentUser.getUserSpareField4() != null && currentUser.getUserSpareField4().equals("1")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage(R.string.notmodified)
                            .setPositiveButton(R.string.dialogok, null);
                    AlertDialog dialog = alert.create();
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                            new DialogDismissListener(dialog));
                } else {
                    LayoutInflater factory1 = LayoutInflater
                            .from(MyFamilyActivity.this);
                    final View changeEmailView = factory1.inflate(
                            R.layout.changeemaildialog, null);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

                    AlertDialog changeEmailDia = StringHelper.addCancelButton(DialogHelper.createDialogWithView(builder1, changeEmailView, R.string.changeemail, R.string.dialogok, null), R.string.dialogcancel, null, builder1, true);
                    EditText newEmail = (EditText) changeEmailView.findViewById(R.id.send_name);
                    newEmail.setHint(currentUser.getUserEmail());
                    changeEmailDia.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                            new ChangeEmailClickListener(this, changeEmailDia, newEmail, this));
                }
                break;
            // The circle background uses the same photo options as the user icon, with target 1.
            case R.id.familyback_rl:
                pictureTarget = 1;
                showPhotoOptions();
                break;
            case R.id.family_name_rl:
                LayoutInflater inflater1 = LayoutInflater.from(MyFamilyActivity.this);
                final View familynameView = inflater1.inflate(
                        R.layout.changenamedialog, null);

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

                AlertDialog diafamil = StringHelper.addCancelButton(DialogHelper.createDialogWithView(builder2, familynameView, R.string.melleria_name_tip, R.string.dialogok, null), R.string.dialogcancel, null, builder2, true);

                EditText newFamilyName = (EditText) familynameView.findViewById(R.id.send_name);
                newFamilyName.setHint(currentUser.getCircleName());
                diafamil.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new CircleNameConfirmListener(this, diafamil, newFamilyName, this));
                break;
            case R.id.reset_password_rl:
                final Dialog dialog2 = ProgressDialogHelper.createProgressDialog(this);
                dialog2.show();
                // Completion lands in refresh, which shows the reset-email message for
                // 5.
                pendingAction = 5;


                // These locals hide the dataCallback and syncManager fields, so the manager that
                // the refresh timer uses is left untouched.
                BillingAwsLogger dataCallback = new BillingAwsLogger(this);
                SyncManager syncManager = new SyncManager(this, dataCallback, dataStore);
                syncManager.email = currentUser.getUserEmail();
                syncManager.getProgressDialog = dialog2;
                syncManager.getProgressCallback = this;
                syncManager.runSyncTaskOnPool(ServerOperation.FORGET_PASSWORD_QUERY);
                break;
            case R.id.quit_group:
                // Quitting warns about paid time when IAB is on and spare field 3 holds a
                // paid-until time later than the server clock. Empty values and the two fixed
                // timestamps count as no purchase.
                UserSettings userSettings = currentUser;
                boolean needBuyTip = false;
                if (MyApplication.isIAB) {
                    if (userSettings.getUserSpareField3() != null
                            && !userSettings.getUserSpareField3().equals("")
                            && !userSettings.getUserSpareField3().equals("2000-01-01 00:00:00")
                            && !userSettings.getUserSpareField3().equals("2001-01-01 00:00:00")) {
                        // The server time is fetched in the background and may not have arrived yet
                        if (serverTime == null || serverTime == 0) {
                            serverTime = System.currentTimeMillis();
                        }
                        Date buyTime = new Date();
                        try {
                            // The format reads times in UTC (set in onCreate), so the milliseconds
                            // compare directly with serverTime. If parsing fails, needBuyTip stays
                            // false.
                            buyTime = dateFormat.parse(userSettings.getUserSpareField3());
                            if (buyTime.getTime() > serverTime) {
                                needBuyTip = true;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                AlertDialog.Builder tap = new AlertDialog.Builder(this);
                // The positive slot carries "no", and the "yes" added by addConfirmButton sits in
                // the negative slot. That is why the quit listener goes on BUTTON_NEGATIVE.
                AlertDialog tapDia = DialogHelper.addConfirmButton(tap.setMessage(needBuyTip ? getResources().getString(R.string.userbuyquitgrouptip)
                                        : getResources().getString(R.string.quitgrouptap))
                                .setPositiveButton(R.string.dialogno, null)
                        , R.string.dialogyes, null, tap);


                tapDia.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                        new UserDeleteClickListener(this, tapDia, userSettings));
                break;
            // Only a registered user reaches the dialog. The old, new and confirm fields all go to
            // ChangePasswordClickListener.
            case R.id.change_password_rl:
                if (!currentUser.isRegister()) {
                    Toast.makeText(this, "Only register can change password.", Toast.LENGTH_SHORT).show();
                    return;
                }
                LayoutInflater factory2 = LayoutInflater
                        .from(MyFamilyActivity.this);
                final View changepasswordView = factory2.inflate(
                        R.layout.changepassword, null);
                AlertDialog.Builder selectColorBuilder = new AlertDialog.Builder(this);

                AlertDialog changepascialog = StringHelper.addCancelButton(DialogHelper.createDialogWithView(selectColorBuilder, changepasswordView, R.string.changepassword, R.string.dialogok, null), R.string.dialogcancel, null, selectColorBuilder, true);

                EditText oldPassword = (EditText) changepasswordView.findViewById(R.id.old_pass);
                EditText newpassword = (EditText) changepasswordView.findViewById(R.id.new_pass);
                EditText confirmpassword = (EditText) changepasswordView.findViewById(R.id.confirm_pass);
                changepascialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new ChangePasswordClickListener(this, oldPassword, newpassword, confirmpassword, this, changepascialog));
                break;
            // The chooser opens only when at least one other adult exists. Setting listener sends
            // the choice to onUserChanged.
            case R.id.change_owner_rl:
                if (adultMembers != null && adultMembers.size() > 0) {
                    // This is set before the chooser opens, so the CHANGE_OWNER task started from
                    // onUserChanged ends in the owner reload branch.
                    pendingAction = 7;
                    OwnerChoiceDialog ownerChoiceDialog = new OwnerChoiceDialog(this, adultMembers, currentUser.getUserEmail());
                    ownerChoiceDialog.listener = this;
                    ownerChoiceDialog.show(getFragmentManager(), "");
                }
                break;
            case R.id.user_color_rl:

                // Color grid in a dialog that closes when tapped outside. ColorPickerAdapter gets
                // colorDot, the dialog, the current ownerColor and this activity as listener, so a
                // pick arrives in onColorSelected.
                AlertDialog.Builder colorbuilder = new AlertDialog.Builder(this);
                View gridLayout = View.inflate(this, R.layout.calendar_color_choicer,
                        null);
                GridView gridView = (GridView) gridLayout
                        .findViewById(R.id.colors_gridView);
                colorbuilder.setView(gridLayout);
                final AlertDialog colordialog = colorbuilder.create();
                colordialog.show();
                colordialog.setCanceledOnTouchOutside(true);
                ColorPickerAdapter adapter = new ColorPickerAdapter(this, colorDot, colordialog, ownerColor, this, false, null);
                gridView.setAdapter(adapter);
                break;

            // Account cancel uses the same layout as quit: "no" goes in the positive slot, and the
            // action listener goes on the negative button.
            case R.id.cancel_account_rl:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                AlertDialog cancelDia = DialogHelper.addConfirmButton(alertDialogBuilder.setMessage(R.string.deleteaccounttap)
                                .setPositiveButton(R.string.dialogno, null)
                        , R.string.dialogyes, null, alertDialogBuilder);


                cancelDia.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                        new CancelAccountClickListener(this, cancelDia));
                break;
            default:
                break;


        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI) {
            setContentView(R.layout.myfamily_new);
        } else {
            setContentView(R.layout.myfamily);
        }
        dataStore = new FamilyDataStore(this);
        dataCallback = new BillingAwsLogger(this);
        photoHelper = new PhotoHelper(this, this);
        appPrefs = AppPreferences.getInstance(this);

        // dateFormat is a field set where it is declared, so it already exists here. UTC makes the
        // spare field 3 times read as UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.initIconsWithExtra(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.myfamily));
        DialogHelper.applyToolbarStyle(getResources(), toolbar);

        toolbar.setNavigationOnClickListener(new MyFamilyDoneListener(this));
        scrollView = findViewById(R.id.scrollview);


        quitGroupRow = findViewById(R.id.quit_group);
        resetPasswordRow = findViewById(R.id.reset_password_rl);
        changeOwnerLayout = findViewById(R.id.changeowner_lin);
        changeOwnerRow = findViewById(R.id.change_owner_rl);
        emailText = findViewById(R.id.user_email_tv);
        userEmailRow = findViewById(R.id.user_email_lin);
        addMemberText = findViewById(R.id.addmember_tp);
        changePasswordLayout = findViewById(R.id.changepassword_lin);

        cancelAccountRow = findViewById(R.id.cancel_account_rl);
        cancelLayout = findViewById(R.id.cancel_lin);

        colorDot = findViewById(R.id.color_iv);

        TextView meText = findViewById(R.id.me_tv);
        TextView familyText = findViewById(R.id.family_tv);
        TextView membersText = findViewById(R.id.member_tv);

        membersList = findViewById(R.id.circle_members_lv);
        childMembersList = findViewById(R.id.circle_childmembers_lv);
        circleIcon = findViewById(R.id.circle_icon);
        noBackIcon = findViewById(R.id.noback_iv);
        userNameText = findViewById(R.id.user_name_tv);
        circleNameText = findViewById(R.id.circlename_tv);
        userIcon = findViewById(R.id.user_icon);
        userNameRow = findViewById(R.id.user_name_lin);
        userIconRow = findViewById(R.id.user_icon_rl);
        userColorRow = findViewById(R.id.user_color_rl);
        familyNameRow = findViewById(R.id.family_name_rl);
        familyBackRow = findViewById(R.id.familyback_rl);
        changePasswordRow = findViewById(R.id.change_password_rl);

        quitGroupRow.setOnClickListener(this);
        changeOwnerRow.setOnClickListener(this);
        resetPasswordRow.setOnClickListener(this);
        userNameRow.setOnClickListener(this);
        userIconRow.setOnClickListener(this);
        familyNameRow.setOnClickListener(this);
        familyBackRow.setOnClickListener(this);
        userEmailRow.setOnClickListener(this);
        changePasswordRow.setOnClickListener(this);


        cancelAccountRow.setOnClickListener(this);


        membersList.setOnItemClickListener(this);
        membersList.setOnItemLongClickListener(this);
        childMembersList.setOnItemClickListener(this);
        childMembersList.setOnItemLongClickListener(this);
        userColorRow.setOnClickListener(this);
        // Keeps the scroll position at the top when the screen opens.
        scrollView.smoothScrollTo(0, 0);


        refreshView();
        // The server time is fetched off the main thread. Until it arrives, the quit and delete
        // flows fall back to the device clock.
        Thread refreshThread = new Thread(new Runnable() {
            public void run() {

                serverTime = DateTimeUtils.getServerTime();


            }
        });
        refreshThread.start();

    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    // 列表项的单击事件处理
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (appPrefs != null && appPrefs.isSkipRegister()) {
            new RegisterPromptDialog(this, appPrefs).showRegisterDialog();
            return;
        }
        if (parent.getId() == R.id.circle_members_lv) {
            if (position == adultMembers.size()) {
                Intent addMemberintent = new Intent();
                addMemberintent.setClass(this, AddMemberActivity.class);
                startActivityForResult(addMemberintent, ADDMEMBERS);
            } else {
                Intent editMemberintent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("ischild", 0);
                bundle.putInt("isedit", 1);
                bundle.putBoolean("isregister", currentUser.isRegister());
                bundle.putString("clickuserID", adultMembers.get(position).getUserEmail());
                editMemberintent.putExtras(bundle);
                editMemberintent.setClass(this, AddMemberActivity.class);
                startActivityForResult(editMemberintent, CALENDAR_CHOICER);
            }
        } else if (parent.getId() == R.id.circle_childmembers_lv) {
            if (position == childMembers.size()) {
                Intent addMemberintent = new Intent();
                addMemberintent.putExtra("ischild", 1);
                addMemberintent.setClass(this, AddMemberActivity.class);
                startActivityForResult(addMemberintent, ADDMEMBERS);
            } else {

                Intent editMemberintent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("ischild", 1);
                bundle.putInt("isedit", 1);
                bundle.putBoolean("isregister", currentUser.isRegister());
                bundle.putString("clickuserID", childMembers.get(position).getUserEmail());
                editMemberintent.putExtras(bundle);
                editMemberintent.setClass(this, AddMemberActivity.class);
                startActivityForResult(editMemberintent, CALENDAR_CHOICER);
            }

        }


    }

    // 列表项的长单击事件处理
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (appPrefs != null && appPrefs.isSkipRegister()) {
            new RegisterPromptDialog(this, appPrefs).showRegisterDialog();
            return true;
        }
        if (parent.getId() == R.id.circle_members_lv) {
            if (position != adultMembers.size() && currentUser.isRegister()) {
                showMemberOptions(this, adultMembers.get(position));
            }
        } else if (parent.getId() == R.id.circle_childmembers_lv) {
            if (position != childMembers.size() && currentUser.isRegister()) {
                showMemberOptions(this, childMembers.get(position));
            }
        }
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dataChanged) {
                SyncManager syncManager = new SyncManager(this, dataCallback, dataStore);
                syncManager.runSyncTask(ServerOperation.UPDATE_NORMAL_USER);
            }
            finish();
        }
        return false;
    }

    @Override
    public final void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        super.onPause();

    }


    @Override
    public final void onResume() {
        super.onResume();
        if (MyApplication.needupdate && currentUser != null) {

            reloadMembers();
            membersAdapter.updateList(adultMembers);
            childMembersAdapter.updateList(childMembers);
            setListViewHeight(membersList);
            setListViewHeight(childMembersList);
            Intent intent = new Intent(MyFamilyActivity.this, ProvideToday.class);
            intent.setAction("eventinfochange");
            sendBroadcast(intent);
            intent.setClass(this, ProvideMonth.class);
            sendBroadcast(intent);
            intent.setClass(this, ProvideEvents.class);
            sendBroadcast(intent);


        }
        needUserRefresh = true;
        syncManager = new SyncManager(this, dataCallback, dataStore);
        // Each tick starts a download only when needUserRefresh is set, and clears it first. So
        // one raise of the flag, from here or from onUserDownloaded, yields at most one
        // DOWNLOAD_USER. The task runs on the timer thread, not the main thread.
        refreshTask = new TimerTask() {
            @Override
            public void run() {

                if (needUserRefresh) {
                    needUserRefresh = false;
                    syncManager.email = userId;
                    syncManager.getMessageHandler = MyFamilyActivity.this;
                    syncManager.circleId = circleId;
                    syncManager.runSyncTask(ServerOperation.DOWNLOAD_USER);
                }

            }
        };
        // The timer is created only when none exists, and onPause sets it to null, so each resume
        // runs one timer. Timer(true) runs on a daemon thread, starts at once and then fires every
        // 15000 ms.
        if (refreshTimer == null) {
            refreshTimer = new Timer(true);
            refreshTimer.schedule(refreshTask, 0, 15000);
        }

    }

    /**
     * Pattern of the paid-until strings in spare field 3. onCreate sets its time zone to UTC
     * before any parse.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Delete entry of a member's long-press menu: closes the menu and asks for confirmation. A
     * member whose paid time (spare field 3) runs past the server time gets the paid-member
     * warning, and iapPending makes refresh clear the gold state after the delete.
     */
    public static final class DeleteMemberListener implements View.OnClickListener {
        /**
         * activity gives access to the shared flags and store; dialog is the long-press menu;
         * member is the user being deleted; context builds the follow-up dialogs.
         */
        private final MyFamilyActivity activity;
        private final AlertDialog dialog;
        private final UserSettings member;
        private final Context context;

        public DeleteMemberListener(MyFamilyActivity activity, AlertDialog dialog, UserSettings member, Context context) {
            this.activity = activity;
            this.dialog = dialog;
            this.member = member;
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            // The menu closes first. iapPending is reset for each delete, so a value from an
            // earlier delete cannot carry over.
            dialog.dismiss();
            activity.iapPending = false;
            String paidUntil = member.getUserSpareField3();
            if (MyApplication.isIAB && paidUntil != null && !paidUntil.equals("")
                    && !paidUntil.equals("2000-01-01 00:00:00") && !paidUntil.equals("2001-01-01 00:00:00")) {
                if (activity.serverTime == null || activity.serverTime == 0) {
                    activity.serverTime = System.currentTimeMillis();
                }
                try {
                    // iapPending becomes true only when the parsed paid-until time is later than
                    // serverTime. A parse failure leaves it false.
                    activity.iapPending = activity.dateFormat.parse(paidUntil).getTime() > activity.serverTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Here OK sits in the positive slot and triggers the delete; the cancel button added
            // by addConfirmButton only closes the dialog.
            AlertDialog confirmDialog = DialogHelper.addConfirmButton(builder.setMessage(activity.iapPending
                            ? R.string.deletebuymembertip : R.string.deletemembertap)
                    .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
            confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DeleteConfirmListener(this, confirmDialog));
        }
    }

    /** Sends the confirmed deletion as a user update with the delete marker on the circle name. */
    public static final class DeleteConfirmListener implements View.OnClickListener {
        private final DeleteMemberListener outer;
        private final AlertDialog dialog;

        public DeleteConfirmListener(DeleteMemberListener outer, AlertDialog dialog) {
            this.outer = outer;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            // The nested classes share one top-level class, so this listener can read
            // DeleteMemberListener's private activity, member and context.
            MyFamilyActivity activity = outer.activity;
            // Set before the request starts so refresh runs the member-delete branch.
            activity.pendingAction = 2;
            dialog.dismiss();
            Dialog progressDialog = ProgressDialogHelper.createProgressDialog(outer.context);
            progressDialog.show();
            SyncManager manager = new SyncManager(outer.context, activity.dataCallback, activity.dataStore);
            // The suffix is added to the member object itself, the same object held in the member
            // lists, and that object is then sent as currentUser of UPDATE_USER with emailChanged
            // set.
            outer.member.setCircleName(outer.member.getCircleName() + "------UserDelete------");
            manager.currentUser = outer.member;
            manager.getProgressDialog = progressDialog;
            manager.getProgressCallback = activity;
            manager.emailChanged = true;
            manager.runSyncTaskOnPool(ServerOperation.UPDATE_USER);
        }
    }
}
