/*
 * Binds the searchactivity layout: a LinearLayout root with twelve looked-up children, including
 * an EditText, an ExpandableListView, a LoadMoreListView and a Toolbar. allLin is not looked up;
 * it is the root view itself, so allLin and getRoot return the same object. inflate hands the
 * inflated root to bind. bind resolves the remaining ids in turn and either constructs the binding
 * once all are present or throws a NullPointerException with the first missing id's resource name.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.LoadMoreListView;

/**
 * Only bind creates instances. The fields are final, so a binding never switches to another view
 * tree.
 */
public final class SearchactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout allLin;

  @NonNull
  public final RelativeLayout eventRl;

  @NonNull
  public final TextView eventnumTv;

  @NonNull
  public final TextView memonumTv;

  @NonNull
  public final RelativeLayout menoRl;

  @NonNull
  public final TextView noresult;

  @NonNull
  public final ExpandableListView noteLv;

  @NonNull
  public final TextView refreshmore;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final LoadMoreListView searchLv;

  @NonNull
  public final RelativeLayout todoRl;

  @NonNull
  public final TextView todonumTv;

  @NonNull
  public final Toolbar toolbar;

  private SearchactivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLin,
      @NonNull RelativeLayout eventRl, @NonNull TextView eventnumTv, @NonNull TextView memonumTv,
      @NonNull RelativeLayout menoRl, @NonNull TextView noresult, @NonNull ExpandableListView noteLv,
      @NonNull TextView refreshmore, @NonNull EditText searchEt,
      @NonNull LoadMoreListView searchLv, @NonNull RelativeLayout todoRl,
      @NonNull TextView todonumTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allLin = allLin;
    this.eventRl = eventRl;
    this.eventnumTv = eventnumTv;
    this.memonumTv = memonumTv;
    this.menoRl = menoRl;
    this.noresult = noresult;
    this.noteLv = noteLv;
    this.refreshmore = refreshmore;
    this.searchEt = searchEt;
    this.searchLv = searchLv;
    this.todoRl = todoRl;
    this.todonumTv = todonumTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since the view is added to it directly
   * after inflation.
   */
  @NonNull
  public static SearchactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, which bind needs, instead of
    // the parent.
    View root = inflater.inflate(R.layout.searchactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchactivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast directly because findChildViewById never matches the view it starts from,
      // so a lookup of the root's own id would fail. A root that is not a LinearLayout throws
      // ClassCastException here, before any child is checked.
      LinearLayout allLin = (LinearLayout) rootView;

      // From here on, id tracks the lookup in progress. If event_rl and eventnum_tv exist but
      // memonum_tv is missing, the break leaves id at R.id.memonum_tv.
      id = R.id.event_rl;
      RelativeLayout eventRl = ViewBindings.findChildViewById(rootView, id);
      if (eventRl == null) {
        break missingId;
      }

      id = R.id.eventnum_tv;
      TextView eventnumTv = ViewBindings.findChildViewById(rootView, id);
      if (eventnumTv == null) {
        break missingId;
      }

      id = R.id.memonum_tv;
      TextView memonumTv = ViewBindings.findChildViewById(rootView, id);
      if (memonumTv == null) {
        break missingId;
      }

      id = R.id.meno_rl;
      RelativeLayout menoRl = ViewBindings.findChildViewById(rootView, id);
      if (menoRl == null) {
        break missingId;
      }

      id = R.id.noresult;
      TextView noresult = ViewBindings.findChildViewById(rootView, id);
      if (noresult == null) {
        break missingId;
      }

      id = R.id.note_lv;
      ExpandableListView noteLv = ViewBindings.findChildViewById(rootView, id);
      if (noteLv == null) {
        break missingId;
      }

      id = R.id.refreshmore;
      TextView refreshmore = ViewBindings.findChildViewById(rootView, id);
      if (refreshmore == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_lv;
      // The assignment casts to LoadMoreListView, so a plain ListView carrying this id throws
      // ClassCastException instead of taking the missing-id path.
      LoadMoreListView searchLv = ViewBindings.findChildViewById(rootView, id);
      if (searchLv == null) {
        break missingId;
      }

      id = R.id.todo_rl;
      RelativeLayout todoRl = ViewBindings.findChildViewById(rootView, id);
      if (todoRl == null) {
        break missingId;
      }

      id = R.id.todonum_tv;
      TextView todonumTv = ViewBindings.findChildViewById(rootView, id);
      if (todonumTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The declared type is the androidx Toolbar, so a framework android.widget.Toolbar with this
      // id fails the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root reaches the constructor in two roles, as the private root and as allLin.
      return new SearchactivityBinding((LinearLayout) rootView, allLin, eventRl, eventnumTv,
          memonumTv, menoRl, noresult, noteLv, refreshmore, searchEt, searchLv, todoRl,
          todonumTv, toolbar);
    }
    // Reached only through a break, so id is the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
