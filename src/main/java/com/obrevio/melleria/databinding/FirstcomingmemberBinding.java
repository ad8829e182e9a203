/*
 * Binds the views of the firstcomingmember layout, whose root is a LinearLayout, to typed fields.
 * Either inflate overload inflates the layout and passes the root to bind. bind finds seven
 * children by id, in a fixed order, and gives them to the private constructor. A missing child
 * stops bind with a NullPointerException that names the first absent id, so a returned binding
 * never holds a null view.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class FirstcomingmemberBinding implements ViewBinding {
  /**
   * The LinearLayout at the top of the tree, returned by getRoot; all seven public fields are
   * views found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final ListView circleMembersLv;

  @NonNull
  public final TextView circleName;

  @NonNull
  public final RelativeLayout circlrNameLin;

  @NonNull
  public final RelativeLayout doneRl;

  @NonNull
  public final TextView taskTtTv;

  @NonNull
  public final RelativeLayout titleBarRl;

  /**
   * Private, so instances come only from bind, which checks each view before calling this.
   */
  private FirstcomingmemberBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull ListView circleMembersLv, @NonNull TextView circleName,
      @NonNull RelativeLayout circlrNameLin, @NonNull RelativeLayout doneRl,
      @NonNull TextView taskTtTv, @NonNull RelativeLayout titleBarRl) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.circleMembersLv = circleMembersLv;
    this.circleName = circleName;
    this.circlrNameLin = circlrNameLin;
    this.doneRl = doneRl;
    this.taskTtTv = taskTtTv;
    this.titleBarRl = titleBarRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstcomingmemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it with
   * addView.
   */
  @NonNull
  public static FirstcomingmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation because LayoutInflater returns the parent, not the
    // new root, when told to attach, and bind needs the root.
    View root = inflater.inflate(R.layout.firstcomingmember, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order matters only for the error: if both circle_name and done_rl are missing, circle_name
   * is checked first, so it is the one reported.
   */
  @NonNull
  public static FirstcomingmemberBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.circle_members_lv;
      ListView circleMembersLv = ViewBindings.findChildViewById(rootView, id);
      if (circleMembersLv == null) {
        break missingId;
      }

      id = R.id.circle_name;
      TextView circleName = ViewBindings.findChildViewById(rootView, id);
      if (circleName == null) {
        break missingId;
      }

      id = R.id.circlr_name_lin;
      RelativeLayout circlrNameLin = ViewBindings.findChildViewById(rootView, id);
      if (circlrNameLin == null) {
        break missingId;
      }

      id = R.id.done_rl;
      RelativeLayout doneRl = ViewBindings.findChildViewById(rootView, id);
      if (doneRl == null) {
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

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new FirstcomingmemberBinding((LinearLayout) rootView, backRl, circleMembersLv,
          circleName, circlrNameLin, doneRl, taskTtTv, titleBarRl);
    }
    // The id left in place by the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
