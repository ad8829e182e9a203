/*
 * Drives the general settings screen. onCreate inflates the preferences from R.xml.general, caches
 * each Preference, routes clicks to onPreferenceClick and registers for shared-preference changes,
 * then loadPreferences reads the current user's row from FamilyDataStore and fills in entries,
 * values, checkboxes and summaries. Changes come back by two paths: dialogs and activities opened
 * on click report through callbacks (onShareSelected, onMembersSelected, onTimeZoneSet,
 * onColorSelected, the permission callback and onActivityResult), while checkbox and list edits
 * arrive in onSharedPreferenceChanged, which copies them onto the user row. Most branches set
 * static MyApplication flags such as needupdate so other screens refresh. Theme, language and
 * dark-mode changes finish the activity and start the settings activity again.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import adapter.ColorPickerAdapter;
import adapter.ColorPickerAdapter2;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.dialog.ShareChoiceDialog;
import app.calendar.view.AvatarStackDrawable;
import listeners.DateListener;
import listeners.DayChangeListener;
import listeners.NotifySelectionListener;
import timezonepicker.TimeZoneFormatter;
import timezonepicker.TimeZonePickerDialog;
import util.DialogHelper;
import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.LargeSettingActivity;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;

import com.google.android.gms.measurement.internal.Snippets;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Each listener and dialog callback it implements writes the picked value into a field, a
 * preference summary and the stored user, so the screen stays in step with storage without being
 * rebuilt.
 */
