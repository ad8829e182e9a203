/*
 * Shows a numbered list of preparation steps in a RecyclerView, each row bound from a
 * PendingImage's path and description. A step's photo comes from a file under imageFolder when
 * present, else from the item's in-memory bitmap, else the image is cleared and a download is
 * requested through ViewFinder, at most once per path. Row colors and the add-photo icon follow
 * MyApplication.backtheme, and the row layout follows MyApplication.newUI as read in the
 * constructor. Click listeners are built on each bind and carry the adapter and the bound
 * position.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewFinder;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.PendingImage;
import com.obrevio.melleria.helper.ThemeHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public final class PreparationAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list itself, not a copy.
     */
    public ArrayList<PendingImage> items=new ArrayList<>();

    public final Activity activity;

    public Callback2 callback;

    /**
     * Fixed at construction, so a later change to MyApplication.newUI does not affect this
     * adapter.
     */
    public final int layoutRes;

    /**
     * A step's path is appended to this folder to find its local image file.
     */
    public final String imageFolder;

    // Paths already handed over for download
    public final ArrayList<String> pendingDownloads = new ArrayList<>();

    public PreparationAdapter(Activity activity, ArrayList<PendingImage> items) {
        this.activity = activity;
        this.items = items;
        imageFolder = activity.getExternalFilesDir("")+"/MelleRia/IMAGESFOLDER/";
        if (MyApplication.newUI){
            layoutRes = R.layout.adapter_preparation_item_new;
        }else {
            layoutRes = R.layout.adapter_preparation_item;
        }

        ThemeHelper.getThemeDarkColor(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PreparationViewHolder viewHolder = (PreparationViewHolder)holder;

        // The row's tag is its position as a string, for example "0" for the first step.
        viewHolder.itemView.setTag("" + position);
        // Step numbers start at 1: position 0 gives the step string followed by 1.
        final String title = activity.getResources().getString(R.string.step) + (position + 1);
        viewHolder.titleView.setText(title);

        viewHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final PendingImage item = items.get(position);
        final String path = item.path;
        if (MyApplication.backtheme){
            viewHolder.imageBackView.setBackgroundColor(activity.getResources().getColor(R.color.cardbackblack));
            viewHolder.addPhotoView.setImageDrawable(activity.getResources().getDrawable(2131230842));
        }else {
            viewHolder.imageBackView.setBackgroundColor(activity.getResources().getColor(R.color.cardback));
            viewHolder.addPhotoView.setImageDrawable(activity.getResources().getDrawable(2131230841));
        }

        // A null or empty path hides both the photo and its delete button.
        if (path != null && !path.equals("")) {
            viewHolder.photoView.setTag(path);
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            File file=new File(imageFolder+path);
            if (file.exists()){

                Glide.with(activity)
                        .load(file)
                        .into(viewHolder.photoView);
            }else {
                if (item.bitmap != null) {
                    Glide.with(activity)
                            .load(item.bitmap)
                            .into(viewHolder.photoView);
                } else {
                    // Clearing stops a recycled row from showing another step's picture while this
                    // step's file is missing.
                    Glide.with(activity).clear(viewHolder.photoView);
                    String [] paths = {path};
                    if(!pendingDownloads.contains(path)) {
                        pendingDownloads.add(path);
                        ViewFinder.downloadImages(activity, paths);
                    }
                }
            }
        }else {
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
        }

        final String description = item.description;


        viewHolder.descriptionView.setText(description);


        // Each listener captures the position at bind time, so it refers to the row as bound here
        // until the row is bound again.
        ActionClickListener actionClickListener = new ActionClickListener(this, position);
        viewHolder.itemView.setOnClickListener(actionClickListener);
        RecipeItemClickListener clickListener = new RecipeItemClickListener(this, position);
        viewHolder.cardView.setOnClickListener(clickListener);
        // The clear listener also gets the holder, so it can reach this row's views directly.
        ClearClickListener clearClickListener = new ClearClickListener(this,viewHolder,position);
        viewHolder.deleteView.setOnClickListener(clearClickListener);

        ImagePreviewClickListener previewClickListener = new ImagePreviewClickListener(this,item,position);
        viewHolder.photoView.setOnClickListener(previewClickListener);


    }

    /**
     * Caches the row's views once, found by id in the inflated layout, so binding needs no
     * lookups.
     */
    public final class PreparationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public final EditText descriptionView;

        public final CardView cardView;

        public final TextView titleView;

        public final ImageView deleteView;

        public final View itemView;

        public final ImageView addPhotoView;

        public final RelativeLayout imageBackView;

        public PreparationViewHolder(View v) {
            super(v);

            itemView = v;
            titleView = (TextView) v.findViewById(R.id.title_tv);
            photoView = (ImageView) v.findViewById(R.id.photo_iv);
            deleteView = (ImageView) v.findViewById(R.id.delete_iv);
            addPhotoView = (ImageView) v.findViewById(R.id.addphoto_iv);
            imageBackView = (RelativeLayout) v.findViewById(R.id.imageback);
            cardView = (CardView) v.findViewById(R.id.photo_rl);
            descriptionView = (EditText) v.findViewById(R.id.description_et);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating against parent without attaching gives the row layout params from the parent
        // while RecyclerView does the attaching itself.
        View v = inflater.inflate(layoutRes, parent, false);

        PreparationViewHolder vh = new PreparationViewHolder(v);

        return vh;
    }

    public interface Callback2 {


    }
}
