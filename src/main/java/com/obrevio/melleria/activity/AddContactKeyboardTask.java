/*
 * Timer task that sets the soft keyboard for the add-contact screen: it hides it when editing an
 * existing contact and shows it on the first-name field for a new one.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class AddContactKeyboardTask extends TimerTask {
    public final AddContactActivity activity;

    public AddContactKeyboardTask(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An existing contact hides the keyboard using the first-name field's window token, while
        // a new contact raises it on that field; flag 0 requests no special behaviour.
        if (!activity.isNewContact) {
            final InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    activity.firstNameEt.getWindowToken(), 0);
        } else {
            final InputMethodManager inputManager = (InputMethodManager) activity.firstNameEt
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(activity.firstNameEt, 0);
        }
    }
}
