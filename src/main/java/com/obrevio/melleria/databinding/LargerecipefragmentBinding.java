/*
 * Binds the largerecipefragment layout, holding a search row, a TabLayout, a ViewPager, two
 * FloatingActionButtons and a FloatingActionButtonCollection, to typed fields. inflate builds the
 * view tree and passes it to bind. bind resolves eleven ids in a fixed order and throws for the
 * first one it cannot find. Only bind creates instances, so every field of a returned binding
 * holds a found view. The binding only finds views and attaches no listeners, adapters or tabs.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * All fields are final and set once through the private constructor that bind calls.
 */
public final class LargerecipefragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addurl;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final FloatingActionButton createrecipe;

  @NonNull
  public final ImageView deleteIv;

  /**
   * findChildViewById accepts only View types, so FloatingActionButtonCollection must be a View
   * subclass. The lookup does nothing beyond finding it by the floatingcollection id.
   */
  @NonNull
  public final FloatingActionButtonCollection floatingcollection;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final RelativeLayout searchRl;

  @NonNull
  public final TabLayout tablayout;

  /**
   * This is the androidx.viewpager ViewPager. A ViewPager2 under this id would throw
   * ClassCastException in bind, since the two classes are unrelated.
   */
  @NonNull
  public final ViewPager viewpager;

  private LargerecipefragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addurl, @NonNull AppBarLayout appbar,
      @NonNull TextView cancelTv, @NonNull FloatingActionButton createrecipe,
      @NonNull ImageView deleteIv, @NonNull FloatingActionButtonCollection floatingcollection,
      @NonNull EditText searchEt, @NonNull ImageView searchIv, @NonNull RelativeLayout searchRl,
      @NonNull TabLayout tablayout, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addurl = addurl;
    this.appbar = appbar;
    this.cancelTv = cancelTv;
    this.createrecipe = createrecipe;
    this.deleteIv = deleteIv;
    this.floatingcollection = floatingcollection;
    this.searchEt = searchEt;
    this.searchIv = searchIv;
    this.searchRl = searchRl;
    this.tablayout = tablayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargerecipefragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params built from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargerecipefragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout params here. The view is added afterwards and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.largerecipefragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargerecipefragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // With both addurl and viewpager absent, this order means only addurl is named.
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

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.createrecipe;
      FloatingActionButton createrecipe = ViewBindings.findChildViewById(rootView, id);
      if (createrecipe == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.floatingcollection;
      // The assignment casts the found view, so a different view class at this id throws
      // ClassCastException instead of reaching the missing-view path.
      FloatingActionButtonCollection floatingcollection = ViewBindings.findChildViewById(rootView, id);
      if (floatingcollection == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_iv;
      ImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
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

      // The cast requires the inflated root to be a RelativeLayout.
      return new LargerecipefragmentBinding((RelativeLayout) rootView, addurl, appbar, cancelTv,
          createrecipe, deleteIv, floatingcollection, searchEt, searchIv, searchRl, tablayout,
          viewpager);
    }
    // Builds a readable message such as "com.obrevio.melleria:id/viewpager" from the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
