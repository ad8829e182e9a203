/*
 * Wraps the addroundnumdialog layout, a LinearLayout root with one EditText, sendName. inflate
 * builds the view tree and hands it to bind, and only bind checks that the EditText exists and
 * creates the instance.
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

public final class AddroundnumdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText sendName;

  private AddroundnumdialogBinding(@NonNull LinearLayout rootView, @NonNull EditText sendName) {
    this.rootView = rootView;
    this.sendName = sendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddroundnumdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so placing the returned root is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddroundnumdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addroundnumdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming send_name if no descendant of rootView has that id, and
   * ClassCastException if rootView is not a LinearLayout. A returned binding therefore has both
   * fields set.
   */
  @NonNull
  public static AddroundnumdialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.send_name;
      EditText sendName = ViewBindings.findChildViewById(rootView, id);
      if (sendName == null) {
        break missingId;
      }

      return new AddroundnumdialogBinding((LinearLayout) rootView, sendName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
