/*
 * Orders TaskDao objects using two settings read from AppPreferences.instance on every call:
 * sortbyalphat chooses title-first or record-date-first order, and uncompletedup puts a status
 * comparison ahead of either. Any case not handled by an explicit return falls through to -1 at
 * the end, which is how "o1 after o2" cases that are not spelled out come out negative.
 * AppPreferences.getInstance must have run first, or the field read throws NullPointerException.
 */
package com.obrevio.melleria.helper;

import com.obrevio.melleria.dao.TaskDao;

import java.util.Comparator;

public final class TaskDefaultComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {

        if (AppPreferences.instance.isSortByAlphat()) {
            if (AppPreferences.instance.isUncompletedUp()){
                // Equal status leads to the title comparison; a difference in status is settled by
                // the else-if below.
                if (((TaskDao) o1).getTpStatus() == ((TaskDao) o2).getTpStatus()) {
                    // Titles compare case-insensitively first, so "apple" sorts before "Banana";
                    // only when the lowercased titles match does the case-sensitive compare
                    // decide, for example "Apple" before "apple" because 'A' < 'a'.
                    if (!((TaskDao) o1).getTpTitle().toLowerCase().equals(((TaskDao) o2).getTpTitle().toLowerCase())) {

                        return ((TaskDao) o1).getTpTitle().toLowerCase().compareTo(((TaskDao) o2).getTpTitle().toLowerCase());
                    }else if(!((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())){
                        return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                    } else if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {

                        return 0;
                    } else if (((TaskDao) o1).getTpRecordDate() <= ((TaskDao) o2).getTpRecordDate()) {

                        // Reached only when o1's record date is strictly smaller, because equality
                        // was handled above; the older task goes after, and the newer one reaches
                        // the final -1, so newer tasks come first.
                        return 1;
                    }
                } else if (((TaskDao) o1).getTpStatus() > ((TaskDao) o2).getTpStatus()) {

                    // The higher status goes after and the lower falls through to -1, so smaller
                    // status values sort first.
                    return 1;
                }

            }else {
                if (!((TaskDao) o1).getTpTitle().toLowerCase().equals(((TaskDao) o2).getTpTitle().toLowerCase())) {

                    return ((TaskDao) o1).getTpTitle().toLowerCase().compareTo(((TaskDao) o2).getTpTitle().toLowerCase());
                }else if(!((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())){
                    return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                } else if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {

                    return 0;
                } else if (((TaskDao) o1).getTpRecordDate() <= ((TaskDao) o2).getTpRecordDate()) {

                    return 1;
                }
            }
        } else {
            if (AppPreferences.instance.isUncompletedUp()) {
                if (((TaskDao) o1).getTpStatus() == ((TaskDao) o2).getTpStatus()) {
                    // In record-date mode, equal dates are broken by a case-sensitive title
                    // compare, and otherwise the newer task sorts first, as in the title branches.
                    if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {
                        if (((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())) {

                            return 0;
                        } else {
                            return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                        }

                    } else if (((TaskDao) o1).getTpRecordDate() <= ((TaskDao) o2).getTpRecordDate()) {

                        return 1;
                    }
                } else if (((TaskDao) o1).getTpStatus() > ((TaskDao) o2).getTpStatus()) {

                    return 1;
                }
            } else {
                    if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {
                        if (((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())) {

                            return 0;
                        } else {
                            return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                        }

                    } else if (((TaskDao) o1).getTpRecordDate() <= ((TaskDao) o2).getTpRecordDate()) {

                        return 1;
                    }

            }
        }
        // Shared result for every path without an explicit return, meaning o1 sorts before o2.
        return -1;
    }

}
