/*
 * Binds the largeaddnewtask layout, a RelativeLayout root holding two RelativeLayouts, two
 * TextViews and one ImageView, to typed fields. Either inflate overload passes its freshly
 * inflated tree to bind, which resolves the five ids in a fixed order. It then returns a fully
 * populated instance, or it throws an exception that names the first id it could not find.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LargeaddnewtaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addlistRl;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final ImageView listIv;

  @NonNull
  public final TextView listTitle;

  private LargeaddnewtaskBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addlistRl, @NonNull RelativeLayout allRl, @NonNull TextView lineTv,
      @NonNull ImageView listIv, @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.addlistRl = addlistRl;
    this.allRl = allRl;
    this.lineTv = lineTv;
    this.listIv = listIv;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeaddnewtaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent only after inflation, and only when attachToParent is true; a null
   * parent with attachToParent true fails at addView.
   */
  @NonNull
  public static LargeaddnewtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.largeaddnewtask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeaddnewtaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path below.
    missingId: {
      id = R.id.addlist_rl;
      // findChildViewById takes its return type from the variable it is assigned to, so a view
      // with this id that is not a RelativeLayout causes ClassCastException here instead of a
      // null.
      RelativeLayout addlistRl = ViewBindings.findChildViewById(rootView, id);
      if (addlistRl == null) {
        break missingId;
      }

      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.list_iv;
      ImageView listIv = ViewBindings.findChildViewById(rootView, id);
      if (listIv == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      // Only reached when all five lookups succeed; a root that is not a RelativeLayout still
      // fails at this cast.
      return new LargeaddnewtaskBinding((RelativeLayout) rootView, addlistRl, allRl, lineTv,
          listIv, listTitle);
    }
    // Reached only through a break, with id still holding the missing view's id; for example, if
    // the first three lookups succeed, id is R.id.list_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
