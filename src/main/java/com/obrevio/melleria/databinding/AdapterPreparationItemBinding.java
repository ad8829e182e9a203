/*
 * Binds the adapter_preparation_item layout to seven child views, including an EditText and a
 * CardView, under a RelativeLayout root. inflate creates the tree and passes it to bind, which
 * resolves each id in order. bind returns a binding only when all seven are found. Otherwise it
 * throws a NullPointerException whose message carries the resource name of the first missing id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Holds final references only and keeps no state beyond the views resolved once by bind.
 */
public final class AdapterPreparationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addphotoIv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final EditText descriptionEt;

  @NonNull
  public final RelativeLayout imageback;

  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final CardView photoRl;

  @NonNull
  public final TextView titleTv;

  /**
   * Reached only from bind, so every argument has already been checked for null.
   */
  private AdapterPreparationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addphotoIv, @NonNull ImageView deleteIv, @NonNull EditText descriptionEt,
      @NonNull RelativeLayout imageback, @NonNull ImageView photoIv, @NonNull CardView photoRl,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addphotoIv = addphotoIv;
    this.deleteIv = deleteIv;
    this.descriptionEt = descriptionEt;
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
  public static AdapterPreparationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPreparationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of the parent. The explicit
    // addView then attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_preparation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPreparationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Seven checks run in field order. For example, when description_et is absent, addphoto_iv and
    // delete_iv are found, id becomes R.id.description_et, and the break skips the rest.
    missingId: {
      id = R.id.addphoto_iv;
      ImageView addphotoIv = ViewBindings.findChildViewById(rootView, id);
      if (addphotoIv == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.description_et;
      EditText descriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEt == null) {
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
      CardView photoRl = ViewBindings.findChildViewById(rootView, id);
      if (photoRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new AdapterPreparationItemBinding((RelativeLayout) rootView, addphotoIv, deleteIv,
          descriptionEt, imageback, photoIv, photoRl, titleTv);
    }
    // getResourceName turns the failing id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
