/*
 * Binds the addmemberactivity layout, a RelativeLayout root with eight required children. These
 * are a GridView, two EditTexts, two TextViews, an AndroidX Toolbar, a MyUserIcon and a
 * RelativeLayout. inflate creates the root and delegates to bind. bind finds each child by id in
 * declaration order and either returns a complete binding or throws a NullPointerException with
 * the first absent id's name. The ids send_email, send_name and toolbar also occur in other
 * layouts bound in this package. Each bind searches only under the root it is given, so the shared
 * ids do not clash.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

/**
 * All references are final and fixed at construction. Anything placed in colorGv or typed into the
 * EditTexts is managed outside this class.
 */
public final class AddmemberactivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView colorGv;

  @NonNull
  public final EditText sendEmail;

  @NonNull
  public final EditText sendName;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MyUserIcon userIcon;

  @NonNull
  public final RelativeLayout userIconRl;

  @NonNull
  public final TextView useremailLine;

  private AddmemberactivityBinding(@NonNull RelativeLayout rootView, @NonNull GridView colorGv,
      @NonNull EditText sendEmail, @NonNull EditText sendName, @NonNull TextView tipTv,
      @NonNull Toolbar toolbar, @NonNull MyUserIcon userIcon,
      @NonNull RelativeLayout userIconRl, @NonNull TextView useremailLine) {
    this.rootView = rootView;
    this.colorGv = colorGv;
    this.sendEmail = sendEmail;
    this.sendName = sendName;
    this.tipTv = tipTv;
    this.toolbar = toolbar;
    this.userIcon = userIcon;
    this.userIconRl = userIconRl;
    this.useremailLine = useremailLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddmemberactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddmemberactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at this point. Attaching is done below on
    // request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.addmemberactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddmemberactivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order: color_gv, send_email, send_name, tip_tv, toolbar, user_icon,
      // user_icon_rl, useremail_line. If tip_tv and user_icon are both absent, tip_tv is reported.
      id = R.id.color_gv;
      GridView colorGv = ViewBindings.findChildViewById(rootView, id);
      if (colorGv == null) {
        break missingId;
      }

      id = R.id.send_email;
      EditText sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.send_name;
      EditText sendName = ViewBindings.findChildViewById(rootView, id);
      if (sendName == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_icon;
      // A view under user_icon that is not a MyUserIcon fails the generic assignment with
      // ClassCastException rather than the null check.
      MyUserIcon userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_icon_rl;
      RelativeLayout userIconRl = ViewBindings.findChildViewById(rootView, id);
      if (userIconRl == null) {
        break missingId;
      }

      id = R.id.useremail_line;
      TextView useremailLine = ViewBindings.findChildViewById(rootView, id);
      if (useremailLine == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The same id set under a LinearLayout root would pass
      // every lookup and still fail this cast.
      return new AddmemberactivityBinding((RelativeLayout) rootView, colorGv, sendEmail, sendName,
          tipTv, toolbar, userIcon, userIconRl, useremailLine);
    }
    // id still holds the lookup that broke out, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
