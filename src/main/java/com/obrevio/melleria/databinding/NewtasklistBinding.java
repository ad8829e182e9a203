/*
 * Binds the newtasklist layout into one holder with typed final fields for checkbox, newlistTitle,
 * privacyRl and toolbar. Both inflate overloads end in bind, the only caller of the private
 * constructor. bind can also wrap a tree inflated elsewhere. An instance exists only when all four
 * children were found, so every public field is non-null.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class NewtasklistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText newlistTitle;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final Toolbar toolbar;

  private NewtasklistBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull EditText newlistTitle, @NonNull RelativeLayout privacyRl,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.newlistTitle = newlistTitle;
    this.privacyRl = privacyRl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewtasklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no LayoutParams, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewtasklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams here, and attaching happens below. A true
    // attachToParent therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.newtasklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewtasklistBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block with id holding the ID just tried. For example, if checkbox is
    // found but newlist_title is not, id is R.id.newlist_title and the exception names it.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.newlist_title;
      EditText newlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (newlistTitle == null) {
        break missingId;
      }

      id = R.id.privacy_rl;
      RelativeLayout privacyRl = ViewBindings.findChildViewById(rootView, id);
      if (privacyRl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed. A root of another class therefore
      // fails with ClassCastException, not the missing-view error.
      return new NewtasklistBinding((RelativeLayout) rootView, checkbox, newlistTitle, privacyRl,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
