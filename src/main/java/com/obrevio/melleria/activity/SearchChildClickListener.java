/*
 * Opens a detail screen for a tapped child row in the search results, based on the activity's
 * current tab: tab 2 edits a task and tab 3 opens a note. Rows are found by group key, then child
 * index, in the activity's grouped maps. The click is never reported as consumed.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import java.util.ArrayList;

public final class SearchChildClickListener implements ExpandableListView.OnChildClickListener {
    public final NewSearchActivity searchActivity;

    public SearchChildClickListener(NewSearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        switch (searchActivity.currentTab) {

            case 2:
                // Only views tagged with fab_type 1 open anything. Other row types fall through to
                // return false.
                if ((int) v.getTag(R.id.fab_type) == 1) {
                    TaskDao taskDao = searchActivity.todoTasksByKey.get(searchActivity.todoGroupKeys.get(groupPosition)).get(childPosition);
                    // Project tasks are ignored. When settingsHelper says registration was
                    // skipped, the register prompt is shown instead of the editor.
                    if (!taskDao.isTpIsProject()) {
                        if (searchActivity.settingsHelper != null && searchActivity.settingsHelper.isSkipRegister()) {
                            new RegisterPromptDialog(searchActivity.activity, searchActivity.settingsHelper).showRegisterDialog();
                            return false;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = ActivityUtils.makeIntBundle("neworupdate", 1);
                        // The tasks fetched by this task's local FK decide the shopping flag. If
                        // the first one has status 10, isshopping is added; otherwise it is left
                        // out.
                        ArrayList<TaskDao> taskDaos = searchActivity.dataHelper.getTasks(searchActivity.circleId, taskDao.getTpLocalFK());
                        if (taskDaos.size() > 0) {
                            if (taskDaos.get(0).getTpStatus() == 10) {
                                bundle.putBoolean("isshopping", true);
                            }
                        }
                        bundle.putString("pk", taskDao.getTpLocalPK());
                        // Parent tasks open EditTask and all others open EditSubTask. Both receive
                        // neworupdate 1 and the task's local PK.
                        if (taskDao.isIsparenttask()) {

                            intent.setClass(searchActivity.activity, EditTask.class);
                        } else {
                            intent.setClass(searchActivity.activity, EditSubTask.class);
                        }
                        intent.putExtras(bundle);
                        searchActivity.startActivity(intent);
                    }
                }
                break;

            case 3:
                if ((int) v.getTag(R.id.fab_type) == 1) {

                    Intent intent = new Intent();
                    intent.setClass(searchActivity.activity, NoteDetials.class);
                    Bundle bundle = new Bundle();

                    // The note is found in memoNotesByMonth by group key and child index. Only its
                    // local PK is passed, as "id".
                    bundle.putString("id", searchActivity.memoNotesByMonth.get(searchActivity.memoGroupKeys.get(groupPosition)).get(childPosition).getnLocalPK());
                    intent.putExtras(bundle);
                    searchActivity.activity.startActivity(intent);
                }
                break;
        }
        return false;
    }
}
