/*
 * Binds the adagenteitem layout: inflate creates the view tree and bind resolves add_view and
 * month_tv by id, using the root LinearLayout itself as allLin. bind then returns the binding or
 * throws, naming the missing id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class AdagenteitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final TextView monthTv;

  private AdagenteitemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addView,
      @NonNull LinearLayout allLin, @NonNull TextView monthTv) {
    this.rootView = rootView;
    this.addView = addView;
    this.allLin = allLin;
    this.monthTv = monthTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdagenteitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdagenteitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself, and addView attaches it afterwards, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adagenteitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdagenteitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_view;
      LinearLayout addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      // No lookup here: allLin and rootView refer to the same LinearLayout object, so a change
      // made through either field affects the same view.
      LinearLayout allLin = (LinearLayout) rootView;

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AdagenteitemBinding((LinearLayout) rootView, addView, allLin, monthTv);
    }
    // Reached only through a break. When add_view was found but month_tv was not, id holds
    // month_tv's id, because add_view is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
