/*
 * Shows a list of contact groups, each row giving a group name and its member count, with an
 * optional leading row that totals all contacts. The caller supplies the group list, a map from
 * group contact ID to members, and the overall total, and can replace all three through setdata. A
 * sort-mode flag changes both the row count and how a row position maps to a group, and it also
 * shows each row's sort area. Text colors and sizes come from global settings in MyApplication
 * when the adapter is built, and some setters re-read them later.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ContactsDao;

import java.util.ArrayList;
import java.util.TreeMap;

public class ContactGroupAdapter extends BaseAdapter {
    /**
     * When true the list is in sort mode: the all-contacts row is dropped and every row shows its
     * sort area.
     */
    private boolean issort;
    private Activity context;
    private ArrayList<ContactsDao> contactsDaos;
    /**
     * Members of each group, keyed by the group's contact ID. A group with no entry is shown as
     * having zero members.
     */
    private TreeMap<String,ArrayList<ContactsDao>> subcontacts = new TreeMap<>();
    /**
     * Total shown on the all-contacts row. It comes from the caller and is not computed from the
     * lists here.
     */
    private int allnum;
    private String  allcontacts;
    private int textcolor,linecolor,moretextcolor;
    private int textsize16, textsize12;
    public ContactGroupAdapter(Activity context,ArrayList<ContactsDao> contactsDaos,TreeMap<String,ArrayList<ContactsDao>> subcontacts,int allnum) {
        this.context = context;
        this.contactsDaos = contactsDaos;
        this.subcontacts = subcontacts;
        this.allnum = allnum;

        allcontacts = context.getResources().getString(R.string.allcontacts);
        // Only the exact text "All Contacts" is changed, so that it shows with a lowercase c. Any
        // other translation is used as it is.
        if(allcontacts.equals("All Contacts")){

            allcontacts = "All contacts";
        }
        // Colors are picked from the global theme flag. setdata picks them again, but issort and
        // setfontsize keep the current ones.
        if(MyApplication.backtheme){
             textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
             linecolor = context.getResources().getColor(R.color.blackline_color);
             moretextcolor = context.getResources().getColor(R.color.blackgraytext);
        }else {
             textcolor = context.getResources().getColor(R.color.circle_black);
             linecolor = context.getResources().getColor(R.color.line_color);
             moretextcolor = context.getResources().getColor(R.color.tasks_gray);
        }

        // Display size setting 2 raises both sizes by two, to 14 and 18. Any other value gives 12
        // and 16. setfontsize repeats the same rule.
        if (MyApplication.DisplayTextSize ==2){
            textsize12 = 14;
            textsize16 = 18;
        }else {
            textsize12 = 12;
            textsize16 = 16;
        }
    }

    /**
     * Switches between sort mode and the normal list and redraws. This also changes getCount by
     * one.
     */
    public void issort(boolean b){
        issort = b;
        notifyDataSetChanged();
    }

    /**
     * Re-reads the global text size setting and redraws. Colors are left as they were.
     */
    public void setfontsize(){

        if (MyApplication.DisplayTextSize ==2){
            textsize12 = 14;
            textsize16 = 18;
        }else {
            textsize12 = 12;
            textsize16 = 16;
        }
        notifyDataSetChanged();
    }




    /**
     * Replaces all three data sources together, because getView indexes contactsDaos and looks up
     * each group's members in subcontacts. Theme colors are refreshed here too.
     */
    public void setdata(ArrayList<ContactsDao> contactsDaos,TreeMap<String,ArrayList<ContactsDao>> subcontacts,int allnum){

        this.contactsDaos = contactsDaos;
        this.subcontacts = subcontacts;
        this.allnum = allnum;
        if(MyApplication.backtheme){
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
        }else {
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Log.v("mtest",contactsDaos.size()+"111111111111");
        // Outside sort mode an extra all-contacts row sits at position 0, so 4 groups give 5 rows.
        // In sort mode each row is one group.
        if (issort){
            return contactsDaos.size();
        }else {
            return contactsDaos.size()+1;
        }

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
            convertView = LayoutInflater.from(context).inflate(R.layout.contactsgroup, null);
            holder.title_tv = (TextView) convertView.findViewById(R.id.list_title);
            holder.num_tv = (TextView) convertView.findViewById(R.id.list_num);
            holder.sort_rl = (RelativeLayout) convertView.findViewById(R.id.list_sort_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

         // Visibility is set in both branches because a recycled row may come from the other mode.
         if (issort){
             holder.sort_rl.setVisibility(View.VISIBLE);
         }else {
             holder.sort_rl.setVisibility(View.GONE);
         }
        holder.title_tv.setTextSize(textsize16);
        holder.num_tv.setTextSize(textsize12);
         // Position 0 is the all-contacts row only outside sort mode.
         if (!issort&&position==0){
             holder.title_tv.setText(allcontacts);
             holder.num_tv.setText(""+allnum);
         }else {
             // Both modes end up reading index position-1. In sort mode position is first raised
             // by one, so row 0 reads group 0. Outside it, row 3 reads group 2, one place after
             // the all-contacts row.
             if (issort){
                 position++;
             }
             holder.title_tv.setText(contactsDaos.get(position-1).getGroupName());
             // A group with no member list in the map shows 0 instead of calling size() on null.
             if (subcontacts.get(contactsDaos.get(position-1).getContactID())==null){
                 holder.num_tv.setText("0");
             }else {
                 holder.num_tv.setText(""+subcontacts.get(contactsDaos.get(position-1).getContactID()).size());
             }

         }

        holder.title_tv.setTextColor(textcolor);

        holder.num_tv.setTextColor(moretextcolor);
        return convertView;
    }




    class ViewHolder {
        TextView title_tv;
        TextView num_tv;
        private RelativeLayout sort_rl;
    }
}
