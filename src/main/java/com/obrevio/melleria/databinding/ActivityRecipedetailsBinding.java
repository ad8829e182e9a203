/*
 * Holds typed references to the twenty-five required child views of the activity_recipedetails
 * layout, including two RecyclerViews, a NestedScrollView and an AppBarLayout with its Toolbar.
 * Both inflate overloads create the layout and pass its root to bind. bind can also be called on a
 * root that is already inflated. bind checks the ids one by one in a fixed order and builds the
 * binding through the private constructor only when every lookup has succeeded. The first missing
 * id ends the search with a NullPointerException naming that id, and the root must be a
 * RelativeLayout because bind casts it to one.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityRecipedetailsBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, exposed through getRoot as the view to set as content or add
   * to a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and non-null once constructed, because bind passes only views
   * whose lookup returned non-null.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout calendarRl;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final LinearLayout deleteRl;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView favoriteIv;

  @NonNull
  public final LinearLayout favoriteRl;

  @NonNull
  public final RelativeLayout imageback;

  @NonNull
  public final TextView ingedientsTv;

  @NonNull
  public final RecyclerView ingredientsRv;

  @NonNull
  public final LinearLayout ingreientsLin;

  @NonNull
  public final TextView line1Tv;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final RelativeLayout photoRl;

  @NonNull
  public final LinearLayout preparationLin;

  @NonNull
  public final RecyclerView preparationRv;

  @NonNull
  public final TextView preparationTv;

  /**
   * Typed NestedScrollView here; the expense layout uses the same id name for a plain ScrollView,
   * so each binding's field type follows its own layout.
   */
  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final LinearLayout shoppingRl;

  @NonNull
  public final TextView sourceTv;

  @NonNull
  public final ImageView stateIv;

  @NonNull
  public final LinearLayout stateRl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind; it stores the references without checking them
   * again.
   */
  private ActivityRecipedetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout calendarRl, @NonNull ImageView deleteIv,
      @NonNull LinearLayout deleteRl, @NonNull TextView descTv, @NonNull ImageView favoriteIv,
      @NonNull LinearLayout favoriteRl, @NonNull RelativeLayout imageback,
      @NonNull TextView ingedientsTv, @NonNull RecyclerView ingredientsRv,
      @NonNull LinearLayout ingreientsLin, @NonNull TextView line1Tv,
      @NonNull LinearLayout linearlayout, @NonNull ImageView photoIv, @NonNull RelativeLayout photoRl,
      @NonNull LinearLayout preparationLin, @NonNull RecyclerView preparationRv,
      @NonNull TextView preparationTv, @NonNull NestedScrollView scrollview,
      @NonNull LinearLayout shoppingRl, @NonNull TextView sourceTv, @NonNull ImageView stateIv,
      @NonNull LinearLayout stateRl, @NonNull TextView titleTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.calendarRl = calendarRl;
    this.deleteIv = deleteIv;
    this.deleteRl = deleteRl;
    this.descTv = descTv;
    this.favoriteIv = favoriteIv;
    this.favoriteRl = favoriteRl;
    this.imageback = imageback;
    this.ingedientsTv = ingedientsTv;
    this.ingredientsRv = ingredientsRv;
    this.ingreientsLin = ingreientsLin;
    this.line1Tv = line1Tv;
    this.linearlayout = linearlayout;
    this.photoIv = photoIv;
    this.photoRl = photoRl;
    this.preparationLin = preparationLin;
    this.preparationRv = preparationRv;
    this.preparationTv = preparationTv;
    this.scrollview = scrollview;
    this.shoppingRl = shoppingRl;
    this.sourceTv = sourceTv;
    this.stateIv = stateIv;
    this.stateRl = stateRl;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipedetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent, so the root has no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipedetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the inflated root instead of the
    // parent, while the parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_recipedetails, parent, false);
    if (attachToParent) {
      // Attaching by hand requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipedetailsBinding bind(@NonNull View rootView) {
    // Always holds the id being tried, so after a break it identifies the view that was not found.
    int id;
    // Labelled block: any failed lookup breaks past the return to the single error path below.
    missingId: {
      id = R.id.appbar;
      // findChildViewById returns null when no descendant has the id; its generic result is cast
      // on assignment, so a view of the wrong class throws ClassCastException here instead.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Order matters only for the error: if both calendar_rl and title_tv are absent, the search
      // stops here and the exception names calendar_rl.
      id = R.id.calendar_rl;
      LinearLayout calendarRl = ViewBindings.findChildViewById(rootView, id);
      if (calendarRl == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.delete_rl;
      LinearLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.favorite_iv;
      ImageView favoriteIv = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIv == null) {
        break missingId;
      }

      id = R.id.favorite_rl;
      LinearLayout favoriteRl = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRl == null) {
        break missingId;
      }

      id = R.id.imageback;
      RelativeLayout imageback = ViewBindings.findChildViewById(rootView, id);
      if (imageback == null) {
        break missingId;
      }

      id = R.id.ingedients_tv;
      TextView ingedientsTv = ViewBindings.findChildViewById(rootView, id);
      if (ingedientsTv == null) {
        break missingId;
      }

      id = R.id.ingredients_rv;
      // The RecyclerView type is checked only by the cast on this assignment, so the layout must
      // declare this id on a RecyclerView or a subclass of it.
      RecyclerView ingredientsRv = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsRv == null) {
        break missingId;
      }

      id = R.id.ingreients_lin;
      LinearLayout ingreientsLin = ViewBindings.findChildViewById(rootView, id);
      if (ingreientsLin == null) {
        break missingId;
      }

      id = R.id.line1_tv;
      TextView line1Tv = ViewBindings.findChildViewById(rootView, id);
      if (line1Tv == null) {
        break missingId;
      }

      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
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

      id = R.id.preparation_lin;
      LinearLayout preparationLin = ViewBindings.findChildViewById(rootView, id);
      if (preparationLin == null) {
        break missingId;
      }

      id = R.id.preparation_rv;
      RecyclerView preparationRv = ViewBindings.findChildViewById(rootView, id);
      if (preparationRv == null) {
        break missingId;
      }

      id = R.id.preparation_tv;
      TextView preparationTv = ViewBindings.findChildViewById(rootView, id);
      if (preparationTv == null) {
        break missingId;
      }

      id = R.id.scrollview;
      // A plain ScrollView with this id would fail the cast, because NestedScrollView is not a
      // subclass of ScrollView.
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.shopping_rl;
      LinearLayout shoppingRl = ViewBindings.findChildViewById(rootView, id);
      if (shoppingRl == null) {
        break missingId;
      }

      id = R.id.source_tv;
      TextView sourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sourceTv == null) {
        break missingId;
      }

      id = R.id.state_iv;
      ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
      if (stateIv == null) {
        break missingId;
      }

      id = R.id.state_rl;
      LinearLayout stateRl = ViewBindings.findChildViewById(rootView, id);
      if (stateRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityRecipedetailsBinding((RelativeLayout) rootView, appbar, calendarRl,
          deleteIv, deleteRl, descTv, favoriteIv, favoriteRl, imageback, ingedientsTv, ingredientsRv,
          ingreientsLin, line1Tv, linearlayout, photoIv, photoRl, preparationLin, preparationRv,
          preparationTv, scrollview, shoppingRl, sourceTv, stateIv, stateRl, titleTv, toolbar);
    }
    // getResourceName converts the last tried id into its package-qualified name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
