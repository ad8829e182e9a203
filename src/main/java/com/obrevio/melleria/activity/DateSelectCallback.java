/*
 * Acts as either a time-picker callback or a critical section, with the constructor's type
 * choosing the behaviour and fixing what target and data must hold. For picks, type 0 treats
 * target as an EditSubTask and any other type as an EditTask, with data as a ReminderState; the
 * pick is stored in the editor and in the state, and the due options are rebuilt with their second
 * row checked. The EditTask path also closes the dialog, redoes the repeat and reminder settings
 * and saves the pick as the last one. In execute, type 2 passes target and data to Uploader.g and
 * every other type to Uploader.c.
 */
package com.obrevio.melleria.activity;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.helper.DateUtil;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import dialog.DateChoiceDialog;
import app.dialog.ReminderTimeDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

public final class DateSelectCallback implements ReminderTimeDialog.TimeSetListener, SynchronizationGuard.CriticalSection {
    public final int type;
    public final Object target;
    public final Object data;
    public DateSelectCallback(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }
    @Override
    public void onTimeSet(int dateOnly, long millis) {
        switch (type) {
            case 0:
            {
                EditSubTask task = (EditSubTask) target;
                ReminderState state = (ReminderState) data;
                // If the editor holds no due dialog, the pick is dropped and neither the editor
                // nor the state changes.
                if (task.dueDialog != null) {
                    // The list ends with exactly two rows, the no-date label and then the
                    // formatted pick, which is why row 1 is the one checked below.
                    task.dueOptions.clear();
                    task.dueOptions.add(task.getResources().getString(R.string.nodate));
                    task.dueTime = millis;
                    task.dueState = 1;
                    task.allDay = dateOnly;
                    state.allDay = dateOnly == 1;
                    state.time = millis;
                    task.dueOptions.add(DateUtil.formatDueDate(task, dateOnly, millis, task.timeZone));
                    DateChoiceDialog dialog = task.dueDialog;
                    AbsListView list = dialog.listView;
                    // The list view and the adapter are each checked for null; a missing one only
                    // skips its part of the update.
                    if (list != null) {
                        list.setItemChecked(1, true);
                        dialog.checkedPosition = 1;
                    }
                    DateChoiceDialog optionsDialog = task.dueDialog;
                    ArrayList<String> options = task.dueOptions;
                    ArrayAdapter<?> adapter = optionsDialog.adapter;
                    if (adapter != null) {
                        optionsDialog.items = options;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            default:
            {
                EditTask task = (EditTask) target;
                ReminderState state = (ReminderState) data;
                if (task.dueDialog != null) {
                    // changed must be computed before allDay is overwritten. It is true when the
                    // all-day flag flips, say from 0 to 1, or when no earlier pick was recorded
                    // (lastDueTime 0).
                    boolean changed = task.allDay != dateOnly || task.lastDueTime == 0L;
                    task.dueOptions.clear();
                    task.dueOptions.add(task.getResources().getString(R.string.nodate));
                    task.dueTime = millis;
                    task.dueState = 1;
                    task.allDay = dateOnly;
                    state.allDay = dateOnly == 1;
                    state.time = millis;
                    task.dueOptions.add(DateUtil.formatDueDate(task, dateOnly, millis, task.timeZone));
                    DateChoiceDialog dialog = task.dueDialog;
                    AbsListView list = dialog.listView;
                    if (list != null) {
                        list.setItemChecked(1, true);
                        dialog.checkedPosition = 1;
                    }
                    DateChoiceDialog optionsDialog = task.dueDialog;
                    ArrayList<String> options = task.dueOptions;
                    ArrayAdapter<?> adapter = optionsDialog.adapter;
                    if (adapter != null) {
                        optionsDialog.items = options;
                        adapter.notifyDataSetChanged();
                    }
                    task.dueDialog.dismiss();
                    task.repeatLayout.setVisibility(0);
                    // Changing a Calendar's time zone keeps its instant, so after the switch to
                    // UTC, getTimeInMillis below still gives the current moment.
                    task.nowCalendar = new GregorianCalendar(task.timeZone);
                    task.nowCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    task.updateDueViews(changed, true);
                    // applyRepeat gets the previous repeatValue before the rule is emptied and its
                    // label is reset to never.
                    task.applyRepeat(task.repeatValue);
                    task.repeatRule = "";
                    task.repeatText.setText(task.getResources().getString(R.string.never));
                    // Reminders only stay available for due times that are not in the past
                    if (task.allDay == 1) {
                        // An all-day pick is compared with todayCalendar rather than with the
                        // current instant; a timed pick even a minute before now takes the hiding
                        // branch below.
                        if (task.dueTime >= task.todayCalendar.getTimeInMillis()) {
                            task.showReminderViews();
                        } else {
                            // setVisibility(8) is GONE, so the reminder rows take no space. The
                            // reminder and repeat values are then emptied and their labels reset
                            // to none and never.
                            task.reminderLayout.setVisibility(8);
                            task.reminderLine.setVisibility(8);
                            task.reminderValue = "";
                            task.reminderLabel = "";
                            task.repeatRule = "";
                            task.repeatText.setText(task.getResources().getString(R.string.never));
                            task.reminderText.setText(task.getResources().getString(R.string.none));
                        }
                    } else if (task.dueTime >= task.nowCalendar.getTimeInMillis()) {
                        task.showReminderViews();
                    } else {
                        task.reminderLayout.setVisibility(8);
                        task.reminderLine.setVisibility(8);
                        task.reminderValue = "";
                        task.reminderLabel = "";
                        task.repeatRule = "";
                        task.repeatText.setText(task.getResources().getString(R.string.never));
                        task.reminderText.setText(task.getResources().getString(R.string.none));
                    }
                    // The last* fields keep a copy of this pick, and the next pick compares
                    // against them when it computes changed.
                    task.repeatEnd = "";
                    task.lastAllDay = task.allDay;
                    task.lastDueTime = task.dueTime;
                    task.lastDueState = task.dueState;
                }
                break;
            }
        }
    }
    @Override
    public Object execute() {
        switch (type) {
            case 2:
            {
                return Uploader.g((Uploader) target, (Iterable) data);
            }
            default:
            {
                return Uploader.c((Uploader) target, (Map) data);
            }
        }
    }
}
