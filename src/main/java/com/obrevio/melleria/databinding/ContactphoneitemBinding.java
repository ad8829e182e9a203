/*
 * Binds the contactphoneitem layout, a RelativeLayout root with an ImageView phone_iv and two
 * TextViews phone_tv and type_tv, to final fields. inflate creates the tree and passes it to bind.
 * bind resolves the three ids in order and builds the holder only if all are found; otherwise it
 * throws a NullPointerException naming the first missing one.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ContactphoneitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView phoneIv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final TextView typeTv;

  private ContactphoneitemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView phoneIv,
      @NonNull TextView phoneTv, @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.phoneIv = phoneIv;
    this.phoneTv = phoneTv;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactphoneitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactphoneitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params. If attachToParent is true,
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.contactphoneitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactphoneitemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order phone_iv, phone_tv, type_tv sets which id is reported. With phone_tv and type_tv
      // both gone, the error names phone_tv.
      id = R.id.phone_iv;
      ImageView phoneIv = ViewBindings.findChildViewById(rootView, id);
      if (phoneIv == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // The root is cast without a check; a non-RelativeLayout root throws ClassCastException
      // here, after all three lookups have passed.
      return new ContactphoneitemBinding((RelativeLayout) rootView, phoneIv, phoneTv, typeTv);
    }
    // getResourceName turns the failed id into its package:type/entry name, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
