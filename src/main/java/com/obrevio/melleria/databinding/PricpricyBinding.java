/*
 * Inflates or wraps the pricpricy layout, whose LinearLayout root must contain three TextViews
 * with ids email1, email2 and email3. bind checks them in that order and fails on the first one
 * absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class PricpricyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email1;

  @NonNull
  public final TextView email2;

  @NonNull
  public final TextView email3;

  /**
   * Private, and instances come only from bind, so all three fields are non-null.
   */
  private PricpricyBinding(@NonNull LinearLayout rootView, @NonNull TextView email1,
      @NonNull TextView email2, @NonNull TextView email3) {
    this.rootView = rootView;
    this.email1 = email1;
    this.email2 = email2;
    this.email3 = email3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PricpricyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricpricyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that the inflated root, not the parent, reaches bind. The parent
    // still shapes layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.pricpricy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PricpricyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.email1;
      TextView email1 = ViewBindings.findChildViewById(rootView, id);
      if (email1 == null) {
        break missingId;
      }

      id = R.id.email2;
      TextView email2 = ViewBindings.findChildViewById(rootView, id);
      if (email2 == null) {
        break missingId;
      }

      id = R.id.email3;
      TextView email3 = ViewBindings.findChildViewById(rootView, id);
      if (email3 == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if the bound view has another type.
      return new PricpricyBinding((LinearLayout) rootView, email1, email2, email3);
    }
    // If only email3 is missing, id is R.id.email3 here and the message ends with the name in
    // package:id/email3 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
