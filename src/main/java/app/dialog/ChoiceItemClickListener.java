/*
 * Enforces an either-or selection on the owner's multi-choice list: row 0 stands alone, and any
 * other row can be checked only while row 0 is unchecked.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final AccountChoiceDialog owner;

    public ChoiceItemClickListener(AccountChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i;
        // Clicking row 0 checks it and unchecks rows 1 to names.size()-1, so with three names rows
        // 1 and 2 are cleared.
        if (position == 0) {
            this.owner.choice_lv.setItemChecked(0, true);
            for (i = 1; i < this.owner.names.size(); i++) {
                this.owner.choice_lv.setItemChecked(i, false);
            }

        } else {
            // The list has already toggled the clicked row before this runs. If unchecking row 0
            // leaves no row checked, the clicked row is checked again, so at least one row is
            // always selected.
            this.owner.choice_lv.setItemChecked(0, false);
            if (this.owner.choice_lv.getCheckedItemCount() == 0) {
                if (!this.owner.choice_lv.isItemChecked(position)) {
                    this.owner.choice_lv.setItemChecked(position, true);
                }
            }
        }
    }
}
