/*
 * Holds typed references to the root and fourteen child views of the tripfragment layout, so
 * callers read fields instead of searching the view tree. Both inflate methods inflate the layout
 * and hand its root to bind. bind looks up each child by ID in a fixed order and builds the
 * binding only when all of them are found. On the first absent view it throws, naming that ID.
 * Every field is final and set once in the private constructor, so a binding never exists
 * half-filled.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyRelativeLayout;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TripfragmentBinding implements ViewBinding {
  /**
   * Kept with its MyRelativeLayout type so getRoot hands callers that type without a cast. bind
   * casts the given view to MyRelativeLayout, so a root of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final MyRelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final RelativeLayout newRl;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final ImageView noMemoiv;

  @NonNull
  public final LinearLayout noitemLin;

  @NonNull
  public final RecyclerView recyleview;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout searchRl;

  @NonNull
  public final RelativeLayout showBackRl;

  @NonNull
  public final RelativeLayout showsaleRl;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final MyUserIcon userIv;

  /**
   * Private, so instances come only from bind, directly or through inflate, after every argument
   * has passed its null check.
   */
  private TripfragmentBinding(@NonNull MyRelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull ImageView deleteIv,
      @NonNull RelativeLayout newRl, @NonNull TextView newTv, @NonNull ImageView noMemoiv,
      @NonNull LinearLayout noitemLin, @NonNull RecyclerView recyleview,
      @NonNull ImageView rightIv, @NonNull EditText searchEt, @NonNull RelativeLayout searchRl,
      @NonNull RelativeLayout showBackRl, @NonNull RelativeLayout showsaleRl,
      @NonNull TextView tipTv, @NonNull MyUserIcon userIv) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.deleteIv = deleteIv;
    this.newRl = newRl;
    this.newTv = newTv;
    this.noMemoiv = noMemoiv;
    this.noitemLin = noitemLin;
    this.recyleview = recyleview;
    this.rightIv = rightIv;
    this.searchEt = searchEt;
    this.searchRl = searchRl;
    this.showBackRl = showBackRl;
    this.showsaleRl = showsaleRl;
    this.tipTv = tipTv;
    this.userIv = userIv;
  }

  @Override
  @NonNull
  public MyRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is always false; attaching
    // happens solely through the addView below. That is why attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tripfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripfragmentBinding bind(@NonNull View rootView) {
    // When a lookup fails, the break leaves this holding the ID that was just tried, and the error
    // message is built from it.
    int id;
    missingId: {
      id = R.id.add_iv;
      // findChildViewById searches only beneath rootView and returns null when no child has the
      // ID. Lookups stop at the first miss, so if both new_rl and tip_tv are absent, only new_rl
      // is reported.
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.new_rl;
      RelativeLayout newRl = ViewBindings.findChildViewById(rootView, id);
      if (newRl == null) {
        break missingId;
      }

      id = R.id.new_tv;
      TextView newTv = ViewBindings.findChildViewById(rootView, id);
      if (newTv == null) {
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

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.show_back_rl;
      RelativeLayout showBackRl = ViewBindings.findChildViewById(rootView, id);
      if (showBackRl == null) {
        break missingId;
      }

      id = R.id.showsale_rl;
      RelativeLayout showsaleRl = ViewBindings.findChildViewById(rootView, id);
      if (showsaleRl == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.user_iv;
      MyUserIcon userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed.
      return new TripfragmentBinding((MyRelativeLayout) rootView, addIv, deleteIv, newRl, newTv,
          noMemoiv, noitemLin, recyleview, rightIv, searchEt, searchRl, showBackRl, showsaleRl,
          tipTv, userIv);
    }
    // getResourceName turns the integer ID into a readable package:type/entry name for the
    // message. If the ID has no name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
