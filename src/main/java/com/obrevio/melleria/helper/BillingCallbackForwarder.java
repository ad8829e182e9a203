/*
 * Relays Play Billing purchase updates and product-detail responses to the listener held by the
 * wrapped BillingManager. The listener is looked up on every callback, so a later change or a null
 * listener takes effect, and with no listener the callback is dropped.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards billing callbacks to the listener of a {@link BillingManager}.
 */
public final class BillingCallbackForwarder implements com.android.billingclient.api.PurchasesUpdatedListener, com.android.billingclient.api.SkuDetailsResponseListener {

	public final BillingManager billingManager;

	public BillingCallbackForwarder(BillingManager billingManager) {
		this.billingManager = billingManager;
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
		BillingManager.BillingListener listener = billingManager.listener;
		if (listener != null) {
			listener.onPurchasesUpdated(billingResult, purchases);
		}
	}

	@Override
	public void onSkuDetailsResponse(BillingResult result, List products) {
		// Code 0 is the billing library's OK; failed or null responses are not forwarded, and the
		// listener gets its own ArrayList copy.
		if (result.getResponseCode() == 0 && products != null) {
			BillingManager.BillingListener listener = billingManager.listener;
			if (listener != null) {
				listener.onProductsLoaded(new ArrayList<>(products));
			}
		}
	}
}
