/*
 * Handles taps on the dim backdrop of a FloatingActionButtonCollection; only while the menu is
 * expanded does it rotate the main button back, fade out the menu items, hide the backdrop and
 * report onCollapsed to the back-click listener, if one is set.
 */
package com.obrevio.melleria.floatingbutton;

import android.view.View;

public final class CollapseClickListener implements View.OnClickListener {
    public final FloatingActionButtonCollection collection;
    public final View view;
    public CollapseClickListener(FloatingActionButtonCollection collection, View view){
        this.collection =  collection;
        this.view = view;
    }
    @Override
    public final void onClick(View it) {
        if (collection.expanded) {

            // Must run before expanded is cleared, because rotateMainFab picks the 135-to-0
            // direction from that flag.
            collection.rotateMainFab();
            collection.contentView.setVisibility(View.VISIBLE);

            collection.expanded = false;

            collection.hideChildren();


            // 影藏背景
            view.setVisibility(View.INVISIBLE);

            if (collection.backClickListener  != null) {
                collection.backClickListener.onCollapsed();
            }
        }
    }
}
