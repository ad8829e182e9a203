/*
 * Holds typed references to the views of the activity_expense layout, so callers do not have to
 * look each one up. Either inflate overload creates the layout and passes its root to bind. bind
 * looks up every required child by id in a fixed order and then hands the results to the private
 * constructor. bind can also be called directly on a root that is already inflated. The first id
 * that cannot be found stops the lookups and is reported in a NullPointerException, so a binding
 * that is returned has every field set, and the root must be a LinearLayout because bind casts it
 * to one.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

public final class ActivityExpenseBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; it is private, so outside code reaches it
   * through the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public view fields are final and assigned once in the constructor; bind constructs only
   * after each lookup has returned non-null, so none of them is null.
   */
  @NonNull
  public final EditText DescriptionEt;

  @NonNull
  public final EditText amountEt;

  @NonNull
  public final CardView cardDelete;

  @NonNull
  public final ImageView categoryIv;

  @NonNull
  public final RelativeLayout categoryRl;

  @NonNull
  public final TextView categoryTv;

  @NonNull
  public final ImageView dateIv;

  @NonNull
  public final RelativeLayout dateRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final RelativeLayout deleteRe;

  @NonNull
  public final EditText payeeEt;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final LinearLayout shareLin;

  @NonNull
  public final LinearLayout shareLinDelete;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tripAutoTe;

  @NonNull
  public final ImageView tripIv;

  @NonNull
  public final RelativeLayout tripRl;

  /**
   * Private, so instances come from bind, which has already checked every argument; the
   * constructor only stores references and does no checks of its own.
   */
  private ActivityExpenseBinding(@NonNull LinearLayout rootView, @NonNull EditText DescriptionEt,
      @NonNull EditText amountEt, @NonNull CardView cardDelete, @NonNull ImageView categoryIv,
      @NonNull RelativeLayout categoryRl, @NonNull TextView categoryTv, @NonNull ImageView dateIv,
      @NonNull RelativeLayout dateRl, @NonNull TextView dateTv, @NonNull RelativeLayout deleteRe,
      @NonNull EditText payeeEt, @NonNull ScrollView scrollview, @NonNull LinearLayout shareLin,
      @NonNull LinearLayout shareLinDelete, @NonNull Toolbar toolbar, @NonNull TextView tripAutoTe,
      @NonNull ImageView tripIv, @NonNull RelativeLayout tripRl) {
    this.rootView = rootView;
    this.DescriptionEt = DescriptionEt;
    this.amountEt = amountEt;
    this.cardDelete = cardDelete;
    this.categoryIv = categoryIv;
    this.categoryRl = categoryRl;
    this.categoryTv = categoryTv;
    this.dateIv = dateIv;
    this.dateRl = dateRl;
    this.dateTv = dateTv;
    this.deleteRe = deleteRe;
    this.payeeEt = payeeEt;
    this.scrollview = scrollview;
    this.shareLin = shareLin;
    this.shareLinDelete = shareLinDelete;
    this.toolbar = toolbar;
    this.tripAutoTe = tripAutoTe;
    this.tripIv = tripIv;
    this.tripRl = tripRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent build layout params from the root's
    // layout attributes, while LayoutInflater still returns the inflated root itself rather than
    // the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_expense, parent, false);
    if (attachToParent) {
      // The root is attached by hand after inflation; parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpenseBinding bind(@NonNull View rootView) {
    // Always holds the id tried most recently, so after a break it names the view that was
    // missing.
    int id;
    // Labelled block: each failed lookup breaks past the return to the shared error path below,
    // instead of repeating the throw.
    missingId: {
      id = R.id.Description_et;
      // findChildViewById searches the root's descendants and returns null when none has this id;
      // its generic result is cast on assignment, so a view of another class with this id throws
      // ClassCastException here before the null check is reached.
      EditText DescriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (DescriptionEt == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if amount_et is absent, id stays R.id.amount_et, the later
      // ids are never searched, and the exception names amount_et.
      id = R.id.amount_et;
      EditText amountEt = ViewBindings.findChildViewById(rootView, id);
      if (amountEt == null) {
        break missingId;
      }

      id = R.id.card_delete;
      CardView cardDelete = ViewBindings.findChildViewById(rootView, id);
      if (cardDelete == null) {
        break missingId;
      }

      id = R.id.category_iv;
      ImageView categoryIv = ViewBindings.findChildViewById(rootView, id);
      if (categoryIv == null) {
        break missingId;
      }

      id = R.id.category_rl;
      RelativeLayout categoryRl = ViewBindings.findChildViewById(rootView, id);
      if (categoryRl == null) {
        break missingId;
      }

      id = R.id.category_tv;
      TextView categoryTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryTv == null) {
        break missingId;
      }

      id = R.id.date_iv;
      ImageView dateIv = ViewBindings.findChildViewById(rootView, id);
      if (dateIv == null) {
        break missingId;
      }

      id = R.id.date_rl;
      RelativeLayout dateRl = ViewBindings.findChildViewById(rootView, id);
      if (dateRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.delete_re;
      RelativeLayout deleteRe = ViewBindings.findChildViewById(rootView, id);
      if (deleteRe == null) {
        break missingId;
      }

      id = R.id.payee_et;
      EditText payeeEt = ViewBindings.findChildViewById(rootView, id);
      if (payeeEt == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.share_lin;
      LinearLayout shareLin = ViewBindings.findChildViewById(rootView, id);
      if (shareLin == null) {
        break missingId;
      }

      id = R.id.share_lin_delete;
      LinearLayout shareLinDelete = ViewBindings.findChildViewById(rootView, id);
      if (shareLinDelete == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trip_auto_te;
      TextView tripAutoTe = ViewBindings.findChildViewById(rootView, id);
      if (tripAutoTe == null) {
        break missingId;
      }

      id = R.id.trip_iv;
      ImageView tripIv = ViewBindings.findChildViewById(rootView, id);
      if (tripIv == null) {
        break missingId;
      }

      id = R.id.trip_rl;
      RelativeLayout tripRl = ViewBindings.findChildViewById(rootView, id);
      if (tripRl == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the cast throws ClassCastException if bind
      // was given a root that is not a LinearLayout.
      return new ActivityExpenseBinding((LinearLayout) rootView, DescriptionEt, amountEt,
          cardDelete, categoryIv, categoryRl, categoryTv, dateIv, dateRl, dateTv, deleteRe, payeeEt,
          scrollview, shareLin, shareLinDelete, toolbar, tripAutoTe, tripIv, tripRl);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the view as it is declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
