/*
 * Gives typed access to the views of the event-list dialog layout. The inflate methods build the
 * view tree and pass its root to bind. bind looks up each child by id in a fixed order and either
 * returns a binding with every field filled or throws on the first view it cannot find.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ShoweventlistdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout dialogAll;

  @NonNull
  public final ListView listview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to create an instance, which is what lets every field be
   * declared non-null.
   */
  private ShoweventlistdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout dialogAll, @NonNull ListView listview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.appbar = appbar;
    this.dialogAll = dialogAll;
    this.listview = listview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoweventlistdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no layout parameters from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoweventlistdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // from the parent but still return the layout's own root, which is the view bind needs.
    View root = inflater.inflate(R.layout.showeventlistdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoweventlistdialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // dialogAll is the root itself, not a looked-up child, so it and getRoot return the same
      // object; the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout dialogAll = (RelativeLayout) rootView;

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShoweventlistdialogBinding((RelativeLayout) rootView, addIv, appbar, dialogAll,
          listview, toolbar);
    }
    // Only reached after a break, so id still holds the id of the view that was not found, and the
    // message names it by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
