/*
 * Binds the contact chooser layout: a RelativeLayout root with a single required ListView. inflate
 * creates the tree and calls bind. bind finds the list by id, returns the holder, or throws with
 * the list's resource name when it is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ChoosecontactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listLv;

  private ChoosecontactBinding(@NonNull RelativeLayout rootView, @NonNull ListView listLv) {
    this.rootView = rootView;
    this.listLv = listLv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosecontactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosecontactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent only for layout params keeps the returned view as the RelativeLayout root,
    // which bind casts.
    View root = inflater.inflate(R.layout.choosecontact, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosecontactBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id the exception can report is list_lv.
    missingId: {
      id = R.id.list_lv;
      ListView listLv = ViewBindings.findChildViewById(rootView, id);
      if (listLv == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or the cast throws ClassCastException.
      return new ChoosecontactBinding((RelativeLayout) rootView, listLv);
    }
    // The id becomes a name such as "com.obrevio.melleria:id/list_lv" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
