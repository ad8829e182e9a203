/*
 * Shows a task's subtasks as swipeable rows. Each row has a completion toggle, a title, priority,
 * note, time and alert indicators, and a delete area behind the sliding content. Colors and icons
 * are fixed at construction from the newUI and dark-theme flags, and the time zone for formatting
 * when-times is read once from AppPreferences. onBindViewHolder rebuilds every indicator from the
 * TaskDao at the position and attaches new edit, toggle and delete listeners that capture the
 * position. SubtaskViewHolder gives the swipe package its sliding layout and swipe width through
 * SwipeItemView.
 */
package adapter;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.ArrayList;
import java.util.TimeZone;

import swipe.SwipeItemView;

public final class SubtaskAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ArrayList<TaskDao> tasks;
    public final int doneTextColor;
    public final int normalTextColor;
    public final int doneIconRes;
    public final int normalIconRes;

    /**
     * Read once, so a zone change in preferences shows only in adapters created afterwards.
     */
    public final TimeZone timeZone;
    public SubtaskListener listener;

    public interface SubtaskListener {
    }

    public SubtaskAdapter(Context context, ArrayList<TaskDao> tasks) {
        this.context = context;
        this.tasks = tasks;

        if (MyApplication.newUI) {
            if (MyApplication.backtheme) {
                normalTextColor = context.getResources().getColor(R.color.white);
                doneTextColor = context.getResources().getColor(R.color.blacktexthintnew);
            } else {
                normalTextColor = context.getResources().getColor(R.color.textcolorblack1);
                doneTextColor = context.getResources().getColor(R.color.addphotograynew);
            }
            doneIconRes = R.drawable.select_done_drawable_new;
            normalIconRes = R.drawable.task_status_drawable_new;
        } else {
            if (MyApplication.backtheme) {
                normalTextColor = context.getResources().getColor(R.color.blackthemetextcolor);
                doneTextColor = context.getResources().getColor(R.color.blackgraytext);
            } else {
                normalTextColor = context.getResources().getColor(R.color.circle_black);
                doneTextColor = context.getResources().getColor(R.color.circle_gray);
            }
            doneIconRes = R.drawable.ic_check_circle_24px;
            normalIconRes = R.drawable.task_status_drawable;
        }

        timeZone = AppPreferences.getInstance(context).getTimeZone();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Every element below is set on each path through this method, so a recycled holder
        // carries nothing over from its previous task.
        final SubtaskViewHolder viewHolder = (SubtaskViewHolder) holder;

        // 重置位置
        viewHolder.contentLayout.setTranslationX(0);

        final TaskDao task = tasks.get(position);
        // Sets the plain title first. A done task replaces it with a struck-through copy below,
        // and this line clears the span from a recycled row that was struck.
        viewHolder.titleText.setText(task.getTpTitle());
        // 显示优先级
        if (task.getTpNewPriority() == 0) {
            // Priority 0 hides the icon; any other value shows the priority arrow.
            viewHolder.priorityIcon.setImageResource(R.drawable.ic_arror);
            viewHolder.priorityIcon.setVisibility(View.GONE);
        } else {
            viewHolder.priorityIcon.setVisibility(View.VISIBLE);
            viewHolder.priorityIcon.setImageResource(R.drawable.ic_arror_pri);
        }

        // 显示笔记图标
        boolean hasNote = task.getDataSpareField4() != null && !task.getDataSpareField4().equals("");
        // A note counts as present when DataSpareField4 is non-null and non-empty.
        if (hasNote) {
            viewHolder.noteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noteIcon.setVisibility(View.GONE);
        }

        // 显示时间/提醒信息
        viewHolder.whenText.setVisibility(View.GONE);
        // Both indicators start hidden. A positive whenTime shows the formatted time and, if
        // whenAlert is non-empty, the alert icon. With no when-time, a non-empty DataSpareField3
        // alone shows the alert icon.
        viewHolder.alertIcon.setVisibility(View.GONE);
        if (task.getWhenTime() > 0) {
            viewHolder.whenText.setVisibility(View.VISIBLE);
            DateTimeUtils.displayWhenTime(context, viewHolder.whenText,
                task.getWhenTime(), task.getWhenAllday(), timeZone);
            if (task.getWhenAlert() != null && !task.getWhenAlert().equals("")) {
                viewHolder.alertIcon.setVisibility(View.VISIBLE);
            }
        } else if (task.getDataSpareField3() != null && !task.getDataSpareField3().equals("")) {
            viewHolder.alertIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alertIcon.setVisibility(View.GONE);
        }

        // 显示完成状态
        if (task.getTpStatus() == 1) {
            // Status 1 counts as done. Any other status gets the normal icon and text color.
            viewHolder.completeCheck.setImageResource(doneIconRes);
            if (task.getTpTitle() != null) {
                SpannableString spannableString = new SpannableString(task.getTpTitle());
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The span runs from 0 to the title's length, covering the whole title. A null
                // title keeps the text set above and is only recolored.
                spannableString.setSpan(strikethroughSpan, 0, task.getTpTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.titleText.setText(spannableString);
            }
            viewHolder.titleText.setTextColor(doneTextColor);
        } else {
            viewHolder.titleText.setTextColor(normalTextColor);
            viewHolder.completeCheck.setImageResource(normalIconRes);
        }

        // Taps on the row, the check area and the delete area each go to their own listener. All
        // three listeners are rebuilt on every bind so they hold the current position.
        viewHolder.itemView.setOnClickListener(new SubtaskEditClickListener(this, viewHolder, position));

        TaskToggleClickListener TaskToggleClickListener = new TaskToggleClickListener(this, viewHolder, position);
        viewHolder.completeContainer.setOnClickListener(TaskToggleClickListener);

        DeleteTaskClickListener DeleteTaskClickListener = new DeleteTaskClickListener(this, task, position);
        viewHolder.deleteContainer.setOnClickListener(DeleteTaskClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout follows newUI, and both layouts must contain every id that SubtaskViewHolder
        // looks up.
        if (MyApplication.newUI) {
            view = LayoutInflater.from(context).inflate(R.layout.subtask_item_new, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.subtask_item, parent, false);
        }
        return new SubtaskViewHolder(view);
    }

    /**
     * Swipe support: getContentLayout is the part that slides, and getSwipeWidth is how far it may
     * slide. The offset is 64dp converted to pixels for this context.
     */
    public final class SubtaskViewHolder extends RecyclerView.ViewHolder implements SwipeItemView {
        public final RelativeLayout completeContainer;
        public final ImageView completeCheck;
        public final TextView titleText;
        public final ImageView priorityIcon;
        public final RelativeLayout contentLayout;
        public final int swipeOffset;
        public final RelativeLayout deleteContainer;
        public final ImageView alertIcon;
        public final ImageView noteIcon;
        public final TextView whenText;

        public SubtaskViewHolder(View view) {
            super(view);
            completeContainer = view.findViewById(R.id.taskitem_comp_rl);
            completeCheck = view.findViewById(R.id.taskitem_comp_cb);
            titleText = view.findViewById(R.id.title_tv);
            priorityIcon = view.findViewById(R.id.proiroty_iv);
            contentLayout = view.findViewById(R.id.all_rl);
            this.swipeOffset = DateTimeUtils.dpToPx(SubtaskAdapter.this.context, 64.0F);
            deleteContainer = view.findViewById(R.id.delete_rl);
            alertIcon = view.findViewById(R.id.alert_iv);
            noteIcon = view.findViewById(R.id.note_iv);
            whenText = view.findViewById(R.id.when_tv);
        }

        @Override
        public RelativeLayout getContentLayout() {
            return contentLayout;
        }

        @Override
        public float getSwipeWidth() {
            return swipeOffset;
        }
    }
}
