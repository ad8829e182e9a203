/*
 * Edits one recipe. onCreate loads an existing recipe only when "neworupdate" is 1 and its id
 * resolves; otherwise it starts a new one. Ingredients become plain strings and steps become
 * PendingImage rows. The typed text lives in the rows' EditTexts, so readIngredients and
 * readPreparations copy it back into the lists before rows are added, before a step photo is
 * picked, before sorting and before saving; each notifyDataSetChanged rebinds rows from the lists.
 * Picked photos are copied into imageFolder and referred to by file name, and save writes the
 * recipe through FamilyDataStore, then finishes.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.PendingImage;
import com.obrevio.melleria.dao.PreparationInfo;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.databinding.RecipeactivityBinding;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import adapter.PrepStepAdapter;
import adapter.PreparationAdapter;
import adapter.RecipientsAdapter;
import app.melleria.store.FamilyDataStore;
import app.util.MonthNames;
import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;
import util.DialogHelper;

/**
 * Adds ("neworupdate" 0) or edits ("neworupdate" 1 with "recipeID") a recipe: title, description,
 * source, a cover photo, the ingredient rows and the preparation steps with their photos.
 */
public class RecipeActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult whether the picked image is the cover or a step's
     * photo.
     */
    public static final int PICK_COVER = 1;
    public static final int PICK_STEP = 2;
    /** Id of the toolbar's save item. */
    public static final int SAVE_ITEM = 1;

    public RecipeactivityBinding binding;
    public FamilyDataStore dataManager;
    public UserSettings currentUser;
    public String userId;
    public String circleId;
    /**
     * 1 while editing, 0 for a new recipe; reset to 0 when the given id finds no recipe. save
     * decides between insert and update by recipe being null, not by this field.
     */
    public int newOrUpdate;
    public Recipe recipe;
    /** Under getExternalFilesDir(""), as RecipeDetails reads the photos. */
    public final String imageFolder = "/MelleRia/IMAGESFOLDER";
    /** File name of the cover photo in imageFolder, "" for none. */
    public String coverName = "";

    public RecyclerView ingredientsRv;
    /**
     * One string per ingredient row; onCreate starts it with at least one, empty, row.
     */
    public ArrayList<String> ingredients = new ArrayList<>();
    public RecipientsAdapter ingredientAdapter;
    /** Row whose text field gets the focus back after the rows change; -1 = the last row. */
    public int selectedIndex = -1;

    /**
     * The list bound to the step rows; sortedPreparations is the copy the sort dialog edits.
     */
    public ArrayList<PendingImage> preparations = new ArrayList<>();
    public ArrayList<PendingImage> sortedPreparations = new ArrayList<>();
    public PreparationAdapter preparationAdapter;
    /** The step a row click refers to, and what the click asks for (1 = pick its photo). */
    public int clickedPosition;
    public int clickAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.DisplayTextSize = AppPreferences.getInstance(this).getFontSize();
        // Font size 2 picks the large-text theme; setTheme must run before the layout inflates to
        // take effect.
        if (MyApplication.DisplayTextSize == 2) {
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        ThemeUtils.applyActivityThemeLocked(this);
        new ThemeHelper().applyToolbarTheme(this);
        binding = RecipeactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        dataManager = new FamilyDataStore(this);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        currentUser = dataManager.findUserInCurrentCircle(userId);

        setSupportActionBar(binding.toolbar);
        DialogHelper.applyToolbarStyle(getResources(), binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(new RecipeCloseListener(this));

        Bundle extras = getIntent().getExtras();
        // No extras at all counts as a new recipe.
        newOrUpdate = extras == null ? 0 : extras.getInt("neworupdate", 0);
        if (newOrUpdate == 1) {
            recipe = dataManager.getRecipe(extras.getString("recipeID"));
        }
        if (recipe != null) {
            binding.titleEt.setText(recipe.title);
            binding.descriptionEt.setText(recipe.description);
            binding.sourceEt.setText(recipe.source);
            // A null imageID stays "" so showCover's equals check and save's imageID both see "no
            // cover".
            if (recipe.imageID != null) {
                coverName = recipe.imageID;
            }
            if (recipe.ingredient != null && !recipe.ingredient.equals("")) {
                // The pattern escapes each symbol, so the separator matches literally. Rows joined
                // by save with RecipeUrlActivity.INGREDIENT_SEPARATOR must split back here to
                // round-trip. split also drops trailing empty strings.
                ingredients.addAll(Arrays.asList(recipe.ingredient.split("\\-\\/\\*:Separator:\\*\\/\\-")));
            }
            if (recipe.preparation != null && !recipe.preparation.equals("")) {
                for (Object o : MonthNames.parseList(PreparationInfo.class, recipe.preparation)) {
                    PreparationInfo info = (PreparationInfo) o;
                    PendingImage step = new PendingImage();
                    // A null description becomes "", so save's trim never meets null; the stored
                    // path fills both path and name, and save keeps a photo only when name is
                    // non-empty.
                    step.description = info.getDesc() == null ? "" : info.getDesc();
                    step.path = info.getPath();
                    step.name = info.getPath();
                    preparations.add(step);
                }
            }
        } else {
            newOrUpdate = 0;
        }
        // An empty row (and an empty step below) gives a new or empty recipe one field to type
        // into.
        if (ingredients.size() == 0) {
            ingredients.add("");
        }
        if (preparations.size() == 0) {
            preparations.add(new PendingImage());
        }
        showCover();

        ingredientsRv = binding.ingredientsRv;
        ingredientsRv.setLayoutManager(new LinearLayoutManager(this));
        ingredientAdapter = new RecipientsAdapter(this, ingredients);
        ingredientAdapter.listener = new RecipeEditCallback(this);
        ingredientsRv.setAdapter(ingredientAdapter);
        // Drag and swipe on the ingredient rows are handled by RecipeItemTouchCallback.
        new DragSwipeAttacher(new ItemTouchCallback(new RecipeItemTouchCallback(this)), this).attachToRecyclerView(ingredientsRv);

        binding.preparationRv.setLayoutManager(new LinearLayoutManager(this));
        preparationAdapter = new PreparationAdapter(this, preparations);
        preparationAdapter.callback = new PreparationChangeListener(this);
        binding.preparationRv.setAdapter(preparationAdapter);

        binding.addIngedient.setOnClickListener(this);
        binding.addpreparationTv.setOnClickListener(this);
        binding.addphotoIv.setOnClickListener(this);
        binding.deleteIv.setOnClickListener(this);
        binding.preparationsort.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, SAVE_ITEM, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SAVE_ITEM) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_ingedient) {
            // Read first: the rebind after adding would otherwise drop text typed into the rows.
            // selectedIndex -1 then sends the focus to the new last row.
            readIngredients();
            ingredients.add("");
            selectedIndex = -1;
            ingredientAdapter.items = ingredients;
            ingredientAdapter.notifyDataSetChanged();
            startImageDownload();
        } else if (id == R.id.addpreparation_tv) {
            // Same reason as for ingredients: the typed step texts are kept before the rebind.
            readPreparations();
            preparations.add(new PendingImage());
            preparationAdapter.items = preparations;
            preparationAdapter.notifyDataSetChanged();
        } else if (id == R.id.addphoto_iv) {
            pickImage(PICK_COVER);
        } else if (id == R.id.delete_iv) {
            // Clearing the name hides the photo and its delete button, and save then stores
            // imageID as "".
            coverName = "";
            showCover();
        } else if (id == R.id.preparationsort) {
            // The steps are reordered or removed on a copy; OK copies it back into preparations.
            readPreparations();
            // A copy, so Cancel leaves preparations as they were; only OK, through
            // RecipeClearDialogListener, applies the new order.
            sortedPreparations = new ArrayList<>(preparations);
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            PrepStepAdapter stepAdapter = new PrepStepAdapter(this, sortedPreparations);
            stepAdapter.listener = new RecipeSelectionListener(this, stepAdapter);
            list.setAdapter(stepAdapter);
            new DragSwipeAttacher(new ItemTouchCallback(new RecipeDragCallback(this, stepAdapter)), this).attachToRecyclerView(list);
            new AlertDialog.Builder(this).setView(list)
                    .setPositiveButton(R.string.dialogok, new RecipeClearDialogListener(this))
                    .setNegativeButton(R.string.dialogcancel, null)
                    .show();
        }
    }

    /**
     * Gives the focus back to the ingredient row selectedIndex (the last row for -1) once the
     * list has been laid out again.
     */
    public final void startImageDownload() {
        // Posted so it runs after the rows are laid out again; before that findViewByPosition
        // cannot find the new row.
        ingredientsRv.post(new Runnable() {
            @Override
            public void run() {
                // Example: three rows and selectedIndex -1 give index 2, the last row. A row not
                // laid out (null) gets no focus.
                int index = selectedIndex < 0 ? ingredients.size() - 1 : selectedIndex;
                View row = ingredientsRv.getLayoutManager().findViewByPosition(index);
                if (row != null) {
                    row.findViewById(R.id.title_et).requestFocus();
                }
            }
        });
    }

    /** A click on step clickedPosition; clickAction 1 picks a photo for it. */
    public final void handleItemClick() {
        // Only action 1 is handled here. Step texts are read first, because the result's
        // notifyDataSetChanged rebinds the rows.
        if (clickAction == 1) {
            readPreparations();
            pickImage(PICK_STEP);
        }
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Uri, changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String name = copyToImageFolder(data.getData());
        // The copy failed; the cover and steps stay as they were.
        if (name == null) {
            return;
        }
        if (requestCode == PICK_COVER) {
            coverName = name;
            showCover();
        } else if (requestCode == PICK_STEP && clickedPosition < preparations.size()) {
            PendingImage step = preparations.get(clickedPosition);
            // Path and name both take the file name, so save keeps it as the step's photo.
            step.path = name;
            step.name = name;
            preparationAdapter.notifyDataSetChanged();
        }
    }

    /** Copies the picked image into imageFolder under a new UUID name; null when it fails. */
    private String copyToImageFolder(Uri uri) {
        // A random UUID name keeps each copy from overwriting other photos in the shared folder.
        String name = UUID.randomUUID().toString();
        File folder = new File(getExternalFilesDir("") + imageFolder);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // fails and the method returns null.
        folder.mkdirs();
        // try-with-resources closes both streams on success and on failure.
        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    private void showCover() {
        if (coverName.equals("")) {
            binding.photoIv.setVisibility(View.GONE);
            binding.deleteIv.setVisibility(View.GONE);
        } else {
            binding.photoIv.setVisibility(View.VISIBLE);
            binding.deleteIv.setVisibility(View.VISIBLE);
            // Glide loads the file from imageFolder into the view in the background.
            Glide.with(this).load(new File(getExternalFilesDir("") + imageFolder + "/" + coverName)).into(binding.photoIv);
        }
    }

    /** Copies the texts of the ingredient rows back into ingredients. */
    private void readIngredients() {
        for (int i = 0; i < ingredients.size(); i++) {
            // Only rows that are laid out have a view; the others keep the value already in the
            // list.
            View row = ingredientsRv.getLayoutManager().findViewByPosition(i);
            if (row != null) {
                ingredients.set(i, ((EditText) row.findViewById(R.id.title_et)).getText().toString());
            }
        }
    }

    /** Copies the texts of the step rows back into preparations. */
    private void readPreparations() {
        for (int i = 0; i < preparations.size(); i++) {
            View row = binding.preparationRv.getLayoutManager().findViewByPosition(i);
            if (row != null) {
                preparations.get(i).description = ((EditText) row.findViewById(R.id.description_et)).getText().toString();
            }
        }
    }

    /**
     * Saves the recipe and syncs it. Empty ingredient rows and empty steps without a photo are
     * left out; a recipe without a title is saved as untitled.
     */
    public final void save() {
        readIngredients();
        readPreparations();
        ArrayList<String> kept = new ArrayList<>();
        for (String s : ingredients) {
            // Blank rows are dropped and the rest are trimmed; for example "  eggs ", "" and " "
            // leave just "eggs".
            if (!s.trim().equals("")) {
                kept.add(s.trim());
            }
        }
        ArrayList<PreparationInfo> steps = new ArrayList<>();
        for (PendingImage step : preparations) {
            // A step keeps its path only when it has a name. A step with neither text nor photo is
            // skipped, while "Mix" with no photo is saved with path "".
            String photo = step.name == null || step.name.equals("") ? "" : step.path;
            if (step.description.trim().equals("") && photo.equals("")) {
                continue;
            }
            PreparationInfo info = new PreparationInfo();
            info.setDesc(step.description.trim());
            info.setPath(photo);
            steps.add(info);
        }
        boolean isNew = recipe == null;
        // Id, circle, creator and creation time are set only for a new recipe; an edit keeps its
        // own.
        if (isNew) {
            recipe = new Recipe();
            recipe.recipeID = UUID.randomUUID().toString();
            recipe.circleID = circleId;
            recipe.createUserID = userId;
            recipe.createTime = System.currentTimeMillis();
        }
        String title = binding.titleEt.getText().toString().trim();
        // An empty title is stored as the untitled string instead.
        recipe.title = title.equals("") ? getResources().getString(R.string.untitled) : title;
        recipe.description = binding.descriptionEt.getText().toString();
        recipe.source = binding.sourceEt.getText().toString();
        // With no rows kept the join gives "", which onCreate treats as no ingredients.
        recipe.ingredient = String.join(RecipeUrlActivity.INGREDIENT_SEPARATOR, kept);
        // No steps are stored as "", so onCreate skips parsing; otherwise the steps are stored as
        // a JSON array of PreparationInfo.
        recipe.preparation = steps.size() == 0 ? "" : com.alibaba.fastjson.JSON.toJSONString(steps);
        recipe.imageID = coverName;
        recipe.lastUpdateTime = System.currentTimeMillis();
        recipe.syncstatus = 1;
        if (isNew) {
            dataManager.insertRecipe(recipe, true, userId, currentUser.getUserName());
        } else {
            dataManager.updateRecipe(recipe, true, userId, currentUser.getUserName());
        }
        // The flag makes MainActivity.onResume re-arm its reminders and reload its modules.
        MyApplication.needupdate = true;
        // Tells the screen that opened this editor that the recipe was saved.
        setResult(RESULT_OK);
        finish();
    }
}
