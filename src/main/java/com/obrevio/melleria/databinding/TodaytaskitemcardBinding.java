/*
 * Binds the views of the todaytaskitemcard layout, whose root is a CardView, to typed fields so
 * callers can reach them without their own lookups. Both inflate methods end in bind, or a caller
 * can pass an already inflated root straight to bind. bind looks up six child ids in a fixed order
 * and stops at the first one that is absent, throwing with that id's resource name. The allRl
 * field is not looked up; it is the root itself.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TodaytaskitemcardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout addLin;

  @NonNull
  public final LinearLayout allLin;

  /**
   * Holds the same object that getRoot returns, because bind casts the root view instead of
   * searching for a child.
   */
  @NonNull
  public final CardView allRl;

  @NonNull
  public final RelativeLayout hideRl;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final TextView titleTv;

  private TodaytaskitemcardBinding(@NonNull CardView rootView, @NonNull LinearLayout addLin,
      @NonNull LinearLayout allLin, @NonNull CardView allRl, @NonNull RelativeLayout hideRl,
      @NonNull TextView moreTv, @NonNull ImageView privacyIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addLin = addLin;
    this.allLin = allLin;
    this.allRl = allRl;
    this.hideRl = hideRl;
    this.moreTv = moreTv;
    this.privacyIv = privacyIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TodaytaskitemcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with the parent but without attaching lets the inflater build the root's layout
   * params from the parent and still return the root itself, which bind needs; attaching is then
   * done by hand. When attachToParent is true the parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static TodaytaskitemcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.todaytaskitemcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodaytaskitemcardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id naming the
    // first missing view. For example, if add_lin and all_lin are found but hide_rl is not, the
    // error names hide_rl.
    missingId: {
      id = R.id.add_lin;
      LinearLayout addLin = ViewBindings.findChildViewById(rootView, id);
      if (addLin == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after add_lin and all_lin
      // have already been found, and not the missing-view error.
      CardView allRl = (CardView) rootView;

      id = R.id.hide_rl;
      RelativeLayout hideRl = ViewBindings.findChildViewById(rootView, id);
      if (hideRl == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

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

      return new TodaytaskitemcardBinding((CardView) rootView, addLin, allLin, allRl, hideRl,
          moreTv, privacyIv, titleTv);
    }
    // Only reachable through a break, so id always holds the view that was not found, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
