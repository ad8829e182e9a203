package com.obrevio.melleria.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obrevio.melleria.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Text watcher for the search input field in NewSearchActivity.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final NewSearchActivity searchActivity;

    public SearchTextWatcher(NewSearchActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        NewSearchActivity activity = searchActivity;
        GregorianCalendar d = new GregorianCalendar(activity.timeZone);
        GregorianCalendar startDate = (GregorianCalendar)d.clone();
        GregorianCalendar endDate = (GregorianCalendar)d.clone();
        // HOUR_OF_DAY is set after HOUR, and the later field wins, so the start lands at
        // 00:00:00.000 on the same calendar day one year back.
        startDate.add(Calendar.YEAR, -1);
        startDate.set(Calendar.HOUR, 0);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        // The end of the window is the last millisecond, 23:59:59.999, of the same calendar day
        // one year ahead.
        endDate.add(Calendar.YEAR, 1);
        endDate.set(Calendar.HOUR, 11);
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.MILLISECOND, 999);
        activity.rangeStart = (GregorianCalendar)startDate.clone();
        activity.rangeEnd = (GregorianCalendar)endDate.clone();
        activity.keyword = s.toString();
        // An empty box counts as no search. Counts fall back to their plain labels, all result
        // maps and key lists are cleared, and the no-result view is shown.
        if (activity.keyword.equals("")) {
            if (activity.searchTask != null) {
                activity.searchTask.cancel(true);
            }
            activity.eventListView.setenable(false);
            activity.toolbar.getMenu().findItem(R.id.save_rl).setVisible(false);
            activity.eventCountView.setText(R.string.event);
            activity.todoCountView.setText(R.string.todo);
            activity.memoCountView.setText(R.string.memo);
            activity.eventsByDate.clear();
            activity.eventDateKeys.clear();
            activity.todoTasksByKey.clear();
            activity.todoGroupKeys.clear();
            activity.searchTasks.clear();
            activity.memoGroupKeys.clear();
            activity.memoNotesByMonth.clear();
            activity.noResultView.setVisibility(View.VISIBLE);
            if (activity.eventAdapter != null) {
                activity.updateEventAdapter();
                activity.eventAdapter.notifyDataSetChanged();
            }
            if (activity.memoAdapter != null) {
                activity.memoAdapter.refreshData(activity.memoNotesByMonth, activity.memoGroupKeys, activity.members, activity.noteListView, activity.timeZone);
                activity.memoAdapter.notifyDataSetChanged();
            }
            if (activity.todoAdapter != null) {
                activity.todoAdapter.setData(activity.todoTasksByKey, activity.todoParentTasks, activity.todoGroupKeys, activity.noteListView);
            }
        } else {
            activity.eventListView.setenable(true);
            activity.toolbar.getMenu().findItem(R.id.save_rl).setVisible(true);
            // Rewrites the keyword in this order: '_' gets a '/' prefix, a single quote is
            // doubled, and '%' gets a '/' prefix. For example, 50%_off's becomes 50/%/_off''s.
            // None of these characters is special to replaceAll's regex.
            if (activity.keyword.contains("_")) {
                activity.keyword = activity.keyword.replaceAll("_",
                        "/_");
            }
            if (activity.keyword.contains("'")) {
                activity.keyword = activity.keyword.replaceAll("'", "''");
            }
            if (activity.keyword.contains("%")) {
                activity.keyword = activity.keyword.replaceAll("%", "/%");
            }
            // Only one SearchTask is kept. The previous one is cancelled with interruption before
            // the new one replaces it.
            if (activity.searchTask != null) {
                activity.searchTask.cancel(true);
            }
            // SearchTask is an inner class of the activity, so it is built with activity.new.
            // THREAD_POOL_EXECUTOR runs it in parallel rather than on AsyncTask's serial executor.
            activity.searchTask = activity.new SearchTask();
            activity.searchTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, activity.keyword);
            activity.loadTodos();
            activity.loadMemos();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
