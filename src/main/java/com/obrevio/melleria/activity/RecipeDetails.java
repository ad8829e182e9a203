/*
 * Shows one recipe, chosen by the "recipeID" extra, and acts on it. The recipe's title, source,
 * description, photo, ingredient lines and preparation steps are laid out, and the user can toggle
 * keep-screen-on, mark it as a favorite, pick a calendar day and time, add its ingredients to a
 * shopping list, delete, edit or share a snapshot of it. onCreate binds the views, reads the user
 * and circle IDs from shared preferences, registers the download receiver and then calls
 * loadRecipe. Returning from the edit screen with request code 11 and RESULT_OK calls loadRecipe
 * again. Favorite state lives in favoriteIds and isFavorite, which both the favorite toggle and
 * addToShoppingList change. Photos are files under imagesFolder; a missing one is fetched, and
 * ImageDownloadReceiver reloads whichever view carries that file name as its tag.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.PendingImage;
import com.obrevio.melleria.dao.PreparationInfo;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyNumberPicker;
import com.bumptech.glide.Glide;

import com.obrevio.melleria.adapter.IngredientsItemAdapter;
import adapter.PreparationImageAdapter;
import adapter.ShoppingListAdapter;
import app.ui.binding.AddToCalendarBinding;
import app.ui.binding.ShoppingListBinding;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;
import app.ui.ViewFinder;
import app.util.MonthNames;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Every clickable row registered in onCreate is handled by the single onClick switch, which
 * dispatches on the view ID.
 */
