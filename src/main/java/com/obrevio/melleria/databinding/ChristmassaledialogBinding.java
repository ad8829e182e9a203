/*
 * Binds the views of the christmassaledialog layout: a RelativeLayout root with nested
 * RelativeLayouts, an ImageView and two LastSpacingTextView labels. inflate builds
 * R.layout.christmassaledialog and hands the result to bind. bind locates each child by ID in a
 * fixed order and constructs the binding only once all of them are found, so every public field is
 * non-null afterwards. rootRl and the private root field refer to the same view.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.LastSpacingTextView;

public final class ChristmassaledialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final ImageView chrisIv;

  @NonNull
  public final LastSpacingTextView christmasTv;

  @NonNull
  public final RelativeLayout learnmoreRl;

  @NonNull
  public final RelativeLayout rootRl;

  @NonNull
  public final LastSpacingTextView saleoffTv;

  private ChristmassaledialogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull RelativeLayout cancelRl, @NonNull ImageView chrisIv,
      @NonNull LastSpacingTextView christmasTv, @NonNull RelativeLayout learnmoreRl,
      @NonNull RelativeLayout rootRl, @NonNull LastSpacingTextView saleoffTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.cancelRl = cancelRl;
    this.chrisIv = chrisIv;
    this.christmasTv = christmasTv;
    this.learnmoreRl = learnmoreRl;
    this.rootRl = rootRl;
    this.saleoffTv = saleoffTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChristmassaledialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root carries no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChristmassaledialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, and addView runs only on request. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.christmassaledialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChristmassaledialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id pointing at the first
    // view that could not be found. For example, if cancel_rl is absent, all_rl has already
    // matched and id equals R.id.cancel_rl.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.cancel_rl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.chris_iv;
      ImageView chrisIv = ViewBindings.findChildViewById(rootView, id);
      if (chrisIv == null) {
        break missingId;
      }

      id = R.id.christmas_tv;
      LastSpacingTextView christmasTv = ViewBindings.findChildViewById(rootView, id);
      if (christmasTv == null) {
        break missingId;
      }

      id = R.id.learnmore_rl;
      RelativeLayout learnmoreRl = ViewBindings.findChildViewById(rootView, id);
      if (learnmoreRl == null) {
        break missingId;
      }

      // No lookup is needed here, because the root is itself the rootRl view. A root of another
      // type fails this cast with ClassCastException before saleoff_tv is searched.
      RelativeLayout rootRl = (RelativeLayout) rootView;

      id = R.id.saleoff_tv;
      LastSpacingTextView saleoffTv = ViewBindings.findChildViewById(rootView, id);
      if (saleoffTv == null) {
        break missingId;
      }

      return new ChristmassaledialogBinding((RelativeLayout) rootView, allRl, cancelRl, chrisIv,
          christmasTv, learnmoreRl, rootRl, saleoffTv);
    }
    // Reached only through a break. The resource name makes the exception message identify the
    // missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
