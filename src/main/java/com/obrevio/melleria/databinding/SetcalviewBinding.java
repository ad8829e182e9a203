/*
 * Gives typed, non-null access to the 82 child views of the setcalview layout and its LinearLayout
 * root, so callers never repeat id lookups. inflate builds the view tree from R.layout.setcalview,
 * attaches it to a parent if asked, then passes the root to bind. bind looks up every required
 * child by id in one fixed order, stops at the first one it cannot find and throws a
 * NullPointerException naming that id's resource. When every lookup succeeds, bind passes all the
 * views to the private constructor, which stores them in public final fields. An instance holds
 * only view references and shares no state with other instances.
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
import com.obrevio.melleria.view.MonthView;

/**
 * Instances come only from bind or one of the inflate overloads, since the constructor is private.
 * Each field is set once and points at a view inside the tree returned by getRoot, so the fields
 * stay valid only as long as that tree is in use.
 */
public final class SetcalviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the supplied view to LinearLayout, so a
   * layout whose root is another type fails with ClassCastException, not with the missing-id
   * exception.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.above_lin. It is the first lookup in bind, so a tree lacking it is rejected
   * before any other child is checked.
   */
  @NonNull
  public final LinearLayout aboveLin;

  /**
   * First of six groups, heng1 through heng6, that share one shape: seven MonthView fields
   * numbered 1 to 7 after the group digit, then one FrameLayout, one TextView and one
   * RelativeLayout. Six groups of ten give sixty fields, and bind checks them in this same
   * group-by-group order.
   */
  @NonNull
  public final MonthView heng11Lin;

  @NonNull
  public final MonthView heng12Lin;

  @NonNull
  public final MonthView heng13Lin;

  @NonNull
  public final MonthView heng14Lin;

  @NonNull
  public final MonthView heng15Lin;

  @NonNull
  public final MonthView heng16Lin;

  @NonNull
  public final MonthView heng17Lin;

  /**
   * Closes group 1 together with heng1Line and heng1Rl. These three are looked up right after
   * heng17_lin and before any group 2 view.
   */
  @NonNull
  public final FrameLayout heng1Fl;

  @NonNull
  public final TextView heng1Line;

  @NonNull
  public final RelativeLayout heng1Rl;

  /**
   * Group 2, same layout of seven MonthView fields and three container or line views as group 1,
   * matched by ids heng21_lin to heng27_lin.
   */
  @NonNull
  public final MonthView heng21Lin;

  @NonNull
  public final MonthView heng22Lin;

  @NonNull
  public final MonthView heng23Lin;

  @NonNull
  public final MonthView heng24Lin;

  @NonNull
  public final MonthView heng25Lin;

  @NonNull
  public final MonthView heng26Lin;

  @NonNull
  public final MonthView heng27Lin;

  /**
   * Group 2's trailing trio, bound from heng2_fl, heng2_line and heng2_rl.
   */
  @NonNull
  public final FrameLayout heng2Fl;

  @NonNull
  public final TextView heng2Line;

  @NonNull
  public final RelativeLayout heng2Rl;

  /**
   * Group 3, bound from heng31_lin to heng37_lin and then heng3_fl, heng3_line and heng3_rl.
   */
  @NonNull
  public final MonthView heng31Lin;

  @NonNull
  public final MonthView heng32Lin;

  @NonNull
  public final MonthView heng33Lin;

  @NonNull
  public final MonthView heng34Lin;

  @NonNull
  public final MonthView heng35Lin;

  @NonNull
  public final MonthView heng36Lin;

  @NonNull
  public final MonthView heng37Lin;

  @NonNull
  public final FrameLayout heng3Fl;

  @NonNull
  public final TextView heng3Line;

  @NonNull
  public final RelativeLayout heng3Rl;

  /**
   * Group 4, bound from heng41_lin to heng47_lin and then heng4_fl, heng4_line and heng4_rl.
   */
  @NonNull
  public final MonthView heng41Lin;

  @NonNull
  public final MonthView heng42Lin;

  @NonNull
  public final MonthView heng43Lin;

  @NonNull
  public final MonthView heng44Lin;

  @NonNull
  public final MonthView heng45Lin;

  @NonNull
  public final MonthView heng46Lin;

  @NonNull
  public final MonthView heng47Lin;

  @NonNull
  public final FrameLayout heng4Fl;

  @NonNull
  public final TextView heng4Line;

  @NonNull
  public final RelativeLayout heng4Rl;

  /**
   * Group 5, bound from heng51_lin to heng57_lin and then heng5_fl, heng5_line and heng5_rl.
   */
  @NonNull
  public final MonthView heng51Lin;

  @NonNull
  public final MonthView heng52Lin;

  @NonNull
  public final MonthView heng53Lin;

  @NonNull
  public final MonthView heng54Lin;

  @NonNull
  public final MonthView heng55Lin;

  @NonNull
  public final MonthView heng56Lin;

  @NonNull
  public final MonthView heng57Lin;

  @NonNull
  public final FrameLayout heng5Fl;

  @NonNull
  public final TextView heng5Line;

  @NonNull
  public final RelativeLayout heng5Rl;

  /**
   * Group 6, the last heng group, bound from heng61_lin to heng67_lin and then heng6_fl,
   * heng6_line and heng6_rl.
   */
  @NonNull
  public final MonthView heng61Lin;

  @NonNull
  public final MonthView heng62Lin;

  @NonNull
  public final MonthView heng63Lin;

  @NonNull
  public final MonthView heng64Lin;

  @NonNull
  public final MonthView heng65Lin;

  @NonNull
  public final MonthView heng66Lin;

  @NonNull
  public final MonthView heng67Lin;

  @NonNull
  public final FrameLayout heng6Fl;

  @NonNull
  public final TextView heng6Line;

  @NonNull
  public final RelativeLayout heng6Rl;

  /**
   * Bound from R.id.showweeknum_lin. It is the first lookup after all sixty heng views have been
   * found.
   */
  @NonNull
  public final LinearLayout showweeknumLin;

  /**
   * Seven shu TextView fields, numbered 1 to 7 and bound from shu1_line to shu7_line in order.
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
   * Seven week TextView fields, week1Tv to week7Tv, looked up after all shu views.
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
   * Six weeknum TextView fields, one fewer than the week fields. weeknum6_tv is the last id bind
   * checks.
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
   * Only bind calls this, so its 83 parameters must line up one for one with bind's argument list.
   * Many neighbours share a type, such as seven MonthView in a row, so swapping two of them still
   * compiles but binds a field to the wrong view.
   */
  private SetcalviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboveLin,
      @NonNull MonthView heng11Lin, @NonNull MonthView heng12Lin, @NonNull MonthView heng13Lin,
      @NonNull MonthView heng14Lin, @NonNull MonthView heng15Lin, @NonNull MonthView heng16Lin,
      @NonNull MonthView heng17Lin, @NonNull FrameLayout heng1Fl, @NonNull TextView heng1Line,
      @NonNull RelativeLayout heng1Rl, @NonNull MonthView heng21Lin, @NonNull MonthView heng22Lin,
      @NonNull MonthView heng23Lin, @NonNull MonthView heng24Lin, @NonNull MonthView heng25Lin,
      @NonNull MonthView heng26Lin, @NonNull MonthView heng27Lin, @NonNull FrameLayout heng2Fl,
      @NonNull TextView heng2Line, @NonNull RelativeLayout heng2Rl, @NonNull MonthView heng31Lin,
      @NonNull MonthView heng32Lin, @NonNull MonthView heng33Lin, @NonNull MonthView heng34Lin,
      @NonNull MonthView heng35Lin, @NonNull MonthView heng36Lin, @NonNull MonthView heng37Lin,
      @NonNull FrameLayout heng3Fl, @NonNull TextView heng3Line, @NonNull RelativeLayout heng3Rl,
      @NonNull MonthView heng41Lin, @NonNull MonthView heng42Lin, @NonNull MonthView heng43Lin,
      @NonNull MonthView heng44Lin, @NonNull MonthView heng45Lin, @NonNull MonthView heng46Lin,
      @NonNull MonthView heng47Lin, @NonNull FrameLayout heng4Fl, @NonNull TextView heng4Line,
      @NonNull RelativeLayout heng4Rl, @NonNull MonthView heng51Lin, @NonNull MonthView heng52Lin,
      @NonNull MonthView heng53Lin, @NonNull MonthView heng54Lin, @NonNull MonthView heng55Lin,
      @NonNull MonthView heng56Lin, @NonNull MonthView heng57Lin, @NonNull FrameLayout heng5Fl,
      @NonNull TextView heng5Line, @NonNull RelativeLayout heng5Rl, @NonNull MonthView heng61Lin,
      @NonNull MonthView heng62Lin, @NonNull MonthView heng63Lin, @NonNull MonthView heng64Lin,
      @NonNull MonthView heng65Lin, @NonNull MonthView heng66Lin, @NonNull MonthView heng67Lin,
      @NonNull FrameLayout heng6Fl, @NonNull TextView heng6Line, @NonNull RelativeLayout heng6Rl,
      @NonNull LinearLayout showweeknumLin, @NonNull TextView shu1Line, @NonNull TextView shu2Line,
      @NonNull TextView shu3Line, @NonNull TextView shu4Line, @NonNull TextView shu5Line,
      @NonNull TextView shu6Line, @NonNull TextView shu7Line, @NonNull TextView week1Tv,
      @NonNull TextView week2Tv, @NonNull TextView week3Tv, @NonNull TextView week4Tv,
      @NonNull TextView week5Tv, @NonNull TextView week6Tv, @NonNull TextView week7Tv,
      @NonNull TextView weeknum1Tv, @NonNull TextView weeknum2Tv, @NonNull TextView weeknum3Tv,
      @NonNull TextView weeknum4Tv, @NonNull TextView weeknum5Tv, @NonNull TextView weeknum6Tv) {
    // Each assignment stores the reference it was passed. The fields alias views in the live tree,
    // so changes made through a field show on screen.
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
    // From here on the assignments cover the views outside the heng groups, in the same order as
    // the parameter list.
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
   * Satisfies ViewBinding with a narrower LinearLayout return type, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the exact object handed to bind. When the binding comes from inflate, it is the
    // freshly inflated root.
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. LayoutInflater therefore has no parent
   * from which to build LayoutParams, and the root's own layout_ attributes have no effect until
   * the caller adds it to a container.
   */
  @NonNull
  public static SetcalviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. When attachToParent is true, addView
   * is called on parent with no null check, so a null parent throws NullPointerException.
   */
  @NonNull
  public static SetcalviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that it returns the layout's own root, not the
    // parent. A non-null parent is still used to build LayoutParams for that root.
    View root = inflater.inflate(R.layout.setcalview, parent, false);
    // Attaching happens here, after inflation and before binding. If bind then throws, the root
    // has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same id checks as a direct bind call, so inflating a layout that lacks a required
    // id throws here.
    return bind(root);
  }

  /**
   * Accepts any view whose children include all 82 required ids. Lookups run in field order, and
   * the first absent id ends the search, so at most one missing id is ever reported per call.
   */
  @NonNull
  public static SetcalviewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is assigned before each lookup so that, after a
    // break, it still names the view that was not found.
    int id;
    // Labeled block: each break missingId jumps past the return to the exception code below, so
    // the method either returns a fully built binding or throws, never returning a partial one.
    missingId: {
      // Each lookup follows the same pattern: set id, search rootView's descendants, and break on
      // null.
      id = R.id.above_lin;
      // findChildViewById is generic, so the cast to the local's type happens at this assignment.
      // A view with the right id but the wrong class throws ClassCastException here, not the
      // missing-id exception.
      LinearLayout aboveLin = ViewBindings.findChildViewById(rootView, id);
      if (aboveLin == null) {
        break missingId;
      }

      // Group 1 lookups begin. For example, if heng13_lin is absent, above_lin, heng11_lin and
      // heng12_lin are found first, id becomes R.id.heng13_lin, and the break reports that id.
      id = R.id.heng11_lin;
      MonthView heng11Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng11Lin == null) {
        break missingId;
      }

      id = R.id.heng12_lin;
      MonthView heng12Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng12Lin == null) {
        break missingId;
      }

      id = R.id.heng13_lin;
      MonthView heng13Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng13Lin == null) {
        break missingId;
      }

      id = R.id.heng14_lin;
      MonthView heng14Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng14Lin == null) {
        break missingId;
      }

      id = R.id.heng15_lin;
      MonthView heng15Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng15Lin == null) {
        break missingId;
      }

      id = R.id.heng16_lin;
      MonthView heng16Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng16Lin == null) {
        break missingId;
      }

      id = R.id.heng17_lin;
      MonthView heng17Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng17Lin == null) {
        break missingId;
      }

      // After the seven MonthView views of a group, its FrameLayout, line TextView and
      // RelativeLayout are checked in that order. The same order repeats for every group.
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

      // Group 2 lookups. Reaching this point means above_lin and all ten group 1 views were found.
      id = R.id.heng21_lin;
      MonthView heng21Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng21Lin == null) {
        break missingId;
      }

      id = R.id.heng22_lin;
      MonthView heng22Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng22Lin == null) {
        break missingId;
      }

      id = R.id.heng23_lin;
      MonthView heng23Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng23Lin == null) {
        break missingId;
      }

      id = R.id.heng24_lin;
      MonthView heng24Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng24Lin == null) {
        break missingId;
      }

      id = R.id.heng25_lin;
      MonthView heng25Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng25Lin == null) {
        break missingId;
      }

      id = R.id.heng26_lin;
      MonthView heng26Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng26Lin == null) {
        break missingId;
      }

      id = R.id.heng27_lin;
      MonthView heng27Lin = ViewBindings.findChildViewById(rootView, id);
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

      // Group 3 lookups, following the same seven-then-three order.
      id = R.id.heng31_lin;
      MonthView heng31Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng31Lin == null) {
        break missingId;
      }

      id = R.id.heng32_lin;
      MonthView heng32Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng32Lin == null) {
        break missingId;
      }

      id = R.id.heng33_lin;
      MonthView heng33Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng33Lin == null) {
        break missingId;
      }

      id = R.id.heng34_lin;
      MonthView heng34Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng34Lin == null) {
        break missingId;
      }

      id = R.id.heng35_lin;
      MonthView heng35Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng35Lin == null) {
        break missingId;
      }

      id = R.id.heng36_lin;
      MonthView heng36Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng36Lin == null) {
        break missingId;
      }

      id = R.id.heng37_lin;
      MonthView heng37Lin = ViewBindings.findChildViewById(rootView, id);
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

      // Group 4 lookups.
      id = R.id.heng41_lin;
      MonthView heng41Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng41Lin == null) {
        break missingId;
      }

      id = R.id.heng42_lin;
      MonthView heng42Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng42Lin == null) {
        break missingId;
      }

      id = R.id.heng43_lin;
      MonthView heng43Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng43Lin == null) {
        break missingId;
      }

      id = R.id.heng44_lin;
      MonthView heng44Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng44Lin == null) {
        break missingId;
      }

      id = R.id.heng45_lin;
      MonthView heng45Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng45Lin == null) {
        break missingId;
      }

      id = R.id.heng46_lin;
      MonthView heng46Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng46Lin == null) {
        break missingId;
      }

      id = R.id.heng47_lin;
      MonthView heng47Lin = ViewBindings.findChildViewById(rootView, id);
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

      // Group 5 lookups.
      id = R.id.heng51_lin;
      MonthView heng51Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng51Lin == null) {
        break missingId;
      }

      id = R.id.heng52_lin;
      MonthView heng52Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng52Lin == null) {
        break missingId;
      }

      id = R.id.heng53_lin;
      MonthView heng53Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng53Lin == null) {
        break missingId;
      }

      id = R.id.heng54_lin;
      MonthView heng54Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng54Lin == null) {
        break missingId;
      }

      id = R.id.heng55_lin;
      MonthView heng55Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng55Lin == null) {
        break missingId;
      }

      id = R.id.heng56_lin;
      MonthView heng56Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng56Lin == null) {
        break missingId;
      }

      id = R.id.heng57_lin;
      MonthView heng57Lin = ViewBindings.findChildViewById(rootView, id);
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

      // Group 6 lookups, the last of the heng groups. Sixty-one views have been found by the time
      // this runs.
      id = R.id.heng61_lin;
      MonthView heng61Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng61Lin == null) {
        break missingId;
      }

      id = R.id.heng62_lin;
      MonthView heng62Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng62Lin == null) {
        break missingId;
      }

      id = R.id.heng63_lin;
      MonthView heng63Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng63Lin == null) {
        break missingId;
      }

      id = R.id.heng64_lin;
      MonthView heng64Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng64Lin == null) {
        break missingId;
      }

      id = R.id.heng65_lin;
      MonthView heng65Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng65Lin == null) {
        break missingId;
      }

      id = R.id.heng66_lin;
      MonthView heng66Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng66Lin == null) {
        break missingId;
      }

      id = R.id.heng67_lin;
      MonthView heng67Lin = ViewBindings.findChildViewById(rootView, id);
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

      // The views outside the groups follow: showweeknum_lin, then shu, week and weeknum ids.
      id = R.id.showweeknum_lin;
      LinearLayout showweeknumLin = ViewBindings.findChildViewById(rootView, id);
      if (showweeknumLin == null) {
        break missingId;
      }

      // The seven shu lookups run from shu1_line to shu7_line. A gap, such as a missing shu4_line,
      // is reported even when shu5_line to shu7_line exist.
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

      // week1_tv to week7_tv are checked only after all seven shu views were found.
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

      // The weeknum lookups stop at weeknum6_tv. A weeknum7_tv in the layout would simply go
      // unbound.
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

      // The final check. Passing it means all 82 children exist with types that match their
      // locals.
      id = R.id.weeknum6_tv;
      TextView weeknum6Tv = ViewBindings.findChildViewById(rootView, id);
      if (weeknum6Tv == null) {
        break missingId;
      }

      // Runs only when no break fired. The cast of rootView is the one unchecked step left and
      // fails with ClassCastException if the root is not a LinearLayout.
      return new SetcalviewBinding((LinearLayout) rootView, aboveLin, heng11Lin, heng12Lin,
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
    // Reached only through a break, so id holds the first id that was not found. getResourceName
    // gives the full resource name in package:type/entry form, for example ending in
    // id/heng13_lin, or throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never receive a binding
    // with a missing field. The message carries the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
