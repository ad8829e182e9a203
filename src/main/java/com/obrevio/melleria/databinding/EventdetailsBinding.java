/*
 * Wraps the eventdetails layout, a LinearLayout root with 23 required child views, in typed public
 * fields. Both inflate overloads inflate that layout and hand it to bind. bind looks the children
 * up one at a time by id and builds the instance only when every one is found. The first missing
 * id in lookup order aborts the whole binding with a NullPointerException that names that id, so
 * no partly filled instance is created.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Every field is final and assigned once by the constructor, and none is null because bind will
 * not construct an instance while a view is missing.
 */
public final class EventdetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addnewremind;

  @NonNull
  public final LinearLayout alertLin;

  @NonNull
  public final RelativeLayout descRl;

  @NonNull
  public final TextView detailsBywho;

  @NonNull
  public final LinearLayout detailsColorLin;

  @NonNull
  public final TextView detailsDesc;

  @NonNull
  public final TextView detailsLocation;

  @NonNull
  public final TextView detailsRepeat;

  @NonNull
  public final TextView detailsTime;

  @NonNull
  public final TextView detailsTitle;

  /**
   * Declared as the Material FloatingActionButton, so the view with id edit_iv must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton editIv;

  @NonNull
  public final RelativeLayout eventShareRl;

  @NonNull
  public final RelativeLayout inviteRl;

  @NonNull
  public final TextView line1Tv;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final RelativeLayout notifyRl;

  @NonNull
  public final TextView notifyTv;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final LinearLayout shareLin;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar; a platform Toolbar under
   * the toolbar id would fail with ClassCastException in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters are positional, and many share the type TextView or RelativeLayout, so their order
   * must match the call at the end of bind exactly; swapping two same-typed arguments still
   * compiles but binds the wrong view to a field.
   */
  private EventdetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView addnewremind,
      @NonNull LinearLayout alertLin, @NonNull RelativeLayout descRl,
      @NonNull TextView detailsBywho, @NonNull LinearLayout detailsColorLin,
      @NonNull TextView detailsDesc, @NonNull TextView detailsLocation,
      @NonNull TextView detailsRepeat, @NonNull TextView detailsTime,
      @NonNull TextView detailsTitle, @NonNull FloatingActionButton editIv,
      @NonNull RelativeLayout eventShareRl, @NonNull RelativeLayout inviteRl,
      @NonNull TextView line1Tv, @NonNull TextView lineTv, @NonNull RelativeLayout notifyRl,
      @NonNull TextView notifyTv, @NonNull ImageView privacyIv, @NonNull RelativeLayout privacyRl,
      @NonNull TextView privacyTv, @NonNull ScrollView scroll, @NonNull LinearLayout shareLin,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addnewremind = addnewremind;
    this.alertLin = alertLin;
    this.descRl = descRl;
    this.detailsBywho = detailsBywho;
    this.detailsColorLin = detailsColorLin;
    this.detailsDesc = detailsDesc;
    this.detailsLocation = detailsLocation;
    this.detailsRepeat = detailsRepeat;
    this.detailsTime = detailsTime;
    this.detailsTitle = detailsTitle;
    this.editIv = editIv;
    this.eventShareRl = eventShareRl;
    this.inviteRl = inviteRl;
    this.line1Tv = line1Tv;
    this.lineTv = lineTv;
    this.notifyRl = notifyRl;
    this.notifyTv = notifyTv;
    this.privacyIv = privacyIv;
    this.privacyRl = privacyRl;
    this.privacyTv = privacyTv;
    this.scroll = scroll;
    this.shareLin = shareLin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind received, which contains all 23 child views.
    return rootView;
  }

  @NonNull
  public static EventdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root takes no layout parameters from
    // a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters; attaching is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.eventdetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventdetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, while the
    // success path returns from inside it.
    missingId: {
      // id is assigned before each lookup, so on a break it holds the id that was not found;
      // lookups run in this fixed order, so if both addnewremind and toolbar are missing, the
      // message names addnewremind.
      id = R.id.addnewremind;
      TextView addnewremind = ViewBindings.findChildViewById(rootView, id);
      if (addnewremind == null) {
        break missingId;
      }

      id = R.id.alert_lin;
      LinearLayout alertLin = ViewBindings.findChildViewById(rootView, id);
      if (alertLin == null) {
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

      id = R.id.details_desc;
      TextView detailsDesc = ViewBindings.findChildViewById(rootView, id);
      if (detailsDesc == null) {
        break missingId;
      }

      id = R.id.details_location;
      TextView detailsLocation = ViewBindings.findChildViewById(rootView, id);
      if (detailsLocation == null) {
        break missingId;
      }

      id = R.id.details_repeat;
      TextView detailsRepeat = ViewBindings.findChildViewById(rootView, id);
      if (detailsRepeat == null) {
        break missingId;
      }

      id = R.id.details_time;
      TextView detailsTime = ViewBindings.findChildViewById(rootView, id);
      if (detailsTime == null) {
        break missingId;
      }

      id = R.id.details_title;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.edit_iv;
      // The generic return of findChildViewById is cast to FloatingActionButton at this
      // assignment, so a different view type under edit_iv throws ClassCastException here rather
      // than yielding null.
      FloatingActionButton editIv = ViewBindings.findChildViewById(rootView, id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.event_share_rl;
      RelativeLayout eventShareRl = ViewBindings.findChildViewById(rootView, id);
      if (eventShareRl == null) {
        break missingId;
      }

      id = R.id.invite_rl;
      RelativeLayout inviteRl = ViewBindings.findChildViewById(rootView, id);
      if (inviteRl == null) {
        break missingId;
      }

      id = R.id.line1_tv;
      TextView line1Tv = ViewBindings.findChildViewById(rootView, id);
      if (line1Tv == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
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

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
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
      // Like every view here, scroll is matched by id anywhere below the root, so how deeply it is
      // nested does not matter.
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.share_lin;
      LinearLayout shareLin = ViewBindings.findChildViewById(rootView, id);
      if (shareLin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is checked last, so it is reported as missing only when all 22 earlier views were
      // found.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new EventdetailsBinding((LinearLayout) rootView, addnewremind, alertLin, descRl,
          detailsBywho, detailsColorLin, detailsDesc, detailsLocation, detailsRepeat, detailsTime,
          detailsTitle, editIv, eventShareRl, inviteRl, line1Tv, lineTv, notifyRl, notifyTv,
          privacyIv, privacyRl, privacyTv, scroll, shareLin, toolbar);
    }
    // getResourceName turns the numeric id left by the failed lookup into its readable resource
    // name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
