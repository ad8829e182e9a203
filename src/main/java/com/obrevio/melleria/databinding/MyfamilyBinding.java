/*
 * Exposes the views of the myfamily layout, rooted at a LinearLayout, as typed final fields. These
 * include an AppCompat Toolbar, a ScrollView, two ListViews, a MyUserIcon, and many TextViews,
 * ImageViews and layout containers. The inflate overloads build the tree and pass it to bind,
 * which runs a fixed sequence of id lookups. bind either returns a complete binding or throws,
 * naming the first absent id. Every field is set once from the same tree, so all fields of a
 * returned binding are non-null and sit under the view returned by getRoot.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

public final class MyfamilyBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout only in the final constructor call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addchildmemberTp;

  @NonNull
  public final TextView addmemberTp;

  @NonNull
  public final TextView cancelAccount;

  @NonNull
  public final RelativeLayout cancelAccountRl;

  @NonNull
  public final LinearLayout cancelLin;

  @NonNull
  public final RelativeLayout changeOwnerRl;

  @NonNull
  public final RelativeLayout changePasswordRl;

  @NonNull
  public final TextView changeowner;

  @NonNull
  public final LinearLayout changeownerLin;

  @NonNull
  public final TextView changepassTv;

  @NonNull
  public final LinearLayout changepasswordLin;

  @NonNull
  public final TextView childmemberTv;

  /**
   * Fetched as a plain ListView, like circleMembersLv; the binding sets no adapter or content on
   * either list.
   */
  @NonNull
  public final ListView circleChildmembersLv;

  @NonNull
  public final ImageView circleIcon;

  @NonNull
  public final ListView circleMembersLv;

  @NonNull
  public final TextView circlenameTv;

  @NonNull
  public final ImageView colorIv;

  @NonNull
  public final RelativeLayout familyNameRl;

  @NonNull
  public final TextView familyTv;

  @NonNull
  public final RelativeLayout familybackRl;

  @NonNull
  public final TextView meTv;

  @NonNull
  public final TextView memberTv;

  @NonNull
  public final ImageView nobackIv;

  @NonNull
  public final TextView passwordLine;

  @NonNull
  public final RelativeLayout quitGroup;

  @NonNull
  public final RelativeLayout resetPasswordRl;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Typed as the AppCompat Toolbar, so the view at this id must be that class or a subclass. The
   * platform Toolbar would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout userColorRl;

  /**
   * Typed RelativeLayout, as is userNameLin; the views at these ids must be RelativeLayouts or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout userEmailLin;

  @NonNull
  public final TextView userEmailTv;

  /**
   * bind requires the view at user_icon to be a MyUserIcon instance or a subclass of it.
   */
  @NonNull
  public final MyUserIcon userIcon;

  @NonNull
  public final RelativeLayout userIconRl;

  @NonNull
  public final RelativeLayout userNameLin;

  @NonNull
  public final TextView userNameTv;

  /**
   * Private, so only bind calls it, after each of its 35 lookups has returned a view.
   */
  private MyfamilyBinding(@NonNull LinearLayout rootView, @NonNull TextView addchildmemberTp,
      @NonNull TextView addmemberTp, @NonNull TextView cancelAccount,
      @NonNull RelativeLayout cancelAccountRl, @NonNull LinearLayout cancelLin,
      @NonNull RelativeLayout changeOwnerRl, @NonNull RelativeLayout changePasswordRl,
      @NonNull TextView changeowner, @NonNull LinearLayout changeownerLin,
      @NonNull TextView changepassTv, @NonNull LinearLayout changepasswordLin,
      @NonNull TextView childmemberTv, @NonNull ListView circleChildmembersLv,
      @NonNull ImageView circleIcon, @NonNull ListView circleMembersLv,
      @NonNull TextView circlenameTv, @NonNull ImageView colorIv,
      @NonNull RelativeLayout familyNameRl, @NonNull TextView familyTv,
      @NonNull RelativeLayout familybackRl, @NonNull TextView meTv, @NonNull TextView memberTv,
      @NonNull ImageView nobackIv, @NonNull TextView passwordLine,
      @NonNull RelativeLayout quitGroup, @NonNull RelativeLayout resetPasswordRl,
      @NonNull ScrollView scrollview, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout userColorRl, @NonNull RelativeLayout userEmailLin,
      @NonNull TextView userEmailTv, @NonNull MyUserIcon userIcon,
      @NonNull RelativeLayout userIconRl, @NonNull RelativeLayout userNameLin,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.addchildmemberTp = addchildmemberTp;
    this.addmemberTp = addmemberTp;
    this.cancelAccount = cancelAccount;
    this.cancelAccountRl = cancelAccountRl;
    this.cancelLin = cancelLin;
    this.changeOwnerRl = changeOwnerRl;
    this.changePasswordRl = changePasswordRl;
    this.changeowner = changeowner;
    this.changeownerLin = changeownerLin;
    this.changepassTv = changepassTv;
    this.changepasswordLin = changepasswordLin;
    this.childmemberTv = childmemberTv;
    this.circleChildmembersLv = circleChildmembersLv;
    this.circleIcon = circleIcon;
    this.circleMembersLv = circleMembersLv;
    this.circlenameTv = circlenameTv;
    this.colorIv = colorIv;
    this.familyNameRl = familyNameRl;
    this.familyTv = familyTv;
    this.familybackRl = familybackRl;
    this.meTv = meTv;
    this.memberTv = memberTv;
    this.nobackIv = nobackIv;
    this.passwordLine = passwordLine;
    this.quitGroup = quitGroup;
    this.resetPasswordRl = resetPasswordRl;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.userColorRl = userColorRl;
    this.userEmailLin = userEmailLin;
    this.userEmailTv = userEmailTv;
    this.userIcon = userIcon;
    this.userIconRl = userIconRl;
    this.userNameLin = userNameLin;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyfamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyfamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true. The inflater therefore returns the
    // inflated LinearLayout root, not the parent, and the parent is used only for layout params.
    View root = inflater.inflate(R.layout.myfamily, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child still throws after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static MyfamilyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: with both toolbar and user_icon absent,
      // the block exits at toolbar, since it is searched first.
      id = R.id.addchildmember_tp;
      // findChildViewById searches below rootView at any depth. Its generic result is cast to
      // TextView on assignment, so a matching id on another view type throws ClassCastException
      // instead of the missing-id error.
      TextView addchildmemberTp = ViewBindings.findChildViewById(rootView, id);
      if (addchildmemberTp == null) {
        break missingId;
      }

      id = R.id.addmember_tp;
      TextView addmemberTp = ViewBindings.findChildViewById(rootView, id);
      if (addmemberTp == null) {
        break missingId;
      }

      id = R.id.cancel_account;
      TextView cancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccount == null) {
        break missingId;
      }

      id = R.id.cancel_account_rl;
      RelativeLayout cancelAccountRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountRl == null) {
        break missingId;
      }

      id = R.id.cancel_lin;
      LinearLayout cancelLin = ViewBindings.findChildViewById(rootView, id);
      if (cancelLin == null) {
        break missingId;
      }

      id = R.id.change_owner_rl;
      RelativeLayout changeOwnerRl = ViewBindings.findChildViewById(rootView, id);
      if (changeOwnerRl == null) {
        break missingId;
      }

      id = R.id.change_password_rl;
      RelativeLayout changePasswordRl = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordRl == null) {
        break missingId;
      }

      id = R.id.changeowner;
      TextView changeowner = ViewBindings.findChildViewById(rootView, id);
      if (changeowner == null) {
        break missingId;
      }

      id = R.id.changeowner_lin;
      LinearLayout changeownerLin = ViewBindings.findChildViewById(rootView, id);
      if (changeownerLin == null) {
        break missingId;
      }

      id = R.id.changepass_tv;
      TextView changepassTv = ViewBindings.findChildViewById(rootView, id);
      if (changepassTv == null) {
        break missingId;
      }

      id = R.id.changepassword_lin;
      LinearLayout changepasswordLin = ViewBindings.findChildViewById(rootView, id);
      if (changepasswordLin == null) {
        break missingId;
      }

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

      id = R.id.circle_icon;
      ImageView circleIcon = ViewBindings.findChildViewById(rootView, id);
      if (circleIcon == null) {
        break missingId;
      }

      id = R.id.circle_members_lv;
      ListView circleMembersLv = ViewBindings.findChildViewById(rootView, id);
      if (circleMembersLv == null) {
        break missingId;
      }

      id = R.id.circlename_tv;
      TextView circlenameTv = ViewBindings.findChildViewById(rootView, id);
      if (circlenameTv == null) {
        break missingId;
      }

      id = R.id.color_iv;
      ImageView colorIv = ViewBindings.findChildViewById(rootView, id);
      if (colorIv == null) {
        break missingId;
      }

      id = R.id.family_name_rl;
      RelativeLayout familyNameRl = ViewBindings.findChildViewById(rootView, id);
      if (familyNameRl == null) {
        break missingId;
      }

      id = R.id.family_tv;
      TextView familyTv = ViewBindings.findChildViewById(rootView, id);
      if (familyTv == null) {
        break missingId;
      }

      id = R.id.familyback_rl;
      RelativeLayout familybackRl = ViewBindings.findChildViewById(rootView, id);
      if (familybackRl == null) {
        break missingId;
      }

      id = R.id.me_tv;
      TextView meTv = ViewBindings.findChildViewById(rootView, id);
      if (meTv == null) {
        break missingId;
      }

      id = R.id.member_tv;
      TextView memberTv = ViewBindings.findChildViewById(rootView, id);
      if (memberTv == null) {
        break missingId;
      }

      id = R.id.noback_iv;
      ImageView nobackIv = ViewBindings.findChildViewById(rootView, id);
      if (nobackIv == null) {
        break missingId;
      }

      id = R.id.password_line;
      TextView passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.quit_group;
      RelativeLayout quitGroup = ViewBindings.findChildViewById(rootView, id);
      if (quitGroup == null) {
        break missingId;
      }

      id = R.id.reset_password_rl;
      RelativeLayout resetPasswordRl = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordRl == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_color_rl;
      RelativeLayout userColorRl = ViewBindings.findChildViewById(rootView, id);
      if (userColorRl == null) {
        break missingId;
      }

      id = R.id.user_email_lin;
      RelativeLayout userEmailLin = ViewBindings.findChildViewById(rootView, id);
      if (userEmailLin == null) {
        break missingId;
      }

      id = R.id.user_email_tv;
      TextView userEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTv == null) {
        break missingId;
      }

      id = R.id.user_icon;
      MyUserIcon userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_icon_rl;
      RelativeLayout userIconRl = ViewBindings.findChildViewById(rootView, id);
      if (userIconRl == null) {
        break missingId;
      }

      id = R.id.user_name_lin;
      RelativeLayout userNameLin = ViewBindings.findChildViewById(rootView, id);
      if (userNameLin == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded. The root is cast to LinearLayout only here, so
      // a missing child is reported before a root of the wrong type.
      return new MyfamilyBinding((LinearLayout) rootView, addchildmemberTp, addmemberTp,
          cancelAccount, cancelAccountRl, cancelLin, changeOwnerRl, changePasswordRl, changeowner,
          changeownerLin, changepassTv, changepasswordLin, childmemberTv, circleChildmembersLv,
          circleIcon, circleMembersLv, circlenameTv, colorIv, familyNameRl, familyTv, familybackRl,
          meTv, memberTv, nobackIv, passwordLine, quitGroup, resetPasswordRl, scrollview, toolbar,
          userColorRl, userEmailLin, userEmailTv, userIcon, userIconRl, userNameLin, userNameTv);
    }
    // Reached only via a break, with id holding the failed lookup's id. getResourceName gives
    // package:type/entry form, for example com.obrevio.melleria:id/quit_group when quit_group is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the resolved name in the message identifies which layout
    // entry is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
