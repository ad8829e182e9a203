/*
 * Binds the two children of R.layout.remind_pop_list_item, an ImageView and a TextView under a
 * LinearLayout root. inflate defers to bind, which returns a binding only when both ids resolve
 * and otherwise throws, naming the absent one.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class RemindPopListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView remingPopListitemIv;

  @NonNull
  public final TextView remingPopListitemTv;

  private RemindPopListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView remingPopListitemIv, @NonNull TextView remingPopListitemTv) {
    this.rootView = rootView;
    this.remingPopListitemIv = remingPopListitemIv;
    this.remingPopListitemTv = remingPopListitemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindPopListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; otherwise parent only supplies layout
   * params, and the caller attaches the returned root itself.
   */
  @NonNull
  public static RemindPopListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.remind_pop_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindPopListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    // Example: if the image is present but R.id.reming_pop_listitem_tv is not, id already holds
    // that text id at the break, so the message names it rather than the image id.
    missingId: {
      id = R.id.reming_pop_listitem_iv;
      ImageView remingPopListitemIv = ViewBindings.findChildViewById(rootView, id);
      if (remingPopListitemIv == null) {
        break missingId;
      }

      id = R.id.reming_pop_listitem_tv;
      TextView remingPopListitemTv = ViewBindings.findChildViewById(rootView, id);
      if (remingPopListitemTv == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, so a different root type fails after both
      // lookups succeed.
      return new RemindPopListItemBinding((LinearLayout) rootView, remingPopListitemIv,
          remingPopListitemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
