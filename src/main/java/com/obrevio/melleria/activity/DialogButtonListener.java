/*
 * Handles dialog clicks using a button type fixed at construction, not the which argument that the
 * dialog passes in.
 */
package com.obrevio.melleria.activity;

import android.content.DialogInterface;

import com.obrevio.melleria.large.activity.CalneVoActivity;

import dialogs.PurchaseDialog;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int buttonType;

    public DialogButtonListener(int buttonType) {
        this.buttonType = buttonType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 1 is the only branch that dismisses the dialog. Any value other than 0 or 1 takes
        // the default branch.
        switch (buttonType) {
            case 0: {
                int showDialog = MainActivity.DialogState.showDialog;
                break;
            }
            case 1: {
                int purchaseWay = PurchaseDialog.purchaseWay;
                dialog.dismiss();
                break;
            }
            default: {
                int showDialog = CalneVoActivity.DialogState.showDialog;
                break;
            }
        }
    }
}
