/*
 * Handles OK on an EventColorChoiceDialog: closes its alert dialog, then, if a listener is set,
 * passes it the dialog's selectedIndex and showWhoEmail.
 */
package app.dialog;

import android.view.View;

import listeners.OnUserChangedListener;

public final class ChoiceOkListener implements View.OnClickListener {
    public final EventColorChoiceDialog owner;

    public ChoiceOkListener(EventColorChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventColorChoiceDialog dialog = this.owner;
        dialog.dialog.dismiss();
        OnUserChangedListener onUserChangedListener = dialog.listener;
        if (onUserChangedListener != null) {
            onUserChangedListener.onUserChanged(dialog.selectedIndex, dialog.showWhoEmail);
        }
    }
}
