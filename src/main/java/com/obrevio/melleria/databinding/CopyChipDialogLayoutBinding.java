/*
 * Binds copy_chip_dialog_layout, whose whole layout is one Button, so bind does no child lookup
 * and treats the root itself as the button.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrevio.melleria.R;

public final class CopyChipDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  /**
   * The same object as the root: button1 and getRoot() return one Button.
   */
  @NonNull
  public final Button button1;

  private CopyChipDialogLayoutBinding(@NonNull Button rootView, @NonNull Button button1) {
    this.rootView = rootView;
    this.button1 = button1;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyChipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyChipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the Button itself comes back; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.copy_chip_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyChipDialogLayoutBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a Button.
    Button button1 = (Button) rootView;

    return new CopyChipDialogLayoutBinding((Button) rootView, button1);
  }
}
