/*
 * Binds the tasklistfragment layout, whose root is a RelativeLayout, to ten typed child views.
 * These include a FloatingActionButton, an EditText, a RecyclerView and a DragSortListView.
 * inflate creates the tree and hands it to bind, which checks each required ID in turn. bind
 * returns a populated instance only when all ten are present and otherwise throws, naming the
 * first ID it could not find. The binding holds references only and keeps no other state.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.draglistview.DragSortListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TasklistfragmentBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the given root to RelativeLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final EditText newtaskEt;

  @NonNull
  public final ImageView noTaskiv;

  @NonNull
  public final LinearLayout noitemLin;

  @NonNull
  public final TextView notaskTv;

  @NonNull
  public final ImageView priorityIv;

  @NonNull
  public final RelativeLayout priorityRl;

  @NonNull
  public final RecyclerView recyleview;

  @NonNull
  public final TextView taskLine;

  @NonNull
  public final DragSortListView taskList;

  /**
   * Callers cannot construct this directly; bind is the only path, which guarantees that no field
   * is null.
   */
  private TasklistfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull EditText newtaskEt, @NonNull ImageView noTaskiv,
      @NonNull LinearLayout noitemLin, @NonNull TextView notaskTv, @NonNull ImageView priorityIv,
      @NonNull RelativeLayout priorityRl, @NonNull RecyclerView recyleview,
      @NonNull TextView taskLine, @NonNull DragSortListView taskList) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.newtaskEt = newtaskEt;
    this.noTaskiv = noTaskiv;
    this.noitemLin = noitemLin;
    this.notaskTv = notaskTv;
    this.priorityIv = priorityIv;
    this.priorityRl = priorityRl;
    this.recyleview = recyleview;
    this.taskLine = taskLine;
    this.taskList = taskList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasklistfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters while the inflater does not attach. Attaching is done
   * here by addView when attachToParent is true, and a null parent then throws
   * NullPointerException.
   */
  @NonNull
  public static TasklistfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tasklistfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block acts as a single exit for every failed lookup. Each step first stores its
   * ID in id, so whichever lookup returns null leaves id pointing at the missing view. Lookups
   * search only below the root, so none of these IDs may be on the root view itself.
   */
  @NonNull
  public static TasklistfragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.newtask_et;
      EditText newtaskEt = ViewBindings.findChildViewById(rootView, id);
      if (newtaskEt == null) {
        break missingId;
      }

      id = R.id.no_taskiv;
      ImageView noTaskiv = ViewBindings.findChildViewById(rootView, id);
      if (noTaskiv == null) {
        break missingId;
      }

      id = R.id.noitem_lin;
      LinearLayout noitemLin = ViewBindings.findChildViewById(rootView, id);
      if (noitemLin == null) {
        break missingId;
      }

      id = R.id.notask_tv;
      TextView notaskTv = ViewBindings.findChildViewById(rootView, id);
      if (notaskTv == null) {
        break missingId;
      }

      id = R.id.priority_iv;
      ImageView priorityIv = ViewBindings.findChildViewById(rootView, id);
      if (priorityIv == null) {
        break missingId;
      }

      id = R.id.priority_rl;
      RelativeLayout priorityRl = ViewBindings.findChildViewById(rootView, id);
      if (priorityRl == null) {
        break missingId;
      }

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      id = R.id.task_line;
      TextView taskLine = ViewBindings.findChildViewById(rootView, id);
      if (taskLine == null) {
        break missingId;
      }

      id = R.id.task_list;
      // taskList is returned as DragSortListView; if the view found under task_list has another
      // type, the assignment throws ClassCastException instead of returning null.
      DragSortListView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      // The root cast happens only after all ten lookups succeed, so a missing child is reported
      // before a wrongly typed root.
      return new TasklistfragmentBinding((RelativeLayout) rootView, addIv, newtaskEt, noTaskiv,
          noitemLin, notaskTv, priorityIv, priorityRl, recyleview, taskLine, taskList);
    }
    // Converts the stored numeric ID to its resource name so the exception message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
