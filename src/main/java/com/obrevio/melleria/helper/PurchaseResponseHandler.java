/*
 * Handles the billing result of acknowledging one purchase for BillingHelper2. Success is reported
 * to its listener; a failure schedules another attempt through a PurchaseRetryTask built from the
 * same purchase, sku and suppress flag.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public final class PurchaseResponseHandler {
    public final BillingHelper2 manager;
    public final boolean suppressCallback;
    public final Purchase purchase;
    public final String sku;

    public PurchaseResponseHandler(Purchase purchase, BillingHelper2 pManager,
                                   String skuString, boolean suppress) {
        manager = pManager;
        suppressCallback = suppress;
        this.purchase = purchase;
        sku = skuString;
    }

    public final void onBillingResult(BillingResult result) {
        BillingHelper2 pManager = manager;
        boolean launchBilling = !suppressCallback;
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            if (pManager.listener != null && launchBilling) {
                pManager.listener.onPurchaseAcknowledged(purchase);
            }
        } else if (pManager.pendingAcknowledgements <= 3) {
            if (pManager.billingClient != null) {
                pManager.pendingAcknowledgements++;
                pManager.executeServiceRequest(new PurchaseRetryTask(purchase, pManager, sku, suppressCallback));
            }
        } else if (pManager.listener != null && launchBilling) {
            pManager.listener.onPurchaseAcknowledged(purchase);
        }
    }
}
