/*
 * Wraps one inflated layout whose root is a RelativeLayout and hands out its five
 * FloatingActionButtons, five FloatingActionFabLayouts and one FloatingActionButtonCollection as
 * final fields. Callers start from either inflate overload, which inflates the layout resource and
 * passes the new root to bind, or they call bind directly on a view tree they already hold. bind
 * looks up every required child by id under the root and builds an instance only when all eleven
 * are found. Otherwise it throws, so a caller never receives a binding with a null field.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.floatingbutton.FloatingActionFabLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TodayfragmentFloatingactionbuttonLayoutBinding implements ViewBinding {
  /**
   * The layout's top view: it is the same object bind received, cast to RelativeLayout, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addevent1;

  @NonNull
  public final FloatingActionButton addexpense1;

  @NonNull
  public final FloatingActionButton additem1;

  @NonNull
  public final FloatingActionButton addmemo1;

  @NonNull
  public final FloatingActionButton addtask1;

  @NonNull
  public final FloatingActionFabLayout ffevent;

  @NonNull
  public final FloatingActionFabLayout ffexpense;

  @NonNull
  public final FloatingActionFabLayout ffitem;

  @NonNull
  public final FloatingActionFabLayout ffnote;

  @NonNull
  public final FloatingActionFabLayout fftask;

  @NonNull
  public final FloatingActionButtonCollection floatingcollection;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked against null.
   */
  private TodayfragmentFloatingactionbuttonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addevent1, @NonNull FloatingActionButton addexpense1,
      @NonNull FloatingActionButton additem1, @NonNull FloatingActionButton addmemo1,
      @NonNull FloatingActionButton addtask1, @NonNull FloatingActionFabLayout ffevent,
      @NonNull FloatingActionFabLayout ffexpense, @NonNull FloatingActionFabLayout ffitem,
      @NonNull FloatingActionFabLayout ffnote, @NonNull FloatingActionFabLayout fftask,
      @NonNull FloatingActionButtonCollection floatingcollection) {
    this.rootView = rootView;
    this.addevent1 = addevent1;
    this.addexpense1 = addexpense1;
    this.additem1 = additem1;
    this.addmemo1 = addmemo1;
    this.addtask1 = addtask1;
    this.ffevent = ffevent;
    this.ffexpense = ffexpense;
    this.ffitem = ffitem;
    this.ffnote = ffnote;
    this.fftask = fftask;
    this.floatingcollection = floatingcollection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayfragmentFloatingactionbuttonLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout_ attributes get no parent to
    // build layout parameters from until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayfragmentFloatingactionbuttonLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it, and
    // attach is always false. The addView below does any attaching, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.todayfragment_floatingactionbutton_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the exception comes with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static TodayfragmentFloatingactionbuttonLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in a fixed order and the first null ends the block, so when several ids are
    // absent only the earliest is reported; with addexpense1 and ffnote both missing, the
    // exception names addexpense1.
    missingId: {
      // id is written before each lookup so that, after a break, it still holds the id that
      // failed.
      id = R.id.addevent1;
      FloatingActionButton addevent1 = ViewBindings.findChildViewById(rootView, id);
      if (addevent1 == null) {
        break missingId;
      }

      id = R.id.addexpense1;
      FloatingActionButton addexpense1 = ViewBindings.findChildViewById(rootView, id);
      if (addexpense1 == null) {
        break missingId;
      }

      id = R.id.additem1;
      FloatingActionButton additem1 = ViewBindings.findChildViewById(rootView, id);
      if (additem1 == null) {
        break missingId;
      }

      id = R.id.addmemo1;
      FloatingActionButton addmemo1 = ViewBindings.findChildViewById(rootView, id);
      if (addmemo1 == null) {
        break missingId;
      }

      id = R.id.addtask1;
      FloatingActionButton addtask1 = ViewBindings.findChildViewById(rootView, id);
      if (addtask1 == null) {
        break missingId;
      }

      id = R.id.ffevent;
      FloatingActionFabLayout ffevent = ViewBindings.findChildViewById(rootView, id);
      if (ffevent == null) {
        break missingId;
      }

      id = R.id.ffexpense;
      FloatingActionFabLayout ffexpense = ViewBindings.findChildViewById(rootView, id);
      if (ffexpense == null) {
        break missingId;
      }

      id = R.id.ffitem;
      FloatingActionFabLayout ffitem = ViewBindings.findChildViewById(rootView, id);
      if (ffitem == null) {
        break missingId;
      }

      id = R.id.ffnote;
      FloatingActionFabLayout ffnote = ViewBindings.findChildViewById(rootView, id);
      if (ffnote == null) {
        break missingId;
      }

      id = R.id.fftask;
      FloatingActionFabLayout fftask = ViewBindings.findChildViewById(rootView, id);
      if (fftask == null) {
        break missingId;
      }

      id = R.id.floatingcollection;
      FloatingActionButtonCollection floatingcollection = ViewBindings.findChildViewById(rootView, id);
      if (floatingcollection == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root given to bind is not a RelativeLayout.
      return new TodayfragmentFloatingactionbuttonLayoutBinding((RelativeLayout) rootView,
          addevent1, addexpense1, additem1, addmemo1, addtask1, ffevent, ffexpense, ffitem, ffnote,
          fftask, floatingcollection);
    }
    // getResourceName turns the numeric id into its full resource name, so the message ends in
    // something like ":id/ffitem" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
