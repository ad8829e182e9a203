/*
 * Binds the next-day event layout: a LinearLayout root with a SeekBar and a TextView. bind checks
 * for the SeekBar first, then the TextView, and builds the binding only when both exist, so
 * callers can use either field without a null check.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShownextdayeventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar nextBar;

  @NonNull
  public final TextView whichday;

  /**
   * Private constructor; bind guarantees both views are non-null before calling it.
   */
  private ShownextdayeventBinding(@NonNull LinearLayout rootView, @NonNull SeekBar nextBar,
      @NonNull TextView whichday) {
    this.rootView = rootView;
    this.nextBar = nextBar;
    this.whichday = whichday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShownextdayeventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShownextdayeventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned rather than parent because attachToRoot is false; attaching, if
    // asked for, happens on the next line.
    View root = inflater.inflate(R.layout.shownextdayevent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShownextdayeventBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // If next_bar and whichday are both missing, only next_bar is reported, because it is
      // checked first.
      id = R.id.next_bar;
      SeekBar nextBar = ViewBindings.findChildViewById(rootView, id);
      if (nextBar == null) {
        break missingId;
      }

      id = R.id.whichday;
      TextView whichday = ViewBindings.findChildViewById(rootView, id);
      if (whichday == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ShownextdayeventBinding((LinearLayout) rootView, nextBar, whichday);
    }
    // id holds the id of whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
