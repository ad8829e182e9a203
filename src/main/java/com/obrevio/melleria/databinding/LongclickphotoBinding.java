/*
 * Holds direct references to the longclickphoto layout: a LinearLayout root with one
 * RelativeLayout and one TextView. inflate builds the tree and hands it to bind. bind finds both
 * children by id, throws a NullPointerException naming the first missing one, and otherwise
 * returns a new instance.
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

public final class LongclickphotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout longclickRl;

  @NonNull
  public final TextView longclickTv;

  private LongclickphotoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout longclickRl, @NonNull TextView longclickTv) {
    this.rootView = rootView;
    this.longclickRl = longclickRl;
    this.longclickTv = longclickTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LongclickphotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongclickphotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the layout root. The parent, if any, only
    // provides layout params.
    View root = inflater.inflate(R.layout.longclickphoto, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongclickphotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // longclick_rl is checked before longclick_tv. id names whichever one failed first.
    missingId: {
      id = R.id.longclick_rl;
      RelativeLayout longclickRl = ViewBindings.findChildViewById(rootView, id);
      if (longclickRl == null) {
        break missingId;
      }

      id = R.id.longclick_tv;
      TextView longclickTv = ViewBindings.findChildViewById(rootView, id);
      if (longclickTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LongclickphotoBinding((LinearLayout) rootView, longclickRl, longclickTv);
    }
    // Resolves the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
