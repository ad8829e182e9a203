/*
 * Binds the contact list row layout: a LinearLayout root with one required TextView. inflate
 * produces the row and passes it to bind. bind resolves the text view, returns the holder when it
 * is found, or throws with the view's resource name when it is not.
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

public final class ChoosecontactitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  private ChoosecontactitemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosecontactitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosecontactitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the returned view is the row's own LinearLayout root.
    View root = inflater.inflate(R.layout.choosecontactitem, parent, false);
    if (attachToParent) {
      // This branch calls addView on parent, so parent must be non-null when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosecontactitemBinding bind(@NonNull View rootView) {
    int id;
    // name_tv is the only lookup, so any binding failure here names that id.
    missingId: {
      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Requires the row root to be a LinearLayout. Another root type throws ClassCastException.
      return new ChoosecontactitemBinding((LinearLayout) rootView, nameTv);
    }
    // The message uses the entry name, for example "com.obrevio.melleria:id/name_tv", rather than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
