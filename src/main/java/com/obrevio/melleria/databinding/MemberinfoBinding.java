/*
 * Wraps one inflated memberinfo layout, whose root is a LinearLayout, and exposes four of its
 * child views as typed, non-null final fields. The inflate overloads build the tree and pass it to
 * bind. bind finds each required id under the root and either constructs the binding or throws
 * NullPointerException naming the first id not found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class MemberinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emailLin;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final Toolbar toolbar;

  private MemberinfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emailLin,
      @NonNull TextView emailTv, @NonNull TextView nameTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailLin = emailLin;
    this.emailTv = emailTv;
    this.nameTv = nameTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that this returns the layout root itself. Attaching, if asked,
    // is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.memberinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberinfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order. If email_lin is present but email_tv is missing, id still
      // holds R.id.email_tv at the break, and the message names it.
      id = R.id.email_lin;
      LinearLayout emailLin = ViewBindings.findChildViewById(rootView, id);
      if (emailLin == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, matching the return type of
      // getRoot.
      return new MemberinfoBinding((LinearLayout) rootView, emailLin, emailTv, nameTv, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
