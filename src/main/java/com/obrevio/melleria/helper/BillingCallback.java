/*
 * Reacts to billing-client events on behalf of a PurchaseChecker, whose fields serve as shared
 * state. On connection it queries the product ids as both in-app products and subscriptions.
 * Returned details fill purchaseCounts with micro-prices indexed by product position, and once
 * every id has a price a ProgressReporter is posted to the UI thread. An acknowledged purchase
 * follows one of two paths by its first product id: four ids are checked on a new thread as
 * lifetime purchases, and all others go to VerifyPurchaseTask. onError marks each product type as
 * finished and, when both are done, clears the user's email-notification flag.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FamilySubscription;

import app.network.SyncManager;
import app.ui.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class BillingCallback implements BillingHelper2.PurchaseListener {
    /**
     * Shared PurchaseChecker: these callbacks, the background thread in onPurchaseAcknowledged and
     * VerifyPurchaseTask all read and write its fields.
     */
    public final PurchaseChecker state;

    public BillingCallback(PurchaseChecker state) {
        this.state = state;
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {

    }

    @Override
    public void onPurchasesQueried(ArrayList purchases) {
        // This can run once per product type queried in onConnected, so prices from both calls
        // build up in the same purchaseCounts map.
        for (Object item : purchases){
            SkuDetails skuDetail = (SkuDetails) item;
            PurchaseChecker purchaseChecker = state;
            for (int i = 0; i<purchaseChecker.productIds.size(); i++){
                if (purchaseChecker.productIds.get(i).equals(skuDetail.getSku())){
                    // Keyed by the id's position, not by the id. With productIds [a, b], details
                    // for b store b's micro-price (4990000 for a 4.99 price) under key 1, and a
                    // repeat overwrites that key.
                    purchaseChecker.purchaseCounts.put(i, skuDetail.getPriceAmountMicros());
                }
            }
        }

        // Comparing sizes works because keys are indexes, so the UI step runs only once every
        // product id has a price.
        if(state.purchaseCounts.size() == state.productIds.size()){
            state.activity.runOnUiThread(new ProgressReporter(this));
        }
    }

    @Override
    public void onConnected() {
        PurchaseChecker purchaseChecker = state;
        // Nothing is queried until billingManager is set, and the same id list is requested under
        // both product types.
        BillingHelper2 manager = purchaseChecker.billingManager;
        if (manager != null) {
            ArrayList<String> productIds = purchaseChecker.productIds;
            manager.notifyPurchases("inapp", productIds);
            purchaseChecker.billingManager.notifyPurchases("subs", productIds);
        }
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        PurchaseChecker purchaseChecker = state;
        // VerifyPurchaseTask stores a token under this key when it finds a subscription expired.
        // Only a different token sets ispro here, before any server check, and a missing key reads
        // as empty.
        if (!purchase.getPurchaseToken().equals(purchaseChecker.billingHelper.prefs.getString("expirepurchaseToken", ""))) {
            MyApplication.ispro = true;
        }
        // Only the purchase's first product id picks the path; these four ids are handled as
        // lifetime purchases (islifetime 1).
        if (purchase.getSkus().get(0).equals("fc_mp_lt_t60") || purchase.getSkus().get(0).equals("fc_lt_discount_t36") || purchase.getSkus().get(0).equals("fc_lt_limited") || purchase.getSkus().get(0).equals("fc_lt_t70")){
            purchaseChecker.checkingInapp = true;
            purchaseChecker.initialized = true;
            // The server check and database writes run on a new thread, and every branch below
            // changes the global flags from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FamilySubscription familySubscription = new FamilySubscription();
                    familySubscription.setPurchaseToken(purchase.getPurchaseToken());
                    familySubscription.setSubscriptionId(purchase.getSkus().get(0));
                    familySubscription.setMemberEmail(purchaseChecker.currentUser.getUserEmail());
                    familySubscription.setIslifetime(1);
                    familySubscription.setPlatform("Android");
                    // Result 1 grants or revokes by the returned expiry flag, result 5 only sets
                    // both flags, and any other result leaves everything unchanged.
                    int subscriptionRequest = SyncManager.checkSubscription(familySubscription);
                    if (subscriptionRequest == 1) {
                        // isExpired is read back from the object passed to checkSubscription; it
                        // is not set here before the call.
                        if (familySubscription.getIsExpired() == 0) {
                            MyApplication.ispro = true;
                            MyApplication.isIAB = true;
                            purchaseChecker.currentUser.setUserSpareField3("");
                            purchaseChecker.currentUser.setSyncstatus(1);
                            purchaseChecker.billingStore.updateUser(purchaseChecker.currentUser,true);
                            purchaseChecker.billingStore.updateUserGold(1, purchaseChecker.currentUser);

                            FamilySubscription mFamilySubscription = new FamilySubscription();
                            mFamilySubscription.setPurchaseToken(purchase.getPurchaseToken());
                            mFamilySubscription.setSubscriptionId(purchase.getSkus().get(0));
                            mFamilySubscription.setMemberEmail(purchaseChecker.currentUser.getUserEmail());
                            mFamilySubscription.setIsExpired(0);
                            mFamilySubscription.setSubscribeDate(purchaseChecker.dateFormat.format(purchase.getPurchaseTime()));
                            mFamilySubscription.setPlatform("Android");
                            mFamilySubscription.setIslifetime(1);
                            mFamilySubscription.setExpirationDate(purchaseChecker.currentUser.getCircleID());
                            purchaseChecker.billingStore.insertSubscription(mFamilySubscription,purchaseChecker.userRecord);
                            StringUtils.putBoolean(purchaseChecker.prefs,"buyhasinsert",true);
                        } else {
                            MyApplication.isIAB = false;
                            MyApplication.ispro = false;
                            BillingHelper2 mp = purchaseChecker.billingManager;
                            if (mp.billingClient != null) {
                                // The pending counter is raised before the retry task is queued,
                                // and nothing is queued when billingClient is null.
                                int i = mp.pendingAcknowledgements +1;
                                mp.pendingAcknowledgements = i;
                                mp.executeServiceRequest(new PurchaseRetryTask(purchase,mp, "",true));
                            }
                        }

                    }else if (subscriptionRequest == 5) {
                        MyApplication.ispro = true;
                        MyApplication.isIAB = true;
                    }
                }
            }).start();
        }else{
            purchaseChecker.checkingSubs = true;
            purchaseChecker.restoring = true;
            new Thread(new VerifyPurchaseTask(this,purchase)).start();
        }
    }


    @Override
    public void onError(String result) {
        // Any type other than "inapp" is treated as a subscription error.
        if (result.equals("inapp")){
            state.initialized = true;
            state.checkingInapp = false;
        }else{
            state.restoring = true;
            state.checkingSubs = false;
        }

        PurchaseChecker mpchecker = state;
        // This holds only after errors for both types, with no acknowledgement since then setting
        // a checking flag back to true.
        if(mpchecker.restoring && mpchecker.initialized && !mpchecker.checkingSubs && !mpchecker.checkingInapp ){
            //元状态是这个订阅值是true, 但是检测下google pay 发现各种订阅都没有检测到
            if (MyApplication.isIAB) {
                if (mpchecker.userRecord.getEmailnotification() == 1) {
                    mpchecker.userRecord.setEmailnotification(0);
                    mpchecker.billingStore.updateUser(mpchecker.userRecord);
                }

            }
        }
        // The pref is set whether or not anything was found, so after any error it reads true.
        if (!mpchecker.buyHasInsert){
            StringUtils.putBoolean(mpchecker.prefs, "buyhasinsert", true);
        }
    }

}
