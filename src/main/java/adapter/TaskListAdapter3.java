/*
 * Renders a task list as one row per TaskDao followed by a single action row with check-all,
 * uncheck-all, hide-checked and remove-checked buttons. Colors, icons and text size come from the
 * global MyApplication flags through loadThemeResources, which runs in the constructor, in
 * updateData and on long-press. Rows are drawn from the adapter's own state (items, subTaskMap,
 * editMode, selectMode, hasSelection). The tap handlers work on the TaskListFragment instead: they
 * reach it through listener (cast to SyncListener) or host, read fragment.visibleTasks at the
 * bound position, write through fragment.updateTaskStatus or fragment.database, and then call
 * refresh or reloadData. Every handler first checks themeHelper.isSkipRegister() and shows a
 * register prompt instead of acting.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.ApplyUpdateClickListener;
import app.tasks.SaveSortClickListener;
import app.tasks.SyncListener;
import app.tasks.TaskListFragment;
import app.ui.StringUtils2;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.EditSubTask;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import swipe.SwipeItemView;
import listeners.ListHost;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Row layout: positions 0 to items.size()-1 are tasks and position items.size() is the action row.
 * When items is empty, the only row that can exist is the action row, and it exists only if
 * hasEmptyState is set.
 */
public final class TaskListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the FragmentActivity passed to the constructor, so the handlers' casts to Activity for
     * dialogs and purchases always succeed.
     */
    public final Context context;
    /**
     * Returned by getItemViewType for task rows and matched in onCreateViewHolder to inflate the
     * task layout.
     */
    public final int viewTypeItem = 1;
    // footer row with the check-all / uncheck-all / hide / remove actions
    public final int viewTypeAction = 2;
    /**
     * Read only together with hideCompleted. When showTimeLine is false and hideCompleted is true,
     * the action row hides all four of its labels.
     */
    public final boolean showTimeLine;
    public final boolean hideCompleted;

    /**
     * Holds the caller's list object directly, with no copy. Handlers index fragment.visibleTasks
     * with the bound position, so the two lists must stay in the same order. Long-press and the
     * edit-mode tap keep this true by assigning visibleTasks to items.
     */
    public ArrayList<TaskDao> items = new ArrayList<>();
    /**
     * Declared as ListHost but set from a TaskListFragment parameter and final, so the action-row
     * handlers' casts back to TaskListFragment always succeed.
     */
    public final ListHost host;
    /**
     * The four flags below are set only by updateData. Each one picks the "on" or "off" drawable
     * for one action-row button.
     */
    public boolean showCheckedSection;
    public boolean showChecked;
    public boolean allCheckedMode;
    public boolean showRemoveSection;
    public final boolean isLargeText;

    public boolean isShopping;
    /**
     * editMode makes the background follow each task's isIsedit flag. selectMode and selectAllowed
     * decide whether the sort handle shows. The long-press handler copies all three from the
     * fragment.
     */
    public boolean editMode,selectMode,selectAllowed;
    /**
     * Each task-row handler casts this to SyncListener to reach its fragment. While it is null,
     * row taps only show the register prompt or close a swiped row.
     */
    public ItemActionListener listener;
    /**
     * Lets getItemCount report one row (the action row) even when items is empty.
     */
    public boolean hasEmptyState;
    /**
     * The highlight for selectedPosition is used only outside edit mode, and only while
     * hasSelection is true.
     */
    public int selectedPosition;
    public boolean hasSelection = false;
    /**
     * Filled on every action-row bind, not by loadThemeResources, so they stay null until the
     * first action row is bound.
     */
    public Drawable checkAllIconDark,uncheckAllIconDark,hideCheckIconDark,removeCheckIconDark;
    public int textColor,lineColor,backgroundColor,grayTextColor;
    /**
     * These names do not match the views they fill. The task row puts checkIconOne, Two and Three
     * into the repeat, alert and note views, alertIcon into the move view and repeatIcon into the
     * delete view. priorityIconOne and Two, showCheckIcon and removeCheckIcon are the "off" images
     * for the action-row buttons.
     */
    public Drawable repeatIcon,alertIcon,checkIconOne,checkIconTwo,checkIconThree,priorityIconOne,priorityIconTwo,showCheckIcon,removeCheckIcon;
    /**
     * Passed to TextView.setTextSize(float), so it is in scaled pixels. It is 17 when
     * MyApplication.DisplayTextSize is 2 and 15 for any other value.
     */
    public int textSize;
    public int selectedColor;

    /**
     * Assigned only in the new-UI branch of loadThemeResources. In the old UI it keeps its
     * previous value, which is null on a fresh adapter.
     */
    public Typeface titleTypeface;
    /**
     * Drawable ids for the task checkbox: done, open and open-but-due. loadThemeResources picks
     * them per UI style.
     */
    public int doneIconRes;
    public int statusIconRes;
    public int dueIconRes;
    public int priorityIconRes;
    /**
     * A color resource id, not a color. The when text resolves it through getColor only for due
     * tasks.
     */
    public int dueColorRes;
    /**
     * Never assigned here, so it stays false unless set from outside. It only picks the arguments
     * of the purchase call in the move handler.
     */
    public boolean isRedWhenDue;
    /**
     * Maps a parent task's local PK to its subtasks. Binding uses it only to tell whether a parent
     * has children, which changes the swipe width. updateData replaces it.
     */
    public TreeMap<String, ArrayList<TaskDao>> subTaskMap= new TreeMap<>();

    /**
     * Used both for the isSkipRegister gate in every handler and as the source of timeZone.
     */
    public final AppPreferences themeHelper;
    /**
     * Read once in the constructor; updateData does not refresh it, so when text keeps this zone
     * for the adapter's whole life.
     */
    public final TimeZone timeZone;

    /**
     * loadThemeResources runs before themeHelper and timeZone are assigned. It must therefore keep
     * using only context and the MyApplication flags, because those fields are still null at that
     * point.
     */
    public TaskListAdapter3(FragmentActivity context, ArrayList<TaskDao> data, TaskListFragment host,
                            boolean isLargeText,boolean showTimeLine,boolean hideCompleted,
                            TreeMap<String, ArrayList<TaskDao>> subTaskMap) {
        this.context = context;
        this.host = host;
        this.items = data;
        this.subTaskMap = subTaskMap;
        loadThemeResources();
        this.isLargeText = isLargeText;
        this.showTimeLine = showTimeLine;
        this.hideCompleted = hideCompleted;
        DateTimeUtils.dpToPx(context, 40);
        // Same rule as in updateData: DisplayTextSize 2 gives 17 sp, anything else 15 sp.
        if (MyApplication.DisplayTextSize == 2){
            textSize = 17;
        }else{
            textSize = 15;
        }

        // timeZone depends on themeHelper being set on the line above, so these two assignments
        // must stay in this order.
        themeHelper = AppPreferences.getInstance(context);
        timeZone = themeHelper.getTimeZone();
    }
    /**
     * Works in two layers. First the base colors are chosen by MyApplication.backtheme. Then, if
     * newUI is set, text, line, gray and background colors are replaced with ThemeUtils values,
     * while selectedColor keeps its backtheme value. For example, backtheme true with newUI false
     * gives the black-theme colors and the untinted old-UI icons.
     */
    public final void loadThemeResources() {
        if (MyApplication.backtheme) {
            backgroundColor = context.getResources().getColor(R.color.blacktheme);
            textColor = context.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = context.getResources().getColor(R.color.blackline_color);
            grayTextColor = context.getResources().getColor(R.color.blackgraytext);
            context.getResources().getColor(R.color.blackgraytext);
            selectedColor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backgroundColor = context.getResources().getColor(R.color.white);
            textColor = context.getResources().getColor(R.color.circle_black);
            lineColor = context.getResources().getColor(R.color.line_color);
            grayTextColor = context.getResources().getColor(R.color.circle_gray);
            context.getResources().getColor(R.color.tasks_gray);
            selectedColor = context.getResources().getColor(R.color.selected_color);
        }
        if (MyApplication.newUI){
            textColor = ThemeUtils.getPrimaryTextColor(context);
            lineColor = ThemeUtils.getNewLineColor(context);
            grayTextColor = ThemeUtils.getHintTextColor(context);
            backgroundColor = ThemeUtils.getBackgroundColor(context);
            doneIconRes = 2131231307;
            statusIconRes = R.drawable.task_status_drawable_new;
            dueIconRes = R.drawable.task_status_drawable_due_new;
            titleTypeface = ThemeUtils.getRegularTypeface(context);
            // The dark theme tints the three icons shown in the repeat, alert and note views with
            // this color. The light theme uses the drawables as loaded.
            int iconColor = context.getResources().getColor(R.color.iconcolordark2);
            if (MyApplication.backtheme){
                // mutate() gives this drawable its own state, so the color filter does not spread
                // to other users of the same resource. Without it, the tint would show wherever
                // this resource is drawn.
                Drawable drawable = context.getResources().getDrawable(2131231326).mutate();
                drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                checkIconOne = drawable;
                drawable = context.getResources().getDrawable(2131231325).mutate();
                drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                checkIconTwo = drawable;
                drawable = context.getResources().getDrawable(2131231324).mutate();
                drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                checkIconThree = drawable;
            }else {
                checkIconOne = ContextCompat.getDrawable(context, 2131231326);
                checkIconTwo = ContextCompat.getDrawable(context, 2131231325);
                checkIconThree = ContextCompat.getDrawable(context, 2131231324);
            }
            repeatIcon = ContextCompat.getDrawable(context, 2131231243);
            alertIcon = ContextCompat.getDrawable(context, 2131231254);
            priorityIconRes = 2131231257;
            // Picks the dark or light red for the when text of due tasks.
            dueColorRes = MyApplication.backtheme ? R.color.rednewdark : R.color.rednew;

            // These four drawables get the icon alpha color. They are the action-row buttons'
            // "off" images and reuse the resources that the new-UI "on" images use later.
            int iconAlphaColor = ThemeUtils.getIconAlphaColor(context);
            Drawable drawable = context.getResources().getDrawable(2131231249).mutate();
            drawable.setColorFilter(iconAlphaColor, PorterDuff.Mode.SRC_IN);
            priorityIconOne = drawable;

            iconAlphaColor = ThemeUtils.getIconAlphaColor(context);
            drawable = context.getResources().getDrawable(2131231258).mutate();
            drawable.setColorFilter(iconAlphaColor, PorterDuff.Mode.SRC_IN);
            priorityIconTwo = drawable;

            iconAlphaColor = ThemeUtils.getIconAlphaColor(context);
            drawable = context.getResources().getDrawable(2131231307).mutate();
            drawable.setColorFilter(iconAlphaColor, PorterDuff.Mode.SRC_IN);
            showCheckIcon = drawable;

            iconAlphaColor = ThemeUtils.getIconAlphaColor(context);
            drawable = context.getResources().getDrawable(2131231241).mutate();
            drawable.setColorFilter(iconAlphaColor, PorterDuff.Mode.SRC_IN);
            removeCheckIcon = drawable;
        }else {
            doneIconRes = 2131231769;
            statusIconRes = R.drawable.task_status_drawable;
            dueIconRes = R.drawable.task_status_drawable_due;

            checkIconOne = ContextCompat.getDrawable(context, 2131231671);
            checkIconTwo = ContextCompat.getDrawable(context, 2131231666);
            checkIconThree = ContextCompat.getDrawable(context, 2131231667);
            repeatIcon = ContextCompat.getDrawable(context, 2131231469);
            alertIcon = ContextCompat.getDrawable(context, 2131231471);
            priorityIconOne = ContextCompat.getDrawable(context, 2131231713);
            priorityIconTwo = ContextCompat.getDrawable(context, 2131230904);
            showCheckIcon = ContextCompat.getDrawable(context, 2131231143);
            removeCheckIcon = ContextCompat.getDrawable(context, 2131231617);
            priorityIconRes = 2131231669;
            dueColorRes = R.color.task_due;

        }
    }

    /**
     * Replaces every piece of display state, reloads theme resources and text size, then rebinds
     * all rows. selectMode, selectAllowed, hasSelection and selectedPosition are not touched, so
     * they keep whatever the long-press handler or other callers last set.
     */
    public final void updateData(ArrayList<TaskDao> data,boolean allCheckedMode,boolean showCheckedSection,boolean showChecked,
                           boolean showRemoveSection,boolean hasEmptyState, TreeMap<String, ArrayList<TaskDao>> subTaskMap,boolean editMode) {
        this.subTaskMap = subTaskMap;
        this.hasEmptyState = hasEmptyState;
        this.items = data;
        this.showCheckedSection = showCheckedSection;
        this.showChecked = showChecked;
        this.allCheckedMode = allCheckedMode;
        this.showRemoveSection = showRemoveSection;
        this.editMode = editMode;
        // Reloading here means a theme or UI-style switch between calls reaches every row in the
        // rebind below.
        loadThemeResources();
        if (MyApplication.DisplayTextSize == 2){
            textSize = 17;
        }else{
            textSize = 15;
        }
        // A full rebind, so every row's handlers are recreated with fresh bound positions.
        notifyDataSetChanged();
    }


    /**
     * Example: 3 tasks give 4 rows, with the action row at position 3. No tasks with hasEmptyState
     * set give 1 row; without it, 0 rows.
     */
    @Override
    public final int getItemCount() {
        if (items.size() > 0) {
            return items.size() + 1;
        }
        return hasEmptyState ? 1 : 0;
    }

    /**
     * Mirrors getItemCount: only position items.size() is the action row when tasks exist. With no
     * tasks, every position is the action row.
     */
    @Override
    public final int getItemViewType(int position) {
        return (items.size() > 0)
                ? (position == items.size() ? viewTypeAction : viewTypeItem)
                : viewTypeAction;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A TaskViewHolder is only created for viewTypeItem, so position here is always below
        // items.size() and items.get cannot go out of range.
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder vh = (TaskViewHolder) holder;
            // Holders are recycled. Resetting the translation stops a row that was swiped open
            // from showing up open for a different task.
            vh.contentLayout.setTranslationX(0);
            vh.itemView.setBackgroundColor(backgroundColor);
            TaskDao task = items.get(position);
            vh.lineTextView.setBackgroundColor(lineColor);
            vh.repeatIcon.setImageDrawable(checkIconOne);
            vh.alertIcon.setImageDrawable(checkIconTwo);
            vh.noteIcon.setImageDrawable(checkIconThree);
            vh.moveIcon.setImageDrawable(alertIcon);
            vh.deleteIcon.setImageDrawable(repeatIcon);
            vh.titleView.setTypeface(titleTypeface);
            vh.titleView.setTextSize(textSize);
            vh.titleView.setText(task.getTpTitle());
            // In select mode the checkbox area is disabled in both branches. The sort handle is
            // hidden only for a done task when selectAllowed is set, and shown otherwise. Outside
            // select mode the checkbox works and the handle is hidden.
            if (selectMode){
                if (selectAllowed && task.getTpStatus() == 1){
                    vh.taskItemLayout.setEnabled(false);
                    vh.sortLayout.setVisibility(View.GONE);
                }else {
                    vh.taskItemLayout.setEnabled(false);
                    vh.sortLayout.setVisibility(View.VISIBLE);
                }
            }else {
                vh.taskItemLayout.setEnabled(true);
                vh.sortLayout.setVisibility(View.GONE);
            }

            // Every branch sets the background, so a recycled row never keeps a stale highlight.
            // Edit mode follows the task's own isIsedit flag; otherwise only selectedPosition is
            // highlighted, and only while hasSelection is true.
            if (editMode){
                if (task.isIsedit()){
                    vh.itemView.setBackgroundColor(selectedColor);
                }else {
                    vh.itemView.setBackgroundColor(backgroundColor);
                }

            }else {
                if (hasSelection) {
                    if (position == selectedPosition) {
                        vh.itemView.setBackgroundColor(selectedColor);
                    } else {
                        vh.itemView.setBackgroundColor(backgroundColor);
                    }
                } else {
                    vh.itemView.setBackgroundColor(backgroundColor);
                }
            }

            if (MyApplication.newUI){
                vh.titleView.setTypeface(titleTypeface);
            }

            // Any nonzero priority shows the same single icon. Zero hides it.
            if (task.getTpNewPriority() == 0){
                vh.priorityIcon.setImageResource(2131231670);
                vh.priorityIcon.setVisibility(View.GONE);
            }else {
                vh.priorityIcon.setVisibility(View.VISIBLE);
                vh.priorityIcon.setImageResource(priorityIconRes);
            }

            // Tags the row view with the task's local PK, so the view itself carries which task it
            // shows.
            vh.itemView.setTag(task.getTpLocalPK());
            // Status 1 means done: done icon, struck-through gray title. Any other status uses the
            // normal text color, and the icon depends on isDue.
            if (task.getTpStatus() == 1) {
                vh.completeCheckbox.setImageResource(doneIconRes);
                if (task.getTpTitle() != null) {
                    SpannableString titletext = new SpannableString(task.getTpTitle());
                    // The span covers the whole title, from 0 to its length. A null title skips
                    // the span and keeps the plain text set earlier.
                    titletext.setSpan(new StrikethroughSpan(), 0, task.getTpTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.titleView.setText(titletext);
                }
                vh.titleView.setTextColor(grayTextColor);
            } else {
                vh.titleView.setTextColor(textColor);
                if (task.isDue()){
                    vh.completeCheckbox.setImageResource(dueIconRes);
                }else {
                    vh.completeCheckbox.setImageResource(statusIconRes);
                }
            }

            // Shows the note icon only when DataSpareField4 is non-null and not empty.
            if (task.getDataSpareField4() == null || task.getDataSpareField4().equals("")){
                vh.noteIcon.setVisibility(View.GONE);
            }else {
                vh.noteIcon.setVisibility(View.VISIBLE);
            }

            // All three are turned off first so a recycled row starts clean. The branches below
            // only turn them back on.
            vh.repeatIcon.setVisibility(View.GONE);
            vh.whenTextView.setVisibility(View.GONE);
            vh.alertIcon.setVisibility(View.GONE);

            // Gray is reset on every bind. Due tasks then switch to dueColorRes, so a reused row
            // never stays red.
            vh.whenTextView.setTextColor(grayTextColor);
            // A positive whenTime means the task is scheduled. Example: whenTime 0 hides the when
            // text and the repeat icon, and the alert icon then follows DataSpareField3 instead of
            // getWhenAlert.
            if (task.getWhenTime() > 0){
                vh.whenTextView.setVisibility(View.VISIBLE);
                DateTimeUtils.setWhenText(context, vh.whenTextView, task.getWhenTime(), task.getWhenAllday(), timeZone);
                if (task.isDue()){
                    vh.whenTextView.setTextColor(context.getResources().getColor(dueColorRes));
                }
                // The repeat icon needs all three: a non-null, non-empty repeat rule on a parent
                // task.
                if (task.getWhenRepeat() != null && !task.getWhenRepeat().equals("") && task.isIsparenttask()){
                    vh.repeatIcon.setVisibility(View.VISIBLE);
                }
                if (task.getWhenAlert() != null && !task.getWhenAlert().equals("")){
                    vh.alertIcon.setVisibility(View.VISIBLE);
                }
            }else {
                if (task.getDataSpareField3() != null && !task.getDataSpareField3().equals("")){
                    vh.alertIcon.setVisibility(View.VISIBLE);
                }else {
                    vh.alertIcon.setVisibility(View.GONE);
                }
            }
            if (vh.repeatIcon.getVisibility() == View.VISIBLE){
                vh.moveLayout.setVisibility(View.GONE);
                vh.swipeWidth = DateTimeUtils.dpToPx(context, 64);
            }
            // Sets the swipe width and move button for each case. A parent at position 0, or a
            // parent with subtasks in subTaskMap, gets 64 dp (delete only). Any other parent, and
            // every subtask, gets 128 dp with move shown. Hiding move at position 0 keeps the move
            // handler from reading a row before the first one.
            if (task.isIsparenttask()){
                if (position == 0){
                    vh.swipeWidth = DateTimeUtils.dpToPx(context, 64);
                    vh.moveLayout.setVisibility(View.GONE);
                }else {
                    // A missing key and an empty list both count as having no subtasks.
                    if (subTaskMap.get(task.getTpLocalPK()) != null && subTaskMap.get(task.getTpLocalPK()).size()>0){
                        vh.swipeWidth = DateTimeUtils.dpToPx(context, 64);
                        vh.moveLayout.setVisibility(View.GONE);
                    }else {
                        vh.swipeWidth = DateTimeUtils.dpToPx(context, 128);
                        vh.moveLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The move icon is rotated 180 degrees for parents and 0 for subtasks. Subtasks
                // also show the left margin that indents them.
                vh.moveIcon.setRotation(180.0f);
                vh.marginLeftLayout.setVisibility(View.GONE);
            }else {
                vh.moveIcon.setRotation(0.0f);
                vh.moveLayout.setVisibility(View.VISIBLE);
                vh.swipeWidth = DateTimeUtils.dpToPx(context, 128);
                vh.marginLeftLayout.setVisibility(View.VISIBLE);
            }

            // Runs after the parent/subtask block, which sets swipeWidth and moveLayout in every
            // branch. So a visible repeat icon always ends with move hidden and a 64 dp swipe.
            if (vh.repeatIcon.getVisibility() == View.VISIBLE){
                vh.moveLayout.setVisibility(View.GONE);
                vh.swipeWidth = DateTimeUtils.dpToPx(context, 64);
            }

            // toggles the completion state of the task (and of its parent or subtasks)
            vh.taskItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The same register gate opens every handler in this adapter. When it applies,
                    // the tap only shows the prompt and changes nothing.
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    if (listener != null) {
                        task.getTpLocalPK();
                        // position is the one captured at bind time. It indexes
                        // fragment.visibleTasks, not items.
                        TaskListFragment fragment = ((SyncListener) listener).fragment;
                        TaskDao clicked = fragment.visibleTasks.get(position);
                        TreeMap<String, ArrayList<TaskDao>> subtasks = fragment.subtasksByParent;
                        // Reopening a done task. A subtask also reopens its parent if that parent
                        // is done. A parent reopens all of its children from subtasksByParent,
                        // whatever their status.
                        if (clicked.getTpStatus() == 1) {
                            fragment.updateTaskStatus(clicked, 0);
                            if (!clicked.isIsparenttask()) {
                                // The parent is looked up as the entry in fragment.currentSubtasks
                                // whose PK equals the clicked task's FK. The search stops at the
                                // first match.
                                for (int i = 0; i < fragment.currentSubtasks.size(); i++) {
                                    if (fragment.currentSubtasks.get(i).getTpLocalPK().equals(clicked.getTpLocalFK())) {
                                        if (fragment.currentSubtasks.get(i).getTpStatus() == 1) {
                                            fragment.updateTaskStatus(fragment.currentSubtasks.get(i), 0);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                ArrayList<TaskDao> children = subtasks.get(clicked.getTpLocalPK());
                                if (children != null && children.size() > 0) {
                                    for (int i = 0; i < children.size(); i++) {
                                        fragment.updateTaskStatus(children.get(i), 0);
                                    }
                                }
                            }
                        } else {
                            // Completing an open task takes one of three paths. A repeating parent
                            // in a non-shopping list goes to RepeatUtil and is not set done here.
                            // A parent with children is set done together with every child.
                            // Anything else is set done alone.
                            String whenRepeat = clicked.getWhenRepeat();
                            long whenTime = clicked.getWhenTime();
                            boolean isRepeat = whenRepeat != null && !whenRepeat.equals("");
                            if (clicked.isIsparenttask() && isRepeat && !fragment.isShopping) {
                                // Becomes true if any task in allTasks whose PK equals the clicked
                                // task's FK has DataSpareField2 equal to "1". It never goes back
                                // to false, and it is passed on as allDay.
                                boolean parentFlagged = false;
                                for (int i = 0; i < fragment.allTasks.size(); i++) {
                                    if (fragment.allTasks.get(i).getTpLocalPK().equals(clicked.getTpLocalFK())) {
                                        TaskDao parent = fragment.allTasks.get(i);
                                        if (parent.getDataSpareField2() != null && parent.getDataSpareField2().equals("1")) {
                                            parentFlagged = true;
                                        }
                                    }
                                }
                                ArrayList<TaskDao> children = subtasks.get(clicked.getTpLocalPK());
                                // The ScheduleInfo field names do not match what they hold. title
                                // gets the repeat rule, startMillis the when time, color the
                                // database, reminders the children (which may be null) and
                                // repeatInfo the user settings.
                                ScheduleInfo info = new ScheduleInfo();
                                info.reminder = clicked;
                                info.title = whenRepeat;
                                info.startMillis = whenTime;
                                info.color = fragment.database;
                                info.reminders = children;
                                info.allDay = parentFlagged;
                                info.repeatInfo = fragment.userSettings;
                                info.timeZone = fragment.timeZone;
                                RepeatUtil.saveRepeatedEvent(info);
                            } else if (clicked.isIsparenttask()) {
                                ArrayList<TaskDao> children = subtasks.get(clicked.getTpLocalPK());
                                if (children != null && children.size() > 0) {
                                    fragment.updateTaskStatus(clicked, 1);
                                    for (int i = 0; i < children.size(); i++) {
                                        fragment.updateTaskStatus(children.get(i), 1);
                                    }
                                } else {
                                    fragment.updateTaskStatus(clicked, 1);
                                }
                            } else {
                                fragment.updateTaskStatus(clicked, 1);
                            }
                        }
                        // Runs once on every path inside the listener check, after all status
                        // writes.
                        fragment.refresh();
                    }
                }
            });

            // enters the multi-select edit mode with this task selected
            View.OnLongClickListener mal = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return true;
                    }
                    // Enters edit mode. The pressed row is marked edited, the toolbar switches to
                    // the edit actions, and the fragment's mode flags are copied into its adapter
                    // before the rebind.
                    if (listener != null) {
                        Log.v("mtest","LongPress11");
                        TaskListFragment fragment = ((SyncListener) listener).fragment;
                        // isSelectAll becomes the adapter's selectMode and isInitialized its
                        // selectAllowed. selectMode is true only for shopping lists not sorted
                        // alphabetically, or task lists with sort type 1. In that case
                        // selectAllowed follows isUncompletedUp; otherwise isInitialized keeps its
                        // previous value.
                        if (fragment.isShopping ? fragment.settings.isSortByAlphat() : fragment.settings.getTaskSortType() != 1) {
                            fragment.isSelectAll = false;
                        } else {
                            fragment.isSelectAll = true;
                            if (fragment.settings.isUncompletedUp()) {
                                fragment.isInitialized = true;
                            } else {
                                fragment.isInitialized = false;
                            }
                        }
                        ArrayList<TaskDao> tasks = fragment.visibleTasks;
                        // Flags the task object and records its PK in editedTaskIds. The edit-mode
                        // tap handler later uses both to toggle the row.
                        tasks.get(position).setIsedit(true);
                        fragment.editedTaskIds.add(tasks.get(position).getTpLocalPK());
                        // Hides sort, export and order, and shows the uncompleted, completed and
                        // delete actions for the selection.
                        fragment.sortItem.setVisible(false);
                        fragment.uncompletedItem.setVisible(true);
                        fragment.completedItem.setVisible(true);
                        fragment.deleteItem.setVisible(true);
                        fragment.exportItem.setVisible(false);
                        fragment.orderItem.setVisible(false);
                        fragment.toolbar.setNavigationIcon(2131230996);
                        Toolbar toolbar = fragment.toolbar;
                        // The navigation icon is tinted only when the toolbar and its icon both
                        // exist.
                        if (toolbar != null && toolbar.getNavigationIcon() != null) {
                            fragment.toolbar.getNavigationIcon().setColorFilter(ThemeUtils.getIconColor(fragment.activity), PorterDuff.Mode.SRC_IN);
                        }

                        fragment.isEditMode = true;
                        fragment.addButton.setVisibility(View.GONE);
                        // Writes through fragment.taskAdapter rather than this adapter.
                        // loadThemeResources runs before notifyDataSetChanged, so the rebind uses
                        // freshly loaded colors.
                        TaskListAdapter3 adapter = fragment.taskAdapter;
                        adapter.items = tasks;
                        adapter.editMode = fragment.isEditMode;
                        adapter.selectMode = fragment.isSelectAll;
                        adapter.selectAllowed = fragment.isInitialized;
                        adapter.loadThemeResources();
                        adapter.notifyDataSetChanged();
                        fragment.updateToolbarIcons();
                    }
                    // Returning true consumes the long press, so the click listener on the same
                    // view does not also fire.
                    return true;
                }
            };
            // The same view takes both the long press above and the tap handler below.
            vh.leftActionLayout.setOnLongClickListener(mal);

            // closes the swiped row, toggles selection in edit mode, or opens the task editor
            View.OnClickListener mcl = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    Log.v("mtest", "getTranslationX" + vh.contentLayout.getTranslationX());
                    // A non-zero translation means the row is swiped open. The tap then only
                    // slides it back and does nothing else.
                    if (vh.contentLayout.getTranslationX() != 0){
                        vh.contentLayout.setTranslationX(0);
                    }else {
                        if (listener != null) {
                            TaskListFragment fragment = ((SyncListener) listener).fragment;
                            // A second register gate that uses fragment.settings instead of
                            // themeHelper. Either one stops the tap.
                            if (fragment.settings != null && fragment.settings.isSkipRegister()) {
                                new RegisterPromptDialog(fragment.activity, fragment.settings).showRegisterDialog();
                            } else if (fragment.isEditMode) {
                                // In edit mode a tap flips the task's isIsedit flag and adds or
                                // removes its PK in editedTaskIds, so the two always change
                                // together.
                                TaskDao selected = fragment.visibleTasks.get(position);
                                if (selected.isIsedit()){
                                    selected.setIsedit(false);
                                    fragment.editedTaskIds.remove(selected.getTpLocalPK());
                                }else {
                                    selected.setIsedit(true);
                                    fragment.editedTaskIds.add(selected.getTpLocalPK());
                                }
                                TaskListAdapter3 adapter = fragment.taskAdapter;
                                adapter.items = fragment.visibleTasks;
                                adapter.notifyDataSetChanged();
                                fragment.updateToolbarIcons();
                            } else {
                                // Outside edit mode the tap opens an editor. Subtasks go to
                                // EditSubTask and parents to EditTask, each with "pk",
                                // "isshopping" and "neworupdate" set to 1.
                                TaskDao currentReminder = fragment.visibleTasks.get(position);
                                Intent intent = new Intent();
                                // The bundle starts from makeIntBundle with "neworupdate" set to
                                // 1. The other extras are added to it.
                                Bundle args = ActivityUtils.makeIntBundle("neworupdate", 1);
                                args.putString("pk",currentReminder.getTpLocalPK());
                                if (!currentReminder.isIsparenttask()){
                                    intent.setClass(fragment.activity, EditSubTask.class);
                                    // "parentpk" gets the FK of the entry in currentSubtasks whose
                                    // PK equals this task's FK. If there is no match, the key is
                                    // left out.
                                    for (int i = 0; i< fragment.currentSubtasks.size(); i++){
                                        if (fragment.currentSubtasks.get(i).getTpLocalPK().equals(currentReminder.getTpLocalFK())){
                                            args.putString("parentpk", fragment.currentSubtasks.get(i).getTpLocalFK());
                                            break;
                                        }
                                    }
                                }else {
                                    intent.setClass(fragment.activity, EditTask.class);
                                }

                                args.putBoolean("isshopping",fragment.isShopping);
                                intent.putExtras(args);
                                // Started from the fragment, so any result comes back to the
                                // fragment rather than to the activity.
                                fragment.startActivity(intent);
                            }
                        }
                    }
                }
            };
            vh.leftActionLayout.setOnClickListener(mcl);

            // moves the task under the preceding parent, or offers the upgrade when not purchased
            View.OnClickListener mcl2 = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    // Moving a task only works when MyApplication.isIAB is set. Otherwise the tap
                    // opens the gold purchase flow.
                    if (listener != null) {
                        if (MyApplication.isIAB){
                            task.getTpLocalPK();
                            TaskListFragment fragment = ((SyncListener) listener).fragment;
                            int index = position;
                            TaskDao selected = fragment.visibleTasks.get(index);
                            String parentPk;
                            // A parent moves under the nearest parent above it. newStatus is the
                            // inverse of its status, so newStatus 1 means the moved task is still
                            // open. A subtask instead moves to list level, taking selectedList's
                            // PK as its FK.
                            if (selected.isIsparenttask()) {
                                int newStatus = (selected.getTpStatus() == 0) ? 1 : 0;
                                ArrayList<TaskDao> tasks = fragment.visibleTasks;
                                int previous = index - 1;
                                // If the row above is a parent, that row becomes the new parent.
                                // If the moved task is open and that parent is done, the parent is
                                // reopened.
                                if (tasks.get(previous).isIsparenttask()) {
                                    parentPk = tasks.get(previous).getTpLocalPK();
                                    if (newStatus != 0 && tasks.get(previous).getTpStatus() == 1) {
                                        fragment.updateTaskStatus(tasks.get(previous), 0);
                                    }
                                } else {
                                    // If the row above is a subtask, its FK is taken as the new
                                    // parent. Example: rows A (done parent), B (child of A), C
                                    // (open parent). Moving C finds B, takes A's PK, scans back
                                    // from index 0, finds A done and reopens it.
                                    parentPk = tasks.get(previous).getTpLocalFK();
                                    if (newStatus != 0) {
                                        for (int i = index - 2; i >= 0; i--) {
                                            if (tasks.get(i).isIsparenttask()) {
                                                if (tasks.get(i).getTpStatus() == 1) {
                                                    fragment.updateTaskStatus(tasks.get(i), 0);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                parentPk = fragment.selectedList.getTpLocalPK();
                            }
                            // Status changes above run before the FK is saved. refresh runs last,
                            // after the database update.
                            selected.setTpLocalFK(parentPk);
                            fragment.database.updateTask(selected);
                            fragment.refresh();
                        }else {
                            // The arguments depend only on isRedWhenDue: false passes 15 and 8,
                            // true passes 14 and 9.
                            if (themeHelper != null){
                                if (isRedWhenDue){
                                    ColorUtil.startGoldPurchase((Activity) context,
                                            themeHelper.isChristmas(), !isRedWhenDue?15:14, 9);
                                }else {
                                    ColorUtil.startGoldPurchase((Activity) context,themeHelper.
                                            isChristmas(), !isRedWhenDue?15:14, 8);
                                }
                            }
                        }
                    }
                }
            };
            vh.moveLayout.setOnClickListener(mcl2);

            // asks for confirmation before deleting the task
            View.OnClickListener mcl3 = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    if (listener != null) {
                        task.getTpLocalPK();
                        SyncListener syncListener = (SyncListener) listener;
                        TaskListFragment fragment = syncListener.fragment;
                        int index = position;
                        // Only the dialog message changes here. A parent that is directly followed
                        // by a subtask row gets the "delete parent" wording: the item form in
                        // shopping lists, the task form otherwise.
                        TaskDao selected = fragment.visibleTasks.get(index);
                        String message;
                        if (selected.isIsparenttask()) {
                            ArrayList<TaskDao> tasks = fragment.visibleTasks;
                            if (fragment.isShopping) {
                                if (index != tasks.size() - 1) {
                                    index++;
                                    if (!tasks.get(index).isIsparenttask()) {
                                        message = fragment.getResources().getString(R.string.Title_DeleteFatherItem1);
                                    } else {
                                        message = fragment.getResources().getString(R.string.deletetasktap);
                                    }
                                } else {
                                    message = fragment.getResources().getString(R.string.deletetasktap);
                                }
                            } else if (index != tasks.size() - 1) {
                                // The index is moved ahead only to look at the next row. It is not
                                // used after the message is chosen.
                                index++;
                                if (!tasks.get(index).isIsparenttask()) {
                                    message = fragment.getResources().getString(R.string.Title_DeleteFatherTask1);
                                } else {
                                    message = fragment.getResources().getString(R.string.deletetasktap);
                                }
                            } else {
                                message = fragment.getResources().getString(R.string.deletetasktap);
                            }
                        } else {
                            message = fragment.getResources().getString(R.string.deletetasktap);
                        }
                        // The positive button's listener is replaced after the dialog is built. A
                        // listener set directly on the button does not dismiss the dialog by
                        // itself, so ApplyUpdateClickListener is what deletes the selected task.
                        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(fragment.activity);
                        AlertDialog deleteDialog = StringUtils2.createDialog(deleteBuilder
                                        .setMessage(message)
                                        .setPositiveButton(R.string.dialogok, null),
                                R.string.dialogcancel, null, deleteBuilder);
                        deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                                new ApplyUpdateClickListener(syncListener, deleteDialog, selected));
                    }
                }
            };
            vh.deleteLayout.setOnClickListener(mcl3);
        } else if (holder instanceof ActionViewHolder) {
            // The action-row bind sets the text color and size first, then label visibility, then
            // the icons for each button's on/off state, then the four tap handlers.
            ActionViewHolder afh = (ActionViewHolder) holder;
            afh.checkAllText.setTextColor(textColor);
            afh.uncheckAllText.setTextColor(textColor);
            afh.hideCheckText.setTextColor(textColor);
            afh.removeCheckText.setTextColor(textColor);
            // New UI uses 12 sp for large text and 14 sp otherwise. The old UI changes size only
            // for large text (10 sp) and otherwise keeps the layout's own size.
            if (MyApplication.newUI){
                if (isLargeText){
                    afh.checkAllText.setTextSize(12);
                    afh.uncheckAllText.setTextSize(12);
                    afh.hideCheckText.setTextSize(12);
                    afh.removeCheckText.setTextSize(12);
                }else {
                    afh.checkAllText.setTextSize(14);
                    afh.uncheckAllText.setTextSize(14);
                    afh.hideCheckText.setTextSize(14);
                    afh.removeCheckText.setTextSize(14);
                }
            }else {
                if (isLargeText){
                    afh.checkAllText.setTextSize(10);
                    afh.uncheckAllText.setTextSize(10);
                    afh.hideCheckText.setTextSize(10);
                    afh.removeCheckText.setTextSize(10);
                }
            }


            // Only the labels are hidden here. The icons and their tap handlers stay active.
            if (!showTimeLine && hideCompleted){
                afh.checkAllText.setVisibility(View.GONE);
                afh.uncheckAllText.setVisibility(View.GONE);
                afh.hideCheckText.setVisibility(View.GONE);
                afh.removeCheckText.setVisibility(View.GONE);
            }else {
                afh.checkAllText.setVisibility(View.VISIBLE);
                afh.uncheckAllText.setVisibility(View.VISIBLE);
                afh.hideCheckText.setVisibility(View.VISIBLE);
                afh.removeCheckText.setVisibility(View.VISIBLE);
            }
            // Built again on every bind. The new-UI branch tints the same four resources as
            // priorityIconOne, priorityIconTwo, showCheckIcon and removeCheckIcon, but with the
            // theme's dark color, so each button shows one shape in two tints.
            if (MyApplication.newUI){
                int purpleColor = ThemeHelper.getThemeDarkColor(context);
                Drawable drawable = context.getResources().getDrawable(2131231249).mutate();
                drawable.setColorFilter(purpleColor, PorterDuff.Mode.SRC_IN);
                checkAllIconDark = drawable;

                purpleColor = ThemeHelper.getThemeDarkColor(context);
                drawable = context.getResources().getDrawable(2131231258).mutate();
                drawable.setColorFilter(purpleColor, PorterDuff.Mode.SRC_IN);
                uncheckAllIconDark = drawable;

                purpleColor = ThemeHelper.getThemeDarkColor(context);
                drawable = context.getResources().getDrawable(2131231307).mutate();
                drawable.setColorFilter(purpleColor, PorterDuff.Mode.SRC_IN);
                hideCheckIconDark = drawable;

                purpleColor = ThemeHelper.getThemeDarkColor(context);
                drawable = context.getResources().getDrawable(2131231241).mutate();
                drawable.setColorFilter(purpleColor, PorterDuff.Mode.SRC_IN);
                removeCheckIconDark = drawable;
            }else {
                // Old UI picks a drawable set by whichtheme 0 to 3. Any other value leaves the
                // previous drawables in place, which are null before the first match.
                switch (MyApplication.whichtheme) {
                    case 0: {
                        checkAllIconDark = ContextCompat.getDrawable(context, 2131231709);
                        uncheckAllIconDark = ContextCompat.getDrawable(context, 2131230900);
                        hideCheckIconDark = ContextCompat.getDrawable(context, 2131231139);
                        removeCheckIconDark = ContextCompat.getDrawable(context, 2131231613);
                    }
                    break;
                    case 1: {
                        checkAllIconDark = ContextCompat.getDrawable(context, 2131231711);
                        uncheckAllIconDark = ContextCompat.getDrawable(context, 2131230902);
                        hideCheckIconDark = ContextCompat.getDrawable(context, 2131231141);
                        removeCheckIconDark = ContextCompat.getDrawable(context, 2131231615);
                    }
                    break;
                    case 2: {
                        checkAllIconDark = ContextCompat.getDrawable(context, 2131231710);
                        uncheckAllIconDark = ContextCompat.getDrawable(context, 2131230901);
                        hideCheckIconDark = ContextCompat.getDrawable(context, 2131231140);
                        removeCheckIconDark = ContextCompat.getDrawable(context, 2131231614);
                    }
                    break;
                    case 3: {
                        checkAllIconDark = ContextCompat.getDrawable(context, 2131231712);
                        uncheckAllIconDark = ContextCompat.getDrawable(context, 2131230903);
                        hideCheckIconDark = ContextCompat.getDrawable(context, 2131231142);
                        removeCheckIconDark = ContextCompat.getDrawable(context, 2131231616);
                    }
                    break;
                }
            }

            // The on/off pairs cross over: the uncheck-all icon view shows checkAllIconDark when
            // allCheckedMode is set, and the check-all icon view shows uncheckAllIconDark when
            // showCheckedSection is set.
            if (allCheckedMode) {
                afh.uncheckAllIcon.setImageDrawable(checkAllIconDark);
            } else {
                afh.uncheckAllIcon.setImageDrawable(priorityIconOne);
            }

            if (showCheckedSection) {
                afh.checkAllIcon.setImageDrawable(uncheckAllIconDark);
            } else {
                afh.checkAllIcon.setImageDrawable(priorityIconTwo);
            }
            // Only this button also changes its label with its flag.
            if (showChecked) {
                afh.hideCheckText.setText(R.string.listhidecheck);
                afh.hideCheckIcon.setImageDrawable(hideCheckIconDark);
            } else {
                afh.hideCheckText.setText(R.string.listshowcheck);
                afh.hideCheckIcon.setImageDrawable(showCheckIcon);
            }

            if (showRemoveSection) {
                afh.removeCheckIcon.setImageDrawable(removeCheckIconDark);
            } else {
                afh.removeCheckIcon.setImageDrawable(removeCheckIcon);
            }

            // marks every unchecked task as done; repeating parent tasks go through the repeat handling
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    // host is final and always a TaskListFragment, so this null check only guards
                    // a null argument given to the constructor.
                    if (host != null) {
                        TaskListFragment fragment = (TaskListFragment) host;
                        if (fragment.hasUncompleted) {
                            // Filled by the first pass with the PKs of repeating parents and their
                            // children that were passed to RepeatUtil. The second pass skips them
                            // so they are not also set done directly.
                            ArrayList<String> repeatHandledIds = new ArrayList<>();
                            // First pass: open repeating parents in non-shopping lists go through
                            // RepeatUtil.saveRepeatedEvent, built the same way as in the checkbox
                            // handler. A subtask's repeat rule is ignored here because isRepeat is
                            // forced false for it.
                            for (int i = 0; i < fragment.visibleTasks.size(); i++) {
                                ArrayList<TaskDao> tasks = fragment.visibleTasks;
                                if (tasks.get(i).getTpStatus() == 0) {
                                    TaskDao current = tasks.get(i);
                                    String whenRepeat = tasks.get(i).getWhenRepeat();
                                    long whenTime = tasks.get(i).getWhenTime();
                                    boolean isRepeat = whenRepeat != null && !whenRepeat.equals("");
                                    if (!tasks.get(i).isIsparenttask()) {
                                        isRepeat = false;
                                    }
                                    if (isRepeat && !fragment.isShopping) {
                                        boolean parentFlagged = false;
                                        for (int j = 0; j < fragment.allTasks.size(); j++) {
                                            if (fragment.allTasks.get(j).getTpLocalPK().equals(current.getTpLocalFK())) {
                                                TaskDao parent = fragment.allTasks.get(j);
                                                if (parent.getDataSpareField2() != null
                                                        && parent.getDataSpareField2().equals("1")) {
                                                    parentFlagged = true;
                                                }
                                            }
                                        }
                                        ArrayList<TaskDao> children = fragment.subtasksByParent.get(tasks.get(i).getTpLocalPK());
                                        ScheduleInfo info = new ScheduleInfo();
                                        info.reminder = tasks.get(i);
                                        info.title = whenRepeat;
                                        info.startMillis = whenTime;
                                        info.color = fragment.database;
                                        info.reminders = children;
                                        info.allDay = parentFlagged;
                                        info.repeatInfo = fragment.userSettings;
                                        info.timeZone = fragment.timeZone;
                                        RepeatUtil.saveRepeatedEvent(info);
                                        if (children != null) {
                                            for (TaskDao child : children) {
                                                repeatHandledIds.add(child.getTpLocalPK());
                                            }
                                        }
                                        repeatHandledIds.add(tasks.get(i).getTpLocalPK());
                                    }
                                }
                            }
                            // Second pass: every open task is set to status 1 if it has no repeat
                            // rule (or the list is a shopping list) and is not in
                            // repeatHandledIds. Example: open repeating parent P with child c,
                            // open Q, done R gives P and c handled by RepeatUtil, only Q written,
                            // and R left as it is.
                            ArrayList<TaskDao> tasks = fragment.visibleTasks;
                            String firstPk = "";
                            String titles = "";
                            for (int i = 0; i < tasks.size(); i++) {
                                TaskDao current = tasks.get(i);
                                if (current.getTpStatus() == 0) {
                                    String whenRepeat = tasks.get(i).getWhenRepeat();
                                    // An open subtask that has its own repeat rule, and that did
                                    // not come from a handled parent, matches neither pass and
                                    // keeps its status.
                                    if ((whenRepeat == null || whenRepeat.equals("") || fragment.isShopping)
                                            && !repeatHandledIds.contains(tasks.get(i).getTpLocalPK())) {
                                        fragment.database.setTaskStatus(tasks.get(i), 1);
                                    }
                                    if (firstPk.equals("")) {
                                        firstPk = current.getTpLocalPK();
                                    }
                                    titles = com.google.android.gms.measurement.internal.Snippets.builderOf(titles).append(current.getTpTitle())
                                            .append("\n").toString();
                                }
                            }
                            // reloadData runs once, after all database writes.
                            fragment.reloadData();
                        }
                    }
                }
            };
            afh.checkAllLayout.setOnClickListener(onClickListener);

            // marks every checked task as not done
            View.OnClickListener onClickListener2 = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    if (host != null) {
                        TaskListFragment fragment = (TaskListFragment) host;
                        // hasCompletedVisible gates this action. Every done row in visibleTasks is set
                        // open in the database, then the list reloads once.
                        if (fragment.hasCompletedVisible) {
                            String firstPk = "";
                            String titles = "";
                            // Only rows in visibleTasks are changed, so done tasks missing from
                            // that list stay done.
                            for (int i = 0; i < fragment.visibleTasks.size(); i++) {
                                TaskDao current = fragment.visibleTasks.get(i);
                                if (current.getTpStatus() == 1) {
                                    fragment.database.setTaskStatus(current, 0);
                                    if (firstPk.equals("")) {
                                        firstPk = current.getTpLocalPK();
                                    }
                                    titles = com.google.android.gms.measurement.internal.Snippets.builderOf(titles).append(current.getTpTitle())
                                            .append("\n").toString();
                                }
                            }
                            fragment.reloadData();
                        }
                    }
                }
            };
            afh.uncheckAllLayout.setOnClickListener(onClickListener2);
            // Hides completed tasks, both in the saved settings and in the fragment's field, then
            // reloads. It does not read showChecked, so a tap always hides, whatever the label
            // shows.
            View.OnClickListener onClickListener3 = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);

                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    if (host != null) {
                        TaskListFragment fragment = (TaskListFragment) host;
                        fragment.settings.setShowCompleted(false);
                        fragment.showCompleted = false;
                        fragment.reloadData();
                    }
                }
            };
            afh.hideCheckLayout.setOnClickListener(onClickListener3);

            // asks for confirmation before deleting all checked tasks
            View.OnClickListener onClickListener4 = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (themeHelper != null && themeHelper.isSkipRegister()){
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog((Activity) context,themeHelper);
                        registerPromptDialog.showRegisterDialog();
                        return;
                    }
                    if (host != null) {
                        TaskListFragment fragment = (TaskListFragment) host;
                        // hasCompletedItems gates the dialog. Deletion runs only from
                        // SaveSortClickListener on the positive button, under the same button
                        // rule as the single-task delete dialog.
                        if (fragment.hasCompletedItems) {
                            // The same dialog pattern as the single-task delete, with a fixed
                            // message because every checked task is affected.
                            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                            AlertDialog dialog = StringUtils2.createDialog(builder.setMessage(R.string.deleteallchecked)
                                            .setPositiveButton(R.string.dialogok, null),
                                    R.string.dialogcancel, null, builder);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                                    new SaveSortClickListener(fragment, dialog));
                        }
                    }
                }
            };
            afh.removeCheckLayout.setOnClickListener(onClickListener4);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns these two types, so the null return at the end is never
        // reached through RecyclerView.
        if (viewType == viewTypeItem) {
            View view =  LayoutInflater.from(context).inflate(R.layout.largelisttiemtask, parent, false);
            return new TaskViewHolder(view);
        } else if (viewType == viewTypeAction) {
            View view =  LayoutInflater.from(context).inflate(R.layout.taskclickitem, parent, false);
            return new ActionViewHolder(view);
        }
        return null;
    }

    /**
     * Exposes its content layout and swipe width through SwipeItemView. Binding sets swipeWidth on
     * every task row, so it must be set again after recycling.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder implements SwipeItemView {
        public final RelativeLayout taskItemLayout;
        public final RelativeLayout leftActionLayout, moveLayout, contentLayout,marginLeftLayout, deleteLayout, sortLayout;
        public final ImageView completeCheckbox, noteIcon,alertIcon, repeatIcon, deleteIcon, moveIcon;
        public final ImageView priorityIcon;
        public final TextView titleView, whenTextView;
        public final TextView lineTextView;
        /**
         * In pixels. It starts at 160 dp in the constructor, and every bind overwrites it with 64
         * or 128 dp.
         */
        public int swipeWidth;
        /**
         * Looks up every view once when the holder is created, so binding never calls
         * findViewById.
         */
        public TaskViewHolder(View view) {
            super(view);
            taskItemLayout = view.findViewById(R.id.taskitem_comp_rl);
            completeCheckbox = view.findViewById(R.id.taskitem_comp_cb);
            titleView = view.findViewById(R.id.title_tv);
            priorityIcon = view.findViewById(R.id.proiroty_iv);
            sortLayout = view.findViewById(R.id.list_sort_rl);
            contentLayout = view.findViewById(R.id.all_rl);
            leftActionLayout = view.findViewById(R.id.left_all);
            moveLayout = view.findViewById(R.id.move_rl);
            moveIcon = view.findViewById(R.id.move_iv);
            deleteLayout = view.findViewById(R.id.delete_rl);
            swipeWidth = DateTimeUtils.dpToPx(context, 160);
            marginLeftLayout = view.findViewById(R.id.marginleft);
            alertIcon = view.findViewById(R.id.alert_iv);
            repeatIcon = view.findViewById(R.id.repeat_iv);
            whenTextView = view.findViewById(R.id.when_tv);
            noteIcon = view.findViewById(R.id.note_iv);
            deleteIcon = view.findViewById(R.id.delete_iv);
            lineTextView = view.findViewById(R.id.line_tv);
        }

        /**
         * The layout that slides sideways. Binding resets its translation to 0, and the tap
         * handler reads that translation to tell whether the row is open.
         */
        @Override
        public final RelativeLayout getContentLayout() {
            return contentLayout;
        }
        /**
         * Returned as a float in pixels, converted from the dp values that binding assigns.
         */
        @Override
        public final float getSwipeWidth() {
            return swipeWidth;
        }
    }


    /**
     * Holds the action row's four buttons, each with a layout that takes the tap, an icon and a
     * label. Binding sets each label's size, color and visibility and each icon's image.
     */
    public final class ActionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkAllIcon, uncheckAllIcon, removeCheckIcon, hideCheckIcon;
        public final LinearLayout checkAllLayout, uncheckAllLayout, hideCheckLayout, removeCheckLayout;
        public final TextView checkAllText, uncheckAllText, hideCheckText, removeCheckText;

        public ActionViewHolder(View view) {
            super(view);
            checkAllLayout = view.findViewById(R.id.checkall);
            uncheckAllLayout = view.findViewById(R.id.uncheckall);
            hideCheckLayout = view.findViewById(R.id.hidecheck);
            removeCheckLayout = view.findViewById(R.id.removecheck);
            checkAllIcon = view.findViewById(R.id.checkall_iv);
            uncheckAllIcon = view.findViewById(R.id.uncheckall_iv);
            hideCheckIcon = view.findViewById(R.id.hidecheck_iv);
            removeCheckIcon = view.findViewById(R.id.removecheck_iv);
            checkAllText = view.findViewById(R.id.checkall_tv);
            uncheckAllText = view.findViewById(R.id.uncheckall_tv);
            hideCheckText = view.findViewById(R.id.hidecheck_tv);
            removeCheckText = view.findViewById(R.id.removecheck_tv);
        }
    }

    /**
     * Has no methods. The handlers cast the listener to SyncListener to reach its fragment.
     */
    public interface ItemActionListener {
    }
}
