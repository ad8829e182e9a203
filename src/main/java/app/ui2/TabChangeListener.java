/*
 * Hides the host's floating button collection while the tab at index 1 is selected and shows it on
 * any other tab; unselecting and reselecting a tab do nothing.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabChangeListener implements TabLayout.OnTabSelectedListener {

    public final RecipeFragment host;
    public TabChangeListener(RecipeFragment recipeFragment) {
        this.host = recipeFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions start at 0, so this is the second tab.
        if (tab.getPosition() == 1){
            host.floatingCollection.setVisibility(View.GONE);
        }else {
            host.floatingCollection.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
