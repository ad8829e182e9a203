/*
 * Watches NoteDetials' comment input and toggles the send control after every edit.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class NoteTextWatcher implements TextWatcher {

    public final NoteDetials detials;

    public NoteTextWatcher(final NoteDetials o) {
        this.detials = o;
    }

    /**
     * Only afterTextChanged acts; this hook and onTextChanged are required by TextWatcher and left
     * empty.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override

    public void afterTextChanged(final Editable s) {
        // The send button is visible only while the comment text is non-empty. If savecomment_rl is null,
        // nothing changes.
        if (s.toString() == null || (s.toString().equals(""))) {
            if (detials.savecomment_rl != null) {
                detials.savecomment_rl.setVisibility(View.GONE);
            }
        } else {
            if (detials.savecomment_rl != null) {
                detials.savecomment_rl.setVisibility(View.VISIBLE);
            }
        }
    }

}
