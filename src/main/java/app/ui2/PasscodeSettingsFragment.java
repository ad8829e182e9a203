/*
 * Shows the passcode preference screen with two entries, each of which opens
 * SettingPasscodeActivity with an int "which" extra. The changepasscode entry sends 2, and the
 * turnoff entry sends 3 or 1 depending on the stored "turnoff" flag. The turnoff checkbox always
 * mirrors the "setpasscode" boolean in the default SharedPreferences, both after a click and on
 * resume, so it shows what the passcode activity saved rather than the raw tap.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.SettingPasscodeActivity;

public final class PasscodeSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    public Activity activity;
    public Preference changePasscodePref;
    public CheckBoxPreference turnOffPref;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.changepassword);
        activity = getActivity();

        changePasscodePref = findPreference("changepasscode");
        // The preference with key "turnoff" must be a CheckBoxPreference, or this cast throws.
        turnOffPref = (CheckBoxPreference) findPreference("turnoff");

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        changePasscodePref.setOnPreferenceClickListener(this);
        turnOffPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = null;
        Bundle bundle = null;
        if (preference.getKey().equals("changepasscode")){
            intent = new Intent();
            bundle = new Bundle();
            bundle.putInt("which", 2);
            intent.putExtras(bundle);
            intent.setClass(activity, SettingPasscodeActivity.class);

            startActivity(intent);

        }else if(preference.getKey().equals("turnoff")){

            // The framework toggles the checkbox before calling this listener, so the state is
            // reset to setpasscode and only the passcode activity can change it.
            if(prefs.getBoolean("setpasscode", false)){
                turnOffPref.setChecked(true);
            }else{
                turnOffPref.setChecked(false);
            }

            intent = new Intent();
            bundle = new Bundle();
            if(prefs.getBoolean("turnoff", false)){
                bundle.putInt("which", 3);
            }else {
                bundle.putInt("which", 1);
            }
            intent.putExtras(bundle);
            intent.setClass(activity, SettingPasscodeActivity.class);

            startActivity(intent);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after SettingPasscodeActivity returns, picking up any change it made to
        // setpasscode.
        if(prefs.getBoolean("setpasscode", false)){
            turnOffPref.setChecked(true);
        }else{
            turnOffPref.setChecked(false);
        }

    }
}
