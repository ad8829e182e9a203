/*
 * Holds direct references to the two TextViews of the location_search_item layout under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind checks both children by
 * id and throws a NullPointerException naming the first absent one; otherwise it builds the
 * binding.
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

public final class LocationSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationCity;

  @NonNull
  public final TextView locationCountry;

  private LocationSearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView locationCity, @NonNull TextView locationCountry) {
    this.rootView = rootView;
    this.locationCity = locationCity;
    this.locationCountry = locationCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the item root is returned. The parent, if present, only provides
    // layout params.
    View root = inflater.inflate(R.layout.location_search_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationSearchItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // location_city is checked before location_country. If both are missing, only location_city is
    // reported.
    missingId: {
      id = R.id.location_city;
      TextView locationCity = ViewBindings.findChildViewById(rootView, id);
      if (locationCity == null) {
        break missingId;
      }

      id = R.id.location_country;
      TextView locationCountry = ViewBindings.findChildViewById(rootView, id);
      if (locationCountry == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LocationSearchItemBinding((LinearLayout) rootView, locationCity, locationCountry);
    }
    // Resolves the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
