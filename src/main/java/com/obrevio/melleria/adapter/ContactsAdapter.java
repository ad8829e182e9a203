/*
 * Drives an expandable contact list in which each header is a section name and its children are
 * the contacts filed under it. Header order comes from mGrouList, and each header's contacts come
 * from mData under the same name, so the two collections must match. Child rows show a check
 * state, the person's name and either a decoded photo or a generated user icon. A divider is drawn
 * under every child except the last one in its section. Both collections can be swapped at once
 * through setdata.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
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
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.TreeMap;

public class ContactsAdapter extends BaseExpandableListAdapter{
    private Context context;
    /**
     * Contacts under each section header. Every name in mGrouList must be a key here, because
     * counts and child views look it up directly.
     */
    private TreeMap<String,ArrayList<ContactsDao>> mData = new TreeMap<>();
    /**
     * Section header names in display order. Group positions index into this list.
     */
    private ArrayList<String> mGrouList = new ArrayList<>();
    private Typeface typeface;
    private int groupbackcolor;
    public ContactsAdapter(Context context,TreeMap<String,ArrayList<ContactsDao>> mData,ArrayList<String> mGrouList,Typeface typeface) {
        this.context = context;
        this.mData = mData;
        this.mGrouList = mGrouList;
        this.typeface = typeface;
        // In dark mode the header background comes from a theme resource, and otherwise it is a
        // fixed light gray. The color is picked once and kept for the adapter's whole life.
        if(MyApplication.backtheme){
            groupbackcolor = context.getResources().getColor(R.color.memocommentsback);
        } else {
            groupbackcolor = Color.rgb(238, 238, 238);
        }
    }

    /**
     * Replaces both collections together so the header list and the map stay in step, then
     * redraws.
     */
    public void setdata(TreeMap<String,ArrayList<ContactsDao>> mData, ArrayList<String> mGrouList){
        this.mData = mData;
        this.mGrouList = mGrouList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGrouList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its mapped list, so a header whose list is empty
        // has no children.
        return mData.get(mGrouList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(mGrouList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Header rows are reused without a holder, so their views are looked up again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contactgroup, null);
        }
        RelativeLayout AllRl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
        AllRl.setBackgroundColor(groupbackcolor);
        TextView groupName = (TextView) convertView.findViewById(R.id.name);
        groupName.setText(mGrouList.get(groupPosition));
        groupName.setTypeface(typeface);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contactslistitem, null);
            holder.title_tv = (TextView) convertView.findViewById(R.id.list_title);
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.user_iv);
            holder.usericon = (MyUserIcon) convertView.findViewById(R.id.user_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.con_check);
            holder.line_tv = (TextView) convertView.findViewById(R.id.line_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactsDao contactsDao = mData.get(mGrouList.get(groupPosition)).get(childPosition);
        // The check box follows the contact's stored flag. It is set in both branches because a
        // recycled row keeps its old state.
        if(contactsDao.isIscheck()){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // When a photo is stored, ImageUtils decodes it, crops it to a circle and shows it instead
        // of the generated icon. Without a photo, the icon is built from a UserDao that holds only
        // the person's name.
        if(contactsDao.getPersonImageData()!=null){
            holder.icon_iv.setImageBitmap(ImageUtils.toCircleBitmap(ImageUtils.decodeBase64Bitmap(contactsDao.getPersonImageData())));
            holder.icon_iv.setVisibility(View.VISIBLE);
            holder.usericon.setVisibility(View.GONE);
        } else {
            holder.icon_iv.setVisibility(View.GONE);
            holder.usericon.setVisibility(View.VISIBLE);
            UserDao userDao = new UserDao();
            userDao.setUserName(contactsDao.getPersonName());
            holder.usericon.setinfo(userDao,2,false);
        }

        // The divider is hidden under the last child of each section. With 4 children, only
        // childPosition 3 loses it.
        if(mData.get(mGrouList.get(groupPosition)).size()-1==childPosition ){
            holder.line_tv.setVisibility(View.GONE);
        } else {
            holder.line_tv.setVisibility(View.VISIBLE);
        }
        holder.title_tv.setText(contactsDao.getPersonName());
        return convertView;
    }


    class ViewHolder {
        TextView title_tv;

        ImageView icon_iv;
        MyUserIcon usericon;
        CheckBox checkBox;

        TextView line_tv;
    }



}
