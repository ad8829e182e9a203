/*
 * Binds the shareinto layout, whose root is a RelativeLayout, to fields for a TextView, two
 * ListViews, an EditText and the toolbar. Both inflate overloads produce the tree and pass the
 * root to bind, which searches for the five children in a fixed order. Construction happens only
 * after all five are found; the first missing one ends the search, and its resource name goes into
 * a NullPointerException.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShareintoBinding implements ViewBinding {
  /**
   * Unlike the other roots in this package, this root is a RelativeLayout, and getRoot returns
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView childmemberTv;

  @NonNull
  public final ListView circleChildmembersLv;

  @NonNull
  public final ListView circleMembersLv;

  @NonNull
  public final EditText circleNameEt;

  @NonNull
  public final Toolbar toolbar;

  private ShareintoBinding(@NonNull RelativeLayout rootView, @NonNull TextView childmemberTv,
      @NonNull ListView circleChildmembersLv, @NonNull ListView circleMembersLv,
      @NonNull EditText circleNameEt, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.childmemberTv = childmemberTv;
    this.circleChildmembersLv = circleChildmembersLv;
    this.circleMembersLv = circleMembersLv;
    this.circleNameEt = circleNameEt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareintoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareintoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind receives the RelativeLayout root it
    // casts.
    View root = inflater.inflate(R.layout.shareinto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareintoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order childmember_tv, circle_childmembers_lv, circle_members_lv,
    // circle_name_et, toolbar; if two views are missing, only the earlier one is reported.
    missingId: {
      id = R.id.childmember_tv;
      TextView childmemberTv = ViewBindings.findChildViewById(rootView, id);
      if (childmemberTv == null) {
        break missingId;
      }

      id = R.id.circle_childmembers_lv;
      ListView circleChildmembersLv = ViewBindings.findChildViewById(rootView, id);
      if (circleChildmembersLv == null) {
        break missingId;
      }

      // circle_members_lv and circle_childmembers_lv are separate ids, so the two ListView fields
      // refer to different widgets.
      id = R.id.circle_members_lv;
      ListView circleMembersLv = ViewBindings.findChildViewById(rootView, id);
      if (circleMembersLv == null) {
        break missingId;
      }

      id = R.id.circle_name_et;
      EditText circleNameEt = ViewBindings.findChildViewById(rootView, id);
      if (circleNameEt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout matches the field type; a root of another type raises
      // ClassCastException here.
      return new ShareintoBinding((RelativeLayout) rootView, childmemberTv, circleChildmembersLv,
          circleMembersLv, circleNameEt, toolbar);
    }
    // id is whichever of the five was being searched when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
