/*
 * Wraps one inflated main_right layout and exposes seven of its child views as typed, non-null
 * final fields. The inflate overloads build the tree and pass it to bind. bind looks up each
 * required id under the root in a fixed order and calls the private constructor only after all are
 * found; otherwise it throws NullPointerException naming the first missing id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class MainRightBinding implements ViewBinding {
  /**
   * Must be a RelativeLayout because bind casts the given root to this type; a layout whose top
   * element is anything else fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout addViewContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RelativeLayout mainTitleRl;

  @NonNull
  public final TextView mianTitleTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView xiabiaoIv;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null. The two
   * FrameLayout parameters share a type, so swapping them at the call would still compile.
   */
  private MainRightBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout addViewContainer, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout contentFrame, @NonNull RelativeLayout mainTitleRl,
      @NonNull TextView mianTitleTv, @NonNull Toolbar toolbar, @NonNull ImageView xiabiaoIv) {
    this.rootView = rootView;
    this.addViewContainer = addViewContainer;
    this.appbar = appbar;
    this.contentFrame = contentFrame;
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
  public static MainRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params but never attached by the inflater. The
    // explicit addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves the missing view's id behind for the
      // error message built after the block.
      id = R.id.add_view_container;
      FrameLayout addViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (addViewContainer == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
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
      // This is the AppCompat Toolbar class; a framework Toolbar under this id would make the
      // assignment throw ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.xiabiao_iv;
      ImageView xiabiaoIv = ViewBindings.findChildViewById(rootView, id);
      if (xiabiaoIv == null) {
        break missingId;
      }

      return new MainRightBinding((RelativeLayout) rootView, addViewContainer, appbar, contentFrame,
          mainTitleRl, mianTitleTv, toolbar, xiabiaoIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
