/*
 * Hosts a shopping-list fragment under a themed toolbar and routes back navigation to that
 * fragment. onCreate sets the text-size and activity themes, picks the new or old layout, and
 * styles the toolbar and tints its back arrow. It then loads the list name saved under
 * chooseshoppinglist and places the fragment in content_frame. The options menu hides the
 * completion and delete items, and the back key is forwarded to the fragment's onNavigateBack.
 */
package com.obrevio.melleria.activity;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ThemeUtils;

import app.ui.StringUtils;
import app.ui2.TaskListFragment2;

public class RecipeShoppingActivity extends ThemedActivity {
    public Toolbar toolbar;
    public TaskListFragment2 shoppingListFragment;

    public int navIconColor;
    //region onCreate()
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DisplayTextSize 2 selects the large-text theme and every other value gives normal text.
        // ThemeUtils.applyActivityThemeLocked runs after that, and both happen before
        // setContentView.
        if (MyApplication.DisplayTextSize == 2) {
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI) {
            setContentView(R.layout.activity_recipeshopping_new);
        } else {
            setContentView(R.layout.activity_recipeshopping);
        }
// Main Toolbar
        toolbar = findViewById(R.id.toolbar);
        // Set Navigation back arrow color according to theme
        if(MyApplication.backtheme){
            // The arrow is white on the dark background theme and uses the blacktheme colour
            // otherwise.
            navIconColor = getResources().getColor(R.color.white);
        }else {
            navIconColor = getResources().getColor(R.color.blacktheme);
        }


        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        StringUtils.applyToolbarStyle(getResources(), toolbar);
        // ShoppingSyncClickListener, given this activity, handles taps on the navigation arrow.
        toolbar.setNavigationOnClickListener(new ShoppingSyncClickListener(this));
        // Set icon color
        if(toolbar != null && toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(navIconColor, PorterDuff.Mode.SRC_IN);
        }

        // This file name is the default shared-preferences name. A missing key gives an empty list
        // name, which is passed to the fragment as is.
        SharedPreferences settings = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        String filterListName = settings.getString("chooseshoppinglist", "");
        // Create a new Fragment to be placed in the activity layout
        shoppingListFragment = TaskListFragment2.newInstance(filterListName, true);
        try {
            androidx.fragment.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, shoppingListFragment);
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved. Any other failure is swallowed, leaving content_frame empty.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
    //endregion

    //region onCreateOptionsMenu(Menu)
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recipeshoppingmenu, menu);
        // These three menu items are hidden on this screen.
        menu.findItem(R.id.completed_rl).setVisible(false);
        menu.findItem(R.id.uncompleted_rl).setVisible(false);
        menu.findItem(R.id.delete_rl).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Because the field is typed TaskListFragment2, this check only rules out null.
                if (shoppingListFragment instanceof TaskListFragment2) {
                    shoppingListFragment.onNavigateBack(true);
                }
            }
        }
        // Returning false without calling super reports the key as unhandled by this method.
        return false;
    }
}
