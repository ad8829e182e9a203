/*
 * Gives typed access to the show_icon layout: a LinearLayout root and one ImageView found by the
 * uesr_icon id. Both inflate overloads end in bind, which throws a NullPointerException carrying
 * the resource name if that ImageView is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShowIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only through bind after a successful lookup, so it is non-null for any instance.
   */
  @NonNull
  public final ImageView uesrIcon;

  private ShowIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView uesrIcon) {
    this.rootView = rootView;
    this.uesrIcon = uesrIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and adding it to parent stays
    // under the attachToParent flag.
    View root = inflater.inflate(R.layout.show_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uesr_icon;
      ImageView uesrIcon = ViewBindings.findChildViewById(rootView, id);
      if (uesrIcon == null) {
        break missingId;
      }

      return new ShowIconBinding((LinearLayout) rootView, uesrIcon);
    }
    // Only one lookup sets id, so this message always names uesr_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
