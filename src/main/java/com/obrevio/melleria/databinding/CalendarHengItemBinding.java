/*
 * Binds the calendar_heng_item row, whose LinearLayout root holds seven slots with IDs heng1_rl to
 * heng7_rl, each wrapped in its own CalendarItemBinding. inflate builds the view tree and passes
 * it to bind; bind can also be called on a tree that already exists. bind resolves the slots in
 * order and builds the binding only when all seven are present. Otherwise it throws a
 * NullPointerException that names the first absent ID. Every field is final and set once, so a
 * binding always refers to the tree it was built from.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class CalendarHengItemBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot. bind casts the incoming view to LinearLayout, so a root
   * of any other type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Seven slot bindings, heng1Rl through heng7Rl, each wrapping the view found under the ID with
   * the same number. None can be null once construction succeeds.
   */
  @NonNull
  public final CalendarItemBinding heng1Rl;

  @NonNull
  public final CalendarItemBinding heng2Rl;

  @NonNull
  public final CalendarItemBinding heng3Rl;

  @NonNull
  public final CalendarItemBinding heng4Rl;

  @NonNull
  public final CalendarItemBinding heng5Rl;

  @NonNull
  public final CalendarItemBinding heng6Rl;

  @NonNull
  public final CalendarItemBinding heng7Rl;

  private CalendarHengItemBinding(@NonNull LinearLayout rootView, @NonNull CalendarItemBinding heng1Rl,
      @NonNull CalendarItemBinding heng2Rl, @NonNull CalendarItemBinding heng3Rl,
      @NonNull CalendarItemBinding heng4Rl, @NonNull CalendarItemBinding heng5Rl,
      @NonNull CalendarItemBinding heng6Rl, @NonNull CalendarItemBinding heng7Rl) {
    this.rootView = rootView;
    this.heng1Rl = heng1Rl;
    this.heng2Rl = heng2Rl;
    this.heng3Rl = heng3Rl;
    this.heng4Rl = heng4Rl;
    this.heng5Rl = heng5Rl;
    this.heng6Rl = heng6Rl;
    this.heng7Rl = heng7Rl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarHengItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarHengItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so that the root's layout attributes resolve against
    // it. Attaching happens below through addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_heng_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarHengItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      id = R.id.heng1_rl;
      View heng1Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng1Rl == null) {
        break missingId;
      }
      // Binding each slot here also makes day_tv required inside every slot. A slot without it
      // throws from CalendarItemBinding.bind, and that message names day_tv rather than the slot.
      CalendarItemBinding binding_heng1Rl = CalendarItemBinding.bind(heng1Rl);

      id = R.id.heng2_rl;
      View heng2Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng2Rl == null) {
        break missingId;
      }
      CalendarItemBinding binding_heng2Rl = CalendarItemBinding.bind(heng2Rl);

      id = R.id.heng3_rl;
      View heng3Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng3Rl == null) {
        break missingId;
      }
      CalendarItemBinding binding_heng3Rl = CalendarItemBinding.bind(heng3Rl);

      id = R.id.heng4_rl;
      View heng4Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng4Rl == null) {
        break missingId;
      }
      CalendarItemBinding binding_heng4Rl = CalendarItemBinding.bind(heng4Rl);

      id = R.id.heng5_rl;
      View heng5Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng5Rl == null) {
        break missingId;
      }
      CalendarItemBinding binding_heng5Rl = CalendarItemBinding.bind(heng5Rl);

      id = R.id.heng6_rl;
      View heng6Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng6Rl == null) {
        break missingId;
      }
      CalendarItemBinding binding_heng6Rl = CalendarItemBinding.bind(heng6Rl);

      id = R.id.heng7_rl;
      View heng7Rl = ViewBindings.findChildViewById(rootView, id);
      if (heng7Rl == null) {
        break missingId;
      }
      CalendarItemBinding binding_heng7Rl = CalendarItemBinding.bind(heng7Rl);

      return new CalendarHengItemBinding((LinearLayout) rootView, binding_heng1Rl, binding_heng2Rl,
          binding_heng3Rl, binding_heng4Rl, binding_heng5Rl, binding_heng6Rl, binding_heng7Rl);
    }
    // id still holds the last ID tried, which is the missing one. For example, if heng1_rl to
    // heng3_rl exist but heng4_rl does not, the message names heng4_rl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
