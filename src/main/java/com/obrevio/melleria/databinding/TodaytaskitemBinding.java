/*
 * Binds a LinearLayout-rooted layout holding five numbered groups, each with heng, list_addtitle,
 * taskitem_comp_cb and taskitem_comp_rl views, plus an add_view LinearLayout and the more_tv and
 * task_line TextViews. Either inflate overload builds the tree and passes its root to bind. bind
 * looks up all twenty-three children by id under the root in a fixed order and builds the binding
 * only if every one is found. The first missing id stops binding with a NullPointerException that
 * names that id, so no field of a returned binding is null.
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

public final class TodaytaskitemBinding implements ViewBinding {
  /**
   * The top view of the inflated layout; getRoot returns it, and it is the same object bind
   * received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addView;

  /**
   * The heng, listAddtitle, taskitemCompCb and taskitemCompRl fields come in sets numbered 1 to 5,
   * each a distinct view found by its own id. Code that walks them by number has to name each
   * field, since the binding holds no array of them.
   */
  @NonNull
  public final RelativeLayout heng1;

  @NonNull
  public final RelativeLayout heng2;

  @NonNull
  public final RelativeLayout heng3;

  @NonNull
  public final RelativeLayout heng4;

  @NonNull
  public final RelativeLayout heng5;

  @NonNull
  public final TextView listAddtitle1;

  @NonNull
  public final TextView listAddtitle2;

  @NonNull
  public final TextView listAddtitle3;

  @NonNull
  public final TextView listAddtitle4;

  @NonNull
  public final TextView listAddtitle5;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final TextView taskLine;

  @NonNull
  public final ImageView taskitemCompCb1;

  @NonNull
  public final ImageView taskitemCompCb2;

  @NonNull
  public final ImageView taskitemCompCb3;

  @NonNull
  public final ImageView taskitemCompCb4;

  @NonNull
  public final ImageView taskitemCompCb5;

  @NonNull
  public final RelativeLayout taskitemCompRl1;

  @NonNull
  public final RelativeLayout taskitemCompRl2;

  @NonNull
  public final RelativeLayout taskitemCompRl3;

  @NonNull
  public final RelativeLayout taskitemCompRl4;

  @NonNull
  public final RelativeLayout taskitemCompRl5;

  /**
   * Private and reached only from bind, after all twenty-three lookups have passed their null
   * checks. The argument order here must match the call in bind, because many neighbours share a
   * type and a swap such as heng2 for heng3 would still compile.
   */
  private TodaytaskitemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addView,
      @NonNull RelativeLayout heng1, @NonNull RelativeLayout heng2, @NonNull RelativeLayout heng3,
      @NonNull RelativeLayout heng4, @NonNull RelativeLayout heng5,
      @NonNull TextView listAddtitle1, @NonNull TextView listAddtitle2,
      @NonNull TextView listAddtitle3, @NonNull TextView listAddtitle4,
      @NonNull TextView listAddtitle5, @NonNull TextView moreTv, @NonNull TextView taskLine,
      @NonNull ImageView taskitemCompCb1, @NonNull ImageView taskitemCompCb2,
      @NonNull ImageView taskitemCompCb3, @NonNull ImageView taskitemCompCb4,
      @NonNull ImageView taskitemCompCb5, @NonNull RelativeLayout taskitemCompRl1,
      @NonNull RelativeLayout taskitemCompRl2, @NonNull RelativeLayout taskitemCompRl3,
      @NonNull RelativeLayout taskitemCompRl4, @NonNull RelativeLayout taskitemCompRl5) {
    this.rootView = rootView;
    this.addView = addView;
    this.heng1 = heng1;
    this.heng2 = heng2;
    this.heng3 = heng3;
    this.heng4 = heng4;
    this.heng5 = heng5;
    this.listAddtitle1 = listAddtitle1;
    this.listAddtitle2 = listAddtitle2;
    this.listAddtitle3 = listAddtitle3;
    this.listAddtitle4 = listAddtitle4;
    this.listAddtitle5 = listAddtitle5;
    this.moreTv = moreTv;
    this.taskLine = taskLine;
    this.taskitemCompCb1 = taskitemCompCb1;
    this.taskitemCompCb2 = taskitemCompCb2;
    this.taskitemCompCb3 = taskitemCompCb3;
    this.taskitemCompCb4 = taskitemCompCb4;
    this.taskitemCompCb5 = taskitemCompCb5;
    this.taskitemCompRl1 = taskitemCompRl1;
    this.taskitemCompRl2 = taskitemCompRl2;
    this.taskitemCompRl3 = taskitemCompRl3;
    this.taskitemCompRl4 = taskitemCompRl4;
    this.taskitemCompRl5 = taskitemCompRl5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodaytaskitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodaytaskitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for it, yet attach is
    // always false. The addView below does the attaching, so attachToParent true with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.todaytaskitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the exception comes with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static TodaytaskitemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is add_view, heng1 to heng5, list_addtitle1 to 5, more_tv, task_line,
    // taskitem_comp_cb1 to 5, then taskitem_comp_rl1 to 5; if heng4 and more_tv are both absent,
    // only heng4 is reported.
    missingId: {
      // id is written before each lookup so that a break leaves it pointing at the view that was
      // not found.
      id = R.id.add_view;
      LinearLayout addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.heng1;
      RelativeLayout heng1 = ViewBindings.findChildViewById(rootView, id);
      if (heng1 == null) {
        break missingId;
      }

      id = R.id.heng2;
      RelativeLayout heng2 = ViewBindings.findChildViewById(rootView, id);
      if (heng2 == null) {
        break missingId;
      }

      id = R.id.heng3;
      RelativeLayout heng3 = ViewBindings.findChildViewById(rootView, id);
      if (heng3 == null) {
        break missingId;
      }

      id = R.id.heng4;
      RelativeLayout heng4 = ViewBindings.findChildViewById(rootView, id);
      if (heng4 == null) {
        break missingId;
      }

      id = R.id.heng5;
      RelativeLayout heng5 = ViewBindings.findChildViewById(rootView, id);
      if (heng5 == null) {
        break missingId;
      }

      id = R.id.list_addtitle1;
      TextView listAddtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (listAddtitle1 == null) {
        break missingId;
      }

      id = R.id.list_addtitle2;
      TextView listAddtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (listAddtitle2 == null) {
        break missingId;
      }

      id = R.id.list_addtitle3;
      TextView listAddtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (listAddtitle3 == null) {
        break missingId;
      }

      id = R.id.list_addtitle4;
      TextView listAddtitle4 = ViewBindings.findChildViewById(rootView, id);
      if (listAddtitle4 == null) {
        break missingId;
      }

      id = R.id.list_addtitle5;
      TextView listAddtitle5 = ViewBindings.findChildViewById(rootView, id);
      if (listAddtitle5 == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      // task_line is also looked up in TodayfragmentaddBinding, but each lookup searches only
      // under the root passed to bind, so the two bindings never pick up each other's view.
      id = R.id.task_line;
      TextView taskLine = ViewBindings.findChildViewById(rootView, id);
      if (taskLine == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_cb1;
      ImageView taskitemCompCb1 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompCb1 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_cb2;
      ImageView taskitemCompCb2 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompCb2 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_cb3;
      ImageView taskitemCompCb3 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompCb3 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_cb4;
      ImageView taskitemCompCb4 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompCb4 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_cb5;
      ImageView taskitemCompCb5 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompCb5 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_rl1;
      RelativeLayout taskitemCompRl1 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompRl1 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_rl2;
      RelativeLayout taskitemCompRl2 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompRl2 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_rl3;
      RelativeLayout taskitemCompRl3 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompRl3 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_rl4;
      RelativeLayout taskitemCompRl4 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompRl4 == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_rl5;
      RelativeLayout taskitemCompRl5 = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompRl5 == null) {
        break missingId;
      }

      // Reached only after all twenty-three checks pass; the cast throws ClassCastException if the
      // root given to bind is not a LinearLayout.
      return new TodaytaskitemBinding((LinearLayout) rootView, addView, heng1, heng2, heng3, heng4,
          heng5, listAddtitle1, listAddtitle2, listAddtitle3, listAddtitle4, listAddtitle5, moreTv,
          taskLine, taskitemCompCb1, taskitemCompCb2, taskitemCompCb3, taskitemCompCb4,
          taskitemCompCb5, taskitemCompRl1, taskitemCompRl2, taskitemCompRl3, taskitemCompRl4,
          taskitemCompRl5);
    }
    // getResourceName gives the full name of the failing id, so a missing more_tv yields a message
    // ending in ":id/more_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
