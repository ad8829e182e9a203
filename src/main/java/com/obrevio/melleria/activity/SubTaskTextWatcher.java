/*
 * Shows the noteDelete control while the sub-task text is non-empty and hides it when the text is
 * empty. Only onTextChanged acts, on every edit.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class SubTaskTextWatcher implements TextWatcher {
    public final EditSubTask subTaskActivity;
    
    public SubTaskTextWatcher(EditSubTask activity) {
        this.subTaskActivity = activity;
    }
    
    @Override
    public final void afterTextChanged(Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String text = charSequence.toString();
        
        // Deleting the last character hides the control with GONE, and typing a first character
        // shows it again.
        if (text != null && !charSequence.toString().equals("")) {
            subTaskActivity.noteDelete.setVisibility(android.view.View.VISIBLE);
        } else {
            subTaskActivity.noteDelete.setVisibility(android.view.View.GONE);
        }
    }
}
