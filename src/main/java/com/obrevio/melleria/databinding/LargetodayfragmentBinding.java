/*
 * Binds the largetodayfragment layout, rooted at a MyRelativeLayout, to eleven child views: four
 * FloatingActionButtons, an ExpandableListView, a FloatingActionButtonCollection, a
 * RelativeLayout, two TextViews, an ImageView and a MyUserIcon. inflate creates the tree and hands
 * it to bind. bind resolves each child by id in field order and stops with an exception at the
 * first one that is absent. The resulting object only holds references to the views it found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.view.MyRelativeLayout;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LargetodayfragmentBinding implements ViewBinding {
  /**
   * The root keeps its own MyRelativeLayout type, so getRoot returns it without callers needing a
   * cast.
   */
  @NonNull
  private final MyRelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addevent;

  @NonNull
  public final FloatingActionButton additem;

  @NonNull
  public final FloatingActionButton addmemo;

  @NonNull
  public final FloatingActionButton addtask;

  @NonNull
  public final ExpandableListView expanLv;

  @NonNull
  public final FloatingActionButtonCollection floatingcollection;

  @NonNull
  public final RelativeLayout newRl;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final TextView noTv;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final MyUserIcon userIv;

  private LargetodayfragmentBinding(@NonNull MyRelativeLayout rootView,
      @NonNull FloatingActionButton addevent, @NonNull FloatingActionButton additem,
      @NonNull FloatingActionButton addmemo, @NonNull FloatingActionButton addtask,
      @NonNull ExpandableListView expanLv,
      @NonNull FloatingActionButtonCollection floatingcollection, @NonNull RelativeLayout newRl,
      @NonNull TextView newTv, @NonNull TextView noTv, @NonNull ImageView rightIv,
      @NonNull MyUserIcon userIv) {
    this.rootView = rootView;
    this.addevent = addevent;
    this.additem = additem;
    this.addmemo = addmemo;
    this.addtask = addtask;
    this.expanLv = expanLv;
    this.floatingcollection = floatingcollection;
    this.newRl = newRl;
    this.newTv = newTv;
    this.noTv = noTv;
    this.rightIv = rightIv;
    this.userIv = userIv;
  }

  @Override
  @NonNull
  public MyRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargetodayfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargetodayfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the layout's params match that container. Passing false means the
    // inflated root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.largetodayfragment, parent, false);
    // parent must not be null when attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargetodayfragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks from this label straight to the throw, skipping the constructor,
    // while id keeps the id that failed.
    missingId: {
      // id is assigned before each lookup, so the exception reports the first missing child in
      // this order, addevent first.
      id = R.id.addevent;
      FloatingActionButton addevent = ViewBindings.findChildViewById(rootView, id);
      if (addevent == null) {
        break missingId;
      }

      id = R.id.additem;
      FloatingActionButton additem = ViewBindings.findChildViewById(rootView, id);
      if (additem == null) {
        break missingId;
      }

      id = R.id.addmemo;
      FloatingActionButton addmemo = ViewBindings.findChildViewById(rootView, id);
      if (addmemo == null) {
        break missingId;
      }

      id = R.id.addtask;
      FloatingActionButton addtask = ViewBindings.findChildViewById(rootView, id);
      if (addtask == null) {
        break missingId;
      }

      id = R.id.expan_lv;
      ExpandableListView expanLv = ViewBindings.findChildViewById(rootView, id);
      if (expanLv == null) {
        break missingId;
      }

      id = R.id.floatingcollection;
      // findChildViewById infers its return type from the assignment, so a view with this id that
      // is not a FloatingActionButtonCollection throws ClassCastException here rather than
      // returning null.
      FloatingActionButtonCollection floatingcollection = ViewBindings.findChildViewById(rootView, id);
      if (floatingcollection == null) {
        break missingId;
      }

      id = R.id.new_rl;
      RelativeLayout newRl = ViewBindings.findChildViewById(rootView, id);
      if (newRl == null) {
        break missingId;
      }

      id = R.id.new_tv;
      TextView newTv = ViewBindings.findChildViewById(rootView, id);
      if (newTv == null) {
        break missingId;
      }

      id = R.id.no_tv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.user_iv;
      MyUserIcon userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MyRelativeLayout.
      return new LargetodayfragmentBinding((MyRelativeLayout) rootView, addevent, additem, addmemo,
          addtask, expanLv, floatingcollection, newRl, newTv, noTv, rightIv, userIv);
    }
    // For example, if no_tv is absent, the lookups before it have succeeded and the message ends
    // with its resource name in the "package:id/no_tv" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
