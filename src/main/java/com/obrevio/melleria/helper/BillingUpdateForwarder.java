/*
 * Relays Play Billing callbacks to the PurchaseListener stored on a BillingHelper2 instance. It
 * reads manager.listener on every callback, so a listener set or cleared later takes effect at
 * once. Purchase updates are passed through whatever their result; SKU detail lists are copied
 * into a new ArrayList before handing over.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

public final class BillingUpdateForwarder
        implements com.android.billingclient.api.PurchasesUpdatedListener, com.android.billingclient.api.SkuDetailsResponseListener {
    public final BillingHelper2 billingManager;

    public BillingUpdateForwarder(BillingHelper2 manager) {
        this.billingManager = manager;
    }

    /**
     * Forwards the result and purchase list unchanged, including failed results and a null list;
     * nothing happens when no listener is set.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        BillingHelper2 manager = billingManager;
        BillingHelper2.PurchaseListener listener = manager.listener;
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases);
        }
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List details) {
        BillingHelper2 manager = billingManager;
        // Query results reach the listener only when result.getResponseCode() is 0 and details is non-null;
        // anything else is discarded without notice.
        if (result.getResponseCode() == 0 && details != null) {
            BillingHelper2.PurchaseListener listener = manager.listener;
            if (listener != null) {
                listener.onPurchasesQueried(new ArrayList<>(details));
            }
        }
    }
}
