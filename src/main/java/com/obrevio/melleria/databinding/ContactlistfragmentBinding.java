/*
 * Holds typed references to the views of the contactlistfragment layout. These are a
 * FloatingActionButton, the app's AssortView, a ListView and an ExpandableListView, plus an
 * ImageView and a LinearLayout whose ids start with no. Inflation goes through inflate, which
 * always ends in bind. bind finds the six views in a fixed order and builds the holder only when
 * all of them are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.AssortView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ContactlistfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  /**
   * The lookup result is assigned to the app's AssortView type, so a view of another class under
   * this id throws ClassCastException in bind.
   */
  @NonNull
  public final AssortView assort;

  @NonNull
  public final ListView contactLv;

  @NonNull
  public final ExpandableListView edList;

  @NonNull
  public final ImageView nocontactsIv;

  @NonNull
  public final LinearLayout noitemLin;

  private ContactlistfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull AssortView assort,
      @NonNull ListView contactLv, @NonNull ExpandableListView edList,
      @NonNull ImageView nocontactsIv, @NonNull LinearLayout noitemLin) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.assort = assort;
    this.contactLv = contactLv;
    this.edList = edList;
    this.nocontactsIv = nocontactsIv;
    this.noitemLin = noitemLin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlistfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactlistfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params. With attachToParent true, parent
    // must be non-null, or the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.contactlistfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactlistfragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // add_iv is checked first, so if it is missing, the error names add_iv whatever else is
      // absent.
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.assort;
      AssortView assort = ViewBindings.findChildViewById(rootView, id);
      if (assort == null) {
        break missingId;
      }

      id = R.id.contact_lv;
      ListView contactLv = ViewBindings.findChildViewById(rootView, id);
      if (contactLv == null) {
        break missingId;
      }

      id = R.id.ed_list;
      ExpandableListView edList = ViewBindings.findChildViewById(rootView, id);
      if (edList == null) {
        break missingId;
      }

      id = R.id.nocontacts_iv;
      ImageView nocontactsIv = ViewBindings.findChildViewById(rootView, id);
      if (nocontactsIv == null) {
        break missingId;
      }

      id = R.id.noitem_lin;
      LinearLayout noitemLin = ViewBindings.findChildViewById(rootView, id);
      if (noitemLin == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only now; a different root type fails here with
      // ClassCastException.
      return new ContactlistfragmentBinding((RelativeLayout) rootView, addIv, assort, contactLv,
          edList, nocontactsIv, noitemLin);
    }
    // getResourceName maps the failed id to its package:type/entry name, so the exception names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
