/*
 * Binds the todayaditemcard layout, whose root is a CardView. bind takes that root as allRl, finds
 * two RelativeLayouts and a TextView beneath it, and stores all of them in public final fields.
 * inflate creates the tree and passes it to bind, and getRoot returns the card.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TodayaditemcardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the root card itself, the same object getRoot returns.
   */
  @NonNull
  public final CardView allRl;

  @NonNull
  public final RelativeLayout gobackRl;

  @NonNull
  public final RelativeLayout hideRl;

  @NonNull
  public final TextView topTv;

  private TodayaditemcardBinding(@NonNull CardView rootView, @NonNull CardView allRl,
      @NonNull RelativeLayout gobackRl, @NonNull RelativeLayout hideRl, @NonNull TextView topTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.gobackRl = gobackRl;
    this.hideRl = hideRl;
    this.topTv = topTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayaditemcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayaditemcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflated CardView as the returned view; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.todayaditemcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayaditemcardBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Taken from the root directly, not looked up; a root that is not a CardView throws
      // ClassCastException here.
      CardView allRl = (CardView) rootView;

      // goback_rl, hide_rl and top_tv are checked in that order; a missing hide_rl, say, breaks
      // with id set to hide_rl, and top_tv is never looked up.
      id = R.id.goback_rl;
      RelativeLayout gobackRl = ViewBindings.findChildViewById(rootView, id);
      if (gobackRl == null) {
        break missingId;
      }

      id = R.id.hide_rl;
      RelativeLayout hideRl = ViewBindings.findChildViewById(rootView, id);
      if (hideRl == null) {
        break missingId;
      }

      id = R.id.top_tv;
      TextView topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
        break missingId;
      }

      return new TodayaditemcardBinding((CardView) rootView, allRl, gobackRl, hideRl, topTv);
    }
    // Reached only via break; the message carries the resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
