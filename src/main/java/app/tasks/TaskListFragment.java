/*
 * Shows a two-pane screen: a column of lists (task lists, or shopping lists when created with the
 * shopping flag) and the rows of the chosen list, each top-level item followed by its subtasks.
 * onCreate reads preferences, opens the store and fixes the day range, and onCreateView wires the
 * views and toolbar. onCreateView then runs loadData on a background thread and posts message 0 to
 * refreshHandler, which builds both adapters on the handler's thread. Later changes go through
 * reloadData, which reruns loadData and pushes the shared collections (allTasks, subtasksByParent,
 * visibleTasks) and the derived flags into both adapters. Toolbar actions complete, reopen, delete
 * or export the rows marked in edit mode, which are tracked in editedTaskIds and in each task's
 * edit flag.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.ChristmasActivity;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.KeyboardVisibilityListener;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.RadiusCardView;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import adapter.TaskListAdapter3;
import app.dialog.PrivacyDialog;
import app.melleria.dialog.ItemLongClickDialog;
import app.dialog.TaskSortDialog;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.tasklist.TaskListAdapter;
import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;
import listeners.DataRefreshListener;
import listeners.DisplaySettingsListener;
import listeners.ListHost;
import listeners.NewTaskSubmitListener;
import listeners.RefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import android.content.Context;

/**
 * Implements the callback interfaces used by dialogs, adapters and helpers, so each of them calls
 * back into this fragment with a reference to it rather than through the host activity.
 */
public final class TaskListFragment extends Fragment implements View.OnClickListener, DataRefreshListener, DisplaySettingsListener, RefreshListener, NewTaskSubmitListener, PrivacyDialog.PrivacyChoiceListener, KeyboardVisibilityListener.KeyboardListener, ListHost {

    // Lists are ordered by their sort number, then by title.
    public static final Comparator<TaskDao> LIST_ORDER_COMPARATOR = new Comparator<TaskDao>() {
        @Override
        public final int compare(TaskDao first, TaskDao second) {
            int result;
            // Equal sort numbers fall back to the title. Titles are compared with
            // String.compareTo, so the order is by UTF-16 code unit and is case-sensitive: "Zoo"
            // sorts before "apple". A null title on either side makes the equals call throw.
            if (first.getTpListSortNumber() == second.getTpListSortNumber()) {
                String firstTitle = first.getTpTitle();
                String secondTitle = second.getTpTitle();
                result = firstTitle.equals(secondTitle) ? 0 : firstTitle.compareTo(secondTitle);
            } else {
                // Only the sign is returned. For sort numbers 5 and 2 the result is 1, so lower
                // sort numbers come first.
                result = first.getTpListSortNumber() > second.getTpListSortNumber() ? 1 : -1;
            }
            return result;
        }
    };
    /**
     * Set by loadData when the current list has at least one completed row, hidden or shown. It is
     * passed to the item adapter as showRemoveSection.
     */
    public boolean hasCompletedItems;
    /**
     * True when the current list has an entry in subtasksByParent at all. It is passed to the
     * adapter as hasEmptyState.
     */
    public boolean hasSubtasks;
    /**
     * Bulk edit mode for the item rows. exitEditMode clears it, and applyTheme(boolean) skips its
     * reload while it is set.
     */
    public boolean isEditMode;
    public AppPreferences settings;
    public boolean isSelectAll;
    public Toolbar toolbar;
    public MenuItem sortItem;
    public MenuItem completedItem;
    public MenuItem uncompletedItem;
    public MenuItem deleteItem;
    public MenuItem orderItem;
    public MenuItem exportItem;
    public EditText newTaskEdit;
    public RelativeLayout priorityLayout;
    public ImageView priorityImage;
    public TextView shuLineView;
    public TextView taskLineView;
    public RecyclerView itemList;
    public TaskListAdapter3 taskAdapter;
    public FragmentActivity activity;
    /**
     * Id of the list whose privacy onChoice writes. It must be set before the privacy dialog
     * reports a choice, otherwise no list matches.
     */
    public String editingListId;
    public FamilyDataStore database;
    public String userId;
    public int scrollPosition;
    public String circleId;
    public int scrollOffset;
    public boolean isShopping;
    public boolean isGuideShowing;
    public boolean isHeaderShown;
    /**
     * Kept after the item adapter is built so that applyTheme can push a new highlight colour into
     * the drag callback.
     */
    public ItemTouchCallback touchCallback;
    public String guideListId;
    public int highlightColor;
    public RecyclerView groupList;
    public FloatingActionButton addButton;
    public TranslateAnimation guideInAnimation;
    public TranslateAnimation guideOutAnimation;
    public TaskListAdapter groupAdapter;
    public ViewGroup guideContainer;
    public String currentListId;
    public View guideView;
    public UserSettings userSettings;
    public int smallPadding;
    /**
     * Whether completed rows stay in visibleTasks. loadData sets it only when a list is selected,
     * so with no lists it keeps its previous value.
     */
    public boolean showCompleted;
    /**
     * todayStart, now and todayEnd are computed once in onCreate. markOverdue compares due times
     * against todayStart and now.
     */
    public GregorianCalendar todayStart;
    public GregorianCalendar now;
    public GregorianCalendar todayEnd;
    public TimeZone timeZone;
    public RadiusCardView doneButton;
    public View rootView;
    /**
     * The list whose rows are shown, or null when there are no lists. addTask dereferences it, so
     * callers check it first.
     */
    public TaskDao selectedList;
    public int guideMaskColor;
    /**
     * Priority for the next new task: 0 is normal and 1 is high. The priority button toggles it,
     * and it falls back to 0 after an inline add at high priority.
     */
    public int newTaskPriority;
    public int secondaryColor;
    /**
     * Shared with list long-press editing. Its refreshNeeded flag makes refresh enter list edit
     * mode instead of reloading.
     */
    public ItemLongClickDialog listEditHelper;
    public int priorityIconRes;
    /**
     * True while the list column is in reorder mode, between refresh with refreshNeeded set and a
     * tap on the done button.
     */
    public boolean isListEditing;
    public int highPriorityIconRes;
    /**
     * With completed rows hidden, this only means some row is visible. With them shown, it means
     * at least one visible row has status 0.
     */
    public boolean hasUncompleted;
    public KeyboardVisibilityListener keyboardListener;
    /**
     * True only when completed rows are shown and at least one of them is visible.
     */
    public boolean hasCompletedVisible;
    /**
     * Holds only the list records of the current kind, sorted by LIST_ORDER_COMPARATOR. Each list
     * also carries its count of open items from setProjectnum.
     */
    public final ArrayList<TaskDao> allTasks = new ArrayList<>();
    /**
     * Maps a parent's local key to its child records. A list's items are keyed by the list id, and
     * an item's subtasks are keyed by that item's id.
     */
    public final TreeMap<String, ArrayList<TaskDao>> subtasksByParent = new TreeMap<>();
    /**
     * Top-level items of the current list, taken from subtasksByParent. It is null when the list
     * has no items.
     */
    public ArrayList<TaskDao> currentSubtasks = new ArrayList<>();
    public final ArrayList<TaskDao> visibleParentTasks = new ArrayList<>();
    public boolean isLatinLocale = false;
    public boolean isSmallText = false;
    public boolean isDefaultRegion = false;
    public boolean isNewTaskFocused = false;
    public boolean isInitialized = false;
    /**
     * The rows the item adapter shows: each top-level item followed by its sorted subtasks, with
     * completed rows dropped unless showCompleted is set.
     */
    public final ArrayList<TaskDao> visibleTasks = new ArrayList<>();
    /**
     * The same flattened order as visibleTasks before completed rows are filtered out.
     */
    public final ArrayList<TaskDao> orderedTasks = new ArrayList<>();
    public final boolean guideEnabled;
    /**
     * Ids of rows marked in edit mode. loadData copies the mark back onto freshly loaded records,
     * so marks survive a reload. Each bulk action removes the ids it handles.
     */
    public final ArrayList<String> editedTaskIds;
    /**
     * Message 0 builds the adapters after the first load. Message 1 clears the list-column
     * highlight, and message 2 clears the item highlight.
     */
    public final Handler refreshHandler;
    public final Toolbar.OnMenuItemClickListener toolbarListener;

