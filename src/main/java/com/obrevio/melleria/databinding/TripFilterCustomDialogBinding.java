/*
 * Binds the trip_filter_custom_dialog layout, exposing its two CheckedTextView children, start and
 * end, under a LinearLayout root. The inflate methods inflate the layout and pass the root to
 * bind. bind checks both ids and returns an instance only when both are present, otherwise it
 * throws.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TripFilterCustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView end;

  @NonNull
  public final CheckedTextView start;

  private TripFilterCustomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView end, @NonNull CheckedTextView start) {
    this.rootView = rootView;
    this.end = end;
    this.start = start;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFilterCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripFilterCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below so that bind sees the inflated root rather than the
    // parent. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.trip_filter_custom_dialog, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripFilterCustomDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // end is looked up before start, so if both are missing the exception names end.
      id = R.id.end;
      CheckedTextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.start;
      CheckedTextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout's root changes type.
      return new TripFilterCustomDialogBinding((LinearLayout) rootView, end, start);
    }
    // Reached only through a break, so id is always the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
