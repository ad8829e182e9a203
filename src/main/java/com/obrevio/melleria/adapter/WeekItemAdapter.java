/*
 * Backs a list of weekday cells whose labels come from the constructor's array. A cell is checked
 * when its day's flag from MyApplication.weekints is fully set in the weeknumall bitmask. setdata
 * swaps in a new mask and redraws.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class WeekItemAdapter extends BaseAdapter{
    private int weeknumall;
    private Context context;
    private String[] weekstrings;

    public void setdata(int weeknumall){
        this.weeknumall = weeknumall;
        notifyDataSetChanged();
    }

    public WeekItemAdapter(Context context, String[] strings, int weeknum){
        this.context = context;
        weekstrings = strings;
        weeknumall = weeknum;
    }

    @Override
    public int getCount() {
        return weekstrings.length;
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

        // Rows are recycled through the ViewHolder kept in the view's tag, so findViewById runs
        // only when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.weekrecycleitem, null);
            holder.week_tv = view.findViewById(R.id.textview);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.week_tv.setText(weekstrings[i]);
        // Example: if weekints[i] is 4 and weeknumall is 5 (binary 101), then 5 & 4 is 4 and the
        // cell is checked; with weeknumall 3 it is not. weekints needs at least as many entries as
        // weekstrings.
        if ((weeknumall & MyApplication.weekints[i]) == MyApplication.weekints[i]){
            holder.week_tv.setChecked(true);
        }else {
            holder.week_tv.setChecked(false);
        }

        return view;
    }

    class ViewHolder{
        private RelativeLayout all_rl;
        private CheckedTextView week_tv;
    }

}
