/*
 * Pages through a list of local image files, one zoomable image per page. Each page is inflated on
 * demand in instantiateItem, added to the pager and returned as its own key object. That is why
 * isViewFromObject compares identity and destroyItem only removes that view. The image is loaded
 * from the file's thumbnail URI through ImageUtils, with the file's stored orientation.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.LocalImageFileHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.melleria.helper.ImageUtils;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private Activity context;
    private List<LocalImageFileHelper.LocalFile> currfolders = new ArrayList<LocalImageFileHelper.LocalFile>();
    private DisplayImageOptions options;

    public ImagePreviewAdapter(Activity context, List<LocalImageFileHelper.LocalFile> localFiles) {
        this.context = context;
        this.currfolders = localFiles;
        // Bitmaps are kept in the memory cache only. RGB_565 uses two bytes per pixel instead of
        // four, which halves memory for full-screen previews but drops alpha.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        return currfolders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.viewpagerpriviewitem, null);

        LocalImageFileHelper.LocalFile localFile = currfolders.get(position);
        itemView.setTag(position);

        ((ViewPager) container).addView(itemView);
        final ImageViewTouch imageView = (ImageViewTouch) itemView.findViewById(R.id.photo);
        // FIT_TO_SCREEN scales each image to fit the page before the user zooms.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        ImageUtils.displayImage(localFile.getThumbnailUri(), new ImageViewAware(imageView), options
                , null, null, localFile.getOrientation());
        return itemView;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it from the pager is all
        // the cleanup a page needs.
        View itemView = (View) object;
        ((ViewPager) container).removeView(itemView);
    }

}
