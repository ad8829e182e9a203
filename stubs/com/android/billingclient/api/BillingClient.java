// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (5.x/6.x API, not served
// here). It connects, lists every product it is asked for with a price derived from the product id
// (or from the base plan the app reads), and answers unpaid: no purchase is owned and every purchase
// flow ends with USER_CANCELED. Only a test may make it own a purchase, through addPurchaseForTest, or
// let the next purchase flow of a product complete, through completePurchaseForTest.
// Results arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** Purchases owned per product type; filled only by a test through addPurchaseForTest. */
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    /** Products whose next purchase flow completes; filled only by a test through completePurchaseForTest. */
    private static final HashSet<String> completing = new HashSet<>();

    private static final Pattern PRICE_TIER = Pattern.compile("[_-]t(\\d+)");

    /** Subscriptions whose base plan the app reads by id (others have their product id as base plan),
     *  and the free trial offered on a base plan. */
    private static final Map<String, String> BASE_PLANS = new HashMap<>();
    private static final Map<String, String> FREE_TRIALS = new HashMap<>();

    static {
        BASE_PLANS.put("fc_ars_1w_t5", "weekly-t4-20241107");
        FREE_TRIALS.put("weekly-t4-20241107", "P3D");
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here; the library's client binds to the Play service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: makes every client report the purchase as owned under the product type. */
    public static synchronized void addPurchaseForTest(String productType, Purchase purchase) {
        List<Purchase> list = owned.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(productType, list);
        }
        list.add(purchase);
    }

    /** Test hook: the next purchase flow of the product ends with the product bought and owned. */
    public static synchronized void completePurchaseForTest(String productId) {
        completing.add(productId);
    }

    /** Test hook: forgets every purchase added by addPurchaseForTest or completePurchaseForTest. */
    public static synchronized void clearPurchasesForTest() {
        owned.clear();
        completing.clear();
    }

    private static synchronized boolean completes(String productId) {
        return completing.remove(productId);
    }

    private static synchronized List<Purchase> ownedPurchases(String productType) {
        List<Purchase> list = owned.get(productType);
        return list == null ? new ArrayList<Purchase>() : new ArrayList<>(list);
    }

    private static synchronized Purchase findOwned(String token, boolean remove) {
        for (List<Purchase> list : owned.values()) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(token)) {
                    if (remove) {
                        list.remove(purchase);
                    }
                    return purchase;
                }
            }
        }
        return null;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "Billing stand-in: code " + code);
    }

    private BillingResult state() {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /** Price text for a product or base plan id: "_tN" or "-tN" in the id is a tier of N US dollars less one cent. */
    private static String formattedPrice(String productId) {
        return String.format(Locale.US, "$%.2f", priceMicros(productId) / 1000000.0);
    }

    private static long priceMicros(String productId) {
        Matcher m = PRICE_TIER.matcher(productId);
        long dollars = m.find() ? Long.parseLong(m.group(1)) : 10;
        return dollars * 1000000L - 10000L;
    }

    private static String billingPeriod(String productId) {
        if (productId.contains("_1w")) {
            return "P1W";
        }
        if (productId.contains("_1y")) {
            return "P1Y";
        }
        return "P1M";
    }

    /**
     * The library connects asynchronously; here the client is ready at once and always reports OK,
     * so isReady is true before this callback runs and onBillingServiceDisconnected is never
     * called.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Only subscriptions count as supported here, and the device is never asked.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return state();
        }
        return result(FeatureType.SUBSCRIPTIONS.equals(feature)
                ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result = state();
        final List<Purchase> purchases = ready ? ownedPurchases(params.productType) : new ArrayList<Purchase>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = state();
        final List<SkuDetails> list = ready ? new ArrayList<SkuDetails>() : null;
        if (ready) {
            for (String sku : params.skus) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", params.type);
                    json.put("title", sku);
                    json.put("price", formattedPrice(sku));
                    json.put("price_amount_micros", priceMicros(sku));
                    json.put("price_currency_code", "USD");
                    if (SkuType.SUBS.equals(params.type)) {
                        json.put("subscriptionPeriod", billingPeriod(sku));
                    }
                    list.add(new SkuDetails(json.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, list);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        final BillingResult result = state();
        final List<ProductDetails> list = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.products) {
                String id = product.productId;
                // For fc_ars_1w_t5 the base plan is weekly-t4-20241107, whose "-t4" gives 4 ×
                // 1,000,000 − 10,000 = 3,990,000 micros, shown as "$3.99". "_1w" in the product id
                // gives P1W, and the plan's free trial is P3D. An id with no tier is priced at 10
                // dollars less one cent, $9.99.
                String basePlan = BASE_PLANS.containsKey(id) ? BASE_PLANS.get(id) : id;
                list.add(new ProductDetails(id, product.productType, basePlan, formattedPrice(basePlan),
                        priceMicros(basePlan), "USD", billingPeriod(id), FREE_TRIALS.get(basePlan)));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, list);
            }
        });
    }

    /** The flow starts, and the purchase listener then hears that the user cancelled it, or, for a
     *  product a test let complete, that it was bought (a new, unacknowledged purchase now owned). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return state();
        }
        String productId = params.skuDetails != null ? params.skuDetails.getSku()
                : params.productDetailsParamsList.get(0).productDetails.getProductId();
        String productType = params.skuDetails != null ? params.skuDetails.getType()
                : params.productDetailsParamsList.get(0).productDetails.getProductType();
        final List<Purchase> bought = new ArrayList<>();
        if (completes(productId)) {
            try {
                long now = System.currentTimeMillis();
                JSONObject json = new JSONObject();
                json.put("orderId", "GPA.stand-in." + now);
                json.put("productId", productId);
                json.put("purchaseToken", productId + "." + now);
                json.put("purchaseTime", now);
                json.put("acknowledged", false);
                bought.add(new Purchase(json.toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            addPurchaseForTest(productType, bought.get(0));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    if (bought.isEmpty()) {
                        purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                    } else {
                        purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
                    }
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = ready ? findOwned(params.purchaseToken, false) : null;
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        final BillingResult result = !ready ? state()
                : result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Purchase purchase = ready ? findOwned(params.purchaseToken, true) : null;
        final BillingResult result = !ready ? state()
                : result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here; the library's build throws IllegalArgumentException unless pending
         * purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener is accepted here; the library's build rejects it with
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
