/*
 * Binds an array of string labels to rows, each with the icon at the same index in
 * MyApplication.largemainicon, and marks the row at index whichview - 1 as selected. View codes 8
 * to 13 are folded into 2, 3, 4 or 6 before that comparison, and divider lines show only on the
 * first, fifth and last rows. setdata replaces the labels and redraws; setwhichview only stores
 * the code, so the new selection appears on the next redraw.
 */
package com.obrevio.melleria.large.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class CalneVoItemAdaoter extends BaseAdapter {
    private String[] itemarray;
    private Activity context;
    /**
     * One-based code of the selected row; higher codes are mapped back onto a row during binding.
     */
    private int whichview;



    public CalneVoItemAdaoter(Activity context ,String[]itemarray, int whichview){
        this.context = context;
        this.itemarray = itemarray;
        this.whichview = whichview;

    }

    public void setdata(String[] itemarray){
        this.itemarray = itemarray;
        notifyDataSetChanged();
    }
    public void setwhichview(int whichview){
        // Does not call notifyDataSetChanged, so visible rows keep their old selection until
        // something else redraws them.
        this.whichview = whichview;
    }
    @Override
    public int getCount() {
        return itemarray.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {

            view = context.getLayoutInflater().inflate(R.layout.choose_item, null);

            holder = new ViewHolder();
            holder.iv = ((ImageView) view.findViewById(R.id.item_iv));
            holder.tv = ((TextView) view.findViewById(R.id.item_tv));
            holder.rl = ((RelativeLayout) view.findViewById(R.id.item_rl));
            holder.line_tv = ((TextView) view.findViewById(R.id.line_tv));
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The folding overwrites the field itself, so every later bind sees the folded value.
        // Example: 11 becomes 3, which selects the row at index 2.
        if (whichview==8||whichview==9||whichview==10){
            whichview = 2;
        }
        if (whichview ==11){
            whichview = 3;
        }

        if (whichview ==12){
            whichview = 4;
        }

        if (whichview ==13){
            whichview = 6;
        }

        holder.tv.setText(itemarray[i]);
        // Icons are taken by position, so largemainicon needs at least as many entries as
        // itemarray.
        holder.iv.setImageResource(MyApplication.largemainicon[i]);
        if (whichview==i+1){
            holder.rl.setSelected(true);
        }else {
            holder.rl.setSelected(false);
        }

        // Example: with 7 labels, dividers appear on rows 0, 4 and 6, and all other rows hide
        // theirs.
        if (i ==0){
            holder.line_tv.setVisibility(View.VISIBLE);
        }else if (i == 4){
            holder.line_tv.setVisibility(View.VISIBLE);
        }else if (i ==itemarray.length-1){
            holder.line_tv.setVisibility(View.VISIBLE);
        }else {
            holder.line_tv.setVisibility(View.GONE);
        }
        return view;
    }
    class ViewHolder{
        ImageView iv;
        TextView tv;
        RelativeLayout rl;
        TextView line_tv;
    }
}
