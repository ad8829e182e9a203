/*
 * Purchase listener for the start screen that turns billing results into the app's pro state. An
 * acknowledged purchase stores its token and first product id and, unless the token equals the
 * stored expired one, sets pro and runs a membership refresh. onError clears pro and refreshes
 * only while isFirstRun is still false.
 */
package com.obrevio.melleria.activity;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.helper.BillingHelper2;

import app.data.callback.BillingAwsLogger;
import app.sync.ServerOperation;
import app.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;

public final class StartActivityBillingListener implements BillingHelper2.PurchaseListener {
    public final StartActivity activity;

    public StartActivityBillingListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesQueried(ArrayList purchases) {

    }

    @Override
    public void onConnected() {
        // Both product types, subs and inapp, go to notifyError; with no helper nothing happens.
        if (activity.subscriptionHelper != null) {
            activity.subscriptionHelper.notifyError("subs");
            activity.subscriptionHelper.notifyError("inapp");
        }
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        Log.v("mtest","testpurchase  have purchase");
        activity.settingsHelper.setPurchaseToken(purchase.getPurchaseToken());
        activity.settingsHelper.setSubscriptionId((String) purchase.getSkus().get(0));
        // A token equal to the stored expirepurchaseToken is treated as expired, so pro is not
        // granted, though the token and id above are still saved.
        if (!purchase.getPurchaseToken().equals(activity.settingsHelper.prefs.getString("expirepurchaseToken", ""))) {
            // Setting isFirstRun keeps a later onError in this listener from resetting pro to
            // false.
            activity.isFirstRun = true;
            MyApplication.ispro = true;
            refreshMembership();
        }
    }

    /** The sync's membership pass carries pro, or the members' expiry dates, into isIAB and the member row. */
    private void refreshMembership() {
        SyncManager syncManager = new SyncManager(activity, new BillingAwsLogger(activity), activity.dbHelper);
        syncManager.email = activity.userId;
        syncManager.circleId = activity.circleId;
        syncManager.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);
    }

    @Override
    public void onError(String message) {
        Log.v("mtest","testpurchase  onNoPurchase");
        if (!activity.isFirstRun){
            MyApplication.ispro=false;
            refreshMembership();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only an OK response with a non-null list is handled, and each purchase is passed to the
        // helper for acknowledgement.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {
                if (activity.subscriptionHelper != null) {
                    activity.subscriptionHelper.acknowledgePurchase(purchase, "");
                }
            }
        }
    }
}
