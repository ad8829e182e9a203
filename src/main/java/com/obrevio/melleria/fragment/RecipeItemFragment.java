/*
 * Shows the recipes of the current circle as a sorted list, either all of them or only the user's
 * favourites, chosen by the int argument set in getInstance. onCreate reads the user and circle
 * IDs from shared preferences and registers a "downloadok" receiver, and onCreateView builds the
 * list through initdata, so that order is required. initdata, search, refresh and onResume each
 * reload recipeDaos from CircleDBHelper, sort it with the title comparator and hand it to
 * whichever adapter exists. Taps open RecipeDetails, while long presses go to LongClick, which has
 * this fragment registered as its LongClickInterface callback for refresh.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeDetails;
import com.obrevio.melleria.adapter.LargeRecipeItemAdapter;
import com.obrevio.melleria.adapter.RecipeItemAdapter;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.databinding.AdapterRecipefragmentitemBinding;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.setview.LongClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecipeItemFragment extends Fragment implements LongClickInterface {
   
    private CircleDBHelper db;
    private ArrayList<RecipeDao> recipeDaos;
    private Activity context;
    private String circleID;
    private RecipeItemAdapter adapter;
    private LargeRecipeItemAdapter ladapter;
    private String userid;
    private LongClick longClick;
    private UserDao userDao;
    AdapterRecipefragmentitemBinding binding;
    /**
     * Passed unchanged to every database query to pick between the full list and the favourites
     * list.
     */
    private int isfavorites = 0;
    private String path;
    /**
     * issearch and searchtext remember the last search call, so that refresh and onResume rerun
     * the same query.
     */
    private boolean issearch;
    private String searchtext;
    /**
     * Orders titles case-insensitively, using case only to break ties. For example, "apple" sorts
     * before "Banana" because "apple" < "banana", even though 'B' (66) < 'a' (97). "Apple" and
     * "apple" are equal when lowercased, so the plain compareTo gives 65 - 97 = -32 and "Apple"
     * comes first.
     */
    Comparator<RecipeDao> comparator = new Comparator<RecipeDao>() {
        @Override
        public int compare(RecipeDao o1, RecipeDao o2) {
            if (o1.getTitle().toLowerCase().equals(o2.getTitle().toLowerCase())) {
                if (o1.getTitle().equals(o2.getTitle())) {
                    return 0;
                } else {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            } else {
                return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
            }

        }
    };

    private DownloadOkReceiver downloadOkReceiver;

    /**
     * The fragment must be created here, because onCreate reads the "position" argument and
     * getArguments() would otherwise be null.
     */
    public static RecipeItemFragment getInstance(int isfavorites) {
        RecipeItemFragment recipeItemFragment = new RecipeItemFragment();
        Bundle args = new Bundle();
        args.putInt("position", isfavorites);
        recipeItemFragment.setArguments(args);
        return recipeItemFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);

        isfavorites = getArguments().getInt("position");
        String packgename = context.getPackageName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(packgename + "_preferences", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userID", "");
        circleID = sharedPreferences.getString("circleID", "");
        // userDao and circleID are fixed at creation, so LongClick keeps acting on this circle
        // even if the preferences change later.
        userDao = db.getuserbyuserID(userid);
        longClick = new LongClick(context, circleID, db, userDao);
        // Registers this fragment so that LongClick can call refresh after it changes a recipe.
        longClick.addlongclick(this);
        // Base folder for downloaded images; DownloadOkReceiver appends the broadcast uuid to it
        // to find the file.
        path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");     
        downloadOkReceiver = new DownloadOkReceiver();
        // Registered for the whole fragment lifetime, not just while the view exists, and balanced
        // by unregisterReceiver in onDestroy.
        context.registerReceiver(downloadOkReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AdapterRecipefragmentitemBinding.inflate(inflater, container, false);
        initdata();
        return binding.getRoot();
    }


    private void initdata() {
        // Picks the dark or light empty-list picture from the application-wide theme flag.
        if (MyApplication.backtheme) {
            binding.norecipeIv.setImageResource(R.drawable.norecipe_black);
        } else {
            binding.norecipeIv.setImageResource(R.drawable.norecipe);
        }
        recipeDaos = db.getallrecipeorfavority(circleID, isfavorites, userid);
        Collections.sort(recipeDaos, comparator);
        // An empty list shows the "no recipes" placeholder, and the "no result" text is hidden
        // because no search is active yet.
        if (recipeDaos.size() == 0) {
            binding.noitemLin.setVisibility(View.VISIBLE);
            
        } else {
            binding.noitemLin.setVisibility(View.GONE);
        }

        binding.noresultTv.setVisibility(View.GONE);

        // Pad layouts use LargeRecipeItemAdapter, which also receives the user ID. Only one of
        // adapter or ladapter is ever created, and later code null-checks both.
        if (MyApplication.ispad) {
            ladapter = new LargeRecipeItemAdapter(context, recipeDaos, userid);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            binding.recyleview.setLayoutManager(manager);
            binding.recyleview.setAdapter(ladapter);
           
            ladapter.setonItemClickListener(new RecipeItemAdapter.onItemClickListener() {
                @Override
                public void onItemClickListener(int i) {
                    Intent intent = new Intent();
                    intent.setClass(context, RecipeDetails.class);
                    Bundle bundle = new Bundle();
                    // The listener reads the recipeDaos field at click time, so after search or
                    // refresh replace the list, position i still indexes the list the adapter was
                    // last given.
                    bundle.putString("recipeID", recipeDaos.get(i).getRecipeID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClickListener(int i) {
                    // Hands the tapped recipe to LongClick, which shows the long-press actions for
                    // it.
                    longClick.showrecipelongclick(recipeDaos.get(i), 7);
                }
            });

        } else {
            adapter = new RecipeItemAdapter(context, recipeDaos);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            binding.recyleview.setLayoutManager(manager);
            binding.recyleview.setAdapter(adapter);
            
            adapter.setonItemClickListener(new RecipeItemAdapter.onItemClickListener() {
                @Override
                public void onItemClickListener(int i) {
                    Intent intent = new Intent();
                    intent.setClass(context, RecipeDetails.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("recipeID", recipeDaos.get(i).getRecipeID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClickListener(int i) {
                    longClick.showrecipelongclick(recipeDaos.get(i), 7);
                }
            });
        }
    }

    /**
     * When issearch is true, the list is filtered by text and an empty result shows the "no
     * result" text. When it is false, the full or favourites list is restored and an empty list
     * shows the "no recipes" placeholder. Both placeholders are hidden first so that only the one
     * matching the current mode can show.
     */
    public void search(String text, boolean issearch) {
        this.issearch = issearch;
        this.searchtext = text;
        binding.noitemLin.setVisibility(View.GONE);
        binding.noresultTv.setVisibility(View.GONE);
        if (issearch) {
            recipeDaos = db.getallsearchrecipe(circleID, text, isfavorites, userid);
            if (recipeDaos.size() == 0) {
                binding.noresultTv.setVisibility(View.VISIBLE);
            } else {
                binding.noresultTv.setVisibility(View.GONE);
            }
        } else {
            recipeDaos = db.getallrecipeorfavority(circleID, isfavorites, userid);
            if (recipeDaos.size() == 0) {
                binding.noitemLin.setVisibility(View.VISIBLE);
            } else {
                binding.noitemLin.setVisibility(View.GONE);
            }

        }
        Collections.sort(recipeDaos, comparator);

        if (adapter != null) {
            // The search text goes to the adapter along with the list. Refresh and onResume pass
            // "" here instead.
            adapter.setdata(recipeDaos, text);
        }
        if (ladapter != null) {
            ladapter.setdata(recipeDaos, text);
        }

    }


    /**
     * Called through LongClickInterface after a long-press action. It reruns the last query, so an
     * active search stays filtered.
     */
    @Override
    public void refresh() {
        if (issearch) {
            recipeDaos = db.getallsearchrecipe(circleID, searchtext, isfavorites, userid);
            if (recipeDaos.size() == 0) {
                binding.noresultTv.setVisibility(View.VISIBLE);
            } else {
                binding.noresultTv.setVisibility(View.GONE);
            }
        } else {
            recipeDaos = db.getallrecipeorfavority(circleID, isfavorites, userid);
            if (recipeDaos.size() == 0) {
                binding.noitemLin.setVisibility(View.VISIBLE);
            } else {
                binding.noitemLin.setVisibility(View.GONE);
            }

        }
        Collections.sort(recipeDaos, comparator);
        if (adapter != null) {
            adapter.setdata(recipeDaos, "");
        }
        if (ladapter != null) {
            ladapter.setdata(recipeDaos, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the application-wide needupdate flag is set. The flag is not cleared
        // here, so every list fragment that resumes while it is set reloads.
        if (MyApplication.needupdate) {
            if (issearch) {
                recipeDaos = db.getallsearchrecipe(circleID, searchtext, isfavorites, userid);
                if (recipeDaos.size() == 0) {
                    binding.noresultTv.setVisibility(View.VISIBLE);
                } else {
                    binding.noresultTv.setVisibility(View.GONE);
                }
            } else {
                recipeDaos = db.getallrecipeorfavority(circleID, isfavorites, userid);
                if (recipeDaos.size() == 0) {
                    binding.noitemLin.setVisibility(View.VISIBLE);
                } else {
                    binding.noitemLin.setVisibility(View.GONE);
                }

            }
            Collections.sort(recipeDaos, comparator);
            if (adapter != null) {
                adapter.setdata(recipeDaos, "");
            }
            if (ladapter != null) {
                ladapter.setdata(recipeDaos, "");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Must match the registerReceiver call in onCreate; leaving it out would leak the receiver
        // and keep it touching a dead binding.
        context.unregisterReceiver(downloadOkReceiver);
        super.onDestroy();
    }

    /**
     * Reloads one recipe image after its download finishes, using the uuid extra of the broadcast.
     */
    public class DownloadOkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uuid = intent.getStringExtra("uuid");
          
             {

                // Only rows currently attached to the RecyclerView can be found by their tag, so
                // images for off-screen rows are left for the adapter to load when they are bound.
                ImageView imageView = binding.recyleview.findViewWithTag(uuid);
                if (imageView != null) {
                    File file = new File(path + uuid);
                    // Using the file's lastModified time as the Glide signature changes the cache
                    // key when the file is rewritten. This stops Glide from showing the earlier
                    // cached image for the same path.
                    Glide.with(context).load(file).signature(new ObjectKey(file.lastModified())).into(imageView);
                }
            }

        }
    }
}
