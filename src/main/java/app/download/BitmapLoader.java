/*
 * Resolves bitmaps by file name in three steps: a soft-reference memory cache, then the file on
 * disk under directory, and otherwise a request to ViewFinder.downloadImages, made once per name.
 * load checks the cache, falls back to loadOrRequest, and caches whatever that decodes; getCached
 * is the cache lookup alone. directory must be set before loadOrRequest runs. It is joined to the
 * file name with no separator, so it needs its own trailing slash.
 */
package app.download;

import app.ui.ViewFinder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class BitmapLoader {

    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure, and a
     * cleared entry reads as a cache miss.
     */
    public final HashMap<String, SoftReference<Bitmap>> cache;
    public String directory;
    /**
     * File names already passed to the downloader. Names are never removed in this class, so each
     * name is requested at most once for the life of the loader.
     */
    public final ArrayList<String> pendingKeys = new ArrayList<>();

    public interface BitmapLoadCallback {

        void onLoaded(String key, Bitmap bitmap);

        void onFailed();
    }

    public BitmapLoader() {
        cache = new HashMap<String, SoftReference<Bitmap>>();
        directory = null;
    }

    public Bitmap loadOrRequest(Activity activity, String fileName) throws IOException {
        File file = new File(directory);
        if ( !file.exists())
        {
            file.mkdirs();
        }
        File file1 = new File(directory + fileName);
        if (file1.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(directory+fileName);
            return bitmap;
        }else {
            String[] requestPermissions;
            requestPermissions = new String[] { fileName};
            if (!pendingKeys.contains(fileName)) {
                pendingKeys.add(fileName);
                ViewFinder.downloadImages(activity, requestPermissions);
            }
            // Null here means the file is not on disk yet, whether its download was just requested
            // or was already pending.
            return null;
        }
    }

    public Bitmap getCached(String key) {
        if (cache.containsKey(key)) {
            SoftReference<Bitmap> reference = cache.get(key);
            if (reference != null) {
                Bitmap bitmap = reference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    public Bitmap load(String key, Activity activity, String fileName, BitmapLoadCallback callback) {
        Log.v("mtest", "setdrawbale 1111111");
        if (cache.containsKey(fileName)) {
            SoftReference<Bitmap> reference = cache.get(fileName);
            if (reference != null) {
                Bitmap bitmap = reference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }

        Log.v("mtest", "setdrawbale 222222");
        BitmapLoadHandler handler = new BitmapLoadHandler(callback, key, fileName);
        try {
            Bitmap bitmap = loadOrRequest(activity, fileName);

            if (bitmap != null) {
                // The entry is keyed by fileName, not by the key argument, so two keys that use
                // the same file share one cached bitmap.
                cache.put(fileName, new SoftReference<Bitmap>(bitmap));
                return bitmap;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }


}
