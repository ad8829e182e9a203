/*
 * Binds the birthdayactivity layout: a LinearLayout root and thirteen required descendants, namely
 * a Toolbar, two EditTexts, a Switch, four TextViews, three LinearLayouts and two RelativeLayouts.
 * The inflate overloads inflate the layout and pass it to bind, which can also wrap a view
 * inflated elsewhere. bind resolves the children one by one and constructs the binding only when
 * all thirteen are found, so none of its public fields is ever null. The first missing child
 * produces a NullPointerException naming its ID.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class BirthdayactivityBinding implements ViewBinding {
  /**
   * The outermost view, exposed through getRoot instead of as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addnewremind;

  @NonNull
  public final LinearLayout alertLin;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout assignRl;

  @NonNull
  public final TextView assignTv;

  @NonNull
  public final TextView birthdayAge;

  @NonNull
  public final TextView birthdayDate;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final EditText noteEt;

  @NonNull
  public final LinearLayout oldlin;

  /**
   * Declared as the framework android.widget.Switch, so the layout's switch_btn view must be that
   * class or a subclass. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Switch switchBtn;

  /**
   * This is the AndroidX appcompat Toolbar, not android.widget.Toolbar, and the layout's toolbar
   * view must match it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout withoutyearRl;

  /**
   * Private; only bind calls it, and the parameters follow the same order as the lookups in bind.
   */
  private BirthdayactivityBinding(@NonNull LinearLayout rootView, @NonNull TextView addnewremind,
      @NonNull LinearLayout alertLin, @NonNull LinearLayout allLin, @NonNull RelativeLayout assignRl,
      @NonNull TextView assignTv, @NonNull TextView birthdayAge, @NonNull TextView birthdayDate,
      @NonNull EditText nameEt, @NonNull EditText noteEt, @NonNull LinearLayout oldlin,
      @NonNull Switch switchBtn, @NonNull Toolbar toolbar, @NonNull RelativeLayout withoutyearRl) {
    this.rootView = rootView;
    this.addnewremind = addnewremind;
    this.alertLin = alertLin;
    this.allLin = allLin;
    this.assignRl = assignRl;
    this.assignTv = assignTv;
    this.birthdayAge = birthdayAge;
    this.birthdayDate = birthdayDate;
    this.nameEt = nameEt;
    this.noteEt = noteEt;
    this.oldlin = oldlin;
    this.switchBtn = switchBtn;
    this.toolbar = toolbar;
    this.withoutyearRl = withoutyearRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthdayactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent, if present, only supplies layout parameters. A true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.birthdayactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdayactivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Thirteen lookups in fixed order, and the first null breaks out with id set to it. For
    // example, if note_et and toolbar were both missing, id stops at note_et and the message names
    // only that view.
    missingId: {
      id = R.id.addnewremind;
      TextView addnewremind = ViewBindings.findChildViewById(rootView, id);
      if (addnewremind == null) {
        break missingId;
      }

      id = R.id.alert_lin;
      LinearLayout alertLin = ViewBindings.findChildViewById(rootView, id);
      if (alertLin == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.assign_rl;
      RelativeLayout assignRl = ViewBindings.findChildViewById(rootView, id);
      if (assignRl == null) {
        break missingId;
      }

      id = R.id.assign_tv;
      TextView assignTv = ViewBindings.findChildViewById(rootView, id);
      if (assignTv == null) {
        break missingId;
      }

      id = R.id.birthday_age;
      TextView birthdayAge = ViewBindings.findChildViewById(rootView, id);
      if (birthdayAge == null) {
        break missingId;
      }

      id = R.id.birthday_date;
      TextView birthdayDate = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDate == null) {
        break missingId;
      }

      id = R.id.name_et;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.note_et;
      EditText noteEt = ViewBindings.findChildViewById(rootView, id);
      if (noteEt == null) {
        break missingId;
      }

      id = R.id.oldlin;
      LinearLayout oldlin = ViewBindings.findChildViewById(rootView, id);
      if (oldlin == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      Switch switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.withoutyear_rl;
      RelativeLayout withoutyearRl = ViewBindings.findChildViewById(rootView, id);
      if (withoutyearRl == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded; the cast requires a LinearLayout root.
      return new BirthdayactivityBinding((LinearLayout) rootView, addnewremind, alertLin, allLin,
          assignRl, assignTv, birthdayAge, birthdayDate, nameEt, noteEt, oldlin, switchBtn, toolbar,
          withoutyearRl);
    }
    // getResourceName turns the numeric ID into its resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
