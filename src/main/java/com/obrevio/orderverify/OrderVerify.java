/*
 * Sends Google Play purchases to a verification server and reports the outcome through a
 * TaskCallback. Public entry points either build and connect a fresh BillingClient or, in the
 * verify*2 methods, reuse a caller's client that is already ready. Once connected, they query
 * purchases of type "inapp" or "subs". Each purchase becomes a JSON body with the optional uid,
 * the anonymous ID from IDUtils and the purchase's original JSON as receipt. In-app purchases, and
 * subscriptions below API 24, are each handed to a VerifyPurchaseTask. Subscriptions on API 24+
 * are posted in parallel through GoVerify and gathered into one list.
 */
package com.obrevio.orderverify;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerify {

    /**
     * The Activity from the first getInstance call. It supplies the billing client's context, the
     * package name and the preferences that IDUtils reads.
     */
    Activity context;

    protected final String RESULT_CODE = "code";
    protected final int RESULT_CODE_VALUE = 1;
    /**
     * GoVerify returns this in place of a VerifyResponse on any failure. It is also passed to
     * onError when building a subscription request fails.
     */
    protected final String ERROR_MSG = "error";
    protected final String NETWORK_MSG = "Network error";
    protected final String JSON_MSG = "Json error";
    /**
     * Error message for the in-app flow when building a request body fails or the billing service
     * disconnects.
     */
    protected final String NETWORK_POOR = "Poor network connection";
    private String SANDBOX_URL = "http://verify-test.example/google/order-verify-v2.php";
    /**
     * Endpoint that GoVerify posts every request to.
     */
    private String PRODUCT_URL = "https://verify.example/google/order-verify-v2.php";

    private static OrderVerify orderVerify = null;

    private OrderVerify(Activity activitycontext) {
        this.context = activitycontext;
    }

    /**
     * The instance is created on the first call and returned unchanged afterwards. An Activity
     * passed on any later call is ignored, and the first one stays referenced.
     */
    public static OrderVerify getInstance(Activity activitycontext) {
        if (orderVerify == null) {
            orderVerify = new OrderVerify(activitycontext);
        }
        return orderVerify;
    }

    /**
     * A blocking HTTP POST of one request body, sent as UTF-8 JSON, so it has to run off the main
     * thread; handleSubsPurchases runs it on pool threads. It returns the parsed VerifyResponse or
     * ERROR_MSG, and it also appends each successfully parsed body to the shared list passed in.
     */
    final Object GoVerify(List<VerifyResponse> list, JSONObject requestJson) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(PRODUCT_URL)
                .post(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), requestJson.toString()))
                .build();
        Call call = mOkHttpClient.newCall(request);
        Response mResponse;
        try {
            // execute() blocks until the server answers, and IO failures land in the catch below.
            mResponse = call.execute();
            if (mResponse != null && mResponse.code() == 200) {
                String message = mResponse.body().string();
                JSONObject jsonObject = new JSONObject(message);
                // Success needs HTTP 200 and a body like {"code":1,"data":{...}}. A reply of
                // {"code":0}, or one without data, yields ERROR_MSG.
                if (jsonObject.has("code") && jsonObject.getInt("code") == 1 && jsonObject.has("data")) {
                    JSONObject result = jsonObject.getJSONObject("data");
                    // Gson maps the data object, re-serialized as a string, onto VerifyResponse
                    // fields.
                    VerifyResponse body = new GsonBuilder().serializeNulls().create().fromJson(result.toString(), VerifyResponse.class);
                    list.add(body);
                    if (body != null) {
                        return body;
                    }
                    return ERROR_MSG;
                } else {
                    return ERROR_MSG;
                }
            } else {
                // Releases the connection of a non-200 reply.
                if (mResponse != null) mResponse.close();
                return ERROR_MSG;
            }
        } catch (Exception e) {
            // Any IO, JSON or parse failure becomes ERROR_MSG instead of propagating, so the
            // futures in handleSubsPurchases complete normally.
            e.printStackTrace();
            return ERROR_MSG;
        }
    }

    /**
     * Connects a new billing client and verifies each in-app purchase one by one.
     */
    public void verifyInAPP(final String uid, final TaskCallback taskCallback) {
        // The Play Billing builder needs a purchases-updated listener, and this one ignores
        // updates.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
            }
        };
        // The billing client needs a context, so a missing Activity fails before any connection is
        // attempted.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // Each call builds and connects a fresh client rather than reusing one.
        final BillingClient billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0 is the billing OK code, and only that result leads to a purchase query.
                if (billingResult.getResponseCode() == 0) {
                    QueryPurchasesParams.Builder params = new QueryPurchasesParams.Builder();
                    // Only one-time products are queried here; subscriptions go through
                    // verifySUBS.
                    params.setProductType("inapp");
                    billingClient.queryPurchasesAsync(params.build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            try {
                                // Each purchase gets its own VerifyPurchaseTask, so onResult or
                                // onError may reach the caller once per purchase. A null or empty
                                // list gives a single onSuccess with an empty list.
                                if (list != null && list.size() > 0) {
                                    for (Purchase purchase : list) {
                                        JSONObject jsonObject = new JSONObject();
                                        if (!TextUtils.isEmpty(uid))
                                            jsonObject.put("uid", uid);
                                        // On first use this may compute the anonymous ID and store
                                        // it in preferences.
                                        String pseUniqueID = IDUtils.getUniqueID(context);
                                        if (!TextUtils.isEmpty(pseUniqueID))
                                            jsonObject.put("anonymousUid", pseUniqueID);
                                        jsonObject.put("appid", context.getApplicationInfo().packageName);
                                        // The purchase's original JSON is sent unchanged as the
                                        // receipt.
                                        jsonObject.put("receipt", purchase.getOriginalJson());
                                        VerifyPurchaseTask verifyPurchaseTask = new VerifyPurchaseTask(jsonObject.toString(), new TaskCallback() {
                                            @Override
                                            public void onResult(VerifyResponse verifyResponse) {
                                                taskCallback.onResult(verifyResponse);
                                            }

                                            // Only per-purchase results and errors are forwarded
                                            // to the caller here.
                                            @Override
                                            public void onSuccess(List<VerifyResponse> list) {
                                            }

                                            @Override
                                            public void onError(String error) {
                                                taskCallback.onError(error);
                                            }
                                        });
                                        verifyPurchaseTask.execute();
                                    }
                                } else {
                                    taskCallback.onSuccess(new ArrayList<VerifyResponse>());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSONException from put is reported with the network message.
                                taskCallback.onError(NETWORK_POOR);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Losing the billing service connection is reported to the caller as an error.
                taskCallback.onError(NETWORK_POOR);
            }
        });
    }

    /**
     * Queries in-app purchases on a client the caller has already connected and runs the same
     * per-purchase flow as verifyInAPP. The one difference is that a task's onSuccess is passed on
     * as an empty list.
     */
    private void checkInApp(final BillingClient billingClient, final String uid, final TaskCallback taskCallback) {
        QueryPurchasesParams.Builder params = new QueryPurchasesParams.Builder();
        params.setProductType("inapp");
        billingClient.queryPurchasesAsync(params.build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                try {
                    if (list != null && list.size() > 0) {
                        for (Purchase purchase : list) {
                            JSONObject jsonObject = new JSONObject();
                            if (!TextUtils.isEmpty(uid))
                                jsonObject.put("uid", uid);
                            String pseUniqueID = IDUtils.getUniqueID(context);
                            if (!TextUtils.isEmpty(pseUniqueID))
                                jsonObject.put("anonymousUid", pseUniqueID);
                            jsonObject.put("appid", context.getApplicationInfo().packageName);
                            jsonObject.put("receipt", purchase.getOriginalJson());
                            VerifyPurchaseTask verifyPurchaseTask = new VerifyPurchaseTask(jsonObject.toString(), new TaskCallback() {
                                @Override
                                public void onResult(VerifyResponse verifyResponse) {
                                    taskCallback.onResult(verifyResponse);
                                }

                                @Override
                                public void onSuccess(List<VerifyResponse> list) {
                                    taskCallback.onSuccess(new ArrayList<VerifyResponse>());
                                }

                                @Override
                                public void onError(String error) {
                                    taskCallback.onError(error);
                                }
                            });
                            verifyPurchaseTask.execute();
                        }
                    } else {
                        taskCallback.onSuccess(new ArrayList<VerifyResponse>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskCallback.onError(NETWORK_POOR);
                }
            }
        });
    }

    /**
     * Connects a new billing client and verifies all subscription purchases.
     */
    public void verifySUBS(final String uid, final TaskCallback taskCallback) {
        // Alias captured by the connection listener and the query lambda below.
        final TaskCallback realCallBack = taskCallback;
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
            }
        };
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        final BillingClient billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Subscriptions are queried only after an OK setup, and the query result is handed
                // to handleSubsPurchases from the billing callback.
                if (billingResult.getResponseCode() == 0) {
                    QueryPurchasesParams.Builder params = new QueryPurchasesParams.Builder();
                    params.setProductType("subs");
                    billingClient.queryPurchasesAsync(params.build(),
                            (result, list) -> handleSubsPurchases(uid, realCallBack, result, list));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                realCallBack.onError("Billing Service Disconnected");
            }
        });
    }

    /**
     * Queries subscriptions on an already connected client and hands the result to
     * handleSubsPurchases.
     */
    private void checkSubs(final BillingClient billingClient, final String uid, final TaskCallback taskCallback) {
        QueryPurchasesParams.Builder params = new QueryPurchasesParams.Builder();
        params.setProductType("subs");
        billingClient.queryPurchasesAsync(params.build(),
                (billingResult, list) -> handleSubsPurchases(uid, taskCallback, billingResult, list));
    }

    /**
     * Verifies subscriptions with the given billing client, or with a new one when it is not ready.
     */
    public void verifyInSubs2(final String uid, final BillingClient billingClient, final PurchasesUpdatedListener listener, final TaskCallback taskCallback) {
        // A ready client is used directly and needs no listener. Otherwise a new client is built
        // with the caller's listener and connected first.
        if (billingClient != null && billingClient.isReady()) {
            checkSubs(billingClient, uid, taskCallback);
        } else {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // A new client needs the caller's listener, so null is rejected here.
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            // The new client is kept in a one-element array and copied to a final local, so the
            // connection listener can pass it to checkSubs.
            final BillingClient[] billingClients = new BillingClient[1];
            if (listener != null)
                billingClients[0] = BillingClient.newBuilder(context).enablePendingPurchases().setListener(listener).build();
            else
                billingClients[0] = BillingClient.newBuilder(context).enablePendingPurchases().build();

            final BillingClient finalBillingClient = billingClients[0];
            finalBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // Any non-OK setup code is reported through onError instead of querying.
                    if (billingResult.getResponseCode() == 0) {
                        checkSubs(finalBillingClient, uid, taskCallback);
                    } else {
                        taskCallback.onError("Billing Service Disconnected,Please Check Your Google Account Or Network.");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    taskCallback.onError("Billing Service Disconnected,Please Check Your Google Account Or Network.");
                }
            });
        }
    }

    /**
     * Verifies in-app purchases the way verifyInSubs2 verifies subscriptions. A ready client goes
     * straight to checkInApp. Otherwise a new client, built with the required listener, is
     * connected first, and setup failures or disconnects go to onError.
     */
    public void verifyInAPP2(final String uid, final BillingClient billingClient, final PurchasesUpdatedListener listener, final TaskCallback taskCallback) {
        if (billingClient != null && billingClient.isReady()) {
            checkInApp(billingClient, uid, taskCallback);
        } else {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            final BillingClient[] billingClients = new BillingClient[1];
            if (listener != null)
                billingClients[0] = BillingClient.newBuilder(context).enablePendingPurchases().setListener(listener).build();
            else
                billingClients[0] = BillingClient.newBuilder(context).enablePendingPurchases().build();
            final BillingClient finalBillingClient = billingClients[0];
            finalBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        checkInApp(finalBillingClient, uid, taskCallback);
                    } else {
                        taskCallback.onError("Billing Service Disconnected,Please Check Your Google Account Or Network.");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    taskCallback.onError("Billing Service Disconnected,Please Check Your Google Account.");
                }
            });
        }
    }

    /**
     * Thin wrapper used as the body of each Supplier in handleSubsPurchases.
     */
    Object fetchVerifyResult(List<VerifyResponse> list, JSONObject jsonObject) {
        return GoVerify(list, jsonObject);
    }

    // On API 24+ all purchases are verified in parallel; older versions verify them one task at a time
    void handleSubsPurchases(String uid, TaskCallback realCallBack, BillingResult billingResult, List list) {
        try {
            // CompletableFuture first exists on API 24 (N), which is why only that branch runs the
            // parallel path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // At most 10 requests run at once, so 25 subscriptions are verified with no more
                // than 10 in flight at any moment.
                ExecutorService service = Executors.newFixedThreadPool(10);
                if (list != null && list.size() > 0) {
                    List<CompletableFuture<Object>> futures = new ArrayList<>();
                    // Pool threads append to this list concurrently inside GoVerify, so it is
                    // synchronized.
                    final List<VerifyResponse> suList = Collections.synchronizedList(new ArrayList<VerifyResponse>());
                    for (final Object object : list) {
                        final JSONObject jsonObject = new JSONObject();
                        if (!TextUtils.isEmpty(uid))
                            jsonObject.put("uid", uid);
                        String pseUniqueID = IDUtils.getUniqueID(context);
                        if (!TextUtils.isEmpty(pseUniqueID))
                            jsonObject.put("anonymousUid", pseUniqueID);
                        jsonObject.put("appid", context.getApplicationInfo().packageName);
                        jsonObject.put("receipt", ((Purchase) object).getOriginalJson());
                        // Each lambda captures its own final request object.
                        Supplier<Object> goods = () -> fetchVerifyResult(suList, jsonObject);
                        // supplyAsync runs GoVerify on this pool instead of the common fork-join
                        // pool.
                        CompletableFuture<Object> first = CompletableFuture.supplyAsync(goods, service);
                        futures.add(first);
                    }
                    // Blocks the calling thread until every request has finished. GoVerify never
                    // throws, so join does not fail when a receipt is rejected.
                    CompletableFuture.allOf(futures.toArray(new CompletableFuture[]{})).join();
                    // Both branches call onSuccess, and failed verifications simply drop out: 3
                    // subscriptions with 1 rejected yield a 2-item list.
                    if (suList.size() > 0)
                        realCallBack.onSuccess(suList);
                    else
                        realCallBack.onSuccess(new ArrayList<VerifyResponse>());
                } else {
                    realCallBack.onSuccess(new ArrayList<VerifyResponse>());
                }
            } else {
                if (list != null && list.size() > 0) {
                    // Each task reports separately, so the caller's onSuccess, onResult or onError
                    // can fire once per subscription.
                    for (Object object : list) {
                        JSONObject jsonObject = new JSONObject();
                        if (!TextUtils.isEmpty(uid))
                            jsonObject.put("uid", uid);
                        String pseUniqueID = IDUtils.getUniqueID(context);
                        if (!TextUtils.isEmpty(pseUniqueID))
                            jsonObject.put("anonymousUid", pseUniqueID);
                        jsonObject.put("receipt", ((Purchase) object).getOriginalJson());
                        VerifyPurchaseTask verifyPurchaseTask = new VerifyPurchaseTask(jsonObject.toString(), new TaskCallback() {
                            @Override
                            public void onResult(VerifyResponse verifyResponse) {
                                realCallBack.onResult(verifyResponse);
                            }

                            @Override
                            public void onSuccess(List<VerifyResponse> list) {
                                realCallBack.onSuccess(list);
                            }

                            @Override
                            public void onError(String error) {
                                realCallBack.onError(error);
                            }
                        });
                        verifyPurchaseTask.execute();
                    }
                } else {
                    realCallBack.onSuccess(new ArrayList<VerifyResponse>());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            realCallBack.onError(ERROR_MSG);
        }
    }

}
