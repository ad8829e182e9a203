/*
 * Shows the event widget's settings: font and theme lists whose summaries name the chosen entry, a
 * checkbox for showing the end, and an entry that opens SeekBarDialog for the days-ahead count.
 * onCreate loads the XML, fills the summaries, sets the checkbox from the stored flag and
 * registers for preference changes, and onDestroy removes that registration. A change to the font
 * or theme key rewrites that list's summary. The days summary is written by the dialog, which
 * receives shownext_pr.
 */
package com.obrevio.melleria.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.obrevio.melleria.R;

public class WidgetEventFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener, android.preference.Preference.OnPreferenceClickListener {
    private Activity context;
    private ListPreference preferences_widget_font;
    private ListPreference preferences_widget_theme;
    private Preference shownext_pr;
    private CheckBoxPreference preference_widget_showend;
    private SharedPreferences prefs;
    private String dayString;
    private int firstnum;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        addPreferencesFromResource(R.xml.preference_widget_events);
        preferences_widget_font = (ListPreference) findPreference("preferences_widget_font_event");
        preferences_widget_theme = (ListPreference) findPreference("preferences_widget_theme_event");
        shownext_pr = findPreference("preferences_widget_eventshownext");
        preference_widget_showend = (CheckBoxPreference) findPreference("preferences_widget_eventshowend");
        // getEntry gives the label of the stored value, so each summary shows the current choice
        // before anything changes.
        preferences_widget_font.setSummary(preferences_widget_font.getEntry());
        preferences_widget_theme.setSummary(preferences_widget_theme.getEntry());

        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", android.content.Context.MODE_PRIVATE);
        // The stored flag defaults to false, so a checkbox that has never been saved shows as
        // unchecked.
        if (sp.getBoolean("preferences_widget_eventshowend", false)) {
            preference_widget_showend.setChecked(true);
        } else {
            preference_widget_showend.setChecked(false);
        }
        // This uses the same key and default of 7 as SeekBarDialog, so the summary matches the
        // value the dialog opens with.
        firstnum = sp.getInt("widget_eventnextday", 7);
        dayString = getString(R.string.day);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
        shownext_pr.setSummary(firstnum + " " + dayString);
        shownext_pr.setOnPreferenceClickListener(this);
    }

    @Override
    public void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Other keys in the shared file, including the checkbox and the day count, change no
        // summary here.
        if (key.equals("preferences_widget_font_event")) {
            preferences_widget_font.setSummary(preferences_widget_font.getEntry());
        } else if (key.equals("preferences_widget_theme_event")) {
            preferences_widget_theme.setSummary(preferences_widget_theme.getEntry());
        }
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        // Only the days entry opens the dialog. Returning false leaves the click to the
        // preference's default handling as well.
        if (pref.getKey().equals("preferences_widget_eventshownext")) {
            // Each click builds a new dialog, which reads the stored count again, so a Cancel from
            // an earlier dialog leaves no unsaved slider position behind.
            SeekBarDialog sbdialog = new SeekBarDialog(context, shownext_pr, dayString);
            sbdialog.show(getFragmentManager(), "");
        }
        return false;
    }
}
