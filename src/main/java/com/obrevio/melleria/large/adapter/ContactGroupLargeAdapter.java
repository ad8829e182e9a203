/*
 * Backs a list of contact groups in two modes. In normal mode the list shows an "All contacts" row
 * with a total count, then one row per group with the number of contacts stored for it, then a row
 * for adding a new group. The selected row is highlighted. Sort mode shows only the group rows,
 * each with its sort area visible. Theme colours and text sizes are read from MyApplication at
 * construction and again on every setdata, and each setter calls notifyDataSetChanged to redraw.
 */
package com.obrevio.melleria.large.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ContactsDao;

import java.util.ArrayList;
import java.util.TreeMap;

public class ContactGroupLargeAdapter extends BaseAdapter{
    private Activity context;
    private ArrayList<ContactsDao> contactsDaos;
    private boolean issort;
    /**
     * Contact lists keyed by group contact id; a group with no entry shows a count of 0.
     */
    private TreeMap<String,ArrayList<ContactsDao>> subcontacts=new TreeMap<>();
    private int allnum;
    /**
     * Either "all" for the All contacts row or a group's contact id; must be non-null, since
     * equals is called on it while binding.
     */
    private String selectedid;
    private int backcolor;
    private int currentcolor;
    private int textcolor;
    private int linecolor;
    private int moretextcolor;
    private int testsize16;
    private int textsize12;
    private String allcontacts;

