/*
 * Handles the order verification that ResultHandler starts after a subscription purchase. Only
 * onSuccess does any work: it reads the first response's expiry time. When
 * UserBehaviorLogger.isWithinThreeDayWindow returns false for that expiry and the activity's
 * purchaseTime, it reports revenue to AppsFlyer. onResult and onError ignore their input.
 */
package com.obrevio.melleria.activity;

import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.HashMap;
import java.util.List;

public final class SubscriptionVerifyCallback implements TaskCallback {
    public final ResultHandler resultHandler;

    public SubscriptionVerifyCallback(ResultHandler myHandler) {
        this.resultHandler=myHandler;

    }

    @Override
    public void onResult(VerifyResponse response) {

    }

    @Override
    public void onError(String info) {
    }

    // Reports the subscription revenue to AppsFlyer once the order is verified.
    @Override
    public void onSuccess(List<VerifyResponse> responses) {
        // A null or empty list reports nothing, and only the first response is used.
        if (responses != null && responses.size() > 0) {
            long expirationTime = responses.get(0).getExpiryTime();
            if (!UserBehaviorLogger.isWithinThreeDayWindow(expirationTime, this.resultHandler.activity.purchaseTime)) {
                HashMap<String, Object> eventRevenueValues;
                // Each of four product ids maps to a fixed USD amount and event name. Any other
                // id, including the lifetime ids, logs no revenue here.
                if (this.resultHandler.activity.subscriptionId.equals("fc_ars_1m_t3")) {
                    eventRevenueValues = new HashMap<>();
                    eventRevenueValues.put(AFInAppEventParameterName.REVENUE, 3.49);
                    eventRevenueValues.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(this.resultHandler.activity, "success_month1", eventRevenueValues);
                } else if (this.resultHandler.activity.subscriptionId.equals("fc_ars_1m_t5")) {
                    eventRevenueValues = new HashMap<>();
                    eventRevenueValues.put(AFInAppEventParameterName.REVENUE, 4.99);
                    eventRevenueValues.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(this.resultHandler.activity, "success_month2", eventRevenueValues);
                } else if (this.resultHandler.activity.subscriptionId.equals("fc_ars_1y_t40")) {
                    eventRevenueValues = new HashMap<>();
                    eventRevenueValues.put(AFInAppEventParameterName.REVENUE, 39.99);
                    eventRevenueValues.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(this.resultHandler.activity, "success_year6", eventRevenueValues);
                    Log.e("Tag", "99999=======success_year6:");
                } else if (this.resultHandler.activity.subscriptionId.equals("fc_ars_1y_20220531")) {
                    eventRevenueValues = new HashMap<>();
                    eventRevenueValues.put(AFInAppEventParameterName.REVENUE, 26.99);
                    eventRevenueValues.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(this.resultHandler.activity, "success_year1", eventRevenueValues);
                    Log.e("Tag", "99999=======success_year1:");
                }
            }
        }
    }
}
