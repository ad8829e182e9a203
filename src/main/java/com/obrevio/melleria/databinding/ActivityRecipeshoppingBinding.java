/*
 * Binds the activity_recipeshopping layout, a RelativeLayout root holding an AppBarLayout, a
 * Toolbar, a title container with its TextView, and a FrameLayout. inflate creates the layout and
 * passes its root to bind. bind resolves the five children by id in a fixed order. The first child
 * that is missing stops bind with a NullPointerException naming its id. When every lookup
 * succeeds, bind wraps the views in an instance through the private constructor.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityRecipeshoppingBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the five public fields below are all non-null, since bind constructs
   * only after each lookup succeeds.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  private ActivityRecipeshoppingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout contentFrame,
      @NonNull RelativeLayout mainTitleRl, @NonNull TextView mianTitleTv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.contentFrame = contentFrame;
    this.mainTitleRl = mainTitleRl;
    this.mianTitleTv = mianTitleTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeshoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeshoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, while parent, when given,
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_recipeshopping, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since the root is added to it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeshoppingBinding bind(@NonNull View rootView) {
    // Holds the id currently being tried, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      // A view with this id of another class throws ClassCastException on this assignment rather
      // than reaching the null check.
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

      // Example of the ordering: if mian_title_tv and toolbar are both absent, the search stops
      // here and the exception names mian_title_tv.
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

      // Reached only after all five lookups succeed; the cast throws ClassCastException if bind
      // was given a root that is not a RelativeLayout.
      return new ActivityRecipeshoppingBinding((RelativeLayout) rootView, appbar, contentFrame,
          mainTitleRl, mianTitleTv, toolbar);
    }
    // Turns the last tried id into its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
