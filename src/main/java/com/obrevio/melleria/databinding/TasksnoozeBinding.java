/*
 * Binds the tasksnooze layout, which exposes only its LinearLayout root and no named children, so
 * bind just checks and casts the root.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrevio.melleria.R;

public final class TasksnoozeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TasksnoozeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksnoozeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksnoozeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tasksnooze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no child IDs to look up, the only failures are a null root, reported below, or a root
   * that is not a LinearLayout, which throws ClassCastException.
   */
  @NonNull
  public static TasksnoozeBinding bind(@NonNull View rootView) {
    // Explicit check, since there is no child lookup that would otherwise fail first on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TasksnoozeBinding((LinearLayout) rootView);
  }
}
