/*
 * Holds typed references to the setting layout's root, its frame container and its toolbar.
 * inflate builds the tree and delegates to bind, which checks the two searched views in order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class SettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final FrameLayout settingFl;

  @NonNull
  public final Toolbar toolbar;

  private SettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull FrameLayout settingFl, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.settingFl = settingFl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and attaching stays under the
    // attachToParent flag; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // allLin is the root cast to LinearLayout rather than a searched child, so it and getRoot
      // refer to one object, and a root of another type raises ClassCastException before any
      // lookup.
      LinearLayout allLin = (LinearLayout) rootView;

      id = R.id.setting_fl;
      FrameLayout settingFl = ViewBindings.findChildViewById(rootView, id);
      if (settingFl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SettingBinding((LinearLayout) rootView, allLin, settingFl, toolbar);
    }
    // id still holds the value set just before the failed lookup, either setting_fl or toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
