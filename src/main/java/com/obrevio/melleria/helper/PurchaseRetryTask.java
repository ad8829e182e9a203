/*
 * Consumes one purchase asynchronously through the BillingClient held by BillingHelper2. The
 * outcome goes to a PurchaseResponseHandler built with the same purchase, manager, SKU and
 * suppressCallback flag. As a Runnable it can be posted or queued, and each run issues a fresh
 * consumeAsync call with the purchase token.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

public final class PurchaseRetryTask implements Runnable {
    public final BillingHelper2 manager;
    public final boolean suppressCallback;
    public final String sku;

    public final Purchase purchase;

    public PurchaseRetryTask(Purchase purchase, BillingHelper2 manager, String sku, boolean suppressCallback) {
        this.manager = manager;
        this.purchase = purchase;
        this.suppressCallback = suppressCallback;
        this.sku = sku;
    }

    /**
     * The handler is created before consumeAsync so the anonymous listener can capture it. The
     * token passed back to onConsumeResponse is ignored because the handler already holds the
     * purchase.
     */
    @Override
    public final void run() {
        BillingHelper2 manager = this.manager;
        Purchase purchase = this.purchase;
        boolean suppressCallback = this.suppressCallback;
        String sku = this.sku;
        String token = purchase.getPurchaseToken();
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        BillingClient billingClient = manager.billingClient;
        final PurchaseResponseHandler handler = new PurchaseResponseHandler(purchase, manager, sku, suppressCallback);
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                handler.onBillingResult(result);
            }
        });
    }
}
