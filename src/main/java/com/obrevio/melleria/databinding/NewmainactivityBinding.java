/*
 * Binds the views of the newmainactivity layout to fifty-four typed public fields under a
 * MyAllRelativeLayout root; among them are a DrawerLayout, two Toolbars, three AppBarLayouts, a
 * RecyclerView and a NestedScrollView. The inflate overloads build the layout and pass its root to
 * bind, which can also be called on a view already built from that layout. bind looks the views up
 * in a fixed order and stops at the first one missing, naming it in an exception. Only when every
 * lookup succeeds does the private constructor run, so no instance ever holds a null field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyAllRelativeLayout;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Fixed once built: every field is final and assigned once by the constructor.
 */
public final class NewmainactivityBinding implements ViewBinding {
  /**
   * The same object as allRl, since bind passes the cast root for both; getRoot() and allRl hand
   * out one view.
   */
  @NonNull
  private final MyAllRelativeLayout rootView;

  @NonNull
  public final FrameLayout addViewContainer;

  /**
   * Not found by id like the other fields: bind takes it straight from the root view, because the
   * id lookups only search below the root.
   */
  @NonNull
  public final MyAllRelativeLayout allRl;

  @NonNull
  public final ImageView arrangeIv;

  @NonNull
  public final RelativeLayout arrangeRl;

  @NonNull
  public final TextView arrangeTv;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout customTitle;

  @NonNull
  public final RelativeLayout defaultback;

  /**
   * Found as a descendant of the root, so the drawer is not the top view; code that needs the
   * outermost view should use getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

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
  public final AppBarLayout leftBar;

  @NonNull
  public final RelativeLayout leftDrawer;

  @NonNull
  public final RecyclerView leftLv;

  @NonNull
  public final LinearLayout liTitle;

  @NonNull
  public final RelativeLayout lightrightRl;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final RelativeLayout mainLeftLin;

  @NonNull
  public final LinearLayout mainRightLin;

  @NonNull
  public final RelativeLayout mainTitleRl;

  @NonNull
  public final TextView mianTitleTv;

  @NonNull
  public final AppBarLayout rightBar;

  /**
   * Held as an AppBarLayout, the class its lookup declares; the view under right_port_rl must be
   * one, or bind fails with a ClassCastException.
   */
  @NonNull
  public final AppBarLayout rightPortRl;

  @NonNull
  public final LinearLayout rightRl;

  @NonNull
  public final NestedScrollView scrollview;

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
  public final TextView shulineTv;

  @NonNull
  public final TextView smallTitleTv;

  @NonNull
  public final TextView smallTitleTv1;

  @NonNull
  public final TextView tellTv;

  @NonNull
  public final RelativeLayout tellfriend;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A second Toolbar with its own id, resolved separately from toolbar; both must be present for
   * bind to succeed.
   */
  @NonNull
  public final Toolbar toolbarheng;

  @NonNull
  public final LinearLayout useSet;

  @NonNull
  public final RelativeLayout userBackRl;

  @NonNull
  public final TextView userCirlcenameTv;

  @NonNull
  public final MyUserIcon userIg;

  @NonNull
  public final RelativeLayout userIgRl;

  @NonNull
  public final RelativeLayout userInfoRl;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final ImageView xiabiaoIv;

  /**
   * xiabiao_iv and xiabiao_iv1 are distinct ids, and each is a separately required view.
   */
  @NonNull
  public final ImageView xiabiaoIv1;

