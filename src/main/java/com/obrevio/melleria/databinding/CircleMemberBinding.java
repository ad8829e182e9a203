/*
 * Binds the views of the circle_member layout, whose LinearLayout root contains twelve required
 * children: a MyUserIcon, TextViews for the name, email, child name, add-member label and line,
 * and several ImageViews and RelativeLayouts. Instances come from inflate, which builds
 * R.layout.circle_member and forwards to bind, or from calling bind on an existing view. bind
 * looks up all twelve IDs in turn and returns only when every one is present, otherwise it throws
 * a NullPointerException naming the first missing ID. The root is reachable only through getRoot,
 * not through a public field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

public final class CircleMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addMemberIv;

  @NonNull
  public final TextView addmember;

  @NonNull
  public final RelativeLayout backIvRl;

  @NonNull
  public final TextView childname;

  @NonNull
  public final ImageView colorIv;

  @NonNull
  public final RelativeLayout colorRl;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final ImageView owner;

  @NonNull
  public final RelativeLayout showMember;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final MyUserIcon userIcon;

  @NonNull
  public final TextView userName;

  private CircleMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView addMemberIv,
      @NonNull TextView addmember, @NonNull RelativeLayout backIvRl, @NonNull TextView childname,
      @NonNull ImageView colorIv, @NonNull RelativeLayout colorRl, @NonNull TextView lineTv,
      @NonNull ImageView owner, @NonNull RelativeLayout showMember, @NonNull TextView userEmail,
      @NonNull MyUserIcon userIcon, @NonNull TextView userName) {
    this.rootView = rootView;
    this.addMemberIv = addMemberIv;
    this.addmember = addmember;
    this.backIvRl = backIvRl;
    this.childname = childname;
    this.colorIv = colorIv;
    this.colorRl = colorRl;
    this.lineTv = lineTv;
    this.owner = owner;
    this.showMember = showMember;
    this.userEmail = userEmail;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed deliberately, so attachment is done only by the explicit addView below. When
    // attachToParent is true, a non-null parent is required.
    View root = inflater.inflate(R.layout.circle_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleMemberBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it identifies the first missing view. The
    // twelve checks run in a fixed order, and only the earliest absent ID is ever reported.
    int id;
    missingId: {
      id = R.id.add_member_iv;
      ImageView addMemberIv = ViewBindings.findChildViewById(rootView, id);
      if (addMemberIv == null) {
        break missingId;
      }

      // addmember and add_member_iv are separate IDs, each required, so a layout that defines only
      // one of them fails here.
      id = R.id.addmember;
      TextView addmember = ViewBindings.findChildViewById(rootView, id);
      if (addmember == null) {
        break missingId;
      }

      id = R.id.back_iv_rl;
      RelativeLayout backIvRl = ViewBindings.findChildViewById(rootView, id);
      if (backIvRl == null) {
        break missingId;
      }

      id = R.id.childname;
      TextView childname = ViewBindings.findChildViewById(rootView, id);
      if (childname == null) {
        break missingId;
      }

      id = R.id.color_iv;
      ImageView colorIv = ViewBindings.findChildViewById(rootView, id);
      if (colorIv == null) {
        break missingId;
      }

      id = R.id.color_rl;
      RelativeLayout colorRl = ViewBindings.findChildViewById(rootView, id);
      if (colorRl == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.owner;
      ImageView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.show_member;
      RelativeLayout showMember = ViewBindings.findChildViewById(rootView, id);
      if (showMember == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_icon;
      MyUserIcon userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise. All twelve children passed in are non-null at this point.
      return new CircleMemberBinding((LinearLayout) rootView, addMemberIv, addmember, backIvRl,
          childname, colorIv, colorRl, lineTv, owner, showMember, userEmail, userIcon, userName);
    }
    // getResourceName converts the failing numeric ID into a readable name, so a missing user_name
    // view produces a message ending in id/user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
