/*
 * Routes the main screen's navigation click using MyApplication.whichview and whether the screen
 * was opened from another activity. Depending on both, it finishes, backs out of a fragment state,
 * or opens the drawer.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import androidx.core.view.GravityCompat;

import app.ui2.ContactListFragment2;
import app.ui2.TaskListFragment2;

/**
 * Handles the toolbar navigation click on the main screen.
 */
public final class MainBackClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public MainBackClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View v) {

        // fromActivity wins except in views 11 and 12. For example, fromActivity true with
        // whichview 13 finishes instead of reaching the contact branch.
        if (mainActivity.fromActivity && MyApplication.whichview != 11 && MyApplication.whichview != 12) {
            mainActivity.finish();
        } else {
            if (MyApplication.whichview == 13) {
                // In view 13, nothing happens unless the current fragment is a ContactListFragment2.
                if (mainActivity.currentFragment instanceof ContactListFragment2) {
                    ((ContactListFragment2) mainActivity.currentFragment).showMainView();
                }
            } else if (MyApplication.whichview == 11 || MyApplication.whichview == 12) {
                // In views 11 and 12, drawer item 3 or 4 is reselected before the task list leaves
                // selection mode. Nothing happens if another fragment is showing.
                if (mainActivity.currentFragment instanceof TaskListFragment2) {
                    if (MyApplication.whichview == 11) {
                        mainActivity.updateDrawerSelection(3);
                    } else if (MyApplication.whichview == 12) {
                        mainActivity.updateDrawerSelection(4);
                    }
                    ((TaskListFragment2) mainActivity.currentFragment).exitSelectionMode(mainActivity.fromActivity);
                }

            } else {
                // Any other view opens the drawer from the start edge.
                mainActivity.drawerLayout.openDrawer(GravityCompat.START);
            }

        }

    }
}
