/*
 * Wraps one inflated layout and gives typed access to its views, so callers can skip repeated
 * findViewById calls and casts. Callers either call inflate, which inflates R.layout.oldcirclegold
 * and may attach it to a parent, or call bind on a view tree they already have. Every inflate path
 * ends in bind. bind looks up each required id under the root and stops at the first one it cannot
 * find, throwing an exception that names that id. If all are found, it passes them to the private
 * constructor, which stores them in public final fields. The binding keeps no other state and adds
 * no behaviour to the views.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyShadoContainer;

/**
 * Instances can only come from bind, because the constructor is private. After construction every
 * field is fixed, so a binding always describes the view tree it was made from. To get bindings
 * for a new tree, call bind or inflate again rather than reusing an old binding.
 */
public final class OldcirclegoldBinding implements ViewBinding {
  /**
   * Holds the same object as rootLin. bind casts the one rootView argument to RelativeLayout both
   * for rootLin and for this field, so the two fields are two names for the layout's root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field name is the camel-cased form of the id that bind looks up, for example back_rl
   * becomes backRl and buy_lin1 becomes buyLin1. Fields are final, so callers cannot swap in other
   * views, though they can still change the views themselves.
   */
  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final TextView build1;

  @NonNull
  public final TextView build2;

  @NonNull
  public final TextView build3;

  /**
   * buy1 to buy3 are LinearLayouts while buyLin1 to buyLin3 are RelativeLayouts. The declared type
   * of each field must match the view in the layout, or the typed assignment in bind throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final LinearLayout buy1;

  @NonNull
  public final LinearLayout buy2;

  @NonNull
  public final LinearLayout buy3;

  @NonNull
  public final RelativeLayout buyLin1;

  @NonNull
  public final RelativeLayout buyLin2;

  @NonNull
  public final RelativeLayout buyLin3;

  @NonNull
  public final TextView chribuild1;

  @NonNull
  public final TextView chribuild3;

  @NonNull
  public final TextView chrieverymoneyTv1;

  @NonNull
  public final TextView chrieverymoneyTv2;

  @NonNull
  public final TextView chrieverymoneyTv3;

  @NonNull
  public final TextView chrimoneyTv1;

  @NonNull
  public final TextView chrimoneyTv2;

  @NonNull
  public final TextView chrimoneyTv3;

  @NonNull
  public final TextView chrioldmoneyTv2;

  /**
   * Uses the androidx CardView class, so the layout must declare these three views with that same
   * class, not another card type.
   */
  @NonNull
  public final CardView christmasBuy1;

  @NonNull
  public final CardView christmasBuy2;

  @NonNull
  public final CardView christmasBuy3;

  @NonNull
  public final LinearLayout christmasLin;

  @NonNull
  public final TextView chritab1Tv;

  @NonNull
  public final TextView chritab2Tv;

  @NonNull
  public final TextView chritab3Tv;

  /**
   * Several groups here have fields only for indices 1 and 3, such as everymoneyTv, saveTv, month
   * and tab, while moneyTv and chrimoneyTv have all three. Check that an index exists in this
   * class before adding code that expects a matching field.
   */
  @NonNull
  public final TextView everymoneyTv1;

  @NonNull
  public final TextView everymoneyTv3;

  /**
   * bind only finds this RecyclerView. Nothing in this class sets an adapter or layout manager, so
   * the code that uses the binding must set them before the list can show items.
   */
  @NonNull
  public final RecyclerView goldLv;

  @NonNull
  public final TextView lifetimeTv;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final TextView line3;

  @NonNull
  public final TextView moneyTv1;

  @NonNull
  public final TextView moneyTv2;

  @NonNull
  public final TextView moneyTv3;

  @NonNull
  public final TextView month1Tv;

  @NonNull
  public final TextView month3Tv;

  @NonNull
  public final RelativeLayout normalRl;

