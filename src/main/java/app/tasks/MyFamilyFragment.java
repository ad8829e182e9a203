/*
 * Builds the circle settings screen from the local store and routes every edit through dialogs or
 * server tasks. onCreateView binds the views and calls loadUserData, which reads the user and
 * circle ids from preferences, loads the users and fills memberList and childList through
 * refreshMemberLists. Confirm listeners and onUserChanged start SyncManager tasks with this
 * fragment as progress callback; refresh then acts on pendingRequest and sets
 * MyApplication.needupdate, which onResume turns into a redraw. Activity results 10 and 11 rebuild
 * the lists, codes from 100 up go to PhotoHelper, and PhotoHelper reports back through
 * onPhotoChanged and onIconRemoved.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import adapter.ColorPickerAdapter;
import adapter.MemberListAdapter;
import app.dialog.OwnerChoiceDialog;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AddMemberActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RemoveChangePasword;
import com.obrevio.melleria.activity.Welcoming;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PhotoHelper;
import com.obrevio.melleria.helper.ProgressDialogHelper;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.large.activity.LargeSettingActivity;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideToday;
import listeners.ActionCallback;
import listeners.ColorSelectionListener;
import listeners.DayChangeListener;
import listeners.OnUserChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Settings screen for the current user and their circle: profile fields, member lists, ownership
 * transfer, quitting and account removal. Server tasks report back through refresh, which
 * acts on pendingRequest.
 */
public final class MyFamilyFragment extends Fragment implements View.OnClickListener, ColorSelectionListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DayChangeListener, OnUserChangedListener, ActionCallback {
    public TextView userEmailTv;
    public TextView addMemberTip;
    public RelativeLayout userEmailLin;
    public RelativeLayout quitGroupRl;
    public RelativeLayout resetPasswordRl;
    public RelativeLayout cancelAccountRl;
    public LinearLayout changeOwnerLin;
    public RelativeLayout changeOwnerRl;
    public LinearLayout changePasswordLin;

    public ImageView colorImage;
    public ListView circleMembersLv;
    public ListView childMembersLv;
    /**
     * Full user list of the circle from the store. After refreshMemberLists it no longer contains
     * the current user.
     */
    public ArrayList<UserSettings> circleMembers;
    /**
     * Shows the image chooser and handles request codes of 100 and above; it calls back
     * onPhotoChanged or onIconRemoved.
     */
    public PhotoHelper activityResultHandler;
    /**
     * Row for userId in the current circle. It is reloaded in refresh cases 4 and 7 and after an
     * edit result (request 11).
     */
    public UserSettings currentUser;
    /**
     * First member whose isRegister is true. The circle name and the saved circle background come
     * from it, and it stays null if no member is registered.
     */
    public UserSettings registeredUser;
    public ImageView circleIconIv;
    public ImageView noBackIv;
    public TextView circleNameTv;
    public MemberListAdapter memberAdapter;
    public MemberListAdapter childMemberAdapter;
    /**
     * Local store used for every read and write of users on this screen.
     */
    public FamilyDataStore purchaseManager;
    /**
     * circleId and userId are read from the "circleID" and "userID" preferences in loadUserData.
     */
    public String circleId;
    public String userId;
    public TextView userNameTv;
    public MyUserIcon userIconView;
    public RelativeLayout userNameLin;
    public RelativeLayout userIconRl;
    public RelativeLayout userColorRl;
    public RelativeLayout familyNameRl;
    public RelativeLayout familyBackRl;
    public RelativeLayout changePasswordRl;
    public BillingAwsLogger cloudAccount;
    public Activity activity;
    /**
     * Checked before every click; a user who skipped registration gets the register prompt instead
     * of the action.
     */
    public AppPreferences syncHelper;
    /**
     * Code of the last server request started here. refresh branches on it, so it must be
     * set before the task is launched: 1 password, 2 member delete, 3 account cancel, 4 email, 5
     * password reset, 7 owner change.
     */
    public int pendingRequest = 0;
    /**
     * Index into MyApplication.COLOR_RGB_CALEN for the current user's own color.
     */
    public int ownerColor = 0;
    /**
     * JSON text of userColors, stored on the current user as otherusercolors and parsed again in
     * refreshMemberLists.
     */
    public String otherColors;
    /**
     * 0 targets the user's own icon and 1 the circle background. updateIconVisibility and
     * onPhotoChanged both branch on it.
     */
    public int iconTarget;
    /**
     * Only read by refresh case 6, which passes it to RemoveChangePasword as the "userdao" extra.
     */
    public UserSettings userDao;
    public Toolbar toolbar;
    /**
     * Written by DeleteMemberClickListener before the delete is sent, and read and reset by
     * refresh case 2.
     */
    public boolean isPurchasedMember = false;
    /**
     * Server time in milliseconds, written by the thread started in onCreate. It stays null until
     * that thread finishes, so readers fall back to the device clock.
     */
    public Long serverTime;
    public boolean initialized = true;
    /**
     * Both lists are final and emptied and refilled in place by refreshMemberLists, so the
     * adapters built in loadUserData and the local aliases taken elsewhere always see the current
     * contents.
     */
    public final ArrayList<UserSettings> memberList = new ArrayList<>();
    public final ArrayList<UserSettings> childList = new ArrayList<>();
    /**
     * At every use it is cast to LargeSettingActivity.SettingChangeCallback; the first argument of
     * onSettingChanged is a change code (2 color, 3 icon, 4 icon removed, 5 email, 6 member
     * deleted).
     */
    public OnSettingsChangeListener settingsListener;
    /**
     * Parses the stored expiry strings; onCreate sets it to UTC before any parse.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Read by refresh case 1 to update the cached password after a successful change.
     */
    public String newPassword;
    /**
     * Maps a member's userID to that member's color index, stored as a decimal string, for how
     * this user sees them.
     */
    public HashMap<String, String> userColors = new HashMap<>();

