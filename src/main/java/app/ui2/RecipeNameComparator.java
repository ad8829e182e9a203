package app.ui2;

import java.util.Comparator;

import com.obrevio.melleria.dao.Recipe;

/**
 * Case-insensitive name order. Names differing only in case fall back to case-sensitive order, so
 * "Apple" sorts before "apple".
 */
public final class RecipeNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Recipe recipe = (Recipe) obj;
        Recipe recipe2 = (Recipe) obj2;
        if (recipe.name.toLowerCase().equals(recipe2.name.toLowerCase())) {
            if (recipe.name.equals(recipe2.name)) {
                return 0;
            }
            return recipe.name.compareTo(recipe2.name);
        }
        return recipe.name.toLowerCase().compareTo(recipe2.name.toLowerCase());
    }

}
