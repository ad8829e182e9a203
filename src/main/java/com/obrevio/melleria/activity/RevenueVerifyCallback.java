/*
 * Order-verification callback used after a subscription purchase that logs an attribution revenue
 * event for the purchased SKU. Only onSuccess acts: it reads the first response's expiry time and,
 * when UserBehaviorLogger.isWithinThreeDayWindow returns false for it and the activity's
 * purchaseTime, logs one fixed USD amount per known SKU. onError and onResult do nothing.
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

public final class RevenueVerifyCallback implements TaskCallback {

    /**
     * Gives access to the activity, whose subscriptionId and purchaseTime select and gate the
     * event.
     */
    public final MessageHandler messageHandler;
    public RevenueVerifyCallback(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {

    }

    @Override
    public void onSuccess(List<VerifyResponse> productRequests) {
        // A null or empty response list logs nothing; only the first response is read.
        if (productRequests != null && productRequests.size() > 0) {
            long expirationTime = productRequests.get(0).getExpiryTime();
            if (!UserBehaviorLogger.isWithinThreeDayWindow(expirationTime, messageHandler.activity.purchaseTime)) {
                // Each SKU has its own event name and fixed revenue, for example 3.49 for the
                // first month SKU; unknown SKUs log nothing.
                if (messageHandler.activity.subscriptionId.equals("fc_ars_1m_t3")) {
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put(AFInAppEventParameterName.REVENUE, 3.49);
                    eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(messageHandler.activity, "success_month1", eventValue);
                } else if (messageHandler.activity.subscriptionId.equals("fc_ars_1m_t5")) {
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put(AFInAppEventParameterName.REVENUE, 4.99);
                    eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(messageHandler.activity, "success_month2", eventValue);
                } else if (messageHandler.activity.subscriptionId.equals("fc_ars_1y_t40")) {
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put(AFInAppEventParameterName.REVENUE, 39.99);
                    eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(messageHandler.activity, "success_year6", eventValue);
                    Log.e("Tag", "99999=======success_year6:");
                } else if (messageHandler.activity.subscriptionId.equals("fc_ars_1y_20220531")) {
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put(AFInAppEventParameterName.REVENUE, 26.99);
                    eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(messageHandler.activity, "success_year1", eventValue);
                    Log.e("Tag", "99999=======success_year1:");
                } else if (messageHandler.activity.subscriptionId.equals("fc_ars_1y_t40_notrial")) {
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put(AFInAppEventParameterName.REVENUE, 39.99);
                    eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                    AppsFlyerLib.getInstance().logEvent(messageHandler.activity, "success_year7", eventValue);

                } else if (messageHandler.activity.subscriptionId.equals("fc_ars_1w_t5")) {
                    // The week SKU is split by the base plan id of the first response: one base
                    // plan logs 3.99 as success_week2, and any other logs 4.99 as success_week1.
                    if (productRequests.get(0).getBasePlanId().equals("weekly-t4-20241107")) {
                        HashMap<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put(AFInAppEventParameterName.REVENUE, 3.99);
                        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                        AppsFlyerLib.getInstance().logEvent(messageHandler.activity, "success_week2", eventValue);
                    } else {
                        HashMap<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put(AFInAppEventParameterName.REVENUE, 4.99);
                        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                        AppsFlyerLib.getInstance().logEvent(messageHandler.activity, "success_week1", eventValue);
                    }

                }

            }
        }
    }
}
