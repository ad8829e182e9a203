/*
 * TimerTask that asks the input method service to show the soft keyboard for searchText with no
 * flags. It runs on the Timer's own thread.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class TripSearchKeyboardShower extends TimerTask {
    public final SearchTripActivity activity;
    
    public TripSearchKeyboardShower(SearchTripActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        ((InputMethodManager) activity.searchText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.searchText, 0);
    }
}
