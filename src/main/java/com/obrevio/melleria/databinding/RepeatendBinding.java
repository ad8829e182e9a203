/*
 * Binds the repeatend layout. It holds the root RelativeLayout and fourteen typed child
 * references, among them three RadioButtons, three MyNumberPicker views and one EditText. inflate
 * inflates the layout and hands the root to bind. bind resolves each id in turn and builds the
 * binding only when all fourteen are found; otherwise it throws a NullPointerException carrying
 * the resource name of the first missing id. Fields are final and set once, so the binding keeps
 * pointing at the original views even if the tree is later changed.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyNumberPicker;

/**
 * Each public field is final and non-null once the constructor returns, so callers can use the
 * fields without null checks.
 */
public final class RepeatendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout choosedayorweekRl;

  @NonNull
  public final RelativeLayout dateChooseRl;

  @NonNull
  public final RadioButton dateRb;

  @NonNull
  public final RelativeLayout dateRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final MyNumberPicker dayNp;

  @NonNull
  public final EditText editEt;

  @NonNull
  public final MyNumberPicker monthNp;

  @NonNull
  public final RadioButton neverRb;

  @NonNull
  public final RelativeLayout neverRl;

  @NonNull
  public final RadioButton occurRb;

  @NonNull
  public final RelativeLayout occurRl;

  @NonNull
  public final TextView occurTv;

  @NonNull
  public final MyNumberPicker yearNp;

  /**
   * Only assigns fields. bind has already proven each argument present and of the right type.
   */
  private RepeatendBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout choosedayorweekRl, @NonNull RelativeLayout dateChooseRl,
      @NonNull RadioButton dateRb, @NonNull RelativeLayout dateRl, @NonNull TextView dateTv,
      @NonNull MyNumberPicker dayNp, @NonNull EditText editEt, @NonNull MyNumberPicker monthNp,
      @NonNull RadioButton neverRb, @NonNull RelativeLayout neverRl, @NonNull RadioButton occurRb,
      @NonNull RelativeLayout occurRl, @NonNull TextView occurTv, @NonNull MyNumberPicker yearNp) {
    this.rootView = rootView;
    this.choosedayorweekRl = choosedayorweekRl;
    this.dateChooseRl = dateChooseRl;
    this.dateRb = dateRb;
    this.dateRl = dateRl;
    this.dateTv = dateTv;
    this.dayNp = dayNp;
    this.editEt = editEt;
    this.monthNp = monthNp;
    this.neverRb = neverRb;
    this.neverRl = neverRl;
    this.occurRb = occurRb;
    this.occurRl = occurRl;
    this.occurTv = occurTv;
    this.yearNp = yearNp;
  }

  /**
   * Returns the same RelativeLayout that bind received, without a cast at the call site.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without parent-derived layout params. The caller adds it to a
   * container.
   */
  @NonNull
  public static RepeatendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepeatendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root rather than the
    // parent; attaching happens in the next step.
    View root = inflater.inflate(R.layout.repeatend, parent, false);
    // A true flag with a null parent fails here, because addView is called on parent
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root that contains all fourteen ids below somewhere beneath it. The
   * first absent id ends the search.
   */
  @NonNull
  public static RepeatendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup first records its id. If choosedayorweek_rl and date_choose_rl are present but
      // date_rb is missing, the break leaves id at R.id.date_rb, and the remaining eleven lookups
      // are skipped.
      id = R.id.choosedayorweek_rl;
      LinearLayout choosedayorweekRl = ViewBindings.findChildViewById(rootView, id);
      if (choosedayorweekRl == null) {
        break missingId;
      }

      id = R.id.date_choose_rl;
      RelativeLayout dateChooseRl = ViewBindings.findChildViewById(rootView, id);
      if (dateChooseRl == null) {
        break missingId;
      }

      id = R.id.date_rb;
      RadioButton dateRb = ViewBindings.findChildViewById(rootView, id);
      if (dateRb == null) {
        break missingId;
      }

      id = R.id.date_rl;
      RelativeLayout dateRl = ViewBindings.findChildViewById(rootView, id);
      if (dateRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.day_np;
      // The generic lookup is cast to MyNumberPicker on assignment, so a view with id day_np of
      // another class throws ClassCastException here rather than reporting a missing id.
      MyNumberPicker dayNp = ViewBindings.findChildViewById(rootView, id);
      if (dayNp == null) {
        break missingId;
      }

      id = R.id.edit_et;
      EditText editEt = ViewBindings.findChildViewById(rootView, id);
      if (editEt == null) {
        break missingId;
      }

      id = R.id.month_np;
      MyNumberPicker monthNp = ViewBindings.findChildViewById(rootView, id);
      if (monthNp == null) {
        break missingId;
      }

      id = R.id.never_rb;
      RadioButton neverRb = ViewBindings.findChildViewById(rootView, id);
      if (neverRb == null) {
        break missingId;
      }

      id = R.id.never_rl;
      RelativeLayout neverRl = ViewBindings.findChildViewById(rootView, id);
      if (neverRl == null) {
        break missingId;
      }

      id = R.id.occur_rb;
      RadioButton occurRb = ViewBindings.findChildViewById(rootView, id);
      if (occurRb == null) {
        break missingId;
      }

      id = R.id.occur_rl;
      RelativeLayout occurRl = ViewBindings.findChildViewById(rootView, id);
      if (occurRl == null) {
        break missingId;
      }

      id = R.id.occur_tv;
      TextView occurTv = ViewBindings.findChildViewById(rootView, id);
      if (occurTv == null) {
        break missingId;
      }

      id = R.id.year_np;
      MyNumberPicker yearNp = ViewBindings.findChildViewById(rootView, id);
      if (yearNp == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast throws ClassCastException if the
      // bound view is not a RelativeLayout.
      return new RepeatendBinding((RelativeLayout) rootView, choosedayorweekRl, dateChooseRl,
          dateRb, dateRl, dateTv, dayNp, editEt, monthNp, neverRb, neverRl, occurRb, occurRl,
          occurTv, yearNp);
    }
    // Runs only after a break, so id names the view absent from the tree, converted to its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
