/*
 * Timer task that toggles the soft keyboard for NewTaskList's title field: editMode 1 hides it,
 * and any other mode shows it.
 */
package com.obrevio.melleria.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class NewTaskKeyboardTask extends TimerTask {
    public final NewTaskList list;

    public NewTaskKeyboardTask(NewTaskList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        NewTaskList list = this.list;
        final InputMethodManager inputMgr;
        // Hiding uses the title field's window token. If the field is not attached, the token is
        // null and nothing is hidden.
        if (list.editMode == 1) {
            inputMgr = ((InputMethodManager) list.getSystemService(
                    "input_method"));
            inputMgr.hideSoftInputFromWindow(list.titleEdit.getWindowToken(),
                    0);
        } else {
            inputMgr = ((InputMethodManager) list.titleEdit.getContext()
                    .getSystemService("input_method"));
            inputMgr.showSoftInput(list.titleEdit, 0);
        }
    }
}
