/*
 * Binds the anniveritem layout: a RelativeLayout root and eight required descendants, among them a
 * CardView, two RelativeLayouts, a LinearLayout and four TextViews. Inflation goes through
 * inflate, which hands the new view to bind. bind can also be called directly on a view already
 * inflated from this layout. An instance exists only after all eight lookups succeed, so its
 * public fields are never null.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class AnniveritemBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot rather than exposed as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView allCard;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final LinearLayout menberLin;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RelativeLayout right;

  @NonNull
  public final TextView timesTv;

  @NonNull
  public final TextView withinTv;

  /**
   * Private: bind is the only caller, and it passes views it has already checked for null.
   */
  private AnniveritemBinding(@NonNull RelativeLayout rootView, @NonNull CardView allCard,
      @NonNull RelativeLayout allRl, @NonNull TextView dateTv, @NonNull LinearLayout menberLin,
      @NonNull TextView nameTv, @NonNull RelativeLayout right, @NonNull TextView timesTv,
      @NonNull TextView withinTv) {
    this.rootView = rootView;
    this.allCard = allCard;
    this.allRl = allRl;
    this.dateTv = dateTv;
    this.menberLin = menberLin;
    this.nameTv = nameTv;
    this.right = right;
    this.timesTv = timesTv;
    this.withinTv = withinTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnniveritemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnniveritemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent, if given, supplies only layout parameters.
    View root = inflater.inflate(R.layout.anniveritem, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnniveritemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out with id set to that view's ID. With the order below, if both
    // date_tv and name_tv were missing, only date_tv would be named.
    missingId: {
      id = R.id.all_card;
      CardView allCard = ViewBindings.findChildViewById(rootView, id);
      if (allCard == null) {
        break missingId;
      }

      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.menber_lin;
      LinearLayout menberLin = ViewBindings.findChildViewById(rootView, id);
      if (menberLin == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.right;
      RelativeLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.times_tv;
      TextView timesTv = ViewBindings.findChildViewById(rootView, id);
      if (timesTv == null) {
        break missingId;
      }

      id = R.id.within_tv;
      TextView withinTv = ViewBindings.findChildViewById(rootView, id);
      if (withinTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new AnniveritemBinding((RelativeLayout) rootView, allCard, allRl, dateTv, menberLin,
          nameTv, right, timesTv, withinTv);
    }
    // Reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
