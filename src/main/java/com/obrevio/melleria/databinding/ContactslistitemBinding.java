/*
 * Binds the contactslistitem layout, a RelativeLayout holding a CheckBox, two TextViews, a
 * MyUserIcon and an ImageView, to typed fields. inflate builds the tree and bind collects the five
 * children by id; the constructor only stores them, so bind is the one place that checks they
 * exist. A layout missing any of them makes bind throw, naming the first absent id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

public final class ContactslistitemBinding implements ViewBinding {
  /**
   * getRoot returns this with the narrower RelativeLayout type; bind casts the given view to it,
   * throwing ClassCastException if it is not one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox conCheck;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final MyUserIcon userIcon;

  @NonNull
  public final ImageView userIv;

  private ContactslistitemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox conCheck,
      @NonNull TextView lineTv, @NonNull TextView listTitle, @NonNull MyUserIcon userIcon,
      @NonNull ImageView userIv) {
    this.rootView = rootView;
    this.conCheck = conCheck;
    this.lineTv = lineTv;
    this.listTitle = listTitle;
    this.userIcon = userIcon;
    this.userIv = userIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactslistitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ width and height do not take effect; use the
    // three-argument form with a parent when they must.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactslistitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the root, not the parent, comes back for bind; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.contactslistitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactslistitemBinding bind(@NonNull View rootView) {
    int id;
    // If con_check, line_tv and list_title are found but user_icon is not, the break leaves id at
    // R.id.user_icon and user_iv is not looked up.
    missingId: {
      id = R.id.con_check;
      CheckBox conCheck = ViewBindings.findChildViewById(rootView, id);
      if (conCheck == null) {
        break missingId;
      }

      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.user_icon;
      MyUserIcon userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_iv;
      ImageView userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      return new ContactslistitemBinding((RelativeLayout) rootView, conCheck, lineTv, listTitle,
          userIcon, userIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
