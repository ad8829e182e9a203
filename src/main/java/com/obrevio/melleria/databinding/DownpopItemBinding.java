/*
 * Wraps the downpop_item layout so callers get its root, an image view and a text view as typed
 * fields instead of doing their own id lookups. Callers either use inflate, which creates the view
 * tree and passes it to bind, or call bind on a tree they already hold. bind checks each required
 * child and throws if one is absent.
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

public final class DownpopItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field rather
   * than looking up a child.
   */
  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView textview;

  private DownpopItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull ImageView imageview, @NonNull TextView textview) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.imageview = imageview;
    this.textview = textview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownpopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownpopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for the
    // root from the parent without adding it. The add happens just below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.downpop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownpopItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException before the missing-id check is reached.
    RelativeLayout allRl = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      return new DownpopItemBinding((RelativeLayout) rootView, allRl, imageview, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
