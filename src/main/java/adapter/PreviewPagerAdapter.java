/*
 * Supplies ViewPager pages for full-screen image previews. Each page inflates a zoomable
 * ImageViewTouch and loads the item's thumbnail URI through ImageUtils with memory-only caching.
 * The page view itself is the key object, which destroyItem removes again.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.pager.PagerAdapter;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.MediaImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.melleria.helper.ImageUtils;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public final class PreviewPagerAdapter extends PagerAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	public List<MediaImageLoader.ImageItem> images = new ArrayList<MediaImageLoader.ImageItem>();

    public final Activity activity;
    public final DisplayImageOptions displayOptions;
	
    public PreviewPagerAdapter(Activity context, List<MediaImageLoader.ImageItem> images) {
    	this.activity = context;
    	this.images = images;
     	// Caching is in memory only, and RGB_565 stores 2 bytes per pixel instead of 4, so a
     	// 1000x1000 bitmap takes about 2 MB rather than 4 MB.
     	displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).build();
    }
 
	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a plain identity check matches a page
		// to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(int position, View container) {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		// The view is inflated with no parent and then added to the container by hand.
		View layout = layoutInflater.inflate(R.layout.viewpagerpriviewitem, null);

		final MediaImageLoader.ImageItem displayedImage = images.get(position);

		layout.setTag(position);
		((ViewPager) container).addView(layout);
		
		ImageViewTouch photoView = (ImageViewTouch) layout.findViewById(R.id.photo);
		// FIT_TO_SCREEN scales each image to fit the page before any zooming.
		photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		// The item's orientation is passed along with the thumbnail URI, and no loading or failure
		// listener is given.
		ImageUtils.displayImage(displayedImage.getThumbnailUri(), new ImageViewAware(photoView), displayOptions, null, null, displayedImage.getOrientation());
		// 直接返回View对象
		return layout;
	}


	@Override  
    public void destroyItem(View container, Object object) {  
        ViewPager viewPager = (ViewPager)container;  
        View view = (View)object;
        // This removes exactly the view that instantiateItem returned as the key.
        viewPager.removeView(view);
    } 
}