    // 刷新成员列表与列表高度，并通知小部件更新
    private void refreshUIAfterChanged() {
        ArrayList<UserSettings> members = memberList;
        ArrayList<UserSettings> children = childList;

        // The locals above are the same list objects this call refills, so setData receives the
        // new contents; the heights are measured afterwards because setListViewHeight sizes from
        // the adapters' rows.
        refreshMemberLists();
        memberAdapter.setData(members);
        childMemberAdapter.setData(children);
        setListViewHeight(circleMembersLv);
        setListViewHeight(childMembersLv);

        // 广播通知小部件更新
        Intent intent = new Intent(activity, ProvideToday.class);
        intent.setAction("eventinfochange");
        activity.sendBroadcast(intent);

        intent.setClass(activity, ProvideMonth.class);
        activity.sendBroadcast(intent);

        intent.setClass(activity, ProvideEvents.class);
        activity.sendBroadcast(intent);
    }

    // --- 1. 生命周期方法 ---

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.syncHelper = AppPreferences.getInstance(this.activity);
        this.purchaseManager = new FamilyDataStore(this.activity);
        this.cloudAccount = new BillingAwsLogger(this.activity);
        this.activityResultHandler = new PhotoHelper(this.activity, this);
        // Expiry strings from the store are read as UTC, so this has to be set before any click
        // handler parses with dateFormat.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The time lookup runs off the UI thread and its result arrives at an unknown moment;
        // every reader of serverTime checks for null or 0 first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverTime = DateTimeUtils.getCurrentTime();
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // Both layouts must contain every id looked up below; a missing one would leave a null
        // field and the listener setup after it would fail.
        if (MyApplication.newUI) {
            view = inflater.inflate(R.layout.myfamily_new, container, false);
        } else {
            view = inflater.inflate(R.layout.myfamily, container, false);
        }

        TextView meTv;
        TextView familyTp;
        TextView memberTp;

        quitGroupRl = view.findViewById(R.id.quit_group);
        resetPasswordRl = view.findViewById(R.id.reset_password_rl);
        changeOwnerLin = view.findViewById(R.id.changeowner_lin);
        changeOwnerRl = view.findViewById(R.id.change_owner_rl);
        toolbar = view.findViewById(R.id.toolbar);
        userEmailTv = view.findViewById(R.id.user_email_tv);
        userEmailLin = view.findViewById(R.id.user_email_lin);
        addMemberTip = view.findViewById(R.id.addmember_tp);
        changePasswordLin = view.findViewById(R.id.changepassword_lin);
        cancelAccountRl = view.findViewById(R.id.cancel_account_rl);
        cancelLin = view.findViewById(R.id.cancel_lin);
        colorImage = view.findViewById(R.id.color_iv);
        meTv = view.findViewById(R.id.me_tv);
        familyTp = view.findViewById(R.id.family_tv);
        memberTp = view.findViewById(R.id.member_tv);
        circleMembersLv = view.findViewById(R.id.circle_members_lv);
        childMembersLv = view.findViewById(R.id.circle_childmembers_lv);
        circleIconIv = view.findViewById(R.id.circle_icon);
        noBackIv = view.findViewById(R.id.noback_iv);
        userNameTv = view.findViewById(R.id.user_name_tv);
        circleNameTv = view.findViewById(R.id.circlename_tv);
        userIconView = view.findViewById(R.id.user_icon);
        userNameLin = view.findViewById(R.id.user_name_lin);
        userIconRl = view.findViewById(R.id.user_icon_rl);
        userColorRl = view.findViewById(R.id.user_color_rl);
        familyNameRl = view.findViewById(R.id.family_name_rl);
        familyBackRl = view.findViewById(R.id.familyback_rl);
        changePasswordRl = view.findViewById(R.id.change_password_rl);

