/*
 * Gives typed access to the views of the monthwidget_item layout, so callers do not have to look
 * each one up by id. Both inflate overloads build the view tree and pass it to bind. bind can also
 * wrap a tree that was inflated elsewhere; it resolves every required child, then builds the
 * binding in one step. Every field is final and set once from one tree, so the binding keeps no
 * state beyond those references. A missing child or a child of an unexpected type fails inside
 * bind, not later when the field is used.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class MonthwidgetItemBinding implements ViewBinding {
  /**
   * Holds the same object as monthwidghetItemAll, because bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView anniver;

  @NonNull
  public final ImageView anniver1;

  @NonNull
  public final ImageView birthday;

  @NonNull
  public final ImageView birthday1;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  @NonNull
  public final TextView item3;

  @NonNull
  public final TextView item4;

  @NonNull
  public final TextView item5;

  @NonNull
  public final RelativeLayout itemDayRl;

  @NonNull
  public final TextView itemDayTv;

  @NonNull
  public final RelativeLayout itemWeekRl;

  @NonNull
  public final LinearLayout li3;

  @NonNull
  public final LinearLayout li4;

  @NonNull
  public final LinearLayout monthitemLin;

  /**
   * Not a child lookup: bind fills this with the root view itself, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout monthwidghetItemAll;

  @NonNull
  public final ImageView recipe;

  @NonNull
  public final ImageView recipe1;

  @NonNull
  public final ImageView trip;

  @NonNull
  public final ImageView trip1;

  /**
   * Private, so instances come only from bind, after each child lookup there has returned a view.
   */
  private MonthwidgetItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView anniver,
      @NonNull ImageView anniver1, @NonNull ImageView birthday, @NonNull ImageView birthday1,
      @NonNull TextView item1, @NonNull TextView item2, @NonNull TextView item3,
      @NonNull TextView item4, @NonNull TextView item5, @NonNull RelativeLayout itemDayRl,
      @NonNull TextView itemDayTv, @NonNull RelativeLayout itemWeekRl, @NonNull LinearLayout li3,
      @NonNull LinearLayout li4, @NonNull LinearLayout monthitemLin,
      @NonNull RelativeLayout monthwidghetItemAll, @NonNull ImageView recipe,
      @NonNull ImageView recipe1, @NonNull ImageView trip, @NonNull ImageView trip1) {
    this.rootView = rootView;
    this.anniver = anniver;
    this.anniver1 = anniver1;
    this.birthday = birthday;
    this.birthday1 = birthday1;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.itemDayRl = itemDayRl;
    this.itemDayTv = itemDayTv;
    this.itemWeekRl = itemWeekRl;
    this.li3 = li3;
    this.li4 = li4;
    this.monthitemLin = monthitemLin;
    this.monthwidghetItemAll = monthwidghetItemAll;
    this.recipe = recipe;
    this.recipe1 = recipe1;
    this.trip = trip;
    this.trip1 = trip1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthwidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached until the caller
    // adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthwidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. The inflater then builds layout params for
    // the root from the parent but returns the inflated view rather than the parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.monthwidget_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static MonthwidgetItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in the order written, so only the first absent child is reported: with both
      // item3 and li4 missing, the message names item3.
      id = R.id.anniver;
      // findChildViewById searches the tree under rootView at any depth. Its generic result is
      // cast to ImageView on assignment, so a view with this id but another type throws
      // ClassCastException rather than the missing-id error.
      ImageView anniver = ViewBindings.findChildViewById(rootView, id);
      if (anniver == null) {
        break missingId;
      }

      id = R.id.anniver1;
      ImageView anniver1 = ViewBindings.findChildViewById(rootView, id);
      if (anniver1 == null) {
        break missingId;
      }

      id = R.id.birthday;
      ImageView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthday1;
      ImageView birthday1 = ViewBindings.findChildViewById(rootView, id);
      if (birthday1 == null) {
        break missingId;
      }

      id = R.id.item1;
      TextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      TextView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      TextView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      TextView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item_day_rl;
      RelativeLayout itemDayRl = ViewBindings.findChildViewById(rootView, id);
      if (itemDayRl == null) {
        break missingId;
      }

      id = R.id.item_day_tv;
      TextView itemDayTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDayTv == null) {
        break missingId;
      }

      id = R.id.item_week_rl;
      RelativeLayout itemWeekRl = ViewBindings.findChildViewById(rootView, id);
      if (itemWeekRl == null) {
        break missingId;
      }

      id = R.id.li3;
      LinearLayout li3 = ViewBindings.findChildViewById(rootView, id);
      if (li3 == null) {
        break missingId;
      }

      id = R.id.li4;
      LinearLayout li4 = ViewBindings.findChildViewById(rootView, id);
      if (li4 == null) {
        break missingId;
      }

      id = R.id.monthitem_lin;
      LinearLayout monthitemLin = ViewBindings.findChildViewById(rootView, id);
      if (monthitemLin == null) {
        break missingId;
      }

      // The cast runs only after the fifteen lookups above have succeeded, so a missing child is
      // reported before a root of the wrong type.
      RelativeLayout monthwidghetItemAll = (RelativeLayout) rootView;

      id = R.id.recipe;
      ImageView recipe = ViewBindings.findChildViewById(rootView, id);
      if (recipe == null) {
        break missingId;
      }

      id = R.id.recipe1;
      ImageView recipe1 = ViewBindings.findChildViewById(rootView, id);
      if (recipe1 == null) {
        break missingId;
      }

      id = R.id.trip;
      ImageView trip = ViewBindings.findChildViewById(rootView, id);
      if (trip == null) {
        break missingId;
      }

      id = R.id.trip1;
      ImageView trip1 = ViewBindings.findChildViewById(rootView, id);
      if (trip1 == null) {
        break missingId;
      }

      // Reached only when all 19 lookups found a view; the root is cast again for the rootView
      // parameter.
      return new MonthwidgetItemBinding((RelativeLayout) rootView, anniver, anniver1, birthday,
          birthday1, item1, item2, item3, item4, item5, itemDayRl, itemDayTv, itemWeekRl, li3, li4,
          monthitemLin, monthwidghetItemAll, recipe, recipe1, trip, trip1);
    }
    // Reached only through a break, with id still holding the failed lookup's id. getResourceName
    // turns it into package:type/entry form, for example com.obrevio.melleria:id/trip1 when trip1
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; the resolved name in the message identifies which
    // layout entry is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
