/*
 * Gives typed access to R.layout.aatestb, a LinearLayout root holding a HistogramView with id
 * barChart. Both inflate methods end in bind, and the private constructor means an instance always
 * holds a chart that bind found.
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

public final class AatestbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HistogramView barChart;

  private AatestbBinding(@NonNull LinearLayout rootView, @NonNull HistogramView barChart) {
    this.rootView = rootView;
    this.barChart = barChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AatestbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AatestbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can create layout params from it, but attaching is done
    // by hand just below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.aatestb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AatestbBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup, so after the break it still names the view that was not found,
    // and the message below reports that resource name.
    missingId: {
      id = R.id.barChart;
      HistogramView barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new AatestbBinding((LinearLayout) rootView, barChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
