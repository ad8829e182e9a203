/*
 * Drives an ExpandableListView of calendar accounts grouped by name: mGrouList gives the group
 * order and header text, and each header string is looked up in mData for that group's accounts.
 * setdata swaps both collections together and redraws. Child rows show the account name, its color
 * as an icon tint, a check mark when famcalvisible is 1, and a divider line.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarAccount;

import java.util.ArrayList;
import java.util.TreeMap;

public class CalendarListAdapter extends BaseExpandableListAdapter {
    /**
     * Every string in mGrouList must be a key here; a missing key makes get return null and the
     * count and child lookups throw NullPointerException.
     */
    private TreeMap<String,ArrayList<CalendarAccount>>mData;
    private ArrayList<String> mGrouList;
    private Activity context;
    public CalendarListAdapter(Activity context,TreeMap<String,ArrayList<CalendarAccount>>mData,ArrayList<String> mGrouList) {
        this.context =context;
        this.mData = mData;
        this.mGrouList = mGrouList;
    }

    public void setdata(TreeMap<String,ArrayList<CalendarAccount>>mData,ArrayList<String> mGrouList){
        this.mData = mData;
        this.mGrouList = mGrouList;
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        // The group count follows mGrouList, not the map, so map keys absent from the list are
        // never shown.
        return mGrouList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(mGrouList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGrouList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(mGrouList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as IDs, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers ignore convertView and inflate a fresh view on every call.
        convertView = LayoutInflater.from(context).inflate(R.layout.todaygroup,null);
        // Headers and child rows alike carry the value 1 under the R.id.fab_type tag key, separate
        // from the ViewHolder kept as the plain tag.
        convertView.setTag(R.id.fab_type,1);
        TextView title = (TextView) convertView.findViewById(R.id.title_tv);
        title.setText(mGrouList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
         ViewHolder vh ;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.calendarlistitem,null);
            vh = new ViewHolder();
            vh.title_tv = (TextView) convertView.findViewById(R.id.calendar_title);
            vh.color_iv = (ImageView) convertView.findViewById(R.id.event_color);
            vh.choose_iv = (ImageView) convertView.findViewById(R.id.calendar_choose);
            vh.line_tv = (TextView) convertView.findViewById(R.id.calendar_line);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.fab_type,1);
        CalendarAccount doCalendar = mData.get(mGrouList.get(groupPosition)).get(childPosition);
        vh.title_tv.setText(doCalendar.getCalendar_displayName());
        // A color filter with a plain color int tints the icon with the account's color.
        vh.color_iv.setColorFilter(doCalendar.getCalendar_color());
        if (doCalendar.getFamcalvisible()==1){
            vh.choose_iv.setVisibility(View.VISIBLE);
        }else {
            vh.choose_iv.setVisibility(View.GONE);
        }
        // The divider shows under every child except the last child of a group that is not the
        // final group. Example with two groups of three: group 0 child 2 hides it, group 1 child 2
        // shows it.
        if (mData.get(mGrouList.get(groupPosition)).size()==childPosition+1){
            if (mGrouList.size()==groupPosition+1){
                vh.line_tv.setVisibility(View.VISIBLE);
            }else {
                vh.line_tv.setVisibility(View.GONE);
            }
        }else {
            vh.line_tv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder{
        TextView title_tv,line_tv;
        ImageView color_iv,choose_iv;
    }
}
