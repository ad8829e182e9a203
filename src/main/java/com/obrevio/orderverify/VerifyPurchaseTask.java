/*
 * Posts a JSON request body to the order-verify endpoint on a background thread and turns the
 * reply into TaskCallback calls on the main thread. doInBackground always returns a String, either
 * the body of an HTTP 200 reply or the "error" marker. onPostExecute passes that String to
 * handleResponse, which reads the server's code field and picks onResult, onSuccess or onError.
 */
package com.obrevio.orderverify;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class VerifyPurchaseTask extends AsyncTask {

    private String requestBody;
    private TaskCallback callback;
    protected final String RESULT_CODE = "code";
    protected final int RESULT_CODE_VALUE = 1;
    /**
     * A code of 11 is answered with onSuccess and an empty list instead of a verify result.
     */
    protected final int RESULT_CODE_NO_ORDER_FREE = 11;
    protected final String NETWORK_POOR = "Poor network connection";
    protected final String ERROR_MSG = "error";
    protected final String NETWORK_MSG = "Network error";
    protected final String JSON_MSG = "Json error";
    private String SANDBOX_URL = "http://sandbox.example/google/order-verify-v2.php";
    private String PRODUCT_URL = "https://api.example/google/order-verify-v2.php";
    public VerifyPurchaseTask(String requestBody, TaskCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }
    /**
     * A blank or "error" input gives NETWORK_MSG. Code 1 with a data object gives onResult with
     * the data parsed by Gson. Code 11 gives an empty onSuccess, and any other code gives
     * NETWORK_MSG. Text that is not JSON throws and gives NETWORK_POOR. A reply with no code key,
     * or code 1 without data, makes no callback.
     */
    private void handleResponse(Object o) {
        if(o == null || o.toString().trim().equals("")) {
            callback.onError(NETWORK_MSG);
            return;
        }

        try {
            // A 200 reply whose whole body is the text error is also handled as a network failure
            // here.
            if (o.equals(ERROR_MSG)) {
                callback.onError(NETWORK_MSG);
            } else {
                JSONObject jsonObject = new JSONObject(o.toString());
                if (jsonObject.has(RESULT_CODE)) {
                    if (jsonObject.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                        if (jsonObject.has("data")) {
                            JSONObject resultData = jsonObject.getJSONObject("data");
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            VerifyResponse verifyResponse = gson.fromJson(resultData.toString(), VerifyResponse.class);
                            if (verifyResponse != null) {
                                callback.onResult(verifyResponse);
                            } else {
                                callback.onError(JSON_MSG);
                            }
                        }
                    } else if (jsonObject.getInt(RESULT_CODE) == RESULT_CODE_NO_ORDER_FREE) {
                        callback.onSuccess(new ArrayList());
                    }else {
                        callback.onError(NETWORK_MSG);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            callback.onError(NETWORK_POOR);
            return;
        }

    }
    @Override
    public Object doInBackground(Object[] objects) {
        String url = PRODUCT_URL;
        // Stays as the marker when the status is not 200, the call throws, or reading the body
        // throws, so the caller gets a String in every case.
        String error = ERROR_MSG;

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestBody);
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if(response != null){
                if(response.code() == 200) {
                    error = response.body().string();
                }
                response.close();
            }

        }catch (IOException e) {
            e.printStackTrace();
        }
        return error;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        try {
            handleResponse((String) o);
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
            callback.onError(NETWORK_POOR);
            return;
        }

    }
}
