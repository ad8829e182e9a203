/*
 * Receives the outcome of the OrderVerify.verifySUBS call that VerifyPurchaseTask starts, and acts
 * only on onSuccess. With a non-empty result list and a purchase whose first product id is not
 * null, it maps that id to a fixed USD amount and an event name. It then logs them through
 * StringUtils.putRevenue(...).logEvent, using the PurchaseChecker's activity reached through the
 * task and its BillingCallback. For the weekly id, the first result's base plan id picks between
 * two amounts. Nothing is logged for any other outcome.
 */
package com.obrevio.melleria.helper;

import android.util.Log;

import app.ui.StringUtils;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.HashMap;
import java.util.List;

public final class VerifyCallbackImpl implements TaskCallback {
    public final VerifyPurchaseTask task;

    public VerifyCallbackImpl(VerifyPurchaseTask task) {
        this.task = task;
    }

    /**
     * Does nothing; only onSuccess is acted on.
     */
    @Override
    public void onResult(VerifyResponse results) {

    }

    /**
     * Verification errors are dropped here, and VerifyPurchaseTask also swallows exceptions from
     * starting the check.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onSuccess(List<VerifyResponse> results) {
        // Nothing is logged for a null or empty result list or a null purchase.
        if (results != null && results.size() > 0 ){
            if (task.purchase != null){
                if (task.purchase.getSkus().get(0) != null){
                    // Each branch logs one event name with a fixed amount, and an id that matches
                    // no branch logs nothing.
                    if (task.purchase.getSkus().get(0).equals("fc_ars_1y_t40")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        // Revenue values are constants in USD, not the price returned by the
                        // store, so a store price change needs a matching edit here.
                        StringUtils.putRevenue(39.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year6", eventData);
                        Log.e("Tag", "99999=======success_year6:");
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1y_20220531")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(26.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year1", eventData);
                        Log.e("Tag", "99999=======success_year1:");
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1m_t5")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(4.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_month2", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1m_t3")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(3.49, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_month1", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1y_t15_7dfree")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(23.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year3", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1y_t15")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(14.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year2", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_3m_t10")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(9.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_quarter1", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1y_t24")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(19.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year4", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1y_20220531")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(26.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year1", eventData);
                        Log.e("Tag", "99999=======success_year1:");
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1y_t34")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(33.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year5", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1y_t40_notrial")){
                        HashMap<String, Object> eventData = new HashMap<>();
                        StringUtils.putRevenue(39.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_year7", eventData);
                    }else if (task.purchase.getSkus().get(0).equals("fc_ars_1w_t5")){
                        // Only for this id does the first result's base plan pick the amount:
                        // "weekly-t4-20241107" logs 3.99 as success_week2, and any other plan logs
                        // 4.99 as success_week1.
                        if (results.get(0).getBasePlanId().equals("weekly-t4-20241107")){
                            HashMap<String, Object> eventData = new HashMap<>();
                            StringUtils.putRevenue(3.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_week2", eventData);
                        }else{
                            HashMap<String, Object> eventData = new HashMap<>();
                            StringUtils.putRevenue(4.99, eventData, "af_revenue", "af_currency", "USD").logEvent(task.billingCallback.state.activity, "success_week1", eventData);
                        }

                    }
                }
            }
        }
    }
}
