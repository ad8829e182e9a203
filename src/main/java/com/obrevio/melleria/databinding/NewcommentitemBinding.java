/*
 * Binds the views of the newcommentitem layout to seven typed public fields, so callers reach each
 * child of the RelativeLayout root without their own id searches. The inflate overloads build the
 * layout and pass its root to bind, which can also be called on a view already built from that
 * layout. bind finds every child before the private constructor runs, so an instance exists only
 * when all seven views were found.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

public final class NewcommentitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * Reached only from bind, after every lookup has succeeded; several arguments share the TextView
   * type, so the call must list them in exactly this parameter order or fields get the wrong
   * views.
   */
  private NewcommentitemBinding(@NonNull RelativeLayout rootView, @NonNull TextView commentcontent,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewcommentitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewcommentitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, and
    // that root is what bind must receive; parent, when given, still supplies layout params. With
    // attachToParent true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.newcommentitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewcommentitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.commentcontent;
      // The search covers the root's descendants; a view that has this id but another class fails
      // this assignment with a ClassCastException.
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
      MyUserIcon userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws.
      return new NewcommentitemBinding((RelativeLayout) rootView, commentcontent, dateTv, lin,
          lineTv, syncIv, userIcon, userName);
    }
    // Reached only through a break, with id left at the first failed lookup: if date_tv is
    // missing, the message names it in the form package:id/date_tv, even when later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