public final class GeneralSettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, DayChangeListener, TimeZonePickerDialog.OnTimeZoneSetListener,
        NotifySelectionListener, DateListener {
    /**
     * Space-separated user ids currently chosen as default members. It is passed to
     * ShareChoiceDialog as the preselection. loadPreferences fills it from the stored value,
     * expanding "all" to allUserIds, and onMembersSelected overwrites it with the new pick.
     */
    public String selectedCircleId = "";

    /**
     * Receives the space-separated ids picked in the default-notify dialog, turns them into a
     * comma-separated list of names for the summary, and persists them under "defaultnofify" so
     * that loadPreferences can rebuild the same summary on the next start.
     */
    @Override
    public final void onShareSelected(String ids) {
        this.defaultNotifyIds = ids;
        String summary;
        // A null or empty selection skips the name loop entirely: the summary becomes empty and an
        // empty string is stored.
        if(ids != null && !ids.equals("")) {
            String[] idArray = this.defaultNotifyIds.split(" ");

            String names = "";
            for(int i = 0; i < idArray.length; i++) {
                UserSettings user = this.findUserById(idArray[i]);
                // Every name except the last is appended with a ", " separator, and the last goes
                // through StringHelper.appendName without one. For three ids the summary reads
                // like "Ann, Bo, Cy", with nothing after the final name.
                if(i != idArray.length - 1) {
                    names = DialogHelper.appendName(user, Snippets.builderOf(names), ", ");
                } else {
                    names = StringHelper.appendName(user, Snippets.builderOf(names));
                }
            }

            summary = names;
        } else {
            summary = "";
        }

        if(summary.equals("")) {
            this.defaultNotifyPreference.setSummary("");
        } else {
            this.defaultNotifyPreference.setSummary(summary);
        }

        // commit() writes synchronously. A non-empty selection is stored as the form returned by
        // DateTimeUtils.formatIds rather than the raw ids; loadPreferences later splits that
        // stored string on spaces.
        SharedPreferences.Editor editor;
        if(this.defaultNotifyIds == null || this.defaultNotifyIds.equals("")) {
            editor = this.settingsHelper.prefs.edit();
            editor.putString("defaultnofify", "");
            editor.commit();
        } else {
            String newIds = DateTimeUtils.formatIds(ids);
            editor = this.settingsHelper.prefs.edit();
            editor.putString("defaultnofify", newIds);
            editor.commit();
        }

    }

    /**
     * Request code 2 matches the startActivityForResult call made for the "user_arrange_center"
     * preference. After the module arrangement returns, the user is reloaded and the module list
     * is parsed again, so the start-view choices only offer the modules that are now enabled.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2) {
            this.currentUser = this.calendarDatabase.findUserInCurrentCircle(this.userId);
            if(this.currentUser != null && this.currentUser.getUserSpareField6() != null) {
                // DataMapper.parseModules turns the user's spare field 6 into the CategoryInfo
                // list that the view filters read. If the user or the field is null, the previous
                // viewSettings are kept.
                this.viewSettings = DataMapper.parseModules(this.activity, -1, this.currentUser.getUserSpareField6());
            }

            this.setupViewPreference();
        }

    }

    /**
     * Start-view codes offered on large screens (MyApplication.ispad) to paid users. They use the
     * same numbering as whichView and the switch in setupViewPreference, and setupViewPreference
     * resets and then filters them on every call.
     */
    public String[] largeViewValues = new String[]{"0", "1", "7", "9", "2", "3", "4", "14", "15", "5", "6", "13"};
    /**
     * Smaller set of start-view codes offered on large screens when MyApplication.isIAB is false.
     */
    public String[] largeViewValuesFree = new String[]{"0", "7", "9", "2", "3", "4"};
    public String[] viewStrings;
    public String[] largeViewStringsFree;
    /**
     * Mirrors the user's e-mail notification column: 1 means on, any other value means off.
     */
    public int emailNotification;
    /**
     * Index into MyApplication.COLOR_RGB_CALEN; it must stay within that array, because
     * loadPreferences and onColorSelected index it directly.
     */
    public int jointColor;
    /**
     * Raw stored default-member value, either the literal "all" or the encoded id list written by
     * onMembersSelected.
     */
    public String savedCircleId;
    /**
     * Tells permissionCallback why the permission was requested. 1 means the "showwhichclaendar"
     * preference was tapped, so ShowCalendarActivity opens. 2 means the "use_local" checkbox was
     * switched on, so the local-calendar flag is saved.
     */
    public int calendarAction;

    /**
     * Linear scan of circleUsers. It does not stop at the first match, so with duplicate ids the
     * last matching user wins. It returns null when no user has the id.
     */
    public final UserSettings findUserById(String id) {
        UserSettings findUser = null;

        for(int i = 0; i < this.circleUsers.size(); ++i) {
            String itemId = this.circleUsers.get(i).getUserID();
            if(itemId.equals(id)) {
                findUser = this.circleUsers.get(i);
            }
        }

        return findUser;
    }

    /**
     * Rebuilds the entries and the current value of the start-view list. The four value arrays are
     * reset to their full sets first, because filterViewOptions replaces those fields with
     * filtered copies. Without the reset, a second call (from onActivityResult) would start from
     * an already filtered list and could never show a module that has just been re-enabled.
     */
    public final void setupViewPreference(){
        ArrayList itemViewValues = new ArrayList();

        largeViewValues = new String[]{"0", "1", "7", "9", "2", "3", "4", "14", "15", "5", "6", "13"};
        largeViewStrings = this.getResources().getStringArray(R.array.largeviewstringall);

        largeViewValuesFree = new String[]{"0", "7", "9", "2", "3", "4"};

        largeViewStringsFree = this.getResources().getStringArray(R.array.largeviewstringfreeall);

        viewValues = new String[]{"0", "1", "7", "8", "9", "2", "3", "4", "14", "15", "5", "6", "13"};
        viewStrings = this.getResources().getStringArray(R.array.viewstringall);

        viewValuesFree = new String[]{"0", "7", "8", "9", "2", "3", "4"};
        viewStringsFree = this.getResources().getStringArray(R.array.viewstringfreeall);

        // keep only the modules that are enabled in the arranged module list
        if(MyApplication.ispad) {
            // ispad and isIAB pick one of four value/label pairs. The type code passed to
            // filterViewOptions (1 to 4) names the field pair that receives the filtered arrays,
            // so the setEntryValues and setEntries calls just below read the replaced, filtered
            // arrays.
            if(MyApplication.isIAB){
                filterViewOptions(largeViewValues, largeViewStrings, 3);
                viewPreference.setEntryValues(largeViewValues);
                viewPreference.setEntries(largeViewStrings);
            }else{
                filterViewOptions(largeViewValuesFree, largeViewStringsFree, 4);
                viewPreference.setEntryValues(largeViewValuesFree);
                viewPreference.setEntries(largeViewStringsFree);
            }
        }else{
            if(MyApplication.isIAB) {
                filterViewOptions(viewValues, viewStrings, 1);
                viewPreference.setEntryValues(viewValues);
                viewPreference.setEntries(viewStrings);
            }else {
                filterViewOptions(viewValuesFree, viewStringsFree, 2);
                viewPreference.setEntryValues(viewValuesFree);
                viewPreference.setEntries(viewStringsFree);
            }
        }

        // Passed as the default to checkFeatureEnabled for case 1. That case requires the result
        // to equal 1, which holds unless "main_calendar" is switched off. Every other case only
        // tests for a nonzero result, so the numbers such as 5, 6 or 8 matter only because they
        // are not 0.
        byte defaultView = 1;
        // Shows the saved start view, falling back to the today view ("0") when its module is
        // switched off. Cases 1, 6, 13, 14 and 15 also fall back when the user is not paid (isIAB
        // false). Example: whichView 3 with a "main_task" entry whose count is 0 makes
        // checkFeatureEnabled return 0, so the summary becomes main_today and the value "0".
        // Because ListPreference.setValue persists its value, a value that differs from the stored
        // one also comes back through the "user_view" branch of onSharedPreferenceChanged.
        switch (whichView) {
            case 1:
                if (checkFeatureEnabled(defaultView, "main_calendar") == defaultView && MyApplication.isIAB){
                    viewPreference.setSummary(R.string.mainmimimonth);
                    viewPreference.setValue("1");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 2:
                if (checkFeatureEnabled(5, "main_shopping") != 0){
                    viewPreference.setSummary(R.string.main_shopping);
                    viewPreference.setValue("2");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 3:
                if (checkFeatureEnabled(6, "main_task") != 0){
                    viewPreference.setSummary(R.string.main_task);
                    viewPreference.setValue("3");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 4:
                if (checkFeatureEnabled(7, "main_note") != 0){
                    viewPreference.setSummary(R.string.main_note);
                    viewPreference.setValue("4");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 5:
                if (checkFeatureEnabled(9, "main_contacts") != 0){
                    viewPreference.setSummary(R.string.main_contacts);
                    viewPreference.setValue("5");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 6:
                if (checkFeatureEnabled(10, "main_birthday") != 0 && MyApplication.isIAB){
                    viewPreference.setSummary(R.string.main_birthday);
                    viewPreference.setValue("6");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 7:
                if (checkFeatureEnabled(2, "main_calendar") != 0){
                    viewPreference.setSummary(R.string.mainagenda);
                    viewPreference.setValue("7");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 8:
                if (checkFeatureEnabled(3, "main_calendar") != 0){
                    viewPreference.setSummary(R.string.mainmonth);
                    viewPreference.setValue("8");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 9:
                if (checkFeatureEnabled(4, "main_calendar") != 0){
                    viewPreference.setSummary(R.string.mainweek);
                    viewPreference.setValue("9");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 13:
                if (checkFeatureEnabled(11, "main_anniversaries") != 0 && MyApplication.isIAB){
                    viewPreference.setSummary(R.string.main_anniversaries);
                    viewPreference.setValue("13");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 14:
                if (checkFeatureEnabled(8, "main_recipe") != 0 && MyApplication.isIAB){
                    viewPreference.setSummary(R.string.mainrecipe);
                    viewPreference.setValue("14");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            case 15:
                if (checkFeatureEnabled(8, "main_trip") != 0 && MyApplication.isIAB){
                    viewPreference.setSummary(R.string.maintrip_expenses);
                    viewPreference.setValue("15");
                }else {
                    viewPreference.setSummary(R.string.main_today);
                    viewPreference.setValue("0");
                }
                break;
            default:
                viewPreference.setSummary(R.string.main_today);
                viewPreference.setValue("0");
                break;
        }
    }

    // returns 0 when the module is switched off, otherwise the given value
    public final int checkFeatureEnabled(int defaultValue, String key){
        int enabled = defaultValue;
        for(int i = 0; i < this.viewSettings.size(); ++i) {
            CategoryInfo category = this.viewSettings.get(i);
            if (category.label.equals(key) && category.count == 0){
                enabled = 0;
                break;
            }
        }
        return enabled;
    }

    /**
     * Keeps only the codes whose module is enabled, preserving their order and the labels at the
     * same index, so tempViewStrings must be at least as long as tempViewValues. Codes 1, 7, 8 and
     * 9 all map to "main_calendar", and an unknown code keeps the "main_today" default. Example:
     * values {"0","2","3"} with viewSettings holding main_today=1, main_shopping=0 and main_task=1
     * gives {"0","3"}. An empty viewSettings gives empty arrays.
     */
    public final void filterViewOptions (String[] tempViewValues, String[] tempViewStrings,   int type){
        ArrayList itemViewValues = new ArrayList();
        ArrayList itemViewStrings = new ArrayList();
        for (int i = 0; i < tempViewValues.length; i++){
            int key = Integer.parseInt(tempViewValues[i]);
            String test = "main_today";
            switch (key) {
                case 0:
                    test = "main_today";
                    break;
                case 1:
                    test = "main_calendar";
                    break;
                case 7:
                    test = "main_calendar";
                    break;
                case 8:
                    test = "main_calendar";
                    break;
                case 9:
                    test = "main_calendar";
                    break;
                case 2:
                    test = "main_shopping";
                    break;
                case 3:
                    test = "main_task";
                    break;
                case 4:
                    test = "main_note";
                    break;
                case 14:
                    test = "main_recipe";
                    break;
                case 15:
                    test = "main_trip";
                    break;
                case 5:
                    test = "main_contacts";
                    break;
                case 6:
                    test = "main_birthday";
                    break;
                case 13:
                    test = "main_anniversaries";
                    break;
            }
            // A code is kept only when a viewSettings entry with its label has count exactly 1.
            // The break stops after the first such entry, so each code is added at most once even
            // if labels repeat.
            for (CategoryInfo viewSetting:viewSettings){
                if (test.equals(viewSetting.label) && viewSetting.count == 1){
                    itemViewValues.add(tempViewValues[i]);
                    itemViewStrings.add(tempViewStrings[i]);
                    break;
                }
            }
        }
        String[] viewFilterValuesStrings = (String[]) itemViewValues.toArray(new String[itemViewValues.size()]);
        String[] viewFilterStrings = (String[]) itemViewStrings.toArray(new String[itemViewStrings.size()]);
        // The filtered pair replaces one of the four field pairs, selected by type. Any type other
        // than 1 to 4 computes the result and then discards it.
        if (type == 1){
            viewValues = viewFilterValuesStrings;
            viewStrings = viewFilterStrings;
        }else if (type == 2){
            viewValuesFree = viewFilterValuesStrings;
            viewStringsFree = viewFilterStrings;
        }else if(type == 3){
            largeViewValues = viewFilterValuesStrings;
            largeViewStrings = viewFilterStrings;
        }else if(type == 4){
            largeViewValuesFree = viewFilterValuesStrings;
            largeViewStringsFree = viewFilterStrings;
        }
    }

    /**
     * Start-view codes offered on phones to users who are not paid. Code 8 appears here and in
     * viewValues but not in either large-screen set.
     */
    public String[] viewValuesFree = new String[]{"0", "7", "8", "9", "2", "3", "4"};
    public String[] viewStringsFree;
    public ListPreference viewPreference;
    public CheckBoxPreference showWeekNumberPreference;
    public UserSettings currentUser;
    public String[] durationStrings;
    /**
     * Space-separated ids of every circle user, built in loadPreferences. onMembersSelected
     * compares a selection against it to decide whether to store "all".
     */
    public String allUserIds = "";
    public SharedPreferences defaultPreferences;
    public String[] weekStrings;
    public String[] fontStrings;
    /**
     * Zero-based index into fontStrings and fontValues, equal to settingsHelper.getFontSize()
     * minus 1. The "fontsize" branch of onSharedPreferenceChanged goes the other way and sets
     * MyApplication.DisplayTextSize to the index plus 1.
     */
    public int fontSizeIndex;
    public ListPreference firstDayPreference;
    public ListPreference durationPreference;
    public ListPreference fontSizePreference;
    public String[] themeStrings;
    public Preference alertPreference;
    /**
     * Index into themeStrings; onResume uses it for the theme summary.
     */
    public int theme;
    public String[] languageStrings;
    public int newComments;
    public CheckBoxPreference emailNotificationPreference;
    public CheckBoxPreference passcodePreference;
    public String[] viewValues = new String[]{"0", "1", "7", "8", "9", "2", "3", "4", "14", "15", "5", "6", "13"};
    /**
     * Code of the user's saved start view, using the same numbering as viewValues.
     */
    public int whichView;
    public CheckBoxPreference commentNotificationPreference;
    public CheckBoxPreference useLocalPreference;
    public Preference defaultMemberPreference;
    public CheckBoxPreference endTimePreference;
    /**
     * Created once in the constructor. It handles permission results for both the
     * "showwhichclaendar" click and the "use_local" toggle, with calendarAction telling the two
     * apart.
     */
    public final PermissionHelper.PermissionCallback permissionCallback;
    public int hourFormat;
    public CheckBoxPreference showMonthPreference;
    public CheckBoxPreference hourFormatPreference;
    public Preference themePreference;
    public int firstDayOfWeek;
    public CheckBoxPreference showNextPreference;
    /**
     * 1 when the local calendar is shown, 0 otherwise. The value is saved on the user only once
     * permission is granted, or at once when the option is switched off.
     */
    public int showLocalCal;
    public Activity activity;
    public int defaultDuration;
    public Preference currencyPreference;
    public Preference defaultNotifyPreference;
    public FamilyDataStore calendarDatabase;
    /**
     * Inverse of the "user_showmonth" checkbox: true when the box is unchecked. The same inversion
     * is applied in loadPreferences.
     */
    public boolean monthText;
    public Preference subscribePreference;
    public CheckBoxPreference darkModePreference;
    public int showEndTime;
    public int showWeekNum;
    public Preference timezonePreference;
    public ListPreference languagePreference;
    public Preference jointColorPreference;
    /**
     * circleUsers comes from getUsersInCircle and backs the default-member dialog, findUserById
     * and allUserIds. circleMembers comes from getUsers2 and backs the default-notify dialog.
     */
    public ArrayList<UserSettings> circleUsers = new ArrayList<>();
    public ArrayList<UserSettings> circleMembers = new ArrayList<>();
    public Preference showWhichCalendarPreference;
    public RingtonePreference tonePreference;

    public PreferenceCategory generalCategory;
    public CheckBoxPreference alertEnabledPreference;
    public AppPreferences settingsHelper;
    public Preference arrangeCenterPreference;
    /**
     * Display names for circleUsers, built in loadPreferences, with "All" first when there is more
     * than one user.
     */
    public final ArrayList<String> circleUserNames = new ArrayList<>();

    public int showAlert;
    public int whichLanguage;
    public String[] largeViewStrings;
    public String defaultNotifyIds = "";
    /**
     * Set when a user who is not paid taps e-mail notification and is sent to the purchase flow.
     * onResume turns notification on, and clears this flag, once isIAB has become true.
     */
    public boolean pendingEmailPermission = false;

    /**
     * Display names for circleMembers, with "All" first when there is more than one member.
     */
    public final ArrayList<String> memberNames = new ArrayList<>();
    public CheckBoxPreference showCompletedPreference;
    public PreferenceCategory eventCategory;
    public String userId;
    public int showCompleted;

    /**
     * The values of the list preferences are the string forms of array indices, so a stored value
     * such as "3" also indexes the matching label array (weekStrings, durationStrings,
     * languageStrings, fontStrings).
     */
    public final String[] firstDayValues = {"0", "1", "2", "3", "4", "5", "6"};
    public final String[] durationValues = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
    public final String[] languageValues = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
    public final String[] fontValues = {"0", "1"};

    /**
     * Module list parsed from the user's spare field 6. While it is still empty,
     * checkFeatureEnabled treats every module as on, but filterViewOptions keeps none.
     */
    public ArrayList<CategoryInfo> viewSettings = new ArrayList<CategoryInfo>();

    /**
     * Builds the permission callback. For request code 3, calendarAction 1 opens
     * ShowCalendarActivity, and any other value saves showLocalCal on the user, checks "use_local"
     * and sets needupdate. Code 111 while calendarAction is 2 unchecks "use_local" again. That
     * setChecked(false) persists, so the "use_local" branch of onSharedPreferenceChanged then
     * writes showLocalCal 0 to the user. All other codes do nothing.
     */
    public GeneralSettingFragment() {
        this.permissionCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public final void onResult(int requestCode) {
                Log.v("mtest", "resuest" + requestCode);
                if(requestCode != 3) {
                    if(requestCode == 111 && GeneralSettingFragment.this.calendarAction == 2) {
                        GeneralSettingFragment.this.useLocalPreference.setChecked(false);
                    }
                } else {
                    if(GeneralSettingFragment.this.calendarAction == 1) {
                        Intent intent = new Intent();
                        intent.setClass(GeneralSettingFragment.this.activity, ShowCalendarActivity.class);
                        GeneralSettingFragment.this.startActivity(intent);
                    } else {
                        GeneralSettingFragment.this.currentUser.setIsShowLocalCal(GeneralSettingFragment.this.showLocalCal);
                        GeneralSettingFragment.this.calendarDatabase.updateUser(GeneralSettingFragment.this.currentUser);
                        GeneralSettingFragment.this.useLocalPreference.setChecked(true);
                        MyApplication.needupdate = true;
                    }

                }
            }
        };
        Color.rgb(0, 164, 228);
        Color.rgb(252, 110, 81);
        Color.rgb(146, 207, 80);
        Color.rgb(169, 151, 230);
        Color.rgb(0, 122, 170);
        Color.rgb(188, 82, 60);
        Color.rgb(109, 155, 60);
        Color.rgb(125, 88, 172);
    }

    /**
     * Called with the space-separated ids picked in the default-member dialog. It shows them as an
     * avatar image in the summary and stores "all" when the pick exactly equals allUserIds;
     * otherwise it stores the DateTimeUtils.formatIds form, which loadPreferences reads back
     * through getDefaultMembers.
     */
    @Override
    public final void onMembersSelected(String circleId) {
        selectedCircleId = circleId;
        Drawable drawable = new AvatarStackDrawable(activity, circleId, allUserIds, circleUsers);
        // The avatar row is drawn 280 dp wide and 26 dp tall from the top edge.
        drawable.setBounds(0, DateTimeUtils.dip2px(activity, 0.0F), DateTimeUtils.dip2px(activity, 280.0F), DateTimeUtils.dip2px(activity, 26.0F));
        SpannableStringBuilder spannable = new SpannableStringBuilder("img");
        // The span covers all three characters of the "img" placeholder, so the summary shows the
        // drawable in place of that text.
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        defaultMemberPreference.setSummary(spannable);
        if(circleId.equals(allUserIds)){
            settingsHelper.setDefaultMembers("all");
        }else {

            String encoded = DateTimeUtils.formatIds(circleId);
            settingsHelper.setDefaultMembers(encoded);
        }
    }

    /**
     * Runs once the fragment's view exists, so the preference ListView (android.R.id.list) can be
     * found. The new UI draws a 1 px divider in the new line color; otherwise the divider uses the
     * legacy color and is 0.5 dp converted to pixels.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView;
        if(MyApplication.newUI) {
            listView = (ListView) this.getView().findViewById(android.R.id.list);
            listView.setDivider(new ColorDrawable(ThemeUtils.getNewLineColor(activity)));
            listView.setDividerHeight(1);
        } else {
            listView = (ListView) this.getView().findViewById(android.R.id.list);
            listView.setDivider(new ColorDrawable(ThemeUtils.getLegacyLineColor(activity)));
            listView.setDividerHeight(ColorUtil.dpToPx(activity, 0.5F));
        }

    }

    /**
     * The order matters. activity, settingsHelper and calendarDatabase are set before
     * loadPreferences, which uses all three, and every preference is looked up before listeners
     * are attached or values loaded. Each key must exist in R.xml.general, since a missing one
     * returns null and the setOnPreferenceClickListener calls below would fail.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.general);
        this.activity = this.getActivity();
        this.settingsHelper = AppPreferences.getInstance(this.activity);
        this.calendarDatabase = new FamilyDataStore(this.activity);
        Toolbar toolbar = (Toolbar)this.getActivity().findViewById(R.id.toolbar);
        this.arrangeCenterPreference = this.findPreference("user_arrange_center");
        this.eventCategory = (PreferenceCategory)this.findPreference("eventcategory");
        this.generalCategory = (PreferenceCategory)this.findPreference("generalcategory");
        this.themePreference = this.findPreference("user_theme");
        this.emailNotificationPreference = (CheckBoxPreference)this.findPreference("email_notification");
        this.hourFormatPreference = (CheckBoxPreference)this.findPreference("user_24hourformat");
        this.showMonthPreference = (CheckBoxPreference)this.findPreference("user_showmonth");
        this.showCompletedPreference = (CheckBoxPreference)this.findPreference("user_showcompleted");
        this.passcodePreference = (CheckBoxPreference)this.findPreference("passcode");
        this.showWhichCalendarPreference = this.findPreference("showwhichclaendar");
        this.useLocalPreference = (CheckBoxPreference)this.findPreference("use_local");
        this.firstDayPreference = (ListPreference)this.findPreference("setting_firstday");
        this.durationPreference = (ListPreference)this.findPreference("setting_duration");
        this.alertPreference = this.findPreference("setting_alert");
        this.viewPreference = (ListPreference)this.findPreference("user_view");
        this.languagePreference = (ListPreference)this.findPreference("setting_language");
        this.showWeekNumberPreference = (CheckBoxPreference)this.findPreference("show_weeknumber");
        this.commentNotificationPreference = (CheckBoxPreference)this.findPreference("comment_notification");
        this.endTimePreference = (CheckBoxPreference)this.findPreference("show_endtime");
        this.jointColorPreference = this.findPreference("colorforjointevents");
        this.timezonePreference = findPreference("timezone");
        this.tonePreference = (RingtonePreference)this.findPreference("tone");
        this.defaultMemberPreference = this.findPreference("setting_defaultmember");
        this.defaultNotifyPreference = this.findPreference("setting_defaultnotify");
        this.alertEnabledPreference = (CheckBoxPreference)this.findPreference("setting_isalert");
        this.darkModePreference = (CheckBoxPreference)this.findPreference("user_darkmode");
        this.showNextPreference = (CheckBoxPreference)this.findPreference("show_next");
        this.fontSizePreference = (ListPreference)this.findPreference("fontsize");
        this.currencyPreference = this.findPreference("setting_currency");
        this.subscribePreference = this.findPreference("subscribe_melleria");

        // These preferences report taps through onPreferenceClick. Checkboxes such as "use_local"
        // or "user_darkmode" are not listed here; their changes arrive through
        // onSharedPreferenceChanged instead.
        this.alertPreference.setOnPreferenceClickListener(this);
        this.timezonePreference.setOnPreferenceClickListener(this);
        this.passcodePreference.setOnPreferenceClickListener(this);
        this.themePreference.setOnPreferenceClickListener(this);
        this.showWhichCalendarPreference.setOnPreferenceClickListener(this);
        this.defaultMemberPreference.setOnPreferenceClickListener(this);
        this.defaultNotifyPreference.setOnPreferenceClickListener(this);
        this.emailNotificationPreference.setOnPreferenceClickListener(this);
        this.arrangeCenterPreference.setOnPreferenceClickListener(this);
        this.jointColorPreference = this.findPreference("colorforjointevents");
        this.jointColorPreference.setOnPreferenceClickListener(this);
        this.currencyPreference.setOnPreferenceClickListener(this);
        this.subscribePreference.setOnPreferenceClickListener(this);
        this.findPreference("export").setOnPreferenceClickListener(this);

        // The listener is registered before loadPreferences. Any checkbox or list value set during
        // loading that differs from the stored one is therefore persisted and delivered to
        // onSharedPreferenceChanged.
        this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.defaultPreferences.registerOnSharedPreferenceChangeListener(this);
        this.loadPreferences();
    }



    /**
     * Removes the listener registered in onCreate so that no change callbacks reach a destroyed
     * fragment. The language and dark-mode branches already remove it before finishing the
     * activity.
     */
    @Override
    public final void onDestroy() {
        this.defaultPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Each block tests the key on its own, and at most one matches a given preference. The method
     * returns false except when the subscribe preference is tapped by a user who skipped
     * registration, which returns true after showing the prompt.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if(preference.getKey().equals("setting_defaultmember")) {
            // Mode 1 with circleUsers, circleUserNames and selectedCircleId as the preselection.
            // The pick comes back through resultCallback to onMembersSelected. The notify dialog
            // below uses mode 0 with circleMembers and reports to onShareSelected through
            // callback.
            ShareChoiceDialog memberDialog = new ShareChoiceDialog(this.activity, this.circleUsers, this.selectedCircleId, this.circleUserNames, null, 1, false);
            memberDialog.title = this.getResources().getString(R.string.setting_defaultmembers);
            memberDialog.hintType = memberDialog.title;
            memberDialog.show(this.getFragmentManager(), "");
            memberDialog.resultCallback = this;
        }

        if(preference.getKey().equals("setting_defaultnotify")) {
            ShareChoiceDialog notifyDialog = new ShareChoiceDialog(this.activity, this.circleMembers, this.defaultNotifyIds, this.memberNames, null, 0, false);
            notifyDialog.title = this.getResources().getString(R.string.setting_defaultnotifywho);
            notifyDialog.hintType = notifyDialog.title;
            notifyDialog.show(this.getFragmentManager(), "");
            notifyDialog.callback = this;
        }

        if(preference.getKey().equals("export")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ExportSetActivity.class);
            this.startActivity(intent);
        }

        if(preference.getKey().equals("timezone")) {
            // The dialog is given the current time and the device's zone. Any picker still
            // registered under the "TimeZonePicker" tag is dismissed first, so only one is shown.
            // The chosen zone returns through listener to onTimeZoneSet.
            Bundle bundle = new Bundle();
            bundle.putLong("bundle_event_start_time", System.currentTimeMillis());
            bundle.putString("bundle_event_time_zone", Time.getCurrentTimezone());
            FragmentManager fm = this.getFragmentManager();
            TimeZonePickerDialog tzd = (TimeZonePickerDialog) fm.findFragmentByTag("TimeZonePicker");
            if(tzd != null) {
                tzd.dismiss();
            }

            tzd = new TimeZonePickerDialog();
            tzd.setArguments(bundle);
            tzd.listener = this;
            tzd.show(fm, "TimeZonePicker");
        }

        if(preference.getKey().equals("showwhichclaendar")) {
            // The calendarAction must be set before the check, because permissionCallback reads
            // it. Request code 3 then leads to ShowCalendarActivity, either at once or after
            // onRequestPermissionsResult.
            this.calendarAction = 1;
            PermissionHelper.checkAndRequestPermission(activity, 3, this.permissionCallback);
        }

        View dialogView;
        View layout;
        if(preference.getKey().equals("colorforjointevents")) {
            AlertDialog.Builder colorBuilder = new AlertDialog.Builder(this.activity);
            dialogView = LayoutInflater.from(this.activity).inflate(R.layout.calendar_color_choicer, null);
            GridView colorsgridview = (GridView) dialogView.findViewById(R.id.colors_gridView);
            colorBuilder.setView(dialogView);
            AlertDialog alertDialog = colorBuilder.create();
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(true);
            // The grid adapter gets the current jointColor as the preselection and this fragment
            // as the receiver, so a tap reaches onColorSelected, which saves the color.
            colorsgridview.setAdapter(new ColorPickerAdapter(this.activity, null, alertDialog, this.jointColor, this, false, null));
        }

        if(preference.getKey().equals("user_theme")) {
            layout = LayoutInflater.from(this.activity).inflate(R.layout.savewhicheventchoice, null);
            AlertDialog.Builder timebuilder = new AlertDialog.Builder(this.activity);
            timebuilder.setView(layout);
            final AlertDialog themedialog = timebuilder.create();
            themedialog.setCanceledOnTouchOutside(true);
            themedialog.show();
            ListView alarmlistView = (ListView) layout.findViewById(R.id.choice_item_lv);
            // Lists themeStrings with the current theme index marked as selected; the row position
            // is used directly as the new theme index.
            final ColorPickerAdapter2 adapter = new ColorPickerAdapter2(this.theme, this.activity, this.themeStrings);
            alarmlistView.setAdapter(adapter);
            alarmlistView.setDivider((Drawable) null);
            alarmlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    themedialog.dismiss();
                    // Tapping the theme already in use only closes the dialog. A different theme
                    // is saved on the user and in settingsHelper, and the previous
                    // MyApplication.whichtheme is kept under "whichthemeold" before being
                    // overwritten.
                    if(GeneralSettingFragment.this.theme != position) {
                        GeneralSettingFragment.this.theme = position;
                        adapter.selected = position;
                        adapter.notifyDataSetChanged();
                        GeneralSettingFragment.this.themePreference.setSummary(GeneralSettingFragment.this.themeStrings[GeneralSettingFragment.this.theme]);
                        currentUser.setUserTheme(GeneralSettingFragment.this.theme);
                        calendarDatabase.updateUser(GeneralSettingFragment.this.currentUser);
                        StringHelper.saveInt(GeneralSettingFragment.this.settingsHelper.prefs, "whichthemeold", MyApplication.whichtheme);
                        MyApplication.whichtheme = GeneralSettingFragment.this.theme;
                        GeneralSettingFragment.this.settingsHelper.setWhichTheme(MyApplication.whichtheme);
                        MyApplication.changetheme = true;
                        MyApplication.needupdate = true;
                        MyApplication.whichsettingview = 2;

                        MyApplication.whichmainview = MyApplication.whichview;
                        // Posts "changelanguage" on the EventBus, then finishes the activity and
                        // starts the settings activity again (LargeSettingActivity on large
                        // screens). The zero-duration transition hides the swap, and the new
                        // activity is built with the new theme.
                        EventBus.getDefault().post("changelanguage");
                        final Intent generalSettingIntent;
                        if(MyApplication.ispad) {
                            generalSettingIntent = new Intent(GeneralSettingFragment.this.activity, LargeSettingActivity.class);
                        } else {
                            generalSettingIntent = new Intent(GeneralSettingFragment.this.activity, GeneralSetting.class);
                        }
                        activity.finish();
                        GeneralSettingFragment.this.activity.startActivity(generalSettingIntent);
                        GeneralSettingFragment.this.activity.overridePendingTransition(0, 0);
                    }
                }
            });
        }

        if(preference.getKey().equals("user_arrange_center")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ArranegModulesActivity.class);
            // Started from the activity rather than the fragment, with request code 2, the code
            // that onActivityResult handles by reloading the module list.
            this.activity.startActivityForResult(intent, 2);
        }

        if(preference.getKey().equals("setting_alert")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, DefaultAlertActivity.class);
            this.startActivity(intent);
        }

        if(preference.getKey().equals("passcode")) {
            // The checkbox is forced back to the stored "setpasscode" flag, because the tap has
            // already toggled it. Whether a passcode is set is decided by the passcode screens,
            // and onResume applies the same sync again.
            if(this.defaultPreferences.getBoolean("setpasscode", false)) {
                this.passcodePreference.setChecked(true);
            } else {
                this.passcodePreference.setChecked(false);
            }

            // With a passcode already on ("passcode" true) the change screen opens. Otherwise
            // SettingPasscodeActivity opens with which=1.
            if(this.defaultPreferences.getBoolean("passcode", false)) {
                Intent intent = new Intent();
                intent.setClass(this.activity, ChangePasscodeActivity.class);
                this.startActivity(intent);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("which", 1);
                intent.putExtras(bundle);
                intent.setClass(this.activity, SettingPasscodeActivity.class);
                this.startActivity(intent);
            }
        }

        if(preference.getKey().equals("email_notification")) {
            // Tapping turns notification off when it is on. Turning it on succeeds only for paid
            // users. For other users the value stays 0, the box is unchecked and the purchase flow
            // starts, and onResume completes the change after a purchase. Either way, the
            // resulting value is written to the user row.
            if(this.emailNotification == 1) {
                this.emailNotification = 0;
                if(!MyApplication.isIAB) {
                    this.updateEmailTitle(this.getResources().getString(R.string.emailnotification));
                }
            } else {
                if(MyApplication.isIAB) {
                    this.emailNotification = 1;
                } else {
                    this.emailNotification = 0;
                    this.emailNotificationPreference.setChecked(false);
                    this.pendingEmailPermission = true;
                    ColorUtil.startGoldPurchase(this.activity, false, 11, 10);
                }
            }

            this.currentUser.setEmailnotification(this.emailNotification);
            this.calendarDatabase.updateUser(this.currentUser);
        }

        if(preference.getKey().equals("setting_currency")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, CurrencyActivity.class);
            this.startActivity(intent);
            // needupdate is set as the currency screen opens; onResume later shows the resulting
            // MyApplication.symbol as the summary.
            MyApplication.needupdate = true;
        }

        if(preference.getKey().equals("subscribe_melleria")) {
            // Users who skipped registration get the register prompt instead of the subscription
            // screen.
            if(this.settingsHelper != null && this.settingsHelper.isSkipRegister()) {
                new RegisterPromptDialog(activity,settingsHelper).showRegisterDialog();
                return true;
            }else {
                final Intent subscribeIntent = new Intent();
                subscribeIntent.setClass(this.activity, SubscribeMelleriaActivity.class);
                this.startActivity(subscribeIntent);
            }



        }

        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to PermissionHelper with the same callback used when requesting, so results for
        // codes 3 and 111 reach the branches in the constructor.
        PermissionHelper.onRequestPermissionsResult(this.activity, requestCode, permissions, grantResults, this.permissionCallback);
    }

    /**
     * Refreshes state that other screens may have changed while this one was hidden: the theme
     * summary, the passcode checkbox from "setpasscode", a pending e-mail notification after a
     * purchase, and the currency symbol.
     */
    @Override
    public final void onResume() {
        this.themePreference.setSummary(this.themeStrings[this.theme]);
        if(this.defaultPreferences.getBoolean("setpasscode", false)) {
            this.passcodePreference.setChecked(true);
        } else {
            this.passcodePreference.setChecked(false);
        }

        // Finishes what the e-mail tap began. If a purchase made isIAB true in the meantime,
        // notification is saved as 1 and the checkbox is checked. If not, the flag stays set and
        // is checked again on the next resume.
        if(this.pendingEmailPermission && MyApplication.isIAB) {
            this.emailNotification = 1;
            this.currentUser.setEmailnotification(this.emailNotification);
            this.calendarDatabase.updateUser(this.currentUser);
            this.updateEmailTitle(this.getResources().getString(R.string.emailnotification));
            this.emailNotificationPreference.setChecked(true);
            this.pendingEmailPermission = false;
        }

        if(this.currencyPreference != null) {
            this.currencyPreference.setSummary(MyApplication.symbol);
        }

        super.onResume();
    }

    /**
     * The picked zone is stored under "timezone" (read by AppPreferences.getTimeZone), the widgets
     * are redrawn and the shared calendar is moved to the new zone.
     */
    @Override
    public final void onTimeZoneSet(String timeZoneId) {
        this.timezonePreference.setSummary(new TimeZoneFormatter(activity).formatLabel(activity, timeZoneId, System.currentTimeMillis()));
        this.defaultPreferences.edit().putString("timezone", timeZoneId).commit();
        MyApplication.needupdate = true;
        // One intent with the action "eventinfochange" is retargeted with setClass and sent in
        // turn to the today, month and events widget providers so that they redraw in the new
        // zone.
        Intent intent = new Intent(activity, ProvideToday.class);
        intent.setAction("eventinfochange");
        activity.sendBroadcast(intent);
        intent.setClass(activity, ProvideMonth.class);
        activity.sendBroadcast(intent);
        intent.setClass(activity, ProvideEvents.class);
        activity.sendBroadcast(intent);
        MyApplication.oldposition = 6000;
        // The shared MyApplication calendar is replaced with one in the chosen zone, so later date
        // calculations that read it use that zone.
        MyApplication.gc = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * A null key is ignored. Otherwise the user is reloaded from the database before any branch
     * runs, so each branch changes the current row and does not overwrite it with stale fields.
     * Branches read the new value from defaultPreferences, the same store that this listener is
     * registered on.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if(key != null) {
            this.currentUser = this.calendarDatabase.findUserInCurrentCircle(this.userId);
            switch(key) {
                case "setting_firstday": {
                    // The stored value is one of firstDayValues, "0" to "6", so it parses and
                    // indexes weekStrings directly. For example, "1" gives weekStrings[1] and a
                    // first day of 1 on the user.
                    int firstDay = Integer.parseInt(this.defaultPreferences.getString("setting_firstday", ""));
                    this.firstDayPreference.setSummary(this.weekStrings[firstDay]);
                    this.currentUser.setFirstDayofWeek(firstDay);
                    this.calendarDatabase.updateUser(this.currentUser);
                    MyApplication.firstdaychange = true;
                    MyApplication.needupdate = true;
                    break;
                }
                case "show_next":
                    MyApplication.needupdate = true;
                    break;
                case "user_24hourformat":

                    // Stored on the user as 1 for 24-hour format and 0 for 12-hour, through
                    // saveHourFormat rather than updateUser, and applied at once through
                    // MyApplication.applyHourFormat.
                    byte format;
                    if(this.defaultPreferences.getBoolean("user_24hourformat", false)) {
                        format = 1;
                    } else {
                        format = 0;
                    }

                    this.hourFormat = format;
                    this.currentUser.setHourformat(this.hourFormat);
                    this.calendarDatabase.saveHourFormat(this.currentUser);
                    MyApplication.applyHourFormat(this.activity, this.hourFormat);
                    MyApplication.needupdate = true;
                    break;
                case "setting_isalert":
                    byte showAlerts;
                    // Both paths save through saveShowAlertSetting; only the value differs, 1 when
                    // checked and 0 when unchecked.
                    if(this.defaultPreferences.getBoolean("setting_isalert", false)) {
                        showAlerts = 1;
                        this.showAlert = showAlerts;
                        this.currentUser.setIsshowalert(showAlerts);
                        this.calendarDatabase.saveShowAlertSetting(this.currentUser);
                    } else {
                        showAlerts = 0;
                        this.showAlert = showAlerts;
                        this.currentUser.setIsshowalert(showAlerts);
                        this.calendarDatabase.saveShowAlertSetting(this.currentUser);
                    }
                    break;
                case "user_showmonth":

                    // Checked means monthText is false and unchecked means true, the same
                    // inversion that loadPreferences uses to set the box.
                    if(!this.defaultPreferences.getBoolean("user_showmonth", false)) {
                        this.monthText = true;
                    } else {
                        this.monthText = false;
                    }

                    MyApplication.firstdaychange = true;
                    this.currentUser.setIsmonthtext(this.monthText);
                    this.calendarDatabase.updateUser(this.currentUser);
                    MyApplication.needupdate = true;
                    break;
                case "use_local":
                    // Switching on does not write the user. It records showLocalCal 1 and
                    // calendarAction 2 and asks for permission, and permissionCallback saves the
                    // flag only on code 3. Switching off saves 0 at once.
                    boolean useLocal = this.defaultPreferences.getBoolean("use_local", false);
                    if(useLocal) {
                        this.showLocalCal = 1;
                        this.calendarAction = 2;
                        PermissionHelper.checkAndRequestPermission(this.activity, 3, this.permissionCallback);
                    } else {
                        this.showLocalCal = 0;
                        this.currentUser.setIsShowLocalCal(this.showLocalCal);
                        this.calendarDatabase.updateUser(this.currentUser);
                        MyApplication.needupdate = true;
                    }
                    break;
                case "user_showcompleted": {

                    // Only the "showcompleted" column of the row matching the user's e-mail is
                    // updated, and a "todaywidgetrefresh" broadcast tells the today widget to
                    // redraw.
                    if(this.defaultPreferences.getBoolean("user_showcompleted", false)) {
                        this.showCompleted = 1;
                    } else {
                        this.showCompleted = 0;
                    }

                    this.currentUser.setShowcompleted(this.showCompleted);
                    ContentValues values = new ContentValues();
                    values.put("showcompleted", Integer.valueOf(this.currentUser.getShowcompleted()));
                    this.calendarDatabase.db.update("user", values, "userEmail=?", new String[]{this.currentUser.getUserEmail()});
                    Context databaseContext = this.calendarDatabase.context;
                    Intent refreshIntent = new Intent(databaseContext, ProvideToday.class);
                    refreshIntent.setAction("todaywidgetrefresh");
                    databaseContext.sendBroadcast(refreshIntent);
                    MyApplication.needupdate = true;
                    break;
                }
                case "show_endtime": {

                    if(this.defaultPreferences.getBoolean("show_endtime", false)) {
                        this.showEndTime = 1;
                    } else {
                        this.showEndTime = 0;
                    }

                    this.currentUser.setShoweventendtime(this.showEndTime);
                    ContentValues values = new ContentValues();
                    values.put("showendtime", Integer.valueOf(this.currentUser.getShoweventendtime()));
                    this.calendarDatabase.db.update("user", values, "userEmail=?", new String[]{this.currentUser.getUserEmail()});
                    MyApplication.needupdate = true;
                    break;
                }
                case "tone":


                    // An empty tone string means no sound and shows "none". Otherwise the ringtone
                    // title is read from the stored URI. On API 26 and later, "commentchange",
                    // "pushchange" and the local change flag are also set to true.
                    if(this.defaultPreferences.getString("tone", "").equals("")) {
                        this.tonePreference.setSummary("none");
                    } else {
                        this.tonePreference.setSummary(RingtoneManager.getRingtone(this.activity, Uri.parse(this.defaultPreferences.getString("tone", ""))).getTitle(this.activity));
                    }

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ActivityUtils.saveBoolean(this.settingsHelper.prefs, "commentchange", true);
                        this.settingsHelper.setLocalChange(true);
                        ActivityUtils.saveBoolean(this.settingsHelper.prefs, "pushchange", true);
                    }
                    break;
                case "user_view": {

                    // Maps the stored code back to its summary. Codes 10 to 12, and any code
                    // without a case, show the today view. The code itself is written as given to
                    // the "whichview" column.
                    int selectedView = Integer.parseInt(this.defaultPreferences.getString("user_view", ""));
                    switch(selectedView) {
                        case 0:
                            this.viewPreference.setSummary(R.string.main_today);
                            break;
                        case 1:
                            this.viewPreference.setSummary(R.string.mainmimimonth);
                            break;
                        case 2:
                            this.viewPreference.setSummary(R.string.main_shopping);
                            break;
                        case 3:
                            this.viewPreference.setSummary(R.string.main_task);
                            break;
                        case 4:
                            this.viewPreference.setSummary(R.string.main_note);
                            break;
                        case 5:
                            this.viewPreference.setSummary(R.string.main_contacts);
                            break;
                        case 6:
                            this.viewPreference.setSummary(R.string.main_birthday);
                            break;
                        case 7:
                            this.viewPreference.setSummary(R.string.mainagenda);
                            break;
                        case 8:
                            this.viewPreference.setSummary(R.string.mainmonth);
                            break;
                        case 9:
                            this.viewPreference.setSummary(R.string.mainweek);
                            break;
                        case 10:
                        case 11:
                        case 12:
                        default:
                            this.viewPreference.setSummary(R.string.main_today);
                            break;
                        case 13:
                            this.viewPreference.setSummary(R.string.main_anniversaries);
                            break;
                        case 14:
                            this.viewPreference.setSummary(R.string.mainrecipe);
                            break;
                        case 15:
                            this.viewPreference.setSummary(R.string.maintrip_expenses);
                    }

                    this.currentUser.setWhichview(selectedView);
                    ContentValues values = new ContentValues();
                    values.put("whichview", Integer.valueOf(this.currentUser.getWhichview()));
                    this.calendarDatabase.db.update("user", values, "userEmail=?", new String[]{this.currentUser.getUserEmail()});
                    break;
                }
                case "fontsize": {

                    // fontValues are "0" and "1", so DisplayTextSize becomes 1 or 2, the reverse
                    // of how loadPreferences derives fontSizeIndex.
                    int fontSize = Integer.parseInt(this.defaultPreferences.getString("fontsize", ""));
                    MyApplication.DisplayTextSize = fontSize + 1;
                    this.fontSizePreference.setSummary(this.fontStrings[fontSize]);
                    MyApplication.firstdaychange = true;
                    MyApplication.needupdate = true;
                    MyApplication.changetheme = true;
                    MyApplication.needupdate = true;
                    MyApplication.whichsettingview = 2;
                    break;
                }
                case "setting_duration": {

                    int duration = Integer.parseInt(this.defaultPreferences.getString("setting_duration", ""));
                    this.durationPreference.setSummary(this.durationStrings[duration]);
                    this.currentUser.setDefaultDuration(duration);
                    this.calendarDatabase.updateUser(this.currentUser);
                    break;
                }
                case "setting_language": {

                    // The index 0 to 8 selects both the summary label and a locale, which is
                    // applied to the activity's resources. The index is also written to the
                    // "whichlanguage" column. The preference itself is removed from the screen in
                    // loadPreferences, so this branch runs only if the key changes some other way.
                    int language = Integer.parseInt(this.defaultPreferences.getString("setting_language", ""));
                    this.languagePreference.setSummary(this.languageStrings[language]);
                    this.currentUser.setWhichlanguage(language);
                    ContentValues values = new ContentValues();
                    values.put("whichlanguage", Integer.valueOf(this.currentUser.getWhichlanguage()));
                    this.calendarDatabase.db.update("user", values, "userEmail=?", new String[]{this.currentUser.getUserEmail()});
                    MyApplication.needupdate = true;
                    Resources resources = activity.getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    Configuration conf = resources.getConfiguration();
                    switch(language) {
                        case 0:
                            conf.locale = Locale.US;
                            break;
                        case 1:
                            conf.locale = Locale.GERMANY;
                            break;
                        case 2:
                            conf.locale = new Locale("es", "ES");
                            break;
                        case 3:
                            conf.locale = new Locale("fi", "FI");
                            break;
                        case 4:
                            conf.locale = Locale.FRANCE;
                            break;
                        case 5:
                            conf.locale = Locale.ITALY;
                            break;
                        case 6:
                            conf.locale = Locale.JAPAN;
                            break;
                        case 7:
                            conf.locale = new Locale("pt", "PT");
                            break;
                        case 8:
                            conf.locale = Locale.CHINA;
                    }

                    MyApplication.whichsettingview = 2;
                    MyApplication.whichmainview = MyApplication.whichview;
                    resources.updateConfiguration(conf, dm);
                    Context appContext = activity.getApplicationContext();
                    // One "allchange" intent is retargeted to each of the five widget providers in
                    // turn, so that they redraw with the new resources.
                    Intent widgetIntent = new Intent(activity, ProvideMonth.class);
                    widgetIntent.setAction("allchange");
                    activity.sendBroadcast(widgetIntent);
                    widgetIntent.setClass(activity, ProvideToday.class);
                    activity.sendBroadcast(widgetIntent);
                    widgetIntent.setClass(activity, ProvideEvents.class);
                    activity.sendBroadcast(widgetIntent);
                    widgetIntent.setClass(activity, ProvideShopping.class);
                    activity.sendBroadcast(widgetIntent);
                    widgetIntent.setClass(activity, ProvideList.class);
                    activity.sendBroadcast(widgetIntent);
                    EventBus.getDefault().post("changelanguage");
                    // The listener is removed before the activity finishes, so no further change
                    // callbacks reach this fragment while it is being torn down. The restarted
                    // settings activity then starts with the new locale.
                    this.defaultPreferences.unregisterOnSharedPreferenceChangeListener(this);
                    final Intent generalSettingIntent;
                    if(MyApplication.ispad) {
                        generalSettingIntent = new Intent(activity, LargeSettingActivity.class);
                    } else {
                        generalSettingIntent = new Intent(activity, GeneralSetting.class);
                    }
                    activity.finish();
                    activity.startActivity(generalSettingIntent);
                    activity.overridePendingTransition(0, 0);
                    break;
                }
                case "show_weeknumber":

                    if(this.defaultPreferences.getBoolean("show_weeknumber", false)) {
                        this.showWeekNum = 1;
                    } else {
                        this.showWeekNum = 0;
                    }

                    this.currentUser.setShowweeknum(this.showWeekNum);
                    this.calendarDatabase.updateUser(this.currentUser);
                    MyApplication.needupdate = true;
                    break;
                case "comment_notification":

                    if(this.defaultPreferences.getBoolean("comment_notification", false)) {
                        this.newComments = 1;
                    } else {
                        this.newComments = 0;
                    }

                    this.currentUser.setShownewcomments(this.newComments);
                    this.calendarDatabase.updateUser(this.currentUser);
                    MyApplication.needupdate = true;
                    break;
                case "user_darkmode": {

                    // Sets MyApplication.backtheme from the checkbox, marks the theme as changed,
                    // and restarts the settings activity the same way the language branch does.
                    if(this.defaultPreferences.getBoolean("user_darkmode", false)) {
                        MyApplication.backtheme = true;
                    } else {
                        MyApplication.backtheme = false;
                    }

                    MyApplication.changetheme = true;
                    MyApplication.needupdate = true;
                    MyApplication.whichsettingview = 2;
                    MyApplication.setchangetheme = true;
                    MyApplication.whichmainview = MyApplication.whichview;
                    EventBus.getDefault().post("changelanguage");
                    this.defaultPreferences.unregisterOnSharedPreferenceChangeListener(this);
                    final Intent generalSettingIntent;
                    if(MyApplication.ispad) {
                        generalSettingIntent = new Intent(this.activity, LargeSettingActivity.class);
                    } else {
                        generalSettingIntent = new Intent(this.activity, GeneralSetting.class);
                    }
                    activity.finish();
                    this.activity.startActivity(generalSettingIntent);
                    this.activity.overridePendingTransition(0, 0);
                    break;
                }
                default:
                    break;
            }

            switch(key) {
                case "user_darkmode":
                case "setting_language":
                case "tone":
                case "show_endtime":
                case "comment_notification":
                case "show_weeknumber":
                case "email_notification":
                case "use_local":
                case "setting_isalert":
                case "user_24hourformat":
                case "user_showcompleted":
                case "user_showmonth":
                case "setting_firstday":
                case "setting_duration":
                case "user_view":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called once from onCreate. It reads the user id from the app's default preference file and
     * loads that user, who must exist, because getCircleID is called without a null check. It then
     * copies the user's settings into fields, builds the name lists and allUserIds, and sets every
     * summary, entry list and checkbox.
     */
    public final void loadPreferences() {
        String[] backThemeStrings = this.getResources().getStringArray(R.array.backtheme);
        this.languageStrings = this.getResources().getStringArray(R.array.languagearray);
        this.weekStrings = this.getResources().getStringArray(R.array.weekstringall);
        this.fontStrings = this.getResources().getStringArray(R.array.fonttringall);
        this.themeStrings = this.getResources().getStringArray(R.array.themestring);
        this.durationStrings = this.getResources().getStringArray(R.array.defaultduratiostring);
        String packageName = this.activity.getPackageName();
        // packageName + "_preferences" is the file that
        // PreferenceManager.getDefaultSharedPreferences uses, so this reads the same store as
        // defaultPreferences.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        this.userId = sharedPreferences.getString("userID", "");
        this.currentUser = this.calendarDatabase.findUserInCurrentCircle(this.userId);
        String circleId = this.currentUser.getCircleID();
        this.circleUsers = this.calendarDatabase.getUsersInCircle(circleId);
        this.circleMembers = this.calendarDatabase.getUsers2(this.currentUser.getCircleID());
        this.firstDayOfWeek = this.currentUser.getFirstDayofWeek();
        this.defaultDuration = this.currentUser.getDefaultDuration();
        this.whichView = this.currentUser.getWhichview();
        this.showCompleted = this.currentUser.getShowcompleted();
        this.hourFormat = this.currentUser.getHourformat();
        this.monthText = this.currentUser.isIsmonthtext();
        this.theme = this.currentUser.getUserTheme();
        this.emailNotification = this.currentUser.getEmailnotification();
        jointColor = this.currentUser.getUserownercolor();
        this.showLocalCal = this.currentUser.getIsShowLocalCal();
        this.showAlert = this.currentUser.getIsshowalert();
        this.showWeekNum = this.currentUser.getShowweeknum();
        this.newComments = this.currentUser.getShownewcomments();
        this.showEndTime = this.currentUser.getShoweventendtime();

        this.whichLanguage = this.currentUser.getWhichlanguage();
        this.jointColor = this.currentUser.getJointColor();
        this.fontSizeIndex = this.settingsHelper.getFontSize() - 1;
        ArrayList<String> memberNameList = this.memberNames;
        memberNameList.clear();
        ArrayList<String> userNameList = this.circleUserNames;
        userNameList.clear();
        // "All" is added only when there are at least two members, so the name list is then one
        // longer than circleMembers. With three members it reads ["All", n1, n2, n3], and with one
        // member it holds just that member's name.
        int count = this.circleMembers.size();
        if(count > 1) {
            memberNameList.add("All");
        }

        String name;
        for(int i = 0; i < this.circleMembers.size(); ++i) {
            // A member with no user name is listed by e-mail.
            if(this.circleMembers.get(i).getUserName() == null) {
                name = this.circleMembers.get(i).getUserEmail();
                memberNameList.add(name);
            } else {
                name = this.circleMembers.get(i).getUserName();
                memberNameList.add(name);
            }
        }

        count = this.circleUsers.size();
        if(count > 1) {
            userNameList.add("All");
        }

        for(int i = 0; i < this.circleUsers.size(); ++i) {
            if(this.circleUsers.get(i).getUserName() == null) {
                name = this.circleUsers.get(i).getUserEmail();
                userNameList.add(name);
            } else {
                name = this.circleUsers.get(i).getUserName();
                userNameList.add(name);
            }

            // Each circle user's id is appended to allUserIds with a " " separator, in the same
            // order as circleUserNames.
            this.allUserIds = StringHelper.appendId(this.circleUsers.get(i), new StringBuilder().append(this.allUserIds), " ");
        }

        this.savedCircleId = settingsHelper.getDefaultMembers();
        defaultNotifyIds = this.settingsHelper.prefs.getString("defaultnofify","");
        String notifySummary;
        // Null, empty and a single space all count as no stored selection and give an empty
        // summary.
        if(defaultNotifyIds != null && !defaultNotifyIds.equals("") && !defaultNotifyIds.equals(" ")) {
            String[] ids = defaultNotifyIds.split(" ");
            int idCount = ids.length;

            notifySummary = "";
            for(int i = 0; i < idCount; ++i) {
                UserSettings userSettings = this.findUserById(ids[i]);
                // Ids with no matching circle user are skipped. If the skipped one is the last id,
                // the previous name keeps its ", " separator, which the check below removes. For
                // example, ids "a b" where only a is known give "Ann, " and then "Ann".
                if(userSettings != null) {
                    if(i != idCount - 1) {
                        notifySummary = DialogHelper.appendName(userSettings, Snippets.builderOf(notifySummary), ", ");
                    } else {
                        notifySummary = StringHelper.appendName(userSettings, Snippets.builderOf(notifySummary));
                    }
                }
            }
        } else {
            notifySummary = "";
        }

        if(notifySummary.equals("")) {
            this.defaultNotifyPreference.setSummary("");
        } else {
            if(notifySummary.length() >= 2 && notifySummary.substring(notifySummary.length() - 2, notifySummary.length()).equals(", ")) {
                notifySummary = StringHelper.trimEnd(notifySummary, 2, 0);
            }

            this.defaultNotifyPreference.setSummary(notifySummary);
        }

        // "all" is the stored marker for every circle user. onMembersSelected writes it when the
        // selection equals allUserIds, and here it is expanded back into the id list.
        if(this.savedCircleId.equals("all")) {
            this.selectedCircleId = this.allUserIds;
        } else {
            this.selectedCircleId = this.savedCircleId;
        }
        // Draws the default-member summary the same way as onMembersSelected: an avatar stack 280
        // x 26 dp replacing the "img" placeholder.
        AvatarStackDrawable reminderAvatarStackDrawable  = new AvatarStackDrawable(activity, selectedCircleId, allUserIds, circleUsers);
        reminderAvatarStackDrawable.setBounds(0, DateTimeUtils.dip2px(activity, 0.0F), DateTimeUtils.dip2px(activity, 280.0F), DateTimeUtils.dip2px(activity, 26.0F));
        SpannableStringBuilder defaultEventReminderSpannable = new SpannableStringBuilder("img");
        defaultEventReminderSpannable.setSpan(new ImageSpan(reminderAvatarStackDrawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.defaultMemberPreference.setSummary(defaultEventReminderSpannable);
        Drawable drawable = this.getResources().getDrawable(R.drawable.widget_event_oval);
        // The oval is tinted with the joint-event color through SRC_ATOP and drawn 14 dp wide,
        // from 8 dp to 22 dp down, then shown as the summary of the joint color preference.
        drawable.setColorFilter(new PorterDuffColorFilter(MyApplication.COLOR_RGB_CALEN[this.jointColor], PorterDuff.Mode.SRC_ATOP));
        drawable.setBounds(0, DateTimeUtils.dip2px(activity, 8.0F), DateTimeUtils.dip2px(activity, 14.0F), DateTimeUtils.dip2px(activity, 22.0F));
        SpannableStringBuilder colorString = new SpannableStringBuilder("img");
        colorString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.jointColorPreference.setSummary(colorString);
        // "user_darkmode" defaults to false and "show_next" to true when they have never been
        // stored.
        if(this.defaultPreferences.getBoolean("user_darkmode", false)) {
            this.darkModePreference.setChecked(true);
        } else {
            this.darkModePreference.setChecked(false);
        }

        if(this.defaultPreferences.getBoolean("show_next",true)) {
            this.showNextPreference.setChecked(true);
        } else {
            this.showNextPreference.setChecked(false);
        }

        // Modules must be parsed before setupViewPreference, because its filters and fallbacks
        // read viewSettings.
        if(this.currentUser != null  && this.currentUser.getUserSpareField6() != null){
            this.viewSettings = DataMapper.parseModules(this.activity, -1, this.currentUser.getUserSpareField6());
        }
        this.setupViewPreference();

        this.firstDayPreference.setEntryValues(this.firstDayValues);
        this.firstDayPreference.setEntries(this.weekStrings);
        // firstDayOfWeek (0 to 6), defaultDuration (0 to 8) and fontSizeIndex (0 to 1) index the
        // label and value arrays directly; a stored value outside those ranges throws
        // ArrayIndexOutOfBoundsException.
        this.firstDayPreference.setSummary(this.weekStrings[firstDayOfWeek]);
        this.firstDayPreference.setValue(this.firstDayValues[firstDayOfWeek]);
        this.fontSizePreference.setEntryValues(this.fontValues);
        this.fontSizePreference.setEntries(this.fontStrings);
        this.fontSizePreference.setSummary(this.fontStrings[fontSizeIndex]);
        this.fontSizePreference.setValue(this.fontValues[fontSizeIndex]);
        this.durationPreference.setEntryValues(this.durationValues);
        this.durationPreference.setEntries(this.durationStrings);
        this.durationPreference.setSummary(this.durationStrings[this.defaultDuration]);
        this.durationPreference.setValue(this.durationValues[this.defaultDuration]);
        // With no stored language, the device country picks the index. For example, "FR" gives 4
        // and shows languageStrings[4]. Other countries keep the user's stored index. No value is
        // set here, so nothing is persisted.
        if(sharedPreferences.getString("setting_language", "").equals("")) {
            String country = Locale.getDefault().getCountry();

            switch(country) {
                case "DE":
                    this.whichLanguage = 1;
                    break;
                case "FR":
                    this.whichLanguage = 4;
                    break;
                case "CN":
                    this.whichLanguage = 8;
                    break;
                case "FI":
                    this.whichLanguage = 3;
                    break;
                case "ES":
                    this.whichLanguage = 2;
                    break;
                case "IT":
                    this.whichLanguage = 5;
                    break;
                case "JP":
                    this.whichLanguage = 6;
                    break;
                case "PT":
                    this.whichLanguage = 7;
            }

            this.languagePreference.setEntryValues(this.languageValues);
            this.languagePreference.setEntries(this.languageStrings);
            this.languagePreference.setSummary(this.languageStrings[this.whichLanguage]);
        } else {
            // A stored "setting_language" value takes precedence over the user's language column.
            this.whichLanguage = Integer.parseInt(sharedPreferences.getString("setting_language", ""));
            this.languagePreference.setEntryValues(this.languageValues);
            this.languagePreference.setEntries(this.languageStrings);
            this.languagePreference.setSummary(this.languageStrings[this.whichLanguage]);
            this.languagePreference.setValue(this.languageValues[this.whichLanguage]);
        }

        // Applied before the checkbox state: the title gets the icon when notification is off and
        // the user is not paid.
        this.updateEmailTitle(this.getResources().getString(R.string.emailnotification));
        if(this.emailNotification == 1) {
            this.emailNotificationPreference.setChecked(true);
        } else {
            this.emailNotificationPreference.setChecked(false);
        }

        if(this.hourFormat == 1) {
            this.hourFormatPreference.setChecked(true);
        } else {
            this.hourFormatPreference.setChecked(false);
        }

        if(this.showLocalCal == 1) {
            this.useLocalPreference.setChecked(true);
        } else {
            this.useLocalPreference.setChecked(false);
        }

        if(this.showAlert == 1) {
            this.alertEnabledPreference.setChecked(true);
        } else {
            this.alertEnabledPreference.setChecked(false);
        }

        // Any nonzero showCompleted counts as checked.
        if(this.showCompleted == 0) {
            this.showCompletedPreference.setChecked(false);
        } else {
            this.showCompletedPreference.setChecked(true);
        }

        if(this.monthText) {
            this.showMonthPreference.setChecked(false);
        } else {
            this.showMonthPreference.setChecked(true);
        }

        if(this.showWeekNum == 1) {
            this.showWeekNumberPreference.setChecked(true);
        } else {
            this.showWeekNumberPreference.setChecked(false);
        }

        if(this.newComments == 1) {
            this.commentNotificationPreference.setChecked(true);
        } else {
            this.commentNotificationPreference.setChecked(false);
        }

        if(this.showEndTime == 1) {
            this.endTimePreference.setChecked(true);
        } else {
            this.endTimePreference.setChecked(false);
        }

        // An empty tone shows "none". If RingtoneManager cannot resolve the stored URI it returns
        // null, and the summary is left as it was.
        if (this.defaultPreferences.getString("tone", "").equals("")){

            this.tonePreference.setSummary("none");
        } else if (RingtoneManager.getRingtone(this.activity, Uri.parse(this.defaultPreferences.getString("tone", ""))) != null){
            this.tonePreference.setSummary(RingtoneManager.getRingtone(this.activity, Uri.parse(this.defaultPreferences.getString("tone", ""))).getTitle(this.activity));
        }

        // With at most one user in the circle there are no joint events, so the joint color
        // preference is taken off the screen.
        if(this.circleUsers.size() <= 1) {
            this.eventCategory.removePreference(this.jointColorPreference);
        }

        TimeZoneFormatter tz = new TimeZoneFormatter(activity);
        long currentTime = System.currentTimeMillis();
        // Falls back to the device's current zone when none has been stored under "timezone".
        String timezoneid = defaultPreferences.getString("timezone", Time.getCurrentTimezone());
        String timeZoneLabel  = tz.formatLabel(activity, timezoneid, currentTime);
        this.timezonePreference.setSummary(timeZoneLabel);
        // The language list is always taken out of the general category, so the language cannot be
        // chosen on this screen.
        this.generalCategory.removePreference(this.languagePreference);

        if(settingsHelper != null && settingsHelper.isSkipRegister()){
            // Only users who skipped registration get this change listener on "use_local".
            useLocalPreference.setOnPreferenceChangeListener(new NotifyPreferenceChangeListener(this));
        }
    }

    // free users without e-mail notification get an icon after the title
    public final void updateEmailTitle(final String title) {
        // Paid users, and users with notification already on, keep whatever title the preference
        // already has.
        if(this.emailNotification != 1 && !MyApplication.isIAB) {
            Drawable icon = this.getResources().getDrawable(R.drawable.rare13);
            icon.setBounds(0, DateTimeUtils.dip2px(this.activity, 0.0F), DateTimeUtils.dip2px(this.activity, 18.0F), DateTimeUtils.dip2px(this.activity, 18.0F));
            // Three spaces separate the title from an "img" placeholder, and the span replaces
            // exactly those three characters with the 18 dp icon. With a 12-character title, start
            // is 15 and the span covers 15 to 18.
            String content = title + "   " + "img";
            int start = content.indexOf("img");
            SpannableStringBuilder emailTitle = new SpannableStringBuilder(content);
            emailTitle.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.emailNotificationPreference.setTitle(emailTitle);
        }

    }

    /**
     * Called by ColorPickerAdapter when a color is picked. Only the color index is used: it is
     * stored in jointColor and on the user, the summary dot is redrawn as in loadPreferences, and
     * the user row is saved.
     */
    @Override
    public final void onColorSelected(Boolean changed, int color, UserSettings user) {
        this.jointColor = color;
        this.currentUser.setJointColor(color);
        Drawable drawable = this.getResources().getDrawable(R.drawable.widget_event_oval);
        drawable.setColorFilter(new PorterDuffColorFilter(MyApplication.COLOR_RGB_CALEN[this.jointColor], PorterDuff.Mode.SRC_ATOP));
        drawable.setBounds(0, DateTimeUtils.dip2px(activity, 8.0F), DateTimeUtils.dip2px(activity, 14.0F), DateTimeUtils.dip2px(activity, 22.0F));
        SpannableStringBuilder colorString = new SpannableStringBuilder("img");
        colorString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.jointColorPreference.setSummary(colorString);
        this.calendarDatabase.updateUser(this.currentUser);
    }
}
