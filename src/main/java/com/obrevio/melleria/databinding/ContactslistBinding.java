/*
 * Binds the contactslist layout, a LinearLayout root, to four required children: an AppBarLayout,
 * an AssortView, an ExpandableListView and a Toolbar. inflate creates the view tree and hands its
 * root to bind, which finds each child by id in a fixed order and builds the binding only when all
 * four exist. A missing child ends bind with a NullPointerException naming that id, so a returned
 * binding has no null fields.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.AssortView;
import com.google.android.material.appbar.AppBarLayout;

public final class ContactslistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AssortView assort;

  @NonNull
  public final ExpandableListView edList;

  @NonNull
  public final Toolbar toolbar;

  private ContactslistBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AssortView assort, @NonNull ExpandableListView edList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.assort = assort;
    this.edList = edList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactslistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout_ attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root; attaching is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.contactslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactslistBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run appbar, assort, ed_list, toolbar; if ed_list is absent, id stays R.id.ed_list at
    // the break and toolbar is never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.assort;
      AssortView assort = ViewBindings.findChildViewById(rootView, id);
      if (assort == null) {
        break missingId;
      }

      id = R.id.ed_list;
      ExpandableListView edList = ViewBindings.findChildViewById(rootView, id);
      if (edList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ContactslistBinding((LinearLayout) rootView, appbar, assort, edList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
