/*
 * Hosts the recipe screen: a tab layout linked to a view pager of recipe pages, a search bar that
 * opens SearchRecipeActivity, and a floating button group for adding a recipe from a link or
 * creating one. onCreate clears Glide's disk cache on a worker thread and reads the user and
 * circle IDs from the default preferences. onCreateView inflates the view binding and wires all
 * views through initdata. The floating group's listener intercepts its click for users without a
 * purchase once five recipes exist, and starts the purchase flow instead.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeUrlActivity;
import com.obrevio.melleria.activity.SearchRecipeActivity;
import com.obrevio.melleria.adapter.RecipeTabViewAdapter;
import com.obrevio.melleria.dao.ResponceDao;
import com.obrevio.melleria.databinding.RecipefragmentBinding;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.httprequest.RestClient;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.bumptech.glide.Glide;

public class RecipeFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView, and every view access goes through it, so view code must run after
     * inflation.
     */
    private RecipefragmentBinding binding;
    private String[] titles;
    private RecipeTabViewAdapter adapter;
    private boolean issearch = false;
    private Activity context;
    private CircleDBHelper db;
    private String userid;
    private String circleID;

    public static Fragment getInstance() {
        return new RecipeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's disk cache clear must not run on the main thread, hence the worker
                // thread.
                Glide.get(context).clearDiskCache();
            }
        }).start();

        db = new CircleDBHelper(context);
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        // A key missing from the preferences gives an empty string.
        userid = sharedPreferences.getString("userID", "");
        circleID = sharedPreferences.getString("circleID", "");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        binding = RecipefragmentBinding.inflate(inflater, container, false);
        initdata();

        return binding.getRoot();
    }

    private void initdata() {
        binding.searchRl.setBackground(newSelector());
        binding.addurl.setOnClickListener(this);
        binding.createrecipe.setOnClickListener(this);
        titles = getResources().getStringArray(R.array.recipetitles);
        // The tabs are linked before the adapter is set. TabLayout follows adapter changes on the
        // pager, so the titles still appear.
        binding.tablayout.setupWithViewPager(binding.viewpager);
        // The pages are built under the child fragment manager, so they belong to this fragment's
        // lifecycle.
        adapter = new RecipeTabViewAdapter(getChildFragmentManager(), titles);
        binding.viewpager.setAdapter(adapter);
        // Reads the toolbar from the host activity's layout, as NotesFragment does.
        Toolbar mT = context.findViewById(R.id.toolbar);
        mT.setOnMenuItemClickListener(onMenuItemClick);
        binding.floatingcollection.setOnbackclick(new FloatingActionButtonCollection.OnBackClickListener() {
            // without a purchase, at most 5 recipes may be created
            @Override
            public boolean shouldInterceptBack() {
                // A purchase (isIAB) removes the limit. Otherwise the database is queried on each
                // check, so four saved recipes let the click through and a fifth blocks it.
                if (MyApplication.isIAB) {
                    return false;
                } else {
                    return db.getallrecipeorfavority(circleID, 0, userid).size() >= 5;
                }
            }

            @Override
            public void onInterceptedClick() {
                ColorUtil.startGoldPurchase(context, false, 16, -1);
            }

            @Override
            public void onCollapsed() {
            }
        });
        binding.searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The current tab index goes to the search screen as the "isfavorites" extra.
                intent.putExtra("isfavorites", binding.viewpager.getCurrentItem());
                intent.setClass(context, SearchRecipeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on a worker thread and only logs the response and whether it contains a closing html
     * tag.
     */
    private void getformurl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.health.com/recipes/tagliatelle-cauliflower-bolognese";
                ResponceDao responceDao = new RestClient().addrecipefromurl(url);
                Log.v("mtest", "aaaaaa" + responceDao.getResponce());
                if (responceDao.getResponce().contains("</html>")) {
                    Log.v("mtest", "aaaaaa");
                }
            }
        }).start();
    }

    /**
     * Builds the search bar background: a rectangle whose four corners each get an 8dp radius
     * converted to pixels, as x and y pairs. It takes a darker color when backtheme is set.
     */
    private Drawable newSelector() {
        int defaultColor = getResources().getColor(R.color.searchback);
        if (MyApplication.backtheme) {
            defaultColor = getResources().getColor(R.color.searchbackblack);
        }
        int rediu = DateFormateHelper.dip2px(context, 8);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(defaultColor);
        drawable.setCornerRadii(new float[]{rediu, rediu, rediu, rediu, rediu, rediu, rediu, rediu});
        return drawable;
    }

    /**
     * Both buttons collapse the floating group first, so it is closed when the user returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addurl: {
                binding.floatingcollection.collapse();
                Intent intent = new Intent();
                intent.setClass(context, RecipeUrlActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.createrecipe: {
                binding.floatingcollection.collapse();
                Intent intent = new Intent();
                intent.setClass(context, RecipeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Same festivals handling as in NotesFragment. Returning true consumes every menu item.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.festivals) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).jumpFestivals();
            } else if (getActivity() instanceof CalneVoActivity) {
                ((CalneVoActivity) getActivity()).jumpFestivals();
            }
        }

        return true;
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    public void onkeydown(boolean keyDown){

    }
}
