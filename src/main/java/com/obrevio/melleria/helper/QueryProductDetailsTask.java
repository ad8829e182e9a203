package com.obrevio.melleria.helper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.c0_2;
import com.android.billingclient.api.s;
import com.android.billingclient.api.t_2;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Queries subscription details for the owner's product ids. On success it hands the list to
 * owner.listener.onPurchaseHistoryLoaded.
 */
public final class QueryProductDetailsTask implements Runnable {
    public final BillingManager owner;
    public final List productIds;
    public final String productType;

    /**
     * productIds must contain only Strings, because run() casts each element and throws
     * ClassCastException on anything else. The product type is always "subs".
     */
    public QueryProductDetailsTask(BillingManager owner,ArrayList productIds) {
        this.owner = owner;
        this.productIds = productIds;
        this.productType = "subs"; // 可以是谷歌产品类型：application 或 subscriptions
    }

    @Override
    public void run() {
        ArrayList productList = new ArrayList<>();
        for (String productId : (List<String>) productIds) {
            QueryProductDetailsParams.Product.Builder builder = new QueryProductDetailsParams.Product.Builder();
            builder.a = productId;
            // Because the type is fixed to "subs", the first-party check never throws. A null id
            // throws IllegalArgumentException.
            if ("first_party".equals(builder.b = productType)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            }
            if (builder.a == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            if (builder.b == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            }
            productList.add(new QueryProductDetailsParams.Product(builder));
        }
        QueryProductDetailsParams.Builder productDetailsParamsBuilder = new QueryProductDetailsParams.Builder();
        // An empty productIds list throws here, before any request is sent.
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet productTypes = new HashSet<>();
        for (QueryProductDetailsParams.Product product : (ArrayList<QueryProductDetailsParams.Product>) productList) {
            // "play_pass_subs" is left out of the single-type check. Since every product here is
            // "subs", the check always passes.
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        productDetailsParamsBuilder.a = zzai.zzj(productList);
        QueryProductDetailsParams productDetailsParams = new QueryProductDetailsParams(productDetailsParamsBuilder);

        BillingClientImpl billingClient = owner.billingClient;
        ProductDetailsResponseListener responseListener = new ProductDetailsResponseListener() {
            @Override
            public void a(@NonNull BillingResult billingResult, @NonNull ArrayList productDetailsList) {
                // Check billingResult and pass the result on
                int responseCode = billingResult.a;
                // Any non-zero code, or a null owner.listener, drops the result without notice.
                if (responseCode == 0) {
                    BillingManager.BillingListener billingListener = owner.listener;
                    if(billingListener != null){
                        billingListener.onPurchaseHistoryLoaded(productDetailsList);
                    }
                }
            }
        };

        // Report an error result if the client is not ready, the feature is unsupported,
        // or the request could not be scheduled
        if (!billingClient.a()) {
            // Each failure path below passes an empty list to the same listener, so only a zero
            // response code ever reaches owner.listener.
            BillingResult result = c0_2.l;
            billingClient.m(a0_2.a(2, 7, result));
            responseListener.a(result, new ArrayList<>());
        } else if (!billingClient.q) {
            zzb.zzk("BillingClient", "Querying product details is not supported.");
            BillingResult result = c0_2.q;
            billingClient.m(a0_2.a(20, 7, result));
            responseListener.a(result, new ArrayList<>());
        } else if (billingClient.l(new t_2(billingClient, productDetailsParams, responseListener, 1), 30000L,
                new s(2, billingClient, responseListener), billingClient.h()) == null) {
            BillingResult result = billingClient.j();
            billingClient.m(a0_2.a(25, 7, result));
            responseListener.a(result, new ArrayList<>());
        }
    }
}
