/*
 * Renders a flat list of TaskDao rows, parent tasks and their subtasks, as swipeable RecyclerView
 * items. Styling takes two steps: backtheme picks base colors, then refreshStyles overwrites most
 * of them under newUI and picks icons for the new or old UI; the constructor, updateData and
 * updateEditState all repeat this order. onBindViewHolder sets every part of a recycled row from
 * the task and the adapter's mode flags, works out how far the row swipes open, and attaches
 * click, long-click, move and delete listeners carrying the adapter, the item or holder, and the
 * position. groupedTasks, keyed by a task's local key, tells whether a parent has subtasks.
 */
package adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.TreeMap;

import swipe.SwipeItemView;

public final class TaskAdapter extends RecyclerView.Adapter {

    public interface TaskItemListener {
    }

    public TaskItemListener listener;
    /**
     * When true, rows are highlighted by each task's isedit flag instead of by selectedPosition.
     */
    public boolean editMode;
    /**
     * When true, every row's completion area is disabled and the sort handle shows, subject to
     * hideCompleted.
     */
    public boolean showActions;
    public final AppPreferences helper;
    /**
     * Row highlighted only when selectable is true and editMode is false.
     */
    public int selectedPosition;
    public final TimeZone timeZone;
    public final Context context;
    public int backgroundColor;
    public int textColor;
    public int lineColor;
    public int grayTextColor;
    public int selectedColor;
    /**
     * Passed to TextView.setTextSize, so in scaled pixels: 17 when DisplayTextSize is 2, otherwise
     * 15.
     */
    public int textSize;
    /**
     * Stays null unless a refreshStyles call ran under newUI; a null typeface gives TextView's
     * default.
     */
    public Typeface typeface;
    public ArrayList<TaskDao> tasks;
    /**
     * Subtasks keyed by the parent's local key; a parent with a non-empty entry gets no move
     * button.
     */
    public TreeMap<String, ArrayList<TaskDao>> groupedTasks;
    public int completeIconRes;
    public int normalIconRes;
    public int dueIconRes;
    public Drawable repeatDrawable;
    public Drawable alertDrawable;
    public Drawable noteDrawable;
    public Drawable deleteDrawable;
    public Drawable moveDrawable;
    public int priorityIconRes;
    /**
     * A color resource id, not a color; it is resolved with getColor at bind time for overdue
     * when-text.
     */
    public int overdueColorRes;
    public boolean multiSelect;
    public boolean selectable;
    /**
     * With showActions on, completed tasks (status 1) lose their sort handle.
     */
    public boolean hideCompleted;

    public TaskAdapter(FragmentActivity context, ArrayList tasks, TreeMap groupedTasks) {
        this.tasks = new ArrayList<>();
        this.groupedTasks = new TreeMap<>();

        this.context = context;
        this.tasks = tasks;
        this.groupedTasks = groupedTasks;
        // Base colors for the theme; refreshStyles then replaces text, line, hint and background
        // colors under newUI but never selectedColor, so it must run after this block.
        if (MyApplication.backtheme) {
            backgroundColor = context.getResources().getColor(R.color.blacktheme);
            textColor = context.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = context.getResources().getColor(R.color.blackline_color);
            grayTextColor = context.getResources().getColor(R.color.blackgraytext);
            selectedColor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backgroundColor = context.getResources().getColor(R.color.white);
            textColor = context.getResources().getColor(R.color.circle_black);
            lineColor = context.getResources().getColor(R.color.line_color);
            grayTextColor = context.getResources().getColor(R.color.circle_gray);
            selectedColor = context.getResources().getColor(R.color.selected_color);
        }
        refreshStyles();
        if (MyApplication.DisplayTextSize == 2) {
            textSize = 17;
        } else {
            textSize = 15;
        }
        // Read once, so when-text keeps the time zone set at construction.
        this.helper = AppPreferences.getInstance(context);
        this.timeZone = this.helper.getTimeZone();
    }

