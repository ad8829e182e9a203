/*
 * Binds the show-more item layout, whose root is a LinearLayout holding one required TextView.
 * inflate builds the tree and bind checks that the TextView is present before returning.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShowmoreitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView showmoreTv;

  /**
   * Private; bind is the only caller and supplies both views non-null.
   */
  private ShowmoreitemBinding(@NonNull LinearLayout rootView, @NonNull TextView showmoreTv) {
    this.rootView = rootView;
    this.showmoreTv = showmoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowmoreitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowmoreitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot to false makes the inflater return this layout's root, which bind
    // casts; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.showmoreitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowmoreitemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.showmore_tv;
      TextView showmoreTv = ViewBindings.findChildViewById(rootView, id);
      if (showmoreTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new ShowmoreitemBinding((LinearLayout) rootView, showmoreTv);
    }
    // Reached only when showmore_tv was not found, because that is the only break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
