/*
 * Wraps the empty_time_zone_item layout, a FrameLayout root with one TextView child, in typed
 * fields. Both inflate overloads inflate the layout and pass it to bind, which either returns a
 * binding or throws an exception that names the missing id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class EmptyTimeZoneItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyItem;

  private EmptyTimeZoneItemBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyItem) {
    this.rootView = rootView;
    this.emptyItem = emptyItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyTimeZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyTimeZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below with addView rather than by the inflater, so parent here
    // only provides layout parameters; a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.empty_time_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyTimeZoneItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If empty_item is absent, the break skips the return, and id still names it for the error
      // message.
      id = R.id.empty_item;
      TextView emptyItem = ViewBindings.findChildViewById(rootView, id);
      if (emptyItem == null) {
        break missingId;
      }

      // Casting a root that is not a FrameLayout throws ClassCastException.
      return new EmptyTimeZoneItemBinding((FrameLayout) rootView, emptyItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
