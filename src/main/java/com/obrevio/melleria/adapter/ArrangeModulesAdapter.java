/*
 * Feeds a RecyclerView of module rows, each showing a theme-tinted icon, the module name and one
 * edit button. The isDisable flag, fixed at construction, sets the row mode: an add icon with the
 * sort handle hidden, or a delete icon with the sort handle shown. Icons come from
 * getMainViewName, which maps a module's data ID to an entry of largemainicon. setimageicon then
 * tints each icon with the color for the current light or dark theme and whichtheme. A tap on the
 * edit button is passed to the OnItemClickListener together with the position captured at bind
 * time.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.databinding.ArrangeModuleItemBinding;

import java.util.ArrayList;

public class ArrangeModulesAdapter extends RecyclerView.Adapter<ArrangeModulesAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<MainViewDao> mainViewDaos;
    private boolean isDisable;
    private OnItemClickListener onItemClickListener;

    /**
     * Order matters: getMainViewName picks entries by fixed index, from main_today at 0 to
     * main_export at 11.
     */
    private int[] largemainicon = {R.drawable.main_today_bai, R.drawable.main_calendar_bai,
            R.drawable.main_shopping_bai, R.drawable.main_tasks_bai, R.drawable.main_notes_bai,
            R.drawable.main_recipe, R.drawable.main_contacts_bai, R.drawable.icon_add_expense,
            R.drawable.main_birthday_bai, R.drawable.main_anniver_bai, R.drawable.main_arrange, R.drawable.main_export_bai};

    /**
     * Gray delete icon for the modules that can't be removed; the dark variant is loaded in the
     * dark theme.
     */
    private Drawable de_hui;
    private Drawable add;
    private Drawable de;

    public ArrangeModulesAdapter(Activity activity, ArrayList<MainViewDao> mainViewDaos, boolean isDisable) {
        this.activity = activity;
        this.mainViewDaos = mainViewDaos;
        this.isDisable = isDisable;
        if (MyApplication.backtheme) {
            de_hui = ContextCompat.getDrawable(activity, R.drawable.de_hui_dark);
        } else {
            de_hui = ContextCompat.getDrawable(activity, R.drawable.de_hui);
        }
        add = ContextCompat.getDrawable(activity, R.drawable.ad);
        de = ContextCompat.getDrawable(activity, R.drawable.de);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(ArrayList<MainViewDao> mainViewDaos) {
        this.mainViewDaos = mainViewDaos;
        notifyDataSetChanged();
    }

    @Override
    public ArrangeModulesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent to get layout params but without attaching to it, because
        // RecyclerView attaches the view itself.
        ArrangeModuleItemBinding binding = ArrangeModuleItemBinding.inflate(activity.getLayoutInflater(), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ArrangeModulesAdapter.ViewHolder holder, int position) {
        // The holder's current adapter position replaces the position argument before the list is
        // read.
        position = holder.getAdapterPosition();
        holder.binding.iconIv.setImageDrawable(setimageicon(mainViewDaos.get(position)));
        holder.binding.titleTe.setText(mainViewDaos.get(position).getName());
        // With isDisable set, every row shows the add icon and the sort handle is hidden.
        if (isDisable) {
            holder.binding.listSortRl.setVisibility(View.GONE);
            holder.binding.editIv.setImageDrawable(add);
        } else {
            holder.binding.listSortRl.setVisibility(View.VISIBLE);
            // main_arrange, main_today, main_calendar and main_export get a disabled gray button
            // so they can't be tapped. Every other module gets the active delete icon.
            if (mainViewDaos.get(position).getDataId().equals("main_arrange") ||
                    mainViewDaos.get(position).getDataId().equals("main_today") ||
                    mainViewDaos.get(position).getDataId().equals("main_calendar") ||
                    mainViewDaos.get(position).getDataId().equals("main_export")) {
                holder.binding.editIv.setEnabled(false);
                holder.binding.editIv.setImageDrawable(de_hui);
            } else {
                holder.binding.editIv.setEnabled(true);
                holder.binding.editIv.setImageDrawable(de);
            }
        }

        // The listener reports the position from this bind, not one looked up at the time of the
        // tap.
        int finalPosition = position;
        holder.binding.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainViewDaos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ArrangeModuleItemBinding binding;

        public ViewHolder(ArrangeModuleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped edit button and the position of its row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Picks one of four colors for whichtheme 0 to 3 from the dark or light palette; any other
     * value leaves color at 0. The drawable is then recolored with SRC_IN, which keeps the icon's
     * shape and fills it with that color.
     */
    private Drawable setimageicon(MainViewDao mainViewDao){
        int color = 0;
        if (MyApplication.backtheme) {
            switch (MyApplication.whichtheme) {
                case 0:
                    color = activity.getResources().getColor(R.color.blackblue_theme);
                    break;
                case 1:
                    color = activity.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 2:
                    color = activity.getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 3:
                    color = activity.getResources().getColor(R.color.blackpurple_theme);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    color = activity.getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    color = activity.getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    color = activity.getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    color = activity.getResources().getColor(R.color.purple_theme);
                    break;
            }
        }
        Drawable drawable = getMainViewName(mainViewDao.getDataId());
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Compares dataid with each known ID in turn. An ID not on the list falls back to the last
     * icon, the same one main_export uses. A null dataid throws NullPointerException at the first
     * equals.
     */
    public Drawable getMainViewName(String dataid) {
        if (dataid.equals("main_today")) {
            return activity.getResources().getDrawable(largemainicon[0]);
        } else if (dataid.equals("main_calendar")) {
            return activity.getResources().getDrawable(largemainicon[1]);
        } else if (dataid.equals("main_shopping")) {
            return activity.getResources().getDrawable(largemainicon[2]);
        } else if (dataid.equals("main_task")) {
            return activity.getResources().getDrawable(largemainicon[3]);
        } else if (dataid.equals("main_note")) {
            return activity.getResources().getDrawable(largemainicon[4]);
        } else if (dataid.equals("main_recipe")) {
            return activity.getResources().getDrawable(largemainicon[5]);
        } else if (dataid.equals("main_contacts")) {
            return activity.getResources().getDrawable(largemainicon[6]);
        } else if (dataid.equals("main_trip")) {
            return activity.getResources().getDrawable(largemainicon[7]);
        } else if (dataid.equals("main_birthday")) {
            return activity.getResources().getDrawable(largemainicon[8]);
        } else if (dataid.equals("main_anniversaries")) {
            return activity.getResources().getDrawable(largemainicon[9]);
        } else if (dataid.equals("main_arrange")) {
            return activity.getResources().getDrawable(largemainicon[10]);
        } else if (dataid.equals("main_export")) {
            return activity.getResources().getDrawable(largemainicon[11]);
        }
        return activity.getResources().getDrawable(largemainicon[11]);
    }
}
