/*
 * Gives typed access to R.layout.actionactivity: a LinearLayout root plus a list, a toolbar, a
 * user icon, a text view, an image view and two layouts. Both inflate methods delegate to bind,
 * which finds each child under the root in a fixed order and throws on the first one missing.
 * allLin is not searched for: it is the root itself, so allLin and getRoot() return the same
 * object.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

public final class ActionactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView actionLv;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout newRl;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final LinearLayout showLin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MyUserIcon userIv;

  private ActionactivityBinding(@NonNull LinearLayout rootView, @NonNull ListView actionLv,
      @NonNull LinearLayout allLin, @NonNull RelativeLayout newRl, @NonNull TextView newTv,
      @NonNull ImageView rightIv, @NonNull LinearLayout showLin, @NonNull Toolbar toolbar,
      @NonNull MyUserIcon userIv) {
    this.rootView = rootView;
    this.actionLv = actionLv;
    this.allLin = allLin;
    this.newRl = newRl;
    this.newTv = newTv;
    this.rightIv = rightIv;
    this.showLin = showLin;
    this.toolbar = toolbar;
    this.userIv = userIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params; a true attachToParent
    // then calls addView directly and needs a non-null parent.
    View root = inflater.inflate(R.layout.actionactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionactivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id, so breaking out of this block leaves id naming the first
    // view not found under the root.
    missingId: {
      id = R.id.action_lv;
      ListView actionLv = ViewBindings.findChildViewById(rootView, id);
      if (actionLv == null) {
        break missingId;
      }

      // The root is the allLin view, so it is cast rather than looked up; a root of another type
      // throws ClassCastException here, before any later lookup runs.
      LinearLayout allLin = (LinearLayout) rootView;

      id = R.id.new_rl;
      RelativeLayout newRl = ViewBindings.findChildViewById(rootView, id);
      if (newRl == null) {
        break missingId;
      }

      id = R.id.new_tv;
      TextView newTv = ViewBindings.findChildViewById(rootView, id);
      if (newTv == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.show_lin;
      LinearLayout showLin = ViewBindings.findChildViewById(rootView, id);
      if (showLin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The lookup is generic, so a view with this id that is not an appcompat Toolbar fails with
      // ClassCastException at this assignment instead of reaching the missing-id message.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_iv;
      MyUserIcon userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, so every public field of the binding is
      // non-null.
      return new ActionactivityBinding((LinearLayout) rootView, actionLv, allLin, newRl, newTv,
          rightIv, showLin, toolbar, userIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
