/*
 * Binds the trip_alertviewitem layout, a RelativeLayout root with one required TextView, to typed
 * fields. inflate builds the layout and calls bind. bind casts the root and then looks up
 * remind_tv, throwing with its resource name if it is absent. remindRl and rootView both hold the
 * root.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TripAlertviewitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final RelativeLayout remindRl;

  @NonNull
  public final TextView remindTv;

  private TripAlertviewitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout remindRl, @NonNull TextView remindTv) {
    this.rootView = rootView;
    this.remindRl = remindRl;
    this.remindTv = remindTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripAlertviewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripAlertviewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trip_alertviewitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripAlertviewitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.

      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // With only one lookup there is no labeled block, and the error is thrown inline. The
      // earlier cast runs first, so a root of the wrong type throws ClassCastException before
      // remind_tv is checked.
      int id = R.id.remind_tv;
      TextView remindTv = ViewBindings.findChildViewById(rootView, id);
      if (remindTv == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      return new TripAlertviewitemBinding(rootLayout, rootLayout, remindTv);
  }
}
