/*
 * Binds the testa layout. inflate creates the RelativeLayout tree, and bind fetches three required
 * children into public final fields: a save RelativeLayout, its TextView and a Toolbar. Lookups
 * run in field order, and the first missing view ends binding with an exception, so callers get
 * either every view or none.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TestaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addtasksSaveRl;

  @NonNull
  public final TextView addtasksSaveTv;

  @NonNull
  public final Toolbar toolbar;

  private TestaBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addtasksSaveRl,
      @NonNull TextView addtasksSaveTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addtasksSaveRl = addtasksSaveRl;
    this.addtasksSaveTv = addtasksSaveTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestaBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns this layout's root rather than parent; attaching happens
    // separately, and only with a non-null parent.
    View root = inflater.inflate(R.layout.testa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestaBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // If addtasks_save_tv is absent, binding stops after the first lookup has succeeded, and id
    // still holds addtasks_save_tv, which the throw below names; toolbar is then never searched.
    missingId: {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new TestaBinding((RelativeLayout) rootView, addtasksSaveRl, addtasksSaveTv, toolbar);
    }
    // getResourceName gives the id's full resource name, so the message names the view rather than
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
