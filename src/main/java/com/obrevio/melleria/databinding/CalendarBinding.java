/*
 * Turns the calendar layout into typed references: inflate builds the view tree, bind searches it
 * by resource ID for 42 MonthView children and six LinearLayout children, and the private
 * constructor stores them in public final fields along with the root. The root must itself be a
 * LinearLayout, and it is kept twice: as the private rootView returned by getRoot and as
 * monthAllLin. Lookups run in a fixed order and stop at the first ID that yields no view, which is
 * then named in a NullPointerException. A binding object therefore exists only with every
 * reference filled. No static state is held, so each inflate or bind call walks the tree anew and
 * yields an independent instance.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MonthView;

/**
 * Holds no state beyond the view references captured at construction; every field is final, so a
 * binding stays tied to one view tree and a different tree needs a new bind call.
 */
public final class CalendarBinding implements ViewBinding {
  /**
   * Same object as monthAllLin; it is kept private and exposed through getRoot to satisfy the
   * ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The MonthView fields come in six runs of seven, heng11Lin to heng67Lin, each run declared just
   * before a LinearLayout field. bind finds each one by ID anywhere below the root, so this class
   * does not depend on which container holds which MonthView.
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
   * One of six LinearLayout fields, heng1Lin to heng6Lin. Each is found by ID in the same pass as
   * the MonthViews, right after the seven MonthView fields declared above it.
   */
  @NonNull
  public final LinearLayout heng1Lin;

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

  @NonNull
  public final LinearLayout heng2Lin;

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
  public final LinearLayout heng3Lin;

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
  public final LinearLayout heng4Lin;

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
  public final LinearLayout heng5Lin;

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
  public final LinearLayout heng6Lin;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it is the same instance
   * getRoot returns, and changes made through one are seen through the other.
   */
  @NonNull
  public final LinearLayout monthAllLin;

  /**
   * Private, so bind is the only way to get an instance. The parameter order must match the
   * argument list at the end of bind exactly, because neighbouring MonthView parameters share a
   * type and swapping two would still compile while attaching the wrong view to a field.
   */
  private CalendarBinding(@NonNull LinearLayout rootView, @NonNull MonthView heng11Lin,
      @NonNull MonthView heng12Lin, @NonNull MonthView heng13Lin, @NonNull MonthView heng14Lin,
      @NonNull MonthView heng15Lin, @NonNull MonthView heng16Lin, @NonNull MonthView heng17Lin,
      @NonNull LinearLayout heng1Lin, @NonNull MonthView heng21Lin, @NonNull MonthView heng22Lin,
      @NonNull MonthView heng23Lin, @NonNull MonthView heng24Lin, @NonNull MonthView heng25Lin,
      @NonNull MonthView heng26Lin, @NonNull MonthView heng27Lin, @NonNull LinearLayout heng2Lin,
      @NonNull MonthView heng31Lin, @NonNull MonthView heng32Lin, @NonNull MonthView heng33Lin,
      @NonNull MonthView heng34Lin, @NonNull MonthView heng35Lin, @NonNull MonthView heng36Lin,
      @NonNull MonthView heng37Lin, @NonNull LinearLayout heng3Lin, @NonNull MonthView heng41Lin,
      @NonNull MonthView heng42Lin, @NonNull MonthView heng43Lin, @NonNull MonthView heng44Lin,
      @NonNull MonthView heng45Lin, @NonNull MonthView heng46Lin, @NonNull MonthView heng47Lin,
      @NonNull LinearLayout heng4Lin, @NonNull MonthView heng51Lin, @NonNull MonthView heng52Lin,
      @NonNull MonthView heng53Lin, @NonNull MonthView heng54Lin, @NonNull MonthView heng55Lin,
      @NonNull MonthView heng56Lin, @NonNull MonthView heng57Lin, @NonNull LinearLayout heng5Lin,
      @NonNull MonthView heng61Lin, @NonNull MonthView heng62Lin, @NonNull MonthView heng63Lin,
      @NonNull MonthView heng64Lin, @NonNull MonthView heng65Lin, @NonNull MonthView heng66Lin,
      @NonNull MonthView heng67Lin, @NonNull LinearLayout heng6Lin,
      @NonNull LinearLayout monthAllLin) {
    // Plain assignment with no null checks of its own; the non-null guarantee comes from bind,
    // which reaches the constructor only after every lookup has succeeded.
    this.rootView = rootView;
    this.heng11Lin = heng11Lin;
    this.heng12Lin = heng12Lin;
    this.heng13Lin = heng13Lin;
    this.heng14Lin = heng14Lin;
    this.heng15Lin = heng15Lin;
    this.heng16Lin = heng16Lin;
    this.heng17Lin = heng17Lin;
    this.heng1Lin = heng1Lin;
    this.heng21Lin = heng21Lin;
    this.heng22Lin = heng22Lin;
    this.heng23Lin = heng23Lin;
    this.heng24Lin = heng24Lin;
    this.heng25Lin = heng25Lin;
    this.heng26Lin = heng26Lin;
    this.heng27Lin = heng27Lin;
    this.heng2Lin = heng2Lin;
    this.heng31Lin = heng31Lin;
    this.heng32Lin = heng32Lin;
    this.heng33Lin = heng33Lin;
    this.heng34Lin = heng34Lin;
    this.heng35Lin = heng35Lin;
    this.heng36Lin = heng36Lin;
    this.heng37Lin = heng37Lin;
    this.heng3Lin = heng3Lin;
    this.heng41Lin = heng41Lin;
    this.heng42Lin = heng42Lin;
    this.heng43Lin = heng43Lin;
    this.heng44Lin = heng44Lin;
    this.heng45Lin = heng45Lin;
    this.heng46Lin = heng46Lin;
    this.heng47Lin = heng47Lin;
    this.heng4Lin = heng4Lin;
    this.heng51Lin = heng51Lin;
    this.heng52Lin = heng52Lin;
    this.heng53Lin = heng53Lin;
    this.heng54Lin = heng54Lin;
    this.heng55Lin = heng55Lin;
    this.heng56Lin = heng56Lin;
    this.heng57Lin = heng57Lin;
    this.heng5Lin = heng5Lin;
    this.heng61Lin = heng61Lin;
    this.heng62Lin = heng62Lin;
    this.heng63Lin = heng63Lin;
    this.heng64Lin = heng64Lin;
    this.heng65Lin = heng65Lin;
    this.heng66Lin = heng66Lin;
    this.heng67Lin = heng67Lin;
    this.heng6Lin = heng6Lin;
    this.monthAllLin = monthAllLin;
  }

