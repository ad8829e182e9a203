/*
 * Gives typed access to the views of the adapter_recipefragmentitem layout: a RelativeLayout root
 * holding a LinearLayout, an ImageView, a TextView and a RecyclerView. Both inflate methods build
 * the root and hand it to bind, which looks up each child by id and returns an instance only when
 * all four are found. Any view that is not found stops construction with a NullPointerException
 * naming its id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * All fields are final and set once in the private constructor, so instances come only from
 * inflate or bind and never change afterwards.
 */
public final class AdapterRecipefragmentitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout noitemLin;

  @NonNull
  public final ImageView norecipeIv;

  @NonNull
  public final TextView noresultTv;

  @NonNull
  public final RecyclerView recyleview;

  private AdapterRecipefragmentitemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout noitemLin, @NonNull ImageView norecipeIv,
      @NonNull TextView noresultTv, @NonNull RecyclerView recyleview) {
    this.rootView = rootView;
    this.noitemLin = noitemLin;
    this.norecipeIv = norecipeIv;
    this.noresultTv = noresultTv;
    this.recyleview = recyleview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecipefragmentitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent with attach set to false, so the parent can supply layout
   * parameters for the root but does not receive it yet. The root is added by hand only when
   * attachToParent is true. parent must be non-null in that case, or addView throws.
   */
  @NonNull
  public static AdapterRecipefragmentitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_recipefragmentitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecipefragmentitemBinding bind(@NonNull View rootView) {
    // id always holds the id looked up most recently, so after a break it names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.noitem_lin;
      LinearLayout noitemLin = ViewBindings.findChildViewById(rootView, id);
      if (noitemLin == null) {
        break missingId;
      }

      id = R.id.norecipe_iv;
      ImageView norecipeIv = ViewBindings.findChildViewById(rootView, id);
      if (norecipeIv == null) {
        break missingId;
      }

      id = R.id.noresult_tv;
      TextView noresultTv = ViewBindings.findChildViewById(rootView, id);
      if (noresultTv == null) {
        break missingId;
      }

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new AdapterRecipefragmentitemBinding((RelativeLayout) rootView, noitemLin, norecipeIv,
          noresultTv, recyleview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
