/*
 * Binds R.layout.reminddialog, a RelativeLayout root whose single required child is the
 * RecyclerView under R.id.remind_ry. inflate builds the tree, and bind returns the binding or
 * throws if that id is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ReminddialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView remindRy;

  private ReminddialogBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView remindRy) {
    this.rootView = rootView;
    this.remindRy = remindRy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminddialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminddialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below when asked, and then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.reminddialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminddialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // With a single lookup, any break means R.id.remind_ry was not found, so the exception
      // always names it.
      id = R.id.remind_ry;
      RecyclerView remindRy = ViewBindings.findChildViewById(rootView, id);
      if (remindRy == null) {
        break missingId;
      }

      return new ReminddialogBinding((RelativeLayout) rootView, remindRy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
