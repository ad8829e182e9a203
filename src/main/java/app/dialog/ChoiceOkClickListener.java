/*
 * When the OK button is pressed, closes the dialog first and then reports the owner's choice id
 * and checked position to the owner's callback.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ChoiceOkClickListener
        implements DialogInterface.OnClickListener {
    public final ChooseEventDialogFragment owner;

    public ChoiceOkClickListener(ChooseEventDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dlgInterface, int which) {
        ChooseEventDialogFragment o = this.owner;
        dlgInterface.dismiss();
        o.callback.onChoiceSelected(o.choiceId, o.checked);
    }
}
