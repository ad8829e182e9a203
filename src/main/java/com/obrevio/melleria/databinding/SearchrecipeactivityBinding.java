/*
 * Binds the searchrecipeactivity layout: a LinearLayout root, exposed both through getRoot and as
 * allLin, plus four required children, namely a TextView, a RecyclerView, an EditText and a
 * Toolbar. inflate passes the inflated root to bind, which checks the four ids in order and either
 * builds the binding or throws a NullPointerException naming the first one not found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class SearchrecipeactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final TextView noresult;

  @NonNull
  public final RecyclerView recyleview;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final Toolbar toolbar;

  private SearchrecipeactivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull TextView noresult, @NonNull RecyclerView recyleview, @NonNull EditText searchEt,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.noresult = noresult;
    this.recyleview = recyleview;
    this.searchEt = searchEt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchrecipeactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchrecipeactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the result; any attaching to parent is done below.
    View root = inflater.inflate(R.layout.searchrecipeactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchrecipeactivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Taken from the root rather than looked up, because the child search starts below the root.
      // The cast also makes a root that is not a LinearLayout fail before any id is checked.
      LinearLayout allLin = (LinearLayout) rootView;

      // If noresult is missing, id is R.id.noresult at the break. If noresult exists but
      // recyleview does not, id has already moved on to R.id.recyleview, and so on.
      id = R.id.noresult;
      TextView noresult = ViewBindings.findChildViewById(rootView, id);
      if (noresult == null) {
        break missingId;
      }

      id = R.id.recyleview;
      RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
      if (recyleview == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Cast to the androidx Toolbar on assignment, so a framework Toolbar with this id throws
      // ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SearchrecipeactivityBinding((LinearLayout) rootView, allLin, noresult, recyleview,
          searchEt, toolbar);
    }
    // Runs only after a break, so id is one of the four ids above and names the view missing from
    // the tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
