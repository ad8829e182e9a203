/*
 * Shows local image files with a checkbox per item, loading thumbnails through Universal Image
 * Loader with memory-only caching and RGB_565 bitmaps. Each box's state comes from whether
 * checkedItems contains the file. Every check change, including one made by tapping the image, is
 * reported to the OnItemChecklistener with its position. The adapter never edits checkedItems
 * itself; the caller keeps that list and hands it back through setcheckedsize, which redraws the
 * rows.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.LocalImageFileHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

@SuppressWarnings("deprecation")
public class LocalFileAdapter extends RecyclerView.Adapter<LocalFileAdapter.ViewHolder>{
    private List<LocalImageFileHelper.LocalFile> files;
    private Context context;
    private int maxsize = 3;
    private OnItemChecklistener onItemChecklistener;
    /**
     * RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops alpha; with disk caching off,
     * thumbnails are cached only in memory.
     */
    private DisplayImageOptions options;
    private List<LocalImageFileHelper.LocalFile> checkedItems;
    private int checkedsize;

    public LocalFileAdapter(Context activity, List<LocalImageFileHelper.LocalFile> files, List<LocalImageFileHelper.LocalFile> checkedItems){
        this.context = activity;
        this.files = files;
        this.checkedItems = checkedItems;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public void setInterface(OnItemChecklistener onItemChecklistener){
        this.onItemChecklistener = onItemChecklistener;
    }

    public void setdata(List<LocalImageFileHelper.LocalFile> files){
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Replaces the checked list and records its size before rebinding, so every row re-reads its
     * box state.
     */
    public void setcheckedsize(List<LocalImageFileHelper.LocalFile> checkedItems){
        this.checkedItems = checkedItems;
        this.checkedsize = checkedItems.size();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.localfileitem, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LocalImageFileHelper.LocalFile file = files.get(position);
        ImageLoader.getInstance().displayImage(file.getThumbnailUri(), new ImageViewAware(holder.imageView), options, loadingListener ,null);
        // Stores the file on the box, which is the view the listener receives.
        holder.checkBox.setTag(file);
        // Clearing the listener first keeps the recycled holder's old callback, with its stale
        // position, from firing when setChecked restores the state.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Membership uses List.contains, so it follows LocalFile's equals.
        holder.checkBox.setChecked(checkedItems.contains(file));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(onItemChecklistener != null){
                    onItemChecklistener.oncheckchange(buttonView,isChecked,position);
                }
            }
        });
        // Tapping the image flips the box, which fires the check listener just as a tap on the box
        // would.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()){
                    holder.checkBox.setChecked(false);
                }else {
                    holder.checkBox.setChecked(true);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return files.size();
    }
    /**
     * Shared by all rows: on a finished load it multiplies the drawable by gray 238, dimming each
     * channel to about 93 percent; an empty URI is left untouched, and failures are logged with
     * their type and cause.
     */
    SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (TextUtils.isEmpty(imageUri)) { // 本身为空的为返回
                return;
            }
            try {
                ((ImageView)view).getDrawable().setColorFilter(Color.argb(255, 238, 238, 238), PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            Log.v("mtest", "testmemo  failed"+failReason.getType()+"   "+failReason.getCause());
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CheckBox checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnItemChecklistener{
        void oncheckchange(View view, boolean check, int position);
    }

}
