/*
 * Shows a searchable list of category records for the current circle, with the record passed in as
 * fc_dataId highlighted and scrolled into view. onCreate applies the text-size and activity
 * themes, picks one of two layouts by MyApplication.newUI, verifies the required views and wires
 * the toolbar, search box and adapter before loadRecipes fills the list. loadRecipes is the single
 * path that refreshes data: refresh() calls it, and so does a downloadsync broadcast, and it reads
 * the current searchString each time. A downloadok broadcast instead reloads one image into the
 * row whose view is tagged with the downloaded id. Photo and picker results are forwarded to
 * photoPickerFragment when it is set, and the back key returns the selected id to the caller.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryListAdapter;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;
import app.dialog.CategoryFragment;
import app.ui2.CategoryPagerFragment;
import listeners.ActionCallback;
import listeners.RefreshListener;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils2;
import app.ui.ViewFinder;

import java.io.File;
import java.util.ArrayList;

public class CategoryActivity extends ThemedActivity implements CategoryPagerFragment.CategoryClickListener, ActionCallback, RefreshListener {
    public ArrayList<TripRecord> recipes;
    public Toolbar toolbar;
    public String circleId, userId;
    /**
     * Constant with value 0; it has no reader in the code shown.
     */
    public static final int NO_SELECTION = 0;
    public FamilyDataStore dataManager;
    public UserSettings user;
    public int iconColor;
    public String imagesFolder;
    public DownloadReceiver receiver;
    public AlertDialog confirmDialog;
    public CategoryListAdapter recipeAdapter;
    public RecyclerView recyclerView;
    public EditText searchET;
    public CardView dayCardRl;
    /**
     * Starts empty so the first load passes an empty search string to getTrips.
     */
    public String searchString = "";

    public androidx.fragment.app.FragmentManager fragmentManager;
    public CategoryFragment photoPickerFragment;
    public String[] tripids;

    /**
     * Taken from the launching intent and may be null; it is returned under chooseUUID when the
     * user goes back.
     */
    public String selectedRecipeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A DisplayTextSize of 2 selects the large-text style; every other value uses the normal
        // one. The theme is set before any layout is inflated.
        if (MyApplication.DisplayTextSize == 2) {
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        ThemeUtils.applyActivityThemeLocked(this);
        iconColor = ThemeHelper.getThemeDarkColor(this);
        dataManager = new FamilyDataStore(this);
        SharedPreferences spref = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = spref.getString("userID", "");
        user = dataManager.findUserInCurrentCircle(userId);
        circleId = spref.getString("circleID", "");
        selectedRecipeId = getIntent().getStringExtra("fc_dataId");
        // Downloaded images are read from this folder using the record id as the file name.
        imagesFolder = getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";

        fragmentManager = getSupportFragmentManager();
        new ArrayList<>();
        dataManager.getTrips(circleId, 2, 0, userId, "");
        AppPreferences.getInstance(this).reload();
        user.getUserID();
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadok");
        filter.addAction("downloadsync");
        receiver = new DownloadReceiver();
        // From Android 13 a run-time receiver must declare whether other apps may send to it; here
        // it is kept private.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Bind the required views; the id of the first missing one is reported
        int missingId = R.id.appbar;
        // The labeled block is left by break only after every required view is found; any failed
        // lookup falls through to a throw naming the first missing id.
        bindViews:
        {
            if (MyApplication.newUI) {
                View rootView = getLayoutInflater().inflate(R.layout.category_activity_new, null, false);
                if ((AppBarLayout) ViewFinder.findView(R.id.appbar, rootView) != null) {
                    CardView card = (CardView) ViewFinder.findView(R.id.day_card_rl, rootView);
                    if (card != null) {
                        // The empty-state container and image are only checked for presence and
                        // are not stored.
                        if ((LinearLayout) ViewFinder.findView(R.id.noitem_lin, rootView) != null) {
                            if ((ImageView) ViewFinder.findView(R.id.norecipe_iv, rootView) != null) {
                                RecyclerView list = (RecyclerView) ViewFinder.findView(R.id.recyleview, rootView);
                                if (list != null) {
                                    EditText search = (EditText) ViewFinder.findView(R.id.search_ed, rootView);
                                    if (search != null) {
                                        Toolbar bar = (Toolbar) ViewFinder.findView(R.id.toolbar, rootView);
                                        if (bar != null) {
                                            setContentView((LinearLayout) rootView);
                                            toolbar = bar;
                                            searchET = search;
                                            recyclerView = list;
                                            dayCardRl = card;
                                            // Only the new layout tints the search card, dark or
                                            // light by the black theme flag.
                                            if (MyApplication.backtheme) {
                                                dayCardRl.setCardBackgroundColor(getResources().getColor(com.obrevio.melleria.R.color.search_backgound_dark));
                                            } else {
                                                dayCardRl.setCardBackgroundColor(getResources().getColor(com.obrevio.melleria.R.color.search_backgound_light));
                                            }
                                            break bindViews;
                                        }
                                        missingId = R.id.toolbar;
                                    } else {
                                        missingId = R.id.search_ed;
                                    }
                                } else {
                                    missingId = R.id.recyleview;
                                }
                            } else {
                                missingId = R.id.norecipe_iv;
                            }
                        } else {
                            missingId = R.id.noitem_lin;
                        }
                    } else {
                        missingId = R.id.day_card_rl;
                    }
                }
                String resourceName = rootView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // The older layout has the same ids and is bound the same way, without the search-card
            // tint.
            View rootView = getLayoutInflater().inflate(R.layout.category_activity, null, false);
            if ((AppBarLayout) ViewFinder.findView(R.id.appbar, rootView) != null) {
                CardView card = (CardView) ViewFinder.findView(R.id.day_card_rl, rootView);
                if (card != null) {
                    if ((LinearLayout) ViewFinder.findView(R.id.noitem_lin, rootView) != null) {
                        if ((ImageView) ViewFinder.findView(R.id.norecipe_iv, rootView) != null) {
                            RecyclerView list = (RecyclerView) ViewFinder.findView(R.id.recyleview, rootView);
                            if (list != null) {
                                EditText search = (EditText) ViewFinder.findView(R.id.search_ed, rootView);
                                if (search != null) {
                                    Toolbar bar = (Toolbar) ViewFinder.findView(R.id.toolbar, rootView);
                                    if (bar != null) {
                                        setContentView((LinearLayout) rootView);
                                        toolbar = bar;
                                        searchET = search;
                                        recyclerView = list;
                                        dayCardRl = card;
                                        break bindViews;
                                    }
                                    missingId = R.id.toolbar;
                                } else {
                                    missingId = R.id.search_ed;
                                }
                            } else {
                                missingId = R.id.recyleview;
                            }
                        } else {
                            missingId = R.id.norecipe_iv;
                        }
                    } else {
                        missingId = R.id.noitem_lin;
                    }
                } else {
                    missingId = R.id.day_card_rl;
                }
            }
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Fixed record ids; the first entry is the same id that loadRecipes removes from the list.
        tripids = new String[]{"983b7c84-344d-4850-96f1-45c002272820", "e8f37991-f73e-4a8b-bb8f-530b71ba412a",
                "79ff85ef-ee08-472e-a852-88fd6a9eb6c4", "4a208712-1141-4b99-be3d-3042371296d4",
                "046b6347-bd9c-478c-aa0e-8942c017addd",
                "2961f21d-0204-41fd-ad2e-e5c3c4c95432",
                "83211158-9685-426b-9faf-d27d53dcbba6",
                "7b959377-97e8-48e4-b3d6-e0631a911cef",
                "52d0a662-d796-4cae-bd64-0ac2164faf2f"
        };
        toolbar.setTitle(R.string.category);
        toolbar.inflateMenu(R.menu.menuadd);
        toolbar.setOnMenuItemClickListener(menuItemListener);
        StringUtils2.styleToolbar(getResources(), toolbar);
        ActivityBackClickListener activityBackClickListener1 = new ActivityBackClickListener(this, 0);
        toolbar.setNavigationOnClickListener(activityBackClickListener1);
        // The icon is tinted with the theme dark color using SRC_IN, which keeps the icon's shape
        // and replaces its color.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }
        searchET.addTextChangedListener(new CategorySearchTextWatcher(this));
        recipeAdapter = new CategoryListAdapter(this);
        recyclerView.setAdapter(recipeAdapter);
        recipeAdapter.listener = new CategoryActivityCallback(this);
        dayCardRl.setOnClickListener(new CategoryFocusClickListener(this));
        MenuItem shareItem = toolbar.getMenu().findItem(com.obrevio.melleria.R.id.add_rl);
        if (MyApplication.backtheme) {
            shareItem.setIcon(com.obrevio.melleria.R.drawable.widget_add_black_theme);
        } else {
            shareItem.setIcon(com.obrevio.melleria.R.drawable.widgetadd_drawable);
        }
        // The adapter is set above, so the first load can update it directly.
        loadRecipes();
    }


    /**
     * Field initializer that runs when the instance is constructed, so it is already set when
     * onCreate attaches it to the toolbar.
     */
    public final DelegatingCallback menuItemListener = new DelegatingCallback(this, 0);


    /**
     * Queries records with the current search text, drops one fixed id, then pushes the list, the
     * selection and the search text to the adapter and scrolls to the selected row.
     */
    public void loadRecipes() {
        recipes = dataManager.getTrips(circleId, 2, 0, userId, searchString);

        // Walking from the end keeps indices valid while items are removed.
        for (int k = recipes.size() - 1; k >= 0; k--) {
            TripRecord tripRecord = recipes.get(k);
            if ("983b7c84-344d-4850-96f1-45c002272820".equals(tripRecord.getFc_dataId())) {
                recipes.remove(tripRecord);
            }
        }
        // The last index whose id equals selectedRecipeId wins; with no match or no selection the
        // list scrolls to 0. Example: a match at index 3 scrolls to row 3.
        int whichpo = 0;
        if (selectedRecipeId != null) {
            for (int j = 0; j < recipes.size(); j++) {
                TripRecord tripacord = recipes.get(j);
                if (selectedRecipeId.equals(tripacord.getFc_dataId())) {
                    whichpo = j;
                }
            }
        }
        recipeAdapter.selectedDataId = selectedRecipeId;
        recipeAdapter.categories = recipes;
        recipeAdapter.searchText = searchString;
        recipeAdapter.notifyDataSetChanged();
        // A fresh layout manager is installed on every load before the scroll is applied.
        LinearLayoutManager mdLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mdLayout);
        recyclerView.scrollToPosition(whichpo);
    }

    @Override
    public void onCategoryClick(int position, boolean isChecked) {
        if (photoPickerFragment != null) {
            photoPickerFragment.onCategoryClick(position, isChecked);
        }
    }

    @Override
    public void onPhotoChanged(Bitmap bitmap) {
        if (photoPickerFragment != null) {
            photoPickerFragment.onPhotoChanged(bitmap);
        }
    }

    @Override
    public void onIconRemoved() {
        // Nothing to do when the photo is cleared
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only successful results with request codes of 100 or more are passed to the picker
            // fragment; every result is logged.
            if (requestCode >= 100) {
                if (photoPickerFragment != null) {
                    photoPickerFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        Log.e("Tag", "CategoryActivity onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("chooseUUID", selectedRecipeId);
        // RESULT_FIRST_USER carries chooseUUID, which may be null if no record was selected.
        setResult(RESULT_FIRST_USER, returnIntent);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the superclass teardown, matching its registration
        // in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void refresh() {
        loadRecipes();
    }

    public final class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("downloadok")) {
                String id = intent.getStringExtra("uuid");
                // Rows are found by view tag, so the tag on each image must equal the record id
                // carried in the uuid extra.
                ImageView imageView = recyclerView.findViewWithTag(id);
                if (imageView != null) {
                    File f = new File(imagesFolder + id);
                    // The file's last-modified time is used as the cache key, so a re-downloaded
                    // file replaces a cached copy of the same path.
                    com.bumptech.glide.Glide.with(context).load(f).signature(new com.bumptech.glide.signature.ObjectKey(f.lastModified())).into(imageView);
                }
            } else if (intent.getAction().equals("downloadsync")) {

                loadRecipes();

            }
        }
    }
}
