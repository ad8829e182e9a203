/*
 * Gives a screen typed references to the 25 views of the notedetails layout, so it can fill and
 * wire them without lookups of its own. Both inflate overloads build the view tree and pass it to
 * bind. bind resolves every child in a fixed order and only then calls the private constructor.
 * Because the constructor is reached only when no lookup returned null, every public field is
 * non-null for any instance. The root LinearLayout itself is exposed a second time as allLin.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class NotedetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a child lookup. bind stores the root view here, so allLin and getRoot() return one
   * and the same LinearLayout.
   */
  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final EditText comemtEt;

  @NonNull
  public final ImageView commentIv;

  @NonNull
  public final TextView commentNum;

  @NonNull
  public final LinearLayout commentNumLin;

  @NonNull
  public final RelativeLayout commentRl;

  @NonNull
  public final TextView dateTv;

  /**
   * bind succeeds only if image1 and image1Cd both exist, and the same holds for image2/image2Cd
   * and image3/image3Cd. A layout missing any one of the six fails the whole binding.
   */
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
  public final RecyclerView mlistLv;

  @NonNull
  public final TextView noteContent;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout privacyRl;

  /**
   * This is declared a TextView, so the view the layout gives the savecomment_iv ID must be a
   * TextView or subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView savecommentIv;

  @NonNull
  public final RelativeLayout savecommentRl;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final RelativeLayout sendcommentRl;

  @NonNull
  public final RelativeLayout showmoreRl;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView viewMore;

  @NonNull
  public final RelativeLayout writecommentRl;

  /**
   * The constructor is private, so instances come only from bind after every reference has been
   * checked non-null. It stores its arguments without further checks.
   */
  private NotedetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull EditText comemtEt, @NonNull ImageView commentIv, @NonNull TextView commentNum,
      @NonNull LinearLayout commentNumLin, @NonNull RelativeLayout commentRl,
      @NonNull TextView dateTv, @NonNull ImageView image1, @NonNull CardView image1Cd,
      @NonNull ImageView image2, @NonNull CardView image2Cd, @NonNull ImageView image3,
      @NonNull CardView image3Cd, @NonNull RecyclerView mlistLv, @NonNull TextView noteContent,
      @NonNull ImageView privacyIv, @NonNull RelativeLayout privacyRl,
      @NonNull TextView savecommentIv, @NonNull RelativeLayout savecommentRl,
      @NonNull ScrollView scrollview, @NonNull RelativeLayout sendcommentRl,
      @NonNull RelativeLayout showmoreRl, @NonNull Toolbar toolbar, @NonNull TextView viewMore,
      @NonNull RelativeLayout writecommentRl) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.comemtEt = comemtEt;
    this.commentIv = commentIv;
    this.commentNum = commentNum;
    this.commentNumLin = commentNumLin;
    this.commentRl = commentRl;
    this.dateTv = dateTv;
    this.image1 = image1;
    this.image1Cd = image1Cd;
    this.image2 = image2;
    this.image2Cd = image2Cd;
    this.image3 = image3;
    this.image3Cd = image3Cd;
    this.mlistLv = mlistLv;
    this.noteContent = noteContent;
    this.privacyIv = privacyIv;
    this.privacyRl = privacyRl;
    this.savecommentIv = savecommentIv;
    this.savecommentRl = savecommentRl;
    this.scrollview = scrollview;
    this.sendcommentRl = sendcommentRl;
    this.showmoreRl = showmoreRl;
    this.toolbar = toolbar;
    this.viewMore = viewMore;
    this.writecommentRl = writecommentRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotedetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into LayoutParams. The view
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotedetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent build matching LayoutParams while
    // this method decides whether to attach. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.notedetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so children are resolved the same way in
    // both cases.
    return bind(root);
  }

  @NonNull
  public static NotedetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // left at the ID that failed. For example, if the first seven lookups succeed and image1_cd is
    // absent, id is R.id.image1_cd and the message ends in id/image1_cd.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once rather than reporting a missing ID.
      LinearLayout allLin = (LinearLayout) rootView;

      // Lookups run in alphabetical ID order, from comemt_et to writecomment_rl. When several
      // views are absent, only the first one checked in that order is named in the exception.
      id = R.id.comemt_et;
      EditText comemtEt = ViewBindings.findChildViewById(rootView, id);
      if (comemtEt == null) {
        break missingId;
      }

      id = R.id.comment_iv;
      ImageView commentIv = ViewBindings.findChildViewById(rootView, id);
      if (commentIv == null) {
        break missingId;
      }

      id = R.id.comment_num;
      TextView commentNum = ViewBindings.findChildViewById(rootView, id);
      if (commentNum == null) {
        break missingId;
      }

      id = R.id.comment_num_lin;
      LinearLayout commentNumLin = ViewBindings.findChildViewById(rootView, id);
      if (commentNumLin == null) {
        break missingId;
      }

      id = R.id.comment_rl;
      RelativeLayout commentRl = ViewBindings.findChildViewById(rootView, id);
      if (commentRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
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

      id = R.id.mlist_lv;
      RecyclerView mlistLv = ViewBindings.findChildViewById(rootView, id);
      if (mlistLv == null) {
        break missingId;
      }

      id = R.id.note_content;
      TextView noteContent = ViewBindings.findChildViewById(rootView, id);
      if (noteContent == null) {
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

      id = R.id.savecomment_iv;
      TextView savecommentIv = ViewBindings.findChildViewById(rootView, id);
      if (savecommentIv == null) {
        break missingId;
      }

      id = R.id.savecomment_rl;
      RelativeLayout savecommentRl = ViewBindings.findChildViewById(rootView, id);
      if (savecommentRl == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.sendcomment_rl;
      RelativeLayout sendcommentRl = ViewBindings.findChildViewById(rootView, id);
      if (sendcommentRl == null) {
        break missingId;
      }

      id = R.id.showmore_rl;
      RelativeLayout showmoreRl = ViewBindings.findChildViewById(rootView, id);
      if (showmoreRl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_more;
      TextView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      id = R.id.writecomment_rl;
      RelativeLayout writecommentRl = ViewBindings.findChildViewById(rootView, id);
      if (writecommentRl == null) {
        break missingId;
      }

      // rootView is cast again and passed next to allLin, so the private root and allLin point to
      // the same object.
      return new NotedetailsBinding((LinearLayout) rootView, allLin ,comemtEt, commentIv,
          commentNum, commentNumLin, commentRl, dateTv, image1, image1Cd, image2, image2Cd, image3,
          image3Cd, mlistLv, noteContent, privacyIv, privacyRl, savecommentIv, savecommentRl,
          scrollview, sendcommentRl, showmoreRl, toolbar, viewMore, writecommentRl);
    }
    // getResourceName returns the package:type/entry form, so a missing image1_cd is reported with
    // a name ending in :id/image1_cd.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view reaches the caller as this NullPointerException; bind never returns
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
