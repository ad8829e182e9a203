/*
 * Maps the taskclickitem layout to twelve typed fields: four LinearLayouts, four ImageViews and
 * four TextViews under a LinearLayout root. Either inflate overload creates the tree and calls
 * bind. bind finds each id among the root's descendants in declaration order. It builds the
 * instance only when all twelve are present, otherwise it throws a NullPointerException naming the
 * first missing id. With a private constructor, every instance therefore holds twelve non-null
 * views.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TaskclickitemBinding implements ViewBinding {
  /**
   * Stays private. getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkall;

  @NonNull
  public final ImageView checkallIv;

  @NonNull
  public final TextView checkallTv;

  @NonNull
  public final LinearLayout hidecheck;

  @NonNull
  public final ImageView hidecheckIv;

  @NonNull
  public final TextView hidecheckTv;

  @NonNull
  public final LinearLayout removecheck;

  @NonNull
  public final ImageView removecheckIv;

  @NonNull
  public final TextView removecheckTv;

  @NonNull
  public final LinearLayout uncheckall;

  @NonNull
  public final ImageView uncheckallIv;

  @NonNull
  public final TextView uncheckallTv;

  /**
   * Called only from bind once every lookup has succeeded. The parameter order must match the
   * argument order in bind's constructor call, because several parameters share a type and a swap
   * would not be caught.
   */
  private TaskclickitemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout checkall,
      @NonNull ImageView checkallIv, @NonNull TextView checkallTv, @NonNull LinearLayout hidecheck,
      @NonNull ImageView hidecheckIv, @NonNull TextView hidecheckTv,
      @NonNull LinearLayout removecheck, @NonNull ImageView removecheckIv,
      @NonNull TextView removecheckTv, @NonNull LinearLayout uncheckall,
      @NonNull ImageView uncheckallIv, @NonNull TextView uncheckallTv) {
    this.rootView = rootView;
    this.checkall = checkall;
    this.checkallIv = checkallIv;
    this.checkallTv = checkallTv;
    this.hidecheck = hidecheck;
    this.hidecheckIv = hidecheckIv;
    this.hidecheckTv = hidecheckTv;
    this.removecheck = removecheck;
    this.removecheckIv = removecheckIv;
    this.removecheckTv = removecheckTv;
    this.uncheckall = uncheckall;
    this.uncheckallIv = uncheckallIv;
    this.uncheckallTv = uncheckallTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root has no container layout params.
   */
  @NonNull
  public static TaskclickitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskclickitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView runs only when attachToParent is true and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.taskclickitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskclickitemBinding bind(@NonNull View rootView) {
    // Updated before each search, so when the block is left early it still identifies the view
    // that was not found.
    int id;
    missingId: {
      // The lookups run in the same order as the fields. The first null breaks out of the block,
      // and any later ids are not checked.
      id = R.id.checkall;
      LinearLayout checkall = ViewBindings.findChildViewById(rootView, id);
      if (checkall == null) {
        break missingId;
      }

      id = R.id.checkall_iv;
      ImageView checkallIv = ViewBindings.findChildViewById(rootView, id);
      if (checkallIv == null) {
        break missingId;
      }

      id = R.id.checkall_tv;
      TextView checkallTv = ViewBindings.findChildViewById(rootView, id);
      if (checkallTv == null) {
        break missingId;
      }

      id = R.id.hidecheck;
      LinearLayout hidecheck = ViewBindings.findChildViewById(rootView, id);
      if (hidecheck == null) {
        break missingId;
      }

      id = R.id.hidecheck_iv;
      ImageView hidecheckIv = ViewBindings.findChildViewById(rootView, id);
      if (hidecheckIv == null) {
        break missingId;
      }

      id = R.id.hidecheck_tv;
      TextView hidecheckTv = ViewBindings.findChildViewById(rootView, id);
      if (hidecheckTv == null) {
        break missingId;
      }

      id = R.id.removecheck;
      LinearLayout removecheck = ViewBindings.findChildViewById(rootView, id);
      if (removecheck == null) {
        break missingId;
      }

      id = R.id.removecheck_iv;
      ImageView removecheckIv = ViewBindings.findChildViewById(rootView, id);
      if (removecheckIv == null) {
        break missingId;
      }

      id = R.id.removecheck_tv;
      TextView removecheckTv = ViewBindings.findChildViewById(rootView, id);
      if (removecheckTv == null) {
        break missingId;
      }

      id = R.id.uncheckall;
      LinearLayout uncheckall = ViewBindings.findChildViewById(rootView, id);
      if (uncheckall == null) {
        break missingId;
      }

      id = R.id.uncheckall_iv;
      ImageView uncheckallIv = ViewBindings.findChildViewById(rootView, id);
      if (uncheckallIv == null) {
        break missingId;
      }

      id = R.id.uncheckall_tv;
      TextView uncheckallTv = ViewBindings.findChildViewById(rootView, id);
      if (uncheckallTv == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new TaskclickitemBinding((LinearLayout) rootView, checkall, checkallIv, checkallTv,
          hidecheck, hidecheckIv, hidecheckTv, removecheck, removecheckIv, removecheckTv, uncheckall,
          uncheckallIv, uncheckallTv);
    }
    // The numeric id becomes a readable name such as com.obrevio.melleria:id/checkall, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
