/*
 * Closes its dialog first and then, only if the PhotoHelper has a callback, reports onIconRemoved;
 * with no callback the click just dismisses.
 */
package com.obrevio.melleria.helper;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final PhotoHelper result;
    public final AlertDialog dialog;

    public DialogDismissListener(PhotoHelper result, AlertDialog dialog) {
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (result.callback != null) {
            result.callback.onIconRemoved();
        }
    }
}
