/*
 * Gives typed access to R.layout.actionitemadapter: a LinearLayout root containing two text views
 * for the action, a title, a type icon, a user icon and a second LinearLayout. inflate hands the
 * view to bind, which looks up the children in order and throws a NullPointerException naming the
 * first id it cannot find. allLin is the root itself rather than a searched child.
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
import com.obrevio.melleria.view.MyUserIcon;

public final class ActionitemadapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionDesc;

  @NonNull
  public final TextView actionTime;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final LinearLayout backRl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final MyUserIcon userIv;

  private ActionitemadapterBinding(@NonNull LinearLayout rootView, @NonNull TextView actionDesc,
      @NonNull TextView actionTime, @NonNull LinearLayout allLin, @NonNull LinearLayout backRl,
      @NonNull TextView titleTv, @NonNull ImageView typeIcon, @NonNull MyUserIcon userIv) {
    this.rootView = rootView;
    this.actionDesc = actionDesc;
    this.actionTime = actionTime;
    this.allLin = allLin;
    this.backRl = backRl;
    this.titleTv = titleTv;
    this.typeIcon = typeIcon;
    this.userIv = userIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionitemadapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionitemadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; addView follows when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.actionitemadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionitemadapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.action_desc;
      TextView actionDesc = ViewBindings.findChildViewById(rootView, id);
      if (actionDesc == null) {
        break missingId;
      }

      id = R.id.action_time;
      TextView actionTime = ViewBindings.findChildViewById(rootView, id);
      if (actionTime == null) {
        break missingId;
      }

      // Cast rather than looked up because allLin is the root; a root of another type fails here
      // with ClassCastException.
      LinearLayout allLin = (LinearLayout) rootView;

      id = R.id.back_rl;
      // The view with id back_rl must be a LinearLayout; a view of another type fails with
      // ClassCastException at this assignment rather than through the missing-id path.
      LinearLayout backRl = ViewBindings.findChildViewById(rootView, id);
      if (backRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.user_iv;
      // Uses the same R.id.user_iv as ActionactivityBinding; the search is limited to this root,
      // so the two layouts do not interfere.
      MyUserIcon userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      return new ActionitemadapterBinding((LinearLayout) rootView, actionDesc, actionTime, allLin,
          backRl, titleTv, typeIcon, userIv);
    }
    // id still holds the value set before the failed lookup, so the message names the missing
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
