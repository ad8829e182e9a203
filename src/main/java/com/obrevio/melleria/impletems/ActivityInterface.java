/*
 * Callback contract with one method, fragmentrefresh, taking a boolean refresh flag.
 */
package com.obrevio.melleria.impletems;

public interface ActivityInterface {
    void fragmentrefresh(boolean refresh);
}
