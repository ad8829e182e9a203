/*
 * Binds the views of the newmemo layout to typed fields. inflate builds the tree from
 * R.layout.newmemo and passes its root to bind. bind looks up each required descendant by id in a
 * fixed order and hands them all to the private constructor, so an instance exists only after
 * every lookup has succeeded and each public field holds a non-null view. If a lookup fails, bind
 * stops at that first id and throws a NullPointerException naming it. The root RelativeLayout is
 * stored twice: as rootView for getRoot and as the public rootLin.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class NewmemoBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot; bind passes the same
   * object as rootLin.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addphotoRl;

  @NonNull
  public final TextView addtaskDuedateTv;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final LinearLayout belowLin;

  @NonNull
  public final RelativeLayout dateRl;

  @NonNull
  public final ImageView delete1Iv;

  @NonNull
  public final ImageView delete2Iv;

  @NonNull
  public final ImageView delete3Iv;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final CardView image1Cd;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final CardView image2Cd;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final CardView image3Cd;

  @NonNull
  public final RelativeLayout imagerl1;

  @NonNull
  public final RelativeLayout imagerl2;

  @NonNull
  public final RelativeLayout imagerl3;

  @NonNull
  public final EditText noteEt;

  @NonNull
  public final RelativeLayout notifyRl;

  @NonNull
  public final TextView notifyTv;

  @NonNull
  public final LinearLayout photoLin;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  /**
   * Not found by id lookup: bind fills it by casting the root itself, so it is always the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final ScrollView scroll;

  /**
   * Declared as the appcompat Toolbar, not android.widget.Toolbar, so the view with the toolbar id
   * must be of that class or a subclass for bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores references. The constructor is private and bind is its only caller, and bind has
   * already checked each argument except the root for null before calling it.
   */
  private NewmemoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addphotoRl,
      @NonNull TextView addtaskDuedateTv, @NonNull LinearLayout allLin,
      @NonNull RelativeLayout allRl, @NonNull LinearLayout belowLin, @NonNull RelativeLayout dateRl,
      @NonNull ImageView delete1Iv, @NonNull ImageView delete2Iv, @NonNull ImageView delete3Iv,
      @NonNull ImageView image1, @NonNull CardView image1Cd, @NonNull ImageView image2,
      @NonNull CardView image2Cd, @NonNull ImageView image3, @NonNull CardView image3Cd,
      @NonNull RelativeLayout imagerl1, @NonNull RelativeLayout imagerl2,
      @NonNull RelativeLayout imagerl3, @NonNull EditText noteEt, @NonNull RelativeLayout notifyRl,
      @NonNull TextView notifyTv, @NonNull LinearLayout photoLin, @NonNull ImageView privacyIv,
      @NonNull RelativeLayout privacyRl, @NonNull TextView privacyTv, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rl2, @NonNull RelativeLayout rl3, @NonNull RelativeLayout rootLin,
      @NonNull ScrollView scroll, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addphotoRl = addphotoRl;
    this.addtaskDuedateTv = addtaskDuedateTv;
    this.allLin = allLin;
    this.allRl = allRl;
    this.belowLin = belowLin;
    this.dateRl = dateRl;
    this.delete1Iv = delete1Iv;
    this.delete2Iv = delete2Iv;
    this.delete3Iv = delete3Iv;
    this.image1 = image1;
    this.image1Cd = image1Cd;
    this.image2 = image2;
    this.image2Cd = image2Cd;
    this.image3 = image3;
    this.image3Cd = image3Cd;
    this.imagerl1 = imagerl1;
    this.imagerl2 = imagerl2;
    this.imagerl3 = imagerl3;
    this.noteEt = noteEt;
    this.notifyRl = notifyRl;
    this.notifyTv = notifyTv;
    this.photoLin = photoLin;
    this.privacyIv = privacyIv;
    this.privacyRl = privacyRl;
    this.privacyTv = privacyTv;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rootLin = rootLin;
    this.scroll = scroll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewmemoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to be resolved against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewmemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies the LayoutParams
    // type for the root's layout_ attributes. Attaching is done by hand below so that the view
    // passed to bind is the inflated root and not the parent, which inflate returns when it
    // attaches itself.
    View root = inflater.inflate(R.layout.newmemo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewmemoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the throw, with
    // id still set to the failing id; only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.addphoto_rl;
      // findChildViewById searches rootView's children and their subtrees, not rootView itself,
      // and returns null when nothing has the id. Its generic result is cast to the local's
      // declared type at this assignment, so a view of another class fails here with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout addphotoRl = ViewBindings.findChildViewById(rootView, id);
      if (addphotoRl == null) {
        break missingId;
      }

      id = R.id.addtask_duedate_tv;
      TextView addtaskDuedateTv = ViewBindings.findChildViewById(rootView, id);
      if (addtaskDuedateTv == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.below_lin;
      LinearLayout belowLin = ViewBindings.findChildViewById(rootView, id);
      if (belowLin == null) {
        break missingId;
      }

      id = R.id.date_rl;
      RelativeLayout dateRl = ViewBindings.findChildViewById(rootView, id);
      if (dateRl == null) {
        break missingId;
      }

      id = R.id.delete1_iv;
      ImageView delete1Iv = ViewBindings.findChildViewById(rootView, id);
      if (delete1Iv == null) {
        break missingId;
      }

      id = R.id.delete2_iv;
      ImageView delete2Iv = ViewBindings.findChildViewById(rootView, id);
      if (delete2Iv == null) {
        break missingId;
      }

      id = R.id.delete3_iv;
      ImageView delete3Iv = ViewBindings.findChildViewById(rootView, id);
      if (delete3Iv == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image1_cd;
      CardView image1Cd = ViewBindings.findChildViewById(rootView, id);
      if (image1Cd == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image2_cd;
      CardView image2Cd = ViewBindings.findChildViewById(rootView, id);
      if (image2Cd == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image3_cd;
      CardView image3Cd = ViewBindings.findChildViewById(rootView, id);
      if (image3Cd == null) {
        break missingId;
      }

      id = R.id.imagerl1;
      RelativeLayout imagerl1 = ViewBindings.findChildViewById(rootView, id);
      if (imagerl1 == null) {
        break missingId;
      }

      id = R.id.imagerl2;
      RelativeLayout imagerl2 = ViewBindings.findChildViewById(rootView, id);
      if (imagerl2 == null) {
        break missingId;
      }

      id = R.id.imagerl3;
      RelativeLayout imagerl3 = ViewBindings.findChildViewById(rootView, id);
      if (imagerl3 == null) {
        break missingId;
      }

      // Worked case: if the layout had no note_et, the earlier lookups would pass, id would hold
      // R.id.note_et when the break runs, and the message would end with a name of the form
      // package:id/note_et.
      id = R.id.note_et;
      EditText noteEt = ViewBindings.findChildViewById(rootView, id);
      if (noteEt == null) {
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

      id = R.id.photo_lin;
      LinearLayout photoLin = ViewBindings.findChildViewById(rootView, id);
      if (photoLin == null) {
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

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      RelativeLayout rl3 = ViewBindings.findChildViewById(rootView, id);
      if (rl3 == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which skips rootView itself, so it is cast
      // directly. id is not reassigned here, so this step never produces a missing-view report; a
      // root of the wrong class throws ClassCastException instead.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again and passed
      // both as rootView and as rootLin.
      return new NewmemoBinding((RelativeLayout) rootView, addphotoRl, addtaskDuedateTv, allLin,
          allRl, belowLin, dateRl, delete1Iv, delete2Iv, delete3Iv, image1, image1Cd, image2,
          image2Cd, image3, image3Cd, imagerl1, imagerl2, imagerl3, noteEt, notifyRl, notifyTv,
          photoLin, privacyIv, privacyRl, privacyTv, rl1, rl2, rl3, rootLin, scroll, toolbar);
    }
    // id holds the last value assigned before the break, which is the first id that failed.
    // getResourceName turns it into a package:type/entry name for the message. Because the checks
    // stop at the first miss, a layout missing several views reports only one per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
