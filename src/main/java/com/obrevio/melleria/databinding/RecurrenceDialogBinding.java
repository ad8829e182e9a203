/*
 * Gives typed access to the views of R.layout.recurrence_dialog: eight check boxes, two spinners,
 * two text inputs, several labels, two radio buttons and a radio group, a switch, a button and two
 * nested LinearLayouts. Both inflate overloads end in bind. bind walks twenty-three ids in a fixed
 * order, keeps the current one in id, and leaves its labeled block at the first lookup that
 * returns null. On success every view goes to the private constructor; on failure the remembered
 * id becomes a resource name for the exception.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class RecurrenceDialogBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root view to it; a layout with another top
   * element fails that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * checkBox and checkBox1 through checkBox7 are eight separate fields, each bound to its own id;
   * this class neither groups them nor links them to weekCheckboxLayout.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final CheckBox checkBox3;

  @NonNull
  public final CheckBox checkBox4;

  @NonNull
  public final CheckBox checkBox5;

  @NonNull
  public final CheckBox checkBox6;

  @NonNull
  public final CheckBox checkBox7;

  @NonNull
  public final EditText endCount;

  @NonNull
  public final Spinner endSpinner;

  @NonNull
  public final LinearLayout everyLayout;

  @NonNull
  public final Spinner freqSpinner;

  @NonNull
  public final EditText interval;

  @NonNull
  public final TextView intervalPostText;

  @NonNull
  public final TextView intervalPreText;

  @NonNull
  public final RadioButton month1;

  @NonNull
  public final RadioButton month2;

  @NonNull
  public final RadioGroup monthGroup;

  @NonNull
  public final TextView postEndCount;

  @NonNull
  public final Button repaetDoneBtn;

  /**
   * This is android.widget.Switch, not an appcompat or material switch, so the view under
   * R.id.repeat_switch must be that platform class or a subclass.
   */
  @NonNull
  public final Switch repeatSwitch;

  @NonNull
  public final TextView untilDateTv;

  @NonNull
  public final LinearLayout weekCheckboxLayout;

  /**
   * Private, so every instance comes from bind with all twenty-three views already checked
   * non-null.
   */
  private RecurrenceDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull CheckBox checkBox1, @NonNull CheckBox checkBox2, @NonNull CheckBox checkBox3,
      @NonNull CheckBox checkBox4, @NonNull CheckBox checkBox5, @NonNull CheckBox checkBox6,
      @NonNull CheckBox checkBox7, @NonNull EditText endCount, @NonNull Spinner endSpinner,
      @NonNull LinearLayout everyLayout, @NonNull Spinner freqSpinner, @NonNull EditText interval,
      @NonNull TextView intervalPostText, @NonNull TextView intervalPreText,
      @NonNull RadioButton month1, @NonNull RadioButton month2, @NonNull RadioGroup monthGroup,
      @NonNull TextView postEndCount, @NonNull Button repaetDoneBtn, @NonNull Switch repeatSwitch,
      @NonNull TextView untilDateTv, @NonNull LinearLayout weekCheckboxLayout) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.checkBox6 = checkBox6;
    this.checkBox7 = checkBox7;
    this.endCount = endCount;
    this.endSpinner = endSpinner;
    this.everyLayout = everyLayout;
    this.freqSpinner = freqSpinner;
    this.interval = interval;
    this.intervalPostText = intervalPostText;
    this.intervalPreText = intervalPreText;
    this.month1 = month1;
    this.month2 = month2;
    this.monthGroup = monthGroup;
    this.postEndCount = postEndCount;
    this.repaetDoneBtn = repaetDoneBtn;
    this.repeatSwitch = repeatSwitch;
    this.untilDateTv = untilDateTv;
    this.weekCheckboxLayout = weekCheckboxLayout;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the LinearLayout root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurrenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the caller places getRoot() afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurrenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets parent only to build layout params; attachment happens below so that root stays
    // the inflated view rather than the parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.recurrence_dialog, parent, false);
    // parent is dereferenced here, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the field order, so the first absent view wins. Example: if the layout lacks
   * both R.id.interval and R.id.untilDate_tv, the walk stops at interval, the thirteenth lookup,
   * and untilDate_tv is never checked; fixing interval alone would then surface untilDate_tv on
   * the next call.
   */
  @NonNull
  public static RecurrenceDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.checkBox;
      // findChildViewById scans the descendants of rootView and returns null for an absent id; its
      // generic result is cast to CheckBox on assignment.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.checkBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.checkBox3;
      CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.checkBox4;
      CheckBox checkBox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox4 == null) {
        break missingId;
      }

      id = R.id.checkBox5;
      CheckBox checkBox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox5 == null) {
        break missingId;
      }

      id = R.id.checkBox6;
      CheckBox checkBox6 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox6 == null) {
        break missingId;
      }

      id = R.id.checkBox7;
      CheckBox checkBox7 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox7 == null) {
        break missingId;
      }

      id = R.id.endCount;
      EditText endCount = ViewBindings.findChildViewById(rootView, id);
      if (endCount == null) {
        break missingId;
      }

      id = R.id.endSpinner;
      Spinner endSpinner = ViewBindings.findChildViewById(rootView, id);
      if (endSpinner == null) {
        break missingId;
      }

      id = R.id.everyLayout;
      LinearLayout everyLayout = ViewBindings.findChildViewById(rootView, id);
      if (everyLayout == null) {
        break missingId;
      }

      id = R.id.freqSpinner;
      Spinner freqSpinner = ViewBindings.findChildViewById(rootView, id);
      if (freqSpinner == null) {
        break missingId;
      }

      id = R.id.interval;
      EditText interval = ViewBindings.findChildViewById(rootView, id);
      if (interval == null) {
        break missingId;
      }

      id = R.id.intervalPostText;
      TextView intervalPostText = ViewBindings.findChildViewById(rootView, id);
      if (intervalPostText == null) {
        break missingId;
      }

      id = R.id.intervalPreText;
      TextView intervalPreText = ViewBindings.findChildViewById(rootView, id);
      if (intervalPreText == null) {
        break missingId;
      }

      id = R.id.month1;
      RadioButton month1 = ViewBindings.findChildViewById(rootView, id);
      if (month1 == null) {
        break missingId;
      }

      id = R.id.month2;
      RadioButton month2 = ViewBindings.findChildViewById(rootView, id);
      if (month2 == null) {
        break missingId;
      }

      id = R.id.monthGroup;
      // Only the group's presence is checked here; which radio buttons it contains is decided by
      // the layout, not by bind.
      RadioGroup monthGroup = ViewBindings.findChildViewById(rootView, id);
      if (monthGroup == null) {
        break missingId;
      }

      id = R.id.postEndCount;
      TextView postEndCount = ViewBindings.findChildViewById(rootView, id);
      if (postEndCount == null) {
        break missingId;
      }

      // R.id.repaet_done_btn is looked up under this exact spelling, so the id in the layout must
      // match it.
      id = R.id.repaet_done_btn;
      Button repaetDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (repaetDoneBtn == null) {
        break missingId;
      }

      id = R.id.repeat_switch;
      Switch repeatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (repeatSwitch == null) {
        break missingId;
      }

      id = R.id.untilDate_tv;
      TextView untilDateTv = ViewBindings.findChildViewById(rootView, id);
      if (untilDateTv == null) {
        break missingId;
      }

      id = R.id.weekCheckboxLayout;
      LinearLayout weekCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekCheckboxLayout == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the LinearLayout cast happens here, after every
      // child has been found.
      return new RecurrenceDialogBinding((LinearLayout) rootView, checkBox, checkBox1, checkBox2,
          checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, endCount, endSpinner, everyLayout,
          freqSpinner, interval, intervalPostText, intervalPreText, month1, month2, monthGroup,
          postEndCount, repaetDoneBtn, repeatSwitch, untilDateTv, weekCheckboxLayout);
    }
    // The resource name has the form package:type/entry, so the message shows an entry such as
    // id/interval instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for any absent view, so the message text is the only thing
    // that tells the cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
