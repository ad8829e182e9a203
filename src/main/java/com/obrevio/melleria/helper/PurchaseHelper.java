/*
 * Wraps a Play Billing client so screens can load product details, start purchases, query owned
 * purchases and acknowledge or consume them, with results reported through a
 * PurchaseHelperListener. The constructor builds the client and connects at once, and the
 * listener's onServiceConnected fires only when setup returns OK. Every billing request goes
 * through executeServiceRequest, which runs it right away when connected, or reconnects first and
 * runs it only if that setup succeeds. Purchases found by getPurchasedItems flow into
 * handlePurchase, which sends unacknowledged ones to setpurchaseused. Acknowledge and consume both
 * retry on failure against one shared attempt counter, and after endConnection the methods that
 * check for a null client return at once.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obrevio.melleria.activity.MyApplication;

import java.util.List;

public class PurchaseHelper {
    /**
     * Set true only by an OK setup and false by a disconnect; executeServiceRequest reads it to
     * choose between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;

    private BillingClient billingClient;
    /**
     * Written only inside the OK branch of setup, so the code handed to onServiceConnected is
     * always the OK response code.
     */
    private int billingSetupResponseCode;
    private PurchaseHelperListener purchaseHelperListener;
    private Context context;
    /**
     * Counts every acknowledge and consume attempt made by this helper and is only ever
     * incremented. For the first purchase, a failing acknowledge runs at counts 1, 2, 3 and 4,
     * then stops retrying because 4 is above 3. Any later failure stops after a single attempt.
     */
    private int tryusedtimes=0;

    public PurchaseHelper(final Context context, final PurchaseHelperListener listener) {
        this.context = context;
        this.purchaseHelperListener = listener;
        // The listener given to the builder receives the results of purchase flows started by
        // launchBillingFLow; enablePendingPurchases lets pending transactions arrive, and
        // handlePurchase leaves those alone.
        this.billingClient = billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener(getPurchaseUpdatedListener()).build();

        // The Runnable passed here is the one that notifies the listener, so onServiceConnected
        // fires once setup succeeds.
        startConnection(getServiceConnectionRequest());
    }

    private void startConnection(final Runnable onSuccessRequest) {
        if (this.billingClient != null) {
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    int responseCode= billingResult.getResponseCode();
                    // On any non-OK setup the flag stays as it was and onSuccessRequest is
                    // dropped, so a request queued through executeServiceRequest never runs and no
                    // callback reaches the listener.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        mIsServiceConnected = true;
                        billingSetupResponseCode = responseCode;
                        if (onSuccessRequest != null) {
                            onSuccessRequest.run();
                        }

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    mIsServiceConnected = false;
                }
            });
        }
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    public void endConnection() {
        // When the client exists but is not ready, nothing is released and both the client and the
        // listener are kept.
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
            // Clearing the listener silences every callback that is still pending from the billing
            // client.
            this.purchaseHelperListener = null;
        }
    }

    private Runnable getServiceConnectionRequest() {
        return new Runnable() {
            @Override
            public void run() {
                if (purchaseHelperListener != null) {
                    purchaseHelperListener.onServiceConnected(billingSetupResponseCode);
                }
            }
        };
    }

    /**
     * Asks the connected client whether subscriptions are supported; it needs a non-null client,
     * because nothing here checks for null.
     */
    private boolean isSubscriptionSupported() {
        return (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK);
    }

    /**
     * itemType is the product type sent to the query and tested against SUBS, and productType is
     * passed on to handlePurchase as its itemType.
     */
    public void getPurchasedItems(final String itemType, final String productType) {
        if (billingClient == null) {
            return;
        }

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(itemType).build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                    }
                });
                // The second query is the one whose result is acted on: a non-OK response ends the
                // call with no callback.
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }
                        if (purchases != null && purchases.size() > 0) {
                            // Only subscription queries touch MyApplication.haspurchase, which
                            // becomes true when any purchase comes back, whatever its state, and
                            // false when the list is empty.
                            if (itemType.equals(BillingClient.ProductType.SUBS)) {
                                MyApplication.haspurchase=true;
                            }
                            for (Purchase purchase: purchases) {
                                handlePurchase(purchase, productType);
                            }
                        } else {
                            if (itemType.equals(BillingClient.ProductType.SUBS)) {
                                MyApplication.haspurchase=false;
                            }
                            // An empty result is reported as onNoPurchase with the queried type,
                            // so callers can clear a feature that is no longer owned.
                            if (purchaseHelperListener != null) {
                                purchaseHelperListener.onNoPurchase(itemType);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A PURCHASED purchase that is not yet acknowledged is sent to setpurchaseused, while one that
     * is already acknowledged is reported straight to onPurchaseSetUsed. Pending purchases and any
     * other state produce no callback.
     */
    public void handlePurchase(com.android.billingclient.api.Purchase purchase, String itemType) {


            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    setpurchaseused(purchase, itemType);
                }else {
                    if (this.purchaseHelperListener != null) {
                        this.purchaseHelperListener.onPurchaseSetUsed(purchase);
                    }
                }

            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // pending purchases are left untouched
            }

    }

    /**
     * Consumes the purchase by its token. silent suppresses every listener callback, and itemType
     * is only passed along to retries.
     */
    public void setpurchaseconsume(final Purchase purchase, final String itemType, final boolean silent) {
        if (billingClient == null) {
            return;
        }
        tryusedtimes=tryusedtimes+1;
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                ConsumeResponseListener onConsumeListener= new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                        int responseCode= billingResult.getResponseCode();
                        // Success and exhausted retries both end in onPurchaseSetUsed, so the
                        // listener cannot tell a consumed purchase from a failed one.
                        if (responseCode== BillingClient.BillingResponseCode.OK) {
                            if (purchaseHelperListener != null && !silent) {
                                purchaseHelperListener.onPurchaseSetUsed(purchase);

                            }
                        } else {
                            if (tryusedtimes<=3) {
                                // Each retry increments the shared counter again before going back
                                // through executeServiceRequest.
                                setpurchaseconsume(purchase, itemType, silent);
                            }else {
                                if (purchaseHelperListener != null && !silent) {
                                    purchaseHelperListener.onPurchaseSetUsed(purchase);

                                }
                            }
                        }
                    }
                };
                billingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }
    /**
     * Acknowledges the purchase by its token with the same retry rule as setpurchaseconsume, but
     * never silently: every outcome that stops retrying calls onPurchaseSetUsed.
     */
    public void setpurchaseused(final Purchase purchase, final String itemType) {

        if (billingClient == null) {
            return;
        }

        tryusedtimes=tryusedtimes+1;
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener onAcknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                int responseCode= billingResult.getResponseCode();
                                if (responseCode==BillingClient.BillingResponseCode.OK ) {
                                    if (purchaseHelperListener != null) {
                                        purchaseHelperListener.onPurchaseSetUsed(purchase);
                                    }

                                } else {
                                    if (tryusedtimes<=3) {
                                        setpurchaseused(purchase, itemType);
                                    }else {
                                        if (purchaseHelperListener != null) {
                                            purchaseHelperListener.onPurchaseSetUsed(purchase);
                                        }
                                    }
                                }
                            }
                        };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, onAcknowledgePurchaseResponseListener);
            }
        });
    }


    /**
     * Loads details for the given product ids of one type; a failed response or a null list
     * produces no callback at all.
     */
    public void getSkuDetails(final List<String> precodes, final String itemType) {

        if (billingClient == null) {
            return;
        }

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().
                        setSkusList(precodes).
                        setType(itemType).
                        build();

                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener(){
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        int responseCode=billingResult.getResponseCode();

                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            if (purchaseHelperListener != null) {
                                purchaseHelperListener.onSkuQueryResponse(skuDetailsList);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports only whether prices could be loaded, through hasprices or noprices; the SkuDetails
     * list itself is not passed on.
     */
    public void getSkuDetailssubs(final List<String> precodes, final String itemType, IAPBuyHelper.QueryPurchasePriceBack queryPurchasePriceBack) {

        if (billingClient == null) {
            return;
        }

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().
                        setSkusList(precodes).
                        setType(itemType).
                        build();

                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener(){
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        int responseCode=billingResult.getResponseCode();

                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            if (queryPurchasePriceBack != null) {
                                queryPurchasePriceBack.hasprices();
                            }
                        } else {
                            if (queryPurchasePriceBack != null) {
                                queryPurchasePriceBack.noprices();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The context given to the constructor must be an Activity, because it is cast to one when the
     * flow is launched; the result arrives through the PurchasesUpdatedListener.
     */
    public void launchBillingFLow(final SkuDetails skuDetails) {
        if (billingClient == null) {
            return;
        }

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                billingClient.launchBillingFlow((Activity) context, flowParams);

            }
        });
    }

    /**
     * Opens the Play Store subscription management page for this app's package through an
     * ACTION_VIEW intent started from the stored context.
     */
    public void gotoManageSubscription() {
        String packageName = context.getPackageName();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + packageName));
        context.startActivity(browserIntent);
    }

    /**
     * Forwards every update unfiltered, including cancelled and failed flows, so the listener must
     * check the BillingResult itself.
     */
    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        return new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
                if (purchaseHelperListener != null) {
                    purchaseHelperListener.onPurchasesUpdated(billingResult, purchases);
                }
            }
        };
    }

    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startConnection(runnable);
        }
    }

    /**
     * Callbacks can run on whichever thread the billing client uses for them, and none are made
     * after endConnection clears the listener.
     */
    public interface PurchaseHelperListener {

        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetails);

        void onNoPurchase(String itemType);

        void onPurchasesUpdated(BillingResult responseCode, List<com.android.billingclient.api.Purchase> purchases);

        void onPurchaseSetUsed(com.android.billingclient.api.Purchase purchase);
    }
}
