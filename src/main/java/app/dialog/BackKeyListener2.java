package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener2 implements DialogInterface.OnKeyListener {

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming non-repeated back events keeps back from closing the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }
}
