/*
 * Implements the adapter's item listener interface without adding any methods; it only carries the
 * CategoryActivity that other click listeners reach through it.
 */
package com.obrevio.melleria.activity;

import adapter.CategoryListAdapter;

public final class CategoryActivityCallback implements CategoryListAdapter.CategoryItemListener{
    public final CategoryActivity activity;

    public CategoryActivityCallback(CategoryActivity activity) {
        this.activity = activity;
    }
}
