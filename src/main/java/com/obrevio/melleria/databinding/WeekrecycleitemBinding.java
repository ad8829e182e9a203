/*
 * Binds the weekrecycleitem layout. Its root RelativeLayout is exposed both as getRoot() and as
 * allRl, and its single required child is the CheckedTextView textview. bind returns the binding
 * when textview is found beneath the root, and otherwise throws NullPointerException naming
 * textview.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class WeekrecycleitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final CheckedTextView textview;

  private WeekrecycleitemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull CheckedTextView textview) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.textview = textview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekrecycleitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekrecycleitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent then adds it through addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.weekrecycleitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekrecycleitemBinding bind(@NonNull View rootView) {
    // The root layout itself is the allRl view.
    RelativeLayout allRl = (RelativeLayout) rootView;

    int id;
    missingId: {
      // findChildViewById searches only the root's descendants and could never return the root
      // itself, so allRl comes from the cast above instead of a lookup. allRl and getRoot() are
      // the same object, so changes made through one show in the other.
      CheckedTextView textview = ViewBindings.findChildViewById(rootView, R.id.textview);
      if (textview != null) {
        return new WeekrecycleitemBinding((RelativeLayout) rootView, allRl, textview);
      }
      id = R.id.textview;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
