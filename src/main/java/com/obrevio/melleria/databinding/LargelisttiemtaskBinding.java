/*
 * Gives typed access to sixteen views of the largelisttiemtask layout and to its RelativeLayout
 * root. inflate creates the tree from the layout resource and hands it to bind. bind checks the
 * ids in a fixed order and stops at the first one that is absent. Only bind calls the constructor,
 * so a binding exists only when all sixteen views were found. Some id names, such as line_tv, also
 * appear in other bindings, but each lookup searches only the tree under the root it is given.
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
 * The fields are public and final, so callers read the views directly. Nothing here replaces them,
 * so a binding points at the same views for as long as it is held.
 */
public final class LargelisttiemtaskBinding implements ViewBinding {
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
  public final RelativeLayout marginleft;

  @NonNull
  public final ImageView moveIv;

  @NonNull
  public final RelativeLayout moveRl;

  @NonNull
  public final ImageView proirotyIv;

  @NonNull
  public final LinearLayout proirotyLin;

  @NonNull
  public final LinearLayout slide;

  /**
   * findChildViewById returns its generic type, so the cast to ImageView happens at the assignment
   * in bind. A view of an unrelated class under taskitem_comp_cb throws ClassCastException there
   * rather than being reported as missing.
   */
  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  @NonNull
  public final TextView titleTv;

  /**
   * It only stores views that bind has already checked and does no checks itself, which is why
   * bind is the only entry point.
   */
  private LargelisttiemtaskBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertIv,
      @NonNull RelativeLayout allRl, @NonNull RelativeLayout deleteRl,
      @NonNull RelativeLayout leftAll, @NonNull TextView lineTv, @NonNull ImageView listSortIv,
      @NonNull RelativeLayout listSortRl, @NonNull RelativeLayout marginleft,
      @NonNull ImageView moveIv, @NonNull RelativeLayout moveRl, @NonNull ImageView proirotyIv,
      @NonNull LinearLayout proirotyLin, @NonNull LinearLayout slide,
      @NonNull ImageView taskitemCompCb, @NonNull RelativeLayout taskitemCompRl,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.alertIv = alertIv;
    this.allRl = allRl;
    this.deleteRl = deleteRl;
    this.leftAll = leftAll;
    this.lineTv = lineTv;
    this.listSortIv = listSortIv;
    this.listSortRl = listSortRl;
    this.marginleft = marginleft;
    this.moveIv = moveIv;
    this.moveRl = moveRl;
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

  @NonNull
  public static LargelisttiemtaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, any layout params declared on the root element have no container to be
    // built against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargelisttiemtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens separately and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.largelisttiemtask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargelisttiemtaskBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both alert_iv and title_tv are absent, the message
      // names alert_iv. Views after the first gap are never looked up.
      id = R.id.alert_iv;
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

      id = R.id.marginleft;
      RelativeLayout marginleft = ViewBindings.findChildViewById(rootView, id);
      if (marginleft == null) {
        break missingId;
      }

      id = R.id.move_iv;
      ImageView moveIv = ViewBindings.findChildViewById(rootView, id);
      if (moveIv == null) {
        break missingId;
      }

      id = R.id.move_rl;
      RelativeLayout moveRl = ViewBindings.findChildViewById(rootView, id);
      if (moveRl == null) {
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

      // The cast fails with ClassCastException when the root of the tree is not a RelativeLayout.
      return new LargelisttiemtaskBinding((RelativeLayout) rootView, alertIv, allRl, deleteRl,
          leftAll, lineTv, listSortIv, listSortRl, marginleft, moveIv, moveRl, proirotyIv,
          proirotyLin, slide, taskitemCompCb, taskitemCompRl, titleTv);
    }
    // Turns the int id into a readable name such as "com.obrevio.melleria:id/slide" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
