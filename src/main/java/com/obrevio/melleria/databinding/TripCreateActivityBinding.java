/*
 * Gives typed, non-null access to the twenty child views of the trip_create_activity layout, so
 * callers never look ids up themselves. Both inflate methods end in bind, and callers can also
 * call bind directly on a view tree they already have. bind looks up every child id in a fixed
 * order and builds an instance only after all twenty are found. The root must be a LinearLayout
 * because bind casts it to one. An instance holds only final references captured at bind time and
 * never searches the tree again.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class TripCreateActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the view ids with underscores dropped and the next letter uppercased, so
   * Description_et becomes DescriptionEt and note_delete becomes noteDelete.
   */
  @NonNull
  public final EditText DescriptionEt;

  @NonNull
  public final TextView addnewremind;

  @NonNull
  public final ImageView addphotoIv;

  @NonNull
  public final LinearLayout alertLin;

  @NonNull
  public final RelativeLayout assignRl;

  @NonNull
  public final TextView assignTv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final RelativeLayout imageback;

  @NonNull
  public final RelativeLayout noteDelete;

  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final RelativeLayout photoRl;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final LinearLayout shareLin;

  @NonNull
  public final EditText titleEt;

  @NonNull
  public final TextView toDate;

  /**
   * This is the androidx appcompat Toolbar, so the view with this id must be that class; a
   * platform Toolbar would fail the cast when bind assigns it.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes in only views it has already checked
   * for null.
   */
  private TripCreateActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText DescriptionEt, @NonNull TextView addnewremind,
      @NonNull ImageView addphotoIv, @NonNull LinearLayout alertLin,
      @NonNull RelativeLayout assignRl, @NonNull TextView assignTv, @NonNull ImageView deleteIv,
      @NonNull TextView fromDate, @NonNull RelativeLayout imageback,
      @NonNull RelativeLayout noteDelete, @NonNull ImageView photoIv, @NonNull RelativeLayout photoRl,
      @NonNull ImageView privacyIv, @NonNull RelativeLayout privacyRl, @NonNull TextView privacyTv,
      @NonNull ScrollView scrollview, @NonNull LinearLayout shareLin, @NonNull EditText titleEt,
      @NonNull TextView toDate, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.DescriptionEt = DescriptionEt;
    this.addnewremind = addnewremind;
    this.addphotoIv = addphotoIv;
    this.alertLin = alertLin;
    this.assignRl = assignRl;
    this.assignTv = assignTv;
    this.deleteIv = deleteIv;
    this.fromDate = fromDate;
    this.imageback = imageback;
    this.noteDelete = noteDelete;
    this.photoIv = photoIv;
    this.photoRl = photoRl;
    this.privacyIv = privacyIv;
    this.privacyRl = privacyRl;
    this.privacyTv = privacyTv;
    this.scrollview = scrollview;
    this.shareLin = shareLin;
    this.titleEt = titleEt;
    this.toDate = toDate;
    this.toolbar = toolbar;
  }

  /**
   * The covariant LinearLayout return lets callers use the root's layout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is left unattached for the
   * caller to place.
   */
  @NonNull
  public static TripCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, because with true it would return
    // the parent rather than the new root. The parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.trip_create_activity, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripCreateActivityBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out to the code after this block, where id still holds the id
    // that failed. Success returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // Lookups run in this fixed order, so only the first missing id is reported. For example, if
      // title_et and toolbar are both absent, the message names title_et because it is checked
      // first.
      id = R.id.Description_et;
      EditText DescriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (DescriptionEt == null) {
        break missingId;
      }

      id = R.id.addnewremind;
      TextView addnewremind = ViewBindings.findChildViewById(rootView, id);
      if (addnewremind == null) {
        break missingId;
      }

      id = R.id.addphoto_iv;
      ImageView addphotoIv = ViewBindings.findChildViewById(rootView, id);
      if (addphotoIv == null) {
        break missingId;
      }

      id = R.id.alert_lin;
      LinearLayout alertLin = ViewBindings.findChildViewById(rootView, id);
      if (alertLin == null) {
        break missingId;
      }

      id = R.id.assign_rl;
      RelativeLayout assignRl = ViewBindings.findChildViewById(rootView, id);
      if (assignRl == null) {
        break missingId;
      }

      id = R.id.assign_tv;
      TextView assignTv = ViewBindings.findChildViewById(rootView, id);
      if (assignTv == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.from_date;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.imageback;
      RelativeLayout imageback = ViewBindings.findChildViewById(rootView, id);
      if (imageback == null) {
        break missingId;
      }

      id = R.id.note_delete;
      RelativeLayout noteDelete = ViewBindings.findChildViewById(rootView, id);
      if (noteDelete == null) {
        break missingId;
      }

      id = R.id.photo_iv;
      ImageView photoIv = ViewBindings.findChildViewById(rootView, id);
      if (photoIv == null) {
        break missingId;
      }

      id = R.id.photo_rl;
      RelativeLayout photoRl = ViewBindings.findChildViewById(rootView, id);
      if (photoRl == null) {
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

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.share_lin;
      LinearLayout shareLin = ViewBindings.findChildViewById(rootView, id);
      if (shareLin == null) {
        break missingId;
      }

      id = R.id.title_et;
      EditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      id = R.id.to_date;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all twenty lookups succeed, so a root that is not a LinearLayout
      // raises ClassCastException rather than the missing-view error.
      return new TripCreateActivityBinding((LinearLayout) rootView, DescriptionEt, addnewremind,
          addphotoIv, alertLin, assignRl, assignTv, deleteIv, fromDate, imageback, noteDelete,
          photoIv, photoRl, privacyIv, privacyRl, privacyTv, scrollview, shareLin, titleEt, toDate,
          toolbar);
    }
    // Converts the numeric id into its full resource name, in the form package:type/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
