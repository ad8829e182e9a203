/*
 * Binds a task row whose LinearLayout root holds image views, nested layouts and two text views,
 * keeping one typed reference per child. Both inflate overloads lead to bind, which runs seven ID
 * lookups in a fixed order and then builds the binding. A single absent child stops the whole bind
 * with a NullPointerException that names that child's ID. The finished object holds only view
 * references and no other state.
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

public final class WidgettaskitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertIv;

  /**
   * Not found by ID: bind fills it from the root view itself, so it and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final ImageView priorityIv;

  @NonNull
  public final LinearLayout proirotyLin;

  @NonNull
  public final TextView shoppingTitle;

  @NonNull
  public final TextView taskLine;

  /**
   * Typed ImageView, so bind fails with ClassCastException if the view carrying taskitem_comp_cb
   * is another kind of view.
   */
  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  private WidgettaskitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertIv,
      @NonNull LinearLayout allLin, @NonNull RelativeLayout allRl, @NonNull ImageView priorityIv,
      @NonNull LinearLayout proirotyLin, @NonNull TextView shoppingTitle,
      @NonNull TextView taskLine, @NonNull ImageView taskitemCompCb,
      @NonNull RelativeLayout taskitemCompRl) {
    this.rootView = rootView;
    this.alertIv = alertIv;
    this.allLin = allLin;
    this.allRl = allRl;
    this.priorityIv = priorityIv;
    this.proirotyLin = proirotyLin;
    this.shoppingTitle = shoppingTitle;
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
  public static WidgettaskitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgettaskitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own root; when attachToParent is true
    // it is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widgettaskitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgettaskitemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // id is set before each lookup, so the first one that returns null is the one the error path
    // reports.
    missingId: {
      id = R.id.alert_iv;
      ImageView alertIv = ViewBindings.findChildViewById(rootView, id);
      if (alertIv == null) {
        break missingId;
      }

      // The cast comes after the alert_iv check, so a layout without alert_iv reports that ID even
      // if its root is not a LinearLayout.
      LinearLayout allLin = (LinearLayout) rootView;

      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.priority_iv;
      ImageView priorityIv = ViewBindings.findChildViewById(rootView, id);
      if (priorityIv == null) {
        break missingId;
      }

      id = R.id.proiroty_lin;
      LinearLayout proirotyLin = ViewBindings.findChildViewById(rootView, id);
      if (proirotyLin == null) {
        break missingId;
      }

      id = R.id.shopping_title;
      TextView shoppingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shoppingTitle == null) {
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

      // Reached only after all seven lookups succeed; rootView and allLin are the same view passed
      // twice.
      return new WidgettaskitemBinding((LinearLayout) rootView, alertIv, allLin, allRl, priorityIv,
          proirotyLin, shoppingTitle, taskLine, taskitemCompCb, taskitemCompRl);
    }
    // Resolves the integer in id to a name of the form package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
