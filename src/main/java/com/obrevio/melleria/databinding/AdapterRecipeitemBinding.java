/*
 * Binds the adapter_recipeitem layout, a RelativeLayout root with a RelativeLayout, a CardView, an
 * ImageView and a TextView inside it. inflate creates the root and delegates to bind. bind
 * resolves the four children by id in a fixed order and throws on the first one it cannot find.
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

public final class AdapterRecipeitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final CardView cardRl;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView titleTv;

  private AdapterRecipeitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allRl, @NonNull CardView cardRl, @NonNull ImageView imageview,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.cardRl = cardRl;
    this.imageview = imageview;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecipeitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, so the root
    // comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecipeitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the value returned by the inflater is
    // always the layout's own root and can be passed straight to bind.
    View root = inflater.inflate(R.layout.adapter_recipeitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecipeitemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order all_rl, card_rl, imageview, title_tv, and the first miss breaks out
    // of the block. For example, if card_rl and title_tv are both absent, the exception names
    // card_rl.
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

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new AdapterRecipeitemBinding((RelativeLayout) rootView, allRl, cardRl, imageview,
          titleTv);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
