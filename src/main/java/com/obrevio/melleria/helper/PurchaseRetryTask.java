package com.obrevio.melleria.helper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.c0_2;
import com.android.billingclient.api.d;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;

/**
 * Sends consumeParams built from the purchase token and reports the outcome through a
 * PurchaseResponseHandler, which also receives sku and suppressCallback.
 */
public final class PurchaseRetryTask implements Runnable {
    public final BillingManager manager;
    public final boolean suppressCallback;
    public final String sku;

    public final Purchase purchase;

    public PurchaseRetryTask(Purchase purchase, BillingManager manager, String sku, boolean suppressCallback) {
        this.manager = manager;
        this.purchase = purchase;
        this.suppressCallback = suppressCallback;
        this.sku = sku;
    }

    @Override
    public final void run() {
        BillingManager manager = this.manager;
        Purchase purchase = this.purchase;
        boolean suppressCallback = this.suppressCallback;
        String sku = this.sku;
        String token = purchase.b();
        // A missing token fails fast, before the billing client is touched.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        h_2 consumeParams = new h_2();
        consumeParams.a = token;
        d billingClient = manager.billingClient;
        PurchaseResponseHandler handler = new PurchaseResponseHandler(purchase, manager, sku, suppressCallback);
        // If billingClient.a() is false, or scheduling returns null, the handler gets the failure
        // result at once on this thread. Otherwise the call is queued with a 30000 ms limit.
        if (!billingClient.a()) {
            g l = c0_2.l;
            billingClient.m(a0_2.a(2, 4, l));
            handler.onBillingResult(l);
        } else if (billingClient.l(new t_2(billingClient, consumeParams, handler, 0), 30000L, new u_2(billingClient, handler, consumeParams), billingClient.h()) == null) {
            g billingResult = billingClient.j();
            billingClient.m(a0_2.a(25, 4, billingResult));
            handler.onBillingResult(billingResult);
        }
    }
}
