/*
 * Orders pie category items by amount, largest first: a larger getAllamount doubleValue sorts
 * earlier, so 50.0 comes before 20.0. Equal amounts return 0.
 */
package app.ui2;

import java.util.Comparator;

import com.obrevio.melleria.dao.CategoryPieItemDao;

public final class ExpenseAmountComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        CategoryPieItemDao categoryPieItemDao = (CategoryPieItemDao) first;
        CategoryPieItemDao categoryPieItemDao2 = (CategoryPieItemDao) second;
        if (categoryPieItemDao.getAllamount().doubleValue() > categoryPieItemDao2.getAllamount().doubleValue()) {
            return -1;
        }
        if (categoryPieItemDao.getAllamount().doubleValue() < categoryPieItemDao2.getAllamount().doubleValue()) {
            return 1;
        }
        return 0;
    }
}
