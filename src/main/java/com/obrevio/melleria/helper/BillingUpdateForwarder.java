package com.obrevio.melleria.helper;

import com.android.billingclient.api.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes billing callbacks to the manager's current listener; when no listener is set, results are
 * dropped.
 */
public final class BillingUpdateForwarder
        implements com.android.billingclient.api.m, com.android.billingclient.api.q_2 {
    public final BillingManager billingManager;

    public BillingUpdateForwarder(BillingManager manager) {
        this.billingManager = manager;
    }

    @Override
    public final void onPurchasesUpdated(g result, List purchases) {
        BillingManager manager = billingManager;
        BillingManager.PurchaseListener listener = manager.listener;
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases);
        }
    }

    @Override
    public final void a(g result, ArrayList details) {
        BillingManager manager = billingManager;
        // Query results reach the listener only when result.a is 0 and details is non-null;
        // anything else is discarded without notice.
        if (result.a == 0 && details != null) {
            BillingManager.PurchaseListener listener = manager.listener;
            if (listener != null) {
                listener.onPurchasesQueried(details);
            }
        }
    }
}
