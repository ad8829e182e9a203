/*
 * Wraps the contactaddressitem layout in a holder of typed fields: a RelativeLayout root with two
 * TextViews, an inner RelativeLayout and an ImageView. Both inflate overloads end in bind, which
 * resolves the four children in a fixed order and stops at the first one that is absent. Every
 * field is final, so the holder keeps pointing at the views found when bind ran.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ContactaddressitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final RelativeLayout addresssRl;

  @NonNull
  public final ImageView imgage;

  private ContactaddressitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressTitle, @NonNull TextView addressTv,
      @NonNull RelativeLayout addresssRl, @NonNull ImageView imgage) {
    this.rootView = rootView;
    this.addressTitle = addressTitle;
    this.addressTv = addressTv;
    this.addresssRl = addresssRl;
    this.imgage = imgage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactaddressitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactaddressitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only informs layout params. When attachToParent is
    // true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.contactaddressitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactaddressitemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before searching, so a break leaves id naming the view that was
      // missing.
      id = R.id.address_title;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.address_tv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.addresss_rl;
      RelativeLayout addresssRl = ViewBindings.findChildViewById(rootView, id);
      if (addresssRl == null) {
        break missingId;
      }

      id = R.id.imgage;
      ImageView imgage = ViewBindings.findChildViewById(rootView, id);
      if (imgage == null) {
        break missingId;
      }

      return new ContactaddressitemBinding((RelativeLayout) rootView, addressTitle, addressTv,
          addresssRl, imgage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the
    // NullPointerException message is readable. A missing addresss_rl, for example, yields a
    // message ending in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
