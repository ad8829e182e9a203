/*
 * Runs a notification data sync each time it is started, as MessageReceiver does after posting a
 * notification. onStart sets the shared MyApplication.getdataok flag, reads the signed-in user id
 * and circle id from the app's private preferences, and hands them to a SyncManager that runs
 * GET_NOTIFY_DATA. The service acts as the sync's ColorSelectionListener, and its refresh clears
 * the flag again.
 */
package com.obrevio.melleria.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;

import com.obrevio.melleria.activity.MyApplication;

import listeners.ColorSelectionListener;

public class NotifyService extends  Service implements ColorSelectionListener {
    public NotifyService service;
    public BillingAwsLogger dataSource;
    public String userId;
    public String circleId;
    public SharedPreferences preferences;

    @Override
    public final void refresh() {
        MyApplication.getdataok=false;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Set before the sync starts and cleared in refresh.
        MyApplication.getdataok=true;
        service=this;
        preferences=this.getSharedPreferences(this.getPackageName()+"_preferences",
                Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        circleId = preferences.getString("circleID", "");
        dataSource = new BillingAwsLogger(service);
        FamilyDataStore familyDataStore=new FamilyDataStore(service);
        SyncManager syncManager = new SyncManager(service, dataSource, familyDataStore);
        // Registered so the sync's finish callback can reach refresh.
        syncManager.getProgressCallback = this;

        syncManager.email = userId;
        syncManager.circleId = circleId;
        syncManager.runSyncTask(ServerOperation.GET_NOTIFY_DATA);

    }
}
