/*
 * Builds the rows of a nine-entry main menu list, one inflated choose_item row per string in
 * itemarray, each showing a text label and an icon tinted with the current theme colour. The
 * screen id held in whichview is turned into a one-based menu number in onBindViewHolder, and the
 * row whose position plus one equals that number is drawn in its selected state. Theme, text size
 * and purchase state are read from MyApplication's static fields, so the host calls setdata,
 * setfontsize or setwhichview after those change. Row clicks are passed to the registered
 * OnItemClickListener.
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

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder>{
	private Activity context;
	private OnItemClickListener onItemClickListener;
	private String[] itemarray;
	/**
	 * Untinted icons, indexed by row position in setimageicon; with nine entries, itemarray must
	 * hold no more than nine labels or binding a tenth row throws.
	 */
	private int[] largemainicon={
								 R.drawable.main_today_bai,
								 R.drawable.main_calendar_bai,
								 R.drawable.main_shopping_bai, R.drawable.main_tasks_bai, R.drawable.main_notes_bai,
								 R.drawable.main_contacts_bai, R.drawable.main_birthday_bai,R.drawable.main_anniver_bai,
								 R.drawable.main_export_bai};
	/**
	 * True only when whichview was 14 at the time it was set by the constructor or setwhichview;
	 * onBindViewHolder rewrites whichview but leaves this flag unchanged.
	 */
	private boolean isanniv;
	/**
	 * Starts as a screen id and is overwritten in place by onBindViewHolder with the mapped
	 * one-based menu number, so later binds see the mapped value.
	 */
	private int whichview;
	private int linecolor;
	private int fontsize;
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	/**
	 * Line colour and font size are read once here, so later theme or text-size changes take
	 * effect only through setdata or setfontsize.
	 */
	public MainAdapter(Activity context, String[] itemarray,int whichview) {
		this.context = context;
		this.itemarray = itemarray;
		this.whichview = whichview;
		if (whichview==14){
			isanniv = true;
		}else {
			isanniv = false;
		}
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
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	/**
	 * Swaps the labels, rereads line colour and font size from the current settings, then redraws
	 * every row.
	 */
	public void setdata(String[] itemarray){
		this.itemarray = itemarray;
		if (MyApplication.backtheme){
			linecolor = context.getResources().getColor(R.color.blackline_color);
		}else {
			linecolor = context.getResources().getColor(R.color.line_color);
		}
		if (MyApplication.DisplayTextSize==2){
			fontsize = 16;
		}else {
			fontsize = 14;
		}
		notifyDataSetChanged();
	}
	/**
	 * Rereads only the font size; the line colour stays as last read.
	 */
	public void setfontsize(){
		if (MyApplication.DisplayTextSize==2){
			fontsize = 16;
		}else {
			fontsize = 14;
		}
		notifyDataSetChanged();
	}
	@Override
	public MainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
		ViewHolder viewholder =new ViewHolder(view);

		return viewholder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// The guard matters after 14 has been mapped to 8 below: whichview then stays 8 while
		// isanniv stays true, so later binds skip the 8-to-2 mapping and the anniversary row stays
		// selected.
		if (isanniv){

		}else {
			switch (whichview){
				case 8:
				case 9:
				case 10:
					whichview = 2;
					break;
			}
		}

		// map sub-view ids onto the menu entry they belong to
		switch (whichview){
			case 11:
				whichview=3;
				break;
			case 12:
				whichview=4;
				break;
			case 13:
				whichview=6;
				break;
			case 14:
				whichview=8;
				break;
		}
		// Worked example: setwhichview(9) leaves isanniv false, the first switch turns 9 into 2,
		// and the row at position 1 is selected; setwhichview(14) maps to 8, selecting position 7.
		if (whichview==(position+1)){
			viewHolder.iv.setSelected(true);
			viewHolder.tv.setSelected(true);
		}else {
			viewHolder.iv.setSelected(false);
			viewHolder.tv.setSelected(false);
		}

		// TextView.setTextSize(float) takes scaled pixels, so this is 16 or 14 sp.
		viewHolder.tv.setTextSize(fontsize);
		// A whichtheme outside 0 to 3 sets no colour here, so a recycled holder keeps the colour
		// from its previous bind.
		if (MyApplication.backtheme){
		    switch (MyApplication.whichtheme){
				case 1:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.blacktheme_main_textview_back_or ) );
					break;
				case 2:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.blacktheme_main_textview_back_gr ) );
					break;
				case 0:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.blacktheme_main_textview_back ) );
					break;
				case 3:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.blacktheme_main_textview_back_pu ) );
					break;
			}

		}else {
			switch (MyApplication.whichtheme){
				case 1:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.main_textview_back_or ) );
					break;
				case 2:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.main_textview_back_gr ) );
					break;
				case 0:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.main_textview_back ) );
					break;
				case 3:
					viewHolder.tv.setTextColor( context.getResources().getColorStateList( R.drawable.main_textview_back_pu ) );
					break;
			}
		}

		viewHolder.tv.setText(itemarray[position]);
		viewHolder.iv.setImageDrawable(setimageicon(position));
		viewHolder.line_tv.setBackgroundColor(linecolor);
		// When isIAB is false, the marker shows on positions 5 to 8; when it is true, it is hidden
		// on every row.
		if (MyApplication.isIAB){
			viewHolder.free_icon.setVisibility(View.GONE);
		}else {
			if (position==5||position==6||position==7||position==8){
				viewHolder.free_icon.setVisibility(View.VISIBLE);
			}else {
				viewHolder.free_icon.setVisibility(View.GONE);
			}
		}


		// The separator shows under positions 0, 4 and 7 and extra padding under 1, 5 and 8; both
		// are set on each bind because holders are recycled.
		if (position==0||position==4||position==7){
			viewHolder.line_tv.setVisibility(View.VISIBLE);
		}else {
			viewHolder.line_tv.setVisibility(View.GONE);
		}
		if (position==1||position==5||position==8){
			viewHolder.padd_rl.setVisibility(View.VISIBLE);
		}else {
			viewHolder.padd_rl.setVisibility(View.GONE);
		}
		// The listener captures the position at bind time and reports the whole row layout as the
		// clicked view; nothing is sent if no listener is set.
		viewHolder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null) {
					onItemClickListener.onItemClick(viewHolder.rl, position);
				}
			}
		});
	}

	class ViewHolder extends RecyclerView.ViewHolder{
		TextView tv;
		ImageView iv;
		RelativeLayout rl;
		TextView line_tv;
		ImageView free_icon;
		RelativeLayout padd_rl;
		public ViewHolder(View view){
			super(view);
            tv=view.findViewById(R.id.item_tv);
            iv=view.findViewById(R.id.item_iv);
            rl=view.findViewById(R.id.item_rl);
            line_tv=view.findViewById(R.id.line_tv);
            padd_rl = view.findViewById(R.id.paddrl);
			free_icon = view.findViewById(R.id.free_icon);
        }
    }

    @Override
    public int getItemCount() {
        return itemarray.length;//返回的是总条数
    }
	/**
	 * Does not call notifyDataSetChanged, so the highlight moves only when rows are next bound.
	 */
	public void setwhichview(int whichview){
		this.whichview = whichview;
		if (whichview==14){
			isanniv = true;
		}else {
			isanniv = false;
		}
	}
	/**
	 * Picks the dark or light variant of the theme colour, then tints the row's icon with it; for
	 * a whichtheme outside 0 to 3, color stays 0, which is fully transparent.
	 */
	private Drawable setimageicon(int position){
		int color = 0;
		if (MyApplication.backtheme){
			switch (MyApplication.whichtheme){
				case 3:
					color = context.getResources().getColor(R.color.blackpurple_theme);
					break;
				case 2:
					color = context.getResources().getColor(R.color.blackgreen_theme);
					break;
				case 1:
					color = context.getResources().getColor(R.color.blackorange_theme);
					break;
				case 0:
					color = context.getResources().getColor(R.color.blackblue_theme);
					break;
			}
		}else {
			switch (MyApplication.whichtheme){
				case 3:
					color = context.getResources().getColor(R.color.purple_theme);
					break;
				case 2:
					color = context.getResources().getColor(R.color.green_theme);
					break;
				case 1:
					color = context.getResources().getColor(R.color.orange_theme);
					break;
				case 0:
					color = context.getResources().getColor(R.color.blue_theme);
					break;
			}
		}
		// SRC_IN keeps the icon's alpha shape and replaces its pixels with the theme colour.
		Drawable drawable = context.getResources().getDrawable(largemainicon[position]);
		drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return drawable;
	}
	/**
	 * Returns the matching _change icon for positions 0 to 8, and null for any other position.
	 */
	private Drawable setselectimageicon(int position){
		Drawable drawable =null;
		switch (position){
			case 0:
				drawable =  context.getResources().getDrawable(R.drawable.main_today_change);
				break;
			case 1:
				drawable =  context.getResources().getDrawable(R.drawable.main_calendar_change);
				break;
			case 2:
				drawable =  context.getResources().getDrawable(R.drawable.main_shopping_change);
				break;
			case 3:
				drawable =  context.getResources().getDrawable(R.drawable.main_tasks_change);
				break;
			case 4:
				drawable =  context.getResources().getDrawable(R.drawable.main_notes_change);
				break;
			case 5:
				drawable =  context.getResources().getDrawable(R.drawable.main_contacts_change);
				break;
			case 6:
				drawable =  context.getResources().getDrawable(R.drawable.main_birthday_change);
				break;
			case 7:
				drawable =  context.getResources().getDrawable(R.drawable.main_anniver_change);
				break;
			case 8:
				drawable =  context.getResources().getDrawable(R.drawable.main_export_change);
				break;
		}
		return drawable;
	}
}
