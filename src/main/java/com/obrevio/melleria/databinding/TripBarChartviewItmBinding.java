/*
 * Binds the trip_bar_chartview_itm layout, a LinearLayout root holding one HistogramView with the
 * id barChart. Both inflate methods pass the root to bind, which looks up that single child and
 * throws with its resource name if it is missing. The root is cast only after the lookup succeeds.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.HistogramView;

public final class TripBarChartviewItmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HistogramView barChart;

  private TripBarChartviewItmBinding(@NonNull LinearLayout rootView,
      @NonNull HistogramView barChart) {
    this.rootView = rootView;
    this.barChart = barChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripBarChartviewItmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripBarChartviewItmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it after
    // inflating without attaching.
    View root = inflater.inflate(R.layout.trip_bar_chartview_itm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripBarChartviewItmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.barChart;
      // The lookup checks only the id, so the view with this id must be a HistogramView for the
      // assignment to work.
      HistogramView barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing barChart is reported before a wrong root
      // type would cause ClassCastException.
      return new TripBarChartviewItmBinding((LinearLayout) rootView, barChart);
    }
    // Reached only when barChart was not found, so id is always barChart here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
