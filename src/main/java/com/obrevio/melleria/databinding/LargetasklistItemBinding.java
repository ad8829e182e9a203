/*
 * Binds the largetasklist_item layout, whose root is a RadiusCardView, to fourteen public fields.
 * inflate builds the tree and calls bind. bind looks up thirteen descendants by id in a fixed
 * order and throws at the first one that is absent. The remaining field, backRl, is the root
 * itself, so backRl and getRoot() return the same object.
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

public final class LargetasklistItemBinding implements ViewBinding {
  @NonNull
  private final RadiusCardView rootView;

  @NonNull
  public final RelativeLayout allRl;

  /**
   * Refers to the root view itself, not to a child, and so holds the same object that getRoot
   * returns.
   */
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

  private LargetasklistItemBinding(@NonNull RadiusCardView rootView, @NonNull RelativeLayout allRl,
      @NonNull RadiusCardView backRl, @NonNull RelativeLayout deleteRl,
      @NonNull RelativeLayout leftAll, @NonNull LinearLayout lin, @NonNull TextView lineTv,
      @NonNull TextView listNum, @NonNull ImageView listSortIv,
      @NonNull RelativeLayout listSortRl, @NonNull TextView listTitle,
      @NonNull ImageView privacyIconiv, @NonNull ImageView privacyIv,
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
  public static LargetasklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the caller attaches the returned root and its layout params are
    // not tied to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargetasklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. Passing false keeps the inflated RadiusCardView as
    // the return value so that bind receives it.
    View root = inflater.inflate(R.layout.largetasklist_item, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargetasklistItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor call and reaches the throw, with id
    // naming the view that failed.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      // backRl comes from a cast, not a lookup, so it can never be reported missing. A root of
      // another type fails here with ClassCastException once all_rl has been found.
      RadiusCardView backRl = (RadiusCardView) rootView;

      // id is not reassigned for backRl, so after a failure id always belongs to a view that was
      // looked up.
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

      // This is the same object that was cast into backRl, so the root occupies two fields of the
      // binding.
      return new LargetasklistItemBinding((RadiusCardView) rootView, allRl, backRl, deleteRl,
          leftAll, lin, lineTv, listNum, listSortIv, listSortRl, listTitle, privacyIconiv, privacyIv,
          privacyRl, slide);
    }
    // For example, if privacy_rl is absent, every lookup before it has succeeded, slide is never
    // searched, and the message names privacy_rl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