  /**
   * Called only from bind's single return. Many parameters share a type, such as TextView,
   * RelativeLayout or ImageView, so swapping two arguments would still compile and wire a field to
   * the wrong view; keep that call and this list in the same order.
   */
  private NewmainactivityBinding(@NonNull MyAllRelativeLayout rootView,
      @NonNull FrameLayout addViewContainer, @NonNull MyAllRelativeLayout allRl,
      @NonNull ImageView arrangeIv, @NonNull RelativeLayout arrangeRl, @NonNull TextView arrangeTv,
      @NonNull ImageView backIv, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout customTitle, @NonNull RelativeLayout defaultback,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView faqIv, @NonNull RelativeLayout faqRl,
      @NonNull TextView faqTv, @NonNull RelativeLayout giftRl, @NonNull RelativeLayout helpRl,
      @NonNull TextView helpTv, @NonNull ImageView iv, @NonNull AppBarLayout leftBar,
      @NonNull RelativeLayout leftDrawer, @NonNull RecyclerView leftLv,
      @NonNull LinearLayout liTitle, @NonNull RelativeLayout lightrightRl,
      @NonNull TextView lineTv, @NonNull RelativeLayout mainLeftLin,
      @NonNull LinearLayout mainRightLin, @NonNull RelativeLayout mainTitleRl,
      @NonNull TextView mianTitleTv, @NonNull AppBarLayout rightBar,
      @NonNull AppBarLayout rightPortRl, @NonNull LinearLayout rightRl,
      @NonNull NestedScrollView scrollview, @NonNull ImageView searchIv,
      @NonNull RelativeLayout searchRl, @NonNull ImageView settingIv,
      @NonNull RelativeLayout settingRl, @NonNull TextView settingTv,
      @NonNull ImageView shareIv, @NonNull TextView shulineTv, @NonNull TextView smallTitleTv,
      @NonNull TextView smallTitleTv1, @NonNull TextView tellTv,
      @NonNull RelativeLayout tellfriend, @NonNull TextView titleTv,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbarheng,
      @NonNull LinearLayout useSet, @NonNull RelativeLayout userBackRl,
      @NonNull TextView userCirlcenameTv, @NonNull MyUserIcon userIg,
      @NonNull RelativeLayout userIgRl, @NonNull RelativeLayout userInfoRl,
      @NonNull TextView userNameTv, @NonNull ImageView xiabiaoIv,
      @NonNull ImageView xiabiaoIv1) {
    this.rootView = rootView;
    this.addViewContainer = addViewContainer;
    this.allRl = allRl;
    this.arrangeIv = arrangeIv;
    this.arrangeRl = arrangeRl;
    this.arrangeTv = arrangeTv;
    this.backIv = backIv;
    this.contentFrame = contentFrame;
    this.customTitle = customTitle;
    this.defaultback = defaultback;
    this.drawerLayout = drawerLayout;
    this.faqIv = faqIv;
    this.faqRl = faqRl;
    this.faqTv = faqTv;
    this.giftRl = giftRl;
    this.helpRl = helpRl;
    this.helpTv = helpTv;
    this.iv = iv;
    this.leftBar = leftBar;
    this.leftDrawer = leftDrawer;
    this.leftLv = leftLv;
    this.liTitle = liTitle;
    this.lightrightRl = lightrightRl;
    this.lineTv = lineTv;
    this.mainLeftLin = mainLeftLin;
    this.mainRightLin = mainRightLin;
    this.mainTitleRl = mainTitleRl;
    this.mianTitleTv = mianTitleTv;
    this.rightBar = rightBar;
    this.rightPortRl = rightPortRl;
    this.rightRl = rightRl;
    this.scrollview = scrollview;
    this.searchIv = searchIv;
    this.searchRl = searchRl;
    this.settingIv = settingIv;
    this.settingRl = settingRl;
    this.settingTv = settingTv;
    this.shareIv = shareIv;
    this.shulineTv = shulineTv;
    this.smallTitleTv = smallTitleTv;
    this.smallTitleTv1 = smallTitleTv1;
    this.tellTv = tellTv;
    this.tellfriend = tellfriend;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.toolbarheng = toolbarheng;
    this.useSet = useSet;
    this.userBackRl = userBackRl;
    this.userCirlcenameTv = userCirlcenameTv;
    this.userIg = userIg;
    this.userIgRl = userIgRl;
    this.userInfoRl = userInfoRl;
    this.userNameTv = userNameTv;
    this.xiabiaoIv = xiabiaoIv;
    this.xiabiaoIv1 = xiabiaoIv1;
  }

  @Override
  @NonNull
  public MyAllRelativeLayout getRoot() {
    // Returns the view handed to bind, which for an inflated layout is the layout's own root
    // rather than any parent.
    return rootView;
  }

