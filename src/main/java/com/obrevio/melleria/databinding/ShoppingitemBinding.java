/*
 * Binds the shoppingitem layout's views to typed fields. inflate creates the tree and hands it to
 * bind, which searches for seven children in a fixed order. bind builds the holder only when all
 * are found and otherwise throws a NullPointerException naming the first absent id. Here allLin is
 * a RelativeLayout found below the root, so it is a different view from getRoot, unlike
 * SearchtaskitemBinding, where allLin is the root cast.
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

public final class ShoppingitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child RelativeLayout looked up by the all_lin id, not the LinearLayout root.
   */
  @NonNull
  public final RelativeLayout allLin;

  @NonNull
  public final ImageView priorityIv;

  @NonNull
  public final TextView shoppingTitle;

  @NonNull
  public final RelativeLayout taskAllrl;

  @NonNull
  public final TextView taskLine;

  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  private ShoppingitemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout allLin,
      @NonNull ImageView priorityIv, @NonNull TextView shoppingTitle,
      @NonNull RelativeLayout taskAllrl, @NonNull TextView taskLine,
      @NonNull ImageView taskitemCompCb, @NonNull RelativeLayout taskitemCompRl) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.priorityIv = priorityIv;
    this.shoppingTitle = shoppingTitle;
    this.taskAllrl = taskAllrl;
    this.taskLine = taskLine;
    this.taskitemCompCb = taskitemCompCb;
    this.taskitemCompRl = taskitemCompRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens through addView when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.shoppingitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search starts with all_lin, so if it is absent, that id is reported even when later
      // views are also missing.
      id = R.id.all_lin;
      RelativeLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.priority_iv;
      ImageView priorityIv = ViewBindings.findChildViewById(rootView, id);
      if (priorityIv == null) {
        break missingId;
      }

      id = R.id.shopping_title;
      TextView shoppingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shoppingTitle == null) {
        break missingId;
      }

      // task_allrl, task_line, taskitem_comp_cb and taskitem_comp_rl are the same R.id constants
      // that SearchtaskitemBinding looks up, but each binding searches only the tree it is given.
      id = R.id.task_allrl;
      RelativeLayout taskAllrl = ViewBindings.findChildViewById(rootView, id);
      if (taskAllrl == null) {
        break missingId;
      }

      id = R.id.task_line;
      TextView taskLine = ViewBindings.findChildViewById(rootView, id);
      if (taskLine == null) {
        break missingId;
      }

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

      // All seven lookups succeeded; only now is the root cast to LinearLayout, so a root of
      // another type throws ClassCastException rather than the missing-id exception.
      return new ShoppingitemBinding((LinearLayout) rootView, allLin, priorityIv, shoppingTitle,
          taskAllrl, taskLine, taskitemCompCb, taskitemCompRl);
    }
    // id holds the last value assigned before the break, which is the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
