/*
 * Timer task that hides the soft keyboard for the comment field of NoteDetials. It uses that
 * field's window token.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 隐藏键盘任务 — 由 Timer 执行，收起输入法键盘。
 *
 * @see NoteDetials
 */
public final class HideKeyboardTask extends TimerTask {

    /** Activity 引用，用于获取 InputMethodManager 和输入框视图 */
    public final NoteDetials noteDetails;

    public HideKeyboardTask(NoteDetials noteDetails) {
        this.noteDetails = noteDetails;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) noteDetails.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The comment field's window token identifies the window the keyboard is closed for, and 0
        // passes no hide flags.
        imm.hideSoftInputFromWindow(noteDetails.comments_et.getWindowToken(), 0);
    }
}
