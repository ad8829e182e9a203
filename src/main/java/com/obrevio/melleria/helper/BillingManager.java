/*
 * Connects to Play Billing and routes its results to a caller-supplied BillingListener. The
 * constructor builds the client with a BillingCallbackForwarder as its purchase listener and
 * starts connecting at once. Later queries go through runWhenReady, which runs a task directly
 * while the public connected flag is true and otherwise hands it to a BillingSetupCallback on a
 * new connection attempt. Purchases are launched either from subscription ProductDetails with an
 * offer token or from SkuDetails, and are acknowledged with a PurchaseCallback. The static
 * toSubscriptionEntity turns subscription details into a FileInfo that holds prices and offer
 * tokens.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.obrevio.melleria.activity.BackgroundTaskRunnable;
import com.obrevio.melleria.activity.ActivityTaskRunner;
import com.obrevio.melleria.dao.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BillingManager
 * - 负责 Google Play Billing 的连接与释放
 * - 对外以回调形式传递结果（{@link BillingListener}）
 */
public final class BillingManager {

    /**
     * 主回调：将 Billing 结果通过接口返回给调用方
     */
    public interface BillingListener {
        /**
         * Raw ArrayList: the element type is not checked, so receivers must cast each item
         * themselves.
         */
        void onProductsLoaded(ArrayList inappquerylist);

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

        void onPurchaseAcknowledged(Purchase purchase);

        void onPurchaseHistoryLoaded(ArrayList<ProductDetails> purchaseHistoryRecordList);

        void onBillingFailed();
    }

    /**
     * The subscription launchYourBillingFlow also casts this to Activity, so that overload needs
     * an Activity context or it throws ClassCastException.
     */
    public final Context context;
    /**
     * Not final because disconnect clears it; any code that reads it after a disconnect gets null.
     */
    public BillingListener listener;

    // BillingClient 和连接状态
    public BillingClient billingClient;
    /**
     * Public and never assigned in this class, so it starts false and changes only from outside;
     * while it is false, each runWhenReady call opens another connection attempt.
     */
    public boolean connected;
    public int retryCount = 0;


    public BillingManager(Context context, BillingListener listener) {
        this.context = context;
        this.listener = listener;

        // Built before the null check but only keeps the reference; the same forwarder then
        // receives purchase updates from the client.
        BillingCallbackForwarder forwarder = new BillingCallbackForwarder(this);
        // The fields are assigned first, yet a null context still throws here before
        // BillingClient.newBuilder sees it.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // 创建 BillingClient
        BillingClient client = billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases().setListener(forwarder).build();

        // 连接就绪后执行任务 5
        ActivityTaskRunner readyTask = new ActivityTaskRunner(this, 5);
        // Connecting starts immediately; the ready task goes to the setup callback instead of
        // being run here.
        client.startConnection(new BillingSetupCallback(this, readyTask));
    }

    /**
     * 确保在连接成功后执行任务；若未连接，会触发重连然后再执行任务
     */
    public void runWhenReady(Runnable runnable) {
        if (connected) {
            // Runs synchronously on the calling thread, before runWhenReady returns.
            runnable.run();
        } else {
            // After disconnect the client is null, so the runnable is dropped without running and
            // without any listener callback.
            if (billingClient != null) {
                billingClient.startConnection(new BillingSetupCallback(this, runnable));
            }
        }
    }

    /**
     * 订阅商品详情，结果交给 listener.onPurchaseHistoryLoaded
     */
    public void querySubsProductsDetails(ArrayList<String> productIds) {
        // The task gets this manager and the id list, and like the in-app query it waits on the
        // connection through runWhenReady.
        runWhenReady(new QueryProductDetailsTask(this, productIds));
    }

