/*
 * Builds the main menu of sections as a RecyclerView, one row per MainViewDao, each with a tinted
 * icon and a label. changeMainDaoID turns the current screen number into a section id, and the row
 * with that id is drawn selected. Text size, divider color, text colors and icon tint come from
 * global fields in MyApplication: the dark-theme flag, the theme index, the text size setting and
 * isIAB. These are read when data is set or when rows are bound. Row taps go to an
 * OnItemClickListener with the row position.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.MainViewDao;

import java.util.ArrayList;

public class MainAdapterNew extends RecyclerView.Adapter<MainAdapterNew.ViewHolder> {
    private Activity context;
    private ArrayList<MainViewDao> itemarray;

    /**
     * Screen number as passed in. Selection itself uses selectposition, which is derived from it.
     */
    private int whichview;

    private OnItemClickListener onItemClickListener;

    public MainAdapterNew(Activity context, ArrayList<MainViewDao> arrayList, int whichview) {
        this.context = context;
        this.itemarray = arrayList;
        this.whichview = whichview;
        // Turns the screen number into the section id that marks the selected row, so 9 becomes
        // "main_calendar".
        selectposition = changeMainDaoID(whichview);
        if (MyApplication.backtheme) {
            linecolor = context.getResources().getColor(R.color.blackline_color);
        } else {
            linecolor = context.getResources().getColor(R.color.line_color);
        }
        // Text size setting 2 gives 16 and any other value gives 14. setTextSize treats these
        // numbers as scaled pixels.
        if (MyApplication.DisplayTextSize == 2) {
            fontsize = 16;
        } else {
            fontsize = 14;
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rereads the divider color and font size along with the new list, so settings changed in the
     * meantime show up in the redraw.
     */
    public void setdata(ArrayList<MainViewDao> arrayList) {
        itemarray = arrayList;

        if (MyApplication.backtheme) {
            linecolor = context.getResources().getColor(R.color.blackline_color);
        } else {
            linecolor = context.getResources().getColor(R.color.line_color);
        }
        if (MyApplication.DisplayTextSize == 2) {
            fontsize = 16;
        } else {
            fontsize = 14;
        }
        notifyDataSetChanged();
    }


    /**
     * Rereads only the text size. Theme colors and tints are looked up again at bind time anyway.
     */
    public void setfontsize() {
        if (MyApplication.DisplayTextSize == 2) {
            fontsize = 16;
        } else {
            fontsize = 14;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds it itself and
        // the layout params fit the parent.
        View mView = LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);


        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the position from the holder. The click handler below keeps this value, so a tap
        // reports the row as it was when bound.
        final int pos = holder.getAdapterPosition();

        // Icon and label both take the selected state, so their state-list colors mark the current
        // section.
        if (selectposition.equals(itemarray.get(pos).getDataId())) {
            holder.iv.setSelected(true);
            holder.tv.setSelected(true);
        } else {
            holder.iv.setSelected(false);
            holder.tv.setSelected(false);
        }
        holder.tv.setTextSize(fontsize);
        // Picks a color state list by the dark flag and theme index 0 to 3. For any other index no
        // color is set, and a recycled row keeps its earlier color.
        if (MyApplication.backtheme) {
            switch (MyApplication.whichtheme) {
                case 0:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back));
                    break;
                case 1:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back_or));
                    break;
                case 2:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back_gr));
                    break;
                case 3:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back_pu));
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back));
                    break;
                case 1:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back_or));
                    break;
                case 2:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back_gr));
                    break;
                case 3:
                    holder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back_pu));
                    break;
            }
        }

        holder.tv.setText(itemarray.get(pos).getName());
        holder.iv.setImageDrawable(setimageicon(itemarray.get(pos)));
        holder.line_tv.setBackgroundColor(linecolor);

        // When MyApplication.isIAB is false, the contacts, birthday, anniversaries and export rows
        // show the free_icon badge. When it is true, the badge is hidden on every row.
        if (MyApplication.isIAB) {
            holder.free_icon.setVisibility(View.GONE);
        } else {
            if (itemarray.get(pos).getDataId().equals("main_contacts") || itemarray.get(pos).getDataId().equals("main_birthday")
                    || itemarray.get(pos).getDataId().equals("main_anniversaries") ||
                    itemarray.get(pos).getDataId().equals("main_export")) {
                holder.free_icon.setVisibility(View.VISIBLE);
            } else {
                holder.free_icon.setVisibility(View.GONE);
            }
        }
        // The divider color is set above, but the divider and padding block are hidden on every
        // row regardless.
        holder.line_tv.setVisibility(View.GONE);
        holder.padd_rl.setVisibility(View.GONE);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.rl, pos);
                }
            }
        });

    }

    /**
     * Section id of the current screen, compared against each row's data id.
     */
    private String selectposition;

    /**
     * Only updates the selected id. Rows show the change after the next rebind or
     * notifyDataSetChanged.
     */
    public void setwhichview(int whichview) {
        this.whichview = whichview;
        selectposition = changeMainDaoID(whichview);
    }

    @Override
    public int getItemCount() {
        return itemarray.size();
    }

    private int linecolor;
    private int fontsize;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        TextView line_tv;
        RelativeLayout rl;
        ImageView free_icon;
        RelativeLayout padd_rl;


        public ViewHolder(View Item) {
            super(Item);
            tv = (TextView) Item.findViewById(R.id.item_tv);
            iv = (ImageView) Item.findViewById(R.id.item_iv);
            rl = (RelativeLayout) Item.findViewById(R.id.item_rl);
            line_tv = (TextView) Item.findViewById(R.id.line_tv);
            padd_rl = (RelativeLayout) Item.findViewById(R.id.paddrl);
            free_icon = (ImageView) Item.findViewById(R.id.free_icon);

        }
    }

    /**
     * Receives the tapped row layout and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Tints the section icon with the theme color using SRC_IN, so the icon keeps its shape and
     * takes on the color. If the theme index is outside 0 to 3, the color stays 0, which is fully
     * transparent, and the icon disappears.
     */
    private Drawable setimageicon(MainViewDao dao) {
        int color = 0;
        if (MyApplication.backtheme) {
            switch (MyApplication.whichtheme) {
                case 0:
                    color = context.getResources().getColor(R.color.blackblue_theme);
                    break;
                case 1:
                    color = context.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 2:
                    color = context.getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 3:
                    color = context.getResources().getColor(R.color.blackpurple_theme);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    color = context.getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    color = context.getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    color = context.getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    color = context.getResources().getColor(R.color.purple_theme);
                    break;
            }
        }

        Drawable mdrawable = getMainViewName(dao.getDataId());
        mdrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return mdrawable;
    }

    /**
     * Twelve icons indexed by getMainViewName. Their order must stay in step with the id checks
     * there.
     */
    private int largemainicon[] = {R.drawable.main_today_bai, R.drawable.main_calendar_bai, R.drawable.main_shopping_bai,
            R.drawable.main_tasks_bai, R.drawable.main_notes_bai, R.drawable.main_recipe,
            R.drawable.main_contacts_bai, R.drawable.icon_add_expense, R.drawable.main_birthday_bai,
            R.drawable.main_anniver_bai, R.drawable.main_arrange, R.drawable.main_export_bai};

    /**
     * Maps a section id to its icon. "main_trip" uses the expense icon at index 7, and any unknown
     * id falls back to the export icon at index 11.
     */
    public Drawable getMainViewName(String dataid) {
        if (dataid.equals("main_today")) {
            return context.getResources().getDrawable(largemainicon[0]);
        } else if (dataid.equals("main_calendar")) {
            return context.getResources().getDrawable(largemainicon[1]);
        } else if (dataid.equals("main_shopping")) {
            return context.getResources().getDrawable(largemainicon[2]);
        } else if (dataid.equals("main_task")) {
            return context.getResources().getDrawable(largemainicon[3]);
        } else if (dataid.equals("main_note")) {
            return context.getResources().getDrawable(largemainicon[4]);
        } else if (dataid.equals("main_recipe")) {
            return context.getResources().getDrawable(largemainicon[5]);
        } else if (dataid.equals("main_contacts")) {
            return context.getResources().getDrawable(largemainicon[6]);
        } else if (dataid.equals("main_trip")) {
            return context.getResources().getDrawable(largemainicon[7]);
        } else if (dataid.equals("main_birthday")) {
            return context.getResources().getDrawable(largemainicon[8]);
        } else if (dataid.equals("main_anniversaries")) {
            return context.getResources().getDrawable(largemainicon[9]);
        } else if (dataid.equals("main_arrange")) {
            return context.getResources().getDrawable(largemainicon[10]);
        } else if (dataid.equals("main_export")) {
            return context.getResources().getDrawable(largemainicon[11]);
        } else {
            return context.getResources().getDrawable(largemainicon[11]);
        }
    }

    /**
     * Several screen numbers share one section: 2, 8, 9 and 10 all select "main_calendar". Any
     * number not listed, including 11 to 13, selects "main_today".
     */
    private String changeMainDaoID(int whichmainview) {
        if (whichmainview == 1) {
            return "main_today";
        } else if (whichmainview == 2 || whichmainview == 8
                || whichmainview == 9 || whichmainview == 10) {
            return "main_calendar";
        } else if (whichmainview == 3) {
            return "main_shopping";
        } else if (whichmainview == 4) {
            return "main_task";
        } else if (whichmainview == 5) {
            return "main_note";
        } else if (whichmainview == 6) {
            return "main_contacts";
        } else if (whichmainview == 7) {
            return "main_birthday";
        } else if (whichmainview == 14) {
            return "main_anniversaries";
        } else if (whichmainview == 15) {
            return "main_recipe";
        } else if (whichmainview == 16) {
            return "main_trip";
        } else {
            return "main_today";
        }
    }
}
