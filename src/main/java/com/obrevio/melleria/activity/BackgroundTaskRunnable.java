/*
 * Runs one of three jobs picked by an integer code. Code 0 writes the given events into an .ics
 * file under the app's external files folder and offers that file through a send chooser. Codes 1
 * and 2 start a billing purchase for the given SkuDetails, through BillingManager or
 * BillingHelper2. Target and value are cast to the types each code expects, so a mismatched pair
 * fails with a ClassCastException inside run. Codes other than 0, 1 and 2 do nothing.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public final class BackgroundTaskRunnable
implements Runnable
{
  /**
   * Selects the branch in executeNow: 0 is the calendar export, and 1 and 2 are the two billing
   * helpers.
   */
  public final int taskType1;
  /**
   * Cast according to the task type: an ExportWriteTask for 0, a BillingManager for 1, a
   * BillingHelper2 for 2.
   */
  public final Object target;
  /**
   * An event list for type 0 and a SkuDetails for types 1 and 2.
   */
  public final Object varObj;
  
  public BackgroundTaskRunnable(int taskType, Object target, Object value)
  {
    this.taskType1 = taskType;
    this.target = target;
    this.varObj = value;
  }
  
  private void executeNow()
  {
    switch (this.taskType1)
    {
      case 0:
      {
        ICSExportActivity.ExportWriteTask writeTask = (ICSExportActivity.ExportWriteTask)this.target;
        ArrayList events = (ArrayList)this.varObj;
        ICSExportActivity exportActivity = writeTask.activity;
        IcsBuilder icsBuilder = exportActivity.eventLoader;
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // The name has one-second resolution, "MelleRia-<yyyyMMdd>-<HHmmss>.ics", using the default
        // locale and time zone.
        String fileName = com.google.android.gms.measurement.internal.Snippets.concat("MelleRia-", new SimpleDateFormat("yyyyMMdd-HHmmss").format(timestamp), ".ics");
        Activity activity = icsBuilder.activity;
        File appFolder = new File(activity.getExternalFilesDir("") + "/MelleRia");
        // Folder creation errors are ignored here and below. A folder that still does not exist
        // shows up later as an IOException when the file is opened for writing.
        if (!appFolder.exists()) {
          try
          {
            appFolder.mkdirs();
          }
          catch (Exception ignored) {}
        }
        File icsFolder = new File(activity.getExternalFilesDir("") + "/MelleRia/ICSFILE");
        boolean folderExists = icsFolder.exists();
        try
        {
          // A missing folder is created. An existing folder has its files deleted, so earlier
          // exports are removed before the new file is written.
          if (!folderExists)
          {
            icsFolder.mkdirs();
          }
          else if (icsFolder.isDirectory())
          {
            // clear previously exported files
            File[] oldFiles = icsFolder.listFiles();
            for (int i = 0; i < oldFiles.length; i++) {
              oldFiles[i].delete();
            }
          }
        }
        catch (Exception ignored) {}
        File icsFolderPath = new File(activity.getExternalFilesDir("") + "/MelleRia/ICSFILE/");
        File icsFile = new File(icsFolderPath, fileName);
        if (!icsFile.exists()) {
          try
          {
            icsFile.createNewFile();
          }
          catch (Exception ignored) {}
        } else {
          icsFile.delete();
        }
        BufferedWriter bufferedWriter = null;
        Writer writer = null;
        try
        {
          writer = new FileWriter(activity.getExternalFilesDir("") + "/MelleRia/ICSFILE/" + fileName, true);
          bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(activity.getExternalFilesDir("") + "/MelleRia/ICSFILE/" + fileName), "UTF-8"));
          // buildCalendar turns the whole event list into one calendar text, which is written as
          // UTF-8 followed by a line separator.
          bufferedWriter.write(icsBuilder.buildCalendar(events));
          bufferedWriter.newLine();
          bufferedWriter.flush();
          bufferedWriter.close();
          writer.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
          try
          {
            bufferedWriter.close();
            writer.close();
          }
          catch (Exception ignored) {}
          // When the write fails, the partial file is deleted and message 3 is still sent to the
          // export activity's handler. The break then skips the chooser.
          icsFile.delete();
          exportActivity.handler.sendEmptyMessage(3);
          break;
        }
        try
        {
          // If getUriForFile or the chooser setup throws, the catch below swallows it, so no
          // chooser opens but message 3 is still sent.
          Uri fileUri = FileProvider.getUriForFile(activity, "com.obrevio.melleria.fileProvider", icsFile);
          Intent sendIntent = new Intent("android.intent.action.SEND");
          sendIntent.setType("text/calendar");
          // From API 24 a content URI from the FileProvider is attached; older versions get a
          // plain file URI.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sendIntent.putExtra("android.intent.extra.STREAM", fileUri);
          } else {
            sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(icsFile));
          }
          Intent chooser = Intent.createChooser(sendIntent, activity.getString(R.string.user_email));
          // Each resolved package is granted read and write on the URI.
          for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          }
          // Request code 3 is the code the activity gets back with the chooser's result.
          activity.startActivityForResult(chooser, 3);
        }
        catch (Exception ignored) {}
        exportActivity.handler.sendEmptyMessage(3);
        break;
      }
      case 1:
      {
        // Type 1 builds billing flow parameters for the single SkuDetails and launches the
        // purchase screen. The manager's context must be an Activity, or the cast fails.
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
        // Type 2 does the same as type 1, using BillingHelper2's client and context.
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
