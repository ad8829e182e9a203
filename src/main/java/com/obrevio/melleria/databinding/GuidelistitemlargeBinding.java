/*
 * Binds the views of the guidelistitemlarge layout to typed final fields. It matches the list-item
 * binding but has one more required child, realright_all. Inflating or wrapping a root both end in
 * bind, which looks up ten children in a fixed order. It either returns a fully populated binding
 * or throws at the first one that is missing. allRl and getRoot() return the same root object.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.RadiusCardView;

public final class GuidelistitemlargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root view itself, not a found child. Both fields are set from the one cast in bind.
   */
  @NonNull
  public final RelativeLayout allRl;

  /**
   * Typed as the custom RadiusCardView. A view of another class carrying this id breaks bind with
   * ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final RadiusCardView backview;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final RelativeLayout guideRl;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RelativeLayout leftAll;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout privacyRl;

  /**
   * Bound from realright_all, a different id from the right_all bound into rightAll. Both are
   * required, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final RelativeLayout realrightAll;

  @NonNull
  public final RelativeLayout rightAll;

  @NonNull
  public final LinearLayout slide;

  private GuidelistitemlargeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allRl, @NonNull RadiusCardView backview,
      @NonNull RelativeLayout deleteRl, @NonNull RelativeLayout guideRl, @NonNull ImageView iv,
      @NonNull RelativeLayout leftAll, @NonNull ImageView privacyIv,
      @NonNull RelativeLayout privacyRl, @NonNull RelativeLayout realrightAll,
      @NonNull RelativeLayout rightAll, @NonNull LinearLayout slide) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.backview = backview;
    this.deleteRl = deleteRl;
    this.guideRl = guideRl;
    this.iv = iv;
    this.leftAll = leftAll;
    this.privacyIv = privacyIv;
    this.privacyRl = privacyRl;
    this.realrightAll = realrightAll;
    this.rightAll = rightAll;
    this.slide = slide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidelistitemlargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidelistitemlargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching happens only through the explicit addView
    // below. With attachToParent true and a null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.guidelistitemlarge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelistitemlargeBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress. After a break it identifies the missing view for
    // the message.
    int id;
    missingId: {
      // Because this cast comes first, a root of the wrong class fails with ClassCastException
      // before any child is looked up.
      RelativeLayout allRl = (RelativeLayout) rootView;

      id = R.id.backview;
      RadiusCardView backview = ViewBindings.findChildViewById(rootView, id);
      if (backview == null) {
        break missingId;
      }

      id = R.id.delete_rl;
      RelativeLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.guide_rl;
      RelativeLayout guideRl = ViewBindings.findChildViewById(rootView, id);
      if (guideRl == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.left_all;
      RelativeLayout leftAll = ViewBindings.findChildViewById(rootView, id);
      if (leftAll == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.privacy_rl;
      RelativeLayout privacyRl = ViewBindings.findChildViewById(rootView, id);
      if (privacyRl == null) {
        break missingId;
      }

      // Checked before right_all. For example, if realright_all is present but right_all is
      // absent, the scan passes this step, id becomes R.id.right_all, and the exception names
      // right_all.
      id = R.id.realright_all;
      RelativeLayout realrightAll = ViewBindings.findChildViewById(rootView, id);
      if (realrightAll == null) {
        break missingId;
      }

      id = R.id.right_all;
      RelativeLayout rightAll = ViewBindings.findChildViewById(rootView, id);
      if (rightAll == null) {
        break missingId;
      }

      id = R.id.slide;
      LinearLayout slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
        break missingId;
      }

      // Runs only after all ten lookups return non-null views, so every public field is non-null
      // as annotated.
      return new GuidelistitemlargeBinding((RelativeLayout) rootView, allRl, backview, deleteRl,
          guideRl, iv, leftAll, privacyIv, privacyRl, realrightAll, rightAll, slide);
    }
    // Only reachable by a break. Converts the id to its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
