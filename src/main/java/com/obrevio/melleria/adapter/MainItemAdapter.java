/*
 * Feeds a list of main menu rows from a string array, one row per entry, drawing each row's label,
 * a theme-coloured icon and optional separator and padding blocks. The caller supplies the labels
 * and a selected-entry code through the constructor, setdata and setwhichview. getView reads these
 * together with the global theme index and purchase flag held in MyApplication. The highlighted
 * row is the one whose position plus one equals the entry code after remapping.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class MainItemAdapter extends BaseAdapter {
	private Activity context;
	private String[] itemarray;
	/**
	 * Entry code of the highlighted row; getView rewrites codes 8 to 13 in this field, so it keeps
	 * the remapped value afterwards.
	 */
	private int whichview;

	public MainItemAdapter(Activity context, String[] itemarray,int whichview) {
		this.context = context;
		this.itemarray = itemarray;
		this.whichview = whichview;
	}

	public void setdata(String[] itemarray) {
		this.itemarray = itemarray;
		notifyDataSetChanged();
	}
	/**
	 * Only stores the code; unlike setdata it does not call notifyDataSetChanged, so visible rows
	 * keep the old highlight until the list redraws.
	 */
	public void setwhichview(int whichview) {
		this.whichview = whichview;
	}

	@Override
	public int getCount() {
		return itemarray.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.choose_item,
					null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);

			holder.rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
			holder.line_tv = (TextView) convertView.findViewById(R.id.line_tv);
			holder.padd_rl = (RelativeLayout) convertView.findViewById(R.id.paddrl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Maps codes with no row of their own onto a shown row: 8, 9 and 10 become 2, 11 becomes
		// 3, 12 becomes 4 and 13 becomes 6. For example, code 11 becomes 3 and highlights position
		// 2.
		if (whichview==8||whichview==9||whichview==10) {
			whichview=2;
		}
        if (whichview==11) {
        	whichview=3;
		}
        if (whichview==12) {
        	whichview=4;
		}
        if (whichview==13) {
        	whichview=6;
		}

        if (whichview==(position+1)) {
			holder.iv.setSelected(true);
			holder.tv.setSelected(true);
		}else {
			holder.iv.setSelected(false);
			holder.tv.setSelected(false);
		}
		// Themes outside 0 to 3 leave the text colour unchanged, so a recycled row keeps the
		// colour it was last given.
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

		default:
			break;
		}
		
		holder.tv.setText(itemarray[position]);
        // The icon arrays are indexed by row position, so each array chosen here needs at least as
        // many entries as itemarray.
        if (MyApplication.isIAB) {
			switch (MyApplication.whichtheme) {
			case 0:
				holder.iv.setImageResource(MyApplication.mainicon[position]);
				
				break;
			case 1:
				holder.iv.setImageResource(MyApplication.mainorangeicon[position]);

				break;
			case 2:
				holder.iv.setImageResource(MyApplication.maingreenicon[position]);

				break;
			case 3:
				holder.iv.setImageResource(MyApplication.mainpurpleicon[position]);
	
				break;

			default:
				break;
			}
      
		}else {
			switch (MyApplication.whichtheme) {
			case 0:
				holder.iv.setImageResource(MyApplication.freemainicon[position]);

				break;
			case 1:
				holder.iv.setImageResource(MyApplication.freemainorangeicon[position]);

			
				break;
			case 2:
				holder.iv.setImageResource(MyApplication.freemaingreenicon[position]);

			
				break;
			case 3:
				holder.iv.setImageResource(MyApplication.freemainpurpleicon[position]);

		
				break;

			default:
				break;
			}
		}
		
		
		
		// Shows the separator on position 0, position 4 and the last row. With five labels,
		// position 4 is also the last row.
		if (position==0) {
			holder.line_tv.setVisibility(View.VISIBLE);
		}else if (position==4) {
			holder.line_tv.setVisibility(View.VISIBLE);
		}else if (position==(itemarray.length-1)) {
			holder.line_tv.setVisibility(View.VISIBLE);
		}else {
			holder.line_tv.setVisibility(View.GONE);
		}
		
		// The padding block appears only on rows at positions 1 and 5.
		if (position==1||position==5) {
			holder.padd_rl.setVisibility(View.VISIBLE);
		}else {
			holder.padd_rl.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	class ViewHolder {
		public ImageView iv;
		public TextView tv;

		public RelativeLayout rl,padd_rl;

		public TextView line_tv;
	}

}
