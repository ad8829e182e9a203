/*
 * Billing listener built by ColorUtil.startGoldPurchase. It carries the activity, the progress
 * dialog shown while SKU details load, and the extras needed to open the subscription screen. Both
 * callbacks first move to the UI thread and dismiss the dialog if it is still showing. onLoaded
 * then shows the no-price message, while onFailed opens LifeTimeGold or CircleGoldNewNew with
 * request code 1, exactly as ColorUtil's cached-price path does.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.LifeTimeGold;

public final class GoldPurchaseCallback implements BillingHelper.BillingStateListener {
    public final boolean lifeTime;
    public final ProgressDialog progressDialog;
    public final Activity activity;
    public final boolean showAlert;
    public final int from;
    public final int type;
    public final int clickBuyType;

    public GoldPurchaseCallback(Activity activity2, ProgressDialog progressDialog2, int from2, int clickBuyType2, boolean lifeTime) {
        this.activity = activity2;
        this.progressDialog = progressDialog2;
        // Fixed at false, so onLoaded always uses the toast and never the alert dialog.
        this.showAlert = false;
        this.from = from2;
        // Fixed at -1 to match the type extra that startGoldPurchase sends on its direct path.
        this.type = -1;
        this.clickBuyType = clickBuyType2;
        this.lifeTime = lifeTime;
    }

    @Override
    public void onLoaded() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The dialog was created cancelable, so the user may already have dismissed it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (showAlert) {
                    new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.noprice)).setPositiveButton(activity.getResources().getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, activity.getResources().getString(R.string.noprice), 0).show();
                }
            }
        });
    }

    @Override
    public void onFailed() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent();
                // As in ColorUtil, from = -1 means no "from" extra is sent.
                if (from != -1) {
                    intent.putExtra("from", from);
                }
                intent.putExtra("type", type);
                intent.putExtra("clickbuytype", clickBuyType);
                if (lifeTime) {
                    intent.setClass(activity, LifeTimeGold.class);
                } else {
                    intent.setClass(activity, CircleGoldNewNew.class);
                }
                activity.startActivityForResult(intent, 1);
            }
        });
    }
}
