/*
 * Gives typed access to the setusername layout: a TextView, the toolbar and an EditText, all under
 * a LinearLayout root. bind looks up the three children in the order email_tv, toolbar,
 * user_name_et and constructs the holder only when all are present. Otherwise the first absent id
 * is named in a NullPointerException.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class SetusernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText userNameEt;

  private SetusernameBinding(@NonNull LinearLayout rootView, @NonNull TextView emailTv,
      @NonNull Toolbar toolbar, @NonNull EditText userNameEt) {
    this.rootView = rootView;
    this.emailTv = emailTv;
    this.toolbar = toolbar;
    this.userNameEt = userNameEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetusernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetusernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for layout params; it is attached, if at all, by
    // the explicit addView below, and passing false keeps the returned view the layout root.
    View root = inflater.inflate(R.layout.setusername, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetusernameBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search is what lets the code after the block report exactly which
    // view was absent.
    missingId: {
      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_name_et;
      EditText userNameEt = ViewBindings.findChildViewById(rootView, id);
      if (userNameEt == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root; any other root type throws ClassCastException
      // here, after all three lookups have passed.
      return new SetusernameBinding((LinearLayout) rootView, emailTv, toolbar, userNameEt);
    }
    // Only one of the three ids can reach this line, namely the one whose lookup returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
