/*
 * Binds the theme_item layout, a RelativeLayout holding two ImageViews. bind looks up choose_iv
 * and then theme_iv, and builds the binding only when both exist; otherwise it throws, naming the
 * first one absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ThemeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chooseIv;

  @NonNull
  public final ImageView themeIv;

  private ThemeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chooseIv,
      @NonNull ImageView themeIv) {
    this.rootView = rootView;
    this.chooseIv = chooseIv;
    this.themeIv = themeIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the return value is the inflated RelativeLayout; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // id is set before each lookup so that, after a break, it names the view that was not found,
    // for example theme_iv when only choose_iv exists.
    missingId: {
      id = R.id.choose_iv;
      ImageView chooseIv = ViewBindings.findChildViewById(rootView, id);
      if (chooseIv == null) {
        break missingId;
      }

      id = R.id.theme_iv;
      ImageView themeIv = ViewBindings.findChildViewById(rootView, id);
      if (themeIv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind gets a view that is not a RelativeLayout.
      return new ThemeItemBinding((RelativeLayout) rootView, chooseIv, themeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
