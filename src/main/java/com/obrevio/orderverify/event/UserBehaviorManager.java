/*
 * Records app events twice, once through Firebase Analytics and once as a JSON batch posted to an
 * event-collection server. init must run first, as it stores the Activity, package name and
 * version string that each record uses; logging returns early without it. Each upload sends the
 * new record followed by any records kept from earlier failures. When the server does not confirm
 * the batch, the whole batch is saved back to preferences, so unconfirmed events are sent again
 * with the next call.
 */
package com.obrevio.orderverify.event;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.orderverify.IDUtils;
import com.obrevio.orderverify.PreferenceUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBehaviorManager {

    private String domainUrl = "https://events.example/";

    private static final String RECORDS_KEY = "records";
    private static final String APP_NAME_KEY = "app_name";

    private static final String EVENT_NAME = "event_name";
    private static final String PARAMETERS = "parameters";
    private static final String KEY_CHAIN = "keychain";
    private static final String APP_VERSION = "app_version";
    private static final String CREATE_TIME_STAMP = "create_timestamp";
    //local save log
    private static final String LOCAL_EVENT_KEY = "local_event_key";

    /**
     * Lazily created by getInstance with a double-checked lock, so every caller shares one
     * context, version string and upload queue.
     */
    private static UserBehaviorManager instance;

    private String packageName;
    private String appVersion;

    /**
     * Set only by init; saveFailedLog checks it, and the other preference helpers assume it is
     * present.
     */
    private  Activity context;

    private String recordUrl = "sqlRecord/addUserRecord.php";

    private String RESULT_KEY = "sign";
    private String ERROR_KEY = "error";

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * One worker thread runs each upload to completion before the next, so two events cannot both
     * read the stored failed batch and overwrite each other's save.
     */
    private final Executor logExecutor = Executors.newSingleThreadExecutor();

    public static UserBehaviorManager getInstance() {
        if (instance == null) {
            synchronized (UserBehaviorManager.class) {
                if (instance == null) {
                    instance = new UserBehaviorManager();
                }
            }
        }
        return instance;
    }


    /**
     * save local log
     *
     * @param logs
     */
    private void saveFailedLog(String logs){
        if (this.context == null) return;
        // Replaces the stored value rather than appending; callers pass the full merged batch,
        // which already holds the older records.
        PreferenceUtil.getInstance(this.context).putString(LOCAL_EVENT_KEY, logs);
    }

    private String getFailedLog(){
        return PreferenceUtil.getInstance(this.context).getString(LOCAL_EVENT_KEY);
    }

    /**
     * Called after the server confirms a batch, so that its delivered records are not sent again
     * with the next event.
     */
    private void clearAllLogs() {
        PreferenceUtil.getInstance(this.context).clear();
    }

    /**
     * Copies each map entry into the Bundle as a string value. With a null or empty map the event
     * is logged with an empty Bundle, and before init it is skipped.
     */
    private void logFirebaseEvent(String event, Map<String, String> params) {
        Bundle bundle = new Bundle();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> model : params.entrySet()) {
                bundle.putString(model.getKey(), model.getValue());
            }
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void init(Activity activity) {
        this.context = activity;
        this.packageName = this.context.getApplicationInfo().packageName;
        // Combines name and code with a slash, for example "2.1/35".
        appVersion = getAppVersionName(activity)+"/"+getAppVersionCode(activity);
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Its return value is not kept here; the record builder calls it again for device_id.
        IDUtils.getUniqueID(this.context);
    }

    /**
     * The Firebase event is logged at once on the caller's thread. The HTTP post runs on a shared
     * single-thread executor, and callBack is always invoked on the main thread.
     */
    public void logEventRealTimeWithName(final String eventName,final String userId ,final Map<String,String> eventLists ,final CallBack callBack) {

        // Without init there is no context, so neither Firebase nor the server sees the event and
        // callBack is never called. callBack itself must not be null, since every later outcome
        // calls it unchecked.
        if(context == null) return;

        logFirebaseEvent(eventName,eventLists);

        final Executor executor = logExecutor;

        final Handler handler = new Handler(Looper.getMainLooper());
        // Taken on the caller's thread in whole seconds, so it marks when the event was queued,
        // not sent; 1,234,567 ms becomes "1234".
        final long create_timestamp = System.currentTimeMillis()/1000;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String failedLog = "";
                try {
                    OkHttpClient httpClient = new OkHttpClient();
                    JSONObject parametersObj = new JSONObject();

                    if(eventLists!= null && eventLists.size() > 0){
                        for (Map.Entry<String,String> model: eventLists.entrySet()){
                            parametersObj.put(model.getKey(),model.getValue());
                        }
                    }

                    JSONArray records = new JSONArray();
                    JSONObject record = new JSONObject();

                    record.put(EVENT_NAME, eventName);
                    record.put(KEY_CHAIN, userId);
                    record.put("device_id", IDUtils.getUniqueID(context));
                    record.put(APP_VERSION, appVersion);
                    record.put(CREATE_TIME_STAMP, String.valueOf(create_timestamp));
                    record.put(PARAMETERS, parametersObj);
                    records.put(record);

                    //加入本地失败的日志
                    String localEventLogs = getFailedLog();
                    // Stored records are added after the new one. If they are not valid JSON the
                    // constructor throws while failedLog is still empty, and the catch block saves
                    // that empty string in their place.
                    if(!TextUtils.isEmpty(localEventLogs)) {
                        JSONArray localLogRecord = new JSONArray(localEventLogs);
                        for (int i = 0; i < localLogRecord.length(); i++) {
                            records.put(localLogRecord.getJSONObject(i));
                        }
                    }

                    // Captured before the request so both failure paths can save the merged batch,
                    // new record included.
                    failedLog = records.toString();

                    JSONObject logData = new JSONObject();
                    logData.put(RECORDS_KEY, records);
                    logData.put(APP_NAME_KEY, packageName);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(logData));

                    Request request = new Request.Builder().url(domainUrl + recordUrl).post(requestBody).build();

                    boolean isLocalEvent = true;
                    // The body is parsed whatever the HTTP status; a body that is not JSON throws
                    // and goes to the catch block.
                    Response response = httpClient.newCall(request).execute();
                    if(response != null){
                        String responseBody = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if(jsonObject.has(RESULT_KEY)) {
                            // Only a sign value of 1 counts as delivered; a missing key or any
                            // other value keeps isLocalEvent true and the batch is saved.
                            if(jsonObject.getInt(RESULT_KEY) == 1){
                                isLocalEvent = false;
                                clearAllLogs();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onSuccess("Success");
                                    }
                                });
                            }
                        }
                    }

                    if(isLocalEvent){
                        saveFailedLog(failedLog);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailed("failed");
                            }
                        });
                    }

                }catch (Exception e) {
                    saveFailedLog(failedLog);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed("failed");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // API 28 and above expose the long version code; older releases fall back to the int
            // field.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged; the method then returns 0.
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves the name empty.
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    /**
     * Result hook for logEventRealTimeWithName, invoked once on the main thread with "Success" or
     * "failed" for each call that gets past the context check.
     */
    public interface CallBack{
        void onSuccess(String msg);
        void onFailed(String errMsg);
    }

}
