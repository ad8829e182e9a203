/*
 * Holds typed references to a settings layout with a RelativeLayout root: a LinearLayout, two
 * Buttons and a FrameLayout. inflate builds the view tree and hands its root to bind. bind returns
 * a binding only when it finds all four children by ID; otherwise it throws an exception naming
 * the first ID it could not find.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class WidgetsettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLin;

  @NonNull
  public final Button cancelRl;

  @NonNull
  public final Button saveRl;

  @NonNull
  public final FrameLayout settingFl;

  private WidgetsettingsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomLin,
      @NonNull Button cancelRl, @NonNull Button saveRl, @NonNull FrameLayout settingFl) {
    this.rootView = rootView;
    this.bottomLin = bottomLin;
    this.cancelRl = cancelRl;
    this.saveRl = saveRl;
    this.settingFl = settingFl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation; parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.widgetsettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetsettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, so after a break it names the first absent child in
    // the order bottom_lin, cancel_rl, save_rl, setting_fl.
    missingId: {
      id = R.id.bottom_lin;
      LinearLayout bottomLin = ViewBindings.findChildViewById(rootView, id);
      if (bottomLin == null) {
        break missingId;
      }

      id = R.id.cancel_rl;
      Button cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.save_rl;
      Button saveRl = ViewBindings.findChildViewById(rootView, id);
      if (saveRl == null) {
        break missingId;
      }

      id = R.id.setting_fl;
      FrameLayout settingFl = ViewBindings.findChildViewById(rootView, id);
      if (settingFl == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a RelativeLayout; no public
      // field refers to the root itself.
      return new WidgetsettingsBinding((RelativeLayout) rootView, bottomLin, cancelRl, saveRl,
          settingFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers cannot tell a layout mismatch apart by
    // exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
