/*
 * Loads every image in the device media store, newest first by date taken, into one flat list and
 * a map keyed by bucket display name. loadImages fills both collections synchronously. It also
 * adds an extra bucket, named by the task_all string, that holds the flat list itself, and readers
 * then call getImagesByBucket. The Handler, created on the constructing thread's looper, runs the
 * completion callback when it receives a message with what 0.
 */
package com.obrevio.melleria.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.obrevio.melleria.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MediaImageLoader {

    public static MediaImageLoader instance;

    public boolean loading = false;
    public final android.content.Context context;
    public LoadCallback callback;
    /**
     * This list object also serves as the all-photos bucket, so clearing or adding here changes
     * that bucket too.
     */
    public final ArrayList allImages = new ArrayList<>();
    /**
     * Keys are bucket display names, which may be null; each value is an ArrayList of ImageItem.
     */
    public final HashMap imagesByBucket = new HashMap<>();
    public List<ImageItem> imageList = new ArrayList<>();

    public MediaImageLoader(Context context){
        this.context = context;
    }


    public interface LoadCallback {
        void onImagesLoaded();
    }

    public List<ImageItem> getImagesByBucket(String bucketName) {
        // Returns null for a name that has no bucket in the last load.
        return (List<ImageItem>) this.imagesByBucket.get(bucketName);
    }


    public final synchronized void loadImages() {
        this.allImages.clear();
        // Both collections are emptied first, so a reload replaces the previous results instead of
        // appending to them.
        this.imagesByBucket.clear();

        if (this.loading) {
            return;
        }

        this.loading = true;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            // Sorting by DATE_TAKEN descending makes allImages and every bucket list start with
            // the newest photo.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.MediaColumns.DATE_TAKEN + " DESC");

            if (cursor != null)
            try {
                int idColum = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataColum = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketDisplayNameColum = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int orientationColum = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);


            while (cursor.moveToNext()) {
                String[] names = cursor.getColumnNames();
                int mediaId = cursor.getInt(idColum);
                String path = cursor.getString(dataColum);
                // The content URI is built from the row id and used for the original, thumbnail
                // and path alike; the DATA column value is not stored.
                String uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId + "").toString();
                if (uri == null || "".equals(uri.trim())) {
                    continue;
                }

                String bucketDisplayName = cursor.getString(bucketDisplayNameColum);

                ImageItem imageItem = new ImageItem();
                imageItem.setOriginalUri(uri);
                imageItem.setThumbnailUri(uri);
                imageItem.setPath(uri);
                // Rotated images keep their stored value; an unrotated image is reported as 360
                int orientation = cursor.getInt(orientationColum);
                // With these steps the stored orientation maps 0→360, 90→90, 180→180 and 270→270.
                if (orientation == 0) orientation = 360;
                imageItem.setOrientation(orientation);

                allImages.add(imageItem);
                // The first image of a bucket creates its list and later ones append to it, so the
                // newest-first order is kept.
                if (imagesByBucket.containsKey(bucketDisplayName)) {
                    ((List) imagesByBucket.get(bucketDisplayName)).add(imageItem);
                } else {
                    ArrayList<ImageItem> imageList = new ArrayList<>();
                    imageList.add(imageItem);
                    imagesByBucket.put(bucketDisplayName, imageList);
                }
            }

            } finally {
                // Runs only when the cursor is non-null, and closes it even if reading a row
                // throws.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Put after the loop, so this bucket replaces any media bucket with the same display name
        // and exists even when the query failed or found nothing.
        String allPhotosBucketName = this.context.getString(R.string.task_all);
        this.imagesByBucket.put(allPhotosBucketName, this.allImages);
        this.loading = false;
    }

    public static final String[] PROJECTION = new String[]
            {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };
    /**
     * Holds one image; loadImages sets all three URI fields to the same content URI.
     */
    public static final class ImageItem implements Serializable {

        public int getOrientation() {
            return orientation;
        }

        private int orientation;
        private String originalUri;
        private String path;

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        private String thumbnailUri;

        public String getOriginalUri() {
            return originalUri;
        }

        public String getPath() {
            return path;
        }

        public void setOriginalUri(String mOriginalUri) {
            this.originalUri = mOriginalUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }
    }

    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; other codes are ignored, and so is code 0 when no callback
            // is set.
            switch (msg.what) {
                case 0: {
                    if (callback == null) {
                        return;
                    }
                    callback.onImagesLoaded();
                    return;
                }
            }

        }
    };
}
