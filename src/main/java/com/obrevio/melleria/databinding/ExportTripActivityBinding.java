/*
 * Gives typed references to the views of the export_trip_activity layout: a Toolbar plus
 * RelativeLayout and TextView fields, mostly in pairs that share a name prefix. inflate builds the
 * layout and feeds its root to bind. bind resolves all fourteen children in the order listed
 * before constructing the object, and otherwise throws with the name of the first absent id.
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

/**
 * The fields match the constructor parameters one for one; the root is kept private and exposed
 * only through getRoot.
 */
public final class ExportTripActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout categoryRl;

  @NonNull
  public final TextView categoryTe;

  @NonNull
  public final RelativeLayout endRl;

  @NonNull
  public final TextView endTe;

  @NonNull
  public final RelativeLayout exprotRl;

  @NonNull
  public final RelativeLayout groupRl;

  @NonNull
  public final TextView groupTe;

  @NonNull
  public final RelativeLayout orderRl;

  @NonNull
  public final TextView orderTe;

  @NonNull
  public final RelativeLayout startRl;

  @NonNull
  public final TextView startTe;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout whoRl;

  @NonNull
  public final TextView whoTe;

  private ExportTripActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout categoryRl, @NonNull TextView categoryTe,
      @NonNull RelativeLayout endRl, @NonNull TextView endTe, @NonNull RelativeLayout exprotRl,
      @NonNull RelativeLayout groupRl, @NonNull TextView groupTe, @NonNull RelativeLayout orderRl,
      @NonNull TextView orderTe, @NonNull RelativeLayout startRl, @NonNull TextView startTe,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout whoRl, @NonNull TextView whoTe) {
    this.rootView = rootView;
    this.categoryRl = categoryRl;
    this.categoryTe = categoryTe;
    this.endRl = endRl;
    this.endTe = endTe;
    this.exprotRl = exprotRl;
    this.groupRl = groupRl;
    this.groupTe = groupTe;
    this.orderRl = orderRl;
    this.orderTe = orderTe;
    this.startRl = startRl;
    this.startTe = startTe;
    this.toolbar = toolbar;
    this.whoRl = whoRl;
    this.whoTe = whoTe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast from its argument, typed narrower than View.
    return rootView;
  }

  @NonNull
  public static ExportTripActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container, such as an activity setting its content
    // view; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportTripActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches and only reads parent for LayoutParams; attaching happens in
    // addView so that bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.export_trip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportTripActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.category_rl;
      // The generic result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException on this assignment rather than breaking out.
      RelativeLayout categoryRl = ViewBindings.findChildViewById(rootView, id);
      if (categoryRl == null) {
        break missingId;
      }

      id = R.id.category_te;
      TextView categoryTe = ViewBindings.findChildViewById(rootView, id);
      if (categoryTe == null) {
        break missingId;
      }

      id = R.id.end_rl;
      RelativeLayout endRl = ViewBindings.findChildViewById(rootView, id);
      if (endRl == null) {
        break missingId;
      }

      id = R.id.end_te;
      TextView endTe = ViewBindings.findChildViewById(rootView, id);
      if (endTe == null) {
        break missingId;
      }

      id = R.id.exprot_rl;
      RelativeLayout exprotRl = ViewBindings.findChildViewById(rootView, id);
      if (exprotRl == null) {
        break missingId;
      }

      id = R.id.group_rl;
      RelativeLayout groupRl = ViewBindings.findChildViewById(rootView, id);
      if (groupRl == null) {
        break missingId;
      }

      id = R.id.group_te;
      TextView groupTe = ViewBindings.findChildViewById(rootView, id);
      if (groupTe == null) {
        break missingId;
      }

      id = R.id.order_rl;
      RelativeLayout orderRl = ViewBindings.findChildViewById(rootView, id);
      if (orderRl == null) {
        break missingId;
      }

      id = R.id.order_te;
      TextView orderTe = ViewBindings.findChildViewById(rootView, id);
      if (orderTe == null) {
        break missingId;
      }

      id = R.id.start_rl;
      RelativeLayout startRl = ViewBindings.findChildViewById(rootView, id);
      if (startRl == null) {
        break missingId;
      }

      id = R.id.start_te;
      TextView startTe = ViewBindings.findChildViewById(rootView, id);
      if (startTe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as the appcompat Toolbar; a platform android.widget.Toolbar carrying this id would
      // fail the cast here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.who_rl;
      RelativeLayout whoRl = ViewBindings.findChildViewById(rootView, id);
      if (whoRl == null) {
        break missingId;
      }

      id = R.id.who_te;
      TextView whoTe = ViewBindings.findChildViewById(rootView, id);
      if (whoTe == null) {
        break missingId;
      }

      // All fourteen lookups succeeded; the root must itself be a RelativeLayout or this cast
      // throws.
      return new ExportTripActivityBinding((RelativeLayout) rootView, categoryRl, categoryTe,
          endRl, endTe, exprotRl, groupRl, groupTe, orderRl, orderTe, startRl, startTe, toolbar,
          whoRl, whoTe);
    }
    // For example, with every view present except group_te, six checks pass, the block breaks at
    // group_te, and the message names that resource in the package:id/group_te form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
