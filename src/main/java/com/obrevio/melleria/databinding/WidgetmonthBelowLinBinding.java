/*
 * Wraps one inflated layout whose root is a RelativeLayout and exposes the root plus 71 views
 * inside it as typed final fields, so callers reach them without their own findViewById calls. The
 * static inflate methods build the view tree and pass its root to bind, and bind can also be
 * called directly on a tree built elsewhere. bind looks up each of the 71 child views by id and
 * casts it to its declared type. Only when every lookup succeeds does it call the private
 * constructor, which copies the views into the fields. A single missing view stops the whole
 * binding with an exception that names the missing id, so no partly filled instance is ever
 * returned.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Instances cannot change once built: every view reference is final and set once by the
 * constructor, which only bind calls, so a binding stays tied to the one view tree it was bound
 * to. Holding a binding keeps that whole tree reachable.
 */
public final class WidgetmonthBelowLinBinding implements ViewBinding {
  /**
   * Backs getRoot. bind stores the same object here and in allLin, so the two fields always refer
   * to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not found by id lookup: bind takes it by casting the root itself, so it is the root view under
   * a second name and gives no access beyond getRoot.
   */
  @NonNull
  public final RelativeLayout allLin;

  /**
   * First of 42 RelativeLayout fields named heng11Tv through heng67Tv. The two digits run over six
   * groups of seven (11 to 17, up to 61 to 67), and each field is bound from the id with the
   * matching name, such as heng11_tv. Their declared type is RelativeLayout, so the views behind
   * those ids must be RelativeLayouts or a subclass, or the cast made in bind fails.
   */
  @NonNull
  public final RelativeLayout heng11Tv;

  @NonNull
  public final RelativeLayout heng12Tv;

  @NonNull
  public final RelativeLayout heng13Tv;

  @NonNull
  public final RelativeLayout heng14Tv;

  @NonNull
  public final RelativeLayout heng15Tv;

  @NonNull
  public final RelativeLayout heng16Tv;

  @NonNull
  public final RelativeLayout heng17Tv;

  @NonNull
  public final RelativeLayout heng21Tv;

  @NonNull
  public final RelativeLayout heng22Tv;

  @NonNull
  public final RelativeLayout heng23Tv;

  @NonNull
  public final RelativeLayout heng24Tv;

  @NonNull
  public final RelativeLayout heng25Tv;

  @NonNull
  public final RelativeLayout heng26Tv;

  @NonNull
  public final RelativeLayout heng27Tv;

  @NonNull
  public final RelativeLayout heng31Tv;

  @NonNull
  public final RelativeLayout heng32Tv;

  @NonNull
  public final RelativeLayout heng33Tv;

  @NonNull
  public final RelativeLayout heng34Tv;

  @NonNull
  public final RelativeLayout heng35Tv;

  @NonNull
  public final RelativeLayout heng36Tv;

  @NonNull
  public final RelativeLayout heng37Tv;

  @NonNull
  public final RelativeLayout heng41Tv;

  @NonNull
  public final RelativeLayout heng42Tv;

  @NonNull
  public final RelativeLayout heng43Tv;

  @NonNull
  public final RelativeLayout heng44Tv;

  @NonNull
  public final RelativeLayout heng45Tv;

  @NonNull
  public final RelativeLayout heng46Tv;

  @NonNull
  public final RelativeLayout heng47Tv;

  @NonNull
  public final RelativeLayout heng51Tv;

  @NonNull
  public final RelativeLayout heng52Tv;

  @NonNull
  public final RelativeLayout heng53Tv;

  @NonNull
  public final RelativeLayout heng54Tv;

  @NonNull
  public final RelativeLayout heng55Tv;

  @NonNull
  public final RelativeLayout heng56Tv;

  @NonNull
  public final RelativeLayout heng57Tv;

  @NonNull
  public final RelativeLayout heng61Tv;

  @NonNull
  public final RelativeLayout heng62Tv;

  @NonNull
  public final RelativeLayout heng63Tv;

