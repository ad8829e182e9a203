/*
 * Wraps the views of R.layout.recipeactivity in typed, non-null fields so callers skip repeated id
 * lookups. Both inflate overloads build the tree and pass its root to bind. bind fetches each
 * required child by id, stops at the first one that is absent, and otherwise hands them all to the
 * private constructor. Callers that already hold an inflated tree can call bind directly.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class RecipeactivityBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts it to LinearLayout, so the layout's top element must be one or a
   * ClassCastException follows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addIngedient;

  @NonNull
  public final ImageView addphotoIv;

  @NonNull
  public final TextView addpreparationTv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final EditText descriptionEt;

  @NonNull
  public final ImageView favariteIv;

  @NonNull
  public final RelativeLayout imageback;

  @NonNull
  public final RecyclerView ingredientsRv;

  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final RelativeLayout photoRl;

  @NonNull
  public final RecyclerView preparationRv;

  @NonNull
  public final ImageView preparationsort;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final EditText sourceEt;

  @NonNull
  public final EditText titleEt;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, after every view passed here has been checked
   * for null.
   */
  private RecipeactivityBinding(@NonNull LinearLayout rootView, @NonNull TextView addIngedient,
      @NonNull ImageView addphotoIv, @NonNull TextView addpreparationTv,
      @NonNull ImageView deleteIv, @NonNull EditText descriptionEt, @NonNull ImageView favariteIv,
      @NonNull RelativeLayout imageback, @NonNull RecyclerView ingredientsRv,
      @NonNull ImageView photoIv, @NonNull RelativeLayout photoRl, @NonNull RecyclerView preparationRv,
      @NonNull ImageView preparationsort, @NonNull NestedScrollView scrollview,
      @NonNull EditText sourceEt, @NonNull EditText titleEt, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addIngedient = addIngedient;
    this.addphotoIv = addphotoIv;
    this.addpreparationTv = addpreparationTv;
    this.deleteIv = deleteIv;
    this.descriptionEt = descriptionEt;
    this.favariteIv = favariteIv;
    this.imageback = imageback;
    this.ingredientsRv = ingredientsRv;
    this.photoIv = photoIv;
    this.photoRl = photoRl;
    this.preparationRv = preparationRv;
    this.preparationsort = preparationsort;
    this.scrollview = scrollview;
    this.sourceEt = sourceEt;
    this.titleEt = titleEt;
    this.toolbar = toolbar;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes have nothing to resolve against, and the view
   * stays unattached until the caller adds it somewhere.
   */
  @NonNull
  public static RecipeactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent still supplies layout params because inflate receives it, while attaching is
   * left to the step below. When attachToParent is true, parent must be non-null since it is
   * dereferenced.
   */
  @NonNull
  public static RecipeactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recipeactivity, parent, false);
    // Attaching here keeps root as the inflated view itself; inflate with attach true would return
    // the parent instead, and bind needs the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the id being looked up, so after a break it names the first absent view in the
   * order written. Example: if only R.id.toolbar is missing, the fifteen earlier lookups succeed,
   * id becomes R.id.toolbar, and the exception names that resource.
   */
  @NonNull
  public static RecipeactivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // findChildViewById searches rootView's descendants and yields null for an absent id; a view
      // found under the id but of another class fails the implicit cast to TextView.
      id = R.id.add_ingedient;
      TextView addIngedient = ViewBindings.findChildViewById(rootView, id);
      if (addIngedient == null) {
        break missingId;
      }

      id = R.id.addphoto_iv;
      ImageView addphotoIv = ViewBindings.findChildViewById(rootView, id);
      if (addphotoIv == null) {
        break missingId;
      }

      id = R.id.addpreparation_tv;
      TextView addpreparationTv = ViewBindings.findChildViewById(rootView, id);
      if (addpreparationTv == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.description_et;
      EditText descriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEt == null) {
        break missingId;
      }

      id = R.id.favarite_iv;
      ImageView favariteIv = ViewBindings.findChildViewById(rootView, id);
      if (favariteIv == null) {
        break missingId;
      }

      id = R.id.imageback;
      RelativeLayout imageback = ViewBindings.findChildViewById(rootView, id);
      if (imageback == null) {
        break missingId;
      }

      id = R.id.ingredients_rv;
      RecyclerView ingredientsRv = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsRv == null) {
        break missingId;
      }

      id = R.id.photo_iv;
      ImageView photoIv = ViewBindings.findChildViewById(rootView, id);
      if (photoIv == null) {
        break missingId;
      }

      id = R.id.photo_rl;
      RelativeLayout photoRl = ViewBindings.findChildViewById(rootView, id);
      if (photoRl == null) {
        break missingId;
      }

      id = R.id.preparation_rv;
      RecyclerView preparationRv = ViewBindings.findChildViewById(rootView, id);
      if (preparationRv == null) {
        break missingId;
      }

      id = R.id.preparationsort;
      ImageView preparationsort = ViewBindings.findChildViewById(rootView, id);
      if (preparationsort == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.source_et;
      EditText sourceEt = ViewBindings.findChildViewById(rootView, id);
      if (sourceEt == null) {
        break missingId;
      }

      id = R.id.title_et;
      EditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      // The field type is the appcompat Toolbar, so a platform android.widget.Toolbar under this
      // id would fail the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RecipeactivityBinding((LinearLayout) rootView, addIngedient, addphotoIv,
          addpreparationTv, deleteIv, descriptionEt, favariteIv, imageback, ingredientsRv, photoIv,
          photoRl, preparationRv, preparationsort, scrollview, sourceEt, titleEt, toolbar);
    }
    // getResourceName gives a name of the form package:type/entry, which reads more clearly in the
    // message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
