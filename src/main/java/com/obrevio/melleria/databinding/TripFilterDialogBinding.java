/*
 * Binds the trip_filter_dialog layout, whose LinearLayout root holds four CheckedTextView choices:
 * custom, month, quarter and year. The inflate methods inflate the layout, optionally add it to a
 * parent, and then call bind. bind resolves the four ids in a fixed order and returns an instance
 * only when all of them are found; otherwise it throws with the name of the first one missing.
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

public final class TripFilterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView custom;

  @NonNull
  public final CheckedTextView month;

  @NonNull
  public final CheckedTextView quarter;

  @NonNull
  public final CheckedTextView year;

  private TripFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckedTextView custom,
      @NonNull CheckedTextView month, @NonNull CheckedTextView quarter,
      @NonNull CheckedTextView year) {
    // All four references are fixed here and never change for the life of the binding.
    this.rootView = rootView;
    this.custom = custom;
    this.month = month;
    this.quarter = quarter;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view, so bind receives the root itself. A
    // non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.trip_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripFilterDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A break leaves this block with id holding the failing id. The return inside the block is the
    // only success path.
    missingId: {
      // The checks run in the order custom, month, quarter, year. For example, with month and year
      // both missing, the message names month.
      id = R.id.custom;
      CheckedTextView custom = ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.month;
      CheckedTextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.quarter;
      CheckedTextView quarter = ViewBindings.findChildViewById(rootView, id);
      if (quarter == null) {
        break missingId;
      }

      id = R.id.year;
      CheckedTextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order, because all four
      // views share the same type and a swap would still compile.
      return new TripFilterDialogBinding((LinearLayout) rootView, custom, month, quarter, year);
    }
    // Builds a readable package:type/entry name from the numeric id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
