/*
 * Builds and shows a subscription alert whose message and buttons depend on which constructor was
 * used and on purchase flags held in MyApplication. The username constructor fixes dialogType at
 * -1, and the other constructor passes a caller-chosen type through to the purchase flow.
 * showDialog picks one message branch and records in managedByStore whether the positive button
 * should open the store's subscription page. It then wires that button either to open the page or
 * to start a purchase through ColorUtil.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;

public final class SubscriptionDialog extends DialogFragment {

    public final AppPreferences helper;
    public final Activity activity;

    // Set when the subscription is paused or on hold and must be handled in the Play Store.
    public boolean managedByStore = false;
    public final int dialogType;

    /**
     * helper is looked up here so the click handler can later read the stored subscription ID and
     * the isChristmas flag.
     */
    public SubscriptionDialog(Activity activity, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
        helper = AppPreferences.getInstance(activity);
    }

    public String username;

    /**
     * This constructor is used for the message that names a user. username must not be null,
     * because String.replace throws a NullPointerException on a null replacement.
     */
    public SubscriptionDialog(Activity context, String username) {
        this.activity = context;
        dialogType = -1;
        this.username = username;
        helper = AppPreferences.getInstance(activity);
    }

    // The alert is shown directly by showDialog(); no dialog is handed back to the fragment.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        showDialog();
        return null;
    }

    public final void showDialog() {
        AlertDialog.Builder alert_b = new AlertDialog.Builder(activity);
        // Branches are tried in order, so -1 wins over every purchase flag. For example,
        // dialogType 3 with havebuyuser false and havebuyed true shows buyusernotexist, and a
        // positive click then calls startGoldPurchase(activity, isChristmas, 3, 0).
        if (dialogType == -1) {
            alert_b.setTitle("").setMessage(activity.getResources().getString(R.string.buyuserquit).replace("XXXX", username))
                    .setNegativeButton(activity.getResources().getString(R.string.later), null).
                    setPositiveButton(activity.getResources().getString(R.string.upgradenow), null);
        } else if (MyApplication.havebuyuser) {
            // The paused check comes first, so when both showrenewonpause and showrenewonhold are
            // set, the paused message is shown.
            if (MyApplication.showrenewonpause) {
                managedByStore = true;
                alert_b.setTitle("").setMessage(activity.getResources().getString(R.string.subspausedtip))
                        .setNegativeButton(activity.getResources().getString(R.string.dialogcancel), null).
                        setPositiveButton(activity.getResources().getString(R.string.resumepaused), null);
            } else if (MyApplication.showrenewonhold) {
                managedByStore = true;
                alert_b.setTitle("").setMessage(activity.getResources().getString(R.string.subsonholdtip))
                        .setNegativeButton(activity.getResources().getString(R.string.dialogcancel), null).
                        setPositiveButton(activity.getResources().getString(R.string.dialogok), null);
            } else {
                // The plain renewal branch leaves managedByStore false, so its Renew button starts
                // a purchase rather than opening the store page.
                alert_b.setTitle("").setMessage(activity.getResources().getString(R.string.renewtip))
                        .setNegativeButton(activity.getResources().getString(R.string.later), null).
                        setPositiveButton(activity.getResources().getString(R.string.renew), null);
            }
        } else if (MyApplication.havebuyed) {
            alert_b.setTitle("").setMessage(activity.getResources().getString(R.string.buyusernotexist))
                    .setNegativeButton(activity.getResources().getString(R.string.later), null).
                    setPositiveButton(activity.getResources().getString(R.string.upgradenow), null);
        } else {
            alert_b.setTitle("").setMessage(activity.getResources().getString(R.string.neverbuy))
                    .setNegativeButton(activity.getResources().getString(R.string.later), null).
                    setPositiveButton(activity.getResources().getString(R.string.upgradenow), null);
        }

        final AlertDialog alertDialog = alert_b.create();
        // The dialog must be shown first because getButton returns null until the dialog has been
        // shown.
        alertDialog.show();
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // This listener replaces the builder's default handling, so the dialog is not closed
        // automatically and each path below dismisses it itself.
        button.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // managedByStore is read at click time, after showDialog has set it. Only the
                // paused and on-hold branches set it to true.
                if (managedByStore) {
                    String url;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // With no stored ID the sku parameter is left empty, e.g.
                    // "...subscriptions?sku=&package=com.obrevio.melleria".
                    String subid = helper.prefs.getString("subscriptionID", "");
                    url = "https://play.google.com/store/account/subscriptions?sku=" + subid + "&package=com.obrevio.melleria";
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                } else {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // dialogType is passed through unchanged, so -1 reaches the purchase flow for
                    // the username dialog. The last argument is always 0 here.
                    ColorUtil.startGoldPurchase(activity, helper.isChristmas(), dialogType, 0);
                }
            }
        });
    }

}
