/*
 * Shows local images as a grid of square cells and lets the user pick up to maxSelectable of them.
 * getView reuses cells through a view holder, loads each thumbnail with the image loader, and sets
 * the checkbox and overlay from selectedItems. Clicks do not edit selectedItems here. The image
 * and the overlay pass the position to the listener's toggleItem, while the selection area flips
 * the checkbox, enforces the limit with a toast, and passes the checkbox to toggleSelection. Every
 * click casts listener to the activity's SelectionHandler, so it must hold that type.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.LocalFileDetailActivity.SelectionHandler;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.MediaImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public final class LocalFileAdapter extends BaseAdapter {

    /**
     * Declares no methods; the adapter casts it to SelectionHandler before calling anything on it.
     */
    public interface SelectionListener {
    }


    /**
     * Tints each loaded thumbnail by multiplying it with a light gray of 238 per channel, so a
     * channel of 255 becomes 238 and one of 100 becomes about 93.
     */
    public static final class ColorFilterLoadingListener extends SimpleImageLoadingListener {


        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (TextUtils.isEmpty(imageUri)) {
            } else {
                // For a non-empty URI the view is cast to ImageView; any exception, such as a view
                // with no drawable, is printed and the image stays untinted.
                try {
                    ((ImageView) view).getDrawable().setColorFilter(Color.argb(255, 238, 238, 238), PorterDuff.Mode.MULTIPLY);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }
    }

    /**
     * Holds the child views of one inflated cell and is stored as the cell's tag, so a recycled
     * cell skips findViewById.
     */
    public final class LocalFileViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;

        public RelativeLayout allLayout;
        public RelativeLayout enableLayout;

        public RelativeLayout selectedLayout;
    }

    public final Activity activity;
    public List<MediaImageLoader.ImageItem> items;
    public List<MediaImageLoader.ImageItem> selectedItems;

    public final ColorFilterLoadingListener imageLoadingListener = new ColorFilterLoadingListener();
    public final DisplayImageOptions displayOptions;
    public int itemWidth;

    public int selectedCount;
    public int maxSelectable = 3;
    public SelectionListener listener;

    public final String maxReachedText;
    public final String maxReachedOneText;

    public LocalFileAdapter(Activity activity, List<MediaImageLoader.ImageItem> items, ArrayList<MediaImageLoader.ImageItem> selectedItems, int all, int screenWidth) {
        this.activity = activity;
        this.items = items;
        this.selectedItems = selectedItems;
        // Thumbnails are cached in memory only and decoded as RGB_565, which uses two bytes per
        // pixel instead of four.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // The limit of three is reduced by all: all = 1 leaves maxSelectable = 2, and all = 3
        // leaves 0, which makes every unselected cell show as full.
        this.maxSelectable = 3 - all;

        // Three columns share the screen width minus 40dp; on a 1080-pixel screen where 40dp is
        // 120 pixels, each cell is (1080 - 120) / 3 = 320 pixels.
        itemWidth = (screenWidth - DateTimeUtils.dpToPx(activity, 40f)) / 3;

        maxReachedText = activity.getResources().getString(R.string.maxnum);

        maxReachedOneText = activity.getResources().getString(R.string.maxnumone);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LocalFileViewHolder viewHolder;
        // A view without a tag is treated as not made by this adapter and is inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new LocalFileViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.localfileitem, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(com.appsflyer.R.id.checkbox);
            viewHolder.enableLayout = (RelativeLayout) convertView.findViewById(R.id.enable_rl);
            viewHolder.allLayout = (RelativeLayout) convertView.findViewById(R.id.all_rl);
            viewHolder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.selected_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LocalFileViewHolder) convertView.getTag();
        }

        MediaImageLoader.ImageItem item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getThumbnailUri(), new ImageViewAware(viewHolder.imageView), displayOptions, imageLoadingListener, null);
        // The checkbox carries its item so that toggleSelection can tell which image changed.
        viewHolder.checkBox.setTag(item);
        viewHolder.checkBox.setChecked(selectedItems.contains(item));

        // A selected item shows the overlay in the selected color. An unselected item uses the
        // unselected color and shows the overlay, with its image disabled, once selectedCount
        // reaches maxSelectable.
        if (selectedItems.contains(item)) {
            viewHolder.selectedLayout.setEnabled(true);
            viewHolder.enableLayout.setVisibility(View.VISIBLE);
            viewHolder.enableLayout.setBackgroundColor(activity.getResources().getColor(R.color.imageselected));
        } else {
            viewHolder.enableLayout.setBackgroundColor(activity.getResources().getColor(R.color.imageunselectedenable));

            // Example: with maxSelectable = 2 and selectedCount = 2, every unselected cell gets
            // the overlay and its image stops taking clicks.
            if (selectedCount >= maxSelectable) {
                viewHolder.enableLayout.setVisibility(View.VISIBLE);
                viewHolder.imageView.setEnabled(false);
            } else {
                viewHolder.imageView.setEnabled(true);
                viewHolder.enableLayout.setVisibility(View.GONE);
            }
        }

        // Listeners are rebuilt on every bind because they capture this call's position and
        // holder.
        viewHolder.enableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay forwards a click only when its cell is checked, so the overlay on a
                // full, unselected cell does nothing.
                if (viewHolder.checkBox.isChecked()) {
                    if (listener != null) {
                        ((SelectionHandler) listener).toggleItem(position);
                    }
                }
            }
        });

        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        viewHolder.allLayout.setLayoutParams(cardParams);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ((SelectionHandler) listener).toggleItem(position);
                }
            }
        });

        viewHolder.selectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped before the listener is told, so toggleSelection sees the
                // new state. A checked box always unchecks, but checking is refused once
                // selectedItems holds maxSelectable entries.
                if(viewHolder.checkBox.isChecked()){
                    viewHolder.checkBox.setChecked(false);
                }else{
                    if(selectedItems.size()>=maxSelectable){

                        String tipstr;

                        // A limit of one uses its own message. Otherwise every 3 in maxReachedText
                        // becomes the limit, so a limit of 2 turns each 3 into 2.
                        if(maxSelectable==1){
                            tipstr=maxReachedOneText;
                        }else{
                            tipstr=""+maxSelectable;
                            tipstr= maxReachedText.replace("3", tipstr);
                        }



                        Toast.makeText(activity,tipstr, Toast.LENGTH_SHORT).show();
                        // Returning here skips toggleSelection, so a refused selection changes
                        // nothing.
                        return;
                    }
                    viewHolder.checkBox.setChecked(true);
                }

                // adds or removes the checkbox's item in the activity's selection and refreshes this adapter
                if (listener != null) {
                    ((SelectionHandler) listener).toggleSelection(viewHolder.checkBox);
                }

            }
        });
        return convertView;
    }
}
