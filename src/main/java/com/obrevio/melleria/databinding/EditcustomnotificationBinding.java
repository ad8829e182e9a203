/*
 * Binds the editcustomnotification layout: a linear container, two list views, a done text view
 * and an edit text under a RelativeLayout root. The static inflate overloads create the view tree
 * and pass it to bind. bind fetches the five children in declaration order and either returns a
 * fully populated binding or throws NullPointerException naming the first id it could not find.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class EditcustomnotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout notifLin;

  @NonNull
  public final ListView notificationBylv;

  @NonNull
  public final TextView notificationDone;

  @NonNull
  public final EditText notificationEt;

  @NonNull
  public final ListView notificationTimelv;

  private EditcustomnotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout notifLin, @NonNull ListView notificationBylv,
      @NonNull TextView notificationDone, @NonNull EditText notificationEt,
      @NonNull ListView notificationTimelv) {
    this.rootView = rootView;
    this.notifLin = notifLin;
    this.notificationBylv = notificationBylv;
    this.notificationDone = notificationDone;
    this.notificationEt = notificationEt;
    this.notificationTimelv = notificationTimelv;
  }

  /**
   * Overrides ViewBinding's View return type with RelativeLayout, so callers can use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditcustomnotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller then owns placing the root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditcustomnotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here while passing false keeps the inflater from attaching; attaching is left
    // to the addView call that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.editcustomnotification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditcustomnotificationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view. If notification_bylv and notification_et are both
    // absent, only notification_bylv is named, because it is checked second and the block is left
    // before notification_et is tried.
    missingId: {
      id = R.id.notif_lin;
      LinearLayout notifLin = ViewBindings.findChildViewById(rootView, id);
      if (notifLin == null) {
        break missingId;
      }

      id = R.id.notification_bylv;
      ListView notificationBylv = ViewBindings.findChildViewById(rootView, id);
      if (notificationBylv == null) {
        break missingId;
      }

      id = R.id.notification_done;
      TextView notificationDone = ViewBindings.findChildViewById(rootView, id);
      if (notificationDone == null) {
        break missingId;
      }

      id = R.id.notification_et;
      EditText notificationEt = ViewBindings.findChildViewById(rootView, id);
      if (notificationEt == null) {
        break missingId;
      }

      id = R.id.notification_timelv;
      ListView notificationTimelv = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimelv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all five children were found, so a
      // wrong root type surfaces as ClassCastException rather than a missing-id message.
      return new EditcustomnotificationBinding((RelativeLayout) rootView, notifLin,
          notificationBylv, notificationDone, notificationEt, notificationTimelv);
    }
    // The full resource name, such as com.obrevio.melleria:id/notif_lin, makes the message identify
    // the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
