package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * TimerTask running on the Timer's thread, not the main thread. Hides the keyboard when
 * editMode is 1 and shows it for any other value.
 */
public final class NewMemoHideKeyboardTask extends TimerTask {
    public final NewMemo memo;

    public NewMemoHideKeyboardTask(NewMemo memo) {
        this.memo = memo;
    }
    @Override
    public void run() {
        if(memo.editMode==1){
            InputMethodManager m = (InputMethodManager) memo
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(memo.noteEditText.getWindowToken(), 0);
        }else{
            View view = memo.noteEditText;
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }

    }
}
