/*
 * Inflates or wraps the oldcirclegold1 layout and exposes its views as typed final fields, so
 * callers hold direct references instead of repeating lookups. An instance comes from one of two
 * inflate overloads, which produce the root view and pass it to bind, or from calling bind on an
 * already inflated root. bind looks up each required child by resource ID in a fixed order and,
 * once all are found, hands them to the private constructor, which only stores them. The first ID
 * that cannot be found aborts binding with a NullPointerException naming that resource, so no
 * partly filled instance is ever returned.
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
import com.obrevio.melleria.view.LastSpacingTextView;
import com.obrevio.melleria.view.MyShadoContainer;
import com.obrevio.melleria.view.MyShadoContainerBlack;

/**
 * Holds one reference per required view; every field is final and only bind reaches the
 * constructor, so an instance never changes after it is built.
 */
public final class Oldcirclegold1Binding implements ViewBinding {
  /**
   * Root of the layout exactly as bind received it; getRoot returns it, and rootLin points at the
   * same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backRl;

  /**
   * Typed as the app's MyShadoContainerBlack; the lookup in bind checks this type at run time, so
   * the layout must use this class for bottom_rl.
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

  @NonNull
  public final RelativeLayout buyOut2;

  /**
   * Declared with the LastSpacingTextView subtype rather than plain TextView, so callers can use
   * that class's own members without casting.
   */
  @NonNull
  public final LastSpacingTextView chrisTv;

  @NonNull
  public final TextView chrissaleoffTv;

  @NonNull
  public final LinearLayout christmasLin;

  /**
   * Binding only finds this RecyclerView; it shows no items until a caller gives it a layout
   * manager and an adapter.
   */
  @NonNull
  public final RecyclerView goldLv;

  @NonNull
  public final ImageView goldbackIv;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final TextView lifetimeTv;

  @NonNull
  public final ImageView limitedIv;

  @NonNull
  public final LinearLayout limitedLin;

  @NonNull
  public final TextView limitedTimeTv;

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

  /**
   * Typed MyShadoContainer, a different class from the MyShadoContainerBlack used for bottomRl, so
   * the two IDs are not interchangeable in the layout.
   */
  @NonNull
  public final MyShadoContainer myshadow;

  @NonNull
  public final RelativeLayout newyearRl;

  @NonNull
  public final TextView newyearSaveTv;

  @NonNull
  public final LinearLayout normalBuyLin;

  @NonNull
  public final LinearLayout normalLin;

  @NonNull
  public final ImageView rightIv;

