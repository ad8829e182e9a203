/*
 * Inflates or wraps the rate_me_panel layout, whose ScrollView root holds four TextViews. Field
 * names keep the ids' capitalization, with _tv becoming Tv, as in RateMeNowTv for RateMeNow_tv.
 * All construction goes through bind, which requires each of the four views.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class RateMePanelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView RateMeMessage;

  @NonNull
  public final TextView RateMeNowTv;

  @NonNull
  public final TextView RateMeTitle;

  @NonNull
  public final TextView RateNooooooTv;

  /**
   * Private, and called by bind only after all four lookups returned views.
   */
  private RateMePanelBinding(@NonNull ScrollView rootView, @NonNull TextView RateMeMessage,
      @NonNull TextView RateMeNowTv, @NonNull TextView RateMeTitle,
      @NonNull TextView RateNooooooTv) {
    this.rootView = rootView;
    this.RateMeMessage = RateMeMessage;
    this.RateMeNowTv = RateMeNowTv;
    this.RateMeTitle = RateMeTitle;
    this.RateNooooooTv = RateNooooooTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RateMePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateMePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the ScrollView root. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.rate_me_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateMePanelBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in the order RateMeMessage, RateMeNow_tv, RateMeTitle, RateNoooooo_tv. The first
    // miss breaks out with its id still in id.
    missingId: {
      id = R.id.RateMeMessage;
      TextView RateMeMessage = ViewBindings.findChildViewById(rootView, id);
      if (RateMeMessage == null) {
        break missingId;
      }

      id = R.id.RateMeNow_tv;
      TextView RateMeNowTv = ViewBindings.findChildViewById(rootView, id);
      if (RateMeNowTv == null) {
        break missingId;
      }

      id = R.id.RateMeTitle;
      TextView RateMeTitle = ViewBindings.findChildViewById(rootView, id);
      if (RateMeTitle == null) {
        break missingId;
      }

      id = R.id.RateNoooooo_tv;
      TextView RateNooooooTv = ViewBindings.findChildViewById(rootView, id);
      if (RateNooooooTv == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ScrollView; otherwise ClassCastException is
      // thrown.
      return new RateMePanelBinding((ScrollView) rootView, RateMeMessage, RateMeNowTv, RateMeTitle,
          RateNooooooTv);
    }
    // If RateMeTitle is the first absent view, the message ends with the name in
    // package:id/RateMeTitle form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
