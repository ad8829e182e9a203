/*
 * Uploads an image held as a base64 string to S3 under a freshly generated random key, and on
 * completion records that key in the local database for the given user email and type. upload()
 * decodes the string into an in-memory stream and starts the transfer with a JPEG content type;
 * getUploadRunnable wraps the same call for another thread. pause() stores a PersistableUpload
 * that resume() hands back to the TransferManager, or resume() starts over if none was stored. The
 * random key is chosen once in the constructor, so a restarted upload reuses it.
 */
package com.obrevio.melleria.s3helper;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.download.TransferTask.TransferState;

import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableUpload;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.obrevio.melleria.db.CircleDBHelper;

import java.io.ByteArrayInputStream;
import java.util.Locale;

public class TransTOS3Model extends TransferModel {
    private static final String TAG = "UploadModel";

    /**
     * Null until upload() or resume() starts a transfer; abort() and pause() test it first.
     */
    private Upload mUpload;
    private TransferState mStatus;
    private PersistableUpload mPersistableUpload;
    private CircleDBHelper db;
    private String imagestr;
    private ProgressListener mListener;
    private String useremail;
    /**
     * Generated once per instance; it names the S3 object and is the value the listener writes to
     * the database.
     */
    private String UUID;

    public TransTOS3Model(final Context context,final int type, final String key,
                          final TransferManager tm,String istr,String email) {
        // The key argument goes only to the superclass; the object is stored under UUID instead.
        super(context, key, tm);
        mStatus = TransferState.IN_PROGRESS;
        db = new CircleDBHelper(context);
        this.imagestr = istr;
        this.useremail = email;
        UUID = java.util.UUID.randomUUID().toString();

        // Completion records the key. A failed upload marks the status CANCELED and leaves the
        // database untouched.
        mListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                    mStatus = TransferState.COMPLETED;
                    Log.v("mtest","upload s"+useremail+"   "+UUID);
                    // type and useremail are the values given to the constructor; the anonymous
                    // listener reads type as a captured final parameter.
                    db.updateuserimagetos3(type,useremail,UUID);
                } else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                    mStatus = TransferState.CANCELED;
                }
            }
        };
    }

    /**
     * Lets callers run upload() on a worker thread; the model itself schedules nothing.
     */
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
            // Aborting before upload() leaves the status unchanged.
            mStatus = TransferState.CANCELED;
            mUpload.abort();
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
            // The status stays PAUSED if PauseException is thrown and nothing is stored, so
            // resume() calls upload(), which decodes the string again and sends the whole image
            // under the same key.
            mStatus = TransferState.PAUSED;
            try {
                mPersistableUpload = mUpload.pause();
            } catch (PauseException e) {
                Log.d(TAG, "", e);
            }
        }
    }

    @Override
    public void resume() {
        if (mStatus == TransferState.PAUSED) {
            mStatus = TransferState.IN_PROGRESS;
            if (mPersistableUpload != null) {
                // resumeUpload returns a new Upload object, so the listener is attached again and
                // the saved state is cleared.
                mUpload = getTransferManager().resumeUpload(mPersistableUpload);
                mUpload.addProgressListener(mListener);
                mPersistableUpload = null;
            } else {
                upload();
            }
        }
    }

    /**
     * The string is decoded on every call. Invalid base64 or a failed start is logged and marks
     * the status CANCELED.
     */
    public void upload() {
        try {
            byte[] decodedString = Base64.decode(imagestr, Base64.DEFAULT);
            // The whole image is held in memory as bytes; no temporary file is written.
            ByteArrayInputStream inputStream  = new ByteArrayInputStream(decodedString);
            ObjectMetadata md = new ObjectMetadata();
            // Only the content type is set, and every upload is labeled image/jpeg whatever the
            // decoded bytes are.
            md.setContentType("image/jpeg");
            mUpload = getTransferManager().upload(
                    "familycalendar".toLowerCase(Locale.US), UUID,inputStream ,md);
            mUpload.addProgressListener(mListener);
        } catch (Exception exception) {
            Log.e(TAG, "", exception);
            mStatus = TransferState.CANCELED;
        }
    }
}
