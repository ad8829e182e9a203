/*
 * Binds the iappopupdialog layout. inflate builds the tree and passes its root to bind, which
 * finds seven child views by id and wraps them with the root in an immutable object. A missing
 * view makes bind throw, naming the first absent id, so every public field is non-null once an
 * instance exists.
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

public final class IappopupdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final ImageView lefiIv;

  @NonNull
  public final RelativeLayout leftRl;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final RelativeLayout rightRl;

  @NonNull
  public final TextView titleTv;

  /**
   * Declared as the androidx ViewPager, so the element with id viewpager must be that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager viewpager;

  private IappopupdialogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull ImageView lefiIv, @NonNull RelativeLayout leftRl, @NonNull ImageView rightIv,
      @NonNull RelativeLayout rightRl, @NonNull TextView titleTv, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.lefiIv = lefiIv;
    this.leftRl = leftRl;
    this.rightIv = rightIv;
    this.rightRl = rightRl;
    this.titleTv = titleTv;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IappopupdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root keeps no container layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IappopupdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.iappopupdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IappopupdialogBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run back_rl, lefi_iv, left_rl, right_iv, right_rl, title_tv, viewpager. If both
      // left_rl and title_tv are absent, only left_rl is reported, because the block leaves at the
      // first failure.
      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.lefi_iv;
      ImageView lefiIv = ViewBindings.findChildViewById(rootView, id);
      if (lefiIv == null) {
        break missingId;
      }

      id = R.id.left_rl;
      RelativeLayout leftRl = ViewBindings.findChildViewById(rootView, id);
      if (leftRl == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.right_rl;
      RelativeLayout rightRl = ViewBindings.findChildViewById(rootView, id);
      if (rightRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all seven lookups succeed.
      return new IappopupdialogBinding((RelativeLayout) rootView, backRl, lefiIv, leftRl, rightIv,
          rightRl, titleTv, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
