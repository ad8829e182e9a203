/*
 * Binds the update dialog layout: cancel and update rows, a title and a body text, an image and an
 * inner linear container. bind looks up each child in field order and fills rl from the root
 * itself rather than by lookup. It returns a complete binding or throws for the first child it
 * cannot find.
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

public final class ShowupdatedialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final TextView contextTv;

  /**
   * rl is the same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView updateIv;

  @NonNull
  public final LinearLayout updateLin;

  @NonNull
  public final RelativeLayout updateRl;

  /**
   * Private; bind is the only caller and never passes null.
   */
  private ShowupdatedialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cancelRl, @NonNull TextView contextTv, @NonNull RelativeLayout rl,
      @NonNull TextView titleTv, @NonNull ImageView updateIv, @NonNull LinearLayout updateLin,
      @NonNull RelativeLayout updateRl) {
    this.rootView = rootView;
    this.cancelRl = cancelRl;
    this.contextTv = contextTv;
    this.rl = rl;
    this.titleTv = titleTv;
    this.updateIv = updateIv;
    this.updateLin = updateLin;
    this.updateRl = updateRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowupdatedialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowupdatedialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back and bind can cast it; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.showupdatedialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowupdatedialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel_rl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.context_tv;
      TextView contextTv = ViewBindings.findChildViewById(rootView, id);
      if (contextTv == null) {
        break missingId;
      }

      // No lookup happens here, so id is not updated, and no break can fire until title_tv has
      // been assigned to id; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.update_iv;
      ImageView updateIv = ViewBindings.findChildViewById(rootView, id);
      if (updateIv == null) {
        break missingId;
      }

      id = R.id.update_lin;
      LinearLayout updateLin = ViewBindings.findChildViewById(rootView, id);
      if (updateLin == null) {
        break missingId;
      }

      id = R.id.update_rl;
      RelativeLayout updateRl = ViewBindings.findChildViewById(rootView, id);
      if (updateRl == null) {
        break missingId;
      }

      // rootView and rl are passed as the same object, so changes through either field affect one
      // view.
      return new ShowupdatedialogBinding((RelativeLayout) rootView, cancelRl, contextTv, rl,
          titleTv, updateIv, updateLin, updateRl);
    }
    // id holds the id of the first of cancel_rl, context_tv, title_tv, update_iv, update_lin or
    // update_rl that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
