/*
 * Gives typed access to the notesfragment layout: a FloatingActionButton addIv, an ImageView
 * noMemoiv, a LinearLayout noitemLin and noteLv, a LoadMoreExpandListView from this app's view
 * package. Both inflate overloads end in bind, the only caller of the private constructor. An
 * instance therefore exists only after all four children were found under the root, and every
 * public field is non-null.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.LoadMoreExpandListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class NotesfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final ImageView noMemoiv;

  @NonNull
  public final LinearLayout noitemLin;

  /**
   * This is typed as the app's own list class, so the view with ID note_lv must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadMoreExpandListView noteLv;

  private NotesfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull ImageView noMemoiv,
      @NonNull LinearLayout noitemLin, @NonNull LoadMoreExpandListView noteLv) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.noMemoiv = noMemoiv;
    this.noitemLin = noitemLin;
    this.noteLv = noteLv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no LayoutParams and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notesfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesfragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run add_iv, no_memoiv, noitem_lin, then note_lv, and a break leaves id at the
    // failing one. If only note_lv is absent, the exception names note_lv even though the first
    // three succeeded.
    missingId: {
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.no_memoiv;
      ImageView noMemoiv = ViewBindings.findChildViewById(rootView, id);
      if (noMemoiv == null) {
        break missingId;
      }

      id = R.id.noitem_lin;
      LinearLayout noitemLin = ViewBindings.findChildViewById(rootView, id);
      if (noitemLin == null) {
        break missingId;
      }

      id = R.id.note_lv;
      LoadMoreExpandListView noteLv = ViewBindings.findChildViewById(rootView, id);
      if (noteLv == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the lookups. A wrong root class therefore surfaces as
      // ClassCastException only once every child has been found.
      return new NotesfragmentBinding((RelativeLayout) rootView, addIv, noMemoiv, noitemLin, noteLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
