/*
 * Text watcher that records whether the email field has any text and asks the activity to re-check
 * its OK button after every change.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmailTextWatcher implements TextWatcher {
    public final RemoveChangePasword activity;

    public EmailTextWatcher(RemoveChangePasword activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an empty string counts as unfilled; a field holding just spaces still sets
        // emailFilled to true.
        if (s.toString().equals("")) {
            activity.emailFilled = false;
        } else {
            activity.emailFilled = true;
        }
        RemoveChangePasword.updateOkButton(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
