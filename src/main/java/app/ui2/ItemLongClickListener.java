/*
 * On a long press, shows the registration prompt if preferences say registration was skipped;
 * otherwise it opens the sync helper's menu for the pressed anniversary.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * AdapterView.OnItemLongClickListener for the anniversary list.
 */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AnniverFragment owner;

    public ItemLongClickListener(AnniverFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AnniverFragment o = owner;
        AppPreferences settingsHelper = o.settingsHelper;
        if (settingsHelper != null && settingsHelper.isSkipRegister()) {
            new RegisterPromptDialog(o.activity, settingsHelper).showRegisterDialog();
            // Both paths return true, which consumes the long press so no ordinary item click
            // follows it.
            return true;
        }

        o.syncHelper.showAnniversaryMenu(o.visibleItems.get(position));
        return true;
    }
}
