/*
 * Holds typed references to the thirteen views in the subtask_item layout, plus its RelativeLayout
 * root, so callers read fields instead of searching the tree themselves. Both inflate overloads
 * build the view tree and pass it to bind. Callers can also call bind directly on a tree they
 * inflated elsewhere. bind looks up each required id under the root and creates the instance only
 * when every id is found, so every public field is non-null once an instance exists.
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

public final class SubtaskItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alertIv;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final RelativeLayout leftAll;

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
  public final LinearLayout slide;

  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so bind is the only way to build an instance. The views are stored without checks
   * because bind has already rejected any null.
   */
  private SubtaskItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertIv,
      @NonNull RelativeLayout allRl, @NonNull RelativeLayout deleteRl,
      @NonNull RelativeLayout leftAll, @NonNull TextView lineTv, @NonNull ImageView listSortIv,
      @NonNull RelativeLayout listSortRl, @NonNull ImageView proirotyIv,
      @NonNull LinearLayout proirotyLin, @NonNull LinearLayout slide, @NonNull ImageView taskitemCompCb,
      @NonNull RelativeLayout taskitemCompRl, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.alertIv = alertIv;
    this.allRl = allRl;
    this.deleteRl = deleteRl;
    this.leftAll = leftAll;
    this.lineTv = lineTv;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.proirotyIv = proirotyIv;
    this.proirotyLin = proirotyLin;
    this.slide = slide;
    this.taskitemCompCb = taskitemCompCb;
    this.taskitemCompRl = taskitemCompRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static SubtaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies the root's layout
    // params. Attaching is then done by hand with addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.subtask_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtaskItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the first view that was
    // not found.
    int id;
    // Any null lookup breaks out of this labeled block straight to the exception below. Reaching
    // the end of the block is the only path to the constructor.
    missingId: {
      id = R.id.alert_iv;
      // findChildViewById searches the root's children rather than the root itself. It returns
      // null when the id is absent or the root is not a ViewGroup.
      ImageView alertIv = ViewBindings.findChildViewById(rootView, id);
      if (alertIv == null) {
        break missingId;
      }

      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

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

      id = R.id.slide;
      LinearLayout slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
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

      // The cast expects the layout's root to be a RelativeLayout. A root of another type throws
      // ClassCastException here, after every lookup has passed.
      return new SubtaskItemBinding((RelativeLayout) rootView, alertIv, allRl, deleteRl, leftAll,
          lineTv, listSortIv, listSortRl, proirotyIv, proirotyLin, slide, taskitemCompCb,
          taskitemCompRl, titleTv);
    }
    // Turns the numeric id into its full name, for example com.obrevio.melleria:id/title_tv if the
    // title lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the checks stop at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
