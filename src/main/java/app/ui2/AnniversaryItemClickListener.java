/*
 * Opens the anniversary editor for the tapped row, passing the row's data id and a "neworupdate"
 * value of 1 in the intent extras. If preferences say registration was skipped, the registration
 * prompt is shown instead and the editor is not opened.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * AdapterView.OnItemClickListener for the anniversary list.
 */
public final class AnniversaryItemClickListener implements AdapterView.OnItemClickListener {
    public final AnniverFragment owner;

    public AnniversaryItemClickListener(AnniverFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnniverFragment o = owner;
        AppPreferences settingsHelper = o.settingsHelper;
        // A null settings helper does not block the click, and the editor still opens.
        if (settingsHelper != null && settingsHelper.isSkipRegister()) {
            new RegisterPromptDialog(o.activity, settingsHelper).showRegisterDialog();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(o.activity, AnniverActivity.class);
        Bundle bundle = new Bundle();
        // The row position indexes owner.visibleItems directly, so that list must stay in step
        // with the rows the adapter shows.
        bundle.putString("anniverID", o.visibleItems.get(position).getDataID());
        bundle.putInt("neworupdate", 1);
        intent.putExtras(bundle);
        o.activity.startActivity(intent);
    }
}
