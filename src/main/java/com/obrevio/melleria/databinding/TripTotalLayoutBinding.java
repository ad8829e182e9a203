/*
 * Wraps the trip_total_layout view tree, the section that TripItemFragmentBinding reaches through
 * its layout field, with one typed field per view. Either inflate overload inflates the layout and
 * passes its root to bind, which checks that all five child views exist and builds the instance;
 * no view here is optional, so every field is non-null once an instance exists.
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

public final class TripTotalLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout totalRe;

  @NonNull
  public final TextView totalTv;

  private TripTotalLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView amountTv,
      @NonNull TextView dateTv, @NonNull ImageView image, @NonNull RelativeLayout totalRe,
      @NonNull TextView totalTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.dateTv = dateTv;
    this.image = image;
    this.totalRe = totalRe;
    this.totalTv = totalTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripTotalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripTotalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so the returned root is this layout's own
    // RelativeLayout and not the parent.
    View root = inflater.inflate(R.layout.trip_total_layout, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripTotalLayoutBinding bind(@NonNull View rootView) {
    // A missing required view jumps to the error below.
    int id;
    // id keeps the last ID tried, so after a break it names the missing view; the first absent one
    // in the order amount_tv, date_tv, image, total_re, total_tv is the one reported.
    missingId: {
      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.total_re;
      RelativeLayout totalRe = ViewBindings.findChildViewById(rootView, id);
      if (totalRe == null) {
        break missingId;
      }

      id = R.id.total_tv;
      TextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, which applies as
      // well when this is called on the view included in trip_item_fragment.
      return new TripTotalLayoutBinding((RelativeLayout) rootView, amountTv, dateTv, image, totalRe,
          totalTv);
    }
    // Resolves the ID to a name such as "com.obrevio.melleria:id/amount_tv" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
