/*
 * Wraps a deferred verify lookup as a Supplier: get() runs OrderVerify.fetchVerifyResult with the
 * stored purchases and payload and returns its result, so the work happens when get() is called,
 * not at construction.
 */
package com.obrevio.orderverify;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;

public final class VerifyResultSupplier implements Supplier {
    /**
     * Picks the switch case; 0 and any other value make the same call.
     */
    public final int branch;
    public final Object owner;
    public final JSONObject payload;
    public final List purchases;

    public VerifyResultSupplier(Object owner, ArrayList purchases, JSONObject payload, int branch) {
        this.branch = branch;
        this.owner = owner;
        this.purchases = purchases;
        this.payload = payload;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // As in QueryPurchasesListener, every branch needs an OrderVerify owner.
        switch (this.branch) {
            case 0:
                return ((OrderVerify) this.owner).fetchVerifyResult(this.purchases, this.payload);
            default:
                return ((OrderVerify) this.owner).fetchVerifyResult(this.purchases, this.payload);
        }
    }
}
