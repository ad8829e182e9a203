/*
 * Binds the inviatedialog layout, a LinearLayout root containing one ListView with id menber_lv.
 * inflate builds the tree and bind finds the list, throwing with the id's name if it is missing.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class InviatedialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view this binding exposes; other views in the layout are reached through
   * getRoot().
   */
  @NonNull
  public final ListView menberLv;

  private InviatedialogBinding(@NonNull LinearLayout rootView, @NonNull ListView menberLv) {
    this.rootView = rootView;
    this.menberLv = menberLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviatedialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviatedialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which runs only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.inviatedialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviatedialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any failure reports menber_lv.
      id = R.id.menber_lv;
      ListView menberLv = ViewBindings.findChildViewById(rootView, id);
      if (menberLv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, unlike the RelativeLayout roots in the other
      // bindings here.
      return new InviatedialogBinding((LinearLayout) rootView, menberLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
