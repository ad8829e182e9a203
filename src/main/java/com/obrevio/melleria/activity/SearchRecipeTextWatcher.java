/*
 * Keeps the recipe search in step with the search box. Each change stores the text in searchText,
 * shows the clear menu item only for non-empty text, escapes the text for a LIKE pattern and calls
 * refresh. The before and after hooks do nothing.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

public final class SearchRecipeTextWatcher implements TextWatcher {
    public final SearchRecipeActivity activity;
    public SearchRecipeTextWatcher(SearchRecipeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.searchText = s.toString();
        if (activity.searchText.equals("")) {
            // clearItem is checked for null in both branches, so a text change before it is set
            // only skips the menu update.
            MenuItem item = activity.clearItem;
            if (item != null) {
                item.setVisible(false);
            }
        } else {
            MenuItem item = activity.clearItem;
            if (item != null) {
                item.setVisible(true);
            }
            // Escape LIKE wildcards and single quotes in the query text
            if (activity.searchText.contains("_")) {
                // The escapes run in order: a_b%'c becomes a/_b/%''c. This only works where the
                // LIKE clause names / as its escape character.
                activity.searchText = activity.searchText.replaceAll("_", "/_");
            }
            if (activity.searchText.contains("'")) {
                activity.searchText = activity.searchText.replaceAll("'", "''");
            }
            if (activity.searchText.contains("%")) {
                activity.searchText = activity.searchText.replaceAll("%", "/%");
            }
        }
        activity.refresh();
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
