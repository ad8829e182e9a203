/*
 * Binds the tasklistitemlistview layout, whose root is a RelativeLayout, to seventeen child views
 * held in public final fields. Construction goes from inflate to bind to the private constructor.
 * bind looks up the seventeen IDs in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. A returned instance therefore always has every field set, and it
 * keeps no state beyond these references.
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

public final class TasklistitemlistviewBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value of getRoot; unlike the fields below, it is obtained by
   * casting rather than by searching.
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

  @NonNull
  public final TextView sublineTv;

  /**
   * Declared and looked up as an ImageView, so only ImageView methods are available on it without
   * a further cast.
   */
  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  @NonNull
  public final TextView titleTv;

  /**
   * Takes the root plus all seventeen views in the same order bind finds them; private so only
   * bind, after its null checks, can create an instance.
   */
  private TasklistitemlistviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertIv,
      @NonNull RelativeLayout allRl, @NonNull RelativeLayout deleteRl, @NonNull RelativeLayout leftAll,
      @NonNull TextView lineTv, @NonNull ImageView listSortIv, @NonNull RelativeLayout listSortRl,
      @NonNull RelativeLayout marginleft, @NonNull ImageView moveIv, @NonNull RelativeLayout moveRl,
      @NonNull ImageView proirotyIv, @NonNull LinearLayout proirotyLin, @NonNull LinearLayout slide,
      @NonNull TextView sublineTv, @NonNull ImageView taskitemCompCb,
      @NonNull RelativeLayout taskitemCompRl, @NonNull TextView titleTv) {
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
    this.sublineTv = sublineTv;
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
  public static TasklistitemlistviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so that layout parameters match it, but attaches only through the
   * explicit addView below. With attachToParent true, parent must be non-null, or addView throws
   * NullPointerException. With false, the caller adds getRoot to a container later.
   */
  @NonNull
  public static TasklistitemlistviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tasklistitemlistview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns the ID to id before calling findChildViewById, which searches the root's
   * children and their subtrees. A null result breaks out of the labelled block with id still
   * naming that view. For example, if marginleft and title_tv were both absent, the first seven
   * lookups succeed and the eighth breaks, so the exception names marginleft, not title_tv.
   */
  @NonNull
  public static TasklistitemlistviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // A view that exists but has a different type than the variable expects fails here with
      // ClassCastException rather than with the missing-view message.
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

      id = R.id.subline_tv;
      TextView sublineTv = ViewBindings.findChildViewById(rootView, id);
      if (sublineTv == null) {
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

      // Reached only after all seventeen lookups returned views; the root cast to RelativeLayout
      // happens here, last.
      return new TasklistitemlistviewBinding((RelativeLayout) rootView, alertIv, allRl, deleteRl,
          leftAll, lineTv, listSortIv, listSortRl, marginleft, moveIv, moveRl, proirotyIv,
          proirotyLin, slide, sublineTv, taskitemCompCb, taskitemCompRl, titleTv);
    }
    // getResourceName maps the stored ID back to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
