/*
 * Downloads one S3 image as part of a batch, stores it base64-encoded in the local database, and
 * announces when the batch is done. Each instance owns one key and holds the caller's keys list by
 * reference. refresh() removes this key from that list and from MyApplication.allkeys, then
 * broadcasts "downloadokrefresh" if the list is empty. Completion, failure, code-2 events after
 * the first, and a failed start all reach refresh(), so the key leaves the lists on each of these
 * outcomes. Pause and resume use the same PersistableDownload swap as the single-file download
 * model.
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
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class DownloadMultModel extends TransferModel {
    private static final String TAG = "DownloadModel";

    private Download mDownload;
    private TransferState mStatus;
    private PersistableDownload mPersistableDownload;
    private String mUri;
    private String mKey;
    private Context context;
    private ProgressListener mListener;
    private CircleDBHelper db;
    /**
     * Counts code-2 events: the first raises it from 0 to 1, and it is never raised again.
     */
    private int time;
    private int type;
    /**
     * Assigned the caller's list by reference, so removals in refresh() are visible to the caller
     * and to any other model given the same list.
     */
    private ArrayList<String> keys = new ArrayList<>();

    /**
     * t is passed unchanged to db.updateuserimage when the download completes.
     */
    public DownloadMultModel(final Context context, final int t, final String name,
                             final TransferManager tm, ArrayList<String> keys) {
        super(context, name, tm);
        mKey = name;
        time = 0;
        db = new CircleDBHelper(context);
        this.keys = keys;
        mStatus = TransferState.IN_PROGRESS;
        this.context = context;

        mListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                    mStatus = TransferState.COMPLETED;
                    // Reads the file at IMAGESFOLDER/<key> and encodes it as a base64 string for
                    // the database.
                    String filestr = ImageUtils.encodeFileBase64(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/"+mKey);
                    // The local copy named by getFileName() is removed once the contents have been
                    // encoded.
                    File temporaryFile = new File(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER",getFileName());
                    if (temporaryFile.exists()){
                        temporaryFile.delete();
                    }
                    // refresh() runs after the database write, so the batch-done broadcast for the
                    // last key comes only after its image is stored.
                    db.updateuserimage(t,filestr,mKey);
                    refresh();
                }
                else{
                    if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                        refresh();
                    }else if (progressEvent.getEventCode() == 2){
                        // the first code-2 event is skipped, the second one ends this key
                        if (time == 0){
                            time++;
                        }else if (time == 1){
                            // time stays at 1 once set, so every code-2 event after the first
                            // reaches this call.
                            refresh();
                        }
                    }
                }
            }
        };
    }

    /**
     * Locks on the class object rather than the instance, so models sharing one keys list or
     * MyApplication.allkeys remove keys one at a time. Example: with keys [a, b], the model for a
     * leaves [b], and the model for b leaves [] and sends the broadcast.
     */
    private void refresh(){
        synchronized (DownloadMultModel.class) {
            MyApplication.allkeys.remove(mKey);
            keys.remove(mKey);
            // The broadcast fires when this removal empties the list, and also on any call that
            // finds the list already empty.
            if (keys.size() == 0){
                Intent resultIntent = new Intent("downloadokrefresh");
                // setPackage limits delivery to receivers in this app's own package.
                resultIntent.setPackage(context.getPackageName());
                getContext().sendBroadcast(resultIntent);
            }
        }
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
        File file = new File(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER",  getFileName());
        try {
            mDownload = getTransferManager().download(
                    "familycalendar".toLowerCase(Locale.US), mKey, file);
            if (mListener != null) {
                mDownload.addProgressListener(mListener);
            }
        } catch (Exception e) {
            // A failed start still removes the key, so one bad key cannot keep the batch from
            // finishing.
            refresh();
        }
    }

    @Override
    public void pause() {
        if (mStatus == TransferState.IN_PROGRESS) {
            // The status stays PAUSED even if PauseException is thrown; mPersistableDownload is
            // then null, so resume() falls back to download().
            mStatus = TransferState.PAUSED;
            try {
                mPersistableDownload = mDownload.pause();
            } catch (PauseException e) {
                Log.d(TAG, "", e);
            }
        }
    }

    @Override
    public void resume() {
        if (mStatus == TransferState.PAUSED) {
            mStatus = TransferState.IN_PROGRESS;
            if (mPersistableDownload != null) {
                mDownload = getTransferManager().resumeDownload(mPersistableDownload);
                mDownload.addProgressListener(mListener);
                mPersistableDownload = null;
            } else {
                // Recreates the transfer from the start and reattaches the same listener, whose
                // time counter keeps its current value.
                download();
            }
        }
    }
}
