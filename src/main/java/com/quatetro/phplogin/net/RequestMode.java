/*
 * Each public entry builds a Request through CommonRequest and hands it to send, for parsed or
 * text replies, or to save, for downloads written to a file. All calls share one OkHttpClient with
 * 60-second timeouts. Results and errors are posted to mainHandler, so every callback runs on the
 * main thread.
 */
package com.quatetro.phplogin.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests to the login server on OkHttp's threads and answers on the main thread. A body
 * is handed over parsed into the response class when one is given, else as its text. A transport
 * error or a non-2xx status goes to onFailure.
 */
public class RequestMode {

    /**
     * Built once, when the class loads; an exception from HttpsUtils here surfaces as an
     * ExceptionInInitializerError on first use of the class.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .followRedirects(true)
            .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager())
            .build();

    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread whichever thread
     * posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postRequest(String url, RequestParams params, ResponseCallback callback, Class response) {
        send(CommonRequest.createPostRequest(url, params), callback, response);
    }

    public static void getRequest(String url, RequestParams params, ResponseCallback callback, Class response) {
        send(CommonRequest.createGetRequest(url, params), callback, response);
    }

    public static void postFile(String url, RequestParams params, List<File> files, ResponseCallback callback, Class response) {
        send(CommonRequest.createMultipartRequest(url, params, files), callback, response);
    }

    /**
     * Builds the same multipart request as postFile and behaves the same.
     */
    public static void postMultipart(String url, RequestParams params, List<File> files, ResponseCallback callback, Class response) {
        send(CommonRequest.createMultipartRequest(url, params, files), callback, response);
    }

    /**
     * Writes the reply body to savePath; onSuccess then receives that File.
     */
    public static void postLoadImg(String url, RequestParams params, String savePath, ResponseByteCallback callback) {
        save(CommonRequest.createPostRequest(url, params), savePath, callback);
    }

    public static void getLoadImg(String url, RequestParams params, String savePath, ResponseByteCallback callback) {
        save(CommonRequest.createGetRequest(url, params), savePath, callback);
    }

    public static void send(Request request, final ResponseCallback callback, final Class response) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new OkHttpException(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                // Reading the body consumes it, so it is read once and reused for the error text
                // and for parsing; a missing body becomes empty text.
                final String body = res.body() != null ? res.body().string() : "";
                if (!res.isSuccessful()) {
                    // The message is the status code, a space, then the body; a 404 with body "nf"
                    // gives "404 nf".
                    fail(callback, new OkHttpException(res.code() + " " + body));
                    return;
                }
                final Object result;
                try {
                    // With no response class, onSuccess gets the raw String; otherwise Gson maps
                    // the JSON onto that class, and a parse exception goes to onFailure instead.
                    result = response == null ? body : new Gson().fromJson(body, response);
                } catch (Exception e) {
                    fail(callback, new OkHttpException(String.valueOf(e.getMessage())));
                    return;
                }
                // Parsing runs on OkHttp's thread; only the callback is moved to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Posts the error so that onFailure also runs on the main thread.
     */
    public static void fail(final ResponseCallback callback, final OkHttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    public static void save(Request request, final String savePath, final ResponseByteCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failBytes(callback, new OkHttpException(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response res) {
                // A failed status or a missing body fails with the status code alone; closing the
                // body releases the connection.
                if (!res.isSuccessful() || res.body() == null) {
                    if (res.body() != null) {
                        res.body().close();
                    }
                    failBytes(callback, new OkHttpException(String.valueOf(res.code())));
                    return;
                }
                final File file = new File(savePath);
                // FileOutputStream replaces any existing file, and try-with-resources closes both
                // streams even when a read or write throws.
                try (InputStream in = res.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    // Copies in 2 KB chunks until read returns -1 at the end of the stream.
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    failBytes(callback, new OkHttpException(String.valueOf(e.getMessage())));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                });
            }
        });
    }

    /**
     * Works like fail, but for the byte callback type.
     */
    public static void failBytes(final ResponseByteCallback callback, final OkHttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
