/*
 * Binds the largetasklistsortdone layout, which is a RelativeLayout root holding one TextView.
 * With a single lookup, bind checks list_title inline instead of using a labeled block, and the
 * doneRl field is the root itself.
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

public final class LargetasklistsortdoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout doneRl;

  @NonNull
  public final TextView listTitle;

  private LargetasklistsortdoneBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout doneRl, @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.doneRl = doneRl;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargetasklistsortdoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargetasklistsortdoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, so the inflated RelativeLayout is returned
    // and passed to bind.
    View root = inflater.inflate(R.layout.largetasklistsortdone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargetasklistsortdoneBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a RelativeLayout. doneRl and getRoot
    // therefore return the same object.
    RelativeLayout doneRl = (RelativeLayout) rootView;

    int id = R.id.list_title;
    TextView listTitle = ViewBindings.findChildViewById(rootView, id);
    // list_title is the only id checked, so any failure message names it.
    if (listTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LargetasklistsortdoneBinding((RelativeLayout) rootView, doneRl, listTitle);
  }
}
