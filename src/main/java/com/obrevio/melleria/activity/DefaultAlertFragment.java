/*
 * Shows and edits a user's default alert for timed events and for all-day events on a preference
 * screen. onCreate loads the stored codes from the user's record in FamilyDataStore, turns them
 * into list positions or custom amounts, and sets each summary. createAlertItem builds the text
 * for custom amounts. Clicking a preference opens AlertPickerDialog, and the choice is encoded
 * back into a stored code, shown as the summary and written with updateUser. Custom timed alerts
 * are stored as minutes + 12 and custom all-day alerts as days + 4.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeUtils;
import app.dialog.AlertPickerDialog;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;

public final class DefaultAlertFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public Activity activity;

    public SharedPreferences sharedPreferences;
    public Preference alertPreference;
    public Preference allDayAlertPreference;
    public int defaultAlert;
    public int defaultAllDayAlert;
    public UserSettings userSettings;
    public FamilyDataStore settingsStore;

    /**
     * Stored alert codes in list order. Position 6 holds code 9 and position 9 holds code 6, which
     * is why codes 6–11 are swapped against positions elsewhere in this class.
     */
    public final String[] alertValues = {"0", "1", "2", "3", "4", "5", "9", "10", "11", "6", "7", "8"};
    public final String[] allDayAlertValues = {"0", "1", "2", "3"};
    /**
     * Summary texts indexed by list position, loaded in onCreate, where entries 6 to 8 are
     * rewritten.
     */
    public String[] alertSummaries;
    public String[] allDayAlertSummaries;
    /**
     * Minutes of the current custom timed alert; it stays 0 unless a code of 12 or more was loaded
     * or a custom value was picked.
     */
    public int customAlertMinute;
    /**
     * Days of the current custom all-day alert, taken from a stored code minus 4 or from a picked
     * custom value.
     */
    public int customAllDayDays;
    public final boolean isNewAlertMode = true;
    /**
     * All-day alert time, read as HHMM by createAlertItem and saved in spare field 5 when a custom
     * all-day alert is picked.
     */
    public String allDayTime;
    /**
     * At-time phrase with its "09:00" placeholder replaced by 9:00 as formatted by
     * DateTimeUtils.formatTime.
     */
    public String attimeLabel;

    /**
     * 创建alert设置的样式
     */
    public AlertItem createAlertItem(int minute, String timeString, boolean isAllDay) {
        AlertItem customAlert;
        int timetype;
        int amount = 0;
        String sentence = null;
        // Zero minutes means the alert fires at the event itself, so no amount or unit is shown.
        if (minute == 0) {
            if (isAllDay) {
                sentence = activity.getResources().getString(R.string.ondayofevent);
            } else {
                sentence = activity.getResources().getString(R.string.attimeofevent);
            }
        } else {
            if (isAllDay) {
                // All-day amounts are whole weeks when the minutes divide by 10080 (7 × 1440),
                // otherwise days with any remainder under a day dropped; e.g. 2880 gives 2 days
                // and 20160 gives 2 weeks.
                if ((minute % 10080) != 0) {
                    timetype = 2;
                    amount = minute / 1440;
                } else {
                    timetype = 3;
                    amount = minute / 10080;
                }
            } else {
                // Timed amounts use the largest unit that divides exactly: 90 stays 90 minutes,
                // 120 becomes 2 hours, 2880 becomes 48 hours and then 2 days, and 10080 becomes 1
                // week.
                if ((minute % 60) != 0) {
                    timetype = 0;
                    amount = minute;
                } else {
                    amount = minute / 60;
                    if ((amount % 24) != 0) {
                        timetype = 1;
                    } else {
                        amount = amount / 24;
                        if ((amount % 7) != 0) {
                            timetype = 2;
                        } else {
                            timetype = 3;
                            amount = amount / 7;
                        }
                    }
                }
            }

            // Each unit has a singular and a plural resource, chosen by amount == 1, and the
            // amount is formatted by DialogHelper.numberWithSeparator before it is inserted.
            switch (timetype) {
                case 0:
                    if (amount == 1) {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebyminute, DialogHelper.numberWithSeparator(amount, " "));
                    } else {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebyminutes, DialogHelper.numberWithSeparator(amount, " "));
                    }
                    break;
                case 1:
                    if (amount == 1) {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebyhour, DialogHelper.numberWithSeparator(amount, " "));

                    } else {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebyhours, DialogHelper.numberWithSeparator(amount, " "));
                    }
                    break;
                case 2:

                    if (amount == 1) {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebyday, DialogHelper.numberWithSeparator(amount, " "));
                    } else {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebydays, DialogHelper.numberWithSeparator(amount, " "));
                    }
                    break;
                case 3:

                    if (amount == 1) {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebyweek, DialogHelper.numberWithSeparator(amount, " "));
                    } else {
                        sentence = ActivityUtils.appendResourceString(activity, R.string.beforebyweeks, DialogHelper.numberWithSeparator(amount, " "));
                    }
                    break;


            }


        }

        Log.v("mtest", "asssaa" + timeString);
        // For all-day alerts, a non-empty time is read as HHMM from its first four characters,
        // formatted, put in place of the "09:00" placeholder and appended; e.g. "0730" gives
        // formatTime(7, 30). A string shorter than four characters would make substring throw.
        if (isAllDay && timeString != null && !timeString.equals("")) {
            timeString = DateTimeUtils.formatTime(
                    Integer.parseInt(timeString.substring(0, 2)),
                    Integer.parseInt(timeString.substring(2, 4)));
            String attimeofday = activity.getResources()
                    .getString(R.string.attime).replace("09:00", timeString);
            sentence = StringHelper.concatWithSeparator(sentence, " ")
                    .append(attimeofday).toString();
        }
        // The item keeps the unconverted minute count, which the picker callbacks read back
        // through getMinute.
        customAlert = new AlertItem();
        customAlert.setName(sentence);
        customAlert.setMinute(minute);
        return customAlert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference XML must be loaded before findPreference, or both lookups would return
        // null.
        addPreferencesFromResource(R.xml.defaultalert);
        activity = getActivity();
        settingsStore = new FamilyDataStore(activity);
        alertPreference = findPreference("alert");
        allDayAlertPreference = findPreference("alldayalert");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Unregistered in onDestroy.

        alertPreference.setOnPreferenceClickListener(this);
        allDayAlertPreference.setOnPreferenceClickListener(this);


        //重置alertSummaries拿到的alert选项字段
        alertSummaries = getResources().getStringArray(R.array.defaultalertstring);
        // Every "2" in entries 6, 7 and 8 is replaced by "3", "4" and "12" respectively, so those
        // summaries differ from the array resource.
        alertSummaries[6] = alertSummaries[6].replace("2", "3");
        alertSummaries[7] = alertSummaries[7].replace("2", "4");
        alertSummaries[8] = alertSummaries[8].replace("2", "12");

        //拿到allDayAlert选项
        allDayAlertSummaries = getResources().getStringArray(R.array.defaultalldayalertstring);

        //拿到默认的alert值和全天的alert值
        String currentUserId = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("userID", "");
        // The user ID is read from the package's default preferences file, and the matching user
        // is looked up in the current circle.
        userSettings = settingsStore.findUserInCurrentCircle(currentUserId);
        defaultAlert = userSettings.getDefaultAlert();
        defaultAllDayAlert = userSettings.getDefaultAllDayAlert();
        //拿到全天的时间
        allDayTime = userSettings.getUserSpareField5();
        // A missing, empty or literal "(null)" time falls back to "0900"; any other value goes
        // through normalizeTime.
        if (allDayTime == null || allDayTime.equals("")) {
            allDayTime = "0900";
        } else {
            if (allDayTime.equals("(null)")) {
                allDayTime = "0900";
            } else {
                allDayTime = DateTimeUtils.normalizeTime(allDayTime);
            }
        }
        // The label for preset all-day choices is always built from 9:00, independent of
        // allDayTime.
        attimeLabel = getResources().getString(R.string.attime);
        String attimeofday = DateTimeUtils.formatTime(9, 0);
        attimeLabel = attimeLabel.replace("09:00", attimeofday);


        //重置旧的默认提示
        if (defaultAlert == 6) {
            // Stored codes 6–8 and 9–11 trade places to become list positions, so a stored 9
            // selects position 6. The swap is its own inverse, so the same mapping converts
            // positions back to codes when saving.
            defaultAlert = 9;
        } else if (defaultAlert == 7) {
            defaultAlert = 10;
        } else if (defaultAlert == 8) {
            defaultAlert = 11;
        } else if (defaultAlert == 9) {
            defaultAlert = 6;
        } else if (defaultAlert == 10) {
            defaultAlert = 7;
        } else if (defaultAlert == 11) {
            defaultAlert = 8;
        }

        if (isNewAlertMode) {
            //显示设置的提示
            if (defaultAlert >= 12) {
                // Codes 12 and above hold a custom minute count offset by 12; e.g. 42 becomes 30
                // minutes at picker position 12. Because isAllDay is false here, allDayTime is not
                // added to the text.
                customAlertMinute = defaultAlert - 12;
                defaultAlert = 12;
                AlertItem alertItem = createAlertItem(customAlertMinute, allDayTime, false);
                alertPreference.setSummary(alertItem.getName());
            } else {
                alertPreference.setSummary(alertSummaries[defaultAlert]);
            }

            //显示全天的提示
            if (defaultAllDayAlert >= 4) {
                // All-day codes 4 and above hold custom days offset by 4; e.g. 6 becomes 2 days,
                // which is 2880 minutes, shown with allDayTime appended.
                customAllDayDays = defaultAllDayAlert - 4;
                defaultAllDayAlert = 4;
                int minute = customAllDayDays * 24 * 60;
                AlertItem alertItem = createAlertItem(minute, allDayTime, true);
                allDayAlertPreference.setSummary(alertItem.getName());
            } else {
                // Preset all-day summaries get the 9:00 label appended.
                allDayAlertPreference.setSummary(allDayAlertSummaries[defaultAllDayAlert] + " " + attimeLabel);
            }
        } else {
            if (defaultAlert >= alertValues.length)
                defaultAlert = 1;

            if (defaultAllDayAlert >= allDayAlertValues.length)
                defaultAllDayAlert = 1;

            alertPreference.setSummary(alertSummaries[defaultAlert]);
            allDayAlertPreference.setSummary(allDayAlertSummaries[defaultAllDayAlert]);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (MyApplication.newUI) {
            // The list view exists only after the fragment's view is created, so the divider is
            // styled here rather than in onCreate.
            View rootView = getView();
            ListView listView = (ListView) rootView.findViewById(android.R.id.list);
            listView.setDivider(new ColorDrawable(ThemeUtils.getNewLineColor(activity)));
            listView.setDividerHeight(1);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops later preference changes from calling into
        // this fragment.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        int temp;
        if (key.equals("alert")) {
            // The preference holds the code as a string, and parseInt throws if it is not numeric.
            // The raw code is saved, while the swapped value indexes the summary array.
            temp = Integer.parseInt(sharedPreferences.getString("alert", ""));
            userSettings.setDefaultAlert(temp);
            //重置设置新的提示
            if (temp == 9) {
                temp = 6;
            } else if (temp == 10) {
                temp = 7;
            } else if (temp == 11) {
                temp = 8;
            } else if (temp == 6) {
                temp = 9;
            } else if (temp == 7) {
                temp = 10;
            } else if (temp == 8) {
                temp = 11;
            }
            // The summary index here is the swapped list position, not the stored code.
            alertPreference.setSummary(alertSummaries[temp]);
            settingsStore.updateUser(userSettings);

        } else if (key.equals("alldayalert")) {
            // All-day codes are used unchanged, both as the summary index and as the stored value.
            temp = Integer.parseInt(sharedPreferences.getString("alldayalert", ""));
            allDayAlertPreference.setSummary(allDayAlertSummaries[temp]);
            userSettings.setDefaultAllDayAlert(temp);
            settingsStore.updateUser(userSettings);
        }

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertPickerDialog pickerDialog;
        if (preference.getKey().equals("alert")) {
            // The picker opens at the current list position and custom minutes, and no time is
            // passed for timed alerts.
            pickerDialog = new AlertPickerDialog(activity, alertSummaries, false, defaultAlert, customAlertMinute, null);
            pickerDialog.choiceListener = new AlertPickerDialog.AlertChoiceListener() {

                @Override
                public void onSelected(String hm, int selectPosition, int customMinute, boolean isCustom) {
                    // defaultAlert keeps the list position rather than the stored code, matching
                    // what onCreate sets.
                    defaultAlert = selectPosition;
                    AlertItem alertItem;
                    int temp;
                    // Custom choices are stored as minutes + 12; e.g. 30 minutes saves 42.
                    if (isCustom) {
                        alertItem = createAlertItem(customMinute, hm, false);
                        customAlertMinute = alertItem.getMinute();
                        temp = customAlertMinute + 12;
                        alertPreference.setSummary(alertItem.getName());
                        userSettings.setDefaultAlert(temp);
                    } else {
                        alertPreference.setSummary(alertSummaries[selectPosition]);
                        //重置设置新的提示
                        if (selectPosition == 9) {
                            // Preset positions are swapped back to stored codes; e.g. position 9
                            // saves 6, and positions outside 6–11 save as they are.
                            temp = 6;
                        } else if (selectPosition == 10) {
                            temp = 7;
                        } else if (selectPosition == 11) {
                            temp = 8;
                        } else if (selectPosition == 6) {
                            temp = 9;
                        } else if (selectPosition == 7) {
                            temp = 10;
                        } else if (selectPosition == 8) {
                            temp = 11;
                        } else {
                            temp = selectPosition;
                        }
                        userSettings.setDefaultAlert(temp);
                    }
                    // Each choice is written to the store as soon as it is picked.
                    settingsStore.updateUser(userSettings);

                }
            };
            pickerDialog.show();
        } else if (preference.getKey().equals("alldayalert")) {
            // The all-day picker starts from the current position, custom days and all-day time.
            pickerDialog = new AlertPickerDialog(activity, allDayAlertSummaries, true, defaultAllDayAlert, customAllDayDays, allDayTime);
            pickerDialog.choiceListener = new AlertPickerDialog.AlertChoiceListener() {

                @Override
                public void onSelected(String hm, int selectPosition, int customMinute, boolean isCustom) {
                    AlertItem alertItem;
                    int temp;
                    defaultAllDayAlert = selectPosition;
                    if (isCustom) {
                        // A custom all-day choice also replaces the time, which is saved in spare
                        // field 5 and used by later summaries.
                        allDayTime = hm;
                        alertItem = createAlertItem(customMinute, hm, true);
                        // Minutes convert to days by dividing by 1440 with truncation and are
                        // stored as days + 4; e.g. 4320 minutes saves 7.
                        customAllDayDays = alertItem.getMinute() / 24 / 60;
                        temp = customAllDayDays + 4;
                        allDayAlertPreference.setSummary(alertItem.getName());
                        userSettings.setDefaultAllDayAlert(temp);
                        userSettings.setUserSpareField5(allDayTime);
                    } else {
                        // Preset all-day positions are stored unchanged.
                        allDayAlertPreference.setSummary(allDayAlertSummaries[selectPosition] + " " + attimeLabel);
                        userSettings.setDefaultAllDayAlert(selectPosition);
                    }
                    settingsStore.updateUser(userSettings);
                }
            };
            pickerDialog.show();
        }
        // Returning false reports the click as not handled.
        return false;
    }
}
