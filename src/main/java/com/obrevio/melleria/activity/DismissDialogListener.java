/*
 * Click handler that only dismisses the dialog it was given.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
  public final AlertDialog dialog;

  public DismissDialogListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    this.dialog.dismiss();
  }
}
