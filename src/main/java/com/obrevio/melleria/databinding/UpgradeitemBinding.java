/*
 * Binds the upgradeitem layout. inflate inflates it and passes the root to bind, which finds the
 * iv and up_tv children by ID and wraps them with the root. If one is not found, bind throws
 * NullPointerException naming the first absent ID. The root must be a RelativeLayout for the cast
 * in bind to succeed.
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

public final class UpgradeitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView upTv;

  private UpgradeitemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull TextView upTv) {
    this.rootView = rootView;
    this.iv = iv;
    this.upTv = upTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the parent only provides layout
    // params. addView then attaches the view, which requires a non-null parent.
    View root = inflater.inflate(R.layout.upgradeitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // Checked after iv, so when both are absent the error names iv.
      id = R.id.up_tv;
      TextView upTv = ViewBindings.findChildViewById(rootView, id);
      if (upTv == null) {
        break missingId;
      }

      return new UpgradeitemBinding((RelativeLayout) rootView, iv, upTv);
    }
    // id still holds whichever lookup failed, so the message points at that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