public class RecipeDetails extends ThemedActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;

    public Toolbar toolbar;
    public LinearLayout stateLayout;
    public LinearLayout favoriteLayout;
    public ImageView photoView;
    public LinearLayout calendarLayout;
    public LinearLayout shoppingLayout;
    public LinearLayout deleteLayout;
    public TextView titleText;
    public TextView sourceText;
    public TextView descriptionText;
    public TextView ingredientsLabel;
    public TextView preparationLabel;
    public RelativeLayout photoLayout;
    public LinearLayout contentLayout;
    public RecyclerView ingredientsList;
    public LinearLayout ingredientsLayout;
    public LinearLayout preparationLayout;
    public RecyclerView preparationList;
    public ImageView favoriteIcon;
    public ImageView stateIcon;
    public RelativeLayout imageBackground;
    public TextView line1Label;

    public RelativeLayout rootLayout;
    /**
     * Taken from the "recipeID" extra; when it is null or empty, onCreate finishes the activity
     * before loading anything.
     */
    public String recipeId;
    public Recipe recipe;
    public FamilyDataStore dataManager;
    public String userId;
    public String circleId;
    /**
     * Path below getExternalFilesDir("") where recipe photos are stored; a photo file is named by
     * the recipe's imageID, or by recipeId when imageID is empty.
     */
    public final String imagesFolder = "/MelleRia/IMAGESFOLDER";
    /**
     * Holds the recipe.ingredient text split into lines; it is cleared and refilled on every
     * loadRecipe, and addToShoppingList creates one child item per entry.
     */
    public final ArrayList<String> ingredientList = new ArrayList<>();
    /**
     * Labels for the calendar dialog's time picker, which spans values 0 to 3.
     */
    public String[] eventTimes;
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is set on the window; the state row flips both together.
     */
    public boolean keepScreenOn;
    public UserSettings currentUser;
    /**
     * Filled in onCreate with the members of currentUser's circle; findCircleUser searches it.
     */
    public ArrayList<UserSettings> circleUsers = new ArrayList<>();
    /**
     * Set back to 0 each time the calendar dialog opens.
     */
    public int pickerMode;
    public int extraCounter;
    /**
     * The month currently shown in the calendar dialog; updateDatePicker reads its year and month,
     * and it starts at the current date in timeZone.
     */
    public GregorianCalendar selectedCalendar;
    public TimeZone timeZone;
    /**
     * Day of month picked in the calendar dialog; updateDatePicker clamps it to the length of the
     * shown month.
     */
    public int selectedDay;
    public int selectedTime;
    public AppPreferences settingsHelper;
    public Typeface robotoMedium;
    public ThemeHelper themeHelper;
    /**
     * Drawable for the not-favorite state, tinted once in onCreate; the favorite state is shown
     * through favoriteOnIconId as an untinted resource.
     */
    public Drawable unfavoriteIcon;
    public int favoriteOnIconId;
    /**
     * White when MyApplication.backtheme is set, tasks_gray otherwise; it tints the old-UI icons
     * and the menu icons.
     */
    public int tintColor;
    public ImageDownloadReceiver downloadReceiver;
    public String pendingText = "";
    /**
     * Space-separated IDs of users who favorited the recipe, for example "u1 u7"; every change is
     * written back to recipe.favoriteUser.
     */
    public String favoriteIds = "";
    public boolean isFavorite = false;
    /**
     * Starts at 1 each time the shopping-list dialog opens and is handed to ShoppingListAdapter.
     */
    public int selectedQuantity = 1;
    public String pendingValue = "";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tint is chosen first because the old-UI favorite icon and the menu icons below
        // depend on it.
        if (MyApplication.backtheme) {
            tintColor = getResources().getColor(R.color.white);
        } else {
            tintColor = getResources().getColor(R.color.tasks_gray);
        }
        ThemeUtils.applyActivityThemeLocked(this);
        themeHelper = new ThemeHelper();
        themeHelper.initIconsWithExtra(this);
        themeHelper.applyTaskTheme(this);
        ThemeHelper.getThemeDarkColor(this);

        View view;
        // Both layouts must contain every ID looked up below, because requireChild throws when one
        // is missing.
        if (MyApplication.newUI) {
            view = getLayoutInflater().inflate(R.layout.activity_recipedetails_new, null, false);
        } else {
            view = getLayoutInflater().inflate(R.layout.activity_recipedetails, null, false);
        }
        // The result is discarded, but the lookup still makes sure the view exists in the chosen
        // layout.
        requireChild(view, R.id.appbar);
        LinearLayout calendarView = (LinearLayout) requireChild(view, R.id.calendar_rl);
        requireChild(view, R.id.delete_iv);
        LinearLayout deleteView = (LinearLayout) requireChild(view, R.id.delete_rl);
        TextView descView = (TextView) requireChild(view, R.id.desc_tv);
        ImageView favoriteIconView = (ImageView) requireChild(view, R.id.favorite_iv);
        LinearLayout favoriteView = (LinearLayout) requireChild(view, R.id.favorite_rl);
        RelativeLayout imageBackView = (RelativeLayout) requireChild(view, R.id.imageback);
        TextView ingredientsTitleView = (TextView) requireChild(view, R.id.ingedients_tv);
        RecyclerView ingredientsView = (RecyclerView) requireChild(view, R.id.ingredients_rv);
        LinearLayout ingredientsContainer = (LinearLayout) requireChild(view, R.id.ingreients_lin);
        TextView line1View = (TextView) requireChild(view, R.id.line1_tv);
        LinearLayout contentView = (LinearLayout) requireChild(view, R.id.linearlayout);
        ImageView photoImageView = (ImageView) requireChild(view, R.id.photo_iv);
        RelativeLayout photoContainer = (RelativeLayout) requireChild(view, R.id.photo_rl);
        LinearLayout preparationContainer = (LinearLayout) requireChild(view, R.id.preparation_lin);
        RecyclerView preparationView = (RecyclerView) requireChild(view, R.id.preparation_rv);
        TextView preparationTitleView = (TextView) requireChild(view, R.id.preparation_tv);
        requireChild(view, R.id.scrollview);
        LinearLayout shoppingView = (LinearLayout) requireChild(view, R.id.shopping_rl);
        TextView sourceView = (TextView) requireChild(view, R.id.source_tv);
        ImageView stateIconView = (ImageView) requireChild(view, R.id.state_iv);
        LinearLayout stateView = (LinearLayout) requireChild(view, R.id.state_rl);
        TextView titleView = (TextView) requireChild(view, R.id.title_tv);
        Toolbar toolbarView = (Toolbar) requireChild(view, R.id.toolbar);
        // The root is kept because ImageDownloadReceiver searches it by tag to find the ImageView
        // waiting for a downloaded file.
        setContentView(rootLayout = (RelativeLayout) view);
        line1Label = line1View;
        imageBackground = imageBackView;
        sourceText = sourceView;
        descriptionText = descView;
        toolbar = toolbarView;
        photoView = photoImageView;
        stateLayout = stateView;
        favoriteLayout = favoriteView;
        calendarLayout = calendarView;
        shoppingLayout = shoppingView;
        deleteLayout = deleteView;
        titleText = titleView;
        ingredientsLabel = ingredientsTitleView;
        preparationLabel = preparationTitleView;
        photoLayout = photoContainer;
        contentLayout = contentView;
        ingredientsList = ingredientsView;
        ingredientsLayout = ingredientsContainer;
        preparationLayout = preparationContainer;
        preparationList = preparationView;
        favoriteIcon = favoriteIconView;
        stateIcon = stateIconView;
        // The "on" icon is set as a plain resource, while the "off" icon is tinted with the theme
        // icon color in the new UI and with tintColor in the old one.
        if (MyApplication.newUI) {
            favoriteOnIconId = 2131231284;
            unfavoriteIcon = ThemeHelper.tintDrawable(this,
                    2131231283,
                    ThemeUtils.getIconColor(this));
        } else {
            favoriteOnIconId = 2131231048;
            unfavoriteIcon = ThemeHelper.tintDrawable(this,
                    2131231046, tintColor);
        }

        // dataManager must exist before the user lookup below and before loadRecipe.
        dataManager = new FamilyDataStore(this);
        // Listens for the "downloadok" broadcast sent when an image download finishes; on API 33
        // and later the receiver is registered as not exported, so other apps cannot send to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        downloadReceiver = new ImageDownloadReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, intentFilter);
        }
        // The preferences file is named after the package plus "_preferences"; missing keys yield
        // empty IDs.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        currentUser = dataManager.findUserInCurrentCircle(userId);
        eventTimes = getResources().getStringArray((R.array.event_time));
        settingsHelper = AppPreferences.getInstance(this);
        robotoMedium = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        // The theme flag hides or shows line1Label and picks the card and text colors.
        if (MyApplication.backtheme) {
            line1Label.setVisibility(View.GONE);
            imageBackground.setBackgroundColor(getResources().getColor(R.color.cardbackblack));
            sourceText.setTextColor(getResources().getColor(R.color.blacksource_tv));
        } else {
            line1Label.setVisibility(View.VISIBLE);
            descriptionText.setTextColor(getResources().getColor(R.color.blackpopopback));
            imageBackground.setBackgroundColor(getResources().getColor(R.color.cardback));
            sourceText.setTextColor(getResources().getColor(R.color.source_tv));
        }
        //toolbar设置
        toolbar.setTitle(getResources().getString(R.string.recipedetails));
        DialogHelper.applyToolbarStyle(getResources(), toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon closes the screen through RecipeDetailsCloseListener.
        toolbar.setNavigationOnClickListener(new RecipeDetailsCloseListener(this));
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // All these rows report to onClick, which tells them apart by view ID.
        stateLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        shoppingLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        sourceText.setOnClickListener(this);
        titleText.setTypeface(robotoMedium);
        ingredientsLabel.setTypeface(robotoMedium);
        preparationLabel.setTypeface(robotoMedium);
        //获取INTENT传过来的东西
        Intent intent = getIntent();
        // Either a missing intent or missing extras leaves recipeId null, which leads to finish
        // below.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                recipeId = extras.getString("recipeID");
            }
        }

        // The circle's users are loaded before loadRecipe, and currentUser must have been found
        // for getCircleID to be called.
        if (recipeId != null && !recipeId.equals("")) {
            circleUsers = dataManager.getUsersInCircle(currentUser.getCircleID());
            loadRecipe();
        } else {
            finish();
        }

    }

    // Looks up a required child of the inflated layout and fails the same way view binding does when it is missing.
    private static View requireChild(View root, int id) {
        View child = ViewFinder.findChildViewById(id, root);
        if (child == null) {
            // The resource name is resolved only on failure, so that the exception message names
            // the missing view.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    /**
     * Draws the layout at its current size into a new ARGB_8888 bitmap; the layout must already be
     * laid out, because Bitmap.createBitmap throws when the width or height is zero.
     */
    public static Bitmap captureLayout(LinearLayout layout) {
        Log.v("mtest", "aaaaaass" + layout.getWidth() + "  " + layout.getHeight());
        // Clearing focus before drawing keeps focus highlights out of the snapshot.
        layout.clearFocus();
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            layout.draw(canvas);
            // Detaching the bitmap from the canvas leaves only the returned bitmap holding the
            // pixels.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    // Returns the last member of the circle with the given user ID, or null.
    public final UserSettings findCircleUser(String id) {
        UserSettings user = null;
        for (int i = 0; i < circleUsers.size(); i++) {
            // equals is called on each member's getUserID(), so every stored member needs a
            // non-null ID.
            if (circleUsers.get(i).getUserID().equals(id)) {
                user = circleUsers.get(i);
            }
        }
        return user;
    }

    /**
     * Reads the recipe by recipeId and fills every section; if the recipe is not found, the
     * activity finishes and no view is touched.
     */
    public final void loadRecipe() {
        recipe = dataManager.getRecipeById(recipeId);
        if (recipe == null) {
            finish();
        } else {
            // A null title becomes "", so setText and the parent item created in addToShoppingList
            // both get a string.
            if (recipe.title == null) recipe.title = "";
            titleText.setText(recipe.title);
            if (recipe.source == null || recipe.source.equals("")) {
                sourceText.setVisibility(View.GONE);
            } else {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(recipe.source);
            }
            if (recipe.description == null || recipe.description.equals("")) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(recipe.description);
            }
            // The photo sources are tried in order. With no imageID: a local file named recipeId,
            // then recipe.imageUrl. With an imageID: a local file of that name, then
            // ViewFinder.downloadImages. If none applies, the photo block is hidden.
            String photoPath = recipe.imageID;
            Log.v("mtest", "aaaaaaasss" + photoPath);
            if (photoPath == null || photoPath.equals("")) {
                File file = new File(getExternalFilesDir("") + imagesFolder + "/" + recipeId);
                if (file.exists()) {
                    photoLayout.setVisibility(View.VISIBLE);
                    Glide.with(this).load(file).into(photoView);
                    // With no imageID the tag is the same empty or null photoPath, so the
                    // receiver's tag search only matches views set up through the imageID branch.
                    photoView.setTag(photoPath);
                } else {
                    String imagesUrl = recipe.imageUrl;
                    if (imagesUrl == null || imagesUrl.equals("")) {
                        photoLayout.setVisibility(View.GONE);
                    } else {
                        photoLayout.setVisibility(View.VISIBLE);
                        // Glide displays the remote image at once, while the thread below saves a
                        // copy under the recipeId name so the file check above succeeds next time.
                        Glide.with(this).load(imagesUrl).into(photoView);
                        photoView.setTag(photoPath);
                        try {
                            // The download runs on its own thread because network I/O is not
                            // allowed on the main thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String imagesPath = imagesUrl;
                                    HttpURLConnection connection = null;
                                    try {
                                        URL url = new URL(imagesPath);
                                        connection = (HttpURLConnection) url.openConnection();
                                        File file = new File(getExternalFilesDir("") + imagesFolder + "/" + recipeId);
                                        // Bytes go to a ".tmp" sibling and are renamed only after
                                        // the stream is fully copied, so a partial download never
                                        // appears under the name the exists() check looks for.
                                        File tempFile = new File(file.getPath() + ".tmp");
                                        try (InputStream inputStream = connection.getInputStream();
                                             FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                                            // Copies in 1 KB chunks until read returns -1 at the
                                            // end of the stream.
                                            byte[] buffer = new byte[1024];
                                            int length;
                                            while ((length = inputStream.read(buffer)) != -1) {
                                                fileOutputStream.write(buffer, 0, length);//写入到本地
                                            }
                                        }
                                        tempFile.renameTo(file);
                                    } catch (Exception e) {

                                    } finally {
                                        // The connection is released whether the copy succeeds or
                                        // fails.
                                        if (connection != null) {
                                            connection.disconnect();
                                        }
                                    }
                                }
                            });
                            thread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // An imageID always shows the photo area, even before the file exists, because a
                // download may fill it later.
                photoLayout.setVisibility(View.VISIBLE);
                // The tag equals the file name that ImageDownloadReceiver gets in the "uuid"
                // extra, which is how it finds this view when the download completes.
                photoView.setTag(photoPath);
                File file = new File(getExternalFilesDir("") + imagesFolder + "/" + photoPath);
                if (file.exists()) {
                    Glide.with(this).load(file).into(photoView);
                } else {
                    // downloadImages takes an array of file names; here it holds only this photo's
                    // imageID.
                    String[] files = new String[1];
                    files[0] = photoPath;
                    ViewFinder.downloadImages(this, files);
                }
            }
            String ingredients = recipe.ingredient;
            if (ingredients == null || ingredients.equals("")) {
                // The list is cleared in both branches so a reload after editing does not keep
                // lines from the previous version.
                ingredientList.clear();
                ingredientsLayout.setVisibility(View.GONE);
            } else {
                ingredientList.clear();
                ingredientsLayout.setVisibility(View.VISIBLE);
                String[] temp = ingredients.split("\\-\\/\\*:Separator:\\*\\/\\-");
                if (temp.length > 0) {
                    for (int i = 0; i < temp.length; i++) {
                        ingredientList.add(temp[i]);
                    }
                }
                IngredientsItemAdapter ingredientsAdapter = new IngredientsItemAdapter(this, ingredientList);
                ingredientsList.setLayoutManager(new LinearLayoutManager(this));
                ingredientsList.setAdapter(ingredientsAdapter);
            }
            // Preparation is stored as serialized text that MonthNames.parseList turns into
            // PreparationInfo entries.
            String preparation = recipe.preparation;
            Log.v("mtest", "aaaaaaaaass" + preparation + "sss");


            if (preparation == null || preparation.equals("")) {
                preparationLayout.setVisibility(View.GONE);
            } else {
                preparationLayout.setVisibility(View.VISIBLE);
                ArrayList<PendingImage> pendingImages = new ArrayList<>();
                ArrayList<PreparationInfo> preparationInfos = (ArrayList<PreparationInfo>) MonthNames.parseList(PreparationInfo.class, preparation);
                if (preparationInfos.size() != 0) {
                    // Each step becomes an unselected PendingImage that carries its description
                    // and image path for the adapter.
                    for (int i = 0; i < preparationInfos.size(); i++) {
                        PendingImage pendingImage = new PendingImage();
                        pendingImage.description = preparationInfos.get(i).getDesc();
                        pendingImage.path = preparationInfos.get(i).getPath();
                        pendingImage.selected = false;
                        pendingImages.add(pendingImage);
                    }
                }
                PreparationImageAdapter preparationImageAdapter = new PreparationImageAdapter(this, pendingImages);
                preparationList.setLayoutManager(new LinearLayoutManager(this));
                preparationList.setAdapter(preparationImageAdapter);
                // Tapping a step's image opens ImagePreciewActivity with that step's path.
                preparationImageAdapter.listener = new PreparationImageAdapter.ImageActionListener() {
                    @Override
                    public void onClick(String path) {
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        intent.setClass(RecipeDetails.this, ImagePreciewActivity.class);
                        startActivity(intent);
                    }
                };
            }

            // Example: favoriteUser "u1 u7" with userId "u7" splits into "u1" and "u7", the second
            // matches, and isFavorite becomes true; a null value is first turned into "".
            favoriteIds = recipe.favoriteUser;
            if (favoriteIds == null) favoriteIds = "";
            String temp = favoriteIds;
            if (temp != null) {
                String[] ids = temp.split(" ");
                if (ids != null && ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        if (ids[i].equals(userId)) {
                            isFavorite = true;
                            break;
                        }
                    }
                }
            }
            // The icon shows the state just computed, the tinted drawable for off and the resource
            // for on.
            if (isFavorite) {
                favoriteIcon.setImageResource(favoriteOnIconId);
            } else {
                favoriteIcon.setImageDrawable(unfavoriteIcon);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // When isSkipRegister() is true, every click only shows the register prompt and no action
        // runs.
        if (settingsHelper != null && settingsHelper.isSkipRegister()) {
            new RegisterPromptDialog(this, settingsHelper).showRegisterDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.state_rl:
                // Flips keepScreenOn, swaps the icon for the current UI mode, and adds or clears
                // FLAG_KEEP_SCREEN_ON on the window.
                if (keepScreenOn) {
                    keepScreenOn = false;
                    if (MyApplication.newUI) {
                        stateIcon.setImageResource(2131231285);
                    } else {
                        // In the old UI the off icon is tinted each time with the same white or
                        // gray rule used for tintColor.
                        int iconColor = MyApplication.backtheme ? getResources().getColor(R.color.white) : getResources().getColor(R.color.tasks_gray);
                        Drawable icon = getResources().getDrawable(2131231657);
                        icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                        stateIcon.setImageDrawable(icon);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    keepScreenOn = true;
                    if (MyApplication.newUI) {
                        stateIcon.setImageResource(2131231286);
                    } else {
                        stateIcon.setImageResource(2131231658);
                    }
                    Toast.makeText(RecipeDetails.this, R.string.keep_screen_on, Toast.LENGTH_SHORT).show();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            case R.id.favorite_rl:
                // Removal tries "id " first, then " id", then the bare ID, so the separating space
                // goes too. For example, "a b c" without b gives "a c", without c gives "a b", and
                // "a" alone becomes "".
                if (isFavorite) {
                    isFavorite = false;
                    favoriteIcon.setImageDrawable(unfavoriteIcon);
                    if (favoriteIds.contains(userId + " ")) {
                        favoriteIds = favoriteIds.replace(userId + " ", "");
                    } else if (favoriteIds.contains(" " + userId)) {
                        favoriteIds = favoriteIds.replace(" " + userId, "");
                    } else {
                        favoriteIds = favoriteIds.replace(userId, "");
                    }
                } else {
                    isFavorite = true;
                    // An empty list becomes just the user ID, and otherwise the ID is appended
                    // after one space, keeping the format that loadRecipe splits.
                    if (favoriteIds.equals("")) {
                        favoriteIds = userId;
                    } else {
                        favoriteIds = favoriteIds + " " + userId;
                    }
                    favoriteIcon.setImageResource(favoriteOnIconId);
                    Toast.makeText(RecipeDetails.this, getResources().getString(R.string.addtofavorites), Toast.LENGTH_LONG).show();
                }
                Log.v("mtest", "aaaaaafa" + favoriteIds);
                // The new list is stored on the recipe with syncstatus 0 and a fresh timestamp,
                // then saved, and MyApplication.needupdate is raised.
                recipe.favoriteUser = favoriteIds;
                recipe.syncstatus = 0;
                recipe.lastUpdateTime = System.currentTimeMillis();
                dataManager.updateRecipeFavorite(recipe);
                MyApplication.needupdate = true;
                break;
            case R.id.calendar_rl:
                // Builds the add-to-calendar dialog; its OK button is handled by
                // AddToCalendarClickListener, which reads the picker state kept in the fields.
                pickerMode = 0;
                AddToCalendarBinding dialogBinding = AddToCalendarBinding.inflate(LayoutInflater.from(this));
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(dialogBinding.rootView)
                        .setPositiveButton(R.string.completed_label, new AddToCalendarClickListener(this))
                        .setNegativeButton(R.string.dialogcancel, null);
                dialogBinding.titleText.setTypeface(robotoMedium);
                AlertDialog dialog = dialogBuilder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                MyNumberPicker dayPicker = dialogBinding.datePicker;
                // Blocking focus on the pickers' children stops the soft keyboard from opening for
                // in-place editing of a value.
                dayPicker.setFocusable(false);
                MyNumberPicker timePicker = dialogBinding.timePicker;
                timePicker.setFocusable(false);
                dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                // The time picker offers four slots, 0 to 3, labelled by eventTimes and starting
                // on the first.
                timePicker.setMinValue(0);
                timePicker.setMaxValue(3);
                timePicker.setValue(0);
                timePicker.setDisplayedValues(eventTimes);
                // Both calendars use the user's configured time zone; currentCal is passed to the
                // month arrows, and selectedCalendar is the month shown.
                timeZone = settingsHelper.getTimeZone();
                GregorianCalendar currentCal = new GregorianCalendar(timeZone);
                selectedCalendar = new GregorianCalendar(timeZone);
                // The day picker starts on today's day of the month.
                selectedDay = currentCal.get(Calendar.DAY_OF_MONTH);
                // Fills the day picker and title for the month in selectedCalendar; the arrow
                // listeners are expected to change that month and call it again.
                updateDatePicker(dialogBinding);
                RecipeNextMonthClickListener recipeNextMonthClickListener = new RecipeNextMonthClickListener(this, currentCal, dialogBinding);
                dialogBinding.rightIcon.setOnClickListener(recipeNextMonthClickListener);
                RecipePreviousMonthClickListener recipePreviousMonthClickListener = new RecipePreviousMonthClickListener(this, currentCal, dialogBinding);
                dialogBinding.leftIcon.setOnClickListener(recipePreviousMonthClickListener);
                dayPicker.setOnValueChangedListener(new RecipeDetailsValueListener(this));
                timePicker.setOnValueChangedListener(new RecipeValueChangeListener(this));
                break;
            case R.id.shopping_rl:
                // Lists are read before the dialog is built, because both the OK listener and the
                // adapter use the same list instance.
                ArrayList<TaskDao> shoppingLists = dataManager.getFinishedTaskLists(circleId, userId);
                ShoppingListBinding binding = ShoppingListBinding.inflate(LayoutInflater.from(this));
                selectedQuantity = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String title = getResources().getString(R.string.addtoshoppinglist);
                builder.setView(binding.rootView)
                        .setTitle(title)
                        .setPositiveButton(R.string.completed_label, new RecipeDialogClickListener(this, shoppingLists));
                AlertDialog alertDialog = StringHelper.createDialog(builder,R.string.dialogcancel, null,builder, true);
                ShoppingListAdapter shoppingListAdapter = new ShoppingListAdapter(this, shoppingLists, selectedQuantity);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                binding.recyclerView.setAdapter(shoppingListAdapter);
                // no ends as the largest tpListSortNumber among the lists, for example 5 for lists
                // numbered 2, 5 and 3, and 0 when there are no lists or none is above 0.
                int no = 0;

                for (int i = 0; i < shoppingLists.size(); i++) {
                    if (shoppingLists.get(i).getTpListSortNumber() > no)
                        no = (shoppingLists.get(i).getTpListSortNumber());
                }
                // The item listener gets the dialog, the highest sort number and the adapter so it
                // can act on the selected list.
                shoppingListAdapter.listener = new RecipeDialogListener(this, alertDialog, no, shoppingListAdapter);
                break;
            case R.id.delete_rl:
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
                AlertDialog deleteDialog = DialogHelper.createDialog(deleteBuilder
                        .setMessage(R.string.recipedeletemessage)
                        .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null,deleteBuilder);
                // The OK handler is attached to the created dialog's button instead of the
                // builder, so the dialog is dismissed inside the handler before the delete.
                deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // The delete is a soft delete: the recipe is flagged with isDelete 1,
                        // syncstatus 1 and a new timestamp, then passed to deleteRecipe together
                        // with the user's name, and the screen closes.
                        recipe.isDelete = 1;
                        recipe.lastUpdateTime = System.currentTimeMillis();
                        recipe.syncstatus = 1;
                        dataManager.deleteRecipe(recipe, userId, currentUser.getUserName());
                        MyApplication.needupdate = true;
                        finish();
                    }
                });
                break;
            case R.id.photo_iv:
                // The photo file is named by imageID, or by recipe.recipeID when imageID is empty;
                // the preview opens only if that local file exists.
                String photoName = recipe.imageID;
                if (photoName == null || photoName.equals("")) {
                    photoName = recipe.recipeID;
                    File file = new File(getExternalFilesDir("") + imagesFolder + "/" + photoName);
                    if (file.exists()) {
                        Intent intent = new Intent();
                        intent.putExtra("path", file.getPath());
                        intent.setClass(RecipeDetails.this, ImagePreciewActivity.class);
                        startActivity(intent);
                    }
                } else {
                    File file = new File(getExternalFilesDir("") + imagesFolder + "/" + photoName);
                    if (file.exists()) {
                        Intent intent = new Intent();
                        intent.putExtra("path", file.getPath());
                        intent.setClass(RecipeDetails.this, ImagePreciewActivity.class);
                        startActivity(intent);
                    }

                }

                break;
            case R.id.source_tv:
                // recipe.source is opened as a URI with ACTION_VIEW; any failure, such as no app
                // handling the URI, is ignored.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(recipe.source));
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.share_rl:
                // The content area is rendered to a bitmap and written as recipe.jpg at quality
                // 100 into the images folder, so every share overwrites the last file.
                Bitmap bitmap = captureLayout(contentLayout);
                String FISTDIR = getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/recipe.jpg";
                File shareFile = new File(FISTDIR);
                try {
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(shareFile));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<Uri> imageArrayList = new ArrayList<>();
                // The file is shared through FileProvider under the package name plus
                // ".fileProvider", which must be declared with a path that covers this folder.
                imageArrayList.add(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", shareFile));
                Intent shareIntent = null;
                if (imageArrayList.size() > 1) {
                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                } else {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                }
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Recipe");
                // ACTION_SEND_MULTIPLE takes an ArrayList of Uri in EXTRA_STREAM, while
                // ACTION_SEND takes a single Uri.
                if (imageArrayList.size() > 1) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageArrayList);
                } else if (imageArrayList.size() == 1) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageArrayList.get(0));
                }
                startActivity(Intent.createChooser(shareIntent, "Share JPG file"));
                break;
        }
    }




    /**
     * Rebuilds the day picker for the month in selectedCalendar, labels each day with its weekday,
     * and sets the dialog title to the month name and year.
     */
    public final void updateDatePicker(AddToCalendarBinding dialogBinding) {
        int month = selectedCalendar.get(Calendar.MONTH) + 1;
        int year = selectedCalendar.get(Calendar.YEAR);
        int currentDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        int daysInMonth;
        // Month lengths are worked out by hand; for example, when February of a leap year is shown
        // after January 31, February has 29 days and selectedDay is clamped from 31 to 29.
        if (month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12) {
            daysInMonth = 31;
        } else if (month == 2) {
            // 2月，根据闰年情况判断天数
            boolean isLeapYear = DateTimeUtils.isLeapYear(year);
            daysInMonth = isLeapYear ? 29 : 28;
        } else {
            daysInMonth = 30;
        }

        if (selectedDay > daysInMonth) {
            selectedDay = daysInMonth;
        }
        String[] displayedValues = new String[daysInMonth];
        for (int i = 0; i < displayedValues.length; i++) {
            // Each label uses a fresh calendar set to that date so DAY_OF_WEEK is computed for it,
            // which gives values like "Mon 1".
            GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
            gregorianCalendar.set(Calendar.YEAR, year);
            gregorianCalendar.set(Calendar.MONTH, month - 1);
            gregorianCalendar.set(Calendar.DAY_OF_MONTH, i + 1);
            int dayOfWeek = gregorianCalendar.get(Calendar.DAY_OF_WEEK);
            String name = MonthNames.getWeekdayName(dayOfWeek, this);
            displayedValues[i] = name + " " + (i + 1);
        }
        // The old labels are cleared before the range changes, so the picker never indexes a
        // shorter array from the previous month, for example 30 labels against a new maximum of
        // 31.
        dialogBinding.datePicker.setDisplayedValues(null);
        dialogBinding.datePicker.setMinValue(1);
        dialogBinding.datePicker.setMaxValue(daysInMonth);
        dialogBinding.datePicker.setDisplayedValues(displayedValues);
        dialogBinding.datePicker.setValue(selectedDay);
        String temp = MonthNames.getMonthName(selectedCalendar.get(Calendar.MONTH), this) + "  " + selectedCalendar.get(Calendar.YEAR);
        dialogBinding.titleText.setText(temp);

    }

    /**
     * Creates one parent item titled with the recipe under listDao, then one child item per
     * ingredient under that parent, saves the chosen list, marks the recipe as a favorite and
     * opens RecipeShoppingActivity.
     */
    public static void addToShoppingList(RecipeDetails mContext, TaskDao listDao) {
        // This random ID is the parent's local key, and each ingredient item stores it as
        // TpLocalFK to hang below the parent.
        String parentTaskId = UUID.randomUUID().toString();
        TaskDao parentTask = new TaskDao();
        parentTask.setDelete(false);
        parentTask.setLastUpdateTime(System.currentTimeMillis());
        parentTask.setTpCircleID(mContext.circleId);
        parentTask.setTpIsList(false);
        parentTask.setTpLocalFK(listDao.getTpLocalPK());

        parentTask.setTpNewPriority(0);
        parentTask.setTpStatus(0);
        parentTask.setTpTitle(mContext.recipe.title);
        parentTask.setWhoEdit("Android");
        parentTask.setTpDueDateNo(false);
        parentTask.setTpRecordDate(System.currentTimeMillis());
        parentTask.setTpLocalPK(parentTaskId);
        parentTask.setSyncstatus(1);
        // A list whose getDataSpareField2() is "1" is treated as shared, and that flag is passed
        // to every insert below.
        boolean isShared=false;
        if(null!=listDao.getDataSpareField2() && listDao.getDataSpareField2().equals("1"))
        {
            isShared=true;
        }
        parentTask.setDataSpareField1(mContext.userId);
        // The isaddorType string comes from the localized R.string.item, and the parent's value is
        // passed on to DelayedTask.
        parentTask.setIsaddorType(mContext.getResources().getString(R.string.item));//来表示item/task 同步的状态
        mContext.dataManager.insertTaskAndNotify(parentTask, true, mContext.userId, mContext.currentUser.getUserName(),isShared);
        DelayedTask delayedTask = new DelayedTask(mContext, parentTask.getIsaddorType());
        delayedTask.scheduleDelayedTask();
        // Each ingredient line becomes its own open item with a new UUID, created by the current
        // user in the current circle.
        for (int i = 0; i < mContext.ingredientList.size(); i++) {
            TaskDao taskDao = new TaskDao();
            taskDao.setDelete(false);
            taskDao.setLastUpdateTime(System.currentTimeMillis());
            taskDao.setTpCircleID(mContext.circleId);
            taskDao.setTpIsList(false);
            taskDao.setTpLocalFK(parentTaskId);
            taskDao.setTpNewPriority(0);
            taskDao.setTpStatus(0);
            taskDao.setTpTitle(mContext.ingredientList.get(i));
            taskDao.setWhoEdit("Android");
            taskDao.setTpDueDateNo(false);
            taskDao.setTpNewPriority(0);
            taskDao.setTpRecordDate(System.currentTimeMillis());
            taskDao.setTpLocalPK(UUID.randomUUID().toString());
            taskDao.setSyncstatus(1);
            taskDao.setDataSpareField1(mContext.userId);
            mContext.dataManager.insertTaskAndNotify(taskDao, true, mContext.userId, mContext.currentUser.getUserName(),isShared);
        }
        // The chosen list's key is saved under "chooseshoppinglist"; commit writes it before the
        // next screen starts.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("chooseshoppinglist", listDao.getTpLocalPK());
        editor.commit();
        MyApplication.needupdate = true;
        // Adding to a shopping list also marks the recipe as a favorite and persists this like the
        // favorite toggle does.
        mContext.favoriteIcon.setImageResource(mContext.favoriteOnIconId);
        mContext.isFavorite = true;
        mContext.recipe.syncstatus = 0;
        mContext.recipe.lastUpdateTime = System.currentTimeMillis();
        if (mContext.favoriteIds.equals("")) {
            mContext.favoriteIds = mContext.userId;
        } else if (!(" " + mContext.favoriteIds + " ").contains(" " + mContext.userId + " ")) {
            mContext.favoriteIds = mContext.favoriteIds + " " + mContext.userId;
        }
        mContext.recipe.favoriteUser = mContext.favoriteIds;
        mContext.dataManager.updateRecipeFavorite(mContext.recipe);
        Intent intent = new Intent();
        intent.setClass(mContext, RecipeShoppingActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the one used to start the edit screen; the recipe is reloaded only when the
        // edit returns RESULT_OK.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                loadRecipe();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The share and edit icons are tinted to match the current UI mode, using the theme icon
        // color in the new UI and tintColor in the old one.
        if (MyApplication.newUI) {
            getMenuInflater().inflate(R.menu.recipedetailsmenu_new, menu);
            menu.findItem(R.id.share_iv).getIcon()
                    .setColorFilter(ThemeUtils.getIconColor(this), PorterDuff.Mode.SRC_IN);
            menu.findItem(R.id.edit_iv).getIcon()
                    .setColorFilter(ThemeUtils.getIconColor(this), PorterDuff.Mode.SRC_IN);
        } else {
            getMenuInflater().inflate(R.menu.recipedetailsmenu, menu);
            menu.findItem(R.id.share_iv).getIcon().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            menu.findItem(R.id.edit_iv).getIcon().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The same register check as in onClick applies to the menu, and it consumes the
        // selection.
        if (settingsHelper != null && settingsHelper.isSkipRegister()) {
            new RegisterPromptDialog(this, settingsHelper).showRegisterDialog();
            return true;
        }
        int itemId = item.getItemId();
        // Deletes the same way as the delete row does: a soft delete after confirmation, and then
        // the screen closes.
        if (itemId == R.id.delete_iv) {
            AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
            AlertDialog deleteDialog = DialogHelper.createDialog(deleteBuilder
                    .setMessage(R.string.recipedeletemessage)
                    .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deleteBuilder);
            deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    recipe.isDelete = 1;
                    recipe.lastUpdateTime = System.currentTimeMillis();
                    recipe.syncstatus = 1;
                    dataManager.deleteRecipe(recipe, userId, currentUser.getUserName());
                    MyApplication.needupdate = true;
                    finish();
                }
            });
        } else if (itemId == R.id.edit_iv) {
            Intent intent = new Intent();
            intent.setClass(this, RecipeActivity.class);
            // Opens RecipeActivity with "neworupdate" set to 1 and this recipe's ID, expecting a
            // result under code 11.
            Bundle bundle = ActivityUtils.makeIntBundle("neworupdate", 1);
            bundle.putString("recipeID", recipeId);
            intent.putExtras(bundle);
            startActivityForResult(intent, 11);
        } else if (itemId == R.id.share_iv) {
            // Shares the same way as the share_rl case in onClick, by snapshotting contentLayout
            // to recipe.jpg.
            Bitmap bitmap = captureLayout(contentLayout);
            String FISTDIR = getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/recipe.jpg";
            File shareFile = new File(FISTDIR);
            try {
                OutputStream out = new BufferedOutputStream(new FileOutputStream(shareFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<Uri> imageArrayList = new ArrayList<>();
            imageArrayList.add(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", shareFile));
            Intent shareIntent = null;
            if (imageArrayList.size() > 1) {
                shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            } else {
                shareIntent = new Intent(Intent.ACTION_SEND);
            }
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Recipe");
            if (imageArrayList.size() > 1) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageArrayList);
            } else if (imageArrayList.size() == 1) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageArrayList.get(0));
            }
            startActivity(Intent.createChooser(shareIntent, "Share JPG file"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // Unregisters the receiver that onCreate registered; both must stay paired, or
        // unregisterReceiver throws for a receiver that is not registered.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Reacts to the "downloadok" broadcast, whose "uuid" extra holds the downloaded file's name,
     * by loading that file into the view tagged with the same name.
     */
    public final class ImageDownloadReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String filename = intent.getStringExtra("uuid");
            Log.e("mtest", "aaaaahaha" + filename);
            RecipeDetails details = RecipeDetails.this;
            // findViewWithTag compares tags with equals, so the photo view matches when its
            // imageID tag equals the broadcast name.
            ImageView imageView = (ImageView) details.rootLayout.findViewWithTag(filename);
            // When no view has that tag, the download belongs to another screen and nothing is
            // drawn.
            if (imageView != null) {
                Log.v("mtest", "aaaaahaha  111");
                Glide.with(details).load(new File(details.getExternalFilesDir("") + details.imagesFolder + "/" + filename)).into(imageView);
            }
        }
    }

}
