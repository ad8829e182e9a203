/*
 * Binds category_activity, whose LinearLayout root contains seven required views of mixed types,
 * among them an AppBarLayout, a Toolbar, a RecyclerView and an EditText. inflate builds the tree
 * and passes it to bind. bind checks each ID in turn and either returns a binding whose public
 * final fields reference those views, or throws naming the first ID not found. The binding only
 * holds references and configures nothing, so any setup of the toolbar, list or search field is
 * left to the code that uses the fields.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;

public final class CategoryActivityBinding implements ViewBinding {
  /**
   * The root is also a LinearLayout, like noitemLin, but it is kept private and reached only
   * through getRoot. It is not found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CardView dayCardRl;

  /**
   * A LinearLayout child separate from the root, found under noitem_lin. It must exist even if the
   * code using it keeps it hidden.
   */
  @NonNull
  public final LinearLayout noitemLin;

  @NonNull
  public final ImageView norecipeIv;

  /**
   * RecyclerView under the ID recyleview; the field keeps that spelling.
   */
  @NonNull
  public final RecyclerView recyleview;

  @NonNull
  public final EditText searchEd;

  @NonNull
  public final Toolbar toolbar;

  private CategoryActivityBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CardView dayCardRl, @NonNull LinearLayout noitemLin, @NonNull ImageView norecipeIv,
      @NonNull RecyclerView recyleview, @NonNull EditText searchEd, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.dayCardRl = dayCardRl;
    this.noitemLin = noitemLin;
    this.norecipeIv = norecipeIv;
    this.recyleview = recyleview;
    this.searchEd = searchEd;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater for layout params only. addView attaches the root when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.category_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryActivityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the whole tree under rootView, so each ID is found however
      // deeply it is nested, without first looking up its container.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.day_card_rl;
      CardView dayCardRl = ViewBindings.findChildViewById(rootView, id);
      if (dayCardRl == null) {
        break missingId;
      }

      id = R.id.noitem_lin;
      LinearLayout noitemLin = ViewBindings.findChildViewById(rootView, id);
      if (noitemLin == null) {
        break missingId;
      }

      id = R.id.norecipe_iv;
      ImageView norecipeIv = ViewBindings.findChildViewById(rootView, id);
      if (norecipeIv == null) {
        break missingId;
      }

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      id = R.id.search_ed;
      EditText searchEd = ViewBindings.findChildViewById(rootView, id);
      if (searchEd == null) {
        break missingId;
      }

      // Last of seven lookups. If both search_ed and toolbar are missing, the earlier step breaks
      // first and the message names search_ed.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow field order; the root cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new CategoryActivityBinding((LinearLayout) rootView, appbar, dayCardRl, noitemLin,
          norecipeIv, recyleview, searchEd, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
