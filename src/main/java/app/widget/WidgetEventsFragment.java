/*
 * Settings screen for the events widget. onCreate loads the preference XML, shows the chosen font
 * and theme entries as their summaries, sets the show-end checkbox from the stored value and shows
 * the stored day count as "N day". Tapping the day-count entry opens ShowNextDayDialog, which
 * saves the count and rewrites that summary itself. A shared-preference listener registered in
 * onCreate and removed in onDestroy keeps the font and theme summaries current.
 */
package app.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.obrevio.melleria.R;
import android.content.Context;

public final class WidgetEventsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public ListPreference fontPreference;
    public ListPreference themePreference;
    public CheckBoxPreference showEndPreference;
    public Activity activity;
    public Preference nextDayPreference;
    public int nextDays;
    public String dayUnit;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        addPreferencesFromResource(R.xml.preference_widget_events);
        fontPreference = (ListPreference) findPreference("preferences_widget_font_event");
        themePreference = (ListPreference) findPreference("preferences_widget_theme_event");
        nextDayPreference = findPreference("preferences_widget_eventshownext");
        showEndPreference = (CheckBoxPreference) findPreference("preferences_widget_eventshowend");
        fontPreference.setSummary(fontPreference.getEntry());
        themePreference.setSummary(themePreference.getEntry());
        // The package name plus "_preferences" is the file getDefaultSharedPreferences opens, so
        // these reads and the registered listener see the same values.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("preferences_widget_eventshowend", false)) {
            showEndPreference.setChecked(true);
        } else {
            showEndPreference.setChecked(false);
        }
        // The default of 7 matches the default ShowNextDayDialog uses when the key is missing.
        nextDays = sharedPreferences.getInt("widget_eventnextday", 7);
        dayUnit = getString(R.string.day);
        PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this);
        nextDayPreference.setSummary(nextDays + " " + dayUnit);
        nextDayPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("preferences_widget_eventshownext")) {
            // The dialog gets the preference and the unit string so it can write the new summary
            // in the same "N day" form.
            ShowNextDayDialog showNextDayDialog = new ShowNextDayDialog(activity, nextDayPreference, dayUnit);
            showNextDayDialog.show(getFragmentManager(), "");

        }
        // Returning false lets the preference's own click handling continue after the dialog is
        // opened.
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("preferences_widget_font_event")) {
            fontPreference.setSummary(fontPreference.getEntry());
        } else if (key.equals("preferences_widget_theme_event")) {
            themePreference.setSummary(themePreference.getEntry());
        }
    }
}
