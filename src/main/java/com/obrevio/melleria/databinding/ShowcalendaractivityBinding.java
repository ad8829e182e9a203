/*
 * Binds the showcalendaractivity layout: an ExpandableListView, a RelativeLayout, a TextView and
 * the toolbar, all beneath a LinearLayout root. The two inflate overloads create the tree and
 * delegate to bind, which finds the four children in order and constructs the holder only when
 * each exists. A missing child stops the search, and its resource name is thrown in a
 * NullPointerException.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ShowcalendaractivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView calLv;

  /**
   * showorhideall and showorhideall_tv are separate ids; the RelativeLayout field carries no type
   * suffix in its name.
   */
  @NonNull
  public final RelativeLayout showorhideall;

  @NonNull
  public final TextView showorhideallTv;

  @NonNull
  public final Toolbar toolbar;

  private ShowcalendaractivityBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView calLv, @NonNull RelativeLayout showorhideall,
      @NonNull TextView showorhideallTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.calLv = calLv;
    this.showorhideall = showorhideall;
    this.showorhideallTv = showorhideallTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowcalendaractivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowcalendaractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root rather than parent, which bind
    // relies on when it casts rootView to LinearLayout.
    View root = inflater.inflate(R.layout.showcalendaractivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowcalendaractivityBinding bind(@NonNull View rootView) {
    int id;
    // Order is cal_lv, showorhideall, showorhideall_tv, toolbar; id tracks the current lookup, so
    // the exception below names the first missing view.
    missingId: {
      id = R.id.cal_lv;
      ExpandableListView calLv = ViewBindings.findChildViewById(rootView, id);
      if (calLv == null) {
        break missingId;
      }

      id = R.id.showorhideall;
      RelativeLayout showorhideall = ViewBindings.findChildViewById(rootView, id);
      if (showorhideall == null) {
        break missingId;
      }

      id = R.id.showorhideall_tv;
      TextView showorhideallTv = ViewBindings.findChildViewById(rootView, id);
      if (showorhideallTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only once all four lookups have succeeded.
      return new ShowcalendaractivityBinding((LinearLayout) rootView, calLv, showorhideall,
          showorhideallTv, toolbar);
    }
    // getResourceName maps the numeric id back to a package:id/name string for the message, for
    // example one ending in id/toolbar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
