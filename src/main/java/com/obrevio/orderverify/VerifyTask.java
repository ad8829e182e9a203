/*
 * Posts a token to a validation service in the background and reports the parsed verdict through
 * TaskCallback on the main thread.
 */
package com.obrevio.orderverify;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the token as form field "receipt" to the validate service. The Response, with its body
 * buffered in the background, is handed to the main thread, and its body is read there.
 */
@Deprecated
public class VerifyTask extends AsyncTask {

    private String token;
    private TaskCallback callback;

    public VerifyTask(String token, TaskCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add("receipt",token).build();
        Request request = new Request.Builder().url("https://validate.example/v2/validate/google").post(formBody).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            try {
                // Copies the whole body into memory, so the returned Response can still be read in
                // onPostExecute after this one is closed in the finally block.
                ResponseBody buffered = response.peekBody(Long.MAX_VALUE);
                // Non-200 replies are returned too; onPostExecute turns them into errors.
                return response.newBuilder().body(buffered).build();
            } finally {
                response.close();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leads here, and onPostExecute then returns without any callback.
        return  null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        Response response = (Response) o;

        if(response == null) return;
        int errorCode = response.code();
        if(errorCode != 200) {
            // The status code and reason are joined with no separator, so 404 with "Not Found"
            // reports "404Not Found".
            callback.onError(errorCode + response.message());
        }else {
            try {
                String res = response.body().string();
                Gson gson = new Gson();
                VerifyResponse result = gson.fromJson(res,VerifyResponse.class);
                // Only a parsed result whose type is 0 reaches onResult; a null result or any
                // other type ends with no callback.
                if (result != null && result.getType() == 0) {
                    callback.onResult(result);
                }
            }catch (IOException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }catch (JsonSyntaxException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        }
    }
}
