/*
 * Binds the calendarfragment layout, a RelativeLayout holding a LoadMoreListView, a
 * FloatingActionButton, a TextView and a ViewPager. inflate builds the tree and hands it to bind.
 * bind resolves the four children in a fixed order and returns the binding only when all of them
 * are present; otherwise it throws, naming the first missing ID. Callers then reach the views
 * through the public fields and the root through getRoot.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.LoadMoreListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CalendarfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * LoadMoreListView under adagent_lv. The lookup is typed by the assignment in bind, so a view of
   * another class under that ID fails there with ClassCastException.
   */
  @NonNull
  public final LoadMoreListView adagentLv;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final TextView noTv;

  @NonNull
  public final ViewPager viewpager;

  private CalendarfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadMoreListView adagentLv, @NonNull FloatingActionButton addIv,
      @NonNull TextView noTv, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.adagentLv = adagentLv;
    this.addIv = addIv;
    this.noTv = noTv;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout attributes resolve against
    // it; addView then attaches only on request, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.calendarfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarfragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      // Lookups run adagent_lv, add_iv, no_tv, viewpager. When several are missing, this order
      // decides which ID the exception names: with add_iv and viewpager both absent, it names
      // add_iv.
      id = R.id.adagent_lv;
      LoadMoreListView adagentLv = ViewBindings.findChildViewById(rootView, id);
      if (adagentLv == null) {
        break missingId;
      }

      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.no_tv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new CalendarfragmentBinding((RelativeLayout) rootView, adagentLv, addIv, noTv,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
