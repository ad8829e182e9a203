/*
 * Backs an expandable list whose groups are the strings in groupNames and whose children are the
 * CalendarAccount lists stored under those strings in childrenByGroup. Group order comes from
 * groupNames, not from the TreeMap, and each child lookup goes name first, then list, so every
 * name needs a list in the map. Child rows reuse recycled views through ChildViewHolder, while
 * group rows are inflated anew on each call.
 */
package adapter;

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

public final class CalendarListAdapter extends BaseExpandableListAdapter {

    public final Activity activity;

    /**
     * Keyed by group name; getChild, getChildrenCount and getChildView all read the list found
     * under groupNames.get(groupPosition).
     */
    public TreeMap<String, ArrayList<CalendarAccount>> childrenByGroup;
    public ArrayList<String> groupNames;

    public CalendarListAdapter(Activity activity, TreeMap<String, ArrayList<CalendarAccount>> childMap, ArrayList<String> groupNames) {
        this.activity = activity;
        this.childrenByGroup = childMap;
        this.groupNames = groupNames;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        // A new row is inflated once and its four views are cached in a holder stored as the
        // view's plain tag; recycled rows take the holder back from that tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);

            convertView = inflater.inflate(R.layout.calendarlistitem, null);

            childViewHolder = new ChildViewHolder();
            childViewHolder.titleView = (TextView) convertView.findViewById(R.id.calendar_title);
            childViewHolder.colorView = (ImageView) convertView.findViewById(R.id.event_color);
            childViewHolder.checkView = (ImageView) convertView.findViewById(R.id.calendar_choose);
            childViewHolder.lineView = (TextView) convertView.findViewById(R.id.calendar_line);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // This keyed tag is separate from the plain tag, so the holder stays reachable.
        convertView.setTag(R.id.fab_type, 1);

        CalendarAccount calendarAccount = childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);

        childViewHolder.titleView.setText(calendarAccount.getCalendar_displayName());

        childViewHolder.colorView.setColorFilter(calendarAccount.getCalendar_color());

        // The check mark shows only for a value of exactly 1; any other value hides it.
        if (calendarAccount.getFamcalvisible() == 1){
            childViewHolder.checkView.setVisibility(View.VISIBLE);
        }else {
            childViewHolder.checkView.setVisibility(View.GONE);
        }

        // The divider is hidden only on the last child of a group that is not the last group. With
        // two groups of three children, child 2 of group 0 has no line while child 2 of group 1
        // keeps it.
        if (childrenByGroup.get(groupNames.get(groupPosition)).size() == childPosition+1) {
            if (groupNames.size() == groupPosition + 1) {
                childViewHolder.lineView.setVisibility(View.VISIBLE);
            }else {
                childViewHolder.lineView.setVisibility(View.GONE);
            }
        }else {
            childViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored here, so every call inflates a fresh group row.
        LayoutInflater inflater = LayoutInflater.from(activity);

        View groupView = inflater.inflate(R.layout.todaygroup, null);

        groupView.setTag(R.id.fab_type, 1);

        TextView textView = (TextView) groupView.findViewById(R.id.title_tv);
        textView.setText(groupNames.get(groupPosition));

        return groupView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public final class ChildViewHolder {
        public TextView titleView;
        public ImageView colorView;
        public ImageView checkView;
        public TextView lineView;

    }
}