  /**
   * Not found as a child: bind assigns it by casting the root view itself, so it is the same
   * object as rootView and as the value of getRoot().
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final LinearLayout saleLin;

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
  public final TextView specialLifeTv;

  @NonNull
  public final TextView specialLifeoldTv;

  @NonNull
  public final TextView specialLifesaveTv;

  @NonNull
  public final RelativeLayout specialLifetimeRl;

  @NonNull
  public final TextView specialLifetipTv;

  @NonNull
  public final RelativeLayout specialMonthRl;

  @NonNull
  public final TextView specialMonthTv;

  @NonNull
  public final TextView specialMontholdTv;

  @NonNull
  public final TextView specialMonthsaveTv;

  @NonNull
  public final TextView specialMonthtipTv;

  @NonNull
  public final TextView specialOldyearTv;

  @NonNull
  public final TextView specialYearFreeTv;

  @NonNull
  public final RelativeLayout specialYearRl;

  @NonNull
  public final TextView specialYearTip;

  @NonNull
  public final TextView specialYearTv;

  @NonNull
  public final TextView specialYearsaveTv;

  @NonNull
  public final LinearLayout specialbuyLin;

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
  public final RelativeLayout topRl;

  @NonNull
  public final LinearLayout toplin;

  @NonNull
  public final RelativeLayout upgradeRl;

  @NonNull
  public final TextView uptooff;

  /**
   * Stores each reference without checking it; only bind calls this, after every lookup has
   * succeeded. Many parameters share the TextView type, so the argument order in bind must match
   * this parameter order exactly, because a swap still compiles but wires a field to the wrong
   * view.
   */
  private Oldcirclegold1Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull MyShadoContainerBlack bottomRl, @NonNull TextView build1, @NonNull TextView build2,
      @NonNull TextView build3, @NonNull RelativeLayout buyLin1, @NonNull RelativeLayout buyLin2,
      @NonNull RelativeLayout buyLin3, @NonNull RelativeLayout buyOut2,
      @NonNull LastSpacingTextView chrisTv, @NonNull TextView chrissaleoffTv,
      @NonNull LinearLayout christmasLin, @NonNull RecyclerView goldLv,
      @NonNull ImageView goldbackIv, @NonNull ImageView leftIv, @NonNull TextView lifetimeTv,
      @NonNull ImageView limitedIv, @NonNull LinearLayout limitedLin,
      @NonNull TextView limitedTimeTv, @NonNull LinearLayout moneyLin1,
      @NonNull LinearLayout moneyLin2, @NonNull LinearLayout moneyLin3,
      @NonNull TextView moneyTv1, @NonNull TextView moneyTv1old, @NonNull TextView moneyTv2,
      @NonNull TextView moneyTv2old, @NonNull TextView moneyTv3, @NonNull TextView moneyTv3old,
      @NonNull MyShadoContainer myshadow, @NonNull RelativeLayout newyearRl,
      @NonNull TextView newyearSaveTv, @NonNull LinearLayout normalBuyLin,
      @NonNull LinearLayout normalLin, @NonNull ImageView rightIv, @NonNull RelativeLayout rootLin,
      @NonNull LinearLayout saleLin, @NonNull RelativeLayout save1Rl,
      @NonNull RelativeLayout save2Rl, @NonNull RelativeLayout save3Rl,
      @NonNull TextView saveTv1, @NonNull TextView saveTv2, @NonNull TextView saveTv3,
      @NonNull TextView specialLifeTv, @NonNull TextView specialLifeoldTv,
      @NonNull TextView specialLifesaveTv, @NonNull RelativeLayout specialLifetimeRl,
      @NonNull TextView specialLifetipTv, @NonNull RelativeLayout specialMonthRl,
      @NonNull TextView specialMonthTv, @NonNull TextView specialMontholdTv,
      @NonNull TextView specialMonthsaveTv, @NonNull TextView specialMonthtipTv,
      @NonNull TextView specialOldyearTv, @NonNull TextView specialYearFreeTv,
      @NonNull RelativeLayout specialYearRl, @NonNull TextView specialYearTip,
      @NonNull TextView specialYearTv, @NonNull TextView specialYearsaveTv,
      @NonNull LinearLayout specialbuyLin, @NonNull NestedScrollView srcollview,
      @NonNull TextView tab1Tv, @NonNull TextView tab3Tv, @NonNull TextView termsTv,
      @NonNull TextView tipTv1, @NonNull TextView tipTv2, @NonNull RelativeLayout topRl,
      @NonNull LinearLayout toplin, @NonNull RelativeLayout upgradeRl, @NonNull TextView uptooff) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.bottomRl = bottomRl;
    this.build1 = build1;
    this.build2 = build2;
    this.build3 = build3;
    this.buyLin1 = buyLin1;
    this.buyLin2 = buyLin2;
    this.buyLin3 = buyLin3;
    this.buyOut2 = buyOut2;
    this.chrisTv = chrisTv;
    this.chrissaleoffTv = chrissaleoffTv;
    this.christmasLin = christmasLin;
    this.goldLv = goldLv;
    this.goldbackIv = goldbackIv;
    this.leftIv = leftIv;
    this.lifetimeTv = lifetimeTv;
    this.limitedIv = limitedIv;
    this.limitedLin = limitedLin;
    this.limitedTimeTv = limitedTimeTv;
    this.moneyLin1 = moneyLin1;
    this.moneyLin2 = moneyLin2;
    this.moneyLin3 = moneyLin3;
    this.moneyTv1 = moneyTv1;
    this.moneyTv1old = moneyTv1old;
    this.moneyTv2 = moneyTv2;
    this.moneyTv2old = moneyTv2old;
    this.moneyTv3 = moneyTv3;
    this.moneyTv3old = moneyTv3old;
    this.myshadow = myshadow;
    this.newyearRl = newyearRl;
    this.newyearSaveTv = newyearSaveTv;
    this.normalBuyLin = normalBuyLin;
    this.normalLin = normalLin;
    this.rightIv = rightIv;
    // rootLin gets the same reference as rootView here, because bind passes the cast root for both
    // parameters.
    this.rootLin = rootLin;
    this.saleLin = saleLin;
    this.save1Rl = save1Rl;
    this.save2Rl = save2Rl;
    this.save3Rl = save3Rl;
    this.saveTv1 = saveTv1;
    this.saveTv2 = saveTv2;
    this.saveTv3 = saveTv3;
    this.specialLifeTv = specialLifeTv;
    this.specialLifeoldTv = specialLifeoldTv;
    this.specialLifesaveTv = specialLifesaveTv;
    this.specialLifetimeRl = specialLifetimeRl;
    this.specialLifetipTv = specialLifetipTv;
    this.specialMonthRl = specialMonthRl;
    this.specialMonthTv = specialMonthTv;
    this.specialMontholdTv = specialMontholdTv;
    this.specialMonthsaveTv = specialMonthsaveTv;
    this.specialMonthtipTv = specialMonthtipTv;
    this.specialOldyearTv = specialOldyearTv;
    this.specialYearFreeTv = specialYearFreeTv;
    this.specialYearRl = specialYearRl;
    this.specialYearTip = specialYearTip;
    this.specialYearTv = specialYearTv;
    this.specialYearsaveTv = specialYearsaveTv;
    this.specialbuyLin = specialbuyLin;
    this.srcollview = srcollview;
    this.tab1Tv = tab1Tv;
    this.tab3Tv = tab3Tv;
    this.termsTv = termsTv;
    this.tipTv1 = tipTv1;
    this.tipTv2 = tipTv2;
    this.topRl = topRl;
    this.toplin = toplin;
    this.upgradeRl = upgradeRl;
    this.uptooff = uptooff;
  }

  /**
   * Meets the ViewBinding contract with the narrower RelativeLayout return type, so callers get
   * the root, for example to hand to Activity.setContentView, without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not turn the layout_ attributes on the root element into
   * layout params, so whoever later adds the root to a container supplies those params.
   */
  @NonNull
  public static Oldcirclegold1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the addView branch of the three-argument
    // overload is never taken from here.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since it is then
   * dereferenced for addView; with attachToParent false the parent only shapes the root's layout
   * params.
   */
  @NonNull
  public static Oldcirclegold1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that inflate returns the layout's own root;
    // attaching during inflation would return the parent instead, and bind would then search the
    // wrong tree and cast the wrong view.
    View root = inflater.inflate(R.layout.oldcirclegold1, parent, false);
    // Attaching by hand after inflation gives the same tree as attaching during inflation while
    // root keeps pointing at the layout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout lacking any required ID fails with the same
    // exception as a direct bind call.
    return bind(root);
  }

  /**
   * Works on any inflated tree, including one inflated elsewhere. Lookups run in the fixed order
   * below and stop at the first absent ID, so a layout missing several views reports only the
   * earliest: if both buy_lin2 and tip_tv1 are absent, the message names buy_lin2.
   */
  @NonNull
  public static Oldcirclegold1Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the ID of the failed lookup when
    // control leaves the block through break.
    int id;
    // Labeled block used as the single failure exit: each missing view breaks out to the error
    // code after the block, while success returns from inside it, so the code after the block runs
    // only on failure.
    missingId: {
      // id is set before each lookup, not after, so on a break it names the view that was just
      // looked for.
      id = R.id.back_rl;
      // findChildViewById searches the subtrees under rootView's children, not rootView itself,
      // and returns null when rootView is not a ViewGroup; in that case this first lookup fails
      // and the error names back_rl.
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

      id = R.id.buy_out2;
      RelativeLayout buyOut2 = ViewBindings.findChildViewById(rootView, id);
      if (buyOut2 == null) {
        break missingId;
      }

      // The cast target is inferred from the variable's type, so a view with ID chris_tv that is
      // not a LastSpacingTextView makes this assignment throw ClassCastException instead of taking
      // the missing-ID path.
      id = R.id.chris_tv;
      LastSpacingTextView chrisTv = ViewBindings.findChildViewById(rootView, id);
      if (chrisTv == null) {
        break missingId;
      }

      id = R.id.chrissaleoff_tv;
      TextView chrissaleoffTv = ViewBindings.findChildViewById(rootView, id);
      if (chrissaleoffTv == null) {
        break missingId;
      }

      id = R.id.christmas_lin;
      LinearLayout christmasLin = ViewBindings.findChildViewById(rootView, id);
      if (christmasLin == null) {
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

      id = R.id.left_iv;
      ImageView leftIv = ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.lifetime_tv;
      TextView lifetimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeTv == null) {
        break missingId;
      }

      id = R.id.limited_iv;
      ImageView limitedIv = ViewBindings.findChildViewById(rootView, id);
      if (limitedIv == null) {
        break missingId;
      }

      id = R.id.limited_lin;
      LinearLayout limitedLin = ViewBindings.findChildViewById(rootView, id);
      if (limitedLin == null) {
        break missingId;
      }

      id = R.id.limited_time_tv;
      TextView limitedTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeTv == null) {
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

      // Each assignment's declared type is checked when the view is found, so a layout that puts
      // the Black container on myshadow fails here with ClassCastException.
      id = R.id.myshadow;
      MyShadoContainer myshadow = ViewBindings.findChildViewById(rootView, id);
      if (myshadow == null) {
        break missingId;
      }

      id = R.id.newyear_rl;
      RelativeLayout newyearRl = ViewBindings.findChildViewById(rootView, id);
      if (newyearRl == null) {
        break missingId;
      }

      id = R.id.newyear_save_tv;
      TextView newyearSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (newyearSaveTv == null) {
        break missingId;
      }

      id = R.id.normal_buy_lin;
      LinearLayout normalBuyLin = ViewBindings.findChildViewById(rootView, id);
      if (normalBuyLin == null) {
        break missingId;
      }

      id = R.id.normal_lin;
      LinearLayout normalLin = ViewBindings.findChildViewById(rootView, id);
      if (normalLin == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      // No lookup here: rootLin is the root, which findChildViewById never returns, so the root is
      // cast directly. If the root is a ViewGroup of another class and every earlier lookup
      // succeeded, this cast throws ClassCastException rather than the missing-view exception.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.sale_lin;
      LinearLayout saleLin = ViewBindings.findChildViewById(rootView, id);
      if (saleLin == null) {
        break missingId;
      }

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

      id = R.id.special_life_tv;
      TextView specialLifeTv = ViewBindings.findChildViewById(rootView, id);
      if (specialLifeTv == null) {
        break missingId;
      }

      id = R.id.special_lifeold_tv;
      TextView specialLifeoldTv = ViewBindings.findChildViewById(rootView, id);
      if (specialLifeoldTv == null) {
        break missingId;
      }

      id = R.id.special_lifesave_tv;
      TextView specialLifesaveTv = ViewBindings.findChildViewById(rootView, id);
      if (specialLifesaveTv == null) {
        break missingId;
      }

      id = R.id.special_lifetime_rl;
      RelativeLayout specialLifetimeRl = ViewBindings.findChildViewById(rootView, id);
      if (specialLifetimeRl == null) {
        break missingId;
      }

      id = R.id.special_lifetip_tv;
      TextView specialLifetipTv = ViewBindings.findChildViewById(rootView, id);
      if (specialLifetipTv == null) {
        break missingId;
      }

      id = R.id.special_month_rl;
      RelativeLayout specialMonthRl = ViewBindings.findChildViewById(rootView, id);
      if (specialMonthRl == null) {
        break missingId;
      }

      id = R.id.special_month_tv;
      TextView specialMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (specialMonthTv == null) {
        break missingId;
      }

      id = R.id.special_monthold_tv;
      TextView specialMontholdTv = ViewBindings.findChildViewById(rootView, id);
      if (specialMontholdTv == null) {
        break missingId;
      }

      id = R.id.special_monthsave_tv;
      TextView specialMonthsaveTv = ViewBindings.findChildViewById(rootView, id);
      if (specialMonthsaveTv == null) {
        break missingId;
      }

      id = R.id.special_monthtip_tv;
      TextView specialMonthtipTv = ViewBindings.findChildViewById(rootView, id);
      if (specialMonthtipTv == null) {
        break missingId;
      }

      id = R.id.special_oldyear_tv;
      TextView specialOldyearTv = ViewBindings.findChildViewById(rootView, id);
      if (specialOldyearTv == null) {
        break missingId;
      }

      id = R.id.special_year_free_tv;
      TextView specialYearFreeTv = ViewBindings.findChildViewById(rootView, id);
      if (specialYearFreeTv == null) {
        break missingId;
      }

      id = R.id.special_year_rl;
      RelativeLayout specialYearRl = ViewBindings.findChildViewById(rootView, id);
      if (specialYearRl == null) {
        break missingId;
      }

      id = R.id.special_year_tip;
      TextView specialYearTip = ViewBindings.findChildViewById(rootView, id);
      if (specialYearTip == null) {
        break missingId;
      }

      id = R.id.special_year_tv;
      TextView specialYearTv = ViewBindings.findChildViewById(rootView, id);
      if (specialYearTv == null) {
        break missingId;
      }

      id = R.id.special_yearsave_tv;
      TextView specialYearsaveTv = ViewBindings.findChildViewById(rootView, id);
      if (specialYearsaveTv == null) {
        break missingId;
      }

      id = R.id.specialbuy_lin;
      LinearLayout specialbuyLin = ViewBindings.findChildViewById(rootView, id);
      if (specialbuyLin == null) {
        break missingId;
      }

      // The search covers whole subtrees, so views nested inside srcollview or any other container
      // are found the same way as direct children of the root.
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

      id = R.id.top_rl;
      RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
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

      // Last lookup; getting past it means every required ID was found, and only then is an
      // instance created.
      id = R.id.uptooff;
      TextView uptooff = ViewBindings.findChildViewById(rootView, id);
      if (uptooff == null) {
        break missingId;
      }

      // This cast repeats the one made for rootLin, so both fields hold the same object; arguments
      // follow the constructor's parameter order one for one.
      return new Oldcirclegold1Binding((RelativeLayout) rootView, backRl, bottomRl, build1, build2,
          build3, buyLin1, buyLin2, buyLin3, buyOut2, chrisTv, chrissaleoffTv, christmasLin, goldLv,
          goldbackIv, leftIv, lifetimeTv, limitedIv, limitedLin, limitedTimeTv, moneyLin1,
          moneyLin2, moneyLin3, moneyTv1, moneyTv1old, moneyTv2, moneyTv2old, moneyTv3, moneyTv3old,
          myshadow, newyearRl, newyearSaveTv, normalBuyLin, normalLin, rightIv, rootLin, saleLin,
          save1Rl, save2Rl, save3Rl, saveTv1, saveTv2, saveTv3, specialLifeTv, specialLifeoldTv,
          specialLifesaveTv, specialLifetimeRl, specialLifetipTv, specialMonthRl, specialMonthTv,
          specialMontholdTv, specialMonthsaveTv, specialMonthtipTv, specialOldyearTv,
          specialYearFreeTv, specialYearRl, specialYearTip, specialYearTv, specialYearsaveTv,
          specialbuyLin, srcollview, tab1Tv, tab3Tv, termsTv, tipTv1, tipTv2, topRl, toplin,
          upgradeRl, uptooff);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry form, so an absent tip_tv1 yields a name ending in id/tip_tv1.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails as a whole by throwing rather than returning null, so callers never receive an
    // instance with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
