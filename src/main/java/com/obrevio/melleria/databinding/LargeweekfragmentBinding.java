/*
 * Binds the largeweekfragment layout, a RelativeLayout root holding a FloatingActionButton and a
 * ViewPager. Either inflate overload builds the tree and calls bind. bind finds the two children
 * by id, add_iv first, and throws an exception naming the first one that is absent; otherwise it
 * wraps the root and both children in a new instance.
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
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LargeweekfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final ViewPager mviewpager;

  private LargeweekfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull ViewPager mviewpager) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.mviewpager = mviewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeweekfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeweekfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines the layout params. Passing false returns the inflated root
    // itself, which bind then needs.
    View root = inflater.inflate(R.layout.largeweekfragment, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeweekfragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block for the throw below, and id tells which of the two lookups failed.
    missingId: {
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.mviewpager;
      ViewPager mviewpager = ViewBindings.findChildViewById(rootView, id);
      if (mviewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout.
      return new LargeweekfragmentBinding((RelativeLayout) rootView, addIv, mviewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
