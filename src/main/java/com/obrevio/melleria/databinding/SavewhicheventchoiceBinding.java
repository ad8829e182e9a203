/*
 * Binds the savewhicheventchoice layout, whose LinearLayout root has one required ListView child.
 * inflate inflates the layout and passes the root to bind, which either returns a binding holding
 * both views or throws a NullPointerException naming the list's id.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class SavewhicheventchoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView choiceItemLv;

  private SavewhicheventchoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ListView choiceItemLv) {
    this.rootView = rootView;
    this.choiceItemLv = choiceItemLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavewhicheventchoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavewhicheventchoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. The attach step below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.savewhicheventchoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavewhicheventchoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.choice_item_lv;
      ListView choiceItemLv = ViewBindings.findChildViewById(rootView, id);
      // With a single lookup, reaching the break always means choice_item_lv was absent.
      if (choiceItemLv == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new SavewhicheventchoiceBinding((LinearLayout) rootView, choiceItemLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
