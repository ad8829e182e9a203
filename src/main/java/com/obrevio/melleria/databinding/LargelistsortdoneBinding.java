/*
 * Binds the largelistsortdone layout to typed fields so callers don't look up views by id. Either
 * inflate method builds the view tree and passes it to bind. bind resolves done_rl, line_tv and
 * list_title in that order and either builds the binding or throws for the first absent id. The
 * root must be a RelativeLayout, and the fields are final once set.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * The constructor is private, so instances come only from bind, and every stored view has already
 * passed a null check.
 */
public final class LargelistsortdoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout doneRl;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final TextView listTitle;

  private LargelistsortdoneBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout doneRl, @NonNull TextView lineTv, @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.doneRl = doneRl;
    this.lineTv = lineTv;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargelistsortdoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargelistsortdoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater create layout params for the root from
    // parent. Attaching is left to the caller's flag, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.largelistsortdone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargelistsortdoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.done_rl;
      RelativeLayout doneRl = ViewBindings.findChildViewById(rootView, id);
      if (doneRl == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root of the inflated tree is not a
      // RelativeLayout.
      return new LargelistsortdoneBinding((RelativeLayout) rootView, doneRl, lineTv, listTitle);
    }
    // Gives a name such as "com.obrevio.melleria:id/line_tv". Only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
