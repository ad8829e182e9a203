/*
 * Binds the chart screen layout, whose LinearLayout root holds amount labels, two LinearLayout
 * sections, day and week CardViews with their TextViews, a ViewPager2 and the app's PieChartView.
 * inflate builds the tree and passes the root to bind, which resolves the ten children by id. The
 * holder is constructed only when every one is present, so all public fields are non-null from the
 * moment a caller receives them. getRoot returns the same LinearLayout that bind was given, which
 * is the view a fragment or activity would attach to its hierarchy.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.PieChartView;

public final class ChartViewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView barAmount;

  @NonNull
  public final LinearLayout barLi;

  @NonNull
  public final LinearLayout chartLi;

  @NonNull
  public final CardView dayCardRl;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final PieChartView pieViewCategory;

  @NonNull
  public final CardView weekCardRl;

  @NonNull
  public final TextView weekTv;

  private ChartViewFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView barAmount, @NonNull LinearLayout barLi, @NonNull LinearLayout chartLi,
      @NonNull CardView dayCardRl, @NonNull TextView dayTv, @NonNull ViewPager2 pager,
      @NonNull PieChartView pieViewCategory, @NonNull CardView weekCardRl,
      @NonNull TextView weekTv) {
    this.rootView = rootView;
    this.amount = amount;
    this.barAmount = barAmount;
    this.barLi = barLi;
    this.chartLi = chartLi;
    this.dayCardRl = dayCardRl;
    this.dayTv = dayTv;
    this.pager = pager;
    this.pieViewCategory = pieViewCategory;
    this.weekCardRl = weekCardRl;
    this.weekTv = weekTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not resolved against a container, and
    // the caller must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root correct layout params while
    // returning the root itself. Attaching here would return the parent, which bind could not cast
    // to LinearLayout.
    View root = inflater.inflate(R.layout.chart_view_fragment, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent. The root is added as the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartViewFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The ten ids are checked from amount to week_tv, and the first absent one ends the block. The
    // ids of later views are never looked up.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bar_amount;
      TextView barAmount = ViewBindings.findChildViewById(rootView, id);
      if (barAmount == null) {
        break missingId;
      }

      id = R.id.bar_li;
      LinearLayout barLi = ViewBindings.findChildViewById(rootView, id);
      if (barLi == null) {
        break missingId;
      }

      id = R.id.chart_li;
      LinearLayout chartLi = ViewBindings.findChildViewById(rootView, id);
      if (chartLi == null) {
        break missingId;
      }

      id = R.id.day_card_rl;
      CardView dayCardRl = ViewBindings.findChildViewById(rootView, id);
      if (dayCardRl == null) {
        break missingId;
      }

      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.pager;
      // The pager comes back with whatever adapter state the layout gives it; bind only locates
      // the view and sets nothing on it.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pie_view_category;
      // The lookup is generic, so a view with id pie_view_category that is not a PieChartView
      // throws ClassCastException at this assignment.
      PieChartView pieViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (pieViewCategory == null) {
        break missingId;
      }

      id = R.id.week_card_rl;
      CardView weekCardRl = ViewBindings.findChildViewById(rootView, id);
      if (weekCardRl == null) {
        break missingId;
      }

      id = R.id.week_tv;
      TextView weekTv = ViewBindings.findChildViewById(rootView, id);
      if (weekTv == null) {
        break missingId;
      }

      // Only reachable when every lookup succeeded. The root must be a LinearLayout for the cast
      // to hold.
      return new ChartViewFragmentBinding((LinearLayout) rootView, amount, barAmount, barLi,
          chartLi, dayCardRl, dayTv, pager, pieViewCategory, weekCardRl, weekTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource entry name, for example "com.obrevio.melleria:id/week_tv" when
    // week_tv is the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
