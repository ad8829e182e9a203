/*
 * A single no-argument chooseok hook, unlike the two-argument one in ChooseWeekdayBack.
 */
package com.obrevio.melleria.impletems;

public interface TaskSortInterface {
    void chooseok();
}
