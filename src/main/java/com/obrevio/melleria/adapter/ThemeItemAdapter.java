/*
 * Shows four theme swatches. Each swatch image is tinted with the color at the same index in
 * color_theme, and a check mark appears only on the swatch whose index equals which. Row views are
 * reused, with a ViewHoledr stored as the view tag.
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

import com.obrevio.melleria.R;

public class ThemeItemAdapter extends BaseAdapter {

    private Activity context;
    private int which;

    public int[] color_theme = {Color.rgb(0, 0, 0),Color.rgb(84,132,237),
            Color.rgb(164,189,252),Color.rgb(70,214,219)};

    public ThemeItemAdapter(Activity context,int which) {
        this.context = context;
        this.which = which;
    }
    @Override
    public int getCount() {
        // Fixed at 4, the length of color_theme; getView indexes that array by position, so the
        // count must not be larger.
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
        ViewHoledr viewHoledr;
        if (convertView == null) {
            // Inflated with no parent, so the item layout's own layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.theme_item, null);
            viewHoledr = new ViewHoledr();

            viewHoledr.choose_iv=convertView.findViewById(R.id.choose_iv);
            viewHoledr.theme_iv=convertView.findViewById(R.id.theme_iv);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        // Visibility is set in both branches because a reused view may still show the check mark
        // from another position.
        if(which==position){
            viewHoledr.choose_iv.setVisibility(View.VISIBLE);
        }else{
            viewHoledr.choose_iv.setVisibility(View.GONE);
        }
        // SRC_IN keeps the drawable's shape and replaces its color with the swatch color.
        viewHoledr.theme_iv.getDrawable().setColorFilter(color_theme[position], PorterDuff.Mode.SRC_IN);
        return convertView;
    }
    class ViewHoledr {
        ImageView choose_iv;
        ImageView theme_iv;
    }
}
