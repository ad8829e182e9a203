package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

/**
 * Stores the tapped row's position as the popup's selectedChoice and enables the given button, so
 * that button becomes usable once a row has been tapped.
 */
public final class ItemEnableListener implements AdapterView.OnItemClickListener {
    public final EventDetailsPopup state;
    public final Button button;

    public ItemEnableListener(EventDetailsPopup state, Button button) {
        this.state = state;
        this.button = button;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.state.selectedChoice = position;
        this.button.setEnabled(true);
    }
}
