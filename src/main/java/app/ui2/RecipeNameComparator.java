/*
 * Sorts recipes by title ignoring case, so "apple" comes before "Banana". Titles that differ only
 * in case fall back to case-sensitive order, so "Apple" comes before "apple".
 */
package app.ui2;

import java.util.Comparator;

import com.obrevio.melleria.dao.Recipe;

public final class RecipeNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Recipe recipe = (Recipe) first;
        Recipe recipe2 = (Recipe) second;
        if (recipe.title.toLowerCase().equals(recipe2.title.toLowerCase())) {
            if (recipe.title.equals(recipe2.title)) {
                return 0;
            }
            return recipe.title.compareTo(recipe2.title);
        }
        return recipe.title.toLowerCase().compareTo(recipe2.title.toLowerCase());
    }

}
