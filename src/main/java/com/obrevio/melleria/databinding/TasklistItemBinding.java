/*
 * Wraps one inflated tasklist_item layout and exposes its views as final fields, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind resolves each ID in a fixed order and either returns a fully populated instance or
 * throws on the first ID it cannot find. Because of this, every public field is non-null once an
 * instance exists. Thirteen of the fields are descendants of the root, and backRl is the root
 * itself.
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

public final class TasklistItemBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; it is the same object that backRl holds, so changes
   * through either field affect one view.
   */
  @NonNull
  private final RadiusCardView rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final RadiusCardView backRl;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final RelativeLayout leftAll;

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

  @NonNull
  public final ImageView privacyIconiv;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final LinearLayout slide;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private TasklistItemBinding(@NonNull RadiusCardView rootView, @NonNull RelativeLayout allRl,
      @NonNull RadiusCardView backRl, @NonNull RelativeLayout deleteRl,
      @NonNull RelativeLayout leftAll, @NonNull LinearLayout lin, @NonNull TextView lineTv,
      @NonNull TextView listNum, @NonNull ImageView listSortIv, @NonNull RelativeLayout listSortRl,
      @NonNull TextView listTitle, @NonNull ImageView privacyIconiv, @NonNull ImageView privacyIv,
      @NonNull RelativeLayout privacyRl, @NonNull LinearLayout slide) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.backRl = backRl;
    this.deleteRl = deleteRl;
    this.leftAll = leftAll;
    this.lin = lin;
    this.lineTv = lineTv;
    this.listNum = listNum;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.listTitle = listTitle;
    this.privacyIconiv = privacyIconiv;
    this.privacyIv = privacyIv;
    this.privacyRl = privacyRl;
    this.slide = slide;
  }

  @Override
  @NonNull
  public RadiusCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TasklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to build layout parameters, and the inflater is told
   * not to attach. When attachToParent is true the root is added afterwards with addView, so
   * parent must then be non-null or that call throws NullPointerException.
   */
  @NonNull
  public static TasklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tasklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID currently being looked up, so a null result lets the break leave the
   * block with that ID still set. The code after the block then names it in the exception. When
   * several views are absent, only the first one in this order is reported.
   */
  @NonNull
  public static TasklistItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      // backRl is taken from the root by cast rather than searched for, because findChildViewById
      // looks only among the root's children and their descendants and never returns the root
      // itself. A root that is not a RadiusCardView throws ClassCastException here.
      RadiusCardView backRl = (RadiusCardView) rootView;

      id = R.id.delete_rl;
      RelativeLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.left_all;
      RelativeLayout leftAll = ViewBindings.findChildViewById(rootView, id);
      if (leftAll == null) {
        break missingId;
      }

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

      id = R.id.privacy_iconiv;
      ImageView privacyIconiv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIconiv == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.privacy_rl;
      RelativeLayout privacyRl = ViewBindings.findChildViewById(rootView, id);
      if (privacyRl == null) {
        break missingId;
      }

      id = R.id.slide;
      LinearLayout slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the same root object is passed twice, once as
      // rootView and once as backRl.
      return new TasklistItemBinding((RadiusCardView) rootView, allRl, backRl, deleteRl, leftAll,
          lin, lineTv, listNum, listSortIv, listSortRl, listTitle, privacyIconiv, privacyIv,
          privacyRl, slide);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, for example a
    // name ending in "id/delete_rl" when that view is absent, so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
