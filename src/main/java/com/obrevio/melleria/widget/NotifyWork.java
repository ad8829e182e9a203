/*
 * Requests notification data from the server for the stored user and circle, raising
 * MyApplication.getdataok before the request and lowering it when SyncManager calls back. doWork
 * calls requestNotifyData, which reads the user and circle ids from shared preferences, builds
 * SyncManager with this worker as its progress callback and starts the GET_NOTIFY_DATA task; the
 * callback's refresh clears the flag.
 */
package com.obrevio.melleria.widget;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui.StringUtils2;

import com.obrevio.melleria.activity.MyApplication;

import listeners.ColorSelectionListener;

public class NotifyWork extends Worker implements ColorSelectionListener{
    // 定义上下文对象
    public final Context context;


    /**
     * These fields are filled by requestNotifyData, not the constructor, and stay unset until
     * doWork runs.
     */
    public BillingAwsLogger dataStore;
    public SharedPreferences preferences;
    public String userId;
    public String circleId;
    public NotifyWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    public final void requestNotifyData() {
        // Set before the task starts and cleared only in refresh.
        MyApplication.getdataok = true;
        final Context context = this.context;
        preferences = StringUtils2.getSharedPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        this.userId = preferences.getString("userID", "");
        this.circleId = preferences.getString("circleID", "");
        dataStore = new BillingAwsLogger(context);
        FamilyDataStore syncHelper = new FamilyDataStore(context);
        SyncManager syncMgr = new SyncManager(context, dataStore, syncHelper);
        // SyncManager reports back through this field; an empty userID or circleID read above is
        // passed on without any check here.
        syncMgr.getProgressCallback = this;
        String circleId = this.circleId;
        syncMgr.email = this.userId;
        syncMgr.circleId = circleId;
        syncMgr.runSyncTask(ServerOperation.GET_NOTIFY_DATA);
    }

    @Override
    public final void refresh() {
        MyApplication.getdataok = false;
    }

    @NonNull
    @Override
    public final Result doWork() {
        // Any exception from the request is caught and dropped, and the result is always Success,
        // so WorkManager never retries this work after a failed request.
        try{
          requestNotifyData();
        }catch (Exception e){}
        return Result.success();
    }

}