    /**
     * Sets icons and the overdue color and, under newUI, colors and typeface; it does not rebind
     * rows, so callers follow it with notifyDataSetChanged.
     */
    public void refreshStyles() {
        if (MyApplication.newUI) {
            textColor = ThemeUtils.getPrimaryTextColor(context);
            lineColor = ThemeUtils.getNewLineColor(context);
            grayTextColor = ThemeUtils.getHintTextColor(context);
            backgroundColor = ThemeUtils.getBackgroundColor(context);
            completeIconRes = R.drawable.task_complete_new;
            normalIconRes = R.drawable.task_status_drawable_new;
            dueIconRes = R.drawable.task_status_drawable_due_new;
            typeface = ThemeUtils.getRegularTypeface(context);

            int tintColor = context.getResources().getColor(R.color.iconcolordark2);
            if (MyApplication.backtheme) {
                // Dark theme tints mutated copies of the shared icons
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.repeatdarkgray).mutate();
                // SRC_IN keeps the icon's shape and paints all of it in tintColor; mutate above
                // keeps the tint off other users of the same drawable.
                drawable1.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

                repeatDrawable = drawable1;

                Drawable drawable2 = context.getResources().getDrawable(R.drawable.alerticondark).mutate();
                drawable2.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                alertDrawable = drawable2;

                Drawable drawable3 = context.getResources().getDrawable(R.drawable.noteicondark).mutate();
                drawable3.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                noteDrawable = drawable3;
            } else {
                // The light new-UI theme uses the same dark-named icons, untinted.
                repeatDrawable = ContextCompat.getDrawable(context, R.drawable.repeatdarkgray);
                alertDrawable = ContextCompat.getDrawable(context, R.drawable.alerticondark);
                noteDrawable = ContextCompat.getDrawable(context, R.drawable.noteicondark);
            }

            deleteDrawable = ContextCompat.getDrawable(context, R.drawable.delete_button);
            moveDrawable = ContextCompat.getDrawable(context, R.drawable.movespecial);
            priorityIconRes = R.drawable.proiroty_danger;
            overdueColorRes = MyApplication.backtheme ? R.color.rednewdark : R.color.rednew;
        } else {
            // The old UI sets only icons; colors stay as the theme step left them and typeface
            // keeps its previous value.
            completeIconRes = R.drawable.task_complete;
            normalIconRes = R.drawable.task_status_drawable;
            dueIconRes = R.drawable.task_status_drawable_due;

            repeatDrawable = ContextCompat.getDrawable(context, R.drawable.repeatimg);
            alertDrawable = ContextCompat.getDrawable(context, R.drawable.timeimg);
            noteDrawable = ContextCompat.getDrawable(context, R.drawable.noteimg);

            deleteDrawable = ContextCompat.getDrawable(context, R.drawable.whitedelete);
            moveDrawable = ContextCompat.getDrawable(context, R.drawable.whitemove);

            priorityIconRes = R.drawable.priority;
            overdueColorRes = R.color.task_due;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.tasklistitemlistview, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        TaskViewHolder viewHolder = (TaskViewHolder) holders;
        // This position picks the item, drives the selection check and is handed to every listener
        // below.
        int adapterPosition = viewHolder.getAdapterPosition();
        viewHolder.itemView.setBackgroundColor(backgroundColor);
        // A recycled row may have been left swiped open, so its sliding content is put back in
        // place.
        viewHolder.rowLayout.setTranslationX(0);

        TaskDao item = tasks.get(adapterPosition);
        viewHolder.lineView.setBackgroundColor(lineColor);
        viewHolder.sublineView.setBackgroundColor(lineColor);
        viewHolder.titleView.setText(item.getTpTitle());
        viewHolder.titleView.setTextSize(textSize);
        viewHolder.titleView.setTypeface(typeface);
        viewHolder.repeatIcon.setImageDrawable(repeatDrawable);
        viewHolder.alertIcon.setImageDrawable(alertDrawable);
        viewHolder.noteIcon.setImageDrawable(noteDrawable);
        viewHolder.deleteIcon.setImageDrawable(deleteDrawable);
        viewHolder.moveIcon.setImageDrawable(moveDrawable);

        // Priority 0 hides the icon; any other value shows the same priorityIconRes whatever its
        // level.
        if (item.getTpNewPriority() == 0) {
            viewHolder.priorityIcon.setImageResource(R.drawable.proiroty_none);
            viewHolder.priorityIcon.setVisibility(View.GONE);
        } else {
            viewHolder.priorityIcon.setVisibility(View.VISIBLE);
            viewHolder.priorityIcon.setImageResource(priorityIconRes);
        }

        // With showActions the sort handle shows unless hideCompleted is on and the task is
        // complete.
        if (showActions) {
            if (hideCompleted && item.getTpStatus() == 1) {
                viewHolder.compRow.setEnabled(false);
                viewHolder.sortHandle.setVisibility(View.GONE);
            } else {
                viewHolder.compRow.setEnabled(false);
                viewHolder.sortHandle.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.compRow.setEnabled(true);
            viewHolder.sortHandle.setVisibility(View.GONE);
        }

        // Highlight order: editMode uses isedit, otherwise selectable compares with
        // selectedPosition, otherwise no highlight.
        if (editMode) {
            if (item.isIsedit()) {
                viewHolder.itemView.setBackgroundColor(selectedColor);
            } else {
                viewHolder.itemView.setBackgroundColor(backgroundColor);
            }
        } else {
            if (selectable) {
                if (adapterPosition == selectedPosition) {
                    viewHolder.itemView.setBackgroundColor(selectedColor);
                } else {
                    viewHolder.itemView.setBackgroundColor(backgroundColor);
                }
            } else {
                viewHolder.itemView.setBackgroundColor(backgroundColor);
            }
        }
        // The row view is tagged with the task's local key.
        viewHolder.itemView.setTag(item.getTpLocalPK());

        // Status 1 means complete: the title is rebuilt struck through over its full length and
        // grayed; any other status picks the due or normal check icon by isDue.
        if (item.getTpStatus() == 1) {
            viewHolder.checkBox.setImageResource(completeIconRes);
            if (item.getTpTitle() != null) {
                SpannableString content = new SpannableString(
                        item.getTpTitle());
                content.setSpan(new StrikethroughSpan(), 0,
                        item.getTpTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.titleView.setText(content);
            }
            viewHolder.titleView.setTextColor(grayTextColor);
        } else {
            viewHolder.titleView.setTextColor(textColor);
            if (item.isDue()) {
                viewHolder.checkBox.setImageResource(dueIconRes);
            } else {
                viewHolder.checkBox.setImageResource(normalIconRes);
            }
        }

        // A non-empty DataSpareField4 shows the note icon.
        if (item.getDataSpareField4() != null && !item.getDataSpareField4().equals("")) {
            viewHolder.noteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noteIcon.setVisibility(View.GONE);
        }

        // Repeat, when and alert start hidden on each bind so a recycled row does not keep icons
        // from its previous task.
        viewHolder.repeatIcon.setVisibility(View.GONE);
        viewHolder.whenView.setVisibility(View.GONE);
        viewHolder.alertIcon.setVisibility(View.GONE);
        viewHolder.whenView.setTextColor(grayTextColor);
        viewHolder.whenView.setTypeface(typeface);
        // A positive when time shows the formatted date, colored overdueColorRes when due, plus
        // repeat for parent tasks with a repeat rule and alert when an alert is set; without a
        // time, DataSpareField3 alone decides the alert icon.
        if (item.getWhenTime() > 0) {
            viewHolder.whenView.setVisibility(View.VISIBLE);
            DateTimeUtils.setWhenText(context, viewHolder.whenView, item.getWhenTime(), item.getWhenAllday(), timeZone);
            if (item.isDue()) {
                viewHolder.whenView.setTextColor(context.getResources().getColor(overdueColorRes));
            }
            if (item.getWhenRepeat() != null && !item.getWhenRepeat().equals("") && item.isIsparenttask()) {
                viewHolder.repeatIcon.setVisibility(View.VISIBLE);
            }
            if (item.getWhenAlert() != null && !item.getWhenAlert().equals("")) {
                viewHolder.alertIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (item.getDataSpareField3() != null && !item.getDataSpareField3().equals("")) {
                viewHolder.alertIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.alertIcon.setVisibility(View.GONE);
            }
        }

        // The swipe width grows when the move button is shown next to delete
        if (item.isIsparenttask()) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.sublineView.setVisibility(View.GONE);
            // A parent in the first row or with subtasks gets only delete, 64dp wide; other
            // parents get move and delete in 128dp. Example: a parent at position 3 with no entry
            // in groupedTasks gets 128dp and a visible move button.
            if (adapterPosition == 0 || (groupedTasks.get(item.getTpLocalPK()) != null && groupedTasks.get(item.getTpLocalPK()).size() > 0)) {
                viewHolder.swipeWidth = DateTimeUtils.dpToPx(context, 64);
                viewHolder.moveLayout.setVisibility(View.GONE);
            } else {
                viewHolder.swipeWidth = DateTimeUtils.dpToPx(context, 128);
                viewHolder.moveLayout.setVisibility(View.VISIBLE);
            }

            // Parents show the move icon turned 180 degrees; subtasks show it at 0, always have
            // move, and are indented by marginLayout.
            viewHolder.moveIcon.setRotation(180);
            viewHolder.marginLayout.setVisibility(View.GONE);
        } else {
            viewHolder.moveIcon.setRotation(0);
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.sublineView.setVisibility(View.VISIBLE);
            viewHolder.moveLayout.setVisibility(View.VISIBLE);
            viewHolder.swipeWidth = DateTimeUtils.dpToPx(context, 128);
            viewHolder.marginLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the parent and subtask rules and overrides them: a visible repeat icon hides
        // move and narrows the swipe to 64dp, so the parent at position 3 above drops to 64dp once
        // it has a when time and a repeat rule.
        if (viewHolder.repeatIcon.getVisibility() == View.VISIBLE) {
            viewHolder.moveLayout.setVisibility(View.GONE);
            viewHolder.swipeWidth = DateTimeUtils.dpToPx(context, 64);
        }

        // Created fresh on each bind so every listener carries this row's item or holder and
        // position, never those of the row the holder showed before.
        viewHolder.compRow.setOnClickListener(new TaskItemClickListener(this, item, adapterPosition));
        TaskLongClickListener rowLongClickListener = new TaskLongClickListener(this, viewHolder, adapterPosition);
        viewHolder.leftLayout.setOnLongClickListener(rowLongClickListener);
        viewHolder.leftLayout.setOnClickListener(new TaskClickListener(this, viewHolder, adapterPosition));
        viewHolder.moveLayout.setOnClickListener(new TaskCheckListener(this, item, adapterPosition));

        TaskDeleteClickListener deleteClickListener = new TaskDeleteClickListener(this, item, adapterPosition);
        viewHolder.deleteLayout.setOnClickListener(deleteClickListener);
    }

    /**
     * Replaces both lists by reference, reruns the theme and style steps in the constructor's
     * order, then rebinds every row.
     */
    public void updateData(ArrayList<TaskDao> tasks, TreeMap<String, ArrayList<TaskDao>> groupedTasks) {
        this.tasks = tasks;
        this.groupedTasks = groupedTasks;
        if (MyApplication.backtheme) {
            backgroundColor = context.getResources().getColor(R.color.blacktheme);
            textColor = context.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = context.getResources().getColor(R.color.blackline_color);
            grayTextColor = context.getResources().getColor(R.color.blackgraytext);
            selectedColor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backgroundColor = context.getResources().getColor(R.color.white);
            textColor = context.getResources().getColor(R.color.circle_black);
            lineColor = context.getResources().getColor(R.color.line_color);
            grayTextColor = context.getResources().getColor(R.color.circle_gray);
            selectedColor = context.getResources().getColor(R.color.selected_color);
        }
        refreshStyles();
        notifyDataSetChanged();
    }

    /**
     * Like updateData but for mode changes: groupedTasks is kept, and the new flags only show once
     * notifyDataSetChanged rebinds all rows.
     */
    public void updateEditState(ArrayList<TaskDao> alltasks, boolean showactions, boolean editmode, boolean hideCompleted) {
        this.tasks = alltasks;
        this.editMode = editmode;
        this.showActions = showactions;
        this.hideCompleted = hideCompleted;
        if (MyApplication.backtheme) {
            backgroundColor = context.getResources().getColor(R.color.blacktheme);
            textColor = context.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = context.getResources().getColor(R.color.blackline_color);
            grayTextColor = context.getResources().getColor(R.color.blackgraytext);
            selectedColor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backgroundColor = context.getResources().getColor(R.color.white);
            textColor = context.getResources().getColor(R.color.circle_black);
            lineColor = context.getResources().getColor(R.color.line_color);
            grayTextColor = context.getResources().getColor(R.color.circle_gray);
            selectedColor = context.getResources().getColor(R.color.selected_color);
        }
        refreshStyles();
        notifyDataSetChanged();
    }

    /**
     * Inner class so dpToPx can use the adapter's context; through SwipeItemView it reports
     * swipeWidth and rowLayout to the swipe handling.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder implements SwipeItemView {

        public final TextView lineView;
        public final TextView sublineView;
        public final ImageView checkBox;
        public final ImageView alertIcon;
        public final ImageView repeatIcon;
        public final ImageView noteIcon;
        public final RelativeLayout marginLayout;
        public final RelativeLayout compRow;
        public final RelativeLayout moveLayout;
        public final RelativeLayout sortHandle;
        public final RelativeLayout leftLayout;
        public final RelativeLayout rowLayout;
        public final RelativeLayout deleteLayout;
        /**
         * Pixels the row may be swiped open; 160dp until the first bind, which always sets it to
         * 64dp or 128dp.
         */
        public int swipeWidth;
        public final TextView titleView;
        public final TextView whenView;
        public final ImageView priorityIcon;
        public final ImageView moveIcon;
        public final ImageView deleteIcon;

        public TaskViewHolder(View v) {
            super(v);
            compRow = v.findViewById(R.id.taskitem_comp_rl);
            checkBox = v.findViewById(R.id.taskitem_comp_cb);
            titleView = v.findViewById(R.id.title_tv);
            priorityIcon = v.findViewById(R.id.proiroty_iv);
            sortHandle = v.findViewById(R.id.list_sort_rl);
            rowLayout = v.findViewById(R.id.all_rl);
            leftLayout = v.findViewById(R.id.left_all);
            moveLayout = v.findViewById(R.id.move_rl);
            moveIcon = v.findViewById(R.id.move_iv);
            deleteLayout = v.findViewById(R.id.delete_rl);
            marginLayout = v.findViewById(R.id.marginleft);
            noteIcon = v.findViewById(R.id.note_iv);
            lineView = v.findViewById(R.id.line_tv);
            sublineView = v.findViewById(R.id.subline_tv);
            alertIcon = v.findViewById(R.id.alert_iv);
            repeatIcon = v.findViewById(R.id.repeat_iv);
            whenView = v.findViewById(R.id.when_tv);
            deleteIcon = v.findViewById(R.id.delete_iv);
            this.swipeWidth = DateTimeUtils.dpToPx(context, 160);
        }

        @Override
        public float getSwipeWidth() {
            return swipeWidth;
        }

        @Override
        public RelativeLayout getContentLayout() {
            // rowLayout is the part that slides, which is why onBindViewHolder resets its
            // translationX.
            return rowLayout;
        }
    }
}
