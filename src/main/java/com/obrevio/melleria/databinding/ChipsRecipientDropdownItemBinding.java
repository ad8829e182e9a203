/*
 * Binds the recipient dropdown row layout, whose LinearLayout root holds an ImageView and two
 * TextViews. Unlike the app's other bindings, it finds them by the platform ids android.R.id.icon,
 * text1 and title rather than by app ids. inflate creates the tree and calls bind. bind checks the
 * three ids in turn and builds the holder only when all are found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ChipsRecipientDropdownItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView title;

  private ChipsRecipientDropdownItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView text1, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipsRecipientDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipsRecipientDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view as the row root and
    // still applies the parent's layout params.
    View root = inflater.inflate(R.layout.chips_recipient_dropdown_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must supply a parent, since addView is called on it
      // unconditionally.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipsRecipientDropdownItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // These ids belong to the platform's android.R, so the layout must declare them as
    // @android:id/… for the lookups to succeed.
    missingId: {
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout.
      return new ChipsRecipientDropdownItemBinding((LinearLayout) rootView, icon, text1, title);
    }
    // Platform ids resolve to names in the android package, so a missing title produces "Missing
    // required view with ID: android:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
