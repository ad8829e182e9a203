/*
 * Holds typed references to the views of the trip_item_fragment layout, so callers use fields
 * instead of repeated ID lookups. Each inflate overload inflates that layout and hands its root to
 * bind. bind looks up every ID under the root, checks the required ones, binds the nested total
 * section through TripTotalLayoutBinding, and passes everything to the private constructor. Fields
 * marked @Nullable are null when the inflated layout has no view with that ID, so callers must
 * check them before use; @NonNull fields were verified during bind.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.PageNumberPoint;
import com.obrevio.melleria.view.PieChartView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TripItemFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it receives to RelativeLayout, so a root of another
   * type fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @Nullable
  public final TextView amount1;

  @Nullable
  public final TextView amount2;

  @Nullable
  public final TextView barAmount;

  @Nullable
  public final TextView barCategoryName;

  @Nullable
  public final LinearLayout barLi;

  @Nullable
  public final ViewPager2 barpager;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ViewPager categoryPager;

  @Nullable
  public final ViewPager categoryPager1;

  @NonNull
  public final LinearLayout chartLi;

  @Nullable
  public final CardView dayCardRl;

  @Nullable
  public final TextView dayTv;

  @NonNull
  public final RelativeLayout expenseLi;

  @Nullable
  public final RelativeLayout largeChartLi;

  /**
   * A nested binding rather than a view: bind finds the included view by R.id.layout and binds it
   * with TripTotalLayoutBinding, so its children are reached as layout.amountTv and the like, and
   * its root as layout.getRoot().
   */
  @NonNull
  public final TripTotalLayoutBinding layout;

  @Nullable
  public final LinearLayout liChart1;

  @Nullable
  public final LinearLayout liChart2;

  @Nullable
  public final LinearLayout liChart3;

  @NonNull
  public final RelativeLayout line2;

  @Nullable
  public final LinearLayout liner1;

  @Nullable
  public final LinearLayout liner3;

  @NonNull
  public final ListView mListView;

  @Nullable
  public final ListView mListView1;

  @Nullable
  public final ListView mListView2;

  @Nullable
  public final ListView mListView3;

  @Nullable
  public final ListView mListViewPage;

  @NonNull
  public final PageNumberPoint myPoint;

  @Nullable
  public final PageNumberPoint myPoint1;

  @Nullable
  public final PieChartView pieViewCategory1;

  @Nullable
  public final PieChartView pieViewCategory2;

  @NonNull
  public final RecyclerView recyleview;

  @Nullable
  public final TextView text12;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView3;

  @Nullable
  public final TextView textView31;

  @Nullable
  public final TextView textView32;

  @Nullable
  public final TextView textView33;

  @Nullable
  public final TextView textView34;

  @NonNull
  public final View topLine;

  @Nullable
  public final CardView weekCardRl;

  @Nullable
  public final TextView weekTv;

  /**
   * Only stores the references and does no checks, so the non-null guarantee rests entirely on
   * bind; many parameters share a type, so swapping two TextView arguments in the call at the end
   * of bind would still compile but bind the wrong views.
   */
  private TripItemFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @Nullable TextView amount1, @Nullable TextView amount2,
      @Nullable TextView barAmount, @Nullable TextView barCategoryName, @Nullable LinearLayout barLi,
      @Nullable ViewPager2 barpager, @NonNull View bottomLine, @NonNull ViewPager categoryPager,
      @Nullable ViewPager categoryPager1, @NonNull LinearLayout chartLi,
      @Nullable CardView dayCardRl, @Nullable TextView dayTv, @NonNull RelativeLayout expenseLi,
      @Nullable RelativeLayout largeChartLi, @NonNull TripTotalLayoutBinding layout,
      @Nullable LinearLayout liChart1, @Nullable LinearLayout liChart2,
      @Nullable LinearLayout liChart3, @NonNull RelativeLayout line2, @Nullable LinearLayout liner1,
      @Nullable LinearLayout liner3, @NonNull ListView mListView, @Nullable ListView mListView1,
      @Nullable ListView mListView2, @Nullable ListView mListView3, @Nullable ListView mListViewPage,
      @NonNull PageNumberPoint myPoint, @Nullable PageNumberPoint myPoint1,
      @Nullable PieChartView pieViewCategory1, @Nullable PieChartView pieViewCategory2,
      @NonNull RecyclerView recyleview, @Nullable TextView text12, @NonNull TextView textView10,
      @NonNull TextView textView11, @NonNull TextView textView3, @Nullable TextView textView31,
      @Nullable TextView textView32, @Nullable TextView textView33, @Nullable TextView textView34,
      @NonNull View topLine, @Nullable CardView weekCardRl, @Nullable TextView weekTv) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.amount1 = amount1;
    this.amount2 = amount2;
    this.barAmount = barAmount;
    this.barCategoryName = barCategoryName;
    this.barLi = barLi;
    this.barpager = barpager;
    this.bottomLine = bottomLine;
    this.categoryPager = categoryPager;
    this.categoryPager1 = categoryPager1;
    this.chartLi = chartLi;
    this.dayCardRl = dayCardRl;
    this.dayTv = dayTv;
    this.expenseLi = expenseLi;
    this.largeChartLi = largeChartLi;
    this.layout = layout;
    this.liChart1 = liChart1;
    this.liChart2 = liChart2;
    this.liChart3 = liChart3;
    this.line2 = line2;
    this.liner1 = liner1;
    this.liner3 = liner3;
    this.mListView = mListView;
    this.mListView1 = mListView1;
    this.mListView2 = mListView2;
    this.mListView3 = mListView3;
    this.mListViewPage = mListViewPage;
    this.myPoint = myPoint;
    this.myPoint1 = myPoint1;
    this.pieViewCategory1 = pieViewCategory1;
    this.pieViewCategory2 = pieViewCategory2;
    this.recyleview = recyleview;
    this.text12 = text12;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView3 = textView3;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.topLine = topLine;
    this.weekCardRl = weekCardRl;
    this.weekTv = weekTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view object that bind received, the top of the inflated tree, not a copy.
    return rootView;
  }

  @NonNull
  public static TripItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params for the root, so the layout_*
    // attributes on the root element are ignored and default params apply once the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true, so that inflate
    // returns this layout's own root rather than the parent; parent is still passed so the root
    // gets layout params suited to it.
    View root = inflater.inflate(R.layout.trip_item_fragment, parent, false);
    // attachToParent true requires a non-null parent, otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so an exception thrown by it leaves the root already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static TripItemFragmentBinding bind(@NonNull View rootView) {
    // Optional views may stay null; a missing required view jumps to the error below.
    int id;
    // Every successful path returns from inside this block, and only a break reaches the code
    // after it; at that point id still holds the ID whose lookup failed, which is why id is
    // declared outside the block and assigned before each lookup.
    missingId: {
      id = R.id.add_iv;
      // findChildViewById returns null when nothing under rootView has this ID; if a view with
      // this ID has another type, the assignment throws ClassCastException instead of reaching the
      // null check.
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.amount1;
      // No null check: an absent optional view is stored as null and binding goes on to the next
      // ID.
      TextView amount1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.amount2;
      TextView amount2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bar_amount;
      TextView barAmount = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bar_category_name;
      TextView barCategoryName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bar_li;
      LinearLayout barLi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barpager;
      ViewPager2 barpager = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bottom_line;
      // Typed as plain View, so a view of any class with this ID is accepted.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.category_pager;
      ViewPager categoryPager = ViewBindings.findChildViewById(rootView, id);
      if (categoryPager == null) {
        break missingId;
      }

      id = R.id.category_pager1;
      ViewPager categoryPager1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.chart_li;
      LinearLayout chartLi = ViewBindings.findChildViewById(rootView, id);
      if (chartLi == null) {
        break missingId;
      }

      id = R.id.day_card_rl;
      CardView dayCardRl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);

      id = R.id.expense_li;
      RelativeLayout expenseLi = ViewBindings.findChildViewById(rootView, id);
      if (expenseLi == null) {
        break missingId;
      }

      id = R.id.large_chart_li;
      RelativeLayout largeChartLi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layout;
      // Looked up as plain View because only its children are typed, and that is done by the
      // nested binding.
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming the first missing child of the
      // included layout, and casts this view to RelativeLayout, so the included root must be one.
      TripTotalLayoutBinding binding_layout = TripTotalLayoutBinding.bind(layout);

      id = R.id.li_chart1;
      LinearLayout liChart1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.li_chart2;
      LinearLayout liChart2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.li_chart3;
      LinearLayout liChart3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line2;
      RelativeLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.liner1;
      LinearLayout liner1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.liner3;
      LinearLayout liner3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mListView;
      ListView mListView = ViewBindings.findChildViewById(rootView, id);
      if (mListView == null) {
        break missingId;
      }

      id = R.id.mListView1;
      ListView mListView1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mListView2;
      ListView mListView2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mListView3;
      ListView mListView3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mListView_page;
      ListView mListViewPage = ViewBindings.findChildViewById(rootView, id);

      id = R.id.myPoint;
      PageNumberPoint myPoint = ViewBindings.findChildViewById(rootView, id);
      if (myPoint == null) {
        break missingId;
      }

      id = R.id.myPoint1;
      PageNumberPoint myPoint1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pie_view_category1;
      PieChartView pieViewCategory1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pie_view_category2;
      PieChartView pieViewCategory2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      // Required and optional lookups are interleaved; only the ones followed by a null check can
      // stop the binding.
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.week_card_rl;
      CardView weekCardRl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.week_tv;
      TextView weekTv = ViewBindings.findChildViewById(rootView, id);

      // Reached only when every required lookup above found a view; the optional ones are passed
      // on as found, null included.
      return new TripItemFragmentBinding((RelativeLayout) rootView, addIv, amount1, amount2,
          barAmount, barCategoryName, barLi, barpager, bottomLine, categoryPager, categoryPager1,
          chartLi, dayCardRl, dayTv, expenseLi, largeChartLi, binding_layout, liChart1, liChart2,
          liChart3, line2, liner1, liner3, mListView, mListView1, mListView2, mListView3,
          mListViewPage, myPoint, myPoint1, pieViewCategory1, pieViewCategory2, recyleview, text12,
          textView10, textView11, textView3, textView31, textView32, textView33, textView34, topLine,
          weekCardRl, weekTv);
    }
    // Turns the numeric ID into its full resource name, in the form "com.obrevio.melleria:id/add_iv",
    // so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in a fixed order and stop at the first missing required view, so if add_iv and
    // top_line were both absent only add_iv would be reported, because the lookups after it never
    // run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
