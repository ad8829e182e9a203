/*
 * Binds a layout whose root is a LinearLayout and exposes two children looked up by id, a
 * RelativeLayout and a TextView. The inflate overloads create the tree and call bind. bind returns
 * an instance only when both are found and otherwise throws with the missing id's resource name.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TodaygroupitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final TextView titleTv;

  private TodaygroupitemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodaygroupitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodaygroupitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; the addView below attaches instead, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.todaygroupitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodaygroupitemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // all_rl is checked before title_tv, so if both are absent the message names all_rl.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new TodaygroupitemBinding((LinearLayout) rootView, allRl, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
