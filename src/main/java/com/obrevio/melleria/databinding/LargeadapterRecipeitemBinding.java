/*
 * Wraps the largeadapter_recipeitem layout in typed view references. The inflate overloads build
 * the view tree and pass its root to bind, which looks up each child by id and returns an instance
 * that holds them as public final fields. bind can also be called on a tree inflated elsewhere,
 * provided its root is a RelativeLayout and it contains all seven ids with the expected view
 * types. Instances come only from bind, so every field is set once and is non-null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LargeadapterRecipeitemBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; the public fields below are all views that bind found
   * beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final CardView cardRl;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ImageView favariteIv;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView sourceTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already passed
   * bind's null checks.
   */
  private LargeadapterRecipeitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allRl, @NonNull CardView cardRl,
      @NonNull TextView descriptionTv, @NonNull ImageView favariteIv,
      @NonNull ImageView imageview, @NonNull TextView sourceTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.cardRl = cardRl;
    this.descriptionTv = descriptionTv;
    this.favariteIv = favariteIv;
    this.imageview = imageview;
    this.sourceTv = sourceTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attach, so the root's layout_ attributes are not
   * turned into layout params until it is added to a parent.
   */
  @NonNull
  public static LargeadapterRecipeitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so the inflater returns the layout's
   * own root and parent only supplies layout params. When attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static LargeadapterRecipeitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.largeadapter_recipeitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeadapterRecipeitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so a break leaves id naming the first
    // missing view; later ids are not checked and so are not reported.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.card_rl;
      CardView cardRl = ViewBindings.findChildViewById(rootView, id);
      if (cardRl == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.favarite_iv;
      ImageView favariteIv = ViewBindings.findChildViewById(rootView, id);
      if (favariteIv == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.source_tv;
      TextView sourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sourceTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new LargeadapterRecipeitemBinding((RelativeLayout) rootView, allRl, cardRl,
          descriptionTv, favariteIv, imageview, sourceTv, titleTv);
    }
    // getResourceName returns a name of the form package:id/entry, so if all_rl is found and
    // card_rl is not, the message ends with id/card_rl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
