/*
 * Consumes back-key events that are not repeats, so a single back press never reaches the dialog;
 * other keys pass on.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public BackKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
    }
}
