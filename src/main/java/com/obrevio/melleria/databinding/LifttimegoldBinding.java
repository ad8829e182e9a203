/*
 * Wraps one inflated lifttimegold layout and hands out each child view it needs as a typed final
 * field, next to the RelativeLayout root. Either inflate overload builds the view tree and passes
 * it to bind. bind looks up each child by id in a fixed order and builds the binding only once
 * every one is found. The first missing id ends the search with a NullPointerException that names
 * it. Callers may also call bind on a tree they inflated themselves, as long as its root is a
 * RelativeLayout.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LifttimegoldBinding implements ViewBinding {

  /**
   * Root of the inflated tree, returned by getRoot. It is private so callers reach it only through
   * that method.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final CardView buy;

  @NonNull
  public final TextView buyTip;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final LinearLayout chahua;

  @NonNull
  public final TextView click1;

  @NonNull
  public final TextView click2;

  @NonNull
  public final LinearLayout li3;

  @NonNull
  public final LinearLayout liMoney;

  @NonNull
  public final TextView lifetimeTitle;

  @NonNull
  public final TextView moneyTv1;

  @NonNull
  public final TextView oldmoneyTv1;

  @NonNull
  public final ImageView saveIv;

  @NonNull
  public final TextView saveTv1;

  @NonNull
  public final ScrollView srcollview;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which checks that every view is non-null before
   * calling it.
   */
  private LifttimegoldBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull CardView buy, @NonNull TextView buyTip, @NonNull TextView buyTv,
      @NonNull LinearLayout chahua, @NonNull TextView click1, @NonNull TextView click2,
      @NonNull LinearLayout li3, @NonNull LinearLayout liMoney, @NonNull TextView lifetimeTitle,
      @NonNull TextView moneyTv1, @NonNull TextView oldmoneyTv1, @NonNull ImageView saveIv,
      @NonNull TextView saveTv1, @NonNull ScrollView srcollview, @NonNull TextView summary,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.buy = buy;
    this.buyTip = buyTip;
    this.buyTv = buyTv;
    this.chahua = chahua;
    this.click1 = click1;
    this.click2 = click2;
    this.li3 = li3;
    this.liMoney = liMoney;
    this.lifetimeTitle = lifetimeTitle;
    this.moneyTv1 = moneyTv1;
    this.oldmoneyTv1 = oldmoneyTv1;
    this.saveIv = saveIv;
    this.saveTv1 = saveTv1;
    this.srcollview = srcollview;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifttimegoldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's XML
    // layout_ attributes are not applied. Use the three-argument form when the view will go into a
    // known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifttimegoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that suit the
    // parent without adding the view. The returned root is then the layout itself, not the parent,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.lifttimegold, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifttimegoldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before looking it up, so a break leaves id holding the first id not
    // found. For example, if buy_tip and title were both absent, the search stops at buy_tip and
    // only that name is reported.
    missingId: {
      id = R.id.back_rl;
      // findChildViewById returns null when no view under rootView has this id. Assigning the
      // result to a declared type assumes the layout gives that id a view of this class.
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.buy;
      CardView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.buy_tip;
      TextView buyTip = ViewBindings.findChildViewById(rootView, id);
      if (buyTip == null) {
        break missingId;
      }

      id = R.id.buy_tv;
      TextView buyTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.chahua;
      LinearLayout chahua = ViewBindings.findChildViewById(rootView, id);
      if (chahua == null) {
        break missingId;
      }

      id = R.id.click1;
      TextView click1 = ViewBindings.findChildViewById(rootView, id);
      if (click1 == null) {
        break missingId;
      }

      id = R.id.click2;
      TextView click2 = ViewBindings.findChildViewById(rootView, id);
      if (click2 == null) {
        break missingId;
      }

      id = R.id.li3;
      LinearLayout li3 = ViewBindings.findChildViewById(rootView, id);
      if (li3 == null) {
        break missingId;
      }

      id = R.id.li_money;
      LinearLayout liMoney = ViewBindings.findChildViewById(rootView, id);
      if (liMoney == null) {
        break missingId;
      }

      id = R.id.lifetime_title;
      TextView lifetimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeTitle == null) {
        break missingId;
      }

      id = R.id.money_tv1;
      TextView moneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv1 == null) {
        break missingId;
      }

      id = R.id.oldmoney_tv1;
      TextView oldmoneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (oldmoneyTv1 == null) {
        break missingId;
      }

      id = R.id.save_iv;
      ImageView saveIv = ViewBindings.findChildViewById(rootView, id);
      if (saveIv == null) {
        break missingId;
      }

      id = R.id.save_tv1;
      TextView saveTv1 = ViewBindings.findChildViewById(rootView, id);
      if (saveTv1 == null) {
        break missingId;
      }

      id = R.id.srcollview;
      ScrollView srcollview = ViewBindings.findChildViewById(rootView, id);
      if (srcollview == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new LifttimegoldBinding((RelativeLayout) rootView, backRl, buy, buyTip, buyTv, chahua,
          click1, click2, li3, liMoney, lifetimeTitle, moneyTv1, oldmoneyTv1, saveIv, saveTv1,
          srcollview, summary, title);
    }
    // getResourceName gives the full name, for example "com.obrevio.melleria:id/buy" if the buy view
    // were missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown rather than returned as null, so callers can rely on every field
    // being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
