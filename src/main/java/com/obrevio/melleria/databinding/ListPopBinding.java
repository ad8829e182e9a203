/*
 * Binds the list_pop layout. Its LinearLayout root holds pairs of LinearLayout and TextView fields
 * plus an export_line TextView, all exposed as final fields. Inflation goes through bind, which
 * finds each child by id in declaration order and builds the holder only when every lookup
 * succeeds. The first missing id stops the search and is thrown as a NullPointerException naming
 * that resource, so a holder never has a null field.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ListPopBinding implements ViewBinding {

  /**
   * Returned by getRoot, typed as the LinearLayout the layout's root is cast to in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exportLine;

  @NonNull
  public final LinearLayout settingMorecheckLin;

  @NonNull
  public final TextView settingMorecheckTv;

  @NonNull
  public final LinearLayout settingMoredeleteLin;

  @NonNull
  public final TextView settingMoredeleteTv;

  @NonNull
  public final LinearLayout settingMoreexportLin;

  @NonNull
  public final TextView settingMoreexportTv;

  @NonNull
  public final LinearLayout settingMoreshowcomLin;

  @NonNull
  public final TextView settingMoreshowcomTv;

  @NonNull
  public final LinearLayout settingMoreuncheckLin;

  @NonNull
  public final TextView settingMoreuncheckTv;

  /**
   * Private, so instances are built only by bind after every view has been found.
   */
  private ListPopBinding(@NonNull LinearLayout rootView, @NonNull TextView exportLine,
      @NonNull LinearLayout settingMorecheckLin, @NonNull TextView settingMorecheckTv,
      @NonNull LinearLayout settingMoredeleteLin, @NonNull TextView settingMoredeleteTv,
      @NonNull LinearLayout settingMoreexportLin, @NonNull TextView settingMoreexportTv,
      @NonNull LinearLayout settingMoreshowcomLin, @NonNull TextView settingMoreshowcomTv,
      @NonNull LinearLayout settingMoreuncheckLin, @NonNull TextView settingMoreuncheckTv) {
    this.rootView = rootView;
    this.exportLine = exportLine;
    this.settingMorecheckLin = settingMorecheckLin;
    this.settingMorecheckTv = settingMorecheckTv;
    this.settingMoredeleteLin = settingMoredeleteLin;
    this.settingMoredeleteTv = settingMoredeleteTv;
    this.settingMoreexportLin = settingMoreexportLin;
    this.settingMoreexportTv = settingMoreexportTv;
    this.settingMoreshowcomLin = settingMoreshowcomLin;
    this.settingMoreshowcomTv = settingMoreshowcomTv;
    this.settingMoreuncheckLin = settingMoreuncheckLin;
    this.settingMoreuncheckTv = settingMoreuncheckTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPopBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are dropped. Pass the real parent through
    // the other overload when there is one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching still gives the root layout params suited to
    // parent. The view is added separately below.
    View root = inflater.inflate(R.layout.list_pop, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records the id first. If setting_moredelete_tv were missing, id would end as
    // R.id.setting_moredelete_tv, and the lookups after it would never run.
    missingId: {
      id = R.id.export_line;
      // findChildViewById looks among rootView's descendants and returns null if none has this id,
      // which sends control to the error path.
      TextView exportLine = ViewBindings.findChildViewById(rootView, id);
      if (exportLine == null) {
        break missingId;
      }

      id = R.id.setting_morecheck_lin;
      LinearLayout settingMorecheckLin = ViewBindings.findChildViewById(rootView, id);
      if (settingMorecheckLin == null) {
        break missingId;
      }

      id = R.id.setting_morecheck_tv;
      TextView settingMorecheckTv = ViewBindings.findChildViewById(rootView, id);
      if (settingMorecheckTv == null) {
        break missingId;
      }

      id = R.id.setting_moredelete_lin;
      LinearLayout settingMoredeleteLin = ViewBindings.findChildViewById(rootView, id);
      if (settingMoredeleteLin == null) {
        break missingId;
      }

      id = R.id.setting_moredelete_tv;
      TextView settingMoredeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (settingMoredeleteTv == null) {
        break missingId;
      }

      id = R.id.setting_moreexport_lin;
      LinearLayout settingMoreexportLin = ViewBindings.findChildViewById(rootView, id);
      if (settingMoreexportLin == null) {
        break missingId;
      }

      id = R.id.setting_moreexport_tv;
      TextView settingMoreexportTv = ViewBindings.findChildViewById(rootView, id);
      if (settingMoreexportTv == null) {
        break missingId;
      }

      id = R.id.setting_moreshowcom_lin;
      LinearLayout settingMoreshowcomLin = ViewBindings.findChildViewById(rootView, id);
      if (settingMoreshowcomLin == null) {
        break missingId;
      }

      id = R.id.setting_moreshowcom_tv;
      TextView settingMoreshowcomTv = ViewBindings.findChildViewById(rootView, id);
      if (settingMoreshowcomTv == null) {
        break missingId;
      }

      id = R.id.setting_moreuncheck_lin;
      LinearLayout settingMoreuncheckLin = ViewBindings.findChildViewById(rootView, id);
      if (settingMoreuncheckLin == null) {
        break missingId;
      }

      id = R.id.setting_moreuncheck_tv;
      TextView settingMoreuncheckTv = ViewBindings.findChildViewById(rootView, id);
      if (settingMoreuncheckTv == null) {
        break missingId;
      }

      // Runs only when nothing is missing. The cast needs the layout's root to be a LinearLayout,
      // and fails with ClassCastException otherwise.
      return new ListPopBinding((LinearLayout) rootView, exportLine, settingMorecheckLin,
          settingMorecheckTv, settingMoredeleteLin, settingMoredeleteTv, settingMoreexportLin,
          settingMoreexportTv, settingMoreshowcomLin, settingMoreshowcomTv, settingMoreuncheckLin,
          settingMoreuncheckTv);
    }
    // Reached only through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "com.obrevio.melleria:id/export_line"
    // when export_line is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
