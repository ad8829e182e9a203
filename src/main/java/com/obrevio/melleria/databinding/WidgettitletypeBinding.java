/*
 * Binds a layout with a RelativeLayout root and keeps typed references to four children plus the
 * root. inflate builds the tree and passes the root to bind. bind casts the root, then finds each
 * child by ID in a fixed order, and either returns a binding with every field non-null or throws
 * an exception naming the first ID it could not find.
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

public final class WidgettitletypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, typed RelativeLayout: bind fills it from the root cast, not from an ID
   * lookup.
   */
  @NonNull
  public final RelativeLayout allLin;

  @NonNull
  public final LinearLayout li;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final ImageView tripIv;

  @NonNull
  public final TextView typeTv;

  private WidgettitletypeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allLin,
      @NonNull LinearLayout li, @NonNull ImageView privacyIv, @NonNull ImageView tripIv,
      @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.li = li;
    this.privacyIv = privacyIv;
    this.tripIv = tripIv;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgettitletypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor sized by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgettitletypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens through addView below, so bind always gets the
    // layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.widgettitletype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgettitletypeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each break leaves id holding the lookup that failed, so if trip_iv and type_tv are both
    // absent, trip_iv is reported.
    missingId: {
      // Throws ClassCastException before any lookup if the layout root is not a RelativeLayout.
      RelativeLayout allLin = (RelativeLayout) rootView;

      id = R.id.li;
      LinearLayout li = ViewBindings.findChildViewById(rootView, id);
      if (li == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.trip_iv;
      ImageView tripIv = ViewBindings.findChildViewById(rootView, id);
      if (tripIv == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      return new WidgettitletypeBinding((RelativeLayout) rootView, allLin, li, privacyIv, tripIv,
          typeTv);
    }
    // Converts the failing integer ID to a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