  /**
   * Not looked up by id. bind takes it straight from the root view, so it never causes the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final RelativeLayout sale;

  @NonNull
  public final TextView saveTv1;

  @NonNull
  public final TextView saveTv3;

  /**
   * Typed as the app's own MyShadoContainer. The views with ids shape_rl1 to shape_rl3 must be
   * that class or a subclass, or the typed assignment fails while binding.
   */
  @NonNull
  public final MyShadoContainer shapeRl1;

  @NonNull
  public final MyShadoContainer shapeRl2;

  @NonNull
  public final MyShadoContainer shapeRl3;

  @NonNull
  public final RelativeLayout show1;

  @NonNull
  public final RelativeLayout show2;

  @NonNull
  public final RelativeLayout show3;

  /**
   * The spelling follows the id R.id.srcollview used in bind. Renaming the field also means
   * updating the constructor parameter and the assignment.
   */
  @NonNull
  public final NestedScrollView srcollview;

  @NonNull
  public final TextView tab1Tv;

  @NonNull
  public final TextView tab3Tv;

  @NonNull
  public final TextView termsTv;

  /**
   * Like goldLv, this pager is only located here. Its adapter must be set by whoever holds the
   * binding.
   */
  @NonNull
  public final ViewPager viewpager;

  /**
   * whichiv1 to whichiv6 are the last six lookups in bind. A missing one is only found after every
   * earlier id has been found, so the exception never names one of these while an earlier view is
   * also missing.
   */
  @NonNull
  public final ImageView whichiv1;

  @NonNull
  public final ImageView whichiv2;

  @NonNull
  public final ImageView whichiv3;

  @NonNull
  public final ImageView whichiv4;

  @NonNull
  public final ImageView whichiv5;

  @NonNull
  public final ImageView whichiv6;

