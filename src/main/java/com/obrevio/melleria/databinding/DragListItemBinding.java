/*
 * Ties the drag_list_item layout to a delete check box, a text view and a sort icon, exposed as
 * final fields on one object. inflate builds the tree and delegates to bind. bind looks up each
 * child in a fixed order and constructs the binding only when all three exist, so callers can use
 * the fields without null checks.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class DragListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkDel;

  @NonNull
  public final TextView dragListItemText;

  @NonNull
  public final ImageView listSortIv;

  private DragListItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkDel,
      @NonNull TextView dragListItemText, @NonNull ImageView listSortIv) {
    this.rootView = rootView;
    this.checkDel = checkDel;
    this.dragListItemText = dragListItemText;
    this.listSortIv = listSortIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DragListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to derive the root's layout params from, and the
    // caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the real attach is the explicit addView below,
    // which is why attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.drag_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragListItemBinding bind(@NonNull View rootView) {
    int id;
    // The label lets the first null lookup jump past the constructor to the error path. id is set
    // before each lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.check_del;
      CheckBox checkDel = ViewBindings.findChildViewById(rootView, id);
      if (checkDel == null) {
        break missingId;
      }

      id = R.id.drag_list_item_text;
      TextView dragListItemText = ViewBindings.findChildViewById(rootView, id);
      if (dragListItemText == null) {
        break missingId;
      }

      id = R.id.list_sort_iv;
      ImageView listSortIv = ViewBindings.findChildViewById(rootView, id);
      if (listSortIv == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds, so a missing child is reported
      // ahead of a wrong root type.
      return new DragListItemBinding((RelativeLayout) rootView, checkDel, dragListItemText,
          listSortIv);
    }
    // With check_del absent, the text reads "Missing required view with ID:
    // com.obrevio.melleria:id/check_del".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
