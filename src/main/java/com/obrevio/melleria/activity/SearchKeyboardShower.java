/*
 * TimerTask that asks the input method service to show the soft keyboard for searchEditText with
 * no flags. It runs on the Timer's own thread.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class SearchKeyboardShower extends TimerTask {
    public final NewSearchActivity activity;
    
    public SearchKeyboardShower(NewSearchActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        ((InputMethodManager) activity.searchEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.searchEditText, 0);
    }
}
