/*
 * Binds the activity_main layout, whose root is a MyAllRelativeLayout holding a DrawerLayout and a
 * left drawer panel. inflate creates the layout and bind resolves the two children by id. If
 * either child is absent, bind throws a NullPointerException that carries the resource name of the
 * missing id. The allRl field is not looked up; it is the root view itself.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyAllRelativeLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final MyAllRelativeLayout rootView;

  /**
   * Same object as rootView; it is obtained by casting the root, not by a lookup.
   */
  @NonNull
  public final MyAllRelativeLayout allRl;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout leftDrawer;

  private ActivityMainBinding(@NonNull MyAllRelativeLayout rootView,
      @NonNull MyAllRelativeLayout allRl, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout leftDrawer) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
  }

  @Override
  @NonNull
  public MyAllRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since the root is added to it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than searched for, because findChildViewById looks only among
      // descendants and would never return the root; the cast throws ClassCastException if the
      // root is another type.
      MyAllRelativeLayout allRl = (MyAllRelativeLayout) rootView;

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      RelativeLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null, with rootView passed twice as the root
      // and as allRl.
      return new ActivityMainBinding((MyAllRelativeLayout) rootView, allRl, drawerLayout,
          leftDrawer);
    }
    // id still holds whichever of the two lookups failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