    public ContactGroupLargeAdapter(Activity context, ArrayList<ContactsDao> contactsDaos, TreeMap<String, ArrayList<ContactsDao>> subcontacts, int allnum, String selectedid) {
        this.context=context;
        this.contactsDaos=contactsDaos;
        this.subcontacts=subcontacts;
        this.allnum=allnum;
        this.selectedid=selectedid;
        allcontacts = context.getResources().getString(R.string.allcontacts);
        // Only this exact text is changed, lowering the case of the second word; any other
        // translation is used as loaded.
        if (allcontacts.equals("All Contacts")){
            allcontacts = "All contacts";
        }
        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            currentcolor = context.getResources().getColor(R.color.blackselected_color);
        }else{
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            currentcolor = context.getResources().getColor(R.color.selected_color);

        }
        // Display size setting 2 raises both sizes by 2, to 18 and 14; TextView.setTextSize reads
        // these values as sp.
        if (MyApplication.DisplayTextSize ==2){
            testsize16 = 18;
            textsize12 = 14;
        }else{
            testsize16 = 16;
            textsize12 = 12;
        }

    }
    public void issort(boolean issort){
        this.issort=issort;
        notifyDataSetChanged();
    }

    public void setselected(String selectedid){
        this.selectedid=selectedid;
        notifyDataSetChanged();
    }

    /**
     * Replaces all data and re-reads theme and size settings, so a theme or text size change shows
     * on this refresh.
     */
    public void setdata(ArrayList<ContactsDao> contactsDaos, TreeMap<String, ArrayList<ContactsDao>> subcontacts, int allnum, String selectedid){
        this.contactsDaos=contactsDaos;
        this.subcontacts=subcontacts;
        this.selectedid=selectedid;
        this.allnum=allnum;
        if (MyApplication.DisplayTextSize ==2){
            testsize16 = 18;
            textsize12 = 14;
        }else{
            testsize16 = 16;
            textsize12 = 12;
        }
        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            currentcolor = context.getResources().getColor(R.color.blackselected_color);
        }else{
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            currentcolor = context.getResources().getColor(R.color.selected_color);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Log.v("mtest", contactsDaos.size()+"111111111111");
        // outside sort mode there is an "All contacts" row and an "add new group" row
        if (issort){
            return contactsDaos.size();
        }else{
            return contactsDaos.size()+2;
        }
    }

    /**
     * No row object or stable id is provided; callers get null and 0 for every position.
     */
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
        View rowView=convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.largecontactsgroup, null);
            holder.title_tv =(TextView)rowView.findViewById(R.id.list_title);
            holder.num_tv =(TextView)rowView.findViewById(R.id.list_num);
            holder.sort_rl =(RelativeLayout) rowView.findViewById(R.id.list_sort_rl);
            holder.all_rl =(RelativeLayout) rowView.findViewById(R.id.all_rl);
            holder.icon_iv =(ImageView) rowView.findViewById(R.id.list_iv);
            holder.addlist_rl =(RelativeLayout) rowView.findViewById(R.id.addlist_rl);
            holder.line_tv=(TextView) rowView.findViewById(R.id.line_tv);
            rowView.setTag(holder);
        } else { // Get the ViewHolder back to get fast UI access instead of findViewById
                        // each time.
            holder = (ViewHolder) convertView.getTag();
        }
        // The check reads contactsDaos[position], the group shown on the next row, so the divider
        // is hidden on the row just above the selected group: with group index 1 selected (row 2),
        // row 1 hides its line.
        if (!issort&&position<contactsDaos.size()&&selectedid.equals(contactsDaos.get(position).getContactID())){
            holder.line_tv.setVisibility(View.INVISIBLE);
        }else{
            holder.line_tv.setVisibility(View.VISIBLE);
        }
        holder.line_tv.setBackgroundColor(linecolor);
        holder.num_tv.setTextColor(moretextcolor);
        holder.num_tv.setTextSize(textsize12);
        holder.title_tv.setTextSize(testsize16);
        // Sort mode paints every row with the plain background, so the selection is not shown
        // while sorting.
        if (issort){
            holder.all_rl.setBackgroundColor(backcolor);
            holder.sort_rl.setVisibility(View.VISIBLE);
        }else{
            holder.sort_rl.setVisibility(View.GONE);
            // The add row is never highlighted; a group row matches against
            // contactsDaos[position-1], and row 0 only when selectedid is "all".
            if(position==contactsDaos.size()+1){
                holder.all_rl.setBackgroundColor(backcolor);
            }else{
                if((selectedid.equals("all")&&position==0)||(position!=0&&selectedid.equals(contactsDaos.get(position-1).getContactID()))){
                    holder.all_rl.setBackgroundColor(currentcolor);
                }else{
                    holder.all_rl.setBackgroundColor(backcolor);
                }

            }

        }
        // Reset on every bind because a recycled view may last have shown the add row, which hides
        // the count and greys the title.
        holder.num_tv.setVisibility(View.VISIBLE);
        holder.addlist_rl.setVisibility(View.GONE);
        holder.title_tv.setTextColor(textcolor);
        if (!issort&&position==0){
            holder.title_tv.setText(allcontacts);
            holder.num_tv.setText(""+allnum);
        }else if (!issort&&position==contactsDaos.size()+1){
            holder.title_tv.setText(context.getString(R.string.addnewgroup));
            holder.icon_iv.setImageResource(R.drawable.task_addnewlist);
            holder.addlist_rl.setVisibility(View.VISIBLE);
            holder.num_tv.setVisibility(View.GONE);
            holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_lightgray));
        }else {
            // Sort mode has no leading All row, so the position is shifted by one to reuse the
            // same position-1 lookup: sort row 0 reads group 0.
            if (issort){
                position=position+1;
            }
            holder.title_tv.setText(contactsDaos.get(position-1).getGroupName());
            // Counts come from subcontacts by contact id; a missing entry shows "0".
            if (subcontacts.get(contactsDaos.get(position-1).getContactID())==null){
                holder.num_tv.setText("0");
            }else{
                holder.num_tv.setText(""+subcontacts.get(contactsDaos.get(position-1).getContactID()).size());
            }
        }

        return rowView;
    }

    /**
     * Views looked up once when a row is inflated and kept as the row's tag for reuse.
     */
    class ViewHolder {
        TextView title_tv;
        TextView num_tv;
        ImageView icon_iv;
        RelativeLayout sort_rl;
        RelativeLayout all_rl;
        RelativeLayout addlist_rl;
        TextView line_tv;
    }
}
