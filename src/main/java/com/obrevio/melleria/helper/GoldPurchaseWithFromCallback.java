/*
 * Billing listener built by ColorUtil.startGoldPurchaseWithType. It holds the activity, the
 * progress dialog shown during the SKU query, and the extras for the subscription screen. Unlike
 * GoldPurchaseCallback, it takes type from the caller. Both callbacks run on the UI thread and
 * dismiss the dialog first. onLoaded then reports that no price is available, and onFailed opens
 * LifeTimeGold or CircleGoldNewNew with request code 1.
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

public final class GoldPurchaseWithFromCallback implements BillingHelper.BillingStateListener {
    public final int clickBuyType;
    public final ProgressDialog progressDialog;
    public final Activity activity;
    public final boolean showAlert;
    public final int from;
    public final int type;
    public final boolean lifeTime;

    /**
     * The argument order is clickBuyType, then from, then type; swapping the two ints compiles but
     * sends wrong extras.
     */
    public GoldPurchaseWithFromCallback(Activity activity2, ProgressDialog progressDialog2, int clickBuyType2, int from2, int type2, boolean lifeTime) {
        this.activity = activity2;
        this.progressDialog = progressDialog2;
        // Always false, so onLoaded always shows the short toast rather than the alert dialog.
        this.showAlert = false;
        this.clickBuyType = clickBuyType2;
        this.from = from2;
        this.type = type2;
        this.lifeTime = lifeTime;
    }

    @Override
    public void onLoaded() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The progress dialog is cancelable, so it may already be gone when this runs.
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
                intent.putExtra("clickbuytype", clickBuyType);
                // from = -1 means no "from" extra is sent, leaving the receiving screen without
                // one.
                if (from != -1) {
                    intent.putExtra("from", from);
                }
                intent.putExtra("type", type);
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
