/*
 * Holds typed references to the views of the newmonthviewitem layout, so callers can reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and hands its
 * root to bind. Callers with an already-inflated view call bind directly. Bind looks up every
 * required id beneath the root and passes the results to the private constructor. The lookups run
 * in field order and stop at the first absent id, which becomes a NullPointerException naming that
 * resource instead of a binding with a null field. Once built, an instance only hands out the same
 * views and never queries the tree again.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MonthPointView;

/**
 * Every public field is final and marked NonNull, and bind is the only caller of the private
 * constructor, so a caller holding an instance can use any field without a null check. The fields
 * cover 42 MonthPointView cells, seven LinearLayouts counting showweeknumLin, one ListView and
 * fourteen TextViews.
 */
public final class NewmonthviewitemBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the view it was given to LinearLayout
   * before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of seven MonthPointView fields sharing the heng1 prefix (heng11Tv to heng17Tv); the same
   * pattern repeats for prefixes heng2 through heng6, giving six groups of seven. MonthPointView
   * is the project's own view class, and its behavior is defined there, not here.
   */
  @NonNull
  public final MonthPointView heng11Tv;

  @NonNull
  public final MonthPointView heng12Tv;

  @NonNull
  public final MonthPointView heng13Tv;

  @NonNull
  public final MonthPointView heng14Tv;

  @NonNull
  public final MonthPointView heng15Tv;

  @NonNull
  public final MonthPointView heng16Tv;

  @NonNull
  public final MonthPointView heng17Tv;

  /**
   * Found by id like every other field, so the binding records no parent-child link between this
   * layout and the heng1 cells. Code that moves cells between containers only has to keep each id
   * somewhere below the root for bind to succeed.
   */
  @NonNull
  public final LinearLayout heng1Lin;

  @NonNull
  public final MonthPointView heng21Tv;

  @NonNull
  public final MonthPointView heng22Tv;

  @NonNull
  public final MonthPointView heng23Tv;

  @NonNull
  public final MonthPointView heng24Tv;

  @NonNull
  public final MonthPointView heng25Tv;

  @NonNull
  public final MonthPointView heng26Tv;

  @NonNull
  public final MonthPointView heng27Tv;

  @NonNull
  public final LinearLayout heng2Lin;

  @NonNull
  public final MonthPointView heng31Tv;

  @NonNull
  public final MonthPointView heng32Tv;

  @NonNull
  public final MonthPointView heng33Tv;

  @NonNull
  public final MonthPointView heng34Tv;

  @NonNull
  public final MonthPointView heng35Tv;

  @NonNull
  public final MonthPointView heng36Tv;

  @NonNull
  public final MonthPointView heng37Tv;

  @NonNull
  public final LinearLayout heng3Lin;

  @NonNull
  public final MonthPointView heng41Tv;

  @NonNull
  public final MonthPointView heng42Tv;

  @NonNull
  public final MonthPointView heng43Tv;

  @NonNull
  public final MonthPointView heng44Tv;

  @NonNull
  public final MonthPointView heng45Tv;

  @NonNull
  public final MonthPointView heng46Tv;

  @NonNull
  public final MonthPointView heng47Tv;

  @NonNull
  public final LinearLayout heng4Lin;

  @NonNull
  public final MonthPointView heng51Tv;

  @NonNull
  public final MonthPointView heng52Tv;

  @NonNull
  public final MonthPointView heng53Tv;

  @NonNull
  public final MonthPointView heng54Tv;

  @NonNull
  public final MonthPointView heng55Tv;

  @NonNull
  public final MonthPointView heng56Tv;

  @NonNull
  public final MonthPointView heng57Tv;

  @NonNull
  public final LinearLayout heng5Lin;

  @NonNull
  public final MonthPointView heng61Tv;

  @NonNull
  public final MonthPointView heng62Tv;

  @NonNull
  public final MonthPointView heng63Tv;

  @NonNull
  public final MonthPointView heng64Tv;

  @NonNull
  public final MonthPointView heng65Tv;

  @NonNull
  public final MonthPointView heng66Tv;

  @NonNull
  public final MonthPointView heng67Tv;

  @NonNull
  public final LinearLayout heng6Lin;

  /**
   * The only ListView in the binding; it is only located here, and any adapter setup is left to
   * callers.
   */
  @NonNull
  public final ListView mlistview;

  /**
   * Looked up and required like the rest, so the layout must contain showweeknum_lin even when
   * callers never use it.
   */
  @NonNull
  public final LinearLayout showweeknumLin;

  /**
   * week1Tv to week7Tv are seven separate TextView fields rather than an array, so code that fills
   * them in a loop must list them itself in this order.
   */
  @NonNull
  public final TextView week1Tv;

  @NonNull
  public final TextView week2Tv;

  @NonNull
  public final TextView week3Tv;

  @NonNull
  public final TextView week4Tv;

  @NonNull
  public final TextView week5Tv;

  @NonNull
  public final TextView week6Tv;

  @NonNull
  public final TextView week7Tv;

  /**
   * weeknum1Tv to weeknum6Tv are six fields, one fewer than the week TextViews and equal in count
   * to the six heng prefixes.
   */
  @NonNull
  public final TextView weeknum1Tv;

  @NonNull
  public final TextView weeknum2Tv;

  @NonNull
  public final TextView weeknum3Tv;

  @NonNull
  public final TextView weeknum4Tv;

  @NonNull
  public final TextView weeknum5Tv;

  @NonNull
  public final TextView weeknum6Tv;

  /**
   * Required like every other field, so removing zhanwei_tv from the layout makes bind throw even
   * if no caller touches this field.
   */
  @NonNull
  public final TextView zhanweiTv;

  /**
   * Private and positional: bind passes 65 arguments in exactly this order. Most share a type, so
   * swapping two of the same type in either place still compiles but wires a field to the wrong
   * view.
   */
  private NewmonthviewitemBinding(@NonNull LinearLayout rootView, @NonNull MonthPointView heng11Tv,
      @NonNull MonthPointView heng12Tv, @NonNull MonthPointView heng13Tv,
      @NonNull MonthPointView heng14Tv, @NonNull MonthPointView heng15Tv,
      @NonNull MonthPointView heng16Tv, @NonNull MonthPointView heng17Tv,
      @NonNull LinearLayout heng1Lin, @NonNull MonthPointView heng21Tv,
      @NonNull MonthPointView heng22Tv, @NonNull MonthPointView heng23Tv,
      @NonNull MonthPointView heng24Tv, @NonNull MonthPointView heng25Tv,
      @NonNull MonthPointView heng26Tv, @NonNull MonthPointView heng27Tv,
      @NonNull LinearLayout heng2Lin, @NonNull MonthPointView heng31Tv,
      @NonNull MonthPointView heng32Tv, @NonNull MonthPointView heng33Tv,
      @NonNull MonthPointView heng34Tv, @NonNull MonthPointView heng35Tv,
      @NonNull MonthPointView heng36Tv, @NonNull MonthPointView heng37Tv,
      @NonNull LinearLayout heng3Lin, @NonNull MonthPointView heng41Tv,
      @NonNull MonthPointView heng42Tv, @NonNull MonthPointView heng43Tv,
      @NonNull MonthPointView heng44Tv, @NonNull MonthPointView heng45Tv,
      @NonNull MonthPointView heng46Tv, @NonNull MonthPointView heng47Tv,
      @NonNull LinearLayout heng4Lin, @NonNull MonthPointView heng51Tv,
      @NonNull MonthPointView heng52Tv, @NonNull MonthPointView heng53Tv,
      @NonNull MonthPointView heng54Tv, @NonNull MonthPointView heng55Tv,
      @NonNull MonthPointView heng56Tv, @NonNull MonthPointView heng57Tv,
      @NonNull LinearLayout heng5Lin, @NonNull MonthPointView heng61Tv,
      @NonNull MonthPointView heng62Tv, @NonNull MonthPointView heng63Tv,
      @NonNull MonthPointView heng64Tv, @NonNull MonthPointView heng65Tv,
      @NonNull MonthPointView heng66Tv, @NonNull MonthPointView heng67Tv,
      @NonNull LinearLayout heng6Lin, @NonNull ListView mlistview,
      @NonNull LinearLayout showweeknumLin, @NonNull TextView week1Tv, @NonNull TextView week2Tv,
      @NonNull TextView week3Tv, @NonNull TextView week4Tv, @NonNull TextView week5Tv,
      @NonNull TextView week6Tv, @NonNull TextView week7Tv, @NonNull TextView weeknum1Tv,
      @NonNull TextView weeknum2Tv, @NonNull TextView weeknum3Tv, @NonNull TextView weeknum4Tv,
      @NonNull TextView weeknum5Tv, @NonNull TextView weeknum6Tv, @NonNull TextView zhanweiTv) {
    // Plain assignments only; the constructor checks nothing and relies on bind to have rejected
    // every null lookup before calling it.
    this.rootView = rootView;
    this.heng11Tv = heng11Tv;
    this.heng12Tv = heng12Tv;
    this.heng13Tv = heng13Tv;
    this.heng14Tv = heng14Tv;
    this.heng15Tv = heng15Tv;
    this.heng16Tv = heng16Tv;
    this.heng17Tv = heng17Tv;
    this.heng1Lin = heng1Lin;
    this.heng21Tv = heng21Tv;
    this.heng22Tv = heng22Tv;
    this.heng23Tv = heng23Tv;
    this.heng24Tv = heng24Tv;
    this.heng25Tv = heng25Tv;
    this.heng26Tv = heng26Tv;
    this.heng27Tv = heng27Tv;
    this.heng2Lin = heng2Lin;
    this.heng31Tv = heng31Tv;
    this.heng32Tv = heng32Tv;
    this.heng33Tv = heng33Tv;
    this.heng34Tv = heng34Tv;
    this.heng35Tv = heng35Tv;
    this.heng36Tv = heng36Tv;
    this.heng37Tv = heng37Tv;
    this.heng3Lin = heng3Lin;
    this.heng41Tv = heng41Tv;
    this.heng42Tv = heng42Tv;
    this.heng43Tv = heng43Tv;
    this.heng44Tv = heng44Tv;
    this.heng45Tv = heng45Tv;
    this.heng46Tv = heng46Tv;
    this.heng47Tv = heng47Tv;
    this.heng4Lin = heng4Lin;
    this.heng51Tv = heng51Tv;
    this.heng52Tv = heng52Tv;
    this.heng53Tv = heng53Tv;
    this.heng54Tv = heng54Tv;
    this.heng55Tv = heng55Tv;
    this.heng56Tv = heng56Tv;
    this.heng57Tv = heng57Tv;
    this.heng5Lin = heng5Lin;
    this.heng61Tv = heng61Tv;
    this.heng62Tv = heng62Tv;
    this.heng63Tv = heng63Tv;
    this.heng64Tv = heng64Tv;
    this.heng65Tv = heng65Tv;
    this.heng66Tv = heng66Tv;
    this.heng67Tv = heng67Tv;
    this.heng6Lin = heng6Lin;
    this.mlistview = mlistview;
    this.showweeknumLin = showweeknumLin;
    this.week1Tv = week1Tv;
    this.week2Tv = week2Tv;
    this.week3Tv = week3Tv;
    this.week4Tv = week4Tv;
    this.week5Tv = week5Tv;
    this.week6Tv = week6Tv;
    this.week7Tv = week7Tv;
    this.weeknum1Tv = weeknum1Tv;
    this.weeknum2Tv = weeknum2Tv;
    this.weeknum3Tv = weeknum3Tv;
    this.weeknum4Tv = weeknum4Tv;
    this.weeknum5Tv = weeknum5Tv;
    this.weeknum6Tv = weeknum6Tv;
    this.zhanweiTv = zhanweiTv;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, typed as LinearLayout rather than View
   * because bind already cast it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into LayoutParams and
   * the view is not attached anywhere; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static NewmonthviewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly; parent may be null only when attachToParent is false.
   */
  @NonNull
  public static NewmonthviewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams from the root's layout attributes for
    // that parent type. The false flag stops the inflater from attaching it, so the one attach
    // happens below under this method's control.
    View root = inflater.inflate(R.layout.newmonthviewitem, parent, false);
    // Attaching happens before bind runs, so if bind then throws for a missing id, the root stays
    // added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as any view passed to bind directly.
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, which must be a LinearLayout with every required id below
   * it. Otherwise this throws a NullPointerException for the first missing id, or a
   * ClassCastException from the root cast or from a lookup that finds the wrong view class.
   */
  @NonNull
  public static NewmonthviewitemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed, which the error message below needs.
    int id;
    // Labelled block used as a forward jump: each null check breaks out to the shared error path.
    // Reaching the end of the block means every lookup succeeded, and the method returns from
    // inside it.
    missingId: {
      // Each step sets id before its lookup, so id names the view being searched for at the moment
      // a break happens.
      id = R.id.heng11_tv;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself, and
      // the result is cast to the declared local type.
      MonthPointView heng11Tv = ViewBindings.findChildViewById(rootView, id);
      // Checks run in field order and stop at the first miss. If heng11_tv and heng12_tv were both
      // absent, only heng11_tv would be reported, so fixing a layout may take several runs to
      // surface each missing id.
      if (heng11Tv == null) {
        break missingId;
      }

      id = R.id.heng12_tv;
      MonthPointView heng12Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng12Tv == null) {
        break missingId;
      }

      id = R.id.heng13_tv;
      MonthPointView heng13Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng13Tv == null) {
        break missingId;
      }

      id = R.id.heng14_tv;
      MonthPointView heng14Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng14Tv == null) {
        break missingId;
      }

      id = R.id.heng15_tv;
      MonthPointView heng15Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng15Tv == null) {
        break missingId;
      }

      id = R.id.heng16_tv;
      MonthPointView heng16Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng16Tv == null) {
        break missingId;
      }

      id = R.id.heng17_tv;
      MonthPointView heng17Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng17Tv == null) {
        break missingId;
      }

      // Container lookups follow the same rule as the cells. A heng1_lin id that exists but
      // belongs to a view of another class fails here with a ClassCastException rather than the
      // NullPointerException below.
      id = R.id.heng1_lin;
      LinearLayout heng1Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng1Lin == null) {
        break missingId;
      }

      id = R.id.heng21_tv;
      MonthPointView heng21Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng21Tv == null) {
        break missingId;
      }

      id = R.id.heng22_tv;
      MonthPointView heng22Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng22Tv == null) {
        break missingId;
      }

      id = R.id.heng23_tv;
      MonthPointView heng23Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng23Tv == null) {
        break missingId;
      }

      id = R.id.heng24_tv;
      MonthPointView heng24Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng24Tv == null) {
        break missingId;
      }

      id = R.id.heng25_tv;
      MonthPointView heng25Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng25Tv == null) {
        break missingId;
      }

      id = R.id.heng26_tv;
      MonthPointView heng26Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng26Tv == null) {
        break missingId;
      }

      id = R.id.heng27_tv;
      MonthPointView heng27Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng27Tv == null) {
        break missingId;
      }

      id = R.id.heng2_lin;
      LinearLayout heng2Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng2Lin == null) {
        break missingId;
      }

      id = R.id.heng31_tv;
      MonthPointView heng31Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng31Tv == null) {
        break missingId;
      }

      id = R.id.heng32_tv;
      MonthPointView heng32Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng32Tv == null) {
        break missingId;
      }

      id = R.id.heng33_tv;
      MonthPointView heng33Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng33Tv == null) {
        break missingId;
      }

      id = R.id.heng34_tv;
      MonthPointView heng34Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng34Tv == null) {
        break missingId;
      }

      id = R.id.heng35_tv;
      MonthPointView heng35Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng35Tv == null) {
        break missingId;
      }

      id = R.id.heng36_tv;
      MonthPointView heng36Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng36Tv == null) {
        break missingId;
      }

      id = R.id.heng37_tv;
      MonthPointView heng37Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng37Tv == null) {
        break missingId;
      }

      id = R.id.heng3_lin;
      LinearLayout heng3Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng3Lin == null) {
        break missingId;
      }

      id = R.id.heng41_tv;
      MonthPointView heng41Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng41Tv == null) {
        break missingId;
      }

      id = R.id.heng42_tv;
      MonthPointView heng42Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng42Tv == null) {
        break missingId;
      }

      id = R.id.heng43_tv;
      MonthPointView heng43Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng43Tv == null) {
        break missingId;
      }

      id = R.id.heng44_tv;
      MonthPointView heng44Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng44Tv == null) {
        break missingId;
      }

      id = R.id.heng45_tv;
      MonthPointView heng45Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng45Tv == null) {
        break missingId;
      }

      id = R.id.heng46_tv;
      MonthPointView heng46Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng46Tv == null) {
        break missingId;
      }

      id = R.id.heng47_tv;
      MonthPointView heng47Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng47Tv == null) {
        break missingId;
      }

      id = R.id.heng4_lin;
      LinearLayout heng4Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng4Lin == null) {
        break missingId;
      }

      id = R.id.heng51_tv;
      MonthPointView heng51Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng51Tv == null) {
        break missingId;
      }

      id = R.id.heng52_tv;
      MonthPointView heng52Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng52Tv == null) {
        break missingId;
      }

      id = R.id.heng53_tv;
      MonthPointView heng53Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng53Tv == null) {
        break missingId;
      }

      id = R.id.heng54_tv;
      MonthPointView heng54Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng54Tv == null) {
        break missingId;
      }

      id = R.id.heng55_tv;
      MonthPointView heng55Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng55Tv == null) {
        break missingId;
      }

      id = R.id.heng56_tv;
      MonthPointView heng56Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng56Tv == null) {
        break missingId;
      }

      id = R.id.heng57_tv;
      MonthPointView heng57Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng57Tv == null) {
        break missingId;
      }

      id = R.id.heng5_lin;
      LinearLayout heng5Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng5Lin == null) {
        break missingId;
      }

      id = R.id.heng61_tv;
      MonthPointView heng61Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng61Tv == null) {
        break missingId;
      }

      id = R.id.heng62_tv;
      MonthPointView heng62Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng62Tv == null) {
        break missingId;
      }

      id = R.id.heng63_tv;
      MonthPointView heng63Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng63Tv == null) {
        break missingId;
      }

      id = R.id.heng64_tv;
      MonthPointView heng64Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng64Tv == null) {
        break missingId;
      }

      id = R.id.heng65_tv;
      MonthPointView heng65Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng65Tv == null) {
        break missingId;
      }

      id = R.id.heng66_tv;
      MonthPointView heng66Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng66Tv == null) {
        break missingId;
      }

      id = R.id.heng67_tv;
      MonthPointView heng67Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng67Tv == null) {
        break missingId;
      }

      id = R.id.heng6_lin;
      LinearLayout heng6Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng6Lin == null) {
        break missingId;
      }

      // mlistview is a required id like the rest, so a layout variant without the list cannot be
      // bound with this class.
      id = R.id.mlistview;
      ListView mlistview = ViewBindings.findChildViewById(rootView, id);
      if (mlistview == null) {
        break missingId;
      }

      id = R.id.showweeknum_lin;
      LinearLayout showweeknumLin = ViewBindings.findChildViewById(rootView, id);
      if (showweeknumLin == null) {
        break missingId;
      }

      id = R.id.week1_tv;
      TextView week1Tv = ViewBindings.findChildViewById(rootView, id);
      if (week1Tv == null) {
        break missingId;
      }

      id = R.id.week2_tv;
      TextView week2Tv = ViewBindings.findChildViewById(rootView, id);
      if (week2Tv == null) {
        break missingId;
      }

      id = R.id.week3_tv;
      TextView week3Tv = ViewBindings.findChildViewById(rootView, id);
      if (week3Tv == null) {
        break missingId;
      }

      id = R.id.week4_tv;
      TextView week4Tv = ViewBindings.findChildViewById(rootView, id);
      if (week4Tv == null) {
        break missingId;
      }

      id = R.id.week5_tv;
      TextView week5Tv = ViewBindings.findChildViewById(rootView, id);
      if (week5Tv == null) {
        break missingId;
      }

      id = R.id.week6_tv;
      TextView week6Tv = ViewBindings.findChildViewById(rootView, id);
      if (week6Tv == null) {
        break missingId;
      }

      id = R.id.week7_tv;
      TextView week7Tv = ViewBindings.findChildViewById(rootView, id);
      if (week7Tv == null) {
        break missingId;
      }

      id = R.id.weeknum1_tv;
      TextView weeknum1Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum1Tv == null) {
        break missingId;
      }

      id = R.id.weeknum2_tv;
      TextView weeknum2Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum2Tv == null) {
        break missingId;
      }

      id = R.id.weeknum3_tv;
      TextView weeknum3Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum3Tv == null) {
        break missingId;
      }

      id = R.id.weeknum4_tv;
      TextView weeknum4Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum4Tv == null) {
        break missingId;
      }

      id = R.id.weeknum5_tv;
      TextView weeknum5Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum5Tv == null) {
        break missingId;
      }

      id = R.id.weeknum6_tv;
      TextView weeknum6Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum6Tv == null) {
        break missingId;
      }

      // Last lookup; once it passes, all 64 child references are non-null and the constructor can
      // be called.
      id = R.id.zhanwei_tv;
      TextView zhanweiTv = ViewBindings.findChildViewById(rootView, id);
      if (zhanweiTv == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only here, after all lookups, so a root of
      // another class still runs every search before failing with a ClassCastException.
      return new NewmonthviewitemBinding((LinearLayout) rootView, heng11Tv, heng12Tv, heng13Tv,
          heng14Tv, heng15Tv, heng16Tv, heng17Tv, heng1Lin, heng21Tv, heng22Tv, heng23Tv, heng24Tv,
          heng25Tv, heng26Tv, heng27Tv, heng2Lin, heng31Tv, heng32Tv, heng33Tv, heng34Tv, heng35Tv,
          heng36Tv, heng37Tv, heng3Lin, heng41Tv, heng42Tv, heng43Tv, heng44Tv, heng45Tv, heng46Tv,
          heng47Tv, heng4Lin, heng51Tv, heng52Tv, heng53Tv, heng54Tv, heng55Tv, heng56Tv, heng57Tv,
          heng5Lin, heng61Tv, heng62Tv, heng63Tv, heng64Tv, heng65Tv, heng66Tv, heng67Tv, heng6Lin,
          mlistview, showweeknumLin, week1Tv, week2Tv, week3Tv, week4Tv, week5Tv, week6Tv, week7Tv,
          weeknum1Tv, weeknum2Tv, weeknum3Tv, weeknum4Tv, weeknum5Tv, weeknum6Tv, zhanweiTv);
    }
    // Reached only through a break, with id set to the failing lookup. getResourceName returns it
    // in package:type/entry form, so a missing heng12_tv gives a name ending in id/heng12_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here surfaces a mismatch between layout and binding at bind time, rather than later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
