/*
 * Packs a receiver and three untyped arguments into a Runnable that dispatches on type. For type 0
 * it builds SkuDetailsParams from an id list and product type, and starts an asynchronous details
 * query whose result goes to a DelegatingCallback wrapping the listener. For any other type it
 * calls DefaultScheduler.schedule. That call passes firstArg as the context, thirdArg as the event
 * and secondArg as the callback, so callers must fill the fields in that order.
 */
package com.obrevio.melleria.helper;

import com.obrevio.melleria.activity.DelegatingCallback;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import java.util.ArrayList;
import java.util.List;

public final class BillingRunnable implements Runnable {
    public final int type;
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public BillingRunnable(Object receiver, Object firstArg, Object secondArg, Object thirdArg, int type) {
        this.type = type;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public void run() {
        // type 0 queries SKU details, any other type forwards to the scheduler
        switch (this.type) {
            case 0:
                BillingHelper2 manager = (BillingHelper2) this.receiver;
                List type1 = (List) this.firstArg;
                String type = (String) this.secondArg;
                BillingHelper.BillingStateListener listener = (BillingHelper.BillingStateListener) this.thirdArg;

                // The ids are copied into a fresh ArrayList before being handed to the builder.
                com.android.billingclient.api.SkuDetailsParams params = com.android.billingclient.api.SkuDetailsParams.newBuilder()
                        .setSkusList(new ArrayList<>(type1)).setType(type).build();
                manager.billingClient.querySkuDetailsAsync(params, new DelegatingCallback(listener, 10));
                return;
            default:
                ((DefaultScheduler) this.receiver).schedule(
                        (TransportContext) this.firstArg, (EventInternal) this.thirdArg, (TransportScheduleCallback) this.secondArg);
                return;
        }
    }
}
