/*
 * Holds the two TextViews and one RelativeLayout of the faqitem layout under a LinearLayout root.
 * inflate builds the layout, and bind finds the three children by id, throwing for the first one
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Every field is final, so a holder cannot be rebound; each newly inflated view needs its own bind
 * call.
 */
public final class FaqitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView anwser;

  @NonNull
  public final TextView question;

  @NonNull
  public final RelativeLayout questionRl;

  private FaqitemBinding(@NonNull LinearLayout rootView, @NonNull TextView anwser,
      @NonNull TextView question, @NonNull RelativeLayout questionRl) {
    this.rootView = rootView;
    this.anwser = anwser;
    this.question = question;
    this.questionRl = questionRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so the returned root is the layout's own root
    // even when parent is given.
    View root = inflater.inflate(R.layout.faqitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqitemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.anwser;
      TextView anwser = ViewBindings.findChildViewById(rootView, id);
      if (anwser == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_rl;
      RelativeLayout questionRl = ViewBindings.findChildViewById(rootView, id);
      if (questionRl == null) {
        break missingId;
      }

      // Three checks passed; the root must be a LinearLayout or this cast throws.
      return new FaqitemBinding((LinearLayout) rootView, anwser, question, questionRl);
    }
    // If question is absent, anwser passes, id is R.id.question, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
