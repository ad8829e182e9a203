/*
 * Binds the contactgroup layout, a RelativeLayout root holding a RelativeLayout all_rl and a
 * TextView name, to final fields. inflate builds the tree, then calls bind. bind resolves both ids
 * in order and returns the holder, or throws NullPointerException with the resource name of the
 * first absent id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ContactgroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike allRl in ContactpersonBinding, this one is searched for by id below the root, so it is
   * a separate view from rootView.
   */
  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final TextView name;

  private ContactgroupBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactgroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, parent must be non-null for the
    // addView that follows.
    View root = inflater.inflate(R.layout.contactgroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactgroupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // all_rl is checked before name, so if both are missing the message names all_rl.
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast without a check; any root other than a RelativeLayout throws
      // ClassCastException here.
      return new ContactgroupBinding((RelativeLayout) rootView, allRl, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
