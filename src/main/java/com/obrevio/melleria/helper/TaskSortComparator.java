/*
 * Orders TaskDao objects in one of three modes chosen by
 * AppPreferences.instance.getTaskSortType(): 0 by title, 1 by record date, and any other value by
 * sortwhenTime. In each mode, uncompletedup adds a first key that sorts smaller status values
 * ahead. Each branch ends in an explicit return, and record-date ties always favour the larger
 * (newer) date. Settings are read on every call, so AppPreferences.getInstance must have been
 * called before a list is sorted.
 */
package com.obrevio.melleria.helper;

import com.obrevio.melleria.dao.TaskDao;

import java.util.Comparator;

public final class TaskSortComparator implements Comparator {

    /**
     * A case-sensitive compare whose equals check gives the same 0 compareTo would return; a null
     * first title throws NullPointerException.
     */
    public static int compareTitles(String o1Title, String o2Title) {
        if (o1Title.equals(o2Title)) {
            return 0;
        } else {
            return o1Title.compareTo(o2Title);
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // The sort type is read here and again in the else branch, so each comparison queries the
        // preferences up to two times.
        if (AppPreferences.instance.getTaskSortType() == 0) {// sort by title
            if (AppPreferences.instance.isUncompletedUp()) {
                if (((TaskDao) o1).getTpStatus() == ((TaskDao) o2).getTpStatus()) {
                    // Case-insensitive order first, then case-sensitive, then newer record date
                    // first; for example "Apple" and "apple" give "Apple" first.
                    if (!((TaskDao) o1).getTpTitle().toLowerCase().equals(((TaskDao) o2).getTpTitle().toLowerCase())) {
                        return ((TaskDao) o1).getTpTitle().toLowerCase().compareTo(((TaskDao) o2).getTpTitle().toLowerCase());
                    } else if (!((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())) {
                        return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                    } else if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {

                        return 0;
                    } else if (((TaskDao) o1).getTpRecordDate() <= ((TaskDao) o2).getTpRecordDate()) {

                        return 1;
                    } else {
                        return -1;
                    }
                } else if (((TaskDao) o1).getTpStatus() > ((TaskDao) o2).getTpStatus()) {

                    // Status decides before titles: the larger status returns 1 and goes after.
                    return 1;
                } else {
                    return -1;
                }

            } else {
                if (!((TaskDao) o1).getTpTitle().toLowerCase().equals(((TaskDao) o2).getTpTitle().toLowerCase())) {
                    return ((TaskDao) o1).getTpTitle().toLowerCase().compareTo(((TaskDao) o2).getTpTitle().toLowerCase());
                } else if (!((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())) {
                    return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                } else if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {

                    return 0;
                } else if (((TaskDao) o1).getTpRecordDate() <= ((TaskDao) o2).getTpRecordDate()) {

                    return 1;
                } else {
                    return -1;
                }
            }
        } else {
            if (AppPreferences.instance.getTaskSortType() == 1) {// sort by record date

                // Record-date mode sorts newest first: a larger date returns -1, and equal dates
                // fall back to compareTitles.
                if (AppPreferences.instance.isUncompletedUp()) {
                    if (((TaskDao) o1).getTpStatus() == ((TaskDao) o2).getTpStatus()) {
                        if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {
                            return compareTitles(((TaskDao) o1).getTpTitle(), ((TaskDao) o2).getTpTitle());

                        } else if (((TaskDao) o1).getTpRecordDate() > ((TaskDao) o2).getTpRecordDate()) {

                            return -1;
                        } else {
                            return 1;
                        }

                    } else if (((TaskDao) o1).getTpStatus() > ((TaskDao) o2).getTpStatus()) {

                        return 1;
                    } else {
                        return -1;
                    }
                } else if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {

                    return compareTitles(((TaskDao) o1).getTpTitle(), ((TaskDao) o2).getTpTitle());
                } else if (((TaskDao) o1).getTpRecordDate() > ((TaskDao) o2).getTpRecordDate()) {

                    return -1;
                } else {
                    return 1;
                }

            } else {// sort by due time, tasks without one by title
                // Due-time mode sorts smaller sortwhenTime values first; equal values are broken
                // by title, with different rules depending on whether the value is 0.
                if (AppPreferences.instance.isUncompletedUp()) {

                    if (((TaskDao) o1).getTpStatus() == ((TaskDao) o2).getTpStatus()) {
                        if (((TaskDao) o1).getSortwhenTime() == ((TaskDao) o2).getSortwhenTime()) {
                            // When both times are 0, order is case-insensitive title, then
                            // case-sensitive title, then newer record date; equal nonzero times
                            // use only compareTitles, so the same title at the same time returns 0
                            // whatever the dates.
                            if (((TaskDao) o1).getSortwhenTime() == 0) {

                                if (!((TaskDao) o1).getTpTitle().toLowerCase().equals(((TaskDao) o2).getTpTitle().toLowerCase())) {
                                    return ((TaskDao) o1).getTpTitle().toLowerCase().compareTo(((TaskDao) o2).getTpTitle().toLowerCase());
                                } else if (!((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())) {
                                    return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                                } else if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {

                                    return 0;
                                } else if (((TaskDao) o1).getTpRecordDate() > ((TaskDao) o2).getTpRecordDate()) {

                                    return -1;
                                } else {
                                    return 1;
                                }
                            } else {
                                return compareTitles(((TaskDao) o1).getTpTitle(), ((TaskDao) o2).getTpTitle());
                            }
                        } else if (((TaskDao) o1).getSortwhenTime() < ((TaskDao) o2).getSortwhenTime()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else if (((TaskDao) o1).getTpStatus() > ((TaskDao) o2).getTpStatus()) {

                        return 1;
                    } else {
                        return -1;
                    }

                } else {
                    // Same due-time rules as above, without grouping by status first.
                    if (((TaskDao) o1).getSortwhenTime() == ((TaskDao) o2).getSortwhenTime()) {
                        if (((TaskDao) o1).getSortwhenTime() == 0) {
                            if (!((TaskDao) o1).getTpTitle().toLowerCase().equals(((TaskDao) o2).getTpTitle().toLowerCase())) {
                                return ((TaskDao) o1).getTpTitle().toLowerCase().compareTo(((TaskDao) o2).getTpTitle().toLowerCase());
                            } else if (!((TaskDao) o1).getTpTitle().equals(((TaskDao) o2).getTpTitle())) {
                                return ((TaskDao) o1).getTpTitle().compareTo(((TaskDao) o2).getTpTitle());
                            } else if (((TaskDao) o1).getTpRecordDate() == ((TaskDao) o2).getTpRecordDate()) {

                                return 0;
                            } else if (((TaskDao) o1).getTpRecordDate() > ((TaskDao) o2).getTpRecordDate()) {

                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return compareTitles(((TaskDao) o1).getTpTitle(), ((TaskDao) o2).getTpTitle());
                        }
                    } else if (((TaskDao) o1).getSortwhenTime() < ((TaskDao) o2).getSortwhenTime()) {
                        return -1;
                    } else {
                        return 1;
                    }

                }
            }
        }
    }
}
