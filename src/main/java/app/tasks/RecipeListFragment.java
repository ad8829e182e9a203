/*
 * Hosts a tabbed pager of recipe list pages with a search bar and floating add buttons. onCreate
 * keeps the activity, opens a FamilyDataStore and reads the user and circle ids. onCreateView
 * inflates one of two layouts, binds every view it needs and then calls initViews, which wires the
 * tabs, search, floating buttons and both toolbars. Search text is pushed to each page, which is
 * looked up in the tab adapter's fragment map by the string of its index and cast to
 * app.ui2.RecipeListFragment. New recipes start in RecipeUrlActivity or RecipeActivity, and the
 * floating menu's callbacks check a five-recipe limit and can start a purchase flow.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.FragmentTabAdapter;
import app.ui.ViewFinder;
import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeUrlActivity;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class RecipeListFragment extends Fragment
    implements View.OnClickListener {
  public TabLayout tabLayout;
  public ViewPager viewPager;

  public FragmentTabAdapter pagerAdapter;
  /**
   * Tab titles from R.array.recipetitles; the pager adapter is built with them.
   */
  public String[] recipeTitles;
  public ImageView searchIcon;
  public TextView cancelText;
  public RelativeLayout searchLayout;
  public EditText searchEditText;
  /**
   * True while the search bar is open; toggleSearch passes it to each page.
   */
  public boolean searchVisible;
  public FloatingActionButtonCollection floatingCollection;
  public FloatingActionButton addUrlButton;
  public FloatingActionButton createRecipeButton;
  public ImageView deleteIcon;
  public int themeTint;
  public int accentTint;
  /**
   * Read in onCreate and empty when not stored; together with circleId it scopes the recipe count
   * in the floating menu check.
   */
  public String userId;
  public String circleId;

  public androidx.fragment.app.FragmentActivity activity;
  public FamilyDataStore dbHelper;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.activity = getActivity();
    AppPreferences.getInstance(activity);
    dbHelper = new FamilyDataStore(this.activity);
    // The preferences are opened through Snippets.getSharedPreferences with the package name and
    // the "_preferences" suffix, in private mode.
    SharedPreferences sp = Snippets.getSharedPreferences(activity.getPackageName(),
                            "_preferences",
                            activity,
                            Context.MODE_PRIVATE);
    userId = sp.getString("userID", "");
    circleId = sp.getString("circleID","");
}
/**
 * Needs the views bound by onCreateView and the activity set in onCreate; it is called at the end
 * of onCreateView, so both are set first.
 */
