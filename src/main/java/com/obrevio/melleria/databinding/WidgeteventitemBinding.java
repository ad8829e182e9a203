/*
 * Wraps the views of the widgeteventitem layout, whose root is a RelativeLayout. The root is
 * exposed twice, through getRoot and through the allLin field, beside three TextViews and three
 * ImageViews. Both inflate overloads call bind. bind casts the root, looks up the six children by
 * id in declaration order, and either builds the binding or throws an exception naming the first
 * id not found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class WidgeteventitemBinding implements ViewBinding {
  /**
   * Holds the view given to bind; it is the same object stored in allLin.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Points to the root itself, not to a child, so layout changes made through allLin affect the
   * whole item.
   */
  @NonNull
  public final RelativeLayout allLin;

  @NonNull
  public final TextView eventLine;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final ImageView widgetbirthiv;

  @NonNull
  public final ImageView widgeteventcolor;

  /**
   * rootView and allLin receive the same object from bind, so both parameters always hold one
   * view.
   */
  private WidgeteventitemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allLin,
      @NonNull TextView eventLine, @NonNull TextView eventTime, @NonNull TextView eventTitle,
      @NonNull ImageView privacyIv, @NonNull ImageView widgetbirthiv,
      @NonNull ImageView widgeteventcolor) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.eventLine = eventLine;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.privacyIv = privacyIv;
    this.widgetbirthiv = widgetbirthiv;
    this.widgeteventcolor = widgeteventcolor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgeteventitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgeteventitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root is added to it below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widgeteventitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgeteventitemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // allLin is taken by casting the root rather than by lookup, because findChildViewById
      // searches below the root; a non-RelativeLayout root throws ClassCastException here, outside
      // the missing-view path.
      RelativeLayout allLin = (RelativeLayout) rootView;

      // The six child lookups run in field order, so the first absent one among them is the one
      // reported.
      id = R.id.event_line;
      TextView eventLine = ViewBindings.findChildViewById(rootView, id);
      if (eventLine == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.widgetbirthiv;
      ImageView widgetbirthiv = ViewBindings.findChildViewById(rootView, id);
      if (widgetbirthiv == null) {
        break missingId;
      }

      id = R.id.widgeteventcolor;
      ImageView widgeteventcolor = ViewBindings.findChildViewById(rootView, id);
      if (widgeteventcolor == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as allLin.
      return new WidgeteventitemBinding((RelativeLayout) rootView, allLin, eventLine, eventTime,
          eventTitle, privacyIv, widgetbirthiv, widgeteventcolor);
    }
    // For example, if event_time is found but event_title is not, id still holds event_title and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
