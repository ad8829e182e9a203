/*
 * Appends one error line to a named log object in S3. It downloads the current log text, writes
 * that text plus a new timestamped line into a temporary file, and uploads the file back over the
 * same object. startUpload performs the whole read-append-upload cycle and blocks on network
 * reads; LogUploadRunner wraps it as a Runnable. Once a temporary file exists, later calls skip
 * the read and upload that file again. The progress listener deletes the file when the upload
 * completes, and cancel deletes it too.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableUpload;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import app.melleria.store.CircleDatabaseHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

public final class LogUploadModel extends TransferTask {

    public PersistableUpload pausedUpload;
    public Upload upload;

    public final ProgressListener progressListener;
    public TransferState state = TransferState.IN_PROGRESS;

    /**
     * Used as the task key and written at the end of the error line.
     */
    public final String logKey;
    public File logFile;
    /**
     * 0 records a sign-in error, 1 a data fetch error and 2 a sign-up error. Any other value
     * writes only the existing text.
     */
    public final int errorType;

    public LogUploadModel(Context context, String logkey, TransferManager transferManager,
                          String lastObjectName, int type) {
        super(context, logkey, transferManager);
        logKey = logkey;
        errorType = type;
        // A null or empty lastObjectName makes startUpload derive a name from the current time.
        logName = lastObjectName;
        ArrayList<String> familyDevices = new ArrayList<>();
        AppPreferences mAppPreferences = AppPreferences.getInstance(context);
        CircleDatabaseHelper dbHelper = CircleDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.enableWriteAheadLogging();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String currentCircleID = sp.getString("circleID", "");
        progressListener = new ProgressListener() {
            public void progressChanged(ProgressEvent event) {
                // 4: completed
                if (event.getEventCode() == 4) {
                    state = TransferState.COMPLETED;
                    // S3 now holds the content, so the local copy is removed.
                    if (logFile != null){
                        logFile.delete();
                    }
                }
            }
        };
    }

    public String logName;
    @Override
    public void cancel() {
        if (upload != null) {
            state = TransferState.CANCELED;
            upload.abort();
            if (logFile != null){
                logFile.delete();
            }
        }
    }

    @Override
    public void pause() {
        // state becomes PAUSED only after the SDK accepts the pause, so a PauseException leaves
        // the task IN_PROGRESS and still pausable.
        if (state == TransferState.IN_PROGRESS && upload != null) {
            try {
                pausedUpload = upload.pause();
                state = TransferState.PAUSED;
            } catch (PauseException e) {
                Log.d("UploadModel", "", e);
            }
        }
    }

    @Override
    public void resume() {
        if (state == TransferState.PAUSED) {
            state = TransferState.IN_PROGRESS;
            if (pausedUpload != null) {
                upload = transferManager.resumeUpload(pausedUpload);
                upload.addProgressListener(progressListener);
                pausedUpload = null;
            } else {
                startUpload();
            }
        }
    }

    public void startUpload() {
        // The generated name is kept in logName, so the log is read from and written to the same
        // object, and a later restart targets it too.
        if (logName == null || logName.equals("")) {
            // The name is derived from the current time by DateTimeUtils.formatTime.
            logName = DateTimeUtils.formatTime(System.currentTimeMillis());
        }
        if (logFile == null) {
            final Context context = this.context;
            final GetObjectRequest ofb = new GetObjectRequest("familycalendar", "CollectionLogs/" + logName);
            String existtext = "";
            boolean isGetObject = false;
            try {


                // The S3 client is shared through S3ClientHolder and built lazily on first use,
                // passed through LocalServers.point.
                if (S3ClientHolder.client == null) {
                    S3ClientHolder.client = com.obrevio.melleria.helper.LocalServers.point(new AmazonS3Client(

                            S3ClientHolder.getCredentials(context)), com.obrevio.melleria.helper.LocalServers.S3);
                }


                S3Object object = S3ClientHolder.client.getObject(ofb);
                S3ObjectInputStream inputStream = object.getObjectContent();


                try {
                    // The object is read in 4 KB chunks until read returns -1. collected.toString
                    // then decodes the bytes with the platform default charset.
                    byte[] readBytes = new byte[1024 * 4];  // 4KB
                    InputStream input = new BufferedInputStream(inputStream);
                    ByteArrayOutputStream collected = new ByteArrayOutputStream();
                    int read;
                    while (-1 != (read = input.read(readBytes))) {
                        collected.write(readBytes, 0, read);

                    }
                    existtext = collected.toString();
                    input.close();
                } finally {
                    inputStream.close();
                }
                // Reached only when the whole object was read.
                isGetObject = true;
                } catch (AmazonS3Exception e) {
                // The decision is made on the exception text. An access-denied or 403 reply still
                // lets the log be written, starting from empty text. Any other S3 error leaves
                // isGetObject false, so no file is made and nothing is uploaded.
                if (e.toString().contains("Access Denied") || e.toString().contains("403")) {
                    isGetObject = true;
                }
            } catch (Exception e) {

            }
            if (isGetObject) {
                BufferedWriter bf = null;
                try {
                    // Named with this task's id under the cache dir. If writing fails midway, the
                    // partly written file is discarded and nothing is uploaded.
                    logFile = File.createTempFile("s3_demo_file_"+id, "jpg", context.getCacheDir());
                    bf = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(logFile, true)));

                    // The old text comes first, followed by a newline, so the uploaded object is
                    // the previous log plus one line. For example, "l1" with errorType 1 becomes
                    // "l1", a newline, then the time text, " getdata error " and the key.
                    if (existtext != null && !existtext.equals("")) {
                        bf.write(existtext);
                        bf.newLine();
                    }
                    if (errorType == 0) {
                        bf.write(DateTimeUtils.getTimeText() + " signin error " + logKey);
                    } else if (errorType == 1) {
                        bf.write(DateTimeUtils.getTimeText()  + " getdata error " + logKey);
                    } else if (errorType == 2) {
                        bf.write(DateTimeUtils.getTimeText()  + " signup error " + logKey);
                    }

                    bf.flush();
                } catch (Exception e) {
                    Log.e("UploadModel", "", e);
                    if (logFile != null) {
                        logFile.delete();
                        logFile = null;
                    }
                } finally {
                    try {
                        if (bf != null) {
                            bf.close();
                        }
                    } catch (IOException e) {
                        Log.e("UploadModel", "", e);
                    }
                }
            }
        }
        // logFile is null here when the read or the write failed, and then no upload starts. When
        // logFile remains from an earlier call, that same file is uploaded again without a new
        // read.
        if (logFile != null){
            try {
                // The object key is the same "CollectionLogs/" path that was read, so the upload
                // replaces that object.
                upload = transferManager.upload("familycalendar".toLowerCase(Locale.US),
                        "CollectionLogs/" + logName, logFile);
                upload.addProgressListener(progressListener);
            } catch (Exception e) {
                Log.e("UploadModel", "", e);
            }
        }
    }

}
