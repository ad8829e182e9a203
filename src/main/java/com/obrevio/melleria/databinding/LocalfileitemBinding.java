/*
 * Holds direct references to the views of the localfileitem layout, a FrameLayout root with a
 * checkbox, an image view and three RelativeLayouts. inflate creates the tree and hands it to
 * bind. bind looks up the five children in a fixed order, stops at the first one absent, and
 * otherwise passes them with the cast root to the private constructor. Each inflate call produces
 * a new view tree and a new binding, so nothing is shared between instances.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LocalfileitemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RelativeLayout enableRl;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final RelativeLayout selectedRl;

  private LocalfileitemBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull CheckBox checkbox, @NonNull RelativeLayout enableRl, @NonNull ImageView imageview,
      @NonNull RelativeLayout selectedRl) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.checkbox = checkbox;
    this.enableRl = enableRl;
    this.imageview = imageview;
    this.selectedRl = selectedRl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalfileitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalfileitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params. The returned view is always the item
    // root because attaching is done separately below.
    View root = inflater.inflate(R.layout.localfileitem, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalfileitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order is all_rl, checkbox, enable_rl, imageview, selected_rl. id always holds the
    // id just searched, so the exception below names the earliest child that is absent.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.enable_rl;
      RelativeLayout enableRl = ViewBindings.findChildViewById(rootView, id);
      if (enableRl == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.selected_rl;
      RelativeLayout selectedRl = ViewBindings.findChildViewById(rootView, id);
      if (selectedRl == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout. Any other root type throws ClassCastException here,
      // even though every child was found.
      return new LocalfileitemBinding((FrameLayout) rootView, allRl, checkbox, enableRl, imageview,
          selectedRl);
    }
    // A missing view is reported as an unchecked NullPointerException carrying the resource name,
    // not as a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
