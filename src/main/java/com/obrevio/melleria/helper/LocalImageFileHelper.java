/*
 * Loads the device's images from MediaStore on a worker thread and groups them by bucket name.
 * init and getdata start a thread that runs initImage. initImage fills a flat list of every image
 * and a map from bucket name to images. The thread then posts message 0 to a Handler, which calls
 * the registered LoadImageOK. One shared instance holds the list, the map and the checked-items
 * list, so all callers see the same scan results.
 */
package com.obrevio.melleria.helper;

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
import java.util.Map;

public class LocalImageFileHelper {

    private static LocalImageFileHelper instance;
    public Context context;
    private boolean isRunning = false;
    /**
     * The order of this array matters, because initImage reads the cursor by position: 0 is the
     * id, 1 the data, 2 the orientation and 3 the bucket name. Reordering it breaks that mapping.
     */
    public static final String[] STORE_IMAGES = {MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    public static final String[] THUMBNAIL_STORE_IMAGE = {
            MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA};
    private LoadImageOK loadImageOK;
    final List<LocalFile> paths = new ArrayList<LocalFile>();

    private List<LocalFile> checkedItems = new ArrayList<>();

    /**
     * Keyed by bucket display name. After a scan it also holds the list of all images under the
     * R.string.task_all text.
     */
    final Map<String, List<LocalFile>> folders = new HashMap<>();

    public interface LoadImageOK {
        void loadok();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first creates the instance. loadok runs on that thread, not on the worker, and that
     * thread needs a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loadImageOK != null) {
                        loadImageOK.loadok();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    private LocalImageFileHelper(Context mContext) {
        context = mContext;
    }

    /**
     * The Context from the first call is kept, and the arguments of later calls are ignored.
     */
    public static LocalImageFileHelper getInstance(Context mContext) {
        if (null == instance) {
            instance = new LocalImageFileHelper(mContext);
        }
        return instance;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public void setCheckedItems(List<LocalFile> checkedItems) {
        this.checkedItems = checkedItems;
    }

    /**
     * Always rescans and replaces the previous results. It overwrites the callback, so only the
     * most recent caller is notified. The callback fires even when the scan failed or found
     * nothing.
     */
    public void init(LoadImageOK imageOK) {
        loadImageOK = imageOK;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                instance.initImage();
                mHandler.sendEmptyMessage(0);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Rescans only when the folder map is empty; otherwise it only reports the cached results
     * through the callback.
     */
    public void getdata(LoadImageOK imageOK) {
        loadImageOK = imageOK;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (folders.size() <= 0) {
                    instance.initImage();
                }
                mHandler.sendEmptyMessage(0);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 初始化相册
     */
    public synchronized void initImage() {
        // Both collections are cleared on entry, so readers see them empty while a scan is
        // running.
        paths.clear();
        folders.clear();
        LocalFile localFile = null;
        if (isRunning) {
            return;
        }
        isRunning = true;
        try {
            // 获得所有的图片
            Cursor mCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            while (mCursor != null && mCursor.moveToNext()) {
                String[] columnNames = mCursor.getColumnNames();
                int imageId = mCursor.getInt(0);
// 获取图片的路径
                String path = mCursor.getString(1);
                // Builds the content URI from the image id, for example .../images/media/42. The
                // same string is stored as the original, thumbnail and path values.
                String thumbnail = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId).toString();
                if (isEmpty(thumbnail))
                    continue;
                String folderName = mCursor.getString(3);
                localFile = new LocalFile();
                localFile.setOriginalUri(thumbnail);
                localFile.setThumbnailUri(thumbnail);
                localFile.setPath(thumbnail);
                // Worked numbers: 0 gives 360, 90 gives 270 then 90, 180 gives 180, 270
                // gives 450 then -90.
                int ori = mCursor.getInt(2);
                if (ori == 90 || ori == 270) {
                    ori += 180;
                }
                localFile.setOrientation(360 - ori);
                paths.add(localFile);

                if (folders.containsKey(folderName)) {
                    folders.get(folderName).add(localFile);
                } else {
                    List<LocalFile> mlist = new ArrayList<>();
                    mlist.add(localFile);
                    folders.put(folderName, mlist);
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the loop, even when the query threw. The all-images entry is the same list
        // object as paths, and it replaces any bucket that has the same name as this label.
        folders.put(context.getString(R.string.task_all), paths);
        isRunning = false;
    }

    /**
     * True once a scan has found at least one image; an empty library keeps this false.
     */
    public boolean isInited() {
        return paths.size() > 0 ? true : false;
    }

    public Map<String, List<LocalFile>> getFolderMap() {
        return folders;
    }

    public List<LocalFile> getFolder(String folderName) {
        return folders.get(folderName);
    }

    /**
     * 获取略缩图
     */
    private String getThumbnail(int imageId, String path) {
        String pathThumbnail = null;
        Cursor mCursorThumb = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                THUMBNAIL_STORE_IMAGE, MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", new String[]{imageId + ""}, null);
        // Only the first matching thumbnail row is used. Returns null when the image has no
        // thumbnail row.
        if (mCursorThumb.getCount() > 0) {// 有对应的略缩图
            mCursorThumb.moveToFirst();
            int thumbId = mCursorThumb.getInt(0);
            pathThumbnail = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(thumbId)).build().toString();
        }
        mCursorThumb.close();

        return pathThumbnail;
    }

    /**
     * Inner, non-static class that holds one image's URIs and the orientation computed in
     * initImage.
     */
    public class LocalFile implements Serializable {
        private String path;
        private String thumbnailUri;
        private String originalUri;
        private int orientation;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String data) {
            this.thumbnailUri = data;
        }

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

    }

    /**
     * True for null, for "" and for text made only of spaces, tabs, CR and LF. A space followed by
     * a tab gives true and " a" gives false. Other whitespace, such as a non-breaking space,
     * counts as content.
     */
    public static boolean isEmpty(String text) {
        if (text == null || "".equals(text)) {
            return true;
        }
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            switch (c) {
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                    break;
                default:
                    return false;

            }
        }
        return true;
    }
}
