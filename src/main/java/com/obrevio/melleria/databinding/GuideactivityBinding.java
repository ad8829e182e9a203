/*
 * Binds the views of the guideactivity layout to typed final fields, either by inflating that
 * layout or by wrapping a root that is already inflated. Both inflate overloads end in bind. bind
 * looks up each required child by id, and it either builds the binding through the private
 * constructor or throws, naming the first id it could not find. The root also serves as allRl, so
 * those two fields refer to one view object.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class GuideactivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both. A change made through
   * either field shows in the other.
   */
  @NonNull
  public final RelativeLayout allRl;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final RelativeLayout guideRl;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RelativeLayout leftAll;

  @NonNull
  public final ImageView moveIv;

  @NonNull
  public final RelativeLayout moveRl;

  @NonNull
  public final RelativeLayout rightAll;

  @NonNull
  public final LinearLayout slide;

  private GuideactivityBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allRl,
      @NonNull RelativeLayout deleteRl, @NonNull RelativeLayout guideRl, @NonNull ImageView iv,
      @NonNull RelativeLayout leftAll, @NonNull ImageView moveIv, @NonNull RelativeLayout moveRl,
      @NonNull RelativeLayout rightAll, @NonNull LinearLayout slide) {
    this.rootView = rootView;
    this.allRl = allRl;
    this.deleteRl = deleteRl;
    this.guideRl = guideRl;
    this.iv = iv;
    this.leftAll = leftAll;
    this.moveIv = moveIv;
    this.moveRl = moveRl;
    this.rightAll = rightAll;
    this.slide = slide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one. The caller must add it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater itself never attaches the root, though a non-null parent
    // still shapes its layout params. Attaching happens on the next line instead. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.guideactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideactivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the missing view, which
    // the message below reports.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any child is searched.
      RelativeLayout allRl = (RelativeLayout) rootView;

      id = R.id.delete_rl;
      // Each lookup is required and runs in this order, and the first null stops the scan. For
      // example, if delete_rl and guide_rl are found but iv is not, id stays at R.id.iv and the
      // exception names that resource.
      RelativeLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.guide_rl;
      RelativeLayout guideRl = ViewBindings.findChildViewById(rootView, id);
      if (guideRl == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.left_all;
      RelativeLayout leftAll = ViewBindings.findChildViewById(rootView, id);
      if (leftAll == null) {
        break missingId;
      }

      id = R.id.move_iv;
      ImageView moveIv = ViewBindings.findChildViewById(rootView, id);
      if (moveIv == null) {
        break missingId;
      }

      id = R.id.move_rl;
      RelativeLayout moveRl = ViewBindings.findChildViewById(rootView, id);
      if (moveRl == null) {
        break missingId;
      }

      id = R.id.right_all;
      RelativeLayout rightAll = ViewBindings.findChildViewById(rootView, id);
      if (rightAll == null) {
        break missingId;
      }

      id = R.id.slide;
      LinearLayout slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
        break missingId;
      }

      return new GuideactivityBinding((RelativeLayout) rootView, allRl, deleteRl, guideRl, iv,
          leftAll, moveIv, moveRl, rightAll, slide);
    }
    // Reached only through a break. Turns the numeric id into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
