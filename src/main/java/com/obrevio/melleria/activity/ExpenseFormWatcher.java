/*
 * Watches a text field on CreateExpenseActivity and asks the activity to re-check its save button
 * through updateSaveButtonState on every change. Nothing runs before or after the change.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class ExpenseFormWatcher implements TextWatcher {
    public final CreateExpenseActivity createExpenseActivity;

    public ExpenseFormWatcher(CreateExpenseActivity activity) {
        createExpenseActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        createExpenseActivity.updateSaveButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
