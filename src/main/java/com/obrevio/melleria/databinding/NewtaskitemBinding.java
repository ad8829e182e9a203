/*
 * Binds the views of the newtaskitem layout to typed fields. Both inflate overloads build the tree
 * from R.layout.newtaskitem and call bind. bind finds four required descendants by id in order and
 * returns a binding only if each exists; otherwise it throws a NullPointerException naming the
 * first id not found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class NewtaskitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listAddtitle;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final ImageView taskitemCompCb;

  @NonNull
  public final RelativeLayout taskitemCompRl;

  private NewtaskitemBinding(@NonNull LinearLayout rootView, @NonNull TextView listAddtitle,
      @NonNull TextView moreTv, @NonNull ImageView taskitemCompCb,
      @NonNull RelativeLayout taskitemCompRl) {
    this.rootView = rootView;
    this.listAddtitle = listAddtitle;
    this.moreTv = moreTv;
    this.taskitemCompCb = taskitemCompCb;
    this.taskitemCompRl = taskitemCompRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewtaskitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewtaskitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's root for bind. A
    // non-null parent still supplies its LayoutParams, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.newtaskitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewtaskitemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list_addtitle;
      TextView listAddtitle = ViewBindings.findChildViewById(rootView, id);
      if (listAddtitle == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_cb;
      // Declared as an ImageView, so the view with this id must be one or the assignment throws
      // ClassCastException rather than reporting it missing.
      ImageView taskitemCompCb = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompCb == null) {
        break missingId;
      }

      id = R.id.taskitem_comp_rl;
      RelativeLayout taskitemCompRl = ViewBindings.findChildViewById(rootView, id);
      if (taskitemCompRl == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views.
      return new NewtaskitemBinding((LinearLayout) rootView, listAddtitle, moreTv, taskitemCompCb,
          taskitemCompRl);
    }
    // id still holds the first failing id; e.g. a missing more_tv gives a message ending in its
    // package:id/more_tv resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
