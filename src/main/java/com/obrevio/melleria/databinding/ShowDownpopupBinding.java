/*
 * Wraps the show_downpopup layout, whose LinearLayout root holds a RecyclerView that bind looks up
 * by id. The holder is built only when that view exists; otherwise bind throws a
 * NullPointerException naming the id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShowDownpopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the recyleview id below the root; it is never null in a constructed binding.
   */
  @NonNull
  public final RecyclerView recyleview;

  private ShowDownpopupBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyleview) {
    this.rootView = rootView;
    this.recyleview = recyleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowDownpopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowDownpopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root, not parent, before the optional addView.
    View root = inflater.inflate(R.layout.show_downpopup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowDownpopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a failure always reports recyleview.
      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after the lookup, so a different root type throws
      // ClassCastException here.
      return new ShowDownpopupBinding((LinearLayout) rootView, recyleview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
