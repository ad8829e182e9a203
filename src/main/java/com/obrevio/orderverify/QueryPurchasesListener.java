/*
 * Adapts a Play Billing purchases query back to an OrderVerify owner: when the billing client
 * reports the result, the stored token and callback are passed, together with the BillingResult
 * and purchase list, to handleSubsPurchases.
 */
package com.obrevio.orderverify;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class QueryPurchasesListener implements PurchasesResponseListener {
    /**
     * Chooses a case in the switch below; 0 and every other value lead to the same
     * handleSubsPurchases call.
     */
    public final int branch;
    public final Object owner;
    public final TaskCallback callback;
    public final String token;

    public QueryPurchasesListener(Object owner, String token, TaskCallback callback, int branch) {
        this.branch = branch;
        this.owner = owner;
        this.token = token;
        this.callback = callback;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Every branch casts owner to OrderVerify; another owner throws ClassCastException.
        switch (this.branch) {
            case 0:
                ((OrderVerify) this.owner).handleSubsPurchases(this.token, this.callback, billingResult, list);
                return;
            default:
                ((OrderVerify) this.owner).handleSubsPurchases(this.token, this.callback, billingResult, list);
                return;
        }
    }
}
