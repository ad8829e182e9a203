/*
 * Holds typed references to the views of the circlegold layout, so callers can reach them without
 * doing their own id lookups. A caller gets an instance in one of two ways: by inflating the
 * layout through one of the inflate methods, or by passing an already inflated root to bind. Both
 * paths end in bind, which looks up every required child by id and hands them all to the private
 * constructor. Lookup is all-or-nothing: if any required id is absent, bind throws instead of
 * returning a partly filled object. Once built, an instance exposes only final fields and the
 * root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Each public field is final and set once in the constructor, so an instance never holds a view
 * that bind failed to find. All references belong to the single inflated tree that was passed to
 * bind.
 */
public final class CirclegoldBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is the same object as rootLin, because bind
   * casts the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutTv;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final LinearLayout bottomRl;

  /**
   * build1 to build3 are looked up separately by their own ids, as are the other numbered groups
   * here (buyLin, moneyLin, moneyTv, saveRl, saveTv). No member of a group is derived from
   * another.
   */
  @NonNull
  public final TextView build1;

  @NonNull
  public final TextView build2;

  @NonNull
  public final TextView build3;

  @NonNull
  public final RelativeLayout buyLin1;

  @NonNull
  public final RelativeLayout buyLin2;

  @NonNull
  public final RelativeLayout buyLin3;

  @NonNull
  public final RelativeLayout buyOut2;

  @NonNull
  public final RelativeLayout coverallRl;

  @NonNull
  public final RelativeLayout goldbackRl;

  @NonNull
  public final ImageView goldiconIv;

  @NonNull
  public final TextView goldtipTv;

  @NonNull
  public final TextView lifetimeTv;

  @NonNull
  public final LinearLayout moneyLin1;

  @NonNull
  public final LinearLayout moneyLin2;

  @NonNull
  public final LinearLayout moneyLin3;

  @NonNull
  public final TextView moneyTv1;

  /**
   * Each moneyTvN has a matching moneyTvNold view with its own id, and both must be present for
   * bind to succeed.
   */
  @NonNull
  public final TextView moneyTv1old;

  @NonNull
  public final TextView moneyTv2;

  @NonNull
  public final TextView moneyTv2old;

  @NonNull
  public final TextView moneyTv3;

  @NonNull
  public final TextView moneyTv3old;

  @NonNull
  public final LinearLayout normalBuyLin;

  @NonNull
  public final RecyclerView recyleview;

  /**
   * This is not a child lookup: bind fills it from the root view itself, so it and getRoot return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final RelativeLayout save1Rl;

  @NonNull
  public final RelativeLayout save2Rl;

  @NonNull
  public final RelativeLayout save3Rl;

  @NonNull
  public final TextView saveTv1;

  @NonNull
  public final TextView saveTv2;

  @NonNull
  public final TextView saveTv3;

  @NonNull
  public final TextView tab1Tv;

  @NonNull
  public final TextView tab3Tv;

  @NonNull
  public final TextView termsTv;

  @NonNull
  public final TextView tipTv1;

  @NonNull
  public final TextView tipTv2;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout upgradeRl;

  /**
   * The constructor is private so that instances come only through bind, which makes sure every
   * argument was found before any field is set. Arguments follow the field order and are assigned
   * one to one.
   */
  private CirclegoldBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutTv,
      @NonNull RelativeLayout backRl, @NonNull LinearLayout bottomRl, @NonNull TextView build1,
      @NonNull TextView build2, @NonNull TextView build3, @NonNull RelativeLayout buyLin1,
      @NonNull RelativeLayout buyLin2, @NonNull RelativeLayout buyLin3,
      @NonNull RelativeLayout buyOut2, @NonNull RelativeLayout coverallRl,
      @NonNull RelativeLayout goldbackRl, @NonNull ImageView goldiconIv,
      @NonNull TextView goldtipTv, @NonNull TextView lifetimeTv, @NonNull LinearLayout moneyLin1,
      @NonNull LinearLayout moneyLin2, @NonNull LinearLayout moneyLin3,
      @NonNull TextView moneyTv1, @NonNull TextView moneyTv1old, @NonNull TextView moneyTv2,
      @NonNull TextView moneyTv2old, @NonNull TextView moneyTv3, @NonNull TextView moneyTv3old,
      @NonNull LinearLayout normalBuyLin, @NonNull RecyclerView recyleview,
      @NonNull RelativeLayout rootLin, @NonNull RelativeLayout save1Rl,
      @NonNull RelativeLayout save2Rl, @NonNull RelativeLayout save3Rl, @NonNull TextView saveTv1,
      @NonNull TextView saveTv2, @NonNull TextView saveTv3, @NonNull TextView tab1Tv,
      @NonNull TextView tab3Tv, @NonNull TextView termsTv, @NonNull TextView tipTv1,
      @NonNull TextView tipTv2, @NonNull TextView titleTv, @NonNull RelativeLayout upgradeRl) {
    this.rootView = rootView;
    this.aboutTv = aboutTv;
    this.backRl = backRl;
    this.bottomRl = bottomRl;
    this.build1 = build1;
    this.build2 = build2;
    this.build3 = build3;
    this.buyLin1 = buyLin1;
    this.buyLin2 = buyLin2;
    this.buyLin3 = buyLin3;
    this.buyOut2 = buyOut2;
    this.coverallRl = coverallRl;
    this.goldbackRl = goldbackRl;
    this.goldiconIv = goldiconIv;
    this.goldtipTv = goldtipTv;
    this.lifetimeTv = lifetimeTv;
    this.moneyLin1 = moneyLin1;
    this.moneyLin2 = moneyLin2;
    this.moneyLin3 = moneyLin3;
    this.moneyTv1 = moneyTv1;
    this.moneyTv1old = moneyTv1old;
    this.moneyTv2 = moneyTv2;
    this.moneyTv2old = moneyTv2old;
    this.moneyTv3 = moneyTv3;
    this.moneyTv3old = moneyTv3old;
    this.normalBuyLin = normalBuyLin;
    this.recyleview = recyleview;
    this.rootLin = rootLin;
    this.save1Rl = save1Rl;
    this.save2Rl = save2Rl;
    this.save3Rl = save3Rl;
    this.saveTv1 = saveTv1;
    this.saveTv2 = saveTv2;
    this.saveTv3 = saveTv3;
    this.tab1Tv = tab1Tv;
    this.tab3Tv = tab3Tv;
    this.termsTv = termsTv;
    this.tipTv1 = tipTv1;
    this.tipTv2 = tipTv2;
    this.titleTv = titleTv;
    this.upgradeRl = upgradeRl;
  }

  /**
   * Satisfies ViewBinding by returning the RelativeLayout root, narrowed from View so callers need
   * no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent. The views get no layout parameters from a container,
   * and the root stays detached until the caller adds it, for example by passing getRoot() to an
   * Activity's setContentView.
   */
  @NonNull
  public static CirclegoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it
   * directly. With a null parent, the inflated root gets no layout parameters from a container.
   */
  @NonNull
  public static CirclegoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the layout's own root rather than the parent. bind
    // needs that root, and attaching, when asked for, is done by the addView call below.
    View root = inflater.inflate(R.layout.circlegold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a missing-view exception can leave the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one that is absent, so
   * only one missing id is reported even if several are gone. On success, every field of the
   * result is non-null.
   */
  @NonNull
  public static CirclegoldBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error path below turns into a name.
    int id;
    // Uses a labeled block instead of nested ifs: each failed lookup breaks straight to the error
    // path, while reaching the end of the block means success and returns from inside it.
    missingId: {
      id = R.id.about_tv;
      // findChildViewById returns null instead of throwing when no matching child exists, which is
      // what makes each null check the failure test.
      TextView aboutTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutTv == null) {
        break missingId;
      }

      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.bottom_rl;
      LinearLayout bottomRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.build1;
      TextView build1 = ViewBindings.findChildViewById(rootView, id);
      if (build1 == null) {
        break missingId;
      }

      id = R.id.build2;
      TextView build2 = ViewBindings.findChildViewById(rootView, id);
      if (build2 == null) {
        break missingId;
      }

      id = R.id.build3;
      TextView build3 = ViewBindings.findChildViewById(rootView, id);
      if (build3 == null) {
        break missingId;
      }

      id = R.id.buy_lin1;
      RelativeLayout buyLin1 = ViewBindings.findChildViewById(rootView, id);
      if (buyLin1 == null) {
        break missingId;
      }

      id = R.id.buy_lin2;
      RelativeLayout buyLin2 = ViewBindings.findChildViewById(rootView, id);
      if (buyLin2 == null) {
        break missingId;
      }

      id = R.id.buy_lin3;
      RelativeLayout buyLin3 = ViewBindings.findChildViewById(rootView, id);
      if (buyLin3 == null) {
        break missingId;
      }

      id = R.id.buy_out2;
      RelativeLayout buyOut2 = ViewBindings.findChildViewById(rootView, id);
      if (buyOut2 == null) {
        break missingId;
      }

      id = R.id.coverall_rl;
      RelativeLayout coverallRl = ViewBindings.findChildViewById(rootView, id);
      if (coverallRl == null) {
        break missingId;
      }

      id = R.id.goldback_rl;
      RelativeLayout goldbackRl = ViewBindings.findChildViewById(rootView, id);
      if (goldbackRl == null) {
        break missingId;
      }

      id = R.id.goldicon_iv;
      ImageView goldiconIv = ViewBindings.findChildViewById(rootView, id);
      if (goldiconIv == null) {
        break missingId;
      }

      id = R.id.goldtip_tv;
      TextView goldtipTv = ViewBindings.findChildViewById(rootView, id);
      if (goldtipTv == null) {
        break missingId;
      }

      id = R.id.lifetime_tv;
      TextView lifetimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeTv == null) {
        break missingId;
      }

      id = R.id.money_lin1;
      LinearLayout moneyLin1 = ViewBindings.findChildViewById(rootView, id);
      if (moneyLin1 == null) {
        break missingId;
      }

      id = R.id.money_lin2;
      LinearLayout moneyLin2 = ViewBindings.findChildViewById(rootView, id);
      if (moneyLin2 == null) {
        break missingId;
      }

      id = R.id.money_lin3;
      LinearLayout moneyLin3 = ViewBindings.findChildViewById(rootView, id);
      if (moneyLin3 == null) {
        break missingId;
      }

      id = R.id.money_tv1;
      TextView moneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv1 == null) {
        break missingId;
      }

      id = R.id.money_tv1old;
      TextView moneyTv1old = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv1old == null) {
        break missingId;
      }

      id = R.id.money_tv2;
      TextView moneyTv2 = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv2 == null) {
        break missingId;
      }

      id = R.id.money_tv2old;
      TextView moneyTv2old = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv2old == null) {
        break missingId;
      }

      id = R.id.money_tv3;
      TextView moneyTv3 = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv3 == null) {
        break missingId;
      }

      id = R.id.money_tv3old;
      TextView moneyTv3old = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv3old == null) {
        break missingId;
      }

      id = R.id.normal_buy_lin;
      LinearLayout normalBuyLin = ViewBindings.findChildViewById(rootView, id);
      if (normalBuyLin == null) {
        break missingId;
      }

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      // The root itself is used here rather than a lookup. The cast throws ClassCastException if
      // the layout's root is not a RelativeLayout, and it runs only after the lookups above
      // succeed, so an earlier missing id is reported first.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.save1_rl;
      RelativeLayout save1Rl = ViewBindings.findChildViewById(rootView, id);
      if (save1Rl == null) {
        break missingId;
      }

      id = R.id.save2_rl;
      RelativeLayout save2Rl = ViewBindings.findChildViewById(rootView, id);
      if (save2Rl == null) {
        break missingId;
      }

      id = R.id.save3_rl;
      RelativeLayout save3Rl = ViewBindings.findChildViewById(rootView, id);
      if (save3Rl == null) {
        break missingId;
      }

      id = R.id.save_tv1;
      TextView saveTv1 = ViewBindings.findChildViewById(rootView, id);
      if (saveTv1 == null) {
        break missingId;
      }

      id = R.id.save_tv2;
      TextView saveTv2 = ViewBindings.findChildViewById(rootView, id);
      if (saveTv2 == null) {
        break missingId;
      }

      id = R.id.save_tv3;
      TextView saveTv3 = ViewBindings.findChildViewById(rootView, id);
      if (saveTv3 == null) {
        break missingId;
      }

      id = R.id.tab1_tv;
      TextView tab1Tv = ViewBindings.findChildViewById(rootView, id);
      if (tab1Tv == null) {
        break missingId;
      }

      id = R.id.tab3_tv;
      TextView tab3Tv = ViewBindings.findChildViewById(rootView, id);
      if (tab3Tv == null) {
        break missingId;
      }

      id = R.id.terms_tv;
      TextView termsTv = ViewBindings.findChildViewById(rootView, id);
      if (termsTv == null) {
        break missingId;
      }

      id = R.id.tip_tv1;
      TextView tipTv1 = ViewBindings.findChildViewById(rootView, id);
      if (tipTv1 == null) {
        break missingId;
      }

      id = R.id.tip_tv2;
      TextView tipTv2 = ViewBindings.findChildViewById(rootView, id);
      if (tipTv2 == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.upgrade_rl;
      RelativeLayout upgradeRl = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRl == null) {
        break missingId;
      }

      // Reached only when no check broke out. The root is cast again for the rootView field, so
      // rootView and rootLin refer to the same object.
      return new CirclegoldBinding((RelativeLayout) rootView, aboutTv, backRl, bottomRl, build1,
          build2, build3, buyLin1, buyLin2, buyLin3, buyOut2, coverallRl, goldbackRl, goldiconIv,
          goldtipTv, lifetimeTv, moneyLin1, moneyLin2, moneyLin3, moneyTv1, moneyTv1old, moneyTv2,
          moneyTv2old, moneyTv3, moneyTv3old, normalBuyLin, recyleview, rootLin, save1Rl, save2Rl,
          save3Rl, saveTv1, saveTv2, saveTv3, tab1Tv, tab3Tv, termsTv, tipTv1, tipTv2, titleTv,
          upgradeRl);
    }
    // Turns the numeric id into its full resource name so the message says which view was missing.
    // For example, if the layout lacks save2_rl, every lookup before it succeeds, id still holds
    // R.id.save2_rl at the break, and the message ends with that id's name in package:id/save2_rl
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException, which is unchecked, so callers of bind and inflate need no try
    // block. The failure surfaces at bind time, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
