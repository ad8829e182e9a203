/*
 * Handles toolbar menu taps on the export screen. Users flagged as having skipped registration get
 * a registration prompt, and non-purchasers get a purchase flow. Otherwise the save item copies
 * the visible page's settings into ExportActivity and starts an ExportTask, guarded by the
 * readyToExport flag.
 */
package com.obrevio.melleria.activity;

import android.os.AsyncTask;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.ui2.ExportFragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class MenuClickListener implements Toolbar.OnMenuItemClickListener {
        public final ExportActivity activity;
        public MenuClickListener(ExportActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Checked before the item id, so any menu item opens the registration prompt for such
            // users.
            if (activity.appConfig != null) {
                if (activity.appConfig.isSkipRegister()){
                    RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog(activity, activity.appConfig);

                    registerPromptDialog.showRegisterDialog();

                    return true;
                }
            }

            if (item.getItemId() == R.id.save_rl) {
                // Without the purchase flag the save item starts the purchase flow and no export
                // runs.
                if (!MyApplication.isIAB) {

                    ColorUtil.startGoldPurchaseWithType(activity,false, 5, -1, 5);
                    return true;

                }
                if (activity.readyToExport) {
                    activity.readyToExport = false;
                    //保存图片

                    ExportFragment nowFrag = (ExportFragment) activity.pagerAdapter.fragments.get("" + activity.viewPager.getCurrentItem());
                    // Fragments are keyed by the page index as a string. Their settings are copied
                    // into the activity because ExportTask reads only activity fields.
                    if (nowFrag != null) {
                        activity.calendar = nowFrag.calendar;
                        activity.selectedUserIds = nowFrag.shareUserIds;
                        activity.displayMode = nowFrag.viewMode;
                    }
                    // The thread pool executor lets this task run without waiting behind other
                    // AsyncTasks on the serial executor.
                    new ExportTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.exportType);
                }
            }
            // Every tap is reported as handled.
            return true;
        }
    }
