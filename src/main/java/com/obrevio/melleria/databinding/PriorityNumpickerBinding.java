/*
 * Inflates or wraps the priority_numpicker layout and holds its LinearLayout root with seven
 * children: two NumberPickers, two RelativeLayouts named cancel and ok, and three TextViews. Every
 * route to an instance passes through bind, which finds each child by id before the private
 * constructor runs. Nothing here sets the pickers' ranges or click handling; the binding only
 * hands out the references.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class PriorityNumpickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker addNumpickerShuziNp;

  @NonNull
  public final NumberPicker addNumpickerZimmNp;

  @NonNull
  public final RelativeLayout cancel;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final RelativeLayout ok;

  @NonNull
  public final TextView okTv;

  @NonNull
  public final TextView title;

  /**
   * Stores the references as bind found them. Because it is private, it cannot receive nulls from
   * elsewhere.
   */
  private PriorityNumpickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker addNumpickerShuziNp, @NonNull NumberPicker addNumpickerZimmNp,
      @NonNull RelativeLayout cancel, @NonNull TextView cancelTv, @NonNull RelativeLayout ok,
      @NonNull TextView okTv, @NonNull TextView title) {
    this.rootView = rootView;
    this.addNumpickerShuziNp = addNumpickerShuziNp;
    this.addNumpickerZimmNp = addNumpickerZimmNp;
    this.cancel = cancel;
    this.cancelTv = cancelTv;
    this.ok = ok;
    this.okTv = okTv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriorityNumpickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no layout parameters from one, so the root's XML layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriorityNumpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as this layout's root. If attachment is
    // requested, it follows through addView, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.priority_numpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriorityNumpickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Checks run in constructor-argument order, pickers first and title last, so a layout missing
    // both cancel and title reports cancel.
    missingId: {
      id = R.id.add_numpicker_shuzi_np;
      NumberPicker addNumpickerShuziNp = ViewBindings.findChildViewById(rootView, id);
      if (addNumpickerShuziNp == null) {
        break missingId;
      }

      id = R.id.add_numpicker_zimm_np;
      NumberPicker addNumpickerZimmNp = ViewBindings.findChildViewById(rootView, id);
      if (addNumpickerZimmNp == null) {
        break missingId;
      }

      id = R.id.cancel;
      RelativeLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.ok;
      RelativeLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.ok_tv;
      TextView okTv = ViewBindings.findChildViewById(rootView, id);
      if (okTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached once all seven lookups returned views. The root must be a LinearLayout for
      // the cast to succeed.
      return new PriorityNumpickerBinding((LinearLayout) rootView, addNumpickerShuziNp,
          addNumpickerZimmNp, cancel, cancelTv, ok, okTv, title);
    }
    // The name is the full package:type/entry form, for example ending id/ok_tv when ok_tv is the
    // first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
