/*
 * Binds the timezonepickerview layout. bind finds an ImageButton, an AutoCompleteTextView and a
 * ListView under a LinearLayout root and keeps them in public final fields. inflate creates the
 * tree and passes it to bind, so both paths run the same checks. The binding holds no state beyond
 * these view references.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TimezonepickerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearSearch;

  @NonNull
  public final AutoCompleteTextView searchBox;

  @NonNull
  public final ListView timezonelist;

  private TimezonepickerviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton clearSearch, @NonNull AutoCompleteTextView searchBox,
      @NonNull ListView timezonelist) {
    this.rootView = rootView;
    this.clearSearch = clearSearch;
    this.searchBox = searchBox;
    this.timezonelist = timezonelist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimezonepickerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezonepickerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the inflated root; the addView below attaches it only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.timezonepickerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezonepickerviewBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The ids are tried in the order clear_search, searchBox, timezonelist. A break leaves id on
    // the first one findChildViewById could not find, and the throw below reports it.
    missingId: {
      id = R.id.clear_search;
      ImageButton clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.searchBox;
      AutoCompleteTextView searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.timezonelist;
      ListView timezonelist = ViewBindings.findChildViewById(rootView, id);
      if (timezonelist == null) {
        break missingId;
      }

      return new TimezonepickerviewBinding((LinearLayout) rootView, clearSearch, searchBox,
          timezonelist);
    }
    // getResourceName turns the stored integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
