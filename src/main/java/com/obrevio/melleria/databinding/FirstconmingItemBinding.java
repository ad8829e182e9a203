/*
 * Binds the views of the firstconming_item layout to typed fields. inflate builds the layout and
 * passes its root to bind. bind takes the RelativeLayout root as backRl and looks up four children
 * by id. If a child is missing, bind throws a NullPointerException naming it, so a returned
 * binding has every field set.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class FirstconmingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, not a child; bind assigns it by casting the root.
   */
  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final ImageView descIv;

  @NonNull
  public final TextView desctextTv;

  @NonNull
  public final TextView desctitletextTv;

  @NonNull
  public final LinearLayout textLin;

  /**
   * Private; bind is the only caller, after every child lookup has succeeded.
   */
  private FirstconmingItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backRl,
      @NonNull ImageView descIv, @NonNull TextView desctextTv,
      @NonNull TextView desctitletextTv, @NonNull LinearLayout textLin) {
    this.rootView = rootView;
    this.backRl = backRl;
    this.descIv = descIv;
    this.desctextTv = desctextTv;
    this.desctitletextTv = desctitletextTv;
    this.textLin = textLin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstconmingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FirstconmingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.firstconming_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstconmingItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id, which is reported below.
    int id;
    missingId: {
      // No id is set before this cast, so a root of the wrong type fails with ClassCastException
      // rather than the missing-view message.
      RelativeLayout backRl = (RelativeLayout) rootView;

      // The checks start with desc_iv; if it and text_lin are both missing, only desc_iv is
      // reported.
      id = R.id.desc_iv;
      ImageView descIv = ViewBindings.findChildViewById(rootView, id);
      if (descIv == null) {
        break missingId;
      }

      id = R.id.desctext_tv;
      TextView desctextTv = ViewBindings.findChildViewById(rootView, id);
      if (desctextTv == null) {
        break missingId;
      }

      id = R.id.desctitletext_tv;
      TextView desctitletextTv = ViewBindings.findChildViewById(rootView, id);
      if (desctitletextTv == null) {
        break missingId;
      }

      id = R.id.text_lin;
      LinearLayout textLin = ViewBindings.findChildViewById(rootView, id);
      if (textLin == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once, through backRl, as the same
      // RelativeLayout.
      return new FirstconmingItemBinding((RelativeLayout) rootView, backRl, descIv, desctextTv,
          desctitletextTv, textLin);
    }
    // Uses the id of the failed lookup to build a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
