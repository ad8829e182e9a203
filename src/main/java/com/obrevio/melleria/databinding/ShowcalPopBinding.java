/*
 * Binds the showcal_pop layout's views, four LinearLayouts and four TextViews, each looked up by
 * id under a LinearLayout root. inflate creates the tree and passes its root to bind, which checks
 * the eight ids in a fixed order. bind builds the holder only when every one is present. The first
 * id not found is resolved to its resource name and thrown as a NullPointerException, so a
 * constructed holder never carries a null field.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShowcalPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The showada, showmonth and showweek LinearLayout fields each have a TextView field with the
   * same prefix; showcalendarLin's matching TextView field is named showcalTv.
   */
  @NonNull
  public final LinearLayout showadaLin;

  @NonNull
  public final TextView showadaTv;

  @NonNull
  public final TextView showcalTv;

  @NonNull
  public final LinearLayout showcalendarLin;

  @NonNull
  public final LinearLayout showmonthLin;

  @NonNull
  public final TextView showmonthTv;

  @NonNull
  public final LinearLayout showweekLin;

  @NonNull
  public final TextView showweekTv;

  private ShowcalPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout showadaLin,
      @NonNull TextView showadaTv, @NonNull TextView showcalTv,
      @NonNull LinearLayout showcalendarLin, @NonNull LinearLayout showmonthLin,
      @NonNull TextView showmonthTv, @NonNull LinearLayout showweekLin,
      @NonNull TextView showweekTv) {
    this.rootView = rootView;
    this.showadaLin = showadaLin;
    this.showadaTv = showadaTv;
    this.showcalTv = showcalTv;
    this.showcalendarLin = showcalendarLin;
    this.showmonthLin = showmonthLin;
    this.showmonthTv = showmonthTv;
    this.showweekLin = showweekLin;
    this.showweekTv = showweekTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowcalPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowcalPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params, but the attach is left to the explicit addView,
    // so bind receives the layout root itself rather than parent.
    View root = inflater.inflate(R.layout.showcal_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowcalPopBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is showada_lin, showada_tv, showcal_tv, showcalendar_lin, showmonth_lin,
    // showmonth_tv, showweek_lin, showweek_tv; with several views missing, the earliest in that
    // order is reported.
    missingId: {
      id = R.id.showada_lin;
      LinearLayout showadaLin = ViewBindings.findChildViewById(rootView, id);
      if (showadaLin == null) {
        break missingId;
      }

      id = R.id.showada_tv;
      TextView showadaTv = ViewBindings.findChildViewById(rootView, id);
      if (showadaTv == null) {
        break missingId;
      }

      id = R.id.showcal_tv;
      TextView showcalTv = ViewBindings.findChildViewById(rootView, id);
      if (showcalTv == null) {
        break missingId;
      }

      id = R.id.showcalendar_lin;
      LinearLayout showcalendarLin = ViewBindings.findChildViewById(rootView, id);
      if (showcalendarLin == null) {
        break missingId;
      }

      id = R.id.showmonth_lin;
      LinearLayout showmonthLin = ViewBindings.findChildViewById(rootView, id);
      if (showmonthLin == null) {
        break missingId;
      }

      id = R.id.showmonth_tv;
      TextView showmonthTv = ViewBindings.findChildViewById(rootView, id);
      if (showmonthTv == null) {
        break missingId;
      }

      id = R.id.showweek_lin;
      LinearLayout showweekLin = ViewBindings.findChildViewById(rootView, id);
      if (showweekLin == null) {
        break missingId;
      }

      id = R.id.showweek_tv;
      TextView showweekTv = ViewBindings.findChildViewById(rootView, id);
      if (showweekTv == null) {
        break missingId;
      }

      // All eight were found; the LinearLayout cast on the root would throw ClassCastException for
      // another root type.
      return new ShowcalPopBinding((LinearLayout) rootView, showadaLin, showadaTv, showcalTv,
          showcalendarLin, showmonthLin, showmonthTv, showweekLin, showweekTv);
    }
    // Because id is reassigned before every search, it names the failing view; a successful pass
    // has already returned inside the block and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
