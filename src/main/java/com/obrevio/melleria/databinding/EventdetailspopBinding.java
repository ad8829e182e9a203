/*
 * Gives typed access to the views of the eventdetailspop layout, either by inflating that layout
 * or by binding a view tree inflated elsewhere. Both inflate overloads end in bind, which looks up
 * each child id in a fixed order and passes the results to the private constructor. If any lookup
 * fails, bind throws, so a caller gets every field set or no object at all.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Instances only hold references fixed at construction, and callers read the public fields
 * directly.
 */
public final class EventdetailspopBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout before storing it here, so the layout root must be
   * of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the child whose id matches its name in snake case, as found in bind;
   * none is null once an instance exists.
   */
  @NonNull
  public final TextView addnewremind;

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
  public final TextView detailsDesc;

  @NonNull
  public final TextView detailsLocation;

  @NonNull
  public final TextView detailsRepeat;

  @NonNull
  public final TextView detailsTime;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final RelativeLayout editRl;

  @NonNull
  public final RelativeLayout exportRl;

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
  public final ImageView privacyIv;

  @NonNull
  public final TextView privacyLine;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final ImageView recipeDetails;

  @NonNull
  public final TextView recipeTimeTv;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final LinearLayout shareLin;

  @NonNull
  public final RelativeLayout shareRl;

  @NonNull
  public final TextView shareTv;

  /**
   * Private so that bind is the only caller, which keeps the rule that every argument was checked
   * for null. The parameter order must match the argument list at the end of bind, since
   * neighbouring parameters often share a type and a swap would still compile.
   */
  private EventdetailspopBinding(@NonNull RelativeLayout rootView, @NonNull TextView addnewremind,
      @NonNull LinearLayout alertLin, @NonNull TextView alertLine,
      @NonNull RelativeLayout alertRl, @NonNull RelativeLayout bottomRl,
      @NonNull RelativeLayout deleteRl, @NonNull TextView descLine, @NonNull RelativeLayout descRl,
      @NonNull TextView detailsBywho, @NonNull LinearLayout detailsColorLin,
      @NonNull TextView detailsDesc, @NonNull TextView detailsLocation,
      @NonNull TextView detailsRepeat, @NonNull TextView detailsTime, @NonNull TextView detailsTitle,
      @NonNull RelativeLayout editRl, @NonNull RelativeLayout exportRl, @NonNull TextView inviteLine,
      @NonNull RelativeLayout inviteRl, @NonNull LinearLayout linearlayout,
      @NonNull TextView notifyLine, @NonNull RelativeLayout notifyRl, @NonNull TextView notifyTv,
      @NonNull ImageView privacyIv, @NonNull TextView privacyLine,
      @NonNull RelativeLayout privacyRl, @NonNull TextView privacyTv,
      @NonNull ImageView recipeDetails, @NonNull TextView recipeTimeTv, @NonNull ScrollView scroll,
      @NonNull LinearLayout shareLin, @NonNull RelativeLayout shareRl, @NonNull TextView shareTv) {
    this.rootView = rootView;
    this.addnewremind = addnewremind;
    this.alertLin = alertLin;
    this.alertLine = alertLine;
    this.alertRl = alertRl;
    this.bottomRl = bottomRl;
    this.deleteRl = deleteRl;
    this.descLine = descLine;
    this.descRl = descRl;
    this.detailsBywho = detailsBywho;
    this.detailsColorLin = detailsColorLin;
    this.detailsDesc = detailsDesc;
    this.detailsLocation = detailsLocation;
    this.detailsRepeat = detailsRepeat;
    this.detailsTime = detailsTime;
    this.detailsTitle = detailsTitle;
    this.editRl = editRl;
    this.exportRl = exportRl;
    this.inviteLine = inviteLine;
    this.inviteRl = inviteRl;
    this.linearlayout = linearlayout;
    this.notifyLine = notifyLine;
    this.notifyRl = notifyRl;
    this.notifyTv = notifyTv;
    this.privacyIv = privacyIv;
    this.privacyLine = privacyLine;
    this.privacyRl = privacyRl;
    this.privacyTv = privacyTv;
    this.recipeDetails = recipeDetails;
    this.recipeTimeTv = recipeTimeTv;
    this.scroll = scroll;
    this.shareLin = shareLin;
    this.shareRl = shareRl;
    this.shareTv = shareTv;
  }

  /**
   * Returns the same view that bind received, ready to be set as content or added to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so LayoutInflater does not turn the root's layout attributes into
   * layout parameters.
   */
  @NonNull
  public static EventdetailspopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters even when attachToParent is false, which suits a caller
   * that adds the view itself later.
   */
  @NonNull
  public static EventdetailspopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately means inflate returns the layout root rather
    // than the parent, which bind needs in order to search its children and cast it.
    View root = inflater.inflate(R.layout.eventdetailspop, parent, false);
    // The parent is only touched when attaching, so a null parent is accepted when attachToParent
    // is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the view already added to the
    // parent.
    return bind(root);
  }

  /**
   * Resolves thirty-three child views of rootView by id; any tree holding all these ids and a
   * RelativeLayout root can be bound.
   */
  @NonNull
  public static EventdetailspopBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource id below.
    int id;
    // A failed lookup leaves this block with break, skipping the return and reaching the shared
    // error path below with id still set.
    missingId: {
      // id is set before each lookup, so at a break it names the view that failed. If alert_rl is
      // missing, the first three lookups succeed, id is R.id.alert_rl, and the message names that
      // resource.
      id = R.id.addnewremind;
      // findChildViewById returns null when no view under rootView has the id. The result is cast
      // to the variable's type, so a view with the right id but another class fails with
      // ClassCastException instead of the missing-view message.
      TextView addnewremind = ViewBindings.findChildViewById(rootView, id);
      if (addnewremind == null) {
        break missingId;
      }

      id = R.id.alert_lin;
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

      id = R.id.edit_rl;
      RelativeLayout editRl = ViewBindings.findChildViewById(rootView, id);
      if (editRl == null) {
        break missingId;
      }

      id = R.id.export_rl;
      RelativeLayout exportRl = ViewBindings.findChildViewById(rootView, id);
      if (exportRl == null) {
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

      // The order of lookups only decides which missing id is reported first, not the resulting
      // binding.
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

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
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

      id = R.id.recipe_details;
      ImageView recipeDetails = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetails == null) {
        break missingId;
      }

      id = R.id.recipe_time_tv;
      TextView recipeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (recipeTimeTv == null) {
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

      id = R.id.share_rl;
      RelativeLayout shareRl = ViewBindings.findChildViewById(rootView, id);
      if (shareRl == null) {
        break missingId;
      }

      // Last lookup; passing it means all thirty-three views are non-null.
      id = R.id.share_tv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      // The cast needs the root given to bind to be a RelativeLayout; any other root throws
      // ClassCastException here even though every child was found.
      return new EventdetailspopBinding((RelativeLayout) rootView, addnewremind, alertLin,
          alertLine, alertRl, bottomRl, deleteRl, descLine, descRl, detailsBywho,
          detailsColorLin, detailsDesc, detailsLocation, detailsRepeat, detailsTime,
          detailsTitle, editRl, exportRl, inviteLine, inviteRl, linearlayout, notifyLine,
          notifyRl, notifyTv, privacyIv, privacyLine, privacyRl, privacyTv, recipeDetails,
          recipeTimeTv, scroll, shareLin, shareRl, shareTv);
    }
    // getResourceName turns the numeric id into its qualified name, such as
    // com.obrevio.melleria:id/share_tv, and throws Resources.NotFoundException itself if the id is
    // unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's non-null result; callers that may bind
    // a tree lacking some ids must catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
