/*
 * Gives typed, non-null access to the views of the circleevent layout so callers need no
 * findViewById calls of their own. The inflate overloads build the view tree with LayoutInflater
 * and hand its root to bind. bind looks up each required child by id and passes the results to the
 * private constructor, which stores them in final fields. The object holds no other state. After
 * construction it only returns the references it was given, so each field points at the same view
 * for the life of the binding.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.attentent.RecipientEditTextView;

/**
 * Instances come only from bind, directly or through inflate. So a caller holding a
 * CircleeventBinding knows every id below was found under the root with a matching type.
 */
public final class CircleeventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText DescriptionEt;

  @NonNull
  public final EditText EventTitleEt;

  @NonNull
  public final TextView EventlocationEt;

  @NonNull
  public final LinearLayout FromNotAllDayLayout;

  @NonNull
  public final TextView addnewremind;

  @NonNull
  public final LinearLayout alertLin;

  @NonNull
  public final CheckBox allDayCheckBox;

  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout alldayRl;

  @NonNull
  public final RelativeLayout assignRl;

  @NonNull
  public final TextView assignTv;

  @NonNull
  public final RelativeLayout caledarRl;

  @NonNull
  public final TextView calendarTv;

  @NonNull
  public final ImageView colorIv;

  @NonNull
  public final LinearLayout colorLin;

  @NonNull
  public final RelativeLayout colorRl;

  @NonNull
  public final LinearLayout dateAllrl;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final TextView fromTime;

  /**
   * This is the app's own RecipientEditTextView, not a platform widget. The element at
   * invite_people in the layout must be that class (or a subclass) for the implicit cast in bind
   * to succeed.
   */
  @NonNull
  public final RecipientEditTextView invitePeople;

  @NonNull
  public final RelativeLayout noteDelete;

  @NonNull
  public final ImageView privacyIv;

  @NonNull
  public final RelativeLayout privacyRl;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final TextView recipetimeTv;

  @NonNull
  public final TextView repeatBtn;

  @NonNull
  public final RelativeLayout repeatLin;

  @NonNull
  public final TextView repeatendTv;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final LinearLayout shareLin;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final LinearLayout toNotAllDayLayout;

  @NonNull
  public final TextView toTime;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar. A layout element of the
   * platform class at this id would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private and only reached from the end of bind's labelled block. Every
   * argument has already been null-checked there, which is what backs the NonNull annotations on
   * the fields.
   */
  private CircleeventBinding(@NonNull LinearLayout rootView, @NonNull EditText DescriptionEt,
      @NonNull EditText EventTitleEt, @NonNull TextView EventlocationEt,
      @NonNull LinearLayout FromNotAllDayLayout, @NonNull TextView addnewremind,
      @NonNull LinearLayout alertLin, @NonNull CheckBox allDayCheckBox,
      @NonNull LinearLayout allLin, @NonNull RelativeLayout alldayRl,
      @NonNull RelativeLayout assignRl, @NonNull TextView assignTv,
      @NonNull RelativeLayout caledarRl, @NonNull TextView calendarTv, @NonNull ImageView colorIv,
      @NonNull LinearLayout colorLin, @NonNull RelativeLayout colorRl,
      @NonNull LinearLayout dateAllrl, @NonNull TextView fromDate, @NonNull TextView fromTime,
      @NonNull RecipientEditTextView invitePeople, @NonNull RelativeLayout noteDelete,
      @NonNull ImageView privacyIv, @NonNull RelativeLayout privacyRl,
      @NonNull TextView privacyTv, @NonNull TextView recipetimeTv, @NonNull TextView repeatBtn,
      @NonNull RelativeLayout repeatLin, @NonNull TextView repeatendTv,
      @NonNull ScrollView scrollview, @NonNull LinearLayout shareLin, @NonNull TextView toDate,
      @NonNull LinearLayout toNotAllDayLayout, @NonNull TextView toTime,
      @NonNull Toolbar toolbar) {
    // Each parameter maps one-to-one onto the field of the same name. Adding a view means adding
    // it here, to the parameter list, to bind's lookups and to the constructor call, in the same
    // order.
    this.rootView = rootView;
    this.DescriptionEt = DescriptionEt;
    this.EventTitleEt = EventTitleEt;
    this.EventlocationEt = EventlocationEt;
    this.FromNotAllDayLayout = FromNotAllDayLayout;
    this.addnewremind = addnewremind;
    this.alertLin = alertLin;
    this.allDayCheckBox = allDayCheckBox;
    this.allLin = allLin;
    this.alldayRl = alldayRl;
    this.assignRl = assignRl;
    this.assignTv = assignTv;
    this.caledarRl = caledarRl;
    this.calendarTv = calendarTv;
    this.colorIv = colorIv;
    this.colorLin = colorLin;
    this.colorRl = colorRl;
    this.dateAllrl = dateAllrl;
    this.fromDate = fromDate;
    this.fromTime = fromTime;
    this.invitePeople = invitePeople;
    this.noteDelete = noteDelete;
    this.privacyIv = privacyIv;
    this.privacyRl = privacyRl;
    this.privacyTv = privacyTv;
    this.recipetimeTv = recipetimeTv;
    this.repeatBtn = repeatBtn;
    this.repeatLin = repeatLin;
    this.repeatendTv = repeatendTv;
    this.scrollview = scrollview;
    this.shareLin = shareLin;
    this.toDate = toDate;
    this.toNotAllDayLayout = toNotAllDayLayout;
    this.toTime = toTime;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // getRoot returns the same root instance that was inflated or passed to bind. It is what an
    // Activity would pass to setContentView or a Fragment would return from onCreateView.
    return rootView;
  }

  @NonNull
  public static CircleeventBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup from which to build layout params for the
    // root. The root's XML layout attributes are then dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleeventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when the caller asked to attach. This way
    // inflate returns the layout's own root rather than the parent, and bind receives the
    // LinearLayout it expects. The parent is still passed so the root gets layout params generated
    // for that parent type.
    View root = inflater.inflate(R.layout.circleevent, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView. A missing child id therefore throws while the root is
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static CircleeventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The labelled block acts as a single exit for failure. Any null lookup breaks out past the
    // return to the exception below, and id still holds the id that was being looked up.
    missingId: {
      id = R.id.Description_et;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself. Its
      // generic return type is cast to the declared local type on assignment, so a view of another
      // class under this id throws ClassCastException rather than reaching the null check.
      EditText DescriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (DescriptionEt == null) {
        break missingId;
      }

      // The lookups run in a fixed sequence and stop at the first failure. If both EventTitle_et
      // and to_time were absent, only EventTitle_et would be reported.
      id = R.id.EventTitle_et;
      EditText EventTitleEt = ViewBindings.findChildViewById(rootView, id);
      if (EventTitleEt == null) {
        break missingId;
      }

      id = R.id.Eventlocation_et;
      TextView EventlocationEt = ViewBindings.findChildViewById(rootView, id);
      if (EventlocationEt == null) {
        break missingId;
      }

      id = R.id.FromNotAllDayLayout;
      LinearLayout FromNotAllDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (FromNotAllDayLayout == null) {
        break missingId;
      }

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

      id = R.id.all_day_checkBox;
      CheckBox allDayCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (allDayCheckBox == null) {
        break missingId;
      }

      id = R.id.all_lin;
      LinearLayout allLin = ViewBindings.findChildViewById(rootView, id);
      if (allLin == null) {
        break missingId;
      }

      id = R.id.allday_rl;
      RelativeLayout alldayRl = ViewBindings.findChildViewById(rootView, id);
      if (alldayRl == null) {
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

      id = R.id.caledar_rl;
      RelativeLayout caledarRl = ViewBindings.findChildViewById(rootView, id);
      if (caledarRl == null) {
        break missingId;
      }

      id = R.id.calendar_tv;
      TextView calendarTv = ViewBindings.findChildViewById(rootView, id);
      if (calendarTv == null) {
        break missingId;
      }

      id = R.id.color_iv;
      ImageView colorIv = ViewBindings.findChildViewById(rootView, id);
      if (colorIv == null) {
        break missingId;
      }

      id = R.id.color_lin;
      LinearLayout colorLin = ViewBindings.findChildViewById(rootView, id);
      if (colorLin == null) {
        break missingId;
      }

      id = R.id.color_rl;
      RelativeLayout colorRl = ViewBindings.findChildViewById(rootView, id);
      if (colorRl == null) {
        break missingId;
      }

      id = R.id.date_allrl;
      LinearLayout dateAllrl = ViewBindings.findChildViewById(rootView, id);
      if (dateAllrl == null) {
        break missingId;
      }

      id = R.id.from_date;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.from_time;
      TextView fromTime = ViewBindings.findChildViewById(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      // The RecipientEditTextView lookup follows the same pattern as the others. If no view has
      // this id, bind stops here and the later ids are never searched.
      id = R.id.invite_people;
      RecipientEditTextView invitePeople = ViewBindings.findChildViewById(rootView, id);
      if (invitePeople == null) {
        break missingId;
      }

      id = R.id.note_delete;
      RelativeLayout noteDelete = ViewBindings.findChildViewById(rootView, id);
      if (noteDelete == null) {
        break missingId;
      }

      id = R.id.privacy_iv;
      ImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.privacy_rl;
      RelativeLayout privacyRl = ViewBindings.findChildViewById(rootView, id);
      if (privacyRl == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.recipetime_tv;
      TextView recipetimeTv = ViewBindings.findChildViewById(rootView, id);
      if (recipetimeTv == null) {
        break missingId;
      }

      id = R.id.repeat_btn;
      TextView repeatBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatBtn == null) {
        break missingId;
      }

      id = R.id.repeat_lin;
      RelativeLayout repeatLin = ViewBindings.findChildViewById(rootView, id);
      if (repeatLin == null) {
        break missingId;
      }

      id = R.id.repeatend_tv;
      TextView repeatendTv = ViewBindings.findChildViewById(rootView, id);
      if (repeatendTv == null) {
        break missingId;
      }

      // The scrollview is located by id like any other child. A view nested inside it is still
      // found by the other lookups, since the search covers descendants rather than only direct
      // children.
      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.share_lin;
      LinearLayout shareLin = ViewBindings.findChildViewById(rootView, id);
      if (shareLin == null) {
        break missingId;
      }

      id = R.id.to_date;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.toNotAllDayLayout;
      LinearLayout toNotAllDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (toNotAllDayLayout == null) {
        break missingId;
      }

      id = R.id.to_time;
      TextView toTime = ViewBindings.findChildViewById(rootView, id);
      if (toTime == null) {
        break missingId;
      }

      // toolbar is the last lookup. Reaching the return below means all the ids were present with
      // compatible types.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found. A wrong root type is
      // reported as a ClassCastException, never as a missing id.
      return new CircleeventBinding((LinearLayout) rootView, DescriptionEt, EventTitleEt,
          EventlocationEt, FromNotAllDayLayout, addnewremind, alertLin, allDayCheckBox, allLin,
          alldayRl, assignRl, assignTv, caledarRl, calendarTv, colorIv, colorLin, colorRl,
          dateAllrl, fromDate, fromTime, invitePeople, noteDelete, privacyIv, privacyRl, privacyTv,
          recipetimeTv, repeatBtn, repeatLin, repeatendTv, scrollview, shareLin, toDate,
          toNotAllDayLayout, toTime, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example
    // com.obrevio.melleria:id/to_time. That makes the message readable without looking up R
    // values.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null or a partly filled binding. A layout that lacks any required id
    // fails here, so callers only need to handle this exception, not null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
