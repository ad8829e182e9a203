/*
 * Binds the choose item layout, a LinearLayout root with two ImageViews, two RelativeLayouts and
 * two TextViews. inflate turns the layout into a view tree and passes its root to bind. bind finds
 * the six children by id in declaration order and builds the immutable holder only once all are
 * present. If any child is missing, it throws an exception naming that child's resource id instead
 * of returning a partly filled binding. getRoot then hands back the same LinearLayout that was
 * bound, ready for the caller to place in a list or container.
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

public final class ChooseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView freeIcon;

  @NonNull
  public final ImageView itemIv;

  @NonNull
  public final RelativeLayout itemRl;

  @NonNull
  public final TextView itemTv;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final RelativeLayout paddrl;

  private ChooseItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView freeIcon,
      @NonNull ImageView itemIv, @NonNull RelativeLayout itemRl, @NonNull TextView itemTv,
      @NonNull TextView lineTv, @NonNull RelativeLayout paddrl) {
    this.rootView = rootView;
    this.freeIcon = freeIcon;
    this.itemIv = itemIv;
    this.itemRl = itemRl;
    this.itemTv = itemTv;
    this.lineTv = lineTv;
    this.paddrl = paddrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is returned detached, and layout params from its XML are
    // not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the LinearLayout root rather than the parent.
    // The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.choose_item, parent, false);
    if (attachToParent) {
      // The root goes to the end of the parent's child list. This branch requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Six ids are checked from free_icon to paddrl. When several are absent, the exception reports
    // only the earliest of them.
    missingId: {
      id = R.id.free_icon;
      ImageView freeIcon = ViewBindings.findChildViewById(rootView, id);
      if (freeIcon == null) {
        break missingId;
      }

      id = R.id.item_iv;
      ImageView itemIv = ViewBindings.findChildViewById(rootView, id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.item_rl;
      RelativeLayout itemRl = ViewBindings.findChildViewById(rootView, id);
      if (itemRl == null) {
        break missingId;
      }

      id = R.id.item_tv;
      TextView itemTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTv == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.paddrl;
      RelativeLayout paddrl = ViewBindings.findChildViewById(rootView, id);
      if (paddrl == null) {
        break missingId;
      }

      // All six lookups returned views. The cast holds only if rootView is a LinearLayout.
      return new ChooseItemBinding((LinearLayout) rootView, freeIcon, itemIv, itemRl, itemTv,
          lineTv, paddrl);
    }
    // For example, a missing line_tv yields the message ending "com.obrevio.melleria:id/line_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
