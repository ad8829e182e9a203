/*
 * Binds the newcomment layout, holding its RelativeLayout root, a ListView and an appcompat
 * Toolbar. inflate creates the views, and bind looks up the two children by ID, returning the
 * binding only when both are found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class NewcommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView actionLv;

  @NonNull
  public final Toolbar toolbar;

  private NewcommentBinding(@NonNull RelativeLayout rootView, @NonNull ListView actionLv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionLv = actionLv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewcommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewcommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The addView below does the attaching, so a non-null parent
    // is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.newcomment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewcommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If action_lv is absent, the block ends at once and toolbar is never looked up, so the
    // message names action_lv.
    missingId: {
      id = R.id.action_lv;
      ListView actionLv = ViewBindings.findChildViewById(rootView, id);
      if (actionLv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new NewcommentBinding((RelativeLayout) rootView, actionLv, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
