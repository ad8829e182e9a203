/*
 * Wraps the calendar_color_choicer layout, whose root must be a LinearLayout, and exposes its
 * single GridView found by ID. inflate builds the tree and hands it to bind, which either returns
 * the binding or throws an exception naming the missing ID.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class CalendarColorChoicerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView colorsGridView;

  private CalendarColorChoicerBinding(@NonNull LinearLayout rootView,
      @NonNull GridView colorsGridView) {
    this.rootView = rootView;
    this.colorsGridView = colorsGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarColorChoicerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarColorChoicerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches explicitly below, so parent only shapes the root's
    // layout parameters; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.calendar_color_choicer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarColorChoicerBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup inside the block, a failure message can name only colors_gridView.
    missingId: {
      id = R.id.colors_gridView;
      GridView colorsGridView = ViewBindings.findChildViewById(rootView, id);
      if (colorsGridView == null) {
        break missingId;
      }

      // The cast runs after the lookup succeeds, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-ID error.
      return new CalendarColorChoicerBinding((LinearLayout) rootView, colorsGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
