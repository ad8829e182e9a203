/*
 * Binds the calendar_color_dialog_item layout. inflate creates the tree, and bind finds a
 * LinearLayout and an ImageView by ID beneath the root. The private constructor then stores them
 * with the root in final fields. bind is the only caller of that constructor, so a binding exists
 * only when both children were found and the root is a LinearLayout.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class CalendarColorDialogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendarColorLayout;

  @NonNull
  public final ImageView colorChecked;

  private CalendarColorDialogItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendarColorLayout, @NonNull ImageView colorChecked) {
    this.rootView = rootView;
    this.calendarColorLayout = calendarColorLayout;
    this.colorChecked = colorChecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarColorDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarColorDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root to parent afterwards if asked; parent must be
    // non-null in that case, or addView throws.
    View root = inflater.inflate(R.layout.calendar_color_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarColorDialogItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Example: if calendarColorLayout is present but color_checked is absent, id holds
    // R.id.color_checked at the break, and the message names color_checked.
    missingId: {
      id = R.id.calendarColorLayout;
      LinearLayout calendarColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarColorLayout == null) {
        break missingId;
      }

      id = R.id.color_checked;
      ImageView colorChecked = ViewBindings.findChildViewById(rootView, id);
      if (colorChecked == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it must itself be a LinearLayout;
      // calendarColorLayout is whichever view below it carries that ID.
      return new CalendarColorDialogItemBinding((LinearLayout) rootView, calendarColorLayout,
          colorChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
