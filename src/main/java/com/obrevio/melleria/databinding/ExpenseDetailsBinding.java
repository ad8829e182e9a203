/*
 * Binds the expense_details layout: an app bar with a toolbar and titles, a RecyclerView, and a
 * block bound through TripTotalLayoutBinding. inflate creates the view tree and calls bind. bind
 * finds eight descendants by id in order, wraps the view with id layout in its own binding, and
 * throws with the first missing id. The result holds only non-null references.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ExpenseDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout customTitle;

  @NonNull
  public final LinearLayout expenseLi;

  /**
   * Not a view but a nested binding built from the view with id layout, so that block's children
   * are reached through its own fields.
   */
  @NonNull
  public final TripTotalLayoutBinding layout;

  @NonNull
  public final TextView mianTitleTv;

  /**
   * Only the reference is kept. bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyleview;

  @NonNull
  public final TextView smallTitleTv;

  /**
   * This is the androidx.appcompat Toolbar, not the platform class. The element with id toolbar
   * must be that class for the assignment in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  private ExpenseDetailsBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout customTitle, @NonNull LinearLayout expenseLi,
      @NonNull TripTotalLayoutBinding layout, @NonNull TextView mianTitleTv,
      @NonNull RecyclerView recyleview, @NonNull TextView smallTitleTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.customTitle = customTitle;
    this.expenseLi = expenseLi;
    this.layout = layout;
    this.mianTitleTv = mianTitleTv;
    this.recyleview = recyleview;
    this.smallTitleTv = smallTitleTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpenseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and adds the root manually when attachToParent is true, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.expense_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.custom_title;
      LinearLayout customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = R.id.expense_li;
      LinearLayout expenseLi = ViewBindings.findChildViewById(rootView, id);
      if (expenseLi == null) {
        break missingId;
      }

      id = R.id.layout;
      // Looked up as a plain View because its children are bound by TripTotalLayoutBinding.bind
      // rather than here. id is set first, so a missing block is reported under the name layout.
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from the nested bind propagates before
      // mianTitleTv and the later views are checked.
      TripTotalLayoutBinding binding_layout = TripTotalLayoutBinding.bind(layout);

      id = R.id.mian_title_tv;
      TextView mianTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mianTitleTv == null) {
        break missingId;
      }

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      id = R.id.small_title_tv;
      TextView smallTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (smallTitleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw view, and casts the root to RelativeLayout only
      // after all eight lookups have succeeded.
      return new ExpenseDetailsBinding((RelativeLayout) rootView, appbar, customTitle, expenseLi,
          binding_layout, mianTitleTv, recyleview, smallTitleTv, toolbar);
    }
    // Reports only the first missing id from this method's own lookups; ids inside the nested
    // block are handled by TripTotalLayoutBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
