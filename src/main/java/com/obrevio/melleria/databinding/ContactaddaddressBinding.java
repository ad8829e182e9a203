/*
 * Wraps the contactaddaddress layout: a RelativeLayout root holding an address text and a remove
 * area. bind takes the root itself as addaddressallLin, finds the other two views by ID, and
 * passes them to the private constructor. The inflate methods reach the same bind.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ContactaddaddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addaddressallLin;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final RelativeLayout removeRl;

  private ContactaddaddressBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addaddressallLin, @NonNull TextView addressTv,
      @NonNull RelativeLayout removeRl) {
    this.rootView = rootView;
    this.addaddressallLin = addaddressallLin;
    this.addressTv = addressTv;
    this.removeRl = removeRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactaddaddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactaddaddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contactaddaddress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactaddaddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast, with no ID lookup and no null check, so addaddressallLin
      // and getRoot are the same object. A root of another type throws ClassCastException before
      // any lookup runs.
      RelativeLayout addaddressallLin = (RelativeLayout) rootView;

      id = R.id.address_tv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.remove_rl;
      RelativeLayout removeRl = ViewBindings.findChildViewById(rootView, id);
      if (removeRl == null) {
        break missingId;
      }

      // Both lookups passed; rootView is cast a second time only to fill the rootView field.
      return new ContactaddaddressBinding((RelativeLayout) rootView, addaddressallLin, addressTv,
          removeRl);
    }
    // Only address_tv or remove_rl can reach this line, since the root view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
