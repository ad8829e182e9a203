/*
 * Holds typed references to the id-bearing views of the hengweekitemview layout so callers can
 * reach them without their own lookups. A caller gets an instance from one of the inflate methods,
 * which build the view tree and hand its root to bind, or by calling bind on a tree inflated
 * elsewhere. bind resolves 28 child views by id in a fixed order and stops at the first one it
 * cannot find, throwing with that id's name. Otherwise it passes all of them to the private
 * constructor. Every field is final and set once there, so a binding never changes after it is
 * built.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class HengweekitemviewBinding implements ViewBinding {
  /**
   * The layout root, typed as RelativeLayout because bind casts the view it receives to that type;
   * callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout allDayFrame;

  /**
   * back1 to back7, day1Tv to day7Tv and week1Tv to week7Tv are three sets numbered 1 to 7.
   * Nothing in this class links the same number across sets except the digit, so code that maps a
   * position to a view picks the field itself.
   */
  @NonNull
  public final RelativeLayout back1;

  @NonNull
  public final RelativeLayout back2;

  @NonNull
  public final RelativeLayout back3;

  @NonNull
  public final RelativeLayout back4;

  @NonNull
  public final RelativeLayout back5;

  @NonNull
  public final RelativeLayout back6;

  @NonNull
  public final RelativeLayout back7;

  @NonNull
  public final TextView day1Tv;

  @NonNull
  public final TextView day2Tv;

  @NonNull
  public final TextView day3Tv;

  @NonNull
  public final TextView day4Tv;

  @NonNull
  public final TextView day5Tv;

  @NonNull
  public final TextView day6Tv;

  @NonNull
  public final TextView day7Tv;

  @NonNull
  public final ScrollView myScroll;

  @NonNull
  public final FrameLayout myWeekFrame;

  @NonNull
  public final RelativeLayout notalldayRl;

  @NonNull
  public final RelativeLayout scrollinsi;

  @NonNull
  public final RelativeLayout showAllday;

  @NonNull
  public final ImageView showalldayIv;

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
   * Only bind calls this, and only after every lookup has returned a view, so no argument is null.
   * Many parameters share a type, so swapped arguments would still compile; the call in bind has
   * to follow this exact order.
   */
  private HengweekitemviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout allDayFrame, @NonNull RelativeLayout back1,
      @NonNull RelativeLayout back2, @NonNull RelativeLayout back3, @NonNull RelativeLayout back4,
      @NonNull RelativeLayout back5, @NonNull RelativeLayout back6, @NonNull RelativeLayout back7,
      @NonNull TextView day1Tv, @NonNull TextView day2Tv, @NonNull TextView day3Tv,
      @NonNull TextView day4Tv, @NonNull TextView day5Tv, @NonNull TextView day6Tv,
      @NonNull TextView day7Tv, @NonNull ScrollView myScroll, @NonNull FrameLayout myWeekFrame,
      @NonNull RelativeLayout notalldayRl, @NonNull RelativeLayout scrollinsi,
      @NonNull RelativeLayout showAllday, @NonNull ImageView showalldayIv,
      @NonNull TextView week1Tv, @NonNull TextView week2Tv, @NonNull TextView week3Tv,
      @NonNull TextView week4Tv, @NonNull TextView week5Tv, @NonNull TextView week6Tv,
      @NonNull TextView week7Tv) {
    this.rootView = rootView;
    this.allDayFrame = allDayFrame;
    this.back1 = back1;
    this.back2 = back2;
    this.back3 = back3;
    this.back4 = back4;
    this.back5 = back5;
    this.back6 = back6;
    this.back7 = back7;
    this.day1Tv = day1Tv;
    this.day2Tv = day2Tv;
    this.day3Tv = day3Tv;
    this.day4Tv = day4Tv;
    this.day5Tv = day5Tv;
    this.day6Tv = day6Tv;
    this.day7Tv = day7Tv;
    this.myScroll = myScroll;
    this.myWeekFrame = myWeekFrame;
    this.notalldayRl = notalldayRl;
    this.scrollinsi = scrollinsi;
    this.showAllday = showAllday;
    this.showalldayIv = showalldayIv;
    this.week1Tv = week1Tv;
    this.week2Tv = week2Tv;
    this.week3Tv = week3Tv;
    this.week4Tv = week4Tv;
    this.week5Tv = week5Tv;
    this.week6Tv = week6Tv;
    this.week7Tv = week7Tv;
  }

  /**
   * Returns the same RelativeLayout instance that bind received, so adding it to a container
   * brings every bound child view along with it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no layout params from a container and is left
   * for the caller to add somewhere.
   */
  @NonNull
  public static HengweekitemviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater so the root's layout params can be resolved against it, but
   * the inflater itself never attaches the root; addView does that only when attachToParent is
   * true. That case needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static HengweekitemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hengweekitemview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, a root already added to parent stays in that
    // container.
    return bind(root);
  }

  /**
   * Looks up each view inside rootView with ViewBindings.findChildViewById, in the same order as
   * the fields. rootView must be a RelativeLayout, because it is cast to one when the binding is
   * built. Each local variable's declared type makes its lookup result be cast to that type, so a
   * view of another class under one of these ids throws ClassCastException.
   */
  @NonNull
  public static HengweekitemviewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Each step writes id before its lookup, so a null result breaks out with id still naming that
    // view. Example: if back1 is found but back2 is not, the block exits at the back2 check with
    // id equal to R.id.back2, and no later views are looked up.
    missingId: {
      id = R.id.allDayFrame;
      FrameLayout allDayFrame = ViewBindings.findChildViewById(rootView, id);
      if (allDayFrame == null) {
        break missingId;
      }

      id = R.id.back1;
      RelativeLayout back1 = ViewBindings.findChildViewById(rootView, id);
      if (back1 == null) {
        break missingId;
      }

      id = R.id.back2;
      RelativeLayout back2 = ViewBindings.findChildViewById(rootView, id);
      if (back2 == null) {
        break missingId;
      }

      id = R.id.back3;
      RelativeLayout back3 = ViewBindings.findChildViewById(rootView, id);
      if (back3 == null) {
        break missingId;
      }

      id = R.id.back4;
      RelativeLayout back4 = ViewBindings.findChildViewById(rootView, id);
      if (back4 == null) {
        break missingId;
      }

      id = R.id.back5;
      RelativeLayout back5 = ViewBindings.findChildViewById(rootView, id);
      if (back5 == null) {
        break missingId;
      }

      id = R.id.back6;
      RelativeLayout back6 = ViewBindings.findChildViewById(rootView, id);
      if (back6 == null) {
        break missingId;
      }

      id = R.id.back7;
      RelativeLayout back7 = ViewBindings.findChildViewById(rootView, id);
      if (back7 == null) {
        break missingId;
      }

      // The resource ids here use underscores (day1_tv) while the fields use camel case (day1Tv);
      // the lookup depends only on the id.
      id = R.id.day1_tv;
      TextView day1Tv = ViewBindings.findChildViewById(rootView, id);
      if (day1Tv == null) {
        break missingId;
      }

      id = R.id.day2_tv;
      TextView day2Tv = ViewBindings.findChildViewById(rootView, id);
      if (day2Tv == null) {
        break missingId;
      }

      id = R.id.day3_tv;
      TextView day3Tv = ViewBindings.findChildViewById(rootView, id);
      if (day3Tv == null) {
        break missingId;
      }

      id = R.id.day4_tv;
      TextView day4Tv = ViewBindings.findChildViewById(rootView, id);
      if (day4Tv == null) {
        break missingId;
      }

      id = R.id.day5_tv;
      TextView day5Tv = ViewBindings.findChildViewById(rootView, id);
      if (day5Tv == null) {
        break missingId;
      }

      id = R.id.day6_tv;
      TextView day6Tv = ViewBindings.findChildViewById(rootView, id);
      if (day6Tv == null) {
        break missingId;
      }

      id = R.id.day7_tv;
      TextView day7Tv = ViewBindings.findChildViewById(rootView, id);
      if (day7Tv == null) {
        break missingId;
      }

      id = R.id.myScroll;
      ScrollView myScroll = ViewBindings.findChildViewById(rootView, id);
      if (myScroll == null) {
        break missingId;
      }

      id = R.id.myWeekFrame;
      FrameLayout myWeekFrame = ViewBindings.findChildViewById(rootView, id);
      if (myWeekFrame == null) {
        break missingId;
      }

      id = R.id.notallday_rl;
      RelativeLayout notalldayRl = ViewBindings.findChildViewById(rootView, id);
      if (notalldayRl == null) {
        break missingId;
      }

      id = R.id.scrollinsi;
      RelativeLayout scrollinsi = ViewBindings.findChildViewById(rootView, id);
      if (scrollinsi == null) {
        break missingId;
      }

      id = R.id.show_allday;
      RelativeLayout showAllday = ViewBindings.findChildViewById(rootView, id);
      if (showAllday == null) {
        break missingId;
      }

      id = R.id.showallday_iv;
      ImageView showalldayIv = ViewBindings.findChildViewById(rootView, id);
      if (showalldayIv == null) {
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

      // Reached only when all 28 lookups returned a view. The cast of rootView happens here, after
      // the lookups, so a root that is not a RelativeLayout fails only once every child has been
      // found.
      return new HengweekitemviewBinding((RelativeLayout) rootView, allDayFrame, back1, back2,
          back3, back4, back5, back6, back7, day1Tv, day2Tv, day3Tv, day4Tv, day5Tv, day6Tv, day7Tv,
          myScroll, myWeekFrame, notalldayRl, scrollinsi, showAllday, showalldayIv, week1Tv,
          week2Tv, week3Tv, week4Tv, week5Tv, week6Tv, week7Tv);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception here means no binding object is ever returned with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
