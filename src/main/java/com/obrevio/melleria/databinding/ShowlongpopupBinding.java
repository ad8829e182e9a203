/*
 * Gives typed access to the views of the long-press popup layout, from its content container down
 * to the separate copy, delete, edit, new and paste rows. The inflate methods create the tree and
 * hand its root to bind. bind resolves all thirteen children by id before building the binding, so
 * an instance exists only when every one of them was found. No field is ever reassigned after
 * construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShowlongpopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentLin;

  /**
   * copyRl and copyrl are bound from two different ids, copy_rl and copyrl, so they are two
   * distinct views; the same holds for the delete, edit, new and paste pairs, and using the wrong
   * one of a pair targets a different view without any error.
   */
  @NonNull
  public final RelativeLayout copyRl;

  @NonNull
  public final RelativeLayout copyrl;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final RelativeLayout deleterl;

  @NonNull
  public final RelativeLayout editRl;

  @NonNull
  public final RelativeLayout editrl;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final RelativeLayout newRl;

  @NonNull
  public final RelativeLayout newrl;

  @NonNull
  public final TextView pasteLine;

  @NonNull
  public final RelativeLayout pasteRl;

  @NonNull
  public final RelativeLayout pasterl;

  /**
   * Private, so all instances come from bind, which passes only non-null views.
   */
  private ShowlongpopupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentLin, @NonNull RelativeLayout copyRl,
      @NonNull RelativeLayout copyrl, @NonNull RelativeLayout deleteRl,
      @NonNull RelativeLayout deleterl, @NonNull RelativeLayout editRl,
      @NonNull RelativeLayout editrl, @NonNull ImageView imageview, @NonNull RelativeLayout newRl,
      @NonNull RelativeLayout newrl, @NonNull TextView pasteLine, @NonNull RelativeLayout pasteRl,
      @NonNull RelativeLayout pasterl) {
    this.rootView = rootView;
    this.contentLin = contentLin;
    this.copyRl = copyRl;
    this.copyrl = copyrl;
    this.deleteRl = deleteRl;
    this.deleterl = deleterl;
    this.editRl = editRl;
    this.editrl = editrl;
    this.imageview = imageview;
    this.newRl = newRl;
    this.newrl = newrl;
    this.pasteLine = pasteLine;
    this.pasteRl = pasteRl;
    this.pasterl = pasterl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowlongpopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowlongpopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root and not parent; parent
    // is still used to build its layout parameters.
    View root = inflater.inflate(R.layout.showlongpopup, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation, and bind then receives the layout root in both
      // cases.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowlongpopupBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in the same order as the fields; if both edit_rl and pasterl were absent, the
    // search stops at edit_rl and only that name appears in the exception.
    missingId: {
      id = R.id.content_lin;
      LinearLayout contentLin = ViewBindings.findChildViewById(rootView, id);
      if (contentLin == null) {
        break missingId;
      }

      id = R.id.copy_rl;
      RelativeLayout copyRl = ViewBindings.findChildViewById(rootView, id);
      if (copyRl == null) {
        break missingId;
      }

      id = R.id.copyrl;
      RelativeLayout copyrl = ViewBindings.findChildViewById(rootView, id);
      if (copyrl == null) {
        break missingId;
      }

      id = R.id.delete_rl;
      RelativeLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.deleterl;
      RelativeLayout deleterl = ViewBindings.findChildViewById(rootView, id);
      if (deleterl == null) {
        break missingId;
      }

      id = R.id.edit_rl;
      RelativeLayout editRl = ViewBindings.findChildViewById(rootView, id);
      if (editRl == null) {
        break missingId;
      }

      id = R.id.editrl;
      RelativeLayout editrl = ViewBindings.findChildViewById(rootView, id);
      if (editrl == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.new_rl;
      RelativeLayout newRl = ViewBindings.findChildViewById(rootView, id);
      if (newRl == null) {
        break missingId;
      }

      id = R.id.newrl;
      RelativeLayout newrl = ViewBindings.findChildViewById(rootView, id);
      if (newrl == null) {
        break missingId;
      }

      id = R.id.paste_line;
      TextView pasteLine = ViewBindings.findChildViewById(rootView, id);
      if (pasteLine == null) {
        break missingId;
      }

      id = R.id.paste_rl;
      RelativeLayout pasteRl = ViewBindings.findChildViewById(rootView, id);
      if (pasteRl == null) {
        break missingId;
      }

      id = R.id.pasterl;
      RelativeLayout pasterl = ViewBindings.findChildViewById(rootView, id);
      if (pasterl == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout and throws ClassCastException
      // otherwise.
      return new ShowlongpopupBinding((RelativeLayout) rootView, contentLin, copyRl, copyrl,
          deleteRl, deleterl, editRl, editrl, imageview, newRl, newrl, pasteLine, pasteRl, pasterl);
    }
    // getResourceName turns the numeric id into its package-qualified name so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
