/*
 * Binds the arrange_modules_activity layout: a LinearLayout root with two RecyclerViews and a
 * Toolbar, all required. inflate inflates the layout and hands it to bind. bind finds the three
 * children by ID, in the order recyleview1, recyleview2, toolbar, and returns a binding only when
 * every one is found. A missing child ends the process with a NullPointerException naming that ID.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ArrangeModulesActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyleview1;

  @NonNull
  public final RecyclerView recyleview2;

  @NonNull
  public final Toolbar toolbar;

  private ArrangeModulesActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyleview1, @NonNull RecyclerView recyleview2,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyleview1 = recyleview1;
    this.recyleview2 = recyleview2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrangeModulesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArrangeModulesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent, if non-null, only supplies layout parameters. Attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.arrange_modules_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArrangeModulesActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // The first lookup returning null breaks out here with id still set, so the throw below names
    // exactly that view.
    missingId: {
      id = R.id.recyleview1;
      RecyclerView recyleview1 = ViewBindings.findChildViewById(rootView, id);
      if (recyleview1 == null) {
        break missingId;
      }

      id = R.id.recyleview2;
      RecyclerView recyleview2 = ViewBindings.findChildViewById(rootView, id);
      if (recyleview2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type throws
      // ClassCastException.
      return new ArrangeModulesActivityBinding((LinearLayout) rootView, recyleview1, recyleview2,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
