/*
 * Holds typed references to the root RelativeLayout of the removechangepassword layout and to
 * eighteen of its descendant views, so callers can reach them without repeated id lookups. Both
 * inflate overloads end in bind. bind looks up each required child by id in a fixed order and
 * calls the private constructor only after all of them are found, so every instance has all
 * references filled. A missing child stops the lookup at the first absent id and raises a
 * NullPointerException that names that id's resource. The references are final and set once, so a
 * binding stays tied to the view tree it was built from.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyShadoContainer;

/**
 * Instances come only from bind, because the constructor is private. Keep one per inflated tree
 * and reuse its fields instead of calling findViewById again.
 */
public final class RemovechangepasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it by casting the view it was given, so
   * it is the same object the caller bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final MyShadoContainer downRl;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final RelativeLayout emailRl;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final RelativeLayout nameRl;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final EditText newpasswordEt;

  @NonNull
  public final RelativeLayout okRl;

  @NonNull
  public final TextView okTv;

  @NonNull
  public final RelativeLayout otherRl;

  @NonNull
  public final TextView otherTv;

  @NonNull
  public final RelativeLayout passwordRl;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView tip1Tv;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Stores views that bind has already verified and does no checks of its own, which is why all
   * construction goes through bind.
   */
  private RemovechangepasswordBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout allLin,
      @NonNull RelativeLayout backRl, @NonNull MyShadoContainer downRl, @NonNull EditText emailEt,
      @NonNull RelativeLayout emailRl, @NonNull EditText nameEt, @NonNull RelativeLayout nameRl,
      @NonNull TextView nameTv, @NonNull EditText newpasswordEt, @NonNull RelativeLayout okRl,
      @NonNull TextView okTv, @NonNull RelativeLayout otherRl, @NonNull TextView otherTv,
      @NonNull RelativeLayout passwordRl, @NonNull ScrollView scrollview, @NonNull TextView tip1Tv,
      @NonNull TextView tipTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.backRl = backRl;
    this.downRl = downRl;
    this.emailEt = emailEt;
    this.emailRl = emailRl;
    this.nameEt = nameEt;
    this.nameRl = nameRl;
    this.nameTv = nameTv;
    this.newpasswordEt = newpasswordEt;
    this.okRl = okRl;
    this.okTv = okTv;
    this.otherRl = otherRl;
    this.otherTv = otherTv;
    this.passwordRl = passwordRl;
    this.scrollview = scrollview;
    this.tip1Tv = tip1Tv;
    this.tipTv = tipTv;
    this.titleTv = titleTv;
  }

  /**
   * Returns the root typed as RelativeLayout, which is narrower than the View declared by the
   * ViewBinding interface, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params derived from a parent, and the
   * caller must add getRoot to a container itself.
   */
  @NonNull
  public static RemovechangepasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemovechangepasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below still lets the parent supply layout params
    // during inflation, and it keeps the layout's own root as the returned view. With true,
    // LayoutInflater would return the parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.removechangepassword, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout and must contain every id listed below among its
   * descendants, or this throws instead of returning.
   */
  @NonNull
  public static RemovechangepasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at a break it holds exactly the first id that was
      // not found. For example, if all_lin and back_rl exist but down_rl does not, id is
      // R.id.down_rl, and the later views are never looked up.
      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.down_rl;
      // findChildViewById searches only the root's children and their descendants, never the root
      // itself. Its result is cast to the declared type on assignment, so a view that has this id
      // but a different class throws ClassCastException rather than taking the missing-id path.
      MyShadoContainer downRl = ViewBindings.findChildViewById(rootView, id);
      if (downRl == null) {
        break missingId;
      }

      id = R.id.email_et;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.email_rl;
      RelativeLayout emailRl = ViewBindings.findChildViewById(rootView, id);
      if (emailRl == null) {
        break missingId;
      }

      id = R.id.name_et;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.name_rl;
      RelativeLayout nameRl = ViewBindings.findChildViewById(rootView, id);
      if (nameRl == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.newpassword_et;
      EditText newpasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (newpasswordEt == null) {
        break missingId;
      }

      id = R.id.ok_rl;
      RelativeLayout okRl = ViewBindings.findChildViewById(rootView, id);
      if (okRl == null) {
        break missingId;
      }

      id = R.id.ok_tv;
      TextView okTv = ViewBindings.findChildViewById(rootView, id);
      if (okTv == null) {
        break missingId;
      }

      id = R.id.other_rl;
      RelativeLayout otherRl = ViewBindings.findChildViewById(rootView, id);
      if (otherRl == null) {
        break missingId;
      }

      id = R.id.other_tv;
      TextView otherTv = ViewBindings.findChildViewById(rootView, id);
      if (otherTv == null) {
        break missingId;
      }

      id = R.id.password_rl;
      RelativeLayout passwordRl = ViewBindings.findChildViewById(rootView, id);
      if (passwordRl == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tip1_tv;
      TextView tip1Tv = ViewBindings.findChildViewById(rootView, id);
      if (tip1Tv == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout, even when
      // every child was found.
      return new RemovechangepasswordBinding((RelativeLayout) rootView, allLin, backRl, downRl,
          emailEt, emailRl, nameEt, nameRl, nameTv, newpasswordEt, okRl, okTv, otherRl, otherTv,
          passwordRl, scrollview, tip1Tv, tipTv, titleTv);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the exception
    // message points at the layout entry that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
