/*
 * Binds the item_categroy_list layout: a RelativeLayout root with two ImageViews, check_iv and
 * image_iv, and a TextView, title_te. inflate builds the tree and bind resolves the three views in
 * that order, throwing with the first missing id's name, so a constructed binding has no null
 * field.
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

public final class ItemCategroyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkIv;

  @NonNull
  public final ImageView imageIv;

  @NonNull
  public final TextView titleTe;

  private ItemCategroyListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkIv,
      @NonNull ImageView imageIv, @NonNull TextView titleTe) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.imageIv = imageIv;
    this.titleTe = titleTe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategroyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategroyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the inflater never attaches, and addView below does
    // so only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_categroy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategroyListBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so a break leaves it naming the view that was not found.
    // Example: if check_iv exists but image_iv does not, the message names image_iv and title_te
    // is never looked up.
    missingId: {
      id = R.id.check_iv;
      ImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.image_iv;
      ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.title_te;
      TextView titleTe = ViewBindings.findChildViewById(rootView, id);
      if (titleTe == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root is cast to RelativeLayout at this
      // point.
      return new ItemCategroyListBinding((RelativeLayout) rootView, checkIv, imageIv, titleTe);
    }
    // Converts the id to its resource name so the exception message shows the name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
