/*
 * Binds the addtocalendar layout: a LinearLayout root containing two MyNumberPicker views, two
 * ImageViews and a TextView. Both inflate forms end in bind, which must find all five children
 * before the private constructor is called, so a partly bound object is never returned. Callers
 * read the fields directly; the class adds no behaviour beyond holding the references.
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
import com.obrevio.melleria.view.MyNumberPicker;

public final class AddtocalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyNumberPicker dateNp;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final TextView textview;

  @NonNull
  public final MyNumberPicker timeNp;

  private AddtocalendarBinding(@NonNull LinearLayout rootView, @NonNull MyNumberPicker dateNp,
      @NonNull ImageView leftIv, @NonNull ImageView rightIv, @NonNull TextView textview,
      @NonNull MyNumberPicker timeNp) {
    this.rootView = rootView;
    this.dateNp = dateNp;
    this.leftIv = leftIv;
    this.rightIv = rightIv;
    this.textview = textview;
    this.timeNp = timeNp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddtocalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddtocalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's root rather than the parent, and
    // bind relies on that because it casts the view it receives to LinearLayout. If the flag is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.addtocalendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddtocalendarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order date_np, left_iv, right_iv, textview, time_np. The first one that
    // returns null ends the block with id still set to it, and getResourceName turns that integer
    // into the full resource name used in the exception message.
    missingId: {
      id = R.id.date_np;
      MyNumberPicker dateNp = ViewBindings.findChildViewById(rootView, id);
      if (dateNp == null) {
        break missingId;
      }

      id = R.id.left_iv;
      ImageView leftIv = ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      id = R.id.time_np;
      MyNumberPicker timeNp = ViewBindings.findChildViewById(rootView, id);
      if (timeNp == null) {
        break missingId;
      }

      return new AddtocalendarBinding((LinearLayout) rootView, dateNp, leftIv, rightIv, textview,
          timeNp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
