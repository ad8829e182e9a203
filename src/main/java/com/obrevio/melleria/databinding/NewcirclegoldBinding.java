/*
 * Binds the newcirclegold layout to one object whose public fields give typed, non-null access to
 * thirty child views found by ID, plus the root. Either inflate overload creates the view tree
 * from the layout and hands its root to bind. bind walks the required IDs in a fixed order, breaks
 * out at the first one missing, and throws with that ID's resource name, so a binding exists only
 * when every view was found. The root is reachable both through getRoot and through the rootLin
 * field, and both refer to the same RelativeLayout.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;

public final class NewcirclegoldBinding implements ViewBinding {
  /**
   * Same object as rootLin, since bind passes rootView cast to RelativeLayout for both constructor
   * arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final TextView buildTv1;

  @NonNull
  public final TextView buildTv2;

  @NonNull
  public final TextView buildTv3;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final RelativeLayout freetrialRl;

  @NonNull
  public final RelativeLayout lifeRl;

  @NonNull
  public final TextView moneyTv1;

  @NonNull
  public final TextView moneyTv2;

  @NonNull
  public final TextView moneyTv3;

  @NonNull
  public final RelativeLayout monthRl;

  @NonNull
  public final TextView oldmoneyTv1;

  @NonNull
  public final TextView oldmoneyTv2;

  @NonNull
  public final TextView oldmoneyTv3;

  @NonNull
  public final RecyclerView recyleview;

  /**
   * 跟布局
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final TextView saveTv1;

  @NonNull
  public final TextView saveTv2;

  @NonNull
  public final TextView saveTv3;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final TextView termsTv;

  @NonNull
  public final TextView tipTv1;

  @NonNull
  public final TextView tipTv2;

  @NonNull
  public final LinearLayout toplin;

  @NonNull
  public final RelativeLayout upgradeRl;

  @NonNull
  public final ViewPager viewpage;

  @NonNull
  public final ImageView whichiv1;

  @NonNull
  public final ImageView whichiv2;

  @NonNull
  public final ImageView whichiv3;

  @NonNull
  public final RelativeLayout yearRl;

  /**
   * Arguments are positional and must follow the order of the call in bind. Many share the type
   * TextView, RelativeLayout or ImageView, so two swapped arguments still compile and silently
   * bind the wrong views.
   */
  private NewcirclegoldBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull TextView buildTv1, @NonNull TextView buildTv2, @NonNull TextView buildTv3,
      @NonNull TextView buyTv, @NonNull RelativeLayout freetrialRl, @NonNull RelativeLayout lifeRl,
      @NonNull TextView moneyTv1, @NonNull TextView moneyTv2, @NonNull TextView moneyTv3,
      @NonNull RelativeLayout monthRl, @NonNull TextView oldmoneyTv1,
      @NonNull TextView oldmoneyTv2, @NonNull TextView oldmoneyTv3,
      @NonNull RecyclerView recyleview, @NonNull RelativeLayout rootLin, @NonNull TextView saveTv1,
      @NonNull TextView saveTv2, @NonNull TextView saveTv3, @NonNull NestedScrollView scrollview,
      @NonNull Switch switchBtn, @NonNull TextView termsTv, @NonNull TextView tipTv1,
      @NonNull TextView tipTv2, @NonNull LinearLayout toplin, @NonNull RelativeLayout upgradeRl,
      @NonNull ViewPager viewpage, @NonNull ImageView whichiv1, @NonNull ImageView whichiv2,
      @NonNull ImageView whichiv3, @NonNull RelativeLayout yearRl) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.buildTv1 = buildTv1;
    this.buildTv2 = buildTv2;
    this.buildTv3 = buildTv3;
    this.buyTv = buyTv;
    this.freetrialRl = freetrialRl;
    this.lifeRl = lifeRl;
    this.moneyTv1 = moneyTv1;
    this.moneyTv2 = moneyTv2;
    this.moneyTv3 = moneyTv3;
    this.monthRl = monthRl;
    this.oldmoneyTv1 = oldmoneyTv1;
    this.oldmoneyTv2 = oldmoneyTv2;
    this.oldmoneyTv3 = oldmoneyTv3;
    this.recyleview = recyleview;
    this.rootLin = rootLin;
    this.saveTv1 = saveTv1;
    this.saveTv2 = saveTv2;
    this.saveTv3 = saveTv3;
    this.scrollview = scrollview;
    this.switchBtn = switchBtn;
    this.termsTv = termsTv;
    this.tipTv1 = tipTv1;
    this.tipTv2 = tipTv2;
    this.toplin = toplin;
    this.upgradeRl = upgradeRl;
    this.viewpage = viewpage;
    this.whichiv1 = whichiv1;
    this.whichiv2 = whichiv2;
    this.whichiv3 = whichiv3;
    this.yearRl = yearRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewcirclegoldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewcirclegoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so a given parent only supplies layout parameters. The
    // addView below performs the attach when requested.
    View root = inflater.inflate(R.layout.newcirclegold, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewcirclegoldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this fixed order, and the first null one breaks out with id naming it, so
    // only one missing view is ever reported. If both buy_tv and year_rl are absent, the message
    // names buy_tv.
    missingId: {
      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.build_tv1;
      TextView buildTv1 = ViewBindings.findChildViewById(rootView, id);
      if (buildTv1 == null) {
        break missingId;
      }

      id = R.id.build_tv2;
      TextView buildTv2 = ViewBindings.findChildViewById(rootView, id);
      if (buildTv2 == null) {
        break missingId;
      }

      id = R.id.build_tv3;
      TextView buildTv3 = ViewBindings.findChildViewById(rootView, id);
      if (buildTv3 == null) {
        break missingId;
      }

      id = R.id.buy_tv;
      TextView buyTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.freetrial_rl;
      RelativeLayout freetrialRl = ViewBindings.findChildViewById(rootView, id);
      if (freetrialRl == null) {
        break missingId;
      }

      id = R.id.life_rl;
      RelativeLayout lifeRl = ViewBindings.findChildViewById(rootView, id);
      if (lifeRl == null) {
        break missingId;
      }

      id = R.id.money_tv1;
      TextView moneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv1 == null) {
        break missingId;
      }

      id = R.id.money_tv2;
      TextView moneyTv2 = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv2 == null) {
        break missingId;
      }

      id = R.id.money_tv3;
      TextView moneyTv3 = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv3 == null) {
        break missingId;
      }

      id = R.id.month_rl;
      RelativeLayout monthRl = ViewBindings.findChildViewById(rootView, id);
      if (monthRl == null) {
        break missingId;
      }

      id = R.id.oldmoney_tv1;
      TextView oldmoneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (oldmoneyTv1 == null) {
        break missingId;
      }

      id = R.id.oldmoney_tv2;
      TextView oldmoneyTv2 = ViewBindings.findChildViewById(rootView, id);
      if (oldmoneyTv2 == null) {
        break missingId;
      }

      id = R.id.oldmoney_tv3;
      TextView oldmoneyTv3 = ViewBindings.findChildViewById(rootView, id);
      if (oldmoneyTv3 == null) {
        break missingId;
      }

      id = R.id.recyleview;
      // findChildViewById returns whatever type the assignment asks for, so a view with this ID
      // that is not a RecyclerView throws ClassCastException here rather than breaking out of the
      // block.
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      // rootLin is the root itself and is not searched for, because findChildViewById looks only
      // among the root's children and never at the root. This step cannot break out of the block;
      // a root that is not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout rootLin = (RelativeLayout) rootView;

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

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      Switch switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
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

      id = R.id.toplin;
      LinearLayout toplin = ViewBindings.findChildViewById(rootView, id);
      if (toplin == null) {
        break missingId;
      }

      id = R.id.upgrade_rl;
      RelativeLayout upgradeRl = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRl == null) {
        break missingId;
      }

      id = R.id.viewpage;
      ViewPager viewpage = ViewBindings.findChildViewById(rootView, id);
      if (viewpage == null) {
        break missingId;
      }

      id = R.id.whichiv1;
      ImageView whichiv1 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv1 == null) {
        break missingId;
      }

      id = R.id.whichiv2;
      ImageView whichiv2 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv2 == null) {
        break missingId;
      }

      id = R.id.whichiv3;
      ImageView whichiv3 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv3 == null) {
        break missingId;
      }

      id = R.id.year_rl;
      RelativeLayout yearRl = ViewBindings.findChildViewById(rootView, id);
      if (yearRl == null) {
        break missingId;
      }

      // Reached only after all thirty lookups succeeded. rootView is cast again and passed beside
      // rootLin, so getRoot and rootLin give the same view.
      return new NewcirclegoldBinding((RelativeLayout) rootView, backRl, buildTv1, buildTv2,
          buildTv3, buyTv, freetrialRl, lifeRl, moneyTv1, moneyTv2, moneyTv3, monthRl, oldmoneyTv1,
          oldmoneyTv2, oldmoneyTv3, recyleview, rootLin, saveTv1, saveTv2, saveTv3, scrollview,
          switchBtn, termsTv, tipTv1, tipTv2, toplin, upgradeRl, viewpage, whichiv1, whichiv2,
          whichiv3, yearRl);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
