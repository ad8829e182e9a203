/*
 * Builds a Recipe from a pasted web address and hands it to RecipeDetails. A tap on the icon, or
 * Done or Go on the keyboard, starts onClick. onClick runs fetchRecipe on a worker thread, then
 * goes back to the UI thread to insert the recipe or show a toast. fetchRecipe prefers the page's
 * JSON-LD, found by findRecipeJson and recipeIn and read through imageOf and addSteps. If the page
 * has no JSON-LD recipe it falls back to meta tags. The loading flag lets only one fetch run at a
 * time.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.PreparationInfo;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.databinding.ActivityRecipeurlBinding;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.UUID;

import app.melleria.store.FamilyDataStore;
import util.DialogHelper;

/**
 * Adds a recipe from a web page. The page is fetched and its schema.org Recipe (JSON-LD) read:
 * name, description, image, ingredients and steps; pages without one give their og: title,
 * description and image. The recipe is saved and synced, and its details open.
 */
public class RecipeUrlActivity extends ThemedActivity implements View.OnClickListener {

    /** Separator of the ingredients in Recipe.ingredient, as RecipeDetails splits them. */
    public static final String INGREDIENT_SEPARATOR = "-/*:Separator:*/-";

    public ActivityRecipeurlBinding binding;
    public FamilyDataStore dataManager;
    /**
     * Looked up from userId in onCreate; its user name is recorded on the inserted recipe.
     */
    public UserSettings currentUser;
    public String userId;
    public String circleId;
    /**
     * Set when a fetch starts and cleared on the UI thread when it ends, so repeated taps while a
     * page loads are ignored.
     */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.DisplayTextSize = AppPreferences.getInstance(this).getFontSize();
        // A stored font size of 2 picks the large-text theme. The theme is set before the layout
        // is inflated, because a theme applied after setContentView would not reach the inflated
        // views.
        if (MyApplication.DisplayTextSize == 2) {
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        ThemeUtils.applyActivityThemeLocked(this);
        new ThemeHelper().applyToolbarTheme(this);
        binding = ActivityRecipeurlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        dataManager = new FamilyDataStore(this);
        // Reads the app's default preferences file. A missing user or circle id comes back as an
        // empty string.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        currentUser = dataManager.findUserInCurrentCircle(userId);

        setSupportActionBar(binding.toolbar);
        DialogHelper.applyToolbarStyle(getResources(), binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this, 4));
        binding.favariteIv.setOnClickListener(this);
        binding.edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Go act like a tap on the icon. Returning true consumes the action, so
                // the keyboard does nothing else with it.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    onClick(binding.favariteIv);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        final String url = binding.edittext.getText().toString().trim();
        if (url.equals("") || loading) {
            return;
        }
        loading = true;
        // The page is fetched off the main thread, since Android does not allow network calls on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Recipe recipe = fetchRecipe(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, so the flag is reset and the database insert and
                        // navigation happen there. A null recipe means the page could not be
                        // fetched.
                        loading = false;
                        if (recipe == null) {
                            Toast.makeText(RecipeUrlActivity.this, R.string.checkinternet, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dataManager.insertRecipe(recipe, true, userId, currentUser.getUserName());
                        // Raises the app-wide flag that SearchRecipeActivity.onResume checks
                        // before re-running its search.
                        MyApplication.needupdate = true;
                        Intent intent = new Intent();
                        intent.setClass(RecipeUrlActivity.this, RecipeDetails.class);
                        intent.putExtra("recipeID", recipe.recipeID);
                        startActivity(intent);
                        // Finishing this screen means Back from the details returns past the
                        // address entry.
                        finish();
                    }
                });
            }
        }).start();
    }

    /** The recipe on the page at url, or null when the page cannot be read. */
    public final Recipe fetchRecipe(String url) {
        Document doc;
        try {
            // Any failure here, such as a malformed address or a network or HTTP error, returns
            // null, which becomes the connection toast.
            doc = Jsoup.connect(url).get();
        } catch (Exception e) {
            return null;
        }
        Recipe recipe = new Recipe();
        // Each import gets a fresh random id, so adding the same address twice gives two separate
        // recipes.
        recipe.recipeID = UUID.randomUUID().toString();
        recipe.circleID = circleId;
        recipe.createUserID = userId;
        recipe.source = url;
        recipe.createTime = System.currentTimeMillis();
        // A new recipe starts with its last-update time equal to its creation time.
        recipe.lastUpdateTime = recipe.createTime;
        recipe.syncstatus = 1;
        JSONObject ld = findRecipeJson(doc);
        ArrayList<String> ingredients = new ArrayList<>();
        ArrayList<PreparationInfo> steps = new ArrayList<>();
        if (ld != null) {
            // optString with a default never gives null, so the title check below is safe. A
            // JSON-LD recipe without a name gets the page's title element.
            recipe.title = ld.optString("name", "");
            recipe.description = ld.optString("description", "");
            recipe.imageUrl = imageOf(ld.opt("image"));
            JSONArray list = ld.optJSONArray("recipeIngredient");
            // The null check sits in the loop condition, so a missing recipeIngredient array
            // simply adds nothing.
            for (int i = 0; list != null && i < list.length(); i++) {
                ingredients.add(list.optString(i).trim());
            }
            addSteps(ld.opt("recipeInstructions"), steps);
        } else {
            // The fallback gives only the title, description and image. Ingredients and steps stay
            // empty. meta returns an empty string for an absent tag.
            recipe.title = meta(doc, "og:title");
            recipe.description = meta(doc, "og:description");
            recipe.imageUrl = meta(doc, "og:image");
        }
        if (recipe.title.equals("")) {
            recipe.title = doc.title();
        }
        // An empty list joins to an empty string. For example, ["2 eggs", "1 cup milk"] gives the
        // two lines with the separator between them.
        recipe.ingredient = String.join(INGREDIENT_SEPARATOR, ingredients);
        // With no steps the field stays an empty string rather than an empty JSON array.
        recipe.preparation = steps.size() == 0 ? "" : com.alibaba.fastjson.JSON.toJSONString(steps);
        return recipe;
    }

    /** The first JSON-LD object of @type Recipe, also inside arrays and @graph. */
    private static JSONObject findRecipeJson(Document doc) {
        for (Element script : doc.select("script[type=application/ld+json]")) {
            try {
                String text = script.data().trim();
                // A block starting with '[' is parsed as an array, anything else as an object. A
                // block that fails to parse is skipped and the next script is tried.
                JSONObject found = recipeIn(text.startsWith("[") ? new JSONArray(text) : new JSONObject(text));
                if (found != null) {
                    return found;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static JSONObject recipeIn(Object node) {
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                JSONObject found = recipeIn(array.opt(i));
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Object type = object.opt("@type");
            if ("Recipe".equals(type) || (type instanceof JSONArray && type.toString().contains("\"Recipe\""))) {
                return object;
            }
            return recipeIn(object.opt("@graph"));
        }
        return null;
    }

    /**
     * An array yields its first entry, so ["a.jpg","b.jpg"] gives "a.jpg" and an empty array gives
     * "". An ImageObject yields its url. A missing image yields "".
     */
    private static String imageOf(Object image) {
        if (image instanceof JSONArray) {
            return imageOf(((JSONArray) image).opt(0));
        }
        if (image instanceof JSONObject) {
            return ((JSONObject) image).optString("url", "");
        }
        return image == null ? "" : image.toString();
    }

    /** Steps come as text, HowToStep objects or HowToSection objects holding steps. */
    private static void addSteps(Object node, ArrayList<PreparationInfo> steps) {
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                addSteps(array.opt(i), steps);
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            // An object holding itemListElement, such as a section, is walked for its steps. Any
            // other object contributes its text.
            if (object.has("itemListElement")) {
                addSteps(object.opt("itemListElement"), steps);
            } else {
                addSteps(object.optString("text", ""), steps);
            }
        } else if (node != null && !node.toString().trim().equals("")) {
            PreparationInfo step = new PreparationInfo();
            // The step text is run through Jsoup to strip markup, so "<p>Mix well</p>" is stored
            // as "Mix well". Blank strings add no step.
            step.setDesc(Jsoup.parse(node.toString()).text());
            step.setPath("");
            steps.add(step);
        }
    }

    private static String meta(Document doc, String property) {
        Element element = doc.selectFirst("meta[property=" + property + "]");
        return element == null ? "" : element.attr("content");
    }
}
