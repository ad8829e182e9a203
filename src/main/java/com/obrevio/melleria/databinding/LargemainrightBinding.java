/*
 * Binds the largemainright layout to typed fields: an AppBarLayout, a Toolbar, a title container
 * and two more views under a RelativeLayout root. inflate creates the tree and passes it to bind.
 * bind resolves appbar, main_title_rl, mian_title_tv, toolbar and xiabiao_iv in that order and
 * throws for the first absent one. A binding is built only when all five are present.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;

public final class LargemainrightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout mainTitleRl;

  @NonNull
  public final TextView mianTitleTv;

  /**
   * This is the AndroidX Toolbar. A platform android.widget.Toolbar under this id would throw
   * ClassCastException at its assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView xiabiaoIv;

  private LargemainrightBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout mainTitleRl, @NonNull TextView mianTitleTv, @NonNull Toolbar toolbar,
      @NonNull ImageView xiabiaoIv) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.mainTitleRl = mainTitleRl;
    this.mianTitleTv = mianTitleTv;
    this.toolbar = toolbar;
    this.xiabiaoIv = xiabiaoIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargemainrightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params are derived from a container for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargemainrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params. The view is added afterwards, and only
    // if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.largemainright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargemainrightBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order, so with both appbar and toolbar absent only appbar is
      // reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.main_title_rl;
      RelativeLayout mainTitleRl = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleRl == null) {
        break missingId;
      }

      id = R.id.mian_title_tv;
      TextView mianTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mianTitleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.xiabiao_iv;
      ImageView xiabiaoIv = ViewBindings.findChildViewById(rootView, id);
      if (xiabiaoIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LargemainrightBinding((RelativeLayout) rootView, appbar, mainTitleRl, mianTitleTv,
          toolbar, xiabiaoIv);
    }
    // For example, a missing toolbar is reported as "com.obrevio.melleria:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
