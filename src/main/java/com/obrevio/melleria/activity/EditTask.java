/*
 * Activity screen that creates or edits one task or shopping item together with its subtasks,
 * reminders, optional date and repeat rule, and writes them through FamilyDataStore. onCreate
 * reads the current user, the candidate parent lists and, in edit mode, the stored record,
 * splitting its JSON date field into date, all-day flag, repeat parts and reminder rules. Dialog
 * callbacks such as onItemChosen, onChoiceSelected, onRepeatRuleSelected, onWhoChanged and
 * onActivityResult change shared fields, several of them kept in mirrored pairs. The static
 * saveTask reads those fields back, serializes reminders, saves the parent, subtasks and any
 * repeat series, then notifies assignees on a background thread.
 */
package com.obrevio.melleria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.EventExtras;
import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import adapter.SubtaskAdapter;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.dialog.ChooseEventDialogFragment;
import app.dialog.ShareChoiceDialog;
import app.dialog.ReminderDialogFragment;
import app.dialog.RepeatEndDialog;
import app.dialog.RepeatRuleDialog;
import app.dialog.ReminderTimeDialog;
import listeners.AssigneeChangeListener;
import listeners.EndListener;
import listeners.OnNotifyWhoChangedListener;
import util.StringHelper;
import util.DialogHelper;
import app.ui.StringUtils2;
import touch.ItemTouchCallback;
import touch.DragSwipeAttacher;

/**
 * Fields are public, and several listener classes receive this activity in their constructors.
 * Repeat rules are held in three strings: repeatBaseRule without its end, repeatUntilRule holding
 * only an UNTIL= or COUNT= part, and fullRepeatRule as their concatenation. pendingRepeatRule,
 * repeatRuleNew and repeatCountRule are saved copies of those three that refreshRepeatRow
 * restores.
 */
