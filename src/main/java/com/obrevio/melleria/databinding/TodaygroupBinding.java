/*
 * Binds a LinearLayout-rooted layout and exposes a RelativeLayout, two TextViews and an ImageView
 * found by id, plus the root again under a second name. bind checks four ids, takes showRl
 * straight from the root, and throws with the first missing id's resource name rather than return
 * a binding with a null field. The inflate overloads inflate the layout and then call bind.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TodaygroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout hideRl;

  @NonNull
  public final TextView hideTv;

  @NonNull
  public final ImageView privacyIv;

  /**
   * The same object as rootView, so changes made through showRl and through getRoot() affect one
   * view.
   */
  @NonNull
  public final LinearLayout showRl;

  @NonNull
  public final TextView titleTv;

  private TodaygroupBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout hideRl,
      @NonNull TextView hideTv, @NonNull ImageView privacyIv, @NonNull LinearLayout showRl,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.hideRl = hideRl;
    this.hideTv = hideTv;
    this.privacyIv = privacyIv;
    this.showRl = showRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodaygroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodaygroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches below instead, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.todaygroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodaygroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.hide_rl;
      RelativeLayout hideRl = ViewBindings.findChildViewById(rootView, id);
      if (hideRl == null) {
        break missingId;
      }

      id = R.id.hide_tv;
      TextView hideTv = ViewBindings.findChildViewById(rootView, id);
      if (hideTv == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      // No lookup and no null check here: showRl is the root itself, cast to LinearLayout, so a
      // root of another type throws ClassCastException rather than the missing-view exception.
      LinearLayout showRl = (LinearLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new TodaygroupBinding((LinearLayout) rootView, hideRl, hideTv, privacyIv, showRl,
          titleTv);
    }
    // The resource name carries the failing id; if only the title lookup failed, the message ends
    // in ":id/title_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
