/*
 * Binds the trip_filter_check_date_dialog layout, whose RelativeLayout root must contain a
 * DatePicker with id datepicker. The inflate methods inflate the layout and then call bind, and
 * bind throws if that single view is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TripFilterCheckDateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DatePicker datepicker;

  private TripFilterCheckDateDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull DatePicker datepicker) {
    this.rootView = rootView;
    this.datepicker = datepicker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFilterCheckDateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripFilterCheckDateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view, so bind receives the new root rather than
    // the parent. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.trip_filter_check_date_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripFilterCheckDateDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The only way out of this block other than the return is the break, which leaves id set for
    // the error message below.
    missingId: {
      id = R.id.datepicker;
      DatePicker datepicker = ViewBindings.findChildViewById(rootView, id);
      if (datepicker == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other root type raises ClassCastException
      // here.
      return new TripFilterCheckDateDialogBinding((RelativeLayout) rootView, datepicker);
    }
    // getResourceName turns the id into package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
