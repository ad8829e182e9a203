/*
 * Holds the ListView and Toolbar of the faqs layout under a RelativeLayout root. inflate builds
 * the layout, and bind checks both children before constructing the holder.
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

/**
 * Constructed only through bind.
 */
public final class FaqsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView mlistview;

  @NonNull
  public final Toolbar toolbar;

  private FaqsBinding(@NonNull RelativeLayout rootView, @NonNull ListView mlistview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mlistview = mlistview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent with a null parent fails at addView, so a parent must be passed whenever
    // attaching.
    View root = inflater.inflate(R.layout.faqs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.mlistview;
      ListView mlistview = ViewBindings.findChildViewById(rootView, id);
      if (mlistview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both lookups succeeded; a root that is not a RelativeLayout throws here.
      return new FaqsBinding((RelativeLayout) rootView, mlistview, toolbar);
    }
    // With mlistview absent, the first check breaks at once and the message names mlistview, even
    // if the toolbar is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
