/*
 * Handles long presses on birthday rows. It opens the host's item menu for the pressed birthday
 * unless the preferences report skip-register, in which case a register prompt appears. Both paths
 * return true, so the press is always consumed.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.melleria.dialog.ItemLongClickDialog;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class BirthdayItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final BirthdayFragment host;

    public BirthdayItemLongClickListener(BirthdayFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppPreferences preferences = host.helper;
        // Null preferences are treated as not skipping, so the menu still opens.
        if (preferences == null || !preferences.isSkipRegister()) {
            ItemLongClickDialog dataLoader = host.dataLoader;
            // The row position indexes host.birthdays directly, so adapter order must match that
            // list.
            dataLoader.showItemMenu(null, null, null, null, host.birthdays.get(position), 5);
            return true;
        }
        new RegisterPromptDialog(host.activity, host.helper).showRegisterDialog();
        return true;
    }
}
