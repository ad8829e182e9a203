/*
 * Keeps one shared instance with a fixed list of six product ids and a BillingHelper2 whose
 * SkuDetailsListener fills the price tables below. The ids are added before the client is built,
 * so the list is complete whenever the listener reads it.
 */
package com.obrevio.melleria.helper;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.dao.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class BillingHelper {
    public static BillingHelper instance;
    public final BillingHelper2 billingClient;
    public final ArrayList<String> skuIds = new ArrayList<>();
    /**
     * Keyed by index into skuIds, not by id.
     */
    public final HashMap<Integer, FileInfo> skuDetailsMap = new HashMap<>();
    public final ArrayList<SkuDetails> skuDetails = new ArrayList<>();


    public BillingHelper(Context context) {
        skuIds.add("fc_ars_1m_t5");
        skuIds.add("fc_ars_1y_t40");
        skuIds.add("fc_mp_lt_t60");
        skuIds.add("fc_ars_1m_t3");
        skuIds.add("fc_ars_1y_20220531");
        skuIds.add("fc_lt_discount_t36");

        billingClient = new BillingHelper2(context, new SkuDetailsListener(this));
    }

    /**
     * The first call creates the instance from the application context. Later calls return that
     * same instance, whatever context they pass.
     */
    public static BillingHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null){
            instance = new BillingHelper(appContext);
        }
        return instance;
    }

    /**
     * BillingRunnable casts its third argument to this type for a details query.
     */
    public interface BillingStateListener {
        void onLoaded();
        void onFailed();
    }
}
