/*
 * Binds the adagenttaskinfo layout to seven typed child views under a LinearLayout root. inflate
 * builds the tree and passes its root to bind, which checks the ids in field order. bind then
 * either constructs the binding or throws a NullPointerException carrying the name of the first id
 * that has no matching view. Instances only hold these references, fixed once at construction.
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

public final class AdagenttaskinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addprojectRl;

  @NonNull
  public final TextView listAddtitle;

  @NonNull
  public final TextView listNum;

  @NonNull
  public final LinearLayout menberLin;

  @NonNull
  public final ImageView proirotyIv;

  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  /**
   * Private, because bind is the only caller and passes non-null views it has already checked.
   */
  private AdagenttaskinfoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addprojectRl, @NonNull TextView listAddtitle,
      @NonNull TextView listNum, @NonNull LinearLayout menberLin, @NonNull ImageView proirotyIv,
      @NonNull ImageView taskitemCompCb, @NonNull RelativeLayout taskitemCompRl) {
    this.rootView = rootView;
    this.addprojectRl = addprojectRl;
    this.listAddtitle = listAddtitle;
    this.listNum = listNum;
    this.menberLin = menberLin;
    this.proirotyIv = proirotyIv;
    this.taskitemCompCb = taskitemCompCb;
    this.taskitemCompRl = taskitemCompRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdagenttaskinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdagenttaskinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the returned view is the layout root, and addView then attaches it; a
    // non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adagenttaskinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdagenttaskinfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. For example, with list_num missing,
    // addproject_rl and list_addtitle pass, id becomes R.id.list_num, the break skips the later
    // lookups, and the exception names list_num.
    missingId: {
      id = R.id.addproject_rl;
      RelativeLayout addprojectRl = ViewBindings.findChildViewById(rootView, id);
      if (addprojectRl == null) {
        break missingId;
      }

      id = R.id.list_addtitle;
      TextView listAddtitle = ViewBindings.findChildViewById(rootView, id);
      if (listAddtitle == null) {
        break missingId;
      }

      id = R.id.list_num;
      TextView listNum = ViewBindings.findChildViewById(rootView, id);
      if (listNum == null) {
        break missingId;
      }

      id = R.id.menber_lin;
      LinearLayout menberLin = ViewBindings.findChildViewById(rootView, id);
      if (menberLin == null) {
        break missingId;
      }

      id = R.id.proiroty_iv;
      ImageView proirotyIv = ViewBindings.findChildViewById(rootView, id);
      if (proirotyIv == null) {
        break missingId;
      }

      // The view found under taskitem_comp_cb is assigned to an ImageView, so the layout's element
      // for that id must be an ImageView or a subclass of it.
      id = R.id.taskitem_comp_cb;
      ImageView taskitemCompCb = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompCb == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_rl;
      RelativeLayout taskitemCompRl = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompRl == null) {
        break missingId;
      }

      return new AdagenttaskinfoBinding((LinearLayout) rootView, addprojectRl, listAddtitle,
          listNum, menberLin, proirotyIv, taskitemCompCb, taskitemCompRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
