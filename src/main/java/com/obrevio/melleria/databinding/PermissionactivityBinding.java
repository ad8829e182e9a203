/*
 * Inflates or wraps the permissionactivity layout and holds its RelativeLayout root plus ten child
 * views. The views are found by ids in underscore form and stored under camelCase field names,
 * such as acceptRl for accept_rl. Inflation and wrapping meet in bind, which checks all ten ids
 * before building the binding, so a partly bound instance cannot be created. The class keeps no
 * state beyond these final references.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class PermissionactivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set from the view passed to bind after that view is cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout acceptRl;

  @NonNull
  public final LinearLayout bottomLin;

  @NonNull
  public final RelativeLayout denyRl;

  @NonNull
  public final TextView permissioncollTv;

  @NonNull
  public final TextView permissioncollsubTv;

  @NonNull
  public final TextView permissiontitleTv;

  @NonNull
  public final TextView permissiontitlesubTv;

  @NonNull
  public final TextView privicyTv;

  @NonNull
  public final TextView subTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private PermissionactivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout acceptRl, @NonNull LinearLayout bottomLin,
      @NonNull RelativeLayout denyRl, @NonNull TextView permissioncollTv,
      @NonNull TextView permissioncollsubTv, @NonNull TextView permissiontitleTv,
      @NonNull TextView permissiontitlesubTv, @NonNull TextView privicyTv, @NonNull TextView subTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.acceptRl = acceptRl;
    this.bottomLin = bottomLin;
    this.denyRl = denyRl;
    this.permissioncollTv = permissioncollTv;
    this.permissioncollsubTv = permissioncollsubTv;
    this.permissiontitleTv = permissiontitleTv;
    this.permissiontitlesubTv = permissiontitlesubTv;
    this.privicyTv = privicyTv;
    this.subTv = subTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view. Because no parent is given, the root's layout attributes from XML
    // are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done by hand below, so the
    // value handed to bind is the inflated root itself.
    View root = inflater.inflate(R.layout.permissionactivity, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionactivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first miss. id then still names that view, and
    // control falls through to the throw after the block.
    missingId: {
      id = R.id.accept_rl;
      RelativeLayout acceptRl = ViewBindings.findChildViewById(rootView, id);
      if (acceptRl == null) {
        break missingId;
      }

      id = R.id.bottom_lin;
      LinearLayout bottomLin = ViewBindings.findChildViewById(rootView, id);
      if (bottomLin == null) {
        break missingId;
      }

      id = R.id.deny_rl;
      RelativeLayout denyRl = ViewBindings.findChildViewById(rootView, id);
      if (denyRl == null) {
        break missingId;
      }

      id = R.id.permissioncoll_tv;
      TextView permissioncollTv = ViewBindings.findChildViewById(rootView, id);
      if (permissioncollTv == null) {
        break missingId;
      }

      id = R.id.permissioncollsub_tv;
      TextView permissioncollsubTv = ViewBindings.findChildViewById(rootView, id);
      if (permissioncollsubTv == null) {
        break missingId;
      }

      id = R.id.permissiontitle_tv;
      TextView permissiontitleTv = ViewBindings.findChildViewById(rootView, id);
      if (permissiontitleTv == null) {
        break missingId;
      }

      id = R.id.permissiontitlesub_tv;
      TextView permissiontitlesubTv = ViewBindings.findChildViewById(rootView, id);
      if (permissiontitlesubTv == null) {
        break missingId;
      }

      id = R.id.privicy_tv;
      TextView privicyTv = ViewBindings.findChildViewById(rootView, id);
      if (privicyTv == null) {
        break missingId;
      }

      id = R.id.sub_tv;
      TextView subTv = ViewBindings.findChildViewById(rootView, id);
      if (subTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all ten views were found. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new PermissionactivityBinding((RelativeLayout) rootView, acceptRl, bottomLin, denyRl,
          permissioncollTv, permissioncollsubTv, permissiontitleTv, permissiontitlesubTv, privicyTv,
          subTv, titleTv);
    }
    // Example: with accept_rl through permissiontitlesub_tv present but privicy_tv absent, the
    // block breaks on the eighth lookup and the message names the resource in
    // package:id/privicy_tv form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