        // 设置视图行为与监听
        quitGroupRl.setOnClickListener(this);
        changeOwnerRl.setOnClickListener(this);
        resetPasswordRl.setOnClickListener(this);
        userNameLin.setOnClickListener(this);
        userIconRl.setOnClickListener(this);
        familyNameRl.setOnClickListener(this);
        familyBackRl.setOnClickListener(this);
        userEmailLin.setOnClickListener(this);
        changePasswordRl.setOnClickListener(this);
        cancelAccountRl.setOnClickListener(this);
        circleMembersLv.setOnItemClickListener(this);
        circleMembersLv.setOnItemLongClickListener(this);
        childMembersLv.setOnItemClickListener(this);
        childMembersLv.setOnItemLongClickListener(this);
        userColorRl.setOnClickListener(this);

        // The toolbar is hidden here on every creation, whichever layout was inflated.
        toolbar.setVisibility(View.GONE);

        // Must come after the view lookups, because loadUserData writes into these views and
        // attaches the list adapters.
        loadUserData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh sets needupdate after every server reply, so coming back to this screen
        // redraws the lists and notifies the widgets.
        if (MyApplication.needupdate) {
            refreshUIAfterChanged();
        }
    }

    // --- 2. 点击事件与交互 ---

    @Override
    public void onClick(View v) {
        if (syncHelper != null && syncHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, syncHelper).showRegisterDialog();
            return;
        }

        int id = v.getId();

        // Overriding the positive button's listener stops AlertDialog's automatic dismiss, so
        // RenameCircleClickListener decides when the dialog closes, for example after checking the
        // typed name.
        if (id == R.id.family_name_rl) {
            Activity contextActivity = activity;
            View dialogView = LayoutInflater.from(contextActivity).inflate(R.layout.changenamedialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
            AlertDialog dialog = StringUtils.showWithNegative(StringUtils2.buildInputDialog(builder, dialogView,
                    R.string.changename, R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
            EditText nameEdit = (EditText) dialogView.findViewById(R.id.send_name);
            nameEdit.setHint(R.string.melleria_name_tip);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new RenameCircleClickListener(this, nameEdit, contextActivity, dialog));
        } else if (id == R.id.familyback_rl) {
            // Circle background. The picked image comes back through onPhotoChanged.
            iconTarget = 1;
            updateIconVisibility();
        } else if (id == R.id.user_name_lin) {
            Activity contextActivity = activity;
            View dialogView = LayoutInflater.from(contextActivity).inflate(R.layout.changenamedialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
            AlertDialog dialog = StringUtils.showWithNegative(StringUtils2.buildInputDialog(builder, dialogView,
                    R.string.changename, R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
            EditText nameEdit = (EditText) dialogView.findViewById(R.id.send_name);
            nameEdit.setHint(R.string.username);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new UserNameConfirmListener(this, nameEdit, contextActivity, dialog));
        } else if (id == R.id.user_color_rl) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = View.inflate(activity, R.layout.calendar_color_choicer, null);
            GridView colorsGrid = (GridView) dialogView.findViewById(R.id.colors_gridView);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            // The fragment is passed as the color listener, so a pick arrives in onColorSelected;
            // ownerColor is handed in as the current selection.
            colorsGrid.setAdapter(new ColorPickerAdapter(activity, colorImage, dialog, ownerColor, this, false, null));
        } else if (id == R.id.user_icon_rl) {
            iconTarget = 0;
            updateIconVisibility();
        } else if (id == R.id.user_email_lin) {
            Activity contextActivity = activity;
            // A spare field 4 value of "1" blocks email changes: the user only gets the "not
            // modified" message, with a listener that just closes it.
            if (currentUser.getUserSpareField4() != null && currentUser.getUserSpareField4().equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
                builder.setMessage(R.string.notmodified).setPositiveButton(R.string.dialogok, null);
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DismissOnClickListener(dialog));
                return;
            }
            View dialogView = LayoutInflater.from(contextActivity).inflate(R.layout.changeemaildialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
            AlertDialog dialog = StringUtils.showWithNegative(StringUtils2.buildInputDialog(builder, dialogView,
                    R.string.changeemail, R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
            EditText emailEdit = (EditText) dialogView.findViewById(R.id.send_name);
            emailEdit.setHint(R.string.useremail);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new ChangeEmailClickListener(this, emailEdit, contextActivity, dialog));
        } else if (id == R.id.change_owner_rl) {
            ArrayList<UserSettings> userList = memberList;
            // memberList holds the adult members other than the current user, so the owner choice
            // is offered only when at least one of them exists.
            if (userList != null && userList.size() > 0) {
                // Set before the dialog opens. onUserChanged then starts CHANGE_OWNER, and case
                // 7 reloads the circle.
                pendingRequest = 7;
                OwnerChoiceDialog dialog = new OwnerChoiceDialog(activity, userList, currentUser.getUserEmail());
                dialog.listener = MyFamilyFragment.this;
                dialog.show(getFragmentManager(), "");
            }
        } else if (id == R.id.change_password_rl) {
            // Unregistered users only get a toast, since the change-password flow needs a
            // registered account.
            if (currentUser.isRegister()) {
                Activity contextActivity = activity;
                View dialogView = LayoutInflater.from(contextActivity).inflate(R.layout.changepassword, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
                AlertDialog dialog = StringUtils.showWithNegative(StringUtils2.buildInputDialog(builder, dialogView,
                        R.string.changepassword, R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
                EditText oldPass = (EditText) dialogView.findViewById(R.id.old_pass);
                EditText newPass = (EditText) dialogView.findViewById(R.id.new_pass);
                EditText confirmPass = (EditText) dialogView.findViewById(R.id.confirm_pass);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new PasswordChangeListener(this, oldPass, newPass, confirmPass, contextActivity, dialog));
            } else {
                Toast.makeText(activity, "Only register can change password.", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.quit_group) {
            UserSettings user = currentUser;
            // 当前用户是否仍在付费有效期内
            boolean isPurchased = true;
            if (MyApplication.isIAB && user.getUserSpareField3() != null && !user.getUserSpareField3().equals("")
                    && !user.getUserSpareField3().equals("2000-01-01 00:00:00")
                    && !user.getUserSpareField3().equals("2001-01-01 00:00:00")) {
                if (serverTime == null || serverTime.longValue() == 0L) {
                    serverTime = System.currentTimeMillis();
                }
                new Date();
                try {
                    if (dateFormat.parse(user.getUserSpareField3()).getTime() <= serverTime) {
                        isPurchased = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    isPurchased = false;
                }
            } else {
                isPurchased = false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = StringUtils2.showConfirmDialog(builder.setMessage(isPurchased
                    ? getResources().getString(R.string.userbuyquitgrouptip)
                    : getResources().getString(R.string.quitgrouptap))
                    .setPositiveButton(R.string.dialogno, null),
                    R.string.dialogyes, null, builder);
            // As with the account prompts, "yes" is on the negative button, so
            // UserDeleteClickListener goes there and replaces the automatic dismiss.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new UserDeleteClickListener(this, dialog, user));
        } else if (id == R.id.cancel_account_rl) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // First of two confirmations; CancelAccountClickListener shows the second before
            // anything is sent.
            AlertDialog dialog = StringUtils2.showConfirmDialog(builder.setMessage(R.string.deleteaccounttap)
                    .setPositiveButton(R.string.dialogno, null),
                    R.string.dialogyes, null, builder);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelAccountClickListener(this, dialog));
        } else if (id == R.id.reset_password_rl) {
            Activity contextActivity = activity;
            Dialog progressDialog = ProgressDialogHelper.createProgressDialog(contextActivity);
            progressDialog.show();
            // Set before the task runs, so refresh case 5 shows the "reset email sent" message.
            // The request uses the current user's email and a fresh BillingAwsLogger instead of
            // cloudAccount.
            pendingRequest = 5;
            BillingAwsLogger logger = new BillingAwsLogger(contextActivity);
            SyncManager manager = new SyncManager(contextActivity, logger, purchaseManager);
            manager.email = currentUser.getUserEmail();
            manager.getProgressDialog = progressDialog;
            manager.getProgressCallback = this;
            manager.runSyncTaskOnPool(ServerOperation.FORGET_PASSWORD_QUERY);
        }
    }

    /**
     * Despite the name, this opens PhotoHelper's image dialog for iconTarget. hasUserIcon is true
     * only for the user's own icon when one is stored; for the circle background it is always
     * false.
     */
    public void updateIconVisibility() {
        boolean hasUserIcon = false;
        if (iconTarget == 0) {
            hasUserIcon = !(currentUser.getUserIcon() == null || currentUser.getUserIcon().equals(""));
        }

        // 交给 PhotoHelper 处理图片选择
        activityResultHandler.showLongClickDialog(iconTarget, hasUserIcon);
    }

    /**
     * PhotoHelper 取得图片后的回调。
     */
    @Override
    public void onPhotoChanged(Bitmap bitmap) {
        if (iconTarget == 0) {
            // The user icon is stored as a base64 thumbnail and saved as the single "userIcon"
            // field; the view then shows a round version made from the full bitmap.
            currentUser.setUserIcon(ImageUtils.encodeBase64Thumbnail(bitmap, false));
            purchaseManager.updateUserField(currentUser, "userIcon");
            // 用户头像
            Bitmap circledBitmap = ImageUtils.toCircleBitmap(bitmap);
            userIconView.setImageBitmap(circledBitmap);

            OnSettingsChangeListener listener = settingsListener;
            if (listener != null) {
                String iconData = currentUser.getUserIcon();
                ((LargeSettingActivity.SettingChangeCallback) listener).onSettingChanged(3, 0, null, iconData);
            }
        } else {
            // 群组背景图片
            noBackIv.setVisibility(View.GONE);
            circleIconIv.setVisibility(View.VISIBLE);
            circleIconIv.setImageBitmap(bitmap);

            if (registeredUser != null) {
                // The background is saved on registeredUser, not on the current user, and is shown
                // but not saved when no registered member exists.
                registeredUser.setCircleImg(ImageUtils.encodeBase64Thumbnail(bitmap, true));
                purchaseManager.updateUserField(registeredUser, "circleImg");
            }
        }
    }

    /**
     * 当 PhotoHelper 执行删除操作后，执行此回调。
     */
    @Override
    public void onIconRemoved() {
        // 仅处理用户头像
        currentUser.setUserIcon(null);
        // Clearing the icon also empties spare field 2, and the display color falls back to the
        // owner color, so bindUser draws the colored placeholder instead of an image.
        currentUser.setUserSpareField2("");
        purchaseManager.updateUserField(currentUser, "userIcon");

        currentUser.setSetedshowcolor(currentUser.getUserownercolor());
        userIconView.setImageBitmap(null);
        userIconView.bindUser(currentUser, 2, false);

        OnSettingsChangeListener listener = settingsListener;
        if (listener != null) {
            ((LargeSettingActivity.SettingChangeCallback) listener).onSettingChanged(4, ownerColor, null, null);
        }
    }

    // --- 3. 子组件交互回调 (Dialog & Adapter) ---

    /**
     * 在转让群主对话框中选定新群主后，向服务器发起转让请求。
     */
    @Override
    public void onUserChanged(int position, String email) {
        // The progress dialog is shown before the lookup, so the no-match branch must dismiss it
        // itself. The new owner is found by the first email match in memberList; pendingRequest
        // was already set to 7 in onClick, so refresh reloads the circle when the task finishes.
        Dialog progressDialog = ProgressDialogHelper.createProgressDialog(activity);
        progressDialog.show();
        UserSettings newOwner = null;
        for (int i = 0; i < memberList.size(); i++) {
            if (memberList.get(i).getUserEmail().equals(email)) {
                newOwner = memberList.get(i);
                break;
            }
        }
        if (newOwner != null) {
            SyncManager manager = new SyncManager(activity, cloudAccount, purchaseManager);
            manager.getProgressDialog = progressDialog;
            manager.getProgressCallback = this;
            manager.currentUser = currentUser;
            manager.getPendingUser = newOwner;
            manager.runSyncTaskOnPool(ServerOperation.CHANGE_OWNER);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 颜色选择回调：保存其他成员的显示颜色，或当前用户自己的颜色。
     */
    @Override
    public void onColorSelected(Boolean isChild, int colorIndex, UserSettings user) {
        // isChild true here means another member's color, keyed by that member's userID. Example:
        // userID "u1" with index 5 gives userColors {"u1":"5"}. That map is saved as JSON on the
        // current user, and refreshMemberLists parses it back and applies 5 as u1's display color.
        if (isChild) {
            // 修改其他成员的显示颜色
            if (user != null) {
                String targetId = user.getUserID();
                if (userColors.containsKey(targetId)) {
                    userColors.remove(targetId);
                }
                userColors.put(targetId, colorIndex + "");
                otherColors = DateTimeUtils.toJson(userColors);

                currentUser.setOtherusercolors(otherColors);
                purchaseManager.updateUser(currentUser);
                refreshMemberLists();
                memberAdapter.setData(memberList);
                childMemberAdapter.setData(childList);
            }

        } else {
            // Own color: it is saved on the current user, and the placeholder is recolored only
            // when no icon decodes, because a real icon hides the color.
            ownerColor = colorIndex;
            currentUser.setUserownercolor(colorIndex);
            purchaseManager.updateUser(currentUser);
            if (ImageUtils.toCircleBitmapFromBase64(currentUser.getUserIcon(), false) == null) {
                currentUser.setSetedshowcolor(ownerColor);
                userIconView.bindUser(currentUser, 2, false);
            }

            OnSettingsChangeListener listener = settingsListener;
            if (listener != null) {
                ((LargeSettingActivity.SettingChangeCallback) listener).onSettingChanged(2, ownerColor, null, null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (syncHelper != null && syncHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, syncHelper).showRegisterDialog();
            return;
        }
        Intent intent;
        switch (parent.getId()) {
            case (R.id.circle_members_lv):
                ArrayList<UserSettings> userList = memberList;
                // A position equal to the list size is the row after the last member, which opens
                // AddMemberActivity to add a member (request 10). Any other row opens that member
                // for editing (request 11), identified by email under "clickuserID".
                if (position == userList.size()) {
                    intent = new Intent();
                    intent.setClass(activity, AddMemberActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ischild", 0);
                    bundle.putInt("isedit", 1);
                    bundle.putBoolean("isregister", currentUser.isRegister());
                    String userID = userList.get(position).getUserEmail();
                    bundle.putString("clickuserID", userID);
                    intent.putExtras(bundle);
                    intent.setClass(activity, AddMemberActivity.class);
                    startActivityForResult(intent, 11);
                }
                break;
            case (R.id.circle_childmembers_lv):
                ArrayList<UserSettings> childUserList = childList;
                if (position == childUserList.size()) {
                    intent = new Intent();
                    // Child adds pass "ischild" as a plain int extra, while edits put it in a
                    // Bundle together with "isedit" and "isregister".
                    intent.putExtra("ischild", 1);
                    intent.setClass(activity, AddMemberActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ischild", 1);
                    bundle.putInt("isedit", 1);
                    bundle.putBoolean("isregister", currentUser.isRegister());
                    String userID = childUserList.get(position).getUserEmail();
                    bundle.putString("clickuserID", userID);
                    intent.putExtras(bundle);
                    intent.setClass(activity, AddMemberActivity.class);
                    startActivityForResult(intent, 11);
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (syncHelper != null && syncHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, syncHelper).showRegisterDialog();
            return true;
        }

        UserSettings user;
        switch (parent.getId()) {
            case (R.id.circle_members_lv):
                ArrayList<UserSettings> userList = memberList;
                // The row after the last member has no menu, and only registered users get the
                // delete menu. Returning true consumes the long press, so no item click follows
                // it.
                if (position != userList.size()) {
                    if (currentUser.isRegister()) {
                        user = userList.get(position);
                        showMemberMenu(activity, user);
                    }
                }
                break;
            case (R.id.circle_childmembers_lv):
                ArrayList<UserSettings> childUserList = childList;
                if (position != childUserList.size()) {
                    if (currentUser.isRegister()) {
                        user = childUserList.get(position);
                        showMemberMenu(activity, user);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void refresh() {
        // pendingRequest is read as left by the last task; it is not reset here, so the code has
        // to be set again before each new request.
        switch (pendingRequest) {
            case 1:
                currentUser.setUserPwd(newPassword);
                break;
            case 2:
                // If the deleted member still had paid time, in-app billing is switched off on the
                // client and the registered user's gold is set to 0.
                if (isPurchasedMember) {
                    MyApplication.isIAB = false;
                    isPurchasedMember = false;
                    if (registeredUser != null) {
                        purchaseManager.updateUserGold(0, registeredUser);
                    }
                }

                OnSettingsChangeListener listener2 = settingsListener;
                if (listener2 != null) {
                    ((LargeSettingActivity.SettingChangeCallback) listener2).onSettingChanged(6, 0, "", null);
                }
                refreshUIAfterChanged();
                break;
            case 3:
                MyApplication.isIAB = false;
                // Package name plus "_preferences" is the file that Android's default
                // SharedPreferences use. commit writes synchronously, so the cleared ids and
                // sign-in flag are stored before Welcoming starts.
                String prefsName = activity.getPackageName() + "_preferences";
                SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("circleID", "");
                editor.putString("userID", "");
                editor.putBoolean("hassingin", false);
                editor.commit();
                purchaseManager.clearAccountPrefs();

                Intent intent = new Intent();
                intent.setClass(activity, Welcoming.class);
                startActivity(intent);
                break;
            case 4:
                prefsName = activity.getPackageName() + "_preferences";
                prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                // userID is read again from preferences before the reload, and the email shown
                // prefers showEmail over the account email whenever it is set.
                userId = prefs.getString("userID", "");
                currentUser = purchaseManager.findUserInCurrentCircle(userId);
                if (currentUser.getShowEmail() == null) {
                    userEmailTv.setText(currentUser.getUserEmail());
                } else {
                    userEmailTv.setText(currentUser.getShowEmail());
                }

                OnSettingsChangeListener listener4 = settingsListener;
                if (listener4 != null) {
                    String email = currentUser.getShowEmail();
                    ((LargeSettingActivity.SettingChangeCallback) listener4).onSettingChanged(5, 0, email, userId);
                }
                break;
            case 5:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog alertDialog = builder.setMessage(R.string.resetemail).setPositiveButton(R.string.dialogok, null).create();
                alertDialog.show();
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new DismissOnClickListener(alertDialog));
                break;
            case 6:
                String prefsName2 = activity.getPackageName() + "_preferences";
                SharedPreferences prefs2 = activity.getSharedPreferences(prefsName2, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs2.edit();
                editor2.putString("circleID", "");
                editor2.putString("userID", "");
                editor2.putBoolean("hassingin", false);
                editor2.commit();

                Intent bindIntent = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("userdao", userDao);
                bindIntent.putExtras(bundle2);
                bindIntent.setClass(activity, RemoveChangePasword.class);
                // NEW_TASK together with CLEAR_TASK drops the current back stack, so after finish
                // the user cannot navigate back into the old circle.
                bindIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(bindIntent);
                activity.finish();
                break;
            case 7:
                // userList is memberList itself, which refreshMemberLists refills. registeredUser
                // and the register-only rows are recomputed because ownership may have moved.
                ArrayList<UserSettings> userList = memberList;
                currentUser = purchaseManager.findUserInCurrentCircle(userId);
                circleMembers = purchaseManager.getUsersInCircle(circleId);
                int t = 0;
                while (t < circleMembers.size()) {
                    if (circleMembers.get(t).isRegister()) {
                        registeredUser = circleMembers.get(t);
                        break;
                    }
                    t++;
                }
                if (currentUser.isRegister()) {
                    changePasswordLin.setVisibility(View.VISIBLE);
                    quitGroupRl.setVisibility(View.GONE);
                } else {
                    changePasswordLin.setVisibility(View.GONE);
                    quitGroupRl.setVisibility(View.VISIBLE);
                }
                refreshMemberLists();
                memberAdapter.setData(userList);

                break;
        }
        // Set after every case, including codes without a branch, so onResume redraws the lists
        // and notifies the widgets.
        MyApplication.needupdate = true;
    }

    /**
     * Rebuilds memberList and childList from the store. The current user is removed by userID,
     * each remaining member gets a display color, and children (ischildaccount 1) are separated
     * from adults. Callers must call setData on the adapters afterwards.
     */
    public void refreshMemberLists() {
        ArrayList<UserSettings> users = purchaseManager.getUsersInCircle(circleId);
        circleMembers = users;
        // A size of 1 means the current user is alone: the cancel-account row shows and owner
        // change is hidden. Otherwise owner change is shown only to registered users.
        if (users.size() == 1) {
            cancelLin.setVisibility(View.VISIBLE);
            changeOwnerLin.setVisibility(View.GONE);
        } else {
            if (currentUser.isRegister()) {
                changeOwnerLin.setVisibility(View.VISIBLE);
            } else {
                changeOwnerLin.setVisibility(View.GONE);
            }
            cancelLin.setVisibility(View.GONE);
        }

        // On a JSON error the previous userColors map is kept, so earlier overrides still apply.
        if (otherColors != null && !otherColors.equals("")) {
            try {
                userColors = DateTimeUtils.parseColorMap(otherColors);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only the first row with the current userId is removed.
        for (int i = 0; i < circleMembers.size(); i++) {
            if (circleMembers.get(i).getUserID().equals(userId)) {
                circleMembers.remove(i);
                break;
            }
        }
        childList.clear();
        memberList.clear();
        for (int i = 0; i < circleMembers.size(); i++) {
            // This local userId shadows the field; this.userId below still refers to the current
            // user.
            String userId = circleMembers.get(i).getUserID();
            // Color priority: an override saved by this user, then getColorForCurUser unless it is
            // -1, then the member's own owner color. Example: no override and getColorForCurUser 3
            // gives 3.
            if (userColors.containsKey(userId) && !this.userId.equals(circleMembers.get(i).getUserID())) {
                String colorIndex = userColors.get(userId);
                int index = Integer.parseInt(colorIndex);
                circleMembers.get(i).setSetedshowcolor(index);
            } else if(circleMembers.get(i).getColorForCurUser() != -1 && !this.userId.equals(circleMembers.get(i).getUserID())) {
                int colorForCurUser = circleMembers.get(i).getColorForCurUser();
                circleMembers.get(i).setSetedshowcolor(colorForCurUser);
            } else {
                circleMembers.get(i).setSetedshowcolor(circleMembers.get(i).getUserownercolor());
            }
            if (circleMembers.get(i).getIschildaccount() == 1) {
                childList.add(circleMembers.get(i));
            } else {
                memberList.add(circleMembers.get(i));
            }
        }

        // With no adult members left, for example the user plus two children, owner change is
        // hidden and cancel shown, overriding the earlier size check.
        if (memberList.size() < 1) {
            changeOwnerLin.setVisibility(View.GONE);
            cancelLin.setVisibility(View.VISIBLE);
        }

    }

    public LinearLayout cancelLin;

    /**
     * Sets the ListView's height to the full height of its rows, so the whole list shows without
     * its own scrolling. It does nothing if no adapter is attached yet.
     */
    public static void setListViewHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers appear only between rows, hence count - 1. Example: 3 rows of 48 px with a 2 px
        // divider give 148. loadUserData sets the dividers to null, which makes the divider height
        // 0 there.
        params.height = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public void showMemberMenu(Context context, UserSettings user) {
        LayoutInflater li = LayoutInflater.from(context);
        View dialogView = li.inflate(R.layout.longclick, null);

        AlertDialog ad1 = (new AlertDialog.Builder(context)).create();
        // The title feature has to be requested before show, or the window rejects it.
        ad1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad1.setView(dialogView);
        ad1.show();

        RelativeLayout deleteMemberRl = dialogView.findViewById(R.id.longclickdelete_rl);
        RelativeLayout editRl = dialogView.findViewById(R.id.longclickedit_rl);
        RelativeLayout sortRl = dialogView.findViewById(R.id.longclicksort_rl);
        // Only the delete entry stays visible, and the menu dialog is handed on so the delete
        // listener can close it.
        sortRl.setVisibility(View.GONE);
        editRl.setVisibility(View.GONE);
        deleteMemberRl.setOnClickListener(new DeleteMemberClickListener(this, ad1, user, (Activity) context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; codes of 100 and above belong to PhotoHelper.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 拍照/选图的请求码不小于 100，交给 PhotoHelper 处理
        if (requestCode >= 100) {
            if (activityResultHandler != null) {
                activityResultHandler.handleActivityResult(requestCode, resultCode, data);
            }
            return;
        }

        ArrayList<UserSettings> userList = memberList;
        if (requestCode == 10) {
            refreshMemberLists();
            memberAdapter.setData(userList);
            childMemberAdapter.setData(childList);
            setListViewHeight(circleMembersLv);
            setListViewHeight(childMembersLv);
        } else if (requestCode == 11) {
            // After an edit, the current user and its otherusercolors are reread from the store,
            // so color overrides saved on the edit screen are applied by the rebuild.
            currentUser = purchaseManager.findUserInCurrentCircle(userId);
            otherColors = currentUser.getOtherusercolors();
            refreshMemberLists();
            memberAdapter.setData(userList);
            childMemberAdapter.setData(childList);
            setListViewHeight(circleMembersLv);
            setListViewHeight(childMembersLv);

            // 广播通知小部件更新
            Intent intent = new Intent(activity, ProvideToday.class);
            intent.setAction("eventinfochange");
            activity.sendBroadcast(intent);

            intent.setClass(activity, ProvideMonth.class);
            activity.sendBroadcast(intent);

            intent.setClass(activity, ProvideEvents.class);
            activity.sendBroadcast(intent);
            // The widgets were already notified just above, so needupdate is cleared to keep
            // onResume from redrawing and broadcasting again.
            MyApplication.needupdate = false;
        }

    }

    public void loadUserData() {
        // The order matters: the ids come first, then currentUser, otherColors and ownerColor,
        // because refreshMemberLists needs currentUser and parses otherColors, and the tint uses
        // ownerColor as an index.
        String prefsName = activity.getPackageName() + "_preferences";
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        currentUser = purchaseManager.findUserInCurrentCircle(userId);
        otherColors = currentUser.getOtherusercolors();
        ownerColor = currentUser.getUserownercolor();
        colorImage.getDrawable().setColorFilter(MyApplication.COLOR_RGB_CALEN[ownerColor], PorterDuff.Mode.SRC_IN);
        circleMembers = purchaseManager.getUsersInCircle(circleId);
        // registeredUser is the first registered member in store order; without one, the circle
        // name is left unset.
        for (int i = 0; i < circleMembers.size(); i++) {
            if (circleMembers.get(i).isRegister()) {
                registeredUser = circleMembers.get(i);
                break;
            }
        }
        refreshMemberLists();
        userNameTv.setText(currentUser.getUserName());
        if (currentUser.getShowEmail() == null) {
            userEmailTv.setText(currentUser.getUserEmail());
        } else {
            userEmailTv.setText(currentUser.getShowEmail());
        }

        addMemberTip.setVisibility(View.VISIBLE);

        // 用户头像
        Bitmap userIconBitmap = ImageUtils.toCircleBitmapFromBase64(currentUser.getUserIcon(), false);
        if (userIconBitmap == null) {
            userIconView.bindUser(currentUser, 2, false);
        } else {
            userIconView.setImageBitmap(userIconBitmap);
        }
        if (currentUser.isRegister()) {
            changePasswordLin.setVisibility(View.VISIBLE);
            quitGroupRl.setVisibility(View.GONE);
        } else {
            changePasswordLin.setVisibility(View.GONE);
            quitGroupRl.setVisibility(View.VISIBLE);
        }

        // 群组名称
        if (registeredUser != null) {
            circleNameTv.setText(registeredUser.getCircleName());
        }

        // The adapters wrap the same list objects that refreshMemberLists fills, so later refills
        // only need setData and no new adapter.
        memberAdapter = new MemberListAdapter(memberList, activity, this, false);
        circleMembersLv.setAdapter(memberAdapter);
        circleMembersLv.setDivider(null);

        childMemberAdapter = new MemberListAdapter(childList, activity, this, false);
        childMembersLv.setAdapter(childMemberAdapter);
        childMembersLv.setDivider(null);

        String circleImg = null;
        // The circle background is read from the current user when registered, otherwise from
        // registeredUser. A null or undecodable image shows the no-background placeholder.
        if (currentUser.isRegister()) {
            circleImg = currentUser.getCircleImg();
        } else if (registeredUser != null) {
            circleImg = registeredUser.getCircleImg();
        }

        Bitmap circleImgBitmap = ImageUtils.decodeBase64Bitmap(circleImg);
        if (circleImgBitmap == null) {
            circleIconIv.setVisibility(View.GONE);
            noBackIv.setVisibility(View.VISIBLE);
        } else {
            circleIconIv.setVisibility(View.VISIBLE);
            noBackIv.setVisibility(View.GONE);
            circleIconIv.setImageBitmap(circleImgBitmap);
        }

        // The heights are set last because setListViewHeight returns early on a ListView without
        // an adapter.
        setListViewHeight(circleMembersLv);
        setListViewHeight(childMembersLv);

    }

    /**
     * Has no members; each use casts it to LargeSettingActivity.SettingChangeCallback, so any
     * object set as settingsListener must implement that type as well.
     */
    public interface OnSettingsChangeListener {

    }

}
