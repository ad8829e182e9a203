/*
 * Delivers the result of a bitmap load to a BitmapLoader.BitmapLoadCallback on the handler's
 * thread. A message whose what is 1 carries the Bitmap in obj and goes to onLoaded with the stored
 * key; any other what is handled as a failure.
 */
package app.download;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public final class BitmapLoadHandler extends Handler {

    public final BitmapLoader.BitmapLoadCallback callback;
    public final String key;

    public BitmapLoadHandler(BitmapLoader.BitmapLoadCallback callback, String key, String fileName) {
        super();
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Log.v("mtest", "setdrawbale onLoaded");
            callback.onLoaded(key, (Bitmap)msg.obj);
        } else {
            Log.v("mtest", "setdrawbale onFailed");
            // Any what other than 1 must carry an IOException in obj, or this cast throws
            // ClassCastException before onFailed runs.
            IOException error = (IOException) msg.obj;
            callback.onFailed();
        }
    }
}
