/*
 * Returns bitmaps for image ids from an in-memory cache of soft references, or from files in a
 * cache directory, and requests a download when neither holds the image. loadimage checks the
 * cache first. loadImageFromUrl then decodes the file at mCachePath+uuid if it exists, and
 * loadimage caches the result. Otherwise the id is recorded in downloadingids,
 * ViewFinder.downloadImages is called, and null is returned so the caller can try again once the
 * file is present. setCacheDir must be called first because the path is used directly to build
 * files. Loads run on the calling thread.
 */
package com.obrevio.melleria.s3helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.ViewFinder;

public class MSyncImageLoader
{
    /**
     * If it is below 1 at first use, getExecutorService replaces it with five threads per
     * available processor.
     */
    private int mThreadSize = 5;

    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure; a cleared reference
     * reads as a miss.
     */
    private HashMap<String, SoftReference<Bitmap>> mImageCaches = new HashMap<String, SoftReference<Bitmap>>();

    private ExecutorService mExecutorService = null;

    private String mCachePath = null;

    /**
     * Ids already handed to the downloader; setdownloads replaces it with the caller's list by
     * reference, so both sides see each other's additions.
     */
    private ArrayList<String> downloadingids = new ArrayList<>();

    public interface OnImageLoadListener
    {
        public void onLoaded(String tag,Bitmap bmp);
        public void onFailed(IOException e,String uuid);
    }

    public MSyncImageLoader(){

    }

    public void setCacheDir(String cacheDir)
    {
        mCachePath = cacheDir;
    }
    public void setdownloads( ArrayList<String> ids){
        downloadingids = ids;
    }


    /**
     * Creates the pool on the first call and reuses it after that; with mThreadSize at 5 it has 5
     * threads, and with 0 on an 8-core device it would have 40.
     */
    public ExecutorService getExecutorService()
    {
        if (mExecutorService == null)
        {
            if (mThreadSize < 1)
            {
                mThreadSize = Runtime.getRuntime().availableProcessors() * 5;
            }
            mExecutorService = Executors.newFixedThreadPool(mThreadSize);
        }
        return mExecutorService;
    }

    /**
     * Checks the cache only: returns null for an unknown id or a reclaimed bitmap, and never
     * touches disk or the downloader.
     */
    public Bitmap loadcaceimage(String uuid){
        if (mImageCaches.containsKey(uuid))
        {
            SoftReference<Bitmap> ref = mImageCaches.get(uuid);
            if (ref != null)
            {
                Bitmap bmp = ref.get();
                if (bmp != null)
                {
                    return bmp;
                }
            }
        }
        return null;

    }

    public Bitmap loadimage(final String tag, final Context context,
                            final String uuid, final OnImageLoadListener listener)
    {
        Log.v("mtest","setdrawbale 1111111");
        if (mImageCaches.containsKey(uuid))
        {
            SoftReference<Bitmap> ref = mImageCaches.get(uuid);
            if (ref != null)
            {
                Bitmap bmp = ref.get();
                if (bmp != null)
                {
                    return bmp;
                }
            }
        }
        Log.v("mtest","setdrawbale 222222");
        final Handler handler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == 1)
                {Log.v("mtest","setdrawbale onLoaded");
                    listener.onLoaded(tag, (Bitmap) msg.obj);
                }
                else
                {Log.v("mtest","setdrawbale onFailed");
                    listener.onFailed((IOException) msg.obj, uuid);
                }
            }

        };


        try
        {
            // A null result means the file is not on disk yet and a download was requested;
            // nothing is cached then, so a later call reads the file once it exists.
            Bitmap bmp=loadImageFromUrl(context, uuid);
            if (bmp != null)

            {
                mImageCaches.put(uuid, new SoftReference<Bitmap>(bmp));
                return bmp;

            }
        }catch(IOException e){

        }
        return null;
    }

    public Bitmap loadImageFromUrl(Context context,String uuid) throws IOException
    {
        // Creates the cache directory if it is absent.
        File dir=new File(mCachePath);
        if (!dir.exists()){
            dir.mkdirs();
        }
        // The path joins the cache path and the id directly, so mCachePath needs its own trailing
        // separator: "/cache/" with "abc" gives "/cache/abc".
        if (new File(mCachePath+uuid).exists()){
            // BitmapFactory.decodeFile returns null when the file cannot be decoded.
            return BitmapFactory.decodeFile(mCachePath+uuid);
        }else{
            String[] keys = {uuid};
            // An id is passed to the downloader only once while it remains in downloadingids, so
            // repeated loads of a missing image do not request it again.
            if (!downloadingids.contains(uuid)){
                downloadingids.add(uuid);
                ViewFinder.downloadImages(context, keys);

            }
            return null;
        }
    }
}
