/*
 * Keeps the expense form's save button in step with the amount field. Every edit calls
 * CreateExpenseActivity.updateSaveButtonState from onTextChanged. The before and after callbacks
 * do nothing.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class AmountTextWatcher implements TextWatcher {
    public final CreateExpenseActivity createExpenseActivity;

    public AmountTextWatcher(CreateExpenseActivity activity) {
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
