/*
 * Binds the adapter_preparation_detailsitem layout to five child views, one of them a CardView,
 * under a RelativeLayout root. inflate produces the tree and defers to bind, which checks each id
 * in turn. bind either returns the filled binding or throws, naming the first id it could not
 * find.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class AdapterPreparationDetailsitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final RelativeLayout imageback;

  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final CardView photoRl;

  @NonNull
  public final TextView titleTv;

  /**
   * Only bind calls this, after every view has passed its null check.
   */
  private AdapterPreparationDetailsitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descTv, @NonNull RelativeLayout imageback, @NonNull ImageView photoIv,
      @NonNull CardView photoRl, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.imageback = imageback;
    this.photoIv = photoIv;
    this.photoRl = photoRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPreparationDetailsitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPreparationDetailsitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself, while a non-null parent still provides layout
    // params. attachToParent true requires parent to be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.adapter_preparation_detailsitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPreparationDetailsitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null wins: if photo_iv is missing, desc_tv and imageback pass, id holds
    // R.id.photo_iv at the break, and photo_rl and title_tv are never looked up.
    missingId: {
      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.imageback;
      RelativeLayout imageback = ViewBindings.findChildViewById(rootView, id);
      if (imageback == null) {
        break missingId;
      }

      id = R.id.photo_iv;
      ImageView photoIv = ViewBindings.findChildViewById(rootView, id);
      if (photoIv == null) {
        break missingId;
      }

      id = R.id.photo_rl;
      // The view with id photo_rl must be a CardView, because the lookup result is assigned to
      // that type.
      CardView photoRl = ViewBindings.findChildViewById(rootView, id);
      if (photoRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new AdapterPreparationDetailsitemBinding((RelativeLayout) rootView, descTv, imageback,
          photoIv, photoRl, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
