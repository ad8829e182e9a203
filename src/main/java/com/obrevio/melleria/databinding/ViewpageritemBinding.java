/*
 * Binds the viewpageritem layout, exposing its RelativeLayout root and four children: backRl,
 * photo (an ImageViewTouch), progressBar and retryIv. inflate passes the inflated root to bind,
 * which looks them up in that order. bind either returns a binding holding all four or throws
 * NullPointerException with the resource name of the first one it could not find.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ViewpageritemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final ImageViewTouch photo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView retryIv;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private ViewpageritemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull ImageViewTouch photo, @NonNull ProgressBar progressBar,
      @NonNull ImageView retryIv) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.photo = photo;
    this.progressBar = progressBar;
    this.retryIv = retryIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageritemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageritemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; the parent is used for layout params
    // and the explicit addView does the attaching.
    View root = inflater.inflate(R.layout.viewpageritem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageritemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each miss breaks out of the labeled block with id still set to the view just tried, which
      // skips the return below. Example: if photo is present but progressBar is not, id ends as
      // R.id.progressBar and retry_iv is never looked up.
      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageViewTouch photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_iv;
      ImageView retryIv = ViewBindings.findChildViewById(rootView, id);
      if (retryIv == null) {
        break missingId;
      }

      return new ViewpageritemBinding((RelativeLayout) rootView, backRl, photo, progressBar,
          retryIv);
    }
    // getResourceName throws Resources.NotFoundException instead if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
