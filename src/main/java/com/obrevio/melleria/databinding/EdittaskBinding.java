/*
 * Binds the edittask layout, a LinearLayout root holding a toolbar, title and note edit texts,
 * priority, subpriority, alert, assign and task list rows, and a RecyclerView. inflate builds the
 * tree and hands it to bind. bind fetches all twenty-two children one by one, keeping the current
 * id so that the first absent view can be named in the NullPointerException it throws. A returned
 * binding has every public field non-null, and getRoot gives the same LinearLayout that was passed
 * to bind.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class EdittaskBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns LinearLayout rather than ViewBinding's
   * View so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addnewremind;

  @NonNull
  public final ImageView addtaskComIv;

  @NonNull
  public final EditText addtaskTitleEt;

  @NonNull
  public final LinearLayout alertLin;

  @NonNull
  public final RelativeLayout alertRl;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout assignRl;

  @NonNull
  public final TextView assignTv;

  @NonNull
  public final EditText newtaskEt;

  @NonNull
  public final RelativeLayout noteDelete;

  @NonNull
  public final EditText noteEt;

  @NonNull
  public final RelativeLayout noteRl;

  @NonNull
  public final ImageView priorityIv;

  @NonNull
  public final RelativeLayout priorityRl;

  /**
   * Typed as the androidx RecyclerView; a view under this id of any other class fails in bind with
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final RecyclerView recyleview;

  @NonNull
  public final LinearLayout subRl;

  @NonNull
  public final ImageView subpriorityIv;

  @NonNull
  public final RelativeLayout subpriorityRl;

  @NonNull
  public final TextView taskLine;

  @NonNull
  public final RelativeLayout tasklistRl;

  @NonNull
  public final TextView tasklistTv;

  /**
   * The androidx.appcompat Toolbar, not the platform one. A platform Toolbar under this id would
   * fail the cast at assignment in bind rather than produce the missing-view message.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after all
   * twenty-two lookups returned non-null views.
   */
  private EdittaskBinding(@NonNull LinearLayout rootView, @NonNull TextView addnewremind,
      @NonNull ImageView addtaskComIv, @NonNull EditText addtaskTitleEt,
      @NonNull LinearLayout alertLin, @NonNull RelativeLayout alertRl,
      @NonNull LinearLayout allLin, @NonNull RelativeLayout assignRl, @NonNull TextView assignTv,
      @NonNull EditText newtaskEt, @NonNull RelativeLayout noteDelete, @NonNull EditText noteEt,
      @NonNull RelativeLayout noteRl, @NonNull ImageView priorityIv,
      @NonNull RelativeLayout priorityRl, @NonNull RecyclerView recyleview,
      @NonNull LinearLayout subRl, @NonNull ImageView subpriorityIv,
      @NonNull RelativeLayout subpriorityRl, @NonNull TextView taskLine,
      @NonNull RelativeLayout tasklistRl, @NonNull TextView tasklistTv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addnewremind = addnewremind;
    this.addtaskComIv = addtaskComIv;
    this.addtaskTitleEt = addtaskTitleEt;
    this.alertLin = alertLin;
    this.alertRl = alertRl;
    this.allLin = allLin;
    this.assignRl = assignRl;
    this.assignTv = assignTv;
    this.newtaskEt = newtaskEt;
    this.noteDelete = noteDelete;
    this.noteEt = noteEt;
    this.noteRl = noteRl;
    this.priorityIv = priorityIv;
    this.priorityRl = priorityRl;
    this.recyleview = recyleview;
    this.subRl = subRl;
    this.subpriorityIv = subpriorityIv;
    this.subpriorityRl = subpriorityRl;
    this.taskLine = taskLine;
    this.tasklistRl = tasklistRl;
    this.tasklistTv = tasklistTv;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root exactly as handed to bind; no lookup happens here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root is then created without layout params from any
    // container, and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from the
    // container without attaching. The attach is done by addView below, so attachToParent true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.edittask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittaskBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns twenty-two lookups into one exit path. The first null breaks out
    // with id still holding that lookup's value. For example, with both note_et and toolbar
    // absent, the break happens at note_et and toolbar is never searched, so only note_et is
    // reported.
    missingId: {
      id = R.id.addnewremind;
      TextView addnewremind = ViewBindings.findChildViewById(rootView, id);
      if (addnewremind == null) {
        break missingId;
      }

      id = R.id.addtask_com_iv;
      ImageView addtaskComIv = ViewBindings.findChildViewById(rootView, id);
      if (addtaskComIv == null) {
        break missingId;
      }

      id = R.id.addtask_title_et;
      EditText addtaskTitleEt = ViewBindings.findChildViewById(rootView, id);
      if (addtaskTitleEt == null) {
        break missingId;
      }

      id = R.id.alert_lin;
      LinearLayout alertLin = ViewBindings.findChildViewById(rootView, id);
      if (alertLin == null) {
        break missingId;
      }

      id = R.id.alert_rl;
      RelativeLayout alertRl = ViewBindings.findChildViewById(rootView, id);
      if (alertRl == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.assign_rl;
      RelativeLayout assignRl = ViewBindings.findChildViewById(rootView, id);
      if (assignRl == null) {
        break missingId;
      }

      id = R.id.assign_tv;
      TextView assignTv = ViewBindings.findChildViewById(rootView, id);
      if (assignTv == null) {
        break missingId;
      }

      id = R.id.newtask_et;
      EditText newtaskEt = ViewBindings.findChildViewById(rootView, id);
      if (newtaskEt == null) {
        break missingId;
      }

      id = R.id.note_delete;
      RelativeLayout noteDelete = ViewBindings.findChildViewById(rootView, id);
      if (noteDelete == null) {
        break missingId;
      }

      id = R.id.note_et;
      EditText noteEt = ViewBindings.findChildViewById(rootView, id);
      if (noteEt == null) {
        break missingId;
      }

      id = R.id.note_rl;
      RelativeLayout noteRl = ViewBindings.findChildViewById(rootView, id);
      if (noteRl == null) {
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

      id = R.id.sub_rl;
      LinearLayout subRl = ViewBindings.findChildViewById(rootView, id);
      if (subRl == null) {
        break missingId;
      }

      id = R.id.subpriority_iv;
      ImageView subpriorityIv = ViewBindings.findChildViewById(rootView, id);
      if (subpriorityIv == null) {
        break missingId;
      }

      id = R.id.subpriority_rl;
      RelativeLayout subpriorityRl = ViewBindings.findChildViewById(rootView, id);
      if (subpriorityRl == null) {
        break missingId;
      }

      id = R.id.task_line;
      TextView taskLine = ViewBindings.findChildViewById(rootView, id);
      if (taskLine == null) {
        break missingId;
      }

      id = R.id.tasklist_rl;
      RelativeLayout tasklistRl = ViewBindings.findChildViewById(rootView, id);
      if (tasklistRl == null) {
        break missingId;
      }

      id = R.id.tasklist_tv;
      TextView tasklistTv = ViewBindings.findChildViewById(rootView, id);
      if (tasklistTv == null) {
        break missingId;
      }

      // Toolbar is checked last, so its absence is reported only after the twenty-one lookups
      // before it have all succeeded.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of the wrong
      // type shows up as ClassCastException, not as a missing-id error.
      return new EdittaskBinding((LinearLayout) rootView, addnewremind, addtaskComIv,
          addtaskTitleEt, alertLin, alertRl, allLin, assignRl, assignTv, newtaskEt, noteDelete,
          noteEt, noteRl, priorityIv, priorityRl, recyleview, subRl, subpriorityIv, subpriorityRl,
          taskLine, tasklistRl, tasklistTv, toolbar);
    }
    // The message carries the full resource name, e.g. com.obrevio.melleria:id/task_line, instead of
    // the int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
