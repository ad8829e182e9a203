/*
 * Shows the shopping widget's settings: a font list, a theme list and a checkbox keyed
 * "preferences_widget_shoppingshowcom". onCreate loads the XML, writes each list's current entry
 * label into its summary, copies the stored flag onto the checkbox and registers for preference
 * changes. onDestroy unregisters. Later changes to the font or theme key refresh the matching
 * summary.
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

public class WidgetShoppingFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {

    private Activity context;
    private ListPreference preferences_widget_font;
    private ListPreference preferences_widget_theme;
    private CheckBoxPreference preference_widget_showcom;
    private SharedPreferences prefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        addPreferencesFromResource(R.xml.preference_widget_shopping);
        preferences_widget_font = (ListPreference) findPreference("preferences_widget_font_shopping");
        preference_widget_showcom = (CheckBoxPreference) findPreference("preferences_widget_shoppingshowcom");
        // getEntry turns the stored value into its display label, so each summary reads as the
        // selected option rather than as its raw value.
        preferences_widget_font.setSummary(preferences_widget_font.getEntry());
        preferences_widget_theme = (ListPreference) findPreference("preferences_widget_theme_shopping");
        preferences_widget_theme.setSummary(preferences_widget_theme.getEntry());
        String packageName = context.getPackageName();
        // This is the same file as the default preferences, so the stored flag copied onto the
        // checkbox is false when nothing has been saved.
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", android.content.Context.MODE_PRIVATE);
        if (sp.getBoolean("preferences_widget_shoppingshowcom", false)) {
            preference_widget_showcom.setChecked(true);
        } else {
            preference_widget_showcom.setChecked(false);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // This must stay paired with the unregister call in onDestroy, or callbacks would arrive
        // after the fragment has been destroyed.
        prefs.registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Keys from the other widget screens also land in this file, so only the two shopping list
        // keys are acted on.
        if (key.equals("preferences_widget_font_shopping")) {
            preferences_widget_font.setSummary(preferences_widget_font.getEntry());
        } else if (key.equals("preferences_widget_theme_shopping")) {
            preferences_widget_theme.setSummary(preferences_widget_theme.getEntry());
        }
    }
}