public void initViews() {
    // backtheme selects white for themeTint, the delete icon tint, and searchbackblack for the
    // search background; otherwise blacktheme and searchback are used.
    if(MyApplication.backtheme){
        themeTint = getResources().getColor(R.color.white);
    }else {
        themeTint = getResources().getColor(R.color.blacktheme);
    }
    accentTint = ThemeHelper.getThemeDarkColor(activity);
    int parseColor;
    if (MyApplication.backtheme) {
        parseColor = getResources().getColor(R.color.searchbackblack);
    } else {
        parseColor = getResources().getColor(R.color.searchback);
    }
    int value = DateTimeUtils.dpToPx(activity, 8);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setColor(parseColor);
    // All eight entries, an x and a y radius for each of the four corners, get the same value, so
    // the search background is evenly rounded by dpToPx of 8.
    float[] floats = new float[8];
    floats[0] = value;
    floats[1] = value;
    floats[2] = value;
    floats[3] = value;
    floats[4] = value;
    floats[5] = value;
    floats[6] = value;
    floats[7] = value;
    gradientDrawable.setCornerRadii(floats);
    searchLayout.setBackground(gradientDrawable);
    addUrlButton.setOnClickListener(this);
    createRecipeButton.setOnClickListener(this);
    searchIcon.setOnClickListener(this);
    cancelText.setOnClickListener(this);
    deleteIcon.setOnClickListener(this);
    
    
    
    recipeTitles = getResources().getStringArray(R.array.recipetitles);
    

    // Linking the tabs before the adapter is set works because TabLayout watches the pager for
    // adapter changes and fills its tabs once the adapter below is set.
    tabLayout.setupWithViewPager(viewPager);
    pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(),recipeTitles);
    viewPager.setAdapter(pagerAdapter);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab index 1, the second tab, hides the floating add buttons; every other tab shows
            // them again.
            if(tab.getPosition()== 1){
                floatingCollection.setVisibility(View.GONE);
            }else{
                floatingCollection.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    });
    floatingCollection.setOnbackclick(new FloatingActionButtonCollection.OnBackClickListener() {
        @Override
        public void onCollapsed() {

        }

        // True only when MyApplication.isIAB is false and getRecipes(0, circleId, userId) returns
        // at least five entries: four gives false, five gives true.
        @Override
        public boolean shouldInterceptBack() {
            if (MyApplication.isIAB) {
                return false;
            }
            int size = dbHelper.getRecipes(0, circleId, userId).size();
            return size >= 5;
        }

        @Override
        public void onInterceptedClick() {
            // Starts the gold purchase flow through ColorUtil with fixed arguments.
            ColorUtil.startGoldPurchaseWithType(activity,false,16, -1,6);
        }
    });
    // The search icon takes the theme's dark color and the delete icon takes themeTint; SRC_IN
    // keeps each drawable's shape and replaces its color.
    searchIcon.getDrawable().setColorFilter(accentTint, PorterDuff.Mode.SRC_IN);
    deleteIcon.getDrawable().setColorFilter(themeTint,PorterDuff.Mode.SRC_IN);

    searchEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field holds text.
            if (s.toString().equals("")) {
                deleteIcon.setVisibility(View.GONE);
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }
            // Each page is fetched by the key "0", "1" and so on up to the map size, so the
            // adapter's map must use index strings as keys; every page is searched with visibility
            // true, whatever searchVisible holds.
            for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
                app.ui2.RecipeListFragment holder = (app.ui2.RecipeListFragment) pagerAdapter.getFragments().get(
                    "" + i);
                holder.search(s.toString(),true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    });
    searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v,boolean hasFocus) {
            // Losing focus hides the soft keyboard, using the field's window token.
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
    });
    // Both toolbars are looked up on the activity and share menuListener, so the host layout must
    // contain R.id.toolbar and R.id.toolbarheng, or these calls throw NullPointerException.
    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    toolbar.setOnMenuItemClickListener(menuListener);
    Toolbar toolbarheng = (Toolbar) activity.findViewById(R.id.toolbarheng);
    toolbarheng.setOnMenuItemClickListener(menuListener);
}

  public final Toolbar.OnMenuItemClickListener menuListener
      = new Toolbar.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem menuItem) {
              // Only R.id.festivals acts: MainActivity opens a new event, CalneVoActivity updates
              // its banner and other hosts do nothing; true is returned for every item, marking it
              // handled.
              switch (menuItem.getItemId())
              {
                  case R.id.festivals:
                      if (getActivity() instanceof MainActivity) {
                          ((MainActivity)getActivity()).openNewEvent();
                      } else if(getActivity() instanceof CalneVoActivity){
                          ((CalneVoActivity)getActivity()).updateBanner();
                      }
                      break;
              }

              return true;
          }
      };
/**
 * true opens the search bar with the showsearchview animation, swaps the search icon for the
 * cancel text, focuses the field and shows the keyboard; false hides the keyboard and the bar,
 * restores the icon and clears the text.
 */
public void toggleSearch(boolean isCheck) {
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.showsearchview);
        if (isCheck) {
            searchLayout.setAnimation(animation);
            searchLayout.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            searchVisible = true;

            searchEditText.requestFocus();
            InputMethodManager imm1 = (InputMethodManager) searchEditText.getContext()
                .getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm1.showSoftInput(searchEditText, 0);

        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            searchLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            searchVisible = false;
            // Clearing the text fires the watcher, which searches every page with "" and
            // visibility true before the loop below resets visibility to false.
            searchEditText.setText("");

        }
        // Pushes an empty query and the new searchVisible to every page, looked up in fragmentMap
        // with the same index-string keys.
        for(int i = 0;i<pagerAdapter.fragmentMap.size();i++){
            app.ui2.RecipeListFragment holder = (app.ui2.RecipeListFragment) pagerAdapter.fragmentMap.get(
                ""+i);
            holder.search("",searchVisible);
        }
    }

