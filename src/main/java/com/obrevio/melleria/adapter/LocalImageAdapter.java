/*
 * Shows a grid of local image thumbnails with a check box on each cell, and caps how many images
 * can be picked. getView binds each LocalFile from paths and loads its thumbnail through
 * ImageUtils with in-memory caching only. It shades each cell by whether the file is in
 * checkedItems and whether the pick limit has been reached. Taps go to an OnItemChecklistener:
 * image taps go to onclicklistener, and check taps go to oncheckchange after the limit check. The
 * owner passes the current selection back through setcheckedsize, which refreshes the count used
 * for dimming.
 */
package com.obrevio.melleria.adapter;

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
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.LocalImageFileHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.melleria.helper.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class LocalImageAdapter extends BaseAdapter {
    private Activity context;
    private List<LocalImageFileHelper.LocalFile> paths;
    private List<LocalImageFileHelper.LocalFile> checkedItems;
    private DisplayImageOptions options;
    /**
     * Selection count as of the last setcheckedsize call. getView dims unchecked cells against
     * this snapshot, while the check tap handler reads checkedItems.size() directly.
     */
    private int checkedsize;
    /**
     * Starts at 3 and is lowered in the constructor by the number of images already chosen.
     */
    private int maxsize = 3;
    private int imagewidth;

    private String selectmaxstrings;
    private String selectmaxstring;

    public LocalImageAdapter(Activity context, List<LocalImageFileHelper.LocalFile> paths, List<LocalImageFileHelper.LocalFile> checkedItems, int selectnum, int screenwidth) {
        super();
        this.context = context;
        this.paths = paths;
        this.checkedItems = checkedItems;
        // Thumbnails are cached in memory only and decoded as RGB_565, which uses two bytes per
        // pixel and has no alpha, keeping a long grid light on memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Remaining picks: selectnum 1 gives 3 - 1 = 2. A selectnum of 3 or more leaves zero or
        // less, so every unchecked cell is dimmed and each new check is refused.
        maxsize = maxsize - selectnum;

        // Three square cells share the width left after a 40 dip margin converted by dip2px. With
        // a 1080 px screen and 120 px of margin, each cell is (1080 - 120) / 3 = 320 px.
        imagewidth = (screenwidth - DateFormateHelper.dip2px(context, 40)) / 3;


        // Plural and single-pick texts for the limit toast. The plural one is adjusted at click
        // time.
        selectmaxstrings = context.getResources().getString(R.string.maxnum);
        selectmaxstring = context.getResources().getString(R.string.maxnumone);
    }

    /**
     * Recomputes the cell size with the constructor's formula and redraws so getView applies the
     * new size.
     */
    public void setScreenWidth(int screenwidth) {
        imagewidth = (screenwidth - DateFormateHelper.dip2px(context, 40)) / 3;
        LocalImageAdapter.this.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * up on the next redraw.
     */
    public void setdata(List<LocalImageFileHelper.LocalFile> pagePath) {
        paths = pagePath;
        LocalImageAdapter.this.notifyDataSetChanged();
    }

    public void setInterface(OnItemChecklistener onItemChecklistener) {
        this.onItemChecklistener = onItemChecklistener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public LocalImageFileHelper.LocalFile getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is treated like a fresh one and inflated anew.
        if (convertView == null || convertView.getTag() == null) {

            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(
                    R.layout.localfileitem, null);

            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageview);

            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);

            viewHolder.enable_rl = (RelativeLayout) convertView
                    .findViewById(R.id.enable_rl);

            viewHolder.all_rl = (RelativeLayout) convertView
                    .findViewById(R.id.all_rl);


            viewHolder.selected_rl = (RelativeLayout) convertView
                    .findViewById(R.id.selected_rl);


            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        LocalImageFileHelper.LocalFile mpath = paths.get(position);

        // Loads the thumbnail together with the file's stored orientation. loadingListener then
        // tints the loaded image.
        ImageUtils.displayImage(mpath.getThumbnailUri(), new ImageViewAware(viewHolder.imageView), options, loadingListener, null, mpath.getOrientation());
        // The check box carries its LocalFile as tag, so whoever receives the check box from the
        // listener can read back its file.
        viewHolder.checkBox.setTag(mpath);
        viewHolder.checkBox.setChecked(checkedItems.contains(mpath));
        // Checked cells show the overlay in the selected color. Unchecked cells use the unselected
        // color, and show the overlay with the image disabled only once checkedsize has reached
        // maxsize.
        if (checkedItems.contains(mpath)) {
            viewHolder.selected_rl.setEnabled(true);
            viewHolder.enable_rl.setVisibility(View.VISIBLE);
            viewHolder.enable_rl.setBackgroundColor(context.getResources().getColor(R.color.imageselected));
        } else {
            viewHolder.enable_rl.setBackgroundColor(context.getResources().getColor(R.color.imageunselectedenable));
            if (checkedsize >= maxsize) {
                viewHolder.enable_rl.setVisibility(View.VISIBLE);
                viewHolder.imageView.setEnabled(false);
            } else {
                viewHolder.imageView.setEnabled(true);
                viewHolder.enable_rl.setVisibility(View.GONE);
            }
        }


        // When the overlay is visible it covers the image, so taps on a checked cell are forwarded
        // here as image clicks. Taps on a dimmed unchecked cell do nothing.
        viewHolder.enable_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.checkBox.isChecked()) {
                    if (onItemChecklistener != null) {
                        onItemChecklistener.onclicklistener(viewHolder.checkBox, position);
                    }
                }
            }
        });
        // Forces each cell square, imagewidth on both sides.
        FrameLayout.LayoutParams mparmas = new FrameLayout.LayoutParams(imagewidth, imagewidth);
        viewHolder.all_rl.setLayoutParams(mparmas);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChecklistener != null) {
                    onItemChecklistener.onclicklistener(viewHolder.checkBox, position);
                }
            }
        });


        // Toggles the check box itself before telling the listener, so oncheckchange sees the new
        // state.
        viewHolder.selected_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.checkBox.isChecked()) {
                    viewHolder.checkBox.setChecked(false);
                } else {
                    // At the limit, a new check is refused with a toast and the listener is not
                    // called. Unchecking is always allowed.
                    if (checkedItems.size() >= maxsize) {
                        String max = null;
                        if (maxsize == 1) {
                            max = selectmaxstring;
                        } else {
                            // Swaps each "3" in the plural text for the current limit, so with
                            // maxsize 2 the message shows 2.
                            max = selectmaxstrings.replace("3", maxsize + "");
                        }

                        Toast.makeText(context, max, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    viewHolder.checkBox.setChecked(true);
                }


                if (onItemChecklistener != null) {
                    onItemChecklistener.oncheckchange(viewHolder.checkBox, position);
                }


            }
        });


        return convertView;


    }

    /**
     * Shared by all cells. Once a thumbnail has loaded, it multiplies the drawable by a light grey
     * of 238 of 255 per channel, darkening it by about 7 percent. Exceptions, such as a view that
     * is not an ImageView or has no drawable, are printed and ignored.
     */
    SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (TextUtils.isEmpty(imageUri)) {
                return;
            } else {
                try {
                    ((ImageView) view).getDrawable().setColorFilter(Color.argb(255, 238, 238, 238), PorterDuff.Mode.MULTIPLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }
    };

    /**
     * Adopts the caller's selection list and snapshots its size, then redraws so check marks and
     * dimming match it.
     */
    public void setcheckedsize(List<LocalImageFileHelper.LocalFile> checkedmages) {
        checkedItems = checkedmages;
        checkedsize = checkedItems.size();
        LocalImageAdapter.this.notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        RelativeLayout enable_rl;
        RelativeLayout all_rl;
        RelativeLayout selected_rl;
    }

    private OnItemChecklistener onItemChecklistener;

    /**
     * Callback for cell taps. Both methods receive the cell's check box and its position.
     */
    public interface OnItemChecklistener {
        void oncheckchange(View view, int pos);

        void onclicklistener(View view, int pos);
    }
}
