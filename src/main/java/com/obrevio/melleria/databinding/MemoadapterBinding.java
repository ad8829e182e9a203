/*
 * Binds the child views of the memoadapter layout into typed final fields, so callers reach each
 * view without repeated lookups. Callers get an instance from inflate, which inflates the layout
 * and hands the root to bind, or from bind on a view that is already inflated. bind looks up every
 * required child by ID in a fixed order and stops at the first one it cannot find, throwing with
 * that ID's resource name. Otherwise the private constructor sets all fields once, and they never
 * change afterwards.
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
import com.obrevio.melleria.view.MyUserIcon;

public final class MemoadapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final CardView allRl;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final ImageView commentIv;

  @NonNull
  public final LinearLayout commentNumLin;

  @NonNull
  public final LinearLayout commentRl;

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
  public final LinearLayout imagelin;

  @NonNull
  public final TextView noteContent;

  @NonNull
  public final TextView noteTime;

  @NonNull
  public final TextView noteUser;

  @NonNull
  public final TextView numTv;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout showcommentRl;

  @NonNull
  public final ImageView userIcon;

  /**
   * Typed as MyUserIcon, so the lookup in bind casts the view found at R.id.user_iv to that class;
   * any other view type under that ID fails with a ClassCastException.
   */
  @NonNull
  public final MyUserIcon userIv;

  @NonNull
  public final RelativeLayout userRl;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so no
   * field of a built instance is null.
   */
  private MemoadapterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull CardView allRl, @NonNull RelativeLayout backRl, @NonNull ImageView commentIv,
      @NonNull LinearLayout commentNumLin, @NonNull LinearLayout commentRl,
      @NonNull ImageView image1, @NonNull CardView image1Cd, @NonNull ImageView image2,
      @NonNull CardView image2Cd, @NonNull ImageView image3, @NonNull CardView image3Cd,
      @NonNull LinearLayout imagelin, @NonNull TextView noteContent, @NonNull TextView noteTime,
      @NonNull TextView noteUser, @NonNull TextView numTv, @NonNull ImageView privacyIv,
      @NonNull RelativeLayout showcommentRl, @NonNull ImageView userIcon,
      @NonNull MyUserIcon userIv, @NonNull RelativeLayout userRl) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.allRl = allRl;
    this.backRl = backRl;
    this.commentIv = commentIv;
    this.commentNumLin = commentNumLin;
    this.commentRl = commentRl;
    this.image1 = image1;
    this.image1Cd = image1Cd;
    this.image2 = image2;
    this.image2Cd = image2Cd;
    this.image3 = image3;
    this.image3Cd = image3Cd;
    this.imagelin = imagelin;
    this.noteContent = noteContent;
    this.noteTime = noteTime;
    this.noteUser = noteUser;
    this.numTv = numTv;
    this.privacyIv = privacyIv;
    this.showcommentRl = showcommentRl;
    this.userIcon = userIcon;
    this.userIv = userIv;
    this.userRl = userRl;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoadapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards, so the call returns the layout's own
    // root rather than the parent. bind needs that root to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.memoadapter, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, after
      // inflation has already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoadapterBinding bind(@NonNull View rootView) {
    // The cast assumes the layout's root element is a LinearLayout; a view of any other type fails
    // here with a ClassCastException before any child lookup runs.
    LinearLayout allLin = (LinearLayout) rootView;

    // Set just before each lookup, so at a break it still holds the ID whose view was not found.
    int id;
    // Each break leaves this labeled block and skips the return, landing on the throw below.
    missingId: {
      id = R.id.all_rl;
      // Example: if back_rl is absent, the break happens while id is R.id.back_rl, so the error
      // names back_rl even when later views are missing too.
      CardView allRl = ViewBindings.findChildViewById(rootView, R.id.all_rl);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, R.id.back_rl);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.comment_iv;
      ImageView commentIv = ViewBindings.findChildViewById(rootView, R.id.comment_iv);
      if (commentIv == null) {
        break missingId;
      }

      id = R.id.comment_num_lin;
      LinearLayout commentNumLin = ViewBindings.findChildViewById(rootView, R.id.comment_num_lin);
      if (commentNumLin == null) {
        break missingId;
      }

      id = R.id.comment_rl;
      LinearLayout commentRl = ViewBindings.findChildViewById(rootView, R.id.comment_rl);
      if (commentRl == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, R.id.image1);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image1_cd;
      CardView image1Cd = ViewBindings.findChildViewById(rootView, R.id.image1_cd);
      if (image1Cd == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, R.id.image2);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image2_cd;
      CardView image2Cd = ViewBindings.findChildViewById(rootView, R.id.image2_cd);
      if (image2Cd == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, R.id.image3);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image3_cd;
      CardView image3Cd = ViewBindings.findChildViewById(rootView, R.id.image3_cd);
      if (image3Cd == null) {
        break missingId;
      }

      id = R.id.imagelin;
      LinearLayout imagelin = ViewBindings.findChildViewById(rootView, R.id.imagelin);
      if (imagelin == null) {
        break missingId;
      }

      id = R.id.note_content;
      TextView noteContent = ViewBindings.findChildViewById(rootView, R.id.note_content);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_time;
      TextView noteTime = ViewBindings.findChildViewById(rootView, R.id.note_time);
      if (noteTime == null) {
        break missingId;
      }

      id = R.id.note_user;
      TextView noteUser = ViewBindings.findChildViewById(rootView, R.id.note_user);
      if (noteUser == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = ViewBindings.findChildViewById(rootView, R.id.num_tv);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, R.id.privacy_iv);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.showcomment_rl;
      RelativeLayout showcommentRl = ViewBindings.findChildViewById(rootView, R.id.showcomment_rl);
      if (showcommentRl == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, R.id.user_icon);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_iv;
      // The lookup's generic return type becomes MyUserIcon from this assignment, so a type
      // mismatch shows up here rather than later, when the field is used.
      MyUserIcon userIv = ViewBindings.findChildViewById(rootView, R.id.user_iv);
      if (userIv == null) {
        break missingId;
      }

      id = R.id.user_rl;
      RelativeLayout userRl = ViewBindings.findChildViewById(rootView, R.id.user_rl);
      if (userRl == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as allLin, so getRoot() and
      // allLin return the same view.
      return new MemoadapterBinding((LinearLayout) rootView, allLin, allRl, backRl, commentIv,
          commentNumLin, commentRl, image1, image1Cd, image2, image2Cd, image3, image3Cd, imagelin,
          noteContent, noteTime, noteUser, numTv, privacyIv, showcommentRl, userIcon, userIv,
          userRl);
    }
    // getResourceName turns the numeric ID into its resource name, in package:type/entry form, so
    // the message is readable; it throws if the ID is not found in the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the search stops at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
