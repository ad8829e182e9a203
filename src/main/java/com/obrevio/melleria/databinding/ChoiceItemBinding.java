/*
 * Binds the choice item layout: a RelativeLayout root containing one ImageView and one TextView.
 * inflate builds the tree and hands it to bind. bind looks up the image first, then the text, and
 * constructs the holder only when both exist. A missing view raises an exception that names its
 * id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ChoiceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIv;

  @NonNull
  public final TextView itemString;

  private ChoiceItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemIv,
      @NonNull TextView itemString) {
    this.rootView = rootView;
    this.itemIv = itemIv;
    this.itemString = itemString;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params. The returned view is the RelativeLayout
    // root that bind expects.
    View root = inflater.inflate(R.layout.choice_item, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // item_iv is checked before item_string, so if both are missing the error names item_iv.
    missingId: {
      id = R.id.item_iv;
      ImageView itemIv = ViewBindings.findChildViewById(rootView, id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.item_string;
      TextView itemString = ViewBindings.findChildViewById(rootView, id);
      if (itemString == null) {
        break missingId;
      }

      // Both children were found. rootView must be a RelativeLayout for this cast to succeed.
      return new ChoiceItemBinding((RelativeLayout) rootView, itemIv, itemString);
    }
    // The numeric id is turned into a readable name, for example
    // "com.obrevio.melleria:id/item_string".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
