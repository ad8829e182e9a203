/*
 * Shows the today widget's settings: font and theme lists, plus four checkboxes for showing notes,
 * tasks, shopping and trips. onCreate loads the XML, fills both list summaries, copies each stored
 * flag onto its checkbox and registers for preference changes. onDestroy unregisters only when
 * prefs is set. onSharedPreferenceChanged rewrites the font or theme summary when that key changes
 * and does nothing for any other key.
 */
package com.obrevio.melleria.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.obrevio.melleria.R;

public class WidgetTodayFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {

    private Activity context;
    private ListPreference preferences_widget_font;
    private ListPreference preferences_widget_theme;
    private SharedPreferences prefs;
    private CheckBoxPreference shownote;
    private CheckBoxPreference showtask;
    private CheckBoxPreference showshopping;
    private CheckBoxPreference showtrip;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        addPreferencesFromResource(R.xml.preference_widget_today);
        preferences_widget_font = (ListPreference) findPreference("preferences_widget_font_day");
        preferences_widget_theme = (ListPreference) findPreference("preferences_widget_theme_day");
        showshopping = (CheckBoxPreference) findPreference("preferences_widget_showshopping_day");
        showtask = (CheckBoxPreference) findPreference("preferences_widget_showlist_day");
        shownote = (CheckBoxPreference) findPreference("preferences_widget_shownote_day");
        showtrip = (CheckBoxPreference) findPreference("preferences_widget_showtrip_day");
        // Each summary shows the label of the stored value, so the current font and theme are
        // visible as soon as the screen opens.
        preferences_widget_font.setSummary(preferences_widget_font.getEntry());
        preferences_widget_theme.setSummary(preferences_widget_theme.getEntry());
        String packageName = context.getPackageName();
        // The package name plus "_preferences" is the file behind the default preferences, so
        // these flags are the values the checkboxes themselves save.
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", android.content.Context.MODE_PRIVATE);
        // Each flag defaults to false, so a checkbox that has never been saved appears unchecked.
        // Each key read here is the same as its checkbox's key.
        boolean delete_note = sp.getBoolean("preferences_widget_shownote_day", false);
        boolean delete_task = sp.getBoolean("preferences_widget_showlist_day", false);
        boolean delete_shopping = sp.getBoolean("preferences_widget_showshopping_day", false);
        boolean delete_trip = sp.getBoolean("preferences_widget_showtrip_day", false);
        // The four checks are independent, one per flag, and none reads another, so their order
        // does not matter.
        if (delete_note) {
            shownote.setChecked(true);
        } else {
            shownote.setChecked(false);
        }
        if (delete_task) {
            showtask.setChecked(true);
        } else {
            showtask.setChecked(false);
        }
        if (delete_shopping) {
            showshopping.setChecked(true);
        } else {
            showshopping.setChecked(false);
        }
        if (delete_trip) {
            showtrip.setChecked(true);
        } else {
            showtrip.setChecked(false);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Registration comes last in onCreate, after every field the callback uses has been set.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // prefs is null when onCreate never reached its assignment, and the check avoids calling
        // unregister on it in that case.
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroy();
    }

    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Only the font and theme keys change a summary. The checkbox keys fall into branches with
        // empty bodies, so they change nothing here.
        if (key.equals("preferences_widget_font_day")) {
            preferences_widget_font.setSummary(preferences_widget_font.getEntry());
        } else if (key.equals("preferences_widget_theme_day")) {
            preferences_widget_theme.setSummary(preferences_widget_theme.getEntry());
        } else if (key.equals("preferences_widget_showshopping_day")) {
        } else if (key.equals("preferences_widget_showlist_day")) {
        } else if (key.equals("preferences_widget_shownote_day")) {
        }
    }
}
