/*
 * Shows recipe preparation steps read-only, each with a "current/total" counter, a description and
 * an optional photo. Photos are resolved in the same order as the editable list: cached file under
 * the image folder, then URL, then a one-time request to ViewFinder.downloadImages. Only taps on a
 * photo are reported, together with the step's UUID and position.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.PreparationDao;
import com.obrevio.melleria.databinding.AdapterPreparationDetailsitemBinding;
import app.ui.ViewFinder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PreparationDetailAdapter extends RecyclerView.Adapter<PreparationDetailAdapter.ViewHolder> {

    private onItemClickListener onItemClickListener;
    private Activity context;
    private ArrayList<PreparationDao> preparationDaos = new ArrayList<>();
    private ArrayList<String> downloadingids = new ArrayList<>();
    String mCachePath;
    /**
     * Loaded once from the app assets in the constructor and reused for every row title.
     */
    Typeface typeface;

    public PreparationDetailAdapter(Activity context, ArrayList<PreparationDao> preparationDaos) {
        this.context = context;
        this.preparationDaos = preparationDaos;
        // Uses the same image folder as the editable step list, so a photo cached by either
        // adapter is found by both.
        mCachePath = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreparationDetailAdapter.ViewHolder(AdapterPreparationDetailsitemBinding.inflate(context.getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PreparationDetailAdapter.ViewHolder holder, final int position) {
        PreparationDao preparationDao = preparationDaos.get(position);
        // The counter title uses the medium Roboto font loaded from the assets.
        holder.binding.titleTv.setTypeface(typeface);
        holder.binding.descTv.setText(preparationDao.getDesc());
        // The counter counts from 1 against the list size; the third of five steps shows "3/5".
        holder.binding.titleTv.setText((position + 1)+"/"+preparationDaos.size() );
        holder.binding.photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String id = preparationDao.getUUID();
        // The static theme flag sets both the image background color and the description text
        // color.
        if (MyApplication.backtheme){
            holder.binding.imageback.setBackgroundColor(context.getResources().getColor(R.color.cardbackblack));
            holder.binding.descTv.setTextColor(context.getResources().getColor(R.color.blackthemetextcolor));
        }else{
            holder.binding.imageback.setBackgroundColor(context.getResources().getColor(R.color.cardback));
            holder.binding.descTv.setTextColor(context.getResources().getColor(R.color.blackpopopback));
        }
        // Without a UUID, the photo and its container are both hidden, so the row shows only the
        // counter and the text.
        if (id == null || id.equals("")) {
            holder.binding.photoIv.setVisibility(View.GONE);
            holder.binding.photoRl.setVisibility(View.GONE);
        } else {
            holder.binding.photoIv.setVisibility(View.VISIBLE);
            holder.binding.photoRl.setVisibility(View.VISIBLE);
            holder.binding.photoIv.setTag(id);
            File image = new File(mCachePath + id);
            if (image.exists()) {
                Glide.with(context).load(image).into(holder.binding.photoIv);
            } else {
                if (preparationDao.getUrl() != null) {
                    Glide.with(context).load(preparationDao.getUrl()).into(holder.binding.photoIv);
                } else {
                    // After the pending load is cleared, the drawable is also set to null, so a
                    // recycled row shows no photo until it is rebound.
                    Glide.with(context).clear(holder.binding.photoIv);
                    holder.binding.photoIv.setImageDrawable(null);
                    String[] strings = new String[1];
                    strings[0] = id;
                    // Each id is passed to ViewFinder.downloadImages at most once per adapter,
                    // since ids are only ever added to downloadingids.
                    if (!downloadingids.contains(id)) {
                        downloadingids.add(id);
                        ViewFinder.downloadImages(context, strings);
                    }
                }
            }
        }
        // Reports the UUID and position captured at bind time.
        holder.binding.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.photoclick(id, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return preparationDaos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AdapterPreparationDetailsitemBinding binding;


        public ViewHolder(@NonNull AdapterPreparationDetailsitemBinding mbinding) {
            super(mbinding.getRoot());
            this.binding = mbinding;
        }
    }

    public void setonItemClickListner(onItemClickListener listner) {
        onItemClickListener = listner;
    }

    public interface onItemClickListener {
        void onItemClickListener(int position);

        void photoclick(String id, int position);
    }
}
