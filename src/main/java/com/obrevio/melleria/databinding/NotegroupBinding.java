/*
 * Binds the notegroup layout into a holder whose typed fields are the root RelativeLayout (as
 * allRl), an ImageView privacyIv and a TextView titleTv. The inflate overloads create the tree and
 * defer to bind. bind builds an instance only when both children are found.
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

import com.obrevio.melleria.R;

public final class NotegroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is not a looked-up child. bind stores the root itself here, so allRl is the same object
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final TextView titleTv;

  private NotegroupBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull ImageView privacyIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.privacyIv = privacyIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotegroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotegroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.notegroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotegroupBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Casting first means a root of any other class fails with ClassCastException before the ID
      // checks. If privacyIv is then missing, id stays R.id.privacy_iv and the message names it,
      // without title_tv ever being checked.
      RelativeLayout allRl = (RelativeLayout) rootView;

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new NotegroupBinding((RelativeLayout) rootView, allRl, privacyIv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
