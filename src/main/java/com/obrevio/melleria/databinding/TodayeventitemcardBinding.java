/*
 * Binds the todayeventitemcard layout, whose root is a CardView. inflate creates the layout and
 * hands it to bind. bind requires one child, add_lin, and stores the root twice, as rootView and
 * as allRl. A missing add_lin raises NullPointerException with its resource name.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * 今日事件卡片的layout的绑定类
 */
public final class TodayeventitemcardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout addLin;//添加List

  /**
   * This is the same CardView object as rootView, assigned from the root in bind, not a separate
   * child view.
   */
  @NonNull
  public final CardView allRl;

  private TodayeventitemcardBinding(@NonNull CardView rootView, @NonNull LinearLayout addLin,
      @NonNull CardView allRl) {
    this.rootView = rootView;
    this.addLin = addLin;
    this.allRl = allRl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayeventitemcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayeventitemcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the card root. Attaching with a null parent
    // would throw on addView.
    View root = inflater.inflate(R.layout.todayeventitemcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayeventitemcardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.

    int id;
    // Only add_lin is looked up, so whenever the block is left by break, id holds R.id.add_lin.
    missingId:
    {
      id = R.id.add_lin;
      LinearLayout addLin = ViewBindings.findChildViewById(rootView, id);
      if (addLin == null) {
        break missingId;
      }

      // A layout root that is not a CardView throws ClassCastException here.
      CardView allRl = (CardView) rootView;

      return new TodayeventitemcardBinding((CardView) rootView, addLin, allRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
