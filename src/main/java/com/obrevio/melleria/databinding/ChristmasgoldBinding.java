/*
 * Holds typed references to the views of the christmasgold layout, a RelativeLayout root
 * containing a RecyclerView, two TextViews, an ImageView and several nested layouts. A caller gets
 * an instance from inflate, which builds R.layout.christmasgold and passes the result to bind, or
 * by calling bind on a view that is already inflated. bind resolves every required child by ID
 * before constructing the object, so every public field of a returned binding is non-null. If any
 * view is absent, bind throws a NullPointerException that names the missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ChristmasgoldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final RecyclerView goldLv;

  @NonNull
  public final TextView howmuchTv;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final LinearLayout topLin;

  @NonNull
  public final RelativeLayout upgradeRl;

  @NonNull
  public final RelativeLayout upgradeRlall;

  private ChristmasgoldBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull RecyclerView goldLv, @NonNull TextView howmuchTv, @NonNull ImageView iv,
      @NonNull RelativeLayout rootLin, @NonNull TextView saveTv, @NonNull LinearLayout topLin,
      @NonNull RelativeLayout upgradeRl, @NonNull RelativeLayout upgradeRlall) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.goldLv = goldLv;
    this.howmuchTv = howmuchTv;
    this.iv = iv;
    this.rootLin = rootLin;
    this.saveTv = saveTv;
    this.topLin = topLin;
    this.upgradeRl = upgradeRl;
    this.upgradeRlall = upgradeRlall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChristmasgoldBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChristmasgoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so attachment happens separately below, while a
    // non-null parent still supplies the root's layout parameters. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.christmasgold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChristmasgoldBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break out of the labeled block it still holds
    // the ID of the first view that was not found. The lookup order therefore decides which
    // missing ID is reported.
    int id;
    missingId: {
      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.gold_lv;
      RecyclerView goldLv = ViewBindings.findChildViewById(rootView, id);
      if (goldLv == null) {
        break missingId;
      }

      id = R.id.howmuch_tv;
      TextView howmuchTv = ViewBindings.findChildViewById(rootView, id);
      if (howmuchTv == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // rootLin is the root view itself rather than a child lookup, so no ID is checked. The cast
      // throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.save_tv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.top_lin;
      LinearLayout topLin = ViewBindings.findChildViewById(rootView, id);
      if (topLin == null) {
        break missingId;
      }

      id = R.id.upgrade_rl;
      RelativeLayout upgradeRl = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRl == null) {
        break missingId;
      }

      id = R.id.upgrade_rlall;
      RelativeLayout upgradeRlall = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRlall == null) {
        break missingId;
      }

      return new ChristmasgoldBinding((RelativeLayout) rootView, backRl, goldLv, howmuchTv, iv,
          rootLin, saveTv, topLin, upgradeRl, upgradeRlall);
    }
    // Turns the numeric ID into its resource name, so a failed save_tv lookup produces a message
    // ending in id/save_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
