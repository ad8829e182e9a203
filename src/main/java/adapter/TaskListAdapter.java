/*
 * Shows tasks in an expandable list: each group is a key from groupKeys, and its children are the
 * list stored under that key in childrenMap. A group's title and privacy flag come from the task
 * in tasks whose local PK equals the key. The constructor and setData first pick colors from the
 * dark-theme flag, then call applyTheme. applyTheme chooses layouts, icons and colors for the new
 * or the old UI, and in the new UI it overrides those colors. getChildView binds a task row and
 * attaches a checkbox handler that changes task status through FamilyDataStore, or hands repeating
 * tasks to RepeatUtil. The handler then sets MyApplication.needupdate and calls
 * listener.refreshData, so listener must be assigned before any checkbox is clicked.
 */
package adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeUtils;

import app.melleria.store.FamilyDataStore;
import listeners.ThemeListener;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.TreeMap;

public final class TaskListAdapter extends BaseExpandableListAdapter {
    /**
     * Flat list searched by local PK to find each group's title and privacy flag.
     */
    public ArrayList<TaskDao> tasks = new ArrayList<>();
    public final Activity activity;
    public final FamilyDataStore taskController;
    public final UserSettings currentUser;
    public final AppPreferences preferences;
    /**
     * Read once from AppPreferences at construction; it is used for the when text and for
     * repeated-event schedules.
     */
    public final TimeZone timeZone;
    /**
     * Overwritten by every getGroupView call, so it holds the privacy flag of the most recently
     * bound group. It drives the group privacy icon.
     */
    public boolean privacy = false;

    /**
     * Order of keys defines group positions. Every key needs an entry in childrenMap, because
     * getChild, getChildrenCount and getChildView call methods on the looked-up list.
     */
    public ArrayList<String> groupKeys = new ArrayList<>();
    public TreeMap<String, ArrayList<TaskDao>> childrenMap = new TreeMap<>();
    public Typeface typeface;
    /**
     * Called after every status change made through a checkbox; it is not set in this class.
     */
    public ThemeListener listener;
    public int textColor;
    public int lineColor;
    public int completedTextColor;
    public int groupLayoutRes;
    public int childLayoutRes;
    public int completeIconRes;
    public int statusIconRes;
    public int dueIconRes;
    public int dueColorRes;
    public int noPriorityIconRes;
    public int priorityIconRes;
    public Drawable privacyIcon;
    public Drawable repeatIcon;
    public Drawable alertIcon;
    public Drawable noteIcon;

    /**
     * Cached in each child row's tag so recycled rows skip the findViewById lookups.
     */
    public final class TaskViewHolder {
        public TextView title;
        public ImageView priorityIcon;
        public ImageView checkbox;
        public RelativeLayout checkboxLayout;
        public RelativeLayout leftLayout;
        public ImageView repeatIcon;
        public ImageView alertIcon;
        public ImageView noteIcon;
        public TextView whenText;
        public TextView taskLine;
    }

    public TaskListAdapter(Activity activity, TreeMap<String, ArrayList<TaskDao>> childrenMap, ArrayList<TaskDao> tasks, ArrayList<String> groupKeys, FamilyDataStore taskController, UserSettings userController) {
        this.activity = activity;
        this.tasks = tasks;
        this.childrenMap = childrenMap;
        this.groupKeys = groupKeys;
        this.typeface = null;
        this.currentUser = userController;
        this.taskController = taskController;
        activity.getResources().getString(R.string.main_shopping);


        // In the new UI, applyTheme below overrides textColor, lineColor, completedTextColor and
        // privacyIcon, so these values last only in the old UI.
        if (MyApplication.backtheme) {
            activity.getResources().getColor(R.color.blacktheme);
            this.textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            this.lineColor = activity.getResources().getColor(R.color.blackline_color);
            this.completedTextColor = activity.getResources().getColor(R.color.blackgraytext);
            this.privacyIcon = activity.getResources().getDrawable(R.drawable.ic_private_prefix_dark);
        } else {
            activity.getResources().getColor(R.color.white);
            this.textColor = activity.getResources().getColor(R.color.circle_black);
            this.lineColor = activity. getResources().getColor(R.color.line_color);
            this.completedTextColor = activity.getResources().getColor(R.color.circle_gray);

        }

        // Runs after the theme colors so that new-UI values take precedence.
        applyTheme();

        // The time zone is taken once here; later preference changes are not seen by this adapter.
        preferences = AppPreferences.getInstance(activity);
        timeZone = preferences.getTimeZone();
    }

