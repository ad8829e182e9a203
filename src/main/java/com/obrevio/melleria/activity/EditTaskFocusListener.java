/*
 * Focus listener that, for users without the in-app purchase flag, drops focus from the task title
 * field and opens the gold purchase flow with codes chosen from isNewOrUpdate.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import com.obrevio.melleria.helper.ColorUtil;

// Without the in-app purchase, focusing the task name field clears its
// focus and shows the gold purchase prompt instead.
public final class EditTaskFocusListener implements View.OnFocusChangeListener {
    public final EditTask task;

    public EditTaskFocusListener(EditTask task) {
        this.task = task;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !MyApplication.isIAB) {
            try {
                // A failure to clear focus is ignored so that the purchase prompt still opens.
                task.titleEt.clearFocus();
            } catch (Exception ex) {
            }
            // When isNewOrUpdate is not 1 the call passes 14 and 9; when it is 1 it passes 15 and
            // 8.
            if (task.isNewOrUpdate != 1) {
                ColorUtil.startGoldPurchase(task,
                        task.prefsHelper.isChristmas(), task.isNewOrUpdate == 1 ? 15 : 14,
                        9);
            } else {
                ColorUtil.startGoldPurchase(task,
                        task.prefsHelper.isChristmas(), task.isNewOrUpdate == 1 ? 15 : 14,
                        8);
            }
        }
    }
}
