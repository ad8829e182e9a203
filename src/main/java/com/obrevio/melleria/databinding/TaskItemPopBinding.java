/*
 * Gives typed access to the task_item_pop layout. Its LinearLayout root is exposed both through
 * getRoot and as the field addtasksAllviewLin, and four child views are found by id. inflate
 * builds the tree and calls bind. bind checks the four ids in order and throws on the first one
 * missing, so a returned instance never has a null field.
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

public final class TaskItemPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. It is obtained by casting the root, not by searching for it.
   */
  @NonNull
  public final LinearLayout addtasksAllviewLin;

  @NonNull
  public final RelativeLayout duedatePopDateLin;

  @NonNull
  public final TextView duedatePopDateTv;

  @NonNull
  public final RelativeLayout duedatePopNodueLin;

  @NonNull
  public final TextView duedatePopNoduedateTv;

  /**
   * Takes the root twice, once as rootView and once as addtasksAllviewLin, because bind passes the
   * same view for both.
   */
  private TaskItemPopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addtasksAllviewLin, @NonNull RelativeLayout duedatePopDateLin,
      @NonNull TextView duedatePopDateTv, @NonNull RelativeLayout duedatePopNodueLin,
      @NonNull TextView duedatePopNoduedateTv) {
    this.rootView = rootView;
    this.addtasksAllviewLin = addtasksAllviewLin;
    this.duedatePopDateLin = duedatePopDateLin;
    this.duedatePopDateTv = duedatePopDateTv;
    this.duedatePopNodueLin = duedatePopNodueLin;
    this.duedatePopNoduedateTv = duedatePopNoduedateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskItemPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskItemPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then calls addView when requested, which needs a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.task_item_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskItemPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, because an id search covers only the root's children.
      // A root that is not a LinearLayout throws ClassCastException here, before any id is
      // checked.
      LinearLayout addtasksAllviewLin = (LinearLayout) rootView;

      // From this point on, id tracks the lookup in progress, so a break leaves it naming the
      // missing view.
      id = R.id.duedate_pop_date_lin;
      RelativeLayout duedatePopDateLin = ViewBindings.findChildViewById(rootView, id);
      if (duedatePopDateLin == null) {
        break missingId;
      }

      id = R.id.duedate_pop_date_tv;
      TextView duedatePopDateTv = ViewBindings.findChildViewById(rootView, id);
      if (duedatePopDateTv == null) {
        break missingId;
      }

      id = R.id.duedate_pop_nodue_lin;
      RelativeLayout duedatePopNodueLin = ViewBindings.findChildViewById(rootView, id);
      if (duedatePopNodueLin == null) {
        break missingId;
      }

      id = R.id.duedate_pop_noduedate_tv;
      TextView duedatePopNoduedateTv = ViewBindings.findChildViewById(rootView, id);
      if (duedatePopNoduedateTv == null) {
        break missingId;
      }

      // Passes the root in both its roles, so getRoot and addtasksAllviewLin return the same
      // object.
      return new TaskItemPopBinding((LinearLayout) rootView, addtasksAllviewLin, duedatePopDateLin,
          duedatePopDateTv, duedatePopNodueLin, duedatePopNoduedateTv);
    }
    // Converts the failing id to its package:type/entry resource name so the message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
