/*
 * Loads one full-size photo for a PhotoPagerAdapter page off the main thread and updates that
 * page's views when done. doInBackground reads the adapter's URL at the index passed to execute
 * and stores a loaded bitmap in MyApplication.mImageCaches under the attachment's UUID, so the
 * next page instantiation finds it. onPostExecute then either shows the bitmap or falls back to a
 * reduced image.
 */
package adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.helper.ImageUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap>{

    public final PhotoPagerAdapter adapter;
    public final ImageAttachment item;
    public final ProgressBar progressBar;
    public final ImageViewTouch imageView;
    public final int position;
    public final RelativeLayout loadingLayout;
    public ImageLoadTask(PhotoPagerAdapter pagerAdapter, ImageAttachment i, ProgressBar p, ImageViewTouch iv, int pos, RelativeLayout ll){
        adapter=pagerAdapter;
        item=i;
        progressBar=p;
        imageView=iv;
        position=pos;
        loadingLayout=ll;
    }

    @Override
    public final Bitmap doInBackground(Integer... params) {
        Bitmap b = ImageUtils.loadScaledImage(adapter.activity,adapter.urls[params[0]]);
        if(b!=null){
            MyApplication.mImageCaches.put(item.getUUID(),b);
        }
        return b;
    }
    @Override
    public final void onPostExecute(Bitmap bitmap) {
        // On failure the tag is set to empty so ImageLongClickListener ignores long presses, and
        // the "_s"-suffixed path is loaded as a placeholder while the loading views stay visible.
        if(bitmap==null){
            Log.v("mtest","imageview!=null");

            progressBar.setVisibility(View.VISIBLE);
            Bitmap b = ImageUtils.loadScaledImage(adapter.activity,adapter.urls[position]+"_s");
            imageView.setImageBitmap(b);
            loadingLayout.setVisibility(View.VISIBLE);
            imageView.setTag("");
        }else{
            Log.v("mtest","imageview===="+"null");

            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            loadingLayout.setVisibility(View.GONE);
            // A non-empty tag marks the page as holding a full image, which enables the long-press
            // dialog.
            imageView.setTag(adapter.urls[position]);
        }
    }
}
