/*
 * Forwards a tap to the PhotoActionListener held by a PhotoLongClickDialog, asking it to save the
 * image; a null listener makes the tap do nothing.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final PhotoLongClickDialog listener;

    public ConfirmClickListener(PhotoLongClickDialog photoLongClickDialog) {
        listener = photoLongClickDialog;
    }

    @Override
    public void onClick(View view) {
        PhotoLongClickDialog.PhotoActionListener photoActionListener = listener.listener ;
        if (photoActionListener != null) {
            photoActionListener.saveImagegraph();
        }

    }
}
