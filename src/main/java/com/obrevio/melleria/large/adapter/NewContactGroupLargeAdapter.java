/*
 * Drives a recycler list of contact groups in two modes. In normal mode, position 0 is an "All
 * contacts" row, positions 1 to size hold one row per group, and size + 1 holds an add row; in
 * sort mode only the group rows appear, starting at position 0. The selection id, theme colours
 * and text sizes live in fields, which setdata, setselected and issort update before asking for a
 * redraw. Taps and long presses are passed to the registered OnItemclickListener, if one is set.
 */
package com.obrevio.melleria.large.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;
import java.util.TreeMap;

public class NewContactGroupLargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  ArrayList<ContactsDao> contactsDaos;
    private  Activity context;
    /**
     * Member lists keyed by group contact ID; a group with no key shows a count of 0.
     */
    private TreeMap<String, ArrayList<ContactsDao>>  subcontacts = new TreeMap<String, ArrayList<ContactsDao>>();
    /**
     * Total shown on the All contacts row.
     */
    private int allnum;
    /**
     * True in reorder mode, which drops the All and add rows and shows the sort area on each group
     * row.
     */
    private boolean issort;
    /**
     * Either the literal "all" for the All contacts row or a group's contact ID; equals is called
     * on it, so it must not be null.
     */
    private String selectedid;
    private String allcontacts;
    public NewContactGroupLargeAdapter(Activity context, ArrayList<ContactsDao> contactsDaos , TreeMap<String, ArrayList<ContactsDao>> subcontacts, int allnum, String selectedid) {
        this.context = context;
        this.contactsDaos = contactsDaos;
        this.subcontacts = subcontacts;
        this.allnum = allnum;
        this.selectedid = selectedid;
        allcontacts = context.getResources().getString(R.string.allcontacts);
        // Only this exact English text is changed, by lowering the capital of the second word;
        // other translations pass through unchanged.
        if(allcontacts.equals("All Contacts")){
            allcontacts = "All contacts";
        }
        if(MyApplication.backtheme){
            backcolor = context.getResources().getColor(R.color.blackthemecard);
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
        // Size setting 2 raises the title and count sizes by 2; setTextSize reads these values as
        // sp.
        if (MyApplication.DisplayTextSize == 2) {
            testsize16 = 18;
            textsize12 = 14;
        }else {
            testsize16 = 16;
            textsize12 = 12;
        }
        // 10dp converted to pixels, used as the card corner radius.
        dip10 = DateFormateHelper.dip2px(context, 10);
    }
    /**
     * Switching modes changes the item count and types, so the whole list is redrawn.
     */
    public  void  issort(boolean issort){
        this.issort = issort;
        notifyDataSetChanged();
    }
    public void setselected(String selectedid){
        this.selectedid = selectedid;
        notifyDataSetChanged();
    }


    private int backcolor;
    private int textcolor;
    private int linecolor;
    private int moretextcolor;
    private int currentcolor;
    private int testsize16;
    private int textsize12;
    private int dip10;
    /**
     * Replaces the data, then re-reads text sizes and theme colours so a settings change shows on
     * the next load.
     */
    public void setdata(ArrayList<ContactsDao> contactsDaos ,TreeMap<String, ArrayList<ContactsDao>> subcontacts, int allnum, String selectedid){
        this.contactsDaos = contactsDaos;
        this.subcontacts = subcontacts;
        this.selectedid = selectedid;
        this.allnum = allnum;
        if (MyApplication.DisplayTextSize == 2) {
            testsize16 = 18;
            textsize12 = 14;
        }else {
            testsize16 = 16;
            textsize12 = 12;
        }

        if(MyApplication.backtheme){
            backcolor = context.getResources().getColor(R.color.blackthemecard);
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

    private  OnItemclickListener onItemClickListener;

    public void  setOnItemClickListener(OnItemclickListener listener){
        onItemClickListener = listener;
    }

    /**
     * onItemClick receives the row view and the position described in onBindViewHolder;
     * onDoneSelected comes from the done row.
     */
    public interface  OnItemclickListener{
        void  onItemClick(View view , int position);
        void  onItemLongClick(RecyclerView.ViewHolder viewHolder , int position);
        void  onDoneSelected();
    }


    /**
     * View type ids returned by getItemViewType and dispatched in onCreateViewHolder.
     */
    private int ITEM_TYPE_ITEM = 1;
    private  int ITEM_TYPE_BUTTON = 2;
    private  int ITEM_TYPE_ADD = 3;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one layout per type; an unknown type returns null.
        if(viewType == ITEM_TYPE_BUTTON){
            View  view = LayoutInflater.from(context).inflate(R.layout.largetasklistsortdone, parent, false);
            return new NewContactGroupLargeAdapter.DoneItem(view);
        }else if(viewType==ITEM_TYPE_ITEM){
            View  view = LayoutInflater.from(context).inflate(R.layout.largecontactsgroup, parent, false);
            return new NewContactGroupLargeAdapter.ViewHolder(view);
        }else if(viewType==ITEM_TYPE_ADD){
            View  view = LayoutInflater.from(context).inflate(R.layout.taskadditem, parent, false);
            return new NewContactGroupLargeAdapter.AddItem(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderitem, int positem) {
        if(holderitem instanceof  NewContactGroupLargeAdapter.ViewHolder){
            ViewHolder holder =(NewContactGroupLargeAdapter.ViewHolder) holderitem;
            int position = positem;
            holder.line_tv.setBackgroundColor(linecolor);
            holder.num_tv.setTextColor(moretextcolor);
            holder.num_tv.setTextSize(textsize12);
            holder.title_tv.setTextSize(testsize16);
            if(issort){
                holder.all_rl.setBackgroundColor(backcolor);
                holder.sort_rl.setVisibility(View.VISIBLE);
            }else{
                holder.sort_rl.setVisibility(View.GONE);
                // The selected row uses currentcolor: row 0 matches "all", and a group row at
                // position p matches the ID of contactsDaos[p - 1].
                if (position == contactsDaos.size() + 1) {
                    holder.all_rl.setBackgroundColor(backcolor);
                } else if ((selectedid.equals("all") && position == 0) || position != 0 && selectedid.equals(contactsDaos.get(position - 1).getContactID())) {
                    holder.all_rl.setBackgroundColor(currentcolor);
                } else {
                    holder.all_rl.setBackgroundColor(backcolor);
                }
            }

            // Rounds the corners so the normal-mode rows read as one card. Row 0 gets dip10 in the
            // first two radius arguments and the last group row (position == size) gets it in the
            // last two; with no groups, row 0 is also the last row and gets only the last two.
            // Sort mode uses square corners.
            if (!issort) {
                if ((contactsDaos.size() == 0) && position == 0) {
                    holder.back_rl.setradiu(0, 0, dip10, dip10);
                } else if (position == 0) {
                    holder.back_rl.setradiu(dip10, dip10, 0, 0);
                } else if (position == contactsDaos.size()) {
                    holder.back_rl.setradiu(0, 0, dip10, dip10);
                } else {
                    holder.back_rl.setradiu(0, 0, 0, 0);
                }
            } else {
                holder.back_rl.setradiu(0, 0, 0, 0);
            }


            // The divider is hidden on the row whose position equals the group count, which in
            // normal mode is the last group row.
            if((!issort && position==contactsDaos.size()) || (issort && position == (contactsDaos.size()))){
                holder.line_tv.setVisibility(View.GONE);
            }else{
                holder.line_tv.setVisibility(View.VISIBLE);
            }
            holder.num_tv.setVisibility(View.VISIBLE);
            holder.title_tv.setTextColor(textcolor);

            // In normal mode, row 0 is the All contacts row and shows the overall total.
            if(!issort && position==0){
                holder.title_tv.setText(allcontacts);
                holder.num_tv.setText(allnum+"");
            }else{
                // Sort mode has no All row, so the position is raised by one to share the p - 1
                // group indexing with normal mode, and the click callbacks receive this raised
                // value. Example: sort-mode row 0 becomes 1 and shows contactsDaos[0].
                if(issort){
                    position = position+1;
                }
                TreeMap<String, ArrayList<ContactsDao>>  subcontacts1 = subcontacts;
                holder.title_tv.setText(contactsDaos.get(position-1).getGroupName());
                if(subcontacts1.get(contactsDaos.get(position-1).getContactID())==null) {
                    holder.num_tv.setText("0");
                }else{
                    holder.num_tv.setText(subcontacts1.get(contactsDaos.get(position-1).getContactID()).size()+"");
                }
            }

            // Listeners are set again on every bind, so a recycled view reports the position of
            // the row it now shows.
            final int position1 = position;
            NewContactGroupLargeAdapter.ViewHolder holder1 = holder;
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemLongClick(holder1, position1);
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(holder1.itemView, position1);
                    }
                }
            });
        }else if(holderitem instanceof NewContactGroupLargeAdapter.AddItem){
            ((NewContactGroupLargeAdapter.AddItem) holderitem).title_tv.setText(context.getResources().getString(R.string.newgroup));
            // The add row reports its adapter position, which is size + 1 in normal mode.
            final  int position=positem;
            holderitem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(holderitem.itemView ,position);
                    }
                }
            });
        }else if(holderitem instanceof NewContactGroupLargeAdapter.DoneItem){
            NewContactGroupLargeAdapter.DoneItem item =(NewContactGroupLargeAdapter.DoneItem) holderitem;
            // The done row calls onDoneSelected and passes no position.
            item.title_tv.setTextColor(textcolor);
            item.back_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onDoneSelected();
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Sort mode shows only group rows; in normal mode only position size + 1 is the add row.
        if(issort){
            return  ITEM_TYPE_ITEM;
        }else{
            if(position==contactsDaos.size()+1){
                return ITEM_TYPE_ADD;
            }else{
                return ITEM_TYPE_ITEM;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Normal mode adds two rows to the group count: All contacts at the top and the add row at
        // the end. Example: 3 groups give 5 rows in normal mode and 3 in sort mode.
        if(issort){
            return contactsDaos.size();
        }else{
            return contactsDaos.size()+2;
        }
    }

    /**
     * Views of a group row; back_rl is the card whose corners onBindViewHolder rounds.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView title_tv , num_tv, line_tv;
        RelativeLayout sort_rl,all_rl;
        RadiusCardView back_rl;
        public ViewHolder(View view) {
            super(view);
            title_tv = view.findViewById(R.id.list_title);
            num_tv  = view.findViewById(R.id.list_num);
            sort_rl = view.findViewById(R.id.list_sort_rl);
            back_rl = view.findViewById(R.id.back_rl);
            line_tv = view.findViewById(R.id.line_tv);
            all_rl = view.findViewById(R.id.all_rl);

        }
    }


    /**
     * Add row with only a title, filled with the new-group string on bind.
     */
    class AddItem extends RecyclerView.ViewHolder{
        private TextView title_tv;
        public AddItem(View view) {
            super(view);
            title_tv = view.findViewById(R.id.addlist_title);

        }
    }

    /**
     * Done row; clicks are taken on the done_rl layout rather than on the whole item.
     */
    class DoneItem extends RecyclerView.ViewHolder{
        private TextView title_tv;
        private RelativeLayout back_rl;
        public DoneItem(View view) {
            super(view);
            title_tv = view.findViewById(R.id.list_title);
            back_rl = view.findViewById(R.id.done_rl);
        }
    }
}
