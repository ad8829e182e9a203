/*
 * Connects the views of the todayfragment layout to typed, final fields, so callers can use each
 * view without a findViewById call. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or call bind on a view tree they already have. bind
 * looks up every required child by id in a fixed order, builds the binding only when all of them
 * are present, and otherwise throws an exception that names the first id it could not find. After
 * that, the binding only holds references and never changes; getRoot returns the same root view
 * that bind received.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.floatingbutton.FloatingActionButton;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.floatingbutton.FloatingActionsMenu;
import com.obrevio.melleria.view.MyRelativeLayout;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A TodayfragmentBinding can only be created by the private constructor, which only bind calls,
 * and only after every lookup returned a non-null view. Because of that, every field of an
 * existing instance is non-null, and fields that are not reassigned keep pointing at the same
 * views for as long as the binding exists.
 */
public final class TodayfragmentBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot with the narrower type MyRelativeLayout, so callers
   * can use that class's members without casting it themselves.
   */
  @NonNull
  private final MyRelativeLayout rootView;

  /**
   * The five action* fields use the imported
   * com.obrevio.melleria.floatingbutton.FloatingActionButton. The add*1 fields below use the
   * Material class that has the same simple name.
   */
  @NonNull
  public final FloatingActionButton actionEvent;

  @NonNull
  public final FloatingActionButton actionExpense;

  @NonNull
  public final FloatingActionButton actionNote;

  @NonNull
  public final FloatingActionButton actionShopping;

  @NonNull
  public final FloatingActionButton actionTask;

  /**
   * Fully qualified because the imported name FloatingActionButton already refers to the
   * com.obrevio.melleria.floatingbutton class. These five fields are the Material component of the
   * same simple name.
   */
  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton addevent1;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton addexpense1;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton additem1;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton addmemo1;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton addtask1;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView chahua1;

  @NonNull
  public final RelativeLayout chahua2;

  @NonNull
  public final ExpandableListView expanLv;

  @NonNull
  public final RelativeLayout fabLayout;

  /**
   * The five ff* fields are written with their full class name because FloatingActionFabLayout is
   * not among the imports. Their type comes from that package, not from Material.
   */
  @NonNull
  public final com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffevent;

  @NonNull
  public final com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffexpense;

  @NonNull
  public final com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffitem;

  @NonNull
  public final com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffnote;

  @NonNull
  public final com.obrevio.melleria.floatingbutton.FloatingActionFabLayout fftask;

  /**
   * The app's own FloatingActionButtonCollection view. Like every other field, it is looked up by
   * its id inside rootView and is never created here.
   */
  @NonNull
  public final FloatingActionButtonCollection floatingcollection;

  @NonNull
  public final TextView goTv;

  /**
   * The app's own FloatingActionsMenu view, found under R.id.multiple_actions. Only the lookup and
   * the reference come from this class; any menu behaviour belongs to that view type.
   */
  @NonNull
  public final FloatingActionsMenu multipleActions;

  @NonNull
  public final RelativeLayout newRl;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final RelativeLayout showBackRl;

  @NonNull
  public final RelativeLayout showsaleRl;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final RelativeLayout todayRl;

  @NonNull
  public final TextView todayTv;

  @NonNull
  public final MyUserIcon userIv;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The week fields come in six groups, week1 to week6. Each group has a day TextView, a
   * LinearLayout row and a week TextView, and bind looks them up in that order (day, row, week)
   * for each number.
   */
  @NonNull
  public final TextView week1DayTv;

  @NonNull
  public final LinearLayout week1Rl;

  @NonNull
  public final TextView week1WeekTv;

  @NonNull
  public final TextView week2DayTv;

  @NonNull
  public final LinearLayout week2Rl;

  @NonNull
  public final TextView week2WeekTv;

  @NonNull
  public final TextView week3DayTv;

  @NonNull
  public final LinearLayout week3Rl;

  @NonNull
  public final TextView week3WeekTv;

  @NonNull
  public final TextView week4DayTv;

  @NonNull
  public final LinearLayout week4Rl;

  @NonNull
  public final TextView week4WeekTv;

  @NonNull
  public final TextView week5DayTv;

  @NonNull
  public final LinearLayout week5Rl;

  @NonNull
  public final TextView week5WeekTv;

  @NonNull
  public final TextView week6DayTv;

  @NonNull
  public final LinearLayout week6Rl;

  @NonNull
  public final TextView week6WeekTv;

  /**
   * Takes every view in the same order as the field declarations. Many parameters share a type,
   * such as TextView, RelativeLayout or LinearLayout, so the compiler cannot catch arguments in
   * the wrong order. The argument list at the end of bind has to match this order position by
   * position.
   */
  private TodayfragmentBinding(@NonNull MyRelativeLayout rootView,
      @NonNull FloatingActionButton actionEvent, @NonNull FloatingActionButton actionExpense,
      @NonNull FloatingActionButton actionNote, @NonNull FloatingActionButton actionShopping,
      @NonNull FloatingActionButton actionTask,
      @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton addevent1,
      @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton addexpense1,
      @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton additem1,
      @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton addmemo1,
      @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton addtask1,
      @NonNull AppBarLayout appbar, @NonNull ImageView chahua1,
      @NonNull RelativeLayout chahua2, @NonNull ExpandableListView expanLv,
      @NonNull RelativeLayout fabLayout,
      @NonNull com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffevent,
      @NonNull com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffexpense,
      @NonNull com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffitem,
      @NonNull com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffnote,
      @NonNull com.obrevio.melleria.floatingbutton.FloatingActionFabLayout fftask,
      @NonNull FloatingActionButtonCollection floatingcollection, @NonNull TextView goTv,
      @NonNull FloatingActionsMenu multipleActions, @NonNull RelativeLayout newRl,
      @NonNull TextView newTv, @NonNull ImageView rightIv, @NonNull RelativeLayout showBackRl,
      @NonNull RelativeLayout showsaleRl, @NonNull TextView tipTv, @NonNull RelativeLayout todayRl,
      @NonNull TextView todayTv, @NonNull MyUserIcon userIv, @NonNull ViewPager viewpager,
      @NonNull TextView week1DayTv, @NonNull LinearLayout week1Rl, @NonNull TextView week1WeekTv,
      @NonNull TextView week2DayTv, @NonNull LinearLayout week2Rl, @NonNull TextView week2WeekTv,
      @NonNull TextView week3DayTv, @NonNull LinearLayout week3Rl, @NonNull TextView week3WeekTv,
      @NonNull TextView week4DayTv, @NonNull LinearLayout week4Rl, @NonNull TextView week4WeekTv,
      @NonNull TextView week5DayTv, @NonNull LinearLayout week5Rl, @NonNull TextView week5WeekTv,
      @NonNull TextView week6DayTv, @NonNull LinearLayout week6Rl,
      @NonNull TextView week6WeekTv) {
    // Only assigns values, with no checks. The non-null guarantee comes entirely from bind, which
    // never reaches this constructor while any lookup result is null.
    this.rootView = rootView;
    this.actionEvent = actionEvent;
    this.actionExpense = actionExpense;
    this.actionNote = actionNote;
    this.actionShopping = actionShopping;
    this.actionTask = actionTask;
    this.addevent1 = addevent1;
    this.addexpense1 = addexpense1;
    this.additem1 = additem1;
    this.addmemo1 = addmemo1;
    this.addtask1 = addtask1;
    this.appbar = appbar;
    this.chahua1 = chahua1;
    this.chahua2 = chahua2;
    this.expanLv = expanLv;
    this.fabLayout = fabLayout;
    this.ffevent = ffevent;
    this.ffexpense = ffexpense;
    this.ffitem = ffitem;
    this.ffnote = ffnote;
    this.fftask = fftask;
    this.floatingcollection = floatingcollection;
    this.goTv = goTv;
    this.multipleActions = multipleActions;
    this.newRl = newRl;
    this.newTv = newTv;
    this.rightIv = rightIv;
    this.showBackRl = showBackRl;
    this.showsaleRl = showsaleRl;
    this.tipTv = tipTv;
    this.todayRl = todayRl;
    this.todayTv = todayTv;
    this.userIv = userIv;
    this.viewpager = viewpager;
    this.week1DayTv = week1DayTv;
    this.week1Rl = week1Rl;
    this.week1WeekTv = week1WeekTv;
    this.week2DayTv = week2DayTv;
    this.week2Rl = week2Rl;
    this.week2WeekTv = week2WeekTv;
    this.week3DayTv = week3DayTv;
    this.week3Rl = week3Rl;
    this.week3WeekTv = week3WeekTv;
    this.week4DayTv = week4DayTv;
    this.week4Rl = week4Rl;
    this.week4WeekTv = week4WeekTv;
    this.week5DayTv = week5DayTv;
    this.week5Rl = week5Rl;
    this.week5WeekTv = week5WeekTv;
    this.week6DayTv = week6DayTv;
    this.week6Rl = week6Rl;
    this.week6WeekTv = week6WeekTv;
  }

  /**
   * Satisfies ViewBinding.getRoot with a covariant return type. ViewBinding declares View, and
   * this returns the more specific MyRelativeLayout that bind cast.
   */
  @Override
  @NonNull
  public MyRelativeLayout getRoot() {
    // Returns the same object that was passed to bind. The binding creates no copy or wrapper, so
    // changes made to it show up in the live view tree.
    return rootView;
  }

  /**
   * The convenience overload inflates with no parent and no attaching. With a null parent,
   * LayoutInflater has no parent to build layout parameters for the root element from, so the
   * XML's root layout attributes are not turned into layout params on the returned view.
   */
  @NonNull
  public static TodayfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false together with a null parent matters: the attachToParent branch in the other
    // overload would call addView on null.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true. When attachToParent is
   * false, parent may be null and is used only by LayoutInflater.
   */
  @NonNull
  public static TodayfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when the caller asked to attach. LayoutInflater.inflate with
    // attachToRoot true returns the parent instead of the inflated root, and bind would then
    // receive the parent and cast it to MyRelativeLayout. Passing false keeps root equal to the
    // layout's own root element.
    View root = inflater.inflate(R.layout.todayfragment, parent, false);
    if (attachToParent) {
      // Attaches manually, after inflation, with the view's default layout params. A null parent
      // with attachToParent true fails here with a NullPointerException, before bind runs.
      parent.addView(root);
    }
    // bind can still throw after addView has already run. In that case the inflated view stays
    // attached to parent even though no binding is returned.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one inflated by this class, as long as every required id is
   * somewhere below rootView and rootView itself is a MyRelativeLayout. It returns a fully
   * populated binding or throws; it never returns a partly filled one.
   */
  @NonNull
  public static TodayfragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // The labelled block makes every failed lookup jump to the same error code after the block
    // with a single break. The return at the end of the block is the only way out that does not
    // throw.
    missingId: {
      id = R.id.action_event;
      // ViewBindings.findChildViewById searches the views below rootView for the id and returns
      // null when no such view exists. The result takes the type of the local variable, so a view
      // with the right id but the wrong class fails with a ClassCastException here, not with the
      // missing-id error.
      FloatingActionButton actionEvent = ViewBindings.findChildViewById(rootView, id);
      if (actionEvent == null) {
        break missingId;
      }

      id = R.id.action_expense;
      FloatingActionButton actionExpense = ViewBindings.findChildViewById(rootView, id);
      if (actionExpense == null) {
        break missingId;
      }

      id = R.id.action_note;
      FloatingActionButton actionNote = ViewBindings.findChildViewById(rootView, id);
      if (actionNote == null) {
        break missingId;
      }

      id = R.id.action_shopping;
      FloatingActionButton actionShopping = ViewBindings.findChildViewById(rootView, id);
      if (actionShopping == null) {
        break missingId;
      }

      id = R.id.action_task;
      FloatingActionButton actionTask = ViewBindings.findChildViewById(rootView, id);
      if (actionTask == null) {
        break missingId;
      }

      // From here on the Material FloatingActionButton is used. A layout that puts the app's own
      // button class at one of the add*1 ids would fail at this assignment with a
      // ClassCastException.
      id = R.id.addevent1;
      com.google.android.material.floatingactionbutton.FloatingActionButton addevent1 = ViewBindings.findChildViewById(rootView, id);
      if (addevent1 == null) {
        break missingId;
      }

      id = R.id.addexpense1;
      com.google.android.material.floatingactionbutton.FloatingActionButton addexpense1 = ViewBindings.findChildViewById(rootView, id);
      if (addexpense1 == null) {
        break missingId;
      }

      id = R.id.additem1;
      com.google.android.material.floatingactionbutton.FloatingActionButton additem1 = ViewBindings.findChildViewById(rootView, id);
      if (additem1 == null) {
        break missingId;
      }

      id = R.id.addmemo1;
      com.google.android.material.floatingactionbutton.FloatingActionButton addmemo1 = ViewBindings.findChildViewById(rootView, id);
      if (addmemo1 == null) {
        break missingId;
      }

      id = R.id.addtask1;
      com.google.android.material.floatingactionbutton.FloatingActionButton addtask1 = ViewBindings.findChildViewById(rootView, id);
      if (addtask1 == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.chahua1;
      ImageView chahua1 = ViewBindings.findChildViewById(rootView, id);
      if (chahua1 == null) {
        break missingId;
      }

      id = R.id.chahua2;
      RelativeLayout chahua2 = ViewBindings.findChildViewById(rootView, id);
      if (chahua2 == null) {
        break missingId;
      }

      id = R.id.expan_lv;
      ExpandableListView expanLv = ViewBindings.findChildViewById(rootView, id);
      if (expanLv == null) {
        break missingId;
      }

      id = R.id.fabLayout;
      RelativeLayout fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      // The ff* lookups follow the field order, which also sets which id is reported when several
      // are missing. For example, if both ffitem and fftask are absent, only ffitem is named.
      id = R.id.ffevent;
      com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffevent = ViewBindings.findChildViewById(rootView, id);
      if (ffevent == null) {
        break missingId;
      }

      id = R.id.ffexpense;
      com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffexpense = ViewBindings.findChildViewById(rootView, id);
      if (ffexpense == null) {
        break missingId;
      }

      id = R.id.ffitem;
      com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffitem = ViewBindings.findChildViewById(rootView, id);
      if (ffitem == null) {
        break missingId;
      }

      id = R.id.ffnote;
      com.obrevio.melleria.floatingbutton.FloatingActionFabLayout ffnote = ViewBindings.findChildViewById(rootView, id);
      if (ffnote == null) {
        break missingId;
      }

      id = R.id.fftask;
      com.obrevio.melleria.floatingbutton.FloatingActionFabLayout fftask = ViewBindings.findChildViewById(rootView, id);
      if (fftask == null) {
        break missingId;
      }

      // Only fails if the id is missing or the view is of another class. Nothing here checks what
      // the view contains or its visibility.
      id = R.id.floatingcollection;
      FloatingActionButtonCollection floatingcollection = ViewBindings.findChildViewById(rootView, id);
      if (floatingcollection == null) {
        break missingId;
      }

      // Example: if a layout has no view with id go_tv but has all the earlier ones, id holds
      // R.id.go_tv when the break runs. The error message then ends with the resource name of that
      // id, of the form <package>:id/go_tv.
      id = R.id.go_tv;
      TextView goTv = ViewBindings.findChildViewById(rootView, id);
      if (goTv == null) {
        break missingId;
      }

      id = R.id.multiple_actions;
      FloatingActionsMenu multipleActions = ViewBindings.findChildViewById(rootView, id);
      if (multipleActions == null) {
        break missingId;
      }

      id = R.id.new_rl;
      RelativeLayout newRl = ViewBindings.findChildViewById(rootView, id);
      if (newRl == null) {
        break missingId;
      }

      id = R.id.new_tv;
      TextView newTv = ViewBindings.findChildViewById(rootView, id);
      if (newTv == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.show_back_rl;
      RelativeLayout showBackRl = ViewBindings.findChildViewById(rootView, id);
      if (showBackRl == null) {
        break missingId;
      }

      id = R.id.showsale_rl;
      RelativeLayout showsaleRl = ViewBindings.findChildViewById(rootView, id);
      if (showsaleRl == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.today_rl;
      RelativeLayout todayRl = ViewBindings.findChildViewById(rootView, id);
      if (todayRl == null) {
        break missingId;
      }

      id = R.id.today_tv;
      TextView todayTv = ViewBindings.findChildViewById(rootView, id);
      if (todayTv == null) {
        break missingId;
      }

      id = R.id.user_iv;
      MyUserIcon userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      // A layout that has this id but uses a different pager class than androidx ViewPager fails
      // at this assignment, not at the null check.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The eighteen week lookups that follow run in a fixed order, from week1 to week6, each as
      // day, row, week. Adding a seventh group would need a field, a constructor parameter, a
      // lookup here and an argument at the end.
      id = R.id.week1_day_tv;
      TextView week1DayTv = ViewBindings.findChildViewById(rootView, id);
      if (week1DayTv == null) {
        break missingId;
      }

      id = R.id.week1_rl;
      LinearLayout week1Rl = ViewBindings.findChildViewById(rootView, id);
      if (week1Rl == null) {
        break missingId;
      }

      id = R.id.week1_week_tv;
      TextView week1WeekTv = ViewBindings.findChildViewById(rootView, id);
      if (week1WeekTv == null) {
        break missingId;
      }

      id = R.id.week2_day_tv;
      TextView week2DayTv = ViewBindings.findChildViewById(rootView, id);
      if (week2DayTv == null) {
        break missingId;
      }

      id = R.id.week2_rl;
      LinearLayout week2Rl = ViewBindings.findChildViewById(rootView, id);
      if (week2Rl == null) {
        break missingId;
      }

      id = R.id.week2_week_tv;
      TextView week2WeekTv = ViewBindings.findChildViewById(rootView, id);
      if (week2WeekTv == null) {
        break missingId;
      }

      id = R.id.week3_day_tv;
      TextView week3DayTv = ViewBindings.findChildViewById(rootView, id);
      if (week3DayTv == null) {
        break missingId;
      }

      id = R.id.week3_rl;
      LinearLayout week3Rl = ViewBindings.findChildViewById(rootView, id);
      if (week3Rl == null) {
        break missingId;
      }

      id = R.id.week3_week_tv;
      TextView week3WeekTv = ViewBindings.findChildViewById(rootView, id);
      if (week3WeekTv == null) {
        break missingId;
      }

      id = R.id.week4_day_tv;
      TextView week4DayTv = ViewBindings.findChildViewById(rootView, id);
      if (week4DayTv == null) {
        break missingId;
      }

      id = R.id.week4_rl;
      LinearLayout week4Rl = ViewBindings.findChildViewById(rootView, id);
      if (week4Rl == null) {
        break missingId;
      }

      id = R.id.week4_week_tv;
      TextView week4WeekTv = ViewBindings.findChildViewById(rootView, id);
      if (week4WeekTv == null) {
        break missingId;
      }

      id = R.id.week5_day_tv;
      TextView week5DayTv = ViewBindings.findChildViewById(rootView, id);
      if (week5DayTv == null) {
        break missingId;
      }

      id = R.id.week5_rl;
      LinearLayout week5Rl = ViewBindings.findChildViewById(rootView, id);
      if (week5Rl == null) {
        break missingId;
      }

      id = R.id.week5_week_tv;
      TextView week5WeekTv = ViewBindings.findChildViewById(rootView, id);
      if (week5WeekTv == null) {
        break missingId;
      }

      id = R.id.week6_day_tv;
      TextView week6DayTv = ViewBindings.findChildViewById(rootView, id);
      if (week6DayTv == null) {
        break missingId;
      }

      id = R.id.week6_rl;
      LinearLayout week6Rl = ViewBindings.findChildViewById(rootView, id);
      if (week6Rl == null) {
        break missingId;
      }

      // The last lookup. Once it succeeds, none of the locals declared in the block can be null,
      // which the constructor's @NonNull parameters rely on.
      id = R.id.week6_week_tv;
      TextView week6WeekTv = ViewBindings.findChildViewById(rootView, id);
      if (week6WeekTv == null) {
        break missingId;
      }

      // The cast to MyRelativeLayout happens only after all lookups have succeeded. A rootView of
      // another class therefore throws ClassCastException here, not the missing-id exception, and
      // only when every child was found.
      return new TodayfragmentBinding((MyRelativeLayout) rootView, actionEvent, actionExpense,
          actionNote, actionShopping, actionTask, addevent1, addexpense1, additem1, addmemo1,
          addtask1, appbar, chahua1, chahua2, expanLv, fabLayout, ffevent, ffexpense, ffitem,
          ffnote, fftask, floatingcollection, goTv, multipleActions, newRl, newTv, rightIv,
          showBackRl, showsaleRl, tipTv, todayRl, todayTv, userIv, viewpager, week1DayTv, week1Rl,
          week1WeekTv, week2DayTv, week2Rl, week2WeekTv, week3DayTv, week3Rl, week3WeekTv,
          week4DayTv, week4Rl, week4WeekTv, week5DayTv, week5Rl, week5WeekTv, week6DayTv, week6Rl,
          week6WeekTv);
    }
    // Reached only through a break, so id still holds the id whose lookup just returned null.
    // getResourceName turns it into a readable name; for an id the Resources cannot resolve, it
    // throws Resources.NotFoundException instead of returning a name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws an unchecked exception, so callers such as inflate do not have to declare or catch
    // anything. The whole message comes from this fixed prefix plus the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
