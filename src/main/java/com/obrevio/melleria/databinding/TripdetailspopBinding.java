/*
 * Binds the views of the tripdetailspop layout to typed, final fields so callers reach them
 * without repeated id lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up every required child by id in a fixed order and builds the instance only
 * when all of them are found. If any listed id is absent from the tree, bind fails at once with a
 * NullPointerException that names that id, instead of failing later when the view is first used.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private; each field is set once and keeps pointing at the tree that was bound.
 */
public final class TripdetailspopBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as RelativeLayout because bind casts the view
   * it receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout alertLin;

  @NonNull
  public final TextView alertLine;

  @NonNull
  public final RelativeLayout alertRl;

  @NonNull
  public final RelativeLayout bottomRl;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final TextView descLine;

  @NonNull
  public final RelativeLayout descRl;

  @NonNull
  public final TextView detailsBywho;

  @NonNull
  public final LinearLayout detailsColorLin;

  @NonNull
  public final TextView detailsDate;

  @NonNull
  public final TextView detailsDesc;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final TextView detailsTotal;

  @NonNull
  public final TextView detailsTotalValue;

  @NonNull
  public final RelativeLayout editRl;

  @NonNull
  public final TextView inviteLine;

  @NonNull
  public final RelativeLayout inviteRl;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final TextView notifyLine;

  @NonNull
  public final RelativeLayout notifyRl;

  @NonNull
  public final TextView notifyTv;

  @NonNull
  public final TextView privacyLine;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final LinearLayout shareLin;

  /**
   * bind passes the views positionally, so swapping two parameters of the same type, such as two
   * TextViews, would compile and silently bind the wrong views to fields.
   */
  private TripdetailspopBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout alertLin,
      @NonNull TextView alertLine, @NonNull RelativeLayout alertRl,
      @NonNull RelativeLayout bottomRl, @NonNull RelativeLayout deleteRl,
      @NonNull TextView descLine, @NonNull RelativeLayout descRl,
      @NonNull TextView detailsBywho, @NonNull LinearLayout detailsColorLin,
      @NonNull TextView detailsDate, @NonNull TextView detailsDesc,
      @NonNull TextView detailsTitle, @NonNull TextView detailsTotal,
      @NonNull TextView detailsTotalValue, @NonNull RelativeLayout editRl,
      @NonNull TextView inviteLine, @NonNull RelativeLayout inviteRl,
      @NonNull LinearLayout linearlayout, @NonNull TextView notifyLine,
      @NonNull RelativeLayout notifyRl, @NonNull TextView notifyTv, @NonNull TextView privacyLine,
      @NonNull RelativeLayout privacyRl, @NonNull TextView privacyTv, @NonNull ScrollView scroll,
      @NonNull LinearLayout shareLin) {
    this.rootView = rootView;
    this.alertLin = alertLin;
    this.alertLine = alertLine;
    this.alertRl = alertRl;
    this.bottomRl = bottomRl;
    this.deleteRl = deleteRl;
    this.descLine = descLine;
    this.descRl = descRl;
    this.detailsBywho = detailsBywho;
    this.detailsColorLin = detailsColorLin;
    this.detailsDate = detailsDate;
    this.detailsDesc = detailsDesc;
    this.detailsTitle = detailsTitle;
    this.detailsTotal = detailsTotal;
    this.detailsTotalValue = detailsTotalValue;
    this.editRl = editRl;
    this.inviteLine = inviteLine;
    this.inviteRl = inviteRl;
    this.linearlayout = linearlayout;
    this.notifyLine = notifyLine;
    this.notifyRl = notifyRl;
    this.notifyTv = notifyTv;
    this.privacyLine = privacyLine;
    this.privacyRl = privacyRl;
    this.privacyTv = privacyTv;
    this.scroll = scroll;
    this.shareLin = shareLin;
  }

  /**
   * Returns the RelativeLayout that bind received, narrowing the plain View return type of the
   * ViewBinding interface.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root is built without layout
   * params from any container.
   */
  @NonNull
  public static TripdetailspopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripdetailspopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. A given parent still supplies the root's layout params. Attaching is done by
    // hand below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.tripdetailspop, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, provided rootView is a RelativeLayout and every
   * required id exists among its descendants.
   */
  @NonNull
  public static TripdetailspopBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // Lookups run in field order and stop at the first absence, so only one missing view is ever
    // reported. For example, if alert_line is absent, id is left equal to R.id.alert_line and the
    // later views are never searched.
    missingId: {
      id = R.id.alert_lin;
      // The result is cast to the declared type on assignment. A view with this id but of another
      // class throws ClassCastException here instead of taking the missing-id path.
      LinearLayout alertLin = ViewBindings.findChildViewById(rootView, id);
      if (alertLin == null) {
        break missingId;
      }

      id = R.id.alert_line;
      TextView alertLine = ViewBindings.findChildViewById(rootView, id);
      if (alertLine == null) {
        break missingId;
      }

      id = R.id.alert_rl;
      RelativeLayout alertRl = ViewBindings.findChildViewById(rootView, id);
      if (alertRl == null) {
        break missingId;
      }

      id = R.id.bottom_rl;
      RelativeLayout bottomRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.delete_rl;
      RelativeLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.desc_line;
      TextView descLine = ViewBindings.findChildViewById(rootView, id);
      if (descLine == null) {
        break missingId;
      }

      id = R.id.desc_rl;
      RelativeLayout descRl = ViewBindings.findChildViewById(rootView, id);
      if (descRl == null) {
        break missingId;
      }

      id = R.id.details_bywho;
      TextView detailsBywho = ViewBindings.findChildViewById(rootView, id);
      if (detailsBywho == null) {
        break missingId;
      }

      id = R.id.details_color_lin;
      LinearLayout detailsColorLin = ViewBindings.findChildViewById(rootView, id);
      if (detailsColorLin == null) {
        break missingId;
      }

      id = R.id.details_date;
      TextView detailsDate = ViewBindings.findChildViewById(rootView, id);
      if (detailsDate == null) {
        break missingId;
      }

      id = R.id.details_desc;
      TextView detailsDesc = ViewBindings.findChildViewById(rootView, id);
      if (detailsDesc == null) {
        break missingId;
      }

      id = R.id.details_title;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.details_total;
      TextView detailsTotal = ViewBindings.findChildViewById(rootView, id);
      if (detailsTotal == null) {
        break missingId;
      }

      id = R.id.details_total_value;
      TextView detailsTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (detailsTotalValue == null) {
        break missingId;
      }

      id = R.id.edit_rl;
      RelativeLayout editRl = ViewBindings.findChildViewById(rootView, id);
      if (editRl == null) {
        break missingId;
      }

      id = R.id.invite_line;
      TextView inviteLine = ViewBindings.findChildViewById(rootView, id);
      if (inviteLine == null) {
        break missingId;
      }

      id = R.id.invite_rl;
      RelativeLayout inviteRl = ViewBindings.findChildViewById(rootView, id);
      if (inviteRl == null) {
        break missingId;
      }

      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.notify_line;
      TextView notifyLine = ViewBindings.findChildViewById(rootView, id);
      if (notifyLine == null) {
        break missingId;
      }

      id = R.id.notify_rl;
      RelativeLayout notifyRl = ViewBindings.findChildViewById(rootView, id);
      if (notifyRl == null) {
        break missingId;
      }

      id = R.id.notify_tv;
      TextView notifyTv = ViewBindings.findChildViewById(rootView, id);
      if (notifyTv == null) {
        break missingId;
      }

      id = R.id.privacy_line;
      TextView privacyLine = ViewBindings.findChildViewById(rootView, id);
      if (privacyLine == null) {
        break missingId;
      }

      id = R.id.privacy_rl;
      RelativeLayout privacyRl = ViewBindings.findChildViewById(rootView, id);
      if (privacyRl == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.share_lin;
      LinearLayout shareLin = ViewBindings.findChildViewById(rootView, id);
      if (shareLin == null) {
        break missingId;
      }

      // The root cast happens only after every child has been found. A root that is not a
      // RelativeLayout therefore throws ClassCastException, not the missing-view error.
      return new TripdetailspopBinding((RelativeLayout) rootView, alertLin, alertLine, alertRl,
          bottomRl, deleteRl, descLine, descRl, detailsBywho, detailsColorLin, detailsDate,
          detailsDesc, detailsTitle, detailsTotal, detailsTotalValue, editRl, inviteLine, inviteRl,
          linearlayout, notifyLine, notifyRl, notifyTv, privacyLine, privacyRl, privacyTv, scroll,
          shareLin);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so in the case above the message ends with id/alert_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
