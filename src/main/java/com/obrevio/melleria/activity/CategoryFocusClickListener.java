/*
 * Click listener that moves focus to the activity's search field and then forces the soft keyboard
 * open for that field.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class CategoryFocusClickListener implements View.OnClickListener {
    public final CategoryActivity activity;

    public CategoryFocusClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Focus is requested first because showSoftInput acts on the focused view.
        activity.searchET.requestFocus();
        InputMethodManager imm=(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, instead of letting it
        // close on its own.
        imm.showSoftInput(activity.searchET,InputMethodManager.SHOW_FORCED);
    }
}
