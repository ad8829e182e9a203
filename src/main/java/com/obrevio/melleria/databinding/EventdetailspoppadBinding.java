/*
 * Holds typed references to the views of the eventdetailspoppad layout, so callers can reach them
 * without repeated id lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind can also be called directly on a view inflated elsewhere. It looks up each of the 33
 * required child ids in a fixed order and passes the results to the private constructor. If any id
 * is absent, bind throws instead of returning a partly filled object, so every public field is
 * non-null once an instance exists.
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

public final class EventdetailspoppadBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to RelativeLayout, so a layout whose
   * top element is another type fails there with a ClassCastException before the constructor runs.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is a descendant of rootView found by its layout id, and the field names
   * follow the ids in camel case: for example, alert_lin becomes alertLin.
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

  /**
   * Named linearlayout after its id but typed and cast as RelativeLayout, so the element with that
   * id must be a RelativeLayout or bind fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearlayout;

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
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the constructor itself only stores the references.
   */
  private EventdetailspoppadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addnewremind, @NonNull LinearLayout alertLin, @NonNull TextView alertLine,
      @NonNull RelativeLayout alertRl, @NonNull RelativeLayout bottomRl,
      @NonNull RelativeLayout deleteRl, @NonNull TextView descLine, @NonNull RelativeLayout descRl,
      @NonNull TextView detailsBywho, @NonNull LinearLayout detailsColorLin,
      @NonNull TextView detailsDesc, @NonNull TextView detailsLocation,
      @NonNull TextView detailsRepeat, @NonNull TextView detailsTime,
      @NonNull TextView detailsTitle, @NonNull RelativeLayout editRl,
      @NonNull RelativeLayout exportRl, @NonNull TextView inviteLine,
      @NonNull RelativeLayout inviteRl, @NonNull RelativeLayout linearlayout,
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
   * Returns the same view that was passed to bind. It is not one of the public child fields.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent. The root then gets no layout params from a container,
   * and the caller is responsible for placing getRoot() in a view hierarchy.
   */
  @NonNull
  public static EventdetailspoppadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout params are generated for that container, but
   * always passes false to the inflater and adds the view itself when attachToParent is true. A
   * true flag with a null parent therefore ends in a NullPointerException from parent.addView.
   */
  @NonNull
  public static EventdetailspoppadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eventdetailspoppad, parent, false);
    // The binding's root is the inflated view itself either way; addView does not wrap it, so
    // getRoot() never returns parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, such as a root inflated by other
   * means. Lookups run in declaration order and stop at the first id that is missing, and the
   * found views are passed unchanged to the constructor.
   */
  @NonNull
  public static EventdetailspoppadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below with id still
    // holding the id that failed, while success returns from inside the block. For example, if
    // both alert_lin and share_tv are absent, id is R.id.alert_lin when the break happens, so only
    // that name is reported.
    missingId: {
      id = R.id.addnewremind;
      // ViewBindings.findChildViewById searches rootView's descendants, not rootView itself. The
      // generic result is cast to the local's type at assignment, so a view of the wrong class
      // throws a ClassCastException rather than taking the missing-id path.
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

      id = R.id.linearlayout;
      RelativeLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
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

      // Like every lookup here, this starts from rootView and searches its whole subtree, so
      // moving a view deeper in the layout does not affect bind. If an id appears twice, the first
      // match found by the search is used.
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

      id = R.id.share_tv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded. The cast of rootView to RelativeLayout happens
      // here, after the lookups, so a wrong root type is reported only once every child id has
      // been found.
      return new EventdetailspoppadBinding((RelativeLayout) rootView, addnewremind, alertLin,
          alertLine, alertRl, bottomRl, deleteRl, descLine, descRl, detailsBywho, detailsColorLin,
          detailsDesc, detailsLocation, detailsRepeat, detailsTime, detailsTitle, editRl, exportRl,
          inviteLine, inviteRl, linearlayout, notifyLine, notifyRl, notifyTv, privacyIv,
          privacyLine, privacyRl, privacyTv, recipeDetails, recipeTimeTv, scroll, shareLin, shareRl,
          shareTv);
    }
    // Resolves the numeric id to its full resource name (package, type and entry) for the message.
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, because the @NonNull contract on bind and on every field
    // depends on all lookups having succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
