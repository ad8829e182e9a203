/*
 * Settings screen for the shopping widget: it loads its preference XML, shows the selected font
 * and theme entries as summaries, and sets the show-completed checkbox from the stored
 * "preferences_widget_shoppingshowcom" flag, which is unchecked when missing. A default
 * shared-preference listener, added in onCreate and removed in onDestroy, keeps the two summaries
 * in step with later changes.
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

public final class WidgetShoppingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ListPreference fontPreference;
    public ListPreference themePreference;
    public CheckBoxPreference showCompletedPreference;
    public Activity activity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        addPreferencesFromResource(R.xml.preference_widget_shopping);
        fontPreference = (ListPreference) findPreference("preferences_widget_font_shopping");
        showCompletedPreference = (CheckBoxPreference) findPreference("preferences_widget_shoppingshowcom");
        fontPreference.setSummary(fontPreference.getEntry());
        themePreference = (ListPreference) findPreference("preferences_widget_theme_shopping");
        themePreference.setSummary(themePreference.getEntry());
        // This reads the same file as getDefaultSharedPreferences, so the checkbox shows the value
        // the checkbox preference itself stores under this key.
        if (activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("preferences_widget_shoppingshowcom", false)) {
            showCompletedPreference.setChecked(true);
        } else {
            showCompletedPreference.setChecked(false);
        }
        PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the font and theme keys update a summary; the checkbox shows its own state without
        // one.
        if (key.equals("preferences_widget_font_shopping")) {
            fontPreference.setSummary(fontPreference.getEntry());
        } else if (key.equals("preferences_widget_theme_shopping")) {
            themePreference.setSummary(themePreference.getEntry());
        }
    }
}
