/*
 * Offers four theme colors, each labelled from the themestr array passed to the constructor. The
 * chosen row shows a check image and a blue name. The other rows show an inner circle filled with
 * the background color, which leaves a colored ring. setposition moves the choice and redraws all
 * rows.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class ChooseThemeAdapter extends BaseAdapter {
    private Activity context;
    private int choose;
    /**
     * Four entries, one per row, matching getCount. themestr must also have at least four entries.
     */
    private int[] themecolor = new int[]{Color.rgb(0, 164, 228), Color.rgb(252, 110, 81), Color.rgb(146, 207, 80),Color.rgb(169, 151, 230)};
    private String [] themestring;
    private int textcolor;
    /**
     * The fill color for the inner circle: R.color.SSS when MyApplication.backtheme is set, white
     * otherwise.
     */
    private int blackcolor;

    public ChooseThemeAdapter(Activity con, int choose, String[] themestr) {
        this.context = con;
        this.choose = choose;
        themestring = themestr;
        if (MyApplication.backtheme){
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            blackcolor = context.getResources().getColor(R.color.SSS);
        }else {
            textcolor = context.getResources().getColor(R.color.circle_black);
            blackcolor = context.getResources().getColor(R.color.white);
        }
    }

    public void setposition(int position){
        choose = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 4;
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
        ViewHolder holder = new ViewHolder();
        // Every call inflates a fresh row, and convertView is ignored.
        convertView = LayoutInflater.from(context).inflate(R.layout.newcolor_item, null);
        holder.name_tv = (TextView) convertView.findViewById(R.id.color_name);
        holder.color_selected = (ImageView) convertView.findViewById(R.id.color_selected);
        holder.color_iv = (ImageView) convertView.findViewById(R.id.eventoval);
        holder.color_in_iv = (ImageView) convertView.findViewById(R.id.eventovalin);
        holder.name_tv.setText(themestring[position]);
        // The inner circle is tinted to the background and the outer circle to the theme color, so
        // an unselected row shows only a ring.
        holder.color_in_iv.getDrawable().setColorFilter(blackcolor, PorterDuff.Mode.SRC_IN);
        holder.color_iv.getDrawable().setColorFilter(themecolor[position], PorterDuff.Mode.SRC_IN);
        // The selected row hides the inner circle so the outer dot shows solid. Its name uses a
        // fixed blue in place of the theme text color.
        if (choose == position){
            holder.color_selected.setVisibility(View.VISIBLE);
            holder.color_in_iv.setVisibility(View.GONE);
            holder.name_tv.setTextColor(Color.rgb(66, 133, 244));
        }else {
            holder.color_in_iv.setVisibility(View.VISIBLE);
            holder.color_selected.setVisibility(View.GONE);
            holder.name_tv.setTextColor(textcolor);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView color_iv;
        private ImageView color_in_iv;
        private TextView name_tv;
        private ImageView color_selected;
    }
}
