package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obrevio.melleria.R;

public final class ShareinfoTextWatcher
implements TextWatcher
{
  public final ShareinfoActivity activity;
  
  public ShareinfoTextWatcher(ShareinfoActivity paramShareinfoActivity)
  {
    this.activity = paramShareinfoActivity;
  }
  
  public final void afterTextChanged(Editable paramEditable) {}
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  /**
   * Every edit is stored as accountEmail. The save item is hidden only for exactly empty text, so
   * whitespace alone shows it.
   */
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String str = paramCharSequence.toString();
    this.activity.accountEmail = str;
    if (this.activity.accountEmail.equals("")) {
      this.activity.toolbar.getMenu().findItem(R.id.save_rl).setVisible(false);
    } else {
      this.activity.toolbar.getMenu().findItem(R.id.save_rl).setVisible(true);
    }
  }
}
