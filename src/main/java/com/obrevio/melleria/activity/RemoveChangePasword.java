/*
 * Runs an account screen whose behaviour depends on the int field type. onCreate reads the launch
 * extras and may rewrite type, registers a connectivity receiver, binds the views and calls
 * refreshLayoutForType to shape the form. Taps on the OK row validate the input and give a
 * SyncManager the credentials, a progress dialog and a ServerOperation to run, with this activity
 * set as its progress callback. refresh then follows up by mode, for example turning a user found
 * at sign-in into type 0. The receiver cancels the sync and closes the dialog when the network
 * drops, and onDestroy undoes the receiver and the focus timer.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ProgressDialogHelper;
import com.obrevio.melleria.helper.ThemeStatusBarUtil;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.view.MyShadoContainer;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.obrevio.orderverify.event.UserBehaviorManager;

import app.data.callback.BillingAwsLogger;
import listeners.ColorSelectionListener;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.DialogHelper;
import util.PasswordEncoder;
import util.StringHelper;

import java.util.Timer;
import java.util.UUID;

/**
 * Screen for sign-in (type 1), account creation (type 2), the type 0 flow that submits a new
 * password through REMOVEMEMBER_CHANGEPASSWORD, and type 4, which signs in like type 1 and shows a
 * reset-email notice in refresh.
 */
public class RemoveChangePasword extends LanguageChangeActivity implements View.OnClickListener, ColorSelectionListener{

    public RelativeLayout backRl;
    public TextView okTv;
    public ScrollView scrollView;
    public EditText passwordEt;
    public EditText emailEt;
    /**
     * Set from the userdao extra in onCreate or from the sync's pending user in refresh. A type 0
     * submission reads the stored password from it, so it must be non-null at that point.
     */
    public UserSettings userDao;
    public EditText nameEt;
    public TextView otherTv;
    public TextView tip1Tv;
    public RelativeLayout passwordRl;
    public RelativeLayout emailRl;
    public RelativeLayout nameRl;
    public RelativeLayout otherRl;
    public RelativeLayout okRl;
    public TextView titleTv;
    /**
     * When true, leaving through the back key or the back row opens Welcoming first. It is set for
     * type 0 launches and by every OK tap through deleteTestFamilyData.
     */
    public boolean returnToWelcome;
    /**
     * Comes from the passwordchange extra and is only consulted when the launch type is 0.
     */
    public boolean passwordChanged;
    /**
     * Prefill for the email field: empty for launches with a non-zero type, otherwise taken from
     * the extras or from user data.
     */
    public String email;
    public String userName;
    public AppPreferences prefsHelper;
    /**
     * Reset to true at the start of each submission and cleared when any required field is empty.
     */
    public boolean inputValid;
    /**
     * Created in onCreate and handed to every SyncManager built on this screen.
     */
    public BillingAwsLogger localStore = null;
    /**
     * Holds the latest progress dialog. It is passed to the sync with the login info and dismissed
     * by the network receiver on disconnect.
     */
    public Dialog progressDialog;
    public NetworkChangeReceiver networkReceiver;
    public String password;
    public FamilyDataStore accountHelper;
    /**
     * Comes from the userdelete extra on type 0 launches. When true the form starts in create mode
     * with the email prefilled.
     */
    public boolean deleteUserFlag;
    /**
     * Built in onCreate and replaced by submitLogin on each sign-in attempt. Create and type 0
     * submissions reuse whichever instance is current, and refresh reads the found user from it.
     */
    public SyncManager circleRequest;
    public Typeface typeface;
    public TextView forgetPasswordTv;
    public AlertDialog forgetPasswordDialog;
    /**
     * Kept so that onDestroy can cancel the 200 ms focus task.
     */
    private Timer focusTimer;

    /**
     * Read from the "type" extra, defaulting to 0. The other_rl tap switches it between 1 and 2,
     * and refresh moves it from 1 to 0.
     */
    public int type;
    /**
     * Per-field non-empty flags that updateOkButton combines to enable the OK row.
     */
    public boolean nameFilled;
    public boolean emailFilled;
    public boolean passwordFilled;

