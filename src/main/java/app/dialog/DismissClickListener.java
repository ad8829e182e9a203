package app.dialog;

import android.view.View;

/**
 * Closes the owner dialog, then reports choice 0 with selectedEmail if a listener is set.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final OwnerChoiceDialog shareDialog;

    public DismissClickListener(OwnerChoiceDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        shareDialog.dialog.dismiss();
        if (shareDialog.listener != null) {
            shareDialog.listener.onUserChanged(0, shareDialog.selectedEmail);
        }
    }
}
