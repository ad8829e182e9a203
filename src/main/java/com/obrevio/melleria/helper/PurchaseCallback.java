/*
 * Serves as a single listener for Play Billing acknowledgement and purchase-query results and for
 * a Realm App callback, with the meaning of target, data and payload set by whichever constructor
 * built it. The three-argument constructor fixes kind 1 and holds a BillingHelper2, an item type
 * and an item id for onQueryPurchasesResponse. The four-argument constructor takes any kind: for
 * acknowledgements, kind 0 means the target is a BillingManager and any other kind means a
 * BillingHelper2, while onResult hands all fields to RealmManager. A failed acknowledgement is
 * retried through the owner's acknowledgePurchase until its retryCount passes 3. Fields are cast
 * without checks, so a mismatched constructor call fails with ClassCastException when the callback
 * fires.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.obrevio.melleria.activity.MyApplication;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.mongodb.App;

import java.util.List;

public final class PurchaseCallback implements AcknowledgePurchaseResponseListener, PurchasesResponseListener, App.Callback {
    /**
     * Only onAcknowledgePurchaseResponse looks at kind; the other two callbacks ignore it.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object payload;



    /**
     * Note the mapping: itemType goes into data and itemId into payload, matching the casts in
     * onQueryPurchasesResponse.
     */
    public PurchaseCallback(BillingHelper2 billing, String itemType,String itemId) {
        kind = 1;
        target = billing;
        data = itemType;
        payload = itemId;
    }

    /**
     * The parameter order is target, kind, payload, data; swapping the last two breaks the casts
     * in the callbacks.
     */
    public PurchaseCallback(Object target, int kind, Object payload, Object data) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // The default branch comes first, so every kind except 0, including the 1 set by the other
        // constructor, takes the BillingHelper2 path.
        switch (kind) {
            default: {
                BillingHelper2 billingHelper = (BillingHelper2) target;
                Purchase purchase = (Purchase) payload;
                String purchaseToken = (String) data;
                // Response code 0 is the billing library's OK code; any other code takes the retry
                // path.
                if (result.getResponseCode() == 0) {
                    if (billingHelper.listener!=null){
                        billingHelper.listener.onPurchaseAcknowledged(purchase);
                    }
                } else {
                    // retry the acknowledgement a few times before giving up
                    if (billingHelper.retryCount > 3) {
                        if (billingHelper.listener!=null){
                            billingHelper.listener.onPurchaseAcknowledged(purchase);
                        }
                        return;
                    }
                    // With no billing client the method returns without retrying and without
                    // notifying the listener.
                    if (billingHelper.billingClient == null) {
                        return;
                    }
                    billingHelper.retryCount ++;

                    billingHelper.acknowledgePurchase(purchase, purchaseToken);
                }
                return;
            }
            case 0:
                BillingManager billingManager = (BillingManager) target;
                Purchase purchase = (Purchase) payload;
                String purchaseToken = (String) data;
                if (result.getResponseCode() == 0) {
                    if (billingManager.listener!=null){
                        billingManager.listener.onPurchaseAcknowledged(purchase);
                    }
                } else {
                    // retry the acknowledgement a few times before giving up
                    if (billingManager.retryCount > 3) {
                        if (billingManager.listener!=null){
                            billingManager.listener.onPurchaseAcknowledged(purchase);
                        }
                        return;
                    }
                    if (billingManager.billingClient == null) {
                        return;
                    }
                    billingManager.retryCount ++;

                    // The BillingManager retry is queued through runWhenReady, whereas the
                    // BillingHelper2 branch above calls acknowledgePurchase directly.
                    billingManager.runWhenReady(() -> billingManager.acknowledgePurchase(purchase, purchaseToken));
                }
        }
    }

    @Override
    public void onResult(App.Result result) {
        // Forwards the Realm result, along with the manager, callback and string held here, to the
        // static handler in RealmManager.
        RealmManager.onDownloadImageResult((RealmManager) target, (RealmManager.DownloadImageCallBack) payload, (String) data, result);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        BillingHelper2 billingHelper = (BillingHelper2) target;
        String itemType = (String) data;
        String itemId = (String) payload;
        // Results with any non-zero code produce no callback and leave haspurchase untouched.
        if (result.getResponseCode() == 0) {
            if (purchases != null && purchases.size() > 0) {
                // Only "subs" queries update MyApplication.haspurchase; other item types leave it
                // as it was.
                if (itemType.equals("subs")) {
                    MyApplication.haspurchase = true;
                }
                for (Purchase purchase : (List<Purchase>) purchases) {
                    // Each returned purchase is acknowledged with the queried item id passed as
                    // the second argument.
                    billingHelper.acknowledgePurchase(purchase, itemId);
                }
            } else {
                if (itemType.equals("subs")) {
                    MyApplication.haspurchase = false;
                }
                if (billingHelper.listener != null) {
                    billingHelper.listener.onError(itemType);
                }
            }
        }
    }
}
