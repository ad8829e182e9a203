/*
 * Binds the task_item layout, whose root is a LinearLayout, to nine typed child-view fields. The
 * inflate overloads create the tree and delegate to bind. bind looks up each id in a fixed order
 * and either returns a fully populated instance or throws, naming the first id it could not find.
 * Because the constructor is private, an instance always holds a complete set of views.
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

public final class TaskItemBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, so callers can add it to a container without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout allLin;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final ImageView listSortIv;

  @NonNull
  public final RelativeLayout listSortRl;

  @NonNull
  public final ImageView proirotyIv;

  @NonNull
  public final LinearLayout proirotyLin;

  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  @NonNull
  public final TextView titleTv;

  /**
   * Reachable only from bind, which guarantees that none of the arguments is null.
   */
  private TaskItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout allLin,
      @NonNull TextView lineTv, @NonNull ImageView listSortIv, @NonNull RelativeLayout listSortRl,
      @NonNull ImageView proirotyIv, @NonNull LinearLayout proirotyLin,
      @NonNull ImageView taskitemCompCb, @NonNull RelativeLayout taskitemCompRl,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.lineTv = lineTv;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.proirotyIv = proirotyIv;
    this.proirotyLin = proirotyLin;
    this.taskitemCompCb = taskitemCompCb;
    this.taskitemCompRl = taskitemCompRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument form with a null parent and no attachment.
   */
  @NonNull
  public static TaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. The parent only shapes the root's layout
    // params, and addView below is what actually adds the root, which fails on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the exception can name it after a break.
    int id;
    missingId: {
      id = R.id.all_lin;
      // Searches only below the root. A view carrying this id on the root itself would not be
      // found.
      RelativeLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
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

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's root is some other view
      // type.
      return new TaskItemBinding((LinearLayout) rootView, allLin, lineTv, listSortIv, listSortRl,
          proirotyIv, proirotyLin, taskitemCompCb, taskitemCompRl, titleTv);
    }
    // Resolves the id to a name such as com.obrevio.melleria:id/all_lin when that was the first
    // lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
