/*
 * Binds the editnewcustomnotification layout, whose LinearLayout root holds several MyNumberPicker
 * views, day and time rows with their text views, and one optional container. inflate creates the
 * tree and forwards it to bind. bind resolves the eleven required children in a fixed order and
 * throws on the first one absent, while time_all is fetched without a check and may be left null.
 * Callers read the pickers and rows straight from the public fields once a binding is returned.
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
import com.obrevio.melleria.view.MyNumberPicker;

public final class EditnewcustomnotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyNumberPicker amNp;

  @NonNull
  public final LinearLayout dayLin;

  @NonNull
  public final RelativeLayout dayRl;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final MyNumberPicker daytimesNp;

  @NonNull
  public final MyNumberPicker daytypeNp;

  @NonNull
  public final MyNumberPicker hourNp;

  @NonNull
  public final MyNumberPicker minuteNp;

  @Nullable
  public final LinearLayout timeAll;

  @NonNull
  public final LinearLayout timeLin;

  @NonNull
  public final RelativeLayout timeRl;

  @NonNull
  public final TextView timeTv;

  /**
   * Private, so bind is the only way to build an instance; every field except timeAll is therefore
   * non-null in any instance callers receive.
   */
  private EditnewcustomnotificationBinding(@NonNull LinearLayout rootView,
      @NonNull MyNumberPicker amNp, @NonNull LinearLayout dayLin, @NonNull RelativeLayout dayRl,
      @NonNull TextView dayTv, @NonNull MyNumberPicker daytimesNp,
      @NonNull MyNumberPicker daytypeNp, @NonNull MyNumberPicker hourNp,
      @NonNull MyNumberPicker minuteNp, @Nullable LinearLayout timeAll,
      @NonNull LinearLayout timeLin, @NonNull RelativeLayout timeRl, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.amNp = amNp;
    this.dayLin = dayLin;
    this.dayRl = dayRl;
    this.dayTv = dayTv;
    this.daytimesNp = daytimesNp;
    this.daytypeNp = daytypeNp;
    this.hourNp = hourNp;
    this.minuteNp = minuteNp;
    this.timeAll = timeAll;
    this.timeLin = timeLin;
    this.timeRl = timeRl;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditnewcustomnotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditnewcustomnotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, since attach is forced to false. The addView below
    // performs the attach and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.editnewcustomnotification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditnewcustomnotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first stores its id, so a break leaves the failing id in place for the
    // message after the block. Lookups run in a fixed order, and a later absent view is never
    // reached once an earlier one fails.
    missingId: {
      id = R.id.am_np;
      MyNumberPicker amNp = ViewBindings.findChildViewById(rootView, id);
      if (amNp == null) {
        break missingId;
      }

      id = R.id.day_lin;
      LinearLayout dayLin = ViewBindings.findChildViewById(rootView, id);
      if (dayLin == null) {
        break missingId;
      }

      id = R.id.day_rl;
      RelativeLayout dayRl = ViewBindings.findChildViewById(rootView, id);
      if (dayRl == null) {
        break missingId;
      }

      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.daytimes_np;
      MyNumberPicker daytimesNp = ViewBindings.findChildViewById(rootView, id);
      if (daytimesNp == null) {
        break missingId;
      }

      id = R.id.daytype_np;
      MyNumberPicker daytypeNp = ViewBindings.findChildViewById(rootView, id);
      if (daytypeNp == null) {
        break missingId;
      }

      id = R.id.hour_np;
      MyNumberPicker hourNp = ViewBindings.findChildViewById(rootView, id);
      if (hourNp == null) {
        break missingId;
      }

      id = R.id.minute_np;
      MyNumberPicker minuteNp = ViewBindings.findChildViewById(rootView, id);
      if (minuteNp == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      LinearLayout timeAll = ViewBindings.findChildViewById(rootView, R.id.time_all);

      // The time_all lookup just above neither assigns id nor breaks. Its absence therefore never
      // stops the binding or changes the id named in an error; id still holds minute_np until this
      // line overwrites it.
      id = R.id.time_lin;
      LinearLayout timeLin = ViewBindings.findChildViewById(rootView, id);
      if (timeLin == null) {
        break missingId;
      }

      id = R.id.time_rl;
      RelativeLayout timeRl = ViewBindings.findChildViewById(rootView, id);
      if (timeRl == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type fails with
      // ClassCastException after all children have been found.
      return new EditnewcustomnotificationBinding((LinearLayout) rootView, amNp, dayLin, dayRl,
          dayTv, daytimesNp, daytypeNp, hourNp, minuteNp, timeAll, timeLin, timeRl, timeTv);
    }
    // For example, if only the hour picker is absent, the message ends in
    // com.obrevio.melleria:id/hour_np.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
