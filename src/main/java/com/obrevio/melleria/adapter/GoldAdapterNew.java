/*
 * Shows a list of titles, each paired with an icon from a fixed drawable table matched by
 * position, in a RecyclerView. Each row is inflated through a generated view binding that the view
 * holder keeps, and binding a row only sets its title text and icon.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.databinding.GolditemBinding;

public class GoldAdapterNew extends RecyclerView.Adapter<GoldAdapterNew.ViewHolder> {
    private Activity context;
    private String[] goldtitles;
    /**
     * Icons are matched to titles by index. The caller's title array must have no more than these
     * nine entries, or binding the tenth row throws ArrayIndexOutOfBoundsException.
     */
    private int[] goldicon = {R.drawable.goldicon_ads, R.drawable.goldicon_month, R.drawable.goldicon_sub,
            R.drawable.goldicon_con, R.drawable.goldicon_birthday, R.drawable.goldicon_anni,
            R.drawable.goldicon_export, R.drawable.goldicon_email, R.drawable.goldicon_recipe};

    public GoldAdapterNew(Activity context, String[] goldtitles) {
        this.context = context;
        this.goldtitles = goldtitles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GolditemBinding binding = GolditemBinding.inflate(context.getLayoutInflater(), parent, false);
        ViewHolder viewHolder = new ViewHolder(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.titleTv.setText(goldtitles[position]);
        holder.binding.iconIv.setImageResource(goldicon[position]);
    }

    @Override
    public int getItemCount() {
        return goldtitles.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        GolditemBinding binding;
        public ViewHolder(GolditemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
