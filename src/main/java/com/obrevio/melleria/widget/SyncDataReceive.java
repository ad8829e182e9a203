/*
 * Starts an immediate background run of MyWrok when the custom "datasync" broadcast or the system
 * date-change broadcast arrives, and ignores any other action.
 */
package com.obrevio.melleria.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import work.WorkScheduler;

import java.util.concurrent.TimeUnit;

public class SyncDataReceive extends BroadcastReceiver {

    public SyncDataReceive() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("datasync")){
            OneTimeWorkRequest myWrokRequest= new OneTimeWorkRequest.Builder(MyWrok.class)
                    .setInitialDelay(0, TimeUnit.SECONDS)
                    .build();
            // Both branches queue the same request under the unique name "onlyonetime" with
            // ExistingWorkPolicy.REPLACE, so a newer broadcast supersedes unfinished work of that
            // name rather than adding a second run.
            WorkScheduler.getInstance(context).enqueueUniqueWork("onlyonetime",
                    ExistingWorkPolicy.REPLACE, myWrokRequest);
        }else if(action.equals(Intent.ACTION_DATE_CHANGED)){
            // A change of calendar date triggers the same zero-delay run as "datasync".
            OneTimeWorkRequest myWrokRequest= new OneTimeWorkRequest.Builder(MyWrok.class)
                    .setInitialDelay(0, TimeUnit.SECONDS)
                    .build();
            WorkScheduler.getInstance(context).enqueueUniqueWork("onlyonetime",
                    ExistingWorkPolicy.REPLACE, myWrokRequest);
        }
    }
}
