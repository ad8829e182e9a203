/*
 * Binds calendarlistitem, a RelativeLayout row with two ImageViews, calendar_choose and
 * event_color, and two TextViews, calendar_line and calendar_title. bind finds all four before it
 * builds the binding, so code holding one can use every field without null checks. A tree that
 * lacks any of them throws instead, naming the first absent ID in the order choose, line, title,
 * color.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class CalendarlistitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four view fields are final and non-null once bind succeeds. Their declared types must
   * match what the layout puts under each ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView calendarChoose;

  @NonNull
  public final TextView calendarLine;

  @NonNull
  public final TextView calendarTitle;

  @NonNull
  public final ImageView eventColor;

  private CalendarlistitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView calendarChoose, @NonNull TextView calendarLine,
      @NonNull TextView calendarTitle, @NonNull ImageView eventColor) {
    this.rootView = rootView;
    this.calendarChoose = calendarChoose;
    this.calendarLine = calendarLine;
    this.calendarTitle = calendarTitle;
    this.eventColor = eventColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarlistitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarlistitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params. addView attaches afterwards when asked,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.calendarlistitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarlistitemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      // Each step sets id before it searches, so at the break id holds exactly the ID that failed.
      id = R.id.calendar_choose;
      ImageView calendarChoose = ViewBindings.findChildViewById(rootView, id);
      if (calendarChoose == null) {
        break missingId;
      }

      id = R.id.calendar_line;
      TextView calendarLine = ViewBindings.findChildViewById(rootView, id);
      if (calendarLine == null) {
        break missingId;
      }

      id = R.id.calendar_title;
      TextView calendarTitle = ViewBindings.findChildViewById(rootView, id);
      if (calendarTitle == null) {
        break missingId;
      }

      id = R.id.event_color;
      ImageView eventColor = ViewBindings.findChildViewById(rootView, id);
      if (eventColor == null) {
        break missingId;
      }

      // Only a tree with all four children gets here. The root cast throws ClassCastException for
      // any root that is not a RelativeLayout.
      return new CalendarlistitemBinding((RelativeLayout) rootView, calendarChoose, calendarLine,
          calendarTitle, eventColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
