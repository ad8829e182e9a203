/*
 * Wraps the circlegoldbeifen layout so callers reach its views through typed fields instead of
 * repeated ID lookups. Callers either inflate the layout through one of the two inflate methods,
 * which always end in bind, or hand an existing view to bind directly. bind resolves every
 * required child by ID in a fixed order and passes them all to the private constructor. If any
 * lookup fails, no instance is created and a NullPointerException naming the missing resource is
 * thrown. Once built, the object holds fixed final references to those views, and getRoot hands
 * back the top RelativeLayout.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyShadoContainerBlack;

/**
 * Instances exist only through bind, so every public field below points at a view already found in
 * the same view tree.
 */
public final class CirclegoldbeifenBinding implements ViewBinding {
  /**
   * The view that was inflated or passed to bind; it is the same object as rootLin.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aboveLin;

  @NonNull
  public final RelativeLayout backRl;

  /**
   * Typed as MyShadoContainerBlack, so the layout entry with this ID must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final MyShadoContainerBlack bottomRl;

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

  /**
   * The binding only locates this list; the layout manager and adapter must be set by whoever uses
   * it.
   */
  @NonNull
  public final RecyclerView goldLv;

  @NonNull
  public final ImageView goldbackIv;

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
  public final LinearLayout normalLin;

  /**
   * Not found by ID: bind casts the root view into this field, so it and getRoot return the same
   * object.
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final ImageView saleIv;

  @NonNull
  public final LinearLayout saleLin;

  @NonNull
  public final TextView saleoff;

  @NonNull
  public final RelativeLayout saleoffRl;

  @NonNull
  public final RelativeLayout save3Rl;

  @NonNull
  public final TextView saveTv3;

  /**
   * The field name follows the resource ID srcollview exactly, so renaming the ID in the layout
   * renames this field.
   */
  @NonNull
  public final NestedScrollView srcollview;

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
  public final RelativeLayout upgradeRl;

