/*
 * When its timer fires, opens the soft keyboard for the search activity's searchEdit through the
 * InputMethodManager, with flags 0; searchEdit is read at run time, so it must be set by then.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class ShowSearchKeyboardTask extends TimerTask {
    public final SearchRecipeActivity activity;
    public ShowSearchKeyboardTask(SearchRecipeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.searchEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.searchEdit, 0);
    }
}
