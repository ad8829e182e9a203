/*
 * Binds the largecontactsgroup layout, whose root is a RadiusCardView, to eight typed fields. One
 * field, backRl, is not looked up: bind takes the root view itself for it, so backRl and getRoot()
 * return the same object. The other seven come from id lookups beneath the root, done in a fixed
 * order. The first id that is absent stops binding with an exception.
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

public final class LargecontactsgroupBinding implements ViewBinding {
  /**
   * The root, typed as RadiusCardView; it is the same object held in backRl.
   */
  @NonNull
  private final RadiusCardView rootView;

  @NonNull
  public final RelativeLayout allRl;

  /**
   * Holds the root itself, not a child, so any change made through backRl applies to the whole
   * item view.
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

  /**
   * Private; bind passes rootView twice, once as the root and once as backRl.
   */
  private LargecontactsgroupBinding(@NonNull RadiusCardView rootView,
      @NonNull RelativeLayout allRl, @NonNull RadiusCardView backRl, @NonNull LinearLayout lin,
      @NonNull TextView lineTv, @NonNull TextView listNum, @NonNull ImageView listSortIv,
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
  public static LargecontactsgroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params; the root is added to it afterwards when attachToParent
   * is true, and parent must then be non-null.
   */
  @NonNull
  public static LargecontactsgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.largecontactsgroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargecontactsgroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of the block and reaches the error path with id set to the
    // missing view's id.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      // No lookup or null check happens here, because findChildViewById searches only the root's
      // descendants, so the view for back_rl is taken from rootView by a cast. A root that is not
      // a RadiusCardView throws ClassCastException here, before any later lookup runs.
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

      // rootView is cast again for the root field; both casts refer to the same object.
      return new LargecontactsgroupBinding((RadiusCardView) rootView, allRl, backRl, lin, lineTv,
          listNum, listSortIv, listSortRl, listTitle);
    }
    // Example: if all_rl, lin and line_tv are found and list_num is not, id is R.id.list_num and
    // the message ends with id/list_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
