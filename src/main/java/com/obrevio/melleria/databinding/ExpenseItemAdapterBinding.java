/*
 * Gives typed, final references to the views of the expense_item_adapter layout, so code handling
 * one inflated item reads fields instead of searching the tree again. Both inflate overloads build
 * the layout and pass its root to bind. bind looks up each required child by id in a fixed order
 * and hands them all to the private constructor, or throws naming the first child it could not
 * find.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Created only by bind, since the constructor is private; each field is assigned once and none is
 * null after a successful bind.
 */
public final class ExpenseItemAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final CardView cardRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView expenseTv;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final RelativeLayout itemview;

  @NonNull
  public final LinearLayout li;

  @NonNull
  public final RelativeLayout menberLin;

  @NonNull
  public final CardView svgTv;

  @NonNull
  public final TextView titleTv;

  private ExpenseItemAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allRl, @NonNull CardView cardRl, @NonNull TextView dateTv,
      @NonNull TextView expenseTv, @NonNull ImageView imageview,
      @NonNull RelativeLayout itemview, @NonNull LinearLayout li,
      @NonNull RelativeLayout menberLin, @NonNull CardView svgTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.cardRl = cardRl;
    this.dateTv = dateTv;
    this.expenseTv = expenseTv;
    this.imageview = imageview;
    this.itemview = itemview;
    this.li = li;
    this.menberLin = menberLin;
    this.svgTv = svgTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object as itemview, because bind fills both from the root view.
    return rootView;
  }

  @NonNull
  public static ExpenseItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and gets no LayoutParams
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseItemAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than the
    // parent, while a non-null parent still shapes the LayoutParams; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.expense_item_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseItemAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.all_rl;
      // findChildViewById searches the views under rootView and yields null when none carries the
      // id, which sends control past the block.
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.card_rl;
      CardView cardRl = ViewBindings.findChildViewById(rootView, id);
      if (cardRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.expense_tv;
      TextView expenseTv = ViewBindings.findChildViewById(rootView, id);
      if (expenseTv == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      // Not looked up: this is the root itself, cast to RelativeLayout, so a root of any other
      // type throws ClassCastException here.
      RelativeLayout itemview = (RelativeLayout) rootView;

      id = R.id.li;
      LinearLayout li = ViewBindings.findChildViewById(rootView, id);
      if (li == null) {
        break missingId;
      }

      id = R.id.menber_lin;
      RelativeLayout menberLin = ViewBindings.findChildViewById(rootView, id);
      if (menberLin == null) {
        break missingId;
      }

      id = R.id.svg_tv;
      CardView svgTv = ViewBindings.findChildViewById(rootView, id);
      if (svgTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ExpenseItemAdapterBinding((RelativeLayout) rootView, allRl, cardRl, dateTv,
          expenseTv, imageview, itemview, li, menberLin, svgTv, titleTv);
    }
    // Reached only through a break, with id holding the lookup that failed; for example, if
    // date_tv is absent, all_rl and card_rl pass, id is R.id.date_tv, and the message ends with
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
