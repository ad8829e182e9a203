package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;

/**
 * Tells a free user that the feature needs Gold and offers the Gold purchase screen.
 * clickBuyType is passed on as the purchase source (3 birthday, 4 anniversary).
 */
public final class RemindGoldDialog {
    public final Activity activity;
    public final int clickBuyType;

    public RemindGoldDialog(Activity activity, int clickBuyType) {
        this.activity = activity;
        this.clickBuyType = clickBuyType;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.circle_gold)
                .setMessage(R.string.subtip3)
                .setPositiveButton(R.string.upgradenow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ColorUtil.startGoldPurchase(activity, AppPreferences.getInstance(activity).isChristmas(), -1, clickBuyType);
                    }
                })
                .setNegativeButton(R.string.cancel_label, null)
                .show();
    }
}
