/*
 * Binds the views of the hengweekfragment layout to typed final fields. These include an app bar
 * with a toolbar, two title text views, a ViewPager and a floating action button. Both inflate
 * overloads go through bind, which looks up seven required children in order. It returns the
 * binding or throws, naming the first id not found. The root is kept privately and exposed through
 * getRoot().
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class HengweekfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A floating action button, even though the field name suggests an image view. The lookup result
   * is assigned to this type, so a view of another class under add_iv fails with
   * ClassCastException.
   */
  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout titleTodayRl;

  @NonNull
  public final TextView titleTodayTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  private HengweekfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout titleTodayRl, @NonNull TextView titleTodayTv,
      @NonNull TextView titleTv, @NonNull Toolbar toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.appbar = appbar;
    this.titleTodayRl = titleTodayRl;
    this.titleTodayTv = titleTodayTv;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HengweekfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the root has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HengweekfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that only the explicit addView below attaches the root. That call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hengweekfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HengweekfragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. After a break it identifies the view that was missing.
    int id;
    missingId: {
      // The root is not cast yet. The seven children are checked first, and the cast happens only
      // in the constructor call.
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.title_today_rl;
      RelativeLayout titleTodayRl = ViewBindings.findChildViewById(rootView, id);
      if (titleTodayRl == null) {
        break missingId;
      }

      // Separate from title_today_rl above. For example, if that container exists but this text
      // view does not, id is left at R.id.title_today_tv and the exception names it.
      id = R.id.title_today_tv;
      TextView titleTodayTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTodayTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Only here is the root cast to RelativeLayout. A root of another class fails with
      // ClassCastException only after every child has been found.
      return new HengweekfragmentBinding((RelativeLayout) rootView, addIv, appbar, titleTodayRl,
          titleTodayTv, titleTv, toolbar, viewpager);
    }
    // Reached only through a break. Turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
