/*
 * Hosts the recipe screen: a tab pager of recipe list fragments, a collapsible search bar, and
 * floating buttons that open recipe creation or URL import. User and circle ids are read from
 * preferences in onCreate, before onCreateView builds the views, and the floating buttons use them
 * to decide whether to show a purchase prompt instead of expanding. Search text and the open or
 * closed state are pushed to every tab fragment the adapter holds, each looked up by its index as
 * a string key. Menu clicks from two toolbars in the host activity are routed through one
 * listener.
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeUrlActivity;
import com.obrevio.melleria.adapter.RecipeTabViewAdapter;
import com.obrevio.melleria.databinding.LargerecipefragmentBinding;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.fragment.RecipeItemFragment;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.large.activity.CalneVoActivity;

public class LargeRecipeFragment extends Fragment implements View.OnClickListener {

  /**
   * Host activity captured in onCreate; used for preferences, the database helper, intents, the
   * keyboard service and finding the toolbars in the activity layout.
   */
  private Activity context;
  private LargerecipefragmentBinding binding;
  private String[] titles;
  private SPHelper spHelper;
  /**
   * Contrast color, white on the dark-back theme and blacktheme otherwise; it tints the delete
   * icon.
   */
  private int color;
  /**
   * Accent color for the chosen theme; it tints the search icon.
   */
  private int iconcolor;
  private RecipeTabViewAdapter adapter;
  private CircleDBHelper db;
  private String circleID;
  private String userid;
  /**
   * True while the search bar is open; sent to every tab fragment whenever the bar opens or
   * closes.
   */
  private boolean issearch;

  public LargeRecipeFragment() {
  }

  /**
   * Takes no arguments, because all state comes from preferences in onCreate.
   */
  public static LargeRecipeFragment getInstance() {
    return new LargeRecipeFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivity();
    spHelper = SPHelper.getInstance(context);
    db = new CircleDBHelper(context);
    // This file name matches the one Android's default shared preferences use; missing keys give
    // empty strings, which the database query then receives as is.
    String PREFERENCES_NAME = context.getPackageName() + "_preferences";
    SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    userid = sp.getString("userID", "");
    circleID = sp.getString("circleID", "");
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, final @Nullable ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned root itself;
    // initdata must run after this, since it reads binding.
    binding = LargerecipefragmentBinding.inflate(inflater, container, false);
    initdata();
    return binding.getRoot();
  }

  private void initdata() {
    // Sets both colors from the theme flags, for example backtheme false with whichtheme 2 gives
    // blacktheme and green_theme; a whichtheme outside 0 to 3 leaves iconcolor at its current
    // value, 0 on a new fragment.
    if (MyApplication.backtheme) {
      color = getResources().getColor(R.color.white);
      switch (MyApplication.whichtheme) {
        case 0:
          iconcolor = getResources().getColor(R.color.blackblue_theme);
          break;
        case 1:
          iconcolor = getResources().getColor(R.color.blackorange_theme);
          break;
        case 2:
          iconcolor = getResources().getColor(R.color.blackgreen_theme);
          break;
        case 3:
          iconcolor = getResources().getColor(R.color.blackpurple_theme);
          break;
      }
    } else {
      color = getResources().getColor(R.color.blacktheme);
      switch (MyApplication.whichtheme) {
        case 0:
          iconcolor = getResources().getColor(R.color.blue_theme);
          break;
        case 1:
          iconcolor = getResources().getColor(R.color.orange_theme);
          break;
        case 2:
          iconcolor = getResources().getColor(R.color.green_theme);
          break;
        case 3:
          iconcolor = getResources().getColor(R.color.purple_theme);
          break;
      }
    }

    binding.searchRl.setBackground(newSelector());
    binding.addurl.setOnClickListener(this);
    binding.createrecipe.setOnClickListener(this);
    binding.searchIv.setOnClickListener(this);
    binding.cancelTv.setOnClickListener(this);
    binding.deleteIv.setOnClickListener(this);

    // The string array sets how many tabs the adapter creates and their labels.
    titles = getResources().getStringArray(R.array.recipetitles);


    // Called before the adapter exists; TabLayout listens for the pager's adapter being set and
    // builds its tabs then.
    binding.tablayout.setupWithViewPager(binding.viewpager);

    adapter = new RecipeTabViewAdapter(getChildFragmentManager(), titles);
    binding.viewpager.setAdapter(adapter);

    binding.floatingcollection.setOnbackclick(new FloatingActionButtonCollection.OnBackClickListener() {
      @Override
      public boolean shouldInterceptBack() {
        // When isIAB is false, expansion is intercepted once getallrecipeorfavority(circleID, 0,
        // userid) returns five or more entries: four gives false, five gives true.
        if (MyApplication.isIAB) {
          return false;
        } else {
          if (db.getallrecipeorfavority(circleID, 0, userid).size() >= 5) {
            return true;
          } else {
            return false;
          }
        }
      }

      @Override
      public void onInterceptedClick() {
        // Runs when shouldInterceptBack() returned true; the arguments 16 and -1 pass straight to ColorUtil.
        ColorUtil.startGoldPurchase(context, false, 16, -1);
      }

      @Override
      public void onCollapsed() {

      }
    });


    // SRC_IN keeps each icon's alpha shape and replaces its color with the tint.
    binding.searchIv.getDrawable().setColorFilter(iconcolor, PorterDuff.Mode.SRC_IN);
    binding.deleteIv.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    binding.searchEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete icon shows only while the field holds text.
        if (s.toString().equals("")) {
          binding.deleteIv.setVisibility(View.GONE);
        } else {
          binding.deleteIv.setVisibility(View.VISIBLE);
        }
        // Each keystroke sends the current text to every tab fragment, keyed "0", "1" and so on up
        // to the map size minus one.
        for (int k = 0; k < adapter.getfragement().size(); k++) {
          RecipeItemFragment recipeItemFragment = (RecipeItemFragment) adapter.getfragement().get("" + k);
          recipeItemFragment.search(s.toString(), true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    binding.searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Hides the keyboard whenever the search field loses focus.
        if (!hasFocus) {
          InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(binding.searchEt.getWindowToken(), 0);
        }
      }
    });
    ((Toolbar) context.findViewById(R.id.toolbar)).setOnMenuItemClickListener(onMenuItemClick);
    ((Toolbar) context.findViewById(R.id.toolbarheng)).setOnMenuItemClickListener(onMenuItemClick);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.addurl:
        // Collapses the floating buttons before starting the activity, so they are closed when the
        // user returns.
        binding.floatingcollection.collapse();
        Intent intent = new Intent();
        intent.setClass(context, RecipeUrlActivity.class);
        startActivity(intent);
        break;
      case R.id.cancel_tv:
        showsearchview(false);
        break;
      case R.id.createrecipe:
        binding.floatingcollection.collapse();
        // RecipeActivity reads the neworupdate extra from this bundle.
        Intent recipeAct = new Intent();
        recipeAct.setClass(context, RecipeActivity.class);
        Bundle bundler = new Bundle();
        bundler.putInt("neworupdate", 0);//0为新建
        recipeAct.putExtras(bundler);
        startActivity(recipeAct);
        break;
      case R.id.search_iv:
        showsearchview(true);
        break;
      case R.id.delete_iv:
        // Clearing the text fires onTextChanged, which hides this icon and sends an empty query to
        // every tab.
        binding.searchEt.setText("");
        break;
    }
  }

  /**
   * Builds the search bar background: a filled rectangle whose eight radii are x and y pairs for
   * the four corners, all 8dp converted to pixels by dip2px.
   */
  private Drawable newSelector() {
    int normalcolor = getResources().getColor(R.color.searchback);
    if (MyApplication.backtheme) {
      normalcolor = getResources().getColor(R.color.searchbackblack);
    }
    int dimension = DateFormateHelper.dip2px(context, 8);
    GradientDrawable gd = new GradientDrawable();
    gd.setShape(GradientDrawable.RECTANGLE);
    gd.setColor(normalcolor);
    gd.setCornerRadii(new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension});
    return gd;
  }

  private void showsearchview(boolean isshow) {
    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.showsearchview);
    if (isshow) {
      // The animation runs only when opening; closing hides the bar at once.
      binding.searchRl.setAnimation(animation);
      binding.searchRl.setVisibility(View.VISIBLE);
      binding.searchIv.setVisibility(View.GONE);
      binding.cancelTv.setVisibility(View.VISIBLE);
      issearch = true;
      // Focus comes before showSoftInput so the keyboard attaches to the search field.
      binding.searchEt.requestFocus();
      InputMethodManager imm = (InputMethodManager) binding.searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(binding.searchEt, 0);
    } else {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(binding.searchEt.getWindowToken(), 0);
      binding.searchRl.setVisibility(View.GONE);
      binding.searchIv.setVisibility(View.VISIBLE);
      binding.cancelTv.setVisibility(View.GONE);
      issearch = false;
      // This setText fires onTextChanged, which sends an empty query with true to every tab; the
      // loop below then sends false, so the tabs end in the non-search state.
      binding.searchEt.setText("");

    }
    // Sends an empty query with the new search state to every tab, so opening or closing the bar
    // resets every list's filter.
    for (int k = 0; k < adapter.getfragement().size(); k++) {
      RecipeItemFragment recipeItemFragment = (RecipeItemFragment) adapter.getfragement().get("" + k);
      recipeItemFragment.search("", issearch);
    }
  }

  /**
   * Installed on both the toolbar and toolbarheng views of the host activity.
   */
  private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {

    @Override
    public boolean onMenuItemClick(MenuItem item) {
      // Every item is reported as handled, but only festivals does anything, and only when the
      // host is MainActivity or CalneVoActivity.
      int id = item.getItemId();
      if (id == R.id.festivals) {//跳转到节日
        if (getActivity() instanceof MainActivity){
          ((MainActivity) getActivity()).jumpFestivals();
        }else if (getActivity() instanceof CalneVoActivity){
          ((CalneVoActivity) getActivity()).jumpFestivals();
        }

      }
      return true;
    }
  };
}
