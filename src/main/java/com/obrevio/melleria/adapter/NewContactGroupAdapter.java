/*
 * A RecyclerView adapter for contact groups that works in two modes. In normal mode row 0 is "All
 * contacts" with the total count, rows 1 to n are the n groups with their member counts from
 * subcontacts, and row n+1 is a "new group" row. In sort mode only the n group rows appear, each
 * with its sort handle shown. Colours follow the dark or light flag, and text sizes follow the
 * display size setting. setdata, issort and setfontsize change this state and rebind the list.
 * Clicks and long clicks go to one listener with a position where group k is always reported as
 * k+1.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;
import java.util.TreeMap;

public class NewContactGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private  ArrayList<ContactsDao> contactsDaos;
    /**
     * Member lists keyed by a group's contact ID; a group with no entry is shown with a count of
     * 0.
     */
    private TreeMap<String,ArrayList<ContactsDao>> subcontacts = new TreeMap<>();
    private String allcontacts;
    /**
     * The count shown on the "All contacts" row, given by the caller rather than computed here.
     */
    private  int allnum;
    private int textcolor;
    private int linecolor;
    private int moretextcolor;
    private  int textsize16;
    private  int textsize12;
    private int dip10;

    /**
     * When true the list shows only group rows with sort handles, and it drops the "All contacts"
     * and "new group" rows.
     */
    private  boolean issort;

    public NewContactGroupAdapter(Activity context, ArrayList<ContactsDao> contactsDaos, TreeMap<String,ArrayList<ContactsDao>> subcontacts, int allnum){
        this.context=context;
        this.contactsDaos=contactsDaos;
        this.subcontacts=subcontacts;
        this.allnum=allnum;
        allcontacts=context.getResources().getString(R.string.allcontacts);
        // Changes only the capitalisation of the English label.
        if (allcontacts.equals("All Contacts")){
            allcontacts="All contacts";
        }

        if (MyApplication.backtheme){
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor=context.getResources().getColor(R.color.blackline_color);
            moretextcolor=context.getResources().getColor(R.color.blackgraytext);
        }else {
            textcolor=context.getResources().getColor(R.color.circle_black);
            linecolor=context.getResources().getColor(R.color.line_color);
            moretextcolor=context.getResources().getColor(R.color.tasks_gray);
        }

        // Display size 2 selects the larger pair, 14 and 18 instead of 12 and 16; setTextSize
        // reads these as sp.
        if (MyApplication.DisplayTextSize==2){
            textsize12=14;
            textsize16=18;
        }else {
            textsize12=12;
            textsize16=16;
        }
        // The corner radius for the ends of the rounded group card, taken from
        // DateFormateHelper.dip2px for 10.
        dip10=DateFormateHelper.dip2px(context,10);
    }

    /**
     * Switching modes changes the row count and layout, so the whole list is rebound.
     */
    public void issort(boolean issort){
        this.issort=issort;
        notifyDataSetChanged();
    }

    public  void setOnItemClickListener(OnItemclickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Re-reads the display size setting so that a changed setting shows up on the next bind.
     */
    public  void setfontsize(){
        if (MyApplication.DisplayTextSize==2){
            textsize12=14;
            textsize16=18;
        }else {
            textsize12=12;
            textsize16=16;
        }
        notifyDataSetChanged();
    }

    /**
     * The theme colours are re-read here as well, so a theme switch takes effect when new data
     * arrives.
     */
    public void setdata(ArrayList<ContactsDao> contactsDaos,TreeMap<String,ArrayList<ContactsDao>> subcontacts, int allnum){
        this.contactsDaos=contactsDaos;
        this.subcontacts=subcontacts;
        this.allnum=allnum;
        if (MyApplication.backtheme){
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor=context.getResources().getColor(R.color.blackline_color);
            moretextcolor=context.getResources().getColor(R.color.blackgraytext);
        }else {
            textcolor=context.getResources().getColor(R.color.circle_black);
            linecolor=context.getResources().getColor(R.color.line_color);
            moretextcolor=context.getResources().getColor(R.color.tasks_gray);
        }
        notifyDataSetChanged();
    }

    private  OnItemclickListener onItemClickListener;

    public interface OnItemclickListener {
        void onItemClick(View view,int pos);
        void onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The add row uses the taskadditem layout and every other row uses the group layout.
     */
    private int VIEWTYPE_ADD=1;
    private int VIEWTYPE_ITEM=2;

    @Override
    public int getItemViewType(int position) {
        if (issort){
            return VIEWTYPE_ITEM;
        }
        // With n groups the add row sits at n+1, one past the last group row at n.
        if (position==contactsDaos.size()+1){
            return VIEWTYPE_ADD;
        }else {
            return  VIEWTYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// 给ViewHolder加载布局
       if (viewType==VIEWTYPE_ADD){
           final View view = LayoutInflater.from(context).inflate(R.layout.taskadditem, parent, false);
           final AddItem holder = new AddItem(view);
           return holder;
       }else {
           final View view = LayoutInflater.from(context).inflate(R.layout.contactsgroup, parent, false);
           final ViewHolder holder = new ViewHolder(view);
           return holder;
       }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderitem, int position) {
// 在这里把数据绑定到View上
        if (holderitem instanceof ViewHolder) {

            ViewHolder holder=(ViewHolder)holderitem;

            // The sort handle shows only in sort mode.
            if (issort){
                holder.sort_rl.setVisibility(View.VISIBLE);
            }else {
                holder.sort_rl.setVisibility(View.GONE);
            }

            holder.title_tv.setTextSize(textsize16);
            holder.num_tv.setTextSize(textsize12);

            // Rounds the top of row 0 and the bottom of the last group row at n. With no groups
            // row 0 is also the last card row, so it gets the bottom corners. Sort mode has no
            // rounded ends.
            if (!issort){
                if (contactsDaos.size()==0&&position==0){
                    holder.back_rl.setradiu(0,0,dip10,dip10);
                }else if (position==0){
                    holder.back_rl.setradiu(dip10,dip10,0,0);
                }else if (position==contactsDaos.size()){
                    holder.back_rl.setradiu(0,0,dip10,dip10);
                }else {
                    holder.back_rl.setradiu(0,0,0,0);
                }
            }else {
                holder.back_rl.setradiu(0,0,0,0);
            }

            // The separator is hidden under the last group: index n-1 in sort mode and row n in
            // normal mode.
            if (issort){
                if (position==contactsDaos.size()-1){
                    holder.line_tv.setVisibility(View.GONE);
                }else {
                    holder.line_tv.setVisibility(View.VISIBLE);
                }
            }else {
                if (contactsDaos.size()==0&&position==0){
                    holder.line_tv.setVisibility(View.GONE);
                }else if (position==contactsDaos.size()){
                    holder.line_tv.setVisibility(View.GONE);
                }else {
                    holder.line_tv.setVisibility(View.VISIBLE);
                }
            }

            // Row 0 in normal mode is the summary row. Every other row reads group position-1.
            if (!issort&&position==0){
                holder.title_tv.setText(allcontacts);
                holder.num_tv.setText(""+allnum);
            }else {
                // Shifting by one lets sort position k use the same position-1 lookup as normal
                // mode, so it reaches group k.
                if (issort){
                    position=position+1;
                }
                holder.title_tv.setText(contactsDaos.get(position-1).getGroupName());
                // Looked up by the group's contact ID; a group with no entry in the map shows "0".
                if (subcontacts.get(contactsDaos.get(position-1).getContactID())==null){
                    holder.num_tv.setText("0");
                }else {
                    holder.num_tv.setText(""+subcontacts.get(contactsDaos.get(position-1).getContactID()).size());
                }
            }


            holder.title_tv.setTextColor(textcolor);
            holder.num_tv.setTextColor(moretextcolor);

            // Taken after the sort shift, so the first group reports 1 in both modes. For example,
            // with three groups it is at row 1 normally, and row 0 in sort mode becomes 1 as well.
            int clickPosition = position;

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.onItemLongClick(holder, clickPosition);
                    }
                    return true;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.onItemClick(holder.itemView,clickPosition);
                    }
                }
            });
        }else {

            AddItem addItem=(AddItem)holderitem;
            addItem.title_tv.setText(context.getResources().getString(R.string.newgroup));
            // For the add row this is n+1, the position right after the last group.
            int clickPosition = position;
            holderitem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.onItemClick(holderitem.itemView,clickPosition);
                    }
                }
            });

        }
    }



    @Override
    public int getItemCount() {
        // Sort mode shows only the groups; normal mode adds the summary row and the add row.
        if (issort){
            return  contactsDaos.size();
        }
        return contactsDaos.size()+2;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        TextView num_tv;
        TextView line_tv;
        private RelativeLayout sort_rl;
        RadiusCardView back_rl;

        public ViewHolder(View view) {
            super(view);
            title_tv=(TextView)view.findViewById(R.id.list_title);
            num_tv=(TextView)view.findViewById(R.id.list_num);
            sort_rl=(RelativeLayout)view.findViewById(R.id.list_sort_rl);
            back_rl=(RadiusCardView)view.findViewById(R.id.back_rl);
            line_tv=(TextView)view.findViewById(R.id.line_tv);

        }
    }

    class AddItem extends RecyclerView.ViewHolder{
        private TextView title_tv;

        public AddItem(View view) {
            super(view);
            title_tv=(TextView)view.findViewById(R.id.addlist_title);
        }
    }


}
