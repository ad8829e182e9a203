/*
 * Holds direct references to the views of the localfilepriview layout, a RelativeLayout root with
 * an app bar, a toolbar, a checkbox, a ViewPager and another RelativeLayout. inflate builds the
 * tree and delegates to bind. bind searches for each required child by id and creates the binding
 * only if all are present; otherwise it throws a NullPointerException naming the absent one. The
 * root is exposed twice, through getRoot and through rootLin, and both hold the same reference.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;

public final class LocalfilepriviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Filled by casting the root view in bind, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootLin;

  @NonNull
  public final RelativeLayout selectedRl;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  private LocalfilepriviewBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CheckBox checkbox, @NonNull RelativeLayout rootLin,
      @NonNull RelativeLayout selectedRl, @NonNull Toolbar toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.checkbox = checkbox;
    this.rootLin = rootLin;
    this.selectedRl = selectedRl;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalfilepriviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attaching off, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalfilepriviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout root as the return value. The parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.localfilepriview, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalfilepriviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every search. When a break exits the block, it still holds the id
    // that failed, and the lookups after it are skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // This cast happens before selected_rl is searched. A non-RelativeLayout root therefore
      // throws ClassCastException here, even if a later child is also missing.
      RelativeLayout rootLin = (RelativeLayout) rootView;

      id = R.id.selected_rl;
      RelativeLayout selectedRl = ViewBindings.findChildViewById(rootView, id);
      if (selectedRl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Runs only after appbar, checkbox, selected_rl, toolbar and viewpager were all found.
      return new LocalfilepriviewBinding((RelativeLayout) rootView, appbar, checkbox, rootLin,
          selectedRl, toolbar, viewpager);
    }
    // Converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