  /**
   * Returns the LinearLayout the binding was built from, narrowing the View return type declared
   * by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach, so the inflated root gets no layout parameters from a
   * container. The caller must place the root itself, for example with setContentView or addView.
   */
  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. Here parent only supplies the
    // root's layout parameters, and the attach is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any expected ID fails here with the exception from bind; if attachToParent
    // was true, the root has already been added to parent by that point.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one produced by inflate, so it can wrap a view inflated
   * elsewhere from the same layout. The tree must hold all 48 IDs below the root, and the root
   * must be a LinearLayout.
   */
  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block gives every failed lookup a single exit: break skips the return and lands
    // on the throw after the block, with id still holding the ID that was just searched.
    missingId: {
      // id is assigned before each search rather than passed inline, so that on failure the throw
      // can name exactly this resource.
      id = R.id.heng11_lin;
      // findChildViewById infers its generic return type from this variable. A view that has this
      // ID but another class therefore fails with ClassCastException on this line, not with the
      // missing-ID error.
      MonthView heng11Lin = ViewBindings.findChildViewById(rootView, id);
      // Example: if heng11_lin is absent, control leaves at once and none of the later IDs are
      // checked, even if they are missing too.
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

      // First LinearLayout lookup. It runs only after heng11_lin to heng17_lin have all resolved,
      // so an error naming heng1_lin means those seven were found.
      id = R.id.heng1_lin;
      LinearLayout heng1Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng1Lin == null) {
        break missingId;
      }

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

      // Lookups follow the field order, so a failure message naming heng2_lin shows that the first
      // 15 IDs were found: seven, one, then seven more.
      id = R.id.heng2_lin;
      LinearLayout heng2Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng2Lin == null) {
        break missingId;
      }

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

      id = R.id.heng3_lin;
      LinearLayout heng3Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng3Lin == null) {
        break missingId;
      }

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

      // Reaching this lookup means 31 IDs have resolved: three full runs of eight, plus heng41_lin
      // to heng47_lin. heng4_lin is the 32nd.
      id = R.id.heng4_lin;
      LinearLayout heng4Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng4Lin == null) {
        break missingId;
      }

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

      id = R.id.heng5_lin;
      LinearLayout heng5Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng5Lin == null) {
        break missingId;
      }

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

      // Last of the 48 lookups. Once it passes, no check can fail by ID, and the only failure left
      // is the cast of the root below.
      id = R.id.heng6_lin;
      LinearLayout heng6Lin = ViewBindings.findChildViewById(rootView, id);
      if (heng6Lin == null) {
        break missingId;
      }

      // The root is never searched by ID; it is cast directly. A root of another type throws
      // ClassCastException instead of the missing-ID error, and only after all 48 lookups have
      // succeeded.
      LinearLayout monthAllLin = (LinearLayout) rootView;

      // Arguments must stay in the constructor's parameter order. rootView is passed again as the
      // last argument through monthAllLin, so both fields refer to one view.
      return new CalendarBinding((LinearLayout) rootView, heng11Lin, heng12Lin, heng13Lin,
          heng14Lin, heng15Lin, heng16Lin, heng17Lin, heng1Lin, heng21Lin, heng22Lin, heng23Lin,
          heng24Lin, heng25Lin, heng26Lin, heng27Lin, heng2Lin, heng31Lin, heng32Lin, heng33Lin,
          heng34Lin, heng35Lin, heng36Lin, heng37Lin, heng3Lin, heng41Lin, heng42Lin, heng43Lin,
          heng44Lin, heng45Lin, heng46Lin, heng47Lin, heng4Lin, heng51Lin, heng52Lin, heng53Lin,
          heng54Lin, heng55Lin, heng56Lin, heng57Lin, heng5Lin, heng61Lin, heng62Lin, heng63Lin,
          heng64Lin, heng65Lin, heng66Lin, heng67Lin, heng6Lin, monthAllLin);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so the message shows a readable layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is the only failure signal, since bind never returns null; a caller that must
    // tolerate a partial layout has to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
