/*
 * Tracks whether a BillingHelper2's billing connection is up: a successful setup sets its
 * connected flag and runs an optional callback, and a disconnect clears the flag.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class BillingSetupListener implements BillingClientStateListener {
    public final Runnable onReady;
    public final BillingHelper2 manager;

    public BillingSetupListener(BillingHelper2 pManager, Runnable run) {
        manager = pManager;
        onReady = run;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        int responseCode = result.getResponseCode();
        // Zero is the billing OK code; on any other code connected stays as it was and onReady is
        // not run.
        if (responseCode == 0) {
            manager.connected = true;
            if (onReady != null) {
                onReady.run();
            }
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        manager.connected = false;
    }
}
