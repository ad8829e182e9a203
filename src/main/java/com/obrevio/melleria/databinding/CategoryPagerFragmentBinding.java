/*
 * Binds category_pager_fragment, a LinearLayout whose one required child is a GridView. inflate
 * builds the tree and calls bind. bind either returns a binding that holds the root and the grid,
 * or throws a NullPointerException naming the missing ID. The binding only exposes the views;
 * filling the grid is left to the code that uses it.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class CategoryPagerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * GridView found under category_gridView. The ID keeps its mixed case while the field name is
   * camelCase.
   */
  @NonNull
  public final GridView categoryGridView;

  private CategoryPagerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull GridView categoryGridView) {
    this.rootView = rootView;
    this.categoryGridView = categoryGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryPagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryPagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. addView attaches when requested, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.category_pager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryPagerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      id = R.id.category_gridView;
      GridView categoryGridView = ViewBindings.findChildViewById(rootView, id);
      // A tree without category_gridView breaks out here, and the message names that ID.
      if (categoryGridView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout.
      return new CategoryPagerFragmentBinding((LinearLayout) rootView, categoryGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
