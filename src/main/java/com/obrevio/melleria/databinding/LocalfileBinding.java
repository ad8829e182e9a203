/*
 * Holds direct references to the views of the localfile layout, whose root is a RelativeLayout
 * containing an app bar, a toolbar, a GridView, an ImageView, a TextView and further
 * RelativeLayouts. Both inflate overloads build the view tree and pass it to bind. bind finds each
 * required child by id and only then calls the private constructor, so a finished instance never
 * holds a null field. The fields are final and set once, and rootLin refers to the same object
 * that getRoot returns.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

public final class LocalfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout mainTitleRl;

  @NonNull
  public final TextView mianTitleTv;

  @NonNull
  public final GridView recyleview;

  /**
   * Not a child: bind fills it from the root view itself, so it and rootView are one reference.
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final RelativeLayout showpopRl;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView xiabiaoIv;

  private LocalfileBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout mainTitleRl, @NonNull TextView mianTitleTv,
      @NonNull GridView recyleview, @NonNull RelativeLayout rootLin,
      @NonNull RelativeLayout showpopRl, @NonNull Toolbar toolbar, @NonNull ImageView xiabiaoIv) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.mainTitleRl = mainTitleRl;
    this.mianTitleTv = mianTitleTv;
    this.recyleview = recyleview;
    this.rootLin = rootLin;
    this.showpopRl = showpopRl;
    this.toolbar = toolbar;
    this.xiabiaoIv = xiabiaoIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the new root is neither attached nor given
    // layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root and not the parent. The
    // parent, when given, only supplies layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.localfile, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its resource id in id before searching, so a break leaves id naming the
    // first missing view in this order. For example, with appbar present but main_title_rl absent,
    // the error reports main_title_rl and later views are never searched.
    missingId: {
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

      id = R.id.recyleview;
      GridView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      // There is no lookup or null check for rootLin: the root is cast directly, and a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.showpop_rl;
      RelativeLayout showpopRl = ViewBindings.findChildViewById(rootView, id);
      if (showpopRl == null) {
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

      // Reached only when all seven lookups returned a view. The same cast root fills both
      // rootView and rootLin.
      return new LocalfileBinding((RelativeLayout) rootView, appbar, mainTitleRl, mianTitleTv,
          recyleview, rootLin, showpopRl, toolbar, xiabiaoIv);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
