/*
 * Binds the largetaskfragment layout, with two RecyclerViews, an input EditText, a priority
 * control, an add button and a done area, to typed fields on a RelativeLayout root. inflate builds
 * the tree and hands it to bind. bind looks up ten ids in a fixed order and throws for the first
 * one missing. Instances come only from bind, so every field is set once it returns. Nothing here
 * sets adapters, listeners or text.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.RadiusCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LargetaskfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  /**
   * RadiusCardView is this app's own view class and must extend View for the generic lookup to
   * compile.
   */
  @NonNull
  public final RadiusCardView doneRl;

  @NonNull
  public final TextView doneTv;

  /**
   * bind only finds the two RecyclerViews. They show no items until the caller gives each an
   * adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView groupLv;

  @NonNull
  public final RecyclerView itemLv;

  @NonNull
  public final EditText newtaskEt;

  @NonNull
  public final ImageView priorityIv;

  @NonNull
  public final RelativeLayout priorityRl;

  @NonNull
  public final TextView shulineTv;

  @NonNull
  public final TextView taskLine;

  private LargetaskfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull RadiusCardView doneRl,
      @NonNull TextView doneTv, @NonNull RecyclerView groupLv, @NonNull RecyclerView itemLv,
      @NonNull EditText newtaskEt, @NonNull ImageView priorityIv,
      @NonNull RelativeLayout priorityRl, @NonNull TextView shulineTv,
      @NonNull TextView taskLine) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.doneRl = doneRl;
    this.doneTv = doneTv;
    this.groupLv = groupLv;
    this.itemLv = itemLv;
    this.newtaskEt = newtaskEt;
    this.priorityIv = priorityIv;
    this.priorityRl = priorityRl;
    this.shulineTv = shulineTv;
    this.taskLine = taskLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargetaskfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's declared layout params have no container to be built against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargetaskfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params, and the view is added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.largetaskfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargetaskfragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      // The same id name is a RelativeLayout in LargelistsortdoneBinding. Each binding casts the
      // view to its own type, so the class of the view in this layout must fit RadiusCardView.
      id = R.id.done_rl;
      RadiusCardView doneRl = ViewBindings.findChildViewById(rootView, id);
      if (doneRl == null) {
        break missingId;
      }

      id = R.id.done_tv;
      TextView doneTv = ViewBindings.findChildViewById(rootView, id);
      if (doneTv == null) {
        break missingId;
      }

      id = R.id.group_lv;
      RecyclerView groupLv = ViewBindings.findChildViewById(rootView, id);
      if (groupLv == null) {
        break missingId;
      }

      id = R.id.item_lv;
      RecyclerView itemLv = ViewBindings.findChildViewById(rootView, id);
      if (itemLv == null) {
        break missingId;
      }

      id = R.id.newtask_et;
      EditText newtaskEt = ViewBindings.findChildViewById(rootView, id);
      if (newtaskEt == null) {
        break missingId;
      }

      id = R.id.priority_iv;
      ImageView priorityIv = ViewBindings.findChildViewById(rootView, id);
      if (priorityIv == null) {
        break missingId;
      }

      id = R.id.priority_rl;
      RelativeLayout priorityRl = ViewBindings.findChildViewById(rootView, id);
      if (priorityRl == null) {
        break missingId;
      }

      id = R.id.shuline_tv;
      TextView shulineTv = ViewBindings.findChildViewById(rootView, id);
      if (shulineTv == null) {
        break missingId;
      }

      id = R.id.task_line;
      TextView taskLine = ViewBindings.findChildViewById(rootView, id);
      if (taskLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LargetaskfragmentBinding((RelativeLayout) rootView, addIv, doneRl, doneTv, groupLv,
          itemLv, newtaskEt, priorityIv, priorityRl, shulineTv, taskLine);
    }
    // Names the first missing view, such as "com.obrevio.melleria:id/task_line". Later lookups never
    // ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
