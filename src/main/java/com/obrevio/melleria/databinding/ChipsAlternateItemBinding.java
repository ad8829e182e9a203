/*
 * Wraps the chips alternate item layout, whose only bound view is its FrameLayout root. inflate
 * builds the root and bind wraps it with no child lookups.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrevio.melleria.R;

public final class ChipsAlternateItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ChipsAlternateItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipsAlternateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipsAlternateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, but the returned view stays the FrameLayout root that
    // bind casts.
    View root = inflater.inflate(R.layout.chips_alternate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipsAlternateItemBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this explicit test makes a null argument fail with an
    // exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no children to verify. Any view that is not a FrameLayout fails the cast here.
    return new ChipsAlternateItemBinding((FrameLayout) rootView);
  }
}
