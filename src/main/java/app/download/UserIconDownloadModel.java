/*
 * Downloads one user's image object, keyed by userId, into the app's external images folder. It
 * then reads the file back, stores it Base64-encoded through FamilyDataStore.insertUserImagesDown
 * and deletes the file. The objectIds list passed in is kept by reference, so tasks given the same
 * list share it. finishDownload removes this task's userId from that list and from
 * MyApplication.allkeys under a class-wide lock, and the call that leaves the list empty sends a
 * package-local "downloadokrefresh" broadcast. Completion, failure, cancellation, a failed start
 * and a repeated start event all end in finishDownload.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableDownload;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.obrevio.melleria.activity.MyApplication;
import app.melleria.store.FamilyDataStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class UserIconDownloadModel extends TransferTask {

    public PersistableDownload pausedDownload;
    public Download download;
    public final ProgressListener progressListener;
    public final String userId;
    /**
     * Counts start events, code 2, in the current run; resume resets it to 0.
     */
    public int progress = 0;
    public final FamilyDataStore userDao;
    /**
     * The constructor replaces this list with objectIds, so the initial empty list is discarded.
     */
    public ArrayList<String> pendingKeys = new ArrayList<String>();
    public final Context appContext;
    public TransferState state;
    public UserIconDownloadModel(Context context, int type, String userId,
                                 TransferManager transferManager, ArrayList<String> objectIds) {
        super(context, userId, transferManager);
        this.userId = userId;
        progress = 0;
        userDao = new FamilyDataStore(context);
        pendingKeys = objectIds;
        state = TransferState.IN_PROGRESS;
        appContext = context;

        progressListener = new ProgressListener() {
            public void progressChanged(ProgressEvent event) {
                // 4: completed, 8: failed, 2: started
                if (event.getEventCode() == 4) {
                    state = TransferState.COMPLETED;
                    // The file is read at userId under the folder, while the download wrote it
                    // under fileName. The two paths are the same when userId contains no slash.
                    String path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/"+ userId;
                    String encodedImage = null;
                    try {
                        FileInputStream stream = new FileInputStream(path);
                        ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
                        // The file is gathered in memory in 1 KB chunks, then the whole image is
                        // encoded as one string.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while (-1 != (len = stream.read(buffer))) {
                            outByteStream.write(buffer, 0, len);
                        }
                        outByteStream.close();
                        stream.close();
                        encodedImage = Base64.encodeToString(outByteStream.toByteArray(),
                                Base64.DEFAULT);
                    } catch (Exception e) {
                        Log.e("DownloadModel", "", e);
                    }
                    if (encodedImage != null) {
                        File file = new File(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", fileName);
                        file.delete();
                        // Only an image that was read successfully is stored.
                        int r = userDao.insertUserImagesDown(encodedImage, userId, type);
                        Log.v("mtest", " download db ok"+ r + "   " + userId);
                    }

                    finishDownload();
                } else if (event.getEventCode() == 8
                        || event.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE) {
                    finishDownload();
                } else if(event.getEventCode() == 2){
                    // The first code-2 event of each run (start or resume) is only counted; every
                    // later one finishes the task just as completion or failure does.
                    if (progress == 0){
                        progress++;
                    }
                    else if(progress == 1){
                        finishDownload();
                    }
                }
            }
        };
    }

    @Override
    public void cancel() {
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
        // state turns PAUSED before the pause is attempted, so a refused pause leaves no saved
        // download, and resume then starts over.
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
            // Resetting the start counter means the resumed run's first start event is only
            // counted, rather than finishing the task.
            progress = 0;
            if (pausedDownload != null) {
                download = transferManager.resumeDownload(pausedDownload);
                download.addProgressListener(progressListener);
                pausedDownload = null;
            } else {
                startDownload();
            }
        }
    }

    public void startDownload() {
        state = TransferState.IN_PROGRESS;

        final File file = new File(appContext.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", fileName);
        try {
            // The object key is the full userId, while the local file uses only its last segment.
            download = transferManager.download("familycalendar".toLowerCase(Locale.US),userId, file);
            if (progressListener != null) {
                download.addProgressListener(progressListener);
            }
        } catch (Exception e) {
            // A task that cannot start is still removed from the pending lists, so it does not
            // hold up the final broadcast.
            finishDownload();
        }
    }

    public void finishDownload() {
        // Locking on the class serialises every instance, since they may share pendingKeys and all
        // use the static MyApplication.allkeys.
        synchronized (UserIconDownloadModel.class) {
            MyApplication.allkeys.remove(userId);
            pendingKeys.remove(userId);
            // For example, with ids [a, b], finishing a leaves [b] and sends nothing, while
            // finishing b empties the list and broadcasts. A second finishDownload for the same id
            // removes nothing and, once the list is empty, broadcasts again.
            if (pendingKeys.size() == 0) {
                Intent intent = new Intent("downloadokrefresh");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(appContext.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }
}
