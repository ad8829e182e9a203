/*
 * Binds the views of the goldnew_item layout, a RelativeLayout child and two TextViews, to typed
 * fields. inflate builds the layout and passes its root to bind. bind finds each child by id under
 * the root. If a child is missing, bind throws a NullPointerException naming the first absent id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class GoldnewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up as a child by id; it is distinct from rootView, unlike the backRl of
   * FirstconmingItemBinding, which is the root itself.
   */
  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final TextView numTv;

  @NonNull
  public final TextView titleTv;

  private GoldnewItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull TextView numTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.numTv = numTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldnewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it receives addView.
   */
  @NonNull
  public static GoldnewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.goldnew_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run back_rl, num_tv, title_tv; for example, if num_tv is missing, back_rl has passed
   * and title_tv is never checked.
   */
  @NonNull
  public static GoldnewItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = ViewBindings.findChildViewById(rootView, id);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new GoldnewItemBinding((RelativeLayout) rootView, backRl, numTv, titleTv);
    }
    // The id from the failed check is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
