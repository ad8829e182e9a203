/*
 * Handles a row click in EventColorChoiceDialog's list by copying the clicked item's user ID and
 * its getSetedshowcolor value into the dialog's selection fields.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class OwnerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final EventColorChoiceDialog controller;

    public OwnerItemClickListener(EventColorChoiceDialog controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        EventColorChoiceDialog dlg = controller;
        dlg.showWhoEmail = dlg.items.get(position).getUserID();
        dlg.selectedIndex = dlg.items.get(position).getSetedshowcolor();
        dlg.adapter.currentUserId = dlg.showWhoEmail;
        // Rebinds the rows so that views built from currentUserId reflect the new ID.
        dlg.adapter.notifyDataSetChanged();
    }
}
