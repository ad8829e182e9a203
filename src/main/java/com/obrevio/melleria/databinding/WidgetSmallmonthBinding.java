/*
 * Wraps the views of the widget_smallmonth layout: a LinearLayout root and fourteen children,
 * namely three ImageViews, eight RelativeLayouts, two TextViews and one LinearLayout. The ids
 * match those of the month binding for the views both share, but this class has no left, right or
 * sort ImageView fields. Both inflate overloads call bind. bind finds every child by id in
 * declaration order and builds the object, or throws an exception naming the first id not found.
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

public final class WidgetSmallmonthBinding implements ViewBinding {
  /**
   * Holds the view given to bind; getRoot exposes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final RelativeLayout addRl;

  @NonNull
  public final RelativeLayout head;

  @NonNull
  public final RelativeLayout leftDayRl;

  @NonNull
  public final TextView line;

  @NonNull
  public final RelativeLayout rightDayRl;

  @NonNull
  public final RelativeLayout settingRl;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final RelativeLayout sortRl;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final RelativeLayout syncRl;

  @NonNull
  public final RelativeLayout widgetMonthRl;

  @NonNull
  public final TextView widgetMonthTv;

  @NonNull
  public final LinearLayout widgetmonthBelowLin;

  /**
   * With eight RelativeLayout parameters in a row, their order must stay matched to the call in
   * bind, because a swap compiles but binds the wrong views.
   */
  private WidgetSmallmonthBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull RelativeLayout addRl, @NonNull RelativeLayout head,
      @NonNull RelativeLayout leftDayRl, @NonNull TextView line, @NonNull RelativeLayout rightDayRl,
      @NonNull RelativeLayout settingRl, @NonNull ImageView settings, @NonNull RelativeLayout sortRl,
      @NonNull ImageView sync, @NonNull RelativeLayout syncRl, @NonNull RelativeLayout widgetMonthRl,
      @NonNull TextView widgetMonthTv, @NonNull LinearLayout widgetmonthBelowLin) {
    this.rootView = rootView;
    this.add = add;
    this.addRl = addRl;
    this.head = head;
    this.leftDayRl = leftDayRl;
    this.line = line;
    this.rightDayRl = rightDayRl;
    this.settingRl = settingRl;
    this.settings = settings;
    this.sortRl = sortRl;
    this.sync = sync;
    this.syncRl = syncRl;
    this.widgetMonthRl = widgetMonthRl;
    this.widgetMonthTv = widgetMonthTv;
    this.widgetmonthBelowLin = widgetmonthBelowLin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSmallmonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSmallmonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach false lets the inflater give the root layout params from the
    // parent, while attaching happens just below under the flag, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.widget_smallmonth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSmallmonthBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Leaving this block by break skips the constructor and goes to the exception, so only a fully
    // resolved set of views ever reaches a binding.
    missingId: {
      id = R.id.add;
      // Searches the children of rootView for this id; a null result means the layout lacks it,
      // and the break stops the remaining lookups.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_rl;
      RelativeLayout addRl = ViewBindings.findChildViewById(rootView, id);
      if (addRl == null) {
        break missingId;
      }

      id = R.id.head;
      RelativeLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.left_day_rl;
      RelativeLayout leftDayRl = ViewBindings.findChildViewById(rootView, id);
      if (leftDayRl == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.right_day_rl;
      RelativeLayout rightDayRl = ViewBindings.findChildViewById(rootView, id);
      if (rightDayRl == null) {
        break missingId;
      }

      id = R.id.setting_rl;
      RelativeLayout settingRl = ViewBindings.findChildViewById(rootView, id);
      if (settingRl == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.sort_rl;
      RelativeLayout sortRl = ViewBindings.findChildViewById(rootView, id);
      if (sortRl == null) {
        break missingId;
      }

      id = R.id.sync;
      ImageView sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.sync_rl;
      RelativeLayout syncRl = ViewBindings.findChildViewById(rootView, id);
      if (syncRl == null) {
        break missingId;
      }

      id = R.id.widget_month_rl;
      RelativeLayout widgetMonthRl = ViewBindings.findChildViewById(rootView, id);
      if (widgetMonthRl == null) {
        break missingId;
      }

      id = R.id.widget_month_tv;
      TextView widgetMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (widgetMonthTv == null) {
        break missingId;
      }

      id = R.id.widgetmonth_below_lin;
      // Last of the fourteen checks; once it passes, every argument to the constructor below is
      // non-null.
      LinearLayout widgetmonthBelowLin = ViewBindings.findChildViewById(rootView, id);
      if (widgetmonthBelowLin == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root of widget_smallmonth is a LinearLayout.
      return new WidgetSmallmonthBinding((LinearLayout) rootView, add, addRl, head, leftDayRl,
          line, rightDayRl, settingRl, settings, sortRl, sync, syncRl, widgetMonthRl, widgetMonthTv,
          widgetmonthBelowLin);
    }
    // id is the id from the failed lookup: if sync_rl is absent, the message names sync_rl even
    // though all earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
