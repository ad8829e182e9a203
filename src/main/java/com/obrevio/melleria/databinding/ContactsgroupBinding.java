/*
 * Binds the contactsgroup layout to typed references: inflate turns the layout resource into a
 * view tree, and bind looks up each required child by id and keeps it in a public final field.
 * Both inflate overloads end in bind, so a binding exists only when every listed view was found;
 * otherwise bind throws instead of returning a partial object. The layout's root is a
 * RadiusCardView, and that same object also fills backRl.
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
import com.obrevio.melleria.view.RadiusCardView;

public final class ContactsgroupBinding implements ViewBinding {
  @NonNull
  private final RadiusCardView rootView;

  @NonNull
  public final RelativeLayout allRl;

  /**
   * Not looked up by id: bind assigns the root itself, so backRl and getRoot() return the same
   * RadiusCardView.
   */
  @NonNull
  public final RadiusCardView backRl;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final TextView listNum;

  @NonNull
  public final ImageView listSortIv;

  @NonNull
  public final RelativeLayout listSortRl;

  @NonNull
  public final TextView listTitle;

  private ContactsgroupBinding(@NonNull RadiusCardView rootView, @NonNull RelativeLayout allRl,
      @NonNull RadiusCardView backRl, @NonNull LinearLayout lin, @NonNull TextView lineTv,
      @NonNull TextView listNum, @NonNull ImageView listSortIv,
      @NonNull RelativeLayout listSortRl, @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.backRl = backRl;
    this.lin = lin;
    this.lineTv = lineTv;
    this.listNum = listNum;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public RadiusCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsgroupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because true would make inflate return the parent, not the new
    // root that bind needs; when attachToParent is true, parent must be non-null since it is added
    // here by hand.
    View root = inflater.inflate(R.layout.contactsgroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsgroupBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it at the first missing view and later
    // views are not checked: if all_rl is found but lin is not, id is R.id.lin and the message
    // names lin.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RadiusCardView.
      RadiusCardView backRl = (RadiusCardView) rootView;

      id = R.id.lin;
      LinearLayout lin = ViewBindings.findChildViewById(rootView, id);
      if (lin == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.list_num;
      TextView listNum = ViewBindings.findChildViewById(rootView, id);
      if (listNum == null) {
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

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      return new ContactsgroupBinding((RadiusCardView) rootView, allRl, backRl, lin, lineTv,
          listNum, listSortIv, listSortRl, listTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
