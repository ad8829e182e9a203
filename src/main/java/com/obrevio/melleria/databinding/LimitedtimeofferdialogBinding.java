/*
 * Binds the limitedtimeofferdialog layout. Either inflate overload inflates it and calls bind,
 * which finds each required child by id and packs them, with the RelativeLayout root, into an
 * immutable holder. Lookups run in a fixed order, and the first absent id aborts with a
 * NullPointerException carrying that id's resource name. rootRl is not looked up: it is the root
 * view itself, so rootRl and getRoot return the same object.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LimitedtimeofferdialogBinding implements ViewBinding {

  /**
   * Returned by getRoot, and also passed in as rootRl.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allRl;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final RelativeLayout learnmoreRl;

  @NonNull
  public final RelativeLayout leaveRl;

  @NonNull
  public final TextView leaveTipTv;

  @NonNull
  public final TextView limitedTv;

  /**
   * Same object as rootView, not a separate child; bind takes it straight from the root.
   */
  @NonNull
  public final RelativeLayout rootRl;

  @NonNull
  public final TextView saleoffTv;

  @NonNull
  public final RelativeLayout showsaleRl;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final RelativeLayout topRl;

  private LimitedtimeofferdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout allRl, @NonNull ImageView backIv, @NonNull RelativeLayout backRl,
      @NonNull RelativeLayout cancelRl, @NonNull RelativeLayout learnmoreRl,
      @NonNull RelativeLayout leaveRl, @NonNull TextView leaveTipTv, @NonNull TextView limitedTv,
      @NonNull RelativeLayout rootRl, @NonNull TextView saleoffTv, @NonNull RelativeLayout showsaleRl,
      @NonNull TextView timeTv, @NonNull RelativeLayout topRl) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.backIv = backIv;
    this.backRl = backRl;
    this.cancelRl = cancelRl;
    this.learnmoreRl = learnmoreRl;
    this.leaveRl = leaveRl;
    this.leaveTipTv = leaveTipTv;
    this.limitedTv = limitedTv;
    this.rootRl = rootRl;
    this.saleoffTv = saleoffTv;
    this.showsaleRl = showsaleRl;
    this.timeTv = timeTv;
    this.topRl = topRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitedtimeofferdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are not applied. Use the other overload when
    // the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LimitedtimeofferdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only so the inflater can create matching layout params. Attaching
    // happens below, and only on request.
    View root = inflater.inflate(R.layout.limitedtimeofferdialog, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LimitedtimeofferdialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the first view that returned null,
    // and the later lookups are skipped.
    missingId: {
      id = R.id.all_rl;
      LinearLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.cancel_rl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.learnmore_rl;
      RelativeLayout learnmoreRl = ViewBindings.findChildViewById(rootView, id);
      if (learnmoreRl == null) {
        break missingId;
      }

      id = R.id.leave_rl;
      RelativeLayout leaveRl = ViewBindings.findChildViewById(rootView, id);
      if (leaveRl == null) {
        break missingId;
      }

      id = R.id.leave_tip_tv;
      TextView leaveTipTv = ViewBindings.findChildViewById(rootView, id);
      if (leaveTipTv == null) {
        break missingId;
      }

      id = R.id.limited_tv;
      TextView limitedTv = ViewBindings.findChildViewById(rootView, id);
      if (limitedTv == null) {
        break missingId;
      }

      // Taken from rootView instead of found by lookup, so this step can never break out, and id
      // keeps the value from the limited_tv step. A root that is not a RelativeLayout fails here
      // with ClassCastException.
      RelativeLayout rootRl = (RelativeLayout) rootView;

      id = R.id.saleoff_tv;
      TextView saleoffTv = ViewBindings.findChildViewById(rootView, id);
      if (saleoffTv == null) {
        break missingId;
      }

      id = R.id.showsale_rl;
      RelativeLayout showsaleRl = ViewBindings.findChildViewById(rootView, id);
      if (showsaleRl == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.top_rl;
      RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view.
      return new LimitedtimeofferdialogBinding((RelativeLayout) rootView, allRl, backIv, backRl,
          cancelRl, learnmoreRl, leaveRl, leaveTipTv, limitedTv, rootRl, saleoffTv, showsaleRl,
          timeTv, topRl);
    }
    // getResourceName turns the stored id into a package:type/entry name, for example
    // "com.obrevio.melleria:id/top_rl" when top_rl is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
