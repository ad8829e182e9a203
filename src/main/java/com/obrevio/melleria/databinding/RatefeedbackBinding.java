/*
 * Inflates or wraps the ratefeedback layout, holding its LinearLayout root and the single EditText
 * found by id ratefeedback_edittext. bind fails if that view is absent.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class RatefeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ratefeedbackEdittext;

  /**
   * Only bind calls this, after the EditText lookup has succeeded.
   */
  private RatefeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText ratefeedbackEdittext) {
    this.rootView = rootView;
    this.ratefeedbackEdittext = ratefeedbackEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatefeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatefeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives this layout's root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ratefeedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatefeedbackBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // With one lookup, a failure always leaves id at R.id.ratefeedback_edittext.
    missingId: {
      id = R.id.ratefeedback_edittext;
      EditText ratefeedbackEdittext = ViewBindings.findChildViewById(rootView, id);
      if (ratefeedbackEdittext == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RatefeedbackBinding((LinearLayout) rootView, ratefeedbackEdittext);
    }
    // The message then ends with the full resource name in package:id/ratefeedback_edittext form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
