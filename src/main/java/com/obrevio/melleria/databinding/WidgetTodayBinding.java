/*
 * Wraps the views of the widget_today layout: a LinearLayout root and eleven children, namely
 * three ImageViews, five RelativeLayouts, two TextViews and one ListView. Both inflate overloads
 * lead to bind. bind resolves each child by id in declaration order and passes them to the private
 * constructor, or throws an exception naming the first id it could not find. Callers then use the
 * public fields and getRoot instead of searching the hierarchy themselves.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class WidgetTodayBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which getRoot returns typed as a LinearLayout.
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
  public final TextView line;

  @NonNull
  public final RelativeLayout settingRl;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final RelativeLayout syncRl;

  @NonNull
  public final ListView todayLv;

  @NonNull
  public final RelativeLayout widgetTodayRl;

  @NonNull
  public final TextView widgetTodayTv;

  /**
   * Private, so every instance comes from bind; the argument order in that call must match this
   * list, since several parameters share a type.
   */
  private WidgetTodayBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull RelativeLayout addRl, @NonNull RelativeLayout head, @NonNull TextView line,
      @NonNull RelativeLayout settingRl, @NonNull ImageView settings, @NonNull ImageView sync,
      @NonNull RelativeLayout syncRl, @NonNull ListView todayLv,
      @NonNull RelativeLayout widgetTodayRl, @NonNull TextView widgetTodayTv) {
    this.rootView = rootView;
    this.add = add;
    this.addRl = addRl;
    this.head = head;
    this.line = line;
    this.settingRl = settingRl;
    this.settings = settings;
    this.sync = sync;
    this.syncRl = syncRl;
    this.todayLv = todayLv;
    this.widgetTodayRl = widgetTodayRl;
    this.widgetTodayTv = widgetTodayTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the binding with no parent and no attach; the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; adding to it happens below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTodayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Any break from this block carries the id of the failed lookup down to the exception.
    missingId: {
      id = R.id.add;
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

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.today_lv;
      // todayLv is checked in the same way as the other children: an absent ListView stops binding
      // just as a missing image or layout would.
      ListView todayLv = ViewBindings.findChildViewById(rootView, id);
      if (todayLv == null) {
        break missingId;
      }

      id = R.id.widget_today_rl;
      RelativeLayout widgetTodayRl = ViewBindings.findChildViewById(rootView, id);
      if (widgetTodayRl == null) {
        break missingId;
      }

      id = R.id.widget_today_tv;
      TextView widgetTodayTv = ViewBindings.findChildViewById(rootView, id);
      if (widgetTodayTv == null) {
        // Last of eleven checks; reaching the constructor means all views were found.
        break missingId;
      }

      // The cast requires widget_today to have a LinearLayout root, or a ClassCastException is
      // thrown instead of the message below.
      return new WidgetTodayBinding((LinearLayout) rootView, add, addRl, head, line, settingRl,
          settings, sync, syncRl, todayLv, widgetTodayRl, widgetTodayTv);
    }
    // getResourceName gives the full name of the missing id, so an absent widget_today_tv is
    // reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
