/*
 * Holds a direct reference to the single ListView of the lv_dialog layout under a RelativeLayout
 * root. inflate builds the tree and passes it to bind. bind either returns the binding or throws a
 * NullPointerException naming the missing ListView.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LvDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView themeLv;

  private LvDialogBinding(@NonNull RelativeLayout rootView, @NonNull ListView themeLv) {
    this.rootView = rootView;
    this.themeLv = themeLv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout root is returned. Any attaching happens explicitly
    // below.
    View root = inflater.inflate(R.layout.lv_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required child, bind skips the labeled-block pattern the other bindings use, and
   * id is assigned only on the failure path.
   */
  @NonNull
  public static LvDialogBinding bind(@NonNull View rootView) {
    int id;
      // The body of this method is generated in a way you would not otherwise write.
      // This is done to optimize the compiled bytecode for size and performance.

      ListView themeLv = ViewBindings.findChildViewById(rootView, R.id.theme_lv);
      // A null result means theme_lv is absent below the root. The id is stored only so its
      // resource name can go into the message.
      if (themeLv == null) {
        id = R.id.theme_lv;
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LvDialogBinding((RelativeLayout) rootView, themeLv);
  }
}