@Override
public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int layoutId;
    // newUI picks which of two layouts is inflated; both must contain every id bound below.
    if (MyApplication.newUI) {
        layoutId = R.layout.largerecipefragment_new;
    } else {
        layoutId = R.layout.largerecipefragment;
    }
    View view = inflater.inflate(layoutId,container,false);
  // Each lookup that returns null throws NullPointerException naming the missing resource, so a
  // layout lacking any of these ids fails here rather than later.
  addUrlButton = ((FloatingActionButton) ViewFinder.findChildViewById(R.id.addurl,view));
  if (addUrlButton == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.addurl)));
  }
  
  AppBarLayout mAppBarLayout = ((AppBarLayout) ViewFinder.findChildViewById(R.id.appbar,view));
  if (mAppBarLayout == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.appbar)));
  }
  
  cancelText = ((TextView) ViewFinder.findChildViewById(R.id.cancel_tv,view));
  if (cancelText == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cancel_tv)));
  }
  
  createRecipeButton = ((FloatingActionButton) ViewFinder.findChildViewById(R.id.createrecipe,view));
  if (createRecipeButton == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.createrecipe)));
  }
  
  deleteIcon = ((ImageView) ViewFinder.findChildViewById(R.id.delete_iv,view));
  if (deleteIcon == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.delete_iv)));
  }
  
  floatingCollection = ((FloatingActionButtonCollection) ViewFinder.findChildViewById(R.id.floatingcollection,view));
  if (floatingCollection == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.floatingcollection)));
  }
  
  searchEditText = ((EditText) ViewFinder.findChildViewById(R.id.search_et,view));
  if (searchEditText == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.search_et)));
  }
  
  searchIcon = ((ImageView) ViewFinder.findChildViewById(R.id.search_iv,view));
  if (searchIcon == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.search_iv)));
  }
  
  searchLayout = ((RelativeLayout) ViewFinder.findChildViewById(R.id.search_rl,view));
  if (searchLayout == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.search_rl)));
  }
  
  tabLayout = ((TabLayout) ViewFinder.findChildViewById(R.id.tablayout,view));
  if (tabLayout == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tablayout)));
  }
  
  viewPager = ((ViewPager) ViewFinder.findChildViewById(R.id.viewpager,view));
  if (viewPager == null) {
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.viewpager)));
  }
      // The inflated root is cast to RelativeLayout, so both layouts must have one as their root.
      RelativeLayout rootLayout = (RelativeLayout) view;
      // initViews runs only after all the fields above are bound, since it dereferences each of
      // them.
      initViews();
      return rootLayout;
  }




    @Override
    public void onClick(View view) {
        Intent recipeIntent;
        // addurl and createrecipe both collapse the floating menu before opening their activity;
        // createrecipe also passes "neworupdate" as 0.
        switch (view.getId()){
          case R.id.addurl:
            floatingCollection.collapse();
            recipeIntent = new Intent();
            recipeIntent.setClass(activity, RecipeUrlActivity.class);
            startActivity(recipeIntent);
            break;
          case R.id.createrecipe:
            floatingCollection.collapse();
            recipeIntent = new Intent();
            recipeIntent.setClass(activity, RecipeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("neworupdate", 0);
            recipeIntent.putExtras(bundle);
            startActivity(recipeIntent);
            break;
          case R.id.cancel_tv:
            toggleSearch(false);
            break;
          case R.id.search_iv:
            toggleSearch(true);
            break;
          // Clearing the text triggers the watcher, which hides this icon and reruns every page's
          // search with an empty query.
          case R.id.delete_iv:
            searchEditText.setText("");
            break;
        }
    }

}