    /**
     * Passes the task's circle id, local PK, title and local FK, together with the current user's
     * id and name, to FamilyDataStore. The click handler uses status 1 to complete a task and 0 to
     * reopen it.
     */
    public static void updateTaskStatus(TaskListAdapter taskListAdapter, TaskDao task, int status) {
        taskListAdapter.taskController.updateTaskStatus(task.getTpCircleID(), task.getTpLocalPK(), status,
                task.getTpTitle(), taskListAdapter.currentUser.getUserID(), taskListAdapter.currentUser.getUserName(),
                task.getTpLocalFK());
    }

    /**
     * Picks layouts, checkbox and priority icons, row icons and colors for either the new or the
     * old UI. setData and the constructor rely on it running after their own color choices.
     */
    public final void applyTheme() {
        if (MyApplication.newUI) {
            groupLayoutRes = R.layout.notegroup_new;
            childLayoutRes = R.layout.searchtaskitem_new;
            completeIconRes = R.drawable.task_checkbox_done;
            statusIconRes = R.drawable.task_status_drawable_new;
            dueIconRes = R.drawable.task_status_drawable_due_new;
            privacyIcon = activity.getResources().getDrawable(ThemeUtils.getSecondaryIconRes());
            noPriorityIconRes = ThemeUtils.getBackIconRes();
            priorityIconRes = R.drawable.ic_face_priority_new;
            textColor = ThemeUtils.getPrimaryTextColor(activity);
            completedTextColor = ThemeUtils.getHintTextColor(activity);
            lineColor = ThemeUtils.getNewLineColor(activity);
            // A resource id, resolved to a color only when a due row is bound.
            dueColorRes = MyApplication.backtheme ? R.color.rednewdark : R.color.rednew;
            // Despite its name, this holds a resolved color value, used as the tint for the three
            // icons below.
            int iconColorRes = activity.getResources().getColor(R.color.iconcolordark2);
            if (MyApplication.backtheme) {
                // mutate gives this drawable its own state, so the color filter does not spread to
                // other uses of the same resource.
                repeatIcon = activity.getResources().getDrawable(R.drawable.ic_task_list_repeat).mutate();
                repeatIcon.setColorFilter(iconColorRes, PorterDuff.Mode.SRC_IN);
                alertIcon = activity.getResources().getDrawable(R.drawable.ic_task_list_alert).mutate();
                alertIcon.setColorFilter(iconColorRes, PorterDuff.Mode.SRC_IN);
                noteIcon = activity.getResources().getDrawable(R.drawable.ic_task_list_note).mutate();
                noteIcon.setColorFilter(iconColorRes, PorterDuff.Mode.SRC_IN);
            } else {
                repeatIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_task_list_repeat);
                alertIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_task_list_alert);
                noteIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_task_list_note);
            }

            typeface = ThemeUtils.getMediumTypeface(activity);
        } else {
            // The old UI keeps the colors chosen by the caller and leaves typeface as it was.
            groupLayoutRes = R.layout.notegroup;
            childLayoutRes = R.layout.searchtaskitem;
            completeIconRes = R.drawable.tick_sign;
            statusIconRes = R.drawable.task_status_drawable;
            dueIconRes = R.drawable.task_status_drawable_due;
            noPriorityIconRes = R.drawable.task_stylecheckedfore;
            priorityIconRes = R.drawable.task_priorityunchex;
            dueColorRes = R.color.task_due;
            repeatIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_task_list_circle_repeat_norm);
            alertIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_task_list_circle_alert_norm);
            noteIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_task_list_circle_note_norm);
        }
    }

    /**
     * Replaces all three data structures, reapplies the theme colors, redraws the list and expands
     * every group.
     */
    public final void setData(TreeMap<String, ArrayList<TaskDao>> childrenMap, ArrayList<TaskDao> tasks,
                        ArrayList<String> groupKeys, ExpandableListView listView) {
        this.childrenMap = childrenMap;
        this.tasks = tasks;
        this.groupKeys = groupKeys;
        if (MyApplication.backtheme) {
            activity.getResources().getColor(R.color.blacktheme);
            this.textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            this.lineColor = activity.getResources().getColor(R.color.blackline_color);
            this.completedTextColor = activity.getResources().getColor(R.color.blackgraytext);
        } else {
            activity.getResources().getColor(R.color.white);
            this.textColor = activity.getResources().getColor(R.color.circle_black);
            this.lineColor = activity.getResources().getColor(R.color.line_color);
            this.completedTextColor = activity.getResources().getColor(R.color.circle_gray);
        }

        applyTheme();
        notifyDataSetChanged();
        // Expanding indices 0 to size-1 leaves every group open after each data change.
        for (int i = 0; i < groupKeys.size(); i++)
            listView.expandGroup(i);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return childrenMap.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, matching hasStableIds returning false.
        return childPosition;
    }

    
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            holder = new TaskViewHolder();
            // Inflated without a parent; a recycled row keeps its holder and only has its contents
            // rebound.
            convertView = LayoutInflater.from(activity).inflate(childLayoutRes, null);
            holder.title = convertView.findViewById(R.id.tasktitle_tv);
            holder.checkbox = convertView.findViewById(R.id.taskitem_comp_cb);
            holder.checkboxLayout = convertView.findViewById(R.id.taskitem_comp_rl);
            holder.priorityIcon = convertView.findViewById(R.id.proiroty_iv);
            holder.alertIcon = convertView.findViewById(R.id.alert_iv);
            holder.taskLine = convertView.findViewById(R.id.task_line);

            holder.leftLayout = convertView.findViewById(R.id.left_rl);
            LinearLayout taskLayout = convertView.findViewById(R.id.all_lin);

            holder.repeatIcon = convertView.findViewById(R.id.repeat_iv);
            holder.noteIcon = convertView.findViewById(R.id.note_iv);
            holder.whenText = convertView.findViewById(R.id.when_tv);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        // Marks this view as a child row (group rows use 0) and records its positions in the view
        // tags.
        convertView.setTag(R.id.fab_type, 1);
        convertView.setTag(R.id.fab_childposition, childPosition);
        convertView.setTag(R.id.fab_groupposition, groupPosition);

        TaskDao task = childrenMap.get(groupKeys.get(groupPosition)).get(childPosition);

        holder.taskLine.setBackgroundColor(lineColor);
        holder.title.setText(task.getTpTitle());

        // Priority 0 hides the icon; any other value shows the priority icon.
        if (task.getTpNewPriority() == 0) {
            holder.priorityIcon.setImageResource(noPriorityIconRes);
            holder.priorityIcon.setVisibility(View.GONE);
        } else {
            holder.priorityIcon.setVisibility(View.VISIBLE);
            holder.priorityIcon.setImageResource(priorityIconRes);
        }

        // Status 1 is completed: the whole title is struck through and shown in the muted color.
        if (task.getTpStatus() == 1) {
            holder.checkbox.setImageResource(completeIconRes);
            if (task.getTpTitle() != null) {
                SpannableString content = new SpannableString(task.getTpTitle());
                content.setSpan(new StrikethroughSpan(), 0, task.getTpTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title.setText(content);
            }
            holder.title.setTextColor(completedTextColor);
        } else {
            // An open task shows the due checkbox icon when isDue is true, and the normal status
            // icon otherwise.
            holder.title.setTextColor(textColor);
            if (task.isDue())
                holder.checkbox.setImageResource(dueIconRes);
            else
                holder.checkbox.setImageResource(statusIconRes);
        }

        holder.repeatIcon.setImageDrawable(repeatIcon);
        holder.alertIcon.setImageDrawable(alertIcon);
        holder.noteIcon.setImageDrawable(noteIcon);

        // Reset first, because a recycled row still shows the icons of the task it last held.
        holder.repeatIcon.setVisibility(View.GONE);
        holder.whenText.setVisibility(View.GONE);
        holder.alertIcon.setVisibility(View.GONE);
        holder.whenText.setTextColor(completedTextColor);
        // The when text is shown only for a positive when time and a status other than 10. Repeat
        // and alert icons are decided from the task's when fields in that case.
        if (task.getWhenTime() > 0 && task.getTpStatus() != 10) {
            holder.whenText.setVisibility(View.VISIBLE);
            DateTimeUtils.bindWhenText(activity, holder.whenText, task.getWhenTime(), task.getWhenAllday(), timeZone);
            if (task.isDue())
                holder.whenText.setTextColor(activity.getResources().getColor(dueColorRes));
            if (task.getWhenRepeat() != null && !task.getWhenRepeat().equals(""))
                holder.repeatIcon.setVisibility(View.VISIBLE);
            if (task.getWhenAlert() != null && !task.getWhenAlert().equals(""))
                holder.alertIcon.setVisibility(View.VISIBLE);
        } else {
            // Without a shown when time, the alert icon depends only on spare field 3 being
            // non-empty.
            if (task.getDataSpareField3() != null && !task.getDataSpareField3().equals(""))
                holder.alertIcon.setVisibility(View.VISIBLE);
            else
                holder.alertIcon.setVisibility(View.GONE);
        }

        if (task.getDataSpareField4() != null && !task.getDataSpareField4().equals(""))
            holder.noteIcon.setVisibility(View.VISIBLE);
        else
            holder.noteIcon.setVisibility(View.GONE);
        // Parent tasks hide the left layout. Other tasks show it and always hide the repeat icon,
        // even if it was made visible above.
        if (task.isIsparenttask()) {
            holder.leftLayout.setVisibility(View.GONE);
        } else {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.repeatIcon.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind, so it always acts on the task now shown in the
        // row.
        holder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Users flagged to skip registration get the register prompt and no status change
                // or refresh.
                if (preferences != null && preferences.isSkipRegister()) {
                    new RegisterPromptDialog(activity, preferences).showRegisterDialog();
                    return;
                } else if (task.getTpStatus() == 1) {
                    updateTaskStatus(TaskListAdapter.this, task, 0);
                    if (!task.isIsparenttask()) {
                        ArrayList<TaskDao> tasks2 = taskController.findTasks(task.getTpCircleID(), task.getTpLocalFK());
                        if (tasks2.size() > 0) {
                            TaskDao firstTask = tasks2.get(0);
                            if (firstTask.getTpStatus() == 1)
                                updateTaskStatus(TaskListAdapter.this, firstTask, 0);
                        }
                    }
                } else {
                    // Clearing the repeat on a non-parent task sends it to the plain status update
                    // below; for example, a child with a repeat value becomes "" and is simply
                    // marked complete.
                    if (!task.isIsparenttask())
                        task.setWhenRepeat("");
                    String whenRepeat = task.getWhenRepeat();
                    long whenTime = task.getWhenTime();
                    if (whenRepeat != null && !whenRepeat.equals("")) {
                        // Looks up childrenMap by this task's own PK, so it finds the children
                        // grouped under this task. The result is null when no such group exists.
                        ArrayList<TaskDao> reminders = childrenMap.get(task.getTpLocalPK());

                        ScheduleInfo scheduleInfo = new ScheduleInfo();
                        scheduleInfo.reminder = task;
                        scheduleInfo.title = whenRepeat;
                        scheduleInfo.startMillis = whenTime;
                        // Fields are filled by name as they stand: title holds the repeat string,
                        // startMillis the when time, color the FamilyDataStore and repeatInfo the
                        // current user.
                        scheduleInfo.color = taskController;
                        scheduleInfo.reminders = reminders;
                        // allDay carries the private flag of this task's group, as in
                        // getGroupView: spare field 2 of the group task equal to "1".
                        boolean groupPrivate = false;
                        for (int i = 0; i < tasks.size(); i++)
                            if (tasks.get(i).getTpLocalPK().equals(groupKeys.get(groupPosition))) {
                                groupPrivate = "1".equals(tasks.get(i).getDataSpareField2());
                                break;
                            }
                        scheduleInfo.allDay = groupPrivate;

                        scheduleInfo.timeZone = timeZone;
                        scheduleInfo.repeatInfo = currentUser;
                        RepeatUtil.saveRepeatedEvent(scheduleInfo);
                    } else if (task.isIsparenttask()) {
                        // For a parent task without a repeat that has child tasks, the parent is
                        // completed along with every child whose status is 0. Children with any
                        // other status keep it.
                        ArrayList<TaskDao> tasks3 = taskController.findTasksWithParent(task.getTpCircleID(), task.getTpLocalPK(), true, null);
                        if (tasks3.size() > 0) {
                            updateTaskStatus(TaskListAdapter.this, task, 1);
                            for (int k = 0; k < tasks3.size(); k++)
                                if (tasks3.get(k).getTpStatus() == 0)
                                    updateTaskStatus(TaskListAdapter.this, tasks3.get(k), 1);
                        } else
                            updateTaskStatus(TaskListAdapter.this, task, 1);
                    } else
                        updateTaskStatus(TaskListAdapter.this, task, 1);
                }
                // Reached by every path except the register prompt, so any status change is
                // followed by a refresh.
                MyApplication.needupdate = true;
                listener.refreshData();
            }
        });
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return childrenMap.get(groupKeys.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groupKeys.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group view is inflated on every call; convertView is never reused here.
        convertView = LayoutInflater.from(activity).inflate(groupLayoutRes, null);

        RelativeLayout linearLayout = convertView.findViewById(R.id.all_rl);
        TextView world = convertView.findViewById(R.id.title_tv);
        ImageView privacyView = convertView.findViewById(R.id.privacy_iv);
        world.setTypeface(typeface);

        String parentID = groupKeys.get(groupPosition);
        String title = parentID;
        privacyView.setImageDrawable(privacyIcon);
        // Reset before the search: if no task's PK matches the key, the title stays the key itself
        // and the icon stays hidden.
        privacy = false;
        for (int i = 0; i < tasks.size(); i++)
            if (tasks.get(i).getTpLocalPK().equals(parentID)) {
                title = tasks.get(i).getTpTitle();
                if (tasks.get(i).getDataSpareField2() != null && tasks.get(i).getDataSpareField2().equals("1"))
                    privacy = true;
                break;
            }
        if (privacy)
            privacyView.setVisibility(View.VISIBLE);
        else
            privacyView.setVisibility(View.GONE);
        // Only the old UI on a tablet in the dark theme gets the dark card background on group
        // rows.
        if (MyApplication.ispad && MyApplication.backtheme)
            if (!MyApplication.newUI)
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));
        world.setText(title);
        world.setTextColor(textColor);
        // Marks this as a group row; child rows use type 1.
        convertView.setTag(R.id.fab_type, 0);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // False because ids are plain positions that change when the data changes.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