    /**
     * Only the handler, the toolbar listener and the edit-id list are created here. Everything
     * that needs a context waits until onCreate and onCreateView.
     */
    public TaskListFragment() {
        guideEnabled = true;
        editedTaskIds = new ArrayList<>();
        // A Handler made without a Looper binds to the looper of the constructing thread. The view
        // work in case 0 therefore runs there, not on the loading thread that sends the message.
        refreshHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Case 0 runs once per onCreateView, after loadData has filled allTasks
                        // and visibleTasks. It creates the list-column adapter with the current
                        // list id so that list can be marked as chosen.
                        groupAdapter = new TaskListAdapter(activity, allTasks, currentListId, userId);
                        groupList.setLayoutManager(new LinearLayoutManager(activity));
                        groupList.setAdapter(groupAdapter);

                        // The list guide is attached before the next draw, and only while the
                        // "hasshowlistguide" preference is still false.
                        if (!settings.prefs.getBoolean("hasshowlistguide", false)) {
                            groupList.getViewTreeObserver().addOnPreDrawListener(new ListGuidePreDrawListener(TaskListFragment.this));
                        }

                        // List rows get their own drag callback for reordering. The chooser
                        // listener handles a tap that picks a list.
                        ItemTouchCallback listCallback = new ItemTouchCallback(new ListDragCallback(TaskListFragment.this));
                        new DragSwipeAttacher(listCallback, activity).attachToRecyclerView(groupList);
                        groupAdapter.listener = new ListChooserListener(TaskListFragment.this);
                        // When an outside action carries a list id (MyApplication.actionID with
                        // the list flag set), the matching list row is scrolled to and
                        // highlighted.
                        if (MyApplication.actionID != null && MyApplication.actionistaskorshoppinglist) {
                            for (int j = 0; j < allTasks.size(); ++j) {
                                if (MyApplication.actionID.equals(allTasks.get(j).getTpLocalPK())) {
                                    groupList.scrollToPosition(j);
                                    groupAdapter.selectedPosition = j;
                                    groupAdapter.selectionEnabled = true;
                                    groupAdapter.notifyDataSetChanged();
                                    new Thread(new DelayedMessageTask(TaskListFragment.this)).start();
                                }
                            }
                            // Clearing the id here means the item loop below sees it only when the
                            // action did not target a list.
                            MyApplication.actionID = null;
                        }

                        itemList.setLayoutManager(new LinearLayoutManager(activity));
                        // The adapter receives the flags that loadData derived, so this must run
                        // after loadData. The locale and text-size flags come from onCreate.
                        taskAdapter = new TaskListAdapter3(activity, visibleTasks, TaskListFragment.this,
                                isLatinLocale, isDefaultRegion, isSmallText, subtasksByParent);
                        taskAdapter.isShopping = isShopping;
                        taskAdapter.showCheckedSection = hasUncompleted;
                        taskAdapter.allCheckedMode = hasCompletedVisible;
                        taskAdapter.showRemoveSection = hasCompletedItems;
                        taskAdapter.showChecked = showCompleted;
                        itemList.setAdapter(taskAdapter);
                        // The item guide follows the same once-only rule, under the "hasshowguide"
                        // preference.
                        if (!settings.prefs.getBoolean("hasshowguide", false)) {
                            itemList.getViewTreeObserver().addOnPreDrawListener(new GuideOnPreDrawListener(TaskListFragment.this));
                        }

                        ItemTouchCallback taskCallback = new ItemTouchCallback(new TaskDragCallback(TaskListFragment.this));
                        // Stored so applyTheme can update the colour later. The current highlight
                        // colour is copied in now because applyTheme may already have run.
                        touchCallback = taskCallback;
                        taskCallback.highlightColor = highlightColor;
                        new DragSwipeAttacher(taskCallback, activity).attachToRecyclerView(itemList);
                        taskAdapter.listener = new SyncListener(TaskListFragment.this);

                        // An action id that names an item scrolls smoothly to the first matching
                        // visible row and highlights it.
                        if (MyApplication.actionID != null) {
                            for (int j = 0; j < visibleTasks.size(); ++j) {
                                if (MyApplication.actionID.equals(visibleTasks.get(j).getTpLocalPK())) {
                                    itemList.smoothScrollToPosition(j);
                                    taskAdapter.selectedPosition = j;
                                    taskAdapter.hasSelection = true;
                                    taskAdapter.notifyDataSetChanged();
                                    new Thread(new DelayedMessageRunnable(TaskListFragment.this)).start();
                                }
                            }
                            MyApplication.actionID = null;
                        }
                        break;
                    case 1:
                        // The adapter may not exist yet if the message arrives before case 0 has
                        // run, hence the null check. Case 2 uses the same guard.
                        if (groupAdapter != null) {
                            groupAdapter.selectedPosition = 0;
                            groupAdapter.selectionEnabled = false;
                            groupAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        if (taskAdapter != null) {
                            taskAdapter.selectedPosition = 0;
                            taskAdapter.hasSelection = false;
                            taskAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
        toolbarListener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                int key = item.getItemId();
                switch (key) {
                    // Completing the marked rows happens in two passes. The first pass hands
                    // repeating top-level tasks to RepeatUtil. The second pass sets status 1 on
                    // the remaining marked open rows.
                    case R.id.completed_rl: {
                        if (settings != null && settings.isSkipRegister()) {
                            new RegisterPromptDialog(activity, settings).showRegisterDialog();
                            return true;
                        }
                        // Collects the ids that the repeat pass handled, so the second pass leaves
                        // them alone.
                        ArrayList<String> list = new ArrayList<>();
                        int i;
                        int num;
                        for (i = 0; i < visibleTasks.size(); ++i) {
                            if (visibleTasks.get(i).getTpStatus() == 0) {
                                TaskDao task = visibleTasks.get(i);
                                String reminders = visibleTasks.get(i).getWhenRepeat();
                                long reminderTime = visibleTasks.get(i).getWhenTime();
                                // num ends up as 1 only for a top-level row with a non-empty
                                // repeat rule. For example, a rule of "" or a subtask with a rule
                                // both give 0.
                                num = (reminders != null) && (!reminders.equals("")) ? 1 : 0;
                                num = (visibleTasks.get(i).isIsparenttask() && num != 0) ? 1 : 0;
                                if (num != 0) {
                                    // Shopping items never take the repeat path. They are
                                    // completed in the second pass whether or not they repeat.
                                    if (!isShopping) {
                                        if (visibleTasks.get(i).isIsedit()) {
                                            editedTaskIds.remove(visibleTasks.get(i).getTpLocalPK());
                                            boolean isPrivate = false;
                                            // The privacy flag comes from the row's own list,
                                            // which is private when its spare field 2 is "1". The
                                            // loop scans every list without stopping at the match.
                                            for (int chz = 0; chz < allTasks.size(); ++chz) {
                                                if (allTasks.get(chz).getTpLocalPK().equals(task.getTpLocalFK())) {
                                                    TaskDao parentList = allTasks.get(chz);
                                                    if (parentList.getDataSpareField2() != null && parentList.getDataSpareField2().equals("1")) {
                                                        isPrivate = true;
                                                    }
                                                }
                                            }
                                            // May be null when the task has no subtasks. It is
                                            // passed on as is and checked before the ids are
                                            // collected.
                                            ArrayList<TaskDao> reminders2 = subtasksByParent.get(visibleTasks.get(i).getTpLocalPK());
                                            // Some fields carry values other than their names
                                            // suggest: title holds the repeat rule, color the
                                            // store, allDay the privacy flag and repeatInfo the
                                            // user settings.
                                            ScheduleInfo repeatEventInfo = new ScheduleInfo();
                                            repeatEventInfo.reminder = visibleTasks.get(i);
                                            repeatEventInfo.title = reminders;
                                            repeatEventInfo.startMillis = reminderTime;
                                            repeatEventInfo.color = database;
                                            repeatEventInfo.reminders = reminders2;
                                            repeatEventInfo.allDay = isPrivate;
                                            repeatEventInfo.timeZone = timeZone;
                                            repeatEventInfo.repeatInfo = userSettings;
                                            RepeatUtil.saveRepeatedEvent(repeatEventInfo);
                                            if (reminders2 != null) {
                                                for (TaskDao subTask : reminders2) {
                                                    list.add(subTask.getTpLocalPK());
                                                }
                                            }

                                            list.add(visibleTasks.get(i).getTpLocalPK());
                                        }
                                    }
                                }
                            }
                        }

                        // Second pass: a marked open row with no repeat rule (or any marked open
                        // row in shopping mode) that the first pass did not collect is set to
                        // status 1.
                        for (i = 0; i < visibleTasks.size(); ++i) {
                            if (visibleTasks.get(i).getTpStatus() == 0) {
                                TaskDao task = visibleTasks.get(i);
                                String reminders = task.getWhenRepeat();
                                num = (reminders == null || reminders.equals("")) ? 0 : 1;
                                if ((num == 0) || isShopping) {
                                    if (!list.contains(task.getTpLocalPK())) {
                                        if (task.isIsedit()) {
                                            editedTaskIds.remove(task.getTpLocalPK());
                                            // Completing a parent with subtasks also completes
                                            // every one of its subtasks, marked or not.
                                            if (task.isIsparenttask()) {
                                                ArrayList<TaskDao> reminders2 = subtasksByParent.get(task.getTpLocalPK());
                                                if (reminders2 != null && reminders2.size() > 0) {
                                                    updateTaskStatus(task, 1);

                                                    for (int j = 0; j < reminders2.size(); ++j) {
                                                        updateTaskStatus(reminders2.get(j), 1);
                                                    }
                                                } else {
                                                    updateTaskStatus(task, 1);
                                                }
                                            } else {
                                                updateTaskStatus(task, 1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // refresh reloads the data, after which updateToolbarIcons disables the
                        // bulk buttons because the handled ids were removed from editedTaskIds.
                        refresh();
                        updateToolbarIcons();
                        break;
                    }
                    case R.id.delete_rl: {
                        if (settings != null && settings.isSkipRegister()) {
                            new RegisterPromptDialog(activity, settings).showRegisterDialog();
                            return true;
                        }
                        // Both buttons start with null listeners. The positive button's listener
                        // is replaced after show(), because getButton returns null before the
                        // dialog is shown.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.deleteall).setPositiveButton(R.string.dialogok, null)
                                .setNegativeButton(R.string.dialogcancel, null);
                        AlertDialog delDialog = builder.create();
                        delDialog.show();
                        // Setting the button's own listener replaces the dialog's built-in
                        // handling, so the dialog no longer dismisses on that tap. The listener is
                        // given the dialog so it can close it.
                        delDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveEditedTasksClickListener(TaskListFragment.this, delDialog));
                        break;
                    }
                    case R.id.export_rl: {
                        if (settings != null && settings.isSkipRegister()) {
                            new RegisterPromptDialog(activity, settings).showRegisterDialog();
                            return true;
                        }
                        // Exports the visible rows of the chosen list as styled text. With no list
                        // selected, nothing happens.
                        if (selectedList != null) {
                            // The title is bold and followed by three line breaks before the first
                            // row.
                            String listTitle = "<b>" + selectedList.getTpTitle() + "</b><br/><br/><br/>";
                            String itemStr = "";
                            for (int k = 0; k < visibleTasks.size(); ++k) {
                                // Rows that are not parents are indented with seven non-breaking
                                // spaces, so subtasks appear under their item.
                                String prefix0 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                                if (visibleTasks.get(k).isIsparenttask()) {
                                    prefix0 = "";
                                }
                                // An extra line break goes before every parent task that follows another row.
                                String prefix = (k < (visibleTasks.size() - 1)) && (!visibleTasks.get(k).isIsparenttask()) && (visibleTasks.get(k + 1).isIsparenttask())
                                        || (k < (visibleTasks.size() - 1)) && (visibleTasks.get(k).isIsparenttask()) && (visibleTasks.get(k + 1).isIsparenttask()) ? "<br/>" : "";
                                String time = "";
                                // Status 1 prefixes a check mark and three spaces, and status 0 a
                                // box and one space. Any other status gets no mark.
                                if (visibleTasks.get(k).getTpStatus() == 1) {
                                    prefix0 = prefix0 + "\u221a&nbsp;&nbsp;&nbsp;";
                                } else if (visibleTasks.get(k).getTpStatus() == 0) {
                                    prefix0 = prefix0 + "\u25a1&nbsp;";
                                }
                                // A positive due time is formatted with the all-day flag and time
                                // zone and appended in parentheses, for example "□ Milk (time)".
                                if (visibleTasks.get(k).getWhenTime() > 0) {
                                    time = DateTimeUtils.formatTaskTime(activity, visibleTasks.get(k).getWhenAllday(),
                                            visibleTasks.get(k).getWhenTime(), timeZone);

                                    prefix0.replace("\u221a", "");
                                    prefix0.replace("\u25a1", "");
                                    time = " (" + time + ")";
                                }
                                itemStr = itemStr + prefix0 + visibleTasks.get(k).getTpTitle() + time + "<br/>" + prefix;
                            }

                            String text = listTitle + itemStr + "";
                            String subject = selectedList.getTpTitle();
                            Intent emailIntent = new Intent();
                            emailIntent.setAction(Intent.ACTION_SEND);

                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            // Html.fromHtml turns the markup into styled text, so the bold title
                            // and spacing survive in the shared text even though the type is
                            // text/plain.
                            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
                            emailIntent.setType("text/plain");

                            // Sends through the system chooser, so the user picks the receiving
                            // app.
                            startActivity(Intent.createChooser(emailIntent, "text"));
                        }
                        break;
                    }
                    case R.id.festivals: {
                        if (settings != null && settings.isSkipRegister()) {
                            new RegisterPromptDialog(activity, settings).showRegisterDialog();
                            return true;
                        }
                        // Only these two host activity types react to this item. Under any other
                        // host the tap does nothing.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).openNewEvent();
                        } else if (getActivity() instanceof CalneVoActivity) {
                            ((CalneVoActivity) getActivity()).updateBanner();
                        }
                        break;
                    }
                    case R.id.order_rl: {
                        // Shopping mode flips the alphabetical flag. The title becomes
                        // orderbyalpha when the flag turns false and orderbycreatetime when it
                        // turns true, the same pairing onCreateView uses.
                        if (isShopping) {
                            if (settings.isSortByAlphat()) {
                                orderItem.setTitle(R.string.orderbyalpha);
                                settings.setSortByAlphat(false);
                            } else {
                                orderItem.setTitle(R.string.orderbycreatetime);
                                settings.setSortByAlphat(true);
                            }
                        } else {
                            // Task sort types cycle 0→1→2→0, with titles orderchronologically for
                            // 1, orderbyalpha for 2 and orderbycreatetime for 0, matching
                            // onCreateView. Any other stored value is left unchanged.
                            if (settings.getTaskSortType() == 0) {
                                orderItem.setTitle(R.string.orderchronologically);
                                settings.setTaskSortType(1);
                            } else if (settings.getTaskSortType() == 1) {
                                orderItem.setTitle(R.string.orderbyalpha);
                                settings.setTaskSortType(2);
                            } else if (settings.getTaskSortType() == 2) {
                                orderItem.setTitle(R.string.orderbycreatetime);
                                settings.setTaskSortType(0);
                            }
                        }

                        // One intent is reused and retargeted to each of the three widget
                        // providers in turn, so each receives "taskinfochange" and can redraw in
                        // the new order.
                        Intent widgetIntent = new Intent(activity, ProvideToday.class);
                        widgetIntent.setAction("taskinfochange");
                        activity.sendBroadcast(widgetIntent);
                        widgetIntent.setClass(activity, ProvideList.class);
                        activity.sendBroadcast(widgetIntent);
                        widgetIntent.setClass(activity, ProvideShopping.class);
                        activity.sendBroadcast(widgetIntent);
                        refresh();
                        break;
                    }
                    case R.id.title_christmas_rl: {
                        if (settings != null && settings.isSkipRegister()) {
                            new RegisterPromptDialog(activity, settings).showRegisterDialog();
                            return true;
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, ChristmasActivity.class);
                        // Request code 1 goes to the host activity, which receives the result
                        // rather than this fragment.
                        activity.startActivityForResult(intent, 1);
                        break;
                    }
                    case R.id.title_tasksort_rl: {
                        // The dialog is told whether it sorts shopping items and calls back into
                        // this fragment. It is shown through the activity's platform fragment
                        // manager.
                        TaskSortDialog dialog = new TaskSortDialog();
                        boolean isSelect = isShopping;
                        dialog.listener = TaskListFragment.this;
                        dialog.isItems = isSelect;
                        dialog.show(activity.getFragmentManager(), "");
                        break;
                    }
                    case R.id.uncompleted_rl: {
                        if (settings != null && settings.isSkipRegister()) {
                            new RegisterPromptDialog(activity, settings).showRegisterDialog();
                            return true;
                        }
                        // Each marked row loses its mark. A marked row with status 1 is reopened.
                        for (int j = 0; j < visibleTasks.size(); ++j) {
                            TaskDao task = visibleTasks.get(j);
                            if ((task.isIsedit())) {
                                editedTaskIds.remove(task.getTpLocalPK());
                                if (task.getTpStatus() == 1) {
                                    updateTaskStatus(task, 0);
                                    // Reopening a subtask also reopens its parent item, found in
                                    // currentSubtasks by the subtask's parent key, when that
                                    // parent is completed. Reopening a parent leaves its subtasks
                                    // as they are.
                                    if (!task.isIsparenttask()) {
                                        for (int k = 0; k < currentSubtasks.size(); ++k) {
                                            if (currentSubtasks.get(k).getTpLocalPK().equals(task.getTpLocalFK())) {
                                                if (currentSubtasks.get(k).getTpStatus() == 1) {
                                                    updateTaskStatus(currentSubtasks.get(k), 0);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        refresh();
                        updateToolbarIcons();
                        break;
                    }
                    default:
                        break;
                }
                // Returns true for every item, including ids not handled above, so each menu click
                // counts as consumed.
                return true;
            }
        };
    }

    /**
     * onCreate reads the "shopping" argument, which decides between shopping lists (status 10) and
     * task lists.
     */
    public static TaskListFragment newInstance(boolean shopping) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("shopping", shopping);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onSubmit() {
        // Called after a task is submitted from outside the fragment. It reloads the data, then
        // tells the three widget providers to redraw.
        refresh();
        Intent intent = new Intent(activity, ProvideToday.class);
        intent.setAction("taskinfochange");
        activity.sendBroadcast(intent);
        intent.setClass(activity, ProvideList.class);
        activity.sendBroadcast(intent);
        intent.setClass(activity, ProvideShopping.class);
        activity.sendBroadcast(intent);
    }

    @Override
    public final void applyTheme(boolean themeChanged) {
        // Ignored while the fragment is detached, because activity resources and views may not be
        // usable then.
        if (!isAdded()) {
            return;
        }
        if (themeChanged) {
            // Theme indices 0 to 3 pick the add-button tint. Any other value leaves the tint as it
            // is.
            int whichtheme = MyApplication.whichtheme;
            if (whichtheme == 0) {
                ActivityUtils.setButtonTintFromColor(activity, R.color.blue_theme, addButton);
            } else if (whichtheme == 1) {
                ActivityUtils.setButtonTintFromColor(activity, R.color.orange_theme, addButton);
            } else if (whichtheme == 2) {
                ActivityUtils.setButtonTintFromColor(activity, R.color.green_theme, addButton);
            } else if (whichtheme == 3) {
                ActivityUtils.setButtonTintFromColor(activity, R.color.purple_theme, addButton);
            }
        }
        // The reload is skipped in edit mode and before the item adapter exists. Once built, that
        // adapter is updated by reloadData.
        if (!isEditMode && taskAdapter != null) {
            reloadData();
        }
    }

    @Override
    public final void onKeyboardChanged(int height, boolean open) {
        // Closing the keyboard with non-blank text in the inline field adds a task. For example, "
        // " trims to empty and is ignored. The saved title is not trimmed.
        if (!open && !newTaskEdit.getText().toString().trim().equals("")) {
            if (settings != null && settings.isSkipRegister()) {
                new RegisterPromptDialog(activity, settings).showRegisterDialog();
            } else if (selectedList != null) {
                String title = newTaskEdit.getText().toString();
                addTask(newTaskPriority, title);
                reloadData();
                newTaskEdit.setText("");
                // High priority applies to one inline add only. After it, priority and icon return
                // to normal.
                if (newTaskPriority == 1) {
                    newTaskPriority = 0;
                    priorityImage.setImageDrawable(activity.getResources().getDrawable(priorityIconRes));
                }
            }
        }
        Log.e("Tag", "aaa==========" + open + " " + height);
    }

    /**
     * Synchronized so the first background load from onCreateView and a later main-thread reload
     * cannot run it at the same time on the shared collections.
     */
    public final synchronized void loadData() {
        // The chosen list id is read fresh on each call, so a choice saved by the list adapter
        // takes effect on the next reload.
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        if (isShopping) {
            currentListId = preferences.getString("chooseshoppinglist", "");
        } else {
            currentListId = preferences.getString("chooselist", "");
        }
        allTasks.clear();
        subtasksByParent.clear();
        ArrayList<TaskDao> tasks = database.getAllTasks(circleId, userId);
        for (int i = 0; i < tasks.size(); i++) {
            TaskDao task = tasks.get(i);
            // List records of the right kind go into allTasks. Project records are skipped. Every
            // other record with a parent key is filed under that key, and records with a null
            // parent key are dropped.
            if (task.isTpIsList()) {
                // Shopping lists have status 10, task lists any other status.
                if (isShopping) {
                    if (task.getTpStatus() == 10) {
                        allTasks.add(task);
                    }
                } else if (task.getTpStatus() != 10) {
                    allTasks.add(task);
                }
            } else if (!task.isTpIsProject()) {
                String parentId = task.getTpLocalFK();
                if (parentId != null) {
                    ArrayList<TaskDao> children;
                    if (subtasksByParent.containsKey(parentId)) {
                        children = subtasksByParent.get(parentId);
                    } else {
                        children = new ArrayList<>();
                    }
                    children.add(task);
                    subtasksByParent.put(parentId, children);
                }
            }
        }
        Collections.sort(allTasks, LIST_ORDER_COMPARATOR);
        String listId = currentListId;
        // A saved id that matches no list leaves selectedList null. The fallback below then picks
        // the first list and saves it. For example, a saved id of a deleted list is replaced by
        // the first list's id.
        if (listId != null && !listId.equals("")) {
            boolean found = false;
            for (int i = 0; i < allTasks.size(); i++) {
                if (allTasks.get(i).getTpLocalPK().equals(currentListId)) {
                    showCompleted = allTasks.get(i).isTpShowCompleted();
                    showCompleted = settings.prefs.getBoolean("showcompleted", false);
                    selectedList = allTasks.get(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectedList = null;
            }
        } else if (allTasks.size() > 0) {
            currentListId = allTasks.get(0).getTpLocalPK();
            showCompleted = allTasks.get(0).isTpShowCompleted();
            showCompleted = settings.prefs.getBoolean("showcompleted", false);
            selectedList = allTasks.get(0);
        }
        if (selectedList == null && allTasks.size() > 0) {
            selectedList = allTasks.get(0);
            currentListId = selectedList.getTpLocalPK();
            SharedPreferences.Editor editor = preferences.edit();
            if (isShopping) {
                editor.putString("chooseshoppinglist", currentListId);
            } else {
                editor.putString("chooselist", currentListId);
            }
            editor.commit();
        }
        // Null when the chosen list has no items. The code below checks for that before using it.
        currentSubtasks = subtasksByParent.get(currentListId);
        visibleParentTasks.clear();
        visibleTasks.clear();
        orderedTasks.clear();
        // Flags are reset on every load, so a flag from a previous list cannot carry over.
        hasSubtasks = false;
        hasUncompleted = false;
        hasCompletedVisible = false;
        hasCompletedItems = false;
        // Count the uncompleted tasks and subtasks of every list.
        for (int i = 0; i < allTasks.size(); i++) {
            // Counts open rows two levels deep: a list's items and their subtasks. For example, 2
            // open items, one of which has 3 subtasks with 1 open, gives 3.
            ArrayList<TaskDao> children = subtasksByParent.get(allTasks.get(i).getTpLocalPK());
            int uncompletedCount;
            if (children != null && children.size() > 0) {
                uncompletedCount = 0;
                for (int j = 0; j < children.size(); j++) {
                    TaskDao child = children.get(j);
                    if (child.getTpStatus() == 0) {
                        uncompletedCount++;
                    }
                    ArrayList<TaskDao> grandChildren = subtasksByParent.get(child.getTpLocalPK());
                    if (grandChildren != null && grandChildren.size() > 0) {
                        for (int k = 0; k < grandChildren.size(); k++) {
                            if (grandChildren.get(k).getTpStatus() == 0) {
                                uncompletedCount++;
                            }
                        }
                    }
                }
            } else {
                uncompletedCount = 0;
            }
            allTasks.get(i).setProjectnum(uncompletedCount);
        }
        ArrayList<TaskDao> parents = currentSubtasks;
        if (parents != null) {
            hasSubtasks = true;
            // Shopping items are sorted directly by the settings comparator. Task rows first get
            // sort times from computeSortTimes in the user's time zone.
            if (isShopping) {
                Collections.sort(parents, settings.taskComparator);
            } else {
                DataMapper.computeSortTimes(parents, timeZone);
                Collections.sort(currentSubtasks, settings.taskComparator);
            }
            for (int i = 0; i < currentSubtasks.size(); i++) {
                TaskDao parent = currentSubtasks.get(i);
                // Every top-level item is flagged as a parent and followed directly by its sorted
                // subtasks. For example, items A and B, where A has a1 and a2, give A, a1, a2, B.
                parent.setIsparenttask(true);
                orderedTasks.add(parent);
                ArrayList<TaskDao> children = subtasksByParent.get(parent.getTpLocalPK());
                if (children != null && children.size() > 0) {
                    if (isShopping) {
                        Collections.sort(children, settings.taskComparator);
                    } else {
                        DataMapper.computeSortTimes(children, timeZone);
                        Collections.sort(children, settings.taskComparator);
                    }
                    orderedTasks.addAll(children);
                }
            }
            // Completed rows are filtered one by one, so an open subtask of a completed item stays
            // visible while its parent is hidden.
            if (!showCompleted) {
                for (int i = 0; i < orderedTasks.size(); i++) {
                    if (orderedTasks.get(i).getTpStatus() == 0) {
                        // The edit mark is copied back only onto rows that stay visible.
                        if (editedTaskIds.contains(orderedTasks.get(i).getTpLocalPK())) {
                            orderedTasks.get(i).setIsedit(true);
                        }
                        visibleTasks.add(orderedTasks.get(i));
                    } else {
                        hasCompletedItems = true;
                    }
                }
                for (int i = 0; i < currentSubtasks.size(); i++) {
                    if (currentSubtasks.get(i).getTpStatus() == 0) {
                        visibleParentTasks.add(currentSubtasks.get(i));
                    }
                }
            } else {
                for (int i = 0; i < orderedTasks.size(); i++) {
                    if (editedTaskIds.contains(orderedTasks.get(i).getTpLocalPK())) {
                        orderedTasks.get(i).setIsedit(true);
                    }
                    visibleTasks.add(orderedTasks.get(i));
                }
                for (int i = 0; i < currentSubtasks.size(); i++) {
                    visibleParentTasks.add(currentSubtasks.get(i));
                }
            }
        }
        // Runs after filtering, so only visible rows get the due flag.
        markOverdue(visibleTasks);
        if (!showCompleted) {
            hasCompletedVisible = false;
            if (visibleTasks.size() > 0) {
                hasUncompleted = true;
            } else {
                hasUncompleted = false;
            }
        } else {
            for (int i = 0; i < visibleTasks.size(); i++) {
                if (visibleTasks.get(i).getTpStatus() != 0) {
                    hasCompletedVisible = true;
                    hasCompletedItems = true;
                } else {
                    hasUncompleted = true;
                }
            }
        }
        // With creation-time order, tasks sharing a record date get distinct dates.
        if (isShopping ? !settings.isSortByAlphat() : settings.getTaskSortType() == 1) {
            // Rows are grouped by record date in first-seen order. Within a group of n rows, the
            // i-th row is moved i×10 ms earlier and saved. For example, three rows at 5000 become
            // 5000, 4990 and 4980.
            ArrayList<TaskDao> sorted = new ArrayList<>(visibleTasks);
            LinkedHashMap<Long, ArrayList<TaskDao>> map = new LinkedHashMap<>();
            for (TaskDao task : sorted) {
                long tpRecordDate = task.getTpRecordDate();
                ArrayList<TaskDao> sameDate;
                if (map.containsKey(tpRecordDate)) {
                    sameDate = map.get(tpRecordDate);
                } else {
                    sameDate = new ArrayList<>();
                }
                sameDate.add(task);
                map.put(tpRecordDate, sameDate);
            }
            // When every record date is distinct, the map has one entry per row and visibleTasks
            // is left in its order.
            if (map.size() != visibleTasks.size()) {
                sorted.clear();
                for (Map.Entry<Long, ArrayList<TaskDao>> entry : map.entrySet()) {
                    ArrayList<TaskDao> value = entry.getValue();
                    if (value.size() > 1) {
                        for (int i = 0; i < value.size(); i++) {
                            long tpRecordDate = value.get(i).getTpRecordDate();
                            value.get(i).setTpRecordDate(tpRecordDate - i * 10L);
                            database.updateTaskRecordDate(value.get(i));
                        }
                    }
                    // Rebuilding from the map places rows that shared a date together, at the
                    // position where the first of them appeared.
                    sorted.addAll(value);
                }
                visibleTasks.clear();
                visibleTasks.addAll(sorted);
            }
        }
        try {
            // Runs the same grouping on the already adjusted dates. It changes something only when
            // a shifted date landed on another row's date, for example a row already at 4990.
            if (isShopping ? !settings.isSortByAlphat() : settings.getTaskSortType() == 1) {
                ArrayList<TaskDao> sorted = new ArrayList<>(visibleTasks);
                LinkedHashMap<Long, ArrayList<TaskDao>> map = new LinkedHashMap<>();
                for (TaskDao task : sorted) {
                    long tpRecordDate = task.getTpRecordDate();
                    ArrayList<TaskDao> sameDate;
                    if (map.containsKey(tpRecordDate)) {
                        sameDate = map.get(tpRecordDate);
                    } else {
                        sameDate = new ArrayList<>();
                    }
                    sameDate.add(task);
                    map.put(tpRecordDate, sameDate);
                }
                if (map.size() != visibleTasks.size()) {
                    sorted.clear();
                    for (Map.Entry<Long, ArrayList<TaskDao>> entry : map.entrySet()) {
                        ArrayList<TaskDao> value = entry.getValue();
                        if (value.size() > 1) {
                            for (int i = 0; i < value.size(); i++) {
                                long tpRecordDate = value.get(i).getTpRecordDate();
                                value.get(i).setTpRecordDate(tpRecordDate - i * 10L);
                                database.updateTaskRecordDate(value.get(i));
                            }
                        }
                        sorted.addAll(value);
                    }
                    visibleTasks.clear();
                    visibleTasks.addAll(sorted);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void updateTaskStatus(TaskDao task, int status) {
        // Privacy is taken from the currently selected list, whose spare field 2 is "1" when
        // private, not from the task's own list. Status 1 means done and 0 means open in this
        // fragment.
        TaskDao selectedList = this.selectedList;
        boolean isPrivate = selectedList != null && selectedList.getDataSpareField2() != null && this.selectedList.getDataSpareField2().equals("1");
        database.updateTaskStatus(task.getTpCircleID(), task.getTpLocalPK(), status, task.getTpTitle(), userSettings.getUserID(), userSettings.getUserName(),
                task.getTpLocalFK(), isPrivate);
    }

    public final void exitEditMode() {
        // Hides the bulk actions, shows sort, export and order again, and removes the navigation
        // icon. Toolbar items and taskAdapter must already exist.
        isEditMode = false;
        isSelectAll = false;
        sortItem.setVisible(true);
        uncompletedItem.setVisible(false);
        completedItem.setVisible(false);
        deleteItem.setVisible(false);
        exportItem.setVisible(true);
        orderItem.setVisible(true);
        toolbar.setNavigationIcon(null);
        for (int i = 0; i < visibleTasks.size(); i++) {
            if (visibleTasks.get(i).isIsedit()) {
                visibleTasks.get(i).setIsedit(false);
            }
        }
        addButton.setVisibility(View.VISIBLE);
        // The ids are cleared before reloadData, so the reload does not mark rows again.
        editedTaskIds.clear();
        reloadData();
        TaskListAdapter3 adapter = taskAdapter;
        // Every flag is pushed onto the adapter directly, including selectMode and editMode, which
        // reloadData's updateData call does not set.
        adapter.items = visibleTasks;
        adapter.selectMode = isSelectAll;
        adapter.hasEmptyState = hasSubtasks;
        adapter.showCheckedSection = hasUncompleted;
        adapter.allCheckedMode = hasCompletedVisible;
        adapter.showRemoveSection = hasCompletedItems;
        adapter.showChecked = showCompleted;
        adapter.editMode = isEditMode;
        adapter.notifyDataSetChanged();
    }

    public final void saveListOrder() {
        // Each list is stamped with the current time and its order is written back. Then the
        // column is sorted again and redrawn. groupAdapter must exist.
        for (int i = 0; i < allTasks.size(); i++) {
            TaskDao list = allTasks.get(i);
            list.setLastUpdateTime(System.currentTimeMillis());
            database.updateListOrder(list);
        }
        Collections.sort(allTasks, LIST_ORDER_COMPARATOR);
        groupAdapter.updateData(currentListId, allTasks);
    }

    public final TaskDao addTask(int priority, String title) {
        // Builds a new open item under selectedList, which must be non-null, with a random UUID as
        // its local key and sync status 1.
        TaskDao task = new TaskDao();
        task.setDelete(false);
        task.setLastUpdateTime(System.currentTimeMillis());
        task.setTpCircleID(userSettings.getCircleID());
        task.setTpIsList(false);
        task.setTpLocalFK(this.selectedList.getTpLocalPK());
        task.setTpNewPriority(priority);
        task.setTpStatus(0);
        task.setTpTitle(title);
        task.setWhoEdit("Android");
        task.setTpDueDateNo(false);
        // The record date is the creation time. The creation-order adjustment in loadData works
        // with this value.
        task.setTpRecordDate(System.currentTimeMillis());
        task.setTpLocalPK(UUID.randomUUID().toString());
        task.setSyncstatus(1);
        TaskDao selectedList = this.selectedList;
        // A new item inherits privacy from the selected list, which is private when spare field 2
        // is "1".
        boolean isPrivate = selectedList != null && selectedList.getDataSpareField2() != null && this.selectedList.getDataSpareField2().equals("1");
        task.setDataSpareField1(userId);
        // The type label is the localized word for item or task, and it is also passed to
        // DelayedTask after the insert.
        if (isShopping) {
            task.setIsaddorType(getResources().getString(R.string.item));
        } else {
            task.setIsaddorType(getResources().getString(R.string.task));
        }
        database.insertTask(task, true, userId, userSettings.getUserName(), isPrivate);
        new DelayedTask(activity, task.getIsaddorType()).scheduleDelayedTask();
        return task;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_iv: {
                // Opens the full task editor for the current kind of list. With no list selected,
                // a hint toast is shown instead.
                if (settings != null && settings.isSkipRegister()) {
                    new RegisterPromptDialog(activity, settings).showRegisterDialog();
                    return;
                }
                if (selectedList != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshopping", isShopping);
                    intent.setClass(activity, EditTask.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                Toast.makeText(activity, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.all_rl: {
                if (settings != null && settings.isSkipRegister()) {
                    new RegisterPromptDialog(activity, settings).showRegisterDialog();
                    return;
                }
                if (selectedList != null) {
                    // The quick-add dialog resets the shared priority to normal before it opens.
                    newTaskPriority = 0;
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.newtaskdialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    EditText nameEdit = (EditText) dialogView.findViewById(R.id.task_name);
                    View priorityView = (RelativeLayout) dialogView.findViewById(R.id.priority_rl);
                    ImageView priorityIcon = (ImageView) dialogView.findViewById(R.id.priority_iv);
                    nameEdit.setHint(R.string.taskname);
                    nameEdit.requestFocus();
                    // The keyboard request is posted 200 ms later so that it happens after the
                    // dialog is on screen.
                    nameEdit.postDelayed(new ShowKeyboardTask(nameEdit), 200L);
                    View cancelView = (RelativeLayout) dialogView.findViewById(R.id.cancel_rl);
                    View okView = (RelativeLayout) dialogView.findViewById(R.id.ok_rl);
                    priorityView.setOnClickListener(new ToggleIconListener(this, priorityIcon));
                    cancelView.setOnClickListener(new DismissDialogListener(dialog));
                    okView.setOnClickListener(new NameInputClickListener(this, nameEdit, dialog));
                    break;
                }
                Toast.makeText(activity, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.done_rl: {
                // Leaving list edit mode saves the new list
                // order.
                doneButton.setVisibility(View.GONE);
                // Brings back the add row and the FAB and clears the helper's flag, so the next
                // refresh reloads instead of re-entering list edit mode.
                TaskListAdapter adapter = groupAdapter;
                adapter.addRowHidden = false;
                adapter.notifyDataSetChanged();
                ItemLongClickDialog helper = listEditHelper;
                if (helper != null) {
                    helper.refreshNeeded = false;
                }
                addButton.setVisibility(View.VISIBLE);
                isListEditing = false;
                saveListOrder();
                break;
            }
            case R.id.priority_rl:
                // Toggles between 0 and 1 and swaps in the matching icon resource chosen by
                // applyTheme.
                if (newTaskPriority == 0) {
                    newTaskPriority = 1;
                    priorityImage.setImageDrawable(activity.getResources().getDrawable(highPriorityIconRes));
                    break;
                }
                newTaskPriority = 0;
                priorityImage.setImageDrawable(activity.getResources().getDrawable(priorityIconRes));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        settings = AppPreferences.getInstance(activity);
        timeZone = settings.getTimeZone();
        // Locale flags for the item adapter. isLatinLocale is set for ES, FR and FI.
        // isDefaultRegion is set for every country outside DE, ES, FI, FR, IT, JP, PT and CN.
        String country = Locale.getDefault().getCountry();
        if (!country.equals("ES") && !country.equals("FR") && !country.equals("FI")) {
            isLatinLocale = false;
        } else {
            isLatinLocale = true;
        }
        int tenDp = DateTimeUtils.dpToPx(activity, 10.0F);
        // True only when 10 dp converts to 13 pixels, a screen density between 1.3 and 1.4.
        if (13 <= tenDp && tenDp < 14) {
            isSmallText = true;
        } else {
            isSmallText = false;
        }
        if (!country.equals("DE") && !country.equals("ES") && !country.equals("FI") && !country.equals("FR")
                && !country.equals("IT") && !country.equals("JP") && !country.equals("PT") && !country.equals("CN")) {
            isDefaultRegion = true;
        } else {
            isDefaultRegion = false;
        }
        // The store must exist before the user record is read from it below.
        database = new FamilyDataStore(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isShopping = arguments.getBoolean("shopping");
        }
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        circleId = preferences.getString("circleID", "");
        if (isShopping) {
            currentListId = preferences.getString("chooseshoppinglist", "");
        } else {
            currentListId = preferences.getString("chooselist", "");
        }
        smallPadding = DateTimeUtils.dpToPx(activity, 12.0F);
        UserSettings user = userSettings = database.getUser(userId);
        listEditHelper = new ItemLongClickDialog(activity, circleId, database, user);
        listEditHelper.refresher = this;
        now = new GregorianCalendar(timeZone);
        // Hour, minute, second and millisecond are zeroed first, then the date is replaced with
        // the local date from now.
        todayStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        todayStart.set(Calendar.SECOND, 0);
        // The day start is midnight in UTC on the current date in the user's time zone. The day end
        // starts out as start + 86,399,999 ms, one millisecond short of 24 hours.
        todayStart.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Created in the default zone, but only its millisecond value is used, so the zone does
        // not affect comparisons.
        todayEnd = new GregorianCalendar();
        todayEnd.setTimeInMillis(todayStart.getTimeInMillis() + DateUtils.DAY_IN_MILLIS - 1L);
        DateTimeUtils.setupDayRange(settings, todayStart, todayEnd, now);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Views are looked up from this fragment's layout. The toolbar comes from the host
        // activity and must exist there, because it is used without a check.
        View view = inflater.inflate(R.layout.largetaskfragment, group, false);
        rootView = view;
        ImageView imageView = (ImageView) view.findViewById(com.appsflyer.R.id.image);
        if (MyApplication.newUI) {
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, 2131231309));
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams())
                    .setMarginStart(DateTimeUtils.dpToPx(activity, 16.0F));
        }
        // An alpha of 127 out of 255 draws the image at about half opacity.
        imageView.setImageAlpha(127);
        shuLineView = (TextView) view.findViewById(R.id.shuline_tv);
        taskLineView = (TextView) view.findViewById(R.id.task_line);
        doneButton = (RadiusCardView) view.findViewById(R.id.done_rl);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbarheng);
        toolbar.setOnMenuItemClickListener(toolbarListener);
        toolbar.setNavigationOnClickListener(new DelegateClickListener(this));
        sortItem = toolbar.getMenu().findItem(R.id.title_tasksort_rl);
        completedItem = toolbar.getMenu().findItem(R.id.completed_rl);
        uncompletedItem = toolbar.getMenu().findItem(R.id.uncompleted_rl);
        deleteItem = toolbar.getMenu().findItem(R.id.delete_rl);
        orderItem = toolbar.getMenu().findItem(R.id.order_rl);
        exportItem = toolbar.getMenu().findItem(R.id.export_rl);
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(ThemeUtils.getIconColor(activity), PorterDuff.Mode.SRC_IN);
        }
        addButton = (FloatingActionButton) view.findViewById(R.id.add_iv);
        groupList = (RecyclerView) view.findViewById(R.id.group_lv);
        itemList = (RecyclerView) view.findViewById(R.id.item_lv);
        newTaskEdit = (EditText) view.findViewById(R.id.newtask_et);
        priorityLayout = (RelativeLayout) view.findViewById(R.id.priority_rl);
        priorityImage = (ImageView) view.findViewById(R.id.priority_iv);
        addButton.setOnClickListener(this);
        priorityLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Shows the same pairing of sort setting to title that the order item uses when tapped.
        if (orderItem != null) {
            if (isShopping) {
                if (settings.isSortByAlphat()) {
                    orderItem.setTitle(R.string.orderbycreatetime);
                } else {
                    orderItem.setTitle(R.string.orderbyalpha);
                }
            } else if (settings.getTaskSortType() == 1) {
                orderItem.setTitle(R.string.orderchronologically);
            } else if (settings.getTaskSortType() == 2) {
                orderItem.setTitle(R.string.orderbyalpha);
            } else {
                orderItem.setTitle(R.string.orderbycreatetime);
            }
        }
        // Needs the views found above, so it must follow them.
        applyTheme();
        if (isShopping) {
            newTaskEdit.setHint(activity.getResources().getString(R.string.additem));
        } else {
            newTaskEdit.setHint(activity.getResources().getString(R.string.addtask));
        }
        newTaskEdit.setOnEditorActionListener(new NameEditorActionListener(this));
        newTaskEdit.setOnFocusChangeListener(new FocusKeyboardListener(this));
        keyboardListener = new KeyboardVisibilityListener(activity);
        keyboardListener.listener = this;
        // Loading runs off the main thread. The adapters are built only when message 0 arrives, so
        // taskAdapter stays null until then, and onResume and applyTheme(boolean) check for that.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                loadData();
                refreshHandler.sendEmptyMessage(0);
            }
        }).start();
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the guide animations, removes the guide overlay and detaches the keyboard
        // listener from the layout observer, so none of them call into the destroyed fragment.
        Animation inAnimation = guideInAnimation;
        if (inAnimation != null) {
            inAnimation.cancel();
        }
        Animation outAnimation = guideOutAnimation;
        if (outAnimation != null) {
            outAnimation.cancel();
        }
        ViewGroup container = guideContainer;
        if (container != null) {
            View guide = guideView;
            if (guide != null) {
                container.removeView(guide);
            }
        }
        KeyboardVisibilityListener listener = keyboardListener;
        if (listener != null) {
            View root = listener.contentView;
            if (root != null) {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The user id is read again on each resume, so a change made elsewhere is picked up. Data
        // reloads only once the adapters exist.
        String id = userId = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("userID", "");
        userSettings = database.getUser(id);
        if (taskAdapter != null) {
            reloadData();
            applyTheme();
        }
    }

    public final void applyTheme() {
        int textColor;
        int lineColor;
        // Dark and light themes pick text, line, hint, highlight, guide mask and secondary
        // colours. The new UI then overrides most of them from ThemeUtils and chooses the priority
        // icons.
        if (MyApplication.backtheme) {
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = activity.getResources().getColor(R.color.blackline_color);
            newTaskEdit.setHintTextColor(activity.getResources().getColor(R.color.blackgraytext));
            highlightColor = activity.getResources().getColor(R.color.blackselected_color);
            guideMaskColor = activity.getResources().getColor(R.color.guidealphablacktheme);
            secondaryColor = activity.getResources().getColor(R.color.white);
        } else {
            textColor = activity.getResources().getColor(R.color.circle_black);
            lineColor = activity.getResources().getColor(R.color.line_color);
            highlightColor = activity.getResources().getColor(R.color.selected_color);
            guideMaskColor = activity.getResources().getColor(R.color.guidealphawhitetheme);
            secondaryColor = activity.getResources().getColor(R.color.tasks_gray);
        }
        if (MyApplication.newUI) {
            lineColor = ThemeUtils.getLineColor(activity);
            textColor = ThemeUtils.getPrimaryTextColor(activity);
            highlightColor = ThemeUtils.getHintTextColor(activity);
            rootView.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            itemList.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            groupList.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            secondaryColor = ThemeUtils.getIconColor(activity);
            CardView card = (CardView) rootView.findViewById(R.id.card_group);
            card.setRadius(0.0F);
            ((LinearLayout.LayoutParams) card.getLayoutParams()).setMargins(0, 0, 0, 0);
            newTaskEdit.setHintTextColor(highlightColor);
            newTaskEdit.setTypeface(ThemeUtils.getRegularTypeface(activity));
            addButton.setImageDrawable(ContextCompat.getDrawable(activity, 2131231313));
            addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
            priorityIconRes = ThemeUtils.getBackIconRes();
            highPriorityIconRes = 2131231260;
        } else {
            priorityIconRes = 2131231767;
            highPriorityIconRes = 2131231768;
        }
        ItemTouchCallback callback = touchCallback;
        // Only present after the adapters are built, so the first call skips this and case 0
        // copies the colour in.
        if (callback != null) {
            callback.highlightColor = highlightColor;
        }
        // Display text size 2 enlarges the inline field to 18 sp. Any other value uses 16 sp.
        if (MyApplication.DisplayTextSize == 2) {
            newTaskEdit.setTextSize(18.0F);
        } else {
            newTaskEdit.setTextSize(16.0F);
        }
        taskLineView.setBackgroundColor(lineColor);
        shuLineView.setBackgroundColor(lineColor);
        newTaskEdit.setTextColor(textColor);
        priorityImage.setImageDrawable(activity.getResources().getDrawable(priorityIconRes));
    }

    @Override
    public final void refresh() {
        ItemLongClickDialog helper = listEditHelper;
        // While the list helper has flagged a change, refresh switches the list column into edit
        // mode instead of reloading. The done button leaves that mode and saves the order.
        if (helper != null && helper.refreshNeeded) {
            if (groupAdapter != null) {
                doneButton.setVisibility(View.VISIBLE);
                TaskListAdapter adapter = groupAdapter;
                adapter.addRowHidden = true;
                adapter.notifyDataSetChanged();
                addButton.setVisibility(View.GONE);
                isListEditing = true;
            }
        } else {
            reloadData();
        }
    }

    @Override
    public final void onChoice(int privacy) {
        // Stored as the decimal string of the choice, for example 1 becomes "1". Any non-zero
        // choice counts as private in the update call, but addTask and updateTaskStatus treat only
        // "1" as private.
        boolean isPrivate = privacy != 0;
        for (int i = 0; i < allTasks.size(); i++) {
            if (allTasks.get(i).getTpLocalPK().equals(editingListId)) {
                TaskDao list = allTasks.get(i);
                list.setDataSpareField2("" + privacy);
                database.updateList(list.getTpLocalPK(), list, true, userId, userSettings.getUserName(), list.getTpTitle(), isPrivate);
                break;
            }
        }
        refresh();
    }

    public final void reloadData() {
        // Runs loadData on the calling thread, then hands the fresh collections and flags to
        // whichever adapters exist.
        loadData();
        TaskListAdapter adapter = groupAdapter;
        if (adapter != null) {
            adapter.updateData(currentListId, allTasks);
        }
        TaskListAdapter3 itemAdapter = taskAdapter;
        if (itemAdapter != null) {
            itemAdapter.updateData(visibleTasks, hasCompletedVisible, hasUncompleted, showCompleted, hasCompletedItems, hasSubtasks, subtasksByParent, isEditMode);
        }
    }

    public final void updateToolbarIcons() {
        // The bulk buttons are enabled only when at least one visible row is marked. The new UI
        // keeps the same icons in both states, and the classic UI swaps to a separate icon set
        // when disabled.
        boolean anyEdited = false;
        for (int i = 0; i < visibleTasks.size(); i++) {
            if (visibleTasks.get(i).isIsedit()) {
                anyEdited = true;
                break;
            }
        }
        if (anyEdited) {
            completedItem.setEnabled(true);
            uncompletedItem.setEnabled(true);
            deleteItem.setEnabled(true);
            if (MyApplication.newUI) {
                completedItem.setIcon(2131231308);
                uncompletedItem.setIcon(2131231310);
                deleteItem.setIcon(2131231242);
            } else {
                completedItem.setIcon(2131230937);
                uncompletedItem.setIcon(2131231715);
                deleteItem.setIcon(2131230983);
            }
        } else {
            completedItem.setEnabled(false);
            uncompletedItem.setEnabled(false);
            deleteItem.setEnabled(false);
            if (MyApplication.newUI) {
                completedItem.setIcon(2131231308);
                uncompletedItem.setIcon(2131231310);
                deleteItem.setIcon(2131231242);
            } else {
                completedItem.setIcon(2131230938);
                uncompletedItem.setIcon(2131231716);
                deleteItem.setIcon(2131230986);
            }
        }
    }

    public final void markOverdue(ArrayList<TaskDao> list) {
        for (int i = 0; i < list.size(); i++) {
            TaskDao task = list.get(i);
            // Skips shopping rows (status 10), list records, rows without a due time and completed
            // rows. The due flag is only ever set here, never cleared.
            if (task.getTpStatus() != 10 && !task.isTpIsList() && task.getWhenTime() > 0L && task.getTpStatus() != 1) {
                // All-day tasks are due before today starts, timed tasks before now.
                if (task.getWhenAllday() == 1) {
                    if (task.getWhenTime() < todayStart.getTimeInMillis()) {
                        task.setDue(true);
                    }
                } else if (task.getWhenTime() < now.getTimeInMillis()) {
                    task.setDue(true);
                }
            }
        }
    }
}
