/*
 * Wraps one inflated main_left layout and exposes its child views as typed, non-null final fields,
 * so callers avoid repeated id lookups. Either inflate overload builds the view tree and hands it
 * to bind, or a caller that already has the tree calls bind directly. bind resolves every required
 * id under the root in a fixed order and calls the private constructor only after all are found.
 * If any view is absent, no binding is created and a NullPointerException naming the first missing
 * id is thrown instead.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyUserIcon;

public final class MainLeftBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot. bind takes it as given rather than looking it
   * up, and casts it to RelativeLayout, so the layout's top element must be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrangeIv;

  @NonNull
  public final RelativeLayout arrangeRl;

  @NonNull
  public final TextView arrangeTv;

  @NonNull
  public final RelativeLayout defaultback;

  @NonNull
  public final ImageView faqIv;

  @NonNull
  public final RelativeLayout faqRl;

  @NonNull
  public final TextView faqTv;

  @NonNull
  public final RelativeLayout giftRl;

  @NonNull
  public final RelativeLayout helpRl;

  @NonNull
  public final TextView helpTv;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RecyclerView leftLv;

  @NonNull
  public final LinearLayout rightRl;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final RelativeLayout searchRl;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final RelativeLayout settingRl;

  @NonNull
  public final TextView settingTv;

  @NonNull
  public final ImageView shareIv;

  @NonNull
  public final TextView tellTv;

  @NonNull
  public final RelativeLayout tellfriend;

  @NonNull
  public final LinearLayout useSet;

  @NonNull
  public final RelativeLayout userBackRl;

  @NonNull
  public final TextView userCirlcenameTv;

  /**
   * MyUserIcon is this app's own view type. bind finds it by id like the stock widgets, so the
   * layout must declare that class or a subclass under user_ig.
   */
  @NonNull
  public final MyUserIcon userIg;

  @NonNull
  public final RelativeLayout userIgRl;

  @NonNull
  public final RelativeLayout userInfoRl;

  @NonNull
  public final TextView userNameTv;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null. Many parameters share a type, so a swapped argument in the call from bind would
   * still compile.
   */
  private MainLeftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrangeIv,
      @NonNull RelativeLayout arrangeRl, @NonNull TextView arrangeTv,
      @NonNull RelativeLayout defaultback, @NonNull ImageView faqIv, @NonNull RelativeLayout faqRl,
      @NonNull TextView faqTv, @NonNull RelativeLayout giftRl, @NonNull RelativeLayout helpRl,
      @NonNull TextView helpTv, @NonNull ImageView iv, @NonNull RecyclerView leftLv,
      @NonNull LinearLayout rightRl, @NonNull ImageView searchIv, @NonNull RelativeLayout searchRl,
      @NonNull ImageView settingIv, @NonNull RelativeLayout settingRl, @NonNull TextView settingTv,
      @NonNull ImageView shareIv, @NonNull TextView tellTv, @NonNull RelativeLayout tellfriend,
      @NonNull LinearLayout useSet, @NonNull RelativeLayout userBackRl,
      @NonNull TextView userCirlcenameTv, @NonNull MyUserIcon userIg,
      @NonNull RelativeLayout userIgRl, @NonNull RelativeLayout userInfoRl,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.arrangeIv = arrangeIv;
    this.arrangeRl = arrangeRl;
    this.arrangeTv = arrangeTv;
    this.defaultback = defaultback;
    this.faqIv = faqIv;
    this.faqRl = faqRl;
    this.faqTv = faqTv;
    this.giftRl = giftRl;
    this.helpRl = helpRl;
    this.helpTv = helpTv;
    this.iv = iv;
    this.leftLv = leftLv;
    this.rightRl = rightRl;
    this.searchIv = searchIv;
    this.searchRl = searchRl;
    this.settingIv = settingIv;
    this.settingRl = settingRl;
    this.settingTv = settingTv;
    this.shareIv = shareIv;
    this.tellTv = tellTv;
    this.tellfriend = tellfriend;
    this.useSet = useSet;
    this.userBackRl = userBackRl;
    this.userCirlcenameTv = userCirlcenameTv;
    this.userIg = userIg;
    this.userIgRl = userIgRl;
    this.userInfoRl = userInfoRl;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very view that bind received, not a copy, so changes made through it show in the
    // live hierarchy.
    return rootView;
  }

  @NonNull
  public static MainLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached
    // anywhere. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it.
    // attachToRoot stays false so that the returned view is the layout's own root rather than the
    // parent, and any attaching happens only below.
    View root = inflater.inflate(R.layout.main_left, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Attaching happens before binding, so if bind throws for a missing id, the inflated tree is
    // left in the parent.
    return bind(root);
  }

  @NonNull
  public static MainLeftBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labeled block: the first null lookup breaks past the return to the error path. Example: if
    // arrange_iv is found but arrange_rl is not, id holds R.id.arrange_rl at the break, so the
    // message names arrange_rl and no later ids are checked.
    missingId: {
      id = R.id.arrange_iv;
      // Searches the views under rootView for this id; null means the layout lacks it. A view of
      // another type under this id would throw ClassCastException on the assignment.
      ImageView arrangeIv = ViewBindings.findChildViewById(rootView, id);
      if (arrangeIv == null) {
        break missingId;
      }

      id = R.id.arrange_rl;
      RelativeLayout arrangeRl = ViewBindings.findChildViewById(rootView, id);
      if (arrangeRl == null) {
        break missingId;
      }

      id = R.id.arrange_tv;
      TextView arrangeTv = ViewBindings.findChildViewById(rootView, id);
      if (arrangeTv == null) {
        break missingId;
      }

      id = R.id.defaultback;
      RelativeLayout defaultback = ViewBindings.findChildViewById(rootView, id);
      if (defaultback == null) {
        break missingId;
      }

      id = R.id.faq_iv;
      ImageView faqIv = ViewBindings.findChildViewById(rootView, id);
      if (faqIv == null) {
        break missingId;
      }

      id = R.id.faq_rl;
      RelativeLayout faqRl = ViewBindings.findChildViewById(rootView, id);
      if (faqRl == null) {
        break missingId;
      }

      id = R.id.faq_tv;
      TextView faqTv = ViewBindings.findChildViewById(rootView, id);
      if (faqTv == null) {
        break missingId;
      }

      id = R.id.gift_rl;
      RelativeLayout giftRl = ViewBindings.findChildViewById(rootView, id);
      if (giftRl == null) {
        break missingId;
      }

      id = R.id.help_rl;
      RelativeLayout helpRl = ViewBindings.findChildViewById(rootView, id);
      if (helpRl == null) {
        break missingId;
      }

      id = R.id.help_tv;
      TextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.left_lv;
      RecyclerView leftLv = ViewBindings.findChildViewById(rootView, id);
      if (leftLv == null) {
        break missingId;
      }

      id = R.id.right_rl;
      LinearLayout rightRl = ViewBindings.findChildViewById(rootView, id);
      if (rightRl == null) {
        break missingId;
      }

      id = R.id.search_iv;
      ImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.setting_rl;
      RelativeLayout settingRl = ViewBindings.findChildViewById(rootView, id);
      if (settingRl == null) {
        break missingId;
      }

      id = R.id.setting_tv;
      TextView settingTv = ViewBindings.findChildViewById(rootView, id);
      if (settingTv == null) {
        break missingId;
      }

      id = R.id.share_iv;
      ImageView shareIv = ViewBindings.findChildViewById(rootView, id);
      if (shareIv == null) {
        break missingId;
      }

      id = R.id.tell_tv;
      TextView tellTv = ViewBindings.findChildViewById(rootView, id);
      if (tellTv == null) {
        break missingId;
      }

      id = R.id.tellfriend;
      RelativeLayout tellfriend = ViewBindings.findChildViewById(rootView, id);
      if (tellfriend == null) {
        break missingId;
      }

      id = R.id.use_set;
      LinearLayout useSet = ViewBindings.findChildViewById(rootView, id);
      if (useSet == null) {
        break missingId;
      }

      id = R.id.user_back_rl;
      RelativeLayout userBackRl = ViewBindings.findChildViewById(rootView, id);
      if (userBackRl == null) {
        break missingId;
      }

      id = R.id.user_cirlcename_tv;
      TextView userCirlcenameTv = ViewBindings.findChildViewById(rootView, id);
      if (userCirlcenameTv == null) {
        break missingId;
      }

      id = R.id.user_ig;
      MyUserIcon userIg = ViewBindings.findChildViewById(rootView, id);
      if (userIg == null) {
        break missingId;
      }

      id = R.id.user_ig_rl;
      RelativeLayout userIgRl = ViewBindings.findChildViewById(rootView, id);
      if (userIgRl == null) {
        break missingId;
      }

      id = R.id.user_info_rl;
      RelativeLayout userInfoRl = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRl == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all constructor arguments are non-null. The
      // cast throws ClassCastException if the root is not a RelativeLayout.
      return new MainLeftBinding((RelativeLayout) rootView, arrangeIv, arrangeRl, arrangeTv,
          defaultback, faqIv, faqRl, faqTv, giftRl, helpRl, helpTv, iv, leftLv, rightRl, searchIv,
          searchRl, settingIv, settingRl, settingTv, shareIv, tellTv, tellfriend, useSet,
          userBackRl, userCirlcenameTv, userIg, userIgRl, userInfoRl, userNameTv);
    }
    // Turns the numeric id left by the failed step into its full resource name, so the error text
    // shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields, which keeps the non-null contract on
    // every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
