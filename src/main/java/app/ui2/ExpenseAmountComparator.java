package app.ui2;

import java.util.Comparator;

import com.obrevio.melleria.dao.CategoryPieItemDao;

/**
 * Largest amount first, compared as doubles. Equal amounts return 0, and a NaN amount also
 * compares equal to everything.
 */
public final class ExpenseAmountComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        CategoryPieItemDao categoryPieItemDao = (CategoryPieItemDao) obj;
        CategoryPieItemDao categoryPieItemDao2 = (CategoryPieItemDao) obj2;
        if (categoryPieItemDao.getAllamount().doubleValue() > categoryPieItemDao2.getAllamount().doubleValue()) {
            return -1;
        }
        if (categoryPieItemDao.getAllamount().doubleValue() < categoryPieItemDao2.getAllamount().doubleValue()) {
            return 1;
        }
        return 0;
    }
}
