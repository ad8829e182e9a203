/*
 * Listener for PurchaseFlow that acts on two events. On connection it calls notifyError with
 * "subs". On acknowledgement it posts to the UI thread to run the flow's callback and set both pro
 * flags.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseUiListener implements BillingHelper2.PurchaseListener {
    public final PurchaseFlow owner;

    public PurchaseUiListener(PurchaseFlow owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {

    }

    @Override
    public void onPurchasesQueried(ArrayList purchases) {

    }

    @Override
    public void onError(String skutype) {

    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PurchaseFlow purchaseFlow = owner;
                PurchaseFlow.PurchaseFlowCallback listener = purchaseFlow.listener;
                // The callback is optional, but both flags are set whether or not it exists.
                if (listener != null) {
                    listener.onPurchased();
                }
                MyApplication.isIAB = true;
                MyApplication.ispro = true;
            }
        });

    }

    @Override
    public void onConnected() {
        BillingHelper2 manager = owner.billingClient;
        // owner.billingClient is assigned only after the BillingHelper2 constructor returns, so
        // the check covers a connection reported before that.
        if (manager != null){
            manager.notifyError("subs");
        }
    }
}
