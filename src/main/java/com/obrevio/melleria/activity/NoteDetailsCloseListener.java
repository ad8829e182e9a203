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
  
  public NoteDetailsCloseListener(NoteDetials paramNoteDetials)
  {
    this.activity = paramNoteDetials;
  }
  
  public final void onClick(View paramView)
  {
    // Clears the shared open-note marker before the screen closes.
    MyApplication.noteDetialsUuid = "";
    // When opened from a notification, starts the tablet or phone main screen with
    // "fromnotification" set, then finishes.
    if (this.activity.fromnotification)
    {
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      localBundle.putBoolean("fromnotification", true);
      localIntent.putExtras(localBundle);
      if (DateTimeUtils.isTablet(this.activity)) {
        localIntent.setClass(this.activity, CalneVoActivity.class);
      }
      else {
        localIntent.setClass(this.activity, MainActivity.class);
      }
      this.activity.startActivity(localIntent);
      this.activity.finish();
    }
    else
    {
      this.activity.finish();
    }
  }
}
