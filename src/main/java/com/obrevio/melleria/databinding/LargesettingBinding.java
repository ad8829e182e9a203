/*
 * Binds the largesetting layout, a LinearLayout root with two FrameLayouts and a Toolbar, to typed
 * fields. inflate creates the tree and passes it to bind. bind resolves left_fl, right_fl and
 * toolbar in turn and throws naming the first absent id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LargesettingBinding implements ViewBinding {
  /**
   * Unlike most bindings in this package, the root is a LinearLayout, so getRoot returns that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout leftFl;

  @NonNull
  public final FrameLayout rightFl;

  @NonNull
  public final Toolbar toolbar;

  private LargesettingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout leftFl,
      @NonNull FrameLayout rightFl, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.leftFl = leftFl;
    this.rightFl = rightFl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargesettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the root element are not built against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargesettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachToParent true needs a non-null parent for
    // the addView call.
    View root = inflater.inflate(R.layout.largesetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargesettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.left_fl;
      FrameLayout leftFl = ViewBindings.findChildViewById(rootView, id);
      if (leftFl == null) {
        break missingId;
      }

      id = R.id.right_fl;
      FrameLayout rightFl = ViewBindings.findChildViewById(rootView, id);
      if (rightFl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new LargesettingBinding((LinearLayout) rootView, leftFl, rightFl, toolbar);
    }
    // For example, "com.obrevio.melleria:id/right_fl". Only the first missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
