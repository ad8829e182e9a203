/*
 * Shows a fixed menu of up to nine entries, each row pairing a label from itemarray with an icon
 * chosen by row position, and highlights the row whose position plus one equals the view code held
 * in whichview. The constructor, setdata, setfontsize and setwhichview fill shared state (view
 * code, font size) from MyApplication's theme and text-size flags, and onBindViewHolder reads that
 * state on every bind. Binding folds codes 8 to 14 down to row numbers, builds a tinted
 * selected/unselected icon through setimageicon and setselectimageicon, and forwards row taps to
 * the registered OnItemClickListener.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class CalneVoAdapter extends RecyclerView.Adapter<CalneVoAdapter.ViewHolder> {
    /**
     * Plain icons indexed by row position; its nine entries cap the rows that can bind, so
     * itemarray must hold at most nine labels.
     */
    private int[] largemainicon = new int[]{
            R.drawable.main_today_bai, R.drawable.addevent, R.drawable.additem,R.drawable.addtask,R.drawable.addnote, R.drawable.main_contacts_bai,
            R.drawable.main_birthday_bai,R.drawable.main_anniver_bai,R.drawable.main_export_bai
    };
    private Activity context;
    private String[] itemarray;
    private int whichview;
    /**
     * True only for view code 14; it stops onBindViewHolder from folding code 8 into 2 once 14 has
     * been mapped to 8.
     */
    private boolean isanniv;
    private int linecolor;
    private CalneVoAdapter.OnItemClickListener onItemClickListener;
    /**
     * Text size in sp passed to setTextSize: 16 when MyApplication.DisplayTextSize is 2, otherwise
     * 14.
     */
    private int fontsize;

    public CalneVoAdapter(Activity context, String[] itemarray,int whichview) {
        this.context = context;
        this.itemarray = itemarray;
        this.whichview = whichview;
        if (whichview == 14){
            isanniv = true;
        }else {
            isanniv = false;
        }
        // Theme and size are read once here, so later changes to the MyApplication flags only show
        // after setdata or setfontsize runs.
        if (MyApplication.backtheme){
            linecolor = context.getResources().getColor(R.color.blackline_color);
        }else {
            linecolor = context.getResources().getColor(R.color.line_color);
        }
        if (MyApplication.DisplayTextSize == 2){
            fontsize = 16;
        }else {
            fontsize = 14;
        }
    }

    public void setOnItemClickListener(CalneVoAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    /**
     * Replaces the labels and re-reads the theme line color and font size before redrawing, so a
     * theme or text-size change made elsewhere takes effect on this refresh.
     */
    public void setdata(String[] itemarray){
        this.itemarray = itemarray;
        if (MyApplication.backtheme){
            linecolor = context.getResources().getColor(R.color.blackline_color);
        }else {
            linecolor = context.getResources().getColor(R.color.line_color);
        }
        if (MyApplication.DisplayTextSize == 2){
            fontsize = 16;
        }else {
            fontsize = 14;
        }
        notifyDataSetChanged();
    }

    public void setfontsize(){
        if (MyApplication.DisplayTextSize == 2){
            fontsize = 16;
        }else {
            fontsize = 14;
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the selection code without calling notifyDataSetChanged, so visible rows keep their
     * old highlight until the caller triggers a rebind.
     */
    public void setwhichview(int whichview){
        this.whichview = whichview;
        if (whichview == 14){
            isanniv = true;
        }else {
            isanniv = false;
        }
    }

    @Override
    public CalneVoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.choose_item,parent,false);
        return new CalneVoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CalneVoAdapter.ViewHolder viewHolder, final int position) {
        // The folding rewrites the field itself, so it persists across binds; e.g. code 9 becomes
        // 2 and highlights row 1, while code 14 becomes 8 further down and isanniv keeps the next
        // bind from turning that 8 into 2, so row 7 stays highlighted.
        if (!isanniv){
            if (whichview == 8 || whichview == 9 || whichview == 10){
                whichview = 2;
            }
        }

        // Codes 11, 12 and 13 map to 3, 4 and 6, which highlight rows 2, 3 and 5.
        if (whichview == 11){
            whichview = 3;
        }
        if (whichview == 12){
            whichview = 4;
        }
        if (whichview == 13){
            whichview = 6;
        }
        if (whichview == 14){
            whichview = 8;
        }
        // whichtheme values outside 0 to 3 set no text color, so the holder keeps whatever color
        // it had from an earlier bind.
        if (MyApplication.backtheme){
            switch (MyApplication.whichtheme) {
                case 0:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back));
                    break;
                case 1:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back_or));
                    break;
                case 2:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back_gr));
                    break;
                case 3:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.blacktheme_main_textview_back_pu));
                    break;
            }
        }else {
            switch (MyApplication.whichtheme) {
                case 0:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back));
                    break;
                case 1:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back_or));
                    break;
                case 2:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back_gr));
                    break;
                case 3:
                    viewHolder.tv.setTextColor(context.getResources().getColorStateList(R.drawable.main_textview_back_pu));
                    break;
            }
        }
        if (MyApplication.backtheme){
            viewHolder.rl.setBackgroundResource(R.drawable.chooseitemselectedblack);
        } else {
            viewHolder.rl.setBackgroundResource(R.drawable.chooseitemselecte);
        }

        // position indexes both itemarray and largemainicon, so both arrays must cover it.
        viewHolder.tv.setText(itemarray[position]);
        viewHolder.tv.setTextSize(fontsize);
        // This plain icon is replaced a few lines below by the state-list drawable from
        // setimageicon.
        viewHolder.iv.setImageResource(largemainicon[position]);

        // Row, icon and label share one selected flag so their selector background, text color
        // list and state-list icon switch together.
        if (this.whichview == (position+1)){
            viewHolder.rl.setSelected(true);
            viewHolder.iv.setSelected(true);
            viewHolder.tv.setSelected(true);
        }else {
            viewHolder.rl.setSelected(false);
            viewHolder.iv.setSelected(false);
            viewHolder.tv.setSelected(false);
        }

        // Without isIAB, rows 5 to 8 show the free_icon badge; with it, no row does.
        if (MyApplication.isIAB){
            viewHolder.free_icon.setVisibility(View.GONE);
        }else {
            if (position == 5 || position == 6 || position == 7 || position == 8){
                viewHolder.free_icon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.free_icon.setVisibility(View.GONE);
            }
        }

        // The divider shows under rows 0, 4, 7 and the last row; with nine labels the last row is
        // 8.
        if (position == 0 || position == 4 || position == 7 || position == (itemarray.length-1)){
            viewHolder.line_tv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.line_tv.setVisibility(View.GONE);
        }

        viewHolder.iv.setImageDrawable(setimageicon(position));

        // The listener captures the position at bind time and passes the row layout as the view.
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemClick(viewHolder.rl, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemarray.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        TextView tv,line_tv;
        ImageView iv,free_icon;

        public ViewHolder(View view) {
            super(view);
            tv =  view.findViewById(R.id.item_tv);
            iv =  view.findViewById(R.id.item_iv);
            rl =  view.findViewById(R.id.item_rl);
            line_tv = view.findViewById(R.id.line_tv);
            free_icon = view.findViewById(R.id.free_icon);
        }
    }

    /**
     * Builds a StateListDrawable whose focused, selected and pressed states use the theme-tinted
     * selected icon, and whose empty state set, added last as the fallback, uses the plain icon;
     * StateListDrawable picks the first matching entry, so the fallback has to stay last.
     */
    private Drawable setimageicon(int position){
        Drawable normaldraw;

        Drawable selectpopdraw;
        int color;
        // In the dark theme the plain icon keeps its own colors; otherwise SRC_IN repaints its
        // opaque pixels with blackback.
        if (MyApplication.backtheme){
            normaldraw = context.getResources().getDrawable(largemainicon[position]);
        }else {
            normaldraw = context.getResources().getDrawable(largemainicon[position]);
            normaldraw.setColorFilter(context.getResources().getColor(R.color.blackback), PorterDuff.Mode.SRC_IN);
        }
        // The theme index picks the tint for the selected icon; e.g. whichtheme 1 gives
        // orange_theme.
        switch (MyApplication.whichtheme){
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
            default:
                color = 0;
                break;
        }

        selectpopdraw = setselectimageicon(position);
        selectpopdraw.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                selectpopdraw);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                selectpopdraw);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected},
                selectpopdraw);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected},
                selectpopdraw);
        stateListDrawable.addState(new int[]{},
                normaldraw);
        return stateListDrawable;
    }

    /**
     * Maps rows 0 to 8 to their highlighted icons; any other position yields null.
     */
    private Drawable setselectimageicon(int position){
        Drawable popdraw;
        switch (position){
            case 0:
                popdraw = context.getResources().getDrawable(R.drawable.main_today_change);
                break;
            case 1:
                popdraw = context.getResources().getDrawable(R.drawable.main_calendar_change);
                break;
            case 2:
                popdraw = context.getResources().getDrawable(R.drawable.main_shopping_change);
                break;
            case 3:
                popdraw = context.getResources().getDrawable(R.drawable.main_tasks_change);
                break;
            case 4:
                popdraw = context.getResources().getDrawable(R.drawable.main_notes_change);
                break;
            case 5:
                popdraw = context.getResources().getDrawable(R.drawable.main_contacts_change);
                break;
            case 6:
                popdraw = context.getResources().getDrawable(R.drawable.main_birthday_change);
                break;
            case 7:
                popdraw = context.getResources().getDrawable(R.drawable.main_anniver_change);
                break;
            case 8:
                popdraw = context.getResources().getDrawable(R.drawable.main_export_change);
                break;
            default:
                popdraw = null;
                break;

        }
        return popdraw;

    }

    /**
     * Receives the row layout and its position when a row is tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
