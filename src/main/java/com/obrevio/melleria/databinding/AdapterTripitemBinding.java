/*
 * Binds the adapter_tripitem layout and exposes its ten views through final fields. The root is a
 * RelativeLayout, and nine fields come from id lookups in bind. itemview is not looked up; it is
 * the root cast to RelativeLayout. Both inflate overloads finish in bind, which throws a
 * NullPointerException naming the first id it fails to find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class AdapterTripitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final CardView cardRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView expenseTv;

  @NonNull
  public final ImageView imageview;

  /**
   * itemview is the same object as rootView, set from the root in bind rather than found among its
   * children.
   */
  @NonNull
  public final RelativeLayout itemview;

  @NonNull
  public final LinearLayout li;

  @NonNull
  public final RelativeLayout menberLin;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final TextView titleTv;

  private AdapterTripitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allRl, @NonNull CardView cardRl, @NonNull TextView dateTv,
      @NonNull TextView expenseTv, @NonNull ImageView imageview,
      @NonNull RelativeLayout itemview, @NonNull LinearLayout li,
      @NonNull RelativeLayout menberLin, @NonNull ImageView privacyIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.cardRl = cardRl;
    this.dateTv = dateTv;
    this.expenseTv = expenseTv;
    this.imageview = imageview;
    this.itemview = itemview;
    this.li = li;
    this.menberLin = menberLin;
    this.privacyIv = privacyIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTripitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTripitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout parameters, with attach left false.
    // attachToParent then decides whether addView is called, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_tripitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTripitemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that the code after the labeled block can report it.
    int id;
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

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.expense_tv;
      TextView expenseTv = ViewBindings.findChildViewById(rootView, id);
      if (expenseTv == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      // Nothing is looked up here. The root itself is cast, so itemview cannot be missing and id
      // is left unchanged; a later failure still reports the id of its own lookup.
      RelativeLayout itemview = (RelativeLayout) rootView;

      // Lookups resume in field order: li, menber_lin, privacy_iv, title_tv. If both li and
      // title_tv are absent, the message names li.
      id = R.id.li;
      LinearLayout li = ViewBindings.findChildViewById(rootView, id);
      if (li == null) {
        break missingId;
      }

      id = R.id.menber_lin;
      RelativeLayout menberLin = ViewBindings.findChildViewById(rootView, id);
      if (menberLin == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView and itemview come from the same cast, so getRoot() and itemview return one
      // object. A root that is not a RelativeLayout already fails at the earlier cast.
      return new AdapterTripitemBinding((RelativeLayout) rootView, allRl, cardRl, dateTv,
          expenseTv, imageview, itemview, li, menberLin, privacyIv, titleTv);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
