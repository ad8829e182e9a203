/*
 * Orders CategoryPieItemDao items by getAllamount, compared as doubles, from largest to smallest:
 * 30 before 10 gives -1, and equal amounts give 0.
 */
package app.tasks;

import java.util.Comparator;

import com.obrevio.melleria.dao.CategoryPieItemDao;

public final class AmountComparator implements Comparator {


    @Override
    public int compare(Object o1, Object o2) {
        final CategoryPieItemDao k1 = (CategoryPieItemDao) o1;
        final CategoryPieItemDao k2 = (CategoryPieItemDao) o2;
        return k1.getAllamount().doubleValue() > k2.getAllamount().doubleValue() ? -1 : k1.getAllamount().doubleValue() < k2.getAllamount().doubleValue() ? 1:0;

    }
}
