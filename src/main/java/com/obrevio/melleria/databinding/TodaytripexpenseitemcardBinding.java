/*
 * Binds the views of the todaytripexpenseitemcard layout, whose root is a CardView, to eleven
 * typed public fields. The inflate overloads inflate the layout and hand the root to bind, which
 * fills every field or throws. bind searches for ten child ids in a fixed order, from add_lin to
 * total_value_te, and stops at the first one missing. allRl is the root cast to CardView rather
 * than a looked-up child. The instance holds only these references and has no other state.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TodaytripexpenseitemcardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout addLin;

  @NonNull
  public final LinearLayout allLin;

  /**
   * The same object as rootView, because bind fills it by casting the root and not through a child
   * lookup.
   */
  @NonNull
  public final CardView allRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final RelativeLayout hideRl;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView totalTe;

  @NonNull
  public final TextView totalValueTe;

  private TodaytripexpenseitemcardBinding(@NonNull CardView rootView, @NonNull LinearLayout addLin,
      @NonNull LinearLayout allLin, @NonNull CardView allRl, @NonNull TextView dateTv,
      @NonNull RelativeLayout hideRl, @NonNull TextView lineTv, @NonNull TextView moreTv,
      @NonNull ImageView privacyIv, @NonNull TextView titleTv, @NonNull TextView totalTe,
      @NonNull TextView totalValueTe) {
    this.rootView = rootView;
    this.addLin = addLin;
    this.allLin = allLin;
    this.allRl = allRl;
    this.dateTv = dateTv;
    this.hideRl = hideRl;
    this.lineTv = lineTv;
    this.moreTv = moreTv;
    this.privacyIv = privacyIv;
    this.titleTv = titleTv;
    this.totalTe = totalTe;
    this.totalValueTe = totalValueTe;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TodaytripexpenseitemcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while not attaching gives the root layout params from that parent and keeps
   * the returned view the root, which bind expects. Attaching afterwards with addView needs a
   * non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static TodaytripexpenseitemcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.todaytripexpenseitemcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodaytripexpenseitemcardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so breaking out leaves the id of the first absent
    // view. For example, with date_tv missing, add_lin and all_lin pass, the date_tv search
    // returns null, and the message names date_tv.
    missingId: {
      id = R.id.add_lin;
      LinearLayout addLin = ViewBindings.findChildViewById(rootView, id);
      if (addLin == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      // If the root is not a CardView, this cast throws ClassCastException after the first two
      // lookups succeed, before date_tv is tried.
      CardView allRl = (CardView) rootView;

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.hide_rl;
      RelativeLayout hideRl = ViewBindings.findChildViewById(rootView, id);
      if (hideRl == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // total_te and total_value_te are two separate TextViews and both are required; either one
      // missing aborts the bind.
      id = R.id.total_te;
      TextView totalTe = ViewBindings.findChildViewById(rootView, id);
      if (totalTe == null) {
        break missingId;
      }

      id = R.id.total_value_te;
      TextView totalValueTe = ViewBindings.findChildViewById(rootView, id);
      if (totalValueTe == null) {
        break missingId;
      }

      return new TodaytripexpenseitemcardBinding((CardView) rootView, addLin, allLin, allRl, dateTv,
          hideRl, lineTv, moreTv, privacyIv, titleTv, totalTe, totalValueTe);
    }
    // Runs only after a break, turning the numeric id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
