/*
 * Binds the largeallcalendar layout, whose root is a LinearLayout, to thirteen typed fields: six
 * RelativeLayouts, five TextViews, one ImageView and a FrameLayout under month_fragment. inflate
 * builds the tree and passes it to bind. bind resolves the ids in alphabetical order of their
 * names and stops at the first one that is absent. It builds the binding only when all thirteen
 * are found with the expected types.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class LargeallcalendarBinding implements ViewBinding {
  /**
   * Here the root is a LinearLayout, so getRoot returns that type rather than a RelativeLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout agendaRl;

  @NonNull
  public final TextView agendaTv;

  @NonNull
  public final ImageView goldIv;

  /**
   * A plain FrameLayout found under month_fragment; this class only holds the reference and puts
   * nothing into it.
   */
  @NonNull
  public final FrameLayout monthFragment;

  @NonNull
  public final RelativeLayout monthRl;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final RelativeLayout monthtitleRl;

  @NonNull
  public final TextView settodayTv;

  @NonNull
  public final RelativeLayout sortRl;

  @NonNull
  public final TextView sortText;

  @NonNull
  public final RelativeLayout titleRl;

  @NonNull
  public final RelativeLayout weekRl;

  @NonNull
  public final TextView weekTv;

  /**
   * Private; bind is the only caller, and it passes only views that it has already found to be
   * non-null.
   */
  private LargeallcalendarBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout agendaRl, @NonNull TextView agendaTv, @NonNull ImageView goldIv,
      @NonNull FrameLayout monthFragment, @NonNull RelativeLayout monthRl,
      @NonNull TextView monthTv, @NonNull RelativeLayout monthtitleRl,
      @NonNull TextView settodayTv, @NonNull RelativeLayout sortRl, @NonNull TextView sortText,
      @NonNull RelativeLayout titleRl, @NonNull RelativeLayout weekRl, @NonNull TextView weekTv) {
    this.rootView = rootView;
    this.agendaRl = agendaRl;
    this.agendaTv = agendaTv;
    this.goldIv = goldIv;
    this.monthFragment = monthFragment;
    this.monthRl = monthRl;
    this.monthTv = monthTv;
    this.monthtitleRl = monthtitleRl;
    this.settodayTv = settodayTv;
    this.sortRl = sortRl;
    this.sortText = sortText;
    this.titleRl = titleRl;
    this.weekRl = weekRl;
    this.weekTv = weekTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the LinearLayout root has no layout params from a container until
   * a caller adds it to one.
   */
  @NonNull
  public static LargeallcalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the root is added to parent afterwards when attachToParent
   * is true, which requires parent to be non-null.
   */
  @NonNull
  public static LargeallcalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.largeallcalendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeallcalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any missing id breaks out of this block, skipping the constructor, and lands on the
    // exception below with id still set to that missing id.
    missingId: {
      id = R.id.agenda_rl;
      RelativeLayout agendaRl = ViewBindings.findChildViewById(rootView, id);
      if (agendaRl == null) {
        break missingId;
      }

      id = R.id.agenda_tv;
      TextView agendaTv = ViewBindings.findChildViewById(rootView, id);
      if (agendaTv == null) {
        break missingId;
      }

      id = R.id.gold_iv;
      ImageView goldIv = ViewBindings.findChildViewById(rootView, id);
      if (goldIv == null) {
        break missingId;
      }

      // A view under month_fragment that is not a FrameLayout or a subclass of it fails the
      // assignment with ClassCastException rather than yielding null.
      id = R.id.month_fragment;
      FrameLayout monthFragment = ViewBindings.findChildViewById(rootView, id);
      if (monthFragment == null) {
        break missingId;
      }

      id = R.id.month_rl;
      RelativeLayout monthRl = ViewBindings.findChildViewById(rootView, id);
      if (monthRl == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.monthtitle_rl;
      RelativeLayout monthtitleRl = ViewBindings.findChildViewById(rootView, id);
      if (monthtitleRl == null) {
        break missingId;
      }

      id = R.id.settoday_tv;
      TextView settodayTv = ViewBindings.findChildViewById(rootView, id);
      if (settodayTv == null) {
        break missingId;
      }

      id = R.id.sort_rl;
      RelativeLayout sortRl = ViewBindings.findChildViewById(rootView, id);
      if (sortRl == null) {
        break missingId;
      }

      id = R.id.sort_text;
      TextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      id = R.id.title_rl;
      RelativeLayout titleRl = ViewBindings.findChildViewById(rootView, id);
      if (titleRl == null) {
        break missingId;
      }

      id = R.id.week_rl;
      RelativeLayout weekRl = ViewBindings.findChildViewById(rootView, id);
      if (weekRl == null) {
        break missingId;
      }

      id = R.id.week_tv;
      TextView weekTv = ViewBindings.findChildViewById(rootView, id);
      if (weekTv == null) {
        break missingId;
      }

      // All thirteen lookups passed; the cast fails if the root passed to bind is not a
      // LinearLayout.
      return new LargeallcalendarBinding((LinearLayout) rootView, agendaRl, agendaTv, goldIv,
          monthFragment, monthRl, monthTv, monthtitleRl, settodayTv, sortRl, sortText, titleRl,
          weekRl, weekTv);
    }
    // Example: if agenda_rl and agenda_tv are found and gold_iv is not, id equals R.id.gold_iv and
    // the message ends with id/gold_iv.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even if later ids in the list are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
