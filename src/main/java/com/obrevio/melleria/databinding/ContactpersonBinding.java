/*
 * Binds the contactperson layout, whose RelativeLayout root holds two TextViews, line_tv and
 * name_tv, to typed final fields. The root is also exposed as allRl, so rootView and allRl are the
 * same object. bind looks up the two TextViews in order and returns the holder, or throws a
 * NullPointerException naming the first missing id.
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

public final class ContactpersonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final TextView nameTv;

  private ContactpersonBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull TextView lineTv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.lineTv = lineTv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactpersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactpersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent only informs layout params, and it must be non-null when
    // attachToParent is true because of the addView below.
    View root = inflater.inflate(R.layout.contactperson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactpersonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // allRl is the root cast directly, not found by id, so no missing-view check applies to it.
      // A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout allRl = (RelativeLayout) rootView;

      // line_tv is checked before name_tv, so with both absent the message names line_tv.
      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ContactpersonBinding((RelativeLayout) rootView, allRl, lineTv, nameTv);
    }
    // id still holds the failed lookup; getResourceName gives its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
