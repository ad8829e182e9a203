/*
 * Binds the today_eventitem layout. bind takes the LinearLayout root as allLin, then finds nine
 * required child views: ImageViews, TextViews, a ColorLineTextView and a RelativeLayout. It stores
 * them all in public final fields. inflate builds the tree and delegates to bind, and getRoot
 * returns the same root. A missing child ends binding with an exception naming its id, so no field
 * is ever null.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.ColorLineTextView;

public final class TodayEventitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself here, so it is not a separate child
   * view.
   */
  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final ImageView birthdayIcon;

  @NonNull
  public final ColorLineTextView colorLine;

  @NonNull
  public final ImageView eventColor;

  @NonNull
  public final TextView eventLine;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final RelativeLayout menberLin;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final ImageView recipeIv;

  private TodayEventitemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull ImageView birthdayIcon, @NonNull ColorLineTextView colorLine,
      @NonNull ImageView eventColor, @NonNull TextView eventLine, @NonNull TextView eventTime,
      @NonNull TextView eventTitle, @NonNull RelativeLayout menberLin,
      @NonNull ImageView privacyIv, @NonNull ImageView recipeIv) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.birthdayIcon = birthdayIcon;
    this.colorLine = colorLine;
    this.eventColor = eventColor;
    this.eventLine = eventLine;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.menberLin = menberLin;
    this.privacyIv = privacyIv;
    this.recipeIv = recipeIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayEventitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayEventitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return this layout's root; attaching, when requested, happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.today_eventitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayEventitemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // The root is taken directly as allLin, not looked up by id, so this step cannot cause a
      // break. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout allLin = (LinearLayout) rootView;

      // From here each id is stored before its lookup. If event_time is missing, for example, the
      // block breaks there with id equal to event_time, after birthday_icon through event_line
      // were found, and the later views are skipped.
      id = R.id.birthday_icon;
      ImageView birthdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (birthdayIcon == null) {
        break missingId;
      }

      id = R.id.color_line;
      ColorLineTextView colorLine = ViewBindings.findChildViewById(rootView, id);
      if (colorLine == null) {
        break missingId;
      }

      id = R.id.event_color;
      ImageView eventColor = ViewBindings.findChildViewById(rootView, id);
      if (eventColor == null) {
        break missingId;
      }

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

      id = R.id.menber_lin;
      RelativeLayout menberLin = ViewBindings.findChildViewById(rootView, id);
      if (menberLin == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.recipe_iv;
      ImageView recipeIv = ViewBindings.findChildViewById(rootView, id);
      if (recipeIv == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so rootView and allLin end up as the
      // same LinearLayout.
      return new TodayEventitemBinding((LinearLayout) rootView, allLin, birthdayIcon, colorLine,
          eventColor, eventLine, eventTime, eventTitle, menberLin, privacyIv, recipeIv);
    }
    // Runs only after a break; getResourceName gives the full resource name of the missing id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