    /**
     * Enables the OK row and its label only when the fields this mode needs are filled. Type 2
     * needs name, email and password; types 0, 1 and 4 need email and password. For example, type
     * 2 with an empty name stays disabled even after email and password are typed. Any other type
     * leaves the enabled state as it was.
     */
    public static void updateOkButton(RemoveChangePasword activity) {
        switch (activity.type) {
            case 1: // Login
                if (activity.emailFilled && activity.passwordFilled) {
                    activity.okRl.setEnabled(true);
                    activity.okTv.setEnabled(true);
                } else {
                    activity.okRl.setEnabled(false);
                    activity.okTv.setEnabled(false);
                }
                break;

            case 0:
                if (activity.emailFilled && activity.passwordFilled) {
                    activity.okRl.setEnabled(true);
                    activity.okTv.setEnabled(true);
                } else {
                    activity.okRl.setEnabled(false);
                    activity.okTv.setEnabled(false);
                }
                break;

            case 2:
                if (activity.nameFilled && activity.emailFilled && activity.passwordFilled) {
                    activity.okRl.setEnabled(true);
                    activity.okTv.setEnabled(true);
                } else {
                    activity.okRl.setEnabled(false);
                    activity.okTv.setEnabled(false);
                }
                break;

            case 4:
                if (activity.emailFilled && activity.passwordFilled) {
                    activity.okRl.setEnabled(true);
                    activity.okTv.setEnabled(true);
                } else {
                    activity.okRl.setEnabled(false);
                    activity.okTv.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void refresh() {
        // Per-mode follow-up after a request. This activity is set as the SyncManager's
        // getProgressCallback before each submission.
        switch (type) {
            case 4: // Reset Password
                // Skipped once the activity is destroyed, because a dialog cannot be shown on a
                // window that is gone.
                if (!isDestroyed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.resetemailok))
                            .setNegativeButton(R.string.dialogyes,null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case 2: // Create Account
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.sorry)
                        .setMessage("Failed to create account, please try again!")
                        .setPositiveButton(R.string.dialogok, null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                // The button exists only after show(), so the listener is attached afterwards.
                // Setting it replaces the dialog's built-in dismiss, which is why the listener
                // dismisses the dialog itself.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateFailedDialogListener(dialog));
                // Only the password is cleared, so a retry keeps the typed name and email.
                passwordEt.setText("");
                break;
            case 0:
                // On success, type 0 moves to ShareinfoActivity and finishes this screen so that
                // back does not return here.
                Intent intent = new Intent();
                intent.setClass(this, ShareinfoActivity.class);
                startActivity(intent);
                finish();
                break;
            case 1:
                // getPendingUserInfo is expected to be filled by the FIND_USER request. If it is null,
                // nothing changes and the screen stays in sign-in mode.
                userDao = circleRequest.getPendingUserInfo;

                if (userDao != null) {
                    String circleName = userDao.getCircleName();

                    // Cuts the marker and everything after it. For example,
                    // "Home------UserDelete------x" becomes "Home".
                    if (null != circleName && circleName.contains("------UserDelete------")) {
                        int index = circleName.indexOf("------UserDelete------");
                        circleName = circleName.substring(0, index);
                    }

                    email = userDao.getUserEmail();
                    userName = userDao.getUserName();
                    // A found user switches the screen into type 0, and the form is rebuilt with
                    // that user's email and name.
                    type = 0;
                    refreshLayoutForType();
                }
                break;
        }

    }
    /**
     * Removes the rows tied to the fixed circle id test_my_family from ten local tables, each
     * matched on its own column, and marks the screen to return to Welcoming. skip_register is
     * written with commit, which blocks until it is stored. The deletes run one by one without a
     * transaction, so a failure partway through leaves the earlier deletes applied.
     */
    public void deleteTestFamilyData() {
        returnToWelcome = true;
        prefsHelper.prefs.edit().putBoolean("skip_register", false).commit();

        CircleDatabaseHelper helper = CircleDatabaseHelper.getInstance(this);

        SQLiteDatabase db = helper.getWritableDatabase();

        db.enableWriteAheadLogging();
        String deltest = "test_my_family";
        // user
        db.delete("user", "circleID=?", new String[]{deltest});

        // Event ->> eCircleID
        db.delete("event",
                "eCircleID=?",
                new String[]{deltest});

        // Task ->> tpCircleID
        db.delete("task",
                "tpCircleID=?",
                new String[]{deltest});

        // Note
        db.delete("note",
                "nCircleID=?",
                new String[]{deltest});

        // Comments
        db.delete("comments",
                "commentFamilyID=?",
                new String[]{deltest});


        db.delete("trip",
                "fc_famliyId=?",
                new String[]{deltest});

        // Recipe
        db.delete("recipe",
                "circleID=?",
                new String[]{deltest});

        // Birthday
        db.delete("birthday",
                "circleID=?",
                new String[]{deltest});

        // Anniversary
        db.delete("anniversary",
                "circleID=?",
                new String[]{deltest});

        // Action
        db.delete("action",
                "circleID=?",
                new String[]{deltest});
    }
    /**
     * Rebuilds the OK row background for the current theme, clears the password and name, then
     * shapes the form by mode. Types other than 0, 1 and 2 get only the background and the cleared
     * fields.
     */
    public void refreshLayoutForType() {

        int okTextColor;
        int okRipple;
        int backColor;
        // The new UI keeps the input backgrounds from its layout. The old UI gives each field its
        // own rounded drawable.
        if(MyApplication.newUI){
            okTextColor = R.color.newbluedark;
            backColor = R.color.line_colornew;
            okRipple = R.color.newbluedark;
        }else {
            // update input field backgrounds
            passwordRl.setBackground(createRoundedBackground());
            emailRl.setBackground(createRoundedBackground());
            nameRl.setBackground(createRoundedBackground());
            backColor = R.color.accountback;
            okTextColor = R.color.blue_theme;
            okRipple = R.color.alphablue_theme;

        }
        // Ten dp converted to pixels. It is used for all eight corner-radius values, which are the
        // x and y radii of each of the four corners.
        int backRadio = DateTimeUtils.dpToPx(RemoveChangePasword.this, 10);

        // okSelected is the rounded accent fill shown when the row is focused, selected or
        // enabled. okNormal gets no corner radii of its own here.
        GradientDrawable okSelected = new GradientDrawable();
        okSelected.setShape(GradientDrawable.RECTANGLE);
        okSelected.setColor(getResources().getColor(okTextColor));
        okSelected.setCornerRadii(new float[]{backRadio, backRadio, backRadio, backRadio,
                backRadio, backRadio, backRadio, backRadio});

        GradientDrawable okNormal = new GradientDrawable();
        okNormal.setShape(GradientDrawable.RECTANGLE);
        okNormal.setColor(getResources().getColor(backColor));

        // Among the states added here, matching follows insertion order. Focused, selected and
        // enabled therefore come before the empty state set, which matches anything and so goes
        // last. A disabled, unfocused, unselected row falls through to okNormal.
        StateListDrawable stateList = StringHelper.createStateList(okNormal, new float[]{backRadio, backRadio, backRadio, backRadio,
                backRadio, backRadio, backRadio, backRadio});
        stateList.addState(new int[]{android.R.attr.state_focused}, okSelected);
        stateList.addState(new int[]{android.R.attr.state_selected}, okSelected);
        stateList.addState(new int[]{android.R.attr.state_enabled}, okSelected);
        stateList.addState(new int[]{}, okNormal);
        okRl.setBackgroundDrawable(stateList);

        // The ripple wraps the state list as its content and is tinted with okRipple. With a null
        // mask, the ripple is clipped by that content.
        RippleDrawable rippleDrawable = new RippleDrawable(
                ColorStateList.valueOf(getResources().getColor(okRipple)),
                stateList,
                null);
        okRl.setBackground(rippleDrawable);


        // Cleared on every call, so a mode switch made through refresh drops any typed password
        // and name.
        passwordEt.setText("");
        nameEt.setText("");

        switch (type) {
            case 0: {
                // show can't delete
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.sorry)
                        .setMessage(R.string.deletebycircle)
                        .setPositiveButton(R.string.dialogok, null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DeleteCircleDialogListener(dialog));

                titleTv.setText(R.string.createfamilyaccount);
                otherTv.setText(getResources().getString(R.string.sign_in));
                nameRl.setVisibility(View.VISIBLE);

                nameEt.setText("");
                nameEt.setHint(R.string.name);

                // Email and name come from the user data loaded in onCreate or in refresh.
                emailEt.setText(email);
                nameEt.setText(userName);

                emailEt.setHint(R.string.user_email);
                passwordEt.setHint(R.string.sharedpassword);

                passwordEt.requestFocus();

                okTv.setText(R.string.createfamilyaccount);

                String fullText = getResources().getString(R.string.create_tip);
                String linkText = getString(R.string.setting_privacy);
                int linkStart = 0;
                int linkEnd = fullText.length();

                // If the link text is not found in the tip, the whole tip is underlined and
                // clickable. For example, a 60-character tip with the link at 40 and 14 characters
                // long gets the span 40 to 54.
                if (fullText.contains(linkText)) {
                    linkStart = fullText.indexOf(linkText);
                    linkEnd = linkStart + linkText.length();
                }

                SpannableString spannableString = new SpannableString(fullText);
                spannableString.setSpan(new UnderlineSpan(), linkStart, linkEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Tapping the span sends a VIEW intent for the privacy page URL.
                spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID");
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        }, linkStart, linkEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tip1Tv.setText(spannableString);
                // LinkMovementMethod is what lets the ClickableSpan receive taps.
                tip1Tv.setMovementMethod(LinkMovementMethod.getInstance());

                tip1Tv.setVisibility(View.VISIBLE);
                // This mode shows the privacy tip and hides the forgot-password link.
                forgetPasswordTv.setVisibility(View.GONE);

                break;
            }
            case 1: {
                showLoginTip();
                break;
            }
            case 2: {
                showCreateAccountTip();
                break;
            }

        }
    }

    /**
     * Validates the sign-in form and starts a FIND_USER request. The result comes back through
     * refresh, which in type 1 switches to type 0 when a user was found. The local password and
     * email shadow the fields, which stay unchanged.
     */
    public void submitLogin() {

        inputValid = true;
        String password = passwordEt.getText().toString();
        String email = emailEt.getText().toString();

        if (password.equals("")) {
            inputValid = false;
        }


        if (email.equals("")) {
            inputValid = false;

        }


        if (inputValid) {
            // Trimming happens only after the emptiness check, so an all-space email passes that
            // check and is left to isValidEmail.
            email = email.trim();

            if (!DateTimeUtils.isValidEmail(email)) {
                Toast.makeText(this, R.string.unvaliableemail, Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog is shown before the request starts and is handed to the sync together
            // with the credentials.
            progressDialog = ProgressDialogHelper.createDialog(RemoveChangePasword.this);
            progressDialog.show();

            // Only this hash, not the raw password, is passed to the sync on sign-in.
            String password_encode = PasswordEncoder.hashPassword(password);

            // A new SyncManager replaces the current one on each attempt. refresh reads the
            // pending user from this instance, and later create or type 0 submissions reuse it.
            circleRequest = new SyncManager(this, localStore, accountHelper);
            circleRequest.isSignedIn = true;
            circleRequest.getProgressCallback = this;
            circleRequest.setLoginInfo(email, password_encode, progressDialog);
            circleRequest.runSyncTaskOnPool(ServerOperation.FIND_USER);

        }

    }
    /**
     * Returns a new rounded rectangle in the accountback colour with 10 dp corners. Each call
     * builds its own drawable, so the three fields do not share one instance.
     */
    public Drawable createRoundedBackground() {

        int radiusColor = getResources().getColor(R.color.accountback);
        int radius = DateTimeUtils.dpToPx(RemoveChangePasword.this, 10);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // set to rounded rectangle
        gradientDrawable.setColor(radiusColor); // background color
        gradientDrawable.setCornerRadii(new float[]{radius, radius,
                radius, radius, radius, radius, radius, radius}); // set all corner radius

        return gradientDrawable;
    }

    /**
     * Switches the form to create mode: the name row is shown, the labels change and the privacy
     * tip with its link replaces the forgot-password link. Fields are not cleared, so text typed
     * in sign-in mode stays.
     */
    public void showCreateAccountTip() {
        titleTv.setText(getResources().getString(R.string.createfamilyaccount));
        otherTv.setText(getResources().getString(R.string.sign_in));
        nameRl.setVisibility(View.VISIBLE);

        nameEt.setHint(R.string.name);
        emailEt.setHint(R.string.user_email);

        // The email is prefilled only for a deleted-user launch; otherwise the field keeps its
        // current text.
        if (deleteUserFlag) {
            emailEt.setText(email);
        }

        passwordEt.setHint(R.string.sharedpassword);

        okTv.setText(R.string.createfamilyaccount);
        // update tip text
        String fullText = getResources().getString(R.string.create_tip);
        // The link here is the privacypolicy string, found inside create_tip the same way as in
        // type 0.
        String linkText = getString(R.string.privacypolicy);
        int linkStart = 0;
        int linkEnd = fullText.length();

        if (fullText.contains(linkText)) {
            linkStart = fullText.indexOf(linkText);
            linkEnd = linkStart + linkText.length();
        }


        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(new UnderlineSpan(), linkStart, linkEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A failure to start the viewer, such as no app for the URL, is swallowed
                        // and the tap does nothing.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID");
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }, linkStart, linkEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tip1Tv.setText(spannableString);
        tip1Tv.setMovementMethod(LinkMovementMethod.getInstance());
        tip1Tv.setVisibility(View.VISIBLE);
        forgetPasswordTv.setVisibility(View.GONE);
    }
    /**
     * Switches to sign-in mode: the name row is hidden, the email field is set, the
     * forgot-password link is shown and the privacy tip is hidden.
     */
    public void showLoginTip() {

        titleTv.setText(getResources().getString(R.string.sign_in));
        otherTv.setText(getResources().getString(R.string.createfamilyaccount));
        nameEt.setHint(R.string.name);
        nameRl.setVisibility(View.GONE);
        // Overwrites the email field with the stored email. That value is empty for launches with
        // a non-zero type until refresh sets it.
        emailEt.setText(email);

        emailEt.setHint(R.string.user_email);

        // Focus jumps to the password only when there is an email to sign in with.
        if (email != null && !email.equals("")) {
            passwordEt.requestFocus();
        }
        passwordEt.setHint(R.string.sharedpassword);

        okTv.setText(R.string.signin);

        String fullText1 = getResources().getString(R.string.forget_password);
        SpannableString spannableString = new SpannableString(fullText1);
        // The whole forgot-password text is underlined. Taps on it reach onClick through the
        // tip_tv id.
        spannableString.setSpan(new UnderlineSpan(), 0, fullText1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPasswordTv.setText(spannableString);
        forgetPasswordTv.setVisibility(View.VISIBLE);
        tip1Tv.setVisibility(View.GONE);
    }

    /**
     * Logs a cancel event for sign-in or create mode, opens Welcoming when returnToWelcome is set,
     * then lets the system finish the screen.
     */
    @Override
    public void onBackPressed() {

        if (type == 1) {

            UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
            // Logging errors are ignored so they never stop the screen from closing.
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName(
                        "tap_login_cancel",
                        userBehaviorLogger.userId,
                        null,
                        userBehaviorLogger
                );
            } catch (Exception e) {

            }
        } else if (type == 2) {


            UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName(
                        "tap_createaccount_cancel",
                        userBehaviorLogger.userId,
                        null,
                        userBehaviorLogger
                );
            } catch (Exception e) {

            }
        }

        // Welcoming starts before super finishes this activity, so it is the screen the user lands
        // on.
        if (returnToWelcome) {
            Intent intent = new Intent();
            intent.setClass(this, Welcoming.class);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    /**
     * One handler for the OK row, the back row, the mode-switch row and the forgot-password link,
     * dispatched on view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_rl) {

            // Runs on every OK tap in any mode, so the test circle rows are removed and
            // returnToWelcome becomes true before any request starts.
            deleteTestFamilyData();
            switch (type) {
                case 1: {

                    UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
                    try {
                        UserBehaviorManager.getInstance().logEventRealTimeWithName(
                                "tap_login_login",
                                userBehaviorLogger.userId,
                                null,
                                userBehaviorLogger
                        );
                    } catch (Exception e) {

                    }

                    // login

                    submitLogin();


                    break;

                }

                case 2: {


                    UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
                    try {
                        UserBehaviorManager.getInstance().logEventRealTimeWithName(
                                "tap_createaccount_create",
                                userBehaviorLogger.userId,
                                null,
                                userBehaviorLogger
                        );
                    } catch (Exception e) {

                    }

                    // create


                    inputValid = true;
                    // Creates a random circle id for the new account, plus a second random value
                    // that is later stored in the sync's email field.
                    String circleID = UUID.randomUUID().toString();
                    String circlePassword = UUID.randomUUID().toString();

                    String name = nameEt.getText().toString();
                    String password = passwordEt.getText().toString();
                    String email = emailEt.getText().toString();

                    // All three fields must be non-empty. A failed check does nothing and shows no
                    // message.
                    if (name.equals("")) {
                        inputValid = false;
                    }


                    if (password.equals("")) {
                        inputValid = false;
                    }

                    if (email.equals("")) {
                        inputValid = false;
                    }

                    if (inputValid) {
                        email = email.trim();

                        if (!DateTimeUtils.isValidEmail(email)) {
                            Toast.makeText(this, R.string.unvaliableemail, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        progressDialog = ProgressDialogHelper.createDialog(RemoveChangePasword.this);

                        progressDialog.show();

                        // The password is hashed before it goes into setLoginInfo, the same as in
                        // sign-in.
                        String password_encode = PasswordEncoder.hashPassword(password);

                        //create
                        circleRequest.circleId = circleID;
                        // The create request reuses the current SyncManager, from onCreate or the
                        // last sign-in attempt. It sets owner colour 5, account type 0 and the
                        // registered flag, then runs QUERY_USER.
                        circleRequest.email = circlePassword;
                        circleRequest.getUserName = name;
                        circleRequest.getOwnerColor = 5;
                        circleRequest.accountType = 0;
                        circleRequest.getRegistered = true;
                        circleRequest.getProgressCallback = this;
                        circleRequest.setLoginInfo(email, password_encode, progressDialog);
                        circleRequest.runSyncTaskOnPool(ServerOperation.QUERY_USER);

                    }

                    break;
                }

                case 0: {
                    // user delete
                    password = passwordEt.getText().toString();
                    // Type 0 sends the typed password as getRawPassword and the password stored in
                    // userDao as the login password. No empty check runs, so an empty password is
                    // submitted as it is.
                    String login_pwd = userDao.getUserPwd();
                    progressDialog = ProgressDialogHelper.createDialog(RemoveChangePasword.this);
                    progressDialog.show();

                    circleRequest.getProgressCallback = this;
                    // Clears any value that an earlier create request left in email on the same
                    // instance.
                    circleRequest.email = null;
                    circleRequest.getRawPassword = password;
                    circleRequest.setLoginInfo(emailEt.getText().toString(), login_pwd, progressDialog);
                    circleRequest.getUserName = nameEt.getText().toString();
                    circleRequest.runSyncTaskOnPool(ServerOperation.REMOVEMEMBER_CHANGEPASSWORD);
                    break;
                }
                case 4: {

                    // Type 4 submits exactly as sign-in does; its reset notice is shown by the
                    // type 4 branch of refresh.
                    submitLogin();

                    break;
                }
            }
        } else if (id == R.id.back_rl) {

            // Logs the same cancel events as onBackPressed, but the screen closes with finish
            // instead of super.onBackPressed.
            if (type == 1) {

                UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
                try {
                    UserBehaviorManager.getInstance().logEventRealTimeWithName(
                            "tap_login_cancel",
                            userBehaviorLogger.userId,
                            null,
                            userBehaviorLogger
                    );
                } catch (Exception e) {

                }
            } else if (type == 2) {


                UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
                try {
                    UserBehaviorManager.getInstance().logEventRealTimeWithName(
                            "tap_createaccount_cancel",
                            userBehaviorLogger.userId,
                            null,
                            userBehaviorLogger
                    );
                } catch (Exception e) {

                }
            }



            if (returnToWelcome) {
                Intent intent = new Intent();
                intent.setClass(this, Welcoming.class);
                startActivity(intent);
            }


            finish();
        } else if (id == R.id.other_rl) {
            // Toggles between sign-in and create. From any other mode, including 0, 2 and 4, it
            // goes to sign-in. Only entering sign-in is logged.
            if (type == 1) {
                // login to create
                type = 2;

                showCreateAccountTip();

            } else {
                // create/delete account to login
                type = 1;
                showLoginTip();

                UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
                try {
                    UserBehaviorManager.getInstance().logEventRealTimeWithName(
                            "enter_login",
                            userBehaviorLogger.userId,
                            null,
                            userBehaviorLogger
                    );
                } catch (Exception e) {

                }
            }

        } else if (id == R.id.tip_tv) {
            // The reset dialog opens only in sign-in and type 4; the create modes hide this link
            // anyway.
            if (type == 1 || type == 4) {

                View resetView = LayoutInflater.from(RemoveChangePasword.this).inflate(R.layout.forgetpassword, null);
                EditText nameEditText = (EditText) resetView.findViewById(R.id.send_email);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                DialogHelper.buildDialog(builder, resetView, R.string.Resetpassword, R.string.dialogok, null)
                        .setNegativeButton(R.string.dialogcancel, null);


                forgetPasswordDialog = builder.create();
                forgetPasswordDialog.setCanceledOnTouchOutside(true);

                forgetPasswordDialog.show();

                // Prefills the reset email with the typed email and puts the cursor at its end.
                // For example, 12 characters puts the cursor at 12.
                nameEditText.setText(emailEt.getText().toString());
                nameEditText.setSelection(emailEt.getText().toString().length());

                // Attached after show(), like the other dialog buttons.
                // ForgotPasswordClickListener decides when to close the dialog.
                forgetPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ForgotPasswordClickListener(this, nameEditText, this));

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This must run before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones are locked to portrait; tablets may rotate.
        if (!DateTimeUtils.isTablet(RemoveChangePasword.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTheme(R.style.ContactCirclebluetheme);
        if(MyApplication.newUI){
            Window window = getWindow();

            // The new UI drops the translucent bars and asks for dark status-bar icons, with the
            // layout extending behind the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            typeface = Typeface.createFromAsset(this.getAssets(),
                    "fonts/Roboto-Bold.ttf");
            setContentView(R.layout.removechangepassword_new);
            int iconColor = ContextCompat.getColor(this, R.color.iconcolorwihte);
            Drawable drawable = getResources().getDrawable(2131231468);
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }else {
            ThemeStatusBarUtil.tintStatusBar(RemoveChangePasword.this, Color.WHITE);
            setContentView(R.layout.removechangepassword);
            typeface = Typeface.createFromAsset(this.getAssets(),
                    "fonts/Roboto-Medium.ttf");
            int iconColor = ContextCompat.getColor(this, R.color.white);
            Drawable drawable = getResources().getDrawable(2131231468);
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }



        // Listens for connectivity changes so that a lost connection can cancel a running request.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();

        // From API 33 the overload with a flag is used; RECEIVER_EXPORTED lets the system
        // broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, intentFilter);
        }

        // The stores and a first SyncManager are built before the extras are read, so every mode
        // starts with a circleRequest.
        localStore = new BillingAwsLogger(this);
        accountHelper = new FamilyDataStore(this);
        circleRequest = new SyncManager(this, localStore, accountHelper);

        prefsHelper = AppPreferences.getInstance(this);
        // Both storage flags are reset to false on each launch, and the second is committed
        // synchronously.
        StringHelper.putBoolean(prefsHelper.prefs, "changetorealm", false);
        prefsHelper.prefs.edit().putBoolean("usemongodb", false).commit();

        type = getIntent().getIntExtra("type", 0);


        passwordChanged = getIntent().getBooleanExtra("passwordchange", false);
        Log.e("Tag", "RemoveChangePasword------type:" + type);

        // Entry events are logged only for create and sign-in launches, and logging errors are
        // ignored.
        if (type == 2) {
            //Create Account

            UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName(
                        "enter_createaccount",
                        userBehaviorLogger.userId,
                        null,
                        userBehaviorLogger
                );
            } catch (Exception e) {

            }
        } else if (type == 1) {

            //Sign In

            UserBehaviorLogger userBehaviorLogger=new UserBehaviorLogger(this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName(
                        "enter_login",
                        userBehaviorLogger.userId,
                        null,
                        userBehaviorLogger
                );
            } catch (Exception e) {

            }
        }

        // A type 0 launch returns to Welcoming on exit and resolves to one of three states. A
        // password change becomes sign-in with a notice, a deleted user becomes create with the
        // email prefilled, and any other case stays type 0 with the userdao extra's email and
        // name.
        if (type == 0) {
            returnToWelcome = true;
            deleteUserFlag = getIntent().getBooleanExtra("userdelete", false);

            if (passwordChanged) {
                // One intent is reused, with its target class changed before each send, so all
                // five widget providers get the allchange action.
                Intent intent = new Intent(this, ProvideMonth.class);
                intent.setAction("allchange");
                this.sendBroadcast(intent);
                intent.setClass(this, ProvideToday.class);
                this.sendBroadcast(intent);
                intent.setClass(this, ProvideEvents.class);
                this.sendBroadcast(intent);
                intent.setClass(this, ProvideShopping.class);
                this.sendBroadcast(intent);
                intent.setClass(this, ProvideList.class);
                this.sendBroadcast(intent);
                type = 1;
                email = getIntent().getStringExtra("email");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.sorry)
                        .setMessage(R.string.passwordchange)
                        .setPositiveButton(R.string.dialogok, null);
                final AlertDialog dialog = builder.create();
                dialog.show();

                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordChangeDialogListener(dialog));
            } else {
                if (deleteUserFlag) {
                    email = getIntent().getStringExtra("email");
                    type = 2;
                } else {
                    // The userdao extra is required on this path; without it, getUserEmail throws
                    // a NullPointerException.
                    userDao = (UserSettings) getIntent().getSerializableExtra("userdao");
                    email = userDao.getUserEmail();
                    userName = userDao.getUserName();
                }

            }

            // Account preferences are cleared for every type 0 launch, after the branch has read
            // what it needs from the extras.
            accountHelper.clearAccountPrefs();
        } else {
            // Other launch types start with an empty email and no return to Welcoming.
            returnToWelcome = false;
            email = "";
        }


        // Views are bound only after the launch state is settled. refreshLayoutForType at the end
        // relies on all of them.
        backRl = (RelativeLayout) this.findViewById(R.id.back_rl);
        TextView titleTV=(TextView)findViewById(R.id.name_tv);
        titleTV.setTypeface(typeface);
        LinearLayout all_lin=(LinearLayout)findViewById(R.id.all_lin);
        MyShadoContainer down_rl=(MyShadoContainer)findViewById(R.id.down_rl);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        okTv = (TextView) findViewById(R.id.ok_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setTypeface(typeface);
        okRl = (RelativeLayout) findViewById(R.id.ok_rl);
        emailEt = (EditText) findViewById(R.id.email_et);
        nameEt = (EditText) findViewById(R.id.name_et);
        nameRl = (RelativeLayout) findViewById(R.id.name_rl);
        emailRl = (RelativeLayout) findViewById(R.id.email_rl);
        passwordRl = (RelativeLayout) findViewById(R.id.password_rl);
        passwordEt = (EditText) findViewById(R.id.newpassword_et);
        forgetPasswordTv = (TextView) findViewById(R.id.tip_tv);
        tip1Tv = (TextView) findViewById(R.id.tip1_tv);

        okRl.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);

        backRl.setOnClickListener(this);

        otherRl = (RelativeLayout) findViewById(R.id.other_rl);
        otherTv = (TextView) findViewById(R.id.other_tv);

        otherRl.setOnClickListener(this);

        // On tablets the form is narrowed to 500 dp, centred and placed 56 dp below the top.
        if (MyApplication.ispad) {
            RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(DateTimeUtils.dpToPx(RemoveChangePasword.this, 500), ViewGroup.LayoutParams.WRAP_CONTENT);

            scrollViewParams.setMargins(0, DateTimeUtils.dpToPx(RemoveChangePasword.this, 56), 0, 0);
            scrollViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            scrollView.setLayoutParams(scrollViewParams);
        }

        // Initial focus follows the type after the rewrites above: sign-in focuses the email, and
        // every other mode focuses the name.
        switch (type) {
            case 0: {
                nameEt.requestFocus();
                break;
            }
            case 1: {
                emailEt.requestFocus();
                break;
            }
            default: {
                nameEt.requestFocus();
                break;
            }
        }

        // DelayedFocusTask runs after 200 ms on the timer's own thread, and the timer is kept for
        // onDestroy.
        Timer timer = new Timer();
        focusTimer = timer;
        DelayedFocusTask showNotes = new DelayedFocusTask(this);
        timer.schedule(showNotes, 200);

        // The OK row starts disabled; updateOkButton is what turns it on.
        okRl.setEnabled(false);

        nameEt.addTextChangedListener(new NameTextWatcher(this));
        emailEt.addTextChangedListener(new EmailTextWatcher(this));
        passwordEt.addTextChangedListener(new PasswordTextWatcher(this));

        // Runs last, once the views and watchers exist. For type 0 it also shows the notice.
        refreshLayoutForType();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate and cancels the timer so a pending focus task
        // cannot run after the activity is gone.
        unregisterReceiver(networkReceiver);
        focusTimer.cancel();
        super.onDestroy();
    }

    /**
     * An inner receiver, so it reaches the activity's dialog and sync directly.
     */
    public final class NetworkChangeReceiver extends BroadcastReceiver {
        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected;
            Log.i("TAG", "intent============>>>>" + intent.toString());
            isConnected = isNetworkAvailable(context);

            // On any connectivity broadcast without an available network, it shows a toast, closes
            // the progress dialog if one exists and cancels the current sync. CONNECTIVITY_ACTION
            // is sticky, so an offline launch gets the toast as soon as the receiver is
            // registered.
            if (!isConnected) {
                Toast.makeText(RemoveChangePasword.this, R.string.checkinternet, Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (circleRequest != null) {
                    circleRequest.cancelSync();
                }
            }
        }

        /**
         * Returns false for a null context or when there is no active network; otherwise returns
         * the active network's isAvailable.
         */
        public boolean isNetworkAvailable(Context context) {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isAvailable();
                }
            }
            return false;
        }
    }

}
