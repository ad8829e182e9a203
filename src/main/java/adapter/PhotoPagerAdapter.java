/*
 * Backs a swipeable photo viewer with two modes: mode 1 shows the ImageAttachment list, and any
 * other mode shows the comma-separated paths passed in as urls. instantiateItem inflates a page,
 * adds it to the pager and fills its zoomable image from MyApplication.mImageCaches, from a direct
 * load, from the image loader or from an ImageLoadTask; destroyItem removes the page view again.
 * The image view's tag records what is shown: empty for a placeholder or nothing, otherwise the
 * UUID or path. ImageLongClickListener reads that tag to decide whether to offer its dialog.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;

public final class PhotoPagerAdapter extends PagerAdapter {

    public final int mode;
    public final Activity activity;
    // 适配的Url集合
    public final String[] urls;
    public ArrayList<ImageAttachment> photos = new ArrayList<ImageAttachment>();
    /**
     * Recomputed on every getCount call from the current mode, so a replaced photos list is picked
     * up on the next pager refresh.
     */
    public int count;
    public final PhotoSelectListener listener;
    /**
     * Loader options used for newly added attachments: memory caching only, no disk cache, and
     * RGB_565 decoding at two bytes per pixel.
     */
    public final DisplayImageOptions displayOptions;

    @Override
    public final int getCount() {
        if(mode==1){
            count=photos.size();
        }else{
            count=urls.length;
        }
        return count;
    }

    @Override
    public final boolean isViewFromObject(View v, Object object) {
        // A page is identified by its root view, which instantiateItem returns.
        return v == object;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ViewPager vp = (ViewPager) container;
        vp.removeView(view);
    }

    /**
     * urls is split even in mode 1, so it must be non-null; for example "a.jpg,b.jpg" yields two
     * entries. In mode 1 ImageLoadTask still reads urls by page index, so those entries must line
     * up with the attachments.
     */
    public PhotoPagerAdapter(Activity activity,int mode,String urls, ArrayList<ImageAttachment> attachments,PhotoSelectListener listener) {
        this.activity = activity;
        this.mode=mode;
        this.urls = urls.split(",");
        photos=attachments;
        AnimationUtils.loadAnimation(activity,R.anim.rolata);
        this.listener=listener;
        /**创建DisplayImageOptions对象**/
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();

    }

    @Override
    public final Object instantiateItem(View container, final int position) {
        Activity mContext=activity;
        LayoutInflater inflater=LayoutInflater.from(mContext);
        View itemView=inflater.inflate(R.layout.viewpageritem, null);
        // The page's root view is tagged with its index and added to the container before being
        // returned, as isViewFromObject expects.
        itemView.setTag(position);
        ((ViewPager) container).addView(itemView);
        ImageViewTouch photo = (ImageViewTouch) itemView.findViewById(R.id.photo);
        RelativeLayout loadingLayout=(RelativeLayout)itemView.findViewById(R.id.back_rl);
        photo.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        ImageView retryiv = (ImageView)itemView.findViewById(R.id.retry_iv);
        ProgressBar progressBar =(ProgressBar)itemView.findViewById(R.id.progressBar);
        retryiv.setVisibility(View.GONE);
        // The tag starts empty so long presses stay inert until a full image is set below.
        photo.setTag("");
        if(mode==1){


            final ImageAttachment item = photos.get(position);

            // A cached bitmap is used only if it is non-null and not recycled; otherwise the page
            // falls through to loading.
            boolean cache=false;
            if(MyApplication.mImageCaches.containsKey(item.getUUID())){
                Bitmap tempbitmap=MyApplication.mImageCaches.get(item.getUUID());
                if(tempbitmap!=null){
                    if(!tempbitmap.isRecycled()){
                        progressBar.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        photo.setImageBitmap(tempbitmap);
                        photo.setTag(item.getUUID());
                        cache=true;
                    }
                }
            }
            // Attachments that are neither cached nor newly added are loaded by an ImageLoadTask
            // on the shared thread pool, with the position as its index argument, so several pages
            // can load in parallel.
            if(!cache){
                // Newly added attachments are shown at once through the image loader. A content
                // URI from getNewurl is passed with the stored orientation, while a file path from
                // getUrl is turned into a file URI and rotated by its EXIF orientation; the tag is
                // set to the UUID before loading begins.
                if(item.isnewadd()){
                    photo.setTag(item.getUUID());
                    loadingLayout.setVisibility(View.GONE);
                    photo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                        if(item.isIsurl()){
                            if(ColorUtil.isContentUri(item.getNewurl())){
                                ImageUtils.displayImage(item.getNewurl(), new ImageViewAware(photo), displayOptions, null, null, item.getOrientaion());
                            }else{
                                File f=new File(item.getUrl());
                                int orientation=ImageUtils.getExifRotation(item.getUrl());
                                ImageUtils.displayImage(Uri.fromFile(f).toString(), new ImageViewAware(photo), displayOptions, null, null, orientation);
                            }
                        }else{
                            File f=new File(item.getUrl());
                            int orientation=ImageUtils.getExifRotation(item.getUrl());
                            ImageUtils.displayImage(Uri.fromFile(f).toString(), new ImageViewAware(photo), displayOptions, null, null, orientation);
                        }
                }else{
                    /**异步加载相符图片**/
                    new ImageLoadTask(this,item,progressBar,photo,position,loadingLayout).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,position);
                }
            }

        }else{
            // In path mode the cache is keyed by path; a key mapped to null is treated like a miss
            // and loaded synchronously on the main thread.
            if(MyApplication.mImageCaches.containsKey(urls[position])){
                Bitmap tempbitmap=MyApplication.mImageCaches.get(urls[position]);
                if(tempbitmap!=null){
                    progressBar.setVisibility(View.GONE);
                    photo.setImageBitmap(tempbitmap);
                    loadingLayout.setVisibility(View.GONE);
                    photo.setTag(urls[position]);
                }else{
                    Bitmap b = ImageUtils.loadScaledImage(mContext,urls[position]);
                    if(b!=null){
                        photo.setImageBitmap(b);
                        progressBar.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        MyApplication.mImageCaches.put(urls[position],b);
                        photo.setTag(urls[position]);
                    }else{
                        // When the full image cannot be loaded, the page shows the loading views
                        // and the "_s"-suffixed path as a placeholder, with an empty tag.
                        photo.setTag("");
                        progressBar.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        Bitmap c = ImageUtils.loadScaledImage(mContext,urls[position]+"_s");
                        photo.setImageBitmap(c);
                    }
                }
            }else{
                Bitmap b = ImageUtils.loadScaledImage(mContext,urls[position]);
                if(b!=null){
                    photo.setImageBitmap(b);
                    progressBar.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    MyApplication.mImageCaches.put(urls[position],b);
                    photo.setTag(urls[position]);
                }else{
                    photo.setTag("");
                    progressBar.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);

                    Bitmap c = ImageUtils.loadScaledImage(mContext,urls[position]+"_s");

                    photo.setImageBitmap(c);
                }
            }
        }

        // Every page gets its own tap and long-press handlers, bound to this adapter and this
        // photo view.
        photo.setSingleTapListener(new SingleTapHandler(this));
        photo.setOnLongClickListener(new ImageLongClickListener(this, photo));
        return itemView;
    }

    public interface PhotoSelectListener{
        void onImageSelected(String uri);
    }
}
