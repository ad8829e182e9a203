/*
 * Holds the views of the agendafragment layout: a RelativeLayout root with a LoadMoreListView, a
 * FloatingActionButton and a TextView. Inflating goes through inflate, which in turn calls bind.
 * bind searches the root's descendants for each id and throws if one is absent, so construction
 * happens only with all three views in hand.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.LoadMoreListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AgendafragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadMoreListView adagentLv;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final TextView noTv;

  private AgendafragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadMoreListView adagentLv, @NonNull FloatingActionButton addIv,
      @NonNull TextView noTv) {
    this.rootView = rootView;
    this.adagentLv = adagentLv;
    this.addIv = addIv;
    this.noTv = noTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendafragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgendafragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes the root's layout params during inflation. Attaching
    // happens afterwards through addView, so the root itself is what reaches bind.
    View root = inflater.inflate(R.layout.agendafragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendafragmentBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error. If both add_iv and no_tv are missing, add_iv is checked
    // first, so the exception names add_iv and no_tv is never looked up.
    missingId: {
      id = R.id.adagent_lv;
      LoadMoreListView adagentLv = ViewBindings.findChildViewById(rootView, id);
      if (adagentLv == null) {
        break missingId;
      }

      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.no_tv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      return new AgendafragmentBinding((RelativeLayout) rootView, adagentLv, addIv, noTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
