/*
 * Binds the adapter_addshoppingllist_item layout: inflate builds the tree, bind finds its five
 * child views by id under a RelativeLayout root, and the binding exposes them as final fields. A
 * missing view stops bind with a NullPointerException naming the first absent id in lookup order.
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

public final class AdapterAddshoppingllistItemBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addnewIv;

  @NonNull
  public final ImageView privacyIconiv;

  @NonNull
  public final LinearLayout rightRl;

  @NonNull
  public final ImageView selIv;

  @NonNull
  public final TextView titleTv;

  /**
   * Callers cannot construct this directly; only bind creates instances, after its null checks.
   */
  private AdapterAddshoppingllistItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addnewIv, @NonNull ImageView privacyIconiv, @NonNull LinearLayout rightRl,
      @NonNull ImageView selIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addnewIv = addnewIv;
    this.privacyIconiv = privacyIconiv;
    this.rightRl = rightRl;
    this.selIv = selIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAddshoppingllistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAddshoppingllistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's layout params while
    // inflate still returns the root. addView then attaches it, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_addshoppingllist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAddshoppingllistItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null from any lookup breaks here with id left at that lookup. For example, if sel_iv is
    // missing, the first three lookups succeed and the exception names sel_iv.
    missingId: {
      id = R.id.addnew_iv;
      ImageView addnewIv = ViewBindings.findChildViewById(rootView, id);
      if (addnewIv == null) {
        break missingId;
      }

      id = R.id.privacy_iconiv;
      ImageView privacyIconiv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIconiv == null) {
        break missingId;
      }

      id = R.id.right_rl;
      LinearLayout rightRl = ViewBindings.findChildViewById(rootView, id);
      if (rightRl == null) {
        break missingId;
      }

      id = R.id.sel_iv;
      ImageView selIv = ViewBindings.findChildViewById(rootView, id);
      if (selIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new AdapterAddshoppingllistItemBinding((RelativeLayout) rootView, addnewIv,
          privacyIconiv, rightRl, selIv, titleTv);
    }
    // getResourceName gives the full name, in the form package:id/entry, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
