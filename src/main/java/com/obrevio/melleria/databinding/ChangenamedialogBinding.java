/*
 * Binds changenamedialog, a LinearLayout whose one required child is an EditText under send_name,
 * the same shape as ChangeemaildialogBinding. inflate builds the tree and calls bind. bind returns
 * the binding, or throws a NullPointerException naming send_name if the field is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ChangenamedialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the EditText in this binding's own tree. It is the same ID as in
   * ChangeemaildialogBinding but a separate view.
   */
  @NonNull
  public final EditText sendName;

  private ChangenamedialogBinding(@NonNull LinearLayout rootView, @NonNull EditText sendName) {
    this.rootView = rootView;
    this.sendName = sendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangenamedialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangenamedialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads changenamedialog. The parent supplies layout params only, and addView needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.changenamedialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangenamedialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      id = R.id.send_name;
      EditText sendName = ViewBindings.findChildViewById(rootView, id);
      // A tree lacking send_name breaks out here and throws, naming send_name.
      if (sendName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ChangenamedialogBinding((LinearLayout) rootView, sendName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
