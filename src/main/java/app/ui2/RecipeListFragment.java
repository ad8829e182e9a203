/*
 * Shows the recipes of one category position within the current circle, read from FamilyDataStore
 * and sorted by title. onCreate reads the user and circle and registers a receiver for
 * "downloadok" broadcasts that reloads a row's image; onDestroy unregisters it. onCreateView binds
 * views from one of two layouts and calls initList, which builds either a tablet or a phone
 * adapter. search and refresh query either matching recipes or the full list and push the result
 * into whichever adapter exists. The ItemLongClickDialog calls refresh through its refresher
 * field.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeDetails;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.UserSettings;

import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils2;
import app.ui.ViewFinder;
import adapter.RecipeAdapter;
import adapter.RecipeAdapter2;
import listeners.RefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class RecipeListFragment extends Fragment implements RefreshListener {
    public RecipeAdapter recipeAdapter;
    public RecipeAdapter2 tabletAdapter;
    public FragmentActivity activity;
    public ArrayList<Recipe> recipes;
    public FamilyDataStore database;
    /**
     * Category index read from the "position" argument; every query filters by it.
     */
    public int position = 0;
    public ImageView emptyImage;
    public LinearLayout emptyLayout;
    public TextView noResultText;
    public RecyclerView recyclerView;
    /**
     * Long-click dialog helper; it shows the menu for a tapped recipe and calls refresh on this
     * fragment.
     */
    public ItemLongClickDialog loader;
    public String userId;
    public String circleId;
    public final RecipeNameComparator nameComparator = new RecipeNameComparator();
    /**
     * Folder under the app's external files directory; the receiver loads a file named by the
     * broadcast's uuid extra from it.
     */
    public String imageFolder;
    /**
     * Last search state, kept so that refresh repeats the same query.
     */
    public boolean searchMode;
    public String searchText;
    public ImageReloadReceiver imageReceiver;

    /**
     * Reloads the image named by the uuid extra into the view whose tag equals that uuid; when no
     * view carries the tag, nothing happens.
     */
    public final class ImageReloadReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("uuid");
            // 找到 itemview
            ImageView imageView = (ImageView) recyclerView.findViewWithTag(stringExtra);
            if (imageView != null) {
                // The file's last-modified time is passed to Glide as the signature, so a
                // rewritten file gets a new cache key instead of the cached image.
                File file = new File(StringUtils2.buildString(new StringBuilder(), imageFolder, stringExtra));
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(file)
                        .signature(new com.bumptech.glide.signature.ObjectKey(file.lastModified()))).into(imageView);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        database = new FamilyDataStore(activity);

        // Requires arguments carrying "position"; if the key is missing, getInt reads it as 0.
        position = getShowWhich();

        SharedPreferences sharedPreferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(
                activity.getPackageName(), "_preferences", activity, 0);

        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        UserSettings user = database.findUserInCurrentCircle(userId);
        loader = new ItemLongClickDialog(activity, circleId, database, user);
        loader.refresher = this;
        imageFolder = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadok");
        imageReceiver = new ImageReloadReceiver();
        // From API 33 a flag is required; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(imageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(imageReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate.
        activity.unregisterReceiver(imageReceiver);
        super.onDestroy();
    }

    /**
     * Runs a search when searching is true, or reloads the full list when it is false, and stores
     * both arguments for refresh. Both empty views are hidden first; on an empty result, only the
     * view for the current mode is shown: noResultText for a search, emptyLayout for the full
     * list.
     */
    public final void search(String text, boolean searching) {
        searchMode = searching;
        searchText = text;
        emptyLayout.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        if (searching) {
            recipes = database.searchRecipes(position, circleId, text, userId);
            if (recipes.size() == 0) {
                noResultText.setVisibility(View.VISIBLE);
            } else {
                noResultText.setVisibility(View.GONE);
            }
        } else {
            recipes = database.getRecipes(position, circleId, userId);
            if (recipes.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        // Results are sorted by title before any adapter sees them, so row positions match
        // recipes.
        Collections.sort(recipes, nameComparator);
        // Only the adapter that initList created is non-null and gets updated.
        if (recipeAdapter != null) {
            recipeAdapter.items = recipes;
            recipeAdapter.searchText = text;
            recipeAdapter.notifyDataSetChanged();
        }
        if (tabletAdapter != null) { //tab时候使用
            tabletAdapter.recipes = recipes;
            tabletAdapter.searchstr = text;
            tabletAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater temId, ViewGroup viewGroup, Bundle bundle) {
        // Both branches bind the same four views and differ only in the layout they inflate, which
        // newUI chooses.
        if (MyApplication.newUI) {
            View resources = temId.inflate(R.layout.adapter_recipefragmentitem_new, viewGroup, false);
            int id_noitem_lin = R.id.noitem_lin;
            LinearLayout noitem_lin = (LinearLayout) ViewFinder.findChildViewById(id_noitem_lin, resources);
            // Each lookup must succeed. On the first missing view, its ID is stored in
            // id_noitem_lin and the exception names that resource; for example, a missing
            // recyleview reports the recyleview resource name.
            if (noitem_lin != null) {
                int id_norecipe_iv = R.id.norecipe_iv;
                ImageView norecipe_iv = (ImageView) ViewFinder.findChildViewById(id_norecipe_iv, resources);
                if (norecipe_iv != null) {
                    int id_noresult_tv = R.id.noresult_tv;
                    TextView noresult_tv = (TextView) ViewFinder.findChildViewById(id_noresult_tv, resources);
                    if (noresult_tv != null) {
                        int id_recyleview = R.id.recyleview;
                        RecyclerView recyleview = (RecyclerView) ViewFinder.findChildViewById(id_recyleview, resources);
                        if (recyleview != null) {
                            RelativeLayout relativeLayout = (RelativeLayout) resources;
                            this.emptyImage = norecipe_iv;
                            this.emptyLayout = noitem_lin;
                            this.noResultText = noresult_tv;
                            this.recyclerView = recyleview;
                            // The views are stored before initList runs, because it uses all of
                            // them.
                            initList();
                            return relativeLayout;
                        } else {
                            id_noitem_lin = id_recyleview;
                        }
                    } else {
                        id_noitem_lin = id_noresult_tv;
                    }
                } else {
                    id_noitem_lin = id_norecipe_iv;
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(resources.getResources().getResourceName(id_noitem_lin)));
        } else {
            View itemView = temId.inflate(R.layout.adapter_recipefragmentitem, viewGroup, false);
            int id_noitem_lin = R.id.noitem_lin;
            LinearLayout noitem_lin = (LinearLayout) ViewFinder.findChildViewById(id_noitem_lin, itemView);
            if (noitem_lin != null) {
                int id_norecipe_iv = R.id.norecipe_iv;
                ImageView norecipe_iv = (ImageView) ViewFinder.findChildViewById(id_norecipe_iv, itemView);
                if (norecipe_iv != null) {
                    int id_noresult_tv = R.id.noresult_tv;
                    TextView noresult_tv = (TextView) ViewFinder.findChildViewById(id_noresult_tv, itemView);
                    if (noresult_tv != null) {
                        int id_recyleview = R.id.recyleview;
                        RecyclerView recyleview = (RecyclerView) ViewFinder.findChildViewById(id_recyleview, itemView);
                        if (recyleview != null) {
                            RelativeLayout relativeLayout = (RelativeLayout) itemView;
                            this.emptyImage = norecipe_iv;
                            this.emptyLayout = noitem_lin;
                            this.noResultText = noresult_tv;
                            this.recyclerView = recyleview;
                            initList();
                            return relativeLayout;
                        } else {
                            id_noitem_lin = id_recyleview;
                        }
                    } else {
                        id_noitem_lin = id_noresult_tv;
                    }
                } else {
                    id_noitem_lin = id_norecipe_iv;
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id_noitem_lin)));
        }
    }

    private int getShowWhich() {
        Bundle bundle = getArguments();
        return bundle.getInt("position");
    }

    /**
     * Sets the empty-state image, then loads, sorts and shows the full list. newUI picks the new
     * or old image set, and backtheme picks the dark or light picture within it.
     */
    public final void initList() {
        if (MyApplication.newUI) {
            if (MyApplication.backtheme)
                emptyImage.setImageResource(R.drawable.b_no_meal_new);
            else
                emptyImage.setImageResource(R.drawable.no_meal_new);
        } else {
            if (MyApplication.backtheme)
                emptyImage.setImageResource(R.drawable.bno_meals);
            else
                emptyImage.setImageResource(R.drawable.no_meals);
        }
        // Starts from the unfiltered list; noResultText stays hidden until a search runs.
        recipes = database.getRecipes(position, circleId, userId);
        Collections.sort(recipes, nameComparator);
        if (recipes.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        noResultText.setVisibility(View.GONE);

        // Tablets get RecipeAdapter2 and phones get RecipeAdapter; the other adapter field is not
        // set here.
        if (MyApplication.ispad) {
            tabletAdapter = new RecipeAdapter2(activity, recipes, userId);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(tabletAdapter);
            // The listeners read the recipes field when an event fires, so after search or refresh
            // replaces it, a position indexes the list the adapter now shows. A tap opens the
            // recipe menu; a long press opens RecipeDetails with the recipeID.
            tabletAdapter.listener = new RecipeAdapter.RecipeItemListener() {
                @Override
                public final void onItemClick(int position) {
                    loader.showRecipeMenu(recipes.get(position));
                }

                @Override
                public final void onItemLongClick(int position) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RecipeDetails.class);
                    Bundle extras = new Bundle();
                    extras.putString("recipeID", recipes.get(position).recipeID);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            };
        } else {
            recipeAdapter = new RecipeAdapter(activity, recipes);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(recipeAdapter);
            // Behaves the same as the tablet listener above.
            recipeAdapter.listener = new RecipeAdapter.RecipeItemListener() {
                @Override
                public final void onItemClick(int position) {
                    loader.showRecipeMenu(recipes.get(position));
                }

                @Override
                public final void onItemLongClick(int position) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RecipeDetails.class);
                    Bundle extras = new Bundle();
                    extras.putString("recipeID", recipes.get(position).recipeID);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            };
        }
    }

    /**
     * Repeats the last query: the stored search when searchMode is set, otherwise the full list.
     * Unlike search, it leaves the other mode's empty view as it was, and outside search mode it
     * passes an empty search text to the adapters.
     */
    @Override
    public final void refresh() {
        if (searchMode) {
            recipes = database.searchRecipes(position, circleId, searchText, userId);
            if (recipes.size() == 0) {
                noResultText.setVisibility(View.VISIBLE);
            } else {
                noResultText.setVisibility(View.GONE);
            }
        } else {
            recipes = database.getRecipes(position, circleId, userId);
            if (recipes.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        Collections.sort(recipes, nameComparator);
        if (recipeAdapter != null) {
            recipeAdapter.items = recipes;
            recipeAdapter.searchText = searchMode ? searchText : "";
            recipeAdapter.notifyDataSetChanged();
        }
        if (tabletAdapter != null) {
            tabletAdapter.recipes = recipes;
            tabletAdapter.searchstr = searchMode ? searchText : "";
            tabletAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads only when MyApplication.needupdate is set; the flag is not cleared here.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (MyApplication.needupdate) {
            refresh();
        }
    }
}
