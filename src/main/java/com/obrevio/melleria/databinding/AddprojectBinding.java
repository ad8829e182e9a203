/*
 * Binds the addproject layout, whose RelativeLayout root holds two further RelativeLayouts, a
 * TextView and a ListView, and exposes each as a final field. Callers either inflate through one
 * of the two inflate overloads, both of which lead into bind, or call bind on a view they already
 * have. In each case bind resolves the four children in a fixed order before the constructor runs.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class AddprojectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backProjectRl;

  @NonNull
  public final TextView listTitleTv;

  @NonNull
  public final RelativeLayout mainBarRl;

  @NonNull
  public final ListView taskProject;

  private AddprojectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backProjectRl, @NonNull TextView listTitleTv,
      @NonNull RelativeLayout mainBarRl, @NonNull ListView taskProject) {
    this.rootView = rootView;
    this.backProjectRl = backProjectRl;
    this.listTitleTv = listTitleTv;
    this.mainBarRl = mainBarRl;
    this.taskProject = taskProject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddprojectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and it is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddprojectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addproject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddprojectBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it still holds the id
    // of the view that was not found. For example, if main_bar_rl is absent, back_project_rl and
    // list_title_tv have already been found, task_project is never searched, and the message names
    // main_bar_rl.
    missingId: {
      id = R.id.back_project_rl;
      RelativeLayout backProjectRl = ViewBindings.findChildViewById(rootView, id);
      if (backProjectRl == null) {
        break missingId;
      }

      id = R.id.list_title_tv;
      TextView listTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (listTitleTv == null) {
        break missingId;
      }

      id = R.id.main_bar_rl;
      RelativeLayout mainBarRl = ViewBindings.findChildViewById(rootView, id);
      if (mainBarRl == null) {
        break missingId;
      }

      id = R.id.task_project;
      ListView taskProject = ViewBindings.findChildViewById(rootView, id);
      if (taskProject == null) {
        break missingId;
      }

      return new AddprojectBinding((RelativeLayout) rootView, backProjectRl, listTitleTv, mainBarRl,
          taskProject);
    }
    // getResourceName turns the integer id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
