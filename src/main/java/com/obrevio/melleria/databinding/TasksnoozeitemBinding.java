/*
 * Binds the tasksnoozeitem layout, a LinearLayout root with one TextView, snoozetime. inflate
 * builds the tree and bind looks up the single ID. bind returns a binding only when that view
 * exists and otherwise throws, naming the ID.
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

public final class TasksnoozeitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView snoozetime;

  private TasksnoozeitemBinding(@NonNull LinearLayout rootView, @NonNull TextView snoozetime) {
    this.rootView = rootView;
    this.snoozetime = snoozetime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksnoozeitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout parameters during inflation; when attachToParent is true it receives
   * the root through addView and must be non-null.
   */
  @NonNull
  public static TasksnoozeitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tasksnoozeitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The single lookup searches below the root only, so snoozetime must be a descendant, not the
   * root. id is set before it so a failure can name the missing view after the block.
   */
  @NonNull
  public static TasksnoozeitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.snoozetime;
      TextView snoozetime = ViewBindings.findChildViewById(rootView, id);
      if (snoozetime == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after snoozetime was found.
      return new TasksnoozeitemBinding((LinearLayout) rootView, snoozetime);
    }
    // The resource name of the stored ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
