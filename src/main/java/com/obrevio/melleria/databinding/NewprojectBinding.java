/*
 * Binds the views of the newproject layout, whose root is a LinearLayout, to typed public fields.
 * Both inflate overloads build the tree from R.layout.newproject and end in bind. bind looks up
 * each required descendant by id in a fixed order and constructs the binding only if none is
 * absent. Otherwise it throws a NullPointerException naming the first missing id, so no partly
 * filled binding is ever returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class NewprojectBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addtaskAlertRl;

  @NonNull
  public final ImageView addtaskComIv;

  @NonNull
  public final EditText addtaskDescrEt;

  @NonNull
  public final TextView addtaskDuedateTv;

  @NonNull
  public final TextView addtaskTimeTv;

  @NonNull
  public final EditText addtaskTitleEt;

  @NonNull
  public final RelativeLayout addtasksSaveRl;

  @NonNull
  public final TextView addtasksSaveTv;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout assisnRl;

  @NonNull
  public final LinearLayout newlistshareTv;

  @NonNull
  public final RelativeLayout taskCancelRl;

  @NonNull
  public final TextView taskTtTv;

  @NonNull
  public final RelativeLayout titleBarRl;

  /**
   * Private, so bind is the only way to obtain an instance; bind checks each view argument for
   * null before calling it.
   */
  private NewprojectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addtaskAlertRl, @NonNull ImageView addtaskComIv,
      @NonNull EditText addtaskDescrEt, @NonNull TextView addtaskDuedateTv,
      @NonNull TextView addtaskTimeTv, @NonNull EditText addtaskTitleEt,
      @NonNull RelativeLayout addtasksSaveRl, @NonNull TextView addtasksSaveTv,
      @NonNull LinearLayout allLin, @NonNull RelativeLayout assisnRl,
      @NonNull LinearLayout newlistshareTv, @NonNull RelativeLayout taskCancelRl,
      @NonNull TextView taskTtTv, @NonNull RelativeLayout titleBarRl) {
    this.rootView = rootView;
    this.addtaskAlertRl = addtaskAlertRl;
    this.addtaskComIv = addtaskComIv;
    this.addtaskDescrEt = addtaskDescrEt;
    this.addtaskDuedateTv = addtaskDuedateTv;
    this.addtaskTimeTv = addtaskTimeTv;
    this.addtaskTitleEt = addtaskTitleEt;
    this.addtasksSaveRl = addtasksSaveRl;
    this.addtasksSaveTv = addtasksSaveTv;
    this.allLin = allLin;
    this.assisnRl = assisnRl;
    this.newlistshareTv = newlistshareTv;
    this.taskCancelRl = taskCancelRl;
    this.taskTtTv = taskTtTv;
    this.titleBarRl = titleBarRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewprojectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes are not resolved against a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewprojectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout's root, which bind needs. A
    // non-null parent only supplies the LayoutParams for it, and attaching happens in the next
    // step. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.newproject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewprojectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addtask_alert_rl;
      // findChildViewById looks only beneath rootView, not at rootView itself, and yields null
      // when no view has the id; the unchecked generic result is cast to the declared local type
      // at this assignment.
      RelativeLayout addtaskAlertRl = ViewBindings.findChildViewById(rootView, id);
      if (addtaskAlertRl == null) {
        break missingId;
      }

      id = R.id.addtask_com_iv;
      ImageView addtaskComIv = ViewBindings.findChildViewById(rootView, id);
      if (addtaskComIv == null) {
        break missingId;
      }

      id = R.id.addtask_descr_et;
      EditText addtaskDescrEt = ViewBindings.findChildViewById(rootView, id);
      if (addtaskDescrEt == null) {
        break missingId;
      }

      id = R.id.addtask_duedate_tv;
      TextView addtaskDuedateTv = ViewBindings.findChildViewById(rootView, id);
      if (addtaskDuedateTv == null) {
        break missingId;
      }

      id = R.id.addtask_time_tv;
      TextView addtaskTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (addtaskTimeTv == null) {
        break missingId;
      }

      id = R.id.addtask_title_et;
      EditText addtaskTitleEt = ViewBindings.findChildViewById(rootView, id);
      if (addtaskTitleEt == null) {
        break missingId;
      }

      id = R.id.addtasks_save_rl;
      RelativeLayout addtasksSaveRl = ViewBindings.findChildViewById(rootView, id);
      if (addtasksSaveRl == null) {
        break missingId;
      }

      id = R.id.addtasks_save_tv;
      TextView addtasksSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (addtasksSaveTv == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.assisn_rl;
      RelativeLayout assisnRl = ViewBindings.findChildViewById(rootView, id);
      if (assisnRl == null) {
        break missingId;
      }

      id = R.id.newlistshare_tv;
      // Declared and looked up as a LinearLayout, so the view carrying this id must be a
      // LinearLayout or the assignment throws ClassCastException.
      LinearLayout newlistshareTv = ViewBindings.findChildViewById(rootView, id);
      if (newlistshareTv == null) {
        break missingId;
      }

      id = R.id.task_cancel_rl;
      RelativeLayout taskCancelRl = ViewBindings.findChildViewById(rootView, id);
      if (taskCancelRl == null) {
        break missingId;
      }

      id = R.id.task_tt_tv;
      TextView taskTtTv = ViewBindings.findChildViewById(rootView, id);
      if (taskTtTv == null) {
        break missingId;
      }

      id = R.id.title_bar_rl;
      RelativeLayout titleBarRl = ViewBindings.findChildViewById(rootView, id);
      if (titleBarRl == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded.
      return new NewprojectBinding((LinearLayout) rootView, addtaskAlertRl, addtaskComIv,
          addtaskDescrEt, addtaskDuedateTv, addtaskTimeTv, addtaskTitleEt, addtasksSaveRl,
          addtasksSaveTv, allLin, assisnRl, newlistshareTv, taskCancelRl, taskTtTv, titleBarRl);
    }
    // id still holds the id whose lookup failed, e.g. R.id.task_tt_tv if only that view were
    // absent, which getResourceName turns into a package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
