package com.obrevio.melleria.helper;

import android.app.Dialog;
import android.content.Context;

import com.obrevio.melleria.R;

/** The "please wait" dialog shown while a sync call runs; the caller shows and dismisses it. */
public final class ProgressDialogHelper {

    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog create(Context context) {
        return createProgressDialog(context);
    }

    public static Dialog createDialog(Context context) {
        return createProgressDialog(context);
    }
}
