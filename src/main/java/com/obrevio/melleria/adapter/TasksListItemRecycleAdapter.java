/*
 * Shows a list of tasks as RecyclerView rows, each with a title, a completion state, a priority
 * star, an alert marker, a drag handle and swipe actions for move and delete. Theme colors and
 * text size are read from MyApplication and cached in fields. setdata, setsort, setfontsize and
 * setSelecteditem replace that state and call notifyDataSetChanged, so every row is bound again.
 * Each row passes its taps to the one OnItemClickListener, with the task's local key and its
 * position. The holder reports a swipe action width through SlideSwapAction, and each bind sets
 * that width from the task's parent and child state.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.itemtouch.SlideSwapAction;

import java.util.ArrayList;
import java.util.TreeMap;

public class TasksListItemRecycleAdapter extends RecyclerView.Adapter<TasksListItemRecycleAdapter.ListViewHolder> {

    private Context context;

    /**
     * Rows in display order. getItemCount and onBindViewHolder both read this list, so it alone
     * decides how many rows there are and what each one shows.
     */
    private ArrayList<TaskDao> taskDaos = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Keyed by task local key. Bind only checks whether a parent task's entry is a non-empty list,
     * which decides whether the move action is offered.
     */
    private TreeMap<String, ArrayList<TaskDao>> tasksmap = new TreeMap<>();
    private int selectedcolor;
    /**
     * Row position that gets the highlight color. It counts only when needselected is true and
     * edit mode is off.
     */
    private int selecteditem;
    private int linecolor;
    private int backcolor;
    private int textcolor;
    private int graytextcolor;
    /**
     * Becomes 17 when MyApplication.DisplayTextSize is 2 and 15 otherwise. setTextSize reads it as
     * scaled pixels.
     */
    private int textsize15;
    private boolean needselected;
    private boolean isedit;
    private boolean issort;
    private boolean isuncompletedup;

    /**
     * Each position passed here is the adapter position captured when the row was last bound, not
     * looked up again at tap time.
     */
    public interface OnItemClickListener {
        public void onStatusChange(String tplocalpk, int i);

        public void onMoveSelected(String tplocalpk, int position);

        public void onDeleteSelected(String tplocalpk, int position);

        public void onItemClick(View v, int position);

        public void onItemLongClick(RecyclerView.ViewHolder v, int position);
    }



    /**
     * Rebinds every row so the old highlighted row drops its color and the new one gets it.
     */
    public void setSelecteditem(int selecteditem,boolean needselected) {
        this.selecteditem = selecteditem;
        this.needselected = needselected;
        notifyDataSetChanged();
    }

    /**
     * Only this method and the constructor set the text size; setsort and setdata leave it
     * unchanged.
     */
    public void setfontsize() {
        if (MyApplication.DisplayTextSize == 2) {
            textsize15 = 17;
        } else {
            textsize15 = 15;
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the row list but keeps tasksmap. It reads MyApplication.backtheme again, so a theme
     * switch shows up on the rebind that follows.
     */
    public void setsort(ArrayList<TaskDao> taskDaos, boolean issort,boolean isedit, boolean isuncompletedup) {
        this.taskDaos = taskDaos;
        this.isedit = isedit;
        this.issort = issort;
        this.isuncompletedup = isuncompletedup;

        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
        }

        notifyDataSetChanged();
    }

    /**
     * Swaps both the list and the child map, and reloads the theme colors the same way as setsort.
     */
    public void setdata(ArrayList<TaskDao> taskDaos, TreeMap<String, ArrayList<TaskDao>> tasksmap) {
        this.taskDaos = taskDaos;
        this.tasksmap = tasksmap;

        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
        }

        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context is kept for resource lookups, for inflation and for dp to pixel conversion in
     * the holders.
     */
    public TasksListItemRecycleAdapter(Context context, ArrayList<TaskDao> taskDaos, TreeMap<String, ArrayList<TaskDao>> tasksmap) {
        this.context = context;
        this.taskDaos = taskDaos;
        this.tasksmap = tasksmap;

        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
        }

        if (MyApplication.DisplayTextSize == 2) {
            textsize15 = 17;
        } else {
            textsize15 = 15;
        }
    }


    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding the view to it; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tasklistitemlistview, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position1) {
        //根据上面创建的ViewHolder适配数据
        int position = holder.getAdapterPosition();

        holder.itemView.setBackgroundColor(backcolor);
        // Holders are recycled, so a row that was left swiped open would come back shifted if this
        // reset were missing.
        holder.allitem.setTranslationX(0f);
        TaskDao taskDao = taskDaos.get(position);
        holder.title_tv.setText(taskDao.getTpTitle());
        holder.title_tv.setTextSize(textsize15);
        // A priority of 0 hides the star; any other value shows the selected star.
        if (taskDao.getTpNewPriority() == 0) {
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing);
            holder.priority_iv.setVisibility(View.GONE);
        } else {
            holder.priority_iv.setVisibility(View.VISIBLE);
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing_sel);
        }

        // Sort mode always disables the status toggle. With isuncompletedup set, a completed task
        // (status 1) hides its drag handle and a task with any other status shows it. Without
        // isuncompletedup, every row shows the handle.
        if(issort){
            if(isuncompletedup){
                if(taskDao.getTpStatus()==1){
                    holder.status_rl.setEnabled(false);
                    holder.sort_rl.setVisibility(View.GONE);
                }else{
                    holder.status_rl.setEnabled(false);
                    holder.sort_rl.setVisibility(View.VISIBLE);
                }

            }else{
                holder.status_rl.setEnabled(false);
                holder.sort_rl.setVisibility(View.VISIBLE);
            }

        }else{
            holder.status_rl.setEnabled(true);
            holder.sort_rl.setVisibility(View.GONE);
        }
        // In edit mode the highlight follows each task's own isIsedit flag. Outside edit mode it
        // follows selecteditem, and only when needselected is true.
        if (isedit) {
            if (taskDao.isIsedit()) {
                holder.itemView.setBackgroundColor(selectedcolor);
            } else {
                holder.itemView.setBackgroundColor(backcolor);
            }
        } else {
            if (needselected) {
                if (position == selecteditem) {
                    holder.itemView.setBackgroundColor(selectedcolor);
                } else {
                    holder.itemView.setBackgroundColor(backcolor);
                }
            } else {
                holder.itemView.setBackgroundColor(backcolor);
            }
        }
        // The row view is tagged with the task's local key, so code holding only the view can find
        // its task.
        holder.itemView.setTag(taskDao.getTpLocalPK());

        // Status 1 shows a grey check mark and grey text. The title is struck through from its
        // first to its last character; a null title is skipped because there is no text to wrap in
        // a span.
        if (taskDao.getTpStatus() == 1) {
            holder.status_iv.setImageResource(R.drawable.yougou_hui);
            if (taskDao.getTpTitle() != null) {
                SpannableString spannableString = new SpannableString(taskDao.getTpTitle());

                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, taskDao.getTpTitle().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title_tv.setText(spannableString);
            }
            holder.title_tv.setTextColor(graytextcolor);

        } else {
            holder.title_tv.setTextColor(textcolor);
            holder.status_iv.setImageResource(R.drawable.task_status_drawable);
        }

        // The alert icon appears only when DataSpareField3 is neither null nor empty.
        if(taskDao.getDataSpareField3()!=null&&!taskDao.getDataSpareField3().equals("")){
            holder.alert_iv.setVisibility(View.VISIBLE);
        }else{
            holder.alert_iv.setVisibility(View.GONE);
        }

        // A parent task gets a 64 dp action area with move hidden when it is at position 0 or has
        // a non-empty child list; otherwise it gets 128 dp with move shown. For example, a parent
        // at position 3 whose tasksmap entry is an empty list gets 128 dp. A subtask always gets
        // 128 dp and move, an unrotated icon and the left margin.
        if(taskDao.isIsparenttask()) {
            holder.line_tv.setVisibility(View.VISIBLE);
            holder.subline_tv.setVisibility(View.GONE);
            if(position==0||(tasksmap.get(taskDao.getTpLocalPK())!=null&&tasksmap.get(taskDao.getTpLocalPK()).size()>0)){
                holder.setActionwidth(DateFormateHelper.dip2px(context,64));
                holder.move_rl.setVisibility(View.GONE);
            }else{
                holder.setActionwidth(DateFormateHelper.dip2px(context,128));
                holder.move_rl.setVisibility(View.VISIBLE);
            }
            holder.move_iv.setRotation(180);
            holder.marginleft.setVisibility(View.GONE);
        }else{
            holder.line_tv.setVisibility(View.GONE);
            holder.subline_tv.setVisibility(View.VISIBLE);
            holder.move_iv.setRotation(0);
            holder.move_rl.setVisibility(View.VISIBLE);
            holder.setActionwidth(DateFormateHelper.dip2px(context,128));
            holder.marginleft.setVisibility(View.VISIBLE);
        }



        // Listeners are set again on every bind, so each one uses this row's task and position
        // instead of values from an earlier binding of the recycled holder.
        holder.status_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onStatusChange(taskDao.getTpLocalPK(), position);
                }
            }
        });

        //点击事件
        holder.left_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(holder, position);
                }
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                return true;
            }
        });

        holder.left_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a row that is swiped open only slides it closed. A tap on a closed row
                // is reported as a click.
                if (holder.allitem.getTranslationX() != 0) {
                    holder.allitem.setTranslationX(0);

                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.left_all, position);
                    }
                }
            }
        });

        holder.move_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMoveSelected(taskDao.getTpLocalPK(), position);
                }
            }
        });

        holder.delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteSelected(taskDao.getTpLocalPK(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        //返回数据数量
        return taskDaos.size();
    }

    /**
     * Holds one row's child views and the width of its swipe action area. The swipe handling reads
     * that width through SlideSwapAction.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements SlideSwapAction {

        private RelativeLayout status_rl;
        private TextView line_tv;
        private TextView subline_tv;
        private ImageView status_iv;
        private TextView title_tv;
        private ImageView priority_iv;
        private RelativeLayout sort_rl;
        private RelativeLayout allitem;
        private RelativeLayout left_all;
        private RelativeLayout move_rl;
        private ImageView move_iv;
        private RelativeLayout delete_rl;
        private RelativeLayout marginleft;
        private ImageView alert_iv;

        private int actionwidth;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            status_rl = itemView.findViewById(R.id.taskitem_comp_rl);
            status_iv = itemView.findViewById(R.id.taskitem_comp_cb);
            title_tv = itemView.findViewById(R.id.title_tv);
            priority_iv = itemView.findViewById(R.id.proiroty_iv);
            sort_rl = itemView.findViewById(R.id.list_sort_rl);
            allitem = itemView.findViewById(R.id.all_rl);
            left_all = itemView.findViewById(R.id.left_all);
            move_rl = itemView.findViewById(R.id.move_rl);
            move_iv = itemView.findViewById(R.id.move_iv);
            delete_rl = itemView.findViewById(R.id.delete_rl);
            marginleft = itemView.findViewById(R.id.marginleft);
            line_tv = itemView.findViewById(R.id.line_tv);
            subline_tv = itemView.findViewById(R.id.subline_tv);
            alert_iv = itemView.findViewById(R.id.alert_iv);
            // 160 dp is the starting width only; every bind replaces it with 64 or 128 dp.
            actionwidth = DateFormateHelper.dip2px(context, 160);

        }

        @Override
        public void setActionwidth(int actionwidth) {
            this.actionwidth = actionwidth;
        }

        /**
         * Returns the width last set, as a float for the swipe code.
         */
        @Override
        public float getActionWidth() {
            return actionwidth;
        }

        /**
         * Returns the layer that moves during a swipe. Bind and a tap both reset its translationX
         * to close it.
         */
        @Override
        public View ItemView() {
            return allitem;
        }


    }
}
