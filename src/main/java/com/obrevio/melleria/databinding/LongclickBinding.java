/*
 * Holds direct references to the longclick layout: a LinearLayout root with three pairs, each a
 * RelativeLayout with a TextView, for delete, edit and sort. inflate builds the tree and delegates
 * to bind. bind looks up all six children in pair order and throws a NullPointerException naming
 * the first missing one; otherwise it constructs the binding. All fields are final and public, so
 * callers read them directly after binding.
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

public final class LongclickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout longclickdeleteRl;

  @NonNull
  public final TextView longclickdeleteTv;

  @NonNull
  public final RelativeLayout longclickeditRl;

  @NonNull
  public final TextView longclickeditTv;

  @NonNull
  public final RelativeLayout longclicksortRl;

  @NonNull
  public final TextView longclicksortTv;

  private LongclickBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout longclickdeleteRl, @NonNull TextView longclickdeleteTv,
      @NonNull RelativeLayout longclickeditRl, @NonNull TextView longclickeditTv,
      @NonNull RelativeLayout longclicksortRl, @NonNull TextView longclicksortTv) {
    this.rootView = rootView;
    this.longclickdeleteRl = longclickdeleteRl;
    this.longclickdeleteTv = longclickdeleteTv;
    this.longclickeditRl = longclickeditRl;
    this.longclickeditTv = longclickeditTv;
    this.longclicksortRl = longclicksortRl;
    this.longclicksortTv = longclicksortTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LongclickBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongclickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false so the LinearLayout root is returned. The parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.longclick, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongclickBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order delete, edit, sort, with the RelativeLayout of each pair before its
    // TextView. A break leaves id set to the first absent view. For example, if longclickedit_rl
    // is missing, the message names it even if longclicksort_tv is also missing.
    missingId: {
      id = R.id.longclickdelete_rl;
      RelativeLayout longclickdeleteRl = ViewBindings.findChildViewById(rootView, id);
      if (longclickdeleteRl == null) {
        break missingId;
      }

      id = R.id.longclickdelete_tv;
      TextView longclickdeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (longclickdeleteTv == null) {
        break missingId;
      }

      id = R.id.longclickedit_rl;
      RelativeLayout longclickeditRl = ViewBindings.findChildViewById(rootView, id);
      if (longclickeditRl == null) {
        break missingId;
      }

      id = R.id.longclickedit_tv;
      TextView longclickeditTv = ViewBindings.findChildViewById(rootView, id);
      if (longclickeditTv == null) {
        break missingId;
      }

      id = R.id.longclicksort_rl;
      RelativeLayout longclicksortRl = ViewBindings.findChildViewById(rootView, id);
      if (longclicksortRl == null) {
        break missingId;
      }

      id = R.id.longclicksort_tv;
      TextView longclicksortTv = ViewBindings.findChildViewById(rootView, id);
      if (longclicksortTv == null) {
        break missingId;
      }

      // Called only after all six lookups succeeded. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new LongclickBinding((LinearLayout) rootView, longclickdeleteRl, longclickdeleteTv,
          longclickeditRl, longclickeditTv, longclicksortRl, longclicksortTv);
    }
    // The resource name, not the integer id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
