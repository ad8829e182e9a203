/*
 * Shows the item menu for a long-pressed search result on tab 2 (tasks) or tab 3 (notes), after
 * first checking the register prompt. Positions come from tags on the view, not from the position
 * argument.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class SearchLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NewSearchActivity searchActivity;

    public SearchLongClickListener(NewSearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The register check runs before any tab logic, so it blocks long presses on every tab.
        if (searchActivity.settingsHelper != null && searchActivity.settingsHelper.isSkipRegister()) {
            new RegisterPromptDialog(searchActivity.activity, searchActivity.settingsHelper).showRegisterDialog();
            return true;
        }

        switch (searchActivity.currentTab) {
            case 2:
                if ((int) view.getTag(R.id.fab_type) == 1) {
                    int groupposition = (Integer) view.getTag(R.id.fab_groupposition);
                    int caildpositon = (Integer) view.getTag(R.id.fab_childposition);
                    TaskDao taskDao = searchActivity.todoTasksByKey.get(searchActivity.todoGroupKeys.get(groupposition)).get(caildpositon);
                    // For tasks, the task goes in the second argument and 2 goes last. For notes,
                    // the note goes in the third argument and 3 goes last.
                    searchActivity.shareDialog.showItemMenu(null, taskDao, null, null, null, 2);
                }

                break;
            case 3:
                if ((int) view.getTag(R.id.fab_type) == 1) {
                    int groupposition = (Integer) view.getTag(R.id.fab_groupposition);
                    int caildpositon = (Integer) view.getTag(R.id.fab_childposition);
                    searchActivity.shareDialog.showItemMenu(null, null, searchActivity.memoNotesByMonth.get(searchActivity.memoGroupKeys.get(groupposition)).get(caildpositon), null, null, 3);
                }
                break;
        }
        // Returning true on every path marks the long press as consumed, so no ordinary click
        // follows it.
        return true;
    }
}
