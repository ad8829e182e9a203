/*
 * Feeds an expandable list of location results in named groups. The group order comes from
 * mGrouList, and each name is a key into a TreeMap holding that group's LocationDao rows. Every
 * listed name must therefore map to a non-null list, or the count and child lookups throw. Header
 * and text colors follow the global dark-theme flag and are reread whenever setdata swaps in new
 * data.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.LocationDao;

import java.util.ArrayList;
import java.util.TreeMap;

public class LocationSearchAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds each group's rows by group name. The TreeMap's sorted order is not used, since all
     * positions go through mGrouList.
     */
    private TreeMap<String, ArrayList<LocationDao>> mData = new TreeMap<>();
    private ArrayList<String> mGrouList;
    private int groupbackcolor;
    private int textcolor;

    public LocationSearchAdapter(Activity context, TreeMap<String, ArrayList<LocationDao>> mapData, ArrayList<String> grouplist) {
        super();
        ArrayList<LocationDao> listdata = new ArrayList<>();
        this.context = context;
        mData = mapData;
        mGrouList = grouplist;
        mLayoutInflater = LayoutInflater.from(context);
        // The dark theme takes both colors from resources. The light theme uses a fixed light grey
        // header of 238 on each RGB channel.
        if (MyApplication.backtheme) {
            groupbackcolor = context.getResources().getColor(R.color.memocommentsback);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            groupbackcolor = Color.rgb(238, 238, 238);
            textcolor = context.getResources().getColor(R.color.circle_black);
        }
    }

    /**
     * Rereads the theme flag, so a theme change takes effect the next time data is pushed.
     */
    public void setdata(TreeMap<String, ArrayList<LocationDao>> mapData, ArrayList<String> grouplist) {
        mData = mapData;
        mGrouList = grouplist;

        if (MyApplication.backtheme) {
            groupbackcolor = context.getResources().getColor(R.color.memocommentsback);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            groupbackcolor = Color.rgb(238, 238, 238);
            textcolor = context.getResources().getColor(R.color.circle_black);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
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

    /**
     * Ids are plain positions, matching hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
        // Inflates a new header view on each call instead of reusing convertView.
        View grouopview = LayoutInflater.from(context).inflate(R.layout.locationtype, null);
        try {
            TextView nameText = (TextView) grouopview.findViewById(R.id.name);
            RelativeLayout all_rl = grouopview.findViewById(R.id.all_rl);
            all_rl.setBackgroundColor(groupbackcolor);
            nameText.setTextColor(textcolor);
            nameText.setText(mGrouList.get(groupPosition));

            // The label depends only on the key. "search" shows the locations string and any other
            // key shows the recents string, replacing the raw name set just above.
            if (mGrouList.get(groupPosition).equals("search")) {
                nameText.setText(context.getResources().getString(R.string.locations));
            } else {
                nameText.setText(context.getResources().getString(R.string.recents));

            }

        } catch (Exception e) {

        }


        return grouopview;
    }

    public static class ViewHolder {
        private TextView city;
        private TextView country;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.location_search_item, null);
            viewHolder.city = (TextView) convertView.findViewById(R.id.location_city);
            viewHolder.country = (TextView) convertView.findViewById(R.id.location_country);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            LocationDao mDao = mData.get(mGrouList.get(groupPosition)).get(childPosition);
            String locationname = mDao.getLocationname();
            // Splits at the first comma, so "Paris, France" gives city "Paris" and country
            // "France" with the space trimmed. The city part is not trimmed. With no comma, the
            // whole name becomes the city and the country line is hidden.
            int douhao = locationname.indexOf(",");
            if (douhao != -1) {
                viewHolder.country.setVisibility(View.VISIBLE);
                viewHolder.city.setText(locationname.substring(0, douhao));
                viewHolder.country.setText(locationname.substring(douhao + 1).trim());

            } else {
                viewHolder.country.setVisibility(View.GONE);
                viewHolder.city.setText(locationname);
            }
        } catch (Exception e) {

        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
