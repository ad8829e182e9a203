/*
 * Copies the user name field into SetUserName as it is typed.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class UserNameTextWatcher implements TextWatcher {
    public final SetUserName setUserName;

    public UserNameTextWatcher(SetUserName setUserName) {
        this.setUserName = setUserName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Every change overwrites pendingName with the whole current text. It therefore holds the
        // field's latest value, including an empty string after the field is cleared.
        setUserName.pendingName = s.toString();
        setUserName.pendingName.equals("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
