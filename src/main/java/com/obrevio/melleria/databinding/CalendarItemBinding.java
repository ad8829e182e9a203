/*
 * Binds calendar_item, a RelativeLayout cell whose one required child is the day_tv TextView. It
 * is used on its own through inflate or bind, and also nested: CalendarHengItemBinding calls bind
 * on each of its seven slots, so each of those slots must have this same shape.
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

public final class CalendarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * TextView found under day_tv. It is set once in the constructor and stays bound to that view.
   */
  @NonNull
  public final TextView dayTv;

  private CalendarItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView dayTv) {
    this.rootView = rootView;
    this.dayTv = dayTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; addView attaches it afterwards, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      // Reached only when day_tv was found. The cast throws ClassCastException if the root handed
      // to bind is not a RelativeLayout.
      return new CalendarItemBinding((RelativeLayout) rootView, dayTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
