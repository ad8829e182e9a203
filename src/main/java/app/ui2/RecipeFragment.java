package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import adapter.FragmentTabAdapter;
import app.melleria.store.FamilyDataStore;
import app.ui.ViewFinder;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeUrlActivity;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Recipes tab: "add URL" / "create recipe" buttons, a search bar and a {@link ViewPager} of recipe
 * tabs paged by {@link FragmentTabAdapter}. Inflates the new-UI or legacy layout; Glide's disk cache
 * is cleared in the background on create.
 */
public final class RecipeFragment extends Fragment implements View.OnClickListener {

    public FragmentActivity activity;

    public AppPreferences helper;
    public FamilyDataStore dbHelper;

    public String[] titles; // tab labels
    public String userId, circleId;

    // view pager
    public ViewPager viewPager;
    public TabLayout tabLayout;

    // main layout
    public RelativeLayout rootLayout;
    public RelativeLayout searchLayout; // search bar
    public FloatingActionButtonCollection floatingCollection; // Floating Action Button collection
    public FloatingActionButton addUrlButton, createRecipeButton; // add url, create recipe
    public final DelegatingCallback menuListener = new DelegatingCallback(this, 6);

    @Override
    public void onClick(View v) { // routes to URL/manual recipe creation, or the register prompt for anonymous users

        // The gate runs before the switch, so an anonymous user never collapses the floating
        // buttons or opens a screen.
        if (helper != null && helper.isSkipRegister()) {
            new RegisterPromptDialog(activity,helper).showRegisterDialog();
            return;
        }

        Intent intent;
        switch (v.getId()) { // add url button
            case R.id.addurl:
                // The button group is collapsed before leaving, so it is closed when the user
                // comes back.
                floatingCollection.collapse();
                intent = new Intent();
                intent.setClass(activity, RecipeUrlActivity.class); // go to the RecipeUrlActivity screen
                startActivity(intent); // start activity
                break;

            case R.id.createrecipe: // create recipe button
                // pass a flag 0 (create new)
                floatingCollection.collapse();
                intent = new Intent();
                intent.setClass(activity, RecipeActivity.class); // go to the RecipeActivity screen
                Bundle mbundle = new Bundle(); // create a bundle
                mbundle.putInt("neworupdate", 0); // 0 = create
                intent.putExtras(mbundle);
                startActivity(intent); // start activity
                break;
        }
    }

    /**
     * Reads preferences and opens the data store. The Glide cache clear runs in parallel and is
     * not awaited.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        helper = AppPreferences.getInstance(activity);

        // clear Glide's disk cache off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide glide = Glide.get(activity);
                // Glide allows clearing the disk cache only off the main thread. Inside this new
                // thread the check never fires.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
                // onCreate does not wait for this, so the cache may still be clearing while the
                // view is built.
                glide.clearDiskCache();
            }
        }).start();

        dbHelper = new FamilyDataStore(activity);
        // Missing entries leave userId and circleId as empty strings rather than null.
        SharedPreferences preferences = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        circleId = preferences.getString("circleID", "");

    }

    /**
     * Both layouts must contain the same view IDs, since the checks below apply to either one.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        AppBarLayout appBarLayout;
        // new UI — bind with the _new layout
        if (MyApplication.newUI) {
            view = inflater.inflate(R.layout.recipefragment_new, container, false); // bind view

            addUrlButton = ViewFinder.findView(R.id.addurl, view);
            appBarLayout = ViewFinder.findView(R.id.appbar, view);
            createRecipeButton = ViewFinder.findView(R.id.createrecipe, view);
            floatingCollection = ViewFinder.findView(R.id.floatingcollection, view);
            searchLayout = ViewFinder.findView(R.id.search_rl, view);
            viewPager = ViewFinder.findView(R.id.viewpager, view);
            tabLayout = ViewFinder.findView(R.id.tablayout, view);
        } else {
            view = inflater.inflate(R.layout.recipefragment, container, false); // bind view
            addUrlButton = ViewFinder.findView(R.id.addurl, view);
            appBarLayout = ViewFinder.findView(R.id.appbar, view);
            createRecipeButton = ViewFinder.findView(R.id.createrecipe, view);
            floatingCollection = ViewFinder.findView(R.id.floatingcollection, view);
            searchLayout = ViewFinder.findView(R.id.search_rl, view);
            viewPager = ViewFinder.findView(R.id.viewpager, view);
            tabLayout = ViewFinder.findView(R.id.tablayout, view);
        }

        // every one of these views is required in the layout
        int missingId = 0;
        if (addUrlButton == null) {
            missingId = R.id.addurl;
        } else if (appBarLayout == null) {
            missingId = R.id.appbar;
        } else if (createRecipeButton == null) {
            missingId = R.id.createrecipe;
        } else if (floatingCollection == null) {
            missingId = R.id.floatingcollection;
        } else if (searchLayout == null) {
            missingId = R.id.search_rl;
        } else if (tabLayout == null) {
            missingId = R.id.tablayout;
        } else if (viewPager == null) {
            missingId = R.id.viewpager;
        }
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root of both layouts must be a RelativeLayout, otherwise this cast throws.
        rootLayout = (RelativeLayout) view;

        searchLayout.setBackground(ThemeUtils.createSearchBackground(activity)); // set background
        addUrlButton.setOnClickListener(this); // listen on add url button
        createRecipeButton.setOnClickListener(this); // listen on create recipe button

        titles = getResources().getStringArray(R.array.recipetitles); // get titles
        // The tabs are linked before the adapter is set. TabLayout follows the pager's adapter
        // changes, so the tabs still fill in from the titles.
        tabLayout.setupWithViewPager(viewPager); // bind tabLayout to viewPager
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), titles); // set adapter
        viewPager.setAdapter(fragmentTabAdapter); // bind viewPager to adapter

        // The host activity must contain R.id.toolbar. Unlike toolbarheng in TripFragment, it is
        // not null-checked here.
        Toolbar toolbar = activity.findViewById(R.id.toolbar); // get toolbar
        toolbar.setOnMenuItemClickListener(menuListener); // listen on toolbar

        // listen on tab changes
        tabLayout.addOnTabSelectedListener(new TabChangeListener(this));
        floatingCollection.setOnbackclick(new FloatingButtonListener(this)); // close the floating buttons

        // listen on the search bar
        searchLayout.setOnClickListener(new SearchClickListener(this));
        return rootLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
