/*
 * Binds the small welcoming layout: a RelativeLayout root with a logo row, a sign-up row and
 * label, a ViewPager from the androidx viewpager library, and four ImageViews named whichiv1 to
 * whichiv4. bind resolves these eight children in field order. It returns a binding only when all
 * of them are present and otherwise throws with the name of the first one missing.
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
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;

public final class SmallwelcomingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout logoInRl;

  /**
   * Although the name ends in Iv, this view is a RelativeLayout, so only RelativeLayout members
   * are reachable through it.
   */
  @NonNull
  public final RelativeLayout signUpIv;

  @NonNull
  public final TextView signupTv;

  /**
   * The ViewPager is the androidx widget, so pager code must use that class and not a different
   * pager type.
   */
  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ImageView whichiv1;

  @NonNull
  public final ImageView whichiv2;

  @NonNull
  public final ImageView whichiv3;

  @NonNull
  public final ImageView whichiv4;

  /**
   * Private; bind supplies all eight views only after each passed its null check.
   */
  private SmallwelcomingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout logoInRl, @NonNull RelativeLayout signUpIv,
      @NonNull TextView signupTv, @NonNull ViewPager viewpager, @NonNull ImageView whichiv1,
      @NonNull ImageView whichiv2, @NonNull ImageView whichiv3, @NonNull ImageView whichiv4) {
    this.rootView = rootView;
    this.logoInRl = logoInRl;
    this.signUpIv = signUpIv;
    this.signupTv = signupTv;
    this.viewpager = viewpager;
    this.whichiv1 = whichiv1;
    this.whichiv2 = whichiv2;
    this.whichiv3 = whichiv3;
    this.whichiv4 = whichiv4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallwelcomingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallwelcomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot to false returns this layout's root, not parent, which the final cast
    // relies on.
    View root = inflater.inflate(R.layout.smallwelcoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallwelcomingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups follow field order; if viewpager is missing, the three views found before it are
    // discarded and the four whichiv images are never searched for.
    missingId: {
      id = R.id.logo_in_rl;
      RelativeLayout logoInRl = ViewBindings.findChildViewById(rootView, id);
      if (logoInRl == null) {
        break missingId;
      }

      id = R.id.sign_up_iv;
      RelativeLayout signUpIv = ViewBindings.findChildViewById(rootView, id);
      if (signUpIv == null) {
        break missingId;
      }

      id = R.id.signup_tv;
      TextView signupTv = ViewBindings.findChildViewById(rootView, id);
      if (signupTv == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.whichiv1;
      ImageView whichiv1 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv1 == null) {
        break missingId;
      }

      id = R.id.whichiv2;
      ImageView whichiv2 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv2 == null) {
        break missingId;
      }

      id = R.id.whichiv3;
      ImageView whichiv3 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv3 == null) {
        break missingId;
      }

      id = R.id.whichiv4;
      ImageView whichiv4 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv4 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new SmallwelcomingBinding((RelativeLayout) rootView, logoInRl, signUpIv, signupTv,
          viewpager, whichiv1, whichiv2, whichiv3, whichiv4);
    }
    // The message names the first missing view, taken from id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
