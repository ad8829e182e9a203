/*
 * Holds direct references to the views of the location_search_activity layout, a RelativeLayout
 * root with an EditText, an ExpandableListView, a toolbar and a plain View. bind resolves the four
 * children by id in turn. It throws a NullPointerException with the resource name of the first
 * absent child, and otherwise constructs the binding. Both inflate overloads end in bind, so every
 * instance goes through the same checks.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LocationSearchActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so a view of any class with the bottom_line id satisfies the lookup.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final EditText locationEditTxt;

  @NonNull
  public final ExpandableListView locationListView;

  @NonNull
  public final Toolbar toolbar;

  private LocationSearchActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull EditText locationEditTxt,
      @NonNull ExpandableListView locationListView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.locationEditTxt = locationEditTxt;
    this.locationListView = locationListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the result is the layout root. The optional parent contributes
    // only layout params.
    View root = inflater.inflate(R.layout.location_search_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationSearchActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order is bottom_line, location_editTxt, location_listView, toolbar. id tracks the
    // current lookup so the failure message names exactly the first view not found.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.location_editTxt;
      EditText locationEditTxt = ViewBindings.findChildViewById(rootView, id);
      if (locationEditTxt == null) {
        break missingId;
      }

      id = R.id.location_listView;
      ExpandableListView locationListView = ViewBindings.findChildViewById(rootView, id);
      if (locationListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // children were found.
      return new LocationSearchActivityBinding((RelativeLayout) rootView, bottomLine,
          locationEditTxt, locationListView, toolbar);
    }
    // Builds the message from the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
