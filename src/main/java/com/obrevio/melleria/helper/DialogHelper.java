package com.obrevio.melleria.helper;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obrevio.melleria.R;

/** The "loading" dialog shown while a family change is sent; the caller shows and dismisses it. */
public final class DialogHelper {

    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.loading_dialog);
        ((TextView) dialog.findViewById(R.id.tipTextView)).setText(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
