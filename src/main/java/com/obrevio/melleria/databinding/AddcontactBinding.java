/*
 * Binds the addcontact layout, a LinearLayout root with thirteen required views. These are edit
 * fields for name parts, organization and notes, containers for phone, email and address entries,
 * a MyUserIcon, a TextView and an AndroidX Toolbar. inflate creates the root and passes it to
 * bind, which looks up each child by id in declaration order. Construction succeeds only when
 * every lookup returns a view. Otherwise a NullPointerException names the first id not found, so a
 * layout change that drops or renames any of these ids breaks every caller of inflate and bind.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

/**
 * The binding only holds references. Reading or writing the EditTexts and filling the containers
 * is done by the code that owns the binding.
 */
public final class AddcontactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addemailRl;

  @NonNull
  public final RelativeLayout addphoneRl;

  @NonNull
  public final LinearLayout addressLin;

  /**
   * The lookup is generic, so a view under contact_icon that is not a MyUserIcon fails with
   * ClassCastException at the assignment in bind, not with the NullPointerException below.
   */
  @NonNull
  public final MyUserIcon contactIcon;

  @NonNull
  public final LinearLayout emailLin;

  @NonNull
  public final EditText firstnameEt;

  @NonNull
  public final TextView groupTv;

  @NonNull
  public final EditText lastnameEt;

  @NonNull
  public final EditText middlenameEt;

  @NonNull
  public final EditText notesEt;

  @NonNull
  public final EditText organizationEt;

  @NonNull
  public final LinearLayout phoneLin;

  /**
   * This is the AndroidX Toolbar type. A plain platform Toolbar under the same id would fail the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private AddcontactBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout addemailRl,
      @NonNull RelativeLayout addphoneRl, @NonNull LinearLayout addressLin,
      @NonNull MyUserIcon contactIcon, @NonNull LinearLayout emailLin,
      @NonNull EditText firstnameEt, @NonNull TextView groupTv, @NonNull EditText lastnameEt,
      @NonNull EditText middlenameEt, @NonNull EditText notesEt, @NonNull EditText organizationEt,
      @NonNull LinearLayout phoneLin, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addemailRl = addemailRl;
    this.addphoneRl = addphoneRl;
    this.addressLin = addressLin;
    this.contactIcon = contactIcon;
    this.emailLin = emailLin;
    this.firstnameEt = firstnameEt;
    this.groupTv = groupTv;
    this.lastnameEt = lastnameEt;
    this.middlenameEt = middlenameEt;
    this.notesEt = notesEt;
    this.organizationEt = organizationEt;
    this.phoneLin = phoneLin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddcontactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no parent-derived layout parameters and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddcontactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false even when a parent is given. The root is added explicitly below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.addcontact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddcontactBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in the order written, each setting id first. For example, if notes_et
    // and toolbar are both absent, notes_et comes first and is the id reported.
    missingId: {
      id = R.id.addemail_rl;
      RelativeLayout addemailRl = ViewBindings.findChildViewById(rootView, id);
      if (addemailRl == null) {
        break missingId;
      }

      id = R.id.addphone_rl;
      RelativeLayout addphoneRl = ViewBindings.findChildViewById(rootView, id);
      if (addphoneRl == null) {
        break missingId;
      }

      id = R.id.address_lin;
      LinearLayout addressLin = ViewBindings.findChildViewById(rootView, id);
      if (addressLin == null) {
        break missingId;
      }

      id = R.id.contact_icon;
      MyUserIcon contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.email_lin;
      LinearLayout emailLin = ViewBindings.findChildViewById(rootView, id);
      if (emailLin == null) {
        break missingId;
      }

      id = R.id.firstname_et;
      EditText firstnameEt = ViewBindings.findChildViewById(rootView, id);
      if (firstnameEt == null) {
        break missingId;
      }

      id = R.id.group_tv;
      TextView groupTv = ViewBindings.findChildViewById(rootView, id);
      if (groupTv == null) {
        break missingId;
      }

      id = R.id.lastname_et;
      EditText lastnameEt = ViewBindings.findChildViewById(rootView, id);
      if (lastnameEt == null) {
        break missingId;
      }

      id = R.id.middlename_et;
      EditText middlenameEt = ViewBindings.findChildViewById(rootView, id);
      if (middlenameEt == null) {
        break missingId;
      }

      id = R.id.notes_et;
      EditText notesEt = ViewBindings.findChildViewById(rootView, id);
      if (notesEt == null) {
        break missingId;
      }

      id = R.id.organization_et;
      EditText organizationEt = ViewBindings.findChildViewById(rootView, id);
      if (organizationEt == null) {
        break missingId;
      }

      id = R.id.phone_lin;
      LinearLayout phoneLin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout here. A root of another type throws ClassCastException
      // even when every child was found.
      return new AddcontactBinding((LinearLayout) rootView, addemailRl, addphoneRl, addressLin,
          contactIcon, emailLin, firstnameEt, groupTv, lastnameEt, middlenameEt, notesEt,
          organizationEt, phoneLin, toolbar);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
