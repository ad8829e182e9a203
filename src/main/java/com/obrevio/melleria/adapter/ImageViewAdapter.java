/*
 * Pages through note images in a zoomable viewer in one of two modes chosen by type: type 1 reads
 * a list of image records, and any other value reads a comma-separated id string. Both modes check
 * the application-wide bitmap cache first, then load and cache the image. When loading fails they
 * show the image stored under the id with "_s" appended, plus the progress bar and back layout.
 * The image view's tag holds the id of a full image actually shown, or an empty string, and
 * long-click uses it to offer a save action reported through onItemLongClick.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.NoteImageDao;
import app.dialog.PhotoLongClickDialog;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;

public class ImageViewAdapter extends PagerAdapter {
	private Activity context;
	private String[] images;
	private String imageids;
	private DisplayImageOptions options;
	private int count;
	private ArrayList<NoteImageDao> noteImageDaos=new ArrayList<>();
	private int type;
	private Animation animation;
	private onItemLongClick onItemLongClick;

	public ImageViewAdapter(Activity context,int type, String imageids,ArrayList<NoteImageDao> noteImageDaos,onItemLongClick onItemLongClick) {
		this.context = context;
		this.imageids = imageids;
		this.type=type;
		// Example: "a1,b2,c3" gives three pages in the non-record mode; the array is built even
		// when type is 1.
		this.images = imageids.split(",");
		this.noteImageDaos=noteImageDaos;
		animation= AnimationUtils.loadAnimation(context,R.anim.rolata);
		this.onItemLongClick=onItemLongClick;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
	}
	/**
	 * The count follows the mode: the record list size for type 1, otherwise the number of split
	 * ids. It is recomputed on every call, so setdata takes effect.
	 */
	public int getCount() {
		if (type==1){
			count=noteImageDaos.size();
		}else {
			count = images.length;
		}
		return count;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}
	/**
	 * Replaces the record list and notifies the pager; only type 1 reads this list.
	 */
	public void setdata(ArrayList<NoteImageDao> noteImageDaos){
		this.noteImageDaos=noteImageDaos;
		notifyDataSetChanged();
	}

	@SuppressLint("MissingInflatedId")
	public Object instantiateItem(View container, int position) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.viewpageritem, null);

		itemView.setTag(position);
		((ViewPager) container).addView(itemView);
		ImageViewTouch imageView = (ImageViewTouch) itemView.findViewById(R.id.photo);
		RelativeLayout back_rl = (RelativeLayout) itemView.findViewById(R.id.back_rl);
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		ImageView retry_iv = (ImageView) itemView.findViewById(R.id.retry_iv);
		ProgressBar progressBar=(ProgressBar) itemView.findViewById(R.id.progressBar);
		retry_iv.setVisibility(View.GONE);
		// Cleared first so that a page becomes long-clickable only once a full image has been set
		// on it.
		imageView.setTag("");
		if (type==1){
			boolean iscache = false;
			final NoteImageDao noteImageDao = noteImageDaos.get(position);
			if (MyApplication.mImageCaches.containsKey(noteImageDao.getUUID())) {
				Bitmap urlbit = MyApplication.mImageCaches.get(noteImageDao.getUUID());
				// A recycled bitmap can no longer be drawn, so such a cache entry is treated as a
				// miss and the image is loaded again.
				if (urlbit != null && !urlbit.isRecycled()) {
					iscache = true;
					progressBar.setVisibility(View.GONE);
					back_rl.setVisibility(View.GONE);
					imageView.setImageBitmap(urlbit);
					imageView.setTag(noteImageDao.getUUID());
				}}
			if (!iscache) {
				// Newly added images are shown straight from their source rather than through
				// loadScaledImage. Their tag is set at once, so they can be long-clicked before
				// loading ends.
				if (noteImageDao.isnewadd()){
					imageView.setTag(noteImageDao.getUUID());
					back_rl.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					if (noteImageDao.isIsurl()){
						// Content URIs are passed as they are, with the record's stored
						// orientation; plain paths are turned into file URIs and rotated by their
						// EXIF data.
						if (ColorUtil.isContentUri(noteImageDao.getNewurl())){
							ImageUtils.displayImage(noteImageDao.getNewurl(), new ImageViewAware(imageView),
									options, null, null,noteImageDao.getOrientaion());
						}else{
							File file=new File(noteImageDao.getUrl());
							int orientation= ImageUtils.getExifRotation(noteImageDao.getUrl());
							ImageUtils.displayImage(Uri.fromFile(file).toString(), new ImageViewAware(imageView),
									options, null, null,orientation);
						}

					}else{
						File file=new File(noteImageDao.getUrl());
						int orientation= ImageUtils.getExifRotation(noteImageDao.getUrl());
						ImageUtils.displayImage(Uri.fromFile(file).toString(), new ImageViewAware(imageView),
								options, null, null,orientation);
					}

				}else{
					// Runs on the thread pool rather than the default serial executor, so several
					// pages can load at once. Loading and caching happen in doInBackground, and
					// all view changes happen in onPostExecute.
					AsyncTask<Integer, Long, Bitmap> asyncTask = new AsyncTask<Integer, Long, Bitmap>() {
						@Override
						protected Bitmap doInBackground(Integer... integers) {
							// Reads the image by the dao uuid, which is also the cache key.
							Bitmap bitmap = ImageUtils.loadScaledImage(context, noteImageDao.getUUID());
							if (bitmap!=null){
								MyApplication.mImageCaches.put(noteImageDao.getUUID(),bitmap);
							}
							return bitmap;
						}
						@Override
						protected void onPostExecute(Bitmap bitmap) {
							// On failure the progress bar and back layout stay visible over the
							// "_s" image, and the tag is cleared so long-click does nothing for
							// this page.
							if (bitmap==null){
								Log.v("mtest","imageview!=null");
								progressBar.setVisibility(View.VISIBLE);
								imageView.setImageBitmap(ImageUtils.loadScaledImage(context,noteImageDao.getUUID()+"_s"));
								back_rl.setVisibility(View.VISIBLE);
								imageView.setTag("");
							} else {
								Log.v("mtest","imageview===="+"null");
								progressBar.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
								imageView.setImageBitmap(bitmap);
								back_rl.setVisibility(View.GONE);
								imageView.setTag(noteImageDao.getUUID());
							}
						}
					};
					asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,position);
				}

			}
		}else{
			boolean iscache=false;
			if (MyApplication.mImageCaches.containsKey(images[position])) {
				Bitmap urlbit = MyApplication.mImageCaches.get(images[position]);
				if (urlbit != null) {
					iscache = true;
					progressBar.setVisibility(View.GONE);
					imageView.setImageBitmap(urlbit);
					back_rl.setVisibility(View.GONE);
					imageView.setTag(images[position]);
				}
			}
			if (!iscache) {
				// In this mode the image is loaded synchronously while the page is being created.
				Bitmap bitmap=ImageUtils.loadScaledImage(context,images[position]);
				if (bitmap!=null){
					imageView.setImageBitmap(bitmap);
					progressBar.setVisibility(View.GONE);
					back_rl.setVisibility(View.GONE);
					MyApplication.mImageCaches.put(images[position],bitmap);
					imageView.setTag(images[position]);
				}else {
					imageView.setTag("");
					progressBar.setVisibility(View.VISIBLE);
					back_rl.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(ImageUtils.loadScaledImage(context,images[position]+"_s"));
				}
			}
		}

		imageView.setSingleTapListener(
				new ImageViewTouch.OnImageViewTouchSingleTapListener() {

					@Override
					public void onSingleTapConfirmed() {
						// A single tap closes the viewer and swaps in a fade transition in place
						// of the default one.
						context.finish();
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				}
		);
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				// An empty or null tag means no full image is shown, so no dialog is offered.
				String uuid= (String) imageView.getTag();
				if (uuid!=null&& !uuid.equals("")){
					PhotoLongClickDialog dialog = new PhotoLongClickDialog(context);
					dialog.listener = new PhotoLongClickDialog.PhotoActionListener() {
						@Override
						public void copyimage() {
						}

						@Override
						public void shareImagegraph() {
						}

						@Override
						public void saveImagegraph() {
							dialog.dismiss();
							if (onItemLongClick!=null){
								onItemLongClick.onItemLongClick(uuid);
							}

						}
					};
					dialog.show();
				}
				// Returning false leaves the long-press unconsumed, so other long-click handling
				// on the view still runs.
				return false;
			}
		});
		return itemView;
	}

	public void destroyItem(View container, int position, Object object) {
		View itemView = (View) object;
		((ViewPager) container).removeView(itemView);
	}

	/**
	 * Receives the id of the image whose save action was chosen in the long-click dialog.
	 */
	public interface onItemLongClick{
		void onItemLongClick(String uuid);
	}
}
