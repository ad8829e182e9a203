/*
 * Rejects every change to the preference it listens on. Returning false tells the preference
 * framework not to store the new value, and the fragment's useLocalPreference is also unchecked
 * once the prompt opens.
 */
package com.obrevio.melleria.activity;

import android.preference.Preference;

import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * Shows the register prompt and leaves the preference unchecked.
 */
public final class NotifyPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final GeneralSettingFragment owner;

    public NotifyPreferenceChangeListener(GeneralSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        new RegisterPromptDialog(owner.activity, owner.settingsHelper).showRegisterDialog();
        owner.useLocalPreference.setChecked(false);
        return false;
    }
}
