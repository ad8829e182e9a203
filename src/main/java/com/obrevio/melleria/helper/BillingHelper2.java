package com.obrevio.melleria.helper;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.obrevio.melleria.activity.ActivityTaskRunner;
import com.obrevio.melleria.activity.BackgroundTaskRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Play Billing connection for SkuDetails-based screens. Results go to {@link PurchaseListener}:
 * sku prices to onPurchasesQueried, owned purchases to onPurchaseAcknowledged, no purchase of a
 * type to onError(type).
 */
public final class BillingHelper2 {

    public interface PurchaseListener {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

        void onPurchasesQueried(ArrayList<SkuDetails> skuDetailsList);

        void onError(String skuType);

        void onPurchaseAcknowledged(Purchase purchase);

        void onConnected();
    }

    public final Context context;
    public PurchaseListener listener;
    public BillingClient billingClient;
    public boolean connected;
    // retries of acknowledgePurchase, and of consuming through PurchaseRetryTask
    public int retryCount = 0;
    public int pendingAcknowledgements = 0;

    public BillingHelper2(Context context, PurchaseListener listener) {
        this.context = context;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases().setListener(new BillingUpdateForwarder(this)).build();
        // 连接就绪后执行任务 6（listener.onConnected）
        billingClient.startConnection(new BillingSetupListener(this, new ActivityTaskRunner(this, 6)));
    }

    /**
     * Runs the request now while connected; otherwise connects first and runs it on success.
     */
    public void executeServiceRequest(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else if (billingClient != null) {
            billingClient.startConnection(new BillingSetupListener(this, runnable));
        }
    }

    /**
     * Queries the sku details of skuIds for skuType ("subs" or "inapp"); they reach
     * listener.onPurchasesQueried.
     */
    public void notifyPurchases(final String skuType, final ArrayList<String> skuIds) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuIds).setType(skuType).build();
                billingClient.querySkuDetailsAsync(params, new BillingUpdateForwarder(BillingHelper2.this));
            }
        });
    }

    /**
     * Queries the owned purchases of skuType; each goes through acknowledgePurchase, none gives
     * listener.onError(skuType).
     */
    public void notifyError(final String skuType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(skuType).build();
                billingClient.queryPurchasesAsync(params, new PurchaseCallback(BillingHelper2.this, skuType, ""));
            }
        });
    }

    /**
     * Starts the purchase flow of skuDetails on the activity this helper was made with.
     */
    public void notifySkuDetails(SkuDetails skuDetails) {
        executeServiceRequest(new BackgroundTaskRunnable(2, this, skuDetails));
    }

    /**
     * Only a purchased (not pending) purchase counts. One already acknowledged is reported at once.
     */
    public void acknowledgePurchase(final Purchase purchase, final String token) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (purchase.isAcknowledged()) {
            if (listener != null) {
                listener.onPurchaseAcknowledged(purchase);
            }
            return;
        }
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, new PurchaseCallback(BillingHelper2.this, 1, purchase, token));
            }
        });
    }

    public void disconnect() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
            listener = null;
        }
    }
}
