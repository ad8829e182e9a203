/*
 * Binds the time_zone_item layout. bind finds three required TextViews, location, time_offset and
 * time_zone, beneath a LinearLayout root and keeps them in public final fields. inflate creates
 * the tree first and passes it to bind, and getRoot returns the root for display.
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

public final class TimeZoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView timeOffset;

  @NonNull
  public final TextView timeZone;

  private TimeZoneItemBinding(@NonNull LinearLayout rootView, @NonNull TextView location,
      @NonNull TextView timeOffset, @NonNull TextView timeZone) {
    this.rootView = rootView;
    this.location = location;
    this.timeOffset = timeOffset;
    this.timeZone = timeZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return this layout's root, while parent, if given, still sets its
    // layout params.
    View root = inflater.inflate(R.layout.time_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeZoneItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Lookups run in the order location, time_offset, time_zone, and the first one not found
    // breaks out with id still set to it; a layout missing both time_offset and time_zone
    // therefore reports time_offset.
    missingId: {
      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.time_offset;
      TextView timeOffset = ViewBindings.findChildViewById(rootView, id);
      if (timeOffset == null) {
        break missingId;
      }

      id = R.id.time_zone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      return new TimeZoneItemBinding((LinearLayout) rootView, location, timeOffset, timeZone);
    }
    // Reached only via break, never after a successful return; the id's resource name makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
