/*
 * Binds the seven required children of R.layout.recipefragment, a RelativeLayout holding tabs, a
 * pager and floating buttons, to final fields. inflate builds the tree and defers to bind. bind
 * resolves each id in turn and either returns a filled binding or throws, naming the first id it
 * could not find.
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
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class RecipefragmentBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addurl;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton createrecipe;

  @NonNull
  public final FloatingActionButtonCollection floatingcollection;

  @NonNull
  public final RelativeLayout searchRl;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final ViewPager viewpager;

  private RecipefragmentBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton addurl,
      @NonNull AppBarLayout appbar, @NonNull FloatingActionButton createrecipe,
      @NonNull FloatingActionButtonCollection floatingcollection,
      @NonNull RelativeLayout searchRl, @NonNull TabLayout tablayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addurl = addurl;
    this.appbar = appbar;
    this.createrecipe = createrecipe;
    this.floatingcollection = floatingcollection;
    this.searchRl = searchRl;
    this.tablayout = tablayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the caller adds getRoot() to a container.
   */
  @NonNull
  public static RecipefragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipefragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params, while the returned view stays
    // the inflated root, which is what bind requires rather than the parent.
    View root = inflater.inflate(R.layout.recipefragment, parent, false);
    // Only here is parent used directly, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipefragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    // Example: with addurl and appbar present but createrecipe absent, id is R.id.createrecipe
    // when the block is left, so the four later lookups never run and the message names
    // createrecipe.
    missingId: {
      id = R.id.addurl;
      FloatingActionButton addurl = ViewBindings.findChildViewById(rootView, id);
      if (addurl == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.createrecipe;
      FloatingActionButton createrecipe = ViewBindings.findChildViewById(rootView, id);
      if (createrecipe == null) {
        break missingId;
      }

      id = R.id.floatingcollection;
      // The target type is the project's FloatingActionButtonCollection, so the view under this id
      // must be that class or a subclass, or the implicit cast fails.
      FloatingActionButtonCollection floatingcollection = ViewBindings.findChildViewById(rootView, id);
      if (floatingcollection == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new RecipefragmentBinding((RelativeLayout) rootView, addurl, appbar, createrecipe,
          floatingcollection, searchRl, tablayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
