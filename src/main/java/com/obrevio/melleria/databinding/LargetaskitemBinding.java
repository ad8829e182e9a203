/*
 * Binds the largetaskitem layout to typed fields. Either inflate overload builds the view tree and
 * passes it to bind, which looks up ten descendant views by id and hands them, with the
 * LinearLayout root, to the private constructor. Callers then reach each view through a public
 * final field instead of searching the tree again.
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

/**
 * Holds only view references and never changes the views, so an instance is valid for as long as
 * its view tree is in use.
 */
public final class LargetaskitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout allLin;

  @NonNull
  public final ImageView listSortIv;

  @NonNull
  public final RelativeLayout listSortRl;

  @NonNull
  public final ImageView proirotyIv;

  @NonNull
  public final LinearLayout proirotyLin;

  @NonNull
  public final RelativeLayout taskAllrl;

  @NonNull
  public final TextView taskLine;

  @NonNull
  public final TextView taskTitle;

  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  private LargetaskitemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout allLin,
      @NonNull ImageView listSortIv, @NonNull RelativeLayout listSortRl,
      @NonNull ImageView proirotyIv, @NonNull LinearLayout proirotyLin,
      @NonNull RelativeLayout taskAllrl, @NonNull TextView taskLine, @NonNull TextView taskTitle,
      @NonNull ImageView taskitemCompCb, @NonNull RelativeLayout taskitemCompRl) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.proirotyIv = proirotyIv;
    this.proirotyLin = proirotyLin;
    this.taskAllrl = taskAllrl;
    this.taskLine = taskLine;
    this.taskTitle = taskTitle;
    this.taskitemCompCb = taskitemCompCb;
    this.taskitemCompRl = taskitemCompRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargetaskitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargetaskitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout's params are built for that container type. Passing
    // false makes inflate return the new root rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.largetaskitem, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargetaskitemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the throw after this block, with id still holding the id
    // that was not found.
    missingId: {
      // id is set before every lookup, so the error names the first missing view in this order.
      id = R.id.all_lin;
      RelativeLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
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

      id = R.id.proiroty_iv;
      ImageView proirotyIv = ViewBindings.findChildViewById(rootView, id);
      if (proirotyIv == null) {
        break missingId;
      }

      id = R.id.proiroty_lin;
      LinearLayout proirotyLin = ViewBindings.findChildViewById(rootView, id);
      if (proirotyLin == null) {
        break missingId;
      }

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

      id = R.id.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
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

      // The cast throws ClassCastException if the given root is not a LinearLayout, for example
      // when bind is given the root of another layout.
      return new LargetaskitemBinding((LinearLayout) rootView, allLin, listSortIv, listSortRl,
          proirotyIv, proirotyLin, taskAllrl, taskLine, taskTitle, taskitemCompCb, taskitemCompRl);
    }
    // If task_title were absent, getResourceName returns a name of the form
    // "package:id/task_title", and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
