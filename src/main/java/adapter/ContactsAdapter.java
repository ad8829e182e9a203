/*
 * Backs an expandable list of contacts: groupNames sets the order of the groups and their headers,
 * and groups maps each of those names to its contacts. Each child row shows a checkbox mirroring
 * the contact's selected flag, a circular photo decoded from base64 data or a generated icon, and
 * a divider hidden under the last child. Every child access goes through groupNames and then the
 * map, so each name in groupNames needs a key in groups.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SysContacts;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.TreeMap;

public final class ContactsAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public TreeMap<String, ArrayList<Contact>> groups;
    public ArrayList<String> groupNames = new ArrayList<String>();
    public final Typeface typeface;
    /**
     * Chosen once in the constructor: a theme color in the dark theme, otherwise light gray
     * #eeeeee.
     */
    public final int groupBackgroundColor;

    public ContactsAdapter(SysContacts context, TreeMap<String, ArrayList<Contact>> groups,ArrayList<String> groupNames) {
        this.context = context;
        this.groups = groups;
        this.groupNames = groupNames;
        typeface = null;
        if (MyApplication.backtheme) {
            groupBackgroundColor = context.getResources().getColor(R.color.memocommentsback);
        } else {
            groupBackgroundColor = Color.rgb(0xee, 0xee, 0xee);
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's name by position, then that name's list, then the contact at
        // childPosition.
        return groups.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        final ContactsAdapter.ContactViewHolder holder;
        if (view == null) {
            holder = new ContactsAdapter.ContactViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.contactslistitem, null);
            holder.titleText = (TextView)view.findViewById(R.id.list_title);
            holder.userImage = (ImageView) view.findViewById(R.id.user_iv);
            holder.userIcon = (MyUserIcon) view.findViewById(R.id.user_icon);
            holder.checkBox = (CheckBox) view.findViewById(R.id.con_check);
            holder.dividerView = (TextView) view.findViewById(R.id.line_tv);

            view.setTag(holder);
        } else {
            holder = (ContactsAdapter.ContactViewHolder) view.getTag();
        }
        Contact contact = groups.get(groupNames.get(groupPosition)).get(childPosition);
        // The checkbox is only set from the model here, and no listener is attached to it in this
        // adapter.
        if (contact.selected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        String  ucontactPhoto = contact.personImageData;
        // Contacts with photo data show the decoded image, and the rest get a generated icon built
        // from a temporary UserSettings that holds only the name.
        if (ucontactPhoto != null) {

            Bitmap  bit = ImageUtils.decodeBase64Bitmap(ucontactPhoto);
            holder.userImage.setImageBitmap(ImageUtils.toCircleBitmap(bit));
            holder.userImage.setVisibility(View.VISIBLE);
            holder.userIcon.setVisibility(View.GONE);
        } else {
            holder.userImage.setVisibility(View.GONE);
            holder.userIcon.setVisibility(View.VISIBLE);
            UserSettings temp = new UserSettings();
            temp.setUserName(contact.personName);
            holder.userIcon.bindUser(temp, 2, false);


        }
        // For example, in a group of four contacts, childPosition 3 hides its divider.
        if (groups.get(groupNames.get(groupPosition)).size() -1 == childPosition) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(contact.personName);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Group headers reuse the given view but look up their children on every bind, with no holder.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        View localviewgrop;

        if (view == null) {
            localviewgrop = LayoutInflater.from(context).inflate(R.layout.contactgroup, null);
        } else {
            localviewgrop = view;
        }

        RelativeLayout allRl = (RelativeLayout) localviewgrop.findViewById(R.id.all_rl);
        allRl.setBackgroundColor(groupBackgroundColor);

        TextView name = ((TextView) localviewgrop.findViewById(R.id.name));
        name.setText(groupNames.get(groupPosition));
        name.setTypeface(typeface);

        return localviewgrop;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false matches the ids above, which are 0 for every group and child.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every contact row is selectable, so the list reports clicks on child rows.
        return true;
    }

    public final class ContactViewHolder {
        public TextView titleText;
        public MyUserIcon userIcon;
        public CheckBox checkBox;
        public ImageView userImage;
        public TextView dividerView;

    }
}
