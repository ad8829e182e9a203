/*
 * Inflates the addnewtasklist layout, or wraps a view that is already inflated, and holds direct
 * references to its LinearLayout root, a CheckBox and an EditText. Both inflate overloads end in
 * bind, which looks up each child by id. An instance is built only once every lookup has
 * succeeded, so the public fields are never null on a returned object.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class AddnewtasklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText sendName;

  private AddnewtasklistBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull EditText sendName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.sendName = sendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddnewtasklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddnewtasklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand so that the returned view is the layout's own root, which bind expects. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.addnewtasklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddnewtasklistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.send_name;
      EditText sendName = ViewBindings.findChildViewById(rootView, id);
      if (sendName == null) {
        break missingId;
      }

      return new AddnewtasklistBinding((LinearLayout) rootView, checkbox, sendName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
