package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener2 implements DialogInterface.OnKeyListener {

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // keyCode 4 is KEYCODE_BACK. Consuming non-repeated back events keeps back from closing
        // the dialog.
        return keyCode == 4 && event.getRepeatCount() == 0;
    }
}
