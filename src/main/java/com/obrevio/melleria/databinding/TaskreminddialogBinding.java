/*
 * Binds the taskreminddialog layout, a LinearLayout root holding a CalendarView, a RelativeLayout
 * and a TextView. inflate creates the tree and passes it to bind. bind finds the three children in
 * order and throws on the first absent one, so a returned binding always has all three.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TaskreminddialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout only after the three child lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendar;

  @NonNull
  public final RelativeLayout timeRl;

  @NonNull
  public final TextView timeTv;

  private TaskreminddialogBinding(@NonNull LinearLayout rootView, @NonNull CalendarView calendar,
      @NonNull RelativeLayout timeRl, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.timeRl = timeRl;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskreminddialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens through the explicit addView below when attachToParent is true, so parent
   * must then be non-null.
   */
  @NonNull
  public static TaskreminddialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.taskreminddialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before every lookup, so breaking out on a null result leaves it naming the missing
   * child for the message after the block.
   */
  @NonNull
  public static TaskreminddialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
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

      // Reached only when calendar, timeRl and timeTv were all found.
      return new TaskreminddialogBinding((LinearLayout) rootView, calendar, timeRl, timeTv);
    }
    // Turns the numeric ID into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
