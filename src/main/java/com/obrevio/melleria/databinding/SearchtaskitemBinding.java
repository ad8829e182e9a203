/*
 * Binds the views of the searchtaskitem layout to typed fields, so callers can reach them without
 * repeated lookups. Both inflate overloads create the view tree and hand its root to bind. bind
 * looks up each required child by id in a fixed order and builds the holder only when every one is
 * found. The first id that cannot be found is turned into its resource name and thrown in a
 * NullPointerException, so a layout that lacks one of these views fails at bind time rather than
 * later.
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

public final class SearchtaskitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertIv;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout leftRl;

  @NonNull
  public final ImageView proirotyIv;

  @NonNull
  public final LinearLayout proirotyLin;

  @NonNull
  public final RelativeLayout taskAllrl;

  @NonNull
  public final TextView taskLine;

  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  @NonNull
  public final TextView tasktitleTv;

  private SearchtaskitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertIv,
      @NonNull LinearLayout allLin, @NonNull RelativeLayout leftRl, @NonNull ImageView proirotyIv,
      @NonNull LinearLayout proirotyLin, @NonNull RelativeLayout taskAllrl,
      @NonNull TextView taskLine, @NonNull ImageView taskitemCompCb,
      @NonNull RelativeLayout taskitemCompRl, @NonNull TextView tasktitleTv) {
    this.rootView = rootView;
    this.alertIv = alertIv;
    this.allLin = allLin;
    this.leftRl = leftRl;
    this.proirotyIv = proirotyIv;
    this.proirotyLin = proirotyLin;
    this.taskAllrl = taskAllrl;
    this.taskLine = taskLine;
    this.taskitemCompCb = taskitemCompCb;
    this.taskitemCompRl = taskitemCompRl;
    this.tasktitleTv = tasktitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchtaskitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: with no parent, the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchtaskitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent,
    // which bind needs for its casts; parent must be non-null whenever attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.searchtaskitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchtaskitemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup stores its id in id before searching, so a break leaves id
    // naming the first view that was not found, while a complete pass returns from inside the
    // block and skips the throw.
    missingId: {
      id = R.id.alert_iv;
      ImageView alertIv = ViewBindings.findChildViewById(rootView, id);
      if (alertIv == null) {
        break missingId;
      }

      // allLin is not searched for: it is the root itself cast to LinearLayout, so a root of
      // another type fails here with a ClassCastException instead of the missing-id exception.
      LinearLayout allLin = (LinearLayout) rootView;

      id = R.id.left_rl;
      RelativeLayout leftRl = ViewBindings.findChildViewById(rootView, id);
      if (leftRl == null) {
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

      id = R.id.tasktitle_tv;
      TextView tasktitleTv = ViewBindings.findChildViewById(rootView, id);
      if (tasktitleTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast again for the private
      // rootView field.
      return new SearchtaskitemBinding((LinearLayout) rootView, alertIv, allLin, leftRl,
          proirotyIv, proirotyLin, taskAllrl, taskLine, taskitemCompCb, taskitemCompRl, tasktitleTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, so a
    // missing task_line view yields a message ending in id/task_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
