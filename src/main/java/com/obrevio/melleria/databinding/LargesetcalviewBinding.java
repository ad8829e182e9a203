/*
 * Wraps one inflated largesetcalview layout, holding typed references to its root LinearLayout and
 * 82 named descendants so callers can reach them without repeated lookups. A caller either uses
 * one of the inflate overloads, which inflate the layout and hand the result to bind, or calls
 * bind directly on a view tree it already holds. bind looks up every required id in a fixed order
 * and, only when all are present, calls the private constructor, which stores each reference in a
 * final field. An instance never changes after construction, and getRoot returns the same tree the
 * lookups were made against.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.LargeMonthView;

/**
 * Implements ViewBinding so that generic code can reach any binding's root through getRoot. The
 * class is final and its only constructor is private, so bind, which both inflate overloads call,
 * is the single way to get an instance.
 */
public final class LargesetcalviewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it holds the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First lookup bind makes; if the tree lacks above_lin, no other id is checked and the error
   * names above_lin.
   */
  @NonNull
  public final LinearLayout aboveLin;

  /**
   * heng11Lin through heng17Lin are seven LargeMonthView fields, and the same run of seven repeats
   * for the prefixes heng2 to heng6, 42 in all. Each field is filled from the id spelled with an
   * underscore before the suffix, such as heng11_lin for heng11Lin.
   */
  @NonNull
  public final LargeMonthView heng11Lin;

  @NonNull
  public final LargeMonthView heng12Lin;

  @NonNull
  public final LargeMonthView heng13Lin;

  @NonNull
  public final LargeMonthView heng14Lin;

  @NonNull
  public final LargeMonthView heng15Lin;

  @NonNull
  public final LargeMonthView heng16Lin;

  @NonNull
  public final LargeMonthView heng17Lin;

  /**
   * Each heng prefix from 1 to 6 also has one FrameLayout, one TextView ending in Line and one
   * RelativeLayout, looked up right after that prefix's seven LargeMonthView entries.
   */
  @NonNull
  public final FrameLayout heng1Fl;

  @NonNull
  public final TextView heng1Line;

  @NonNull
  public final RelativeLayout heng1Rl;

  /**
   * Second run of seven; bind reaches these only after every heng1 view was found, so a failure
   * reported here means all heng1 views were present.
   */
  @NonNull
  public final LargeMonthView heng21Lin;

  @NonNull
  public final LargeMonthView heng22Lin;

  @NonNull
  public final LargeMonthView heng23Lin;

  @NonNull
  public final LargeMonthView heng24Lin;

  @NonNull
  public final LargeMonthView heng25Lin;

  @NonNull
  public final LargeMonthView heng26Lin;

  @NonNull
  public final LargeMonthView heng27Lin;

  @NonNull
  public final FrameLayout heng2Fl;

  @NonNull
  public final TextView heng2Line;

  @NonNull
  public final RelativeLayout heng2Rl;

  @NonNull
  public final LargeMonthView heng31Lin;

  @NonNull
  public final LargeMonthView heng32Lin;

  @NonNull
  public final LargeMonthView heng33Lin;

  @NonNull
  public final LargeMonthView heng34Lin;

  @NonNull
  public final LargeMonthView heng35Lin;

  @NonNull
  public final LargeMonthView heng36Lin;

  @NonNull
  public final LargeMonthView heng37Lin;

  @NonNull
  public final FrameLayout heng3Fl;

  @NonNull
  public final TextView heng3Line;

  @NonNull
  public final RelativeLayout heng3Rl;

  @NonNull
  public final LargeMonthView heng41Lin;

  @NonNull
  public final LargeMonthView heng42Lin;

  @NonNull
  public final LargeMonthView heng43Lin;

  @NonNull
  public final LargeMonthView heng44Lin;

  @NonNull
  public final LargeMonthView heng45Lin;

  @NonNull
  public final LargeMonthView heng46Lin;

  @NonNull
  public final LargeMonthView heng47Lin;

  @NonNull
  public final FrameLayout heng4Fl;

  @NonNull
  public final TextView heng4Line;

  @NonNull
  public final RelativeLayout heng4Rl;

  @NonNull
  public final LargeMonthView heng51Lin;

  @NonNull
  public final LargeMonthView heng52Lin;

  @NonNull
  public final LargeMonthView heng53Lin;

  @NonNull
  public final LargeMonthView heng54Lin;

  @NonNull
  public final LargeMonthView heng55Lin;

  @NonNull
  public final LargeMonthView heng56Lin;

  @NonNull
  public final LargeMonthView heng57Lin;

  @NonNull
  public final FrameLayout heng5Fl;

  @NonNull
  public final TextView heng5Line;

  @NonNull
  public final RelativeLayout heng5Rl;

  /**
   * Last heng run; the six prefixes appear in ascending order in the fields, the constructor
   * parameters and the bind lookups, and the constructor call must keep that order because it
   * takes its arguments by position.
   */
  @NonNull
  public final LargeMonthView heng61Lin;

  @NonNull
  public final LargeMonthView heng62Lin;

  @NonNull
  public final LargeMonthView heng63Lin;

  @NonNull
  public final LargeMonthView heng64Lin;

  @NonNull
  public final LargeMonthView heng65Lin;

  @NonNull
  public final LargeMonthView heng66Lin;

  @NonNull
  public final LargeMonthView heng67Lin;

  @NonNull
  public final FrameLayout heng6Fl;

  @NonNull
  public final TextView heng6Line;

  @NonNull
  public final RelativeLayout heng6Rl;

  /**
   * A single LinearLayout looked up right after heng6_rl and before the shu lines.
   */
  @NonNull
  public final LinearLayout showweeknumLin;

  /**
   * shu1Line to shu7Line are seven TextView fields. Because they are typed TextView, a layout
   * change that gives one of these ids a different view type makes the assignment in bind throw
   * ClassCastException rather than reporting a missing view.
   */
  @NonNull
  public final TextView shu1Line;

  @NonNull
  public final TextView shu2Line;

  @NonNull
  public final TextView shu3Line;

  @NonNull
  public final TextView shu4Line;

  @NonNull
  public final TextView shu5Line;

  @NonNull
  public final TextView shu6Line;

  @NonNull
  public final TextView shu7Line;

  /**
   * week1Tv to week7Tv are seven TextView fields, looked up in order after shu7_line.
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
   * weeknum1Tv to weeknum6Tv are six TextView fields, the same count as the heng prefixes;
   * weeknum6_tv is the last id bind looks up.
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
   * Takes 83 references in a fixed order that the call in bind must match argument by argument.
   * Many parameters share a type, so swapping two of the same type would still compile but store
   * each view in the other's field.
   */
  private LargesetcalviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboveLin,
      @NonNull LargeMonthView heng11Lin, @NonNull LargeMonthView heng12Lin,
      @NonNull LargeMonthView heng13Lin, @NonNull LargeMonthView heng14Lin,
      @NonNull LargeMonthView heng15Lin, @NonNull LargeMonthView heng16Lin,
      @NonNull LargeMonthView heng17Lin, @NonNull FrameLayout heng1Fl,
      @NonNull TextView heng1Line, @NonNull RelativeLayout heng1Rl,
      @NonNull LargeMonthView heng21Lin, @NonNull LargeMonthView heng22Lin,
      @NonNull LargeMonthView heng23Lin, @NonNull LargeMonthView heng24Lin,
      @NonNull LargeMonthView heng25Lin, @NonNull LargeMonthView heng26Lin,
      @NonNull LargeMonthView heng27Lin, @NonNull FrameLayout heng2Fl,
      @NonNull TextView heng2Line, @NonNull RelativeLayout heng2Rl,
      @NonNull LargeMonthView heng31Lin, @NonNull LargeMonthView heng32Lin,
      @NonNull LargeMonthView heng33Lin, @NonNull LargeMonthView heng34Lin,
      @NonNull LargeMonthView heng35Lin, @NonNull LargeMonthView heng36Lin,
      @NonNull LargeMonthView heng37Lin, @NonNull FrameLayout heng3Fl,
      @NonNull TextView heng3Line, @NonNull RelativeLayout heng3Rl,
      @NonNull LargeMonthView heng41Lin, @NonNull LargeMonthView heng42Lin,
      @NonNull LargeMonthView heng43Lin, @NonNull LargeMonthView heng44Lin,
      @NonNull LargeMonthView heng45Lin, @NonNull LargeMonthView heng46Lin,
      @NonNull LargeMonthView heng47Lin, @NonNull FrameLayout heng4Fl,
      @NonNull TextView heng4Line, @NonNull RelativeLayout heng4Rl,
      @NonNull LargeMonthView heng51Lin, @NonNull LargeMonthView heng52Lin,
      @NonNull LargeMonthView heng53Lin, @NonNull LargeMonthView heng54Lin,
      @NonNull LargeMonthView heng55Lin, @NonNull LargeMonthView heng56Lin,
      @NonNull LargeMonthView heng57Lin, @NonNull FrameLayout heng5Fl,
      @NonNull TextView heng5Line, @NonNull RelativeLayout heng5Rl,
      @NonNull LargeMonthView heng61Lin, @NonNull LargeMonthView heng62Lin,
      @NonNull LargeMonthView heng63Lin, @NonNull LargeMonthView heng64Lin,
      @NonNull LargeMonthView heng65Lin, @NonNull LargeMonthView heng66Lin,
      @NonNull LargeMonthView heng67Lin, @NonNull FrameLayout heng6Fl, @NonNull TextView heng6Line,
      @NonNull RelativeLayout heng6Rl, @NonNull LinearLayout showweeknumLin,
      @NonNull TextView shu1Line, @NonNull TextView shu2Line, @NonNull TextView shu3Line,
      @NonNull TextView shu4Line, @NonNull TextView shu5Line, @NonNull TextView shu6Line,
      @NonNull TextView shu7Line, @NonNull TextView week1Tv, @NonNull TextView week2Tv,
      @NonNull TextView week3Tv, @NonNull TextView week4Tv, @NonNull TextView week5Tv,
      @NonNull TextView week6Tv, @NonNull TextView week7Tv, @NonNull TextView weeknum1Tv,
      @NonNull TextView weeknum2Tv, @NonNull TextView weeknum3Tv, @NonNull TextView weeknum4Tv,
      @NonNull TextView weeknum5Tv, @NonNull TextView weeknum6Tv) {
    // Assigns the references exactly as passed, with no checks, since bind has already stopped on
    // any null before calling here.
    this.rootView = rootView;
    this.aboveLin = aboveLin;
    this.heng11Lin = heng11Lin;
    this.heng12Lin = heng12Lin;
    this.heng13Lin = heng13Lin;
    this.heng14Lin = heng14Lin;
    this.heng15Lin = heng15Lin;
    this.heng16Lin = heng16Lin;
    this.heng17Lin = heng17Lin;
    this.heng1Fl = heng1Fl;
    this.heng1Line = heng1Line;
    this.heng1Rl = heng1Rl;
    this.heng21Lin = heng21Lin;
    this.heng22Lin = heng22Lin;
    this.heng23Lin = heng23Lin;
    this.heng24Lin = heng24Lin;
    this.heng25Lin = heng25Lin;
    this.heng26Lin = heng26Lin;
    this.heng27Lin = heng27Lin;
    this.heng2Fl = heng2Fl;
    this.heng2Line = heng2Line;
    this.heng2Rl = heng2Rl;
    this.heng31Lin = heng31Lin;
    this.heng32Lin = heng32Lin;
    this.heng33Lin = heng33Lin;
    this.heng34Lin = heng34Lin;
    this.heng35Lin = heng35Lin;
    this.heng36Lin = heng36Lin;
    this.heng37Lin = heng37Lin;
    this.heng3Fl = heng3Fl;
    this.heng3Line = heng3Line;
    this.heng3Rl = heng3Rl;
    this.heng41Lin = heng41Lin;
    this.heng42Lin = heng42Lin;
    this.heng43Lin = heng43Lin;
    this.heng44Lin = heng44Lin;
    this.heng45Lin = heng45Lin;
    this.heng46Lin = heng46Lin;
    this.heng47Lin = heng47Lin;
    this.heng4Fl = heng4Fl;
    this.heng4Line = heng4Line;
    this.heng4Rl = heng4Rl;
    this.heng51Lin = heng51Lin;
    this.heng52Lin = heng52Lin;
    this.heng53Lin = heng53Lin;
    this.heng54Lin = heng54Lin;
    this.heng55Lin = heng55Lin;
    this.heng56Lin = heng56Lin;
    this.heng57Lin = heng57Lin;
    this.heng5Fl = heng5Fl;
    this.heng5Line = heng5Line;
    this.heng5Rl = heng5Rl;
    this.heng61Lin = heng61Lin;
    this.heng62Lin = heng62Lin;
    this.heng63Lin = heng63Lin;
    this.heng64Lin = heng64Lin;
    this.heng65Lin = heng65Lin;
    this.heng66Lin = heng66Lin;
    this.heng67Lin = heng67Lin;
    this.heng6Fl = heng6Fl;
    this.heng6Line = heng6Line;
    this.heng6Rl = heng6Rl;
    this.showweeknumLin = showweeknumLin;
    this.shu1Line = shu1Line;
    this.shu2Line = shu2Line;
    this.shu3Line = shu3Line;
    this.shu4Line = shu4Line;
    this.shu5Line = shu5Line;
    this.shu6Line = shu6Line;
    this.shu7Line = shu7Line;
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
  }

  /**
   * The return type is narrowed to LinearLayout, which the ViewBinding interface allows as a
   * covariant return, so callers need no cast to use the root as a LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargesetcalviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching; with a null parent the inflater has no parent type to
    // build layout params from, so the root's layout_ attributes are not applied until the caller
    // adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargesetcalviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root itself rather than the parent;
    // parent is still passed so the inflater can build layout params of the parent's type for the
    // root.
    View root = inflater.inflate(R.layout.largesetcalview, parent, false);
    // Attaching is done by hand afterwards, so when attachToParent is true the parent must be
    // non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required child still fails with the
    // exception below, but only after the root has already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view, not only one produced by inflate, but the lookups and the final LinearLayout
   * cast assume a tree with the ids and view types of largesetcalview.
   */
  @NonNull
  public static LargesetcalviewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the error code
    // below. id is declared outside the block so it still holds the failing id when control
    // arrives there.
    missingId: {
      // id is assigned before every lookup, which is what makes the report accurate: if only
      // heng11_lin is absent, id equals R.id.heng11_lin when the break happens, and the message
      // names that entry.
      id = R.id.above_lin;
      // findChildViewById returns null when no view under rootView has the id. Its result is
      // generic, so assigning it to a LinearLayout variable adds a cast that throws
      // ClassCastException if a view of another type carries the id.
      LinearLayout aboveLin = ViewBindings.findChildViewById(rootView, id);
      if (aboveLin == null) {
        break missingId;
      }

      // Lookups follow the constructor's parameter order. When several ids are missing, only the
      // first one in this order is reported, so supplying that view may reveal the next missing
      // one.
      id = R.id.heng11_lin;
      LargeMonthView heng11Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng11Lin == null) {
        break missingId;
      }

      id = R.id.heng12_lin;
      LargeMonthView heng12Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng12Lin == null) {
        break missingId;
      }

      id = R.id.heng13_lin;
      LargeMonthView heng13Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng13Lin == null) {
        break missingId;
      }

      id = R.id.heng14_lin;
      LargeMonthView heng14Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng14Lin == null) {
        break missingId;
      }

      id = R.id.heng15_lin;
      LargeMonthView heng15Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng15Lin == null) {
        break missingId;
      }

      id = R.id.heng16_lin;
      LargeMonthView heng16Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng16Lin == null) {
        break missingId;
      }

      id = R.id.heng17_lin;
      LargeMonthView heng17Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng17Lin == null) {
        break missingId;
      }

      // After the seven LargeMonthView lookups for a prefix come its FrameLayout, TextView and
      // RelativeLayout, and this pattern repeats unchanged for each prefix up to heng6.
      id = R.id.heng1_fl;
      FrameLayout heng1Fl = ViewBindings.findChildViewById(rootView, id);
      if (heng1Fl == null) {
        break missingId;
      }

      id = R.id.heng1_line;
      TextView heng1Line = ViewBindings.findChildViewById(rootView, id);
      if (heng1Line == null) {
        break missingId;
      }

      id = R.id.heng1_rl;
      RelativeLayout heng1Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng1Rl == null) {
        break missingId;
      }

      id = R.id.heng21_lin;
      LargeMonthView heng21Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng21Lin == null) {
        break missingId;
      }

      id = R.id.heng22_lin;
      LargeMonthView heng22Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng22Lin == null) {
        break missingId;
      }

      id = R.id.heng23_lin;
      LargeMonthView heng23Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng23Lin == null) {
        break missingId;
      }

      id = R.id.heng24_lin;
      LargeMonthView heng24Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng24Lin == null) {
        break missingId;
      }

      id = R.id.heng25_lin;
      LargeMonthView heng25Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng25Lin == null) {
        break missingId;
      }

      id = R.id.heng26_lin;
      LargeMonthView heng26Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng26Lin == null) {
        break missingId;
      }

      id = R.id.heng27_lin;
      LargeMonthView heng27Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng27Lin == null) {
        break missingId;
      }

      id = R.id.heng2_fl;
      FrameLayout heng2Fl = ViewBindings.findChildViewById(rootView, id);
      if (heng2Fl == null) {
        break missingId;
      }

      id = R.id.heng2_line;
      TextView heng2Line = ViewBindings.findChildViewById(rootView, id);
      if (heng2Line == null) {
        break missingId;
      }

      id = R.id.heng2_rl;
      RelativeLayout heng2Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng2Rl == null) {
        break missingId;
      }

      id = R.id.heng31_lin;
      LargeMonthView heng31Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng31Lin == null) {
        break missingId;
      }

      id = R.id.heng32_lin;
      LargeMonthView heng32Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng32Lin == null) {
        break missingId;
      }

      id = R.id.heng33_lin;
      LargeMonthView heng33Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng33Lin == null) {
        break missingId;
      }

      id = R.id.heng34_lin;
      LargeMonthView heng34Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng34Lin == null) {
        break missingId;
      }

      id = R.id.heng35_lin;
      LargeMonthView heng35Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng35Lin == null) {
        break missingId;
      }

      id = R.id.heng36_lin;
      LargeMonthView heng36Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng36Lin == null) {
        break missingId;
      }

      id = R.id.heng37_lin;
      LargeMonthView heng37Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng37Lin == null) {
        break missingId;
      }

      id = R.id.heng3_fl;
      FrameLayout heng3Fl = ViewBindings.findChildViewById(rootView, id);
      if (heng3Fl == null) {
        break missingId;
      }

      id = R.id.heng3_line;
      TextView heng3Line = ViewBindings.findChildViewById(rootView, id);
      if (heng3Line == null) {
        break missingId;
      }

      id = R.id.heng3_rl;
      RelativeLayout heng3Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng3Rl == null) {
        break missingId;
      }

      id = R.id.heng41_lin;
      LargeMonthView heng41Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng41Lin == null) {
        break missingId;
      }

      id = R.id.heng42_lin;
      LargeMonthView heng42Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng42Lin == null) {
        break missingId;
      }

      id = R.id.heng43_lin;
      LargeMonthView heng43Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng43Lin == null) {
        break missingId;
      }

      id = R.id.heng44_lin;
      LargeMonthView heng44Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng44Lin == null) {
        break missingId;
      }

      id = R.id.heng45_lin;
      LargeMonthView heng45Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng45Lin == null) {
        break missingId;
      }

      id = R.id.heng46_lin;
      LargeMonthView heng46Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng46Lin == null) {
        break missingId;
      }

      id = R.id.heng47_lin;
      LargeMonthView heng47Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng47Lin == null) {
        break missingId;
      }

      id = R.id.heng4_fl;
      FrameLayout heng4Fl = ViewBindings.findChildViewById(rootView, id);
      if (heng4Fl == null) {
        break missingId;
      }

      id = R.id.heng4_line;
      TextView heng4Line = ViewBindings.findChildViewById(rootView, id);
      if (heng4Line == null) {
        break missingId;
      }

      id = R.id.heng4_rl;
      RelativeLayout heng4Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng4Rl == null) {
        break missingId;
      }

      id = R.id.heng51_lin;
      LargeMonthView heng51Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng51Lin == null) {
        break missingId;
      }

      id = R.id.heng52_lin;
      LargeMonthView heng52Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng52Lin == null) {
        break missingId;
      }

      id = R.id.heng53_lin;
      LargeMonthView heng53Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng53Lin == null) {
        break missingId;
      }

      id = R.id.heng54_lin;
      LargeMonthView heng54Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng54Lin == null) {
        break missingId;
      }

      id = R.id.heng55_lin;
      LargeMonthView heng55Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng55Lin == null) {
        break missingId;
      }

      id = R.id.heng56_lin;
      LargeMonthView heng56Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng56Lin == null) {
        break missingId;
      }

      id = R.id.heng57_lin;
      LargeMonthView heng57Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng57Lin == null) {
        break missingId;
      }

      id = R.id.heng5_fl;
      FrameLayout heng5Fl = ViewBindings.findChildViewById(rootView, id);
      if (heng5Fl == null) {
        break missingId;
      }

      id = R.id.heng5_line;
      TextView heng5Line = ViewBindings.findChildViewById(rootView, id);
      if (heng5Line == null) {
        break missingId;
      }

      id = R.id.heng5_rl;
      RelativeLayout heng5Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng5Rl == null) {
        break missingId;
      }

      id = R.id.heng61_lin;
      LargeMonthView heng61Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng61Lin == null) {
        break missingId;
      }

      id = R.id.heng62_lin;
      LargeMonthView heng62Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng62Lin == null) {
        break missingId;
      }

      id = R.id.heng63_lin;
      LargeMonthView heng63Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng63Lin == null) {
        break missingId;
      }

      id = R.id.heng64_lin;
      LargeMonthView heng64Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng64Lin == null) {
        break missingId;
      }

      id = R.id.heng65_lin;
      LargeMonthView heng65Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng65Lin == null) {
        break missingId;
      }

      id = R.id.heng66_lin;
      LargeMonthView heng66Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng66Lin == null) {
        break missingId;
      }

      id = R.id.heng67_lin;
      LargeMonthView heng67Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng67Lin == null) {
        break missingId;
      }

      id = R.id.heng6_fl;
      FrameLayout heng6Fl = ViewBindings.findChildViewById(rootView, id);
      if (heng6Fl == null) {
        break missingId;
      }

      id = R.id.heng6_line;
      TextView heng6Line = ViewBindings.findChildViewById(rootView, id);
      if (heng6Line == null) {
        break missingId;
      }

      id = R.id.heng6_rl;
      RelativeLayout heng6Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng6Rl == null) {
        break missingId;
      }

      // Starts the lookups that follow the heng groups: showweeknum_lin, then the seven shu lines,
      // the seven week views and the six weeknum views.
      id = R.id.showweeknum_lin;
      LinearLayout showweeknumLin = ViewBindings.findChildViewById(rootView, id);
      if (showweeknumLin == null) {
        break missingId;
      }

      id = R.id.shu1_line;
      TextView shu1Line = ViewBindings.findChildViewById(rootView, id);
      if (shu1Line == null) {
        break missingId;
      }

      id = R.id.shu2_line;
      TextView shu2Line = ViewBindings.findChildViewById(rootView, id);
      if (shu2Line == null) {
        break missingId;
      }

      id = R.id.shu3_line;
      TextView shu3Line = ViewBindings.findChildViewById(rootView, id);
      if (shu3Line == null) {
        break missingId;
      }

      id = R.id.shu4_line;
      TextView shu4Line = ViewBindings.findChildViewById(rootView, id);
      if (shu4Line == null) {
        break missingId;
      }

      id = R.id.shu5_line;
      TextView shu5Line = ViewBindings.findChildViewById(rootView, id);
      if (shu5Line == null) {
        break missingId;
      }

      id = R.id.shu6_line;
      TextView shu6Line = ViewBindings.findChildViewById(rootView, id);
      if (shu6Line == null) {
        break missingId;
      }

      id = R.id.shu7_line;
      TextView shu7Line = ViewBindings.findChildViewById(rootView, id);
      if (shu7Line == null) {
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

      // Last lookup; getting past it to the return means all 82 children were found.
      id = R.id.weeknum6_tv;
      TextView weeknum6Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum6Tv == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every lookup has succeeded, so a tree that has
      // all ids but a root of another type fails with ClassCastException instead of the
      // missing-view error.
      return new LargesetcalviewBinding((LinearLayout) rootView, aboveLin, heng11Lin, heng12Lin,
          heng13Lin, heng14Lin, heng15Lin, heng16Lin, heng17Lin, heng1Fl, heng1Line, heng1Rl,
          heng21Lin, heng22Lin, heng23Lin, heng24Lin, heng25Lin, heng26Lin, heng27Lin, heng2Fl,
          heng2Line, heng2Rl, heng31Lin, heng32Lin, heng33Lin, heng34Lin, heng35Lin, heng36Lin,
          heng37Lin, heng3Fl, heng3Line, heng3Rl, heng41Lin, heng42Lin, heng43Lin, heng44Lin,
          heng45Lin, heng46Lin, heng47Lin, heng4Fl, heng4Line, heng4Rl, heng51Lin, heng52Lin,
          heng53Lin, heng54Lin, heng55Lin, heng56Lin, heng57Lin, heng5Fl, heng5Line, heng5Rl,
          heng61Lin, heng62Lin, heng63Lin, heng64Lin, heng65Lin, heng66Lin, heng67Lin, heng6Fl,
          heng6Line, heng6Rl, showweeknumLin, shu1Line, shu2Line, shu3Line, shu4Line, shu5Line,
          shu6Line, shu7Line, week1Tv, week2Tv, week3Tv, week4Tv, week5Tv, week6Tv, week7Tv,
          weeknum1Tv, weeknum2Tv, weeknum3Tv, weeknum4Tv, weeknum5Tv, weeknum6Tv);
    }
    // Reached only through a break. getResourceName turns the stored id into a name of the form
    // package:type/entry, and it throws Resources.NotFoundException if rootView's resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to handle
    // it; concat appends the resource name after the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
