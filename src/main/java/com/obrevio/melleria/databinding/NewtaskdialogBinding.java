/*
 * Binds the views of the newtaskdialog layout to typed fields. inflate builds the tree from
 * R.layout.newtaskdialog and passes its root to bind. bind finds the six required descendants by
 * id, in a fixed order, and constructs the binding only if all of them exist; otherwise it throws
 * a NullPointerException naming the first missing id.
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

public final class NewtaskdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final TextView newTitle;

  @NonNull
  public final RelativeLayout okRl;

  @NonNull
  public final ImageView priorityIv;

  @NonNull
  public final RelativeLayout priorityRl;

  @NonNull
  public final EditText taskName;

  /**
   * Private; bind is its only caller and passes views it has already checked for null.
   */
  private NewtaskdialogBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout cancelRl,
      @NonNull TextView newTitle, @NonNull RelativeLayout okRl, @NonNull ImageView priorityIv,
      @NonNull RelativeLayout priorityRl, @NonNull EditText taskName) {
    this.rootView = rootView;
    this.cancelRl = cancelRl;
    this.newTitle = newTitle;
    this.okRl = okRl;
    this.priorityIv = priorityIv;
    this.priorityRl = priorityRl;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewtaskdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewtaskdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that the root, not the parent, comes back for bind. A
    // non-null parent still provides the root's LayoutParams, and when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.newtaskdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewtaskdialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out of this block with id set to the failing id; only the return
    // below avoids the throw.
    missingId: {
      id = R.id.cancel_rl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.new_title;
      TextView newTitle = ViewBindings.findChildViewById(rootView, id);
      if (newTitle == null) {
        break missingId;
      }

      id = R.id.ok_rl;
      RelativeLayout okRl = ViewBindings.findChildViewById(rootView, id);
      if (okRl == null) {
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

      id = R.id.task_name;
      EditText taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // Reached only when none of the six lookups returned null.
      return new NewtaskdialogBinding((LinearLayout) rootView, cancelRl, newTitle, okRl, priorityIv,
          priorityRl, taskName);
    }
    // If, say, okRl were missing, id would hold R.id.ok_rl and the message would end with its
    // package:id/ok_rl resource name; later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
