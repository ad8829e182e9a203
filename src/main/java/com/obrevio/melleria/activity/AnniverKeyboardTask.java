/*
 * Timer task that hides or shows the soft keyboard for the AnniverActivity name field, choosing by
 * the activity's newOrUpdate value each time it runs.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

public final class AnniverKeyboardTask extends TimerTask {
    public final AnniverActivity activity;

    public AnniverKeyboardTask(AnniverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A newOrUpdate of 1 hides the keyboard using the field's window token; any other value
        // asks the input method to show it for nameEdit.
        if(activity.newOrUpdate==1){
            InputMethodManager m = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
        }else{
            EditText view = activity.nameEdit;
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }
}
