/*
 * Clears an EditText whenever its whole content is exactly "0"; text such as "10" or "05" is kept.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class ZeroClearTextWatcher implements TextWatcher {
    public final EditText text;
    public ZeroClearTextWatcher(EditText text) {
        this.text = text;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        if(s.toString().equals("0")){
            // setText fires this watcher again, and the call stops there because empty text is not
            // "0".
            text.setText("");
        }
    }
}
