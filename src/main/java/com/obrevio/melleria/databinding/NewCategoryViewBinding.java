/*
 * Gives typed, non-null references to the views of the new_category_view layout. Either inflate
 * overload builds the view tree from the layout and passes its root to bind. bind looks up each
 * required child by ID, stops at the first one that is absent, and otherwise builds the binding.
 * getRoot then returns that root, and the public fields hold the children for the caller.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;

public final class NewCategoryViewBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to RelativeLayout, and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelTe;

  @NonNull
  public final ViewPager categoryPager;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final View point1;

  @NonNull
  public final View point2;

  @NonNull
  public final LinearLayout re2;

  @NonNull
  public final TextView saveTe;

  @NonNull
  public final TextView titleTe;

  /**
   * Private, so every instance comes from bind, and only after each child lookup has returned
   * non-null.
   */
  private NewCategoryViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelTe,
      @NonNull ViewPager categoryPager, @NonNull ImageView image, @NonNull EditText nameEt,
      @NonNull View point1, @NonNull View point2, @NonNull LinearLayout re2,
      @NonNull TextView saveTe, @NonNull TextView titleTe) {
    this.rootView = rootView;
    this.cancelTe = cancelTe;
    this.categoryPager = categoryPager;
    this.image = image;
    this.nameEt = nameEt;
    this.point1 = point1;
    this.point2 = point2;
    this.re2 = re2;
    this.saveTe = saveTe;
    this.titleTe = titleTe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCategoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCategoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout
    // parameters. When attaching is asked for, the addView call below does it.
    View root = inflater.inflate(R.layout.new_category_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCategoryViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found, skipping the return and reaching the throw below. For example, if category_pager is
    // absent, the lookups for image and every later ID never run.
    missingId: {
      id = R.id.cancel_te;
      TextView cancelTe = ViewBindings.findChildViewById(rootView, id);
      if (cancelTe == null) {
        break missingId;
      }

      id = R.id.category_pager;
      ViewPager categoryPager = ViewBindings.findChildViewById(rootView, id);
      if (categoryPager == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name_et;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.point1;
      View point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point2;
      View point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.re2;
      LinearLayout re2 = ViewBindings.findChildViewById(rootView, id);
      if (re2 == null) {
        break missingId;
      }

      id = R.id.save_te;
      TextView saveTe = ViewBindings.findChildViewById(rootView, id);
      if (saveTe == null) {
        break missingId;
      }

      id = R.id.title_te;
      TextView titleTe = ViewBindings.findChildViewById(rootView, id);
      if (titleTe == null) {
        break missingId;
      }

      return new NewCategoryViewBinding((RelativeLayout) rootView, cancelTe, categoryPager, image,
          nameEt, point1, point2, re2, saveTe, titleTe);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
