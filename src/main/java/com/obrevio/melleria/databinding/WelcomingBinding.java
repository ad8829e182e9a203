/*
 * Wraps the views of the welcoming layout in one object: a RelativeLayout root and eight children,
 * namely two RelativeLayouts, a TextView, a ViewPager and four ImageViews. Both inflate overloads
 * end in bind. bind looks up each child by id in a fixed order, then either builds the binding
 * through the private constructor or throws an exception naming the first id it could not find.
 * After that, callers reach the views through the public fields with no further lookups.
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

public final class WelcomingBinding implements ViewBinding {
  /**
   * Holds the view given to bind; getRoot returns it typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout logoInRl;

  @NonNull
  public final RelativeLayout signUpIv;

  @NonNull
  public final TextView signupTv;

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
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private WelcomingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout logoInRl,
      @NonNull RelativeLayout signUpIv, @NonNull TextView signupTv, @NonNull ViewPager viewpager,
      @NonNull ImageView whichiv1, @NonNull ImageView whichiv2, @NonNull ImageView whichiv3,
      @NonNull ImageView whichiv4) {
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
  public static WelcomingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from any container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build the root's layout params from that
    // parent, while attaching stays under the flag below; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.welcoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.logo_in_rl;
      // Lookups run in the order the fields are declared, so when several views are absent, only
      // the first one in this order is reported.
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

      // Reached only when all eight lookups succeed; the cast needs the layout's root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new WelcomingBinding((RelativeLayout) rootView, logoInRl, signUpIv, signupTv,
          viewpager, whichiv1, whichiv2, whichiv3, whichiv4);
    }
    // id still holds the last id tried: if logo_in_rl is found but sign_up_iv is not, the message
    // carries the resource name of sign_up_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
