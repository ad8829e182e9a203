/*
 * Binds the alertviewitem layout: a RelativeLayout root, a nested RelativeLayout remindDelete and
 * a TextView remindTv. The root is exposed twice, through getRoot and through the remindRl field,
 * and both point at the same object. inflate passes the new tree to bind, which checks the two
 * children and casts the root.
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

public final class AlertviewitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout remindDelete;

  /**
   * Same object as rootView, so changes made through either reference affect the one view.
   */
  @NonNull
  public final RelativeLayout remindRl;

  @NonNull
  public final TextView remindTv;

  private AlertviewitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout remindDelete, @NonNull RelativeLayout remindRl,
      @NonNull TextView remindTv) {
    this.rootView = rootView;
    this.remindDelete = remindDelete;
    this.remindRl = remindRl;
    this.remindTv = remindTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertviewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertviewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alertviewitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertviewitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.remind_delete;
      RelativeLayout remindDelete = ViewBindings.findChildViewById(rootView, id);
      if (remindDelete == null) {
        break missingId;
      }

      // The root layout itself is the remind_rl view
      RelativeLayout remindRl = (RelativeLayout) rootView;

      // remind_rl gets no lookup because findChildViewById skips the view it is called on, so the
      // root could not be found that way and the cast reuses it instead. remind_tv is the second
      // and last child that must exist.
      id = R.id.remind_tv;
      TextView remindTv = ViewBindings.findChildViewById(rootView, id);
      if (remindTv == null) {
        break missingId;
      }

      return new AlertviewitemBinding((RelativeLayout) rootView, remindDelete, remindRl, remindTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
