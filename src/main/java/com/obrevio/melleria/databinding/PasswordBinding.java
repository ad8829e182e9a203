/*
 * Inflates or wraps the password layout and holds its RelativeLayout root plus twelve child views
 * as final typed fields. Both inflate overloads end in bind, which resolves every child id before
 * calling the private constructor, so an instance never exists with a field left unset. Callers
 * that already have the inflated view can call bind directly instead of inflating again.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class PasswordBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to RelativeLayout, so a layout whose
   * root has another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText passedit;

  @NonNull
  public final LinearLayout passlinear;

  @NonNull
  public final ImageView passlogo;

  @NonNull
  public final ImageView passpoint1;

  @NonNull
  public final ImageView passpoint2;

  @NonNull
  public final ImageView passpoint3;

  @NonNull
  public final ImageView passpoint4;

  @NonNull
  public final TextView passtext;

  @NonNull
  public final ImageView passwordline1;

  @NonNull
  public final ImageView passwordline2;

  @NonNull
  public final ImageView passwordline3;

  @NonNull
  public final ImageView passwordline4;

  /**
   * Private, so bind is the only way in. It stores the references unchecked because bind has
   * already rejected nulls.
   */
  private PasswordBinding(@NonNull RelativeLayout rootView, @NonNull EditText passedit,
      @NonNull LinearLayout passlinear, @NonNull ImageView passlogo, @NonNull ImageView passpoint1,
      @NonNull ImageView passpoint2, @NonNull ImageView passpoint3, @NonNull ImageView passpoint4,
      @NonNull TextView passtext, @NonNull ImageView passwordline1, @NonNull ImageView passwordline2,
      @NonNull ImageView passwordline3, @NonNull ImageView passwordline4) {
    this.rootView = rootView;
    this.passedit = passedit;
    this.passlinear = passlinear;
    this.passlogo = passlogo;
    this.passpoint1 = passpoint1;
    this.passpoint2 = passpoint2;
    this.passpoint3 = passpoint3;
    this.passpoint4 = passpoint4;
    this.passtext = passtext;
    this.passwordline1 = passwordline1;
    this.passwordline2 = passwordline2;
    this.passwordline3 = passwordline3;
    this.passwordline4 = passwordline4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout parameters for the root, so the root's
    // XML layout attributes are dropped and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent still supplies layout parameters, and adding the
    // view afterwards keeps the returned value pointing at the layout root rather than at the
    // parent, which inflate would return when attaching.
    View root = inflater.inflate(R.layout.password, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block is the single failure exit. The first null lookup breaks out with id still
    // holding that view's id and skips the rest, so only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.passedit;
      EditText passedit = ViewBindings.findChildViewById(rootView, id);
      if (passedit == null) {
        break missingId;
      }

      id = R.id.passlinear;
      LinearLayout passlinear = ViewBindings.findChildViewById(rootView, id);
      if (passlinear == null) {
        break missingId;
      }

      id = R.id.passlogo;
      ImageView passlogo = ViewBindings.findChildViewById(rootView, id);
      if (passlogo == null) {
        break missingId;
      }

      id = R.id.passpoint1;
      ImageView passpoint1 = ViewBindings.findChildViewById(rootView, id);
      if (passpoint1 == null) {
        break missingId;
      }

      id = R.id.passpoint2;
      ImageView passpoint2 = ViewBindings.findChildViewById(rootView, id);
      if (passpoint2 == null) {
        break missingId;
      }

      id = R.id.passpoint3;
      ImageView passpoint3 = ViewBindings.findChildViewById(rootView, id);
      if (passpoint3 == null) {
        break missingId;
      }

      id = R.id.passpoint4;
      ImageView passpoint4 = ViewBindings.findChildViewById(rootView, id);
      if (passpoint4 == null) {
        break missingId;
      }

      id = R.id.passtext;
      TextView passtext = ViewBindings.findChildViewById(rootView, id);
      if (passtext == null) {
        break missingId;
      }

      id = R.id.passwordline1;
      ImageView passwordline1 = ViewBindings.findChildViewById(rootView, id);
      if (passwordline1 == null) {
        break missingId;
      }

      id = R.id.passwordline2;
      ImageView passwordline2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordline2 == null) {
        break missingId;
      }

      id = R.id.passwordline3;
      ImageView passwordline3 = ViewBindings.findChildViewById(rootView, id);
      if (passwordline3 == null) {
        break missingId;
      }

      id = R.id.passwordline4;
      ImageView passwordline4 = ViewBindings.findChildViewById(rootView, id);
      if (passwordline4 == null) {
        break missingId;
      }

      return new PasswordBinding((RelativeLayout) rootView, passedit, passlinear, passlogo,
          passpoint1, passpoint2, passpoint3, passpoint4, passtext, passwordline1, passwordline2,
          passwordline3, passwordline4);
    }
    // For example, if the seven lookups before passtext succeed and passtext is absent, the
    // message ends with the full resource name in package:id/passtext form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
