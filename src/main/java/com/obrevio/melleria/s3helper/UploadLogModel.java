/*
 * Appends one error line to a per-user log object in S3. upload() picks the user part of the key,
 * using a time-based string when no email is given. saveTempFile() then downloads the existing
 * CollectionLogs/<user> object and writes its text plus a new line for the error type into a
 * temporary cache file. That file is uploaded back under the same key, and S3 overwrites the old
 * object. The constructor's key argument is the error text that gets logged. The temporary file is
 * deleted on completion or abort.
 */
package com.obrevio.melleria.s3helper;

import android.content.Context;
import android.util.Log;

import app.download.TransferTask.TransferState;

import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableUpload;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.DateFormateHelper;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

public class UploadLogModel extends TransferModel {
    private static final String TAG = "UploadModel";

    private Upload mUpload;
    private TransferState mStatus;
    private PersistableUpload mPersistableUpload;
    /**
     * Temporary file holding the merged log; saveTempFile() creates it once and upload() reuses it
     * on later runs, so a restarted upload does not append the error a second time.
     */
    private File mFile;
    private CircleDBHelper db;
    private String logstr;
    private String useremail;
    private ProgressListener mListener;

    /**
     * Selects the line label: 0 signin, 1 getdata, 2 signup; any other value adds no new line, so
     * only the old content is written back.
     */
    int type;
    public UploadLogModel(final Context context, final String key,
                          final TransferManager tm,String uemail,int type) {
        super(context, key, tm);
        mStatus = TransferState.IN_PROGRESS;
        this.logstr = key;
        this.type = type;
        this.useremail = uemail;
        db = new CircleDBHelper(context);
        // Only completion is handled; a failed transfer leaves the status IN_PROGRESS and keeps
        // the temporary file.
        mListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                    mStatus = TransferState.COMPLETED;
                    if (mFile != null) {
                        mFile.delete();
                    }
                }
            }
        };

    }

    public Runnable getUploadRunnable() {
        return new Runnable() {
            public void run() {
                upload();
            }
        };
    }

    @Override
    public void abort() {
        if (mUpload != null) {
            mStatus = TransferState.CANCELED;
            mUpload.abort();

            // The local copy is removed together with the transfer.
            if (mFile != null) {
                mFile.delete();
            }
        }
    }

    @Override
    public TransferState getStatus() {
        return mStatus;
    }

    @Override
    public Transfer getTransfer() {
        return mUpload;
    }

    @Override
    public void pause() {
        if (mStatus == TransferState.IN_PROGRESS && mUpload != null) {
            mStatus = TransferState.PAUSED;
            try {
                mPersistableUpload = mUpload.pause();
            } catch (PauseException e) {
                mStatus = TransferState.IN_PROGRESS;
                Log.d(TAG, "", e);
            }
        }
    }


    @Override
    public void resume() {
        if (mStatus == TransferState.PAUSED) {
            mStatus = TransferState.IN_PROGRESS;
            if (mPersistableUpload != null) {
                mUpload = getTransferManager().resumeUpload(mPersistableUpload);
                mUpload.addProgressListener(mListener);
                mPersistableUpload = null;
            } else {
                upload();
            }
        }
    }

    public void upload() {
        // Falls back to a name built from the current time by DateFormateHelper, so a log with no
        // email still gets a key.
        if (useremail == null || useremail.equals("")){
            useremail = DateFormateHelper.get15Stringtime(System.currentTimeMillis());
        }
        // saveTempFile() reads useremail to build its key, so the fallback above must be set
        // first.
        if (mFile == null) {
            saveTempFile();
        }

        // mFile stays null when the old log could not be read or the file could not be written;
        // then nothing is uploaded and no error is raised.
        if (mFile != null) {
            try {
                mUpload = getTransferManager().upload(
                        "familycalendar".toLowerCase(Locale.US), "CollectionLogs/"+useremail, mFile);
                mUpload.addProgressListener(mListener);
            } catch (Exception exception) {
                Log.e(TAG, "", exception);
            }
        }
    }

    private void saveTempFile() {
        boolean allgood = false;
        String cont = "";
        try {

            // Reads the current log first so the upload writes back the old text plus the new
            // line.
            GetObjectRequest getrequest = new GetObjectRequest("familycalendar", "CollectionLogs/"+useremail);
            S3ObjectInputStream objectContent = Util.getS3Client(getContext()).getObject(getrequest).getObjectContent();
            InputStream in2 = new BufferedInputStream(objectContent);
            byte[] container = new byte[4096];
            int n2;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Copies the object into memory in 4096-byte chunks; read returns -1 at the end of the
            // stream.
            while (-1 != (n2 = in2.read(container))) {
                buf.write(container, 0, n2);
            }
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            cont = buf.toString();
            objectContent.close();
            in2.close();
            allgood = true;
        }
        catch(AmazonS3Exception s3e){
            // An access-denied or 403 error still lets writing proceed, with cont empty, so the
            // file holds only the new line; any other failure leaves allgood false and writes
            // nothing.
            if(s3e.toString().contains("Access Denied")||s3e.toString().contains("403")){
               allgood = true;
            }
        }
        catch(Exception e){
        }

        if (allgood){
            BufferedWriter fw = null;
            try {
                // The file is placed in the app cache directory, and createTempFile inserts a
                // unique part between the prefix and the "jpg" suffix.
                mFile = File.createTempFile( "s3_demo_file_" + getId(),"jpg", getContext().getCacheDir() );
                // Append mode is used on a new empty file, so the result is exactly the old
                // content followed by the new entry.
                fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream( mFile, true ) ) );

                // The newline separates the old content from the new entry; with no old content
                // the entry becomes the first line.
                if (cont!= null && !cont.equals("")){
                    fw.write(cont);
                    fw.newLine();
                }
                if (type == 0){
                    fw.write(DateFormateHelper.writenowtime( )+" signin error "+logstr);
                }else if (type == 1){
                    fw.write(DateFormateHelper.writenowtime( )+" getdata error "+logstr);
                }else if (type == 2){
                    fw.write(DateFormateHelper.writenowtime( )+" signup error "+logstr);
                }

                // A write error deletes the file and clears mFile, so a partly written file is
                // never uploaded.
                fw.flush();

            } catch (Exception e) {
                Log.e(TAG, "", e);
                if (mFile != null) {
                    mFile.delete();
                    mFile = null;
                }
            } finally {
                // Closing in finally releases the stream whether writing succeeded or failed.
                if ( fw != null ) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        Log.e(TAG, "", e);
                    }
                }
            }
        }

    }

}