  @NonNull
  public final RelativeLayout heng64Tv;

  @NonNull
  public final RelativeLayout heng65Tv;

  @NonNull
  public final RelativeLayout heng66Tv;

  /**
   * heng67Tv is the last of the 42. bind looks up its id just before the lineCol ids.
   */
  @NonNull
  public final RelativeLayout heng67Tv;

  /**
   * First of eight TextViews, lineCol0 through lineCol7. Unlike the other numbered runs this one
   * starts at 0, so index n maps directly to lineColn for n from 0 to 7.
   */
  @NonNull
  public final TextView lineCol0;

  @NonNull
  public final TextView lineCol1;

  @NonNull
  public final TextView lineCol2;

  @NonNull
  public final TextView lineCol3;

  @NonNull
  public final TextView lineCol4;

  @NonNull
  public final TextView lineCol5;

  @NonNull
  public final TextView lineCol6;

  @NonNull
  public final TextView lineCol7;

  /**
   * monthFirstTv and the other six month…Tv fields (First to Seven) are declared in alphabetical
   * order, not counting order. They appear as First, Five, Four here and as Second, Seven, Six,
   * Third later, and the constructor and bind keep that same order.
   */
  @NonNull
  public final TextView monthFirstTv;

  @NonNull
  public final TextView monthFiveTv;

  @NonNull
  public final TextView monthFourTv;

  /**
   * First of seven LinearLayouts, monthKuai1Lin through monthKuai7Lin, bound from month_kuai1_lin
   * through month_kuai7_lin. These are the only LinearLayout fields in the binding.
   */
  @NonNull
  public final LinearLayout monthKuai1Lin;

  @NonNull
  public final LinearLayout monthKuai2Lin;

  @NonNull
  public final LinearLayout monthKuai3Lin;

  @NonNull
  public final LinearLayout monthKuai4Lin;

  @NonNull
  public final LinearLayout monthKuai5Lin;

  @NonNull
  public final LinearLayout monthKuai6Lin;

  @NonNull
  public final LinearLayout monthKuai7Lin;

  /**
   * The monthLine run starts at 2 and ends at 8: there is no monthLine1, so it holds seven
   * TextViews, not eight.
   */
  @NonNull
  public final TextView monthLine2;

  @NonNull
  public final TextView monthLine3;

  @NonNull
  public final TextView monthLine4;

  @NonNull
  public final TextView monthLine5;

  @NonNull
  public final TextView monthLine6;

  @NonNull
  public final TextView monthLine7;

  @NonNull
  public final TextView monthLine8;

  /**
   * monthSecondTv resumes the month…Tv set that the alphabetical order splits in two. Together
   * with monthFirstTv, monthThirdTv and the rest it makes seven TextViews.
   */
  @NonNull
  public final TextView monthSecondTv;

  @NonNull
  public final TextView monthSevenTv;

  @NonNull
  public final TextView monthSixTv;

  @NonNull
  public final TextView monthThirdTv;

  private WidgetmonthBelowLinBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allLin, @NonNull RelativeLayout heng11Tv,
      @NonNull RelativeLayout heng12Tv, @NonNull RelativeLayout heng13Tv,
      @NonNull RelativeLayout heng14Tv, @NonNull RelativeLayout heng15Tv,
      @NonNull RelativeLayout heng16Tv, @NonNull RelativeLayout heng17Tv,
      @NonNull RelativeLayout heng21Tv, @NonNull RelativeLayout heng22Tv,
      @NonNull RelativeLayout heng23Tv, @NonNull RelativeLayout heng24Tv,
      @NonNull RelativeLayout heng25Tv, @NonNull RelativeLayout heng26Tv,
      @NonNull RelativeLayout heng27Tv, @NonNull RelativeLayout heng31Tv,
      @NonNull RelativeLayout heng32Tv, @NonNull RelativeLayout heng33Tv,
      @NonNull RelativeLayout heng34Tv, @NonNull RelativeLayout heng35Tv,
      @NonNull RelativeLayout heng36Tv, @NonNull RelativeLayout heng37Tv,
      @NonNull RelativeLayout heng41Tv, @NonNull RelativeLayout heng42Tv,
      @NonNull RelativeLayout heng43Tv, @NonNull RelativeLayout heng44Tv,
      @NonNull RelativeLayout heng45Tv, @NonNull RelativeLayout heng46Tv,
      @NonNull RelativeLayout heng47Tv, @NonNull RelativeLayout heng51Tv,
      @NonNull RelativeLayout heng52Tv, @NonNull RelativeLayout heng53Tv,
      @NonNull RelativeLayout heng54Tv, @NonNull RelativeLayout heng55Tv,
      @NonNull RelativeLayout heng56Tv, @NonNull RelativeLayout heng57Tv,
      @NonNull RelativeLayout heng61Tv, @NonNull RelativeLayout heng62Tv,
      @NonNull RelativeLayout heng63Tv, @NonNull RelativeLayout heng64Tv,
      @NonNull RelativeLayout heng65Tv, @NonNull RelativeLayout heng66Tv,
      @NonNull RelativeLayout heng67Tv, @NonNull TextView lineCol0, @NonNull TextView lineCol1,
      @NonNull TextView lineCol2, @NonNull TextView lineCol3, @NonNull TextView lineCol4,
      @NonNull TextView lineCol5, @NonNull TextView lineCol6, @NonNull TextView lineCol7,
      @NonNull TextView monthFirstTv, @NonNull TextView monthFiveTv, @NonNull TextView monthFourTv,
      @NonNull LinearLayout monthKuai1Lin, @NonNull LinearLayout monthKuai2Lin,
      @NonNull LinearLayout monthKuai3Lin, @NonNull LinearLayout monthKuai4Lin,
      @NonNull LinearLayout monthKuai5Lin, @NonNull LinearLayout monthKuai6Lin,
      @NonNull LinearLayout monthKuai7Lin, @NonNull TextView monthLine2,
      @NonNull TextView monthLine3, @NonNull TextView monthLine4, @NonNull TextView monthLine5,
      @NonNull TextView monthLine6, @NonNull TextView monthLine7, @NonNull TextView monthLine8,
      @NonNull TextView monthSecondTv, @NonNull TextView monthSevenTv, @NonNull TextView monthSixTv,
      @NonNull TextView monthThirdTv) {
    // Plain assignments with no checks or copies: each field ends up referring to the very view
    // object bind found in the tree.
    this.rootView = rootView;
    this.allLin = allLin;
    this.heng11Tv = heng11Tv;
    this.heng12Tv = heng12Tv;
    this.heng13Tv = heng13Tv;
    this.heng14Tv = heng14Tv;
    this.heng15Tv = heng15Tv;
    this.heng16Tv = heng16Tv;
    this.heng17Tv = heng17Tv;
    this.heng21Tv = heng21Tv;
    this.heng22Tv = heng22Tv;
    this.heng23Tv = heng23Tv;
    this.heng24Tv = heng24Tv;
    this.heng25Tv = heng25Tv;
    this.heng26Tv = heng26Tv;
    this.heng27Tv = heng27Tv;
    this.heng31Tv = heng31Tv;
    this.heng32Tv = heng32Tv;
    this.heng33Tv = heng33Tv;
    this.heng34Tv = heng34Tv;
    this.heng35Tv = heng35Tv;
    this.heng36Tv = heng36Tv;
    this.heng37Tv = heng37Tv;
    this.heng41Tv = heng41Tv;
    this.heng42Tv = heng42Tv;
    this.heng43Tv = heng43Tv;
    this.heng44Tv = heng44Tv;
    this.heng45Tv = heng45Tv;
    this.heng46Tv = heng46Tv;
    this.heng47Tv = heng47Tv;
    this.heng51Tv = heng51Tv;
    this.heng52Tv = heng52Tv;
    this.heng53Tv = heng53Tv;
    this.heng54Tv = heng54Tv;
    this.heng55Tv = heng55Tv;
    this.heng56Tv = heng56Tv;
    this.heng57Tv = heng57Tv;
    this.heng61Tv = heng61Tv;
    this.heng62Tv = heng62Tv;
    this.heng63Tv = heng63Tv;
    this.heng64Tv = heng64Tv;
    this.heng65Tv = heng65Tv;
    this.heng66Tv = heng66Tv;
    this.heng67Tv = heng67Tv;
    this.lineCol0 = lineCol0;
    this.lineCol1 = lineCol1;
    this.lineCol2 = lineCol2;
    this.lineCol3 = lineCol3;
    this.lineCol4 = lineCol4;
    this.lineCol5 = lineCol5;
    this.lineCol6 = lineCol6;
    this.lineCol7 = lineCol7;
    this.monthFirstTv = monthFirstTv;
    this.monthFiveTv = monthFiveTv;
    this.monthFourTv = monthFourTv;
    this.monthKuai1Lin = monthKuai1Lin;
    this.monthKuai2Lin = monthKuai2Lin;
    this.monthKuai3Lin = monthKuai3Lin;
    this.monthKuai4Lin = monthKuai4Lin;
    this.monthKuai5Lin = monthKuai5Lin;
    this.monthKuai6Lin = monthKuai6Lin;
    this.monthKuai7Lin = monthKuai7Lin;
    this.monthLine2 = monthLine2;
    this.monthLine3 = monthLine3;
    this.monthLine4 = monthLine4;
    this.monthLine5 = monthLine5;
    this.monthLine6 = monthLine6;
    this.monthLine7 = monthLine7;
    this.monthLine8 = monthLine8;
    this.monthSecondTv = monthSecondTv;
    this.monthSevenTv = monthSevenTv;
    this.monthSixTv = monthSixTv;
    this.monthThirdTv = monthThirdTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root, the same object passed to bind, so adding it to a container after
    // inflate(inflater) shows the whole bound tree.
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout parameters for the root and it is not
   * attached anywhere. The caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static WidgetmonthBelowLinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because parent.addView is called on
   * it directly.
   */
  @NonNull
  public static WidgetmonthBelowLinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that inflate returns the layout's own root rather than the
    // parent, which is the view bind needs. A non-null parent still lets the inflater build
    // matching layout parameters for that root.
    View root = inflater.inflate(R.layout.widgetmonth_below_lin, parent, false);
    // Attaching happens after inflation but before bind, so if bind then throws for a missing
    // view, the root has already been added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Example: inflate(inflater, container, true) inflates the layout, adds its root to container
    // as the last child, then returns the result of bind on that root.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose tree holds every required id with the right view type.
   * Otherwise this throws ClassCastException for a wrong type or NullPointerException for a
   * missing id; it never returns null.
   */
  @NonNull
  public static WidgetmonthBelowLinBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first one missing is reported by its id.
    int id;
    // Labeled block: each failed lookup breaks out of it to the exception code below, while the
    // success path returns from inside. The statements after the block therefore run only when a
    // view is missing.
    missingId: {
      // The root cast comes first and is not checked for null. A root of another type fails here
      // with ClassCastException before any child lookup.
      RelativeLayout allLin = (RelativeLayout) rootView;

      // id is set before each lookup so that, when a break happens, it still holds the id that was
      // not found and the exception can name it.
      id = R.id.heng11_tv;
      // findChildViewById yields null when no view with the id is found. Its result is cast to the
      // local's declared type on assignment, so a view of another type throws ClassCastException
      // instead of reaching the null check.
      RelativeLayout heng11Tv = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in the order written, which is alphabetical by id name. Example: if both
      // heng12_tv and month_line3 are absent, the break happens at heng12_tv and only that id is
      // reported.
      if (heng11Tv == null) {
        break missingId;
      }

      id = R.id.heng12_tv;
      RelativeLayout heng12Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng12Tv == null) {
        break missingId;
      }

      id = R.id.heng13_tv;
      RelativeLayout heng13Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng13Tv == null) {
        break missingId;
      }

      id = R.id.heng14_tv;
      RelativeLayout heng14Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng14Tv == null) {
        break missingId;
      }

      id = R.id.heng15_tv;
      RelativeLayout heng15Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng15Tv == null) {
        break missingId;
      }

      id = R.id.heng16_tv;
      RelativeLayout heng16Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng16Tv == null) {
        break missingId;
      }

      id = R.id.heng17_tv;
      RelativeLayout heng17Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng17Tv == null) {
        break missingId;
      }

      // Start of the second group of heng ids. The pattern of setting id, looking up, then
      // checking for null repeats unchanged for all 71 child views.
      id = R.id.heng21_tv;
      RelativeLayout heng21Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng21Tv == null) {
        break missingId;
      }

      id = R.id.heng22_tv;
      RelativeLayout heng22Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng22Tv == null) {
        break missingId;
      }

      id = R.id.heng23_tv;
      RelativeLayout heng23Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng23Tv == null) {
        break missingId;
      }

      id = R.id.heng24_tv;
      RelativeLayout heng24Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng24Tv == null) {
        break missingId;
      }

      id = R.id.heng25_tv;
      RelativeLayout heng25Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng25Tv == null) {
        break missingId;
      }

      id = R.id.heng26_tv;
      RelativeLayout heng26Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng26Tv == null) {
        break missingId;
      }

      id = R.id.heng27_tv;
      RelativeLayout heng27Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng27Tv == null) {
        break missingId;
      }

      id = R.id.heng31_tv;
      RelativeLayout heng31Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng31Tv == null) {
        break missingId;
      }

      id = R.id.heng32_tv;
      RelativeLayout heng32Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng32Tv == null) {
        break missingId;
      }

      id = R.id.heng33_tv;
      RelativeLayout heng33Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng33Tv == null) {
        break missingId;
      }

      id = R.id.heng34_tv;
      RelativeLayout heng34Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng34Tv == null) {
        break missingId;
      }

      id = R.id.heng35_tv;
      RelativeLayout heng35Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng35Tv == null) {
        break missingId;
      }

      id = R.id.heng36_tv;
      RelativeLayout heng36Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng36Tv == null) {
        break missingId;
      }

      id = R.id.heng37_tv;
      RelativeLayout heng37Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng37Tv == null) {
        break missingId;
      }

      id = R.id.heng41_tv;
      RelativeLayout heng41Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng41Tv == null) {
        break missingId;
      }

      id = R.id.heng42_tv;
      RelativeLayout heng42Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng42Tv == null) {
        break missingId;
      }

      id = R.id.heng43_tv;
      RelativeLayout heng43Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng43Tv == null) {
        break missingId;
      }

      id = R.id.heng44_tv;
      RelativeLayout heng44Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng44Tv == null) {
        break missingId;
      }

      id = R.id.heng45_tv;
      RelativeLayout heng45Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng45Tv == null) {
        break missingId;
      }

      id = R.id.heng46_tv;
      RelativeLayout heng46Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng46Tv == null) {
        break missingId;
      }

      id = R.id.heng47_tv;
      RelativeLayout heng47Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng47Tv == null) {
        break missingId;
      }

      id = R.id.heng51_tv;
      RelativeLayout heng51Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng51Tv == null) {
        break missingId;
      }

      id = R.id.heng52_tv;
      RelativeLayout heng52Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng52Tv == null) {
        break missingId;
      }

      id = R.id.heng53_tv;
      RelativeLayout heng53Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng53Tv == null) {
        break missingId;
      }

      id = R.id.heng54_tv;
      RelativeLayout heng54Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng54Tv == null) {
        break missingId;
      }

      id = R.id.heng55_tv;
      RelativeLayout heng55Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng55Tv == null) {
        break missingId;
      }

      id = R.id.heng56_tv;
      RelativeLayout heng56Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng56Tv == null) {
        break missingId;
      }

      id = R.id.heng57_tv;
      RelativeLayout heng57Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng57Tv == null) {
        break missingId;
      }

      id = R.id.heng61_tv;
      RelativeLayout heng61Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng61Tv == null) {
        break missingId;
      }

      id = R.id.heng62_tv;
      RelativeLayout heng62Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng62Tv == null) {
        break missingId;
      }

      id = R.id.heng63_tv;
      RelativeLayout heng63Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng63Tv == null) {
        break missingId;
      }

      id = R.id.heng64_tv;
      RelativeLayout heng64Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng64Tv == null) {
        break missingId;
      }

      id = R.id.heng65_tv;
      RelativeLayout heng65Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng65Tv == null) {
        break missingId;
      }

      id = R.id.heng66_tv;
      RelativeLayout heng66Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng66Tv == null) {
        break missingId;
      }

      id = R.id.heng67_tv;
      RelativeLayout heng67Tv = ViewBindings.findChildViewById(rootView, id);
      if (heng67Tv == null) {
        break missingId;
      }

      // The lineCol lookups follow the 42 heng ones and expect TextViews. A RelativeLayout or
      // LinearLayout found under one of these ids would fail the cast.
      id = R.id.line_col0;
      TextView lineCol0 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol0 == null) {
        break missingId;
      }

      id = R.id.line_col1;
      TextView lineCol1 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol1 == null) {
        break missingId;
      }

      id = R.id.line_col2;
      TextView lineCol2 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol2 == null) {
        break missingId;
      }

      id = R.id.line_col3;
      TextView lineCol3 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol3 == null) {
        break missingId;
      }

      id = R.id.line_col4;
      TextView lineCol4 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol4 == null) {
        break missingId;
      }

      id = R.id.line_col5;
      TextView lineCol5 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol5 == null) {
        break missingId;
      }

      id = R.id.line_col6;
      TextView lineCol6 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol6 == null) {
        break missingId;
      }

      id = R.id.line_col7;
      TextView lineCol7 = ViewBindings.findChildViewById(rootView, id);
      if (lineCol7 == null) {
        break missingId;
      }

      // month_first_tv, month_five_tv and month_four_tv are checked together here in alphabetical
      // order; the remaining four month…_tv ids are checked at the end.
      id = R.id.month_first_tv;
      TextView monthFirstTv = ViewBindings.findChildViewById(rootView, id);
      if (monthFirstTv == null) {
        break missingId;
      }

      id = R.id.month_five_tv;
      TextView monthFiveTv = ViewBindings.findChildViewById(rootView, id);
      if (monthFiveTv == null) {
        break missingId;
      }

      id = R.id.month_four_tv;
      TextView monthFourTv = ViewBindings.findChildViewById(rootView, id);
      if (monthFourTv == null) {
        break missingId;
      }

      // The seven month_kuai ids are the only lookups typed as LinearLayout.
      id = R.id.month_kuai1_lin;
      LinearLayout monthKuai1Lin = ViewBindings.findChildViewById(rootView, id);
      if (monthKuai1Lin == null) {
        break missingId;
      }

      id = R.id.month_kuai2_lin;
      LinearLayout monthKuai2Lin = ViewBindings.findChildViewById(rootView, id);
      if (monthKuai2Lin == null) {
        break missingId;
      }

      id = R.id.month_kuai3_lin;
      LinearLayout monthKuai3Lin = ViewBindings.findChildViewById(rootView, id);
      if (monthKuai3Lin == null) {
        break missingId;
      }

      id = R.id.month_kuai4_lin;
      LinearLayout monthKuai4Lin = ViewBindings.findChildViewById(rootView, id);
      if (monthKuai4Lin == null) {
        break missingId;
      }

      id = R.id.month_kuai5_lin;
      LinearLayout monthKuai5Lin = ViewBindings.findChildViewById(rootView, id);
      if (monthKuai5Lin == null) {
        break missingId;
      }

      id = R.id.month_kuai6_lin;
      LinearLayout monthKuai6Lin = ViewBindings.findChildViewById(rootView, id);
      if (monthKuai6Lin == null) {
        break missingId;
      }

      id = R.id.month_kuai7_lin;
      LinearLayout monthKuai7Lin = ViewBindings.findChildViewById(rootView, id);
      if (monthKuai7Lin == null) {
        break missingId;
      }

      // month_line2 through month_line8 make seven lookups, with no month_line1 among them.
      id = R.id.month_line2;
      TextView monthLine2 = ViewBindings.findChildViewById(rootView, id);
      if (monthLine2 == null) {
        break missingId;
      }

      id = R.id.month_line3;
      TextView monthLine3 = ViewBindings.findChildViewById(rootView, id);
      if (monthLine3 == null) {
        break missingId;
      }

      id = R.id.month_line4;
      TextView monthLine4 = ViewBindings.findChildViewById(rootView, id);
      if (monthLine4 == null) {
        break missingId;
      }

      id = R.id.month_line5;
      TextView monthLine5 = ViewBindings.findChildViewById(rootView, id);
      if (monthLine5 == null) {
        break missingId;
      }

      id = R.id.month_line6;
      TextView monthLine6 = ViewBindings.findChildViewById(rootView, id);
      if (monthLine6 == null) {
        break missingId;
      }

      id = R.id.month_line7;
      TextView monthLine7 = ViewBindings.findChildViewById(rootView, id);
      if (monthLine7 == null) {
        break missingId;
      }

      id = R.id.month_line8;
      TextView monthLine8 = ViewBindings.findChildViewById(rootView, id);
      if (monthLine8 == null) {
        break missingId;
      }

      id = R.id.month_second_tv;
      TextView monthSecondTv = ViewBindings.findChildViewById(rootView, id);
      if (monthSecondTv == null) {
        break missingId;
      }

      id = R.id.month_seven_tv;
      TextView monthSevenTv = ViewBindings.findChildViewById(rootView, id);
      if (monthSevenTv == null) {
        break missingId;
      }

      id = R.id.month_six_tv;
      TextView monthSixTv = ViewBindings.findChildViewById(rootView, id);
      if (monthSixTv == null) {
        break missingId;
      }

      // month_third_tv is the last required id. Once it is found, every local holds a non-null
      // view.
      id = R.id.month_third_tv;
      TextView monthThirdTv = ViewBindings.findChildViewById(rootView, id);
      if (monthThirdTv == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. The root is passed
      // twice: once cast for rootView and once as allLin.
      return new WidgetmonthBelowLinBinding((RelativeLayout) rootView, allLin, heng11Tv, heng12Tv,
          heng13Tv, heng14Tv, heng15Tv, heng16Tv, heng17Tv, heng21Tv, heng22Tv, heng23Tv, heng24Tv,
          heng25Tv, heng26Tv, heng27Tv, heng31Tv, heng32Tv, heng33Tv, heng34Tv, heng35Tv, heng36Tv,
          heng37Tv, heng41Tv, heng42Tv, heng43Tv, heng44Tv, heng45Tv, heng46Tv, heng47Tv, heng51Tv,
          heng52Tv, heng53Tv, heng54Tv, heng55Tv, heng56Tv, heng57Tv, heng61Tv, heng62Tv, heng63Tv,
          heng64Tv, heng65Tv, heng66Tv, heng67Tv, lineCol0, lineCol1, lineCol2, lineCol3, lineCol4,
          lineCol5, lineCol6, lineCol7, monthFirstTv, monthFiveTv, monthFourTv, monthKuai1Lin,
          monthKuai2Lin, monthKuai3Lin, monthKuai4Lin, monthKuai5Lin, monthKuai6Lin, monthKuai7Lin,
          monthLine2, monthLine3, monthLine4, monthLine5, monthLine6, monthLine7, monthLine8,
          monthSecondTv, monthSevenTv, monthSixTv, monthThirdTv);
    }
    // Reached only through a break, so id holds the missing id. getResourceName turns it into the
    // full resource name, of the form package:id/entry; for example, the name would end in
    // :id/heng12_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never see a partly
    // bound instance. The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
