/*
 * Binds the contactview layout, a RelativeLayout root holding one RecyclerView, taskList. inflate
 * builds the tree and bind checks for that single child, throwing a NullPointerException with its
 * resource name when it is missing, so a returned binding always has a non-null taskList.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ContactviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView taskList;

  private ContactviewBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView taskList) {
    this.rootView = rootView;
    this.taskList = taskList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: nothing is attached and the root's layout_ attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root comes back; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.contactview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactviewBinding bind(@NonNull View rootView) {
    RecyclerView taskList = ViewBindings.findChildViewById(rootView, R.id.task_list);
    if (taskList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.task_list)));
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new ContactviewBinding((RelativeLayout) rootView, taskList);
  }
}
