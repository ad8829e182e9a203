/*
 * Pairs an Activity and a callback with its own BillingHelper2. Its PurchaseUiListener calls back
 * on that Activity's UI thread after a purchase is acknowledged.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;

public final class PurchaseFlow {
    public final BillingHelper2 billingClient;
    public final Activity activity;
    /**
     * May be null; PurchaseUiListener checks it before calling.
     */
    public final PurchaseFlowCallback listener;

    public PurchaseFlow(Activity activity, PurchaseFlowCallback listener) {
        this.activity = activity;
        this.listener = listener;

        billingClient = new BillingHelper2(activity, new PurchaseUiListener(this));
    }

    public interface PurchaseFlowCallback {
        void onPurchased();
    }
}
