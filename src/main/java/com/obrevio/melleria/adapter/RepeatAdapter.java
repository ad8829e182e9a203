/*
 * Fills a list of option strings. The entry at currentposition is drawn in a fixed blue and the
 * rest in the theme's text colour. Rows are reused through a ViewHolder stored in each view's tag.
 * getItem and getItemId return fixed values, so callers must work from positions.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

import java.util.ArrayList;

public class RepeatAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<String> mStrings = new ArrayList<>();
    /**
     * Index of the selected entry. A value outside the list highlights nothing.
     */
    private int currentposition;
    private int textcolor;
    public RepeatAdapter(Activity context, ArrayList<String> mStrings, int currentposition) {
        this.context = context;
        this.mStrings = mStrings;
        this.currentposition = currentposition;
        if (MyApplication.backtheme){
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
        }else {
            textcolor = context.getResources().getColor(R.color.circle_black);
        }
    }

    @Override
    public int getCount() {
        return mStrings.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated only when the list has none to reuse. Otherwise the holder saved in
        // the tag avoids repeated findViewById calls.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.remind_pop_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text_tv = view.findViewById(R.id.reming_pop_listitem_tv);
            viewHolder.image_iv = view.findViewById(R.id.reming_pop_listitem_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.text_tv.setText(mStrings.get(i));
        // Both branches set a colour, so a reused view never keeps the highlight from its previous
        // position.
        if (currentposition == i) {
            viewHolder.text_tv.setTextColor(Color.rgb(66, 133, 244));
        }else {
            viewHolder.text_tv.setTextColor(textcolor);
        }
        return view;
    }

    class ViewHolder {
        TextView text_tv;
        ImageView image_iv;
    }
}
