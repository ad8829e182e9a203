/*
 * Holds typed references to the views of the contactaddphone layout: a LinearLayout root with an
 * EditText, a RelativeLayout and a Spinner. Callers either inflate the layout through inflate,
 * which always ends in bind, or pass an existing view tree straight to bind. bind looks up each
 * required child and either builds the holder or throws. The root is also exposed as addphoneLin,
 * so those two fields point at one view.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ContactaddphoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root to this type rather than searching for a child
   * with its own id.
   */
  @NonNull
  public final LinearLayout addphoneLin;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final RelativeLayout removeRl;

  @NonNull
  public final Spinner spinner;

  private ContactaddphoneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addphoneLin, @NonNull EditText phoneEt,
      @NonNull RelativeLayout removeRl, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.addphoneLin = addphoneLin;
    this.phoneEt = phoneEt;
    this.removeRl = removeRl;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactaddphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactaddphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Attaching, when asked, is done
    // by hand on the next lines, and then parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.contactaddphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactaddphoneBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The root itself becomes this field, so a root that is not a LinearLayout fails here with
      // ClassCastException before any id lookup runs.
      LinearLayout addphoneLin = (LinearLayout) rootView;

      id = R.id.phone_et;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.remove_rl;
      RelativeLayout removeRl = ViewBindings.findChildViewById(rootView, id);
      if (removeRl == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ContactaddphoneBinding((LinearLayout) rootView, addphoneLin, phoneEt, removeRl,
          spinner);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example,
    // with phone_et present but remove_rl absent, id is R.id.remove_rl and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
