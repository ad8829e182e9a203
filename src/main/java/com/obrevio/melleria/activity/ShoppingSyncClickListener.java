/*
 * Click listener that asks the activity's shopping list fragment to navigate back with true. When
 * the fragment is not set, the click does nothing.
 */
package com.obrevio.melleria.activity;

import android.view.View;

/**
 * 采购列表按钮点击监听器 — 调用 shoppingListFragment 的 onNavigateBack(true)。
 *
 * <p>shoppingListFragment 可能为 null，此处判空防止 NPE。
 *
 * @see RecipeShoppingActivity
 */
public final class ShoppingSyncClickListener implements View.OnClickListener {

    public final RecipeShoppingActivity activity;

    public ShoppingSyncClickListener(RecipeShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shoppingListFragment != null) {
            activity.shoppingListFragment.onNavigateBack(true);
        }
    }
}
