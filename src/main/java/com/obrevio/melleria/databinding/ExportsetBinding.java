/*
 * Binds the exportset layout: a Toolbar, two RelativeLayouts and two TextViews under a
 * LinearLayout root. bind resolves the five children in a fixed order and constructs the holder
 * only if all exist; inflate creates the layout and routes its root through bind.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Instances come only from bind; each public field refers to a view inside the tree that getRoot
 * returns.
 */
public final class ExportsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout emailRl;

  @NonNull
  public final RelativeLayout printRl;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final Toolbar toolbar;

  private ExportsetBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout emailRl,
      @NonNull RelativeLayout printRl, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailRl = emailRl;
    this.printRl = printRl;
    this.text1 = text1;
    this.text2 = text2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportsetBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.exportset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportsetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.email_rl;
      RelativeLayout emailRl = ViewBindings.findChildViewById(rootView, id);
      if (emailRl == null) {
        break missingId;
      }

      id = R.id.print_rl;
      RelativeLayout printRl = ViewBindings.findChildViewById(rootView, id);
      if (printRl == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The Toolbar check runs last, so a layout missing both text2 and toolbar reports text2.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new ExportsetBinding((LinearLayout) rootView, emailRl, printRl, text1, text2, toolbar);
    }
    // getResourceName turns the numeric id into a readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
