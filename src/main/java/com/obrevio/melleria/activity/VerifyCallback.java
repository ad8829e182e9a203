/*
 * Receives order verification results for the trial purchase and turns a successful one into an
 * AppsFlyer revenue event. Only onSuccess acts: it reads the first response, and logs an event
 * when isWithinThreeDayWindow returns false for the response's expiry time against the activity's
 * purchaseTime. The base plan ID decides which of two event names and revenue amounts is logged.
 * onError and onResult do nothing.
 */
package com.obrevio.melleria.activity;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.HashMap;
import java.util.List;

public final class VerifyCallback implements TaskCallback {

    /**
     * Gives access to the activity, which supplies both the event context and the purchaseTime set
     * in onPurchaseAcknowledged.
     */
    public final TrialWorksMessageHandler messageHandler;

    public VerifyCallback(TrialWorksMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public final void onError(String error) {

    }

    @Override
    public final void onSuccess(List<VerifyResponse> responseList) {
        // A null or empty list logs nothing; any response after the first is ignored.
        if (responseList!= null && responseList.size()>0) {
            VerifyResponse verifyResponse = responseList.get(0);
            if (!UserBehaviorLogger.isWithinThreeDayWindow(verifyResponse.getExpiryTime(),messageHandler.activity.purchaseTime)){
                // The exact plan ID match logs "success_week2" at 3.99 USD; any other plan logs
                // "success_week1" at 4.99 USD.
                if (verifyResponse.getBasePlanId().equals("weekly-t4-20241107")){
                    AppsFlyerLib.getInstance().logEvent(messageHandler.activity,"success_week2", new HashMap<String, Object>() {{
                        put(AFInAppEventParameterName.REVENUE, 3.99);
                        put(AFInAppEventParameterName.CURRENCY, "USD");
                    }});
                }else {
                    AppsFlyerLib.getInstance().logEvent(messageHandler.activity,"success_week1", new HashMap<String, Object>() {{
                        put(AFInAppEventParameterName.REVENUE, 4.99);
                        put(AFInAppEventParameterName.CURRENCY, "USD");
                    }});
                }
            }

        }
    }

    @Override
    public final void onResult(VerifyResponse taskResult) {

    }
}
