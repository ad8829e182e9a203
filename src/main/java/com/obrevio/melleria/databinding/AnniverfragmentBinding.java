/*
 * Binds the anniverfragment layout: a RelativeLayout root plus four required child views looked up
 * by ID. Both inflate overloads inflate the layout and pass it to bind, which can also be used on
 * its own with a view inflated elsewhere. bind builds the instance only once every child is found,
 * so a returned binding never holds a null field. Otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AnniverfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final ListView listlv;

  @NonNull
  public final ImageView noanniverIv;

  @NonNull
  public final LinearLayout noitemLin;

  private AnniverfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull ListView listlv,
      @NonNull ImageView noanniverIv, @NonNull LinearLayout noitemLin) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.listlv = listlv;
    this.noanniverIv = noanniverIv;
    this.noitemLin = noitemLin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnniverfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnniverfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater only takes layout parameters from parent; attaching,
    // when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.anniverfragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnniverfragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Lookups run in this order and the first null breaks out with id still holding that ID, so
    // later missing views are not reported.
    missingId: {
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.listlv;
      ListView listlv = ViewBindings.findChildViewById(rootView, id);
      if (listlv == null) {
        break missingId;
      }

      id = R.id.noanniver_iv;
      ImageView noanniverIv = ViewBindings.findChildViewById(rootView, id);
      if (noanniverIv == null) {
        break missingId;
      }

      id = R.id.noitem_lin;
      LinearLayout noitemLin = ViewBindings.findChildViewById(rootView, id);
      if (noitemLin == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new AnniverfragmentBinding((RelativeLayout) rootView, addIv, listlv, noanniverIv,
          noitemLin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
