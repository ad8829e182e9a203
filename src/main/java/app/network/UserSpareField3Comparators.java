/*
 * Sorts UserSettings objects in ascending natural order of getUserSpareField3 through a raw
 * Comparator; each argument is cast to UserSettings before the values are compared.
 */
package app.network;

import com.obrevio.melleria.dao.UserSettings;

import java.util.Comparator;

public final class UserSpareField3Comparators {

    public static final Comparator userSpareField3Comparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            UserSettings setting1 = (UserSettings) o1;
            UserSettings setting2 = (UserSettings) o2;
            return setting1.getUserSpareField3().compareTo(setting2.getUserSpareField3());
        }
    };

}
