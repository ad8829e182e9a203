package com.obrevio.melleria.activity;

import android.util.Log;

import com.obrevio.melleria.dao.ImageAttachment;

import java.io.File;

import app.download.S3ClientHolder;

/**
 * Removes the stored photos taken off a memo (NewMemo.removedPhotos): the uploaded object, named by
 * the photo's UUID, and the local copy and thumbnail under MelleRia/IMAGESFOLDER.
 */
public final class DeleteImagesTask implements Runnable {
    public final NewMemo memo;

    public DeleteImagesTask(NewMemo memo) {
        this.memo = memo;
    }

    @Override
    public void run() {
        String folder = memo.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        for (ImageAttachment photo : memo.removedPhotos) {
            String uuid = photo.getUUID();
            new File(folder + uuid).delete();
            new File(folder + uuid + "_s").delete();
            try {
                S3ClientHolder.getS3Client(memo).deleteObject("familycalendar", uuid);
            } catch (Exception e) {
                Log.e("DeleteImagesTask", "", e);
            }
        }
    }
}
