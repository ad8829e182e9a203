package com.obrevio.melleria.helper;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Implements BillingClientStateListener. When we're done setting up IAB, this object will be
 * called with the result.
 */
public final class BillingSetupCallback implements BillingClientStateListener {

    /**
     * The BillingManager that initiated the set-up
     */
    public final BillingManager billingManager;

    /**
     * The Runnable that should be run if set-up was successful
     */
    public final Runnable onSetupSuccess;

    public BillingSetupCallback(BillingManager billingManager, Runnable onSetupSuccess) {
        this.billingManager = billingManager;
        this.onSetupSuccess = onSetupSuccess;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Response code 0 means success. On any other code, connected is left unchanged and
        // onSetupSuccess does not run.
        if (result.getResponseCode() == 0) {
            billingManager.connected = true;
            // A null callback is allowed, so connecting can succeed without any follow-up work.
            if (onSetupSuccess != null) {
                onSetupSuccess.run();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only clears the flag; nothing here reconnects.
        billingManager.connected = false;
    }

}
