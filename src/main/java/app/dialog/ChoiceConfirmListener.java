/*
 * On OK, closes the owner's dialog and rewrites its select_uuids from the checked rows, then
 * passes that list and the owner's type to the listener if one is set.
 */
package app.dialog;

import android.view.View;

import com.obrevio.melleria.dao.ChooseItem;

public final class ChoiceConfirmListener implements View.OnClickListener {
    public final AccountChoiceDialog owner;

    public ChoiceConfirmListener(AccountChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
        this.owner.select_uuids.clear();
        // A checked all row selects every item whatever the other rows say; otherwise row i maps
        // to daos.get(i - 1), so rows 1 to daos.size() are read.
        if (this.owner.choice_lv.isItemChecked(0)) {
            for (ChooseItem dao : this.owner.daos) {
                this.owner.select_uuids.add(dao.getUuid());
            }
        } else {
            for (int i = 1; i < this.owner.daos.size() + 1; i++) {
                if (this.owner.choice_lv.isItemChecked(i)) {
                    this.owner.select_uuids.add(this.owner.daos.get(i - 1).getUuid());
                }
            }
        }
        if (this.owner.listener != null) {
            this.owner.listener.onChoicesConfirmed(this.owner.select_uuids, this.owner.type);
        }
    }
}
