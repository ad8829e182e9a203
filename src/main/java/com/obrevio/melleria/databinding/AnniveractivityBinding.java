/*
 * Holds the views of the anniveractivity layout, whose root is a MyLinearlayout, so callers reach
 * eighteen child views through final fields instead of repeated findViewById calls. The inflate
 * overloads create the tree and pass it to bind. bind searches for every child in alphabetical
 * order of id and reaches the constructor only when all eighteen have been found. The constructor
 * and bind must list the fields in the same order, since arguments are matched by position and
 * several share a type.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyLinearlayout;

public final class AnniveractivityBinding implements ViewBinding {
  /**
   * Typed as MyLinearlayout, so bind's cast fails with ClassCastException if it is given a root of
   * any other class.
   */
  @NonNull
  private final MyLinearlayout rootView;

  @NonNull
  public final TextView addnewremind;

  @NonNull
  public final LinearLayout alertLin;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final TextView anniverDate;

  @NonNull
  public final RelativeLayout assignRl;

  @NonNull
  public final TextView assignTv;

  @NonNull
  public final RelativeLayout howDaytodoRl;

  @NonNull
  public final ImageView howIv;

  @NonNull
  public final RelativeLayout howRl;

  @NonNull
  public final RelativeLayout howTodoRl;

  @NonNull
  public final ImageView howdayIv;

  @NonNull
  public final RelativeLayout howdayRl;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final EditText noteEt;

  @NonNull
  public final LinearLayout repearLin;

  @NonNull
  public final TextView repeatTv;

  @NonNull
  public final LinearLayout shareLin;

  /**
   * An androidx Toolbar found like the other children, so it must sit below the root and cannot be
   * the root itself.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Five RelativeLayouts, four LinearLayouts and four TextViews are passed by position, so
   * swapping two arguments of the same type would still compile but would bind the wrong view to a
   * field.
   */
  private AnniveractivityBinding(@NonNull MyLinearlayout rootView, @NonNull TextView addnewremind,
      @NonNull LinearLayout alertLin, @NonNull LinearLayout allLin, @NonNull TextView anniverDate,
      @NonNull RelativeLayout assignRl, @NonNull TextView assignTv,
      @NonNull RelativeLayout howDaytodoRl, @NonNull ImageView howIv, @NonNull RelativeLayout howRl,
      @NonNull RelativeLayout howTodoRl, @NonNull ImageView howdayIv,
      @NonNull RelativeLayout howdayRl, @NonNull EditText nameEt, @NonNull EditText noteEt,
      @NonNull LinearLayout repearLin, @NonNull TextView repeatTv, @NonNull LinearLayout shareLin,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addnewremind = addnewremind;
    this.alertLin = alertLin;
    this.allLin = allLin;
    this.anniverDate = anniverDate;
    this.assignRl = assignRl;
    this.assignTv = assignTv;
    this.howDaytodoRl = howDaytodoRl;
    this.howIv = howIv;
    this.howRl = howRl;
    this.howTodoRl = howTodoRl;
    this.howdayIv = howdayIv;
    this.howdayRl = howdayRl;
    this.nameEt = nameEt;
    this.noteEt = noteEt;
    this.repearLin = repearLin;
    this.repeatTv = repeatTv;
    this.shareLin = shareLin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MyLinearlayout getRoot() {
    // Returns the root with its MyLinearlayout type, narrowing the View type of
    // ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static AnniveractivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnniveractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate so the returned view is the layout root that bind casts.
    // With attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.anniveractivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnniveractivityBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits with id holding the lookup that failed. For example, if note_et is absent,
    // the thirteen lookups before it succeed, the four after it never run, and the exception names
    // note_et.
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

      id = R.id.anniver_date;
      TextView anniverDate = ViewBindings.findChildViewById(rootView, id);
      if (anniverDate == null) {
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

      id = R.id.how_daytodo_rl;
      RelativeLayout howDaytodoRl = ViewBindings.findChildViewById(rootView, id);
      if (howDaytodoRl == null) {
        break missingId;
      }

      id = R.id.how_iv;
      ImageView howIv = ViewBindings.findChildViewById(rootView, id);
      if (howIv == null) {
        break missingId;
      }

      id = R.id.how_rl;
      RelativeLayout howRl = ViewBindings.findChildViewById(rootView, id);
      if (howRl == null) {
        break missingId;
      }

      id = R.id.how_todo_rl;
      RelativeLayout howTodoRl = ViewBindings.findChildViewById(rootView, id);
      if (howTodoRl == null) {
        break missingId;
      }

      id = R.id.howday_iv;
      ImageView howdayIv = ViewBindings.findChildViewById(rootView, id);
      if (howdayIv == null) {
        break missingId;
      }

      id = R.id.howday_rl;
      RelativeLayout howdayRl = ViewBindings.findChildViewById(rootView, id);
      if (howdayRl == null) {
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

      id = R.id.repear_lin;
      LinearLayout repearLin = ViewBindings.findChildViewById(rootView, id);
      if (repearLin == null) {
        break missingId;
      }

      id = R.id.repeat_tv;
      TextView repeatTv = ViewBindings.findChildViewById(rootView, id);
      if (repeatTv == null) {
        break missingId;
      }

      id = R.id.share_lin;
      LinearLayout shareLin = ViewBindings.findChildViewById(rootView, id);
      if (shareLin == null) {
        break missingId;
      }

      // toolbar is checked last, so a layout missing it fails only after every other view has been
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eighteen locals are non-null, which is what makes the @NonNull
      // fields hold for every returned binding.
      return new AnniveractivityBinding((MyLinearlayout) rootView, addnewremind, alertLin, allLin,
          anniverDate, assignRl, assignTv, howDaytodoRl, howIv, howRl, howTodoRl, howdayIv,
          howdayRl, nameEt, noteEt, repearLin, repeatTv, shareLin, toolbar);
    }
    // getResourceName gives the package, type and entry name for the id, so the message is
    // readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