    /**
     * 一次性商品（SkuDetails），结果交给 listener.onProductsLoaded
     */
    public void queryInAppProductsDetails(final ArrayList<String> skuIds) {
        // Uses the older SKU query with product type "inapp". billingClient is read when the
        // lambda runs, not when it is created, and a new forwarder receives the SkuDetails reply.
        runWhenReady(() -> billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(skuIds).setType("inapp").build(), new BillingCallbackForwarder(this)));
    }

    /**
     * offerToken 为所选订阅优惠的 token
     */
    public void launchYourBillingFlow(ProductDetails productDetails, String offerToken) {
        // Exactly one product per flow, wrapped in a singleton list; offerToken selects which of
        // its subscription offers is bought.
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).setOfferToken(offerToken).build();
        // Called directly, not through runWhenReady, so the client must already exist and be
        // connected when this runs.
        billingClient.launchBillingFlow((Activity) context, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params)).build());
    }

    public void launchYourBillingFlow(SkuDetails skuDetails) {
        // Calling run() directly executes the runner on the current thread; no background thread
        // is started here.
        new BackgroundTaskRunnable(1, this, skuDetails).run();
    }

    public void acknowledgePurchase(Purchase purchase, String token) {
        // The purchase's own token is acknowledged; the token argument is only passed on to the
        // PurchaseCallback.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new PurchaseCallback(this, 0, purchase, token));
    }

    /**
     * 释放 BillingClient
     */
    public void disconnect() {
        // The client and listener are cleared only when billingClient.isReady() returns true; otherwise
        // both stay set.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            // After this, calls that use billingClient directly, such as acknowledgePurchase,
            // throw NullPointerException, while runWhenReady skips its task.
            billingClient = null;
            listener = null;
        }
    }

    /**
     * 将商品详情转换为 FileInfo（项目内部数据模型）
     * 注意：这里只对 SUBS 类型做了处理，其他类型返回 null
     */
    public static FileInfo toSubscriptionEntity(ProductDetails productDetails) {
        FileInfo fileinfo;
        // Compares the type to the literal "subs"; a null product type would throw here.
        if (productDetails.getProductType().equals("subs")) {// 仅处理 SUBS
            fileinfo = new FileInfo();
            List offerList = productDetails.getSubscriptionOfferDetails();
            // A null or empty offer list returns a FileInfo with none of its fields set, not null.
            if (offerList != null && offerList.size() > 0) {
                for (ProductDetails.SubscriptionOfferDetails offers : (List<ProductDetails.SubscriptionOfferDetails>) offerList) {// 遍历订阅优惠
                    // For fc_ars_1w_t5, only the offer whose base plan id equals "weekly-t4-20241107" is
                    // read. Every field is overwritten on each phase, so the last phase wins.
                    if (productDetails.getProductId().equals("fc_ars_1w_t5")) {
                        if (offers.getBasePlanId().equals("weekly-t4-20241107")) {
                            for (ProductDetails.PricingPhase paymentPhase : offers.getPricingPhases().getPricingPhaseList()) {
                                // uuid gets the display price and timestamp the price in micros,
                                // e.g. 1990000 for a price of 1.99, so a free phase gives 0.
                                fileinfo.uuid = paymentPhase.getFormattedPrice();
                                fileinfo.timestamp = paymentPhase.getPriceAmountMicros();
                                // filePath is set only for a finitely recurring (2) phase priced 0, so it
                                // can stay null.
                                if (paymentPhase.getRecurrenceMode() == 2) {
                                    fileinfo.fileType = offers.getOfferToken();
                                    if (fileinfo.timestamp == 0L) {
                                        fileinfo.filePath = paymentPhase.getBillingPeriod();
                                    }
                                } else {
                                    // A phase with any other recurrence mode puts the offer token
                                    // in fileName instead of fileType.
                                    fileinfo.fileName = offers.getOfferToken();
                                }
                            }
                        }
                    } else {
                        // Other products read the phases of the first offer, once for each offer
                        // in the list. Each pass overwrites the fields, so the last offer's token ends
                        // up in fileType or fileName.
                        for (ProductDetails.PricingPhase paymentPhase : ((ProductDetails.SubscriptionOfferDetails) offerList.get(0)).getPricingPhases().getPricingPhaseList()) {
                            fileinfo.uuid = paymentPhase.getFormattedPrice();
                            fileinfo.timestamp = paymentPhase.getPriceAmountMicros();
                            if (paymentPhase.getRecurrenceMode() == 2) {
                                if (fileinfo.timestamp == 0L) {
                                    fileinfo.filePath = paymentPhase.getBillingPeriod();
                                }
                                // Unlike the branch above, fileType is written after the
                                // zero-price check; both steps happen either way, so the order has
                                // no effect.
                                fileinfo.fileType = offers.getOfferToken();

                            } else {
                                fileinfo.fileName = offers.getOfferToken();
                            }
                        }
                    }

                }
            }
        } else {
            fileinfo = null;
        }
        return fileinfo;
    }
}
