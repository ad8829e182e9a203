/*
 * Callback chooseok delivering a weekday int together with a name String.
 */
package com.obrevio.melleria.impletems;

public interface ChooseWeekdayBack {
    void chooseok(int weekday, String name);
}
