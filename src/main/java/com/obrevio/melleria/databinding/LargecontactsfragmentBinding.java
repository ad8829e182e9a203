/*
 * Binds the largecontactsfragment layout, a RelativeLayout root, to six views, including a
 * RecyclerView at group_lv and a DragSortListView at item_lv. inflate builds the tree and passes
 * it to bind. bind finds add_iv, done_rl, done_tv, group_lv, item_lv and line_tv in that order and
 * fails on the first one that is absent. The views at done_rl and item_lv must be instances of
 * RadiusCardView and DragSortListView, or of their subclasses, or the assignments in bind throw
 * ClassCastException.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.draglistview.DragSortListView;
import com.obrevio.melleria.view.RadiusCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LargecontactsfragmentBinding implements ViewBinding {
  /**
   * The root of the tree, returned by getRoot; all six public fields are views found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addIv;

  @NonNull
  public final RadiusCardView doneRl;

  @NonNull
  public final TextView doneTv;

  @NonNull
  public final RecyclerView groupLv;

  @NonNull
  public final DragSortListView itemLv;

  @NonNull
  public final TextView lineTv;

  /**
   * Private, so bind is the only source of instances, and it passes only views it has already
   * found.
   */
  private LargecontactsfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addIv, @NonNull RadiusCardView doneRl,
      @NonNull TextView doneTv, @NonNull RecyclerView groupLv, @NonNull DragSortListView itemLv,
      @NonNull TextView lineTv) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.doneRl = doneRl;
    this.doneTv = doneTv;
    this.groupLv = groupLv;
    this.itemLv = itemLv;
    this.lineTv = lineTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargecontactsfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true, which
   * then requires parent to be non-null.
   */
  @NonNull
  public static LargecontactsfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.largecontactsfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargecontactsfragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so after a break id names the view that stopped binding.
    missingId: {
      id = R.id.add_iv;
      FloatingActionButton addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.done_rl;
      // The view under done_rl must be a RadiusCardView; another type fails this assignment with
      // ClassCastException.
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
      // Same type rule as above: the view under item_lv must be a DragSortListView or a subclass
      // of it.
      DragSortListView itemLv = ViewBindings.findChildViewById(rootView, id);
      if (itemLv == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a RelativeLayout.
      return new LargecontactsfragmentBinding((RelativeLayout) rootView, addIv, doneRl, doneTv,
          groupLv, itemLv, lineTv);
    }
    // Example: if add_iv, done_rl and done_tv are found and group_lv is not, the message ends with
    // id/group_lv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
