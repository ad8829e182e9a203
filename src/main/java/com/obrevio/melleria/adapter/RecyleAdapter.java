/*
 * Shows tasks as rows that can be slid sideways. Each row has a title, a star when the priority is
 * non-zero, a greyed struck-through title when the status is 1, and an alert icon when spare field
 * 3 is non-empty. The ViewHolder implements SlideSwapAction, exposing the inner all_rl layout as
 * the part that moves and a 64 dp action width. Tapping a row that is slid open closes it instead
 * of opening the item. The status and delete areas report straight to the listener.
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

public class RecyleAdapter extends RecyclerView.Adapter<RecyleAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TaskDao> taskDaos;
    private OnItemClickListener onItemClickListener;
    /**
     * The three colours are resolved once from the theme flag at construction.
     */
    private int textcolor;
    private int linecolor;
    private int graytextcolor;

    public RecyleAdapter(Context context, ArrayList<TaskDao> taskDaos) {
        this.context = context;
        this.taskDaos = taskDaos;
        if (MyApplication.backtheme){
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
        }else {
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor =  context.getResources().getColor(R.color.circle_gray);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setdata(ArrayList<TaskDao> taskDaos){
        this.taskDaos = taskDaos;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.subtask_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(mView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Recycled holders may still be slid open from earlier use, so each bind starts closed.
        holder.allitem.setTranslationX(0);
        TaskDao taskDao = taskDaos.get(position);
        // Setting plain text first drops any strikethrough left on a recycled row, so only
        // completed tasks get it again below.
        holder.title_tv.setText(taskDao.getTpTitle());
        if (taskDao.getTpNewPriority()==0){
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing);
            holder.priority_iv.setVisibility(View.GONE);
        }else {
            holder.priority_iv.setVisibility(View.VISIBLE);
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing_sel);
        }
        // Status 1 means done. A null title skips the span but the text still turns grey.
        if (taskDao.getTpStatus() == 1) {
            holder.status_iv.setImageResource(R.drawable.yougou_hui);
            if (taskDao.getTpTitle() != null) {
                SpannableString mSpannableString = new SpannableString(taskDao.getTpTitle());
                StrikethroughSpan mStrikethroughSpan = new StrikethroughSpan();
                // The span covers the whole title, from 0 to its length.
                mSpannableString.setSpan(mStrikethroughSpan, 0, taskDao.getTpTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title_tv.setText(mSpannableString);
            }
            holder.title_tv.setTextColor(graytextcolor);
        } else {
            // Resets the colour, because a recycled view may still carry the grey of a completed
            // task.
            holder.title_tv.setTextColor(textcolor);
            holder.status_iv.setImageResource(R.drawable.task_status_drawable);
        }
        if (taskDao.getDataSpareField3() != null && !taskDao.getDataSpareField3().equals("")){
            holder.alert_iv.setVisibility(View.VISIBLE);
        }else {
            holder.alert_iv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-zero offset means the delete action is showing. The first tap only slides
                // the row back.
                if (holder.allitem.getTranslationX() != 0) {
                    holder.allitem.setTranslationX(0);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            }
        });
        holder.status_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSubclick(holder.status_rl, position);
                }
            }
        });
        holder.delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    // Passes the task's local primary key captured at bind time, along with the
                    // bound position.
                    onItemClickListener.onDeleteSelected(taskDao.getTpLocalPK(),position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return taskDaos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements SlideSwapAction {
        private RelativeLayout status_rl;
        private ImageView status_iv;
        private TextView title_tv;
        private ImageView priority_iv;
        private RelativeLayout allitem;
        /**
         * Width of the revealed action area, defaulting to 64 dp converted to pixels. The swipe
         * handling can change it through setActionwidth.
         */
        private int actionwidth;
        private RelativeLayout delete_rl;
        private ImageView alert_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            status_rl = itemView.findViewById(R.id.taskitem_comp_rl);
            status_iv = itemView.findViewById(R.id.taskitem_comp_cb);
            title_tv = itemView.findViewById(R.id.title_tv);
            priority_iv = itemView.findViewById(R.id.proiroty_iv);
            allitem = itemView.findViewById(R.id.all_rl);
            actionwidth = DateFormateHelper.dip2px(context, 64);
            delete_rl = itemView.findViewById(R.id.delete_rl);
            alert_iv = itemView.findViewById(R.id.alert_iv);
        }

        @Override
        public void setActionwidth(int width) {
            this.actionwidth = width;
        }

        @Override
        public float getActionWidth() {
            return actionwidth;
        }

        /**
         * Returns the inner layout rather than itemView, so only that layout is translated and the
         * delete area beneath stays in place.
         */
        @Override
        public View ItemView() {
            return allitem;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onSubclick(View view, int position);
        void onDeleteSelected(String tplocalpk, int position);
    }

}