  /**
   * Private so that bind is the only path in, which keeps the rule that no argument is null.
   */
  private CirclegoldbeifenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout aboveLin, @NonNull RelativeLayout backRl,
      @NonNull MyShadoContainerBlack bottomRl, @NonNull TextView build1, @NonNull TextView build2,
      @NonNull TextView build3, @NonNull RelativeLayout buyLin1, @NonNull RelativeLayout buyLin2,
      @NonNull RelativeLayout buyLin3, @NonNull RecyclerView goldLv, @NonNull ImageView goldbackIv,
      @NonNull TextView lifetimeTv, @NonNull LinearLayout moneyLin1,
      @NonNull LinearLayout moneyLin2, @NonNull LinearLayout moneyLin3,
      @NonNull TextView moneyTv1, @NonNull TextView moneyTv1old, @NonNull TextView moneyTv2,
      @NonNull TextView moneyTv2old, @NonNull TextView moneyTv3, @NonNull TextView moneyTv3old,
      @NonNull LinearLayout normalLin, @NonNull RelativeLayout rootLin, @NonNull ImageView saleIv,
      @NonNull LinearLayout saleLin, @NonNull TextView saleoff, @NonNull RelativeLayout saleoffRl,
      @NonNull RelativeLayout save3Rl, @NonNull TextView saveTv3,
      @NonNull NestedScrollView srcollview, @NonNull TextView tab1Tv, @NonNull TextView tab3Tv,
      @NonNull TextView termsTv, @NonNull TextView tipTv1, @NonNull TextView tipTv2,
      @NonNull RelativeLayout upgradeRl) {
    // Stored field by field. Every reference is final, so a binding never switches to different
    // views after it is built.
    this.rootView = rootView;
    this.aboveLin = aboveLin;
    this.backRl = backRl;
    this.bottomRl = bottomRl;
    this.build1 = build1;
    this.build2 = build2;
    this.build3 = build3;
    this.buyLin1 = buyLin1;
    this.buyLin2 = buyLin2;
    this.buyLin3 = buyLin3;
    this.goldLv = goldLv;
    this.goldbackIv = goldbackIv;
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
    this.normalLin = normalLin;
    this.rootLin = rootLin;
    this.saleIv = saleIv;
    this.saleLin = saleLin;
    this.saleoff = saleoff;
    this.saleoffRl = saleoffRl;
    this.save3Rl = save3Rl;
    this.saveTv3 = saveTv3;
    this.srcollview = srcollview;
    this.tab1Tv = tab1Tv;
    this.tab3Tv = tab3Tv;
    this.termsTv = termsTv;
    this.tipTv1 = tipTv1;
    this.tipTv2 = tipTv2;
    this.upgradeRl = upgradeRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CirclegoldbeifenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CirclegoldbeifenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the returned root is the inflated layout itself and not the
    // parent. Attaching is done by hand below, while parent still supplies the layout params.
    View root = inflater.inflate(R.layout.circlegoldbeifen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding share one path, so a layout missing an ID fails here just as bind
    // does.
    return bind(root);
  }

  @NonNull
  public static CirclegoldbeifenBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so when the block is left early it names the
    // first view that was not found.
    int id;
    // Leaving this labeled block with break skips the constructor call and falls through to the
    // error path, so one exit handles every missing view.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If build2 is absent, id still
      // holds R.id.build2 when the block is left, and no view after it is searched.
      id = R.id.above_lin;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no match exists.
      LinearLayout aboveLin = ViewBindings.findChildViewById(rootView, id);
      if (aboveLin == null) {
        break missingId;
      }

      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.bottom_rl;
      MyShadoContainerBlack bottomRl = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.gold_lv;
      RecyclerView goldLv = ViewBindings.findChildViewById(rootView, id);
      if (goldLv == null) {
        break missingId;
      }

      id = R.id.goldback_iv;
      ImageView goldbackIv = ViewBindings.findChildViewById(rootView, id);
      if (goldbackIv == null) {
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

      id = R.id.normal_lin;
      LinearLayout normalLin = ViewBindings.findChildViewById(rootView, id);
      if (normalLin == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, and a root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-ID error.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.sale_iv;
      ImageView saleIv = ViewBindings.findChildViewById(rootView, id);
      if (saleIv == null) {
        break missingId;
      }

      id = R.id.sale_lin;
      LinearLayout saleLin = ViewBindings.findChildViewById(rootView, id);
      if (saleLin == null) {
        break missingId;
      }

      id = R.id.saleoff;
      TextView saleoff = ViewBindings.findChildViewById(rootView, id);
      if (saleoff == null) {
        break missingId;
      }

      id = R.id.saleoff_rl;
      RelativeLayout saleoffRl = ViewBindings.findChildViewById(rootView, id);
      if (saleoffRl == null) {
        break missingId;
      }

      id = R.id.save3_rl;
      RelativeLayout save3Rl = ViewBindings.findChildViewById(rootView, id);
      if (save3Rl == null) {
        break missingId;
      }

      id = R.id.save_tv3;
      TextView saveTv3 = ViewBindings.findChildViewById(rootView, id);
      if (saveTv3 == null) {
        break missingId;
      }

      id = R.id.srcollview;
      NestedScrollView srcollview = ViewBindings.findChildViewById(rootView, id);
      if (srcollview == null) {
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

      id = R.id.upgrade_rl;
      RelativeLayout upgradeRl = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRl == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments must stay in the constructor's
      // parameter order, because many of them share a type and a swap would still compile.
      return new CirclegoldbeifenBinding((RelativeLayout) rootView, aboveLin, backRl, bottomRl,
          build1, build2, build3, buyLin1, buyLin2, buyLin3, goldLv, goldbackIv, lifetimeTv,
          moneyLin1, moneyLin2, moneyLin3, moneyTv1, moneyTv1old, moneyTv2, moneyTv2old, moneyTv3,
          moneyTv3old, normalLin, rootLin, saleIv, saleLin, saleoff, saleoffRl, save3Rl, saveTv3,
          srcollview, tab1Tv, tab3Tv, termsTv, tipTv1, tipTv2, upgradeRl);
    }
    // The numeric ID is turned into its resource name, such as a package:id/name string, so the
    // error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that expect this layout cannot get a partly bound
    // object back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
