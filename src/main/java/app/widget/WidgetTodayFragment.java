/*
 * Settings screen for the today widget: it loads its preference XML, shows the selected font and
 * theme entries as summaries, and sets four checkboxes (shopping, list, note, trip) from their
 * stored flags. All values come from the same preference file the default shared-preference
 * listener watches; that listener, registered in onCreate and removed in onDestroy, refreshes the
 * font and theme summaries when their keys change.
 */
package app.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.obrevio.melleria.R;
import android.content.Context;

public final class WidgetTodayFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ListPreference fontPreference;
    public ListPreference themePreference;
    public Activity activity;
    public CheckBoxPreference showNotePreference;
    public CheckBoxPreference showListPreference;
    public CheckBoxPreference showShoppingPreference;
    public CheckBoxPreference showTripPreference;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        addPreferencesFromResource(R.xml.preference_widget_today);
        fontPreference = (ListPreference) findPreference("preferences_widget_font_day");
        themePreference = (ListPreference) findPreference("preferences_widget_theme_day");
        showShoppingPreference = (CheckBoxPreference) findPreference("preferences_widget_showshopping_day");
        showListPreference = (CheckBoxPreference) findPreference("preferences_widget_showlist_day");
        showNotePreference = (CheckBoxPreference) findPreference("preferences_widget_shownote_day");
        showTripPreference = (CheckBoxPreference) findPreference("preferences_widget_showtrip_day");
        // getEntry is the visible label for the stored choice, used as the summary so the screen
        // shows what is selected.
        fontPreference.setSummary(fontPreference.getEntry());
        themePreference.setSummary(themePreference.getEntry());
        // The package name plus "_preferences" is the file getDefaultSharedPreferences opens, so
        // these reads match what the preferences save and what the listener observes.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Each flag defaults to false, so a checkbox whose key was never stored starts unchecked.
        boolean showNote = sharedPreferences.getBoolean("preferences_widget_shownote_day", false);
        boolean showList = sharedPreferences.getBoolean("preferences_widget_showlist_day", false);
        boolean showShopping = sharedPreferences.getBoolean("preferences_widget_showshopping_day", false);
        boolean showTrip = sharedPreferences.getBoolean("preferences_widget_showtrip_day", false);
        if (showNote) {
            showNotePreference.setChecked(true);
        } else {
            showNotePreference.setChecked(false);
        }
        if (showList) {
            showListPreference.setChecked(true);
        } else {
            showListPreference.setChecked(false);
        }
        if (showShopping) {
            showShoppingPreference.setChecked(true);
        } else {
            showShoppingPreference.setChecked(false);
        }
        if (showTrip) {
            showTripPreference.setChecked(true);
        } else {
            showTripPreference.setChecked(false);
        }
        // The listener is registered after the setup above, so any writes that setChecked makes
        // while the screen is filled do not reach it.
        PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the font and theme keys lead to a summary update; checkbox keys change nothing
        // here.
        if (key.equals("preferences_widget_font_day")) {
            fontPreference.setSummary(fontPreference.getEntry());
        } else if (key.equals("preferences_widget_theme_day")) {
            themePreference.setSummary(themePreference.getEntry());
        } else if (!key.equals("preferences_widget_showshopping_day") && !key.equals("preferences_widget_showlist_day") && key.equals("preferences_widget_shownote_day")) {
        }
    }
}
