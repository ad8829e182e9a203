/*
 * Uploads one JPEG, given as a Base64 string, to S3 under a fresh random UUID object key, on
 * behalf of the user identified by the key argument. The constructor prepares the object key and
 * an UploadProgressListener, which does the database and sync work after the upload. startUpload
 * decodes and sends the bytes. pause, resume and cancel drive the same Upload through the
 * TransferManager.
 */
package app.download;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableUpload;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.mobileconnectors.s3.transfermanager.exception.PauseException;
import com.amazonaws.services.s3.model.ObjectMetadata;
import app.melleria.store.FamilyDataStore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

public final class ImageUploadModel extends TransferTask {

    public PersistableUpload pausedUpload;

    public Upload upload;

    public final String base64Image;
    public final UploadProgressListener progressListener;
    public TransferState state = TransferState.IN_PROGRESS;
    public final String userEmail;
    public final FamilyDataStore userDao;
    public final String objectKey;

    public ImageUploadModel(Context context, int  deleteMode,TransferManager transferManager, String image64, String key) {
        // The task key is empty, so the fileName inherited from TransferTask is empty too; this
        // class relies on objectKey instead.
        super(context, "", transferManager);
        userDao = new FamilyDataStore(context);
        base64Image = image64;
        userEmail = key;
        String uuid = UUID.randomUUID().toString();
        objectKey = uuid;
        // deleteMode is passed through unchanged; the listener uses it to choose which user column
        // the new object key replaces.
        progressListener = new UploadProgressListener(this, deleteMode);
    }

    @Override
    public void cancel() {
        if (upload != null) {
            state = TransferState.CANCELED;
            upload.abort();
        }
    }

    @Override
    public void pause() {
        // Requiring a non-null upload keeps pause from acting before startUpload has created one.
        if (state == TransferState.IN_PROGRESS && upload != null) {
            state = TransferState.PAUSED;
            try {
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
                // A resumed upload is a new object and needs the listener again.
                upload.addProgressListener(progressListener);
                pausedUpload = null;
            } else {
                startUpload();
            }
        }
    }

    public void startUpload() {
        try {
            // The whole image is decoded into memory. A malformed Base64 string throws
            // IllegalArgumentException, which is logged below and leaves upload null.
            byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
            InputStream fileStream = new ByteArrayInputStream(bytes);
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("image/jpeg");
            upload = transferManager.upload("familycalendar".toLowerCase(Locale.US),
                    objectKey, fileStream, metadata);
            upload.addProgressListener(progressListener);
        } catch (Exception e) {
            Log.e("UploadModel", "", e);
        }
    }

}
