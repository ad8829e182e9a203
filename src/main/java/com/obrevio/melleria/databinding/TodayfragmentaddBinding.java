/*
 * Binds a layout whose root is a LinearLayout and exposes four children found by id: a
 * RelativeLayout, a LinearLayout and two TextViews. The inflate overloads create the view tree and
 * hand it to bind. bind finds each child under the root and throws, naming the first missing id,
 * instead of returning a partly filled binding.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TodayfragmentaddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addRl;

  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final TextView hideTv;

  @NonNull
  public final TextView taskLine;

  private TodayfragmentaddBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout addRl,
      @NonNull LinearLayout addView, @NonNull TextView hideTv, @NonNull TextView taskLine) {
    this.rootView = rootView;
    this.addRl = addRl;
    this.addView = addView;
    this.hideTv = hideTv;
    this.taskLine = taskLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayfragmentaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayfragmentaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because the addView below does the attaching; a null parent with
    // attachToParent true would fail there.
    View root = inflater.inflate(R.layout.todayfragmentadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayfragmentaddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow add_rl, add_view, hide_tv, task_line in that order, and the first one not
    // found is the one reported.
    missingId: {
      id = R.id.add_rl;
      RelativeLayout addRl = ViewBindings.findChildViewById(rootView, id);
      if (addRl == null) {
        break missingId;
      }

      id = R.id.add_view;
      LinearLayout addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.hide_tv;
      TextView hideTv = ViewBindings.findChildViewById(rootView, id);
      if (hideTv == null) {
        break missingId;
      }

      id = R.id.task_line;
      TextView taskLine = ViewBindings.findChildViewById(rootView, id);
      if (taskLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new TodayfragmentaddBinding((LinearLayout) rootView, addRl, addView, hideTv, taskLine);
    }
    // A missing hide_tv, for example, gives a message ending in ":id/hide_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
