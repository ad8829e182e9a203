/*
 * Binds the eventinfo layout, exposing its root view itself as allLin, together with ten required
 * descendants found by id. inflate creates the layout and passes its root to bind. bind checks
 * each id in order and fails on the first missing one. Otherwise it builds an immutable holder
 * whose fields are all non-null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.ColorLineTextView;

public final class EventinfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself here, so getRoot() and allLin are
   * interchangeable and no id lookup is done for it.
   */
  @NonNull
  public final RelativeLayout allLin;

  @NonNull
  public final CardView allRl;

  @NonNull
  public final RelativeLayout backRl;

  @NonNull
  public final ImageView birthdayIcon;

  /**
   * Typed as the app's own ColorLineTextView, so the element with id color_line must be of that
   * class or bind fails on the cast at assignment.
   */
  @NonNull
  public final ColorLineTextView colorLine;

  @NonNull
  public final ImageView eventColor;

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

  private EventinfoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allLin,
      @NonNull CardView allRl, @NonNull RelativeLayout backRl, @NonNull ImageView birthdayIcon,
      @NonNull ColorLineTextView colorLine, @NonNull ImageView eventColor,
      @NonNull TextView eventTime, @NonNull TextView eventTitle, @NonNull RelativeLayout menberLin,
      @NonNull ImageView privacyIv, @NonNull ImageView recipeIv) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.allRl = allRl;
    this.backRl = backRl;
    this.birthdayIcon = birthdayIcon;
    this.colorLine = colorLine;
    this.eventColor = eventColor;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.menberLin = menberLin;
    this.privacyIv = privacyIv;
    this.recipeIv = recipeIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to generate layout params and adds the root to parent itself when
   * attachToParent is true, so parent must be non-null in that case.
   */
  @NonNull
  public static EventinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eventinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventinfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws a
      // ClassCastException at once. The root is taken directly because findChildViewById searches
      // only below rootView.
      RelativeLayout allLin = (RelativeLayout) rootView;

      id = R.id.all_rl;
      CardView allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.back_rl;
      RelativeLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.birthday_icon;
      ImageView birthdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (birthdayIcon == null) {
        break missingId;
      }

      id = R.id.color_line;
      // The lookup returns whatever view carries this id; the assignment checks it against
      // ColorLineTextView at run time.
      ColorLineTextView colorLine = ViewBindings.findChildViewById(rootView, id);
      if (colorLine == null) {
        break missingId;
      }

      id = R.id.event_color;
      ImageView eventColor = ViewBindings.findChildViewById(rootView, id);
      if (eventColor == null) {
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

      // rootView is passed twice, once as the root and once as allLin, after all ten children were
      // found.
      return new EventinfoBinding((RelativeLayout) rootView, allLin, allRl, backRl, birthdayIcon,
          colorLine, eventColor, eventTime, eventTitle, menberLin, privacyIv, recipeIv);
    }
    // The id of the failed lookup is turned into its resource name for the message. For example, a
    // missing event_time produces a message ending in the full resource name of R.id.event_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
