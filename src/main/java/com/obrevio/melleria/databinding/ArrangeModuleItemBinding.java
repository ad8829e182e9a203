/*
 * Binds the arrange_module_item layout: a LinearLayout root with six required descendants, namely
 * three ImageViews, two RelativeLayouts and a TextView. Both inflate overloads inflate the layout
 * and pass the result to bind, which can also wrap a view inflated elsewhere. bind looks up each
 * child by ID and creates the binding only when all six exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent ID.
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

public final class ArrangeModuleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final RelativeLayout itemRe;

  @NonNull
  public final ImageView listSortIv;

  @NonNull
  public final RelativeLayout listSortRl;

  @NonNull
  public final TextView titleTe;

  /**
   * Private so that every instance comes from bind with all six views already checked.
   */
  private ArrangeModuleItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView editIv,
      @NonNull ImageView iconIv, @NonNull RelativeLayout itemRe, @NonNull ImageView listSortIv,
      @NonNull RelativeLayout listSortRl, @NonNull TextView titleTe) {
    this.rootView = rootView;
    this.editIv = editIv;
    this.iconIv = iconIv;
    this.itemRe = itemRe;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.titleTe = titleTe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrangeModuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArrangeModuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent lends only layout parameters. Attaching happens below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.arrange_module_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArrangeModuleItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Six lookups in fixed order. For example, if list_sort_iv and title_te were both missing, the
    // break at list_sort_iv leaves id on it and title_te is never checked.
    missingId: {
      id = R.id.edit_iv;
      ImageView editIv = ViewBindings.findChildViewById(rootView, id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.item_re;
      RelativeLayout itemRe = ViewBindings.findChildViewById(rootView, id);
      if (itemRe == null) {
        break missingId;
      }

      id = R.id.list_sort_iv;
      ImageView listSortIv = ViewBindings.findChildViewById(rootView, id);
      if (listSortIv == null) {
        break missingId;
      }

      id = R.id.list_sort_rl;
      RelativeLayout listSortRl = ViewBindings.findChildViewById(rootView, id);
      if (listSortRl == null) {
        break missingId;
      }

      id = R.id.title_te;
      TextView titleTe = ViewBindings.findChildViewById(rootView, id);
      if (titleTe == null) {
        break missingId;
      }

      return new ArrangeModuleItemBinding((LinearLayout) rootView, editIv, iconIv, itemRe,
          listSortIv, listSortRl, titleTe);
    }
    // Converts the numeric ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
