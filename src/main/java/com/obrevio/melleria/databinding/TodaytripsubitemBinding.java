/*
 * Binds the views of the todaytripsubitem layout, whose root is a RelativeLayout, to typed public
 * fields. inflate builds the layout and passes the root to bind, or a caller gives bind an
 * existing root. bind searches for eight child ids in a fixed order and throws on the first one
 * absent, naming it. itemview is the root itself, while allRl, unlike in the card layouts, is a
 * separate child found by its own id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class TodaytripsubitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by the id all_rl under the root; it is not the root, which is held in itemview and
   * rootView.
   */
  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView expenseTv;

  /**
   * Same object as rootView and getRoot, filled by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout itemview;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final RelativeLayout menberLin;

  @NonNull
  public final RelativeLayout noDataRe;

  @NonNull
  public final TextView noDataTe;

  @NonNull
  public final TextView titleTv;

  private TodaytripsubitemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull TextView dateTv, @NonNull TextView expenseTv, @NonNull RelativeLayout itemview,
      @NonNull TextView lineTv, @NonNull RelativeLayout menberLin, @NonNull RelativeLayout noDataRe,
      @NonNull TextView noDataTe, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.dateTv = dateTv;
    this.expenseTv = expenseTv;
    this.itemview = itemview;
    this.lineTv = lineTv;
    this.menberLin = menberLin;
    this.noDataRe = noDataRe;
    this.noDataTe = noDataTe;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodaytripsubitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching so the root gets the parent's layout params and
   * is returned directly to bind; when attachToParent is true, parent must not be null because
   * addView is called on it.
   */
  @NonNull
  public static TodaytripsubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.todaytripsubitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodaytripsubitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from any failed search exits this block with id still holding the searched id. For
    // example, if no_data_re is missing, the six earlier lookups have passed, and the error names
    // no_data_re.
    missingId: {
      id = R.id.all_rl;
      RelativeLayout allRl = ViewBindings.findChildViewById(rootView, id);
      if (allRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.expense_tv;
      TextView expenseTv = ViewBindings.findChildViewById(rootView, id);
      if (expenseTv == null) {
        break missingId;
      }

      // The cast happens between the expense_tv and line_tv lookups, so a root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout itemview = (RelativeLayout) rootView;

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.menber_lin;
      RelativeLayout menberLin = ViewBindings.findChildViewById(rootView, id);
      if (menberLin == null) {
        break missingId;
      }

      // no_data_re and no_data_te are required like the other children, so the layout must always
      // contain them even if they are not shown.
      id = R.id.no_data_re;
      RelativeLayout noDataRe = ViewBindings.findChildViewById(rootView, id);
      if (noDataRe == null) {
        break missingId;
      }

      id = R.id.no_data_te;
      TextView noDataTe = ViewBindings.findChildViewById(rootView, id);
      if (noDataTe == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new TodaytripsubitemBinding((RelativeLayout) rootView, allRl, dateTv, expenseTv,
          itemview, lineTv, menberLin, noDataRe, noDataTe, titleTv);
    }
    // Only reached after a break; getResourceName turns the saved id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
