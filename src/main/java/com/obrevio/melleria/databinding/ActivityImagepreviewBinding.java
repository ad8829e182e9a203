/*
 * Binds the activity_imagepreview layout, whose only required child is photo, an ImageViewTouch
 * from the imagezoom library. inflate creates the layout and passes its root to bind, which looks
 * up photo by id, throws a NullPointerException naming the id if it is absent, and requires the
 * root to be a RelativeLayout.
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

public final class ActivityImagepreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageViewTouch photo;

  private ActivityImagepreviewBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityImagepreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagepreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the root gets the parent's layout params while
    // the returned view is still the root itself.
    View root = inflater.inflate(R.layout.activity_imagepreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagepreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo;
      // A view with this id that is not an ImageViewTouch fails with ClassCastException on this
      // assignment rather than at the null check.
      ImageViewTouch photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed in is not a RelativeLayout.
      return new ActivityImagepreviewBinding((RelativeLayout) rootView, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
