/*
 * Handles taps on birthday list rows. When the host's preferences report skip-register, it shows a
 * register prompt instead. Otherwise it opens BirthdayActivity for the tapped entry.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class BirthdayItemClickListener implements AdapterView.OnItemClickListener {
    public final BirthdayFragment host;

    public BirthdayItemClickListener(BirthdayFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppPreferences preferences = host.helper;
        // A null preferences object counts as not skipping, so the tap goes on to open the entry.
        if (preferences != null && preferences.isSkipRegister()) {
            new RegisterPromptDialog(host.activity, host.helper).showRegisterDialog();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(host.activity, BirthdayActivity.class);
        Bundle bundle = new Bundle();
        // The row position indexes host.birthdays directly, so the adapter's rows must follow that
        // list's order or the wrong ID is sent.
        bundle.putString("birthdayID", host.birthdays.get(position).getBirthdayID());
        bundle.putInt("neworupdate", 1);
        intent.putExtras(bundle);
        host.activity.startActivity(intent);
    }
}
