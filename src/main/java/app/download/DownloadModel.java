/*
 * Downloads one S3 object into the app's external images folder. The object key is the task's
 * uuid, and the local file is named after the last path segment of that uuid. The result is
 * announced with a "downloadok" broadcast that carries the uuid and a failed flag. startDownload
 * begins the transfer and attaches the progress listener. pause saves a PersistableDownload that
 * resume passes back to the TransferManager, or resume restarts from scratch when none was saved.
 * state is shared by these methods and the listener.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableDownload;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class DownloadModel extends TransferTask {

    /**
     * Set by pause and cleared by resume; while it is null, resume must start the download over.
     */
    public PersistableDownload pausedDownload;
    public Download download;
    public final ProgressListener progressListener;
    public final Context appContext;
    public final String uuid;
    /**
     * Failure events do not change it, so a failed download stays IN_PROGRESS.
     */
    public TransferState state;
    public DownloadModel(Context context, String uuid,
                         TransferManager transferManager) {
        super(context, uuid, transferManager);
        appContext = context;
        this.uuid = uuid;
        state = TransferState.IN_PROGRESS;
        progressListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent event) {
                // 4: completed, 8: failed
                if (event.getEventCode() == 4) {
                    Intent intent = new Intent("downloadok");
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("failed", false);
                    context.sendBroadcast(intent);
                    Log.v("mtest", "download completed" + uuid);
                    state = TransferState.COMPLETED;
                } else if (event.getEventCode() == 8) {
                    Intent intent = new Intent("downloadok");
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("failed", true);
                    context.sendBroadcast(intent);

                }
            }
        };
    }

    @Override
    public void cancel() {
        // With no started download there is nothing to abort, and state is left unchanged.
        if (download != null) {
            state = TransferState.CANCELED;
            try {
                download.abort();
            } catch (IOException e) {
                Log.e("DownloadModel", "", e);
            }
        }
    }

    @Override
    public void pause() {
        // state turns PAUSED before the pause is attempted. If the SDK refuses with
        // PauseException, the task still reads PAUSED with no saved download, so a later resume
        // restarts it through startDownload.
        if (state == TransferState.IN_PROGRESS) {
            state = TransferState.PAUSED;
            try {
                pausedDownload = download.pause();
            } catch (PauseException e) {
                Log.d("DownloadModel", "", e);
            }
        }
    }

    @Override
    public void resume() {
        if (state == TransferState.PAUSED) {
            state = TransferState.IN_PROGRESS;
            if (pausedDownload != null) {
                // The resumed Download is a new object, so the listener has to be attached again.
                download = transferManager.resumeDownload(pausedDownload);
                download.addProgressListener(progressListener);
                pausedDownload = null;
            } else {
                startDownload();
            }
        }
    }

    public void startDownload() {
        String id = this.uuid;
        state = TransferState.IN_PROGRESS;
        // fileName is the part after the last slash of the uuid. For example, uuid "u1/pic.jpg"
        // gives the local file pic.jpg, while the object key stays "u1/pic.jpg".
        String k = fileName;
        Log.v("mtest", "download"+k);

        final File file = new File(appContext.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", k);
        try {
            download = transferManager.download("familycalendar".toLowerCase(Locale.US),id, file);
            if (progressListener != null) {
                download.addProgressListener(progressListener);
            }
        } catch (Exception e) {
            Intent intent = new Intent("downloadok");
            intent.putExtra("uuid", uuid);
            intent.putExtra("failed", true);
            context.sendBroadcast(intent);

        }
    }
}
