/*
 * Handles the server verification started by PurchaseHandler's code 0, and reads only the first
 * response. When UserBehaviorLogger.isWithinThreeDayWindow returns false for the expiry and
 * purchase times, it logs an AppsFlyer revenue event for the first three SKUs. onResult and
 * onError do nothing.
 */
package app.dialog;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.HashMap;
import java.util.List;

public final class VerifyCallback implements TaskCallback {
    /**
     * Gives access to the presenter's purchaseTime, subscriptionId and activity.
     */
    public final PurchaseHandler  handler;
    public VerifyCallback(PurchaseHandler  handler) {
        this.handler = handler;
    }
    @Override
    public void onResult(VerifyResponse response) {

    }

    @Override
    public void onSuccess(List<VerifyResponse> responses) {
        if (responses!=null&&responses.size()>0){
            VerifyResponse response=responses.get(0);
            long exptime=response.getExpiryTime();
            // Revenue and currency are fixed per SKU at 19.99, 26.99 and 33.99 USD, matching
            // refreshPlanPage's fixed plans rather than the store price. The fourth SKU logs
            // nothing.
            if (!UserBehaviorLogger.isWithinThreeDayWindow(exptime,handler.presenter.purchaseTime)){
                if (handler.presenter.subscriptionId.equals("fc_ars_1y_t24")){
                    Activity activity = handler.presenter.activity;
                    HashMap<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_revenue", 19.99);
                    eventValues.put("af_currency", "USD");
                    AppsFlyerLib.getInstance().logEvent(activity, "success_year4", eventValues);
                }else if (handler.presenter.subscriptionId.equals("fc_ars_1y_20220531")){
                    Activity activity = handler.presenter.activity;
                    HashMap<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_revenue", 26.99);
                    eventValues.put("af_currency", "USD");
                    AppsFlyerLib.getInstance().logEvent(activity, "success_year1", eventValues);
                    Log.e("Tag", "99999=======success_year1:"  );
                }else if (handler.presenter.subscriptionId.equals("fc_ars_1y_t34")){
                    Activity activity = handler.presenter.activity;
                    HashMap<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_revenue", 33.99);
                    eventValues.put("af_currency", "USD");
                    AppsFlyerLib.getInstance().logEvent(activity, "success_year5", eventValues);
                }
            }
        }
    }

    @Override
    public void onError(String msg) {

    }
}
