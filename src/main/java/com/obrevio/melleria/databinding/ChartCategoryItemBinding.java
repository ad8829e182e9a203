/*
 * Binds the chart category row layout, whose RelativeLayout root contains nine required children:
 * TextViews for account, amount, currency and percentage, three plain Views, a LinearLayout and a
 * nested RelativeLayout. inflate creates the tree and hands it to bind. bind resolves each child
 * by id in a fixed order and builds the holder only when every lookup succeeds. Every field is
 * final and non-null, so code that receives a binding can use any of its views without null
 * checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ChartCategoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountTxt;

  @NonNull
  public final TextView amountTxt;

  @NonNull
  public final View colorView;

  @NonNull
  public final TextView currencyTxt;

  @NonNull
  public final View mlineLabel;

  @NonNull
  public final LinearLayout per;

  @NonNull
  public final TextView percentTxt;

  @NonNull
  public final RelativeLayout reItem;

  @NonNull
  public final View view;

  private ChartCategoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountTxt, @NonNull TextView amountTxt, @NonNull View colorView,
      @NonNull TextView currencyTxt, @NonNull View mlineLabel, @NonNull LinearLayout per,
      @NonNull TextView percentTxt, @NonNull RelativeLayout reItem, @NonNull View view) {
    this.rootView = rootView;
    this.accountTxt = accountTxt;
    this.amountTxt = amountTxt;
    this.colorView = colorView;
    this.currencyTxt = currencyTxt;
    this.mlineLabel = mlineLabel;
    this.per = per;
    this.percentTxt = percentTxt;
    this.reItem = reItem;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and sized only
    // by its own XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflater still returns the row root rather than
    // the parent. Returning the root matters because bind casts it to RelativeLayout.
    View root = inflater.inflate(R.layout.chart_category_item, parent, false);
    if (attachToParent) {
      // addView appends the root after the parent's existing children, using the params the
      // inflater built. A null parent here throws instead of attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartCategoryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, from accountTxt to view. If several ids are absent, only the
    // first in this order is reported.
    missingId: {
      id = R.id.account_txt;
      TextView accountTxt = ViewBindings.findChildViewById(rootView, id);
      if (accountTxt == null) {
        break missingId;
      }

      id = R.id.amount_txt;
      TextView amountTxt = ViewBindings.findChildViewById(rootView, id);
      if (amountTxt == null) {
        break missingId;
      }

      id = R.id.color_view;
      View colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.currency_txt;
      TextView currencyTxt = ViewBindings.findChildViewById(rootView, id);
      if (currencyTxt == null) {
        break missingId;
      }

      id = R.id.mline_label;
      View mlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (mlineLabel == null) {
        break missingId;
      }

      id = R.id.per;
      // findChildViewById is generic, so the result is cast to the variable's type. A view with
      // this id but of another class fails with ClassCastException rather than returning null.
      LinearLayout per = ViewBindings.findChildViewById(rootView, id);
      if (per == null) {
        break missingId;
      }

      id = R.id.percent_txt;
      TextView percentTxt = ViewBindings.findChildViewById(rootView, id);
      if (percentTxt == null) {
        break missingId;
      }

      id = R.id.re_item;
      RelativeLayout reItem = ViewBindings.findChildViewById(rootView, id);
      if (reItem == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine lookups are non-null. rootView must itself be a RelativeLayout,
      // or the cast throws.
      return new ChartCategoryItemBinding((RelativeLayout) rootView, accountTxt, amountTxt,
          colorView, currencyTxt, mlineLabel, per, percentTxt, reItem, view);
    }
    // For example, if percent_txt is absent, id still holds R.id.percent_txt, and the message ends
    // with "com.obrevio.melleria:id/percent_txt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
