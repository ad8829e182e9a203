/*
 * Records the tapped row in owner's selectedChoice and enables the given button once any row is
 * tapped.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final EventDetailsPopup owner;
    public final Button button;

    public ItemSelectListener(EventDetailsPopup owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Holds the row's position in the list, not its id, and a later tap overwrites it.
        owner.selectedChoice = position;
        button.setEnabled(true);
    }
}
