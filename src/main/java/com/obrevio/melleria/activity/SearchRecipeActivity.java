/*
 * Runs a live recipe search for the current circle and user. The activity's recipes list is both
 * the adapter's data and the list the click handlers index into. refresh therefore swaps the list
 * and the adapter's items together. The long-press dialog gets this activity as its refresher.
 * onResume re-runs the search when the app-wide needupdate flag is set.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.databinding.SearchrecipeactivityBinding;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;


import adapter.RecipeAdapter;
import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.ui2.RecipeNameComparator;
import listeners.RefreshListener;
import util.DialogHelper;

/**
 * Searches the recipes of the tab it was opened from ("isfavorites": 0 = all, 1 = favourites).
 * Tapping a result opens its details; a long press opens the edit/delete menu.
 */
public class SearchRecipeActivity extends ThemedActivity implements RefreshListener {

    public SearchrecipeactivityBinding binding;
    public EditText searchEdit;
    public MenuItem clearItem;
    /** The query as escaped by SearchRecipeTextWatcher. */
    public String searchText = "";
    public int favorites;
    /**
     * Replaced, not cleared, on each refresh. refresh then gives the same list to the adapter, so
     * positions from the adapter index the rows shown.
     */
    public ArrayList<Recipe> recipes = new ArrayList<>();
    public RecipeAdapter adapter;
    public FamilyDataStore dataManager;
    public ItemLongClickDialog menuDialog;
    public String userId;
    public String circleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences prefsHelper = AppPreferences.getInstance(this);
        MyApplication.DisplayTextSize = prefsHelper.getFontSize();
        if (MyApplication.DisplayTextSize == 2) {
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        ThemeUtils.applyActivityThemeLocked(this);
        new ThemeHelper().applyToolbarTheme(this);
        binding = SearchrecipeactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        searchEdit = binding.searchEt;
        // Defaults to 0, all recipes, when the extra is missing.
        favorites = getIntent().getIntExtra("isfavorites", 0);

        dataManager = new FamilyDataStore(this);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        UserSettings currentUser = dataManager.findUserInCurrentCircle(userId);
        menuDialog = new ItemLongClickDialog(this, circleId, dataManager, currentUser);
        // Registers this activity as the dialog's RefreshListener.
        menuDialog.refresher = this;

        setSupportActionBar(binding.toolbar);
        DialogHelper.applyToolbarStyle(getResources(), binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(new SearchRecipeCloseListener(this));

        adapter = new RecipeAdapter(this, recipes);
        binding.recyleview.setLayoutManager(new LinearLayoutManager(this));
        binding.recyleview.setAdapter(adapter);
        // As on the recipe list, RecipeAdapter reports a plain tap as onItemLongClick and a long
        // press as onItemClick.
        adapter.listener = new RecipeAdapter.RecipeItemListener() {
            @Override
            public void onItemClick(int position) {
                // recipes is the same list the adapter shows, so the position picks the tapped
                // row's recipe.
                menuDialog.showRecipeMenu(recipes.get(position));
            }

            @Override
            public void onItemLongClick(int position) {
                Intent intent = new Intent();
                intent.setClass(SearchRecipeActivity.this, RecipeDetails.class);
                intent.putExtra("recipeID", recipes.get(position).recipeID);
                startActivity(intent);
            }
        };
        searchEdit.addTextChangedListener(new SearchRecipeTextWatcher(this));
        searchEdit.requestFocus();
        // The keyboard is asked for after 200 ms, once the window has focus.
        searchEdit.postDelayed(new ShowSearchKeyboardTask(this), 200L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchrecipe_deletemenu, menu);
        // The clear item shows only while the box holds text.
        clearItem = menu.findItem(R.id.delete_rl);
        if (clearItem != null) {
            // Evaluated when the menu is created. A query that is still empty hides the clear
            // item.
            clearItem.setVisible(!searchText.equals(""));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.delete_rl) {
            // setText goes through the text watcher just as a typed edit would.
            searchEdit.setText("");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when a recipe is added, for example by RecipeUrlActivity, so coming back re-runs the
        // current query.
        if (MyApplication.needupdate) {
            refresh();
        }
    }

    /** Lists the matches of searchText; an empty query lists nothing. */
    @Override
    public void refresh() {
        // Guards calls that arrive before onCreate has created the adapter.
        if (adapter == null) {
            return;
        }
        if (searchText.equals("")) {
            recipes = new ArrayList<>();
            // An empty query shows an empty list without the no-result message, which appears only
            // for a non-empty query with no matches.
            binding.noresult.setVisibility(View.GONE);
        } else {
            // Matches are limited by the favourites flag, circle and user, then ordered by
            // RecipeNameComparator.
            recipes = dataManager.searchRecipes(favorites, circleId, searchText, userId);
            Collections.sort(recipes, new RecipeNameComparator());
            binding.noresult.setVisibility(recipes.size() == 0 ? View.VISIBLE : View.GONE);
        }
        adapter.items = recipes;
        // Handed to the adapter along with the rows.
        adapter.searchText = searchText;
        adapter.notifyDataSetChanged();
    }
}
