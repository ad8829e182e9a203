/*
 * Binds the views of the goldadapteritem layout to typed fields: three ImageViews and three
 * TextViews under a RelativeLayout root. Either inflate overload inflates the layout and passes
 * the root to bind. bind finds each child by id and passes them all to the private constructor. A
 * missing child makes bind throw a NullPointerException that names the first absent id.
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

public final class GoldadapteritemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; none of the six public fields is the root itself, as bind finds
   * every one by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView freeIv;

  @NonNull
  public final TextView freeTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ImageView proIv;

  @NonNull
  public final TextView proTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so the only path to an instance is bind, which has already checked each argument for
   * null.
   */
  private GoldadapteritemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView freeIv,
      @NonNull TextView freeTv, @NonNull ImageView iconIv, @NonNull ImageView proIv,
      @NonNull TextView proTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.freeIv = freeIv;
    this.freeTv = freeTv;
    this.iconIv = iconIv;
    this.proIv = proIv;
    this.proTv = proTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldadapteritemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, the target of addView.
   */
  @NonNull
  public static GoldadapteritemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned value the new root; if the inflater attached the
    // view, it would return the parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.goldadapteritem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run free_iv, free_tv, icon_iv, pro_iv, pro_tv, title_tv; for example, if pro_iv and
   * title_tv are both missing, the error names pro_iv.
   */
  @NonNull
  public static GoldadapteritemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.free_iv;
      ImageView freeIv = ViewBindings.findChildViewById(rootView, id);
      if (freeIv == null) {
        break missingId;
      }

      id = R.id.free_tv;
      TextView freeTv = ViewBindings.findChildViewById(rootView, id);
      if (freeTv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.pro_iv;
      ImageView proIv = ViewBindings.findChildViewById(rootView, id);
      if (proIv == null) {
        break missingId;
      }

      id = R.id.pro_tv;
      TextView proTv = ViewBindings.findChildViewById(rootView, id);
      if (proTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's root is not a
      // RelativeLayout.
      return new GoldadapteritemBinding((RelativeLayout) rootView, freeIv, freeTv, iconIv, proIv,
          proTv, titleTv);
    }
    // The id left by the failed check becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
