/*
 * Binds the activity_recipeurl layout to typed view references. inflate builds the view tree and
 * hands its root to bind, which looks up six child views by id. bind then either builds the
 * binding or throws, naming the first id it could not find. The fields are final and set once at
 * construction, so callers read them directly after one inflate or bind call.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityRecipeurlBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose RelativeLayout return type spares callers a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout editRl;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final ImageView favariteIv;

  @NonNull
  public final TextView howtoadd;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every view for null.
   */
  private ActivityRecipeurlBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout editRl, @NonNull EditText edittext, @NonNull ImageView favariteIv,
      @NonNull TextView howtoadd, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.editRl = editRl;
    this.edittext = edittext;
    this.favariteIv = favariteIv;
    this.howtoadd = howtoadd;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeurlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeurlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that inflate returns the layout root rather than the parent,
    // while a non-null parent still supplies layout params. attachToParent true requires a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_recipeurl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeurlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's id, skipping
    // the return and reaching the throw. For example, if edit_rl is absent, appbar passes, id
    // becomes R.id.edit_rl, and the message names that resource.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.edit_rl;
      RelativeLayout editRl = ViewBindings.findChildViewById(rootView, id);
      if (editRl == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.favarite_iv;
      ImageView favariteIv = ViewBindings.findChildViewById(rootView, id);
      if (favariteIv == null) {
        break missingId;
      }

      id = R.id.howtoadd;
      TextView howtoadd = ViewBindings.findChildViewById(rootView, id);
      if (howtoadd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRecipeurlBinding((RelativeLayout) rootView, appbar, editRl, edittext,
          favariteIv, howtoadd, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
