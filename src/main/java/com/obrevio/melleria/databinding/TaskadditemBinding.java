/*
 * Binds the taskadditem layout: a RelativeLayout root with one ImageView and one TextView found by
 * id. inflate builds the tree and hands it to bind. bind returns an instance only when both ids
 * are present and otherwise throws a NullPointerException naming the missing id.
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

public final class TaskadditemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addlistIv;

  @NonNull
  public final TextView addlistTitle;

  private TaskadditemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addlistIv,
      @NonNull TextView addlistTitle) {
    this.rootView = rootView;
    this.addlistIv = addlistIv;
    this.addlistTitle = addlistTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskadditemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to the parent by hand after inflation, so a null parent with attachToParent
   * set fails at addView.
   */
  @NonNull
  public static TaskadditemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.taskadditem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskadditemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ImageView is checked first, so if both views are missing the message names addlist_iv.
      id = R.id.addlist_iv;
      ImageView addlistIv = ViewBindings.findChildViewById(rootView, id);
      if (addlistIv == null) {
        break missingId;
      }

      id = R.id.addlist_title;
      TextView addlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (addlistTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new TaskadditemBinding((RelativeLayout) rootView, addlistIv, addlistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