  @NonNull
  public static NewmainactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached; the
    // caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewmainactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of parent, which is the view
    // bind expects; parent, when given, still supplies layout params. With attachToParent true,
    // parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.newmainactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind propagates out of inflate; when attachToParent was true, the root has
    // already been added to parent by that point.
    return bind(root);
  }

  @NonNull
  public static NewmainactivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block; success returns from inside it, so the only
    // way past its end is a missing view.
    missingId: {
      // This lookup runs before the root is cast, so a missing add_view_container is reported even
      // when the root has the wrong class.
      id = R.id.add_view_container;
      FrameLayout addViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (addViewContainer == null) {
        break missingId;
      }

      // The root must be a MyAllRelativeLayout; otherwise this cast throws a ClassCastException
      // instead of the missing-view exception. ViewBindings.findChildViewById searches only the
      // root's children and their subtrees, which is why the root itself is taken by cast and not
      // by id.
      MyAllRelativeLayout allRl = (MyAllRelativeLayout) rootView;

      id = R.id.arrange_iv;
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

      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.content_frame;
      // content_frame and add_view_container are both FrameLayouts, told apart only by their ids.
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.custom_title;
      LinearLayout customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = R.id.defaultback;
      RelativeLayout defaultback = ViewBindings.findChildViewById(rootView, id);
      if (defaultback == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      // The DrawerLayout is looked up like any other child; if the view under drawer_layout has a
      // different class, the generic result fails its assignment with a ClassCastException.
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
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

      id = R.id.left_bar;
      // left_bar is one of three AppBarLayout lookups, together with right_bar and right_port_rl;
      // all three must be present.
      AppBarLayout leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      RelativeLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.left_lv;
      // bind attaches no adapter or layout manager here; it only finds the RecyclerView.
      RecyclerView leftLv = ViewBindings.findChildViewById(rootView, id);
      if (leftLv == null) {
        break missingId;
      }

      id = R.id.li_title;
      LinearLayout liTitle = ViewBindings.findChildViewById(rootView, id);
      if (liTitle == null) {
        break missingId;
      }

      id = R.id.lightright_rl;
      RelativeLayout lightrightRl = ViewBindings.findChildViewById(rootView, id);
      if (lightrightRl == null) {
        break missingId;
      }

      // The comment item binding uses the same R.id.line_tv constant; no clash arises, because
      // each binding searches only under its own root.
      id = R.id.line_tv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.main_left_lin;
      RelativeLayout mainLeftLin = ViewBindings.findChildViewById(rootView, id);
      if (mainLeftLin == null) {
        break missingId;
      }

      id = R.id.main_right_lin;
      LinearLayout mainRightLin = ViewBindings.findChildViewById(rootView, id);
      if (mainRightLin == null) {
        break missingId;
      }

      id = R.id.main_title_rl;
      RelativeLayout mainTitleRl = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleRl == null) {
        break missingId;
      }

      id = R.id.mian_title_tv;
      TextView mianTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mianTitleTv == null) {
        break missingId;
      }

      id = R.id.right_bar;
      AppBarLayout rightBar = ViewBindings.findChildViewById(rootView, id);
      if (rightBar == null) {
        break missingId;
      }

      id = R.id.right_port_rl;
      AppBarLayout rightPortRl = ViewBindings.findChildViewById(rootView, id);
      if (rightPortRl == null) {
        break missingId;
      }

      id = R.id.right_rl;
      LinearLayout rightRl = ViewBindings.findChildViewById(rootView, id);
      if (rightRl == null) {
        break missingId;
      }

      id = R.id.scrollview;
      // The NestedScrollView can sit at any depth below the root; a lookup depends only on the id,
      // not on how deeply the view is nested.
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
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

      id = R.id.shuline_tv;
      TextView shulineTv = ViewBindings.findChildViewById(rootView, id);
      if (shulineTv == null) {
        break missingId;
      }

      id = R.id.small_title_tv;
      TextView smallTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (smallTitleTv == null) {
        break missingId;
      }

      // small_title_tv1 is a separate id from small_title_tv and is checked after it; a layout
      // that holds only one of the two fails at one of these two lookups.
      id = R.id.small_title_tv1;
      TextView smallTitleTv1 = ViewBindings.findChildViewById(rootView, id);
      if (smallTitleTv1 == null) {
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

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // If toolbar appeared twice under the root, the first match in child order would be bound;
      // the search does not check for duplicates.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarheng;
      Toolbar toolbarheng = ViewBindings.findChildViewById(rootView, id);
      if (toolbarheng == null) {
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
      // The view under user_ig must be a MyUserIcon or a subclass of it, or this assignment
      // throws.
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

      id = R.id.xiabiao_iv;
      ImageView xiabiaoIv = ViewBindings.findChildViewById(rootView, id);
      if (xiabiaoIv == null) {
        break missingId;
      }

      id = R.id.xiabiao_iv1;
      // The last required lookup; reaching the next line means all fifty-three id lookups
      // succeeded.
      ImageView xiabiaoIv1 = ViewBindings.findChildViewById(rootView, id);
      if (xiabiaoIv1 == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, because the earlier cast for allRl already
      // succeeded.
      return new NewmainactivityBinding((MyAllRelativeLayout) rootView, addViewContainer, allRl,
          arrangeIv, arrangeRl, arrangeTv, backIv, contentFrame, customTitle, defaultback,
          drawerLayout, faqIv, faqRl, faqTv, giftRl, helpRl, helpTv, iv, leftBar, leftDrawer,
          leftLv, liTitle, lightrightRl, lineTv, mainLeftLin, mainRightLin, mainTitleRl,
          mianTitleTv, rightBar, rightPortRl, rightRl, scrollview, searchIv, searchRl, settingIv,
          settingRl, settingTv, shareIv, shulineTv, smallTitleTv, smallTitleTv1, tellTv, tellfriend,
          titleTv, toolbar, toolbarheng, useSet, userBackRl, userCirlcenameTv, userIg, userIgRl,
          userInfoRl, userNameTv, xiabiaoIv, xiabiaoIv1);
    }
    // id still holds the failing lookup's id: if toolbar were missing, the message would end with
    // a name of the form package:id/toolbar. Lookups after the first failure never run, so each
    // call reports only one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException; both inflate overloads pass it on unchanged,
    // and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
