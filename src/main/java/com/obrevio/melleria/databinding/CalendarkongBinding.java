/*
 * Binds calendarkong, a layout that exposes only its RelativeLayout root and no child views.
 * Because of this, bind has no lookups and cannot fail on a missing ID.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrevio.melleria.R;

public final class CalendarkongBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CalendarkongBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarkongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarkongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendarkong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarkongBinding bind(@NonNull View rootView) {
    // With no child lookup to catch a null view, this check makes a null rootView throw a
    // NullPointerException labelled rootView. Without it, casting null would succeed and the
    // binding would hold no root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than RelativeLayout throws ClassCastException here.
    return new CalendarkongBinding((RelativeLayout) rootView);
  }
}
