/*
 * Supplies the rows of a list of task lists: one row per TaskDao in tasklist and, unless sort mode
 * is on, one extra trailing "add new list" row. Each task row shows its title, a highlighted icon
 * when its local PK equals choosetaskpk, and a count of the entries in subtasks stored under that
 * PK whose status is not 1. Callers replace the data with setdata, switch sort mode with issort,
 * or move the highlight with setchoosetaskpk, and each of these redraws the list. A static
 * comparator orders TaskDao objects by their list sort number.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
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
import java.util.Comparator;
import java.util.TreeMap;

public class TaskListAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<TaskDao> tasklist;
    /**
     * Maps a list's local PK to its child tasks; a list with no key here shows a count of 0.
     */
    private TreeMap<String, ArrayList<TaskDao>> subtasks;
    /**
     * Starts false; when true, the add row disappears and every row shows its sort handle.
     */
    private boolean issort;
    /**
     * Matched against each row's getTpLocalPK() with equals to decide which icon is highlighted.
     */
    private String choosetaskpk;

    public TaskListAdapter(Activity context, ArrayList<TaskDao> tasklist, TreeMap<String, ArrayList<TaskDao>> subtasks
            , String choosetaskpk) {
        this.context = context;
        this.tasklist = tasklist;
        this.subtasks = subtasks;
        this.choosetaskpk = choosetaskpk;
    }

    /**
     * Changes getCount by one, so the list must redraw right away, which notifyDataSetChanged
     * does.
     */
    public void issort(boolean status){
        issort = status;
        notifyDataSetChanged();
    }

    public void setdata(ArrayList<TaskDao> tasklist, TreeMap<String, ArrayList<TaskDao>> subtasks
            , String choosetaskpk){
        this.tasklist = tasklist;
        this.subtasks = subtasks;
        this.choosetaskpk = choosetaskpk;
        notifyDataSetChanged();
    }

    public void setchoosetaskpk(String choosetaskpk){
        this.choosetaskpk = choosetaskpk;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 3 lists, sort mode gives 3 rows; otherwise 4 rows, and index 3 becomes the
        // add row.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag, so each view is looked up only once per
        // inflated row.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.tasklist_item,null);
            holder.title_tv = (TextView) view.findViewById(R.id.list_title);
            holder.icon_iv = (ImageView) view.findViewById(R.id.list_iv);
            holder.num_tv = (TextView) view.findViewById(R.id.list_num);
            holder.sort_rl = (RelativeLayout) view.findViewById(R.id.list_sort_rl);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Visibility is set on every bind because a recycled row keeps whatever state its previous
        // position left.
        if (issort) {
            holder.sort_rl.setVisibility(View.VISIBLE);
        }else {
            holder.sort_rl.setVisibility(View.GONE);
        }

        // The index one past the last list is the add row, which only exists when sort mode is
        // off.
        if (!issort && i == tasklist.size()){
            holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_lightgray));
            holder.title_tv.setText(context.getResources().getString(R.string.addnewlist));
            holder.icon_iv.setImageResource(R.drawable.task_addnewlist);
            holder.num_tv.setVisibility(View.GONE);
            // A recycled task row could have hidden nothing, but the add row must show its icon
            // explicitly for the same recycling reason.
            holder.icon_iv.setVisibility(View.VISIBLE);
        }else {

            if (tasklist.get(i).getTpLocalPK().equals(choosetaskpk)){
                holder.icon_iv.setImageResource(R.drawable.taskfragment_list);
            }else {
                holder.icon_iv.setImageResource(R.drawable.list_hui);
            }
            // Restores the count that an add row may have hidden on this recycled view.
            holder.num_tv.setVisibility(View.VISIBLE);
            holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
            holder.title_tv.setText(tasklist.get(i).getTpTitle());
            // Counts only children whose status is not 1; subtasks with statuses 1, 0 and 2
            // display "2".
            if (subtasks.get(tasklist.get(i).getTpLocalPK())!=null){

                ArrayList<TaskDao> arraylist = subtasks.get(tasklist.get(i).getTpLocalPK());
                int num = 0;
                for (int j =0;j<arraylist.size();j++){
                    if (arraylist.get(j).getTpStatus() != 1){
                        num++;
                    }
                }
                holder.num_tv.setText(num+"");
            }else {
                holder.num_tv.setText("0");
            }
        }

        return view;
    }

    class ViewHolder{

        private ImageView icon_iv;
        private TextView title_tv;
        private TextView num_tv;
        private RelativeLayout sort_rl;
    }

    //Sort by list sort number
    static Comparator<TaskDao> comparator=new Comparator<TaskDao>() {
        @Override
        public int compare(TaskDao taskDao, TaskDao t1) {
            // Gives ascending order: sort numbers 2 and 5 return -1, so the 2 comes first, and
            // equal numbers return 0.
            if (taskDao.getTpListSortNumber() > t1.getTpListSortNumber())
                return 1;
            else if(taskDao.getTpListSortNumber() == t1.getTpListSortNumber())
                return 0;
            else
                return -1;
        }
    };
}
