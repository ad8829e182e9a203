/*
 * Binds a trip row layout with a LinearLayout root, keeping typed references to three text views
 * and one image view. inflate creates the tree and always delegates to bind, which may also be
 * called directly on an existing view. bind looks up each child once in a fixed order and throws
 * on the first absent one, so a returned binding never holds a null field.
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

public final class WidgettripitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView, taken by casting the root rather than by an ID lookup.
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
  public final TextView tripAmout;

  private WidgettripitemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull TextView noteContent, @NonNull TextView noteLine, @NonNull ImageView privacyIv,
      @NonNull TextView tripAmout) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.noteContent = noteContent;
    this.noteLine = noteLine;
    this.privacyIv = privacyIv;
    this.tripAmout = tripAmout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgettripitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgettripitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, never by the inflater, so bind receives the layout
    // root; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widgettripitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgettripitemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to that lookup's ID; if privacy_iv and
    // trip_amout are both absent, privacy_iv is reported.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a LinearLayout.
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

      id = R.id.trip_amout;
      TextView tripAmout = ViewBindings.findChildViewById(rootView, id);
      if (tripAmout == null) {
        break missingId;
      }

      return new WidgettripitemBinding((LinearLayout) rootView, allLin, noteContent, noteLine,
          privacyIv, tripAmout);
    }
    // Turns the failing integer ID into a name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
