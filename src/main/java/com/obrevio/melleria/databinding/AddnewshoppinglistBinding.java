/*
 * Binds the addnewshoppinglist layout, a LinearLayout root whose only required child is a
 * RecyclerView. Either inflate overload builds the root and calls bind, which returns a binding or
 * throws a NullPointerException naming the recyleview id when it is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class AddnewshoppinglistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyleview;

  /**
   * Takes both references as already checked, since bind calls this constructor only after the
   * lookup succeeds.
   */
  private AddnewshoppinglistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyleview) {
    this.rootView = rootView;
    this.recyleview = recyleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddnewshoppinglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddnewshoppinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so that attaching happens only through the explicit addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.addnewshoppinglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddnewshoppinglistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required lookup, so it is the only id this bind can report as missing.
      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AddnewshoppinglistBinding((LinearLayout) rootView, recyleview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
