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
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
    
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String text = charSequence.toString();
        
        // The delete button is visible only while the field holds text. Empty text hides it with
        // GONE, which frees its layout space.
        if (text != null && !charSequence.toString().equals("")) {
            subTaskActivity.noteDelete.setVisibility(android.view.View.VISIBLE);
        } else {
            subTaskActivity.noteDelete.setVisibility(android.view.View.GONE);
        }
    }
}
