/*
 * Shows an editable list of recipe preparation steps, one card per PreparationDao, with a numbered
 * title, a description and an optional photo. A step's photo is looked for first as a cached file
 * named by its UUID, then at its URL; if neither exists, the UUID is handed to
 * ViewFinder.downloadImages. Taps on the card, the photo area, the photo and the delete icon are
 * passed to one optional onItemClickListener by position. setdata replaces the whole list and
 * redraws every row.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.PreparationDao;
import com.obrevio.melleria.databinding.AdapterPreparationItemBinding;
import app.ui.ViewFinder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PreparationAdapter extends RecyclerView.Adapter<PreparationAdapter.ViewHolder> {

    /**
     * Optional; every click handler checks it for null, so taps are ignored until
     * setonItemClickListner is called.
     */
    private onItemClickListener onItemClickListener;
    private Activity context;
    private ArrayList<PreparationDao> preparationDaos = new ArrayList<>();
    /**
     * Step ids already passed to ViewFinder.downloadImages. Nothing removes ids from this list, so
     * each id is requested at most once while this adapter lives, however often its row is
     * rebound.
     */
    private ArrayList<String> downloadingids = new ArrayList<>();
    String mCachePath;

    public PreparationAdapter(Activity context, ArrayList<PreparationDao> preparationDaos) {
        this.context = context;
        this.preparationDaos = preparationDaos;
        // Cached step images are stored in this folder, named by the step's UUID. A step with id
        // "abc" is looked up as <external files dir>/MelleRia/IMAGESFOLDER/abc.
        mCachePath = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
    }

    public void setdata(ArrayList<PreparationDao> preparationDaos) {
this.preparationDaos=preparationDaos;
notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreparationAdapter.ViewHolder(AdapterPreparationItemBinding.inflate(context.getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PreparationAdapter.ViewHolder holder, final int position) {
        // The row root is tagged with its position as a string, for example "0" for the first row.
        holder.binding.getRoot().setTag(position + "");
        // Titles count from 1: position 0 shows the step string followed by "1".
        holder.binding.titleTv.setText(context.getResources().getString(R.string.step) + (position + 1));
        holder.binding.photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final PreparationDao preparationDao = preparationDaos.get(position);
        final String id = preparationDao.getUUID();
        // The static MyApplication.backtheme flag picks the dark or light card color and add-photo
        // icon for each bind.
        if (MyApplication.backtheme){
            holder.binding.imageback.setBackgroundColor(context.getResources().getColor(R.color.cardbackblack));
            holder.binding.addphotoIv.setImageDrawable(context.getResources().getDrawable(R.drawable.addphotodark_iv));
        }else{
            holder.binding.imageback.setBackgroundColor(context.getResources().getColor(R.color.cardback));
            holder.binding.addphotoIv.setImageDrawable(context.getResources().getDrawable(R.drawable.addphoto_iv));
        }
        // A step with a null or empty UUID has no photo, so both the photo and its delete icon are
        // hidden.
        if (id == null || id.equals("")) {
            holder.binding.photoIv.setVisibility(View.GONE);
            holder.binding.deleteIv.setVisibility(View.GONE);
        } else {
            holder.binding.photoIv.setTag(id);
            holder.binding.photoIv.setVisibility(View.VISIBLE);
            holder.binding.deleteIv.setVisibility(View.VISIBLE);
            // The lookup order is the cached file, then getUrl(), then a download request; the
            // cached file wins even when a URL is set.
            File image = new File(mCachePath + id);
            if (image.exists()) {
                Glide.with(context).load(image).into(holder.binding.photoIv);
            } else {
                if (preparationDao.getUrl() != null) {
                    Glide.with(context).load(preparationDao.getUrl()).into(holder.binding.photoIv);
                } else {
                    // Clearing cancels any Glide load still pending on this recycled view, so it
                    // does not keep showing another row's photo while this one is fetched.
                    Glide.with(context).clear(holder.binding.photoIv);
                    String[] strings = new String[1];
                    strings[0] = id;
                    if (!downloadingids.contains(id)) {
                        downloadingids.add(id);
                        ViewFinder.downloadImages(context, strings);
                    }
                }
            }
        }
        holder.binding.descriptionEt.setText(preparationDao.getDesc());
        // Each listener captures the position from this bind and reports that value.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
        holder.binding.photoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAddphoto(position);
                }
            }
        });
        holder.binding.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The photo and delete icon are hidden at once, before the listener is told,
                    // and only when a listener is set.
                    holder.binding.photoIv.setVisibility(View.GONE);
                    holder.binding.deleteIv.setVisibility(View.GONE);
                    onItemClickListener.deletephoto(position);
                }
            }
        });
        holder.binding.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.photoclick(preparationDao.getUUID(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return preparationDaos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AdapterPreparationItemBinding binding;

        public ViewHolder(@NonNull AdapterPreparationItemBinding mbinding) {
            super(mbinding.getRoot());
            this.binding = mbinding;
        }
    }

    public void setonItemClickListner(onItemClickListener listner) {
        onItemClickListener = listner;
    }

    /**
     * Receives taps on a step row: the card itself, the add-photo area, the delete icon, and the
     * photo together with its UUID.
     */
    public interface onItemClickListener {
        void onItemClickListener(int position);

        void onAddphoto(int position);

        void deletephoto(int position);

        void photoclick(String id, int position);
    }
}
