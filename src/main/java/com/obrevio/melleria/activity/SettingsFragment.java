/*
 * Builds the settings screen from R.xml.setting and looks up the signed-in user by the userID in
 * the app's default preference file, closing the host activity when no such user exists.
 * updateSummary works from the expiry strings of everyone in the user's circle: it decides whether
 * the gold entry reads renew or circle gold, and which expiry line joins the user's email in the
 * summary. Both onCreate and onResume call it. onPreferenceClick sends each entry key to a
 * navigator callback, an activity, a purchase flow, a mail chooser with device details, or
 * sign-out. Sign-out clears the stored account keys, notifies the widgets and restarts into
 * RemoveChangePasword.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyPreference;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;

import app.calendar.view.LetterAvatarDrawable;
import app.calendar.view.RenewGoldDrawable;
import app.calnevo.SettingOptionListener;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Settings fragment showing user info, gold purchase options, and app settings.
 */

public final class SettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Body of the feedback mail, rebuilt from empty on each contact click.
     */
    public String feedbackBody;
    public String expiresOnText;
    public String expiredOnText;
    /**
     * Expiry date formatted in the user's zone by updateSummary. It replaces XXXX in the expiry
     * strings, and an empty value means no expiry line is shown.
     */
    public String renewalText;
    /**
     * True while circleGoldPref is removed from userCategory, so it is added back at most once
     * when isIAB is false.
     */
    public boolean iapHidden;
    /**
     * Only ever set to true in this class. Once set, a gold click uses the final purchase argument
     * 13 instead of 12.
     */
    public boolean renewRequired;
    public Activity activity;
    public AppPreferences userSession;
    public TimeZone timeZone;
    public MyPreference userInfoPref;
    public PreferenceCategory userCategory;
    public PreferenceCategory supportCategory;
    public Preference circleGoldPref;
    public Preference contactPref;
    public Preference signOutPref;
    public Preference generalPref;
    public Preference privacyPref;
    public Preference myFamilyPref;
    public Preference managerPref;
    public FamilyDataStore dataManager;
    public UserSettings currentUser;
    /** Current circle identifier for the signed-in user. */
    public String circleId;
    /**
     * utcFormat gets UTC and localFormat the user's zone in onCreate. Both use the same fixed
     * pattern as the stored expiry strings.
     */
    public final SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Orders users by their expiry string. The fixed yyyy-MM-dd HH:mm:ss layout makes string order
     * match time order, so after sorting the last element has the latest expiry. A null field
     * would throw, but updateSummary only sorts users with non-empty values.
     */
    public static final Comparator expiryComparator = (lhs, rhs) -> ((UserSettings) lhs).getUserSpareField3().compareTo(((UserSettings) rhs).getUserSpareField3());
    /** Navigation callback for settings selections (nullable). */
    public SettingsNavigator navigationListener;

    /**
     * Receives an option index: 1 for user info and my family, 2 for general.
     */
    public interface SettingsNavigator {
        void onOptionSelected(int position);
    }

    public SettingsFragment() {
        new HashMap<>();
    }

    /**
     * Recomputes the gold entry and the user summary from the current circle; onCreate and
     * onResume both call it.
     */
    public void updateSummary() {
        ArrayList<UserSettings> userSettings = dataManager.getUsersInCircle(circleId);
        ArrayList<UserSettings> trialUserSettings = new ArrayList<>();
        UserSettings trialUserSetting = null;
        boolean validExpiryFound = false;
        // A member with a null or empty expiry and getIschildaccount() of 0 sets trialUserSettings
        // to null and ends the loop, so no expiry applies. Members holding either fixed timestamp,
        // or an empty expiry on a child account, are skipped. All others are kept.
        for (int x = 0; x < userSettings.size(); x++) {
            trialUserSetting = userSettings.get(x);
            if (trialUserSettings != null) {
                if ((trialUserSetting.getUserSpareField3() == null || trialUserSetting.getUserSpareField3().equals("")) || (trialUserSetting.getUserSpareField3().equals("2000-01-01 00:00:00")) || (trialUserSetting.getUserSpareField3().equals("2001-01-01 00:00:00"))) {
                    if ((trialUserSetting.getUserSpareField3() == null || trialUserSetting.getUserSpareField3().equals("")) && trialUserSetting.getIschildaccount() == 0) {
                        trialUserSettings = null;
                        break;
                    }
                } else {
                    trialUserSettings.add(userSettings.get(x));
                }
            }
        }

        String expirationDate = null;
        // With, say, two kept members, sorting puts the later expiry string last and its value
        // becomes expirationDate. validExpiryFound is true only in this case.
        if (trialUserSettings != null && trialUserSettings.size() > 0) {
            validExpiryFound = true;
            Collections.sort(trialUserSettings, expiryComparator);
            trialUserSetting = trialUserSettings.get(trialUserSettings.size() - 1);
            expirationDate = trialUserSetting.getUserSpareField3();
        }

        // With isIAB, the gold entry is removed and iapHidden records that. Otherwise the entry is
        // re-added if it was hidden, titled renew when an expiry was found or circle gold when
        // not, and given the renew-gold icon.
        if(MyApplication.isIAB) {
            renewalText = "";
            userCategory.removePreference(circleGoldPref);
            iapHidden = true;
        } else {
            if(iapHidden) {
                userCategory.addPreference(circleGoldPref);
                iapHidden = false;
            }
            if(validExpiryFound) {
                renewRequired = true;
                circleGoldPref.setTitle(getResources().getString(R.string.renew));
                String goldText = getResources().getString(R.string.renew);
            } else {
                renewalText = "";
                circleGoldPref.setTitle(getResources().getString(R.string.circle_gold));
                String goldText = getResources().getString(R.string.circle_gold);
            }
            RenewGoldDrawable renewGoldDrawable = new RenewGoldDrawable(activity);
            circleGoldPref.setIcon(renewGoldDrawable);
        }

        // The manager entry is removed while haspurchase is false. Nothing in this class adds it
        // back.
        if(!MyApplication.haspurchase) {
            supportCategory.removePreference(managerPref);
        }

        // The expiry string is parsed as UTC and formatted in the user's time zone. A
        // ParseException only prints the stack trace and keeps whatever renewalText already held.
        if(expirationDate != null) {
            Date d = new Date();
            try {
                d = utcFormat.parse(expirationDate);
                renewalText = DateTimeUtils.formatDateLong(d.getTime(), activity, timeZone);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // showEmail, when set, is shown instead of the account email.
        String userSummary = null;
        if(currentUser.getShowEmail() == null) {
            userSummary = currentUser.getUserEmail();
        } else {
            userSummary = currentUser.getShowEmail();
        }
        // isIAB selects the expiresOn string, otherwise expiredOn is used. XXXX in it is replaced
        // by the date, and the line goes under the email after a newline.
        if(renewalText != null && !renewalText.equals("")) {
            if(MyApplication.isIAB) {
                userSummary = StringHelper.newBuilder(userSummary, "\n")
                        .append(expiresOnText.replace("XXXX", renewalText)).toString();
            } else {
                userSummary = StringHelper.newBuilder(userSummary, "\n")
                        .append(expiredOnText.replace("XXXX", renewalText)).toString();
            }
        }
        userInfoPref.setSummary(userSummary);
    }

    /**
     * Styles the list dividers once the view exists: 1 px in the new line color under newUI,
     * otherwise the legacy color at 0.5 dp converted to pixels.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(MyApplication.newUI) {
            ListView listView = getView().findViewById(android.R.id.list);
            listView.setDivider(new ColorDrawable(ThemeUtils.getNewLineColor(activity)));
            listView.setDividerHeight(1);
        } else {
            ListView listView = getView().findViewById(android.R.id.list);
            listView.setDivider(new ColorDrawable(ThemeUtils.getLegacyLineColor(activity)));
            listView.setDividerHeight(ColorUtil.dpToPx(activity,(float)0.5));
        }
    }

    /**
     * Order matters here. The preference XML must be inflated before findPreference, and both
     * formats' zones must be set before updateSummary parses a date. When no user matches, the
     * activity is finished and updateSummary is not called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        activity = getActivity();
        dataManager = new FamilyDataStore(activity);
        userSession = new AppPreferences(activity);
        timeZone = userSession.getTimeZone();
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        localFormat.setTimeZone(timeZone);
        activity.getResources().getString(R.string.upgradesuccesspush);

        // Each key must exist in R.xml.setting; otherwise findPreference returns null and the
        // listener setup below throws.
        circleGoldPref = (Preference) findPreference("circle_gold");
        userInfoPref = (MyPreference) findPreference("user_info");
        userCategory = (PreferenceCategory) findPreference("user_cat");
        supportCategory = (PreferenceCategory) findPreference("setting_support");
        contactPref = findPreference("setting_contact");
        signOutPref = findPreference("setting_signout");
        privacyPref = findPreference("setting_privacy");
        generalPref = findPreference("setting_general");
        myFamilyPref = findPreference("setting_myfamily");
        managerPref = findPreference("setting_manager");

        userInfoPref.setOnPreferenceClickListener(this);
        privacyPref.setOnPreferenceClickListener(this);
        generalPref.setOnPreferenceClickListener(this);
        myFamilyPref.setOnPreferenceClickListener(this);
        contactPref.setOnPreferenceClickListener(this);
        signOutPref.setOnPreferenceClickListener(this);
        circleGoldPref.setOnPreferenceClickListener(this);
        managerPref.setOnPreferenceClickListener(this);

        // packName + "_preferences" is the file getDefaultSharedPreferences uses, so the listener
        // watches the same file that userID is read from.
        SharedPreferences mPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        mPreferences.registerOnSharedPreferenceChangeListener(this);

        expiresOnText = activity.getResources().getString(R.string.expireson);
        expiredOnText = activity.getResources().getString(R.string.expiredon);

        String packName = activity.getPackageName();
        SharedPreferences sharedPreferences2 = activity.getSharedPreferences(packName
                + "_preferences", Context.MODE_PRIVATE);
        String userId = sharedPreferences2.getString("userID","");

        currentUser = dataManager.findUserInCurrentCircle(userId);
        if (currentUser != null) {
            circleId = currentUser.getCircleID();
            List<UserSettings> members = dataManager.getUsersInCircle(circleId);
            for (int memberIndex = 0; memberIndex < members.size(); memberIndex++) {
                if (members.get(memberIndex).isRegister()) {
                    UserSettings owner = members.get(memberIndex);
                    break;
                }
            }
            updateSummary();
            // Users who skipped registration get a different sign-out title, matching the separate
            // sign-out branch in onPreferenceClick.
            if(userSession != null && userSession.isSkipRegister()) {
                signOutPref.setTitle(R.string.disallowed_operation_tip3);
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Compares the key against each known key in turn. The keys are distinct, so at most one
     * branch acts on a click, and the method always returns false.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        // When a navigator is set, it must also be a SettingOptionListener or the cast throws
        // ClassCastException. Without a navigator, the matching activity is started directly.
        if(preference.getKey().equals("user_info")) {
            if(navigationListener != null) {
                ((SettingOptionListener) navigationListener).onOptionSelected(1);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, MyFamilyActivity.class);
                startActivity(intent);
            }
        }

        // Any exception while starting the viewer, such as no app handling the link, is swallowed.
        if(preference.getKey().equals("setting_privacy")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri url = Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID");
                intent.setData(url);
                startActivity(intent);
            } catch (Exception e) {

            }
        }

        if(preference.getKey().equals("setting_general")) {
            if(navigationListener != null) {
                ((SettingOptionListener) navigationListener).onOptionSelected(2);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, GeneralSetting.class);
                startActivity(intent);
            }
        }

        if(preference.getKey().equals("setting_myfamily")) {
            if(navigationListener != null) {
                ((SettingOptionListener) navigationListener).onOptionSelected(1);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, MyFamilyActivity.class);
                startActivity(intent);
            }
        }

        // Only the final argument differs between these calls: 13 when renewal is required, 12
        // otherwise, and 0 for user_circle.
        if(preference.getKey().equals("circle_gold")) {
            if(renewRequired) {
                ColorUtil.startGoldPurchase(activity, false, 10, 13);
            } else {
                ColorUtil.startGoldPurchase(activity, false, 10, 12);
            }
        }

        if(preference.getKey().equals("user_circle")) {
            ColorUtil.startGoldPurchase(activity, false, 10, 0);
        }

        if(preference.getKey().equals("setting_manager")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(intent);
        }

        // Builds Model, Release and App lines, each ending in a newline, then adds Uuid and Teamid
        // lines only when those values are non-empty.
        if(preference.getKey().equals("setting_contact")) {
            feedbackBody = "";
            feedbackBody = DialogHelper.appendWithSeparator(new StringBuilder().append(feedbackBody).append("Model : "), Build.MODEL, "\n");
            feedbackBody = DialogHelper.appendWithSeparator(new StringBuilder().append(feedbackBody).append("Release : "), Build.VERSION.RELEASE, "\n");
            StringBuilder object = new StringBuilder().append(feedbackBody).append("App : ");
            PackageInfo packageInfo1 = null;
            PackageManager pm = activity.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(
                        activity.getPackageName(), 0);
                packageInfo1 = packageInfo;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            feedbackBody = DialogHelper.appendWithSeparator(object, packageInfo1.versionName, "\n");
            if (userSession != null && userSession.getMongoUuid() != null && !userSession.getMongoUuid().equals("")) {
                feedbackBody += "Uuid : " + userSession.getMongoUuid() + "\n";
            }

            if(userSession != null && userSession.getTeamId() != null
                    && !userSession.getTeamId().equals("")) {
                feedbackBody += "Teamid : " + userSession.getTeamId() + "\n";
            }

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            String[] sendTo = {"help@support.example"};
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            // Handlers are looked up with the ACTION_SEND intent, and each targeted copy uses it
            // too.
            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(emailIntent, 0);

            if (!resInfo.isEmpty()) {

                // Only handlers whose package or activity name contains one of the listed
                // substrings are kept. For example, a package containing "mail" qualifies. Each
                // kept intent carries the recipient, the body and the second EXTRA_SUBJECT, which
                // overwrites the first, and is pinned to that package.
                for (ResolveInfo info1 : resInfo) {
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("text/plain");
                    targeted.putExtra(Intent.EXTRA_SUBJECT, "Melleria");
                    if(info1.activityInfo.packageName.toLowerCase().contains("mail") || info1.activityInfo.name.toLowerCase().contains("mail")
                            || info1.activityInfo.packageName.toLowerCase().contains("inbox")
                            || info1.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") || info1.activityInfo.name.toLowerCase().contains("blue")){
                        targeted.putExtra(Intent.EXTRA_EMAIL, sendTo);
                        targeted.putExtra(Intent.EXTRA_SUBJECT, "MelleRia Feedback");
                        targeted.putExtra(Intent.EXTRA_TEXT, feedbackBody);
                        targeted.setPackage(info1.activityInfo.packageName);
                        targetedShareIntents.add(targeted);
                    }
                }

                // The first targeted intent backs the chooser and the rest go in
                // EXTRA_INITIAL_INTENTS, so none is listed twice.
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getString(R.string.user_email));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, 3);
                }else {
                    // Both failure cases show the same toast: no ACTION_SEND handler at all, or
                    // none matching a mail name.
                    Toast.makeText(activity, "Can't find mail application", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Can't find mail application", Toast.LENGTH_SHORT).show();
            }
        }

        // Users who skipped registration are sent to RemoveChangePasword with type 2 instead of
        // being signed out. For all others, commit() writes the cleared sign-in flag and ids
        // synchronously, before the widgets are told to refresh.
        if(preference.getKey().equals("setting_signout")) {
            if(userSession != null && userSession.isSkipRegister()) {
                Intent intent = new Intent();
                intent.setClass(activity, RemoveChangePasword.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else {
                MyApplication.isIAB = false;
                String packName = activity.getPackageName();
                SharedPreferences sharedPreferences = activity.getSharedPreferences(packName + "_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("hassingin", false);
                editor.putString("circleID", "");
                editor.putString("userID", "");
                editor.commit();

                // A single intent is reused. Its action stays allchange while setClass retargets
                // it to each of the five widget providers in turn.
                Intent mintent = new Intent(activity, ProvideMonth.class);
                mintent.setAction("allchange");
                activity.sendBroadcast(mintent);
                mintent.setClass(activity, ProvideToday.class);
                activity.sendBroadcast(mintent);
                mintent.setClass(activity, ProvideEvents.class);
                activity.sendBroadcast(mintent);
                mintent.setClass(activity, ProvideShopping.class);
                activity.sendBroadcast(mintent);
                mintent.setClass(activity, ProvideList.class);
                activity.sendBroadcast(mintent);

                dataManager.clearAccountPrefs();

                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK clears the existing task, so Back cannot
                // return to settings after sign-out.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(activity, RemoveChangePasword.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }

        return false;
    }

    /**
     * Looks the user up again from the stored userID on every resume. If no user is found,
     * super.onResume() is still called before finishing and returning, because the framework
     * requires it.
     */
    @Override
    public void onResume() {

        String packName = activity.getPackageName();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(packName + "_preferences",
                Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userID","");
        currentUser = dataManager
                .findUserInCurrentCircle(userId);
        if (currentUser == null) {
            super.onResume();
            activity.finish();
            return;
        }
        updateSummary();
        userInfoPref.setTitle(currentUser.getUserName());

        String icon = currentUser.getUserIcon();

        int windowwidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        final float percentage;
        Bitmap bitmap;
        // Picks the avatar scale: tablets and widths from 561 to 720 px use 0.90, widths up to 560
        // px use 0.4, and wider phones use toCircleBitmapFromBase64 with no scale. For example, a
        // 480 px wide phone gets 0.4.
        if(MyApplication.ispad) {
            percentage = 0.90f;
            bitmap = ImageUtils.toCircleScaledBitmap(icon, percentage);
        } else {
            if(windowwidth <= 560) {
                percentage = 0.4f;
                bitmap = ImageUtils.toCircleScaledBitmap(icon, percentage);
            } else if(windowwidth <= 720){
                percentage = 0.90f;
                bitmap = ImageUtils.toCircleScaledBitmap(icon, percentage);
            } else {
                bitmap = ImageUtils.toCircleBitmapFromBase64(icon, false);
            }
        }

        // When the icon yields no bitmap, a letter avatar built from the user name and owner color
        // is used instead.
        if(bitmap == null) {
            LetterAvatarDrawable drawable = new LetterAvatarDrawable(activity, currentUser.getUserName(),
                    currentUser.getUserownercolor());

            userInfoPref.setIcon(drawable);
        } else {
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

            userInfoPref.setIcon(bd);
        }
        super.onResume();
    }

    /**
     * Registered in onCreate, but it ignores every change.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
