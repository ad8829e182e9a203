/*
 * Binds the imagepreiview layout, a RelativeLayout root holding a MyViewPager and three ImageViews
 * with ids whichiv1 to whichiv3. bind treats the root itself as allLin and looks up the other four
 * by id, throwing with the first missing id's name. Otherwise it builds an immutable holder
 * through the private constructor.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyViewPager;

public final class ImagepreiviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root; bind assigns it from rootView rather than by id lookup.
   */
  @NonNull
  public final RelativeLayout allLin;

  /**
   * Declared as the project's MyViewPager, so the element with id viewpager must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyViewPager viewpager;

  @NonNull
  public final ImageView whichiv1;

  @NonNull
  public final ImageView whichiv2;

  @NonNull
  public final ImageView whichiv3;

  private ImagepreiviewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allLin,
      @NonNull MyViewPager viewpager, @NonNull ImageView whichiv1, @NonNull ImageView whichiv2,
      @NonNull ImageView whichiv3) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.viewpager = viewpager;
    this.whichiv1 = whichiv1;
    this.whichiv2 = whichiv2;
    this.whichiv3 = whichiv3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepreiviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagepreiviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and only on request.
    View root = inflater.inflate(R.layout.imagepreiview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagepreiviewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // allLin comes from a cast of the root, not from findChildViewById, so it can never be the
      // missing view. A root that is not a RelativeLayout throws ClassCastException here, before
      // any lookup runs.
      RelativeLayout allLin = (RelativeLayout) rootView;

      // Lookups run viewpager, whichiv1, whichiv2, whichiv3; the first null ends the block with id
      // set to that view.
      id = R.id.viewpager;
      MyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.whichiv1;
      ImageView whichiv1 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv1 == null) {
        break missingId;
      }

      id = R.id.whichiv2;
      ImageView whichiv2 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv2 == null) {
        break missingId;
      }

      id = R.id.whichiv3;
      ImageView whichiv3 = ViewBindings.findChildViewById(rootView, id);
      if (whichiv3 == null) {
        break missingId;
      }

      // rootView goes in twice, as the root and as allLin, so getRoot() and allLin return one and
      // the same view.
      return new ImagepreiviewBinding((RelativeLayout) rootView, allLin, viewpager, whichiv1,
          whichiv2, whichiv3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
