/*
 * Maps settings list positions to the right-hand pane. Position 1 calls initUserFragment, position
 * 2 puts a new GeneralSettingFragment into R.id.right_fl, and any other position does nothing.
 */
package app.calnevo;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.GeneralSettingFragment;
import com.obrevio.melleria.activity.SettingsFragment;
import com.obrevio.melleria.large.activity.LargeSettingActivity;

public final class SettingOptionListener implements SettingsFragment.SettingsNavigator{
    private final LargeSettingActivity activity;

    public SettingOptionListener(LargeSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position) {
        if (position == 1){
            activity.initUserFragment();
        }else if (position == 2){
            // The new fragment is kept in settingsFragment before the replace is committed. commit
            // schedules the swap rather than running it at once.
            activity.settingsFragment = new GeneralSettingFragment();
            activity.getFragmentManager().beginTransaction().replace(R.id.right_fl, activity.settingsFragment).commit();
        }
    }
}
