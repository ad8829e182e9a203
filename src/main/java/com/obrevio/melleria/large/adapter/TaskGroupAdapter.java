/*
 * Supplies the rows of a list of task lists: one row per TaskDao and, when sort mode is off, a
 * trailing "add new list" row. The row whose local PK equals choosepk gets a tinted background and
 * a highlighted icon, and the divider of the row just above it is hidden. Each task row shows how
 * many of its subtasks do not have status 1. setdata, setselected and issort change state and then
 * redraw the list.
 */
package com.obrevio.melleria.large.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;

import java.util.ArrayList;
import java.util.TreeMap;

public class TaskGroupAdapter extends BaseAdapter {
    /**
     * This empty list is replaced by the constructor argument, so it only matters until
     * construction finishes.
     */
    private ArrayList<TaskDao> tasklist = new ArrayList<>();
    private Activity context;
    private TreeMap<String, ArrayList<TaskDao>> subtasks;
    /**
     * Starts false; true hides the add row, shows sort handles and drops the highlight background.
     */
    private boolean issort;
    private String choosepk;
    public TaskGroupAdapter(Activity context,ArrayList<TaskDao> tasklist,TreeMap<String, ArrayList<TaskDao>> subtasks
            , String choosepk){
        this.context = context;
        this.tasklist = tasklist;
        this.subtasks = subtasks;
        this.choosepk = choosepk;
    }

    public void issort(boolean issort) {
        this.issort = issort;
        notifyDataSetChanged();
    }

    public void setdata(ArrayList<TaskDao> tasklist,TreeMap<String, ArrayList<TaskDao>> subtasks, String choosepk){
        this.tasklist = tasklist;
        this.subtasks = subtasks;
        this.choosepk = choosepk;
        notifyDataSetChanged();
    }

    public void setselected(String choosepk){
        this.choosepk = choosepk;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (issort)return tasklist.size();
        return tasklist.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.largetasklist_item, null);
            mViewHolder.title_tv = convertView.findViewById(R.id.list_title);
            mViewHolder.icon_iv = convertView.findViewById(R.id.list_iv);
            mViewHolder.num_tv = convertView.findViewById(R.id.list_num);
            mViewHolder.sort_rl = convertView.findViewById(R.id.list_sort_rl);
            mViewHolder.all_rl = convertView.findViewById(R.id.all_rl);
            mViewHolder.addlist_rl = convertView.findViewById(R.id.addlist_rl);
            mViewHolder.line_tv = convertView.findViewById(R.id.line_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Resets the background first because a recycled row may still carry the highlight tint.
        mViewHolder.all_rl.setBackgroundColor(Color.WHITE);
        // Hides this row's divider when the next row is the selected one. Example: if index 2 is
        // selected, row 1 hides its line. The size - 1 bound keeps position + 1 inside tasklist,
        // and with an empty list no lookup happens.
        if (!issort && position < tasklist.size() - 1 && tasklist.get(position + 1).getTpLocalPK().equals(choosepk)) {
            mViewHolder.line_tv.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.line_tv.setVisibility(View.VISIBLE);
        }
        // In sort mode every row stays white with its handle shown, whatever choosepk holds.
        if (issort) {
            mViewHolder.all_rl.setBackgroundColor(Color.WHITE);
            mViewHolder.sort_rl.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.sort_rl.setVisibility(View.GONE);
            // Skips the add row, which has no TaskDao at this index.
            if (position!=tasklist.size()){
                if (tasklist.get(position).getTpLocalPK().equals(choosepk)) {
                    mViewHolder.all_rl.setBackgroundColor(context.getResources().getColor(R.color.line_color));
                } else{
                    mViewHolder.all_rl.setBackgroundColor(Color.WHITE);
                }
            }
        }
        // Hidden by default on every bind, so only the add row shows this overlay.
        mViewHolder.addlist_rl.setVisibility(View.GONE);
        if (!issort && position == tasklist.size()) {
            mViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_lightgray));
            mViewHolder.title_tv.setText(context.getResources().getString(R.string.addnewlist));
            mViewHolder.icon_iv.setImageResource(R.drawable.task_addnewlist);
            mViewHolder.num_tv.setVisibility(View.GONE);
            mViewHolder.addlist_rl.setVisibility(View.VISIBLE);
        } else {
            // The icon is highlighted by the same PK match that tints the background.
            if (tasklist.get(position).getTpLocalPK().equals(choosepk)) {
                mViewHolder.icon_iv.setImageResource(R.drawable.taskfragment_list);
            } else {
                mViewHolder.icon_iv.setImageResource(R.drawable.list_hui);
            }
            // Restores the count that an add row may have hidden on this recycled view.
            mViewHolder.num_tv.setVisibility(View.VISIBLE);
            mViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
            mViewHolder.title_tv.setText(tasklist.get(position).getTpTitle());
            // Starts from the subtask total and subtracts those with status 1; 4 subtasks with 1
            // done display "3".
            if (subtasks.get(tasklist.get(position).getTpLocalPK()) != null) {
                ArrayList<TaskDao> arraylist = subtasks.get(tasklist.get(position).getTpLocalPK());
                int num = arraylist.size();
                for (int j = 0; j < arraylist.size(); j++) {
                    if (arraylist.get(j).getTpStatus() == 1){
                        num --;
                    }
                }
                mViewHolder.num_tv.setText(num + "");
            } else {
                mViewHolder.num_tv.setText("0");
            }
        }
        return convertView;
    }

    class ViewHolder{

        TextView title_tv;
        ImageView icon_iv;
        TextView num_tv;
        RelativeLayout sort_rl;
        RelativeLayout all_rl;
        RelativeLayout addlist_rl;
        TextView line_tv;
    }
}
