package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.BillingManager;
import com.obrevio.melleria.helper.IcsBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Dispatches on taskType1. target and varObj are cast per case and must have the types that case
 * expects.
 */
public final class BackgroundTaskRunnable
implements Runnable
{
  public final int taskType1;
  public final Object target;
  public final Object varObj;
  
  public BackgroundTaskRunnable(int paramInt, Object paramObject1, Object paramObject2)
  {
    this.taskType1 = paramInt;
    this.target = paramObject1;
    this.varObj = paramObject2;
  }
  
  private void executeNow()
  {
    switch (this.taskType1)
    {
      case 0:
      {
        ICSExportActivity.ExportWriteTask localExportWriteTask = (ICSExportActivity.ExportWriteTask)this.target;
        ArrayList localArrayList = (ArrayList)this.varObj;
        ICSExportActivity localICSExportActivity = localExportWriteTask.activity;
        IcsBuilder localEventLoader = localICSExportActivity.eventLoader;
        Timestamp localTimestamp = new Timestamp(System.currentTimeMillis());
        // The name has one-second resolution, "MelleRia-<yyyyMMdd>-<HHmmss>.ics", using the default
        // locale and time zone.
        String str = com.google.android.gms.measurement.internal.Snippets.concat("MelleRia-", new SimpleDateFormat("yyyyMMdd-HHmmss").format(localTimestamp), ".ics");
        Activity localActivity = localEventLoader.activity;
        File localFile1 = new File(localActivity.getExternalFilesDir("") + "/MelleRia");
        if (!localFile1.exists()) {
          try
          {
            localFile1.mkdirs();
          }
          catch (Exception localException1) {}
        }
        // The export folder is emptied on every run, so only the newest file remains. Failures to
        // create or delete are ignored.
        File localFile2 = new File(localActivity.getExternalFilesDir("") + "/MelleRia/ICSFILE");
        boolean bool = localFile2.exists();
        try
        {
          if (!bool)
          {
            localFile2.mkdirs();
          }
          else if (localFile2.isDirectory())
          {
            // clear previously exported files
            File[] arrayOfFile = localFile2.listFiles();
            for (int i = 0; i < arrayOfFile.length; i++) {
              arrayOfFile[i].delete();
            }
          }
        }
        catch (Exception localException2) {}
        File localFile3 = new File(localActivity.getExternalFilesDir("") + "/MelleRia/ICSFILE/");
        File localFile4 = new File(localFile3, str);
        // An existing file of the same name is deleted and not recreated here; the output stream
        // below creates it again.
        if (!localFile4.exists()) {
          try
          {
            localFile4.createNewFile();
          }
          catch (Exception localException3) {}
        } else {
          localFile4.delete();
        }
        BufferedWriter localBufferedWriter = null;
        Writer localWriter = null;
        try
        {
          // Both writers open the same path, but only the UTF-8 writer receives content. The
          // FileWriter is only opened and closed.
          localWriter = new FileWriter(localActivity.getExternalFilesDir("") + "/MelleRia/ICSFILE/" + str, true);
          localBufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localActivity.getExternalFilesDir("") + "/MelleRia/ICSFILE/" + str), "UTF-8"));
          localBufferedWriter.write(localEventLoader.buildCalendar(localArrayList));
          localBufferedWriter.newLine();
          localBufferedWriter.flush();
          localBufferedWriter.close();
          localWriter.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
          try
          {
            localBufferedWriter.close();
            localWriter.close();
          }
          catch (Exception localException4) {}
          localFile4.delete();
          localICSExportActivity.handler.sendEmptyMessage(3);
          break;
        }
        try
        {
          Uri localUri = FileProvider.getUriForFile(localActivity, "com.obrevio.melleria.fileProvider", localFile4);
          Intent localIntent1 = new Intent("android.intent.action.SEND");
          localIntent1.setType("text/calendar");
          // From API 24 the share carries the FileProvider content URI; earlier versions get a
          // plain file URI.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localIntent1.putExtra("android.intent.extra.STREAM", localUri);
          } else {
            localIntent1.putExtra("android.intent.extra.STREAM", Uri.fromFile(localFile4));
          }
          Intent localIntent2 = Intent.createChooser(localIntent1, localActivity.getString(R.string.user_email));
          // 65536 is MATCH_DEFAULT_ONLY. Flag 3 grants read and write on the URI to each resolved
          // package.
          for (ResolveInfo localResolveInfo : localActivity.getPackageManager().queryIntentActivities(localIntent2, 65536)) {
            localActivity.grantUriPermission(localResolveInfo.activityInfo.packageName, localUri, 3);
          }
          localActivity.startActivityForResult(localIntent2, 3);
        }
        catch (Exception localException5) {}
        // Message 3 is sent whether or not the share chooser started.
        localICSExportActivity.handler.sendEmptyMessage(3);
        break;
      }
      case 1:
      {
        // Cases 1 and 2 launch the same purchase flow for a single SkuDetails, on different
        // helpers.
        BillingManager localBillingManager = (BillingManager)this.target;
        SkuDetails localSkuDetails = (SkuDetails)this.varObj;
        BillingFlowParams.Builder localBuilder = new BillingFlowParams.Builder();
        localBuilder.setSkuDetails(localSkuDetails);
        BillingFlowParams localBillingFlowParams = localBuilder.build();
        localBillingManager.billingClient.launchBillingFlow((Activity)localBillingManager.context, localBillingFlowParams);
        break;
      }
      case 2:
      {
        BillingHelper2 localBillingHelper2 = (BillingHelper2)this.target;
        SkuDetails localSkuDetails = (SkuDetails)this.varObj;
        BillingFlowParams.Builder localBuilder = new BillingFlowParams.Builder();
        localBuilder.setSkuDetails(localSkuDetails);
        BillingFlowParams localBillingFlowParams = localBuilder.build();
        localBillingHelper2.billingClient.launchBillingFlow((Activity)localBillingHelper2.context, localBillingFlowParams);
        break;
      }
    }
  }
  
  public final void run()
  {
    executeNow();
  }
}
