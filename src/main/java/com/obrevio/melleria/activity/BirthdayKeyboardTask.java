/*
 * Timer task that sets the soft keyboard for the birthday screen's name field. When the activity's
 * neworupdate flag is 1 it hides the keyboard; for any other value it shows the keyboard for that
 * field.
 */
package com.obrevio.melleria.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class BirthdayKeyboardTask
extends TimerTask
{
  public final BirthdayActivity activity;
  
  public BirthdayKeyboardTask(BirthdayActivity activity)
  {
    this.activity = activity;
  }
  
  public final void run()
  {
    if (this.activity.neworupdate == 1) {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.nameEditText.getWindowToken(), 0);
    } else {
      ((InputMethodManager)this.activity.nameEditText.getContext().getSystemService("input_method")).showSoftInput(this.activity.nameEditText, 0);
    }
  }
}
