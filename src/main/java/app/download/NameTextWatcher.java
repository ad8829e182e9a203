/*
 * Wraps one TransferManager upload in a small state machine: start creates the Upload and attaches
 * progressListener, pause swaps it for a PersistableUpload, resume continues from that or starts
 * over, and cancel aborts. Each call checks state first, and the completion event moves state to
 * COMPLETED from the listener.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableUpload;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import app.melleria.store.FamilyDataStore;

import java.io.File;
import java.util.Locale;

/**
 * Uploads a staged note image (the file at path, in the images folder) to the bucket under its
 * file name, the image's uuid. On completion the noteimages row of that uuid is marked synced
 * (syncstatus 0), so the next upload pass skips it.
 */
public final class NameTextWatcher extends TransferTask {

    /**
     * Held only between a successful pause and the next resume; when it is null there, resume
     * uploads from the beginning.
     */
    public PersistableUpload pausedUpload;
    public Upload upload;
    public final ProgressListener progressListener;
    public TransferState state = TransferState.IN_PROGRESS;
    public final File file;

    public NameTextWatcher(Context context, String path, TransferManager transferManager) {
        super(context, path, transferManager);
        file = new File(path);
        progressListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent event) {
                // 4: completed
                if (event.getEventCode() == 4) {
                    state = TransferState.COMPLETED;
                    ContentValues values = new ContentValues();
                    values.put("syncstatus", 0);
                    // A new store is opened per completion, and the update targets the row whose
                    // uuid equals the base class's fileName; with no matching row nothing changes.
                    new FamilyDataStore(NameTextWatcher.this.context).database.update("noteimages", values,
                            "uuid = ?", new String[]{fileName});
                }
            }
        };
    }

    @Override
    public void cancel() {
        // Before start has produced an upload, cancel does nothing and state is left as it is.
        if (upload != null) {
            state = TransferState.CANCELED;
            upload.abort();
        }
    }

    @Override
    public void pause() {
        if (state == TransferState.IN_PROGRESS && upload != null) {
            state = TransferState.PAUSED;
            try {
                // If pausing throws, state is already PAUSED with pausedUpload still null, so
                // resume falls back to start and sends the whole file again.
                pausedUpload = upload.pause();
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
                // The resumed Upload is a new object, so the listener must be attached again or
                // completion would not mark the row.
                upload.addProgressListener(progressListener);
                pausedUpload = null;
            } else {
                start();
            }
        }
    }

    public void start() {
        try {
            upload = transferManager.upload("familycalendar".toLowerCase(Locale.US), fileName, file);
            upload.addProgressListener(progressListener);
        } catch (Exception e) {
            // Failures are only logged: upload keeps its earlier value and state is not changed.
            Log.e("UploadModel", "", e);
        }
    }
}
