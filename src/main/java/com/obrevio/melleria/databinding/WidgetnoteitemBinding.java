/*
 * Binds a note row layout whose root is a LinearLayout, keeping typed references to its two text
 * views and two image views. Both inflate overloads end in bind, and bind can also be called on a
 * view tree the caller already has. bind looks up each child once and fails fast if one is absent,
 * so every public field is non-null on a returned binding.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class WidgetnoteitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it from the cast of the root, not from an ID lookup.
   */
  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final TextView noteContent;

  @NonNull
  public final TextView noteLine;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final ImageView userIv;

  private WidgetnoteitemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull TextView noteContent, @NonNull TextView noteLine, @NonNull ImageView privacyIv,
      @NonNull ImageView userIv) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.noteContent = noteContent;
    this.noteLine = noteLine;
    this.privacyIv = privacyIv;
    this.userIv = userIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetnoteitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetnoteitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by addView below, so bind receives the layout root and not the
    // parent; parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.widgetnoteitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetnoteitemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still holding the ID that failed, so if note_line and
    // user_iv are both absent, note_line is reported.
    missingId: {
      // Throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout allLin = (LinearLayout) rootView;

      id = R.id.note_content;
      TextView noteContent = ViewBindings.findChildViewById(rootView, id);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_line;
      TextView noteLine = ViewBindings.findChildViewById(rootView, id);
      if (noteLine == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.user_iv;
      ImageView userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      return new WidgetnoteitemBinding((LinearLayout) rootView, allLin, noteContent, noteLine,
          privacyIv, userIv);
    }
    // Turns the stored integer ID into a readable name, in the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
