/*
 * Downloads one S3 object to a file in the app's external files folder and reports the outcome by
 * broadcast. The constructor builds a progress listener, and download() starts the transfer
 * through the superclass's TransferManager and attaches that listener. pause() and resume() swap
 * the running Download for a PersistableDownload and back. Completion and failure both send a
 * "downloadok" intent carrying the key as "uuid" and a "failed" flag, but only completion moves
 * the status to COMPLETED. The constructor starts no transfer, so download() must run before
 * abort, pause or getTransfer have anything to act on.
 */
package com.obrevio.melleria.s3helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.download.TransferTask.TransferState;

import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableDownload;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class DownloadModel extends TransferModel {
    private static final String TAG = "DownloadModel";

    /**
     * Null until download() or resume() creates a transfer; abort() and pause() test it before
     * use.
     */
    private Download mDownload;
    /**
     * Starts as IN_PROGRESS before download() runs, so pause() on a fresh model passes the status
     * test and is stopped only by the null Download check.
     */
    private TransferState mStatus;
    /**
     * Holds the state returned by pause(); resume() hands it back to the TransferManager and then
     * clears it to null.
     */
    private PersistableDownload mPersistableDownload;
    private String mUri;
    /**
     * The S3 object key; the same string goes out as "uuid" in every broadcast.
     */
    private String mKey;
    private Context context;
    private ProgressListener mListener;

    public DownloadModel(final Context context, final String name,
            final TransferManager tm) {
        super(context, name, tm);
        mKey = name;
        this.context = context;
        mStatus = TransferState.IN_PROGRESS;

        // Kept in a field so resume() can attach it again to the new Download that resumeDownload
        // returns.
        mListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                    // Success and failure share the "downloadok" action, so receivers tell them
                    // apart only by the "failed" boolean.
                    Intent resultIntent = new Intent("downloadok");
                    resultIntent.putExtra("uuid", name);
                    resultIntent.putExtra("failed", false);
                    getContext().sendBroadcast(resultIntent);
                    Log.v("mtest","download completed"+name);
                    mStatus = TransferState.COMPLETED;
                }
                else{
                    // A failure broadcasts but leaves mStatus unchanged, so getStatus() still
                    // reports IN_PROGRESS afterwards; other event codes fall through with no
                    // effect.
                    if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                        Intent resultIntent = new Intent("downloadok");
                        resultIntent.putExtra("uuid", name);
                        resultIntent.putExtra("failed", true);
                        getContext().sendBroadcast(resultIntent);
                    }
                }
            }
        };
    }

    @Override
    public TransferState getStatus() {
        return mStatus;
    }

    @Override
    public Transfer getTransfer() {
        return mDownload;
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public void abort() {
        if (mDownload != null) {
            // The status changes only when a transfer exists; aborting before download() leaves it
            // as it was.
            mStatus = TransferState.CANCELED;
            try {
                mDownload.abort();
            } catch (IOException exception) {
                Log.e(TAG, "", exception);
            }
        }
    }

    public void download() {
        mStatus = TransferState.IN_PROGRESS;
        Log.v("mtest","download"+getFileName());
        // The local name comes from getFileName() in the superclass, while the S3 key is mKey.
        File file = new File(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER",  getFileName());
        try {
            mDownload = getTransferManager().download(
                    "familycalendar".toLowerCase(Locale.US), mKey, file);
            if (mListener != null) {
                mDownload.addProgressListener(mListener);
            }
        } catch (Exception e) {
            // Any exception while starting sends the same failure broadcast as the listener, so
            // receivers handle both through one path.
            Intent resultIntent = new Intent("downloadok");
            resultIntent.putExtra("uuid", mKey);
            resultIntent.putExtra("failed", true);
            getContext().sendBroadcast(resultIntent);
        }
    }

    @Override
    public void pause() {
        // The status becomes PAUSED before pausing. If PauseException is thrown,
        // the status returns to IN_PROGRESS, since the transfer keeps running.
        if (mStatus == TransferState.IN_PROGRESS && mDownload != null) {
            mStatus = TransferState.PAUSED;
            try {
                mPersistableDownload = mDownload.pause();
            } catch (PauseException e) {
                mStatus = TransferState.IN_PROGRESS;
                Log.d(TAG, "", e);
            }
        }
    }

    @Override
    public void resume() {
        // Only a PAUSED model resumes; calls in any other state do nothing.
        if (mStatus == TransferState.PAUSED) {
            mStatus = TransferState.IN_PROGRESS;
            if (mPersistableDownload != null) {
                // resumeDownload returns a new Download object, so the listener is attached again
                // and the stored pause state is dropped.
                mDownload = getTransferManager().resumeDownload(mPersistableDownload);
                mDownload.addProgressListener(mListener);
                mPersistableDownload = null;
            } else {
                // With no stored pause state the object is downloaded again from the start.
                download();
            }
        }
    }
}
