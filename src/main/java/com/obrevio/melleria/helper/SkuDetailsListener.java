/*
 * Fills BillingHelper's price tables. On connection it clears both collections and queries all ids
 * as subscriptions, then as in-app products. Each returned detail that matches an id gets a
 * FileInfo at that id's index: the formatted price goes in uuid, micros in timestamp and any free
 * trial period in filePath. When the details list reaches the id count, a copy of the map is
 * published to MyApplication.price_list.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SkuDetailsListener implements BillingHelper2.PurchaseListener {
    public final BillingHelper owner;

    public SkuDetailsListener(BillingHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {

    }

    @Override
    public void onPurchasesQueried(ArrayList purchases) {
        for (Object item : purchases) {
            SkuDetails skuDetail = (SkuDetails) item;
            BillingHelper helper = owner;
            for (int i = 0; i < helper.skuIds.size(); i++){
                if (helper.skuIds.get(i).equals(skuDetail.getSku())){
                    FileInfo fileinfo = new FileInfo();
                    fileinfo.uuid = skuDetail.getPrice();
                    fileinfo.timestamp = skuDetail.getPriceAmountMicros();
                    if (skuDetail.getFreeTrialPeriod() != null){
                        fileinfo.filePath = skuDetail.getFreeTrialPeriod();
                    }
                    // The map is keyed by index, so a repeat overwrites it. The list, though,
                    // appends every match, so its size counts matches rather than distinct ids.
                    helper.skuDetailsMap.put(i, fileinfo);
                    helper.skuDetails.add(skuDetail);
                }
            }
        }
        BillingHelper helper = owner;
        // With six ids, a subscription query returning four and an in-app query returning two
        // reaches six only after the second call.
        if(helper.skuDetails.size() == helper.skuIds.size()){
            // The map is cloned so the clear on the next connection does not empty the published
            // one; the FileInfo objects inside are still shared.
            MyApplication.price_list = (HashMap) helper.skuDetailsMap.clone();
        }
    }

    @Override
    public void onError(String skutype) {

    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {

    }

    @Override
    public void onConnected() {
        BillingHelper helper = owner;
        if (helper.billingClient != null){
            // Clearing before re-querying restarts the count that gates publishing.
            helper.skuDetailsMap.clear();
            helper.skuDetails.clear();
            ArrayList<String> skuIds = helper.skuIds;
            helper.billingClient.notifyPurchases("subs",skuIds);
            helper.billingClient.notifyPurchases("inapp",skuIds);
        }
    }
}
