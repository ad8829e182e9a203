/*
 * Binds the views of the group layout to typed fields. inflate builds the layout and passes its
 * root to bind. bind uses the RelativeLayout root as allRl and finds two TextViews under it by id.
 * If either TextView is missing, bind throws a NullPointerException naming it.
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

public final class GroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView titleTv;

  private GroupBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull TextView amountTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.amountTv = amountTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static GroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id, which is reported below.
    int id;
    missingId: {
      // No id is assigned before this cast, so a wrong root type fails with ClassCastException,
      // not the missing-view message.
      RelativeLayout allRl = (RelativeLayout) rootView;

      // amount_tv is checked before title_tv, so when both are absent, amount_tv is reported.
      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root fills both rootView and allRl, so getRoot() and allRl refer to one view.
      return new GroupBinding((RelativeLayout) rootView, allRl, amountTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
