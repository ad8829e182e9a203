package app.melleria.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

public final class DeleteChoiceListener implements AdapterView.OnItemClickListener {
    public final ItemLongClickDialog owner;
    public final Button button;

    public DeleteChoiceListener(ItemLongClickDialog owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * Records the picked row in pendingChoice and enables OK, which stays disabled until a row is
     * picked.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.pendingChoice = position;
        button.setEnabled(true);
    }
}
