/*
 * Feeds an expandable list of locations: groupTitles fixes the order of groups, and each title
 * keys its child list in childrenByGroup. Child rows split an Attachment's fileName into a city
 * line and an optional country line, recycling views through LocationViewHolder. Group headers are
 * inflated fresh on each call, coloured for the current theme, and labelled from string resources
 * according to whether the title is search.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Attachment;

import java.util.ArrayList;
import java.util.TreeMap;

public final class LocationListAdapter extends BaseExpandableListAdapter {

	public static final class LocationViewHolder {
		public TextView cityView;
		public TextView countryView;
	}
	public final Activity activity;
	/**
	 * Every title in groupTitles must be a key here, because getChild and getChildrenCount
	 * dereference the lookup without a null check.
	 */
	public TreeMap<String, ArrayList<Attachment>> childrenByGroup;
	public ArrayList<String> groupTitles;
	public final LayoutInflater inflater;
	/**
	 * Header colours are picked once in the constructor: theme colours for the dark theme,
	 * otherwise a light gray (238, 238, 238) background with the light theme's text colour.
	 */
	public int groupBackColor;
	public int groupTextColor;

	public LocationListAdapter(Activity a, TreeMap<String, ArrayList<Attachment>> c, ArrayList<String> g) {
        ArrayList arrayList = new ArrayList();
		this.childrenByGroup = new TreeMap<String, ArrayList<Attachment>>();
		this.activity = a;
		this.childrenByGroup = c;
		this.groupTitles = g;
		inflater = LayoutInflater.from(activity);

        if (MyApplication.backtheme) {
            groupBackColor = a.getResources().getColor(R.color.memocommentsback);
            groupTextColor = a.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            groupBackColor = Color.rgb(238, 238, 238);
            groupTextColor = a.getResources().getColor(R.color.circle_black);
        }
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).get(childPosition);
	}
	
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return (long) childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		LocationViewHolder holder;
		if (convertView == null) {
			holder = new LocationViewHolder();
			convertView = this.inflater.inflate(R.layout.location_search_item, null);
			holder.cityView = (TextView) convertView.findViewById(R.id.location_city);
			holder.countryView = (TextView) convertView.findViewById(R.id.location_country);
			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder) convertView.getTag();
		}
		try {

			String fileName = this.childrenByGroup.get(this.groupTitles.get(groupPosition)).get(childPosition).fileName;
			// Only the first comma splits. Paris, Ile-de-France, France shows Paris as the city
			// and Ile-de-France, France as the country, with the leading space trimmed; with no
			// comma the country line is hidden and the whole name becomes the city.
			int commaIndex = fileName.indexOf(",");
			if (commaIndex != -1) {
				// Visibility is set in both branches because a recycled row may have had its
				// country line hidden.
				holder.countryView.setVisibility(View.VISIBLE);
				holder.cityView.setText(fileName.substring(0, commaIndex));
				holder.countryView.setText(fileName.substring(commaIndex + 1).trim());
			} else {
				holder.countryView.setVisibility(View.GONE);
				holder.cityView.setText(fileName);
			}
		} catch (Exception e) {
		}
		return convertView;
	}
	
	@Override
	public final int getChildrenCount(int groupPosition) {
		return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).size();
	}
	
	@Override
	public final Object getGroup(int groupPosition) {
		return this.groupTitles.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return this.groupTitles.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return (long) groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is not reused; a new header view is inflated on every call.
		View convertView2 = LayoutInflater.from(this.activity).inflate(R.layout.locationtype, null);
		try {
			TextView textView1 = (TextView) convertView2.findViewById(R.id.name);
            RelativeLayout name_rl = (RelativeLayout) convertView2.findViewById(R.id.all_rl);
            name_rl.setBackgroundColor(groupBackColor);
            textView1.setTextColor(groupTextColor);
			textView1.setText(this.groupTitles.get(groupPosition));
			// The text set above is replaced by a resource string: the locations label for the
			// search group, the recents label for any other.
			if (this.groupTitles.get(groupPosition).equals("search")) {
				textView1.setText(activity.getResources().getString(R.string.locations));
			} else {
				textView1.setText(activity.getResources().getString(R.string.recents));
			}
		} catch (Exception e) {
		}
		return convertView2;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