  private OldcirclegoldBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull TextView build1, @NonNull TextView build2, @NonNull TextView build3,
      @NonNull LinearLayout buy1, @NonNull LinearLayout buy2, @NonNull LinearLayout buy3,
      @NonNull RelativeLayout buyLin1, @NonNull RelativeLayout buyLin2,
      @NonNull RelativeLayout buyLin3, @NonNull TextView chribuild1, @NonNull TextView chribuild3,
      @NonNull TextView chrieverymoneyTv1, @NonNull TextView chrieverymoneyTv2,
      @NonNull TextView chrieverymoneyTv3, @NonNull TextView chrimoneyTv1,
      @NonNull TextView chrimoneyTv2, @NonNull TextView chrimoneyTv3,
      @NonNull TextView chrioldmoneyTv2, @NonNull CardView christmasBuy1,
      @NonNull CardView christmasBuy2, @NonNull CardView christmasBuy3,
      @NonNull LinearLayout christmasLin, @NonNull TextView chritab1Tv,
      @NonNull TextView chritab2Tv, @NonNull TextView chritab3Tv, @NonNull TextView everymoneyTv1,
      @NonNull TextView everymoneyTv3, @NonNull RecyclerView goldLv, @NonNull TextView lifetimeTv,
      @NonNull TextView line1, @NonNull TextView line2, @NonNull TextView line3,
      @NonNull TextView moneyTv1, @NonNull TextView moneyTv2, @NonNull TextView moneyTv3,
      @NonNull TextView month1Tv, @NonNull TextView month3Tv, @NonNull RelativeLayout normalRl,
      @NonNull RelativeLayout rootLin, @NonNull RelativeLayout sale, @NonNull TextView saveTv1,
      @NonNull TextView saveTv3, @NonNull MyShadoContainer shapeRl1,
      @NonNull MyShadoContainer shapeRl2, @NonNull MyShadoContainer shapeRl3,
      @NonNull RelativeLayout show1, @NonNull RelativeLayout show2, @NonNull RelativeLayout show3,
      @NonNull NestedScrollView srcollview, @NonNull TextView tab1Tv, @NonNull TextView tab3Tv,
      @NonNull TextView termsTv, @NonNull ViewPager viewpager, @NonNull ImageView whichiv1,
      @NonNull ImageView whichiv2, @NonNull ImageView whichiv3, @NonNull ImageView whichiv4,
      @NonNull ImageView whichiv5, @NonNull ImageView whichiv6) {
    // Assignments follow the parameter order. Many parameters share a type, such as TextView, so
    // swapping two arguments in the call in bind would still compile and silently wire fields to
    // the wrong views.
    this.rootView = rootView;
    this.backRl = backRl;
    this.build1 = build1;
    this.build2 = build2;
    this.build3 = build3;
    this.buy1 = buy1;
    this.buy2 = buy2;
    this.buy3 = buy3;
    this.buyLin1 = buyLin1;
    this.buyLin2 = buyLin2;
    this.buyLin3 = buyLin3;
    this.chribuild1 = chribuild1;
    this.chribuild3 = chribuild3;
    this.chrieverymoneyTv1 = chrieverymoneyTv1;
    this.chrieverymoneyTv2 = chrieverymoneyTv2;
    this.chrieverymoneyTv3 = chrieverymoneyTv3;
    this.chrimoneyTv1 = chrimoneyTv1;
    this.chrimoneyTv2 = chrimoneyTv2;
    this.chrimoneyTv3 = chrimoneyTv3;
    this.chrioldmoneyTv2 = chrioldmoneyTv2;
    this.christmasBuy1 = christmasBuy1;
    this.christmasBuy2 = christmasBuy2;
    this.christmasBuy3 = christmasBuy3;
    this.christmasLin = christmasLin;
    this.chritab1Tv = chritab1Tv;
    this.chritab2Tv = chritab2Tv;
    this.chritab3Tv = chritab3Tv;
    this.everymoneyTv1 = everymoneyTv1;
    this.everymoneyTv3 = everymoneyTv3;
    this.goldLv = goldLv;
    this.lifetimeTv = lifetimeTv;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.moneyTv1 = moneyTv1;
    this.moneyTv2 = moneyTv2;
    this.moneyTv3 = moneyTv3;
    this.month1Tv = month1Tv;
    this.month3Tv = month3Tv;
    this.normalRl = normalRl;
    this.rootLin = rootLin;
    this.sale = sale;
    this.saveTv1 = saveTv1;
    this.saveTv3 = saveTv3;
    this.shapeRl1 = shapeRl1;
    this.shapeRl2 = shapeRl2;
    this.shapeRl3 = shapeRl3;
    this.show1 = show1;
    this.show2 = show2;
    this.show3 = show3;
    this.srcollview = srcollview;
    this.tab1Tv = tab1Tv;
    this.tab3Tv = tab3Tv;
    this.termsTv = termsTv;
    this.viewpager = viewpager;
    this.whichiv1 = whichiv1;
    this.whichiv2 = whichiv2;
    this.whichiv3 = whichiv3;
    this.whichiv4 = whichiv4;
    this.whichiv5 = whichiv5;
    this.whichiv6 = whichiv6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldcirclegoldBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes from XML get no LayoutParams from
    // a parent. The caller then adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView is called on it.
   * With false, parent is only used to build the root's LayoutParams.
   */
  @NonNull
  public static OldcirclegoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater returns the parent rather than
    // the layout's own root, and bind would then be searching the wrong tree.
    View root = inflater.inflate(R.layout.oldcirclegold, parent, false);
    if (attachToParent) {
      // Adding the child by hand keeps root pointing at the layout's own root, and addView puts it
      // after the parent's existing children.
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout that lacks a required id fails during inflate
    // as well.
    return bind(root);
  }

  /**
   * Looks up each id among rootView's descendants in a fixed order. The first lookup that returns
   * null ends the search. For example, if only whichiv6 is missing, every earlier lookup succeeds,
   * id is left as R.id.whichiv6 and the exception names that view. rootView must also be a
   * RelativeLayout, or a cast below throws ClassCastException.
   */
  @NonNull
  public static OldcirclegoldBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, reporting its id.
    int id;
    // A break from this labeled block skips the return and jumps to the exception code after it.
    // At that point id still holds the one lookup that failed.
    missingId: {
      // id is set before each lookup, so when a break happens it always holds the id that was just
      // tried.
      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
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

      id = R.id.buy1;
      LinearLayout buy1 = ViewBindings.findChildViewById(rootView, id);
      if (buy1 == null) {
        break missingId;
      }

      id = R.id.buy2;
      LinearLayout buy2 = ViewBindings.findChildViewById(rootView, id);
      if (buy2 == null) {
        break missingId;
      }

      id = R.id.buy3;
      LinearLayout buy3 = ViewBindings.findChildViewById(rootView, id);
      if (buy3 == null) {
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

      id = R.id.chribuild1;
      TextView chribuild1 = ViewBindings.findChildViewById(rootView, id);
      if (chribuild1 == null) {
        break missingId;
      }

      id = R.id.chribuild3;
      TextView chribuild3 = ViewBindings.findChildViewById(rootView, id);
      if (chribuild3 == null) {
        break missingId;
      }

      id = R.id.chrieverymoney_tv1;
      TextView chrieverymoneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (chrieverymoneyTv1 == null) {
        break missingId;
      }

      id = R.id.chrieverymoney_tv2;
      TextView chrieverymoneyTv2 = ViewBindings.findChildViewById(rootView, id);
      if (chrieverymoneyTv2 == null) {
        break missingId;
      }

      id = R.id.chrieverymoney_tv3;
      TextView chrieverymoneyTv3 = ViewBindings.findChildViewById(rootView, id);
      if (chrieverymoneyTv3 == null) {
        break missingId;
      }

      id = R.id.chrimoney_tv1;
      TextView chrimoneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (chrimoneyTv1 == null) {
        break missingId;
      }

      id = R.id.chrimoney_tv2;
      TextView chrimoneyTv2 = ViewBindings.findChildViewById(rootView, id);
      if (chrimoneyTv2 == null) {
        break missingId;
      }

      id = R.id.chrimoney_tv3;
      TextView chrimoneyTv3 = ViewBindings.findChildViewById(rootView, id);
      if (chrimoneyTv3 == null) {
        break missingId;
      }

      id = R.id.chrioldmoney_tv2;
      TextView chrioldmoneyTv2 = ViewBindings.findChildViewById(rootView, id);
      if (chrioldmoneyTv2 == null) {
        break missingId;
      }

      id = R.id.christmas_buy1;
      CardView christmasBuy1 = ViewBindings.findChildViewById(rootView, id);
      if (christmasBuy1 == null) {
        break missingId;
      }

      id = R.id.christmas_buy2;
      CardView christmasBuy2 = ViewBindings.findChildViewById(rootView, id);
      if (christmasBuy2 == null) {
        break missingId;
      }

      id = R.id.christmas_buy3;
      CardView christmasBuy3 = ViewBindings.findChildViewById(rootView, id);
      if (christmasBuy3 == null) {
        break missingId;
      }

      id = R.id.christmas_lin;
      LinearLayout christmasLin = ViewBindings.findChildViewById(rootView, id);
      if (christmasLin == null) {
        break missingId;
      }

      id = R.id.chritab1_tv;
      TextView chritab1Tv = ViewBindings.findChildViewById(rootView, id);
      if (chritab1Tv == null) {
        break missingId;
      }

      id = R.id.chritab2_tv;
      TextView chritab2Tv = ViewBindings.findChildViewById(rootView, id);
      if (chritab2Tv == null) {
        break missingId;
      }

      id = R.id.chritab3_tv;
      TextView chritab3Tv = ViewBindings.findChildViewById(rootView, id);
      if (chritab3Tv == null) {
        break missingId;
      }

      id = R.id.everymoney_tv1;
      TextView everymoneyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (everymoneyTv1 == null) {
        break missingId;
      }

      id = R.id.everymoney_tv3;
      TextView everymoneyTv3 = ViewBindings.findChildViewById(rootView, id);
      if (everymoneyTv3 == null) {
        break missingId;
      }

      id = R.id.gold_lv;
      RecyclerView goldLv = ViewBindings.findChildViewById(rootView, id);
      if (goldLv == null) {
        break missingId;
      }

      id = R.id.lifetime_tv;
      TextView lifetimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeTv == null) {
        break missingId;
      }

      id = R.id.line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      TextView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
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

      id = R.id.month1_tv;
      TextView month1Tv = ViewBindings.findChildViewById(rootView, id);
      if (month1Tv == null) {
        break missingId;
      }

      id = R.id.month3_tv;
      TextView month3Tv = ViewBindings.findChildViewById(rootView, id);
      if (month3Tv == null) {
        break missingId;
      }

      id = R.id.normal_rl;
      RelativeLayout normalRl = ViewBindings.findChildViewById(rootView, id);
      if (normalRl == null) {
        break missingId;
      }

      // Casts without a lookup or a null check, because rootView is the layout's root and is
      // @NonNull. The cast comes after the normal_rl check, so a root of the wrong type whose
      // earlier ids are missing reports a missing view, not a ClassCastException.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.sale;
      RelativeLayout sale = ViewBindings.findChildViewById(rootView, id);
      if (sale == null) {
        break missingId;
      }

      id = R.id.save_tv1;
      TextView saveTv1 = ViewBindings.findChildViewById(rootView, id);
      if (saveTv1 == null) {
        break missingId;
      }

      id = R.id.save_tv3;
      TextView saveTv3 = ViewBindings.findChildViewById(rootView, id);
      if (saveTv3 == null) {
        break missingId;
      }

      id = R.id.shape_rl1;
      MyShadoContainer shapeRl1 = ViewBindings.findChildViewById(rootView, id);
      if (shapeRl1 == null) {
        break missingId;
      }

      id = R.id.shape_rl2;
      MyShadoContainer shapeRl2 = ViewBindings.findChildViewById(rootView, id);
      if (shapeRl2 == null) {
        break missingId;
      }

      id = R.id.shape_rl3;
      MyShadoContainer shapeRl3 = ViewBindings.findChildViewById(rootView, id);
      if (shapeRl3 == null) {
        break missingId;
      }

      id = R.id.show1;
      RelativeLayout show1 = ViewBindings.findChildViewById(rootView, id);
      if (show1 == null) {
        break missingId;
      }

      id = R.id.show2;
      RelativeLayout show2 = ViewBindings.findChildViewById(rootView, id);
      if (show2 == null) {
        break missingId;
      }

      id = R.id.show3;
      RelativeLayout show3 = ViewBindings.findChildViewById(rootView, id);
      if (show3 == null) {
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

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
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

      id = R.id.whichiv4;
      ImageView whichiv4 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv4 == null) {
        break missingId;
      }

      id = R.id.whichiv5;
      ImageView whichiv5 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv5 == null) {
        break missingId;
      }

      id = R.id.whichiv6;
      ImageView whichiv6 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv6 == null) {
        break missingId;
      }

      // The same cast already succeeded for rootLin, so it cannot fail here. The argument order
      // must match the constructor's parameter list exactly.
      return new OldcirclegoldBinding((RelativeLayout) rootView, backRl, build1, build2, build3,
          buy1, buy2, buy3, buyLin1, buyLin2, buyLin3, chribuild1, chribuild3, chrieverymoneyTv1,
          chrieverymoneyTv2, chrieverymoneyTv3, chrimoneyTv1, chrimoneyTv2, chrimoneyTv3,
          chrioldmoneyTv2, christmasBuy1, christmasBuy2, christmasBuy3, christmasLin, chritab1Tv,
          chritab2Tv, chritab3Tv, everymoneyTv1, everymoneyTv3, goldLv, lifetimeTv, line1, line2,
          line3, moneyTv1, moneyTv2, moneyTv3, month1Tv, month3Tv, normalRl, rootLin, sale, saveTv1,
          saveTv3, shapeRl1, shapeRl2, shapeRl3, show1, show2, show3, srcollview, tab1Tv, tab3Tv,
          termsTv, viewpager, whichiv1, whichiv2, whichiv3, whichiv4, whichiv5, whichiv6);
    }
    // getResourceName returns the full resource name, not the raw integer, so the message says
    // which view is missing. id always comes from R here, so the name resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException rather than returning null. A caller that wants to handle a
    // missing view has to catch that exception around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
