/*
 * Feeds an expandable list of contacts grouped under header names. The groups list gives header
 * order, and groupChildren maps each header name to its contacts. Every child lookup goes through
 * groups.get(groupPosition) into the map, so each name in groups must be a key there with a
 * non-null list. Colors, text size and layouts come from MyApplication's theme flags at
 * construction; updateData swaps in new data, re-reads size and colors but not layouts, and
 * notifies the list. Each row view carries keyed tags: fab_type is 1 for children and 0 for
 * groups, and child rows also store both positions.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Contact;

import java.util.ArrayList;
import java.util.TreeMap;

public final class ContactExpandableAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final Typeface typeface;
    public final int childLayoutRes;
    public final int groupLayoutRes;
    /**
     * Keyed by header name. TreeMap keeps its keys sorted, but display order comes from groups,
     * not from the map.
     */
    public TreeMap<String,ArrayList<Contact>> groupChildren;
    public int textSize;
    public int groupTextColor;
    public int childTextColor;
    public int groupBackground;
    public int childBackground;
    public int lineColor;
    /**
     * This empty initial list is replaced by the constructor argument.
     */
    public ArrayList<String> groups = new ArrayList<>();


    public ContactExpandableAdapter(FragmentActivity context, TreeMap<String,ArrayList<Contact>> groupChildren,ArrayList<String> groups) {
        this.context = context;
        this.groupChildren = groupChildren;
        this.groups = groups;
        // In the dark theme, newUI changes only the line and child background colors here. Group
        // text color is group_text_color in every branch of the constructor.
        if (MyApplication.backtheme) {
            this.groupBackground = context.getResources().getColor(R.color.memocommentsback);
            this.childTextColor = context.getResources().getColor(R.color.blackthemetextcolor);
            this.groupTextColor = context.getResources().getColor(R.color.group_text_color);
            if (MyApplication.newUI) {
                this.lineColor = context.getResources().getColor(R.color.blackline_colornew);
                this.childBackground = context.getResources().getColor(R.color.iapblackback);
            } else {
                this.lineColor = context.getResources().getColor(R.color.blackline_color);
                this.childBackground = context.getResources().getColor(R.color.blacktheme);
            }
            this.typeface = null;
        } else {
            // The light theme uses a fixed RGB gray for the header background instead of a color
            // resource.
            this.groupBackground = Color.rgb(238, 238, 238);
            this.childTextColor = context.getResources().getColor(R.color.circle_black);
            this.groupTextColor = context.getResources().getColor(R.color.group_text_color);
            if(MyApplication.newUI){
                this.lineColor = context.getResources().getColor(R.color.line_colornew);
                this.childBackground = context.getResources().getColor(R.color.white);
            }else {
                this.lineColor = context.getResources().getColor(R.color.line_color);
                this.childBackground = context.getResources().getColor(R.color.white);
            }
            this.typeface = null;
        }
        // DisplayTextSize 2 gives 18sp text and any other value gives 16sp. Group and child rows
        // both use this size.
        if(MyApplication.DisplayTextSize == 2){
            textSize = 18;
        }else {
            textSize = 16;
        }

        // Layouts are chosen only here, so a later change to newUI does not switch them;
        // updateData leaves them as they are.
        if (MyApplication.newUI) {
            groupLayoutRes = R.layout.contactgroup_new;
            childLayoutRes = R.layout.contactperson_new;
        } else {
            groupLayoutRes = R.layout.contactgroup;
            childLayoutRes = R.layout.contactperson;
        }
    }

    /**
     * Re-reads text size and colors so a theme or size change made since construction shows after
     * the refresh. Unlike the constructor, group text color here depends on newUI: grouptextcolor
     * or iconcolordark1 under newUI, group_text_color otherwise. The typeface is not touched.
     */
    public void updateData(ArrayList<String> newgroups, TreeMap<String,ArrayList<Contact>> newgroupChildren) {
        if(MyApplication.DisplayTextSize == 2){
            textSize = 18;
        }else {
            textSize = 16;
        }
        this.groupChildren = newgroupChildren;
        this.groups = newgroups;
        if (MyApplication.backtheme) {
            this.groupBackground = context.getResources().getColor(R.color.memocommentsback);
            this.childTextColor = context.getResources().getColor(R.color.blackthemetextcolor);
            if (MyApplication.newUI) {
                this.lineColor = context.getResources().getColor(R.color.blackline_colornew);
                this.childBackground = context.getResources().getColor(R.color.iapblackback);
                this.groupTextColor = context.getResources().getColor(R.color.grouptextcolor);
            }else {
                this.lineColor = context.getResources().getColor(R.color.blackline_color);
                this.childBackground = context.getResources().getColor(R.color.blacktheme);
                this.groupTextColor = context.getResources().getColor(R.color.group_text_color);
            }
        } else {
            this.groupBackground = Color.rgb(238, 238, 238);
            this.childTextColor = context.getResources().getColor(R.color.circle_black);
            if(MyApplication.newUI){
                this.lineColor = context.getResources().getColor(R.color.line_colornew);
                this.childBackground = context.getResources().getColor(R.color.white);
                this.groupTextColor = context.getResources().getColor(R.color.iconcolordark1);
            }else {
                this.lineColor = context.getResources().getColor(R.color.line_color);
                this.childBackground = context.getResources().getColor(R.color.white);
                this.groupTextColor = context.getResources().getColor(R.color.group_text_color);
            }
        }
        // Makes the list rebind its visible rows with the new data and colors.
        this.notifyDataSetChanged();
    }    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the header name at groupPosition, then takes the contact at childPosition in
        // that header's list.
        return groupChildren.get(groups.get(groupPosition)).get(childPosition);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and shift when the data changes; hasStableIds reports false to
        // match.
        return childPosition;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        ContactViewHolder holder;
        // Holder pattern: views are looked up once per inflated row and kept in the default tag.
        // The keyed tags set below use separate storage and do not overwrite it.
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(childLayoutRes, null);
            holder.nameText= (TextView) convertView.findViewById(R.id.name_tv);
            holder.lineView = (TextView) convertView.findViewById(R.id.line_tv);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.all_rl);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        Contact contact = groupChildren.get(groups.get(groupPosition)).get(childPosition);

        holder.nameText.setText(contact.personName);
        holder.nameText.setTextSize(textSize);
        // Marks this as a child row (type 1) and records its child and group positions, so code
        // given only the view can read them.
        convertView.setTag(R.id.fab_type,1);
        convertView.setTag(R.id.fab_childposition, childPosition);
        convertView.setTag(R.id.fab_groupposition, groupPosition);

        // Under newUI the divider shows under every child. The old UI hides it under the last
        // child of each group; for a group of 3, it is hidden at childPosition 2.
        if(MyApplication.newUI){
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            if (groupChildren.get(groups.get(groupPosition)).size() - 1 == childPosition) {
                // 最后一个子项，隐藏线
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        // Colors are applied on every bind, so a recycled row picks up values changed by
        // updateData.
        holder.contentLayout.setBackgroundColor(childBackground);
        holder.lineView.setBackgroundColor(lineColor);
        holder.nameText.setTextColor(childTextColor);
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return groupChildren.get(groups.get(groupPosition)).size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }
    @Override
    public int getGroupCount() {
        return groups.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        // Inflates a fresh view on every call and ignores convertView, so group rows carry no
        // holder.
        View rootView = LayoutInflater.from(context).inflate(groupLayoutRes, null);
        TextView tx;
        RelativeLayout contentLayout;
        tx = rootView.findViewById(R.id.name);
        contentLayout = rootView.findViewById(R.id.all_rl);
        // Under newUI the layout's own background and typeface are kept. Only text color, text and
        // size are set.
        if(!MyApplication.newUI) {
            contentLayout.setBackgroundColor(groupBackground);
            tx.setTypeface(typeface);

        }
        tx.setTextColor(groupTextColor);
        tx.setText(groups.get(groupPosition));
        tx.setTextSize(textSize);
        // Type 0 distinguishes group rows from child rows, which are tagged 1.
        rootView.setTag(R.id.fab_type,0);
        return rootView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }




    public final class ContactViewHolder {
        public TextView nameText;
        public RelativeLayout contentLayout;
        public TextView lineView;
    }
}
