/*
 * Binds the views of the guidelistitem layout, including a RadiusCardView, to typed final fields.
 * It can inflate the layout or wrap an existing root. Both inflate overloads delegate to bind,
 * which checks that every required child exists before building the immutable binding. The root is
 * exposed twice, as getRoot() and as allRl.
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

public final class GuidelistitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child lookup. It is the root itself, cast to RelativeLayout, so it and rootView always
   * refer to the same view.
   */
  @NonNull
  public final RelativeLayout allRl;

  /**
   * A custom card view. The lookup assigns its result straight to this type, so a view of another
   * class under the backview id fails with ClassCastException inside bind.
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

  @NonNull
  public final RelativeLayout rightAll;

  @NonNull
  public final LinearLayout slide;

  private GuidelistitemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull RadiusCardView backview, @NonNull RelativeLayout deleteRl,
      @NonNull RelativeLayout guideRl, @NonNull ImageView iv, @NonNull RelativeLayout leftAll,
      @NonNull ImageView privacyIv, @NonNull RelativeLayout privacyRl,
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
    this.rightAll = rightAll;
    this.slide = slide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidelistitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidelistitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Adding is done by hand on the next line, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.guidelistitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelistitemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is left early it holds the id that came back
    // null.
    int id;
    missingId: {
      // Casting first means a non-RelativeLayout root throws ClassCastException before any
      // missing-view check can run.
      RelativeLayout allRl = (RelativeLayout) rootView;

      id = R.id.backview;
      // Lookups run in this order and stop at the first absent id. If backview is missing, no
      // other id is checked and the message names backview even if further views are also absent.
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

      // Reached only when all nine lookups succeeded. The root is passed again as the rootView
      // argument alongside allRl.
      return new GuidelistitemBinding((RelativeLayout) rootView, allRl, backview, deleteRl, guideRl,
          iv, leftAll, privacyIv, privacyRl, rightAll, slide);
    }
    // Only a break leads here. The id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
