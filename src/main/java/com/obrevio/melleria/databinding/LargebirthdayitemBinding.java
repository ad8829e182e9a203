/*
 * Binds the largebirthdayitem layout, a RelativeLayout root with two nested RelativeLayouts and
 * four TextViews, to public fields. The inflate overloads create the tree and delegate to bind.
 * bind resolves all_rl, date_rl, date_tv, name_tv, within_tv and yearold_tv in that order and
 * throws on the first one that is missing, so any instance it returns holds all six references.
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

public final class LargebirthdayitemBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; the other fields are views found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final RelativeLayout dateRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView withinTv;

  @NonNull
  public final TextView yearoldTv;

  /**
   * Private, so instances exist only through bind, after every view has been checked for null.
   */
  private LargebirthdayitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allRl, @NonNull RelativeLayout dateRl, @NonNull TextView dateTv,
      @NonNull TextView nameTv, @NonNull TextView withinTv, @NonNull TextView yearoldTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.dateRl = dateRl;
    this.dateTv = dateTv;
    this.nameTv = nameTv;
    this.withinTv = withinTv;
    this.yearoldTv = yearoldTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargebirthdayitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes parent for layout params but never attaches; addView runs only when
   * attachToParent is true and needs a non-null parent.
   */
  @NonNull
  public static LargebirthdayitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.largebirthdayitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargebirthdayitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search means a break carries that view's id to the error path after
    // the block.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.date_rl;
      RelativeLayout dateRl = ViewBindings.findChildViewById(rootView, id);
      if (dateRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.within_tv;
      TextView withinTv = ViewBindings.findChildViewById(rootView, id);
      if (withinTv == null) {
        break missingId;
      }

      id = R.id.yearold_tv;
      TextView yearoldTv = ViewBindings.findChildViewById(rootView, id);
      if (yearoldTv == null) {
        break missingId;
      }

      // The cast requires the root handed to bind to be a RelativeLayout.
      return new LargebirthdayitemBinding((RelativeLayout) rootView, allRl, dateRl, dateTv, nameTv,
          withinTv, yearoldTv);
    }
    // Example: if all_rl, date_rl and date_tv are found and name_tv is not, the message ends with
    // id/name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
