/*
 * Wraps the circlenote layout, a LinearLayout root holding a title bar, cancel and save areas, a
 * date text and an editable note field. The inflate methods always end in bind, which finds each
 * of the eight children by ID in a fixed order. Either every lookup succeeds and the private
 * constructor stores them as final fields, or the first missing ID stops the search with a
 * NullPointerException that names it.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * Only bind creates instances, so callers can rely on every public field being non-null.
 */
public final class CirclenoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addtaskDuedateTv;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout dayfragmentEventCancelRl;

  @NonNull
  public final RelativeLayout dayfragmentEventSaveRl;

  @NonNull
  public final TextView dayfragmentEventSaveTv;

  @NonNull
  public final TextView dayfragmentEventTtTv;

  @NonNull
  public final EditText noteEt;

  @NonNull
  public final RelativeLayout titleBarRl;

  /**
   * Reached only from bind after every lookup has passed its null check.
   */
  private CirclenoteBinding(@NonNull LinearLayout rootView, @NonNull TextView addtaskDuedateTv,
      @NonNull LinearLayout allLin, @NonNull RelativeLayout dayfragmentEventCancelRl,
      @NonNull RelativeLayout dayfragmentEventSaveRl, @NonNull TextView dayfragmentEventSaveTv,
      @NonNull TextView dayfragmentEventTtTv, @NonNull EditText noteEt,
      @NonNull RelativeLayout titleBarRl) {
    this.rootView = rootView;
    this.addtaskDuedateTv = addtaskDuedateTv;
    this.allLin = allLin;
    this.dayfragmentEventCancelRl = dayfragmentEventCancelRl;
    this.dayfragmentEventSaveRl = dayfragmentEventSaveRl;
    this.dayfragmentEventSaveTv = dayfragmentEventSaveTv;
    this.dayfragmentEventTtTv = dayfragmentEventTtTv;
    this.noteEt = noteEt;
    this.titleBarRl = titleBarRl;
  }

  /**
   * Returns the LinearLayout that bind cast the root view to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CirclenoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller is responsible for placing getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CirclenoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own; with attachToParent true the root is added by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.circlenote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CirclenoteBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means a lookup returned null; id then still holds the ID that
    // failed.
    missingId: {
      // Lookups run in declaration order. If dayfragment_event_save_rl is missing, the two IDs
      // before it have been found and the later five are never searched.
      id = R.id.addtask_duedate_tv;
      TextView addtaskDuedateTv = ViewBindings.findChildViewById(rootView, id);
      if (addtaskDuedateTv == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.dayfragment_event_cancel_rl;
      RelativeLayout dayfragmentEventCancelRl = ViewBindings.findChildViewById(rootView, id);
      if (dayfragmentEventCancelRl == null) {
        break missingId;
      }

      id = R.id.dayfragment_event_save_rl;
      RelativeLayout dayfragmentEventSaveRl = ViewBindings.findChildViewById(rootView, id);
      if (dayfragmentEventSaveRl == null) {
        break missingId;
      }

      id = R.id.dayfragment_event_save_tv;
      TextView dayfragmentEventSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (dayfragmentEventSaveTv == null) {
        break missingId;
      }

      id = R.id.dayfragment_event_tt_tv;
      TextView dayfragmentEventTtTv = ViewBindings.findChildViewById(rootView, id);
      if (dayfragmentEventTtTv == null) {
        break missingId;
      }

      id = R.id.note_et;
      // Typed as EditText, so the note_et entry in the layout must be an EditText or a subclass.
      EditText noteEt = ViewBindings.findChildViewById(rootView, id);
      if (noteEt == null) {
        break missingId;
      }

      id = R.id.title_bar_rl;
      RelativeLayout titleBarRl = ViewBindings.findChildViewById(rootView, id);
      if (titleBarRl == null) {
        break missingId;
      }

      // The root is cast here and not looked up, because the children are searched only below it.
      return new CirclenoteBinding((LinearLayout) rootView, addtaskDuedateTv, allLin,
          dayfragmentEventCancelRl, dayfragmentEventSaveRl, dayfragmentEventSaveTv,
          dayfragmentEventTtTv, noteEt, titleBarRl);
    }
    // Turns the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
