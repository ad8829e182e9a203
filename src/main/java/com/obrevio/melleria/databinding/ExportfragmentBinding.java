/*
 * Binds six views of the exportfragment layout under a RelativeLayout root: an ImageView, a
 * TextView and four layouts. inflate builds the tree and passes it to bind. bind finds each child
 * by id, stops at the first one absent, and otherwise constructs the holder, whose references stay
 * fixed for its life.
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

/**
 * Callers read the public fields directly; only the root is hidden behind getRoot.
 */
public final class ExportfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final LinearLayout shareClicklin;

  @NonNull
  public final LinearLayout shareLin;

  @NonNull
  public final RelativeLayout showprivateRl;

  @NonNull
  public final LinearLayout timeLin;

  @NonNull
  public final TextView timeTv;

  private ExportfragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageview,
      @NonNull LinearLayout shareClicklin, @NonNull LinearLayout shareLin,
      @NonNull RelativeLayout showprivateRl, @NonNull LinearLayout timeLin,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.shareClicklin = shareClicklin;
    this.shareLin = shareLin;
    this.showprivateRl = showprivateRl;
    this.timeLin = timeLin;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies LayoutParams here; attaching is left to addView, so root is
    // always this layout's own root.
    View root = inflater.inflate(R.layout.exportfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both attach paths end in bind, so the same id checks apply either way.
    return bind(root);
  }

  @NonNull
  public static ExportfragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imageview;
      // Null here means no view under rootView has this id.
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.share_clicklin;
      LinearLayout shareClicklin = ViewBindings.findChildViewById(rootView, id);
      if (shareClicklin == null) {
        break missingId;
      }

      id = R.id.share_lin;
      LinearLayout shareLin = ViewBindings.findChildViewById(rootView, id);
      if (shareLin == null) {
        break missingId;
      }

      id = R.id.showprivate_rl;
      RelativeLayout showprivateRl = ViewBindings.findChildViewById(rootView, id);
      if (showprivateRl == null) {
        break missingId;
      }

      id = R.id.time_lin;
      LinearLayout timeLin = ViewBindings.findChildViewById(rootView, id);
      if (timeLin == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Reached after all six checks pass; rootView must be a RelativeLayout for this cast.
      return new ExportfragmentBinding((RelativeLayout) rootView, imageview, shareClicklin,
          shareLin, showprivateRl, timeLin, timeTv);
    }
    // With time_lin absent, say, the four earlier checks pass and id is R.id.time_lin when the
    // message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
