/*
 * Shows the passcode preference screen from R.xml.changepassword and sends both of its entries to
 * SettingPasscodeActivity with a "which" code. "changepasscode" sends 2, and "turnoff" sends 3 or
 * 1 depending on the stored "turnoff" flag. The checkbox is made to match the stored "setpasscode"
 * flag after each click and on each resume. Its checked state therefore shows whether a passcode
 * is set, not the last tap.
 */
package com.obrevio.melleria.fragment;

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

public class ChangePasswoedFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    private Activity context;
    private Preference changepasscode;
    private CheckBoxPreference turnoff;
    private SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.changepassword);
        context = getActivity();
        initviews();
        initdata();
    }

    private void initdata(){

    }

    private void initviews(){
        changepasscode = findPreference("changepasscode");
        turnoff = (CheckBoxPreference) findPreference("turnoff");
        // Default shared preferences, where the "setpasscode" and "turnoff" flags are read.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        changepasscode.setOnPreferenceClickListener(this);
        turnoff.setOnPreferenceClickListener(this);
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("changepasscode")){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("which",2);
            intent.putExtras(bundle);
            intent.setClass(context,SettingPasscodeActivity.class);
            startActivity(intent);
        }else if (preference.getKey().equals("turnoff")){
            // Resets the checkbox to match "setpasscode", undoing whatever the tap did to it. The
            // activity started below decides what actually changes.
            if (prefs.getBoolean("setpasscode",false)){
                turnoff.setChecked(true);
            }else{
                turnoff.setChecked(false);
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // If the stored "turnoff" flag is true, the code is 3; otherwise it is 1.
            if (prefs.getBoolean("turnoff",false)){
                bundle.putInt("which",3);
            }else{
                bundle.putInt("which",1);
            }
            intent.putExtras(bundle);
            intent.setClass(context,SettingPasscodeActivity.class);
            startActivity(intent);

        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on resume so that a change made in SettingPasscodeActivity shows up when
        // returning here.
        if (prefs.getBoolean("setpasscode",false)){
            turnoff.setChecked(true);
        }else{
            turnoff.setChecked(false);
        }
    }
}
