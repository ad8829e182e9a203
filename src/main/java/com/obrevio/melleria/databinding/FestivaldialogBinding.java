/*
 * Binds the views of the festivaldialog layout to typed fields, so callers can reach them without
 * their own findViewById calls. Both inflate overloads build the layout and hand its root to bind.
 * bind looks up each required child by id, casts the root to RelativeLayout and passes every view
 * to the private constructor. Because instances are built only through bind, no field of a
 * returned binding is null. If a required id is absent from the tree, bind throws instead of
 * returning a partly filled binding.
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

public final class FestivaldialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the public rootRl field holds this same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allRl;

  @NonNull
  public final CardView buy;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final ImageView cancelIv;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final CardView cardMian;

  @NonNull
  public final ImageView chahua;

  @NonNull
  public final LinearLayout liMoney;

  @NonNull
  public final TextView lifetimeTitle;

  @NonNull
  public final CardView lifttimeCard;

  @NonNull
  public final TextView moneyTv1;

  @NonNull
  public final TextView oldmoneyTv1;

  /**
   * Not a separate child: bind fills this by casting the root view rather than by an id lookup, so
   * it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootRl;

  @NonNull
  public final TextView saleoffTv;

  @NonNull
  public final ScrollView srcollview;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind can create an instance, and every argument has already been found before
   * it is stored.
   */
  private FestivaldialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout allRl,
      @NonNull CardView buy, @NonNull TextView buyTv, @NonNull ImageView cancelIv,
      @NonNull RelativeLayout cancelRl, @NonNull CardView cardMian, @NonNull ImageView chahua,
      @NonNull LinearLayout liMoney, @NonNull TextView lifetimeTitle, @NonNull CardView lifttimeCard,
      @NonNull TextView moneyTv1, @NonNull TextView oldmoneyTv1, @NonNull RelativeLayout rootRl,
      @NonNull TextView saleoffTv, @NonNull ScrollView srcollview, @NonNull TextView summary,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.buy = buy;
    this.buyTv = buyTv;
    this.cancelIv = cancelIv;
    this.cancelRl = cancelRl;
    this.cardMian = cardMian;
    this.chahua = chahua;
    this.liMoney = liMoney;
    this.lifetimeTitle = lifetimeTitle;
    this.lifttimeCard = lifttimeCard;
    this.moneyTv1 = moneyTv1;
    this.oldmoneyTv1 = oldmoneyTv1;
    this.rootRl = rootRl;
    this.saleoffTv = saleoffTv;
    this.srcollview = srcollview;
    this.summary = summary;
    this.title = title;
  }

  /**
   * Declared as RelativeLayout rather than View, so callers can use the root as a layout without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; the caller
   * attaches the view itself.
   */
  @NonNull
  public static FestivaldialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is the target of addView.
   */
  @NonNull
  public static FestivaldialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because LayoutInflater returns the parent rather than
    // the new view when it attaches, and bind needs the inflated root; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.festivaldialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first missing view. For example, if buy_tv is
   * absent, all_rl and buy are found, buy_tv fails, the exception names buy_tv, and later ids are
   * never checked.
   */
  @NonNull
  public static FestivaldialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.all_rl;
      LinearLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.buy;
      CardView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.buy_tv;
      TextView buyTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.cancel_iv;
      ImageView cancelIv = ViewBindings.findChildViewById(rootView, id);
      if (cancelIv == null) {
        break missingId;
      }

      id = R.id.cancel_rl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.card_mian;
      CardView cardMian = ViewBindings.findChildViewById(rootView, id);
      if (cardMian == null) {
        break missingId;
      }

      id = R.id.chahua;
      ImageView chahua = ViewBindings.findChildViewById(rootView, id);
      if (chahua == null) {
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

      id = R.id.lifttime_card;
      CardView lifttimeCard = ViewBindings.findChildViewById(rootView, id);
      if (lifttimeCard == null) {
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

      // The root is cast here, not searched for, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      RelativeLayout rootRl = (RelativeLayout) rootView;

      id = R.id.saleoff_tv;
      TextView saleoffTv = ViewBindings.findChildViewById(rootView, id);
      if (saleoffTv == null) {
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

      // The root is cast a second time for the private field, so rootView and rootRl end up as the
      // same object.
      return new FestivaldialogBinding((RelativeLayout) rootView, allRl, buy, buyTv, cancelIv,
          cancelRl, cardMian, chahua, liMoney, lifetimeTitle, lifttimeCard, moneyTv1, oldmoneyTv1,
          rootRl, saleoffTv, srcollview, summary, title);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so no caller ever holds a binding with a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
