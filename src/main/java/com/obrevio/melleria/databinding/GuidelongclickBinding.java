/*
 * Binds the views of the guidelongclick layout to thirteen typed final fields. Both inflate
 * overloads end in bind, which searches under the root for each required id in a fixed order. It
 * either constructs the binding or throws, naming the first id that came back null. Unlike the
 * guide bindings in this package, no field aliases the root. The root is reachable only through
 * getRoot().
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

public final class GuidelongclickBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentLin;

  /**
   * copy_rl and copyrl are separate ids, each bound to its own field. The same split holds for
   * delete_rl/deleterl, edit_rl/editrl, new_rl/newrl and paste_rl/pasterl, and every one of them
   * is required.
   */
  @NonNull
  public final RelativeLayout copyRl;

  @NonNull
  public final RelativeLayout copyrl;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final RelativeLayout deleterl;

  @NonNull
  public final RelativeLayout editRl;

  @NonNull
  public final RelativeLayout editrl;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final RelativeLayout newRl;

  @NonNull
  public final RelativeLayout newrl;

  /**
   * Typed as TextView, so the view with the paste_line id must be a TextView or a subclass of it,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final TextView pasteLine;

  @NonNull
  public final RelativeLayout pasteRl;

  @NonNull
  public final RelativeLayout pasterl;

  private GuidelongclickBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentLin, @NonNull RelativeLayout copyRl,
      @NonNull RelativeLayout copyrl, @NonNull RelativeLayout deleteRl,
      @NonNull RelativeLayout deleterl, @NonNull RelativeLayout editRl,
      @NonNull RelativeLayout editrl, @NonNull ImageView imageview, @NonNull RelativeLayout newRl,
      @NonNull RelativeLayout newrl, @NonNull TextView pasteLine, @NonNull RelativeLayout pasteRl,
      @NonNull RelativeLayout pasterl) {
    this.rootView = rootView;
    this.contentLin = contentLin;
    this.copyRl = copyRl;
    this.copyrl = copyrl;
    this.deleteRl = deleteRl;
    this.deleterl = deleterl;
    this.editRl = editRl;
    this.editrl = editrl;
    this.imageview = imageview;
    this.newRl = newRl;
    this.newrl = newrl;
    this.pasteLine = pasteLine;
    this.pasteRl = pasteRl;
    this.pasterl = pasterl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidelongclickBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidelongclickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching is done by the explicit addView, which throws
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.guidelongclick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelongclickBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id whose view was not
    // found.
    int id;
    missingId: {
      // No root cast happens here. Lookups start at once, and the root's class is checked only
      // when the constructor call casts it after every child is found.
      id = R.id.content_lin;
      LinearLayout contentLin = ViewBindings.findChildViewById(rootView, id);
      if (contentLin == null) {
        break missingId;
      }

      id = R.id.copy_rl;
      RelativeLayout copyRl = ViewBindings.findChildViewById(rootView, id);
      if (copyRl == null) {
        break missingId;
      }

      // Looked up after copy_rl under its own id. If copy_rl exists but copyrl does not, the scan
      // stops here and the exception names copyrl.
      id = R.id.copyrl;
      RelativeLayout copyrl = ViewBindings.findChildViewById(rootView, id);
      if (copyrl == null) {
        break missingId;
      }

      id = R.id.delete_rl;
      RelativeLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.deleterl;
      RelativeLayout deleterl = ViewBindings.findChildViewById(rootView, id);
      if (deleterl == null) {
        break missingId;
      }

      id = R.id.edit_rl;
      RelativeLayout editRl = ViewBindings.findChildViewById(rootView, id);
      if (editRl == null) {
        break missingId;
      }

      id = R.id.editrl;
      RelativeLayout editrl = ViewBindings.findChildViewById(rootView, id);
      if (editrl == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.new_rl;
      RelativeLayout newRl = ViewBindings.findChildViewById(rootView, id);
      if (newRl == null) {
        break missingId;
      }

      id = R.id.newrl;
      RelativeLayout newrl = ViewBindings.findChildViewById(rootView, id);
      if (newrl == null) {
        break missingId;
      }

      id = R.id.paste_line;
      TextView pasteLine = ViewBindings.findChildViewById(rootView, id);
      if (pasteLine == null) {
        break missingId;
      }

      id = R.id.paste_rl;
      RelativeLayout pasteRl = ViewBindings.findChildViewById(rootView, id);
      if (pasteRl == null) {
        break missingId;
      }

      id = R.id.pasterl;
      RelativeLayout pasterl = ViewBindings.findChildViewById(rootView, id);
      if (pasterl == null) {
        break missingId;
      }

      // Only here is the root cast to RelativeLayout. A wrong root class therefore shows up as
      // ClassCastException only when all thirteen children are present.
      return new GuidelongclickBinding((RelativeLayout) rootView, contentLin, copyRl, copyrl,
          deleteRl, deleterl, editRl, editrl, imageview, newRl, newrl, pasteLine, pasteRl, pasterl);
    }
    // Reached solely through a break. Resolves the id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
