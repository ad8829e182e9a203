/*
 * Binds the tasksortdialog layout. inflate builds the view tree and hands it to bind, which looks
 * up six required child views by id and stores them, with the LinearLayout root, in final fields.
 * Callers use the public fields to reach the three RelativeLayout rows and their ImageView
 * markers, and getRoot returns the root to put on screen. bind throws as soon as one id is
 * missing, so a built binding never holds a null view.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TasksortdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chooseHideIv;

  @NonNull
  public final ImageView chooseShowIv;

  @NonNull
  public final ImageView chooseShowtopIv;

  @NonNull
  public final RelativeLayout hideRl;

  @NonNull
  public final RelativeLayout showRl;

  @NonNull
  public final RelativeLayout showtopRl;

  private TasksortdialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView chooseHideIv,
      @NonNull ImageView chooseShowIv, @NonNull ImageView chooseShowtopIv,
      @NonNull RelativeLayout hideRl, @NonNull RelativeLayout showRl,
      @NonNull RelativeLayout showtopRl) {
    this.rootView = rootView;
    this.chooseHideIv = chooseHideIv;
    this.chooseShowIv = chooseShowIv;
    this.chooseShowtopIv = chooseShowtopIv;
    this.hideRl = hideRl;
    this.showRl = showRl;
    this.showtopRl = showtopRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksortdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksortdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the inflated root itself rather than
    // parent, while parent still supplies layout params. The root is added below only when asked,
    // and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.tasksortdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksortdialogBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each lookup stores its id before searching, and the first null breaks out with id still
    // naming that view. For example, a layout lacking choose_show_iv stops at the second lookup,
    // that id is reported, and the later lookups are skipped.
    missingId: {
      id = R.id.choose_hide_iv;
      ImageView chooseHideIv = ViewBindings.findChildViewById(rootView, id);
      if (chooseHideIv == null) {
        break missingId;
      }

      id = R.id.choose_show_iv;
      ImageView chooseShowIv = ViewBindings.findChildViewById(rootView, id);
      if (chooseShowIv == null) {
        break missingId;
      }

      id = R.id.choose_showtop_iv;
      ImageView chooseShowtopIv = ViewBindings.findChildViewById(rootView, id);
      if (chooseShowtopIv == null) {
        break missingId;
      }

      id = R.id.hide_rl;
      RelativeLayout hideRl = ViewBindings.findChildViewById(rootView, id);
      if (hideRl == null) {
        break missingId;
      }

      id = R.id.show_rl;
      RelativeLayout showRl = ViewBindings.findChildViewById(rootView, id);
      if (showRl == null) {
        break missingId;
      }

      id = R.id.showtop_rl;
      RelativeLayout showtopRl = ViewBindings.findChildViewById(rootView, id);
      if (showtopRl == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed to bind is not a
      // LinearLayout.
      return new TasksortdialogBinding((LinearLayout) rootView, chooseHideIv, chooseShowIv,
          chooseShowtopIv, hideRl, showRl, showtopRl);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
