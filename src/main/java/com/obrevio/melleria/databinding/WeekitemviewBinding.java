/*
 * Binds the weekitemview layout, exposing its RelativeLayout root and 28 child views. These
 * include the seven-member sets back1 to back7, day1Tv to day7Tv and week1Tv to week7Tv, two
 * FrameLayouts, a ScrollView, and showAllday with showalldayIv. Both inflate methods inflate the
 * layout and pass its root to bind, which looks up every child by ID in a fixed sequence. It
 * builds the binding only when all 28 are present, and otherwise throws NullPointerException
 * carrying the first absent view's resource name. All fields are final and assigned once in the
 * private constructor.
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

public final class WeekitemviewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so the layout root must be
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout allDayFrame;

  /**
   * back1 to back7 are seven separate fields, not an array. Code that picks one by a number from 1
   * to 7 must map that number to the field itself.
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

  /**
   * day1Tv to day7Tv follow the same separate-field pattern. Each is found by its own ID, so the
   * seven TextViews need not share a parent.
   */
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

  /**
   * week1Tv to week7Tv are seven more TextView fields. Together with the day set they make
   * fourteen fields of one type, which only their names tell apart.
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
   * Parameters arrive in the same order bind passes them. Many share a type (fourteen TextViews
   * and ten RelativeLayout children), so swapping two of one type would still compile; the order
   * must match the field assignments below.
   */
  private WeekitemviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout allDayFrame, @NonNull RelativeLayout back1,
      @NonNull RelativeLayout back2, @NonNull RelativeLayout back3, @NonNull RelativeLayout back4,
      @NonNull RelativeLayout back5, @NonNull RelativeLayout back6, @NonNull RelativeLayout back7,
      @NonNull TextView day1Tv, @NonNull TextView day2Tv, @NonNull TextView day3Tv,
      @NonNull TextView day4Tv, @NonNull TextView day5Tv, @NonNull TextView day6Tv,
      @NonNull TextView day7Tv, @NonNull ScrollView myScroll, @NonNull FrameLayout myWeekFrame,
      @NonNull RelativeLayout notalldayRl, @NonNull RelativeLayout scrollinsi,
      @NonNull RelativeLayout showAllday, @NonNull ImageView showalldayIv, @NonNull TextView week1Tv,
      @NonNull TextView week2Tv, @NonNull TextView week3Tv, @NonNull TextView week4Tv,
      @NonNull TextView week5Tv, @NonNull TextView week6Tv, @NonNull TextView week7Tv) {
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekitemviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekitemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the parent only shapes layout params. The addView below
    // attaches the view when asked, which makes a non-null parent a requirement whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.weekitemview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekitemviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. A break leaves it pointing at the view that was missing.
    int id;
    missingId: {
      // Lookup order is allDayFrame, back1 to back7, day1 to day7, then the frame, scroll and
      // layout views, then week1 to week7. The first miss ends the search, so a layout lacking
      // both back3 and week5_tv reports only back3.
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

      // findChildViewById calls findViewById on each child of the root, so views at any depth
      // below those children are found, not only direct children.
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

      // Reached only if all 28 lookups succeeded; the argument order mirrors the constructor
      // signature.
      return new WeekitemviewBinding((RelativeLayout) rootView, allDayFrame, back1, back2, back3,
          back4, back5, back6, back7, day1Tv, day2Tv, day3Tv, day4Tv, day5Tv, day6Tv, day7Tv,
          myScroll, myWeekFrame, notalldayRl, scrollinsi, showAllday, showalldayIv, week1Tv,
          week2Tv, week3Tv, week4Tv, week5Tv, week6Tv, week7Tv);
    }
    // Example: if myWeekFrame is absent, id is R.id.myWeekFrame and the message ends with its
    // package:type/entry name. An ID without a name makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
