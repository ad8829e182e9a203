/*
 * Gives typed access to the contactdetails screen. Its CoordinatorLayout root holds an
 * AppBarLayout, a CollapsingToolbarLayout, a Toolbar and a MyUserIcon. It also holds text views
 * for name, company, group and notes, the group and notes RelativeLayouts, and LinearLayouts for
 * phone, email and address. Callers either inflate the layout or pass an existing tree to bind,
 * which looks up all fifteen child views in a fixed order. Either every field is filled, or bind
 * fails with a NullPointerException naming the first absent id; no partly filled holder is ever
 * returned.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ContactdetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A LinearLayout container found by id, like emailaddLin and phoneaddLin. This class only
   * exposes it and adds no children to it.
   */
  @NonNull
  public final LinearLayout addressaddLin;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapstoolbar;

  @NonNull
  public final TextView companyTv;

  @NonNull
  public final LinearLayout emailaddLin;

  @NonNull
  public final RelativeLayout groupRl;

  @NonNull
  public final TextView groupTitleTv;

  @NonNull
  public final TextView groupTv;

  /**
   * The lookup's generic result is assigned straight to the app's MyUserIcon type. A view with
   * this id but another class fails with ClassCastException at that assignment in bind.
   */
  @NonNull
  public final MyUserIcon iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RelativeLayout notesRl;

  @NonNull
  public final TextView notesTv;

  @NonNull
  public final TextView notetitleTv;

  @NonNull
  public final LinearLayout phoneaddLin;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private ContactdetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout addressaddLin, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapstoolbar, @NonNull TextView companyTv,
      @NonNull LinearLayout emailaddLin, @NonNull RelativeLayout groupRl,
      @NonNull TextView groupTitleTv, @NonNull TextView groupTv, @NonNull MyUserIcon iconIv,
      @NonNull TextView nameTv, @NonNull RelativeLayout notesRl, @NonNull TextView notesTv,
      @NonNull TextView notetitleTv, @NonNull LinearLayout phoneaddLin, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addressaddLin = addressaddLin;
    this.appbar = appbar;
    this.collapstoolbar = collapstoolbar;
    this.companyTv = companyTv;
    this.emailaddLin = emailaddLin;
    this.groupRl = groupRl;
    this.groupTitleTv = groupTitleTv;
    this.groupTv = groupTv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.notesRl = notesRl;
    this.notesTv = notesTv;
    this.notetitleTv = notetitleTv;
    this.phoneaddLin = phoneaddLin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. If attachToParent is true,
    // parent must be non-null or the addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.contactdetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactdetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The check order here, not the order in the layout, decides which id is reported. With
      // appbar and toolbar both absent, the message names appbar, because toolbar is checked last.
      id = R.id.addressadd_lin;
      LinearLayout addressaddLin = ViewBindings.findChildViewById(rootView, id);
      if (addressaddLin == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapstoolbar;
      CollapsingToolbarLayout collapstoolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapstoolbar == null) {
        break missingId;
      }

      id = R.id.company_tv;
      TextView companyTv = ViewBindings.findChildViewById(rootView, id);
      if (companyTv == null) {
        break missingId;
      }

      id = R.id.emailadd_lin;
      LinearLayout emailaddLin = ViewBindings.findChildViewById(rootView, id);
      if (emailaddLin == null) {
        break missingId;
      }

      id = R.id.group_rl;
      RelativeLayout groupRl = ViewBindings.findChildViewById(rootView, id);
      if (groupRl == null) {
        break missingId;
      }

      id = R.id.group_title_tv;
      TextView groupTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (groupTitleTv == null) {
        break missingId;
      }

      id = R.id.group_tv;
      TextView groupTv = ViewBindings.findChildViewById(rootView, id);
      if (groupTv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      MyUserIcon iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.notes_rl;
      RelativeLayout notesRl = ViewBindings.findChildViewById(rootView, id);
      if (notesRl == null) {
        break missingId;
      }

      id = R.id.notes_tv;
      TextView notesTv = ViewBindings.findChildViewById(rootView, id);
      if (notesTv == null) {
        break missingId;
      }

      id = R.id.notetitle_tv;
      TextView notetitleTv = ViewBindings.findChildViewById(rootView, id);
      if (notetitleTv == null) {
        break missingId;
      }

      id = R.id.phoneadd_lin;
      LinearLayout phoneaddLin = ViewBindings.findChildViewById(rootView, id);
      if (phoneaddLin == null) {
        break missingId;
      }

      // Searched from the root like every other id. The lookup descends through nested containers,
      // so the view's depth in the layout does not matter.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all fifteen lookups succeed, so a wrong
      // root type surfaces here as ClassCastException.
      return new ContactdetailsBinding((CoordinatorLayout) rootView, addressaddLin, appbar,
          collapstoolbar, companyTv, emailaddLin, groupRl, groupTitleTv, groupTv, iconIv, nameTv,
          notesRl, notesTv, notetitleTv, phoneaddLin, toolbar);
    }
    // id holds the failed lookup; getResourceName turns it into a readable package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
