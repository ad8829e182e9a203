/*
 * Close button handler for the note details screen. It clears the app-wide noteDetialsUuid and
 * finishes the screen. When the screen was opened from a notification, it first starts
 * CalneVoActivity on tablets or MainActivity otherwise, with fromnotification set to true in the
 * extras.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;

public final class NoteDetailsCloseListener
implements View.OnClickListener
{
  public final NoteDetials activity;
  
  public NoteDetailsCloseListener(NoteDetials activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    MyApplication.noteDetialsUuid = "";
    if (this.activity.fromnotification)
    {
      Intent intent = new Intent();
      Bundle extras = new Bundle();
      extras.putBoolean("fromnotification", true);
      intent.putExtras(extras);
      if (DateTimeUtils.isTablet(this.activity)) {
        intent.setClass(this.activity, CalneVoActivity.class);
      }
      else {
        intent.setClass(this.activity, MainActivity.class);
      }
      this.activity.startActivity(intent);
      this.activity.finish();
    }
    else
    {
      this.activity.finish();
    }
  }
}
