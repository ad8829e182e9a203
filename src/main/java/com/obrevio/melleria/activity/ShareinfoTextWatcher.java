/*
 * Text watcher that copies each edit into the share-info activity's accountEmail. The toolbar's
 * save item is visible only while that text is non-empty.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obrevio.melleria.R;

public final class ShareinfoTextWatcher
implements TextWatcher
{
  public final ShareinfoActivity activity;
  
  public ShareinfoTextWatcher(ShareinfoActivity activity)
  {
    this.activity = activity;
  }
  
  public final void afterTextChanged(Editable s) {}
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The raw text is stored untrimmed, so a single space counts as non-empty and shows the save
    // item.
    this.activity.accountEmail = s.toString();
    if (this.activity.accountEmail.equals("")) {
      this.activity.toolbar.getMenu().findItem(R.id.save_rl).setVisible(false);
    } else {
      this.activity.toolbar.getMenu().findItem(R.id.save_rl).setVisible(true);
    }
  }
}
