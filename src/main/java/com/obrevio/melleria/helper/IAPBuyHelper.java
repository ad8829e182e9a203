/*
 * Loads store prices for a fixed set of six SKUs and publishes them app-wide. The single instance
 * from getInstance asks Google Play, through PurchaseHelper, for subs and inapp details when the
 * service connects or when getpricess is called. Matching details are collected into price_list by
 * SKU index, and once all six have arrived a copy replaces MyApplication.price_list. The purchase
 * callbacks do nothing here.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IAPBuyHelper {
    public static IAPBuyHelper iapBuyHelper;
    Activity context;
    /**
     * The order sets the integer keys of price_list and so of MyApplication.price_list.
     */
    private ArrayList<String> sku_list = new ArrayList<>();
    private HashMap<Integer, FileInfo> price_list = new HashMap<>();
    private ArrayList<SkuDetails> skuDetailslist = new ArrayList<>();

    PurchaseHelper purchaseHelper;

    public IAPBuyHelper(Context context) {
        sku_list.add("fc_ars_1m_t5");
        sku_list.add("fc_ars_1y_20220531");
        sku_list.add("fc_mp_lt_t60");
        sku_list.add("fc_ars_1m_t3");
        sku_list.add("fc_ars_1y_t24");
        sku_list.add("fc_lt_discount_t36");
        purchaseHelper = new PurchaseHelper(context, getPurchaseHelperListener());
    }

    /**
     * Builds the instance from the application context; later calls return the same instance
     * whatever context they pass.
     */
    public static IAPBuyHelper getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (iapBuyHelper == null) {
            iapBuyHelper = new IAPBuyHelper(applicationContext);
        }
        return iapBuyHelper;
    }

    /**
     * Clears both collections before querying again, so the completion count in onSkuQueryResponse
     * starts from zero.
     */
    public void getpricess(){
        if (purchaseHelper != null) {
            Log.v("mtest","aaaaaaaaaaaa1");
            price_list.clear();
            skuDetailslist.clear();
            purchaseHelper.getSkuDetails(sku_list, "subs");
            purchaseHelper.getSkuDetails(sku_list, "inapp");
        }
    }

    /**
     * Requests only subs details through getSkuDetailssubs, which reports to back.
     */
    public void getprices(QueryPurchasePriceBack back) {
        if (purchaseHelper != null) {
            purchaseHelper.getSkuDetailssubs(sku_list, "subs",back);
        }
    }

    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {



        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int result) {
                if (purchaseHelper != null) {
                    price_list.clear();
                    skuDetailslist.clear();
                    purchaseHelper.getSkuDetails(sku_list, "subs");
                    purchaseHelper.getSkuDetails(sku_list, "inapp");
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    for (int i = 0; i < sku_list.size(); i++) {
                        String sku = sku_list.get(i);
                        if (sku.equals(skuDetails.getSku())) {
                            // Stored as the paywalls read MyApplication.price_list: price in
                            // uuid, currency in url, micros in timestamp, trial period in filePath.
                            FileInfo priceInfo = new FileInfo();
                            priceInfo.uuid = skuDetails.getPrice();
                            priceInfo.url = skuDetails.getPriceCurrencyCode();
                            priceInfo.timestamp = skuDetails.getPriceAmountMicros();
                            if(skuDetails.getFreeTrialPeriod()!=null){
                                priceInfo.filePath = skuDetails.getFreeTrialPeriod();
                            }
                            price_list.put(i, priceInfo);
                            skuDetailslist.add(skuDetails);
                        }
                    }
                }
                // Counts added details rather than map keys, so the copy is published once six
                // matches have arrived across the subs and inapp answers. Cloning keeps later
                // clear calls from emptying the published map.
                if(skuDetailslist.size()==sku_list.size()){
                    MyApplication.price_list= (HashMap<Integer, FileInfo>) price_list.clone();
                    Log.e("Tag","获取价格");
                }
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            }

            @Override
            public void onNoPurchase(String itemType) {

            }

            @Override
            public void onPurchaseSetUsed(Purchase purchase) {

            }
        };
    }

    public interface QueryPurchasePriceBack{
        void hasprices();
        void noprices();
    }

}
