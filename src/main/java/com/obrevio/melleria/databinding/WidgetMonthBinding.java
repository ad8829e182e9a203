/*
 * Wraps the views of the widget_month layout in one object: a LinearLayout root and seventeen
 * children, namely six ImageViews, eight RelativeLayouts, two TextViews and one LinearLayout. Both
 * inflate overloads pass the inflated root to bind. bind resolves every child by id in declaration
 * order and hands them to the private constructor, or stops at the first absent id and throws an
 * exception naming it. The public fields then give direct, typed access with no repeated view
 * searches.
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

public final class WidgetMonthBinding implements ViewBinding {
  /**
   * Holds the view given to bind, returned by getRoot as a LinearLayout.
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
  public final ImageView left;

  @NonNull
  public final RelativeLayout leftDayRl;

  @NonNull
  public final TextView line;

  @NonNull
  public final ImageView right;

  @NonNull
  public final RelativeLayout rightDayRl;

  @NonNull
  public final RelativeLayout settingRl;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final ImageView sort;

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
   * Many parameters share a type (eight RelativeLayouts, six ImageViews), so swapping two in the
   * call from bind would still compile but would attach the wrong views to the fields; the
   * argument order there must match this list.
   */
  private WidgetMonthBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull RelativeLayout addRl, @NonNull RelativeLayout head, @NonNull ImageView left,
      @NonNull RelativeLayout leftDayRl, @NonNull TextView line, @NonNull ImageView right,
      @NonNull RelativeLayout rightDayRl, @NonNull RelativeLayout settingRl,
      @NonNull ImageView settings, @NonNull ImageView sort, @NonNull RelativeLayout sortRl,
      @NonNull ImageView sync, @NonNull RelativeLayout syncRl, @NonNull RelativeLayout widgetMonthRl,
      @NonNull TextView widgetMonthTv, @NonNull LinearLayout widgetmonthBelowLin) {
    this.rootView = rootView;
    this.add = add;
    this.addRl = addRl;
    this.head = head;
    this.left = left;
    this.leftDayRl = leftDayRl;
    this.line = line;
    this.right = right;
    this.rightDayRl = rightDayRl;
    this.settingRl = settingRl;
    this.settings = settings;
    this.sort = sort;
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
  public static WidgetMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a binding that is neither measured against nor added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it just below, and only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMonthBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Each lookup writes id before searching, so on any break the shared variable identifies the
    // view that was missing.
    missingId: {
      id = R.id.add;
      // Ids such as add and sync are searched only under this root, so other layouts using the
      // same id names do not interfere.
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

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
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

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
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

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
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
      // The last of seventeen checks; passing it means every field argument below is non-null.
      LinearLayout widgetmonthBelowLin = ViewBindings.findChildViewById(rootView, id);
      if (widgetmonthBelowLin == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout, or it throws ClassCastException
      // rather than the missing-view exception below.
      return new WidgetMonthBinding((LinearLayout) rootView, add, addRl, head, left, leftDayRl,
          line, right, rightDayRl, settingRl, settings, sort, sortRl, sync, syncRl, widgetMonthRl,
          widgetMonthTv, widgetmonthBelowLin);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing sort view
    // yields "Missing required view with ID: " followed by that view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
