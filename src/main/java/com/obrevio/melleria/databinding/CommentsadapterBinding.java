/*
 * Wraps the commentsadapter layout: a LinearLayout root with comment text, date, name, a line, a
 * sync image and a MyUserIcon. The inflate methods inflate without attaching, add the root to the
 * parent by hand when asked to, and then call bind. bind finds the seven children by ID in a fixed
 * order and passes them to the private constructor, or throws a NullPointerException naming the
 * first ID it cannot find.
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

/**
 * Each field is final and set once in the constructor, so a given binding always refers to the
 * same views.
 */
public final class CommentsadapterBinding implements ViewBinding {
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

  /**
   * The layout entry with ID user_icon must be a MyUserIcon, since the lookup result is assigned
   * to that type.
   */
  @NonNull
  public final MyUserIcon userIcon;

  @NonNull
  public final TextView userName;

  private CommentsadapterBinding(@NonNull LinearLayout rootView, @NonNull TextView commentcontent,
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
  public static CommentsadapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach; the caller adds getRoot where it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens on the next lines, and only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.commentsadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsadapterBinding bind(@NonNull View rootView) {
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
      MyUserIcon userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast, not looked up, because the lookups only search its children.
      return new CommentsadapterBinding((LinearLayout) rootView, commentcontent, dateTv, lin,
          lineTv, syncIv, userIcon, userName);
    }
    // id still holds the ID whose lookup returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
