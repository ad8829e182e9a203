/*
 * Settings screen for the month widget, which has only a theme choice: the theme entry label is
 * shown as the summary and is refreshed by a shared-preference listener that lives from onCreate
 * to onDestroy.
 */
package app.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.obrevio.melleria.R;

public final class WidgetMonthFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Activity activity;
    public ListPreference themePreference;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        addPreferencesFromResource(R.xml.preference_widget_month);
        themePreference = (ListPreference) findPreference("preferences_widget_theme_month");
        themePreference.setSummary(themePreference.getEntry());
        activity.getPackageName();
        PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering uses the activity stored in onCreate, so it reaches the same default
        // preferences the listener was added to.
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the theme key changes a summary here.
        if (key.equals("preferences_widget_theme_month")) {
            themePreference.setSummary(themePreference.getEntry());
        }
    }
}
