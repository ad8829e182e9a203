/*
 * Binds the newcommentadapter layout, whose root is a LinearLayout, to seven typed child views,
 * including a MyUserIcon. The inflate overloads build the tree and pass its root to bind. bind
 * finds each child by ID in order, throws naming the first one absent, and otherwise returns the
 * filled binding.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

public final class NewcommentadapterBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as LinearLayout, so callers need no cast to use it as one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentcontent;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final ImageView syncIv;

  @NonNull
  public final MyUserIcon userIcon;

  @NonNull
  public final TextView userName;

  /**
   * Several parameters share the type TextView, so arguments put in the wrong order would still
   * compile and bind the wrong views.
   */
  private NewcommentadapterBinding(@NonNull LinearLayout rootView, @NonNull TextView commentcontent,
      @NonNull TextView dateTv, @NonNull LinearLayout lin, @NonNull TextView lineTv,
      @NonNull ImageView syncIv, @NonNull MyUserIcon userIcon, @NonNull TextView userName) {
    this.rootView = rootView;
    this.commentcontent = commentcontent;
    this.dateTv = dateTv;
    this.lin = lin;
    this.lineTv = lineTv;
    this.syncIv = syncIv;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewcommentadapterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewcommentadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below handles the attach instead of the inflater, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.newcommentadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewcommentadapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.commentcontent;
      TextView commentcontent = ViewBindings.findChildViewById(rootView, id);
      if (commentcontent == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.lin;
      LinearLayout lin = ViewBindings.findChildViewById(rootView, id);
      if (lin == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.sync_iv;
      ImageView syncIv = ViewBindings.findChildViewById(rootView, id);
      if (syncIv == null) {
        break missingId;
      }

      id = R.id.user_icon;
      // The lookup result is cast to MyUserIcon at this assignment. A view with this ID of another
      // class throws ClassCastException here rather than breaking out of the block.
      MyUserIcon userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NewcommentadapterBinding((LinearLayout) rootView, commentcontent, dateTv, lin,
          lineTv, syncIv, userIcon, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
