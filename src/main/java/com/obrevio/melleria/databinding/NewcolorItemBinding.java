/*
 * Binds the newcolor_item layout, a RelativeLayout root with five required children, to typed
 * fields. inflate builds the view tree and passes its root to bind. bind looks up the five IDs in
 * order and either returns a full binding or throws, naming the first ID it could not find.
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

public final class NewcolorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView colorName;

  @NonNull
  public final ImageView colorSelected;

  @NonNull
  public final RelativeLayout eventOvalRl;

  @NonNull
  public final ImageView eventoval;

  @NonNull
  public final ImageView eventovalin;

  /**
   * Private, so only bind creates instances, and only after confirming each child is non-null.
   */
  private NewcolorItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView colorName,
      @NonNull ImageView colorSelected, @NonNull RelativeLayout eventOvalRl,
      @NonNull ImageView eventoval, @NonNull ImageView eventovalin) {
    this.rootView = rootView;
    this.colorName = colorName;
    this.colorSelected = colorSelected;
    this.eventOvalRl = eventOvalRl;
    this.eventoval = eventoval;
    this.eventovalin = eventovalin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewcolorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewcolorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so a parent only supplies layout parameters. The
    // addView below attaches when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.newcolor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewcolorItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out here with id naming that view. For example, a missing eventoval
    // stops the search before eventovalin is tried, and the message names eventoval.
    missingId: {
      id = R.id.color_name;
      TextView colorName = ViewBindings.findChildViewById(rootView, id);
      if (colorName == null) {
        break missingId;
      }

      id = R.id.color_selected;
      ImageView colorSelected = ViewBindings.findChildViewById(rootView, id);
      if (colorSelected == null) {
        break missingId;
      }

      id = R.id.event_oval_rl;
      RelativeLayout eventOvalRl = ViewBindings.findChildViewById(rootView, id);
      if (eventOvalRl == null) {
        break missingId;
      }

      id = R.id.eventoval;
      ImageView eventoval = ViewBindings.findChildViewById(rootView, id);
      if (eventoval == null) {
        break missingId;
      }

      id = R.id.eventovalin;
      ImageView eventovalin = ViewBindings.findChildViewById(rootView, id);
      if (eventovalin == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the view given to bind is
      // some other type.
      return new NewcolorItemBinding((RelativeLayout) rootView, colorName, colorSelected,
          eventOvalRl, eventoval, eventovalin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
