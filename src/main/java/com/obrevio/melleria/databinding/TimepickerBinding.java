/*
 * Binds the timepicker layout. bind finds three MyNumberPicker views and a RelativeLayout beneath
 * a LinearLayout root and stores them in public final fields for callers to configure. inflate
 * produces the tree and passes it to bind, and getRoot returns it. All four views are required, so
 * a layout that lacks any of them fails at bind time with an exception instead of leaving a null
 * field.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyNumberPicker;

public final class TimepickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyNumberPicker amNp;

  @NonNull
  public final RelativeLayout amRl;

  @NonNull
  public final MyNumberPicker hourNp;

  @NonNull
  public final MyNumberPicker minuteNp;

  private TimepickerBinding(@NonNull LinearLayout rootView, @NonNull MyNumberPicker amNp,
      @NonNull RelativeLayout amRl, @NonNull MyNumberPicker hourNp,
      @NonNull MyNumberPicker minuteNp) {
    this.rootView = rootView;
    this.amNp = amNp;
    this.amRl = amRl;
    this.hourNp = hourNp;
    this.minuteNp = minuteNp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the inflated root comes back rather than parent; a true
    // attachToParent adds it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.timepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimepickerBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // am_np is checked first, then am_rl, hour_np and minute_np; a layout lacking hour_np, for
    // example, breaks with id equal to hour_np, and minute_np is never looked up.
    missingId: {
      id = R.id.am_np;
      MyNumberPicker amNp = ViewBindings.findChildViewById(rootView, id);
      if (amNp == null) {
        break missingId;
      }

      id = R.id.am_rl;
      RelativeLayout amRl = ViewBindings.findChildViewById(rootView, id);
      if (amRl == null) {
        break missingId;
      }

      id = R.id.hour_np;
      MyNumberPicker hourNp = ViewBindings.findChildViewById(rootView, id);
      if (hourNp == null) {
        break missingId;
      }

      id = R.id.minute_np;
      MyNumberPicker minuteNp = ViewBindings.findChildViewById(rootView, id);
      if (minuteNp == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new TimepickerBinding((LinearLayout) rootView, amNp, amRl, hourNp, minuteNp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
