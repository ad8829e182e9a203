/*
 * Shows CircleEvent's noteDeleteLayout while the watched text is non-empty and hides it once the
 * text is empty, reacting to every change through onTextChanged. The before and after callbacks do
 * nothing.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class CircleEventTextWatcher implements TextWatcher {
    public final CircleEvent event;

    public CircleEventTextWatcher(CircleEvent event) {
        this.event = event;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String newTitle = s.toString();
        CircleEvent event = this.event;
        // Visibility follows the whole new text, not the edit, so deleting the last character or
        // clearing the field in code both hide the layout.
        if ((newTitle == null) || (s.toString().equals(""))) {
            event.noteDeleteLayout.setVisibility(View.GONE);
        } else {
            event.noteDeleteLayout.setVisibility(View.VISIBLE);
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
