/*
 * Wraps the adapter_recipientgedients_item layout in an object with typed fields. The fields are
 * two ImageViews, a RelativeLayout and an EditText below a RelativeLayout root. Whether the root
 * comes from inflate or from the caller, bind resolves each child by id. It either returns a fully
 * populated binding or throws a NullPointerException carrying the name of the first absent id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Holds no state beyond the view references. Listeners and text on these views belong to whoever
 * uses the binding.
 */
public final class AdapterRecipientgedientsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final ImageView listSortIv;

  @NonNull
  public final RelativeLayout listSortRl;

  @NonNull
  public final EditText titleEt;

  private AdapterRecipientgedientsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteIv, @NonNull ImageView listSortIv,
      @NonNull RelativeLayout listSortRl, @NonNull EditText titleEt) {
    this.rootView = rootView;
    this.deleteIv = deleteIv;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.titleEt = titleEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecipientgedientsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecipientgedientsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only shapes the root's layout parameters. Attaching happens below,
    // and only when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.adapter_recipientgedients_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecipientgedientsItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that a break leaves it on the failing id.
    int id;
    missingId: {
      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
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

      // title_et is the last lookup. Reaching the return means all four fields are non-null, which
      // matches their @NonNull markings.
      id = R.id.title_et;
      EditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fails with ClassCastException if bind is handed a view
      // of another type.
      return new AdapterRecipientgedientsItemBinding((RelativeLayout) rootView, deleteIv, listSortIv,
          listSortRl, titleEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
