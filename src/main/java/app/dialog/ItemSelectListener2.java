package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

/**
 * Stores the tapped row's position in the popup's selectedChoice and enables the supplied button,
 * so the button can be pressed after any row is tapped.
 */
public final class ItemSelectListener2 implements AdapterView.OnItemClickListener {
    public final EventDetailsPopup state;
    public final Button button;

    public ItemSelectListener2(EventDetailsPopup state, Button button) {
        this.state = state;
        this.button = button;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.state.selectedChoice = position;
        this.button.setEnabled(true);
    }
}
