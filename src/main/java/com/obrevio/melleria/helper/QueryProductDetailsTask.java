/*
 * Runs as a task that asks the billing library for details of a list of product ids, all queried
 * as subscriptions, and passes the returned details to the owning BillingManager's listener. It
 * reads owner.billingClient when run, but reads owner.listener only when the asynchronous reply
 * arrives, so a listener set between run() and the reply still receives the result.
 */
package com.obrevio.melleria.helper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsTask implements Runnable {
    public final BillingManager owner;
    public final List productIds;
    public final String productType;

    public QueryProductDetailsTask(BillingManager owner,ArrayList productIds) {
        this.owner = owner;
        this.productIds = productIds;
        this.productType = "subs"; // 可以是谷歌产品类型：application 或 subscriptions
    }

    @Override
    public void run() {
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Because of the unchecked cast, a non-String element fails here with a
        // ClassCastException.
        for (String productId : (List<String>) productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId).setProductType(productType).build());
        }
        QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build();

        BillingClient billingClient = owner.billingClient;
        ProductDetailsResponseListener responseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                // Check billingResult and pass the result on
                int responseCode = billingResult.getResponseCode();
                // Only response code 0 (OK) reaches the listener. Any other code, or a null
                // listener, drops the result without notice.
                if (responseCode == 0) {
                    BillingManager.BillingListener billingListener = owner.listener;
                    if(billingListener != null){
                        // The details are copied into a new ArrayList before being handed over.
                        billingListener.onPurchaseHistoryLoaded(new ArrayList<>(productDetailsList));
                    }
                }
            }
        };
        billingClient.queryProductDetailsAsync(productDetailsParams, responseListener);
    }
}
