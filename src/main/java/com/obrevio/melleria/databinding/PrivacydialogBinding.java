/*
 * Inflates or wraps the privacydialog layout and holds its LinearLayout root with five children:
 * privateRl and publicRl as RelativeLayouts, and privateTv, publicTv and publictipTv as TextViews.
 * inflate funnels into bind, which resolves all five ids before any instance is built.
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

public final class PrivacydialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout privateRl;

  @NonNull
  public final TextView privateTv;

  @NonNull
  public final RelativeLayout publicRl;

  @NonNull
  public final TextView publicTv;

  @NonNull
  public final TextView publictipTv;

  /**
   * Reached only from bind, after every lookup succeeded.
   */
  private PrivacydialogBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout privateRl,
      @NonNull TextView privateTv, @NonNull RelativeLayout publicRl, @NonNull TextView publicTv,
      @NonNull TextView publictipTv) {
    this.rootView = rootView;
    this.privateRl = privateRl;
    this.privateTv = privateTv;
    this.publicRl = publicRl;
    this.publicTv = publicTv;
    this.publictipTv = publictipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacydialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout parameters and comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacydialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the inflated root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.privacydialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacydialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id left on that view, so the exception names the
    // earliest missing id in this order.
    missingId: {
      id = R.id.private_rl;
      RelativeLayout privateRl = ViewBindings.findChildViewById(rootView, id);
      if (privateRl == null) {
        break missingId;
      }

      id = R.id.private_tv;
      TextView privateTv = ViewBindings.findChildViewById(rootView, id);
      if (privateTv == null) {
        break missingId;
      }

      id = R.id.public_rl;
      RelativeLayout publicRl = ViewBindings.findChildViewById(rootView, id);
      if (publicRl == null) {
        break missingId;
      }

      id = R.id.public_tv;
      TextView publicTv = ViewBindings.findChildViewById(rootView, id);
      if (publicTv == null) {
        break missingId;
      }

      id = R.id.publictip_tv;
      TextView publictipTv = ViewBindings.findChildViewById(rootView, id);
      if (publictipTv == null) {
        break missingId;
      }

      return new PrivacydialogBinding((LinearLayout) rootView, privateRl, privateTv, publicRl,
          publicTv, publictipTv);
    }
    // For example, a layout lacking public_rl, with private_rl and private_tv present, yields a
    // message ending with the name in package:id/public_rl form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
