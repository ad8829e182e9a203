/*
 * Feeds a ListView of alert choices: one checkable row for each entry of alerts, plus a final
 * "custom" row at index alerts.length. choosealert is the index of the checked row, and setdata
 * changes it and redraws. For all-day items each choice gets a time suffix from the attime
 * resource, where "09:00" is replaced by the result of DateFormateHelper.getattimeformate(9, 0).
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateFormateHelper;

public class AlertSetAdapter extends BaseAdapter {
    private Context context;
    private int choosealert;
    private String[] alerts;
    private boolean isallday;
    private String attime;

    public AlertSetAdapter(Context context, String[] alerts,int choosealert, boolean isallday){
        this.context=context;
        this.alerts=alerts;
        this.choosealert=choosealert;
        this.isallday=isallday;
        attime=context.getResources().getString(R.string.attime);
        attime=attime.replace("09:00",DateFormateHelper.getattimeformate(9, 0));
    }

    public void setdata(int choosealert){
        this.choosealert=choosealert;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the custom option. For example, four alerts give five rows, and row 4
        // is custom.
        return alerts.length+1;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.alertadapteritem, null);
            holder.checkedTextView=(CheckedTextView)  convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(position==alerts.length){
            holder.checkedTextView.setText(context.getResources().getString(R.string.custom));
        }else{
            if(isallday){
                holder.checkedTextView.setText(alerts[position]+ " " +attime);
            }else{
                holder.checkedTextView.setText(alerts[position]);
            }
        }
        // The checked state is set both ways on every bind, so a recycled row never keeps an old
        // check. A choosealert equal to alerts.length checks the custom row.
        if(position==choosealert){
            holder.checkedTextView.setChecked(true);
        }else{
            holder.checkedTextView.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder{
        CheckedTextView checkedTextView;
        ImageView color_iv;
    }
}
