/*
 * Shows EditTask's noteDelete view while the watched text is non-empty and hides it when the text
 * becomes empty, checking on every onTextChanged. The other two callbacks do nothing.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class EditTaskTextWatcher implements TextWatcher {
    public final EditTask task;

    public EditTaskTextWatcher(EditTask task) {
        this.task = task;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        String newTitle = s.toString();
        EditTask task = this.task;
        // The decision uses the whole current text, so any change that leaves the field empty
        // hides the view.
        if ((newTitle == null) || (s.toString().equals(""))) {
            task.noteDelete.setVisibility(View.GONE);
        } else {
            task.noteDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
