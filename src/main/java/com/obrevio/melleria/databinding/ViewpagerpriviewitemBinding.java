/*
 * Binds the viewpagerpriviewitem layout, whose only required child is the photo ImageViewTouch.
 * inflate inflates the layout and defers to bind. bind returns a binding of the RelativeLayout
 * root and photo, or throws NullPointerException naming photo when it is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ViewpagerpriviewitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageViewTouch photo;

  private ViewpagerpriviewitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageViewTouch photo) {
    this.rootView = rootView;
    this.photo = photo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerpriviewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerpriviewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewpagerpriviewitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerpriviewitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here id is set only on the failure path, after the null check. Java still sees id as
      // definitely assigned below, because the block can end normally only after that assignment.
      ImageViewTouch photo = ViewBindings.findChildViewById(rootView, R.id.photo);
      if (photo != null) {
        return new ViewpagerpriviewitemBinding((RelativeLayout) rootView, photo);
      }
      id = R.id.photo;
    }
    // Reached only when photo was not found, so the message always names photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