@SuppressLint("ResourceAsColor")
public class EditTask extends ThemedActivity implements View.OnClickListener, OnNotifyWhoChangedListener,
        AssigneeChangeListener, EndListener {

    /**
     * Reminder type written into each EventExtras parsed by refreshWhenRow; formatRemind adds the
     * email suffix only for a type other than 0.
     */
    public static final int DEFAULT_VALUE = 0;

    public RelativeLayout assignRl;
    public TextView repeatTv;
    public TextView assignTv;
    public RelativeLayout endRl;
    public ImageView completeIv;
    public TextView endTv;
    public FamilyDataStore dataAccess;
    public ChooseEventDialogFragment pickerDialog;
    public String userID;
    public ArrayList<String> whenOptions;
    public String circleID;
    /**
     * Shared state handed to ChooseEventDialogFragment as its dao in the when_rl click; mode,
     * timeMillis and allDay are set there before the dialog shows, and onItemChosen later receives
     * a ReminderState.
     */
    public ReminderState pickerState;
    public UserSettings currentUser;
    public boolean isShopping;
    /**
     * 1 when the intent extra neworupdate asks to edit the record named by the pk extra; any other
     * value creates a new record under a fresh random localPK.
     */
    public int isNewOrUpdate;
    /**
     * Saved copy of the end part of the repeat rule; refreshRepeatRow copies it back into
     * repeatUntilRule when it is not empty.
     */
    public String repeatCountRule;
    public TaskDao editingTask;
    /**
     * Repeat rule with its WKST and end parts stripped, as parsed in onCreate; RepeatRuleDialog
     * edits this part, and fullRepeatRule is rebuilt as this plus repeatUntilRule.
     */
    public String repeatBaseRule;
    public TaskDao parentTask;
    /**
     * Saved copy of repeatBaseRule that refreshRepeatRow restores after completing the task had
     * hidden the repeat row.
     */
    public String repeatRuleNew;
    public RelativeLayout priorityRl;
    public ImageView priorityIv;
    /**
     * Saved copy of fullRepeatRule, refreshed whenever the full rule is rebuilt and restored by
     * refreshRepeatRow.
     */
    public String pendingRepeatRule;
    /**
     * Completion state saved as tpStatus: 1 for completed, 0 otherwise; adding a subtask or
     * getting back an open child resets it to 0.
     */
    public int completeStatus;
    /**
     * Calendar for the task date, in UTC for all-day dates and in the user's zone otherwise, so
     * its fields read as the shown day; it is passed to the repeat dialogs and the repeat summary.
     */
    public GregorianCalendar whenCalendar;
    /**
     * Priority of the task itself, toggled between 0 and 1 by the priority row; subPriority does
     * the same for the next subtask typed.
     */
    public int priority;
    /**
     * 1 when the task has a date. It mirrors hasRemind, as whenMillis mirrors whenStartMillis and
     * isAllDay mirrors whenMode; saveTask reads the first field of each pair.
     */
    public int hasWhen;
    /**
     * Index into taskLists and listNames of the chosen parent list, set by onCreate and by taps in
     * the list dialog.
     */
    public int selectedListIndex;
    /**
     * Working copy of hasWhen set by onChoiceSelected; the add-reminder click uses it with
     * whenMode to choose between all-day, timed and absolute reminders.
     */
    public int hasRemind;
    public ShareChoiceDialog assignDialog;
    public int isAllDay;
    public ArrayList<UserSettings> circleMembers;
    /**
     * 1 for an all-day date, 0 for a timed one or no date; formatRemind, buildRemindOptions and
     * refreshWhenRow branch on it.
     */
    public int whenMode;
    /**
     * Date of the task in milliseconds; saveTask writes it to the when fields and, in seconds,
     * into the when JSON.
     */
    public long whenMillis;
    public long whenStartMillis;
    public int horizontalPadding;
    /**
     * Parent list candidates, from getFinishedTaskLists for shopping items and
     * getUnfinishedTaskLists otherwise; listNames holds their titles in the same order.
     */
    public ArrayList<TaskDao> taskLists;
    /**
     * Relative reminders parsed by refreshWhenRow from remindRules; buildRemindOptions turns at
     * most the first five into rows.
     */
    public ArrayList<EventExtras> remindOffsets;
    public ReminderDialogFragment remindDialog;
    public AppPreferences prefsHelper;
    public RelativeLayout whenDeleteRl;
    public TimeZone timeZone;
    public Toolbar toolbar;
    /**
     * Midnight UTC of today's date as seen in the user's zone, the form all-day times are stored
     * in; compared with all-day dates to decide whether they are past.
     */
    public GregorianCalendar todayStart;
    /**
     * Input for the title of a new subtask, unlike titleEditText, which holds the task's own
     * title.
     */
    public EditText titleEt;
    /**
     * Current moment in the user's zone, compared with timed dates to decide whether they are
     * past.
     */
    public GregorianCalendar todayCalendar;
    public RelativeLayout subPriorityRl;
    public int uncompleteIconRes;
    public ImageView subPriorityIv;
    public int completeIconRes;
    public RecyclerView subTaskRecycler;
    public int normalPriorityIconRes;
    public LinearLayout subRl;
    public int highPriorityIconRes;
    public int primaryTextColor;
    /**
     * Intent extra from; when 1 the parent list defaults to the id kept in preferences, and saving
     * a new record stores its list id back there.
     */
    public int launchFrom;
    public int hintTextColor;
    public String defaultParentId;
    public int subPriority;
    public SubtaskAdapter subTaskAdapter;
    /**
     * Key of the task being edited or created; subtasks point to it through tpLocalFK, and
     * refreshSubTaskList shows only those.
     */
    public String localPK;
    public TextView addRemindTv;
    public int weekStart;
    public LinearLayout remindContainer;
    /**
     * Absolute reminders for a record without a date, as UTC yyyyMMddHHmm values separated by
     * spaces, saved in dataSpareField3.
     */
    public String remindTimesText;
    public EditText noteEt;
    public RelativeLayout noteDelete;
    public FirebaseAnalytics analytics;
    public int theme;
    public RelativeLayout whenRl;
    public EditText titleEditText;
    public TextView whenTv;
    public TextView tasklistTv;
    public RelativeLayout repeatRl;
    /**
     * Names shown by the assign dialog: All first when the circle has more than one member, then
     * each member's name or, without one, their email.
     */
    public final ArrayList<String> assignNames = new ArrayList<>();
    public String memberNames = "";
    /**
     * Space-separated values that findMemberByID matches against member user IDs; onCreate appends
     * a trailing space to a stored value and saveTask trims it.
     */
    public String assignEmails = "";
    public final ArrayList<String> listNames = new ArrayList<>();
    /**
     * Every subtask known to the screen, loaded and newly added; visibleSubTasks is the filtered,
     * sorted view the adapter shows.
     */
    public ArrayList<TaskDao> subTasks = new ArrayList<>();
    public final ArrayList<TaskDao> visibleSubTasks = new ArrayList<>();
    /**
     * Set when an edited subtask comes back through onActivityResult.
     */
    public boolean childChanged = false;
    /**
     * True when the chosen parent list has dataSpareField2 equal to 1; it hides the assign row, is
     * passed to every store call and, when set, skips the email notifier on save.
     */
    public boolean isReadOnly = false;
    /**
     * Which rule onRepeatRuleSelected receives: 1 for the base rule from RepeatRuleDialog, 2 for
     * the end rule from RepeatEndDialog.
     */
    public int ruleTarget = 1;
    public String repeatUntilRule = "";
    public String fullRepeatRule = "";
    /**
     * Relative reminders as days:hours:minutes entries separated by spaces, each part zero or
     * negative, saved as whenAlert.
     */
    public String remindRules = "";
    /**
     * Preset reminder choices rebuilt by buildRemindOptions for the current mode and handed to
     * ReminderDialogFragment.
     */
    public final ArrayList<AlertItem> remindOptions = new ArrayList<>();
    /**
     * True only after the complete icon was switched on in this session; saveTask generates repeat
     * occurrences only when it is set.
     */
    public boolean isCompleteToggled = false;
    public final EditTaskToolbarMenuListener toolbarMenuListener = new EditTaskToolbarMenuListener(this);

    /**
     * Builds a fresh TaskDao from the screen state instead of changing editingTask, so a stored
     * field survives only if it is copied here. Order matters: the typed subtask is added first
     * because addSubTask can reset completeStatus to 0 before it is saved. An existing record is
     * updated, or handed to RepeatUtil with its subtasks; a new one is inserted before its
     * subtasks.
     */
    public static void saveTask(EditTask task1) {

        // Pending text in the subtask input becomes a subtask before saving, with the priority
        // chosen for subtasks.
        if (task1.titleEt.getText().toString() != null && !DialogHelper.textEquals(task1.titleEt, "")) {

            String newSubTaskTitle = task1.titleEt.getText().toString();
            task1.addSubTask(task1.subPriority, newSubTaskTitle);
        }

        TaskDao parentTask = new TaskDao();

        parentTask.setDelete(false);
        parentTask.setTpCircleID(task1.currentUser.getCircleID());
        parentTask.setLastUpdateTime(System.currentTimeMillis());
        parentTask.setTpIsList(false);
        parentTask.setTpIsProject(false);
        parentTask.setTpStatus(task1.completeStatus);
        parentTask.setTpTitle(task1.titleEditText.getText().toString());
        parentTask.setWhoEdit("Android");

        // Without a chosen parent list the record is filed under a fixed key.
        if (task1.parentTask == null) {

            parentTask.setTpLocalFK("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C");

        } else {
            parentTask.setTpLocalFK(task1.parentTask.getTpLocalPK());
        }

        // Drops the trailing space that onCreate appends to a loaded assignee string.
        if (task1.assignEmails != null && !task1.assignEmails.equals("")) {

            task1.assignEmails = DateTimeUtils.trimTrailingSpace(task1.assignEmails);
        }

        parentTask.setTpAssignToEmails(task1.assignEmails);

        parentTask.setSyncstatus(1);
        parentTask.setTpNewPriority(task1.priority);

        // The note goes into dataSpareField4; an empty note is saved as an empty string.
        if (task1.noteEt.getText().toString() != null) {
            parentTask.setDataSpareField4(task1.noteEt.getText().toString());
        }

        // A completed task is saved without a repeat rule. The field is cleared before the when
        // JSON and the repeat fields are filled below. Repeat generation uses the copy kept here.
        String repeatRule = task1.fullRepeatRule;
        if (task1.completeStatus == 1) {
            task1.fullRepeatRule = "";
        }

        // Dated tasks save relative reminders from the AlertItem tags of the rows; shopping items
        // and undated tasks take the other branch, which saves absolute times.
        if (task1.hasWhen == 1 && !task1.isShopping) {
            int childCount = task1.remindContainer.getChildCount();

            // Each reminder is stored as "days:hours:minutes" with negative offsets, separated by spaces
            StringBuilder lastrules = new StringBuilder();
            if (childCount > 0) {

                for (int i = 0; i < childCount; i++) {
                    View view = task1.remindContainer.getChildAt(i);
                    TextView tv = (TextView) view.findViewById(R.id.remind_tv);
                    AlertItem ai = (AlertItem) tv.getTag();

                    int minute = ai.getMinute();
                    String temp;

                    // For an all-day date each entry is whole days before plus the negated clock
                    // time: attime 0930 with 1440 minutes gives -1:-9:-30, 0 minutes gives 0:-9:0,
                    // and an empty attime falls back to -9 hours and 0 minutes. Fewer minutes than
                    // a day give 0 days.
                    if (task1.isAllDay == 1) {

                        String attime = ai.getAttime();
                        String daysStr = "0";
                        String hourStr;
                        String minuteStr;
                        if (attime != null && !attime.equals("")) {
                            // attime holds four digits, hours then minutes, read by fixed
                            // positions.
                            int hour = Integer.parseInt(attime.substring(0, 2));
                            int minuteOfHour = Integer.parseInt(attime.substring(2, 4));

                            if (hour != 0) {
                                hourStr = StringHelper.concatInt("-", hour);
                            } else {
                                hourStr = "0";
                            }

                            if (minuteOfHour != 0) {
                                minuteStr = StringHelper.concatInt("-", minuteOfHour);
                            } else {
                                minuteStr = "0";
                            }

                        } else {
                            hourStr = "-9";
                            minuteStr = "0";
                        }

                        if (minute == 0) {
                            temp = StringHelper.concatFour("0:", hourStr, ":", minuteStr);
                        } else {
                            int days = minute / 60 / 24;
                            if (days != 0) {
                                daysStr = StringHelper.concatInt("-", days);
                            }

                            temp = StringHelper.concatFive(daysStr, ":", hourStr, ":", minuteStr);
                        }
                    } else if (minute == 0) {
                        temp = "0:0:0";
                    } else if (minute % 60 == 0) {
                        int hours = minute / 60;
                        if (hours % 24 == 0) {
                            int days = hours / 24;
                            temp = ActivityUtils.appendIntAndString(new StringBuilder(), -days, ":0:0");
                        } else {
                            temp = ActivityUtils.appendIntAndString(new StringBuilder("0:"), -hours, ":0");
                        }
                    } else {
                        temp = "0:0:" + -minute;
                    }
                    lastrules.append(temp);
                    lastrules.append(" ");

                }
                // Drops the trailing space; this runs only when entries were appended, so no rows
                // leaves remindRules empty.
                lastrules = new StringBuilder(lastrules.substring(0, lastrules.length() - 1));
            }
            task1.remindRules = lastrules.toString();

            // The when JSON in dataSpareField5 is what onCreate parses on the next edit; whenTime
            // goes in as seconds and onCreate multiplies it by 1000 to get milliseconds back. The
            // same values are also set on the plain when fields.
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("whenTime", DateTimeUtils.toSeconds(task1.whenMillis));

            jsonObject.put("whenRepeat", task1.fullRepeatRule);
            jsonObject.put("whenAlert", task1.remindRules);
            jsonObject.put("whenAllday", Integer.valueOf(task1.isAllDay));
            parentTask.setDataSpareField5(jsonObject.toJSONString());

            parentTask.setWhenAllday(task1.isAllDay);

            parentTask.setWhenAlert(task1.remindRules);
            parentTask.setWhenRepeat(task1.fullRepeatRule);
            parentTask.setWhenTime(task1.whenMillis);

        } else {
            // Here each row's tag is read as a Long, the tag addRemindFromMillis sets, so every
            // row must come from that method. Each time is written as UTC yyyyMMddHHmm followed by
            // a space.
            int childCount = task1.remindContainer.getChildCount();
            Log.e("Tag", "8888===========");
            task1.remindTimesText = "";

            if (childCount > 0) {

                for (int i = 0; i < childCount; i++) {
                    View view = task1.remindContainer.getChildAt(i);
                    TextView tv = (TextView) view.findViewById(R.id.remind_tv);
                    long time = (Long) tv.getTag();
                    Timestamp timestamp = new Timestamp(time);
                    DateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    task1.remindTimesText += format.format(timestamp) + " ";
                }

                task1.remindTimesText = ActivityUtils.substringFrom(task1.remindTimesText, -1, 0);
            }
            parentTask.setDataSpareField3(task1.remindTimesText);
        }

        // Editing keeps the original creator in dataSpareField1; if none was stored, the current
        // user is recorded only when reminders exist. dataSpareField2, the record date and the key
        // come from the loaded record.
        if (task1.isNewOrUpdate == 1) {

            if (task1.editingTask.getDataSpareField1() != null && !task1.editingTask.getDataSpareField1().equals("")) {
                parentTask.setDataSpareField1(task1.editingTask.getDataSpareField1());
            } else {

                if (task1.remindContainer.getChildCount() > 0) {
                    parentTask.setDataSpareField1(task1.userID);
                }
            }

            parentTask.setDataSpareField2(task1.editingTask.getDataSpareField2());

            // Shopping items skip the when JSON above, so the stored one is carried over
            // unchanged.
            if (task1.isShopping) {
                parentTask.setDataSpareField5(task1.editingTask.getDataSpareField5());
            }

            parentTask.setTpRecordDate(task1.editingTask.getTpRecordDate());
            parentTask.setTpLocalPK(task1.editingTask.getTpLocalPK());
            parentTask.setIsedit(true);
            parentTask.setIsparenttask(true);

            // Repeat generation runs only for a non-shopping task that has a date, a rule, and
            // isCompleteToggled set. In this branch the parent is not written directly: it is
            // handed to RepeatUtil.saveRepeatedEvent through info.reminder, after the subtasks are
            // saved.
            if (!task1.isShopping && repeatRule != null
                    && !repeatRule.equals("") && task1.hasWhen == 1
                    && task1.whenMillis > 0 && task1.isCompleteToggled) {

                // Subtasks are written by their flags: isnew ones are inserted, isedit ones
                // updated with a new sync status and time, and others are left alone.
                for (int i = 0; i < task1.subTasks.size(); i++) {

                    TaskDao subTask = task1.subTasks.get(i);
                    if (subTask.isIsnew()) {

                        task1.dataAccess.insertTask(subTask, true, task1.userID, task1.currentUser.getUserName(), task1.isReadOnly);
                    } else if (subTask.isIsedit()) {

                        subTask.setSyncstatus(1);
                        subTask.setLastUpdateTime(System.currentTimeMillis());

                        task1.dataAccess.updateTask(subTask.getTpLocalPK(), subTask, true, task1.userID, task1.currentUser.getUserName(), subTask.getTpTitle(), task1.isReadOnly);

                    }

                    // A subtask moved to another list while open was marked changeparent in
                    // onActivityResult; if the list it now points to is completed, that list is
                    // set back to status 0 because it holds an open item.
                    if (subTask.isChangeparent()) {
                        ArrayList<TaskDao> lastTasks = task1.dataAccess.getTasks(task1.circleID, subTask.getTpLocalFK());

                        if (lastTasks.size() > 0) {
                            TaskDao lastTask = lastTasks.get(0);
                            if (lastTask.getTpStatus() == 1) {

                                task1.dataAccess.updateTaskStatus(lastTask.getTpCircleID(), lastTask.getTpLocalPK(), 0, lastTask.getTpTitle(),
                                        task1.currentUser.getUserID(), task1.currentUser.getUserName(), null, task1.isReadOnly);
                            }
                        }
                    }
                }

                // As set here, reminder carries the parent record, title the full rule kept before
                // clearing, startMillis the date, color the store, reminders the subtasks, allDay
                // the read-only flag, timeZone the user zone and repeatInfo the user.
                ScheduleInfo info = new ScheduleInfo();
                info.reminder = parentTask;
                info.title = repeatRule;
                info.startMillis = task1.whenMillis;
                info.color = task1.dataAccess;
                info.reminders = task1.subTasks;
                info.allDay = task1.isReadOnly;
                info.timeZone = task1.timeZone;
                info.repeatInfo = task1.currentUser;
                RepeatUtil.saveRepeatedEvent(info);

            } else {

                // Without repeat generation the parent is updated directly before its subtasks;
                // the title passed after the user name is the one loaded from the store, not the
                // edited one.
                task1.dataAccess.updateTask(parentTask.getTpLocalPK(), parentTask, true, task1.userID, task1.currentUser.getUserName(), task1.editingTask.getTpTitle(), task1.isReadOnly);

                for (int i = 0; i < task1.subTasks.size(); i++) {

                    TaskDao subTask = task1.subTasks.get(i);
                    if (subTask.isIsnew()) {

                        task1.dataAccess.insertTask(subTask, true, task1.userID, task1.currentUser.getUserName(), task1.isReadOnly);

                    } else if (subTask.isIsedit()) {

                        subTask.setSyncstatus(1);
                        subTask.setLastUpdateTime(System.currentTimeMillis());

                        task1.dataAccess.updateTask(subTask.getTpLocalPK(), subTask, true, task1.userID, task1.currentUser.getUserName(), subTask.getTpTitle(), task1.isReadOnly);

                    }

                    if (subTask.isChangeparent()) {

                        ArrayList<TaskDao> lastTasks = task1.dataAccess.getTasks(task1.circleID, subTask.getTpLocalFK());

                        if (lastTasks.size() > 0) {
                            TaskDao lastTask = lastTasks.get(0);

                            if (lastTask.getTpStatus() == 1) {

                                task1.dataAccess.updateTaskStatus(lastTask.getTpCircleID(), lastTask.getTpLocalPK(), 0, lastTask.getTpTitle(),
                                        task1.currentUser.getUserID(), task1.currentUser.getUserName(), null, task1.isReadOnly);
                            }
                        }
                    }

                }
            }

        } else {

            // A new record is created by the current user now, under the key made in onCreate; its
            // type string depends on whether it is a shopping item.
            parentTask.setDataSpareField1(task1.userID);
            parentTask.setTpRecordDate(System.currentTimeMillis());
            parentTask.setTpLocalPK(task1.localPK);
            parentTask.setIsparenttask(true);

            if (task1.isShopping) {

                parentTask.setIsaddorType(task1.getResources().getString(R.string.item));
            } else {

                parentTask.setIsaddorType(task1.getResources().getString(R.string.task));
            }

            // When opened with from equal to 1, the chosen list becomes the stored default for the
            // next launch; commit writes it synchronously before the insert.
            if (task1.launchFrom == 1) {
                if (task1.isShopping) {
                    AppPreferences prefs = task1.prefsHelper;
                    String tpLocalFK = parentTask.getTpLocalFK();
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putString("defaultTodayShopID", tpLocalFK);
                    editor.commit();
                } else {
                    AppPreferences prefs = task1.prefsHelper;
                    String tpLocalFK = parentTask.getTpLocalFK();
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putString("defaultTodayListID", tpLocalFK);
                    editor.commit();
                }

            }

            // The parent is inserted before its subtasks and before any repeat series is generated
            // from it.
            task1.dataAccess.insertTask(parentTask, true, task1.userID, task1.currentUser.getUserName(), task1.isReadOnly);

            DelayedTask d = new DelayedTask(task1, parentTask.getIsaddorType());
            d.scheduleDelayedTask();

            parentTask.setIsnew(true);

            // Every subtask of a new record is inserted whatever its isnew flag, since none of
            // them exists in the store yet.
            for (int i = 0; i < task1.subTasks.size(); i++) {

                TaskDao subTask = task1.subTasks.get(i);

                task1.dataAccess.insertTask(subTask, true, task1.userID, task1.currentUser.getUserName(), task1.isReadOnly);

                if (subTask.isChangeparent()) {
                    ArrayList<TaskDao> lastTasks = task1.dataAccess.getTasks(task1.circleID, subTask.getTpLocalFK());
                    if (lastTasks.size() > 0) {
                        TaskDao lastTask = lastTasks.get(0);
                        if (lastTask.getTpStatus() == 1) {

                            task1.dataAccess.updateTaskStatus(lastTask.getTpCircleID(), lastTask.getTpLocalPK(), 0, lastTask.getTpTitle(),
                                    task1.currentUser.getUserID(), task1.currentUser.getUserName(), null, task1.isReadOnly);
                        }
                    }
                }

            }

            if (!task1.isShopping) {

                // Repeat generation for a new record uses the same conditions as the edit branch,
                // but here the parent was already inserted above.
                if (repeatRule != null && !repeatRule.equals("") && task1.hasWhen == 1
                        && task1.whenMillis > 0 && task1.isCompleteToggled) {

                    ScheduleInfo info = new ScheduleInfo();
                    info.reminder = parentTask;
                    info.title = repeatRule;
                    info.startMillis = task1.whenMillis;
                    info.color = task1.dataAccess;
                    info.reminders = task1.subTasks;
                    info.allDay = task1.isReadOnly;
                    info.timeZone = task1.timeZone;
                    info.repeatInfo = task1.currentUser;

                    RepeatUtil.saveRepeatedEvent(info);
                }
            }

            // Counts created records in Firebase Analytics, with a separate event name for
            // shopping items.
            if (task1.isShopping) {

                task1.analytics.logEvent("S_Shop_CreateQuantity", null);
            } else {

                task1.analytics.logEvent("S_Task_CreateQuantity", null);
            }

        }

        // The parent is appended to the subTasks list itself, not to a copy, and that list goes to
        // TaskEmailNotifier on a new thread; read-only lists send no notification.
        if (!task1.isReadOnly) {
            ArrayList<TaskDao> subTasks1 = task1.subTasks;
            subTasks1.add(parentTask);
            new Thread(new TaskEmailNotifier(task1, subTasks1)).start();
        }

    }

    /**
     * Returns true only when fullRepeatRule has an UNTIL part, repeatUntilRule is not empty, and
     * whenMillis is later than the UNTIL instant read from repeatUntilRule. The value after UNTIL=
     * up to a semicolon is read as YYYYMMDD at positions 0 to 7 and HHMMSS at positions 9 to 14,
     * in UTC. For a date-only value the time parse throws, the exception is swallowed, and hour,
     * minute and second keep the calendar's creation time.
     */
    public static boolean isRepeatEndAfterStart(EditTask task) {
        String rule = task.fullRepeatRule;
        boolean result = false;
        if (rule != null) {
            String date = "";
            if (!rule.equals("") && task.fullRepeatRule.contains("UNTIL")) {
                String untilRule = task.repeatUntilRule;
                if (untilRule != null && !untilRule.equals("")) {
                    for (int i = task.repeatUntilRule.indexOf("UNTIL=") + 6; i < task.repeatUntilRule.length()
                            && i < task.repeatUntilRule.length() && task.repeatUntilRule.charAt(i) != ';'; i++) {
                        StringBuilder builder = com.google.android.gms.measurement.internal.Snippets.builderOf(date);
                        date = StringUtils2.appendCharAt(task.repeatUntilRule, i, builder);
                    }
                    int year = Integer.parseInt(date.substring(0, 4));
                    int month = Integer.parseInt(date.substring(4, 6)) - 1;
                    int day = Integer.parseInt(date.substring(6, 8));
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    try {
                        int hour = Integer.parseInt(date.substring(9, 11));
                        int minute = Integer.parseInt(date.substring(11, 13));
                        int second = Integer.parseInt(date.substring(13, 15));
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);
                    } catch (Exception e) {
                    }
                    if (task.whenMillis > calendar.getTimeInMillis()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 so the cast rounds to nearest for
     * positive values: 21 dp at density 2.0 gives 42.5, cast to 42; at 2.5 it gives 53.0, cast to
     * 53.
     */
    public static int dpToPx(Context cxt, float value) {
        final float scale = cxt.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Handles only request code 1 from the when picker. With a stored time the calendar is set to
     * it and the presets are overwritten; without one it opens on tomorrow at midnight UTC for
     * all-day or at 09:00 in the user zone for timed. The picked time goes to WhenPickListener and
     * removal to EditTaskSelectionListener.
     */
    @Override
    public final void onItemChosen(int requestCode, ReminderState state) {

        if (requestCode == 1) {
            GregorianCalendar timeCalendar = new GregorianCalendar();
            if (state.allDay) {
                timeCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeCalendar.set(Calendar.HOUR_OF_DAY, 0);
                timeCalendar.set(Calendar.MINUTE, 0);
                timeCalendar.set(Calendar.SECOND, 0);
                timeCalendar.set(Calendar.MILLISECOND, 0);
            } else {
                timeCalendar.setTimeZone(timeZone);
                timeCalendar.set(Calendar.HOUR_OF_DAY, 9);
                timeCalendar.set(Calendar.MINUTE, 0);
                timeCalendar.set(Calendar.SECOND, 0);
                timeCalendar.set(Calendar.MILLISECOND, 0);
            }
            if (state.timeMillis > 0) {
                timeCalendar.setTimeInMillis(state.timeMillis);
            } else {
                timeCalendar.add(Calendar.DATE, 1);
            }

            ReminderTimeDialog timePicker = new ReminderTimeDialog(this, timeCalendar.getTimeInMillis(), timeZone, weekStart, theme);
            timePicker.reminderSetting = state;

            timePicker.timeSetListener = new WhenPickListener(1, this, state);
            timePicker.deleteListener = new EditTaskSelectionListener(this);
            timePicker.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Stores the assignee string from the dialog and redraws the label: each space-separated ID is
     * looked up with findMemberByID and the names are joined with a comma and space, the last one
     * without it. An empty string shows the notifywho hint in the hint color.
     */
    @Override
    public final void onWhoChanged(String s) {
        assignEmails = s;

        String person;

        if (s != null && !s.equals("")) {
            String[] split = assignEmails.split(" ");
            person = "";
            for (int i = 0; i < split.length; i++) {
                UserSettings user = findMemberByID(split[i]);

                if (i != split.length - 1) {
                    person = DialogHelper.appendName(user, com.google.android.gms.measurement.internal.Snippets.builderOf(person), ", ");
                } else {
                    person = StringHelper.appendUser(user, com.google.android.gms.measurement.internal.Snippets.builderOf(person));
                }
            }
        } else {
            person = "";
        }

        if (person.equals("")) {
            assignTv.setText(R.string.notifywho);
            assignTv.setTextColor(hintTextColor);
        } else {
            assignTv.setText(person);
            assignTv.setTextColor(primaryTextColor);
        }

    }

    /**
     * Adds an absolute reminder row tagged with its time as a Long, which saveTask reads back for
     * undated records. The add button hides once five rows exist and shows again when a delete
     * brings the count below five.
     */
    public final void addRemindFromMillis(long time) {

        final View remindItemView = LayoutInflater.from(this).inflate(R.layout.alertviewitem, null);
        remindContainer.addView(remindItemView);

        TextView remindTextView = (TextView) remindItemView.findViewById(R.id.remind_tv);
        RelativeLayout deleteRl = (RelativeLayout) remindItemView.findViewById(R.id.remind_delete);
        RelativeLayout valueRl = (RelativeLayout) remindItemView.findViewById(R.id.remind_rl);

        remindTextView.setTag(Long.valueOf(time));
        remindTextView.setText(DateTimeUtils.formatRemindTime(this, time, timeZone));

        valueRl.setOnClickListener(new DialogActionClickListener(2, this, remindTextView));

        deleteRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                EditTask task = EditTask.this;
                task.remindContainer.removeView(remindItemView);

                if (task.remindContainer.getChildCount() >= 5) {
                    task.addRemindTv.setVisibility(View.GONE);
                } else {
                    task.addRemindTv.setVisibility(View.VISIBLE);
                }
            }
        });

        if (remindContainer.getChildCount() >= 5) {
            addRemindTv.setVisibility(View.GONE);
        } else {
            addRemindTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a relative reminder row tagged with its AlertItem, which saveTask serializes. With
     * isInit true, as when restoring saved reminders, the row is only shown; otherwise the title
     * loses focus and a ReminderDialogFragment opens at once, where saving replaces the row's text
     * and tag and cancelling removes the row just added.
     */
    public final void addRemindItem(AlertItem ai, boolean isInit) {

        View alertView;
        // newUI selects a different row layout and sets its delete icon from the theme.
        if (MyApplication.newUI) {
            alertView = LayoutInflater.from(this).inflate(R.layout.alertviewitemnew, null);
            ImageView deleteiv = (ImageView) alertView.findViewById(R.id.delete);
            deleteiv.setImageDrawable(ContextCompat.getDrawable(this, ThemeUtils.getLeftIconRes()));

        } else {
            alertView = LayoutInflater.from(this).inflate(R.layout.alertviewitem, null);
        }

        remindContainer.addView(alertView);

        if (!isInit) {
            titleEditText.clearFocus();
        }

        final TextView remindTextView = (TextView) alertView.findViewById(R.id.remind_tv);
        RelativeLayout deleteRl = (RelativeLayout) alertView.findViewById(R.id.remind_delete);
        RelativeLayout valueRl = (RelativeLayout) alertView.findViewById(R.id.remind_rl);

        remindTextView.setText(formatRemind(ai));
        remindTextView.setTag(ai);
        valueRl.setOnClickListener(new TagChipClickListener(this, remindTextView, alertView));

        final View remindItemView = alertView;
        deleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EditTask task = EditTask.this;
                task.remindContainer.removeView(remindItemView);

                int count = task.remindContainer.getChildCount();

                task.titleEditText.clearFocus();

                if (count >= 5) {
                    task.addRemindTv.setVisibility(View.GONE);
                } else {
                    task.addRemindTv.setVisibility(View.VISIBLE);
                }

            }
        });

        // Five rows is the limit: the add button is hidden at five and shown below it.
        if (remindContainer.getChildCount() >= 5) {
            addRemindTv.setVisibility(View.GONE);
        } else {
            addRemindTv.setVisibility(View.VISIBLE);
        }

        if (!isInit) {

            // Minute-level presets are offered only when a date is set and it is not all-day.
            boolean showFineMin = hasRemind == 1 && whenMode != 1;
            ReminderDialogFragment dialog = new ReminderDialogFragment(this, isAllDay, showFineMin, remindOptions, ai);
            remindDialog = dialog;

            dialog.listener = new ReminderDialogFragment.ReminderListener() {

                @Override
                public final void onReminderSaved(AlertItem selected) {
                    String text = EditTask.this.formatRemind(selected);
                    remindTextView.setText(text);
                    remindTextView.setTag(selected);
                }

                @Override
                public final void onCancel() {
                    EditTask task = EditTask.this;
                    task.remindContainer.removeView(remindItemView);

                    if (task.remindContainer.getChildCount() >= 5) {
                        task.addRemindTv.setVisibility(View.GONE);
                    } else {
                        task.addRemindTv.setVisibility(View.VISIBLE);
                    }
                }
            };
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Scans every member and keeps the last one whose user ID equals userId; returns null when
     * none match.
     */
    public final UserSettings findMemberByID(String userId) {

        UserSettings user = null;
        for (int i = 0; i < circleMembers.size(); i++) {
            if (circleMembers.get(i).getUserID().equals(userId)) {
                user = circleMembers.get(i);
            }
        }
        return user;
    }

    /**
     * Rebuilds the preset list for the current mode, then adds rows for at most the first five
     * offsets with isInit true, so no dialog opens. All-day presets are the day of the task and 1
     * day, 2 days and 1 week before, each at 09:00; timed presets run from the time of the task
     * through 5 minutes up to 1 week before. Both lists start with a removal entry of minute -1.
     */
    public final void buildRemindOptions(ArrayList<EventExtras> remindOffsets1) {

        remindOptions.clear();

        // The attime string contains 09:00, which is replaced by nine o'clock as
        // DateTimeUtils.formatTime writes it.
        String timeOfTask = getResources().getString(R.string.attime).replace("09:00", DateTimeUtils.formatTime(9, 0));

        if (whenMode == 1) {
            AlertItem deleteNotification = new AlertItem();
            deleteNotification.setMinute(-1);
            deleteNotification.setName(getString(R.string.deletenotification));
            deleteNotification.setType(0);

            // Each addAndCreateEntry call gets the previous entry and the next entry's minutes and
            // returns the entry named next; the final entry is added explicitly.
            AlertItem onDayOfTask = ActivityUtils.addAndCreateEntry(remindOptions, deleteNotification, 0);
            onDayOfTask.setName(getString(R.string.ondayoftask) + " " + timeOfTask);
            onDayOfTask.setAttime("0900");
            onDayOfTask.setType(0);
            remindOptions.add(onDayOfTask);

            AlertItem beforeOneDay = new AlertItem();
            beforeOneDay.setMinute(24 * 60);
            beforeOneDay.setAttime("0900");
            beforeOneDay.setName("1 " + getString(R.string.beforebyday) + " " + timeOfTask);
            beforeOneDay.setType(0);
            remindOptions.add(beforeOneDay);

            AlertItem beforeTwoDays = new AlertItem();
            beforeTwoDays.setMinute(24 * 60 * 2);
            beforeTwoDays.setAttime("0900");
            beforeTwoDays.setName("2 " + getString(R.string.beforebydays) + " " + timeOfTask);
            beforeTwoDays.setType(0);
            remindOptions.add(beforeTwoDays);

            AlertItem beforeOneWeek = new AlertItem();
            beforeOneWeek.setMinute(24 * 60 * 7);
            beforeOneWeek.setAttime("0900");
            beforeOneWeek.setName("1 " + getString(R.string.beforebyweek) + " " + timeOfTask);
            beforeOneWeek.setType(0);
            remindOptions.add(beforeOneWeek);

        } else {
            AlertItem deleteNotification = new AlertItem();
            deleteNotification.setMinute(-1);
            deleteNotification.setName(getString(R.string.deletenotification));
            deleteNotification.setType(0);

            AlertItem zeroMin = ActivityUtils.addAndCreateEntry(remindOptions, deleteNotification, 0);
            zeroMin.setName(getString(R.string.attimeoftask));
            zeroMin.setType(0);

            AlertItem fiveMin = ActivityUtils.addAndCreateEntry(remindOptions, zeroMin, 5);
            fiveMin.setName("5 " + getString(R.string.beforebyminutes));
            fiveMin.setType(0);

            AlertItem fifteenMin = ActivityUtils.addAndCreateEntry(remindOptions, fiveMin, 15);
            fifteenMin.setName("15 " + getString(R.string.beforebyminutes));
            fifteenMin.setType(0);

            AlertItem thirtyMin = ActivityUtils.addAndCreateEntry(remindOptions, fifteenMin, 30);
            thirtyMin.setName("30 " + getString(R.string.beforebyminutes));
            thirtyMin.setType(0);

            AlertItem oneHour = ActivityUtils.addAndCreateEntry(remindOptions, thirtyMin, 60);
            oneHour.setName("1 " + getString(R.string.beforebyhour));
            oneHour.setType(0);

            AlertItem twoHours = ActivityUtils.addAndCreateEntry(remindOptions, oneHour, 60 * 2);
            twoHours.setName("2 " + getString(R.string.beforebyhours));
            twoHours.setType(0);

            AlertItem threeHours = ActivityUtils.addAndCreateEntry(remindOptions, twoHours, 60 * 3);
            threeHours.setName("3 " + getString(R.string.beforebyhours));
            threeHours.setType(0);

            AlertItem fourHours = ActivityUtils.addAndCreateEntry(remindOptions, threeHours, 60 * 4);
            fourHours.setName("4 " + getString(R.string.beforebyhours));
            fourHours.setType(0);

            AlertItem twelveHours = ActivityUtils.addAndCreateEntry(remindOptions, fourHours, 60 * 12);
            twelveHours.setName("12 " + getString(R.string.beforebyhours));
            twelveHours.setType(0);

            AlertItem oneDay = ActivityUtils.addAndCreateEntry(remindOptions, twelveHours, 60 * 24);
            oneDay.setName("1 " + getString(R.string.beforebyday));
            oneDay.setType(0);

            AlertItem twoDays = ActivityUtils.addAndCreateEntry(remindOptions, oneDay, 60 * 24 * 2);
            twoDays.setName("2 " + getString(R.string.beforebydays));
            twoDays.setType(0);

            AlertItem oneWeek = ActivityUtils.addAndCreateEntry(remindOptions, twoDays, 60 * 24 * 7);
            oneWeek.setName("1 " + getString(R.string.beforebyweek));
            oneWeek.setType(0);
            remindOptions.add(oneWeek);

        }

        // Restored reminders are capped at five, matching the row limit; a null list means none.
        int count = remindOffsets1 != null ? (remindOffsets1.size() > 5 ? 5 : remindOffsets1.size()) : 0;

        for (int i = 0; i < count; i++) {

            AlertItem remind = new AlertItem();
            remind.setAttime(remindOffsets1.get(i).attime);
            remind.setType(remindOffsets1.get(i).type);
            remind.setMinute(remindOffsets1.get(i).minute);

            addRemindItem(remind, true);
        }
    }

    /**
     * Shows the date row for whenStartMillis and reparses remindRules into remindOffsets for
     * buildRemindOptions. clearAll removes existing rows, and clearTimeRules empties remindRules
     * first so nothing is parsed; remindOffsets is cleared either way.
     */
    public final void refreshWhenRow(boolean clearAll, boolean clearTimeRules) {

        repeatRl.setVisibility(View.VISIBLE);
        whenDeleteRl.setVisibility(View.VISIBLE);

        whenTv.setText(DateTimeUtils.formatWhen(this, whenMode, whenStartMillis, timeZone));

        // All-day dates are kept as UTC midnight, so the calendar uses UTC for them and the user
        // zone otherwise.
        if (whenMode == 1) {
            whenCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            whenCalendar.setTimeZone(timeZone);
        }

        whenCalendar.setTimeInMillis(whenStartMillis);

        if (clearAll) {
            remindContainer.removeAllViews();
        }
        if (clearTimeRules) {
            remindRules = "";
        }
        remindOffsets.clear();

        // Stored rules are "days:hours:minutes" entries separated by spaces
        if ((remindRules != null) && !remindRules.equals("")) {

            String[] split = remindRules.split(" ");

            for (int i = 0; i < split.length; i++) {
                String[] split1 = split[i].split(":");

                EventExtras remind = new EventExtras();

                // All-day entries keep whole days as minutes and the negated clock part as attime:
                // -1:-9:-30 gives 1440 minutes and attime 0930. Timed entries fold all three parts
                // into minutes: 0:-2:0 gives 120.
                if (whenMode == 1) {
                    remind.type = DEFAULT_VALUE;
                    int remindMinute = Math.abs(Integer.parseInt(split1[0]));
                    remind.minute = (remindMinute * 24 * 60);
                    String d = DateTimeUtils.twoDigits(Math.abs(Integer.parseInt(split1[1])));
                    d += DateTimeUtils.twoDigits(Math.abs(Integer.parseInt(split1[2])));
                    remind.attime = d;
                    remindOffsets.add(remind);
                } else {

                    remind.type = DEFAULT_VALUE;
                    int remindMinute3 = Math.abs(Integer.parseInt(split1[0]));
                    remind.minute = remindMinute3 * 24 * 60 + Math.abs(Integer.parseInt(split1[1])) * 60 + Math.abs(Integer.parseInt(split1[2]));
                    remindOffsets.add(remind);
                }
            }
        }

    }

    /**
     * Rebuilds visibleSubTasks from subTasks, keeping children that are not deleted and whose
     * tpLocalFK equals localPK, then computes sort times in the user zone and sorts with the
     * comparator from preferences. The first call creates the adapter and later calls reuse it, so
     * onCreate must call this before setting the adapter listener.
     */
    public final void refreshSubTaskList() {

        visibleSubTasks.clear();
        for (int i = 0; i < subTasks.size(); i++) {
            if (subTasks.get(i).getTpLocalFK().equals(localPK) && !subTasks.get(i).isDelete()) {
                visibleSubTasks.add(subTasks.get(i));
            }
        }

        DataMapper.computeSortTimes(visibleSubTasks, timeZone);
        Collections.sort(visibleSubTasks, prefsHelper.taskComparator);
        if (subTaskAdapter != null) {
            subTaskAdapter.tasks = visibleSubTasks;
            subTaskAdapter.notifyDataSetChanged();
        } else {
            subTaskAdapter = new SubtaskAdapter(this, visibleSubTasks);
            subTaskRecycler.setAdapter(subTaskAdapter);
        }
    }

    /**
     * Shows the repeat row again, restoring the full, base and end rules from their saved copies,
     * as after reopening a completed task. When both the full rule and the saved end copy contain
     * UNTIL, the end instant is compared with the start below.
     */
    public final void refreshRepeatRow() {
        repeatRl.setVisibility(View.VISIBLE);

        if (pendingRepeatRule != null && !pendingRepeatRule.equals("")) {
            fullRepeatRule = pendingRepeatRule;
        }

        if (repeatRuleNew != null && !repeatRuleNew.equals("")) {
            repeatBaseRule = repeatRuleNew;
        }

        if (repeatCountRule != null && !repeatCountRule.equals("")) {
            repeatUntilRule = repeatCountRule;
        }

        if ((fullRepeatRule != null) && !fullRepeatRule.equals("") && fullRepeatRule.contains("UNTIL") && (repeatCountRule != null && !repeatCountRule.equals("") && repeatCountRule.contains("UNTIL"))) {

            // Digits are collected after UNTIL: 16 characters when the rule has a Z, covering the
            // equals sign, eight date digits, T and six time digits, or 9 characters for a date
            // only; at least that many characters must follow UNTIL for charAt to stay in range.
            int indexStart = fullRepeatRule.indexOf("UNTIL") + 5;

            StringBuilder date = new StringBuilder();

            if (fullRepeatRule.contains("Z")) {
                for (int i = indexStart; i < indexStart + 16; i++) {
                    if (fullRepeatRule.charAt(i) >= 48 && fullRepeatRule.charAt(i) <= 57) {
                        date.append(fullRepeatRule.charAt(i));
                    }
                }
            } else {
                for (int i = indexStart; i < indexStart + 9; i++) {
                    if (fullRepeatRule.charAt(i) >= 48 && fullRepeatRule.charAt(i) <= 57) {
                        date.append(fullRepeatRule.charAt(i));
                    }
                }
            }

            GregorianCalendar endTimeCalendar = (GregorianCalendar) new GregorianCalendar(TimeZone.getTimeZone("UTC")).clone();

            endTimeCalendar.setTimeZone(timeZone);

            // Raw offset in whole hours by integer division; the raw offset excludes daylight
            // saving, and a +5:30 zone gives 5.
            int offSet = timeZone.getRawOffset() / 3600 / 1000;

            // Fourteen digits set date and time; eight set only the date and keep the current time
            // of day.
            if (date.length() > 8) {

                endTimeCalendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date
                        .substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)), Integer.parseInt(date.substring(8, 10)), Integer.parseInt(date
                        .substring(10, 12)), Integer.parseInt(date.substring(12)));
            } else {
                endTimeCalendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date
                        .substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)));
            }

            endTimeCalendar.add(Calendar.HOUR_OF_DAY, offSet);

            long endTime = endTimeCalendar.getTimeInMillis();

            // An end date before the start is moved to the end of the start day
            if (endTime < whenStartMillis) {

                StringBuilder untilBuilder = new StringBuilder("UNTIL=");
                GregorianCalendar defEndCalendar = new GregorianCalendar();
                defEndCalendar.setTimeInMillis(whenStartMillis);
                defEndCalendar.setTimeZone(timeZone);
                defEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
                defEndCalendar.set(Calendar.MINUTE, 59);
                defEndCalendar.set(Calendar.SECOND, 59);
                repeatUntilRule = DialogHelper.appendWithSeparator(untilBuilder, DateTimeUtils.formatUntil(defEndCalendar.getTimeInMillis()), ";");
                repeatCountRule = repeatUntilRule;
                fullRepeatRule = repeatBaseRule + repeatUntilRule;
                pendingRepeatRule = fullRepeatRule;
            }
        }

        endRl.setVisibility(View.VISIBLE);

        // A base rule of one time event shows as none; an empty base rule also hides the end row.
        if ((repeatBaseRule != null) && !repeatBaseRule.equals("")) {
            endRl.setVisibility(View.VISIBLE);
            if (repeatBaseRule.equals("one time event")) {

                repeatTv.setText(getResources().getString(R.string.none));
            } else {

                repeatTv.setText(RepeatUtil.getRepeatSummary(this, repeatBaseRule, whenCalendar, false));

            }
        } else {
            repeatTv.setText(getResources().getString(R.string.none));
            endRl.setVisibility(View.GONE);
        }

        updateEndText();
    }

    /**
     * Creates an open subtask with a random key under this task, adds it to subTasks and returns
     * it; visibleSubTasks is not refreshed here. If the task was completed it is reopened, and the
     * repeat row comes back only when the date is today or later, compared with UTC midnight for
     * all-day dates and with the current moment otherwise.
     */
    public final TaskDao addSubTask(int priority, String title) {

        TaskDao item = new TaskDao();
        item.setDelete(false);
        item.setLastUpdateTime(System.currentTimeMillis());
        item.setTpCircleID(currentUser.getCircleID());
        item.setTpIsList(false);

        // In edit mode editingTask's key is used; onCreate sets localPK to that same key, so both
        // branches point at this task.
        if (isNewOrUpdate == 1) {
            item.setTpLocalFK(editingTask.getTpLocalPK());
        } else {
            item.setTpLocalFK(localPK);
        }

        item.setTpNewPriority(priority);
        item.setTpStatus(0);
        item.setTpTitle(title);
        item.setWhoEdit("Android");
        item.setTpDueDateNo(false);
        item.setTpRecordDate(System.currentTimeMillis());

        item.setTpLocalPK(UUID.randomUUID().toString());

        item.setSyncstatus(1);
        item.setIsnew(true);
        item.setDataSpareField1(userID);

        subTasks.add(item);

        if (completeStatus == 1) {
            completeStatus = 0;
            completeIv.setImageResource(uncompleteIconRes);

            if (whenMode == 1) {
                if (whenStartMillis >= todayStart.getTimeInMillis()) {
                    refreshRepeatRow();
                }
            } else {
                if (whenStartMillis >= todayCalendar.getTimeInMillis()) {
                    refreshRepeatRow();
                }
            }
        }

        return item;
    }

    /**
     * Recomputes isReadOnly from the current parent list, so it must run after parentTask changes;
     * a list whose dataSpareField2 is 1 hides the assign row.
     */
    public final void updateAssignVisibility() {

        isReadOnly = false;
        if (parentTask != null && parentTask.getDataSpareField2() != null) {
            if (parentTask.getDataSpareField2().equals("1")) {
                isReadOnly = true;
            }
        }

        if (isReadOnly) {
            assignRl.setVisibility(View.GONE);
        } else {
            assignRl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a reminder label from its minutes and type. Timed reminders use the largest exact
     * unit: 90 reads as 90 minutes, 120 as 2 hours, 1440 as 1 day, 20160 as 2 weeks. All-day
     * reminders use weeks only for exact multiples of 10080 and whole days otherwise, then append
     * the attime clock; a nonzero type appends the email text.
     */
    public final String formatRemind(AlertItem ai) {
        int minute = ai.getMinute();
        int type = ai.getType();

        // In timed mode the passed item's attime is cleared, so the item itself changes, not just
        // the label.
        if (whenMode == 0) {
            ai.setAttime("");
        }
        String attime = ai.getAttime();

        String timeStr1;

        int unit = 0;
        int date = 0;

        if (minute == 0) {
            if (whenMode == 1) {
                timeStr1 = getResources().getString(R.string.ondayoftask);
            } else {
                timeStr1 = getResources().getString(R.string.attimeoftask);
            }
        } else {
            if (whenMode == 1) {
                if (minute % (24 * 60 * 7) != 0) {
                    unit = 2;
                    date = minute / (24 * 60);
                } else {
                    unit = 3;
                    date = minute / (24 * 60 * 7);
                }
            } else {
                if (minute % 60 == 0) {
                    minute /= 60;
                    if (minute % 24 == 0) {
                        minute /= 24;
                        if (minute % 7 != 0) {
                            unit = 2;
                            date = minute;
                        } else {
                            unit = 3;
                            date = minute / 7;
                        }
                    } else {
                        unit = 1;
                        date = minute;
                    }
                } else {
                    unit = 0;
                    date = minute;
                }
            }

            switch (unit) {
                case 3:
                    if (date == 1) {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebyweek)).toString();
                    } else {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebyweeks)).toString();
                    }

                    break;
                case 2:
                    if (date == 1) {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebyday)).toString();
                    } else {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebydays)).toString();
                    }
                    break;
                case 1:

                    if (date == 1) {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebyhour)).toString();
                    } else {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebyhours)).toString();
                    }
                    break;
                case 0:
                default:

                    if (date == 1) {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebyminute)).toString();
                    } else {
                        timeStr1 = DialogHelper.numberBuilder(date, " ").append(getResources().getString(R.string.beforebyminutes)).toString();
                    }

                    break;
            }
        }

        if (type != 0) {
            timeStr1 = StringHelper.builderOf(timeStr1, " ").append(getString(R.string.asemail)).toString();
        }

        // attime 0930 becomes formatTime(9, 30), put in place of 09:00 in the attime string.
        if (whenMode == 1) {
            Log.v("mtest", "sssaev attime" + attime);
            if (attime != null && !attime.equals("")) {
                String timeStr2 = DateTimeUtils.formatTime(Integer.parseInt(attime.substring(0, 2)), Integer.parseInt(attime.substring(2, 4)));
                timeStr1 = StringHelper.builderOf(timeStr1, " ").append(getResources().getString(R.string.attime).replace("09:00", timeStr2)).toString();
            }
        }

        for (int i = 0; i < remindOptions.size(); i++) {
            if (!remindOptions.get(i).equals(ai)) {
                continue;
            }

            break;
        }
        return timeStr1;
    }

    /**
     * Redraws the repeat and end rows from repeatBaseRule and repeatUntilRule, then rebuilds
     * fullRepeatRule from them and refreshes its saved copy. Callers set the base rule first, as
     * onActivityResult and onRepeatRuleSelected do.
     */
    public final void updateRepeatText() {

        if ((repeatBaseRule != null) && !repeatBaseRule.equals("")) {
            endRl.setVisibility(View.VISIBLE);
            if (repeatBaseRule.equals("one time event")) {

                repeatTv.setText(getResources().getString(R.string.none));
            } else {

                repeatTv.setText(RepeatUtil.getRepeatSummary(this, repeatBaseRule, whenCalendar, false));

            }
        } else {
            repeatTv.setText(getResources().getString(R.string.none));
            endRl.setVisibility(View.GONE);
        }

        updateEndText();

        fullRepeatRule = repeatBaseRule + repeatUntilRule;
        pendingRepeatRule = fullRepeatRule;

    }

    /**
     * Result code 1 carries an edited subtask in the taskdao extra and is checked before the
     * request code; it differs from RESULT_OK, which is -1. Request 2 with RESULT_OK carries a new
     * base repeat rule in the repeatrule extra.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {

            childChanged = true;

            Bundle extras = data.getExtras();

            TaskDao changeTask = (TaskDao) extras.getSerializable("taskdao");
            // A child still under this task that comes back open reopens a completed parent. A
            // child now under another list is marked changeparent if open, so saveTask can reopen
            // that list.
            if (changeTask.getTpLocalFK().equals(localPK)) {
                if (changeTask.getTpStatus() == 0 && completeStatus == 1) {
                    completeStatus = 0;
                    completeIv.setImageResource(uncompleteIconRes);

                    if (whenMode == 1) {

                        if (whenStartMillis >= todayStart.getTimeInMillis()) {
                            refreshRepeatRow();
                        }
                    } else {
                        if (whenStartMillis >= todayCalendar.getTimeInMillis()) {
                            refreshRepeatRow();
                        }
                    }

                }
            } else {
                if (changeTask.getTpStatus() == 0) {
                    changeTask.setChangeparent(true);
                }
            }

            // The returned copy replaces the entry with the same key; a key not found in subTasks
            // is not added.
            for (int i = 0; i < subTasks.size(); i++) {

                if (subTasks.get(i).getTpLocalPK().equals(changeTask.getTpLocalPK())) {
                    subTasks.set(i, changeTask);
                }
            }
            refreshSubTaskList();

        } else if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {

                Bundle extras = data.getExtras();

                repeatBaseRule = extras.getString("repeatrule", "");
                repeatRuleNew = repeatBaseRule;

                updateRepeatText();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addnewremind: {

                // Mode 1 adds an all-day reminder 1 day before at 09:00 and mode 2 a timed one 5
                // minutes before, each opening its dialog; without a date an absolute time is
                // picked, preset to tomorrow at 09:00 in the user zone.
                int remindRuleMode = 0;
                if (hasRemind == 1) {
                    remindRuleMode = whenMode == 1 ? 1 : 2;
                }
                if (remindRuleMode == 1) {

                    AlertItem alert = new AlertItem();
                    alert.setMinute(24 * 60);
                    alert.setType(0);
                    alert.setAttime("0900");

                    addRemindItem(alert, false);
                } else if (remindRuleMode == 2) {
                    AlertItem alert = new AlertItem();
                    alert.setMinute(5);
                    alert.setType(0);

                    addRemindItem(alert, false);
                } else {
                    GregorianCalendar timeCalendar = new GregorianCalendar(timeZone);
                    timeCalendar.add(Calendar.DATE, 1);
                    timeCalendar.set(Calendar.HOUR_OF_DAY, 9);
                    timeCalendar.set(Calendar.MINUTE, 0);
                    timeCalendar.set(Calendar.SECOND, 0);
                    timeCalendar.set(Calendar.MILLISECOND, 0);

                    ReminderTimeDialog timePicker = new ReminderTimeDialog(this, timeCalendar.getTimeInMillis(), timeZone, weekStart, theme);

                    timePicker.timeSetListener = new EditTaskSelectionListener(this);
                    timePicker.show(getSupportFragmentManager(), "");

                }

                break;
            }

            // Unchecking clears isCompleteToggled and restores the repeat row if the date is not
            // past. Checking hides the repeat and end rows and marks every visible subtask
            // completed, flagging existing ones isedit so saveTask writes them.
            case R.id.addtask_com_iv:
                if (completeStatus == 1) {
                    isCompleteToggled = false;
                    completeIv.setImageResource(uncompleteIconRes);
                    completeStatus = 0;

                    if (whenMode == 1) {
                        if (whenStartMillis >= todayStart.getTimeInMillis()) {
                            refreshRepeatRow();
                        }
                    } else {
                        if (whenStartMillis >= todayCalendar.getTimeInMillis()) {
                            refreshRepeatRow();
                        }
                    }
                } else {
                    isCompleteToggled = true;
                    repeatRl.setVisibility(View.GONE);
                    endRl.setVisibility(View.GONE);

                    for (int i = 0; i < visibleSubTasks.size(); i++) {

                        if (!visibleSubTasks.get(i).isIsnew()) {
                            visibleSubTasks.get(i).setIsedit(true);
                        }
                        visibleSubTasks.get(i).setTpStatus(1);
                    }

                    refreshSubTaskList();

                    completeIv.setImageResource(completeIconRes);
                    completeStatus = 1;
                }
                break;

            case R.id.assign_tv: {
                // The dialog gets the current assignee string and names, and its result goes to
                // onWhoChanged.
                assignDialog = new ShareChoiceDialog(this, circleMembers, assignEmails, assignNames, null, 0, false);
                assignDialog.hintType = getResources().getString(R.string.notify);
                assignDialog.show(getFragmentManager(), "");

                assignDialog.resultCallback = this::onWhoChanged;
                break;
            }

            case R.id.end_rl: {
                // ruleTarget 2 makes onRepeatRuleSelected treat the result as the end rule, not the
                // base rule.
                ruleTarget = 2;

                // The end dialog starts from the current end rule; its choice comes back through
                // onRepeatRuleSelected.
                RepeatEndDialog endDialog = new RepeatEndDialog(this, repeatUntilRule, whenCalendar, timeZone);

                endDialog.show(getFragmentManager(), "");
                endDialog.listener = this;
                break;
            }

            case R.id.note_delete: {
                noteEt.setText("");
                break;
            }

            case R.id.priority_rl:

                if (priority == 0) {
                    priority = 1;
                    priorityIv.setImageResource(highPriorityIconRes);
                } else {
                    priority = 0;
                    priorityIv.setImageResource(normalPriorityIconRes);
                }

                break;

            case R.id.repear_rl: {
                // The base rule dialog starts from repeatBaseRule and reports through
                // onRepeatRuleSelected with ruleTarget 1.
                RepeatRuleDialog ruleDialog = new RepeatRuleDialog(this, repeatBaseRule, whenCalendar);

                ruleDialog.show(getFragmentManager(), "");
                ruleDialog.callback = this;
                ruleTarget = 1;
                break;
            }

            // Toggles the priority used for the next subtask typed into titleEt; this row receives
            // clicks only when MyApplication.isIAB is set.
            case R.id.subpriority_rl: {
                if (subPriority == 0) {
                    subPriority = 1;
                    subPriorityIv.setImageResource(highPriorityIconRes);
                } else {
                    subPriority = 0;
                    subPriorityIv.setImageResource(normalPriorityIconRes);
                }

                break;
            }

            // Tapping an item only records its index; the OK button then makes that list the
            // parent and recomputes the read-only state. The current list is checked in advance
            // when a parent exists.
            case R.id.tasklist_tv: {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.savewhicheventchoice, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                final AlertDialog dialog = DialogHelper.showDialog(DialogHelper.buildDialog(builder, dialogView, R.string.chooselist,
                        R.string.dialogok, null), R.string.dialogcancel, null, builder);

                ListView listView = (ListView) dialogView.findViewById(R.id.choice_item_lv);
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                if (MyApplication.newUI) {
                    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.my_simple_list_new, listNames);

                    listView.setAdapter(adapter);
                } else {
                    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.my_simple_list, listNames);
                    listView.setAdapter(adapter);
                }
                if (parentTask != null) {
                    listView.setItemChecked(selectedListIndex, true);
                }

                listView.setDivider(null);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        EditTask task = EditTask.this;
                        task.parentTask = task.taskLists.get(task.selectedListIndex);
                        task.updateAssignVisibility();
                        task.tasklistTv.setText(task.parentTask.getTpTitle());
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EditTask.this.selectedListIndex = position;
                    }
                });
                break;
            }

            // Clears every date, repeat and reminder field, both members of each mirrored pair
            // included, and removes all reminder rows.
            case R.id.when_delete: {

                whenMode = 0;
                whenStartMillis = 0;

                hasRemind = 0;
                hasWhen = 0;
                whenMillis = 0;
                isAllDay = 0;

                fullRepeatRule = "";
                repeatBaseRule = "";
                repeatUntilRule = "";

                remindTimesText = "";
                remindRules = "";

                endTv.setText(getResources().getString(R.string.never));
                repeatTv.setText(getResources().getString(R.string.none));

                whenDeleteRl.setVisibility(View.GONE);
                repeatRl.setVisibility(View.GONE);
                endRl.setVisibility(View.GONE);
                whenTv.setText(getResources().getString(R.string.nodate));

                remindContainer.removeAllViews();

                break;
            }

            // The picker lists no date plus either the current date text or a plain date entry.
            // With no date set, isAllDay becomes 1 so the picker opens in all-day mode.
            case R.id.when_rl: {

                whenOptions.clear();
                whenOptions.add(getResources().getString(R.string.nodate));

                if (hasWhen == 1) {
                    whenOptions.add(DateTimeUtils.formatWhen(this, whenMode, whenMillis, timeZone));

                    pickerDialog = new ChooseEventDialogFragment(this, whenOptions, 0, 1, getResources().getString(R.string.when));
                    pickerState.mode = 1;
                    pickerState.timeMillis = whenMillis;
                    pickerState.allDay = (isAllDay == 1 ? true : false);

                } else {

                    isAllDay = 1;
                    whenOptions.add(getResources().getString(R.string.date));
                    pickerDialog = new ChooseEventDialogFragment(this, whenOptions, 0, 0, getResources().getString(R.string.when));
                    pickerState.mode = 1;
                    pickerState.timeMillis = 0;
                    pickerState.allDay = (isAllDay == 1 ? true : false);

                }

                ChooseEventDialogFragment dialog = pickerDialog;
                dialog.dao = this.pickerState;
                dialog.show(getSupportFragmentManager(), "");

                break;
            }

            default:

                break;
        }
    }

    /**
     * Builds the screen in a fixed order: theme and layout, views and listeners, user and lists,
     * the loaded record in edit mode, reminder rows, parent list, assignees and subtasks.
     * remindOffsets must exist before refreshWhenRow and buildRemindOptions run, and
     * refreshSubTaskList must create the adapter before its listener is set.
     */
    @Override
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // Tablet detection is kept in an app-wide flag.
        if (DateTimeUtils.isTablet(this)) {
            MyApplication.ispad = true;
        } else {
            MyApplication.ispad = false;
        }

        ThemeUtils.applyActivityThemeLocked(this);
        theme = MyApplication.whichtheme;

        // newUI selects a layout and its own set of completion and priority icons.
        if (MyApplication.newUI) {
            setContentView(R.layout.edittask_new);
            uncompleteIconRes = R.drawable.round_normal_new;
            completeIconRes = R.drawable.edit_task_completed_new;
            normalPriorityIconRes = ThemeUtils.getBackIconRes();
            highPriorityIconRes = R.drawable.edit_task_priority_high_new;
            ImageView topviewdeleteiv = (ImageView) findViewById(R.id.iv_when_delete);
            topviewdeleteiv.setImageDrawable(getResources().getDrawable(ThemeUtils.getLeftIconRes()));
        } else {
            setContentView(R.layout.edittask);
            uncompleteIconRes = R.drawable.edit_task_completed;
            completeIconRes = R.drawable.edit_task_item_completed;
            normalPriorityIconRes = R.drawable.edit_task_priority_normal;
            highPriorityIconRes = R.drawable.edit_task_priority_high;
        }

        analytics = FirebaseAnalytics.getInstance(this);
        dataAccess = new FamilyDataStore(this);

        dpToPx(this, 25.0F);
        dpToPx(this, 5.0F);

        horizontalPadding = dpToPx(this, 21.0F);

        prefsHelper = AppPreferences.getInstance(this);
        timeZone = prefsHelper.getTimeZone();

        whenOptions = new ArrayList<String>();

        pickerState = new ReminderState();

        todayCalendar = new GregorianCalendar(timeZone);

        // Midnight UTC carrying today's year, month and day as seen in the user's zone, matching
        // how all-day dates are stored.
        todayStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DATE));

        GregorianCalendar end = new GregorianCalendar();
        end.setTimeInMillis(todayStart.getTimeInMillis() + 86400000L - 1L);
        new ThemeHelper().initIconsWithExtra(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.birthdaymennu);
        MenuItem item = toolbar.getMenu().findItem(R.id.save_rl);
        item.setTitle(getResources().getString(R.string.save));
        // Toolbar item clicks go to toolbarMenuListener, and the navigation button goes to
        // DiscardEditingClickListener.
        toolbar.setOnMenuItemClickListener(toolbarMenuListener);

        if (toolbar.getOverflowIcon() != null) {

            toolbar.getOverflowIcon().setColorFilter(ThemeUtils.getIconColor(this), PorterDuff.Mode.SRC_IN);
        }
        StringHelper.styleToolbar(getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new DiscardEditingClickListener(this));
        priorityRl = (RelativeLayout) findViewById(R.id.priority_rl);
        priorityIv = (ImageView) findViewById(R.id.priority_iv);
        assignTv = (TextView) findViewById(R.id.assign_tv);
        assignRl = (RelativeLayout) findViewById(R.id.assign_rl);
        completeIv = (ImageView) findViewById(R.id.addtask_com_iv);
        subRl = (LinearLayout) findViewById(R.id.sub_rl);
        noteDelete = (RelativeLayout) findViewById(R.id.note_delete);
        RelativeLayout tasklistRl = (RelativeLayout) findViewById(R.id.tasklist_rl);
        titleEditText = (EditText) findViewById(R.id.addtask_title_et);
        noteEt = (EditText) findViewById(R.id.note_et);
        tasklistTv = (TextView) findViewById(R.id.tasklist_tv);

        remindContainer = (LinearLayout) findViewById(R.id.alert_lin);
        RelativeLayout alertRl = (RelativeLayout) findViewById(R.id.alert_rl);

        whenRl = (RelativeLayout) findViewById(R.id.when_rl);
        whenTv = (TextView) findViewById(R.id.when_tv);
        repeatRl = (RelativeLayout) findViewById(R.id.repear_rl);
        repeatTv = (TextView) findViewById(R.id.repear_tv);
        endRl = (RelativeLayout) findViewById(R.id.end_rl);
        endTv = (TextView) findViewById(R.id.end_tv);
        RelativeLayout noteRl = (RelativeLayout) findViewById(R.id.note_rl);

        addRemindTv = (TextView) findViewById(R.id.addnewremind);
        titleEt = (EditText) findViewById(R.id.newtask_et);
        subPriorityRl = (RelativeLayout) findViewById(R.id.subpriority_rl);
        subPriorityIv = (ImageView) findViewById(R.id.subpriority_iv);

        subTaskRecycler = (RecyclerView) findViewById(R.id.recyleview);

        whenDeleteRl = (RelativeLayout) findViewById(R.id.when_delete);

        addRemindTv.setOnClickListener(this);
        noteDelete.setOnClickListener(this);
        whenDeleteRl.setOnClickListener(this);
        priorityRl.setOnClickListener(this);
        whenRl.setOnClickListener(this);
        endRl.setOnClickListener(this);
        repeatRl.setOnClickListener(this);
        tasklistTv.setOnClickListener(this);
        completeIv.setOnClickListener(this);
        assignTv.setOnClickListener(this);

        // Without isIAB the subtask priority row takes no clicks, and onResume shows a lock icon.
        if (MyApplication.isIAB) {
            subPriorityRl.setOnClickListener(this);
        }

        titleEditText.requestFocus();

        // Focus goes to the title, and ShowHideKeyboardTask runs after 200 ms.
        ActivityUtils.runOnceAfter(new ShowHideKeyboardTask(this), 200L);

        noteEt.addTextChangedListener(new EditTaskTextWatcher(this));

        titleEt.setOnFocusChangeListener(new EditTaskFocusListener(this));

        titleEt.setOnEditorActionListener(new EditTaskEditorActionListener(this));
        new ThemeHelper().applyTaskTheme(this);

        if (MyApplication.newUI) {
            if (MyApplication.backtheme) {
                primaryTextColor = getResources().getColor(R.color.white);
                hintTextColor = getResources().getColor(R.color.blacktexthintnew);
            } else {
                primaryTextColor = getResources().getColor(R.color.textcolorblack1);
                hintTextColor = getResources().getColor(R.color.addphotograynew);
            }
        } else {
            if (MyApplication.backtheme) {
                primaryTextColor = getResources().getColor(R.color.blackthemetextcolor);
                hintTextColor = getResources().getColor(R.color.blackgraytext);
            } else {
                primaryTextColor = getResources().getColor(R.color.textcolorblack);
                hintTextColor = getResources().getColor(R.color.signin_user_bg);
            }
        }

        // userID comes from the app's default preferences file; a user must be found for it, since
        // its circle and first weekday are read without checks.
        SharedPreferences shared = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        userID = shared.getString("userID", "");
        currentUser = dataAccess.getUser(userID);
        circleID = currentUser.getCircleID();
        circleMembers = dataAccess.getCircleMembers(circleID);

        Intent intent = getIntent();
        isNewOrUpdate = intent.getIntExtra("neworupdate", 0);
        isShopping = getIntent().getBooleanExtra("isshopping", false);
        launchFrom = getIntent().getIntExtra("from", 0);

        if (launchFrom == 1) {
            if (isShopping) {
                defaultParentId = prefsHelper.getDefaultTodayShopId();
            } else {
                defaultParentId = prefsHelper.getDefaultTodayListId();
            }
        }

        weekStart = currentUser.getFirstDayofWeek();

        whenCalendar = new GregorianCalendar();

        String chooselist;
        // Shopping items hide the completion icon and the date row, give the title a 56 dp right
        // margin, and read their saved list from chooseshoppinglist instead of chooselist.
        if (isShopping) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(horizontalPadding, 0, dpToPx(this, 56.0F), 0);
            titleEditText.setLayoutParams(params);

            completeIv.setVisibility(View.GONE);
            taskLists = dataAccess.getFinishedTaskLists(circleID, userID);
            chooselist = shared.getString("chooseshoppinglist", "");
            titleEt.setHint(getResources().getString(R.string.newsubitem));

            whenRl.setVisibility(View.GONE);

        } else {
            completeIv.setVisibility(View.VISIBLE);
            taskLists = dataAccess.getUnfinishedTaskLists(circleID, userID);
            chooselist = shared.getString("chooselist", "");
            titleEt.setHint(getResources().getString(R.string.newsubtask));
        }

        if (isNewOrUpdate == 1) {
            if (isShopping) {
                toolbar.setTitle(getResources().getString(R.string.edititem));
            } else {
                toolbar.setTitle(getResources().getString(R.string.edittask));
            }

            // An empty result for the task key, or for its parent key, makes get(0) throw; the
            // catch shows a toast and closes the screen.
            String pk = getIntent().getStringExtra("pk");
            try {
                ArrayList<TaskDao> tasks = dataAccess.getTasks(circleID, pk);
                editingTask = tasks.get(0);
                if (editingTask != null) {

                    // Launched from a widget, the task's own list replaces the saved choice.
                    if (intent.getBooleanExtra("WidgetIntent", false)) {
                        if (editingTask != null && editingTask.getTpLocalFK() != null) {

                            chooselist = editingTask.getTpLocalFK();
                        }
                    }

                    titleEditText.setText(editingTask.getTpTitle());
                    titleEditText.setSelection(editingTask.getTpTitle().length());

                    if (editingTask.getDataSpareField4() != null && !editingTask.getDataSpareField4().equals("")) {
                        noteEt.setText(editingTask.getDataSpareField4());
                        noteEt.setSelection(editingTask.getDataSpareField4().length());
                    }

                    completeStatus = editingTask.getTpStatus();

                    priority = editingTask.getTpNewPriority();
                    tasks = dataAccess.getTasks(circleID, editingTask.getTpLocalFK());

                    parentTask = tasks.get(0);
                    assignEmails = editingTask.getTpAssignToEmails();
                    if (assignEmails != null && !assignEmails.equals("")) {
                        // A trailing space is appended to stored assignees; split drops the empty
                        // last field, and saveTask trims the space off.
                        assignEmails += " ";
                    } else {
                        assignEmails = "";
                    }

                    localPK = editingTask.getTpLocalPK();

                    remindTimesText = editingTask.getDataSpareField3();

                    String localJson = editingTask.getDataSpareField5();
                    if (localJson != null && !localJson.equals("")) {

                        // The when JSON holds whenTime in seconds, possibly fractional, plus
                        // whenRepeat, whenAlert and whenAllday; a missing whenTime leaves hasWhen
                        // at 0.
                        JSONObject jsonObject = JSON.parseObject(localJson);

                        String startTime = jsonObject.getString("whenTime");

                        String repeatRule = jsonObject.getString("whenRepeat");
                        String alertRule = jsonObject.getString("whenAlert");
                        String allDay = jsonObject.getString("whenAllday");

                        if (allDay != null && allDay.equals("1")) {
                            isAllDay = 1;
                        } else {
                            isAllDay = 0;
                        }

                        if (startTime != null && !startTime.equals("")) {
                            hasWhen = 1;

                            double whenTime = Double.parseDouble(startTime);

                            whenMillis = (long) (whenTime * 1000.0);

                        }

                        if (isAllDay == 1) {
                            whenCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                        } else {
                            whenCalendar.setTimeZone(timeZone);
                        }

                        whenCalendar.setTimeInMillis(whenMillis);

                        if (repeatRule != null && !repeatRule.equals("")) {

                            fullRepeatRule = repeatRule;
                            repeatBaseRule = repeatRule;

                            // WKST is removed from the base rule: FREQ=WEEKLY;WKST=MO;INTERVAL=1
                            // loses WKST=MO; and becomes FREQ=WEEKLY;INTERVAL=1. Without a
                            // following semicolon only WKST=MO is removed.
                            if (repeatRule.contains("WKST")) {

                                int indexStart = repeatBaseRule.indexOf("WKST=") + 5;

                                String wkst = "";

                                while (indexStart < repeatBaseRule.length() && indexStart < repeatBaseRule.length() && repeatBaseRule.charAt(indexStart) != ';') {
                                    wkst = wkst + repeatBaseRule.charAt(indexStart);
                                    indexStart++;
                                }

                                String tempWkst = "WKST=" + wkst + ";";
                                if (!repeatBaseRule.contains(tempWkst)) {
                                    tempWkst = "WKST=" + wkst;
                                }
                                repeatBaseRule = repeatBaseRule.replace(tempWkst, "");
                            }

                            // The end part is split off into repeatUntilRule: FREQ=DAILY;COUNT=5;
                            // gives COUNT=5; and a base of FREQ=DAILY;. UNTIL is checked before
                            // COUNT.
                            if (repeatBaseRule.contains("UNTIL")) {

                                int indexStart = repeatBaseRule.indexOf("UNTIL=") + 6;

                                String date = "";

                                while (indexStart < repeatBaseRule.length() && indexStart < repeatBaseRule.length() && repeatBaseRule.charAt(indexStart) != ';') {
                                    date = date + repeatBaseRule.charAt(indexStart);
                                    indexStart++;
                                }

                                repeatUntilRule = "UNTIL=" + date + ";";
                                if (!repeatBaseRule.contains(repeatUntilRule)) {
                                    repeatUntilRule = "UNTIL=" + date;
                                }

                                repeatBaseRule = repeatBaseRule.replace(repeatUntilRule, "");

                            } else if (repeatBaseRule.contains("COUNT")) {

                                int indexStart = repeatBaseRule.indexOf("COUNT=") + 6;

                                String date = "";

                                while (indexStart < repeatBaseRule.length() && indexStart < repeatBaseRule.length() && repeatBaseRule.charAt(indexStart) != ';') {
                                    date = date + repeatBaseRule.charAt(indexStart);
                                    indexStart++;
                                }

                                repeatUntilRule = "COUNT=" + date + ";";
                                if (!repeatBaseRule.contains(repeatUntilRule)) {
                                    repeatUntilRule = "COUNT=" + date;
                                }

                                repeatBaseRule = repeatBaseRule.replace(repeatUntilRule, "");
                            } else {
                                repeatUntilRule = "";
                            }

                            // The saved copies let refreshRepeatRow restore the rule after
                            // completion hides it.
                            repeatRl.setVisibility(View.VISIBLE);
                            endRl.setVisibility(View.VISIBLE);
                            repeatTv.setText(RepeatUtil.getRepeatSummary(this, repeatBaseRule, whenCalendar, false));
                            updateEndText();
                            pendingRepeatRule = fullRepeatRule;
                            repeatRuleNew = repeatBaseRule;
                            repeatCountRule = repeatUntilRule;
                        }

                        if (alertRule != null && !alertRule.equals("")) {

                            remindRules = alertRule;
                        }

                    } else {
                        hasWhen = 0;
                    }

                    // These fields are kept in step with whenMillis, hasWhen and isAllDay.
                    // onChoiceSelected copies them back the other way.
                    whenStartMillis = whenMillis;
                    hasRemind = hasWhen;
                    whenMode = isAllDay;

                    // The date delete button shows only when a date was loaded.
                    if (hasRemind == 1 && whenStartMillis > 0) {
                        whenDeleteRl.setVisibility(View.VISIBLE);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(this, "The task has been deleted.", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            // New records hide the delete menu item and get a random key.
            Menu m = toolbar.getMenu();
            MenuItem mi = m.findItem(R.id.delete_iv);
            mi.setVisible(false);

            localPK = UUID.randomUUID().toString();
            if (isShopping) {
                toolbar.setTitle(getResources().getString(R.string.additem));

            } else {
                toolbar.setTitle(getResources().getString(R.string.addtask));
            }

            priority = 0;
        }

        remindOffsets = new ArrayList<EventExtras>();

        // For a loaded dated record, existing rows are kept and remindRules is parsed into
        // offsets. A non-repeating task that markDue flags as due hides the repeat row, and a
        // completed one hides both repeat and end rows.
        if ((isNewOrUpdate == 1) && (editingTask != null) && (hasRemind == 1) && (whenStartMillis > 0)) {

            refreshWhenRow(true, false);

            if ((editingTask.getWhenRepeat() == null) || editingTask.getWhenRepeat().equals("")) {
                markDue(editingTask);
                if (editingTask.isDue()) {
                    repeatRl.setVisibility(View.GONE);
                }
            }

            if (completeStatus == 1) {
                repeatRl.setVisibility(View.GONE);
                endRl.setVisibility(View.GONE);
            }
        }

        // Rebuilds presets and adds rows for the parsed offsets; a new record gets no rows.
        buildRemindOptions(remindOffsets);

        if (noteEt.getText().toString() != null && !DialogHelper.textEquals(noteEt, "")) {
            noteDelete.setVisibility(View.VISIBLE);
        } else {
            noteDelete.setVisibility(View.GONE);
        }

        // The parent list is chosen in order: the saved or widget list, then the preference
        // default when from is 1, then the first list; with no lists and no match,
        // taskLists.get(0) throws.
        ArrayList<TaskDao> tasks = dataAccess.getTasks(circleID, chooselist);

        if (tasks.size() != 0) {

            parentTask = tasks.get(0);
        }

        if (launchFrom == 1 && defaultParentId != null && !defaultParentId.equals("")) {
            for (TaskDao taskList : taskLists) {
                if (taskList.getTpLocalPK().equals(defaultParentId)) {
                    parentTask = taskList;
                }
            }
        }

        if (parentTask == null) {
            parentTask = taskLists.get(0);
        }

        if (parentTask != null && parentTask.getTpTitle() != null) {
            tasklistTv.setText(parentTask.getTpTitle());
        }

        updateAssignVisibility();

        // listNames mirrors taskLists, so positions from the list dialog index taskLists.
        for (int i = 0; i < taskLists.size(); i++) {
            listNames.add(taskLists.get(i).getTpTitle());

            if (parentTask.getTpLocalPK().equals(taskLists.get(i).getTpLocalPK())) {
                selectedListIndex = i;
            }
        }

        if (circleMembers.size() > 1) {
            assignNames.add("All");
        }

        if (completeStatus == 1) {
            completeIv.setImageResource(completeIconRes);
        } else {
            completeIv.setImageResource(uncompleteIconRes);
        }

        if (priority == 0) {
            priorityIv.setImageResource(normalPriorityIconRes);
        } else {
            priorityIv.setImageResource(highPriorityIconRes);
        }
        for (int i = 0; i < circleMembers.size(); i++) {
            if (circleMembers.get(i).getUserName() == null) {
                assignNames.add(circleMembers.get(i).getUserEmail());

            } else {
                assignNames.add(circleMembers.get(i).getUserName());
            }

            StringBuilder personbuilder = new StringBuilder().append(memberNames);

            memberNames = StringHelper.appendUserAndText(circleMembers.get(i), personbuilder, " ");

        }

        // Builds the assignee label as onWhoChanged does, but skips IDs not found among members; a
        // trailing comma and space left by a skipped last entry is removed.
        String person = "";

        if (assignEmails != null && !assignEmails.equals("")) {

            String[] split = assignEmails.split(" ");
            for (int i = 0; i < split.length; i++) {
                UserSettings user = findMemberByID(split[i]);

                if (user != null) {

                    if (i != split.length - 1) {
                        person = DialogHelper.appendName(user, com.google.android.gms.measurement.internal.Snippets.builderOf(person), ", ");
                    } else {

                        person = StringHelper.appendUser(user, com.google.android.gms.measurement.internal.Snippets.builderOf(person));
                    }
                }

            }
        }

        if (person.equals("")) {
            assignTv.setText(R.string.notifywho);
            assignTv.setTextColor(hintTextColor);
        } else {
            if (person.length() >= 2) {
                if (person.substring(person.length() - 2, person.length()).equals(", ")) {
                    person = StringHelper.dropLast(person, 2, 0);
                }
            }

            assignTv.setText(person);
            assignTv.setTextColor(primaryTextColor);
        }

        // Absolute reminders are restored only for records without a date, each parsed from its
        // stored text by DateTimeUtils.parseRemindTime.
        if (hasWhen != 1 && (remindTimesText != null) && !remindTimesText.equals("")) {
            String[] split = remindTimesText.split(" ");
            for (int i = 0; i < split.length; i++) {
                long time = DateTimeUtils.parseRemindTime(split[i]);
                addRemindFromMillis(time);
            }
        }

        if (isNewOrUpdate == 1
                && editingTask != null && editingTask.getDataSpareField4() != null) {

            editingTask.getDataSpareField4().equals("");

        }

        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
        subTaskRecycler.setLayoutManager(layoutManager);

        // Adds drag and swipe handling to the subtask list.
        ItemTouchCallback callback = new ItemTouchCallback(new LifeTimeGoldEntryAdapter());
        new DragSwipeAttacher(callback, this).attachToRecyclerView(subTaskRecycler);

        // In edit mode subTasks is replaced by this task's stored children before
        // refreshSubTaskList builds the adapter that the next line needs.
        if (editingTask != null) {
            subTasks = dataAccess.findTasksWithParent(circleID, editingTask.getTpLocalPK(),
                    true, editingTask.getTpShareEmails());
        }

        subRl.setVisibility(View.VISIBLE);
        refreshSubTaskList();
        subTaskAdapter.listener = new EditTaskListener(this);

    }

    /**
     * Hides the soft keyboard from the title field before pausing.
     */
    @Override
    public final void onPause() {

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);

        super.onPause();
    }

    /**
     * Refreshes the subtask priority icon on every resume, showing a lock icon when isIAB is off.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (MyApplication.isIAB) {

            subPriorityIv.setImageDrawable(getResources().getDrawable(subPriority == 0 ? normalPriorityIconRes : highPriorityIconRes));
        } else {

            subPriorityIv.setImageDrawable(getResources().getDrawable(R.drawable.subtask_add_lock));
        }

    }

    /**
     * Writes the end label from repeatUntilRule. An UNTIL value is read as a UTC instant, as in
     * isRepeatEndAfterStart, and shown as yyyy-MM-dd in the user zone. COUNT=12 shows the
     * after2occurences text with 2 replaced by 12, while 0 or 1 uses the single-occurrence text. A
     * null or empty rule shows never, and a rule with neither part leaves the label empty.
     */
    public final void updateEndText() {

        String endText;

        if (repeatUntilRule != null) {
            endText = "";
            if (!repeatUntilRule.equals("")) {

                if (repeatUntilRule.contains("UNTIL")) {

                    int indexStart = repeatUntilRule.indexOf("UNTIL=") + 6;

                    String date = "";

                    while (indexStart < repeatUntilRule.length()
                            && indexStart < repeatUntilRule.length()
                            && repeatUntilRule.charAt(indexStart) != ';') {

                        StringBuilder builder = com.google.android.gms.measurement.internal.Snippets.builderOf(date);

                        date = StringUtils2.appendCharAt(repeatUntilRule, indexStart, builder);

                        indexStart++;
                    }

                    int year = Integer.parseInt(date.substring(0, 4));
                    int month = Integer.parseInt(date.substring(4, 6));
                    int day = Integer.parseInt(date.substring(6, 8));
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    try {
                        int hour = Integer.parseInt(date.substring(9, 11));
                        int minute = Integer.parseInt(date.substring(11, 13));
                        int second = Integer.parseInt(date.substring(13, 15));

                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);

                    } catch (Exception e) {
                    }
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    dateFormat.setTimeZone(timeZone);

                    endText = this.getResources().getString(R.string.ends) + " " + dateFormat.format(calendar.getTime());

                } else if (repeatUntilRule.contains("COUNT")) {

                    int count = 0;
                    int indexStart = repeatUntilRule.indexOf("COUNT=") + 6;

                    String countValue = "";

                    // Only consecutive digits after COUNT= are read, so COUNT=12; stops after 12.
                    while (indexStart < repeatUntilRule.length() && indexStart < repeatUntilRule.length() && repeatUntilRule.charAt(indexStart) != ';' && repeatUntilRule.charAt(indexStart) >= 48 && repeatUntilRule.charAt(indexStart) <= 57) {
                        StringBuilder builder = com.google.android.gms.measurement.internal.Snippets.builderOf(countValue);
                        countValue = StringUtils2.appendCharAt(repeatUntilRule, indexStart, builder);
                        count = Integer.parseInt(countValue);
                        indexStart++;
                    }

                    if (count == 1 || count == 0) {
                        endText = this.getResources().getString(R.string.after1occurences);
                    } else {
                        endText = this.getResources().getString(R.string.after2occurences).replace("2", "" + count);
                    }

                }
            } else {
                endText = getResources().getString(R.string.never);
            }
        } else {
            endText = getResources().getString(R.string.never);
        }

        endTv.setText(endText);
    }

    /**
     * Flags a task due when its status is neither 10 nor 1, it is not a list, and it has a time
     * earlier than today: all-day times are compared with UTC midnight today, timed ones with the
     * current moment. It only ever sets due to true.
     */
    public final void markDue(TaskDao taskDao) {
        if ((taskDao.getTpStatus() != 10) && (!taskDao.isTpIsList()) && (taskDao.getWhenTime() > 0) && (taskDao.getTpStatus() != 1)) {
            if (taskDao.getWhenAllday() == 1) {

                if (taskDao.getWhenTime() < todayStart.getTimeInMillis()) {
                    taskDao.setDue(true);
                }
            } else {

                if (taskDao.getWhenTime() < todayCalendar.getTimeInMillis()) {
                    taskDao.setDue(true);
                }
            }
        }

    }

    /**
     * With ruleTarget 1 the result is the base rule and updateRepeatText rebuilds the full rule.
     * Otherwise it is the end rule: the full rule and saved copies are rebuilt from it, and a
     * one-shot Timer hides the keyboard after 200 ms and then cancels itself.
     */
    @Override
    public final void onRepeatRuleSelected(String repeatRule) {

        if (ruleTarget == 1) {

            repeatBaseRule = repeatRule;
            repeatRuleNew = repeatRule;
            updateRepeatText();
        } else {

            Timer timer = new Timer();

            timer.schedule(new TimerTask() {

                @Override
                public final void run() {
                    EditTask task = EditTask.this;
                    ((InputMethodManager) task.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(task.getWindow().getDecorView()
                            .getWindowToken(), 0);
                    timer.cancel();
                }
            }, 200L);

            repeatUntilRule = repeatRule;
            fullRepeatRule = repeatBaseRule + repeatUntilRule;
            repeatCountRule = repeatUntilRule;
            pendingRepeatRule = fullRepeatRule;

            updateEndText();
        }

    }

    /**
     * Applies the when picker's result. A date shows the delete button, redraws the date row and
     * presets, and clears the end rule; a start before UTC midnight today also drops the repeat
     * rule. No date clears the mode, start time and every repeat field. Both paths then empty the
     * reminder text, rules and rows before the working fields are copied back.
     */
    @Override
    public final void onChoiceSelected(int which, int hasDate) {
        hasRemind = hasDate;
        if (hasDate == 1) {
            whenDeleteRl.setVisibility(View.VISIBLE);
            refreshWhenRow(true, false);
            buildRemindOptions(remindOffsets);
            repeatUntilRule = "";
            endTv.setText(getResources().getString(R.string.never));
            fullRepeatRule = repeatBaseRule;
            // The past check uses UTC midnight today in both all-day and timed mode.
            if (whenStartMillis >= todayStart.getTimeInMillis()) {
                repeatRl.setVisibility(View.VISIBLE);
            } else {
                repeatRl.setVisibility(View.GONE);
                endRl.setVisibility(View.GONE);
                fullRepeatRule = "";
                repeatBaseRule = "";
                repeatUntilRule = "";
                endTv.setText(getResources().getString(R.string.never));
                repeatTv.setText(getResources().getString(R.string.none));
            }
        } else {
            whenMode = 0;
            whenStartMillis = 0L;
            repeatRl.setVisibility(View.GONE);
            endRl.setVisibility(View.GONE);
            whenDeleteRl.setVisibility(View.GONE);
            whenTv.setText(getResources().getString(R.string.nodate));
            fullRepeatRule = "";
            repeatBaseRule = "";
            repeatUntilRule = "";
            endTv.setText(getResources().getString(R.string.never));
            repeatTv.setText(getResources().getString(R.string.none));
        }
        remindTimesText = "";
        remindRules = "";
        remindContainer.removeAllViews();
        isAllDay = whenMode;
        whenMillis = whenStartMillis;
        hasWhen = hasRemind;
    }
}
