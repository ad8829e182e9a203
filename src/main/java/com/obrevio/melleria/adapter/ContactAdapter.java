/*
 * Feeds an ExpandableListView of contacts grouped under header strings. mGrouList sets the group
 * order, and each header is a key into mData, whose value is the list of contacts shown as that
 * group's children. Every count and child lookup goes through that key, so each header must have
 * an entry. Group rows are inflated fresh on every call, while child rows reuse convertView
 * through a Viewholder tag. Both kinds take colours from the dark-theme flag and a text size from
 * the display-size setting, and carry view tags for their row type and position.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ContactsDao;

import java.util.ArrayList;
import java.util.TreeMap;

public class ContactAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor's argument and again by each setdata call.
     */
    private ArrayList<String> mGrouList = new ArrayList();// 分組列表數據
    /**
     * The TreeMap keeps its keys sorted, but display order comes from mGrouList, not from the map.
     */
    private TreeMap<String, ArrayList<ContactsDao>> mData ;//子Item列表數據   //有序的MAP集合
   private Typeface typeface;
   private  int textcolor,linecolor,backcolor,groupbackcolor;
   /**
    * 18 when DisplayTextSize is 2, otherwise 16. It is passed to setTextSize, which reads it in
    * sp.
    */
   private int textsize16;

    public ContactAdapter(Context context, TreeMap<String, ArrayList<ContactsDao>> data , ArrayList<String> grouList, Typeface typeface) {
        this.context = context;
        this.mData = data;
        this.mGrouList = grouList;
        this.typeface=typeface;
        // Theme colours are chosen once here. setdata re-reads all of them.
        if(MyApplication.backtheme){
             backcolor=context.getResources().getColor(R.color.blacktheme);
             groupbackcolor=context.getResources().getColor(R.color.memocommentsback);
             textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
             linecolor=context.getResources().getColor(R.color.blackline_color);
        }else {
             backcolor=context.getResources().getColor(R.color.white);
             groupbackcolor=Color.rgb(238, 238, 238);
             textcolor=context.getResources().getColor(R.color.circle_black);
             linecolor=context.getResources().getColor(R.color.line_color);
        }

        if(MyApplication.DisplayTextSize==2){
            textsize16=18;
        }else {
            textsize16=16;
        }
    }

    /**
     * Refreshes only the text size. The colours stay as they were until setdata or a new adapter.
     */
    public void setfontsize(){
        if(MyApplication.DisplayTextSize==2){
            textsize16=18;
        }else {
            textsize16=16;
        }
        notifyDataSetChanged();
    }

    /**
     * Rereads the text size, swaps both structures and rereads the theme colours before redrawing,
     * so one call covers a data, theme or font change.
     */
    public void setdata(TreeMap<String, ArrayList<ContactsDao>> data ,ArrayList<String> grouList){
        if(MyApplication.DisplayTextSize==2){
            textsize16=18;
        }else {
            textsize16=16;
        }
        this.mData = data;
        this.mGrouList = grouList;
        if(MyApplication.backtheme){
            backcolor=context.getResources().getColor(R.color.blacktheme);
            groupbackcolor=context.getResources().getColor(R.color.memocommentsback);
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor=context.getResources().getColor(R.color.blackline_color);
        }else {
            backcolor=context.getResources().getColor(R.color.white);
            groupbackcolor=Color.rgb(238, 238, 238);
            textcolor=context.getResources().getColor(R.color.circle_black);
            linecolor=context.getResources().getColor(R.color.line_color);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGrouList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in mData makes get return null, and this call would throw.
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
        // Ids are plain positions, which matches hasStableIds returning false.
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
        // convertView is not reused here, so every group row is inflated and styled from scratch.
        View rowView= LayoutInflater.from(context).inflate(R.layout.contactgroup, null);
        TextView nameTv=rowView.findViewById(R.id.name);
        RelativeLayout all_rl=rowView.findViewById(R.id.all_rl);
        all_rl.setBackgroundColor(groupbackcolor);
        nameTv.setTextColor(textcolor);
        nameTv.setText(mGrouList.get(groupPosition));
        nameTv.setTypeface(typeface);
        nameTv.setTextSize(textsize16);
        // A fab_type of 0 marks a group row, and children are marked 1, so a view's kind can be
        // read back from its tag.
        rowView.setTag(R.id.fab_type,0);
        return rowView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Viewholder viewholder=null;
        // Only a freshly inflated child view gets a Viewholder. A reused view supplies its stored
        // holder through getTag.
        if (convertView == null) {
            viewholder=new Viewholder();
            convertView=LayoutInflater.from(context).inflate(R.layout.contactperson, null);
            viewholder.title_tv=convertView.findViewById(R.id.name_tv);
            viewholder.line_tv=convertView.findViewById(R.id.line_tv);
            viewholder.all_rl=convertView.findViewById(R.id.all_rl);
            convertView.setTag(viewholder);
        }else {
            viewholder=(Viewholder) convertView.getTag();
        }
            //为临时变量赋值
           ContactsDao model = mData.get(mGrouList.get(groupPosition)).get(childPosition);
            viewholder.title_tv.setText(model.getPersonName());
            viewholder.title_tv.setTextSize(textsize16);
            // Keyed tags sit alongside the Viewholder tag, so the row type, child position and
            // group position can all be read back from the view.
            convertView.setTag(R.id.fab_type,1);
            convertView.setTag(R.id.fab_childposition,childPosition);
            convertView.setTag(R.id.fab_groupposition,groupPosition);
            model.getPersonImageData();
            // The last child of each group hides its divider. Example: in a group of 3 contacts,
            // child 2 has no line.
            if(mData.get(mGrouList.get(groupPosition)).size()-1 ==  childPosition){
                viewholder.line_tv.setVisibility(View.GONE);
            }else {
                viewholder.line_tv.setVisibility(View.VISIBLE);
            }
       // Colours are reapplied on every bind because a reused view may have been styled before a
       // theme change.
       viewholder.all_rl.setBackgroundColor(backcolor);
       viewholder.line_tv.setBackgroundColor(linecolor);
       viewholder.title_tv.setTextColor(textcolor);
        return convertView;
    }

    class Viewholder{
       TextView title_tv,line_tv;
       RelativeLayout all_rl;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's listeners.
        return true;
    }



}
