/*
 * Feeds a RecyclerView with a header row followed by one row per title. Row 0 shows only the free
 * and pro column labels and has no click handler. Row n shows title n-1 with an icon picked from
 * four parallel drawable arrays by dark mode and by whether n-1 equals the selected index. Taps
 * report the title index, not the adapter position, and setselect moves the highlight and redraws
 * every row.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;

public class GoldAdapter extends RecyclerView.Adapter<GoldAdapter.ViewHolder> {

    private String[] goldtitles;
    private Activity context;
    private boolean isdark;
    /**
     * Index into goldtitles of the highlighted row, not an adapter position.
     */
    int selected;
    private OnItemClickListener onItemClickListener;
    /**
     * All four icon arrays share one order: entry i is the icon for title i. Rows index them by
     * title index, so goldtitles may hold at most eight entries.
     */
    private int[] goldicon = new int[]{
            R.drawable.goldicon_ads,
            R.drawable.goldicon_month,
            R.drawable.goldicon_sub,
            R.drawable.goldicon_con,
            R.drawable.goldicon_birthday,
            R.drawable.goldicon_anni,
            R.drawable.goldicon_export,
            R.drawable.goldicon_email
    };

    /**
     * Highlighted variants, in the same order as goldicon.
     */
    private int[] goldiconsel = new int[]{
            R.drawable.goldicon_ads_select,
            R.drawable.goldicon_month_select,
            R.drawable.goldicon_sub_select,
            R.drawable.goldicon_con_select,
            R.drawable.goldicon_birthday_select,
            R.drawable.goldicon_anni_select,
            R.drawable.goldicon_export_select,
            R.drawable.goldicon_email_select
    };

    /**
     * Dark theme variants, in the same order as goldicon.
     */
    private int[] goldicondark = new int[]{
            R.drawable.goldicon_ads_dark,
            R.drawable.goldicon_month_dark,
            R.drawable.goldicon_sub_dark,
            R.drawable.goldicon_con_dark,
            R.drawable.goldicon_birthday_dark,
            R.drawable.goldicon_anni_dark,
            R.drawable.goldicon_export_dark,
            R.drawable.goldicon_email_dark
    };

    /**
     * Dark theme highlighted variants, in the same order as goldicon.
     */
    private int[] goldiconsel_dark= new int[]{
            R.drawable.goldicon_ads_select_dark,
            R.drawable.goldicon_month_select_dark,
            R.drawable.goldicon_sub_select_dark,
            R.drawable.goldicon_con_select_dark,
            R.drawable.goldicon_birthday_select_dark,
            R.drawable.goldicon_anni_select_dark,
            R.drawable.goldicon_export_select_dark,
            R.drawable.goldicon_email_select_dark
    };

    public GoldAdapter(Activity context, String[] titles, boolean isdark, int selected) {
        this.context = context;
        this.goldtitles = titles;
        this.isdark = isdark;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Takes a title index; a value outside 0 to goldtitles.length - 1 leaves no row highlighted.
     */
    public void setselect(int num) {
        selected = num;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.goldadapteritem, parent, false);ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Position 0 is the header. Every view set here is also set in the else branch, because a
        // recycled holder may have shown either kind of row before.
        if(position==0){
            holder.title_tv.setVisibility(View.GONE);
            holder.icon_iv.setVisibility(View.GONE);
            holder.pro_iv.setVisibility(View.GONE);
            holder.free_iv.setVisibility(View.GONE);
            holder.free_tv.setVisibility(View.VISIBLE);
            holder.pro_tv.setVisibility(View.VISIBLE);
            // Clearing the listener stops a handler left by a recycled title row from firing on
            // the header.
            holder.itemView.setOnClickListener(null);
            if(isdark){
                holder.pro_tv.setTextColor(context.getResources().getColor(R.color.white));
                holder.free_tv.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                holder.pro_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
                holder.free_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
            }

        }else {
            holder.title_tv.setVisibility(View.VISIBLE);
            holder.icon_iv.setVisibility(View.VISIBLE);
            holder.pro_iv.setVisibility(View.VISIBLE);
            holder.free_iv.setVisibility(View.VISIBLE);
            holder.free_tv.setVisibility(View.GONE);
            holder.pro_tv.setVisibility(View.GONE);
            if (isdark){
                holder.free_iv.setImageResource(R.drawable.gold_free_dark_iv);
                // position - 1 turns the adapter position into a title index. Example: position 3
                // shows goldtitles[2] and is highlighted when selected is 2.
                if (position-1 == selected) {
                    holder.icon_iv.setImageResource(goldiconsel_dark[position-1]);
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.eventattent_sel));
                } else {
                    holder.icon_iv.setImageResource(goldicondark[position-1]);
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.white));
                }
            }else {
                holder.free_iv.setImageResource(R.drawable.gold_free_iv);
                if (position-1 == selected) {
                    holder.icon_iv.setImageResource(goldiconsel[position-1]);
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.eventattent_sel));
                } else {
                    holder.icon_iv.setImageResource(goldicon[position-1]);
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
                }
            }
            holder.title_tv.setText(goldtitles[position-1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the title index, matching the index setselect takes.
                        onItemClickListener.onItemClickListener(position-1);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header at position 0.
        return goldtitles.length + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private ImageView icon_iv;
        TextView free_tv;
        TextView pro_tv;
        ImageView free_iv;
        ImageView pro_iv;

        public ViewHolder(View view) {
            super(view);
            icon_iv = view.findViewById(R.id.icon_iv);
            title_tv = view.findViewById(R.id.title_tv);
            free_tv= view.findViewById(R.id.free_tv);
            pro_tv= view.findViewById(R.id.pro_tv);
            free_iv=view.findViewById(R.id.free_iv);
            pro_iv=view.findViewById(R.id.pro_iv);
        }
    }

    /**
     * Receives the title index of a tapped row; the header row never calls it.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
