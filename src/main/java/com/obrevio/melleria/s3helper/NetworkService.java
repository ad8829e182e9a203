/*
 * An unbound Service that dispatches on the intent action to the download and upload models, all
 * sharing one TransferManager built in onCreate over the client from S3ClientHolder. Image uploads
 * and downloads are started directly in onStartCommand, while the log upload and the object delete
 * each run on a thread of their own. Every path returns START_NOT_STICKY, so a killed service is
 * not restarted to redeliver these intents.
 */
package com.obrevio.melleria.s3helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;

import java.util.ArrayList;

import app.download.DownloadModel;
import app.download.ImageUploadModel;
import app.download.LogUploadModel;
import app.download.LogUploadRunner;
import app.download.S3ClientHolder;
import app.download.UserIconDownloadModel;

/**
 * Runs the S3 transfers that app.ui.ViewFinder asks for by intent: image uploads, downloads of
 * files by key, downloads of member images, error-log uploads and deletes of replaced images.
 */
public class NetworkService extends Service {

    /**
     * Extras read for each action: type, image and email; a "keys" string array; a "keys" string
     * list; message, userid and type; and deletekey.
     */
    public static final String ACTION_UPLOAD_IMAGE = "uploadimage";
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_DOWNLOAD_ICONS = "downloadicons";
    public static final String ACTION_UPLOAD_LOG = "uploadlog";
    public static final String ACTION_DELETE_ICON = "deleteicon";

    /**
     * Created once per service instance and passed to every model, so all transfers started here
     * share it.
     */
    public TransferManager transferManager;

    @Override
    public void onCreate() {
        super.onCreate();
        transferManager = new TransferManager(S3ClientHolder.getS3Client(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action starts nothing.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (ACTION_UPLOAD_IMAGE.equals(action)) {
            // type 2: member icon, 1: circle background
            new ImageUploadModel(this, intent.getIntExtra("type", 2), transferManager,
                    intent.getStringExtra("image"), intent.getStringExtra("email")).startUpload();
        } else if (ACTION_DOWNLOAD.equals(action)) {
            String[] keys = intent.getStringArrayExtra("keys");
            // A missing array does nothing; otherwise each key gets its own DownloadModel.
            if (keys != null) {
                for (String key : keys) {
                    new DownloadModel(this, key, transferManager).startDownload();
                }
            }
        } else if (ACTION_DOWNLOAD_ICONS.equals(action)) {
            // Each key carries its kind as suffix: "icon" (type 2) or "back" (type 1).
            ArrayList<String> keys = intent.getStringArrayListExtra("keys");
            if (keys != null) {
                ArrayList<String> pending = new ArrayList<String>();
                ArrayList<UserIconDownloadModel> models = new ArrayList<UserIconDownloadModel>();
                for (String key : keys) {
                    // Keys shorter than four characters cannot carry the suffix and are skipped.
                    if (key.length() < 4) {
                        continue;
                    }
                    // Example: "abc123icon" gives object ID "abc123" and type 2; "abc123back"
                    // gives type 1, as does any key whose suffix is not "icon".
                    String objectId = key.substring(0, key.length() - 4);
                    int type = key.endsWith("icon") ? 2 : 1;
                    // Every model holds the same pending list, and the list is filled with all
                    // object IDs before any download starts; this is why the starts happen in a
                    // second loop.
                    pending.add(objectId);
                    models.add(new UserIconDownloadModel(this, type, objectId, transferManager, pending));
                }
                for (UserIconDownloadModel model : models) {
                    model.startDownload();
                }
            }
        } else if (ACTION_UPLOAD_LOG.equals(action)) {
            LogUploadModel model = new LogUploadModel(this, intent.getStringExtra("message"),
                    transferManager, intent.getStringExtra("userid"), intent.getIntExtra("type", 0));
            // onStartCommand runs on the main thread, so the upload is moved to a new thread.
            new Thread(new LogUploadRunner(model)).start();
        } else if (ACTION_DELETE_ICON.equals(action)) {
            final String key = intent.getStringExtra("deletekey");
            // A missing or empty key starts no delete.
            if (key != null && !key.equals("")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The bucket name is fixed here; the delete is a blocking network
                            // call, and a failure is only logged.
                            S3ClientHolder.getS3Client(NetworkService.this).deleteObject("familycalendar", key);
                        } catch (Exception e) {
                            Log.e("NetworkService", "", e);
                        }
                    }
                }).start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started through intents; binding returns no interface.
        return null;
    }
}
