package app.melleria.store;

import com.obrevio.melleria.dao.CategoryInfo;

import java.util.Comparator;

/**
 * Orders home-screen modules by their "sort" position (CategoryInfo.position), ascending.
 */
public class ModuleOrderComparator implements Comparator<CategoryInfo> {
    @Override
    public int compare(CategoryInfo a, CategoryInfo b) {
        return Integer.compare(a.position, b.position);
    }
}
